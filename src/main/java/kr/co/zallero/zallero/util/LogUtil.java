package kr.co.zallero.zallero.util;

import android.util.Log;

import kr.co.zallero.zallero.Config;

public class LogUtil {
	// Config.LOG 가 켜져 있을 때만 기록
	public static void d(String tag, String msg) {
		if (Config.LOG) Log.d(tag, msg);
	}
}
