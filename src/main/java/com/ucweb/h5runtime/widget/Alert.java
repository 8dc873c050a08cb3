package com.ucweb.h5runtime.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.dalbevex.verticus.egame.uc.R;

/**
 * Dialogs built from the app's own layouts.
 */
public class Alert {

	/**
	 * Shows the layout as a dialog. btn_ok closes it and calls onOk; btn_cancel closes it and
	 * calls onCancel when one is given.
	 */
	public static void show2(int layoutId, Activity activity, final View.OnClickListener onOk,
			final View.OnClickListener onCancel) {
		final Dialog dialog = new Dialog(activity);
		// This must come before setContentView, because Android refuses window features once
		// content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layoutId);
		// The layout must hold both btn_ok and btn_cancel, or findViewById gives null and show2
		// throws.
		dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				onOk.onClick(v);
			}
		});
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (onCancel != null) {
					onCancel.onClick(v);
				}
			}
		});
		dialog.show();
	}
}
