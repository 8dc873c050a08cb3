/*
 * Runs a landscape, full-screen game screen that shows animated loading text, initialises the game
 * and payment SDKs, and then replaces the loading view with a single pay button. SDK callbacks and
 * a background loading thread never touch views directly. They post message codes to one static
 * Handler, which updates the loading text, shows dialogs and toasts, swaps the layout and forwards
 * purchase results to Unity. At creation, three parallel arrays are folded into lookup maps, so
 * pay() can turn an action code into a product name and amount, and sendAction() can turn a
 * returned product name back into an action. Four items are one-time buys: their purchase flag is
 * kept in shared preferences and checked before each payment.
 */
package com.ucweb.h5runtime;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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

public class H5GameActivity extends Activity {
	private static final String TAG = "H5GameActivity";
	FrameLayout root;
	/**
	 * Volatile because the main thread writes it while the loading thread reads it; once it is
	 * true, the loop exits after its current sleep.
	 */
	private volatile boolean stop = false;

	/**
	 * Advanced only by the loading thread, giving 1, 2, 3, 4, 0, 1 and so on; step 4 sets no text,
	 * so "loading..." stays up for an extra tick.
	 */
	private int loadingStep = 0;
	/** if the first get sdkcallback,delayed 3000ms will send 20002 message */
	private boolean firstTime = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setup full-screen mode
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Window features must be requested before any content view is set, which is why this
		// comes ahead of super.onCreate and initLayout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// create layout
		super.onCreate(savedInstanceState);
		/**
		 * for sdk-life cycle listener
		 */
		UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.LIFE_ON_CREATE);
		// Must run before initLayout, because createLoadingLayout starts the loading thread, which
		// posts to the static handler straight away.
		initHandler();
		initLayout();
		initBillingPoi();
		// Callbacks are registered inside init before the SDK is initialised, so the init result
		// can reach them.
		init();
	}
	
	private void init() {
		/** 初始化统一支付SDK回调消息接收的函数 */
		UCGameSdk.defaultSdk().setCallback(1, new SDKCallbackListener() {

			@Override
			public void onSuccessful(int callerId, Response response) {
				if (response.getType() == 100) {
				} else if (response.getType() == 101) {
					// A missing required key, such as TRADE_ID, throws JSONException, which is
					// caught and printed; EXT_INFO and ATTACH_INFO use optString and fall back to
					// empty.
					response.setMessage("00");
					JSONObject json;
					try {
						json = new JSONObject(response.getData());
						String cpOrderId = json.getString("CP_ORDER_ID");
						String tradeId = json.getString("TRADE_ID");
						String payMoney = json.getString("PAY_MONEY");
						String payType = json.getString("PAY_TYPE");
						String orderStatus = json.getString("ORDER_STATUS");
						String orderFinishTime = json
								.getString("ORDER_FINISH_TIME");
						String proName = json.getString("PRO_NAME");
						String extInfo = json.optString("EXT_INFO");
						String attachInfo = json.optString("ATTACH_INFO");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onErrorResponse(SDKError error) {
				// A null or empty SDK message is replaced by generic text, then posted so the
				// dialog is built on the handler's thread.
				String message = error.getMessage();
				if (TextUtils.isEmpty(message))
					message = "SDK occur error!";
				Message msg = new Message();
				msg.what = HANDLER_SHOW_ERRORDIALOG;
				msg.obj = message;
				handler.sendMessage(msg);
			}

		});
		
		/**
		 * exit callback
		 */
        UCGameSdk.defaultSdk().setCallback(0,new UCCallbackListener<String>() {

			@Override
			public void callback(int statuscode, String t) {
				// Status 0 only schedules the switch to the pay button 3000 ms later; any other
				// status first shows its text in a dialog.
				switch (statuscode) {
				case 0:
					firstTime = false;
					Message msg = new Message();
					msg.what = 20002;
					handler.sendMessageDelayed(msg,3000);
					
					break;
				default:
					String message = t;
					if (TextUtils.isEmpty(message))
						message = "SDK occur error!";
					Message msg1 = new Message();
					msg1.what = HANDLER_SHOW_ERRORDIALOG;
					msg1.obj = message;
					handler.sendMessage(msg1);
					
					if (firstTime) {
						firstTime = false;
						Message msg2 = new Message();
						msg2.what = 20002;
						handler.sendMessageDelayed(msg2,3000);
					}
					break;
				}
			}
			
		});
        /**
         * SDK init 
         */
        try {
        	// Any exception from init is caught and dropped without logging.
        	Bundle bundle = new Bundle();
        	bundle.putString("app_id", "YOUR_APP_ID");
        	bundle.putString("app_key", "YOUR_APP_KEY");
			UCGameSdk.defaultSdk().init(this,bundle);
		} catch (Exception e) {
		}
	}

	/**
	 * Payment results use this code, so they get the same dialog as errors and are then forwarded
	 * to Unity.
	 */
	public static final int HANDLER_SDK_CALLBACK = 14;

	private static final int HANDLER_SHOW_ERRORDIALOG = 0x2;
	/** 消息进度圈的索引更改 */
	public static final int HANDLER_LOADING_STEP = 18;
	/** 消息隐藏进度圈 */
	public static final int HANDLER_HIDE_LOADING = 19;
	/** 此道具已购买 */
	public static final int HANDLER_BUYED = 20;
	/** 退出游戏 */
	public static final int HANDLER_QUIT_GAME = 21;
	private static final int HANDLER_FINISH_GAME = 12;

	/**
	 * Static, so each onCreate overwrites it, and every poster, including callbacks registered by
	 * an older instance, reaches the newest handler.
	 */
	private static Handler handler;

	private RelativeLayout loadingLayout;
	private LinearLayout anyKeyLayout;
	private TextView textView;

	private FlashMsg flash;

	/**
	 * 初始化Handler进行消息接收与回调
	 */
	private void initHandler() {
		// Created inside onCreate with no Looper argument, so it binds to the main thread's looper
		// and handleMessage runs on the UI thread.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				Log.i("Testi", "what:"+msg.what);
				switch (msg.what) {
				case HANDLER_HIDE_LOADING:

					if (loadingLayout != null) {

						// Hiding the loading view also ends the loading thread.
						stop = true;
						loadingLayout.setVisibility(View.GONE);
						loadingLayout.invalidate();
					}
					break;
				case HANDLER_LOADING_STEP:

					setLoadingAnimation(msg.arg1);
					break;
				case HANDLER_FINISH_GAME:

					H5GameActivity.this.finishGame((String) msg.obj);
					break;
				case HANDLER_SHOW_ERRORDIALOG:
				case HANDLER_SDK_CALLBACK:
					String message = (String) msg.obj;

					// pay() leaves obj null when the SDK returns no data, so the dialog shows
					// "unknown", and sendAction then fails to parse it and only prints the
					// exception.
					if (TextUtils.isEmpty(message))
						message = "unknown";
					Log.i("Testi", "message:"+message);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							H5GameActivity.this);
					builder.setTitle("Tips");
					builder.setMessage(message);
					builder.show();
					if (msg.what == HANDLER_SDK_CALLBACK) {
						sendAction(message);
					}
					break;
				// Posted by pay() when a one-time item is already recorded as bought.
				case HANDLER_BUYED:
					Toast.makeText(H5GameActivity.this, "此道具已购买", Toast.LENGTH_LONG)
							.show();
					break;
				case HANDLER_QUIT_GAME:

					Alert.show2(R.layout.exit_dialog, H5GameActivity.this,
							new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									H5GameActivity.this.finishGame(null);

								}
							}, null);

					break;
				case 20000:

					flash.updateLogoMsg(msg.arg1);
					break;
				case 20001:

					flash.endMsg();
					break;

				// Posted with a 3000 ms delay by the SDK callbacks; it swaps the screen to the pay
				// button.
				case 20002:

					showAnyKeyContinue1();

					break;
				default:
					break;
				}
			}
		};

	}

	/**
	 * 根据返回的商品名称通知Unity并记录一次性道具的购买
	 * 
	 * @param message
	 */
	public void sendAction(String message){
		// For example, PRO_NAME "4000金币" maps back to "VC4000", which is sent to the Unity object
		// "RailriderCamera" through its "msg" method. Missing PRO_NAME or non-JSON input throws
		// JSONException, so nothing is sent or saved.
		try {
			JSONObject json = new JSONObject(message);
			String name = json.getString("PRO_NAME");
			UnityPlayer.UnitySendMessage("RailriderCamera", "msg", nameActions.get(name));
			savePay(nameActions.get(name));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 创建游戏页面布局加载自定义创建的LoadingLayout
	 */
	private void initLayout() {
		root = new FrameLayout(this);
		
		root.setBackgroundResource(R.drawable.background);
		createLoadingLayout(root);
		setContentView(root);
	}

	/**
	 * 创建loading动画布局
	 * 
	 * @param root
	 */
	private void createLoadingLayout(FrameLayout root) {

		// Inflated without a parent, so root's default frame layout params apply when it is added.
		loadingLayout = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.loading, null);
		textView = (TextView) loadingLayout.findViewById(R.id.loadingText);
		root.addView(loadingLayout);
		// A Thread instance can be started only once; each activity instance has its own
		// loadingThread field, so one start per onCreate holds.
		loadingThread.start();

	}

	/**
	 * loading异步线程
	 */
	private Thread loadingThread = new Thread() {
		@Override
		public void run() {

			// Posts one step every 300 ms until stop is set; an interrupted sleep is printed, and
			// the loop continues.
			while (!stop) {
				++loadingStep;
				if (loadingStep > 4)
					loadingStep = 0;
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
	 * 充值点列表
	 */
	String[] actions={
			"VC4000",
			"VC15000",
			"VC40000",
			"VC120000",
			"PW300",
			"PW1000",
			"PW2500",
			"PW20000",
			"Titan",
			"Updata",
			"Specter",
			"Newbie"
	};
	
	/**
	 * Matched to actions and amounts by index; for example, index 8 ties "Titan" to "巨人装甲礼包" and
	 * the amount "2".
	 */
	String[] names={
			"4000金币",
			"15000金币",
			"40000金币",
			"120000金币",
			"300能量球",
			"1000能量球",
			"2500能量球",
			"20000能量球",
			"巨人装甲礼包",
			"一键升级",
			"幽灵降临礼包",
			"君临新手礼包"
	};
	String[] amounts={
			"4",
			"8",
			"12",
			"20",
			"2",
			"5",
			"10",
			"20",
			"2",
			"10",
			"20",
			"6"
	};
	/**
	 * Filled by initBillingPoi; nameActions is the reverse of actionName and turns a display name
	 * back into an action code.
	 */
	HashMap<String,String> actionName=new HashMap<String,String>();
	HashMap<String,String> actionAmount=new HashMap<String,String>();
	HashMap<String,String> nameActions=new HashMap<String,String>();
	/**
	 * Steps 0 to 3 show zero to three dots; any other value, such as 4, leaves the text unchanged.
	 */
	private void setLoadingAnimation(int loadingStep) {
		if (textView != null) {

			if (loadingStep == 0) {
				textView.setText("loading");
			} else if (loadingStep == 1) {

				textView.setText("loading.");

			} else if (loadingStep == 2) {

				textView.setText("loading..");

			} else if (loadingStep == 3) {

				textView.setText("loading...");
			}
		}
	}

	// 结束游戏
	private void finishGame(String url) {
		
		// Finishing leads to onDestroy, which stops the loading thread and exits both SDKs.
		finish();

	}

	// 重写返回事件，退出游戏

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		// The back key is consumed, and the exit dialog is shown instead of closing at once; every
		// other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Alert.show2(R.layout.exit_dialog, H5GameActivity.this,
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							H5GameActivity.this.finishGame(null);

						}
					}, null);

			result = true;
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// for sdk-life cycle listener
		UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.LIFE_ON_PAUSE);
	}

	/**
	 * force landscape
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Landscape is re-applied on each resume in case the requested orientation changed while
		// paused.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.LIFE_ON_RESUME);
	}

	@Override
	protected void onDestroy() {
		// Setting stop first ends the loading thread even if the loading view is still showing.
		stop = true;
		SDKCore.exitSDK(this);
		UCGameSdk.defaultSdk().exit(null);
		super.onDestroy();
		UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.LIFE_ON_DESTROY);
	}

	/**
	 * 根据所给参数进行设置，按运营商选择计费代码并调用支付SDK
	 */
	public void pay(String action, String cmCode, String uniCode,
			String egameCode) {

		// Only the four one-time keys are ever saved, so every other action passes this check each
		// time.
		if (!isCanPay(action)) {
			handler.obtainMessage(HANDLER_BUYED).sendToTarget();
			return;
		}
		Intent data = new Intent();
		data.putExtra("app_name",
				getString(cn.uc.paysdk.integration.R.string.app_name));
		// An action missing from the maps yields null name and amount extras.
		data.putExtra("product_name", getActionName(action));
		data.putExtra("order_amount", getActionAmount(action));
		data.putExtra("debug_mode", true);

		String payCode = "";
		
		// The carrier picks which code is sent; for example, on UNICOM,
		// pay("VC4000","002","004","5245217") sends "004", and an unmatched operator sends "".
		OperatorType o = AssertCommentUtilt.getOperator(this);
		switch (o) {

		case CMCC:

			payCode = cmCode;
			break;
		case UNICOM:

			payCode = uniCode;
			break;
		case TELECOM:

			payCode = egameCode;
			break;

		default:
			payCode = "";
			break;
		}

		data.putExtra("pay_code", payCode);

		try {
			SDKCore.pay(this, data, new SDKCallbackListener() {
				@Override
				public void onSuccessful(int callerId, Response response) {

					// Type 100 schedules the pay-button screen again after 3000 ms; type 101
					// carries the order data to the dialog and to sendAction.
					if (response.getType() == 100) {
						firstTime = false;
						Message msg = new Message();
						msg.what = 20002;
						handler.sendMessageDelayed(msg,3000);
					} else if (response.getType() == 101) {

						response.setMessage("00");
						Message msg = new Message();
						msg.what = HANDLER_SDK_CALLBACK;
						String orderInfo = response.getData();
						if(orderInfo!=null){
							msg.obj = orderInfo;
						}
						msg.arg1 = response.getStatus();

						handler.sendMessage(msg);
					}

				}

				@Override
				public void onErrorResponse(SDKError error) {
					// handle the error
					String message = error.getMessage();
					if (TextUtils.isEmpty(message))
						message = "SDK occur error!";
					Message msg = new Message();
					msg.what = HANDLER_SHOW_ERRORDIALOG;
					msg.obj = message;
					handler.sendMessage(msg);
					// An error schedules the screen switch only if no earlier callback has already
					// done so.
					if (firstTime) {
						firstTime = false;
						Message msg1 = new Message();
						msg1.what = 20002;
						handler.sendMessageDelayed(msg1,3000);
					}
				}
			});
		} catch (Exception e) {
			// Exceptions thrown by pay are only printed; no dialog is shown.
			e.printStackTrace();
		}
	}

	/**
	 * Ends any flash message, stops the loading thread, removes the overlays and then replaces the
	 * whole content view with a new pay button on each call.
	 */
	public void showAnyKeyContinue1() {
		if(flash!=null){
			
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
		Button but = new Button(this);
		but.setText(" 支付  ");
		but.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The button always buys VC4000 with fixed codes for the three carriers.
				pay("VC4000","002","004","5245217");
			}
		});
		setContentView(but);
		
	}
	public void initBillingPoi(){
		// Indexes names and amounts by the length of actions, so those arrays must be at least as
		// long; a repeated name would keep only its last action in nameActions.
		for(int i=0;i<actions.length;i++){
			actionName.put(actions[i], names[i]);
			nameActions.put(names[i],actions[i]);
			actionAmount.put(actions[i], amounts[i]);
		}
	}
	public String getActionName(String action){
		// Returns null for an unknown action.
		return actionName.get(action);
	}
	public String getActionAmount(String action){
		return actionAmount.get(action);
	}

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

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		UCGameSdk.defaultSdk().lifeCycle(this, ActivityLifeCycle.LIFE_ON_NEW_INTENT);
	}
	
	/**
	 * These keys match entries in actions, so savePay can be given the result of the name lookup.
	 */
	public static final String oneTimeTitan="Titan";
	public static final String oneTimeUpdata="Updata";
	public static final String oneTimeSpecter="Specter";
	public static final String oneTimeNewbie="Newbie";
	public boolean savePay(String key){
		boolean bl=false;
		// A null key throws NullPointerException here; the method returns true only when a
		// one-time key was stored.
		if(key.equals(oneTimeTitan)||key.equals(oneTimeUpdata)||key.equals(oneTimeSpecter)||key.equals(oneTimeNewbie)){
			bl=true;
			SharedPreferencesUtils.saveBoolean(this, key, bl);
		}
		return bl;
	}
	public boolean isCanPay(String key){
		// Unsaved keys read as false, so an item never bought can be paid for.
		return !SharedPreferencesUtils.getBoolean(this, key,false);
	}
	public void Quit(){
		// Posting to the handler shows the exit dialog on the UI thread, whichever thread calls
		// Quit.
		Message msg = new Message();
		msg.what = HANDLER_QUIT_GAME;
		handler.sendMessage(msg);
	}
}
