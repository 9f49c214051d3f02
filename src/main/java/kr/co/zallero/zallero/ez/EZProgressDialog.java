/*
 * A ProgressDialog subclass that adds no behaviour; its constructor only hands the Context to the
 * parent.
 */
package kr.co.zallero.zallero.ez;

import android.app.ProgressDialog;
import android.content.Context;

public class EZProgressDialog extends ProgressDialog {
	public EZProgressDialog(Context context) {
		super(context);
	}
}
