/*
 * Exercises Quoteshow on shared base rows and on quotations that each test makes under its own QST
 * number, so the tests do not depend on one another. The helpers run statements on the usr pool,
 * read a single value back, and build heads and lines whose line amount is price times quantity.
 * Quotations are saved either through the fixed form beans or through the configurable grid, whose
 * rows are positional lists matching the Tqtext_edit columns. Several tests change shared settings
 * or add rows that other queries could see, and they undo these in finally blocks.
 */
package quoteprice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.db.DBConnectionManager;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

import org.dom4j.Document;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jobs of Quoteshow on the SQL Anywhere stand-in: save and read quotations, the configurable grid,
 * lists, reports, clone/delete, print and factory inquiries. Rows are keyed "QST...".
 */
class QuoteshowTest {

    static final Quoteshow qs = new Quoteshow();

    /** Runs one statement with parameters on the usr pool (the enter pool is the same database). */
    static void sql(String sql, Object... values) throws Exception {
        DBConnectionManager manager = DBConnectionManager.getInstance();
        Connection conn = manager.getConnection("usr");
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            // execute accepts any kind of statement, including the merge used on ts_opt.
            ps.execute();
        } finally {
            manager.freeConnection("usr", conn);
        }
    }

    /** First column of the first row, or null. */
    static String one(String sql, Object... values) throws Exception {
        DBConnectionManager manager = DBConnectionManager.getInstance();
        Connection conn = manager.getConnection("usr");
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            // The result set closes with its statement at the end of the try; a query with no rows
            // yields null.
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        } finally {
            manager.freeConnection("usr", conn);
        }
    }

    static Timestamp ts(String date) {
        // Builds a midnight timestamp from a yyyy-MM-dd string, because Timestamp.valueOf needs
        // the time part.
        return Timestamp.valueOf(date + " 00:00:00");
    }

    static void head(String quotnum, String date, String status, String gesnum, BigDecimal amt) throws Exception {
        // Fixes the customer name Acme, staff QSTS1, operator Li Lei, currency USD, type S and
        // company QSTC1; the total is passed in and may be null.
        sql("insert into tbt_quotationh (c_quotnum,c_quotdate,c_status,c_gesnum,c_gesnam,c_stfnum,c_opername,c_cursys,c_amt,c_type,c_compnum)"
                + " values (?,?,?,?,'Acme','QSTS1','Li Lei','USD',?,'S','QSTC1')", quotnum, ts(date), status, gesnum, amt);
    }

    static void line(String quotnum, int seqno, String goonum, String qty, BigDecimal price) throws Exception {
        // The line amount is computed, e.g. 10 × 3 = 30. Customer goods number QSTGG1, picture
        // a.jpg and unit PCS are fixed.
        sql("insert into tbt_quotationd (c_quotnum,c_seqno,c_goonum,c_gooname,c_gesgoonum,c_qty,c_saleprice,c_amt,c_pic,c_unit)"
                + " values (?,?,?,'Cup','QSTGG1',?,?,?,'a.jpg','PCS')", quotnum, seqno, goonum, qty, price,
                price.multiply(new BigDecimal(qty)));
    }

    static ArrayList row(HashMap hm, String key, int i) {
        return (ArrayList) ((ArrayList) hm.get(key)).get(i);
    }

    @BeforeAll
    static void baseRows() throws Exception {
        // User QSTU1 is staff QSTS1 in department QSTD1. Goods QSTP1 has barcode QSTBAR1,
        // reference sale price 10, supplier QSTV1 at 7, image sign D and MOQ 100. Code list 0022
        // supplies PCS for the unit combo.
        sql("insert into ts_usr (c_id,c_nam,c_stf_id,c_actflg) values ('QSTU1','Li Lei','QSTS1','Y')");
        sql("insert into ta_stfcod (c_stfnum,c_stfnam,c_dptcod) values ('QSTS1','Li Lei','QSTD1')");
        sql("insert into tba_gescod (c_gesnum,c_gesnam,c_add) values ('QSTG1','Acme','Main St')");
        sql("insert into tba_goocod (c_goonum,c_goonam,c_ex2,c_refsalpri,c_barcod,c_splnum,c_imgpathsign,c_moq,c_basunt)"
                + " values ('QSTP1','Cup','Cup EN',10,'QSTBAR1','QSTV1','D','100','PCS')");
        sql("insert into tba_splgoocod (c_goonum,c_splcod,c_price) values ('QSTP1','QSTV1','7')");
        sql("insert into ts_cdsdtl (c_cdslstid,c_cdsnum,c_cdsnam,c_ord) values ('0022','QST01','PCS',1)");
    }

    // ---- 1. fixed form ----

    @Test
    void saveOneQuotationFromTheFixedForm() throws Exception {
        QuotationhBean h = new QuotationhBean();
        h.setQuotnum("QSTA1");
        h.setQuotdate("2024-03-01");
        h.setGesnum("QSTG1");
        h.setGesnam("Acme");
        h.setStfnum("QSTS1");
        h.setCursys("USD");
        QuotationdBean d = new QuotationdBean();
        // The line amounts are 2 × 10 = 20 and 1 × 5 = 5. The header total is never set, so the 25
        // read back comes from the save.
        for (String[] v : new String[][] {{"QSTP1", "2", "10", "20"}, {"QSTP2", "1", "5", "5"}}) {
            QuotationdData data = new QuotationdData();
            data.setGoonum(v[0]);
            data.setQty(v[1]);
            data.setSaleprice(v[2]);
            data.setAmt(v[3]);
            d.addRow(data);
        }
        assertEquals("N", qs.getExistQuotnum("QSTA1"));

        CostcalculatorData cost = new CostcalculatorData();
        cost.setVataxrate("13");
        cost.setGainrate("8.5");
        cost.setRemarkS("sea freight");
        // Saving sets status 1 and type S and stores the cost data, which is read back by
        // quotation number; a rate that was never set reads back as "".
        qs.SaveOneQuotation("QSTU1", h, d, cost);

        assertEquals("Y", qs.getExistQuotnum("QSTA1"));
        QuotationhBean back = (QuotationhBean) qs.getOneQuotationh("qh.c_quotnum='QSTA1'").get("Record");
        assertEquals("1", back.getStatus());
        assertEquals("2024-03-01", back.getQuotdate());
        // compareTo ignores scale, so 25 equals a stored 25.0000.
        assertEquals(0, new BigDecimal("25").compareTo(new BigDecimal(back.getAmt())));
        assertEquals("S", one("select c_type from tbt_quotationh where c_quotnum='QSTA1'"));
        assertEquals("2", qs.getOneQuotationd("QSTA1").get("allCount"));
        CostcalculatorData costBack = (CostcalculatorData) qs.getoneCostcalculator("QSTA1").get("costRecord");
        assertEquals("13", costBack.getVataxrate());
        assertEquals("8.5", costBack.getGainrate());
        assertEquals("sea freight", costBack.getRemarkS());
        assertEquals("", costBack.getFee1rate());
    }

    // ---- 2. exhibition quotation through the configurable grid ----

    /** A grid row as the page posts it: row id, check box, one value per column of Tqtext_edit, then pic and pic_path. */
    static ArrayList gridRow(String seqno, String goonum, String name, String qty, String price, String amt, String pic) {
        // Eleven entries: seqno and check box "0", then goods number, name, unit PCS, quantity,
        // price, amount and picture for the seven grid columns, then pic again and pic_path "G".
        return new ArrayList(Arrays.asList(seqno, "0", goonum, name, "PCS", qty, price, amt, pic, pic, "G"));
    }

    @Test
    void exhibitionQuotationThroughTheConfigurableGrid() throws Exception {
        // The add page lists the user's staff as selected, builds the unit column as a combo from
        // code list 0022, and totals the quantity and amount columns in the footer.
        String add = qs.getOneQuoteAddForXML("", null, "QSTU1", "Li Lei").toString();
        assertTrue(add.contains("<item name=\"stfnam\" selected=\"selected\" value=\"QSTS1\">Li Lei</item>"), add);
        assertTrue(add.contains("<column id=\"c_unit\"  hideFlag=\"false\" type=\"co\" sort=\"na\" width=\"120\">单位<option value=\"PCS\">PCS</option></column>"
                + "<column id=\"c_qty\"  hideFlag=\"false\" type=\"txt\" sort=\"int\" width=\"120\">数量</column>"), add);
        assertTrue(add.contains("<param>合计,&amp;nbsp;,&amp;nbsp;,&amp;nbsp;,&amp;nbsp;,#stat_total,&amp;nbsp;,#stat_total,&amp;nbsp;</param>"), add);

        // The barcode lookup answers Y or N; the goods row gives the reference price with two
        // decimals.
        assertEquals("Y", qs.getExistGood("QSTBAR1"));
        assertEquals("N", qs.getExistGood("QSTBAR9"));
        String goods = qs.getGoodsByBarcodForXML("", null, "QSTBAR1").toString();
        assertTrue(goods.contains("<cell>QSTP1</cell><cell>Cup</cell><cell>PCS</cell><cell></cell><cell>10.00</cell><cell></cell>"), goods);

        QuotationhBean h = new QuotationhBean();
        h.setQuotnum("QSTE1");
        h.setQuotdate("2024-05-01");
        h.setGesnum("QSTG1");
        h.setStfnum("QSTS1");
        Vector rows = new Vector();
        rows.add(gridRow("1", "QSTP1", "Cup", "3", "10", "30", "1"));
        rows.add(gridRow("2", "QSTP1", "Cup", "2", "10", "20", ""));
        // The header total is summed from the rows: 30 + 20 = 50.
        qs.addNewQuotationNew("", "Tqtext_edit", "QSTU1", h, rows);
        assertEquals(0, new BigDecimal("50").compareTo(new BigDecimal(one("select c_amt from tbt_quotationh where c_quotnum='QSTE1'"))));

        String[] cols = {"c_goonum", "c_qty", "c_saleprice"};
        // Each row starts with the seqno, followed by the requested columns; quantity and price
        // come back with two decimals.
        Vector vct = (Vector) qs.getOneNewQuotationD("", "QSTE1", cols).get("vct");
        assertEquals("[1, QSTP1, 3.00, 10.00]", vct.get(0).toString());
        String upd = qs.getOneQuoteUpdForXML("", null, "QSTE1", "QSTU1", "Li Lei").toString();
        // Row 1 carries pic and pic_path as userdata, then an empty cell, the check box and the
        // seven columns, with the amount at four decimals.
        assertTrue(upd.contains("<row id=\"1\"><userdata name=\"pic\">1</userdata><userdata name=\"pic_path\">G</userdata><cell></cell><cell>0</cell>"
                + "<cell>QSTP1</cell><cell>Cup</cell><cell>PCS</cell><cell>3.00</cell><cell>10.00</cell><cell>30.0000</cell>"), upd);

        h.setGesnam("Acme Ltd");
        rows = new Vector();
        rows.add(gridRow("1", "QSTP1", "Cup", "4", "10", "40", "1"));
        rows.add(gridRow("3", "QSTP1", "Mug", "1", "8", "8", ""));
        // The update replaces the lines: row 1 gets quantity 4, row 2 is dropped and row 3 is
        // added, so the total becomes 40 + 8 = 48.
        qs.doUpdByQuotationNew("", "Tqtext_edit", "QSTU1", h, rows);
        assertEquals("Acme Ltd", one("select c_gesnam from tbt_quotationh where c_quotnum='QSTE1'"));
        assertEquals("4,Mug", one("select listagg(case when c_seqno=1 then c_qty else c_gooname end, ',') within group (order by c_seqno)"
                + " from tbt_quotationd where c_quotnum='QSTE1'"));
        assertEquals(0, new BigDecimal("48").compareTo(new BigDecimal(one("select c_amt from tbt_quotationh where c_quotnum='QSTE1'"))));

        // An empty row list removes every line of the quotation.
        qs.doUpdByQuotationNew("", "Tqtext_edit", "QSTU1", h, new Vector());
        assertEquals("0", one("select count(*) from tbt_quotationd where c_quotnum='QSTE1'"));
    }

    @Test
    void aMissingGridCellIsStoredAsEmptyOrZeroWithoutShiftingTheOthers() throws Exception {
        QuotationhBean h = new QuotationhBean();
        h.setQuotnum("QSTE2");
        Vector rows = new Vector();
        // The first row has a null name and quantity, the second a null price. The name is stored
        // empty and missing numbers as 0, and the cells after them keep their columns.
        rows.add(gridRow("1", "QSTP1", null, null, "10", "0", ""));
        qs.addNewQuotationNew("", "Tqtext_edit", "QSTU1", h, rows);
        rows.add(gridRow("2", "QSTP1", null, "5", null, "0", ""));
        qs.doUpdByQuotationNew("", "Tqtext_edit", "QSTU1", h, rows);

        assertEquals("QSTP1||0|10.0000;QSTP1||5|0.0000", one("select listagg(c_goonum||'|'||c_gooname||'|'||c_qty||'|'||c_saleprice, ';')"
                + " within group (order by c_seqno) from tbt_quotationd where c_quotnum='QSTE2'"));
    }

    @Test
    void theEditPageTellsADepartmentEditorWhetherHeMayEditIt() throws Exception {
        sql("insert into ts_usr (c_id,c_nam,c_stf_id,c_actflg) values ('QSTU2','Zhang','QSTS2','Y')");
        sql("insert into ta_stfcod (c_stfnum,c_stfnam,c_dptcod) values ('QSTS2','Zhang','QSTD1')");
        // QSTU2 is in QSTS1's department and has module Tqtshow rights c_add T, c_upd N and
        // c_upddpt T.
        sql("insert into ts_modprm (c_usrid,c_modnum,c_add,c_upd,c_upddpt) values ('QSTU2','Tqtshow','T','N','T')");
        head("QSTE3", "2024-05-02", "1", "QSTG1", BigDecimal.ZERO);
        // The current PURADMINMODE is saved and written back in finally, so other tests see the
        // setting unchanged.
        String old = one("select c_optval from ts_opt where c_optnum='PURADMINMODE'");
        sql("merge into ts_opt (c_optnum,c_optval) key (c_optnum) values ('PURADMINMODE','M')");
        try {
            String xml = qs.getOneQuoteUpdForXML("", null, "QSTE3", "QSTU2", "Zhang").toString();
            assertTrue(xml.contains("<item name=\"updflag\">N</item><item name=\"dptadminfalg\">M</item><item name=\"isUpdptNum\">Y</item>"), xml);
        } finally {
            sql("merge into ts_opt (c_optnum,c_optval) key (c_optnum) values ('PURADMINMODE',?)", old);
        }
    }

    // ---- 3. read one quotation ----

    @Test
    void readOneQuotationWithItsLinesAffixAndOuterColumns() throws Exception {
        head("QSTR1", "2024-04-02", "1", "QSTG1", new BigDecimal("30"));
        line("QSTR1", 1, "QSTP1", "3", new BigDecimal("10"));

        QuotationhBean h = (QuotationhBean) qs.getOneQuotationh("qh.c_quotnum='QSTR1'").get("Record");
        assertEquals("Acme", h.getGesnam());
        assertEquals("2024-04-02", h.getQuotdate());
        QuotationdData d = (QuotationdData) ((QuotationdBean) qs.getOneQuotationd("QSTR1").get("Record")).getVector().get(0);
        assertEquals("QSTP1", d.getGoonum());
        assertEquals("3", d.getQty());

        // The affix list is stored and returned as the same semicolon-separated string.
        qs.updGooAffix("QSTR1", "spec.pdf;photo.jpg");
        assertEquals("spec.pdf;photo.jpg", qs.getGooAffix("QSTR1"));

        // excQryEx gives the seven configured columns as id and label pairs, and each line's
        // values in that column order with amounts at four decimals.
        HashMap ex = qs.excQryEx("", "QSTR1");
        assertEquals("7", ex.get("allCount"));
        assertEquals("[[c_goonum, 商品编号], [c_gooname, 品名], [c_unit, 单位], [c_qty, 数量], [c_saleprice, 单价], [c_amt, 金额], [c_pic, 图片]]",
                ex.get("colnumList").toString());
        assertEquals("[[QSTP1, Cup, PCS, 3, 10.0000, 30.0000, a.jpg]]", ex.get("quotatList").toString());
    }

    // ---- 4. lists and searches ----

    @Test
    void listAndSearchQuotationsWithPaging() throws Exception {
        // Four quotations for QSTG4 with statuses 1, 2, 5 and 0, dated January to April; QSTL1 has
        // no total.
        head("QSTL1", "2024-01-10", "1", "QSTG4", null);
        head("QSTL2", "2024-02-10", "2", "QSTG4", new BigDecimal("20"));
        head("QSTL3", "2024-03-10", "5", "QSTG4", new BigDecimal("30"));
        head("QSTL4", "2024-04-10", "0", "QSTG4", new BigDecimal("40"));

        // The page shows QSTL4 and then QSTL3, newest date first.
        HashMap hm = qs.getQuotationList(2, 1, "qh.c_gesnum='QSTG4'");
        assertEquals("4", hm.get("allCount"));
        assertEquals("QSTL4", row(hm, "partRecord", 0).get(0));
        assertEquals("QSTL3", row(hm, "partRecord", 1).get(0));
        // The code filter "qstl2" finds QSTL2, so it ignores case. The order clause is passed in
        // whole, and index 29 is the operator.
        hm = qs.getQuotationList(10, 1, "qh.c_gesnum='QSTG4'", "qstl2", "2024-01-01", "2024-03-31", " order by qh.c_quotnum");
        assertEquals("1", hm.get("allCount"));
        assertEquals("Li Lei", row(hm, "partRecord", 0).get(29));
        // The first of the ten counts covers all four quotations in range.
        assertEquals("[4, 1, 1, 1, 0, 0, 1, 0, 0, 0]",
                Arrays.toString(qs.getRecordCount("2024-01-01", "2024-12-31", "", " and qh.c_gesnum='QSTG4'")));

        // Only three count for QSTU1: QSTL4, the one with status 0, is left out, as the next two
        // pages show.
        assertEquals("3", qs.getQuoteshowCount("", "", "QSTU1", "2024-01-01", "2024-12-31", "QSTG4", ""));
        hm = qs.getAllQuoteshow("", "", "QSTU1", "2024-01-01", "2024-12-31", 2, 1, "QSTG4", "", "");
        // Statuses 1 and 2 come back as labels, and status 5 as the code itself.
        assertEquals("[[QSTL3, 2024-03-10, Acme, Li Lei, 5], [QSTL2, 2024-02-10, Acme, Li Lei, 确认]]", hm.get("Record").toString());
        String xml = qs.getAllQuotshowForXML("", "", "QSTU1", "2024-01-01", "2024-12-31", 2, 2, "QSTG4", "", "").toString();
        assertTrue(xml.contains("<row id=\"QSTL1\"><cell>QSTL1</cell><cell>2024-01-10</cell><cell>Acme</cell><cell>Li Lei</cell><cell>录入</cell>"), xml);

        // The statuses are placed inside a quoted list, so "2','5" reads as the two codes 2 and 5;
        // by number, the second row is QSTL3.
        Document doc = qs.getContract("2','5", " and c_gesnum='QSTG4' order by c_quotnum");
        assertEquals(2, doc.getRootElement().elements("row").size());
        assertEquals("审批通过", doc.getRootElement().elements("row").get(1).elementText("status"));
    }

    // ---- 5. price history reports ----

    @Test
    void priceHistoryReports() throws Exception {
        // Three quotations of QSTP1 for QSTG5 at 9, 10 and 11 with statuses 4, 1 and 5, plus two
        // sale contracts with statuses 2 and 1.
        head("QSTH1", "2024-01-05", "4", "QSTG5", new BigDecimal("45"));
        line("QSTH1", 1, "QSTP1", "5", new BigDecimal("9"));
        head("QSTH2", "2024-02-05", "1", "QSTG5", new BigDecimal("10"));
        line("QSTH2", 1, "QSTP1", "1", new BigDecimal("10"));
        head("QSTH3", "2024-03-05", "5", "QSTG5", new BigDecimal("22"));
        line("QSTH3", 1, "QSTP1", "2", new BigDecimal("11"));
        sql("insert into tbt_salecontracth (c_contractnum,c_gesnum,c_status,c_subdate,c_subnam) values ('QSTK1','QSTG5','2',?,'Li Lei'),('QSTK2','QSTG5','1',?,'Li Lei')",
                ts("2024-02-01"), ts("2024-02-02"));
        sql("insert into tbt_salecontractd (c_contractnum,c_goonum,c_gooengname,c_otherprice,c_otherqty) values ('QSTK1','QSTP1','Cup EN','9.5','100'),('QSTK2','QSTP1','Cup EN','9','1')");

        // Two of the three quotations count, with the newest, QSTH3, first. Indexes 1, 3 and 5 are
        // number, operator and quantity.
        HashMap hm = qs.getGdgesHistory("QSTP1", "QSTG5", "");
        assertEquals("2", hm.get("allCount"));
        assertEquals(Arrays.asList("QSTH3", "Li Lei", "2"), Arrays.asList(row(hm, "Record", 0).get(1), row(hm, "Record", 0).get(3), row(hm, "Record", 0).get(5)));
        hm = qs.getQuoteHistory("QSTG5", "2024-01-01", "2024-12-31", "STP", "('4','5')", 10, 1);
        assertEquals("2", hm.get("allCount"));
        assertEquals("QSTH3", row(hm, "partRecord", 0).get(0));
        // The status list is a comma-separated string. "N" with a name limits the rows to that
        // operator, and a date with slashes is rejected with EJBException.
        hm = qs.getExportprice("2024-01-01", "2024-12-31", "QSTG5", "QSTP1", "", "4,1", "Y", "");
        assertEquals("2", hm.get("allCount"));
        assertEquals("0", qs.getExportprice("", "", "QSTG5", "", "", "4,5", "N", "Nobody").get("allCount"));
        assertEquals("2", qs.getExportprice("", "", "QSTG5", "", "", "4,5", "N", "Li Lei").get("allCount"));
        assertThrows(EJBException.class, () -> qs.getExportprice("2024/01/01", "", "QSTG5", "", "", "4", "Y", ""));
        // Only QSTK1 is listed, with its submit time, submitter, price, quantity and English goods
        // name.
        hm = qs.getBargainHistory("QSTG5", "2024-01-01", "2024-12-31", "QSTK", 10, 1);
        assertEquals("[[QSTK1, 2024-02-01 00:00:00.0, Li Lei, 9.5, 100, QSTP1, Cup EN]]", hm.get("partRecord").toString());
        assertEquals("D", qs.getImgpathsign("QSTP1"));
        // QSTP3 has no image sign, and getImgpathsign then gives "" rather than null.
        sql("insert into tba_goocod (c_goonum,c_goonam) values ('QSTP3','Plate')");
        assertEquals("", qs.getImgpathsign("QSTP3"));
    }

    // ---- 6. submit, approve and the customer's answer ----

    static String status(String quotnum) throws Exception {
        return one("select c_status from tbt_quotationh where c_quotnum=?", quotnum);
    }

    @Test
    void submitApproveAndRecordTheCustomersAnswer() throws Exception {
        head("QSTW1", "2024-06-01", "1", "QSTG1", new BigDecimal("500"));
        // Approval type 4 with amount limit 100 for staff QSTS1; the empty price limits read back
        // as 0.
        qs.setQuotationAppSet("4", "", "", "100", "", "QSTS1");
        assertEquals("[[4, 0, 0, 100, ]]", qs.getQuotationAppSet("").get("Record").toString());

        qs.setQuoteStatus("QSTW1", "2");
        assertEquals("2", status("QSTW1"));
        // A large page size lists every waiting quotation; the total shows with four decimals.
        ArrayList waiting = (ArrayList) qs.getQuoteApprove(100000, 1).get("partRecord");
        assertTrue(waiting.toString().contains("[QSTW1, Acme, null, Li Lei, USD, 500.0000]"), waiting.toString());
        // The flow registration is added only when it is missing, and in finally it is deleted
        // only if it was added here.
        boolean reg = one("select 1 from tbt_tradeflowreg where c_flowcode='quoteexportflow'") == null;
        if (reg) {
            sql("insert into tbt_tradeflowreg (c_flowcode,c_appurl) values ('quoteexportflow','/qst')");
        }
        try {
            sql("insert into tbt_tradeflowmove (c_billno,c_flowcode,c_tacheseqno,c_dptcod,c_tachename,c_pendingappman) values ('QSTW1','quoteexportflow',1,'QSTD1','Manager','QSTU9,QSTU1')");
            HashMap hm = qs.getQuoteApprove1("QSTU1", " and qh.c_quotnum='QSTW1'");
            assertEquals("1", hm.get("allCount"));
            // Index 7 joins the step number and the department with "*".
            assertEquals("1*QSTD1", row(hm, "partRecord", 0).get(7));
        } finally {
            if (reg) {
                sql("delete from tbt_tradeflowreg where c_appurl='/qst'");
            }
        }

        qs.setApproveIdea("QSTW1", "price ok");
        // Approval to 5 also writes a follow-up record for the staff and a message to the
        // submitting user.
        qs.SetStatus("QSTW1", "5");
        assertEquals("5", status("QSTW1"));
        assertEquals("price ok", one("select c_approvedes from tbt_quotationh where c_quotnum='QSTW1'"));
        assertEquals("出口报价单:QSTW1|QSTS1|Li Lei", one("select c_subjec||'|'||c_stfnum||'|'||c_stfnam from tbt_gestrk where c_remark='QSTW1'"));
        assertEquals("Li Lei,申请的报价单:QSTW1,已通过审批!", one("select c_msgtxt from ts_msg where c_rcvusr='QSTU1' and c_msgtxt like '%QSTW1%'"));

        // The customer's answer sets status 7, the answer date at midnight and the answer text.
        qs.setGesok("QSTW1", "7", "2024-06-10", "accepted");
        assertEquals("7|2024-06-10 00:00:00|accepted", one("select c_status||'|'||c_gesrestoredate||'|'||c_gesrestoredes from tbt_quotationh where c_quotnum='QSTW1'"));
    }

    @Test
    void aSubmitIsStoredAsTwoForReviewOrFourByTheApprovalSetting() throws Exception {
        // QSTP1's reference price is 10: QSTV1 sells it 60 % below, QSTV2 10 % below
        head("QSTV1", "2024-06-01", "1", "QSTG1", new BigDecimal("500"));
        line("QSTV1", 1, "QSTP1", "1", new BigDecimal("4"));
        head("QSTV2", "2024-06-01", "1", "QSTG1", new BigDecimal("50"));
        line("QSTV2", 1, "QSTP1", "1", new BigDecimal("9"));
        // QSTV1 totals 500 at price 4, 60 % under the reference price of 10; QSTV2 totals 50 at
        // price 9, 10 % under. Type 1 approves both outright. Type 3 with 50 % limits and type 4
        // with limit 100 send only QSTV1 to review. Type 5 puts the number in place of v_quotnum,
        // so 500 > 100 sends QSTV1 to review.
        String[][] cases = {
            // apptype, pricedql, priceuql, amtl, othercon, status of QSTV1, of QSTV2
            {"", "", "", "", "", "2", "2"},
            {"1", "", "", "", "", "4", "4"},
            {"2", "", "", "", "", "2", "2"},
            {"3", "50", "50", "", "", "2", "4"},
            {"4", "", "", "100", "", "2", "4"},
            {"5", "", "", "", "(select c_amt from DBA.tbt_quotationh where c_quotnum='v_quotnum')>100", "2", "4"}};
        for (String[] c : cases) {
            qs.setQuotationAppSet(c[0], c[1], c[2], c[3], c[4], "QSTS1");
            // Each setting gets a fresh submit of both quotations.
            qs.SetStatus("QSTV1", "2");
            qs.SetStatus("QSTV2", "2");
            assertEquals(c[5] + c[6], status("QSTV1") + status("QSTV2"), "apptype " + c[0]);
        }
        // The condition text is kept exactly as entered.
        assertEquals("(select c_amt from DBA.tbt_quotationh where c_quotnum='v_quotnum')>100", row(qs.getQuotationAppSet(""), "Record", 0).get(4));
    }

    @Test
    void anOrderMakesItFourWithAFollowUpAndARefusalSendsAMessage() throws Exception {
        head("QSTY1", "2024-06-02", "2", "QSTG1", BigDecimal.ONE);
        qs.SetStatus("QSTY1", "Y");
        assertEquals("4", status("QSTY1"));
        assertEquals("出口报价单", one("select c_trkmot from tbt_gestrk where c_remark='QSTY1'"));
        qs.SetStatus("QSTY1", "3");
        assertEquals("3", status("QSTY1"));
        assertEquals("Li Lei,申请的报价单:QSTY1,未通过审批!", one("select c_msgtxt from ts_msg where c_rcvusr='QSTU1' and c_msgtxt like '%QSTY1%'"));
    }

    // ---- 7. clone and delete ----

    @Test
    void cloneAQuotationWithItsPicturesThenDeleteTheCopy() throws Exception {
        head("QSTC1", "2024-07-01", "5", "QSTG1", new BigDecimal("30"));
        line("QSTC1", 1, "QSTP1", "3", new BigDecimal("10"));
        // Pictures are stored under the document root by quotation number and goods number, so the
        // clone has to copy QSTC1/QSTP1 to QSTC2/QSTP1.
        java.io.File pic = new java.io.File(enterbean.EntAsp.getEntsoftPath("DBA") + "Entsoft/enterdoc.war/Quote/Quotation/QSTC1/QSTP1/a.jpg");
        pic.getParentFile().mkdirs();
        java.nio.file.Files.write(pic.toPath(), new byte[] {1, 2, 3});

        // The copy restarts at status 1 under the new staff and operator and keeps the customer
        // and the total; its line's seqno reads -1.
        qs.doCloneQuotation("QSTC1", "QSTC2", "QSTS2", "Zhang");

        assertEquals("1|Zhang|QSTS2|Acme|30.0000", one("select c_status||'|'||c_opername||'|'||c_stfnum||'|'||c_gesnam||'|'||c_amt from tbt_quotationh where c_quotnum='QSTC2'"));
        assertEquals("-1|QSTP1|3", one("select c_seqno||'|'||c_goonum||'|'||c_qty from tbt_quotationd where c_quotnum='QSTC2'"));
        assertTrue(new java.io.File(pic.getPath().replace("QSTC1", "QSTC2")).exists());
        assertEquals("1", qs.getQuoteshowCount("", "", "QSTS2", "", "", "", "QSTC2"));

        // delFactoryaskprice removes quotation QSTC2 and its lines and leaves QSTC1.
        qs.delFactoryaskprice("QSTC2");
        assertEquals("N", qs.getExistQuotnum("QSTC2"));
        assertEquals("0", one("select count(*) from tbt_quotationd where c_quotnum='QSTC2'"));
        assertEquals("Y", qs.getExistQuotnum("QSTC1"));
    }

    // ---- 8. print data ----

    @Test
    void printDataOfHeaderAndLines() throws Throwable {
        // Company QSTC1 is the one the heads point to; both rows are removed in finally once the
        // header is read.
        sql("insert into tbt_exportincinfo (c_compnum,c_compnam,c_logo,c_signature) values ('QSTC1','Our Co','l.png','s.png'),('QSTC2','Other Co','o.png','t.png')");
        sql("insert into tba_cursys (c_cursys,c_sign) values ('QSTUSD','$')");
        // QSTN0 is an earlier quotation of the same goods for the same customer at 9, and the
        // print shows it as the last quote.
        head("QSTN0", "2024-08-01", "4", "QSTG1", new BigDecimal("27"));
        line("QSTN0", 1, "QSTP1", "3", new BigDecimal("9"));
        head("QSTN1", "2024-08-02", "5", "QSTG1", new BigDecimal("30"));
        line("QSTN1", 1, "QSTP1", "3", new BigDecimal("10"));
        sql("update tbt_quotationh set c_cursys='QSTUSD',c_priceterms='FOB',c_priceterms2='Ningbo' where c_quotnum='QSTN1'");
        // The box size 50 × 40 × 30 feeds the volume line.
        sql("update tbt_quotationd set c_long=50,c_width=40,c_high=30 where c_quotnum='QSTN1'");

        HashMap hm;
        try {
            hm = qs.getOneQuotationhPrint("qh.c_quotnum='QSTN1'");
        } finally {
            sql("delete from tbt_exportincinfo where c_compnum in ('QSTC1','QSTC2')");
        }
        ArrayList h = row(hm, "Record", 0);
        String[] names = hm.get("columns").toString().split(",");
        // Every row value has a column name, so names[i] labels h.get(i).
        assertEquals(names.length, h.size());
        // Index 29 is the customer address; indexes 54 and 55 are the logo and signature under the
        // company's folder.
        assertEquals(Arrays.asList("QSTN1", "Main St", "Our Co", "/enterdoc/Exportincinfo/QSTC1/l.png", "/enterdoc/Exportincinfo/QSTC1/s.png"),
                Arrays.asList(h.get(0), h.get(29), h.get(40), h.get(54), h.get(55)));

        try {
            hm = qs.getOneQuotationdPrint("QSTN1", "S");
        } finally {
            sql("delete from tba_cursys where c_cursys='QSTUSD'");
        }
        ArrayList d = row(hm, "Record", 0);
        names = hm.get("columns").toString().trim().split(",");
        assertEquals(names.length, d.size());
        // The dot in the picture name becomes an underscore and .jpg is added: a.jpg gives
        // a_jpg.jpg.
        assertEquals("/enterdoc/Quote/Quotation/QSTN1/QSTP1/a_jpg.jpg", d.get(18));
        assertEquals("QSTP1/QSTGG1", d.get(41));
        // 50 × 40 × 30 = 60000 cubic centimetres, which is 0.0600 CBM.
        assertEquals("50.0000*40.0000*30.0000\n=0.0600 CBM", d.get(42));
        // Currency sign, price and unit, then the price terms on a new line.
        assertEquals("$10.00/PCS\nFOB Ningbo", d.get(43));
        assertEquals(Arrays.asList("QSTN0", "9.0000"), Arrays.asList(d.get(45), d.get(46)));
        assertEquals("10.0000", d.get(56));

        sql("update tbt_quotationd set c_pic=null where c_quotnum='QSTN1'"); // a line without a picture
        assertEquals("", row(qs.getOneQuotationdPrint("QSTN1", "S"), "Record", 0).get(18));
    }

    // ---- 9. a quotation from a factory inquiry ----

    @Test
    void quotationLinesFromFactoryInquiries() throws Exception {
        // QSTF1 gets a header, while QSTF2 below has lines but no header; the same 'QST' goes into
        // c_status and into getFactoryasks.
        sql("insert into tbt_factoryaskpriceh (c_factoryasknum,c_askdate,c_splnum,c_splnam,c_opername,c_splokdate,c_status) values ('QSTF1',?,'QSTV1','Maker','Li Lei',?,'QST')",
                Timestamp.valueOf("2024-05-06 10:11:12"), ts("2024-05-20"));
        sql("insert into tbt_factoryaskpriced (c_factoryasknum,c_goonum,c_gooname,c_standard,c_unit,c_packsize,c_qty,c_price) values"
                + " ('QSTF1','QSTP1','Cup','10cm','PCS','12','24','6.5'),('QSTF2','QSTP8','Bowl',null,'PCS',null,null,'3')");
        // Customer QSTG1 knows QSTP1 as G-CUP.
        sql("insert into tba_gesgoocod (c_goonum,c_gesnum,c_gesgoonum) values ('QSTP1','QSTG1','G-CUP')");

        Document doc = qs.getFactoryasks("QST");
        assertEquals("QSTF1|2024-05-06 10:11:12|Maker|2024-05-20", String.join("|", doc.getRootElement().element("row").elementText("factoryasknum"),
                doc.getRootElement().element("row").elementText("askdate"), doc.getRootElement().element("row").elementText("splnam"),
                doc.getRootElement().element("row").elementText("splokdate")));

        // The inquiry numbers are a comma-separated list, and QSTF2's line appears even though it
        // has no header. A missing pack size or quantity reads as 0 and the cost is the factory
        // price; the English name and MOQ come from the goods row.
        Vector lines = qs.getFactoryds("QSTF1,QSTF2", "QSTG1").getVector();
        assertEquals(2, lines.size());
        QuotationdData cup = (QuotationdData) lines.get(0);
        assertEquals("QSTP1|G-CUP|Cup EN|12|24|6.5|100", String.join("|", cup.getGoonum(), cup.getGesgoonum(), cup.getGooengname(),
                cup.getPacksize(), cup.getQty(), cup.getCost(), cup.getMoq()));
        QuotationdData bowl = (QuotationdData) lines.get(1);
        assertEquals("QSTP8||0|0|3", String.join("|", bowl.getGoonum(), bowl.getGesgoonum(), bowl.getPacksize(), bowl.getQty(), bowl.getCost()));
    }
}
