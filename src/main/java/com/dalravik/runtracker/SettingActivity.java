/*
 * Shows and edits run settings: distance unit, audio cue distance and duration, and whether to ask
 * for a Facebook share. init reads each stored string into its label and reloads the resource
 * arrays, choosing km or mile labels for the cue distance from the stored unit. Each update method
 * opens a dialog that writes one key through TLStorage and then calls init, so the labels and the
 * picker labels follow the latest unit. The cue pickers show labels but save the entry at the same
 * index of a parallel values array.
 */
package com.dalravik.runtracker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalravik.runtracker.helper.TLHelper;
import com.dalravik.runtracker.helper.TLStorage;

import java.util.Arrays;

public class SettingActivity extends AppCompatActivity {
    public Context mContext;
    TLStorage storage;
    TLHelper helper;
    /**
     * Labels for the cue distance picker, taken from the km or the miles array depending on the
     * stored unit.
     */
    String[] cs_array;
    String[] custom_dur_label;
    String[] custom_dur_values;
    String[] cs_values;
    /**
     * Values chosen in the open cue dialogs; they are written to storage only when Ok is pressed.
     */
    String split_val,split_val_dur;
    /**
     * Fixed choices, stored exactly as shown by the list dialogs.
     */
    final String[] dunit_sort = { "km" ,"mile"};
    final String[] fb_sort = { "Yes" ,"No"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext = getApplicationContext();
        storage = new TLStorage(mContext);
        helper = new TLHelper(mContext);
        init();
    }

    public void init()
    {
        String dist_unit= storage.getValueString("dist_unit");
        if(dist_unit.isEmpty())
            ((TextView) findViewById(R.id.txtDistUnit)).setText("Not Available");
        else
            ((TextView) findViewById(R.id.txtDistUnit)).setText(dist_unit);

        Resources res = getResources();
        cs_values = res.getStringArray(R.array.custom_split_values);
        // Any unit other than "km", including an empty one, uses the miles labels.
        if(dist_unit.equalsIgnoreCase("km"))
        {
            cs_array = res.getStringArray(R.array.custom_split_km);
        }
        else
        {
            cs_array = res.getStringArray(R.array.custom_split_miles);
        }
        custom_dur_values = res.getStringArray(R.array.custom_dur_values);
        custom_dur_label = res.getStringArray(R.array.custom_dur_label);

        String cue_dist = storage.getValueString("cue_dist");
        if(cue_dist.isEmpty())
            ((TextView) findViewById(R.id.txtCueDistance)).setText("Not Available");
        else
        {
            // A stored cue distance of "0.05" is shown as "Off"; any other value is shown followed
            // by the unit, e.g. "2" with unit "mile" shows "2 mile".
            if(cue_dist.equalsIgnoreCase("0.05"))
            {
                ((TextView) findViewById(R.id.txtCueDistance)).setText("Off");
            }
            else
            {
                ((TextView) findViewById(R.id.txtCueDistance)).setText(cue_dist+ " "+dist_unit);
            }

        }

        String cue_dur = storage.getValueString("cue_dur");
        if(cue_dur.isEmpty())
            ((TextView) findViewById(R.id.txtCueDuration)).setText("Not Available");
        else
        {
            if(cue_dur.equalsIgnoreCase("0.05"))
            {
                ((TextView) findViewById(R.id.txtCueDuration)).setText("Off");
            }
            else
            {
                // The duration is truncated to whole minutes and gets a plural only above 1, e.g.
                // "5.0" shows "5 minutes" and "1.0" shows "1 minute".
                float val = Float.parseFloat(cue_dur);
                ((TextView) findViewById(R.id.txtCueDuration)).setText((int) val +" minute"+((val > 1)?"s":""));
            }

        }

        String fb_share = storage.getValueString("fb_share");
        if(fb_share.isEmpty())
            ((TextView) findViewById(R.id.txtFBShare)).setText("Yes");
        else
            ((TextView) findViewById(R.id.txtFBShare)).setText(fb_share);
    }

    /**
     * Saving a unit reruns init, which switches the cue distance labels to match the new unit.
     */
    public void updateDistUnit(View v)
    {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Distance Unit");
        alertDialogBuilder.setItems(dunit_sort,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Save units based on user selection

                        storage.setValueString("dist_unit",dunit_sort[which]);

                        init();

                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    public void updateCueDist(View v)
    {
        RelativeLayout custom_layout = new RelativeLayout(this);
        NumberPicker picker = new NumberPicker(this);
        // The maximum index comes from the label count, so every index has a label, and cs_values
        // must have at least as many entries for the lookup by index.
        picker.setMaxValue(cs_array.length - 1);
        int cust_index=0;
        String cue_dist = storage.getValueString("cue_dist");
        if(!cue_dist.equalsIgnoreCase(""))
        {
            float val = Float.parseFloat(storage.getValueString("cue_dist"));
            // The stored text is parsed and reformatted with String.valueOf before the lookup, so
            // a stored "1" is searched for as "1.0".
            cust_index = Arrays.asList(cs_values).indexOf(String.valueOf(val));
        }
        picker.setValue(cust_index);
        // split_val starts at the current entry, so pressing Ok without moving the picker saves
        // the same value again.
        split_val = cs_values[picker.getValue()];
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so a
        // value can only be scrolled to, not typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(0);
        picker.setDisplayedValues(cs_array);

        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(
                50, 50);

        RelativeLayout.LayoutParams numPicerParms = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        numPicerParms.addRule(RelativeLayout.CENTER_HORIZONTAL);

        custom_layout.setLayoutParams(parms);
        custom_layout.addView(picker, numPicerParms);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Audio Cue (Distance)");
        alertDialogBuilder.setView(custom_layout);
        // Not cancelable: back or a touch outside does not close the dialog; only Ok or Cancel
        // does.
        alertDialogBuilder.setCancelable(false).setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        //Save selected cue distance
                        storage.setValueString("cue_dist",split_val);
                        init();
                    }
                }

        ).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // newVal is the newly selected index and picks the stored value from the parallel
        // cs_values array.
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                split_val = cs_values[newVal];
            }
        });
    }

    public void updateCueDur(View v)
    {
        RelativeLayout custom_layout = new RelativeLayout(this);
        NumberPicker picker = new NumberPicker(this);
        picker.setMaxValue(custom_dur_label.length - 1);
        int cust_index=0;
        String cue_dur = storage.getValueString("cue_dur");
        if(!cue_dur.equalsIgnoreCase(""))
        {
            float val = Float.parseFloat(storage.getValueString("cue_dur"));
            // Same lookup as for the cue distance, against custom_dur_values, so a stored "5" is
            // searched for as "5.0".
            cust_index = Arrays.asList(custom_dur_values).indexOf(String.valueOf(val));
        }
        picker.setValue(cust_index);
        // split_val_dur starts at the current entry, so pressing Ok without scrolling keeps the
        // stored duration.
        split_val_dur = custom_dur_values[picker.getValue()];
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(0);
        picker.setDisplayedValues(custom_dur_label);

        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(
                50, 50);

        RelativeLayout.LayoutParams numPicerParms = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        numPicerParms.addRule(RelativeLayout.CENTER_HORIZONTAL);

        custom_layout.setLayoutParams(parms);
        custom_layout.addView(picker, numPicerParms);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Audio Cue (Duration)");
        alertDialogBuilder.setView(custom_layout);
        alertDialogBuilder.setCancelable(false).setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        //Save selected cue duration
                        storage.setValueString("cue_dur",split_val_dur);
                        init();
                    }
                }

        ).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // newVal indexes custom_dur_values, which runs parallel to the displayed
                // custom_dur_label entries.
                split_val_dur = custom_dur_values[newVal];
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up button closes this screen; other items use the default handling.
        if (id == android.R.id.home)
        {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores "Yes" or "No" according to the tapped row, and init then shows it.
     */
    public void updateFBShare(View v) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Ask for Facebook Share");
        alertDialogBuilder.setItems(fb_sort,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Save share preference based on user selection

                        storage.setValueString("fb_share",fb_sort[which]);

                        init();

                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
}
