/*
 * Checks under Robolectric that AssertCommentUtilt picks the operator and pay channel from the SIM
 * operator code, and reads its channel ids, setting the code through the shadow TelephonyManager
 * before each call.
 */
package cn.dalbevex.billing.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.dalbevex.billing.domain.OperatorType;
import cn.dalbevex.billing.domain.PayChannelType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssertCommentUtiltTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Sets the SIM operator code that getOperator reads. */
    public static void setSimOperator(Context context, String operator) {
        // The shadow keeps this code for later getSimOperator reads, so each call replaces the one
        // before; MainGameActivityTest imports it to steer the same choice.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
    }

    @Test
    public void operatorFollowsTheSimCode() {
        String[] codes = { "46000", "46002", "46007", "46001", "46006", "46003", "46005", "46011", "31026", "" };
        // Each expected value lines up with the code at the same index; the last two show that an
        // unknown code and an empty one both give NONE.
        OperatorType[] expected = { OperatorType.CMCC, OperatorType.CMCC, OperatorType.CMCC, OperatorType.UNICOM,
                OperatorType.UNICOM, OperatorType.TELECOM, OperatorType.TELECOM, OperatorType.TELECOM,
                OperatorType.NONE, OperatorType.NONE };
        for (int i = 0; i < codes.length; i++) {
            setSimOperator(context, codes[i]);
            // The code is the assertion message, so a failure names the case that broke.
            assertEquals(codes[i], expected[i], AssertCommentUtilt.getOperator(context));
        }
    }

    @Test
    public void payChannelFollowsTheOperator() {
        // One code per operator is used here; 31026 matches none of them and must fall back to
        // IAPPPAY.
        String[] codes = { "46000", "46001", "46003", "31026" };
        PayChannelType[] expected = { PayChannelType.CMCC_CM, PayChannelType.UNICOM_WSTORY,
                PayChannelType.TELECOM_EGAME, PayChannelType.IAPPPAY };
        for (int i = 0; i < codes.length; i++) {
            setSimOperator(context, codes[i]);
            assertEquals(codes[i], expected[i], AssertCommentUtilt.getPayChannelType(context));
        }
    }

    @Test
    public void channelIdsComeFromTheManifestAndAsset() {
        assertEquals("mm_channel", AssertCommentUtilt.getCmChannel(context));
        assertEquals("gl_channel", AssertCommentUtilt.getGlChannel(context));
        assertEquals("10000000", AssertCommentUtilt.getUtChannel(context));
        assertEquals("un_channel_part1un_channel_part2", AssertCommentUtilt.getUnChannel(context));
    }
}
