package kr.co.zallero.zallero.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtil {
	// 전화 걸기. ',' 와 '#' 이 번호에 그대로 남도록 인코딩한다.
	public static void call(Context ctx, String number) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
		ctx.startActivity(intent);
	}

	// 문자 작성 화면 열기
	public static void smsTo(Context ctx, String number, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null));
		intent.putExtra("sms_body", body);
		ctx.startActivity(intent);
	}
}
