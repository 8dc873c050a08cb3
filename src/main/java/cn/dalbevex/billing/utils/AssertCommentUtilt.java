/*
 * Chooses a payment channel from the SIM's carrier and reads the channel identifiers packaged with
 * the app. getPayChannelType first maps the SIM operator code to an OperatorType through
 * getOperator. It then uses the per-carrier isCanOn checks to pick either that carrier's channel
 * or a fallback. The channel getters read manifest meta-data or an asset file, and they return an
 * empty string rather than null when nothing is found.
 */
package cn.dalbevex.billing.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.dalbevex.billing.domain.OperatorType;
import cn.dalbevex.billing.domain.PayChannelType;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AssertCommentUtilt {

	public static final String UM_CONFIG_PARAMS_VALUE_3RD = "3rd";

	public static final String UM_CONFIG_PARAMS_VALUE_JD = "jd";
	
	public static final String UM_CONFIG_PARAMS_VALUE_DEFAULT = "default";

	/**
	 * Compares the SIM's MCC+MNC string with fixed codes for each carrier, so "46001" gives
	 * UNICOM. Any other code, or a null value, gives NONE.
	 */
	public static OperatorType getOperator(Context context) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telManager.getSimOperator();
		if (operator != null) {
			if (operator.equals("46000") || operator.equals("46002")
					|| operator.equals("46007")) {// 中国移动
				return OperatorType.CMCC;
			} else if (operator.equals("46001") || operator.equals("46006")) {// 中国联通
				return OperatorType.UNICOM;
			} else if (operator.equals("46003") || operator.equals("46005")
					|| operator.equals("46011")) {// 中国电信
				return OperatorType.TELECOM;
			} else {
				return OperatorType.NONE;
			}
		}
		return OperatorType.NONE;
	}

	/**
	 * Every case is handled, and getOperator returns one of those four values, so the null
	 * starting value is never returned. UNICOM and TELECOM fall back to IAPPPAY when their check
	 * fails, and NONE goes straight to IAPPPAY. CMCC instead falls back to CMCC_CM, and with
	 * isCanOnMM returning false it always ends there.
	 */
	public static PayChannelType getPayChannelType(Context context) {
		OperatorType operatorType = getOperator(context);
		PayChannelType payChannelType = null;
		switch (operatorType) {
		case UNICOM:
			if (isCanOnUn(context)) {
				payChannelType = PayChannelType.UNICOM_WSTORY;
			} else {
				payChannelType = PayChannelType.IAPPPAY;
			}
			break;
		case CMCC:
			if (isCanOnMM(context)) {
				payChannelType = PayChannelType.CMCC_MM;
			} else {
				payChannelType = PayChannelType.CMCC_CM;
			}
			break;
		case TELECOM:
			if (isCanOnCt(context)) {
				payChannelType = PayChannelType.TELECOM_EGAME;
			} else {
				payChannelType = PayChannelType.IAPPPAY;
			}
			break;
		case NONE:// 爱贝
			payChannelType = PayChannelType.IAPPPAY;
			break;
		}
		return payChannelType;
	}

	/**
	 * Fixed results; these three checks alone decide the branch taken for each carrier in
	 * getPayChannelType.
	 */
	public static boolean isCanOnMM(Context context) {
		return false;
	}

	public static boolean isCanOnUn(Context context) {
		return true;
	}

	public static boolean isCanOnCt(Context context) {
		return true;
	}

	/**
	 * Reads the MM_CHANNEL string meta-data. A missing bundle, a missing key or an unknown package
	 * name all give an empty string.
	 */
	public static String getCmChannel(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			String channel = appInfo.metaData == null ? "" : appInfo.metaData.getString("MM_CHANNEL");
			if (!TextUtils.isEmpty(channel)) {
				return channel;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Joins every line of the premessable.txt asset with no separators between them. If opening or
	 * reading fails, the exception is printed and the text read so far is returned, which may be
	 * empty.
	 */
	public static String getUnChannel(Context context) {
		String result = "";
		try (InputStreamReader inputReader = new InputStreamReader(context
					.getResources().getAssets().open("premessable.txt"));
				BufferedReader bufReader = new BufferedReader(inputReader)) {
			String line;
			while ((line = bufReader.readLine()) != null) {
				result += line;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same lookup as getCmChannel, but for the GL_CHANNEL key.
	 */
	public static String getGlChannel(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			String channel = appInfo.metaData == null ? "" : appInfo.metaData.getString("GL_CHANNEL");
			if (!TextUtils.isEmpty(channel)) {
				return channel;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * containsKey is checked first because Bundle.getInt returns 0 for an absent key, which would
	 * otherwise turn into the string "0".
	 */
	public static String getUtChannel(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// The value is stored as an int in the manifest, so it is read with getInt and turned
			// into a string; a missing value gives "".
			String channel = appInfo.metaData == null || !appInfo.metaData.containsKey("EGAME_CHANNEL") ? ""
					: String.valueOf(appInfo.metaData.getInt("EGAME_CHANNEL"));
			if (!TextUtils.isEmpty(channel)) {
				return channel;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
}
