/*
 * Lets the user pick a payment method and recharge a phone line. onCreate fills the number field
 * from the device's line number, rewritten to the 010 form, and applies the stored language to the
 * labels. The method button opens a popup menu. Both credit card entries hide the done button and
 * open a payment page in the browser. The PPS card entry shows the done button, which sends the
 * card field to the server through normal_charge. _chargeMethod is the only state shared between
 * the menu listener and the done handler, so a method must be picked before done does anything.
 */
package kr.co.zallero.zallero;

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

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import kr.co.zallero.zallero.dialog.CustomDialog;
import kr.co.zallero.zallero.ez.EZActivity;
import kr.co.zallero.zallero.ez.EZShare;
import kr.co.zallero.zallero.ez.EZToast;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalChargeActivity extends EZActivity
        implements View.OnClickListener {
    /**
     * Charge method codes. CHARGE_NONE means nothing has been picked from the popup menu yet.
     */
    private static final int CHARGE_NONE = -1;
    private static final int CHARGE_CREDIT_CARD = 0;
    private static final int CHARGE_PPS_CARD = 1;
    /**
     * Written by the popup menu listener and read by the done handler. Starting at CHARGE_NONE
     * makes an early tap on done show a prompt instead of sending anything.
     */
    private int _chargeMethod = CHARGE_NONE;
    private EditText _phoneEt, _nameEt, _ppsCardEt, _priceEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_charge);

        // Replaces the default action bar with a custom view that fills its width and height.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View actionbar = inflater.inflate(R.layout.view_actionbar, null, false);

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(actionbar, params);
        // Hiding the title and keeping DISPLAY_SHOW_CUSTOM as the only display option leaves just
        // the custom view visible.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);


        // INVISIBLE hides both action bar buttons but keeps their space, so the layout does not
        // shift.
        findViewById(R.id.v_actionbar_leftBtn).setVisibility(View.INVISIBLE);
        findViewById(R.id.v_actionbar_rightBtn).setVisibility(View.INVISIBLE);

		// Language code read from shared preferences. languageSet lowercases it before comparing,
		// but onClick compares the raw stored value.
		String newGetLang = EZShare.getValue(getApplicationContext(), "language");
        languageSet(newGetLang);
        
        String phoneNum;
        
        TelephonyManager mTelephonyMgr;	
        mTelephonyMgr = (TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE); 
        
        // getLine1Number returns null when the number is unavailable, which the branch below
        // handles.
        phoneNum=mTelephonyMgr.getLine1Number();
        
        // Numbers that are null or shorter than 3 characters go to the else branch.
        if (phoneNum != null && phoneNum.length() >= 3) {
        	
        	
        	// Convert a number with a country prefix to the local 010 form
        	if (!phoneNum.substring(0, 3).equals("010")) {
        		
        		// The first three characters are dropped and replaced by "0". For example
        		// "+821012345678" becomes "1012345678", then "01012345678".
        		String replace_num = phoneNum.substring(3,phoneNum.length());
        		
        		System.out.println("phoneNum -> " + phoneNum);
        		
        		phoneNum = "0" +replace_num;
        		
        	}
        	
        }else {
            // Debug builds use a fixed test number. Otherwise a dialog is shown, and phoneNum
            // still goes into the field unchanged.
            if (Config.DEBUG)
                phoneNum = "01012345678";
            else
               CustomDialog.show(this.getFragmentManager(), "Bye!", "서비스 이용불가 번호입니다.");
        }

        _aq.id(R.id.a_voice_charge_numberEt).text(phoneNum);
        // Both buttons route to onClick, which tells them apart by view id.
        findViewById(R.id.a_voice_charge_methodBtn).setOnClickListener(this);
        findViewById(R.id.a_voice_charge_doneBtn).setOnClickListener(this);

        _phoneEt = (EditText) findViewById(R.id.a_voice_charge_numberEt);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_voice_charge_methodBtn: {
                // The popup is anchored to the method button that was tapped.
                PopupMenu pm = new PopupMenu(this, v);
	
				String lang = EZShare.getValue(getApplicationContext(), "language");
                // Only "ko" loads the Korean menu resource. Every other code, zh included, loads
                // the _en menu.
                if (lang.equals("ko")) {
                	pm.getMenuInflater().inflate(R.menu.menu_charge_method, pm.getMenu());
                }else {
                	pm.getMenuInflater().inflate(R.menu.menu_charge_method_en, pm.getMenu());
                }
                
                pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                    	
						// Language and the stored telno are read again when an item is picked, not
						// when the menu is built.
						String lang = EZShare.getValue(getApplicationContext(), "language");

						// The line sent to the payment pages is the stored "telno" preference, not
						// the text in the number field.
						String telno = EZShare.getValue(getBaseContext(), "telno");
                        switch (item.getItemId()) {
                            case R.id.menu_credit_card: {
                            	
                            	// s_lang becomes the lang query parameter: "ko" or "zh" when those
                            	// codes are stored, and "en" for any other code.
                            	String s_lang = "en";
                            	
                            	if (lang.equals("ko")) {
                            		_aq.id(R.id.a_voice_charge_methodBtn).text("신용카드(국내)");
                            		s_lang="ko";
                            	}else if(lang.equals("zh")) {
                            		_aq.id(R.id.a_voice_charge_methodBtn).text("Credit card");
                            		s_lang="zh";
                            	}else {
                            		_aq.id(R.id.a_voice_charge_methodBtn).text("Credit card");
                            		s_lang="en";
                            	}
                            	
                            	// Payment finishes in the browser, so the done button is hidden
                            	// and the card field is disabled.
                            	_aq.id(R.id.a_voice_charge_doneBtn).visibility(View.INVISIBLE);
                            	_aq.id(R.id.a_voice_charge_dataBtn).enabled(false);
                            	// With this value, the done handler breaks out without sending
                            	// anything if it is reached.
                            	_chargeMethod = CHARGE_CREDIT_CARD;	

								callBrowser("https://www.prepaid.example/mobile/creditCharge00.jsp?telNo="+telno+"&lang="+s_lang);
                                break;
                            }
                            // The overseas card entry follows the same steps with a different
                            // page. Its label is "PayPal" for zh and for any other non-ko code.
                            case R.id.menu_credit_card1: {
                            	_aq.id(R.id.a_voice_charge_doneBtn).visibility(View.INVISIBLE);
                            	_aq.id(R.id.a_voice_charge_dataBtn).enabled(false);
                            	
                            	String s_lang = "en";
                            	
                            	if (lang.equals("ko")) {
                            		_aq.id(R.id.a_voice_charge_methodBtn).text("신용카드(해외)");
                            		s_lang="ko";
                            	}else if(lang.equals("zh")) {
                            		_aq.id(R.id.a_voice_charge_methodBtn).text("PayPal");
                            		s_lang="zh";
                            	}else {
                            		_aq.id(R.id.a_voice_charge_methodBtn).text("PayPal");
                            		s_lang="en";
                            	}

                            	
                            	
                            	_chargeMethod = CHARGE_CREDIT_CARD;	
								callBrowser("https://www.prepaid.example/mobile/creditCharge01.jsp?telNo="+telno+"&lang="+s_lang);

                               break;
                           }
                            // This is the only path that sets CHARGE_PPS_CARD, which the done
                            // handler needs before it reads and sends the card field. It also
                            // shows the done button and re-enables the field.
                            case R.id.menu_pps_card: {
                                _chargeMethod = CHARGE_PPS_CARD;
                            	_aq.id(R.id.a_voice_charge_doneBtn).visibility(View.VISIBLE);
                            	_aq.id(R.id.a_voice_charge_dataBtn).enabled(true);
                                if (lang.equals("ko")) {
                                	_aq.id(R.id.a_voice_charge_methodBtn).text("PPS카드");
                                }else {
                                	_aq.id(R.id.a_voice_charge_methodBtn).text("PPS card");
                                }
                            	break;
                            }

                        }
                        // Returning true marks the click as handled for every item id, including
                        // ids no case matches.
                        return true;
                    }
                });
                pm.show();
                break;
            }
            case R.id.a_voice_charge_doneBtn: {
                // With no method chosen, a localized toast is shown. A language code outside the
                // five listed shows nothing.
                if (_chargeMethod == CHARGE_NONE) {
                	String lang = EZShare.getValue(getApplicationContext(), "language");
                	if(lang.equals("ko")){
						EZToast.show(this, "결제 방법을 선택해주세요.");
                	}else if (lang.equals("en")) {
						EZToast.show(this, "Please select payment option.");
                	}else if (lang.equals("zh")) {
						EZToast.show(this, "请选择支付方式.");
                	}else if (lang.equals("mo")) {
						EZToast.show(this, "Please select payment option.");
                	}else if (lang.equals("in")) {
						EZToast.show(this, "Please select payment option.");
                	}
                    break;
                } else if (_chargeMethod == CHARGE_CREDIT_CARD) {
                    break;
                } else {
                // More than 11 characters are required because normal_charge reads characters 0 to
                // 11. A 12-character "123456712345" is sent, while an 11-character entry gets the
                // toast. Characters past the twelfth are ignored.
                if (_aq.id(R.id.a_voice_charge_dataBtn).getText().toString().length() > 11) {

                        normal_charge(_aq.id(R.id.a_voice_charge_dataBtn).getText().toString());
                        
                        
                    } else {
                    	String lang = EZShare.getValue(getApplicationContext(), "language");
                    	if(lang.equals("ko")){
    						EZToast.show(this, "올바른 카드번호를 입력해 주십시요.");
                    	}else if (lang.equals("en")) {
    						EZToast.show(this, "Please enter correct card number.");
                    	}else if (lang.equals("zh")) {
    						EZToast.show(this, "请正确输入卡号.");
                    	}else if (lang.equals("mo")) {
    						EZToast.show(this, "Please enter correct card number.");
                    	}else if (lang.equals("in")) {
    						EZToast.show(this, "Please enter correct card number.");
                    	}
                        break;
                    }
                    break;
                }
            }
        }
    }

	/**
	 * Opens url in whatever app handles ACTION_VIEW. Any exception, such as no app to handle the
	 * intent, is printed and swallowed, so the screen stays open.
	 */
	public void  callBrowser(String url) {
		try{
	    Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(url)); 
	    startActivity(i);
		} catch (Exception e){

		e.printStackTrace();

		}
	}
    

    
    /**
     * Needs cardNum to be at least 12 characters, or substring throws
     * StringIndexOutOfBoundsException. For example "123456798765" gives cardNumber "1234567" and
     * passwd "98765".
     */
    private void normal_charge(String cardNum) {
        Map<String, Object> params = new HashMap<String, Object>();

        // The first 7 digits are the card number, the next 5 the password
        String cardNumber = cardNum.substring(0, 7);
        String passwd = cardNum.substring(7, 12);
        
        System.out.println("cardnum :" + cardNumber);
        
        
		// Both stored numbers are sent with the card data; telno2 goes under the key "a".
		String telno = EZShare.getValue(getBaseContext(), "telno");
		String telno2 = EZShare.getValue(getBaseContext(), "telno2");
        
        params.put("telNo", telno);
        params.put("a", telno2);
        params.put("cardNum", cardNumber);
        params.put("passWd", passwd);
        String lang = EZShare.getValue(getBaseContext(), "language");
        lang= lang.toLowerCase();
        params.put("lang", lang);

        // Posts params to the charge endpoint and parses the reply into a JSONObject for the
        // callback below.
        _aq.ajax("https://www.prepaid.example/mobile/ppcCharge.jsp", params,
                JSONObject.class, new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        System.out.println("status ->" + json);
                        // json is null when the request fails or the reply does not parse as JSON.
                        // A generic error dialog is shown and nothing else runs.
                        if (json == null) {
                            CustomDialog.show(getFragmentManager(), "알 림", "서버와의 통신이 원활하지 않거나" +
                                    " 서버의 응답에 이상이 있습니다.");
                            return;
                        }
                        try {
                            // The exact string "true" selects the success title, and any other
                            // value selects the failure title. A missing result or msg throws
                            // JSONException, which is printed and shows no dialog.
                            String authStr = json.getString("result");
                            String titleStr,codecom;
                            String newGetLang = EZShare.getValue(getApplicationContext(), "language");
                            if (authStr.equals("true")) {
                                if(newGetLang.equals("ko")) {
                                    titleStr = "성 공";
                                    // The field name is "CODE_PPC_" + msg + a language suffix: _KO
                                    // for ko, _ZH for zh, _EN for any other code. For example msg
                                    // "00" with ko gives CODE_PPC_00_KO.
                                    codecom = "CODE_PPC_" + json.getString("msg") + "_KO";
                                }else if(newGetLang.equals("zh")) {
                                    titleStr = "성 공";
                                    codecom = "CODE_PPC_" + json.getString("msg") + "_ZH";
                                }else{
                                    titleStr = "Success";
                                    codecom = "CODE_PPC_" + json.getString("msg") + "_EN";
                                }
                            }else {
                                if(newGetLang.equals("ko")){
                                    titleStr = "실 패";
                                    codecom = "CODE_PPC_" + json.getString("msg") + "_KO";
                                }else if(newGetLang.equals("zh")){
                                    titleStr = "fail";
                                    codecom = "CODE_PPC_" + json.getString("msg") + "_ZH";
                                }else{
                                    titleStr = "Fail";
                                    codecom = "CODE_PPC_" + json.getString("msg") + "_EN";
                                }
                            }

                            // The message text is looked up by field name in Langcode
                            try {
                                // Reads the field named by codecom from a new Langcode instance
                                // and shows its text. If the field does not exist or cannot be
                                // read, the exception is printed and no dialog appears.
                                Langcode langcode = new Langcode();
                                Field f = Langcode.class.getDeclaredField(codecom);
                                CustomDialog.show(NormalChargeActivity.this.getFragmentManager(),titleStr,f.get(langcode).toString());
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
     * Applies the same 010 rewrite as onCreate, writes the result to the number field and returns
     * it. A null or short number outside debug builds is returned as is, with no dialog.
     */
    private String cellnum_call() {
    	TelephonyManager mTelephonyMgr;	
    	mTelephonyMgr = (TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);    
    	String phoneNum = mTelephonyMgr.getLine1Number();
    	System.out.println("phoneNum -> " + phoneNum);
        if (phoneNum != null && phoneNum.length() >= 3) {
        	
        	
        	if (!phoneNum.substring(0, 3).equals("010")) {
        		
        		String replace_num = phoneNum.substring(3,phoneNum.length());
        		
        		System.out.println("phoneNum -> " + phoneNum);
        		
        		phoneNum = "0" +replace_num;
        		
        	}
        	_aq.id(R.id.a_voice_charge_numberEt).text(phoneNum);
        	
        }else {
            if (Config.DEBUG){
                phoneNum = "01012345678";
            	_aq.id(R.id.a_voice_charge_numberEt).text("01012345678");
            	}
        }
        
		return phoneNum;

    }

	/**
	 * Lowercases the code, then sets four labels for ko, en, zh, mo or in. Any other code leaves
	 * the layout's own text.
	 */
	private void languageSet(String newGetLang) {

		newGetLang = newGetLang.toLowerCase();
		Log.e("set : ",newGetLang);
		if(newGetLang.equals("ko")) {
			_aq.id(R.id.a_voice_charge_methodTv).text("결제수단 선택");
			_aq.id(R.id.textView2).text("충전할 휴대폰 번호");
			_aq.id(R.id.a_voice_charge_dataTv).text("PPS 카드번호");
			_aq.id(R.id.a_voice_charge_doneBtn).text("요금충전");
		}else if(newGetLang.equals("en")) {
			_aq.id(R.id.a_voice_charge_methodTv).text("Choose a payment method");
			_aq.id(R.id.textView2).text("Mobile phone to charge");
			_aq.id(R.id.a_voice_charge_dataTv).text("PPS card number");
			_aq.id(R.id.a_voice_charge_doneBtn).text("Fee charge");
		}else if(newGetLang.equals("zh")) {
			_aq.id(R.id.a_voice_charge_methodTv).text("选择结帐方式");
			_aq.id(R.id.textView2).text("充值的手机号码");
			_aq.id(R.id.a_voice_charge_dataTv).text("PPS卡号");
			_aq.id(R.id.a_voice_charge_doneBtn).text("充值");
		}else if(newGetLang.equals("mo")) {
			_aq.id(R.id.a_voice_charge_methodTv).text("Төлбөр төлөх хэлбэрээ сонгох");
			_aq.id(R.id.textView2).text("Цэнэглэх гар утасны дугаар");
			_aq.id(R.id.a_voice_charge_dataTv).text("PPS картын дугаар");
			_aq.id(R.id.a_voice_charge_doneBtn).text("Төлбөрөө цэнэглэх");
		}else if(newGetLang.equals("in")) {
			_aq.id(R.id.a_voice_charge_methodTv).text("Pilih metode pembayaran");
			_aq.id(R.id.textView2).text("Nomor Telp yang akan diisi");
			_aq.id(R.id.a_voice_charge_dataTv).text("Nomor Kartu PPS");
			_aq.id(R.id.a_voice_charge_doneBtn).text("Tarif yang dikenakan");
		}
		// Sets the method button and menu item labels: Korean for ko, zh labels for zh, and
		// English defaults for every other code.
		if(newGetLang.equals("ko")) {
			_aq.id(R.id.a_voice_charge_methodBtn).text("선택");
			_aq.id(R.id.menu_credit_card).text("신용카드(국내)");
			_aq.id(R.id.menu_credit_card1).text("신용카드(해외)");
			_aq.id(R.id.menu_pps_card).text("PPS카드");
		}else if(newGetLang.equals("zh")) {
			_aq.id(R.id.a_voice_charge_methodBtn).text("支付方式");
			_aq.id(R.id.menu_credit_card).text("Credit card");
			_aq.id(R.id.menu_credit_card1).text("PayPal");
			_aq.id(R.id.menu_pps_card).text("PPS Card");
		}else {
			_aq.id(R.id.a_voice_charge_methodBtn).text("Method");
			_aq.id(R.id.menu_credit_card).text("Credit card");
			_aq.id(R.id.menu_credit_card1).text("PayPal");
			_aq.id(R.id.menu_pps_card).text("PPS Card");
		}
	}
}
