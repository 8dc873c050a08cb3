/*
 * Thin wrappers over android.util.Log at info and error level, with a fixed default tag for the
 * one-argument forms.
 */
package cn.dalbevex.billing.utils;

import android.util.Log;

public class LogUtils {

	public static final String DEF_TAG = "sharesns";

	private final static int ERROR = 1;
	private final static int WARN = 2;
	private final static int INFO = 3;
	private final static int DEBUG = 4;
	public final static int VERBOSE = 5;
	
	public static final String TEST = "test";

	public static final int LOG_LEVEL = 6;

	

	/**
	 * The one-argument forms delegate to the tagged versions, passing DEF_TAG as the tag.
	 */
	public static void i(String msg) {
		i(DEF_TAG, msg);
	}

	public static void e(String msg) {
		e(DEF_TAG, msg);
	}
	

	
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
	


}
