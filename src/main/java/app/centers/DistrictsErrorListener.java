/*
 * Volley error callback for the district list request; it ignores the passed MainActivity and only
 * prints the error's stack trace.
 */
package app.centers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import fenrolia.sfstantwo.cowinnotifiertwo.MainActivity;

public class DistrictsErrorListener implements Response.ErrorListener {

    public DistrictsErrorListener(MainActivity activity) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {

        error.printStackTrace();

    }
}
