/*
 * Exercises QuoteMatanalyseSesEJBBean through the insert and query helpers shared from
 * QuoteForecastSesEJBBeanTest. Each test seeds its own material list with materialList, under its
 * own list number, inquiry key and component sequence numbers, so no test reads rows another one
 * changes. earlierForecast adds one forecast head before any test runs, and the posting test
 * depends on it. Each test then calls one bean method and reads the tables back with query,
 * comparing rows by their toString form, as with the other tests in this package.
 */
package calrerel;

import static calrerel.QuoteForecastSesEJBBeanTest.insert;
import static calrerel.QuoteForecastSesEJBBeanTest.query;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Material analysis jobs on the stand-in database: list, open for edit, send a component back for a
 * price, save prices and post the result to the forecast. Rows are keyed "QMT...".
 */
class QuoteMatanalyseSesEJBBeanTest {

    /** A goods line of an inquiry with its material list: head stocklistno, components seq and seq+1. */
    private static void materialList(String listno, String ask, int seq, String status) throws Exception {
        // The inquiry line with sequence 1 matches c_oriseqno 1 of the head below, and supplies
        // the English name, picture and remark that the list row and the edit page return.
        insert("insert into tbt_quotegesaskd (c_quotgesasknum,c_seqno,c_goonum,c_gooname,c_gooengname,c_pic,c_remark) values (?,1,'QMTA1','礼盒','Gift box','b.jpg','red')", ask);
        // The head's three price columns start as empty strings, so the save and post tests can
        // show them filled in, and the status argument decides which getList status lists this
        // head.
        insert("insert into tbt_matanalyseh (c_stocklistno,c_quotgesasknum,c_askdate,c_stfnum,c_goonum,c_gooname,c_standard,c_packunit,c_packsize,c_unit,c_pcs,c_qty,"
                + "c_stockprice,c_stockamt,c_feeamt,c_dispstatus,c_billtype,c_oriseqno) values (?,?,?,'QMTS1','QMTA1','礼盒','20cm','箱','50*40*30','个','24','100','','','',?,'Q',1)",
                listno, ask, Timestamp.valueOf("2097-05-01 00:00:00"), status);
        // Components go in at seq and seq+1 with status '1', and each amount equals quantity times
        // price: 2 × 0.5 = 1 here and 1 × 0.8 = 0.8 below.
        insert("insert into tbt_matanalysed (c_stocklistno,c_seqno,c_goonum,c_gooname,c_standard,c_unit,c_qty,c_stockprice,c_amt,c_remark,c_dispstatus) values (?,?,'QMTP1','纸板','A','张','2','0.5',1,'card','1')", listno, seq);
        insert("insert into tbt_matanalysed (c_stocklistno,c_seqno,c_goonum,c_gooname,c_standard,c_unit,c_qty,c_stockprice,c_amt,c_remark,c_dispstatus) values (?,?,'QMTP2','丝带','B','米','1','0.8',0.8,'ribbon','1')", listno, seq + 1);
    }

    /**
     * Sets only the three head price fields that savePrice and priceCheck read, leaving every
     * other field of the bean unset.
     */
    private static QuoteMatanalysehBean prices(String price, String amt, String fee) {
        QuoteMatanalysehBean h = new QuoteMatanalysehBean();
        h.setStockprice(price);
        h.setStockamt(amt);
        h.setFeeamt(fee);
        return h;
    }

    /**
     * BeforeAll runs once before any test of the class, so the head at 960000 exists before
     * priceCheck numbers a new forecast.
     */
    @BeforeAll
    static void earlierForecast() throws Exception {
        // new forecasts are numbered on from the highest list number there is
        insert("insert into tbt_quoteforecasth (c_listno, c_quotgesasknum) values (960000, 'QMT0')");
    }

    @Test
    void listAnalysesOfAStatus() throws Exception {
        materialList("QMTL1", "QMTQ1", 960001, "1");
        materialList("QMTL6", "QMTQ6", 960051, "1");
        // The second call below, with 1 and 2, returns one record while allCount is at least two,
        // so the last two arguments act as rows per page and page number, and 500 keeps both
        // seeded lists on page one.
        HashMap hm = new QuoteMatanalyseSesEJBBean().getList("1", 500, 1);
        ArrayList r = null;
        for (Object o : (ArrayList) hm.get("Record")) {
            // The list number sits at index 14, the last column, so the loop picks the QMTL1 row
            // out of all status-1 rows.
            if ("QMTL1".equals(((ArrayList) o).get(14))) {
                r = (ArrayList) o;
            }
        }
        // The row runs from inquiry key and ask date through the goods fields, picture and remark
        // to the list number, and it carries none of the head's price columns.
        assertEquals("[QMTQ1, 2097-05-01 00:00:00.0, QMTS1, QMTA1, 礼盒, Gift box, 20cm, 箱, 50*40*30, 个, 24, 100, b.jpg, red, QMTL1]", r.toString());
        hm = new QuoteMatanalyseSesEJBBean().getList("1", 1, 2);
        assertEquals(1, ((ArrayList) hm.get("Record")).size());
        // allCount comes back as a String, and it is at least two because QMTL1 and QMTL6 both
        // have status 1.
        assertTrue(Integer.parseInt((String) hm.get("allCount")) >= 2);
    }

    @Test
    void openForEditReadsHeadAndComponents() throws Exception {
        materialList("QMTL2", "QMTQ2", 960011, "1");
        // The result map holds the head bean under "mataHbean" and the components under
        // "mataBean".
        HashMap hm = new QuoteMatanalyseSesEJBBean().showEditPage("QMTL2");
        QuoteMatanalysehBean h = (QuoteMatanalysehBean) hm.get("mataHbean");
        assertEquals("QMTQ2", h.getQuotgesasknum());
        assertEquals("QMTA1", h.getGoonum());
        assertEquals("个", h.getUnit());
        assertEquals("100", h.getQty());
        assertEquals("red", h.getRemark());
        ArrayList rows = ((QuoteMatanalyseBean) hm.get("mataBean")).getRow();
        assertEquals(2, rows.size());
        // Index 1 is the seq+1 component, so the rows come in sequence order: 960011 + 1 = 960012.
        QuoteMatanalysedData d = (QuoteMatanalysedData) rows.get(1);
        assertEquals("[960012, QMTP2, 丝带, 米, 0.8]", "[" + d.getSeqno() + ", " + d.getGoonum() + ", " + d.getGooname() + ", " + d.getUnit() + ", " + d.getStockprice() + "]");
    }

    @Test
    void aComponentSentBackForAPriceBecomesAStockAllotment() throws Exception {
        materialList("QMTL3", "QMTQ3", 960021, "1");
        // Sends back only the second component, whose sequence number 960022 is passed as a
        // string.
        assertTrue(new QuoteMatanalyseSesEJBBean().quotePriceCheck("QMTL3", "960022"));
        // The new allotment takes its staff from the head and its goods, name, quantity, unit and
        // standard from the component, gets ask type P and has no status yet.
        assertEquals("[[QMTS1, QMTP2, P, 丝带, 1, 米, B, null]]",
                query("select c_stfnum,c_goonum,c_asktype,c_gooname,c_qty,c_unit,c_standard,c_dispstatus from tbt_stockallot where c_quotgesasknum='QMTQ3' and c_oriseqno=960022", 8).toString());
        // Only the component sent back moves to status 2, and its sibling keeps status 1.
        assertEquals("[[960021, 1], [960022, 2]]", query("select c_seqno,c_dispstatus from tbt_matanalysed where c_stocklistno='QMTL3' order by c_seqno", 2).toString());
    }

    @Test
    void savePricesOfTheHeadAndMarkTheComponents() throws Exception {
        materialList("QMTL4", "QMTQ4", 960031, "1");
        // The price " 12.5 " is stored trimmed as 12.5, and the empty fee is stored as 0.0.
        assertTrue(new QuoteMatanalyseSesEJBBean().savePrice("QMTL4", "960031", prices(" 12.5 ", "1250", "")));
        assertEquals("[[12.5, 1250, 0.0]]", query("select c_stockprice,c_stockamt,c_feeamt from tbt_matanalyseh where c_stocklistno='QMTL4'", 3).toString());
        // Saving prices leaves both components at status 1.
        assertEquals("[[1], [1]]", query("select c_dispstatus from tbt_matanalysed where c_stocklistno='QMTL4'", 1).toString());
    }

    @Test
    void postTheRepricedResultToTheForecast() throws Exception {
        materialList("QMTL5", "QMTQ5", 960041, "1");
        // a component as a production allotment makes it: no amount, no remark
        insert("insert into tbt_matanalysed (c_stocklistno,c_seqno,c_goonum,c_qty,c_stockprice) values ('QMTL5',960043,'QMTP3','1','0.2')");
        // Comparing the session count before and after the call shows that priceCheck closes every
        // connection it opens.
        String sessions = "select count(*) from information_schema.sessions";
        Object before = ((ArrayList) query(sessions, 1).get(0)).get(0);
        assertTrue(new QuoteMatanalyseSesEJBBean().priceCheck("QMTL5", "960041", prices("13", "1300", "5")));
        assertEquals(before, ((ArrayList) query(sessions, 1).get(0)).get(0)); // every connection went back
        ArrayList h = (ArrayList) query("select c_listno,c_stockprice,c_asktype,c_dispstatus,c_unit,c_packunit,c_qty,c_gooname from tbt_quoteforecasth where c_quotgesasknum='QMTQ5'", 8).get(0);
        // The list number is left out because it is generated; the head takes price 13, ask type
        // P, status 1 and unit, pack unit, quantity and name from the material head.
        assertEquals("[13, P, 1, 个, 箱, 100, 礼盒]", h.subList(1, 8).toString());
        // There is one forecast line per component in sequence order, and the extra row without
        // amount or remark is included.
        assertEquals("[[QMTP1, 2, 0.5], [QMTP2, 1, 0.8], [QMTP3, 1, 0.2]]",
                query("select c_goonum,c_qty,c_stockprice from tbt_quoteforecastd where c_listno='" + h.get(0) + "' order by c_seqno", 3).toString());
        // The material head moves to status 2 and keeps the price and fee just posted.
        assertEquals("[[2, 13, 5]]", query("select c_dispstatus,c_stockprice,c_feeamt from tbt_matanalyseh where c_stocklistno='QMTL5'", 3).toString());
    }
}
