package common.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * The database layer over the SQL Anywhere stand-in, with the settings as shipped: each rewrite
 * family is met by a statement copied from the code (values filled in). Rows are keyed "SST...".
 */
class StandinSqlTest {

    /** Test rows go in with parameters. */
    private static void insert(String sql, Object... values) throws Exception {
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

    private static ArrayList row(ArrayList rows, int i) {
        return (ArrayList) rows.get(i);
    }

    @Test
    void insertWithoutIntoTrailingSemicolonAndOuterJoins() throws Exception {
        insert("insert into tba_gescod (c_gesnum, c_gesnam) values (?, ?)", "SSTG1", "Customer one");
        DBManipulation1 db = new DBManipulation1("usr", "");
        try {
            // CalrerelSesBean.addSpeerpriceh
            for (String[] v : new String[][] {{"SSTJ1", "SSTG1"}, {"SSTJ2", "SSTNONE"}}) {
                assertTrue(db.execUpdate("insert DBA.tbt_speerpriceh (c_cscod,c_snamnam,c_mdate,c_state,c_remark,c_gescod,c_tradecountry,c_backtime,c_cabstract,c_babstract,c_geslev,c_ex1,c_ex2,c_ex3,c_ex4,c_ex5) values ('"
                        + v[0] + "','n','2024-01-02','1','','" + v[1] + "','','0','','','A','','','','','');"));
            }
            // CalrerelSesBean.getSpeerpriceh: a*=b keeps the sheet whose customer is missing
            ArrayList rows = db.execSQL("select sh.c_cscod,sh.c_snamnam,sh.c_mdate,sh.c_state,sh.c_remark,sh.c_gescod,sh.c_tradecountry,sh.c_backtime,sh.c_cabstract,sh.c_babstract,sh.c_geslev,sh.c_ex1,sh.c_ex2,sh.c_ex3,sh.c_ex4,sh.c_ex5,gd.c_gesnam from DBA.tbt_speerpriceh as sh,DBA.tba_gescod as gd where sh.c_gescod*=gd.c_gesnum and sh.c_cscod like 'sstj%' order by c_mdate desc,c_cscod desc", 17);
            assertEquals(2, rows.size());
            assertEquals("SSTJ2", row(rows, 0).get(0));
            assertNull(row(rows, 0).get(16));
            assertEquals("Customer one", row(rows, 1).get(16));
            assertEquals("2024-01-02 00:00:00.0", row(rows, 1).get(2));

            // QuoteForecastSesEJBBean.getQuoteforecastQry: *= and =* mixed, the line has no forecast
            insert("insert into tbt_quotegesaskh (c_quotgesasknum, c_askdate, c_stfnum, c_status) values (?, ?, ?, ?)",
                    "SSTQ1", java.sql.Timestamp.valueOf("2024-03-01 08:00:00"), "S1", "2");
            insert("insert into tbt_quotegesaskd (c_quotgesasknum, c_seqno, c_goonum, c_gooname, c_status) values (?, ?, ?, ?, ?)",
                    "SSTQ1", 1, "SSTGOO", "Cup", "1");
            insert("insert into tbt_factoryaskpriced (c_factoryasknum, c_quotgesasknum, c_gesaskseqno, c_goonum, c_status) values (?, ?, ?, ?, ?)",
                    "SSTF1", "SSTQ1", 1, "SSTGOO", "1");
            insert("insert into tbt_factoryaskpriceh (c_factoryasknum, c_askdate) values (?, ?)",
                    "SSTF1", java.sql.Timestamp.valueOf("2024-03-02 10:00:00"));
            rows = db.execSQL("select distinct tbt_quotegesaskd.c_goonum,tbt_quoteforecasth.c_listno"
                    + " from tbt_quotegesaskh,tbt_quotegesaskd,tbt_quoteforecasth,tbt_factoryaskpriced "
                    + "where tbt_quotegesaskh.c_quotgesasknum=tbt_quotegesaskd.c_quotgesasknum "
                    + "and tbt_quotegesaskd.c_goonum*=tbt_quoteforecasth.c_goonum "
                    + "and tbt_quoteforecasth.c_oriseqno=*tbt_quotegesaskd.c_seqno "
                    + "and tbt_quotegesaskd.c_seqno*=tbt_factoryaskpriced.c_gesaskseqno "
                    + "and tbt_quotegesaskd.c_goonum*=tbt_factoryaskpriced.c_goonum "
                    + "and isnull(tbt_quotegesaskd.c_songood,'')<>'Y'"
                    + "and tbt_factoryaskpriced.c_status='1' and tbt_quotegesaskd.c_status in ('1','4') "
                    + "and tbt_quotegesaskh.c_askdate between '1900-01-01' and '3000-01-01' and tbt_quotegesaskh.c_stfnum like'%%' "
                    + "and tbt_quotegesaskh.c_quotgesasknum like '%SSTQ1%'", 2);
            assertEquals(1, rows.size());
            assertEquals("SSTGOO", row(rows, 0).get(0));
            assertNull(row(rows, 0).get(1));
        } finally {
            db.disConnect();
        }
    }

    @Test
    void ifExpressionsStringConvertDatediffListDateformat() throws Exception {
        insert("insert into tbt_quotegesaskh (c_quotgesasknum, c_askdate, c_usefuldate, c_status, c_stfnum) values (?, ?, ?, ?, ?)",
                "SSTQ2", java.sql.Timestamp.valueOf("2024-04-01 08:00:00"), java.sql.Timestamp.valueOf("2024-05-01 00:00:00"), "2", "SSTS1");
        insert("insert into tbt_quotegesaskd (c_quotgesasknum, c_seqno, c_goonum, c_gooname) values (?, ?, ?, ?)", "SSTQ2", 1, "SSTG2", "Plate");
        insert("insert into tbt_factoryaskpriced (c_factoryasknum, c_quotgesasknum, c_goonum) values (?, ?, ?)", "SSTF2", "SSTQ2", "SSTG2");
        insert("insert into tbt_factoryaskpriceh (c_factoryasknum, c_askdate, c_usefullife) values (?, ?, ?)",
                "SSTF2", java.sql.Timestamp.valueOf("2024-04-02 10:00:00"), java.sql.Timestamp.valueOf("2024-12-31 00:00:00"));
        insert("insert into ta_stfcod (c_stfnum, c_stfnam, c_eml) values (?, ?, ?)", "SSTS1", "Wang", "a@x.com");
        insert("insert into ta_stfcod (c_stfnum, c_stfnam, c_eml) values (?, ?, ?)", "SSTS2", "Li", "a@x.com");
        insert("insert into ta_stfcod (c_stfnum, c_stfnam, c_eml) values (?, ?, ?)", "SSTS3", "Zhao", "b@x.com");
        insert("insert into tbt_quotationh (c_quotnum, c_gesnam, c_stfnum, c_amt) values (?, ?, ?, ?)", "SSTN1", "Ges", "SSTS1", 500);
        insert("insert into tbt_tradeflowmove (c_billno, c_flowcode, c_tacheseqno, c_dptcod, c_pendingappman) values (?, ?, ?, ?, ?)",
                "SSTN1", "quoteexportflow", 2, "D9", "SSTS1");
        insert("insert into tbt_tradeflowreg (c_flowcode, c_appurl) values (?, ?)", "quoteexportflow", "/app");
        DBManipulation1 db = new DBManipulation1("usr");
        try {
            // QuoteGesAskSesEJBBean: convert(varchar(10),x,120), if ... then ... else ... endif, datediff(hh,...)
            ArrayList rows = db.execSQL("select distinct th.c_quotgesasknum,convert(varchar(10),th.c_askdate,120),convert(varchar(10),th.c_usefuldate,120),"
                    + "td.c_goonum,td.c_gooname,cg.c_factoryasknum,convert(varchar(10),cg.c_askdate,120),"
                    + " if cg.c_askdate is null then null else  datediff(hh,th.c_askdate,cg.c_askdate) endif "
                    + "from tbt_quotegesaskh  th "
                    + "left join tbt_quotegesaskd  td on th.c_quotgesasknum=td.c_quotgesasknum "
                    + "left join ("
                    + " select fd.c_factoryasknum,fh.c_askdate,fd.c_goonum,fd.c_quotgesasknum from tbt_factoryaskpriced  fd "
                    + "left join tbt_factoryaskpriceh fh on  fh.c_factoryasknum=fd.c_factoryasknum )"
                    + " as cg on td.c_goonum= cg.c_goonum and cg.c_quotgesasknum =th.c_quotgesasknum "
                    + " where isnull(td.c_songood,'')<>'Y' and th.c_quotgesasknum <>''  and  th.c_status in ('2','5','6') and convert(varchar(10),th.c_askdate,120)  between '2024-04-01' and '2024-04-01' "
                    + " and th.c_quotgesasknum='SSTQ2' order by th.c_quotgesasknum", 8);
            assertEquals(1, rows.size());
            assertEquals("[SSTQ2, 2024-04-01, 2024-05-01, SSTG2, Plate, SSTF2, 2024-04-02, 26]", rows.get(0).toString());

            // Quoteshow.getQuoteApprove: if ... endif with String()
            rows = db.execSQL("select qh.c_quotnum,qh.c_gesnam,qh.c_geslev,sc.c_stfnam,qh.c_cursys,qh.c_amt,tm.c_flowcode,if(isnull(tm.c_dptcod,'')<>'') then String(tm.c_tacheseqno)+'*'+tm.c_dptcod else String(tm.c_tacheseqno) endif,tm.c_tachename,tm.c_pendingappman,tm.c_movemsg,tm.c_appstatus,tw.c_appurl,tm.c_referdate"
                    + " from DBA.tbt_quotationh qh,DBA.ta_stfcod sc,DBA.tbt_tradeflowmove as tm,DBA.tbt_tradeflowreg as tw"
                    + " where tm.c_flowcode=tw.c_flowcode and qh.c_stfnum = sc.c_stfnum and qh.c_quotnum=tm.c_billno and tm.c_flowcode='quoteexportflow'"
                    + " and (tm.c_pendingappman like 'SSTS1' or tm.c_pendingappman like 'SSTS1,%' or tm.c_pendingappman like '%,SSTS1,%' or tm.c_pendingappman like '%,SSTS1') ", 14);
            assertEquals(1, rows.size());
            assertEquals("2*D9", row(rows, 0).get(7));

            // QuoteGesAskSesEJBBean.sendEmilForDook: list(distinct x, sep)
            rows = db.execSQL("select list(distinct c_eml,';') from ta_stfcod where c_stfnum in('SSTS1','SSTS2','SSTS3')", 1);
            assertEquals(new java.util.TreeSet<String>(java.util.Arrays.asList("a@x.com", "b@x.com")),
                    new java.util.TreeSet<String>(java.util.Arrays.asList(row(rows, 0).get(0).toString().split(";"))));

            // Factoryaskprice.getOneFactoryaskpriceh: DATEFORMAT(x,'YYYY-MM-DD'), *=
            rows = db.execSQL("select fh.c_factoryasknum,fh.c_askdate,fh.c_splnum,fh.c_splnam,fh.c_splansfornam,fh.c_opername,fh.c_stfnum,fh.c_filename,fh.c_remindnd,fh.c_remindstate,fh.c_splokdate,fh.c_paymode,fh.c_remark,fh.c_status,fh.c_amt,fh.c_conveyance,fh.c_consadd,sd.c_add,sd.c_pos,sd.c_tratel,sd.c_conman,sd.c_contel,sd.c_conmbl,sd.c_eml,sd.c_worktel,fh.c_payterms,fh.c_salesmannum,fh.c_createdate,fh.c_cursys,DATEFORMAT(fh.c_usefullife,'YYYY-MM-DD') as c_usefullife,fh.c_shipport,(select c_stfnam from ta_stfcod where c_stfnum=fh.c_stfnum),(select c_stfnam from ta_stfcod where c_stfnum=fh.c_salesmannum),(select c_phn from ta_stfcod where c_stfnum=fh.c_stfnum)  from tbt_factoryaskpriceh as fh,tba_splcod as sd where fh.c_splnum*=sd.c_splnum and fh.c_factoryasknum='SSTF2'", 34);
            assertEquals("2024-12-31", row(rows, 0).get(29));
        } finally {
            db.disConnect();
        }
    }

    @Test
    void statementIfBatches() throws Exception {
        insert("insert into tbt_quotationh (c_quotnum, c_amt, c_status) values (?, ?, ?)", "SSTN2", 1500, "1");
        DBManipulation1 db = new DBManipulation1("usr");
        try {
            // Quoteshow.setQuotationState (by contract amount): IF ... THEN ... ELSE ... END IF
            db.execUpdate("if((select c_amt from DBA.tbt_quotationh where c_quotnum='SSTN2')>1000)"
                    + " then  update DBA.tbt_quotationh set c_status='2' where c_quotnum='SSTN2'"
                    + " else  update DBA.tbt_quotationh set c_status='4' where c_quotnum='SSTN2' end if");
            assertEquals("2", row(db.execSQL("select c_status from tbt_quotationh where c_quotnum='SSTN2'", 1), 0).get(0));

            // QuoteProdAllotSesEJBBean.createRec: T-SQL if ... begin ... end else begin ... end
            String strSql1 = "insert into DBA.tbt_matanalysed( c_stocklistno,c_seqno,c_goonum,c_qty,  c_stockprice,c_gooname,c_standard,c_unit)\tvalues( 'SSTM1',1,'G1','2','3','Cup','S','pcs')";
            String strSql2 = "insert into DBA.tbt_matanalysed( c_stocklistno,c_seqno,c_goonum,c_qty,  c_stockprice,c_gooname,c_standard,c_unit)\tvalues( 'SSTM1',(SELECT MAX( c_seqno )+1 FROM DBA.tbt_matanalysed),'G2','2','3','Cup','S','pcs')";
            String batch = "if(SELECT MAX( c_seqno )+1 FROM DBA.tbt_matanalysed) is null\nbegin\n" + strSql1 + "\nend\nelse\nbegin\n" + strSql2 + "\nend";
            db.execUpdate(batch);
            db.execUpdate(batch);
            ArrayList rows = db.execSQL("select c_goonum from tbt_matanalysed where c_stocklistno='SSTM1' order by c_seqno", 1);
            assertEquals(2, rows.size());
            assertEquals("G2", row(rows, 1).get(0));
        } finally {
            db.disConnect();
        }
    }

    @Test
    void updateFromDeleteWithoutFromAndTransaction() throws Exception {
        insert("insert into tbt_factoryquotepriceh (c_quotecod, c_cscod, c_snamcod, c_remark) values (?, ?, ?, ?)", "SSTP1", "SSTC9", "SN", "from factory");
        DBManipulation1 db = new DBManipulation1("usr");
        try {
            // CyderioSesBean.addCyderio: insert without INTO, then update ... from
            db.execUpdate("insert DBA.tbt_quotepriceh (c_quotecod)values('SSTP1')");
            db.execUpdate("update DBA.tbt_quotepriceh as qh set qh.c_cscod=fh.c_cscod,qh.c_snamcod=fh.c_snamcod,"
                    + "qh.c_splnum=fh.c_splnum,qh.c_ccod=fh.c_ccod,qh.c_state='1',qh.c_remark=fh.c_remark,"
                    + "qh.c_ex1=fh.c_ex1,qh.c_ex2=fh.c_ex2,qh.c_ex3=fh.c_ex3,qh.c_ex4=fh.c_ex4,qh.c_ex5=fh.c_ex5"
                    + " from DBA.tbt_factoryquotepriceh as fh where qh.c_quotecod=fh.c_quotecod and fh.c_quotecod='SSTP1'");
            assertEquals("[SSTC9, 1, from factory]",
                    row(db.execSQL("select c_cscod, c_state, c_remark from tbt_quotepriceh where c_quotecod='SSTP1'", 3), 0).toString());

            // CalrerelSesBean.updSpeerpriced: delete without FROM; execUpdate(list) is one transaction
            ArrayList<String> list = new ArrayList<String>();
            list.add("insert DBA.tbt_speerpriced (c_cscod,c_seqno) values('SSTC9','1')");
            list.add("insert DBA.tbt_nosuchtable (c_cscod) values('SSTC9')");
            try {
                db.execUpdate(list);
            } catch (java.sql.SQLException expected) {
            }
            assertEquals(0, db.execSQL("select c_cscod from tbt_speerpriced where c_cscod='SSTC9'", 1).size());
            db.execUpdate("insert DBA.tbt_speerpriced (c_cscod,c_seqno) values('SSTC9','1')");
            db.execUpdate("delete DBA.tbt_speerpriced where c_cscod='SSTC9'");
            assertEquals(0, db.execSQL("select c_cscod from tbt_speerpriced where c_cscod='SSTC9'", 1).size());
        } finally {
            db.disConnect();
        }
    }

    @Test
    void storedProceduresAndScrollableResults() throws Exception {
        insert("insert into tbt_speerpriceh (c_cscod, c_gescod, c_geslev) values (?, ?, ?)", "SSTC8", "SSTG8", "A");
        insert("insert into tbt_quotepriceh (c_quotecod, c_cscod, c_splnum) values (?, ?, ?)", "SSTP8", "SSTC8", "SP1");
        insert("insert into tbt_quotepriced (c_quotecod, c_seqno, c_sgoonum, c_sgooname, c_sgooengname, c_price) values (?, ?, ?, ?, ?, ?)",
                "SSTP8", 1, "SSTGOO8", "杯子", "Cup", 9.5);
        insert("insert into ts_moddspqry (c_modnum, c_colnum, c_coldftnam, c_colcurnam, c_dsplbl, c_ord) values (?, ?, ?, ?, ?, ?)",
                "SSTmod", "c_goonum", "货号", "", "Y", 1);
        insert("insert into ts_moddspqry (c_modnum, c_colnum, c_coldftnam, c_colcurnam, c_dsplbl, c_ord) values (?, ?, ?, ?, ?, ?)",
                "SSTmod", "c_qty", "数量", "", "N", 2);
        DBConnectionManager manager = DBConnectionManager.getInstance();
        Connection conn = manager.getConnection("usr");
        Connection enter = manager.getConnection("enter", "");
        try {
            // QuotepriceSesBean.getQuoteprice
            CallableStatement cs = conn.prepareCall("{call tbt_getQuoteprice(?,?,?,?,?) }");
            String[] args = {"SSTG8", "%", "SSTC8", "%杯%", "%"};
            for (int i = 0; i < args.length; i++) {
                cs.setString(i + 1, args[i]);
            }
            ResultSet rs = cs.executeQuery();
            assertTrue(rs.next());
            assertEquals(16, rs.getMetaData().getColumnCount());
            assertEquals("SSTGOO8", rs.getString(8));
            assertEquals(new java.math.BigDecimal("9.5"), rs.getBigDecimal(14).stripTrailingZeros());

            // Quoteshow.excQryEx
            cs = enter.prepareCall("{call DBA.entsp_tsmoddspqry_selByModnumAndDsplbl(?)}");
            cs.setString(1, "SSTmod");
            rs = cs.executeQuery();
            assertTrue(rs.next());
            assertEquals("c_goonum", rs.getString(2));
            assertEquals("货号", rs.getString(4));
            assertTrue(!rs.next());

            // paging as the callers do it: absolute() and last() on a scrollable result set
            rs = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
                    .executeQuery("select c_modnum from ts_moddspqry where c_modnum='SSTmod'");
            rs.absolute(1);
            assertTrue(rs.next());
            rs.last();
            assertEquals(2, rs.getRow());
        } finally {
            manager.freeConnection("usr", conn);
            manager.freeConnection("enter", enter);
        }
    }
}
