/*
 * Shows a logo over a default background, then runs a timed loading screen once before switching
 * to the game activity. A worker thread posts progress steps 0 to 99 to a main-thread Handler,
 * which updates the loading screen, then posts a finish message. On that message the handler shows
 * 100, hides the screen, starts the game activity and finishes this one.
 */
package com.ucweb.h5runtime;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dalbevex.verticus.egame.uc.R;
import com.ucweb.h5runtime.utility.LoadingScreen;

public class CheckingActivity extends Activity
{

  private FrameLayout mRoot = null;   // root view
  public static final String VERSION_CONFIG = "vesionConfig";
  private LoadingScreen mLoadingScreen = null;
  private boolean mHasFinishCheckingBeforeEnterGame = false;
  private static final int HANDLER_COPY_FINISHED = 1;
  public static final int HANDLER_START_GAME = 2;
  public static final int HANDLER_UNZIP_PROGRESS = 3;
  // updates the loading screen and enters the game when loading is done
  private Handler mHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case CheckingActivity.HANDLER_COPY_FINISHED: {
          // A screen that was left or recreated during loading does not enter the game.
          if (isFinishing() || isDestroyed()) {
            break;
          }
          if (mLoadingScreen != null) {
            mLoadingScreen.setLoadingMsg(100, null);
            mLoadingScreen.hideLoadingScreen();
          }
          enterGame();
        }
        break;
        case HANDLER_UNZIP_PROGRESS: {
          // msg.obj carries the step, boxed as an Integer by the worker thread, so it is always 0
          // to 99 here; 100 is set only on the finish message.
          int progressCount = (Integer) msg.obj;
          if (mLoadingScreen != null) {
            mLoadingScreen.setLoadingMsg(progressCount, null);
          }
        }
        break;
      }
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
  }
  
  private RelativeLayout logoLayout;
  private void initView() {
    mRoot = new FrameLayout(this);
    setContentView(mRoot);
    logoLayout=(RelativeLayout)getLayoutInflater().inflate(R.layout.logo, null);
    mRoot.addView(logoLayout);
    setDefaultBg();
  }
  
  public FrameLayout getRootLayout() {
    return mRoot;
  }

  /**
   * set default background image on loading screen
   */

  private void setDefaultBg() {
    Drawable bg = getResources().getDrawable(R.drawable.defaultbg);
    mRoot.setBackgroundDrawable(bg);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // onResume runs on every return to the foreground, so the flag limits the loading sequence,
    // and so the game launch, to the first resume of this instance.
    if (!mHasFinishCheckingBeforeEnterGame) {
      mHasFinishCheckingBeforeEnterGame = true;
      checkGame();
    }
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  private void enterGame() {
    Intent intent = new Intent();
    intent.putExtra("url","newgame");
    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
    intent.setClass(this, MainGameActivity.class);
    startActivity(intent);
    // Finishing removes the loading screen from the back stack, so Back from the game does not
    // return here.
    finish();
  }

  private void checkGame() {
    mHasFinishCheckingBeforeEnterGame = true;
    if (mLoadingScreen != null) {
      mLoadingScreen.hideLoadingScreen();
    }
    onAppOpen(null);
  }

  public void onAppOpen(String url) {
    // Each call builds a fresh LoadingScreen on mRoot, and the handler uses whichever one this
    // field holds at the time.
    mLoadingScreen = new LoadingScreen(this, mRoot);
    mLoadingScreen.showLoadingScreen();
    mLoadingScreen.setLoadingMsg(0, "Loading resource, please wait...");

    Thread loadingThread = new Thread() {
      public void run() {
        for (int loadingStep = 0; loadingStep < 100; loadingStep++) {
          try {
            Message msg = new Message();
            msg.what = HANDLER_UNZIP_PROGRESS;
            msg.obj = loadingStep;
            mHandler.sendMessage(msg);
            // 100 steps at 20 ms each give roughly two seconds of loading; an interrupt only cuts
            // one step's sleep short and the loop carries on.
            sleep(20);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
        mHandler.sendEmptyMessage(HANDLER_COPY_FINISHED);
      }
    };
    loadingThread.start();
  }

  ProgressDialog mOpenDialog = null;
}
