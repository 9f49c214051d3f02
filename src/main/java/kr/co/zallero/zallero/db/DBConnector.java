/*
 * Owns the app's single SQLite database file and provides raw statements, transactions and
 * cursor-to-map conversion for the rest of the package. getInstance lazily creates and opens the
 * one instance, and tables exist only after initializeDatabase has run. The read helpers turn each
 * cursor row into a HashMap keyed by column name, using getType to choose how each cell is read.
 * Transactions must pair beginTran with either commit or rollback. queryMaker separately
 * translates a JSON description of inserts, updates and deletes into SQL text without running it.
 */
package kr.co.zallero.zallero.db;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kr.co.zallero.zallero.Config;
import kr.co.zallero.zallero.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBConnector {
    /**
     * Type codes that getType returns for a cell in the cursor's current row; -1 means none of the
     * window checks matched.
     */
    protected static final int FIELD_TYPE_NULL = 0;
    protected static final int FIELD_TYPE_INTEGER = 1;
    protected static final int FIELD_TYPE_FLOAT = 2;
    protected static final int FIELD_TYPE_STRING = 3;
    protected static final int FIELD_TYPE_BLOB = 4;
	
	private static final String TAG = DBConnector.class.getSimpleName();
    private static DBConnector _instance;

    /**
     * Public static flag that beginTran sets and commit or rollback clears; it only records state,
     * and nothing in this class reads it.
     */
    public static boolean _bTransaction = false;

    /**
     * Assigned by open(). The instance that getInstance returns has already been opened, unless
     * close() has been called since.
     */
    private SQLiteDatabase _db;

    private DBConnector(){
        super();
    }

    /**
     * DB 싱글톤 함수.
     */
    public static synchronized DBConnector getInstance() {
        if ( _instance == null ) {
            _instance = new DBConnector();
            _instance.open();
        }

        return _instance;
    }

    /**
     * Joins getPath with the fixed file name, giving for example
     * /data/data/kr.co.zallero.zallero/zallero.sqlite in release builds.
     */
    public static File getDBPath(){
        String DB_PATH = getPath();
        File dbFile = new File(DB_PATH + "/zallero.sqlite");
        return dbFile;
    }

    /**
     * DB 열기.
     */
    public void open() {
    	File file = getDBPath();
        try { 
	        // The parent directory is created first because openOrCreateDatabase creates the file
	        // but not missing folders. A failed mkdirs is only logged, and opening continues
	        // anyway.
	        if (!file.getParentFile().exists()) {
        		if (file.getParentFile().mkdirs()) { 
        			LogUtil.d(TAG, "디렉토리 생성");
        		} else 
        			LogUtil.d(TAG, "디렉토리 생성 실패");
	        }
        } catch (Exception e) { e.printStackTrace(); }

        _db = SQLiteDatabase.openOrCreateDatabase(file, null);
    }

    /**
     * Runs each statement from Schema.build separately and swallows each failure, so one bad
     * statement does not stop the rest. getInstance does not call this method, so it must run
     * before any table is used.
     */
    public void initializeDatabase() {
    	Schema sc = new Schema();
        for (StringBuilder sb : sc.build()) {
        	try {
        		_db.execSQL(sb.toString());// 테이블 생성
        	} catch (Exception e) { e.printStackTrace(); }
        }
    }
    
    /**
     * 트랜잭션 시작.
     */
    public void beginTran() {
        // Until commit or rollback ends it, statements run on this connection join the same
        // transaction.
        _bTransaction = true;
        _db.beginTransaction();
    }

    /**
     * 커밋.
     */
    public void commit() {
        // Marking success before endTransaction is what makes the changes last; calling
        // endTransaction alone, as rollback does, discards them.
        _db.setTransactionSuccessful();
        _db.endTransaction();
        _bTransaction = false;
    }

    /**
     * 롤백.
     */
    public void rollback() {
        _db.endTransaction();
        _bTransaction = false;
    }

    /**
     * Failures are logged and reported as false. The two-argument overload differs: it lets the
     * exception reach the caller.
     */
    public boolean execSQL(String sql){
    	try {
    		_db.execSQL(sql);
    	} catch (Exception e) { LogUtil.d(TAG, sql); e.printStackTrace(); return false;  }
        return true;
    }
    
    /**
     * Arguments are bound to the ? placeholders, so values need no quoting; DBAdapter catches
     * whatever this throws.
     */
    public void execSQL(String sql, Object[] selectionArgs) {
        _db.execSQL(sql, selectionArgs);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return _db.rawQuery(sql, selectionArgs);
    }

    public Cursor rawQuery(String sql) {
        return _db.rawQuery(sql, null);
    }

    /**
     * Goes through the singleton rather than this, which is the same object once getInstance has
     * run; any failure ends up as false.
     */
    public boolean execWritable(String query){
        DBConnector con = DBConnector.getInstance();
        try {
        	if (!con.execSQL(query)) return false;
        } catch (Exception e) { LogUtil.d(TAG, query); e.printStackTrace(); return false;}
        return true;
    }

    /**
     * The context argument is not used, so the result is the same as the one-argument form.
     */
    public ArrayList<HashMap<String, String>> getStringResults(Context context, String query) {
        return getStringResults(query);
    }

    /**
     * Reads the cell type from the cursor's CursorWindow at the current position. The cursor must
     * therefore be an SQLiteCursor positioned on a row; any other cursor class fails the cast.
     */
    static int getType(Cursor c, int col) throws Exception {
    	SQLiteCursor sql = (SQLiteCursor)c;
    	CursorWindow wind = sql.getWindow();
    	int pos = c.getPosition();
    	int type = -1;
    	if (wind.isNull(pos, col))         type = FIELD_TYPE_NULL;
    	else if (wind.isLong(pos, col))    type = FIELD_TYPE_INTEGER;
    	else if (wind.isFloat(pos, col))   type = FIELD_TYPE_FLOAT;
    	else if (wind.isString(pos, col))  type = FIELD_TYPE_STRING;
    	else if (wind.isBlob(pos, col))    type = FIELD_TYPE_BLOB;
    	return type;
    }
    
    /**
     * Returns every value as text, with SQL NULL as "". No matching rows gives an empty list,
     * while a failed query or read gives null, so null signals an error rather than an absence of
     * rows.
     */
    public ArrayList<HashMap<String, String>> getStringResults(String query) {
        ArrayList<HashMap<String, String>> newArrayList = new ArrayList<HashMap<String, String>>();

        DBConnector con = DBConnector.getInstance();
        Cursor c = null;
        try {
            c = con.rawQuery(query);
            String[] names = c.getColumnNames();
            if (c.moveToFirst()) {
                do {
                    HashMap<String, String> map = new HashMap<String, String>();
                    for ( int i = 0; i < names.length; i++ ) {
                    	try {
                    		// Non-null cells of any type are read with getString, so 3 comes back
                    		// as "3". A -1 type code also falls through to the default branch.
                    		switch(DBConnector.getType(c, i)) {
	                    		case FIELD_TYPE_NULL :
	                    			map.put(names[i], "");
	                    			break;
	                    		default :
	                                map.put(names[i], c.getString(c.getColumnIndex(names[i])));
	                                break;
                    		}
                    	} catch (NoSuchMethodError nsm) {
                    		String tmp = c.getString(c.getColumnIndex(names[i]));
                            map.put(names[i], tmp==null?"":tmp);
                    	}
                    }

                    newArrayList.add(map);
                } while (c.moveToNext());
            }
        } catch(Exception e) {
            e.printStackTrace();
            newArrayList = null;
        } finally {
        	// When rawQuery itself threw, c is still null, and the exception from calling close on
        	// it is swallowed here.
        	try { c.close(); } catch(Exception e) {}
        }
        
        return newArrayList;
    }

    
    /**
     * 개별 쿼리를 날려 DB에서 응답을 받아 데이타 처리.
     * 하위에서 사용할 데이타로 정보를 수정.
     *
     * @param query
     * @return 성공일 경우 ArrayList<HashMap<String, Object>> Instance, 실패일 경우 null 반환.
     */
    public ArrayList<HashMap<String, Object>> getResults(String query) {
        // Unlike getStringResults, integers come back as Long and reals as Float, so callers
        // must cast per column. NULL is still "".
        ArrayList<HashMap<String, Object>> newArrayList = new ArrayList<HashMap<String, Object>>();

        DBConnector con = DBConnector.getInstance();
        Cursor c = null;
        try {
        	c = con.rawQuery(query, null);
            String[] names = c.getColumnNames();
            // A cursor with no rows fails moveToFirst, which leaves the list empty but not null.
            if (c != null && c.moveToFirst()) {
                do {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    for ( int i = 0; i < names.length; i++ ) {
                    	try {
                    		// Example: an INTEGER 7 is stored as Long 7, a REAL 1.5 as Float 1.5,
                    		// and TEXT "a" as "a".
                    		switch(DBConnector.getType(c, i)) {
	                    		case FIELD_TYPE_NULL :
	                    			map.put(names[i], "");
	                    			break;
	                    		case FIELD_TYPE_FLOAT :
	                    			map.put(names[i], c.getFloat(c.getColumnIndex(names[i])));
	                                break;
	                    		case FIELD_TYPE_INTEGER :
	                    			map.put(names[i], c.getLong(c.getColumnIndex(names[i])));
	                                break;
	                    		default :
	                                map.put(names[i], c.getString(c.getColumnIndex(names[i])));
	                                break;
                    		}
                    	} catch (NoSuchMethodError nsm) {
                            map.put(names[i], c.getString(c.getColumnIndex(names[i])));
                    	}
                    }

                    newArrayList.add(map);
                } while (c.moveToNext());
            }
        } catch(Exception e) {
            e.printStackTrace();
            newArrayList = null;
        } finally {
        	if (c != null) try { c.close(); } catch(Exception e) {}        	
        }
        return newArrayList;
    }

    /**
     * The context argument is not used, so this returns the same as getResults(query).
     */
    public ArrayList<HashMap<String, Object>> getResults(Context context, String query) {
        return getResults(query);
    }
    
    /**
     * JSONObject를 분석하여 CRUD용 쿼리를 생성.
     *
     * @param jSONObject JSONObject
     * @return 생성된 쿼리 목록.
     * @throws Exception
     */
    public ArrayList<String> queryMaker(JSONObject jSONObject) throws Exception {

        // The input maps each table name to {ROWS, DATAS}, and each DATAS entry holds a CRUD_TYPE
        // of C, U or D plus PKS and COLUMNS objects. For example,
        // {"T":{"ROWS":1,"DATAS":[{"CRUD_TYPE":"U","PKS":{"ID":5},"COLUMNS":{"NAME":"a"}}]}}
        // yields UPDATE "T" SET "NAME" = 'a' WHERE "ID" = 5. Statements are returned in
        // table-then-row order and are not executed.
        ArrayList<String> queryList = new ArrayList<String>();
        // 테이블별 키 명을 가져옴.
        Iterator<String> itTableName = jSONObject.keys();
        // One builder is reused for every row: it is cleared at the start of each row and copied
        // into the list with toString at the end.
        StringBuilder result = new StringBuilder();

        // 테이블별...
        while (itTableName.hasNext()) {
            String keyTableName = itTableName.next();
            JSONObject jSONTable;
            // Any exception within a table, such as a missing key or a value that cannot be read,
            // abandons that table's remaining rows. Statements already added, and those for other
            // tables, are kept.
            try {
                jSONTable = jSONObject.getJSONObject(keyTableName);

                JSONArray data = jSONTable.getJSONArray("DATAS");

                // ROWS는 해당 데이타 개수.
                int rows = getIntFromJSONObject(jSONTable, "ROWS");
    
                // TABLE에 대한 Data가 1개 이상일 수 있으므로 LOOP...
                for (int i = 0; i < rows; i++) {
                    JSONObject qData = data.getJSONObject(i);
                    String crudType = getStringFromJSONObject(qData, "CRUD_TYPE");
                    JSONObject pk = qData.getJSONObject("PKS");
                    JSONObject colData = qData.getJSONObject("COLUMNS");
    
                    // Each iterator is consumed once. INSERT uses itPK for its column list, while
                    // UPDATE and DELETE leave it for the WHERE clause.
                    Iterator<String> itPK = pk.keys();
                    Iterator<String> itColumn = colData.keys();
                    
                    result.delete(0, result.length());
                    // ---------------------------------------------------------
                    // INSERT
                    if (crudType.equals("C")) {
                        StringBuilder values = new StringBuilder ();
                        // Shared by the key loop and the column loop, so the comma is placed
                        // correctly whether the first name comes from PKS or from COLUMNS. If both
                        // are empty, the row is rejected below.
                        boolean bStartedComma = false;
                        result.append("\nINSERT INTO ").append(quoteIdentifier(keyTableName)).append(" (");
    
                        while (itPK.hasNext()) {
                            if (bStartedComma) {
                                result.append(", ");
                                values.append(", ");
                            } else {
                                bStartedComma = true;
                            }
    
                            String key = itPK.next();
                            result.append(quoteIdentifier(key));
                            Object v = getObjectFromJSONObject(pk, key);
                            // Strings are quoted and escaped, so O'Neil becomes 'O''Neil'; any
                            // other type goes through toSqlLiteral.
                            if (v.getClass().equals(String.class)){
                                values.append(DatabaseUtils.sqlEscapeString((String) v));
                            } else {
                                values.append(toSqlLiteral(v));
                            }
                        }
    
                        while (itColumn.hasNext()) {
                            if (bStartedComma) {
                                result.append(", ");
                                values.append(", ");
                            } else {
                                bStartedComma = true;
                            }
    
                            String key = itColumn.next();
                            result.append(quoteIdentifier(key));
                            Object v = getObjectFromJSONObject(colData, key);
                            if (v.getClass().equals(String.class)){
                                values.append(DatabaseUtils.sqlEscapeString((String) v));
                            } else {
                                values.append(toSqlLiteral(v));
                            }
                        }
                        if (!bStartedComma) {
                            throw new Exception("It has no columns.");
                        }
                        // Example: PKS {"ID":5} and COLUMNS {"NAME":"a"} give INSERT INTO "T"
                        // ("ID", "NAME") values (5, 'a'), with keys in JSONObject iteration order.
                        result.append(") \n      values (").append(values).append(")");
                    }
                    // UPDATE
                    else if (crudType.equals("U")) {
                        boolean bStartedComma = false;
                        result.append("\nUPDATE ").append(quoteIdentifier(keyTableName)).append("\n   SET ");
                        
                        // Only COLUMNS keys are assigned here; primary keys appear only in the
                        // WHERE clause built below.
                        while (itColumn.hasNext()) {
                            if (bStartedComma) {
                                result.append("\n     , ");
                            } else {
                                bStartedComma = true;
                            }
    
                            String key = itColumn.next();
                            result.append(quoteIdentifier(key)).append(" = ");
                            Object v = getObjectFromJSONObject(colData, key);
                            if (v.getClass().equals(String.class)){
                                result.append(DatabaseUtils.sqlEscapeString((String) v));
                            } else {
                                result.append(toSqlLiteral(v));
                            }
                        }
                    }
                    // DELETE
                    else if (crudType.equals("D")) {
                        result.append("\nDELETE FROM ").append(quoteIdentifier(keyTableName));
                    }

                    // PK Defining (INSERT 제외)
                    if (!crudType.equals("C")) {
                        result.append("\n WHERE ");
                        boolean bPkWhere = false;
                        while (itPK.hasNext()) {
                            if (bPkWhere) {
                                result.append("\n   AND ");
                            } else {
                                bPkWhere = true;
                            }
        
                            String key = itPK.next();
                            result.append(quoteIdentifier(key)).append(" = ");
                            Object v = getObjectFromJSONObject(pk, key);
                            if (v.getClass().equals(String.class)){
                                result.append(DatabaseUtils.sqlEscapeString((String) v));
                            } else {
                                result.append(toSqlLiteral(v));
                            }
                        }
                    }
                    
                    queryList.add(result.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return queryList;
    }

    /**
     * Wraps a name in double quotes and doubles any quote inside it, so a"b becomes "a""b", and
     * reserved words such as ORDER can serve as names.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Numbers, booleans and JSONObject.NULL are written unquoted, giving 5, true or null. Any
     * other object, such as a nested JSONObject, is escaped as a quoted string of its text.
     */
    private static String toSqlLiteral(Object v) {
        if (v instanceof Number || v instanceof Boolean || v == JSONObject.NULL) {
            return String.valueOf(v);
        }
        return DatabaseUtils.sqlEscapeString(String.valueOf(v));
    }

    /**
     * False when open() never assigned the handle, or when the database has since been closed.
     */
    public boolean isOpen() {
        return _db == null ? false : _db.isOpen();
    }

    public void close() {
        if (isOpen()) {
            _db.close();
        }
    }
    
    /**
     * 데이터베이스 경로 반환.
     */
    public static String getPath() {
    	// In debug builds the file sits on external storage when it is mounted, and otherwise
    	// under the relative name "unmounted". Release builds use the app's fixed data directory.
    	return Config.DEBUG ? (Environment.getExternalStorageState().equals("mounted") ?
    		Environment.getExternalStorageDirectory().getAbsolutePath() : "unmounted" ) : "/data/data/kr.co.zallero.zallero";
    }


    /**
     * null 체크 및 int형 변환.
     * @param value
     * @return value가 null이면 default값, int 값이면 그대로 반환, float일 경우  float 값을 int형으로 변환해서 반환.
     */
    public static int getInt(String value) {
        // Examples: null or "" give 0, "12" gives 12, "3.7" parses as a float and truncates to 3,
        // and "abc" logs the error and gives 0.
        int n_return = 0;

        if (value == null || value.length() == 0) return n_return;

        try {
            if (value.indexOf(".") == -1) {
                n_return = Integer.parseInt(value);
            } else {
                n_return = (int)(Float.parseFloat(value));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return n_return;
    }

    /**
     * Returns null when the key is missing or the lookup fails, so callers must check before
     * calling methods on the result.
     */
    public static Object getObjectFromJSONObject(JSONObject jSONObject, String key) {
        Object value = null;

        try {
            value = jSONObject.get(key);
        } catch (Exception e) {
            e.printStackTrace();
            value = null;
        }

        return value;
    }

    /**
     * JSONObject().getString을 이용할경우 값이 null일 경우와 값이 없을경우 예외처리루틴이 필요함.
     *
     * @param jSONObject
     * @param key
     * @return value
     */
    public static String getStringFromJSONObject(JSONObject jSONObject, String key) {
        // A missing key or a null object gives "" instead of an exception.
        String value = "";

        try {
            value = jSONObject == null ? "" : jSONObject.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }

        return value;
    }

    public static int getIntFromJSONObject(JSONObject jSONObject, String key) {
        int value = 0;

        try {
            // When getInt throws, the value is read again as text through getInt(String), so a
            // missing key or text such as "abc" becomes 0.
            value = jSONObject == null ? 0 : jSONObject.getInt(key);
        } catch(JSONException e)  {
            value = getInt(getStringFromJSONObject(jSONObject, key));
        }

        return value;
    }
}
