/*
 * Shows per-country call rates fetched from the server, with two tab buttons that switch between
 * the 005 and 080 prefixes. Every fetch goes through nationalRate, which raises dataStat before
 * the request and lowers it on every callback path, so the tabs ignore clicks while an answer is
 * pending. The callback turns the JSON data array into rows of flag resource, country label and
 * rate, then puts a fresh SimpleAdapter on the dialog's list. The first fetch starts in
 * onCreateDialog, before the dialog is returned, so the callback checks getDialog() before it
 * touches any views.
 */
package kr.co.zallero.zallero.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

import kr.co.zallero.zallero.R;
import kr.co.zallero.zallero.ez.EZShare;
import kr.co.zallero.zallero.ez.EZToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 국가별 요금안내 리스트 다이어로그
 */
public class ChargeDialog extends DialogFragment {

    private static final String TAG = ChargeDialog.class.getSimpleName();
    /**
     * Holds the data array from the latest answer that parsed, replaced on each such answer.
     */
    private JSONArray jArrayData = new JSONArray();
    /**
     * True while a rate request is pending, and the tab buttons ignore clicks until then. It is
     * cleared when the answer has been handled, or has failed.
     */
    boolean dataStat = false;
    /**
     * One map per country, with the keys flag, rate, country_code and country; cleared and
     * refilled by each parsed answer and handed to the SimpleAdapter as is.
     */
    List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    
    public interface ChargeDialogListener {
        public void onClickListener(int idx);

        public void onCancelListener();

    }

    protected AQuery _aq;
    private ChargeDialogListener _listener;
    private TextView _numberTv;
    ListView rateList;

    public void setListener(ChargeDialogListener listener) {
        _listener = listener;
    }

    public static void show(FragmentManager fm, ChargeDialogListener listener) {
        ChargeDialog f = new ChargeDialog();
        f.setListener(listener);
        f.show(fm, "");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The AQuery must exist before nationalRate runs, because the request goes through it; it
        // is bound to the activity.
        _aq = new AQuery(getActivity());
        // Loads the 005 rates at once; the first tab is marked selected below to match.
        this.nationalRate("005");

        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.dialog_charge);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // Titles are matched on the lower-cased code; any other code keeps the layout's title.
        String lang = EZShare.getValue(getActivity(), "language");
        lang = lang.toLowerCase();
        Log.e("set : ", lang );
        TextView titleTv = (TextView) dialog.findViewById(R.id.textView);

        if(lang.equals("ko")){
            titleTv.setText("요금안내");

        }else if(lang.equals("en")){
            titleTv.setText("Rate info");

        }else if(lang.equals("zh")){
            titleTv.setText("房价信息");
        }else if(lang.equals("mo")){
            titleTv.setText("хувь хэмжээ мэдээлэл");

        }else if(lang.equals("in")){
            titleTv.setText("Pilih negara");

        }



        dialog.show();

        // This AQuery was built from the activity, so these ids are looked up in the activity's
        // views rather than the dialog's: opening the dialog empties the keypad number and the
        // under-text there.
        _aq.id(R.id.f_keypad_numberTv).text("");
        _aq.id(R.id.global_rate_undertext).text("");

        ImageButton closeBtn = (ImageButton) dialog.findViewById(R.id.d_charge_closeBtn);
        closeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing writes 005 back into the activity's keypad number field before
                // dismissing.
                _aq.id(R.id.f_keypad_numberTv).text("005");
                dismiss();
            }
        });

        final Button firstBtn = (Button) dialog.findViewById(R.id.d_charge_firstBtn);
        final Button secondBtn = (Button) dialog.findViewById(R.id.d_charge_secondBtn);
        firstBtn.setSelected(true);
        secondBtn.setSelected(false);

        firstBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                    // Clicks during a pending fetch are dropped, and the selection only moves when
                    // a fetch is actually started.
                    if(!dataStat){

                    nationalRate("005");
                    firstBtn.setSelected(true);
                    secondBtn.setSelected(false);
                }
            }
        });

        secondBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                    // Same guard as the first tab, here fetching the 080 rates.
                    if(!dataStat) {
                        nationalRate("080");
                        firstBtn.setSelected(false);
                        secondBtn.setSelected(true);

                    }
            }
        });

        return dialog;
    }

    /**
     * Raises dataStat before the request so the tabs cannot start an overlapping fetch; iddNum is
     * the prefix sent to the server.
     */
    private void nationalRate(String iddNum) {

        dataStat = true;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("iddNum", iddNum);

        System.out.println(iddNum);
        _aq.ajax("https://www.app-server.example/mobile/nationRate.jsp", params,
                 JSONObject.class, new AjaxCallback<JSONObject>() {

                     @Override
                     public void callback(String url, JSONObject json,
                                          AjaxStatus status) {

                         // A failed request, or a dialog closed before the answer, shows nothing;
                         // the tabs take clicks again.
                         if (json == null || getDialog() == null) {
                             dataStat = false;
                             return;
                         }
                         try {
                             jArrayData = json.getJSONArray("data");
                             System.out.println("status ->" + json);
                              // j is the number of countries; rows is cleared only after the data
                              // array has been read, so an answer without data throws first and
                              // leaves the previous rows in place.
                              int j = jArrayData.length();
                             rows.clear();
                             for (int i=0;i<j; i++) {
                                 // For an entry with rate 12, country_code 1 and country
                                 // United-States, the row shows "12 KRW/Sec" and " (1)
                                 // United-States", and the flag lookup uses unitedstates.
                                 String rate = jArrayData.getJSONObject(i).getString("rate") + " KRW/Sec";
                                 String country_code = jArrayData.getJSONObject(i).getString("country_code");
                                 String country = " (" + country_code + ") " + jArrayData.getJSONObject(i).getString("country");
                                 String flagname = jArrayData.getJSONObject(i).getString("country").toLowerCase();
                                 String hangul_name = jArrayData.getJSONObject(i).getString("hangul_name");

                                 Map<String, String> row = new HashMap<String, String>();

                                 // The flag is stored as a resource id in text form, which
                                 // SimpleAdapter can parse back into an image resource when it
                                 // binds an ImageView; a country with no matching drawable gets id
                                 // 0.
                                 row.put("flag", Integer.toString(getDrawable(getActivity(), flagname)));
                                 row.put("rate", rate);
                                 row.put("country_code", jArrayData.getJSONObject(i).getString("country_code"));
                                 row.put("country", country);

                                 rows.add(row);
                                 System.out.println("rate :" + rate + "    country code:"+ country_code + "    country(eng): "+ country + "    country(han):" + hangul_name);

                             }

                             // Looked up through the dialog, which the check above has shown is
                             // not null.
                             rateList = (ListView) getDialog().findViewById(R.id.d_charge_listView);
                             // A new adapter is built for each answer; an empty data array clears
                             // the list and shows a toast instead.
                             if(!rows.isEmpty()) {
                                 ListAdapter adapter = new SimpleAdapter(getActivity(), rows,
							         	R.layout.row_rate_layout, new String[] { "flag",
							         			"country", "rate" }, new int[] {
							         			R.id.nation_flag, R.id.country, R.id.rate });

                                 rateList.setAdapter(adapter);
                                 rateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                     @Override
                                     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                                     }

                                 });
                             } else {
                                 rateList.setAdapter(null);
                                 EZToast.show(getActivity(), "리스트가 없습니다.");
                             }
                             // Both this success path and the JSONException path below reopen the
                             // tabs.
                             dataStat = false;

                         }
                         catch (JSONException e) {
                             e.printStackTrace();
                             dataStat = false;
                         }
                     }
                 });

    }

    /**
     * Maps a country name to a drawable id in this app's package by dropping hyphens and
     * lower-casing it, e.g. Hong-Kong becomes hongkong; getIdentifier returns 0 when no drawable
     * has that name.
     */
    public static int getDrawable(Context ctx, String name) {

        String flagname = name.replaceAll("-", "").toLowerCase();

        // The assertions throw if the context is null; a null name would already have failed at
        // replaceAll above.
        Assert.assertNotNull(ctx);
        Assert.assertNotNull(flagname);


        return ctx.getResources().getIdentifier(flagname, "drawable", ctx.getPackageName());
    }
	private void languageSet(String lang) {
		String s =lang.toLowerCase();
		Log.e("set : ", s);
		if(s.equals("ko")){
			_aq.id(R.id.textView).text("요금안내");

		}else if(s.equals("en")){
			_aq.id(R.id.textView).text("Rate info");
		}else if(s.equals("zh")){
			_aq.id(R.id.textView).text("房价信息");
		}else if(s.equals("mo")){
			_aq.id(R.id.textView).text("хувь хэмжээ мэдээлэл");
		}else if(s.equals("in")){
			_aq.id(R.id.textView).text("Pilih negara");
		}


	}

}
