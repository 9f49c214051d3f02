/*
 * Supplies the list of table-creation statements that DBConnector.initializeDatabase runs in
 * order; the list holds one statement, for call history.
 */
package kr.co.zallero.zallero.db;

import java.util.ArrayList;

public class Schema {

    public ArrayList<StringBuilder> build() {
        ArrayList<StringBuilder> sbArray = new ArrayList<StringBuilder>();
        StringBuilder sb = new StringBuilder();
        // IF NOT EXISTS lets the statement run again without error once the table already exists.
        sb.append("CREATE TABLE IF NOT EXISTS [CALL_HISTORY] (");
        sb.append("\tIDX INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("\tCREATED_DATE  VARCHAR(20) NOT NULL,");
        sb.append("\tNUMBER\t\t  VARCHAR(15) NOT NULL");
        sb.append(")");
        sbArray.add(sb);
        return sbArray;
    }
}
