/*
 * Runs CalrerelSesBean against the database of the "usr" pool. baseRows inserts a customer, a
 * staff member, three list sheets and three document rows once, before all tests. Each test then
 * calls the bean and checks the returned HashMaps by key and by column position. Ids, names and
 * files use the CSB prefix so that the LIKE filters passed to the list calls pick up only test
 * rows.
 */
package calrerel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.db.DBConnectionManager;

import enterbean.EntSys;

import enterepknl.OptSesEJBBean;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Special price jobs on the SQL Anywhere stand-in with the settings as shipped: add a sheet with two
 * lines, read it back and list it; modify, state, print and the uploaded quotations. Rows are keyed "CSB...".
 */
class CalrerelSesBeanTest {

    /** Test rows go in with parameters. */
    private static void insert(String sql, Object... values) throws Exception {
        // Takes a connection from the same pool the bean uses and frees it in finally; the
        // statement is closed by try-with-resources.
        DBConnectionManager manager = DBConnectionManager.getInstance();
        Connection conn = manager.getConnection("usr");
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                // JDBC parameters are numbered from 1, so values[i] goes to position i + 1.
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
        } finally {
            manager.freeConnection("usr", conn);
        }
    }

    private static void sheet(String cscod, String name, String mdate, String gescod) throws Exception {
        // Fixes state '1', country JP, back time 3, abstracts ca/ba and level B. These are exactly
        // the values printDataOfNameAndDate expects for CSBL2.
        insert("insert into tbt_speerpriceh (c_cscod,c_snamnam,c_mdate,c_state,c_gescod,c_tradecountry,c_backtime,c_cabstract,c_babstract,c_geslev) values (?,?,?,'1',?,'JP','3','ca','ba','B')",
                cscod, name, Timestamp.valueOf(mdate + " 00:00:00"), gescod);
    }

    private static ArrayList row(HashMap hm, String key, int i) {
        return (ArrayList) ((ArrayList) hm.get(key)).get(i);
    }

    /**
     * These rows are shared by all tests, and the list, print and quotation tests depend on them.
     */
    @BeforeAll
    static void baseRows() throws Exception {
        insert("insert into tba_gescod (c_gesnum, c_gesnam) values (?, ?)", "CSBG2", "Osaka Trading");
        insert("insert into ta_stfcod (c_stfnum, c_stfnam) values (?, ?)", "CSBS1", "Wang");
        sheet("CSBL1", "CSB list", "2024-01-10", "CSBG2");
        // CSBL2 points to a customer with no row, and it is the only "CSB list" sheet dated
        // 2024-02-10, which gives the print test its single row.
        sheet("CSBL2", "CSB list", "2024-02-10", "CSBNONE");
        sheet("CSBL3", "CSB list", "2024-03-10", "CSBG2");
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // Documents of type '00' count as quotations. The '01' row is the one getQuoteExist must
        // answer "0" for. One row is created now and the other two on fixed 2020 dates, so the
        // date filters can separate them.
        insert("insert into tbt_documents (c_filename,c_createdate,c_createman,c_documentnum) values (?,?,?,'00')", "2024-05-01", now, "CSBS1");
        insert("insert into tbt_documents (c_filename,c_createdate,c_createman,c_documentnum) values (?,?,?,'00')", "2020-01-02", Timestamp.valueOf("2020-01-02 09:00:00"), "CSBS1");
        insert("insert into tbt_documents (c_filename,c_createdate,c_createman,c_documentnum) values (?,?,?,'01')", "2020-01-03", Timestamp.valueOf("2020-01-03 09:00:00"), "CSBS1");
    }

    @Test
    void addSpecialPriceWithTwoLinesThenReadAndList() {
        CalrerelSesBean bean = new CalrerelSesBean();
        SpeerpricehBean head = new SpeerpricehBean();
        head.setCscod("CSB001");
        head.setSnamnam("Spring offer");
        head.setMdate("2024-03-05");
        head.setGescod("CSBG1");
        head.setGeslev("A");
        head.setBacktime("7");
        head.setRemark("it's special");
        head.setTradecountry("Côte d'Ivoire");
        SpeerpricedBean lines = new SpeerpricedBean();
        lines.setVector("CSB001", "", "杯子", "Cup", "250ml", "pcs", "", "", "", "", "", "", "12");
        lines.setVector("CSB001", "", "盘子", "Plate", "8in", "pcs", "", "", "", "", "", "", "");

        bean.addCalrerel("u1", head, lines);

        ArrayList one = (ArrayList) ((ArrayList) bean.getOneSpeerpriceh("CSB001").get("Record")).get(0);
        assertEquals("Spring offer", one.get(1));
        // The date comes back as timestamp text, with ".0" at the end.
        assertEquals("2024-03-05 00:00:00.0", one.get(2));
        assertEquals("1", one.get(3));
        // Text with apostrophes and non-ASCII letters must come back unchanged.
        assertEquals("it's special", one.get(4));
        assertEquals("Côte d'Ivoire", one.get(6));

        HashMap detail = bean.getOneSpeerpriced("CSB001");
        assertEquals("2", detail.get("allCount"));
        Vector columns = ((SpeerpricedBean) detail.get("speerpriced")).getVector();
        // Details come back by column: entry 3 holds the English names of all lines in order, and
        // entry 12 holds the prices. The price is compared after stripTrailingZeros, so a stored
        // 12.00 equals 12.
        assertEquals("[Cup, Plate]", columns.get(3).toString());
        assertEquals(new java.math.BigDecimal("12"), new java.math.BigDecimal(((Vector) columns.get(12)).get(0).toString()).stripTrailingZeros());

        // The last argument is a raw SQL condition. Only CSB001 starts with "CSB0", so exactly one
        // sheet matches.
        HashMap list = bean.getSpeerpriceh("", 10, 1, "sh.c_cscod like 'CSB0%'");
        assertEquals("1", list.get("allCount"));
        ArrayList row = (ArrayList) ((ArrayList) list.get("partRecord")).get(0);
        assertEquals("CSB001", row.get(0));
        // CSBG1 has no customer row, yet the sheet is still listed.
        assertEquals(null, row.get(16)); // no customer row: the outer join keeps the sheet
    }

    @Test
    void listPagesNewestFirstAndNamesTheCustomer() {
        // Pages of 2, newest date first: CSBL3 (March), then CSBL2 (February). allCount counts
        // every match, not just the rows on this page.
        HashMap hm = new CalrerelSesBean().getSpeerpriceh("", 2, 1, "sh.c_cscod like 'CSBL%'");
        assertEquals("3", hm.get("allCount"));
        assertEquals(2, ((ArrayList) hm.get("partRecord")).size());
        assertEquals("CSBL3", row(hm, "partRecord", 0).get(0));
        assertEquals("Osaka Trading", row(hm, "partRecord", 0).get(16));
        assertEquals("CSBL2", row(hm, "partRecord", 1).get(0));

        hm = new CalrerelSesBean().getSpeerpriceh("", 2, 2, "sh.c_cscod like 'CSBL%'");
        assertEquals(1, ((ArrayList) hm.get("partRecord")).size());
        assertEquals("CSBL1", row(hm, "partRecord", 0).get(0));
    }

    @Test
    void modifyReplacesHeadAndLinesAndMovesTheAttachment() throws Exception {
        CalrerelSesBean bean = new CalrerelSesBean();
        // The old line with seqno 990001 must disappear, which is checked by allCount becoming
        // "1".
        sheet("CSBM1", "old", "2024-01-01", "CSBG2");
        insert("insert into tbt_speerpriced (c_cscod,c_seqno,c_gooname) values ('CSBM1', 990001, 'old line')");
        // The upload folder CSBu is the first argument passed to updCalrerel below.
        File upload = new File(EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/entTmp/CSBu/CSBm.pdf");
        upload.getParentFile().mkdirs();
        Files.writeString(upload.toPath(), "quote");

        // The padded id is still found, so the lookup trims its input.
        assertEquals("Y", bean.getjudgebycscod(" CSBM1 "));
        SpeerpricehBean head = new SpeerpricehBean();
        head.setCscod("CSBM1");
        head.setSnamnam("new");
        head.setMdate("2024-06-30");
        head.setGescod("CSBG2");
        head.setEx1("CSBm.pdf");
        SpeerpricedBean lines = new SpeerpricedBean();
        lines.setVector("CSBM1", "", "碗", "Bowl", "", "pcs", "", "", "", "", "", "o'clock", "5");
        bean.updCalrerel("CSBu", head, lines);

        ArrayList one = (ArrayList) ((ArrayList) bean.getOneSpeerpriceh("CSBM1").get("Record")).get(0);
        assertEquals("new", one.get(1));
        assertEquals("2024-06-30 00:00:00.0", one.get(2));
        assertEquals("0", one.get(7)); // empty back time is stored as 0
        assertEquals("Osaka Trading", one.get(16));
        HashMap detail = bean.getOneSpeerpriced("CSBM1");
        assertEquals("1", detail.get("allCount"));
        Vector columns = ((SpeerpricedBean) detail.get("speerpriced")).getVector();
        assertEquals("[Bowl]", columns.get(3).toString());
        assertEquals("[o'clock]", columns.get(11).toString());

        // The file must be under the document root at /Quote/CSBM1/ and gone from the upload
        // folder, which shows it was moved and not copied.
        File moved = new File(new OptSesEJBBean().getOptVal("", "DOCINFFILSYSDFTPTH") + "/Quote/CSBM1/CSBm.pdf");
        assertTrue(moved.isFile());
        assertFalse(upload.exists());
    }

    @Test
    void duplicateCheckAndBadInput() {
        CalrerelSesBean bean = new CalrerelSesBean();
        assertEquals("N", bean.getjudgebycscod("CSBNOPE"));
        SpeerpricehBean head = new SpeerpricehBean();
        head.setCscod("CSBBAD");
        head.setMdate("2024/01/01");
        // A slash-separated date and null lines make the add fail.
        EJBException e = assertThrows(EJBException.class, () -> bean.addCalrerel("u1", head, null));
        assertTrue(e.getMessage().startsWith("数据处理出错"));
        // Nothing from the failed add is stored, not even the head row.
        assertEquals("N", bean.getjudgebycscod("CSBBAD"));
    }

    @Test
    void stateChangeIsStored() {
        CalrerelSesBean bean = new CalrerelSesBean();
        // The spaces around both the id and the state are trimmed before they are stored.
        bean.setCalrerelState("CSBL1 ", " 2");
        assertEquals("2", ((ArrayList) ((ArrayList) bean.getOneSpeerpriceh("CSBL1").get("Record")).get(0)).get(3));
    }

    @Test
    void printDataOfNameAndDate() {
        CalrerelSesBean bean = new CalrerelSesBean();
        // A padded name still matches, while an empty name matches nothing.
        HashMap h = bean.getPrintDatah(" CSB list ", "2024-02-10");
        assertEquals("1", h.get("allCount"));
        assertEquals("[CSB list, 2024-02-10]", ((ArrayList) h.get("Record")).get(0).toString());
        assertEquals("0", bean.getPrintDatah("", "2024-02-10").get("allCount"));

        // The detail lookup takes the date in timestamp text form. columns lists the names of the
        // fields, in the same order as the Record values.
        HashMap d = bean.getPrintDatad("CSB list", "2024-02-10 00:00:00.0");
        assertEquals("1", d.get("allCount"));
        assertEquals("[CSBL2, CSBNONE, JP, 3, ca, ba, B]", ((ArrayList) d.get("Record")).get(0).toString());
        assertEquals("cscod,gescod,tradecountry,backtime,cabstract,babstract,geslev", d.get("columns"));
    }

    @Test
    void uploadedQuotationsOfAStaffMember() {
        CalrerelSesBean bean = new CalrerelSesBean();
        // An empty end date sets no upper limit. Both of CSBS1's '00' documents match, and each
        // row carries the staff name in column 2.
        HashMap hm = bean.getQuotedList("CSBS1", "2019-12-31", "");
        assertEquals("2", hm.get("allCount"));
        ArrayList names = new ArrayList();
        for (Object r : (ArrayList) hm.get("Record")) {
            names.add(((ArrayList) r).get(0));
            assertEquals("Wang", ((ArrayList) r).get(2));
        }
        assertTrue(names.contains("2020-01-02") && names.contains("2024-05-01"));
        // The 2020 range keeps only the 2020-01-02 row.
        assertEquals("1", bean.getQuotedList("CSBS1", "2020-01-01", "2020-12-31").get("allCount"));
        // Rows have the layout [file name, created at, staff name, staff id].
        hm = bean.getQuotedList("", "2020-01-02", "2020-01-03"); // no name: everyone's
        assertTrue(((ArrayList) hm.get("Record")).toString().contains("[2020-01-02, 2020-01-02 09:00:00.0, Wang, CSBS1]"));

        assertEquals("1", bean.getQuoteExist("CSBS1", "2024-05-01"));
        assertEquals("2", bean.getQuoteExist("CSBS1", "2020-01-02"));
        assertEquals("0", bean.getQuoteExist("CSBS1", "2020-01-03")); // not a quotation ('01')
    }
}
