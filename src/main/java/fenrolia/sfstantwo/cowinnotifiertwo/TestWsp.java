/*
 * Clears both workers' notified flags when it runs inside one of three daily windows, so that the
 * next check that sees slots notifies again. doWork parses each window bound and the current time
 * of day through the same "HH:mm:ss" form, which places all of them on one calendar day. It then
 * tests the current time against 08:00–08:45, 14:00–14:45 and 20:00–20:45. Outside these windows,
 * nothing changes.
 */
package fenrolia.sfstantwo.cowinnotifiertwo;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TestWsp extends Worker {
    public TestWsp(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {

        try {
            // Parsing only a time gives that clock time on the epoch's first day in the default
            // time zone. Adding one day to every value, including the current time below, keeps
            // them all on the same day, so only the time of day is compared.
            Date time1Set1 = new SimpleDateFormat("HH:mm:ss").parse("08:00:00");
            Calendar calendar1set1 = Calendar.getInstance();
            calendar1set1.setTime(time1Set1);
            calendar1set1.add(Calendar.DATE, 1);

            Date time2Set1 = new SimpleDateFormat("HH:mm:ss").parse("08:45:00");
            Calendar calendar2set1 = Calendar.getInstance();
            calendar2set1.setTime(time2Set1);
            calendar2set1.add(Calendar.DATE, 1);

            Date time1Set2 = new SimpleDateFormat("HH:mm:ss").parse("14:00:00");
            Calendar calendar1set2 = Calendar.getInstance();
            calendar1set2.setTime(time1Set2);
            calendar1set2.add(Calendar.DATE, 1);

            Date time2Set2 = new SimpleDateFormat("HH:mm:ss").parse("14:45:00");
            Calendar calendar2set2 = Calendar.getInstance();
            calendar2set2.setTime(time2Set2);
            calendar2set2.add(Calendar.DATE, 1);

            Date time1Set3 = new SimpleDateFormat("HH:mm:ss").parse("20:00:00");
            Calendar calendar1set3 = Calendar.getInstance();
            calendar1set3.setTime(time1Set3);
            calendar1set3.add(Calendar.DATE, 1);

            Date time2Set3 = new SimpleDateFormat("HH:mm:ss").parse("20:45:00");
            Calendar calendar2set3 = Calendar.getInstance();
            calendar2set3.setTime(time2Set3);
            calendar2set3.add(Calendar.DATE, 1);

            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
            // Formatting the current time and parsing it back drops the date and milliseconds,
            // keeping hours, minutes and seconds.
            String formattedDate = df.format(c.getTime());

            Date d = new SimpleDateFormat("HH:mm:ss").parse(formattedDate);
            Calendar calendarDate = Calendar.getInstance();
            calendarDate.setTime(d);
            calendarDate.add(Calendar.DATE, 1);

            Date time = calendarDate.getTime();

            // after and before are strict, so the bounds themselves fall outside the windows.
            // Example: 14:30:00 lies in the second window and clears both flags; 08:00:00 and
            // 08:45:00 do not.
            if ((time.after(calendar1set1.getTime()) && time.before(calendar2set1.getTime())) ||
                    (time.after(calendar1set2.getTime()) && time.before(calendar2set2.getTime())) ||
                    (time.after(calendar1set3.getTime()) && time.before(calendar2set3.getTime()))) {
                SharedPreferences sharedPref1 = getApplicationContext().getSharedPreferences("Flagval1", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor1 = sharedPref1.edit();
                // The same preference file and key that TestWorker reads.
                editor1.putBoolean("val", false);
                editor1.apply();
                SharedPreferences sharedPref2 = getApplicationContext().getSharedPreferences("Flagval2", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = sharedPref2.edit();
                // TestWorkerTwo's flag, reset together with the first.
                editor2.putBoolean("val", false);
                editor2.apply();


            }

        } catch (ParseException e) {
            e.printStackTrace();
            // Reached only if a fixed string or a freshly formatted time fails to parse.
            return ListenableWorker.Result.failure();
        }

        return ListenableWorker.Result.success();

    }
}
