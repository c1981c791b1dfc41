/*
 * Volley error callback for the seven-day search; it ignores the passed SearchBySeven and only
 * prints the error's stack trace.
 */
package app.centers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import fenrolia.sfstantwo.cowinnotifiertwo.SearchBySeven;

public class SevenDaysErrorListener implements Response.ErrorListener {

    public SevenDaysErrorListener(SearchBySeven seven){

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
