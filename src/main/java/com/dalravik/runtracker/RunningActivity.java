/*
 * Shows a workout that is running, paused or just stopped: elapsed time, distance, speed, pace,
 * calories, GPS signal quality and the recorded track on a Google map, with the workout figures
 * read from static fields of ActivityService. Each broadcast of ActivityService.BROADCAST_ACTION
 * makes the receiver call updateUI, which refreshes the numbers and, on every fifth second of
 * duration, redraws the track through updateMap and getMileStoneArray. The pause, play, stop,
 * switch, save and delete handlers set ActivityService.act_status or send an action intent to the
 * service, and then updateUIButtons shows the controls for the new state. Location permission is
 * requested from several places, and onRequestPermissionsResult resumes the matching step by
 * request code. Outside ad-free mode a handler loop shows an interstitial ad while the screen is
 * in the foreground.
 */
package com.dalravik.runtracker;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import appconfig.APP;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.dalravik.runtracker.helper.DBHelper;
import com.dalravik.runtracker.helper.GPSData;
import com.dalravik.runtracker.helper.SwitchData;
import com.dalravik.runtracker.helper.TLHelper;
import com.dalravik.runtracker.helper.TLStorage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RunningActivity extends AppCompatActivity implements LocationListener, GpsStatus.Listener {

    /**
     * Value views filled by updateUI on each broadcast; the unit labels beside them are set once
     * in onCreate.
     */
    TextView txtDuration, txtDistanceValue, txtPaceValue, txtSpeedValue, txtCalories;
    ActionBar actionBar;
    /**
     * Track line drawn by the last updateMap call, kept so the next call can remove it before
     * adding a new one.
     */
    Polyline polyline;
    public GoogleMap googleMap;
    private BroadcastReceiver broadcastReceiver;

    private ImageView imgGPS;
    private TextView txtGPS;
    public Context mContext;
    TLStorage tlStorage;
    TLHelper tlHelper;

    /**
     * Set only on API 24 and later, and only once startLocationUpdateOnPermission finds both
     * grants, so it can still be null when onDestroy runs.
     */
    GnssStatus.Callback gnssCallback;
    /**
     * Request code that makes onRequestPermissionsResult retry startLocationUpdateOnPermission.
     */
    public static int REQUEST_PERMISSION_LOCATION = 9;
    private static final String[] LOCATION_PERMS = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Request code that makes onRequestPermissionsResult turn on the map's my-location layer; used
     * by the map callback and pickMyCurrentLocation.
     */
    private static final int LOCATION_REQUEST = 3;

    private FusedLocationProviderClient mFusedLocationClient;
    public LocationManager manager;

    /**
     * Working copy of ActivityService.duration in seconds; updateUI raises 0 to 1 so the speed
     * division never divides by zero.
     */
    long dur;
    /**
     * Distance unit setting; "mile", ignoring case, selects miles, and any other value is shown as
     * km throughout this screen.
     */
    String unit;

    /**
     * Both stay null until onCreateOptionsMenu runs, which is why updateUIButtons checks
     * deleteMenu before touching either.
     */
    MenuItem deleteMenu, musicMenu;

    int gpsDataLen_last = 0;
    /**
     * Reset in onCreate so each new screen centres the camera once, on the first service position
     * updateUI sees.
     */
    boolean mapinit = false;

    /**
     * Delay in milliseconds between ad attempts; starts at one minute and is raised by the
     * ad-closed listener in onCreate.
     */
    private int interval = 60000; // 60 Seconds
    private Handler handler = new Handler();
    /**
     * Each run calls afficher, which posts this same runnable again after interval, forming a
     * repeating loop while foreground holds.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            afficher();
        }
    };
    /**
     * Cleared in onPause so the next afficher tick stops reposting; onResume sets it back but does
     * not post the runnable again.
     */
    boolean foreground = true;
    String sharemessage = "";
    InterstitialAd mInterstitialAd;
    /**
     * Only the value "YES", ignoring case, disables ads; any other stored value keeps them on.
     */
    String ADFREE = "NO";
    List<String> testDevices = new ArrayList<String>();

    /**
     * Binds the views, sets the unit labels, starts map loading, registers the update receiver and
     * location listening, and starts the ad loop unless ad-free.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_running);

        mContext = getApplicationContext();
        tlStorage = new TLStorage(mContext);
        tlHelper = new TLHelper(RunningActivity.this);


        // The unit is read once here; the labels, updateUI, updateMap and saveActivity all use
        // this cached value.
        unit = tlStorage.getValueString("dist_unit");
        Log.e("Current Unit", unit);
        if (unit.equalsIgnoreCase("mile")) {
            ((TextView) findViewById(R.id.txtDistanceUnit)).setText("mile");
            ((TextView) findViewById(R.id.txtPaceUnit)).setText("hr/mile");
            ((TextView) findViewById(R.id.txtSpeedUnit)).setText("mile/hr");
        } else {
            ((TextView) findViewById(R.id.txtDistanceUnit)).setText("km");
            ((TextView) findViewById(R.id.txtPaceUnit)).setText("hr/km");
            ((TextView) findViewById(R.id.txtSpeedUnit)).setText("km/hr");
        }

        txtDuration = (TextView) findViewById(R.id.txtDuration);
        txtDistanceValue = (TextView) findViewById(R.id.txtDistanceValue);
        txtPaceValue = (TextView) findViewById(R.id.txtPaceValue);
        txtSpeedValue = (TextView) findViewById(R.id.txtSpeedValue);
        txtCalories = (TextView) findViewById(R.id.txtCalories);
        imgGPS = (ImageView) findViewById(R.id.imgGPS);
        txtGPS = (TextView) findViewById(R.id.txtGPS);


        // Set before getMapAsync so updateUI, called from onMapReady, centres the camera on the
        // first known service position.
        mapinit = false;
        ADFREE = tlStorage.getValueString("ADFREE");
        testDevices.clear();
        // The list holds a fixed entry and one from resources; MobileAds then treats matching
        // devices as test devices for every ad request.
        testDevices.add("YOUR_TEST_DEVICE_ID");
        testDevices.add(getResources().getString(R.string.test_device_id));
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDevices).build());
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapView);
        // googleMap stays null until this callback runs, so updateUI and updateMap guard on it
        // before drawing.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                Log.e("Map Status", "Map ready");
                RunningActivity.this.googleMap = googleMap;

                // Without fine or coarse location the my-location layer is left off and a request
                // with LOCATION_REQUEST is made; onRequestPermissionsResult enables the layer once
                // access is granted.
                if (ActivityCompat.checkSelfPermission(RunningActivity.this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(RunningActivity.this.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(RunningActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST);
                } else {
                    RunningActivity.this.googleMap.setMyLocationEnabled(true);
                }

                // Both values are written by updateUI on an earlier run; when both are present the
                // camera opens there at zoom 15 before any new fix arrives.
                if (!tlStorage.getValueString("last_lat").isEmpty() && !tlStorage.getValueString("last_long").isEmpty()) {
                    LatLng l = new LatLng(Double.parseDouble(tlStorage.getValueString("last_lat")), Double.parseDouble(tlStorage.getValueString("last_long")));
                    RunningActivity.this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(l));
                    RunningActivity.this.googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
                }
                // updateUI runs first so the screen shows current figures immediately;
                // pickMyCurrentLocation then moves the camera to the last device location if one
                // is known.
                RunningActivity.this.updateUI();
                RunningActivity.this.pickMyCurrentLocation();
            }
        });

        // Set to 1 while this screen is active; onPause sets it back to 0 and onResume restores
        // it.
        ActivityService.ui_status = 1;

        // Every matching broadcast refreshes the whole screen through updateUI, so figures change
        // only as often as broadcasts arrive.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                RunningActivity.this.updateUI();
            }
        };

        // Registered here and again in onResume; onPause unregisters it.
        registerReceiver(broadcastReceiver, new IntentFilter(ActivityService.BROADCAST_ACTION));
        actionBar = getSupportActionBar();
        updateUIButtons();

        // Acquire a reference to the system Location Manager
        manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // getSystemService can return null, and startLocationUpdateOnPermission dereferences
        // manager, so it is only called when the service exists.
        if (manager != null) {
            startLocationUpdateOnPermission();
        }

        // The ad object is always created, but a listener and a load request are attached only
        // outside ad-free mode.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interestial_ad_unit_id));
        if (!ADFREE.equalsIgnoreCase("YES")) {
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // The two checks run in sequence: from 60000 the first sets 120000, the second
                    // then matches and sets 240000, so the first close goes straight to four
                    // minutes and later closes leave 240000 unchanged.
                    if (interval == 60000) {
                        interval = 60000 * 2;
                    }
                    if (interval == 60000 * 2) {
                        interval = 60000 * 4;
                    }
                    requestNewInterstitial();
                }
            });
            // The first load is requested here and runnable.run starts the loop at once; since a
            // freshly requested ad is usually not loaded yet, the first show normally happens an
            // interval later.
            requestNewInterstitial();
            runnable.run();
        }

    }


    /**
     * Registration needs both fine and coarse location. If either is missing, the permissions are
     * requested with code REQUEST_PERMISSION_LOCATION and the result handler comes back here.
     */
    public void startLocationUpdateOnPermission() {
        // Asks the GPS provider for updates at most every 1000 ms and 5 m, then attaches a
        // satellite status source that ends in updateGPSStatus; all four LocationListener
        // callbacks in this class are empty.
        if (ActivityCompat.checkSelfPermission(RunningActivity.this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(RunningActivity.this.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Register the listener with the Location Manager to receive location updates
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 5, RunningActivity.this);
            // GnssStatus.Callback exists only from API 24, so older devices fall back to the
            // GpsStatus.Listener implemented by this class.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                gnssCallback = getGPSStatusCallback();
                Log.e("CALLBACK", "getGPSStatusCallback");
                manager.registerGnssStatusCallback(gnssCallback);
            } else {
                manager.addGpsStatusListener(RunningActivity.this);
            }
        } else {
            ActivityCompat.requestPermissions(RunningActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION_LOCATION);
        }
    }

    /**
     * Reports getSatelliteCount, which counts every satellite in the status, whereas the legacy
     * path in onGpsStatusChanged counts only satellites used in the fix, so the same sky can rate
     * higher here.
     */
    public GnssStatus.Callback getGPSStatusCallback() {
        return new GnssStatus.Callback() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onStopped() {
            }

            @Override
            public void onSatelliteStatusChanged(GnssStatus status) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    int satelites = status.getSatelliteCount();
                    Log.d("GPS COUNT", satelites + "");
                    updateGPSStatus(satelites);
                }
            }
        };
    }


    /**
     * Detaches the satellite status source that matches the API level and stops location updates,
     * each only when the location service was obtained.
     */
    @Override
    protected void onDestroy()
    {
        // Remove the listener you previously added
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if(manager!=null){
                // gnssCallback can be null when permission was never granted; the empty catch lets
                // teardown go on whatever unregistering throws.
                try {
                    manager.unregisterGnssStatusCallback(gnssCallback);
                }catch (Exception e){
                }
            }
        } else if (manager != null) {
            manager.removeGpsStatusListener(this);
        }
        if (manager != null) {
            // Removes the GPS updates registered with this activity as listener; runs on every API
            // level.
            manager.removeUpdates(this);
        }
        super.onDestroy();

    }


    /**
     * If fine or coarse location is missing, requests every missing location permission,
     * background included, with LOCATION_REQUEST; otherwise centres the map on the fused
     * provider's last known location.
     */
    public void pickMyCurrentLocation() {
        if (ActivityCompat.checkSelfPermission(RunningActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(RunningActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION);

            int permissionCheck2 = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION);

            int permissionCheck3 = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            // Background location is asked for only on this path, and only when fine or coarse is
            // also missing.
            List<String> permList = new ArrayList<String>();
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                permList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            if (permissionCheck2 != PackageManager.PERMISSION_GRANTED) {
                permList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (permissionCheck3 != PackageManager.PERMISSION_GRANTED) {
                permList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            }

            // The list is empty only when all three grants exist, in which case no dialog is
            // shown.
            if (!permList.isEmpty()) {
                ActivityCompat.requestPermissions(this, permList.toArray(new String[permList.size()]), LOCATION_REQUEST);
            }
        } else {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // getLastLocation can yield null, for example when no fix has been stored yet, so the
            // null check leaves the camera as it is.
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {
                                // Logic to handle location object
                                LatLng l = new LatLng(location.getLatitude(), location.getLongitude());
                                // googleMap is not null here because pickMyCurrentLocation is
                                // called from onMapReady after the field is assigned.
                                googleMap.moveCamera(CameraUpdateFactory.newLatLng(l));
                                googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
                            }
                        }
                    });
        }

    }

    /**
     * Code REQUEST_PERMISSION_LOCATION retries location registration, and code LOCATION_REQUEST
     * turns on the map's my-location layer. Both re-check the current grants instead of reading
     * grantResults.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both branches are separate ifs, so each request code is handled on its own and an
        // unrelated code such as 1 does nothing.
        if (requestCode == REQUEST_PERMISSION_LOCATION) {
            // && binds tighter than ||, so the flag is (fine and coarse) or background;
            // startLocationUpdateOnPermission then checks fine and coarse again before
            // registering.
            boolean permission = (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                    (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                    (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED);
            if (permission) {
                startLocationUpdateOnPermission();
            }
        }

        if (requestCode == LOCATION_REQUEST) {
            boolean permission = (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                    (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
            if (permission) {
                // The layer can only be enabled once the map exists; a grant that arrives before
                // onMapReady leaves it to the map callback.
                if (googleMap != null && ((ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))) {
                    googleMap.setMyLocationEnabled(true);
                }
            }
        }
    }


    /**
     * Each call loads a fresh ad into the single InterstitialAd; it runs at start and after every
     * close, so an ad is ready for the next afficher tick.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the interstitial if one is loaded, then schedules itself again after interval; with
     * foreground false it does neither, which ends the loop.
     */
    public void afficher() {
        if (foreground) {
            if (!ADFREE.equalsIgnoreCase("YES")) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
            // Posting happens even in ad-free mode, so the loop can keep running without ever
            // showing anything.
            handler.postDelayed(runnable, interval);
        }
    }

    /**
     * Stores the delete and music items so updateUIButtons can switch between them.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_summary, menu);
        deleteMenu = menu.findItem(R.id.menu_delete);
        // These defaults match the running state; the next updateUIButtons call sets them from
        // act_status.
        deleteMenu.setVisible(false);

        musicMenu = menu.findItem(R.id.menu_music);
        musicMenu.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Delete asks for confirmation first; only the positive button reaches deleteActivity.
        if (id == R.id.menu_delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.confirmdialog);
            builder.setTitle("Delete Activity");
            builder.setMessage("Are you sure you want to delete this activity?");
            builder.setPositiveButton("Delete",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            deleteActivity();
                        }
                    });
            builder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            builder.show();
            return true;
        }
        if (id == R.id.menu_music) {
            try {
                // From API 15 a selector intent opens any app in the music category; older
                // versions use the MediaStore music player action.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    Intent i = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN,
                            Intent.CATEGORY_APP_MUSIC);
                    // NEW_TASK launches the player in its own task rather than stacking it on this
                    // screen.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else {
                    Intent i = new Intent(android.provider.MediaStore.INTENT_ACTION_MUSIC_PLAYER);
                    startActivity(i);
                }
            } catch (Exception e) {
                // Any exception, including no app handling the intent, ends in an alert rather
                // than a crash.
                tlHelper.showAlert("Music Player", "Music player not found on your device.");
            }
        }
        // The music branch does not return early, so that item also reaches the superclass
        // handler.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Returns true when the package manager can resolve the given package name with its
     * activities, and false when it throws NameNotFoundException.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Marks the screen visible again, listens for updates and sends STOPFOREGROUND_ACTION to the
     * service.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ActivityService.ui_status = 1;
        registerReceiver(broadcastReceiver, new IntentFilter(ActivityService.BROADCAST_ACTION));
        Log.e("Resune Acrtivity", "Resume");
        foreground = true;
        removeNotificationToUI();
    }

    /**
     * Mirrors onResume: stops the ad loop at its next tick, clears ui_status, stops listening and
     * sends STARTFOREGROUND_ACTION.
     */
    @Override
    public void onPause() {
        super.onPause();
        foreground = false;
        ActivityService.ui_status = 0;
        unregisterReceiver(broadcastReceiver);
        sendNotificationToUI();
    }


    /**
     * Copies the service's duration, distance and calories into the views, working out speed and
     * pace from them, and redraws the map on every fifth second of duration.
     */
    public void updateUI() {
        // Centres the camera only once per screen, on the first service position (0 means no fix
        // yet). That position is also stored, so the next launch can open the map near it before
        // any fix arrives.
        if (!mapinit && googleMap != null && ActivityService.last_lat != 0 && ActivityService.last_long != 0) {
            LatLng l = new LatLng(ActivityService.last_lat, ActivityService.last_long);
            Log.e("Map Initilise", ActivityService.last_lat + "====" + ActivityService.last_long);
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(l));
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
            tlStorage.setValueString("last_lat", Double.toString(ActivityService.last_lat));
            tlStorage.setValueString("last_long", Double.toString(ActivityService.last_long));
            mapinit = true;
        }
        // The duration is seconds, as splitToComponentTimes shows, so 3725 displays as 01:02:05.
        dur = ActivityService.duration;
        int[] dd = splitToComponentTimes(dur);
        String hh = (dd[0] < 10 ? "0" : "") + Integer.toString(dd[0]);
        String mm = (dd[1] < 10 ? "0" : "") + Integer.toString(dd[1]);
        String ss = (dd[2] < 10 ? "0" : "") + Integer.toString(dd[2]);
        txtDuration.setText(hh + ":" + mm + ":" + ss);
        // In km mode the value passes through setRound with 2; in mile mode kmToMile replaces it,
        // and both are passed through setRound again when shown.
        Double distance = tlHelper.setRound(ActivityService.rec_total_distance, 2);
        if (unit.equalsIgnoreCase("mile")) {
            distance = tlHelper.kmToMile(ActivityService.rec_total_distance);
        }
        // With 0 seconds speed would divide by zero; using 1 keeps the first broadcast finite.
        if (dur == 0) {
            dur = 1;
        }

        // Speed is distance per hour: 2.5 units over 900 s gives 900/3600 = 0.25 h and a speed of
        // 10.0.
        Double speed = distance / (dur * 1.0 / 3600);
        Double pace = 0.0;
        // Pace is hours per unit, matching the "hr/km" and "hr/mile" labels: 0.25 h over 2.5 units
        // gives 0.1; with no distance yet it stays 0.0.
        if (distance > 0) {
            pace = (dur * 1.0 / 3600) / distance;
        }
        txtDistanceValue.setText(Double.toString(tlHelper.setRound(distance, 2)));
        txtSpeedValue.setText(Double.toString(tlHelper.setRound(speed, 2)));
        txtPaceValue.setText(Double.toString(tlHelper.setRound(pace, 2)));

        // A missing calories string is stored as "0" so the parse below and saveActivity never see
        // null.
        if (ActivityService.calories == null) {
            ActivityService.calories = "0";
        }
        // The value is truncated, not rounded, for display: "123.9" shows as 123.
        txtCalories.setText(Integer.toString((int) Double.parseDouble(ActivityService.calories)));
        // Raising 0 to 1 above means the map is also drawn before the first second; otherwise it
        // redraws only when duration is a multiple of 5.
        if ((dur % 5 == 0 || dur == 1) && googleMap != null) {
            updateMap();
        }
    }


    /**
     * Splits seconds into hours, minutes and seconds by integer division; 3725 gives 1 hour,
     * remainder 125, then 2 minutes and 5 seconds.
     */
    public static int[] splitToComponentTimes(long sec) {
        // The long is narrowed to int, so durations past the int range would wrap; callers pad
        // each part with one leading zero below 10, so 100 hours or more prints three digits.
        int secs = (int) sec;
        int hours = secs / 3600;
        int remainder = secs - hours * 3600;
        int mins = remainder / 60;
        remainder = remainder - mins * 60;
        int secs2 = remainder;
        int[] ints = {hours, mins, secs2};
        return ints;
    }


    /**
     * Sent from onPause, when the screen goes out of view, as STARTFOREGROUND_ACTION.
     */
    private void sendNotificationToUI() {
        Intent startIntent = new Intent(this, ActivityService.class);
        startIntent.setAction(ActivityService.STARTFOREGROUND_ACTION);
        startService(startIntent);
    }

    /**
     * Sent from onResume, when the screen comes back into view, as STOPFOREGROUND_ACTION.
     */
    private void removeNotificationToUI() {
        Intent startIntent = new Intent(this, ActivityService.class);
        startIntent.setAction(ActivityService.STOPFOREGROUND_ACTION);
        startService(startIntent);
    }


    /**
     * Legacy satellite path for devices before API 24; counts satellites used in the current fix
     * and rates them in updateGPSStatus.
     */
    @Override
    public void onGpsStatusChanged(int event) {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 matches neither code handled in onRequestPermissionsResult, so
            // granting here only lets the next status event pass this check.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        // Passing null asks the manager for a new GpsStatus object rather than refilling an
        // existing one.
        GpsStatus status = manager.getGpsStatus(null);
        int satsCount = 0;
        for (GpsSatellite sat : status.getSatellites()) {
            if (sat.usedInFix()) {
                satsCount++;
            }
        }
        updateGPSStatus(satsCount);
    }

    /**
     * Maps a satellite count to an icon and label: above 12 Excellent, 10 to 12 Good, 7 to 9 Fair,
     * 3 to 6 Poor, 0 to 2 Very Poor.
     */
    public void updateGPSStatus(int satsCount) {
        if (satsCount > 12) {
            imgGPS.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.signal4));
            txtGPS.setText("Excellent");
        } else if (satsCount >= 10) {
            imgGPS.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.signal3));
            txtGPS.setText("Good");
        } else if (satsCount >= 7) {
            imgGPS.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.signal2));
            txtGPS.setText("Fair");
        } else if (satsCount >= 3) {
            imgGPS.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.signal1));
            txtGPS.setText("Poor");
        } else if (satsCount >= 0) {
            imgGPS.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.signal1));
            txtGPS.setText("Very Poor");
        } else {
            imgGPS.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.signal0));
            txtGPS.setText("No Signal");
        }
    }

    /**
     * Lists APP.ACT_NAMES and hands the chosen index to the service; that index also selects the
     * subtitle name in updateUIButtons.
     */
    public void switchActivity(View view) {
        String[] actName = APP.ACT_NAMES;
        AlertDialog.Builder builder = new AlertDialog.Builder(RunningActivity.this);
        builder.setTitle("Switch Activity");
        builder.setItems(actName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityService.switchActivity(which);
                // The buttons are refreshed right after the switch so the subtitle shows the new
                // activity name.
                updateUIButtons();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows the button set for ActivityService.act_status: 0 stopped with the summary buttons and
     * delete, 1 paused with play, 2 ongoing with pause.
     */
    public void updateUIButtons() {
        // Before the menu is created both items are null; the running-state defaults from
        // onCreateOptionsMenu apply until the next call.
        if (deleteMenu != null) {
            deleteMenu.setVisible(false);
            musicMenu.setVisible(true);
        }
        // The running set is shown first and hidden only for status 0, so any other status value
        // keeps the running buttons and title unchanged.
        findViewById(R.id.btnsRunning).setVisibility(View.VISIBLE);
        findViewById(R.id.btnsSummary).setVisibility(View.GONE);
        if (ActivityService.act_status == 0) {
            findViewById(R.id.btnsRunning).setVisibility(View.GONE);
            findViewById(R.id.btnsSummary).setVisibility(View.VISIBLE);
            if (deleteMenu != null) {
                deleteMenu.setVisible(true);
                musicMenu.setVisible(false);
            }
            actionBar.setTitle("Activity Stopped");
        } else if (ActivityService.act_status == 1) {
            findViewById(R.id.btnPause).setVisibility(View.GONE);
            findViewById(R.id.btnPlay).setVisibility(View.VISIBLE);
            actionBar.setTitle("Activity Paused");
        } else if (ActivityService.act_status == 2) {
            findViewById(R.id.btnPause).setVisibility(View.VISIBLE);
            findViewById(R.id.btnPlay).setVisibility(View.GONE);
            actionBar.setTitle("Activity Ongoing");
        }
        // act_id indexes APP.ACT_NAMES directly, so it has to lie within that array.
        actionBar.setSubtitle(APP.ACT_NAMES[ActivityService.act_id]);
    }

    /**
     * The status is set before the intent is sent so updateUIButtons can show the new state at
     * once, without waiting for the service.
     */
    public void pauseActivity(View view) {
        ActivityService.act_status = 1;
        Intent startIntent = new Intent(this, ActivityService.class);
        startIntent.setAction(ActivityService.PAUSE_ACTION);
        startService(startIntent);
        updateUIButtons();
    }

    public void playActivity(View view) {
        ActivityService.act_status = 2;
        Intent startIntent = new Intent(this, ActivityService.class);
        startIntent.setAction(ActivityService.PLAY_ACTION);
        startService(startIntent);
        updateUIButtons();
    }

    /**
     * Status 0 switches the screen to summary mode, where the back key and the delete menu both
     * ask to delete the workout.
     */
    public void stopActivity(View view) {
        ActivityService.act_status = 0;
        Intent startIntent = new Intent(this, ActivityService.class);
        startIntent.setAction(ActivityService.STOP_ACTION);
        startService(startIntent);
        updateUIButtons();
    }

    /**
     * Tells the service to discard the workout, opens the main screen, stops the service and
     * closes this screen.
     */
    public void deleteActivity() {
        Intent startIntent = new Intent(this, ActivityService.class);
        startIntent.setAction(ActivityService.REMOVE_ACTION);
        startService(startIntent);
        startActivity(new Intent(this, MainActivity.class));
        Intent intent = new Intent(this, ActivityService.class);
        stopService(intent);
        finish();
    }

    /**
     * Stores the finished workout as one row in the activity table, adds it to the running totals,
     * optionally offers a share, then discards the service data and returns to the main screen.
     */
    public void saveActivity(View view) {
        if (ActivityService.calories == null) {
            ActivityService.calories = "0";
        }
        // The current segment is appended before serializing, so the switch JSON covers the last
        // activity as well as earlier switched ones.
        ActivityService.sd.add(new SwitchData(Integer.toString(ActivityService.act_id), Long.toString(ActivityService.duration),
                Integer.toString((int) (Double.parseDouble((ActivityService.calories)))),
                Double.toString(ActivityService.rec_total_distance)));
        String jsonSwitch = ActivityService.getSwitchDataJSON();
        String jsonGPS = ActivityService.getGPSDataJSON();


        DBHelper dbHelper = new DBHelper(this);
        ContentValues values = new ContentValues();
        values.put("activity_id", ActivityService.act_id);
        // With more than one segment, because the user switched activities, the row is named
        // "Multiple" instead of one activity name.
        if (ActivityService.sd.size() > 1) {
            values.put("name", "Multiple");
        } else {
            values.put("name", APP.ACT_NAMES[ActivityService.act_id]);
        }
        // Each new row is stored with sync "0".
        values.put("sync", "0");
        values.put("distance", Double.toString(ActivityService.rec_total_distance));
        values.put("duration", ActivityService.duration);
        values.put("calories", ActivityService.calories);
        values.put("timestamp", dbHelper.getDateTime());
        values.put("act_date", dbHelper.getDate());
        values.put("start_time", ActivityService.start_time);
        values.put("stop_time", ActivityService.stop_time);
        values.put("activities", jsonSwitch);
        values.put("gps_data", jsonGPS);
        // Distance is stored in its recorded form whatever the display unit is; only the share
        // text is converted.
        dbHelper.insert("activity", values);
        //Compose the share message
        sharemessage = "I performed ";
        // The share distance repeats updateUI's conversion, so it matches what the screen last
        // showed.
        Double distance = tlHelper.setRound(ActivityService.rec_total_distance, 2);
        if (unit.equalsIgnoreCase("mile")) {
            distance = tlHelper.kmToMile(ActivityService.rec_total_distance);
        }
        // Any unit other than "mile", ignoring case, is labelled as km.
        if (!unit.equalsIgnoreCase("mile")) {
            sharemessage = sharemessage + Double.toString(tlHelper.setRound(distance, 2)) + " km ";
        } else {
            sharemessage = sharemessage + Double.toString(tlHelper.setRound(distance, 2)) + " mile ";
        }

        int[] dd = splitToComponentTimes(ActivityService.duration);
        String hh = (dd[0] < 10 ? "0" : "") + Integer.toString(dd[0]);
        String mm = (dd[1] < 10 ? "0" : "") + Integer.toString(dd[1]);
        String ss = (dd[2] < 10 ? "0" : "") + Integer.toString(dd[2]);
        sharemessage = sharemessage + " in " + hh + ":" + mm + ":" + ss;
        // Calories go into the message as the raw stored string, so a value such as "123.9" is not
        // truncated here as it is on screen.
        sharemessage = sharemessage + " with " + ActivityService.calories + " calories burn.";

        // The totals are kept as strings in storage and parsed, added to and written back one by
        // one.
        String ttl_act = tlStorage.getValueString("ttl_act");
        String ttl_dur = tlStorage.getValueString("ttl_dur");
        String ttl_dist = tlStorage.getValueString("ttl_dist");
        String ttl_calory = tlStorage.getValueString("ttl_calory");
        // Counts, duration and distance are parsed without a guard, so each stored total has to be
        // a valid number.
        Long totalActs = Long.parseLong(ttl_act) + 1;
        tlStorage.setValueString("ttl_act", Long.toString(totalActs));
        Long totalDuration = Long.parseLong(ttl_dur) + ActivityService.duration;
        tlStorage.setValueString("ttl_dur", Long.toString(totalDuration));
        Double totalDist = Double.parseDouble(ttl_dist) + (ActivityService.rec_total_distance);
        tlStorage.setValueString("ttl_dist", Double.toString(totalDist));
        Double totalCalory = 0.0;
        // If either calories string fails to parse, the stored total becomes 0.0.
        try {
            totalCalory = Double.parseDouble(ttl_calory) + Double.parseDouble(ActivityService.calories);
        } catch (Exception e) {

        }
        tlStorage.setValueString("ttl_calory", Double.toString(totalCalory));

        // REMOVE_ACTION is sent only after the row and the totals are written, since both read the
        // service's fields.
        Intent startIntent = new Intent(this, ActivityService.class);
        startIntent.setAction(ActivityService.REMOVE_ACTION);
        startService(startIntent);
        startActivity(new Intent(this, MainActivity.class));
        // "Ask for Facebook Share" offers the composed message as plain text.
        if (tlStorage.getValueString("fb_share").equalsIgnoreCase("Yes")) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, sharemessage);
            startActivity(Intent.createChooser(shareIntent, "Share On"));
        }
        // stopService follows the REMOVE_ACTION intent, and the share chooser is started after
        // MainActivity so it appears above the main screen.
        Intent intent = new Intent(this, ActivityService.class);
        stopService(intent);
        // Gives a loaded interstitial one chance to show before the screen finishes; while
        // foreground holds this also posts the runnable again.
        afficher();
        finish();
    }

    /**
     * Redraws the full track from ActivityService.gpsdata on every call: start and end markers, a
     * red polyline 4 dp wide, and one numbered marker per whole distance unit.
     */
    public void updateMap() {
        int lenGPS = ActivityService.gpsdata.size();

        PolylineOptions lineOptions = new PolylineOptions();
        if (gpsDataLen_last == 0) {
            gpsDataLen_last = 1;
        }

        // clear removes every marker and line, so each call rebuilds the map from the whole point
        // list.
        googleMap.clear();
        for (int i = 0; i < lenGPS; i++) {
            GPSData gpsData = ActivityService.gpsdata.get(i);
            LatLng coord = new LatLng(gpsData.gps_lat, gpsData.gps_long);
            // The start marker is red once the track has more than 5 points and green before that.
            // The end marker below is only added to such tracks, so short tracks show just the
            // single green point.
            if (i == 0) {
                if (lenGPS > 5) {
                    googleMap.addMarker(new MarkerOptions()
                            .position(coord)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_red)));
                } else {
                    googleMap.addMarker(new MarkerOptions()
                            .position(coord)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_green)));
                }
            }
            if (i == lenGPS - 1 && lenGPS > 5) {
                googleMap.addMarker(new MarkerOptions()
                        .position(coord)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_green)));
            }
            lineOptions.add(coord);
        }
        gpsDataLen_last = lenGPS;
        lineOptions.color(Color.RED);
        lineOptions.width(tlHelper.pxFromDp(4));
        // The previous line reference is dropped so only the line added below is kept.
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        polyline = googleMap.addPolyline(lineOptions);

        //Add mileStones
        ArrayList<GPSData> mileStones = new ArrayList<>();
        // On a JSONException the list stays empty and no milestone markers are drawn.
        try {
            mileStones = getMileStoneArray();
        } catch (JSONException e) {
            e.printStackTrace();

        }
        // The offsets place the milestone number and the unit label on the icon: one-digit numbers
        // start at 17 dp and two-digit ones at 15 dp, so the wider text stays centred.
        float offsetSmall = tlHelper.pxFromDp(17);
        float offsetSmallX = tlHelper.pxFromDp(15);
        float offsetSmallY = tlHelper.pxFromDp(17.5f);
        float offsetUnitY = tlHelper.pxFromDp(24.9f);
        float offsetUnitX = tlHelper.pxFromDp(16);
        for (int p = 0; p < mileStones.size(); p++) {
            // Resources decode as immutable bitmaps, so a mutable ARGB_8888 copy is needed to draw
            // text on it; a new copy is made for each milestone.
            Bitmap mutableBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                    R.drawable.map_icon_ms).copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(mutableBitmap);
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(R.color.greytext));
            // Paint text sizes are in pixels, unlike the offsets above, which are converted from
            // dp.
            paint.setTextSize(23);
            paint.setFakeBoldText(true);
            String textMS = Integer.toString(p + 1);
            Paint paint2 = new Paint();
            paint2.setColor(getResources().getColor(R.color.greytext));
            paint2.setTextSize(17);
            paint2.setFakeBoldText(true);
            float offsetX = offsetSmallX;
            // p counts from 0, so p below 9 covers the labels 1 to 9.
            if (p < 9) {
                offsetX = offsetSmall;
            }
            canvas.drawText(textMS, offsetX, offsetSmallY, paint);
            // The unit string is drawn as-is beneath the number, so any value other than "mile"
            // appears exactly as stored.
            canvas.drawText(unit, offsetUnitX, offsetUnitY, paint2);

            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(mutableBitmap);
            GPSData gpsData = mileStones.get(p);
            LatLng povPos = new LatLng(gpsData.gps_lat, gpsData.gps_long);
            googleMap.addMarker(new MarkerOptions()
                    .position(povPos)
                    .icon(bitmapDescriptor));
        }
    }

    /**
     * Walks the points adding each point's distance in the display unit and records a position
     * each time the whole-unit part of the sum rises.
     */
    public ArrayList<GPSData> getMileStoneArray() throws JSONException {
        ArrayList<GPSData> mileStones = new ArrayList<>();
        int len = ActivityService.gpsdata.size();
        double totalDistance = 0;
        int currentMileStone = 0;
        for (int i = 0; i < len; i++) {
            GPSData gpsData = ActivityService.gpsdata.get(i);
            Double distance = gpsData.distance;
            // In mile mode each step is scaled by APP.MILES_FACTOR; otherwise it is added
            // unchanged.
            totalDistance += unit.equalsIgnoreCase("mile") ? (distance * APP.MILES_FACTOR) : (distance);
            int wholeUnits = (int) totalDistance;
            // With sums 0.6, 1.2, 1.9 and 2.1 markers are placed at the second and fourth points;
            // a step that crosses several whole units at once adds one marker only.
            if (wholeUnits > currentMileStone) {
                // Only the position is kept; the other values are zeroed because markers need
                // nothing else.
                GPSData gpsData2 = new GPSData(gpsData.gps_lat, gpsData.gps_long, 0.0, 0L, 0.0);
                mileStones.add(gpsData2);
                currentMileStone = wholeUnits;
            }
        }
        return mileStones;
    }

    /**
     * Once the workout is stopped, back asks to delete it; in any other state back behaves as
     * usual.
     */
    @Override
    public void onBackPressed() {
        if (ActivityService.act_status == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.confirmdialog);
            builder.setTitle("Delete Activity");
            builder.setMessage("Are you sure you want to delete this activity?");
            builder.setPositiveButton("Delete",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            deleteActivity();
                        }
                    });
            builder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            builder.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Positions from the GPS updates registered in startLocationUpdateOnPermission are not used
     * here; the track and figures come from ActivityService fields.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * The remaining LocationListener callbacks are also empty, so provider changes have no effect
     * on this screen.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
}
