/*
 * Checks H5GameActivity end to end: after start-up its content view is a pay button, a paid click
 * logs one order and sends the coin item to the game, and Back opens a quit dialog whose OK button
 * finishes the activity.
 */
package com.ucweb.h5runtime;

import static com.ucweb.h5runtime.AppStart.content;
import static com.ucweb.h5runtime.MainGameActivityTest.gameMessages;
import static com.ucweb.h5runtime.MainGameActivityTest.idle;
import static com.ucweb.h5runtime.MainGameActivityTest.loadingAnimationRuns;
import static com.ucweb.h5runtime.MainGameActivityTest.payRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;

import cn.uc.paysdk.SDKCore;

import com.dalbevex.verticus.egame.uc.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class H5GameActivityTest {

    @After
    public void tearDown() {
        // answerPaid sets static state in SDKCore, so it is reset to unpaid after each test to
        // keep paid answers from leaking into later ones.
        SDKCore.answerPaid(false);
    }

    @Test
    public void payButtonBuysCoinsAndBackAsksToQuit() throws Exception {
        H5GameActivity activity = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        // Moves the main looper 3 s on so start-up work posted with a delay has run before the
        // content view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Button pay = (Button) content(activity);
        assertEquals(" 支付  ", pay.getText().toString());
        assertFalse(loadingAnimationRuns(activity));

        SDKCore.answerPaid(true);
        pay.performClick();
        idle();
        assertEquals("pay 4000金币, amount 4, pay code ", payRequests().get(0).msg);
        assertEquals("UnitySendMessage RailriderCamera.msg(VC4000)", gameMessages().get(0).msg);
        // The latest AlertDialog's message carries the order JSON that SDKCore built from the pay
        // intent, so its PRO_NAME holds the product name.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("\"PRO_NAME\":\"4000金币\""));

        // onKeyDown returns true here, so Back is taken by the activity to open the quit dialog
        // rather than closing it at once.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
