/*
 * Drives QuotepriceSesBean against supplier quote heads and lines that baseRows puts in once. The
 * edit tests make their own rows so that one test's changes do not touch another's data. The
 * helpers add rows through pooled prepared statements and unpack the two result shapes the bean
 * returns: lists of row lists under a key, and a lines bean whose vector holds one column per
 * element. Lines are found with indexOf on one column and then read at the same index in other
 * columns, so the tests do not rely on line order.
 */
package quoteprice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.db.DBConnectionManager;

import cyderio.FactoryquotepricedBean;
import cyderio.FactoryquotepricehBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Quote price jobs on the SQL Anywhere stand-in with the settings as shipped. Rows are keyed "QPS...".
 */
class QuotepriceSesBeanTest {

    /** Test rows go in with parameters. */
    private static void insert(String sql, Object... values) throws Exception {
        // Binds values to the 1-based placeholders and frees the connection in finally, even if
        // the insert fails.
        DBConnectionManager manager = DBConnectionManager.getInstance();
        Connection conn = manager.getConnection("usr");
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
        } finally {
            manager.freeConnection("usr", conn);
        }
    }

    private static void quote(String quotecod, String cscod, String splnum, String state, String squotedate) throws Exception {
        // Fixes the company name 'QPS co', the currency RMB, an empty remark and 'e1' in c_ex1;
        // the date becomes a midnight timestamp.
        insert("insert into tbt_quotepriceh (c_quotecod,c_cscod,c_snamcod,c_splnum,c_ccod,c_squotedate,c_state,c_remark,c_ex1) values (?,?,'QPS co',?,'RMB',?,?,'','e1')",
                quotecod, cscod, splnum, Timestamp.valueOf(squotedate + " 00:00:00"), state);
    }

    private static void quoteLine(String quotecod, int seqno, String goonum, String name, String sprice, String price) throws Exception {
        // c_orseqno is seqno minus 900000, so 900001 gives 1; quantity, standard, unit, grade and
        // remark are fixed.
        insert("insert into tbt_quotepriced (c_quotecod,c_seqno,c_orseqno,c_sgoonum,c_sgooname,c_sgooengname,c_standard,c_unit,c_goograde,c_qty,c_sprice,c_price,c_remark) values (?,?,?,?,?,?,'std','pcs','A','10',?,?,'rm')",
                quotecod, seqno, seqno - 900000, goonum, name, name + " en", sprice, price);
    }

    /** One line of the bean (columns 0..24); only seqno, goods, remark, prices and quantity filled. */
    private static void line(FactoryquotepricedBean d, String seqno, String goonum, String remark, String sprice, String price, String qty) {
        // The tests use these positions: 1 seqno, 3 goods number, 4 name, 16 remark, 22 supplier
        // price, 23 price and 24 quantity. Every other position is "".
        d.setVector("", seqno, "", goonum, "n", "", "", "", "", "", "", "", "", "", "", "", remark, "", "", "", "", "", sprice, price, qty);
    }

    private static ArrayList row(HashMap hm, String key, int i) {
        // The value under key is a list of rows, each row a list of column values.
        return (ArrayList) ((ArrayList) hm.get(key)).get(i);
    }

    private static Vector col(HashMap hm, int i) {
        // Each element of the lines bean's vector is one column across all lines, so col(hm,
        // 3).get(i) and col(hm, 22).get(i) belong to the same line.
        return (Vector) ((FactoryquotepricedBean) hm.get("factoryquotepriced")).getVector().get(i);
    }

    @BeforeAll
    static void baseRows() throws Exception {
        // Supplier QPSS1, customer QPSG1 at level A, and special price sheet QPSC1 for that
        // customer.
        insert("insert into tba_splcod (c_splnum, c_splnam) values (?, ?)", "QPSS1", "Xiamen Works");
        insert("insert into tba_gescod (c_gesnum,c_gesnam,c_reg,c_ecopro,c_bnkacc,c_opnbnk,c_taxnum,c_hlpmrk,c_oth,c_gestyp,c_geslev,c_gessrc,c_gesind) values ('QPSG1','QPS Buyer','Xiamen','private','6222','ICBC','TX1','QB','N','T1','A','web','toys')");
        insert("insert into tbt_speerpriceh (c_cscod,c_snamnam,c_mdate,c_state,c_gescod,c_tradecountry,c_backtime,c_cabstract,c_babstract,c_geslev) values ('QPSC1','QPS sheet',?,'1','QPSG1','US','5','cab','bab','A')",
                Timestamp.valueOf("2024-01-01 00:00:00"));
        // QPSL2 points at codes that do not exist, so the list has to keep it with no joined
        // values. QPSF1 (state 2) and QPSF2 (state 1) share a March date for the search.
        quote("QPSL1", "QPSC1", "QPSS1", "1", "2024-01-01");
        quote("QPSL2", "QPSNONE", "QPSNONE", "1", "2024-02-01");
        quote("QPSF1", "QPSC1", "QPSS1", "2", "2024-03-10");
        quote("QPSF2", "QPSC1", "QPSS1", "1", "2024-03-10");
        // QPSF1 gets two lines and QPSF2 one, all with c_sprice and c_price set.
        quoteLine("QPSF1", 900001, "QPSG-01", "Teapot", "8.5", "7");
        quoteLine("QPSF1", 900002, "QPSG-02", "Cup", "1.5", "1");
        quoteLine("QPSF2", 900003, "QPSG-03", "Teapot", "9", "9");
    }

    @Test
    void listJoinsSupplierAndSpecialPrice() throws Exception {
        QuotepriceSesBean bean = new QuotepriceSesBean();
        // With one row per page, page 1 holds QPSL2 and page 2 holds QPSL1. Columns 0 to 4 are
        // code, sheet, company, supplier and currency.
        HashMap hm = bean.getQquotepriceh("", 1, 1, "qh.c_quotecod like 'QPSL%'");
        assertEquals("2", hm.get("allCount"));
        assertEquals("[QPSL2, QPSNONE, QPS co, QPSNONE, RMB]", row(hm, "partRecord", 0).subList(0, 5).toString());
        assertEquals(null, row(hm, "partRecord", 0).get(10)); // kept although nothing joins
        hm = bean.getQquotepriceh("", 1, 2, "qh.c_quotecod like 'QPSL%'");
        // QPSL1's joins give the supplier name, then the sheet's customer, country, back time,
        // both abstracts and level.
        assertEquals("[Xiamen Works, QPSG1, US, 5, cab, bab, A]", row(hm, "partRecord", 0).subList(10, 17).toString());
    }

    @Test
    void searchFindsConfirmedQuotesByGoodsAndDate() throws Exception {
        QuotepriceSesBean bean = new QuotepriceSesBean();
        // The arguments used here are supplier, date range and goods name. "teapot" finds
        // "Teapot", so the name match ignores case. The row ends with supplier price 8.5 and the
        // remark.
        HashMap hm = bean.getFactorQuoteprice("QPSS1", "2024-03-01", "2024-03-31", "", "", "", "teapot", "");
        assertEquals("1", hm.get("allCount")); // QPSF2 is not confirmed
        assertEquals("[QPSS1, Xiamen Works, QPSG-01, Teapot, Teapot en, std, 10, pcs, A, 8.5, rm]", row(hm, "part", 0).toString());
        // Searched by quote code alone, both QPSF1 lines count; a start date after March leaves
        // none.
        assertEquals("2", bean.getFactorQuoteprice("QPSS1", "", "", "QPSF1", "", "", "", "").get("allCount"));
        assertEquals("0", bean.getFactorQuoteprice("QPSS1", "2024-04-01", "", "", "", "", "", "").get("allCount"));
    }

    @Test
    void readOneGivesHeadAndLines() throws Exception {
        QuotepriceSesBean bean = new QuotepriceSesBean();
        // The padded code still finds QPSF1, so the code is trimmed. Index 7 is the state and
        // index 10 the supplier name.
        ArrayList one = row(bean.getOneQquotepriceh(" QPSF1 "), "Record", 0);
        assertEquals("[QPSF1, QPSC1, QPS co, QPSS1, RMB, 2024-03-10 00:00:00.0, null, 2, , null, Xiamen Works, e1]", one.toString());
        HashMap lines = bean.getOneQuotepriced("QPSF1");
        assertEquals("2", lines.get("allCount"));
        assertTrue(col(lines, 3).containsAll(java.util.List.of("QPSG-01", "QPSG-02")));
        // The supplier price 8.5 sits at the same index as QPSG-01, which confirms that the
        // columns align by line.
        assertEquals(col(lines, 3).indexOf("QPSG-01"), col(lines, 22).indexOf("8.5"));
    }

    @Test
    void editReplacesHeadAndLines() throws Exception {
        QuotepriceSesBean bean = new QuotepriceSesBean();
        // Has its own head and line so that the replacement does not disturb the shared rows.
        quote("QPSE1", "QPSC1", "QPSS1", "1", "2024-05-01");
        quoteLine("QPSE1", 900010, "QPSG-10", "Old", "1", "1");
        FactoryquotepricehBean h = new FactoryquotepricehBean();
        h.setQuotecod("QPSE1");
        h.setCscod("QPSC1");
        h.setSplnum("QPSS1");
        // The apostrophe has to come back unchanged in the stored name.
        h.setSnamcod("O'Neil");
        h.setSquotedate("2024-05-02");
        h.setAuditingcod("AUD1");
        h.setRemark("edited");
        FactoryquotepricedBean d = new FactoryquotepricedBean();
        // Both new lines have an empty seqno; the second has no prices and no quantity.
        line(d, "", "QPSG-11", "new", "3.5", "3", "20");
        line(d, "", "QPSG-12", "", "", "", "");
        // updQuoteprice writes the head and replaces every line, so QPSG-10 is gone and only the
        // two sent lines remain.
        bean.updQuoteprice(h, d);

        ArrayList one = row(bean.getOneQquotepriceh("QPSE1"), "Record", 0);
        assertEquals("[QPSE1, QPSC1, O'Neil, QPSS1, , 2024-05-02 00:00:00.0, AUD1, 1, edited, 1900-01-01 00:00:00.0]", one.subList(0, 10).toString());
        HashMap lines = bean.getOneQuotepriced("QPSE1");
        assertEquals("2", lines.get("allCount"));
        // With two lines, 1 - i is the index of the other one.
        int i = col(lines, 3).indexOf("QPSG-11");
        assertEquals("[3.5, 3, 20]", "[" + col(lines, 22).get(i) + ", " + col(lines, 23).get(i) + ", " + col(lines, 24).get(i) + "]");
        assertEquals("0", col(lines, 22).get(1 - i)); // empty prices are stored as 0
    }

    @Test
    void aFailedEditKeepsTheOldLines() throws Exception {
        QuotepriceSesBean bean = new QuotepriceSesBean();
        quote("QPSE2", "QPSC1", "QPSS1", "1", "2024-05-01");
        quoteLine("QPSE2", 900015, "QPSG-15", "Old", "1", "1");
        FactoryquotepricehBean h = new FactoryquotepricehBean();
        h.setQuotecod("QPSE2");
        FactoryquotepricedBean d = new FactoryquotepricedBean();
        line(d, "", "QPSG-16", "new", "3.5", "3", "20");
        // "3,5" is not a number, so the update fails; QPSG-15 is still the only line afterwards,
        // so the old lines are not lost.
        line(d, "", "QPSG-17", "", "3,5", "", "");
        assertThrows(Exception.class, () -> bean.updQuoteprice(h, d));
        assertEquals("[QPSG-15]", col(bean.getOneQuotepriced("QPSE2"), 3).toString());
    }

    @Test
    void supplierFillsInPricesAndRemark() throws Exception {
        QuotepriceSesBean bean = new QuotepriceSesBean();
        quote("QPSK1", "QPSC1", "QPSS1", "1", "2024-06-01");
        // Both lines start without prices.
        quoteLine("QPSK1", 900020, "QPSG-20", "Jar", null, null);
        quoteLine("QPSK1", 900021, "QPSG-21", "Lid", null, null);
        FactoryquotepricehBean h = new FactoryquotepricehBean();
        h.setQuotecod("QPSK1");
        h.setRemark("we can't go lower");
        FactoryquotepricedBean d = new FactoryquotepricedBean();
        // The line is matched by seqno 900020; goods number and quantity are left empty.
        line(d, "900020", "", "by sea", "12.5", "11", "");
        bean.updQuotepriceok(h, d);

        // Index 8 of the head row is the remark.
        assertEquals("we can't go lower", row(bean.getOneQquotepriceh("QPSK1"), "Record", 0).get(8));
        HashMap lines = bean.getOneQuotepriced("QPSK1");
        int i = col(lines, 1).indexOf("900020");
        assertEquals("[12.5, 11, by sea]", "[" + col(lines, 22).get(i) + ", " + col(lines, 23).get(i) + ", " + col(lines, 16).get(i) + "]");
        assertEquals("", col(lines, 23).get(1 - i)); // a line not sent stays as it was
        assertEquals("QPSG-20", col(lines, 3).get(i)); // the rest of the line is kept
    }

    @Test
    void stateChangeIsStored() throws Exception {
        QuotepriceSesBean bean = new QuotepriceSesBean();
        // Both the code and the state are trimmed before they are stored.
        bean.setQuotepriceState(" QPSL1", "3 ");
        assertEquals("3", row(bean.getOneQquotepriceh("QPSL1"), "Record", 0).get(7));
    }

    @Test
    void priceLookupThroughTheStoredProcedure() {
        QuotepriceSesBean bean = new QuotepriceSesBean();
        // The arguments are customer, grade, sheet and part of a goods name. Each row has sixteen
        // values; the first row is QPSF1's teapot line, with supplier price 8.5 and price 7.
        ArrayList rows = (ArrayList) bean.getQuoteprice("QPSG1", "A", "QPSC1", "teap", "").get("part");
        assertEquals(2, rows.size());
        ArrayList r = (ArrayList) rows.get(0);
        assertEquals(16, r.size());
        assertEquals("[QPSC1, QPSG1, QPS Buyer, A, QPSF1, QPSS1, 900001, QPSG-01, Teapot, Teapot en, std, pcs, 8.5, 7, rm, 1]", r.toString());
        // Grade B matches nothing, and null filters are accepted.
        assertEquals(0, ((ArrayList) bean.getQuoteprice("QPSG1", "B", null, null, null).get("part")).size());
    }

    @Test
    void customerInfo() throws Exception {
        QuotepriceSesBean bean = new QuotepriceSesBean();
        // The padded number is trimmed. The result is twelve customer fields, or an empty list for
        // an unknown number.
        assertEquals("[QPS Buyer, Xiamen, private, 6222, ICBC, TX1, QB, N, T1, A, web, toys]", bean.getGesInfbynum(" QPSG1 ").toString());
        assertEquals(0, bean.getGesInfbynum("QPSNOPE").size());
    }

    @Test
    void badDateStopsTheEdit() throws Exception {
        QuotepriceSesBean bean = new QuotepriceSesBean();
        FactoryquotepricehBean h = new FactoryquotepricehBean();
        h.setQuotecod("QPSL2");
        // A dotted date cannot be read, so the edit throws with the 数据处理出错 prefix and the stored
        // date stays 2024-02-01.
        h.setSquotedate("01.02.2024");
        Exception e = assertThrows(Exception.class, () -> bean.updQuoteprice(h, null));
        assertTrue(e.getMessage().startsWith("数据处理出错"), e.getMessage());
        assertEquals("2024-02-01 00:00:00.0", row(bean.getOneQquotepriceh("QPSL2"), "Record", 0).get(5));
    }
}
