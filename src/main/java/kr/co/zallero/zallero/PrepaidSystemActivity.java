/*
 * Screen that shows the prepaid-system layout with an options menu. It also has a helper,
 * requestAuth, that posts a phone number to the company-check endpoint and logs whether the server
 * accepted it. Nothing from that check is shown to the user; its results go only to standard
 * output.
 */
package kr.co.zallero.zallero;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

import kr.co.zallero.zallero.ez.EZActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PrepaidSystemActivity extends EZActivity{

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_prepaid_system);
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // Inflate the menu; this adds items to the action bar if it is present.
      getMenuInflater().inflate(R.menu.menu_prepaid_system, menu);
      // Returning true makes the inflated menu appear.
      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Handle action bar item clicks here.
      int id = item.getItemId();

      //noinspection SimplifiableIfStatement
      if (id == R.id.action_settings) {
         // The settings item is consumed here with no action.
         return true;
      }

      return super.onOptionsItemSelected(item);
   }

   private void requestAuth(String callnum) {

      Map<String, Object> params = new HashMap<String, Object>();
      params.put("telNo", callnum);

      System.out.println(callnum);

      _aq.ajax("https://www.telecom.example/mobile/companyCheck.jsp", params, JSONObject.class, new AjaxCallback<JSONObject>(){
         public void callback(String url, JSONObject json, AjaxStatus status){

            System.out.println("status ->"+ json);

            try {

               // Success means the result field is exactly the string true; a missing key lands in
               // the catch and is only printed.
               if (json.getString("result").equals("true")){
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
