/*
 * Runs CheckingActivity's loading pass under Robolectric and checks that its bar reaches 100 and
 * its text ends at 100%, and that it then finishes and starts MainGameActivity with a url extra of
 * newgame.
 */
package com.ucweb.h5runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbevex.verticus.egame.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckingActivityTest {

    @Test
    public void loadingPassRunsToFullThenStartsTheGame() throws Exception {
        CheckingActivity activity = Robolectric.buildActivity(CheckingActivity.class).setup().get();
        // Two children while loading; the count must drop to 1 once the pass ends.
        assertEquals(2, activity.getRootLayout().getChildCount());
        TextView msg = activity.findViewById(R.id.msg);
        TextView progress = activity.findViewById(R.id.progress);
        ProgressBar bar = activity.findViewById(R.id.progressBar1);
        assertEquals("Loading resource, please wait...", msg.getText().toString());

        int highest = 0;
        // Up to 500 rounds of a 10 ms real sleep and a looper idle, so progress posted from other
        // threads gets applied; the highest value seen is kept, so the check does not depend on
        // what the bar shows at the very end.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            highest = Math.max(highest, bar.getProgress());
        }
        assertEquals(100, highest);
        assertEquals("100%", progress.getText().toString());
        assertTrue(activity.isFinishing());
        assertEquals(1, activity.getRootLayout().getChildCount());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainGameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("newgame", next.getStringExtra("url"));
    }
}
