/*
 * Drives the app's start-up under Robolectric and prints a line for each distinct screen. The
 * launch activity, or the one named by the activity system property, runs until it finishes or
 * swaps its content view, and then the activity it started runs the same way. Text changes are
 * caught by a listener added to each TextView as it appears, and print drops any line equal to the
 * last one.
 */
package com.ucweb.h5runtime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric as a phone would and prints each screen as it goes. Not a test:
 * run it with mvn test -Dtest=AppStart, adding -Dactivity=H5GameActivity to start that activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private String last = "";
    /**
     * Compares by identity, so each TextView object gets exactly one listener however many polling
     * passes reach it.
     */
    private final Set<TextView> watched = Collections.newSetFromMap(new IdentityHashMap<TextView, Boolean>());

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application " + app.getClass().getName());
        String name = System.getProperty("activity", "");
        // An empty property means the package's launch intent; otherwise the name is taken as a
        // class in this package.
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, "com.ucweb.h5runtime." + name);
        Activity activity = run(intent);
        // Only the first activity started is followed, and only one step on; whatever that second
        // activity starts is not run.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            run(next);
        }
    }

    /** Runs the activity until it finishes or its content view changes, up to 20 s of app time. */
    private Activity run(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        View first = content(activity);
        print(activity);
        // At most 200 passes, each moving the main looper 100 ms of app time, so 20 s in all; the
        // loop ends early once the activity finishes or its content view is a different object
        // than at the start.
        for (int i = 0; i < 200 && !activity.isFinishing() && content(activity) == first; i++) {
            // Real sleep gives background threads time to post work before the looper runs it.
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Walked again on every pass so views added later also get listeners.
            watch(activity, activity.getWindow().getDecorView());
        }
        print(activity);
        return activity;
    }

    static View content(Activity activity) {
        // First child of the content frame, the root view the activity set.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void watch(final Activity activity, View view) {
        // add is false for a TextView already in the set; that view then falls to the ViewGroup
        // test and is skipped, since a TextView is not a group.
        if (view instanceof TextView && watched.add((TextView) view)) {
            ((TextView) view).addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    print(activity);
                }
            });
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                watch(activity, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Prints the activity, the view it shows and its visible texts, when they have changed. */
    private void print(Activity activity) {
        StringBuilder screen = new StringBuilder("[" + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? ", finished" : "") + "] shows " + content(activity).getClass().getName());
        texts(activity.getWindow().getDecorView(), screen);
        if (!screen.toString().equals(last)) {
            last = screen.toString();
            System.out.println(last);
        }
    }

    private static void texts(View view, StringBuilder out) {
        // A hidden or gone view adds nothing, and neither do any of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
