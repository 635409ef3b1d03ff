package cyderio;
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

/**
 * EJB实现类：工厂询价；
 * c_dispstatus 0--待提交
 * 1--审批中
 * 2--审批完成
 * 3--重新调整
 * 4--重新编辑
 * 5--无审批配置
 */
public class Factoryaskprice{

    Logger log = new Logger(); //日志。

    MsgSesEJBBean msgSesEJB = null;//消息EJB
    UsrPrmSesEJBBean usrPrmSesEJB = null;//用户信息EJB
    TradeflowregBean tradeflowregBean = null;//工作流功能EJB


    //----------按单号取得报价核算单及工厂报价的审批信息
    private FactoryaskpricehQf getOneFactoryaskpriceForapprove(String tenantID, String listno){
        FactoryaskpricehQf factoryaskpricehqf = new FactoryaskpricehQf();

        DBManipulation1 dbManipulation = null;//事务对象
        Vector v = new Vector();
        ArrayList al_Tmp = new ArrayList();//临时中转结构
        ArrayList al_Tmp2 = new ArrayList();//临时中转结构
        Iterator it;//临时迭代器
        ArrayList al_ReturnValues = new ArrayList();
        String strSql = "";

        try{
            dbManipulation = new DBManipulation1("usr");//事务对象
            tenantID = Utils.getTenantID(tenantID);
            listno = Utils.nullToDefault(listno, "");

            strSql = "select (select tfh.c_cursys from tbt_factoryaskpriceh as tfh,tbt_factoryaskpriced as tfdd where " +
                     "tfh.c_factoryasknum=tfdd.c_factoryasknum" +
                     " and tqd.c_quotgesasknum=tfdd.c_quotgesasknum and tqd.c_seqno=tfdd.c_gesaskseqno and " +
                     "tfdd.c_status=1) as c_cursys" +
                     ",tq.c_exrateges,tq.c_cursys,tq.c_exrate,tfd.c_ex1,tfd.c_ex3" +
                     ",tfd.c_ex2,tq.c_ypprice,tq.c_ypprofit,tfd.c_price,tfd.c_ex4" +
                     ",tfd.c_ex6,tq.c_price,tq.c_costprfmarg,tfd.c_ex7,tfd.c_ex10" +
                     ",tfd.c_ex9,tq.c_massprice,tq.c_dplprofit," +
                     "(select tfh.c_usefullife from tbt_factoryaskpriceh as tfh,tbt_factoryaskpriced as tfdd where " +
                     "tfh.c_factoryasknum=tfdd.c_factoryasknum" +
                     " and tqd.c_quotgesasknum=tfdd.c_quotgesasknum and tqd.c_seqno=tfdd.c_gesaskseqno and " +
                     "tfdd.c_status=1) as c_usefullife" +
                     ",tfd.c_remark" +
                     ",tqd.c_seqno,tq.c_listno,tq.c_dispstatus,tq.c_audmind" +
                     ",tq.c_oriseqno,tq.c_goonum,tq.c_quotgesasknum,tq.c_accountper" +
                     " from " +
                     "tbt_quotegesaskh as tqh,tbt_quotegesaskd as tqd" +
                     ",tbt_factoryaskpriced as tfd,tbt_quoteforecasth as tq" +
                     " where " +
                     "tqd.c_quotgesasknum=tqh.c_quotgesasknum and tqd.c_quotgesasknum*=tfd.c_quotgesasknum " +
                     "and tqd.c_seqno*=tfd.c_gesaskseqno " +
                     " and tfd.c_status='1' and tqd.c_goonum=tq.c_goonum and tqd.c_seqno=tq.c_oriseqno " +
                     "and tq.c_listno='" + listno.replace("'", "''") + "'";
            al_Tmp = dbManipulation.execSQL(strSql,29);
            it = al_Tmp.iterator();
            if(it.hasNext()){
                al_Tmp2 = (ArrayList) it.next();
                factoryaskpricehqf.setQuotgesasknum(al_Tmp2.get(27) == null?"":al_Tmp2.get(27).toString().trim());
                factoryaskpricehqf.setGoonum(al_Tmp2.get(26)==null?"":al_Tmp2.get(26).toString().trim());//商品编号

                factoryaskpricehqf.setCursysf(al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim());//最新币种
                factoryaskpricehqf.setExratef(al_Tmp2.get(1)==null?"":al_Tmp2.get(1).toString().trim());//工厂汇率
                factoryaskpricehqf.setCursysq(al_Tmp2.get(2)==null?"":al_Tmp2.get(2).toString().trim());//业代币种
                factoryaskpricehqf.setExrateq(al_Tmp2.get(3)==null?"":al_Tmp2.get(3).toString().trim());//业代汇率
                factoryaskpricehqf.setEx1(al_Tmp2.get(4)==null?"":al_Tmp2.get(4).toString().trim());//工厂报价（外币）
                factoryaskpricehqf.setEx3(al_Tmp2.get(5)==null?"":al_Tmp2.get(5).toString().trim());//工厂报价（RMB）
                factoryaskpricehqf.setEx2(al_Tmp2.get(6)==null?"":al_Tmp2.get(6).toString().trim());//工厂利润率
                factoryaskpricehqf.setYpprice(al_Tmp2.get(7)==null?"":al_Tmp2.get(7).toString().trim());//业代报价（外币）
                factoryaskpricehqf.setYpprofit(al_Tmp2.get(8)==null?"":al_Tmp2.get(8).toString().trim());//业代利润率
                factoryaskpricehqf.setPrice(al_Tmp2.get(9)==null?"":al_Tmp2.get(9).toString().trim());//客户报价（外币）
                factoryaskpricehqf.setEx4(al_Tmp2.get(10)==null?"":al_Tmp2.get(10).toString().trim());//客户利润
                factoryaskpricehqf.setEx6(al_Tmp2.get(11)==null?"":al_Tmp2.get(11).toString().trim());//客户利润率
                factoryaskpricehqf.setPriceck(al_Tmp2.get(12)==null?"":al_Tmp2.get(12).toString().trim());//业代报价（RMB）
                factoryaskpricehqf.setCostprfmarg(al_Tmp2.get(13)==null?"":al_Tmp2.get(13).toString().trim());

                factoryaskpricehqf.setEx7(al_Tmp2.get(14)==null?"":al_Tmp2.get(14).toString().trim());//批发价（外币）
                factoryaskpricehqf.setEx10(al_Tmp2.get(15)==null?"":al_Tmp2.get(15).toString().trim());//预计交货期
                factoryaskpricehqf.setEx9(al_Tmp2.get(16)==null?"":al_Tmp2.get(16).toString().trim());//样品价
                factoryaskpricehqf.setMassprice(al_Tmp2.get(17)==null?"":al_Tmp2.get(17).toString().trim());//大货利润率
                factoryaskpricehqf.setDplprofit(al_Tmp2.get(18)==null?"":al_Tmp2.get(18).toString().trim());//样品利润率
                String usefullife = al_Tmp2.get(19)==null?"":al_Tmp2.get(19).toString().trim();//有效期至
                if(usefullife.equals("1900-01-01 00:00:00.0")||usefullife.equals("1900-01-01"))
                    usefullife = "";
                factoryaskpricehqf.setUsefullife(usefullife);
                factoryaskpricehqf.setRemark(al_Tmp2.get(20)==null?"":al_Tmp2.get(20).toString().trim());//报价说明

                factoryaskpricehqf.setOriseqno(al_Tmp2.get(21)==null?"":al_Tmp2.get(21).toString().trim());
                factoryaskpricehqf.setListno(al_Tmp2.get(22)==null?"":al_Tmp2.get(22).toString().trim());
                factoryaskpricehqf.setDispstatus(al_Tmp2.get(23)==null?"":al_Tmp2.get(23).toString().trim());
                factoryaskpricehqf.setAudmind(al_Tmp2.get(24)==null?"":al_Tmp2.get(24).toString().trim());
                factoryaskpricehqf.setOriseqno(al_Tmp2.get(25)==null?"":al_Tmp2.get(25).toString().trim());//原始序列号
                factoryaskpricehqf.setAccountper(al_Tmp2.get(28)==null?"":al_Tmp2.get(28).toString().trim());
            }

        }catch(Exception ex){
            System.out.println("Factoryaskprice-->getOneFactoryaskpriceForapprove-->error-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "Factoryaskprice", "getOneFactoryaskpriceForapprove", ex.getMessage());
            throw new EJBException(ex.getMessage());
        }finally{
            try{
                dbManipulation.disConnect();//断开连接
            }catch(Exception ex1){
            }
        }
        return factoryaskpricehqf;
    }


   /**
     * 报价核算单提交审批方法：
     */
    public void doAuditForQforecast(String tenantID,String quotgesasknum,String strwhere,String btacheseqno,
                                                String flownum,String listno) throws EJBException{
        DBManipulation1 dbManipulation = null;//事务对象

        ArrayList al_Tmp = new ArrayList();//临时中转结构
        ArrayList al_Tmp2 = new ArrayList();//临时中转结构
        Iterator it;//临时迭代器

        Vector vector = null;//临时向量.

        String v_stfnum = "";//申请人工号
        String v_userid = "";//申请人userid
        String v_appterm = "";//工作流条件控制
        String strSql = "";//临时SQL字串
        String strreturn = "";//返回是否审批存在
        String v_listnosql = listno == null ? null : listno.replace("'", "''");//转义单引号后用于SQL

        try {
            dbManipulation = new DBManipulation1("usr");//事务对象
            quotgesasknum = Utils.nullToDefault(quotgesasknum,"");
            strwhere = Utils.nullToDefault(strwhere,"");
            btacheseqno = Utils.nullToDefault(btacheseqno,""); //申请当前节点序列号
            if("".equals(btacheseqno)) btacheseqno="1";
            flownum = Utils.nullToSpace(flownum);  //工作流编码

            strSql = "select c_stfnum from tbt_quoteforecasth where c_listno='" + v_listnosql + "'";
            al_Tmp = dbManipulation.execSQL(strSql,1);
            it = al_Tmp.iterator();
            if(it.hasNext()){
                al_Tmp2 = (ArrayList) it.next();
                //取申请人工号
                if(al_Tmp2.get(0)==null){
                  v_stfnum = "";
                }else
                  v_stfnum = al_Tmp2.get(0).toString().trim();
            }

            //用工号取得userid
            List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));//取得所有用户信息
            if(!"".equals(v_stfnum)){
                for (int i = 0; i < usrLst.size(); i += 4){
                    if (((String) usrLst.get(i + 2)).equals(v_stfnum)) {
                      v_userid = ((String) usrLst.get(i)).trim();//获取申请人userid
                    }
                }
            }

            int v_endnum = Integer.valueOf(btacheseqno).intValue();//整型转变,便于循环
            processall:while( v_endnum >= 0) {

                vector = tradeflowregBean.getTradeappterm("qforecast",String.valueOf(v_endnum),flownum);//开始调用相应工作流功能
                if (vector == null)  {
                  strSql = "update tbt_quoteforecasth set c_dispstatus='5' where c_listno='"+ v_listnosql +"'";//改变状态为“无审批配置”
                  dbManipulation.execUpdate(strSql);
                  break processall;
                }else if (vector.size() == 1) {
                  v_appterm = vector.get(0).toString().trim();
                  v_appterm = v_appterm.replace("v_listno",v_listnosql);
                  if ("".equals(v_appterm)) {
                    strreturn = tradeflowregBean.doAddtradeflowmove("qforecast", quotgesasknum, String.valueOf(v_endnum), v_stfnum, flownum);
                    if ("Y".equals(strreturn)) {
                      strSql = "update tbt_quoteforecasth set c_dispstatus='2' where c_listno='" + v_listnosql + "'"; //说明已经是审批完成，更改状态为“已批”
                        dbManipulation.execUpdate(strSql);
                    } else if (!"N".equals(strreturn)) {
                      System.out.println("报价核算单提交审批操作出现异常现象！");
                    }
                    break processall;
                  } else {
                    al_Tmp = dbManipulation.execSQL(v_appterm, 1); //审批配置条件符合要求
                    it = al_Tmp.iterator();
                    if (it.hasNext()) {
                      strreturn = tradeflowregBean.doAddtradeflowmove("qforecast", quotgesasknum, String.valueOf(v_endnum), v_stfnum, flownum);
                      if ("Y".equals(strreturn)) {
                        strSql = "update tbt_quoteforecasth set c_dispstatus='2' where c_listno='" + v_listnosql + "'";
                          dbManipulation.execUpdate(strSql); //说明已经是审批完成，更改状态为“已批”
                      } else if (!"N".equals(strreturn)) {
                        System.out.println("报价核算单提交审批操作出现异常现象！");
                      }
                    } else {
                      strSql = "update tbt_quoteforecasth set c_dispstatus='4' where c_listno='" + v_listnosql + "'"; //审批配置条件不符，直接更改状态为4
                        dbManipulation.execUpdate(strSql);
                        //发送消息给申请人
                        msgSesEJB.msgSnd("", "L", "S", "System", v_userid, "您的“" + quotgesasknum + "”号报价核算单已审批完成!",
                                         "", "", "", "业务消息");
                     }
                    break processall;
                  }
                } else if (vector.size() == 2) {
                  v_appterm = vector.get(0).toString().trim().trim();
                  v_appterm = v_appterm.replace("v_listno",v_listnosql);
                  if ("".equals(v_appterm)) {
                    strreturn = tradeflowregBean.doAddtradeflowmove("qforecast", quotgesasknum, String.valueOf(v_endnum), v_stfnum, flownum);
                    if ("Y".equals(strreturn)) {
                      strSql = "update tbt_quoteforecasth set c_dispstatus='2' where c_listno='" + v_listnosql + "'"; //说明已经是审批完成，更改状态为“已批”
                        dbManipulation.execUpdate(strSql);
                    } else if ("N".equals(strreturn)) {
                      v_endnum++;
                      continue processall;
                    } else {
                      System.out.println("报价核算单提交审批出现异常现象！");
                      break processall;
                    }
                  } else {
                    if ("null".equals(v_appterm)) {
                      v_endnum ++;
                      continue processall;
                    }
                    al_Tmp = dbManipulation.execSQL(v_appterm, 1);
                    it = al_Tmp.iterator();
                    if (it.hasNext()) { //审批配置条件符合要求
                      strreturn = tradeflowregBean.doAddtradeflowmove("qforecast", quotgesasknum, String.valueOf(v_endnum), v_stfnum, flownum);
                      if ("Y".equals(strreturn)) {
                        strSql = "update tbt_quoteforecasth set c_dispstatus='2' where c_listno='" + v_listnosql + "'";
                          dbManipulation.execUpdate(strSql);//说明已经是审批完成，更改状态为“已批”
                      } else if ("N".equals(strreturn)) {
                        v_endnum++;
                        continue processall;
                      } else {
                        System.out.println("报价核算单提交审批操作出现异常现象！");
                        break processall;
                      }
                    } else {
                      v_endnum++;
                      continue processall;
                    }
                }
                break processall;
              } else {
                System.out.println("报价核算单提交审批操作出现异常现象！");
                break processall;
              }
            }
            //调用强行更新报价核算单状态
            updateQuotegesaskStatus(tenantID,listno);
        } catch (Exception ex) {
            log.writeLog("ERROR","","","Factoryaskprice","doAuditForQforecast()" , ex.getMessage());
            System.out.println("出现异常：Factoryaskprice  " +"doAuditForQforecast():"+ ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally{
            try{
                dbManipulation.disConnect();//断开连接
            }catch(Exception ex1){
            }
        }
    }





}
