/*
 * Tracks one exercise session as an Android service. A one-second timer recomputes elapsed seconds
 * while act_status is 2. On every fifth second it turns the latest accepted GPS fix into a
 * distance segment, adds calories and speaks due reminders. Location callbacks only update
 * last_lat and last_long and collect speeds; recordLastDistance is what records segments. Session
 * state lives in public static fields shared with other classes, which startExercise resets for a
 * new session. Intents to onStartCommand pause, resume, stop or remove the service, and the
 * collected data is exposed as JSON strings.
 */
package com.dalravik.runtracker;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import appconfig.APP;

import com.dalravik.runtracker.helper.GPSData;
import com.dalravik.runtracker.helper.SwitchData;
import com.dalravik.runtracker.helper.TLDistanceCalculator;
import com.dalravik.runtracker.helper.TLStorage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LocationListener to receive fixes and TextToSpeech.OnInitListener only to satisfy the
 * engine constructor, since onInit does nothing.
 */
public class ActivityService extends Service implements LocationListener, TextToSpeech.OnInitListener {
    //Start Activity From Other Classes - Action Call
    public static final String ACTION_EXERCISE_START = "dalravik.EX_START";

    //Stop Activity From Other Classes - Action Call
    private static final String ACTION_EXERCISE_STOP = "dalravik.EX_STOP";

    //Other Vars
    public static Context mContext;
    /**
     * Seconds already charged for calories, advanced by 5 per calculateCalory call. With
     * duration_met_last it gives each call's step: the first call sees 0 - 0 = 0, and later calls
     * see 5.
     */
    public static long duration_met = 0;
    public static long duration_met_last = 0;
    /**
     * When 1, the timer sends BROADCAST_ACTION every active second.
     */
    public static int ui_status      = 0;
    /**
     * Kept as a string and accumulated by parsing, adding and formatting again in calculateCalory.
     */
    public static String calories = "0";
    /**
     * Indexes both mets and APP.ACT_NAMES, so it must stay within both arrays.
     */
    public static int act_id = 0;
    public static int act_status = 0; //0:Inactive, 1-Pause, 2-Active
    /*
These equavlent Mets Type
0 - Walking Slow
1 - Running Fast
2 - Jogging
3 - Cycling Fast
4 - Elliptical Machine
5 - Stair Climbing
6 - Swimming
7 - Water Walking
     */
    public static float[] mets = {(float) 1,  //Walking
            (float) 8.5, //Running Fast
            (float) 7,  //Jogging
            (float)3.8, //Cycling Fast
            (float)6, //Elliptical Machine
            (float)4.18, //Stair Climbing
            (float)8, //Swimming
            (float)9.8 //Water Walking
    };
    /**
     * Matched by equals in onStartCommand; MAIN_ACTION is set on the notification's tap intent.
     */
    public static String STARTFOREGROUND_ACTION = "dalravik.startforeground";
    public static String STOPFOREGROUND_ACTION= "dalravik.stopforeground";
    public static String PAUSE_ACTION= "dalravik.pause";
    public static String MAIN_ACTION= "dalravik.main";
    public static String PLAY_ACTION= "dalravik.play";
    public static String STOP_ACTION= "dalravik.stop";
    public static String REMOVE_ACTION = "dalravik.remove";
    /**
     * Notification id passed to startForeground.
     */
    public static int FOREGROUND_SERVICE = 101;
    /**
     * Created in onCreate and shut down by REMOVE_ACTION or onDestroy.
     */
    public static TextToSpeech tts;
    public static String speak_status;
    public static LocationManager lm;
    public static Double bmr;
    public static Double wt_lbs;
    public static double last_lat;
    public static double last_long;
    /**
     * Points appended by recordLastDistance, in order.
     */
    public static ArrayList<GPSData> gpsdata = new ArrayList<>();
    public static float rec_last_distance = 0;
    /**
     * Value of duration at the last recorded point, subtracted to get each segment's seconds.
     */
    public static long rec_last_duration = 0;
    /**
     * Sum of segment distances in kilometres, converted to miles only when spoken or displayed.
     */
    public static double rec_total_distance  = 0;
    public static String unit;
    /**
     * Coordinates of the last recorded point. A latitude of 0 means no point has been recorded
     * yet.
     */
    public static double rec_last_lat;
    public static double rec_last_long  = 0;
    /**
     * Whole seconds since start_time_stamp, recomputed by the timer on each active tick.
     */
    public static long duration;
    /**
     * One entry per activity switch, written by switchActivity.
     */
    public static ArrayList<SwitchData> sd = new ArrayList<>();

    /**
     * Resets per-session state and marks the session active; it does not start the service. The
     * next reminder thresholds copy rem_dist and rem_dur, so those must be set before this call.
     * The cached bmr is not reset.
     */
    public static void startExercise(Context c) { //Start From Other Classes
        mContext    = c;
        rec_last_lat    = 0;
        rec_last_long    = 0;
        rec_last_distance    = 0;
        send_index   = -1;
        calories = "0";
        duration_met = 0;
        duration_met_last =0;
        intent_broad = new Intent(BROADCAST_ACTION);
        duration = 0;
        // Epoch seconds. The timer measures duration from here.
        start_time_stamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        act_status = 2;
        gpsdata = new ArrayList<>();
        sd  = new ArrayList<>();
        speeds = new ArrayList<>();
        last_lat = 0;
        last_long = 0;
        rec_total_distance  = 0;
        start_time = getTimestamp();
        // stop_time equals start_time until STOP_ACTION sets it.
        stop_time = start_time;
        rem_dist_next   = rem_dist;
        rem_dur_next    = rem_dur;
    }

    /**
     * Speeds in m/s gathered between calorie steps; calculateCalory clears them after averaging.
     */
    public static ArrayList<Float> speeds =  new ArrayList<>();
    /**
     * Distance interval in the user's unit, because playReminder compares it with km or miles
     * depending on unit.
     */
    public static float rem_dist = 0; //Reminder Distance
    public static float rem_dur = 0; //Reminder Duration - Sec
    public static float rem_dist_next = 0; //Reminder Distance
    public static float rem_dur_next = 0; //Reminder Duration - Sec
    /**
     * Each action is tested independently against the intent's action. A null intent, as on a
     * sticky restart, only returns START_STICKY.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null )return START_STICKY;
        // runForeground does nothing while act_status is 0.
        if (intent.getAction().equals(STARTFOREGROUND_ACTION)) runForeground();
        if (intent.getAction().equals(STOPFOREGROUND_ACTION)) {
            stopForeground(true);
        }
        if (intent.getAction().equals(PAUSE_ACTION)) {
            act_status = 1;
            speakNow("Activity  Paused");
        }
        if (intent.getAction().equals(ACTION_EXERCISE_START)) { //Start Service
            act_status = 2;
            speakNow("Activity Started");
            Log.e("Status","Activity Started");
        }
        if (intent.getAction().equals(STOP_ACTION)) {
            act_status = 0;
            // Records the final segment before the summary reads rec_total_distance.
            recordLastDistance();
            // unit must be non-null here. Miles are km / 1.60934, cut to two places: 3.2187 km
            // gives 2.0000124, spoken as 2.0 Mile. Calories are spoken as a whole number with the
            // fraction dropped.
            speakNow("Activity Stopped.,    Activity summary.," +
                    "      Total Duration " + getTimeSpeech() + " ,   Total Distance  " +
                    (unit.equalsIgnoreCase("Km") ? Double.toString(setRound(rec_total_distance, 2)) + " Kilometer" :
                            Double.toString(setRound(rec_total_distance / 1.60934, 2)) + " Mile") + " ,     Calories Burnt " +
                    String.valueOf((int) Float.parseFloat(calories)));
            stop_time = getTimestamp();
        }
        if (intent.getAction().equals(PLAY_ACTION)) {
            act_status = 2;
            speakNow("Activity Resumed");
        }
        if (intent.getAction().equals(REMOVE_ACTION)) {
            // Cancels the shared timer. If mTimer is already null, the resulting exception is
            // printed and ignored.
            try {mTimer.cancel();mTimer.purge(); mTimer = null;} catch (Exception e) {e.printStackTrace();}
            if (tts !=null ) {
                tts.stop();
                tts.shutdown();
                Log.d("TextToSpeech", "TTS Destroyed in DistanceActivity");
            }
            // stopSelf leads to onDestroy, which also removes location updates.
            stopSelf();
        }
        return START_STICKY;
    }
    /**
     * Static, so onCreate of a new instance can cancel a timer left from an earlier one.
     */
    private static Timer mTimer  = null;
    private static SharedPreferences pref;
    private static SharedPreferences.Editor editor;
    private static final int PRIVATE_MODE = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // speakNow reads the "voice" key from these preferences, so pref must be set before any
        // speech.
        pref = getSharedPreferences(APP.PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
        gpsdata  = new ArrayList<>();
        Log.e("On Create Service","init Timer");
        // On a first creation mTimer is null, and the exception is caught and printed.
        try {mTimer.cancel();mTimer.purge(); mTimer = null;} catch (Exception e) {e.printStackTrace();}
        mTimer  = new Timer();
        // timerTask is an instance-field initializer, so it exists before onCreate runs. It fires
        // at once and then every NOTIFY_INTERVAL ms.
        mTimer.schedule(timerTask, 0, NOTIFY_INTERVAL);
        // Engine start is asynchronous, and onInit ignores the result.
        tts = new TextToSpeech(this, this);
        lm = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Without a LocationManager or either location permission it returns here. The timer and
        // speech still run, but no fixes arrive.
        if(lm == null || ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)))return;
        // Asks for GPS fixes at most every 1000 ms and after at least 1 m of movement.
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, this);
    }
    public void onDestroy() {
        Log.d("Service","onDestroy");
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        if (lm != null) lm.removeUpdates(this);
        if (mTimer != null) mTimer.cancel();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public synchronized void onLocationChanged(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        Log.e("GPS Location","Latitude: " + Double.toString(latitude) + ", Longitude: " + Double.toString(longitude));
        if (location.hasSpeed())  speeds.add(location.getSpeed());
        if (last_lat !=0) {
            if (location.hasSpeed()) {
                if (location.getSpeed() >= 0.5 && location.getAccuracy() <=15) { //~1.12 MPH
                    last_lat  = latitude;
                    last_long  = longitude;
                }
            }
        }
        else {
            last_lat  = latitude;
            last_long  = longitude;
            // Records the starting point immediately, with zero distance.
            recordLastDistance();
        }
    }

    private String getDateTime() {
        // Formats the current local time as bracketed year/month/day and hour:minute:second.
        return new SimpleDateFormat("[yyyy/MM/dd - HH:mm:ss]").format(new Date());
    }

    @Override
    public void onInit(int status) {
    }


    @Override
    public void onProviderEnabled(String s) {
    }
    @Override
    public void onProviderDisabled(String s) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
    /**
     * The broadcast carries no extras, so receivers read the static fields.
     */
    public static final String BROADCAST_ACTION = "dalravik.ACTIVITYBROADCAST";
    //Timer Code here - Within onCreate Service - TimerStart
    public static long start_time_stamp;
    public static final long NOTIFY_INTERVAL = 1000;
    private static Intent intent_broad;
    private Handler mHandler = new Handler();
    int gpscount = 0;
    /**
     * Runs on the Timer's own thread. The five-second work runs on ticks where the whole-second
     * count is a multiple of 5, including the first tick, at duration 0.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
        if (act_status == 2) {
            duration = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - start_time_stamp;
            if (duration % 5 == 0) { //Every 5 Seconds
                recordLastDistance();
                calculateCalory();
                playReminder();
            }
            if (ui_status == 1) {
                // Recreated when startExercise has not run since the class was loaded.
                if (intent_broad == null) intent_broad = new Intent(BROADCAST_ACTION);
                try {
                    // Any failure to send is ignored, and the tick continues.
                    sendBroadcast(intent_broad);
                } catch (Exception e) {}
            }
            Log.e("ACT DATA", "Duration: " + duration + ", Duration Met:" + duration_met + "Distance KM:"+rec_total_distance + ", Calory:" + calories);
        }
        }
    };

    /**
     * Turns the current accepted position into a GPSData segment. Each segment stores the point,
     * the kilometres from the previous point, the seconds since it, and the running calorie total.
     */
    public synchronized void recordLastDistance() {
        Log.e("Location Record Status","Last:" + last_lat + "," + last_long + " Rec Last: " + rec_last_lat + "," + rec_last_long);
        // Skips when there is no fix yet, or when the latitude or the longitude alone equals the
        // recorded one.
        if (last_lat == 0 || last_lat == rec_last_lat || last_long == rec_last_long)return;
        if (rec_last_lat ==0) { //First GPS Setter
            GPSData gd  = new GPSData(last_lat,last_long,0,0,0);
            gpsdata.add(gd);
            rec_last_lat  = last_lat;
            rec_last_long  = last_long;
            rec_last_duration = duration;
        }
        else {
            // The result is added to rec_total_distance and treated as kilometres.
            double distance = TLDistanceCalculator.distance(last_lat,last_long,rec_last_lat,rec_last_long,"K");
            long duration_diff  = duration - rec_last_duration;
            GPSData gd  = new GPSData(last_lat,last_long,distance,duration_diff,Double.parseDouble(calories));
            rec_total_distance += distance;
            gpsdata.add(gd);
            rec_last_lat  = last_lat;
            rec_last_long  = last_long;
            rec_last_duration = duration;
        }
    }
    /**
     * Averages the collected m/s values and converts to mph by dividing by 0.44704, cut to two
     * places: 2.0 and 3.0 give 2.5 / 0.44704 = 5.5923, returned as 5.59. An empty list gives 0.
     */
    public float calculateSpeed() { //Calculate Average Speed from Array
        if (speeds.size() ==0)return 0;
        float avg = 0;
        for(int i  = 0; i < speeds.size();i++) {
            avg += speeds.get(i);
        }
        avg = avg/(float)speeds.size(); //Average Speed in M/s
        return setRound((float) (avg /0.44704),2);
    }
    /**
     * Adds one five-second step of calories using the activity's MET. For run, jog and walk the
     * step falls back to MET 1 when no speed was reported since the last step and a fix exists.
     * For example, bmr 1800, MET 7 and 5 s give 1800 × 7/24 × 5/3600 = 0.729 kcal.
     */
    public synchronized void calculateCalory () {
        long duration_diff = duration_met -duration_met_last;
        float avg = calculateSpeed(); //Get And Clear Average Speed
        // Clearing here makes each average cover one step.
        speeds.clear();
        // These APP constants are compared with act_id, which also indexes mets directly.
        if (act_id == APP.ACT_RUN || act_id == APP.ACT_JOG || act_id == APP.ACT_WALK) { //Run or jogging or walking
            // Running, jogging and walking use their MET only while moving or before the first
            // fix. Otherwise the step is counted at MET 1.
            if (avg > 0 || last_lat == 0) {
                double time = duration_diff;
                calories = String.valueOf(Float.parseFloat(ActivityService.calorieBurned(mets[act_id], time / 60, this)) + Float.parseFloat(calories));
                if (calories == null || calories.isEmpty()) calories = "0";
                duration_met_last = duration_met;
                duration_met += 5;
            }
            else { //Activity Punished at x1
                double time = duration_diff;
                calories = String.valueOf(Float.parseFloat(ActivityService.calorieBurned(1, time /60, this)) + Float.parseFloat(calories));
                if (calories == null || calories.isEmpty()) calories = "0";
                duration_met_last = duration_met;
                duration_met += 5;
            }
        }
        else { //Cal: Fixed Activities
            double time = duration_diff;
            calories = String.valueOf(Float.parseFloat(ActivityService.calorieBurned(mets[act_id], time / 60, this)) + Float.parseFloat(calories));
            if (calories == null  ||  calories.isEmpty() ) calories  = "0";
            duration_met_last = duration_met;
            duration_met += 5;
        }
    }

    /**
     * Speaks at most one duration and one distance reminder per call, then raises each threshold
     * by one interval. With rem_dur 300, the first check past 300 s, at 305, says "5 minutes
     * completed" and moves the next threshold to 600.
     */
    public void playReminder () {
        //Calculate Duration Reminder
        if (rem_dur >0 && rem_dur_next < duration) { // Play Reminder Duration
            int duration_min = (int)(duration/60);
            rem_dur_next +=rem_dur; //Next Reminder round - Sec
            speakNow(duration_min + " minutes completed");
        }
        //Calculate Distance reminder
        if (rem_dist > 0) {
            // Distance is cut to one decimal place, and the comparison is strict. With rem_dist 1
            // in km, nothing is spoken at 1.0, but 1.1 is announced and the next threshold becomes
            // 2.
            if (unit.equalsIgnoreCase("km")) {
                float distance  = (float) setRound(rec_total_distance,1);
                if (rem_dist_next < distance) {
                    rem_dist_next  += rem_dist;
                    speakNow(distance + " kilo meter completed");
                }
            }
            else {
                float distance  = (float) setRound(rec_total_distance * APP.MILES_FACTOR,1);
                if (rem_dist_next < distance) {
                    rem_dist_next  += rem_dist;
                    speakNow(distance + " miles completed");
                }
            }
        }
    }

    /**
     * Truncates toward zero instead of rounding: 5.5923 at 2 places becomes 559.23, then 559, then
     * 5.59.
     */
    public float setRound(float value, int places) {
        double d  = value;
        return (float)((int)(d * Math.pow(10,places))/Math.pow(10,places));
    }
    /**
     * Epoch seconds as strings, from getTimestamp.
     */
    public static String start_time = "0";
    public static String stop_time = "0";
    public static int send_index = -1;
    /**
     * Promotes the service to the foreground with an ongoing notification titled by the current
     * activity name. Tapping it opens RunningActivity in a fresh task. The channel is created only
     * where channels exist, Android 8.0 and later, with low importance.
     */
    public void runForeground() {
        if (act_status == 0) return;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            String NOTIFICATION_CHANNEL_ID = "runtracker";
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("Activity Ongoing");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        Intent notificationIntent = new Intent(this, RunningActivity.class);
        notificationIntent.setAction(MAIN_ACTION);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);
        String activity_name = APP.ACT_NAMES[act_id];
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, "runtracker")
                    .setColor(getResources().getColor(R.color.colorPrimary));
        } else builder = new Notification.Builder(this);
        builder.setSmallIcon(R.drawable.ic_logo)
                .setContentTitle(activity_name)
                .setContentIntent(pendingIntent)
                .setContentText("Exercise Ongoing")
                .setOngoing(true);
        Notification notification = builder.build();
        startForeground(FOREGROUND_SERVICE,notification);
    }





////////////////TEXT TO SPEECH/////////////////////
    private void ttsUnder20(String text) {HashMap<String, String> map = new HashMap<>(); map.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, "1"); tts.speak(text, TextToSpeech.QUEUE_FLUSH, map);}
    /**
     * QUEUE_FLUSH replaces any speech still playing, so a new message cuts off the previous one.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void ttsGreater21(String text) {Bundle b = new Bundle(); b.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f); tts.speak(text, TextToSpeech.QUEUE_FLUSH, b, null);}
    /**
     * Reads the "voice" preference on every call, default "Y", so a change takes effect at the
     * next message. It needs pref and tts from onCreate.
     */
    public void speakNow(String message) {
        speak_status = pref.getString("voice","Y");
        Log.e("Speak Status-->",speak_status);
        if (speak_status.equalsIgnoreCase("Y")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.e("Speak","ttsGreater21");
                ttsGreater21(message);
            } else {
                Log.e("Speak","ttsUnder20");
                ttsUnder20(message);
            }
        }
    }

    /**
     * Gets the duration units of the given duration
     * @param time A duration in seconds
     * @return array of integers {hours, minutes, seconds}
     */
    public static int[] splitToComponentTimes(long time)   {
        // Casts to int first, then splits: 3725 gives {1, 2, 5}.
        int longVal = (int) time;
        int hours = longVal / 3600;
        int remainder = longVal - hours * 3600;
        int mins = remainder / 60;
        remainder = remainder - mins * 60;
        int secs = remainder;
        return new int[] {hours, mins, secs};
    }
    /**
     * The fraction is dropped before splitting: 59.9 gives {0, 0, 59}.
     */
    public static int[] splitToComponentTimes(float time)   {
        int longVal = (int) time;
        int hours = longVal / 3600;
        int remainder = longVal - hours * 3600;
        int mins = remainder / 60;
        remainder = remainder - mins * 60;
        int secs = remainder;
        return new int[] {hours, mins, secs};
    }
    /**
     * Omits zero parts and leaves a trailing space: 3725 s gives "1 hours 2 minutes 5 seconds ",
     * and 0 gives an empty string.
     */
    public static String getTimeSpeech() {
        String s1 = "";
        int [] time_arr = splitToComponentTimes(duration);
        if (time_arr[0] >0) s1 = Long.toString(time_arr[0]) + " hours ";
        if (time_arr[1] >0) s1 += Long.toString(time_arr[1]) + " minutes ";
        if (time_arr[2] >0) s1 += Long.toString(time_arr[2]) + " seconds ";
        return s1;
    }
    /**
     * Same truncation as the float version. Used for the spoken distances.
     */
    public static double setRound(double d, int places) {
        return (int)(d * Math.pow(10,places))/Math.pow(10,places);
    }
    /**
     * This is distance divided by hours, in km/h with unit Km and mph otherwise. With unit Km, 5 km
     * over 1800 s gives 5 / 0.5 = 10. A duration of 0 gives Infinity, or NaN when the distance is
     * also 0.
     */
    public static double getPace(double duration_sec, double distance_km) {
        double pace = 0;
        if (unit.equalsIgnoreCase("Km")) pace = distance_km;
        else pace = distance_km/1.60934;
        return pace / (duration_sec/3600);
    }

    //Calories Calculations
    public static String calorieBurned(double met, double duration_min, Context c) {
        // bmr is loaded from storage under "bmr" when it is unset or zero, then cached. The result
        // is bmr × (MET / 24) × hours. Any failure, such as an unparsable value, yields "0".
        try {
            if (bmr == null || bmr == 0)bmr = Double.parseDouble(new TLStorage(c).getValueString("bmr"));
            return String.valueOf(bmr * (met / 24) * (duration_min / 60));
        } catch (Exception e) {
            return String.valueOf(0);
        }
    }

    /**
     * An empty input gives an empty string. Otherwise the pounds are multiplied by APP.KG_FACTOR
     * and rounded to the nearest whole number. Non-numeric input makes Double.parseDouble throw.
     */
    public static String lbsToKg (String lbs) {
        if (!lbs.isEmpty()) { //Convert LBS to KG
            return Long.valueOf(Math.round(Double.parseDouble(lbs) * APP.KG_FACTOR)).toString();
        }
        else return "";
    }
    public static String getTimestamp() {
        // Epoch seconds, using integer division of milliseconds.
        return Long.toString((new Date().getTime())/1000);
    }
    /**
     * Only on a real change, it stores the outgoing activity id with the session's cumulative
     * duration, whole-number calories and distance so far. Later calorie steps then use the new
     * activity's MET.
     */
    public static void switchActivity (int actx) {
        if (act_id != actx) {
            sd.add(new SwitchData(Integer.toString(act_id), Long.toString(duration), Integer.toString((int)Double.parseDouble(calories)), Double.toString(rec_total_distance)));
            act_id = actx;
        }
    }

    //Get Distance/Duration/calory json
    public static String getSwitchDataJSON() { //Return detail of each switch stored array lists
        // Produces {"items":[...]} with id, duration, calory and distance per switch. An item
        // whose put fails is left out of the array.
        JSONObject jobj  = new JSONObject();
        JSONArray items = new JSONArray();
        for (int i = 0; i < sd.size(); i++) {
            JSONObject jadd = new JSONObject();
            SwitchData sdx = sd.get(i);
            try {
                jadd.put("id", sdx.id);
                jadd.put("duration", sdx.duration);
                jadd.put("calory", sdx.calory);
                jadd.put("distance", sdx.distance);
                items.put(jadd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            jobj.put("items",items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj.toString();
    }
    //Get GPS JSON
    public static String getGPSDataJSON() { //Return detail of each recorded GPS point
        // Same {"items":[...]} shape with one object per recorded GPS point. An empty session
        // gives an empty array.
        JSONObject jobj  = new JSONObject();
        JSONArray items = new JSONArray();
        for (int i = 0; i < gpsdata.size(); i++) {
            JSONObject jadd = new JSONObject();
            GPSData gdx = gpsdata.get(i);
            try {
                jadd.put("gps_lat", gdx.gps_lat);
                jadd.put("gps_long", gdx.gps_long);
                jadd.put("distance", gdx.distance);
                jadd.put("duration", gdx.duration);
                jadd.put("calories", gdx.calories);
                items.put(jadd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            jobj.put("items",items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj.toString();
    }
}
