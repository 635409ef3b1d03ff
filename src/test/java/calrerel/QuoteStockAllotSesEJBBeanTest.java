/*
 * Tests QuoteStockAllotSesEJBBean on rows from baseRows: two staff numbers linked to active users,
 * a stock allotment of ask type S for QSAQ1, and a material component of list QSAL2 sent back as
 * an allotment of ask type P. The tests cover listing by status; toCheck either assigning
 * purchasers, which messages each purchaser's user, or recording a price, which makes a forecast
 * for type S or prices the material line for type P; the price history shown by ShowCheckPage; a
 * purchaser's price posted by toCheckQuoteRec; and findQuoteStockallot searching by inquiry,
 * purchaser, date range and keyword. Most tests seed their own inquiry through allotment, build
 * arguments with data and locate rows with find.
 */
package calrerel;

import static calrerel.QuoteForecastSesEJBBeanTest.insert;
import static calrerel.QuoteForecastSesEJBBeanTest.query;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Stock allotment jobs on the stand-in database: list, assign purchasers or record a price, price
 * history, a purchaser's price and search. Rows are keyed "QSA...".
 */
class QuoteStockAllotSesEJBBeanTest {

    /**
     * Taken before and after a bean call; equal counts mean the call gave back every connection it
     * took.
     */
    private static final String SESSIONS = "select count(*) from information_schema.sessions";

    /** An inquiry line of ask type S and its stock allotment, not yet given to anyone. */
    private static void allotment(String ask, int seq, String goonum, String askdate) throws Exception {
        // The inquiry head, the ask-type-S inquiry line and the allotment all share this timestamp
        // and the staff QSAS9.
        Timestamp at = Timestamp.valueOf(askdate + " 00:00:00");
        insert("insert into tbt_quotegesaskh (c_quotgesasknum,c_askdate,c_stfnum) values (?,?,'QSAS9')", ask, at);
        insert("insert into tbt_quotegesaskd (c_quotgesasknum,c_seqno,c_goonum,c_gooname,c_gooengname,c_standard,c_packunit,c_packsize,c_unit,c_pcs,c_qty,c_pic,c_remark,"
                + "c_asktype,c_weightunit) values (?,?,?,'水杯','Cup','350ml','箱','40*30*20','只','48','960','c.jpg','blue','S','kg')", ask, seq, goonum);
        // The allotment is written without status or purchaser list, which is the state
        // getList(null, ...) selects.
        insert("insert into tbt_stockallot (c_quotgesasknum,c_oriseqno,c_goonum,c_gooname,c_standard,c_qty,c_askdate,c_stfnum,c_asktype) values (?,?,?,'水杯','350ml','960',?,'QSAS9','S')",
                ask, seq, goonum, at);
    }

    /**
     * Builds the argument of toCheck and ShowCheckPage; the staff field carries comma-separated
     * purchaser staff numbers, the text "null" or an empty string, and the price is left empty
     * when purchasers are being assigned.
     */
    private static QuoteStockAllotData data(String ask, String seq, String goonum, String price, String staff) {
        QuoteStockAllotData d = new QuoteStockAllotData();
        d.setQuotgesasknum(ask);
        d.setOriseqno(seq);
        d.setGoonum(goonum);
        d.setStockprice(price);
        d.setStocksftnum(staff);
        return d;
    }

    /**
     * Returns the first row whose column 0 equals the inquiry key, or null when no row matches, so
     * a test can check that an inquiry is absent.
     */
    private static ArrayList find(HashMap hm, String ask) {
        for (Object o : (ArrayList) hm.get("Record")) {
            if (ask.equals(((ArrayList) o).get(0))) {
                return (ArrayList) o;
            }
        }
        return null;
    }

    @BeforeAll
    static void baseRows() throws Exception {
        // Each staff number is linked to an active user through c_stf_id; messages to a purchaser
        // go to that user's id.
        insert("insert into ta_stfcod (c_stfnum, c_stfnam) values ('QSAS1', 'Zhang San')");
        insert("insert into ta_stfcod (c_stfnum, c_stfnam) values ('QSAS2', 'Wu Ming')");
        insert("insert into ts_usr (c_id, c_nam, c_stf_id, c_actflg) values ('qsau1', 'Zhang', 'QSAS1', 'Y')");
        insert("insert into ts_usr (c_id, c_nam, c_stf_id, c_actflg) values ('qsau2', 'Wu', 'QSAS2', 'Y')");
        allotment("QSAQ1", 1, "QSAA1", "2095-01-01");
        // a component of a material list sent back for a price (ask type P)
        insert("insert into tbt_matanalyseh (c_stocklistno, c_quotgesasknum, c_goonum) values ('QSAL2', 'QSAQ2', 'QSAA2')");
        // The component is at status 2 and its remark 'cap' shows up in the listed allotment row.
        insert("insert into tbt_matanalysed (c_stocklistno, c_seqno, c_goonum, c_gooname, c_remark, c_dispstatus) values ('QSAL2', 950201, 'QSAP2', '瓶盖', 'cap', '2')");
        insert("insert into tbt_stockallot (c_quotgesasknum,c_oriseqno,c_goonum,c_gooname,c_qty,c_unit,c_standard,c_askdate,c_stfnum,c_asktype) values ('QSAQ2',950201,'QSAP2','瓶盖','5','个','S2',?,'QSAS9','P')",
                Timestamp.valueOf("2095-01-02 00:00:00"));
    }

    @Test
    void listUnassignedAllotmentsOfBothKinds() {
        // A null status lists the allotments that have no status yet, of both ask types.
        HashMap hm = new QuoteStockAllotSesEJBBean().getList(null, 500, 1);
        ArrayList s = find(hm, "QSAQ1");
        assertEquals("[QSAQ1, 2095-01-01 00:00:00.0, QSAS9, QSAA1, 水杯, Cup, 350ml, 箱, 40*30*20, 只, 48, 960, c.jpg, blue]", s.subList(0, 14).toString());
        // Columns 16 to 19 hold the original sequence 1, two nulls and ask type S, and column 26
        // holds the weight unit.
        assertEquals("[1, null, null, S]", s.subList(16, 20).toString());
        assertEquals("kg", s.get(26));
        ArrayList p = find(hm, "QSAQ2");
        // For the ask-type-P row the English name column holds the text "gooengnam" and the
        // standard comes from the allotment.
        assertEquals("[QSAQ2, 2095-01-02 00:00:00.0, QSAS9, QSAP2, 瓶盖, gooengnam, S2]", p.subList(0, 7).toString());
        // Quantity comes from the allotment, the picture column holds the text "pic", and the
        // remark comes from the material component.
        assertEquals("[5, pic, cap]", p.subList(11, 14).toString());
        assertEquals("P", p.get(19));
        // QSAQ1 has no status, so a status-1 listing leaves it out.
        assertNull(find(new QuoteStockAllotSesEJBBean().getList("1", 500, 1), "QSAQ1"));
    }

    @Test
    void assignTwoPurchasersWithAMessageEach() throws Exception {
        allotment("QSAQ3", 1, "QSAA3", "2095-01-03");
        // An empty price with two staff numbers assigns purchasers instead of recording a price.
        assertTrue(new QuoteStockAllotSesEJBBean().toCheck(data("QSAQ3", "1", "QSAA3", "", "QSAS1,QSAS2"), "S"));
        // The allotment moves to status 1 and keeps the purchaser list exactly as passed.
        assertEquals("[[1, QSAS1,QSAS2]]", query("select c_dispstatus,c_stocksftnums from tbt_stockallot where c_quotgesasknum='QSAQ3'", 2).toString());
        // The list is split at the comma into one purchaser row per staff number.
        assertEquals("[[QSAA3, 1, QSAS1], [QSAA3, 1, QSAS2]]", query("select c_goonum,c_oriseqno,c_stocksftnum from tbt_stockallotusr where c_quotgesasknum='QSAQ3' order by c_stocksftnum", 3).toString());
        // Each purchaser's user receives a message whose text names the inquiry key and the goods
        // number.
        assertEquals("[[qsau1], [qsau2]]", query("select c_rcvusr from ts_msg where c_msgtxt='客户询价单号为QSAQ3中的QSAA3产品需要您进行询价!' order by c_rcvusr", 1).toString());
        // Once assigned, the allotment appears in the status-1 listing.
        assertNotNull(find(new QuoteStockAllotSesEJBBean().getList("1", 500, 1), "QSAQ3"));
    }

    @Test
    void noPurchaserPutsTheAllotmentBackInTheList() throws Exception {
        allotment("QSAQ4", 1, "QSAA4", "2095-01-04");
        new QuoteStockAllotSesEJBBean().toCheck(data("QSAQ4", "1", "QSAA4", "", "QSAS1"), "S");
        // Passing the text "null" as purchaser list withdraws the assignment.
        new QuoteStockAllotSesEJBBean().toCheck(data("QSAQ4", "1", "QSAA4", "", "null"), "S");
        // The allotment is listed again under an empty status, while the purchaser row from the
        // first call remains.
        assertNotNull(find(new QuoteStockAllotSesEJBBean().getList("", 500, 1), "QSAQ4"));
        assertEquals("[[QSAS1]]", query("select c_stocksftnum from tbt_stockallotusr where c_quotgesasknum='QSAQ4'", 1).toString());
    }

    @Test
    void aPriceOfAskTypeSBecomesAForecast() throws Exception {
        allotment("QSAQ5", 1, "QSAA5", "2095-01-05");
        insert("delete from tbt_quoteforecasth"); // the first forecast of a new database
        // No purchaser and a non-empty price means toCheck records the price, trimmed from " 6.6 "
        // to 6.6.
        assertTrue(new QuoteStockAllotSesEJBBean().toCheck(data("QSAQ5", "1", "QSAA5", " 6.6 ", ""), "S"));
        // A recorded price moves the allotment to status 3.
        assertEquals("[[3]]", query("select c_dispstatus from tbt_stockallot where c_quotgesasknum='QSAQ5'", 1).toString());
        ArrayList f = (ArrayList) query("select c_listno,c_stockprice,c_asktype,c_dispstatus,c_stfnum,c_oriseqno,c_unit,c_qty from tbt_quoteforecasth where c_quotgesasknum='QSAQ5'", 8).get(0);
        assertNotNull(f.get(0));
        // For ask type S the forecast takes price 6.6, ask type S, status 1, the allotment's staff
        // and sequence, and the inquiry line's unit and quantity.
        assertEquals("[6.6, S, 1, QSAS9, 1, 只, 960]", f.subList(1, 8).toString());
    }

    @Test
    void aPriceOfAskTypePGoesToTheMaterialList() throws Exception {
        // Only a material line is seeded, with c_seqno equal to the original sequence passed to
        // toCheck, and no allotment row exists.
        insert("insert into tbt_matanalysed (c_stocklistno, c_seqno, c_goonum, c_dispstatus) values ('QSAL6', 950601, 'QSAP6', '2')");
        // For ask type P the price goes into the material line, which moves from status 2 to 3.
        assertTrue(new QuoteStockAllotSesEJBBean().toCheck(data("QSAQ6", "950601", "QSAP6", "0.3", ""), "P"));
        assertEquals("[[3, 0.3]]", query("select c_dispstatus,c_stockprice from tbt_matanalysed where c_stocklistno='QSAL6'", 2).toString());
        assertEquals("[]", query("select c_listno from tbt_quoteforecasth where c_quotgesasknum='QSAQ6'", 1).toString());
        // A sequence that is not a number makes toCheck return false instead of throwing.
        assertFalse(new QuoteStockAllotSesEJBBean().toCheck(data("QSAQ6", "95060l", "QSAP6", "0.4", ""), "P")); // a mistyped line number
    }

    @Test
    void priceHistoryOfAGoodsItem() throws Exception {
        allotment("QSAQ7", 1, "QSAA7", "2095-01-07");
        // A factory price request by QSAS1 to supplier QSAV1 with status '6'.
        insert("insert into tbt_factoryaskpriceh (c_factoryasknum,c_stfnum,c_splnum,c_splnam,c_askdate,c_status) values ('QSAF7','QSAS1','QSAV1','Cup factory',?,'6')", Timestamp.valueOf("2095-02-01 00:00:00"));
        insert("insert into tbt_factoryaskpriced (c_factoryasknum,c_goonum,c_price,c_remark,c_quotgesasknum) values ('QSAF7','QSAA7','3.2','fob','QSAQ7')");
        // A purchaser's own price of 3.5 for the same inquiry line.
        insert("insert into tbt_stockallotusr (c_quotgesasknum,c_oriseqno,c_goonum,c_stocksftnum,c_dispstatus,c_stockprice) values ('QSAQ7',1,'QSAA7','QSAS2','3','3.5')");
        // The last two arguments act as rows per page and page number, as in getList.
        HashMap hm = new QuoteStockAllotSesEJBBean().ShowCheckPage(data("QSAQ7", "1", "QSAA7", "", ""), 10, 1);
        // The history joins two sources, one factory price and one purchaser price, and counts two
        // rows.
        assertEquals("2", hm.get("allCount"));
        ArrayList rows = new ArrayList();
        for (Object o : (ArrayList) hm.get("Record")) {
            rows.add(((ArrayList) o).subList(0, 6).toString());
        }
        assertTrue(rows.contains("[QSAA7, QSAS1, QSAF7, QSAV1, Cup factory, 3.2]"), rows.toString());
        // The purchaser row carries the inquiry key where a factory row has its request number,
        // and it has no supplier.
        assertTrue(rows.contains("[QSAA7, QSAS2, QSAQ7, null, null, 3.5]"), rows.toString());

        // a component of the inquiry's material list: its factory prices and the purchasers' prices
        insert("insert into tbt_matanalyseh (c_stocklistno, c_quotgesasknum) values ('QSAL7', 'QSAQ7')");
        insert("insert into tbt_matanalysed (c_stocklistno, c_seqno, c_goonum, c_remark, c_dispstatus) values ('QSAL7', 950701, 'QSAP7', 'lid', '2')");
        insert("insert into tbt_factoryaskpriced (c_factoryasknum,c_goonum,c_price,c_remark,c_ex1) values ('QSAF7','QSAP7','0.9','exw','QSAQ7')");
        // With an empty sequence and a component's goods number, the history covers that component
        // of the inquiry's material list.
        hm = new QuoteStockAllotSesEJBBean().ShowCheckPage(data("QSAQ7", "", "QSAP7", "", ""), 10, 1);
        rows.clear();
        for (Object o : (ArrayList) hm.get("Record")) {
            rows.add(((ArrayList) o).toString());
        }
        // The factory price is found through c_ex1 holding the inquiry key, and the row ends with
        // the component's sequence number.
        assertTrue(rows.contains("[QSAP7, QSAS1, QSAF7, QSAV1, Cup factory, 0.9, 2095-02-01 00:00:00.0, null, exw, 950701]"), rows.toString());
        // The purchaser's price for the inquiry appears under the component's goods number, with
        // empty request and supplier columns and the component's remark.
        assertTrue(rows.contains("[QSAP7, QSAS2, , , , 3.5, null, null, lid, 950701]"), rows.toString());
    }

    @Test
    void aPurchasersPriceOfAskTypeSBecomesAForecast() throws Exception {
        allotment("QSAQ8", 1, "QSAA8", "2095-01-08");
        Object before = ((ArrayList) query(SESSIONS, 1).get(0)).get(0);
        // Arguments are inquiry key, goods number, price and original sequence.
        assertTrue(new QuoteStockAllotSesEJBBean().toCheckQuoteRec("QSAQ8", "QSAA8", "7.7", "1"));
        assertEquals(before, ((ArrayList) query(SESSIONS, 1).get(0)).get(0)); // every connection went back
        // Here the allotment moves to status 2, not 3 as a price recorded through toCheck does.
        assertEquals("[[7.7, 2]]", query("select c_stockprice,c_dispstatus from tbt_stockallot where c_quotgesasknum='QSAQ8'", 2).toString());
        assertEquals("[[7.7, S]]", query("select c_stockprice,c_asktype from tbt_quoteforecasth where c_quotgesasknum='QSAQ8'", 2).toString());
    }

    @Test
    void aPurchasersPriceOfAskTypePGoesToTheMaterialList() throws Exception {
        insert("insert into tbt_matanalyseh (c_stocklistno, c_quotgesasknum) values ('QSAL9', 'QSAQ9')");
        insert("insert into tbt_matanalysed (c_stocklistno, c_seqno, c_goonum, c_dispstatus) values ('QSAL9', 950901, 'QSAP9', '2')");
        insert("insert into tbt_stockallot (c_quotgesasknum,c_oriseqno,c_goonum,c_asktype) values ('QSAQ9',950901,'QSAP9','P')");
        // For ask type P the original sequence selects the material line with that c_seqno.
        assertTrue(new QuoteStockAllotSesEJBBean().toCheckQuoteRec("QSAQ9", "QSAP9", "0.4", "950901"));
        assertEquals("[[3, 0.4]]", query("select c_dispstatus,c_stockprice from tbt_matanalysed where c_stocklistno='QSAL9'", 2).toString());
        assertEquals("[]", query("select c_listno from tbt_quoteforecasth where c_quotgesasknum='QSAQ9'", 1).toString());
    }

    @Test
    void searchAllotmentsByPurchaserAndKeyword() throws Exception {
        allotment("QSAQ10", 1, "QSAA10", "2095-01-10");
        // QSAQ10 has two purchasers, and only QSAS1 gets a factory price request for it below.
        insert("insert into tbt_stockallotusr (c_quotgesasknum,c_oriseqno,c_goonum,c_stocksftnum) values ('QSAQ10',1,'QSAA10','QSAS1')");
        insert("insert into tbt_stockallotusr (c_quotgesasknum,c_oriseqno,c_goonum,c_stocksftnum) values ('QSAQ10',1,'QSAA10','QSAS2')");
        insert("insert into tbt_factoryaskpriceh (c_factoryasknum,c_stfnum,c_status) values ('QSAF10','QSAS1','2')");
        insert("insert into tbt_factoryaskpriced (c_factoryasknum,c_goonum,c_quotgesasknum) values ('QSAF10','QSAA10','QSAQ10')");
        QuoteStockAllotSesEJBBean bean = new QuoteStockAllotSesEJBBean();
        // The inquiry key is trimmed, the purchaser and date range narrow the rows, and the
        // lower-case keyword still finds the row whose English name is Cup.
        HashMap hm = bean.findQuoteStockallot("", " QSAQ10 ", "QSAS1", "2095-01-01", "2095-12-31", "cup");
        // The row ends with the purchaser's staff name and 1.
        assertEquals("[[QSAQ10, 2095-01-10 00:00:00.0, QSAA10, 水杯, Cup, 350ml, 960, Zhang San, 1]]", hm.get("Record").toString());
        hm = bean.findQuoteStockallot("", "QSAQ10", "", "", "", "");
        // Without a purchaser filter there is one row per purchaser, and the second row ends with
        // the other purchaser's name and an empty last column.
        assertEquals("[Wu Ming, ]", ((ArrayList) ((ArrayList) hm.get("Record")).get(1)).subList(7, 9).toString());
        // A keyword that matches no field yields an empty record list.
        assertEquals("[]", bean.findQuoteStockallot("", "QSAQ10", "", "", "", "teapot").get("Record").toString());
        // An impossible date makes the bean throw EJBException rather than return a result.
        assertThrows(EJBException.class, () -> bean.findQuoteStockallot("", "QSAQ10", "", "2095-13-45", "", ""));
    }
}
