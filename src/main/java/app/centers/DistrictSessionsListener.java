/*
 * Handles the JSON reply to a district sessions request for the SearchByDistrict screen. Each
 * element of "sessions" is read into local fields, and only sessions with positive
 * available_capacity become Center objects appended to the activity's centers list. If no session
 * qualifies, a message in the chosen language is shown and the activity is finished. The adapter
 * is refreshed in every case.
 */
package app.centers;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fenrolia.sfstantwo.cowinnotifiertwo.SearchByDistrict;

public class DistrictSessionsListener implements Response.Listener {

    public final SearchByDistrict district;

    public DistrictSessionsListener(SearchByDistrict district){

        this.district = district;

    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            // Only capacities is reset per response. It serves as the test of whether this reply
            // had any open session.
            district.capacities.clear();
            JSONArray sessions_details = jsonObject.getJSONArray("sessions");
            for(int i=0; i<sessions_details.length(); i++){

                JSONObject center_details = sessions_details.getJSONObject(i);

                String centerName = center_details.getString("name");
                int av_cap = center_details.getInt("available_capacity");
                String availDose = String.valueOf(av_cap);
                String fee_type = center_details.getString("fee_type");
                String min_age_limit = center_details.getString("min_age_limit");
                String date = center_details.getString("date");
                String vaccine = center_details.getString("vaccine");
                String state_name = center_details.getString("state_name");
                String dist_name = center_details.getString("district_name");
                String vac_cap_1 = center_details.getString("available_capacity_dose1");
                String vac_cap_2 = center_details.getString("available_capacity_dose2");
                // A session with available_capacity 0 is skipped, while one with 5 adds 5 to
                // capacities and a Center whose availDose is "5".
                if(av_cap>0)
                {
                    district.capacities.add(av_cap);
                    Center c = new Center(centerName,availDose,vaccine,min_age_limit,date,state_name,dist_name,vac_cap_1,vac_cap_2,fee_type);
                    district.centers.add(c);
                }
            }

            if(district.capacities.isEmpty()==true)
            {
                // The "engval" flag defaults to true, so the English text is used unless the flag
                // was stored as false.
                boolean engVal = district.getApplicationContext().getSharedPreferences("langval",Context.MODE_PRIVATE).getBoolean("engval",true);
                if(engVal){
                Toast.makeText(district,"No slots available for the selected date for this district ",Toast.LENGTH_LONG).show();}
                else { Toast.makeText(district,"चयनित तिथि के लिए के लिए कोई स्लॉट उपलब्ध नहीं है",Toast.LENGTH_LONG).show(); }
                district.finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs after a finish or a parse failure too, so the list reflects whatever was
        // added.
        district.adapter.notifyDataSetChanged();
    }
}
