/*
 * Lists saved subscription entries. onCreate reads every entry from UrlDatabase once, copies them
 * into an ArrayList, and hands that list to a UrlAdapter together with the application context and
 * this activity. The adapter is shown in a vertical RecyclerView.
 */
package fenrolia.sfstantwo.cowinnotifiertwo;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.centers.UrlAdapter;
import app.centers.UrlDatabase;
import app.centers.UrlEntry;

import java.util.ArrayList;

import fenrolia.sfstantwo.cowinnotifiertwor.R;

public class notifications_list extends AppCompatActivity {
    public RecyclerView recyclerView;
    public UrlDatabase subscriptionStore;
    public ArrayList<UrlEntry> subscriptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_list);

        recyclerView = findViewById(R.id.recycler_view_rv);

        recyclerView.setHasFixedSize(true);

        subscriptionStore = new UrlDatabase(this);

        // Copies the entries into a mutable ArrayList, which is the type UrlAdapter receives.
        subscriptions = new ArrayList<UrlEntry>(subscriptionStore.getUrls());

        UrlAdapter adapter;

        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given both the application context and this activity.
        adapter = new UrlAdapter(getApplicationContext(), this, subscriptions);


        recyclerView.setAdapter(adapter);


    }
}
