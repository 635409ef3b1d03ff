package quoteprice;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        } finally {
            manager.freeConnection("usr", conn);
        }
    }

    static Timestamp ts(String date) {
        return Timestamp.valueOf(date + " 00:00:00");
    }

    static void head(String quotnum, String date, String status, String gesnum, BigDecimal amt) throws Exception {
        sql("insert into tbt_quotationh (c_quotnum,c_quotdate,c_status,c_gesnum,c_gesnam,c_stfnum,c_opername,c_cursys,c_amt,c_type,c_compnum)"
                + " values (?,?,?,?,'Acme','QSTS1','Li Lei','USD',?,'S','QSTC1')", quotnum, ts(date), status, gesnum, amt);
    }

    static void line(String quotnum, int seqno, String goonum, String qty, BigDecimal price) throws Exception {
        sql("insert into tbt_quotationd (c_quotnum,c_seqno,c_goonum,c_gooname,c_gesgoonum,c_qty,c_saleprice,c_amt,c_pic,c_unit)"
                + " values (?,?,?,'Cup','QSTGG1',?,?,?,'a.jpg','PCS')", quotnum, seqno, goonum, qty, price,
                price.multiply(new BigDecimal(qty)));
    }

    static ArrayList row(HashMap hm, String key, int i) {
        return (ArrayList) ((ArrayList) hm.get(key)).get(i);
    }

    static void column(String modnum, int ord, String colnum, String label, String datatyp, String inputtyp) throws Exception {
        sql("insert into ts_moddspqry (c_modnum,c_coldftnam,c_dsplbl,c_ord,c_qryord,c_openflg,c_colnum,c_inputtyp,c_datatyp,c_editflg,c_tblnum)"
                + " values (?,?,'Y',?,?,'Y',?,?,?,'Y','tbt_quotationd')", modnum, label, ord, ord, colnum, inputtyp, datatyp);
    }

    @BeforeAll
    static void baseRows() throws Exception {
        sql("insert into ts_usr (c_id,c_nam,c_stf_id,c_actflg) values ('QSTU1','Li Lei','QSTS1','Y')");
        sql("insert into ta_stfcod (c_stfnum,c_stfnam,c_dptcod) values ('QSTS1','Li Lei','QSTD1')");
        sql("insert into ta_dptcod (c_dptcod,c_dptnam,c_dptmgr) values ('QSTD1','Sales','Li Lei')");
        sql("insert into tba_gescod (c_gesnum,c_gesnam,c_add) values ('QSTG1','Acme','Main St')");
        sql("insert into tba_goocod (c_goonum,c_goonam,c_ex2,c_refsalpri,c_barcod,c_splnum,c_imgpathsign,c_clsnum)"
                + " values ('QSTP1','Cup','Cup EN',10,'QSTBAR1','QSTV1','D','QSTK1')");
        sql("insert into tba_splgoocod (c_goonum,c_splcod,c_price) values ('QSTP1','QSTV1','7')");
        String[][] grid = {{"c_goonum", "Goods", "C", "T"}, {"c_gooname", "Name", "C", "T"}, {"c_qty", "Qty", "N", "T"},
            {"c_saleprice", "Price", "N", "T"}, {"c_amt", "Amount", "N", "T"}, {"c_pic", "Picture", "C", "I"}};
        for (int i = 0; i < grid.length; i++) {
            column("QSTgrid", i + 1, grid[i][0], grid[i][1], grid[i][2], grid[i][3]);
        }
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
        for (String[] v : new String[][] {{"QSTP1", "2", "10", "20"}, {"QSTP2", "1", "5", "5"}}) {
            QuotationdData data = new QuotationdData();
            data.setGoonum(v[0]);
            data.setQty(v[1]);
            data.setSaleprice(v[2]);
            data.setAmt(v[3]);
            d.addRow(data);
        }
        assertEquals("N", qs.getExistQuotnum("QSTA1"));

        qs.SaveOneQuotation("QSTU1", h, d, new CostcalculatorData());

        assertEquals("Y", qs.getExistQuotnum("QSTA1"));
        QuotationhBean back = (QuotationhBean) qs.getOneQuotationh("qh.c_quotnum='QSTA1'").get("Record");
        assertEquals("1", back.getStatus());
        assertEquals("2024-03-01", back.getQuotdate());
        assertEquals(0, new BigDecimal("25").compareTo(new BigDecimal(back.getAmt())));
        assertEquals("S", one("select c_type from tbt_quotationh where c_quotnum='QSTA1'"));
        assertEquals("2", qs.getOneQuotationd("QSTA1").get("allCount"));
    }

    // ---- 3. read one quotation ----

    @Test
    void readOneQuotationWithItsLinesCostsAffixAndOuterColumns() throws Exception {
        head("QSTR1", "2024-04-02", "1", "QSTG1", new BigDecimal("30"));
        line("QSTR1", 1, "QSTP1", "3", new BigDecimal("10"));
        sql("insert into tbt_costcalculator (c_billno,c_type,c_vataxrate,c_gainrate,c_remarkf) values ('QSTR1','Q','17','12','fob')");
        sql("insert into ts_moddspqry (c_modnum,c_coldftnam,c_colcurnam,c_dsplbl,c_ord,c_colnum) values ('Tqtext','Goods','','Y',1,'c_goonum'),"
                + "('Tqtext','Qty','Quantity','Y',2,'c_qty'),('Tqtext','Hidden','','N',3,'c_remark')");

        QuotationhBean h = (QuotationhBean) qs.getOneQuotationh("qh.c_quotnum='QSTR1'").get("Record");
        assertEquals("Acme", h.getGesnam());
        assertEquals("2024-04-02", h.getQuotdate());
        QuotationdData d = (QuotationdData) ((QuotationdBean) qs.getOneQuotationd("QSTR1").get("Record")).getVector().get(0);
        assertEquals("QSTP1", d.getGoonum());
        assertEquals("3", d.getQty());
        CostcalculatorData c = (CostcalculatorData) qs.getoneCostcalculator("QSTR1").get("costRecord");
        assertEquals("17", c.getVataxrate());
        assertEquals("12", c.getGainrate());
        assertEquals("fob", c.getRemarkF());

        qs.updGooAffix("QSTR1", "spec.pdf;photo.jpg");
        assertEquals("spec.pdf;photo.jpg", qs.getGooAffix("QSTR1"));

        HashMap ex = qs.excQryEx("", "QSTR1");
        assertEquals("2", ex.get("allCount"));
        assertEquals("[[c_goonum, Goods], [c_qty, Quantity]]", ex.get("colnumList").toString());
        assertEquals("[[QSTP1, 3]]", ex.get("quotatList").toString());
    }

    // ---- 2. exhibition quotation through the configurable grid ----

    /** A grid row as the page posts it: row id, check box, one value per column of QSTgrid, then pic and pic_path. */
    static ArrayList gridRow(String seqno, String goonum, String name, String qty, String price, String amt, String pic) {
        return new ArrayList(Arrays.asList(seqno, "0", goonum, name, qty, price, amt, pic, pic, "G"));
    }

    @Test
    void exhibitionQuotationThroughTheConfigurableGrid() throws Exception {
        String add = qs.getOneQuoteAddForXML("", "QSTgrid", "QSTU1", "Li Lei").toString();
        assertTrue(add.contains("<item name=\"stfnam\" selected=\"selected\" value=\"QSTS1\">Li Lei</item>"), add);
        assertTrue(add.contains("<column id=\"c_qty\"  hideFlag=\"false\" type=\"txt\" sort=\"int\" width=\"120\">Qty</column>"), add);
        assertTrue(add.contains("<param>合计,&amp;nbsp;,&amp;nbsp;,&amp;nbsp;,#stat_total,&amp;nbsp;,#stat_total,&amp;nbsp;</param>"), add);

        assertEquals("Y", qs.getExistGood("QSTBAR1"));
        assertEquals("N", qs.getExistGood("QSTBAR9"));
        String goods = qs.getGoodsByBarcodForXML("", "QSTgrid", "QSTBAR1").toString();
        assertTrue(goods.contains("<cell>QSTP1</cell><cell>Cup</cell><cell></cell><cell>10.00</cell><cell></cell>"), goods);

        QuotationhBean h = new QuotationhBean();
        h.setQuotnum("QSTE1");
        h.setQuotdate("2024-05-01");
        h.setGesnum("QSTG1");
        h.setStfnum("QSTS1");
        Vector rows = new Vector();
        rows.add(gridRow("1", "QSTP1", "Cup", "3", "10", "30", "1"));
        rows.add(gridRow("2", "QSTP1", "Cup", "2", "10", "20", ""));
        qs.addNewQuotationNew("", "QSTgrid", "QSTU1", h, rows);
        assertEquals(0, new BigDecimal("50").compareTo(new BigDecimal(one("select c_amt from tbt_quotationh where c_quotnum='QSTE1'"))));

        String[] cols = {"c_goonum", "c_qty", "c_saleprice"};
        Vector vct = (Vector) qs.getOneNewQuotationD("", "QSTE1", cols).get("vct");
        assertEquals("[1, QSTP1, 3.00, 10.00]", vct.get(0).toString());
        String upd = qs.getOneQuoteUpdForXML("", "QSTgrid", "QSTE1", "QSTU1", "Li Lei").toString();
        assertTrue(upd.contains("<row id=\"1\"><userdata name=\"pic\">1</userdata><userdata name=\"pic_path\">G</userdata><cell></cell><cell>0</cell>"
                + "<cell>QSTP1</cell><cell>Cup</cell><cell>3.00</cell><cell>10.00</cell><cell>30.0000</cell>"), upd);

        h.setGesnam("Acme Ltd");
        rows = new Vector();
        rows.add(gridRow("1", "QSTP1", "Cup", "4", "10", "40", "1"));
        rows.add(gridRow("3", "QSTP1", "Mug", "1", "8", "8", ""));
        qs.doUpdByQuotationNew("", "QSTgrid", "QSTU1", h, rows);
        assertEquals("Acme Ltd", one("select c_gesnam from tbt_quotationh where c_quotnum='QSTE1'"));
        assertEquals("4,Mug", one("select listagg(case when c_seqno=1 then c_qty else c_gooname end, ',') within group (order by c_seqno)"
                + " from tbt_quotationd where c_quotnum='QSTE1'"));
        assertEquals(0, new BigDecimal("48").compareTo(new BigDecimal(one("select c_amt from tbt_quotationh where c_quotnum='QSTE1'"))));
    }

    @Test
    void aMissingGridCellIsStoredAsEmptyOrZeroWithoutShiftingTheOthers() throws Exception {
        QuotationhBean h = new QuotationhBean();
        h.setQuotnum("QSTE2");
        Vector rows = new Vector();
        rows.add(gridRow("1", "QSTP1", null, null, "10", "0", ""));
        qs.addNewQuotationNew("", "QSTgrid", "QSTU1", h, rows);
        rows.add(gridRow("2", "QSTP1", null, "5", null, "0", ""));
        qs.doUpdByQuotationNew("", "QSTgrid", "QSTU1", h, rows);

        assertEquals("QSTP1||0|10.0000;QSTP1||5|0.0000", one("select listagg(c_goonum||'|'||c_gooname||'|'||c_qty||'|'||c_saleprice, ';')"
                + " within group (order by c_seqno) from tbt_quotationd where c_quotnum='QSTE2'"));
    }
}
