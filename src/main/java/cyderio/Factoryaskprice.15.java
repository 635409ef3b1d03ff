/*
 * Reads supplier, contact and goods data from the usr database and writes the values of a factory
 * quote back into the supplier-goods table. Each query method opens its own DBManipulation1
 * connection, builds its SQL by concatenation with single quotes doubled, reshapes the returned
 * row lists into ArrayLists, and closes the connection in a finally block. getLinkMansBySplnum is
 * the public entry point: it fetches a supplier's phone, fax and email plus its contact list, and
 * renders them as XML with a form section and a grid section whose headers follow the user's
 * language. updateSuppliersIF copies quote header and detail values onto matching supplier-goods
 * rows, then may start a product sync. Failures are logged and rethrown as EJBException.
 */
package cyderio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

public class Factoryaskprice {

    Logger log = new Logger();
    /**
     * Used for the user's LANGUAGEFLG setting in getLinkMansBySplnum and for the PROINFOSYN option
     * in updateSuppliersIF, so it must reference a bean before either method runs.
     */
    OptSesEJBBean optSesEJB= null;

    //取出参与厂家的供应商
    private ArrayList getSuppliers(String goonum) {
        // Starts as null so the finally block can reach it; if the constructor throws, disConnect
        // is called on null and the empty catch absorbs that too.
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        ArrayList arraylist = new ArrayList();
        HashMap hm = new HashMap();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        try {
            // A null goods number becomes an empty string, so the query still runs and simply
            // matches rows whose goods number is empty.
            goonum = Utils.nullToDefault(goonum, "");
            dbManipulation = new DBManipulation1("usr");
            // 单引号转义，防止SQL注入
            strSql = "select c_splnam,c_splcod,c_cursys,c_price,c_moq,c_largeqprice,c_specialrequ from tba_splgoocod where c_goonum = '"
                    + goonum.replace("'", "''") + "'";
            // Each result row is an ArrayList holding the seven selected columns in SELECT order,
            // and the count passed matches that column list.
            al_Tmp = dbManipulation.execSQL(strSql, 7);
            Iterator it = al_Tmp.iterator();
            // Sequence numbers start at 1 and follow result order; three matching suppliers give
            // rows numbered 1, 2 and 3, each as [seq, name, code, currency, price, MOQ, bulk
            // price, special requirements].
            int i = 1;
            while (it.hasNext()) {
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();
                al.add(Integer.valueOf(i));  //序号
                al.add(al_Tmp2.get(0));  //供应商名称
                al.add(al_Tmp2.get(1));  //供应商编码
                al.add(al_Tmp2.get(2));  //货币体系
                al.add(al_Tmp2.get(3));  //单价
                al.add(al_Tmp2.get(4));  //MOQ
                al.add(al_Tmp2.get(5));  //大货单价
                al.add(al_Tmp2.get(6));  //特殊要求

                arraylist.add(al);
                i++;
            }
            // An unknown goods number yields an empty list rather than null.
            return arraylist;
        } catch (Exception ex) {
            System.out.println("Factoryaskprice-->getSuppliers-->error-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "Factoryaskprice", "getSuppliers", ex.getMessage());
            // Only the exception message survives the rethrow, and the log entry records the same
            // message.
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) { }
        }
    }


     /**
      * Always returns a complete document: with a blank supplier number the form items are empty
      * and the grid holds only its header.
      */
     public StringBuffer getLinkMansBySplnum(String dbURL, String modNum,
                                                 String usr_id, String splnum) {
        StringBuffer strXML = new StringBuffer("");
        String sysflag = "N";
        String askdate = "";
        String stcod = "";
        ArrayList al = null;
        try {
            // Null arguments become empty strings, with modNum falling back to Tqtesplas_edit, and
            // every argument is trimmed so the later equals checks compare clean values.
            if (modNum == null) {
                modNum = "Tqtesplas_edit";
            }
            modNum = modNum.trim();

            if (dbURL == null) {
                dbURL = "";
            }
            dbURL = dbURL.trim();

            if (usr_id == null) {
                usr_id = "";
            }
            usr_id = usr_id.trim();

            if (splnum == null) {
                splnum = "";
            }
            splnum = splnum.trim();
            String contel = "";
            String tratel = "";
            String eml = "";
            // Both lookups run only for a non-blank supplier number; otherwise al stays null and
            // the grid body is skipped.
            if (!splnum.equals("")) {
                ArrayList arraylist = getSuppliersContel(splnum);
                // getSuppliersContel returns either three values or none, so this check leaves the
                // three fields empty when no supplier row exists.
                if (arraylist.size() > 0) {
                    contel = (String) arraylist.get(0);  //联系电话
                    tratel = (String) arraylist.get(1);  //传真
                    eml = (String) arraylist.get(2);     //邮箱
                }
                al = getLinkman(splnum);
            }

            //head部分
            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            strXML.append("<metadata category=\"form\" name=\"base-form\">");
            strXML.append("<item name=\"contel\">" + contel + "</item>");
            strXML.append("<item name=\"tratel\">" + tratel + "</item>");
            strXML.append("<item name=\"eml\">" + eml + "</item>");
            strXML.append("</metadata>");

            //详细数据部分
            strXML.append("<metadata category=\"grid\">");
            // A null setting falls back to zh-cn; only the exact value en-us selects English
            // headers, and any other value gets the Chinese ones.
            String language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
            language = Utils.nullToDefault(language, "zh-cn");

            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");
            if (language.equals("en-us")) {
                strXML.append("<column id=\"c_connam\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">linkman name </column>");
                strXML.append("<column id=\"c_dep\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">department</column>");
                strXML.append("<column id=\"c_condut\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">position</column>");
                strXML.append("<column id=\"c_offtel\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">Contact Phone</column>");
                strXML.append("<column id=\"c_conmbl\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">Mobile telephone</column>");
                // The email column uses type oWin, unlike the read-only ro columns, and its cell
                // value carries a sendMail action.
                strXML.append("<column id=\"c_eml\"  hideFlag=\"false\" type=\"oWin\" sort=\"str\" width=\"120\">Contact email</column>");
                strXML.append("<column id=\"c_ex2\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">MSN</column>");
            } else {
                strXML.append("<column id=\"c_connam\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">联系人姓名</column>");
                strXML.append("<column id=\"c_dep\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">部门</column>");
                strXML.append("<column id=\"c_condut\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">职务</column>");
                strXML.append("<column id=\"c_offtel\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">联系人电话</column>");
                strXML.append("<column id=\"c_conmbl\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">移动电话</column>");
                strXML.append("<column id=\"c_eml\"  hideFlag=\"false\" type=\"oWin\" sort=\"str\" width=\"120\">联系人邮箱</column>");
                strXML.append("<column id=\"c_ex2\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">MSN</column>");
            }
            strXML.append("</head>");
            // Each element of al comes from getLinkman: index 0 is the sequence number used as row
            // id, and indexes 1 to 7 fill the seven columns in header order, so the second contact
            // gets row id 2.
            if (al != null && al.size() > 0) {
                for (int i = 0; i < al.size(); i++) {
                    strXML.append("<row id=\"" + Utils.replaceCharForXml(((ArrayList) al.get(i)).get(0).toString().trim()) + "\">");
                    strXML.append("<cell>" + Utils.replaceCharForXml(((ArrayList) al.get(i)).get(1).toString().trim()) + "</cell>");
                    strXML.append("<cell>" + Utils.replaceCharForXml(((ArrayList) al.get(i)).get(2).toString().trim()) + "</cell>");
                    strXML.append("<cell>" + Utils.replaceCharForXml(((ArrayList) al.get(i)).get(3).toString().trim()) + "</cell>");
                    strXML.append("<cell>" + Utils.replaceCharForXml(((ArrayList) al.get(i)).get(4).toString().trim()) + "</cell>");
                    strXML.append("<cell>" + Utils.replaceCharForXml(((ArrayList) al.get(i)).get(5).toString().trim()) + "</cell>");
                    // The email cell is built as text^action: the escaped address, a caret, then
                    // sendMail with the same escaped address in single quotes.
                    strXML.append("<cell>" + Utils.replaceCharForXml(((ArrayList) al.get(i)).get(6).toString().trim()) + "^sendMail('"+Utils.replaceCharForXml(((ArrayList) al.get(i)).get(6).toString().trim())+"')</cell>");
                    strXML.append("<cell>" + Utils.replaceCharForXml(((ArrayList) al.get(i)).get(7).toString().trim()) + "</cell>");
                    strXML.append("</row>");
                }
            }
            strXML.append("</rows>");
            strXML.append("</metadata>");
            strXML.append("</root>");
            return strXML;
        } catch (Exception ex) {
            // Prints whatever XML had been built when the failure happened, which shows how far
            // rendering got.
            System.out.println("Factoryaskprice-->getLinkMansBySplnum-->error-->strXML:" + strXML);
            log.writeLog("ERROR", "", "", "Factoryaskprice", "getLinkMansBySplnum", ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
    }

    //取出供应商的电话传真
    private ArrayList getSuppliersContel(String splnum) {
        // Same connection handling as getSuppliers: a constructor failure leaves this null and the
        // finally block's empty catch absorbs the resulting error.
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        ArrayList arraylist = new ArrayList();
        HashMap hm = new HashMap();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        try {
            splnum = Utils.nullToDefault(splnum, "");
            dbManipulation = new DBManipulation1("usr");
            strSql = "select c_contel,c_tratel,c_eml from tba_splcod where c_splnum = '"
                    + splnum.replace("'", "''") + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 3);
            Iterator it = al_Tmp.iterator();
            // Only the first matching row is read; any further rows for the same supplier number
            // are ignored.
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                arraylist.add(al_Tmp2.get(0));  //电话
                arraylist.add(al_Tmp2.get(1));  //传真
                arraylist.add(al_Tmp2.get(2));  //邮箱
            }
        } catch (Exception ex) {
            System.out.println("Factoryaskprice-->getSuppliersContel-->error-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "Factoryaskprice", "getSuppliersContel", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) { }
        }
        // Returns [phone, fax, email] for a match or an empty list otherwise, which is what
        // getLinkMansBySplnum tests with size().
        return arraylist;
    }

    //取出供应商联系人信息
    private ArrayList getLinkman(String splnum) {
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        ArrayList arraylist = new ArrayList();
        HashMap hm = new HashMap();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        try {
            splnum = Utils.nullToDefault(splnum, "");
            dbManipulation = new DBManipulation1("usr");
            // The seven columns are selected in the same order as the grid headers in
            // getLinkMansBySplnum, which relies on this order.
            strSql = "select c_connam,c_dep,c_condut,c_offtel,c_conmbl,c_eml,c_ex2 from tba_splconman where c_splnum = '"
                    + splnum.replace("'", "''") + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 7);
            Iterator it = al_Tmp.iterator();
            // Numbering restarts at 1 for every call, so the first contact always becomes [1,
            // name, department, position, office phone, mobile, email, MSN].
            int i = 1;
            while (it.hasNext()) {
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();
                al.add(Integer.valueOf(i));  //序号
                al.add(al_Tmp2.get(0));      //联系人姓名
                al.add(al_Tmp2.get(1));      //部门
                al.add(al_Tmp2.get(2));      //职务
                al.add(al_Tmp2.get(3));  //电话
                al.add(al_Tmp2.get(4));  //手机
                al.add(al_Tmp2.get(5));  //邮箱
                al.add(al_Tmp2.get(6));  //MSN
                arraylist.add(al);
                i++;
            }
        } catch (Exception ex) {
            System.out.println("Factoryaskprice-->getLinkman-->error-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "Factoryaskprice", "getLinkman", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) { }
        }
        return arraylist;
    }

    //取名
    private ArrayList getGoonam(String goonum) {
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        ArrayList arraylist = new ArrayList();
        HashMap hm = new HashMap();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();

        try {
            goonum = Utils.nullToDefault(goonum, "");
            dbManipulation = new DBManipulation1("usr");
            strSql = "select c_goonum,c_goonam from tba_goocod where c_goonum = '"
                    + goonum.replace("'", "''") + "'";
            // The column count passed matches the two selected columns.
            al_Tmp = dbManipulation.execSQL(strSql, 2);
            Iterator it = al_Tmp.iterator();
            // All matching rows are appended into one flat list, two entries per row, so a goods
            // number found once yields [goonum, goonam] and an unknown one yields an empty list.
            while (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                arraylist.add(al_Tmp2.get(0));
                arraylist.add(al_Tmp2.get(1));

            }
            return arraylist;
        } catch (Exception ex) {
            System.out.println("Factoryaskprice-->getGoonam-->error-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "Factoryaskprice", "getGoonam", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) { }
        }
    }

     //取出报价单中要更新数据
    private void updateSuppliersIF(String factoryasknum,String goonum,String splnum) {
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        ArrayList arraylist = new ArrayList();
        String tenantID ="";
        try {
            // Only the quote number is defaulted here; goonum and splnum are passed unchanged to
            // the sync checks below and are not used in the UPDATE.
            factoryasknum = Utils.nullToDefault(factoryasknum, "");
            // The tenant id obtained here is used only for the option lookup and the sync calls,
            // not for the UPDATE.
            tenantID = Utils.getTenantID(tenantID);
            dbManipulation = new DBManipulation1("usr");
            // One UPDATE ... FROM statement joins the quote header th to its detail lines td on
            // the quote number, then updates every supplier-goods row whose supplier code equals
            // the header's supplier number and whose goods number matches a detail line. Header
            // fields such as supplier, validity, remark, quote date and currency, and detail
            // fields such as prices, MOQ, packing and dimensions are copied; c_ex1 to c_ex10 take
            // td.c_ex31 to c_ex40, while c_ex41 onward map to the same-numbered columns.
            strSql="update tba_splgoocod as ts "+
            "set ts.c_splcod=th.c_splnum,"+
            "ts.c_splnam=th.c_splnam,"+
            "ts.c_splgoonum=td.c_splgoonum,"+
            "ts.c_goonum=td.c_goonum,"+
            "ts.c_moq=td.c_moq,"+
            "ts.c_periods=td.c_periods,"+
            "ts.c_usefullife=th.c_usefullife,"+
            "ts.c_remark=th.c_remark,"+
            "ts.c_price=td.c_price,"+
            "ts.c_largeqprice=td.c_largeqprice,"+
            "ts.c_goonam=td.c_gooname,"+
            "ts.c_splgoonam=td.c_splgoonam,"+
            "ts.c_unit=td.c_unit,"+
            "ts.c_standard=td.c_standard,"+
            "ts.c_modemqty=td.c_modemqty,"+
            "ts.c_ex1=td.c_ex31,"+
            "ts.c_ex2=td.c_ex32,"+
            "ts.c_ex3=td.c_ex33,"+
            "ts.c_ex4=td.c_ex34,"+
            "ts.c_ex5=td.c_ex35,"+
            "ts.c_ex6=td.c_ex36,"+
            "ts.c_ex7=td.c_ex37,"+
            "ts.c_ex8=td.c_ex38,"+
            "ts.c_ex9=td.c_ex39,"+
            "ts.c_ex10=td.c_ex40,"+
            "ts.c_splquotedate=th.c_askdate,"+
            "ts.c_packmode=td.c_packmode,"+
            "ts.c_epackmode=td.c_epackmode,"+
            "ts.c_length=td.c_long,"+
            "ts.c_width=td.c_width,"+
            "ts.c_height=td.c_high,"+
            "ts.c_netweight=td.c_perGW,"+
            "ts.c_grossweight=td.c_perNW,"+
            "ts.c_packsize=td.c_packsize,"+
            "ts.c_pervol=td.c_cubage,"+
            "ts.c_packqty=td.c_packqty,"+
            "ts.c_goodes=td.c_goodes,"+
            "ts.c_egoodes=td.c_egoodes,"+
            "ts.c_20qty=td.c_20qty,"+
            "ts.c_40qty=td.c_40qty,"+
            "ts.c_40hqty=td.c_40hqty,"+
            "ts.c_packunit=td.c_packunit,"+
            "ts.c_basunit=td.c_basunit,"+
            "ts.c_weightunit=td.c_weightunit,"+
            "ts.c_proofingdays=td.c_proofingdays,"+
            "ts.c_fobport=td.c_fobport,"+
            "ts.c_ex41=td.c_ex41,"+
            "ts.c_ex42=td.c_ex42,"+
            "ts.c_ex43=td.c_ex43,"+
            "ts.c_ex44=td.c_ex44,"+
            "ts.c_ex45=td.c_ex45,"+
            "ts.c_ex46=td.c_ex46,"+
            "ts.c_ex47=td.c_ex47,"+
            "ts.c_ex48=td.c_ex48,"+
            "ts.c_ex49=td.c_ex49,"+
            "ts.c_ex50=td.c_ex50,"+
           
            "ts.c_ex51=td.c_ex51,"+
            "ts.c_ex52=td.c_ex52,"+
            "ts.c_ex53=td.c_ex53,"+
            "ts.c_ex54=td.c_ex54,"+
            "ts.c_ex55=td.c_ex55,"+
            "ts.c_ex56=td.c_ex56,"+
            "ts.c_ex57=td.c_ex57,"+
            "ts.c_ex58=td.c_ex58,"+
            "ts.c_ex59=td.c_ex59,"+
            "ts.c_ex60=td.c_ex60,"+
            "ts.c_specialrequ=td.c_specialrequ,"+
            "ts.c_packzsize=td.c_packzsize,"+
            "ts.c_packzqty=td.c_packzqty,"+
            "ts.c_zunits=td.c_zunits,"+
            "ts.c_packnsize=td.c_packnsize,"+
            "ts.c_nunits=td.c_nunits,"+
            "ts.c_goosize=td.c_goosize,"+
            "ts.c_gooweight=td.c_gooweight,"+
            "ts.c_vatrate=td.c_vatrate,"+
            "ts.c_45hqty=td.c_45hqty,"+
            "ts.c_cisampleprice=td.c_cisampleprice,"+
            "ts.c_cursys=th.c_cursys "+
             " from  tbt_factoryaskpriceh as th,"+
             "tbt_factoryaskpriced as td "+
            " where ts.c_splcod = th.c_splnum"+
            " and ts.c_goonum=td.c_goonum"+
            " and th.c_factoryasknum = td.c_factoryasknum"+
            " and th.c_factoryasknum='"+factoryasknum.replace("'", "''")+"'";
             // The update always runs first, so the supplier-goods rows are already rewritten
             // whether or not the sync below happens; rows with no matching supplier and goods
             // pair are left unchanged.
             dbManipulation.execUpdate(strSql);

             //同步商品开发产品信息
             String dspchk = optSesEJB.getOptVal(tenantID, "PROINFOSYN");
             if (dspchk == null || dspchk.equals("")) {
                dspchk = "N";
             }
             // endsWith accepts any option value ending in Y; because of the short-circuit,
             // ifMainSuppliers is consulted only when the option is on, and the sync runs only
             // when both conditions hold.
             if (dspchk.endsWith("Y") && ifMainSuppliers(tenantID,goonum,splnum)){
                 updateProToSup(tenantID,goonum,splnum,"splgooinfo");
             }

        } catch (Exception ex) {
            System.out.println("Factoryaskprice-->updateSuppliersIF-->error-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "Factoryaskprice", "updateSuppliersIF", ex.getMessage());
            // A failure in the update, the option lookup or the sync is reported the same way,
            // with the SQL printed even when the failing step came after it.
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) { }
        }
    }



}
