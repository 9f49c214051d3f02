/*
 * Shows a web page under a custom action bar whose right button closes the screen. onCreate loads
 * the address from the starting intent's url extra into a WebView with JavaScript enabled.
 * requestAuth posts a phone number to the number-check endpoint and only prints the outcome.
 */
package kr.co.zallero.zallero;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

import kr.co.zallero.zallero.ez.EZActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditCardActivity extends EZActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card);

        LayoutInflater inflater =(LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View cusIndicator = inflater.inflate(R.layout.view_actionbar,null, false);

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        getSupportActionBar().setCustomView(cusIndicator, params);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);


        findViewById(R.id.v_actionbar_rightBtn).setVisibility(View.VISIBLE);
        // The right button shows the platform's close icon instead of a drawable from this app.
        _aq.id(R.id.v_actionbar_rightBtn).image(android.R.drawable.ic_menu_close_clear_cancel);
        findViewById(R.id.v_actionbar_leftBtn).setVisibility(View.INVISIBLE);

        // Tapping the close icon calls finish, which ends this activity and returns to the screen
        // that started it.
        findViewById(R.id.v_actionbar_rightBtn).setOnClickListener(this);

        WebView webView = (WebView) findViewById(R.id.webView);
        WebSettings set = webView.getSettings();
        set.setJavaScriptEnabled(true);
        // Without multiple-window support, a window the page's script opens loads in this view
        // (no WebChromeClient is set to create one).
        set.setJavaScriptCanOpenWindowsAutomatically(true);
        set.setSupportMultipleWindows(false);

        // getStringExtra returns null when the starting intent carries no url extra.
        String urlString = getIntent().getStringExtra("url");

        System.out.println(urlString); // 출력 문 확인용
        webView.loadUrl(urlString);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_actionbar_rightBtn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends callnum as telNo to the CALLNUM_AUTH endpoint. The result is only printed; it is not
     * stored or shown.
     */
    private void requestAuth(String callnum) {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("telNo",callnum);

        // 출력 시작
        System.out.println(callnum);


        _aq.ajax(Config.CALLNUM_AUTH, params, JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                System.out.println("status ->"+json);
                // result is compared as the string "true". A missing result key throws
                // JSONException, which is caught and printed.
                try {
                        //데이터는 response가 아니라 object가 온다.
                        if (json.getString("result").equals("true")) {
                            System.out.println("인증성공");
                        } else {
                            System.out.println("인증실패");
                        }

                        System.out.println(json);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
