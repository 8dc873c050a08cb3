/*
 * Hosts a Unity game in a full-screen landscape activity: a background with animated loading text
 * shows first, and then the content view switches to the Unity player. A background thread and the
 * SDK callbacks post messages to one static Handler, which does every UI step on the main thread:
 * animation frames, error dialogs, the switch to the game view and the quit dialog. Purchases go
 * through pay(), which picks a pay code by mobile operator. A successful order's JSON flows
 * through the handler to sendAction, which tells the Unity scene and records one-time items in
 * shared preferences. Lifecycle callbacks are forwarded to the game SDK and, where they apply, to
 * the Unity player.
 */
package com.ucweb.h5runtime;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalbevex.billing.SharedPreferencesUtils;
import cn.dalbevex.billing.domain.OperatorType;
import cn.dalbevex.billing.utils.AssertCommentUtilt;
import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.dalbevex.verticus.egame.uc.R;
import com.ucweb.h5runtime.widget.Alert;
import com.ucweb.h5runtime.widget.FlashMsg;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainGameActivity extends Activity {
    private static final String TAG = "H5GameActivity";
    /**
     * Shared by the loading thread and every SDK callback, and assigned only in initHandler, so it
     * must exist before the loading thread starts or any callback fires.
     */
    private static Handler handler;
    /**
     * Message codes read by the handler; HANDLER_SDK_CALLBACK carries a successful order's data,
     * which is also passed to sendAction after the dialog.
     */
    public static final int HANDLER_SDK_CALLBACK = 14;
    public static final int HANDLER_LOADING_STEP = 18;
    public static final int HANDLER_HIDE_LOADING = 19;
    private LinearLayout anyKeyLayout;
    private RelativeLayout loadingLayout;
    private TextView textView;
    /**
     * Written on the main thread and read by the loading thread; volatile makes the write visible,
     * and the loop ends within about one 300 ms sleep after it is set.
     */
    private volatile boolean stop = false;
    /**
     * Advanced before each post, so the posted steps run 1, 2, 3, 4, 0, 1 and so on; only the
     * loading thread writes it.
     */
    private int loadingStep = 0;
    /**
     * Only posts messages and never touches views, because the handler applies each step on the
     * main thread.
     */
    private Thread loadingThread = new Thread() {

        public void run() {
            while (!stop) {
                loadingStep++;
                if (loadingStep > 4) {
                    loadingStep = 0;
                }
                Message msg = new Message();
                msg.what = HANDLER_LOADING_STEP;
                msg.arg1 = loadingStep;
                handler.sendMessage(msg);
                try {
                    sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

        }
    };
    /**
     * Cleared whenever a callback schedules the switch to the game view; error paths schedule that
     * switch only while it is still true, so failures alone trigger it at most once.
     */
    private boolean firstTime = true;

    private static final int HANDLER_SHOW_ERRORDIALOG = 2;
    private static final int HANDLER_FINISH_GAME = 12;

    /**
     * Holds the background and the loading layout until showAnyKeyContinue1 replaces the content
     * view with the Unity player.
     */
    FrameLayout root;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window features are requested before any content view is set, which
        // requestWindowFeature requires.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        
        getWindow().setFormat(PixelFormat.RGBX_8888);
        // Created before anything else here, because the input and lifecycle overrides call it
        // without a null check.
        mUnityPlayer = new UnityPlayer(this);
        UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.LIFE_ON_CREATE);
        // The order matters: the handler must exist before initLayout starts the loading thread
        // and before init registers callbacks that post to it, and the tables must be filled
        // before pay or sendAction look items up.
        initHandler();
        initLayout();
        initBillingPoi();
        init();
    }

    /**
     * Registers both SDK callbacks before calling init, so no result from initialization can
     * arrive without a listener.
     */
    private void init() {
        UCGameSdk.defaultSdk().setCallback(1,
		         new SDKCallbackListener() {
		            @Override
		            public void onSuccessful(int status, Response response) {
		                // Only responses of type 101 are handled; every other type returns at
		                // once.
		                if(response.getType() != 101){
		                    return;
		                }
		                response.setMessage("00");
		                JSONObject orderInfo;
		                try {
		                    // Each getString throws JSONException when its key is absent, and the
		                    // catch only prints it; optString returns an empty string instead of
		                    // throwing.
		                    orderInfo = new JSONObject(response.getData());
		                    orderInfo.getString("CP_ORDER_ID");
		                    orderInfo.getString("TRADE_ID");
		                    orderInfo.getString("PAY_MONEY");
		                    orderInfo.getString("PAY_TYPE");
		                    orderInfo.getString("ORDER_STATUS");
		                    orderInfo.getString("ORDER_FINISH_TIME");
		                    orderInfo.getString("PRO_NAME");
		                    orderInfo.optString("EXT_INFO");
		                    orderInfo.optString("ATTACH_INFO");
		                } catch (JSONException e) {
		                    e.printStackTrace();
		                }
		        		
		            }
		
		            @Override
		            public void onErrorResponse(SDKError error) {
		                String result = error.getMessage();
		                if (TextUtils.isEmpty(result)) {
		                    result = "SDK occur error!";
		                }
		        		// Posted through the handler so the dialog is built on the main thread.
		        		Message message =
		                        handler.obtainMessage(HANDLER_SHOW_ERRORDIALOG);
		                message.obj = result;
		                handler.sendMessage(message);
		            }
		         }
		);

        // status 0 switches to the game view after a short delay; any other status shows the error
        UCGameSdk.defaultSdk().setCallback(0,
                new UCCallbackListener<String>() {
                    @Override
                    public void callback(int state, String msg) {
                        switch (state) {
                            // State 0 always schedules the switch, even if an earlier error
                            // already did.
                            case 0:
                                firstTime = false;
                                Message message = new Message();
                                message.what = 20002;
                                // Message 20002 reaches showAnyKeyContinue1 about three seconds
                                // later.
                                handler.sendMessageDelayed(message, 3000);
                                break;
                            default:
                                String result = msg;
                                if (TextUtils.isEmpty(result)) {
                                    result = "SDK occur error!";
                                }
                                Message message2 =
                                        handler.obtainMessage(HANDLER_SHOW_ERRORDIALOG);
                                message2.obj = result;
                                handler.sendMessage(message2);
                                
                                // After a failure the game view is still shown, but only if
                                // nothing has scheduled the switch yet.
                                if (firstTime) {
                                    firstTime = false;
                                    Message message1 = new Message();
                                    message1.what = 20002;
                                    handler.sendMessageDelayed(message1, 3000);
                                }
                                break;
                        }
                    }
                }
        );
        try {
            // Key and value pairs handed to the SDK's init.
            Bundle payInitData = new Bundle();
            payInitData.putString("app_id", "YOUR_APP_ID");
            payInitData.putString("app_key", "YOUR_APP_KEY");
            UCGameSdk.defaultSdk().init(this, payInitData);
        } catch (Exception e) {
            // init failures are ignored
        }
    }

    private void initHandler() {
        // Created on the main thread in onCreate, so the handler runs on the main looper.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                Log.i("Testi","what:"+msg.what);
                switch (msg.what) {
                    // Both codes show the same dialog; a null or empty payload is shown as
                    // "unknown". Only the order callback also goes on to sendAction, where
                    // "unknown" fails JSON parsing and the exception is just printed.
                    case HANDLER_SHOW_ERRORDIALOG:
                    case HANDLER_SDK_CALLBACK:
                        String tips = (String) msg.obj;
                        if (TextUtils.isEmpty(tips))
                            tips = "unknown";
                        
                        Log.i("Testi", "message:" + tips);
                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(MainGameActivity.this);
                        builder.setTitle("Tips");
                        builder.setMessage(tips);
                        builder.show();
                        if (msg.what == HANDLER_SDK_CALLBACK) {
                            sendAction(tips);
                        }
                        break;
                    // The argument is passed on but finishGame ignores it.
                    case HANDLER_FINISH_GAME:
                        finishGame((String) msg.obj);
                        break;
                    case HANDLER_LOADING_STEP:
                        setLoadingAnimation(msg.arg1);
                        break;
                    // Sets the stop flag as well as hiding the layout, so the animation thread
                    // ends with it.
                    case HANDLER_HIDE_LOADING:
                        if (MainGameActivity.this.loadingLayout != null) {
                           
                            stop = true;
                            loadingLayout.setVisibility(View.GONE);
                            loadingLayout.invalidate();
                        }
                        break;
                    // Posted by pay when the item was already recorded as bought.
                    case HANDLER_BUYED:
                        Toast.makeText(MainGameActivity.this, "此道具已购买", Toast.LENGTH_LONG).show();
                        break;
                    // The exit layout's confirm listener finishes the activity; no second listener
                    // is passed.
                    case HANDLER_QUIT_GAME:
                    	Alert.show2(R.layout.exit_dialog, MainGameActivity.this, new View.OnClickListener(){
		                    @Override
		            		public void onClick(View v) {
		    					finishGame(null);
		                    }
		                }, null);
                        break;
                    // Codes 20000 and 20001 drive the flash message; 20002 switches to the game
                    // view.
                    case 20000:
                        flash.updateLogoMsg(msg.arg1);
                        break;
                    case 20001:
                        flash.endMsg();
                        break;
                    case 20002:
                        showAnyKeyContinue1();
                        break;
                }
            }
        };
    }
    
    /**
     * Maps the order's PRO_NAME display name back to its action code, for example "巨人装甲礼包" to
     * "Titan". It sends that code to the Unity object "RailriderCamera" through its "msg" method,
     * then records it with savePay. Malformed JSON or a missing key is printed, and neither step
     * runs.
     */
    public void sendAction(String tips){
    	try {
			JSONObject json = new JSONObject(tips);
			String name = json.getString("PRO_NAME");
			UnityPlayer.UnitySendMessage("RailriderCamera", "msg", nameActions.get(name));
	        savePay(nameActions.get(name));
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * The background and the loading overlay are the first content view, shown until the Unity
     * player takes over.
     */
    private void initLayout(){
        root = new FrameLayout(this);
        root.setBackgroundResource(R.drawable.background);
        createLoadingLayout(root);
       
        setContentView(root);
    }


    /**
     * The loading thread is started here, and a Thread can be started only once, so this must run
     * only once per activity.
     */
    private void createLoadingLayout(FrameLayout root){
        loadingLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.loading, null);
        textView = (TextView)loadingLayout.findViewById(R.id.loadingText);
        root.addView(loadingLayout);
        loadingThread.start();
    }

    /**
     * Steps 0 to 3 show zero to three dots; step 4 changes nothing, so "loading..." stays for two
     * ticks before the text resets.
     */
    private void setLoadingAnimation(int step){
        if(textView != null){
            if (step == 0) {
                textView.setText("loading");
            }
            else if (step == 1) {
                textView.setText("loading.");
            }
            else if (step == 2) {
                textView.setText("loading..");
            }
            else if (step == 3) {
                textView.setText("loading...");
            }
        }

    }


    private void finishGame(String url) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Unity player's result tells Android whether it consumed the key.
        boolean re =  mUnityPlayer.injectEvent(event);
        Log.i("Testi", "re:" + re);
        return re;
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        

    }


    @Override
    protected void onPause() {
        super.onPause();
        // The SDK is told about the pause before the Unity player pauses.
        UCGameSdk.defaultSdk().lifeCycle(this,ActivityLifeCycle.LIFE_ON_PAUSE);
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Landscape is requested again on every resume, in case it was changed while the activity
        // was away.
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        UCGameSdk.defaultSdk().lifeCycle(this,ActivityLifeCycle.LIFE_ON_RESUME);
        mUnityPlayer.resume();
    }

    @Override
    protected void onDestroy() {
        // Stops the loading thread, exits both SDKs, and only then reports destruction and shuts
        // down the Unity player.
        stop = true;
        SDKCore.exitSDK(this);
        UCGameSdk.defaultSdk().exit(null);
        super.onDestroy();
        UCGameSdk.defaultSdk().lifeCycle(this,ActivityLifeCycle.LIFE_ON_DESTROY);
        mUnityPlayer.quit();
    }

	/**
	 * Refuses items already recorded as bought and shows a toast instead. Otherwise it builds the
	 * pay intent from the lookup tables; for example, "PW300" gives product "300能量球" and amount
	 * "2". The pay code comes from the operator, so an operator other than the three listed sends
	 * an empty code.
	 */
	public void pay(final String action, String cmCode, String uniCode, String egameCode) {
		if (!isCanPay(action)) {
            handler.obtainMessage(HANDLER_BUYED).sendToTarget();
        } else {
			Intent payIntent = new Intent();
	        //游戏名称
	        payIntent.putExtra("app_name", getString(cn.uc.paysdk.integration.R.string.app_name));
	        //游戏道具名称
	        payIntent.putExtra("product_name", getActionName(action));
	        //道具金额
	        payIntent.putExtra("order_amount", getActionAmount(action));
	        //调试模式
	        payIntent.putExtra("debug_mode", true);
	        //根据运营商切换计费点
	        String code = "";
	        OperatorType operator = AssertCommentUtilt.getOperator(this);
	        switch(operator) {
	        	case UNICOM:
	        		code = uniCode;
	        		break;
	        	case CMCC:
	        		code = cmCode;
	        		break;
	        	case TELECOM:
	        		code = egameCode;
	        		break;
	        }
	        payIntent.putExtra("pay_code", code);
	
	        try {
	            SDKCore.pay(this, payIntent, new SDKCallbackListener() {
	                @Override
	                public void onSuccessful(int code, Response response) {
	                	// Type 100 schedules the switch to the game view; type 101 passes the
	                	// order data and status to the handler, which shows it and applies it via
	                	// sendAction.
	                	if (response.getType() == 100) {
	                		firstTime = false;
	                        Message message = new Message();
	                        message.what = 20002;
	                        handler.sendMessageDelayed(message, 3000);
	                	} else if(response.getType() == 101) {
	                		response.setMessage("00");
	                		Message message = new Message(); 
	                		message.what = HANDLER_SDK_CALLBACK;  
	                		String orderInfo = response.getData();
	                		// When data is null, obj stays null, and the handler shows "unknown".
	                		if (orderInfo != null) {
	                			message.obj = orderInfo;
	                		}
		                	message.arg1 = response.getStatus(); 
							handler.sendMessage(message);
	                	}
	                }
	
	                @Override
	                public void onErrorResponse(SDKError error) {
	                    String result = error.getMessage();
	                    if (TextUtils.isEmpty(result)) {
	                        result = "SDK occur error!";
	                    }
	            		Message message = handler.obtainMessage(HANDLER_SHOW_ERRORDIALOG);
	                    message.obj = result;
	                    handler.sendMessage(message);
	                    
	                    // As in the init callbacks, a failed first payment still leads to the game
	                    // view.
	                    if (firstTime) {
                            firstTime = false;
                            Message message1 = new Message();
                            message1.what = 20002;
                            handler.sendMessageDelayed(message1, 3000);
                        }
	                }
	            });
	
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
       }
    }

    /**
     * Key, touch and motion input is passed on to the Unity player so that
     * the game gets it.
     */
    protected UnityPlayer mUnityPlayer;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Key, motion and touch events all go to the Unity player, whose result decides whether
        // Android treats them as consumed.
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    
    public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The Unity player must see configuration and focus changes to keep its rendering and
        // input state in step.
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events go straight to Unity; all others take the normal dispatch path,
        // which reaches onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.LIFE_ON_NEW_INTENT);
    }

    /**
     * Stores true under the action's own key only for the four one-time items and returns true;
     * every other action returns false and stores nothing, so repeatable items are never blocked
     * by isCanPay.
     */
    public boolean savePay(String action){
        boolean can = true;
        if (action.equals(oneTimeTitan) || action.equals(oneTimeUpdata)
                || action.equals(oneTimeSpecter) || action.equals(oneTimeNewbie)) { // 只能购买一次的道具
            SharedPreferencesUtils.saveBoolean(this,action,true);
        } else {
            can = false;
        }
        return can;
    }

    /**
     * False only once savePay has stored the item; the default false makes any unrecorded key
     * payable.
     */
    public boolean isCanPay(String action){
        return !SharedPreferencesUtils.getBoolean(this,action,false);
    }

    /**
     * Posts to the handler so the exit dialog is built on the main thread, whichever thread calls
     * this.
     */
    public void Quit(){
        Message msg = new Message();
        msg.what = HANDLER_QUIT_GAME;
        handler.sendMessage(msg);
    }
    
  
    /**
     * Ends the flash message, stops and removes the loading overlay, and makes the Unity player
     * the content view. Requesting focus lets key events reach the player.
     */
    public void showAnyKeyContinue1() {
        if (flash != null) {
            flash.endMsg();           
            flash = null;
        }
        if (loadingLayout != null) {
             stop = true;
             root.removeView(loadingLayout);
        }
        if (anyKeyLayout != null) {
            root.removeView(anyKeyLayout);
        }

        Log.i("Testi", "anyKeyLayout");
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    /**
     * Cleared after endMsg, so a later switch to the game view does not end the message a second
     * time.
     */
    private FlashMsg flash;
    @Override
    protected void onRestart() {
        super.onRestart();
        UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.LIFE_ON_RESTART);
    }

    @Override
    protected void onStart() {
        super.onStart();
        UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.LIFE_ON_START);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.LIFE_ON_STOP);
    }

    public static final int HANDLER_BUYED = 20;
    public static final int HANDLER_QUIT_GAME = 21;

    // 付费点
    public static final String oneTimeTitan = "Titan";
    public static final String oneTimeUpdata = "Updata";
    public static final String oneTimeSpecter = "Specter";
    public static final String oneTimeNewbie = "Newbie";
	/**
	 * Parallel tables: index i of actions, names and amounts describes one item. names and amounts
	 * must be at least as long as actions, or initBillingPoi throws
	 * ArrayIndexOutOfBoundsException.
	 */
	String[] actions = { "VC4000", "VC15000", "VC40000", "VC120000", "PW300",
			"PW1000", "PW2500", "PW20000", oneTimeTitan, oneTimeUpdata, oneTimeSpecter, oneTimeNewbie };
	String[] names = { "4000金币", "15000金币", "40000金币", "120000金币", "300能量球",
			"1000能量球", "2500能量球", "20000能量球", "巨人装甲礼包", "一键升级", "幽灵降临礼包",
			"君临新手礼包" };
	String[] amounts = { "4", "8", "12", "20", "2", "5", "10", "20", "2", "10",
			"20", "6" };
	/**
	 * nameActions inverts actionName; if two items shared a display name, the later one would win.
	 */
	HashMap<String, String> actionName = new HashMap<String, String>();
	HashMap<String, String> actionAmount = new HashMap<String, String>();
	HashMap<String, String> nameActions = new HashMap<String, String>();

	/**
	 * Fills all three maps in one pass; called from onCreate before any lookup.
	 */
	public void initBillingPoi() {
		for (int i = 0; i < actions.length; i++) {
			actionName.put(actions[i], names[i]);
			nameActions.put(names[i], actions[i]);
			actionAmount.put(actions[i], amounts[i]);
		}
	}

	/**
	 * Returns null for an action not in the table, and that null goes straight into the pay
	 * intent.
	 */
	public String getActionName(String action) {
		return actionName.get(action);
	}

	public String getActionAmount(String action) {
		return actionAmount.get(action);
	}
}
