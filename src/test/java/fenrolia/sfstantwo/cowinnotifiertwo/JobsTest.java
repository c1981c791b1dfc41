/*
 * Robolectric tests that drive the app's screens and workers against ApiStub, a loopback HTTP
 * server answering from stubs/api-data.json. setUp starts it and installs a WorkManager whose
 * worker executor discards every task, so scheduled work can be counted but never runs; tearDown
 * clears the static WorkManager and RequestManager instances and restores the locale. Tests click
 * views, check the latest toast or open the next started intent, and poll slow results with await;
 * worker classes are also run directly on rows that saveDistrict writes into UrlDatabase.
 */
package fenrolia.sfstantwo.cowinnotifiertwo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.NavUtils;
import com.google.android.material.datepicker.DateSelector;
import com.google.android.material.datepicker.MaterialDatePicker;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import app.centers.RequestManager;
import app.centers.UrlDatabase;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import api.ApiStub;
import fenrolia.sfstantwo.cowinnotifiertwor.R;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private Application app;
    /**
     * Saved before each test and restored in tearDown, since Locale.setDefault is process-wide and
     * tests switch to NATIVE_DIGITS.
     */
    private Locale locale;
    // a device locale that writes its own digits
    private static final Locale NATIVE_DIGITS = Locale.forLanguageTag("mr-IN");
    /**
     * Formatted when JUnit builds the instance, before any test sets NATIVE_DIGITS; URL and intent
     * checks still compare against it after the switch, so they expect the app's date not to take
     * on the locale's digits.
     */
    private final String today = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());

    @Before
    public void setUp() throws Exception {
        ApiStub.start();
        locale = Locale.getDefault();
        app = RuntimeEnvironment.getApplication();
        // A WorkManager left from earlier must be gone first, or the initialize call below would
        // not install this test's configuration.
        resetWorkManager();
        // scheduled work is recorded but never run by itself
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(r -> { }).build());
    }

    @After
    public void tearDown() throws Exception {
        resetWorkManager();
        RequestManager.instance = null;
        Locale.setDefault(locale);
    }

    /**
     * Both private static singleton fields of WorkManagerImpl are nulled by reflection; a
     * WorkManager version that names them otherwise makes getDeclaredField throw
     * NoSuchFieldException in setUp and tearDown.
     */
    private static void resetWorkManager() throws Exception {
        for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
            Field f = WorkManagerImpl.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * Each of up to 100 passes sleeps 50 ms of real time for background threads, then advances the
     * paused main looper 50 ms so callbacks they posted run, about 5 s in all. The idle after the
     * loop lets callbacks queued just as the condition turned true finish, and assertTrue makes a
     * timeout fail.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        assertTrue(done.getAsBoolean());
    }

    /**
     * Waiting for the seven-day button's click listener is the test's sign that the screen's
     * asynchronous start has finished.
     */
    private MainActivity main() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(main.searchByDistrictSevenButton::hasOnClickListeners);
        return main;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Checking the target first makes a wrong destination fail with both class names; an implicit
     * intent has no component and fails here with a NullPointerException.
     */
    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // a search button's request for today, then the result screen it opens
    private <T extends android.app.Activity> T results(MainActivity main, android.widget.Button search, Class<T> type, String request) {
        search.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue(intent.getStringExtra("URL").endsWith(request + "&date=" + today));
        return open(type, intent);
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void startLoadsStatesAndResetsFlags() throws Exception {
        // Reading the flags back with a default of true means a removed key fails just like one
        // left true, so start must write false.
        for (String flag : new String[]{"Flagval1", "Flagval2"}) {
            app.getSharedPreferences(flag, Context.MODE_PRIVATE).edit().putBoolean("val", true).apply();
        }
        MainActivity main = main();
        assertEquals("Goa", main.stateSpinner.getItemAtPosition(0));
        assertEquals("Sikkim", main.stateSpinner.getItemAtPosition(1));
        assertFalse(app.getSharedPreferences("Flagval1", Context.MODE_PRIVATE).getBoolean("val", true));
        assertFalse(app.getSharedPreferences("Flagval2", Context.MODE_PRIVATE).getBoolean("val", true));
    }

    @Test
    public void startOfflineSaysSo() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(toast().startsWith("Internet connection unavailable"));
    }

    @Test
    public void pickingAStateLoadsItsDistricts() throws Exception {
        MainActivity main = main();
        assertEquals("North Goa", main.districtSpinner.getItemAtPosition(0));
        // the two-argument form selects as a tap does; Robolectric's one-argument form fires at once
        main.stateSpinner.setSelection(1, false);
        // The old adapter is kept so the wait can detect, by reference, when the app installs a
        // new one for the second state.
        android.widget.SpinnerAdapter districts = main.districtSpinner.getAdapter();
        await(() -> main.districtSpinner.getAdapter() != districts);
        assertEquals("East Sikkim", main.districtSpinner.getItemAtPosition(0));
        assertEquals(2, main.districtSpinner.getCount());
    }

    @Test
    public void districtSevenDaysListsEverySessionWithSlots() throws Exception {
        MainActivity main = main();
        Locale.setDefault(NATIVE_DIGITS);
        // The locale changes only after the lists have loaded. ApiStub answers 400 to a date it
        // cannot parse as dd-MM-yyyy, so a date in the locale's own digits would keep the list
        // below four rows.
        SearchBySeven seven = results(main, main.searchByDistrictSevenButton, SearchBySeven.class, "calendarByDistrict?district_id=151");
        await(() -> rows(seven.centersView) == 4);
    }

    @Test
    public void districtWithoutSlotsSaysSoAndCloses() throws Exception {
        MainActivity main = main();
        main.districtSpinner.setSelection(1, false);
        shadowOf(getMainLooper()).idle();
        main.searchByDistrictSevenButton.performClick();
        SearchBySeven seven = open(SearchBySeven.class, shadowOf(main).getNextStartedActivity());
        await(seven::isFinishing);
        assertEquals("No slots available for the next 7 days for this district ", toast());
    }

    @Test
    public void districtChosenDayNeedsADateThenListsThatDay() throws Exception {
        MainActivity main = main();
        main.searchByDistButton.performClick();
        assertEquals("Select a date first", toast());
        Locale.setDefault(NATIVE_DIGITS);
        pickToday(main, main.datePickerDistButton);
        SearchByDistrict district = results(main, main.searchByDistButton, SearchByDistrict.class, "findByDistrict?district_id=151");
        await(() -> district.adapter.getItemCount() == 2);
        // With submit false only the text changes, so filtering must follow typing; of today's two
        // sessions, one matches covaxin.
        search(district).setQuery("covaxin", false);
        await(() -> district.adapter.getItemCount() == 1);
        assertGoesUpHome(district);
    }

    // the picker's own confirm button, after the day a tap on today's cell selects
    private static void pickToday(MainActivity main, android.widget.Button button) throws Exception {
        button.performClick();
        shadowOf(getMainLooper()).idle();
        MaterialDatePicker<?> picker = (MaterialDatePicker<?>) main.getSupportFragmentManager().getFragments().get(0);
        // dateSelector is private, so reflection reaches it and the name must match the library
        // version; selecting through it avoids tapping a calendar cell.
        Field selector = MaterialDatePicker.class.getDeclaredField("dateSelector");
        selector.setAccessible(true);
        ((DateSelector<?>) selector.get(picker)).select(MaterialDatePicker.todayInUtcMilliseconds());
        picker.requireDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The screen fills a fresh MenuBuilder itself and the action_search view is returned; tests
     * filter through setQuery on it, which works only if the screen attaches its listener while
     * filling the menu.
     */
    private static SearchView search(androidx.appcompat.app.AppCompatActivity screen) {
        androidx.appcompat.view.menu.MenuBuilder menu = new androidx.appcompat.view.menu.MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        return (SearchView) menu.findItem(R.id.action_search).getActionView();
    }

    // NavUtils throws when the manifest names no parent; the host does the move itself
    private static void assertGoesUpHome(android.app.Activity screen) {
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(screen).getComponent().getClassName());
    }

    @Test
    public void switchMovesBetweenDistrictAndPinMode() throws Exception {
        MainActivity main = main();
        // Checked means PIN mode; setChecked calls the change listener at once, so enabled states
        // are asserted without idling.
        main.notifySwitch.setChecked(true);
        assertFalse(main.stateSpinner.isEnabled());
        assertFalse(main.searchByDistButton.isEnabled());
        assertTrue(main.searchByPinButton.isEnabled());
        assertTrue(main.searchByPinSevenButton.isEnabled());
        main.notifySwitch.setChecked(false);
        assertTrue(main.stateSpinner.isEnabled());
        assertFalse(main.datePickerPinButton.isEnabled());
    }

    @Test
    public void pinSevenDaysRefusesABadPinAndListsAGoodOne() throws Exception {
        MainActivity main = main();
        main.notifySwitch.setChecked(true);
        main.pinEditText.setText("4035");
        // Four digits are refused here and six accepted; with eleven refused in the notification
        // test, the check is more than a minimum length.
        main.searchByPinSevenButton.performClick();
        assertEquals("Please enter valid a pincode ", toast());
        main.pinEditText.setText("403507");
        Locale.setDefault(NATIVE_DIGITS);
        SearchBySeven seven = results(main, main.searchByPinSevenButton, SearchBySeven.class, "calendarByPin?pincode=403507");
        await(() -> rows(seven.centersView) == 2);
    }

    @Test
    public void pinChosenDayNeedsAPinAndADate() throws Exception {
        MainActivity main = main();
        main.notifySwitch.setChecked(true);
        main.searchByPinButton.performClick();
        assertEquals("Please enter valid a pincode ", toast());
        main.pinEditText.setText("403001");
        main.searchByPinButton.performClick();
        assertEquals("Please select a date ", toast());
        Locale.setDefault(NATIVE_DIGITS);
        pickToday(main, main.datePickerPinButton);
        SearchByDistrict district = results(main, main.searchByPinButton, SearchByDistrict.class, "findByPin?pincode=403001");
        await(() -> district.adapter.getItemCount() == 1);
        assertEquals("Panaji Hospital", district.centers.get(0).centerName);
    }

    @Test
    public void filterMatchesNameAgeVaccineAndFeeAndFallsBack() throws Exception {
        MainActivity main = main();
        main.searchByDistrictSevenButton.performClick();
        SearchBySeven seven = open(SearchBySeven.class, shadowOf(main).getNextStartedActivity());
        await(() -> rows(seven.centersView) == 4);
        SearchView search = search(seven);
        // Each pair is a query and the rows expected out of four: vaccine, center name, minimum
        // age and fee type each narrow the list, and an empty query restores all. c is new each
        // pass, so every lambda sees its own case.
        String[][] cases = {{"covaxin", "2"}, {"panaji", "2"}, {"45", "2"}, {"paid", "2"}, {"sputnik", "1"}, {"", "4"}};
        for (String[] c : cases) {
            search.setQuery(c[0], false);
            await(() -> seven.adapter.getItemCount() == Integer.parseInt(c[1]));
        }
        search.setQuery("nothing like it", false);
        // A query matching nothing leaves items the same object as allItems, so the filter falls
        // back to every row rather than an empty list.
        await(() -> seven.adapter.items == seven.adapter.allItems);
    }

    private List<WorkInfo> work(String name) throws Exception {
        // get() blocks on WorkManager's own database query, which runs on its internal task
        // executor, not the discarding worker executor from setUp.
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get();
    }

    @Test
    public void notificationsAreSetAtMostTwiceAndOnceEach() throws Exception {
        MainActivity main = main();
        main.notifyButton.performClick();
        assertEquals("Notification Set", toast());
        assertEquals(1, work("workone").size());
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag("teswspone").get().size());
        main.notifyButton.performClick();
        assertEquals("You've already set notification for this", toast());
        assertEquals(1, main.dbHelper.getUrlCount());
        // The tagged work still counts 1 after the refused repeat, so a repeat enqueues nothing,
        // and the stored URL count stays 1 as well.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag("teswspone").get().size());
        main.notifySwitch.setChecked(true);
        main.notifyButton.performClick();
        assertEquals("Pin Can't be empty", toast());
        main.pinEditText.setText("73710112345");
        main.notifyButton.performClick();
        assertEquals("Please enter valid a pincode ", toast());
        main.pinEditText.setText("737101");
        main.notifyButton.performClick();
        assertEquals(1, work("worktwo").size());
        assertEquals(2, main.dbHelper.getUrlCount());
        main.pinEditText.setText("403601");
        main.notifyButton.performClick();
        assertEquals("You can set a maximum of 2 notifications right now ", toast());
        assertEquals(2, main.dbHelper.getUrlCount());
    }

    @Test
    public void savedNotificationsAreListedAndDeleted() throws Exception {
        MainActivity main = main();
        main.allNotifsButton.performClick();
        assertEquals("No notifications set", toast());
        main.notifyButton.performClick();
        main.allNotifsButton.performClick();
        notifications_list list = open(notifications_list.class, shadowOf(main).getNextStartedActivity());
        // A RecyclerView makes child views only during layout, so it is measured and laid out in a
        // 480 by 800 box; otherwise getChildAt(0) would be null.
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 480, 800);
        assertEquals(1, rows(list.recyclerView));
        list.recyclerView.getChildAt(0).findViewById(R.id.delete).performClick();
        assertEquals(0, rows(list.recyclerView));
        assertEquals(0, new UrlDatabase(app).getUrlCount());
        // Cancellation reaches WorkManager's database later, so it is polled. get() throws checked
        // exceptions a BooleanSupplier cannot, and get(0) throws on an empty list; both count as
        // not yet done.
        await(() -> {
            try {
                return work("workone").get(0).getState() == WorkInfo.State.CANCELLED;
            } catch (Exception e) {
                return false;
            }
        });
    }

    /**
     * Writes a notification row straight into the urls table, skipping the UI; the stored URL
     * stops at &date=, and the tap intent checked later carries today's date after it.
     */
    private void saveDistrict(int id, String name) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("urlID", id);
        values.put("studentName", name);
        values.put("distName", MainActivity.API_BASE + "/api/v2/appointment/sessions/public/calendarByDistrict?district_id=" + id + "&date=");
        new UrlDatabase(app).getWritableDatabase().insert("urls", null, values);
    }

    private void runWorker(androidx.work.Worker worker) throws Exception {
        // doWork runs on its own thread so await can keep idling the main looper, letting anything
        // the worker posts there run; run.get() rethrows a worker failure as ExecutionException,
        // failing the test.
        FutureTask<Object> run = new FutureTask<>((Callable<Object>) worker::doWork);
        new Thread(run).start();
        await(run::isDone);
        run.get();
    }

    private WorkerParameters params() {
        // Random id, empty input, no tags, run attempt 1, and null executors and updaters; this
        // suffices only because doWork is called directly.
        return new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(), new WorkerParameters.RuntimeExtras(),
                1, null, null, null, null, null);
    }

    @Test
    public void backgroundCheckNotifiesOncePerStretchOfSlots() throws Exception {
        saveDistrict(151, "North Goa");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Locale.setDefault(NATIVE_DIGITS);
        runWorker(new TestWorker(app, params()));
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(" Slots available for : North Goa", shadowOf(posted.get(0)).getContentTitle().toString());
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(SearchBySeven.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getStringExtra("URL").endsWith("district_id=151&date=" + today));
        assertEquals("https://www.cowin.gov.in/home", shadowOf(posted.get(0).actions[0].actionIntent).getSavedIntent().getDataString());
        // A second run while slots remain must post nothing new, with Flagval1 now true, which is
        // the once-per-stretch behaviour the test names.
        runWorker(new TestWorker(app, params()));
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertTrue(app.getSharedPreferences("Flagval1", Context.MODE_PRIVATE).getBoolean("val", false));
    }

    @Test
    public void secondCheckClearsItsFlagOnAnEmptyRun() throws Exception {
        saveDistrict(151, "North Goa");
        // Flagval2 starts true with two districts saved; TestWorkerTwo's run must find no slots,
        // set Flagval2 to false and post nothing.
        saveDistrict(152, "South Goa");
        app.getSharedPreferences("Flagval2", Context.MODE_PRIVATE).edit().putBoolean("val", true).apply();
        Locale.setDefault(NATIVE_DIGITS);
        runWorker(new TestWorkerTwo(app, params()));
        assertFalse(app.getSharedPreferences("Flagval2", Context.MODE_PRIVATE).getBoolean("val", true));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void timedResetClearsFlagsOnlyInsideItsWindows() throws Exception {
        TimeZone original = TimeZone.getDefault();
        try {
            // Three times where TestWsp must clear both flags and four where it must leave them
            // true.
            String[][] cases = {{"08:20", "false"}, {"14:30", "false"}, {"20:44", "false"}, {"07:59", "true"}, {"08:46", "true"}, {"12:00", "true"}, {"21:00", "true"}};
            for (String[] c : cases) {
                long now = System.currentTimeMillis() % 86_400_000L;
                String[] hm = c[0].split(":");
                long want = (Integer.parseInt(hm[0]) * 60L + Integer.parseInt(hm[1])) * 60_000L;
                // The offset makes the local clock read the case's time. now is milliseconds since
                // UTC midnight, and the difference is kept within 12 hours either way. For UTC
                // 10:00 (36,000,000) and 08:20 (30,000,000): -6,000,000 + 86,400,000 + 43,200,000
                // = 123,600,000, mod a day 37,200,000, minus 43,200,000 gives -6,000,000, a zone 1
                // h 40 min behind UTC.
                TimeZone.setDefault(new SimpleTimeZone((int) (((want - now) % 86_400_000L + 86_400_000L + 43_200_000L) % 86_400_000L - 43_200_000L), "T"));
                for (String flag : new String[]{"Flagval1", "Flagval2"}) {
                    app.getSharedPreferences(flag, Context.MODE_PRIVATE).edit().putBoolean("val", true).apply();
                }
                new TestWsp(app, params()).doWork();
                assertEquals(c[0], c[1], String.valueOf(app.getSharedPreferences("Flagval1", Context.MODE_PRIVATE).getBoolean("val", false)));
                assertEquals(c[0], c[1], String.valueOf(app.getSharedPreferences("Flagval2", Context.MODE_PRIVATE).getBoolean("val", false)));
            }
        } finally {
            TimeZone.setDefault(original);
        }
    }

    @Test
    public void aboutLinksOpenTheirPagesAndUpGoesHome() throws Exception {
        MainActivity main = main();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.about));
        about about = open(about.class, shadowOf(main).getNextStartedActivity());
        about.twitterIcon.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(about).getNextStartedActivity().getAction());
        about.linkedInText.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(about).getNextStartedActivity().getAction());
        assertGoesUpHome(about);
    }

    @Test
    public void hindiChoiceIsSavedAndUsedAfterTheRestart() throws Exception {
        MainActivity main = main();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.settings));
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Position 1 is the list's second entry, which the test expects to be Hindi; choosing it
        // must finish main and store engval false under langval.
        dialog.getListView().performItemClick(null, 1, 1);
        assertTrue(main.isFinishing());
        assertFalse(app.getSharedPreferences("langval", Context.MODE_PRIVATE).getBoolean("engval", true));
        MainActivity restarted = open(MainActivity.class, shadowOf(main).getNextStartedActivity());
        restarted.allNotifsButton.performClick();
        assertEquals("कोई सूचना सेट नहीं", toast());
    }
}
