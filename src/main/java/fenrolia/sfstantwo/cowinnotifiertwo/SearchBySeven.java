/*
 * Same screen as the district search, but with seven-day center listeners. onCreate reads the
 * "URL" extra, binds a SlotAdapter to the centers list, and queues one GET whose result and errors
 * go to listeners that are given this activity. The action-bar SearchView filters the adapter both
 * while typing and on submit. Both workers' notifications open this screen with the URL they
 * polled.
 */
package fenrolia.sfstantwo.cowinnotifiertwo;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.centers.Center;
import app.centers.SevenDaysCentersListener;
import app.centers.SevenDaysErrorListener;
import app.centers.SlotAdapter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import fenrolia.sfstantwo.cowinnotifiertwor.R;

public class SearchBySeven extends AppCompatActivity {

    /**
     * Shared with the response listener through the activity reference; the adapter holds this
     * same list.
     */
    public ArrayList<Center> centers = new ArrayList<>();
    public List<Integer> capacities = new ArrayList<>();


    public RequestQueue requestQueue;
    public RecyclerView centersView;
    public SlotAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_seven);

        // Throws if the intent has no extras; the worker notifications that start this screen
        // always put "URL" on their intent.
        String URL = getIntent().getExtras().getString("URL");
        centersView = findViewById(R.id.rv_seven);
        centersView.setHasFixedSize(true);

        requestQueue = Volley.newRequestQueue(this);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        centersView.setLayoutManager(layoutManager);

        adapter = new SlotAdapter(centers);
        centersView.setAdapter(adapter);

        JsonObjectRequest jsonFetchRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new SevenDaysCentersListener(this), new SevenDaysErrorListener(this));

        requestQueue.add(jsonFetchRequest);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.searchby_sevenmenu, menu);

        final SearchView searchMenuView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchMenuView.setQueryHint("Search Eg: COVAXIN,18/45(age),Free/Paid, Center Name");
        searchMenuView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting applies the same filter as typing, so a submitted query leaves the
                // list as the last keystroke did.
                adapter.getFilter().filter(query);

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);

                return false;
            }
        });

        // Activity's default returns true, so the inflated menu is shown.
        return super.onCreateOptionsMenu(menu);


    }


}
