/*
 * Drives QuoteGesAskSesEJBBean through its configurable form, data-bean, clone, print and
 * goods-registration paths against the shared database and the document folder. Each test puts in
 * its own QGA- header and lines with header and line, then calls a bean method. It checks the
 * returned XML or map text, or reads the tables back through QuoteGesAskRows. row, gridLine, data
 * and head build the posted grid lines, detail data and header data that the save methods take.
 * Rows are left in place afterwards; only the number test moves rows aside and puts them back.
 */
package calrerel;

import static calrerel.QuoteGesAskRows.docPath;
import static calrerel.QuoteGesAskRows.one;
import static calrerel.QuoteGesAskRows.option;
import static calrerel.QuoteGesAskRows.rows;
import static calrerel.QuoteGesAskRows.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Customer inquiries: create and edit through the configurable form and through the data beans,
 * clone, print data and goods registration. Inquiries are keyed "QGA-...".
 */
class QuoteGesAskSesEJBBeanTest {

    private final QuoteGesAskSesEJBBean bean = new QuoteGesAskSesEJBBean();

    @BeforeAll
    static void baseRows() throws Exception {
        QuoteGesAskRows.base();
    }

    /**
     * A modifiable raw ArrayList copy of the values, so tests can change elements, as the blank
     * grid line does.
     */
    private static ArrayList row(Object... values) {
        return new ArrayList(Arrays.asList(values));
    }

    private static void header(String num, String gesnum, String status) throws Exception {
        sql("usr", "insert into DBA.tbt_quotegesaskh (c_quotgesasknum,c_askdate,c_stfnum,c_opername,c_gesnum,c_gesnam,c_status)"
                + " values (?,?,?,?,?,?,?)", num, "2024-03-05", "QGAS01", "张三", gesnum, "客户一", status);
    }

    /**
     * Ask type S and c_orderid equal to the seqno, so line order follows seqno; quantity and
     * picture go in as text.
     */
    private static void line(String num, int seq, String goonum, String name, String qty, String pic) throws Exception {
        sql("usr", "insert into DBA.tbt_quotegesaskd (c_quotgesasknum,c_seqno,c_goonum,c_gooname,c_qty,c_pic,c_asktype,c_orderid)"
                + " values (?,?,?,?,?,?,?,?)", num, seq, goonum, name, qty, pic, "S", seq);
    }

    /** A grid line as the form posts it: seqno, checkbox, the Quotegask_edit columns, pic, pic path, file, order. */
    private static ArrayList gridLine(String seq, String name, String goonum, String qty) {
        // Index 3 is the goods number, 4 the name, 5 the specification, 6 the unit 只 and 7 the
        // quantity; the last cell repeats seq as the order, which the save stores in c_orderid.
        return row(seq, "0", "", goonum, name, "", "只", qty, "", "", "", "", seq);
    }

    /**
     * Every line asks quantity 5 with sizes 10, 5 and 8 and MOQ 100; the name is 品 plus the seqno.
     */
    private static QuoteGesAskdData data(String num, String seq, String goonum, String asktype) {
        QuoteGesAskdData d = new QuoteGesAskdData();
        d.setQuotgesasknum(num);
        d.setSeqno(seq);
        d.setGoonum(goonum);
        d.setGesgoonum("");
        d.setGooname("品" + seq);
        d.setGooengnam("");
        d.setStandard("");
        d.setPackunit("");
        d.setPacksize("");
        d.setUnit("只");
        d.setPcs("");
        d.setQty("5");
        d.setPic("");
        d.setRemark("");
        d.setAsktype(asktype);
        d.setLong1("10");
        d.setWidth("5");
        d.setHigh("8");
        d.setCubage("");
        d.setGrossweight("");
        d.setNetweight("");
        d.setWeightunit("");
        d.setMoq("100");
        return d;
    }

    /**
     * The remark holds an apostrophe, so the save and read-back check that quotes in values
     * survive.
     */
    private static QuoteGesAskhData head(String num) {
        QuoteGesAskhData h = new QuoteGesAskhData();
        h.setQuotgesasknum(num);
        h.setAskdate("2024-03-05");
        h.setOpername("张三");
        h.setStfnum("QGAS01");
        h.setGesnam("客户一");
        h.setGesnum("QGAG1");
        h.setConman("王");
        h.setGeslev("A");
        h.setPriceterms("FOB");
        h.setPriceterms2("");
        h.setPaymode("TT");
        h.setPayterms("30");
        h.setCursys("USD");
        h.setStatus("1");
        h.setFilename("");
        h.setRemark("it's new");
        h.setConsdate("2024-03-10");
        h.setUsefuldate("2024-04-01");
        return h;
    }

    // ---- job 1: the configurable form

    @Test
    void newFormCarriesSettingsFieldsAndGrids() {
        // An empty number makes a new form: the number field holds six digits and is not editable,
        // the staff choice preselects QGAS01 of qga01, and the grid has no rows.
        String xml = bean.getOneQuoteForQuotegask("", "Quotegask_edit", "qga01", "", "张三", "").toString();
        assertTrue(xml.contains("<item name=\"title\">新增客户询价单</item>"));
        assertTrue(xml.contains("<item name=\"examineFlag\">Y</item><item name=\"sysflag\">Y</item>"));
        assertTrue(xml.contains("<item name=\"flowlenth\">1</item>"));
        assertTrue(xml.matches(".*name=\"c_quotgesasknum\" required=\"true\"[^>]*editable=\"false\">\\d{6}</item>.*"));
        assertTrue(xml.contains("张三{value:&#39;QGAS01&#39;,selected:&#39;selected&#39;}"));
        assertTrue(xml.contains("<item laname=\"经办人\" name=\"c_opername\" editable=\"false\""));
        assertTrue(xml.contains("<column id=\"c_goonum\"  hideFlag=\"false\" type=\"txt\" sort=\"str\" width=\"120\">产品编号</column>"));
        assertTrue(xml.contains("<param>合计,&amp;nbsp;,&amp;nbsp;,&amp;nbsp;,&amp;nbsp;,&amp;nbsp;,&amp;nbsp;,#stat_total,&amp;nbsp;</param>"));
        assertFalse(xml.contains("<row "));
    }

    @Test
    void newFormWithPickedGoodsFillsKnownGoodsFromTheGoodsTable() {
        // Each picked entry is [goods number, quantity, name]; the known QGAGOO1 takes its name,
        // unit and picture link from the goods table, while the unknown QGANEW1 keeps the posted
        // name and a blank unit.
        String xml = bean.getOneQuoteForQuotegask("", "Quotegask_edit", "qga01", "", "张三",
                "[[\"QGAGOO1\",\"5\",\"\"],[\"QGANEW1\",\"3\",\"新品\"]]").toString();
        // c_goonum is the second column of Quotegask_edit, after the picture: the goods number is read from its own column
        assertTrue(xml.contains("<cell>0</cell><cell>../image/noimages-sm.gif^查看/修改图片^^^imgedit(&quot;QGAGOO1&quot;)</cell>"
                + "<cell>QGAGOO1</cell><cell>杯子</cell><cell></cell><cell>只</cell><cell>5</cell>"));
        assertTrue(xml.contains("<cell>0</cell><cell></cell><cell>QGANEW1</cell><cell>新品</cell><cell></cell><cell></cell><cell>3</cell>"));
    }

    @Test
    void formJsonBecomesColumnsAndValuesAndAMissingColumnIsAnError() {
        JSONObject json = new JSONObject("{\"c_quotgesasknum\":\"QGA-J1\",\"c_askdate\":\"2024-03-05\",\"c_gesnam\":\"客户一\","
                + "\"c_gesnum\":\"QGAG1\",\"c_stfnum\":\"QGAS01\",\"c_opername\":\"张三\",\"c_remark\":\"r\",\"c_filename\":\"a.doc\"}");
        // Only fields configured in Quotegask_Set come out, in the configured order; the number
        // field is also returned as billNo, and c_filename is returned apart from the lists.
        HashMap hm = bean.getJsonTotal("", "Quotegask_Set", "c_quotgesasknum", json);
        assertEquals("QGA-J1", hm.get("billNo"));
        assertEquals("[c_quotgesasknum, c_askdate, c_gesnam, c_gesnum, c_stfnum, c_opername, c_remark]", hm.get("allLines").toString());
        assertEquals("[QGA-J1, 2024-03-05, 客户一, QGAG1, QGAS01, 张三, r]", hm.get("allValues").toString());
        assertEquals("a.doc", hm.get("filename"));

        json.remove("c_remark");
        // A configured field missing from the JSON makes the call throw EJBException.
        assertThrows(EJBException.class, () -> bean.getJsonTotal("", "Quotegask_Set", "c_quotgesasknum", json));

        // a sales contract being added with a new shipping mark: the generated mark file is stored
        JSONObject contract = new JSONObject("{\"c_filename\":\"\",\"c_purfilename\":\"\",\"c_source\":\"m\",\"c_preview\":\"AQID\",\"c_cImksource\":\"\",\"c_cImkpreview\":\"\"}");
        // With the doAdd action, a non-empty c_preview yields mark.jpg as the value for
        // c_picturemarkpath.
        HashMap total = bean.getJsonTotal("", "T0105_Set", "c_contractnum", contract, "doAdd");
        ArrayList lines = (ArrayList) total.get("allLines");
        assertEquals("mark.jpg", ((ArrayList) total.get("allValues")).get(lines.indexOf("c_picturemarkpath")));
    }

    @Test
    void saveByCustomWritesHeaderGridAndPartLines() throws Exception {
        HashMap hm = new HashMap();
        // An empty billNo makes a new inquiry; allLines and allValues are parallel lists of header
        // columns and values, with the number itself among them.
        hm.put("billNo", "");
        hm.put("allLines", row("c_quotgesasknum", "c_askdate", "c_gesnum", "c_gesnam", "c_stfnum", "c_remark"));
        hm.put("allValues", row("QGA-S1", "2024-03-05", "QGAG1", "客户一", "QGAS01", "it's"));
        hm.put("filename", "");
        Vector v = new Vector();
        v.add(gridLine("1", "杯子", "QGAGOO1", "5"));
        v.add(gridLine("2", "新品", "QGANEW1", "3"));
        // The third line has no quantity and no specification; it is saved with quantity 0.
        ArrayList blank = gridLine("3", "空", "QGANEW2", null);
        blank.set(5, null); // no specification either
        v.add(blank);
        Vector pv = new Vector();
        pv.add(row("1", "0", "1", "QGASON1", "杯盖", "2", "", "", "", "", "3"));

        bean.doSaveByCustom("", "Quotegask_edit", "qga01", hm, v, pv);

        // The number is trimmed, so the blanks around QGA-S1 still find it.
        assertEquals("Y", bean.isExistQuotnum(" QGA-S1 "));
        assertEquals("N", bean.isExistQuotnum("QGA-S9"));
        // The status is 1 although none was posted, and the ask date gains a midnight time.
        assertEquals(List.of(List.of("2024-03-05 00:00:00", "客户一", "1", "it's")),
                rows("usr", "select c_askdate,c_gesnam,c_status,c_remark from DBA.tbt_quotegesaskh where c_quotgesasknum=?", 4, "QGA-S1"));
        // the grid has no ask type column: every line is saved as S
        assertEquals("[[1, QGAGOO1, 杯子, 5, S, 1, null, null], [2, QGANEW1, 新品, 3, S, 2, null, null], [3, QGANEW2, 空, 0, S, 3, null, null],"
                + " [1, QGASON1, 杯盖, null, null, 3, Y, 1]]",
                rows("usr", "select c_seqno,c_goonum,c_gooname,c_qty,c_asktype,c_orderid,c_songood,c_mseqno from DBA.tbt_quotegesaskd"
                        + " where c_quotgesasknum=? order by c_orderid, c_songood", 8, "QGA-S1").toString());

        hm.put("allValues", row("QGA-S2", "2024-02-30", "QGAG1", "客户一", "QGAS01", "")); // a day the month lacks
        // The same lines with an impossible ask date make the save throw.
        assertThrows(EJBException.class, () -> bean.doSaveByCustom("", "Quotegask_edit", "qga01", hm, v, pv));
    }

    @Test
    void editFormShowsTheInquiryAndItsLines() throws Exception {
        header("QGA-E1", "QGAG1", "2");
        line("QGA-E1", 1, "QGAGOO1", "杯子", "5", "1");
        // The line with picture "1" comes with pic_path G, its quantity is shown with two decimals
        // as 5.00, and the followman item holds the staff number of the header.
        String xml = bean.getOneQuoteGesAsk("", "Quotegask_edit", "QGA-E1", "qga01", "张三").toString();
        assertTrue(xml.contains("<item name=\"title\">编辑客户询价单</item>"));
        assertTrue(xml.contains("<item name=\"status\">2</item>"));
        assertTrue(xml.contains("<item name=\"operator\">张三</item><item name=\"followman\">QGAS01</item>"));
        assertTrue(xml.contains("name=\"c_quotgesasknum\"  tag=\"textarea\" classname=\"editable area\" areasid=\"3\" editable=\"false\" required=\"true\">QGA-E1</item>"));
        assertTrue(xml.contains(">客户一</item>"));
        assertTrue(xml.contains("<row id=\"1\"><userdata name=\"pic\">1</userdata><userdata name=\"pic_path\">G</userdata>"));
        assertTrue(xml.contains("<cell>QGAGOO1</cell><cell>杯子</cell><cell></cell><cell></cell><cell>5.00</cell>"));
    }

    @Test
    void headerAndLinesAreReadForTheForms() throws Exception {
        header("QGA-Q'1", "QGAG1", "1");
        line("QGA-Q'1", 2, "QGAGOO1", "杯子", "5.126", "");
        line("QGA-Q'1", 1, "QGANEW1", "新品", "", "");
        sql("usr", "update DBA.tbt_quotegesaskd set c_songood='Y', c_mseqno=1 where c_quotgesasknum=? and c_seqno=2", "QGA-Q'1");

        QuoteGesAskhData h = (QuoteGesAskhData) bean.getOneQuoteGesAskhQ("", "QGA-Q'1").get("Record");
        assertEquals("客户一", h.getGesnam());
        assertEquals("QGAS01", h.getStfnum());
        assertEquals("{vct=[[1, QGANEW1, 0.00]], allCount=1}", bean.getOneQuoteGesAskdQ("", "QGA-Q'1", new String[] { "c_goonum", "c_qty" }).toString());
        assertEquals("[[1, 2, QGAGOO1, 5.13]]", bean.getOneQuoteGesAskdQ("", "QGA-Q'1", new String[] { "c_goonum", "c_qty" }, "Y").get("vct").toString());
    }

    @Test
    void updateByCustomRewritesHeaderAndLines() throws Exception {
        header("QGA-U'1", "QGAG1", "1");
        line("QGA-U'1", 1, "QGAGOO1", "杯子", "5", "");
        HashMap hm = new HashMap();
        hm.put("billNo", "QGA-U'1");
        hm.put("allLines", row("c_gesnam", "c_remark"));
        hm.put("allValues", row("客户二", "改了"));
        hm.put("filename", "");
        Vector v = new Vector();
        v.add(gridLine("1", "新品", "QGANEW1", "7"));

        // A set billNo updates: only the posted header columns change and the status stays 1,
        // while the lines are replaced by the posted one; null part lines are accepted.
        bean.doUpdByCustom("", "Quotegask_edit", "qga01", hm, v, null);

        assertEquals("[[客户二, 改了, 1]]", rows("usr", "select c_gesnam,c_remark,c_status from DBA.tbt_quotegesaskh where c_quotgesasknum=?", 3, "QGA-U'1").toString());
        assertEquals("[[QGANEW1, 7, S]]", rows("usr", "select c_goonum,c_qty,c_asktype from DBA.tbt_quotegesaskd where c_quotgesasknum=?", 3, "QGA-U'1").toString());
    }

    @Test
    void goodsOfAContractGridComeWithTheirParts() {
        HashMap ma = new HashMap();
        ma.put("tenantID", "");
        ma.put("usr_id", "qga01");
        ma.put("goonums", "QGAGOO1");
        ma.put("quotgesasknum", "");
        // msqno becomes the row id of the main goods row and the parent cell of its part rows in
        // grid2.
        ma.put("msqno", "77");
        String xml = bean.getContractForXMLByGoonums(ma).toString();
        assertTrue(xml.matches(".*<row id=\"77\"><cell></cell><cell>0</cell><cell>[^<]*imgedit[^<]*</cell><cell>QGAGOO1</cell><cell>杯子</cell><cell></cell><cell>只</cell><cell></cell>.*"));
        // the part has no standard (NULL column)
        assertTrue(xml.matches(".*<rows name=\"grid2\"><row id=\"\\d+\"><cell></cell><cell>0</cell><cell>77</cell><cell>QGASON1</cell><cell>杯盖</cell><cell></cell><cell>2</cell><userdata.*"));
    }

    @Test
    void pickedGoodsGridAddsToTheInquiryLines() throws Exception {
        header("QGA-P1", "QGAG1", "1");
        line("QGA-P1", 1, "QGAGOO1", "杯子", "5", "");
        ArrayList picked = row(row("QGAGOO1", "9"), row("QGANEW2", "2"));
        String xml = bean.getPrtGooGodSelForXMLByGoonums("", "", "", picked, "QGA-P1", "qga01", "false").toString();
        // The stored line comes first, with id 1 and quantity 5.00; the picked QGAGOO1 is added as
        // a separate row with quantity 9 rather than merged, and the unknown QGANEW2 has no name.
        assertTrue(xml.contains("<row id=\"1\"><userdata name=\"pic\"></userdata>"));
        assertTrue(xml.contains("<cell>QGAGOO1</cell><cell>杯子</cell><cell></cell><cell></cell><cell>5.00</cell>"));
        assertTrue(xml.contains("<cell>QGAGOO1</cell><cell>杯子</cell><cell></cell><cell>只</cell><cell>9</cell>"));
        assertTrue(xml.contains("<cell>0</cell><cell></cell><cell>QGANEW2</cell><cell></cell><cell></cell><cell></cell><cell>2</cell>"));
        assertFalse(bean.getPrtGooGodSelForXMLByGoonums("", "", "", picked, "", "qga01", "true").toString().contains("<row id=\"1\">"));
    }

    @Test
    void quotationLinesAreReadInOrder() throws Exception {
        sql("usr", "insert into DBA.tbt_quotationd (c_quotnum,c_seqno,c_goonum,c_orderid) values (?,?,?,?)", "QGA-N1", 1, "QGAGOO1", 2);
        sql("usr", "insert into DBA.tbt_quotationd (c_quotnum,c_seqno,c_goonum,c_orderid) values (?,?,?,?)", "QGA-N1", 2, "QGANEW1", 1);
        // Order follows c_orderid, not seqno, so seqno 2 with order 1 comes first; each row starts
        // with the seqno.
        assertEquals("{vct=[[2, QGANEW1], [1, QGAGOO1]], allCount=2}", bean.getOneNewQuotationD("", "QGA-N1", new String[] { "c_goonum" }).toString());
    }

    @Test
    void deletingAFileClearsItsNameAndRemovesOnlyFilesOfTheInquiry() throws Exception {
        header("QGA-F1", "QGAG1", "1");
        // Documents of an inquiry live in Quote/Quotegesask/<number> under the document folder.
        File dir = new File(docPath(), "Quote/Quotegesask/QGA-F1");
        dir.mkdirs();
        File doc = new File(dir, "x.txt");
        File outside = new File(dir.getParentFile(), "QGA-F1.txt");
        Files.writeString(doc.toPath(), "x");
        Files.writeString(outside.toPath(), "y");

        // A name that leads out of the inquiry folder leaves the file beside it untouched.
        bean.deleteFileByName("QGA-F1", "../QGA-F1.txt");
        assertTrue(outside.exists());
        // Blanks around the name are trimmed before the file is deleted.
        bean.deleteFileByName("QGA-F1", " x.txt ");
        assertFalse(doc.exists());
        assertEquals("x.txt", one("select c_filename from DBA.tbt_quotegesaskh where c_quotgesasknum=?", "QGA-F1"));
    }

    @Test
    void pictureOfAnInquiredGoodsAndCopyOfAFile() throws Exception {
        header("QGA-I1", "QGAG1", "1");
        line("QGA-I1", 1, "QGAGOOI", "杯子", "5", "i.jpg;j.jpg");
        // Returns c_pic of an inquiry line with that goods number, and an empty string when no
        // line has it.
        assertEquals("i.jpg;j.jpg", bean.getOneGooImg("QGAGOOI"));
        assertEquals("", bean.getOneGooImg("QGA-none"));

        File src = new File(docPath(), "qga-src.bin");
        Files.write(src.toPath(), new byte[] { 1, 2, 3 });
        File copy = new File(docPath(), "qga-copy/sub/dst.bin");
        // The missing parent folders qga-copy/sub are made and all 3 bytes are copied; a missing
        // source returns false.
        assertTrue(bean.CopyImage(src, copy));
        assertEquals(3, copy.length());
        assertFalse(bean.CopyImage(new File(docPath(), "qga-missing.bin"), copy));
    }

    // ---- job 2: the data beans

    @Test
    void nextNumberFollowsTodayOrTheHighestNumber() throws Exception {
        // getNum reads every number as an integer: the lettered numbers of other tests are parked meanwhile
        sql("usr", "create table DBA.qga_park as select * from DBA.tbt_quotegesaskh where 1=0");
        try {
            // Numbers that are null or not all digits move to the park table, which was made above
            // with the same columns and no rows.
            for (List<String> r : rows("usr", "select c_quotgesasknum from DBA.tbt_quotegesaskh", 1)) {
                if (r.get(0) == null || !r.get(0).matches("\\d+")) {
                    sql("usr", "insert into DBA.qga_park select * from DBA.tbt_quotegesaskh where c_quotgesasknum=?", r.get(0));
                    sql("usr", "delete from DBA.tbt_quotegesaskh where c_quotgesasknum=?", r.get(0));
                }
            }
            header("1000", "QGAG1", "1");
            String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
            // With 1000 the only number, below today's date number, the next number is today as
            // yyyyMMdd followed by 01.
            assertEquals(today + "01", bean.getNum());
            header("2099123105", "QGAG1", "1");
            // A number above today's prefix wins: 2099123105 plus one gives 2099123106.
            assertEquals("2099123106", bean.getNum());
        } finally {
            // Runs even when an assertion fails, so the parked rows return and the park table is
            // dropped before other tests use the table.
            sql("usr", "delete from DBA.tbt_quotegesaskh where c_quotgesasknum in ('1000','2099123105')");
            sql("usr", "insert into DBA.tbt_quotegesaskh select * from DBA.qga_park");
            sql("usr", "drop table DBA.qga_park");
        }
        // Put in after the restore and left in place, so getNum throws on this lettered number.
        header("QGA-X", "QGAG1", "1");
        assertThrows(EJBException.class, () -> bean.getNum());
    }

    @Test
    void savedRecordIsReadBackIntoTheBeans() throws Exception {
        QuoteGesAskdBean lines = new QuoteGesAskdBean();
        lines.addRow(data("QGA-R1", "1", "QGAGOO1", "S"));
        lines.addRow(data("QGA-R1", "2", "QGANEW1", "P"));
        assertTrue(bean.saveRecord(head("QGA-R1"), lines, "qga01"));

        HashMap hm = bean.getQuoteGesBeanByNum("QGA-R1");
        QuoteGesAskhData h = (QuoteGesAskhData) hm.get("quoteGeshData");
        // Dates come back as timestamps ending in .0, and the apostrophe of the remark is kept.
        assertEquals("客户一|2024-03-05 00:00:00.0|it's new|1|FOB|2024-04-01 00:00:00.0",
                String.join("|", h.getGesnam(), h.getAskdate(), h.getRemark(), h.getStatus(), h.getPriceterms(), h.getUsefuldate()));
        ArrayList read = ((QuoteGesAskdBean) hm.get("quoteGesBean")).getVector();
        assertEquals(2, read.size());
        QuoteGesAskdData d = (QuoteGesAskdData) read.get(1);
        // The second read line is seqno 2, with its length shown as 10.0000.
        assertEquals("2|QGANEW1|品2|5|P|10.0000|100", String.join("|", d.getSeqno(), d.getGoonum(), d.getGooname(), d.getQty(),
                d.getAsktype(), d.getLong1(), d.getMoq()));
    }

    @Test
    void addAndUpdateReplaceTheInquiry() throws Exception {
        QuoteGesAskdBean lines = new QuoteGesAskdBean();
        lines.addRow(data("QGA-A1", "1", "QGAGOO1", "S"));
        // toAdd takes the status 1 from the header; toUpd with a second line leaves status 2 and
        // two lines.
        assertEquals("true", bean.toAdd(head("QGA-A1"), lines, "qga01"));
        lines.addRow(data("QGA-A1", "2", "QGANEW1", "S"));
        assertEquals("true", bean.toUpd(head("QGA-A1"), lines, "qga01"));
        assertEquals("[[2]]", rows("usr", "select c_status from DBA.tbt_quotegesaskh where c_quotgesasknum=?", 1, "QGA-A1").toString());
        assertEquals("2", one("select count(*) from DBA.tbt_quotegesaskd where c_quotgesasknum=?", "QGA-A1"));
        QuoteGesAskhData h = head("QGA-A1");
        h.setStatus("1");
        // toAdd on an existing number replaces it: status 1 again and no lines, since the empty
        // detail bean holds none.
        assertEquals("true", bean.toAdd(h, new QuoteGesAskdBean(), "qga01"));
        assertEquals("1", one("select c_status from DBA.tbt_quotegesaskh where c_quotgesasknum=?", "QGA-A1"));
        assertEquals("0", one("select count(*) from DBA.tbt_quotegesaskd where c_quotgesasknum=?", "QGA-A1"));
    }

    @Test
    void listAndCountsByStatus() throws Exception {
        header("QGA-L1", "QGAG1", "1");
        header("QGA-L2", "QGAG1", "3");
        header("QGA-L3", "QGAG1", "0");
        line("QGA-L2", 1, "QGAGOO1", "杯子", "5", "");
        // One row a page, page two, sorted by number: allCount 2 leaves out the cancelled QGA-L3,
        // and QGA-L2 is the second of QGA-L1 and QGA-L2.
        HashMap hm = bean.getList(false, "QGAS01", "", 1, 2, " and tbt_quotegesaskh.c_quotgesasknum like 'QGA-L%'", "", " order by c_quotgesasknum");
        assertEquals("2", hm.get("allCount"));
        assertEquals("[[QGA-L2, 2024-03-05 00:00:00.0, 客户一, 张三, null, 3, QGAG1]]", hm.get("Record").toString());
        // Status "35" with the first flag true finds only QGA-L2, which has status 3.
        assertEquals("1", bean.getList(true, "", "35", 10, 1, " and tbt_quotegesaskh.c_quotgesasknum like 'QGA-L%'", "QGA", "").get("allCount"));

        // Eleven counts, the first the total of all three rows; the lower-case number text qga-l
        // still matches.
        String[] counts = bean.getRecordCount("2024-02-29", "2024-03-31", "qga-l", "", " and tqh.c_quotgesasknum like 'QGA-L%'");
        assertEquals("[3, 1, 1, 0, 1, 0, 0, 0, 0, 0, 0]", Arrays.toString(counts));
        // With goods 杯子, only QGA-L2 is counted.
        assertEquals("1", bean.getRecordCount("", "", "", "杯子", " and tqh.c_quotgesasknum like 'QGA-L%'")[0]);
    }

    @Test
    void cancelRecoverAndStatus() throws Exception {
        header("QGA-C1", "QGAG1", "1");
        // Cancel sets status 0, and recover brings this inquiry back to 1.
        assertEquals("true", bean.doCancel("QGA-C1"));
        assertEquals("0", one("select c_status from DBA.tbt_quotegesaskh where c_quotgesasknum=?", "QGA-C1"));
        bean.doRecover("QGA-C1");
        assertEquals("1", one("select c_status from DBA.tbt_quotegesaskh where c_quotgesasknum=?", "QGA-C1"));
        assertTrue(bean.updteStatus("QGA-C1", "6"));
        assertEquals("6", one("select c_status from DBA.tbt_quotegesaskh where c_quotgesasknum=?", "QGA-C1"));
    }

    @Test
    void detailAskTypesAndTheAllotments() throws Exception {
        header("QGA-D1", "QGAG1", "1");
        line("QGA-D1", 1, "QGAGOO1", "杯子", "5", "");
        line("QGA-D1", 2, "QGANEW1", "新品", "3", "");
        QuoteGesAskdBean lines = new QuoteGesAskdBean();
        lines.addRow(data("QGA-D1", "1", "QGAGOO1", "A"));
        lines.addRow(data("QGA-D1", "2", "QGANEW1", "P"));

        // Without the flag, no stock allotment rows are written.
        assertTrue(bean.saveDetail(lines, false));
        assertEquals("0", one("select count(*) from DBA.tbt_stockallot where c_quotgesasknum=?", "QGA-D1"));
        // With the flag, ask types A and P are stored and each line gets a stock allotment with
        // ask type S and a prod allotment with disp status 1; quantities 5 and 3 come from the
        // stored lines, not from the 5 of both beans.
        assertTrue(bean.saveDetail(lines, true));
        assertEquals("[[1, A], [2, P]]", rows("usr", "select c_seqno,c_asktype from DBA.tbt_quotegesaskd where c_quotgesasknum=? order by c_seqno", 2, "QGA-D1").toString());
        assertEquals("[[1, QGAGOO1, S, 5], [2, QGANEW1, S, 3]]", rows("usr",
                "select c_oriseqno,c_goonum,c_asktype,c_qty from DBA.tbt_stockallot where c_quotgesasknum=? order by c_oriseqno", 4, "QGA-D1").toString());
        assertEquals("[[1, 1], [2, 1]]", rows("usr",
                "select c_oriseqno,c_dispstatus from DBA.tbt_prodallot where c_quotgesasknum=? order by c_oriseqno", 2, "QGA-D1").toString());
    }

    @Test
    void deleteRemovesHeaderAndLines() throws Exception {
        header("QGA-X1", "QGAG1", "1");
        line("QGA-X1", 1, "QGAGOO1", "杯子", "5", "");
        bean.dodeletegesask("", "QGA-X1");
        assertEquals("0", one("select count(*) from DBA.tbt_quotegesaskh where c_quotgesasknum=?", "QGA-X1"));
        assertEquals("0", one("select count(*) from DBA.tbt_quotegesaskd where c_quotgesasknum=?", "QGA-X1"));
    }

    // ---- jobs 6, 7, 8

    @Test
    void cloneCopiesHeaderLinesAndFiles() throws Exception {
        header("QGA-K1", "QGAG1", "5");
        sql("usr", "update DBA.tbt_quotegesaskh set c_remark='老单', c_filename='k.doc' where c_quotgesasknum=?", "QGA-K1");
        line("QGA-K1", 1, "QGAGOO1", "杯子", "5", "k.jpg");
        sql("usr", "insert into DBA.tbt_quotegesaskd (c_quotgesasknum,c_seqno,c_goonum,c_songood,c_mseqno) values (?,?,?,?,?)", "QGA-K1", 1, "QGASON1", "Y", 1);
        // Line pictures lie in Quotgesask/<number>/<goods number>, apart from the documents
        // folder.
        File doc = new File(docPath(), "Quote/Quotegesask/QGA-K1/k.doc");
        File pic = new File(docPath(), "Quotgesask/QGA-K1/QGAGOO1/k.jpg");
        doc.getParentFile().mkdirs();
        pic.getParentFile().mkdirs();
        Files.writeString(doc.toPath(), "doc");
        Files.writeString(pic.toPath(), "pic");

        // The clone takes the new user's name and their staff QGAS02, status 1 and today's ask
        // date, keeps the remark, and copies every line with its part marks and both files into
        // the folders of QGA-K2.
        bean.doCloneInquiry("", "QGA-K1", "QGA-K2", "qga02", "李四");

        String today = LocalDate.now().toString();
        assertEquals("[[李四, QGAS02, 1, 老单, " + today + " 00:00:00]]", rows("usr",
                "select c_opername,c_stfnum,c_status,c_remark,c_askdate from DBA.tbt_quotegesaskh where c_quotgesasknum=?", 5, "QGA-K2").toString());
        assertEquals("[[1, QGAGOO1, null], [1, QGASON1, Y]]", rows("usr",
                "select c_seqno,c_goonum,c_songood from DBA.tbt_quotegesaskd where c_quotgesasknum=? order by c_goonum", 3, "QGA-K2").toString());
        assertTrue(new File(docPath(), "Quote/Quotegesask/QGA-K2/k.doc").exists());
        assertTrue(new File(docPath(), "Quotgesask/QGA-K2/QGAGOO1/k.jpg").exists());
    }

    @Test
    void printDataOfHeaderAndLines() throws Exception {
        header("QGA-T1", "QGAG1", "5");
        sql("usr", "update DBA.tbt_quotegesaskh set c_ex16='e16', c_ex17='e17', c_ex18='e18' where c_quotgesasknum=?", "QGA-T1");
        line("QGA-T1", 1, "QGAGOO1", "杯子", "5", "1");
        line("QGA-T1", 2, "QGANEW1", "新品", "3", "n.jpg;m.jpg");

        // Column names and values line up by index, and stfcod gives the user id qga01 of staff
        // QGAS01.
        HashMap h = bean.getOneQuotateGesAskhPrint("QGA-T1");
        List<String> names = Arrays.asList(h.get("columns").toString().split(","));
        ArrayList values = (ArrayList) ((ArrayList) h.get("Record")).get(0);
        assertEquals(names.size(), values.size());
        assertEquals("e16|e17|e18|qga01", String.join("|", (String) values.get(names.indexOf("ex16h")),
                (String) values.get(names.indexOf("ex17h")), (String) values.get(names.indexOf("ex18h")), (String) values.get(names.indexOf("stfcod"))));

        HashMap d = bean.getOneQuotateGesAskdPrint("QGA-T1");
        assertEquals("2", d.get("allCount"));
        ArrayList lines = (ArrayList) d.get("Record");
        // Index 11 is the picture path: picture "1" takes the goods image a.jpg, while a picture
        // list takes its first name under the inquiry's picture folder.
        assertEquals("/enterdoc/goocodimg/QGAGOO1/a.jpg", ((ArrayList) lines.get(0)).get(11));
        assertEquals("/enterdoc/Quotgesask/QGA-T1/QGANEW1/n.jpg", ((ArrayList) lines.get(1)).get(11));
    }

    @Test
    void unknownItemsOfAnInquiryBecomeGoodsOnce() throws Exception {
        Vector v = new Vector();
        v.add(gridLine("1", "杯子", "QGAGOO1", "5"));
        v.add(gridLine("2", "新盘", "QGANEWG", "3"));
        v.add(gridLine("3", "新盘", "qganewg", "3"));
        HashMap map = new HashMap();
        map.put("v", v);
        map.put("usrnam", "张三");
        map.put("quotgesasknum", "QGA-G1");
        map.put("tenantID", "");

        bean.addGoocodByQuotegask(map);

        // One goods row results, with the first spelling, unit 只, c_mrk Y and the creator taken
        // from usrnam.
        assertEquals("[[QGANEWG, 新盘, 只, Y, 张三]]", rows("usr", "select c_goonum,c_goonam,c_basunt,c_mrk,c_creman from DBA.tba_goocod"
                + " where lower(c_goonum)='qganewg'", 5).toString());
        assertEquals("1", one("select count(*) from DBA.tba_goocod where c_goonum='QGAGOO1'"));
    }
}
