/*
 * Pins two behaviours of DBManipulation1 that callers depend on. execSQL returns each row as a
 * list holding only the first n columns, as strings. execUpdate, given a list of statements,
 * applies either all of them or none.
 */
package common.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.SQLException;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * The rules of DBManipulation1 that the services rely on, with the settings as shipped.
 * Rows are keyed "DBM...".
 */
class DBManipulation1Test {

    @Test
    void rowsHoldTheFirstNColumnsAsTextWithNullKept() throws Exception {
        DBManipulation1 db = new DBManipulation1("usr", "");
        try {
            db.execUpdate("insert into DBA.tbt_speerpriceh (c_cscod, c_gescod, c_mdate) values ('DBM1', null, '2024-01-02')");
            // Four columns are selected but n is 3, so the repeated c_cscod is cut off. The null
            // column stays null rather than becoming "", and the timestamp column comes back in
            // Timestamp.toString form with a trailing ".0".
            ArrayList rows = db.execSQL("select c_cscod, c_gescod, c_mdate, c_cscod from tbt_speerpriceh where c_cscod='DBM1'", 3);
            ArrayList row = (ArrayList) rows.get(0);
            assertEquals(3, row.size());
            assertEquals("DBM1", row.get(0));
            assertNull(row.get(1));
            assertEquals("2024-01-02 00:00:00.0", row.get(2));
        } finally {
            db.disConnect();
        }
    }

    @Test
    void aListOfUpdatesIsOneTransaction() throws Exception {
        DBManipulation1 db = new DBManipulation1("usr");
        try {
            ArrayList<String> list = new ArrayList<String>();
            list.add("insert into DBA.tbt_speerpriced (c_cscod, c_seqno) values ('DBM2', '1')");
            // This statement names a table that does not exist, so the list fails after the first
            // insert has run.
            list.add("insert into DBA.tbt_nosuchtable (c_cscod) values ('DBM2')");
            assertThrows(SQLException.class, () -> db.execUpdate(list));
            // No DBM2 row remains, so the first insert was rolled back together with the failing
            // one.
            assertEquals(0, db.execSQL("select c_cscod from tbt_speerpriced where c_cscod='DBM2'", 1).size());
        } finally {
            db.disConnect();
        }
    }
}
