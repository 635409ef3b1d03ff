package calrerel;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.MsgSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;
import trade.baseinfo.TradeflowregBean;
import trade.baseinfo.TradeflowsettingBean;
import trade.baseinfo.TradeflowsettingData;

/**
 * Moves a customer inquiry (quotegesask) through its approval flow and sends the matching
 * notifications. The three collaborator fields start as null. They must be assigned before Qdopass
 * is called; otherwise the first call on one of them throws, and the catch below turns that into
 * an EJBException.
 */
public class QuoteGesAskSesEJBBean {
    static Logger log = new Logger();

    MsgSesEJBBean msgSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    
    TradeflowregBean tradeflowregBean = null;

    /**
     * Records one approval of inquiry quotgesasknum at node btacheseqno. The node may carry a
     * department code after "*". Depending on the flow settings the method completes the inquiry
     * (c_status '5'), moves it on to a later node (c_status '2'), or prints a message and returns
     * with nothing changed.
     */
    public void Qdopass(String tenantID, String quotgesasknum,
                        String strwhere, String btacheseqno,
                        String actuserid, QuoteGesAskdBean quoteDBean,String flownum) {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        Vector vector = null;
        String stfnum = "";
        String stfnam = "";
        String appterm = "";
        String actusername = "";
        String dptcod = "";
        String strSql = "";
        String strreturn = "";

        try {
            dbManipulation = new DBManipulation1("usr");
            if (quotgesasknum == null) {
                quotgesasknum = "";
            } else {
                quotgesasknum = quotgesasknum.trim();
            }
            if (btacheseqno == null) {
                btacheseqno = "";
            } else {
                btacheseqno = btacheseqno.trim();
            }
            // The text after the first "*" is the department code, so "2*D01" gives node "2" and
            // dptcod "D01". A non-empty dptcod later sends the move through doAddtradeflowmove
            // with the combined "2*D01" value.
            if (btacheseqno.indexOf("*") >= 0) {
                dptcod = btacheseqno.substring(btacheseqno.indexOf("*") + 1);
                btacheseqno = btacheseqno.substring(0,
                        btacheseqno.indexOf("*"));
            }
            // An empty node defaults to node "1". This includes input such as "*D01".
            if ("".equals(btacheseqno)) {
                btacheseqno = "1";
            }
            if (dptcod == null) {
                dptcod = "";
            } else {
                dptcod = dptcod.trim();
            }
            if (actuserid == null) {
                actuserid = "";
            } else {
                actuserid = actuserid.trim();
            }
            flownum = Utils.nullToSpace(flownum);
            // 编码登帐人
            strSql = "select c_stfnum from DBA.tbt_quotegesaskh " +
                    "where c_quotgesasknum='"+quotgesasknum.replaceAll("'", "''")+"'";
            // Only the first column of the first row is read. With no row or a null value, stfnum
            // stays "" and the submitter lookups below are skipped, so userid and stfnam stay
            // empty.
            al_Tmp = dbManipulation.execSQL(strSql, 1);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                if ((al_Tmp2.get(0) == null)) {
                    stfnum = "";
                } else {
                    stfnum = al_Tmp2.get(0).toString().trim();
                }
            }
            // 编码登帐人
            String userid = "";
            // The active-user list is flat, with four entries per user: id at i, name at i + 1,
            // staff number at i + 2. Its size must be a multiple of four, or get(i + 2) can run
            // past the end. The loops never break, so if a value appears twice the last match
            // wins.
            List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
            if (!("").equals(stfnum)) {
                for (int i = 0; i < usrLst.size(); i = i + 4) {
                    if (((String)usrLst.get(i + 2)).equals(stfnum)) {
                        userid = ((String)usrLst.get(i)).trim();
                    }
                }
            }
            if ((!"".equals(stfnum))) {
                for (int i = 0; i < usrLst.size(); i = i + 4) {
                    if (((String)usrLst.get(i + 2)).equals(stfnum)) {
                        stfnam = ((String)usrLst.get(i + 1)).trim();
                    }
                }
            }
            // 审批人姓名
            if ((!"".equals(actuserid))) {
                // The approver's name is found by user id, not by staff number.
                for (int i = 0; i < usrLst.size(); i = i + 4) {
                    if (((String)usrLst.get(i)).equals(actuserid)) {
                        actusername = ((String)usrLst.get(i + 1)).trim();
                    }

                }
            }
            // A non-numeric node makes Integer.valueOf throw, and that is reported as an
            // EJBException. Parsing also normalises the text, so "01" is looked up as "1".
            int i = Integer.valueOf(btacheseqno);
            vector = tradeflowregBean.getTradeappterm("quotegesask", String.valueOf(i),flownum);
            // Null means this node has no approval setting. Nothing is updated.
            if (vector == null) {
                System.out.println("异常现象：无审核设置！");
                return;
            }
            // A single element means the current node has no successor, and this approval is
            // treated as the final one.
            if ((vector.size() == 1)) {
                //审核结束，修改客户询价单状态
                if ("".equals(dptcod)) {
                    // With no department code the inquiry is completed at once. Single quotes in
                    // the number are doubled so it fits inside the SQL literal: "A'1" is written
                    // as 'A''1'.
                    strSql =
                        "update DBA.tbt_quotegesaskh set c_status='5' where c_quotgesasknum='" +
                        quotgesasknum.replaceAll("'", "''") + "'";
                    dbManipulation.execUpdate(strSql);
                    // 远程调用消息组件发送消息
                    msgSesEJB.msgSnd("", "L", "S", "System", userid,
                                     "您的“" + quotgesasknum +
                                     "”号客户询价单已审批完成!", "", "", "",
                                     "业务消息");
                    //取审核设置中的其他审批人，并告知。
                    TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("quotegesask", flownum);
                    // The other approvers of the same node are told who approved. Only entries
                    // whose tacheseqno text equals String.valueOf(i) match, so a stored "01" does
                    // not match node 1.
                    Vector v = tb.getVector();
                    if (v != null) {
                        for (int j = 0; j < v.size(); j++) {
                            TradeflowsettingData scdData =
                                (TradeflowsettingData)v.get(j);
                            String appman = scdData.getAppman();
                            String tacheseqnoTem =
                                scdData.getTacheseqno();
                            if (tacheseqnoTem.equals(String.valueOf(i)))
                            {
                                // 将审批人给赋值，并集空格和“，”去除
                                if (appman.indexOf("*") >= 0) {
                                    // Text from the first "*" on is dropped, then text from the
                                    // last comma on. "u1,u2,*D01" becomes "u1,u2," and then
                                    // "u1,u2".
                                    appman =
                                            appman.substring(0, appman.indexOf("*"));
                                    if (appman.indexOf(",") > 0) {
                                        appman =
                                                appman.substring(0, appman.lastIndexOf(","));
                                    }
                                }
                                if (!(appman.equals(""))) {
                                    // Messages go out only when a comma remains after position 0,
                                    // so a single id with no comma receives none. The approver who
                                    // acted is always skipped.
                                    if (appman.indexOf(",") > 0) {
                                        String[] appmans =
                                            appman.split(",");
                                        for (int k = 0;
                                             k < appmans.length; k++) {
                                            appman = appmans[k];
                                            if (!(appman.equals(actuserid))) {
                                                msgSesEJB.msgSnd("", "L",
                                                        "S",
                                                        "System",
                                                        appman,
                                                        stfnam +
                                                        "的“" +
                                                        quotgesasknum +
                                                        "”号客户询价单已由 " +
                                                        actusername +
                                                        " 审批!",
                                                        "", "",
                                                        "", "业务消息");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Detail lines of type A or S need allocation. When any exist, every user
                    // holding the Stockallot right is told. The row check does not depend on k; it
                    // only decides whether each user gets the message.
                    strSql =
                            " select c_quotgesasknum " +
                            "from DBA.tbt_quotegesaskd " +
                            "where c_quotgesasknum = '" + quotgesasknum.replaceAll("'", "''") +
                            "' and (c_asktype = 'A' or c_asktype = 'S') ";
                    al_Tmp = dbManipulation.execSQL(strSql, 1);

                    Vector vectorRight = null;
                    vectorRight = new Vector(usrPrmSesEJB.getUsridMod("", "Stockallot"));
                    String strUsrid = "";
                    if (vectorRight != null) {
                        for (int k = 0; k < vectorRight.size(); k++) {
                            strUsrid = ((String)vectorRight.get(k)).trim();
                            if (al_Tmp != null && al_Tmp.size() > 0) {
                                // 远程调用消息组件发送消息
                                msgSesEJB.msgSnd("", "L", "S", "System",
                                                 strUsrid, "客户询价单" +
                                                 quotgesasknum +
                                                 " 中包含一些产品需要您进行分配询价!",
                                                 "", "", "", "业务消息");
                            }
                        }
                    }
                    // This path records no move through doAddtradeflowmove; the status update and
                    // the messages are its whole effect.
                    return;
                } else {
                    // With a department code the move is passed to doAddtradeflowmove. "Y" sets
                    // status '2' because another node follows, "N" completes the inquiry, and any
                    // other result only prints a message.
                    strreturn =
                            tradeflowregBean.doAddtradeflowmove("quotegesask",
                                                                  quotgesasknum,
                                                                  btacheseqno +
                                                                  "*" +
                                                                  dptcod,
                                                                  stfnum,flownum);

                    if ("Y".equals(strreturn)) {
                        //不是最后一个审批节点
                        strSql =
                                "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"
                                + quotgesasknum.replaceAll("'", "''") + "'";
                        dbManipulation.execUpdate(strSql);
                        // 远程调用消息组件发送消息
                        msgSesEJB.msgSnd("", "L", "S", "System", userid,
                                         actusername + " 已通过您的“" +
                                         quotgesasknum + "”号客户询价单!", "",
                                         "", "", "业务消息");

                        return;
                    }
                    // "N" ends the flow. The inquiry is completed and Stockallot users are
                    // notified, as in the branch without a department code.
                    if ("N".equals(strreturn)) {
                        strSql =
                                "update DBA.tbt_quotegesaskh set c_status='5' where c_quotgesasknum='"
                                + quotgesasknum.replaceAll("'", "''") + "'";
                        dbManipulation.execUpdate(strSql);
                        // 远程调用消息组件发送消息
                        msgSesEJB.msgSnd("", "L", "S", "System", userid,
                                         "您的“" + quotgesasknum +
                                         "”号客户询价单已审批完成!", "", "", "",
                                         "业务消息");
                        strSql =
                            " select c_quotgesasknum " +
                            "from DBA.tbt_quotegesaskd " +
                            "where c_quotgesasknum = '" + quotgesasknum.replaceAll("'", "''") +
                            "' and (c_asktype = 'A' or c_asktype = 'S') ";
                        al_Tmp = dbManipulation.execSQL(strSql, 1);
                        Vector vectorRight = null;
                        vectorRight = new Vector(usrPrmSesEJB.getUsridMod("", "Stockallot"));
                        String strUsrid = "";
                        if (vectorRight != null) {
                            for (int k = 0; k < vectorRight.size(); k++) {
                                strUsrid =
                                        ((String)vectorRight.get(k)).trim();
                                if (al_Tmp != null && al_Tmp.size() > 0) {
                                    // 远程调用消息组件发送消息
                                    msgSesEJB.msgSnd("", "L", "S", "System",
                                                     strUsrid,
                                                     "客户询价单" + quotgesasknum +
                                                     " 中包含一些产品需要您进行分配询价!",
                                                     "", "", "", "业务消息");
                                }
                            }
                        }
                        return;
                    } else {
                        System.out.println("异常现象！");
                        return;
                    }
                }
            }
            // Two elements: index 0 is a SQL condition template and index 1 is the number of the
            // next node to examine.
            if ((vector.size() == 2)) {
                // With a department code the move is tried first, and only "Y" returns here. "N"
                // and unexpected results both fall through to the node scan below.
                if (!"".equals(dptcod)) {
                    strreturn =
                            tradeflowregBean.doAddtradeflowmove("quotegesask",
                                                                  quotgesasknum,
                                                                  btacheseqno +
                                                                  "*" +
                                                                  dptcod,
                                                                  stfnum,flownum);
                    if ("Y".equals(strreturn)) {
                        strSql =
                                "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"
                                + quotgesasknum.replaceAll("'", "''") + "'";
                        dbManipulation.execUpdate(strSql);
                        // 远程调用消息组件发送消息
                        msgSesEJB.msgSnd("", "L", "S", "System", userid,
                                         actusername + " 已通过您的“" +
                                         quotgesasknum + "”号客户询价单!", "",
                                         "", "", "业务消息");
                        return;
                    }
                    if (!"N".equals(strreturn)) {
                        System.out.println("异常现象！");
                    }

                }
                appterm = vector.get(0).toString().trim().trim();
                // Quotes in the number are doubled before it replaces v_quotgesasknum, so the
                // template can place it inside a quoted literal.
                appterm = appterm.replace("v_quotgesasknum", quotgesasknum.replace("'", "''"));
                String stacheseqno = vector.get(1).toString().trim().trim();
                // Scans nodes upward from the next node number. Each pass either returns or moves
                // on to t + 1, through continue or by reaching the end of the body.
                for (int t = Integer.valueOf(stacheseqno); t >= 0; t++) {
                    vector = tradeflowregBean.getTradeappterm("quotegesask", String.valueOf(t),flownum);
                    if (vector == null) {
                        System.out.println("客户询价单审批通过异常现象：无审核设置！");
                        return;
                    }
                    // A one-element node has no successor. An empty condition or a condition that
                    // returns rows moves the flow to node t; a condition with no rows completes
                    // the inquiry.
                    if ((vector.size() == 1)) {
                        appterm = vector.get(0).toString().trim();
                        appterm =
                                appterm.replace("v_quotgesasknum", quotgesasknum.replace("'", "''"));
                        // An empty condition means the node always applies, so the flow moves to
                        // node t without running a query.
                        if (("").equals(appterm)) { //直接跳过振作。
                            strreturn =
                                    tradeflowregBean.doAddtradeflowmove("quotegesask",
                                                                          quotgesasknum,
                                                                          String.valueOf(t),
                                                                          stfnum,flownum);
                            if ("Y".equals(strreturn)) {
                                //不是最后一个审批节点
                                strSql =
                                        "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"
                                        + quotgesasknum.replaceAll("'", "''") + "'";
                                dbManipulation.execUpdate(strSql);
                                // 远程调用消息组件发送消息
                                msgSesEJB.msgSnd("", "L", "S", "System", userid,
                                                 actusername + " 已通过您的“" +
                                                 quotgesasknum + "”号客户询价单!",
                                                 "", "", "", "业务消息");
                                //取审核设置中的其他审批人，并告知。
                                TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("quotegesask", flownum);
                                Vector v = tb.getVector();
                                if (v != null) {
                                    for (int j = 0; j < v.size(); j++) {
                                        TradeflowsettingData scdData =
                                            (TradeflowsettingData)v.get(j);
                                        String appman = scdData.getAppman();
                                        String tacheseqnoTem =
                                            scdData.getTacheseqno();
                                        // The approvers notified are those of node i, the node
                                        // just approved, not those of node t.
                                        if (tacheseqnoTem.equals(String.valueOf(i)))
                                        {
                                            // 将审批人给赋值，并集空格和“，”去除
                                            if (appman.indexOf("*") >= 0) {
                                                appman =
                                                        appman.substring(0, appman.indexOf("*"));
                                                if (appman.indexOf(",") > 0) {
                                                    appman =
                                                            appman.substring(0, appman.lastIndexOf(","));
                                                }
                                            }
                                            if (!(appman.equals(""))) {
                                                if (appman.indexOf(",") >
                                                    0) {
                                                    String[] appmans =
                                                        appman.split(",");
                                                    for (int k = 0;
                                                          k <
                                                          appmans.length;
                                                          k++) {
                                                        appman =
                                                                appmans[k];
                                                        if (!(appman.equals(actuserid))) {
                                                            msgSesEJB.msgSnd("",
                                                            "L",
                                                            "S",
                                                            "System",
                                                            appman,
                                                            stfnam + "的“" +
                                                            quotgesasknum +
                                                            "”号客户询价单已由 " +
                                                            actusername +
                                                            " 审批!",
                                                            "",
                                                            "", "",
                                                            "业务消息");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                return;
                            }
                            // "N" from the move skips to node t + 1.
                            if ("N".equals(strreturn)) {
                                continue;
                            } else {
                                System.out.println("客户询价单审批通过异常现象！");
                                return;
                            }
                        }
                        // The substituted condition runs as a query, and any returned row means
                        // node t applies.
                        al_Tmp =
                                dbManipulation.execSQL(appterm, 1);
                        it = al_Tmp.iterator();
                        if (it.hasNext()) {
                            strreturn =
                                    tradeflowregBean.doAddtradeflowmove("quotegesask",
                                                                          quotgesasknum,
                                                                          String.valueOf(t),
                                                                          stfnum,flownum);
                            if ("Y".equals(strreturn)) {
                                //不是最后一个审批节点
                                strSql =
                                        "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"
                                        + quotgesasknum.replaceAll("'", "''") + "'";
                                dbManipulation.execUpdate(strSql);
                                // 远程调用消息组件发送消息
                                msgSesEJB.msgSnd("", "L", "S", "System", userid,
                                                 actusername + " 已通过您的“" +
                                                 quotgesasknum + "”号客户询价单!",
                                                 "", "", "", "业务消息");
                                //取审核设置中的其他审批人，并告知。
                                TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("quotegesask", flownum);
                                Vector v = tb.getVector();
                                if (v != null) {
                                    for (int j = 0; j < v.size(); j++) {
                                        TradeflowsettingData scdData =
                                            (TradeflowsettingData)v.get(j);
                                        String appman = scdData.getAppman();
                                        String tacheseqnoTem =
                                            scdData.getTacheseqno();
                                        if (tacheseqnoTem.equals(String.valueOf(i)))
                                        {
                                            // 将审批人给赋值，并集空格和“，”去除
                                            if (appman.indexOf("*") >= 0) {
                                                appman =
                                                        appman.substring(0, appman.indexOf("*"));
                                                if (appman.indexOf(",") > 0) {
                                                    appman =
                                                            appman.substring(0, appman.lastIndexOf(","));
                                                }
                                            }
                                            if (!(appman.equals(""))) {
                                                if (appman.indexOf(",") >
                                                    0) {
                                                    String[] appmans =
                                                        appman.split(",");
                                                    for (int k = 0;
                                                          k <
                                                          appmans.length;
                                                          k++) {
                                                        appman =
                                                                appmans[k];
                                                        if (!(appman.equals(actuserid))) {
                                                            msgSesEJB.msgSnd("",
                                                            "L",
                                                            "S",
                                                            "System",
                                                            appman,
                                                            stfnam + "的“" +
                                                            quotgesasknum +
                                                            "”号客户询价单已由 " +
                                                            actusername +
                                                            " 审批!",
                                                            "",
                                                            "", "",
                                                            "业务消息");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                return;
                            } else if ("N".equals(strreturn)) {
                                continue;
                            } else {
                                System.out.println("客户询价单审批通过异常现象！");
                                return;
                            }
                        }
                        // Reached when the condition of a one-element node returns no rows: the
                        // inquiry is completed with status '5'. On this path Stockallot users are
                        // not notified.
                        strSql =
                                "update DBA.tbt_quotegesaskh set c_status='5' where c_quotgesasknum='"
                                + quotgesasknum.replaceAll("'", "''") + "'";
                        dbManipulation.execUpdate(strSql);
                        // 远程调用消息组件发送消息
                        msgSesEJB.msgSnd("", "L", "S", "System", userid,
                                         "您的“" + quotgesasknum +
                                         "”号客户询价单已审批完成!", "", "", "",
                                         "业务消息");
                        return;
                    } else {
                        // A two-element node has its own successor, so a condition with no rows
                        // passes on to t + 1 instead of completing the inquiry.
                        if (vector.size() == 2) {

                            appterm = vector.get(0).toString().trim().trim();
                            appterm =
                                    appterm.replace("v_quotgesasknum", quotgesasknum.replace("'", "''"));
                            if (("").equals(appterm)) {
                                strreturn =
                                        tradeflowregBean.doAddtradeflowmove("quotegesask",
                                                                              quotgesasknum,
                                                                              String.valueOf(t),
                                                                              stfnum,flownum);
                                if ("Y".equals(strreturn)) {
                                    //不是最后一个审批节点
                                    strSql =
                                            "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"
                                            +
                                            quotgesasknum.replaceAll("'", "''") +
                                            "'";
                                    dbManipulation.execUpdate(strSql);
                                    // 远程调用消息组件发送消息
                                    msgSesEJB.msgSnd("", "L", "S", "System",
                                                     userid,
                                                     actusername + " 已通过您的“" +
                                                     quotgesasknum +
                                                     "”号客户询价单!", "", "", "",
                                                     "业务消息");
                                    //取审核设置中的其他审批人，并告知。
                                    TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("quotegesask", flownum);
                                    Vector v = tb.getVector();
                                    if (v != null) {
                                        for (int j = 0; j < v.size(); j++) {
                                            TradeflowsettingData scdData =
                                                (TradeflowsettingData)v.get(j);
                                            String appman =
                                                scdData.getAppman();
                                            String tacheseqnoTem =
                                                scdData.getTacheseqno();
                                            if (tacheseqnoTem.equals(String.valueOf(i)))
                                            {
                                                // 将审批人给赋值，并集空格和“，”去除
                                                if (appman.indexOf("*") >=
                                                    0) {
                                                    appman =
                                                            appman.substring(0,
                                                                             appman.indexOf("*"));
                                                    if (appman.indexOf(",") >
                                                        0) {
                                                        appman =
                                                                appman.substring(0,
                                                                                 appman.lastIndexOf(","));
                                                    }
                                                }
                                                if (!(appman.equals(""))) {
                                                    if (appman.indexOf(",") >
                                                        0) {
                                                        String[] appmans =
                                                            appman.split(",");
                                                        for (int k = 0;
                                                              k <
                                                              appmans.length;
                                                              k++) {
                                                            appman =
                                                                    appmans[k];
                                                            if (!(appman.equals(actuserid))) {
                                                                msgSesEJB.msgSnd("",
                                                                "L",
                                                                "S",
                                                                "System",
                                                                appman,
                                                                stfnam +
                                                                "的“" +
                                                                quotgesasknum +
                                                                "”号客户询价单已由 " +
                                                                actusername +
                                                                " 审批!",
                                                                "",
                                                                "",
                                                                "",
                                                                "业务消息");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    return;
                                }
                                if ("N".equals(strreturn)) {

                                    continue;
                                } else {
                                    System.out.println("客户询价单审批通过异常现象！");
                                    return;
                                }
                            }
                            // The literal text "null" as the condition skips the node entirely.
                            if ("null".equals(appterm)) {
                                continue;
                            }
                            // Any returned row means node t applies. With no rows the pass ends
                            // and the scan continues at t + 1.
                            al_Tmp =
                                    dbManipulation.execSQL(appterm, 1);
                            it = al_Tmp.iterator();
                            if (it.hasNext()) {
                                strreturn =
                                        tradeflowregBean.doAddtradeflowmove("quotegesask",
                                                                              quotgesasknum,
                                                                              String.valueOf(t),
                                                                              stfnum,flownum);
                                if ("Y".equals(strreturn)) {
                                    //不是最后一个审批节点
                                    strSql =
                                            "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"
                                            +
                                            quotgesasknum.replaceAll("'", "''") +
                                            "'";
                                    dbManipulation.execUpdate(strSql);
                                    // 远程调用消息组件发送消息
                                    msgSesEJB.msgSnd("", "L", "S", "System",
                                                     userid,
                                                     actusername + " 已通过您的“" +
                                                     quotgesasknum +
                                                     "”号客户询价单!", "", "", "",
                                                     "业务消息");
                                    //取审核设置中的其他审批人，并告知。
                                    TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("quotegesask", flownum);
                                    Vector v = tb.getVector();
                                    if (v != null) {
                                        for (int j = 0; j < v.size(); j++) {
                                            TradeflowsettingData scdData =
                                                (TradeflowsettingData)v.get(j);
                                            String appman =
                                                scdData.getAppman();
                                            String tacheseqnoTem =
                                                scdData.getTacheseqno();
                                            if (tacheseqnoTem.equals(String.valueOf(i)))
                                            {
                                                // 将审批人给赋值，并集空格和“，”去除
                                                if (appman.indexOf("*") >=
                                                    0) {
                                                    appman =
                                                            appman.substring(0,
                                                                             appman.indexOf("*"));
                                                    if (appman.indexOf(",") >
                                                        0) {
                                                        appman =
                                                                appman.substring(0,
                                                                                 appman.lastIndexOf(","));
                                                    }
                                                }
                                                if (!(appman.equals(""))) {
                                                    if (appman.indexOf(",") >
                                                        0) {
                                                        String[] appmans =
                                                            appman.split(",");
                                                        for (int k = 0;
                                                              k <
                                                              appmans.length;
                                                              k++) {
                                                            appman =
                                                                    appmans[k];
                                                            if (!(appman.equals(actuserid))) {
                                                                msgSesEJB.msgSnd("",
                                                                "L",
                                                                "S",
                                                                "System",
                                                                appman,
                                                                stfnam +
                                                                "的“" +
                                                                quotgesasknum +
                                                                "”号客户询价单已由 " +
                                                                actusername +
                                                                " 审批!",
                                                                "",
                                                                "",
                                                                "",
                                                                "业务消息");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    return;
                                } else if ("N".equals(strreturn)) {
                                    continue;
                                } else {
                                    System.out.println("客户询价单审批通过异常现象！");
                                    return;
                                }
                            }
                        } else {
                            // Any other element count stops the scan with nothing changed.
                            System.out.println("客户询价单审批通过异常现象！");
                            return;
                        }
                    }
                }
            } else {
                // Settings with anything other than one or two elements are reported, and nothing
                // is updated.
                System.out.println("异常现象！");
                return;
            }
        } catch (Exception ex) {
            // The error is logged first. Only its message goes into the EJBException, not the
            // original exception.
            log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "Qdopass()",
                         ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                // Runs on every exit, including the early returns. If the DBManipulation1
                // constructor threw, dbManipulation is null here, and that failure is swallowed
                // along with any disconnect error, so it cannot replace the exception already
                // thrown.
                dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
    }

}
