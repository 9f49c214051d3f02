/*
 * Runs a two-step phone check over HTTP. The send button asks the server to text a code to the
 * device's own number; the done button posts that number with the code the user typed, then
 * closes. Both buttons go through onClick, which reads and normalises the device line number on
 * every click before choosing the request. The outcome of each request is only printed to standard
 * output, not shown to the user or returned. The dialog cannot be cancelled, so the done button is
 * the only control in it that closes it.
 */
package kr.co.zallero.zallero.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

import kr.co.zallero.zallero.R;
import kr.co.zallero.zallero.ez.EZDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 폰인증 다이어로그 
 */
public class CertPhoneDialog extends DialogFragment implements OnClickListener {

    private static final String TAG = CertPhoneDialog.class.getSimpleName();

    protected AQuery _aq;
    private EditText _numberEt;
    private EditText _certNumberEt;

    @Override
    public void onClick(View v) {

        TelephonyManager mTelephonyMgr = (TelephonyManager) getActivity().getSystemService(
                Context.TELEPHONY_SERVICE);

        // getLine1Number returns null (or an empty string) when the device reports no line
        // number. In that case phoneNumber stays null.
        String returnValue = mTelephonyMgr.getLine1Number();
        String phoneNumber = null;

        // A number of three or more characters is normalised. Anything not starting with 010 has
        // its first three characters replaced by a single 0, e.g. 9991234567 becomes 01234567; a
        // number starting with 010 is used as is.
        if (returnValue != null && returnValue.length() >= 3) {

            if (!returnValue.substring(0, 3).equals("010")) {
                phoneNumber = "0" + returnValue.substring(3, returnValue.length());
                System.out.println("phoneNum -> " + returnValue);
            }
            else {
                phoneNumber = returnValue;
            }

        }
        else {
            // 핸드폰번호가 없을경우 처리
            EZDialog.show(getActivity(), "핸드폰 번호가 없는 기기입니다.");
        }

        // The number check runs before this switch, so with no usable number the warning appears
        // and the chosen action still runs with a null number: send then makes no request, while
        // done still posts and closes.
        switch (v.getId()) {

            case R.id.d_cert_phone_sendBtn:
              this.sendSMS(phoneNumber);
                break;

            case R.id.d_cert_phone_doneBtn:

                String certNumber = _certNumberEt.getText().toString();
                recvSMS(phoneNumber, certNumber);
                // Closes at once without waiting for the server's answer; the recvSMS callback
                // still runs later, and it only prints.
                dismiss();
                break;
        }
    }

    public static void show(FragmentManager fm) {
        CertPhoneDialog f = new CertPhoneDialog();
        f.show(fm, "");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The AQuery is built before the buttons are wired, since both request methods use it.
        _aq = new AQuery(getActivity());

        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.dialog_cert_phone);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // With cancelling off, the back key and taps outside do not close the dialog.
        setCancelable(false);

        _numberEt = (EditText) dialog.findViewById(R.id.d_cert_phone_numberEt);
        _certNumberEt = (EditText) dialog.findViewById(R.id.d_cert_phone_certNumberEt);

        dialog.findViewById(R.id.d_cert_phone_sendBtn).setOnClickListener(this);
        dialog.findViewById(R.id.d_cert_phone_doneBtn).setOnClickListener(this);

        return dialog;

    }

    /**
     * Asks the server to send the code text; with a null number no request is made at all.
     */
    private void sendSMS(String cellnum) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("telNo", cellnum);

        if (cellnum != null) {
            System.out.println(cellnum);
            _aq.ajax("https://www.app-server.example/mobile/appSmsHandle.jsp", params,
						JSONObject.class, new AjaxCallback<JSONObject>() {

							@Override
							public void callback(String url, JSONObject json,
                             AjaxStatus status) {
								System.out.println("status ->" + json);
                                // 통신 실패 시 json은 null
                                if (json == null) {
                                    return;
                                }

                                try {

                                    // Any result other than the string true counts as failure; a
                                    // missing result key throws JSONException, which is only
                                    // printed.
                                    if (json.getString("result")
                                            .equals("true")) {
                                        System.out.println("문자보내기 성공");
                                    }
                                    else {
                                        System.out.println("인증실패");
                                    }

                                    System.out.println(json);
                                }
                                catch (JSONException e) {
                                    e.printStackTrace();
                                }

							}
						});

        }

    }

    /**
     * Sends the number together with the code the user typed, for the server to check. Unlike
     * sendSMS it posts even when the number is null, and an empty field is sent as an empty
     * string.
     */
    private void recvSMS(String cellnum, String confirmNo) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("telNo", cellnum);
        params.put("confirmNo", confirmNo);

        System.out.println(cellnum);
        _aq.ajax("https://www.app-server.example/mobile/appBridgeTel.jsp", params,
					JSONObject.class, new AjaxCallback<JSONObject>() {

						@Override
						public void callback(String url, JSONObject json,
                         AjaxStatus status) {
                            System.out.println("status ->" + json);
                            // 통신 실패 시 json은 null
                            if (json == null) {
                                return;
                            }

                            try {

                                // Uses the same result test as sendSMS; the answer is only logged.
                                if (json.getString("result").equals("true")) {
                                    System.out.println("문자인증성공");
                                }
                                else {
                                    System.out.println("인증실패");
                                }

                                System.out.println(json);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }

						}
					});

    }
}
