/*
 * Shows a confirmation dialog that cannot be cancelled, is full-screen and has no title. Its first
 * button finishes the host activity and its second only closes the dialog. The static show method
 * stores the title and description in static fields and then shows a new instance. onCreateDialog
 * later copies those fields into the layout's text views, so show must store them first. Button
 * labels follow the saved language setting.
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
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.AQuery;

import kr.co.zallero.zallero.R;
import kr.co.zallero.zallero.ez.EZShare;

public class CustomDialogFinish extends DialogFragment implements View.OnClickListener {
    private static final String TAG = CustomDialogFinish.class.getSimpleName();

    protected AQuery _aq;

    private TextView titleText;
    private TextView descText;

    /**
     * These are static so show can pass the text before the dialog is built. Each instance shows
     * whatever the latest show call stored.
     */
    public static String titleString;
    public static String descString;

    @Override
    public void onClick(View v) {
        // Both buttons reach this method through the listeners set in onCreateDialog. Any other id
        // is ignored.
        switch (v.getId()) {
            case R.id.cust_dialog_btn1: {
                // Confirming closes the whole host activity, not just the dialog, and the dialog
                // goes with it.
                Activity act = getActivity();
                act.finish();
            } break;

            case R.id.cust_dialog_btn2: {
                dismiss();
            } break;

            default:
                break;
        }
    }

    public static void show(FragmentManager fm, String title, String desc){
        CustomDialogFinish f = new CustomDialogFinish();

        // These fields are stored before f.show because onCreateDialog runs later and reads only
        // these fields.
        titleString = title;
        descString = desc;

        System.out.println(title+"   "+desc);
        f.show(fm, "");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.dialog_finish_layout);
        // A transparent window background, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // With cancelling off, back presses and outside touches do nothing, so the two buttons are
        // the only way out.
        setCancelable(false);

        titleText = (TextView) dialog.findViewById(R.id.dialog_title_text1);
        descText = (TextView) dialog.findViewById(R.id.cust_dialog_desc1);
        titleText.setText(titleString);
        descText.setText(descString);


        //버튼 클릭 리스너 등록.
        dialog.findViewById(R.id.cust_dialog_btn1).setOnClickListener(this);
        dialog.findViewById(R.id.cust_dialog_btn2).setOnClickListener(this);

        Button cstBtn1 = (Button)dialog.findViewById(R.id.cust_dialog_btn1);
        Button cstBtn2 = (Button)dialog.findViewById(R.id.cust_dialog_btn2);

        // The saved "language" value is compared in lower case. For example, "EN" becomes "en" and
        // the buttons get Yes/Cancel. A code other than ko, en, zh, mo or in leaves the labels the
        // layout defines.
        String lang = EZShare.getValue(getActivity(), "language");
        lang = lang.toLowerCase();

        if(lang.equals("ko")){
            cstBtn1.setText("확인");
            cstBtn2.setText("취소");
        } else if(lang.equals("en")){
            cstBtn1.setText("Yes");
            cstBtn2.setText("Cancel");
        }else if(lang.equals("zh")){
            cstBtn1.setText("确认");
            cstBtn2.setText("取消");
        }else if(lang.equals("mo")){
            cstBtn1.setText("Гүйцэтгэх");
            cstBtn2.setText("Үгүй");
        }else if(lang.equals("in")){
            cstBtn1.setText("Konfirmasi");
            cstBtn2.setText("Batal");
        }

        return dialog;
    }
}
