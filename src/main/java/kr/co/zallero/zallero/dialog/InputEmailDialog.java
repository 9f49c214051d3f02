/*
 * Shows an email field and two buttons in a full-screen dialog that cannot be cancelled. The first
 * button takes the typed text, builds a Korean message around it and shows that message through
 * EZDialog, leaving this dialog open. The second button closes this dialog. A private requestAuth
 * helper sends a phone number as telNo through _aq and only logs whether the JSON reply's result
 * is "true".
 */
package kr.co.zallero.zallero.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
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

public class InputEmailDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = InputEmailDialog.class.getSimpleName();

    protected AQuery _aq;
    private EditText _emailEt;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.d_input_email_initBtn: {
                // The typed text is placed unchanged at the start of the message. An empty field
                // gives a message that begins with the space before 로.
                String email = _emailEt.getText().toString();
                String msg = email+" 로 임시비밀번호가 발급되었습니다.\n이메일을 확인하시어 임시비밀번호로 로그인을 해주십시요.";
                EZDialog.show(getActivity(), msg);
            } break;

            case R.id.d_input_email_doneBtn: {
                dismiss();
            } break;

            default:
                break;
        }
    }

    public static void show(FragmentManager fm){
        InputEmailDialog f = new InputEmailDialog();
        f.show(fm, "");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.dialog_input_email);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        setCancelable(false);

        // The field is kept because onClick reads it later, when the first button is pressed.
        _emailEt = (EditText)dialog.findViewById(R.id.d_input_email_emailEt);

        //버튼 클릭 리스너 등록.
        dialog.findViewById(R.id.d_input_email_initBtn).setOnClickListener(this);
        dialog.findViewById(R.id.d_input_email_doneBtn).setOnClickListener(this);

        return dialog;
    }

    private void requestAuth(String callnum) {
        Map<String, Object> params = new HashMap<>();
        // The number is the only parameter sent, under the key telNo.
        params.put("telNo", callnum);

        System.out.println(callnum);

        _aq.ajax("https://www.app.example/mobile/companyCheck.jsp", params, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                System.out.println("status ->"+json);

                try {
                    // result is compared as the string "true". A missing result key throws
                    // JSONException, which is caught and printed. Both branches only log, so the
                    // reply changes no state.
                    if (json.getString("result").equals("true")) {
                        System.out.println("인증성공");
                    }else{
                        System.out.println("인증실패");
                    }

                    System.out.println(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
