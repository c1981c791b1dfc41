/*
 * Same check as TestWorker, but for the second saved subscription. It builds the URL from
 * savedUrls.get(1) plus today's date, waits up to 65 seconds for the JSON, and counts sessions
 * with positive available capacity. Its own "Flagval2" preference limits it to one notification
 * per stretch of availability; the flag is reset when a run finds no slots, or by TestWsp. Its
 * notifications use their own request codes and the "worktwo" tag, so they don't collide with
 * TestWorker's.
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

public class TestWorkerTwo extends Worker {
    public UrlDatabase store;
    public List<String> savedUrls = new ArrayList<>();
    public List<Integer> availableSlots = new ArrayList<>();

    public TestWorkerTwo(Context context, WorkerParameters workerParams) {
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
        // Same fixed-locale pattern as TestWorker, so the appended date is always two-digit day,
        // two-digit month and four-digit year joined by hyphens.
        DateFormat formatter = new SimpleDateFormat(dPattern, Locale.US);
        Date todaysDate = new Date();
        String date = formatter.format(todaysDate);

        // Needs at least two saved entries; with fewer, get(1) throws before the try, so the run
        // fails instead of returning success. The date is appended directly, so the saved URL must
        // end where the date value belongs.
        String URL = savedUrls.get(1) + date;

        RequestFuture<JSONObject> futureResponse = RequestFuture.newFuture();
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, URL, null, futureResponse, futureResponse);
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(jsonRequest);
        try {
            // Five seconds longer than TestWorker's wait; on timeout the exception is logged and
            // the flag is left unchanged.
            JSONObject response = futureResponse.get(65, TimeUnit.SECONDS);
            JSONArray centers = response.getJSONArray("centers");
            int j, k;

            String districtName = null;
            availableSlots.clear();
            for (j = 0; j < centers.length(); j++) {
                JSONObject center = centers.getJSONObject(j);
                JSONArray sessions = center.getJSONArray("sessions");

                int slots_available = 0;
                // Overwritten for each center, so the notification names the last center's
                // district; it is non-null whenever slots were found.
                districtName = center.getString("district_name");

                for (k = 0; k < sessions.length(); k++) {
                    JSONObject session = sessions.getJSONObject(k);
                    slots_available = session.getInt("available_capacity");
                    if (slots_available > 0) {
                        availableSlots.add(slots_available);
                    }


                }

            }

            // A separate preference file from TestWorker's, so each subscription tracks its own
            // notified state under the same key name.
            SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("Flagval2", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            boolean flagval = sharedPref.getBoolean("val", false);

            // The first run with slots notifies and sets the flag; later runs with slots stay
            // silent; a run with none clears the flag, so the next run with slots notifies again.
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
            // Errors are only logged, and the worker still returns success.
            e.printStackTrace();
        }

        return ListenableWorker.Result.success();

    }

    public void showNotification(Context context, String title, String body, Intent intent, String url) {
        Intent i = new Intent(getApplicationContext(), SearchBySeven.class);
        Intent cowinweb = new Intent(Intent.ACTION_VIEW);

        i.putExtra("URL", url);
        cowinweb.setData(Uri.parse("https://www.cowin.gov.in/home"));


        // These request codes differ from TestWorker's, so the two workers' pending intents to
        // SearchBySeven stay distinct and each keeps its own URL extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 34344343, i, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent cowinweb_pendingintent = PendingIntent.getActivity(context, 34347742, cowinweb, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int notificationId = (int) (new Date().getTime() / 1000 % Integer.MAX_VALUE);
        String channelId = "channel2" + notificationId;
        String channelName = "Channel Name2" + notificationId;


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

        builder.setAutoCancel(true);

        builder.setContentText("Tap to view/search within the list of available centers");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        builder.setContentIntent(pendingIntent);


        // The cast truncates the random fraction, so this equals notificationId. The tag keeps it
        // apart from TestWorker's notification of the same second.
        long random_id = (long) (notificationId + Math.random());

        Notification notification = builder.build();

        // The "worktwo" tag separates these notifications from TestWorker's untagged ones, even
        // when the numeric ids match.
        notificationManager.notify("worktwo", (int) random_id, notification);

    }


}
