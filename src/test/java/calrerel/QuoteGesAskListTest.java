/*
 * Checks the desk list, search and print lists, rights condition and statistics of
 * QuoteGesAskSesEJBBean against a shared database. baseRows seeds the common rows through
 * QuoteGesAskRows.base. It then adds March 2024 headers QGL-1 to QGL-4 with statuses 1, 3, 0 and
 * 5, three of them with one goods line. The tests read these through the bean and match fragments
 * of the returned XML or HashMap text. The QGL- prefix and the March dates keep rows of the other
 * classes out of the counts, and the statistics test adds April rows that the March queries never
 * reach.
 */
package calrerel;

import static calrerel.QuoteGesAskRows.option;
import static calrerel.QuoteGesAskRows.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Customer inquiries: the list, search and print list with paging and rights, and the inquiry
 * statistics. Inquiries are keyed "QGL-...".
 */
class QuoteGesAskListTest {

    private final QuoteGesAskSesEJBBean bean = new QuoteGesAskSesEJBBean();

    /**
     * Runs once per class; base() keeps its own flag, so the shared rows go in only once even when
     * another inquiry test class ran first.
     */
    @BeforeAll
    static void baseRows() throws Exception {
        QuoteGesAskRows.base();
        // QGL-2 belongs to staff QGAS02 and QGL-4 to customer QGAG2, which base links to qga02;
        // QGL-3, with status 0, is the cancelled inquiry the desk leaves out.
        header("QGL-1", "2024-03-05", "QGAS01", "QGAG1", "1");
        header("QGL-2", "2024-03-06", "QGAS02", "QGAG9", "3");
        header("QGL-3", "2024-03-07", "QGAS01", "QGAG1", "0");
        header("QGL-4", "2024-03-08", "QGAS09", "QGAG2", "5");
        // Only QGL-1 and QGL-4 carry 杯子, so filtering on that name drops QGL-2; QGL-3 has no line
        // at all.
        line("QGL-1", "QGAGOO1", "杯子");
        line("QGL-2", "QGAGOO2", "盘子");
        line("QGL-4", "QGAGOO1", "杯子");
    }

    /**
     * The customer name is built from the customer number after its first three characters, so
     * QGAG1 gives 客户G1, as the expected cells show.
     */
    private static void header(String num, String date, String stfnum, String gesnum, String status) throws Exception {
        sql("usr", "insert into DBA.tbt_quotegesaskh (c_quotgesasknum,c_askdate,c_consdate,c_stfnum,c_gesnum,c_gesnam,c_status,c_opername)"
                + " values (?,?,?,?,?,?,?,?)", num, date, date, stfnum, gesnum, "客户" + gesnum.substring(3), status, "张三");
    }

    private static void line(String num, String goonum, String name) throws Exception {
        sql("usr", "insert into DBA.tbt_quotegesaskd (c_quotgesasknum,c_seqno,c_goonum,c_gooname) values (?,?,?,?)", num, 1, goonum, name);
    }

    /**
     * Fixed module, March range, prefix QGL- and name; the seventh argument is the user whose
     * rights apply and the sixth is the goods text filtered on, as the filter test shows.
     */
    private static String desk(String usr, String helpmarkd, String stat, int pageCount, int pageIndex, String colid, String order) {
        return new QuoteGesAskSesEJBBean().getQuotegaskDesk("", "Quotegask_desk", "2024-03-01", "2024-03-31", "QGL-", helpmarkd,
                usr, "某人", stat, pageCount, pageIndex, colid, order).toString();
    }

    /**
     * Makes one XMLStr entry holding a grid with a single row of joiner "and", column, operator
     * and value, with the arguments put in as given.
     */
    private static HashMap selMap(String column, String operator, String value) {
        HashMap<String, String> sel = new HashMap<>();
        sel.put("XMLStr", "<root><metadata category=\"grid\"><rows><row><cell>and</cell><cell>" + column + "</cell><cell>" + operator
                + "</cell><cell>" + value + "</cell></row></rows></metadata></root>");
        return sel;
    }

    // ---- job 3

    @Test
    void deskListsThePageOfInquiries() {
        // Two rows a page, page one: allCount 3 counts QGL-1, QGL-2 and QGL-4, while the page
        // shows only the two newest; isDsp is T because qga01 has c_dsp T.
        String xml = bean.getQuotegaskDesk("", "Quotegask_desk", "2024-03-01", "2024-03-31", "QGL-", "qga01", "张三", "", 2, 1, "", "").toString();
        assertTrue(xml.contains("<item name=\"isDsp\">T</item>"));
        assertTrue(xml.contains("<item name=\"allCount\">3</item>"));
        // newest first; the cancelled QGL-3 is left out
        assertTrue(xml.contains("<row id=\"QGL-4\"><cell>0</cell><cell>&lt;a href=&quot;javascript:void(0)&quot; onClick=&quot;openUpd(&#39;QGL-4&#39;)&quot;&gt;QGL-4&lt;/a&gt;</cell>"
                + "<cell>2024-03-08</cell><cell>客户G2</cell><cell></cell><cell>已审批</cell></row>"));
        assertTrue(xml.contains("<row id=\"QGL-2\">"));
        assertFalse(xml.contains("<row id=\"QGL-1\">"));
    }

    @Test
    void deskFiltersByStatusGoodsAndOrder() {
        // Ascending by ask date puts QGL-1 (03-05) before QGL-4 (03-08).
        String xml = desk("qga01", "杯子", "", 10, 1, "c_askdate", "asc");
        assertTrue(xml.indexOf("<row id=\"QGL-1\">") < xml.indexOf("<row id=\"QGL-4\">"));
        assertFalse(xml.contains("<row id=\"QGL-2\">"));
        // Status "35" lists the status 3 and status 5 inquiries but not QGL-1, which has status 1.
        xml = desk("qga01", "", "35", 10, 1, "", "");
        assertTrue(xml.contains("<row id=\"QGL-2\">") && xml.contains("<row id=\"QGL-4\">") && !xml.contains("<row id=\"QGL-1\">"));
        // Newest first gives QGL-4, QGL-2, QGL-1, so page two of two-row pages holds QGL-1.
        assertTrue(desk("qga01", "", "", 2, 2, "", "").contains("<row id=\"QGL-1\">"));
    }

    @Test
    void aUserWithoutTheSeeAllRightSeesOwnAndOwnCustomersInquiries() throws Exception {
        String xml = desk("qga02", "", "", 10, 1, "", "");
        assertTrue(xml.contains("<item name=\"isDsp\">N</item>"));
        // QGL-2 is qga02's own, QGL-4 is of qga02's customer QGAG2
        assertTrue(xml.contains("<item name=\"allCount\">2</item>"));
        assertTrue(xml.contains("<row id=\"QGL-2\">") && xml.contains("<row id=\"QGL-4\">"));
    }

    @Test
    void rightsConditionOfTheInquiryCounts() throws Exception {
        // qga01 has the see-all right and gets no condition. For qga02, its staff number is
        // matched in c_stfnum and in the semicolon list c_followman as the whole value or as the
        // last, first or a middle entry, and customers linked to qga02 are added.
        assertEquals("", bean.getRecordCountWhere("", "qga01"));
        assertEquals(" and (tqh.c_stfnum='QGAS02' or tqh.c_followman='QGAS02' or tqh.c_followman like '%;QGAS02' "
                + "or tqh.c_followman like 'QGAS02;%' or tqh.c_followman like '%;QGAS02;%'  or tqh.c_gesnum in ('QGAG2'))",
                bean.getRecordCountWhere("", "qga02"));
    }

    @Test
    void searchJoinsTheLinesAndTakesACustomCondition() {
        // Each row is one inquiry line joined to its header, so allCount 3 counts the lines of
        // QGL-1, QGL-2 and QGL-4; row ids run from 0, starting with the newest.
        String xml = bean.searchQuotegask("", "gesask_query", "QGL-", "2024-03-01", "2024-03-31", "2024-03-01", "2024-03-31", "", "", "",
                "qga01", "张三", "", "", 10, 1, "", "", new HashMap<String, String>()).toString();
        assertTrue(xml.contains("<item name=\"title\">客户询价查询</item>"));
        assertTrue(xml.contains("<item name=\"allCount\">3</item>"));
        assertTrue(xml.contains("<row id=\"0\"><cell>QGL-4</cell><cell>2024-03-08</cell><cell>客户G2</cell><cell>QGAGOO1</cell><cell>杯子</cell><cell></cell></row>"));
        assertTrue(xml.contains("<item name=\"followman\" value=\"QGAS02\">李四</item>"));

        // The lower-case 客户g still finds 客户G9, and with status 3 and goods like GOO2 only QGL-2 is
        // left.
        xml = bean.searchQuotegask("", "gesask_query", "", "2024-03-01", "2024-03-31", "2024-03-01", "2024-03-31", "", "", "客户g",
                "qga01", "张三", "", "3", 10, 1, "c_quotgesasknum", "asc", selMap("tqd.c_goonum", "like", "GOO2")).toString();
        assertTrue(xml.contains("<item name=\"allCount\">1</item>") && xml.contains("<cell>QGL-2</cell>"));
        // a condition that is not a column name is refused: nothing is listed
        assertEquals("", bean.searchQuotegask("", "gesask_query", "QGL-", "2024-03-01", "2024-03-31", "2024-03-01", "2024-03-31", "", "", "",
                "qga01", "张三", "", "", 10, 1, "", "", selMap("1=1 or tqd.c_goonum", "=", "x")).toString());
    }

    @Test
    void printListLeavesOutTheAmountWithoutTheAmountRight() throws Exception {
        HashMap hm = bean.searchQuotegaskPrint("", "gesask_query", "QGL-", "2024-03-01", "2024-03-31", "2024-03-01", "2024-03-31", "",
                "QGAG1", "", "qga01", "张三", "", "", 10, 1, "", "", new HashMap<String, String>());
        assertEquals("{columns=quotgesasknum,askdate,gesnam,goonum,gooname,qty, Record=[[QGL-1, 2024-03-05, 客户G1, QGAGOO1, 杯子, ]], allCount=1}", hm.toString());

        // QGL_print lists the number, the detail amount c_amt and the customer name; qga02 has
        // c_amtflg N, so its listing for staff QGAS02 keeps only the number and name of QGL-2.
        QuoteGesAskRows.col("QGL_print", QuoteGesAskRows.H, "c_quotgesasknum", "询价单号", 1, "", "");
        QuoteGesAskRows.col("QGL_print", QuoteGesAskRows.D, "c_amt", "金额", 2, "", "N");
        QuoteGesAskRows.col("QGL_print", QuoteGesAskRows.H, "c_gesnam", "客户", 3, "", "");
        hm = bean.searchQuotegaskPrint("", "QGL_print", "QGL-", "2024-03-01", "2024-03-31", "2024-03-01", "2024-03-31", "QGAS02",
                "", "", "qga02", "李四", "", "", 10, 1, "", "", new HashMap<String, String>());
        assertEquals("{columns=quotgesasknum,gesnam, Record=[[QGL-2, 客户G9]], allCount=1}", hm.toString());
    }

    // ---- job 9

    @Test
    void statisticsOfInquiriesAndTheirFactoryInquiries() throws Exception {
        assertTrue(bean.initCustomerInquiryStatistic("", "qga01").toString()
                .contains("<item name=\"stfnum\" value=\"QGAS02\">李四</item>"));

        // Yesterday relative to the run, so QGL-S1 is always past its useful date when it is
        // counted.
        String useful = LocalDate.now().minusDays(1).toString();
        // Asked at 09:00 and followed by factory inquiry QGL-F1 at 12:00 the same day, which gives
        // the 3 hours in the record.
        sql("usr", "insert into DBA.tbt_quotegesaskh (c_quotgesasknum,c_askdate,c_usefuldate,c_stfnum,c_status) values (?,?,?,?,?)",
                "QGL-S1", "2024-04-02 09:00:00", useful, "QGAS08", "5");
        line("QGL-S1", "QGAGOO1", "杯子");
        sql("usr", "insert into DBA.tbt_quotegesaskd (c_quotgesasknum,c_seqno,c_goonum,c_gooname) values (?,?,?,?)", "QGL-S1", 2, "QGAGOO2", "盘子");
        sql("usr", "insert into DBA.tbt_factoryaskpriceh (c_factoryasknum,c_askdate,c_status) values (?,?,?)", "QGL-F1", "2024-04-02 12:00:00", "1");
        // Only QGAGOO1 is linked to QGL-S1, so the 盘子 line has an empty factory number, date and
        // hours.
        sql("usr", "insert into DBA.tbt_factoryaskpriced (c_factoryasknum,c_goonum,c_quotgesasknum) values (?,?,?)", "QGL-F1", "QGAGOO1", "QGL-S1");

        HashMap hm = bean.getsupperStockCollectStat("", "2024-04-01", "2024-04-30", "QGAS08", "qga01", "");
        assertEquals("{Record=[[QGL-S1, 2024-04-02, " + useful + ", QGAGOO1, 杯子, QGL-F1, 2024-04-02, 3], [QGL-S1, 2024-04-02, " + useful
                + ", QGAGOO2, 盘子, , , ]], allCount=2}", hm.toString());

        // The row id is matched as any word; rowspan 2 stretches the average and the count over
        // both lines of QGL-S1.
        String xml = bean.getCustomerInquiryStatisticForXML("", "2024-04-01", "2024-04-30", "QGAS08", "qga01", "").toString();
        // average 3 hours over 1 factory inquiry; one line not sent, two lines past the useful date
        assertTrue(xml.matches(".*<row id=\"\\w+\"><cell rowspan=\"2\">3.0</cell> <cell rowspan=\"2\">1</cell> <cell>QGL-F1</cell>"
                + "<cell>盘子</cell><cell>2024-04-02</cell><cell>杯子</cell><cell>2024-04-02</cell><cell>2024-04-02</cell></row>.*"));
        assertTrue(xml.contains("<cell></cell><cell></cell><cell></cell><cell></cell><cell></cell><cell>盘子</cell><cell>2024-04-02</cell><cell></cell></row>"));
    }
}
