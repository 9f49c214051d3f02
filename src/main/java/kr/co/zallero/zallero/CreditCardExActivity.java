/*
 * Shows a web page inside this screen, at the address passed by the launching intent, under a
 * custom action bar whose right button closes the screen. onCreate first sets up the action bar,
 * then the WebView. JavaScript is turned on, and links are kept inside the view. requestAuth posts
 * a phone number to a server and prints whether the JSON reply's "result" field is "true".
 */
package kr.co.zallero.zallero;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

import kr.co.zallero.zallero.ez.EZActivity;
import kr.co.zallero.zallero.ez.EZShare;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Taps on the action bar's right button come back to this activity through its onClick.
 */
public class CreditCardExActivity extends EZActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById below, because the WebView is looked up from
        // it.
        setContentView(R.layout.activity_credit_card);

        // 액션바 생성
        LayoutInflater mInflater =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the ActionBar.LayoutParams given to setCustomView decide its
        // size. MATCH_PARENT in both directions makes the custom view fill the whole bar.
        View actionbarView =
                mInflater.inflate(R.layout.view_actionbar, null, false);
        // 디폴트 액션바 대체
        ActionBar.LayoutParams param =
                new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT);
        getSupportActionBar()
                .setCustomView(actionbarView, param);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // setDisplayOptions replaces the whole option mask, so DISPLAY_SHOW_CUSTOM alone hides the
        // home, title and logo parts and only the custom view is drawn.
        getSupportActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM);

      String callnum=EZShare.getValue(getApplicationContext(), "number");
      String comtype=EZShare.getValue(getApplicationContext(), "comtype");

        // 액션바 구성
        {
            // The action bar buttons can be found from the activity only because setCustomView
            // above has already attached the inflated bar view.
            findViewById(R.id.v_actionbar_rightBtn).setVisibility(View.VISIBLE);
            _aq.id(R.id.v_actionbar_rightBtn).image(android.R.drawable.ic_menu_close_clear_cancel);
            // INVISIBLE rather than GONE keeps the left button's space, so the rest of the bar
            // keeps its position.
            findViewById(R.id.v_actionbar_leftBtn).setVisibility(View.INVISIBLE);

            findViewById(R.id.v_actionbar_rightBtn).setOnClickListener(this);


        }



        WebView webView = (WebView) findViewById(R.id.webView);

        // 웹뷰에서 자바스크립트실행가능
        webView.getSettings().setJavaScriptEnabled(true);

        // 새창열기 없이 웹뷰 내에서 다시열기
        webView.setWebViewClient(new WebViewClient());

        Intent intent = getIntent();
        // The caller must put the page address in the intent extra named "url"; it is loaded as
        // given.
        String url = intent.getStringExtra("url");
System.out.println(url);
        // URL 로드
        webView.loadUrl(url);



    }


    @Override
    public void onClick(View v) {

        // Only the right button is handled; finish returns to the previous screen without moving
        // back through the WebView's own page history.
        switch (v.getId()) {
            case R.id.v_actionbar_rightBtn: {
                finish();
                break;
            }

        }


    }

  private void requestAuth(String callnum) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("telNo", callnum);
        System.out.println(callnum);
    _aq.ajax("https://www.service.example/mobile/companyCheck.jsp", params, JSONObject.class,
            new AjaxCallback<JSONObject>() {

                @Override
                public void callback(String url, JSONObject json,
                                     AjaxStatus status) {
                    System.out.println("status ->" + json);
                    try {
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
