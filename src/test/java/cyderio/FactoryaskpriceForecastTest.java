/*
 * Covers Factoryaskprice from an inquiry line through to its forecast. doCheck chooses which
 * factory quote serves each customer inquiry line. Forecasts are listed, edited and saved one at a
 * time or in a batch, then move through flow "qforecast". An assembly is forecast from its parts,
 * and quotation lines are read back. Shared users, staff with mail addresses, a currency and flow
 * FAF1 go in once; each test builds its own inquiry, lines, factory heads and quotes. Lines move
 * from 2 (asked) to 1 (factory chosen), 3 (forecast saved) and 4 (done), while the inquiry head
 * goes 3, 6, 7, 8, 9.
 */
package cyderio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.mail.internet.MimeMessage;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Node;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Factoryaskprice: confirming the factory quote of an inquiry line, quote forecasts (list, edit, save,
 * batch), their approval flow "qforecast", forecasts of assemblies with parts, and quotation lines.
 * Rows are keyed "FAF..."; the module columns are the shipped ones.
 */
class FactoryaskpriceForecastTest {

    /**
     * Inserts run on the named pool with bind parameters, and the connection returns to the pool
     * even when the statement fails.
     */
    static void sql(String pool, String sql, Object... values) throws Exception {
        DBConnectionManager manager = DBConnectionManager.getInstance();
        Connection conn = manager.getConnection(pool);
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
        } finally {
            manager.freeConnection(pool, conn);
        }
    }

    static String one(String sql) throws Exception {
        DBManipulation1 db = new DBManipulation1("usr");
        try {
            ArrayList rows = db.execSQL(sql, 1);
            // Returns the first column of the first row as text, or null when nothing matches.
            return rows.isEmpty() ? null : (String) ((ArrayList) rows.get(0)).get(0);
        } finally {
            db.disConnect();
        }
    }

    /**
     * java.sql.Date.toString gives the yyyy-mm-dd form that list rows show for an inquiry asked
     * today.
     */
    static final String TODAY = new java.sql.Date(System.currentTimeMillis()).toString();

    /** An inquiry header (status 3, asked today, salesman FAFS1). */
    static void inquiry(String num) throws Exception {
        // The ask date is taken now so that list rows show TODAY. Salesman FAFS1 is the staff
        // member the mail and forecast owner assertions expect.
        sql("usr", "insert into tbt_quotegesaskh (c_quotgesasknum,c_askdate,c_status,c_stfnum,c_gesnum,c_gesnam,c_cursys) values (?,?,'3','FAFS1','FAFG1','FAF Customer','FAFUSD')",
                num, new Timestamp(System.currentTimeMillis()));
    }

    /** An inquiry line: seqno, goods, status, then parts only: songood flag, main seqno, quantity in the assembly. */
    static void line(String num, int seq, String goonum, String status, String songooflg, String songood, Integer mseqno, String sonqty) throws Exception {
        sql("usr", "insert into tbt_quotegesaskd (c_quotgesasknum,c_seqno,c_goonum,c_gooname,c_asktype,c_qty,c_status,c_songooflg,c_songood,c_mseqno,c_mgoonum,c_sonqty)"
                + " values (?,?,?,?,'S','100',?,?,?,?,?,?)", num, seq, goonum, "N" + goonum, status, songooflg, songood, mseqno, mseqno == null ? null : "FAFK1", sonqty);
    }

    static void factory(String num, String splnam) throws Exception {
        // Staff FAFS2 is the value that ShowCheckPage calls filter factory quotes by.
        sql("usr", "insert into tbt_factoryaskpriceh (c_factoryasknum,c_askdate,c_status,c_splnum,c_splnam,c_stfnum,c_cursys) values (?,?,'5','FAFP1',?,'FAFS2','FAFUSD')",
                num, new Timestamp(System.currentTimeMillis()), splnam);
    }

    /** A factory quote of an inquiry line: price, cost (ex1), status; the other figures fixed (ex3 2, ex4 3, ex7 4, ex10 5). */
    static void quote(String num, int seq, String ask, int askseq, String goonum, String price, String ex1, String status) throws Exception {
        sql("usr", "insert into tbt_factoryaskpriced (c_factoryasknum,c_seqno,c_quotgesasknum,c_gesaskseqno,c_goonum,c_gooname,c_price,c_ex1,c_ex3,c_ex4,c_ex7,c_ex10,c_status) values (?,?,?,?,?,?,?,?,'2','3','4','5',?)",
                num, seq, ask, askseq, goonum, "N" + goonum, price, ex1, status);
    }

    static FactoryaskpricehQf forecast(String ask, String goonum, String seq, String listno, String priceck) {
        // An empty listno makes the save create a new forecast, and a given one edits that
        // forecast. priceck is stored as its c_price.
        FactoryaskpricehQf qf = new FactoryaskpricehQf();
        qf.setQuotgesasknum(ask);
        qf.setGoonum(goonum);
        qf.setOriseqno(seq);
        qf.setListno(listno);
        qf.setExratef("1");
        qf.setCursysq("FAFUSD");
        qf.setExrateq("7.1");
        qf.setPriceck(priceck);
        return qf;
    }

    static Document xml(StringBuffer sb) throws Exception {
        return DocumentHelper.parseText(sb.toString());
    }

    /** The cells of every grid row, joined by ',' and rows by ';'; a picture cell without a picture reads "nopic", a documents button "docs". */
    static String rows(Document d) {
        StringBuilder b = new StringBuilder();
        for (Object r : d.selectNodes("//rows/row")) {
            List cells = ((Node) r).selectNodes("cell");
            for (int i = 0; i < cells.size(); i++) {
                String text = ((Node) cells.get(i)).getText();
                // Only the prefix is compared, because those cells carry more markup after the
                // image path or label.
                text = text.startsWith("../images/none_image.gif") ? "nopic" : text.startsWith("../image/edit.gif^相关文档") ? "docs" : text;
                b.append(i == 0 ? "" : ",").append(text);
            }
            b.append(';');
        }
        return b.toString();
    }

    static String item(Document d, String name) {
        // Form fields come back as item elements keyed by their name attribute.
        return d.valueOf("//item[@name='" + name + "']");
    }

    @BeforeAll
    static void baseRows() throws Exception {
        String[][] users = {{"faf_u1", "FAF Zhang", "FAFS1"}, {"faf_u2", "FAF Li", "FAFS2"}, {"faf_u3", "FAF Wang", "FAFS3"}};
        for (String[] u : users) {
            sql("enter", "insert into DBA.ts_usr (c_id,c_nam,c_stf_id,c_actflg) values (?,?,?,'Y')", (Object[]) u);
            // Each staff mail address is the user id at faf.test, which the mail assertion
            // expects.
            sql("usr", "insert into ta_stfcod (c_stfnum,c_stfnam,c_eml) values (?,?,?)", u[2], u[1], u[0] + "@faf.test");
        }
        // The batch save copies this rate of 7.1 into c_exrateges.
        sql("usr", "insert into tba_cursys (c_cursys,c_exrate) values ('FAFUSD','7.1')");
        // flow FAF1: the checker, then the boss for forecasts above 100
        sql("usr", "insert into tbt_tradeflownum (c_flowcode,c_flownum,c_flowname,c_applyman) values ('qforecast','FAF1','FAF flow','')");
        sql("usr", "insert into tbt_tradeflowsetting (c_flowcode,c_flownum,c_tacheseqno,c_tachename,c_appman,c_appterm) values ('qforecast','FAF1',1,'Check','faf_u2','')");
        // Before step 2's query runs, v_listno is replaced with the forecast's list number, so
        // only forecasts priced above 100 reach faf_u3.
        sql("usr", "insert into tbt_tradeflowsetting (c_flowcode,c_flownum,c_tacheseqno,c_tachename,c_appman,c_appterm) values ('qforecast','FAF1',2,'Boss','faf_u3',"
                + "'select 1 from tbt_quoteforecasth where c_listno=v_listno and cast(c_price as numeric(18,4))>100')");
        sql("usr", "insert into tbt_tradeflowreg (c_appurl,c_flowcode) values ('qfcastapp.jsp','qforecast')");
    }

    @Test
    void confirmingTheFactoryOfEveryLineMarksTheInquiryQuotedAndMailsTheSalesman() throws Exception {
        inquiry("FAFQ1");
        line("FAFQ1", 1, "FAFA1", "2", null, null, null, null);
        line("FAFQ1", 2, "FAFA2", "2", null, null, null, null);
        factory("FAFF1", "FAF Factory");
        quote("FAFF1", 1, "FAFQ1", 1, "FAFA1", "10", "1", null);
        quote("FAFF1", 2, "FAFQ1", 2, "FAFA2", "20", "1", null);
        Factoryaskprice f = new Factoryaskprice();

        // Status "2" lists the lines still at factory inquiry. Each row shows the picture
        // placeholder and the quantity formatted as 100.00.
        Document list = xml(f.getListStockaskprcaffirmForXML("", "faf_u1", "", "", "", "FAFS1", "", "", "", "FAFQ1", "2", 0, 1, "", ""));
        assertEquals("FAFQ1," + TODAY + ",FAF Zhang,FAFA1,NFAFA1,nopic,100.00,工厂询价中;FAFQ1," + TODAY + ",FAF Zhang,FAFA2,NFAFA2,nopic,100.00,工厂询价中;", rows(list));
        // Each row id is the factory inquiry number and seqno joined by ';'. The first cell is 0
        // because this quote is not yet chosen.
        Document page = xml(f.ShowCheckPage("", "faf_u1", "FAFQ1", "2", "FAFS2", "", 10, 1, "", ""));
        assertEquals("FAFF1;2", page.valueOf("//row/@id"));
        assertTrue(rows(page).startsWith("0,FAF Factory,FAFA2,NFAFA2,20,FAFUSD," + TODAY + ","));

        f.doCheck("", "FAFF1", "1", "", "");
        assertEquals("6", one("select c_status from tbt_quotegesaskh where c_quotgesasknum='FAFQ1'")); // one line still asked
        // A local SMTP server on port 3025 catches the mail. The mail options are inserted only
        // when absent and deleted afterwards only if inserted here, leaving any existing settings
        // untouched.
        GreenMail mail = new GreenMail(new ServerSetup(3025, "localhost", "smtp"));
        mail.start();
        boolean opt = one("select c_optval from DBA.ts_opt where c_optnum='EMAILFORSENDFLAG'") == null;
        try {
            if (opt) {
                sql("enter", "insert into DBA.ts_opt (c_optnum,c_optval) values ('EMAILFORSENDFLAG','Y'),('EMAILFORSEND','erp@faf.test')");
            }
            // Choosing the last open line moves the head to 7 and sends exactly one mail to the
            // salesman's address.
            f.doCheck("", "FAFF1", "2", "", "");
            MimeMessage[] got = mail.getReceivedMessages();
            assertEquals(1, got.length);
            assertEquals("faf_u1@faf.test", got[0].getHeader("To", ","));
            assertEquals("客户询价单【FAFQ1】工厂已指定，请及时跟进。", got[0].getSubject());
        } finally {
            if (opt) {
                sql("enter", "delete from DBA.ts_opt where c_optnum in ('EMAILFORSENDFLAG','EMAILFORSEND')");
            }
            mail.stop();
        }
        assertEquals("2", one("select count(*) from tbt_quotegesaskd where c_quotgesasknum='FAFQ1' and c_status='1'"));
        assertEquals("7", one("select c_status from tbt_quotegesaskh where c_quotgesasknum='FAFQ1'"));
    }

    @Test
    void choosingAnotherFactoryUnchecksTheFormerAndTheListFollowsTheLineStatus() throws Exception {
        inquiry("FAFQ2");
        line("FAFQ2", 1, "FAFA3", "2", null, null, null, null);
        factory("FAFF2", "FAF Two");
        factory("FAFF3", "FAF Three");
        quote("FAFF2", 1, "FAFQ2", 1, "FAFA3", "9", "1", null);
        quote("FAFF3", 1, "FAFQ2", 1, "FAFA3", "8", "1", null);
        Factoryaskprice f = new Factoryaskprice();
        // With no inquiry number the page returns a count of 0 instead of running a query.
        assertEquals("0", item(xml(f.ShowCheckPage("", "faf_u1", "", "", "FAFS2", "", 10, 1, "", "")), "allCount")); // no line asked: no query

        f.doCheck("", "FAFF2", "1", "", "");
        // Sorting by c_price ascending puts FAFF3 (8) before FAFF2 (9). oldstatus names the
        // currently chosen quote, so the page can pass it back on the next choice.
        Document page = xml(f.ShowCheckPage("", "faf_u1", "FAFQ2", "1", "FAFS2", "", 10, 1, "c_price", "asc"));
        assertEquals("FAFF2;1", item(page, "oldstatus"));
        assertEquals("FAFF3;1,FAFF2;1", page.valueOf("//row[1]/@id") + "," + page.valueOf("//row[2]/@id"));
        assertEquals("01", page.valueOf("//row[1]/cell[1]") + page.valueOf("//row[2]/cell[1]")); // the chosen one is ticked

        // The last two arguments name the previous choice, which doCheck resets to "0".
        f.doCheck("", "FAFF3", "1", "FAFF2", "1");
        assertEquals("0", one("select c_status from tbt_factoryaskpriced where c_factoryasknum='FAFF2'"));
        // A line number that is not numeric fails with EJBException.
        assertThrows(javax.ejb.EJBException.class, () -> f.doCheck("", "FAFF2", "l", "", "")); // a mistyped line number
        assertEquals("FAFF3;1", item(xml(f.ShowCheckPage("", "faf_u1", "FAFQ2", "1", "FAFS2", "", 10, 1, "", "")), "oldstatus"));
        // Status "1" lists lines whose factory is chosen; the same line no longer appears under
        // "2".
        assertEquals("FAFQ2," + TODAY + ",FAF Zhang,FAFA3,NFAFA3,nopic,100.00,工厂已指定;",
                rows(xml(f.getListStockaskprcaffirmForXML("", "faf_u1", "", "", "", "FAFS1", "", "", "", "FAFQ2", "1", 0, 1, "", ""))));
        assertEquals("", rows(xml(f.getListStockaskprcaffirmForXML("", "faf_u1", "", "", "", "FAFS1", "", "", "", "FAFQ2", "2", 0, 1, "", ""))));
    }

    /** The list's search form: an inquiry number and the status to see ("2" done), the other fields empty. */
    static FactoryaskpricehQf filter(String ask, String status) {
        // Every field is set to "" because the list builds its query from each of them.
        FactoryaskpricehQf qf = new FactoryaskpricehQf();
        qf.setFactoryasknum("");
        qf.setStfnumq("");
        qf.setSplnam("");
        qf.setSplnum("");
        qf.setGoonam("");
        qf.setGoonum("");
        qf.setStfnumf("");
        qf.setQuotgesasknum(ask);
        qf.setStatus(status);
        return qf;
    }

    @Test
    void aForecastIsListedEditedAndSavedForAConfirmedLine() throws Exception {
        inquiry("FAFQ3");
        line("FAFQ3", 1, "FAFB1", "1", null, null, null, null);
        line("FAFQ3", 2, "FAFB2", "1", null, null, null, null);
        factory("FAFF4", "FAF Works");
        quote("FAFF4", 1, "FAFQ3", 1, "FAFB1", "10", "1", "1");
        quote("FAFF4", 2, "FAFQ3", 2, "FAFB2", "20", "2", "1");
        Factoryaskprice f = new Factoryaskprice();
        // Cells are seqno, 0, inquiry, factory, factory name, goods, name, picture, quantity,
        // factory price, forecast price (empty until saved) and documents.
        assertEquals("1,0,FAFQ3,FAFF4,FAF Works,FAFB1,NFAFB1,nopic,100.00,10,,docs;2,0,FAFQ3,FAFF4,FAF Works,FAFB2,NFAFB2,nopic,100.00,20,,docs;",
                rows(xml(f.getQforecastList("", "", "faf_u1", filter("FAFQ3", ""), "c_goonum", "asc", 0, 1))));

        Document edit = xml(f.getQforecastForEdit("", "", "faf_u1", "FAFQ3", "FAFF4", "FAFB2", "2", "", ""));
        // The edit form takes price and ex1 from the quote FAFF4/2 and preselects the currency
        // FAFUSD.
        assertEquals("20|2|FAFUSD", item(edit, "price") + "|" + item(edit, "ex1") + "|" + edit.valueOf("//item[@name='cursysq'][@selected]/@value"));
        assertEquals("2,0,FAFQ3,FAFF4,FAF Works,FAFB2,NFAFB2,nopic,100.00,20,,docs;", rows(edit)); // the line edited, before any forecast exists

        // A new forecast starts at c_dispstatus 1, with FAFS1, the inquiry's salesman, as both
        // c_stfnum and c_accountper. Its line moves to 3 and the head to 8.
        f.saveOneFactoryaskpricehqf("", "faf_u1", forecast("FAFQ3", "FAFB2", "2", "", "25"), "", "");
        String listno = one("select max(c_listno) from tbt_quoteforecasth");
        assertEquals("FAFQ3|1|25|FAFS1|FAFS1", one("select c_quotgesasknum||'|'||c_dispstatus||'|'||c_price||'|'||c_stfnum||'|'||c_accountper from tbt_quoteforecasth where c_listno=" + listno));
        assertEquals("3", one("select c_status from tbt_quotegesaskd where c_quotgesasknum='FAFQ3' and c_seqno=2"));
        assertEquals("8", one("select c_status from tbt_quotegesaskh where c_quotgesasknum='FAFQ3'"));
        Document list = xml(f.getQforecastList("", "", "faf_u1", filter("FAFQ3", ""), "c_goonum", "asc", 0, 1));
        // Each list row carries its forecast's list number as userdata. Cell 11 is the forecast
        // price.
        assertEquals(listno, list.valueOf("//row[2]/userdata[@name='c_listno']"));
        assertEquals("25", list.valueOf("//row[2]/cell[11]"));

        // In "approve" mode with a list number, the edit form reads priceck from that saved
        // forecast.
        assertEquals("25", item(xml(f.getQforecastForEdit("", "", "faf_u1", "FAFQ3", "FAFF4", "FAFB2", "2", "approve", listno)), "priceck"));
        savedForecast("FAFQ3B", "30"); // a later forecast of another inquiry
        // Resetting the line to 1 shows that the approve save below sets it to 3 again.
        sql("usr", "update tbt_quotegesaskd set c_status='1' where c_quotgesasknum='FAFQ3' and c_seqno=2");
        FactoryaskpricehQf again = forecast("FAFQ3", "FAFB2", "2", listno, "26");
        again.setAudmind("ok");
        // A given list number with "approve" mode updates the price and audit note in place rather
        // than creating a forecast.
        f.saveOneFactoryaskpricehqf("", "faf_u1", again, "", "approve");
        assertEquals("26|ok", one("select c_price||'|'||c_audmind from tbt_quoteforecasth where c_listno=" + listno));
        assertEquals("3", one("select c_status from tbt_quotegesaskd where c_quotgesasknum='FAFQ3' and c_seqno=2")); // the edited forecast's line
    }

    @Test
    void aBatchForecastFinishesItsLinesAndTheListOfDoneOnesShowsThem() throws Exception {
        inquiry("FAFQ4");
        line("FAFQ4", 1, "FAFB3", "1", null, null, null, null);
        factory("FAFF6", "FAF Batch");
        quote("FAFF6", 1, "FAFQ4", 1, "FAFB3", "5", "1", "1");
        Factoryaskprice f = new Factoryaskprice();
        FactoryaskpricehQf qf = new FactoryaskpricehQf();
        // A batch entry carries no list number and no currency; it gives its own rate of 7 and a
        // margin of 0.2.
        qf.setQuotgesasknum("FAFQ4");
        qf.setFactoryasknum("FAFF6");
        qf.setGoonum("FAFB3");
        qf.setOriseqno("1");
        qf.setExrateq("7");
        qf.setCostprfmarg("0.2");
        qf.setPriceck("6");
        Vector v = new Vector();
        v.add(qf);

        // The saved forecast has c_dispstatus 5, the rate 7.1 from tba_cursys as c_exrateges, and
        // the form rate 7 as c_exrate. Its line moves to 4 and the head to 9.
        assertTrue(f.doSaveQforecastByBatch("", "faf_u1", v));
        assertEquals("5|7.1|FAFUSD|7|6|0.2", one("select c_dispstatus||'|'||c_exrateges||'|'||c_cursys||'|'||c_exrate||'|'||c_price||'|'||c_costprfmarg"
                + " from tbt_quoteforecasth where c_quotgesasknum='FAFQ4'"));
        assertEquals("4", one("select c_status from tbt_quotegesaskd where c_quotgesasknum='FAFQ4'"));
        assertEquals("9", one("select c_status from tbt_quotegesaskh where c_quotgesasknum='FAFQ4'"));
        // The default status hides finished lines, while "2" shows them with forecast price 6.
        assertEquals("", rows(xml(f.getQforecastList("", "", "faf_u1", filter("FAFQ4", ""), "", "", 0, 1))));
        assertEquals("1,0,FAFQ4,FAFF6,FAF Batch,FAFB3,NFAFB3,nopic,100.00,5,6,docs;", rows(xml(f.getQforecastList("", "", "faf_u1", filter("FAFQ4", "2"), "", "", 0, 1))));
    }

    /** A confirmed line with a saved forecast of the given price; returns its list number. */
    static String savedForecast(String ask, String price) throws Exception {
        // The factory head key is the inquiry number plus "F", so each call stays independent.
        inquiry(ask);
        line(ask, 1, "FAFC1", "1", null, null, null, null);
        factory(ask + "F", "FAF Flow");
        quote(ask + "F", 1, ask, 1, "FAFC1", "9", "1", "1");
        new Factoryaskprice().saveOneFactoryaskpricehqf("", "faf_u1", forecast(ask, "FAFC1", "1", "", price), "", "");
        // This inquiry has exactly one forecast, so selecting by inquiry number finds it.
        return one("select c_listno from tbt_quoteforecasth where c_quotgesasknum='" + ask + "'");
    }

    /** The inbox row of a forecast: "listno,cells...;openUpd(...)" or "" when the user has none for it. */
    static String inbox(String usr, String listno) throws Exception {
        Document d = xml(new Factoryaskprice().getQfcastappList("", "", usr, "", "", 0, 1));
        // The row is matched by list number in its first cell. The regex keeps only the openUpd
        // argument list from the last cell.
        Node row = d.selectSingleNode("//row[cell[1]='" + listno + "']");
        return row == null ? "" : row.valueOf("cell[last()]").replaceAll(".*openUpd", "");
    }

    static String msg(String text) throws Exception {
        return one("select c_rcvusr from DBA.ts_msg where c_msgtxt='" + text + "'");
    }

    @Test
    void aBigForecastGoesFromTheCheckerToTheBossAndIsThenDone() throws Exception {
        // 150 is above 100, so flow FAF1's step 2 applies after the checker.
        String l = savedForecast("FAFQ5", "150");
        Factoryaskprice f = new Factoryaskprice();
        f.doAuditForQforecast("", "FAFQ5", "", "", "FAF1", l);
        assertEquals("2", one("select c_dispstatus from tbt_quoteforecasth where c_listno=" + l));
        // The openUpd arguments begin with the list number, the step and the flow number.
        assertEquals("(\"" + l + "\",\"1\",\"FAF1\",\"1\",\"FAFQ5\",\"0\",\"1\")", inbox("faf_u2", l));
        assertEquals("", inbox("faf_u3", l));

        // The checker's pass moves the forecast to the boss and tells its maker.
        f.doPassForQforecast("", "FAFQ5", "1", "faf_u2", "", "FAF1", l);
        assertEquals("", inbox("faf_u2", l));
        assertTrue(inbox("faf_u3", l).startsWith("(\"" + l + "\",\"2\""));
        assertEquals("faf_u1", msg("FAF Li 已通过您的“FAFQ5”号报价核算单!"));

        f.doPassForQforecast("", "FAFQ5", "2", "faf_u3", "", "FAF1", l);
        // Passing the final step leaves c_dispstatus 4 and also finishes the line (4) and the head
        // (9).
        assertEquals("4", one("select c_dispstatus from tbt_quoteforecasth where c_listno=" + l));
        assertEquals("4", one("select c_status from tbt_quotegesaskd where c_quotgesasknum='FAFQ5'"));
        assertEquals("9", one("select c_status from tbt_quotegesaskh where c_quotgesasknum='FAFQ5'"));
        assertEquals("faf_u1", msg("您的“FAFQ5”号报价核算单已审批完成!"));
    }

    @Test
    void aSmallForecastSkipsTheBossAndOneWithoutAFlowIsDoneAtOnce() throws Exception {
        String small = savedForecast("FAFQ6", "80");
        Factoryaskprice f = new Factoryaskprice();
        // 80 fails step 2's query, so the checker's pass ends the flow with c_dispstatus 4.
        f.doAuditForQforecast("", "FAFQ6", "", "", "FAF1", small);
        f.doPassForQforecast("", "FAFQ6", "1", "faf_u2", "", "FAF1", small);
        assertEquals("4", one("select c_dispstatus from tbt_quoteforecasth where c_listno=" + small));
        assertEquals("", inbox("faf_u3", small));

        String none = savedForecast("FAFQ7", "80");
        // A flow number without steps finishes the forecast at once with c_dispstatus 5, and the
        // line moves to 4.
        f.doAuditForQforecast("", "FAFQ7", "", "", "FAFNOFLOW", none);
        assertEquals("5", one("select c_dispstatus from tbt_quoteforecasth where c_listno=" + none));
        assertEquals("4", one("select c_status from tbt_quotegesaskd where c_quotgesasknum='FAFQ7'"));
    }

    @Test
    void aForecastSentBackLeavesTheInboxAndTellsItsMaker() throws Exception {
        String l = savedForecast("FAFQ9", "150");
        Factoryaskprice f = new Factoryaskprice();
        f.doAuditForQforecast("", "FAFQ9", "", "", "FAF1", l);
        // Sending back sets c_dispstatus 3, takes the forecast out of the checker's inbox and
        // messages its maker.
        f.doBackForQforecast("", "FAFQ9", "faf_u2", "", "FAF1", l);
        assertEquals("3", one("select c_dispstatus from tbt_quoteforecasth where c_listno=" + l));
        assertEquals("", inbox("faf_u2", l));
        assertEquals("faf_u1", msg("您的“FAFQ9”号报价核算单已被 FAF Li 退回!"));
    }

    @Test
    void anAssemblyIsForecastFromItsPartsTimesTheirQuantities() throws Exception {
        inquiry("FAFQ8");
        // FAFK1 is the assembly (songooflg Y). FAFP2 and FAFP3 are its parts under main seqno 1,
        // with 2 and 3 of each per assembly.
        line("FAFQ8", 1, "FAFK1", "1", "Y", null, null, null);
        line("FAFQ8", 2, "FAFP2", "1", null, "Y", 1, "2");
        line("FAFQ8", 3, "FAFP3", "1", null, "Y", 1, "3");
        factory("FAFF8", "FAF Parts");
        quote("FAFF8", 1, "FAFQ8", 2, "FAFP2", "1.5", "1", "1");
        quote("FAFF8", 2, "FAFQ8", 3, "FAFP3", "2", "4", "1");
        Factoryaskprice f = new Factoryaskprice();
        HashMap<String, String> map = new HashMap<>();
        for (String k : new String[] {"stfnumq", "gesnam", "gesnum", "goonam", "goonum", "stfnumf", "status"}) {
            map.put(k, "");
        }
        map.put("quotgesasknum", "FAFQ8");
        // The assembly has no quote of its own, so its factory and price cells stay empty.
        assertEquals("1,0,FAFQ8,FAF Customer,,FAFK1,NFAFK1,nopic,100.00,,,docs;", rows(xml(f.getQforecastBomList("", "", "faf_u1", map, "", "", 0, 1)))); // the assembly, no own quote
        assertEquals("1,0,FAFQ8,FAF Customer,,FAFK1,NFAFK1,nopic,100.00,,,docs;", rows(xml(f.getQforecastBomList("", "", "faf_u1", map, "c_factoryasknum", "", 0, 1))));

        // One row per part quoted, each ending with the factory that quoted it.
        assertEquals("[[FAFQ8, 2, FAFP2, 2, FAFF8], [FAFQ8, 3, FAFP3, 3, FAFF8]]", f.getQuoteGesAskdBom("", "FAFQ8", "1").toString());
        Document edit = xml(f.getQforecastBomForEdit("", "", "faf_u1", "FAFQ8", "", "FAFK1", "1", "", ""));
        // Price is 1.5*2 + 2*3 = 9 and ex1 is 1*2 + 4*3 = 14, each summed over parts times their
        // quantity and shown with four decimals.
        assertEquals("9.0000|14.0000|FAFK1", item(edit, "price") + "|" + item(edit, "ex1") + "|" + item(edit, "goonum"));
        assertEquals("1,0,FAFQ8,FAF Customer,,FAFK1,NFAFK1,nopic,100.00,,,docs;", rows(edit));

        HashMap<String, String> parts = new HashMap<>();
        parts.put("quotgesasknum", "FAFQ8");
        parts.put("seqno", "1");
        parts.put("goonum", "FAFK1");
        parts.put("search", "Y");
        // "Y" lists each part's seqno, inquiry, goods, name, quantity per assembly, factory name
        // and price; "N" lists none.
        assertEquals("2,FAFQ8,FAFP2,NFAFP2,2,FAF Parts,1.5;3,FAFQ8,FAFP3,NFAFP3,3,FAF Parts,2;", rows(xml(f.getQforecastBomInfo("", "", "faf_u1", parts, "c_goonum", "asc", 0, 1))));
        parts.put("search", "N");
        assertEquals("0", item(xml(f.getQforecastBomInfo("", "", "faf_u1", parts, "c_goonum", "asc", 0, 1)), "allCount"));
    }

    @Test
    void quotationLinesComeInTheirOrderWithTextRestored() throws Exception {
        // c_orderid runs opposite to c_seqno, the first remark is HTML-encoded and the second is
        // null.
        sql("usr", "insert into tbt_quotationd (c_quotnum,c_seqno,c_orderid,c_goonum,c_remark) values ('FAFN1',1,2,'G1','a &amp; b'),('FAFN1',2,1,'G2',null)");
        HashMap hm = new Factoryaskprice().getOneNewQuotationD("", "FAFN1", new String[] {"c_goonum", "c_remark"});
        // Rows come in c_orderid order, each starting with c_seqno. The encoded remark is decoded,
        // and null becomes "".
        assertEquals("[[2, G2, ], [1, G1, a & b]]", hm.get("vct").toString());
        assertEquals("2", hm.get("allCount"));
    }
}
