/*
 * Terms-agreement gate in the sign-up flow. The agree button opens SignupActivity for a result
 * only when both the terms and privacy checkboxes are ticked; otherwise it shows a notice. When
 * SignupActivity reports success, this screen copies the returned email into its own launching
 * intent, returns RESULT_OK to its caller and closes.
 */
package kr.co.zallero.zallero;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import kr.co.zallero.zallero.dialog.CustomDialog;
import kr.co.zallero.zallero.ez.EZActivity;

/**
 * TermsActivity Class (통합회원가입 약관체크 Class)
 */
public class TermsActivity extends EZActivity implements View.OnClickListener{

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any RESULT_OK counts as a completed sign-up. A cancelled
        // sign-up leaves this screen open.
        if (resultCode == RESULT_OK) {
            String email = data.getStringExtra("email");
            Intent i = getIntent();
            i.putExtra("email", email);
            setResult(RESULT_OK , i);
            finish();
        }
    }
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService
	             (Context.LAYOUT_INFLATER_SERVICE);
		View actionBar = inflater.inflate(R.layout.view_actionbar, null, false);
		ActionBar.LayoutParams pm = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);		
		getSupportActionBar().setCustomView(actionBar, pm);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		
		findViewById(R.id.a_terms_agreeBtn).setOnClickListener(this);
		
		ImageButton rightBtn = (ImageButton)findViewById(R.id.v_actionbar_rightBtn);
		ImageButton leftBtn = (ImageButton)findViewById(R.id.v_actionbar_leftBtn);
		leftBtn.setVisibility(View.INVISIBLE);
		rightBtn.setVisibility(View.INVISIBLE);
	}	
	
	@Override public void onClick(View v) {
		if(_aq.id(R.id.a_terms_termsAgreeCb).isChecked() && _aq.id(R.id.a_terms_privacyAgreeCb).isChecked()){
			// SignupActivity
			Intent intent = new Intent(TermsActivity.this , SignupActivity.class);
			// Request code 0 is never read back in onActivityResult.
			startActivityForResult(intent, 0);
		}else{
			CustomDialog.show(getFragmentManager(), "알 림", "약관 동의 체크가 필요합니다.");
		}
	}
}
