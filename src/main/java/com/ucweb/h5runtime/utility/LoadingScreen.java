/*
 * Shows and hides a full-screen loading overlay inside a caller-supplied FrameLayout, and updates
 * its progress bar, percentage text and message. The constructor inflates the layout once and
 * keeps one of its two progress bars, chosen by the indeterminate flag, so later updates touch
 * only that bar. The show flag makes repeated show or hide calls do nothing.
 */
package com.ucweb.h5runtime.utility;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbevex.verticus.egame.uc.R;

/**
 * 加载状态浮层
 */
public class LoadingScreen {

	private LinearLayout loadingLayout;
	private FrameLayout root;
	private ProgressBar progressBar;
	private TextView loadingProgress;
	private TextView loadingMsg;
	/**
	 * True only while loadingLayout is attached to root; without it a second add of the same view
	 * would fail because the view already has a parent.
	 */
	private boolean show;
	
	private boolean indeterminate=false;
	
	public LoadingScreen(Activity activity, FrameLayout root){
	    this(activity,root,false);
	}
	
	/**
	 * 初始化加载状态浮层
	 * @param activity
	 * @param root 浮层添加的容器
	 * @param indeterminate 是否使用不确定进度条
	 */
	public LoadingScreen(Activity activity, FrameLayout root,boolean indeterminate) {
	    this.indeterminate=indeterminate;
		this.root = root;
		// Inflated with no parent, so the overlay stays detached until showLoadingScreen adds it
		// to root.
		loadingLayout = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.fullscreen_loading, null);
		loadingProgress = (TextView)loadingLayout.findViewById(cn.uc.paysdk.integration.R.id.progress);
		loadingMsg = (TextView)loadingLayout.findViewById(R.id.msg);
		View progressbarbg=loadingLayout.findViewById(R.id.progressbarbg);
		ProgressBar progressBar1=(ProgressBar) loadingLayout.findViewById(R.id.progressBar1);
		ProgressBar progressBar2=(ProgressBar) loadingLayout.findViewById(R.id.progressBar2);
		
		// In indeterminate mode the second bar is used, the background behind the bar becomes an
		// empty ColorDrawable and the percentage text is hidden; otherwise the first bar is used
		// and the text stays visible.
		if(this.indeterminate){
			progressBar1.setVisibility(View.GONE);
			progressBar=progressBar2;
			progressBar.setVisibility(View.VISIBLE);
			
			progressbarbg.setBackgroundDrawable(new ColorDrawable());
			loadingProgress.setVisibility(View.GONE);
		}else{
			progressBar2.setVisibility(View.GONE);
			progressBar=progressBar1;
			progressBar.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * 显示加载状态浮层
	 */
	public void showLoadingScreen() {
		if (!show) {
			root.addView(loadingLayout);
			// Each showing restarts at 0% and shows "0%"; a null message keeps the previous text.
			setLoadingMsg(0,null);
			show = true;
		}
	}
	
	/**
	 * 隐藏加载状态浮层
	 */
	public void hideLoadingScreen() {
		if (show) {
			root.removeView(loadingLayout);
			show = false;
		}
	}
	
	/**
	 * 设置加载进度和提示信息
	 * @param progress 进度(0-100)
	 * @param msg 提示消息
	 */
	public void setLoadingMsg(int progress,String msg) {
		// Only values above 100 are capped, so 130 shows as 100 and "100%"; values below 0 pass
		// through unchanged.
		if(progress>100){
			progress=100;
		}
		progressBar.setProgress(progress);
		loadingProgress.setText(progress + "%");
		if(msg!=null){
			loadingMsg.setText(msg);
		}
	}
	
	/**
	 * 设置加载提示信息
	 * @param msg 提示消息
	 */
	public void setLoadingMsg(String msg) {
		if(msg!=null){
			loadingMsg.setText(msg);
		}
	}
}
