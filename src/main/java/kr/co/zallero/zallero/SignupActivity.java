/*
 * Sign-up screen that localizes its hints and button from the stored language. It checks the email
 * and password fields when the button is tapped, reads the device's line number, and posts number,
 * email and password to the member registration endpoint. Every message dialog uses the same
 * lookup: a field name is built from a code plus a KO or EN suffix and read by reflection from a
 * new Langcode. On a successful reply it returns RESULT_OK with the email in the launching intent
 * and closes. TermsActivity then passes that email on to its own caller.
 */
package kr.co.zallero.zallero;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import kr.co.zallero.zallero.dialog.CustomDialog;
import kr.co.zallero.zallero.ez.EZActivity;
import kr.co.zallero.zallero.ez.EZShare;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SignupActivity Class
 */
public class SignupActivity extends EZActivity implements View.OnClickListener{

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);
		setTitle("회원가입");
		
		// The stored language is read only once here for the layout, but onClick reads it again
		// each time it picks a dialog's title and message.
		String nowLang = EZShare.getValue(getApplicationContext() , "language");
		languageSet(nowLang);
		
		findViewById(R.id.a_signup_doneBtn).setOnClickListener(this);
	}

	@Override public void onClick(View v) {
		// Fields are read again on every tap. The checks run in order and only the first failing
		// one shows a dialog; nothing is sent until all of them pass.
		String email = _aq.id(R.id.a_signup_emailEt).getEditText().getText().toString();
		String password = _aq.id(R.id.a_signup_pwdEt).getEditText().getText().toString();
		String passwordConfirm = _aq.id(R.id.a_signup_pwdConfirmEt).getEditText().getText().toString();
		
		// Because the test uses <=, the email must be strictly longer than
		// Config.MIN_EMAIL_LENGTH, and an empty field always fails here.
		if( email.length() <= Config.MIN_EMAIL_LENGTH ){
			// 이메일 사이즈 체크
			String titleStr = "";
			String errcode = "";
			// Only "ko" gets the Korean title and message; every other stored language, including
			// zh, mo and in, falls back to the EN code.
			if( EZShare.getValue(getApplicationContext(), "language").equals("ko") ){
				titleStr = "알 림";
				errcode = "CODE_042_KO";
			}else{
				titleStr = "Notice";
				errcode = "CODE_042_EN";
			}
			try {
				// Reads the field named by errcode from a new Langcode. If no such field exists,
				// the exception is only printed and no dialog appears.
				Field field = Langcode.class.getDeclaredField(errcode);
				Langcode langcode = new Langcode();
				CustomDialog.show(getFragmentManager(), titleStr, field.get(langcode).toString());
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}else if(password.length() <= Config.MIN_PWD_LENGTH || passwordConfirm.length() <= Config.MIN_PWD_LENGTH){
			// 비밀번호 사이즈 체크
			String titleStr = "";
			// Both password fields must exceed Config.MIN_PWD_LENGTH. This runs before the
			// equality check, so a short but matching pair reports the length message, not the
			// mismatch one.
			String errcode = "";
			if( EZShare.getValue(getApplicationContext(), "language").equals("ko") ){
				titleStr = "알 림";
				errcode = "CODE_043_KO";
			}else{
				titleStr = "Notice";
				errcode = "CODE_043_EN";
			}
			
			try {
				Field field = Langcode.class.getDeclaredField(errcode);
				Langcode langcode = new Langcode();
				CustomDialog.show(getFragmentManager(), titleStr, field.get(langcode).toString());
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}else if(!password.equals(passwordConfirm)){
			// 비밀번호가 동일한지 체크
			String titleStr = "";
			// Reached only when both lengths pass; the comparison is exact and case-sensitive.
			String errcode = "";
			if( EZShare.getValue(getApplicationContext(), "language").equals("ko") ){
				titleStr = "알 림";
				errcode = "CODE_046_KO";
			}else{
				titleStr = "Notice";
				errcode = "CODE_046_EN";
			}
			
			try {
				Field field = Langcode.class.getDeclaredField(errcode);
				Langcode langcode = new Langcode();
				CustomDialog.show(getFragmentManager(), titleStr, field.get(langcode).toString());
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}else{
			// With all fields valid, the line number reported by the telephony service becomes the
			// account's phone number.
			TelephonyManager mTelephonyMgr = (TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
			String returnValue = mTelephonyMgr.getLine1Number();
			
			// A null number, or one shorter than three characters, ends at the unavailable-number
			// dialog and no request is made.
			if(returnValue != null && returnValue.length() >= 3){
				// 휴대폰번호 +82를 0으로변환
				String phoneNum = "";
				// Any number not starting with 010 has its first three characters replaced by 0,
				// e.g. +821012345678 becomes 0 + 1012345678 = 01012345678; a number already
				// starting with 010 is kept unchanged.
				if(!returnValue.substring(0,3).equals("010")){
					phoneNum = "0"+returnValue.substring(3,returnValue.length());
					System.out.println("phoneNum -> "+returnValue);
				}else{
					phoneNum = returnValue;
				}
				
				// 회원가입
				joinProc(phoneNum,email,password);
			}else{
				CustomDialog.show(getFragmentManager(), "Bye!", "서비스 이용불가 번호입니다.\n회선 가입후 이용이 가능합니다.");
			}
		}
	}


	/**
	 * Posts the form asynchronously through the AQuery instance, so the callback runs later, after
	 * onClick has returned.
	 */
	private void joinProc(String cellnum , String userid , String passwd){
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("telNo", cellnum);
		params.put("userId", userid);
		params.put("passWd", passwd);
	
		// The launching intent itself is reused as the result that carries the email back; it is
		// final so the anonymous callback can use it.
		final Intent i = getIntent();
		i.putExtra("email", userid);
		
		_aq.ajax("https://www.app-host.example/mobile/regMember.jsp", params, JSONObject.class, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				System.out.println("status ->"+json);
				// A null json means no usable JSON reply arrived; the user only sees the notice
				// and stays on this screen to try again.
				if(json == null){
					CustomDialog.show(getFragmentManager(), "알 림", "서버와의 통신이 원활하지 않거나" +
							" 서버의 응답에 이상이 있습니다.");
					return;
				}
				try {
					// result is compared as the string "true". A missing result or msg key throws
					// JSONException, which is only printed, so no dialog appears and the screen
					// does not close.
					if(json.getString("result").equals("true")){
						System.out.println("가입성공");
						String titleStr = "";
						String errcode = "";
						if( EZShare.getValue(SignupActivity.this.getApplicationContext(), "language").equals("ko") ){
							titleStr = "성 공";
							// The server's msg becomes part of the field name, e.g. msg "01" in
							// Korean gives CODE_SIGNUP_01_KO. An unknown msg finds no field, so
							// the dialog is skipped but the screen still closes.
							errcode = "CODE_SIGNUP_"+json.getString("msg")+"_KO";
						}else{
							titleStr = "Success";
							errcode = "CODE_SIGNUP_"+json.getString("msg")+"_EN";
						}
						try {
							Field field = Langcode.class.getDeclaredField(errcode);
							Langcode langcode = new Langcode();
							CustomDialog.show(SignupActivity.this.getFragmentManager(), titleStr, field.get(langcode).toString());
						} catch (NoSuchFieldException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
						
						// The screen closes right after the success dialog is shown, and only
						// a created account hands the email back to the caller. The failure
						// path keeps the user here to retry.
						setResult(RESULT_OK , i);
						SignupActivity.this.finish();
					}else{
						System.out.println("가입실패 :"+json.getString("msg"));
						String titleStr = "";
						String errcode = "";
						if( EZShare.getValue(SignupActivity.this.getApplicationContext(), "language").equals("ko") ){
							titleStr = "실 패";
							// Failure codes leave out the SIGNUP_ part, so a msg of X maps to
							// CODE_X_KO or CODE_X_EN.
							errcode = "CODE_"+json.getString("msg")+"_KO";
						}else{
							titleStr = "Fail";
							errcode = "CODE_"+json.getString("msg")+"_EN";
						}
						try {
							Field field = Langcode.class.getDeclaredField(errcode);
							Langcode langcode = new Langcode();
							CustomDialog.show(SignupActivity.this.getFragmentManager(), titleStr, field.get(langcode).toString());
						} catch (NoSuchFieldException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Lowercases the stored code, then sets the hints and button label. A code other than the five
	 * handled here leaves the layout's own text.
	 */
	private void languageSet(String s){
		s = s.toLowerCase();
		Log.e("set : ", s);
		TextView emailTextView = (TextView)findViewById(R.id.a_signup_emailEt);
		TextView pwdTextView = (TextView)findViewById(R.id.a_signup_pwdEt);
		TextView pwdCnfTextView = (TextView)findViewById(R.id.a_signup_pwdConfirmEt);
		
		if( s.equals("ko") ){
			emailTextView.setHint("이메일 입력");
			pwdTextView.setHint("비밀번호 입력(8자리 이상)");
			pwdCnfTextView.setHint("비밀번호 입력(8자리 이상)");
			// Only Korean gets a translated button label; the other branches all use "Sign up".
			_aq.id(R.id.a_signup_doneBtn).text("가입완료");
		}else if( s.equals("en") ){
			emailTextView.setHint("Enter e-mail");
			pwdTextView.setHint("Enter password(8 Character more)");
			pwdCnfTextView.setHint("Enter password(8 Character more)");
			_aq.id(R.id.a_signup_doneBtn).text("Sign up");
		}else if( s.equals("zh") ){
			emailTextView.setHint("输入邮箱");
			pwdTextView.setHint("输入密码(8 Character more)");
			pwdCnfTextView.setHint("输入密码(8 Character more)");
			_aq.id(R.id.a_signup_doneBtn).text("Sign up");
		}else if( s.equals("mo") ){
			emailTextView.setHint("И-мэйлээ оруулах");
			pwdTextView.setHint("Нууц үгээ оруулах(8 Character more)");
			pwdCnfTextView.setHint("Нууц үгээ оруулах(8 Character more)");
			_aq.id(R.id.a_signup_doneBtn).text("Sign up");
		}else if( s.equals("in") ){
			emailTextView.setHint("Input email");
			pwdTextView.setHint("Input password(8 Character more)");
			pwdCnfTextView.setHint("Input password(8 Character more)");
			_aq.id(R.id.a_signup_doneBtn).text("Sign up");
		}
	}
}
