/*
 * Tests DBConnector against the SQLite database under Robolectric: SQL built from change JSON,
 * number parsing, typed query results and transactions. It also tests DBAdapter's call history.
 * setUp prepares the test line, initializes the shared DBConnector instance and empties call
 * history, so every test starts with no calls stored.
 */
package kr.co.zallero.zallero.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.zallero.zallero.Device;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SQLite helpers. */
@RunWith(RobolectricTestRunner.class)
public class DBConnectorTest {
    private DBConnector db;

    @Before
    public void setUp() {
        Device.prepare(Device.LINE);
        db = DBConnector.getInstance();
        db.initializeDatabase();
        DBAdapter.removeAll();
    }

    @Test
    public void queryMakerBuildsInsertUpdateAndDeleteWithQuotedNamesAndValues() throws Exception {
        // One table named T"X with a create, an update and a delete row. CRUD_TYPE picks the
        // statement, PKS gives the key columns and COLUMNS the others.
        JSONObject change = new JSONObject("{\"T\\\"X\":{\"ROWS\":3,\"DATAS\":["
                + "{\"CRUD_TYPE\":\"C\",\"PKS\":{\"ID\":7},\"COLUMNS\":{\"NAME\":\"O'Neil\"}},"
                + "{\"CRUD_TYPE\":\"U\",\"PKS\":{\"ID\":7,\"K\":\"a\"},\"COLUMNS\":{\"NAME\":null,\"OK\":true}},"
                + "{\"CRUD_TYPE\":\"D\",\"PKS\":{\"ID\":7},\"COLUMNS\":{}}]}}");
        ArrayList<String> sql = db.queryMaker(change);
        assertEquals(3, sql.size());
        // Names go in double quotes with an inner " doubled (T"X becomes "T""X"), and strings in
        // single quotes with ' doubled (O'Neil becomes 'O''Neil'). Numbers, null and true stay
        // bare, and an insert lists the PKS columns before COLUMNS.
        assertEquals("\nINSERT INTO \"T\"\"X\" (\"ID\", \"NAME\") \n      values (7, 'O''Neil')", sql.get(0));
        // An update sets each COLUMNS entry and ANDs every PKS entry in the WHERE clause.
        assertEquals("\nUPDATE \"T\"\"X\"\n   SET \"NAME\" = null\n     , \"OK\" = true\n WHERE \"ID\" = 7\n   AND \"K\" = 'a'", sql.get(1));
        assertEquals("\nDELETE FROM \"T\"\"X\"\n WHERE \"ID\" = 7", sql.get(2));
    }

    @Test
    public void queryMakerDropsTheRestOfABrokenTableButKeepsOtherTables() throws Exception {
        // Table A has ROWS as the string "2" and a create row with no keys or columns ahead of a
        // valid delete. Table B has one valid delete.
        JSONObject change = new JSONObject("{\"A\":{\"ROWS\":\"2\",\"DATAS\":["
                + "{\"CRUD_TYPE\":\"C\",\"PKS\":{},\"COLUMNS\":{}},"
                + "{\"CRUD_TYPE\":\"D\",\"PKS\":{\"ID\":1},\"COLUMNS\":{}}]},"
                + "\"B\":{\"ROWS\":1,\"DATAS\":[{\"CRUD_TYPE\":\"D\",\"PKS\":{\"ID\":2},\"COLUMNS\":{}}]}}");
        // Three rows must give exactly one statement: the test expects A's empty create to stop
        // the rest of A, its delete included, while B still yields its delete.
        assertEquals(1, db.queryMaker(change).size());
    }

    @Test
    public void numbersFallBackToZeroOrTruncate() throws Exception {
        // A null, a non-number, or a value past the int range such as 3000000000 all become 0
        // rather than throwing or wrapping around.
        assertEquals(0, DBConnector.getInt(null));
        assertEquals(0, DBConnector.getInt("x1"));
        assertEquals(0, DBConnector.getInt("3000000000"));
        // Decimals are cut toward zero: -2.9 gives -2, and "3.7" read from JSON gives 3.
        assertEquals(-2, DBConnector.getInt("-2.9"));
        JSONObject o = new JSONObject("{\"n\":\"12\",\"f\":\"3.7\",\"s\":\"abc\"}");
        assertEquals(12, DBConnector.getIntFromJSONObject(o, "n"));
        assertEquals(3, DBConnector.getIntFromJSONObject(o, "f"));
        assertEquals(0, DBConnector.getIntFromJSONObject(o, "s"));
        assertEquals(0, DBConnector.getIntFromJSONObject(o, "missing"));
        // A missing key or a null object also gives 0.
        assertEquals(0, DBConnector.getIntFromJSONObject(null, "n"));
    }

    @Test
    public void resultsKeepColumnTypesAndTransactionsCommitOrRollBack() {
        db.execSQL("DROP TABLE IF EXISTS T");
        db.execSQL("CREATE TABLE T (I INTEGER, F REAL, S TEXT, N TEXT)");
        // The first insert is rolled back, and the count of 0 below shows it was discarded. The
        // second insert is committed.
        db.beginTran();
        db.execSQL("INSERT INTO T VALUES (1, 2.5, 'x', NULL)");
        db.rollback();
        assertEquals(0, db.getResults("SELECT * FROM T").size());
        db.beginTran();
        db.execSQL("INSERT INTO T VALUES (3000000000, 2.5, 'x', NULL)");
        db.commit();

        HashMap<String, Object> row = db.getResults("SELECT * FROM T").get(0);
        // Values keep SQLite's column types: an INTEGER past the int range comes back as Long, a
        // REAL as Float (2.5f, not a Double), and NULL as an empty string. getStringResults
        // returns the same integer as text.
        assertEquals(3000000000L, row.get("I"));
        assertEquals(2.5f, row.get("F"));
        assertEquals("x", row.get("S"));
        assertEquals("", row.get("N"));
        assertEquals("3000000000", db.getStringResults("SELECT * FROM T").get(0).get("I"));
        // A failing query gives null rather than an empty list, and bad SQL passed to execWritable
        // gives false rather than throwing.
        assertNull(db.getResults("SELECT * FROM NO_SUCH_TABLE"));
        assertEquals(false, db.execWritable("NOT SQL"));
    }

    @Test
    public void callHistoryListsNewestFirstAndRemoves() {
        // An empty history gives null, not an empty list.
        assertNull(DBAdapter.getCallHistory());
        DBAdapter.addCall("", "00512345");
        DBAdapter.addCall("", "0808608844,8613800001111#");
        ArrayList<HashMap<String, Object>> rows = DBAdapter.getCallHistory();
        assertEquals("0808608844,8613800001111#", rows.get(0).get("NUMBER"));
        assertEquals("00512345", rows.get(1).get("NUMBER"));

        // removeCall takes the row's IDX as a string. Removing the newest row leaves one.
        DBAdapter.removeCall(String.valueOf(rows.get(0).get("IDX")));
        assertEquals(1, DBAdapter.getCallHistory().size());
        DBAdapter.removeAll();
        assertNull(DBAdapter.getCallHistory());
    }
}
