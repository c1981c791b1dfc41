/*
 * Background job that checks the first saved subscription URL for today's slots and posts one
 * notification when slots appear. doWork reads the saved URLs from UrlDatabase, appends today's
 * date, waits up to 60 seconds on a Volley future, and counts sessions with positive capacity. A
 * boolean "val" in the "Flagval1" preferences records that a notification was shown. Later runs
 * stay silent until a run sees zero slots or TestWsp clears that flag. showNotification builds a
 * notification that opens SearchBySeven with the polled URL and offers an action that opens the
 * CoWIN site.
 */
package fenrolia.sfstantwo.cowinnotifiertwo;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.centers.UrlDatabase;
import app.centers.UrlEntry;
import app.centers.RequestManager;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fenrolia.sfstantwo.cowinnotifiertwor.R;

public class TestWorker extends Worker {
    public UrlDatabase store;
    public List<String> savedUrls = new ArrayList<>();
    /**
     * Capacities of sessions with free slots in the latest response; only its size is tested.
     */
    public List<Integer> availableSlots = new ArrayList<>();

    public TestWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {

        store = new UrlDatabase(getApplicationContext());

        List<UrlEntry> subscriptions = store.getUrls();
        for (UrlEntry entry : subscriptions) {
            String savedUrl = entry.url;
            savedUrls.add(savedUrl);
        }
        String dPattern = "dd-MM-yyyy";
        // The date uses a two-digit day, two-digit month and four-digit year, in ASCII digits
        // whatever the device's locale.
        DateFormat formatter = new SimpleDateFormat(dPattern, Locale.US);
        Date todaysDate = new Date();
        String date = formatter.format(todaysDate);

        // Needs at least one saved entry. With none, get(0) throws outside the try below, so the
        // run fails instead of returning.
        String URL = savedUrls.get(0) + date;


        // The future serves as both the success and the error listener, so get() returns the JSON
        // or throws an ExecutionException wrapping the Volley error.
        RequestFuture<JSONObject> futureResponse = RequestFuture.newFuture();
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, URL, null, futureResponse, futureResponse);
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(jsonRequest);
        try {
            // Blocks this worker thread, which WorkManager runs off the main thread; after 60
            // seconds a TimeoutException ends the check.
            JSONObject response = futureResponse.get(60, TimeUnit.SECONDS);
            JSONArray centers = response.getJSONArray("centers");
            int j, k;

            // Overwritten for each center, so it ends as the last center's district. When a
            // notification is sent, at least one session had slots, so centers was non-empty and
            // this is set.
            String districtName = null;
            availableSlots.clear();
            for (j = 0; j < centers.length(); j++) {
                JSONObject center = centers.getJSONObject(j);
                JSONArray sessions = center.getJSONArray("sessions");


                int slots_available = 0;
                districtName = center.getString("district_name");

                for (k = 0; k < sessions.length(); k++) {
                    JSONObject session = sessions.getJSONObject(k);
                    slots_available = session.getInt("available_capacity");
                    // Zero or negative capacities are skipped, so a response in which every
                    // session is full counts as no slots.
                    if (slots_available > 0)
                        availableSlots.add(slots_available);

                }
            }

            SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("Flagval1", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            boolean flagval = sharedPref.getBoolean("val", false);

            // Notifies only on the change from flag false to slots present. Example: runs seeing
            // 3, then 5, then 0, then 2 slots notify on the first and fourth runs only, because
            // the third run clears the flag.
            if ((availableSlots.size() > 0) && !flagval) {

                editor.putBoolean("val", true);
                editor.apply();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                showNotification(getApplicationContext(), " Slots available for : ", districtName, intent, URL);
                availableSlots.clear();
            } else if (availableSlots.size() == 0 && flagval) {
                editor.putBoolean("val", false);
                editor.apply();
            }


        } catch (InterruptedException | ExecutionException | TimeoutException | JSONException e) {
            // Any network, timeout or JSON-shape error is only logged; the flag keeps its value
            // and the run still reports success.
            e.printStackTrace();
        }


        return ListenableWorker.Result.success();

    }

    public void showNotification(Context context, String title, String body, Intent intent, String url) {
        Intent i = new Intent(getApplicationContext(), SearchBySeven.class);
        Intent cowinweb = new Intent(Intent.ACTION_VIEW);

        i.putExtra("URL", url);
        cowinweb.setData(Uri.parse("https://www.cowin.gov.in/home"));


        // A fixed request code with FLAG_UPDATE_CURRENT means a newer notification's URL extra
        // replaces the one held by an older notification's pending intent that is still showing.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 4344, i, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent cowinweb_pendingintent = PendingIntent.getActivity(context, 346742, cowinweb, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Seconds since the epoch, reduced into int range. Example: 5,000,000,123,456 ms gives
        // 5,000,000,123 s, and 5,000,000,123 mod 2,147,483,647 is 705,032,829.
        int notificationId = (int) (new Date().getTime() / 1000 % Integer.MAX_VALUE);
        // A new channel id for each notification. Each channel is created at high importance on
        // API 26 and above, where a channel must exist before a notification can be posted to it.
        String channelId = "channel2fsdf" + notificationId;
        String channelName = "Channel Name2dsffsdfs" + notificationId;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.drawable.ic_stat_name);
        builder.setContentTitle(title + body);

        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_stat_name));

        builder.addAction(new NotificationCompat.Action(R.drawable.ic_stat_name,
                "Tap here to Go to Co-Win Website",
                cowinweb_pendingintent));

        // The notification is dismissed when tapped.
        builder.setAutoCancel(true);

        builder.setContentText("Tap to view/search within the list of available centers");


        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        builder.setContentIntent(pendingIntent);


        // Math.random() is below 1, so casting to long drops it and the id equals notificationId.
        // Two posts in the same second share the id, and the later one replaces the earlier.
        long random_id = (long) (notificationId + Math.random());

        Notification notification = builder.build();

        notificationManager.notify((int) random_id, notification);

    }


}
