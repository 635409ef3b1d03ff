package cyderio;

import common.db.DBConnectionManager;
import common.log.Logger;
import common.utils.Utils;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * Paged, filtered queries over factory ask-price records that return the rows and total count in a map.
 */
public class Factoryaskprice {
    Logger log = new Logger();

    // Same query without a detail-line search term.
    private Map getListFactoryaskprice(String pTenantID, String pModNum, String[] pColNum_sql, String pBDate, String pEDate, String pStrWhere,
                                       String pHelpMark, int pCount, int pPageIndex, String pSqlCol, String pSqlOrder) {
        return getListFactoryaskprice(pTenantID, pModNum, pColNum_sql, pBDate, pEDate, pStrWhere, pHelpMark, "", pCount,
                pPageIndex, pSqlCol, pSqlOrder);
    }

    private Map getListFactoryaskprice(String pTenantID, String pModNum, String[] pColNum_sql, String pBDate, String pEDate, String pStrWhere,
                                       String pHelpMark, String pHelpMarkD, int pCount, int pPageIndex, String pSqlCol, String pSqlOrder) {
        HashMap hm = new HashMap();
        pTenantID = Utils.getTenantID(pTenantID);

        DBConnectionManager pool = DBConnectionManager.getInstance();
        String tmp = "";
        pStrWhere = Utils.nullToDefault(pStrWhere, " ");
        int allcount = 0;
        int pagecount = 0;
        Connection connUsr = null;
        Statement st;
        ResultSet rs;
        Vector vct = new Vector();
        ArrayList row = new ArrayList();
        String strSql = "";
        String strColum = "";
        pSqlCol = Utils.nullToSpace(pSqlCol);
        pSqlOrder = Utils.nullToSpace(pSqlOrder);
        String strDate = "";
        String strTemp = "";

        try {
            connUsr = pool.getConnection("usr", pTenantID);

            if (pColNum_sql != null) {
                for (int i = 0; i < pColNum_sql.length; i++) {
                    strColum = strColum + pColNum_sql[i] + ",";
                }
            }

            if (pSqlCol != null && !"".equals(pSqlCol)) {
                pSqlCol = " order by " + pSqlCol;
            } else {
                pSqlCol = " order by askdate desc,factoryasknum ";
            }
            if (pSqlOrder != null && !"".equals(pSqlOrder)) {
                if (pSqlOrder.equals("des") || pSqlOrder.equals("dsc")) {
                    pSqlOrder = " desc";
                } else {
                    pSqlOrder = " asc";
                }
            } else {
                pSqlOrder = " desc";
            }

            // Quotes are doubled so values stay inside their SQL string literals.
            pBDate = pBDate == null ? null : pBDate.replace("'", "''");
            pEDate = pEDate == null ? null : pEDate.replace("'", "''");
            strDate = " and (fh.c_askdate between '" + pBDate + "' and '" + pEDate + "')";

            if (pHelpMark != null && !pHelpMark.equals("")) {
                pHelpMark = pHelpMark.replace("'", "''");
                strTemp = " and (lower(isnull(fh.c_factoryasknum,'')) like lower('%" + pHelpMark + "%')" +
                        " or lower(isnull(fh.c_opername,'')) like lower('%" + pHelpMark + "%') " +
                        " or lower(isnull(fh.c_amt,'')) like lower('%" + pHelpMark + "%') " +
                        " or lower(isnull(fh.c_splnam,'')) like lower('%" + pHelpMark + "%')) ";
                pHelpMark = strTemp;
            } else {
                pHelpMark = "";
            }

            // Matches headers whose detail lines contain the search term.
            if (pHelpMarkD != null && !pHelpMarkD.equals("")) {
                pHelpMarkD = pHelpMarkD.replace("'", "''");
                strTemp = " and (isnull(fh.c_factoryasknum,'') in (select fd.c_factoryasknum from tbt_factoryaskpriced as fd where lower(fd.c_goonum) like lower('%" + pHelpMarkD + "%') or lower(fd.c_gooname) like lower('%" + pHelpMarkD + "%') or lower(fd.c_gooengname) like lower('%" + pHelpMarkD + "%') " +
                        "or lower(fd.c_standard) like lower('%" + pHelpMarkD + "%') or lower(fd.c_estandard) like lower('%" + pHelpMarkD + "%') or lower(fd.c_filename) like lower('%" + pHelpMarkD + "%') " +
                        "or lower(fd.c_ex31) like lower('%" + pHelpMarkD + "%') or lower(fd.c_ex32) like lower('%" + pHelpMarkD + "%') or lower(fd.c_ex33) like lower('%" + pHelpMarkD + "%') " +
                        "or lower(fd.c_ex34) like lower('%" + pHelpMarkD + "%') or lower(fd.c_ex35) like lower('%" + pHelpMarkD + "%') or lower(fd.c_ex36) like lower('%" + pHelpMarkD + "%') " +
                        "or lower(fd.c_ex37) like lower('%" + pHelpMarkD + "%') or lower(fd.c_ex38) like lower('%" + pHelpMarkD + "%') or lower(fd.c_ex39) like lower('%" + pHelpMarkD + "%') " +
                        "or lower(fd.c_ex40) like lower('%" + pHelpMarkD + "%') or lower(fd.c_ex41) like lower('%" + pHelpMarkD + "%') or lower(fd.c_ex42) like lower('%" + pHelpMarkD + "%') " +
                        "or lower(fd.c_ex43) like lower('%" + pHelpMarkD + "%') or lower(fd.c_ex44) like lower('%" + pHelpMarkD + "%') or lower(fd.c_ex45) like lower('%" + pHelpMarkD + "%') " +
                        "or lower(fd.c_ex46) like lower('%" + pHelpMarkD + "%') or lower(fd.c_ex47) like lower('%" + pHelpMarkD + "%') or lower(fd.c_ex48) like lower('%" + pHelpMarkD + "%') " +
                        "or lower(fd.c_ex49) like lower('%" + pHelpMarkD + "%') or lower(fd.c_ex50) like lower('%" + pHelpMarkD + "%') or lower(fd.c_ex51) like lower('%" + pHelpMarkD + "%') " +
                        "or lower(fd.c_ex52) like lower('%" + pHelpMarkD + "%') or lower(fd.c_ex53) like lower('%" + pHelpMarkD + "%') or lower(fd.c_ex54) like lower('%" + pHelpMarkD + "%') " +
                        "or lower(fd.c_ex55) like lower('%" + pHelpMarkD + "%') or lower(fd.c_ex56) like lower('%" + pHelpMarkD + "%') or lower(fd.c_ex57) like lower('%" + pHelpMarkD + "%') " +
                        "or lower(fd.c_ex58) like lower('%" + pHelpMarkD + "%') or lower(fd.c_ex59) like lower('%" + pHelpMarkD + "%') or lower(fd.c_ex60) like lower('%" + pHelpMarkD + "%')" +
                        ")" + ")";
                pHelpMarkD = strTemp;
            } else {
                pHelpMarkD = "";
            }

            strSql = "select " + strColum + "fh.c_askdate as askdate,fh.c_factoryasknum as factoryasknum" +
                    " from tbt_factoryaskpriceh as fh where " + pStrWhere + pHelpMark + pHelpMarkD + strDate + pSqlCol + pSqlOrder;
            st = connUsr.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            rs = st.executeQuery(strSql);
            if (pPageIndex > 1 && pCount > 0) rs.absolute(pCount * (pPageIndex - 1));
            while (rs.next()) {
                tmp = "";
                if (pagecount >= pCount) break;
                row = new ArrayList();
                tmp = rs.getString(pColNum_sql.length + 3);
                row.add(tmp);
                for (int i = 0; i < pColNum_sql.length; i++) {
                    tmp = rs.getString(i + 1);
                    row.add(tmp);
                }
                vct.add(row);
                pagecount++;
            }
            rs.last();
            allcount = rs.getRow();
            rs.close();
            st.close();
        } catch (Exception e) {
            System.out.println("ERROR-->Factoryaskprice-->getListFactoryaskprice::strSql=" + strSql);
            log.writeLog("ERROR", "", "", "Factoryaskprice", "getListFactoryaskprice", e.getMessage());
            throw new EJBException(e.getMessage());
        } finally {
            try {
                if (connUsr != null) pool.freeConnection("usr", connUsr);
            } catch (Exception e) {
                throw new EJBException(e.getMessage());
            }
        }
        hm.put("vct", vct);
        hm.put("allCount", String.valueOf(allcount));
        return hm;
    }
}
