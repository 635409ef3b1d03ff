/*
 * Seeds and reads the shared test database through the DBConnectionManager pools "usr" and
 * "enter". base inserts everything once, guarded by a static flag; the other methods are helpers
 * that each test class calls directly. sql and rows take one pooled connection per call, bind the
 * values in order with setObject and hand the connection back in finally, even on failure. one,
 * option and col are built on them.
 */
package calrerel;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import common.db.DBConnectionManager;
import enterepknl.OptSesEJBBean;

/**
 * Rows the customer-inquiry tests share (keyed "QGA..."), put in once for QuoteGesAskSesEJBBeanTest,
 * QuoteGesAskListTest and QuoteGesAskApprovalTest: two users (qga01 system administrator with every
 * right on Quotegask, qga02 without the "see all" and amount rights), two customers, goods and the
 * approval flow 'quotegesask' (step 1 qga02 when the customer is QGAG1, step 2 qga01). The module
 * columns of the inquiry form, grids and lists are the shipped ones (db/seed.sql).
 */
final class QuoteGesAskRows {

    /**
     * Table names given to col as the c_tblnum of a column.
     */
    static final String H = "tbt_quotegesaskh";
    static final String D = "tbt_quotegesaskd";

    /**
     * Set before the inserts, so a failure partway through is not retried and later calls return
     * at once.
     */
    private static boolean done;

    private QuoteGesAskRows() {
    }

    /**
     * synchronized, so two test classes running in parallel cannot both insert.
     */
    static synchronized void base() throws Exception {
        if (done) {
            return;
        }
        done = true;
        user("qga01", "张三", "QGAS01");
        user("qga02", "李四", "QGAS02");
        sql("usr", "insert into DBA.ta_dptcod (c_dptcod,c_dptnam,c_dptmgr) values (?,?,?)", "QGAD1", "销售一部", "张三");
        // Makes qga01 a user member of the systemadmin group.
        sql("enter", "insert into DBA.ts_prmgrpdtl (c_grpid,c_subid,c_subtyp) values (?,?,?)", "systemadmin", "qga01", "U");
        sql("enter", "insert into DBA.ts_modprm (c_usrid,c_modnum,c_add,c_upd,c_upddpt,c_dsp,c_dspdpt,c_del,c_deldpt,c_amtflg)"
                + " values (?,?,?,?,?,?,?,?,?,?)", "qga01", "Quotegask", "T", "T", "T", "T", "T", "T", "T", "T");
        // qga02 may add but has c_dsp N and c_amtflg N; the tests read these as isDsp N and as the
        // amount column dropped from print lists.
        sql("enter", "insert into DBA.ts_modprm (c_usrid,c_modnum,c_add,c_dsp,c_amtflg) values (?,?,?,?,?)",
                "qga02", "Quotegask", "T", "N", "N");
        sql("enter", "insert into DBA.ts_modprm (c_usrid,c_modnum,c_add) values (?,?,?)", "qga02", "Stockallot", "T");
        // Each entry is a customer and the user linked to it; QGAG2, linked to qga02, is what the
        // rights condition adds for qga02.
        for (String[] g : new String[][] { { "QGAG1", "客户一", "qga01" }, { "QGAG2", "客户二", "qga02" } }) {
            sql("usr", "insert into DBA.tba_gescod (c_gesnum,c_gesnam) values (?,?)", g[0], g[1]);
            sql("usr", "insert into DBA.tba_gesusr (c_gesnum,c_usrid) values (?,?)", g[0], g[2]);
        }
        // The image a.jpg of QGAGOO1 is what the print data serves as
        // /enterdoc/goocodimg/QGAGOO1/a.jpg.
        sql("usr", "insert into DBA.tba_goocod (c_goonum,c_goonam,c_splnum,c_gooimg,c_imgpathsign,c_basunt) values (?,?,?,?,?,?)",
                "QGAGOO1", "杯子", "QGASP1", "a.jpg", "D", "只");
        sql("usr", "insert into DBA.tba_goocod (c_goonum,c_goonam) values (?,?)", "QGASON1", "杯盖");
        // QGASON1 is a part of QGAGOO1 with quantity 2, which the contract grid lists.
        sql("usr", "insert into DBA.tbs_matmarset (c_fagoonum,c_songoonum,c_sonqty) values (?,?,?)", "QGAGOO1", "QGASON1", "2");
        // 审批流程
        sql("usr", "insert into DBA.tbt_tradeflownum (c_flowcode,c_flownum,c_flowname) values (?,?,?)", "quotegesask", "1", "客户询价");
        sql("usr", "insert into DBA.tbt_tradeflowsetting (c_flowcode,c_flownum,c_tacheseqno,c_tachename,c_appman,c_appterm)"
                + " values (?,?,?,?,?,?)", "quotegesask", "1", 1, "主管", "qga02",
                "select 1 from DBA.tbt_quotegesaskh where c_quotgesasknum='v_quotgesasknum' and c_gesnum='QGAG1'");
        sql("usr", "insert into DBA.tbt_tradeflowsetting (c_flowcode,c_flownum,c_tacheseqno,c_tachename,c_appman,c_appterm)"
                + " values (?,?,?,?,?,?)", "quotegesask", "1", 2, "经理", "qga01", "");
        sql("usr", "insert into DBA.tbt_tradeflowreg (c_flowcode,c_appurl) values (?,?)", "quotegesask", "/quotegesask/approve.jsp");
    }

    private static void user(String id, String name, String stfnum) throws Exception {
        sql("enter", "insert into DBA.ts_usr (c_id,c_nam,c_stf_id,c_actflg,c_gdyflg) values (?,?,?,?,?)", id, name, stfnum, "Y", "Y");
        sql("usr", "insert into DBA.ta_stfcod (c_stfnum,c_stfnam,c_eml,c_dptcod) values (?,?,?,?)", stfnum, name, id + "@qga.test", "QGAD1");
    }

    /** One open, shown, editable column of a module. */
    static void col(String mod, String tbl, String col, String nam, int ord, String inputtyp, String datatyp) throws Exception {
        // ord fills both c_ord and c_qryord, so the column holds the same place in the form and in
        // the query.
        sql("enter", "insert into DBA.ts_moddspqry (c_modnum,c_tblnum,c_colnum,c_coldftnam,c_ord,c_qryord,c_openflg,c_dsplbl,"
                + "c_inputtyp,c_datatyp,c_editflg,c_mainflg) values (?,?,?,?,?,?,?,?,?,?,?,?)",
                mod, tbl, col, nam, ord, ord, "Y", "Y", inputtyp, datatyp, "Y", "M");
    }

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

    /** Rows of a query, each the first n columns as strings. */
    static List<List<String>> rows(String pool, String sql, int n, Object... values) throws Exception {
        // n must not exceed the query's column count; each value is read with getString, so SQL
        // NULL becomes null, and closing the statement also closes the result set.
        DBConnectionManager manager = DBConnectionManager.getInstance();
        Connection conn = manager.getConnection(pool);
        List<List<String>> rows = new ArrayList<>();
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                List<String> row = new ArrayList<>();
                for (int i = 1; i <= n; i++) {
                    row.add(rs.getString(i));
                }
                rows.add(row);
            }
        } finally {
            manager.freeConnection(pool, conn);
        }
        return rows;
    }

    /**
     * Reads the first column of the first row from the usr pool; null means either no row or a
     * NULL value.
     */
    static String one(String sql, Object... values) throws Exception {
        List<List<String>> rows = rows("usr", sql, 1, values);
        return rows.isEmpty() ? null : rows.get(0).get(0);
    }

    /** Sets a system option and returns its former value (null: there was none). */
    static String option(String optnum, String value) throws Exception {
        // The old value is read before the delete; a null value leaves the option removed, and
        // with several rows only the first one's value is returned.
        List<List<String>> old = rows("enter", "select c_optval from DBA.ts_opt where c_optnum = ?", 1, optnum);
        sql("enter", "delete from DBA.ts_opt where c_optnum = ?", optnum);
        if (value != null) {
            sql("enter", "insert into DBA.ts_opt (c_optnum,c_optval) values (?,?)", optnum, value);
        }
        return old.isEmpty() ? null : old.get(0).get(0);
    }

    /** The document folder of the services (option DOCINFFILSYSDFTPTH). */
    static File docPath() throws Exception {
        // Read again on every call through the options bean, with an empty tenant.
        return new File(new OptSesEJBBean().getOptVal("", "DOCINFFILSYSDFTPTH"));
    }
}
