/*
 * Home screen of a run tracker. On start it seeds default settings in TLStorage, shows lifetime
 * totals, and plots per-day calories, distance or duration from the activity table in one shared
 * LineChart. The six start handlers go through startExercise, which checks GPS, then
 * startActivityFinal, which asks for battery-optimization exemption and location permission. Once
 * those pass, startActivityFinalPermission fills ActivityService's static fields, starts the
 * service and hands over to RunningActivity. The chosen exercise is parked in the next_ex field so
 * the permission callback can finish the same start later. Sharing a score captures a view as a
 * JPEG and sends it through a FileProvider URI.
 */
package com.dalravik.runtracker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.os.PowerManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import appconfig.APP;

import com.android.billingclient.api.BillingClient;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dalravik.runtracker.helper.DBHelper;
import com.dalravik.runtracker.helper.DBTableActivityCalory;
import com.dalravik.runtracker.helper.DBTableActivityDistance;
import com.dalravik.runtracker.helper.TLHelper;
import com.dalravik.runtracker.helper.TLStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Registers itself as the navigation drawer's listener, so drawer taps arrive in
 * onNavigationItemSelected below.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {


    private static final String TAG = "BillingManager";
    private BillingClient billingClient;
    BillingClient mBillingClient;
    TLStorage storage;
    TLHelper helper;
    /**
     * Cached distance unit set by init. initSummary, initGraphDistance and shareScore compare it
     * with "mile", so init has to run before any of them.
     */
    String unit;
    /**
     * Exercise type waiting to start. startActivityFinal writes it, and
     * startActivityFinalPermission reads it, possibly later from onRequestPermissionsResult, so
     * both see the same choice. It holds 1 until a start is requested.
     */
    int next_ex=1;

    /**
     * Request codes that onRequestPermissionsResult uses to tell the location-permission flow from
     * the share-score flow.
     */
    public static int REQUEST_PERMISSION_LOCATION = 9;
    public static int REQUEST_PERMISSION_SHARE = 11;
    /**
     * Application context, not the activity, so the TLStorage and TLHelper built from it do not
     * hold this screen.
     */
    public Context mContext;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        FirebaseApp.initializeApp(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Status 1 or 2 on ActivityService sends the user straight to RunningActivity instead of
        // this home screen.
        if (ActivityService.act_status==1 || ActivityService.act_status==2)
        {
            startActivity(new Intent(MainActivity.this, RunningActivity.class));
            // finish() only schedules the close, so the rest of onCreate still runs and this
            // screen is fully set up before it goes away.
            finish();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //connect with storage
        mContext = this.getApplicationContext();
        // storage and helper must exist before init and initSummary, which read and write through
        // them.
        storage = new TLStorage(mContext);
        helper = new TLHelper(mContext);

        //init settings
        init();
        // Runs after init, which has already written "0" into every ttl_* key and set unit.
        // Without that, the parse calls in initSummary would receive empty strings.
        initSummary();

        //navigation drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState matches the toolbar's drawer icon to the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        initGraph();

        // Subscribes to a topic named after the package and to "global". Each completion only logs
        // success or failure and does not change any state here.
        FirebaseMessaging.getInstance().subscribeToTopic(getPackageName()).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                String msg = "Subscribe Success " + getPackageName();
                if (!task.isSuccessful()) {
                    msg = "Subscribe Failed " + getPackageName();
                }
                Log.e("SUBSCRIPTION",msg);
            }
        });
        FirebaseMessaging.getInstance().subscribeToTopic("global").addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                String msg = "Subscribe Success global";
                if (!task.isSuccessful()) {
                    msg = "Subscribe Failed global";
                }
                Log.e("SUBSCRIPTION",msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries and redraws the calorie chart every time the screen returns to the
        // foreground. onCreate also calls initGraph, so the first showing draws it twice.
        initGraph();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // The package name builds both store links for the rate item.
        String packageName = this.getPackageName();

        if (id == R.id.nav_history)
        {
            startActivity(new Intent(MainActivity.this, HistoryActivity.class));
        }
        else if (id == R.id.nav_profile)
        {
            startActivity(new Intent(MainActivity.this, ProfileActivity.class));
        }
        else if (id == R.id.nav_subscription)
        {
            startActivity(new Intent(MainActivity.this, SubscriptionActivity.class));
        }
        else if (id == R.id.nav_setting)
        {
            startActivity(new Intent(MainActivity.this, SettingActivity.class));
        }
        else if (id == R.id.nav_share)
        {
            shareApp();
        }
        else if (id == R.id.nav_rate)
        {
            // Tries the market: scheme first. If no app handles it, ActivityNotFoundException
            // falls through to the same listing over http.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + packageName)));
            }
        }
        else if (id == R.id.nav_exit)
        {
            finish();
        }

        // The drawer is closed for every item, including exit. Returning true tells NavigationView
        // to show the tapped item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void init()
    {
        //get distance unit
        unit = storage.getValueString("dist_unit");
        // TLStorage values are treated as unset when empty. Each block below writes a default
        // once, so later reads in this class find a usable value.
        if(unit.isEmpty())
        {
            storage.setValueString("dist_unit","mile");
            unit = "mile";
        }

        //dist cue
        String dist = storage.getValueString("cue_dist");
        if(dist.isEmpty())
        {
            // Distance and duration cue defaults. startActivityFinalPermission reads both and
            // converts them for ActivityService.
            storage.setValueString("cue_dist","1.0");
        }

        //dur cue
        String dur = storage.getValueString("cue_dur");
        if(dur.isEmpty())
        {
            storage.setValueString("cue_dur","5.0");
        }

        //get bmr from weight, height, age, gender
        String bmr = storage.getValueString("bmr");
        // BMR is computed only once, from the stored gender, height, weight and age through
        // helper.getBMR. Later profile changes do not update it here.
        if(bmr.isEmpty())
        {
            //baseline BMR
            float baselineBmr = this.helper.getBMR(
                    storage.getValueString("gender"),
                    storage.getValueString("height"),
                    storage.getValueString("weight"),
                    storage.getValueString("age")
            );

            // Stored as text. startActivityFinalPermission parses it back with Double.parseDouble,
            // so this key must never stay empty.
            storage.setValueString("bmr",Float.toString(baselineBmr));
        }

        //get total activity
        String ttl_act = storage.getValueString("ttl_act");
        if(ttl_act.isEmpty())
        {
            // The running totals start at "0" so Long.parseLong and Double.parseDouble in
            // initSummary and shareScore always receive a number.
            storage.setValueString("ttl_act","0");
        }

        //get total duration
        String ttl_dur = storage.getValueString("ttl_dur");
        if(ttl_dur.isEmpty())
        {
            storage.setValueString("ttl_dur","0");
        }

        //get total distance
        String ttl_dist = storage.getValueString("ttl_dist");
        if(ttl_dist.isEmpty())
        {
            storage.setValueString("ttl_dist","0");
        }

        //get total calory
        String ttl_calory = storage.getValueString("ttl_calory");
        if(ttl_calory.isEmpty())
        {
            storage.setValueString("ttl_calory","0");
        }

        //facebook share setting
        String fb_share = storage.getValueString("fb_share");
        if(fb_share.isEmpty())
        {
            storage.setValueString("fb_share","Yes");
        }

    }

    public void initSummary()
    {
        //get total activity
        String ttl_act = storage.getValueString("ttl_act");

        //get total duration
        String ttl_dur = storage.getValueString("ttl_dur");

        //get total distance
        String ttl_dist = storage.getValueString("ttl_dist");

        //get total calory
        String ttl_calory = storage.getValueString("ttl_calory");

        // ttl_dur holds whole seconds. For example, "3725" splits into 1 hour, 2 minutes and 5
        // seconds.
        int [] diff = splitToComponentTimes(Long.parseLong(ttl_dur));

        // Each part is zero-padded to two digits, so 1:2:5 is shown as 01:02:05. Hours of 100 or
        // more keep all their digits.
        String hours = (diff[0]<10)?"0":"";
        hours += Integer.toString(diff[0]);

        String mins = (diff[1]<10)?"0":"";
        mins += Integer.toString(diff[1]);

        String secs = (diff[2]<10)?"0":"";
        secs += Integer.toString(diff[2]);



        //distance
        Double distance = Double.parseDouble(ttl_dist);
        Double disp_distance = helper.setRound(distance,2);
        // With unit "mile", the unrounded stored distance goes through helper.kmToMile, and the
        // result is rounded to two places when shown. Calories are truncated by the int cast, so
        // "123.9" displays as 123.
        if(unit.equalsIgnoreCase("mile")) {
            disp_distance = helper.kmToMile(distance);
        }

        ((TextView)findViewById(R.id.txtDuration)).setText(hours+":"+mins+":"+secs);
        ((TextView)findViewById(R.id.txtDistanceValue)).setText(Double.toString(helper.setRound(disp_distance,2)));
        ((TextView)findViewById(R.id.txtDistanceUnit)).setText(unit);
        ((TextView)findViewById(R.id.txtCalories)).setText(Integer.toString((int)Double.parseDouble(ttl_calory)));
        ((TextView)findViewById(R.id.txtActivities)).setText(ttl_act);


    }
    /**
     * Splits a second count into hours, minutes and seconds by integer division. Worked example:
     * 7384 gives 2 hours (7200), leaves 184, which gives 3 minutes (180) and 4 seconds.
     */
    public static int[] splitToComponentTimes(long second)
    {
        // The long is narrowed to int first, so totals must fit in an int to split correctly.
        int total = (int) second;
        int hours = total / 3600;
        int remainder = total - hours * 3600;
        int mins = remainder / 60;
        remainder = remainder - mins * 60;
        int secs = remainder;

        int[] ints = {hours , mins , secs};
        return ints;
    }

    /**
     * Each start handler takes the clicked View only to fit the onClick signature and passes one
     * APP activity constant to startExercise.
     */
    public void startRunning(View v)
    {
        startExercise(APP.ACT_RUN);
    }

    public void startJogging(View v)
    {
        startExercise(APP.ACT_JOG);
    }

    public void startWalking(View v)
    {
        startExercise(APP.ACT_WALK);
    }

    public void startJumping(View v)
    {
        startExercise(APP.ACT_JUMP);
    }

    public void startCycling(View v)
    {
        startExercise(APP.ACT_CYCLING);
    }

    public void startSkating(View v)
    {
        startExercise(APP.ACT_SKATING);
    }



    /**
     * The parameter shadows the next_ex field. The field is only written in startActivityFinal,
     * after the GPS check passes.
     */
    public void startExercise(final int next_ex)
    {
        if(isGPSAvailable()) {
            startActivityFinal(next_ex);
        }
        else
        {

            // If GPS is off, no exercise starts. The dialog either opens location settings or
            // cancels, and the user has to tap a start handler again afterwards.
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.confirmdialog);
            builder.setTitle("Location Unavailable");
            builder.setMessage("Please turn on GPS Service to track your activity.");
            builder.setPositiveButton("GPS Setting",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            enableGPS();
                        }
                    });
            builder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            builder.show();


        }
    }

    public void enableGPS()
    {
        Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(myIntent);
    }

    /**
     * Only the GPS provider counts. A device with just network location enabled is reported as
     * unavailable.
     */
    public boolean isGPSAvailable()
    {
        LocationManager service = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);

        boolean gps_enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!gps_enabled) {
            return false;
        }
        return true;
    }

    /**
     * Copies the stored settings into ActivityService's static fields before calling
     * ActivityService.startExercise and sending the start intent. Keeping that order means the
     * service is started only after its fields are set.
     */
    public void startActivityFinalPermission()
    {
        // Reads the field rather than a parameter, because this can run from
        // onRequestPermissionsResult, long after startActivityFinal stored the choice.
        ActivityService.act_id = next_ex;

        ActivityService.unit = storage.getValueString("dist_unit");
        // Depends on init having stored a numeric bmr. An empty value would make parseDouble throw
        // here.
        ActivityService.bmr = Double.parseDouble(storage.getValueString("bmr"));
        // The stored value "0.05" sets the reminder to 0. Any other value is taken as minutes and
        // multiplied by 60.
        if (storage.getValueString("cue_dur").equalsIgnoreCase("0.05")) {
            ActivityService.rem_dur = 0;
        } else {
            String dur = storage.getValueString("cue_dur");
            if(dur.isEmpty())
            {
                dur="5.0";
                storage.setValueString("cue_dur","5.0");
            }
            // For example, the default "5.0" becomes 300 seconds. An empty value is reset to "5.0"
            // both in storage and for this call.
            ActivityService.rem_dur = Float.parseFloat(dur) * 60;//convert to second
        }
        if (storage.getValueString("cue_dist").equalsIgnoreCase("0.05")) {
            ActivityService.rem_dist = 0;

        } else {
            String dist = storage.getValueString("cue_dist");
            if(dist.isEmpty())
            {
                dist="1.0";
                storage.setValueString("cue_dist","1.0");
            }
            // The distance cue is passed on as stored, with no unit conversion. The default is
            // "1.0".
            ActivityService.rem_dist = Float.parseFloat(dist);
        }

        ActivityService.startExercise(getApplicationContext());

        Intent intent = new Intent(MainActivity.this, ActivityService.class);
        intent.setAction(ActivityService.ACTION_EXERCISE_START);
        // The service is started with ACTION_EXERCISE_START after the static setup above.
        startService(intent);

        startActivity(new Intent(getApplicationContext(), RunningActivity.class));
        // This screen closes once RunningActivity opens. onCreate sends later launches back to
        // RunningActivity while the status is 1 or 2.
        finish();
    }

    /**
     * Gatekeeper run before every start. It checks battery optimization, then location permission,
     * and proceeds to startActivityFinalPermission only when neither step has handed off to
     * another screen.
     */
    public void startActivityFinal(int next_ex)
    {
        //battery optimization
        final String packageName = this.getPackageName();
        boolean isWhiteListing = false;
        // Battery-optimization exemption exists only from API 23. Below that, isWhiteListing stays
        // false, but the next check is skipped because of the same version test.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
            isWhiteListing = pm.isIgnoringBatteryOptimizations(this.getPackageName());
        }

        if (!isWhiteListing && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
                // Returning here means the exercise does not start in this call. The user comes
                // back from the system prompt and taps again. If launching the prompt throws, the
                // code goes on to the permission check.
                return;
            } catch (Exception e) {
                // fall through to the location permission check
            }
        }
        // Stored before the permission dialog, so the asynchronous permission result can start
        // this same exercise.
        this.next_ex=next_ex;
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(5000);
        mLocationRequest.setFastestInterval(2000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        //location permission
        if ( ActivityCompat.checkSelfPermission( getApplicationContext(), ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission( getApplicationContext(), ACCESS_COARSE_LOCATION  ) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission( getApplicationContext(), ACCESS_BACKGROUND_LOCATION  ) != PackageManager.PERMISSION_GRANTED ) {

            // The dialog appears only when fine, coarse and background location are all denied. If
            // any one of them is granted, the else branch starts at once.
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.confirmdialog);
            builder.setTitle("Run Tracker");
            builder.setMessage("Run Tracker collects location data to enable your activity tracking even when the app is closed. To start activity you need to allow Run Tracker to access device location.");
            builder.setPositiveButton("Allow",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The result comes back under REQUEST_PERMISSION_LOCATION.
                            ActivityCompat.requestPermissions( MainActivity.this, new String[] {  ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION },REQUEST_PERMISSION_LOCATION);
                        }
                    });
            builder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            builder.show();
        }
        else
        {
            // Reached when at least one of the three location permissions is already granted.
            startActivityFinalPermission();
        }
    }

    /**
     * One chart instance is shared by the calorie, distance and duration views. Each initGraph*
     * method reconfigures it and replaces its data through setData.
     */
    protected LineChart mChart;

    /**
     * Calorie view: styles the chart, then sums calories per act_date from the activity table and
     * plots one point per date.
     */
    public void initGraph()
    {
        ArrayList<String> xvalue = new ArrayList<>();
        ArrayList<Entry> yvalues = new ArrayList();

        mChart = findViewById(R.id.chart);
        mChart.setDescription("");
        mChart.setMaxVisibleValueCount(60);

        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);

        XAxis xl = mChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(false);
        xl.setSpaceBetweenLabels(2);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setLabelCount(6, false);
        leftAxis.setStartAtZero(false);
        leftAxis.setAxisMinValue(0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);

        xl.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.greytext));
        leftAxis.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.greytext));

        Legend legend = mChart.getLegend();
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(9f);
        legend.setTextSize(11f);
        legend.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.greytext));
        legend.setXEntrySpace(4f);

        mChart.animateXY(2000, 2000);


        DBHelper myHelper = new DBHelper(MainActivity.this);

        // load array
        String sql = "SELECT SUM(calories) as calory, act_date FROM  activity WHERE 1=1 GROUP BY act_date ORDER BY act_date  LIMIT 10";
        // GROUP BY with ascending ORDER BY and LIMIT 10 keeps the ten earliest dates as sorted,
        // not the most recent ones.
        ArrayList<DBTableActivityCalory> array = myHelper.selectActivityCalory(sql);
        // The loop index i becomes each entry's x index, pairing it with the label at the same
        // position in xvalue.
        for (int i = 0; i < array.size(); i++) {
            DBTableActivityCalory row = array.get(i);

            //format date
            SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Labels are parsed as yyyy-MM-dd and reformatted as day plus short month. A string
            // that does not parse is used as the label unchanged.
            try {
                Date date = outFormat.parse(row.act_date);
                SimpleDateFormat newformat = new SimpleDateFormat("d MMM");
                String outputDate = newformat.format(date);
                xvalue.add(outputDate);
            } catch (ParseException e) {
                xvalue.add(row.act_date);
                e.printStackTrace();
            }

            //calory
            yvalues.add(new BarEntry((float) row.calory, i));
            Log.e("Calory Data",row.act_date+"-"+row.calory);
        }
        // With fewer than five dates, the chart's zoom is called with all-zero arguments before
        // the data is set.
        if(array.size()<5)
        {
            mChart.zoom(0,0,0,0);
        }

        setData(xvalue,yvalues, "Calories Burn");
    }

    /**
     * Wraps the points in one cubic-smoothed LineDataSet with the given legend label and x labels,
     * then replaces whatever data the shared chart held.
     */
    private void setData(ArrayList<String> xVals, ArrayList<Entry> yVals, String label) {

        LineDataSet set1 = new LineDataSet(yVals, label);
        set1.setCircleColor(ContextCompat.getColor(getApplicationContext(),R.color.green));
        set1.setDrawCubic(true);

        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets

        set1.setColor(ContextCompat.getColor(getApplicationContext(),R.color.red));
        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);
        // Value labels are drawn at 8pt. setMaxVisibleValueCount(60) in the init methods sets how
        // many points may show them.
        data.setValueTextSize(8f);
        // set data
        mChart.setData(data);
    }

    /**
     * Sends a plain-text share with the store link built from the package name. Unlike shareImage,
     * there is no chooser and no ActivityNotFoundException handling.
     */
    public void shareApp()
    {
        final String packageName = this.getPackageName();
        String app_url = "http://play.google.com/store/apps/details?id="+packageName;
        String bodyText = "Track your fitness activities - Running, Walking, Jogging and more.\n" +
                "Use Run Tracker App: \n" + app_url;

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, bodyText);
        sendIntent.putExtra(Intent.EXTRA_TITLE,"Run Tracker");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String [] permissions, int [] grantResults) {

        // Continuing needs both fine and coarse location. The request dialog is satisfied by any
        // one of the three, so granting only background location starts nothing here.
        if (requestCode == REQUEST_PERMISSION_LOCATION) {
            // Received permission result for the location permissions
            if ( ActivityCompat.checkSelfPermission( getApplicationContext(), ACCESS_FINE_LOCATION  ) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission( getApplicationContext(), ACCESS_COARSE_LOCATION  ) == PackageManager.PERMISSION_GRANTED ) {
                startActivityFinalPermission();
            }
        } else if(requestCode == REQUEST_PERMISSION_SHARE
                && ActivityCompat.checkSelfPermission( getApplicationContext(), WRITE_EXTERNAL_STORAGE ) == PackageManager.PERMISSION_GRANTED) {
            // shareScore ignores its View argument, so a new View simply fills the parameter when
            // the write permission has just been granted.
            shareScore(new View(this));
        }
    }
    /**
     * Each tab handler clears all three tab backgrounds, rebuilds the chart, and then highlights
     * only the chosen tab in #EEEEEE.
     */
    public void showCaloriesGraph(View v)
    {
        findViewById(R.id.txtCaloriesGraph).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.txtDistanceGraph).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.txtDurationGraph).setBackgroundColor(Color.TRANSPARENT);

        initGraph();

        findViewById(R.id.txtCaloriesGraph).setBackgroundColor(Color.parseColor("#EEEEEE"));
    }
    public void showDistanceGraph(View v)
    {
        findViewById(R.id.txtCaloriesGraph).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.txtDistanceGraph).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.txtDurationGraph).setBackgroundColor(Color.TRANSPARENT);

        initGraphDistance();

        findViewById(R.id.txtDistanceGraph).setBackgroundColor(Color.parseColor("#EEEEEE"));

    }
    public void showDurationGraph(View v)
    {
        findViewById(R.id.txtCaloriesGraph).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.txtDistanceGraph).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.txtDurationGraph).setBackgroundColor(Color.TRANSPARENT);

        initGraphDuration();

        findViewById(R.id.txtDurationGraph).setBackgroundColor(Color.parseColor("#EEEEEE"));

    }

    /**
     * Distance view: same chart setup as initGraph, summing distance per act_date with a decimal
     * cast.
     */
    public void initGraphDistance()
    {
        ArrayList<String> xvalue = new ArrayList<>();
        ArrayList<Entry> yvalues = new ArrayList<Entry>();

        mChart = findViewById(R.id.chart);
        mChart.setDescription("");
        mChart.setMaxVisibleValueCount(60);

        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);

        XAxis xl = mChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(false);
        xl.setSpaceBetweenLabels(2);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setLabelCount(6, false);
        leftAxis.setStartAtZero(false);
        leftAxis.setAxisMinValue(0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);


        xl.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.greytext));
        leftAxis.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.greytext));

        Legend legend = mChart.getLegend();
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(9f);
        legend.setTextSize(11f);
        legend.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.greytext));
        legend.setXEntrySpace(4f);

        mChart.animateXY(2000, 2000);



        DBHelper myHelper = new DBHelper(MainActivity.this);

        // load array
        String sql = "SELECT SUM(CAST(distance as decimal)) as distance, act_date FROM  activity WHERE 1=1 GROUP BY act_date ORDER BY act_date  LIMIT 10";
        // Same date grouping and ten-row limit as the calorie query.
        ArrayList<DBTableActivityDistance> array = myHelper.selectActivityDistance(sql);
        for (int i = 0; i < array.size(); i++) {
            // With unit "mile", the value is turned into a string, converted by helper.kmToMile
            // and parsed back to float. Otherwise it is plotted as stored.
            DBTableActivityDistance row = array.get(i);

            //format date
            SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = outFormat.parse(row.act_date);
                SimpleDateFormat newformat = new SimpleDateFormat("d MMM");
                String outputDate = newformat.format(date);
                xvalue.add(outputDate);
            } catch (ParseException e) {
                xvalue.add(row.act_date);
                e.printStackTrace();
            }

            //distance
            if(unit.equalsIgnoreCase("mile")) {
                //convert to mile
                yvalues.add(new BarEntry(Float.parseFloat(helper.kmToMile(row.distance+"")), i));
            }
            else {
                yvalues.add(new BarEntry(row.distance, i));
            }
            Log.e("Distance Data",row.act_date+"-"+row.distance);
        }
        if(array.size()<5)
        {
            mChart.zoom(0,0,0,0);
        }
        setData(xvalue,yvalues,"Distance Covered");
    }
    /**
     * Duration view: same chart setup, plotting summed duration per date in minutes.
     */
    public void initGraphDuration()
    {
        ArrayList<String> xvalue = new ArrayList<String>();
        ArrayList<Entry> yvalues = new ArrayList<Entry>();

        mChart = findViewById(R.id.chart);
        mChart.setDescription("");
        mChart.setMaxVisibleValueCount(60);

        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);

        XAxis xl = mChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(false);
        xl.setSpaceBetweenLabels(2);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setLabelCount(6, false);
        leftAxis.setStartAtZero(false);
        leftAxis.setAxisMinValue(0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);

        xl.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.greytext));
        leftAxis.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.greytext));

        Legend legend = mChart.getLegend();
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(9f);
        legend.setTextSize(11f);
        legend.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.greytext));
        legend.setXEntrySpace(4f);

        mChart.animateXY(2000, 2000);


        DBHelper myHelper = new DBHelper(MainActivity.this);

        // load array
        String sql = "SELECT SUM(CAST(duration as decimal)) as distance, act_date FROM  activity WHERE 1=1 GROUP BY act_date ORDER BY act_date  LIMIT 10";
        // The duration sum is aliased as "distance" so it can reuse selectActivityDistance and
        // DBTableActivityDistance. Here row.distance holds duration.
        ArrayList<DBTableActivityDistance> array = myHelper.selectActivityDistance(sql);
        for (int i = 0; i < array.size(); i++) {
            // Each duration sum is treated as seconds and divided by 60, so 1800 plots as 30
            // minutes.
            DBTableActivityDistance row = array.get(i);

            //format date
            SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = outFormat.parse(row.act_date);
                SimpleDateFormat newformat = new SimpleDateFormat("d MMM");
                String outputDate = newformat.format(date);
                xvalue.add(outputDate);
            } catch (ParseException e) {
                xvalue.add(row.act_date);
                e.printStackTrace();
            }

            //duration in minutes
            yvalues.add(new BarEntry((float)row.distance/(float)60, i));
            Log.e("Duration in munutes",row.act_date+"-"+row.distance);
        }
        if(array.size()<5)
        {
            mChart.zoom(0,0,0,0);
        }
        setData(xvalue,yvalues,"Duration in minutes");
    }
    /**
     * Builds the same totals as initSummary into a sentence, captures the share area as an image
     * and sends both. Without write permission it only asks for it. onRequestPermissionsResult
     * calls this method again once the permission is granted.
     */
    public void shareScore(View v)
    {
        if ( ActivityCompat.checkSelfPermission( getApplicationContext(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions( this, new String[] { WRITE_EXTERNAL_STORAGE },REQUEST_PERMISSION_SHARE);
            return;
        }


        String ttl_dur = storage.getValueString("ttl_dur");
        String ttl_dist = storage.getValueString("ttl_dist");
        String ttl_calory = storage.getValueString("ttl_calory");

        // Same time splitting and two-digit padding as initSummary, so the shared duration matches
        // what is displayed.
        int [] diff = splitToComponentTimes(Long.parseLong(ttl_dur));

        String hours = (diff[0]<10)?"0":"";
        hours += Integer.toString(diff[0]);

        String mins = (diff[1]<10)?"0":"";
        mins += Integer.toString(diff[1]);

        String secs = (diff[2]<10)?"0":"";
        secs += Integer.toString(diff[2]);



        //distance
        Double distance = Double.parseDouble(ttl_dist);
        Double disp_distance = helper.setRound(distance,2);
        if(unit.equalsIgnoreCase("mile")) {
            disp_distance = helper.kmToMile(distance);
        }
        // With unit "mile", the text uses the converted distance rounded to two places. Calories
        // are truncated to a whole number.
        String share_text = "I have run " + Double.toString(helper.setRound(disp_distance,2))+" "+unit+" in duration "+hours+":"+mins+":"+secs;
        share_text += " and burned "+Integer.toString((int)Double.parseDouble(ttl_calory))+" calories with Run Tracker App.";

        // The watermark is visible only for the capture, then hidden again, so the on-screen
        // layout does not change.
        findViewById(R.id.watermark).setVisibility(View.VISIBLE);
        Bitmap bitmap = getScreenShot(findViewById(R.id.shareScreen));
        findViewById(R.id.watermark).setVisibility(View.GONE);
        // The fixed file name means each share overwrites the previous image.
        File imagePath = store(bitmap, "runtracker_score.jpg");
        shareImage(imagePath,share_text);
    }

    /**
     * Takes a Bitmap from the view's drawing cache. The cache is enabled only for the length of
     * this call.
     */
    public static Bitmap getScreenShot(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Writes the bitmap into a Screenshots folder under external storage, creating the folder if
     * needed. A write exception is only printed, and the File is still returned.
     */
    public static File store(Bitmap bm, String fileName){
        final String dirPath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/Screenshots";
        File dir = new File(dirPath);
        if(!dir.exists())
            dir.mkdirs();
        File file = new File(dirPath, fileName);
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            // JPEG at quality 85.
            bm.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
    /**
     * Sends the image and text through a chooser. The file is exposed as a content URI and not as
     * a file URI.
     */
    private void shareImage(File file, String text){

        Uri uri = Uri.fromFile(file);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Run Tracker Score");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The read grant lets the receiving app open the content URI returned by FileProvider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Round-trips the File through Uri.fromFile and getPath, which gives the same path back.
        File myFile = new File(uri.getPath());
        // The authority is the package name plus ".fileprovider". FileProvider requires it to
        // match a provider declared for the app, and the file must sit in a path that provider
        // exposes.
        Uri photoURI = FileProvider.getUriForFile(MainActivity.this, getApplicationContext().getPackageName()+".fileprovider", myFile );
        intent.putExtra(Intent.EXTRA_STREAM, photoURI);

        try {
            // If no app can handle the chooser, a toast is shown instead of a crash.
            startActivity(Intent.createChooser(intent, "Share On"));

        }
        catch(ActivityNotFoundException e ) {
            Toast.makeText(MainActivity.this, "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back first closes an open drawer. Only when the drawer is closed does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns true without inflating any items, so the options menu has no entries.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
