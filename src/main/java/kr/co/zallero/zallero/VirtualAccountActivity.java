/*
 * Shows the virtual account used to charge a phone line and lets the user switch it to another
 * bank. On creation it reads the saved line type and language from EZShare, localizes the labels,
 * and asks the server for the current account. The list button opens a bank popup and stores the
 * chosen bank's code in bankString. The change button sends that code to the server; on success it
 * asks for the account info again, so the screen shows the new account. View text and the
 * asynchronous JSON requests all go through the inherited _aq helper.
 */
package kr.co.zallero.zallero;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import kr.co.zallero.zallero.dialog.CustomDialog;
import kr.co.zallero.zallero.ez.EZActivity;
import kr.co.zallero.zallero.ez.EZShare;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single activity acts as the click listener for both the change button and the bank list button
 * and tells them apart by view id.
 */
public class VirtualAccountActivity extends EZActivity implements View.OnClickListener {

    private TextView _contentTv;
    private EditText _accEt;
    private TextView _accTv;
    /**
     * Stays null until the user picks a bank from the popup. The change button only contacts the
     * server once this is set, and loading the current account never fills it.
     */
    String bankString;
    /**
     * Line type read from EZShare. The value "freeS" selects one pair of bank menus and any other
     * value selects the _kt_lg pair.
     */
    String comtypeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_account);
        // The custom action bar view is inflated without a parent, and the MATCH_PARENT layout
        // params below make it fill the whole bar.
        View viewActionBar = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_actionbar, null, false);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(viewActionBar, params);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Replaces every display flag with DISPLAY_SHOW_CUSTOM alone, so only the inflated view is
        // drawn.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // The bar's buttons are looked up through the activity, so this only works after
        // setCustomView has attached the view.
        findViewById(R.id.v_actionbar_leftBtn).setVisibility(View.INVISIBLE);
        findViewById(R.id.v_actionbar_rightBtn).setVisibility(View.INVISIBLE);

        //번호 seqNo
        String seqNo=EZShare.getValue(getApplicationContext(), "number");
        //라인정보 comtypeStr
        comtypeStr= EZShare.getValue(getApplicationContext(), "comtype");
        // The request is asynchronous and its callback writes to views by id through _aq, so it
        // does not depend on the view lookups that follow.
        vaccount_info(seqNo);

        _accTv = (TextView) findViewById(R.id.a_virtual_account_accTv);
        _contentTv=(TextView)findViewById(R.id.a_virtual_account_contentTv);
        findViewById(R.id.a_virtual_account_accBtn).setOnClickListener(this);
        findViewById(R.id.a_virtual_account_acclistBtn).setOnClickListener(this);

        String newGetLang= EZShare.getValue(getApplicationContext(), "language");
        languageSet(newGetLang);

        String lang= EZShare.getValue(getApplicationContext(), "language");
        // The fixed notice text is chosen by the raw stored code. A code other than the five
        // listed leaves the layout's own text in place.
        if(lang.equals("ko")) {
            _aq.id(R.id.textView7).text("■\t데이터상품은 이용요금을 미리 구매/충전하여야 사용 가능합니다.\n" +
                    "■\t사용기간이 지나면 남은 데이터 양은 모두 자동 소진됩니다.\n" +
                    "■\t무선데이터 1MB는 1,024KB 입니다.\n");
        }else if(lang.equals("en")){
            _aq.id(R.id.textView7).text("■\tIn advance, voice fee charged. Data Products are available.\n" +
                    "■\tIf your data using time are expired, Remain data are burned out.\n" +
                    "■\tWireless data 1MB are 1,024KB.\n");
        }else if(lang.equals("zh")) {
            _aq.id(R.id.textView7).text("■\t使用数据服务，需要提前支付费用或充值\n" +
                    "■\t超过使用期限后，所剩流量归零\n" +
                    "■\t无线数据1MB为1,024KB\n");
        }else if(lang.equals("mo")){
            _aq.id(R.id.textView7).text("■\tIn advance, voice fee charged. Data Products are available.\n" +
                    "■\tIf your data using time are expired, Remain data are burned out.\n" +
                    "■\tWireless data 1MB are 1,024KB.\n");
        }else if(lang.equals("in")){
            _aq.id(R.id.textView7).text("■\tIn advance, voice fee charged. Data Products are available.\n" +
                    "■\tIf your data using time are expired, Remain data are burned out.\n" +
                    "■\tWireless data 1MB are 1,024KB.\n");
        }

    }

    @Override
    public void onClick(View v) {
        // Only the two registered button ids are handled, and any other view id falls through
        // without effect.
        switch(v.getId()){
            case R.id.a_virtual_account_accBtn:{
                // Asks the user to pick a bank first instead of sending a request with no bank
                // code.
                if(bankString==null){
                    String lang= EZShare.getValue(getApplicationContext(), "language");
                    String descText = null;
                    if(lang.equals("ko")) {
                        descText = "변경하실 은행을 선택해 주세요.";
                    }else if(lang.equals("zh")) {
                        descText = "请选择要更换的银行.";
                    }else{
                        descText = "Please choose the bank to change.";
                    }
                    // The dialog title is always the Korean word for notice; only the body text
                    // follows the language.
                    CustomDialog.show(getFragmentManager(), "알 림", descText);

                }else {
                    vaccount_change(bankString);

                }
                System.out.println("----------------->bank :"+bankString);


            }
            break;
            case R.id.a_virtual_account_acclistBtn: {
                PopupMenu pm = new PopupMenu(this, v);

                String lang=EZShare.getValue(getBaseContext(), "language");
                // Lowercased so that a stored code such as "KO" still selects the Korean menu.
                lang=lang.toLowerCase();

                // Four menus are possible. For example, a line type other than "freeS" with
                // language "en" inflates menu_vaccount_bank_kt_lg_en. Only "ko" gets a Korean
                // menu; every other language gets the _en variant.
                if(comtypeStr.equals("freeS")){
                    if(lang.equals("ko")) {

                        pm.getMenuInflater().inflate(R.menu.menu_vaccount_bank, pm.getMenu());
                    }else{
                        pm.getMenuInflater().inflate(R.menu.menu_vaccount_bank_en, pm.getMenu());
                    }
                }else{
                    if(lang.equals("ko")) {
                        pm.getMenuInflater().inflate(R.menu.menu_vaccount_bank_kt_lg, pm.getMenu());
                    }else{
                        pm.getMenuInflater().inflate(R.menu.menu_vaccount_bank_kt_lg_en, pm.getMenu());
                    }
                }

                pm.setOnMenuItemClickListener(
                        new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                // The language is read again when an item is clicked and
                                // lowercased the same way, so the button label matches the menu
                                // that was shown.
                                String lang=EZShare.getValue(getBaseContext(), "language");
                                lang=lang.toLowerCase();

                                // Each listed item stores a two-digit code in bankString and
                                // relabels the list button. For example, tapping woori_bank under
                                // "en" sets bankString to "20" and the label to "WOORI", so the
                                // next change click sends bankCode=20. An unlisted id leaves both
                                // unchanged, and true is returned in every case.
                                switch (item.getItemId()) {
                                    case R.id.kiup_bank:
                                        bankString="03";
                                        if(lang.equals("ko")) {
                                            _aq.id(R.id.a_virtual_account_acclistBtn).text("기업은행");
                                        }else{
                                            _aq.id(R.id.a_virtual_account_acclistBtn).text("IBK");
                                        }
                                        break;
                                    case R.id.kb_bank:
                                        bankString="04";
                                        if(lang.equals("ko")) {
                                            _aq.id(R.id.a_virtual_account_acclistBtn).text("국민은행");
                                        }else{
                                            _aq.id(R.id.a_virtual_account_acclistBtn).text("KB");
                                        }
                                        break;
                                    case R.id.nonghyup_bank:
                                        bankString="11";
                                        if(lang.equals("ko")) {
                                            _aq.id(R.id.a_virtual_account_acclistBtn).text("농협");
                                        }else{
                                            _aq.id(R.id.a_virtual_account_acclistBtn).text("NH");
                                        }
                                        break;
                                    case R.id.woori_bank:
                                        bankString="20";
                                        if(lang.equals("ko")) {
                                            _aq.id(R.id.a_virtual_account_acclistBtn).text("우리은행");
                                        }else{
                                            _aq.id(R.id.a_virtual_account_acclistBtn).text("WOORI");
                                        }
                                        break;
                                    case R.id.shinhan_bank:
                                        bankString="88";
                                        if(lang.equals("ko")) {
                                            _aq.id(R.id.a_virtual_account_acclistBtn).text("신한은행");
                                        }else{
                                            _aq.id(R.id.a_virtual_account_acclistBtn).text("SHINHAN");
                                        }
                                        break;
                                    case R.id.post_bank:
                                        bankString="71";
                                        if(lang.equals("ko")) {
                                            _aq.id(R.id.a_virtual_account_acclistBtn).text("우체국");
                                        }else{
                                            _aq.id(R.id.a_virtual_account_acclistBtn).text("POST");
                                        }
                                        break;
                                    case R.id.exc_bank:
                                        bankString="05";
                                        if(lang.equals("ko")) {
                                            _aq.id(R.id.a_virtual_account_acclistBtn).text("외환은행");
                                        }else{
                                            _aq.id(R.id.a_virtual_account_acclistBtn).text("KEB");
                                        }
                                        break;
                                }
                                return true;
                            }
                        });
                pm.show();
            }
           break;
        }

    }

    /**
     * Requests the line's current virtual account and shows it. The request carries telNo and "a",
     * taken from the saved telno and telno2, plus the lowercased language code. Only the first
     * entry of the response's "data" array is read, using its account number and bank name fields.
     */
    private void vaccount_info(String seqNo){

        String url="https://www.carrier-service.example/mobile/getDCAInfo.jsp";
        Map<String, Object> params= new HashMap<>();

        //전화번호
        String telno=EZShare.getValue(getBaseContext(), "telno");
        String telno2=EZShare.getValue(getBaseContext(), "telno2");
        params.put("telNo", telno);
        params.put("a", telno2);
        //언어 설정 가져오기
        String lang=EZShare.getValue(getBaseContext(), "language");
        //언어 코드는 소문자로 전달
        lang=lang.toLowerCase();
        params.put("lang", lang);
        _aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>(){
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                System.out.println("status ->" + json);
                // A failed request or unparsable reply gives null here, and the screen is left
                // unchanged without any message.
                if (json == null) {
                    return;
                }
                try {
                    JSONArray data = json.getJSONArray("data");
                    // An empty "data" array or a missing field throws JSONException. It is caught
                    // below, so the old text stays.
                    String accStr = data.getJSONObject(0).getString("계좌번호");
                    String bankStr = data.getJSONObject(0).getString("은행명");

                    String lang= EZShare.getValue(getApplicationContext(), "language");
                    if(lang.equals("ko")) {
                        _aq.id(R.id.a_virtual_account_contentTv).text("현재 충전계좌\n" + bankStr + " " + accStr);
                    }else{
                        _aq.id(R.id.a_virtual_account_contentTv).text("Current virtual account\n" + bankStr + " " + accStr);
                    }
                    // Only the button label shows the current bank. bankString stays null, so the
                    // user must still pick from the popup before a change is sent.
                    _aq.id(R.id.a_virtual_account_acclistBtn).text(bankStr);

                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }

        });

    }

    /**
     * Asks the server to move the line's charging account to the bank with the given code. It
     * sends the same telNo, "a" and lang fields as vaccount_info, and reports the result in a
     * dialog.
     */
    private void vaccount_change(String bankString){
        //service 파일 경로
        String url="https://www.carrier-service.example/mobile/grantDCAInfo.jsp";
        Map<String, Object> params= new HashMap<>();
        params.put("bankCode", bankString);

        //전화번호 가져와 서버에 전달
        String telno=EZShare.getValue(getBaseContext(), "telno");
        String telno2=EZShare.getValue(getBaseContext(), "telno2");
        params.put("telNo", telno);
        params.put("a", telno2);
        //언어 설정 가져오기
        String lang=EZShare.getValue(getBaseContext(), "language");
        //언어 코드는 소문자로 전달
        lang=lang.toLowerCase();
        params.put("lang", lang);
        _aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>(){
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                System.out.println("status ->" + json);
                if (json == null) {
                    // This error message is in Korean for every language setting.
                    CustomDialog.show(getFragmentManager(), "알 림", "서버와의 통신이 원활하지 않거나" +
                            " 서버의 응답에 이상이 있습니다.");
                    return;
                }
                try {
                    // Compared as text. Android's org.json getString turns a JSON boolean true
                    // into "true", so either form of the value counts as success.
                    String chg = json.getString("result");
                    if(chg.equals("true")) {
                        String lang = EZShare.getValue(getApplicationContext(), "language");
                        String descText = null;
                        if (lang.equals("ko")) {
                            descText = "충전계좌가 성공적으로 변경되었습니다.";
                        } else if (lang.equals("zh")) {
                            descText = "虚拟充值账户更换成功";
                        } else {
                            descText = "Account has been changed.";
                        }
                        CustomDialog.show(getFragmentManager(), "알 림", descText);
                        String seqNo = EZShare.getValue(getApplicationContext(), "number");
                        // Fetching the account again is what updates the displayed account after a
                        // successful change.
                        vaccount_info(seqNo);
                    }else {
                        String lang = EZShare.getValue(getApplicationContext(), "language");
                        String descText = null;
                        if (lang.equals("ko")) {
                            // If "msg" is missing, getString throws before the dialog is built, so
                            // the catch below prints the trace and no failure dialog appears.
                            descText = "충전계좌가 변경되지 않았습니다.\n(" + json.getString("msg") + ")";
                        } else if (lang.equals("zh")) {
                            descText = "失败(" + json.getString("msg") + ")";
                        } else {
                            descText = "Fail(" + json.getString("msg") + ")";
                        }
                        CustomDialog.show(getFragmentManager(), "알 림", descText);
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }


            });

    }

    /**
     * Localizes the change button and account label, and picks the name of a Langcode field that
     * holds the bottom notice. Codes other than ko, en, zh, mo and in keep the default
     * VIRT_MENT_EN and change no labels. The codes mo and in get their own labels but share the
     * English notice field.
     */
    private void languageSet(String lang){
        // Lowercased here only, so "ZH" and "zh" both select the Chinese labels.
        lang=lang.toLowerCase();
        String codecom="VIRT_MENT_EN";
        if(lang.equals("ko")) {
            _aq.id(R.id.a_virtual_account_accBtn).text("변경");//버튼 텍스트
            _aq.id(R.id.a_virtual_account_accTv).text("충전계좌");
            codecom="VIRT_MENT_KO";


        }
        else if(lang.equals("en")) {
            _aq.id(R.id.a_virtual_account_accBtn).text("Change");//버튼 텍스트
            _aq.id(R.id.a_virtual_account_accTv).text("Virtual account");
            codecom="VIRT_MENT_EN";

        }
        else if(lang.equals("zh")) {
            _aq.id(R.id.a_virtual_account_accBtn).text("更改");//버튼 텍스트
            _aq.id(R.id.a_virtual_account_accTv).text("虚拟账户");
            codecom="VIRT_MENT_ZH";

        }
        else if(lang.equals("mo")) {
            _aq.id(R.id.a_virtual_account_accBtn).text("Өөрчлөх");//버튼 텍스트
            _aq.id(R.id.a_virtual_account_accTv).text("Дансны дугаар");
            codecom="VIRT_MENT_EN";

        }
        else if(lang.equals("in")) {
            _aq.id(R.id.a_virtual_account_accBtn).text("Ubah");//버튼 텍스트
            _aq.id(R.id.a_virtual_account_accTv).text("Akun Virtual");
            codecom="VIRT_MENT_EN";

        }
        // 언어별 안내 문구를 Langcode 필드 이름으로 조회
        try{
            Langcode langcode = new Langcode();

            // The field is looked up by the name chosen above. A name that Langcode does not
            // declare throws NoSuchFieldException, which is caught, and the bottom text stays as
            // the layout set it.
            Field f=Langcode.class.getDeclaredField(codecom);

            // Reading through an instance works for both static and instance fields. No
            // setAccessible call is made, so a field that cannot be accessed throws
            // IllegalAccessException, which is also caught.
            _aq.id(R.id.a_virtual_account_bottomTv).text(f.get(langcode).toString());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }


}
