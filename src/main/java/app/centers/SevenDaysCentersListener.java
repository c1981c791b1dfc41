/*
 * Handles the JSON reply to a seven-day search for the SearchBySeven screen. Each element of
 * "centers" carries its name, state, district and fee type, plus a nested "sessions" array. Every
 * session with positive capacity becomes one Center that joins those center-level fields with the
 * session's own fields. If no session qualifies, a message in the chosen language is shown and the
 * activity is finished. The adapter is refreshed afterwards in all cases.
 */
package app.centers;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fenrolia.sfstantwo.cowinnotifiertwo.SearchBySeven;

public class SevenDaysCentersListener implements Response.Listener {

    public final SearchBySeven search;

    public SevenDaysCentersListener(SearchBySeven seven){

        this.search = seven;

    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            search.capacities.clear();
            JSONArray centersArray = jsonObject.getJSONArray("centers");
            for(int i=0; i<centersArray.length(); i++){
                JSONObject center = centersArray.getJSONObject(i);
                String centerName = center.getString("name");
                String stateName = center.getString("state_name");
                String distName = center.getString("district_name");
                String fee_type = center.getString("fee_type");
                JSONArray sessions = center.getJSONArray("sessions");

                // One center with three sessions, two of them with capacity, yields two Center
                // rows that share the center's name and fee type.
                for(int j=0; j<sessions.length(); j++){
                    JSONObject session = sessions.getJSONObject(j);
                    String vaccineType = session.getString("vaccine");
                    int av_cap = session.getInt("available_capacity");
                    String availDose = String.valueOf(av_cap);
                    // min_age_limit is read as an int and turned into text, so a value of 18
                    // becomes "18". A non-numeric value throws and ends parsing.
                    String minage = String.valueOf(session.getInt("min_age_limit"));
                    String date = session.getString("date");
                    String cap1 = session.getString("available_capacity_dose1");
                    String cap2 = session.getString("available_capacity_dose2");
                    if(av_cap>0)
                    {
                        search.capacities.add(av_cap);
                        Center c;
                        c = new Center(centerName,availDose,vaccineType,minage,date,stateName,distName,cap1,cap2,fee_type);
                        search.centers.add(c);
                    }

                }

            }
            // capacities was cleared at the start, so an empty list means this reply had no
            // session with capacity above 0.
            if(search.capacities.isEmpty()==true)
            {
                // The "engval" flag defaults to true, so the English message is shown unless the
                // flag was stored as false.
                boolean engVal = search.getApplicationContext().getSharedPreferences("langval",Context.MODE_PRIVATE).getBoolean("engval",true);
                if(engVal){
                    Toast.makeText(search,"No slots available for the next 7 days for this district ",Toast.LENGTH_LONG).show();}
                else { Toast.makeText(search,"इस जिले के लिए अगले 7 दिनों तक कोई स्लॉट उपलब्ध नहीं है",Toast.LENGTH_LONG).show(); }
                search.finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs even after finish or a parse error.
        search.adapter.notifyDataSetChanged();


    }
}
