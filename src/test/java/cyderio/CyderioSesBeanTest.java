/*
 * Exercises CyderioSesBean on factory quote price heads and their lines. It covers paged listing,
 * recording and modifying a head together with its lines, reading one back, and the state change
 * that copies a quote into QuotepriceSesBean's tables. It also covers picking special price sheets
 * as XML and building print data. A supplier, a customer and three special price sheets are
 * inserted once before all tests. Each test then works under its own quote code, so no test reads
 * another test's rows.
 */
package cyderio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.db.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.dom4j.Document;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import quoteprice.QuotepriceSesBean;

/**
 * Factory quote price jobs on the SQL Anywhere stand-in with the settings as shipped. Rows are keyed "CYD...".
 */
class CyderioSesBeanTest {

    /** Test rows go in with parameters. */
    private static void insert(String sql, Object... values) throws Exception {
        // Bind parameters let values that contain quotes go in unescaped. The connection is handed
        // back in finally, so a failing insert does not keep it out of the "usr" pool.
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

    /**
     * Only the code, supplier and date vary between heads. The snamcod value holds a quote
     * character so that quoting through the bean is exercised, and no state is set.
     */
    private static FactoryquotepricehBean head(String quotecod, String splnum, String mdate) {
        FactoryquotepricehBean h = new FactoryquotepricehBean();
        h.setQuotecod(quotecod);
        h.setCscod("CYDC1");
        h.setSnamcod("Cyd's");
        h.setSplnum(splnum);
        h.setConman("Li");
        h.setCcod("USD");
        h.setMdate(mdate);
        h.setRemark("r");
        return h;
    }

    /** One line: goods number, name, box figures, remark and quantity (sample/scale price left empty). */
    private static void line(FactoryquotepricedBean d, String quotecod, String goonum, String name, String qty) {
        // Argument positions match the column indexes of getVector as read back: 3 goods number, 4
        // name, 12 an empty figure, 16 the remark, 24 the quantity.
        d.setVector(quotecod, "", "", goonum, name, name + " en", "std", "A", "box", "12", "100", "2.5", "",
                "FOB", "", "", "fragile", "", "", "1", "", "", "", "", qty);
    }

    private static ArrayList row(HashMap hm, String key, int i) {
        // hm.get(key) is a list of rows, and each row is a list of column values.
        return (ArrayList) ((ArrayList) hm.get(key)).get(i);
    }

    private static Vector col(FactoryquotepricedBean d, int i) {
        // getVector holds one Vector per column, each with one entry per line, so col(d, 4) gives
        // every line's name.
        return (Vector) d.getVector().get(i);
    }

    @BeforeAll
    static void baseRows() throws Exception {
        insert("insert into tba_splcod (c_splnum, c_splnam) values (?, ?)", "CYDS1", "Ningbo Factory");
        insert("insert into tba_gescod (c_gesnum, c_gesnam) values (?, ?)", "CYDG1", "Cyd Customer");
        // CYDP2 has state 2 and a customer code missing from tba_gescod, so the state filters
        // below must drop it.
        for (String[] s : new String[][] {{"CYDP1", "1", "2024-01-05", "CYDG1"}, {"CYDP2", "2", "2024-02-05", "CYDNONE"},
                {"CYDP3", "1", "2024-03-05", "CYDG1"}}) {
            insert("insert into tbt_speerpriceh (c_cscod,c_snamnam,c_mdate,c_state,c_remark,c_gescod,c_tradecountry,c_geslev) values (?,'CYD sheet',?,?,'',?,'VN','A')",
                    s[0], Timestamp.valueOf(s[2] + " 00:00:00"), s[1], s[3]);
        }
    }

    @Test
    void listPagesNewestFirstWithSupplierName() throws Exception {
        CyderioSesBean bean = new CyderioSesBean();
        bean.addFactoryquotepriceh(head("CYDL1", "CYDS1", "2024-01-01"));
        bean.addFactoryquotepriceh(head("CYDL2", "CYDNONE", "2024-02-01"));
        // With one row per page and newest first, page 1 holds CYDL2 and page 2 holds CYDL1.
        // allCount is the total before paging, as text.
        HashMap hm = bean.getFactoryquotepriceh("", 1, 1, "fh.c_quotecod like 'CYDL%'");
        assertEquals("2", hm.get("allCount"));
        assertEquals(1, ((ArrayList) hm.get("partRecord")).size());
        assertEquals("CYDL2", row(hm, "partRecord", 0).get(0));
        assertEquals(null, row(hm, "partRecord", 0).get(14)); // unknown supplier: kept by the outer join
        hm = bean.getFactoryquotepriceh("", 1, 2, "fh.c_quotecod like 'CYDL%'");
        assertEquals("Ningbo Factory", row(hm, "partRecord", 0).get(14));
        // Index 14 is the supplier name and index 7 the state; a head built without a state reads
        // back "1".
        assertEquals("1", row(hm, "partRecord", 0).get(7));
    }

    @Test
    void recordThenModifyWithLines() throws Exception {
        CyderioSesBean bean = new CyderioSesBean();
        // "N" until a head with this code exists, then "Y". The leading space in the later call
        // still matches, so the code is trimmed.
        assertEquals("N", bean.getFactoryquotepricebycscod("CYDA1"));
        FactoryquotepricedBean d = new FactoryquotepricedBean();
        line(d, "CYDA1", "G1", "杯子", "40");
        line(d, "CYDA1", "G2", "Plate", "");
        FactoryquotepricehBean h = head("CYDA1", "CYDS1", "2024-04-01");
        // After updCyderio below, the head reads back state "1", so the 9 given here does not
        // survive that update.
        h.setState("9");
        bean.addCyderio(h, d);
        assertEquals("Y", bean.getFactoryquotepricebycscod(" CYDA1"));

        h = head("CYDA1", "CYDS1", "2024-04-02");
        h.setRemark("changed");
        h.setEx1("O'Brien");
        d = new FactoryquotepricedBean();
        line(d, "CYDA1", "G3", "Bowl", "7");
        // updCyderio replaces the whole set of lines: afterwards only G3 exists, and G1 and G2 are
        // gone.
        bean.updCyderio(h, d);

        ArrayList one = row(bean.getOneFactoryquotepriceh("CYDA1"), "Record", 0);
        // The first nine fields follow the head setters in order. The snamcod value with its quote
        // and the date as Timestamp text both come back exactly.
        assertEquals("[CYDA1, CYDC1, Cyd's, CYDS1, Li, USD, 2024-04-02 00:00:00.0, 1, changed]", one.subList(0, 9).toString());
        assertEquals("Ningbo Factory", one.get(14));
        // ex1 with an apostrophe is stored and read back unchanged. Its position in the record is
        // not pinned.
        assertTrue(one.contains("O'Brien"), one.toString());
        HashMap lines = bean.getOneFactoryquotepriced("CYDA1");
        assertEquals("1", lines.get("allCount"));
        FactoryquotepricedBean read = (FactoryquotepricedBean) lines.get("factoryquotepriced");
        assertEquals("[G3]", col(read, 3).toString());
        assertEquals("[0]", col(read, 12).toString()); // empty figures are stored as 0
        assertEquals("[7]", col(read, 24).toString());
    }

    @Test
    void readOneGivesHeadAndLines() throws Exception {
        CyderioSesBean bean = new CyderioSesBean();
        FactoryquotepricedBean d = new FactoryquotepricedBean();
        line(d, "CYDR1", "G1", "Cup", "3");
        line(d, "CYDR1", "G2", "Lid", "4");
        // An empty date is accepted and stored as the default date asserted below.
        bean.addCyderio(head("CYDR1", "CYDS1", ""), d);
        ArrayList one = row(bean.getOneFactoryquotepriceh("CYDR1"), "Record", 0);
        assertEquals("1900-01-01 00:00:00.0", one.get(6)); // no date given
        HashMap lines = bean.getOneFactoryquotepriced("CYDR1");
        assertEquals("2", lines.get("allCount"));
        FactoryquotepricedBean read = (FactoryquotepricedBean) lines.get("factoryquotepriced");
        assertEquals("[Cup, Lid]", col(read, 4).toString());
        assertEquals("[fragile, fragile]", col(read, 16).toString());
        // An unknown code gives an empty Record list, not null.
        assertEquals(0, ((ArrayList) bean.getOneFactoryquotepriceh("CYDNOPE").get("Record")).size());
    }

    @Test
    void confirmCreatesTheQuotePrice() throws Exception {
        CyderioSesBean bean = new CyderioSesBean();
        FactoryquotepricedBean d = new FactoryquotepricedBean();
        line(d, "CYDQ1", "G1", "Cup", "30");
        line(d, "CYDQ1", "G2", "Lid", "60");
        FactoryquotepricehBean h = head("CYDQ1", "CYDS1", "2024-05-01");
        h.setEx1("x1");
        bean.addCyderio(h, d);
        // State "2" marks the head and also creates a quote price under the same code. The copied
        // head has state "1" at index 7, the supplier name at 10 and ex1 at 11, and it carries
        // both lines with their quantities.
        bean.setCyderioState("CYDQ1", "2");

        assertEquals("2", row(bean.getOneFactoryquotepriceh("CYDQ1"), "Record", 0).get(7));
        QuotepriceSesBean quote = new QuotepriceSesBean();
        ArrayList qh = row(quote.getOneQquotepriceh("CYDQ1"), "Record", 0);
        assertEquals("[CYDQ1, CYDC1, Cyd's, CYDS1, USD]", qh.subList(0, 5).toString());
        assertEquals("1", qh.get(7));
        assertEquals("Ningbo Factory", qh.get(10));
        assertEquals("x1", qh.get(11));
        HashMap lines = quote.getOneQuotepriced("CYDQ1");
        assertEquals("2", lines.get("allCount"));
        FactoryquotepricedBean read = (FactoryquotepricedBean) lines.get("factoryquotepriced");
        assertEquals("[Cup, Lid]", col(read, 4).toString());
        assertEquals("[30, 60]", col(read, 24).toString());
        Vector factorySeq = col((FactoryquotepricedBean) bean.getOneFactoryquotepriced("CYDQ1").get("factoryquotepriced"), 1);
        assertEquals(factorySeq.toString(), col(read, 2).toString()); // each line remembers its factory line
    }

    @Test
    void otherStatesCreateNoQuotePrice() throws Exception {
        CyderioSesBean bean = new CyderioSesBean();
        // null lines are accepted, so a head can be recorded alone.
        bean.addCyderio(head("CYDN1", "CYDS1", "2024-05-02"), null);
        bean.setCyderioState("CYDN1", "0");
        assertEquals("0", row(bean.getOneFactoryquotepriceh("CYDN1"), "Record", 0).get(7));
        assertEquals(0, ((ArrayList) new QuotepriceSesBean().getOneQquotepriceh("CYDN1").get("Record")).size());
    }

    @Test
    void pickSpecialPriceAsXml() throws Exception {
        CyderioSesBean bean = new CyderioSesBean();
        // Only sheets in state 1 are returned, newest first. The state is shown as text, mdate
        // keeps only the date part, and the customer name comes from tba_gescod.
        Document doc = bean.getSpeerpriceforselect("1");
        String xml = doc.asXML();
        assertTrue(xml.contains("<row><cscod>CYDP3</cscod><snamnam>CYD sheet</snamnam><mdate>2024-03-05</mdate><state>录入</state><remark></remark><gescod>CYDG1</gescod><gesnam>Cyd Customer</gesnam><tradecountry>VN</tradecountry><geslev>A</geslev></row>"), xml);
        assertTrue(xml.indexOf("CYDP3") < xml.indexOf("CYDP1")); // newest first
        assertTrue(!xml.contains("CYDP2"));

        // The paged overload returns a single row. Its total, in the element spelled allCout,
        // counts every state-2 sheet in the database, so only a lower bound is checked.
        doc = bean.getSpeerpriceforselect("2", 1, 1);
        assertTrue(doc.asXML().contains("<state>确认</state>"));
        int all = Integer.parseInt(doc.getRootElement().elementText("allCout"));
        assertTrue(all >= 1);
        assertEquals(1, doc.getRootElement().elements("row").size());
        // A state containing a quote yields no rows rather than an SQL error.
        assertEquals(0, bean.getSpeerpriceforselect("2'").getRootElement().elements("row").size()); // no such state
    }

    @Test
    void printHeadAndLines() throws Exception {
        CyderioSesBean bean = new CyderioSesBean();
        FactoryquotepricedBean d = new FactoryquotepricedBean();
        line(d, "CYDT1", "G1", "Cup", "5");
        bean.addCyderio(head("CYDT1", "CYDS1", "2024-06-01"), d);
        // The padded code is trimmed. The print head is the first nine head fields followed by the
        // supplier name.
        HashMap h = bean.getPrintDatath(" CYDT1 ");
        assertEquals("1", h.get("allCount"));
        assertEquals("[CYDT1, CYDC1, Cyd's, CYDS1, Li, USD, 2024-06-01 00:00:00.0, 1, r, Ningbo Factory]", ((ArrayList) h.get("Record")).get(0).toString());
        HashMap t = bean.getPrintDatatd("CYDT1");
        assertEquals("1", t.get("allCount"));
        ArrayList l = row(t, "Record", 0);
        assertEquals("G1", l.get(3));
        // The print line has its own layout, with the goods number at index 3 and the quantity at
        // 17; "columns" names these fields, comma separated.
        assertEquals("5", l.get(17));
        assertTrue(((String) t.get("columns")).startsWith("quotecod,seqno,orseqno,sgoonum"));
    }

    @Test
    void printOfAQuoteWithAnUnknownSupplier() throws Exception {
        CyderioSesBean bean = new CyderioSesBean();
        bean.addCyderio(head("CYDT2", "CYDNONE", "2024-06-02"), null);
        HashMap h = bean.getPrintDatath("CYDT2");
        assertEquals("1", h.get("allCount"));
        // An unknown supplier leaves the name column null instead of dropping the head.
        assertEquals(null, row(h, "Record", 0).get(9));
    }

    @Test
    void badNumberStopsTheRecord() throws Exception {
        CyderioSesBean bean = new CyderioSesBean();
        FactoryquotepricedBean d = new FactoryquotepricedBean();
        // "many" cannot be stored as a quantity. The failure surfaces as an exception whose
        // message starts with the bean's error prefix, and no line of CYDE1 remains stored.
        line(d, "CYDE1", "G1", "Cup", "many");
        Exception e = assertThrows(Exception.class, () -> bean.addCyderio(head("CYDE1", "CYDS1", "2024-06-03"), d));
        assertTrue(e.getMessage().startsWith("数据处理出错"), e.getMessage());
        assertEquals("0", bean.getOneFactoryquotepriced("CYDE1").get("allCount"));
    }
}
