/*
 * Handles returning a purchase inquiry to its creator and listing the inquiries that wait for one
 * approver. doBack reads the creator's staff number from the inquiry header and resolves account
 * names from the active user list. It then sets the header status to '4' and sends messages to the
 * creator and to the other approvers of the flow node. getFactoryaskApprove joins the header with
 * the flow move and flow register tables to build a pending list. Each method opens its own "usr"
 * connection and closes it in finally; doBack also needs the three session bean fields to be
 * assigned before it is called.
 */
package cyderio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import doclib.ExceptionHandle;
import enterepknl.MsgSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;
import trade.baseinfo.TradeflowregBean;
import trade.baseinfo.TradeflowsettingBean;
import trade.baseinfo.TradeflowsettingData;

public class Factoryaskprice {
    Logger log = new Logger();
    /**
     * These three bean fields start null and are only read, never assigned here, so a caller must
     * set them before doBack; getFactoryaskApprove does not use them.
     */
    MsgSesEJBBean msgSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    TradeflowregBean tradeflowregBean = null;

    public void doBack(String tenantID, String factoryasknum, String actuserid,
                       String strwhere, String flownum) throws EJBException {
        DBManipulation1 dbManipulation = null;

        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();

        Vector vector = null;

        String strSql = "";
        String stfnum = "";//制单人编号
        String userid = "";//制单人用户名
        String stfnam = "";//制单人名称

        String actuserName = "";//退回人名称

        try {
            dbManipulation = new DBManipulation1("usr");

            // Null inputs become empty strings so the trim calls and SQL concatenation below don't
            // throw.
            if (factoryasknum == null) {
                factoryasknum = "";
            } else {
                factoryasknum = factoryasknum.trim();
            }
            if (actuserid == null) {
                actuserid = "";
            } else {
                actuserid = actuserid.trim();
            }

            flownum = Utils.nullToSpace(flownum);

            //获得制单人编号
            strSql = "select c_stfnum from tbt_factoryaskpriceh where c_factoryasknum='" +
                     factoryasknum.replaceAll("\'", "\'\'") + "'";
            // Only the first row's single column is read; with no row, or a null column, stfnum
            // stays empty and both creator lookups are skipped.
            al_Tmp = dbManipulation.execSQL(strSql, 1);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                if (al_Tmp2.get(0) == null)
                    stfnum = "";
                else
                    stfnum = al_Tmp2.get(0).toString().trim();
            }

            // 用户列表每4项为一条记录：账号、名称、编号、...
            List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
            //获得账号
            if (!"".equals(stfnum)) {
                // The list is read in strides of 4: index i is the account, i+1 the name and i+2
                // the staff number. The loop never breaks, so the last match wins. For example,
                // with [u1,A,S01,x,u2,B,S02,y] and stfnum S02, the match is at i=4 and userid
                // becomes u2.
                for (int i = 0; i < usrLst.size(); i = i + 4) {
                    if (((String) usrLst.get(i + 2)).equals(stfnum)) {
                        userid = ((String) usrLst.get(i)).trim();
                        }
                }
            }
            //获得制单人名称
            if (!"".equals(stfnum)) {
                for (int i = 0; i < usrLst.size(); i = i + 4) {
                    if (((String) usrLst.get(i + 2)).equals(stfnum)) {
                        stfnam = ((String) usrLst.get(i + 1)).trim();
                        }
                }
            }
            //根据账号获得退回人名称
            if (!"".equals(actuserid)) {
                // The returner is matched on the account at index i rather than on the staff
                // number, and the name comes from i+1.
                for (int i = 0; i < usrLst.size(); i = i + 4) {
                    if (((String) usrLst.get(i)).equals(actuserid)) {
                        actuserName = ((String) usrLst.get(i + 1)).trim();
                        }
                }
            }

            //更新询价单状态
            strSql = "update tbt_factoryaskpriceh set c_status='4' where c_factoryasknum='" +
                     factoryasknum.replaceAll("\'", "\'\'") + "'";
            // Status '4' is written before any message is sent, so a failure in messaging still
            // throws after the update has run.
            dbManipulation.execUpdate(strSql); //更新数据库

            //发消息
            msgSesEJB.msgSnd("","L", "S", "System", userid,
                             "您的“"+factoryasknum+"”号采购询价单已被 "+actuserName+" 退回!", "", "",
                             "", "业务消息");

            //获得流程定义人员列表
            TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting(
                            "splaskpriceflow", flownum);
            // Each element is one flow node, and its appman holds the approvers' accounts
            // separated by commas.
            Vector v = tb.getVector();
            if (v != null) {
                for (int j = 0; j < v.size(); j++) {
                    TradeflowsettingData scdData = (TradeflowsettingData) v.
                                    get(j);
                    String appman = scdData.getAppman();
                    // This is substring containment, so any node whose appman text contains
                    // actuserid anywhere is taken as the returner's node.
                    if (appman.indexOf(actuserid) >= 0) {
                        if (appman.indexOf("*") >= 0) {
                            // Everything from "*" on is dropped, and then the trailing comma part
                            // is cut off. For example, "u1,u2,*d3" becomes "u1,u2," and then
                            // "u1,u2".
                            appman = appman.substring(0, appman.indexOf("*"));
                            if (appman.indexOf(",") > 0) {
                                appman = appman.substring(0,
                                    appman.lastIndexOf(","));
                            }
                        }
                        if (!appman.equals("")) {
                            // Messages go out only when a comma appears after the first character;
                            // a single-approver node sends nothing.
                            if (appman.indexOf(",") > 0) { //当前节点为多人审批节点
                                String[] appmans = appman.split(",");
                                for (int k = 0; k < appmans.length; k++) {
                                    appman = appmans[k];
                                    // Every approver of the node gets the notice except the
                                    // returner.
                                    if (!appman.equals(actuserid))
                                        msgSesEJB.msgSnd("","L", "S",
                                                         "System",
                                                         appman, stfnam +
                                                         "的“" +
                                                         factoryasknum +
                                                         "”号采购询价单已由 " +
                                                         actuserName +
                                                         " 审批退回!", "", "",
                                                         "", "业务消息");
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception ex) {
            // The error is printed, logged, and rethrown as an EJBException that carries only the
            // original message.
            System.out.println("出现异常：Factoryaskprice doBack():" +
                               ex.getMessage());

            log.writeLog("ERROR", "", "", "Factoryaskprice",
                         "doBack()", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                // The close errors are swallowed, so they never replace the result or an exception
                // thrown from the try block.
                dbManipulation.disConnect();
            } catch (Exception ex1) {
            }
        }
    }


    /**
     * Returns a map whose "Record" key holds one 9-item list per inquiry pending for strappman in
     * flow flowcode.
     */
    public HashMap getFactoryaskApprove(String tenantID, String strappman,
                                     String flowcode) throws EJBException {
        DBManipulation1 dbManipulation = null;
        HashMap hm = new HashMap();

        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        try{
            dbManipulation = new DBManipulation1("usr");

            // String.valueOf turns a null argument into the text "null", so null never throws
            // here.
            String safeFlowcode = String.valueOf(flowcode).replaceAll("\'", "\'\'");
            String safeAppman = String.valueOf(strappman).replaceAll("\'", "\'\'");

            // The sixth column is the node sequence number, or sequence*department code when the
            // department code is not empty. Rows with flow flag 2 or a set approval status are
            // excluded. The four LIKE forms match strappman as the whole, first, middle or last
            // entry of c_pendingappman. For example, "u1,u2,u3" matches u2 through '%,u2,%'.
            strSql = "select fh.c_factoryasknum," +
                     "fh.c_splnam,fh.c_stfnum,fh.c_amt," +
                     "fh.c_remark,if(isnull(tm.c_dptcod,'')<>'') then String(tm.c_tacheseqno)+'*'+tm.c_dptcod else " +
                     "String(tm.c_tacheseqno) endif," +
                     "tw.c_appurl, tm.c_flownum,tm.c_flowflag " +
                     "from tbt_factoryaskpriceh as fh," +
                     "tbt_tradeflowmove as tm,tbt_tradeflowreg as tw where tm.c_flowcode=tw.c_flowcode " +
                     "and fh.c_factoryasknum=tm.c_billno and tm.c_flowcode='" + safeFlowcode + "' and isnull(tm.c_flowflag,'')<>2 " +
                     " and (tm.c_pendingappman like '" + safeAppman + "' or tm.c_pendingappman like '" + safeAppman +
                     ",%' or tm.c_pendingappman like '%," + safeAppman + ",%' or tm.c_pendingappman like '%," + safeAppman + "')" +
                     " and c_appstatus is null";

            // The 9 is the number of selected columns, and it matches the indexes 0 to 8 copied
            // below.
            al_Tmp = dbManipulation.execSQL(strSql, 9);
            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                // Each row is copied into a fresh list in the SELECT column order, so callers
                // index the columns by position.
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));
                al.add(al_Tmp2.get(2));
                al.add(al_Tmp2.get(3));
                al.add(al_Tmp2.get(4));
                al.add(al_Tmp2.get(5));
                al.add(al_Tmp2.get(6));
                al.add(al_Tmp2.get(7));
                al.add(al_Tmp2.get(8));
                arraylist.add(al);
            }
        }catch (Exception ex) {
            System.out.println(
                    "Factoryaskprice-->getFactoryaskApproveApprove-->strSql=" +
                    strSql);
            log.writeLog("ERROR", "", "", "Factoryaskprice",
                         "getFactoryaskApproveApprove", ex.getMessage());
            String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error);
        }finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex1) {
            }
        }
        // The map is only filled after the try block succeeds; when no row matches, "Record" holds
        // an empty list.
        hm.put("Record", arraylist);
        return hm;
    }

}
