/*
 * Stand-in for the carrier billing service, which is not rebuilt here. It logs each order it gets
 * and answers it unpaid; only a test's own call to answerPaid makes it answer paid, with the order
 * built from the pay intent.
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCore {

    private static final int TYPE_PAID_ORDER = 101;

    private static final String TAG = "SDKCore";

    private static boolean paid = false;
    private static int orders = 0;

    /** For tests only. */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public static void registerEnvironment(Application application) {
    }

    public static void exitSDK(Activity activity) {
    }

    public static void pay(Activity activity, Intent intent, SDKCallbackListener listener) throws JSONException {
        String product = intent.getStringExtra("product_name");
        Log.i(TAG, "pay " + product + ", amount " + intent.getStringExtra("order_amount") + ", pay code "
                + intent.getStringExtra("pay_code"));
        if (!paid) {
            listener.onErrorResponse(new SDKError("order not paid: " + product));
            return;
        }
        Date now = new Date();
        orders++;
        JSONObject order = new JSONObject();
        order.put("CP_ORDER_ID", "cp" + now.getTime());
        order.put("TRADE_ID", "trade" + orders);
        order.put("PAY_MONEY", intent.getStringExtra("order_amount"));
        order.put("PAY_TYPE", intent.getStringExtra("pay_code"));
        order.put("ORDER_STATUS", "S");
        order.put("ORDER_FINISH_TIME", new SimpleDateFormat("yyyyMMddHHmmss").format(now));
        order.put("PRO_NAME", product);
        listener.onSuccessful(0, new Response(TYPE_PAID_ORDER, 0, order.toString()));
    }
}
