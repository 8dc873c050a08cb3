package cn.dalbevex.billing;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app's billing flags, such as which one-time items were bought, in one preferences file.
 */
public class SharedPreferencesUtils {

	/**
	 * Every flag shares this one private file, so two features must never use the same key.
	 */
	private static final String FILE_NAME = "billing";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		// commit writes synchronously, so a purchase flag is on disk before this returns.
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return getPreferences(context).getBoolean(key, defaultValue);
	}
}
