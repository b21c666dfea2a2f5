/*
 * Works the profile and settings screens through their dialogs as a user would. A test opens a
 * dialog by its button text, then types into the static fields ProfileActivity exposes or moves a
 * NumberPicker, and finally presses the positive button. Typing in one unit field rewrites the
 * paired field at once, with range checks that toast and clear. Confirming stores the value and
 * recomputes bmr from weight, height, age and gender. The settings pickers store the distance
 * unit, the cue values and the share prompt, and their labels follow the stored unit.
 */
package com.dalravik.runtracker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static com.dalravik.runtracker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Profile and settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    /**
     * Finds the button by its text, taps it and returns the newest dialog once queued work has
     * run.
     */
    private AlertDialog open(View screen, String button) {
        withText(screen, button).performClick();
        idle();
        return (AlertDialog) latestDialog();
    }

    /** Types into the field the way a user does: the field takes focus first. */
    private void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
    }

    /**
     * Presses the dialog's positive button and lets the stored value and the labels refresh.
     */
    private void update(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void weightDialogConvertsBothWaysAndStoresKgWithNewBmr() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        View root = profile.getWindow().getDecorView();
        // With no weight stored yet, the label shows Not Available.
        assertEquals("Not Available", text(root, R.id.txtWeight));
        AlertDialog dialog = open(root, "Weight");
        type(ProfileActivity.mWizardWeightKG, "70");
        // 70 kg times about 2.2046 is 154.32 lbs.
        assertEquals("154.32", ProfileActivity.mWizardWeightLBS.getText().toString());
        type(ProfileActivity.mWizardWeightLBS, "200");
        // 200 lbs divided by about 2.2046 is 90.72 kg, so the kg field was rewritten, not typed.
        assertEquals("90.72", ProfileActivity.mWizardWeightKG.getText().toString());
        update(dialog);
        // Weight is stored in kilograms whichever field was typed last.
        assertEquals("90.72", storage().getValueString("weight"));
        assertEquals("90.72 kg (200 lbs)", text(root, R.id.txtWeight));
        // 10 * 90.72 + 6.25 * 165 - 5 * 30 + 5
        assertEquals(1793.45f, Float.parseFloat(storage().getValueString("bmr")), 0.01f);

        dialog = open(root, "Weight");
        type(ProfileActivity.mWizardWeightKG, "");
        update(dialog);
        // An empty weight stores 50.0 instead of failing.
        assertEquals("50.0", storage().getValueString("weight"));
    }

    @Test
    public void heightDialogConvertsCmAndFeetInchesWithRangeChecks() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        View root = profile.getWindow().getDecorView();
        AlertDialog dialog = open(root, "Height");
        type(ProfileActivity.mWizardHeight, "170");
        // 170 cm is about 66.9 inches, shown as 5 feet 7.
        assertEquals("5", ProfileActivity.mWizardHeightFeet.getText().toString());
        assertEquals("7", ProfileActivity.mWizardHeightInch.getText().toString());
        type(ProfileActivity.mWizardHeightFeet, "6");
        // 6 feet plus the 7 inches already shown is 79 inches, or 200.66 cm, shown as 201.
        assertEquals("201", ProfileActivity.mWizardHeight.getText().toString());
        type(ProfileActivity.mWizardHeightInch, "12");
        assertEquals("Value Should be Less Then 12 inches", ShadowToast.getTextOfLatestToast());
        // An out-of-range entry is cleared after the toast.
        assertEquals("", ProfileActivity.mWizardHeightInch.getText().toString());
        type(ProfileActivity.mWizardHeightFeet, "11");
        assertEquals("Value Should Not Greater Then 10 feet", ShadowToast.getTextOfLatestToast());
        type(ProfileActivity.mWizardHeight, "501");
        assertEquals("Value Should Not Greater Then 500 cm", ShadowToast.getTextOfLatestToast());
        assertEquals("", ProfileActivity.mWizardHeight.getText().toString());
        // 180 cm is about 70.9 inches, shown as 5 feet 11.
        type(ProfileActivity.mWizardHeight, "180");
        update(dialog);
        assertEquals("180", storage().getValueString("height"));
        assertEquals("180 cm (5 Feet 11 inches)", text(root, R.id.txtHeight));
    }

    @Test
    public void aLoneDecimalPointInAnyFieldWaitsForDigits() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        View root = profile.getWindow().getDecorView();
        open(root, "Weight");
        // A lone point must neither throw nor convert; the field waits for digits.
        type(ProfileActivity.mWizardWeightKG, ".");
        type(ProfileActivity.mWizardWeightLBS, ".");
        open(root, "Height");
        type(ProfileActivity.mWizardHeightFeet, "5");
        type(ProfileActivity.mWizardHeightInch, ".");
        // With the inch field holding only a point, 5 feet alone gives 60 inches, or 152.4 cm,
        // shown as 152.
        assertEquals("152", ProfileActivity.mWizardHeight.getText().toString());
        type(ProfileActivity.mWizardHeight, ".");
        // A point in the cm field clears the feet field.
        assertEquals("", ProfileActivity.mWizardHeightFeet.getText().toString());
    }

    @Test
    public void weightConvertsWithAPointUnderACommaLocale() {
        Locale locale = Locale.getDefault();
        // German formatting uses a comma for decimals, but the stored weight must still use a
        // point.
        Locale.setDefault(Locale.GERMANY);
        try {
            ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
            AlertDialog dialog = open(profile.getWindow().getDecorView(), "Weight");
            type(ProfileActivity.mWizardWeightLBS, "150");
            update(dialog);
            // 150 lbs is 68.04 kg.
            assertEquals("68.04", storage().getValueString("weight"));
        } finally {
            // The default locale is put back so later tests are not affected.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void ageAndGenderAreStoredAndGiveTheFemaleBmr() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        View root = profile.getWindow().getDecorView();
        AlertDialog dialog = open(root, "Age");
        type(ProfileActivity.mWizardYears, "40");
        update(dialog);
        assertEquals("40 years", text(root, R.id.txtAge));
        dialog = open(root, "Gender");
        // Item 1 in the gender list is Female.
        shadowOf(dialog.getListView()).performItemClick(1);
        idle();
        assertEquals("Female", storage().getValueString("gender"));
        assertEquals("Female", text(root, R.id.txtGender));
        // 10 * 65 + 6.25 * 165 - 5 * 40 - 161
        assertEquals("1320.25", storage().getValueString("bmr"));
    }

    private NumberPicker picker(AlertDialog dialog) {
        View view = dialog.getWindow().getDecorView();
        // Searches the dialog's whole view tree, because the picker is not looked up by id here.
        return find(view);
    }

    /**
     * Searches depth-first and returns the first NumberPicker found, or null if there is none.
     */
    private NumberPicker find(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Drags the wheel one entry on, the way a user picks the next value. */
    private void scroll(NumberPicker picker, int direction) {
        int start = picker.getValue();
        while (picker.getValue() == start) {
            // With direction 1, a negative y scroll moves to the next value; the loop keeps
            // scrolling until the value changes.
            picker.scrollBy(0, -direction);
        }
    }

    @Test
    public void settingsPickersStoreAndShowUnitCuesAndSharePrompt() {
        storage().setValueString("dist_unit", "mile");
        storage().setValueString("cue_dist", "1.0");
        storage().setValueString("cue_dur", "5.0");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View root = setting.getWindow().getDecorView();
        assertEquals("1.0 mile", text(root, R.id.txtCueDistance));
        // A stored 5.0 cue shows as whole minutes.
        assertEquals("5 minutes", text(root, R.id.txtCueDuration));

        AlertDialog dialog = open(root, "Distance Unit");
        // Item 0 in the unit list is km.
        shadowOf(dialog.getListView()).performItemClick(0);
        idle();
        assertEquals("km", storage().getValueString("dist_unit"));
        assertEquals("km", text(root, R.id.txtDistUnit));
        // The cue label follows the new unit while keeping the stored 1.0.
        assertEquals("1.0 km", text(root, R.id.txtCueDistance));

        dialog = open(root, "Distance Cue");
        NumberPicker distance = picker(dialog);
        // The picker opens on the stored cue.
        assertEquals("1 km", distance.getDisplayedValues()[distance.getValue()]);
        scroll(distance, 1);
        update(dialog);
        // One step on from 1 km stores 2.0.
        assertEquals("2.0", storage().getValueString("cue_dist"));
        assertEquals("2.0 km", text(root, R.id.txtCueDistance));

        dialog = open(root, "Duration Cue");
        NumberPicker duration = picker(dialog);
        scroll(duration, -1);
        scroll(duration, -1);
        update(dialog);
        // Two steps back from 5 minutes stores 0.05, which the label shows as Off.
        assertEquals("0.05", storage().getValueString("cue_dur"));
        assertEquals("Off", text(root, R.id.txtCueDuration));

        dialog = open(root, "Share Prompt");
        // Item 1 is No.
        shadowOf(dialog.getListView()).performItemClick(1);
        idle();
        assertEquals("No", storage().getValueString("fb_share"));
        assertEquals("No", text(root, R.id.txtFBShare));
    }

    @Test
    public void okWithoutMovingAPickerKeepsTheCue() {
        storage().setValueString("cue_dist", "1.0");
        storage().setValueString("cue_dur", "10.0");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View root = setting.getWindow().getDecorView();
        // Confirming without moving either picker must not reset the cue.
        update(open(root, "Distance Cue"));
        update(open(root, "Duration Cue"));
        assertEquals("1.0", storage().getValueString("cue_dist"));
        assertEquals("10.0", storage().getValueString("cue_dur"));
        // A stored 10.0 shows as 10 minutes.
        assertEquals("10 minutes", text(root, R.id.txtCueDuration));
    }
}
