/*
 * Splash screen that makes sure a language code is stored, then moves on to sign-in. On the first
 * run, the stored "language" value is blank, so the device locale's language is saved. Later
 * screens choose their images and texts from that value. A delayed Handler message then sets up
 * the local SQLite database, opens SigninActivity and closes this screen.
 */
package kr.co.zallero.zallero;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

import java.util.Locale;

import kr.co.zallero.zallero.db.DBConnector;
import kr.co.zallero.zallero.ez.EZShare;

public class IntroActivity extends ActionBarActivity {

	// Holds the pending splash message, so leaving the screen (back, rotation) can drop it.
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);
		// What code 0 is the only case handleMessage acts on; onDestroy removes messages by this
		// same code.
		Message msg = new Message();
		msg.what = 0;

    String getLang = EZShare.getValue(getApplicationContext(), "language");
    // A value that is empty or only spaces counts as unset, so the device language is stored only
    // then and a saved choice is kept.
    if (getLang.trim().length() != 0) {
      Log.e("intro", "set = " + getLang);
    }
    else {
      Locale locale = this.getResources().getConfiguration().locale;
      // Locale.getLanguage gives a lowercase code such as "ko" or "en". Java reports Indonesian
      // under the legacy code "in", which is the form MainActivity compares against.
      String language = locale.getLanguage();
      EZShare.setValue(getBaseContext(), "language", language);
      Log.e("intro", "Language = " + language);
      String newGetLang = EZShare.getValue(getApplicationContext(), "language");
      Log.e("intro", "lang = " + newGetLang);
    }
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0: // 초기화 과정이 완료된 후의 동작.
					// SQLite 초기화
					DBConnector.getInstance().initializeDatabase();

					Intent intent = new Intent(IntroActivity.this,
							SigninActivity.class);
					startActivity(intent);
					// Finishing the splash keeps it out of the back stack, so Back from sign-in
					// does not return here.
					finish();
					break;
				}
				super.handleMessage(msg);
			}

		};
		// The next screen opens about 1.8 seconds (1800 ms) after creation, unless onDestroy has
		// removed the message first.
		handler.sendMessageDelayed(msg, 1800);
	}

	@Override
	protected void onDestroy() {
		// A recreated splash posts its own message; a closed one opens nothing.
		handler.removeMessages(0);
		super.onDestroy();
	}
}
