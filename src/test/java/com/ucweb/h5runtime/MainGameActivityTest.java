/*
 * Tests MainGameActivity under Robolectric: the loading text animates until a UnityPlayer view
 * replaces it, pay chooses the pay code by SIM operator, paid items reach the game while one-time
 * items are recorded and refused a second time, and both quit dialog buttons work. Orders and game
 * messages are read back from the log tags SDKCore and UnityPlayer write, and the static helpers
 * are shared with H5GameActivityTest.
 */
package com.ucweb.h5runtime;

import static cn.dalbevex.billing.utils.AssertCommentUtiltTest.setSimOperator;
import static com.ucweb.h5runtime.AppStart.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import cn.dalbevex.billing.SharedPreferencesUtils;
import cn.uc.paysdk.SDKCore;

import com.dalbevex.verticus.egame.uc.R;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainGameActivityTest {

    private ActivityController<MainGameActivity> controller;
    private MainGameActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainGameActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        SDKCore.answerPaid(false);
    }

    /**
     * Every order SDKCore got, in order; each message reads pay, product, amount, then pay code.
     */
    static List<ShadowLog.LogItem> payRequests() {
        return ShadowLog.getLogsForTag("SDKCore");
    }

    static List<ShadowLog.LogItem> gameMessages() {
        return ShadowLog.getLogsForTag("Unity");
    }

    /**
     * Runs only tasks already due on the main looper without moving its clock, so delayed work
     * stays pending.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits a moment for the screen's loading-animation thread and tells whether it still runs. */
    static boolean loadingAnimationRuns(Activity activity) throws Exception {
        // Reads the private loadingThread field of the concrete class by reflection; if that class
        // has no such field, this throws NoSuchFieldException.
        Field field = activity.getClass().getDeclaredField("loadingThread");
        field.setAccessible(true);
        Thread loading = (Thread) field.get(activity);
        // Waits up to one second, so a thread told to stop has time to leave its loop.
        loading.join(1000);
        return loading.isAlive();
    }

    @Test
    public void loadingTextAnimatesUntilInitAndDelayShowTheUnityView() throws Exception {
        TextView text = activity.findViewById(R.id.loadingText);
        Set<String> seen = new HashSet<String>();
        // Polls up to 300 times, 10 ms apart, until four distinct texts are seen; the check below
        // needs only three of them.
        for (int i = 0; i < 300 && seen.size() < 4; i++) {
            Thread.sleep(10);
            idle();
            seen.add(text.getText().toString());
        }
        assertTrue(seen.toString(), seen.contains("loading.") && seen.contains("loading..") && seen.contains("loading..."));
        // After 2 s of app time the player is not shown yet and after 1 s more it is, which pins
        // the delay between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(content(activity) instanceof UnityPlayer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(content(activity) instanceof UnityPlayer);
        assertFalse(loadingAnimationRuns(activity));
    }

    @Test
    public void leavingDuringLoadingStopsTheLoadingAnimation() throws Exception {
        // Tears the activity down at once, while still loading, and expects the thread to stop
        // within the second loadingAnimationRuns waits.
        controller.pause().stop().destroy();
        assertFalse(loadingAnimationRuns(activity));
    }

    @Test
    public void payCodeFollowsTheSimOperatorAndItemTables() {
        // Each row pairs a SIM code with the pay code pay must pass on; 31026 matches no operator,
        // so the pay code is empty.
        String[][] cases = { { "46000", "cm" }, { "46001", "uni" }, { "46003", "egame" }, { "31026", "" } };
        for (String[] operatorAndCode : cases) {
            setSimOperator(activity, operatorAndCode[0]);
            activity.pay("PW2500", "cm", "uni", "egame");
            List<ShadowLog.LogItem> requests = payRequests();
            assertEquals("pay 2500能量球, amount 10, pay code " + operatorAndCode[1],
                    requests.get(requests.size() - 1).msg);
        }
    }

    @Test
    public void unpaidOrderRecordsNothing() {
        activity.pay("Titan", "cm", "uni", "egame");
        idle();
        // One order reached SDKCore, but its error answer sends nothing to the game, stores no
        // flag under the item id and leaves the item buyable.
        assertEquals(1, payRequests().size());
        assertTrue(gameMessages().isEmpty());
        assertFalse(SharedPreferencesUtils.getBoolean(activity, "Titan", false));
        assertTrue(activity.isCanPay("Titan"));
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tips.isShowing());
        assertEquals("Tips", shadowOf(tips).getTitle().toString());
        assertEquals("order not paid: 巨人装甲礼包", shadowOf(tips).getMessage().toString());
    }

    @Test
    public void paidItemIsSentToTheGameAndOnlyAOneTimeItemIsRecorded() {
        // From here SDKCore answers every order as paid until tearDown resets it.
        SDKCore.answerPaid(true);
        activity.pay("VC4000", "cm", "uni", "egame");
        activity.pay("Titan", "cm", "uni", "egame");
        idle();
        assertEquals("UnitySendMessage RailriderCamera.msg(VC4000)", gameMessages().get(0).msg);
        assertEquals("UnitySendMessage RailriderCamera.msg(Titan)", gameMessages().get(1).msg);
        assertTrue(activity.isCanPay("VC4000"));
        assertFalse(activity.isCanPay("Titan"));

        // Buying again: VC4000 goes through, giving three orders and three messages, while Titan
        // is refused before any order is made and only a toast says so.
        activity.pay("VC4000", "cm", "uni", "egame");
        activity.pay("Titan", "cm", "uni", "egame");
        idle();
        assertEquals(3, payRequests().size());
        assertEquals(3, gameMessages().size());
        assertEquals("此道具已购买", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quitDialogOkFinishesTheGame() {
        activity.Quit();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quitDialogCancelKeepsTheGameGoing() {
        activity.Quit();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checked first so a missing cancel button fails as an assertion rather than a
        // NullPointerException.
        assertNotNull(dialog.findViewById(R.id.btn_cancel));
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
