/*
 * Fills MainActivity's parallel stateNames and stateIds lists from the "states" array of a Volley
 * JSON reply. It then sets an ArrayAdapter over the names on the state spinner.
 */
package app.centers;

import android.widget.ArrayAdapter;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fenrolia.sfstantwo.cowinnotifiertwo.MainActivity;

public class StatesResponseListener implements Response.Listener {

    public final MainActivity activity;

    public StatesResponseListener(MainActivity activity) {

        this.activity=activity;
    }

    @Override
    public void onResponse(Object response) {

        JSONObject jsonObject = (JSONObject) response;
        try {
            JSONArray statesArray = jsonObject.getJSONArray("states");
            for (int i = 0; i < statesArray.length(); i++) {
                JSONObject stateObject = statesArray.getJSONObject(i);
                String stateName = stateObject.getString("state_name");
                // The id is stored as text, so a state_id of 21 is saved as "21". Spinner position
                // i then maps to stateIds at index i, because both lists are appended together.
                int stateId = stateObject.getInt("state_id");
                activity.stateNames.add(stateName);
                activity.stateIds.add(String.valueOf(stateId));
            }
            activity.stateSpinner.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, activity.stateNames));
        } catch (JSONException e) {
            // On a parse error the lists keep the states read so far and the spinner adapter is
            // not set.
            e.printStackTrace();
        }

    }
}
