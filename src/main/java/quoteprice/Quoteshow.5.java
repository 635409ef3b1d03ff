package quoteprice;
import common.db.DBManipulation1;
import common.log.Logger;

import enterepknl.MsgSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import gesman.GesManSesBean;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.EJBException;

/**
 * Status changes and queries for export quotations (tbt_quotationh header, tbt_quotationd lines).
 * Each method opens its own "usr" connection and releases it in finally.
 */
public class Quoteshow {
    Logger log = new Logger();
    /**
     * These three session beans start null. SetStatus needs them set before it reaches the
     * tracking and messaging steps, or it fails after its status update has already been issued.
     */
    GesManSesBean gesManSes = null;
    MsgSesEJBBean msgSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;

    /* 对报价单设置状态
      * @param quotnum String 报价单号
      * @param status String 状态
      */
    public void SetStatus(String quotnum, String status) {
        // Order matters here. The status is written first, then the header is read back. The
        // tracking record and the approval message depend on the status found in the table, not on
        // the argument.
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String apptype = "";
        //审核类型
        String pricedql = "";
        //单品最大毛利率
        String priceuql = "";
        //单品最低毛利率
        String amtl = "";
        //订单金额
        String othercon = "";
        //其余条件
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            quotnum = quotnum == null ? "" : quotnum.trim();
            status = status == null ? "" : status.trim();
            strSql = "select c_apptype,c_pricedql,c_priceuql,c_amtl,c_othercon from DBA.tbt_quotationappset";

            // Only the first row of tbt_quotationappset is used. With no row every setting stays
            // empty, so a submit ("2") is stored as '2' with no review.
            al_Tmp = dbManipulation.execSQL(strSql, 5);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                apptype = (al_Tmp2.get(0) == null) ? "" : al_Tmp2.get(0).toString().trim();
                pricedql = (al_Tmp2.get(1) == null) ? "" : al_Tmp2.get(1).toString().trim();
                priceuql = (al_Tmp2.get(2) == null) ? "" : al_Tmp2.get(2).toString().trim();
                amtl = (al_Tmp2.get(3) == null) ? "" : al_Tmp2.get(3).toString().trim();
                othercon = (al_Tmp2.get(4) == null) ? "" : al_Tmp2.get(4).toString().trim();
            }

            if ("2".equals(status)) {
                //为提交状态
                if ("".equals(apptype)) //不审核
                {
                    strSql = "update DBA.tbt_quotationh set c_status='2' where c_quotnum='" + quotnum.replaceAll("'", "''") + "'";
                } else if ("1".equals(apptype)) //一律审核
                {
                    strSql = "update DBA.tbt_quotationh set c_status='4' where c_quotnum='" + quotnum.replaceAll("'", "''") + "'";
                } else if ("2".equals(apptype)) //不按审核
                {
                    strSql = "update DBA.tbt_quotationh set c_status='2' where c_quotnum='" + quotnum.replaceAll("'", "''") + "'";
                } else if ("3".equals(apptype)) //按毛利率审核
                {
                    // The whole if ... end if text is run as one statement, and the server picks
                    // which update applies. pricedql and priceuql are spliced in unquoted as
                    // numbers, so an empty or non-numeric setting makes the statement fail and
                    // ends in the EJBException below. If any line exceeds either limit the
                    // quotation becomes '2', otherwise '4'.
                    strSql = "if((select count(1) from DBA.tbt_quotationd as qd,DBA.tba_goocod as gd where qd.c_goonum=gd.c_goonum and qd.c_quotnum='" + quotnum.replaceAll("'", "''") + "'" +
                             " and (isnull(gd.c_refsalpri,0)-isnull(qd.c_saleprice,0))*100/(if(isnull(gd.c_refsalpri,0)=0) then 1 endif)>" + pricedql.replaceAll("'", "''") + ")>0" +
                             " or " +
                             "(select count(1)" +
                             " from DBA.tbt_quotationd as qd,DBA.tba_goocod as gd" +
                             " where qd.c_goonum=gd.c_goonum" +
                             " and qd.c_quotnum='" + quotnum.replaceAll("'", "''") + "'" +
                             " and (isnull(qd.c_saleprice,0)-isnull(gd.c_refsalpri,0))*100/(if(isnull(gd.c_refsalpri,0)=0) then 1 endif)>" +
                             priceuql.replaceAll("'", "''") + ")>0)" +
                             " then " +
                             " update DBA.tbt_quotationh set c_status='2' where c_quotnum='" + quotnum.replaceAll("'", "''") + "'" +
                             " else " +
                             " update DBA.tbt_quotationh set c_status='4' where c_quotnum='" + quotnum.replaceAll("'", "''") + "'" +
                             " end if";
                } else if ("4".equals(apptype)) //按合同金额审核
                {
                    // A header c_amt greater than amtl gives '2', otherwise '4'. amtl is inserted
                    // unquoted, so it must be a number.
                    strSql = "if((select c_amt" +
                             " from DBA.tbt_quotationh" +
                             " where c_quotnum='" + quotnum.replaceAll("'", "''") + "')>" + amtl + ")" +
                             " then " +
                             " update DBA.tbt_quotationh set c_status='2' where c_quotnum='" + quotnum.replaceAll("'", "''") + "'" +
                             " else " +
                             " update DBA.tbt_quotationh set c_status='4' where c_quotnum='" + quotnum.replaceAll("'", "''") + "'" +
                             " end if";
                } else if ("5".equals(apptype)) //按其他条件
                {
                    // othercon is a stored SQL condition. Every literal "v_quotnum" in it is
                    // replaced by the quotation number, with its single quotes doubled. A true
                    // condition gives '2', a false one '4'.
                    othercon = othercon.replace("v_quotnum", quotnum.replaceAll("'", "''"));
                    strSql = "if(" + othercon + ")" +
                             " then " +
                             " update DBA.tbt_quotationh set c_status='2' where c_quotnum='" + quotnum.replaceAll("'", "''") + "'" +
                             " else " +
                             " update DBA.tbt_quotationh set c_status='4' where c_quotnum='" + quotnum.replaceAll("'", "''") + "'" +
                             " end if";
                }
            }
            //为已下订单
            else if ("Y".equals(status)) {
                strSql = "update DBA.tbt_quotationh set c_status='4' where c_quotnum='" + quotnum.replaceAll("'", "''") + "'";
            }
            //为其他状态
            else {
                // Any status other than "2" or "Y" is stored as given, including an empty string.
                strSql = "update DBA.tbt_quotationh set c_status='" + status.replaceAll("'", "''") +
                         "' where c_quotnum='" + quotnum.replaceAll("'", "''") + "'";
            }
            dbManipulation.execUpdate(strSql);
            //清新反馈记录信息。
            String gesnum = "";
            String gesnam = "";
            String gesconman = "";
            String stfnum = "";
            String stfnam = "";
            String trkmot = "";
            String makdate = "";
            String subjec = "";
            String gesbdy = "";
            String direct = "";
            String purpose = "";
            String gesgoo = "";
            String trksta = "";
            String remark = "";
            String AttName = "";
            String remindnd = "";
            // *= is a Transact-SQL left outer join, so the header is still returned when c_stfnum
            // has no staff row; stfnam is then empty.
            strSql = "select qh.c_gesnum,qh.c_gesnam,qh.c_stfnum,asd.c_stfnam,qh.c_remindnd,qh.c_quotdate,qh.c_status" +
                     " from DBA.tbt_quotationh as qh,DBA.ta_stfcod as asd" +
                     " where qh.c_stfnum*=asd.c_stfnum" + //显示空额
                     " and qh.c_quotnum='" + quotnum.replaceAll("'", "''") + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 7);
            it = al_Tmp.iterator();
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                gesnum = (al_Tmp2.get(0) == null) ? "" : al_Tmp2.get(0).toString().trim();
                gesnam = (al_Tmp2.get(1) == null) ? "" : al_Tmp2.get(1).toString().trim();
                stfnum = (al_Tmp2.get(2) == null) ? "" : al_Tmp2.get(2).toString().trim();
                stfnam = (al_Tmp2.get(3) == null) ? "" : al_Tmp2.get(3).toString().trim();
                remindnd = (al_Tmp2.get(4) == null) ? "" : al_Tmp2.get(4).toString().trim();
                makdate = (al_Tmp2.get(5) == null) ? "" : al_Tmp2.get(5).toString().trim();
                // status is replaced by the stored value, so after a submit the checks below see
                // the '2' or '4' chosen above. If the header is not found, status keeps the
                // argument and the other fields stay empty.
                status = (al_Tmp2.get(6) == null) ? "" : al_Tmp2.get(6).toString().trim();
            }
            subjec = "出口报价单:" + quotnum;
            trkmot = "出口报价单";
            remark = quotnum;
            direct = "主动";
            trksta = "Y";
            //1、保存到反馈中去
            //2、给业务员发送Ａｐｐ信息
            if ("4".equals(status) ||
                "5".equals(status)) //保存反馈记录
            {
                // Status '5' gets both a tracking record here and an approval message below.
                gesManSes.addOneTrk(gesnum, gesnam, gesconman, stfnum, stfnam, trkmot, makdate, subjec, gesbdy, direct, purpose, gesgoo, trksta, remark, AttName, remindnd);
            }
            if ("3".equals(status) ||
                "5".equals(status)) //发送审批结果消息
            {
                String userid = "";
                // The user list is flat, with four entries per user: index i is taken as the user
                // id and i+2 is compared with the staff number. The last match wins. With no match
                // or no staff number, userid stays empty and the message is still sent.
                List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
                if (!"".equals(stfnum)) {
                    for (int i = 0; i < usrLst.size(); i += 4) {
                        if (((String) usrLst.get(i + 2)).equals(stfnum)) {
                            userid = ((String) usrLst.get(i)).trim();
                        }
                    }
                }
                if ("3".equals(status)) //代表审核不通过
                {
                    msgSesEJB.msgSnd("", "L", "S", "System", userid, stfnam + ",申请的报价单:" + quotnum + ",未通过审批!", "", "", "", "业务消息");
                }
                if ("5".equals(status)) //审核通过
                {
                    msgSesEJB.msgSnd("", "L", "S", "System", userid, stfnam + ",申请的报价单:" + quotnum + ",已通过审批!", "", "", "", "业务消息");
                }
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "Quotation", "SetStatus()", ex.getMessage());
            // The exception is logged and rethrown as an EJBException that carries only its
            // message.
            throw new EJBException(ex.getMessage());

        } finally {
            // Errors on closing are swallowed so they never replace the exception above. This
            // includes a null dbManipulation when the connection could not be opened.
            try {
                dbManipulation.disConnect();
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * 设置报价单状态及客户回复信息
     * @param quotenum String
     * @param status String
     * @param gesrestoredate String
     * @param gesrestoredes String
     */
    public void setGesok(String quotenum, String status, String gesrestoredate, String gesrestoredes) {
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr");

            quotenum = (quotenum == null) ? "" : quotenum.trim(); //quotation num
            status = (status == null) ? "" : status.trim(); //Quotation status
            gesrestoredate = (gesrestoredate == null) ? "" :
                             gesrestoredate.trim(); //customer's reply
            if ("".equals(gesrestoredate)) {
                // An empty reply date is stored as 1900-01-01 rather than left blank.
                gesrestoredate = "1900-01-01";
            }
            gesrestoredes = (gesrestoredes == null) ? "" :
                            gesrestoredes.trim();

            // Status, reply date and reply text are written in one update. The table name here has
            // no DBA. prefix.
            strSql = "update tbt_quotationh set c_status = "
                     + "'" + status.replaceAll("'", "''") + "'," +
                     " c_gesrestoredate = "
                     + "'" + gesrestoredate.replaceAll("'", "''") + "'," +
                     " c_gesrestoredes = "
                     + "'" + gesrestoredes.replaceAll("'", "''") + "'" +
                     " where c_quotnum = "
                     + "'" + quotenum.replaceAll("'", "''") + "'";
            dbManipulation.execUpdate(strSql);
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "Quotation", "setGesok()", ex.getMessage());
            String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }
    }

    /* 取得出口价格表
     */
    public HashMap getExportprice(String bdate, String edate, String gesnum,String goonum,String gesgoonum, String searange, String purflag, String stfnam) {
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;

        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        int count = 0;
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            bdate = (bdate == null) ? "" : bdate.trim();
            if (bdate.equals("")) {
                // Missing dates widen the range to 1000-01-01 through 3000-01-01. Both bounds are
                // at midnight, so a quotation dated later than midnight on edate falls outside the
                // range. A malformed date makes Timestamp.valueOf throw, and that is rethrown as
                // an EJBException.
                bdate = "1000-01-01";
            }
            Timestamp date_bdate = Timestamp.valueOf(bdate + " 00:00:00.000");
            edate = (edate == null) ? "" : edate.trim();
            if (edate.equals("")) {
                edate = "3000-01-01";
            }
            Timestamp date_edate = Timestamp.valueOf(edate + " 00:00:00.000");
            gesnum = (gesnum == null) ? "" : gesnum.trim();
            if (gesnum.equals("")) {
                // An empty filter becomes "%", which matches any non-null value; rows where the
                // column is NULL still drop out of a LIKE match. Filters go to LIKE unchanged
                // apart from quote doubling, so % and _ inside them act as wildcards.
                gesnum = "%";
            }
            goonum = (goonum == null) ? "":goonum.trim();
            if (goonum.equals("")) {
                goonum = "%";
            }
            gesgoonum = (gesgoonum == null) ? "":gesgoonum.trim();
            if (gesgoonum.equals("")) {
                gesgoonum = "%";
            }

            searange = (searange == null) ? "" : searange.trim();
            purflag = (purflag == null) ? "" : purflag.trim();
            stfnam = (stfnam == null) ? "" : stfnam.trim();
            //查询，没有权限限制
            if (purflag != null && purflag.equals("Y")) {
                strSql = "select qh.c_quotnum,qh.c_quotdate,qh.c_gesnam,qd.c_goonum,qd.c_gesgoonum,qd.c_gooengname,qh.c_priceterms,qd.c_saleprice,qd.c_qty,qd.c_amt " +
                         "from tbt_quotationh qh,tbt_quotationd qd " +
                         "where qh.c_quotnum=qd.c_quotnum and qh.c_quotdate between '" + date_bdate + "' " +
                         "and '" + date_edate + "' and " +
             "qh.c_gesnum like '" + gesnum.replaceAll("'", "''") + "' and qd.c_goonum like '"+goonum.replaceAll("'","''")+"' and qd.c_gesgoonum like '"+gesgoonum.replaceAll("'","''")+"' " +
                         "and qh.c_status in (" + toInList(searange) + ")";
            } else if (purflag.equals("") || purflag.equals("N")) {
                                strSql = "select qh.c_quotnum,qh.c_quotdate,qh.c_gesnam,qd.c_goonum,qd.c_gesgoonum,qd.c_gooengname,qh.c_priceterms,qd.c_saleprice,qd.c_qty,qd.c_amt " +
                                        "from tbt_quotationh qh,tbt_quotationd qd " +
                                        "where qh.c_quotnum=qd.c_quotnum and qh.c_quotdate between '" + date_bdate + "' " +
                                        "and '" + date_edate + "' and " +
                         "qh.c_gesnum like '" + gesnum.replaceAll("'", "''") + "' and qd.c_goonum like '"+goonum.replaceAll("'","''")+"' and qd.c_gesgoonum like '"+gesgoonum.replaceAll("'","''")+"' " +
                                        "and qh.c_status in (" + toInList(searange) + ") and qh.c_opername='" + stfnam.replaceAll("'", "''") + "'";
            }
            // Each result row is copied into a new list holding the same ten columns in select
            // order.
            al_Tmp = dbManipulation.execSQL(strSql,
                                                     10);
            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();
                al.add(al_Tmp2.get(0)); //quot num
                al.add(al_Tmp2.get(1)); //quotedate
                al.add(al_Tmp2.get(2)); //gesnam
                al.add(al_Tmp2.get(3)); //goonum
                al.add(al_Tmp2.get(4)); //gesgoonum
                al.add(al_Tmp2.get(5)); //gooengname
                al.add(al_Tmp2.get(6)); //priceterms
                al.add(al_Tmp2.get(7)); //saleprice
                al.add(al_Tmp2.get(8)); //qty
                al.add(al_Tmp2.get(9)); //amt

                arraylist.add(al);
                count++;
            }

        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "Quotation", "getExportprice()", ex.getMessage());
            String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }
        hm.put("partRecord", arraylist);
        // allCount is the number of rows returned, so it always equals the size of partRecord; it
        // is stored as a String.
        hm.put("allCount", String.valueOf(count));
        return hm;
    }

    /**
     * 返回客户出口报价的查询的结果
     **/
    public HashMap getQuoteHistory(String gesnum, String bdate, String edate,
                                 String goonum, String status, int pageCount,
                                 int pageIndex) {
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        String strSql = "";
        int count = 0;
        try {
            gesnum = (gesnum == null) ? "" : gesnum.trim();
            // goonum is not trimmed. It is wrapped in % on both sides below, so it matches
            // anywhere in c_goonum, and surrounding spaces take part in the match.
            goonum = (goonum == null) ? "" : goonum;
            status = (status == null) ? "" : status.trim();
            // One leading "(" and one trailing ")" are dropped, so a parenthesised list such as
            // "('2','4')" is accepted as well as "'2','4'".
            if (status.startsWith("(")) {
                status = status.substring(1);
            }
            if (status.endsWith(")")) {
                status = status.substring(0, status.length() - 1);
            }
            bdate = (bdate == null) ? "" : bdate.trim();
            if (bdate.equals("")) {
                bdate = "1900-01-01";
            }
            Timestamp date_bdate = Timestamp.valueOf(bdate +
                    " 00:00:00.000");
            edate = (edate == null) ? "" : edate.trim();
            if (edate.equals("")) {
                edate = "3000-01-01";
            }
            Timestamp date_edate = Timestamp.valueOf(edate +
                    " 00:00:00.000");
            dbManipulation = new DBManipulation1("usr");
            // The join to ta_stfcod is an inner join, so quotations whose c_stfnum has no staff
            // row are left out. gesnum must match exactly; an empty gesnum matches only an empty
            // c_gesnum. Results come newest first.
            strSql = "select qh.c_quotnum,qh.c_quotdate,sf.c_stfnam,qd.c_saleprice,qd.c_qty,qh.c_status,qd.c_goonum,qd.c_gooengname " +
                     "from tbt_quotationh qh,tbt_quotationd qd,ta_stfcod sf " +
                     "where qh.c_quotnum=qd.c_quotnum and qh.c_stfnum=sf.c_stfnum and qh.c_gesnum='" +
                     gesnum.replaceAll("'", "''") + "' " +
                     "and qh.c_quotdate>='" + date_bdate + "' and qh.c_quotdate<='" +
                     date_edate + "' " + "and qd.c_goonum like '%" + goonum.replaceAll("'","''") +
                     "%' and qh.c_status in (" + toInList(status) + ")  order by qh.c_quotdate desc";
            al_Tmp = dbManipulation.execSQL(strSql, 8);

            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();

                al.add(al_Tmp2.get(0)); //quotnum
                al.add(al_Tmp2.get(1)); //c_quotdate
                al.add(al_Tmp2.get(2)); //c_stfnam
                al.add(al_Tmp2.get(3)); //c_saleprice
                al.add(al_Tmp2.get(4)); //c_qty
                al.add(al_Tmp2.get(5)); //c_status
                al.add(al_Tmp2.get(6)); //c_goonum
                al.add(al_Tmp2.get(7)); //c_gooengname
                arraylist.add(al);
                count++;
            }

        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "Quotation", "getQuoteHistory()", ex.getMessage());
            String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }
        hm.put("partRecord", arraylist);
        hm.put("allCount", String.valueOf(count));
        return hm;
    }

    /**
     * Builds the body of an SQL IN list from comma-separated values. Items are trimmed and empty
     * ones skipped. One pair of surrounding single quotes is removed, with doubled quotes inside
     * becoming single. Each item is then re-quoted with its quotes doubled. Example: " '2',
     * 3,,'a''b' " gives "'2','3','a''b'". Null or only empty items give "". A value containing a
     * comma cannot be expressed.
     */
    private static String toInList(String values) {
        StringBuffer sb = new StringBuffer();
        String[] items = (values == null) ? new String[0] : values.split(",");
        for (int i = 0; i < items.length; i++) {
            String item = items[i].trim();
            if (item.length() == 0) {
                continue;
            }
            if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
                item = item.substring(1, item.length() - 1).replaceAll("''", "'");
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("'").append(item.replaceAll("'", "''")).append("'");
        }
        return sb.toString();
    }

}
