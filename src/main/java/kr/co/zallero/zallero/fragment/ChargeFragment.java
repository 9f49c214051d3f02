package kr.co.zallero.zallero.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

import kr.co.zallero.zallero.Config;
import kr.co.zallero.zallero.DataChargeActivity;
import kr.co.zallero.zallero.NormalChargeActivity;
import kr.co.zallero.zallero.R;
import kr.co.zallero.zallero.dialog.CustomDialog;
import kr.co.zallero.zallero.ez.EZShare;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [각각의 화면을 프레그먼트로...]
 * 충전 정보를 제공하는 프레그먼트
 */
//충전화면
public class ChargeFragment extends Fragment implements View.OnClickListener{

	/**
	 * Built from the activity, so id lookups search the activity's view tree and find this
	 * fragment's views only once they are attached.
	 */
	protected AQuery _aq;
	
	/**
	 * Use this factory method to create a new instance of
	 * this fragment.
	 *
	 * @param param Unused.
	 * @return A new instance of fragment ChargeFragment.
	 */
	public static ChargeFragment newInstance(String param) {
		ChargeFragment fragment = new ChargeFragment();
		Bundle args = new Bundle();
		// param is ignored; the arguments bundle stays empty.
		fragment.setArguments(args);
		return fragment;
	}

	public ChargeFragment() {
		// Required empty public constructor
	}

	// 프레그먼트가 생성됐을 때
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 에이퀘리 초기화
		this._aq = new AQuery(getActivity());	// 액티비티 컨텍스트에서 사용시, getActivity를 사용
		
		// 저장된 "number" 값 읽어오기
		String seqNo = EZShare.getValue(getActivity(), "number");
 		String comtype = EZShare.getValue(getActivity(), "comtype");
 		
 		
 		// Only these three comtype values fetch a balance. Any other value skips it, but the
 		// account request below still runs.
 		if(comtype.equals("freeC")) {
 			balance_info_kt(seqNo);
 		} else if(comtype.equals("zalleRo")) {
			balance_info_lg(seqNo);
		}  else if(comtype.equals("freeS")) {
			balance_info_sk(seqNo);
 		}
		vaccount_info(seqNo);
	
		// 저장된 언어값 불러오기
		String newGetLang =  EZShare.getValue(getActivity(), "language");
		// Runs before onCreateView, so labels land only on views already present in the activity;
		// onResume applies them again.
		languageSet(newGetLang);
	}
	
	@Override
	public void onResume() {
		// Same requests as onCreate. On first display both methods run, so each request is sent
		// twice.
		String seqNo = EZShare.getValue(getActivity(), "number");			// 저장된 "number" 값 읽어오기
		String comtype = EZShare.getValue(getActivity(), "comtype");
		
		if(comtype.equals("freeC")) {
			balance_info_kt(seqNo);
		} else if(comtype.equals("zalleRo")) {
			balance_info_lg(seqNo);
		} else if(comtype.equals("freeS")) {
			balance_info_sk(seqNo);
		}
		
		vaccount_info(seqNo);
		
		// 저장된 언어값 불러오기
		String newGetLang =  EZShare.getValue(getActivity(), "language");
		languageSet(newGetLang);
		
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_charge, container, false);
		
		// 버튼 클릭 리스너 설정
		rootView.findViewById(R.id.f_charge_fillUpBtn).setOnClickListener(this);
		rootView.findViewById(R.id.f_charge_dateFillUpBtn).setOnClickListener(this);
		
		return rootView;
	}

	// 클릭됬을 때 이벤트를 처리하는 메소드
	@Override
	public void onClick(View v) {

		switch(v.getId()){
			case R.id.f_charge_fillUpBtn:

				Intent intent = new Intent(getActivity(), NormalChargeActivity.class);
				// false marks the plain charge path; DataChargeActivity is started without this
				// extra.
				intent.putExtra("datapps", false);		// 데이터 상품 여부체크
				startActivity(intent);

				break;
			case R.id.f_charge_dateFillUpBtn:

				Intent intent2 = new Intent(getActivity(), DataChargeActivity.class);
				startActivity(intent2);

				break;
		}
	}
	
/****************************************** 통신 *********************************************/
	
	// # 계좌정보 >
	// 충전전용 가상계좌 정보를 제공하는 메소드
	private void vaccount_info(String seqNo){
		// cellnum_call 메소드 호출
		cellnum_call();
 		
		// 가상계좌데이터 획득 url
		String url = "https://www.operator.example/mobile/getDCAInfo.jsp";
		
		//[이후로 나오는 파라미터를 map을 이용하면 에이퀘리 서버 전송값 설정이 편해짐]
		Map<String, Object> params = new HashMap<String, Object>();
		
		// 전화번호 정보 가져와서 params에 저장
		String telno = EZShare.getValue(getActivity(), "telno");
		String telno2 = EZShare.getValue(getActivity(), "telno2");
		params.put("telNo", telno);
		// Every request sends telno as telNo and telno2 as a.
		params.put("a", telno2);
		// 언어정보
 		String lang = EZShare.getValue(getActivity(), "language");
 		// Sent in lowercase, e.g. "KO" becomes "ko".
 		lang = lang.toLowerCase();
 		params.put("lang", lang);
		
		// 요청 & 비동기 콜백 사용 선언
		_aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				
 				System.out.println("status ->"+json);
 				
 				// 통신 실패 시 json은 null
 				if (json == null || getActivity() == null) {
 					// On failure, or once the fragment has left its activity, the views keep
 					// their previous text.
 					return;
 				}
 				
 				try {
 					JSONArray data = json.getJSONArray("data");
 					// Only the first entry of data is read. These Korean keys must match the
 					// response field names exactly; otherwise JSONException leaves the views
 					// unchanged.
 					String accStr = data.getJSONObject(0).getString("계좌번호");
 					String bankStr = data.getJSONObject(0).getString("은행명");
 					
 					_aq.id(R.id.f_charge_vaccount).text(bankStr+" "+accStr);
 					_aq.id(R.id.f_charge_cellnum).text(cellnum_call());
 					
 				} catch (JSONException e) {
 					e.printStackTrace();
 				}			
			}
		});
	}
	
	// # 통화 데이터 잔량과 통화 금액 정보 제공 >
	// KT일때
	private void balance_info_kt(String seqNo){
		
		// url선언
		String url ="https://www.operator.example/mobile/getBalanceData.jsp";
		
		Map<String, Object> params = new HashMap<String, Object>();
		
		// 전화번호 정보 가져와서 params에 저장
		String telno = EZShare.getValue(getActivity(), "telno");
 		String telno2 = EZShare.getValue(getActivity(), "telno2");
 		params.put("telNo", telno);
 		params.put("a", telno2);
 		// 언어정보
 		String lang = EZShare.getValue(getActivity(), "language");
 		lang = lang.toLowerCase();
 		params.put("lang", lang);
				
		_aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>(){
			
			//status 값이 콜백되는 메소드
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				System.out.println("kt-->"+json);
				
				// 통신 실패 시 json은 null; 화면을 떠난 뒤(getActivity() == null)의 응답은 버린다
				if (json == null || getActivity() == null) {
					return;
				}
				
				try {
 					// KT and SK responses share this shape: data is an array whose first object
 					// holds dataMRemain and currRemain.
 					String dataStr = json.getJSONArray("data").getJSONObject(0).getString("dataMRemain");
 					String remainStr = json.getJSONArray("data").getJSONObject(0).getString("currRemain");
 					EZShare.setValue(getActivity(), "balance", remainStr);
 					_aq.id(R.id.f_charge_balance).text(remainStr);
 					EZShare.setValue(getActivity(), "remaindata", dataStr);
 					_aq.id(R.id.f_charge_dataremain).text(dataStr);
 				} catch (JSONException e) {
 					e.printStackTrace();
 				}
			}
		});
		
	}
	
	// LG일때
	private void balance_info_lg(String seqNo){
		System.out.print("test--------------------------------------");
		// url선언
		String url ="https://www.operator.example/mobile/getBalanceData.jsp";
		
		// 전달 파라미터 선언
 		Map<String, Object> params = new HashMap<String, Object>();
 		
 		// 전화번호 정보 가져와서 params에 저장
 		String telno = EZShare.getValue(getActivity(), "telno");
 		String telno2 = EZShare.getValue(getActivity(), "telno2");
 		params.put("telNo", telno);
 		params.put("a", telno2);
 		// 언어정보
 		String lang = EZShare.getValue(getActivity(), "language");
 		lang = lang.toLowerCase();
 		params.put("lang", lang);
		
 		_aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>(){
			
 			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				System.out.println("lgsk-->"+json);
				
				// 통신 실패 시 json은 null; 화면을 떠난 뒤(getActivity() == null)의 응답은 버린다
				if (json == null || getActivity() == null) {
					return;
				}
				
				try {
 					// For LG, data is a single string holding the balance. remaindata is not
 					// updated, and the data view is cleared.
 					String remainStr = json.getString("data");
 					EZShare.setValue(getActivity(), "balance", remainStr);
 					_aq.id(R.id.f_charge_dataremain).text("");
 					_aq.id(R.id.f_charge_balance).text(remainStr);
 				} catch (JSONException e) {
 					e.printStackTrace();
 				}
			}
		});
	}
	
	/* SK일때 */
	private void balance_info_sk(String seqNo) {
		
		System.out.print("test--------------------------------------");
		// url선언
		String url ="https://www.operator.example/mobile/getBalanceData.jsp";
		
		// 전달 파라미터 선언
 		Map<String, Object> params = new HashMap<String, Object>();
 		
 		// 전화번호 정보 가져와서 params에 저장
 		String telno = EZShare.getValue(getActivity(), "telno");
 		String telno2 = EZShare.getValue(getActivity(), "telno2");
 		params.put("telNo", telno);
 		params.put("a", telno2);
 		// 언어정보
 		String lang = EZShare.getValue(getActivity(), "language");
 		lang = lang.toLowerCase();
 		params.put("lang", lang);
		
 		_aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				System.out.println("lgsk-->"+json);
				// 통신 실패 시 json은 null; 화면을 떠난 뒤(getActivity() == null)의 응답은 버린다
				if (json == null || getActivity() == null) {
					return;
				}
				try {
 					String dataStr = json.getJSONArray("data").getJSONObject(0).getString("dataMRemain");
 					String remainStr = json.getJSONArray("data").getJSONObject(0).getString("currRemain");
 					EZShare.setValue(getActivity(), "balance", remainStr);
 					_aq.id(R.id.f_charge_balance).text(remainStr);
 					EZShare.setValue(getActivity(), "remaindata", dataStr);
 					_aq.id(R.id.f_charge_dataremain).text(dataStr);
 				} catch (JSONException e) {
 					e.printStackTrace();
 				}

			}
		});
	}
	
	// 전화번호를 가져와서 사용자에게 보여주는 메소드
	private String cellnum_call(){
		
		// call phone num
		// 전화번호 정보 가져오기 위해서, 전화서비스관리자 객체 생성(전화서비스연결)
		TelephonyManager mTelephonyMgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		// 전화번호를 획득
		String returnValue = mTelephonyMgr.getLine1Number();
		// getLine1Number may return null or a string shorter than 3 characters; both go to the
		// no-number branch below.
		System.out.println("phoneNum -> "+ returnValue);
		
		// Stays null only when no number is found in a non-debug build.
		String phoneNumber = null;
		
		// phoneNum이 널 아니고 식별자를 담을 길이일 때
		if(returnValue != null && returnValue.length() >= 3){
			// phoneNum이 식별자를 갖고 있음
			String areaCode = returnValue.substring(0, 3);
			// 식별자가 한국전화번호 규칙 010 아닐 때
			if(!areaCode.equals("010")){
				// A number not starting with 010 is taken to have a 3-character prefix, which is
				// dropped and replaced by 0, e.g. "+821012345678" gives "01012345678".
				areaCode = returnValue.substring(3, returnValue.length());
				// 0을 붙여서 식별자 붙임
				phoneNumber = "0"+areaCode;
				System.out.println("phoneNum -> "+ returnValue);
			} else{
				phoneNumber = returnValue;
				// 010-XXXX-XXXX 형식
			}
				
			_aq.id(R.id.f_charge_cellnum).text(phoneNumber);
			
		// 전화번호가 없을 때 처리 >
		} else {
			// Debug builds substitute a fixed number instead of stopping on the dialog.
			if (Config.DEBUG == true) {
				phoneNumber = "01012345678";
				_aq.id(R.id.f_charge_cellnum).text("01012345678");
			} else {
				CustomDialog.show(getActivity().getFragmentManager(), 
						"Bye!", "서비스 이용불가 번호입니다.\n회선 가입후 이용이 가능합니다.");
			}
		}
		
		return phoneNumber;
	}//cellnum call
	
	// 언어 정보 설정 메소드 >
	private void languageSet(String lang){
		
		// Codes other than ko, en, zh, mo and in leave the layout's own texts.
		String s = lang.toLowerCase();
		Log.e("set : ", s);
		
		if(s.equals("ko")){	// 한국어
			_aq.id(R.id.charge1_et).text("휴대폰 번호");
			_aq.id(R.id.charge2_et).text("음성잔액");
			_aq.id(R.id.charge3_et).text("데이터 잔량");
			_aq.id(R.id.charge4_et).text("충전전용계좌");
			_aq.id(R.id.f_charge_fillUpBtn).text("요금 충전");
			_aq.id(R.id.f_charge_dateFillUpBtn).text("데이터상품 요금충전");
			
		}else if(s.equals("en")){ // 영어
			_aq.id(R.id.charge1_et).text("Mobile phone number");
			_aq.id(R.id.charge2_et).text("Voice balance");
			_aq.id(R.id.charge3_et).text("Remaining data");
			_aq.id(R.id.charge4_et).text("Virtual account");
			_aq.id(R.id.f_charge_fillUpBtn).text("Fee charge");
			_aq.id(R.id.f_charge_dateFillUpBtn).text("Fee charge for data products");
		
		}else if(s.equals("zh")){ // 중국어
			_aq.id(R.id.charge1_et).text("手机号码");
			_aq.id(R.id.charge2_et).text("语音余额");
			_aq.id(R.id.charge3_et).text("剩余流量");
			_aq.id(R.id.charge4_et).text("虚拟账户");
			_aq.id(R.id.f_charge_fillUpBtn).text("充值");
			_aq.id(R.id.f_charge_dateFillUpBtn).text("流量套餐费用充值");
			
		}else if(s.equals("mo")){ // 몽골어
			_aq.id(R.id.charge1_et).text("Гар утасны дугаар");
			_aq.id(R.id.charge2_et).text("Яриан үлдэгдэл");
			_aq.id(R.id.charge3_et).text("Дата үлдэгдэл");
			_aq.id(R.id.charge4_et).text("Дансны дугаар");
			_aq.id(R.id.f_charge_fillUpBtn).text("Төлбөрөө цэнэглэх");
			_aq.id(R.id.f_charge_dateFillUpBtn).text("Дата багцын төлбөр цэнэглэх");
			
		}else if(s.equals("in")){ // 인도네시아어
			_aq.id(R.id.charge1_et).text("Nomor HP");
			_aq.id(R.id.charge2_et).text("Saldo suara");
			_aq.id(R.id.charge3_et).text("Sisa Data");
			_aq.id(R.id.charge4_et).text("Akun virtual");
			_aq.id(R.id.f_charge_fillUpBtn).text("Tarif yang dikenakan");
			_aq.id(R.id.f_charge_dateFillUpBtn).text("Tarif dikenakan produk data");
		}
		
	}
}
