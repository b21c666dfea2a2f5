/*
 * Shows the stored profile (height, weight, age, gender) and lets the user edit each value in its
 * own dialog. Each edit is saved through TLStorage, and then init runs again to redraw the labels.
 * init reads each stored string and shows "Not Available" when it is empty. For display it
 * converts height and weight to imperial units with TLHelper, and on every call it recomputes the
 * BMR and stores it under "bmr". The weight and height dialogs keep metric and imperial fields in
 * step through text watchers, using static focus flags so only the field being typed in drives the
 * conversion.
 */
package com.dalravik.runtracker;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalravik.runtracker.helper.TLHelper;
import com.dalravik.runtracker.helper.TLStorage;

public class ProfileActivity extends AppCompatActivity {
    /**
     * Application context, used to build storage and helper and to inflate the dialog layouts.
     */
    public Context mContext;
    TLStorage storage;
    TLHelper helper;
    /**
     * Static references to the fields of whichever dialog was opened last; each update method
     * reassigns them before its listeners use them.
     */
    public static EditText mWizardWeightKG;
    public static EditText mWizardWeightLBS;
    public static EditText mWizardHeight;
    public static EditText mWizardHeightFeet;
    public static EditText mWizardHeightInch;
    public static EditText mWizardYears;


    /**
     * Weight focus flags: after either weight field gains focus, exactly one of these is true,
     * telling the watchers which field is the source and which is the target of the conversion.
     */
    public static boolean fkgtxt, flbstxt;
    /**
     * Height focus flags for the cm, feet and inch fields; each focus listener sets its own flag
     * and clears the other two.
     */
    public static boolean frtxt, fttxt, sctxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        mContext = getApplicationContext();
        storage = new TLStorage(mContext);
        helper = new TLHelper(mContext);
        // init needs storage and helper, so it runs only after both are built here.
        init();
    }
    /**
     * Called from onCreate and again after every saved edit, so the labels and the stored bmr
     * always follow the latest profile values.
     */
    public void init()
    {

        String height = storage.getValueString("height");
        if(height.isEmpty())
            ((TextView) findViewById(R.id.txtHeight)).setText("Not Available");
        else
        {
            // cmToFeetInch returns feet in slot 0 and inches in slot 1, which are joined into the
            // bracketed imperial text next to the cm value.
            String[] ht_ft = helper.cmToFeetInch(height);
            String height_ft = ht_ft[0]+" Feet "+ht_ft[1]+" inches";
            ((TextView) findViewById(R.id.txtHeight)).setText(height+" cm ("+height_ft+")");
        }

        // The weight label shows the stored kg text followed by its kgToLbs conversion in
        // brackets.
        String weight = storage.getValueString("weight");
        if(weight.isEmpty())
            ((TextView) findViewById(R.id.txtWeight)).setText("Not Available");
        else
            ((TextView) findViewById(R.id.txtWeight)).setText(weight+" kg ("+helper.kgToLbs(weight)+" lbs)");

        String age = storage.getValueString("age");
        if(age.isEmpty())
            ((TextView) findViewById(R.id.txtAge)).setText("Not Available");
        else
            ((TextView) findViewById(R.id.txtAge)).setText(age+" years");

        String gender = storage.getValueString("gender");
        if(gender.isEmpty())
            ((TextView) findViewById(R.id.txtGender)).setText("Not Available");
        else
            ((TextView) findViewById(R.id.txtGender)).setText(gender);

        // BMR is recomputed from the four stored strings, including empty ones, and written back
        // under "bmr" on each init call, so the stored value follows every profile change.
        final float bmr = helper.getBMR(storage.getValueString("gender"),storage.getValueString("height"),storage.getValueString("weight"),storage.getValueString("age"));
        storage.setValueString("bmr",Float.toString(bmr));

        // Logs the stored bmr string at error level under the tag "BMR is".
        Log.e("BMR is",storage.getValueString("bmr"));




    }

    /**
     * Opens a dialog with kg and lbs fields prefilled from the stored weight; only the kg text is
     * saved when Update is pressed.
     */
    public void updateWeight(View v)
    {

        // Inflated with a null parent because the view is attached to the dialog later through
        // setView.
        final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.prompt_edit_profile_weight, null);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        String text = "Weight";

        alertDialogBuilder.setTitle(text);
        alertDialogBuilder.setView(dialogView);

        mWizardWeightKG = (EditText) dialogView.findViewById(R.id.txtKG);
        mWizardWeightLBS = (EditText) dialogView.findViewById(R.id.txtLBS);

        // The lbs field is filled from the same stored kg value, so both fields agree when the
        // dialog opens.
        mWizardWeightKG.setText(storage.getValueString("weight"));
        String lbs = helper.kgToLbs(storage.getValueString("weight"));
        mWizardWeightLBS.setText(lbs);

        // Focus decides the direction of conversion: focusing kg makes kg the source, so lbs is
        // overwritten and never writes back.
        mWizardWeightKG.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    fkgtxt = true;
                    flbstxt = false;
                }
            }
        });

        mWizardWeightLBS.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    fkgtxt = false;
                    flbstxt = true;
                }
            }
        });

        mWizardWeightKG.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void afterTextChanged(Editable s) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Guard against feedback: setting the lbs text below fires the lbs watcher, which
                // does nothing because flbstxt is false while kg has focus.
                if(fkgtxt)
                {
                    String v = s.toString();
                    String lbs = helper.kgToLbs(v);
                    mWizardWeightLBS.setText(lbs);
                }
            }
        });

        mWizardWeightLBS.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the kg watcher: runs only while lbs has focus, so the kg text set here
                // is not converted back into lbs.
                if(flbstxt)
                {
                    String v = s.toString();
                    String kg = helper.lbsToKg(v);
                    mWizardWeightKG.setText(kg);
                }

            }
        });


        alertDialogBuilder.setCancelable(true).setPositiveButton("Update",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        //Save New Weight, falling back to 50.0 if it is not a number
                        String updated = mWizardWeightKG.getText().toString();
                        try {
                            // The parse result is thrown away; it only tests the text, so a valid
                            // entry such as "72" is stored exactly as typed, not as "72.0".
                            Double.parseDouble(updated);
                        }
                        catch(Exception e)
                        {
                            updated = "50.0";
                        }

                        storage.setValueString("weight",updated);
                        // Redraws the labels and recomputes bmr with the new weight.
                        init();

                    }
                }

        ).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // Cancel closes the dialog without saving, so anything typed is dropped.
                        dialog.cancel();
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();


    }


    /**
     * Opens a dialog with cm, feet and inch fields; editing any one of them rewrites the others,
     * and only the cm text is saved.
     */
    public void updateHeight(View v)
    {

        final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.prompt_edit_profile_height, null);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        String text = "Height";

        alertDialogBuilder.setTitle(text);
        alertDialogBuilder.setView(dialogView);

        mWizardHeight = (EditText) dialogView.findViewById(R.id.wizard_height);
        mWizardHeightFeet = (EditText) dialogView.findViewById(R.id.wizard_height_feet);
        mWizardHeightInch = (EditText) dialogView.findViewById(R.id.wizard_height_inch);

        mWizardHeight.setText(storage.getValueString("height"));
        // htft holds the last known feet and inches. It is final so the watchers can share and
        // update it, which lets a feet edit combine with the current inches and an inch edit with
        // the current feet.
        final String[] htft = helper.cmToFeetInch(storage.getValueString("height"));

        mWizardHeightFeet.setText(htft[0]);
        mWizardHeightInch.setText(htft[1]);


        mWizardHeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    frtxt = true;
                    sctxt = false;
                    fttxt = false;
                }
            }
        });

        mWizardHeightFeet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    frtxt = false;
                    fttxt = true;
                    sctxt = false;
                }
            }
        });

        mWizardHeightInch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    frtxt = false;
                    fttxt = false;
                    sctxt = true;
                }
            }
        });

        mWizardHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void afterTextChanged(Editable s) {
                // Range check only while cm is the focused source. A value above 500, e.g. "501",
                // shows a toast and clears the field. Empty text and a lone "." are skipped
                // because Double.parseDouble cannot read them yet.
                if(frtxt)
                {
                    if(!s.toString().isEmpty() && !s.toString().equals(".")) {
                        if (Double.parseDouble(s.toString()) > 500) {
                            helper.showToast("Value Should Not Greater Then 500 cm");
                            mWizardHeight.setText("");
                        }
                    }
                }

            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears any error shown on the inch field whenever the cm text changes, whether
                // or not cm has focus.
                mWizardHeightInch.setError(null);
                Log.e("Text","Change");
                if(frtxt)
                {
                    String v = s.toString();
                    // The converted feet and inches are stored in htft as well as shown, so a
                    // later feet or inch edit builds on the height typed in cm.
                    String[] temp = helper.cmToFeetInch(v);
                    htft[0] = temp[0];
                    htft[1] = temp[1];

                    mWizardHeightFeet.setText(temp[0]);
                    mWizardHeightInch.setText(temp[1]);
                }
            }
        });

        mWizardHeightFeet.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if(fttxt)
                {
                    if(!s.toString().isEmpty() && !s.toString().equals(".")) {
                        // A feet value above 10, e.g. "11", is rejected with a toast and the field
                        // is cleared.
                        if (Double.parseDouble(s.toString()) > 10) {
                            helper.showToast("Value Should Not Greater Then 10 feet");
                            mWizardHeightFeet.setText("");
                        }
                    }
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(fttxt)
                {
                    // Combines the new feet text with the last known inches from htft, e.g. feet
                    // "5" with inches "6", and writes the feetInchToCm result into the cm field;
                    // the cm watcher ignores that change because frtxt is false.
                    String[] temp = new String[2];
                    temp[0] = s.toString();
                    temp[1] = htft[1];
                    String temp_h= helper.feetInchToCm(temp);
                    mWizardHeight.setText(temp_h);

                    // htft is updated after converting, so the inch watcher uses this feet value
                    // next time.
                    htft[0] = temp[0];
                }
            }
        });

        mWizardHeightInch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if(sctxt)
                {
                    if(!s.toString().isEmpty() && !s.toString().equals(".")) {
                        // Inches must stay below 12: any value above 11.99 shows a toast and
                        // clears the field.
                        if (Double.parseDouble(s.toString()) > 11.99) {
                            helper.showToast("Value Should be Less Then 12 inches");
                            mWizardHeightInch.setText("");
                        }
                    }
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(sctxt)
                {
                    // Mirror of the feet watcher: the last known feet and the new inch text are
                    // converted to cm.
                    String[] temp = new String[2];
                    temp[0] = htft[0];
                    temp[1] = s.toString();
                    String temp_h= helper.feetInchToCm(temp);
                    mWizardHeight.setText(temp_h);

                    htft[1] = temp[1];
                }
            }
        });
        alertDialogBuilder.setCancelable(true).setPositiveButton("Update",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        //Save New Height
                        storage.setValueString("height",mWizardHeight.getText().toString());
                        // Only the cm text was saved, since feet and inches only exist to derive
                        // it; init then redraws the labels and recomputes bmr with the new height.
                        init();
                    }
                }

        ).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();


    }

    /**
     * Age dialog: the text is stored as typed, with no parsing or range check, and init then
     * recomputes bmr.
     */
    public void updateAge(View v)
    {

        final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.prompt_edit_profile_age, null);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        String text = "Age";

        alertDialogBuilder.setTitle(text);
        alertDialogBuilder.setView(dialogView);

        mWizardYears = (EditText) dialogView.findViewById(R.id.txtYEARS);
        mWizardYears.setText(storage.getValueString("age"));


        alertDialogBuilder.setCancelable(true).setPositiveButton("Update",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        //Save New Age
                        storage.setValueString("age",mWizardYears.getText().toString());
                        init();
                    }
                }

        ).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }

    /**
     * Gender is picked from a list rather than typed, so this screen can only store "Male" or
     * "Female".
     */
    public void updateGender(View v)
    {

        final String[] items = {"Male","Female"};


        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        String text = "Gender";

        alertDialogBuilder.setTitle(text);

        alertDialogBuilder.setItems(items,
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        //Save gender based on user selection
                        String gender = items[which];
                        // which is the index of the tapped row, so it selects the matching entry
                        // of items.
                        storage.setValueString("gender",gender);

                        init();
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar Up button closes this screen; other items fall through to the default
        // handling.
        if (id == android.R.id.home)
        {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
