/*
 * Checks QuoteForecastSesEJBBean against tables reached through the connection pool "usr". A
 * @BeforeAll method seeds staff, a user, two inquiries with their lines, forecast heads with
 * material rows, and a factory price head with two lines. Each test then calls one bean method and
 * either compares the returned map ("allCount" as a string, "Record" as a list of row lists) or
 * reads the tables back through the query helper. Rows a test inserts are never deleted, so they
 * stay for the tests that run after it.
 */
package calrerel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Quote forecast jobs on the stand-in database: list, open for checking, save, check, query the
 * results and tell the salesman. Rows are keyed "QFT...".
 */
class QuoteForecastSesEJBBeanTest {

    /** Test rows go in with parameters. */
    static void insert(String sql, Object... values) throws Exception {
        // Takes a pooled connection, binds each value by position, runs the statement and gives
        // the connection back under the same pool name in the finally block, so a failing insert
        // does not keep it out of the pool.
        DBConnectionManager manager = DBConnectionManager.getInstance();
        Connection conn = manager.getConnection("usr");
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            // JDBC parameter indexes start at 1, so value i goes to placeholder i + 1.
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
        } finally {
            manager.freeConnection("usr", conn);
        }
    }

    /**
     * Runs a select through DBManipulation1 and returns its rows, each an ArrayList of column
     * values; every call here passes n as the number of selected columns. The finally block
     * disconnects even when the query throws.
     */
    static ArrayList query(String sql, int n) throws Exception {
        DBManipulation1 db = new DBManipulation1("usr");
        try {
            return db.execSQL(sql, n);
        } finally {
            db.disConnect();
        }
    }

    /**
     * Picks row i out of the "Record" list that the bean's listing and query methods return.
     */
    private static ArrayList rec(HashMap hm, int i) {
        return (ArrayList) ((ArrayList) hm.get("Record")).get(i);
    }

    /**
     * Inserts a forecast head whose goods name, unit, quantity and prices are fixed, with staff
     * QFTS1; status fills c_dispstatus and askdate becomes midnight, e.g. "2098-01-03" gives
     * 2098-01-03 00:00:00.
     */
    private static void forecast(String listno, String ask, int seq, String goonum, String asktype, String status, String askdate) throws Exception {
        insert("insert into tbt_quoteforecasth (c_listno,c_quotgesasknum,c_oriseqno,c_goonum,c_gooname,c_standard,c_unit,c_qty,c_stockprice,"
                + "c_asktype,c_dispstatus,c_stfnum,c_askdate,c_exrate,c_drawbackrate,c_costprfmarg,c_fobprice,c_ypprice,c_price,c_massprice)"
                + " values (?,?,?,?,'Lamp','L-1','pcs','100','2.5',?,?,'QFTS1',?,'7.1','0.13','0.2','3.3','4000','3.1','24')",
                listno, ask, seq, goonum, asktype, status, Timestamp.valueOf(askdate + " 00:00:00"));
    }

    /**
     * Inquiry head valid until 2099-12-31 in USD; the customer name is built from gesnum, so QFTG2
     * gives "Qft Customer QFTG2", which the result query later returns.
     */
    private static void inquiry(String ask, String askdate, String gesnum) throws Exception {
        insert("insert into tbt_quotegesaskh (c_quotgesasknum,c_askdate,c_usefuldate,c_gesnum,c_gesnam,c_cursys,c_stfnum) values (?,?,?,?,?,'USD','QFTS1')",
                ask, Timestamp.valueOf(askdate + " 00:00:00"), Timestamp.valueOf("2099-12-31 00:00:00"), gesnum, "Qft Customer " + gesnum);
    }

    /**
     * Inquiry line with fixed picture l.jpg, remark matt, ask type S and weight unit kg; those
     * values show up in the listing and query records.
     */
    private static void line(String ask, int seq, String goonum, String status) throws Exception {
        insert("insert into tbt_quotegesaskd (c_quotgesasknum,c_seqno,c_goonum,c_gooname,c_gooengname,c_standard,c_pic,c_remark,c_status,c_asktype,"
                + "c_long,c_width,c_high,c_cubage,c_grossweight,c_netweight,c_weightunit) values (?,?,?,'台灯','Desk lamp','L-1','l.jpg','matt',?,'S',10,20,30,'0.006','2','1.5','kg')",
                ask, seq, goonum, status);
    }

    @BeforeAll
    static void baseRows() throws Exception {
        // Staff QFTS1 is named Li Lei, the name the listing returns; the active user qftu1 is
        // linked to QFTS1 and is the one that gets the salesman's message.
        insert("insert into ta_stfcod (c_stfnum, c_stfnam) values ('QFTS1', 'Li Lei')");
        insert("insert into ts_usr (c_id, c_nam, c_stf_id, c_actflg) values ('qftu1', 'Li', 'QFTS1', 'Y')");
        inquiry("QFTQ1", "2098-01-01", "QFTG1");
        line("QFTQ1", 1, "QFTA1", "1");
        line("QFTQ1", 2, "QFTA2", "4");
        // The three QFTQ1 forecasts share status 1 and ask type A but differ in askdate, so the
        // listing puts 970001 (newest) first and 970003 (oldest) last.
        forecast("970001", "QFTQ1", 1, "QFTA1", "A", "1", "2098-01-03");
        forecast("970002", "QFTQ1", 2, "QFTA2", "A", "1", "2098-01-02");
        forecast("970003", "QFTQ1", 1, "QFTA1", "A", "1", "2098-01-01");
        // Two material rows of forecast 970001, amounts 3 and 4, which the check page loads into
        // the bean's rows.
        insert("insert into tbt_quoteforecastd (c_listno,c_seqno,c_goonum,c_gooname,c_standard,c_qty,c_stockprice,c_amt,c_remark) values ('970001',1,'QFTP1','灯罩','S',2,'1.5',3,'shade')");
        insert("insert into tbt_quoteforecastd (c_listno,c_seqno,c_goonum,c_gooname,c_standard,c_qty,c_stockprice,c_amt,c_remark) values ('970001',2,'QFTP2','灯座','B',1,'4',4,'base')");
        // an inquiry with a confirmed forecast and a factory price, for the result queries
        inquiry("QFTR1", "2098-02-01", "QFTG2");
        line("QFTR1", 1, "QFTB1", "1");
        line("QFTR1", 2, "QFTB2", "4");
        forecast("970011", "QFTR1", 1, "QFTB1", "S", "4", "2098-02-01");
        insert("insert into tbt_factoryaskpriceh (c_factoryasknum, c_status) values ('QFTF1', '6')");
        insert("insert into tbt_factoryaskpriced (c_factoryasknum,c_quotgesasknum,c_gesaskseqno,c_goonum,c_status,c_moq,c_filename,c_price) values ('QFTF1','QFTR1',1,'QFTB1','1','500','f.jpg','2.2')");
        insert("insert into tbt_factoryaskpriced (c_factoryasknum,c_quotgesasknum,c_gesaskseqno,c_goonum,c_status,c_moq,c_filename,c_price) values ('QFTF1','QFTR1',2,'QFTB2','1','600','g.jpg','2.4')");
    }

    @Test
    void listForecastsOfAStatusAndAskType() {
        // With page size 2 and three matches, page 1 holds 970001 and 970002 and page 2 holds
        // 970003, while allCount reports all 3.
        HashMap hm = new QuoteForecastSesEJBBean().getList(2, 1, "1", "A");
        assertEquals("3", hm.get("allCount"));
        assertEquals(2, ((ArrayList) hm.get("Record")).size());
        ArrayList r = rec(hm, 0);
        // Record layout starts with ask type, inquiry, staff name and goods, with the list number
        // at index 12; the weight unit comes back at index 23.
        assertEquals("[A, QFTQ1, Li Lei, QFTA1, Lamp, L-1, pcs, 100, l.jpg, 2.5, matt, 1, 970001]", r.subList(0, 13).toString());
        assertEquals("kg", r.get(23));
        // page 2 holds the oldest
        assertEquals("970003", rec(new QuoteForecastSesEJBBean().getList(2, 2, "1", "A"), 0).get(12));
        // A status that no forecast has gives a count of "0", not an empty or missing value.
        assertEquals("0", new QuoteForecastSesEJBBean().getList(2, 1, "9", "A").get("allCount"));
    }

    @Test
    void openForCheckingFillsTheBeanWithItsMaterialLines() {
        // Returns the head record with the list number at index 13 and a QuoteForecastBean whose
        // rows are QuoteForecastdData, one per material row of that list.
        HashMap hm = new QuoteForecastSesEJBBean().ShowCheckPageByP("970001");
        ArrayList r = rec(hm, 0);
        assertEquals("[QFTQ1, Li Lei, QFTA1, Lamp, L-1, pcs, 100, 2.5, matt]", r.subList(0, 9).toString());
        assertEquals("970001", r.get(13));
        ArrayList rows = ((QuoteForecastBean) hm.get("quoteForecastBean")).getRow();
        assertEquals(2, rows.size());
        QuoteForecastdData d = (QuoteForecastdData) rows.get(1);
        assertEquals("QFTP2", d.getGoonum());
        assertEquals("灯座", d.getGooname());
        // The amount comes back as a string, so it is parsed before comparing and both "4" and
        // "4.0" pass.
        assertEquals(4, Double.parseDouble(d.getAmt()));
    }

    @Test
    void saveStoresRatesAsFractionsAndCheckMovesTheStatus() throws Exception {
        // A fresh forecast at status 1 under an inquiry number with no head row, so the save and
        // the status changes touch only this row.
        forecast("970021", "QFTS", 1, "QFTC1", "S", "1", "2098-03-01");
        QuoteForecasthData h = new QuoteForecasthData();
        h.setListno("970021");
        h.setExrate("7.2");
        // Percent inputs are stored divided by 100: drawback 13 becomes 0.13 and proliferate 5
        // becomes 0.05.
        h.setDrawbackrate("13");
        // A blank margin and an "Infinity" FOB price are both stored as 0.0, and the audited FOB
        // price, never set, reads 0.0 too.
        h.setCostprfmarg("");
        h.setFobprice("Infinity");
        h.setProliferate("5");
        h.setAudmind("supplier's price ok");
        QuoteForecastSesEJBBean bean = new QuoteForecastSesEJBBean();
        bean.toSave(h);
        ArrayList r = (ArrayList) query("select c_exrate,c_drawbackrate,c_costprfmarg,c_fobprice,c_proliferate,c_fobaudprice,c_audmind,c_forecastdate from tbt_quoteforecasth where c_listno='970021'", 8).get(0);
        assertEquals("[7.2, 0.13, 0.0, 0.0, 0.05, 0.0, supplier's price ok]", r.subList(0, 7).toString());
        // Saving also stamps the forecast date, so only its presence is checked.
        assertNotNull(r.get(7));

        // toCheck moves the status from 1 to 2, and toCheckBill then moves it to 4.
        bean.toCheck("970021");
        assertEquals("2", ((ArrayList) query("select c_dispstatus from tbt_quoteforecasth where c_listno='970021'", 1).get(0)).get(0));
        bean.toCheckBill("970021");
        assertEquals("4", ((ArrayList) query("select c_dispstatus from tbt_quoteforecasth where c_listno='970021'", 1).get(0)).get(0));
    }

    @Test
    void queryConfirmedForecastResults() {
        // the confirmed line, with the factory line of that line only
        HashMap hm = new QuoteForecastSesEJBBean().getQuoteForecastQry("", "", "QFTR1", "QFTS1", "QFTB", "");
        assertEquals("1", hm.get("allCount"));
        assertEquals("[l.jpg, QFTR1, Qft Customer QFTG2]", rec(hm, 0).subList(0, 3).toString());
        assertEquals("[QFTB1, 台灯, Desk lamp, L-1, USD, 4000, 3.1, 24, 500, QFTS1, matt, f.jpg]", rec(hm, 0).subList(5, 17).toString());
        // The extra where text is appended as given, using the alias fad for the factory line;
        // asking for moq 600 drops the one row, whose factory line has moq 500.
        assertEquals("0", new QuoteForecastSesEJBBean().getQuoteForecastQry("", "", "QFTR1", "", "", " and fad.c_moq='600'").get("allCount"));
        // The 2000 to 2001 range excludes the 2098 ask date, and the prefix QFTR matches nothing
        // in it.
        assertEquals("0", new QuoteForecastSesEJBBean().getQuoteForecastQry("2000-01-01", "2001-01-01", "QFTR", "", "", "").get("allCount"));
    }

    /**
     * Table-qualified head columns; records come back with exactly these values in this order.
     */
    private static final String COLS = "tbt_quotegesaskh.c_quotgesasknum,tbt_quotegesaskd.c_goonum,tbt_quotegesaskh.c_askdate,tbt_factoryaskpriced.c_price";

    @Test
    void queryByHeadColumnsInAllItsForms() {
        QuoteForecastSesEJBBean bean = new QuoteForecastSesEJBBean();
        // With head columns given, both lines of QFTR1 count, the one without a forecast included,
        // unlike the six-argument form.
        HashMap hm = bean.getQuoteForecastQry("", "", "QFTR1", "", "", "", COLS);
        assertEquals("2", hm.get("allCount"));
        assertEquals(2, ((ArrayList) hm.get("Record")).size());
        hm = bean.getQuoteForecastQry("", "", "QFTR1", "", "QFTB2", "", COLS, "");
        assertEquals("[[QFTR1, QFTB2, 2098-02-01, 2.4]]", hm.get("Record").toString());
        // Neither the keyword ",Desk" nor customer QFTG2 drops a line of this inquiry, so both
        // still count.
        hm = bean.getQuoteForecastQry("", "", "QFTR1", "", ",Desk", "", COLS, "", "QFTG2", "");
        assertEquals("2", hm.get("allCount"));
        // One row per page, page 2: allCount counts every match while Record holds only that
        // page's single row.
        hm = bean.getQuoteForecastQry("", "", "QFTR1", "", "", "", COLS, "", "", "", 1, 2);
        assertEquals("2", hm.get("allCount"));
        assertEquals(1, ((ArrayList) hm.get("Record")).size());

        // The map form reads the same filters by key, adding colid and strorder for sorting;
        // gesnam "Qft" matches "Qft Customer QFTG2".
        HashMap p = new HashMap();
        p.put("bdate", "");
        p.put("edate", "");
        p.put("quotgesasknum", "QFTR1");
        p.put("stfnum", "");
        p.put("productkeyword", "");
        p.put("strwhere", "");
        p.put("headCols", COLS);
        p.put("status", "");
        p.put("gesnum", "");
        p.put("gesnam", "Qft");
        p.put("pageCount", 1);
        p.put("pageIndex", 2);
        p.put("colid", "c_askdate");
        p.put("strorder", "desc");
        hm = bean.getQuoteForecastQry2(p);
        assertEquals("2", hm.get("allCount"));
        assertEquals(1, ((ArrayList) hm.get("Record")).size());

        p.put("pageCount", 10);
        p.put("pageIndex", 1);
        // num is 4, the number of columns in COLS; in the next test it is 5 for five columns.
        p.put("num", 4);
        // Sorting on c_goonum keeps strorder "desc" from before, so QFTB2 comes ahead of QFTB1.
        p.put("colid", "c_goonum");
        hm = bean.getQuoteForecastQry(p);
        assertEquals("[[QFTR1, QFTB2, 2098-02-01, 2.4], [QFTR1, QFTB1, 2098-02-01, 2.2]]", hm.get("Record").toString());
        // Positional form of the same call: status, customer number and name, page size 10, page
        // 1, then num 4 last.
        hm = bean.getQuoteForecastQry("", "", "QFTR1", "", "QFTB1", "", COLS, "", "", "", 10, 1, "", 4);
        assertEquals("[[QFTR1, QFTB1, 2098-02-01, 2.2]]", hm.get("Record").toString());
    }

    @Test
    void eachLinePairsWithItsOwnInquirysForecastAndAnEmptyCellReadsEmpty() throws Exception {
        // an older inquiry with the same goods on the same line number, its forecast and factory line
        inquiry("QFTR0", "2098-01-15", "QFTG2");
        line("QFTR0", 1, "QFTB1", "1");
        forecast("970010", "QFTR0", 1, "QFTB1", "S", "4", "2098-01-15");
        insert("insert into tbt_factoryaskpriced (c_factoryasknum,c_quotgesasknum,c_gesaskseqno,c_goonum,c_status,c_price) values ('QFTF0','QFTR0',1,'QFTB1','1','1.9')");
        // Adds the forecast list number as a fifth column, so num becomes 5.
        String cols = COLS + ",tbt_quoteforecasth.c_listno";
        HashMap p = new HashMap();
        for (String k : new String[] {"bdate", "edate", "stfnum", "productkeyword", "strwhere", "status", "gesnum", "gesnam"}) {
            p.put(k, "");
        }
        p.put("quotgesasknum", "QFTR1");
        p.put("headCols", cols);
        p.put("pageCount", 10);
        p.put("pageIndex", 1);
        p.put("num", 5);
        p.put("colid", "c_goonum");
        p.put("strorder", "desc");
        QuoteForecastSesEJBBean bean = new QuoteForecastSesEJBBean();
        // QFTB2 has no forecast, so its list number cell is the empty string rather than null.
        assertEquals("[[QFTR1, QFTB2, 2098-02-01, 2.4, ], [QFTR1, QFTB1, 2098-02-01, 2.2, 970011]]", bean.getQuoteForecastQry(p).get("Record").toString());
        // QFTR0's rows share goods and line number but do not raise QFTR1's count.
        assertEquals("2", bean.getQuoteForecastQry("", "", "QFTR1", "", "", "", cols, "", "", "", 10, 1, "", 5).get("allCount"));
    }

    @Test
    void quotedStatusSplitsTheResults() throws Exception {
        // The quotation head lists several inquiry numbers separated by commas, and its only line
        // quotes QFTB1.
        insert("insert into tbt_quotationh (c_quotnum, c_quotgesasknum) values ('QFTN1', 'QFTX,QFTR1')");
        insert("insert into tbt_quotationd (c_quotnum, c_goonum) values ('QFTN1', 'QFTB1')");
        QuoteForecastSesEJBBean bean = new QuoteForecastSesEJBBean();
        // Status "1" keeps the quoted line QFTB1, and status "2" keeps only the unquoted QFTB2.
        assertEquals("[[QFTR1, QFTB1, 2098-02-01, 2.2]]", bean.getQuoteForecastQry("", "", "QFTR1", "", "", "", COLS, "1").get("Record").toString());
        assertEquals("[[QFTR1, QFTB2, 2098-02-01, 2.4]]", bean.getQuoteForecastQry("", "", "QFTR1", "", "", "", COLS, "2").get("Record").toString());
    }

    @Test
    void aLineWithoutForecastIsKeptAndCommasInsideAColumnAreWrittenAsSemicolons() {
        // A semicolon stands for a comma inside a column expression, so isnull(...;'') survives
        // the split of the column list; the line without a forecast reads as an empty string.
        HashMap hm = new QuoteForecastSesEJBBean().getQuoteForecastQry("", "", "QFTR1", "", "", "", "tbt_quotegesaskd.c_goonum,isnull(tbt_quoteforecasth.c_price;'')");
        assertEquals("[[QFTB1, 3.1], [QFTB2, ]]", hm.get("Record").toString());
    }

    @Test
    void aBadColumnIsAnError() {
        // An unknown column makes the query fail, and the failure reaches the caller as
        // EJBException.
        assertThrows(EJBException.class, () -> new QuoteForecastSesEJBBean().getQuoteForecastQry("", "", "QFTR1", "", "", "", "c_nosuch"));
    }

    @Test
    void passTellsTheSalesmanByMessage() throws Exception {
        // Arguments are staff, inquiry and goods; the message goes to user qftu1, linked to staff
        // QFTS1, with the inquiry and product numbers in its text and class 业务消息.
        new QuoteForecastSesEJBBean().Qdopass("QFTS1", "QFTQ1", "QFTA1");
        ArrayList r = query("select c_rcvusr,c_msgtxt,c_msgcls from ts_msg where c_msgtxt like '%QFTQ1%'", 3);
        assertEquals("[[qftu1, 您的QFTQ1号客户询价单中QFTA1产品，已测算完成, 业务消息]]", r.toString());
    }
}
