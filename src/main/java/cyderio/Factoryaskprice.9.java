package cyderio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.MsgSesEJBBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;
import trade.baseinfo.TradeflowregBean;

public class Factoryaskprice{
  Logger log = new Logger();
  OptSesEJBBean optSesEJB = null;
  MsgSesEJBBean msgSesEJB = null;
  UsrPrmSesEJBBean usrPrmSesEJB = null;
  TradeflowregBean tradeflowregBean = null;

  //获取采购询价单详细
  public HashMap getOneFactoryaskpricedF(String dbURL,String factoryasknum,String[] colnum_sql){
    HashMap hm = new HashMap();
    DBManipulation1 dbManipulation = null;
    String colnum = "";
    String strSql = "";
    int count = 0;
    Vector vct = new Vector();
    try{
      ArrayList al_Tmp = new ArrayList();
      ArrayList al_Tmp2 = new ArrayList();
      dbManipulation = new DBManipulation1("usr",dbURL);
      String precision = optSesEJB.getOptVal(dbURL,"ITEMPRICEDECDIGITS");
      if (precision==null){
        precision = "2";
      }
      int precision1 = Integer.parseInt(precision);
      String qtyision = optSesEJB.getOptVal(dbURL,"ITEMQTYDECDIGITS");
      if(qtyision==null){
        qtyision = "2";
      }
      int qtyision1 = Integer.parseInt(qtyision);
      colnum = "c_seqno,c_gesaskseqno,";
      if(colnum_sql != null){
        for(int i=0;i<colnum_sql.length;i++){
          colnum = colnum+ colnum_sql[i] + ",";
        }
      }
      if(colnum.lastIndexOf(",") != -1){
        colnum = colnum.substring(0,colnum.lastIndexOf(","));
      }
      strSql = "select "+colnum+" from tbt_factoryaskpriced  where c_factoryasknum='"+sqlLiteral(factoryasknum)+"' order by c_orderid " ;
      al_Tmp = dbManipulation.execSQL(strSql,colnum_sql.length+2);
      Iterator it = al_Tmp.iterator();
      while(it.hasNext()){
        al_Tmp2 = (ArrayList)it.next();
        String strTmp = "";
        ArrayList al_Tmp3 = new ArrayList();
        al_Tmp3.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim()); //seq
        al_Tmp3.add(al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString().trim()); //gesaskseq
        for(int i=0;i<colnum_sql.length;i++){
         strTmp = al_Tmp2.get(i+2) == null?"":al_Tmp2.get(i+2).toString().trim();
         if(colnum_sql[i].trim().equals("c_price")){
           if(strTmp == null || strTmp.equals("")){strTmp = "0.00";}
           strTmp = Utils.specialChar(strTmp);
           BigDecimal bigcost = new BigDecimal(strTmp);
           bigcost = bigcost.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
           al_Tmp3.add(bigcost);
         }else if(colnum_sql[i].trim().equals("c_qty")){
           if(strTmp == null || strTmp.equals("")){strTmp = "0.00";}
           strTmp = Utils.specialChar(strTmp);
           BigDecimal bigqty = new BigDecimal(strTmp);
           bigqty = bigqty.setScale(qtyision1,BigDecimal.ROUND_HALF_DOWN);
           al_Tmp3.add(bigqty);
         }else{
           al_Tmp3.add(strTmp);
         }
        }
        vct.add(al_Tmp3);
        count++;
      }
    }catch(Exception ex){
      System.out.println("strSql="+strSql);
      log.writeLog("ERROR","","","Factoryaskprice","getOneFactoryaskpricedF",ex.getMessage());
      throw new EJBException(ex.getMessage());
    }finally{
      try{
        dbManipulation.disConnect();
      }catch(Exception e){}
    }
    hm.put("vct",vct);
    hm.put("allCount",String.valueOf(count));
    return hm;
  }

  //明细信息修改(客户做法)
  public void doUpdByCustom(String tenantID,String modNum,String usr_id,FactoryaskpricehBean factoryaskpriceh,Vector v,String state)throws EJBException {
    DBManipulation1 dbManipulation = null;
    String factoryasknum = "";
    String strSql = "";
    try {
      if(tenantID==null){tenantID = "";}
      dbManipulation = new DBManipulation1("usr",tenantID);
      factoryasknum = factoryaskpriceh.getFactoryasknum();
      UpdOneFactoryaskpriceh(usr_id,factoryasknum,factoryaskpriceh,state);  //更新主表
      String clsnum = factoryaskpriceh.getClsnum();
      clsnum = Utils.nullToSpace(clsnum);
      String showclsnum="";
      String splnum=factoryaskpriceh.getSplnum();
      try{
        showclsnum=optSesEJB.getOptVal(tenantID,"CATEGORYGROUPFLAG");
     }catch(Exception e){
        e.printStackTrace();
     }
      showclsnum = Utils.nullToDefault(showclsnum,"N");

      if(!showclsnum.equals("Y")){
        clsnum = "";
      }
      strSql = "delete tbt_factoryaskpriced where c_factoryasknum='"+sqlLiteral(factoryasknum)+"'";
      dbManipulation.execUpdate(strSql);
      if(v != null){
        SaveOneFactoryaskpricedByCustom(tenantID,modNum,usr_id,factoryasknum,v,clsnum,state,splnum);//增加详细
      }
     updateQuoteDStatus(tenantID,factoryasknum);
    }catch (Exception ex) {
      System.out.println("strSql="+strSql);
      String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
      log.writeLog("ERROR","","","Factoryaskprice","doUpdByCustom",ex.getMessage());
      throw new EJBException(error);
    }finally{
      try{
        if(dbManipulation != null){
          dbManipulation.disConnect();
        }
      }catch(Exception e){}
    }
  }
  //审批询价单
  public void doAudit(String tenantID,String factoryasknum,String btacheseqno,String strwhere,String flownum)throws EJBException{
    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    Vector vector = null;
    String stfnum = "";
    String userid = "";
    String appterm = "";
    String strSql = "";
    String strreturn = "";
    try {
      dbManipulation = new DBManipulation1("usr");
      if (factoryasknum == null ){
        factoryasknum = "";
      }else{
        factoryasknum = factoryasknum.trim();
      }
      if (strwhere == null ){
        strwhere = "";
      }else{
        strwhere = strwhere.trim();
      }
      if (btacheseqno == null ){
        btacheseqno = "";
      }else{
        btacheseqno = btacheseqno.trim();
      }
      if("".equals(btacheseqno)){
        btacheseqno = "1";
      }
      flownum = Utils.nullToSpace(flownum);
      //取询价单申请人编号
      String asknumSql = sqlLiteral(factoryasknum);
      strSql = "select c_stfnum from tbt_factoryaskpriceh where c_factoryasknum='"+asknumSql+"'";
      al_Tmp = dbManipulation.execSQL(strSql, 1);
      Iterator it = al_Tmp.iterator();
      if(it.hasNext()){
        al_Tmp2 = (ArrayList)it.next();
        if (al_Tmp2.get(0) == null ){
          stfnum = "";
        }else{
          stfnum = al_Tmp2.get(0).toString().trim();
        }
      }

      //查询出用户ID
      List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
      if( !"".equals(stfnum) ){
        for(int i = 0; i < usrLst.size(); i += 4){
          if(((String)usrLst.get(i + 2)).equals(stfnum)){
            userid = ((String)usrLst.get(i)).trim();
          }
        }
      }
      for(int i=Integer.valueOf(btacheseqno);i>=0;i++){
        //取当前审批的审核内容
        vector = tradeflowregBean.getTradeappterm("splaskpriceflow",String.valueOf(i),flownum);
        if(vector == null){
          strSql = "update tbt_factoryaskpriceh set c_status='5' where c_factoryasknum='"+asknumSql+"'";//审批通过
          dbManipulation.execUpdate(strSql);
          HashMap ma = new HashMap();
          ma.put("factoryasknum",factoryasknum);
          ma.put("tenantID",tenantID);
          ma.put("status","5");
          sendEmilForDook(ma);
          break;
        }
        if(vector.size() == 1){
          appterm = vector.get(0).toString().trim();
          appterm = appterm.replace("v_factoryasknum",asknumSql);
          if ("".equals(appterm)){
            strreturn = tradeflowregBean.doAddtradeflowmove("splaskpriceflow",factoryasknum,String.valueOf(i),stfnum,flownum);
            if("Y".equals(strreturn)){
              strSql = "update tbt_factoryaskpriceh set c_status='3' where c_factoryasknum='"+asknumSql+"'";
              dbManipulation.execUpdate(strSql);
            }else if(!"N".equals(strreturn)){
              System.out.println("采购询价单提交审批操作出现异常现象！");
            }
            break;
          }else{
            al_Tmp = dbManipulation.execSQL(appterm, 1);
            it = al_Tmp.iterator();
            if(it.hasNext()){
              strreturn = tradeflowregBean.doAddtradeflowmove("splaskpriceflow",factoryasknum,String.valueOf(i),stfnum,flownum);
              if("Y".equals(strreturn)){
                strSql = "update tbt_factoryaskpriceh set c_status='3' where c_factoryasknum='"+asknumSql+"'";
                dbManipulation.execUpdate(strSql);
              }else if(!"N".equals(strreturn)){
                System.out.println("采购询价单提交审批操作出现异常现象！");
              }
              break;
            }else{
              strSql = "update tbt_factoryaskpriceh set c_status='5' where c_factoryasknum='"+asknumSql+"'";//审批通过
              dbManipulation.execUpdate(strSql);
              HashMap ma = new HashMap();
              ma.put("factoryasknum",factoryasknum);
              ma.put("tenantID",tenantID);
              ma.put("status","5");
              sendEmilForDook(ma);
              //发布系统消息
              msgSesEJB.msgSnd("","L","S","System",userid,"您的“"+factoryasknum+"”号采购询价单已审批完成!","","","","业务消息");
              break;//审核成功
            }
          }
        }else if(vector.size() == 2){
          appterm = vector.get(0).toString().trim().trim();
          appterm = appterm.replace("v_factoryasknum",asknumSql);
          if("".equals(appterm)){
            strreturn = tradeflowregBean.doAddtradeflowmove("splaskpriceflow",factoryasknum,String.valueOf(i),stfnum,flownum);
            if("Y".equals(strreturn)){
              strSql = "update tbt_factoryaskpriceh set c_status='3' where c_factoryasknum='"+asknumSql+"'";
              dbManipulation.execUpdate(strSql);
              break;
            }else if("N".equals(strreturn)){
              continue;
            }else{
                System.out.println("采购询价单提交审批出现异常现象！");
                break;
            }
          }
          else if("null".equals(appterm)) {
            continue;
          }else{
            al_Tmp = dbManipulation.execSQL(appterm, 1);
            it = al_Tmp.iterator();
            if(it.hasNext()){
              strreturn = tradeflowregBean.doAddtradeflowmove("splaskpriceflow",factoryasknum,String.valueOf(i),stfnum,flownum);
              if("Y".equals(strreturn)){
                strSql = "update tbt_factoryaskpriceh set c_status='3' where c_factoryasknum='"+asknumSql+"'";
                dbManipulation.execUpdate(strSql);
                break;
              }else if("N".equals(strreturn)){
                continue;
              }else{
                  System.out.println("采购询价单提交审批操作出现异常现象！");
                  break;
              }
            }else{
              continue;
            }
          }
        }
        System.out.println("采购询价单提交审批操作出现异常现象！");
        break;
      }
    }catch (Exception ex) {
      log.writeLog("ERROR","","","Factoryaskprice","doAudit()",ex.getMessage());
      System.out.println("出现异常：Factoryaskprice  doAudit():"+ex.getMessage());
      throw new EJBException(ex.getMessage());
    } finally {
        try {dbManipulation.disConnect();
        }catch(Exception e){}
    }
  }

  //字符串常量中的单引号转义
  private static String sqlLiteral(String value){
    if(value == null){
      return null;
    }
    return value.replace("'","''");
  }
}
