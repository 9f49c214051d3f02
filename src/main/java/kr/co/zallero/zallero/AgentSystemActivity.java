/*
 * Shows an agency's contact details and one of two fee tables, voice or data, fetched from the
 * server for the phone numbers kept in shared preferences. onCreate builds a custom action bar,
 * sends the agency request and the voice-table request, then sets the header labels. The right
 * action-bar button flips the mode field and requests the other table. The mode field is shared by
 * onClick, languageSet and both fee callbacks: it picks which header labels and button image are
 * shown, and a fee answer is drawn only if mode still names its table when that answer arrives.
 */
package kr.co.zallero.zallero;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

import kr.co.zallero.zallero.ez.EZActivity;
import kr.co.zallero.zallero.ez.EZShare;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network request and view update goes through the inherited _aq field.
 */
public class AgentSystemActivity extends EZActivity implements View.OnClickListener {

    /**
     * Names the current fee table: "1" is voice and "2" is data. It is compared with equals, so
     * languageSet treats any other value as voice, and both fee callbacks drop their answers.
     */
    String mode = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_system);

        // The view is inflated with a null parent, so its root's own layout attributes are
        // ignored; the MATCH_PARENT params below make it fill the whole bar.
        LayoutInflater inflater =(LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View cusIndicator = inflater.inflate(R.layout.view_actionbar,null, false);

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        getSupportActionBar().setCustomView(cusIndicator, params);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // setDisplayOptions replaces all display flags with DISPLAY_SHOW_CUSTOM alone, which also
        // hides the title, home and logo.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        String seqNo = EZShare.getValue(getApplicationContext(), Config.KEY_NUMBER);
        String comtype = EZShare.getValue(getApplicationContext(), Config.KEY_COMTYPE);
        // mode is set before the voice request and before languageSet. That way the voice
        // callback's check passes and the voice headers are chosen.
        mode = "1";
        // Only the right button is active. INVISIBLE keeps the left button's space in the bar, so
        // the custom view's layout does not shift.
        findViewById(R.id.v_actionbar_rightBtn).setVisibility(View.VISIBLE);
        findViewById(R.id.v_actionbar_leftBtn).setVisibility(View.INVISIBLE);
        findViewById(R.id.v_actionbar_rightBtn).setOnClickListener(this);
        // The agency and voice requests run independently and fill separate views, so their
        // answers may arrive in either order.
        agency(seqNo);
        chargeInfo_voice(seqNo, comtype, "1");

        String newGetLang = EZShare.getValue(getApplicationContext(), Config.KEY_LANGUAGE);
        // This runs right after the requests are sent, so headers are set before any data arrives.
        // A language other than ko, en, zh, mo or in leaves the layout's own header and label
        // text.
        languageSet(newGetLang);
    }


    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_actionbar_rightBtn:
                // mode changes before the request is made, so an answer still in flight for the
                // table being left fails its callback's mode check. Example: two quick taps move
                // mode 1 to 2 to 1. If the data answer arrives after the second tap, it finds "1"
                // and is dropped, while the new voice answer is drawn.
                if(mode.equals("1")) {
                    mode= "2";
                    String seqNo = EZShare.getValue(getApplicationContext(), Config.KEY_NUMBER);
                    // The phone number and comType are reread from preferences on every tap rather
                    // than kept from onCreate.
                    String comtype = EZShare.getValue(this, Config.KEY_COMTYPE);
                    chargeInfo_data(seqNo,comtype,"2");

                    String newGetLang = EZShare.getValue(getApplicationContext(), Config.KEY_LANGUAGE);
                    // languageSet is called after the mode change, so the header labels and the
                    // button image match the table now requested.
                    languageSet(newGetLang);
                }
                else {
                    mode= "1";
                    String seqNo = EZShare.getValue(getApplicationContext(), Config.KEY_NUMBER);
                    String comtype = EZShare.getValue(this, Config.KEY_COMTYPE);
                    chargeInfo_voice(seqNo,comtype,"1");

                    String newGetLang = EZShare.getValue(getApplicationContext(), Config.KEY_LANGUAGE);
                    languageSet(newGetLang);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Requests the agency details for the stored numbers and writes them into four views. Only the
     * first entry of the response's data array is read. An empty or missing array throws
     * JSONException, which is printed and leaves the views as they were.
     */
    private void agency(String seqNo) {
        Map<String, Object> params = new HashMap<String, Object>();

        String telno = EZShare.getValue(getBaseContext(), Config.KEY_CALLNUM);
        String telno2 = EZShare.getValue(getBaseContext(), Config.KEY_CALLNUM2);

        // Every request on this screen sends both stored numbers, under the keys telNo and a.
        params.put("telNo", telno);
        params.put("a", telno2);


        _aq.ajax(Config.AGENCY_INFO, params, JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                System.out.println("status ->" + json);
                // 통신 실패 시 json은 null
                if (json == null) {
                    return;
                }

                try {
                    // All four fields are read before any view is set. A missing key throws before
                    // the first text call, so either all four views change or none do.
                    String agencyNameStr = json.getJSONArray("data").getJSONObject(0).getString("agencyName");
                    String agencyAddrStr = json.getJSONArray("data").getJSONObject(0).getString("address");
                    String agencyTelStr = json.getJSONArray("data").getJSONObject(0).getString("homeTel");
                    String agencyFaxStr = json.getJSONArray("data").getJSONObject(0).getString("faxTel");

                    _aq.id(R.id.agencyName).text(agencyNameStr);
                    _aq.id(R.id.agencyAddr).text(agencyAddrStr);
                    _aq.id(R.id.agencyTel).text(agencyTelStr);
                    _aq.id(R.id.agencyFax).text(agencyFaxStr);

                    System.out.println(json);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the voice fee table from CHARGE_INFO, the same endpoint chargeInfo_data uses. The
     * request's type is fixed at "1", whatever is passed as type; chargeInfo_data sends "2"
     * instead.
     */
    private void chargeInfo_voice(String seqNo, String comType, String type) {
        Map<String, Object> params = new HashMap<String, Object>();
        String telno = EZShare.getValue(getBaseContext(), Config.KEY_CALLNUM);
        String telno2 = EZShare.getValue(getBaseContext(), Config.KEY_CALLNUM2);
        params.put("telNo", telno);
        params.put("a", telno2);
        params.put("comType", comType);
        params.put("type", "1");

        String lang = EZShare.getValue(getBaseContext(), Config.KEY_LANGUAGE);
        // The stored language is sent lowercased, the same form languageSet compares against.
        lang = lang.toLowerCase();
        params.put("lang", lang);

        _aq.ajax(Config.CHARGE_INFO, params, JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                System.out.println("status ->" + json);
                // A failed request, or the answer of a table the toggle has since left, changes nothing.
                if (json == null || !mode.equals("1")) {
                    return;
                }
                try {
                    JSONArray data = json.getJSONArray("data");
                    int j = data.length();
                    // Every row is written into the same four views, so only the last complete row
                    // stays visible. With three rows, the views end up holding row three's values.
                    // A JSONException on any row ends the loop, leaving the views on the last row
                    // fully read.
                    for (int i = 0; i < j; i++) {
                        String svcName = data.getJSONObject(i).getString("svcName");
                        String basicFee = data.getJSONObject(i).getString("basicFee");
                        String dosuFee = data.getJSONObject(i).getString("dosuFee");
                        String smsFee = data.getJSONObject(i).getString("smsFee");

                        _aq.id(R.id.feeText1).text(svcName);
                        _aq.id(R.id.feeText2).text(basicFee);
                        _aq.id(R.id.feeText3).text(dosuFee);
                        _aq.id(R.id.feeText4).text(smsFee);
                        System.out.println(json);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the data fee table with the same parameters as chargeInfo_voice except type "2".
     * Its rows carry dataType and expPeriod in place of dosuFee and smsFee, and these fill the
     * third and fourth views.
     */
    private void chargeInfo_data(String seqNo, String comType, String type) {

        Map<String, Object> params = new HashMap<String, Object>();
        String telno = EZShare.getValue(getBaseContext(), Config.KEY_CALLNUM);
        String telno2 = EZShare.getValue(getBaseContext(), Config.KEY_CALLNUM2);
        params.put("telNo", telno);
        params.put("a", telno2);
        params.put("comType", comType);
        params.put("type", "2");

        String lang = EZShare.getValue(getBaseContext(), Config.KEY_LANGUAGE);
        lang = lang.toLowerCase();
        params.put("lang", lang);

        _aq.ajax(Config.CHARGE_INFO, params, JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                System.out.println("status ->" + json);
                // A failed request, or the answer of a table the toggle has since left, changes nothing.
                if (json == null || !mode.equals("2")) {
                    return;
                }
                try {
                    JSONArray data = json.getJSONArray("data");
                    int j = data.length();
                    // As in the voice table, each later row overwrites the earlier one in the four
                    // views.
                    for (int i = 0; i < j; i++) {
                        String svcName = data.getJSONObject(i).getString("svcName");
                        String basicFee = data.getJSONObject(i).getString("basicFee");
                        String dataType = data.getJSONObject(i).getString("dataType");
                        String expPeriod = data.getJSONObject(i).getString("expPeriod");

                        _aq.id(R.id.feeText1).text(svcName);
                        _aq.id(R.id.feeText2).text(basicFee);
                        _aq.id(R.id.feeText3).text(dataType);
                        _aq.id(R.id.feeText4).text(expPeriod);
                        System.out.println(json);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Sets the table header labels, the right button image and the agency labels for a language
     * code, lowercased first so "KO" matches "ko". Inside each language, the mode branch picks the
     * data headers for "2" and the voice headers otherwise. Only views change; no request is made.
     */
    private void languageSet(String lang) {
        String s = lang.toLowerCase();

        Log.e("set : ", s);


        if (s.equals("ko")) {
            if (mode.equals("2")) {


                _aq.id(R.id.vhText1).text("상품명");
                _aq.id(R.id.vhText2).text("이용요금");
                _aq.id(R.id.vhText3).text("데이터량");
                _aq.id(R.id.vhText4).text("사용기간");

                // The ko branch uses the plain button drawables, while the en, zh, mo and in
                // branches use the _en variants.
                _aq.id(R.id.v_actionbar_rightBtn).image(R.drawable.src4_ic_voice_1080);
            } else {
                _aq.id(R.id.vhText1).text("요금제");
                _aq.id(R.id.vhText2).text("월 기본료");
                _aq.id(R.id.vhText3).text("1초 통화료");
                _aq.id(R.id.vhText4).text("문자(SMS)");

                _aq.id(R.id.v_actionbar_rightBtn).image(R.drawable.src4_ic_tada_1080);
            }

            // Agency labels depend on the language only, not on mode. zh, mo and in reuse the same
            // labels as en.
            _aq.id(R.id.agentName).text("대리점명");
            _aq.id(R.id.agentAddress).text("대리점 주소");
            _aq.id(R.id.agentTel).text("전화번호");
            _aq.id(R.id.agentFax).text("팩스번호");

        } else if (s.equals("en")) {
            if (mode.equals("2")) {

                _aq.id(R.id.vhText1).text("Product name");
                _aq.id(R.id.vhText2).text("Payment");
                _aq.id(R.id.vhText3).text("Total data");
                _aq.id(R.id.vhText4).text("Use period");

                _aq.id(R.id.v_actionbar_rightBtn).image(R.drawable.src4_ic_voice_en_1080);
            } else {
                _aq.id(R.id.vhText1).text("Calling plan");
                _aq.id(R.id.vhText2).text("Monthly minimum");
                _aq.id(R.id.vhText3).text("Phone bill per sec");
                _aq.id(R.id.vhText4).text("Text message (SMS)");

                _aq.id(R.id.v_actionbar_rightBtn).image(R.drawable.src4_ic_tada_en_1080);
            }

            _aq.id(R.id.agentName).text("agency name");
            _aq.id(R.id.agentAddress).text("agency address");
            _aq.id(R.id.agentTel).text("agency tel");
            _aq.id(R.id.agentFax).text("agency fax");
        } else if (s.equals("zh")) {
            if (mode.equals("2")) {

                _aq.id(R.id.vhText1).text("产品名称");
                _aq.id(R.id.vhText2).text("利用费用");
                _aq.id(R.id.vhText3).text("流量");
                _aq.id(R.id.vhText4).text("使用时间");

                _aq.id(R.id.v_actionbar_rightBtn).image(R.drawable.src4_ic_voice_en_1080);
            } else {
                _aq.id(R.id.vhText1).text("套餐名称");
                _aq.id(R.id.vhText2).text("每月基本费");
                _aq.id(R.id.vhText3).text("电话费/秒");
                _aq.id(R.id.vhText4).text("信息(SMS)");

                _aq.id(R.id.v_actionbar_rightBtn).image(R.drawable.src4_ic_tada_en_1080);
            }
            _aq.id(R.id.agentName).text("agency name");
            _aq.id(R.id.agentAddress).text("agency address");
            _aq.id(R.id.agentTel).text("agency tel");
            _aq.id(R.id.agentFax).text("agency fax");
        } else if (s.equals("mo")) {
            if (mode.equals("2")) {

                _aq.id(R.id.vhText1).text("Багцын нэр");
                _aq.id(R.id.vhText2).text("Ашигласан дүн");
                _aq.id(R.id.vhText3).text("Дата хэрэглээний хэмжээ");
                _aq.id(R.id.vhText4).text("Ашигласан хугацаа");

                _aq.id(R.id.v_actionbar_rightBtn).image(R.drawable.src4_ic_voice_en_1080);

            } else {
                _aq.id(R.id.vhText1).text("Төлбөрийн багц");
                _aq.id(R.id.vhText2).text("Сарын үндсэн төлбөр");
                _aq.id(R.id.vhText3).text("1сек ярианы төлбөр");
                _aq.id(R.id.vhText4).text("зурвас(SMS)");


                _aq.id(R.id.v_actionbar_rightBtn).image(R.drawable.src4_ic_tada_en_1080);

            }

            _aq.id(R.id.agentName).text("agency name");
            _aq.id(R.id.agentAddress).text("agency address");
            _aq.id(R.id.agentTel).text("agency tel");
            _aq.id(R.id.agentFax).text("agency fax");
        } else if (s.equals("in")) {
            if (mode.equals("2")) {

                _aq.id(R.id.vhText1).text("Nama Produk");
                _aq.id(R.id.vhText2).text("Tarif penggunaan");
                _aq.id(R.id.vhText3).text("Jumlah Data");
                _aq.id(R.id.vhText4).text("Masa penggunaan");

                _aq.id(R.id.v_actionbar_rightBtn).image(R.drawable.src4_ic_voice_en_1080);

            } else {
                _aq.id(R.id.vhText1).text("Sistem Tarif");
                _aq.id(R.id.vhText2).text("Tarif dasar bulanan");
                _aq.id(R.id.vhText3).text("Tarif telp 1 detik");
                _aq.id(R.id.vhText4).text("SMS");


                _aq.id(R.id.v_actionbar_rightBtn).image(R.drawable.src4_ic_tada_en_1080);

            }
            _aq.id(R.id.agentName).text("agency name");
            _aq.id(R.id.agentAddress).text("agency address");
            _aq.id(R.id.agentTel).text("agency tel");
            _aq.id(R.id.agentFax).text("agency fax");
        }


    }

}
