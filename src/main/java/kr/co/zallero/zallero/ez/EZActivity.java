/*
 * Base activity that creates an AQuery bound to itself in onCreate, so subclasses must call
 * super.onCreate before using _aq.
 */
package kr.co.zallero.zallero.ez;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.androidquery.AQuery;

public class EZActivity extends ActionBarActivity {
	protected AQuery _aq;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this._aq = new AQuery(this);
	}
}
