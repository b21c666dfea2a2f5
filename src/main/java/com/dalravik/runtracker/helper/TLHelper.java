/*
 * Provides helpers bound to one Context for the app's screens: alert dialogs, toasts, a reusable
 * progress loader, conversions between miles and km, lbs and kg, and cm and inches or feet,
 * duration and date formatting, calorie and BMR estimates, and device queries. Most conversions
 * take and return strings, give "" for empty input, and parse numbers with Double.parseDouble,
 * which throws NumberFormatException on text that is not a number. The single ProgressDialog made
 * in the constructor is shared by showLoader and hideLoader, so a loader hidden by one call is the
 * one shown by an earlier call. SMS flags are kept through TLStorage.
 */
package com.dalravik.runtracker.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import appconfig.APP;

import com.dalravik.runtracker.R;

import java.io.ByteArrayOutputStream;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class TLHelper {
    /**
     * Created once in the constructor and reused by every showLoader call, so hideLoader dismisses
     * whatever showLoader last displayed.
     */
    private ProgressDialog pDialog;
    private Context mContext;

    public TLHelper(Context context){
        mContext = context;
        pDialog = new ProgressDialog(mContext);
    }

    /**
     * Shows a dialog in the confirmdialog style whose single "Ok" button only cancels it.
     */
    public void showAlert(String Title, String msg){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext, R.style.confirmdialog);
        alertDialogBuilder.setTitle(Title);
        alertDialogBuilder
                .setMessage(msg)
                .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    public void showToast (String command){
        Toast.makeText(mContext, command, Toast.LENGTH_SHORT).show();
    }
    /**
     * Divides by the display density, e.g. at density 2.0, 96 px gives 48 dp; pxFromDp does the
     * reverse multiplication.
     */
    public  float dpFromPx(final float px) {
        return px / mContext.getResources().getDisplayMetrics().density;
    }

    public  float pxFromDp(final float dp) {
        return dp * mContext.getResources().getDisplayMetrics().density;
    }
    public void showLoader(String msgString){
        viewLoader(msgString, false);
    }
    public void showLoader(String msgString, Boolean isCancelable){
        viewLoader(msgString, isCancelable);
    }
    /**
     * The dialog is dismissed before show() so a loader already on screen is shown again with the
     * new message and cancel setting. Any exception is swallowed, so callers get no error if the
     * dialog cannot be shown.
     */
    private void viewLoader(String msgString, Boolean isCancelable){
        try{
            pDialog.setCancelable(isCancelable);
            pDialog.setMessage(msgString);
            if (pDialog.isShowing())
                pDialog.dismiss();
            pDialog.show();
        } catch (Exception ex){}

    }
    /**
     * Truncates toward zero rather than rounding to nearest: 3.14159 with dec 2 gives 314.159,
     * cast to 314, then 3.14, and -1.239 gives -1.23.
     */
    public double setRound(double value, int dec){
        return ((int) (value * Math.pow(10, dec))) / Math.pow(10, dec);
    }
    /**
     * Multiplies by APP.KM_FACTOR and truncates the product to two decimals through setRound.
     */
    public String mileToKm(String value){
        if (!value.isEmpty()){
            String strDistanceinKm = String.valueOf(Double.parseDouble(value) * APP.KM_FACTOR);
            strDistanceinKm = String.valueOf(setRound(Double.parseDouble(strDistanceinKm), 2));
            return strDistanceinKm;
        }else {return "";}
    }
    public String kmToMile(String value){
        if (!value.isEmpty()){
            String strDistanceinMiles = String.valueOf(Double.parseDouble(value) * APP.MILES_FACTOR);
            strDistanceinMiles = String.valueOf(setRound(Double.parseDouble(strDistanceinMiles), 2));
            return strDistanceinMiles;
        }else {return "";}
    }
    /**
     * Zero or negative input returns 0; otherwise the product with APP.MILES_FACTOR is truncated
     * to two decimals.
     */
    public Double kmToMile(Double value){
        if (value > 0){
            return setRound(Double.parseDouble(String.valueOf(value * APP.MILES_FACTOR)), 2);
        }else {
            return 0d;
        }
    }
    /**
     * Null, empty or a lone "." returns "". Locale.US keeps "." as the decimal mark so removeZeros
     * and later parsing work on any device locale, e.g. a formatted "12.50" comes back as "12.5".
     */
    public String lbsToKg(String value){
        if (value != null && !value.isEmpty() && !".".equals(value)){
            String strWeightinKg = String.valueOf(Double.parseDouble(value) * APP.KG_FACTOR);
            strWeightinKg = removeZeros(String.format(Locale.US, "%.2f", Double.parseDouble(strWeightinKg)));
            return strWeightinKg;
        }else{return "";}
    }
    /**
     * Trailing zeros are stripped only when a "." is present, so "100" stays whole; "3.00" becomes
     * "3." and then "3".
     */
    private String removeZeros(String value) {
        if (value.indexOf(".") >= 0) {
            return value.replaceAll("0*$", "").replaceAll("\\.$", "");
        } else {
            return value;
        }
    }
    /**
     * The round string is spliced into the format as the digit count, e.g. "2" gives "%.2f"; the
     * default locale is used, so the decimal mark may be a comma.
     */
    public String makeRound(String value, String round){
        return String.format("%."+round+"f", Double.parseDouble(value));
    }
    public String kgToLbs(String value){
        // The literal text "null" and a lone "." are also treated as no value.
        if (value != null && !value.isEmpty() && !"null".equals(value) && !".".equals(value)){
            String strWeightinLbs = String.valueOf(Double.parseDouble(value) * APP.LBS_FACTOR);
            strWeightinLbs = removeZeros(String.format(Locale.US, "%.2f", Double.parseDouble(strWeightinLbs)));
            return strWeightinLbs;
        }else{return "";}
    }

    /**
     * Dismisses only when the shared dialog is showing; exceptions are ignored as in viewLoader.
     */
    public void hideLoader(){
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
        }catch (Exception ex){}
    }
    /**
     * MET is speed times 3.5 times 1000 divided by dist, time is divided by 60 into hours, and
     * weight is passed through lbsToKg before the three are multiplied. MET and hours are
     * truncated to five decimals and the result to two.
     */
    public String calorieBurned(double speed, double time, double dist, double weight){
        String strCal;
        double  MET = setRound((speed * 3.5 * 1000 / dist), 5);
        double  timeInHours = setRound((time/60), 5);
        double calBurned = (Double.parseDouble(lbsToKg(String.valueOf(weight)))) * MET * timeInHours;
        calBurned = setRound(calBurned, 2);
        strCal = String.valueOf(calBurned);
        return strCal;
    }
    public String getDeviceID(){
        return Settings.Secure.getString(mContext.getContentResolver(),Settings.Secure.ANDROID_ID);
    }
    public void noConnection(){
        showToast("No Internet Connection");
    }
    /**
     * Only SIM_STATE_ABSENT gives false; every other state, including unknown, gives true.
     */
    public boolean isSimSupport(){
        final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        return !(TelephonyManager.SIM_STATE_ABSENT == tm.getSimState());
    }
    /**
     * Both ends are inclusive: for min 1 and max 6 the range is 6, fraction falls in 0 to 5, and
     * the result in 1 to 6.
     */
    public int getRandomInteger(int min, int max){
        Random rand = new Random();
        if (min > max) {
            throw new IllegalArgumentException("Start cannot exceed End.");
        }
        //get the range, casting to long to avoid overflow problems
        long range = (long)max - (long)min + 1;
        // compute a fraction of the range, 0 <= frac < range
        long fraction = (long)(range * rand.nextDouble());
        int randomNumber =  (int)(fraction + min);
        return randomNumber;
    }
    /**
     * Writes SMS_RECEIVE as true in the shared preferences; stopSMSReceive writes false, and a key
     * never written reads as false through TLStorage.getValueBoolean.
     */
    public void startSMSReceive(){
        TLStorage et = new TLStorage(mContext);
        et.setValueBoolean("SMS_RECEIVE", true);
    }
    public void stopSMSReceive(){
        TLStorage et = new TLStorage(mContext);
        et.setValueBoolean("SMS_RECEIVE", false);
    }
    /**
     * Builds one "key:value" line per entry, each ending in "\n", in the map's iteration order; an
     * empty map gives "".
     */
    public String mapToString(Map<String, String> _data){
        String replyString = "";
        String key = "";
        String value = "";
        for (Map.Entry<String, String> entry : _data.entrySet()) {
            key = entry.getKey();
            value = entry.getValue();
            replyString = replyString + key +":"+ value +"\n";
        }
        return replyString;
    }
    /**
     * Takes a zero-based index, so 0 is "Jan"; values outside 0 to 11 throw
     * ArrayIndexOutOfBoundsException.
     */
    public String getMonthName(int monthNumber){
        String monthName = "";
        String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        monthName = monthNames[monthNumber];
        return monthName;
    }
    /**
     * Splits on "-" into year, month and day and returns "day Mon, year"; input without exactly
     * three parts returns "", and the month is shifted down by one for getMonthName.
     */
    public String ymdtodmy(String date) {
        String strDate = "";
        String arrTemp[] = date.split("-");
        if (arrTemp.length == 3) {
            int month = Integer.parseInt(arrTemp[1]);
            String months = getMonthName(month - 1);
            strDate = arrTemp[2] + " " + months + ", " + arrTemp[0];
        }
        return strDate;
    }
    /**
     * Null gives false; otherwise the whole string must match the Android EMAIL_ADDRESS pattern.
     */
    public boolean isValidEmail(String target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Formats a count of seconds as HH:MM:SS with values below 10 padded with a leading zero, e.g.
     * "3725" gives 1 hour, 125 seconds left, 2 minutes, 5 seconds, and "01:02:05". Hours are not
     * capped, so 100 or more take three digits.
     */
    public String getDuration(String time){
        String strDuration = "";
        int timeInSecond = (int)(Long.parseLong(time));
        int hour = timeInSecond / 3600;
        strDuration = strDuration + (hour > 9 ? "" : "0") + String.valueOf(hour) + ":";
        timeInSecond = timeInSecond - (hour * 3600);
        int minute = timeInSecond / 60;
        strDuration = strDuration + (minute > 9 ? "" : "0") + String.valueOf(minute) + ":";
        timeInSecond = timeInSecond - (minute * 60);
        int second = timeInSecond;
        strDuration = strDuration + (second > 9 ? "" : "0") + String.valueOf(second);
        return strDuration;
    }

    /**
     * Reads the DATA column of the first row returned for the URI; the finally block closes the
     * cursor whether the lookup returns or throws.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = mContext.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    /**
     * Compresses at JPEG quality 100 and encodes with Base64.DEFAULT, which inserts line breaks
     * into the output.
     */
    public String ImageToString(Bitmap bm){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);


    }

    /**
     * When show is true the progress view becomes visible and fades to alpha 1 while the form
     * fades to 0 and is hidden, and the reverse when false. Visibility is set before each fade and
     * set again in the end listener; older platforms without these animators just switch
     * visibility.
     */
    private void showProgress(final View mProgress, final View mForm, final boolean show) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = mContext.getResources().getInteger(android.R.integer.config_shortAnimTime);

            mForm.setVisibility(show ? View.GONE : View.VISIBLE);
            mForm.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mForm.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            mProgress.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgress.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgress.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            mProgress.setVisibility(show ? View.VISIBLE : View.GONE);
            mForm.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }
    /**
     * Uses the same Base64.DEFAULT encoding as ImageToString, so both give strings in one format.
     */
    public String ByteToString(byte[] byteImageData){
        return Base64.encodeToString(byteImageData, Base64.DEFAULT);
    }

    /**
     * Multiplies by 0.393701 and rounds to whole inches, e.g. "170" gives 66.929 and returns "67";
     * inchToCm below multiplies by 2.54, turning "67" into 170.18 and "170".
     */
    public String cmToInch(String value){
        if (!value.isEmpty()){
            String strHeightInch = String.valueOf(Double.parseDouble(value) * 0.393701);
            strHeightInch = String.valueOf(Math.round(Double.parseDouble(strHeightInch)));
            return strHeightInch;
        }else {return "";}
    }
    public String inchToCm(String value){
        if (!value.isEmpty()){
            String strHeightInCm = String.valueOf(Double.parseDouble(value) * 2.54);
            strHeightInCm = String.valueOf(Math.round(Double.parseDouble(strHeightInCm)));
            return strHeightInCm;
        }else {return "";}
    }
    /**
     * Converts to inches, then splits into feet rounded to the nearest foot and the remaining
     * inches. For "170": 66.929 in, 5.577 rounds to 6 feet, leaving -5.07 in, which becomes 5 feet
     * and 6.929 in, returned as ["5", "7"]. Empty or "." gives two empty strings.
     */
    public String[] cmToFeetInch(String value){
        String feet = "";
        String inch = "";
        String[] feetInch = new String[2];
        if (!value.isEmpty() && !value.equals(".")){
            double dVal = Double.parseDouble(value) * 0.393701;
            feet = String.valueOf(Math.round(dVal / 12));
            inch = String.valueOf(dVal - (Math.round(dVal / 12) * 12));
            // feet was rounded up, so borrow one foot back into inches
            if (Double.parseDouble(inch) < 0){
                feet = String.valueOf(Math.round(dVal / 12) - 1);
                inch = String.valueOf(Double.parseDouble(inch) + 12);
            }
            feet = String.valueOf(Math.round(Double.parseDouble(feet)));
            inch = String.valueOf(Math.round(Double.parseDouble(inch)));
            feetInch[0]= feet; feetInch[1]= inch;
            return feetInch;
        }else {
            feetInch[0]= ""; feetInch[1]= "";
            return feetInch;
        }
    }
    /**
     * Empty feet or inch parts, or a lone ".", count as zero, so two empty parts give "0".
     * Example: ["5", "7"] is 67 in, which is 170.18 cm and returns "170".
     */
    public String feetInchToCm(String[] values){
        String strInch = "";
        Double result = 0D;
        if (!values[0].isEmpty() && !values[0].equals(".")){
            String strFeet = String.valueOf(Double.parseDouble(values[0]) * 12);
            result = result + Double.parseDouble(strFeet);
        }
        if (!values[1].isEmpty() && !values[1].equals(".")){
            strInch = String.valueOf(Double.parseDouble(values[1]));
            result = result + Double.parseDouble(strInch);
        }
        String centimeter = inchToCm(String.valueOf(result));
        return String.valueOf( Math.round(Double.parseDouble(centimeter)));
    }

    /**
     * A null context returns without doing anything; otherwise the system details page for this
     * package is opened.
     */
    public void openAppSetting() {
        if (mContext == null) {
            return;
        }
        final Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setData(Uri.parse("package:" + mContext.getPackageName()));
        // NEW_TASK lets startActivity work from a Context that is not an Activity; NO_HISTORY and
        // EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and the recents
        // list.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        mContext.startActivity(i);
    }

    /**
     * The positive button, labelled "Cancel", only closes the dialog; the negative "Setting"
     * button opens the app's settings page through openAppSetting.
     */
    public void showPermissionAlert(){
        String Title = "Permission denied";
        String msg = "Runbrook does not have required permissons to access this feature.\nPlease open app setting and allow required permissions.";
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext, R.style.confirmdialog);
        alertDialogBuilder.setTitle(Title);
        alertDialogBuilder
                .setMessage(msg)
                .setPositiveButton("Cancel",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
        alertDialogBuilder
                .setNegativeButton("Setting",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        openAppSetting();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Empty height, weight or age default to 165, 65 and 30. The result is 10 times weight plus
     * 6.25 times height minus 5 times age, then minus 161 for a gender equal to "Female" ignoring
     * case and plus 5 for any other value. With all defaults that gives 1536.25, or 1370.25 for
     * "Female".
     */
    public float getBMR(String gender, String height, String weight, String age) {
        float dHeight = Float.parseFloat(height.isEmpty() ? "165" : height);
        float dWeight = Float.parseFloat(weight.isEmpty() ? "65" : weight);
        if (age.isEmpty()) {
            age = "30";
        }
        float dAge = Float.parseFloat(age);
        Log.e("Profile", "Gender:" + gender + ", Height:" + dHeight + ", Weight: " + dWeight + ", Age:" + age);
        float dBMR = 0;
        if (gender.equalsIgnoreCase("Female")){
            dBMR = (10 * dWeight) + (6.25f * dHeight) - (5 * dAge) - 161;
        }else {
            dBMR = (10 * dWeight) + (6.25f * dHeight) - (5 * dAge) + 5;
        }
        Log.e("BMR", "" + dBMR);
        return dBMR;
    }
}
