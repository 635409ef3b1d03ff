package cyderio;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FafScratchTest {

    static void insert(String sql, Object... values) throws Exception {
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

    static ArrayList query(String sql, int n) throws Exception {
        DBManipulation1 db = new DBManipulation1("usr");
        try {
            return db.execSQL(sql, n);
        } finally {
            db.disConnect();
        }
    }

    static void col(String mod, String tbl, String col, int ord) throws Exception {
        insert("insert into ts_moddspqry (c_modnum,c_coldftnam,c_dsplbl,c_ord,c_qryord,c_openflg,c_tblnum,c_colnum,c_inputtyp,c_datatyp,c_editflg)"
                + " values (?,?,'Y',?,?,'Y',?,?,'T','C','N')", mod, col + "L", ord, ord, tbl, col);
    }

    static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }

    @BeforeAll
    static void rows() throws Exception {
        insert("insert into ts_usr (c_id,c_nam,c_stf_id,c_actflg) values ('faf_u1','FAF Zhang','FAFS1','Y')");
        insert("insert into ts_usr (c_id,c_nam,c_stf_id,c_actflg) values ('faf_u2','FAF Li','FAFS2','Y')");
        insert("insert into ta_stfcod (c_stfnum,c_stfnam,c_eml) values ('FAFS1','FAF Zhang','s1@faf.test')");
        insert("insert into ta_stfcod (c_stfnum,c_stfnam,c_eml) values ('FAFS2','FAF Li','s2@faf.test')");
        insert("insert into tba_cursys (c_cursys,c_exrate) values ('FAFUSD','7.1')");
        insert("insert into tbt_quotegesaskh (c_quotgesasknum,c_askdate,c_status,c_stfnum,c_gesnum,c_gesnam,c_cursys) values ('FAFQ1',?,'3','FAFS1','FAFG','FAF Customer','FAFUSD')", now());
        insert("insert into tbt_quotegesaskd (c_quotgesasknum,c_seqno,c_goonum,c_gooname,c_asktype,c_qty,c_status,c_followman) values ('FAFQ1',1,'FAFA1','Lamp','S','100','2','FAFS2')");
        insert("insert into tbt_quotegesaskd (c_quotgesasknum,c_seqno,c_goonum,c_gooname,c_asktype,c_qty,c_status,c_followman) values ('FAFQ1',2,'FAFA2','Shade','S','50','2','FAFS2')");
        insert("insert into tbt_factoryaskpriceh (c_factoryasknum,c_askdate,c_status,c_splnum,c_splnam,c_stfnum,c_cursys,c_salesmannum) values ('FAFF1',?,'5','FAFP1','FAF Factory','FAFS2','FAFUSD','FAFS2')", now());
        insert("insert into tbt_factoryaskpriced (c_factoryasknum,c_seqno,c_quotgesasknum,c_gesaskseqno,c_goonum,c_gooname,c_price,c_qty,c_ex1,c_ex3,c_ex4,c_ex7,c_ex10) values ('FAFF1',1,'FAFQ1',1,'FAFA1','Lamp','10','100','1','2','3','4','5')");
        insert("insert into tbt_factoryaskpriced (c_factoryasknum,c_seqno,c_quotgesasknum,c_gesaskseqno,c_goonum,c_gooname,c_price,c_qty,c_ex1,c_ex3,c_ex4,c_ex7,c_ex10) values ('FAFF1',2,'FAFQ1',2,'FAFA2','Shade','20','50','1','2','3','4','5')");
        for (String[] c : new String[][] {{"", "c_quotgesasknum"}, {"", "c_goonum"}, {"", "c_qty"}, {"", "c_status"}, {"", "c_askdate"}, {"", "c_stfnum"}}) {
            col("Stkakpraff_desk", c[0], c[1], 0);
        }
        for (String c : new String[] {"c_goonum", "c_price", "c_splnam", "c_stfnum"}) {
            col("Stkakpraff_qr", "", c, 0);
        }
        col("Qforecast_desk", "tbt_quotegesaskh", "c_quotgesasknum", 1);
        col("Qforecast_desk", "tbt_factoryaskpriceh", "c_factoryasknum", 2);
        col("Qforecast_desk", "tbt_factoryaskpriced", "c_goonum", 3);
        col("Qforecast_desk", "tbt_quotegesaskd", "c_qty", 4);
        col("Qforecast_desk", "tbt_quoteforecasth", "c_price", 5);
        col("facquest", "tbt_factoryaskpriceh", "c_factoryasknum", 1);
        col("facquest", "tbt_factoryaskpriced", "c_goonum", 2);
        col("facquest", "tbt_factoryaskpriceh", "c_askdate", 3);
        col("facquest", "tbt_factoryaskpriced", "c_price", 4);
        insert("insert into tbt_quotegesaskd (c_quotgesasknum,c_seqno,c_goonum,c_gooname,c_asktype,c_qty,c_status,c_songooflg) values ('FAFQ1',3,'FAFA3','Set','S','10','1','Y')");
        insert("insert into tbt_quotegesaskd (c_quotgesasknum,c_seqno,c_goonum,c_gooname,c_asktype,c_qty,c_status,c_songood,c_mseqno,c_mgoonum,c_sonqty) values ('FAFQ1',4,'FAFA4','Part A','S','20','1','Y',3,'FAFA3','2')");
        insert("insert into tbt_quotegesaskd (c_quotgesasknum,c_seqno,c_goonum,c_gooname,c_asktype,c_qty,c_status,c_songood,c_mseqno,c_mgoonum,c_sonqty) values ('FAFQ1',5,'FAFA5','Part B','S','30','1','Y',3,'FAFA3','3')");
        insert("insert into tbt_factoryaskpriced (c_factoryasknum,c_seqno,c_quotgesasknum,c_gesaskseqno,c_goonum,c_gooname,c_price,c_qty,c_ex1,c_ex3,c_ex4,c_ex7,c_ex10,c_status) values ('FAFF1',3,'FAFQ1',4,'FAFA4','Part A','1.5','20','1','2','3','4','5','1')");
        insert("insert into tbt_factoryaskpriced (c_factoryasknum,c_seqno,c_quotgesasknum,c_gesaskseqno,c_goonum,c_gooname,c_price,c_qty,c_ex1,c_ex3,c_ex4,c_ex7,c_ex10,c_status) values ('FAFF1',4,'FAFQ1',5,'FAFA5','Part B','2','30','1','2','3','4','5','1')");
        insert("insert into tbt_tradeflownum (c_flowcode,c_flownum,c_flowname,c_applyman) values ('qforecast','FAF1','FAF flow','')");
        insert("insert into tbt_tradeflowsetting (c_flowcode,c_flownum,c_tacheseqno,c_tachename,c_appman,c_appterm) values ('qforecast','FAF1',1,'Check','faf_u2','')");
        insert("insert into tbt_tradeflowsetting (c_flowcode,c_flownum,c_tacheseqno,c_tachename,c_appman,c_appterm) values ('qforecast','FAF1',2,'Boss','faf_u1','select 1 from tbt_quoteforecasth where c_listno=v_listno and c_price>''100''')");
        insert("insert into tbt_tradeflowreg (c_appurl,c_flowcode) values ('qforecastapp.jsp','qforecast')");
        col("Qfcastapp_desk", "tbt_quoteforecasth", "c_quotgesasknum", 1);
        col("Qfcastapp_desk", "tbt_quoteforecasth", "c_price", 2);
        col("Qfcastapp_desk", "tbt_factoryaskpriced", "c_price", 3);
        col("Qforecast_bom", "tbt_quotegesaskh", "c_quotgesasknum", 1);
        col("Qforecast_bom", "tbt_quotegesaskd", "c_goonum", 2);
        col("Qforecast_bom", "tbt_factoryaskpriceh", "c_splnam", 3);
        col("Qforecast_bom", "tbt_quoteforecasth", "c_price", 4);
        col("Qforecast_bomInfo", "tbt_quotegesaskd", "c_goonum", 1);
        col("Qforecast_bomInfo", "tbt_factoryaskpriced", "c_price", 2);
        col("Qforecast_bomInfo", "tbt_quotegesaskh", "c_quotgesasknum", 3);
        col("Qforecast_bomInfo", "tbt_quotegesaskh", "c_gesnam", 4);
        insert("insert into tbt_quotationd (c_quotnum,c_seqno,c_orderid,c_goonum,c_qty) values ('FAFN1',1,2,'G1','5')");
        insert("insert into tbt_quotationd (c_quotnum,c_seqno,c_orderid,c_goonum,c_qty) values ('FAFN1',2,1,'G2','6')");
    }

    static void run(String name, java.util.concurrent.Callable<Object> c) {
        try {
            System.out.println("=== " + name + ": " + c.call());
        } catch (Throwable e) {
            System.out.println("=== " + name + " THREW " + e);
        }
    }

    @Test
    void explore1() throws Exception {
        Factoryaskprice f = new Factoryaskprice();
        run("affirm", () -> f.getListStockaskprcaffirmForXML("", "faf_u1", "", "", "", "FAFS1", "", "", "", "FAFQ", "", 0, 1, "", ""));
        run("showcheck", () -> f.ShowCheckPage("", "faf_u1", "FAFQ1", "1", "FAFS1", "", 10, 1, "", ""));
        run("docheck", () -> { f.doCheck("", "FAFF1", "1", "", ""); f.doCheck("", "FAFF1", "2", "", ""); return query("select c_seqno,c_status from tbt_quotegesaskd where c_quotgesasknum='FAFQ1' order by c_seqno", 2) + " " + query("select c_status from tbt_quotegesaskh where c_quotgesasknum='FAFQ1'", 1); });
        FactoryaskpricehQf qf = new FactoryaskpricehQf();
        qf.setQuotgesasknum(""); qf.setFactoryasknum(""); qf.setStfnumq(""); qf.setSplnam(""); qf.setSplnum(""); qf.setGoonam(""); qf.setGoonum(""); qf.setStfnumf(""); qf.setStatus("");
        run("qflist", () -> f.getQforecastList("", "", "faf_u1", qf, "", "", 0, 1));
        run("qfedit", () -> f.getQforecastForEdit("", "", "faf_u1", "FAFQ1", "FAFF1", "FAFA1", "1", "", ""));
        FactoryaskpricehQf s = new FactoryaskpricehQf();
        s.setQuotgesasknum("FAFQ1"); s.setGoonum("FAFA1"); s.setOriseqno("1"); s.setExratef("1"); s.setCursysq("FAFUSD"); s.setExrateq("7.1"); s.setPriceck("12");
        run("save", () -> { f.saveOneFactoryaskpricehqf("", "faf_u1", s, "", ""); return query("select c_listno,c_quotgesasknum,c_dispstatus,c_price from tbt_quoteforecasth where c_quotgesasknum='FAFQ1'", 4); });
        run("qfedit2", () -> f.getQforecastForEdit("", "", "faf_u1", "FAFQ1", "FAFF1", "FAFA1", "1", "", ""));
        HashMap<String, String> sel = new HashMap<>();
        run("search", () -> f.doSearch("", "", "FAFS2", "", "", "", "", "", "", "faf_u1", "FAF Zhang", "", 0, 1, "", "", "", "", sel));
        run("searchprint", () -> f.doSearchPrint("", "", "FAFS2", "", "", "", "", "", "", "faf_u1", "FAF Zhang", "", 0, 1, "", "", "", "", sel));
        run("colq", () -> f.getColForListQuery("", "faf_u1", "facquest", "c_qryord", "", ""));
        run("spl", () -> f.getSplQuotepriceInfo("", "faf_u1", "FAF Zhang", "FAFS2", "FAFA1"));
    }

    @Test
    void explore2() throws Exception {
        Factoryaskprice f = new Factoryaskprice();
        f.doCheck("", "FAFF1", "2", "", "");
        FactoryaskpricehQf s = new FactoryaskpricehQf();
        s.setQuotgesasknum("FAFQ1"); s.setGoonum("FAFA2"); s.setOriseqno("2"); s.setExratef("1"); s.setCursysq("FAFUSD"); s.setExrateq("7.1"); s.setPriceck("120");
        f.saveOneFactoryaskpricehqf("", "faf_u1", s, "", "");
        String l = ((ArrayList) query("select max(c_listno) from tbt_quoteforecasth", 1).get(0)).get(0).toString();
        System.out.println("=== saved " + query("select c_listno,c_quotgesasknum,c_dispstatus,c_price,c_stfnum,c_accountper from tbt_quoteforecasth where c_quotgesasknum='FAFQ1'", 6));
        run("qfedit listno", () -> f.getQforecastForEdit("", "", "faf_u1", "FAFQ1", "FAFF1", "FAFA2", "2", "approve", l));
        run("audit", () -> { f.doAuditForQforecast("", "FAFQ1", "", "", "FAF1", l); return query("select c_billno,c_tacheseqno,c_pendingappman,c_flowflag from tbt_tradeflowmove where c_flowcode='qforecast'", 4) + " " + query("select c_dispstatus from tbt_quoteforecasth where c_listno=" + l, 1); });
        run("inbox", () -> f.getQfcastappList("", "", "faf_u2", "", "", 0, 1));
        run("pass", () -> { f.doPassForQforecast("", "FAFQ1", "1", "faf_u2", "", "FAF1", l); return query("select c_billno,c_tacheseqno,c_pendingappman,c_flowflag from tbt_tradeflowmove where c_flowcode='qforecast'", 4) + " " + query("select c_dispstatus from tbt_quoteforecasth where c_listno=" + l, 1) + query("select c_status from tbt_quotegesaskd where c_quotgesasknum='FAFQ1' and c_seqno=2", 1); });
        run("inbox2", () -> f.getQfcastappList("", "", "faf_u1", "", "", 0, 1));
        run("back", () -> { f.doBackForQforecast("", "FAFQ1", "faf_u1", "", "FAF1", l); return query("select c_dispstatus from tbt_quoteforecasth where c_listno=" + l, 1) + " " + query("select c_rcvusr,c_msgtxt from ts_msg where c_msgtxt like '%FAFQ1%'", 2); });
        HashMap<String, String> m = new HashMap<>();
        for (String k : new String[] {"quotgesasknum", "stfnumq", "gesnam", "gesnum", "goonam", "goonum", "stfnumf", "status"}) m.put(k, "");
        run("bomlist", () -> f.getQforecastBomList("", "", "faf_u1", m, "", "", 0, 1));
        run("bomedit", () -> f.getQforecastBomForEdit("", "", "faf_u1", "FAFQ1", "", "FAFA3", "3", "", ""));
        run("gesaskdbom", () -> f.getQuoteGesAskdBom("", "FAFQ1", "3"));
        HashMap<String, String> m2 = new HashMap<>();
        m2.put("quotgesasknum", "FAFQ1"); m2.put("seqno", "3"); m2.put("goonum", "FAFA3"); m2.put("search", "Y");
        run("bominfo", () -> f.getQforecastBomInfo("", "", "faf_u1", m2, "", "", 0, 1));
        run("quotd", () -> f.getOneNewQuotationD("", "FAFN1", new String[] {"c_goonum", "c_qty"}));
        Vector v = new Vector();
        FactoryaskpricehQf b = new FactoryaskpricehQf();
        b.setQuotgesasknum("FAFQ1"); b.setFactoryasknum("FAFF1"); b.setGoonum("FAFA4"); b.setOriseqno("4"); b.setExrateq("7"); b.setCostprfmarg("0.2"); b.setPriceck("3");
        v.add(b);
        run("batch", () -> f.doSaveQforecastByBatch("", "faf_u1", v) + " " + query("select c_listno,c_dispstatus,c_exrateges,c_cursys,c_price from tbt_quoteforecasth where c_oriseqno=4", 5) + query("select c_status from tbt_quotegesaskd where c_quotgesasknum='FAFQ1' and c_seqno=4", 1));
        HashMap<String, String> sel = new HashMap<>();
        run("search", () -> f.doSearch("", "", "FAFS2", "", "", "", "", "", "", "faf_u1", "FAF Zhang", "", 0, 1, "", "", "", "", sel));
    }
}
