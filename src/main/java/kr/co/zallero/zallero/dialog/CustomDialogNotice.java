/*
 * Shows a full-screen notice with one button that cannot be cancelled. Its title and description
 * come from static fields that show sets just before it shows a new instance. The button closes
 * the dialog, except when the stored title is exactly "Bye!"; then it finishes the host activity
 * instead.
 */
package kr.co.zallero.zallero.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.androidquery.AQuery;

import kr.co.zallero.zallero.R;

public class CustomDialogNotice extends DialogFragment implements View.OnClickListener {
    private static final String TAG = CustomDialogNotice.class.getSimpleName();

    protected AQuery _aq;

    private TextView titleText;
    private TextView descText;

    public static String titleString;
    public static String descString;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cust_dialog_btn: {
                // The check reads the static title, so it follows the latest show call. Because
                // the literal is on the left, a null title simply dismisses.
                if("Bye!".equals(titleString)){
                    Activity act = getActivity();
                    act.finish();
                } else {
                    dismiss();
                }
            } break;

            default:
                break;
        }
    }

    public static void show(FragmentManager fm, String title, String desc){
        CustomDialogNotice f = new CustomDialogNotice();

        titleString = title;
        descString = desc;

        f.show(fm, "");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // _aq is built from the host activity each time the dialog is created.
        _aq = new AQuery(getActivity());

        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.dialog_view_layout1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // Without cancelling, the single button is the only way to close the notice.
        setCancelable(false);

        titleText = (TextView) dialog.findViewById(R.id.dialog_title_text);
        descText = (TextView) dialog.findViewById(R.id.cust_dialog_desc);
        titleText.setText(titleString);
        descText.setText(descString);


        //버튼 클릭 리스너 등록.
        dialog.findViewById(R.id.cust_dialog_btn).setOnClickListener(this);

        return dialog;
    }
}
