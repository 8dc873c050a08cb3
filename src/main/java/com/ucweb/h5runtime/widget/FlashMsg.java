/*
 * Shows a step number as white text on a half-transparent black strip at the bottom centre of a
 * given FrameLayout, and removes it when endMsg is called.
 */
package com.ucweb.h5runtime.widget;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small message over a view, showing the current step until endMsg takes it away.
 */
public class FlashMsg {

	private FrameLayout parent;
	private TextView msgView;

	public FlashMsg(FrameLayout parent) {
		this.parent = parent;
		msgView = new TextView(parent.getContext());
		msgView.setTextColor(0xFFFFFFFF);
		msgView.setBackgroundColor(0x80000000);
	}

	public void updateLogoMsg(int step) {
		msgView.setText(String.valueOf(step));
		// The view is added only on the first call; later calls change only its text, so the view
		// is never added twice.
		if (msgView.getParent() == null) {
			parent.addView(msgView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		}
	}

	public void endMsg() {
		parent.removeView(msgView);
	}
}
