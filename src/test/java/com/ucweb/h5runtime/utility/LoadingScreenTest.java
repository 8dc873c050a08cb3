/*
 * Checks LoadingScreen on a bare FrameLayout. Progress shows as a bar value and a percentage
 * capped at 100, and a null message keeps the old one. Show and hide can repeat in any order
 * without adding or removing the screen twice, and the indeterminate mode hides the first bar and
 * the percentage in favour of a second bar.
 */
package com.ucweb.h5runtime.utility;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbevex.verticus.egame.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingScreenTest {

    /**
     * The plain Activity only supplies a context; the screen's views go into root, which is never
     * attached to it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    private final FrameLayout root = new FrameLayout(activity);

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void progressIsShownAndClampedAtFull() {
        LoadingScreen screen = new LoadingScreen(activity, root);
        screen.showLoadingScreen();
        screen.setLoadingMsg(42, "copying");
        ProgressBar bar = root.findViewById(R.id.progressBar1);
        assertEquals(42, bar.getProgress());
        assertEquals("42%", text(R.id.progress));
        assertEquals("copying", text(R.id.msg));

        // 150 is shown as 100 on both the bar and the text, and the null message leaves copying in
        // place.
        screen.setLoadingMsg(150, null);
        assertEquals(100, bar.getProgress());
        assertEquals("100%", text(R.id.progress));
        assertEquals("copying", text(R.id.msg));
    }

    @Test
    public void showAndHideComeInAnyOrder() {
        LoadingScreen screen = new LoadingScreen(activity, root);
        // Hiding before any show is allowed and leaves root empty.
        screen.hideLoadingScreen();
        assertEquals(0, root.getChildCount());
        screen.showLoadingScreen();
        // A second show must not add the screen again, so root keeps one child.
        screen.showLoadingScreen();
        assertEquals(1, root.getChildCount());
        screen.hideLoadingScreen();
        screen.hideLoadingScreen();
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void indeterminateModeShowsNoPercentage() {
        // The third argument picks the indeterminate mode.
        LoadingScreen screen = new LoadingScreen(activity, root, true);
        screen.showLoadingScreen();
        screen.setLoadingMsg("waiting");
        assertEquals(View.GONE, root.findViewById(R.id.progressBar1).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.progressBar2).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.progress).getVisibility());
        assertEquals("waiting", text(R.id.msg));
    }
}
