/*
 * Shows the user's charge history for a date range. Phone numbers and language are read from
 * EZShare and posted with a start and end date (yyyyMMdd) through AQuery to a JSON endpoint. Each
 * element of the response's "data" array becomes one ListView row through a SimpleAdapter. The
 * range reaches back targetDay_chg days from now: the action-bar button opens SearchDateDialog,
 * whose choice sets that count and whose dismissal fetches again. languageSet writes the column
 * header labels for five language codes, and _aq must exist (onCreate) before it or chargeHistory
 * runs.
 */
package kr.co.zallero.zallero.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kr.co.zallero.zallero.R;
import kr.co.zallero.zallero.dialog.SearchDateDialog;
import kr.co.zallero.zallero.ez.EZShare;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeHistoryFragment extends Fragment {

	/**
	 * Built on the activity, so the _aq.id lookups in languageSet resolve ids against the
	 * activity's view tree, not only this fragment's layout.
	 */
	protected AQuery _aq;
	ListView chgList;
	
	private ArrayList<HashMap<String, String>> _list = new ArrayList<HashMap<String, String>>();
	private JSONArray jArrayData = new JSONArray();
		
	/**
	 * Days back from the current time for startDate; starts at 30 and is changed by the dialog or
	 * getList.
	 */
	public long targetDay_chg = 30;
	 
    /**
     * Backs the current adapter; each parsed response replaces it.
     */
    List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
 
	/**
	 * param is not used and the arguments bundle stays empty.
	 */
	public static ChargeHistoryFragment newInstance(String param) {

		ChargeHistoryFragment fragment = new ChargeHistoryFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public ChargeHistoryFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_aq = new AQuery(getActivity());		
		String seqNo = EZShare.getValue(getActivity(), "number");
		
		// The fetch starts before the view exists; the ListView is only looked up later, when the
		// response arrives.
		chargeHistory(seqNo);
		
		String newGetLang = EZShare.getValue(getActivity(), "language");

		languageSet(newGetLang);
		
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_charge_history, container, false);
		
		System.out.println("charge");
		String newGetLang = EZShare.getValue(getActivity(), "language");

		languageSet(newGetLang);
		
		setHasOptionsMenu(true);
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		
		String newGetLang = EZShare.getValue(getActivity(), "language");

		languageSet(newGetLang);
		
		// Makes onPrepareOptionsMenu run again, which rebinds the action-bar button listener.
		getActivity().invalidateOptionsMenu();	
	
		String seqNo = EZShare.getValue(getActivity(), "number");
		
		chargeHistory(seqNo);
		
		
		System.out.println("ChargeHistory_fragment");
		super.onResume();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		System.out.println("CreateOption - ChargeHistory_fragment");

		// The button belongs to the activity's layout, so each menu preparation replaces its
		// listener with one that targets this fragment.
		getActivity().findViewById(R.id.v_actionbar_rightBtn)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						SearchDateDialog.show(getActivity().getFragmentManager(), "charge",
								new SearchDateDialog.SearchDateDialogListener() {

									@Override
									public void onClickListener(int position) {

										System.out.println("ch"+position);

										// Positions 1→1, 2→3, 3→7 and 4→30 days; any other
										// position leaves 1. Example: choosing position 3 sets
										// targetDay_chg to 7.
										long days = 1;

										if (position == 1) {
											days = 1;																					
										}

										else if (position == 2) {
											days = 3;																					
										}

										else if (position == 3) {
											days = 7;										
										}

										else if (position == 4) {
											days = 30;								
										}

										// Only stores the count; the new fetch happens in
										// onDismiss.
										targetDay_chg = days;
										
									}

									@Override
									public void onDismiss() {

										String seqNo = EZShare.getValue(getActivity(),
												"number");

										chargeHistory(seqNo);
										
									}
								});

					}
				});

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu,inflater);

	}
	
	/**
	 * Sets the range and starts a fetch, returning true without waiting for the response.
	 */
	public Boolean getList(long days) {

		targetDay_chg = days;

		String seqNo = EZShare.getValue(getActivity(), "number");

		chargeHistory(seqNo);

		return true;

	}	
		
	/**
	 * 데이터 format 변환 yyyyMMdd
	 * */
	public static String getDateString(Calendar cal) {
		
		Locale currentLocale = new Locale("KOREAN", "KOREA");
		String pattern = "yyyyMMdd";

		SimpleDateFormat formatter = new SimpleDateFormat(pattern, currentLocale);
		return formatter.format(cal.getTime());
	}
		
	/**
	 * The cal argument is not read: the result is the current time minus targetDay_chg whole days.
	 * Example: with 7 and now on the 15th of a month, it formats the 8th.
	 */
	public String getTargetDay(Calendar cal) {
		
		GregorianCalendar gc = new GregorianCalendar();
		// The long literal keeps the product in long arithmetic, so 30 days gives 2,592,000,000 ms
		// without int overflow.
		long tday = 86400000L * targetDay_chg;
		long miliTime = gc.getTimeInMillis() - tday;
			
		Locale currentLocale = new Locale("KOREAN", "KOREA");
		String pattern = "yyyyMMdd";

		SimpleDateFormat formatter = new SimpleDateFormat(pattern, currentLocale);
		return formatter.format(miliTime);
	}	
	

	private void chargeHistory(String sessionId) {

		Map<String, Object> params = new HashMap<String, Object>();		
		
		// These reads are redone on every call, so a changed number or language takes effect on
		// the next fetch.
		String telno = EZShare.getValue(getActivity(), "telno");
		String telno2 = EZShare.getValue(getActivity(), "telno2");
		
		
		
		params.put("telNo", telno);
		params.put("a", telno2);
		String lang = EZShare.getValue(getActivity(), "language");		
		
		// Needs a stored language, since toLowerCase on a null value throws.
		lang = lang.toLowerCase();
		
		params.put("lang", lang);
		
		System.out.println("C" + getDateString(Calendar.getInstance()));
		System.out.println("C" + getTargetDay(Calendar.getInstance()));
		
		// startDate lies targetDay_chg days before endDate, both from separate reads of the
		// current time.
		params.put("startDate",getTargetDay(Calendar.getInstance()));
		params.put("endDate", getDateString(Calendar.getInstance()));
		
		_aq.ajax("https://www.telecom.example/mobile/chargeList.jsp", params,
				JSONObject.class, new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {

						// no response body (e.g. network failure), or the fragment has left its activity
						if (json == null || getActivity() == null) {
							return;
						}

						try {

							// A new list for each response, because this callback runs after
							// onCreate, onResume and each dialog dismissal; rows don't pile up, and
							// the list on screen keeps its rows if this response fails to parse.
							rows = new ArrayList<Map<String, String>>();
							// Throws JSONException if "data" is missing; the catch below then
							// leaves the previous adapter on screen.
							jArrayData = json.getJSONArray("data");
							
							System.out.println("status ->" + json);

							int j = jArrayData.length();

							for (int i = 0; i < j; i++) {
								
								
								
								// A missing key in any element throws and drops the whole
								// response, not just that row. The server's Korean keys are
								// renamed to the English keys used in the adapter's from array.
								String price=jArrayData.getJSONObject(i).getString("충전금액");
								String method=jArrayData.getJSONObject(i).getString("충전방식");
								String date=jArrayData.getJSONObject(i).getString("충전일");
								String flag=jArrayData.getJSONObject(i).getString("상품구분");

								
								
								Map<String, String> row = new HashMap<String, String>();

								row.put("price", price);								
								row.put("method", method);
								row.put("date", date);
								row.put("flag", flag);
								
								
								rows.add(row);

							}

							// The from and to arrays pair by index: price→priceTv,
							// method→methodTv, date→dateTv, flag→flagTv.
							ListAdapter adapter = new SimpleAdapter(
									getActivity(),
									rows,
									R.layout.row_charge_history,
									new String[] {"price", "method", "date", "flag"},
									new int[] { R.id.r_charge_history_priceTv,R.id.r_charge_history_methodTv ,R.id.r_charge_history_dateTv ,R.id.r_charge_history_flagTv});
							
							// Looked up through the activity on each response, after the null
							// check above confirmed the fragment is still attached.
							chgList = (ListView) getActivity()
									.findViewById(R.id.f_charge_history_listView);
							chgList.setAdapter(adapter);	
							
							
							

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}
	
	private void languageSet(String lang) {

		// Lowercasing lets "KO" match "ko"; a code outside the five branches leaves the headers as
		// they are.
		String s = lang.toLowerCase();
		Log.e("set : ", s);

		if (s.equals("ko")) {

			_aq.id(R.id.chargedate).text(
					"충전일");
			_aq.id(R.id.chargeamount).text(
					"충전금액");
			_aq.id(R.id.chargetype).text(
					"상품구분");
			_aq.id(R.id.chargemethod).text(
					"충전방식");					
		}

		else if (s.equals("en")) {

			_aq.id(R.id.chargedate).text("Date of charging");
			_aq.id(R.id.chargeamount).text("Amount charged");
			_aq.id(R.id.chargetype).text(
					"Division of products");
			_aq.id(R.id.chargemethod).text(
					"Charging method");		

		}

		else if (s.equals("zh")) {

			_aq.id(R.id.chargedate).text("充值日");
			_aq.id(R.id.chargeamount).text(
					"充值金额");
			_aq.id(R.id.chargetype).text(
					"产品区分");
			_aq.id(R.id.chargemethod).text(
					"充值方式");		

		}

		else if (s.equals("mo")) {

			_aq.id(R.id.chargedate).text("Цэнэглэсэн өдөр");
			_aq.id(R.id.chargeamount).text(
					"Цэнэглэсэн дүн");
			_aq.id(R.id.chargetype).text(
					"Багцын ангилал");
			_aq.id(R.id.chargemethod).text(
					"Цэнэглэсэн хэлбэр");	


		}

		else if (s.equals("in")) {

			_aq.id(R.id.chargedate).text(
					"Tgl pengisian");
			_aq.id(R.id.chargeamount).text(
					"Jumlah pengisian");
			_aq.id(R.id.chargetype).text(
					"Kategori produk");
			_aq.id(R.id.chargemethod).text(
					"Metode pengisian");	

		}

	}


}
