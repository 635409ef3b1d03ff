/*
 * Checks QuoteGesAskSesEJBBean through the helpers in QuoteGesAskRows: sql runs a statement on a
 * named pool, one and rows read values, and option sets a setting and returns its old value. Each
 * test builds its own inquiry with inquiry(), calls the bean, and then reads back the head status,
 * the open flow step, the lines and purchasing rows, the ts_msg messages, or mail caught by a
 * GreenMail SMTP server. Statuses seen here are 1 when created, 2 after submission, 3 when lines
 * go straight to purchasing, 4 when sent back and 5 after the last approval.
 */
package calrerel;

import static calrerel.QuoteGesAskRows.one;
import static calrerel.QuoteGesAskRows.option;
import static calrerel.QuoteGesAskRows.rows;
import static calrerel.QuoteGesAskRows.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Customer inquiries: submit, approve, send back and hand over to purchasing along the flow
 * 'quotegesask' (step 1 qga02 for customer QGAG1, step 2 qga01), the approval mail, and the lines
 * waiting for a purchase price. Inquiries are keyed "QGP-...".
 */
class QuoteGesAskApprovalTest {

    /**
     * JUnit 5 makes a new test instance per test method, so each test gets its own bean, reused
     * for all of that test's calls.
     */
    private final QuoteGesAskSesEJBBean bean = new QuoteGesAskSesEJBBean();

    @BeforeAll
    static void baseRows() throws Exception {
        // Shared rows are seeded once for the whole class, before any test.
        QuoteGesAskRows.base();
    }

    private static void inquiry(String num, String gesnum, String... goonums) throws Exception {
        sql("usr", "insert into DBA.tbt_quotegesaskh (c_quotgesasknum,c_askdate,c_stfnum,c_gesnum,c_gesnam,c_cursys,c_status)"
                + " values (?,?,?,?,?,?,?)", num, "2024-03-05", "QGAS01", gesnum, "客户", "QGY", "1");
        for (int i = 0; i < goonums.length; i++) {
            sql("usr", "insert into DBA.tbt_quotegesaskd (c_quotgesasknum,c_seqno,c_goonum,c_gooname,c_qty,c_asktype,c_pcs)"
                    + " values (?,?,?,?,?,?,?)", num, i + 1, goonums[i], "品" + (i + 1), "5", "P", "2");
        }
    }

    private static String status(String num) throws Exception {
        return one("select c_status from DBA.tbt_quotegesaskh where c_quotgesasknum=?", num);
    }

    /** The open flow step of a bill: [step, pending approvers]. */
    private static String pending(String num) throws Exception {
        // c_flowflag '1' marks the step still open, so the result reads like [[1, qga02]] or []
        // once the flow ends.
        return rows("usr", "select c_tacheseqno,c_pendingappman from DBA.tbt_tradeflowmove where c_billno=? and c_flowflag='1'", 2, num).toString();
    }

    private static List<List<String>> messages(String num) throws Exception {
        // Messages are read through the "enter" pool and matched on any text that contains the
        // number; ordering by c_msgid puts the oldest first.
        return rows("enter", "select c_rcvusr,c_msgtxt from DBA.ts_msg where c_msgtxt like ? order by c_msgid", 2, "%" + num + "%");
    }

    /**
     * Wraps the checked MessagingException so the subject can be read inside a stream lambda.
     */
    private static String subject(MimeMessage m) {
        try {
            return m.getSubject();
        } catch (javax.mail.MessagingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Loads the lines bean through the bean's own lookup, to hand back to the calls that take it.
     */
    private QuoteGesAskdBean lines(String num) {
        return (QuoteGesAskdBean) bean.getQuoteGesBeanByNum(num).get("quoteGesBean");
    }

    // ---- job 4

    @Test
    void submitAsksTheFirstApproverWhoseConditionHolds() throws Exception {
        inquiry("QGP-1", "QGAG1", "QGAGOO1");
        bean.quoteGesAskDookByCustom("", "Quotegask_edit", "QGP-1", "", "", new Vector(), "");
        assertEquals("2", status("QGP-1"));
        assertEquals("[[1, qga02]]", pending("QGP-1"));

        // Approver qga02's list, narrowed by extra where text on alias qh, page size 10, page 1. A
        // row runs number, date, customer, staff name, currency, flow name, step, step title and
        // approver, with the approval page path at index 12.
        ArrayList inbox = (ArrayList) bean.getQuoteApprove1("qga02", " and qh.c_quotgesasknum='QGP-1'", 10, 1).get("Record");
        assertEquals("[QGP-1, 2024-03-05 00:00:00.0, 客户, 张三, QGY, null, quotegesask, 1, 主管, qga02]", ((ArrayList) inbox.get(0)).subList(0, 10).toString());
        assertEquals("/quotegesask/approve.jsp", ((ArrayList) inbox.get(0)).get(12));
        // qga01 has nothing open on this inquiry yet, so its count is "0".
        assertEquals("0", bean.getQuoteApprove1("qga01", " and qh.c_quotgesasknum='QGP-1'", 10, 1).get("allCount"));
    }

    @Test
    void submitPassesOverAStepWhoseConditionFails() throws Exception {
        // Customer QGAG2 fails step 1's condition, so the open step is step 2 for qga01.
        inquiry("QGP-2", "QGAG2", "QGAGOO1");
        bean.quoteGesAskDookByCustom("", "Quotegask_edit", "QGP-2", "", "", new Vector(), "");
        assertEquals("2", status("QGP-2"));
        assertEquals("[[2, qga01]]", pending("QGP-2"));
    }

    @Test
    void submitOnAFlowWithoutStepsHandsTheLinesToPurchasing() throws Exception {
        inquiry("QGP-3", "QGAG1", "QGAGOO1", "QGAGOO2");
        Vector v = new Vector();
        v.add(new ArrayList(Arrays.asList("2")));
        bean.quoteGesAskDookByCustom("", "Quotegask_edit", "QGP-3", "", "", v, "9");
        assertEquals("3", status("QGP-3"));
        assertEquals("[[1, P], [2, S]]", rows("usr", "select c_seqno,c_asktype from DBA.tbt_quotegesaskd where c_quotgesasknum=? order by c_seqno", 2, "QGP-3").toString());
        assertEquals("[[1, QGAGOO1, S], [2, QGAGOO2, S]]", rows("usr",
                "select c_oriseqno,c_goonum,c_asktype from DBA.tbt_stockallot where c_quotgesasknum=? order by c_oriseqno", 3, "QGP-3").toString());
    }

    @Test
    void approvalsMoveTheInquiryAlongToTheEnd() throws Exception {
        inquiry("QGP-4", "QGAG1", "QGAGOO1");
        // Both lines are set to S first, so the final approval also sends qga02 the allocation
        // message.
        sql("usr", "update DBA.tbt_quotegesaskd set c_asktype='S' where c_quotgesasknum=?", "QGP-4");
        bean.quoteGesAskDookByCustom("", "Quotegask_edit", "QGP-4", "", "", new Vector(), "");

        // Passing step 1 keeps status 2 and opens step 2 for qga01; passing step 2 ends the flow
        // with status 5.
        bean.Qdopass("", "QGP-4", "", "1", "qga02", lines("QGP-4"), "");
        assertEquals("2", status("QGP-4"));
        assertEquals("[[2, qga01]]", pending("QGP-4"));
        bean.Qdopass("", "QGP-4", "", "2", "qga01", lines("QGP-4"), "");
        assertEquals("5", status("QGP-4"));
        // Ordering by message id checks that the "passed by 李四" note comes before the "approval
        // complete" one.
        assertEquals("[[qga01, 李四 已通过您的“QGP-4”号客户询价单!], [qga01, 您的“QGP-4”号客户询价单已审批完成!]]", messages("QGP-4").subList(0, 2).toString());
        assertTrue(messages("QGP-4").contains(List.of("qga02", "客户询价单QGP-4 中包含一些产品需要您进行分配询价!")));
    }

    @Test
    void sendingBackTellsTheSubmitter() throws Exception {
        inquiry("QGP-5", "QGAG1", "QGAGOO1");
        // Sending back sets status 4 and tells qga01, naming 李四 in the message.
        bean.Qdoback("", "QGP-5", "", "qga02", "");
        assertEquals("4", status("QGP-5"));
        assertEquals("[[qga01, 您的“QGP-5”号客户询价单已被 李四 退回!]]", messages("QGP-5").toString());
    }

    @Test
    void submitAndApproveOfTheDataBeanForms() throws Exception {
        // The inquiry number holds an apostrophe, so submission, approval and messages are run
        // with a quote character inside the key.
        inquiry("QGP'6", "QGAG1", "QGAGOO1");
        bean.QuoteGesAskDook("QGP'6", "", "", lines("QGP'6"));
        assertEquals("2", status("QGP'6"));
        assertEquals("[[1, qga02]]", pending("QGP'6"));

        sql("usr", "update DBA.tbt_quotegesaskd set c_asktype='A' where c_quotgesasknum=?", "QGP'6");
        // The four-argument pass with action "pass" and then "cancel" sends an approved note and
        // then a sent-back note, the latter being the newest message; the A lines still lead to an
        // allocation message for qga02.
        bean.Qdopass("QGAS01", "QGP'6", "2024-03-05", "pass");
        bean.Qdopass("QGAS01", "QGP'6", "2024-03-05", "cancel");
        List<List<String>> msgs = messages("QGP'6");
        assertTrue(msgs.contains(List.of("qga01", "您在2024-03-05提交的QGP'6 号询价单已审批通过!")));
        assertTrue(msgs.contains(List.of("qga02", "客户询价单QGP'6 中包含一些产品需要您进行分配询价!")));
        assertEquals(List.of("qga01", "您在2024-03-05提交的QGP'6 号询价单已审批退回!"), msgs.get(msgs.size() - 1));
    }

    @Test
    void confirmingHandsEveryLineToPurchasing() throws Exception {
        inquiry("QGP-7", "QGAG1", "QGAGOO1", "QGAGOO2");
        // Confirming turns every line into S and writes one purchasing row per line, 2 for two
        // lines.
        bean.Toconfirm(lines("QGP-7"));
        assertEquals("[[1, S], [2, S]]", rows("usr", "select c_seqno,c_asktype from DBA.tbt_quotegesaskd where c_quotgesasknum=? order by c_seqno", 2, "QGP-7").toString());
        assertEquals("2", one("select count(*) from DBA.tbt_stockallot where c_quotgesasknum=?", "QGP-7"));
        assertTrue(messages("QGP-7").contains(List.of("qga02", "客户询价单QGP-7 中包含一些产品需要您进行分配询价!")));

        inquiry("QGP-8", "QGAG1", "QGAGOO1");
        Vector v = new Vector();
        v.add(new ArrayList(Arrays.asList("1")));
        bean.ToconfirmByCustom("", "Quotegask_edit", "QGP-8", v);
        assertEquals("S", one("select c_asktype from DBA.tbt_quotegesaskd where c_quotgesasknum=?", "QGP-8"));
    }

    @Test
    void approvalViewListsEveryCurrencyAndTheLines() throws Exception {
        for (String c : new String[] { "QGX", "QGY", "QGZ" }) {
            // Three currencies with rate 1, so the approval view lists all three and marks the
            // inquiry's QGY as selected.
            sql("usr", "insert into DBA.tba_cursys (c_cursys,c_exrate) values (?,?)", c, "1");
        }
        inquiry("QGP-9", "QGAG1", "QGAGOO1");
        String xml = bean.getApproveEdit("", "Quotegask_edit", "QGP-9", "qga01", "张三").toString();
        assertTrue(xml.contains("<item name=\"title\">审批客户询价单</item>"));
        assertTrue(xml.contains("<item name=\"cursys\" value=\"QGX\">QGX</item><item name=\"cursys\" selected=\"selected\" value=\"QGY\">QGY</item>"
                + "<item name=\"cursys\" value=\"QGZ\">QGZ</item>"));
        assertTrue(xml.contains("<item name=\"stfnum\" selected=\"selected\" value=\"QGAS01\">张三</item>"));
        assertTrue(xml.contains("<row id=\"1\"><userdata name=\"pic\"></userdata><userdata name=\"pic_path\">A</userdata><cell>P</cell><cell>../images/none_image.gif^查看/修改图片^^^imgedit(&quot;1&quot;)</cell><cell>QGAGOO1</cell><cell>品1</cell>"
                + "<cell></cell><cell></cell><cell>5</cell>"));
    }

    @Test
    void approvalMailGoesToTheFollowUpStaff() throws Exception {
        inquiry("QGP-10", "QGAG1", "QGAGOO1");
        sql("usr", "update DBA.tbt_quotegesaskd set c_followman='QGAS02' where c_quotgesasknum=?", "QGP-10");
        HashMap obj = new HashMap();
        obj.put("quotgesasknum", "QGP-10");
        obj.put("status", "3");
        // Mail goes to an SMTP server on localhost port 3025, started here and stopped in finally.
        GreenMail greenMail = new GreenMail(new ServerSetup(3025, "localhost", "smtp"));
        greenMail.start();
        // option returns the previous value, which the finally block writes back so other tests
        // see the settings unchanged.
        String oldFlag = option("EMAILFORSENDFLAG", "Y");
        String oldFrom = option("EMAILFORSEND", "erp@qga.test");
        try {
            bean.sendEmilForDook(obj);
            MimeMessage[] received = greenMail.getReceivedMessages();
            // GreenMail keeps one copy per recipient, so two recipients, salesman and follow-up
            // staff, give two received messages.
            assertEquals(2, received.length);
            assertEquals("客户询价单【QGP-10】已审核通过，请及时跟进。", received[0].getSubject());
            assertEquals("qga01@qga.test, qga02@qga.test", received[0].getHeader("To", ", "));

            // Status 7 sends the factory-appointed mail to the salesman only, bringing the total
            // to 3.
            obj.put("status", "7");
            bean.sendEmilForDook(obj);
            received = greenMail.getReceivedMessages();
            assertEquals(3, received.length);
            MimeMessage appointed = Arrays.stream(received).filter(m -> subject(m).contains("工厂已指定")).findFirst().get();
            assertEquals("qga01@qga.test", appointed.getHeader("To", ", "));
            // a hand-typed line has no follow-up staff: the salesman alone
            inquiry("QGP-11", "QGAG1", "QGAGOO1");
            obj.put("quotgesasknum", "QGP-11");
            obj.put("status", "3");
            bean.sendEmilForDook(obj);
            MimeMessage hand = Arrays.stream(greenMail.getReceivedMessages()).filter(m -> subject(m).contains("QGP-11")).findFirst().get();
            assertEquals("qga01@qga.test", hand.getHeader("To", ", "));
            // With the send flag cleared no mail goes out, so the count stays at 4.
            option("EMAILFORSENDFLAG", null);
            bean.sendEmilForDook(obj);
            assertEquals(4, greenMail.getReceivedMessages().length);
        } finally {
            option("EMAILFORSENDFLAG", oldFlag);
            option("EMAILFORSEND", oldFrom);
            greenMail.stop();
        }
    }

    // ---- job 5

    @Test
    void linesWaitingForThePurchasersPrice() throws Exception {
        inquiry("QGP-20", "QGAG1", "QGAGOO1", "QGAGOO2");
        sql("usr", "update DBA.tbt_quotegesaskd set c_asktype='S', c_remark='蓝色' where c_quotgesasknum=?", "QGP-20");
        // Saves the lines with the second argument true, then both lines are assigned to purchaser
        // QGAS02.
        bean.saveDetail(lines("QGP-20"), true);
        for (int seq = 1; seq <= 2; seq++) {
            sql("usr", "insert into DBA.tbt_stockallotusr (c_quotgesasknum,c_oriseqno,c_goonum,c_stocksftnum) values (?,?,?,?)",
                    "QGP-20", seq, "QGAGOO" + seq, "QGAS02");
        }
        // a line of a material analysis given to the same purchaser
        sql("usr", "insert into DBA.tbt_matanalyseh (c_stocklistno,c_quotgesasknum,c_askdate,c_stfnum) values (?,?,?,?)", "QGP-L1", "QGP-21", "2024-03-04", "QGAS01");
        sql("usr", "insert into DBA.tbt_matanalysed (c_stocklistno,c_seqno,c_goonum,c_gooname,c_qty,c_dispstatus) values (?,?,?,?,?,?)",
                "QGP-L1", 1, "QGAGOO1", "杯子", "8", "2");
        sql("usr", "insert into DBA.tbt_stockallotusr (c_quotgesasknum,c_oriseqno,c_goonum,c_stocksftnum) values (?,?,?,?)", "QGP-21", 1, "QGAGOO1", "QGAS02");

        ArrayList rec = (ArrayList) bean.getWaitAskPrice("QGAS02").get("Record");
        assertEquals(3, rec.size());
        ArrayList first = (ArrayList) ("1".equals(((ArrayList) rec.get(0)).get(14)) ? rec.get(0) : rec.get(1));
        // Index 13 is the remark 蓝色 and index 15 the name 李四.
        assertEquals("[QGP-20, 2024-03-05 00:00:00.0, QGAS01, QGAGOO1, 品1, null, null, null, null, null, 2, 5, null, 蓝色, 1, 李四]", first.subList(0, 16).toString());
        assertEquals("[QGP-21, 2024-03-04 00:00:00.0, QGAS01, QGAGOO1, 杯子]", ((ArrayList) rec.get(2)).subList(0, 5).toString());
        assertEquals("a.jpg", ((ArrayList) rec.get(2)).get(12));
    }

    @Test
    void resolvingAndDroppingAWaitingLine() throws Exception {
        inquiry("QGP-30", "QGAG1", "QGAGOO1", "QGAGOO2");
        for (int seq = 1; seq <= 2; seq++) {
            sql("usr", "insert into DBA.tbt_stockallotusr (c_quotgesasknum,c_oriseqno,c_goonum,c_stocksftnum) values (?,?,?,?)",
                    "QGP-30", seq, "QGAGOO" + seq, "QGAS07");
        }
        // The goods do not count as priced until a factory price line with status 6 on its head
        // names this inquiry in c_ex1.
        assertFalse(bean.isquotgesask("QGAGOO1", "QGP-30"));
        sql("usr", "insert into DBA.tbt_factoryaskpriceh (c_factoryasknum,c_status) values (?,?)", "QGP-F1", "6");
        sql("usr", "insert into DBA.tbt_factoryaskpriced (c_factoryasknum,c_goonum,c_ex1) values (?,?,?)", "QGP-F1", "QGAGOO1", "QGP-30");
        assertTrue(bean.isquotgesask("QGAGOO1", "QGP-30"));

        // An empty price leaves the purchasing row at status 1 with no price, while 12.5 stores
        // the price and sets status 3.
        bean.reslove("QGP-30", "1", "QGAGOO1", "", "QGAS07");
        bean.reslove("QGP-30", "2", "QGAGOO2", "12.5", "QGAS07");
        assertEquals("[[1, 1, null], [2, 3, 12.5]]", rows("usr", "select c_oriseqno,c_dispstatus,c_stockprice from DBA.tbt_stockallotusr"
                + " where c_quotgesasknum=? order by c_oriseqno", 3, "QGP-30").toString());
        // Dropping the line sets its status to 0 rather than deleting the row.
        bean.dodel("QGP-30", "2", "QGAGOO2", "");
        assertEquals("0", one("select c_dispstatus from DBA.tbt_stockallotusr where c_quotgesasknum=? and c_oriseqno=2", "QGP-30"));
    }

    @Test
    void linesForPurchaseInquiryOfAFollowUpPerson() throws Exception {
        inquiry("QGP-40", "QGAG1", "QGAGOO1", "QGAGOO2");
        sql("usr", "update DBA.tbt_quotegesaskh set c_status='5' where c_quotgesasknum=?", "QGP-40");
        sql("usr", "update DBA.tbt_quotegesaskd set c_followman='QGAS09;QGAS02', c_qty='5.126' where c_quotgesasknum=? and c_seqno=1", "QGP-40");
        sql("usr", "update DBA.tbt_quotegesaskd set c_followman='QGAS09' where c_quotgesasknum=? and c_seqno=2", "QGP-40");
        sql("usr", "insert into DBA.tbt_factoryaskpriceh (c_factoryasknum,c_status) values (?,?)", "QGP-F2", "1");
        sql("usr", "insert into DBA.tbt_factoryaskpriced (c_factoryasknum,c_goonum,c_quotgesasknum,c_gesaskseqno) values (?,?,?,?)", "QGP-F2", "QGAGOO1", "QGP-40", 1);

        String xml = bean.getQuotesForTqtespla("", "Tqtespla_daiask", "qga02", "c_askdate", "asc", "c_quotgesasknum", "QGP-40").toString();
        assertTrue(xml.contains("<item name=\"title\">待采购询价的产品</item>"));
        assertTrue(xml.contains("<row id=\"1\"><cell>0</cell><cell>QGP-40</cell><cell>2024-03-05</cell><cell>张三</cell><cell>QGAGOO1</cell><cell>品1</cell><cell>5.13</cell><cell>1</cell><cell>1</cell></row>"));
        assertFalse(xml.contains("<row id=\"2\">"));
    }
}
