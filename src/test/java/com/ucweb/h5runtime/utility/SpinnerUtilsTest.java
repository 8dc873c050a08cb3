/*
 * Checks SpinnerUtils under Robolectric: a spinner built from a class lists its static methods
 * minus an excluded set and writes the chosen method's result into a TextView, and a boolean
 * spinner starts on the text null.
 */
package com.ucweb.h5runtime.utility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.dalbevex.billing.utils.AssertCommentUtilt;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpinnerUtilsTest {

    private static final int SPINNER_ID = 1;

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final TextView result = new TextView(activity);

    /**
     * Both SpinnerUtils calls are given SPINNER_ID and the activity, so the spinner is put in the
     * content view first.
     */
    private void showSpinner() {
        LinearLayout layout = new LinearLayout(activity);
        Spinner spinner = new Spinner(activity);
        spinner.setId(SPINNER_ID);
        layout.addView(spinner);
        layout.addView(result);
        activity.setContentView(layout);
    }

    @Test
    public void staticMethodSpinnerListsMethodsAndShowsTheChosenOnesResult() {
        showSpinner();
        // Excluding these leaves exactly the two methods asserted below, so any further static
        // method the spinner lists makes this test fail.
        Set<String> excluded = new HashSet<String>(Arrays.asList("getOperator", "getPayChannelType", "isCanOnMM",
                "isCanOnUn", "isCanOnCt", "getUnChannel", "getUtChannel"));
        Spinner spinner = SpinnerUtils.getStaticMethodSpinner(SPINNER_ID, activity, AssertCommentUtilt.class, result,
                excluded);
        Set<String> listed = new HashSet<String>();
        for (int i = 0; i < spinner.getCount(); i++) {
            listed.add((String) spinner.getItemAtPosition(i));
        }
        assertEquals(new HashSet<String>(Arrays.asList("getCmChannel", "getGlChannel")), listed);

        for (int i = 0; i < spinner.getCount(); i++) {
            // false skips the animation; the 100 ms idle lets the selection listener write its
            // result before the text is read.
            spinner.setSelection(i, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            String expected = spinner.getItemAtPosition(i).equals("getCmChannel") ? "mm_channel" : "gl_channel";
            assertEquals(expected, result.getText().toString());
        }
    }

    @Test
    public void booleanSpinnerStartsOnNull() {
        showSpinner();
        // The first item is the text null, not a null value.
        assertEquals("null", SpinnerUtils.getBooleanSpinner(SPINNER_ID, activity).getSelectedItem());
    }
}
