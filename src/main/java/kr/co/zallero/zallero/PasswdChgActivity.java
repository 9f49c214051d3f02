/*
 * Screen for changing the account password or logging out. The change button reads the current
 * password and the new password twice, and requires both new entries to be longer than
 * Config.MIN_PWD_LENGTH and equal. pwchg then takes the device's line number, turns it into a
 * domestic form, and posts the number with the current and new passwords to the server, reporting
 * the outcome in a CustomDialog. The logout button opens SigninActivity and finishes both the
 * activity held in MainActivity.FirstAct and this one.
 */
package kr.co.zallero.zallero;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

import kr.co.zallero.zallero.dialog.CustomDialog;
import kr.co.zallero.zallero.ez.EZActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswdChgActivity  extends EZActivity implements View.OnClickListener {

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_pw_change);

       LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       View v_actionbar = layoutInflater.inflate(R.layout.view_actionbar, null, false);
       ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);



       // The inflated bar layout replaces the title; setDisplayOptions with only
       // DISPLAY_SHOW_CUSTOM turns every other display option off, so only the custom view shows.
       getSupportActionBar().setCustomView(v_actionbar, params);
       getSupportActionBar().setDisplayShowTitleEnabled(false);
       getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
       // Both bar buttons are hidden, so the two buttons wired below are the screen's only
       // actions.
       findViewById(R.id.v_actionbar_leftBtn).setVisibility(View.INVISIBLE);
       findViewById(R.id.v_actionbar_rightBtn).setVisibility(View.INVISIBLE);
      findViewById(R.id.pw_chg_button).setOnClickListener(this);
      findViewById(R.id.logout_button).setOnClickListener(this);
   }

   @Override
   public void onClick(View v) {
      switch(v.getId()){
         case R.id.pw_chg_button:
            // Only the two new-password fields are checked here; the current password is sent as
            // typed, even if empty, and is judged by the server.
            EditText curPwdEt = (EditText)findViewById(R.id.editText_pw);
            String curpw = curPwdEt.getText().toString();
            EditText pwdEt = (EditText)findViewById(R.id.editText_pw_con);
            String chgpw = pwdEt.getText().toString();
            EditText pwd1Et = (EditText)findViewById(R.id.editText_pw_con1);
            String chgpw1 = pwd1Et.getText().toString();
            // 변경할 비밀번호는 최소 8자 이상
            if(chgpw.length() > Config.MIN_PWD_LENGTH && chgpw1.length() > Config.MIN_PWD_LENGTH) {
               //변경하고자 하는 비밀번호와 확인  비밀번호를 비교
               if(chgpw.equals(chgpw1)) {
                  pwchg(curpw, chgpw);
               } else {
                  CustomDialog.show(getFragmentManager(), "알 림", "변경할 비밀번호를 다시 입력해주세요.(최소8자)");
               }
            } else {
               // Reached when either new entry has Config.MIN_PWD_LENGTH characters or fewer,
               // because the check above uses a strict greater-than.
               CustomDialog.show(getFragmentManager(), "알 림", "비밀번호를 입력해주세요.(8자이상)");
            }
            break;
         case R.id.logout_button:
            System.out.println("logout");

            // 로그아웃 이후 로그인 페이지로 이동
            Intent i = new Intent(getBaseContext(), SigninActivity.class);
            // Sign-in is started first; then the activity held in MainActivity.FirstAct and this
            // one are finished, leaving the sign-in screen in front.
            startActivity(i);
            // 메인 액티비티 종료
            MainActivity.FirstAct.finish();
            // 현재 액티비티 종료
            finish();
            break;
         default:
            break;
      }

   }

   private void pwchg(String currPw, String chgPw) {

      Map<String, Object> params = new HashMap<String, Object>();

      TelephonyManager mTelephonyMgr;
      mTelephonyMgr = (TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
      // getLine1Number can give null or a short string when the device has no readable line; the
      // checks below handle both cases.
      String returnValue = mTelephonyMgr.getLine1Number();

      String phoneNumber = null;

      if (Config.DEBUG) {
         //디버그중일 때만 해당. 상용에서는 SIM이 없는 경우, 메일, 패드 등과 같은 본체용 안드로이드로 판단하고 서비스 이용 제한.
         phoneNumber="01012345678";
      }
      else{
         // 번호가 없는 경우 서비스를 사용할 수 없으므로 안내 다이얼로그 처리
         if(returnValue != null && returnValue.length() >= 3){

            // 국가번호로 시작하는 번호는 앞자리를 0으로 바꿈
            if(!returnValue.substring(0,3).equals("010") ){
               // Any number not starting with 010 has its first three characters replaced by a
               // single 0; for example +821012345678 begins with +82, so it becomes 01012345678.
               phoneNumber = "0"+returnValue.substring(3,returnValue.length());
               System.out.println("phoneNum -> "+ returnValue);

            }else{
               phoneNumber = returnValue;
            }
         }
         else{
            // With no usable number the request is never sent, and the user only sees this dialog.
            CustomDialog.show(getFragmentManager(), "Bye!", "서비스 이용불가 번호입니다.\n회선 가입후 이용이 가능합니다.");
            return;
         }
      }

      params.put("telNo", phoneNumber);
      params.put("currPasswd", currPw);
      params.put("newPasswd", chgPw);

      // The three values go to the server as telNo, currPasswd and newPasswd, and the answer is
      // parsed as a JSON object.
      _aq.ajax("https://www.telecom.example/mobile/changePw.jsp", params, JSONObject.class, new AjaxCallback<JSONObject>(){
         public void callback(String url, JSONObject json, AjaxStatus status){
            System.out.println("status ->"+ json);
            // json is null when the request failed or its body could not be parsed as JSON.
            if (json == null) {
               CustomDialog.show(getFragmentManager(), "알 림", "서버와의 통신이 원활하지 않거나" +
                       " 서버의 응답에 이상이 있습니다.");
               return;
            }

            try {
               // Only the string true counts as success; a missing result key throws
               // JSONException, which is only printed, so no dialog appears.
               if (json.getString("result").equals("true")){
                  CustomDialog.show(getFragmentManager(), "알림", "비밀번호가 성공적으로 변경되었습니다.");
               } else {
                  CustomDialog.show(getFragmentManager(), "알림", "비밀번호가 변경되지 않았습니다.");
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }

         }
      });
   }
}
