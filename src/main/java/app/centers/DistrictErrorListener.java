/*
 * Volley error callback for the district sessions request; it ignores the passed activity and only
 * prints the error's stack trace.
 */
package app.centers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import fenrolia.sfstantwo.cowinnotifiertwo.SearchByDistrict;

public class DistrictErrorListener implements Response.ErrorListener {

    public DistrictErrorListener(SearchByDistrict district){

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
