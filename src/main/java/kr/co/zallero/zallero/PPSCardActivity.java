/*
 * Shows the PPS card screen with a custom action bar whose two buttons are hidden, and inflates an
 * options menu. requestAuth sends a phone number and the lowercased stored language to a check
 * endpoint. It logs success only when the reply's result is the string "true".
 */
package kr.co.zallero.zallero;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

import kr.co.zallero.zallero.ez.EZActivity;
import kr.co.zallero.zallero.ez.EZShare;

import org.json.JSONException;
import org.json.JSONObject;

public class PPSCardActivity extends EZActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppscard);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View actionbar = inflater.inflate(R.layout.view_actionbar, null, false);

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(actionbar, params);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // INVISIBLE hides the buttons while keeping their space in the action bar layout.
        findViewById(R.id.v_actionbar_leftBtn).setVisibility(View.INVISIBLE);
        findViewById(R.id.v_actionbar_rightBtn).setVisibility(View.INVISIBLE);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ppscard, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * callnum is sent as telNo together with the lowercased language code.
     */
    private void requestAuth(String callnum) {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("telNo",callnum);
        String lang = EZShare.getValue(getBaseContext(), "language");
        lang= lang.toLowerCase();
        params.put("lang", lang);

        System.out.println(callnum);

        _aq.ajax("https://www.prepaid.example/mobile/companyCheck.jsp", params,
                JSONObject.class, new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        System.out.println("status ->" + json);
                        try {
                            // Only the exact string "true" counts as success, and any other value
                            // logs failure. A reply without result throws JSONException, which is
                            // printed.
                            if (json.getString("result").equals("true")) {
                                System.out.println("인증성공");
                            }

                            else {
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
