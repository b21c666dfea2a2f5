/*
 * Wraps one SharedPreferences file, named by APP.PREF_NAME and opened in mode 0 (private), behind
 * string and boolean getters and setters. Each instance holds its own editor, and every setter
 * commits at once, so a value written through one instance is readable through another. Missing
 * keys read as "" or false.
 */
package com.dalravik.runtracker.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import appconfig.APP;

public class TLStorage {

    private static String TAG = TLStorage.class.getSimpleName();
    Context _context;
    // Shared Preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Shared pref mode
    int PRIVATE_MODE = 0;
    // Shared preferences file name
    private static final String PREF_NAME = APP.PREF_NAME;
    public TLStorage(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }
    /**
     * commit() writes synchronously before returning, so a read right after sees the new value.
     */
    public void setValueString(String kId, String sValue){
        editor.putString(kId, sValue);
        editor.commit(); // commit changes
        Log.d(TAG, kId + ":" + sValue);
    }
    public String getValueString(String key){
        return pref.getString(key, "");
    }
    public void setValueBoolean(String kId, Boolean bValue){
        editor.putBoolean(kId, bValue);
        editor.commit(); // commit changes
        Log.d(TAG, kId + ":" + bValue);
    }
    /**
     * Removes every key in the preferences file, not only those written through this class.
     */
    public void clearStorageData(){
        pref.edit().clear().commit();
    }
    public Boolean getValueBoolean(String kId){
        Boolean bVal =  pref.getBoolean(kId, false);
        Log.d(TAG, kId + ":" + bVal);
        return  bVal;
    }
}
