/*
 * Lets the user pick a search period of 1, 3, 7 or 30 days in a full-screen dialog that cannot be
 * cancelled. The static show method builds an instance, attaches the caller's listener and stores
 * the title in a static field before showing it. Each period button saves the title and the day
 * count to shared settings, tells the listener which option was picked and that the dialog is
 * closing, and then dismisses. The close button only dismisses. Title and button labels follow the
 * saved language setting.
 */
package kr.co.zallero.zallero.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.AQuery;

import kr.co.zallero.zallero.Config;
import kr.co.zallero.zallero.R;
import kr.co.zallero.zallero.ez.EZShare;

public class SearchDateDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = SearchDateDialog.class.getSimpleName();

    protected AQuery _aq;
    private EditText _startDateEt;
    private EditText _endDateEt;

    /**
     * Static so show can pass the title before the dialog is built. Holds the value from the
     * latest show call.
     */
    public static String titleStr;
    /**
     * Set by show. A dialog the system recreates (e.g. on rotation) has none: its period buttons
     * then only save the period and close.
     */
    private SearchDateDialogListener _listener;

    /**
     * show calls this before the fragment is shown. A later call replaces the earlier listener.
     */
    public void setListener(SearchDateDialogListener listener) {
        _listener = listener;
    }

    /**
     * The show caller implements this. onClickListener receives the option codes 1 to 4, not day
     * counts.
     */
    public interface SearchDateDialogListener {
        void onClickListener(int option);
        void onDismiss();
    }

    @Override
    public void onClick(View v) {
        // The four period cases run the same steps in the same order: store the title and day
        // count, call onClickListener, call onDismiss, then dismiss. Only the stored day string
        // and the option code differ.
        switch (v.getId()) {
            case R.id.d_search_date_closeBtn: {
                // Closing this way stores nothing and calls no listener method, so onDismiss is
                // not reached.
                dismiss();
            } break;

            case R.id.d_search_1day:{
                // The key SEARCH_DAY holds the day count as a string ("1", "3", "7" or "30").
                // SEARCH_DATE_TITLE holds the title passed to show.
                EZShare.setValue(v.getContext(),Config.SEARCH_DATE_TITLE,titleStr);
                EZShare.setValue(v.getContext(),Config.SEARCH_DAY, "1");
                // Option 1 is the 1-day button. The settings are already written, so a listener
                // that reads SEARCH_DAY here sees "1".
                if (_listener != null) _listener.onClickListener(1);
                System.out.println("1 "+titleStr);
                if (_listener != null) _listener.onDismiss();
                dismiss();
            }break;

            case R.id.d_search_3day:{
                EZShare.setValue(getActivity(),Config.SEARCH_DATE_TITLE,titleStr);
                EZShare.setValue(getActivity(),Config.SEARCH_DAY, "3");
                System.out.println("3"+titleStr);
                // Option 2 is the 3-day button. The code gives the button's position, not its day
                // count.
                if (_listener != null) _listener.onClickListener(2);
                if (_listener != null) _listener.onDismiss();
                dismiss();
            }break;

            case R.id.d_search_7day:{
                EZShare.setValue(getActivity(),Config.SEARCH_DATE_TITLE,titleStr);
                EZShare.setValue(getActivity(),Config.SEARCH_DAY, "7");
                System.out.println("7"+titleStr);
                // Option 3 is the 7-day button. The day count itself is stored in SEARCH_DAY as
                // "7".
                if (_listener != null) _listener.onClickListener(3);
                if (_listener != null) _listener.onDismiss();
                dismiss();
            }break;

            case R.id.d_search_30day:{
                EZShare.setValue(getActivity(),Config.SEARCH_DATE_TITLE,titleStr);
                EZShare.setValue(getActivity(),Config.SEARCH_DAY, "30");
                System.out.println("30"+titleStr);
                // Option 4 is the 30-day button, so a listener that needs the number 30 must read
                // SEARCH_DAY rather than the option code.
                if (_listener != null) _listener.onClickListener(4);
                if (_listener != null) _listener.onDismiss();
                dismiss();
            }break;

            default:
                break;
        }
    }

    public static void show(FragmentManager fm, String title, SearchDateDialogListener listener){
        SearchDateDialog f = new SearchDateDialog();
        f.setListener(listener);
        // The title is stored after the listener is set and before f.show, because onClick reads
        // titleStr only when a period button is pressed.
        titleStr = title;
        f.show(fm, "");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.dialog_search_date);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // Back presses and outside touches are ignored, so only the five buttons close the dialog.
        setCancelable(false);

        dialog.findViewById(R.id.d_search_date_closeBtn).setOnClickListener(this);

        dialog.findViewById(R.id.d_search_1day).setOnClickListener(this);
        dialog.findViewById(R.id.d_search_3day).setOnClickListener(this);
        dialog.findViewById(R.id.d_search_7day).setOnClickListener(this);
        dialog.findViewById(R.id.d_search_30day).setOnClickListener(this);


        // The value is lower-cased, so for example "ZH" matches "zh". A code other than ko, en,
        // zh, mo or in keeps the title and button texts the layout defines.
        String lang = EZShare.getValue(getActivity(), "language");
        lang = lang.toLowerCase();

        Log.e("set : ",lang);

        TextView searchTitle = (TextView)dialog.findViewById(R.id.d_search_date_titleTv);
        Button searchBtn1 = (Button)dialog.findViewById(R.id.d_search_1day);
        Button searchBtn3 = (Button)dialog.findViewById(R.id.d_search_3day);
        Button searchBtn7 = (Button)dialog.findViewById(R.id.d_search_7day);
        Button searchBtn30 = (Button)dialog.findViewById(R.id.d_search_30day);

        // Every branch sets all five texts, so the title and the buttons always use the same
        // language.
        if(lang.equals("ko")){
            searchTitle.setText("조회기간");
            searchBtn1.setText("1일");
            searchBtn3.setText("3일");
            searchBtn7.setText("7일");
            searchBtn30.setText("30일");
        } else if (lang.equals("en")){
            searchTitle.setText("Inquiry period");
            searchBtn1.setText("1st day");
            searchBtn3.setText("3rd day");
            searchBtn7.setText("7th day");
            searchBtn30.setText("30th day");
        } else if (lang.equals("zh")){
            searchTitle.setText("察看时期");
            searchBtn1.setText("一天");
            searchBtn3.setText("三天");
            searchBtn7.setText("七天");
            searchBtn30.setText("三十天");
        } else if (lang.equals("mo")) {
            searchTitle.setText("Лавлагааны хугацаа");
            searchBtn1.setText("1 хоног");
            searchBtn3.setText("3 хоног");
            searchBtn7.setText("7 хоног");
            searchBtn30.setText("30 хоног");
        } else if (lang.equals("in")){
            searchTitle.setText("Masa pencarian");
            searchBtn1.setText("1 Hari");
            searchBtn3.setText("3 Hari");
            searchBtn7.setText("7 Hari");
            searchBtn30.setText("30 Hari");
        }

        return dialog;
    }
}
