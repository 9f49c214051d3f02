/*
 * Shows the stored call history as a full-screen, title-less list over a transparent background.
 * onCreateDialog titles the dialog from the saved language code and loads the rows from
 * DBAdapter.getCallHistory. It hands that same list object to CallHistoryAdapter, so a row the
 * adapter deletes also leaves the list that the item-click handler indexes into. Each row offers
 * delete, text-message and call actions, all handled inside the adapter. Tapping the row itself
 * passes its number to the listener, so the listener must be set first, as show does.
 */
package kr.co.zallero.zallero.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.zallero.zallero.R;
import kr.co.zallero.zallero.db.DBAdapter;
import kr.co.zallero.zallero.ez.EZShare;
import kr.co.zallero.zallero.ez.EZToast;
import kr.co.zallero.zallero.util.IntentUtil;

/**
 * 리스트 처럼 보이는 다이얼로그
 */
public class CallHistoryDialog extends DialogFragment {

    private static final String TAG = CallHistoryDialog.class.getSimpleName();

    /**
     * Callbacks to the host; of these, only onClickNumberListener is called in this class, from
     * the row click.
     */
    public interface CallHistoryDialogListener {
        public void onClickListener(int idx);
        public void onCancelListener();
        public void onClickNumberListener(String number);
    }
    
    protected AQuery _aq;
    private CallHistoryDialogListener _listener;
    /**
     * Rows from the database, each a map read by the keys NUMBER and IDX; the whole list is
     * replaced in onCreateDialog.
     */
    private ArrayList<HashMap<String, Object>> _list = new ArrayList<HashMap<String, Object>>();
    
    public void setListener(CallHistoryDialogListener listener) {
        _listener = listener;
    }
    
    /**
     * Creates the fragment, attaches the listener before showing it, and adds it with an empty
     * tag.
     */
    public static void show(FragmentManager fm, CallHistoryDialogListener listener) {
        CallHistoryDialog f = new CallHistoryDialog();
        f.setListener(listener);
        f.show(fm, "");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        dialog.setContentView(R.layout.dialog_call_history);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The saved code is lower-cased before matching, so KO and ko both pick the Korean title;
        // a code outside the five listed keeps the layout's own title text.
        String lang = EZShare.getValue(getActivity(), "language");
        lang = lang.toLowerCase();
        Log.e("set : ", lang );
        TextView titleTv = (TextView) dialog.findViewById(R.id.textView5);
        TextView nodataTv = (TextView) dialog.findViewById(R.id.textView6);

        if(lang.equals("ko")){
            titleTv.setText("통화내역");

        }else if(lang.equals("en")){
            titleTv.setText("Call history");

        }else if(lang.equals("zh")){
            titleTv.setText("通话记录");

        }else if(lang.equals("mo")){
            titleTv.setText("Ярианы дэлгэрэнгүй");

        }else if(lang.equals("in")){
            titleTv.setText("Riwayat Panggilan");

        }

        dialog.show();
        
        // A null result only shows the empty-state label here, and the adapter copes with null by
        // reporting zero rows. A non-null list hides the label even when it holds no rows, and
        // getView sets it again for each row it draws.
        _list = DBAdapter.getCallHistory();
        if(_list != null) {
        	nodataTv.setVisibility(View.INVISIBLE);
        }
        else {
        	nodataTv.setVisibility(View.VISIBLE);
        }
       
        ImageButton closeBtn = (ImageButton) dialog.findViewById(R.id.d_call_history_closeBtn);
        ListView lv = (ListView) dialog.findViewById(R.id.d_call_history_listView);
        
        closeBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        // The adapter stores a reference to this same _list, so after a deletion the positions
        // seen by the click handler below still match the rows on screen.
        lv.setAdapter(new CallHistoryAdapter(getActivity(), R.layout.row_call_history, _list));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row map without NUMBER yields the text "null" here, since String.valueOf turns
                // a null value into that string.
                String number = String.valueOf(_list.get(position).get("NUMBER"));
                _listener.onClickNumberListener(number);
            }
        });
        
        return dialog;
    }


	private void languageSet(String lang) {
		String s =lang.toLowerCase();
		Log.e("set : ", s);
		if(s.equals("ko")){
			_aq.id(R.id.textView5).text("통화내역");

		}else if(s.equals("en")){
			_aq.id(R.id.textView5).text("Call history");
		}else if(s.equals("zh")){
			_aq.id(R.id.textView5).text("通话记录");
		}else if(s.equals("mo")){
			_aq.id(R.id.textView5).text("Ярианы дэлгэрэнгүй");
		}else if(s.equals("in")){
			_aq.id(R.id.textView5).text("Riwayat Panggilan");
		}


	}
    
    /**
     * Binds each history map to a row with delete, SMS and number views. It does not use
     * ArrayAdapter's own storage; getCount and getView are overridden to work from the list passed
     * in.
     */
    public class CallHistoryAdapter extends ArrayAdapter {
        private LayoutInflater _inflater;
        private int _resId;
        private List<HashMap<String, Object>> _list;
        
        private class ViewHolder {
            public ImageButton delBtn;
            public ImageButton smsBtn;
            public TextView numberTv;
            
            public ViewHolder(View root) {
                delBtn = (ImageButton) root.findViewById(R.id.r_call_history_delBtn);
                smsBtn = (ImageButton) root.findViewById(R.id.r_call_history_smsBtn);
                numberTv = (TextView) root.findViewById(R.id.r_call_history_numberTv);
            }
        }
        
        public CallHistoryAdapter(Context ctx, int resId, List<HashMap<String, Object>> list) {
            super(ctx, resId);
            _inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            _resId = resId;
            _list = list;
        }
        
        /**
         * A null list counts as zero rows, so the ListView draws nothing and never asks getView
         * for a position.
         */
        @Override
        public int getCount() {
            int c = 0;
            if(_list != null) {
                c = _list.size();
            }
            
            return c;
        }
        
        @Override
        public View getView(final int position, View convertView, android.view.ViewGroup parent) {
            
            // The holder is rebuilt from the row view on every call, new or recycled, so each time
            // a row is shown its listeners are replaced with ones for the current position.
            ViewHolder holder;
            if(convertView == null) {
                convertView = _inflater.inflate(_resId, null);
                holder = new ViewHolder(convertView);
            } else {
                holder = new ViewHolder(convertView);
            }
            
            // Looks up the empty-state label in the enclosing dialog; getView is only asked for
            // rows that exist, so with a non-empty list this hides the label.
            final TextView nodataTv = (TextView) getDialog().findViewById(R.id.textView6);
            
            
            if(_list != null) {
                HashMap<String, Object> hm = _list.get(position);
                
                if(_list.size() > 0) {
                	nodataTv.setVisibility(View.INVISIBLE);
                }
                else {
                	nodataTv.setVisibility(View.VISIBLE);
                }
                
                // The values are captured as final strings so that the click listeners created
                // below keep the values for this row.
                final String number = String.valueOf(hm.get("NUMBER"));
                final String indexStr = String.valueOf(hm.get("IDX"));
                final String createdDate = String.valueOf(hm.get("CREATED_DATE"));
                

                // Deletes the database row by its IDX text, drops the entry at this position from
                // the shared list and redraws. Rows after it shift up one place and get new
                // listeners when they are redrawn.
                holder.delBtn.setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        DBAdapter.removeCall(indexStr);
                        _list.remove(position);
                        refreshView();
                    }
                });
                
                holder.smsBtn.setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                    	// 08086 번호는 문자 전송 불가
                    	if(number.startsWith("08086")) {
                    		EZToast.show(getActivity(), "해당 번호는 통화만 가능 합니다.");
                    	}
                    	else {
                    		// Hands the number and an empty message text to IntentUtil.smsTo.
                    		IntentUtil.smsTo(getActivity(), number, "");
                    	}
                    }
                });
                
                holder.numberTv.setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // Tapping the number text starts a call through IntentUtil, separate from
                        // the row click that notifies the listener.
                        IntentUtil.call(getActivity(), number);
                    }
                });
                
                holder.numberTv.setText(number);
            }
            else {
            	nodataTv.setVisibility(View.INVISIBLE);
            }
            
            return convertView;
        }
        
        /**
         * Only tells the ListView that the data changed, so the list must already be modified, as
         * the delete handler does first.
         */
        public void refreshView() {
            notifyDataSetChanged();
        }
        
    }
}
