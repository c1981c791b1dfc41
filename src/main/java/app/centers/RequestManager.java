/*
 * Lazily creates one shared RequestManager that owns a Volley RequestQueue built from the
 * application context. getInstance makes the instance on its first call. Later calls return that
 * instance and do not use their context argument. The context is kept in the static appContext so
 * addToRequestQueue can rebuild the queue if it is null.
 */
package app.centers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {
    public RequestQueue requestQueue;

    public static RequestManager instance;

    public static Context appContext;

    public RequestManager(Context context){

        appContext = context;

        // The field is always null in a fresh object, so this branch always runs in the
        // constructor.
        if(requestQueue == null){
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    /**
     * synchronized keeps two threads from each creating an instance on the first call.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if(instance == null){
            instance = new RequestManager(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request){

        if(requestQueue == null){
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        requestQueue.add(request);
    }
}
