/*
 * Runs the sign-in screen. On creation it sets the labels from the saved language, reads the
 * device's line number, normalizes it to a local form and sends it to a company check; if the
 * server accepts the number, that check opens MainActivity straight away. Otherwise the user can
 * log in with email and password, or ask the server to find the ID or reset the password. Each of
 * those actions reads and normalizes the line number again before posting it. Every request goes
 * through _aq.ajax with a callback that runs when the JSON reply arrives, and server values are
 * kept in EZShare for later screens.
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
import kr.co.zallero.zallero.dialog.CustomDialogFinish;
import kr.co.zallero.zallero.ez.EZActivity;
import kr.co.zallero.zallero.ez.EZShare;

import org.json.JSONException;
import org.json.JSONObject;

public class SigninActivity extends EZActivity implements View.OnClickListener {

    /**
     * Raw value from TelephonyManager.getLine1Number; it may be null, and each action re-reads it
     * before use.
     */
    String phoneNum;
    /**
     * Normalized number sent to the server. If phoneNum does not start with "010", its first three
     * characters are replaced by "0", so "+821012345678" becomes "01012345678". A number already
     * starting with "010" is kept as is.
     */
    String real_cell;


    /**
     * Receives the result of TermsActivity, started from the sign-up button. On RESULT_OK the
     * "email" extra is put in the email field, so the user only has to type the password; other
     * result codes leave the field unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String email = data.getStringExtra("email");
            _aq.id(R.id.a_signin_emailEt).text(email);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signin);

        // A single listener, onClick, dispatches on the view id for all four buttons.
        findViewById(R.id.a_signin_loginBtn).setOnClickListener(this);
        findViewById(R.id.a_signin_signupBtn).setOnClickListener(this);
        findViewById(R.id.a_signin_forgetIdBtn).setOnClickListener(this);
        findViewById(R.id.a_signin_forgetPwdBtn).setOnClickListener(this);

        // languageSet lowercases the stored code before comparing, so "KO" and "ko" both select
        // Korean.
        String newGetLang = EZShare.getValue(getApplicationContext(), "language");
        languageSet(newGetLang);


        TelephonyManager mTelephonyMgr;
        mTelephonyMgr = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        /// 전화번호 GET
        phoneNum = mTelephonyMgr.getLine1Number();
        // In debug builds a fixed number replaces the device number, and the remaining steps match
        // the normal path. Trace: substring(4) of "01012345678" is "2345678", and 55500000 -
        // 2345678 = 53154322, which is stored as the string "53154322".
        if (Config.DEBUG) {
            String reTelNo = "01012345678";
            int telnum2 = 55500000 - Integer.parseInt(reTelNo.substring(4, reTelNo.length()));

            // telno2 must be stored before requestAuth runs, because requestAuth reads it back
            // from EZShare rather than taking it as an argument.
            EZShare.setValue(getBaseContext(), "telno", reTelNo);
            EZShare.setValue(getBaseContext(), "telno2", Integer.toString(telnum2));
            requestAuth(reTelNo);
        } else {

            // A null number or one shorter than three characters is treated as unusable. In that
            // case no company check is sent, only the dialog is shown, and the screen stays open.
            if (phoneNum != null && phoneNum.length() >= 3) {
                if (!phoneNum.substring(0, 3).equals("010")) {
                    real_cell = "0" + phoneNum.substring(3, phoneNum.length());
                    System.out.println("phoneNum -> " + phoneNum);
                } else {
                    real_cell = phoneNum;

                }
                // Same derivation as the debug path: the digits after the first four of real_cell
                // are subtracted from 55500000.
                int telnum2 = 55500000 - Integer.parseInt(real_cell.substring(4, real_cell.length()));
                EZShare.setValue(getBaseContext(), "telno", real_cell);
                EZShare.setValue(getBaseContext(), "telno2", Integer.toString(telnum2));
                // If the server accepts this number, requestAuth opens MainActivity and finishes
                // this activity without any email or password. The rest of this screen therefore
                // only matters when the server does not accept the number.
                requestAuth(real_cell);
            } else {
                CustomDialog.show(getFragmentManager(), "Bye!", "서비스 이용불가 번호입니다.\n회선 가입후 이용이 가능합니다.");
            }

        }
        System.out.println("phoneNum -> " + phoneNum);
        System.out.println("realcell -> " + real_cell);

        // save id
        boolean is_used = EZShare.getBoolean(getBaseContext(), "is_used_save_id");
        // When "save ID" was checked at the last login, signIn stored the email. Restoring it here
        // and focusing the password field leaves only the password to type. This runs right after
        // requestAuth is sent, before its reply arrives.
        if (is_used) {
            _aq.id(R.id.a_signin_emailEt).text(EZShare.getValue(getBaseContext(), "email"));
            _aq.id(R.id.a_signin_saveIdCb).checked(true);
            _aq.id(R.id.a_signin_pwdEt).getEditText().requestFocus();
        }
    }

    @Override
    public void onBackPressed() {
        // A back press does not close the activity directly; CustomDialogFinish asks the user
        // first.
        CustomDialogFinish.show(getFragmentManager(), "알 림", "서비스를 종료하시겠습니까?");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_signin_loginBtn:
                String email = _aq.id(R.id.a_signin_emailEt).getEditText().getText().toString();
                String pwd = _aq.id(R.id.a_signin_pwdEt).getEditText().getText().toString();
                // In debug builds the length checks and the line number are skipped. signIn then
                // replaces the number, ID and password with fixed values, so the first argument
                // here is never sent.
                if (Config.DEBUG) {
                    signIn("test", email, pwd);
                } else {

                    // The comparison is <=, so an input exactly MIN_EMAIL_LENGTH long is also
                    // rejected. break leaves the switch without sending anything.
                    if (email.length() <= Config.MIN_EMAIL_LENGTH) {
                        CustomDialog.show(getFragmentManager(), "알 림", "아이디(이메일)를 입력해주세요.");
                        break;
                    }
                    if (pwd.length() <= Config.MIN_PWD_LENGTH) {
                        CustomDialog.show(getFragmentManager(), "알 림", "비밀번호를 입력해주세요.");
                        break;
                    }
                    // The line number is read again at click time rather than reused from
                    // onCreate. It gets the same normalization and the same refusal when it is
                    // null or shorter than three characters.
                    TelephonyManager mTelephonyMgr;
                    mTelephonyMgr = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                    /// 전화번호 GET
                    phoneNum = mTelephonyMgr.getLine1Number();
                    if (phoneNum != null && phoneNum.length() >= 3) {

                        if (!phoneNum.substring(0, 3).equals("010")) {
                            real_cell = "0" + phoneNum.substring(3, phoneNum.length());
                            System.out.println("phoneNum -> " + phoneNum);
                        } else {
                            real_cell = phoneNum;
                        }
                        signIn(real_cell, email, pwd);
                    } else {
                        CustomDialog.show(getFragmentManager(), "Bye!", "서비스 이용불가 번호입니다.");
                    }
                }
                break;
            case R.id.a_signin_signupBtn:
                // Uses request code 0; onActivityResult checks only resultCode, not the request
                // code.
                startActivityForResult(new Intent(this, TermsActivity.class), 0);
                break;
            case R.id.a_signin_forgetIdBtn:
                // Find-ID needs only the normalized line number; no email or password is involved.
                TelephonyManager mTelephonyMgr = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                /// 전화번호 GET
                phoneNum = mTelephonyMgr.getLine1Number();
                if (phoneNum != null && phoneNum.length() >= 3) {

                    if (!phoneNum.substring(0, 3).equals("010")) {
                        real_cell = "0" + phoneNum.substring(3, phoneNum.length());
                        System.out.println("phoneNum -> " + phoneNum);
                    } else {
                        real_cell = phoneNum;
                    }
                    find_id(real_cell);
                } else {
                    CustomDialog.show(getFragmentManager(), "Bye!", "서비스 이용불가 번호입니다.");
                    // return and break have the same effect here, since nothing follows the
                    // switch.
                    return;
                }
                break;
            case R.id.a_signin_forgetPwdBtn:
                // Reuses the mTelephonyMgr local declared in the previous case. Switch cases share
                // one scope, so the variable is assigned here, not declared again.
                mTelephonyMgr = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                /// 전화번호 GET
                phoneNum = mTelephonyMgr.getLine1Number();
                if (phoneNum != null && phoneNum.length() >= 3) {

                    if (!phoneNum.substring(0, 3).equals("010")) {
                        real_cell = "0" + phoneNum.substring(3, phoneNum.length());
                        System.out.println("phoneNum -> " + phoneNum);
                    } else {
                        real_cell = phoneNum;
                    }
                    init_pw(real_cell);
                } else {
                    CustomDialog.show(getFragmentManager(), "Bye!", "서비스 이용불가 번호입니다.");
                    return;
                }
                break;
        }
    }

    /**
     * The save-ID choice and its email are written first, and balance and remaindata are reset to
     * "0", all before the request. These values change even when the login then fails. Because the
     * email is saved before the debug overrides below, the email the user typed is what gets
     * remembered.
     */
    private void signIn(String callnum, String userid, String passwd) {
        // save id option change
        boolean is_checked = _aq.id(R.id.a_signin_saveIdCb).isChecked();
        EZShare.setBoolean(getBaseContext(), "is_used_save_id", is_checked);
        EZShare.setValue(getBaseContext(), "balance", "0");
        EZShare.setValue(getBaseContext(), "remaindata", "0");
        if (is_checked) EZShare.setValue(getBaseContext(), "email", userid);

        if (Config.DEBUG) {
            callnum = "01087654321";
            userid = "user@mail.example";
            passwd = "PASSWORD_PLACEHOLDER";
        }
        // Posted as telNo, userId and passWd.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("telNo", callnum);
        params.put("userId", userid);
        params.put("passWd", passwd);
        System.out.println(callnum);
        // The callback runs when the reply arrives; json is null when no JSON object came back,
        // and that case only shows a dialog.
        _aq.ajax("https://www.app.example/mobile/appLogin.jsp", params, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                System.out.println("status ->" + json);
                if (json == null) {
                    CustomDialog.show(getFragmentManager(), "알 림", "서버와의 통신이 원활하지 않거나" +
                            " 서버의 응답에 이상이 있습니다.");
                    return;
                }
                try {
                    // Any "result" value other than the string "true" takes the failure branch. A
                    // missing key throws JSONException, which is caught at the end, and then
                    // nothing is shown.
                    if (json.getString("result").equals("true")) {
                        String language = EZShare.getValue(getApplicationContext(), "language");

                        // The field name is built from msg and the language: msg "A1" with
                        // language "ko" gives CODE_A1_KO. Every language other than exactly "ko"
                        // uses the _EN variant, even though languageSet also handles zh, mo and
                        // in.
                        String codecom;
                        if (language.equals("ko")) {
                            codecom = "CODE_" + json.getString("msg") + "_KO";
                        } else {
                            codecom = "CODE_" + json.getString("msg") + "_EN";
                        }
                        try {
                            Langcode langcode = new Langcode();
                            // On success the looked-up text is only printed. A missing field is
                            // caught and does not stop the login.
                            Field f = langcode.getClass().getDeclaredField(codecom);
                            System.out.println("------------------>" + f.get(langcode));
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        // Values kept for later screens: seqNo is stored as "number", comType as
                        // "comtype" and annLang as "arslang".
                        EZShare.setValue(getBaseContext(), "number", json.getString("seqNo"));
                        EZShare.setValue(getBaseContext(), "comtype", json.getString("comType"));
                        EZShare.setValue(getBaseContext(), "arslang", json.getString("annLang"));
                        startActivity(new Intent(SigninActivity.this, MainActivity.class));
                        // finish removes the sign-in screen from the back stack, so pressing back
                        // in MainActivity does not return here.
                        finish();
                        System.out.println(json);
                    } else {
                        String language = EZShare.getValue(getApplicationContext(), "language");

                        String codecom;
                        if (language.equals("ko")) {
                            codecom = "CODE_" + json.getString("msg") + "_KO";
                        } else {
                            codecom = "CODE_" + json.getString("msg") + "_EN";
                        }
                        try {
                            Langcode langcode = new Langcode();
                            Field f = langcode.getClass().getDeclaredField(codecom);
                            System.out.println("------------------>" + f.get(langcode));

                            // The message shown to the user is the value of the matching Langcode
                            // field. If no field matches, the exception is caught and no dialog
                            // appears.
                            CustomDialog.show(getFragmentManager(), "알 림", f.get(langcode).toString());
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
     * Company check for a line number. The parameter "a" is the telno2 value the caller stored in
     * EZShare just before, so a call without that step sends whatever value was stored earlier.
     */
    private void requestAuth(String telno) {
        Map<String, Object> params = new HashMap<String, Object>();
        String telno2 = EZShare.getValue(getApplicationContext(), "telno2");
        params.put("telNo", telno);
        params.put("a", telno2);
        System.out.println(telno+"  "+telno2);

        _aq.ajax("https://www.app.example/mobile/companyCheck.jsp", params, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                System.out.println("status ->" + json);
                // 통신 실패 시 json은 null: 로그인 화면에 그대로 머문다
                if (json == null) {
                    return;
                }
                try {
                    // On acceptance only comType is stored before MainActivity opens; seqNo and
                    // annLang are not set on this path.
                    if (json.getString("result").equals("true")) {
                        EZShare.setValue(getBaseContext(), "comtype", json.getString("comType"));
                        System.out.println("인증성공");
                        startActivity(new Intent(SigninActivity.this, MainActivity.class));
                        finish();
                    } else {
                        System.out.println("인증실패");
                        // A rejected number shows a dialog but leaves the login form usable.
                        CustomDialog.show(getFragmentManager(), "Bye!", "서비스 이용불가 번호입니다.");
                    }
                    System.out.println(json);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends only the number. On success the server's "data" field is shown directly in the dialog,
     * without a Langcode lookup.
     */
    private void find_id(String callnum) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("telNo", callnum);
        System.out.println(callnum);
        _aq.ajax("https://www.app.example/mobile/findId.jsp", params, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                System.out.println("status ->" + json);
                if (json == null) {
                    CustomDialog.show(getFragmentManager(), "알 림", "서버와의 통신이 원활하지 않거나" +
                            " 서버의 응답에 이상이 있습니다.");
                    return;
                }
                try {
                    if (json.getString("result").equals("true")) {
                        System.out.println("인증성공");
                        CustomDialog.show(getFragmentManager(), "ID 찾기", json.getString("data"));
                    } else {
                        System.out.println("인증실패");
                        CustomDialog.show(getFragmentManager(), "알림", "서비스 이용불가 번호입니다.");
                    }
                    System.out.println(json);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Only the success reply is translated through Langcode, and the dialog title follows the same
     * rule: Korean for "ko", English for everything else. A failure shows fixed Korean text.
     */
    private void init_pw(String callnum) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("telNo", callnum);
        System.out.println(callnum);
        _aq.ajax("https://www.app.example/mobile/initPw.jsp", params, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                System.out.println("status ->" + json);
                if (json == null) {
                    CustomDialog.show(getFragmentManager(), "알 림", "서버와의 통신이 원활하지 않거나" +
                            " 서버의 응답에 이상이 있습니다.");
                    return;
                }
                try {
                    if (json.getString("result").equals("true")) {
                        System.out.println("인증성공");
                        String titleStr;
                        String codecom;
                        String language = EZShare.getValue(getApplicationContext(), "language");
                        if (language.equals("ko")) {
                            codecom = "CODE_" + json.getString("msg") + "_KO";
                            titleStr = "비밀번호 초기화";
                        } else {
                            codecom = "CODE_" + json.getString("msg") + "_EN";
                            titleStr = "Reset password";
                        }
                        try {
                            Langcode langcode = new Langcode();
                            Field f = langcode.getClass().getDeclaredField(codecom);
                            // If the field is missing, the exception is caught and no dialog is
                            // shown.
                            CustomDialog.show(getFragmentManager(), titleStr, f.get(langcode).toString());
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    } else {
                        System.out.println("인증실패");
                        CustomDialog.show(getFragmentManager(), "알림", "서비스 이용불가 번호입니다.");
                    }
                    System.out.println(json);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets the hints and button labels for the codes ko, en, zh, mo and in. Any other code leaves
     * the texts from the layout unchanged.
     */
    private void languageSet(String lang) {
        String s = lang.toLowerCase();
        Log.e("set : ", s);

        // The two input fields are fetched as TextView only to call setHint on them.
        TextView emailTv = (TextView) findViewById(R.id.a_signin_emailEt);
        TextView pwdTv = (TextView) findViewById(R.id.a_signin_pwdEt);
        if (s.equals("ko")) {
            emailTv.setHint("이메일 입력");
            pwdTv.setHint("비밀번호 입력(8자리 이상)");

            _aq.id(R.id.a_signin_loginBtn).text("로그인");
            _aq.id(R.id.a_signin_saveIdCb).text("아이디 저장");
            _aq.id(R.id.a_signin_signupBtn).text("회원가입");
            _aq.id(R.id.a_signin_forgetIdBtn).text("아이디 찾기");
            _aq.id(R.id.a_signin_forgetPwdBtn).text("비밀번호 초기화");
        } else if (s.equals("en")) {
            emailTv.setHint("Enter e-mail");
            pwdTv.setHint("Enter password(8 Character more)");

            _aq.id(R.id.a_signin_loginBtn).text("Log in");
            _aq.id(R.id.a_signin_saveIdCb).text("Save ID");
            _aq.id(R.id.a_signin_signupBtn).text("Sign up");
            _aq.id(R.id.a_signin_forgetIdBtn).text("Search ID");
            _aq.id(R.id.a_signin_forgetPwdBtn).text("Reset password");
        } else if (s.equals("zh")) {
            emailTv.setHint("输入邮箱");
            pwdTv.setHint("输入密码(8 Character more)");

            _aq.id(R.id.a_signin_loginBtn).text("登录");
            _aq.id(R.id.a_signin_saveIdCb).text("记住帐号");
            _aq.id(R.id.a_signin_signupBtn).text("会员注册");
            _aq.id(R.id.a_signin_forgetIdBtn).text("忘记帐号");
            _aq.id(R.id.a_signin_forgetPwdBtn).text("刷新密码");
        } else if (s.equals("mo")) {
            emailTv.setHint("И-мэйлээ оруулах");
            pwdTv.setHint("Нууц үгээ оруулах(8 Character more)");

            _aq.id(R.id.a_signin_loginBtn).text("нэвтрэх");
            _aq.id(R.id.a_signin_saveIdCb).text("Нэвтрэх нэрээ хадгалах");
            _aq.id(R.id.a_signin_signupBtn).text("Гишүүнээр элсэх");
            _aq.id(R.id.a_signin_forgetIdBtn).text("Нэвтрэх нэрээ хайх");
            _aq.id(R.id.a_signin_forgetPwdBtn).text("Нууц үгээ анхны хэлбэрт оруулах");
        } else if (s.equals("in")) {
            emailTv.setHint("Input email");
            pwdTv.setHint("Input password(8 Character more)");

            _aq.id(R.id.a_signin_loginBtn).text("Login");
            _aq.id(R.id.a_signin_saveIdCb).text("Simpan ID");
            _aq.id(R.id.a_signin_signupBtn).text("Daftar  anggota");
            _aq.id(R.id.a_signin_forgetIdBtn).text("Cari ID");
            _aq.id(R.id.a_signin_forgetPwdBtn).text("Reset Password");
        }
    }
}
