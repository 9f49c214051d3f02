/*
 * Shows a table of rate plans for the carrier type stored under comtype. Each press of the right
 * action-bar button switches between voice plans (mode "1") and data plans (mode "2"). Each switch
 * relabels the column captions, clears the shared row lists, and sends chargeInfo.jsp the carrier
 * type, the table type and the stored language in lower case. When the answer arrives, the
 * callback fills the rows and sets a fresh RateSystemAdapter on the list. The toggle and the
 * callbacks share the mode field, so an answer for a table the user has since left is dropped.
 */
package kr.co.zallero.zallero;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.co.zallero.zallero.ez.EZActivity;
import kr.co.zallero.zallero.ez.EZShare;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RateSystemActivity extends EZActivity implements View.OnClickListener{

    /**
     * Holds the current table, "1" for voice and "2" for data; onCreate and onClick write it, and
     * the request callbacks read it.
     */
    String mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v_actionbar = layoutInflater.inflate(R.layout.view_actionbar, null, false);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        getSupportActionBar().setCustomView(v_actionbar, params);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        setContentView(R.layout.activity_rate_system);
        // The right bar button is the table toggle; the left one is hidden.
        findViewById(R.id.v_actionbar_rightBtn).setOnClickListener(this);
        findViewById(R.id.v_actionbar_leftBtn).setVisibility(View.INVISIBLE);

        String comtype=EZShare.getValue(this, "comtype");
        // mode is set before the request so that the callback's mode check accepts the voice
        // answer.
        this.mode = "1";
        chargeInfo_voice(comtype,"1");

        ListView lv = (ListView)findViewById(R.id.a_rate_system_listView);
        View v = getLayoutInflater().inflate(R.layout.view_rate_system_data_listview_header, null, false);
        // The header row is added before setAdapter, which older Android versions require, and is
        // passed as not selectable.
        lv.addHeaderView(v, null, false);

        // chargeInfo_voice has just cleared _list, so until the answer arrives this adapter shows
        // no rows under the header.
        lv.setAdapter(new RateSystemAdapter(this, R.layout.row_rate_system,_list));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.v_actionbar_rightBtn:

                // 음성 요금제와 데이터 요금제 화면을 번갈아 표시
                if(this.mode.equals("1")) {
                    this.mode = "2";
                    String comtype = EZShare.getValue(this, "comtype");
                    chargeInfo_data(comtype, "2");

                    // Captions for the data table; the same four header views are reused for both
                    // tables.
                    this._aq.id(R.id.rate_name).text("상품명");
                    this._aq.id(R.id.rate_month).text("이용요금");
                    this._aq.id(R.id.rate_price).text("데이터량");
                    this._aq.id(R.id.rate_sms).text("사용기간");
                    ListView lv = (ListView) findViewById(R.id.a_rate_system_listView);
                    // The adapter set here wraps the freshly cleared _list, so the list stays
                    // empty until the data callback sets its own adapter.
                    lv.setAdapter(new RateSystemAdapter(this, R.layout.row_rate_system, this._list));
                    break;
                } else {
                    this.mode = "1";
                    String comtype = EZShare.getValue(this, "comtype");
                    chargeInfo_voice(comtype, "1");

                    // Restores the captions for the voice table.
                    this._aq.id(R.id.rate_name).text("요금제");
                    this._aq.id(R.id.rate_month).text("월 기본료");
                    this._aq.id(R.id.rate_price).text("1초 통화료");
                    this._aq.id(R.id.rate_sms).text("문자(SMS)");
                    ListView lv = (ListView) findViewById(R.id.a_rate_system_listView);
                    lv.setAdapter(new RateSystemAdapter(this, R.layout.row_rate_system, this._list));
                    break;
                }
        }
    }

    private void chargeInfo_voice(String comType, String type) {

        Map<String, Object> params = new HashMap<String, Object>();
        // The request carries type "1" whatever the type argument holds, along with the language
        // read from EZShare in lower case.
        params.put("comType", comType);
        params.put("type","1");

            String lang=EZShare.getValue(getBaseContext(), "language");
            lang=lang.toLowerCase();


            params.put("lang", lang);

        // Both row stores are emptied before the request so that rows from the previous table
        // never mix with the new ones.
        list.clear();
        _list.clear();

        _aq.ajax("https://www.telecom.example/mobile/chargeInfo.jsp", params, JSONObject.class, new AjaxCallback<JSONObject>(){
            public void callback(String url, JSONObject json, AjaxStatus status){

                System.out.println("status ->"+ json);
                // A failed request, or the answer of a table the toggle has since left, adds no rows.
                if (json == null || !mode.equals("1")) {
                    return;
                }

                try {

                    // Each element must hold svcName, basicFee, dosuFee and smsFee as strings; a
                    // missing key throws JSONException, which is printed and leaves the earlier
                    // adapter in place.
                    JSONArray data = json.getJSONArray("data");
                    int j = data.length();
                    for (int i = 0; i < j; i++){

                        String svcName = data.getJSONObject(i).getString("svcName");
                        String basicFee = data.getJSONObject(i).getString("basicFee");
                        String dosuFee = data.getJSONObject(i).getString("dosuFee");
                        String smsFee = data.getJSONObject(i).getString("smsFee");

                        HashMap<String, String> hm = new HashMap<String, String>();

                        // These four keys are the ones getView reads; they give the column order
                        // of a row.
                        hm.put("title",svcName);
                        hm.put("monthly",basicFee);
                        hm.put("phone_bill", dosuFee);
                        hm.put("sms", smsFee);
                        System.out.println(json);

                        list.add(hm);
                        // _list gets the same list object once per row, so after n rows it holds n
                        // references to one list of n maps; for three rows getCount returns 3, and
                        // position 2 reads list.get(2).
                        _list.add(list);

                    }
                    ListView lv = (ListView)findViewById(R.id.a_rate_system_listView);
                    // A new adapter is set rather than notifying the old one; it reads from the
                    // same _list.
                    lv.setAdapter(new RateSystemAdapter(getApplicationContext(), R.layout.row_rate_system
                            ,_list));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same request as chargeInfo_voice except for type "2", and the answer is used only while mode
     * is still "2".
     */
    private void chargeInfo_data(String comType, String type) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("comType", comType);
        params.put("type","2");

        String lang= EZShare.getValue(getBaseContext(), "language");
        lang=lang.toLowerCase();


        params.put("lang", lang);

        list.clear();
        _list.clear();

        _aq.ajax("https://www.telecom.example/mobile/chargeInfo.jsp", params, JSONObject.class, new AjaxCallback<JSONObject>(){
            public void callback(String url, JSONObject json, AjaxStatus status){

                System.out.println("status ->"+ json);
                // A failed request, or the answer of a table the toggle has since left, adds no rows.
                if (json == null || !mode.equals("2")) {
                    return;
                }

                try {

                    JSONArray data = json.getJSONArray("data");
                    int j = data.length();
                    for (int i = 0; i < j; i++){

                        String svcName = data.getJSONObject(i).getString("svcName");
                        String basicFee = data.getJSONObject(i).getString("basicFee");
                        // Data plans carry dataType and expPeriod instead; they are stored under
                        // phone_bill and sms so the shared row layout shows them in the third and
                        // fourth columns.
                        String dataType = data.getJSONObject(i).getString("dataType");
                        String expPeriod = data.getJSONObject(i).getString("expPeriod");

                        HashMap<String, String> hm = new HashMap<String, String>();

                        hm.put("title",svcName);
                        hm.put("monthly",basicFee);
                        hm.put("phone_bill", dataType);
                        hm.put("sms", expPeriod);

                        System.out.println(json);

                        list.add(hm);
                        _list.add(list);

                    }
                    ListView lv = (ListView)findViewById(R.id.a_rate_system_listView);
                    lv.setAdapter(new RateSystemAdapter(getApplicationContext(), R.layout.row_rate_system
                            ,_list));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Outer list read by the adapter; each entry is a category, and the adapter reads only entry
     * _selectedCategory.
     */
    private ArrayList<ArrayList<HashMap<String, String>>> _list = new ArrayList<ArrayList<HashMap<String, String>>>();

    HashMap<String, String> hm;

    /**
     * Row store filled by the callbacks, with one map per plan keyed title, monthly, phone_bill
     * and sms.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

    /**
     * Adapter for one category of rows: getCount is the size of the outer list, and getView takes
     * the row at that position from the selected category's inner list.
     */
    public class RateSystemAdapter extends ArrayAdapter {

        private ArrayList<ArrayList<HashMap<String, String>>> _list;
        private LayoutInflater _inflater;
        private int _resId;
        private int _selectedCategory = 0;

        public RateSystemAdapter(Context context, int resId,
                                 ArrayList<ArrayList<HashMap<String, String>>> list) {
            // No objects go to ArrayAdapter, so its own storage stays empty; getCount and getView
            // are overridden to use _list instead.
            super(context, resId);
            _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            _resId = resId;
            _list = list;
        }

        @Override
        public int getCount() {
            return _list.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are recycled: a new view gets a ViewHolder stored as its tag, and a
            // recycled view reuses the one already there.
            if (convertView == null) {
                convertView = _inflater.inflate(_resId, null);

                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // With _selectedCategory 0 this is _list.get(0).get(position); position counts data
            // rows only, since ListView does not pass header positions to the adapter.
            HashMap<String, String> hm = _list.get(_selectedCategory).get(position);
            holder.titleTv.setText(hm.get("title"));
            holder.monthlyTv.setText(hm.get("monthly"));
            holder.phoneBillTv.setText(hm.get("phone_bill"));
            holder.smsTv.setText(hm.get("sms"));

            return convertView;
        }

        /**
         * Switches which inner list is shown, then redraws; a position past the end of _list would
         * throw on the next getView.
         */
        public void notifyDataSetChanged(int position) {
            _selectedCategory = position;
            notifyDataSetChanged();
        }

        private class ViewHolder {
            public TextView titleTv;
            public TextView monthlyTv;
            public TextView phoneBillTv;
            public TextView smsTv;

            /**
             * Looks up the four TextViews of one row once, so getView does not search the row each
             * time it binds it.
             */
            public ViewHolder(View root) {
                titleTv = (TextView) root.findViewById(R.id.r_rate_system_titleTv);
                monthlyTv = (TextView) root.findViewById(R.id.r_rate_system_monthlyTv);
                phoneBillTv = (TextView) root.findViewById(R.id.r_rate_system_phoneBillTv);
                smsTv = (TextView) root.findViewById(R.id.r_rate_system_smsTv);
            }
        }

    }
}
