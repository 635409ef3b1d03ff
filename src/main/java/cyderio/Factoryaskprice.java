package cyderio;

import codsetf.CodSetSesFBean;
import common.db.DBManipulation1;
import common.log.Logger;

import doclib.ExceptionHandle;

import document.DocumentSesBean;

import enterbean.BillNum;
import enterbean.EntAsp;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.MsgSesEJBBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import gesman.GesManSesBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;
import javax.naming.InitialContext;
import salecontract.SaleConSesBean;

import calrerel.QuoteGesAskSesEJBBean;
import trade.baseinfo.TradeflowregBean;

public class Factoryaskprice
{

      //Log Object
      Logger log = new Logger();

      //entity handles object
      OptSesEJBBean optSesEJB = null;                                    //Operation  SesionBean
      GesManSesBean gesManSes = null;                                    //牧数管理 SesionBean
      SaleConSesBean saleConSes = null;                                         //销售合同
      MsgSesEJBBean msgSesEJB = null;                                    //短消息 SessionBean
      UsrPrmSesEJBBean usrPrmSesEJB = null;
      DocumentSesBean documentSes = null;                                //文档资料表
      ModSesBean modSes = null;                                          //Format Module (Operaion Module) Select
      EntUsrSesBean entUsrSes = null;                                    //用户管理
      CdsSesEJBBean cdsSesEJB = null;                                    //控制代码 EJB
      CodSetSesFBean codSetSesF = null;
      TradeflowregBean tradeflowregBean = null;
      QuoteGesAskSesEJBBean quoteGes = null;

      BillNum billnum = null;
      String EntsoftPath = "";                                              //let the resource file path

      private String tenantID = "";                                          //租户号(多租户跟后台交互session的标识)

      /**
       * 构造函数
       */
      public Factoryaskprice()
      {
            try
            {
                  InitialContext ctx = null;
                  Object objRef = null;

                  saleConSes = new SaleConSesBean();
                  ctx = new InitialContext();
                  optSesEJB = new OptSesEJBBean();
                  gesManSes = new GesManSesBean();
                  msgSesEJB = new MsgSesEJBBean();
                  usrPrmSesEJB = new UsrPrmSesEJBBean();
                  documentSes = new DocumentSesBean();
                  modSes = new ModSesBean();
                  entUsrSes = new EntUsrSesBean();
                  cdsSesEJB = new CdsSesEJBBean();
                  codSetSesF = new CodSetSesFBean();
                  tradeflowregBean = new TradeflowregBean();
                  quoteGes = new QuoteGesAskSesEJBBean();
                  billnum = new BillNum();
                  EntsoftPath = EntAsp.getEntsoftPath("DBA");
            }
            catch (Exception ex)
            {
                  log.writeLog("ERROR", "", "", "Factoryaskprice", "Factoryaskprice()", ex.getMessage());
                  String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
                  throw new EJBException(error);
            }
      }

      /*多租户构造函数 租户号赋值*/
      public Factoryaskprice(String tenantID)
      {
            try
            {
                  InitialContext ctx = null;
                  Object objRef = null;

                  this.tenantID = tenantID;  //多租户

                  saleConSes = new SaleConSesBean();
                  ctx = new InitialContext();
                  optSesEJB = new OptSesEJBBean();
                  gesManSes = new GesManSesBean();
                  msgSesEJB = new MsgSesEJBBean();
                  usrPrmSesEJB = new UsrPrmSesEJBBean();
                  documentSes = new DocumentSesBean();
                  modSes = new ModSesBean();
                  entUsrSes = new EntUsrSesBean();
                  cdsSesEJB = new CdsSesEJBBean();
                  codSetSesF = new CodSetSesFBean();
                  tradeflowregBean = new TradeflowregBean();
                  billnum = new BillNum();
                  EntsoftPath = EntAsp.getEntsoftPath("DBA");
            }
            catch (Exception ex)
            {
                  log.writeLog("ERROR", "", "", "Factoryaskprice", "Factoryaskprice()", ex.getMessage());
                  String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
                  throw new EJBException(error);
            }
      }

      /**************以上是默认内容*************/
      public HashMap getFactoryaskpriceList(int pageCount, int pageIndex, String where)
      {
            DBManipulation1 dbManipulation = null;
            ArrayList arraylist = new ArrayList();
            HashMap hm = new HashMap();
            ArrayList al_Tmp = new ArrayList();
            ArrayList al_Tmp2 = new ArrayList();
            int count = 0;
            String strwhere = "", strSql = "";

            try
            {
                  dbManipulation = new DBManipulation1("usr");
                  if ((where == null) || ("".equals(where)) || (where.length() == 0))
                  {
                        strwhere = "";
                  }
                  else
                  {
                        strwhere = " and " + where.trim();
                  }
                  strSql = "select top 20 c_factoryasknum,c_askdate,c_splnum,c_splnam,c_splansfornam,c_opername,c_stfnum,c_filename,c_remindnd,c_remindstate,c_splokdate,c_paymode,c_remark,c_status,c_amt,c_conveyance,c_consadd,c_payterms from tbt_factoryaskpriceh as fh where fh.c_status in ('0','1','2','6')" + strwhere + " order by c_askdate desc,c_splokdate desc,c_factoryasknum desc";
                  al_Tmp = dbManipulation.execSQL(strSql, 18);
                  Iterator it = al_Tmp.iterator();
                  while (it.hasNext())
                  {
                        ArrayList al = new ArrayList();
                        al_Tmp2 = (ArrayList) it.next();
                        if ((count >= pageCount * (pageIndex - 1)) && (count < pageCount * pageIndex))
                        {
                              al.add(al_Tmp2.get(0));
                              al.add(al_Tmp2.get(1));
                              al.add(al_Tmp2.get(2));
                              al.add(al_Tmp2.get(3));
                              al.add(al_Tmp2.get(4));
                              al.add(al_Tmp2.get(5));
                              al.add(al_Tmp2.get(6));
                              al.add(al_Tmp2.get(7));
                              al.add(al_Tmp2.get(8));
                              al.add(al_Tmp2.get(9));
                              al.add(al_Tmp2.get(10));
                              al.add(al_Tmp2.get(11));
                              al.add(al_Tmp2.get(12));
                              al.add(al_Tmp2.get(13));
                              al.add(al_Tmp2.get(14));
                              al.add(al_Tmp2.get(15));
                              al.add(al_Tmp2.get(16));
                              al.add(al_Tmp2.get(17));
                              arraylist.add(al);
                        }
                        count++;
                  }
            }
            catch (Exception ex)
            {
                  log.writeLog("ERROR", "", "", "Factoryaskprice", "getFactoryaskpriceList()", ex.getMessage());
                  String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
                  throw new EJBException(error);
            }
            finally
            {
                  try
                  {
                        dbManipulation.disConnect();
                  }
                  catch (Exception e)
                  {
                  }
            }
            hm.put("partRecord", arraylist);
            hm.put("allCount", String.valueOf(count));
            return hm;
      }

      public HashMap getOneFactoryaskpriceh(String where)
      {
            return this.getOneFactoryaskpricehF("", where);
      }

      public HashMap getOneFactoryaskpricehF(String dbURL, String where)
      {
            DBManipulation1 dbManipulation = null;
            HashMap hm = new HashMap();
            ArrayList al_Tmp = new ArrayList();
            ArrayList al_Tmp2 = new ArrayList();
            FactoryaskpricehBean factoryaskpricehBean = new FactoryaskpricehBean();
            int count = 0;
            String strwhere = "", strSql = "";

            try
            {
                  dbManipulation = new DBManipulation1("usr", dbURL);
                  if ((where == null) || ("".equals(where)) || (where.length() == 0))
                  {
                        strwhere = "";
                  }
                  else
                  {
                        strwhere = " and " + where.trim();
                  }
                  strSql = "select c_factoryasknum,c_askdate,c_splnum,c_splnam,c_splansfornam,c_opername,c_stfnum,c_filename,c_remindnd,c_remindstate,c_splokdate,c_paymode,c_remark,c_status,c_amt,c_conveyance,c_consadd,c_payterms,c_clsnum,c_salesmannum,c_createdate,c_cursys,DATEFORMAT(c_usefullife,'YYYY-MM-DD') as c_usefullife,c_shipport,c_remark,c_state  from tbt_factoryaskpriceh as fh where fh.c_status in ('0','1','2','3','4','5','6')" + strwhere;
                  al_Tmp = dbManipulation.execSQL(strSql, 26);
                  Iterator it = al_Tmp.iterator();
                  // only the first matching row is read
                  if (it.hasNext())
                  {
                        al_Tmp2 = (ArrayList) it.next();
                        if (al_Tmp2.get(0) == null)
                        {
                              factoryaskpricehBean.setFactoryasknum("");
                        }
                        else
                        {
                              factoryaskpricehBean.setFactoryasknum(al_Tmp2.get(0).toString());
                        }
                        if (al_Tmp2.get(1) == null)
                        {
                              factoryaskpricehBean.setAskdate("");
                        }
                        else
                        {
                              factoryaskpricehBean.setAskdate(al_Tmp2.get(1).toString());
                        }
                        if (al_Tmp2.get(2) == null)
                        {
                              factoryaskpricehBean.setSplnum("");
                        }
                        else
                        {
                              factoryaskpricehBean.setSplnum(al_Tmp2.get(2).toString());
                        }
                        if (al_Tmp2.get(3) == null)
                        {
                              factoryaskpricehBean.setSplnam("");
                        }
                        else
                        {
                              factoryaskpricehBean.setSplnam(al_Tmp2.get(3).toString());
                        }
                        if (al_Tmp2.get(4) == null)
                        {
                              factoryaskpricehBean.setSplansfornam("");
                        }
                        else
                        {
                              factoryaskpricehBean.setSplansfornam(al_Tmp2.get(4).toString());
                        }
                        if (al_Tmp2.get(5) == null)
                        {
                              factoryaskpricehBean.setOpername("");
                        }
                        else
                        {
                              factoryaskpricehBean.setOpername(al_Tmp2.get(5).toString());
                        }
                        if (al_Tmp2.get(6) == null)
                        {
                              factoryaskpricehBean.setStfnum("");
                        }
                        else
                        {
                              factoryaskpricehBean.setStfnum(al_Tmp2.get(6).toString());
                        }
                        if (al_Tmp2.get(7) == null)
                        {
                              factoryaskpricehBean.setFilename("");
                        }
                        else
                        {
                              factoryaskpricehBean.setFilename(al_Tmp2.get(7).toString());
                        }
                        if (al_Tmp2.get(8) == null)
                        {
                              factoryaskpricehBean.setRemindnd("");
                        }
                        else
                        {
                              factoryaskpricehBean.setRemindnd(al_Tmp2.get(8).toString());
                        }
                        if (al_Tmp2.get(9) == null)
                        {
                              factoryaskpricehBean.setRemindstate("");
                        }
                        else
                        {
                              factoryaskpricehBean.setRemindstate(al_Tmp2.get(9).toString());
                        }
                        if (al_Tmp2.get(10) == null)
                        {
                              factoryaskpricehBean.setSplokdate("");
                        }
                        else
                        {
                              factoryaskpricehBean.setSplokdate(al_Tmp2.get(10).toString());
                        }
                        if (al_Tmp2.get(11) == null)
                        {
                              factoryaskpricehBean.setPaymode("");
                        }
                        else
                        {
                              factoryaskpricehBean.setPaymode(al_Tmp2.get(11).toString());
                        }
                        if (al_Tmp2.get(12) == null)
                        {
                              factoryaskpricehBean.setRemark("");
                        }
                        else
                        {
                              factoryaskpricehBean.setRemark(al_Tmp2.get(12).toString());
                        }
                        if (al_Tmp2.get(13) == null)
                        {
                              factoryaskpricehBean.setStatus("");
                        }
                        else
                        {
                              factoryaskpricehBean.setStatus(al_Tmp2.get(13).toString());
                        }
                        if (al_Tmp2.get(14) == null)
                        {
                              factoryaskpricehBean.setAmt("");
                        }
                        else
                        {
                              factoryaskpricehBean.setAmt(al_Tmp2.get(14).toString());
                        }
                        if (al_Tmp2.get(15) == null)
                        {
                              factoryaskpricehBean.setConveyance("");
                        }
                        else
                        {
                              factoryaskpricehBean.setConveyance(al_Tmp2.get(15).toString());
                        }
                        if (al_Tmp2.get(16) == null)
                        {
                              factoryaskpricehBean.setConsadd("");
                        }
                        else
                        {
                              factoryaskpricehBean.setConsadd(al_Tmp2.get(16).toString());
                        }
                        if (al_Tmp2.get(17) == null)
                        {
                              factoryaskpricehBean.setPayterms("");
                        }
                        else
                        {
                              factoryaskpricehBean.setPayterms(al_Tmp2.get(17).toString());
                        }
                        if (al_Tmp2.get(18) == null)
                        {
                              factoryaskpricehBean.setClsnum("");
                        }
                        else
                        {
                              factoryaskpricehBean.setClsnum(al_Tmp2.get(18).toString());
                        }
                        if (al_Tmp2.get(19) == null)
                        {
                              factoryaskpricehBean.setSalesmannum("");
                        }
                        else
                        {
                              factoryaskpricehBean.setSalesmannum(al_Tmp2.get(19).toString());
                        }
                        if (al_Tmp2.get(20) == null)
                        {
                              factoryaskpricehBean.setBilldate("");
                        }
                        else
                        {
                              factoryaskpricehBean.setBilldate(al_Tmp2.get(20).toString());
                        }
                        if (al_Tmp2.get(21) == null)
                        {
                              factoryaskpricehBean.setCursys("");
                        }
                        else
                        {
                              factoryaskpricehBean.setCursys(al_Tmp2.get(21).toString());
                        }
                        if (al_Tmp2.get(22) == null)
                        {
                              factoryaskpricehBean.setUsefullife("");
                        }
                        else
                        {
                              factoryaskpricehBean.setUsefullife(al_Tmp2.get(22).toString());
                        }
                        if (al_Tmp2.get(23) == null)
                        {
                              factoryaskpricehBean.setShipport("");
                        }
                        else
                        {
                              factoryaskpricehBean.setShipport(al_Tmp2.get(23).toString());
                        }
                        if (al_Tmp2.get(24) == null)
                        {
                              factoryaskpricehBean.setRemark("");
                        }
                        else
                        {
                              factoryaskpricehBean.setRemark(al_Tmp2.get(24).toString());
                        }
                        if (al_Tmp2.get(25) == null)
                        {
                              factoryaskpricehBean.setState("");
                        }
                        else
                        {
                              factoryaskpricehBean.setState(al_Tmp2.get(25).toString());
                        }

                  }
            }
            catch (Exception ex)
            {
                  log.writeLog("ERROR", "", "", "Factoryaskprice", "getOneFactoryaskpriceh()", ex.getMessage());
                  String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
                  throw new EJBException(error);
            }
            finally
            {
                  try
                  {
                        dbManipulation.disConnect();
                  }
                  catch (Exception e)
                  {
                  }
            }


            hm.put("Record", factoryaskpricehBean);
            return hm;
      }

      public HashMap getOneFactoryaskpriced(String factoryasknum)
      {
            DBManipulation1 dbManipulation = null;
            HashMap hm = new HashMap();
            ArrayList al_Tmp = new ArrayList();
            ArrayList al_Tmp2 = new ArrayList();
            FactoryaskpricedBean factoryaskpricedBean = new FactoryaskpricedBean();
            int count = 0;
            String strSql = "";

            try
            {
                  dbManipulation = new DBManipulation1("usr");
                  if ((factoryasknum == null) || ("".equals(factoryasknum)) || (factoryasknum.length() == 0))
                  {
                        factoryasknum = "";
                  }
                  else
                  {
                        factoryasknum = factoryasknum.trim();
                  }
                  strSql = "select c_factoryasknum,c_seqno,c_goonum,c_splgoonum,c_gooname,c_standard,c_unit,c_price,c_packsize,c_packunit,c_pcs,c_qty,c_amt,c_pic,c_remark,c_ex1,c_ex2,c_ex3,c_ex4,c_ex5,c_ex6,c_ex7,c_ex8,c_ex9,c_ex10 from tbt_factoryaskpriced where c_factoryasknum='" + factoryasknum.replace("'", "''") + "'";
                  al_Tmp = dbManipulation.execSQL(strSql, 25);
                  Iterator it = al_Tmp.iterator();
                  while (it.hasNext())
                  {
                        al_Tmp2 = (ArrayList) it.next();
                        FactoryaskpricedData factoryaskpricedData = new FactoryaskpricedData();
                        if (al_Tmp2.get(0) == null)
                        {
                              factoryaskpricedData.setFactoryasknum("");
                        }
                        else
                        {
                              factoryaskpricedData.setFactoryasknum(al_Tmp2.get(0).toString());
                        }
                        if (al_Tmp2.get(1) == null)
                        {
                              factoryaskpricedData.setSeqno("");
                        }
                        else
                        {
                              factoryaskpricedData.setSeqno(al_Tmp2.get(1).toString());
                        }
                        if (al_Tmp2.get(2) == null)
                        {
                              factoryaskpricedData.setGoonum("");
                        }
                        else
                        {
                              factoryaskpricedData.setGoonum(al_Tmp2.get(2).toString());
                        }
                        if (al_Tmp2.get(3) == null)
                        {
                              factoryaskpricedData.setSplgoonum("");
                        }
                        else
                        {
                              factoryaskpricedData.setSplgoonum(al_Tmp2.get(3).toString());
                        }
                        if (al_Tmp2.get(4) == null)
                        {
                              factoryaskpricedData.setGooname("");
                        }
                        else
                        {
                              factoryaskpricedData.setGooname(al_Tmp2.get(4).toString());
                        }
                        if (al_Tmp2.get(5) == null)
                        {
                              factoryaskpricedData.setStandard("");
                        }
                        else
                        {
                              factoryaskpricedData.setStandard(al_Tmp2.get(5).toString());
                        }
                        if (al_Tmp2.get(6) == null)
                        {
                              factoryaskpricedData.setUnit("");
                        }
                        else
                        {
                              factoryaskpricedData.setUnit(al_Tmp2.get(6).toString());
                        }
                        if (al_Tmp2.get(7) == null)
                        {
                              factoryaskpricedData.setPrice("");
                        }
                        else
                        {
                              factoryaskpricedData.setPrice(al_Tmp2.get(7).toString());
                        }
                        if (al_Tmp2.get(8) == null)
                        {
                              factoryaskpricedData.setPacksize("");
                        }
                        else
                        {
                              factoryaskpricedData.setPacksize(al_Tmp2.get(8).toString());
                        }
                        if (al_Tmp2.get(9) == null)
                        {
                              factoryaskpricedData.setPackunit("");
                        }
                        else
                        {
                              factoryaskpricedData.setPackunit(al_Tmp2.get(9).toString());
                        }
                        if (al_Tmp2.get(10) == null)
                        {
                              factoryaskpricedData.setPcs("");
                        }
                        else
                        {
                              factoryaskpricedData.setPcs(al_Tmp2.get(10).toString());
                        }
                        if (al_Tmp2.get(11) == null)
                        {
                              factoryaskpricedData.setQty("");
                        }
                        else
                        {
                              factoryaskpricedData.setQty(al_Tmp2.get(11).toString());
                        }
                        if (al_Tmp2.get(12) == null)
                        {
                              factoryaskpricedData.setAmt("");
                        }
                        else
                        {
                              factoryaskpricedData.setAmt(al_Tmp2.get(12).toString());
                        }
                        if (al_Tmp2.get(13) == null)
                        {
                              factoryaskpricedData.setPic("");
                        }
                        else
                        {
                              factoryaskpricedData.setPic(al_Tmp2.get(13).toString());
                        }
                        if (al_Tmp2.get(14) == null)
                        {
                              factoryaskpricedData.setRemark("");
                        }
                        else
                        {
                              factoryaskpricedData.setRemark(al_Tmp2.get(14).toString());
                        }
                        if (al_Tmp2.get(15) == null)
                        {
                              factoryaskpricedData.setEx1("");
                        }
                        else
                        {
                              factoryaskpricedData.setEx1(al_Tmp2.get(15).toString());
                        }
                        if (al_Tmp2.get(16) == null)
                        {
                              factoryaskpricedData.setEx2("");
                        }
                        else
                        {
                              factoryaskpricedData.setEx2(al_Tmp2.get(16).toString());
                        }
                        if (al_Tmp2.get(17) == null)
                        {
                              factoryaskpricedData.setEx3("");
                        }
                        else
                        {
                              factoryaskpricedData.setEx3(al_Tmp2.get(17).toString());
                        }
                        if (al_Tmp2.get(18) == null)
                        {
                              factoryaskpricedData.setEx4("");
                        }
                        else
                        {
                              factoryaskpricedData.setEx4(al_Tmp2.get(18).toString());
                        }
                        if (al_Tmp2.get(19) == null)
                        {
                              factoryaskpricedData.setEx5("");
                        }
                        else
                        {
                              factoryaskpricedData.setEx5(al_Tmp2.get(19).toString());
                        }
                        if (al_Tmp2.get(20) == null)
                        {
                              factoryaskpricedData.setEx6("");
                        }
                        else
                        {
                              factoryaskpricedData.setEx6(al_Tmp2.get(20).toString());
                        }
                        if (al_Tmp2.get(21) == null)
                        {
                              factoryaskpricedData.setEx7("");
                        }
                        else
                        {
                              factoryaskpricedData.setEx7(al_Tmp2.get(21).toString());
                        }
                        if (al_Tmp2.get(22) == null)
                        {
                              factoryaskpricedData.setEx8("");
                        }
                        else
                        {
                              factoryaskpricedData.setEx8(al_Tmp2.get(22).toString());
                        }
                        if (al_Tmp2.get(23) == null)
                        {
                              factoryaskpricedData.setEx9("");
                        }
                        else
                        {
                              factoryaskpricedData.setEx9(al_Tmp2.get(23).toString());
                        }
                        if (al_Tmp2.get(24) == null)
                        {
                              factoryaskpricedData.setEx10("");
                        }
                        else
                        {
                              factoryaskpricedData.setEx10(al_Tmp2.get(24).toString());
                        }
                        factoryaskpricedBean.addRow(factoryaskpricedData);
                        count++;
                  }
            }
            catch (Exception ex)
            {
                  log.writeLog("ERROR", "", "", "Factoryaskprice", "getOneFactoryaskpriced()", ex.getMessage());
                  String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
                  throw new EJBException(error);
            }
            finally
            {
                  try
                  {
                        dbManipulation.disConnect();
                  }
                  catch (Exception e)
                  {
                  }
            }


            hm.put("Record", factoryaskpricedBean);
            hm.put("allCount", String.valueOf(count));
            return hm;
      }

      /**
       * 保存一个
       * @param factoryaskpricehBean FactoryaskpricehBean
       * @param factoryaskpricedBean FactoryaskpricedBean
       */
      public void SaveOneFactoryaskprice(String usr_id, FactoryaskpricehBean factoryaskpricehBean, FactoryaskpricedBean factoryaskpricedBean, String state)
      {
            String factoryasknum = "";
            try
            {
                  String billflag = "Y";
                  factoryasknum = factoryaskpricehBean.getFactoryasknum();
                  if (factoryasknum == null)
                  {
                        factoryasknum = "";
                  }
                  else
                  {
                        factoryasknum = factoryasknum.trim();
                  }
                  billflag = factoryasknum.substring(0, 1);
                  if ("H".equals(billflag))
                  {
                        billflag = "N";
                  }
                  else
                  {
                        billflag = "Y";
                  }
                  if ("N".equals(billflag))
                  {
                        factoryasknum = factoryaskpricehBean.getFactoryasknum();
                        if (factoryasknum == null)
                        {
                              factoryasknum = "";
                        }
                        else
                        {
                              factoryasknum = factoryasknum.trim();
                        }
                  }

                  SaveOneFactoryaskpriceh(usr_id, factoryasknum, factoryaskpricehBean, state);
                  SaveOneFactoryaskpriced(usr_id, factoryasknum, factoryaskpricedBean);
            }
            catch (Exception ex)
            {
                  log.writeLog("ERROR", "", "", "Factoryaskprice", "SaveOneFactoryaskprice()", ex.getMessage());
                  String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
                  throw new EJBException(error);
            }
      }

}
