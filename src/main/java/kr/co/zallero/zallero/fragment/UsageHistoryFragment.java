/*
 * Shows a list of call-usage records for a chosen number of past days. The fragment reads stored
 * values from EZShare, sends them with a start and end date to a server through AQuery, and turns
 * the returned "data" array into rows for the activity's list view. A reload happens in onCreate,
 * in onResume and whenever the date dialog closes. The dialog and getTargetDay share
 * targetDay_usg: a pick stores the day count, and the reload in onDismiss reads it when building
 * startDate. languageSet relabels six column headers from the stored language code.
 */
package kr.co.zallero.zallero.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kr.co.zallero.zallero.R;
import kr.co.zallero.zallero.dialog.SearchDateDialog;
import kr.co.zallero.zallero.ez.EZShare;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsageHistoryFragment extends Fragment {

    private ArrayList<HashMap<String, String>> _list = new ArrayList<HashMap<String,String>>();

    protected AQuery _aq;
    ListView usageList;
    /**
     * Holds the array from the latest parsed response and is replaced by each one.
     */
    private JSONArray jArrayData= new JSONArray();
    /**
     * Number of days back for the start date. It starts at 7 (one week), and the dialog sets it to
     * 1, 3, 7 or 30.
     */
    public long targetDay_usg = 7;
    /**
     * Backing list of the adapter currently on the list view; each response builds a new one.
     */
    List<Map<String,String>> rows = new ArrayList<Map<String,String>>();

    /**
     * The argument bundle is left empty, so every new instance starts with the default seven-day
     * range.
     */
    public static UsageHistoryFragment newInstance(String param1) {
        UsageHistoryFragment fragment = new UsageHistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    public UsageHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be created before usageHistory and languageSet run, since both go through _aq.
        _aq = new AQuery(getActivity());
        String seqNo = EZShare.getValue(getActivity(), "number");
        // First load of the list; onResume runs another load when the fragment comes to the front.
        usageHistory(seqNo);

        String newGetLang=EZShare.getValue(getActivity(),"language");
        languageSet(newGetLang);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_usage_history, container, false);
        System.out.println("usage");

        // Change Menu
        setHasOptionsMenu(true);
        String newGetLang=EZShare.getValue(getActivity(), "language");
        languageSet(newGetLang);
        // The right button lives in the activity's action bar, not in rootView, so it is found
        // through getActivity() and given this fragment's listener.
        getActivity().findViewById(R.id.v_actionbar_rightBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchDateDialog.show(getActivity().getFragmentManager(), "usage", new SearchDateDialog.SearchDateDialogListener() {
                    @Override
                    public void onClickListener(int position) {
                        System.out.println("ch" + position);
                        // Maps the picked row to a day count, e.g. position 2 gives 3 days; any
                        // position outside 1 to 4 leaves the default of 1.
                        long days = 1;
                        if(position == 1) {
                            days = 1;
                        } else if (position == 2) {
                            days = 3;
                        } else if (position == 3) {
                            days = 7;
                        } else if (position == 4) {
                            days = 30;
                        }
                        // Only stores the range; the list is reloaded once the dialog is
                        // dismissed.
                        targetDay_usg = days;
                    }

                    @Override
                    public void onDismiss() {
                        String seqNo = EZShare.getValue(getActivity(), "number");
                        // Reload with the new range, e.g. after position 4 the request asks for
                        // the last 30 days.
                        usageHistory(seqNo);
                    }
                });
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {

        // Refreshes the list each time the fragment returns to the foreground.
        String seqNo = EZShare.getValue(getActivity(), "number");
        usageHistory(seqNo);

        System.out.println("UsageHistory_fragment");

        // Makes the activity rebuild its options menu, which calls onPrepareOptionsMenu below and
        // so re-binds the action-bar button.
        getActivity().invalidateOptionsMenu();

        String newGetLang=EZShare.getValue(getActivity(), "language");
        languageSet(newGetLang);

        super.onResume();
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);

        System.out.println("CreateOption - usageHistory_fragment");
        String newGetLang=EZShare.getValue(getActivity(), "language");
        languageSet(newGetLang);
        // Same listener as in onCreateView; setting it again each time the menu is prepared points
        // the shared button at this fragment's dialog.
        getActivity().findViewById(R.id.v_actionbar_rightBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchDateDialog.show(getActivity().getFragmentManager(), "usage", new SearchDateDialog.SearchDateDialogListener() {
                    @Override
                    public void onClickListener(int position) {
                        // Same position-to-days mapping as in onCreateView: 1, 3, 7 or 30 days,
                        // otherwise 1.
                        long days = 1;
                        if(position == 1) {
                            days = 1;
                        } else if (position == 2) {
                            days = 3;
                        } else if (position == 3) {
                            days = 7;
                        } else if (position == 4) {
                            days = 30;
                        }
                        targetDay_usg = days;
                    }

                    @Override
                    public void onDismiss() {
                        String seqNo = EZShare.getValue(getActivity(), "number");
                        usageHistory(seqNo);
                    }
                });
            }
        });

    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }



    /**
     * Formats the calendar's time as eight digits, year then month then day, which is the form the
     * server gets as endDate.
     */
    public static String getDateString(Calendar cal)
    {
        Locale currentLocale = new Locale("KOREAN","KOREA");
        String pattern = "yyyyMMdd";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, currentLocale);
        return formatter.format(cal.getTime());
    }

    // Date that lies targetDay_usg days before now
    public String getTargetDay(Calendar cal)
    {

        GregorianCalendar gc = new GregorianCalendar();

        // One day is 86,400,000 ms, which fits in an int; multiplying by the long targetDay_usg
        // makes the product a long, e.g. 7 days gives 604,800,000 ms.
        long tday = 1 * (24*60*60*1000) * targetDay_usg;

        // Counts back from the current time as a fixed number of milliseconds rather than by
        // calendar days.
        long miliTime = gc.getTimeInMillis() - tday;

        Locale currentLocale = new Locale("KOREAN","KOREA");
        String pattern = "yyyyMMdd";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, currentLocale);
        // DateFormat.format accepts a Number and treats it as milliseconds since the epoch, so no
        // Date object is built.
        return formatter.format(miliTime);
    }

    /**
     * Builds the request from stored values and the date range, then fills the list view when the
     * JSON reply arrives.
     */
    private void usageHistory(String sessionId)
    {
        final Map<String, Object> params= new HashMap<String, Object>();
        String telno = EZShare.getValue(getActivity(), "telno");
        String telno2 = EZShare.getValue(getActivity(), "telno2");
        params.put("telNo", telno);
        params.put("a", telno2);

        String lang = EZShare.getValue(getActivity(),"language");

        // Sent in lower case, the same form languageSet compares against.
        lang = lang.toLowerCase();
        params.put("lang", lang);
        System.out.println(getDateString(Calendar.getInstance()));
        System.out.println(getTargetDay(Calendar.getInstance()));
        // Both dates are recomputed on every call, so with the default of 7 the range runs from
        // seven days before today to today.
        params.put("startDate", getTargetDay(Calendar.getInstance()));
        params.put("endDate", getDateString(Calendar.getInstance()));

        // The request runs in the background; the list is only touched inside the callback.
        _aq.ajax("https://www.service.example/mobile/usedCdr.jsp", params,JSONObject.class, new AjaxCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status)
            {
                // No response body when the request failed; no activity once the fragment left it
                if (json == null || getActivity() == null) {
                    return;
                }
                try
                {
                    // A new list before parsing, so that each response replaces the rows instead
                    // of adding to the ones from an earlier request, and the list on screen keeps
                    // its rows if this response fails to parse.
                    rows = new ArrayList<Map<String,String>>();
                    // A reply without a "data" array throws JSONException here, and the catch
                    // below leaves the current list in place.
                    jArrayData = json.getJSONArray("data");
                    System.out.println("status ->" +json);
                    int j = jArrayData.length();
                    for(int i=0;i<j;i++){
                        // Every item must carry all six fields; a missing one makes getString
                        // throw and stops the parse of the whole reply.
                        String price  = jArrayData.getJSONObject(i).getString("사용금액");
                        String duration = jArrayData.getJSONObject(i).getString("통화수(초)");
                        String endDate = jArrayData.getJSONObject(i).getString("종료시간");
                        String method = jArrayData.getJSONObject(i).getString("구분");
                        String startDate = jArrayData.getJSONObject(i).getString("사용시간");
                        String rcvNum = jArrayData.getJSONObject(i).getString("수신번호");
                        // These keys must match the from-array given to SimpleAdapter below.
                        Map<String,String> row = new HashMap<String,String>();
                        row.put("price",price);
                        row.put("duration",duration);
                        row.put("enddate", endDate);
                        row.put("method",method);
                        row.put("startdate",startDate);
                        row.put("rcvnum",rcvNum);
                        rows.add(row);

                    }

                    // The from and to arrays pair up by index: price goes to the price view,
                    // startdate to the usage-time view, and so on to rcvnum and the
                    // receiving-number view.
                    ListAdapter adapter = new SimpleAdapter(getActivity(),rows,
                            R.layout.row_usage_history,
                            new String[]{"price","startdate","enddate","duration","method","rcvnum"},
                            new int[]{R.id.r_usage_history_priceTv,R.id.r_usage_history_usageTimeTv, R.id.r_usage_history_exitTimeTv,R.id.r_usage_history_callCntTv,R.id.r_usage_history_flagTv,R.id.r_usage_history_receiNumTv});
                    // Looked up in the activity's view tree on each reply, not kept from
                    // onCreateView.
                    usageList = (ListView)getActivity().findViewById(R.id.f_usage_history_listView);
                    usageList.setAdapter(adapter);

                }
                catch (JSONException e)
                {
                    // Only logged; whatever adapter was set before stays on screen.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Matches the code after lower-casing, so "EN" and "en" both pick English; a code matching
     * none of the five branches leaves the labels as they are.
     */
    private void languageSet(String lang){
        String s = lang.toLowerCase();
        Log.e("set : ",s);
        if(s.equals("ko")){
            // The Korean labels are the same strings used as field names in each reply item.
            _aq.id(R.id.usage1).text("구분");
            _aq.id(R.id.usage2).text("사용시간");
            _aq.id(R.id.usage3).text("종료시간");
            _aq.id(R.id.usage4).text("통화수(초)");
            _aq.id(R.id.usage5).text("수신번호");
            _aq.id(R.id.usage6).text("사용금액");
        }else if(s.equals("en")){
            _aq.id(R.id.usage1).text("Division");
            _aq.id(R.id.usage2).text("Start time");
            _aq.id(R.id.usage3).text("Finish time");
            _aq.id(R.id.usage4).text("Total calls (sec)");
            _aq.id(R.id.usage5).text("Incoming number");
            _aq.id(R.id.usage6).text("Amount used");
        }else if(s.equals("zh")){
            _aq.id(R.id.usage1).text("区分");
            _aq.id(R.id.usage2).text("使用时间");
            _aq.id(R.id.usage3).text("结束时间");
            _aq.id(R.id.usage4).text("通话次数");
            _aq.id(R.id.usage5).text("来电");
            _aq.id(R.id.usage6).text("使用金额");
        }else if(s.equals("mo")){
            _aq.id(R.id.usage1).text("\u0410\u043d\u0433\u0438\u043b\u0430\u043b");
            _aq.id(R.id.usage2).text("\u0410\u0448\u0438\u0433\u043b\u0430\u0441\u0430\u043d \u0446\u0430\u0433");
            _aq.id(R.id.usage3).text("\u0414\u0443\u0443\u0441\u0441\u0430\u043d \u0446\u0430\u0433");
            _aq.id(R.id.usage4).text("\u042f\u0440\u0438\u0430\u043d\u044b \u0442\u043e\u043e");
            _aq.id(R.id.usage5).text("\u0425\u04af\u043b\u044d\u044d\u043d \u0430\u0432\u0441\u0430\u043d \u0434\u0443\u0433\u0430\u0430\u0440");
            _aq.id(R.id.usage6).text("\u0410\u0448\u0438\u0433\u043b\u0430\u0441\u0430\u043d \u0434\u04af\u043d");
        }else if(s.equals("in")){
            // Branch for the code "in"; like the others it sets all six headers, usage1 to usage6.
            _aq.id(R.id.usage1).text("Kategori");
            _aq.id(R.id.usage2).text("Waktu penggunaan");
            _aq.id(R.id.usage3).text("Waktu selesai");
            _aq.id(R.id.usage4).text("Jumlah call");
            _aq.id(R.id.usage5).text("No Penerimaan");
            _aq.id(R.id.usage6).text("Jumlah penggunaan");

        }
    }
}
