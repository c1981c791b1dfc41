package app.centers;

import android.content.Context;

import b.a.b.o;
import b.a.b.p;

/**
 * Keeps one shared request queue for the whole process.
 */
public class RequestManager {
    public p requestQueue;

    public static RequestManager instance;

    public static Context appContext;

    public RequestManager(Context context){

        appContext = context;

        if(requestQueue == null){
            // The queue is built from the application context, so it is not tied to one activity.
            requestQueue = a.t.a_2.g(context.getApplicationContext());
        }
        requestQueue = requestQueue;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if(instance == null){
            instance = new RequestManager(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(o<T> request){

        if(requestQueue == null){
            requestQueue = a.t.a_2.g(appContext.getApplicationContext());
        }
        requestQueue.a(request);
    }
}
