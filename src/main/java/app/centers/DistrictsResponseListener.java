/*
 * Fills MainActivity's parallel districtNames and districtIds lists from the "districts" array of
 * a Volley JSON reply. It then attaches a new ArrayAdapter over the names to the district spinner.
 */
package app.centers;

import android.widget.ArrayAdapter;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fenrolia.sfstantwo.cowinnotifiertwo.MainActivity;

public class DistrictsResponseListener implements Response.Listener {

    public final MainActivity activity;

    public DistrictsResponseListener(MainActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onResponse(Object response) {

        JSONObject jsonObject = (JSONObject) response;
        try {
            JSONArray districtsArray = jsonObject.getJSONArray("districts");
            // Names and ids are appended in the same order, so index i of each list describes the
            // same district and matches spinner position i. Neither list is cleared first.
            for (int i = 0; i < districtsArray.length(); i++) {
                JSONObject districtObject = districtsArray.getJSONObject(i);
                String districtName = districtObject.getString("district_name");
                int districtId = districtObject.getInt("district_id");
                activity.districtNames.add(districtName);
                activity.districtIds.add(districtId);
            }
            activity.districtSpinner.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, activity.districtNames));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
