/*
 * Stand-in for the carrier game SDK, which is not rebuilt here. It keeps the listeners it is
 * given and answers init from the data the app passes.
 */
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

import java.util.HashMap;
import java.util.Map;

public class UCGameSdk {

    private static final UCGameSdk SDK = new UCGameSdk();

    private final Map<Integer, Object> callbacks = new HashMap<Integer, Object>();

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    /** Type 0: the init listener; type 1: the pay result listener. */
    public void setCallback(int type, Object listener) {
        callbacks.put(type, listener);
    }

    @SuppressWarnings("unchecked")
    public void init(Activity activity, Bundle data) {
        UCCallbackListener<String> listener = (UCCallbackListener<String>) callbacks.get(0);
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(data.getString("app_id")) || TextUtils.isEmpty(data.getString("app_key"))) {
            listener.callback(-1, "init failed: app_id and app_key are required");
        } else {
            listener.callback(0, "init succeeded");
        }
    }

    public void lifeCycle(Activity activity, ActivityLifeCycle event) {
    }

    public void exit(Activity activity) {
    }
}
