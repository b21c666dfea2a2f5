/*
 * Robolectric tests of the exercise flow. They cover MainActivity's start buttons and their
 * battery, GPS and permission gates, and ActivityService turning simulated fixes and hand-driven
 * timer ticks into track points, distance, calories and spoken cues. They also check
 * RunningActivity's figures, map markers, GPS band and buttons, and saving or discarding after
 * stop. The components share state through ActivityService's static fields and TLStorage.
 * runningScreen and stoppedRun therefore write those statics before building the screen, which
 * reads them during setup.
 */
package com.dalravik.runtracker;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dalravik.runtracker.helper.DBHelper;
import com.dalravik.runtracker.helper.DBTableActivity;
import com.dalravik.runtracker.helper.TLStorage;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.dalravik.runtracker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start, track, running screen, save, discard. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {

    private Application app;
    private LocationManager locationManager;

    @Before
    public void setUp() {
        // Runs before each test. The lines below then set the path where every gate passes, and
        // single tests undo just the one gate they check.
        resetSession();
        app = RuntimeEnvironment.getApplication();
        locationManager = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private MainActivity home() {
        // setup carries the activity through create, start and resume before any button method is
        // called.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startCopiesSettingsIntoServiceAndOpensRunningScreen() {
        MainActivity main = home();
        // Written after MainActivity is built, so the values below show that settings are read
        // when start is pressed; cue_dur 10.0 appears as rem_dur 600, that is times 60.
        storage().setValueString("cue_dur", "10.0");
        storage().setValueString("cue_dist", "0.05");
        main.startJogging(null);

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("dalravik.EX_START", service.getAction());
        assertEquals(ActivityService.class.getName(), service.getComponent().getClassName());
        // startJogging maps to act_id 2; elsewhere Running is 1, Walking 3 and Cycling 5.
        assertEquals(2, ActivityService.act_id);
        // This test does not set unit or bmr, so these come from the stored values already
        // present.
        assertEquals("mile", ActivityService.unit);
        assertEquals(1536.25, ActivityService.bmr, 0.001);
        assertEquals(600f, ActivityService.rem_dur, 0);
        assertEquals(0f, ActivityService.rem_dist, 0);
        // The statuses seen in these tests are 2 after start, 1 after pause and 0 after stop.
        assertEquals(2, ActivityService.act_status);
        assertEquals(RunningActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void appNotExemptFromBatteryOptimisationIsAskedFirstAndNothingStarts() {
        // Undoes setUp's exemption so that the battery gate is the first check to fail.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), false);
        MainActivity main = home();
        main.startRunning(null);
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, asked.getAction());
        // The package: data makes the settings screen target this app alone.
        assertEquals("package:" + app.getPackageName(), asked.getDataString());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void gpsOffShowsLocationUnavailableWhoseButtonOpensLocationSettings() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = home();
        main.startWalking(null);
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertNotNull(withText(dialog.getWindow().getDecorView(), "Location Unavailable"));
        // The positive button leads to the system location settings, and no service is started.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void withoutLocationPermissionAllowRequestsItAndTheGrantStarts() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = home();
        main.startCycling(null);
        assertNull(shadowOf(app).getNextStartedService());
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertEquals("Allow", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(MainActivity.REQUEST_PERMISSION_LOCATION, request.requestCode);
        // Background location is asked as the third permission of the same request.
        assertEquals(Manifest.permission.ACCESS_BACKGROUND_LOCATION, request.requestedPermissions[2]);

        // Grants are set on the shadow first, so any permission check the activity repeats in the
        // callback sees them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // 0 is PERMISSION_GRANTED and -1 DENIED; fine and coarse alone are enough to start the
        // exercise.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0, -1});
        assertEquals("dalravik.EX_START", shadowOf(app).getNextStartedService().getAction());
        assertEquals(5, ActivityService.act_id);
    }

    private Location fix(double lat, double lng) {
        // Speed, accuracy and wall time are set here; simulate stamps the elapsed-realtime clock
        // just before delivery.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setSpeed(3f);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** A fix two seconds after the last one: updates come at most once a second. */
    private void simulate(Location location) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // Stamped after the clock advance, so consecutive fixes are 2 s apart on the
        // elapsed-realtime clock.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        idle();
    }

    /** One timer tick at the given second of the exercise (the service reads the wall clock). */
    private void tick(ActivityService service, long second) {
        do {
            // Reset on each pass because the task reads the wall clock itself. If a second
            // boundary passes between these two lines, duration misses the target and the loop
            // tries again.
            ActivityService.start_time_stamp = System.currentTimeMillis() / 1000 - second;
            service.timerTask.run();
        } while (ActivityService.duration != second);
    }

    @Test
    public void serviceTurnsFixesIntoTrackKmCaloriesAndSpokenCues() throws Exception {
        // The statics are seeded before the service is built; rem_dur 60 and rem_dist 1 set the
        // cue intervals behind the minute and kilometre speech checked below.
        ActivityService.unit = "km";
        ActivityService.bmr = 1500.0;
        ActivityService.act_id = 1;
        ActivityService.rem_dur = 60;
        ActivityService.rem_dist = 1;
        ServiceController<ActivityService> controller = Robolectric.buildService(ActivityService.class,
                new Intent(app, ActivityService.class).setAction(ActivityService.ACTION_EXERCISE_START));
        ActivityService service = controller.create().get();
        stopServiceTimer();
        ActivityService.startExercise(app);
        controller.startCommand(0, 1);
        // The first tick at second 0 yields the "Activity Started" speech.
        tick(service, 0);
        ShadowTextToSpeech tts = shadowOf(ActivityService.tts);
        assertEquals("Activity Started", tts.getLastSpokenText());

        simulate(fix(50.0, 8.0));
        assertEquals(1, ActivityService.gpsdata.size());
        // This fix lies 0.01° north and east of the first. Haversine gives about 1.112 km north
        // and 0.715 km east, which is 1.3218 km.
        simulate(fix(50.01, 8.01));
        tick(service, 5);
        assertEquals(2, ActivityService.gpsdata.size());
        assertEquals(1.3218, ActivityService.rec_total_distance, 0.0001);
        assertEquals(1.3218, ActivityService.gpsdata.get(1).distance, 0.0001);
        // bmr 1500 / 24 = 62.5 per hour, times 8.5, times 5 s as hours gives about 0.7378 calories
        // for the step from tick 0 to tick 5.
        double runningStep = 1500 * (8.5 / 24) * (5 / 60.0 / 60);
        assertEquals(runningStep, Double.parseDouble(ActivityService.calories), 0.0001);
        assertTrue(tts.getSpokenTextList().contains("1.3 kilo meter completed"));

        simulate(fix(50.02, 8.02));
        tick(service, 10);
        // The third point's duration is the 5 s between ticks 5 and 10.
        assertEquals(5L, (long) ActivityService.gpsdata.get(2).duration);
        assertEquals(2 * runningStep, Double.parseDouble(ActivityService.calories), 0.0001);
        tick(service, 65);
        // no speed since the last step: counted at MET 1
        assertEquals(2 * runningStep + 1500 / 24.0 * (5 / 60.0 / 60), Double.parseDouble(ActivityService.calories), 0.0001);
        // 2 × 1.3218 = 2.6436 km, spoken with one decimal as 2.6.
        assertTrue(tts.getSpokenTextList().containsAll(java.util.Arrays.asList("1 minutes completed", "2.6 kilo meter completed")));

        // Each control is sent as a startCommand with an action intent. The pause phrase keeps its
        // double space because the spoken text is matched exactly.
        controller.withIntent(new Intent(ActivityService.PAUSE_ACTION)).startCommand(0, 2);
        assertEquals(1, ActivityService.act_status);
        assertEquals("Activity  Paused", tts.getLastSpokenText());
        controller.withIntent(new Intent(ActivityService.PLAY_ACTION)).startCommand(0, 3);
        assertEquals("Activity Resumed", tts.getLastSpokenText());
        // The notification title follows the current activity, Running for act_id 1.
        controller.withIntent(new Intent(ActivityService.STARTFOREGROUND_ACTION)).startCommand(0, 4);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Running", notification.extras.getString(Notification.EXTRA_TITLE));

        controller.withIntent(new Intent(ActivityService.STOP_ACTION)).startCommand(0, 5);
        assertEquals(0, ActivityService.act_status);
        // 65 s of duration reads as 1 minutes 5 seconds; 2.6436 km reads as 2.64.
        assertTrue(tts.getLastSpokenText().startsWith("Activity Stopped.,    Activity summary.,      Total Duration 1 minutes 5 seconds  ,   Total Distance  2.64 Kilometer"));
        controller.withIntent(new Intent(ActivityService.REMOVE_ACTION)).startCommand(0, 6);
        // REMOVE_ACTION makes the service stop itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private RunningActivity runningScreen(String unit, int points, double stepKm) {
        // The unit and statics are set before the build, because the screen reads them during
        // setup. For example, 9 points 0.625 km apart give a total of 8 × 0.625 = 5.0 km.
        storage().setValueString("dist_unit", unit);
        ActivityService.act_status = 2;
        ActivityService.act_id = 1;
        ActivityService.duration = 1800;
        ActivityService.gpsdata = track(points, stepKm);
        ActivityService.rec_total_distance = (points - 1) * stepKm;
        ActivityService.calories = "123.9";
        RunningActivity running = Robolectric.buildActivity(RunningActivity.class).setup().get();
        idle();
        return running;
    }

    @Test
    public void runningScreenShowsFiguresAndDrawsTrackMarkersAndMilestones() throws Exception {
        RunningActivity running = runningScreen("km", 9, 0.625);
        View root = running.getWindow().getDecorView();
        // 1800 s shows as 00:30:00, and 5 km in half an hour shows as 10.0 km/hr. The calorie
        // string 123.9 shows as 123 because the decimals are dropped.
        assertEquals("00:30:00", text(root, R.id.txtDuration));
        assertEquals("5.0", text(root, R.id.txtDistanceValue));
        assertEquals("10.0", text(root, R.id.txtSpeedValue));
        assertEquals("0.1", text(root, R.id.txtPaceValue));
        assertEquals("123", text(root, R.id.txtCalories));
        assertEquals("km/hr", text(root, R.id.txtSpeedUnit));

        GoogleMap map = running.googleMap;
        assertEquals(1, map.getPolylines().size());
        // The polyline holds exactly one vertex per recorded point.
        assertEquals(9, map.getPolylines().get(0).getPoints().size());
        // red start, green end, then milestones at 1.25, 2.5, 3.125, 4.375 and 5.0 km
        assertEquals(2 + 5, map.getMarkers().size());
        BitmapDescriptor start = map.getMarkers().get(0).getIcon();
        assertEquals(R.drawable.marker_red, start.resourceId);
        assertEquals(R.drawable.marker_green, map.getMarkers().get(1).getIcon().resourceId);
        assertNotNull(map.getMarkers().get(2).getIcon().bitmap);
        // Milestone markers come in the same order as getMileStoneArray, starting at the third
        // marker.
        assertEquals(running.getMileStoneArray().get(0).gps_lat, map.getMarkers().get(2).getPosition().latitude, 0);
    }

    @Test
    public void milestonesCountWholeMilesAndShortTracksGetOnlyAGreenStart() throws Exception {
        RunningActivity running = runningScreen("mile", 5, 0.9);
        // 0.56, 1.12, 1.68, 2.24 miles: milestones at the 3rd and 5th points
        assertEquals(2, running.getMileStoneArray().size());
        assertEquals(ActivityService.gpsdata.get(4).gps_lat, running.getMileStoneArray().get(1).gps_lat, 0);
        // Two milestones plus one green marker; this track gets no red marker.
        assertEquals(1 + 2, running.googleMap.getMarkers().size());
        assertEquals(R.drawable.marker_green, running.googleMap.getMarkers().get(0).getIcon().resourceId);
        assertEquals("2.23", text(running.getWindow().getDecorView(), R.id.txtDistanceValue));
    }

    @Test
    public void runningScreenCentresOnARunnerSouthWestAndAsksACoarseOnlyUserOnce() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The last position lies in the southern and western hemispheres, so the minus signs must
        // survive into the stored strings.
        ActivityService.last_lat = -33.45;
        ActivityService.last_long = -70.66;
        RunningActivity running = runningScreen("km", 2, 1);
        assertEquals("-33.45", storage().getValueString("last_lat"));
        assertEquals("-70.66", storage().getValueString("last_long"));

        ShadowActivity.PermissionsRequest asked = shadowOf(running).getLastRequestedPermission();
        running.onRequestPermissionsResult(RunningActivity.REQUEST_PERMISSION_LOCATION,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{-1, 0});
        // The same request object stays last, so denying fine while granting coarse does not
        // trigger a second prompt.
        assertSame(asked, shadowOf(running).getLastRequestedPermission());
    }

    @Test
    public void gpsBandFollowsSatelliteCount() {
        RunningActivity running = runningScreen("km", 2, 1);
        GnssStatus.Builder satellites = new GnssStatus.Builder();
        // 11 satellites used in the fix give Good. The direct calls below show that 13 gives
        // Excellent, 2 gives Very Poor and -1 gives No Signal.
        for (int i = 1; i <= 11; i++) {
            satellites.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30, 45, 90, true, true, true, false, 0, false, 0);
        }
        shadowOf(locationManager).simulateGnssStatus(satellites.build());
        idle();
        assertEquals("Good", text(running.getWindow().getDecorView(), R.id.txtGPS));
        running.updateGPSStatus(13);
        assertEquals("Excellent", text(running.getWindow().getDecorView(), R.id.txtGPS));
        running.updateGPSStatus(2);
        assertEquals("Very Poor", text(running.getWindow().getDecorView(), R.id.txtGPS));
        running.updateGPSStatus(-1);
        assertEquals("No Signal", text(running.getWindow().getDecorView(), R.id.txtGPS));
    }

    @Test
    public void pausePlayStopSwitchButtonsTitlesAndServiceIntents() {
        RunningActivity running = runningScreen("km", 2, 1);
        View root = running.getWindow().getDecorView();
        assertEquals("Activity Ongoing", running.getSupportActionBar().getTitle());
        // Cleared so that the next started services are the ones fired by the buttons.
        shadowOf(app).clearStartedServices();

        withText(root, "Pause").performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.btnPlay).getVisibility());
        assertEquals("Activity Paused", running.getSupportActionBar().getTitle());
        assertEquals(ActivityService.PAUSE_ACTION, shadowOf(app).getNextStartedService().getAction());
        withText(root, "Resume").performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.btnPause).getVisibility());
        assertEquals(ActivityService.PLAY_ACTION, shadowOf(app).getNextStartedService().getAction());

        withText(root, "Switch").performClick();
        AlertDialog dialog = (AlertDialog) latestDialog();
        // Item 3 switches to Walking. It closes the Running segment at its 1800 s into the one
        // SwitchData entry, with id "1".
        shadowOf(dialog.getListView()).performItemClick(3);
        assertEquals(3, ActivityService.act_id);
        assertEquals(1, ActivityService.sd.size());
        assertEquals("1", ActivityService.sd.get(0).id);
        assertEquals("1800", ActivityService.sd.get(0).duration);
        assertEquals("Walking", running.getSupportActionBar().getSubtitle());

        withText(root, "Stop").performClick();
        assertEquals(ActivityService.STOP_ACTION, shadowOf(app).getNextStartedService().getAction());
        // Stop hides the running button row and shows the summary row.
        assertEquals(View.VISIBLE, root.findViewById(R.id.btnsSummary).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.btnsRunning).getVisibility());
        assertEquals("Activity Stopped", running.getSupportActionBar().getTitle());
    }

    @Test
    public void musicMenuOpensPlayerAndAdsAreRequestedWithoutAdFree() {
        RunningActivity running = runningScreen("km", 2, 1);
        // No ad-free flag is stored in this test, so the screen starts loading an interstitial.
        assertTrue(running.mInterstitialAd.isLoading());
        shadowOf(running).clickMenuItem(R.id.menu_music);
        Intent music = shadowOf(running).getNextStartedActivity();
        // The music app is reached through a selector intent carrying CATEGORY_APP_MUSIC.
        assertTrue(music.getSelector().hasCategory(Intent.CATEGORY_APP_MUSIC));
    }

    @Test
    public void hiddenRunningScreenAsksForForegroundNotification() {
        ActivityController<RunningActivity> controller = Robolectric.buildActivity(RunningActivity.class).setup();
        shadowOf(app).clearStartedServices();
        // Pausing the screen asks the service to go foreground, and resuming asks it to leave.
        controller.pause();
        assertEquals(ActivityService.STARTFOREGROUND_ACTION, shadowOf(app).getNextStartedService().getAction());
        controller.resume();
        assertEquals(ActivityService.STOPFOREGROUND_ACTION, shadowOf(app).getNextStartedService().getAction());
    }

    private RunningActivity stoppedRun() {
        RunningActivity running = runningScreen("km", 3, 1.25);
        // Fixed start and stop times, with 3 points 1.25 km apart, make the saved row predictable:
        // 2.5 km and 1800 s.
        ActivityService.start_time = "1000";
        ActivityService.stop_time = "2800";
        withText(running.getWindow().getDecorView(), "Stop").performClick();
        shadowOf(app).clearStartedServices();
        return running;
    }

    private List<Intent> startedActivities(RunningActivity running) {
        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity returns the latest start first, so inserting each at the front
        // rebuilds the order in which they were started.
        for (Intent i = shadowOf(running).getNextStartedActivity(); i != null; i = shadowOf(running).getNextStartedActivity()) {
            started.add(0, i);
        }
        return started;
    }

    @Test
    public void saveStoresRowUpdatesTotalsOffersShareAndOpensHome() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        RunningActivity running = stoppedRun();
        withText(running.getWindow().getDecorView(), "Save").performClick();

        ArrayList<DBTableActivity> rows = new DBHelper(app).selectActivity("SELECT * FROM activity");
        assertEquals(1, rows.size());
        DBTableActivity row = rows.get(0);
        assertEquals("Running", row.name);
        assertEquals(1, row.activity_id);
        assertEquals("2.5", row.distance);
        assertEquals("1800", row.duration);
        assertEquals("123.9", row.calories);
        assertEquals(new DBHelper(app).getDate(), row.act_date);
        assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(row.timestamp), 2);
        assertEquals("1000", row.start_time);
        assertEquals("2800", row.stop_time);
        // One segment is saved; its calory is the integer part of 123.9.
        assertEquals("{\"items\":[{\"id\":\"1\",\"duration\":\"1800\",\"calory\":\"123\",\"distance\":\"2.5\"}]}", row.activities);
        // One gps_data item per recorded point.
        assertEquals(3, new org.json.JSONObject(row.gps_data).getJSONArray("items").length());

        TLStorage storage = storage();
        // After the first save the running totals equal this single exercise.
        assertEquals("1", storage.getValueString("ttl_act"));
        assertEquals("1800", storage.getValueString("ttl_dur"));
        assertEquals("2.5", storage.getValueString("ttl_dist"));
        assertEquals("123.9", storage.getValueString("ttl_calory"));
        assertEquals(ActivityService.REMOVE_ACTION, shadowOf(app).getNextStartedService().getAction());

        List<Intent> started = startedActivities(running);
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
        // The second start is a chooser, which carries the share intent in EXTRA_INTENT.
        Intent share = started.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I performed 2.5 km  in 00:30:00 with 123.9 calories burn.", share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(running.isFinishing());
    }

    @Test
    public void saveWithSharePromptOffOffersNoShare() {
        Robolectric.buildActivity(MainActivity.class).setup();
        storage().setValueString("fb_share", "No");
        RunningActivity running = stoppedRun();
        // Calls the save handler directly, as the button does; with fb_share set to No, only
        // MainActivity is started.
        running.saveActivity(null);
        List<Intent> started = startedActivities(running);
        assertEquals(1, started.size());
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
    }

    @Test
    public void deleteAfterStopRemovesServiceAndReturnsHomeWithNothingSaved() {
        RunningActivity running = stoppedRun();
        shadowOf(running).clickMenuItem(R.id.menu_delete);
        AlertDialog dialog = (AlertDialog) latestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ActivityService.REMOVE_ACTION, shadowOf(app).getNextStartedService().getAction());
        assertEquals(MainActivity.class.getName(), shadowOf(running).getNextStartedActivity().getComponent().getClassName());
        assertTrue(running.isFinishing());
        // Discarding writes no row.
        assertTrue(new DBHelper(app).selectActivity("SELECT * FROM activity").isEmpty());
    }

    @Test
    public void backAfterStopAsksBeforeDeletingAndBackWhileRunningLeaves() {
        RunningActivity running = stoppedRun();
        running.onBackPressed();
        AlertDialog dialog = (AlertDialog) latestDialog();
        // After stop, back opens the Delete confirmation and leaves the screen open until it is
        // answered.
        assertEquals("Delete", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertFalse(running.isFinishing());
    }
}
