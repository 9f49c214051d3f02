/*
 * Shows a one-button notice whose title and text come from the static fields that show sets just
 * before the fragment is displayed. For any title except Bye!, the saved language code sets a
 * localised word for notice as the title and a localised button text. With the title Bye!, both
 * texts stay as given, and the button finishes the host activity instead of only dismissing the
 * dialog.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.AQuery;

import kr.co.zallero.zallero.R;
import kr.co.zallero.zallero.ez.EZShare;

public class CustomDialog extends DialogFragment implements OnClickListener {

    private static final String TAG = CustomDialog.class.getSimpleName();

    protected AQuery _aq;
    private TextView titleText;
    /**
     * Static, so every instance reads whatever the last show call stored.
     */
    public static String titleString;
    private TextView descText;
    public static String descString;
    private Button custDialBtn;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

           case R.id.cust_dialog_btn:
              // Compares against the static title, so the choice follows the most recent show
              // call.
              if("Bye!".equals(titleString)){
                  Activity activity = getActivity();
                  activity.finish();
              }else {
                  dismiss();
              }
               break;
        }
    }

    public static void show(FragmentManager fm, String title, String desc) {
        CustomDialog f = new CustomDialog();
        titleString = title;
        descString = desc;
        f.show(fm, "");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        _aq = new AQuery(getActivity());

        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.dialog_view_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Cancelling is off, so only the button closes the dialog or the activity.
        setCancelable(false);

        titleText = (TextView) dialog.findViewById(R.id.dialog_title_text);
        descText = (TextView)dialog.findViewById(R.id.cust_dialog_desc);
        custDialBtn = (Button) dialog.findViewById(R.id.cust_dialog_btn);

        titleText.setText(titleString);
        descText.setText(descString);

        // Unlike the other dialogs, the code is compared as stored, without lower-casing, so a
        // code such as KO falls through to the English texts.
        String lang = EZShare.getValue(dialog.getContext(), "language");

        if(!"Bye!".equals(titleString)) {
            if (lang.equals("ko")) {
                titleText.setText("알림");
                custDialBtn.setText("확인");
            } else if (lang.equals("zh")) {
                titleText.setText("提示");
                custDialBtn.setText("确认");
            } else {
                titleText.setText("Notice");
                custDialBtn.setText("confirm");
            }
        }

        dialog.findViewById(R.id.cust_dialog_btn).setOnClickListener(this);

        return dialog;

    }


}
