/*
 * Moves a factory price-inquiry document (tbt_factoryaskpriceh) forward in the "splaskpriceflow"
 * approval flow after the current approver passes it. doPass reads the document's purchasing
 * handler, resolves user IDs and names from the active user list, and then asks tradeflowregBean
 * for the approval conditions of the current stage. From the number of conditions, an optional
 * department code and the results of condition queries, it either records a move to a later stage
 * and sets status '3', or marks the document finished with status '5'. Each outcome ends by
 * messaging the handler through msgSesEJB and, in some branches, the other approvers of the
 * current stage.
 */
package cyderio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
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

/**
 * Holds no per-call state of its own: doPass keeps everything in locals and only reads the four
 * fields below, so one instance can serve repeated calls as long as the collaborators are set.
 */
public class Factoryaskprice { 
    /**
     * Used only in doPass's catch block, to write an ERROR entry before the exception is rethrown.
     */
    Logger log = new Logger();
    /**
     * Starts as null and is never assigned here, yet doPass calls msgSnd on it in every successful
     * branch, so it must be set before doPass runs or a NullPointerException surfaces as an
     * EJBException.
     */
    MsgSesEJBBean msgSesEJB = null;
    /**
     * Starts as null; doPass calls getUsrLstActive on it before any flow decision, so it must be
     * assigned before the first call.
     */
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    /**
     * Supplies the flow data doPass depends on: getTradeappterm gives the conditions for a stage,
     * getTradeflowsetting lists the approvers per stage, and doAddtradeflowmove records the move
     * and answers "Y", "N" or something else; it must be assigned before doPass runs.
     */
    TradeflowregBean tradeflowregBean = null;
    
    /**
     * 审批通过
     * @param factoryasknum 询价单号
     * @param btacheseqno 当前环节号
     * @param actuserid 登录用户ID
     */ 
    public void doPass(String tenantID,
                       String factoryasknum
                      ,String btacheseqno        
                      ,String actuserid
                      ,String strwhere          
                      ,String flownum
                      )throws EJBException{
        // Opened before any input checks and closed in the finally block, so every early return
        // and every thrown exception still releases the "usr" connection.
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        Iterator it = null;            
        String stfnum = ""; //采购经办人ID
        String stfnam = ""; //采购经办人名称
        String usrid  = ""; 
        String appterm = "";
        String actusername = ""; //登录用户
        String dptcod = "";
        String strSql       = "";
        String strreturn    = "";
        Vector vector = null;
        
        try{
            // If this constructor throws, dbManipulation stays null; the finally block's
            // disConnect then fails, and that failure is swallowed there.
            dbManipulation = new DBManipulation1("usr");
            // A null document number becomes an empty string, so the handler lookup below simply
            // finds no row instead of failing.
            if(factoryasknum == null)
                factoryasknum = "";
            else
                factoryasknum = factoryasknum.trim(); 
            // 询价单号在SQL字面量中使用时转义单引号
            String sqlAsknum = factoryasknum.replace("'", "''");
            
            // btacheseqno may carry a department code after a '*'; it is normalised here and split
            // just below.
            if(btacheseqno == null)
                btacheseqno = "";
            else
                btacheseqno = btacheseqno.trim(); 

            // Splits the stage argument at the first '*', for example "3*D01" gives stage "3" and
            // dptcod "D01"; without a '*' dptcod stays empty, which later selects the archive path
            // or skips the department move.
            if(btacheseqno.indexOf("*") >= 0){
                dptcod = btacheseqno.substring(btacheseqno.indexOf("*")+1);
                btacheseqno = btacheseqno.substring(0,btacheseqno.indexOf("*"));
            }

            // A missing stage number means the first stage, so "" and "*D01" both resolve to stage
            // "1".
            if("".equals(btacheseqno))
                btacheseqno = "1";
            
            // dptcod is never null at this point, because it starts as "" and substring never
            // returns null, so this branch only trims it.
            if(dptcod == null)
                dptcod = "";
            else
                dptcod = dptcod.trim();
        
            // actuserid is compared by exact match against user IDs and approver names, so
            // surrounding spaces would make it match nothing.
            if(actuserid == null)
                actuserid = "";
            else
                actuserid = actuserid.trim();
            // Normalises flownum before it selects the flow variant in every getTradeappterm,
            // getTradeflowsetting and doAddtradeflowmove call.
            flownum = Utils.nullToSpace(flownum);
            
            
            //询价单中填写的采购经办人
            strSql = "select c_stfnum from tbt_factoryaskpriceh where c_factoryasknum='" + sqlAsknum + "'";

            // execSQL returns a list of rows, each row an ArrayList of column values. Only the
            // first column of the first row is read; when no row exists, stfnum stays "", usrid
            // and stfnam stay empty, and the handler messages later go to an empty recipient.
            al_Tmp = dbManipulation.execSQL(strSql,1);
            it = al_Tmp.iterator();
            if(it.hasNext()) {
                al_Tmp2 = (ArrayList)it.next();
                if(al_Tmp2.get(0) == null)
                    stfnum ="";
                else
                    stfnum = al_Tmp2.get(0).toString().trim();
            }
            
            // The active user list is flat, four entries per user: index i is the user ID, i+1 the
            // display name and i+2 the value matched against the handler number. The loops below
            // step by 4 and read up to i+2, so they depend on that layout.
            List usrLst      = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
            
            
            //取得指定人的ID
            if(!"".equals(stfnum)){
                // Scans the whole list without stopping, so if several users share the handler
                // number, the last one found supplies usrid.
                for(int i =0; i < usrLst.size(); i+= 4){
                    if(((String)usrLst.get(i+2)).equals(stfnum))
                        usrid = ((String)usrLst.get(i)).trim();
                }
            }
            
            //取得指定人的名称
            if(!"".equals(stfnum)){
                // Same scan as above but takes the name at i+1; again the last matching record
                // wins.
                for(int i =0; i < usrLst.size(); i+= 4){
                    if(((String)usrLst.get(i+2)).equals(stfnum))
                        stfnam = ((String)usrLst.get(i+1)).trim();
                }
            }
            
            //取得登录用户名称
            if(!"".equals(actuserid)){
                // Here the match is on the user ID at index i rather than i+2, because actuserid
                // is a login ID; the name found is used in the approval messages.
                for(int i =0; i < usrLst.size(); i+= 4){
                    if(((String)usrLst.get(i)).equals(actuserid))
                        actusername = ((String)usrLst.get(i+1)).trim();
                }
            }
                      
            // A non-numeric stage such as "3a" throws NumberFormatException here, which the catch
            // block turns into an EJBException. The parsed value i is reused later to pick which
            // approvers are notified.
            int i = Integer.valueOf(btacheseqno);
            // 取得当前环节的审核条件
            vector = tradeflowregBean.getTradeappterm("splaskpriceflow", String.valueOf(i),flownum);
            
            // No condition data for this stage ends the call after a console message, with nothing
            // updated or sent.
            if(vector == null ){
                System.out.println("异常现象：无审核设置！");
                return;
            }
            
            // The size of the condition vector decides the path: one element means the stage has
            // no further condition, and two elements (condition text plus a stage number) mean the
            // flow must be evaluated forward from that stage.
            if(vector.size() == 1){ //审核条件只有一项（该环节无条件）
                // With one condition and no department code, the document is finished: status '5'
                // is written, the mail helper is called, the handler is told approval is complete
                // and the other approvers of stage i are notified.
                if("".equals(dptcod)){ //要审批环节的部门编码为空，表示进入归档环节
                    // 修改询价单头表状态
                    strSql = "update tbt_factoryaskpriceh set c_status='5' where c_factoryasknum='"+ sqlAsknum+ "'";
                    dbManipulation.execUpdate(strSql);
                    
                    // sendEmilForDook receives its input only through this map, with the keys
                    // factoryasknum, tenantID and status; status "5" matches the status just
                    // written.
                    HashMap ma = new HashMap();
                    ma.put("factoryasknum",factoryasknum);
                    ma.put("tenantID",tenantID);
                    ma.put("status","5");
                    sendEmilForDook(ma);
                    
                    //给询价单经办人发出信息
                    msgSesEJB.msgSnd("","L","S","System",usrid,"您的“" + factoryasknum + "”号采购询价单已审批完成!","","","","业务消息");
                    
                    // 给当前环节的其他审批人发送信息
                    TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("splaskpriceflow", flownum);
                    // The flow setting holds one TradeflowsettingData per stage entry; a null
                    // vector skips all approver notifications without error.
                    Vector v = tb.getVector();
                    TradeflowsettingData scdData;
                    
                    if(v != null)
                        for(int j=0; j< v.size(); j++){
                            scdData = (TradeflowsettingData)v.get(j);
                            String appman = scdData.getAppman();
                            String tacheseqnoTem = scdData.getTacheseqno(); //环节号
                            // Only entries for the stage that was just approved (i) are
                            // considered; stage numbers are compared as strings, so "03" would not
                            // match "3".
                            if(tacheseqnoTem.equals(String.valueOf(i))){
                             
                                // The approver field looks like "u1,u2,u3*D01". The department
                                // part after '*' is removed, and when a comma remains the last
                                // name is dropped too, so the example leaves "u1,u2".
                                if(appman.indexOf("*") >= 0){  //包含部门编码
                                   appman = appman.substring(0,appman.indexOf("*"));
                                   if(appman.indexOf(",") > 0)//去除后的指定人都删除，交给程序去填
                                       appman = appman.substring(0,appman.lastIndexOf(","));
                                }
                                if(!appman.equals("")){ //指定人
                                    
                                    // Only comma-separated approver lists lead to messages; a
                                    // single name such as "u1" is not split, so that approver gets
                                    // none. The acting user is skipped so they are not told about
                                    // their own approval.
                                    if(appman.indexOf(",") > 0){
                                        String[] appmans = appman.split(",");
                                        for(int k = 0; k<appmans.length; k++){
                                            appman = appmans[k];
                                            if(!appman.equals(actuserid)){ //需要排除当前登录用户
                                                msgSesEJB.msgSnd("","L","S","System",appman,stfnam + "的“" + factoryasknum + "”号采购询价单已由 "+actusername+" 审批!","","","","业务消息");
                                            }
                                        }
                                    }
                                }
                            }   
                        }

                    }else { //不为空，新插入一条记录，还是进入下一环节，该条件进入一个部门的意见环节
                        //添加调动信息
                        strreturn = tradeflowregBean.doAddtradeflowmove("splaskpriceflow",factoryasknum,btacheseqno+"*"+dptcod,stfnum,flownum);
                        
                        // The move was recorded with target "stage*department", for example
                        // "3*D01". "Y" advances the document to status '3' and tells the handler;
                        // "N" completes it instead; any other answer changes nothing and only
                        // prints.
                        if("Y".equals(strreturn)){
                            // 修改询价单状态
                            strSql = "update tbt_factoryaskpriceh set c_status='3' where c_factoryasknum='"+ sqlAsknum+ "'";
                            dbManipulation.execUpdate(strSql);
                            //给询价单经办人发出信息
                            msgSesEJB.msgSnd("","L","S","System",usrid,actusername + " 已通过您的“" + factoryasknum + "”号采购询价单!","","","","业务消息");
                            
                        } else if("N".equals(strreturn)){
                            // 修改询价单状态
                            strSql = "update tbt_factoryaskpriceh set c_status='5' where c_factoryasknum='"+ sqlAsknum+ "'";
                            // "N" takes the same finishing route as the archive path (status '5',
                            // mail and completion message) but does not notify the other
                            // approvers.
                            dbManipulation.execUpdate(strSql);
                            
                          //发邮件
                          HashMap ma = new HashMap();
                          ma.put("factoryasknum",factoryasknum);
                          ma.put("tenantID",tenantID);
                          ma.put("status","5");
                          sendEmilForDook(ma);
                                 
                            //给询价单经办人发出信息
                            msgSesEJB.msgSnd("","L","S","System",usrid,"您的“" + factoryasknum + "”号采购询价单已审批完成!","","","","业务消息");
                            
                        }else
                            System.out.println("异常现象！");
                    }
            }else if(vector.size() == 2){ //有两个条件，一个是部门ONE, 一个是操作条件two 
                // With a department code, a department move is tried first. "Y" finishes the call
                // with status '3'. "N" and any other answer both fall through to the condition
                // loop below, the latter after printing a message.
                if(!"".equals(dptcod)){
                    //添加调动信息
                    strreturn = tradeflowregBean.doAddtradeflowmove("splaskpriceflow",factoryasknum,btacheseqno+"*"+dptcod,stfnum,flownum);
                    
                    if("Y".equals(strreturn)){
                        //修改询价单头表
                        strSql = "update tbt_factoryaskpriceh set c_status='3' where c_factoryasknum='"+ sqlAsknum+ "'";
                        dbManipulation.execUpdate(strSql);
                        //给询价单经办人发出信息
                        msgSesEJB.msgSnd("", "L","S","System",usrid,actusername + " 已通过您的“" + factoryasknum + "”号采购询价单!","","","","业务消息");
                        return;
                    }else if("N".equals(strreturn)){
                        
                    }else{
                        System.out.println("异常现象！");
                    }
                }
                
                //已经过选择分支处理，认为是以部门为条件进入的下一环节，且需下一环节进行选择
                appterm = vector.get(0).toString().trim().trim();//有名字，检查能不能通过条件,将子询价单号替换
                appterm = appterm.replaceAll("v_factoryasknum",sqlAsknum);
                // The stage number in element 1 seeds t; a non-numeric value throws
                // NumberFormatException and ends in the catch block.
                String stacheseqno = vector.get(1).toString().trim().trim();//获得本条件的环节号
                int t = Integer.valueOf(stacheseqno);
               
                // Walks the stages from t upward until one accepts a move ("Y"), the flow is
                // completed, or configuration runs out. t only ever grows inside the loop, so the
                // loop ends through a return or through increments up to a stage with no
                // conditions (null), which also returns.
                while(t>=0){ //进入主动矩阵条件，主动判断
                    vector = tradeflowregBean.getTradeappterm("splaskpriceflow", String.valueOf(t),flownum);
                 
                    // Running past the last configured stage lands here, so a flow in which every
                    // candidate stage answers "N" ends without a status change.
                    if(vector == null ){
                        System.out.println("采购询价单审批通过异常现象：无审核设置！");
                        return;
                    }
                   
                    // A one-condition stage either has no condition (empty text, so move there
                    // directly) or a query whose rows decide between moving there and completing
                    // the document.
                    if(vector.size() == 1){ //审核条件只有一项（该环节无条件）
                        appterm = vector.get(0).toString().trim();//有名字，检查能不能通过条件,将子询价单号替换
                        appterm = appterm.replaceAll("v_factoryasknum",sqlAsknum);
                        
                        // Empty condition text means the stage applies unconditionally. The move
                        // to stage t is recorded, and "N" means try the next stage; for example,
                        // t=4 answering "N" moves on to t=5.
                        if("".equals(appterm)){
                            //修改环节号
                            strreturn = tradeflowregBean.doAddtradeflowmove("splaskpriceflow",factoryasknum,String.valueOf(t),stfnum,flownum);
                            
                            if("Y".equals(strreturn)){
                                // 修改询价单状态
                                strSql = "update tbt_factoryaskpriceh set c_status='3' where c_factoryasknum='"+ sqlAsknum+ "'";
                                dbManipulation.execUpdate(strSql);
                                
                                //给询价单经办人发出信息
                                msgSesEJB.msgSnd("", "L","S","System",usrid,actusername + " 已通过您的“" + factoryasknum + "”号采购询价单!","","","","业务消息");
                                
                                // 给当前环节的其他审批人发送消息
                                TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("splaskpriceflow", flownum);
                                Vector v = tb.getVector();
                                TradeflowsettingData scdData;
                                
                                if(v != null)
                                    for(int j=0; j< v.size(); j++){
                                        scdData = (TradeflowsettingData)v.get(j);
                                        String appman = scdData.getAppman();
                                        String tacheseqnoTem = scdData.getTacheseqno(); //环节号
                                        // The notified approvers belong to stage i, the stage the
                                        // actor just approved, not to the stage t the document
                                        // moves to.
                                        if(tacheseqnoTem.equals(String.valueOf(i))){
                                            if(appman.indexOf("*") >= 0){  //包含部门编码
                                               appman = appman.substring(0,appman.indexOf("*"));
                                               if(appman.indexOf(",") > 0)//去除后的指定人都删除，交给程序去填
                                                   appman = appman.substring(0,appman.lastIndexOf(","));
                                            }
                                            if(!appman.equals("")){ //指定人
                                                if(appman.indexOf(",") > 0){
                                                    String[] appmans = appman.split(",");
                                                    for(int k= 0; k< appmans.length; k++){
                                                        appman = appmans[k];
                                                        if(!appman.equals(actuserid)){
                                                            msgSesEJB.msgSnd("","L","S","System", appman,stfnam+"的“"+ factoryasknum+ "”号采购询价单已由 "+ actusername+ " 审批!","","","","业务消息");
                                                        }
                                                }
                                                }
                                            }   
                                        }
                                    }
                                // The successful move and its messages end the call; the remaining
                                // stages are not examined.
                                return;
                            } else if("N".equals(strreturn)){
                                // Skips this stage and re-enters the while with the next stage
                                // number; continue jumps straight to the t>=0 test.
                                t++;
                                continue;
                            } else {
                                System.out.println("采购询价单审批通过异常现象！");
                                return;
                            }
                        }
                        
                        //获取询价单
                        al_Tmp = dbManipulation.execSQL(appterm,1);
                        // The loop body never calls it.next(), so it only tests whether the
                        // condition query returned at least one row; the body runs at most once
                        // and always leaves through return or break.
                        for(it = al_Tmp.iterator();it.hasNext();){
                            //修改环节号
                            strreturn = tradeflowregBean.doAddtradeflowmove("splaskpriceflow",factoryasknum,String.valueOf(t),stfnum,flownum);
                            
                            if("Y".equals(strreturn)){
                                //修改询价单头表
                                strSql = "update tbt_factoryaskpriceh set c_status='3' where c_factoryasknum='"+ sqlAsknum+ "'";
                                dbManipulation.execUpdate(strSql);
                                //给询价单经办人发出信息
                                msgSesEJB.msgSnd("", "L","S","System",usrid,actusername + " 已通过您的“" + factoryasknum + "”号采购询价单!","","","","业务消息");
                                
                                // 给当前环节的其他审批人发送消息
                                TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("splaskpriceflow", flownum);
                                Vector v = tb.getVector();
                                TradeflowsettingData scdData;
                                
                                if(v != null)
                                    for(int j=0; j< v.size(); j++){
                                        scdData = (TradeflowsettingData)v.get(j);
                                        String appman = scdData.getAppman();
                                        String tacheseqnoTem = scdData.getTacheseqno(); //环节号
                                        if(tacheseqnoTem.equals(String.valueOf(i))){
                                            if(appman.indexOf("*") >= 0){  //包含部门编码
                                               appman = appman.substring(0,appman.indexOf("*"));
                                               if(appman.indexOf(",") > 0)//去除后的指定人都删除，交给程序去填
                                                   appman = appman.substring(0,appman.lastIndexOf(","));
                                            }
                                            if(!appman.equals("")){ //指定人
                                                if(appman.indexOf(",") > 0){
                                                    String[] appmans = appman.split(",");
                                                    for(int k= 0; k< appmans.length; k++){
                                                        appman = appmans[k];
                                                        if(!appman.equals(actuserid)){
                                                            msgSesEJB.msgSnd("","L","S","System", appman,stfnam+"的“"+ factoryasknum+ "”号采购询价单已由 "+ actusername+ " 审批!","","","","业务消息");
                                                        }
                                                }
                                                }
                                            }   
                                        }
                                    }
                                
                                return;
                            } else if("N".equals(strreturn)){
                                t++;
                                // The break leaves the iterator still reporting hasNext, so the
                                // check below sends control back to the while loop with the stage
                                // already advanced.
                                break; //继续循环上一层
                            } else {
                                System.out.println("采购询价单审批通过异常现象！");
                                return;
                            }
                        }
                        // Here hasNext is true only after an "N" break, so the next stage is
                        // tried. If the query returned no rows, it is false and the document is
                        // completed.
                        if(it.hasNext()){
                            continue;
                        }else{
                            // 修改询价单头表
                            strSql = "update tbt_factoryaskpriceh set c_status='5' where c_factoryasknum='"+ sqlAsknum+ "'";
                            // In a one-condition stage, a condition query with no rows means no
                            // further stage applies, so the document is finished with status '5',
                            // the mail helper is called, and the handler and stage-i approvers are
                            // notified.
                            dbManipulation.execUpdate(strSql);
                            
                            //发邮件
                            HashMap ma = new HashMap();
                            ma.put("factoryasknum",factoryasknum);
                            ma.put("tenantID",tenantID);
                            ma.put("status","5");
                            sendEmilForDook(ma);
                            
                            //给询价单经办人发出信息
                            msgSesEJB.msgSnd("","L","S","System",usrid,"您的“"+ factoryasknum+ "”号采购询价单已审批完成!","","","","业务消息");
                            // 给当前环节的其他审批人发送信息
                            TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("splaskpriceflow",flownum);
                            Vector v = tb.getVector();
                            TradeflowsettingData scdData;
                    
                            if(v != null)
                                for(int j=0; j< v.size(); j++){
                                    scdData = (TradeflowsettingData)v.get(j);
                                    String appman = scdData.getAppman();
                                    String tacheseqnoTem = scdData.getTacheseqno(); //环节号
                                    if(tacheseqnoTem.equals(String.valueOf(i))){
                                        if(appman.indexOf("*") >= 0){  //包含部门编码
                                           appman = appman.substring(0,appman.indexOf("*"));
                                           if(appman.indexOf(",") > 0)//去除后的指定人都删除，交给程序去填
                                               appman = appman.substring(0,appman.lastIndexOf(","));
                                        }
                                        if(!appman.equals("")){ //指定人
                                            if(appman.indexOf(",") > 0){
                                                String[] appmans = appman.split(",");
                                                for(int k= 0; k< appmans.length; k++){
                                                    appman = appmans[k];
                                                    if(!appman.equals(actuserid)){
                                                        msgSesEJB.msgSnd("","L","S","System", appman,stfnam+"的“"+ factoryasknum+ "”号采购询价单已由 "+ actusername+ " 审批!","","","","业务消息");
                                                    }
                                            }
                                            }
                                        }
                            
                                    }
                                }
                           return;
                        }
                    } else if(vector.size() == 2){ //从以部门为条件的下一环节进入，该环节只有两个条件
                        appterm = vector.get(0).toString().trim().trim();//有名字，检查能不能通过条件,将子询价单号替换
                        // The flow's SQL condition gets the escaped document number in place of
                        // v_factoryasknum, for example "... c_factoryasknum='v_factoryasknum'"
                        // becomes "... c_factoryasknum='A001'", and is then run as is.
                        appterm = appterm.replaceAll("v_factoryasknum",sqlAsknum);
                        
                        if("".equals(appterm)){
                            //修改环节号
                            strreturn = tradeflowregBean.doAddtradeflowmove("splaskpriceflow",factoryasknum,String.valueOf(t),stfnum,flownum);
                            
                            if("Y".equals(strreturn)){
                                // 修改询价单状态
                                strSql = "update tbt_factoryaskpriceh set c_status='3' where c_factoryasknum='"+ sqlAsknum+ "'";
                                dbManipulation.execUpdate(strSql);
                                
                                //给询价单经办人发出信息
                                msgSesEJB.msgSnd("", "L","S","System",usrid,actusername + " 已通过您的“" + factoryasknum + "”号采购询价单!","","","","业务消息");
                                
                                // 给当前环节的其他审批人发送消息
                                TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("splaskpriceflow", flownum);
                                Vector v = tb.getVector();
                                TradeflowsettingData scdData;
                                
                                if(v != null)
                                    for(int j=0; j< v.size(); j++){
                                        scdData = (TradeflowsettingData)v.get(j);
                                        String appman = scdData.getAppman();
                                        String tacheseqnoTem = scdData.getTacheseqno(); //环节号
                                        if(tacheseqnoTem.equals(String.valueOf(i))){
                                            if(appman.indexOf("*") >= 0){  //包含部门编码
                                               appman = appman.substring(0,appman.indexOf("*"));
                                               if(appman.indexOf(",") > 0)//去除后的指定人都删除，交给程序去填
                                                   appman = appman.substring(0,appman.lastIndexOf(","));
                                            }
                                            if(!appman.equals("")){ //指定人
                                                if(appman.indexOf(",") > 0){
                                                    String[] appmans = appman.split(",");
                                                    for(int k= 0; k< appmans.length; k++){
                                                        appman = appmans[k];
                                                        if(!appman.equals(actuserid)){
                                                            msgSesEJB.msgSnd("","L","S","System", appman,stfnam+"的“"+ factoryasknum+ "”号采购询价单已由 "+ actusername+ " 审批!","","","","业务消息");
                                                        }
                                                }
                                                }
                                            }   
                                        }
                                    }
                               return;
                            } else if("N".equals(strreturn)){
                                t++;
                                continue; //循环主动判断
                            } else {
                                System.out.println("采购询价单审批通过异常现象！");
                                return;
                            }
                        }
                        
                        // Condition text equal to the literal word "null" means this stage has no
                        // usable condition, so it is skipped without running a query.
                        if("null".equals(appterm)){ //无名字，就是没有这些资料，需要继续检查
                            t++;
                            continue;
                          }
                        //按条件查询
                        al_Tmp = dbManipulation.execSQL(appterm,1);
                        // As in the one-condition branch, the body runs at most once: a row leads
                        // to a move attempt, where "Y" returns and "N" advances t and breaks out.
                        for(it = al_Tmp.iterator();it.hasNext();){
                            //修改环节号
                            strreturn = tradeflowregBean.doAddtradeflowmove("splaskpriceflow",factoryasknum,String.valueOf(t),stfnum,flownum);
                            
                            if("Y".equals(strreturn)){
                                //修改询价单头表
                                strSql = "update tbt_factoryaskpriceh set c_status='3' where c_factoryasknum='"+ sqlAsknum+ "'";
                                dbManipulation.execUpdate(strSql);
                                //给询价单经办人发出信息
                                msgSesEJB.msgSnd("", "L","S","System",usrid,actusername + " 已通过您的“" + factoryasknum + "”号采购询价单!","","","","业务消息");
                                
                                // 给当前环节的其他审批人发送消息
                                TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("splaskpriceflow", flownum);
                                Vector v = tb.getVector();
                                TradeflowsettingData scdData;
                                
                                if(v != null)
                                    for(int j=0; j< v.size(); j++){
                                        scdData = (TradeflowsettingData)v.get(j);
                                        String appman = scdData.getAppman();
                                        String tacheseqnoTem = scdData.getTacheseqno(); //环节号
                                        if(tacheseqnoTem.equals(String.valueOf(i))){
                                            if(appman.indexOf("*") >= 0){  //包含部门编码
                                               appman = appman.substring(0,appman.indexOf("*"));
                                               if(appman.indexOf(",") > 0)//去除后的指定人都删除，交给程序去填
                                                   appman = appman.substring(0,appman.lastIndexOf(","));
                                            }
                                            if(!appman.equals("")){ //指定人
                                                if(appman.indexOf(",") > 0){
                                                    String[] appmans = appman.split(",");
                                                    for(int k= 0; k< appmans.length; k++){
                                                        appman = appmans[k];
                                                        if(!appman.equals(actuserid)){
                                                            msgSesEJB.msgSnd("","L","S","System", appman,stfnam+"的“"+ factoryasknum+ "”号采购询价单已由 "+ actusername+ " 审批!","","","","业务消息");
                                                        }
                                                }
                                                }
                                            }   
                                        }
                                    }
                                return;
                            }else if("N".equals(strreturn)){
                                t++;
                                break; //继续循环上一层
                            }else{
                                System.out.println("采购询价单审批通过异常现象！");
                                return ;
                            }
                        }
                        // After an "N" break the iterator still has the row, so control returns to
                        // the while loop; with no rows, t is advanced here and the loop goes on to
                        // the next stage.
                        if(it.hasNext())
                            continue;
                        else{
                            t++;
                        }
                    } else {
                        // A stage whose condition vector has neither one nor two elements stops
                        // the walk with no status change.
                        System.out.println("采购询价单审批通过异常现象！");
                        return; 
                    }
                }
                // Reached only when the starting stage number is negative, because every path
                // inside the loop either returns or continues with a larger t.
                return;
            }else{
                // A top-level condition vector of any size other than one or two is reported only
                // on the console; nothing is updated or sent.
                System.out.println("异常现象！");
                return;
            }
        }catch(Exception ex){
            // Any failure, including a missing collaborator or a bad stage number, is logged with
            // its message and rethrown as EJBException. Updates and messages sent before the
            // failure are not reverted here.
            log.writeLog("ERROR", "", "", "Factoryaskprice", "doPass()", ex.getMessage());
            System.out.println("出现异常：Factoryaskprice doPass():" + ex.getMessage());
            throw new EJBException(ex.getMessage());
        }finally{
            try{
                // Runs after every return as well as after exceptions; any error while closing,
                // including a null dbManipulation, is ignored so it cannot hide the original
                // outcome.
                dbManipulation.disConnect();
            }catch(Exception ig){}
        }
    }

}
