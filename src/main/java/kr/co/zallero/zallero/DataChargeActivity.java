/*
 * Runs a screen for buying mobile data in three steps: the user picks a payment method, picks a
 * data product, then presses the done button to send a charge request to a remote server. The
 * activity's fields carry the selection from one click to the next. _selectedMethod holds the
 * payment code, _dataGoods holds the product code sent as aocId, _selectedData records whether the
 * server allowed charging, and wonString holds the currency label. Picking the balance method
 * calls data_chg_check, whose reply decides whether the done button may go on to normal_charge;
 * the two credit-card choices open a web page and hide the done button instead. Both requests
 * build a field name from the server's code and the current language, then read the result text
 * from that field of Langcode by reflection.
 */
package kr.co.zallero.zallero;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import kr.co.zallero.zallero.dialog.CustomDialog;
import kr.co.zallero.zallero.ez.EZActivity;
import kr.co.zallero.zallero.ez.EZProgressDialog;
import kr.co.zallero.zallero.ez.EZShare;
import kr.co.zallero.zallero.ez.EZToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so the method, data and done buttons all go to the
 * single onClick below, which dispatches on the view id.
 */
public class DataChargeActivity extends EZActivity implements View.OnClickListener {
    /**
     * Holds "VBAL" after the balance choice and "CRED" after either credit-card choice.
     * normal_charge turns it into a payType and refuses any other value, including this initial
     * "NONE".
     */
    private String _selectedMethod = "NONE";

    private static final int DATA_NONE = -1;
    private static final int DATA_DISABLE = 0;
    private static final int DATA_ENABLE = 1;
    /**
     * Stays DATA_NONE until a data_chg_check reply arrives. A result of "true" sets DATA_ENABLE
     * and any other result sets DATA_DISABLE, and the done button tests this first.
     */
    private int _selectedData = DATA_NONE;
    /**
     * Product code picked in the data popup and sent as aocId. An empty value means no product has
     * been picked, which the done button rejects.
     */
    private String _dataGoods = "";

    private EZProgressDialog _progressDialog;
    private ProgressDialog progress;

    private EditText _phoneEt;
    private EditText _ppsCardEt;

    private boolean requesting = false;
    /**
     * Currency suffix appended to prices in the product popup. It is set each time that popup
     * opens; a language other than the five handled keeps the previous value, which starts as
     * empty.
     */
    String wonString = "";
    /**
     * Builds the custom action bar, binds the buttons, applies the language texts and fills the
     * phone field from the SIM line number. The data button starts disabled and is enabled once a
     * payment method is picked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_charge);

        //액션바
        LayoutInflater inflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without a parent and then given MATCH_PARENT layout params, so the
        // custom view fills the action bar. This screen binds neither side button of the shared
        // layout, so both are made invisible.
        View actionbar = inflater.inflate(R.layout.view_actionbar, null, false);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(actionbar, params);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Passing DISPLAY_SHOW_CUSTOM alone replaces the whole display-option mask, so the bar
        // shows only the custom view, with no title or home icon.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        findViewById(R.id.v_actionbar_leftBtn).setVisibility(View.INVISIBLE);
        findViewById(R.id.v_actionbar_rightBtn).setVisibility(View.INVISIBLE);

        //메인버튼 바인딩
        findViewById(R.id.a_data_charge_methodBtn).setOnClickListener(this);
        findViewById(R.id.a_data_charge_dataBtn).setOnClickListener(this);
        findViewById(R.id.a_data_charge_doneBtn).setOnClickListener(this);

        //언어 설정
        // Labels are set before the notice text and the phone number so they reflect the stored
        // language from the first frame.
        String newGetLang = EZShare.getValue(getApplicationContext(), "language");
        languageSet(newGetLang);

        // The notice text compares the stored language as it is, without lowercasing. A language
        // outside ko, en, zh, mo and in leaves the notice text from the layout.
        String lang = EZShare.getValue(getApplicationContext(), "language");
        if(lang.equals("ko")) {
            _aq.id(R.id.textView7).text(
                    "■\t데이터상품은 이용요금을 미리 구매/충전하여야 사용 가능합니다.\n" +
                            "■\t사용기간이 지나면 남은 데이터 양은 모두 자동 소진됩니다.\n" +
                            "■\t무선데이터 1MB는 1,024KB 입니다.\n");
        } else if(lang.equals("en")) {
            _aq.id(R.id.textView7).text(
                    "■\tIn advance, voice fee charged. Data Products are available.\n" +
                            "■\tIf your data using time are expired, Remain data are burned out.\n" +
                            "■\tWireless data 1MB are 1,024KB.\n");
        } else if(lang.equals("zh")) {
            _aq.id(R.id.textView7).text(
                    "■\t使用数据服务，需要提前支付费用或充值\n" +
                            "■\t超过使用期限后，所剩流量归零\n" +
                            "■\t无线数据1MB为1,024KB\n");
        } else if(lang.equals("mo")) {
            _aq.id(R.id.textView7).text(
                    "■\tIn advance, voice fee charged. Data Products are available.\n" +
                            "■\tIf your data using time are expired, Remain data are burned out.\n" +
                            "■\tWireless data 1MB are 1,024KB.\n");
        } else if(lang.equals("in")) {
            _aq.id(R.id.textView7).text(
                    "■\tIn advance, voice fee charged. Data Products are available.\n" +
                            "■\tIf your data using time are expired, Remain data are burned out.\n" +
                            "■\tWireless data 1MB are 1,024KB.\n");
        }

        // getLine1Number can return null or a short string when the SIM does not expose the
        // number; both cases go to the else branch below.
        TelephonyManager mTelephonyMgr;
        mTelephonyMgr = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNum = null;
        String returnValue = mTelephonyMgr.getLine1Number();
        if(returnValue != null && returnValue.length() >= 3){
            // Numbers not starting with "010" have their first three characters replaced by "0".
            // For example, "+821012345678" becomes "0" + "1012345678", giving "01012345678". An
            // empty or shorter string counts as no number.
            if( !returnValue.substring(0, 3).equals("010")){
                phoneNum = "0"+returnValue.substring(3, returnValue.length());
                System.out.println("phoneNum -> "+returnValue);
            }else{
                phoneNum=returnValue;
            }
        }else{//전화번호를 가져오지 못할 경우
            // In a debug build a placeholder number fills the field. Otherwise a dialog is shown
            // and phoneNum stays null, and that null is still written into the field.
            if(Config.DEBUG) {
                phoneNum = "01000000000";
            } else {
                CustomDialog.show(getFragmentManager(), "Bye!", "서비스 이용불가 번호입니다.");
            }
        }
        // The field only displays the number. Both server requests send the stored telno and
        // telno2 values, not this field's text.
        _aq.id(R.id.a_data_charge_numberEt).text(phoneNum);
        // Every branch of the method popup enables this button again, so no product can be picked
        // before a payment method is chosen.
        _aq.id(R.id.a_data_charge_dataBtn).enabled(false);

        _phoneEt = (EditText) findViewById(R.id.a_data_charge_numberEt);
        _ppsCardEt = (EditText) findViewById(R.id.a_data_charge_ppsCardEt);

    }

    /**
     * Dispatches the three main buttons. The method button opens the payment popup, the data
     * button opens a product popup for the stored comtype, and the done button checks the
     * selection state and then sends the charge.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.a_data_charge_methodBtn:
                // The popup is anchored to the clicked button. Korean gets its own menu resource
                // and every other language gets the English one.
                PopupMenu pm = new PopupMenu(this, v);
                String newGetLanguage = EZShare.getValue(getApplicationContext(), "language");
                if(newGetLanguage.equals("ko")) {
                    pm.getMenuInflater().inflate(R.menu.menu_charge_data_method, pm.getMenu());
                } else {
                    pm.getMenuInflater().inflate(R.menu.menu_charge_data_method_en, pm.getMenu());
                }



                pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Language and telno are read when an item is clicked, not when the popup
                        // opens, so they reflect the stored values at that moment.
                        String lang = EZShare.getValue(getApplicationContext(), "language");
                        String telno = EZShare.getValue(getBaseContext(), "telno");
                        switch (item.getItemId()) {
                            case R.id.menu_balance:
                                // Balance charging is submitted from this screen, so the done
                                // button is shown again in case a credit-card choice hid it
                                // before.
                                _aq.id(R.id.a_data_charge_doneBtn).visibility(View.VISIBLE);
                                lang = lang.toLowerCase();
                                Log.e("set : ", lang);
                                if(lang.equals("ko")) {
                                    _aq.id(R.id.a_data_charge_methodBtn).text("음성 잔액으로 충전");
                                } else if(lang.equals("zh")) {
                                    _aq.id(R.id.a_data_charge_methodBtn).text("Balance");
                                } else {
                                    _aq.id(R.id.a_data_charge_methodBtn).text("Balance");
                                }
                                _aq.id(R.id.a_data_charge_dataBtn).enabled(true);

                                // The PPS card field plays no part in balance charging. It is
                                // disabled and, with its label and icon, dimmed to 25% alpha,
                                // while the data product section returns to full opacity and the
                                // data button is enabled.
                                findViewById(R.id.a_data_charge_ppsCardEt).setEnabled(false);

                                findViewById(R.id.textView3).setAlpha(0.25f);
                                findViewById(R.id.imageView20).setAlpha(0.25f);
                                findViewById(R.id.a_data_charge_ppsCardEt).setAlpha(0.25f);

                                findViewById(R.id.imageView19).setAlpha(1);
                                findViewById(R.id.imageView21).setAlpha(1);
                                findViewById(R.id.a_data_charge_dataTv).setAlpha(1);
                                findViewById(R.id.textView4).setAlpha(1);
                                findViewById(R.id.a_data_charge_dataBtn).setAlpha(1);
                                findViewById(R.id.a_data_charge_dataBtn).setEnabled(true);
                                findViewById(R.id.a_data_charge_resultTv).setAlpha(1);

                                // normal_charge maps VBAL to payType "J", the same payType
                                // data_chg_check sends.
                                _selectedMethod = "VBAL";
                                // Asks the server whether data can be charged from the balance.
                                // The reply sets _selectedData, which must be DATA_ENABLE for the
                                // done button to send anything. Until the reply arrives,
                                // _selectedData keeps its earlier value.
                                data_chg_check("1");
                                break;
                            case R.id.menu_credit_card:
                                // Card payment continues on a web page, so the done button is
                                // hidden. It shows again only when the balance option is picked.
                                _aq.id(R.id.a_data_charge_doneBtn).visibility(View.INVISIBLE);
                                lang = lang.toLowerCase();
                                Log.e("set : ", lang);
                                if(lang.equals("ko")) {
                                    _aq.id(R.id.a_data_charge_methodBtn).text("신용카드(국내)");
                                    // lang is narrowed to ko, zh or en for the query string. For
                                    // example, a stored "mo" or "in" is sent as lang=en.
                                    lang = "ko";
                                } else if(lang.equals("zh")) {
                                    _aq.id(R.id.a_data_charge_methodBtn).text("Credit card");
                                    lang = "zh";
                                } else {
                                    _aq.id(R.id.a_data_charge_methodBtn).text("Credit card");
                                    lang = "en";
                                }
                                _aq.id(R.id.a_data_charge_dataBtn).enabled(true);
                                // Both card items set "CRED", which normal_charge would send as
                                // payType "6".
                                _selectedMethod = "CRED";
                                // The query string carries the stored telno and the narrowed
                                // language. If no app can open the URL, callBrowser prints the
                                // error and the user stays on this screen.
                                callBrowser("https://www.prepaid-charge.example/mobile/creditCharge00_data.jsp?telNo=" + telno +"&lang="+lang);
                                break;
                            // Follows the same flow as the domestic card item but opens a
                            // different page path. lang is compared here without lowercasing, so
                            // only an exact "ko" or "zh" keeps its value; anything else becomes
                            // "en".
                            case R.id.menu_credit_card1:
                                _aq.id(R.id.a_data_charge_doneBtn).visibility(View.INVISIBLE);
                                if(lang.equals("ko")) {
                                    _aq.id(R.id.a_data_charge_methodBtn).text("신용카드(해외)");
                                    lang = "ko";
                                } else if(lang.equals("zh")) {
                                    _aq.id(R.id.a_data_charge_methodBtn).text("PayPal");
                                    lang = "zh";
                                } else {
                                    _aq.id(R.id.a_data_charge_methodBtn).text("PayPal");
                                    lang = "en";
                                }
                                _aq.id(R.id.a_data_charge_dataBtn).enabled(true);
                                _selectedMethod = "CRED";
                                callBrowser("https://www.prepaid-charge.example/mobile/creditCharge01_data.jsp?telNo=" + telno +"&lang="+lang);
                                break;
                        }
                        // Returns true to mark the click as handled, even for an item id that
                        // matched no case.
                        return true;
                    }
                });

                pm.show();
                break;
            // Opens a product list that depends on the stored comtype. Each pick sets the shown
            // price, the product label and _dataGoods.
            case R.id.a_data_charge_dataBtn:

                // comtype is read once per click. The listener below reuses the same value to
                // choose which set of item ids to match.
                String comtype=EZShare.getValue(getApplicationContext(), "comtype");
                pm = new PopupMenu(this, v);
                // Only "zalleRo", "freeC" and "freeS" get a product list. Any other comtype leaves
                // the popup menu empty, so no product can be picked.
                if(comtype.equals("zalleRo")) {
                    pm.getMenuInflater().inflate(R.menu.menu_charge_data_list, pm.getMenu());
                } else if(comtype.equals("freeC")) {
                    pm.getMenuInflater().inflate(R.menu.menu_charge_data_list_kt, pm.getMenu());
                } else if(comtype.equals("freeS")) {
                    pm.getMenuInflater().inflate(R.menu.menu_charge_data_list_sk, pm.getMenu());
                }

                // Sets the suffix for the price text, with no space before it. For example, ko
                // turns 8000 into "8000원" and en turns it into "8000KRW".
                String lag = EZShare.getValue(getBaseContext(), "language");
                if(lag.equals("ko")) {
                    wonString = "원";
                } else if(lag.equals("en")) {
                    wonString = "KRW";
                } else if(lag.equals("zh")) {
                    wonString = "韩元";
                } else if(lag.equals("mo")) {
                    wonString = "KRW";
                } else if(lag.equals("in")) {
                    wonString = "KRW";
                }


                // A matching item writes the price into the result text, the size into the data
                // button and the code into _dataGoods. An id that matches no case leaves all three
                // as they were.
                pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if(comtype.equals("zalleRo")) {
                            switch (item.getItemId()) {
                                case R.id.menu_lgdata_500m:

                                    // The price is shown for display only; the charge request
                                    // sends _dataGoods and never this amount.
                                    _aq.id(R.id.a_data_charge_resultTv).text("8000" + wonString);
                                    _aq.id(R.id.a_data_charge_dataBtn).text("DATA 500MB");
                                    // The same aocId values "13" and "14" are used for both zalleRo
                                    // and freeC, and the charged price differs by carrier: 8000
                                    // and 12000 here, against 11000 and 16500 for freeC.
                                    _dataGoods = "13";
                                    break;
                                case R.id.menu_lgdata_1g:
                                    _aq.id(R.id.a_data_charge_resultTv).text("12000" + wonString);
                                    _aq.id(R.id.a_data_charge_dataBtn).text("DATA 1GB");
                                    _dataGoods = "14";
                                    break;
                            }
                        } else if(comtype.equals("freeC")) {
                            switch (item.getItemId()) {
                                case R.id.menu_ktdata_500m:

                                    _aq.id(R.id.a_data_charge_resultTv).text("11000" + wonString);
                                    _aq.id(R.id.a_data_charge_dataBtn).text("DATA 500MB");
                                    _dataGoods = "13";
                                    break;
                                case R.id.menu_ktdata_1g:

                                    _aq.id(R.id.a_data_charge_resultTv).text("16500" + wonString);
                                    _aq.id(R.id.a_data_charge_dataBtn).text("DATA 1GB");
                                    _dataGoods = "14";
                                    break;
                                case R.id.menu_ktdata_2g:

                                    _aq.id(R.id.a_data_charge_resultTv).text("22000" + wonString);
                                    _aq.id(R.id.a_data_charge_dataBtn).text("DATA 2GB");
                                    _dataGoods = "15";
                                    break;
                            }
                        } else if(comtype.equals("freeS")) {
                            switch (item.getItemId()) {
                                // For freeS, the product codes have a different form from the
                                // other two lists, and they are sent as aocId without change.
                                case R.id.menu_skdata_1m:

                                    _aq.id(R.id.a_data_charge_resultTv).text("10000" + wonString);
                                    _aq.id(R.id.a_data_charge_dataBtn).text("DATA 500MB");
                                    _dataGoods = "P010000";
                                    break;
                                case R.id.menu_skdata_2m:
                                    _aq.id(R.id.a_data_charge_resultTv).text("20000" + wonString);
                                    _aq.id(R.id.a_data_charge_dataBtn).text("DATA 1GB");
                                    _dataGoods = "15000";
                                    break;
                                case R.id.menu_skdata_3m:
                                    _aq.id(R.id.a_data_charge_resultTv).text("30000" + wonString);
                                    _aq.id(R.id.a_data_charge_dataBtn).text("DATA 2GB");
                                    _dataGoods = "20000";
                                    break;
                            }
                        }
                        return true;
                    }
                });

                pm.show();
                break;
            // The checks run in a fixed order: first the server check result, then the payment
            // method, then the product. normal_charge runs only when all three pass.
            case R.id.a_data_charge_doneBtn:
                // DATA_NONE means no data_chg_check reply has arrived in this activity yet, and
                // the toast asks for a data product. A language outside the five listed shows no
                // toast at all.
                if(_selectedData == DATA_NONE) {
                    String lang = EZShare.getValue(getApplicationContext(), "language");
                    if(lang.equals("ko")) {
                        EZToast.show(DataChargeActivity.this, "데이터 충전 요금제를 선택해주세요.");
                    } else if(lang.equals("en")) {
                        EZToast.show(DataChargeActivity.this, "Please select data product.");
                    } else if(lang.equals("zh")) {
                        EZToast.show(DataChargeActivity.this, "请选择数据项.");
                    } else if(lang.equals("mo")) {
                        EZToast.show(DataChargeActivity.this, "Please select data product.");
                    } else if(lang.equals("in")) {
                        EZToast.show(DataChargeActivity.this, "Please select data product.");
                    }
                } else if(_selectedData == DATA_DISABLE) {
                    EZToast.show(DataChargeActivity.this, "데이터 충전이 가능한 상태가 아닙니다.");
                } else {
                    if(_selectedMethod.length() < 1) {
                        String lang = EZShare.getValue(getApplicationContext(), "language");
                        if(lang.equals("ko")) {
                            EZToast.show(DataChargeActivity.this, "결제 방법을 선택해주세요.");
                        } else if(lang.equals("en")) {
                            EZToast.show(DataChargeActivity.this, "Please select payment option.");
                        } else if(lang.equals("zh")) {
                            EZToast.show(DataChargeActivity.this, "请选择支付方式.");
                        } else if(lang.equals("mo")) {
                            EZToast.show(DataChargeActivity.this, "Please select payment option.");
                        } else if(lang.equals("in")) {
                            EZToast.show(DataChargeActivity.this, "Please select payment option.");
                        }
                        return;
                    } else if(_dataGoods.length() < 1) {
                        String lang = EZShare.getValue(getApplicationContext(), "language");
                        if(lang.equals("ko")) {
                            EZToast.show(DataChargeActivity.this, "데이터 충전 상품을 선택해주세요.");
                        } else if(lang.equals("en")) {
                            EZToast.show(DataChargeActivity.this, "Please select data product.");
                        } else if(lang.equals("zh")) {
                            EZToast.show(DataChargeActivity.this, "请选择数据项.");
                        } else if(lang.equals("mo")) {
                            EZToast.show(DataChargeActivity.this, "Please select data product.");
                        } else if(lang.equals("in")) {
                            EZToast.show(DataChargeActivity.this, "Please select data product.");
                        }
                    } else {
                        // Sends the charge using the current _selectedMethod and _dataGoods.
                        normal_charge("1");
                    }
                }
                break;
        }
    }

    /**
     * Opens the URL with an ACTION_VIEW intent. Any exception, such as no app being able to handle
     * the intent, is printed and otherwise ignored, so the caller gets no signal of the failure.
     */
    public void callBrowser(String url) {
        try{
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the stored numbers, payType "J" and the lowercased language to the check endpoint. In
     * the callback it records whether charging is allowed in _selectedData, then shows a dialog
     * built from up to four info codes in the reply.
     */
    private void data_chg_check(final String callnum) {
        Map<String, Object> params = new HashMap<String, Object>();

        final String telno = EZShare.getValue(getBaseContext(), "telno");
        final String telno2 = EZShare.getValue(getBaseContext(), "telno2");
        // telNo and a come from the stored values telno and telno2, not from the phone field.
        params.put("telNo", telno);
        params.put("a", telno2);
        params.put("payType", "J");
        String lang = EZShare.getValue(getBaseContext(), "language");
        lang = lang.toLowerCase();
        params.put("lang", lang);

        System.out.println(callnum);

        // The request runs asynchronously and the callback gets the parsed JSONObject. A null
        // result, from a failed request or a reply that could not be parsed, is shown as a
        // communication error and changes no state.
        _aq.ajax("https://www.prepaid-charge.example/mobile/dataChargeCheck.jsp", params, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                System.out.println("status ->"+json);
                if(json == null)
                {
                    CustomDialog.show(getFragmentManager(), "알 림", "서버와의 통신이 원활하지 않거나" +
                            " 서버의 응답에 이상이 있습니다.");
                    return;
                }
                try {
                    // A missing result or msg key, or a msg that is not an array, throws a
                    // JSONException caught at the end. In that case _selectedData keeps its old
                    // value and no dialog appears.
                    String authStr = json.getString("result");

                    String newGetLang = EZShare.getValue(getApplicationContext(), "language");

                    // balance and remaindata are read from stored values, not from this reply. Of
                    // the two, only balance appears in the dialog, inside the special lines built
                    // below.
                    String cuBalance = EZShare.getValue(getApplicationContext(), "balance");
                    String reData = EZShare.getValue(getApplicationContext(), "remaindata");
                    System.out.println( "cbal: " + cuBalance + "   reData:" + reData );
                    String titleStr = "";
                    String codecom = "", codecom_arr1="", codecom_arr2="", codecom_arr3="", codecom_arr4="";
                    // msg is expected to be an array whose first object carries the keys
                    // infoMessage1 to infoMessage4.
                    JSONArray msg = json.getJSONArray("msg");


                    // result must be exactly the string "true"; any other value, such as "false",
                    // counts as a refusal.
                    if(authStr.equals("true")) {
                        _selectedData = DATA_ENABLE;
                        // The title and name suffix follow the language: ko gives _KO, zh gives
                        // _ZH, and every other language gives _EN. Each infoMessageN key is
                        // detected by searching the array's JSON text for the key name, and only a
                        // key found there gets a field name. For example, infoMessage1 "101" in ko
                        // gives "CODE_DATA_101_KO".
                        if(newGetLang.equals("ko")) {
                            titleStr = "성 공";
                            codecom = "CODE_DATA_" + json.getString("msg") + "_KO";
                            if( (json.getString("msg").indexOf("infoMessage1")!=-1)){
                                codecom_arr1 = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage1")+"_KO";
                            }
                            if( (json.getString("msg").indexOf("infoMessage2")!=-1)){
                                codecom_arr2 = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage2")+"_KO";
                            }
                            if( (json.getString("msg").indexOf("infoMessage3")!=-1)){
                                codecom_arr3 = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage3")+"_KO";
                            }
                            if( (json.getString("msg").indexOf("infoMessage4")!=-1)){
                                codecom_arr4 = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage4")+"_KO";
                            }
                        } else if(newGetLang.equals("zh")) {
                            titleStr = "성 공";
                            codecom = "CODE_DATA_" + json.getString("msg") + "_ZH";
                            if( (json.getString("msg").indexOf("infoMessage1")!=-1)){
                                codecom_arr1 = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage1")+"_ZH";
                            }
                            if( (json.getString("msg").indexOf("infoMessage2")!=-1)){
                                codecom_arr2 = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage2")+"_ZH";
                            }
                            if( (json.getString("msg").indexOf("infoMessage3")!=-1)){
                                codecom_arr3 = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage3")+"_ZH";
                            }
                            if( (json.getString("msg").indexOf("infoMessage4")!=-1)){
                                codecom_arr4 = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage4")+"_ZH";
                            }
                        } else {
                            titleStr = "Success";
                            codecom = "CODE_DATA_" + json.getString("msg") + "_EN";
                            if( (json.getString("msg").indexOf("infoMessage1")!=-1)){
                                codecom_arr1 = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage1")+"_EN";
                            }
                            if( (json.getString("msg").indexOf("infoMessage2")!=-1)){
                                codecom_arr2 = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage2")+"_EN";
                            }
                            if( (json.getString("msg").indexOf("infoMessage3")!=-1)){
                                codecom_arr3 = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage3")+"_EN";
                            }
                            if( (json.getString("msg").indexOf("infoMessage4")!=-1)){
                                codecom_arr4 = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage4")+"_EN";
                            }
                        }
                    } else {
                        // Builds the same field names as the success branch; only the title and
                        // the _selectedData value differ.
                        _selectedData = DATA_DISABLE;

                        if(newGetLang.equals("ko")) {
                            titleStr = "실 패";
                            codecom = "CODE_DATA_" + json.getString("msg") + "_KO";
                            if( (json.getString("msg").indexOf("infoMessage1")!=-1)){
                                codecom_arr1 = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage1")+"_KO";
                            }
                            if( (json.getString("msg").indexOf("infoMessage2")!=-1)){
                                codecom_arr2 = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage2")+"_KO";
                            }
                            if( (json.getString("msg").indexOf("infoMessage3")!=-1)){
                                codecom_arr3 = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage3")+"_KO";
                            }
                            if( (json.getString("msg").indexOf("infoMessage4")!=-1)){
                                codecom_arr4 = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage4")+"_KO";
                            }
                        } else if(newGetLang.equals("zh")) {
                            titleStr = "실 패";
                            codecom = "CODE_DATA_" + json.getString("msg") + "_ZH";
                            if( (json.getString("msg").indexOf("infoMessage1")!=-1)){
                                codecom_arr1 = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage1")+"_ZH";
                            }
                            if( (json.getString("msg").indexOf("infoMessage2")!=-1)){
                                codecom_arr2 = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage2")+"_ZH";
                            }
                            if( (json.getString("msg").indexOf("infoMessage3")!=-1)){
                                codecom_arr3 = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage3")+"_ZH";
                            }
                            if( (json.getString("msg").indexOf("infoMessage4")!=-1)){
                                codecom_arr4 = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage4")+"_ZH";
                            }
                        } else {
                            titleStr = "Fail";
                            codecom = "CODE_DATA_" + json.getString("msg") + "_EN";
                            if( (json.getString("msg").indexOf("infoMessage1")!=-1)){
                                codecom_arr1 = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage1")+"_EN";
                            }
                            if( (json.getString("msg").indexOf("infoMessage2")!=-1)){
                                codecom_arr2 = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage2")+"_EN";
                            }
                            if( (json.getString("msg").indexOf("infoMessage3")!=-1)){
                                codecom_arr3 = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage3")+"_EN";
                            }
                            if( (json.getString("msg").indexOf("infoMessage4")!=-1)){
                                codecom_arr4 = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage4")+"_EN";
                            }

                        }

                    }

                    //코드 이름으로 Langcode 필드를 찾아 안내 문구를 만든다
                    try {
                        // Every slot starts as the CODE_00000_KO field. A missing infoMessageN
                        // therefore shows that field's text on its line rather than dropping the
                        // line.
                        Field f1, f2, f3, f4;
                        f1 = f2 = f3 = f4 = Langcode.class.getDeclaredField("CODE_00000_KO");
                        // If Langcode has no field with a built name, NoSuchFieldException is
                        // thrown and caught below. The dialog is then skipped, although
                        // _selectedData was already set above.
                        if( (json.getString("msg").indexOf("infoMessage1")!=-1)){
                            f1 = Langcode.class.getDeclaredField(codecom_arr1);
                        }
                        if( (json.getString("msg").indexOf("infoMessage2")!=-1)){
                            f2 = Langcode.class.getDeclaredField(codecom_arr2);
                        }
                        if( (json.getString("msg").indexOf("infoMessage3")!=-1)){
                            f3 = Langcode.class.getDeclaredField(codecom_arr3);
                        }
                        if( (json.getString("msg").indexOf("infoMessage4")!=-1)){
                            f4 = Langcode.class.getDeclaredField(codecom_arr4);
                        }
                        // Codes 154, 155 and 162 get the stored balance inserted: the line becomes
                        // the code's text, then the balance, then the text of the matching _1_
                        // field. Only the first such slot, checked from 1 to 4, is treated this
                        // way, and any later one prints plainly. For example, infoMessage2 "155"
                        // in en gives the CODE_DATA_155_EN text plus the balance plus the
                        // CODE_DATA_155_1_EN text.
                        String temptext = null;
                        // An absent slot keeps an empty name, so its startsWith test is false and
                        // it can never take the balance branch.
                        if(codecom_arr1.startsWith("CODE_DATA_154_") ||codecom_arr1.startsWith("CODE_DATA_155_") || codecom_arr1.startsWith("CODE_DATA_162_") ) {
                            String codecomTemp = "";
                            if(newGetLang.equals("ko")) {
                                codecomTemp = "CODE_DATA_" +msg.getJSONObject(0).getString("infoMessage1")+"_1_KO";
                            } else if(newGetLang.equals("zh")) {
                                codecomTemp = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage1")+"_1_ZH";
                            } else {
                                codecomTemp = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage1")+"_1_EN";
                            }
                            Field ftemp1 = Langcode.class.getDeclaredField(codecomTemp);
                            // Lines are joined with newlines in slot order, and the balance
                            // follows the slot's text directly with no separator.
                            temptext = f1.get(codecom_arr1).toString()+cuBalance+ftemp1.get(codecomTemp).toString()+"\n"+
                                    f2.get(codecom_arr2).toString()+"\n"+
                                    f3.get(codecom_arr3).toString()+"\n"+
                                    f4.get(codecom_arr4).toString();
                        } else if(codecom_arr2.startsWith("CODE_DATA_154_") ||codecom_arr2.startsWith("CODE_DATA_155_") || codecom_arr2.startsWith("CODE_DATA_162_") ) {
                            String codecomTemp = "";
                            if(newGetLang.equals("ko")) {
                                codecomTemp = "CODE_DATA_" +msg.getJSONObject(0).getString("infoMessage2")+"_1_KO";
                            } else if(newGetLang.equals("zh")) {
                                codecomTemp = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage2")+"_1_ZH";
                            } else {
                                codecomTemp = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage2")+"_1_EN";
                            }
                            Field ftemp1 = Langcode.class.getDeclaredField(codecomTemp);
                            temptext = f1.get(codecom_arr1).toString()+"\n"+
                                    f2.get(codecom_arr2).toString()+cuBalance+ftemp1.get(codecomTemp).toString()+"\n"+
                                    f3.get(codecom_arr3).toString()+"\n"+
                                    f4.get(codecom_arr4).toString();
                        } else if(codecom_arr3.startsWith("CODE_DATA_154_") ||codecom_arr3.startsWith("CODE_DATA_155_") || codecom_arr3.startsWith("CODE_DATA_162_") ) {
                            String codecomTemp = "";
                            if(newGetLang.equals("ko")) {
                                codecomTemp = "CODE_DATA_" +msg.getJSONObject(0).getString("infoMessage3")+"_1_KO";
                            } else if(newGetLang.equals("zh")) {
                                codecomTemp = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage3")+"_1_ZH";
                            } else {
                                codecomTemp = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage3")+"_1_EN";
                            }
                            Field ftemp1 = Langcode.class.getDeclaredField(codecomTemp);
                            temptext = f1.get(codecom_arr1).toString()+"\n"+
                                    f2.get(codecom_arr2).toString()+"\n"+
                                    f3.get(codecom_arr3).toString()+cuBalance+ftemp1.get(codecomTemp).toString()+"\n"+
                                    f4.get(codecom_arr4).toString();
                        } else if(codecom_arr4.startsWith("CODE_DATA_154_") ||codecom_arr4.startsWith("CODE_DATA_155_") || codecom_arr4.startsWith("CODE_DATA_162_") ) {
                            String codecomTemp = "";
                            if(newGetLang.equals("ko")) {
                                codecomTemp = "CODE_DATA_" +msg.getJSONObject(0).getString("infoMessage4")+"_1_KO";
                            } else if(newGetLang.equals("zh")) {
                                codecomTemp = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage4")+"_1_ZH";
                            } else {
                                codecomTemp = "CODE_DATA_" + msg.getJSONObject(0).getString("infoMessage4")+"_1_EN";
                            }
                            Field ftemp1 = Langcode.class.getDeclaredField(codecomTemp);
                            temptext = f1.get(codecom_arr1).toString()+"\n"+
                                    f2.get(codecom_arr2).toString()+"\n"+
                                    f3.get(codecom_arr3).toString()+"\n"+
                                    f4.get(codecom_arr4).toString()+cuBalance+ftemp1.get(codecomTemp).toString();
                        } else {
                            // When none of those codes is present, the four texts are simply
                            // joined with newlines.
                            temptext = f1.get(codecom_arr1).toString()+"\n"+
                                    f2.get(codecom_arr2).toString()+"\n"+
                                    f3.get(codecom_arr3).toString()+"\n"+
                                    f4.get(codecom_arr4).toString();

                        }

                        // The dialog is reached only when every field lookup above succeeded.
                        CustomDialog.show(getFragmentManager(), titleStr, temptext);


                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    System.out.println(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the charge for _dataGoods paid by _selectedMethod, then clears the price, product and
     * method labels and shows the server's result text.
     */
    private void normal_charge(final String cardNum) {
        Map<String, Object> params = new HashMap<String, Object>();

        System.out.print("dategoods: "+_dataGoods+"   _selected: "+_selectedMethod);
        // In a debug build the picked product is replaced by "11" before sending, and _dataGoods
        // keeps that value afterwards.
        if(Config.DEBUG) {
            _dataGoods="11";
        }

        String telno = EZShare.getValue(getBaseContext(),"telno");
        String telno2 = EZShare.getValue(getBaseContext(), "telno2");
        params.put("telNo", telno);
        params.put("a", telno2);
        params.put("aocId", _dataGoods);

        String lang = EZShare.getValue(getBaseContext(), "language");
        lang = lang.toLowerCase();
        params.put("lang", lang);

        // VBAL sends payType "J", while CRED and PPS both send "6". Any other value, including the
        // initial "NONE", shows a dialog and returns before any request is made.
        if(_selectedMethod.equals("VBAL")) {
            params.put("payType", "J");
        } else if(_selectedMethod.equals("CRED")) {
            params.put("payType", "6");
        } else if(_selectedMethod.equals("PPS")) {
            params.put("payType", "6");
        } else {
            CustomDialog.show(getFragmentManager(), "알림", "결재 타입이 지정되지 않았습니다.");
            return;
        }
        // The callback follows the same null and result rules as data_chg_check. Here msg is read
        // as one string, so a single field name such as "CODE_DATA_<msg>_EN" is looked up.
        _aq.ajax("https://www.prepaid-charge.example/mobile/dataCharge.jsp", params, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                System.out.println("status ->" + json);
                if(json == null)
                {
                    CustomDialog.show(getFragmentManager(), "알 림", "서버와의 통신이 원활하지 않거나" +
                            " 서버의 응답에 이상이 있습니다.");
                    return;
                }
                try {
                    String authStr = json.getString("result");

                    String newGetLang = EZShare.getValue(getApplicationContext(), "language");

                    String titleStr = "";
                    String codecom = "";
                    if (authStr.equals("true")) {
                        // ko and zh share the Korean titles; every other language gets "Success"
                        // or "Fail".
                        if (newGetLang.equals("ko")) {
                            titleStr = "성 공";
                            codecom = "CODE_DATA_" + json.getString("msg") + "_KO";
                        } else if (newGetLang.equals("zh")) {
                            titleStr = "성 공";
                            codecom = "CODE_DATA_" + json.getString("msg") + "_ZH";
                        } else {
                            titleStr = "Success";
                            codecom = "CODE_DATA_" + json.getString("msg") + "_EN";
                        }
                    } else {

                        if (newGetLang.equals("ko")) {
                            titleStr = "실 패";
                            codecom = "CODE_DATA_" + json.getString("msg") + "_KO";
                        } else if (newGetLang.equals("zh")) {
                            titleStr = "실 패";
                            codecom = "CODE_DATA_" + json.getString("msg") + "_ZH";
                        } else {
                            titleStr = "Fail";
                            codecom = "CODE_DATA_" + json.getString("msg") + "_EN";
                        }


                    }
                    // The labels are cleared before the field lookup, so they reset even when no
                    // text is found. The data button gets the Korean word for any language.
                    // _dataGoods, _selectedMethod and _selectedData keep their values, so pressing
                    // done again sends the same product again.
                    _aq.id(R.id.a_data_charge_resultTv).text("");
                    _aq.id(R.id.a_data_charge_dataBtn).text("선택");
                    _aq.id(R.id.a_data_charge_methodBtn).text("");
                    try {
                        // If Langcode has no field for the code, the stack trace is printed and no
                        // dialog is shown.
                        Field f = Langcode.class.getDeclaredField(codecom);
                        CustomDialog.show(getFragmentManager(), titleStr, f.get(codecom).toString() );
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    System.out.println(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Sets the screen's fixed labels for a language. The value is lowercased first, so "KO" and
     * "ko" both match. A language outside ko, en, zh, mo and in leaves every label as laid out.
     */
    private void languageSet(String langCheck) {
        String lang = langCheck.toLowerCase();
        Log.e("set : ", lang);
        if(lang.equals("ko")) {
            _aq.id(R.id.a_data_charge_methodBtn).text("선택");
            _aq.id(R.id.a_data_charge_methodTv).text("결제수단 선택");
            _aq.id(R.id.textView2).text("충전할 휴대폰 번호");
            _aq.id(R.id.textView3).text("PPS 카드번호");
            _aq.id(R.id.a_data_charge_doneBtn).text("요금충전");
            _aq.id(R.id.a_data_charge_dataTv).text("데이터 상품 선택");
            _aq.id(R.id.textView4).text("충전금액");
        }else if(lang.equals("en")) {
            _aq.id(R.id.a_data_charge_methodBtn).text("Method");
            _aq.id(R.id.a_data_charge_methodTv).text("Choose a payment method");
            _aq.id(R.id.textView2).text("Mobile phone to charge");
            _aq.id(R.id.textView3).text("PPS card number");
            _aq.id(R.id.a_data_charge_doneBtn).text("Fee charge");
            _aq.id(R.id.a_data_charge_dataTv).text("Choose data products");
            _aq.id(R.id.textView4).text("Amount to charge");
        } else if(lang.equals("zh")) {
            _aq.id(R.id.a_data_charge_methodBtn).text("支付方式");
            _aq.id(R.id.a_data_charge_methodTv).text("选择结帐方式");
            _aq.id(R.id.textView2).text("充值的手机号码");
            _aq.id(R.id.textView3).text("PPS卡号");
            _aq.id(R.id.a_data_charge_doneBtn).text("充值");
            _aq.id(R.id.a_data_charge_dataTv).text("选择流量套餐");
            _aq.id(R.id.textView4).text("充值金额");
        }else if(lang.equals("mo")) {
            _aq.id(R.id.a_data_charge_methodBtn).text("Method");
            _aq.id(R.id.a_data_charge_methodTv).text("Төлбөр төлөх хэлбэрээ сонгох");
            _aq.id(R.id.textView2).text("Цэнэглэх гар утасны дугаар");
            _aq.id(R.id.textView3).text("PPS картын дугаар");
            _aq.id(R.id.a_data_charge_doneBtn).text("Төлбөрөө цэнэглэх");
            _aq.id(R.id.a_data_charge_dataTv).text("Дата багц сонгох");
            _aq.id(R.id.textView4).text("Цэнэглэх үнийн дүн");
        }else if(lang.equals("in")) {
            _aq.id(R.id.a_data_charge_methodBtn).text("Method");
            _aq.id(R.id.a_data_charge_methodTv).text("Pilih metode pembayaran");
            _aq.id(R.id.textView2).text("Nomor Telp yang akan diisi");
            _aq.id(R.id.textView3).text("Nomor Kartu PPS");
            _aq.id(R.id.a_data_charge_doneBtn).text("Tarif yang dikenakan");
            _aq.id(R.id.a_data_charge_dataTv).text("Pilih produk data");
            _aq.id(R.id.textView4).text("Jumlah pengisian");
        }

        // A second pass over the same languages sets the payment-option ids. For zh, mo and in it
        // also writes to a_voice_charge_methodBtn.
        if(lang.equals("ko")) {
            _aq.id(R.id.menu_balance).text("음성 잔액으로 충전");
            _aq.id(R.id.menu_credit_card).text("신용카드(국내)");
            _aq.id(R.id.menu_credit_card1).text("신용카드(해외)");
            _aq.id(R.id.menu_pps_card).text("PPS카드");
        } else if(lang.equals("en")) {
            _aq.id(R.id.menu_balance).text("Charging by the current balance");
            _aq.id(R.id.menu_credit_card).text("Credit card(KOREA)");
            _aq.id(R.id.menu_credit_card1).text("Credit card(overseas)");
            _aq.id(R.id.menu_pps_card).text("PPS Card");
        } else if(lang.equals("zh")) {
            _aq.id(R.id.menu_balance).text("以现有的余额充值");
            _aq.id(R.id.a_voice_charge_methodBtn).text("PPS卡");
            _aq.id(R.id.menu_credit_card).text("信用卡(KOREA)");
            _aq.id(R.id.menu_credit_card1).text("信用卡(overseas)");
            _aq.id(R.id.menu_pps_card).text("PPS卡");

        } else if(lang.equals("mo")) {
            _aq.id(R.id.menu_balance).text("Одоогийн үлдэгдлээрээ цэнэглэх");
            _aq.id(R.id.a_voice_charge_methodBtn).text("PPS карт");
            _aq.id(R.id.menu_credit_card).text("Кредит карт(KOREA)");
            _aq.id(R.id.menu_credit_card1).text("Кредит карт(overseas)");
            _aq.id(R.id.menu_pps_card).text("PPS карт");
        } else if(lang.equals("in")) {
            _aq.id(R.id.menu_balance).text("Pengisian saldo virtual Data");
            _aq.id(R.id.a_voice_charge_methodBtn).text("Kartu PPS");
            _aq.id(R.id.menu_credit_card).text("Kartu Kredit(KOREA)");
            _aq.id(R.id.menu_credit_card1).text("Kartu Kredit(overseas)");
            _aq.id(R.id.menu_pps_card).text("Kartu PPS");
        }
    }

}
