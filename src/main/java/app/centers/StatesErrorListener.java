/*
 * Volley error callback for the state list request; it ignores the passed MainActivity and only
 * prints the error's stack trace.
 */
package app.centers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import fenrolia.sfstantwo.cowinnotifiertwo.MainActivity;

public class StatesErrorListener implements Response.ErrorListener {

    public StatesErrorListener(MainActivity activity) {



    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();


    }
}
