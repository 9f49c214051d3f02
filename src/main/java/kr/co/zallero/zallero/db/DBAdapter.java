/*
 * Wraps the CALL_HISTORY table's read, insert and delete statements over the shared DBConnector
 * singleton, turning database failures into null or false results instead of exceptions.
 */
package kr.co.zallero.zallero.db;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.zallero.zallero.util.LogUtil;

public class DBAdapter {
	public static final String TAG = DBAdapter.class.getSimpleName();

    /**
     * Rows come newest first by IDX. An empty table and a failed query both return null, so
     * callers must check for null rather than for an empty list.
     */
    public static ArrayList<HashMap<String, Object>> getCallHistory() {
        StringBuilder query = new StringBuilder();
        query.append("\nSELECT * FROM CALL_HISTORY ORDER BY IDX DESC;");
        LogUtil.d(TAG, "query->" + query);
        ArrayList<HashMap<String, Object>> list = DBConnector.getInstance().getResults(query.toString());

        if (list == null || list.size() <= 0) {
            list = null;
        }

        return list;
    }

    public static boolean addCall(String date, String phone){
        StringBuilder query = new StringBuilder();
        // CREATED_DATE is filled by SQLite from the device's local time as text in the form
        // YYYY-MM-DD HH:MM:SS. That is 19 characters, which fits the column's VARCHAR(20).
        query.append("\nINSERT INTO CALL_HISTORY (CREATED_DATE, NUMBER)")
                .append("\n               VALUES ( datetime('now','localtime'), ?);");
        LogUtil.d(TAG, "add call with query->" + query);
        // 번호는 바인딩 인자로 전달
        try {
            DBConnector.getInstance().execSQL(query.toString(), new Object[] { phone });
        } catch (Exception e) { LogUtil.d(TAG, query.toString()); e.printStackTrace(); return false; }
        return true;

    }

    /**
     * idx arrives as text. The IDX column's integer affinity converts a numeric string such as "5"
     * before comparing, so it matches row 5.
     */
    public static boolean removeCall(String idx){
        StringBuilder query = new StringBuilder();
        query.append("\n DELETE FROM CALL_HISTORY WHERE IDX = ?;");
        LogUtil.d(TAG, "remove call with query->" + query);
        try {
            DBConnector.getInstance().execSQL(query.toString(), new Object[] { idx });
        } catch (Exception e) { LogUtil.d(TAG, query.toString()); e.printStackTrace(); return false; }
        return true;
    }

    public static boolean removeAll(){
        boolean isTrue = true;
        StringBuilder query = new StringBuilder();
        query.append("\n DELETE FROM CALL_HISTORY;");
        LogUtil.d(TAG, "query->" + query);
        if(!DBConnector.getInstance().execWritable(query.toString())){
            isTrue = false;
        }
        return isTrue;
    }

}
