/*
 * Lets the user look up appointment sessions either by district, chosen through a state spinner
 * and a district spinner, or by PIN code, and store up to two notification targets that periodic
 * background work then checks. onCreate wires the views, starts in district mode, resets two flag
 * preferences when online and requests the state list. Picking a state requests that state's
 * districts, and picking a district installs the handlers for the district date picker, both
 * district search buttons and the notify button, each holding that district's id. The notify
 * switch swaps modes by enabling one group of controls and disabling the other, and the notify
 * button reads the state spinner's enabled flag to tell which mode is active. Searches build an
 * API URL and pass it to a results activity under the "URL" extra, while notifications are
 * inserted through insertNotification and then scheduled with WorkManager according to the stored
 * row count.
 */
package fenrolia.sfstantwo.cowinnotifiertwo;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.centers.DistrictsErrorListener;
import app.centers.DistrictsResponseListener;
import app.centers.StatesErrorListener;
import app.centers.StatesResponseListener;
import app.centers.UrlDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import fenrolia.sfstantwo.cowinnotifiertwor.R;

public class MainActivity extends AppCompatActivity {
    /** The API host; runs and tests point it at another server with -Dapi.base. */
    public static final String API_BASE = System.getProperty("api.base", "https://cdn-api.co-vin.in");
    /**
     * One Volley queue serves both the state request and every district request; it is created in
     * onCreate before the first request is added.
     */
    public RequestQueue requestQueue;
    public SwitchMaterial notifySwitch;
    public TextView datePinShowText;
    /**
     * Helper for the stored notifications; its row count decides whether another notification may
     * be added (fewer than two) and which periodic job the notify button schedules.
     */
    public UrlDatabase dbHelper;
    public Spinner stateSpinner;
    public Spinner districtSpinner;
    public Button datePickerPinButton;
    public Button datePickerDistButton;
    public ArrayList<String> stateNames;
    public ArrayList<String> districtNames;
    /**
     * Parallel to the state spinner: the item at spinner position i is looked up in stateIds at
     * the same index, so this list must be filled in spinner order.
     */
    public ArrayList<String> stateIds;
    /**
     * Indexed by district spinner position; it is cleared each time a state is chosen, before that
     * state's districts are requested.
     */
    public ArrayList<Integer> districtIds;
    public Button searchByPinSevenButton;
    public Button searchByDistrictSevenButton;
    public Button searchByPinButton;
    public Button searchByDistButton;
    public Button allNotifsButton;
    public Button notifyButton;
    public EditText pinEditText;

    /**
     * Holds the date chosen for the district search as dd-MM-yyyy text, which the district search
     * sends unchanged as the date query value.
     */
    public TextView dateShowText;

    /**
     * The order of steps matters: requestQueue must exist before the states request is queued, and
     * every handler that picks a message language uses the english flag read once during this
     * call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        stateNames = new ArrayList<>();
        datePickerDistButton = findViewById(R.id.date_picker_dist);
        searchByPinButton = findViewById(R.id.searchByPinSpec);
        stateIds = new ArrayList<>();
        districtNames = new ArrayList<>();
        searchByDistButton = findViewById(R.id.searchByDistSpec);
        districtIds = new ArrayList<>();
        datePickerPinButton = findViewById(R.id.datePickerPin);
        notifyButton = findViewById(R.id.notify_btn);
        searchByDistrictSevenButton = findViewById(R.id.searchByDistrictSeven);
        pinEditText = findViewById(R.id.editTextNumber);
        searchByPinSevenButton = findViewById(R.id.searchByPinseven);
        allNotifsButton = findViewById(R.id.all_notifs);
        dateShowText = findViewById(R.id.date_show);
        datePinShowText = findViewById(R.id.date_show_pin);
        notifySwitch = findViewById(R.id.switch_on_off);
        stateSpinner = findViewById(R.id.spinner);
        districtSpinner = findViewById(R.id.district_spinner);
        stateSpinner.setEnabled(true);
        districtSpinner.setEnabled(true);
        searchByDistrictSevenButton.setEnabled(true);
        datePickerDistButton.setEnabled(true);
        // Starts in district mode, matching the switch's unchecked branch: the PIN field cannot be
        // focused and the PIN buttons stay disabled until the switch is turned on.
        pinEditText.setFocusableInTouchMode(false);
        pinEditText.setFocusable(false);
        searchByPinSevenButton.setEnabled(false);
        datePickerPinButton.setEnabled(false);
        searchByPinButton.setEnabled(false);
        searchByDistButton.setEnabled(true);
        // Offline, only a toast is shown; the states request below is still queued, and Volley
        // reports its failure to the error listener.
        if(isNetworkAvailable()==false){
            Toast.makeText(this, "Internet connection unavailable. Please connect to the internet and restart the app", Toast.LENGTH_LONG).show();
        }
        else if(isNetworkAvailable()==true){
            // Both flag keys are set to false on each online start; the notify button sets the
            // same keys to false when it schedules work for the first or second notification.
            SharedPreferences keyValue = getApplicationContext().getSharedPreferences("Flagval1", Context.MODE_PRIVATE);
            SharedPreferences.Editor myKey = keyValue.edit();
            myKey.putBoolean("val",false );
            myKey.apply();
            SharedPreferences keyValue2 = getApplicationContext().getSharedPreferences("Flagval2", Context.MODE_PRIVATE);
            SharedPreferences.Editor myKey2 = keyValue2.edit();
            myKey2.putBoolean("val",false );
            myKey2.apply();
        }
        // Read only once, defaulting to English when never set; the language menu restarts the
        // activity, which is how later messages pick up a new choice.
        boolean english = this.getApplicationContext().getSharedPreferences("langval", MODE_PRIVATE).getBoolean("engval",true);
        notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means PIN mode: state and district controls are disabled and PIN
                // controls enabled, and unchecked reverses this. The notify button treats
                // stateSpinner.isEnabled() as the mode flag, so both branches must keep toggling
                // the spinner.
                if (isChecked) {
                    stateSpinner.setEnabled(false);
                    districtSpinner.setEnabled(false);
                    searchByDistrictSevenButton.setEnabled(false);
                    datePickerDistButton.setEnabled(false);
                    searchByPinButton.setEnabled(true);
                    searchByDistButton.setEnabled(false);
                    // Setting focusableInTouchMode to true also makes the view focusable, so this
                    // branch needs no separate setFocusable call.
                    pinEditText.setFocusableInTouchMode(true);
                    searchByPinSevenButton.setEnabled(true);
                    datePickerPinButton.setEnabled(true);
                } else {
                    stateSpinner.setEnabled(true);
                    districtSpinner.setEnabled(true);
                    searchByDistrictSevenButton.setEnabled(true);
                    datePickerDistButton.setEnabled(true);
                    searchByPinButton.setEnabled(false);
                    pinEditText.setFocusableInTouchMode(false);
                    pinEditText.setFocusable(false);
                    searchByPinSevenButton.setEnabled(false);
                    datePickerPinButton.setEnabled(false);
                    searchByDistButton.setEnabled(true);
                }
            }
        });
        requestQueue = Volley.newRequestQueue(this);
        dbHelper = new UrlDatabase(this);
        // Both listeners are given this activity, so they can reach its fields and views when the
        // response or error arrives.
        String url = API_BASE + "/api/v2/admin/location/states";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,new StatesResponseListener(this), new StatesErrorListener(this));
        requestQueue.add(request);


        allNotifsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored rows the list screen is not opened, and a toast in the saved
                // language appears instead.
                if (dbHelper.getUrlCount() == 0) {
                    if(english == false) {//hindi
                        Toast.makeText(MainActivity.this, "कोई सूचना सेट नहीं", Toast.LENGTH_LONG).show();
                    }
                    else{
                        Toast.makeText(MainActivity.this, "No notifications set", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Intent intent = new Intent(MainActivity.this, notifications_list.class);
                    startActivityForResult(intent, 1);
                }
            }
        });
        stateSpinner.setPrompt("Select a state");
        districtSpinner.setPrompt("Select a district");
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MainActivity thisActivity = MainActivity.this;
                // The position indexes stateIds directly, so stateIds must follow the adapter's
                // item order; a position past its end throws.
                String stateID = thisActivity.stateIds.get(position);
                // Emptied before the new request so that ids from the previous state cannot line
                // up with positions in the new district list.
                districtNames.clear();
                districtIds.clear();
                // For example, a stateID of "9" gives API_BASE followed by
                // /api/v2/admin/location/districts/9.
                String url = API_BASE + "/api/v2/admin/location/districts/" + stateID;
                JsonObjectRequest request2 = new JsonObjectRequest(Request.Method.GET, url,null, new DistrictsResponseListener(thisActivity),new DistrictsErrorListener(thisActivity));
                thisActivity.requestQueue.add(request2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // A separate listener class so that each district selection can rebind the district
        // buttons with the chosen district's id and name.
        districtSpinner.setOnItemSelectedListener(new DistrictSpinnerListener(this, english));
        datePickerPinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // DateValidatorPointForward.from(today) disables every day before today's UTC
                // midnight, so only today or a later day can be confirmed.
                CalendarConstraints.Builder constraintsBuilderRange = new CalendarConstraints.Builder();
                long today = MaterialDatePicker.todayInUtcMilliseconds();
                constraintsBuilderRange.setValidator(DateValidatorPointForward.from(today));
                MaterialDatePicker.Builder<Long> builder2 = MaterialDatePicker.Builder.datePicker();
                if ( english)
                    builder2.setTitleText("Select a date range within a week");
                else
                    builder2.setTitleText("एक सप्ताह के भीतर दिनांक सीमा चुनें");
                builder2.setTheme(0);
                builder2.setCalendarConstraints(constraintsBuilderRange.build());
                MaterialDatePicker<Long> picker = builder2.build();
                picker.show(getSupportFragmentManager(), picker.toString());
                picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
                    @Override
                    public void onPositiveButtonClick(Long selection) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        // The picker's selection is midnight UTC of the chosen day.
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        // Formatting in UTC keeps the day that was tapped; formatting the same
                        // midnight-UTC value in a zone behind UTC would land on the previous day.
                        datePinShowText.setText(simpleDateFormat.format(new Date(selection)));
                    }
                });
            }
        });
        searchByPinSevenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable pin = pinEditText.getText();
                String pincode = pin.toString();
                // Any text shorter than six characters, including empty text, is rejected here;
                // six or more characters pass this check.
                if (pincode.equals("") || pincode.length() < 6) {
                    if(english == false){//hindi
                        Toast.makeText(MainActivity.this, "कृपया एक वैध पिनकोड दर्ज करें ", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(MainActivity.this, "Please enter valid a pincode ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The start date is today in the device's default time zone, in the same
                    // dd-MM-yyyy form the date pickers produce.
                    String startDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
                    // Concatenating the Editable uses its toString, so the text goes in as typed.
                    // For example, 123456 gives ...calendarByPin?pincode=123456&date= followed by
                    // today's date.
                    String url = API_BASE + "/api/v2/appointment/sessions/public/calendarByPin?pincode=" + pin + "&date=" + startDate;
                    // SearchBySeven receives only the finished URL, under the "URL" extra.
                    Intent intent = new Intent(MainActivity.this, SearchBySeven.class);
                    intent.putExtra("URL", url);
                    startActivity(intent);
                }
            }
        });
        searchByPinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable pin = pinEditText.getText();
                String st = (String) datePinShowText.getText();
                String pincode = pin.toString();
                if (pincode.equals("") || pincode.length() < 6) {
                    if(english == false){//hindi
                        Toast.makeText(MainActivity.this, "कृपया एक वैध पिनकोड दर्ज करें ", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(MainActivity.this, "Please enter valid a pincode ", Toast.LENGTH_SHORT).show();
                    }
                }
                else if (st.equals("")) {
                    if(english == false){//hindi
                        Toast.makeText(MainActivity.this, "कृपया एक तिथि चुनें ", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(MainActivity.this, "Please select a date ", Toast.LENGTH_SHORT).show();
                    }
                }
                 else {


                    // This search uses the picked date and opens SearchByDistrict, even though the
                    // query is by PIN.
                    String url = API_BASE + "/api/v2/appointment/sessions/public/findByPin?pincode=" + pin + "&date=" + st;
                    Intent intent = new Intent(MainActivity.this, SearchByDistrict.class);
                    intent.putExtra("URL", url);
                    startActivity(intent);
                }
            }
        });

    }


    /**
     * Until a district has been selected once, the district date picker, both district search
     * buttons and the notify button have no click handlers, because only this listener sets them.
     * Each selection replaces all four handlers with ones that hold the new districtID and
     * distName.
     */
    public static class DistrictSpinnerListener implements AdapterView.OnItemSelectedListener {
        private final MainActivity mainActivity;
        /**
         * The language flag from onCreate; messages chosen by it follow a later preference change
         * only after the activity is recreated.
         */
        private final boolean english;

        public DistrictSpinnerListener(MainActivity mainActivity, boolean english) {
            super();
            this.mainActivity = mainActivity;
            this.english = english;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Read from the spinner's current selection rather than from parent and position; it
            // becomes the stored place name for a district notification.
            String distName = mainActivity.districtSpinner.getItemAtPosition(mainActivity.districtSpinner.getSelectedItemPosition()).toString();
            // The same index rule as for states applies: districtIds must follow the district
            // spinner's item order.
            Integer districtID = mainActivity.districtIds.get(position);
            mainActivity.datePickerDistButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same picker setup as the PIN date button, except that the result is
                    // written to dateShowText.
                    CalendarConstraints.Builder constraintsBuilderRange = new CalendarConstraints.Builder();
                    long today = MaterialDatePicker.todayInUtcMilliseconds();
                    constraintsBuilderRange.setValidator(DateValidatorPointForward.from(today));
                    MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
                    if (english==true)
                        builder.setTitleText("Select a date range within a week");
                    else
                        builder.setTitleText("एक सप्ताह के भीतर दिनांक सीमा चुनें");
                    builder.setTheme(0);
                    builder.setCalendarConstraints(constraintsBuilderRange.build());
                    MaterialDatePicker<Long> picker = builder.build();
                    picker.show(mainActivity.getSupportFragmentManager(), picker.toString());
                    picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
                        @Override
                        public void onPositiveButtonClick(Long selection) {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            mainActivity.dateShowText.setText(simpleDateFormat.format(new Date(selection)));
                        }
                    });
                }
            });
            mainActivity.searchByDistrictSevenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String startDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
                    // The boxed districtID is concatenated as its decimal value, with today's date
                    // as the start of the range.
                    String url = API_BASE + "/api/v2/appointment/sessions/public/calendarByDistrict?district_id=" + districtID + "&date=" + startDate;
                    Intent intent = new Intent(mainActivity, SearchBySeven.class);
                    intent.putExtra("URL", url);
                    mainActivity.startActivity(intent);
                }
            });
            mainActivity.searchByDistButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     if(mainActivity.dateShowText.getText() == "")
                    {
                        Toast.makeText(mainActivity,
                                english ? "Select a date first" : "पहले एक तारीख चुनें", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // The date goes into the query exactly as shown on screen, in dd-MM-yyyy
                        // form.
                        String st = (String) mainActivity.dateShowText.getText();
                        String url = API_BASE + "/api/v2/appointment/sessions/public/findByDistrict?district_id=" + districtID + "&date=" + st;
                        Intent intent = new Intent(mainActivity, SearchByDistrict.class);
                        intent.putExtra("URL", url);
                        mainActivity.startActivity(intent);
                    }
                }
            });
            // A disabled state spinner means PIN mode. The row count is read once before
            // inserting, to enforce the limit of two, and again afterwards to choose which job to
            // schedule.
            mainActivity.notifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url;
                    if (!mainActivity.stateSpinner.isEnabled()) {
                        // A count below 2 allows one more row; with two rows already stored, only
                        // the limit toast is shown.
                        if (mainActivity.dbHelper.getUrlCount() < 2) {
                            String pincode = mainActivity.pinEditText.getText().toString();
                            if(pincode.equals("")){
                                if(english){
                                    Toast.makeText(mainActivity, "Pin Can't be empty", Toast.LENGTH_SHORT).show();
                                }
                                else{
                                    Toast.makeText(mainActivity, "पिन खाली नहीं हो सकता", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // A PIN has six digits; a longer one would not fit parseInt below.
                            else if (pincode.length() > 6) {
                                if(english){
                                    Toast.makeText(mainActivity, "Please enter valid a pincode ", Toast.LENGTH_SHORT).show();
                                }
                                else{
                                    Toast.makeText(mainActivity, "कृपया एक वैध पिनकोड दर्ज करें ", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else {
                                if(english){
                                    Toast.makeText(mainActivity,"Notification Set", Toast.LENGTH_SHORT).show();
                                }
                                else{
                                    Toast.makeText(mainActivity,"अधिसूचना सेट", Toast.LENGTH_SHORT).show();
                                }
                                // Emptiness and length are checked on this path, and the field
                                // takes digits only, so parseInt gets at most six digits.
                                int pinCode = Integer.parseInt(pincode);
                                // The stored URL stops at date=, and no date is added here.
                                url = API_BASE + "/api/v2/appointment/sessions/public/calendarByPin?pincode=" + pinCode + "&date=";
                                // The parsed PIN becomes the row id and the typed text becomes the
                                // place name.
                                MainActivity.insertNotification(mainActivity,pinCode, url, pincode);
                            }
                        }
                        else{
                            if(english){
                                Toast.makeText(mainActivity, "You can set a maximum of 2 notifications right now ", Toast.LENGTH_LONG).show();
                            }
                            else{
                                Toast.makeText(mainActivity, "आप अभी अधिकतम 2 सूचनाएं सेट कर सकते हैं", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else if (mainActivity.stateSpinner.isEnabled()) {
                        if (mainActivity.dbHelper.getUrlCount() < 2) {
                            if(english){
                                Toast.makeText(mainActivity,"Notification Set", Toast.LENGTH_SHORT).show();
                            }
                            else{
                                Toast.makeText(mainActivity,"अधिसूचना सेट", Toast.LENGTH_SHORT).show();
                            }
                            // The district version follows the same pattern: the district id, a
                            // URL ending at date=, and the spinner's district name.
                            url = API_BASE + "/api/v2/appointment/sessions/public/calendarByDistrict?district_id=" + String.valueOf(districtID) + "&date=";
                            MainActivity.insertNotification(mainActivity,districtID, url, distName);
                        }
                        else{
                            if(english){
                                Toast.makeText(mainActivity, "You can set a maximum of 2 notifications right now ", Toast.LENGTH_LONG).show();
                            }
                            else{
                                Toast.makeText(mainActivity, "आप अभी अधिकतम 2 सूचनाएं सेट कर सकते हैं", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    // These constraints are built but not applied to the requests below
                    new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

                    // Schedule the periodic check for the first or second stored notification
                    PeriodicWorkRequest.Builder workBuilder;
                    String workTag;
                    // The count after insertion picks the job. One row schedules TestWsp and
                    // TestWorker, and two rows schedule TestWorkerTwo. Any other count, including
                    // zero after a failed first insert, returns without scheduling anything.
                    if (mainActivity.dbHelper.getUrlCount() == 1) {
                        // Fifteen minutes is the smallest repeat interval WorkManager allows for
                        // periodic work.
                        PeriodicWorkRequest firstRequest = new PeriodicWorkRequest.Builder(TestWsp.class, 15L, TimeUnit.MINUTES)
                                .addTag("teswspone")
                                .build();
                        // KEEP leaves an already enqueued job with this unique name untouched, so
                        // pressing notify again does not restart its timing.
                        WorkManager.getInstance(mainActivity.getApplicationContext()).enqueueUniquePeriodicWork("teswspone", ExistingPeriodicWorkPolicy.KEEP, firstRequest);
                        // Flagval1 is set back to false whenever the first notification's jobs are
                        // scheduled, as it is in onCreate.
                        SharedPreferences.Editor myKey = mainActivity.getApplicationContext().getSharedPreferences("Flagval1", Context.MODE_PRIVATE).edit();
                        myKey.putBoolean("val", false);
                        myKey.apply();
                        // The first row's worker repeats every 16 minutes and the second row's
                        // worker every 17.
                        workBuilder = new PeriodicWorkRequest.Builder(TestWorker.class, 16L, TimeUnit.MINUTES);
                        workTag = "workone";
                    } else {
                        // Reached with two rows also when the limit toast was shown; KEEP then
                        // leaves the existing worktwo job as it is.
                        if (mainActivity.dbHelper.getUrlCount() != 2) {
                            return;
                        }
                        SharedPreferences.Editor myKey = mainActivity.getApplicationContext().getSharedPreferences("Flagval2", Context.MODE_PRIVATE).edit();
                        myKey.putBoolean("val", false);
                        myKey.apply();
                        workBuilder = new PeriodicWorkRequest.Builder(TestWorkerTwo.class, 17L, TimeUnit.MINUTES);
                        workTag = "worktwo";
                    }
                    // The tag matches the unique work name, so the job can be found or cancelled
                    // by either one.
                    workBuilder.addTag(workTag);
                    PeriodicWorkRequest workRequest = workBuilder.build();
                    WorkManager.getInstance(mainActivity.getApplicationContext())
                            .enqueueUniquePeriodicWork(workTag, ExistingPeriodicWorkPolicy.KEEP, workRequest);
                }
            });

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }


    /**
     * Returning true displays the menu inflated from menu_item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_item, menu);
        return true;
    }

    /**
     * About starts the about activity; settings opens a language chooser; any other item goes to
     * the superclass.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.about:
                Intent p = new Intent(MainActivity.this, about.class);
                startActivity(p);
                return true;

            case R.id.settings:

                String[] arrayLang = {"English", "Hindi"};
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                builder.setTitle("Select A Language")
                        .setItems(arrayLang, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Items are matched by their label, so renaming an entry in
                                // arrayLang without changing this check would make a tap on it do
                                // nothing.
                                if ("English".equals(arrayLang[which])) {
                                    Locale locale = new Locale("en");
                                    // Locale.setDefault changes the default locale for the whole
                                    // process, and updateConfiguration applies the same locale to
                                    // the base context's resources.
                                    Locale.setDefault(locale);
                                    android.content.res.Configuration config = new android.content.res.Configuration();
                                    config.locale = locale;
                                    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                                    // finish followed by startActivity(getIntent()) recreates this
                                    // screen, and overridePendingTransition(0, 0) around both
                                    // calls suppresses the exit and enter animations.
                                    finish();
                                    overridePendingTransition(0, 0);
                                    startActivity(getIntent());
                                    overridePendingTransition(0, 0);
                                    // Written after startActivity, but the new instance's onCreate
                                    // runs only after this handler returns, and apply has updated
                                    // the in-memory value by then.
                                    SharedPreferences keyValue = getApplicationContext().getSharedPreferences("langval", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor myKey = keyValue.edit();
                                    myKey.putBoolean( "engval", true);
                                    myKey.apply();
                                    Toast.makeText(MainActivity.this, "App Language Changed to English", Toast.LENGTH_SHORT).show();
                                } else if ("Hindi".equals(arrayLang[which])) {
                                    // Same steps as the English branch, with the "hi" locale and
                                    // engval stored as false.
                                    Locale locale = new Locale("hi");
                                    Locale.setDefault(locale);
                                    android.content.res.Configuration config = new android.content.res.Configuration();
                                    config.locale = locale;
                                    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                                    finish();
                                    overridePendingTransition(0, 0);
                                    startActivity(getIntent());
                                    overridePendingTransition(0, 0);
                                    SharedPreferences keyValue = getApplicationContext().getSharedPreferences("langval", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor myKey = keyValue.edit();
                                    myKey.putBoolean( "engval", false);
                                    myKey.apply();
                                    Toast.makeText(MainActivity.this, "App की भाषा हिंदी में बदली दी गई", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setPositiveButton("Ok", null)
                        .setNegativeButton("Cancel", null);

                AlertDialog dialog = builder.create();
                dialog.show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Returns false when there is no active network, and also when the active network is not yet
     * connected.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }
    /**
     * Stores one row in urls with this column mapping: urlID holds id, studentName holds placeName
     * and distName holds urlToCall. Any exception from the insert is reported as an already-set
     * notification.
     */
    public static void insertNotification(MainActivity mainActivity,Integer id, String urlToCall, String placeName) {
        Context context = mainActivity.getApplicationContext();
        UrlDatabase dbHelper = mainActivity.dbHelper;
        // Unboxing here means a null id throws before the database is opened.
        int urlID = id;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("urlID", urlID);
        values.put("studentName", placeName);
        values.put("distName", urlToCall);
        try {
            // insertOrThrow raises an exception instead of returning -1, which sends every failed
            // insert to the catch below.
            database.insertOrThrow("urls", null, values);
            database.close();
        }
        catch (Exception e) {
            // The language is read fresh from langval, because this static method has no captured
            // flag.
            boolean eng = context.getApplicationContext().getSharedPreferences("langval",MODE_PRIVATE).getBoolean("engval",true);
            String msg = eng== true? "You've already set notification for this":"आपने इसके लिए अधिसूचना पहले ही सेट कर दी है";
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
        // The helper is closed on both paths, including when the insert failed and database.close
        // was skipped.
        dbHelper.close();
    }
}
