/*
 * Exercises the launch path and the home screen. The tests cover the splash hand-off, the defaults
 * written on first run and the lifetime totals. They also cover the redirect when an exercise is
 * already under way, the per-day chart tabs, each drawer item, score sharing behind a storage
 * permission, and the topic subscriptions logged at start. Each test starts from resetSession.
 * home() builds MainActivity and lets queued work run before the checks read views, stored values
 * or started intents.
 */
package com.dalravik.runtracker;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.dalravik.runtracker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Launch, charts, drawer, share score, topics. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Application app;

    @Before
    public void setUp() {
        resetSession();
        // Kept for the permission grant and activity-resolution settings, which act on the
        // application's shadow.
        app = RuntimeEnvironment.getApplication();
    }

    private MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    @Test
    public void splashOpensHomeAfterOneSecond() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Right after setup, nothing has been started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Real time passes here, so the splash's one-second delay is overrun by half a second
        // before the check.
        Thread.sleep(1500);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeStoresDefaultsAndShowsLifetimeTotals() {
        storage().setValueString("ttl_dur", "3725");
        storage().setValueString("ttl_dist", "10.0");
        storage().setValueString("ttl_calory", "456.7");
        storage().setValueString("ttl_act", "3");
        View root = home().getWindow().getDecorView();
        assertEquals("mile", storage().getValueString("dist_unit"));
        assertEquals("1.0", storage().getValueString("cue_dist"));
        assertEquals("5.0", storage().getValueString("cue_dur"));
        // 1536.25 is 10 * 65 + 6.25 * 165 - 5 * 30 + 5. This is the male formula checked in the
        // profile tests, with weight 65, height 165 and age 30.
        assertEquals("1536.25", storage().getValueString("bmr"));
        assertEquals("Yes", storage().getValueString("fb_share"));
        assertEquals("01:02:05", text(root, R.id.txtDuration));
        // 10.0 km times 0.6214 is 6.214, shown to two places.
        assertEquals("6.21", text(root, R.id.txtDistanceValue));
        assertEquals("mile", text(root, R.id.txtDistanceUnit));
        // 456.7 shows as 456.
        assertEquals("456", text(root, R.id.txtCalories));
        assertEquals("3", text(root, R.id.txtActivities));
    }

    @Test
    public void firstLaunchStartsWithZeroTotalsAndKeptSettingsStay() {
        storage().setValueString("dist_unit", "km");
        View root = home().getWindow().getDecorView();
        // An already stored unit is not overwritten by the defaults.
        assertEquals("km", storage().getValueString("dist_unit"));
        // Missing totals are stored as zero.
        assertEquals("0", storage().getValueString("ttl_act"));
        assertEquals("00:00:00", text(root, R.id.txtDuration));
        assertEquals("0.0", text(root, R.id.txtDistanceValue));
        assertEquals("km", text(root, R.id.txtDistanceUnit));
    }

    @Test
    public void exerciseUnderWayHandsOverToRunningScreen() {
        // The static status is set before the build, so onCreate sees an exercise under way.
        ActivityService.act_status = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(RunningActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Home finishes itself after handing over.
        assertTrue(main.isFinishing());
    }

    /**
     * Reads the y values of the chart's first data set in entry order.
     */
    private List<Float> values(LineChart chart) {
        List<Float> values = new ArrayList<>();
        LineDataSet set = chart.getData().getDataSets().get(0);
        for (Entry entry : set.getEntries()) {
            values.add(entry.getVal());
        }
        return values;
    }

    @Test
    public void chartTabsShowCaloriesDistanceAndMinutesPerDay() {
        insertActivity(1, "Running", "2026-12-03", 1764800000L, "5.0", "1200", "70.5");
        insertActivity(1, "Running", "2026-12-01", 1764600000L, "2.0", "600", "100.25");
        insertActivity(3, "Walking", "2026-12-01", 1764610000L, "1.0", "300", "50.5");
        MainActivity main = home();
        LineChart chart = main.findViewById(R.id.chart);
        // Days are grouped and ordered by date and labelled by day and short month.
        assertEquals(List.of("1 Dec", "3 Dec"), chart.getData().getXVals());
        // 1 Dec sums 100.25 + 50.5 = 150.75.
        assertEquals(List.of(150.75f, 70.5f), values(chart));
        assertEquals("Calories Burn", chart.getData().getDataSets().get(0).getLabel());

        main.findViewById(R.id.txtDistanceGraph).performClick();
        // In miles, 3.0 km is 1.86 and 5.0 km is 3.1.
        assertEquals(List.of(1.86f, 3.1f), values(chart));
        assertEquals("Distance Covered", chart.getData().getDataSets().get(0).getLabel());
        storage().setValueString("dist_unit", "km");
        // init runs again so the km setting just stored takes effect before the graph is redrawn.
        main.init();
        main.showDistanceGraph(null);
        assertEquals(List.of(3.0f, 5.0f), values(chart));

        main.findViewById(R.id.txtDurationGraph).performClick();
        // Durations are summed per day and shown in minutes: 600 + 300 s = 15 and 1200 s = 20.
        assertEquals(List.of(15f, 20f), values(chart));
        assertEquals("Duration in minutes", chart.getData().getDataSets().get(0).getLabel());
    }

    private void tapDrawer(MainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Calls the listener directly with the menu item, skipping the drawer's open and close.
        main.onNavigationItemSelected(nav.getMenu().findItem(id));
    }

    @Test
    public void drawerOpensScreensSharesRatesAndExits() {
        MainActivity main = home();
        int[] items = {R.id.nav_history, R.id.nav_profile, R.id.nav_subscription, R.id.nav_setting};
        Class<?>[] screens = {HistoryActivity.class, ProfileActivity.class, SubscriptionActivity.class, SettingActivity.class};
        // items and screens pair by index, and each tap must start the matching screen.
        for (int i = 0; i < items.length; i++) {
            tapDrawer(main, items[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        tapDrawer(main, R.id.nav_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text ends with the store web link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://play.google.com/store/apps/details?id=com.dalravik.runtracker"));

        // with no store app the store link opens nothing, so the web store page is opened
        shadowOf(app).checkActivities(true);
        Uri store = Uri.parse("http://play.google.com/store/apps/details?id=com.dalravik.runtracker");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser for ACTION_VIEW on the web link, so that intent resolves while
        // checkActivities is on.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, store), browser);
        tapDrawer(main, R.id.nav_rate);
        // The started intent carries the web link.
        assertEquals(store, shadowOf(main).getNextStartedActivity().getData());

        tapDrawer(main, R.id.nav_exit);
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareScoreAsksForStorageThenSharesTheCardImage() {
        storage().setValueString("ttl_dur", "3725");
        storage().setValueString("ttl_dist", "10.0");
        storage().setValueString("ttl_calory", "456.7");
        MainActivity main = home();
        View button = withText(main.getWindow().getDecorView(), "Share Score");
        button.performClick();
        // With the permission not yet granted, the tap only asks for it under
        // REQUEST_PERMISSION_SHARE.
        assertEquals(MainActivity.REQUEST_PERMISSION_SHARE, shadowOf(main).getLastRequestedPermission().requestCode);
        // Clears anything queued so far, so the next started activity read below is the chooser.
        shadowOf(main).clearNextStartedActivities();

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED.
        main.onRequestPermissionsResult(MainActivity.REQUEST_PERMISSION_SHARE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        File image = new File(Environment.getExternalStorageDirectory(), "Screenshots/runtracker_score.jpg");
        // The card is saved as a non-empty file under Screenshots in external storage.
        assertTrue(image.length() > 0);
        // The watermark is hidden once the image has been taken.
        assertEquals(View.GONE, main.findViewById(R.id.watermark).getVisibility());

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text uses the same figures as the home card: 6.21 mile, 01:02:05 and 456.
        assertEquals("I have run 6.21 mile in duration 01:02:05 and burned 456 calories with Run Tracker App.", share.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared as a content URI from the app's file provider, not as a file path.
        assertEquals("content://com.dalravik.runtracker.fileprovider/screenshots/runtracker_score.jpg", uri.toString());
    }

    @Test
    public void homeSubscribesToPackageAndGlobalTopics() {
        home();
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SUBSCRIPTION")) {
            logged.add(item.msg);
        }
        // Both subscriptions succeed and log in this order, package name first.
        assertEquals(List.of("Subscribe Success com.dalravik.runtracker", "Subscribe Success global"), logged);
    }
}
