/*
 * Static helpers that build and show alert dialogs on a given Context. The shorter show overloads
 * fill in a default title and confirm text, then hand off to the two-button builder, and all show
 * variants make the dialog non-cancelable. showQuit and showAbsQuit add a confirm listener that
 * casts the context to EZActivity and finishes it, so they need an EZActivity as their context.
 */
package kr.co.zallero.zallero.ez;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class EZDialog {

	// 다이얼로그
	// 제목 : 알림
	public static void show(Context ctx, String msg) {
		// Delegates with the default title, so show(ctx, msg) ends up as a one-button dialog whose
		// confirm button dismisses it.
		show(ctx, "알림", msg);
	}

	// 사용자가 다이얼로그 제목을 설정
	public static void show(Context ctx, String title, String msg) {

		// 버튼을 클릭시 동작을 정의할수있는
		// 리스너 객체 생성
		DialogInterface.OnClickListener positive = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		// Null negative text and listener leave the dialog with only the confirm button.
		show(ctx, title, msg, "확인", positive, null, null);
	}

	public static void show(Context ctx, String title, String msg,
			String positiveStr, DialogInterface.OnClickListener positiveListener) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		// The back key and outside touches won't close it, so the user must press a button.
		dialog.setCancelable(false);
		dialog.setPositiveButton(positiveStr, positiveListener);
		AlertDialog alertDialog = dialog.create();
		alertDialog.show();
	}

	public static void show(Context ctx, String title, String msg,
			String positiveStr, DialogInterface.OnClickListener positiveListener, String negativeStr,
			DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setCancelable(false);
		dialog.setPositiveButton(positiveStr, positiveListener);
		dialog.setNegativeButton(negativeStr, negativeListener);
		AlertDialog alertDialog = dialog.create();
		alertDialog.show();
	}
	
	   public static void showChooseDialog(Context mContext, String msgTitle, String[] items, DialogInterface.OnClickListener listener){
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			// Picking an item calls listener with which set to that item's index; unlike the show
			// variants, this dialog stays cancelable.
			builder.setTitle(msgTitle).setItems(items, listener).setNegativeButton("취소", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					dialog.dismiss();
				}
			});
			
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	   
	   public static void showQuit(final Context context){
			DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Throws ClassCastException on click if the context is not an EZActivity.
					EZActivity a = (EZActivity) context;
					a.finish();
				}
			};
			
			DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
			
			EZDialog.show(context, "알림", "어플리케이션을 종료하시겠습니까?",
					"확인",positiveButtonListener, "취소", negativeButtonListener);
		}
	   
	   public static void showAbsQuit(final Context context){
			DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					EZActivity a = (EZActivity) context;
					a.finish();
				}
			};
			
			DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
			
			// Uses the one-button overload, so confirming, which finishes the activity, is the
			// only choice.
			EZDialog.show(context, "알림", "회선 인증 가능한 기기가 아닙니다.\n확인버튼을 누르시면 종료됩니다.",
					"확인",positiveButtonListener);
		}
}
