/*
 * Dialer keypad screen that builds a number in a text field and places the call in one of two
 * modes, chosen with the 005 and 080 buttons and stored under the shared key "btnsel". Digit
 * buttons and contact picks both go through checkCarrierCode, which appends digits or, for picked
 * contacts, strips a carrier prefix fetched from a server. In 005 mode the call button dials the
 * text directly, mapping a few 005-prefixed service numbers to short codes. In 080 mode aspjoin
 * posts the number and balance to a server and dials the access number it returns. Mode is
 * signalled inversely by button selection: `_btn005.isSelected()` is true only in 080 mode.
 */
package kr.co.zallero.zallero.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kr.co.zallero.zallero.Config;
import kr.co.zallero.zallero.R;
import kr.co.zallero.zallero.db.DBAdapter;
import kr.co.zallero.zallero.dialog.CallHistoryDialog;
import kr.co.zallero.zallero.dialog.CustomDialog;
import kr.co.zallero.zallero.ez.EZShare;
import kr.co.zallero.zallero.ez.EZToast;
import kr.co.zallero.zallero.util.IntentUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment registers itself as the click listener for every keypad, mode, SMS, call and delete
 * button, so all of them are dispatched through the single switch in onClick.
 */
public class KeypadFragment extends Fragment implements View.OnClickListener {

  /**
   * AQuery is bound to the host activity, not to this fragment's root view, so `id(...)` lookups
   * search the activity's view hierarchy.
   */
  protected AQuery _aq;
  private Button _global_btn;
  private Button _btn005;
  private Button _btn080;
  private TextView _numberTv;

  /**
   * Holds the access number from the last successful server reply, or "none" after a failure code;
   * it is written only inside the asynchronous callback in aspjoin.
   */
  String result_num;
  /**
   * Set to "1" when the view is created and only reassigned to "1" in debug builds, so the "0"
   * branches that test it behave the same as the others.
   */
  String arsLang;

  /**
   * Returns a fragment with an empty arguments bundle; nothing is stored from the argument.
   */
  public static KeypadFragment newInstance(String param) {
    KeypadFragment fragment = new KeypadFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    // The two action bar buttons belong to the activity's layout, so that layout must contain
    // them; their listeners are replaced each time this view is created. The right button opens
    // the call history dialog with no-op callbacks.
    getActivity().findViewById(R.id.v_actionbar_rightBtn).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {

            CallHistoryDialog.show(getActivity().getFragmentManager(),
                new CallHistoryDialog.CallHistoryDialogListener() {
                  @Override
                  public void onClickNumberListener(String _number) {

                  }

                  @Override
                  public void onClickListener(int position) {

                  }

                  @Override
                  public void onCancelListener() {

                  }
                });

          }
        });


    getActivity().findViewById(R.id.v_actionbar_leftBtn).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Opens the phone-number picker; the chosen row comes back through onActivityResult.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            startActivityForResult(intent, 0);
          }
        });

    View rootView = inflater.inflate(R.layout.fragment_keypad, container,
        false);

    _global_btn = (Button) rootView.findViewById(R.id.global_btn);
    _btn005 = (Button) rootView.findViewById(R.id.button005);
    _btn080 = (Button) rootView.findViewById(R.id.button080);
    // Labels the rate button in the stored language; any other language code leaves the layout's
    // text in place.
    String lang = EZShare.getValue(getActivity().getApplicationContext(),
        "language");

    if (lang.equals("ko")) {
      _global_btn.setText("요금안내");
    } else if (lang.equals("en")) {
      _global_btn.setText("Rate info");
    } else if (lang.equals("zh")) {
      _global_btn.setText("房价信息");
    } else if (lang.equals("mo")) {
      _global_btn.setText("хувь хэмжээ мэдээлэл");
    } else if (lang.equals("in")) {
      _global_btn.setText("Pilih negara");
    }



    arsLang = Integer.toString(1);

    System.out.println("val : " + arsLang);


    _aq = new AQuery(getActivity());

    _numberTv = (TextView) rootView.findViewById(R.id.f_keypad_numberTv);

    // Restores the last chosen mode. A missing or unrecognised value falls back to 005 mode, the
    // same as "005". In 080 mode the number field starts empty instead of with the 005 prefix.
    String selbtn = EZShare.getValue(getActivity(), "btnsel");
    System.out.println("selbtn : " + selbtn);
    if (selbtn.equals("005")) {
      _numberTv.setText("005");
      _btn005.setSelected(false);
      _btn005.setAlpha(1.0f);
      _btn080.setSelected(true);
      _btn080.setAlpha(0.5f);
    } else if (selbtn.equals("080")) {
      _btn005.setSelected(true);
      _btn005.setAlpha(0.5f);
      _btn080.setSelected(false);
      _btn080.setAlpha(1.0f);
      if (Config.DEBUG) {
      }

      if (arsLang.equals("0")) {
        _numberTv.setText("");
      } else {
        _numberTv.setText("");
      }
    } else {
      _numberTv.setText("005");
      _btn005.setSelected(false);
      _btn005.setAlpha(1.0f);
      _btn080.setSelected(true);
      _btn080.setAlpha(0.5f);
    }


    // Both mode buttons are wired through the root view here, even though the fields above already
    // reference them.
    rootView.findViewById(R.id.button005).setOnClickListener(this);
    rootView.findViewById(R.id.button080).setOnClickListener(this);

    rootView.findViewById(R.id.f_keypad_oneBtn).setOnClickListener(this);
    rootView.findViewById(R.id.f_keypad_twoBtn).setOnClickListener(this);
    rootView.findViewById(R.id.f_keypad_threeBtn).setOnClickListener(this);
    rootView.findViewById(R.id.f_keypad_fourBtn).setOnClickListener(this);
    rootView.findViewById(R.id.f_keypad_fiveBtn).setOnClickListener(this);
    rootView.findViewById(R.id.f_keypad_sixBtn).setOnClickListener(this);
    rootView.findViewById(R.id.f_keypad_sevenBtn).setOnClickListener(this);
    rootView.findViewById(R.id.f_keypad_eightBtn).setOnClickListener(this);
    rootView.findViewById(R.id.f_keypad_nineBtn).setOnClickListener(this);
    rootView.findViewById(R.id.f_keypad_squareBtn).setOnClickListener(this);
    rootView.findViewById(R.id.f_keypad_zeroBtn).setOnClickListener(this);
    rootView.findViewById(R.id.f_keypad_hashBtn).setOnClickListener(this);

    // 문자, 전화, 백 버튼
    rootView.findViewById(R.id.f_keypad_smsBtn).setOnClickListener(this);
    rootView.findViewById(R.id.f_keypad_callBtn).setOnClickListener(this);
    rootView.findViewById(R.id.f_keypad_delBtn).setOnClickListener(this);

    return rootView;
  }

  /**
   * 연락처 검색후 선택하면 발신번호에 자동으로 추가
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // requestCode is not checked, so any successful result from an activity started here is read
    // as a picked phone row. Index 1 of the projection is NUMBER, because DISPLAY_NAME is listed
    // first. The number is passed with inputType "1", so it replaces the field instead of being
    // appended.
    if (resultCode == getActivity().RESULT_OK) {
      Uri contactData = data.getData();
      Cursor cursor =
          getActivity().getContentResolver().query(contactData,
              new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                  ContactsContract.CommonDataKinds.Phone.NUMBER},
              null, null, null);

      cursor.moveToFirst();
      String number = cursor.getString(1);
      checkCarrierCode(number, "1");

      cursor.close();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }


  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  /**
   * Mode buttons save the choice and flip selection and alpha; digit keys append through
   * checkCarrierCode; SMS, call and delete act on the current text of the number field.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      // 005 mode: the field is reset to the "005" prefix, `_btn005` is deselected and `_btn080` is
      // dimmed to half alpha.
      case R.id.button005:
        EZShare.setValue(getActivity(), "btnsel", "005");
        _numberTv.setText("005");
        _btn005.setSelected(false);
        _btn005.setAlpha(1.0f);
        _btn080.setSelected(true);
        _btn080.setAlpha(0.5f);
        break;
      // 080 mode: the field is cleared and a prompt asks for a country code plus the number. The
      // "mo" and "in" languages get the English prompt, and any other language gets no prompt.
      case R.id.button080:
        EZShare.setValue(getActivity(), "btnsel", "080");
        _btn005.setSelected(true);
        _btn005.setAlpha(0.5f);
        _btn080.setSelected(false);
        _btn080.setAlpha(1.0f);
        if (Config.DEBUG) {
          arsLang = "1";
        }

        if (arsLang.equals("0")) {
          _numberTv.setText("");
          String lang =
              EZShare.getValue(getActivity().getApplicationContext(), "language");
          if (lang.equals("ko")) {
            EZToast.show(getActivity(),
                "착신번호(국가번호 + 전화번호)를 입력해 주세요.");
          } else if (lang.equals("en")) {
            EZToast.show(getActivity(),
                "Please enter identification line(interNumber+telNumber)");
          } else if (lang.equals("zh")) {
            EZToast.show(getActivity(), "请输入呼叫号码（国家号码+电话号码)");
          } else if (lang.equals("mo")) {
            EZToast.show(getActivity(),
                "Please enter identification line(interNumber+telNumber)");
          } else if (lang.equals("in")) {
            EZToast.show(getActivity(),
                "Please enter identification line(interNumber+telNumber)");
          }

        } else {
          _numberTv.setText("");
          String lang =
              EZShare.getValue(getActivity().getApplicationContext(), "language");
          if (lang.equals("ko")) {
            EZToast.show(getActivity(),
                "착신번호(국가번호 + 전화번호)를 입력해 주세요.");
          } else if (lang.equals("en")) {
            EZToast.show(getActivity(),
                "Please enter identification line(interNumber+telNumber)");
          } else if (lang.equals("zh")) {
            EZToast.show(getActivity(), "请输入呼叫号码（国家号码+电话号码)");
          } else if (lang.equals("mo")) {
            EZToast.show(getActivity(),
                "Please enter identification line(interNumber+telNumber)");
          } else if (lang.equals("in")) {
            EZToast.show(getActivity(),
                "Please enter identification line(interNumber+telNumber)");
          }

        }
        break;
      case R.id.f_keypad_oneBtn:
        checkCarrierCode("1", "0");
        break;

      case R.id.f_keypad_fourBtn:
        checkCarrierCode("4", "0");
        break;

      case R.id.f_keypad_twoBtn:
        checkCarrierCode("2", "0");
        break;

      case R.id.f_keypad_fiveBtn:
        checkCarrierCode("5", "0");
        break;

      case R.id.f_keypad_threeBtn:
        checkCarrierCode("3", "0");
        break;

      case R.id.f_keypad_sixBtn:
        checkCarrierCode("6", "0");
        break;

      case R.id.f_keypad_sevenBtn:
        checkCarrierCode("7", "0");
        break;

      case R.id.f_keypad_eightBtn:
        checkCarrierCode("8", "0");
        break;

      case R.id.f_keypad_nineBtn:
        checkCarrierCode("9", "0");
        break;

      case R.id.f_keypad_squareBtn:
        checkCarrierCode("*", "0");
        break;

      case R.id.f_keypad_zeroBtn:
        checkCarrierCode("0", "0");
        break;

      case R.id.f_keypad_hashBtn:
        checkCarrierCode("#", "0");
        break;

      // Requires more than 7 characters; for example, "005" plus five digits (8 characters) opens
      // the SMS app, while "005" alone only shows the toast.
      case R.id.f_keypad_smsBtn:
        if (_numberTv.getText().toString().length() > 7)
          IntentUtil.smsTo(getActivity(), _numberTv.getText().toString(), "");
        else
          EZToast.show(getActivity(),
              "SMS를 보낼 전화번호를 정확히 입력후 다시 시도해 주세요.");
        break;

      case R.id.f_keypad_callBtn:
        // `_btn005` being selected means 080 mode, so the number goes to the server for an access
        // number. Otherwise the call is logged in DBAdapter and dialed directly.
        if (_btn005.isSelected()) {

          aspjoin(_numberTv.getText().toString());

        } else {
          DBAdapter.addCall("20150909",
              _numberTv.getText().toString());
          // For these five service numbers, the 005 prefix is dropped before dialing; for example,
          // "005119" dials "119".
          if (_numberTv.getText().toString().equals("005114")) {
            IntentUtil.call(getActivity(), "114");
          } else if (_numberTv.getText().toString().equals("005119")) {
            IntentUtil.call(getActivity(), "119");
          } else if (_numberTv.getText().toString().equals("005112")) {
            IntentUtil.call(getActivity(), "112");
          } else if (_numberTv.getText().toString().equals("005113")) {
            IntentUtil.call(getActivity(), "113");
          } else if (_numberTv.getText().toString().equals("005100")) {
            IntentUtil.call(getActivity(), "100");
          } else {
            IntentUtil.call(getActivity(), _numberTv.getText().toString());
          }
        }
        break;

      case R.id.f_keypad_delBtn:
        String str = _numberTv.getText().toString();
        // In 080 mode the last character is removed until the field is empty. In 005 mode any text
        // shorter than 4 characters is reset to "005", so the prefix survives; for example, "0051"
        // becomes "005" and "005" stays "005".
        if (_btn005.isSelected()) {
          if (str.length() > 0) {
            _numberTv.setText(str.substring(0, str.length() - 1));
          }
        } else {
          if (str.length() > 0) {
            if (str.length() < 4) {
              _numberTv.setText("005");
            } else {
              _numberTv.setText(str.substring(0, str.length() - 1));
            }
          }
        }
        break;

    }
  }

  /**
   * 임시로 텍스트 박스에 숫자를 붙이고 변환한다.
   */
  public void checkCarrierCode(String val, String inputType) {

    String num = val.replaceAll("-", "");

    String rpl = "";
    String cr = "";
    if (inputType.equals("0")) {
      _numberTv.setText(_numberTv.getText() + num);
    }

    else if (inputType.equals("1")) {

      // Picked numbers shorter than 4 characters skip the server lookup and are shown as they are.
      if (num.length() >= 4) {// 최소 4이상일때

        try {
          // 서버에서 가져온 데이터를 콤마로 분리
          String str = getCrcode();
          String[] codeArray = str.substring(1, str.length() - 1).split(",");


          int cnt = 0;
          // Each code is compared with a prefix of the same length. On a mismatch, rpl is rebuilt
          // as the whole number and the next code is tried. If no code matches, the loop ends with
          // rpl equal to num, and the number is shown unchanged.
          while (codeArray.length > cnt) {
            // 전체 번호에서 캐리어 코드 길이만큼 잘라낸다
            cr = num.substring(0, Math.min(codeArray[cnt].trim().length(), num.length()));
            rpl = num.substring(cr.length(), num.length());

            System.out.println("cr :" + cr + "    num : " + rpl);
            // 번호가 변경되어야 하는지 확인
            if (!cr.equals(codeArray[cnt].trim())) {
              cnt++;
              rpl = cr + rpl;
              continue;
            }

            // 변경한다.
            String chgRpl = rpl;
            // In 005 mode, the 005 prefix replaces the stripped carrier code; for example, with
            // code "010", "01012345678" becomes "00512345678". In 080 mode only "12345678" is
            // kept.
            if (!_btn005.isSelected()) {// 005 코드 붙임
              rpl = "005" + rpl;
            }

            System.out.println("cr :" + codeArray[cnt] + "    num : "
                + chgRpl + "        rpl : " + rpl);
            String lang =
                EZShare.getValue(getActivity(), "language");

            if (lang.equals("ko")) {
              EZToast.show(getActivity(),
                  "캐리어 코드가 변경됩니다.");
            } else {
              EZToast.show(getActivity(),
                  "Carrier code has been changed.");
            }
            _numberTv.setText(rpl);
            // Stops at the first matching code, so when codes overlap, their order in the response
            // decides which prefix is removed.
            break;

          }
          _numberTv.setText(rpl);

        } catch (IOException | RuntimeException e) {
          // 캐리어 코드를 가져오지 못하면(빈 응답 포함) 번호를 그대로 넣는다
          e.printStackTrace();
          // A null body, or one shorter than two characters, throws from substring or the null
          // dereference. It lands here together with network errors, and the number is shown
          // unchanged.
          _numberTv.setText(num);
        }


      } else {
        _numberTv.setText(num);
      }
    }

    // 0808608844로 시작하면 #을 지우고 콤마(,) 뒤에 번호만 추출
    if (num.length() > 10) {
      if (_btn005.isSelected()) {
        if (num.substring(0, 10).equals("0808608844")) {
          num = num.replaceAll("#", "");
          String[] snum = num.split(",");
          if (snum.length > 0) {
            num = snum[snum.length - 1];
          } else {
            EZToast.show(getActivity(),
                "0808608844는 입력하지 않아도 통화시도시 자동으로 입력됩니다.");
          }
          _numberTv.setText(num);
        }
      }

    }
  }

  /**
   * 서버로 부터 캐리어 코드를 가지고 옴
   */
  public String getCrcode() throws IOException {
    // permitAll lifts the StrictMode ban on network access from the main thread so that the
    // synchronous request below can run there. This policy stays in effect for the thread after
    // this method returns.
    StrictMode.ThreadPolicy policy =
        new StrictMode.ThreadPolicy.Builder().permitAll().build();
    StrictMode.setThreadPolicy(policy);
    HttpClient client = new DefaultHttpClient();
    String getURL = "http://www.carrier.example/mobile/carrierCode.jsp";

    HttpGet get = new HttpGet(getURL);
    String responseBody = null;
    HttpResponse responses = client.execute(get);
    HttpEntity resEntity = responses.getEntity();

    // Returns null when the response has no entity; checkCarrierCode then falls back to the
    // unchanged number.
    if (resEntity != null) {
      responseBody = EntityUtils.toString(resEntity);
    }

    return responseBody;
  }

  /**
   * Formats the calendar's time as a 12-character string from year down to minute, with no
   * separators.
   */
  public static String getDateString(Calendar cal) {
    Locale currentLocale = new Locale("KOREAN", "KOREA");
    String pattern = "yyyyMMddHHmm";
    SimpleDateFormat formatter = new SimpleDateFormat(pattern, currentLocale);
    return formatter.format(cal.getTime());
  }

  /**
   * Sends the dialed number, the stored caller number and the balance to the dial server. The
   * server's result code decides whether the returned access number is dialed or an error dialog
   * is shown.
   */
  private void aspjoin(final String callnum) {
    String lang =
        EZShare.getValue(getActivity(), "language");
    lang = lang.toLowerCase();
    // The stored balance is normalised before sending: commas are removed, then the currency
    // suffix for the language. For example, "12,000(원)" becomes "12000". For a language outside
    // the five listed, lang_code stays "KOR" and REMAINS is sent as an empty string.
    String remain1 =
        EZShare.getValue(getActivity(), "balance").replaceAll(",", "");
    String remain2 = "";
    String lang_code = "KOR";
    if (lang.equals("ko")) {
      lang_code = "KOR";
      remain2 = remain1.replaceAll("[(]원[)]", "");
    } else if (lang.equals("en")) {
      lang_code = "ENG";
      remain2 = remain1.replaceAll("[(]KRW[)]", "");
    } else if (lang.equals("zh")) {
      lang_code = "CHN";
      remain2 = remain1.replaceAll("[(]KRW[)]", "");
    } else if (lang.equals("mo")) {
      lang_code = "MON";
      remain2 = remain1.replaceAll("[(]KRW[)]", "");
    } else if (lang.equals("in")) {
      lang_code = "IDO";
      remain2 = remain1.replaceAll("[(]KRW[)]", "");
    }

    Map<String, Object> params = new HashMap<String, Object>();
    params.put("PIN", "");
    params.put("ANI", EZShare.getValue(getActivity(), "telno"));
    params.put("DN_NUMBER", "");
    params.put("CALLED_NUM", callnum);
    params.put("SIM_COUNTRY", "kr");
    params.put("APP_TYPE", "ZALLERO_ADR");
    params.put("LANG", lang_code);
    params.put("REMAINS", remain2);
    params.put("cmd", "APP_ZALLERO_PREDIAL");

    // 발신번호, 착신번호, 잔액은 로그가 켜진 경우에만 출력
    if (Config.LOG) {
      System.out.println("params: " + params.get("CALLED_NUM") + "  REMAINS: "
          + params.get("REMAINS") + "  CALLED_NUM: "
          + params.get("CALLED_NUM") + "  ANI: " + params.get("ANI"));
    }

    // AQuery runs the request asynchronously and calls back on the UI thread. This method returns
    // before the reply arrives.
    _aq.ajax("https://api.dialer.example:7945/APP_COMMON/api.php", params,
        JSONObject.class, new AjaxCallback<JSONObject>() {

          @Override
          public void callback(String url, JSONObject json, AjaxStatus status) {
            System.out.println("status ->" + json);
            // 통신 실패 시 응답이 없음
            if (json == null) {
              return;
            }

            try {
              // A missing O_RETURN or O_ACCESS_NUM key throws JSONException, which is only
              // printed. A result code not handled below also leaves result_num unchanged and
              // shows nothing.
              String authStr = json.getString("O_RETURN");
              String res_num = json.getString("O_ACCESS_NUM");

              String lang =
                  EZShare.getValue(getActivity(), "language");
              lang = lang.toLowerCase();

              // Code "0" is success: the access number is stored, logged to call history and
              // dialed.
              if (authStr.equals("0")) {
                result_num = res_num;

                DBAdapter.addCall("20150909", result_num);

                IntentUtil.call(getActivity(), result_num);
              } else if (authStr.equals("1")) {
                String descText = "Error";
                if (lang.equals("ko")) {
                  descText = "잔액 없음";
                } else if (lang.equals("zh")) {
                  descText = "话费余额不足";
                }
                CustomDialog.show(getActivity().getFragmentManager(), "알림", descText);
                result_num = "none";
              } else if (authStr.equals("2")) {
                String descText = "Error";
                if (lang.equals("ko")) {
                  descText = "잔액 없음";
                } else if (lang.equals("zh")) {
                  descText = "话费余额不足";
                }
                CustomDialog.show(getActivity().getFragmentManager(), "알림", descText);
                result_num = "none";
              } else if (authStr.equals("8")) {
                CustomDialog.show(getActivity().getFragmentManager(), "알림",
                    "착신번호 미등록");
                result_num = "none";
              } else if (authStr.equals("10")) {
                String descText = "Incorrect phone number";
                if (lang.equals("ko")) {
                  descText = "전화번호가 잘못됨";
                } else if (lang.equals("zh")) {
                  descText = "您输入的电话号码有误";
                }
                CustomDialog.show(getActivity().getFragmentManager(), "알림", descText);
                result_num = "none";
              } else if (authStr.equals("11")) {
                String descText = "Error";
                if (lang.equals("ko")) {
                  descText = "해당통화모드가 지원되지 않는 국가";
                } else if (lang.equals("zh")) {
                  descText = "Error";
                }
                CustomDialog.show(getActivity().getFragmentManager(), "알림", descText);
                result_num = "none";
              } else if (authStr.equals("27")) {
                String descText = "Error";

                if (lang.equals("ko")) {
                  descText = "서비스를 제공하지 않는 국가";
                } else if (lang.equals("zh")) {
                  descText = "Error";
                }
                CustomDialog.show(getActivity().getFragmentManager(), "알림", descText);
                result_num = "none";
              } else if (authStr.equals("51")) {
                String descText = "Incorrect phone number";
                if (lang.equals("ko")) {
                  descText = "전화번호가 잘못됨";
                } else if (lang.equals("zh")) {
                  descText = "您输入的电话号码有误";
                }
                CustomDialog.show(getActivity().getFragmentManager(), "알림", descText);
                result_num = "none";
              } else if (authStr.equals("77")) {
                String descText = "서비스 일시 장애지역";
                CustomDialog.show(getActivity().getFragmentManager(), "알림", descText);
                result_num = "none";
              } else if (authStr.equals("999")) {
                String descText = "Fail";

                if (lang.equals("ko")) {
                  descText = "기타실패";
                } else if (lang.equals("zh")) {
                  descText = "失败";
                }

                CustomDialog.show(getActivity().getFragmentManager(), "알림", descText);
                result_num = "none";
              }


              System.out.println(json);
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }

        });
    // Because the callback usually runs later, this prints whatever value an earlier call left in
    // result_num, not this call's result.
    System.out.println("result_num: " + result_num);
  }

  // 언어 변경 set
  private void languageSet(String language) {
    String lang = language.toLowerCase();
    Log.e("set : ", lang);
    if (lang.equals("ko")) {
      _aq.id(R.id.global_btn).text("요금안내");
    } else if (lang.equals("en")) {
      _aq.id(R.id.global_btn).text("Rate info");
    } else if (lang.equals("zh")) {
      _aq.id(R.id.global_btn).text("房价信息");
    } else if (lang.equals("mo")) {
      _aq.id(R.id.global_btn).text("хувь хэмжээ мэдээлэл");
    } else if (lang.equals("in")) {
      _aq.id(R.id.global_btn).text("Pilih negara");
    }
  }
}
