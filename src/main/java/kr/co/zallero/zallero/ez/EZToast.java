/*
 * Shows a short toast with the given message on a context.
 */
package kr.co.zallero.zallero.ez;

import android.content.Context;
import android.widget.Toast;

public class EZToast {
	public static void show(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}
}
