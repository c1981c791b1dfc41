/*
 * Shows vaccination centers for one URL passed in the launching intent. onCreate builds a list
 * view over the centers field, then sends a single GET through the activity's own Volley queue,
 * with success and error listeners that are each given this activity. The search box in the action
 * bar narrows the shown rows by passing every edit of the query to the adapter's filter. The Up
 * button returns to the parent screen in the same task.
 */
package fenrolia.sfstantwo.cowinnotifiertwo;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.centers.Center;
import app.centers.DistrictErrorListener;
import app.centers.DistrictSessionsListener;
import app.centers.SlotAdapter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import fenrolia.sfstantwo.cowinnotifiertwor.R;

public class SearchByDistrict extends AppCompatActivity {

    public RequestQueue requestQueue;


    /**
     * Public and final so listeners built with this activity reach the same list the adapter was
     * given; assigning a new list here would detach it from the adapter.
     */
    public final ArrayList<Center> centers = new ArrayList<>();
    public List<Integer> capacities = new ArrayList<>();


    public SlotAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_district);

        // The launching intent must carry extras with a "URL" entry; with no extras at all,
        // getExtras() returns null and this line throws.
        String URL = getIntent().getExtras().getString("URL");
        RecyclerView centersView = findViewById(R.id.my_recycler_view);
        centersView.setHasFixedSize(true);

        requestQueue = Volley.newRequestQueue(this);

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        centersView.setLayoutManager(layoutManager);

        // The adapter is bound before the request is sent, so the list is in place by the time a
        // response arrives.
        adapter = new SlotAdapter(centers);
        centersView.setAdapter(adapter);

        // Volley delivers the response or the error on the main thread, to listeners that hold
        // this activity.
        JsonObjectRequest jsonFetchRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new DistrictSessionsListener(this), new DistrictErrorListener(this));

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
                // Returning false leaves the submit to SearchView's default handling; the text was
                // already filtered as it was typed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke, including with an empty string when the box is
                // cleared.
                adapter.getFilter().filter(newText);
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home arrow, enabled in onCreate.
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
