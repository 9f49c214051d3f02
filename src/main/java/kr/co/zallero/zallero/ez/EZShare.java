/*
 * Static helpers read and write string and boolean values by key, fetching the preferences again
 * on each call. Every write goes through commit(), which writes to disk before it returns, unlike
 * apply().
 */
package kr.co.zallero.zallero.ez;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: one SharedPreferences file, whichever Context is passed.
 */
public class EZShare {
	private static final String PREF_NAME = "zallero";

	private static SharedPreferences pref(Context ctx) {
		return ctx.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	// 저장된 값이 없으면 ""
	public static String getValue(Context ctx, String key) {
		return pref(ctx).getString(key, "");
	}

	public static void setValue(Context ctx, String key, String value) {
		pref(ctx).edit().putString(key, value).commit();
	}

	/**
	 * An unset key reads as false, just as an unset string reads as "".
	 */
	public static boolean getBoolean(Context ctx, String key) {
		return pref(ctx).getBoolean(key, false);
	}

	public static void setBoolean(Context ctx, String key, boolean value) {
		pref(ctx).edit().putBoolean(key, value).commit();
	}
}
