package cyderio;
import common.utils.Utils;
import enterbean.EntSys;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import salecontract.ChangeAmt;
import salecontract.ChangeEAmt;
import java.sql.Timestamp;
import java.util.List;
import foreignbean.Cursys;
import org.apache.commons.lang.StringUtils;
import trade.baseinfo.EnterFileControl;
import common.utils.Thumbnail;
import java.io.IOException;
import java.math.BigDecimal;
import trade.baseinfo.TradeflowsettingBean;
import trade.baseinfo.TradeflowsettingData;
import calrerel.QuoteGesAskhData;
import common.db.DBConnectionManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import java.util.StringTokenizer;
import foreignbean.Interfaceconfig;
import java.sql.Statement;
import java.io.StringReader;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;
import java.text.DateFormat;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import entCrm.MailDao;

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


    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    // SaveOneFactoryaskpriceh
    private void SaveOneFactoryaskpriceh(String usr_id,
    		                       		 String factoryasknum,
    		                       		 FactoryaskpricehBean factoryaskpricehBean, 
    		                       		 String state){
    	DBManipulation1 dbManipulation = null;
    	String askdate 	 = "";
    	String billdate  = "";
    	String splnum 	 = "";
    	String splnam    = "";
    	String splansfornam  = "";
    	String opername  = "";
    	String stfnum    = ""; 
    	String filename  = "";
    	String remindnd  = "";
    	String remindstate  = "";
    	
    	String splokdate = "";
    	String paymode   = "";
    	String remark    = "";
    	String status    = "";
    	String amt       = "";
    	String conveyance= "";
    	String consadd   = "";
    	String payterms  = "";
    	String strSql    = "";
    	String clsnum    = "";
    	String salesmannum    = "";
    	String cursys          = "";
    	String usefullife = "";
    	String shipport    ="";
    	String c_state 	  = "0";
    	
    	
    	try {
    	    dbManipulation = new DBManipulation1("usr");

    	    if(factoryasknum == null) 	factoryasknum = ""; 
    	    else factoryasknum = factoryasknum.trim();

    	    if(usr_id == null) 		usr_id = ""; 
    	    else usr_id = usr_id.trim();
    	    

    	    askdate  = (factoryaskpricehBean).getAskdate();
    	    if(askdate == null) 	askdate = ""; 
    	    else askdate = askdate.trim();
    	    
    	    if("".equals(askdate)) askdate = "1900-01-01";
    	    
    	    billdate  = (factoryaskpricehBean).getBilldate();
    	    if(billdate == null) 	billdate = ""; 
    	    else billdate = billdate.trim();
    	    
    	    if("".equals(billdate)) billdate = "1900-01-01";
    	    
    	   
    	    splnum   = (factoryaskpricehBean).getSplnum();
    	    splnam   = (factoryaskpricehBean).getSplnam();
    	    splansfornam = (factoryaskpricehBean).getSplansfornam();
    	    
    	    opername = (factoryaskpricehBean).getOpername();
    	    stfnum   = (factoryaskpricehBean).getStfnum();
    	    
    	    filename = (factoryaskpricehBean).getFilename();
    	    remindnd = (factoryaskpricehBean).getRemindnd();
    	    remindstate = (factoryaskpricehBean).getRemindstate() == null ? "" : (factoryaskpricehBean).getRemindstate();
    	    splokdate= (factoryaskpricehBean).getSplokdate();
    	    paymode = (factoryaskpricehBean).getPaymode();
    	    remark   = (factoryaskpricehBean).getRemark();
    	    remark = Utils.specialChar(remark);
    	    
    	    status   = (factoryaskpricehBean).getStatus();
    	    amt      = (factoryaskpricehBean).getAmt() == null ? "0" : (factoryaskpricehBean).getAmt();
    	    
    	    conveyance    = (factoryaskpricehBean).getConveyance();
    	    consadd  = (factoryaskpricehBean).getConsadd();
    	    clsnum   = (factoryaskpricehBean).getClsnum();
    	    if(clsnum == null) clsnum = "";
    	    consadd  = Utils.specialChar(consadd);
    	    
    	    payterms = (factoryaskpricehBean).getPayterms();
    	    payterms = Utils.specialChar(payterms);
    	  
    	   // salesmannum
    	    salesmannum = (factoryaskpricehBean).getSalesmannum();
    	  //  cursys
    	    cursys = (factoryaskpricehBean).getCursys();
    	  //  usefullife
    	   usefullife = (factoryaskpricehBean).getUsefullife();
    	    if (usefullife == null) { usefullife = ""; }
    		else { usefullife = usefullife.trim(); }
    	
    		if (usefullife.equals("")) { usefullife = "1900-01-01"; }
    		
    		shipport = (factoryaskpricehBean).getShipport();
    		if("true".equals(state)){
    			c_state= "1";
    		}
    		
    	    // c_splokdate is always stored as null on insert
    	    strSql = "insert tbt_factoryaskpriceh(c_factoryasknum,c_askdate,c_splnum,c_splnam,c_splansfornam,c_opername,c_stfnum,c_filename,c_remindnd,c_remindstate,c_splokdate,c_paymode,c_remark,c_status,c_amt,c_conveyance,c_consadd,c_payterms,c_clsnum,c_salesmannum,c_createdate,c_cursys,c_usefullife,c_shipport,c_state)values('" 
    	   	       + sqlText(factoryasknum) + "','" + sqlText(askdate) + "','" + sqlText(splnum) + "','" + sqlText(splnam) + "','" + sqlText(splansfornam) + "','" + sqlText(opername) + "','" + sqlText(stfnum) + "','" + sqlText(filename) + "','" + sqlText(remindnd) + "','" + sqlText(remindstate) + "',"
    	   	       + null +",'" + sqlText(paymode) + "','" + remark + "','1','" + sqlText(amt) + "','" + sqlText(conveyance) + "','" + consadd + "','" + payterms + "','" + sqlText(clsnum) + "','" + sqlText(salesmannum)
    	   	       + "','" + sqlText(billdate) + "','" + sqlText(cursys) + "','" + sqlText(usefullife) + "','" + sqlText(shipport) + "','"+ c_state +"')";

    	    dbManipulation.execUpdate(strSql);
    	    
    	  
    	    if(! "".equals(filename)){
    	    	String str_source = optSesEJB.getOptVal("","DOCINFFILSYSDFTPTH");

				String tmpstraffix_source = "";
				String tmpstraffix_deal = "";
				String   filenames[] = filename.split(";");

    				for (int i=0;i<filenames.length;i++){
    					tmpstraffix_source = EntSys.getJbossPath()
    							+ "EnterCRM/server/default/deploy/entsoft.war/entTmp/"
    							+ usr_id
    							+ "/"
    							+ filenames[i];
    					tmpstraffix_deal = str_source + "/Quote/Factoryask";
    					File src = new File(tmpstraffix_source);
    					File dest = new File(tmpstraffix_deal);
    					if (!dest.exists()) dest.mkdirs();
    					tmpstraffix_deal = tmpstraffix_deal + "/" + factoryasknum;
    					dest = new File(tmpstraffix_deal);
    					if (!dest.exists()) dest.mkdirs();
    					tmpstraffix_deal = tmpstraffix_deal +"/"+ filenames[i];
    					
    					dest = new File(tmpstraffix_deal);
    					if (dest.exists()) dest.delete();
    					src.renameTo(dest);
    				}
    	    }

    	}
    	catch(Exception ex) {
    		System.out.println("strSql=" + strSql);
    		log.writeLog("ERROR", "", "", "Factoryaskprice", "SaveOneFactoryaskpriceh()", ex.getMessage());

    		String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error); 
    	}
    	
    	finally {
    		try {dbManipulation.disConnect();} catch(Exception e) {}
    	}
    }
        
    // saves the detail rows and recomputes the header amount
    private void SaveOneFactoryaskpriced(String usr_id,
    		                       		 String factoryasknum, 
    		                       		 FactoryaskpricedBean factoryaskpricedBean){
    	DBManipulation1 dbManipulation = null;
    	FactoryaskpricedData factoryaskpricedData;
    	ArrayList al_Tmp2 = new ArrayList();
    	ArrayList al_Tmpm = new ArrayList();
    
    	String seqno      = "";
    	String goonum     = "";
    	String splgoonum  = "";
    	String gooname    = "";
    	String standard   = "";
    	String unit       = "";
    	String price      = "";
    	String packsize   = "";
    	String packunit   = "";
    	String pcs        = "";
    	String qty        = "";
    	String amt        = "";
    	String pic        = "";
    	String remark     = "";
    	String ex1        = "";
    	String ex2        = "";
    	String ex3     = "";
    	String ex4   = "";
    	String ex5     = "";
    	String ex6    = "";
    	String ex7       = "";
    	String ex8   = "";
    	String ex9     = "";
    	String ex10    = "";
    	String strSql = "";
    	
    	try {
    	    dbManipulation = new DBManipulation1("usr");

    	    if(factoryasknum == null) factoryasknum = ""; 
    	    else factoryasknum = factoryasknum.trim();
    	    
    	    
    	    for(int i = 0; i < factoryaskpricedBean.getVector().size(); i++) {
        		factoryaskpricedData = new FactoryaskpricedData(); 
        		factoryaskpricedData = (FactoryaskpricedData)(factoryaskpricedBean.getVector().get(i));
        		
        		goonum   = factoryaskpricedData.getGoonum();
        		splgoonum  = factoryaskpricedData.getSplgoonum();
        		gooname = factoryaskpricedData.getGooname();
        		standard   = factoryaskpricedData.getStandard();
        		unit = factoryaskpricedData.getUnit();
        		
        		price      = factoryaskpricedData.getPrice();
        		if(price == null) 	price = ""; 
        	    else price = price.trim();
        		if("".equals(price)) price = "0";
        		
        		packsize = factoryaskpricedData.getPacksize();
        		if(packsize == null) 	packsize = ""; 
        	    else packsize = packsize.trim();
        		if("".equals(packsize)) packsize = "0";
        		
        		packunit      = factoryaskpricedData.getPackunit();
        		pcs      = factoryaskpricedData.getPcs();
        		if(pcs == null) 	pcs = ""; 
        	    else pcs = pcs.trim();
        		if("".equals(pcs)) pcs = "0";
        		
        		qty        = factoryaskpricedData.getQty();
        		if(qty == null) 	qty = ""; 
        	    else qty = qty.trim();
        		if("".equals(qty)) qty = "0";
        		
        		amt  = factoryaskpricedData.getAmt();
        		if(amt == null) 	amt = ""; 
        	   	else amt = amt.trim();
        		if("".equals(amt)) amt = "0";
        		
        		pic = factoryaskpricedData.getPic();
        		remark = factoryaskpricedData.getRemark();
        		
        		
        		ex1 = factoryaskpricedData.getEx1();
        		ex2 = factoryaskpricedData.getEx2();
        		ex3 = factoryaskpricedData.getEx3();
        		ex4 = factoryaskpricedData.getEx4();
        		if(ex4 == null) 	ex4 = ""; 
             	else ex4 = ex4.trim();
             		if("".equals(ex4)) ex4 = "0";
             		
        		ex5  = factoryaskpricedData.getEx5();
        		if(ex5 == null) 	ex5 = ""; 
             	else ex5 = ex5.trim();
             		if("".equals(ex5)) ex5 = "0";
        		
        		ex6    = factoryaskpricedData.getEx6();
        		if(ex6 == null) 	ex6 = ""; 
             	else ex6 = ex6.trim();
             		if("".equals(ex6)) ex6 = "0";
        		
        		ex7 = factoryaskpricedData.getEx7();
        		if(ex7 == null) 	ex7 = ""; 
             	else ex7 = ex7.trim();
             		if("".equals(ex7)) ex7 = "0";
        		
        		ex8 = factoryaskpricedData.getEx8();
        		ex9 = factoryaskpricedData.getEx9();
        		ex10 = factoryaskpricedData.getEx10();
        		if("".equals(qty)) qty = "0";
        		String c_seqno = "";
        	    strSql = "select max(c_seqno)+1 from tbt_factoryaskpriced";
        	    al_Tmpm = dbManipulation.execSQL(strSql, 1);
        	    
        		Iterator itm = al_Tmpm.iterator();
        		Integer inseqno;
        	    if (itm.hasNext()) {
        	    	al_Tmp2 = (ArrayList) itm.next(); // ArrayList 的元素是各个字段 
        	    	if (al_Tmp2.get(0) == null) c_seqno = "1";
        	    	else c_seqno = al_Tmp2.get(0).toString().trim();
            	    if("".equals(c_seqno)) c_seqno = "1";    
            	    inseqno = Integer.valueOf(c_seqno); 
        	    }     		    
        	    else
            		inseqno = Integer.valueOf("1");
        	    strSql = "insert tbt_factoryaskpriced(c_factoryasknum,c_seqno,c_goonum,c_splgoonum,c_gooname,c_standard,c_unit,c_price,c_packsize,c_packunit,c_pcs,c_qty,c_amt,c_pic,c_remark,c_ex1,c_ex2,c_ex3,c_ex4,c_ex5,c_ex6,c_ex7,c_ex8,c_ex9,c_ex10)values('" 
        		       + sqlText(factoryasknum) + "'," + inseqno + ",'" + sqlText(goonum) + "','" + sqlText(splgoonum) + "','" + sqlText(gooname) + "','" + sqlText(standard) + "','" + sqlText(unit) + "','" + sqlText(price) + "','" + sqlText(packsize) + "','" + sqlText(packunit) + "','" + sqlText(pcs) + "','" + sqlText(qty) + "','" + sqlText(amt) + "','" + sqlText(pic) + "','" + sqlText(remark) + "','" + sqlText(ex1) + "','" + sqlText(ex2) + "','" + sqlText(ex3) + "','" + sqlText(ex4) + "','" + sqlText(ex5) + "','" + sqlText(ex6) + "','" + sqlText(ex7) + "','" + sqlText(ex8) + "','" + sqlText(ex9) + "','" + sqlText(ex10) + "')";

        	    dbManipulation.execUpdate(strSql);
        	}

    	    strSql = "update tbt_factoryaskpriceh set c_amt=(select sum(isnull(c_amt,0)) from tbt_factoryaskpriced where c_factoryasknum='" + sqlText(factoryasknum) + "')" 
     		   	   + " where c_factoryasknum='" + sqlText(factoryasknum) + "'";		  

    	    dbManipulation.execUpdate(strSql);
    	}
    	catch(Exception ex) {
    		log.writeLog("ERROR", "", "", "Factoryaskprice", "SaveOneFactoryaskpriced()", ex.getMessage());
    		throw new EJBException(ex.getMessage());
    	}
    	
    	finally {
    		try {dbManipulation.disConnect();} catch(Exception e) {}
    	}
    }
    
    public void UpdOneFactoryaskprice(String usr_id,
            						  FactoryaskpricehBean factoryaskpricehBean, 
            						  FactoryaskpricedBean factoryaskpricedBean,
            						  String state){
		String factoryasknum = "";
		try {
			factoryasknum = factoryaskpricehBean.getFactoryasknum();
			if(factoryasknum == null) factoryasknum = ""; else factoryasknum = factoryasknum.trim();
			
			//更新表头
			UpdOneFactoryaskpriceh(usr_id, factoryasknum, factoryaskpricehBean,state);
			
			//Save详细记录
			UpdOneFactoryaskpriced(usr_id, factoryasknum, factoryaskpricedBean);
		} 
		catch(Exception ex) {
			log.writeLog("ERROR", "", "", "Factoryaskprice", "UpdOneFactoryaskprice()", ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error); 
        }
    }
    
    private void UpdOneFactoryaskpriceh(String usr_id,
    								    String factoryasknum, 
    								    FactoryaskpricehBean factoryaskpricehBean, String state){
    	DBManipulation1 dbManipulation = null;
    	String askdate 	 = "";
    	String billdate  = "";
    	String splnum 	 = "";
    	String splnam    = "";
    	String splansfornam  = "";
    	String opername  = "";
    	String stfnum    = ""; 
    	String filename  = "";
    	String remindnd  = "";
    	String remindstate  = "";
    	String splokdate = "";
    	String paymode   = "";
    	String remark    = "";
    	String status    = "";
    	String amt       = "";
    	String conveyance= "";
    	String consadd   = "";
    	String payterms  = "";
    	String clsnum    = "";
    	String salesmannum    = "";
    	String cursys          = "";
    	String usefullife = "";
    	String shipport    ="";
    	String strSql    = "";
    	String c_state 	  = "0";
    	
    	try {
    	    dbManipulation = new DBManipulation1("usr");

    	    if(factoryasknum == null) 	factoryasknum = ""; 
    	    else factoryasknum = factoryasknum.trim();

    	    if(usr_id == null) 		usr_id = ""; 
    	    else usr_id = usr_id.trim();
    	    
    	    askdate  = factoryaskpricehBean.getAskdate();
    	    if(askdate == null) 	askdate = ""; 
    	    else askdate = askdate.trim();
    	    if("".equals(askdate)) askdate = "1900-01-01";
    	    
    	    billdate  = factoryaskpricehBean.getBilldate();
    	    if(billdate == null) 	billdate = ""; 
    	    else billdate = billdate.trim();
    	    if("".equals(billdate)) billdate = "1900-01-01";
    	    
    	    splnum   = factoryaskpricehBean.getSplnum();
    	    splnam   = factoryaskpricehBean.getSplnam();
    	    splansfornam = factoryaskpricehBean.getSplansfornam();
    	    
    	    opername = factoryaskpricehBean.getOpername();
    	    stfnum   = factoryaskpricehBean.getStfnum();
    	    filename = factoryaskpricehBean.getFilename();
    	    remindnd = factoryaskpricehBean.getRemindnd();
    	    remindstate = factoryaskpricehBean.getRemindstate();
    	    
    	    splokdate= factoryaskpricehBean.getSplokdate();
        	if(splokdate == null) 	splokdate = ""; 
    	    else splokdate = splokdate.trim();
    	    
    	    paymode  = factoryaskpricehBean.getPaymode();
    	    payterms = factoryaskpricehBean.getPayterms();
    	    remark   = factoryaskpricehBean.getRemark();
    	    status   = factoryaskpricehBean.getStatus();
    	    amt      = factoryaskpricehBean.getAmt();
    	    conveyance    = factoryaskpricehBean.getConveyance();
    	    consadd  = factoryaskpricehBean.getConsadd();
    	    clsnum   = factoryaskpricehBean.getClsnum();
    	    if(clsnum == null) clsnum = "";
    	    remark   = Utils.specialChar(remark);
    	    payterms = Utils.specialChar(payterms);
    	    consadd  = Utils.specialChar(consadd);
    	    splansfornam  = Utils.specialChar(splansfornam);
    	    salesmannum = factoryaskpricehBean.getSalesmannum();
    	    cursys =  factoryaskpricehBean.getCursys();
    	    usefullife = factoryaskpricehBean.getUsefullife();
    	    if (usefullife == null) { usefullife = ""; }
    		else { usefullife = usefullife.trim(); }
    	
    		if (usefullife.equals("")) { usefullife = "1900-01-01"; }
    		shipport = factoryaskpricehBean.getShipport();
    		if("true".equals(state)){
    			c_state= "1";
    		}
    		if("".equals(splokdate)){
    			strSql = "update tbt_factoryaskpriceh set c_askdate='" + sqlText(askdate) + "',c_createdate='" + sqlText(billdate) + "',c_splnum='" + sqlText(splnum) + "',c_splnam='" + sqlText(splnam) + "',c_splansfornam='" + splansfornam + "',c_opername='" + sqlText(opername) + "',c_stfnum='" + sqlText(stfnum) + "'," 
       				   + "c_filename='" + sqlText(filename) + "',c_remindnd='" + sqlText(remindnd) + "',c_splokdate=" + null + ",c_paymode='" + sqlText(paymode) + "',c_remark='" + remark + "',c_conveyance='" + sqlText(conveyance) + "',c_consadd='" + consadd + "'," 
       				   + "c_payterms='" + payterms + "',c_clsnum='" + sqlText(clsnum) + "',c_salesmannum='" + sqlText(salesmannum) + "',c_cursys='" + sqlText(cursys) + "',c_usefullife='" + sqlText(usefullife) + "',c_shipport='" + sqlText(shipport) + "',c_state ='" + c_state +"' where c_factoryasknum='" + sqlText(factoryasknum) + "'";	
    		}
    		else{
    			strSql = "update tbt_factoryaskpriceh set c_askdate='" + sqlText(askdate) + "',c_createdate='" + sqlText(billdate) + "',c_splnum='" + sqlText(splnum) + "',c_splnam='" + sqlText(splnam) + "',c_splansfornam='" + splansfornam + "',c_opername='" + sqlText(opername) + "',c_stfnum='" + sqlText(stfnum) + "',"
       				   + "c_filename='" + sqlText(filename) + "',c_remindnd='" + sqlText(remindnd) + "',c_splokdate='" + sqlText(splokdate) + "',c_paymode='" + sqlText(paymode) + "',c_remark='" + remark + "',c_conveyance='" + sqlText(conveyance) + "',c_consadd='" + consadd + "'," 
       				   + "c_payterms='" + payterms + "',c_clsnum='" + sqlText(clsnum) + "',c_salesmannum='" + sqlText(salesmannum) + "',c_cursys='" + sqlText(cursys) + "',c_usefullife='" + sqlText(usefullife) + "',c_shipport='" + sqlText(shipport) + "',c_state ='" + c_state +"' where c_factoryasknum='" + sqlText(factoryasknum) + "'";
    		}
    	    dbManipulation.execUpdate(strSql);  	 
    	    
    	    if(! "".equals(filename)){
    	    	String str_source = optSesEJB.getOptVal("","DOCINFFILSYSDFTPTH");
    			
				String tmpstraffix_source = "";
				String tmpstraffix_deal = "";
				String   filenames[] = filename.split(";");

				for (int i=0;i<filenames.length;i++){
					tmpstraffix_source = EntSys.getJbossPath()
							+ "EnterCRM/server/default/deploy/entsoft.war/entTmp/"
							+ usr_id
							+ "/"
							+ filenames[i];
					
					tmpstraffix_deal = str_source + "/Quote/Factoryask";
					 
					File src = new File(tmpstraffix_source);
					if(src.exists()){
						File dest = new File(tmpstraffix_deal);
						if (!dest.exists()) dest.mkdirs();
						tmpstraffix_deal = tmpstraffix_deal + "/" + factoryasknum;
						dest = new File(tmpstraffix_deal);
						if (!dest.exists()) dest.mkdirs();
					
						tmpstraffix_deal = tmpstraffix_deal +"/"+ filenames[i];
						dest = new File(tmpstraffix_deal);
						src.renameTo(dest);
					}
				}
    	    }
    	}
    	catch(Exception ex) {
    		System.out.println("strSql=" + strSql);
    		log.writeLog("ERROR", "", "", "Factoryaskprice", "UpdOneFactoryaskpriceh()", ex.getMessage());
    		String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error); 
        }
    	
    	finally {
    		try {dbManipulation.disConnect();} catch(Exception e) {}
        }
    }
    
    private void UpdOneFactoryaskpriced(String usr_id,
            							String factoryasknum, 
            							FactoryaskpricedBean factoryaskpricedBean){
    	DBManipulation1 dbManipulation = null;
 	
    	String strSql = "";
    	
    	try {
    		dbManipulation = new DBManipulation1("usr");
    	    if(factoryasknum == null) factoryasknum = ""; 
    	   	else factoryasknum = factoryasknum.trim();

    	    //先删除该单据的详细部分
    	    strSql = "delete tbt_factoryaskpriced where c_factoryasknum='" + sqlText(factoryasknum) + "'";
    	    dbManipulation.execUpdate(strSql);
    	    
    	    SaveOneFactoryaskpriced(usr_id, factoryasknum, factoryaskpricedBean);
    	 
    	}
    	catch(Exception ex) {
    		log.writeLog("ERROR", "", "", "Factoryaskprice", "UpdOneFactoryaskpriced()", ex.getMessage());
    		String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
             throw new EJBException(error); 
            }
    	
    	finally {
    		try {dbManipulation.disConnect();} catch(Exception e) {}
    	}
    }
    
    public void SetStatus(String factoryasknum,String status){
    	DBManipulation1 dbManipulation = null;
		ArrayList al=new ArrayList();
		ArrayList allist = new ArrayList();
		String strSql="" ;
    	try{
    		dbManipulation = new DBManipulation1("usr");
    		if (factoryasknum==null) factoryasknum="";
    		else factoryasknum=factoryasknum.trim();
    		if (status==null) status="";
    		else status=status.trim();
    		strSql = "update tbt_factoryaskpriceh set c_status='"+Utils.pasteStr(status)+"' where c_factoryasknum='"+Utils.pasteStr(factoryasknum)+"'";
    		dbManipulation.execUpdate(strSql);
    		this.updateQuoteDStatus("",factoryasknum);
    	}catch(Exception ex){
    		log.writeLog("ERROR","","","Factoryaskprice","SetStatus()",ex.getMessage());
			throw new EJBException(ex.getMessage());
    	}finally{
			try{ dbManipulation.disConnect();}catch(Exception ex1){} 
    	}	
    		
    }

    public String getExistFactoryasknum(String factoryasknum){
    	DBManipulation1 dbManipulation = null;
    	ArrayList al_Tmp = new ArrayList();
    	String strexist = "N";
		String strSql = "";
    	try{
    		dbManipulation = new DBManipulation1("usr");
			if( factoryasknum == null ){factoryasknum ="";}else{factoryasknum =factoryasknum.trim();}
    		strSql = "select 1 from tbt_factoryaskpriceh where c_factoryasknum='"+factoryasknum+"' and c_status!='0'";
			al_Tmp = dbManipulation.execSQL(strSql,1);	
			Iterator i = al_Tmp.iterator();
			if(i.hasNext()){
				strexist = "Y";
			}else{
				strexist = "N";
			}
    	}catch(Exception ex){
    		log.writeLog("ERROR","","","Factoryaskprice","getExistFactoryasknum()", ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error); 
    	}finally{
			try{ dbManipulation.disConnect();}catch(Exception ex1){} 
    	}
			return strexist;
    }

    public HashMap getGdsplHistory(String goonum,String sqlnum,String where){
    	DBManipulation1 dbManipulation = null;
    	ArrayList arraylist = new ArrayList();
    	HashMap hm = new HashMap();
    	ArrayList al_Tmp = new ArrayList();
    	ArrayList al_Tmp2 = new ArrayList();
    	int count=0;
    	String strwhere="";
    	String strSql = "";
    	try{
			dbManipulation = new DBManipulation1("usr");
			if( goonum == null ||"".equals(goonum)||goonum.length()==0){goonum ="";}else{goonum =goonum.trim();}
			if( sqlnum == null ||"".equals(sqlnum)||sqlnum.length()==0){sqlnum = "";}else{sqlnum = sqlnum.trim();}
			if( where == null ||"".equals(where)||where.length()==0){strwhere="";}else{strwhere=" and "+where.trim();}
			strSql = "select fh.c_splokdate,fh.c_factoryasknum,sf.c_stfnum,sf.c_stfnam,fd.c_price,fd.c_qty,fh.c_splnam from tbt_factoryaskpriceh as fh,tbt_factoryaskpriced as fd,ta_stfcod as sf where fh.c_factoryasknum=fd.c_factoryasknum and fh.c_stfnum=sf.c_stfnum and fh.c_status in('2','5') and fd.c_goonum='"+Utils.pasteStr(goonum)+"'"+strwhere; 
			al_Tmp = dbManipulation.execSQL(strSql,7);	
			Iterator i = al_Tmp.iterator();
			while(i.hasNext()){
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)i.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));//询价单号
				al.add(al_Tmp2.get(2));//员工编号
				al.add(al_Tmp2.get(3));//员工姓名
				al.add(al_Tmp2.get(4));//价格
				al.add(al_Tmp2.get(5));//数量
				al.add(al_Tmp2.get(6));//供应商
				arraylist.add(al);
				count++;
			}
    	}catch(Exception ex){
    		log.writeLog("ERROR","","","Factoryaskprice","getGdsplHistory()", ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error); 
    	}finally{
			try{ dbManipulation.disConnect();}catch(Exception ex1){} 
    	}
   		hm.put("Record",arraylist);
   		hm.put("allCount",String.valueOf(count));
    	return hm;
    }

    public HashMap getGdsplHistoryforcol(String goonum,String sqlnum,String where){
    	DBManipulation1 dbManipulation = null;
    	ArrayList arraylist = new ArrayList();
    	HashMap hm = new HashMap();
    	ArrayList al_Tmp = new ArrayList();
    	ArrayList al_Tmp2 = new ArrayList();
    	int count=0;
    	String strwhere="";
    	String strSql = "";
    	ArrayList collist = new ArrayList();
    	ArrayList colnamList = new ArrayList();
    	try{
    		collist = modSes.getColPrpViaModNum("usr", "inquiry_set", "c_qryord", "total", " and isnull(c_dsplbl,'')='Y' ", "");
    		String tabnam="";
    		String colnum="";
    		ArrayList alist = new ArrayList();
    		int stfnumnum = 0;
    		int gesnumnum = 0; 
    		String strLine="";
    		String tabname="";
    		String c_colenam = "";
    		String colcurnam ="";
    		String colenam="";
    		String querycol = "";
    		String dsplbl = "";
    		Vector clos = new Vector();
    		for(int i=0;i<collist.size();i++){
    			tabnam = ((ArrayList)collist.get(i)).get(11)==null?"":((ArrayList)collist.get(i)).get(11).toString().trim();
    			colnum = ((ArrayList)collist.get(i)).get(12)==null?"":((ArrayList)collist.get(i)).get(12).toString().trim();
    			colcurnam = ((ArrayList)collist.get(i)).get(2)==null?"":((ArrayList)collist.get(i)).get(2).toString().trim();
    			colenam =((ArrayList)collist.get(i)).get(21)==null?"":((ArrayList)collist.get(i)).get(21).toString().trim(); 
    			dsplbl =((ArrayList)collist.get(i)).get(3)==null?"":((ArrayList)collist.get(i)).get(3).toString().trim();
	    		if("Y".equals(dsplbl)){ 		
		    		if("tbt_factoryaskpriceh".equals(tabnam)){
		    			querycol= querycol+"fh."+colnum+",";
		    		}else if("tbt_factoryaskpriced".equals(tabnam)){
		    			querycol= querycol+"fd."+colnum+",";		
		    		}else if("ta_stfcod".equals(tabnam)){
		    			querycol= querycol+"sf."+colnum+",";		
		    		}
		    		colnamList.add(colcurnam);
	    		}
    		}
    		if(querycol.length()>0){
    			querycol= querycol.substring(0,querycol.length()-1);
    		}
    		
			dbManipulation = new DBManipulation1("usr");
			if( goonum == null ||"".equals(goonum)||goonum.length()==0){goonum ="";}else{goonum =goonum.trim();}
			if( sqlnum == null ||"".equals(sqlnum)||sqlnum.length()==0){sqlnum = "";}else{sqlnum = sqlnum.trim();}
			if( where == null ||"".equals(where)||where.length()==0){strwhere="";}else{strwhere=" and "+where.trim();}
			strSql = "select "+querycol+" from tbt_factoryaskpriceh as fh,tbt_factoryaskpriced as fd,ta_stfcod as sf where fh.c_factoryasknum=fd.c_factoryasknum and fh.c_stfnum=sf.c_stfnum and fh.c_status in('2','5') and fd.c_goonum='"+goonum+"'"+strwhere+" order by fh.c_splokdate desc "; 
			al_Tmp = dbManipulation.execSQL(strSql,colnamList.size());	
			Iterator i = al_Tmp.iterator();
			while(i.hasNext()){
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)i.next();
				for(int j=0;j<al_Tmp2.size();j++){
					al.add(al_Tmp2.get(j));
				}
				arraylist.add(al);
				count++;
			}
    	}catch(Exception ex){
    		log.writeLog("ERROR","","","Factoryaskprice","getGdsplHistoryforcol()", ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error); 
    	}finally{
			try{ dbManipulation.disConnect();}catch(Exception ex1){} 
    	}
   		hm.put("Record",arraylist);
   		hm.put("allCount",String.valueOf(count));
   		hm.put("colnamList",colnamList);
    	return hm;
    }

    public void doCloneFactoryaskprice(String oldstrnum,String newstrnum,String stfcod,String stfnam){
    	DBManipulation1 dbManipulation = null;
    	ArrayList al_Tmp = new ArrayList();
    	ArrayList al_Tmp2 = new ArrayList(); 
    	String goonum ="";
    	String pic ="";
		String strSql = "";
		Date date = new Date();
	    SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
	    String cDate = sdFormat.format(date);
    	try{
			dbManipulation = new DBManipulation1("usr");
			if( oldstrnum == null ){oldstrnum ="";}else{oldstrnum =oldstrnum.trim();}
			if( newstrnum == null ){newstrnum = "";}else{newstrnum = newstrnum.trim();}
    		strSql = "insert tbt_factoryaskpriceh (c_factoryasknum,c_askdate,c_splnum,c_splnam,c_splansfornam,c_opername,c_stfnum,c_remindnd,c_remindstate,c_splokdate,c_paymode,c_remark,c_status,c_amt,c_conveyance,c_consadd,c_payterms,c_clsnum,c_createdate,c_cursys)"+
    			"select '"+Utils.pasteStr(newstrnum)+"',fh.c_askdate,fh.c_splnum,fh.c_splnam,fh.c_splansfornam,"+
    			"'"+Utils.pasteStr(stfnam)+"','"+Utils.pasteStr(stfcod)+"',fh.c_remindnd,fh.c_remindstate,fh.c_splokdate,fh.c_paymode,fh.c_remark,"+
    			"'1',fh.c_amt,fh.c_conveyance,fh.c_consadd,fh.c_payterms,fh.c_clsnum,'"+cDate+"',fh.c_cursys"+
    			" from tbt_factoryaskpriceh as fh"+
				" where fh.c_factoryasknum='"+Utils.pasteStr(oldstrnum)+"'";
    		dbManipulation.execUpdate(strSql);
    		
    		strSql = "insert tbt_factoryaskpriced (c_factoryasknum,c_seqno,c_goonum,c_splgoonum,c_gooname,c_standard,c_unit,c_price,c_packsize,c_packunit,c_pcs,c_qty,c_amt,c_pic," +
    			"c_remark,c_ex1,c_ex2,c_ex3,c_ex4,c_ex5,c_ex6,c_ex7,c_ex8,c_ex9,c_ex10,c_quotgesasknum,c_gesaskseqno," +
    			"c_ex31,c_ex32,c_ex33,c_ex34,c_ex35,c_ex36,c_ex37,c_ex38,c_ex39,c_ex40,c_ex41,c_ex42,c_ex43,c_ex44," +
    			"c_ex45,c_ex46,c_ex47,c_ex48,c_ex49,c_ex50,c_ex51,c_ex52,c_ex53,c_ex54,c_ex55,c_ex56,c_ex57,c_ex58," +
    			"c_ex59,c_ex60,c_long,c_width,c_high,c_cubage,c_perCB,c_grossweight,c_netweight,c_perGW,c_perNW," +
    			"c_packmode,c_epackmode,c_goodes,c_egoodes,c_orderid )" +
    			"select '"+Utils.pasteStr(newstrnum)+"',-fd.c_seqno,fd.c_goonum,fd.c_splgoonum,fd.c_gooname," +
    			"fd.c_standard,fd.c_unit,fd.c_price,fd.c_packsize,fd.c_packunit," +
    			"fd.c_pcs,fd.c_qty,fd.c_amt,fd.c_pic,fd.c_remark," +
    			"fd.c_ex1,fd.c_ex2,fd.c_ex3,fd.c_ex4,fd.c_ex5,fd.c_ex6,fd.c_ex7,fd.c_ex8,fd.c_ex9,fd.c_ex10," +
    			"fd.c_quotgesasknum,fd.c_gesaskseqno," +
    			"fd.c_ex31,fd.c_ex32,fd.c_ex33,fd.c_ex34,fd.c_ex35,fd.c_ex36,fd.c_ex37,fd.c_ex38,fd.c_ex39,fd.c_ex40," +
    			"fd.c_ex41,fd.c_ex42,fd.c_ex43,fd.c_ex44,fd.c_ex45,fd.c_ex46,fd.c_ex47,fd.c_ex48,fd.c_ex49,fd.c_ex50," +
    			"fd.c_ex51,fd.c_ex52,fd.c_ex53,fd.c_ex54,fd.c_ex55,fd.c_ex56,fd.c_ex57,fd.c_ex58,fd.c_ex59,fd.c_ex60," +
    			"c_long,c_width,c_high,c_cubage,c_perCB,c_grossweight,c_netweight,c_perGW,c_perNW,c_packmode," +
    			"c_epackmode,c_goodes,c_egoodes,fd.c_orderid " +
				" from tbt_factoryaskpriced as fd"+
				" where fd.c_factoryasknum='"+Utils.pasteStr(oldstrnum)+"'";		
    		dbManipulation.execUpdate(strSql);
    		strSql=" select c_goonum,c_pic from tbt_factoryaskpriced where c_factoryasknum='"+Utils.pasteStr(oldstrnum)+"'"; 
    		al_Tmp = dbManipulation.execSQL(strSql,2);	
			Iterator i = al_Tmp.iterator();
			// copy each item's picture into the new request's folder
			while(i.hasNext()){
				al_Tmp2 = (ArrayList)i.next();	
				if(al_Tmp2.get(0)==null){
					goonum ="";
				}else{
					goonum =al_Tmp2.get(0).toString().trim();
				}
				if(al_Tmp2.get(1)==null){
					pic ="";
				}else{
					pic =al_Tmp2.get(1).toString().trim();
				}
				File strFile = new File(EntsoftPath+"Entsoft/enterdoc.war"+"/Quote/Factoryask/"+oldstrnum+"/"+goonum+"/"+pic);
				if(strFile.exists()){
					FileInputStream inputtextfile = new FileInputStream(EntsoftPath+"Entsoft/enterdoc.war"+"/Quote/Factoryask/"+oldstrnum+"/"+goonum+"/"+pic);
					int len = inputtextfile.available();
					byte buffer[] = new byte[len];
					inputtextfile.read(buffer);
					File files = new File(EntsoftPath+"Entsoft/enterdoc.war"+"/Quote/Factoryask/"+newstrnum+"/"+goonum);
					if(!files.exists()){
						files.mkdirs();
					}
					File filest = new File(EntsoftPath+"Entsoft/enterdoc.war"+"/Quote/Factoryask/"+newstrnum+"/"+goonum+"/"+pic);
					FileOutputStream fileout = new FileOutputStream(filest);
					fileout.write(buffer);
					inputtextfile.close();
					fileout.close();
				}
			}
			return;

    	}catch(Exception ex){
    		System.out.println("strSql="+strSql);
    		log.writeLog("ERROR","","","Factoryaskprice","doCloneFactoryaskprice()", ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error); 
    	}finally{
			try{ dbManipulation.disConnect();}catch(Exception ex1){} 
    	}
    }

    public HashMap getOneFactoryaskpricehPrint(String where){
    	DBManipulation1 dbManipulation = null;
    	HashMap hm = new HashMap();
    	ArrayList arraylist = new ArrayList();
    	ArrayList al_Tmp = new ArrayList();
    	ArrayList al_Tmp2 = new ArrayList();
    	FactoryaskpricehBean fBean = new FactoryaskpricehBean();
    	int count=0;
    	String strwhere="";
    	String strcolumns = "";
    	String strSql = "" ;
    	try{
    		dbManipulation = new DBManipulation1("usr");
			if( where == null ||"".equals(where)||where.length()==0){strwhere="";}else{strwhere=" and "+where.trim();}
			strSql = "select fh.c_factoryasknum,fh.c_askdate,fh.c_splnum,fh.c_splnam,fh.c_splansfornam,fh.c_opername,fh.c_stfnum,fh.c_filename,fh.c_remindnd,fh.c_remindstate,fh.c_splokdate,fh.c_paymode,fh.c_remark,fh.c_status,fh.c_amt,fh.c_conveyance,fh.c_consadd,sd.c_add,sd.c_pos,sd.c_tratel,sd.c_conman,sd.c_contel,sd.c_conmbl,sd.c_eml,sd.c_worktel,fh.c_payterms,fh.c_salesmannum,fh.c_createdate,fh.c_cursys,DATEFORMAT(fh.c_usefullife,'YYYY-MM-DD') as c_usefullife,fh.c_shipport,(select c_stfnam from ta_stfcod where c_stfnum=fh.c_stfnum),(select c_stfnam from ta_stfcod where c_stfnum=fh.c_salesmannum),(select c_phn from ta_stfcod where c_stfnum=fh.c_stfnum)  from tbt_factoryaskpriceh as fh,tba_splcod as sd where fh.c_splnum*=sd.c_splnum"+strwhere;
			al_Tmp = dbManipulation.execSQL(strSql,34);	
			Iterator i = al_Tmp.iterator();
			if(i.hasNext()){
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)i.next();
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
				al.add(al_Tmp2.get(18));
				al.add(al_Tmp2.get(19));
				al.add(al_Tmp2.get(20));
				al.add(al_Tmp2.get(21));
				al.add(al_Tmp2.get(22));
				al.add(al_Tmp2.get(23));
				al.add(al_Tmp2.get(24));
				al.add(al_Tmp2.get(25));
				al.add(al_Tmp2.get(26));
				al.add(al_Tmp2.get(27));
				al.add(new ChangeAmt(Double.valueOf((al_Tmp2.get(14)!=null&&!(al_Tmp2.get(14).toString().trim().equals("")))?(al_Tmp2.get(14).toString().trim()):"0.00").doubleValue()).toBigAmt());//本币总额（大写）
				al.add(new ChangeEAmt(Double.valueOf((al_Tmp2.get(14)!=null&&!(al_Tmp2.get(14).toString().trim().equals("")))?(al_Tmp2.get(14).toString().trim()):"0.00").doubleValue()).toBigAmt2());//外币总额（大写）
				al.add(al_Tmp2.get(28));//cursys
				al.add(al_Tmp2.get(29));//使用有效期
				al.add(al_Tmp2.get(30));//运送港口
				al.add(al_Tmp2.get(31));//员工姓名
				al.add(al_Tmp2.get(32));//客户经理
				al.add(al_Tmp2.get(33));
				arraylist.add(al);
			}
    	}catch(Exception ex){
    		log.writeLog("ERROR","","","Factoryaskprice","getOneFactoryaskpricehPrint()", ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error); 
    	}finally{
			try{ dbManipulation.disConnect();}catch(Exception ex1){} 
    	}
    	strcolumns="factoryasknum,askdate,splnum,splnam,splansfornam,opername,stfnum,filename,remindnd,remindstate,splokdate,paymode,remark,status,amt,conveyance,consadd,add,pos,tratel,conman,contel,conmbl,eml,worktel,payterms,salesmannum,createdate,capamt,ecapamt,cursys,usefullife,shipport,stfnam,salesmannam,stfcpn";
   		hm.put("Record",arraylist);
   		hm.put("columns",strcolumns);
    	return hm;
    }

	// Get one factory ask-price document for printing
	public HashMap getOneFactoryaskpricedPrint(String factoryasknum, String flag) 
	{
		DBManipulation1 dbManipulation = null;
		HashMap hm = new HashMap();
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;

		String strcolumns = "";
		String strSql = "";
		String strImg = "";

		try 
		{
			dbManipulation = new DBManipulation1("usr");

			if(factoryasknum == null || "".equals(factoryasknum) || factoryasknum.length() == 0) factoryasknum = "";
			else factoryasknum = factoryasknum.trim().replace("'", "''");

			strSql = "select fd.c_factoryasknum,fd.c_seqno,fd.c_goonum,fd.c_splgoonum,fd.c_gooname,fd.c_standard,"
					+"fd.c_unit,fd.c_price,fd.c_packsize,fd.c_packunit,fd.c_pcs,fd.c_qty,fd.c_amt,fd.c_pic,"
					+"fd.c_remark,"
					+"(if(fd.c_pic='1')then "
					+"(if(isnull(gd.c_imgpathsign,'')='D') then '/enterdoc/goocodimg/'+fd.c_goonum+'/'+gd.c_gooimg "
					+"else '/image/goocodimg/'+gd.c_gooimg endif) "
					+"else '/enterdoc/Quote/Factoryask/'+fd.c_factoryasknum+'/'+fd.c_goonum+'/'+fd.c_pic endif),"
					+"gd.c_ex1,gd.c_ex2,fd.c_clsnum,fd.c_goodes,"
					+"fd.c_estandard,fd.c_packmode,fd.c_epackmode,gd.c_basunt,gd.c_othunt,gd.c_20qty,gd.c_40qty,"
					+"gd.c_40hqty,gd.c_sampleprice,gd.c_moq,gd.c_moqprice,gd.c_refsalpri,gd.c_ex6,gd.c_refsalpri3,"
					+"gd.c_salpri1cursys,gd.c_salpri2cursys,gd.c_salpri3cursys,fd.c_long,fd.c_width,"
					+"fd.c_high,fd.c_perGW,gd.c_ex11,gd.c_splnum,gd.c_splnam,gd.c_splquotedate,"
					+"gd.c_periods,gd.c_refpurpri,gd.c_largeqprice,gd.c_cisampleprice,gd.c_splgoonam,gd.c_splmoq,"
					+"substring(isnull(gd.c_ex12,0)*100,1,charindex('.',isnull(gd.c_ex12,0)*100)+2),"
					+"substring(isnull(gd.c_ex13,0)*100,1,charindex('.',isnull(gd.c_ex13,0)*100)+2),"
					+"fd.c_ex31,fd.c_ex32,fd.c_ex33,fd.c_ex34,fd.c_ex35,fd.c_ex36,fd.c_ex37,fd.c_ex38,fd.c_ex39,"
					+"fd.c_ex40,fd.c_ex41,fd.c_ex42,fd.c_ex43,fd.c_ex44,fd.c_ex45,fd.c_ex46,fd.c_ex47,fd.c_ex48,"
					+"fd.c_ex49,fd.c_ex50,fd.c_ex51,fd.c_ex52,fd.c_ex53,fd.c_ex54,fd.c_ex55,fd.c_ex56,fd.c_ex57,"
					+"fd.c_ex58,fd.c_ex59,fd.c_ex60,fd.c_gooengname,fd.c_cubage,fd.c_perCB,fd.c_grossweight,fd.c_netweight,"
					+"fd.c_perNW,fd.c_egoodes "
					+",fd.c_ex1,fd.c_ex2,fd.c_ex3,fd.c_ex4,fd.c_ex5,fd.c_ex6,fd.c_ex7,fd.c_ex8,fd.c_ex9,"
					+"fd.c_ex10,fd.c_specialrequ,fd.c_filename "
					+" from tbt_factoryaskpriced as fd,tba_goocod as gd where fd.c_goonum*=gd.c_goonum"
					+" and fd.c_factoryasknum='"+factoryasknum+"' order by fd.c_orderid";

			al_Tmp = dbManipulation.execSQL(strSql, 102);
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();

				al.add(al_Tmp2.get(0)); //0
				al.add(al_Tmp2.get(1)); //1
				al.add(al_Tmp2.get(2)); //2
				al.add(al_Tmp2.get(3)); //3
				al.add(al_Tmp2.get(4)); //4
				al.add(al_Tmp2.get(5)); //5
				al.add(al_Tmp2.get(6)); //6
				al.add(al_Tmp2.get(7)); //7
				al.add(al_Tmp2.get(8)); //8
				al.add(al_Tmp2.get(9)); //9
				al.add(al_Tmp2.get(10)); //10
				al.add(al_Tmp2.get(11)); //11
				al.add(al_Tmp2.get(12)); //12
				al.add(al_Tmp2.get(13)); //13
				al.add(al_Tmp2.get(14)); //14

				String strCh = ";";
				strImg = (String)al_Tmp2.get(15);
				if(strImg.indexOf(strCh)!=-1)
				{
					strImg = strImg.substring(0,strImg.indexOf(strCh));
				}

				if(flag.equals("S"))
				{
					if(((String)al_Tmp2.get(13)).equals("1"))
					{
						if(strImg == null || strImg.equals("NULL")) strImg = "";
						if(strImg.lastIndexOf(".") != -1) strImg = strImg.substring(0,strImg.lastIndexOf("."))+"_"+strImg.substring(strImg.lastIndexOf(".") + 1).toLowerCase()+".jpg";
					}
					else
					{
						if(strImg == null || strImg.equals("NULL")) strImg = "";
						if(strImg.lastIndexOf(".") != -1) strImg = strImg.substring(0,strImg.lastIndexOf("."))+"_"+strImg.substring(strImg.lastIndexOf(".") + 1).toLowerCase()+".jpg";
					}
				}

				al.add(strImg); //15
				al.add(al_Tmp2.get(16)); //16
				al.add(al_Tmp2.get(17)); //17
				al.add(al_Tmp2.get(18)); //18
				al.add(al_Tmp2.get(19)); //19
				al.add(al_Tmp2.get(20)); //20
				al.add(al_Tmp2.get(21)); //21
				al.add(al_Tmp2.get(22)); //22
				al.add(al_Tmp2.get(23)); //23
				al.add(al_Tmp2.get(24)); //24
				al.add(al_Tmp2.get(25)); //25
				al.add(al_Tmp2.get(26)); //26
				al.add(al_Tmp2.get(27)); //27
				al.add(al_Tmp2.get(28)); //28
				al.add(al_Tmp2.get(29)); //29
				al.add(al_Tmp2.get(30)); //30
				al.add(al_Tmp2.get(31)); //31
				al.add(al_Tmp2.get(32)); //32
				al.add(al_Tmp2.get(33)); //33
				al.add(al_Tmp2.get(34)); //34
				al.add(al_Tmp2.get(35)); //35
				al.add(al_Tmp2.get(36)); //36
				al.add(al_Tmp2.get(37)); //37
				al.add(al_Tmp2.get(38)); //38
				al.add(al_Tmp2.get(39)); //39
				al.add(al_Tmp2.get(40)); //40
				al.add(al_Tmp2.get(41)); //41
				al.add(al_Tmp2.get(42)); //42
				al.add(al_Tmp2.get(43)); //43
				al.add(al_Tmp2.get(44)); //44
				al.add(al_Tmp2.get(45)); //45
				al.add(al_Tmp2.get(46)); //46
				al.add(al_Tmp2.get(47)); //47
				al.add(al_Tmp2.get(48)); //48
				al.add(al_Tmp2.get(49)); //49
				al.add(al_Tmp2.get(50)); //50
				al.add(al_Tmp2.get(51)); //51
				al.add(al_Tmp2.get(52)); //52
				al.add(al_Tmp2.get(53)); //53
				al.add(al_Tmp2.get(54)); //54
				al.add(al_Tmp2.get(55)); //55
				al.add(al_Tmp2.get(56)); //56
				al.add(al_Tmp2.get(57)); //57
				al.add(al_Tmp2.get(58)); //58
				al.add(al_Tmp2.get(59)); //59
				al.add(al_Tmp2.get(60)); //60
				al.add(al_Tmp2.get(61)); //61
				al.add(al_Tmp2.get(62)); //62
				al.add(al_Tmp2.get(63)); //63
				al.add(al_Tmp2.get(64)); //64
				al.add(al_Tmp2.get(65)); //65

				al.add(al_Tmp2.get(66)); //66
				al.add(al_Tmp2.get(67)); //67
				al.add(al_Tmp2.get(68)); //68
				al.add(al_Tmp2.get(69)); //69
				al.add(al_Tmp2.get(70)); //70
				al.add(al_Tmp2.get(71)); //71
				al.add(al_Tmp2.get(72)); //72
				al.add(al_Tmp2.get(73)); //73
				al.add(al_Tmp2.get(74)); //74
				al.add(al_Tmp2.get(75)); //75
				al.add(al_Tmp2.get(76)); //76
				al.add(al_Tmp2.get(77)); //77
				al.add(al_Tmp2.get(78)); //78
				al.add(al_Tmp2.get(79)); //79
				al.add(al_Tmp2.get(80)); //80
				al.add(al_Tmp2.get(81)); //81
				al.add(al_Tmp2.get(82)); //82
				al.add(al_Tmp2.get(83)); //83
				al.add(al_Tmp2.get(84)); //84
				al.add(al_Tmp2.get(85)); //85
				al.add(al_Tmp2.get(86)); //86
				al.add(al_Tmp2.get(87)); //87
				al.add(al_Tmp2.get(88)); //88
				al.add(al_Tmp2.get(89)); //89
				al.add(al_Tmp2.get(90)); //90
				al.add(al_Tmp2.get(91)); //91
				al.add(al_Tmp2.get(92)); //92
				al.add(al_Tmp2.get(93)); //93
				al.add(al_Tmp2.get(94)); //94
				al.add(al_Tmp2.get(95)); //95
				al.add(al_Tmp2.get(96)); //96
				al.add(al_Tmp2.get(97)); //97
				al.add(al_Tmp2.get(98)); //98
				al.add(al_Tmp2.get(99)); //99
				al.add(al_Tmp2.get(100)); //100
				al.add(al_Tmp2.get(101)); //101

				arraylist.add(al);
				count = count + 1;
			}
		} catch (Exception ex) {
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice", "getOneFactoryaskpricedPrint()", ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new javax.ejb.EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex2) 
			{
			}
		}
		try 
		{
			strcolumns = "factoryasknum,seqno,goonum,splgoonum,gooname,standard,unit,price,packsize,packunit,"
					+"pcs,qty,amt,pic,remark,urlpic,"
					+"ex1,ex2,clsnum,goodes,estandard,packmode,epackmode,basunt,unit,qty20,qty40,"
					+"qty40h,sampleprice,moq,moqprice,refsalpri,refsalpri2,refsalpri3,salpri1cursys,"
					+"salpri2cursys,salpri3cursys,long,width,high,perGW,ex11,splnum,splnam,splquotedate,periods,"
					+"refpurpri,largeqprice,cisampleprice,splgoonam,splmoq,ex12,ex13,"
					+"ex31,ex32,ex33,ex34,ex35,ex36,ex37,ex38,ex39,"
					+"ex40,ex41,ex42,ex43,ex44,ex45,ex46,ex47,ex48,"
					+"ex49,ex50,ex51,ex52,ex53,ex54,ex55,ex56,ex57,"
					+"ex58,ex59,ex60,gooengname,cubage,perCB,grossweight,netweight,perNW,"
					+"egoodes,fex1,fex2,fex3,fex4,fex5,fex6,fex7,fex8,fex9,fex10,specialrequ,filename";
		} catch (Exception ex) {
		}
		hm.put("Record", arraylist);
		hm.put("columns", strcolumns);
		hm.put("allCount", String.valueOf(count));

		return hm;
	}


	// Query factory ask-price detail lines by date, supplier and goods
	public HashMap getFacaskprice(String bdate,String edate,String splnum,String goonum,String gesgoonum,String searange,String purflag,String stfnam){

		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		String strSql = "";

		try
		{
			dbManipulation = new DBManipulation1("usr");
			if (bdate == null) bdate = "";
			else bdate = bdate.trim();
			if (bdate.equals("")) bdate = "1000-01-01";
			Timestamp date_bdate = Timestamp.valueOf(bdate+" 00:00:00.000");

			if (edate == null) edate = "";
			else edate = edate.trim();
			if (edate.equals("")) edate = "3000-01-01";
			Timestamp date_edate = Timestamp.valueOf(edate+" 00:00:00.000");

			if (splnum == null) splnum = "";
			else splnum = splnum.trim().replace("'", "''");
			if (splnum.equals("")) splnum = "%";

			if (goonum == null) goonum = "";
			else goonum = goonum.trim().replace("'", "''");
			if (goonum.equals("")) goonum = "%";

			if (gesgoonum == null) gesgoonum = "";
			else gesgoonum = gesgoonum.trim().replace("'", "''");
			if (gesgoonum.equals("")) gesgoonum = "%";

			if (searange == null) searange = "";
			else searange = searange.trim();

			if (purflag == null) purflag = "";
			else purflag = purflag.trim();

			if (stfnam == null) stfnam = "";
			else stfnam = stfnam.trim().replace("'", "''");

			if (purflag != null && purflag.equals("Y")) {
				strSql = "select fh.c_factoryasknum,fh.c_askdate,fh.c_splnam,fd.c_goonum,"
						+"fd.c_splgoonum,fd.c_gooname,fh.c_paymode,fd.c_price,fd.c_qty,"
						+"fd.c_amt,fd.c_ex1," 
						+"(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_ex1,'')) "
						+"from tbt_factoryaskpriceh fh,tbt_factoryaskpriced fd "
						+"where fh.c_factoryasknum=fd.c_factoryasknum and "
				        +"fh.c_askdate between '"+date_bdate+"' and '"+date_edate+"' and "
				        +"fh.c_splnum like '"+splnum+"' and "
				        +"fd.c_goonum like '"+goonum+"' and "
				        +"fd.c_splgoonum like '"+gesgoonum+"' "
				        +"and fh.c_status in ("+searange+") ";
			} else if (purflag.equals("") || purflag.equals("N")) {
				strSql = "select fh.c_factoryasknum,fh.c_askdate,fh.c_splnam,fd.c_goonum,"
						+"fd.c_splgoonum,fd.c_gooname,fh.c_paymode,fd.c_price,fd.c_qty,"
						+"fd.c_amt,fd.c_ex1," 
						+"(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_ex1,'')) "
						+"from tbt_factoryaskpriceh fh,tbt_factoryaskpriced fd "
						+"where fh.c_factoryasknum=fd.c_factoryasknum and "
				        +"fh.c_askdate between '"+date_bdate+"' and '"+date_edate+"' and "
				        +"fh.c_splnum like '"+splnum+"' and "
				        +"fd.c_goonum like '"+goonum+"' and "
				        +"fd.c_splgoonum like '"+gesgoonum+"' "
				        +"and fh.c_status in ("+searange+") "
				        +"and c_opername='"+stfnam+"' ";				
			}
			al_Tmp=dbManipulation.execSQL(strSql,12);
			for(Iterator it=al_Tmp.iterator();it.hasNext();){
				ArrayList al=new ArrayList();
				al_Tmp2=(ArrayList)it.next();

				al.add(al_Tmp2.get(0)); //0
				al.add(al_Tmp2.get(1)); //1
				al.add(al_Tmp2.get(2)); //2
				al.add(al_Tmp2.get(3)); //3
				al.add(al_Tmp2.get(4)); //4
				al.add(al_Tmp2.get(5)); //5
				al.add(al_Tmp2.get(6)); //6
				al.add(al_Tmp2.get(7)); //7
				al.add(al_Tmp2.get(8)); //8
				al.add(al_Tmp2.get(9)); //9
				al.add(al_Tmp2.get(10)); //10
				al.add(al_Tmp2.get(11)); //11

				arraylist.add(al);		
				count = count +1;
			}

		}catch(Exception ex){
			log.writeLog("ERROR","","","Factoryaskprice","getFacaskprice()",ex.getMessage());
			String error=salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new javax.ejb.EJBException(error);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception ex2){}
		}
		hm.put("Record",arraylist);
		hm.put("allCount",String.valueOf(count));

		return hm;
	}	
	
	// Query factory ask-price header list with paging
	public HashMap getFactoryaskpriceList(int pageCount, int pageIndex,String where, String helpmark,String bcheckdate,String echeckdate,String strorder) {
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		HashMap hm = new HashMap();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		String strwhere = "";
		String strSql = "";
		String strHelpMark = "";
		String strdate = "";

		try {
			dbManipulation = new DBManipulation1("usr");
			if (helpmark == null) helpmark = "";
			helpmark = Utils.specialReal(helpmark);
			helpmark = Utils.pasteStr(helpmark);
			if (helpmark != null && !helpmark.equals("")) {
				strHelpMark = " and (lower(isnull(fh.c_factoryasknum,'')) like lower('%"+helpmark+"%')"
				+" or lower(isnull(fh.c_opername,'')) like lower('%"+helpmark+"%') "
				+" or lower(isnull(fh.c_amt,'')) like lower('%"+helpmark+"%') "
				+" or lower(isnull(fh.c_splnam,'')) like lower('%"+helpmark+"%')) ";
			} else {
				strHelpMark = "";
			}
			// Records with the placeholder date 1900-01-01 are always listed
			strdate = " and (fh.c_askdate between '"+String.valueOf(bcheckdate).replace("'", "''")+"' and '"+String.valueOf(echeckdate).replace("'", "''")+"' or fh.c_askdate = '1900-01-01' )";
			
			if(where == null||"".equals(where)||where.length()==0) { where = "";
			} else strwhere = " and " + where.trim();

			strSql = "select c_factoryasknum,c_askdate,c_splnum,c_splnam,c_splansfornam,c_opername,c_stfnum,"
			+"c_filename,c_remindnd,c_remindstate,c_splokdate,c_paymode,c_remark,c_status,c_amt,c_conveyance,"
			+"c_consadd,c_payterms from tbt_factoryaskpriceh as fh where 1=1 "
        	+ strwhere + strHelpMark + strdate  + strorder;

			al_Tmp = dbManipulation.execSQL(strSql, 18);
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();

				if (count >= pageCount * (pageIndex - 1) && count < pageCount * pageIndex) {
				al.add(al_Tmp2.get(0)); //0
				al.add(al_Tmp2.get(1)); //1
				al.add(al_Tmp2.get(2)); //2
				al.add(al_Tmp2.get(3)); //3
				al.add(al_Tmp2.get(4)); //4
				al.add(al_Tmp2.get(5)); //5
				al.add(al_Tmp2.get(6)); //6
				al.add(al_Tmp2.get(7)); //7
				al.add(al_Tmp2.get(8)); //8
				al.add(al_Tmp2.get(9)); //9
				al.add(al_Tmp2.get(10)); //10
				al.add(al_Tmp2.get(11)); //11
				al.add(al_Tmp2.get(12)); //12
				al.add(al_Tmp2.get(13)); //13
				al.add(al_Tmp2.get(14)); //14
				al.add(al_Tmp2.get(15)); //15
				al.add(al_Tmp2.get(16)); //16
				al.add(al_Tmp2.get(17)); //17

				arraylist.add(al);
				}
				count = count + 1;
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "Factoryaskprice", "getFactoryaskpriceList()", ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new javax.ejb.EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex2) {
			}

		}
		hm.put("partRecord", arraylist);
		hm.put("allCount", String.valueOf(count));

		return hm;
	}

	//获取加工报价单数量
	public String[] getRecordCount(String bcheckdate, String echeckdate, String
			helpmark, String helpmarkd, String strwhere)
	throws
	EJBException {

		DBManipulation1 dbManipulation = null;

		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		String[] status = {"0", "0", "0", "0", "0", "0", "0", "0"};
		String strSql = "";
		int count = 0;

		String tbcheckdate = "";
		String techeckdate = "";

		int byear = 0;
		int eyear = 0;
		try {
			dbManipulation = new DBManipulation1("usr");

			//将日期为 2010-02-29的日期换成2010-02-28数据查询时不报错
			if (bcheckdate != null && !bcheckdate.equals("")) {
				byear = Integer.parseInt(bcheckdate.trim().substring(0, 4));
				if ( (byear % 4 != 0 || byear % 100 == 0) && byear % 400 != 0 &&
						(bcheckdate.trim().substring(5, 7).trim().equals("02") &&
								bcheckdate.trim().substring(8, 10).trim().equals("29"))) {
					bcheckdate = bcheckdate.trim().substring(0, 8).trim() + "28";
				}
				tbcheckdate = bcheckdate.trim();
			} else {
				tbcheckdate = "1900-01-01";
			}

			if (echeckdate != null && !echeckdate.equals("")) {
				eyear = Integer.parseInt(echeckdate.trim().substring(0, 4));
				if ( (eyear % 4 != 0 || eyear % 100 == 0) && eyear % 400 != 0 &&
						(echeckdate.trim().substring(5, 7).trim().equals("02") &&
								echeckdate.trim().substring(8, 10).trim().equals("29"))) {
					echeckdate = echeckdate.trim().substring(0, 8).trim() + "28";
				}
				techeckdate = echeckdate.trim();
			} else {
				techeckdate = "3000-01-01";
			}

			if (helpmark == null) {
				helpmark = "";
			} else {
				helpmark = helpmark.trim();
			}

			helpmark = Utils.specialReal(helpmark);
			helpmark = Utils.pasteStr(helpmark);

			//查找询价单编号、操作人、金额、供应商名称
			String strHelpMark = "";
			if (helpmark.equals("")) {
				strHelpMark = "";
			} else {
				strHelpMark =
						" and (lower(isnull(fh.c_factoryasknum,'')) like lower('%" +
						helpmark + "%')" +
						" or lower(isnull(fh.c_opername,'')) like lower('%" +
						helpmark + "%') " +
						" or lower(isnull(fh.c_amt,'')) like lower('%" +
						helpmark + "%') " +
						" or lower(isnull(fh.c_splnam,'')) like lower('%" +
						helpmark + "%')) ";

			}
			//除了上面的几个条件外，按照明细中的物料编号、名称、规格等字段查询
						if (helpmarkd == null) {
							helpmarkd = "";
						} else {
							helpmarkd = helpmarkd.trim();
						}

						helpmarkd = Utils.specialReal(helpmarkd);
						helpmarkd = Utils.pasteStr(helpmarkd);

						//查找明细中的货物编号、名称等
						String strHelpMarkd = "";
						if (helpmarkd.equals("")) {
							strHelpMarkd = "";
						} else {
							strHelpMarkd =
									" and (isnull(fh.c_factoryasknum,'') in (select fd.c_factoryasknum from tbt_factoryaskpriced as fd where "
									+"lower(fd.c_goonum) like lower('%" +
									helpmarkd + "%') or lower(fd.c_gooname) like lower('%" +
									helpmarkd + "%') or lower(fd.c_gooengname) like lower('%" +
									helpmarkd + "%') "+
									"or lower(fd.c_standard) like lower('%" +
									helpmarkd + "%') or lower(fd.c_estandard) like lower('%" +
									helpmarkd + "%') or lower(fd.c_filename) like lower('%" +
									helpmarkd + "%') "+
									"or lower(fd.c_ex31) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex32) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex33) like lower('%" +
									helpmarkd + "%') "+
									"or lower(fd.c_ex34) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex35) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex36) like lower('%" +
									helpmarkd + "%') "+
									"or lower(fd.c_ex37) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex38) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex39) like lower('%" +
									helpmarkd + "%') "+
									"or lower(fd.c_ex40) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex41) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex42) like lower('%" +
									helpmarkd + "%') "+
									"or lower(fd.c_ex43) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex44) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex45) like lower('%" +
									helpmarkd + "%') "+
									"or lower(fd.c_ex46) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex47) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex48) like lower('%" +
									helpmarkd + "%') "+
									"or lower(fd.c_ex49) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex50) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex51) like lower('%" +
									helpmarkd + "%') "+
									"or lower(fd.c_ex52) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex53) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex54) like lower('%" +
									helpmarkd + "%') "+
									"or lower(fd.c_ex55) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex56) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex57) like lower('%" +
									helpmarkd + "%') "+
									"or lower(fd.c_ex58) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex59) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex60) like lower('%" +
									helpmarkd + "%')))";
						}
					String strdate="";
								strdate = " and (fh.c_askdate between '" + quoteLiteral(tbcheckdate) + "' and '" + quoteLiteral(techeckdate) +"' or fh.c_askdate = '1900-01-01' )";

			strSql = "SELECT count(*) FROM tbt_factoryaskpriceh as fh where 1=1 " +
					strdate + strHelpMark + strHelpMarkd + strwhere;

			al_Tmp = dbManipulation.execSQL(strSql, 1);

			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();

				if (al_Tmp2.get(0) == null || al_Tmp2.get(0).toString().trim().equals("")) {
					status[count] = "0";
				} else {
					status[count] = al_Tmp2.get(0).toString().trim();
				}
				count++;
			}

			for (int i = 0; i < 7; i++) { //各状态的报价单数量
				strSql = "SELECT count(*) FROM tbt_factoryaskpriceh as fh where c_status='" +
						i + "'" + strdate + strHelpMark + strHelpMarkd + strwhere;

				al_Tmp = dbManipulation.execSQL(strSql, 1);

				it = al_Tmp.iterator();
				if (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();

					if (al_Tmp2.get(0) == null || al_Tmp2.get(0).toString().trim().equals("")) {
						status[count] = "0";
					} else {
						status[count] = al_Tmp2.get(0).toString().trim();
					}
					count++;
				}
			}

		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean", "getRecordCount()", ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
				System.out.println("PaymentBean-->getRecordCount():关闭数据库失败");
			}
		}
		return status;
	}

	//获取加工报价单信息

		public HashMap getFacaskprice(String bdate,String edate,String splnum,String goonum, String gesgoonum,String searange,String purflag,String stfnam,String quotgesasknum,String qstfnum, String cstfnum) {
			HashMap hm = new HashMap();

			DBManipulation1 dbManipulation = null;

			ArrayList arraylist = new ArrayList();
			ArrayList al_Tmp = new ArrayList();
			ArrayList al_Tmp2 = new ArrayList();
			int count = 0;
			String strSql = "";
			try {
				dbManipulation = new DBManipulation1("usr");

				if (bdate == null) {
					bdate = "";
				} else {
					bdate = bdate.trim();
				}

				if (bdate.equals("")) {
					bdate = "1000-01-01";
				}
				Timestamp date_bdate = Timestamp.valueOf(bdate + " 00:00:00.000");

				if (edate == null) {
					edate = "";
				} else {
					edate = edate.trim();
				}

				if (edate.equals("")) {
					edate = "3000-01-01";
				}
				Timestamp date_edate = Timestamp.valueOf(edate + " 00:00:00.000");

				if (splnum == null) {
					splnum = "";
				} else {
					splnum = splnum.trim();
				}

				if (splnum.equals("")) {
					splnum = "";
				}

				splnum = Utils.specialReal(splnum);
				splnum = Utils.pasteStr(splnum);

				if (goonum == null) {
					goonum = "";
				} else {
					goonum = goonum.trim();
				}

				if (gesgoonum == null) {
					gesgoonum = "";
				} else {
					gesgoonum = gesgoonum.trim();
				}

				if (gesgoonum.equals("")) {
					gesgoonum = "%";
				}

				if (searange == null) {
					searange = "";
				} else {
					searange = searange.trim();
				}


				if (purflag == null) {
					purflag = "";
				} else {
					purflag = purflag.trim();
				}

				if (stfnam == null) {
					stfnam = "";
				} else {
					stfnam = stfnam.trim();
				}


				if (quotgesasknum == null) {
					quotgesasknum = "";
				} else {
					quotgesasknum = quotgesasknum.trim();
				}

				if (qstfnum == null) {
					qstfnum = "";
				} else {
					qstfnum = qstfnum.trim();
				}
				if (qstfnum.equals("")) {
					qstfnum = "%";
				}

				if (cstfnum == null) {
					cstfnum = "";
				} else {
					cstfnum = cstfnum.trim();
				}
				if (cstfnum.equals("")) {
					cstfnum = "%";
				}

				String strHelpMark = " and ( fd.c_goonum like lower('%" + quoteLiteral(goonum) + "%')" +
						" or fd.c_gooname like lower('%" + quoteLiteral(goonum) + "%')" +
						" or fd.c_standard like lower('%" + quoteLiteral(goonum) + "%')" +
						" ) and fd.c_quotgesasknum like '%"+quoteLiteral(quotgesasknum)+"%'";

						if (purflag != null && purflag.equals("Y")) {
							strSql = "select fh.c_factoryasknum,fh.c_askdate,fh.c_splnam,fd.c_goonum,fd.c_splgoonum,fd.c_gooname,fh.c_paymode,fd.c_price,fd.c_qty,fd.c_amt,fd.c_ex1,(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_ex1,'')) as qst,(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_quotgesasknum,'')) as qst1,fd.c_quotgesasknum,fh.c_stfnum,fd.c_standard,fh.c_remark   from tbt_factoryaskpriceh fh,tbt_factoryaskpriced fd where fh.c_factoryasknum=fd.c_factoryasknum and fh.c_askdate between '"+date_bdate+"' and '"+date_edate+"' and "+
									"  lower(isnull(fh.c_splnam,'')) like lower('%"+splnum+"%') and fd.c_splgoonum like '"+quoteLiteral(gesgoonum)+"' "+
									" and fh.c_status in ("+searange+") ";
								if (!cstfnum.equals("%")) {
									strSql = strSql + "  and  fh.c_stfnum like '" + quoteLiteral(cstfnum) + "'";
								}
						} else if (purflag.equals("") || purflag.equals("N")) {
							strSql = "select  fh.c_factoryasknum,fh.c_askdate,fh.c_splnam,fd.c_goonum,fd.c_splgoonum,fd.c_gooname,fh.c_paymode,fd.c_price,fd.c_qty,fd.c_amt,fd.c_ex1,(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_ex1,'')) as qst,(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_quotgesasknum,'')) as qst1,fd.c_quotgesasknum,fh.c_stfnum,fd.c_standard ,fh.c_remark  from tbt_factoryaskpriceh fh,tbt_factoryaskpriced fd where fh.c_factoryasknum=fd.c_factoryasknum and fh.c_askdate between '"+date_bdate+"' and '"+date_edate+"' and "+
									" lower(isnull(fh.c_splnam,'')) like lower('%"+splnum+"%') and fd.c_splgoonum like '"+quoteLiteral(gesgoonum)+"' "+
									"and fh.c_status in ("+searange+") ";
						}


						if(purflag.equals("") || purflag.equals("N")) {

							String dptadminfalg = this.optSesEJB.getOptVal("", "PURADMINMODE");
							if (dptadminfalg == null) {
								dptadminfalg = "";
							}

							//部长权限设置
							HashMap hmDptcod = new HashMap();
							ArrayList alDptcod = new ArrayList();
							String dptcod = "";
							if(dptadminfalg.equals("M"))
							{
								hmDptcod = this.entUsrSes.getDptmanager("", stfnam);
								alDptcod = (ArrayList) hmDptcod.get("Record");

							}

							//获取登陆人在本模块的权限
							Vector vectorModprm = this.usrPrmSesEJB.getModprm(cstfnum,"Tqtespla",tenantID);
							String isDsp="";
							String isDspdpt = "";
							String isAdd = "";
							String isDel = "";
							String isDeldpt = "";
							if(vectorModprm.size()>0){
								isDsp = vectorModprm.get(5).toString();
								if(isDsp==null){
									isDsp="";
								}
								isDspdpt = vectorModprm.get(2).toString();
								if(isDspdpt==null){
									isDspdpt="";
								}
								isAdd = vectorModprm.get(0).toString();
								if(isAdd==null){
									isAdd="";
								}
								isDel = vectorModprm.get(6).toString();
								if(isDel==null){
									isDel="";
								}
								isDeldpt = vectorModprm.get(3).toString();
								if(isDeldpt==null){
									isDeldpt="";
								}
							}

							if (!cstfnum.equals("%")) {
								if(isDsp.equals("T"))
								{
									strSql = strSql + " and c_opername='" + quoteLiteral(stfnam) + "' ";
								}
								else if (!"T".equals(dptadminfalg) && (!"M".equals(dptadminfalg)
										|| alDptcod.size() != 0 || isDspdpt.equals("T")))
								{
									//采购部门管理者只能查询自己以及本部门的询价
									if ("M".equals(dptadminfalg)
											&& alDptcod.size() > 0 || ("M".equals(dptadminfalg) && isDspdpt.equals("T")))
									{
										String stfnumS = "''";
										String stfnumST = "''";
										if ("M".equals(dptadminfalg) && isDeldpt.equals("T") && !isDel.equals("T"))
										{
											List usrLst1 = new ArrayList(this.usrPrmSesEJB.getUsrLstActive(""));
											String opernum = "";
											for (int i = 0; i < usrLst1.size(); i += 4)
											{
												if (((String) usrLst1.get(i)).equals(cstfnum))
												{
													opernum = ((String) usrLst1.get(i + 2)).trim();
													break;
												}
											}
											for (int i = 0; i < alDptcod.size(); i++)
											{
												stfnumST = stfnumST + "," +this.entUsrSes.getStfnum(((ArrayList) alDptcod.get(i)).get(0).toString().trim());
												int nI = stfnumST.indexOf(opernum);
												if (!isDspdpt.equals("T") && nI == -1) //预留可审核部门设置
												{
													stfnumST = stfnumST + "," + "'" + opernum + "'";
												}
											}
											//--部长权限获取所辖部门下属的userid

											Vector vectorDptcod = null;
											if (dptadminfalg.equals("M"))
											{ //部长
												vectorDptcod = (Vector) this.entUsrSes.getDptNumAndNamViaStfNum("",opernum);
												if (vectorDptcod != null && vectorDptcod.size() > 0)
												{
													dptcod = (String) vectorDptcod.get(0);
												}
												if (dptcod == null)
												{
													dptcod = "";
												}
											}

											if ("M".equals(dptadminfalg) && !dptcod.equals("")) //部长 部门
											{
												stfnumST = stfnumST + ","+ this.entUsrSes.getStfnum(dptcod);
											}
										}

										strSql = strSql + " and (c_opername='" + quoteLiteral(stfnam) + "' or fh.c_stfnum in (" + stfnumST + "))";
									}
								}
								else
								{
									strSql = strSql + " and (c_opername='" + quoteLiteral(stfnam) + "' or fh.c_stfnum ='" + quoteLiteral(cstfnum) + "') ";
								}
							} else {
								strSql = strSql + " and c_opername='" + quoteLiteral(stfnam) + "' ";
							}
						}
						if (!qstfnum.equals("%")) {
							 strSql = strSql + " and (qst like '"+quoteLiteral(qstfnum)+"' or qst1 like '"+quoteLiteral(qstfnum)+"')";
						}

						strSql = strSql + strHelpMark;

						al_Tmp = dbManipulation.execSQL(strSql, 17);

						Iterator it = al_Tmp.iterator();
						while (it.hasNext()) {
							ArrayList al = new ArrayList();
							al_Tmp2 = (ArrayList) it.next();

							al.add(al_Tmp2.get(0)); // [0]询价单编号
							al.add(al_Tmp2.get(1)); // [1]询价日期
							al.add(al_Tmp2.get(2)); // [2]供应商
							al.add(al_Tmp2.get(3)); // [3]货物编号
							al.add(al_Tmp2.get(4)); // [4]供应商货物编号
							al.add(al_Tmp2.get(5)); // [5]货物名称
							al.add(al_Tmp2.get(6)); // [6]付款方式
							al.add(al_Tmp2.get(7)); // [7]单价
							al.add(al_Tmp2.get(8)); // [8]数量
							al.add(al_Tmp2.get(9)); // [9]金额
							al.add(al_Tmp2.get(10)); // [10]c_ex1
							al.add(al_Tmp2.get(11)); // [11]c_ex1对应询价单的员工编号
							al.add(al_Tmp2.get(12)); // [12]报价询价单的员工编号
							al.add(al_Tmp2.get(13)); // [13]报价询价单编号
							al.add(al_Tmp2.get(14)); // [14]员工编号
							al.add(al_Tmp2.get(15)); // [15]规格
							al.add(al_Tmp2.get(16)); // [16]备注

							arraylist.add(al);
							count++;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						System.out.println("strSql=" + strSql);
						log.writeLog("ERROR", "", "", "Factoryaskprice", "getFacaskprice()", ex.getMessage());
						String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
						throw new EJBException(error);
					} finally {
						try {
							dbManipulation.disConnect();
						} catch (Exception ex) {
						}
					}

					hm.put("Record", arraylist);
					hm.put("allCount", String.valueOf(count));
					return hm;
				}

	//删除加工报价单信息
	public void delFactoryaskprice(String factoryasknum) {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");

			strSql = "delete tbt_factoryaskpriceh where c_factoryasknum='";
			strSql += quoteLiteral(factoryasknum) + "'";
			dbManipulation.execUpdate(strSql);

			strSql = "delete tbt_factoryaskpriced where c_factoryasknum='";
			strSql += quoteLiteral(factoryasknum) + "'";
			dbManipulation.execUpdate(strSql);
		} catch (Exception ex) {
			System.out.println("strSql=" + strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice", "delFactoryaskpriceh()", ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
		return;
	}

	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	/**
	 * Returns the whole XML in one buffer. A null `modNum` selects the grid layout
	 * "Tqtespla_edit". Null `usr_id` and `usrName` become empty strings. Raw collection types are
	 * used throughout, hence the warning suppression.
	 */
	@SuppressWarnings("unchecked")
	public StringBuffer getOneFactoryaskpriceForTqtespla(String dbURL,String modNum,String usr_id,String usrName){
		StringBuffer strXML = new StringBuffer("");
		
		// Flags start as "N" or empty and become "Y" only when a check below passes.
		// `factoryasknum` stays empty and is later concatenated into an attribute list, where it
		// adds nothing.
		String sysflag = "N";
		String askdate = "";
		String splcontrolflag = "N";
		String splgooeditflag = "";
		String reminddays = "";
		String splokdate = "";
		String[] colnum_sql=null;
		String factoryasknum = "";
		String readflag="N";
		String examineFlag = "";
		String manunum = "";
		String showclsnum = "N";
		String addbillNumtype = "";
		String stcod = "";
		String billdate = "";
		String increasedproduct = "N";
		try{
			if (modNum == null){
				modNum = "Tqtespla_edit";
			}
			modNum = modNum.trim();
			// From here on the tenant id returned by `Utils.getTenantID`, not the raw URL, is what
			// every bean lookup receives.
			dbURL = Utils.getTenantID(dbURL);
			
			if (usr_id == null){
				usr_id = "";
			}
			usr_id=usr_id.trim();
			if (usrName==null){
				usrName="";
			}
			usrName=usrName.trim(); 			
			// Any non-null result sets `examineFlag`, even an empty vector.
			Vector vec_audit = tradeflowregBean.getTradeappterm("splaskpriceflow","0") ;
			if(vec_audit!=null)
				examineFlag = "Y";
			
			showclsnum = optSesEJB.getOptVal(dbURL,"CATEGORYGROUPFLAG");
			// Element 0 is a mode letter and element 1 the bill number shown in the form. "H"
			// makes the number editable. "Z" and "A" keep it read-only but record the mode. Any
			// other letter leaves `addbillNumtype` empty. For example, `["Z", n]` gives readflag
			// "N" and addbillNumtype "Z".
			Vector vc = saleConSes.getBillNumSe("Tqtespla");
			manunum=(String)vc.get(1);
			readflag=(String)vc.get(0);
			if(readflag.equals("H")){
				readflag="Y";
				addbillNumtype="H";
			}
			else if("Z".equals(readflag)){
				readflag="N";
				addbillNumtype="Z";
			}
			else if("A".equals(readflag)){
				readflag="N";
				addbillNumtype="A";
			}else{
				readflag="N";
			}
			
			showclsnum = Utils.nullToDefault(showclsnum, "N");
			
			List clsnum_list = modSes.getclsList(dbURL);

			// The flow count becomes "0" for none, "1" for exactly one and "N" for several.
			String flowlenth = "";
			List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id, "splaskpriceflow");
			if(list_flow != null &&list_flow.size() > 0){
				if(list_flow.size() == 1){
					flowlenth = "1";
				}else{
					flowlenth = "N";
				}
			}else{
				flowlenth = "0";
			}
			
			// The user counts as a controller only when `usr_id` appears in the returned list.
			// This flag later decides whether every staff member is offered as an option.
			Vector checkLst2 = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "splcontroller", new Character('U'));
			if(checkLst2.contains(usr_id)){
				splcontrolflag = "Y";
			}
			
			Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"systemadmin", new Character('U'));
			if(v.contains(usr_id)){
				sysflag = "Y";
			}
			reminddays = optSesEJB.getOptVal(dbURL, "SPLASKPRICEREMINDDAYS ");
			// When the option is unset, the reminder days default to "1".
			reminddays = Utils.nullToDefault(reminddays, "1");	
			
			splgooeditflag = optSesEJB.getOptVal(dbURL, "QUOTESPLASKPRCG"); 
			splgooeditflag = Utils.nullToDefault(splgooeditflag, "A");
			increasedproduct = optSesEJB.getOptVal(dbURL, "INCREASEDPRODUCT");
			increasedproduct = Utils.nullToDefault(increasedproduct, "N");
			// Each currency row carries its code at index 0 and its exchange rate at index 4; both
			// are read at the end of the form.
			Cursys cursys_hm = new Cursys();
		    HashMap hmcursys = new HashMap();
		    ArrayList alcursys = null;
		    hmcursys = cursys_hm.getCursysList();
		    if (hmcursys != null){
		    	alcursys = (ArrayList)hmcursys.get("partRecord");
		    }
		    
		    HashMap hmPrint = null;
		    ArrayList alPrint=null;
		    String datasource = "";
		    int incount = 0;
		    String documentnum = "";
		    String documentname = "";

		    // Template number, name and datasource are filled only when exactly one template row
		    // comes back, from indexes 0, 1 and 5. Otherwise they stay blank and only `incount`
		    // tells the client how many templates were found.
		    hmPrint = documentSes.getDocumentTempletList("FACTORYASK','FACTORYASK2");
			if (hmPrint != null){
				alPrint = (ArrayList)hmPrint.get("Record");
			}
			if (alPrint != null){
				incount = alPrint.size();
			}
			if (incount == 1){
				datasource = ((ArrayList)alPrint.get(0)).get(5).toString().trim();
				documentnum = ((ArrayList)alPrint.get(0)).get(0).toString().trim();
				documentname = ((ArrayList)alPrint.get(0)).get(1).toString().trim();
			}
			// Both the inquiry date and the bill date are today, formatted yyyy-MM-dd.
			Date date=new Date();
			SimpleDateFormat sdFormat=new SimpleDateFormat("yyyy-MM-dd");
			askdate = sdFormat.format(date);
			billdate = sdFormat.format(date);

			// active users come as flat groups of four: id, name, staff code, ...
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
			// The first matching group wins. If the user is not in the active list, `stcod` stays
			// empty and the selected sales entry gets an empty value.
			for (int i = 0; i < usrLst.size(); i += 4) {
				if (((String)usrLst.get(i)).equals(usr_id)) {
					stcod = ((String)usrLst.get(i + 2)).trim();
					break;
				}
			}
			// Each code list is read in groups of four, and element 1 serves as both the option
			// value and its label.
			Vector ysfs = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0070"));
			Vector fkfs = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0084"));
			Vector zyka = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0066"));
			// The XML is built by plain concatenation. Labels go through `specialCharForXml` and
			// most attribute values through `replaceCharForXml`, while flags, dates and `manunum`
			// are appended as they are.
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">新增采购询价单</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"examineFlag\">"+examineFlag+"</item>");
			strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");
			strXML.append("<item name=\"splcontrolflag\">"+splcontrolflag+"</item>");
			strXML.append("<item name=\"readflag\">"+readflag+"</item>");
			strXML.append("<item name=\"addbillNumtype\">"+addbillNumtype+"</item>");
			strXML.append("<item name=\"splgooeditflag\">"+splgooeditflag+"</item>");
			strXML.append("<item name=\"status\">"+String.valueOf(1)+"</item>");
			
			strXML.append("<item name=\"addflag\">T</item>");
			strXML.append("<item name=\"updflag\">T</item>");
			strXML.append("<item name=\"dptadminfalg\"></item>");
			strXML.append("<item name=\"isUpdptNum\">Y</item>");
			strXML.append("<item name=\"dptFlag\"></item>");
			
			strXML.append("<item name=\"datasource\">"+datasource+"</item>");
			strXML.append("<item name=\"documentnum\">"+String.valueOf(documentnum)+"</item>");
			strXML.append("<item name=\"incount\">"+String.valueOf(incount)+"</item>");
			strXML.append("<item name=\"documentname\">"+Utils.specialCharForXml(documentname)+"</item>");
			strXML.append("<item name=\"operator\">"+Utils.specialCharForXml(usrName)+"</item>");
			strXML.append("<item name=\"followman\"></item>");
			strXML.append("<item name=\"showclsnum\">"+Utils.specialCharForXml(showclsnum)+"</item>");
			strXML.append("<item name=\"flowlenth\">"+Utils.specialCharForXml(flowlenth)+"</item>");
			strXML.append("<item name=\"increasedproduct\">"+increasedproduct+"</item>");
			strXML.append("</setting>");
			strXML.append("<metadata category=\"form\" name=\"form1\">");
			// The tag stays open so the attributes can follow. It becomes non-editable unless
			// readflag is "Y", and mode "Z" adds `tip="list"`. `manunum` becomes the element text.
			strXML.append("<item name=\"factoryasknum\" required = \"true\""+factoryasknum);
									if(!"Y".equals(readflag))
										{strXML.append(" editable=\"false\"");}
									if("Z".equals(addbillNumtype))
									{strXML.append(" tip=\"list\"");}
			strXML.append(">");
			strXML.append(manunum);
			strXML.append("</item>");
			strXML.append("<item name=\"askdate\">"+askdate+"</item>");
			strXML.append("<item name=\"billdate\">"+billdate+"</item>");
			strXML.append("<item name=\"opername\">"+Utils.specialCharForXml(usrName)+"</item>");
			strXML.append("<item name=\"splnam\" required = \"true\"></item>");
			// The current user's entry is always present and selected. Other staff are listed only
			// for a controller: with three active users and no controller flag, one option
			// results.
			if(usrLst.size() > 0){
				for (int i = 0; i < usrLst.size(); i += 4) {
					if(usr_id.equals(((String)usrLst.get(i)).trim())){
						strXML.append("<item name=\"stfnum\" value=\""+Utils.replaceCharForXml(usrLst.get(i+2).toString().trim())+"\" selected=\"selected\">"+Utils.specialCharForXml(usrLst.get(i+1).toString().trim())+"</item>");
					}
					else if("Y".equals(splcontrolflag)){
						strXML.append("<item name=\"stfnum\" value=\""+Utils.replaceCharForXml(usrLst.get(i+2).toString().trim())+"\" >"+Utils.specialCharForXml(usrLst.get(i+1).toString().trim())+"</item>");
					}
				}
			}
			// Every user gets a selected sales entry for themselves. A system administrator
			// additionally gets every active user as an option, their own entry included again.
			if(sysflag.equals("Y")){
				strXML.append("<item name=\"sales\" selected=\"selected\" value=\""+Utils.replaceCharForXml(stcod)+"\">"+Utils.specialCharForXml(usrName)+"</item>");
				if(usrLst != null || usrLst.size() > 0){
					for (int i = 0; i < usrLst.size(); i += 4) {
						strXML.append("<item name=\"sales\" value=\""+Utils.replaceCharForXml(((String)usrLst.get(i + 2)).trim())+"\">"+Utils.specialCharForXml(usrLst.get(i+1).toString().trim())+"</item>");
					}
				}
			}else{
				strXML.append("<item name=\"sales\" selected=\"selected\" value=\""+Utils.replaceCharForXml(stcod)+"\">"+Utils.specialCharForXml(usrName)+"</item>");
			}
			// A blank choice comes first so the field can be left empty.
			if(ysfs != null){
				strXML.append("<item name=\"conveyance\" value=\"\"></item>");
				for(int i=0;i<ysfs.size();i+=4){
					strXML.append("<item name=\"conveyance\" value=\""+Utils.replaceCharForXml(((String)ysfs.get(i+1)).trim())+"\">"+Utils.specialCharForXml(((String)ysfs.get(i+1)).trim())+"</item>");
				}
			}
			if(fkfs != null){
				strXML.append("<item name=\"paymode\" value=\"\"></item>");
				for(int i=0;i<fkfs.size();i+=4){
					strXML.append("<item name=\"paymode\" value=\""+Utils.replaceCharForXml(((String)fkfs.get(i+1)).trim())+"\">"+Utils.specialCharForXml(((String)fkfs.get(i+1)).trim())+"</item>");
				}
			}
			// The category list comes in groups of three: index 0 is the value and index 1 the
			// label, which is written with a trailing space.
			if(clsnum_list != null&&clsnum_list.size()>0){
				for(int i=0;i<clsnum_list.size();i+=3){
					strXML.append("<item name=\"clsnum\" value=\""+Utils.replaceCharForXml(clsnum_list.get(i).toString().trim())+"\" >"+Utils.specialCharForXml(clsnum_list.get(i+1).toString().trim())+" </item>");
				}
			}
		
			// The blank ex8 option is always written, even when the code list is empty.
			strXML.append("<item name=\"ex8\" value=\"\" ></item>");
			if(zyka != null&&zyka.size()>0){
				for(int i=0;i<zyka.size();i+=4){
					strXML.append("<item name=\"ex8\" value=\""+Utils.replaceCharForXml(zyka.get(i+1).toString().trim())+"\" >"+Utils.specialCharForXml(zyka.get(i+1).toString().trim())+" </item>");
				}
			}
			
			// RMB is written selected with its code as label, and other currencies carry no label
			// text. Each currency is followed by its own `CurSys_ExRate` item, so the client can
			// pair rate with currency by position.
			if(alcursys != null){
				for(int k=0;k<alcursys.size();k++){
					if(((ArrayList)alcursys.get(k)).get(0).toString().trim().equals("RMB")){
						strXML.append("<item name=\"cursys\" value=\""+String.valueOf("RMB")+"\" selected=\"selected\">RMB</item>");
					}else{
						strXML.append("<item name=\"cursys\" value=\""+
								Utils.replaceCharForXml(((ArrayList)alcursys.get(k)).get(0).toString().trim())+
								"\"></item>");
					}
					strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\""+
							Utils.replaceCharForXml(((ArrayList)alcursys.get(k)).get(4).toString().trim())+
							"\"></item>");
				}
			}
			
			strXML.append("<item name=\"remindnd\">"+reminddays+"</item>");
			strXML.append("<item name=\"consadd\"></item>");
			strXML.append("<item name=\"remark\"></item>");
			strXML.append("<item name=\"toChange\"></item>");

			strXML.append("</metadata>");
			strXML.append("<metadata category=\"grid\">");
			// Only columns whose open flag is 'Y' or '1' come back. Each row holds id at 12,
			// default name at 1, current name at 2, English name at 21, display flag at 3, input
			// type at 15, data type at 16, edit flag at 17, width at 18 and code-list id at 22.
			ArrayList arraylist = modSes.getColPrpViaModNum(dbURL,modNum,"c_qryord"	, "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') ");
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam = "";
			String cdslstid = "";
			
			String language = optSesEJB.getOptUsrSet(dbURL, usr_id,	"LANGUAGEFLG");
			// When the user has no language setting, it defaults to "zh-cn". Only "en-us" switches
			// to English labels.
			language = Utils.nullToDefault(language, "zh-cn");
			
			colnum_sql = new String[arraylist.size()];
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			// The three fixed leading columns (counter, checkbox, hidden original serial) are why
			// the footer below starts with three cells.
			if(language.equals("en-us")){
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"35\">#master_checkbox</column>");
				strXML.append("<column id=\"c_gesaskseqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">original serial</column>");
			}else{	
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"35\">#master_checkbox</column>");
				strXML.append("<column id=\"c_gesaskseqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">原始序号</column>");
			}
			for(int i = 0;i < arraylist.size();i++){
				c_colnum     = ((ArrayList)arraylist.get(i)).get(12) == null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
				c_coldftnam  = ((ArrayList)arraylist.get(i)).get(1) == null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
				c_colcurnam  = ((ArrayList)arraylist.get(i)).get(2) == null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
				
				c_colenam  = ((ArrayList)arraylist.get(i)).get(21) == null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();

				
				c_dsplbl  	 = ((ArrayList)arraylist.get(i)).get(3) == null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
				c_inputtyp   = ((ArrayList)arraylist.get(i)).get(15) == null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
				c_datatyp    = ((ArrayList)arraylist.get(i)).get(16) == null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
				c_editflg    = ((ArrayList)arraylist.get(i)).get(17) == null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
				// A null or blank width both fall back to 120.
				c_length     = ((ArrayList)arraylist.get(i)).get(18) == null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
				cdslstid = ((ArrayList)arraylist.get(i)).get(22) == null?"":((ArrayList)arraylist.get(i)).get(22).toString().trim();
	
				
			
				
				if(c_length.equals("")){
					c_length = "120";
				}
				colnum_sql[i] = c_colnum;
			
				// A display flag of "Y" means shown, so it becomes `hideFlag="false"`. Any other
				// value hides the column.
				if(c_dsplbl.equals("Y")){
					c_dsplbl = "false";
				}else{
					c_dsplbl = "true";
				}
				// Non-editable columns always become "ro", whatever their input type. Editable
				// ones map by letter, and unknown letters become "ed". For example, edit "Y" with
				// type "S" gives "co", a combo filled from its code list.
				if(c_editflg.equals("Y")){
					if(c_inputtyp.equals("S")){
						c_inputtyp = "co";
					}else if(c_inputtyp.equals("T")){
						c_inputtyp = "txt";
					}else if(c_inputtyp.equals("D")){
						c_inputtyp = "calendar";
					}else if(c_inputtyp.equals("C")){
						c_inputtyp = "ch";
					}else if(c_inputtyp.equals("R")){
						c_inputtyp = "ra";	
					}else if(c_inputtyp.equals("I")){
						c_inputtyp = "img";
					}else{
						c_inputtyp = "ed";
					}
				}else{
					c_inputtyp = "ro";
				}
				// The English name replaces the current name only for en-us and only when it is
				// present. The header then falls back to the default name when the current name is
				// blank.
				if(language.equals("en-us")&&!"".equals(c_colenam)){
					c_colcurnam = c_colenam;
				}
				
				// Only "N" sorts numerically. Every other data type sorts as a string.
				if(c_datatyp.equals("C")){
					c_datatyp = "str";
				}else if(c_datatyp.equals("N")){
					c_datatyp = "int";
				}else{
					c_datatyp = "str";
				}
				
				// Special column ids are tested before the combo case. So a `c_clsnam` column
				// typed "S" still becomes slink, and `c_pic` keeps its mapped type but is
				// unsortable.
				if(c_colnum.equals("c_pic")){
					strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(String.valueOf(c_colcurnam.equals("")?c_coldftnam:c_colcurnam))+"</column>");
				} else if(c_colnum.equals("c_clsnam")){
					strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"slink\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
				}else if(c_colnum.equals("c_filename")){
					strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\"imgbtn\" width=\""+c_length+"\" sort=\"na\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>"); 
				}else if(c_inputtyp.equals("co")){
					strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam));
					
					// The combo options come from the column's own code list, read in groups of
					// four using element 1.
					Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, cdslstid));
					if(vecterDtl != null){
						for(int k = 0;k < vecterDtl.size();k += 4){
							strXML.append("<option value=\""+Utils.replaceCharForXml(vecterDtl.get(k+1).toString().trim())+"\">"+Utils.specialCharForXml(vecterDtl.get(k+1).toString().trim())+"</option>");
						}
					}
					strXML.append("</column>");
				}else{

					strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
				}
			}
			
			
			// The footer has one cell per fixed column and one per grid column. Quantity and
			// amount columns get `#stat_total`. For columns c_qty and c_remark in English, the
			// result is "total,&nbsp;,&nbsp;,#stat_total,&nbsp;".
			String total_column = "";
			if(language.equals("en-us")){
				total_column = "total,&nbsp;,&nbsp;,";
			}else{	
				total_column = "合计,&nbsp;,&nbsp;,";
			}
			// Column ids are re-read here because `c_colnum` still holds only the last row from
			// the loop above.
			for(int i = 0;i < arraylist.size();i++){
				c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
				if(c_colnum.equals("c_pcs")|| c_colnum.equals("c_qty") || c_colnum.equals("c_otherqty") || c_colnum.equals("c_amt")){
					total_column += "#stat_total"+",";
				}else{
					total_column += "&nbsp;"+",";
				}
			}
			
			// This drops the trailing comma. The prefix already ends in one, so the string is
			// never empty at this point.
			total_column = total_column.substring(0,total_column.length() - 1);
			// The footer is escaped because its cells contain `&nbsp;` entities.
			strXML.append("<beforeInit>"
					+ "<call command=\"attachFooter\">"
					+ "<param>"+Utils.specialCharForXml(total_column)+"</param>"
					+ "</call>"
					+ "</beforeInit>");
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
		}catch(Exception ex){
			System.out.println("Factoryaskprice-->getOneFactoryaskpriceForTqtespla-->error-->strXML:"+strXML);
			log.writeLog("ERROR","","","Factoryaskprice","getOneFactoryaskpriceForTqtespla",ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		return strXML;
	}
	

    public void doSaveByCustom(String tenantID, String modNum,String usr_id, FactoryaskpricehBean factoryaskpriceh,
					  Vector v, String state) throws EJBException {
        String strfactoryasknum = "";
        try {
            strfactoryasknum = factoryaskpriceh.getFactoryasknum();
            SaveOneFactoryaskpriceh(usr_id, strfactoryasknum, factoryaskpriceh,
                               state);
            String clsnum = factoryaskpriceh.getClsnum();

            clsnum = Utils.nullToSpace(clsnum);
            String showclsnum = "";
            String splnum=factoryaskpriceh.getSplnum();
            try {
                showclsnum = optSesEJB.getOptVal(tenantID,
                        "CATEGORYGROUPFLAG");
            } catch (Exception e) {
                e.printStackTrace();
            }
            showclsnum = Utils.nullToDefault(showclsnum, "N");
            if (!showclsnum.equals("Y")) {
                clsnum = "";
            }
            if (v != null) {
                SaveOneFactoryaskpricedByCustom(tenantID,modNum,usr_id, strfactoryasknum, v, clsnum, state,splnum);
            }
            updateQuoteDStatus(tenantID, strfactoryasknum);
        } catch (Exception e) {
            throw new EJBException(e.getMessage());
        }
    }

    

    // 保存自定义明细
    private void SaveOneFactoryaskpricedByCustom(String tenantID, String modNum,
            String usr_id, String factoryasknum, Vector v,String clsnum,String state,String splnum) throws EJBException {
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        String c_colnum="";
        String cloTxt=""; //字段值
        String strCol=""; //列字段名
        int orderid=0;
        ArrayList al_Tmp = new ArrayList();
        try {
            if (v != null) {
                dbManipulation = new DBManipulation1("usr",tenantID);
                if(tenantID==null)
                	tenantID="";
                ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,modNum,
					"c_qryord","" ," and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') ",clsnum);

                for(int i=0; i<arraylist.size(); i++){
                	c_colnum+=(((ArrayList)arraylist.get(i)).get(12)==null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim()+",");
                }
                c_colnum+="c_seqno";
                
                if (factoryasknum == null) {
                	factoryasknum = "";
                }
                factoryasknum = factoryasknum.trim();
                String sqlFactoryasknum = Utils.specialChar(factoryasknum);
                String syspath=optSesEJB.getOptVal(tenantID,"DOCINFFILSYSDFTPTH");
                EnterFileControl fileControl=new EnterFileControl();
                for (int i = 0; i < v.size(); i++) {
                	String inseqno="";
                	String gesaskseqno="";
                	cloTxt="";
                	String pic="";
                	String pic_path="";
                	String quotgesasknum="";
                	String goonum="";
                	String filename="";
                	String filename_path="";
                	String sellprice="";
                	String cursys ="";
                	String price ="";
                    al_Tmp = (ArrayList) v.get(i);
                    
                    for(int j=0; j<arraylist.size(); j++){
                    	strCol = (((ArrayList)arraylist.get(j)).get(12)==null ? "" : ((ArrayList)arraylist.get(j)).get(12).toString().trim());
                    	if(strCol.equals("c_packsize") || strCol.equals("c_qty") || strCol.equals("c_amt") || strCol.equals("c_gesaskseqno")){
                    		cloTxt+=(al_Tmp.get(j+3)==null ? "0" : Utils.specialChar(al_Tmp.get(j+3).toString().trim()))+"','";
                    	} else if(strCol.equals("c_pic")){
                    		pic=al_Tmp.get(al_Tmp.size()-4)==null ? "" : Utils.specialChar(al_Tmp.get(al_Tmp.size()-4).toString().trim());
                    		pic_path=al_Tmp.get(al_Tmp.size()-3)==null ? "" : Utils.specialChar(al_Tmp.get(al_Tmp.size()-3).toString().trim());
                    		cloTxt+=pic+"','";
                    	} else if(strCol.equals("c_quotgesasknum")){
                    		quotgesasknum=al_Tmp.get(j+3)==null ? "" : al_Tmp.get(j+3).toString().trim();
                    		cloTxt+=Utils.specialChar(quotgesasknum)+"','";
                    	} else if(strCol.equals("c_goonum")){
                    		goonum=al_Tmp.get(j+3)==null ? "" : Utils.specialChar(al_Tmp.get(j+3).toString().trim());
                    		cloTxt+=goonum+"','";
                    	} else if(strCol.equals("c_filename")){
                    		filename=al_Tmp.get(al_Tmp.size()-2)==null ? "" : Utils.specialChar(al_Tmp.get(al_Tmp.size()-2).toString().trim());
                    		filename_path=al_Tmp.get(al_Tmp.size()-5)==null ? "" : Utils.specialChar(al_Tmp.get(al_Tmp.size()-5).toString().trim());
                    		cloTxt+=filename+"','";
                    	} else if(strCol.equals("c_sellprice")){                		
                    		cloTxt+=(al_Tmp.get(j+3)==null ? "" : Utils.pasteStr(Utils.specialReal(al_Tmp.get(j+3).toString().trim())))+"','";
                    		sellprice=al_Tmp.get(j+3)==null ? "" : Utils.pasteStr(Utils.specialReal(al_Tmp.get(j+3).toString().trim()));
                    	}else if(strCol.equals("c_cursys")){
                    		 cloTxt+=(al_Tmp.get(j+3)==null ? "" : Utils.pasteStr(Utils.specialReal(al_Tmp.get(j+3).toString().trim())))+"','";
                    		 cursys =al_Tmp.get(j+3)==null ? "" : Utils.pasteStr(Utils.specialReal(al_Tmp.get(j+3).toString().trim()));
                        } else if(strCol.equals("c_price")){
                            cloTxt+=(al_Tmp.get(j+3)==null ? "" : Utils.pasteStr(Utils.specialReal(al_Tmp.get(j+3).toString().trim())))+"','";
                            price =al_Tmp.get(j+3)==null ? "" : Utils.pasteStr(Utils.specialReal(al_Tmp.get(j+3).toString().trim()));
                        }else{
                    		cloTxt+=(al_Tmp.get(j+3)==null ? "" : Utils.pasteStr(Utils.specialReal(al_Tmp.get(j+3).toString().trim())))+"','";
                    	}
                    }
                    String c_state="0";
                    if("true".equals(state)) {
                        if(StringUtils.isNotBlank(cursys)){
                            codSetSesF.updateSellpriceAndCursys(goonum,sellprice,cursys);
                        }
                        codSetSesF.updatePrice(tenantID,goonum,price,splnum);
                        c_state="1";
                    }
                    inseqno=al_Tmp.get(0)==null ? "" : al_Tmp.get(0).toString().trim();
                    cloTxt+=Utils.specialChar(inseqno);
                    gesaskseqno=al_Tmp.get(2)==null ? "" : al_Tmp.get(2).toString().trim();
                    
                    orderid = Integer.parseInt(al_Tmp.get(al_Tmp.size()-1).toString().trim());
                    strSql = "insert into tbt_factoryaskpriced (c_factoryasknum,"+c_colnum+",c_gesaskseqno,c_orderid) "+ "values('"+sqlFactoryasknum+"','"+cloTxt
                             +"','"+Utils.specialChar(gesaskseqno)+"','"+orderid+"')";
                    dbManipulation.execUpdate(strSql);
                    
                    //文件处理
                    try{
                        if(!pic.equals("") && pic_path.equals("S") && !pic.equals("1")){
                            fileControl.moveAllDocs(syspath+"/Quotgesask/"+quotgesasknum+"/"+goonum+"/", syspath+"/Quote/Factoryask/"+factoryasknum+"/"+goonum+"/", pic, "");
                        }
                    }catch(Exception ex){
                        salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
                        log.writeLog("ERROR","", "", "Factoryaskprice", "SaveOneFactoryaskpricedByCustom",ex.getMessage());
                    }
                    try{
                        if(!filename.equals("") && filename_path.equals("G")){
                            fileControl.moveAllDocs(syspath+"/Quote/Quotegesask/"+quotgesasknum+"/"+goonum+"/"+"doc"+"/", syspath+"/Quote/Factoryask/"+factoryasknum+"/"+goonum+"/"+"doc"+"/", filename, "");
                        }
                    }catch(Exception ex){
                        salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
                        log.writeLog("ERROR","", "", "Factoryaskprice", "SaveOneFactoryaskpricedByCustom",ex.getMessage());
                    }
                }

                strSql="update tbt_factoryaskpriceh set c_amt=(select sum(isnull(c_amt,0)) from tbt_factoryaskpriced where c_factoryasknum='"+sqlFactoryasknum+"')"+
                " where c_factoryasknum='"+sqlFactoryasknum+"'";
                dbManipulation.execUpdate(strSql);
            }
        } catch (Exception ex) {
            System.out
                    .println("SaveOneFactoryaskpricedByCustom strSql=" + strSql);
            String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            log.writeLog("ERROR", "", "", "Factoryaskprice", "SaveOneFactoryaskpricedByCustom",ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (dbManipulation != null) {
                    dbManipulation.disConnect();
                }                
            } catch (Exception e) {
            }
        }
    }
	
	public StringBuffer getOneFactoryaskprice(String tenantID,String modNum,String factoryasknum,String usr_id,String usrName)
	{
		StringBuffer strXML = new StringBuffer("");
		String sysflag = "N";
		HashMap hm=null;
		String [] colnum_sql =null;
		String readflag="N";
		String showclsnum="N";
		String root="";
		String increasedproduct = "N";
		try{
			if(modNum==null){
				modNum="Tqtespla_edit";
			}
			modNum=modNum.trim();			
			if(tenantID==null){
				tenantID="";
			}
			tenantID=tenantID.trim();
			if(factoryasknum==null){
				factoryasknum="";
			}
			factoryasknum=factoryasknum.trim();			
			if(usr_id==null){
				usr_id="";
			}
			usr_id =usr_id.trim();
			
			String flowlenth = "";
			List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id,"splaskpriceflow");
			if(list_flow !=null && list_flow.size() > 0){
				if(list_flow.size() == 1){
					flowlenth = "1";
				}else{
					flowlenth = "N";
				}
			}else{
				flowlenth = "0";
			}			
				
			String factoryasknum_max="";
			/**************************
			 * 获取编号设置标志
			 */
			Vector vcSe = saleConSes.getBillNumSe("Tqtespla");
			factoryasknum_max = (String) vcSe.get(1);
			readflag = (String) vcSe.get(0);
			if(readflag.equals("H")){
				readflag="Y";
			}else{
				readflag="N";
			}
			/****************
			 * 获取所有人员的信息
			 */
			
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
			
			/** 0022:业务类型　　　0074:成交方式　　０７０：运输方式　　０８４：付款要求　　００６６：指运口岸 */
			new Vector(cdsSesEJB.cdsDtlGetLst(tenantID,"0022"));
			
			new Vector(cdsSesEJB.cdsDtlGetLst(tenantID,"0074"));
			
			Vector ysfs = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID,"0070"));
			
			Vector fkfs = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID,"0084"));
			
			Vector zyka= new Vector(cdsSesEJB.cdsDtlGetLst(tenantID,"0066"));
			
			
			/** 币制*/
			Cursys cursys_hm = new Cursys();
			HashMap  hmcursys = new HashMap();
			ArrayList alcursys=null;
			hmcursys = cursys_hm.getCursysList();
			if(hmcursys!=null)
				alcursys = (ArrayList)hmcursys.get("partRecord");
	
			/**
			 *  获取模板
			 */
			HashMap hmPrint = null;
			ArrayList alPrint = null;
			
			String datasource = "";//打印数据来源【 Gridmaninfo主信息  、Gridmandetail 子信息】
			int incount = 0;
			String documentnum = "";//模板编号
			String documentname = "";//模板名称
			String documentype = "";//模板类型      ：	Excel模板    or    Word类型模板
			String documenturl = "";//模板路径
			
			hmPrint = documentSes.getDocumentTempletList("FACTORYASK','FACTORYASK2");
			if(hmPrint!=null) alPrint = (ArrayList)hmPrint.get("Record"); //document_Templet表
			if(alPrint!=null ) incount=alPrint.size();
			if(incount==1){
				datasource = ((ArrayList)alPrint.get(0)).get(5).toString().trim();
				documentnum = ((ArrayList)alPrint.get(0)).get(0).toString().trim();
				documentname = ((ArrayList)alPrint.get(0)).get(1).toString().trim();
				documentype = ((ArrayList)alPrint.get(0)).get(7).toString().trim();
				documenturl = ((ArrayList)alPrint.get(0)).get(6).toString().trim();
			}
			
			/**************** 
			 * 
			 * 查找主信息
			 */
			FactoryaskpricehBean factoryaskpricehBean = new FactoryaskpricehBean();
			 
			String strWhere = "";


			// 单引号转义，防止拼入SQL的单据号改变查询条件
			strWhere = " fh.c_factoryasknum='" + factoryasknum.replace("'", "''") + "'";
			hm = this.getOneFactoryaskpricehF(tenantID,strWhere);
			if(hm!=null)
			{
				factoryaskpricehBean = (FactoryaskpricehBean)hm.get("Record");
			}
			String addflag = usrPrmSesEJB.getOneModprm(usr_id,"Tqtespla","c_add");
			/*************** 
			 * 
			 * 
			 * 修改 c_upd
			 */
			String updflag = usrPrmSesEJB.getOneModprm(usr_id,"Tqtespla","c_upd");
			String isUpddpt=usrPrmSesEJB.getOneModprm(usr_id, "Tqtespla", "c_upddpt");//部门修改
			
			/**
			 * 扩展产品分类
			 */
			showclsnum=optSesEJB.getOptVal(tenantID, "CATEGORYGROUPFLAG");
			showclsnum = Utils.nullToDefault(showclsnum, "N");
			if(showclsnum.equals("Y")){
				root=factoryaskpricehBean.getClsnum();//获取id
			}
			/**
			 * 扩展产品分类 下拉框信息
			 */
			List clsnum_list = modSes.getclsList(tenantID);
			
			/**
			 *  将当前人的职位部门代码放入administrator
			 */
			String dptadminfalg = "";//报价审核方式--参数页：部门经理or销售经理(参数设置技术选项)
			String dptFlag = "";    //部门经理 or 销售经理
			String isUpdptNum = "N";
			Vector vectorDptcod  = new Vector();
			HashMap hmDptcod = new HashMap();
			ArrayList alDptcod = new ArrayList();

			/**
			 *   获取操作人 接单人 单据状态
			 用作于 单据状态的判断
			 */
			String examineFlag = "";
			String operator = factoryaskpricehBean.getOpername() == null ? "" : factoryaskpricehBean.getOpername().trim();
			String followman = factoryaskpricehBean.getStfnum() == null ? "" : factoryaskpricehBean.getStfnum().trim();
			String state = factoryaskpricehBean.getState() == null ? "0" : factoryaskpricehBean.getState().trim();
			
			/**
			 * 如果登陆的这个人有跟单职员代码，把他放到这个stfnumS数组里。
			 */
			if(isUpddpt.equals("T"))//部门修改
			{
				String stfnumS="''";
				dptadminfalg = optSesEJB.getOptVal(tenantID, "PURADMINMODE");
				if(dptadminfalg==null){
					dptadminfalg="";
				}
				String dptcod =""; 
				vectorDptcod  = null; 
				String opernum="";				//操作人员
				String stfnum = factoryaskpricehBean.getStfnum();//跟单员工
				for(int i=0;i<usrLst.size();i=i+4){
					
						if(((String)usrLst.get(i)).equals(usr_id))
						{
							opernum=((String)usrLst.get(i+2)).trim();
						}
				}
				if(dptadminfalg.equals("M"))  //部门经理
				{
					hmDptcod = entUsrSes.getDptmanager(tenantID, usrName);
					alDptcod = (ArrayList)hmDptcod.get("Record");
					vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum("", opernum);
					if(vectorDptcod!=null && vectorDptcod.size()>0){
						dptcod=(String)vectorDptcod.get(0);
					}
					if(dptcod==null){
						dptcod="";
					}
					if(alDptcod!=null && alDptcod.size()>0){
						dptFlag = "Y";
					}
					if(!dptcod.equals("")){
						stfnumS=stfnumS+","+entUsrSes.getStfnum(dptcod);
					}
					int nI = stfnumS.indexOf(stfnum);
					if(nI == -1){
						isUpdptNum = "N";
					}else{
						isUpdptNum = "Y"; 
					}
				  }										
		}
		    Vector vec_audit = tradeflowregBean.getTradeappterm("splaskpriceflow", "0");
			if(vec_audit!=null){
				examineFlag = "Y";
			}
			
			increasedproduct = optSesEJB.getOptVal(tenantID, "INCREASEDPRODUCT");
			increasedproduct = Utils.nullToDefault(increasedproduct,"N");
			/**
			 * 获取是否供应链管理者
			 */
			String splcontrolflag = "N";//对供应链管理者
			Vector splcontrollers = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"splcontroller",new Character('U'));
			if (splcontrollers.contains(usr_id)) {
				splcontrolflag = "Y";
			}
			
			Vector systemadmins = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin",new Character('U'));
			if (systemadmins.contains(usr_id)) {
				sysflag = "Y";
			}
			
			/**供应链价格编辑权限*/
			String splgooeditflag = optSesEJB.getOptVal(tenantID, "QUOTESPLASKPRCG");
			
			if(splgooeditflag!=null && !splgooeditflag.equals("NULL")){
				splgooeditflag = splgooeditflag.trim();
			}else{
				splgooeditflag ="";
			}
			if(splgooeditflag.equals("")){
				splgooeditflag = "A";
			}
			String billreworkset=optSesEJB.getOptVal(tenantID,"BILLREWORKSET");
			billreworkset = Utils.nullToDefault(billreworkset,"");
			if(!billreworkset.equals("C")){
				billreworkset="R";
			}							
			
			
			/******************
			 * 
			 * 开始返回select下拉框数据集合 以及文本框 表头
			 */
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">编辑采购询价单</item>");
			strXML.append("</metadata>");
			
			strXML.append("<setting>");
			strXML.append("<item name=\"examineFlag\">" +examineFlag+ "</item>");
			strXML.append("<item name=\"sysflag\">" +sysflag+ "</item>");
			strXML.append("<item name=\"readflag\">" +readflag+ "</item>");
			strXML.append("<item name=\"splcontrolflag\">" +splcontrolflag+ "</item>");
			strXML.append("<item name=\"status\">"+factoryaskpricehBean.getStatus()+"</item>");			
			strXML.append("<item name=\"splgooeditflag\">" +splgooeditflag+ "</item>");
			strXML.append("<item name=\"addflag\">" +addflag+ "</item>");
			strXML.append("<item name=\"updflag\">" +updflag+ "</item>");
			strXML.append("<item name=\"dptadminfalg\">" +dptadminfalg+ "</item>");
			strXML.append("<item name=\"isUpdptNum\">" +isUpdptNum+ "</item>");
			strXML.append("<item name=\"dptFlag\">" +dptFlag+ "</item>");
			strXML.append("<item name=\"datasource\">" +datasource+ "</item>");
			strXML.append("<item name=\"documentnum\">" +String.valueOf(documentnum)+ "</item>");
			strXML.append("<item name=\"incount\">" +String.valueOf(incount)+ "</item>");
			strXML.append("<item name=\"documentype\">" +String.valueOf(documentype)+ "</item>");
			strXML.append("<item name=\"documenturl\">" +String.valueOf(documenturl)+ "</item>");
			strXML.append("<item name=\"documentname\">" +Utils.specialCharForXml(documentname)+ "</item>");
			strXML.append("<item name=\"operator\">" +Utils.specialCharForXml(operator)+ "</item>");
			strXML.append("<item name=\"followman\">" +Utils.specialCharForXml(followman)+ "</item>");
			strXML.append("<item name=\"state\">" +Utils.specialCharForXml(state)+ "</item>");
			strXML.append("<item name=\"showclsnum\">" +Utils.specialCharForXml(showclsnum)+ "</item>");
			strXML.append("<item name=\"flowlenth\">" +Utils.specialCharForXml(flowlenth)+ "</item>");
			strXML.append("<item name=\"billreworkset\">" +billreworkset+ "</item>");
			strXML.append("<item name=\"increasedproduct\">"+increasedproduct+"</item>");
			strXML.append("</setting>");
			

			
			
			/**
			 * 主信息数据信息
			 */
			String askdate =factoryaskpricehBean.getAskdate();//原始询价日期
			if(!askdate.equals("")) askdate=askdate.substring(0,10);
			String splokdate = factoryaskpricehBean.getSplokdate(); //供应链最后报价时间
			if(splokdate==null) splokdate="";
			if(!splokdate.equals(""))splokdate=splokdate.substring(0,10);
			
			
			if(factoryaskpricehBean!=null)
			{
				strXML.append("<metadata category=\"form\" name=\"form1\">");
				strXML.append("<item name=\"factoryasknum\" required = \"true\" >" + factoryasknum + "</item>");
				strXML.append("<item name=\"opername\">" +Utils.specialCharForXml(factoryaskpricehBean.getOpername())+ "</item>");
				strXML.append("<item name=\"askdate\">" + factoryaskpricehBean.getAskdate().substring(0, 10) + "</item>");
				if(!"".equals(factoryaskpricehBean.getBilldate())){
					strXML.append("<item name=\"billdate\">"+	factoryaskpricehBean.getBilldate().substring(0, 10)+ "</item>");//单据日期
				}else if(!"".equals(factoryaskpricehBean.getAskdate())){
					strXML.append("<item name=\"billdate\">"+	factoryaskpricehBean.getAskdate().substring(0, 10)+ "</item>");//单据日期	
				}else{
					strXML.append("<item name=\"billdate\">1900-01-01</item>");	
				}
				
				strXML.append("<item name=\"splnum\" >"+factoryaskpricehBean.getSplnum()+"</item>");
				strXML.append("<item name=\"splnam\" required = \"true\">"+ Utils.specialCharForXml(factoryaskpricehBean.getSplnam())+ "</item>");
				
				boolean isCon = false;
				if(usrLst.size()>0){//业务员
					for(int i=0;i<usrLst.size();i=i+4){
					   String strTemp=String.valueOf(usrLst.get(i+1)).trim();
					   String strTemp1=String.valueOf(usrLst.get(i+2)).trim();
					   if(factoryaskpricehBean.getStfnum().equals(strTemp1)){
						 isCon = true;
						 strXML.append("<item name=\"stfnum\" selected=\"selected\" value=\""+ Utils.replaceCharForXml(strTemp1) +"\">"+  Utils.specialCharForXml(strTemp) +"</item>");
					  }else{
						 if("Y".equals(splcontrolflag))
						 strXML.append("<item name=\"stfnum\" value=\""+ Utils.replaceCharForXml(strTemp1) +"\">"+  Utils.specialCharForXml(strTemp) +"</item>");
					   }
				    }
					if(!isCon){
						strXML.append("<item name=\"stfnum\" selected=\"selected\" value=\""+ Utils.replaceCharForXml(factoryaskpricehBean.getStfnum())+"\">"+Utils.specialCharForXml(factoryaskpricehBean.getStfnum())+"</item>");
					}
				}else{
					strXML.append("<item name=\"stfnum\" selected=\"selected\" value=\""+ Utils.replaceCharForXml(factoryaskpricehBean.getStfnum())+"\">"+Utils.specialCharForXml(factoryaskpricehBean.getStfnum())+"</item>");
				}
				if(sysflag.equals("Y")){ //系统管理者
					if(usrLst.size()>0){
						isCon = false;
						for(int i=0;i<usrLst.size();i=i+4){
							String strTemp=String.valueOf(usrLst.get(i+2)).trim();
					    	if(factoryaskpricehBean.getSalesmannum().equals(strTemp)){
					    		isCon = true;
					    		strXML.append("<item name=\"sales\" selected=\"selected\" value=\""+ Utils.replaceCharForXml(usrLst.get(i+2).toString()) +"\">"+ Utils.specialCharForXml(usrLst.get(i+1).toString())+"</item>"); 
					    	}else{
								strXML.append("<item name=\"sales\" value=\""+ Utils.replaceCharForXml(usrLst.get(i+2).toString().trim()) +"\">"+  Utils.specialCharForXml(usrLst.get(i+1).toString().trim())  +"</item>");
					    	} 
					    }
					}
					if(!isCon){	  
						strXML.append("<item name=\"sales\" selected=\"selected\" value=\""+  Utils.replaceCharForXml(factoryaskpricehBean.getSalesmannum())+"\">"+ Utils.specialCharForXml(factoryaskpricehBean.getSalesmannum())+"</item>");
					}
				}else{
					strXML.append("<item name=\"sales\" selected=\"selected\" value=\""+ Utils.replaceCharForXml(factoryaskpricehBean.getSalesmannum()) +"\">"+ Utils.specialCharForXml(factoryaskpricehBean.getSalesmannum()) +"</item>"); 
					
				}
				strXML.append("<item name=\"splansfornam\">" +Utils.specialCharForXml(factoryaskpricehBean.getSplansfornam())+ "</item>");
				strXML.append("<item name=\"remindnd\">"+ factoryaskpricehBean.getRemindnd()+"</item>");
				strXML.append("<item name=\"consadd\">" +Utils.specialCharForXml(factoryaskpricehBean.getConsadd())+ "</item>");
				strXML.append("<item name=\"splokdate\">" +splokdate+ "</item>");
				strXML.append("<item name=\"remark\">"+Utils.specialCharForXml(factoryaskpricehBean.getRemark())+"</item>");
				strXML.append("<item name=\"fileName\">" +Utils.specialCharForXml(factoryaskpricehBean.getFilename())+ "</item>");
				strXML.append("<item name=\"payterms\">"+Utils.specialCharForXml(factoryaskpricehBean.getPayterms())+"</item>");
				
				/**
				 * 扩展产品分类
				 */
				if(clsnum_list!=null && clsnum_list.size()>0)
				{
					for(int i=0;i<clsnum_list.size();i=i+3)
					{
						if(clsnum_list.get(i).toString().trim().equals(factoryaskpricehBean.getClsnum()))
						{
							strXML.append("<item name=\"clsnum\" selected=\"selected\" value=\""+Utils.replaceCharForXml(clsnum_list.get(i).toString().trim())+"\" >"+Utils.specialCharForXml(clsnum_list.get(i+1).toString().trim())+" </item>");
						}
						else
						{
							strXML.append("<item name=\"clsnum\"  value=\""+Utils.replaceCharForXml(clsnum_list.get(i).toString().trim())+"\" >"+Utils.specialCharForXml(clsnum_list.get(i+1).toString().trim())+" </item>");
							
						}
					}
				}
				
				/**
				 * 运输方式
				 */
				if(ysfs!=null && ysfs.size()>0)
				{
					isCon = false;
					for(int i=0;i<ysfs.size();i=i+4)
					{
						String strTemp=ysfs.get(i+1).toString().trim();
						if(strTemp.equals(factoryaskpricehBean.getConveyance()))
						{
							isCon = true;
							strXML.append("<item name=\"conveyance\" value=\""+Utils.replaceCharForXml(ysfs.get(i+1).toString().trim())+"\" selected=\"selected\">"+Utils.specialCharForXml(ysfs.get(i+1).toString().trim())+"</item>");
						}
						else
						{
							strXML.append("<item name=\"conveyance\" value=\""+Utils.replaceCharForXml(ysfs.get(i+1).toString().trim())+"\" >"+Utils.specialCharForXml(ysfs.get(i+1).toString().trim())+"</item>");
							
						}
					}
					if(!isCon){
						strXML.append("<item name=\"conveyance\" selected=\"selected\" value=\""+Utils.replaceCharForXml(factoryaskpricehBean.getConveyance())+"\">"+Utils.specialCharForXml(factoryaskpricehBean.getConveyance())+" </item>");
					
					}
				}
				else
				{
					strXML.append("<item name=\"conveyance\" selected=\"selected\" value=\""+Utils.replaceCharForXml(factoryaskpricehBean.getConveyance())+"\">"+Utils.specialCharForXml(factoryaskpricehBean.getConveyance())+" </item>");
				
				}
				
				/**
				 * 付款方式
				 */
				if(fkfs!=null && fkfs.size()>0)
				{
					isCon = false;
					for(int i=0;i<fkfs.size();i=i+4)
					{
						String strTemp=fkfs.get(i+1).toString().trim();
						if(strTemp.equals(factoryaskpricehBean.getPaymode()))
						{
							isCon = true;
							strXML.append("<item name=\"paymode\" value=\""+Utils.replaceCharForXml(fkfs.get(i+1).toString().trim())+"\" selected=\"selected\">"+Utils.specialCharForXml(fkfs.get(i+1).toString().trim())+"</item>");

						}
						else
						{
							strXML.append("<item name=\"paymode\" value=\""+Utils.replaceCharForXml(fkfs.get(i+1).toString().trim())+"\" >"+Utils.specialCharForXml(fkfs.get(i+1).toString().trim())+"</item>");

						}
					}
					if(!isCon){
						strXML.append("<item name=\"paymode\" selected=\"selected\" value=\""+Utils.replaceCharForXml(factoryaskpricehBean.getPaymode())+"\">"+Utils.specialCharForXml(factoryaskpricehBean.getPaymode())+" </item>");
					
					}
				}
				else
				{
					strXML.append("<item name=\"paymode\" selected=\"selected\" value=\""+Utils.replaceCharForXml(factoryaskpricehBean.getPaymode())+"\">"+Utils.specialCharForXml(factoryaskpricehBean.getPaymode())+" </item>");
					
				}
				String usefullife = factoryaskpricehBean.getUsefullife();
				if(usefullife.equals("1900-01-01") || usefullife.equals("1900-01-01 00:00:00.0")){
					usefullife= "";
				}
				strXML.append("<item name=\"usefullife\">"+usefullife+"</item>");//有效期
				
				/**
				 * 指运口岸
				 */
				if(zyka!=null && zyka.size()>0)
				{
					isCon = false;
					for(int i=0;i<zyka.size();i=i+4)
					{
						String strTemp=zyka.get(i+1).toString().trim();
						if(strTemp.equals((factoryaskpricehBean.getShipport()==null ? "" : factoryaskpricehBean.getShipport().toString().trim())))
						{
							isCon = true;
							strXML.append("<item name=\"ex8\"  selected=\"selected\" value=\""+Utils.replaceCharForXml(zyka.get(i+1).toString().trim())+"\" >"+Utils.specialCharForXml(zyka.get(i+1).toString().trim())+" </item>");
							
						}
						else
						{
							strXML.append("<item name=\"ex8\" value=\""+Utils.replaceCharForXml(zyka.get(i+1).toString().trim())+"\" >"+Utils.specialCharForXml(zyka.get(i+1).toString().trim())+" </item>");
							
						}
					}
					if(!isCon){
						strXML.append("<item name=\"ex8\" selected=\"selected\" value=\""+Utils.replaceCharForXml((factoryaskpricehBean.getShipport()==null ? "" : factoryaskpricehBean.getShipport().toString().trim()))+"\" >"+Utils.specialCharForXml((factoryaskpricehBean.getShipport()==null ? "" : factoryaskpricehBean.getShipport().toString().trim()))+" </item>");
						
					}
				}
				else
				{
					strXML.append("<item name=\"ex8\" selected=\"selected\" value=\""+Utils.replaceCharForXml((factoryaskpricehBean.getShipport()==null ? "" : factoryaskpricehBean.getShipport().toString().trim()))+"\" >"+Utils.specialCharForXml((factoryaskpricehBean.getShipport()==null ? "" : factoryaskpricehBean.getShipport().toString().trim()))+" </item>");
					
				}
				
				/**
				 * 币制下拉列表
				 */
				if(alcursys != null)
				{
					for(int k=0;k<alcursys.size();k++)
					{
						if(((ArrayList)alcursys.get(k)).get(0).toString().trim().equals(factoryaskpricehBean.getCursys()))
						{
							strXML.append("<item name=\"cursys\" value=\""+String.valueOf(factoryaskpricehBean.getCursys())+"\" selected=\"selected\">"+String.valueOf(factoryaskpricehBean.getCursys())+"</item>");
							
						}
						else
						{
							strXML.append("<item name=\"cursys\" value=\""+Utils.replaceCharForXml(((ArrayList)alcursys.get(k)).get(0).toString().trim())+"\"></item>");
								
						}
						strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\""+Utils.replaceCharForXml(((ArrayList)alcursys.get(k)).get(4).toString().trim())+"\"></item>");
					}
				}
				else
				{
					strXML.append("<item name=\"cursys\" value=\""+String.valueOf(factoryaskpricehBean.getCursys())+"\" selected=\"selected\">"+String.valueOf(factoryaskpricehBean.getCursys())+"</item>");
					
				}
				
				strXML.append("</metadata>");
				int i = 0 ;
		
				/**
				 * 
				 * 
				 * 表体(grid)
				 */
				//表头
				strXML.append("<metadata category=\"grid\">");
				ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,modNum,"c_qryord",""," and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') ",root);
				String c_colnum = "";
				String c_coldftnam = "";
				String c_colcurnam = "";
				String c_dsplbl = "";
				String c_inputtyp = "";
				String c_datatyp = "";
				String c_editflg = "";
				String c_length = "";
				String cdslstid = "";
				int pic_num=0;
				int goonum_num=0;
				int filename_num=0;
				String c_colenam = "";
				
				/**
				 * 获取当前用户所使用的语言，未设置时默认中文
				 */
				String language=optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
				language=Utils.nullToDefault(language, "zh-cn");
				
				colnum_sql = new String[arraylist.size()];
				
				
				strXML.append("<rows name=\"grid1\">");
				
				strXML.append("<head>");
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");// 序号
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\"  width=\"35\">#master_checkbox</column>");
				strXML.append("<column id=\"c_gesaskseqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">原始序号</column>");//原始序号

				for(i = 0 ; i < arraylist.size() ; i ++)
				{
					
					c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null ? ""
							   :((ArrayList)arraylist.get(i)).get(12).toString().trim();   /* 列编号 */
					c_coldftnam = ((ArrayList)arraylist.get(i)).get(1)==null ? ""
					          	: ((ArrayList)arraylist.get(i)).get(1).toString().trim(); //默认列名称
					c_colcurnam = ((ArrayList)arraylist.get(i)).get(2)==null ? ""
							    : ((ArrayList)arraylist.get(i)).get(2).toString().trim(); //当前列名称
					c_colenam = ((ArrayList)arraylist.get(i)).get(21)==null ? ""
					 		    : ((ArrayList)arraylist.get(i)).get(21).toString().trim(); //英文列名称(用户自定义)
					c_dsplbl = ((ArrayList)arraylist.get(i)).get(3)==null ? ""
							 :((ArrayList)arraylist.get(i)).get(3).toString().trim();
					c_inputtyp = ((ArrayList)arraylist.get(i)).get(15)==null ? ""
							   : ((ArrayList)arraylist.get(i)).get(15).toString().trim();
					c_datatyp = ((ArrayList)arraylist.get(i)).get(16)==null ? ""
							  : ((ArrayList)arraylist.get(i)).get(16).toString().trim();
					c_editflg = ((ArrayList)arraylist.get(i)).get(17)==null ? ""
							  : ((ArrayList)arraylist.get(i)).get(17).toString().trim();
					c_length = ((ArrayList)arraylist.get(i)).get(18)==null ? "120"
							  :((ArrayList)arraylist.get(i)).get(18).toString().trim();
					cdslstid = ((ArrayList)arraylist.get(i)).get(22)==null ? ""
							  :((ArrayList)arraylist.get(i)).get(22).toString().trim();
					//长度为空时默认120
					if(c_length.equals("")) c_length="120";
					
					colnum_sql[i] = c_colnum;
					
					if(c_dsplbl.equals("Y"))
					{
						c_dsplbl = "false";
					}
					else
					{
						c_dsplbl = "true";
					}
					
					if(c_editflg.equals("Y")){
						if(c_inputtyp.equals("S"))
						{
							c_inputtyp = "co";
						}
						else if(c_inputtyp.equals("T"))
						{
							c_inputtyp = "txt";
						}
						else if(c_inputtyp.equals("D"))
						{
							c_inputtyp = "calendar";
						}
						else if(c_inputtyp.equals("C"))
						{
							c_inputtyp = "ch";
						}
						else if(c_inputtyp.equals("R"))
						{
							c_inputtyp = "ra";
						}
						else if(c_inputtyp.equals("I"))
						{
							c_inputtyp = "img";
						}
						else
						{
							c_inputtyp = "ed";
						}
					}else{
						 c_inputtyp = "ro";
					}
					
					
					//根据配置获取对应语言的列名
					if(language.equals("en-us") && c_colenam != ""){
						c_colcurnam =c_colenam;
					}
					
					
					if(c_datatyp.equals("C"))
					{
						c_datatyp = "str";
					}
					else if(c_datatyp.equals("N"))
					{
						c_datatyp = "int";
					}
					else{
						c_datatyp = "str";
					}
					if(c_colnum.equals("c_pic")){
						pic_num=i;  
						strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\"  width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");	
					}else if(c_colnum.equals("c_goonum")){
						goonum_num=i;  
						strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\"  width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");	
					}
					else if(c_colnum.equals("c_clsnam"))
					{
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"slink\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}
					else if(c_colnum.equals("c_filename"))
					{
						filename_num=i;
						strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\"imgbtn\" width=\""+c_length+"\" sort=\"na\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}
					else if(c_inputtyp.equals("co"))
					{  
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam));
						Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, cdslstid));   
						if (vecterDtl != null){
								for (int k=0; k<vecterDtl.size(); k=k+4) {
									strXML.append("<option value=\""+Utils.replaceCharForXml(vecterDtl.get(k+1).toString().trim())+"\">"+vecterDtl.get(k+1).toString().trim()+"</option>");
								}
					    }
						strXML.append("</column>");
					}
					else
					{
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}
				}
				
				/***
				 * total,&nbsp;,&nbsp;,
				 */
				String total_column = "";
				if(language.equals("en-us"))
				{
					total_column = "total,&nbsp;,&nbsp;,";
				}else{
					total_column = "合计,&nbsp;,&nbsp;,";
				}
				for(i = 0 ; i < arraylist.size() ; i ++)
				{
				  c_colnum= ((ArrayList)arraylist.get(i)).get(12)==null ? ""
						    :((ArrayList)arraylist.get(i)).get(12).toString().trim(); 
				  if(c_colnum.equals("c_pcs") || c_colnum.equals("c_qty") || c_colnum.equals("c_otherqty") || c_colnum.equals("c_amt"))
				  {
					  total_column += "#stat_total"+",";
				  }
				  else
				  {
					  total_column += "&nbsp;"+",";
				  }
				}
			    total_column = total_column.substring(0, total_column.length()-1);
				
				strXML.append("<beforeInit>");
				strXML.append("<call command=\"attachFooter\">");
				strXML.append("<param>"+Utils.specialCharForXml(total_column)+"</param>");
				strXML.append("</call>");
				strXML.append("</beforeInit>");

				strXML.append("<settings><colwidth>px</colwidth></settings>");
				
				
				strXML.append("</head>");
				
				String strImg = "";
				String strImg_flag = "";
				String pic = "";
				String filename = "";

				if(colnum_sql!=null){
					/**
					 * 注意：  c_pic 返回处理  变成返回图片地址
					 */
					hm = this.getOneFactoryaskpricedF(tenantID,factoryasknum,colnum_sql);

					Vector vcd = null;
					
					if(hm!=null)
					{
						vcd = (Vector)hm.get("vct");
					}
					ArrayList al = null;
					int k=0;
					String img="";
					String ext="";
					String syspath="";
					String path="";
					String[] strA = null;
					File srcFile = null;
					File destFile = null;
					Thumbnail thum = null;
					int newWidth=94;				
					int newHeight=94;				
					String destFilename = "";
					
					int cnt = Integer.parseInt((String)hm.get("allCount"));
					if(cnt > 0){
						
						for(i = 0 ; i < cnt ; i ++)
						{ 
							al = (ArrayList)vcd.get(i);
							if(al!=null)
							{
								String goonum=al.get(goonum_num+2)==null ? ""
										:al.get(goonum_num+2).toString().trim();//商品编号
								pic=al.get(pic_num+2)==null ? ""
										   :al.get(pic_num+2).toString().trim();//图片
								filename=al.get(filename_num+2)==null ? ""
									:al.get(filename_num+2).toString().trim();
								strXML.append("<row id=\""+al.get(0).toString().trim()+"\">");
								if(pic.equals("1")){
									strImg=codSetSesF.getOneGooImg(goonum);
									if(strImg==null){
										strImg="";
									}else{
										strImg=strImg.trim();
									}
									if(!strImg.equals(""))
									{
										strImg_flag="1";
									}
									strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(strImg_flag)+"</userdata>");
									strXML.append("<userdata name=\"pic_path\">G</userdata>");
								}else{
									strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(pic)+"</userdata>");
									strXML.append("<userdata name=\"pic_path\">M</userdata>");
								}
								strXML.append("<userdata name=\"filename\">"+Utils.specialCharForXml(filename)+"</userdata>");
								strXML.append("<userdata name=\"filename_path\"></userdata>");
								strXML.append("<cell></cell>");

								strXML.append("<cell>0</cell>");//询价单没有【审核】设置
								
								strXML.append("<cell>"+Utils.specialCharForXml(al.get(1)==null?"":al.get(1).toString().trim())+"</cell>");  //原始 序号
								
								for(k=2;k<al.size();k++)
								{
									//c_pic返回值处理
									if(colnum_sql[k-2].equals("c_pic"))
									{
										img= "../images/none_image.gif";
										if(!pic.trim().equals("")){
											syspath=optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");//dpdocinf  系统读取文件默认路径(DOCINFFILSYSDFTPTH)
											if(pic.equals("1")){
												if(!strImg.equals("")){//内部图片
													   
													String imgpathsign=codSetSesF.getGooimgPathSign(goonum);
													if(imgpathsign==null){
														imgpathsign="";
													}else{
														imgpathsign=imgpathsign.trim();
													}
													path = "";
													ext = "";
													strA = strImg.split(";");
														

													ext = strA[0].substring(strA[0].lastIndexOf(".")+1 ,strA[0].length());
														
													if(ext == null){
														ext = "";
													}else{
														ext = ext.trim(); 
													}
													ext = ext.toLowerCase();
													
													if(!ext.equalsIgnoreCase("jpg") && !ext.equalsIgnoreCase("gif") && !ext.equalsIgnoreCase("png") && !ext.equalsIgnoreCase("bmp") ){
														//非图片类型文件
														img= "../image/other.gif";
													}else{
														if(imgpathsign.equals("D")){
															destFilename = strA[0].substring(0, strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
															path = syspath+"/goocodimg/"+goonum+"/";
															srcFile = new File(path + strA[0]);
															destFile = new File(path + destFilename);
															if(isWithin(syspath+"/goocodimg/", srcFile) && isWithin(syspath+"/goocodimg/", destFile) && srcFile.exists()) {
																if(!destFile.exists()){
																	thum = new Thumbnail(path, strA[0]);
																	destFilename = thum.resizeFix( newWidth, newHeight);
																}
																img="/enterdoc/goocodimg/"+goonum+"/"+destFilename;
															}  
														}else{
															destFilename = strImg.substring(0, strImg.lastIndexOf(".")) + "_" + ext + ".jpg";
															path= EntSys.getJbossPath() +"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";//获得服务器 图片 存放路径
																	 
																srcFile = new File(path + strImg);
														 		
														 	if(srcFile.exists()) {
															     destFile = new File(path + destFilename);
																 if(!destFile.exists()){
												// 				 	 图片所需要的 真实存放地址 - 图片名称 - 宽  -  高
																	 thum = new Thumbnail(path, strImg);
																	 destFilename = thum.resizeFix( newWidth, newHeight);
																 }
																	 img= "../image/goocodimg/"+destFilename;//图片名称
															}
														}
													}  
												}
											}else{
												strA = pic.split(";");
												pic = strA[0];
												ext = strA[0].substring(strA[0].lastIndexOf(".")+1 ,strA[0].length());
												
												if(ext == null){
													ext = "";
												}else{
													ext = ext.trim(); 
												}
												ext = ext.toLowerCase();
												
												if(!ext.equalsIgnoreCase("jpg") && !ext.equalsIgnoreCase("gif") && !ext.equalsIgnoreCase("png") && !ext.equalsIgnoreCase("bmp") ){
													//非图片类型文件
													img= "../image/other.gif";
												}else{
													destFilename = pic.substring(0, pic.lastIndexOf(".")) + "_" + ext + ".jpg";
													path = syspath+"/Quote/Factoryask/"+factoryasknum+"/"+goonum+"/";
														
													srcFile = new File(path + pic);
													
													destFile = new File(path + destFilename);
													if(isWithin(syspath+"/Quote/Factoryask/", srcFile) && isWithin(syspath+"/Quote/Factoryask/", destFile) && srcFile.exists()) {
														if(!destFile.exists()){
															thum = new Thumbnail(path, pic);
															destFilename = thum.resizeFix( newWidth, newHeight);
														}
															img="/enterdoc/Quote/Factoryask/"+factoryasknum+"/"+goonum+"/"+destFilename;
													}  
												}
											}
										}
										
										strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片"+"^^^"+
												"imgedit(\"" +al.get(0).toString().trim()+ "\")")+"</cell>");
																	
									}else if(colnum_sql[k-2].equals("c_clsnam"))//  产品分类
									{
										strXML.append("<cell>"+Utils.specialCharForXml(al.get(k)==null?"":
											al.get(k).toString().trim()+"^seleCls")+"</cell>");
									}else if(colnum_sql[k-2].equals("c_filename")){
										strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif"+"^相关文档"+"^^^"+
												"openFilenameUpd(\"" +al.get(0).toString().trim()+ "\")")+"</cell>");
									}
										
									else
										strXML.append("<cell>"+Utils.specialCharForXml(al.get(k)==null?"":al.get(k).toString().trim())+"</cell>");
								}
								strXML.append("</row>");
								}
						}
					}
				}
				
				strXML.append("</rows>");
				strXML.append("</metadata>");
			}
			strXML.append("</root>");

		}
		catch(Exception ex)
		{	
			System.out.println("Factoryaskprice-->getOneFactoryaskprice-->error-->strXML:"+strXML);
			log.writeLog("ERROR", "", "", "Factoryaskprice", "getOneFactoryaskprice", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		return strXML;
	}
	
	private static boolean isWithin(String base, File file) throws IOException
	{
		String basePath = new File(base).getCanonicalPath();
		String filePath = file.getCanonicalPath();
		return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
	}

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
	
	// 报价工厂询价信息明细查询
	public StringBuffer getOneQuotationByGesask(String dbURL, String modNum, String usr_id,String  goonumsv) {
		StringBuffer strXML = new StringBuffer("");
		Vector vc = null;
		HashMap hm = null;
		
		String[] colnum_sql = null;
		String[] colnum_sqlbom = null;
		ArrayList arraylist = null;
		
		HashMap hmList = null;

		
		QuoteGesAskhData quoteGeshData = null;
	
		try {
			if (modNum == null)
				modNum = "Tqtespla_edit";

			modNum = modNum.trim();
			if (dbURL == null)
				dbURL = "";
			dbURL = dbURL.trim();
			if (usr_id == null)
				usr_id = "";
			usr_id = usr_id.trim();
			
			new Vector(this.cdsSesEJB.cdsDtlGetLst(dbURL, "0022") );
			new Vector(this.cdsSesEJB.cdsDtlGetLst(dbURL, "0074") );
			new Vector(this.cdsSesEJB.cdsDtlGetLst(dbURL, "0075") );
			
			
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");
			arraylist = modSes.getColPrpViaModNum(dbURL, modNum, "c_qryord");
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			int pic_num=0;
			int goonum_num=0;
			String c_colenam = "";
			int filename_num=0;
			String language = this.optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			colnum_sql = new String[arraylist.size()];
			colnum_sqlbom = new String[arraylist.size()];
			strXML.append("<rows name=\"grid1\">");
			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "": ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "": ((ArrayList) arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "": ((ArrayList) arraylist.get(i)).get(2).toString().trim();
				c_colenam   = ((ArrayList) arraylist.get(i)).get(21) == null ? "": ((ArrayList) arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "": ((ArrayList) arraylist.get(i)).get(3).toString().trim();
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "": ((ArrayList) arraylist.get(i)).get(15).toString().trim();
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""	: ((ArrayList) arraylist.get(i)).get(16).toString().trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""	: ((ArrayList) arraylist.get(i)).get(17).toString().trim();				
				colnum_sqlbom[i]=c_colnum;
				if (c_dsplbl.equals("Y"))
					c_dsplbl = "false";
				else { 
					c_dsplbl = "true";

					
				}
				if(language.equals("en-us")) {
					if(c_colenam!="") {
						c_colcurnam = c_colenam;
					}
				}
				
				if ( !(c_colnum.equals("c_ex1")||c_colnum.equals("c_ex2")||c_colnum.equals("c_ex3")||c_colnum.equals("c_ex4")||c_colnum.equals("c_ex5")||
					   c_colnum.equals("c_ex6")||c_colnum.equals("c_ex7")||c_colnum.equals("c_ex8")||c_colnum.equals("c_ex9")||c_colnum.equals("c_ex10")||
					   c_colnum.equals("c_splgoonum")||c_colnum.equals("c_price")||c_colnum.equals("c_amt")||c_colnum.equals("c_estandard")||c_colnum.equals("c_perCB")||
					   c_colnum.equals("c_perGW")  ||c_colnum.equals("c_perNW")||c_colnum.equals("c_packmode")||  c_colnum.equals("c_epackmode") ||
					   c_colnum.equals("c_goodes")  ||c_colnum.equals("c_egoodes")||c_colnum.equals("c_cisampleprice") ) ) {
					
					colnum_sql[i]=c_colnum;	
				}else {
					colnum_sql[i]="''";	
				}
			
				
				
				if (c_editflg.equals("Y")) {
					if (c_inputtyp.equals("S")) {
						c_inputtyp = "co";
					} else if (c_inputtyp.equals("T")) {
						c_inputtyp = "txt";
					} else if (c_inputtyp.equals("D")) {
						c_inputtyp = "calendar";
					} else if (c_inputtyp.equals("C")) {
						c_inputtyp = "ch";
					} else if (c_inputtyp.equals("R")) {
						c_inputtyp = "ra";
					} else if (c_inputtyp.equals("I")) {
						c_inputtyp = "img";
					}else {
						c_inputtyp = "ed";
					}
				} else {
					c_inputtyp = "ro";
				}
				if (c_datatyp.equals("C")) {
					c_datatyp = "str";
				} else if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}
				if (c_colnum.equals("c_pic")) {
					pic_num=i;
				}else if (  c_colnum.equals("c_goonum") ) {
					goonum_num=i;
				}else if (  c_colnum.equals("c_filename")) {
					filename_num=i;
				}
				
				
			}
			if(colnum_sql!=null) {
				hm = getOneGesaskd(dbURL, colnum_sql,goonumsv);
				Vector vcd=null;
				if (hm != null)
					vcd = (Vector) hm.get("vct");
				int cnt = Integer.parseInt((String)hm.get("allCount"));
				if(cnt>0) {
					
					for (int i=0; i<cnt ; i++) { 
					
						ArrayList al = (ArrayList)vcd.get(i);
						if (al != null) {
							Date date_quejgesh = new Date(); 
							String pic = al.get(pic_num+2) == null ? "" : al.get(pic_num+2).toString().trim();
							String goonum = al.get(goonum_num+2) == null ? "" : al.get(goonum_num+2).toString().trim();
							String strImg = this.codSetSesF.getOneGooImg(goonum);
							if (strImg == null) {
								strImg ="";
							}

							String filename = al.get(filename_num+2) == null ? "" : al.get(filename_num+2).toString().trim();
							long timeNow = date_quejgesh.getTime()+i;
							strXML.append("<row id=\"" + String.valueOf(timeNow) + "\">");
							strXML.append("<userdata name=\"pic\">" + Utils.specialCharForXml(pic) + "</userdata>");
							//根据图片路径标识区别图片还是文档
							if (pic.equals("1") ) {
								strXML.append("<userdata name=\"pic_path\">G</userdata>");
							}else {
								strXML.append("<userdata name=\"pic_path\">S</userdata>");
							}
							strXML.append("<userdata name=\"filename\">" + Utils.specialCharForXml(filename) + "</userdata>");
							strXML.append("<userdata name=\"filename_path\">G</userdata>");
							strXML.append("<cell>0</cell>");
							String quotgesasknum= al.get(0) == null ? "" : al.get(0).toString().trim();
							for (int j = 2; j < al.size(); j++) {
								if(colnum_sql[j-2].equals("c_pic") ) {									
									String img = "../images/none_image.gif";
									if (!pic.trim().equals("")) {
										String syspath = this.optSesEJB.getOptVal(dbURL, "DOCINFFILSYSDFTPTH");
										if (pic.equals("1")) {
											if (!strImg.equals("") ) {
												//获取图片保存路径(S-业务库中,D-网盘目录中)
												String imgpathsign =this.codSetSesF.getGooimgPathSign(goonum); 
												if (imgpathsign == null) {
													imgpathsign = "";
												}else {
													imgpathsign = imgpathsign.trim();
												}
												String path ="";	
												String ext ="";
												String [] strA = strImg.split(";");
												ext =strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
												if (ext == null) {
													ext = "";
												}else {
													ext = ext.trim();
												}	
												ext = ext.toLowerCase();
												if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif")|| ext.equalsIgnoreCase("png")|| ext.equalsIgnoreCase("bmp")) {
													if (imgpathsign.equals("D")) {
														//生成缩略图
														String destFilename =strA[0].substring(0, strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
														path = syspath + "/goocodimg/"+goonum+"/";
														File srcFile = new File(path+strA[0]);
														if (srcFile.exists()) {
															File destFile = new File(path+destFilename);
															if (!destFile.exists()) {
																Thumbnail thum = new Thumbnail(path, strA[0]);
																destFilename = thum.resizeFix(94, 94);
															}
															img = "/enterdoc/goocodimg/"+goonum+"/"+destFilename;
														}											
													}else {
														String destFilename =strImg.substring(0, strImg.lastIndexOf(".")) + "_" + ext + ".jpg";
														path = EntSys.getJbossPath() +"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
														File srcFile = new File(path+strImg);
														if (srcFile.exists()) {
															File destFile = new File(path+destFilename);
															if (!destFile.exists()) {
																Thumbnail thum = new Thumbnail(path, strImg);
																destFilename = thum.resizeFix(94, 94);
															}
															img = "../image/goocodimg/"+destFilename;
														}	
													}
												}else {
													img = "../image/other.gif";
												}	
									 							
											}
										}else {
											String ext =pic.substring(pic.lastIndexOf(".")+1,pic.length());
											if (ext == null) {
												ext = "";
											}else {
												ext = ext.trim();
											}	
											ext = ext.toLowerCase();
											if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif")|| ext.equalsIgnoreCase("png")|| ext.equalsIgnoreCase("bmp")) {
												String destFilename =pic.substring(0, pic.lastIndexOf(".")) + "_" + ext + ".jpg";
												String path = syspath + "/Quote/Quotegesask/"+quotgesasknum+"/"+goonum+"/";
												File srcFile = new File(path+pic);
												if (srcFile.exists()) {
													File destFile = new File(path+destFilename);
													if (!destFile.exists()) {
														Thumbnail thum = new Thumbnail(path, pic);
														destFilename = thum.resizeFix(94, 94);
													}
													img = "/enterdoc/Quote/Quotegesask/"+quotgesasknum+"/"+goonum+"/"+destFilename;
												}	
											}else {
												img = "../image/other.gif";
											}
										}					
									}
									strXML.append("<cell>"+ Utils.specialCharForXml(img  +"^查看/修改图片^^^imgedit(\""+String.valueOf(timeNow)+"\")" ) + "</cell>");

								}else if(colnum_sql[j-2].equals("c_clsnam") ) {
									
									strXML.append("<cell>"+ Utils.specialCharForXml(al.get(j) == null ? "":al.get(j).toString().trim() + "^seleCls" ) + "</cell>");

								}else if(colnum_sql[j-2].equals("c_filename") ) {
									strXML.append("<cell>"+ Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd("+String.valueOf(timeNow)+")" ) + "</cell>");
								}else {
									strXML.append("<cell>"+ Utils.specialCharForXml(al.get(j) == null ? "": al.get(j).toString().trim()) + "</cell>");
								}	
							}
						}
						strXML.append("</row>");
					}
				}
			}
	
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
			return strXML;
		} catch (Exception ex) {
			System.out.println("Quotation-->getOneManufactureBySale-->error-->strXML:" + strXML);
			log.writeLog("ERROR", "", "", "Quotation",
					"getOneManufactureBySale", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}
		
	
	// 查找产品询价信息明细对象
	public HashMap getOneGesaskd(String dbURL,String[] colnum_sql,String goonums) {

		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		Vector vct = new Vector();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String colnum ="c_quotgesasknum,c_seqno,";
		String[] goonum = goonums.split(",");
		String strSqlw="";
		for ( int i = 0; i<goonum.length ; i++ ) {
			
			String[] goonumv = goonum[i].split(":");
			// 单引号转义,防止SQL注入
			if(goonumv.length == 2 ) {
				strSqlw = strSqlw+" (c_quotgesasknum = '"+goonumv[0].replace("'", "''")+"' and c_goonum = '"+goonumv[1].replace("'", "''")+"' ) or";
			}else if(goonumv.length == 1 ) {
				strSqlw = strSqlw+" (c_quotgesasknum = '"+goonumv[0].replace("'", "''")+"' ) or";
			}
			
		}
		if(strSqlw.length()>0) {
			strSqlw = strSqlw.substring(0, strSqlw.length()-2);
		}
		
	
		int count = 0;
		String strSql = "";
		
		try {
			dbManipulation = new DBManipulation1("usr", dbURL);
			String precision = this.optSesEJB.getOptVal(dbURL, "ITEMPRICEDECDIGITS");
			if (precision == null)
				precision = "2";
			Integer.parseInt(precision);
			String qtyision = this.optSesEJB.getOptVal(dbURL, "ITEMQTYDECDIGITS");
			if (qtyision == null)
				qtyision = "2";
			int qtyision1 = Integer.parseInt(qtyision);
			
			
			if(colnum_sql!=null) {
				for(int i=0; i<colnum_sql.length; i++) {
					colnum = colnum+colnum_sql[i]+",";
				}
			}
			if(colnum.lastIndexOf(",")!=-1) {
				colnum= colnum.substring(0,colnum.lastIndexOf(","));
			}
			
			strSql = "select " + colnum + " "
					+ " from tbt_quotegesaskd  where  "
					 +strSqlw	;
			
			al_Tmp = dbManipulation.execSQL(strSql, (colnum_sql.length+2) );
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				String strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				al_Tmp3.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim());//工厂询价单号
				al_Tmp3.add(al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString().trim());//序号
				for(int i=0; i<colnum_sql.length; i++) {
					strTmp = al_Tmp2.get(i+2) == null ? "" : al_Tmp2.get(i+2).toString().trim();
					if (colnum_sql[i].trim().equals("c_packsize") || colnum_sql[i].trim().equals("c_qty")){	//特殊处理	
						if(strTmp == null || strTmp.equals("")){
							strTmp = "0.00";
						}	
						strTmp = Utils.specialChar(strTmp);
						BigDecimal bigqty = new BigDecimal(strTmp);
						bigqty = bigqty.setScale(qtyision1, BigDecimal.ROUND_HALF_DOWN);  
						al_Tmp3.add(bigqty);
					}else{
						if (strTmp.equals("null")) {
							al_Tmp3.add("");
						}else {
							al_Tmp3.add(Utils.specialReal(strTmp));
						}
					}
				}
				vct.add(al_Tmp3);
				count++;
			}
			
		} catch (Exception ex) {
			System.out.println("Factoryaskprice-->getOneGesaskd-->strSql="
					+ strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice",
					"getOneGesaskd", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
		hm.put("vct", vct);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}

    public HashMap getFacaskprice(String bdate,String edate,String splnum,String goonum,String gesgoonum,String searange
            ,String purflag,String stfnam
            ,String quotgesasknum,String qstfnum,String cstfnum,String flg) {
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation=null;
        ArrayList arraylist = new ArrayList();


        ArrayList al_Tmp=new ArrayList();
        ArrayList al_Tmp2=new ArrayList();
        int count=0;
        String strSql = "";
        try{
           dbManipulation=new DBManipulation1("usr");


           if (bdate==null){
                bdate ="";
            }
            else{
                bdate =bdate.trim();
                
            }
            if(bdate.equals(""))
            {
                bdate = "1000-01-01";
            }

           Timestamp date_bdate=Timestamp.valueOf(bdate+" 00:00:00.000");
            
            if (edate==null){
                edate ="";
            }
            else{
                edate =edate.trim();
            }
            if(edate.equals("")){
                edate = "3000-01-01";
            }
            Timestamp date_edate=Timestamp.valueOf(edate+" 00:00:00.000");

            if (splnum==null){
                splnum ="";
            }
            else{
                splnum =splnum.trim();
            }
            if(splnum.equals("")){
                splnum = "";
            }
            splnum = Utils.specialReal(splnum);
            splnum = Utils.pasteStr(splnum);
            if (goonum==null){
                goonum ="";
            }
            else{
                goonum =goonum.trim();
            }
            if (gesgoonum==null){
                gesgoonum ="";
            }
            else{
                gesgoonum =gesgoonum.trim();
            }
            if(gesgoonum.equals("")){
                gesgoonum = "%";
            }
            if (searange==null){
                searange ="";
            }
            else{
                searange =searange.trim();
            }
            if (purflag==null){
                purflag ="";
            }
            else{
                purflag =purflag.trim();
            }
            if(stfnam==null){
                stfnam ="";
            }else{
                stfnam =stfnam.trim();
            }

            if (quotgesasknum==null){
                quotgesasknum ="";
            }
            else{
                quotgesasknum =quotgesasknum.trim();
            }

            if (qstfnum==null){
                qstfnum ="";
            }
            else{
                qstfnum =qstfnum.trim();
            }
            if(qstfnum.equals("")){
                qstfnum = "%";
            }

            if(cstfnum == null){
                cstfnum = "";
            }else{
                cstfnum = cstfnum.trim();
            }
            if(cstfnum.equals("")){
                cstfnum = "%";
            }
            if (flg==null){
                flg ="";
            }
            else{
                flg =flg.trim();
            }
            goonum = sqlStr(goonum);
            gesgoonum = sqlStr(gesgoonum);
            quotgesasknum = sqlStr(quotgesasknum);
            qstfnum = sqlStr(qstfnum);
            searange = sqlInList(searange);

            String strHelpMark = " and ( fd.c_goonum like lower('%"+goonum+"%')" +
                                 " or fd.c_gooname like lower('%"+goonum+"%') or fd.c_standard like lower('%"+goonum+"%') ) and fd.c_quotgesasknum like '%"+quotgesasknum+"%'";

            
            if("Z".equals(flg)){
                if(purflag != null && purflag.equals("Y")){
                    strSql = "select fh.c_factoryasknum,fh.c_askdate,fh.c_splnam,fd.c_goonum,fd.c_splgoonum," +
                            "fd.c_gooname,fh.c_paymode,min(fd.c_price),fd.c_qty,fd.c_amt,fd.c_ex1," +
                            "(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_ex1,'')) as qst," +
                            "(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_quotgesasknum,'')) as qst1," +
                            "fd.c_quotgesasknum,fh.c_stfnum,fd.c_standard,fh.c_remark   from tbt_factoryaskpriceh fh,tbt_factoryaskpriced fd " +
                            "where fh.c_factoryasknum=fd.c_factoryasknum and fh.c_askdate between '"+date_bdate+"' and '"+date_edate+"' " +
                            "and "+
                            "  lower(isnull(fh.c_splnam,'')) like lower('%"+splnum+"%') and fd.c_splgoonum like '"+gesgoonum+"' " +
                            " and fh.c_status in ("+searange+") ";
                     /* 指定了操作人编号时只查该人员的单据 */
                    if (!cstfnum.equals("%")){
                        strSql = strSql + " " +
                            " and  fh.c_stfnum like '"+sqlStr(cstfnum)+"'";
                    }
                    
                }else if(purflag.equals("") || purflag.equals("N")){
                    strSql = "select  fh.c_factoryasknum,fh.c_askdate,fh.c_splnam,fd.c_goonum,fd.c_splgoonum," +
                            "fd.c_gooname,fh.c_paymode,min(fd.c_price),fd.c_qty,fd.c_amt,fd.c_ex1," +
                            "(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_ex1,'')) as qst," +
                            "(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_quotgesasknum,'')) as qst1," +
                            "fd.c_quotgesasknum,fh.c_stfnum,fd.c_standard ,fh.c_remark " +
                            " from tbt_factoryaskpriceh fh,tbt_factoryaskpriced fd " +
                            "where fh.c_factoryasknum=fd.c_factoryasknum and fh.c_askdate between '"+date_bdate+"' and '"+date_edate+"' " +
                            "and "+
                            " lower(isnull(fh.c_splnam,'')) like lower('%"+splnum+"%') and fd.c_splgoonum like '"+gesgoonum+"' " +
                            "and fh.c_status in ("+searange+") ";
                }

            }else{
                if(purflag != null && purflag.equals("Y")){
                    strSql = "select fh.c_factoryasknum,fh.c_askdate,fh.c_splnam,fd.c_goonum,fd.c_splgoonum," +
                            "fd.c_gooname,fh.c_paymode,fd.c_price,fd.c_qty,fd.c_amt,fd.c_ex1," +
                            "(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_ex1,'')) as qst," +
                            "(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_quotgesasknum,'')) as qst1," +
                            "fd.c_quotgesasknum,fh.c_stfnum,fd.c_standard,fh.c_remark   from tbt_factoryaskpriceh fh,tbt_factoryaskpriced fd " +
                            "where fh.c_factoryasknum=fd.c_factoryasknum and fh.c_askdate between '"+date_bdate+"' and '"+date_edate+"' " +
                            "and "+
                            "  lower(isnull(fh.c_splnam,'')) like lower('%"+splnum+"%') and fd.c_splgoonum like '"+gesgoonum+"' " +
                            " and fh.c_status in ("+searange+") ";
                     /* 指定了操作人编号时只查该人员的单据 */
                    if (!cstfnum.equals("%")){
                        strSql = strSql + " " +
                            " and  fh.c_stfnum like '"+sqlStr(cstfnum)+"'";
                    }

                }else if(purflag.equals("") || purflag.equals("N")){
                    strSql = "select  fh.c_factoryasknum,fh.c_askdate,fh.c_splnam,fd.c_goonum,fd.c_splgoonum," +
                            "fd.c_gooname,fh.c_paymode,fd.c_price,fd.c_qty,fd.c_amt,fd.c_ex1," +
                            "(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_ex1,'')) as qst," +
                            "(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_quotgesasknum,'')) as qst1," +
                            "fd.c_quotgesasknum,fh.c_stfnum,fd.c_standard ,fh.c_remark " +
                            " from tbt_factoryaskpriceh fh,tbt_factoryaskpriced fd " +
                            "where fh.c_factoryasknum=fd.c_factoryasknum and fh.c_askdate between '"+date_bdate+"' and '"+date_edate+"' " +
                            "and "+
                            " lower(isnull(fh.c_splnam,'')) like lower('%"+splnum+"%') and fd.c_splgoonum like '"+gesgoonum+"' " +
                            "and fh.c_status in ("+searange+") ";
                }

            }
            
                
            if(purflag.equals("") || purflag.equals("N")){
                //通过配置项来取得管理员的管理方式
                String dptadminfalg="";
                dptadminfalg = optSesEJB.getOptVal("","PURADMINMODE");
                if(dptadminfalg==null) dptadminfalg="";

                HashMap hmDptcod = new HashMap();
                ArrayList alDptcod = new ArrayList();
                String dptcod = "";
                
                if(dptadminfalg.equals("M")){
                    hmDptcod = entUsrSes.getDptmanager("", stfnam);
                    alDptcod = (ArrayList) hmDptcod.get("Record");
                }
                
                Vector vectorModprm=usrPrmSesEJB.getModprm(cstfnum,"Tqtespla",tenantID);

                String isDsp="";
                String isDspdpt="";
                String isAdd = "";
                String isDel = "";
                String isDeldpt = "";
                if (vectorModprm.size()>0){
                    isDsp = vectorModprm.get(5).toString();
                    if(isDsp==null) isDsp="";
                    isDspdpt = vectorModprm.get(2).toString();
                    if(isDspdpt==null) isDspdpt="";
                    isAdd = vectorModprm.get(0).toString();
                    if(isAdd==null) isAdd="";
                    isDel = vectorModprm.get(6).toString();//当前用户删除他人单授权
                    if(isDel==null) isDel="";
                    isDeldpt = vectorModprm.get(3).toString();//当前用户所属部门删除他人单授权
                    if(isDeldpt==null) isDeldpt="";
                  }

                if(!cstfnum.equals("%")){

                    if (isDsp.equals("T")){
                        strSql = strSql + " and c_opername='"+sqlStr(stfnam)+"' ";
                    }else{
                        if ("T".equals(dptadminfalg) || ("M".equals(dptadminfalg) && alDptcod.size()==0 && !isDspdpt.equals("T"))){
                        strSql = strSql + " and (c_opername='"+sqlStr(stfnam)+"' or fh.c_stfnum ='"+sqlStr(cstfnum)+"') ";
                        }
                        else if(("M".equals(dptadminfalg) && alDptcod.size()>0)|| ("M".equals(dptadminfalg)&&isDspdpt.equals("T"))){
                            
                            String stfnumS = "''" ;
                            String stfnumST = "''";
                            String opernum = "";

                            if(("M".equals(dptadminfalg)&&isDeldpt.equals("T"))&&(!isDel.equals("T"))){//本部门有删除他人单权限且他人单不可删除
                                List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
                                for (int i = 0; i < usrLst1.size(); i += 4) {
                                    if(((String) usrLst1.get(i)).equals(cstfnum)){
                                        opernum = ((String) usrLst1.get(i+2)).trim();
                                        break;
                                    }
                                }
                                for (int i = 0; i < alDptcod.size(); i++) {
                                    stfnumST += "," + entUsrSes.getStfnum(((ArrayList) alDptcod.get(i)).get(0).toString().trim());
                                    int nI = stfnumST.indexOf(opernum);
                                    if(!isDspdpt.equals("T")){
                                         if(nI == -1){
                                        stfnumST += "," + "'"+opernum+"'";
                                         }
                                    }
                                }
                                Vector vectorDptcod=null;
                                if(dptadminfalg.equals("M")){//取操作人所属部门
                                   vectorDptcod=(Vector) entUsrSes.getDptNumAndNamViaStfNum("", opernum);
                                  if(vectorDptcod!=null && vectorDptcod.size()>0){
                                    dptcod = (String)vectorDptcod.get(0);
                                  }
                                  if(dptcod==null) dptcod="";
                                }
                                if("M".equals(dptadminfalg)){
                                    if(!dptcod.equals("")){
                                     stfnumST += "," + entUsrSes.getStfnum(dptcod);
                                    }
                                }
                            }
                            strSql = strSql + " and (c_opername='"+sqlStr(stfnam)+"' or fh.c_stfnum in ("+stfnumST+"))";
                        }
                    }

                } else{
                    strSql = strSql + " and c_opername='"+sqlStr(stfnam)+"' ";
                }
            }
                
                 if(!qstfnum.equals("%")){
                    strSql = strSql + " " +
                            "and (qst like '"+qstfnum+"' or qst1 like '"+qstfnum+"')";
                 }
                strSql = strSql + strHelpMark;

            if("Z".equals(flg)){
                strSql += " group by fh.c_factoryasknum,fh.c_askdate,fh.c_splnam,fd.c_goonum,fd.c_splgoonum,fd.c_gooname," +
                        "fh.c_paymode,fd.c_qty,fd.c_amt,fd.c_ex1,fd.c_quotgesasknum,fh.c_stfnum,fd.c_standard,fh.c_remark";
            }


            al_Tmp=dbManipulation.execSQL(strSql,17);


            for(Iterator it=al_Tmp.iterator();it.hasNext();){
                ArrayList al = new ArrayList();
                al_Tmp2=(ArrayList)it.next();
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
                arraylist.add(al);
                count++;
            }

        }catch(Exception ex){
            ex.printStackTrace();
            System.out.println("strSql="+strSql);
            log.writeLog("ERROR","","","Factoryaskprice","getFacaskprice()",ex.getMessage());
            String error=salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error);
        }finally{
            try {
                dbManipulation.disConnect();
            }catch(Exception e){}
        }
        hm.put("Record",arraylist);
        hm.put("allCount",String.valueOf(count));
        return hm;
    }
    
   //按物料查询各供应商的最低价
     public HashMap searchprice(String goonum){
        HashMap hm=new HashMap();
        DBManipulation1 dbManipulation=null;
        ArrayList arraylist =new ArrayList();

        ArrayList al_Tmp=new ArrayList();
        ArrayList al_Tmp2=new ArrayList();
        String strSql="";
        try{
           dbManipulation=new DBManipulation1("usr",this.tenantID);
            if (goonum==null){
                goonum="";
            }
            else{
                goonum=goonum.trim();
            }
            strSql="select fh.c_splnam,fd.c_gooname,min(fd.c_price) from tbt_factoryaskpriceh fh,tbt_factoryaskpriced fd" +
                   " ,tbt_quotegesaskd tqd where fh.c_factoryasknum=fd.c_factoryasknum and fd.c_quotgesasknum = tqd.c_quotgesasknum" +
                   " and tqd.c_seqno=fd.c_gesaskseqno and  fd.c_goonum ='"+sqlStr(goonum)+"'"+"and tqd.c_status = '4'";//只统计状态为4的询价明细
           strSql +=" group by fh.c_splnam,fd.c_gooname";
           al_Tmp=dbManipulation.execSQL(strSql,3);
           for(Iterator it=al_Tmp.iterator();it.hasNext();){
                ArrayList al = new ArrayList();
                al_Tmp2=(ArrayList)it.next();
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));
                al.add(al_Tmp2.get(2));
                arraylist.add(al);
           }
         }catch(Exception ex){
            ex.printStackTrace();
            System.out.println("strSql="+strSql);
            log.writeLog("ERROR","","","Factoryaskprice","getFacaskprice()",ex.getMessage());
            String error=salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error);
         }finally{
                try{
                    dbManipulation.disConnect();
                 }catch(Exception e){}
            }
         hm.put("Record",arraylist);
         return hm;
     }

    private static String sqlStr(String s) {
        return s == null ? "" : s.replace("'", "''");
    }

    private static String sqlInList(String list) {
        if (list == null || list.trim().equals("")) {
            return list == null ? "" : list;
        }
        StringBuffer sb = new StringBuffer();
        String[] items = list.split(",");
        for (int i = 0; i < items.length; i++) {
            String item = items[i].trim();
            if (sb.length() > 0) {
                sb.append(",");
            }
            if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
                item = item.substring(1, item.length() - 1);
            } else if (item.matches("-?\\d+(\\.\\d+)?")) {
                sb.append(item);
                continue;
            }
            sb.append("'").append(sqlStr(item)).append("'");
        }
        return sb.toString();
    }
	


public StringBuffer getRegform(String tenantID,String usr_id,String usrName,String stfnum,String vbdate,String vedate,
	String vsplnam,String vsplnum,String vgoonam,String vgoonum,int pageCount,int pageIndex,String colid,String strorder){
	
	StringBuffer strXML = new StringBuffer("");
	StringBuffer strXMLTMP = new StringBuffer("");
	HashMap hm = new HashMap();
	ArrayList al_Tmp = new ArrayList();
	int count = 0;
	String readflag = "N";

	String strSql = "";

	try {	
        String addflag = usrPrmSesEJB.getOneModprm(usr_id,"Tqtespla","c_add");
        String updflag = usrPrmSesEJB.getOneModprm(usr_id,"Tqtespla","c_upd");	
	    String isUpddpt = usrPrmSesEJB.getOneModprm(usr_id,"Tqtespla","c_upddpt");

	    String language = optSesEJB.getOptUsrSet("DBA",usr_id,"LANGUAGEFLG");
	    language = Utils.nullToDefault(language,"zh-cn");
	    
        String dptadminfalg = "";
        String dptFlag = "";
        String isUpdptNum = "N";
        Vector vectorDptcod = new Vector();
        HashMap hmDptcod = new HashMap();
        ArrayList alDptcod = new ArrayList();
	    if (isUpddpt.equals("T")){

            String stfnumS = "''";
            String dptcod = "";
		        
            dptadminfalg = optSesEJB.getOptVal(tenantID,"PURADMINMODE");
            if (dptadminfalg == null)
                dptadminfalg = "";
		
            dptcod = "";
            vectorDptcod = null;
            if (dptadminfalg.equals("M")){
                hmDptcod = entUsrSes.getDptmanager(tenantID,usrName);
                alDptcod = (ArrayList )hmDptcod.get("Record");		
                vectorDptcod = (Vector)entUsrSes. getDptNumAndNamViaStfNum(tenantID,stfnum);
                if (vectorDptcod != null && vectorDptcod.size() > 0)
                    dptcod = (String) vectorDptcod.get(0);
                if (dptcod == null)
                    dptcod = "";
		
                if (alDptcod != null && alDptcod.size() > 0)
                    dptFlag = "Y";
                if (!dptcod.equals(""))
                    stfnumS = stfnumS + "," + entUsrSes.getStfnum(dptcod);
	
                int nI = stfnumS.indexOf(stfnum);
                if (nI == -1 ){
                    isUpdptNum = "N";
                }else{
                    isUpdptNum = "Y";
                }
            }

	    }
	    //获取默认页行数
	    String optValue;
	    if (pageCount==0){
	        optValue = optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERDEFAULTPAG");
	        optValue = Utils.nullToDefault(optValue,"20");
	    }else{
	        optValue = pageCount+"";
	    }
	    //从option属性表中获取页数列表,将每页的行数存放入 ArrayList 数组中   	    	    	    
	    String optValue2 = optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERPAG");
	    optValue2 = Utils.nullToDefault(optValue2,"5;10;20;50;100");
	
	    StringTokenizer stToken2 = new StringTokenizer(optValue2,";");
	    ArrayList al1=new ArrayList();
	    while(stToken2.hasMoreTokens()) {
	        al1.add(stToken2.nextToken());
	    }
	
	    int Pflag = 0;
	    for(int k=0;k<al1.size();k++){
	        if (al1.get(k).toString().trim().equals(optValue))  	    
	    	{
	    	    Pflag = 1;
	    	    break;
	    	}
	    }
	    //不在页数列表中时取列表的第一个值
	    if (Pflag==0){
	    	stToken2 = new StringTokenizer(optValue2,";");
	    	optValue = stToken2.nextToken();
	    }
	    if (pageCount==0 || optValue != null)
	        pageCount=Integer.parseInt(optValue);
	    
	    String splcontrolflag = "N";		
	    Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"splcontroller",new Character('U'));
	    if(v.contains(usr_id)){
		    splcontrolflag = "Y";
	    }			 

		Date date = new Date();
	    long end = date.getTime();
	    Date dateEnd = new Date(end);          
	    SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd"); 
	    String cmpDate = ffEnd.format(dateEnd); 
	    
	    ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,"Tqtecols", "c_ord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ","");
	    String c_colnum="";
	    String c_coldftnam="";
	    String c_colcurnam="";
	    String c_colenam="";
	    String c_dsplbl="";
	    String c_inputtyp="";
	    String c_datatyp="";
	    String c_editflg="";
	    String c_length="";

	    String[] colnum_sql = new String[arraylist.size()];	    
	    for(int i=0;i<arraylist.size();i++){
	        c_colnum=(((ArrayList )arraylist.get(i)).get(12)==null)?"":((ArrayList )arraylist.get(i)).get(12).toString().trim();
	        c_coldftnam=(((ArrayList )arraylist.get(i)).get(1)==null)?"":((ArrayList )arraylist.get(i)).get(1).toString().trim();
	        c_colcurnam=(((ArrayList )arraylist.get(i)).get(2)==null)?"":((ArrayList )arraylist.get(i)).get(2).toString().trim();
		c_colenam=(((ArrayList )arraylist.get(i)).get(21)==null)?"":((ArrayList )arraylist.get(i)).get(21).toString().trim();		
	        c_dsplbl=(((ArrayList )arraylist.get(i)).get(3)==null)?"":((ArrayList )arraylist.get(i)).get(3).toString().trim();
	        c_inputtyp=(((ArrayList )arraylist.get(i)).get(15)==null)?"":((ArrayList )arraylist.get(i)).get(15).toString().trim();
	        c_datatyp=(((ArrayList )arraylist.get(i)).get(16)==null)?"":((ArrayList )arraylist.get(i)).get(16).toString().trim();  	      	     
	        c_editflg=(((ArrayList )arraylist.get(i)).get(17)==null)?"":((ArrayList )arraylist.get(i)).get(17).toString().trim();			
	        c_length=(((ArrayList )arraylist.get(i)).get(18)==null)?"120":((ArrayList )arraylist.get(i)).get(18).toString().trim();
			if (c_length.equals(""))
			    c_length = "120";
		    if ("0".equals(c_length))
	            c_length="*";			
		    if (language.equals("en-us")&&!c_colenam.equals("")){
		    	c_colcurnam=c_colenam;
		    }

	                    	        
	    	if (c_colnum.equals("c_askdate") || c_colnum.equals("c_usefullife"))
	    	    colnum_sql[i] = "DATEFORMAT(fh."+c_colnum+",'YYYY-MM-DD')";
	    	else if (c_colnum.equals("c_splnam") || c_colnum.equals("c_remark") || c_colnum.equals("c_cursys"))
	    	    colnum_sql[i] = "fh."+c_colnum;
	    	else if (c_colnum.equals("c_stfnam"))
	    	    colnum_sql[i] = "stf."+c_colnum;
	    	else
	    	    colnum_sql[i] = "sd."+c_colnum;
	    
		        if(c_dsplbl.equals("Y"))
		        {
			        c_dsplbl="false";
		        }else{
			        c_dsplbl="true";
		        }
		
		        if(c_editflg.equals("Y"))
		        {
			        if(c_inputtyp.equals("S"))      	//sign下拉框
			        {
				        c_inputtyp="co";
			        }else if(c_inputtyp.equals("T"))    //text文本框
			        {
				        c_inputtyp="txt";	     
			        }else if(c_inputtyp.equals("D"))    //date日期选择框
			        {
				        c_inputtyp="calendar";	     
			        }else if(c_inputtyp.equals("C"))    //checkbox选择框
			        {
				        c_inputtyp="ch";	     
			        }else if(c_inputtyp.equals("R"))    //单选框
			        {
				        c_inputtyp="ra";	     
			        }else if(c_inputtyp.equals("I"))    //图片
			        {
				        c_inputtyp="img";	     
			        }else{
				        c_inputtyp="ed";	     
			        }		
		        }else{
			        c_inputtyp="ro";
		        }
		
		        if(c_datatyp.equals("C")){
			        c_datatyp="str";
		        }else if(c_datatyp.equals("N")){
			        c_datatyp="int";	     
		        }else{
		 	        c_datatyp="str";	
		        }	      

	        strXMLTMP.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");        
       
	    }
	
	    hm=(HashMap)getOneListfactoryaskprice(tenantID,usr_id,stfnum,colnum_sql,vbdate,vedate,vsplnam,vsplnum,vgoonam,vgoonum,pageCount,pageIndex,colid,strorder);
	    count = Integer.parseInt((String)hm.get("allCount"));	
	
	    Vector vcd = null;
	    if (hm != null)
	        vcd = (Vector )hm.get("vct");

		strXML.append("<?xml version='1.0' encoding='UTF-8' ?> ");   
		strXML.append("<root> ");
		strXML.append("<metadata category=\"page\">");
		strXML.append("<item name=\"title\">采购询价登记表</item> ");
		strXML.append("</metadata>");
		strXML.append("<setting>");	
		strXML.append("<item name=\"splcontrolflag\">"+splcontrolflag+"</item>");	
		strXML.append("<item name=\"addflag\">"+addflag+"</item>");
		strXML.append("<item name=\"updflag\">"+updflag+"</item>");
		strXML.append("<item name=\"dptadminfalg\">"+dptadminfalg+"</item>");
		strXML.append("<item name=\"isUpdptNum\">"+isUpdptNum+"</item>");
		strXML.append("<item name=\"dptFlag\">"+dptFlag+"</item>");	
		strXML.append("<item name=\"cmpDate\">"+cmpDate+"</item>");		
		strXML.append("<item name=\"pageCount\">"+pageCount+"</item> ");
		strXML.append("<item name=\"pageCountList\">"+optValue2+"</item> ");
		strXML.append("<item name=\"allCount\">"+count+"</item> ");
		strXML.append("</setting>");
		strXML.append("<metadata category=\"form\" /> ");
		strXML.append("<metadata category=\"grid\">");
		strXML.append("<rows name=\"grid1\">");
		strXML.append("<head>");
		strXML.append(strXMLTMP);
		strXML.append("<settings>");
		strXML.append("<colwidth>px</colwidth> ");
		strXML.append("</settings>");
		strXML.append("</head>");	
		
		if (vcd != null){
	    for (int i=0;i<vcd.size();i++){
	        al_Tmp = (ArrayList )vcd.get(i);
	        if (al_Tmp != null){
                strXML.append("<row id=\""+Utils.replaceCharForXml(al_Tmp.get(0).toString().trim())+"\">");			
		        for (int j=1; j<al_Tmp.size(); j++){
                    String contnum="";
                    if (colnum_sql[j-1].equals("sd.c_price") || colnum_sql[j-1].equals("sd.c_moq") || colnum_sql[j-1].equals("sd.c_largeqprice"))
                        contnum = Utils.setScale(al_Tmp.get(j).toString(),2,"R");
                    else if (colnum_sql[j-1].indexOf("fh.c_usefullife") != -1 || colnum_sql[j-1].indexOf("fh.c_askdate") != -1){
                        contnum = (al_Tmp.get(j)==null?"":al_Tmp.get(j).toString().trim());
                        if (contnum.equals("1900-01-01"))
                            contnum = "";
                        contnum = Utils.specialCharForXml(contnum);
                    }
                    else
                        contnum = Utils.specialCharForXml((al_Tmp.get(j)==null?"":al_Tmp.get(j).toString().trim()));
                        
                    strXML.append("<cell>"+contnum+"</cell>");
		        }
                strXML.append("</row>");
	        }
	        count = count + 1; 
   	    } 
		}
		
		strXML.append("</rows>");
		strXML.append("</metadata>");
		strXML.append("</root> ");
    } catch(Exception ex) {
	    System.out.println("Factoryaskprice-->getRegform-->error-->strXML:"+strXML);	
		log.writeLog("ERROR","","","Factoryaskprice","getRegform",ex.getMessage());                   
		throw new EJBException(ex.getMessage());		

  	}


	return strXML;
}

	
private Map getOneListfactoryaskprice(String tenantID,String usr_id,String stfnum,String[] colnum_sql,String vbdate,String vedate,
	String vsplnam,String vsplnum,String vgoonam,String vgoonum,int pageCount,int pageIndex,String colid,String strorder){
	HashMap hm = new HashMap();		//放结果集的数组
	Vector vct = new Vector();    	//放每行记录的数组
	ArrayList al_Tmp = new ArrayList();
	int count = 0;
	String strSql = "";
	
    colid = (colid==null?"":colid.trim());
	strorder = (strorder==null?"":strorder.trim());	

	if (!colid.matches("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)?"))
	    colid = "";
	if (!"asc".equalsIgnoreCase(strorder) && !"desc".equalsIgnoreCase(strorder))
	    strorder = "";

	tenantID = Utils.getTenantID(tenantID);
	DBConnectionManager manager = null;	
	Connection connUsr = null;
	PreparedStatement st=null;
	ResultSet rs=null;
	
	try {
		manager = DBConnectionManager.getInstance();
		connUsr = manager.getConnection("usr", tenantID);
		String stfnam = "";
	
		stfnam = (String)usrPrmSesEJB.getUsrinfBystfnum(tenantID,stfnum).get("c_nam");

		String splcontrolflag = "N";		
	    Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl("","splcontroller",new Character('U'));
	    if(v.contains(usr_id)){
		    splcontrolflag = "Y";
	    }		

        String dptadminfalg = optSesEJB.getOptVal(tenantID,"PURADMINMODE");		    
        if (dptadminfalg == null) dptadminfalg = "";
        HashMap hmDptcod = new HashMap();
        ArrayList alDptcod = new ArrayList();
        String dptcod = "";
        if (dptadminfalg.equals("M")){
            hmDptcod = entUsrSes.getDptmanager(tenantID,stfnam);
            alDptcod = (ArrayList )hmDptcod.get("Record");			
        }
	
	    Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id,"Tqtespla",tenantID);
	    String isDsp="";
	    String isDspdpt="";
	    if (vectorModprm.size()>0){
	 	    isDsp = vectorModprm.get(5).toString();
		    if (isDsp == null) isDsp = "";
		    isDspdpt = vectorModprm.get(2).toString();
		    if (isDspdpt == null) isDspdpt= "";
		}
	    String strwhere = "";
	    String stfnumS = "''";
	    String stfnumST = "''";
	    if ("Y".equals(splcontrolflag) || isDsp.equals("T")){	
            strwhere = ""; 
	    }
	
	    else if ("T".equals(dptadminfalg) || ("M".equals(dptadminfalg) && alDptcod.size()==0 && !isDspdpt.equals("T"))){
	        strwhere = " fh.c_stfnum='"+stfnum+"'";
	    }				
	    else if ("M".equals(dptadminfalg) && alDptcod.size()>0 || "M".equals(dptadminfalg) && isDspdpt.equals("T")){
            for (int i=0;i<alDptcod.size();i++){
                stfnumS = stfnumS + "," + entUsrSes.getStfnum(((ArrayList )alDptcod.get(i)).get(0).toString().trim());
                int nI = stfnumS.indexOf(stfnum);
                if (!isDspdpt.equals("T") && nI == -1) 
    	        stfnumS = stfnumS + "," + "'"+stfnum+"'";
		    }	
            if (isDspdpt.equals("T")){
                Vector vectorDptcod = null;
                if (dptadminfalg.equals("M")){
                    vectorDptcod = (Vector)entUsrSes. getDptNumAndNamViaStfNum(tenantID,stfnum);
                    if (vectorDptcod != null && vectorDptcod.size() > 0)
                        dptcod = (String) vectorDptcod.get(0);
                    if (dptcod == null)
                        dptcod = "";
                }									

                    if ("M".equals(dptadminfalg) && !dptcod.equals("") && !entUsrSes.getStfnum(dptcod).equals(""))
            	        stfnumS = stfnumS + "," + entUsrSes.getStfnum(dptcod);
            }		
            strwhere = " fh.c_stfnum in ("+stfnumS+")";					
	    }
	    
        if (colid==null || "".equals(colid))
            colid = " fh.c_askdate desc,fh.c_factoryasknum";
        if (strorder==null || "".equals(strorder))
            strorder = "desc";
        
        String colnum = "sd.c_factoryasknum";    		
        //colnum_sql存放的是进程(Factoryaskprice) getRegform 所拼写字符串的列名
        if ((colnum_sql != null || colnum_sql.length>0) && colnum_sql != null){
            for (int i=0; i<colnum_sql.length; i++){
               colnum = colnum + "," + colnum_sql[i];
            }
        }   	    

        //查询条件的值以参数方式传入
        ArrayList params = new ArrayList();
 	    strSql = "select "+colnum+" from tbt_factoryaskpriceh as fh,tbt_factoryaskpriced as sd,ta_stfcod as stf "
 	    +"where fh.c_factoryasknum = sd.c_factoryasknum and stf.c_stfnum = fh.c_stfnum "
 	    +"and fh.c_askdate between ? and ? ";
 	    params.add(vbdate);
 	    params.add(vedate);
 	    if (!"".equals(strwhere)){
   	        strSql = strSql + " and " + strwhere;
	    } 	    
 	    if (!"".equals(vsplnum)){
   	        strSql = strSql + " and fh.c_splnum = ? ";
   	        params.add(vsplnum);
 	    }
 	    else if (!"".equals(vsplnam)){
   	        strSql = strSql + " and fh.c_splnam like ? ";
   	        params.add("%"+vsplnam+"%");
 	    }
 	    if (!"".equals(vgoonum)){
   	        strSql = strSql + " and sd.c_goonum = ? ";
   	        params.add(vgoonum);
 	    }
 	    else if (!"".equals(vgoonam)){
   	        strSql = strSql + " and sd.c_gooname like ? ";
   	        params.add("%"+vgoonam+"%");
 	    }
          if (colid.equals("c_remark")){
              colid = " fh.c_remark ";
          }
      // 排序	  
   	        strSql = strSql + " order by " + colid + " " + strorder;	  

        st = connUsr.prepareStatement(strSql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
        for (int i=0; i<params.size(); i++){
            st.setString(i+1, (String)params.get(i));
        }
		rs = st.executeQuery();
		
		//分页条数为0或者页索引小于等于1 或者小于等于0，不移到指定行		
	    if (pageIndex > 1 && pageCount> 0)      	
		    rs.absolute(pageCount * (pageIndex - 1));		
		
		while (rs.next()) {
		    String strTmp = "";
		    if (count < pageCount){
			    al_Tmp = new ArrayList();
			    for(int i=0;i<colnum_sql.length+1;i++){
				     strTmp=(rs.getString(i+1)==null?"":rs.getString(i+1).trim());
				     al_Tmp.add(strTmp);
			    }
			    vct.add(al_Tmp);
			    count++;
		    }else{
		    	break;
		    }
    
		}
		//总记录数
		rs.last();
		count = rs.getRow();
	    rs.close();
	    st.close();
	    	
	} catch (Exception e) {
	    System.out.println("Factoryaskprice-->getOneListfactoryaskprice-->error-->strSql:"+strSql);
		e.printStackTrace();
	} finally {
		try{
			if (connUsr != null) manager.freeConnection("usr" + tenantID, connUsr);
			}catch(Exception e){throw new EJBException(e.getMessage());}
	}        
	
	hm.put("vct",vct);
	hm.put("allCount",String.valueOf(count));
	return hm;
}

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
	
	
	/**
	 * @Metho:将市场价同步到供应商对应商品表
	 */
	public void updateSupToPro(String tenantID, String goonum, String splnum) {
		// Stays null if anything before the constructor call throws; the finally block then fails
		// on it inside its own try, and that failure is ignored.
		DBManipulation1 dbManipulation = null;
		String modNum1 = "A0309_Set";
		String modNum2 = "splgooinfo";
		// sqlSet collects "ts.target=tg.source," pairs for the UPDATE. strSql is declared outside
		// the try so the catch can print the statement that failed, or an empty string when the
		// failure came before the statement was built.
		String sqlSet = "";
		String strSql = "";
	
		try {
			// Null goonum and splnum become empty strings, so the later replace and equals calls
			// cannot throw on null.
			tenantID = Utils.getTenantID(tenantID);
			goonum = Utils.nullToDefault(goonum, "");
			splnum = Utils.nullToDefault(splnum, "");
			// goonum with single quotes doubled, for use inside SQL string literals
			String sqlGoonum = goonum.replace("'", "''");
			
			// The connection opened here is released only in the finally block, on both the
			// success and the failure paths.
			dbManipulation = new DBManipulation1("usr", tenantID);

			//获取批发价字段，用于关联与供应商对应商品表字段
			//sj:市场价  tba_goocod
			ArrayList list1 = modSes.getColPrpViaModNum(tenantID,modNum1,"c_qryord","", " and c_mainflg='M' ","");
			//gys:供应商对应商品表 tba_splgoocod
			ArrayList list2 = modSes.getColPrpViaModNum(tenantID,modNum2,"c_qryord","","","");

			// Each holds the trimmed entry at index 12 of the current row, read as a column name;
			// a null entry becomes "" and matches no branch.
			String c_colnum1 = "", c_colnum2 = "";
			// colnums and values grow in parallel, so the nth name in colnums is filled by the nth
			// expression in values. The goods number and goods name are seeded here, the name by a
			// subquery on tba_goocod, which is why the c_goonam branch below adds only to sqlSet.
			String colnums = "c_goonum,c_goonam,";
			// Example: goonum A'B becomes A''B, giving "'A''B',(select tgd.c_goonam from
			// tba_goocod as tgd where tgd.c_goonum = 'A''B'),".
			String values = "'" + sqlGoonum + "',(select tgd.c_goonam from tba_goocod as tgd where tgd.c_goonum = '" + sqlGoonum + "'),";
			/**
			 * 显示字段匹配
			 * 1.c_splcod = c_splnum
			 * 2.c_splnam = c_splnam
			 * 3.c_splgoonum = c_splgoonum
			 * 4.c_moq = c_splmoq
			 * 5.c_periods = c_periods
			 * 6.c_price = c_refpurpri
			 * 7.c_largeqprice = c_largeqprice
			 * 8.c_goonam = c_goonam
			 * 9.c_splgoonam = c_splgoonam
			 * 10.c_unit = c_basunt
			 */
			for(int i = 0; i < list2.size(); i++) {  
				// The outer loop walks the supplier-goods columns, so the order of the generated
				// assignments and columns follows the order of list2.
				c_colnum2 = ((ArrayList)list2.get(i)).get(12) == null ? "" : ((ArrayList)list2.get(i)).get(12).toString().trim();
				// The inner loop searches the goods-table columns for the source paired with
				// c_colnum2. Every matching branch ends in a break, either its own or the shared
				// one after the chain, so at most one pair is added per target column. A list1 row
				// with no pair reaches the continue.
				for(int j = 0; j < list1.size(); j++){
					c_colnum1 = ((ArrayList)list1.get(j)).get(12) == null ? "" : ((ArrayList)list1.get(j)).get(12).toString().trim();
					// Example: a list2 row named c_moq and a list1 row named c_splmoq hit the
					// c_moq branch. It appends "ts.c_moq=tg.c_splmoq," to sqlSet, "c_moq," to
					// colnums and "c_splmoq," to values. A pair is added only when both names
					// occur in their lists, so a target whose source is absent from list1 is left
					// out of both statements.
					if(c_colnum2.equals("c_splcod") && c_colnum1.equals("c_splnum")) {
						sqlSet += "ts.c_splcod=tg.c_splnum,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
						break;
					} else if(c_colnum2.equals("c_splnam") && c_colnum1.equals("c_splnam")) {
						sqlSet += "ts.c_splnam=tg.c_splnam,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
						break;
					} else if(c_colnum2.equals("c_splgoonum") && c_colnum1.equals("c_splgoonum")) {
						sqlSet += "ts.c_splgoonum=tg.c_splgoonum,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
						break;
					} else if(c_colnum2.equals("c_moq") && c_colnum1.equals("c_splmoq")) {
						sqlSet += "ts.c_moq=tg.c_splmoq,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
						break;
					} else if(c_colnum2.equals("c_periods") && c_colnum1.equals("c_periods")) {
						sqlSet += "ts.c_periods=tg.c_periods,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
						break;
						
					} else if(c_colnum2.equals("c_remark") && c_colnum1.equals("c_ex20")) {
						sqlSet += "ts.c_remark=tg.c_ex20,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
						break;
					} else if(c_colnum2.equals("c_price") && c_colnum1.equals("c_refpurpri")) {
						sqlSet += "ts.c_price=tg.c_refpurpri,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";

					} else if(c_colnum2.equals("c_largeqprice") && c_colnum1.equals("c_largeqprice")) {
						sqlSet += "ts.c_largeqprice=tg.c_largeqprice,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
						
					} else if(c_colnum2.equals("c_goonam") && c_colnum1.equals("c_goonam")) {
						// Only the SET clause gets this pair, because the INSERT already takes the
						// name from the seeded subquery, and adding c_goonam to colnums would name
						// the column twice.
						sqlSet += "ts.c_goonam=tg.c_goonam,";

					} else if(c_colnum2.equals("c_splgoonam") && c_colnum1.equals("c_splgoonam")) {
						sqlSet += "ts.c_splgoonam=tg.c_splgoonam,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
						
					} else if(c_colnum2.equals("c_unit")  && c_colnum1.equals("c_basunt") ) {
						// c_basunt feeds both c_unit here and c_basunit further down, so both
						// target columns receive the same value.
						sqlSet += "ts.c_unit=tg.c_basunt,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
					
					} else if(c_colnum2.equals("c_standard") && c_colnum1.equals("c_ex3")) {
						sqlSet += "ts.c_standard=tg.c_ex3,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
					} else if(c_colnum2.equals("c_splquotedate")  && c_colnum1.equals("c_splquotedate")) {
						sqlSet += "ts.c_splquotedate=tg.c_splquotedate,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
					} else if(c_colnum2.equals("c_packmode") && c_colnum1.equals("c_packmode")) {
						sqlSet += "ts.c_packmode=tg.c_packmode,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
				    } else if(c_colnum2.equals("c_epackmode")  && c_colnum1.equals("c_epackmode")) {
						sqlSet += "ts.c_epackmode=tg.c_epackmode,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";

					} else if(c_colnum2.equals("c_length") && c_colnum1.equals("c_ex7")) {
						sqlSet += "ts.c_length=tg.c_ex7,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
					} else if(c_colnum2.equals("c_width") && c_colnum1.equals("c_ex8")) {
						sqlSet += "ts.c_width=tg.c_ex8,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
					} else if(c_colnum2.equals("c_height") && c_colnum1.equals("c_ex9")) {
						sqlSet += "ts.c_height=tg.c_ex9,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
					} else if(c_colnum2.equals("c_netweight") && c_colnum1.equals("c_perwgh")) {
						sqlSet += "ts.c_netweight=tg.c_perwgh,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
					} else if(c_colnum2.equals("c_grossweight") && c_colnum1.equals("c_ex10")) {
						sqlSet += "ts.c_grossweight=tg.c_ex10,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";

					} else if(c_colnum2.equals("c_pervol") && c_colnum1.equals("c_pervol")) {
						sqlSet += "ts.c_pervol=tg.c_pervol,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
					} else if(c_colnum2.equals("c_packqty")  && c_colnum1.equals("c_packqty")) {
						sqlSet += "ts.c_packqty=tg.c_packqty,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
					} else if(c_colnum2.equals("c_goodes") && c_colnum1.equals("c_goodes")) {
						sqlSet += "ts.c_goodes=tg.c_goodes,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
					} else if(c_colnum2.equals("c_egoodes") && c_colnum1.equals("c_egoodes")) {
						sqlSet += "ts.c_egoodes=tg.c_egoodes,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
						
					} else if(c_colnum2.equals("c_20qty") && c_colnum1.equals("c_20qty")) {
						sqlSet += "ts.c_20qty=tg.c_20qty,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_40qty") && c_colnum1.equals("c_40qty")) {
						sqlSet += "ts.c_40qty=tg.c_40qty,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_40hqty") && c_colnum1.equals("c_40hqty")) {
						sqlSet += "ts.c_40hqty=tg.c_40hqty,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
						
					} else if(c_colnum2.equals("c_packunit") && c_colnum1.equals("c_ex4")) {
						sqlSet += "ts.c_packunit=tg.c_ex4,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_basunit") && c_colnum1.equals("c_basunt")) {
						sqlSet += "ts.c_basunit=tg.c_basunt,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
						
					} else if(c_colnum2.equals("c_weightunit") && c_colnum1.equals("c_ex11")) {
						sqlSet += "ts.c_weightunit=tg.c_ex11,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_proofingdays") && c_colnum1.equals("c_proofingdays")) {                     //打样周期
						sqlSet += "ts.c_proofingdays=tg.c_proofingdays,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_fobport") && c_colnum1.equals("c_fobport")) {                          //FOB港口
						sqlSet += "ts.c_fobport=tg.c_fobport,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_specialrequ") && c_colnum1.equals("c_specialrequ")) {                //特殊要求
						sqlSet += "ts.c_specialrequ=tg.c_specialrequ,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_packzsize") && c_colnum1.equals("c_packzsize")) {                   //中包装尺寸
						sqlSet += "ts.c_packzsize=tg.c_packzsize,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_packzqty") && c_colnum1.equals("c_packzqty")) {                     //(中)包装数量
						sqlSet += "ts.c_packzqty=tg.c_packzqty,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_zunits") && c_colnum1.equals("c_zunits")) {                          //中箱单位
						sqlSet += "ts.c_zunits=tg.c_zunits,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_packnsize") && c_colnum1.equals("c_packnsize")) {                   //大包装尺寸
						sqlSet += "ts.c_packnsize=tg.c_packnsize,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_nunits") && c_colnum1.equals("c_nunits")) {                         //大箱单位
						sqlSet += "ts.c_nunits=tg.c_nunits,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_goosize") && c_colnum1.equals("c_goosize")) {                       //商品尺寸
						sqlSet += "ts.c_goosize=tg.c_goosize,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_gooweight") && c_colnum1.equals("c_gooweight")) {                   //商品重量
						sqlSet += "ts.c_gooweight=tg.c_gooweight,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_vatrate") && c_colnum1.equals("c_ex12")) {                          //退税率
						sqlSet += "ts.c_vatrate=tg.c_ex12,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_45hqty") && c_colnum1.equals("c_45hqty")) {                        //45'HQ
						sqlSet += "ts.c_45hqty=tg.c_45hqty,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_cisampleprice") && c_colnum1.equals("c_cisampleprice")) {            //CI样品价格
						sqlSet += "ts.c_cisampleprice=tg.c_cisampleprice,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_ex30") && c_colnum1.equals("c_ex30")) {
						// In this range the metadata names c_ex30 to c_ex40 are written to the
						// table columns c_ex0 to c_ex10. colnums therefore gets a fixed literal
						// instead of c_colnum2, while the tg side keeps the source name.
						sqlSet += "ts.c_ex0=tg.c_ex30,";
						colnums += "c_ex0,";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_ex31") && c_colnum1.equals("c_ex31")) {
						sqlSet += "ts.c_ex1=tg.c_ex31,";
						colnums += "c_ex1,";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_ex32") && c_colnum1.equals("c_ex32")) {
						sqlSet += "ts.c_ex2=tg.c_ex32,";
						colnums += "c_ex2,";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_ex33") && c_colnum1.equals("c_ex33")) {
						sqlSet += "ts.c_ex3=tg.c_ex33,";
						colnums += "c_ex3,";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_ex34") && c_colnum1.equals("c_ex34")) {
						sqlSet += "ts.c_ex4=tg.c_ex34,";
						colnums += "c_ex4,";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_ex35") && c_colnum1.equals("c_ex35")) {
						sqlSet += "ts.c_ex5=tg.c_ex35,";
						colnums += "c_ex5,";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_ex36") && c_colnum1.equals("c_ex36")) {
						sqlSet += "ts.c_ex6=tg.c_ex36,";
						colnums += "c_ex6,";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_ex37") && c_colnum1.equals("c_ex37")) {
						sqlSet += "ts.c_ex7=tg.c_ex37,";
						colnums += "c_ex7,";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_ex38") && c_colnum1.equals("c_ex38")) {
						sqlSet += "ts.c_ex8=tg.c_ex38,";
						colnums += "c_ex8,";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_ex39") && c_colnum1.equals("c_ex39")) {
						sqlSet += "ts.c_ex9=tg.c_ex39,";
						colnums += "c_ex9,";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_ex40") && c_colnum1.equals("c_ex40")) {
						sqlSet += "ts.c_ex10=tg.c_ex40,";
						colnums += "c_ex10,";
						values += c_colnum1 + ",";	
					} else if((c_colnum2.equals("c_ex41") && c_colnum1.equals("c_ex41")) || 
							  (c_colnum2.equals("c_ex42") && c_colnum1.equals("c_ex42")) || 
							  (c_colnum2.equals("c_ex43") && c_colnum1.equals("c_ex43")) ||
							  (c_colnum2.equals("c_ex44") && c_colnum1.equals("c_ex44")) ||
							  (c_colnum2.equals("c_ex45") && c_colnum1.equals("c_ex45")) ||
							  (c_colnum2.equals("c_ex46") && c_colnum1.equals("c_ex46")) ||
							  (c_colnum2.equals("c_ex47") && c_colnum1.equals("c_ex47")) || 
							  (c_colnum2.equals("c_ex48") && c_colnum1.equals("c_ex48")) || 
							  (c_colnum2.equals("c_ex49") && c_colnum1.equals("c_ex49")) ||
							  (c_colnum2.equals("c_ex50") && c_colnum1.equals("c_ex50")) ||
							  (c_colnum2.equals("c_ex51") && c_colnum1.equals("c_ex51")) ||
							  (c_colnum2.equals("c_ex52") && c_colnum1.equals("c_ex52")) || 
							  (c_colnum2.equals("c_ex53") && c_colnum1.equals("c_ex53")) || 
							  (c_colnum2.equals("c_ex54") && c_colnum1.equals("c_ex54")) ||
							  (c_colnum2.equals("c_ex55") && c_colnum1.equals("c_ex55")) ||
							  (c_colnum2.equals("c_ex56") && c_colnum1.equals("c_ex56")) ||
							  (c_colnum2.equals("c_ex57") && c_colnum1.equals("c_ex57")) || 
							  (c_colnum2.equals("c_ex58") && c_colnum1.equals("c_ex58")) || 
							  (c_colnum2.equals("c_ex59") && c_colnum1.equals("c_ex59")) ||
							  (c_colnum2.equals("c_ex60") && c_colnum1.equals("c_ex60"))) {
						// For c_ex41 to c_ex60 the source and target names are equal, so the one
						// name is copied into both sides.
						sqlSet += "ts." + c_colnum2 + "=tg." + c_colnum1 + ",";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_cursys") && c_colnum1.equals("c_costcursys")) {
						sqlSet += "ts.c_cursys=tg.c_costcursys,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					}   else {
						// Skips the shared break, so the search moves on to the next list1 row.
						continue;
					}
					// Reached after any matched branch, and ends the search for this target
					// column.
					break;
				}
			}
			
			// Removes the trailing comma left by the last append. The guard matters for sqlSet,
			// which stays empty when no pair matched, while colnums and values always hold the
			// seeded entries.
			if(sqlSet.lastIndexOf(",") != -1) {
				sqlSet = sqlSet.substring(0,sqlSet.lastIndexOf(","));
			}
			if(colnums.lastIndexOf(",") != -1) {
				colnums = colnums.substring(0,colnums.lastIndexOf(","));
			}
			if(values.lastIndexOf(",") != -1) {
				values = values.substring(0,values.lastIndexOf(","));
			}
			// With an empty supplier number nothing is written, although the metadata was still
			// read and the connection opened.
			if(!"".equals(splnum)) {
			  // isflag receives the raw goonum rather than sqlGoonum; true selects the UPDATE and
			  // false the INSERT.
			  boolean flag = isflag(tenantID, goonum, splnum);
			  if(flag) {
			  	// Joins each supplier row to its goods row by supplier number and goods number,
			  	// and touches only rows for this goods number. The splnum argument itself does not
			  	// appear in the statement.
			  	strSql = "update tba_splgoocod as ts set " + sqlSet + " from tba_goocod as tg where ts.c_splcod = tg.c_splnum and ts.c_goonum = tg.c_goonum and tg.c_goonum = '" + sqlGoonum + "'";
			  } else {
			    // Example with only the c_moq pair: insert into
			    // tba_splgoocod(c_goonum,c_goonam,c_moq) select 'G1',(select ...),c_splmoq from
			    // tba_goocod as tg where tg.c_goonum = 'G1'. Bare names in values resolve against
			    // tg, and one row is inserted for each matching goods row.
			    strSql = "insert into tba_splgoocod(" + colnums + ") select " + values + " from tba_goocod as tg where tg.c_goonum = '" + sqlGoonum + "'";
			  }
			  // Exactly one statement runs per call; nothing is executed when splnum is empty.
			  dbManipulation.execUpdate(strSql);
			}
		} catch (Exception e) {
			// Printed to standard output together with the statement text, which is still empty if
			// the failure came before the SQL was built.
			System.out.println("Factoryaskprice-->updateSupToPro-->error-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice", "updateSupToPro", e.getMessage());
			// Only the message is carried into the EJBException, so the original exception's type
			// and stack trace are not passed on.
			throw new EJBException(e.getMessage());
		} finally {
			// Runs on every path. Any exception from disConnect is swallowed, including a
			// NullPointerException when the constructor never ran, so it cannot replace the
			// exception from the try block.
			try{
				dbManipulation.disConnect();
			} catch(Exception e) {
				
			}
		}
	}

		
	/**
	 * 判断供应商商品记录是否存在
	 * @param tenantID
	 * @param goonum
	 * @param splnum
	 * @return
	 */
	private boolean isflag(String tenantID, String goonum, String splnum) {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		ArrayList al_Tmp = new ArrayList();
		try{
			if(tenantID == null){
				tenantID = "";
			}
			dbManipulation = new DBManipulation1("usr", tenantID);
			// 单引号转义，防止SQL注入
			strSql = "select 1 from tba_splgoocod where c_splcod ='"+(splnum == null ? null : splnum.replace("'", "''"))
					+"' and c_goonum = '"+(goonum == null ? null : goonum.replace("'", "''"))+"'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext()){
				return true;
			}
			return false;
		}catch(Exception ex){
			System.out.println("Factoryaskprice-->isflag-->error-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice", "isflag", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch (Exception e) {
			}
		}
	}
	
	
	/**
	 * 获取供应商与商品的关系
	 * @param tenantID
	 * @param goonum
	 * @param splnum
	 * @return
	 */
	public boolean ifMainSuppliers(String tenantID, String goonum, String splnum){
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		ArrayList al_Tmp = new ArrayList();
		try{
			if(tenantID == null){
				tenantID = "";
			}
			dbManipulation = new DBManipulation1("usr", tenantID);
			// 单引号转义，防止SQL注入
			strSql = "select 1 from tba_goocod where c_splnum ='"+(splnum == null ? null : splnum.replace("'", "''"))
					+"' and c_goonum = '"+(goonum == null ? null : goonum.replace("'", "''"))+"'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext()){
				return true;
			}
			return false;
		}catch(Exception ex){
			System.out.println("Factoryaskprice-->ifMainSuppliers-->error-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice", "ifMainSuppliers", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch (Exception e) {
			}
		}
		
	}
	
	
	/**
	 * 用供应商商品信息更新商品资料
	 * @param tenantID
	 * @param goonum
	 * @param splnum
	 * @param modNum
	 */
	public void updateProToSup(String tenantID, String goonum, String splnum, String modNum) {

		DBManipulation1 dbManipulation = null;
		String modNum1 = "A0309_Set";
		String modNum2 = "splgooinfo";
		String sqlSet = "";
		String strSql = "";
		try {
			tenantID = Utils.getTenantID(tenantID);
			goonum = Utils.nullToDefault(goonum, "");
			splnum = Utils.nullToDefault(splnum, "");
			modNum = Utils.nullToDefault(modNum, "");
			
			if(modNum.equals("")){
				modNum2 = "splgooinfo";
			}else{
				modNum2 = modNum;
			}
			
			dbManipulation = new DBManipulation1("usr", tenantID);
			ArrayList arraylist1 = modSes.getColPrpViaModNum(tenantID, modNum1,
					"c_qryord", "", " and c_mainflg='M' ", "");
			ArrayList arraylist2 = modSes.getColPrpViaModNum(tenantID, modNum2,
					"c_qryord", "", "", "");
			String c_colnum1 = "";
			String c_colnum2 = "";
			for (int i = 0; i < arraylist2.size(); i++) {
				c_colnum2 = ((ArrayList) arraylist2.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist2.get(i)).get(12).toString()
								.trim();
				for (int j = 0; j < arraylist1.size(); j++) {
					c_colnum1 = ((ArrayList) arraylist1.get(j)).get(12) == null ? ""
							: ((ArrayList) arraylist1.get(j)).get(12).toString()
									.trim();
					if (c_colnum2.equals("c_splcod")
							&& c_colnum1.equals("c_splnum")) {
						sqlSet = sqlSet + "tg.c_splnum=ts.c_splcod,";
						break;
					}
					if (c_colnum2.equals("c_splnam")
							&& c_colnum1.equals("c_splnam")) {
						sqlSet = sqlSet + "tg.c_splnam=ts.c_splnam,";
						break;
					}
					if (c_colnum2.equals("c_splgoonum")
							&& c_colnum1.equals("c_splgoonum")) {
						sqlSet = sqlSet + "tg.c_splgoonum=ts.c_splgoonum,";
						break;
					}
					if (c_colnum2.equals("c_moq")
							&& c_colnum1.equals("c_splmoq")) {
						sqlSet = sqlSet + "tg.c_splmoq=ts.c_moq,";
						break;
					}
					if (c_colnum2.equals("c_periods")
							&& c_colnum1.equals("c_periods")) {
						sqlSet = sqlSet + "tg.c_periods=ts.c_periods,";
						break;
					}
					if (c_colnum2.equals("c_remark")
							&& c_colnum1.equals("c_ex20")) {
						sqlSet = sqlSet + "tg.c_ex20=ts.c_remark,";
						break;
					}
					if (c_colnum2.equals("c_price")
							&& c_colnum1.equals("c_refpurpri")) {
						sqlSet = sqlSet + "tg.c_refpurpri=ts.c_price,";
						break;
					}
					if (c_colnum2.equals("c_largeqprice")
							&& c_colnum1.equals("c_largeqprice")) {
						sqlSet = sqlSet + "tg.c_largeqprice=ts.c_largeqprice,";
						break;
					}
					if (c_colnum2.equals("c_goonam")
							&& c_colnum1.equals("c_goonam")) {
						sqlSet = sqlSet + "tg.c_goonam=ts.c_goonam,";
						break;
					}
					if (c_colnum2.equals("c_splgoonam")
							&& c_colnum1.equals("c_splgoonam")) {
						sqlSet = sqlSet + "tg.c_splgoonam=ts.c_splgoonam,";
						break;
					}
					if (c_colnum2.equals("c_unit")
							&& c_colnum1.equals("c_basunt")) {
						sqlSet = sqlSet + "tg.c_basunt=ts.c_unit,";
						break;
					}
					if (c_colnum2.equals("c_standard")
							&& c_colnum1.equals("c_ex3")) {
						sqlSet = sqlSet + "tg.c_ex3=ts.c_standard,";
						break;
					}
					if (c_colnum2.equals("c_splquotedate")
							&& c_colnum1.equals("c_splquotedate")) {
						sqlSet = sqlSet + "tg.c_splquotedate=ts.c_splquotedate,";
						break;
					}
					if (c_colnum2.equals("c_packmode")
							&& c_colnum1.equals("c_packmode")) {
						sqlSet = sqlSet + "tg.c_packmode=ts.c_packmode,";
						break;
					}
					if (c_colnum2.equals("c_epackmode")
							&& c_colnum1.equals("c_epackmode")) {
						sqlSet = sqlSet + "tg.c_epackmode=ts.c_epackmode,";
						break;
					}
					if (c_colnum2.equals("c_length")
							&& c_colnum1.equals("c_ex7")) {
						sqlSet = sqlSet + "tg.c_ex7=ts.c_length,";
						break;
					}
					if (c_colnum2.equals("c_width")
							&& c_colnum1.equals("c_ex8")) {
						sqlSet = sqlSet + "tg.c_ex8=ts.c_width,";
						break;
					}
					if (c_colnum2.equals("c_height")
							&& c_colnum1.equals("c_ex9")) {
						sqlSet = sqlSet + "tg.c_ex9=ts.c_height,";
						break;
					}
					if (c_colnum2.equals("c_netweight")
							&& c_colnum1.equals("c_perwgh")) {
						sqlSet = sqlSet + "tg.c_perwgh=ts.c_netweight,";
						break;
					}
					if (c_colnum2.equals("c_grossweight")
							&& c_colnum1.equals("c_ex10")) {
						sqlSet = sqlSet + "tg.c_ex10=ts.c_grossweight,";
						break;
					}
					if (c_colnum2.equals("c_pervol")
							&& c_colnum1.equals("c_pervol")) {
						sqlSet = sqlSet + "tg.c_pervol=ts.c_pervol,";
						break;
					}
					if (c_colnum2.equals("c_packqty")
							&& c_colnum1.equals("c_packqty")) {
						sqlSet = sqlSet + "tg.c_packqty=ts.c_packqty,";
						break;
					}
					if (c_colnum2.equals("c_goodes")
							&& c_colnum1.equals("c_goodes")) {
						sqlSet = sqlSet + "tg.c_goodes=ts.c_goodes,";
						break;
					}
					if (c_colnum2.equals("c_egoodes")
							&& c_colnum1.equals("c_egoodes")) {
						sqlSet = sqlSet + "tg.c_egoodes=ts.c_egoodes,";
						break;
					}
					if (c_colnum2.equals("c_20qty")
							&& c_colnum1.equals("c_20qty")) {
						sqlSet = sqlSet + "tg.c_20qty=ts.c_20qty,";
						break;
					}
					if (c_colnum2.equals("c_40qty")
							&& c_colnum1.equals("c_40qty")) {
						sqlSet = sqlSet + "tg.c_40qty=ts.c_40qty,";
						break;
					}
					if (c_colnum2.equals("c_40hqty")
							&& c_colnum1.equals("c_40hqty")) {
						sqlSet = sqlSet + "tg.c_40hqty=ts.c_40hqty,";
						break;
					}
					if (c_colnum2.equals("c_packunit")
							&& c_colnum1.equals("c_ex4")) {
						sqlSet = sqlSet + "tg.c_ex4=ts.c_packunit,";
						break;
					}
					if (c_colnum2.equals("c_basunit")
							&& c_colnum1.equals("c_basunt")) {
						sqlSet = sqlSet + "tg.c_basunt=ts.c_basunit,";
						break;
					}
					if (c_colnum2.equals("c_weightunit")
							&& c_colnum1.equals("c_ex11")) {
						sqlSet = sqlSet + "tg.c_ex11=ts.c_weightunit,";
						break;
					}
					if (c_colnum2.equals("c_proofingdays")
							&& c_colnum1.equals("c_proofingdays")) {
						sqlSet = sqlSet + "tg.c_proofingdays=ts.c_proofingdays,";
						break;
					}
					if (c_colnum2.equals("c_fobport")
							&& c_colnum1.equals("c_fobport")) {
						sqlSet = sqlSet + "tg.c_fobport=ts.c_fobport,";
						break;
					}
					if (c_colnum2.equals("c_specialrequ")
							&& c_colnum1.equals("c_specialrequ")) {
						sqlSet = sqlSet + "tg.c_specialrequ=ts.c_specialrequ,";
						break;
					}
					if (c_colnum2.equals("c_packzsize")
							&& c_colnum1.equals("c_packzsize")) {
						sqlSet = sqlSet + "tg.c_packzsize=ts.c_packzsize,";
						break;
					}
					if (c_colnum2.equals("c_packzqty")
							&& c_colnum1.equals("c_packzqty")) {
						sqlSet = sqlSet + "tg.c_packzqty=ts.c_packzqty,";
						break;
					}
					if (c_colnum2.equals("c_zunits")
							&& c_colnum1.equals("c_zunits")) {
						sqlSet = sqlSet + "tg.c_zunits=ts.c_zunits,";
						break;
					}
					if (c_colnum2.equals("c_packnsize")
							&& c_colnum1.equals("c_packnsize")) {
						sqlSet = sqlSet + "tg.c_packnsize=ts.c_packnsize,";
						break;
					}
					if (c_colnum2.equals("c_nunits")
							&& c_colnum1.equals("c_nunits")) {
						sqlSet = sqlSet + "tg.c_nunits=ts.c_nunits,";
						break;
					}
					if (c_colnum2.equals("c_goosize")
							&& c_colnum1.equals("c_goosize")) {
						sqlSet = sqlSet + "tg.c_goosize=ts.c_goosize,";
						break;
					}
					if (c_colnum2.equals("c_gooweight")
							&& c_colnum1.equals("c_gooweight")) {
						sqlSet = sqlSet + "tg.c_gooweight=ts.c_gooweight,";
						break;
					}
					if (c_colnum2.equals("c_vatrate")
							&& c_colnum1.equals("c_ex12")) {
						sqlSet = sqlSet + "tg.c_ex12=ts.c_vatrate,";
						break;
					}
					if (c_colnum2.equals("c_45hqty")
							&& c_colnum1.equals("c_45hqty")) {
						sqlSet = sqlSet + "tg.c_45hqty=ts.c_45hqty,";
						break;
					}
					if (c_colnum2.equals("c_cisampleprice")
							&& c_colnum1.equals("c_cisampleprice")) {
						sqlSet = sqlSet + "tg.c_cisampleprice=ts.c_cisampleprice,";
						break;
					}
					
					if (c_colnum2.equals("c_ex30") && c_colnum1.equals("c_ex30")) {
						sqlSet = sqlSet + "tg.c_ex30=ts.c_ex0,";
						break;
					}

					if (c_colnum2.equals("c_ex31") && c_colnum1.equals("c_ex31")) {
						sqlSet = sqlSet + "tg.c_ex31=ts.c_ex1,";
						break;
					}

					if (c_colnum2.equals("c_ex32") && c_colnum1.equals("c_ex32")) {
						sqlSet = sqlSet + "tg.c_ex32=ts.c_ex2,";
						break;
					}

					if (c_colnum2.equals("c_ex33") && c_colnum1.equals("c_ex33")) {
						sqlSet = sqlSet + "tg.c_ex33=ts.c_ex3,";
						break;
					}

					if (c_colnum2.equals("c_ex34") && c_colnum1.equals("c_ex34")) {
						sqlSet = sqlSet + "tg.c_ex34=ts.c_ex4,";
						break;
					}

					if (c_colnum2.equals("c_ex35") && c_colnum1.equals("c_ex35")) {
						sqlSet = sqlSet + "tg.c_ex35=ts.c_ex5,";
						break;
					}

					if (c_colnum2.equals("c_ex36") && c_colnum1.equals("c_ex36")) {
						sqlSet = sqlSet + "tg.c_ex36=ts.c_ex6,";
						break;
					}

					if (c_colnum2.equals("c_ex37") && c_colnum1.equals("c_ex37")) {
						sqlSet = sqlSet + "tg.c_ex37=ts.c_ex7,";
						break;
					}

					if (c_colnum2.equals("c_ex38") && c_colnum1.equals("c_ex38")) {
						sqlSet = sqlSet + "tg.c_ex38=ts.c_ex8,";
						break;
					}

					if (c_colnum2.equals("c_ex39") && c_colnum1.equals("c_ex39")) {
						sqlSet = sqlSet + "tg.c_ex39=ts.c_ex9,";
						break;
					}

					if (c_colnum2.equals("c_ex40") && c_colnum1.equals("c_ex40")) {
						sqlSet = sqlSet + "tg.c_ex40=ts.c_ex10,";
						break;
					}

					if ((c_colnum2.equals("c_ex41") && c_colnum1.equals("c_ex41")) || 
							(c_colnum2.equals("c_ex42") && c_colnum1.equals("c_ex42")) ||
							(c_colnum2.equals("c_ex43") && c_colnum1.equals("c_ex43")) || 
							(c_colnum2.equals("c_ex44") && c_colnum1.equals("c_ex44")) ||
							(c_colnum2.equals("c_ex45") && c_colnum1.equals("c_ex45")) || 
							(c_colnum2.equals("c_ex46") && c_colnum1.equals("c_ex46")) ||
							(c_colnum2.equals("c_ex47") && c_colnum1.equals("c_ex47")) || 
							(c_colnum2.equals("c_ex48") && c_colnum1.equals("c_ex48")) ||
							(c_colnum2.equals("c_ex49") && c_colnum1.equals("c_ex49")) || 
							(c_colnum2.equals("c_ex50") && c_colnum1.equals("c_ex50")) ||
							(c_colnum2.equals("c_ex51") && c_colnum1.equals("c_ex51")) || 
							(c_colnum2.equals("c_ex52") && c_colnum1.equals("c_ex52")) ||
							(c_colnum2.equals("c_ex53") && c_colnum1.equals("c_ex53")) || 
							(c_colnum2.equals("c_ex54") && c_colnum1.equals("c_ex54")) ||
							(c_colnum2.equals("c_ex55") && c_colnum1.equals("c_ex55")) || 
							(c_colnum2.equals("c_ex56") && c_colnum1.equals("c_ex56")) ||
							(c_colnum2.equals("c_ex57") && c_colnum1.equals("c_ex57")) || 
							(c_colnum2.equals("c_ex58") && c_colnum1.equals("c_ex58")) ||
							(c_colnum2.equals("c_ex59") && c_colnum1.equals("c_ex59")) || 
							(c_colnum2.equals("c_ex60") && c_colnum1.equals("c_ex60"))) {
						sqlSet = sqlSet + "tg."+c_colnum1+ "="+"ts."+ c_colnum2+ ",";
						break;
					}
					
				}
			}
			
			sqlSet = sqlSet + "tg.c_costcursys=ts.c_cursys,";
			if (sqlSet.lastIndexOf(",") != -1) {
				sqlSet = sqlSet.substring(0, sqlSet.lastIndexOf(","));
			}
			// 单引号转义，防止SQL注入
			strSql = "update tba_goocod as tg set " + sqlSet
					+ " from tba_splgoocod as ts where "
					+ "ts.c_goonum = tg.c_goonum and tg.c_goonum = '" + goonum.replace("'", "''")
					+ "' and ts.c_splcod ='" + splnum.replace("'", "''") + "'";
			dbManipulation.execUpdate(strSql);
		}catch(Exception ex) {
			System.out.println("Factoryaskprice-->updateProToSup-->error-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice", "updateProToSup", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e) {
			}
		}

	}

	
	/**
	 * 采购询价单获取XML
	 * @param dbURL
	 * @param modNum
	 * @param usr_id
	 * @param usrName
	 * @param factoryasknum
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public StringBuffer getOneAskpriceForTqtesplaNew(String dbURL, String modNum, String usr_id, String usrName, String factoryasknum ){
		// Declared outside the try so the catch block can print whatever part of the XML was built
		// before the failure.
		StringBuffer strXML = new StringBuffer("");
		String sysflag="N";
		String askdate = "";
		String stcod = "";
		// One entry per template column, in template order; both arrays are filled in the head
		// loop and passed together to the detail query.
		String[] coltab_sql=null;  //所有表名
		String[] colnum_sql=null; //所有栏位名
		ArrayList arrValueH = null;  //主表数据
		ArrayList arrValue = null;  //明细一页数据
		try{
			// Null inputs become defaults; the modNum default picks which template supplies the
			// grid columns.
			modNum = Utils.nullToDefault(modNum, "Tqtesplas_edit");
			// From here on the result of getTenantID, not the raw argument, is passed to every
			// bean call and query.
			dbURL = Utils.getTenantID(dbURL);
			usr_id = Utils.nullToDefault(usr_id, "");
			usrName = Utils.nullToDefault(usrName, "");
			factoryasknum = Utils.nullToDefault(factoryasknum, "");
			
			//权限
			String splcontrolflag = "N"; //供应商编辑权限
			// Being in the splcontroller user list sets splcontrolflag to Y; this lookup passes an
			// empty first argument, while the systemadmin lookup below passes dbURL.
			Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl("", "splcontroller", new Character('U'));
			if (v.contains(usr_id)){
				splcontrolflag = "Y";
			}
			
			Vector vl = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "systemadmin", new Character('U'));
			if (vl.contains(usr_id)) {
				sysflag = "Y";
			}
			
			//日期
			Date date = new Date(); 
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd"); 
			// Used as the header date whenever no stored header is available, in yyyy-MM-dd form.
			askdate = sdFormat.format(date);
			
			//币种
			Cursys cursys_hm = new Cursys();
			HashMap hmcursys = new HashMap();
			ArrayList alcursys = null;
			// The "partRecord" entry is a list of rows, and the first element of each row becomes
			// an option in the c_cursys column; if the map is null, alcursys stays null and that
			// column gets only the blank option.
			hmcursys = cursys_hm.getCursysList();
			if (hmcursys != null){
				alcursys = (ArrayList)hmcursys.get("partRecord");
			}
					
			// 获取登陆用户所选择的语言
			String language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
			// Only the exact value "en-us" switches titles and headers to English; any other
			// value, including the zh-cn default, gives Chinese text.
			language = Utils.nullToDefault(language, "zh-cn");

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
				//标题
				strXML.append("<metadata category=\"page\">");
				if("en-us".equals(language)){
					if (!factoryasknum.equals("")){
						strXML.append("<item name=\"title\">Modify purchase inquiry</item>");
					}else{
						strXML.append("<item name=\"title\">New purchasing inquiry sheet</item>");
					}
				}else{
					if (!factoryasknum.equals("")){
						strXML.append("<item name=\"title\">修改采购询价单</item>");
					}else{
						strXML.append("<item name=\"title\">新增采购询价单</item>");
					}
				}
				strXML.append("</metadata>");
				
				//设定
				strXML.append("<setting>");
					//系统管理员
					strXML.append(new StringBuilder("<item name=\"sysflag\">").append(sysflag).append("</item>").toString());
					//供应商编辑
					strXML.append(new StringBuilder("<item name=\"splcontrolflag\">").append(splcontrolflag).append("</item>").toString());
					//是否为新建或修改
					strXML.append(new StringBuilder("<item name=\"status\">").append(String.valueOf(1)).append("</item>").toString());
					// These settings are fixed: they are written the same for every user and
					// record, and status is always 1.
					strXML.append("<item name=\"addflag\">T</item>");
					strXML.append("<item name=\"updflag\">T</item>");
					strXML.append("<item name=\"dptadminfalg\"></item>");
					strXML.append("<item name=\"isUpdptNum\">Y</item>");
					strXML.append("<item name=\"dptFlag\"></item>");
					//操作员
					strXML.append(new StringBuilder("<item name=\"operator\">").append(Utils.specialCharForXml(usrName)).append("</item>").toString());
				strXML.append("</setting>");
				
				//表头表单
				strXML.append("<metadata category=\"form\" name=\"base-form\">");
				//主表数据
				if (!factoryasknum.equals("")){
					arrValueH = getOneFactoryasknumH(dbURL,factoryasknum);
					// The first three elements of the header list are read as goonum, goonam and
					// askdate; a null list, or one with three or fewer elements, falls back to
					// blanks and today's date, as for a new inquiry.
					if (arrValueH != null && arrValueH.size() > 2){
						strXML.append(new StringBuilder("<item name=\"goonum\">").append(arrValueH.get(0).toString().trim()).append("</item>").toString());
						strXML.append(new StringBuilder("<item name=\"goonam\">").append(arrValueH.get(1).toString().trim()).append("</item>").toString());
						strXML.append(new StringBuilder("<item name=\"askdate\">").append(arrValueH.get(2).toString().trim()).append("</item>").toString());
					}else{
						strXML.append("<item name=\"goonum\"></item>");
						strXML.append("<item name=\"goonam\"></item>");
						strXML.append(new StringBuilder("<item name=\"askdate\">").append(askdate).append("</item>").toString());
					}
				}else{
					strXML.append("<item name=\"goonum\"></item>");
					strXML.append("<item name=\"goonam\"></item>");
					strXML.append(new StringBuilder("<item name=\"askdate\">").append(askdate).append("</item>").toString());
				}
				strXML.append("</metadata>");
				
				//明细表格
				strXML.append("<metadata category=\"grid\">");
				//获取模板栏位
				ArrayList arraylist = modSes.getColPrpViaModNum(dbURL,modNum,
						"c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");
				//用于替换栏位
				String c_tblnum = "";
				String c_colnum = "";
				String c_coldftnam = "";
				String c_colcurnam = "";
				String c_colenam = "";
				String c_dsplbl = "";
				String c_inputtyp = "";
				String c_datatyp = "";
				String c_editflg = "";
				String c_length = "";
				String cdslstid = "";
				// The template list is limited to columns whose c_openflg is Y or 1 and ordered by
				// c_qryord; each entry is itself a list read by fixed positions in the loop below.
				coltab_sql = new String[arraylist.size()];
				colnum_sql = new String[arraylist.size()];
				
				int pic_num = 0; //图片个数

				// The grid opens with a checkbox column, which is why every detail row later
				// starts with an extra cell.
				strXML.append("<rows name=\"grid1\">");
				strXML.append("<head>");
					//选择
					if(language.equals("en-us")){
						strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"35\">chooses</column>");
					}else{
						strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"35\">选择</column>");
					}
					//循环include模板的栏位
					for (int i = 0; i < arraylist.size(); i++) {
						// Positions read from each column entry: 11 table, 12 column, 1 default
						// name, 2 current name, 21 English name, 3 display flag, 15 input type, 16
						// data type, 17 edit flag, 18 width, 22 code list id. A null becomes an
						// empty string, except width, which becomes 120.
						c_tblnum = ((ArrayList) arraylist.get(i)).get(11) == null ? "" : ((ArrayList) arraylist.get(i)).get(11).toString().trim();
						c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
						c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim();
						c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim();
						//英文语言包
						c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "" : ((ArrayList) arraylist.get(i)).get(21).toString().trim();
						c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim();
						c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "" : ((ArrayList) arraylist.get(i)).get(15).toString().trim();
						c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "" : ((ArrayList) arraylist.get(i)).get(16).toString().trim();
						c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "" : ((ArrayList) arraylist.get(i)).get(17).toString().trim();
						c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120" : ((ArrayList) arraylist.get(i)).get(18).toString().trim();
						cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null ? "" : ((ArrayList) arraylist.get(i)).get(22).toString().trim();
						// A blank width also falls back to 120, so both null and empty give the
						// same default.
						if(c_length.equals(""))
							c_length = "120";
						//存储表名和栏位名
						coltab_sql[i] = c_tblnum;
						colnum_sql[i] = c_colnum;
						//替换dsplbl的值为xml对应的
						if (c_dsplbl.equals("Y")) {
							// The mapping is inverted: display flag Y gives hideFlag false, and
							// any other value, blank included, hides the column.
							c_dsplbl = "false";
						} else {
							c_dsplbl = "true";
						}
						//替换inputtyp的值为xml对应的，只有可编辑的列才进入这些判断
						if(c_editflg.equals("Y")){
							// The input type is only mapped for editable columns; for example,
							// edit flag Y with type D gives calendar, and an unknown code gives
							// ed. If the edit flag is not Y, the column is ro whatever its type.
							if (c_inputtyp.equals("S")) {
								c_inputtyp = "co";
							} else if (c_inputtyp.equals("T")) {
								c_inputtyp = "txt";
							} else if (c_inputtyp.equals("D")) {
								c_inputtyp = "calendar";
							} else if (c_inputtyp.equals("C")) {
								c_inputtyp = "ch";
							} else if (c_inputtyp.equals("R")) {
								c_inputtyp = "ra";
							} else if (c_inputtyp.equals("I")) {
								c_inputtyp = "img";
							} else {
								c_inputtyp = "ed";
							}
						}else{//其他情况定为只读
							c_inputtyp = "ro";
						}
						//英文时使用英文列标题
						if(language.equals("en-us") && !c_colenam.equals("")){
							// The English header is used only when the language is en-us and
							// position 21 is non-empty; otherwise the current name is used, and
							// the default name replaces it at append time if it is blank.
							c_colcurnam = c_colenam; //列标题改为英文
						}
						//替换datatyp的值为xml对应的
						if (c_datatyp.equals("C")) {
							// Only N sorts as int; every other data type, blank included, sorts as
							// str.
							c_datatyp = "str";
						} else if (c_datatyp.equals("N")) {
							c_datatyp = "int";
						} else {
							c_datatyp = "str";
						}
						//拼接xml
						if(c_colnum.equals("c_splnam")){
							// c_splnam is matched before the combo test, so it gets no option list
							// even if its mapped type is co.
							strXML.append(new StringBuilder("<column id=\"").append(c_colnum)
									.append("\"  hideFlag=\"").append(c_dsplbl)
									.append("\" type=\"").append(c_inputtyp)
									.append("\" sort=\"").append(c_datatyp)
									.append("\" width=\"").append(c_length).append("\">")
									.append(Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)))
									.append("</column>").toString());
						}else if(c_colnum.equals("c_clsnum")){
							// c_clsnum is always written as read-only, whatever the template's
							// edit flag or input type says.
							strXML.append(new StringBuilder("<column id=\"").append(c_colnum)
									.append("\"  hideFlag=\"").append(c_dsplbl)
									.append("\" type=\"").append("ro")
									.append("\" sort=\"").append(c_datatyp)
									.append("\" width=\"").append(c_length).append("\">")
									.append(Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)))
									.append("</column>").toString());
						}else if(c_colnum.equals("c_cursys")){
							// c_cursys is always a combo, filled from the currency list instead of
							// a code list; the leading empty option lets the cell stay blank.
							strXML.append(new StringBuilder("<column id=\"").append(c_colnum)
									.append("\"  hideFlag=\"").append(c_dsplbl)
									.append("\" type=\"").append("co")
									.append("\" sort=\"").append(c_datatyp)
									.append("\" width=\"").append(c_length).append("\">")
									.append(Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam))));
							strXML.append("<option></option>");
							String vCurSys = ""; 
							if (alcursys != null && alcursys.size() > 0){
								for (int k = 0; k < alcursys.size(); k ++){
									if (((ArrayList) alcursys.get(k)).get(0) == null){
										vCurSys = "";
									}else{
										vCurSys = ((ArrayList) alcursys.get(k)).get(0).toString().trim();
									}
									strXML.append(new StringBuilder("<option value=\"")
											.append(Utils.replaceCharForXml(vCurSys)).append("\" >")
											.append(Utils.specialCharForXml(vCurSys)).append("</option>").toString());
								}
							}
							strXML.append("</column>");
						}else if (c_inputtyp.equals("co"))
						{
							strXML.append(new StringBuilder("<column id=\"").append(c_colnum)
									.append("\"  hideFlag=\"").append(c_dsplbl)
									.append("\" type=\"").append(c_inputtyp)
									.append("\" sort=\"").append("na")
									.append("\" width=\"").append(c_length).append("\">")
									.append(Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam))));
							// Other combo columns take their options from the code list named by
							// position 22 of the template entry, and their sort is set to na.
							Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,cdslstid));
							if (vecterDtl!=null)
				   	          {
				   	             // The code list is read as flat groups of four entries, and the
				   	             // second entry of each group is both the value and the label;
				   	             // eight entries give two options, taken from indexes 1 and 5.
				   	             for (int k=0; k<vecterDtl.size(); k = k+4)
				   	             {
				   	            	strXML.append(new StringBuilder("<option value=\"")
			   	            			.append(Utils.replaceCharForXml(vecterDtl.get(k + 1).toString().trim())).append("\">")
			   	            			.append(vecterDtl.get(k + 1).toString().trim()).append("</option>").toString());
				   	             }
				   	          }
							strXML.append("</column>");
						}else{
							strXML.append(new StringBuilder("<column id=\"").append(c_colnum)
									.append("\"  hideFlag=\"").append(c_dsplbl)
									.append("\" type=\"").append(c_inputtyp)
									.append("\" sort=\"").append(c_datatyp)
									.append("\" width=\"").append(c_length).append("\">")
									.append(Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)))
									.append("</column>").toString());
						}
					}
					
				strXML.append("</head>");
				
					//明细数据，每行最后一个值为行id
					if (!factoryasknum.equals("")){
						// The detail query receives the same table and column arrays, so each
						// returned row holds one value per head column, with the row id as its
						// last element.
						arrValue = getOneFactoryasknumD(dbURL, coltab_sql, colnum_sql, factoryasknum);
						ArrayList currarrValue;
						if (arrValue != null) {
							for (int j = 0; j < arrValue.size(); j++) {
								currarrValue = new ArrayList();
								currarrValue = (ArrayList) arrValue.get(j);
								// A returned row of A, B, 17 becomes row id 17 with cells 0, A, B;
								// the leading 0 leaves the checkbox unticked.
								strXML.append(new StringBuilder("<row id=\"").append(currarrValue.get(currarrValue.size() - 1)).append("\">").toString());
								strXML.append("<cell>0</cell>");
								for (int i = 0; i < currarrValue.size() - 1; i++) {
									strXML.append(new StringBuilder("<cell>")
										.append(Utils.replaceCharForXml(currarrValue.get(i).toString().trim()))
										.append("</cell>").toString());
								}
								strXML.append("</row>");
							}
						}
				    }
					
				strXML.append("</rows>");
				strXML.append("</metadata>");
				
			strXML.append("</root>");
		}catch (Exception ex) {
			System.out.println(new StringBuilder("Factoryaskprice-->getOneAskpriceForTqtesplaNew-->error-->strXML:")
					.append(strXML).toString());
			// The partial XML is only printed to the console; the caller gets no XML, just an
			// EJBException carrying the original message.
			log.writeLog("ERROR", "", "", "Factoryaskprice", "getOneAskpriceForTqtesplaNew",ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		return strXML;
	}

	/**@label 查询物料供应商列表--Label_Query*/
	public StringBuffer getSuppliersForTqtesplaNew(String dbURL, String modNum,String usr_id,String goonum) {
		StringBuffer strXML = new StringBuffer("");
		String sysflag="N";
		String askdate = "";
		String[] coltab_sql = null;
		String[] colnum_sql = null;
		try {
			modNum = Utils.nullToDefault(modNum, "Tqtesplas_edit");
			dbURL = Utils.nullToDefault(dbURL, "");
			usr_id = Utils.nullToDefault(usr_id, "");	

			goonum = Utils.nullToDefault(goonum, "");	
			
			//查询价格,数量小数位数
			String precision = optSesEJB.getOptVal(dbURL,"ITEMPRICEDECDIGITS");
			if(precision==null){
				precision="2";
			}
			Integer.parseInt(precision);
			String qtyision = optSesEJB.getOptVal(dbURL,"ITEMQTYDECDIGITS");
			if(qtyision==null){
				qtyision="2";
			}
			Integer.parseInt(qtyision);
			//获取编码系统信息
			Cursys cursys_hm = new Cursys();
			HashMap hmcursys = new HashMap();
			ArrayList alcursys = null;
			hmcursys = cursys_hm.getCursysList();
			if(hmcursys != null){
				alcursys =(ArrayList) hmcursys.get("partRecord");
			}
			
			//定义变量，存放供应商信息
			ArrayList suppliersList = null;
			Date date = new Date();
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");  
			askdate = sdFormat.format(date); 
			

			ArrayList gooal=null;
			String goonam="";
			if(!goonum.equals("")){
				gooal=this.getGoonam(goonum);
			}
			if(gooal!=null && gooal.size()>0){
				goonam=gooal.get(1).toString().trim();
			}
			
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"form\" name=\"base-form\">");
			strXML.append("<item name=\"goonum\">"+Utils.specialCharForXml(goonum)+"</item>");
			strXML.append("<item name=\"goonam\">"+Utils.specialCharForXml(goonam)+"</item>");
			strXML.append("<item name=\"askdate\">"+askdate+"</item>");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"grid\">");
			//用户语言选项
			String language = optSesEJB.getOptUsrSet(dbURL,usr_id,"LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			ArrayList arraylist = modSes.getColPrpViaModNum(dbURL, modNum, "c_qryord" , "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");					
			//新ArrayList中保存的信息
			String c_tblnum = "";
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_colenam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length ="";
			String cdslstid="";
			coltab_sql = new String[arraylist.size()];	
			colnum_sql= new String[arraylist.size()];	
			strXML.append("<rows name=\"grid1\">");  
			strXML.append("<head>");
			if(language.equals("en-us"))
			{
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"35\">chooses</column>"); 
			}else
			{
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"35\">选择</column>"); 
			}
			for(int i = 0;i < arraylist.size();i++)
			{
				c_tblnum = ((ArrayList) arraylist.get(i)).get(11) == null ? "" : ((ArrayList) arraylist.get(i)).get(11).toString().trim();
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2)  == null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim();
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "" : ((ArrayList) arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim();
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "" : ((ArrayList) arraylist.get(i)).get(15).toString().trim();
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "" : ((ArrayList) arraylist.get(i)).get(16).toString().trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "" : ((ArrayList) arraylist.get(i)).get(17).toString().trim();	
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120" : ((ArrayList) arraylist.get(i)).get(18).toString().trim();
				cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null ? "" : ((ArrayList) arraylist.get(i)).get(22).toString().trim();
				if(c_length.equals("")){
					c_length="120";
				}

				coltab_sql[i]=c_tblnum;
				colnum_sql[i]=c_colnum;
				if(c_dsplbl.equals("Y")){
					c_dsplbl="false";
				}else{
					c_dsplbl="true";
				}
				
				if(c_editflg.equals("Y"))
				{
					if(c_inputtyp.equals("S"))
					{
						c_inputtyp = "co";
					}else if(c_inputtyp.equals("T"))
					{
						c_inputtyp = "txt";
					}else if(c_inputtyp.equals("D"))
					{
						c_inputtyp = "calendar";
					}else if(c_inputtyp.equals("C"))
					{
						c_inputtyp = "ch";
					}else if(c_inputtyp.equals("R")){
						c_inputtyp = "ra";
					}else if(c_inputtyp.equals("I")){
						c_inputtyp = "img";
					}else{
						c_inputtyp="ed";
					}
				}else{
					c_inputtyp="ro";
				}
				//格式化列头的显示
				if(language.equals("en-us") && !c_colenam.equals("")){
			        c_colcurnam=c_colenam;
			    }
				if(c_datatyp.equals("C"))
				{
					c_datatyp = "str";
				}else if(c_datatyp.equals("N"))
				{
					c_datatyp = "int";
				}else{
					c_datatyp = "str";
				}
				if(c_colnum.equals("c_splnam"))
				{
					strXML.append("<column id=\"")
				     .append(c_colnum)
				     .append("\"  hideFlag=\"")
				     .append(c_dsplbl)
				     .append("\" type=\"")
				     .append(c_inputtyp)
				     .append("\" sort=\"")
				     .append(c_datatyp)
				     .append("\" width=\"")
				     .append(c_length)
				     .append("\">")
				     .append(Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam))
				     .append("</column>");
				}else if(c_colnum.equals("c_clsnum")){//默认为只读
					strXML.append("<column id=\"")
				     .append(c_colnum)
				     .append("\"  hideFlag=\"")
				     .append(c_dsplbl)
				     .append("\" type=\"ro")
				     .append("\" sort=\"")
				     .append(c_datatyp)
				     .append("\" width=\"")
				     .append(c_length)
				     .append("\">")
				     .append(Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam))
				     .append("</column>");
				}else if(c_colnum.equals("c_cursys")){
					 strXML.append("<column id=\"")
				     .append(c_colnum)
				     .append("\"  hideFlag=\"")
				     .append(c_dsplbl)
				     .append("\" type=\"")
				     .append("co")
				     .append("\" sort=\"")
				     .append(c_datatyp)
				     .append("\" width=\"")
				     .append(c_length)
				     .append("\">")
				     .append(Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam));
					 strXML.append("<option></option>");
					String vCurSys="";		
					if(alcursys!=null && alcursys.size()>0)
					{
						for(int k=0;k<alcursys.size();k++)
						{
							if(((ArrayList)alcursys.get(k)).get(0)==null)
								vCurSys="";
							else
								vCurSys=((ArrayList)alcursys.get(k)).get(0).toString().trim();	
							strXML.append("<option value=\"")
							.append(Utils.replaceCharForXml(vCurSys))
							.append("\" >")
							.append(Utils.specialCharForXml(vCurSys))
							.append("</option>");
						}
					}	
					strXML.append("</column>");
				}else if(c_inputtyp.equals("co")){
				     strXML.append("<column id=\"")
				     .append(c_colnum)
				     .append("\"  hideFlag=\"")
				     .append(c_dsplbl)
				     .append("\" type=\"")
				     .append(c_inputtyp)
				     .append("\" sort=\"na\" width=\"")
				     .append(c_length)
				     .append("\">")
				     .append(Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam));
				     
				    Vector vecterDtl=new Vector(cdsSesEJB.cdsDtlGetLst(dbURL ,cdslstid ));
				    if(vecterDtl!=null)
				    {        
				       for(int k=0;k<vecterDtl.size();k=k+4)
				       {  strXML.append("<option value=\"")
					   		 .append(Utils.replaceCharForXml(vecterDtl.get(k+1).toString().trim()))
					   		 .append("\">")
				     		 .append(Utils.specialCharForXml(vecterDtl.get(k+1).toString().trim()))
				     		 .append("</option>");
				       }        
				       
				    }
				   
				    
				     strXML.append("</column>");
				}else{
				     strXML.append("<column id=\"")
				     .append(c_colnum)
				     .append("\"  hideFlag=\"")
				     .append(c_dsplbl)
				     .append("\" type=\"")
				     .append(c_inputtyp)
				     .append("\" sort=\"")
				     .append(c_datatyp)
				     .append("\" width=\"")
				     .append(c_length)
				     .append("\">") 
				     .append(Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam))
				     .append("</column>");
				}
			}	  
			strXML.append("</head>");  
			suppliersList = getSuppliersNew(dbURL ,goonum,colnum_sql);
			if(suppliersList.size() > 0)
			{
				for(int i = 0;i < suppliersList.size();i++)
				{
					strXML.append("<row id=\"").append(Utils.replaceCharForXml(((ArrayList)suppliersList.get(i)).get(0).toString().trim())).append("\">");
					strXML.append("<cell>0</cell>");
					ArrayList list = (ArrayList)suppliersList.get(i);
					for(int j = 1;j < list.size();j++ )
					{
						strXML.append("<cell>").append(list.get(j).toString().trim()).append("</cell>");
					}
					strXML.append("</row>");
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
			return strXML;
		} catch (Exception ex) {
			System.out.println("Factoryaskprice-->getSuppliersForTqtesplaNew-->error-->strXML:"+strXML);
			log.writeLog("ERROR", "", "", "Factoryaskprice","getSuppliersForTqtesplaNew", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}
	
	/**@label 获取供应商信息列表--Label_General*/
	private ArrayList getSuppliersNew(String dbURL , String goonum,String[] colnum_sql) 
	{
		DBManipulation1 dbManipulation=null;		
		String strSql="";
		
		ArrayList arraylist = new ArrayList();
		HashMap maphashmap = new HashMap();
		ArrayList al_Tmp = new ArrayList();	
		ArrayList al_Tmp2 = new ArrayList();
		
		String colnum="";
		try 
		{
			dbURL = Utils.getTenantID(dbURL);
			// 单价，数量取数据库数据小数位数
			String precision = optSesEJB.getOptVal(dbURL,"ITEMPRICEDECDIGITS");//单价
			precision =Utils.nullToDefault(precision, "2");
			int precision1 = Integer.parseInt(precision);
			String qtyision  = optSesEJB.getOptVal(dbURL,"ITEMQTYDECDIGITS");//数量
			if(qtyision==null){
				qtyision= "2";
			}
			int qtyision1 = Integer.parseInt(qtyision);
			if(colnum_sql!=null && colnum_sql.length>0)
			{
				for(int i=0;i<colnum_sql.length;i++)
				{
					if(colnum_sql[i].equals("c_gooname"))
					{
						colnum=colnum+"c_goonam,";
					}else if(colnum_sql[i].matches("c_splnum")){
						colnum=colnum+"c_splcod,";
					}else if(colnum_sql[i].matches("c_ex31")){
						colnum=colnum+"c_ex1,";
					}else if(colnum_sql[i].matches("c_ex32")){
						colnum=colnum+"c_ex2,";
					}else if(colnum_sql[i].matches("c_ex33")){
						colnum=colnum+"c_ex3,";
					}else if(colnum_sql[i].matches("c_ex34")){
						colnum=colnum+"c_ex4,";
					}else if(colnum_sql[i].matches("c_ex35")){
						colnum=colnum+"c_ex5,";
					}else if(colnum_sql[i].matches("c_ex36")){
						colnum=colnum+"c_ex6,";
					}else if(colnum_sql[i].matches("c_ex37")){
						colnum=colnum+"c_ex7,";
					}else if(colnum_sql[i].matches("c_ex38")){
						colnum=colnum+"c_ex8,";
					}else if(colnum_sql[i].matches("c_ex39")){
						colnum=colnum+"c_ex9,";
					}else if(colnum_sql[i].matches("c_ex40")){
						colnum=colnum+"c_ex10,";
					}else if(colnum_sql[i].matches("c_long")){
						colnum=colnum+"c_length,";
					}else if(colnum_sql[i].matches("c_high")){
						colnum=colnum+"c_height,";
					}else if(colnum_sql[i].matches("c_cubage")){
						colnum=colnum+"c_pervol,";
					}else if(colnum_sql[i].matches("c_perGW")){
						colnum=colnum+"c_netweight,";
					}else if(colnum_sql[i].matches("c_perNW")){
						colnum=colnum+"c_grossweight,";
					}else if(colnum_sql[i].matches("c_usefullife")){
						colnum=colnum+"DATEFORMAT(c_usefullife,'YYYY-MM-DD') as c_usefullife,";
					}
					else{
						colnum=colnum+colnum_sql[i]+",";
					}
				}
			}
			if(colnum != "")
			{
				colnum = colnum.substring(0,colnum.length()-1);
				
				int count = 0;
				
				goonum = Utils.nullToDefault(goonum,"");
								
				dbManipulation =new DBManipulation1("usr");

				strSql="select "+colnum+" from tba_splgoocod where c_goonum = '"+goonum.replace("'", "''")+"'";
	
				al_Tmp=dbManipulation.execSQL(strSql,colnum_sql.length);	
				
				Iterator it=al_Tmp.iterator();
				
				int num = 1;
				while(it.hasNext())
				{
					ArrayList al = new ArrayList();
					al_Tmp2=(ArrayList)it.next();
					String strTmp="";
					al.add(num);
					for(int i=0;i<colnum_sql.length;i++)
					{		
						strTmp=al_Tmp2.get(i)==null? "":al_Tmp2.get(i).toString().trim();
						if(colnum_sql[i].trim().equals("c_price") || colnum_sql[i].trim().equals("c_amt") || colnum_sql[i].trim().equals("c_largeqprice") )
						{
							if(strTmp==null || strTmp.equals("") || strTmp.equals("OE-8") )
							{
								strTmp="0.00";
							}	
							strTmp = Utils.specialChar(strTmp);
  							BigDecimal bigcost = new BigDecimal(strTmp);
  							bigcost = bigcost.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
							al.add(bigcost);
						}else if(colnum_sql[i].trim().equals("c_packsize") || colnum_sql[i].trim().equals("c_qty") || colnum_sql[i].trim().equals("c_modemqty")|| colnum_sql[i].trim().equals("c_packzqty") || colnum_sql[i].trim().equals("c_cisampleprice"))
						{
					
							if(strTmp==null || strTmp.equals(""))
							{
								strTmp="0.00";
							}	
							strTmp= Utils.specialChar(strTmp);
  							BigDecimal bigqty= new BigDecimal(strTmp);
  							bigqty= bigqty.setScale(qtyision1,BigDecimal.ROUND_HALF_DOWN);
							al.add(bigqty);
						}else if((colnum_sql[i].trim().equals("c_splnam")))
						{
							al.add(Utils.specialReal(strTmp));
						}else{
							al.add(Utils.specialReal(strTmp));
						}
					}
					arraylist.add(al);
					num++;					
				}	
								
				return arraylist;
			}else
			{
				return null;
			}
		}catch(Exception e) 
		{
			System.out.println("Factoryaskprice-->getSuppliersNew-->error-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice", "getSuppliersNew", e.getMessage());
			throw new EJBException(e.getMessage());
		}
		finally
		{
			try 
			{
				dbManipulation.disConnect();
			} catch (Exception e) 
			{
			}			
		}
	}
    
    /**
	 * 保存工具对比时的某一  工厂询价
	 */
	public void doSaveForEnqNew(String tenantID, String modNum, String usr_id,
			Vector v) throws EJBException  {
		DBManipulation1 dbManipulation = null; //数据库操作类
		String strSql = ""; //查询sql
		String factoryasknum=""; //工厂询价单号
		String goonum="";//商品编号
		String splnum="";//供应商编号
		String setColnumH="";//H
		String setColnumD="";//D
		String setValueH="";
		String setValueD="";
		String price="";
		Vector al1 = null; //单号信息
		ArrayList list = null; //接收工具对比%2序号  自定义内容
		boolean b = false;
		BigDecimal p;
		String c_tblnum = "";// 数据库表名
		String c_colnum = "";// 数据库列名
		try {
			dbManipulation = new DBManipulation1("usr");
			tenantID = Utils.getTenantID(tenantID);//获取企业id
			// Only columns whose c_openflg is Y or 1 are returned, ordered by c_qryord. Row value
			// j is assumed to belong to metadata entry j, so callers must send values in this same
			// order.
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, 
					modNum, "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");//获取列资料属性
			if(v != null){
				list = new ArrayList();
				for(int i = 0;i<v.size();i++){					
					// Besides the positional column values, each row carries three trailing
					// entries that are read below as the ask/create date, staff number and
					// operator name.
					list = (ArrayList)v.get(i);//接收工具对比%2序号  自定义内容
					setColnumH="";//H
					setColnumD="";//D
					setValueH="";
					setValueD="";
					goonum=""; //商品编号
					splnum=""; //供应商编号
					// Columns of any other table are skipped for SQL but can still set goonum,
					// splnum or price.
					for(int j = 0;j<arraylist.size();j++){
						c_tblnum = (((ArrayList)(arraylist.get(j))).get(11) == null ? ""
								: ((ArrayList)(arraylist.get(j))).get(11).toString()		//数据库表
										.trim());
						c_colnum = (((ArrayList)(arraylist.get(j))).get(12) == null ? ""
								: ((ArrayList)(arraylist.get(j))).get(12).toString()		//数据库列
										.trim());
						//工具询价行编号
						if (c_tblnum.equals("tbt_factoryaskpriced")) {
							setColnumD += c_colnum+",";
							// Each value ends with a comma. No trimming is needed because the
							// fixed columns appended after the loop follow on directly.
							setValueD += "'" + quoteSql(list.get(j).toString().trim()) + "',";
						}else if (c_tblnum.equals("tbt_factoryaskpriceh")) {//工具询价头编号
							// An empty validity date is stored as 1900-01-01. getOneFactoryasknumD
							// turns that value back into a blank on read.
							if(c_colnum.equals("c_usefullife") ){//【有效期】为空时给默认值
								if(!list.get(j).toString().trim().equals("")&&list.get(j).toString().trim()!= null){
									setColnumH+=c_colnum+",";
									setValueH +=  "'" + quoteSql(list.get(j).toString().trim()) + "',";
								}else{
									setColnumH+=c_colnum+",";
									setValueH +=  "'1900-01-01',";
								}
							}else{
								setColnumH+=c_colnum+",";
								setValueH +=  "'" + quoteSql(list.get(j).toString().trim()) + "',";
							}
						}
						// These two values are kept only for the supplier interface update after
						// the inserts.
						if (c_colnum.equals("c_goonum"))
							goonum = list.get(j).toString().trim(); 
						else if (c_colnum.equals("c_splnum"))
							splnum = list.get(j).toString().trim(); 
						if(c_colnum.equals("c_price")){
							price = list
							.get(j).toString().trim();
						}
					}
					// The price comes from the c_price column. An empty or non-numeric value makes
					// this constructor throw, and the catch below then aborts the whole save.
					p = new BigDecimal(price);
					// Rows with a zero price are skipped entirely, so they consume no bill number
					// and write nothing. For example, 0.00 compares equal to ZERO and is skipped,
					// while 0.01 is saved.
					if(p.compareTo(BigDecimal.ZERO) != 0){
						// Element 1 of the returned vector is used as the new bill number, so
						// every saved row becomes its own inquiry.
						al1 = BillNum.getBillNumSe("Factoryask");  //获取工具询价单号
						factoryasknum = ((String) al1.get(1));
						
						setColnumH+="c_factoryasknum,c_askdate,c_createdate,c_stfnum,c_opername,c_status";
						// list.size()-3 fills both c_askdate and c_createdate. For a row ending in
						// [d, s, o], the values are d, d, s, o and status 5.
						setValueH += "'" + quoteSql(factoryasknum) + "','" + quoteSql(list.get(list.size()-3).toString().trim()) + "','" + quoteSql(list.get(list.size()-3).toString().trim()) + "','" + quoteSql(list.get(list.size()-2).toString().trim()) + "','" + quoteSql(list.get(list.size()-1).toString().trim()) + "','5'";
						
						// Each new inquiry holds exactly one detail line, always with sequence
						// number 1.
						setColnumD+="c_factoryasknum,c_seqno";
						setValueD+="'"+quoteSql(factoryasknum)+"','1'";
						//插入工具询价行数据
						strSql="insert into tbt_factoryaskpriced ("+setColnumD+") values("+setValueD+")";
						// The detail row is inserted before the header. If the header insert
						// fails, the detail insert has already been issued, and rows processed
						// earlier in the loop have already been written.
						dbManipulation.execUpdate(strSql);
						//插入工具询价头数据
						strSql="insert into tbt_factoryaskpriceh ("+setColnumH+") values("+setValueH+")";
						dbManipulation.execUpdate(strSql);
						//联动更新供应商接口数据
						updateSuppliersIF(factoryasknum,goonum,splnum); 
					}
				}
			}
		} catch (Exception ex) {
			// Logs the last SQL text that was built, which is the statement that failed whenever
			// the failure came from the database.
			System.out.println("Factoryaskprice-->doSaveForEnqNew-->error-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice",
					"doSaveForEnqNew", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			// The empty catch also absorbs the NullPointerException raised when the
			// DBManipulation1 constructor itself failed and dbManipulation is still null.
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 根据单号获取工具询价头信息
	 * @param tenantID
	 * @param factoryasknum
	 * @return
	 */
	private ArrayList getOneFactoryasknumH(String tenantID, String factoryasknum) {
		// Returns null when the bill has no joined detail row. Otherwise only the first row is
		// used: goods number, goods name, and ask date formatted as YYYY-MM-DD, with nulls turned
		// into empty strings.
		ArrayList al = null; // 返回
		DBManipulation1 dbManipulation = null; // 数据库操作类
		String strSql = ""; // 查询sql
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		try {
			dbManipulation = new DBManipulation1("usr");
			tenantID = Utils.getTenantID(tenantID);// 获取企业id
			factoryasknum = Utils.nullToDefault(factoryasknum,"");
			strSql ="select d.c_goonum,d.c_gooname,DATEFORMAT(h.c_askdate,'YYYY-MM-DD') as c_askdate from tbt_factoryaskpriceh as h,tbt_factoryaskpriced as d "+ 
					" where d.c_factoryasknum = h.c_factoryasknum and h.c_factoryasknum = '"+quoteSql(factoryasknum)+"'";
			// The count passed matches the three selected columns.
			al_Tmp = dbManipulation.execSQL(strSql, 3); // 查询工具询价头信息
			Iterator it = al_Tmp.iterator();
			if(it.hasNext()){
				al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0)
						.toString().trim());
				al.add(al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1)
						.toString().trim());
				al.add(al_Tmp2.get(2) == null ? "" : al_Tmp2.get(2)
						.toString().trim());
				
			}
		} catch (Exception ex) {
			System.out
					.println("Factoryaskprice-->getOneFactoryasknumH-->error-->strSql:"
							+ strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice",
					"getOneFactoryasknumH", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return al;
	}

	/**
	 * 根据工厂询价单号获取列资料明细
	 * @param tenantID
	 * @param coltab_sql
	 * @param colnum_sql
	 * @param factoryasknum
	 * @return
	 */
	private ArrayList getOneFactoryasknumD(String tenantID,
			String[] coltab_sql,String[] colnum_sql, String factoryasknum) {
		ArrayList curral = null; //列明细数据
        ArrayList al = new ArrayList(); //返回的数据集合
        DBManipulation1 dbManipulation = null; //数据库操作类
        String strSql = ""; //查询sql
        String colnums=""; //需要查询的列明
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        // precision and qtyision hold the decimal places applied below to price-like and
        // quantity-like columns.
        int precision; //单价精度
        String precision1;//单价精度
        String qtyision1;//数量精度
        int qtyision;//数量精度
        try {
            dbManipulation = new DBManipulation1("usr");
            tenantID = Utils.getTenantID(tenantID);    //获取企业id
            factoryasknum = Utils.nullToDefault(factoryasknum,""); 
            //获取选项中单价精度
            precision1 = optSesEJB.getOptVal(tenantID,
            "ITEMPRICEDECDIGITS");
            // A missing option falls back to 2 decimal places for prices. The quantity option
            // below falls back to 2 only when it is null.
            precision1 = Utils.nullToDefault(precision1, "2");
    		precision = Integer.parseInt(precision1);
    		//获取选项中数量精度
    		qtyision1 =optSesEJB.getOptVal(tenantID,
			"ITEMQTYDECDIGITS");
			if (qtyision1 == null)
				qtyision1 = "2";
			qtyision = Integer.parseInt(qtyision1);
            // coltab_sql and colnum_sql are parallel arrays. Result positions line up with
            // colnum_sql only when every entry names one of the two inquiry tables. With empty
            // arrays nothing is queried and an empty list is returned.
            if (coltab_sql != null && coltab_sql.length > 0
            		&& colnum_sql != null && colnum_sql.length > 0) {
            	for(int i = 0;i<colnum_sql.length;i++){
            		if(coltab_sql[i].equals("tbt_factoryaskpriced")){
            			colnums += "d."+colnum_sql[i]+",";
            		}else if(coltab_sql[i].equals("tbt_factoryaskpriceh")){
            			if(colnum_sql[i].equals("c_usefullife")){
            				// The validity date is formatted in SQL so the 1900-01-01 placeholder
            				// can be recognised as a plain string below.
            				colnums += "DATEFORMAT(h.c_usefullife,'YYYY-MM-DD') as c_usefullife,";
            			}else{
            				colnums += "h."+colnum_sql[i]+",";
            			}
            		}
            	}
            	if(colnums == ""){
            		return null;
            	}
            	// Removes the trailing comma. c_seqno is added as one extra column, which is why
            	// the column count passed below is colnum_sql.length+1.
            	colnums = colnums.substring(0, colnums.length() - 1); //需要查询的列明
            	//查询工具询价列明细数据sql
            	strSql="select "+colnums+",c_seqno from tbt_factoryaskpriceh as h,tbt_factoryaskpriced as d "+
            	" where d.c_factoryasknum = h.c_factoryasknum and h.c_factoryasknum = '"+quoteSql(factoryasknum)+"'";
            	al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length+1);    
            	Iterator it = al_Tmp.iterator();
            	while(it.hasNext()){
            		curral = new ArrayList();
            		al_Tmp2 =(ArrayList) it.next();
            		String strTmp = ""; 
                    //获取查询出的数据
            		for (int i = 0; i < colnum_sql.length; i++) {
                        strTmp = (al_Tmp2.get(i) == null ? ""
                                : al_Tmp2.get(i).toString().trim());

                    	// Price, amount and large-quantity price are rounded to the price
                    	// precision with ROUND_HALF_DOWN. With precision 2, 12.345 becomes 12.34
                    	// and 12.346 becomes 12.35, and a blank value becomes 0.00.
                    	if(colnum_sql[i].trim().equals("c_price")||colnum_sql[i].trim().equals("c_amt")||colnum_sql[i].trim().equals("c_largeqprice")){
                            if(strTmp == null || strTmp.equals("") || strTmp.equals("OE-8")){
                            	strTmp = "0.00";
                            }
                            strTmp = Utils.specialChar(strTmp);
                            BigDecimal bigcost = new BigDecimal(strTmp);
                            bigcost = bigcost.setScale(precision, BigDecimal.ROUND_HALF_DOWN);
                        	curral.add(bigcost);
                    	}else if(colnum_sql[i].trim().equals("c_packsize")||colnum_sql[i].trim().equals("c_qty")||colnum_sql[i].trim().equals("c_modemqty")||colnum_sql[i].trim().equals("c_packzqty")||colnum_sql[i].trim().equals("c_cisampleprice")){
                            if (strTmp == null || strTmp.equals("")) {
                                strTmp = "0.00";
                            }
                            strTmp = Utils.specialChar(strTmp);
                            BigDecimal bigqty = new BigDecimal(strTmp);
                            bigqty = bigqty.setScale(qtyision, BigDecimal.ROUND_HALF_DOWN);
                            curral.add(bigqty);
                    	}else if(colnum_sql[i].trim().equals("c_splnam")){
                    		curral.add(Utils.specialReal(strTmp));
                    	}else{
                    		// The 1900-01-01 default written on save, and a literal &nbsp;, are
                    		// both returned as an empty value.
                    		if(strTmp.equals("1900-01-01")||"&nbsp;".equals(strTmp)){
                        		curral.add(Utils.specialReal(""));
                    		}else{
                        		curral.add(Utils.specialReal(strTmp));
                    		}
                    	}
                    }
                    //序号
                	curral.add(al_Tmp2.get(colnum_sql.length) == null ? "" : al_Tmp2.get(colnum_sql.length).toString().trim()); 
        			// Each result row holds the column values followed by the sequence number, the
        			// same last position that doUpdForEnqNew reads seqno from.
        			al.add(curral);
            	}
            }
        } catch (Exception ex) {
            System.out.println("Factoryaskprice-->getOneFactoryasknumD-->error-->strSql:"+strSql);
            log.writeLog("ERROR", "", "", "Factoryaskprice",
                    "getOneFactoryasknumD", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
		return al;
	}
	
	/**
	 * 更新工厂询价
	 * @param tenantID
	 * @param modNum
	 * @param usr_id
	 * @param v
	 * @param factoryasknum
	 * @throws EJBException
	 */
	public void doUpdForEnqNew(String tenantID, String modNum, String usr_id,
			Vector v,String factoryasknum) throws EJBException {
		// Updates one existing bill. Each row in v updates its own detail line, identified by the
		// bill number and the row's last element as c_seqno.
		DBManipulation1 dbManipulation = null; // 数据库操作类
		String strSql = ""; // 查询sql
		String strSeth=""; //头
		String strSetd=""; //行
		String goonum="";//商品编号
		String splnum="";//供应商
		ArrayList list = null; // 接收列表数据集
		boolean b = false;
		String c_tblnum = "";// 数据库表名
		String c_colnum = "";// 数据库列名
		
		try {
			dbManipulation = new DBManipulation1("usr");
			tenantID = Utils.getTenantID(tenantID);// 获取企业id
			factoryasknum = Utils.nullToDefault(factoryasknum,"");
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum,
					"c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", ""); // 获取列资料属性
			// 如果v不为空
			if (v != null) {
				list = new ArrayList();
				for (int i = 0; i < v.size(); i++) {
					list = (ArrayList) v.get(i);  //行数据
					// The cast requires the last element to be a String. The positional columns
					// before it follow the same metadata order as in the save.
					String seqno = (String) list.get(list.size() - 1); //序号

					goonum=""; //商品编号
					splnum=""; //供应商编号
					strSeth="";
					strSetd="";
					for (int j = 0; j < arraylist.size(); j++) {
						c_tblnum = (((ArrayList) (arraylist.get(j)))
								.get(11) == null ? "" : ((ArrayList) (arraylist
								.get(j))).get(11).toString().trim()); // 表名
						c_colnum = (((ArrayList) (arraylist.get(j)))
								.get(12) == null ? "" : ((ArrayList) (arraylist
								.get(j))).get(12).toString().trim()); // 列名

						if (c_tblnum.equals("tbt_factoryaskpriced")) {// 工具询价行编号
							strSetd += c_colnum + "='"+ quoteSql(list.get(j).toString().trim()) + "',";
						}else if (c_tblnum.equals("tbt_factoryaskpriceh")) {// 工具询价头编号
							if(c_colnum.equals("c_usefullife") ){//【有效期】为空时给默认值
								if(!list.get(j).toString().trim().equals("")&&list.get(j).toString().trim()!= null){
									strSeth+=c_colnum+"='"+quoteSql(list.get(j).toString().trim())+"',";
								}else{
									strSeth+=c_colnum+"='1900-01-01',";
								}
							}else{
								strSeth+=c_colnum+"='"+quoteSql(list.get(j).toString().trim())+"',";
							}
						}
						if (c_colnum.equals("c_goonum"))
	                        goonum=list.get(j).toString().trim(); 
						else if (c_colnum.equals("c_splnum")) 
	                        splnum=list.get(j).toString().trim(); 
					}
					// The trailing comma is cut from each SET list. For example,
					// "c_qty='3',c_price='2'," becomes "c_qty='3',c_price='2'".
					if(strSetd != "")
						strSetd = strSetd.substring(0, strSetd.length() - 1); //去掉末尾逗号
					if(strSeth != ""){
						strSeth = strSeth.substring(0, strSeth.length() - 1); 
					}
					//修改工具询价行数据sql
					strSql="update tbt_factoryaskpriced  set "+strSetd+" where c_factoryasknum = '"+quoteSql(factoryasknum)+"' and c_seqno = '"+quoteSql(seqno)+"'";
					// Only the detail line with this sequence number changes.
					dbManipulation.execUpdate(strSql);
					//修改工具询价头数据sql
					strSql="update tbt_factoryaskpriceh  set "+strSeth+" where c_factoryasknum = '"+quoteSql(factoryasknum)+"'";
					// The header is keyed only by bill number, so it is rewritten once per row and
					// the last row's header values are the ones that remain.
					dbManipulation.execUpdate(strSql);
					//联动更新供应商接口数据
    				updateSuppliersIF(factoryasknum,goonum,splnum); 
				}
			}
		} catch (Exception ex) {
			System.out.println("Factoryaskprice-->doUpdForEnqNew-->error-->strSql:"+strSql);
            log.writeLog("ERROR", "", "", "Factoryaskprice",
                    "doUpdForEnqNew", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
    
	}

	/**
	 * 根据参数生成list的xml树
	 * 
	 * @param tenantID
	 *            String
	 * @param usr_id
	 *            String
	 * @param usrnam
	 *            String
	 * @param opernum
	 *            String
	 * @param mod_id
	 *            String
	 * @param bdate
	 *            String
	 * @param edate
	 *            String
	 * @param helpmark
	 *            String
	 * @param stat
	 * @return StringBuffer
	 */
	public StringBuffer getListFactoryaskpriceForXML(String tenantID, String usr_id, String usrnam,
			String opernum, String mod_id, String bdate, String edate,
			String helpmark, String stat,int pageCount,int pageIndex,String colid,String strorder) {
		//调用有查询条件的带分页方法
		return getListFactoryaskpriceForXML(tenantID,usr_id,usrnam,opernum,
				mod_id,bdate,edate,helpmark,"",stat,pageCount,pageIndex,colid,strorder);
	}

	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String quoteSql(String s) {
		// Doubles each single quote so a value stays inside its SQL string literal. For example,
		// O'Neil becomes O''Neil. A null input returns null.
		return s == null ? null : s.replace("'", "''");
	}

	   //**************************************************************** 列出询价单列表 xml******
		public StringBuffer getListFactoryaskpriceForXML(String tenantID,String usr_id,String usrnam,String opernum,String mod_id,String bdate,String edate,String helpmark,String helpmarkd,String stat,int pageCount,int pageIndex,String colid,String strorder){
	    StringBuffer strXML = new StringBuffer("");
	    StringBuffer strXMLTMP = new StringBuffer("");
	    tenantID  =Utils.getTenantID(tenantID);
	    usr_id    =Utils.nullToSpace(usr_id);
	    mod_id    =Utils.nullToDefault(mod_id,"Tqtespla");
	    helpmark  =Utils.nullToSpace(helpmark);
	    helpmark  =Utils.pasteStr(helpmark);
	    helpmarkd =Utils.nullToSpace(helpmarkd);
	    helpmarkd =Utils.pasteStr(helpmarkd);
	    stat    = Utils.nullToSpace(stat);
	    colid     =Utils.nullToSpace(colid);
	    strorder  =Utils.nullToSpace(strorder);
	    usrnam =Utils.nullToSpace(usrnam);
	    opernum =Utils.nullToSpace(opernum);
	    opernum =opernum.replace("'", "''");//转义单引号，防止SQL注入
	    String[]  colnum_sql = null;
	    Map       hm         = new HashMap();

	    bdate  = Utils.nullToSpace(bdate);
	    String strwhere    	 ="%";
	    String strwhereCount ="";
	    if(bdate.equals("")) {
	      Date date    = new Date();
	      long end     = date.getTime();
	      Date dateEnd = new Date(end+90*24*60*60*1000l );
	      SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
	      edate=ffEnd.format(dateEnd);
	      Date dates   = new Date(end-365*24*60*60*1000l );
	      SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
	      bdate=ffs.format(dates);
	    }
	    try{
	    	new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
	    	String splcontrolflag="N";
	    	Vector v=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"splcontroller",new Character('U'));
	   	    if(v.contains(usr_id)){
	   	    	splcontrolflag="Y";
	   	    }

	   	    String dptadminfalg = this.optSesEJB.getOptVal(tenantID, "PURADMINMODE");
	   	    dptadminfalg = Utils.nullToSpace(dptadminfalg);
	  	    HashMap    hmDptcod       = new HashMap();
	  		ArrayList  alDptcod       = new ArrayList();
	  	    String     dptcod ="";
	  		if(dptadminfalg.equals("M")){
	  	    hmDptcod = this.entUsrSes.getDptmanager(tenantID, usrnam);
	  	    alDptcod = (ArrayList)hmDptcod.get("Record");
	  		}
	  		String stfnumS  = "''";
	  		String stfnamS  = "''";
	  		String stfnumST = "''";

	  	    Vector vectorModprm=null;
	  	    vectorModprm = this.usrPrmSesEJB.getModprm(usr_id, "Tqtespla", tenantID);

	  	    String isDsp   ="";
	  	    String isDspdpt="";
	  	    String isAdd   ="";
	  	    String isDeldpt="";
	  	    String isDel   ="";
	  	    if(vectorModprm.size()>0&&vectorModprm!=null){
	  	     isDsp=vectorModprm.get(5).toString();
	  	     isDsp=Utils.nullToSpace(isDsp);
	 	     isDspdpt=vectorModprm.get(2).toString();
	  	     isDspdpt=Utils.nullToSpace(isDspdpt);
	  	     isAdd=vectorModprm.get(0).toString();
	  	     isAdd=Utils.nullToSpace(isAdd);
		  	 isDel=vectorModprm.get(6).toString();
		  	 isDel=Utils.nullToSpace(isDel);
	  	     isDeldpt=vectorModprm.get(3).toString();
		  	 isDeldpt=Utils.nullToSpace(isDeldpt);
	  	    }

	  	 Interfaceconfig  interfaceconfig=new Interfaceconfig();
	  	 String strdetail = interfaceconfig.GetInterfaceconfig("", "SPLASKPRC");
	  	 strdetail=Utils.nullToSpace(strdetail);

	  	 if ("M".equals(dptadminfalg)&&isDeldpt.equals("T")&&!isDel.equals("T")) {
		  	   	   	 for(int i=0;i<alDptcod.size();i++){
		  	   	   		  stfnumST = stfnumST+ ","+entUsrSes.getStfnum(((ArrayList)alDptcod.get(i)).get(0).toString().trim());
		  	   	   		  int nI = stfnumST.indexOf(opernum);
		  	              if(!isDspdpt.equals("T")&&nI==-1){
		  	                stfnumST=stfnumST+",'"+opernum+"'";
		  	              }
		  	   		 }
			    	   	   	 Vector vectorDptcod =null;
			    	   	   	 if(dptadminfalg.equals("M"))
			    	   	   	 vectorDptcod = (Vector)this.entUsrSes.getDptNumAndNamViaStfNum("",opernum);
			    	   	   	 if(vectorDptcod!=null&&vectorDptcod.size()>0){
			    	   	   	 dptcod = (String) vectorDptcod.get(0);
			    	   	   	 }
			    			if(dptcod==null)dptcod="";
		                    if("M".equals(dptadminfalg)&&!dptcod.equals("")){
		            	    stfnumST= stfnumST+","+entUsrSes.getStfnum(dptcod);
		                    }

	  		  }
	  	    String flag = "N";
	  	    Vector vv=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"watalltrk",new Character('U'));
		  	   if(vv.contains(usr_id))
		  		flag = "Y";
	       //判断是否可查看所有人的询价单
		  	if("Y".equals(splcontrolflag)||isDsp.equals("T")){
		  	   		    if("1".equals(stat)){
		  	   	    		 strwhere = " fh.c_status='1'";
		  	   	        }else if("0".equals(stat)){
		  	   		  		 strwhere = " fh.c_status='0'";
		  	   	    	}else if("2".equals(stat)){
		  	   		  		strwhere = " fh.c_status='2'";
		  	   	    	}else if("6".equals(stat)){
		  	   		  		strwhere = " fh.c_status='6'";
		  	   	    	}else if("3".equals(stat)){
		  	   		  		strwhere = " fh.c_status='3'";
		  	   	    	}else if("4".equals(stat)){
		  	   		  		strwhere = " fh.c_status='4'";
		  	   	    	}else if("5".equals(stat)){
		  	   		  		strwhere = " fh.c_status='5'";
		  	   	        }else{
							strwhere = " fh.c_status in ('1','2','3','4','5','6') ";
		  	   	    	}
		  	   		  strwhereCount = " 1=1 ";
	    	 }else{
		  	    if("T".equals(dptadminfalg)||("M".equals(dptadminfalg)&&alDptcod.size()==0&&!isDspdpt.equals("T"))){
		  	   	    if("1".equals(stat)){
	    		    	strwhere = " fh.c_status='1' and fh.c_stfnum='"+opernum+"'";
	    	        }else if("0".equals(stat)){
	    		     	strwhere = " fh.c_status='0' and fh.c_stfnum='"+opernum+"'";
	    		    }else if("2".equals(stat)){
	    		     	strwhere = " fh.c_status='2' and fh.c_stfnum='"+opernum+"'";
	    		    }else if("6".equals(stat)){
	    		     	strwhere = " fh.c_status='6' and fh.c_stfnum='"+opernum+"'";
	    		    }else if("3".equals(stat)){
	    		     	strwhere = " fh.c_status='3' and fh.c_stfnum='"+opernum+"'";
	    		   }else if("4".equals(stat)){
	    		     	strwhere = " fh.c_status='4' and fh.c_stfnum='"+opernum+"'";
	    		   }else if("5".equals(stat)){
	    		     	strwhere = " fh.c_status='5' and fh.c_stfnum='"+opernum+"'";
	    		   }else{
	    		     	strwhere = " fh.c_stfnum='"+opernum+"' and fh.c_status in ('1','2','3','4','5','6')";
	    		   }
	    		  strwhereCount = " fh.c_stfnum='"+opernum+"' and fh.c_status in ('1','2','3','4','5','6') ";
	    	    }else if(("M".equals(dptadminfalg)&&alDptcod.size()>0)||("M".equals(dptadminfalg)&&isDspdpt.equals("T"))){
			    	   	   	 for(int i=0;i<alDptcod.size();i++){
			    	   	   		  stfnumS = stfnumS+ ","+entUsrSes.getStfnum(((ArrayList)alDptcod.get(i)).get(0).toString().trim());
			    	   	   		  int nI = stfnumS.indexOf(opernum);
			    	              if(!isDspdpt.equals("T")&&nI==-1){
			    	                stfnumS=stfnumS+",'"+opernum+"'";
			    	              }
			    	   		 }
			    	   		if(isDspdpt.equals("T")){
				    	   	   	 Vector vectorDptcod =null;
				    	   	   	 if(dptadminfalg.equals("M"))
				    	   	   	 vectorDptcod = (Vector)this.entUsrSes.getDptNumAndNamViaStfNum("",opernum);
				    	   	   	 if(vectorDptcod!=null&&vectorDptcod.size()>0){
				    	   	   	 dptcod = (String) vectorDptcod.get(0);
				    	   	   	 }
				    			if(dptcod==null)dptcod="";
			                    if("M".equals(dptadminfalg)&&!dptcod.equals("")){
			            	    stfnumS= stfnumS+","+entUsrSes.getStfnum(dptcod);
			                    }

			    		}
		    		   	 if("1".equals(stat)){
		    		    	strwhere = " fh.c_status='1' and fh.c_stfnum in ("+stfnumS+")";
		    	         }else if("0".equals(stat)){
		    		     	strwhere = " fh.c_status='0' and fh.c_stfnum in ("+stfnumS+")";
		    		     }else if("2".equals(stat)){
		    			    strwhere = " fh.c_status='2' and fh.c_stfnum in ("+stfnumS+")";
		    		     }else if("6".equals(stat)){
		    			    strwhere = " fh.c_status='6' and fh.c_stfnum in ("+stfnumS+")";
		    		     }else if("3".equals(stat)){
		    			    strwhere = " fh.c_status='3' and fh.c_stfnum in ("+stfnumS+")";
		    		    }else if("4".equals(stat)){
		    		    	strwhere = " fh.c_status='4' and fh.c_stfnum in ("+stfnumS+")";
		    		    }else if("5".equals(stat)){
		    		    	strwhere = " fh.c_status='5' and fh.c_stfnum in ("+stfnumS+")";
		    	        }else{
		    		     	strwhere = " fh.c_stfnum in ("+stfnumS+") and fh.c_status in ('1','2','3','4','5','6')";
		    	    	}
		    	    	strwhereCount = " fh.c_stfnum in ("+stfnumS+") and fh.c_status in ('1','2','3','4','5','6')";
	    	    	}
		  	    }

	       String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
	       optValue       = Utils.nullToDefault(optValue,"20");
	       String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");
	       optValue2       = Utils.nullToDefault(optValue2,"5;10;20;50;100");
	      //判断默认的数据显示条数是否在字典中否则赋第一个值
	      StringTokenizer stToken2 = new StringTokenizer(optValue2,";");
	      ArrayList al1 = new ArrayList();
	      while(stToken2.hasMoreTokens()){
	        al1.add(stToken2.nextToken()) ;
	      }
	      int Pflag = 0;
	      for(int k = 0;k<al1.size();k++) {
	        if (al1.get(k).toString().trim().equals(optValue)) {
	          Pflag = 1;
	          break;
	        }
	      }
	      if(Pflag==0){
	          stToken2 = new StringTokenizer(optValue2,";");
	          optValue = stToken2.nextToken();
	      }
		  String interClose = optSesEJB.getOptVal(tenantID, "INTERFACECLOSED");
		  interClose       = Utils.nullToDefault(interClose,"N");

	  	    String sysflag = "N";
	  	    Vector vt=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin",new Character('U'));
		  	   if(vt.contains(usr_id))
		  		sysflag = "Y";
	       ArrayList arraylist=new ArrayList();
	       arraylist = modSes.getColPrpViaModNum(tenantID,"Tqtespla_desk","c_qryord","", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");
	       String c_colnum    ="";
	       String c_coldftnam ="";
	       String c_colcurnam ="";
	       String c_dsplbl    ="";
	       String c_inputtyp  ="";
	       String c_datatyp   ="";
	       String c_editflg   ="";
	       String c_length   ="";
	       String c_colenam   ="";
	       String language   ="";
		    language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
		    language       = Utils.nullToDefault(language,"zh-cn");
	       colnum_sql      = new String[arraylist.size()+1];
	      	for(int i=0;i<arraylist.size();i++){
	              c_colnum         = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
	              c_coldftnam      = ((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
	              c_colcurnam      = ((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
	              c_colenam      = ((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
	              c_dsplbl         = ((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
	              c_inputtyp       = ((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
	              c_datatyp        = ((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
	              c_editflg        = ((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
	              c_length        = ((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
	              if(c_length.equals(""))c_length="120";
	              if(c_length.equals("0"))c_length="*";
	              colnum_sql[i]    = c_colnum;
	              if(c_dsplbl.equals("Y")){
	            	  c_dsplbl    = "false";
	              }else{
	            	  c_dsplbl    = "true";
	              }
	              if(language.equals("en-us")&&c_colenam!="")
	            	  c_colcurnam = c_colenam;
	              if(c_editflg.equals("Y") ){
	            	 if(c_inputtyp.equals("S")) {
	            		 c_inputtyp= "co";
	            	 }else if(c_inputtyp.equals("T")) {
	            		 c_inputtyp= "txt";
	            	 }else if(c_inputtyp.equals("D")) {
	            		 c_inputtyp= "calendar";
	            	 }else if(c_inputtyp.equals("C")) {
	            		 c_inputtyp= "ch";
		              }else if(c_inputtyp.equals("R")) {
		            	 c_inputtyp= "ra";
		              }else if(c_inputtyp.equals("I")) {//图标
		            	 c_inputtyp= "img";
				      }else{
	            		 c_inputtyp= "ed";
	            	 }
	              }else{
	            	  c_inputtyp= "ro";
	              }
	              if(c_datatyp.equals("C")) {
              		 c_datatyp= "str";
              	 }else if(c_datatyp.equals("N")) {
              		 c_datatyp= "int";
              	 }else{
              		 c_datatyp= "str";
              	 }
	              strXMLTMP.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("")?c_coldftnam:c_colcurnam))+"</column>");

	      	}

	       colnum_sql[arraylist.size()] = "c_splnum,c_stfnum";

	       if(pageCount==0){
	         pageCount=Integer.parseInt(optValue);
	       }
	       hm=getListFactoryaskprice(tenantID,mod_id,colnum_sql,bdate,edate,strwhere,helpmark,helpmarkd,pageCount,pageIndex,colid,strorder);
	      int cnt=0;
	      cnt=Integer.parseInt((String)hm.get("allCount"));
	      HashMap hmPrint =null;
	      ArrayList alPrint=null;
	      int incount=0;
	      hmPrint =  documentSes.getDocumentTempletList("FACTORYASK','FACTORYASK2");
	      if(hmPrint!=null){
	    	  alPrint = (ArrayList)hmPrint.get("Record");
	      }
	      if(alPrint!=null){
	    	  incount=alPrint.size();
	      }
	      strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	      strXML.append("<root>");
	      strXML.append("<metadata category=\"page\">");
			if(language.equals("en-us")) {
				strXML.append("<item name=\"title\">purchasing inquiry sheet</item>");
			}else{
				strXML.append("<item name=\"title\">采购询价单</item>");
			}
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"dptadminfalg\">"+dptadminfalg+"</item>");
			strXML.append("<item name=\"isDsp\">"+isDsp+"</item>");
			strXML.append("<item name=\"isDspdpt\">"+isDspdpt+"</item>");
			strXML.append("<item name=\"isAdd\">"+isAdd+"</item>");
			strXML.append("<item name=\"isDel\">"+isDel+"</item>");
			strXML.append("<item name=\"isDeldpt\">"+isDeldpt+"</item>");
			strXML.append("<item name=\"splcontrolflag\">"+splcontrolflag+"</item>");
			strXML.append("<item name=\"alDptcodSIZE\">"+alDptcod.size()+"</item>");
			strXML.append("<item name=\"pageCount\">"+pageCount+"</item>");
			strXML.append("<item name=\"strdetail\">"+strdetail+"</item>");
			strXML.append("<item name=\"pageCountList\">"+optValue2+"</item>");
			strXML.append("<item name=\"allCount\">"+cnt+"</item>");
			strXML.append("<item name=\"incount\">"+incount+"</item>");
			strXML.append("<item name=\"interClose\">"+interClose+"</item>");
			strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");
			strXML.append("<item name=\"flag\">"+flag+"</item>");
			strXML.append("</setting>");
		  strXML.append("<metadata category=\"form\">");
	      strXML.append("</metadata>");
	      strXML.append("<metadata category=\"grid\">");
	      strXML.append("<rows name=\"grid1\">");
	      strXML.append("<head>");
	      if(isDel.equals("T")||"Y".equals(splcontrolflag)||("M".equals(dptadminfalg)&&alDptcod.size()>0)||isAdd.equals("T")){
	    	  if(language.equals("en-us")) {
	    		  strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">choose</column>");
	    	  }else{
	    		  strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">选择</column>");
	    	  }

	      }
	      strXML.append(strXMLTMP);
	      if(language.equals("en-us")) {
		      strXML.append("<column id=\"openTqtesplaApproveSchedule\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"70\">Processing information</column>");
		      strXML.append("<column id=\"opendetail\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"50\">edit</column>");
	      }else{
	    	  strXML.append("<column id=\"openTqtesplaApproveSchedule\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"70\">审批信息</column>");
		      strXML.append("<column id=\"opendetail\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"50\">编辑</column>");
	      }


		    strXML.append("<settings><colwidth>px</colwidth></settings>");
		    strXML.append("</head>");

	      if(colnum_sql!=null){

	      Vector vcd = null;
	      if(hm!=null){
	        vcd = (Vector)hm.get("vct");
	      }

	      if(vcd!=null){
	       for(int i=0;i<vcd.size();i++){
	         ArrayList al = (ArrayList)vcd.get(i);
	         int num = al.size()-1;
	         if(al!=null){
	        	 String createdate="";
	        	 String createman="";
	        	 String isEdFlag="N";
	        	 String isSameDpt="";
       	   	   	  if("M".equals(dptadminfalg)&&isDeldpt.equals("T")&&!isDel.equals("T")){
		  	   		      int nI=stfnumST.indexOf(al.get(num).toString().trim());
		  	   		      if(nI!=-1){
		  	   		    	isSameDpt="Y";
		  	   		      }

	       	   	     }
	        	 if(incount==1){
		       	   		 HashMap    hms           = null;
		       	   	   	 ArrayList  als           = null;
		       	   	   	 hms      = this.documentSes.getDocumentsList(al.get(0).toString().trim(),"F");
		       	   	   	 if(hms!=null){
		       	   	   	 als = (ArrayList)hms.get("Record");
		       	   	   	 }
		       	   	   	 if (!als.isEmpty()) {
		       	   	   		 	if(((ArrayList)als.get(0)).get(3)==null)createdate = "";else{ createdate = ((ArrayList)als.get(0)).get(3).toString().trim();
		       	   	   		    createdate=createdate.substring(0, 10);}
		       	   	   			if(((ArrayList)als.get(0)).get(4)==null)createman = "";else createman = ((ArrayList)als.get(0)).get(4).toString().trim();
		       	   	   		 	isEdFlag="Y";
		       	   	         }
	        	 }

	           strXML.append("<row id=\""+Utils.replaceCharForXml(al.get(0).toString().trim()+";"+al.get(num).toString().trim()+";"+isSameDpt+";"+isEdFlag+";"+createman+";"+createdate)+"\">");
	           if(isDel.equals("T")||"Y".equals(splcontrolflag)||("M".equals(dptadminfalg)&&alDptcod.size()>0)||isAdd.equals("T")){
	           strXML.append("<cell>0</cell>");
	           }
	           for(int j=1;j<num;j++){
	        		 if(colnum_sql[j-1].equals("c_factoryasknum")){
	        			String mansunum = al.get(j)==null?"":al.get(j).toString().trim();
	        			strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"javascript:void(0)\" onClick='opendetail(\""+al.get(0).toString().trim()+"\")'>"+mansunum+"</a>")+"</cell>");
	        		 }else if(colnum_sql[j-1].equals("c_status")){
		        		 String status    = al.get(j)==null?"":al.get(j).toString().trim();
		        		 if(language.equals("en-us")) {
			        		 if("1".equals(status)){
				        		   status = "Entering";
				        	   }else if("0".equals(status)){
				        		   status = "Abolish";
				        	   }else if("2".equals(status)){
				        		   status = "Inquiry";
				        	   }else if("3".equals(status)){
				        		   status = "Application";
			            	   }else if("4".equals(status)){
		            		       status = "Reject";
		            	       }else if("5".equals(status)){
	            		           status = "Approval";
	            		       }else if("6".equals(status)){
		            		       status = "Inquiry Confirmed";
		            		   }
		        		 }else{
			        		 if("1".equals(status)){
				        		   status = "录入";
				        	   }else if("0".equals(status)){
				        		   status = "作废";
				        	   }else if("2".equals(status)){
				        		   status = "询价中";
				        	   }else if("3".equals(status)){
				        		   status = "申请";
			            	   }else if("4".equals(status)){
		            		       status = "审批退回";
		            	       }else if("5".equals(status)){
	            		           status = "审批通过";
	            		       }else if("6".equals(status)){
		            		       status = "工厂已报价";
		            		   }
		        		 }
		        		 strXML.append("<cell>"+Utils.specialCharForXml(status)+"</cell>");
	        		 }else if(colnum_sql[j-1].equals("c_askdate")||colnum_sql[j-1].equals("c_splokdate")){
	        			 String date = Utils.emptyStrReturn10LengthTimestamp(al.get(j)==null?"":al.get(j).toString().trim());
	        			 if(date.equals("1900-01-01")) date="";
	        			 strXML.append("<cell>"+date+"</cell>");
	        		 }else{
	        			 strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())+"</cell>");
	        		 }
	           }
	           if(language.equals("en-us")) {
	        	   strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif^Processing information^^^openTqtesplaApproveSchedule(\""+al.get(0).toString().trim()+"\")")+"</cell>");
	        	   strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif^edit^^^opendetail(\""+al.get(0).toString().trim()+"\")")+"</cell>");
	           }else{
	        	   strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif^审批信息^^^openTqtesplaApproveSchedule(\""+al.get(0).toString().trim()+"\")")+"</cell>");
	        	   strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif^编辑^^^opendetail(\""+al.get(0).toString().trim()+"\")")+"</cell>");
	           }

	           strXML.append("</row>");
	         }
	        }
	       }
	       }
	       strXML.append("</rows>");
	       strXML.append("</metadata>");
	       strXML.append("</root>");
	       return strXML;
	    }catch(Exception e){
	        System.out.println("ERROR-->Factoryaskprice-->getListFactoryaskpriceForXML:"+strXML);
	      this.log.writeLog("ERROR","","","Factoryaskprice","getListFactoryaskpriceForXML",e.getMessage());
	    }
	              return strXML;
	}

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

            if (pSqlCol != null && QuoteGesAskSesEJBBean.SEL_COLUMN_PATTERN.matcher(pSqlCol).matches()) {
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
                if (connUsr != null) pool.freeConnection("usr" + pTenantID, connUsr);
            } catch (Exception e) {
                throw new EJBException(e.getMessage());
            }
        }
        hm.put("vct", vct);
        hm.put("allCount", String.valueOf(allcount));
        return hm;
    }
	
    /**
     * 工厂_新增采购询价单
     */
    public StringBuffer getQuotesForTqtespla(String tenantID,String modNum,String usr_id,String factoryasknum,
    		 								 String quotgesasknums, String goonums, String seqnos)
    {
        // Returned only after the closing root tag is written. On any exception the partly built
        // XML is printed and an error is thrown instead, so callers never receive a truncated
        // document.
        StringBuffer strXML = new StringBuffer("");
        
        // Holds the column number of each configured grid column in header order. Row values are
        // matched to it by position, so its order must match the columns passed to
        // getGoonumsForTqtespla.
        String[] colnum_sql = null;
        
        HashMap hm = null;
        try
        {
            tenantID = Utils.getTenantID(tenantID);
            // Null inputs become empty strings so the indexOf and substring calls below do not
            // throw on them.
            factoryasknum = Utils.nullToDefault(factoryasknum, "");
            quotgesasknums = Utils.nullToDefault(quotgesasknums, "");
            goonums = Utils.nullToDefault(goonums, "");
            seqnos = Utils.nullToDefault(seqnos, "");
            
            modNum = Utils.nullToDefault(modNum, "Tqtespla_edit");

            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");

            // meta data
            strXML.append("<metadata category=\"page\">");
            //标题
            strXML.append("<item name=\"title\">新增采购询价单</item>");
            strXML.append("</metadata>");

            // setting data
            strXML.append("<setting>");

            strXML.append("</setting>");
            
            strXML.append("<metadata category=\"form\" name=\"form1\">");
            // 取第一个询价单号
            String quotgesasknum0 = "";
            // Only the first inquiry supplies the header fields: with "Q1,Q2" it reads Q1, and
            // with no comma the whole string is used.
            if(quotgesasknums.indexOf(",") != -1) {
            	quotgesasknum0 = quotgesasknums.substring(0, quotgesasknums.indexOf(","));
            }else {
            	quotgesasknum0 = quotgesasknums;
            }
            // The returned list is read by position: 0 contact number, 1 contact name, 2 shipping
            // port, 3 remark. It must have at least four entries.
            ArrayList alist = getQuotgesask(tenantID, quotgesasknum0);
            //联系人编号
            String stfnum = alist.get(0).toString();
            //联系人
            String stfnam = alist.get(1).toString();
            //装运口岸
            String shipport = alist.get(2).toString();
            //备注
            String remark = alist.get(3).toString();
            
            //员工信息
            if(StringUtils.isNotBlank(stfnam)) {
            	// The salesperson item is written only when a contact name exists. Shipping port
            	// and remark are always written, even when empty.
            	strXML.append("<item name=\"sales\" value=\""+Utils.specialCharForXml(stfnum)+"\" selected=\"selected\">"+Utils.specialCharForXml(stfnam)+"</item>");
            }
            //装运口岸
			strXML.append("<item name=\"ex8\" value=\""+Utils.specialCharForXml(shipport)+"\" selected=\"selected\">"+Utils.specialCharForXml(shipport)+"</item>");
            //备注
            strXML.append("<item name=\"remark\" value=\""+Utils.specialCharForXml(remark)+"\" >"+Utils.specialCharForXml(remark)+"</item>");
            strXML.append("</metadata>");

            // grid data
            strXML.append("<metadata category=\"grid\">");
            //列属性
            ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum, "c_qryord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') ", "");
            
            String c_colnum = "";
            String c_coldftnam = "";
            String c_colcurnam = "";
            String c_dsplbl = "";
            String c_inputtyp = "";
            String c_datatyp = "";
            String c_editflg = "";
            String c_length = "";
            String cdslstid = "";
            // Positions of special columns within the configured list, set in the loop below. They
            // stay 0 when the column is not configured.
            int pic_num = 0;
            int goonum_num = 0;
            int quotgesasknum_num = 0;
            int filename_num = 0;
            
            //外语客户则取英文名称
            String c_colenam = "";
            // A user setting of en-us switches headers to English names where one is given, and
            // the footer label to total. Any other value, including a missing setting, keeps the
            // Chinese labels.
            String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
            language = Utils.nullToDefault(language, "zh-cn");
            
            colnum_sql = new String[arraylist.size()];
            
            //列信息
            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");
            // Three fixed columns precede the configured ones: a row counter, a checkbox and the
            // hidden original sequence number. The footer and each row add three matching entries
            // first.
            strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
            strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\"  width=\"35\">选择</column>");
            strXML.append("<column id=\"c_gesaskseqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">原始序号</column>");
            
            for(int i=0;i< arraylist.size();i++){
                c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
            	c_coldftnam = ((ArrayList)arraylist.get(i)).get(1) == null ? "" : ((ArrayList)arraylist.get(i)).get(1).toString().trim();
            	c_colcurnam = ((ArrayList)arraylist.get(i)).get(2) == null ? "" : ((ArrayList)arraylist.get(i)).get(2).toString().trim();
            	c_colenam = ((ArrayList)arraylist.get(i)).get(21) == null ? "" : ((ArrayList)arraylist.get(i)).get(21).toString().trim();
            	c_dsplbl = ((ArrayList)arraylist.get(i)).get(3) == null ? "" : ((ArrayList)arraylist.get(i)).get(3).toString().trim();
            	c_inputtyp = ((ArrayList)arraylist.get(i)).get(15) == null ? "" : ((ArrayList)arraylist.get(i)).get(15).toString().trim();
            	c_datatyp = ((ArrayList)arraylist.get(i)).get(16) == null ? "" : ((ArrayList)arraylist.get(i)).get(16).toString().trim();
            	c_editflg = ((ArrayList)arraylist.get(i)).get(17) == null ? "" : ((ArrayList)arraylist.get(i)).get(17).toString().trim();
            	// Width defaults to 120 both when the value is null and when it is blank.
            	c_length = ((ArrayList)arraylist.get(i)).get(18) == null ? "120" : ((ArrayList)arraylist.get(i)).get(18).toString().trim();
            	cdslstid = ((ArrayList)arraylist.get(i)).get(22) == null ? "" : ((ArrayList)arraylist.get(i)).get(22).toString().trim();
            	
            	if(c_length.equals(""))
            		c_length = "120";
            	
            	colnum_sql[i] = c_colnum;
            	// The flag is inverted for hideFlag: Y yields hideFlag false, and any other value
            	// hides the column.
            	if(c_dsplbl.equals("Y"))
            	{				
            		c_dsplbl = "false";
            	}
            	else
            	{
            		c_dsplbl = "true";
            	}
            	
            	if(c_editflg.equals("Y")){
            		if(c_inputtyp.equals("S")){
            			c_inputtyp = "co";
	            	}else if(c_inputtyp.equals("T")){
	            		c_inputtyp = "txt";
	            	}else if (c_inputtyp.equals("D")){
	            		c_inputtyp = "calendar";
	            	}else if (c_inputtyp.equals("C")){
	            		c_inputtyp = "ch";
	            	}else if (c_inputtyp.equals("R")){
	            		c_inputtyp = "ra";
	            	}else if (c_inputtyp.equals("I")){
	            		c_inputtyp = "img";
	            	}else{
	            		c_inputtyp = "ed";
	            	}
            	}else{
            		c_inputtyp = "ro";
            	}
            	
            	if(language.equals("en-us") && !c_colenam.equals(""))
            		c_colcurnam=c_colenam;
            	
            	
    			// N columns sort numerically; C and any other code sort as strings.
    			if(c_datatyp.equals("C"))
            	{				
    				c_datatyp = "str";
            	}
            	else if(c_datatyp.equals("N"))
            	{
            		c_datatyp = "int";
            	}            	
            	else
            	{
            		c_datatyp = "str";
            	}
    			
    			// Picture, goods-number, inquiry-number and file-name columns record their
    			// position i for the row loop. Picture and file-name columns are unsortable, the
    			// class-name column is rendered as an slink, and the file-name column as an image
    			// button.
    			if(c_colnum.equals("c_pic")) {
    				pic_num = i;
    				   strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\"  width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)+"</column>");
    			}else if(c_colnum.equals("c_goonum")) {
    				goonum_num = i;
    				strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\"  width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
    			}else if(c_colnum.equals("c_clsnam")) {
                	strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"slink\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)+"</column>");
                }else if(c_colnum.equals("c_quotgesasknum")){
                	quotgesasknum_num = i;
                	strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
                }else if(c_colnum.equals("c_filename")) {
        			filename_num = i;
        			strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\"imgbtn\" width=\""+c_length+"\" sort=\"na\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
        		}else if(c_inputtyp.equals("co")){
            		// Combo columns cannot sort and carry their options inline, so the closing
            		// column tag is written only after the options.
            		strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam));
        			//cds_lst_id
            		Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, cdslstid));
            		if(vecterDtl != null){
            			// The code list comes back flat with four entries per option. The second
            			// entry of each group is used as both option value and label, e.g. entries
            			// 1, 5 and 9 for three options.
            			for(int k=0; k<vecterDtl.size();k+=4){
                			 strXML.append("<option value=\""+Utils.replaceCharForXml(vecterDtl.get(k+1).toString().trim())+ "\">" +Utils.specialCharForXml(vecterDtl.get(k+1).toString().trim())  + "</option>");
                		}		
            		}
            		strXML.append("</column>");
            	}else{
            		strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
            	}
            	
            }
            
            String total_column = "";
            if(language.equals("en-us"))
    			total_column = "total,&nbsp;,&nbsp;,";
    		else
    			total_column = "合计,&nbsp;,&nbsp;,";
            
            for(int i=0;i< arraylist.size();i++){
            	c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
            	
            	// Quantity and amount columns get a #stat_total footer cell, all others a blank.
            	// With configured columns c_qty and c_remark, the footer becomes
            	// 合计,&nbsp;,&nbsp;,#stat_total,&nbsp; once the trailing comma is dropped.
            	if(c_colnum.equals("c_pcs") || c_colnum.equals("c_qty") || c_colnum.equals("c_otherqty") || c_colnum.equals("c_amt")){
            		total_column += "#stat_total" + ",";	
            	}else{
            		total_column += "&nbsp;" + ",";
            	}
            }
            total_column = total_column.substring(0, total_column.length()-1);
            
            strXML.append("<beforeInit>");
            strXML.append("<call command=\"attachFooter\">");
            strXML.append("<param>"+Utils.specialCharForXml(total_column)+"</param>");
            strXML.append("</call>");
            strXML.append("</beforeInit>");
            //设置列宽为px
            strXML.append("<settings><colwidth>px</colwidth></settings>");
            
            strXML.append("</head>");
            
            String strImg = "";
			String strImg_flag = "";
			String pic = "";
			String filename = "";
			String ext = "";
            
            if(colnum_sql != null) {
            	// Passes the column numbers so the rows come back in the same column order. The
            	// map carries the rows under vct and their count, as a string, under allCount.
            	hm = getGoonumsForTqtespla(tenantID,modNum, quotgesasknums, goonums, seqnos, colnum_sql);
            	Vector vcd = null;
            	if(hm != null) {
            		vcd = (Vector)hm.get("vct");
            	}
            	// 查询总数，并显示该条数
				int cnt = Integer.parseInt((String) hm.get("allCount"));
				
				if (cnt > 0) {
					for(int i=0;i<cnt;i++) {
						// Each row list holds the original sequence number at 0 and the value of
						// configured column k at k+1, hence the +1 offsets. With c_goonum as the
						// third configured column (goonum_num 2), the goods number is al.get(3).
						ArrayList al = (ArrayList) vcd.get(i);
						
						if(al != null) {
							String goonum = al.get(goonum_num + 1) == null ? ""
									: al.get(goonum_num + 1).toString().trim();
							String quotgesasknum = al.get(quotgesasknum_num + 1) == null ? ""
									: al.get(quotgesasknum_num + 1).toString().trim();
							pic = al.get(pic_num + 1) == null ? "" : al
									.get(pic_num + 1).toString().trim();
							filename = al.get(filename_num + 1) == null ? "" : al
									.get(filename_num + 1).toString().trim();
							Date date = new Date();
							// Adding the loop index keeps ids of rows built in the same
							// millisecond apart. The id is reused by the image and document link
							// cells of this row.
							String id = String.valueOf(date.getTime() + i);
							strXML.append("<row id=\"" + String.valueOf(id) + "\">");
				            // 软件图片
							if (pic.equals("1")) {
								strImg_flag = "";
								strImg = codSetSesF.getOneGooImg(goonum);
								if (strImg == null) {
									strImg = "";
								} else {
									strImg = strImg.trim();
								}
								if (!strImg.equals("")) {
									strImg_flag = "1";
								}
								strXML.append("<userdata name=\"pic\">"
										+ Utils.specialCharForXml(strImg_flag) + "</userdata>");
								strXML.append("<userdata name=\"pic_path\">G</userdata>");
							} else {
								strXML.append("<userdata name=\"pic\">"
										+ Utils.specialCharForXml(pic) + "</userdata>");
								strXML.append("<userdata name=\"pic_path\">S</userdata>");
							}
							strXML.append("<userdata name=\"filename\">"
									+ Utils.specialCharForXml(filename) + "</userdata>");
							strXML.append("<userdata name=\"filename_path\">G</userdata>");
							
							strXML.append("<cell></cell>");
				            // Filler for the counter column and an unchecked checkbox, matching
				            // the first two header columns.
				            strXML.append("<cell>0</cell>");
							//第一个cell为原始序号
							strXML.append("<cell>" + Utils.specialCharForXml(al.get(0) == null ? "" : al.get(0).toString().trim()) + "</cell>");
							for(int j=1;j<al.size();j++) {
		                    	// Picks the cell content by the column name at the same configured
		                    	// position j-1.
		                    	if (colnum_sql[j - 1].equals("c_pic")) {
									// Stays the default when no picture is set, when no product
									// image is found, or when the source file is missing.
									String img = "../images/none_image.gif";
									// 图片使用缩略图，源图片与缩略图存放目录相同,如果没有图片采用默认图片../images/none_image.gif
									if (!pic.trim().equals("")) {
										String syspath = optSesEJB.getOptVal(tenantID,"DOCINFFILSYSDFTPTH");
										
										if (pic.equals("1")) { //1表示取产品图片
											if (!strImg.equals("")) {
												// 图片名称 如果是独立存放上产品关联图片表判断，如果是直接存放，图片名称=pic
												String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
												if (imgpathsign == null) {
													imgpathsign = "";
												} else {
													imgpathsign = imgpathsign.trim();
												}
												String path = "";
												ext = "";
												//打开图片文件夹路径
												String[] strA = strImg.split(";");
												// Only the first name of a semicolon-separated list
												// is used. The extension is the text after its last
												// dot, lowercased, so Photo.JPG;b.png gives jpg.
												ext = strA[0].substring(strA[0].lastIndexOf(".") + 1,
												strA[0].length());
												if (ext == null) {
													ext = "";
												} else {
													ext = ext.trim();
												}
												ext = ext.toLowerCase();
												// Anything other than jpg, gif, png or bmp shows the
												// generic other.gif instead of a thumbnail.
												if (!ext.equalsIgnoreCase("jpg")
												&& !ext.equalsIgnoreCase("gif")
												&& !ext.equalsIgnoreCase("png")
												&& !ext.equalsIgnoreCase("bmp")) {
													img = "../image/other.gif";
												} else {
													// Path sign D means images sit in a per-goods folder
													// under the system document path. Any other sign
													// uses one shared folder under the application
													// server's deploy directory.
													if (imgpathsign.equals("D")) { // 独立存放目录
														// Thumbnail name is the base name plus underscore,
														// extension and .jpg, so a.png maps to a_png.jpg. If
														// that file already exists it is reused; otherwise
														// resizeFix(94, 94) creates one and its returned
														// name is used.
														String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))
																+ "_" + ext + ".jpg";
														path = syspath + "/goocodimg/" + goonum + "/";
														File srcFile = new File(path + strA[0]);
														// 文件存在才返回
														if (srcFile.exists()) {
															File destFile = new File(path + destFilename);
															// 缩略图不存在则生成
															if (!destFile.exists()) {
																Thumbnail thum = new Thumbnail(path, strA[0]);
																destFilename = thum.resizeFix(94, 94);
															}
															img = "/enterdoc/goocodimg/" + goonum + "/"
																	+ destFilename;
														}
													} else { // 直接存放目录
														// In this branch the whole strImg, not its first
														// entry, forms both the source and the thumbnail
														// file names.
														String destFilename = strImg.substring(0,strImg.lastIndexOf("."))
																+ "_" + ext + ".jpg";
														path = EntSys.getJbossPath()+ "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
														File srcFile = new File(path + strImg);
														// 文件存在才返回
														if (srcFile.exists()) {
															File destFile = new File(path + destFilename);
															// 缩略图不存在则生成
															if (!destFile.exists()) {
																Thumbnail thum = new Thumbnail(path, strImg);
																destFilename = thum.resizeFix(94, 94);
															}
															img = "../image/goocodimg/" + destFilename;
														}
													}
												}
												
											}
										} else { // 询价单附件文件夹里的图片
											//该附件上传的图片
											
											String[] strA = pic.split(";");
											// Only the first attached file name is kept; it also
											// becomes the base for the thumbnail name below.
											pic = strA[0];
											//获取该文件的扩展名
											ext = strA[0].substring(strA[0].lastIndexOf(".") + 1,
											strA[0].length());
											if (ext == null) {
												ext = "";
											} else {
												ext = ext.trim();
											}
											ext = ext.toLowerCase();
											
											if (ext.equalsIgnoreCase("jpg")
										    || ext.equalsIgnoreCase("gif")
										    || ext.equalsIgnoreCase("png")
										    || ext.equalsIgnoreCase("bmp")){
												
												String destFilename = pic.substring(0,
												pic.lastIndexOf(".")) + "_" + ext + ".jpg";
												// Attachment pictures live under both the inquiry
												// number and the goods number taken from this row,
												// and are served from the matching
												// /enterdoc/Quotgesask path.
												String path = syspath+"/Quotgesask/"+quotgesasknum+"/" + goonum + "/";
												
												File srcFile = new File(path + pic);
												// 文件存在才返回
												if (srcFile.exists()) {
													File destFile = new File(path + destFilename);
													
													// 缩略图不存在则生成
													if (!destFile.exists()) {
														Thumbnail thum = new Thumbnail(path, pic);
														destFilename = thum.resizeFix(94, 94);
													}
													img = "/enterdoc/Quotgesask/"+quotgesasknum+"/" + goonum + "/"+ destFilename;
												}
											} else {
												img = "../image/other.gif";
											}
										}
									}
						                // The cell uses a caret-separated link value: image path,
						                // caption, then an imgedit call carrying this row's id.
						                strXML.append("<cell>"
						                        + Utils.specialCharForXml(img
						                                + "^查看/修改图片^^^imgedit(\""
						                                + String.valueOf(id) + "\")")
						                        + "</cell>");
						        }else if (colnum_sql[j - 1].equals("c_clsnam")){//特殊处理分类名称列数据
						            	// A null class name yields an empty cell. Otherwise
						            	// ^seleCls is appended as the link target for the slink
						            	// column.
						            	strXML.append("<cell>"+Utils.specialCharForXml(al.get(j) == null?"":al.get(j).toString().trim()+"^seleCls")+"</cell>");
						            	
						            }else if (colnum_sql[j - 1].equals("c_filename")){//特殊处理相关文档列数据
			                    		// The file-name cell ignores the row value and always
			                    		// shows an edit link that calls openFilenameUpd with the
			                    		// row id.
			                    		strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd("+String.valueOf(id)+")")+"</cell>");
					            }else{
					            	strXML.append("<cell>"+Utils.specialCharForXml(al.get(j) == null?"":al.get(j).toString().trim())+"</cell>");
					            }
						       
						    }
							strXML.append("</row>");
						}
					}
				}
            }
            
            // Reached even when the count is zero, giving a grid with its header and footer but no
            // rows.
            strXML.append("</rows>");
            strXML.append("</metadata>");
            strXML.append("</root>");
        } catch (Exception ex) {
        	// The partial XML goes to standard output and the message to the log. Only the message
        	// text is carried into the EJBException, not the original exception.
        	System.out.println("Factoryaskprice-->getQuotesForTqtespla-->error-->strXML:"+strXML);
            log.writeLog("ERROR","","","Factoryaskprice","getQuotesForTqtespla",ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
        return strXML;
    }
	/**
	 * quotgesasknums and seqnos are parallel comma lists paired by position, so seqnos needs at
	 * least as many entries. The result map holds "vct", a Vector of row lists, and "allCount",
	 * the row count as a string.
	 */
	private HashMap getGoonumsForTqtespla(String tenantID,String modNum,String quotgesasknums,String goonums,String seqnos,String[] colnum_sql){
		HashMap hm=new HashMap();
		DBManipulation1 dbManipulation=null;
		Vector vct=new Vector();
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		String colnum="c_seqno,";
		int count=0;
		ArrayList al=null;
		String strSql="";
		// The clause starts false, so rows come back only for the or-ed pairs appended below.
		String whereSql=" 1=2 ";
		try {
			dbManipulation=new DBManipulation1("usr");
			tenantID=Utils.getTenantID(tenantID);
			quotgesasknums=Utils.nullToDefault(quotgesasknums, "");
			goonums=Utils.nullToDefault(goonums, "");
			seqnos=Utils.nullToDefault(seqnos, "");
			modNum=Utils.nullToDefault(modNum, "Tqtespla_edit");
			String qtyision = optSesEJB.getOptVal(tenantID,"ITEMQTYDECDIGITS");
			if(qtyision==null){
				// With no option set, quantities keep two decimals.
				qtyision = "2";
			}
			int qtyision1 = Integer.parseInt(qtyision);
			// An empty list splits into one empty string, which adds one clause matching number ''
			// and seqno ''.
			String[] quotgesasknumss=quotgesasknums.split(",");
			String[] seqnoss=seqnos.split(",");
			
			if(quotgesasknumss.length>0){
				for (int i = 0; i < quotgesasknumss.length; i++) {
					whereSql +=" or (c_quotgesasknum='"+quotgesasknumss[i].replace("'", "''")+"' and c_seqno='"+seqnoss[i].replace("'", "''")+"') ";
				}
			}
			
			// Each requested name adds exactly one select item after c_seqno: a real column, a
			// renamed or computed one, or an empty literal. This keeps result column i+1 lined up
			// with colnum_sql[i].
			if(colnum_sql!=null){
				for (int i = 0; i < colnum_sql.length; i++) {
					if(colnum_sql[i].equals("c_gooengname")||colnum_sql[i].equals("c_goonum")||colnum_sql[i].equals("c_gooname")||colnum_sql[i].equals("c_standard")||colnum_sql[i].equals("c_packsize")||colnum_sql[i].equals("c_packunit")||colnum_sql[i].equals("c_pcs")||colnum_sql[i].equals("c_qty")||colnum_sql[i].equals("c_unit")||colnum_sql[i].equals("c_remark")||colnum_sql[i].equals("c_quotgesasknum")||colnum_sql[i].equals("c_grossweight")||colnum_sql[i].equals("c_netweight")||colnum_sql[i].equals("c_width")||colnum_sql[i].equals("c_long")||colnum_sql[i].equals("c_high")||colnum_sql[i].equals("c_cubage")||colnum_sql[i].equals("c_pic")||colnum_sql[i].equals("c_filename")||colnum_sql[i].equals("c_perGW")||colnum_sql[i].equals("c_perNW")||colnum_sql[i].equals("c_vataxrate")||colnum_sql[i].equals("c_untreadtaxrate")||colnum_sql[i].equals("c_ciqgoonum")||colnum_sql[i].equals("c_clsnum")||colnum_sql[i].equals("c_clsnam")){
						colnum+=colnum_sql[i]+",";
					}else if(colnum_sql[i].equals("c_gesaskseqno")){
						colnum+="c_seqno,";
					}else if(colnum_sql[i].equals("c_perCB")){
						colnum+="c_pervol,";
					}else if((colnum_sql[i].startsWith("c_ex")&&colnum_sql[i].length()==6)&&!colnum_sql[i].equals("c_ex10")){
						colnum+=colnum_sql[i]+",";
					}else if(colnum_sql[i].equals("c_splgoonum")){
						colnum+="c_gesgoonum,";
					}else if(colnum_sql[i].equals("c_sellprice")){
						colnum+="'' as sellprice,";
					}else if(colnum_sql[i].equals("c_cursys")){
						colnum+="(select top 1 c_cursys from tbt_quotegesaskh where c_quotgesasknum=td.c_quotgesasknum) as cursys,";
					}else if(colnum_sql[i].equals("c_exrate")){
						colnum+="(select  top 1 c_exrate from tba_cursys where c_cursys = cursys) as exrate,";
					}else{
						colnum+="'',";
					}
				}
			}
			
			// Drops the trailing comma left by the last appended item.
			if(colnum.lastIndexOf(",")!=-1){
				colnum=colnum.substring(0, colnum.lastIndexOf(","));
			}
			strSql="select "+colnum+" from tbt_quotegesaskd td where "+whereSql;
			// The width is one more than the requested names because c_seqno always comes first.
			al_Tmp=dbManipulation.execSQL(strSql, colnum_sql.length+1);
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				al_Tmp2 = (ArrayList) it.next();
				String strTmp ="";
				ArrayList al_Tmp3 = new ArrayList();
				// The first element of each output row is always the trimmed c_seqno.
				al_Tmp3.add((al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim()));
				for (int i = 0; i < colnum_sql.length; i++) {
					strTmp = al_Tmp2.get(i+1)==null?"":al_Tmp2.get(i+1).toString().trim();
					if(colnum_sql[i].trim().equals("c_qty")){
						if(strTmp==null||strTmp.equals("")){
							// An empty quantity becomes zero so the BigDecimal parse cannot fail
							// on it.
							strTmp="0.00";
						}
						strTmp=Utils.specialChar(strTmp);
						BigDecimal bigqty=new BigDecimal(strTmp);
						// Rounding mode 5 is BigDecimal.ROUND_HALF_DOWN, so with a scale of 2,
						// 3.145 becomes 3.14 and 3.146 becomes 3.15.
						bigqty=bigqty.setScale(qtyision1, 5);
						al_Tmp3.add(bigqty);
					}else{
						al_Tmp3.add(strTmp);
					}
				}
				vct.add(al_Tmp3);
				count++;
			}
			
		}catch (Exception ex) {
			System.out.println("Factoryaskprice-->getGoonumsForTqtespla-->error-->strSql:" + strSql);
			log.writeLog("ERROR", "", "",
					"Factoryaskprice", "getGoonumsForTqtespla", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		hm.put("vct", vct);
		hm.put("allCount", String.valueOf(count));
		return hm;	
	}
	
	//更改报价单明细状态
	public void updateQuoteDStatus(String tenantID,String factoryasknum){
		String strSql="";
		DBManipulation1 dbManipulation=null;
		QuoteGesAskSesEJBBean quoteGes=null;
		quoteGes=new QuoteGesAskSesEJBBean();
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		ArrayList al_Tmp3=new ArrayList();
		ArrayList al_Tmp4=new ArrayList();
		
		try {
			dbManipulation=new DBManipulation1("usr");
			tenantID=Utils.getTenantID(tenantID);
			factoryasknum=Utils.nullToDefault(factoryasknum, "");
			String quotgesasknum="",gesaskseqno="",statu="",status="",status3_0="",status3_1="",status3_2="",status4_0="",status4_1="",status4_2="";
			// Lists every quote line that this factory ask prices, one row per factory-ask detail
			// line.
			strSql="select c_quotgesasknum,c_gesaskseqno from tbt_factoryaskpriced where c_factoryasknum='"+factoryasknum.replace("'", "''")+"'";
			al_Tmp=dbManipulation.execSQL(strSql, 2);
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				// The status flags are cleared for each quote line so results from the previous
				// line never carry over.
				status3_0="";
				status3_1="";
				status3_2="";
				status4_0="";
				status4_1="";
				status4_2="";
				al_Tmp2 = (ArrayList) it.next();
				quotgesasknum=al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim();
				gesaskseqno=al_Tmp2.get(1)==null?"":al_Tmp2.get(1).toString().trim();
				String quotgesasknumSql=quotgesasknum.replace("'", "''");
				String gesaskseqnoSql=gesaskseqno.replace("'", "''");
				// Fetches the detail status and its header status for every factory-ask line that
				// prices this same quote line, across all factory asks.
				strSql="select tfd.c_status,(select tfh.c_status from tbt_factoryaskpriceh as tfh where tfh.c_factoryasknum=tfd.c_factoryasknum)  from tbt_factoryaskpriced as tfd  where c_quotgesasknum='"+quotgesasknumSql+"' and c_gesaskseqno='"+gesaskseqnoSql+"'";
				al_Tmp=dbManipulation.execSQL(strSql, 2);
				for (Iterator it3 = al_Tmp.iterator(); it3.hasNext();) {
					// Marks that at least one row exists. With no rows, the quote line and header
					// are left untouched.
					status3_2="1";
					al_Tmp3=(ArrayList) it3.next();
					status=al_Tmp3.get(0)==null?"":al_Tmp3.get(0).toString().trim();
					statu=al_Tmp3.get(1)==null?"":al_Tmp3.get(1).toString().trim();
					// One detail row with status 1 and a header status other than 0 settles the
					// line at 1, so the scan stops. Otherwise an empty detail status under such a
					// header leads to 2.
					if(status.equals("1")&&!statu.equals("0")){
						status3_0="1";
						break;
					}else if(status.equals("")&&!statu.equals("0")){
						status3_1="2";
					}
				}
				if(!status3_2.equals("")){
					if(status3_0.equals("1")){
						 // Lines already at status 3 or 4 are not moved back to 1.
						 strSql="update tbt_quotegesaskd set c_status='1' where c_status not in('3','4') and c_quotgesasknum='"+quotgesasknumSql+"' and c_seqno='"+gesaskseqnoSql+"'";
					}else if(!status3_0.equals("1")&&status3_1.equals("2")){
						 strSql="update tbt_quotegesaskd set c_status='2' where c_quotgesasknum='"+quotgesasknumSql+"' and c_seqno='"+gesaskseqnoSql+"'";
					}else{
						 strSql="update tbt_quotegesaskd set c_status='' where c_quotgesasknum='"+quotgesasknumSql+"' and c_seqno='"+gesaskseqnoSql+"'";
					}
					dbManipulation.execUpdate(strSql);


                    updateQuotegesaskdGoodStatus(quotgesasknum,dbManipulation);


					// The header status is taken from all lines of the quote request except those
					// flagged c_songood='Y'.
					strSql="select c_status from tbt_quotegesaskd where isnull(c_songood,'')<>'Y' and c_quotgesasknum='"+quotgesasknumSql+"'";//更新报价单
					al_Tmp=dbManipulation.execSQL(strSql, 1);
					for (Iterator it4 = al_Tmp.iterator(); it4.hasNext();) {
						al_Tmp4=(ArrayList) it4.next();
						status=al_Tmp4.get(0)==null?"":al_Tmp4.get(0).toString().trim();
						if(status.equals("")){
							status4_0="0";
						}else if(status.equals("2")){
							status4_2="2";
						}else if(status.equals("1")){
							status4_1="1";
						}
					}
					// The header is set to 7 only when every counted line is 1. For example,
					// statuses 1,1 give 7, statuses 1 and empty give 6, and all empty gives 3.
					if(status4_0.equals("")&&status4_2.equals("")&&status4_1.equals("1")){//全部报价
						strSql="update tbt_quotegesaskh set c_status='7' where c_quotgesasknum='"+quotgesasknumSql+"'";
						HashMap ma=new HashMap();
						ma.put("quotgesasknum", quotgesasknum);
						ma.put("status", "7");
						ma.put("tenantID",tenantID );
						// The notification is sent before the header update below runs.
						quoteGes.sendEmilForDook(ma);//推送通知
					}else{
						if(status4_2.equals("2")||(status4_0.equals("0")&&status4_1.equals("1"))){
							 strSql="update tbt_quotegesaskh set c_status='6' where c_quotgesasknum='"+quotgesasknumSql+"'";
						}else{
							 // This branch also covers a request with no counted lines or only
							 // other statuses, and it notifies with status 3.
							 strSql="update tbt_quotegesaskh set c_status='3' where c_quotgesasknum='"+quotgesasknumSql+"'";
							HashMap ma=new HashMap();
							ma.put("quotgesasknum", quotgesasknum);
							ma.put("status", "3");
							ma.put("tenantID",tenantID );
							quoteGes.sendEmilForDook(ma);//推送通知
						}
					}
					dbManipulation.execUpdate(strSql);
				}
			}
		}catch (Exception ex) {
			System.out.println("Factoryaskprice-->updateQuoteDStatus-->error-->strSql:" + strSql);
			log.writeLog("ERROR", "", "",
					"Factoryaskprice", "updateQuoteDStatus", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}

    /**
     * 获取所有的采购询价确认信息
     *
     * @param tenantID
     * @param usr_id
     * @param stfnum
     * @param goonum
     * @param mod_id
     * @param bdate
     * @param edate
     * @param strquotgesasknum
     * @param stat
     */
    public StringBuffer getListStockaskprcaffirmForXML(String tenantID, String usr_id, String stfnum, String goonum, String goonam, String opernum,
                                                       String mod_id, String bdate, String edate, String strquotgesasknum, String stat,
                                                       int pageCount, int pageIndex, String colid, String strorder) {
        StringBuffer strXML = new StringBuffer("");
        StringBuffer strXMLTMP = new StringBuffer("");
        //------声明变量并处理-----
        tenantID = Utils.getTenantID(tenantID);
        usr_id = Utils.nullToSpace(usr_id);
        mod_id = Utils.nullToDefault(mod_id, "Stkakpraff");
        goonum = Utils.nullToSpace(goonum);
        goonam = Utils.nullToSpace(goonam);
        stat = Utils.nullToSpace(stat);
        colid = Utils.nullToSpace(colid);
        strorder = Utils.nullToSpace(strorder);
        strquotgesasknum = Utils.nullToSpace(strquotgesasknum);
        opernum = Utils.nullToSpace(opernum);
        String[] colnum_sql = null;
        Map hm = new HashMap();
        bdate = Utils.nullToSpace(bdate);
        String strwhere = "";
        String strwhereCount = "";
        String selectStatus = "2";
        int pic_num = 0;
        int goonum_num = 0;
        if (bdate.equals("")) {
            Date date = new Date();
            long end = date.getTime();
            Date dateend = new Date(end + 7776000000l);//90天
            SimpleDateFormat ffend = new SimpleDateFormat("yyyy-MM-dd");
            edate = ffend.format(dateend);
            Date datestart = new Date(end - 31536000000l);
            SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
            bdate = ffs.format(datestart);
        }
        //------查询展示列--------------------------------------------------------------------
        try {
            Interfaceconfig interfaceconfig = new Interfaceconfig();
            String strdetail = interfaceconfig.GetInterfaceconfig("", "QUOTEEXPOR");
            strdetail = Utils.nullToSpace(strdetail);
            if ("1".equals(stat)) {
                selectStatus = " and c_status='1' ";
            } else if ("".equals(stat) || stat == null || "0".equals(stat)) {
                selectStatus = " and (c_status='0' or isnull(c_status,'')='') ";
            } else if ("2".equals(stat)) {
                selectStatus = " and c_status='2' ";
            } else {
                selectStatus = "";
            }
            // 单引号转义，防止SQL注入
            if (!"".equals(strquotgesasknum)) {
                strwhere += " and lower(qd.c_quotgesasknum) like lower('%" + strquotgesasknum.replace("'", "''") + "%') ";
            }
            if (!"".equals(goonum)) {
                strwhere += " and qd.c_goonum='" + goonum.replace("'", "''") + "' ";
            } else if (!"".equals(goonam)) {
                strwhere += " and lower(qd.c_gooname) like lower('%" + goonam.replace("'", "''") + "%') ";
            }
            if (!"".equals(stfnum)) {
                strwhere += " and qh.c_stfnum='" + String.valueOf(stfnum).replace("'", "''") + "' ";
            }
            //------获取用户设置的分页条数
            String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
            optValue = Utils.nullToDefault(optValue, "20");//默认值
            String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");//分页设置
            optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");
            StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
            ArrayList al1 = new ArrayList();
            while (stToken2.hasMoreTokens()) {
                al1.add(stToken2.nextToken());
            }
            int Pflag = 0;
            for (int k = 0; k < al1.size(); k++) {
                if (al1.get(k).toString().trim().equals(optValue)) {
                    Pflag = 1;
                    break;
                }
            }
            if (Pflag == 0) {
                stToken2 = new StringTokenizer(optValue2, ";");
                optValue = stToken2.nextToken();
            }
            //用户设定的分页条数-----//
            List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
            String interClose = optSesEJB.getOptVal(tenantID, "INTERFACECLOSED");
            interClose = Utils.nullToDefault(interClose, "N");
            String sysflag = "N";
            Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", new Character('U'));
            if (vt.contains(usr_id)) {
                sysflag = "Y";
            }
            //获取展示列
            ArrayList arraylist = new ArrayList();
            arraylist = modSes.getColPrpViaModNum(tenantID, "Stkakpraff_desk", "c_qryord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");
            String c_colnum = "";
            String c_coldftnam = "";
            String c_colcurnam = "";
            String c_dsplbl = "";
            String c_inputtyp = "";
            String c_datatyp = "";
            String c_editflg = "";
            String c_length = "";
            String c_colenam = "";
            String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");//编码语言
            language = Utils.nullToDefault(language, "zh-cn");

            colnum_sql = new String[arraylist.size() + 1];
            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
                c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim();//c_coldftnam
                c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim();//c_colcurnam
                c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "" : ((ArrayList) arraylist.get(i)).get(21).toString().trim();
                c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim();//c_dsplbl
                c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "" : ((ArrayList) arraylist.get(i)).get(15).toString().trim();//c_inputtyp
                c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "" : ((ArrayList) arraylist.get(i)).get(16).toString().trim();//c_datatyp
                c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "" : ((ArrayList) arraylist.get(i)).get(17).toString().trim();//c_editflg
                c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120" : ((ArrayList) arraylist.get(i)).get(18).toString().trim();//c_length
                if (c_length.equals("")) {
                    c_length = "120";
                }
                if (c_length.equals("0")) {
                    c_length = "*";
                }
                if ("c_askdate".equals(c_colnum) || "c_stfnum".equals(c_colnum)) {
                    colnum_sql[i] = "qh." + c_colnum;
                } else {
                    if ("c_pic".equals(c_colnum)) {
                        pic_num = i;
                    }
                    if ("c_goonum".equals(c_colnum)) {
                        goonum_num = i;
                    }
                    colnum_sql[i] = "qd." + c_colnum;
                }
                if (colid.equals(c_colnum)) {
                    colid = colnum_sql[i];
                }
                if (c_dsplbl.equals("Y")) {
                    c_dsplbl = "false";
                } else {
                    c_dsplbl = "true";
                }
                if (language.equals("en-us")) {
                    if (c_colenam != "") {
                        c_colcurnam = c_colenam;
                    }
                }
                if (c_editflg.equals("Y")) {
                    if (c_inputtyp.equals("S")) {
                        c_inputtyp = "co";
                    } else if (c_inputtyp.equals("T")) {
                        c_inputtyp = "txt";
                    } else if (c_inputtyp.equals("D")) {
                        c_inputtyp = "calendar";
                    } else if (c_inputtyp.equals("C")) {
                        c_inputtyp = "ch";
                    } else if (c_inputtyp.equals("R")) {
                        c_inputtyp = "ra";
                    } else if (c_inputtyp.equals("I")) {
                        c_inputtyp = "img";
                    } else {
                        c_inputtyp = "ed";
                    }
                } else {
                    c_inputtyp = "ro";
                }
                if (c_datatyp.equals("C")) {
                    c_datatyp = "str";
                } else if (c_datatyp.equals("N")) {
                    c_datatyp = "int";
                } else {
                    c_datatyp = "str";
                }

                if (!"c_filename".equals(c_colnum)) {
                    strXMLTMP.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) + "</column>");
                } else {
                    if (language.equals("en-us")) {
                        strXMLTMP.append("<column id=\"c_filename\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"50\">Product Related Documents</column>");
                    } else {
                        strXMLTMP.append("<column id=\"c_filename\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"50\">产品相关文档</column>");
                    }
                }
            }
            colnum_sql[colnum_sql.length - 1] = " qd.c_quotgesasknum,qd.c_seqno ";
            //------查询采购询价确认信息-------
            if (pageCount == 0) {
                pageCount = Integer.parseInt(optValue);
            }
            hm = getListStockaskprcaffirm(tenantID, mod_id, colnum_sql, bdate, edate, strwhere, pageCount, pageIndex, colid, strorder, selectStatus);
            int cnt = 0;
            cnt = Integer.parseInt((String) hm.get("allCount"));
            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            strXML.append("<metadata category=\"page\">");
            if (language.equals("en-us")) {
                strXML.append("<item name=\"title\">purchasing inquiry sheet</item>");
            } else {
                strXML.append("<item name=\"title\">采购询价确认</item>");
            }
            strXML.append("</metadata>");
            strXML.append("<setting>");
            strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
            strXML.append("<item name=\"strdetail\">" + strdetail + "</item>");
            strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>");
            strXML.append("<item name=\"allCount\">" + cnt + "</item>");
            strXML.append("<item name=\"interClose\">" + interClose + "</item>");
            strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
            strXML.append("<item name=\"pageCount\">" + String.valueOf(pageCount) + "</item>");
            strXML.append("<item name=\"pageIndex\">" + String.valueOf(pageIndex) + "</item>");
            strXML.append("</setting>");
            strXML.append("<metadata category=\"form\" name=\"base-form\">");
            for (int i = 0; i < usrLst.size(); i += 4) {
                strXML.append("<item name=\"stfnam\" force=\"true\" value=\"" + Utils.replaceCharForXml((String) usrLst.get(i + 2)) + "\">" + Utils.replaceCharForXml((String) usrLst.get(i + 1)) + "</item>");

            }
            strXML.append("<item name=\"bdate\">" + Utils.specialCharForXml(bdate) + "</item>");
            strXML.append("<item name=\"edate\">" + Utils.specialCharForXml(edate) + "</item>");
            strXML.append("<item name=\"strorder\">" + Utils.specialCharForXml(strorder) + "</item>");
            strXML.append("<item name=\"colid\">" + Utils.specialCharForXml(colid) + "</item>");
            strXML.append("</metadata>");
            strXML.append("<metadata category=\"grid\">");
            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");
            strXML.append(strXMLTMP);
            strXML.append("<settings><colwidth>px</colwidth></settings>");
            strXML.append("</head>");
            String qtyision = optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
            qtyision = Utils.nullToDefault(qtyision, "2");
            int qtyision1 = Integer.parseInt(qtyision);
            if (colnum_sql != null) {
                Vector vcd = null;
                if (hm != null) {
                    vcd = (Vector) hm.get("vct");
                }
                if (vcd != null) {
                    for (int i = 0; i < vcd.size(); i++) {
                        ArrayList al = (ArrayList) vcd.get(i);
                        String stfnam = "";
                        int num = al.size() - 1;
                        if (al != null) {
                            strXML.append("<row id=\"" + Utils.replaceCharForXml(al.get(0).toString().trim()) + "\">");
                            String pic = al.get(pic_num + 1) == null ? "" : al.get(pic_num + 1).toString().trim();//图片标识
                            String goonum2 = al.get(goonum_num + 1) == null ? "" : al.get(goonum_num + 1).toString().trim();//货品编码
                            String quotgesasknum = al.get(num) == null ? "" : al.get(num).toString().trim();//询价单号
                            String strImg = codSetSesF.getOneGooImg(goonum2);
                            strImg = Utils.nullToSpace(strImg);
                            strXML.append("<userdata name=\"pic\">" + Utils.specialCharForXml(pic) + "</userdata>");
                            if (pic.equals("1")) {
                                strXML.append("<userdata name=\"pic_path\">G</userdata>");
                            } else {
                                strXML.append("<userdata name=\"pic_path\">A</userdata>");
                            }
                            for (int j = 1; j < num; j++) {
                                if (colnum_sql[j - 1].equals("qd.c_status")) {
                                    String status = al.get(j) == null ? "" : al.get(j).toString().trim();
                                    if (language.equals("en-us")) {
                                        if ("1".equals(status)) {
                                            status = "The factory has designated";
                                        } else if ("".equals(status) || status == null || "null".equals(status)) {
                                            status = "An inquiry";
                                        } else if ("2".equals(status)) {
                                            status = "Factory inquiry";
                                        }
                                    } else {
                                        if ("1".equals(status)) {
                                            status = "工厂已指定";
                                        } else if ("".equals(status) || status == null || "null".equals(status)) {
                                            status = "未询价";
                                        } else if ("2".equals(status)) {
                                            status = "工厂询价中";
                                        }
                                    }
                                    strXML.append("<cell>" + Utils.specialCharForXml(status) + "</cell>");
                                } else if (colnum_sql[j - 1].equals("qh.c_stfnum")) {//获取员工名称
                                    String stfnum2 = al.get(j) == null ? "" : al.get(j).toString().trim();
                                    for (int k = 0; k < usrLst.size(); k += 4) {
                                        if (((String) usrLst.get(k + 2)).trim().equals(stfnum2)) {
                                            stfnam = (String) usrLst.get(k + 1);
                                            break;
                                        }
                                    }
                                    strXML.append("<cell>" + Utils.replaceCharForXml(stfnam) + "</cell>");
                                } else if (colnum_sql[j - 1].equals("qh.c_askdate")) {//日期
                                    strXML.append("<cell>" + Utils.emptyStrReturn10LengthTimestamp(al.get(j) == null ? "" : al.get(j).toString().trim()) + "</cell>");
                                } else if (colnum_sql[j - 1].equals("qd.c_pic")) {
                                    String img = "../images/none_image.gif";//默认图片
                                    if (!pic.trim().equals("")) {
                                        String syspath = optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");
                                        if (pic.equals("1")) {
                                            if (!strImg.equals("")) {
                                                String imgpathsign = codSetSesF.getGooimgPathSign(goonum2);
                                                if (imgpathsign == null) {
                                                    imgpathsign = "";
                                                } else {
                                                    imgpathsign = imgpathsign.trim();
                                                }
                                                String path = "";
                                                String ext = "";
                                                String[] strA = strImg.split(";");
                                                ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());
                                                if (ext == null) {
                                                    ext = "";
                                                } else {
                                                    ext = ext.trim();
                                                }
                                                ext = ext.toLowerCase();
                                                if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp")) {
                                                    if (imgpathsign.equals("D")) {
                                                        String destFilename = strA[0].substring(0, strA[0].lastIndexOf(".")) + "_" + ext + ".jpg"; //命名规则：原来的名字＋下划线＋原来的扩展名
                                                        path = syspath + "/goocodimg/" + goonum2 + "/";
                                                        File srcFile = new File(path + strA[0]);
                                                        if (srcFile.exists()) {
                                                            File destFile = new File(path + destFilename);
                                                            if (!destFile.exists()) {
                                                                Thumbnail thum = new Thumbnail(path, strA[0]);
                                                                destFilename = thum.resizeFix(94, 94);
                                                            }
                                                            img = "/enterdoc/goocodimg/" + goonum2 + "/" + destFilename;
                                                        }
                                                    } else {
                                                        String destFilename = strImg.substring(0, strImg.lastIndexOf(".")) + "_" + ext + ".jpg"; //命名规则：原来的名字＋下划线＋原来的扩展名
                                                        path = EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
                                                        File srcFile = new File(path + strImg);
                                                        if (srcFile.exists()) {
                                                            File destFile = new File(path + destFilename);
                                                            if (!destFile.exists()) {
                                                                Thumbnail thum = new Thumbnail(path, strImg);
                                                                destFilename = thum.resizeFix(94, 94);
                                                            }
                                                            img = "../image/goocodimg/" + destFilename;
                                                        }
                                                    }
                                                } else {
                                                    String destFilename = "other.gif";
                                                    img = "../image/" + destFilename;
                                                }
                                            }
                                        } else {
                                            String ext = pic.substring(pic.lastIndexOf(".") + 1, pic.length());
                                            if (ext == null) {
                                                ext = "";
                                            } else {
                                                ext = ext.trim();
                                            }
                                            ext = ext.toLowerCase();
                                            if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp")) {
                                                String destFilename = pic.substring(0, pic.lastIndexOf(".")) + "_" + ext + ".jpg"; //命名规则：原来的名字＋下划线＋原来的扩展名
                                                String path = syspath + "/Quote/Quotegesask/" + quotgesasknum + "/" + goonum2 + "/";
                                                File srcFile = new File(path + pic);
                                                if (srcFile.exists()) {
                                                    File destFile = new File(path + destFilename);
                                                    if (!destFile.exists()) {
                                                        Thumbnail thum = new Thumbnail(path, pic);
                                                        destFilename = thum.resizeFix(94, 94);
                                                    }
                                                    img = "/enterdoc/Quote/Quotegesask/" + quotgesasknum + "/" + goonum2 + "/" + destFilename;
                                                }
                                            } else {
                                                String destFilename = "other.gif";
                                                img = "../image/" + destFilename;
                                            }
                                        }
                                    }
                                    strXML.append("<cell>" + Utils.specialCharForXml(img) + "</cell>");
                                } else if (colnum_sql[j - 1].equals("qd.c_filename")) {
                                    String filename = al.get(j) == null ? "" : al.get(j).toString().trim();
                                    if (language.equals("en-us")) {
                                        strXML.append("<cell>" + Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd(\"" + quotgesasknum + ";" + filename + ";" + goonum2 + "\")") + "</cell>");
                                    } else {
                                        strXML.append("<cell>" + Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd(\"" + quotgesasknum + ";" + filename + ";" + goonum2 + "\")") + "</cell>");
                                    }
                                } else if (colnum_sql[j - 1].equals("qd.c_qty")) {
                                    String qty = al.get(j) == null ? "" : al.get(j).toString().trim();
                                    BigDecimal bigqty = new BigDecimal(qty);
                                    bigqty = bigqty.setScale(qtyision1, BigDecimal.ROUND_HALF_DOWN);
                                    qty = bigqty.toString();
                                    strXML.append("<cell>" + qty + "</cell>");
                                } else {
                                    strXML.append("<cell>" + Utils.specialCharForXml(al.get(j) == null ? "" : al.get(j).toString().trim()) + "</cell>");
                                }
                            }
                            strXML.append("</row>");
                        }
                    }
                }
            }
            strXML.append("</rows>");
            strXML.append("</metadata>");
            strXML.append("</root>");
        } catch (Exception e) {
            System.out.println("ERROR-->Factoryaskprice-->getListStockaskprcaffirmForXML:" + strXML);
            log.writeLog("ERROR", "", "", "Factoryaskprice", "getListStockaskprcaffirmForXML", e.getMessage());
        }
        return strXML;
    }

    /**
     * Runs one paged query over quote ask detail and header rows and returns a map with "vct", a
     * Vector of row lists, and "allCount", the total row count as a String. Each row list holds a
     * key followed by one value per colnum_sql element. The key is read from positions
     * colnum_sql.length and colnum_sql.length+1, so the last element of colnum_sql must expand to
     * at least two columns.
     */
    private Map getListStockaskprcaffirm(String TenantID,String mod_id,
    		String [] colnum_sql ,String bdate,String edate,String strwhere, 
    		int pageCount,int pageIndex,String colid,String strorder,String selectStatus)
	{
		Map hm = new HashMap();
		TenantID = Utils.getTenantID(TenantID);
		/**
		 * 数据库连接
		 */
		DBConnectionManager manager1 = DBConnectionManager.getInstance();
		strwhere = Utils.nullToDefault(strwhere,"");
		int count=0;
		Connection connUsr = null;
		Vector vct = new Vector();
		ArrayList al_Tmp2 = new ArrayList();
		String colnum = "";
		colid = Utils.nullToSpace(colid);
		strorder = Utils.nullToSpace(strorder);
		String strdate = "";
		String strSql = "";
		try{
			connUsr = manager1.getConnection("usr", TenantID);
			
			// Sorting is added only when a plain column name is given; otherwise neither the column
			// nor the order text is used. The values "des" and "dsc" select descending order, and
			// anything else, including an empty value, selects ascending.
			if (colid != null && QuoteGesAskSesEJBBean.SEL_COLUMN_PATTERN.matcher(colid).matches())
			{
				colid = " order by "+colid;
				if (strorder != null && !"".equals(strorder) )
				{
					if (!strorder.equals("des") && !strorder.equals("dsc"))
						strorder = " asc";
					else
						strorder = " desc";
				}
				else
					strorder = " asc";
			}
			else
			{
				colid = "";
				strorder = "";
			}
			
			if (colnum_sql != null)
			{
				for (int i = 0; i < colnum_sql.length; i++)
				{
					colnum = colnum + colnum_sql[i] + ",";
				}
			}
			// The elements are joined with commas and the trailing comma is cut off. A null or
			// empty colnum_sql leaves colnum empty.
			if (colnum.lastIndexOf(",") != -1)
				colnum =  colnum.substring(0,colnum.lastIndexOf(","));
			// Rows whose ask date is the fixed '1900-01-01' value are always included, whatever
			// bdate and edate are.
			strdate = " and (qh.c_askdate between '"+quoteLiteral(bdate)+"' and '"+quoteLiteral(edate)+"' or qh.c_askdate = '1900-01-01' )";
			// The derived table ta keeps a detail line in two cases: it has c_songood 'Y' and its
			// c_mseqno points to a line flagged c_songooflg 'Y', or it carries neither flag.
			// selectStatus is appended inside that subquery, so it must start with " and" or be
			// empty.
			strSql = "select "+ colnum + " from tbt_quotegesaskd as qd,tbt_quotegesaskh as qh," +
					"(select c_quotgesasknum,c_seqno from tbt_quotegesaskd where ((isnull(c_songood,'')='Y' and c_mseqno in" +
					"(select c_seqno from tbt_quotegesaskd where isnull(c_songooflg,'')='Y')) or (isnull(c_songooflg,'')<>'Y' and isnull(c_songood,'')<>'Y'))" +
					selectStatus+") as ta " +
					" where qd.c_quotgesasknum=qh.c_quotgesasknum and qd.c_asktype='S' and qh.c_status not in ('0','1','2','4') " +
					" and qd.c_quotgesasknum=ta.c_quotgesasknum and qd.c_seqno=ta.c_seqno "+
					strwhere+ strdate +  colid + strorder;

			Statement st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = st.executeQuery(strSql);
			// absolute(pageCount*(pageIndex-1)) puts the cursor on the last row of the previous
			// page, so the next call to next() returns the first row of the wanted page. For
			// example, pageCount 20 and pageIndex 3 gives absolute(40), and the loop starts at row
			// 41.
			if (pageIndex >1)
			{
				if (pageCount >0)
				{
					rs.absolute(pageCount * (pageIndex -1));
				}
			}
			while (rs.next())
	        {
				String strTmp = "";
				
				// At most pageCount rows are read. If pageCount is 0 or less, the loop breaks at
				// once and the page is empty, but the total is still counted.
				if (count >= pageCount)
					break;
				
				ArrayList al_Tmp3 = new ArrayList();
				// row key built from the trailing key columns
				strTmp = rs.getString(colnum_sql.length);
				strTmp = strTmp + ";" + rs.getString(colnum_sql.length + 1);
				al_Tmp3.add(strTmp);
				// The selected values follow the key in select order, at list positions 1 to
				// colnum_sql.length.
				for (int i = 0; i < colnum_sql.length; i++)
				{
					strTmp = rs.getString(i+1);
					al_Tmp3.add(strTmp);
				}
				vct.add(al_Tmp3);
				count++;
			}
			// Jumping to the last row turns count into the total number of matching rows rather
			// than the page size. For an empty result, getRow reports 0.
			rs.last();
			count = rs.getRow();
			rs.close();
			st.close();
		}catch(Exception e){
			System.out.println("ERROR-->Factoryaskprice-->getListStockaskprcaffirm::strSql="+strSql);
			log.writeLog("ERROR","","","Factoryaskprice","getListStockaskprcaffirm",e.getMessage());
			throw new EJBException(e.getMessage());
		}finally{
			try{
				if (connUsr != null)
			    	manager1.freeConnection("usr" + TenantID, connUsr);
			}catch(Exception e){
				throw new EJBException(e.getMessage());
			}
		}
		hm.put("vct",vct);
		hm.put("allCount",String.valueOf(count));
		return hm;
	}

    /**
     * Returns the grid XML: a page title, a header with a leading checkbox column followed by the
     * configured columns, one row per detail line, and a settings block with paging and flag
     * values. Rows come only when quotgesasknum or gesaskseqno is non-empty, because
     * getShowCheckPage skips the query for an empty filter. On any exception the method logs the
     * error and returns whatever XML it has built so far, which may be partial.
     */
    public StringBuffer ShowCheckPage(String TenantID,String usr_id,
    		String quotgesasknum,String gesaskseqno,String opernum,String mod_id,
      		int pageCount,int pageIndex,String colid,String strorder)
      {
		StringBuffer strXML = new StringBuffer("");
		
		StringBuffer strXMLTMP = new StringBuffer("");
		
		TenantID = Utils.getTenantID(TenantID);
		usr_id = Utils.nullToSpace(usr_id);
        mod_id = Utils.nullToDefault(mod_id,"Stkakpraff");
        colid = Utils.nullToSpace(colid);
        strorder = Utils.nullToSpace(strorder);
        opernum = Utils.nullToSpace(opernum);

        quotgesasknum = Utils.nullToSpace(quotgesasknum);
		gesaskseqno = Utils.nullToSpace(gesaskseqno);

        String strdetail="";
		String colnum_sql [] = null;
		String language="";
		Map hm = new HashMap();
		String strwhere = "";
		String strwhereCount = "";
        try {
	        Interfaceconfig interfaceconfig = new Interfaceconfig();
	        
			strdetail = interfaceconfig.GetInterfaceconfig("", "Stkakpraff");
			strdetail = Utils.nullToSpace(strdetail);
			
			// quotes are doubled so the values stay SQL literals
			if (!"".equals(quotgesasknum))
				strwhere = " and fd.c_quotgesasknum='"+quotgesasknum.replace("'", "''")+"' ";
			// Both filters combine with AND when both are given.
			if (!"".equals(gesaskseqno))
				strwhere += " and fd.c_gesaskseqno='"+gesaskseqno.replace("'", "''")+"'";
			        	
		    // The active-user list is flat, with four entries per user. The staff-number lookup
		    // below reads offset k+2 as the number and k+1 as the name.
		    List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(TenantID));

		    /**
			 * 接口启用鉴别标志
			 */
		    String interClose=optSesEJB.getOptVal(TenantID,"INTERFACECLOSED");
	 		interClose= Utils.nullToDefault(interClose,"N");
						
			//操作员系统管理flag
			String sysflag="N";
			// sysflag becomes "Y" only when usr_id appears in the 'U' list of the "systemadmin"
			// group.
			Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(TenantID,"systemadmin",new Character('U'));			
			if (vt.contains(usr_id))
			{		
				sysflag = "Y";
			}
			
		    ArrayList arraylist = new ArrayList();
			// Each entry in the returned list is itself a list of column properties, read by fixed
			// index below: 12 is the column name, 1 the default label, 2 the current label, 3 the
			// display flag, 15 the input type, 16 the data type, 17 the edit flag, 18 the width
			// and 21 the English label.
			arraylist = modSes.getColPrpViaModNum(TenantID, "Stkakpraff_qr", "c_qryord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");//用于获取列表数据库字段
		    
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam = "";
			
			int filename_num = 0;
			boolean colidMatched = false;
			
			language = optSesEJB.getOptUsrSet(TenantID,usr_id,"LANGUAGEFLG");
			language=Utils.nullToDefault(language,"zh-cn");
			
	    	// The array has one slot per configured column plus one extra last slot. That last
	    	// slot holds three key columns in a single string, so the select returns size+2
	    	// columns.
	    	colnum_sql = new String [arraylist.size() + 1];
	         for (int i = 0;i < arraylist.size(); i++)
	     	{

	        	 c_colnum = (((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim());	        	 
	        	 c_coldftnam = (((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim());
	        	 c_colcurnam = (((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim());
	        	 c_colenam = (((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim());
	        	 c_dsplbl = (((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim());	        	 
	        	 c_inputtyp = (((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim());	        	 
	        	 c_datatyp = (((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim());	        	 
	        	 c_editflg = (((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim());
	        	 // A missing or empty width becomes 120. A width of "0" becomes "*".
	        	 c_length = (((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim());
	        	 if (c_length.equals(""))
	        		 c_length = "120";
	        	 
	        	 if (c_length.equals("0"))
	        		 c_length = "*";
	 	       
		        // These six columns are read from the header table alias fh, and every other
		        // column from the detail alias fd.
		        if (!("c_stfnum".equals(c_colnum) || "c_splnum".equals(c_colnum) || "c_splnam".equals(c_colnum) || "c_cursys".equals(c_colnum) || "c_askdate".equals(c_colnum) || "c_splokdate".equals(c_colnum)))
		        {
		        	colnum_sql[i] = "fd."+c_colnum;
		        }
		        else
		        {
		        	colnum_sql[i] = "fh."+c_colnum;
		        }
		        
		        // The requested sort column must match a configured column, either bare or already
		        // prefixed. It is then replaced by the prefixed form, and a request that never
		        // matches is cleared at the end of the loop. For example, "c_qty" becomes
		        // "fd.c_qty".
		        if (!colidMatched && (colid.equals(c_colnum) || colid.equals(colnum_sql[i])))
		        {
		        	colid = colnum_sql[i];
		        	colidMatched = true;
		        }
		        
	        	// The grid attribute is hideFlag, so a display flag of "Y" is written as hideFlag
	        	// "false".
	        	if (c_dsplbl.equals("Y"))
	        		c_dsplbl="false";
	        	else
	        		c_dsplbl="true";	        
	        	
	        	if (language.equals("en-us") && !"".equals(c_colenam) )
	        	{
	        		c_colcurnam = c_colenam;
	        	}	        		        	
	        	
	        	// Only editable columns get an input type from the code letter, with "ed" for any
	        	// other letter. Non-editable columns are always "ro".
	        	if (c_editflg.equals("Y"))
	        	{
	        		if (c_inputtyp.equals("S"))
	        			c_inputtyp = "co";
	        		else if (c_inputtyp.equals("T"))
	        			c_inputtyp = "txt";
	        		else if (c_inputtyp.equals("D"))
	        			c_inputtyp = "calendar";
	        		else if (c_inputtyp.equals("C"))
	        			c_inputtyp = "ch";
	        		else if (c_inputtyp.equals("R"))
	        			c_inputtyp = "ra";
	        		else if (c_inputtyp.equals("I"))
	        			c_inputtyp = "img";
	        		else
	        			c_inputtyp = "ed";
	        	}
	        	else
	        	{
	        		c_inputtyp = "ro";
	        	}
	        	
	        	if (c_datatyp.equals("C"))
	        		c_datatyp = "str";
	        	else if (c_datatyp.equals("N"))
	        		c_datatyp = "int";
	        	else
	        		c_datatyp = "str";
	        	
	        	// The position of the file column is kept so that each row can emit its file name
	        	// as userdata. If no such column is configured, filename_num stays 0.
	        	if (c_colnum.equals("c_filename"))
	        	{
	        		filename_num = i;
            		strXMLTMP.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" " +
		        			"type=\"imgbtn\" width=\""+c_length+"\" sort=\"na\">"+Utils.specialCharForXml((c_colcurnam.equals("")?c_coldftnam:c_colcurnam))+"</column>");        		        		
	        	}
	        	else
	        	{	        		
	        		strXMLTMP.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" " +
		        			"type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("")?c_coldftnam:c_colcurnam))+"</column>");
	        	}
	         }       
	         if (!colidMatched)
	         {
	        	 colid = "";
	         }
	         // This last element has a trailing space, which lets getShowCheckPage write "from"
	         // directly after the column list. Its three columns become the row key and the
	         // status.
	         colnum_sql[colnum_sql.length-1]= " fd.c_factoryasknum,fd.c_seqno,fd.c_status ";
	         // When the sort column was cleared, strorder is passed through as given.
	         hm = getShowCheckPage(TenantID,mod_id,colnum_sql,strwhere,pageCount,pageIndex,colid,strorder);
	        
        	int cnt=0 ; 
			cnt=Integer.parseInt((String)hm.get("allCount"));
        	strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        	strXML.append("<root>");
    		strXML.append("<metadata category=\"page\">");
			if (language.equals("en-us"))
			{		      
				strXML.append("<item name=\"title\">purchasing inquiry sheet</item>");
			}
			else
			{
				strXML.append("<item name=\"title\">待确认产品</item>");
			}
    		    		
	        strXML.append("</metadata>");
	        
        	strXML.append("<metadata category=\"grid\">");
    		strXML.append("<rows name=\"grid1\">");
	        strXML.append("<head>");
	        
		
	        if (language.equals("en-us"))
	        {
	        	 strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">choose</column>");
	        }
	        else
	        {
	        	strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">选择</column>");
	        }
	       	
	        strXML.append(strXMLTMP);
	        
	        //===设置列宽为px===	   
	        strXML.append("<settings><colwidth>px</colwidth></settings>");
	        strXML.append("</head>");   

	        String oldstatus="";

			  /**
			    * 数量小数位
			    */
			   String qtyision = optSesEJB.getOptVal(TenantID,"ITEMQTYDECDIGITS");
			   qtyision= Utils.nullToDefault(qtyision,"2");
			   // The quantity scale defaults to 2 decimal places.
			   int qtyision1 = Integer.parseInt(qtyision);
			   String qty="";
			   BigDecimal bigqty =null;
			   
	        if (colnum_sql != null)
	        {
		        Vector vcd =null ;
		
				if (hm!=null)
				{
					vcd = (Vector)hm.get("vct");
				}
				
	        	if (vcd != null)
	        	{
		
			        for (int i = 0; i < vcd.size(); i++)
			        {
				        	ArrayList al = (ArrayList)vcd.get(i);
				        	String stfnam = "";
				        	int num = al.size();
				        	
				        	if (al!=null)
							{
								// The row id is the "c_factoryasknum;c_seqno" key at list position
								// 0.
								strXML.append("<row id=\""+Utils.specialCharForXml((al.get(0)==null?"":al.get(0).toString().trim()))+"\">");
								
			        			// Position 0 of the row list is the key, so the value of
			        			// configured column i sits at position i+1.
			        			String filename = al.get(filename_num+1) == null?"":al.get(filename_num+1).toString().trim();		        			
			        			strXML.append("<userdata name=\"filename\">"+Utils.specialCharForXml(filename)+"</userdata>");
								
								
				        	//默认为选择
				        	if ("1".equals(al.get(num-1)))
				        	{
					        	// The last list entry is c_status. A value of "1" pre-checks the
					        	// row, and oldstatus keeps the key of the last such row on the
					        	// page.
					        	strXML.append("<cell>1</cell>");
					        	oldstatus = Utils.specialCharForXml((al.get(0)==null?"":al.get(0).toString().trim()));
				        	}
				        	else
				        	{	
					        	strXML.append("<cell>0</cell>");
				        	}
			
									               	
					        	// With n elements in colnum_sql, a row list has n+2 entries, so j
					        	// runs from 1 to n. Entry j is paired with colnum_sql[j-1]. On the
					        	// final pass, j equals n and pairs with the three-column key
					        	// element, which matches no branch, so the repeated
					        	// c_factoryasknum value is emitted as an ordinary cell.
					        	for(int j=1;j<(num-1);j++)
					        	{
					        		if (colnum_sql[j-1].equals("fh.c_stfnum"))
									{
										String stfnum2 = al.get(j)==null?"":al.get(j).toString().trim();
										// The stored staff number is replaced by the staff name.
										// If several users match, the last match wins, and if none
										// match, the cell is empty.
										for (int k = 0 ; k < usrLst.size(); k+=4)
										      {
										      	if (((String)usrLst.get(k+2)).trim().equals(stfnum2))
										      	{										      		
										      		stfnam = (String)usrLst.get(k+1);	
										      	}
										      }
										      strXML.append("<cell>" + stfnam + "</cell>");
									}
									else if (colnum_sql[j-1].equals("fh.c_askdate") || colnum_sql[j-1].equals("fh.c_splokdate"))										
										strXML.append("<cell>" + Utils.emptyStrReturn10LengthTimestamp(al.get(j)==null?"":al.get(j).toString().trim()) + "</cell>");
									else if (colnum_sql[j-1].equals("fd.c_filename") )
									{									
										// The file cell holds a "^"-separated image-button value
										// whose click action calls openFilenameUpd with the row
										// key.
										strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd(\""+Utils.specialCharForXml((al.get(0)==null?"":al.get(0).toString().trim()))+"\")")+"</cell>");									
									}		
							              else if (colnum_sql[j-1].equals("fd.c_qty"))
								    {
				            	     	        qty = (al.get(j)==null?"":al.get(j).toString().trim());
									        // An empty or non-numeric quantity makes the
									        // BigDecimal constructor throw, which ends the method
									        // through the catch block with partial XML.
									        bigqty = new BigDecimal(qty);
									        // Rounding mode 5 is BigDecimal.ROUND_HALF_DOWN, so
									        // with a scale of 2, "2.345" becomes "2.34" and
									        // "3.14159" becomes "3.14".
									        bigqty = bigqty.setScale(qtyision1,5);
								        
									        qty = bigqty.toString();
				                      		strXML.append("<cell>" + qty + "</cell>");
								    }		
									else
									{												
										strXML.append("<cell>"+Utils.specialCharForXml((al.get(j)==null?"":al.get(j).toString().trim()))+"</cell>");
									}				              
					        	}//inner for end
				        	
					        strXML.append("</row>");
				        	}
			        }//out for
		        	}
	        }	        
	        strXML.append("</rows>");
	        strXML.append("<setting>");
	        strXML.append("<item name=\"strdetail\">"+strdetail+"</item>");
	        strXML.append("<item name=\"interClose\">"+interClose+"</item>");
	        strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");
	        strXML.append("<item name=\"allCount\">"+cnt+"</item>");
	        strXML.append("<item name=\"pageCountList\">5;20;30</item>");		
	        strXML.append("<item name=\"interClose\">"+interClose+"</item>");
	        strXML.append("<item name=\"pageCount\">"+String.valueOf(pageCount)+"</item>");
			strXML.append("<item name=\"pageIndex\">"+String.valueOf(pageIndex)+"</item>");
			strXML.append("<item name=\"oldstatus\">"+String.valueOf(oldstatus)+"</item>");
			strXML.append("</setting>");
	        strXML.append("</metadata>");
	        strXML.append("</root>");	        

            return strXML;
	      }
		 catch (Exception e)
	      {
	    	  System.out.println("ERROR-->Factoryaskprice-->getListStockaskprcaffirmForXML:" + strXML);
	    	  log.writeLog("ERROR","","","Factoryaskprice","getListStockaskprcaffirmForXML",e.getMessage());	    	  
	      }
	      return strXML;
      }

    /**
     * Fetches one page of factory ask-price detail lines joined to their headers, returning the
     * same "vct" and "allCount" map as the quote query. Each row list is the key, then the
     * colnum_sql.length selected values, then c_status as the last entry. The last colnum_sql
     * element must supply c_factoryasknum, c_seqno and c_status in that order.
     */
    private Map getShowCheckPage(String TenantID,String mod_id,
    		String [] colnum_sql ,String strwhere, 
    		int pageCount,int pageIndex,String colid,String strorder)
	{
		Map hm = new HashMap();
		TenantID = Utils.getTenantID(TenantID);
		/**
		 * 数据库连接
		 */
		DBConnectionManager manager1 = DBConnectionManager.getInstance();
		strwhere = Utils.nullToDefault(strwhere,"");
		int count=0;
		Connection connUsr = null;
		Vector vct = new Vector();
		ArrayList al_Tmp2 = new ArrayList();
		String colnum = "";
		colid = Utils.nullToSpace(colid);
		strorder = Utils.nullToSpace(strorder);
		String strSql = "";
		try{
			connUsr = manager1.getConnection("usr", TenantID);
			
			if (colid != null && QuoteGesAskSesEJBBean.SEL_COLUMN_PATTERN.matcher(colid).matches())
			{
				colid = " order by "+colid;
				if (strorder != null && !"".equals(strorder) )
				{
					if (!strorder.equals("des") && !strorder.equals("dsc"))
						strorder = " asc";
					else
						strorder = " desc";
				}
				else
					strorder = " asc";
			}
			else
			{
				colid = "";
				strorder = "";
			}
			
			if (colnum_sql != null)
			{
				for (int i = 0; i < colnum_sql.length; i++)
				{
					colnum = colnum + colnum_sql[i] + ",";
				}
			}
			if (colnum.lastIndexOf(",") != -1)
				colnum =  colnum.substring(0,colnum.lastIndexOf(","));
			// With an empty filter, no query runs, so the result is an empty Vector and an
			// allCount of "0".
			if (!"".equals(strwhere))
			{
				// strwhere must start with " and" because it is appended directly after the status
				// condition.
				strSql = "select "+colnum+"from tbt_factoryaskpriceh as fh,tbt_factoryaskpriced as fd where fd.c_factoryasknum=fh.c_factoryasknum and fh.c_status not in ('0','1','3','4') "+strwhere+colid+strorder;

				Statement st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
				ResultSet rs = st.executeQuery(strSql);
				if (pageIndex >1)
				{
					if (pageCount >0)
					{
						// The cursor jump and the pageCount limit work as in the quote query. Rows
						// past the end simply give an empty page.
						rs.absolute(pageCount * (pageIndex -1));
					}
				}
				while (rs.next())
		        {
					String strTmp = "";
					
					if (count >= pageCount)
						break;
					
					ArrayList al_Tmp3 = new ArrayList();
					// row key: c_factoryasknum;c_seqno
					strTmp = rs.getString(colnum_sql.length);
					// For example, colnum_sql of ["fd.c_qty", "fh.c_stfnum", "
					// fd.c_factoryasknum,fd.c_seqno,fd.c_status "] selects five columns. The key
					// is then column 3 ";" column 4, and the status is column 5.
					strTmp = strTmp + ";" + rs.getString(colnum_sql.length + 1);
					al_Tmp3.add(strTmp);
					for (int i = 0; i < colnum_sql.length; i++)
					{
						strTmp = rs.getString(i+1);
						al_Tmp3.add(strTmp);
					}
					
					// c_status, kept last
					strTmp = rs.getString(colnum_sql.length+2);
					// c_status is appended after the values so that ShowCheckPage can read it as
					// the last list entry.
					al_Tmp3.add(strTmp);

					vct.add(al_Tmp3);
					count++;
				}
				// The total count comes from the last row's position, which is independent of the
				// page size.
				rs.last();
				count = rs.getRow();
				rs.close();
				st.close();
			}
		}catch(Exception e){
			System.out.println("ERROR-->Factoryaskprice-->getShowCheckPage::strSql="+strSql);
			log.writeLog("ERROR","","","Factoryaskprice","getShowCheckPage",e.getMessage());
			throw new EJBException(e.getMessage());
		}finally{
			try{
				if (connUsr != null)
			    	manager1.freeConnection("usr" + TenantID, connUsr);
			}catch(Exception e){
				throw new EJBException(e.getMessage());
			}
		}
		hm.put("vct",vct);
		hm.put("allCount",String.valueOf(count));
		return hm;	
	}
    
    /**
     * 更新 报价核算 状态
     *
     * @param tenantID
     * @param factoryasknum
     * @param seqno
     * @param oldfactoryasknum
     * @param oldseqno
     */
    public void doCheck(String tenantID, String factoryasknum,
    		String seqno,String oldfactoryasknum,String oldseqno) throws Exception {
    	DBManipulation1 dbManipulation = null;
        tenantID = Utils.getTenantID(tenantID);
        factoryasknum = Utils.nullToSpace(factoryasknum);
        seqno = Utils.nullToSpace(seqno);
        oldfactoryasknum = Utils.nullToSpace(oldfactoryasknum);
        oldseqno =Utils.nullToSpace( oldseqno);
         
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			// single quotes are doubled so the values stay inside the SQL literals
			if (!"".equals(oldfactoryasknum)&&!"".equals(oldseqno)) {// 首先将之前的选中的状态去掉
				strSql = "update tbt_factoryaskpriced set c_status='0' where c_factoryasknum='"
						+ oldfactoryasknum.replace("'", "''") + "' and c_seqno='" + oldseqno.replace("'", "''") + "'";
				dbManipulation.execUpdate(strSql);
			}

			strSql = "update tbt_factoryaskpriced set c_status='1' where c_factoryasknum='"
					+ factoryasknum.replace("'", "''") + "' and c_seqno='" + seqno.replace("'", "''") + "'";
			dbManipulation.execUpdate(strSql);
			updateQuoteDStatus(tenantID, factoryasknum);
		} catch (Exception e) {

			System.out.println("ERROR-->Factoryaskprice-->doCheck"
					+ "::strSql=" + strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice", "doCheck", e
					.getMessage());
			throw new EJBException(e.getMessage());
		} finally {
			dbManipulation.disConnect();
		}
    }

    
    /**
     * 生成 报价核算 列表XML
     *
     * @param tenantID
     * @param modNum
     * @param usr_id
     * @param factoryaskpricehqf
     * @param colid
     * @param strorder
     * @param pageCount
     * @param pageIndex
     * @return
     */
    public StringBuffer getQforecastList(String tenantID, String modNum, String usr_id,
    		FactoryaskpricehQf factoryaskpricehqf,String colid,String strorder,int pageCount,int pageIndex) {
        StringBuffer strXML = new StringBuffer("");
        String[] coltab_sql = null;
        String[] colnum_sql = null;
        String strwhere = "";
        String ordered = "";
        HashMap hm = null;
        String quotgesasknum="";// 一单流水号
        String factoryasknum="";//询价单号   
        String stfnumq ="";//报价员
        String splnam ="";//供应商名称
    	String splnum="";//供应商编号
    	String goonam="";//商品名称
    	String goonum="";//商品编号
    	String stfnumf ="";//核算人
    	String status ="";//查看类型

        try {
            tenantID = Utils.getTenantID(tenantID);
            usr_id = Utils.nullToDefault(usr_id, "");
            colid = common.utils.Utils.nullToDefault(colid, "c_factoryasknum");
            strorder = Utils.nullToDefault(strorder, "desc");
            modNum = Utils.nullToDefault(modNum, "Qforecast_desk");
            quotgesasknum =factoryaskpricehqf.getQuotgesasknum();
            factoryasknum = factoryaskpricehqf.getFactoryasknum();
            stfnumq =factoryaskpricehqf.getStfnumq();
            splnam =factoryaskpricehqf.getSplnam();
            splnum =	factoryaskpricehqf.getSplnum();
            goonam=	factoryaskpricehqf.getGoonam();
            goonum=	factoryaskpricehqf.getGoonum();
            stfnumf = factoryaskpricehqf.getStfnumf();
            status = factoryaskpricehqf.getStatus();  
            
            // single quotes are doubled so the filter values stay inside the SQL literals
            if (!quotgesasknum.equals("")) {
            	  strwhere += " and tqh.c_quotgesasknum like '%" + quotgesasknum.replace("'", "''")
                  + "%' ";    
            }            
            if (!factoryasknum.equals("")) {
                strwhere += " and tfh.c_factoryasknum like '%" + factoryasknum.replace("'", "''")
                        + "%' ";
            }
            if (!stfnumq.equals("")) {
                strwhere += " and tqh.c_stfnum='" + stfnumq.replace("'", "''")
                        + "' ";
            }
            if (!splnum.equals("")) {
                strwhere += " and tfh.c_splnum='" + splnum.replace("'", "''")
                        + "' ";
            } else {
            	
            	strwhere+=" and tfh.c_splnam like '%"+splnam.replace("'", "''")+"%' ";
            }
            if (!goonum.equals("")) {
                strwhere += " and tfd.c_goonum='" + goonum.replace("'", "''")
                        + "' ";
            } else {
            	
            	strwhere+=" and tfd.c_gooname like '%"+goonam.replace("'", "''")+"%' ";
            }
            if (!stfnumf.equals("")) {
                strwhere += " and tfh.c_stfnum='" + stfnumf.replace("'", "''")
                        + "' ";
            }
           
            if (status.equals("2")) {// 查看已核算
            	strwhere +=" and tqd.c_status ='4' ";
            } else {
            	strwhere +=" and tqd.c_status in ('1','3') ";
            }

            String splcontrolflag = "N";
            Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl("", "splcontroller", new Character(
                    'U'));

            if (v.contains(usr_id)) {
                splcontrolflag = "Y";
            }

            String sysflag = "N";
            Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin",
                    new Character('U'));

            if (vt.contains(usr_id)) {
                sysflag = "Y";
            }

            String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id,
                    "ROWPERDEFAULTPAG");
            optValue = Utils.nullToDefault(optValue, "20");

            String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id,
                    "ROWPERPAG");
            optValue2 = Utils.nullToDefault(optValue2,
                    "5;10;20;50;100");

            StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
            ArrayList al1 = new ArrayList();

            while (stToken2.hasMoreTokens()) {
                al1.add(stToken2.nextToken());
            }

            int Pflag = 0;
            for (int k = 0; k < al1.size(); k++) {
                if (al1.get(k).toString().trim().equals(optValue)) {
                    Pflag = 1;

                    break;
                }
            }

            if (Pflag == 0) {
                stToken2 = new StringTokenizer(optValue2, ";");
                optValue = stToken2.nextToken();
            }

            if (pageCount == 0) {
                pageCount = Integer.parseInt(optValue);
            }

            List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));

            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            strXML.append("<metadata category=\"page\">");
            strXML.append("<item name=\"title\">\u62a5\u4ef7\u6838\u7b97</item>");
            strXML.append("</metadata>");
            strXML.append("<metadata category=\"form\" name=\"form1\">");
            strXML.append("<item name=\"stfnumf\" value=\"\" ></item>");//核算员下拉框
            strXML.append("<item name=\"stfnumq\" value=\"\" ></item>");//报价员下拉框
            if (usrLst.size() > 0) {
                for (int i = 0; i < usrLst.size(); i = i + 4) {
                    if ("Y".equals(splcontrolflag)) {
                        strXML
                                .append("<item name=\"stfnumf\" value=\""
                                        + Utils.replaceCharForXml(usrLst.get(
                                                i + 2) == null ? "" : usrLst.get(
                                                i + 2).toString().trim())
                                        + "\" >"
                                        + Utils.specialCharForXml(usrLst.get(
                                                i + 1) == null ? "" : usrLst.get(
                                                i + 1).toString().trim())
                                        + "</item>");
                        
                        strXML
                        .append("<item name=\"stfnumq\" value=\""
                                + Utils.replaceCharForXml(usrLst.get(
                                        i + 2) == null ? "" : usrLst.get(
                                        i + 2).toString().trim())
                                + "\" >"
                                + Utils.specialCharForXml(usrLst.get(
                                        i + 1) == null ? "" : usrLst.get(
                                        i + 1).toString().trim())
                                + "</item>");
                    }
                }
            }

            strXML.append("</metadata>");

            strXML.append("<metadata category=\"grid\">");

            ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum, "c_qryord", "",
                    " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ", "");

            String c_tblnum = "";
            String c_colnum = "";
            String c_coldftnam = "";
            String c_colcurnam = "";
            String c_dsplbl = "";
            String c_inputtyp = "";
            String c_datatyp = "";
            String c_editflg = "";
            String c_length = "";
            int pic_num = 0;
            int goonum_num = 0;
            int filename_num = 0;
            int factoryasknum_num = 0;
            String c_colenam = "";
            String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");

            language = Utils.nullToDefault(language, "zh-cn");

            coltab_sql = new String[arraylist.size()];
            colnum_sql = new String[arraylist.size()];

            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");

            if (language.equals("en-us")) {
                strXML.append(
                        "<column id=\"c_seqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">Serial number</column>");
                strXML.append(
                        "<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\"  width=\"35\">choose</column>");
            } else {
                strXML.append(
                        "<column id=\"c_seqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">\u5e8f\u53f7</column>");
                strXML.append(
                        "<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\"  width=\"35\">\u9009\u62e9</column>");
            }
            
            for (int i = 0; i < arraylist.size(); i++) {
                c_tblnum = ((ArrayList) arraylist.get(i)).get(11) == null ? ""
                        : ((ArrayList) arraylist.get(i)).get(11).toString().trim();
                c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
                        : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
                c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
                        : ((ArrayList) arraylist.get(i)).get(1).toString().trim();
                c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
                        : ((ArrayList) arraylist.get(i)).get(2).toString().trim();
                c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
                        : ((ArrayList) arraylist.get(i)).get(21).toString().trim();
                c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
                        : ((ArrayList) arraylist.get(i)).get(3).toString().trim();
                c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
                        : ((ArrayList) arraylist.get(i)).get(15).toString().trim();
                c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
                        : ((ArrayList) arraylist.get(i)).get(16).toString().trim();
                c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
                        : ((ArrayList) arraylist.get(i)).get(17).toString().trim();
                c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
                        : ((ArrayList) arraylist.get(i)).get(18).toString().trim();

                if (c_length.equals("")) {
                    c_length = "120";
                }

                if (c_length.equals("0")) {
                    c_length = "*";
                }

                coltab_sql[i] = c_tblnum;
                colnum_sql[i] = c_colnum;

                if (c_dsplbl.equals("Y")) {
                    c_dsplbl = "false";
                } else {
                    c_dsplbl = "true";
                }

                if (c_editflg.equals("Y")) {
                    if (c_inputtyp.equals("S")) {
                        c_inputtyp = "co";
                    } else if (c_inputtyp.equals("T")) {
                        c_inputtyp = "txt";
                    } else if (c_inputtyp.equals("D")) {
                        c_inputtyp = "calendar";
                    } else if (c_inputtyp.equals("C")) {
                        c_inputtyp = "ch";
                    } else if (c_inputtyp.equals("R")) {
                        c_inputtyp = "ra";
                    } else if (c_inputtyp.equals("I")) {
                        c_inputtyp = "img";
                    } else {
                        c_inputtyp = "ed";
                    }
                } else {
                    c_inputtyp = "ro";
                }

                if (language.equals("en-us") && !c_colenam.equals("")) {
                    c_colcurnam = c_colenam;
                }

                if (c_datatyp.equals("C")) {
                    c_datatyp = "str";
                } else if (c_datatyp.equals("N")) {
                    c_datatyp = "int";
                } else {
                    c_datatyp = "str";
                }

                if (c_colnum.equals("c_pic")) {
                    pic_num = i;
                    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\""
                            + c_dsplbl + "\" type=\"img\" sort=\"na\"  width=\""
                            + c_length + "\">" + Utils.specialCharForXml((c_colcurnam.equals(
                                    "") ? c_coldftnam : c_colcurnam)) +
                            "</column>");
                } else if (c_colnum.equals("c_goonum")) {
                    goonum_num = i;
                    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\""
                            + c_dsplbl + "\" type=\"" + c_inputtyp +
                            "\" sort=\"" + c_datatyp + "\"  width=\""
                            + c_length + "\">" +Utils.specialCharForXml((c_colcurnam.equals(
                                    "") ? c_coldftnam : c_colcurnam)) +
                            "</column>");
                }else if (c_colnum.equals("c_clsnam")) {
                	strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\""
                            + c_dsplbl + "\" type=\"slink\" sort=\"" + c_datatyp + "\" width=\""
                            + c_length + "\">" + Utils.specialCharForXml((c_colcurnam.equals(""
                                    ) ? c_coldftnam : c_colcurnam)) +
                            "</column>");
                }
                else if (c_colnum.equals("c_factoryasknum")) {
                	factoryasknum_num = i;
                    strXML.append(
                            "<column id=\"" + c_colnum + "\"  hideFlag=\""
                            + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" +
                            c_datatyp + "\" width=\"" + c_length + "\">" +Utils.specialCharForXml((c_colcurnam
                                    .equals("") ? c_coldftnam : c_colcurnam)) +
                            "</column>");
                }else if (c_colnum.equals("c_filename")) {
                    filename_num = i;
                    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\""
                            + c_dsplbl + "\" type=\"imgbtn\" width=\"" + c_length +
                            "\" sort=\"na\">" +Utils.specialCharForXml((c_colcurnam.equals(
                                    "") ? c_coldftnam : c_colcurnam)) +
                            "</column>");
                } else if (c_colnum.equals("c_stfnum")) {
                    if (c_tblnum.equals("tbt_quotegesaskh")) {
                        strXML.append(
                                "<column id=\"stfnum\"  hideFlag=\"" + c_dsplbl +
                                "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp +
                                "\" width=\"" + c_length + "\">" + Utils.specialCharForXml((c_colcurnam
                                        .equals("") ? c_coldftnam : c_colcurnam)) +
                                "</column>");
                    } else {
                        strXML.append(
                                "<column id=\"stfnumf\"  hideFlag=\"" + c_dsplbl +
                                "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp +
                                "\" width=\"" + c_length + "\">" + Utils.specialCharForXml((c_colcurnam
                                        .equals("") ? c_coldftnam : c_colcurnam)) +
                                "</column>");
                    }
                } else if (c_colnum.equals("c_price")) {
                    if (c_tblnum.equals("tbt_quoteforecasth")) {
                        strXML.append("<column id=\"c_priceb\"  hideFlag=\"" +
                                c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" +
                                c_datatyp + "\" width=\"" + c_length + "\">" +Utils.specialCharForXml((c_colcurnam
                                        .equals("") ? c_coldftnam : c_colcurnam)) +
                                "</column>");
                    } else {
                        strXML.append("<column id=\"c_price\"  hideFlag=\"" +
                                c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" +
                                c_datatyp + "\" width=\"" + c_length + "\">" +Utils.specialCharForXml((c_colcurnam
                                        .equals("") ? c_coldftnam : c_colcurnam)) +
                                "</column>");
                    }
                }

                else {
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" +
                            c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" +
                            c_datatyp + "\" width=\"" + c_length + "\">" +Utils.specialCharForXml((c_colcurnam
                                    .equals("") ? c_coldftnam : c_colcurnam)) +
                            "</column>");
                }
            }
            strXML.append("<settings><colwidth>px</colwidth></settings>");
            strXML.append("</head>");


            String strImg = "";
            String pic = "";
            String strImg_flag = "";
            String filename = "";

            hm = getGoonumsForQforecast(tenantID, modNum, coltab_sql, colnum_sql,
                    strwhere, colid, strorder, pageCount, pageIndex);
            Vector vcd = null;

            if (hm != null) {
                vcd = (Vector) hm.get("vct");
            }

          

            int cnt = Integer.parseInt((String) hm.get("allCount"));

            if (cnt > 0) {
                for (int i = 0; i < vcd.size(); i++) {
                    ArrayList al = (ArrayList) vcd.get(i);

                    if (al != null) {
                        goonum =(al.get(goonum_num + 1) == null ? "" : al.get(goonum_num + 1).toString().trim());
                        filename = (al.get(filename_num + 1) == null ? ""
                                                                     : al.get(filename_num + 1).toString().trim());
                        String factoryasknum1	= (al.get(factoryasknum_num + 1) == null ? ""
                                                                     : al.get(factoryasknum_num + 1).toString().trim());
                          
                        pic = (al.get(pic_num + 1) == null ? "" : al.get(pic_num + 1).toString().trim());
                  

                        strXML.append("<row id=\"" + i + "\">");

                        if (pic.equals("1")) {
                            strImg = codSetSesF.getOneGooImg(goonum);
                            strImg = (strImg == null) ? "" : strImg.trim();
                            
                            if (!strImg.equals("")){
                            	strImg_flag = "1";
                            }
                            
                            strXML.append("<userdata name=\"pic\">" + Utils.specialCharForXml(strImg_flag) +
                                "</userdata>");
                            strXML.append("<userdata name=\"pic_path\">G</userdata>");
                        } else {
                            strXML.append("<userdata name=\"pic\">" + Utils.specialCharForXml(pic) +
                                "</userdata>");
                            strXML.append("<userdata name=\"pic_path\">M</userdata>");
                        }

                        strXML.append("<userdata name=\"filename\">" + Utils.specialCharForXml(filename) +
                            "</userdata>");
                       
                        strXML.append("<userdata name=\"c_listno\">" +
                            Utils.specialCharForXml((al.get(al.size() - 1) == null)
                                ? "" : al.get(al.size() - 1).toString().trim()) + "</userdata>");

                        strXML.append("<cell>" +
                            Utils.specialCharForXml((al.get(0) == null) ? ""
                                                                             : al.get(0).toString().trim()) +
                            "</cell>");

                        strXML.append("<cell>0</cell>");

                        for (int j = 1; j < (al.size() - 1); j++) {
                            if (colnum_sql[j - 1].equals("c_pic")) {
                                String img = "../images/none_image.gif";

                                if (!pic.trim().equals("")) {
                                    String syspath =optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");

                                    if (pic.equals("1")) {
                                        if (!strImg.equals("")) {
                                        	 String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
                                                 
                                             imgpathsign = (imgpathsign == null) ? "" : imgpathsign.trim();
                                        	
                                            String path = "";
                                            String ext = "";
                                            String[] strA = strImg.split(";");
                                            ext =strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
                                            ext = (ext==null)?"":ext.trim();
                                            ext = ext.toLowerCase();
                                            if (ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("png")||ext.equalsIgnoreCase("bmp")){
                                            	 if (imgpathsign.equals("D")) {
                                            		 String destFilename =
                                                         strA[0].substring(0, strA[0].lastIndexOf("."))+"_"+ext+".jpg";
                                            		
                                                     path = syspath+"/goocodimg/"+goonum+"/";
                                                      
                                                     File srcFile = new File(path + strA[0]);

                                                     if (srcFile.exists()) {                                                
                                                         File destFile = new File(path + destFilename);

                                                         if (!destFile.exists()) {

                                                             Thumbnail thum = new Thumbnail(path,strA[0]);
                                                             destFilename = thum.resizeFix(94,94);
                                                         }

                                                         img ="/enterdoc/goocodimg/"+goonum+"/"+ destFilename;
                                                     }
                                                 } else {
                                                     String destFilename =
                                                    	 strImg.substring(0, strImg.lastIndexOf(".")) +"_"+ext+".jpg";
                                                     path = EntSys.getJbossPath() +"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
                                                     File srcFile = new File(path + strImg);
                                                      
                                                               
                                                     if (srcFile.exists()) {                                                
                                                         File destFile = new File(path + destFilename);

                                                         if (!destFile.exists()) {

                                                             Thumbnail thum = new Thumbnail(path,strImg);
                                                             destFilename = thum.resizeFix(94,94);
                                                         }

                                                         img ="../image/goocodimg/"+ destFilename;
                                                     }
                                                 }
                                           
                                           
                                                  
                                             
                                            }else{
                                            	
                                            	img = "../image/other.gif";
                                            }
                                           
                                        }
                                    } else {
                                    	
                                    	String ext="";
                                    	ext =pic.substring(pic.lastIndexOf(".")+1,pic.length());
                               		    ext = (ext==null)?"":ext.trim();
                               		    ext = ext.toLowerCase();
                                   	    if (ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("png")||ext.equalsIgnoreCase("bmp")){
                              
                                    		//假设 origFilename=test.gif,destFilename=test_gif.jpg                                                                                                                                                          
                                    		 String destFilename =
                                                 pic.substring(0, pic.lastIndexOf(".")) +"_"+ext+".jpg";                                                                                                                                                                                                                                
                                             String path = syspath+"/Quote/Factoryask/"+factoryasknum1+"/"+goonum+"/";
                                             
                                             File srcFile = new File(path + pic);

                                             if (srcFile.exists()) {                                               
                                                 File destFile = new File(path + destFilename);

                                                 if (!destFile.exists()) {

                                                     Thumbnail thum = new Thumbnail(path,pic);
                                                     destFilename = thum.resizeFix(94,94);
                                                 }

                                                img = "/enterdoc/Quote/Factoryask/"+factoryasknum1+"/"+goonum+"/"+destFilename;
                                             }
                                       
                                    	}else{
                                    		
                                    		img = "../image/other.gif";
                                    	}
                                       
                                       
                              
                                    }
                                }

                                if (language.equals("en-us")) {
                                    strXML.append("<cell>" +
                                        Utils.specialCharForXml((img+"^View/edit pictures^^^imgedit(\"" + i + "\")")) +
                                        "</cell>");
                                } else {
                                    strXML.append("<cell>" +
                                            Utils.specialCharForXml((img+"^\u67e5\u770b/\u4fee\u6539\u56fe\u7247^^^imgedit(\"" + i + "\")")) +
                                        "</cell>");
                                }
                            }else if (colnum_sql[j - 1].equals("c_clsnam")) {
                                strXML.append("<cell>" + Utils.specialCharForXml((al.get(j) == null)
                                        ? "" : al.get(j).toString().trim()+"^seleCls") +"</cell>");                              
                            }else if (colnum_sql[j - 1].equals("c_filename")) {
                                if (language.equals("en-us")) {
                                    strXML.append("<cell>" +
                                        Utils.specialCharForXml(("../image/edit.gif^Related documents^^^openFilenameUpd(" +i + ")"))
                                        + "</cell>");
                                } else {
                                    strXML.append("<cell>" +
                                    		Utils.specialCharForXml(("../image/edit.gif^\u76f8\u5173\u6587\u6863^^^openFilenameUpd(" +i +")"))+
                                        "</cell>");
                                }
                            } else {
                                strXML.append("<cell>" + Utils.specialCharForXml((al.get(j) == null)
                                        ? "" : al.get(j).toString().trim()) + "</cell>");
                            }
                        }
                        strXML.append("</row>");
                    }
                }
            }

            strXML.append("</rows>");
            strXML.append("</metadata>");
            strXML.append("<setting>");
            strXML.append("<item name=\"pageCount\">" + pageCount +
                "</item>");
            strXML.append("<item name=\"pageCountList\">" + optValue2 +
                "</item>");
            strXML.append("<item name=\"allCount\">" + cnt + "</item>");
            strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
            strXML.append("</setting>");
            strXML.append("</root>");

            return strXML;
        } catch (Exception ex) {
            System.out.println("Factoryaskprice-->getQforecastList-->error-->strXML:" +
            		 strXML);
            log.writeLog("ERROR", "", "", "Factoryaskprice", "getQforecastList",
                ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
    }

	/**
  * 分页查询报价预测单对应的工厂询价明细
  *
  * @param tenantID 所属工商
  * @param modNum 模块标识
  * @param coltab_sql 各查询字段所属的表（取值：tbt_quotegesaskh、tbt_factoryaskpriceh、tbt_factoryaskpriced、tbt_quotegesaskd 和 tbt_quoteforecasth）
  * @param colnum_sql 查询的字段
  * @param strwhere 其它辅助条件
  * @param colid 排序列
  * @param strorder 排序方式
  * @param pageCount 每页大小
  * @param pageIndex 当前页
  * @return 返回查询记录集合
  */
	private HashMap getGoonumsForQforecast(String tenantID,String modNum,
			                    String[] coltab_sql,String[] colnum_sql,
			                    String strwhere,String colid,String strorder,
			                    int pageCount, int pageIndex) {

		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		Vector vct = new Vector();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String colnum="tqd.c_seqno,";
		int count = 0;
		ArrayList al = null;
		String strSql = "";
//定义数量精度和系统参数产品少计默认值变量
    String qtyision = null;
    int qtyision1 = 2;
    String productmargin = "0";

		try {
			dbManipulation = new DBManipulation1("usr");
    	tenantID = Utils.getTenantID(tenantID);
			modNum = Utils.nullToDefault(modNum,"Qforecast_desk");
			strwhere = Utils.nullToDefault(strwhere,"");
			colid = Utils.nullToDefault(colid,"c_factoryasknum");
			strorder = Utils.nullToDefault(strorder,"desc");
//检查系统参数产品明细数量小数位
      qtyision = optSesEJB.getOptVal(tenantID,"ITEMQTYDECDIGITS");
      if (qtyision == null) {
        qtyision = "2";
      }
      qtyision1 = Integer.parseInt(qtyision);
//检查系统参数产品少计默认值是否设置
      productmargin = optSesEJB.getOptVal(tenantID,"PRODUCTMARGIN");
      productmargin = Utils.nullToDefault(productmargin,"");

			if (colnum_sql != null) {
				for (int i = 0; i < colnum_sql.length; i++) {
          //根据字段所属的表拼相应的字段
					if (coltab_sql[i].equals("tbt_quotegesaskh")) {
            if (colnum_sql[i].equals("c_stfnum")){//当为制单人的时候。须返回人员名称
              colnum = colnum + "(select max(stf.c_stfnam) from ta_stfcod as stf where stf.c_stfnum = tqh.c_stfnum) as stfnum,";
            }else{
              colnum = colnum + "tqh." + colnum_sql[i] + ",";
            }
            if(colid.equals(colnum_sql[i])){
              colid="tqh."+colnum_sql[i];
            }
					}
          else if (coltab_sql[i].equals("tbt_factoryaskpriceh")) {
            if (colnum_sql[i].equals("c_stfnum")){//当为制单人的时候。须返回人员名称
              colnum = colnum + "(select max(stf.c_stfnam) from ta_stfcod as stf where stf.c_stfnum = tfh.c_stfnum) as stfnumf,";
            }
            else{
              colnum = colnum + "tfh." + colnum_sql[i] + ",";
            }
            if(colid.equals(colnum_sql[i])){
              colid="tfh."+colnum_sql[i];
            }
					}
          else if (coltab_sql[i].equals("tbt_factoryaskpriced")) {
            colnum = colnum + "tfd." + colnum_sql[i] + ",";
            if(colid.equals(colnum_sql[i])){
              colid="tfd."+colnum_sql[i];
            }
					}
          else if (coltab_sql[i].equals("tbt_quotegesaskd")) {
            colnum = colnum + "tqd." + colnum_sql[i] + ",";
            if(colid.equals(colnum_sql[i])){
              colid="tqd."+colnum_sql[i];
            }
					}
          //报价预测单的字段
          else if (coltab_sql[i].equals("tbt_quoteforecasth")) {
            if (colnum_sql[i].equals("c_accountper")){//须返回人员名称
              colnum = colnum + "(select max(stf.c_stfnam) from ta_stfcod as stf,tbt_quoteforecasth as tq" +
							" where stf.c_stfnum = tq.c_accountper and tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum "+
							" and tq.c_oriseqno = tqd.c_seqno) as tq_c_accountper,";
            }
            else if(colnum_sql[i].equals("c_cursys")){
              colnum = colnum + "(if isnull((select max(tq.c_cursys) from tbt_quoteforecasth as tq"+
				      " where tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum "+
				      " and tq.c_oriseqno = tqd.c_seqno),'') = '' then tqh.c_cursys else (select max(tq.c_cursys) from tbt_quoteforecasth as tq"+
				      " where tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum "+
				      " and tq.c_oriseqno = tqd.c_seqno)endif) as tq_c_cursys,";
            }
            else if(colnum_sql[i].equals("c_exrate")){
              colnum = colnum + "(if isnull((select max(tq.c_exrate) from tbt_quoteforecasth as tq"+
				      " where tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum "+
				      " and tq.c_oriseqno = tqd.c_seqno),'') = '' then (select tcs.c_exrate from tba_cursys as tcs where tcs.c_cursys = tqh.c_cursys) else (select max(tq.c_exrate) from tbt_quoteforecasth as tq"+
				      " where tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum "+
				      " and tq.c_oriseqno = tqd.c_seqno)endif) as tq_c_exrate,";
            }
            else{
              colnum = colnum + "(select max(tq." + colnum_sql[i] + ") from tbt_quoteforecasth as tq" +
				      " where tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum "+
				      " and tq.c_oriseqno = tqd.c_seqno) as tq_"+ colnum_sql[i] +",";
            }
            if(colid.equals(colnum_sql[i])||"c_priceb".equals(colid)){
							if("c_priceb".equals(colid)){
								colid = "tq_c_price";
							}
							else{
								colid = "tq_"+colnum_sql[i];
							}
						}
          }
				}
			}
      //去掉末尾的‘,’
      if (colnum.lastIndexOf(",") != -1) {
        colnum = colnum.substring(0, colnum.lastIndexOf(","));
      }
      //补充 拼新字段 : 报价预测单的c_listno
      colnum = colnum + ",(select max(tq.c_listno) from tbt_quoteforecasth as tq"
			+ " where tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum "
			+ " and tq.c_oriseqno = tqd.c_seqno) as tq_c_listno ";

			strSql =
						"select " + colnum +
						" from tbt_quotegesaskh as tqh,tbt_quotegesaskd as tqd," +
            "tbt_factoryaskpriceh as tfh,tbt_factoryaskpriced as tfd " +
            "where tqd.c_quotgesasknum=tqh.c_quotgesasknum and " +
            "tfh.c_factoryasknum=tfd.c_factoryasknum and " +
            "tqd.c_quotgesasknum=tfd.c_quotgesasknum and " +
//加入明细照写标识过滤
            "tqd.c_seqno=tfd.c_gesaskseqno and " +
            "isnull(tqd.c_songood,'')<>'Y' " +
            " and tfd.c_status='1' " +
						strwhere + " order by " + colid + " " + strorder;

			al_Tmp = dbManipulation.execSQL(strSql,colnum_sql.length + 2);

			Iterator it = al_Tmp.iterator();

			while (it.hasNext()) {

				al_Tmp2 = (ArrayList) it.next();
				String strTmp = "";
        //根据页大小，页号，取出相应的记录
				if (count >= pageCount * (pageIndex - 1) &&
				    count < pageCount * pageIndex) {
					ArrayList al_Tmp3 = new ArrayList();
					al_Tmp3.add(al_Tmp2.get(0) == null ? "" :
					            al_Tmp2.get(0).toString().trim());
					for (int i = 1; i < colnum_sql.length + 1; i++) {
						strTmp = al_Tmp2.get(i) == null ? "" :
						         al_Tmp2.get(i).toString().trim();
//数量按系统参数精度返回
            if (colnum_sql[i - 1].trim().equals("c_qty")){
              if (strTmp == null||strTmp.equals("")){
                 strTmp = "0.00";
              }
//返回之前，先将数字格式化
              strTmp = Utils.specialChar(strTmp);
              BigDecimal bigqty = new BigDecimal(strTmp);
              bigqty = bigqty.setScale(qtyision1,5);
              al_Tmp3.add(bigqty);//循环打包
            }else if (colnum_sql[i - 1].trim().equals("c_costprfmarg")){//针对产品少计作特殊处理
              if (strTmp == null||strTmp.equals("")){
                strTmp = productmargin;
              }
              al_Tmp3.add(strTmp);
            }else{
//其它字段正常返回
						  al_Tmp3.add(strTmp);
            }
					}
          //补充返回-> 报价预测单的c_listno
          al_Tmp3.add(al_Tmp2.get(al_Tmp2.size()-1) == null ? "" :
						            al_Tmp2.get(al_Tmp2.size()-1).toString().trim());
					vct.add(al_Tmp3);
				}
				count++;
			}
		} catch (Exception ex) {
      System.out.println("Factoryaskprice-->getGoonumsForQforecast-->error-->strSql:"+strSql);
      log.writeLog("ERROR","","","Factoryaskprice","getGoonumsForQforecast",ex.getMessage());
      throw new EJBException(ex.getMessage());
		} finally {
			try{
				dbManipulation.disConnect();
			}catch(Exception ff){}
		}
		hm.put("vct", vct);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}

	/**
	 * Returns a complete XML document: page metadata, page settings, the form1 field set, and
	 * grid1 with a head and rows. A non-empty listno selects the approval loader and the row
	 * filter. formID "approve" makes every grid column read-only and adds the audit-opinion field.
	 */
	public StringBuffer getQforecastForEdit(String tenantID, String modNum,
			String usr_id, String quotgesasknum, String factoryasknum,
			String goonum, String oriseqno,String formID, String listno) {
		// Accumulated from the start so that the catch block can print however much XML was
		// produced before a failure.
		StringBuffer strXML = new StringBuffer("");
		HashMap hm = null;
		String[] coltab_sql = null;
		String[] colnum_sql = null;
		String strwhere = "";
		FactoryaskpricehQf factoryaskpricehqf = new FactoryaskpricehQf();
		//判断是不是审核表的flag标志
		String examineFlag = "N";
		// Any exception inside, including a missing collaborator or malformed configuration, is
		// converted to an EJBException after logging.
		try {
			// Null key parameters become empty strings so that the later equals() tests and the
			// loader calls never see null.
			tenantID = Utils.getTenantID(tenantID);
			factoryasknum = Utils.nullToDefault(factoryasknum, "");
			quotgesasknum = Utils.nullToDefault(quotgesasknum, "");
			goonum = Utils.nullToDefault(goonum, "");
			oriseqno = Utils.nullToDefault(oriseqno, "");
		
			modNum = Utils.nullToDefault(modNum, "Qforecast_edit");
			formID = Utils.nullToDefault(formID, "");
			listno = Utils.nullToDefault(listno, "");
			// Limits grid rows to the detail whose c_seqno matches the c_oriseqno of the forecast
			// header with this list number. Single quotes are doubled before splicing, so listno
			// O'1 becomes 'O''1' in the SQL text. Without a list number (no forecast saved yet)
			// the grid shows the inquiry line being edited.
			if (!listno.equals(""))
			strwhere = strwhere
					+ " and tqd.c_seqno=(select c_oriseqno from tbt_quoteforecasth where c_listno='"
					+ listno.replace("'", "''") + "')";
			else
			strwhere = strwhere + " and tqd.c_quotgesasknum='" + quotgesasknum.replace("'", "''")
					+ "' and tqd.c_seqno='" + oriseqno.replace("'", "''") + "'";
			String flowlenth = "";
			// The length of the user's qforecast flow list picks the mode. No entries gives "0"
			// (no audit), exactly one gives "1" (single level), and two or more give "N"
			// (multi-level). For example, three steps produce "N".
			List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id,
					"qforecast");//获取审核流程设置信息
			if (list_flow != null && list_flow.size() > 0) {
				if (list_flow.size() == 1) {
					flowlenth = "1";//启用单级审核
				} else {
					flowlenth = "N";//启用多及审核
				}
			} else {
				flowlenth = "0";//未启用审核
			}
			// 存在审核条件时置审核标志
			Vector vec_audit = tradeflowregBean.getTradeappterm("qforecast", "0");
			// Any non-null vector returned by getTradeappterm, even an empty one, turns the audit
			// flag on.
			if (vec_audit != null)
				examineFlag = "Y";
			// 获取单据修改时驳回方式
			String billreworkset = optSesEJB.getOptVal(tenantID, "BILLREWORKSET");
			billreworkset = Utils.nullToDefault(billreworkset, "");
			// Anything other than "C", including an unset option, is sent as "R", so the page only
			// ever receives C or R.
			if (!billreworkset.equals("C"))
				billreworkset = "R";
			// 获取系统参数中的配置利润率信息
			String productmargin = optSesEJB.getOptVal(tenantID,
					"PRODUCTMARGIN");
			// PRODUCTMARGIN is used below as the fallback for ypprofit, costprfmarg and dplprofit
			// when the header has no value of its own.
			productmargin = Utils.nullToDefault(productmargin, "");
			Cursys cursys_hm = new Cursys();
			HashMap hmcursys = new HashMap();
			ArrayList alcursys = null;
			// Each entry of partRecord is itself a list. Column 0 is compared with the header
			// currency and column 4 is emitted as CurSys_ExRate.
			hmcursys = cursys_hm.getCursysList();
			if (hmcursys != null) {
				alcursys = (ArrayList) hmcursys.get("partRecord");
			}
			// A list number takes precedence. The four inquiry keys are consulted only when listno
			// is empty.
			if(!listno.equals("")){
				factoryaskpricehqf = getOneFactoryaskpriceForapprove(tenantID,
						listno);
			}else{
				factoryaskpricehqf = getOneFactoryaskpricehQf(tenantID,
						quotgesasknum, factoryasknum, goonum,oriseqno);
			}
			
			// Values are assembled by string concatenation, so each text value passes through
			// Utils.specialCharForXml. Numeric and status values are written with only a null
			// check.
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">报价核算编辑</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML
					.append("<item name=\"dispstatus\">"
							+ (factoryaskpricehqf.getDispstatus() == null ? ""
									: factoryaskpricehqf.getDispstatus()
											.toString()) + "</item>");
			strXML.append("<item name=\"examineFlag\">" + examineFlag
					+ "</item>");
			strXML.append("<item name=\"flowlenth\">"
					+ Utils.specialCharForXml(flowlenth) + "</item>");
			strXML.append("<item name=\"billreworkset\">" + billreworkset
					+ "</item>");
			strXML.append("</setting>");
			strXML.append("<metadata category=\"form\" name=\"form1\">");
			strXML.append("<item name=\"listno\">"
					+ (factoryaskpricehqf.getListno() == null ? "" : Utils.specialCharForXml(factoryaskpricehqf
							.getListno().toString())) + "</item>");
			strXML
					.append("<item name=\"cursysf\">"
							+ (factoryaskpricehqf.getCursysf() == null ? ""
									: Utils.specialCharForXml(factoryaskpricehqf.getCursysf()
											.toString())) + "</item>");
			strXML
					.append("<item name=\"exratef\">"
							+ (factoryaskpricehqf.getExratef() == null ? ""
									: factoryaskpricehqf.getExratef()
											.toString()) + "</item>");

				// 不存在的话
           String cursysq=factoryaskpricehqf.getCursysq() == null ? ""
           					: factoryaskpricehqf.getCursysq().toString();			
			// With no quote currency on the header, a blank selected option and a blank rate are
			// written first, so the selector has an explicit empty choice.
			if (cursysq.equals("")) {
				strXML.append("<item name=\"cursysq\" "
						+ "value=\"" + "" + "\" "
						+ "selected=\"selected\"></item>");
				strXML.append("<item name=\"CurSys_ExRate\" "
						+ "value=\""+ "" + "\" selected=\"selected\"></item>");
							
			} 

			// For every currency record, the one whose trimmed code equals the header's cursysq is
			// written as selected, and the rest are written as plain options. Every record also
			// adds a forced CurSys_ExRate item. With records USD and EUR and a header of EUR, USD
			// is plain, EUR is selected, and two rate items follow.
			if (alcursys != null) {				
				for (int k = 0; k < alcursys.size(); k++) {

					 if (((ArrayList)alcursys.get(k)).get(0).toString().trim().equals(factoryaskpricehqf.getCursysq() == null ? "" : factoryaskpricehqf.getCursysq().toString())) {
						strXML.append("<item name=\"cursysq\" "
								+ "value=\""+ Utils.specialCharForXml(String
									.valueOf(factoryaskpricehqf.getCursysq() == null ? "" : factoryaskpricehqf.getCursysq().toString()))
									+ "\" " + "selected=\"selected\">"+Utils.specialCharForXml(String.valueOf(factoryaskpricehqf.getCursysq())) +"</item>");
						
					} else {
					strXML.append("<item name=\"cursysq\" "
								+ "value=\""+ (Utils.replaceCharForXml(((ArrayList)alcursys.get(k)).get(0).toString().trim())+ "\"" 
										+">"+"</item>"));					
						}
				
				strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\""+ (Utils.replaceCharForXml(((ArrayList)alcursys.get(k)).get(4).toString().trim())+ "\""+"></item>"));
				}
								
			}
			
			strXML.append("<item name=\"exrateq\">"
					+ (factoryaskpricehqf.getExrateq() == null ? "" : factoryaskpricehqf
							.getExrateq().toString()) + "</item>");

			strXML	.append("<item name=\"ex1\">"
							+ (factoryaskpricehqf.getEx1() == null ? "" : Utils.specialCharForXml(factoryaskpricehqf
									.getEx1().toString())) + "</item>");
			strXML	.append("<item name=\"ex3\">"
							+(factoryaskpricehqf.getEx3() == null ? "" : Utils.specialCharForXml(factoryaskpricehqf
									.getEx3().toString())) + "</item>");
			strXML	.append("<item name=\"ex2\">"
						+ (factoryaskpricehqf.getEx2() == null ? ""
									: Utils.specialCharForXml(factoryaskpricehqf.getEx2().toString())) + "</item>");

			strXML.append("<item name=\"ypprice\">"
					+ (factoryaskpricehqf.getYpprice() == null ? "" : factoryaskpricehqf
							.getYpprice().toString()) + "</item>");
			// Stored profit values win. Only when Utils.nullToDefault finds none does the system
			// margin appear.
			strXML.append("<item name=\"ypprofit\">"
					+ Utils.nullToDefault(factoryaskpricehqf.getYpprofit(),
							productmargin) + "</item>");
			strXML.append("<item name=\"price\">"
					+ (factoryaskpricehqf.getPrice() == null ? "" : factoryaskpricehqf
							.getPrice().toString()) + "</item>");

			strXML	.append("<item name=\"ex4\">"
							+ (factoryaskpricehqf.getEx4() == null ? "" : Utils.specialCharForXml(factoryaskpricehqf.getEx4().toString())) + "</item>");
			strXML	.append("<item name=\"ex6\">"
							+ (factoryaskpricehqf.getEx6() == null ? "" : Utils.specialCharForXml(factoryaskpricehqf.getEx6().toString())) + "</item>");

			strXML.append("<item name=\"priceck\">"
					+ (factoryaskpricehqf.getPriceck() == null ? "" : factoryaskpricehqf
							.getPriceck().toString()) + "</item>");

			strXML.append("<item name=\"costprfmarg\">"
					+ Utils.nullToDefault(factoryaskpricehqf.getCostprfmarg(),
							productmargin) + "</item>");
			strXML	.append("<item name=\"ex7\">"
							+ (factoryaskpricehqf.getEx7() == null ? "" : Utils.specialCharForXml(factoryaskpricehqf
									.getEx7().toString())) + "</item>");
			strXML	.append("<item name=\"ex10\">"
							+ (factoryaskpricehqf.getEx10() == null ? ""
									: Utils.specialCharForXml(factoryaskpricehqf.getEx10().toString())) + "</item>");
			strXML	.append("<item name=\"exx9\">"
							+ (factoryaskpricehqf.getEx9() == null ? ""
									: Utils.specialCharForXml(factoryaskpricehqf.getEx9().toString())) + "</item>");
			strXML.append("<item name=\"massprice\">"
					+ (factoryaskpricehqf.getMassprice() == null ? ""
							: factoryaskpricehqf.getMassprice().toString())
					+ "</item>");

			strXML.append("<item name=\"dplprofit\">"
					+ Utils.nullToDefault(factoryaskpricehqf.getDplprofit(),
							productmargin) + "</item>");

			// The validity date is converted through Utils.emptyStrReturn10LengthTimestamp instead
			// of being escaped like the text fields.
			strXML.append("<item name=\"usefullife\">"
					+ (factoryaskpricehqf.getUsefullife() == null ? "" : Utils
							.emptyStrReturn10LengthTimestamp(factoryaskpricehqf
									.getUsefullife())) + "</item>");
			strXML.append("<item name=\"remark\">"
					+ (factoryaskpricehqf.getRemark() == null ? "" : Utils.specialCharForXml(factoryaskpricehqf
							.getRemark().toString())) + "</item>");
			strXML	.append("<item name=\"listno\">"
							+ (factoryaskpricehqf.getListno() == null ? "" : Utils.specialCharForXml(factoryaskpricehqf	.getListno().toString())) + "</item>");
			strXML.append("<item name=\"oriseqno\">"
					+ (factoryaskpricehqf.getOriseqno() == null ? ""
							: Utils.specialCharForXml(factoryaskpricehqf.getOriseqno().toString()))
					+ "</item>");
			strXML.append("<item name=\"quotgesasknum\">"
					+ (factoryaskpricehqf.getQuotgesasknum() == null ? ""
							: Utils.specialCharForXml(factoryaskpricehqf.getQuotgesasknum().toString()))
					+ "</item>");
			strXML.append("<item name=\"goonum\">"
					+ (factoryaskpricehqf.getGoonum() == null ? "" : Utils.specialCharForXml(factoryaskpricehqf
							.getGoonum().toString())) + "</item>");
			// The audit opinion is only emitted for the approval form, so edit pages never carry
			// it.
			if (formID.equals("approve"))
			strXML.append("<item name=\"audmind\">"
					+ (factoryaskpricehqf.getAudmind() == null ? ""
							: Utils.specialCharForXml(factoryaskpricehqf.getAudmind().toString())) + "</item>");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"grid\">");
			ArrayList arraylist = null;
			
			// The grid columns are the open columns (flag Y or 1) with a display label of Y,
			// requested with c_qryord as the ordering argument. Their order fixes the cell order
			// of every row below.
			arraylist = modSes.getColPrpViaModNum(tenantID,"Qforecast_desk", "c_qryord", ""," and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ", "");
			String c_tblnum = "", c_colnum = "", c_coldftnam = "", c_colcurnam = "", c_dsplbl = "", c_inputtyp = "", c_datatyp = "", c_editflg = "", c_length = "";
			// These hold the grid positions of the picture, goods, file-name and factory-ask
			// columns. They stay 0 when that column is not configured, so the row lookups then
			// read the cell at position 1.
			int pic_num = 0,goonum_num = 0,filename_num=0, factoryasknum_num = 0;
			
			String c_colenam = "";
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"LANGUAGEFLG");
			
			// Only the exact value "en-us" switches captions to English; any other setting keeps
			// the Chinese defaults.
			language = Utils.nullToDefault(language, "zh-cn");
			// Entry i of these parallel arrays describes configuration row i. The arrays are
			// passed to the row query and are later used to identify row cell j through index j-1.
			coltab_sql = new String[arraylist.size()];
			colnum_sql = new String[arraylist.size()];
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			// Two fixed columns lead the head: a hidden sequence number and a checkbox. They match
			// the al.get(0) cell and the constant 0 cell written for each row.
			if (language.equals("en-us")) {
				strXML
						.append("<column id=\"c_seqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">Serial number</column>");
				strXML
						.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\"  width=\"35\">choose</column>");
			} else {
				strXML
						.append("<column id=\"c_seqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">序号</column>");
				strXML
						.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\"  width=\"35\">选择</column>");
			}
			
			// Configuration row layout as read here: 1 default caption, 2 current caption, 3
			// display flag, 11 table, 12 column, 15 input type, 16 data type, 17 edit flag, 18
			// width, 21 English caption.
			for (int i = 0; i < arraylist.size(); i++) {
				c_tblnum = ((ArrayList) arraylist.get(i)).get(11) == null ? "": ((ArrayList) arraylist.get(i)).get(11).toString().trim();
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "": ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "": ((ArrayList) arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "": ((ArrayList) arraylist.get(i)).get(2).toString().trim();
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "": ((ArrayList) arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "": ((ArrayList) arraylist.get(i)).get(3).toString().trim();
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "": ((ArrayList) arraylist.get(i)).get(15).toString().trim();
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "": ((ArrayList) arraylist.get(i)).get(16).toString().trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "": ((ArrayList) arraylist.get(i)).get(17).toString().trim();
				// Width falls back to 120 when null or empty, and "0" becomes "*". So a configured
				// 0 yields width="*" while a missing width yields 120.
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120": ((ArrayList) arraylist.get(i)).get(18).toString().trim();
				if (c_length.equals(""))
					c_length = "120";
				if (c_length.equals("0"))
					c_length = "*";
				coltab_sql[i] = c_tblnum;
				colnum_sql[i] = c_colnum;

				// hideFlag Y则显示，N则则不显示
				if (c_dsplbl.equals("Y"))
					c_dsplbl = "false";
				else
					c_dsplbl = "true";
				// c_inputtyp 显示类型
				if(formID.equals("approve")){
					// On the approval form every column is read-only, whatever its configured edit
					// flag.
					c_inputtyp = "ro";
				}else{
					// Editable columns map their input code to a grid cell type, so S becomes co
					// and D becomes calendar. Unknown codes become ed, and non-editable columns
					// become ro.
					if (c_editflg.equals("Y")) {
						if (c_inputtyp.equals("S"))// 选择
							c_inputtyp = "co";
						else if (c_inputtyp.equals("T"))// 输入
							c_inputtyp = "txt";
						else if (c_inputtyp.equals("D"))// 日历
							c_inputtyp = "calendar";
						else if (c_inputtyp.equals("C"))// 多选
							c_inputtyp = "ch";
						else if (c_inputtyp.equals("R"))// 单选
							c_inputtyp = "ra";
						else if(c_inputtyp.equals("I"))	//图片
							c_inputtyp = "img";
						else
							c_inputtyp = "ed";
					} else
						c_inputtyp = "ro";
				}
				// language 判断列显示时，选择中文还是英文
				if (language.equals("en-us") && !c_colenam.equals(""))
					c_colcurnam = c_colenam;
				// c_datatyp 数据类型
				if (c_datatyp.equals("C"))
					c_datatyp = "str";
				else if (c_datatyp.equals("N"))
					c_datatyp = "int";
				else
					c_datatyp = "str";

				// 图片、货品、类别、询价单号、文档及业务员列
				if(c_colnum.equals("c_pic")){
					// The picture column always renders as img with sorting disabled. Its position
					// is saved so each row can find its raw picture value.
					pic_num = i;
					strXML.append("<column id=\"").append(c_colnum)
							.append("\" hideFlag=\"").append(c_dsplbl).append(
									"\" type=\"").append("img").append(
									"\" sort=\"").append("na").append(
									"\"  width=\"").append(c_length).append(
									"\">").append(Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam))
							.append("</column>");
				}else if(c_colnum.equals("c_goonum")){
					// The goods number position is saved because rows need the goods code to
					// locate the goods image and the thumbnail folders.
					goonum_num = i;
					strXML.append("<column id=\"").append(c_colnum)
					.append("\" hideFlag=\"").append(c_dsplbl).append(
							"\" type=\"").append(c_inputtyp).append(
							"\" sort=\"").append(c_datatyp).append(
							"\"  width=\"").append(c_length).append(
							"\">").append(Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam))
					.append("</column>");
				} else if (c_colnum.equals("c_clsnam")) {
					// Category cells are rendered as slink; their cell values receive the ^seleCls
					// suffix below.
					strXML.append("<column id=\"").append(c_colnum)
					.append("\"  hideFlag=\"").append(c_dsplbl).append(
							"\" type=\"").append("slink").append(
							"\" sort=\"").append(c_datatyp).append(
							"\" width=\"").append(c_length).append(
							"\">").append(
							Utils
									.specialCharForXml(c_colcurnam
											.equals("") ? c_coldftnam
											: c_colcurnam)).append("</column>");
				} else if(c_colnum.equals("c_factoryasknum")){
					// This position supplies factoryasknum1, which names the folder for custom
					// pictures.
					factoryasknum_num = i;
					strXML.append("<column id=\"").append(c_colnum)
					.append("\"  hideFlag=\"").append(c_dsplbl).append(
							"\" type=\"").append(c_inputtyp).append(
							"\" sort=\"").append(c_datatyp).append(
							"\" width=\"").append(c_length).append(
							"\">").append(
							Utils
									.specialCharForXml(c_colcurnam
											.equals("") ? c_coldftnam
											: c_colcurnam)).append("</column>");
				}
				else if(c_colnum.equals("c_filename")){
					// File names go into row user data. The visible cell is always an edit icon
					// that opens the document dialog for that row.
					filename_num = i;
					strXML.append("<column id=\"").append(c_colnum)
					.append("\" hideFlag=\"").append(c_dsplbl)
					.append("\" type=\"imgbtn")
					.append("\" width=\"").append(c_length).append("\" sort=\"na\">")
					.append(Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam))
					.append("</column>");
				}
				else if(c_colnum.equals("c_stfnum")){
					// Staff numbers can come from two tables, so the column id becomes stfnumq for
					// tbt_quotegesaskh and stfnumf otherwise. This keeps the two grid ids
					// distinct.
					if(c_tblnum.equals("tbt_quotegesaskh")){
						strXML.append("<column id=\"").append("stfnumq")
						.append("\"  hideFlag=\"").append(c_dsplbl).append(
								"\" type=\"").append(c_inputtyp).append(
								"\" sort=\"").append(c_datatyp).append(
								"\" width=\"").append(c_length).append(
								"\">").append(
								Utils
										.specialCharForXml(c_colcurnam
												.equals("") ? c_coldftnam
												: c_colcurnam)).append("</column>");
					}else{
						strXML.append("<column id=\"").append("stfnumf")
						.append("\"  hideFlag=\"").append(c_dsplbl).append(
								"\" type=\"").append(c_inputtyp).append(
								"\" sort=\"").append(c_datatyp).append(
								"\" width=\"").append(c_length).append(
								"\">").append(
								Utils
										.specialCharForXml(c_colcurnam
												.equals("") ? c_coldftnam
												: c_colcurnam)).append("</column>");
					}
				}
				
				else {
					strXML.append("<column id=\"").append(c_colnum)
						.append("\"  hideFlag=\"").append(c_dsplbl).append(
								"\" type=\"").append(c_inputtyp).append(
								"\" sort=\"").append(c_datatyp).append(
								"\" width=\"").append(c_length).append(
								"\">").append(
								Utils
										.specialCharForXml(c_colcurnam
												.equals("") ? c_coldftnam
												: c_colcurnam)).append("</column>");
				}
			}
			
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");

			String strImg = "", pic = "",strImg_flag = "",filename="";
			// The returned map is expected to hold the row vector under "vct" and the total count,
			// as a string, under "allCount".
			hm = getGoonumsForQforecast(tenantID, "Qforecast_desk",	coltab_sql, colnum_sql, strwhere, "c_factoryasknum", "desc", 10, 1);
			Vector vcd = null;
			if( hm != null)
				vcd = (Vector) hm.get("vct");
			// 总记录数
			 int cnt = Integer .parseInt((String) hm .get("allCount"));

			// Rows are written only when the reported total is positive; otherwise grid1 has a
			// head and no rows.
			if (cnt > 0) 
			{
				for (int i = 0; i < vcd.size(); i++) 
				{
					// Row layout: element 0 is the sequence number, elements 1 to size-2 follow
					// colnum_sql in order, and the last is c_listno. A configured column i is
					// therefore read at i+1, so pic_num 2 reads al.get(3).
					ArrayList al = (ArrayList) vcd.get(i);
					if (al != null) 
					{
						// 写入行时获取pic，pic_path，filename
						// row部分
						goonum = al.get(goonum_num + 1) == null ? "" : al.get(goonum_num + 1).toString().trim();
						filename = al.get(filename_num + 1) == null ? "" : al.get(filename_num + 1).toString().trim();
						String factoryasknum1 = al.get(factoryasknum_num + 1) == null ? "" : al.get(factoryasknum_num + 1).toString().trim();
						pic = al.get(pic_num + 1) == null ? "" : al.get(pic_num + 1).toString().trim();
						// The row id is the loop index, and the same index is passed to imgedit
						// and openFilenameUpd so the page can find the row.
						strXML.append("<row id=\"").append(i).append("\">");
						
						// A raw picture value of "1" means the image lives on the goods record.
						// pic becomes "1" only if that record has an image path, and pic_path G
						// marks this. Any other value is a custom file name marked M.
						if(pic.equals("1"))
						{
							strImg = codSetSesF.getOneGooImg(goonum);//获取货品表中图片地址
							if(strImg == null)strImg = "";else strImg = strImg.trim();
							if(!strImg.equals("")) strImg_flag = "1"; else strImg_flag = "";
							strXML.append("<userdata name=\"pic\">").append(Utils.specialCharForXml(strImg_flag)).append("</userdata>");
							strXML.append("<userdata name=\"pic_path\">G</userdata>");//代表货品表
						}
						else
						{
							strXML.append("<userdata name=\"pic\">").append(Utils.specialCharForXml(pic)).append("</userdata>");
							strXML.append("<userdata name=\"pic_path\">M</userdata>");//代表自定义图片c_pic字段
						}
						strXML.append("<userdata name=\"filename\">").append(Utils.specialCharForXml(filename)).append("</userdata>");
						
						
						// The list number taken from the last row element is passed as user data
						// rather than as a visible cell.
						strXML.append("<userdata name=\"c_listno\">").append(Utils.specialCharForXml(al.get(al.size()-1) == null ? "": al.get(al.size()-1).toString().trim())).append("</userdata>");
						
						strXML.append("<cell>").append(Utils.specialCharForXml(al.get(0) == null ? "" : al.get(0).toString().trim())).append("</cell>");
						// The checkbox cell always starts unchecked.
						strXML.append("<cell>0</cell>");
						// Only the configured columns are walked here; the sequence number and
						// list number elements at the ends were already written.
						for (int j = 1; j < al.size()-1; j++) 
						{
							if (colnum_sql[j - 1].equals("c_pic"))	//货品图片
							{
								// 写入列时判断是否有图片，没有显示无图，通过界面中图标可上传图片
								// 如果pic_path为G代表修改图片、如果pic_path为M代表上传图片
								String img = "../images/none_image.gif";
								// An empty picture value keeps the placeholder image, and no file
								// system access happens.
								if(!pic.trim().equals(""))
								{
									String syspath = optSesEJB.getOptVal(tenantID,"DOCINFFILSYSDFTPTH");
									if(pic.equals("1"))
									{
										if(!strImg.equals(""))
										{
											String imgpathsign = codSetSesF.getGooimgPathSign(goonum);//获取货品表中图片路径标识
											if(imgpathsign == null) imgpathsign = ""; else imgpathsign = imgpathsign.trim();
											String path = "",ext = "";
											// The goods image field may list several names
											// separated by ';'; only the first decides the
											// extension. For a.JPG;b.png the extension is jpg.
											String[] strA = strImg.split(";");
											ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
											if(ext == null) ext = ""; else ext = ext.trim();
											ext = ext.toLowerCase();
											// Extensions other than jpg, gif, png or bmp get the
											// generic file icon instead of a thumbnail.
											if (!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif")
			                                        || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp"))) 
											{
												img = "../image/other.gif";	
											}
			                                else
			                                {
			                                	// With path sign D, the source sits under
			                                	// syspath/goocodimg/<goonum>/. A missing thumbnail
			                                	// named base_ext.jpg (a_jpg.jpg for a.JPG) is
			                                	// created at 94 by 94, and the name returned by
			                                	// Thumbnail is used. A missing source keeps the
			                                	// placeholder.
			                                	if(imgpathsign.equals("D"))
			    								{
			                                		String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
			    									path = syspath+"/goocodimg/"+goonum+"/";
			    									File srcFile = new File(path+strA[0]);
			    									if(srcFile.exists())
			    									{
					                                	File destFile = new File(path+destFilename);
					                                	if(!destFile.exists())
					                                	{
					                                		Thumbnail thum = new Thumbnail(path,strA[0]);
					                                		destFilename = thum.resizeFix(94,94);
					                                	}
					                                	img = "/enterdoc/goocodimg/"+ goonum + "/"+ destFilename;
			    									}
			    								}
			    								else
			    								{
			    									// Any other path sign looks in the deployment image
			    									// folder built from the EntSys base path, and it
			    									// uses the whole stored string rather than the first
			    									// ';' entry.
			    									String destFilename = strImg.substring(0,strImg.lastIndexOf("."))+"_"+ext+".jpg";
			    									path = EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
			    									File srcFile = new File(path+strImg);
			    									if(srcFile.exists())
			    									{
					                                	File destFile = new File(path+destFilename);
					                                	if(!destFile.exists())
					                                	{
					                                		Thumbnail thum = new Thumbnail(path,strImg);
					                                		destFilename = thum.resizeFix(94,94);
					                                	}
					                                	img = "../image/goocodimg/" + destFilename;
			    									}
			    								}
			                                	

			                                }
				                        }
									}
									else
									{
			                            // Custom pictures live under
			                            // syspath/Quote/Factoryask/<factoryasknum1>/<goonum>/ and
			                            // are served from /enterdoc with the same sub-path. For
			                            // p.png the thumbnail is p_png.jpg, generated once at 94
			                            // by 94 if absent.
			                            String ext = pic.substring(pic.lastIndexOf(".")+1,pic.length());
			                            if(ext == null) ext = ""; else ext = ext.trim();
			                            ext = ext.toLowerCase();
			                            if (!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif")
			                                        || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp"))) 
			                            {
			                            	img = "../image/other.gif";
			                            }
			                            else
			                            {
			                            	String destFilename = pic.substring(0,pic.lastIndexOf("."))+"_"+ext+".jpg";      
			                            	String path = syspath + "/Quote/Factoryask/" + factoryasknum1 + "/"+ goonum+"/";			                                
			                            	File srcFile = new File(path+pic);
			                                if (srcFile.exists()) 
			                                {
			                                    File destFile = new File(path+destFilename);
			                                    if (!destFile.exists()) 
			                                    {
			                                        Thumbnail thum = new Thumbnail(path, pic);
			                                        destFilename = thum.resizeFix(94, 94);
			                                    }
			                                    img = "/enterdoc/Quote/Factoryask/" + factoryasknum1 + "/"+ goonum+"/" + destFilename;
			                                }
			                            }					
									}
								}
							
								// The cell packs the image, its tooltip and a script call into one
								// caret-separated value, escaped as a whole. The imgedit argument
								// is the row index written into the row id.
								strXML.append("<cell>").append(Utils.specialCharForXml(img+"^查看/修改图片^^^imgedit(\""+i+"\")")).append("</cell>");
							}
							else if (colnum_sql[j - 1].equals("c_clsnam")) {
								// A null category yields an empty cell with no ^seleCls suffix, so
								// only rows that have a category get the link action.
								strXML.append(
										"<cell>")
										.append(
												Utils
														.specialCharForXml(al
																.get(j) == null ? ""
																: al.get(j)
																		.toString()
																		.trim()
																		+ "^seleCls")).append("</cell>");
							} else if (colnum_sql[j - 1].equals("c_filename")) {
								// The stored cell value is ignored here; the file name already
								// went into user data, and the cell only opens the document editor
								// for row i.
								strXML.append("<cell>").append(Utils.specialCharForXml("../image/edit.gif"+"^相关文档^^^openFilenameUpd("+i+")")).append("</cell>");
							} else
								strXML.append("<cell>").append(Utils.specialCharForXml(al.get(j) == null ? "" : al.get(j).toString().trim())).append("</cell>");
						}						
						strXML.append("</row>");
					}
				}
			}
			// The closing tags are written whether or not any rows were produced, so the document
			// stays well formed on an empty result.
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
		} catch (Exception ex) {
			// Partial XML is printed and the message is logged before rethrowing, so the caller
			// sees only an EJBException carrying the original message.
			System.out.println("Factoryaskprice-->getQforecastForEdit-->error-->strXML:"+strXML);
			log.writeLog("ERROR", "", "", "Factoryaskprice","getQforecastForEdit", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		// On success the same buffer is returned, holding one complete root element.
		return strXML;
	}

    
    private FactoryaskpricehQf getOneFactoryaskpricehQf(String tenantID, String quotgesasknum, String factoryasknum,
            String goonum, String oriseqno) {
        FactoryaskpricehQf factoryaskpricehqf = new FactoryaskpricehQf();
        DBManipulation1 dbManipulation = null;
        Vector vet_tmp = new Vector();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr");

            tenantID = Utils.getTenantID(tenantID);
            factoryasknum = Utils.nullToDefault(factoryasknum, "");
            quotgesasknum = Utils.nullToDefault(quotgesasknum, "");
            goonum = Utils.nullToDefault(goonum, "");
            oriseqno = Utils.nullToDefault(oriseqno, "");


            strSql = "select tfh.c_cursys,(select tcs.c_exrate from tba_cursys as tcs where tcs.c_cursys=tfh.c_cursys),tqh.c_cursys,(select tcs.c_exrate from tba_cursys as tcs where tcs.c_cursys=tqh.c_cursys),tfd.c_ex1,tfd.c_ex3,tfd.c_ex2,'','',tfd.c_price,tfd.c_ex4,tfd.c_ex6,'','',tfd.c_ex7,tfd.c_ex10,tfd.c_ex9,'','',tfh.c_usefullife,tfd.c_remark,tqd.c_seqno " +
                    " from tbt_quotegesaskh as tqh,tbt_quotegesaskd as tqd,tbt_factoryaskpriceh as tfh,tbt_factoryaskpriced as tfd where tqd.c_quotgesasknum=tqh.c_quotgesasknum and tfh.c_factoryasknum=tfd.c_factoryasknum and tqd.c_quotgesasknum=tfd.c_quotgesasknum and tqd.c_seqno=tfd.c_gesaskseqno " +
                    " and tfd.c_status='1' and tqh.c_quotgesasknum='" + quotgesasknum.replace("'", "''") + "' " +
                    "and tfh.c_factoryasknum='" + factoryasknum.replace("'", "''") + "' and tfd.c_goonum='" + goonum.replace("'", "''") + "' and tqd.c_seqno='" + oriseqno.replace("'", "''") + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 22);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();

                factoryaskpricehqf.setQuotgesasknum(quotgesasknum);
                factoryaskpricehqf.setFactoryasknum(factoryasknum);
                factoryaskpricehqf.setGoonum(goonum);
                factoryaskpricehqf.setCursysf(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim());
                factoryaskpricehqf.setExratef(al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString().trim());
                factoryaskpricehqf.setCursysq(al_Tmp2.get(2) == null ? "" : al_Tmp2.get(2).toString().trim());
                factoryaskpricehqf.setExrateq(al_Tmp2.get(3) == null ? "" : al_Tmp2.get(3).toString().trim());
                factoryaskpricehqf.setEx1(al_Tmp2.get(4) == null ? "" : al_Tmp2.get(4).toString().trim());
                factoryaskpricehqf.setEx3(al_Tmp2.get(5) == null ? "" : al_Tmp2.get(5).toString().trim());
                factoryaskpricehqf.setEx2(al_Tmp2.get(6) == null ? "" : al_Tmp2.get(6).toString().trim());
                factoryaskpricehqf.setYpprice(al_Tmp2.get(7) == null ? "" : al_Tmp2.get(7).toString().trim());
                factoryaskpricehqf.setYpprofit(al_Tmp2.get(8) == null ? "" : al_Tmp2.get(8).toString().trim());
                factoryaskpricehqf.setPrice(al_Tmp2.get(9) == null ? "" : al_Tmp2.get(9).toString().trim());
                factoryaskpricehqf.setEx4(al_Tmp2.get(10) == null ? "" : al_Tmp2.get(10).toString().trim());
                factoryaskpricehqf.setEx6(al_Tmp2.get(11) == null ? "" : al_Tmp2.get(11).toString().trim());
                factoryaskpricehqf.setPriceck(al_Tmp2.get(12) == null ? "" : al_Tmp2.get(12).toString().trim());
                factoryaskpricehqf.setCostprfmarg(al_Tmp2.get(13) == null ? "" : al_Tmp2.get(13).toString().trim());
                factoryaskpricehqf.setEx7(al_Tmp2.get(14) == null ? "" : al_Tmp2.get(14).toString().trim());
                factoryaskpricehqf.setEx10(al_Tmp2.get(15) == null ? "" : al_Tmp2.get(15).toString().trim());
                factoryaskpricehqf.setEx9(al_Tmp2.get(16) == null ? "" : al_Tmp2.get(16).toString().trim());
                factoryaskpricehqf.setMassprice(al_Tmp2.get(17) == null ? "" : al_Tmp2.get(17).toString().trim());
                factoryaskpricehqf.setDplprofit(al_Tmp2.get(18) == null ? "" : al_Tmp2.get(18).toString().trim());

                // 1900-01-01 marks an empty date
                String usefullife = al_Tmp2.get(19) == null ? "" : al_Tmp2.get(19).toString().trim();
                if (usefullife.equals("1900-01-01 00:00:00.0") || usefullife.equals("1900-01-01")) {
                    usefullife = "";
                }
                factoryaskpricehqf.setUsefullife(usefullife);

                factoryaskpricehqf.setRemark(al_Tmp2.get(20) == null ? "" : al_Tmp2.get(20).toString().trim());
                factoryaskpricehqf.setOriseqno(al_Tmp2.get(21) == null ? "" : al_Tmp2.get(21).toString().trim());
            }

            strSql = "select c_exrateges,c_cursys,c_exrate,c_ypprice,c_ypprofit,c_price,c_costprfmarg,c_massprice,c_dplprofit,c_listno," +
                    "c_dispstatus,c_audmind,c_oriseqno from tbt_quoteforecasth where " +
                    "c_quotgesasknum='" + quotgesasknum.replace("'", "''") + "' and c_goonum='" + goonum.replace("'", "''") + "' and c_oriseqno='" + oriseqno.replace("'", "''") + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 13);
            String productmargin = optSesEJB.getOptVal(tenantID, "PRODUCTMARGIN");
            productmargin = Utils.nullToDefault(productmargin, "");
            Iterator it1 = al_Tmp.iterator();
            if (it1.hasNext()) {
                al_Tmp2 = (ArrayList) it1.next();

                factoryaskpricehqf.setExratef(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim());
                factoryaskpricehqf.setCursysq(al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString().trim());
                factoryaskpricehqf.setExrateq(al_Tmp2.get(2) == null ? "" : al_Tmp2.get(2).toString().trim());
                factoryaskpricehqf.setYpprice(al_Tmp2.get(3) == null ? "" : al_Tmp2.get(3).toString().trim());
                factoryaskpricehqf.setYpprofit(al_Tmp2.get(4) == null ? productmargin : al_Tmp2.get(4).toString().trim());
                factoryaskpricehqf.setPriceck(al_Tmp2.get(5) == null ? "" : al_Tmp2.get(5).toString().trim());
                factoryaskpricehqf.setCostprfmarg(al_Tmp2.get(6) == null ? productmargin : al_Tmp2.get(6).toString().trim());
                factoryaskpricehqf.setMassprice(al_Tmp2.get(7) == null ? "" : al_Tmp2.get(7).toString().trim());
                factoryaskpricehqf.setDplprofit(al_Tmp2.get(8) == null ? productmargin : al_Tmp2.get(8).toString().trim());
                factoryaskpricehqf.setListno(al_Tmp2.get(9) == null ? "" : al_Tmp2.get(9).toString().trim());
                factoryaskpricehqf.setDispstatus(al_Tmp2.get(10) == null ? "" : al_Tmp2.get(10).toString().trim());
                factoryaskpricehqf.setAudmind(al_Tmp2.get(11) == null ? "" : al_Tmp2.get(11).toString().trim());
                factoryaskpricehqf.setOriseqno(al_Tmp2.get(12) == null ? "" : al_Tmp2.get(12).toString().trim());


            }
        } catch (Exception ex) {
            System.out.println("Factoryaskprice-->getOneFactoryaskpricehQf-->error-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "Factoryaskprice", "getOneFactoryaskpricehQf", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }
        return factoryaskpricehqf;
    }

    /**
     * 保存-预测-价格调整
     * @param tenantID  组织机构
     * @param usr_id   用户名
     * @param factoryaskpricehqf
     * c_exrateges,exratef
     * c_cursys,cursysq
     * c_exrate,exrateq
     * c_price,priceck
     * ------以下属性系统自动计算得出======
     * c_stfnum,tbt_quotegesaskh--->c_stfnum
     * c_asktype,value='S'
     * c_accountper,value=c_stf_id
     *
     * @param formID 保存区分--approve--->同时保存c_audmind
     */
    public void saveOneFactoryaskpricehqf(String tenantID, String usr_id, FactoryaskpricehQf factoryaskpricehqf, String actionID, String formID) {

        DBManipulation1 dbManipulation = null;
        Vector vet_tmp = new Vector();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        String sett = "";
        String values = "";
        try {
            dbManipulation = new DBManipulation1("usr");

            tenantID = Utils.getTenantID(tenantID);
            formID = Utils.nullToDefault(formID, "");
            if (factoryaskpricehqf != null) {

                HashMap usinf = usrPrmSesEJB.getUsrinfByusrid(tenantID, usr_id);
                String stfnum = (String) usinf.get("c_stf_id");

                sett = " c_quotgesasknum='" + (factoryaskpricehqf.getQuotgesasknum() == null ? "" : factoryaskpricehqf.getQuotgesasknum().toString().replace("'", "''")) + "'," +
                        "c_goonum='" + (factoryaskpricehqf.getGoonum() == null ? "" : factoryaskpricehqf.getGoonum().toString().replace("'", "''")) + "'," +
                        "c_oriseqno='" + (factoryaskpricehqf.getOriseqno() == null ? "" : factoryaskpricehqf.getOriseqno().toString().replace("'", "''")) + "'," +
                        "c_exrateges='" + (factoryaskpricehqf.getExratef() == null ? "" : factoryaskpricehqf.getExratef().toString().replace("'", "''")) + "'," +
                        "c_cursys='" + (factoryaskpricehqf.getCursysq() == null ? "" : factoryaskpricehqf.getCursysq().toString().replace("'", "''")) + "'," +
                        "c_exrate='" + (factoryaskpricehqf.getExrateq() == null ? "" : factoryaskpricehqf.getExrateq().toString().replace("'", "''")) + "'," +
                        "c_ypprice='" + (factoryaskpricehqf.getYpprice() == null ? "" : factoryaskpricehqf.getYpprice().toString().replace("'", "''")) + "'," +
                        "c_ypprofit='" + (factoryaskpricehqf.getYpprofit() == null ? "" : factoryaskpricehqf.getYpprofit().toString().replace("'", "''")) + "'," +
                        "c_price='" + (factoryaskpricehqf.getPriceck() == null ? "" : factoryaskpricehqf.getPriceck().toString().replace("'", "''")) + "'," +
                        "c_costprfmarg='" + (factoryaskpricehqf.getCostprfmarg() == null ? "" : factoryaskpricehqf.getCostprfmarg().toString().replace("'", "''")) + "'," +
                        "c_massprice='" + (factoryaskpricehqf.getMassprice() == null ? "" : factoryaskpricehqf.getMassprice().toString().replace("'", "''")) + "'," +
                        "c_dplprofit='" + (factoryaskpricehqf.getDplprofit() == null ? "" : factoryaskpricehqf.getDplprofit().toString().replace("'", "''")) + "'," +
                        "c_stfnum=(select tqh.c_stfnum from tbt_quotegesaskh as tqh where tqh.c_quotgesasknum=tq.c_quotgesasknum)," +
                        "c_accountper = '" + String.valueOf(stfnum).replace("'", "''") + "' ";

                if (formID.equals("approve")) {
                    sett = sett + ",c_audmind='" + (factoryaskpricehqf.getAudmind() == null ? "" : factoryaskpricehqf.getAudmind().toString().replace("'", "''")) + "' ";
                }

                values = "'" + (factoryaskpricehqf.getQuotgesasknum() == null ? "" : factoryaskpricehqf.getQuotgesasknum().toString().replace("'", "''")) + "'," +
                        "'" + (factoryaskpricehqf.getGoonum() == null ? "" : factoryaskpricehqf.getGoonum().toString().replace("'", "''")) + "'," +
                        "'" + (factoryaskpricehqf.getOriseqno() == null ? "" : factoryaskpricehqf.getOriseqno().toString().replace("'", "''")) + "'," +
                        "'" + (factoryaskpricehqf.getExratef() == null ? "" : factoryaskpricehqf.getExratef().toString().replace("'", "''")) + "'," +
                        "'" + (factoryaskpricehqf.getCursysq() == null ? "" : factoryaskpricehqf.getCursysq().toString().replace("'", "''")) + "'," +
                        "'" + (factoryaskpricehqf.getExrateq() == null ? "" : factoryaskpricehqf.getExrateq().toString().replace("'", "''")) + "'," +
                        "'" + (factoryaskpricehqf.getYpprice() == null ? "" : factoryaskpricehqf.getYpprice().toString().replace("'", "''")) + "'," +
                        "'" + (factoryaskpricehqf.getYpprofit() == null ? "" : factoryaskpricehqf.getYpprofit().toString().replace("'", "''")) + "'," +
                        "'" + (factoryaskpricehqf.getPriceck() == null ? "" : factoryaskpricehqf.getPriceck().toString().replace("'", "''")) + "'," +
                        "'" + (factoryaskpricehqf.getCostprfmarg() == null ? "" : factoryaskpricehqf.getCostprfmarg().toString().replace("'", "''")) + "'," +
                        "'" + (factoryaskpricehqf.getMassprice() == null ? "" : factoryaskpricehqf.getMassprice().toString().replace("'", "''")) + "'," +
                        "'" + (factoryaskpricehqf.getDplprofit() == null ? "" : factoryaskpricehqf.getDplprofit().toString().replace("'", "''")) + "'";

                // an existing list number means update, otherwise insert a new forecast row
                String listno = factoryaskpricehqf.getListno() == null ? "" : factoryaskpricehqf.getListno().toString();
                if (!listno.equals("")) {
                    strSql = "update tbt_quoteforecasth as tq set " + sett + " where c_listno='" + listno.replace("'", "''") + "'";
                }

                else {
                    strSql = "insert into tbt_quoteforecasth(c_dispstatus,c_quotgesasknum,c_goonum,c_oriseqno,c_exrateges,c_cursys,c_exrate,c_ypprice,c_ypprofit," +
                            "c_price,c_costprfmarg,c_massprice,c_dplprofit,c_stfnum,c_asktype,c_accountper) " +
                            "values('1'," + values + ",(select tqh.c_stfnum from tbt_quotegesaskh as tqh where tqh.c_quotgesasknum='" + (factoryaskpricehqf.getQuotgesasknum() == null ? "" : factoryaskpricehqf.getQuotgesasknum().toString().replace("'", "''")) + "'),'S','" + String.valueOf(stfnum).replace("'", "''") + "')";
                }


            }
            dbManipulation.execUpdate(strSql);

            strSql = "select max(c_listno) from tbt_quoteforecasth";
            al_Tmp = dbManipulation.execSQL(strSql, 1);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                String listno = al_Tmp2.get(0).toString().trim();
                if (factoryaskpricehqf.getListno() != null && !"".equals(factoryaskpricehqf.getListno().toString())) {
                    listno = factoryaskpricehqf.getListno().toString();
                }
                updateQuotegesaskStatus(tenantID, listno);
            }




        } catch (Exception ex) {
            System.out.println("Factoryaskprice-->saveOneFactoryaskpricehqf-->error-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "Factoryaskprice", "saveOneFactoryaskpricehqf", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }

    }
    /**
     * Returns the whole grid as one XML string with page, form, grid and setting sections. Any
     * failure is logged and rethrown as an EJBException that carries only the message text.
     */
    public StringBuffer getQfcastappList(
            String tenantID,
            String modNum,//表单编号
            String usr_id,//操作人
            String colid,//当前排序字段
            String strorder,//当前排序类型
            int pageCount,//每页条数
            int pageIndex//第几页
    ){
        StringBuffer strXML      = new StringBuffer("");
        String    coltab_sql[] = null;
        String    colnum_sql[] = null;
        String    strwhere     = "";
        String    ordered      = "";
        HashMap hm    = null;
        try
        {
            tenantID = Utils.getTenantID(tenantID);
            usr_id = Utils.nullToDefault(usr_id,"");
            // Blank arguments fall back to sorting by c_quotgesasknum descending on the
            // Qfcastapp_desk module.
            colid    = Utils.nullToDefault(colid,"c_quotgesasknum");
            strorder = Utils.nullToDefault(strorder,"desc");
            modNum   = Utils.nullToDefault(modNum,"Qfcastapp_desk");

            String splcontrolflag = "N";//是否是控货人
            // Controller membership is looked up with an empty tenant, unlike the admin lookup
            // below, and the resulting flag is not written to the output.
            Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl("","splcontroller",new Character('U'));
            if(v.contains(usr_id)){
                splcontrolflag = "Y";
            }

            // Only this flag reaches the XML, in the setting section.
            String sysflag = "N";//是否是系统管理员
            Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin",new Character('U'));
            if(vt.contains(usr_id)){
                sysflag = "Y";
            }
            //////////得到用户默认分页的大小//////
            String RowPerPag =   optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERDEFAULTPAG");
            RowPerPag = Utils.nullToDefault(RowPerPag,"20");

            //////////得到翻页下拉项//////////////////
            String RowPerPagList =  optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERPAG");
            // The dropdown list is semicolon-separated, and the user's default page size should be
            // one of its entries; entries are trimmed before they are compared.
            RowPerPagList = Utils.nullToDefault(RowPerPagList,"5;10;20;50;100");
            StringTokenizer stToken2 = new StringTokenizer(RowPerPagList,";");
            ArrayList al1 = new ArrayList();
            while ( stToken2.hasMoreTokens() ) {
                al1.add(stToken2.nextToken());
            }
            //取得当前用户默认分页条数在页面的下拉中是否存在
            int Pflag = 0 ;
            for (int k = 0; k < al1.size(); k++){
                if (al1.get(k).toString().trim().equals(RowPerPag)){
                    Pflag = 1;
                    break;
                }
            }
            // When the default size is not offered, the first list entry replaces it. For example,
            // a default of "30" with the list "5;10;20" gives "5".
            if (Pflag==0){
                stToken2 = new StringTokenizer(RowPerPagList,";");
                RowPerPag = stToken2.nextToken();
            }
            // A caller passing zero gets the resolved default size; any other value is used as
            // given.
            if(pageCount==0){
                pageCount = Integer.parseInt(RowPerPag);
            }
            ArrayList userrole = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            strXML.append("<metadata category=\"page\">");
            strXML.append("<item name=\"title\">报价核算审批</item>");
            strXML.append("</metadata>");
            strXML.append("<metadata category=\"form\" name=\"form1\">");
            strXML.append("</metadata>");
            strXML.append("<metadata category=\"grid\">");
            // Each layout entry is itself a list of column properties, read by fixed position
            // below: table, column, labels, display flag, input and data types, edit flag, width
            // and English label.
            ArrayList    arraylist = modSes.getColPrpViaModNum(tenantID,modNum, "c_qryord", "","","");
            //当前菜单表单显示的所有列
            String c_tblnum       = "";
            String c_colnum       = "";
            String c_coldftnam    = "";
            String c_colcurnam    = "";
            String c_dsplbl       = "";
            String c_inputtyp     = "";
            String c_datatyp      = "";
            String c_editflg      = "";
            String c_length       = "";
            int quotgesasknum_num = 0;

            String c_colenam = "";
            String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
            language = Utils.nullToDefault(language, "zh-cn");
            // Parallel arrays in which entry i names the table and the column of layout column i.
            // The helper uses them to build its select list.
            coltab_sql    = new String[arraylist.size()];
            colnum_sql    = new String[arraylist.size()];
            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");

            // The leading hidden column receives the record's list number, fixed field 0, in each
            // row.
            if (language.equals("en-us")) {
                strXML.append("<column id=\"c_seqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">Serial number</column>");
            } else {
                strXML.append("<column id=\"c_seqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">序号</column>");
            }

            for (int i = 0; i < arraylist.size(); i++) {
                c_tblnum    = ((ArrayList) arraylist.get(i)).get(11) == null   ? "" : ((ArrayList) arraylist.get(i)).get(11).toString().trim();//表编号
                c_colnum    = ((ArrayList) arraylist.get(i)).get(12) == null   ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();//列名
                c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null   ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim();//默认列标签
                c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null   ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim();//当前列标签
                c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "" : ((ArrayList) arraylist.get(i)).get(21).toString().trim();
                c_dsplbl    = ((ArrayList) arraylist.get(i)).get(3) == null   ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim();//是否显示（'Y'代表显示）
                c_inputtyp  = ((ArrayList) arraylist.get(i)).get(15) == null  ? "" : ((ArrayList) arraylist.get(i)).get(15).toString().trim(); //输入类型
                c_datatyp  = ((ArrayList) arraylist.get(i)).get(16) == null  ? "" : ((ArrayList) arraylist.get(i)).get(16).toString().trim(); //数据类型
                c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "" : ((ArrayList) arraylist.get(i)).get(17).toString().trim();
                // The width defaults to 120 when it is null or blank, and a stored 0 becomes "*".
                c_length  = ((ArrayList) arraylist.get(i)).get(18) == null ? "120" : ((ArrayList) arraylist.get(i)).get(18).toString().trim();
                if(c_length.equals(""))
                    c_length="120";
                if(c_length.equals("0"))
                    c_length = "*";
                coltab_sql[i] = c_tblnum;
                colnum_sql[i] = c_colnum;
                //显示标志处理
                if(c_dsplbl.equals("Y")){
                    // The layout stores "Y" for a shown column, but the grid attribute asks
                    // whether to hide it, so "Y" becomes "false" and anything else becomes "true".
                    c_dsplbl = "false";
                }else{
                    c_dsplbl = "true";
                }
                // Editable columns get a grid cell type from their input-type code, and unknown
                // codes fall back to "ed". Every non-editable column becomes read-only "ro"
                // whatever its input type.
                if(c_editflg.equals("Y")){
                    if(c_inputtyp.equals("S")){
                        c_inputtyp = "co";
                    }else if(c_inputtyp.equals("T")){
                        c_inputtyp = "txt";
                    }else if(c_inputtyp.equals("D")){
                        c_inputtyp = "calendar";
                    }else if(c_inputtyp.equals("C")){
                        c_inputtyp = "ch";
                    }else if(c_inputtyp.equals("R")){
                        c_inputtyp = "ra";
                    }else if(c_inputtyp.equals("I")){
                        c_inputtyp = "img";
                    }else{
                        c_inputtyp = "ed";
                    }
                }else{
                    c_inputtyp = "ro";
                }
                //列名处理
                if (language.equals("en-us") && !c_colenam.equals("")) {
                    // English users see the English label only when one is stored. Otherwise the
                    // current label is used, then the default label if the current one is empty.
                    c_colcurnam = c_colenam;
                }
                // Only numeric columns sort as integers; every other data type sorts as a string.
                if(c_datatyp.equals("C")){
                    c_datatyp = "str";
                }else if(c_datatyp.equals("N")){
                    c_datatyp = "int";
                }else{
                    c_datatyp = "str";
                }
                // Remembers which layout position holds c_quotgesasknum so the approval button can
                // pass its value. This stays 0 if that column is absent.
                if(c_colnum.equals("c_quotgesasknum"))
                    quotgesasknum_num =i;
                strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp+"\" sort=\"" +c_datatyp +"\" width=\""+c_length+"\">" + Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) + "</column>");
            }
            // The trailing image-button column holds the per-row approval action rather than a
            // data field.
            if (language.equals("en-us")) {
               strXML.append("<column id=\"c_colnum\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"50\">Approval</column>");
            } else {
               strXML.append("<column id=\"c_colnum\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"50\">审批</column>");
            }
            strXML.append("<settings><colwidth>px</colwidth></settings>");
            // The data rows follow the header. strwhere is still empty when it is passed to the
            // helper, so only the query's built-in filters apply.
            strXML.append("</head>");
            /////////////////////调用函数取得列表数据////////////////////////////
            hm = this.getGoonumsForQfcastapp(tenantID, modNum, coltab_sql, colnum_sql, strwhere, colid, strorder, pageCount, pageIndex,usr_id);
            Vector vcd = null;
            if (hm != null){
                vcd= (Vector)hm.get("vct");
            }
            // allCount is the number of matching rows across all pages, while vct holds only the
            // current page, so cnt can exceed vcd.size().
            int cnt = Integer.parseInt((String)hm.get("allCount"));
            if (cnt>0){
                for (int i=0;i<vcd.size(); i++){
                    ArrayList  al = (ArrayList)vcd.get(i);
                    if ( al!=null ) {
                        strXML.append("<row id=\""+ i+ "\">");
                        // Configured columns start at index 11 of each row, after the eleven fixed
                        // fields, so layout position p is read at p+11.
                        String quotgesasknum = al.get(quotgesasknum_num+11) == null ? "":al.get(quotgesasknum_num+11).toString().trim();
                        strXML.append("<cell>" + Utils.specialCharForXml((al.get(0) == null ? "" : al.get(0).toString().trim())) + "</cell>");
                        // Fields 1 to 10 are skipped here; they feed only the approval button
                        // below.
                        for(int j = 11; j < al.size(); j++){
                            strXML.append("<cell>" + Utils.specialCharForXml((al.get(j) == null ? "" : al.get(j).toString().trim())) + "</cell>");
                        }
                        // The button cell joins an image path, a label and an openUpd call with
                        // carets. openUpd receives the list number, step label, flow number, flow
                        // flag, quote request number, row index and detail sequence number, which
                        // are fields 0, 1, 8 and 9, the remembered column, i and field 10.
                        strXML.append("<cell>" + Utils.specialCharForXml( "../image/edit.gif^审批^^^openUpd(\"" + al.get(0).toString().trim() + "\",\""+al.get(1).toString().trim()+"\",\"" + al.get(8).toString().trim() +"\",\"" + al.get(9).toString().trim() +"\",\"" + quotgesasknum+"\",\""+i+"\",\""+al.get(10).toString().trim()+"\")") + "</cell>");
                        strXML.append("</row>");
                    }
                }
            }
            strXML.append("</rows>");
            strXML.append("</metadata>");
            strXML.append("<setting>");
            strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
            strXML.append("<item name=\"pageCountList\">" + RowPerPagList + "</item>");
            strXML.append("<item name=\"allCount\">" + cnt + "</item>");
            strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
            strXML.append("</setting>");
            strXML.append("</root>");
        }
        catch(Exception ex)
        {
            // The partly built XML is printed, which shows how far building got before the
            // failure.
            System.out.println("Factoryaskprice-->getQfcastappList-->error-->strXML:" + strXML);
            //将异常对象通过log write出去
            log.writeLog("ERROR","", "", "Factoryaskprice", "getQfcastappList",ex.getMessage());
            //将异常对象通过remote interface传到上层
            throw new EJBException(ex.getMessage());
        }
        return strXML;
    }

    //private method
    private HashMap getGoonumsForQfcastapp(String tenantID,String modNum,String[] coltab_sql,String[] colnum_sql, String strwhere,String colid,String strorder,int pageCount,int pageIndex,String usr_id){

       // Runs the pending-approval query. It returns a map whose "vct" entry is a Vector of row
       // lists for the requested page and whose "allCount" entry is the total match count as a
       // string.
       HashMap hm = new HashMap();
       DBManipulation1 dbManipulation = null;
       Vector vct = new Vector();
       ArrayList al_Tmp  = new ArrayList();
       ArrayList al_Tmp2 = new ArrayList();
       // Eleven fixed select fields, indices 0 to 10: list number, step label, step name, pending
       // approvers, move message, approval status, approval URL, refer date, flow number, flow
       // flag and detail sequence number. The step label is the sequence number, with "*" and the
       // department code appended when a code exists; for example, 3 and "D01" give "3*D01".
       String colnum = "tq.c_listno,if(isnull(tm.c_dptcod,'')<>'') then String(tm.c_tacheseqno)+'*'+tm.c_dptcod else String(tm.c_tacheseqno) endif,tm.c_tachename,tm.c_pendingappman,tm.c_movemsg,tm.c_appstatus,tw.c_appurl,tm.c_referdate,tm.c_flownum,tm.c_flowflag,tqd.c_seqno, ";
       int count = 0;
       ArrayList  al = null;
       String strSql = "";
       try
       {
           dbManipulation = new DBManipulation1("usr");
           tenantID = Utils.getTenantID(tenantID);
           modNum = Utils.nullToDefault(modNum,"Qfcastapp_desk");

           strwhere = Utils.nullToDefault(strwhere,"");
           colid = Utils.nullToDefault(colid,"c_quotgesasknum");//当前排序字段
           strorder = Utils.nullToDefault(strorder,"desc");//当前排序类型
           //排序字段和排序类型直接拼入SQL，只接受合法的值
           if (!colid.matches("[A-Za-z0-9_.]+"))
               colid = "c_quotgesasknum";
           // The sort column and direction are spliced into ORDER BY as text. A column with
           // characters other than letters, digits, underscores or dots falls back to the default,
           // as does any direction other than asc or desc. The user id goes inside quoted LIKE
           // literals, so each single quote is doubled; for example, a'b becomes a''b.
           if (!strorder.equalsIgnoreCase("asc") && !strorder.equalsIgnoreCase("desc"))
               strorder = "desc";
           //用户编号作为SQL字符串常量使用，转义单引号
           String usrIdSql = usr_id == null ? null : usr_id.replace("'", "''");

           ///////////////////得到数量的保留小数位数///////////////////////////
           String qtyision = optSesEJB.getOptVal(tenantID,"ITEMQTYDECDIGITS");
           if (qtyision==null)  qtyision="2";
           int dec = Integer.parseInt(qtyision);

           // Only columns of tbt_quoteforecasth (alias tq) or tbt_factoryaskpriced (alias tfd) are
           // added to the select list. A sort column that matches one of them is qualified with
           // the same alias.
           if(colnum_sql!=null){
                for(int i=0;i<colnum_sql.length;i++){
                    if(coltab_sql[i].equals("tbt_quoteforecasth")){
                        colnum += new StringBuilder("tq.").append(colnum_sql[i]).append(",").toString();
                        if(colid.equals(colnum_sql[i]))
                            colid = new StringBuilder("tq.").append(colnum_sql[i]).toString();
                    }else if(coltab_sql[i].equals("tbt_factoryaskpriced")){
                        colnum += new StringBuilder("tfd.").append(colnum_sql[i]).append(",").toString();
                        if(colid.equals(colnum_sql[i]))
                            colid = new StringBuilder("tfd.").append(colnum_sql[i]).toString();
                    }
                }
            }
            // The fixed list already ends in ", ", so cutting at the last comma removes the
            // trailing separator whether or not any column was added.
            if (colnum.lastIndexOf(",")!=-1)
                colnum = colnum.substring(0, colnum.lastIndexOf(","));
            //取得待审批列表的数据
            strSql = new StringBuilder("select ").append(colnum).append(" ").append(
                    "from tbt_quoteforecasth as tq,tbt_factoryaskpriced as tfd,tbt_quotegesaskd as tqd,tbt_tradeflowmove as tm,tbt_tradeflowreg as tw ").append(
                    "where tqd.c_quotgesasknum*=tfd.c_quotgesasknum and tq.c_quotgesasknum=tqd.c_quotgesasknum ").append(
                    " and tqd.c_seqno*=tfd.c_gesaskseqno and tq.c_oriseqno=tqd.c_seqno and tq.c_dispstatus='2' ").append(
                    " and tfd.c_status='1' and tm.c_flowcode=tw.c_flowcode and tq.c_listno=tm.c_billno").append(
                    " and tm.c_flowcode='qforecast' and isnull(tm.c_flowflag,'')<>2").append(
                    " and (tm.c_pendingappman like '").append(usrIdSql).append("' or ").append(
                    "tm.c_pendingappman like '").append(usrIdSql).append(",%'").append(
                    " or tm.c_pendingappman like '%,").append(usrIdSql).append(",%' ").append(
                    "or tm.c_pendingappman like '%,").append(usrIdSql).append("') ").append(
                    "and tm.c_appstatus is null").append(strwhere).append(" ").append(
                    "order by ").append(colid).append(" ").append(strorder).toString();

            // The *= conditions are the outer-join form that keeps tqd rows lacking a tfd match.
            // The query also requires display status '2', detail status '1', flow 'qforecast', a
            // flow flag other than 2 and no approval status yet. The four LIKE patterns find the
            // user in the comma-separated approver list as the sole, first, middle or last entry;
            // for example, b matches a,b,c through '%,b,%' but does not match ab,c. Each result
            // row is read with colnum_sql.length+11 columns.
            al_Tmp = dbManipulation.execSQL(strSql,colnum_sql.length+11);
            Iterator it = al_Tmp.iterator();
            while( it.hasNext() ){
                al_Tmp2 = (ArrayList)it.next();
                String strTmp = "";
                // pageIndex is 1-based: with pageCount 20 and pageIndex 2, only rows 20 to 39 of
                // the zero-based count are copied. Every row still increments count, so count ends
                // as the total.
                if(count>= pageCount*(pageIndex-1) && count<pageCount*pageIndex){

                  ArrayList al_Tmp3 = new ArrayList();

                  al_Tmp3.add( al_Tmp2.get(0)==null  ? "" :  al_Tmp2.get(0).toString().trim());
                  al_Tmp3.add( al_Tmp2.get(1)==null  ? "" :  al_Tmp2.get(1).toString().trim());
                  al_Tmp3.add( al_Tmp2.get(2)==null  ? "" :  al_Tmp2.get(2).toString().trim());
                  al_Tmp3.add( al_Tmp2.get(3)==null  ? "" :  al_Tmp2.get(3).toString().trim());
                  al_Tmp3.add( al_Tmp2.get(4)==null  ? "" :  al_Tmp2.get(4).toString().trim());
                  al_Tmp3.add( al_Tmp2.get(5)==null  ? "" :  al_Tmp2.get(5).toString().trim());
                  al_Tmp3.add( al_Tmp2.get(6)==null  ? "" :  al_Tmp2.get(6).toString().trim());
                  al_Tmp3.add( al_Tmp2.get(7)==null  ? "" :  al_Tmp2.get(7).toString().trim());
                  al_Tmp3.add( al_Tmp2.get(8)==null  ? "" :  al_Tmp2.get(8).toString().trim());
                  al_Tmp3.add( al_Tmp2.get(9)==null  ? "" :  al_Tmp2.get(9).toString().trim());
                  al_Tmp3.add( al_Tmp2.get(10)==null  ? "" : al_Tmp2.get(10).toString().trim());


                  // The configured columns follow the eleven fixed fields and are copied in order.
                  // Nulls become empty strings and values are trimmed, which keeps the positions
                  // the caller reads at p+11.
                  for (int i=11; i< colnum_sql.length+11; i++){
                         strTmp = al_Tmp2.get(i)==null ? "" : al_Tmp2.get(i).toString().trim();
                         al_Tmp3.add(strTmp);
                  }
                  vct.add(al_Tmp3);
                }
                count++;
            }
        }catch(Exception ex)
        {
            System.out.println("Factoryaskprice-->getGoonumsForQfcastapp-->error-->strSql:" + strSql);
            //将异常对象通过log write出去
            log.writeLog("ERROR", "", "", "Factoryaskprice", "getGoonumsForQfcastapp", ex.getMessage());
            //将异常对象通过remote interface传到上层
            throw new EJBException(ex.getMessage());
        }
        finally
        {
            // Errors while disconnecting are swallowed, including the case where the connection
            // was never created, so the exception thrown from the catch block is the one that
            // propagates.
            try{dbManipulation.disConnect();} catch (Exception x){}
        }
        // vct carries only the current page, while allCount carries the full total, which the
        // caller parses back to an int.
        hm.put("vct",vct);
        hm.put("allCount",String.valueOf(count));
        return hm;
    }//工作流功能EJB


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
                    strreturn = tradeflowregBean.doAddtradeflowmove("qforecast", listno, String.valueOf(v_endnum), v_stfnum, flownum);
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
                      strreturn = tradeflowregBean.doAddtradeflowmove("qforecast", listno, String.valueOf(v_endnum), v_stfnum, flownum);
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
                    strreturn = tradeflowregBean.doAddtradeflowmove("qforecast", listno, String.valueOf(v_endnum), v_stfnum, flownum);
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
                      strreturn = tradeflowregBean.doAddtradeflowmove("qforecast", listno, String.valueOf(v_endnum), v_stfnum, flownum);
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

	/**
	 * Approval pass for a quote forecast: moves the record through the approval steps,
	 * updates its display status and sends notices to the users involved.
	 */
	public void doPassForQforecast(String tenantID, String quotgesasknum, String btacheseqno,String actuserid,String strwhere,String flownum,String listno)throws EJBException{
		DBManipulation1 dbManipulation=null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Vector vector=null;
		String stfnum="";
		String stfnam="";
		String userid= "";
		String appterm = "";
		String actusername="";
		String dptcod="";
		String strSql="";
		String strreturn="";
		//单引号转义后用于拼接SQL及替换审核条件中的占位符 v_listno
		String sqlListno = listno == null ? null : listno.replace("'", "''");
		try{
			dbManipulation= new DBManipulation1("usr");
			//1.准备业务数据
			if(quotgesasknum==null){
				quotgesasknum="";
			}else{
				quotgesasknum=quotgesasknum.trim();
			}
			if(btacheseqno==null){
				btacheseqno="";
			}else{
				btacheseqno=btacheseqno.trim();
			}
			// btacheseqno may carry a department code after '*'. For example, "3*D01" gives
			// btacheseqno "3" and dptcod "D01". An empty sequence defaults to node "1".
			if(btacheseqno.indexOf("*")>=0){
				dptcod=btacheseqno.substring(btacheseqno.indexOf("*")+1);
				btacheseqno=btacheseqno.substring(0,btacheseqno.indexOf("*"));
			}
			if("".equals(btacheseqno)){
				btacheseqno="1";
			}
			if(dptcod==null){
				dptcod="";
			}else{
				dptcod=dptcod.trim();
			}
			if(actuserid==null){
				actuserid="";
			}else{
				actuserid=actuserid.trim();
			}
			flownum=Utils.nullToSpace(flownum);
			// Only the first row's c_stfnum is used. With no row or a null column, stfnum stays
			// empty, the owner id and name lookups below are skipped, and owner notices go to an
			// empty recipient.
			strSql="select c_stfnum from tbt_quoteforecasth where c_listno='"+sqlListno + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null) {
					stfnum="";
				}else {
					stfnum = al_Tmp2.get(0).toString().trim();
				}
			}	
			// The user list is flat, with four entries per user: position i is the user id, i+1
			// the name and i+2 the staff number. The loops step by 4 and have no break, so the
			// last match wins.
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));//获取所有用户
			if(!"".equals(stfnum)){
				for(int i=0;i<usrLst.size();i=i+4){
					if(((String)usrLst.get(i+2)).equals(stfnum)){
						userid=((String)usrLst.get(i)).trim();
						
					}
				}
			}
			if(!"".equals(stfnum)){
				for(int i=0;i<usrLst.size();i=i+4){
					if(((String)usrLst.get(i+2)).equals(stfnum)){
						stfnam=((String)usrLst.get(i+1)).trim();
					}
				}
			}
			// The acting user's name is found by id and appears in the notice texts.
			if(!"".equals(actuserid)){
				for(int i=0;i<usrLst.size();i=i+4){
					if(((String)usrLst.get(i)).equals(actuserid)){
						actusername=((String)usrLst.get(i+1)).trim();
						
					}
				}
			}
			//获取当前节点审核规则
			int i=Integer.valueOf(btacheseqno);
			// As the branches read it, element 0 of the rule is the condition SQL and element 1 is
			// the next node's sequence number. A one-element rule has no successor.
			vector=tradeflowregBean.getTradeappterm("qforecast", String.valueOf(i),flownum);
			if(vector==null){
				System.out.println("异常现象：无审核设置！");
			}else if(vector.size()==1){
				// With no department code, the last node finishes the approval at once. The status
				// becomes '4', the owner is notified, and then the node's other approvers are
				// notified.
				if("".equals(dptcod)){
					strSql="update tbt_quoteforecasth set c_dispstatus='4' where c_listno='"+sqlListno + "'";
					dbManipulation.execUpdate(strSql);
					msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的“" + quotgesasknum + "”号报价核算单已审批完成!", "", "", "", "业务消息");
					TradeflowsettingBean tb=tradeflowregBean.getTradeflowsetting("qforecast", flownum);
					Vector v=tb.getVector();
					if(v!=null){
						for (int j = 0; j < v.size(); j++) {
							TradeflowsettingData scdData=(TradeflowsettingData)v.get(j);
							String appman=scdData.getAppman();
							String tacheseqnoTem=scdData.getTacheseqno();
							if(tacheseqnoTem.equals(String.valueOf(i))){
								// appman lists approver ids separated by commas, optionally
								// followed by '*' and more text. For example, "u1,u2,*D01" is cut
								// to "u1,u2," and then to "u1,u2". Notices are sent only while a
								// comma remains after the first character, and the acting user is
								// skipped.
								if(appman.indexOf("*")>=0){
									appman=appman.substring(0,appman.indexOf("*"));
									if(appman.indexOf(",")>0){
										appman=appman.substring(0,appman.lastIndexOf(","));
									}
								}
								if(!appman.equals("")&&appman.indexOf(",")>0){
									String[] appmans=appman.split(",");
									for (int k = 0; k < appmans.length; k++) {
										appman=appmans[k];
										if(!appman.equals(actuserid)){
											msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam + "的“"+ quotgesasknum+ "”号报价核算单已由 "+actusername+" 审批!", "", "", "", "业务消息");
										}
									}
								}
							}
						}
					}
				}else{
					// With a department code, the move is recorded against "seq*dptcod". "Y" keeps
					// the record at status '2'. "N" is treated as the end of approval and sets
					// status '4'.
					strreturn=tradeflowregBean.doAddtradeflowmove("qforecast", listno, btacheseqno+"*"+dptcod, stfnum,flownum);
					if ("Y".equals(strreturn)) {//审核成功
						strSql="update tbt_quoteforecasth set c_dispstatus='2' where c_listno='"+sqlListno + "'";
						dbManipulation.execUpdate(strSql);
						msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername + " 已通过您的“"+ quotgesasknum+ "”号报价核算单!", "", "", "", "业务消息");
					} else if ("N".equals(strreturn)) {
						strSql="update tbt_quoteforecasth set c_dispstatus='4' where c_listno='"+sqlListno + "'";
						dbManipulation.execUpdate(strSql);
						msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的“" + quotgesasknum + "”号报价核算单已审批完成!", "", "", "", "业务消息");
					}else{
						System.out.println("异常现象！");
					}
				}
			}else if(vector.size()==2){
				// The department step is tried first. On "Y" the method returns at once, so the
				// status refresh at the end is skipped. On "N" it falls through to walk the later
				// nodes.
				if(!"".equals(dptcod)){
					strreturn=tradeflowregBean.doAddtradeflowmove("qforecast", listno, btacheseqno+"*"+dptcod, stfnum,flownum);
					if("Y".equals(strreturn)){//审核成功
						strSql="update tbt_quoteforecasth set c_dispstatus='2' where c_listno='"+sqlListno + "'";
						dbManipulation.execUpdate(strSql);
						msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername + " 已通过您的“"+ quotgesasknum+ "”号报价核算单!", "", "", "", "业务消息");
						return;
					}else if(!"N".equals(strreturn)){
						System.out.println("异常现象！");
					}
				}
				//获取余下节点审核设置
				appterm=vector.get(0).toString().trim().trim();
				appterm=appterm.replace("v_listno", sqlListno);
				// The walk over later nodes starts at the sequence number given by element 1.
				String stacheseqno=vector.get(1).toString().trim().trim();
				int t=Integer.valueOf(stacheseqno);
				// Each pass loads node t's rule, and t only increases. The loop ends by break once
				// a move returns "Y" or an unexpected value, when a rule is missing or has the
				// wrong size, or when the last node's condition fails.
				while(t>=0){
					vector=tradeflowregBean.getTradeappterm("qforecast", String.valueOf(t), flownum);
					if(vector==null){
						System.out.println("报价核算审批通过异常现象：无审核设置！");
						break;
					}
					// A one-element rule marks the last node. An empty condition advances without
					// a check. Otherwise the condition query decides between advancing and
					// finishing the approval.
					if(vector.size()==1){
						appterm=vector.get(0).toString().trim();
						appterm=appterm.replace("v_listno", sqlListno);
						if("".equals(appterm)){
							//满足条件---继续
							strreturn=tradeflowregBean.doAddtradeflowmove("qforecast", listno, String.valueOf(t), stfnum,flownum);
							if("Y".equals(strreturn)){//审核成功
								strSql="update tbt_quoteforecasth set c_dispstatus='2' where c_listno='"+sqlListno + "'";
								dbManipulation.execUpdate(strSql);
								msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername + " 已通过您的“"+ quotgesasknum+ "”号报价核算单!", "", "", "", "业务消息");
								TradeflowsettingBean tb=tradeflowregBean.getTradeflowsetting("qforecast", flownum);
								Vector v=tb.getVector();
								if(v!=null){
									for (int j = 0; j < v.size(); j++) {
										TradeflowsettingData scdData=(TradeflowsettingData)v.get(j);
										String appman=scdData.getAppman();
										String tacheseqnoTem=scdData.getTacheseqno();
										if(tacheseqnoTem.equals(String.valueOf(i))){
											if(appman.indexOf("*")>=0){
												appman=appman.substring(0,appman.indexOf("*"));
												if(appman.indexOf(",")>0){
													appman=appman.substring(0,appman.lastIndexOf(","));
												}
											}
											if(!appman.equals("")&&appman.indexOf(",")>0){
												String[] appmans=appman.split(",");
												for (int k = 0; k < appmans.length; k++) {
													appman=appmans[k];
													if(!appman.equals(actuserid)){
														msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam + "的“"+ quotgesasknum+ "”号采购询价单已由 "+actusername+" 审批!", "", "", "", "业务消息");
													}
												}
											}
										}
									}
								}
								break;
							}else if("N".equals(strreturn)){
								// "N" from the move means this node did not take the record, so
								// the walk tries node t+1.
								t++;
								continue;
							}else{
								System.out.println("报价核算单审批通过异常现象！");
								break;
							}
						}
						//执行sql语句判断满足---继续 否则审批完成
						al_Tmp = dbManipulation.execSQL(appterm, 1);
						it = al_Tmp.iterator();
						if (it.hasNext()) {
							strreturn=tradeflowregBean.doAddtradeflowmove("qforecast", listno, String.valueOf(t), stfnum,flownum);
							if("Y".equals(strreturn)){//审核成功
								strSql="update tbt_quoteforecasth set c_dispstatus='2' where c_listno='"+sqlListno + "'";
								dbManipulation.execUpdate(strSql);
								msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername + " 已通过您的“"+ quotgesasknum+ "”号报价核算单!", "", "", "", "业务消息");
								TradeflowsettingBean tb=tradeflowregBean.getTradeflowsetting("qforecast", flownum);
								Vector v=tb.getVector();
								if(v!=null){
									for (int j = 0; j < v.size(); j++) {
										TradeflowsettingData scdData=(TradeflowsettingData)v.get(j);
										String appman=scdData.getAppman();
										String tacheseqnoTem=scdData.getTacheseqno();
										if(tacheseqnoTem.equals(String.valueOf(i))){
											if(appman.indexOf("*")>=0){
												appman=appman.substring(0,appman.indexOf("*"));
												if(appman.indexOf(",")>0){
													appman=appman.substring(0,appman.lastIndexOf(","));
												}
											}
											if(!appman.equals("")&&appman.indexOf(",")>0){
												String[] appmans=appman.split(",");
												for (int k = 0; k < appmans.length; k++) {
													appman=appmans[k];
													if(!appman.equals(actuserid)){
														msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam + "的“"+ quotgesasknum+ "”号报价核算单已由 "+actusername+" 审批!", "", "", "", "业务消息");
													}
												}
											}
										}
									}
								}
								break;
							}else if("N".equals(strreturn)){
								t++;
								continue;
							}else{
								System.out.println("报价核算单审批通过异常现象！");
								break;
							}
						}
						//条件不满足，审批完成
						strSql="update tbt_quoteforecasth set c_dispstatus='4' where c_listno='"+sqlListno + "'";
						dbManipulation.execUpdate(strSql);
						msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的“" + quotgesasknum + "”号报价核算单已审批完成!", "", "", "", "业务消息");
						TradeflowsettingBean tb=tradeflowregBean.getTradeflowsetting("qforecast", flownum);
						Vector v=tb.getVector();
						if(v!=null){
							for (int j = 0; j < v.size(); j++) {
								TradeflowsettingData scdData=(TradeflowsettingData)v.get(j);
								String appman=scdData.getAppman();
								String tacheseqnoTem=scdData.getTacheseqno();
								if(tacheseqnoTem.equals(String.valueOf(i))){
									if(appman.indexOf("*")>=0){
										appman=appman.substring(0,appman.indexOf("*"));
										if(appman.indexOf(",")>0){
											appman=appman.substring(0,appman.lastIndexOf(","));
										}
									}
									if(!appman.equals("")&&appman.indexOf(",")>0){
										String[] appmans=appman.split(",");
										for (int k = 0; k < appmans.length; k++) {
											appman=appmans[k];
											if(!appman.equals(actuserid)){
												msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam + "的“"+ quotgesasknum+ "”号报价核算单已由 "+actusername+" 审批!", "", "", "", "业务消息");
											}
										}
									}
								}
							}
						}
						break;
					}
					// A rule with any size other than one or two elements stops the walk.
					if(vector.size()!=2){
						System.out.println("报价核算单审批通过异常现象！");
						break;
					}
					appterm=vector.get(0).toString().trim().trim();
					appterm=appterm.replace("v_listno", sqlListno);
					// For an intermediate node, an empty condition advances the flow into node t
					// without running any query.
					if("".equals(appterm)){
						//满足条件---继续
						strreturn=tradeflowregBean.doAddtradeflowmove("qforecast", listno, String.valueOf(t), stfnum,flownum);
						if("Y".equals(strreturn)){//审核成功
							strSql="update tbt_quoteforecasth set c_dispstatus='2' where c_listno='"+sqlListno + "'";
							dbManipulation.execUpdate(strSql);
							msgSesEJB.msgSnd("", "L", "S", "System",userid, actusername + " 已通过您的“"+ quotgesasknum+ "”号报价核算单!", "", "", "", "业务消息");
							TradeflowsettingBean tb=tradeflowregBean.getTradeflowsetting("qforecast", flownum);
							Vector v=tb.getVector();
							if(v!=null){
								for (int j = 0; j < v.size(); j++) {
									TradeflowsettingData scdData=(TradeflowsettingData)v.get(j);
									String appman=scdData.getAppman();
									String tacheseqnoTem=scdData.getTacheseqno();
									if(tacheseqnoTem.equals(String.valueOf(i))){
										if(appman.indexOf("*")>=0){
											appman=appman.substring(0,appman.indexOf("*"));
											if(appman.indexOf(",")>0){
												appman=appman.substring(0,appman.lastIndexOf(","));
											}
										}
										if(!appman.equals("")&&appman.indexOf(",")>0){
											String[] appmans=appman.split(",");
											for (int k = 0; k < appmans.length; k++) {
												appman=appmans[k];
												if(!appman.equals(actuserid)){
													msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam + "的“"+ quotgesasknum+ "”号报价核算单已由 "+actusername+" 审批!", "", "", "", "业务消息");
												}
											}
										}
									}
								}
							}
							break;
						}else if("N".equals(strreturn)){
							t++;
							continue;
						}else{
							System.out.println("报价核算单审批通过异常现象！");
							break;
						}
					}
					// The literal text "null" marks a node with no condition. Such a node is
					// skipped rather than advanced into, unlike the empty condition above.
					if("null".equals(appterm)){//无条件设置，检查下一节点
						t++;
						continue;
					}
					//执行sql语句判断满足---继续 否则检查下一节点
					al_Tmp = dbManipulation.execSQL(appterm, 1);
					it = al_Tmp.iterator();
					if (it.hasNext()) {
						strreturn=tradeflowregBean.doAddtradeflowmove("qforecast", listno, String.valueOf(t), stfnum,flownum);
						if("Y".equals(strreturn)){//审核成功
							strSql="update tbt_quoteforecasth set c_dispstatus='2' where c_listno='"+sqlListno + "'";
							dbManipulation.execUpdate(strSql);
							msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername + " 已通过您的“"+ quotgesasknum+ "”号报价核算单!", "", "", "", "业务消息");
							TradeflowsettingBean tb=tradeflowregBean.getTradeflowsetting("qforecast", flownum);
							Vector v=tb.getVector();
							if(v!=null){
								for (int j = 0; j < v.size(); j++) {
									TradeflowsettingData scdData=(TradeflowsettingData)v.get(j);
									String appman=scdData.getAppman();
									String tacheseqnoTem=scdData.getTacheseqno();
									if(tacheseqnoTem.equals(String.valueOf(i))){
										if(appman.indexOf("*")>=0){
											appman=appman.substring(0,appman.indexOf("*"));
											if(appman.indexOf(",")>0){
												appman=appman.substring(0,appman.lastIndexOf(","));
											}
										}
										if(!appman.equals("")&&appman.indexOf(",")>0){
											String[] appmans=appman.split(",");
											for (int k = 0; k < appmans.length; k++) {
												appman=appmans[k];
												if(!appman.equals(actuserid)){
													msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam + "的“"+ quotgesasknum+ "”号报价核算单已由 "+actusername+" 审批!", "", "", "", "业务消息");
												}
											}
										}
									}
								}
							}
							break;
						}else if("N".equals(strreturn)){
							t++;
							continue;
						}else{
							System.out.println("报价核算单审批通过异常现象！");
							break;
						}
					}
					// The condition returned no rows, so this node is skipped.
					t++;
				}
			}else{
				System.out.println("异常现象！");
			}
			// Every path that reaches here calls this, including the "no rule" and error-print
			// branches. Only the early return in the department-step branch and thrown exceptions
			// bypass it.
			updateQuotegesaskStatus(tenantID,listno);
		}catch(Exception e){
			// Any failure is logged, printed, and rethrown as an EJBException that carries only
			// the original message.
			log.writeLog("ERROR","","","Factoryaskprice","doPassForQforecast()",e.getMessage());
			System.out.println("出现异常：Factoryaskprice doPassForQforecast():"+e.getMessage());
			throw new EJBException(e.getMessage());
		}finally{
			// The connection is closed on every path, including the early return. Errors while
			// closing are ignored, which also covers a null dbManipulation when its constructor
			// threw.
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
			}
		}
	}
	
	// 退回报价核算单,并发送消息通知创建人员及流程中的其他审批人员
	public void doBackForQforecast(String tenantID, String quotgesasknum,
								   String actuserid,String strwhere, String flownum, String listno) throws EJBException {
		DBManipulation1 dbManipulation = null;
		
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		
		Vector vector = null;
		
		String stfnum = "";  //报价核算单的创建人员stf_id
		String stfnam = ""; //报价核算单的创建人员stf_nam
		String userid = ""; //报价核算单的创建人员usr_id
		String appterm = "";
		
		String actusername = ""; //当前操作用户的名字
	
		String strSql = "";
		
		try {
			dbManipulation = new DBManipulation1("usr");
			// Null ids become empty strings so the later equals and indexOf calls never see null.
			if (quotgesasknum == null)
				quotgesasknum = "";
			else
				quotgesasknum = quotgesasknum.trim();
			if (actuserid == null)
				actuserid = "";
			else
				actuserid = actuserid.trim();
			
			flownum = Utils.nullToSpace(flownum);
			// 查询报价核算单的创建人员,用于发送退回通知
			strSql = "select c_stfnum from tbt_quoteforecasth where c_listno='"+sqlLiteral(listno)+"'";
			// Rows come back as an ArrayList of ArrayLists, one per row, here with a single
			// column.
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();				
			// Only the first row counts; with no row stfnum stays empty, both creator lookups are
			// skipped and the first message goes to an empty userid.
			if (it.hasNext()) {
				// 该ArrayList只有一个值-->报价核算单的创建人员stf_id
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null)
					stfnum = "";
				else
					stfnum = al_Tmp2.get(0).toString().trim();					
			}				
			// 用户列表每4项为一组: usr_id, 名字, stf_id, ...
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
			// 根据stfnum查询到报价核算单的创建人员usr_id
			if(!"".equals(stfnum)) {									
				// The list is flat with a stride of 4, so i is usr_id and i+2 is stf_id; the last
				// match wins. Example: [u1,nameA,S01,x,u2,nameB,S02,y] with stfnum S02 matches at
				// i=4 and gives userid u2.
				for(int i = 0; i < usrLst.size(); i = i+4) {
					if(((String)usrLst.get(i+2)).equals(stfnum)) {
						userid = ((String)usrLst.get(i)).trim();
					}
				}
			}			
			// 根据stfnum查询到报价核算单的创建人员stf_nam			
			if(!"".equals(stfnum)) {									
				for(int i = 0; i < usrLst.size(); i = i+4) {
					if(((String)usrLst.get(i+2)).equals(stfnum)) {
						stfnam = ((String)usrLst.get(i+1)).trim();
					}
				}
			}			
			// 根据actuserid查询到操作用户的名字			
			if(!"".equals(actuserid)) {									
				for(int i = 0; i < usrLst.size(); i = i+4) {
					// Here the match is on the usr_id slot itself, giving the operator's display
					// name from i+1.
					if(((String)usrLst.get(i)).equals(actuserid)) {
						actusername = ((String)usrLst.get(i+1)).trim();
					}
				}
			}	
		
			// 更新报价核算单状态
			strSql = "update tbt_quoteforecasth set c_dispstatus='3' where c_listno='"+sqlLiteral(listno)+"'";
			// The status is set before any message is sent, so a failure in msgSnd still reaches
			// the catch block after the update has run.
			dbManipulation.execUpdate(strSql);
			// 发送短消息
			msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的“" + quotgesasknum
								+ "”号报价核算单已被 "+actusername+" 退回!", "", "","", "业务消息");

			// 通知审批流程中当前用户之前的其他审批人员
			TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("qforecast", flownum);
			Vector v = tb.getVector();		
			if (v != null) {													
				for (int i = 0; i < v.size(); i++) {
					TradeflowsettingData scdData = (TradeflowsettingData) v.get(i);
					String appman = scdData.getAppman();				
					// A substring test: the step is chosen whenever actuserid appears anywhere in
					// the appman text.
					if (appman.indexOf(actuserid) >= 0) {                    
						// Keeps only the approvers before the '*' and drops the last of them.
						// Example: "u1,u2,u3*u4" becomes "u1,u2,u3" and then "u1,u2".
						if (appman.indexOf("*") >= 0) {                       
							appman = appman.substring(0, appman.indexOf("*"));
							if (appman.indexOf(",") > 0) {
								appman = appman.substring(0, appman.lastIndexOf(","));
							}
						}
						// Needs a comma after the first character, so an appman holding one user
						// sends nothing.
						if (!appman.equals("") && appman.indexOf(",") > 0) { 
							String[] appmans = appman.split(",");							
							for (int j = 0; j < appmans.length; j++) {
								appman = appmans[j];
								// The operator who sent the sheet back is not notified about their
								// own action.
								if (!appman.equals(actuserid)) {
									msgSesEJB.msgSnd("", "L", "S", "System",
											appman, stfnam + "的" + "“"
													+ quotgesasknum
													+ "”号报价核算单已由 "+actusername+" 审批退回!", "", "",
											"", "业务消息");
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			System.out.println("出现异常：Factoryaskprice doBackForQforecast():"
								+ ex.getMessage());
			log.writeLog("ERROR", "", "", "Factoryaskprice",
						 "doBackForQforecast()", ex.getMessage());
			// Only the message text is kept; the original exception type and stack are not passed
			// on.
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				// A disconnect error is swallowed so it cannot hide the exception thrown from the
				// try block.
				dbManipulation.disConnect();
			} catch (Exception e1) {
			}
		}
	}	
	

	/**
	 * 根据报价核算单的显示状态更新tbt_quotegesaskd的明细状态,
	 * 再更新明细bom状态和tbt_quotegesaskh主单状态
	 * @param tenantID
	 * @param listno
	 */
	private void updateQuotegesaskStatus(String tenantID,String listno){
		String strSql="";
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		
		try {
			// The tenant id is resolved before the connection opens so the connection is scoped to
			// it.
			tenantID = Utils.getTenantID(tenantID);
			
			dbManipulation = new DBManipulation1("usr",tenantID);
			listno=Utils.nullToDefault(listno, "");
			String quotgesasknum="";
			String dispstatus="";
			
			strSql = "select c_quotgesasknum,c_dispstatus from tbt_quoteforecasth where c_listno='" + sqlLiteral(listno) + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 2);
			Iterator it = al_Tmp.iterator();				
			// With no forecast row for listno nothing is updated and neither roll-up runs.
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				quotgesasknum=al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
				dispstatus=al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString().trim();
				
				// Display states 1, 2 and 3 put the linked detail row into status 3; states 4 and
				// 5 put it into status 4.
				if(dispstatus.equals("1")||dispstatus.equals("2")||dispstatus.equals("3")){
					// The join picks the one detail row whose c_seqno equals the forecast's
					// c_oriseqno within the same quote number.
					strSql="update tbt_quotegesaskd as tqd set c_status='3' from tbt_quoteforecasth as tq "+
						   "where tq.c_quotgesasknum=tqd.c_quotgesasknum and tq.c_oriseqno=tqd.c_seqno "+
						   "and tq.c_listno='"+sqlLiteral(listno)+"'";
				}else if(dispstatus.equals("4")||dispstatus.equals("5")){
					strSql="update tbt_quotegesaskd as tqd set c_status='4' from tbt_quoteforecasth as tq "+
					"where tq.c_quotgesasknum=tqd.c_quotgesasknum and tq.c_oriseqno=tqd.c_seqno "+
					"and tq.c_listno='"+sqlLiteral(listno)+"'";	
				}
				dbManipulation.execUpdate(strSql);
				// The bom update reuses this open connection; the header roll-up runs last and
				// opens its own connection, so it reads the detail status just written.
				updateQuotegesaskdbomStatus(listno, dbManipulation);
				updateQuotegesaskhStatus(tenantID, quotgesasknum);
			}
		} catch (Exception ex) {
			System.out.println("Factoryaskprice-->updateQuotegesaskStatus-->error-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice",
						 "updateQuotegesaskStatus", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e1) {
			}
		}
	}
	
	/**
	 * 根据明细的状态自动更新主单的状态
	 * -->直接更新tbt_quotegesaskh状态
	 * @param tenantID
	 * @param quotgesasknum
	 */
	private void updateQuotegesaskhStatus(String tenantID,String quotgesasknum){
		String strSql="";
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		
		try {
			tenantID = Utils.getTenantID(tenantID);
			
			dbManipulation = new DBManipulation1("usr",tenantID);
			// The value is escaped once here, so the two update statements below concatenate it
			// without calling sqlLiteral again.
			quotgesasknum=sqlLiteral(Utils.nullToDefault(quotgesasknum, ""));
			
			String status="";
			String status_3="";
			String status_4="";
			// 遍历非分批供货的明细状态:有状态为空或1、2、3的明细时主单更新为8,否则有状态为4的明细时主单更新为9
			strSql="select c_status from tbt_quotegesaskd where isnull(c_songood,'')<>'Y' "+ 
						"and c_quotgesasknum='"+quotgesasknum+"'";	
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();				
			// Any row that is empty, "null", 1, 2 or 3 sets the 8 flag; a row with 4 sets the 9
			// flag; other values set neither.
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				status=al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
				if(status!=null
						&&!status.equals("3")
						&&!status.equals("2")
						&&!status.equals("1")
						&&!status.equals("")
						&&!status.equals("null")){
					if(status.equals("4")){
						status_4="9";
					}
				}else{
					status_3="8";
				}
			}
			// 8 takes precedence. Example: details {4,2} give 8, {4,4} give 9, {5} or no rows
			// leave the header unchanged.
			if(status_3.equals("8")){
				strSql="update tbt_quotegesaskh set c_status='8' where c_quotgesasknum='"+quotgesasknum+"'";
				dbManipulation.execUpdate(strSql);
			}else{
				if(status_4.equals("9")){
					strSql = "update tbt_quotegesaskh set c_status='9' where c_quotgesasknum='"+quotgesasknum+"'";
					dbManipulation.execUpdate(strSql);														
				}
			}
		} catch (Exception ex) {
			System.out.println("Factoryaskprice-->updateQuotegesaskhStatus-->error-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice",
						 "updateQuotegesaskhStatus", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e1) {
			}
		}
	}

	/**
	 * 批量保存进销存论证单的信息。
	 * 
	 * @param tenantID
	 * @param usr_id
	 * @param v
	 * @return
	 * @throws EJBException
	 */
	public boolean doSaveQforecastByBatch(String tenantID, String usr_id,
			Vector v)  {
		boolean b = false;
		String strSql = "";
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		try {
			tenantID = Utils.getTenantID(tenantID);
			
			dbManipulation = new DBManipulation1("usr",tenantID);
			String listno = "";

			HashMap usinf = usrPrmSesEJB.getUsrinfByusrid(tenantID,usr_id);//得到操作用户信息
			
			// The operator's stf_id is written to c_accountper, while c_stfnum is copied from the
			// quote header.
			String stfnum = (String) usinf.get("c_stf_id");//stf_id
			
			String oriseqno=null;
			String goonum=null;
			String factoryasknum=null;
			String quotgesasknum=null;
			String exrateq=null;
			String costprfmarg=null;
			String priceck=null;
			
			// Every element of v must be a FactoryaskpricehQf, or the cast throws and the whole
			// batch is reported as failed.
			for (int i = 0; i < v.size(); i++) {
				FactoryaskpricehQf factoryaskpricehqf = (FactoryaskpricehQf) v.get(i);
				
				oriseqno = factoryaskpricehqf.getOriseqno();
				goonum = factoryaskpricehqf.getGoonum();
				factoryasknum=factoryaskpricehqf.getFactoryasknum();
				quotgesasknum=factoryaskpricehqf.getQuotgesasknum();
				
				exrateq=factoryaskpricehqf.getExrateq();
				costprfmarg=factoryaskpricehqf.getCostprfmarg();
				priceck=factoryaskpricehqf.getPriceck();
				listno = "";
				
				//把业务数据保存进进销存论证单之中
				strSql = "insert into tbt_quoteforecasth(c_dispstatus," +//状态，保存为5
	             						"c_quotgesasknum," +
	             						"c_goonum," +
	             						"c_oriseqno," +
	             						"c_exrateges," +
	             						"c_cursys," +//当前系统币
	             						"c_exrate," +//		汇率（采购）
	             						"c_ypprice," +//预估进价
	             						"c_ypprofit," +//预估利润
	             						"c_price," +//		加权单价
	             						"c_costprfmarg," +
	             						"c_massprice," +//      分批供货单价
	             						"c_dplprofit," + //分批供货利润
	             						"c_stfnum," +
	             						"c_asktype," + 
	             						"c_accountper" +
	             					   ") "+    	
	                    "select '5', " +
	                    "'"+sqlLiteral(quotgesasknum)+"',"+
	                    "'"+sqlLiteral(goonum)+"'," +
	                    "'"+sqlLiteral(oriseqno)+"', " +
	                    "(select tcs.c_exrate from tba_cursys as tcs where tcs.c_cursys=tfh.c_cursys)," +
	                    "tqh.c_cursys," +
	                    "'"+sqlLiteral(exrateq)+"'," +
	                    "'0',"+
	                    "'0'," +
	                    "'"+sqlLiteral(priceck)+"',"+
	                    "'"+sqlLiteral(costprfmarg)+"',"+
	                    "'0', "+
	                    "'0', " +
	                    "tqh.c_stfnum,"+
	                    "'S',"+
	                    "'"+sqlLiteral(stfnum)+"' "+
	                    " from tbt_quotegesaskh as tqh,tbt_quotegesaskd as tqd,tbt_factoryaskpriceh as tfh,tbt_factoryaskpriced as tfd "+
	             " where tqd.c_quotgesasknum=tqh.c_quotgesasknum and tfh.c_factoryasknum=tfd.c_factoryasknum "+
	             " and tqd.c_quotgesasknum=tfd.c_quotgesasknum and tqd.c_seqno=tfd.c_gesaskseqno "+
	             " and tqh.c_quotgesasknum='"+sqlLiteral(quotgesasknum)+"' and tfh.c_factoryasknum='"+sqlLiteral(factoryasknum)+"' "+
	             " and tfd.c_goonum='"+sqlLiteral(goonum)+"' and tqd.c_seqno='"+sqlLiteral(oriseqno)+"'";
			
				
				dbManipulation.execUpdate(strSql);
				// Relies on the row just inserted having the largest c_listno in the table.
				strSql = "select max(c_listno) from tbt_quoteforecasth";
				al_Tmp = dbManipulation.execSQL(strSql, 1);
				Iterator it = al_Tmp.iterator();				
				if (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					// A null max (empty table) makes toString throw, which ends the batch through
					// the catch block.
					listno = al_Tmp2.get(0).toString().trim();

					// With c_dispstatus '5' the linked detail row becomes status 4, and the header
					// may then become 9.
					updateQuotegesaskStatus(tenantID, listno);//按新插入的进销存论证单更新状态
				}
				

			}

			// Failures always throw, so the method only ever returns true.
			b = true;
		} catch (Exception ex) {
			System.out
					.println("Factoryaskprice-->doSaveQforecastByBatch-->strSql:"
							+ strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice",
					"doSaveQforecastByBatch", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e1) {
				
			}
		}
		return b;
	}

	public StringBuffer doSearch(String tenantID, String modNum,
			String opernum, String quotgesasknum, String askdatestart,
			String askdateend, String stfnum2, String splnum, String splnam,
			String usr_id, String usrnam, String followman, int pageCount,
			int pageIndex, String colid, String strorder, String goocod,
			String goonam, HashMap<String, String> selMap) throws EJBException {

		final StringBuffer strXML = new StringBuffer("");
		final StringBuffer strXMLTMP = new StringBuffer("");
		HashMap hm = null;
		String[] colnum_sql = null;

		tenantID = Utils.getTenantID(tenantID);
		usr_id = Utils.nullToSpace(usr_id);
		modNum = Utils.nullToDefault(modNum, "facquest");
		colid = Utils.nullToSpace(colid);
		strorder = Utils.nullToSpace(strorder);
		usrnam = Utils.nullToSpace(usrnam);
		opernum = Utils.nullToSpace(opernum);
		askdatestart = Utils.nullToSpace(askdatestart);

		splnum = Utils.nullToSpace(splnum);
		splnam = Utils.nullToSpace(splnam);

		goocod = Utils.nullToSpace(goocod);
		goonam = Utils.nullToSpace(goonam);
		String strwhere = "";

		if (askdatestart.equals("")) {

			final Date date = new Date();
			final long end = date.getTime();
			final Date dateEnd = new Date(end + 7776000000L);
			final SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
			askdateend = ffEnd.format(dateEnd);

			final Date dates = new Date(end - 31536000000L);
			final SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
			askdatestart = ffs.format(dates);

		}

		try {
			final List usrLst = new ArrayList(
					usrPrmSesEJB.getUsrLstActive(tenantID));

			String splcontrolflag = "N";
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
					"splcontroller", new Character('U'));
			if (v.contains(usr_id)) {
				splcontrolflag = "Y";
			}

			String dptadminfalg = "";
			dptadminfalg = optSesEJB.getOptVal(tenantID, "PURADMINMODE");
			dptadminfalg = Utils.nullToSpace(dptadminfalg);

			HashMap hmDptcod = new HashMap();
			ArrayList alDptcod = new ArrayList();
			String dptcod = "";

			if (dptadminfalg.equals("M")) {
				hmDptcod = entUsrSes.getDptmanager(tenantID, usrnam);
				alDptcod = (ArrayList) hmDptcod.get("Record");
			}

			String stfnumS = "''";
			String stfnamS = "''";
			String stfnumST = "''";

			Vector vectorModprm = null;

			vectorModprm = usrPrmSesEJB.getModprm(usr_id, "Tqtespla", tenantID);

			String isDsp = "";
			String isDspdpt = "";
			String isAdd = "";
			String isDeldpt = "";
			String isDel = "";
			if (vectorModprm.size() > 0 && vectorModprm != null) {
				isDsp = vectorModprm.get(5).toString();
				isDsp = Utils.nullToSpace(isDsp);

				isDspdpt = vectorModprm.get(2).toString();
				isDspdpt = Utils.nullToSpace(isDspdpt);
			}

			Interfaceconfig interfaceconfig = new Interfaceconfig();
			String strdetail = interfaceconfig.GetInterfaceconfig("",
					"SPLASKPRC");
			strdetail = Utils.nullToSpace(strdetail);

			if ("M".equals(dptadminfalg)) {
				if (isDeldpt.equals("T") && !isDel.equals("T")) {
					for (int i = 0; i < alDptcod.size(); i++) {
						stfnumST = stfnumST
								+ ","
								+ entUsrSes.getStfnum(((ArrayList) alDptcod
										.get(i)).get(0).toString().trim());
						int nI = stfnumST.indexOf(opernum);
						if (isDspdpt.equals("T")) {
							continue;
						} else {
							if (nI == -1) {
								stfnumST = stfnumST + "," + "'"
										+ opernum.replace("'", "''") + "'";
							}
						}
					}

					Vector vectorDptcod = null;
					if (dptadminfalg.equals("M")) {
						vectorDptcod = (Vector) entUsrSes
								.getDptNumAndNamViaStfNum("", opernum);
						if (vectorDptcod != null && vectorDptcod.size() > 0) {
							dptcod = (String) vectorDptcod.get(0);
						}

						if (dptcod == null)
							dptcod = "";
					}
					if ("M".equals(dptadminfalg) && !dptcod.equals("")) {
						stfnumST = stfnumST + ","
								+ entUsrSes.getStfnum(dptcod);
					}

				}
			}

			String flag = "N";
			Vector vv = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
					"watalltrk", new Character('U'));
			if (vv.contains(usr_id)) {
				flag = "Y";
			}

			if ("Y".equals(splcontrolflag) || isDsp.equals("T")) {
				strwhere = " and fh.c_status in ('5') ";
			} else {

				if ("T".equals(dptadminfalg)
						|| ("M".equals(dptadminfalg) && alDptcod.size() == 0 && (!isDspdpt
								.equals("T")))) {
					strwhere = " and fh.c_stfnum='" + opernum.replace("'", "''")
							+ "' and fh.c_salesmannum='" + opernum.replace("'", "''")
							+ "' and fh.c_status in ('5') ";
				} else if (("M".equals(dptadminfalg) && alDptcod.size() > 0)
						|| ("M".equals(dptadminfalg) && (isDspdpt.equals("T")))) {

					for (int i = 0; i < alDptcod.size(); i++) {

						stfnumS = stfnumS
								+ ","
								+ entUsrSes.getStfnum(((ArrayList) alDptcod
										.get(i)).get(0).toString().trim());
						int nI = stfnumS.indexOf(opernum);
						if (isDspdpt.equals("T")) {
							continue;
						} else {
							if (nI == -1) {
								stfnumS = stfnumS + "," + "'"
										+ opernum.replace("'", "''") + "'";
							}
						}
					}

					if (isDspdpt.equals("T")) {
						Vector vectorDptcod = null;
						if (dptadminfalg.equals("M")) {
							vectorDptcod = (Vector) entUsrSes
									.getDptNumAndNamViaStfNum("", opernum);
							if (vectorDptcod != null && vectorDptcod.size() > 0) {
								dptcod = (String) vectorDptcod.get(0);
							}

							if (dptcod == null)
								dptcod = "";
						}

						if ("M".equals(dptadminfalg) && !dptcod.equals("")) {
							stfnumS = stfnumS + ","
									+ entUsrSes.getStfnum(dptcod);
						}

					}
					strwhere = " and fh.c_stfnum in (" + stfnumS
							+ ") and fh.c_salesmannum in (" + stfnumS
							+ ") and fh.c_status in ('5') ";
				}

			}

			String optValue = "";
			optValue = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue, "20");

			String optValue2 = "";
			optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"ROWPERPAG");
			optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");
			StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
			ArrayList al1 = new ArrayList();

			while (stToken2.hasMoreTokens()) {
				al1.add(stToken2.nextToken());
			}
			int Pflag = 0;
			for (int k = 0; k < al1.size(); k++) {

				if (al1.get(k).toString().trim().equals(optValue)) {
					Pflag = 1;
					break;
				}
			}
			if (Pflag == 0) {
				stToken2 = new StringTokenizer(optValue2, ";");
				optValue = stToken2.nextToken();
			}

			String interClose = "";
			interClose = optSesEJB.getOptVal(tenantID, "INTERFACECLOSED");
			interClose = Utils.nullToDefault(interClose, "N");

			String sysflag = "N";
			Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
					"systemadmin", new Character('U'));
			if (vt.contains(usr_id)) {
				sysflag = "Y";
			}

			// search values are quoted for SQL by doubling single quotes
			if (!"".equals(goocod)) {
				strwhere = strwhere + " and fd.c_goonum='"
						+ goocod.replace("'", "''") + "' ";
			} else if (!"".equals(goonam)) {
				strwhere = strwhere + " and fd.c_gooname like lower('%"
						+ goonam.replace("'", "''") + "%')";
			}

			strwhere = strwhere + " and fh.c_status <>'0'";

			if (!"".equals(splnum)) {
				strwhere = strwhere + " and fh.c_splnum='"
						+ splnum.replace("'", "''") + "' ";
			} else if (!"".equals(splnam)) {
				strwhere = strwhere
						+ " and lower(isnull(fh.c_splnam,'')) like lower('%"
						+ splnam.replace("'", "''") + "%') ";
			}

			if (!"".equals(quotgesasknum)) {
				strwhere = strwhere
						+ " and lower(isnull(fh.c_factoryasknum,'')) like lower('%"
						+ String.valueOf(quotgesasknum).replace("'", "''")
						+ "%') ";
			}

			if (!"".equals(stfnum2)) {
				strwhere = strwhere + " and fh.c_salesmannum='"
						+ String.valueOf(stfnum2).replace("'", "''") + "' ";
			}

			if (!"".equals(followman)) {
				strwhere = strwhere + " and fh.c_stfnum='"
						+ String.valueOf(followman).replace("'", "''") + "' ";
			}

			strwhere = strwhere + this.getSelForString(selMap);
			if (strwhere == null || strwhere == "")
				strwhere = " and 1=1 ";
			if (pageCount == 0) {
				pageCount = Integer.parseInt(optValue);
			}

			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum,
					"c_qryord", "", " and (isnull(c_openflg,'') = 'Y'"
							+ " or isnull(c_openflg,'') = '1')"
							+ " and isnull(c_dsplbl,'')='Y' ");

			String c_tblnum = "";
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_colenam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");

			colnum_sql = new String[arraylist.size()];

			for (int i = 0; i < arraylist.size(); i++) {
				c_tblnum = ((ArrayList) arraylist.get(i)).get(11) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(11).toString()
								.trim();
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString()
								.trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(1).toString()
								.trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(2).toString()
								.trim();
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(21).toString()
								.trim();
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(3).toString()
								.trim();
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(15).toString()
								.trim();
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(16).toString()
								.trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(17).toString()
								.trim();
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
						: ((ArrayList) arraylist.get(i)).get(18).toString()
								.trim();

				if (c_length.equals("")) {
					c_length = "120";
				}
				if ("0".equals(c_length)) {
					c_length = "*";
				}

				if ("tbt_factoryaskpriceh".equals(c_tblnum)) {
					c_tblnum = "fh";
				} else if ("tbt_factoryaskpriced".equals(c_tblnum)) {
					c_tblnum = "fd";
				}

				if (language.equals("en-us") && !c_colenam.equals("")) {
					c_colcurnam = c_colenam;
				}
				// the attachment column is shown as an image button
				if ("c_filename".equals(c_colnum)) {
					c_inputtyp = "imgbtn";
				} else {
					c_inputtyp = "ro";
				}
				if (c_datatyp.equals("C")) {
					c_datatyp = "str";
				} else if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}
				if ("c_filename".equals(c_colnum)) {
					c_datatyp = "na";
				}

				// date and looked-up columns get their own SQL expression; the grid below matches these strings
				if (c_colnum.equals("c_askdate")) {
					colnum_sql[i] = "DATEFORMAT(fh.c_askdate,'YYYY-MM-DD') as askdate";
					if (c_colnum.equals(colid)) {
						colid = "askdate";
					}
				} else if (c_colnum.equals("c_splokdate")) {
					colnum_sql[i] = "DATEFORMAT(fh.c_splokdate,'YYYY-MM-DD') as c_splokdate";
				}else if (c_colnum.equals("c_usefullife")) {
					colnum_sql[i] = "DATEFORMAT(fh.c_usefullife,'YYYY-MM-DD') as c_usefullife";
				}else if (c_colnum.equals("c_quotgesaskdate")) {
					colnum_sql[i] = "(select DATEFORMAT(qh.c_usefuldate,'YYYY-MM-DD') from tbt_quotegesaskh as qh,tbt_quotegesaskd as qd"
							+ "  where qh.c_quotgesasknum=qd.c_quotgesasknum and qd.c_seqno=fd.c_gesaskseqno and qd.c_quotgesasknum=fd.c_quotgesasknum )"
							+ " as c_quotgesaskdate";
				}else if (c_colnum.equals("c_stfnam")) {
					colnum_sql[i] = "(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=fh.c_stfnum)"
							+ " as c_stfnam";
				} else if (c_colnum.equals("c_salesman")) {
					colnum_sql[i] = "(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=fh.c_salesmannum)"
							+ " as c_salesman";
				} else if (c_colnum.equals("c_productremark")) {
					colnum_sql[i] = "fd.c_remark as c_productremark";
				}
				else {
					colnum_sql[i] = c_tblnum + "." + c_colnum;
					if (c_colnum.equals(colid)) {
						colid = colnum_sql[i];
					}

				}
				if (c_dsplbl.equals("Y")) {
					c_dsplbl = "false";
				} else {
					c_dsplbl = "true";
				}
				if ("c_filename".equals(c_colnum)) {
					c_inputtyp = "imgbtn";
				} else {
					c_inputtyp = "ro";
				}
				if (c_datatyp.equals("C")) {
					c_datatyp = "str";
				} else if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}
				if ("c_filename".equals(c_colnum)) {
					c_datatyp = "na";
				}
				strXMLTMP
						.append("<column "
								+ "id=\""
								+ c_colnum
								+ "\" "
								+ "hideFlag="
								+ "\""
								+ c_dsplbl
								+ "\" "
								+ "type=\""
								+ c_inputtyp
								+ "\" "
								+ "sort=\""
								+ c_datatyp
								+ "\" "
								+ "width=\""
								+ c_length
								+ "\""
								+ ">"
								+ Utils
										.specialCharForXml(c_colcurnam
												.equals("") ? c_coldftnam
												: c_colcurnam) + "</column>");
			}

			hm = (HashMap) getListFactoryaskprice(tenantID, modNum, colnum_sql, askdatestart, askdateend,
					strwhere, pageCount, pageIndex, colid, strorder);

			int cnt = 0;
			cnt = Integer.parseInt((String) hm.get("allCount"));

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">采购询价查询</item>");
			strXML.append("</metadata>");

			strXML.append("<setting>");
			strXML
					.append("<item name=\"dptadminfalg\">" + dptadminfalg + "</item>");
			strXML.append("<item name=\"isDsp\">" + isDsp + "</item>");
			strXML.append("<item name=\"isDspdpt\">" + isDspdpt + "</item>");
			strXML.append("<item name=\"isAdd\">" + isAdd + "</item>");
			strXML.append("<item name=\"isDel\">" + isDel + "</item>");
			strXML.append("<item name=\"isDeldpt\">" + isDeldpt + "</item>");
			strXML.append("<item name=\"flag\">" + flag + "</item>");
			strXML.append("<item name=\"alDptcodSIZE\">" + alDptcod.size()
					+ "</item>");
			strXML.append("<item name=\"splcontrolflag\">" + splcontrolflag
					+ "</item>");
			strXML.append("<item name=\"usrnam\">" + usrnam + "</item>");
			strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
			strXML.append("<item name=\"pageCountList\">" + optValue2
					+ "</item>");
			strXML.append("<item name=\"interClose\">" + interClose
					+ "</item>");
			strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
			strXML
					.append("<item name=\"allCount\">" + String.valueOf(cnt)
							+ "</item>");
			strXML.append("</setting>");

			strXML.append("<metadata category=\"form\" name=\"base-form\">");

			String opernam = usrPrmSesEJB.justifyStfCode(tenantID, opernum)
					.toString().trim();// 当前用户对应的姓名
			ArrayList altmp = null;
			ArrayList usrList = new ArrayList();
			ArrayList ausr1 = (ArrayList) usrPrmSesEJB.getUsrNamStf(tenantID,
					usr_id);
			String stfnam = ((String) ausr1.get(0)).trim();
			String stfnum = ((String) ausr1.get(1)).trim();
			final List ausr = new ArrayList(usrPrmSesEJB
					.getUsrLstActive(tenantID));

			if ("Y".equals(flag) || isDsp.equals("T")) {
				hmDptcod = entUsrSes.getDptmanager(tenantID, "");
				alDptcod = (ArrayList) hmDptcod.get("Record");
				ArrayList usrLst1 = new ArrayList(gesManSes
						.getAllStfcod(tenantID));
				for (int i = 0; i < usrLst1.size(); i += 2) {
					altmp = new ArrayList();
					altmp.add(((String) usrLst1.get(i)).trim());
					altmp.add(((String) usrLst1.get(i + 1)).trim());
					usrList.add(altmp);
				}
			} else if (("M".equals(dptadminfalg) && alDptcod.size() > 0)
					|| ("M".equals(dptadminfalg) && isDspdpt.equals("T"))) {
				hmDptcod = entUsrSes.getDptmanager(tenantID, stfnam);
				alDptcod = (ArrayList) hmDptcod.get("Record");
				stfnumS = "''";

				for (int i = 0; i < alDptcod.size(); i++) {
					String strStfnumTemp = entUsrSes
							.getStfcode(((ArrayList) alDptcod.get(i)).get(0)
									.toString().trim(), ausr);

					if (strStfnumTemp != null && !strStfnumTemp.equals("")) {
						stfnumS += "," + strStfnumTemp;
					}

					int nI = stfnumS.indexOf(usr_id);
					if (isDspdpt.equals("T")) {
						continue;
					} else {
						if (nI == -1) {
							stfnumS = stfnumS + "," + "'" + usr_id + "'";
						}
					}
				}

				if (isDspdpt.equals("T")) {
					dptcod = "";
					Vector vectorDptcod = null;
					if (dptadminfalg.equals("M")) {
						vectorDptcod = (Vector) entUsrSes
								.getDptNumAndNamViaStfNum(tenantID, stfnum);
						if (vectorDptcod != null && vectorDptcod.size() > 0) {
							dptcod = (String) vectorDptcod.get(0);
						}
						dptcod = Utils.nullToDefault(dptcod, "");
					}

					if ("M".equals(dptadminfalg) && !dptcod.equals("")) {
						if (!entUsrSes.getStfcode(dptcod, ausr).trim()
								.equals("")) {
							stfnumS = stfnumS
									+ ","
									+ entUsrSes.getStfcode(dptcod, ausr);
						}
					}

				}

				stfnumS = stfnumS.replaceAll("'", "");
				stfnumS = stfnumS.substring(1);
				String[] strtmp = stfnumS.split(",");

				for (int k = 0; k < strtmp.length; k++) {
					altmp = new ArrayList();
					ArrayList al = (ArrayList) usrPrmSesEJB.getUsrNamStf(
							tenantID, strtmp[k]);
					altmp.add(((String) al.get(1)).trim());
					altmp.add(((String) al.get(0)).trim());
					usrList.add(altmp);
				}

			} else {
				altmp = new ArrayList();
				altmp.add(stfnum);
				altmp.add(stfnam);
				usrList.add(altmp);
			}

			if (usrList.size() > 0) {
				if (usrList.size() != 1) {
					strXML.append("<item name=\"stfnum\" value=\"\"></item>");
				}
				for (int i = 0; i < usrList.size(); i++) {
					String strTemp = ((ArrayList) usrList.get(i)).get(1)
							.toString().trim();
					String strTemp1 = ((ArrayList) usrList.get(i)).get(0)
							.toString().trim();
					if (stfnum2.equals(strTemp1)) {
						strXML
								.append("<item name=\"stfnum\" selected=\"selected\" value=\""
										+ Utils.replaceCharForXml(strTemp1)
										+ "\">"
										+ Utils.specialCharForXml(strTemp)
										+ "</item>");
					} else {
						if (usrList.size() == 1) {
							strXML
									.append("<item name=\"stfnum\" selected=\"selected\" value=\""
											+ Utils.replaceCharForXml(strTemp1)
											+ "\">"
											+ Utils.specialCharForXml(strTemp)
											+ "</item>");
						} else {
							strXML
									.append("<item name=\"stfnum\" value=\""
											+ Utils.replaceCharForXml(strTemp1)
											+ "\">"
											+ Utils.specialCharForXml(strTemp)
											+ "</item>");
						}
					}
				}
			} else {
				strXML
						.append("<item name=\"stfnum\" selected=\"selected\" value=\"\"></item>");
			}

			if ("Y".equals(splcontrolflag)) {
				if (usrLst.size() > 0) {
					strXML
							.append("<item name=\"followman\" value=\"\"></item>");
					for (int i = 0; i < usrLst.size(); i += 4) {
						String strTemp = String.valueOf(usrLst.get(i + 1))
								.trim();
						String strTemp1 = String.valueOf(usrLst.get(i + 2))
								.trim();
						if (followman.equals(strTemp1)) {
							strXML
									.append("<item name=\"followman\" selected=\"selected\" value=\""
											+ Utils.replaceCharForXml(strTemp1)
											+ "\">"
											+ Utils.specialCharForXml(strTemp)
											+ "</item>");
						} else {
							strXML
									.append("<item name=\"followman\" value=\""
											+ Utils.replaceCharForXml(strTemp1)
											+ "\">"
											+ Utils.specialCharForXml(strTemp)
											+ "</item>");
						}
					}
				} else {
					strXML
							.append("<item name=\"followman\" selected=\"selected\" value=\"\"></item>");
				}
			} else {
				strXML.append("<item name=\"followman\" value=\""
						+ Utils.replaceCharForXml(opernum) + "\">"
						+ Utils.specialCharForXml(opernam) + "</item>");
			}

			strXML.append("</metadata>");

			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");

			strXML.append(strXMLTMP);
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");

			if (colnum_sql != null) {
				Vector vcd = null;
				if (hm != null)
					vcd = (Vector) hm.get("Record");

				if (vcd != null) {
					for (int i = 0; i < vcd.size(); i++) {
						ArrayList al = (ArrayList) vcd.get(i);
						if (al != null) {
							strXML
									.append("<row id=\""
											+ Utils.replaceCharForXml(al.get(0)
													.toString().trim()) + "\">");
							String date = "";
							for (int j = 1; j < al.size(); j++) {
								// attachment column: file name as userdata, edit icon as cell
								if (colnum_sql[j - 1].equals("fd.c_filename")) {

									strXML
											.append("<userdata name=\"filename\">"
													+ Utils
															.specialCharForXml(al
																	.get(j) == null ? ""
																	: al.get(j)
																			.toString()
																			.trim())
													+ "</userdata>");
									if (language.equals("en-us")) {
										strXML
												.append("<cell>"
														+ Utils
																.specialCharForXml("../image/edit.gif^related documents^^^openFilenameUpd(\""
																		+ al
																				.get(
																						0)
																				.toString()
																				.trim()
																		+ "\")")
														+ "</cell>");
									} else {
										strXML
												.append("<cell>"
														+ Utils
																.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd(\""
																		+ al
																				.get(
																						0)
																				.toString()
																				.trim()
																		+ "\")")
														+ "</cell>");
									}
								} else if (colnum_sql[j - 1]
										.equals("DATEFORMAT(fh.c_askdate,'YYYY-MM-DD') as askdate")
										|| colnum_sql[j - 1]
												.equals("DATEFORMAT(fh.c_splokdate,'YYYY-MM-DD') as c_splokdate")
										|| colnum_sql[j - 1]
										.equals("DATEFORMAT(fh.c_usefullife,'YYYY-MM-DD') as c_usefullife")
										|| colnum_sql[j - 1]
												.equals("(select DATEFORMAT(qh.c_usefuldate,'YYYY-MM-DD') from tbt_quotegesaskh as qh,tbt_quotegesaskd as qd"
														+ "  where qh.c_quotgesasknum=qd.c_quotgesasknum and qd.c_seqno=fd.c_gesaskseqno and qd.c_quotgesasknum=fd.c_quotgesasknum )"
														+ " as c_quotgesaskdate")) {
									// date columns: 1900-01-01 is shown as empty
									date = al.get(j) == null ? "" : al.get(j)
											.toString().trim();
									if (date.equals("1900-01-01")) {
										date = "";
									}
									strXML.append("<cell>"
											+ Utils.specialCharForXml(date)
											+ "</cell>");
								} else {
									strXML
											.append("<cell>"
													+ Utils
															.specialCharForXml(al
																	.get(j) == null ? ""
																	: al.get(j)
																			.toString()
																			.trim())
													+ "</cell>");
								}

							}
							strXML.append("</row>");
						}
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
			return strXML;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return strXML;
	}

public HashMap doSearchPrint(String tenantID	//租户编号
						     ,String modNum		//业务名称
						     ,String opernum	//用户编号
						     ,String quotgesasknum//询价单号
						     ,String askdatestart	//开始日期
						     ,String askdateend	//结束日期
						     ,String stfnum		//业务员
						     ,String gescod		//供货商编号
						     ,String gesnam		//供货商名称
						     ,String usr_id		//当前用户编号
						     ,String usrnam		//当前用户名称
						     ,String followman	//跟单人
						     ,int pageCount		//每页显示记录数
						     ,int pageIndex		//显示记录页数
						     ,String colid		//排序的列编号
						     ,String order		//排序方式（升序、降序）
						     ,String goocod	 	//产品编号
						     ,String goonam	 	//产品名称
						     ,HashMap selMap	//查询条件
						    )throws EJBException{	
	StringBuffer sbdm = new StringBuffer("");
	StringBuffer sbdmd = new StringBuffer("");
	HashMap hm = null;		
	HashMap hm2 = new HashMap();	
	String colnum_sql[] = null;							//返回列编号
			
	tenantID = Utils.getTenantID(tenantID);		//判断租户编号是否为空		    			
	usr_id = Utils.nullToSpace(usr_id);			//当前用户编号
	modNum = Utils.nullToDefault(modNum,"facquest");  //业务名称
	colid = Utils.nullToSpace(colid);
	order = Utils.nullToSpace(order);
	usrnam = Utils.nullToSpace(usrnam);
	opernum = Utils.nullToSpace(opernum);				//当前用户编号

 	askdatestart = Utils.nullToSpace(askdatestart);//开始日期
 	gescod = Utils.nullToSpace(gescod);			//供货商编号
    gesnam = Utils.nullToSpace(gesnam);			//供货商名称
	gesnam = Utils.nullToSpace(gesnam);			//供货商名称
	gescod = Utils.nullToSpace(gescod); 		//供货商编号
	goonam = Utils.nullToSpace(goonam);			//产品名称
	String whereStr="";							//where语句
	String columns = "";						//视图显示columns
	if (askdatestart.equals("")){  
		java.util.Date date=new java.util.Date();
		long end = date.getTime();
		Date dateEnd = new Date(end + 86400000L * 90);     //结束日期后推天数
		SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
		askdateend = ffEnd .format(dateEnd);    
		
		Date dates = new Date(end - 86400000L*365);
		SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
		askdatestart = ffs .format(dates); 
	}

	try{
		ArrayList alUsrGd=new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
		
		String splcontrolflag ="N";//业务人员	
		Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"splcontroller",new Character('U'));
		if(v.contains(usr_id)){//采购管理员
			splcontrolflag = "Y"; 
		}	

   		usrPrmSesEJB.getUsrLstByWhere(tenantID, "  and c_gdyflg = 'Y' ");//有权限管理的人
		String dptadminfalg =  optSesEJB.getOptVal(tenantID,"PURADMINMODE"); //得到系统选项
		dptadminfalg = Utils.nullToSpace(dptadminfalg);		//管理模式
		HashMap hmDptcod = new HashMap();		//经理取所属员工
	    ArrayList alDptcod = new ArrayList();		//经理取所属员工
	    String dptcod = "";
	    
		if (dptadminfalg.equals("M")){ //经理管理模式
			hmDptcod = entUsrSes.getDptmanager(tenantID,usrnam); 
			alDptcod = (ArrayList)hmDptcod.get("Record"); 
		}
		String stfnumS = "''";			//所有人员
		String stfnamS = "''";
		String stfnumST = "''";	//货代部门所有人员

		Vector vectorModprm =  null;				
		vectorModprm = usrPrmSesEJB.getModprm(usr_id,"Tqtespla",tenantID); 
		String isDsp= "";
		String isDspdpt= "";
		String isAdd= "";
		String isDeldpt="";
		String isDel="";
		if(vectorModprm.size() > 0 && vectorModprm !=null){
			isDsp =vectorModprm.get(5).toString();//浏览所有的
			isDsp= Utils.nullToSpace(isDsp);			
			isDspdpt =vectorModprm.get(2).toString();//浏览部门所有的
			isDspdpt= Utils.nullToSpace(isDspdpt);
		}

		Interfaceconfig interfaceconfig=new Interfaceconfig();
		String strdetail = interfaceconfig.GetInterfaceconfig("","SPLASKPRC");
		strdetail = Utils.nullToSpace(strdetail);

	if(("M").equals(dptadminfalg)){	//经理模式//浏览部门所有的
		if (isDeldpt.equals("T")){		//有部门权限
			if( !isDel.equals("T") ){ //有删除权限的还是查看全部	
				for (int i=0;i<alDptcod.size();i++){ //得到相同部门员工权限
					stfnumST += ","+entUsrSes.getStfnum(((ArrayList)alDptcod.get(i)).get(0).toString().trim());
					int nI = stfnumST.indexOf(opernum);	//判断当前用户是否存在
					if ( !(isDspdpt).equals("T")){	//判断部门只有组能看组的权限(T表示所有人能看到)
						if (nI==-1){
					  		stfnumST += ","+"'"+opernum+"'";
					  	}
					}								
				}
				//得到经理所属部门员工的权限stfnum
				Vector vectorDptcod =  null;
				if(dptadminfalg.equals("M")){
					vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum("",opernum);	//根据员工取经理和管理的部门	
					if(vectorDptcod !=null && vectorDptcod.size()>0){
						dptcod =(String)vectorDptcod.get(0);
					}
					if(dptcod ==null) dptcod = "";
				}

				if(("M").equals(dptadminfalg)){			
					if (!dptcod.equals("")){
					 	stfnumST += ","+entUsrSes.getStfnum(dptcod);
					}
				}					
			 }//end 删除部门
		}
	}
			
	   //浏览所有的
	   String flag = "N";//经理的标志
	   Vector vv=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"watalltrk",new Character('U'));
	   if(vv.contains(usr_id)){
		flag = "Y"; //不区分是否经理
	   }
		if ("Y".equals(splcontrolflag) || isDsp.equals("T")){ //是采购经理
			 whereStr = " and fh.c_status in ('5') ";
		}else{
		 	if (("T").equals(dptadminfalg) || (("M").equals(dptadminfalg) && alDptcod.size()==0&&!isDspdpt.equals("T"))){ //部门经理或组长的权限	
				whereStr = " and fh.c_stfnum='"+opernum.replace("'","''")+"' and fh.c_status in ('5') ";		
			}
			else if ((("M").equals(dptadminfalg) && alDptcod.size()>0)||(("M").equals(dptadminfalg))&&isDspdpt.equals("T")) { //经理管理模式加业务员
				for (int i=0;i<alDptcod.size();i++){ //得到相同部门员工权限
					stfnumS += ","+entUsrSes.getStfnum(((ArrayList)alDptcod.get(i)).get(0).toString().trim());
					int nI = stfnumS.indexOf(opernum);	//判断当前用户是否存在
					if ( !(isDspdpt).equals("T")){	//判断部门只有组能看组的权限(T表示所有人能看到)
						if (nI==-1){
					  		stfnumS += ","+"'"+opernum.replace("'","''")+"'";
					  	}
					}								
				}
					if(isDspdpt.equals("T")){
					//得到经理所属部门员工的权限stfnum
					Vector vectorDptcod =  null;
					if(dptadminfalg.equals("M")){
						vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum("",opernum);	//根据员工取经理和管理的部门	
						if(vectorDptcod !=null && vectorDptcod.size()>0){
							dptcod =(String)vectorDptcod.get(0);
						}
						if(dptcod ==null) dptcod = "";
					}
	
					if(("M").equals(dptadminfalg)){			
						if (!dptcod.equals("")){
						 	stfnumS += ","+entUsrSes.getStfnum(dptcod);
						}
					}					
					}

				whereStr = " and fh.c_stfnum in ("+stfnumS+") and fh.c_status in ('5') ";	
			}
		}

  		String optValue = optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERDEFAULTPAG"); //用户默认行数
  		optValue = Utils.nullToDefault(optValue,"20");

  		String optValue2 = optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERPAG"); //可选择行数
  		optValue2 = Utils.nullToDefault(optValue2,"5;10;20;50;100");
		StringTokenizer stToken2 = new StringTokenizer(optValue2,";");

		ArrayList al1 = new ArrayList();
		while (stToken2.hasMoreTokens()){
			al1.add(stToken2.nextToken());
		}
		int Pflag = 0;
		for (int k=0;k<al1.size();k++){
			if (al1.get(k).toString().trim().equals(optValue)) { 
			  	Pflag = 1;
			  	break; 
		  	} 
		}
		if ( Pflag == 0 ){					
			StringTokenizer stToken3 = new StringTokenizer(optValue2,";");
			optValue = stToken3.nextToken();				
		}

  String interClose = optSesEJB.getOptVal(tenantID,"INTERFACECLOSED");			//接口启用标志

  interClose = Utils.nullToDefault(interClose,"N");

  String sysflag ="N";//有系统超级用户权限

  Vector vt=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin",new Character('U'));
  if(vt.contains(usr_id)){
	sysflag = "Y";
  }

  if (!"".equals(goocod)){
	whereStr += " and fd.c_goonum='"+String.valueOf(goocod).replace("'","''")+"' ";
  }else if(!"".equals(goonam)){
	whereStr += " and fd.c_gooname like lower('%"+goonam.replace("'","''")+"%')";
  } 
	
    whereStr+=" and fh.c_status <>'0'";

  if (!"".equals(gescod)){
	whereStr += " and fh.c_splnum='"+gescod.replace("'","''")+"' ";
  }else if(!"".equals(gesnam)){
	whereStr += " and lower(isnull(fh.c_splnam,'')) like lower('%"+gesnam.replace("'","''")+"%') ";
  }

  if(!"".equals(quotgesasknum))
  {
	 whereStr += " and lower(isnull(fh.c_factoryasknum,''))"+" like lower('%"+String.valueOf(quotgesasknum).replace("'","''")+"%') "; 
  }

  if (!"".equals(stfnum)){
	whereStr += " and fh.c_salesmannum='"+String.valueOf(stfnum).replace("'","''")+"' "; //业务员
  }
  if (!"".equals(followman)){
	whereStr += " and fh.c_stfnum='"+String.valueOf(followman).replace("'","''")+"' ";//跟单人	  
  }

	 whereStr += getSelForString(selMap);

	if (whereStr == null || whereStr == ""){
			whereStr = " and 1=1 ";
	}
	
	if(pageCount==0)  pageCount = Integer.parseInt(optValue);
	ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,modNum,"c_qryord","", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");	
	String c_tblnum  = "";
	String c_colnum  = "";
	String languageflg = optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
	colnum_sql = new String[arraylist.size()];
	boolean colidKnown = "".equals(colid);
    for(int i=0;i<arraylist.size();i++)
	{
	
              c_tblnum = ((ArrayList)arraylist.get(i)).get(11)==null?"":((ArrayList)arraylist.get(i)).get(11).toString().trim();
			  c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
              if("tbt_factoryaskpriceh".equals(c_tblnum)){
                  c_tblnum="fh";
              } else if("tbt_factoryaskpriced".equals(c_tblnum)){
                  c_tblnum="fd";
              }
			    //增加显示询价时间的格式处理
			  if(c_colnum.equals("c_askdate"))
			    {
					colnum_sql[i] = "DATEFORMAT(fh.c_askdate,'YYYY-MM-DD') as askdate";
					if(c_colnum.equals(colid)) colid = "askdate";
				}else if(c_colnum.equals("c_splokdate")){
					colnum_sql[i] = "DATEFORMAT(fh.c_splokdate,'YYYY-MM-DD') as c_splokdate";
				}
				else if(c_colnum.equals("c_usefullife"))
			    {
					colnum_sql[i] = "DATEFORMAT(fh.c_usefullife,'YYYY-MM-DD') as c_usefullife";
				}else if(c_colnum.equals("c_quotgesaskdate")){
				    colnum_sql[i] = "DATEFORMAT(fh.c_askdate,'YYYY-MM-DD') as c_quotgesaskdate";	
				}else if(c_colnum.equals("c_stfnam")){
					colnum_sql[i] = "(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=fh.c_stfnum) as c_stfnam";										 
				}else if(c_colnum.equals("c_salesman")){
				    colnum_sql[i] = "(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=fh.c_salesmannum) as c_salesman";
				}else if(c_colnum.equals("c_productremark")){
					colnum_sql[i] = "fd.c_remark as c_productremark";		
				}else{
					colnum_sql[i] = c_tblnum+"."+c_colnum;
					if(c_colnum.equals(colid)) colid = colnum_sql[i];
				}
			  if (c_colnum.equals(colid) || colnum_sql[i].equals(colid) || c_colnum.replace("c_","").equals(colid)){
				  colidKnown = true;
			  }
			
			 
			 if (c_colnum.contains("c_")){
			  	if("".equals(columns)){
			   		columns = columns+c_colnum.replace("c_","");
			  	}else{
			   		columns = columns+c_colnum.replace("c_",",");
			  	}
			 }else{
			  	if("".equals(columns)){
			   		columns = c_colnum;
			  	}else{
			   		columns = columns + "," + c_colnum;
			  	}
			 }
	}
	
	if (!colidKnown){
		colid = "";
	}
	hm = (HashMap)getListFactoryaskprice(tenantID,modNum,colnum_sql,askdatestart,askdateend,whereStr,pageCount,pageIndex,colid,order);
	ArrayList col_td = new ArrayList();
	ArrayList col_td2 = null;
	int cnt = 0;
	cnt = Integer.parseInt((String)hm.get("allCount"));	
	//对列赋值
	if ( colnum_sql != null ) {
	Vector vcd = null;
	if ( hm != null ){ 
	vcd = (Vector)hm.get("Record"); 
	}
		if ( vcd != null ){
			for ( int i=0; i<vcd.size(); i++ ){
				ArrayList al = (ArrayList)vcd.get(i);
				col_td2 = new ArrayList();
				if ( al != null ) {
				  for ( int j=1; j<al.size(); j++ ){
				    col_td2.add( Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim()) );
				  }
				  col_td.add(col_td2);
				}
			}
		}
	}
	hm2.put("Record",col_td);
	hm2.put("allCount",cnt);
	hm2.put("columns",columns);
	
	
}catch(Exception e)
{
	e.printStackTrace();
}
		
return hm2;
	}
	
	/**
	 * 根据条件查询工厂询价单主从表数据。
	 * @param tenantID String - 租户编号
	 * @param tblNum String - 业务名称
	 * @param colnum_sql String[] - 字段名列表
	 * @param bdate String - 开始日期
	 * @param edate String - 结束日期
	 * @param strwhere String - 查询条件语句
	 * @param pageCount int  - pageCount 每页显示记录数
	 * @param pageIndex int  - pageIndex 显示记录页数
	 * @param colid String  - colid 排序的列编号
	 * @param strorder String  - strorder 排序方式（升序、降序）
	 * @return Map - 查询出来的数据 
	 */
	 private Map getListFactoryaskprice(String tenantID
								 ,String tblNum
								 ,String colnum_sql[]
								 ,String bdate	//开始日期
								 ,String edate  //结束日期
							     ,String strwhere
								 ,int pageCount
								 ,int pageIndex,
								  String colid
								 ,String strorder  
			                     ){
								 
			Map hm = new HashMap();
			tenantID = Utils.getTenantID(tenantID);	//判断租户编号是否为空
			DBConnectionManager manager1 = DBConnectionManager.getInstance();
			strwhere = Utils.nullToDefault(strwhere," "); //判断查询条件是否为空
			String precision = optSesEJB.getOptVal(tenantID,"ITEMPRICEDECDIGITS");//单价的小数位
			if(precision ==null){
				precision = "2";
			}			
			int precision1 = Integer.parseInt(precision);//单价的小数位
			
			String qtyision = optSesEJB.getOptVal(tenantID,"ITEMQTYDECDIGITS");//数量的小数位
			if(qtyision ==null){
				qtyision = "2";
			}			
			int qtyision1 = Integer.parseInt(qtyision);//数量的小数位	

			int count=0;
			Connection connUsr = null;	//连接
			Vector vct=new Vector();
			ArrayList al_Tmp2 = new ArrayList();
			String strSql = "";
			String colnum = "";
			colid = Utils.nullToSpace(colid);					//排序列
			strorder =Utils.nullToSpace(strorder);   						//排序
			String strdate = "";
			try{
			  connUsr = manager1.getConnection("usr",tenantID);	//取得数据库连接

			  //拼装各字段名 
				if(colnum_sql!=null){
					for(int i=0;i<colnum_sql.length;i++){
				   		colnum = colnum+colnum_sql[i]+",";
					}
				}	
					if(colnum.lastIndexOf(",")!=-1){
						colnum = colnum.substring(0,colnum.lastIndexOf(","));		
					}

					if(colid!=null && QuoteGesAskSesEJBBean.SEL_COLUMN_PATTERN.matcher(colid).matches()){
						colid=" order by "+colid;
					}else{
						colid=" order by fh.c_factoryasknum ";
					}
					
					if(strorder!=null && !"".equals(strorder)){
						if(strorder.equals("des") || strorder.equals("dsc")) strorder=" desc";
						else strorder=" asc";
					}else{
						strorder=" desc";
					}
					//拼装SQL语句
					strdate = " and (fh.c_askdate between '" +String.valueOf(bdate).replace("'","''")+"' and '"+String.valueOf(edate).replace("'","''")+"')";
					strSql = "select distinct " + colnum + ",fd.c_seqno from tbt_factoryaskpriceh fh,tbt_factoryaskpriced fd where "+
							 "fh.c_factoryasknum=fd.c_factoryasknum and fh.c_factoryasknum=fd.c_factoryasknum "+strwhere+strdate+colid+strorder;

					Statement st  = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
                                        ResultSet.CONCUR_READ_ONLY);
					ResultSet rs = st.executeQuery(strSql);		//执行SQL语句
					//移动记录指针
					if (pageIndex > 1 && pageCount > 0){
						rs.absolute(pageCount * (pageIndex - 1));
					}

					while(rs.next()){					//开始游标
					String strTmp = "";
				  	if(count>=pageCount){ 					//如果大于每页显示记录数中止
						 break;
					}
					
					ArrayList al_Tmp3 = new ArrayList();	//返回值
					strTmp = rs.getString(colnum_sql.length+1);		//询价单明细序号
					al_Tmp3.add(strTmp);					//返回的列值
					
					for(int i=0;i<colnum_sql.length;i++){	//返回的列个数
						strTmp = rs.getString(i+1);
						if(colnum_sql[i].trim().equals("fd.c_price")){ //处理保留小数位//单价
							if(strTmp == null || strTmp.equals("")) strTmp ="0.00";
							strTmp = Utils.specialChar(strTmp); 
							BigDecimal bigcost = new BigDecimal(strTmp);
							bigcost = bigcost.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);								
							al_Tmp3.add(bigcost);
						}else if(colnum_sql[i].equals("fd.c_qty")||colnum_sql[i].equals("fd.c_packsize")){//数量
							if(strTmp == null || strTmp.equals("")) strTmp ="0.00";
							strTmp = Utils.specialChar(strTmp); 
							BigDecimal bigqty = new BigDecimal(strTmp);
							bigqty = bigqty.setScale(qtyision1,BigDecimal.ROUND_HALF_DOWN);								
							al_Tmp3.add(bigqty);
						}
						else{
								al_Tmp3.add(strTmp);				//返回的列值
						}
						
			    	}
				 	vct.add(al_Tmp3);							//向量
				 	count++;
				}
				rs.last();
					count =  rs.getRow();    
				rs.close();
				st.close();
			}catch(Exception e){
				System.out.println("ERROR-->Factoryaskprice-->getListFactoryaskprice::strSql="+strSql);
				log.writeLog("ERROR","","","Factoryaskprice","getListFactoryaskprice",e.getMessage());		//日志报错
				throw new EJBException(e.getMessage());
			}finally{
			 	try{
			 		if(connUsr!=null) manager1.freeConnection("usr" + tenantID,connUsr);	//返回数据库连接
			 	}catch(Exception e){
					throw new EJBException(e.getMessage());
			 	}
			}
			hm.put("Record",vct);
			hm.put("allCount",String.valueOf(count));
			return hm;
	}
	public String getSelForString(HashMap<String, String> selMap) throws DocumentException
	{        
		String XMLStr = Utils.nullToSpace(selMap.get("XMLStr"));
		StringBuffer sb = new StringBuffer();
		
		if(!"".equals(XMLStr) && XMLStr.length() > 0) {            
			//禁止DOCTYPE，防止外部实体注入
			SAXReader reader = new SAXReader();
			try{
				reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			}catch(SAXException e){
				throw new DocumentException(e.getMessage(), e);
			}
			Document oDoc= reader.read(new StringReader(XMLStr));
			String xpathD = "";
			Element Egrade = null; 					
			Element rowElem = null;				
			Element oRoot = oDoc.getRootElement();						
			//得到MetaData 列的详细值 属性和数据						
			if (oDoc!=null && oRoot.elements("metadata").size() > 0){	
				if ("/root/metadata[@category=\"grid\"]/rows"!=null){//得到行元素								
					xpathD = "/root/metadata[@category=\"grid\"]/rows";					
					Egrade = (Element)oDoc.selectSingleNode(xpathD);	
					if (Egrade!=null){							
						for (int i=0;i<Egrade.elements("row").size();i++){ //每一行
							rowElem = (Element)Egrade.elements("row").get(i);									
							if ((((Element)rowElem.elements("cell").get(3)).getText())
								  !=null && !(((Element)rowElem.elements("cell").get(3)).getText())
								  .equals("")){
								sb.append(" "+QuoteGesAskSesEJBBean.checkSelToken(((Element)rowElem.elements("cell").get(0)).getText(), QuoteGesAskSesEJBBean.SEL_LOGIC_PATTERN)+" ");//获得操作符
								sb.append(QuoteGesAskSesEJBBean.checkSelToken(((Element)rowElem.elements("cell").get(1)).getText(), QuoteGesAskSesEJBBean.SEL_COLUMN_PATTERN));
								if	(Utils.pasteStr(((Element)rowElem.elements("cell").get(2)).getText()).equals("like"))//获得条件
								{
									sb.append(" like "+"'%"+
									Utils.pasteStr(((Element)rowElem.elements("cell").get(3)).getText())+"%'"+" ");
								}
								else
								{
									sb.append(QuoteGesAskSesEJBBean.checkSelToken(((Element)rowElem.elements("cell").get(2)).getText(), QuoteGesAskSesEJBBean.SEL_OPERATOR_PATTERN));
									sb.append("'"+
									Utils.pasteStr(((Element)rowElem.elements("cell").get(3)).getText())+"'");
	
								}
							}			
						}
					}
				}						
			}
			return " and (1=1"+sb.toString()+") ";
		}
		else
		{
			return "";
		}

    }

	/**
	 * Returns an empty buffer when the module has no columns, otherwise a full XML document.
	 * order, shouAllFlag and strWhere pass to modSes unchanged.
	 */
	public StringBuffer getColForListQuery(String tenantID, String usr_id,
			String modnum, String order, String shouAllFlag, String strWhere) {
		StringBuffer strXML = new StringBuffer("");
		int i = 0;
		try {
			// A blank tenant falls back to "DBA", so modSes and optSesEJB always receive a
			// non-empty tenant.
			if (tenantID == null || tenantID.trim().equals("")) {
				tenantID = "DBA";
			} else {
				tenantID = tenantID.trim();
			}
			if (modnum == null || modnum.equals("")) {
				// Defaulting to "facquest" also selects the facquest alias rules below.
				modnum = "facquest";
			}
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modnum,
					order, shouAllFlag, strWhere);

			// The empty case returns a zero-length buffer rather than an empty root element, so
			// callers must handle that.
			if (arraylist.size() > 0) {
				String tblnum = "";
				String coldftnam = "";
				String colcurnam = "";
				String colnum = "";
				String inputtyp = "";
				String datatyp = "";
				String type = "C";
				String c_colenam = "";
				// 判断语种
				String language = optSesEJB.getOptUsrSet(tenantID, usr_id,
						"LANGUAGEFLG");
				language = Utils.nullToDefault(language, "zh-cn");
				strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				strXML.append("<root>");
				strXML.append("<metadata category=\"form\" name=\"form1\">");
				for (i = 0; i < arraylist.size(); i++) {
					// Every property read treats null as "" and trims, so later equals checks
					// never see null or padding.
					tblnum = ((ArrayList) arraylist.get(i)).get(11) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(11).toString()
									.trim();
					coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(1).toString()
									.trim();
					colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(2).toString()
									.trim();

					c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(21).toString()
									.trim();
					colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString()
									.trim();
					inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(15).toString()
									.trim();
					datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(16).toString()
									.trim();

					// D for input type D; N only for input type T with data type N; anything else
					// is C. Example: input "T" with data "C" gives "C".
					if (inputtyp.equals("D")) {
						type = "D";
					} else if (inputtyp.equals("T") && datatyp.equals("N")) {
						type = "N";
					} else {
						type = "C";
					}
					// The English label replaces the current name only when the user is en-us and
					// an English name exists; otherwise the current name stays.
					if (language.equals("en-us") && !c_colenam.equals("")) {
						colcurnam = c_colenam;
					}

					// Each module maps its header/detail tables to the aliases in its SQL. For
					// example, facquest with tbt_factoryaskpriced and c_price yields "fd.c_price".
					if ("facquest".equals(modnum)) {
						if ("tbt_factoryaskpriceh".equals(tblnum)) {
							tblnum = "fh.";
						} else if ("tbt_factoryaskpriced".equals(tblnum)) {
							tblnum = "fd.";
						}
						// These columns get no alias and are emitted bare, e.g. "c_askdate".
						if (colnum.equals("c_askdate")
								|| colnum.equals("c_splokdate")
								|| colnum.equals("c_usefullife")
								|| colnum.equals("c_quotgesaskdate")
								|| colnum.equals("c_stfnam")
								|| colnum.equals("c_salesman")
								|| colnum.equals("c_productremark")) {
							tblnum = "";
						}
					} else if ("gesask_query".equals(modnum)) {
						if ("tbt_quotegesaskh".equals(tblnum)) {
							tblnum = "tqh.";
						} else if ("tbt_quotegesaskd".equals(tblnum)) {
							tblnum = "tqd.";
						}
						if (colnum.equals("c_askdate")
								|| colnum.equals("c_usefuldate")
								|| colnum.equals("c_consdate")
								|| colnum.equals("c_stfnam")) {
							tblnum = "";
						} else if (colnum.equals("c_status")) {
							// c_status produces no item at all in this module.
							continue;
						}
					} else if ("Quotation".equals(modnum)) {
						if ("tbt_quotationh".equals(tblnum)) {
							tblnum = "qh.";
						} else if ("tbt_quotationd".equals(tblnum)) {
							tblnum = "qd.";
						}
						if (colnum.equals("c_stfnam")) {
							tblnum = "";
						} else if (colnum.equals("c_status")) {
							continue;
						}
					}
					// The alias already ends in a dot, so plain concatenation forms the qualified
					// name.
					colnum = tblnum + colnum;

					// Only the label is escaped for XML. It is the current name when non-empty,
					// else the default name.
					strXML.append("<item name=\"column\" value=\"" + colnum
							+ "\" type=\"" + type + "\">"
							+ Utils.specialCharForXml((colcurnam.equals("") ? coldftnam: colcurnam)) + "</item>");
				}

				strXML.append("</metadata>");
				strXML.append("</root>");

			} else {
				return strXML;
			}
		} catch (Exception ex) {
			System.out.println("CodSetSesFBean-->getColForListQuery-->error-->strXML:"
					+ strXML);
			log.writeLog("ERROR", "", "", "CodSetSesFBean",
					"getColForListQuery", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		return strXML;

	}

	// 取询价单的采购员、采购员名称、装运港和备注
	private ArrayList getQuotgesask(String tenantID, String quotgesasknum) {
		// The tenant is normalized first, because it selects which "usr" connection the pool hands
		// out.
		tenantID = Utils.getTenantID(tenantID);

		DBConnectionManager manager1 = DBConnectionManager.getInstance();

		Connection connUsr = null;
		String strSql = "";
		// Stays empty when no header row matches. Otherwise it holds four strings in fixed order:
		// buyer number, buyer name (from ta_stfcod), shipping port and remark.
		ArrayList al_Tmp = new ArrayList();
		try {
			connUsr = manager1.getConnection("usr", tenantID);

			strSql = "select qh.c_stfnum,(select c_stfnam from ta_stfcod where c_stfnum=qh.c_stfnum),c_shipport,c_remark "
				   + " from tbt_quotegesaskh as qh where qh.c_quotgesasknum=? ";

			PreparedStatement st = connUsr.prepareStatement(strSql,
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			// The inquiry number is bound as a parameter, not concatenated into the SQL.
			st.setString(1, quotgesasknum);
			ResultSet rs = st.executeQuery();
			if (rs.next()) {
				al_Tmp.add(rs.getString(1) == null ? "" : rs.getString(1));// 采购员
				al_Tmp.add(rs.getString(2) == null ? "" : rs.getString(2));// 采购员名称
				al_Tmp.add(rs.getString(3) == null ? "" : rs.getString(3));// 装运港
				al_Tmp.add(rs.getString(4) == null ? "" : rs.getString(4));// 备注
			}
			rs.close();
			st.close();
		} catch (Exception e) {
			System.out.println("ERROR-->Factoryaskprice-->getQuotgesask::strSql="+ strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice",
					"getQuotgesask", e.getMessage());
			throw new EJBException(e.getMessage());
		} finally {
			// The connection goes back to the pool in finally on both paths. A failure while
			// freeing it is also thrown as EJBException, replacing any exception from the try
			// block.
			try {
				if (connUsr != null) {
					manager1.freeConnection("usr" + tenantID, connUsr);
				}
			} catch (Exception e) {
				throw new EJBException(e.getMessage());
			}
		}
		return al_Tmp;
	}

	/**
	 * 采购询价登记表
	 * @return StringBuffer 
	 */
	public StringBuffer getSplQuotepriceInfo(String tenantID, String usr_id,
			String usrName, String stfnum, String vgoonum) {
		StringBuffer strXML = new StringBuffer("");
		HashMap hm = new HashMap();
		ArrayList al_Tmp = new ArrayList();
		Vector vcd = null;
		int i = 0;
		int count = 0;
		String readflag = "N";
		String strSql = "";
		try {
			// All three flags come from module "Tqtespla". addflag and updflag are echoed into the
			// page settings; isUpddpt "T" enables the department logic below.
			String addflag = usrPrmSesEJB.getOneModprm(usr_id, "Tqtespla",
					"c_add");
			String updflag = usrPrmSesEJB.getOneModprm(usr_id, "Tqtespla",
					"c_upd");
		
			String isUpddpt = usrPrmSesEJB.getOneModprm(usr_id, "Tqtespla",
			"c_upddpt");
		
			// 判断语种
			String language = optSesEJB.getOptUsrSet("DBA", usr_id, "LANGUAGEFLG");
			language = Utils.nullToDefault(language,"zh-cn");
			// 采购员管理模式
			String dptadminfalg = "";
			// 判断是否是部门管理者
			String dptFlag = "";
			// 判断采购员是否部门采购员
			String isUpdptNum = "N";
			String dptcod = "";

			Vector vectorDptcod = new Vector();
			HashMap hmDptcod = new HashMap();
			ArrayList alDptcod = new ArrayList();
			// Department logic runs only when isUpddpt is "T" and option PURADMINMODE is "M".
			// Otherwise dptadminfalg and dptFlag stay "", and isUpdptNum stays "N".
			if (isUpddpt.equals("T")) {
				String stfnumS = "''";
				dptadminfalg = optSesEJB.getOptVal(tenantID, "PURADMINMODE");
				if (dptadminfalg == null) {
					dptadminfalg = "";
				}
				dptcod = "";
				vectorDptcod = null;
				if(dptadminfalg.equals("M")){
					// The user counts as a department manager when the "Record" list of
					// getDptmanager is non-empty.
					hmDptcod = entUsrSes.getDptmanager(tenantID, usrName);
					alDptcod = (ArrayList) hmDptcod.get("Record");

					// The first element of the returned vector is taken as stfnum's department
					// code.
					vectorDptcod = (Vector) entUsrSes.getDptNumAndNamViaStfNum(tenantID, stfnum);
		  			if (vectorDptcod != null && vectorDptcod.size() > 0) {
		    		dptcod = (String) vectorDptcod.get(0);
		  			}
					if (dptcod == null) {
						dptcod = "";
					}

					if (alDptcod != null && alDptcod.size() > 0) {
						// 判断是否是部门管理者
						dptFlag = "Y";
					}
					// The department's staff numbers are appended after the leading "''", building
					// one comma-separated string.
					if (!dptcod.equals("")) {
						// 取到下属员工的ID
						stfnumS = stfnumS + ","
								+ entUsrSes.getStfnum(dptcod);
					}
					// This is a substring search on that string, so "Y" means stfnum's text
					// appears anywhere in it.
					int nI = stfnumS.indexOf(stfnum);
					if (nI == -1) {
						isUpdptNum = "N";
					} else {
						isUpdptNum = "Y";
					}
				}
			}
			String splcontrolflag = "N";
			// The 'U' argument asks for user members, so the flag is "Y" when usr_id is one of
			// them.
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
			"splcontroller", new Character('U'));
			if (v.contains(usr_id)) {
				splcontrolflag = "Y";
			}
			// 获取当前日期
			Date date = new Date();
			long end = date.getTime();
			Date dateEnd = new Date(end);
			SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
			String cmpDate = ffEnd.format(dateEnd);

			// The map carries "allCount" as a numeric string and "vct" as the row vector. A
			// missing or non-numeric count makes parseInt throw, which surfaces as EJBException.
			hm = (HashMap)getOneSqlquoteprice(tenantID, usr_id, stfnum, vgoonum);
			count=Integer.parseInt((String)hm.get("allCount"));
			if (hm != null) {
				vcd = (Vector)hm.get("vct");
			}
			strXML.append("<?xml version='1.0' encoding='UTF-8' ?> ");
			strXML.append("<root> ");
			strXML
					.append("<metadata category=\"page\"><item name=\"title\">采购询价登记表</item> ");

			strXML.append("</metadata>");

			// Setting values are written without XML escaping.
			strXML.append("<setting>");
			strXML.append("<item name=\"splcontrolflag\">" + splcontrolflag
					+ "</item>");

			strXML.append("<item name=\"addflag\">" + addflag + "</item>");
			strXML.append("<item name=\"updflag\">" + updflag + "</item>");

			strXML.append("<item name=\"dptadminfalg\">" + dptadminfalg + "</item>");

			strXML.append("<item name=\"isUpdptNum\">" + isUpdptNum + "</item>");

			strXML.append("<item name=\"dptFlag\">" + dptFlag + "</item>");
			strXML.append("<item name=\"cmpDate\">" + cmpDate + "</item>");
			strXML.append("<item name=\"allCount\">" + count + "</item> ");
			strXML.append("</setting>");			
			strXML.append("<metadata category=\"form\" /> ");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");			
			strXML.append("<head>");
			if ("zh-cn".equals(language)) {
				strXML.append("<column id=\"c_askdate\"  hideFlag=\"false\" align=\"center\" type=\"ro\" sort=\"str\" width=\"100\">询价日期</column> ");
				strXML.append("<column id=\"c_gooname\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"140\">产品名称</column> ");
				strXML.append("<column id=\"c_splnam\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">供应商</column> ");
				strXML.append("<column id=\"c_stfnam\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">采购员</column> ");
				strXML.append("<column id=\"c_price\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">价格</column> ");
				strXML.append("<column id=\"c_cursys\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"60\">币种</column> ");
				strXML.append("<column id=\"c_usefullife\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">有效期限</column> ");
				strXML.append("<column id=\"c_moq\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">MOQ</column>");
				strXML.append("<column id=\"c_largeqprice\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">大批量进价</column>");
				strXML.append("<column id=\"c_specialrequ\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">特殊要求</column>");
				strXML.append("<column id=\"c_remark\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"140\">备注</column> ");
			} else {
				strXML.append("<column id=\"c_askdate\"  hideFlag=\"false\" align=\"center\" type=\"ro\" sort=\"str\" width=\"100\">AskDate</column> ");
				strXML.append("<column id=\"c_gooname\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"140\">ProductName</column> ");
				strXML.append("<column id=\"c_splnam\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">Supplier</column> ");
				strXML.append("<column id=\"c_stfnam\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">Staff</column> ");
				strXML.append("<column id=\"c_price\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">Price</column> ");
				strXML.append("<column id=\"c_cursys\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"60\">Currency</column> ");
				strXML.append("<column id=\"c_usefullife\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">UsefulDate</column> ");
				strXML.append("<column id=\"c_moq\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">MOQ</column>");
				strXML.append("<column id=\"c_largeqprice\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"80\">LargeMountPrice</column>");
				strXML.append("<column id=\"c_specialrequ\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">SpecialRequire</column>");
				strXML.append("<column id=\"c_remark\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"140\">Remark</column> ");
			}
			strXML.append("<settings>");
			strXML.append("<colwidth>px</colwidth> ");
			strXML.append("</settings>");
			strXML.append("</head>");
			// Price decimals come from ITEMPRICEDECDIGITS, defaulting to 2. For example, "3" makes
			// setScale round a price of 12.3456 to 12.346 ("R"); MOQ and large-quantity price
			// always use 2.
			String precision = optSesEJB.getOptVal(tenantID,
			"ITEMPRICEDECDIGITS");
			precision = Utils.nullToDefault(precision, "2");
			int precision1 = Integer.parseInt(precision);
			String usefullife ="";
			if(vcd!=null){
				for (i = 0; i < vcd.size(); i++) {
					// Row list positions: 0 id, 1 ask date, 2 product, 3 supplier, 4 price, 5
					// remark, 6 currency, 7 buyer, 8 useful life, 9 MOQ, 10 large-quantity price,
					// 11 special requirement. Cells follow the header order, not the index order.
					al_Tmp = (ArrayList) vcd.get(i);
					strXML.append("<row id=\"" + al_Tmp.get(0) + "\">");
					// Positions 1, 4, 9 and 10 are converted with toString without a null check,
					// so a null there aborts the page through the catch.
					strXML.append("<cell>"+ Utils.nullToSpace(al_Tmp.get(1).toString())+ "</cell>"); // 询价日期
					strXML.append("<cell>"+ Utils.specialCharForXml((al_Tmp.get(2) == null ? "" : al_Tmp.get(2).toString().trim()))+ "</cell>"); // 产品名称
					strXML.append("<cell>"+ Utils.specialCharForXml((al_Tmp.get(3) == null ? "" : al_Tmp.get(3).toString().trim())) + "</cell>"); // 供应商
					strXML.append("<cell>"+ Utils.specialCharForXml((al_Tmp.get(7) == null ? "" : al_Tmp.get(7).toString().trim())) + "</cell>"); // 采购员
					strXML.append("<cell>"+ Utils.setScale(al_Tmp.get(4).toString(),precision1, "R")+"</cell>"); // 价格
					strXML.append("<cell>"+ Utils.specialCharForXml((al_Tmp.get(6) == null ? "" : al_Tmp.get(6).toString().trim())) + "</cell>"); // 货币名称
					usefullife = (al_Tmp.get(8) == null ? "" : al_Tmp.get(8)
							.toString().trim());
					// "1900-01-01" marks "no expiry date" and is shown as a blank cell.
					if(usefullife.equals("1900-01-01")){
						usefullife="";
					}						
					strXML.append("<cell>"+ Utils.specialCharForXml(usefullife)+ "</cell>");	
					strXML.append("<cell>"+ Utils.setScale(al_Tmp.get(9).toString(),2, "R") + "</cell>"); // MOQ
					strXML.append("<cell>"+ Utils.setScale(al_Tmp.get(10).toString(),2, "R") + "</cell>"); // 大批量进价
					strXML.append("<cell>"+ Utils.specialCharForXml((al_Tmp.get(11) == null ? "" : al_Tmp.get(11).toString().trim())) + "</cell>"); // 特殊要求						

					strXML.append("<cell>"+ Utils.specialCharForXml((al_Tmp.get(5) == null ? "" : al_Tmp.get(5).toString().trim())) + "</cell>"); // 备注
					strXML.append("</row>");
					count++;
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root> ");
		} catch (Exception ex) {
			System.out
					.println("Factoryaskprice-->getSplQuotepriceInfo-->error-->strXML:"
							+ strXML);
			log.writeLog("ERROR", "", "", "Factoryaskprice",
					"getSplQuotepriceInfo", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		return strXML;
	}
    
     /**
      * 根据供应商 获取询价单的信息
      * @param tenantID
      * @param usr_id
      * @param stfnum
      * @param vgoonum
      * @return 
      */
    private Map getOneSqlquoteprice(String tenantID,String usr_id,String stfnum,String vgoonum){
        // The result always has two keys: "vct", a Vector of 12-string rows, and "allCount", the
        // row count as a string.
        HashMap hm=new HashMap();
        Vector vct=new Vector();
        ArrayList listTemp = new ArrayList();
        int count = 0;
        String strSql="";
        tenantID = Utils.getTenantID(tenantID);
        DBConnectionManager mgr = null;
        Connection connUsr = null;
        try {
            mgr = DBConnectionManager.getInstance();
            // The connection comes from the "usr" pool and is handed back in the finally block,
            // whatever the outcome.
            connUsr = mgr.getConnection("usr", tenantID);
            String stfnam="";
            String dptcod="";            
            // The staff name is looked up by staff number so the departments this person manages
            // can be found in "M" mode.
            stfnam=(String)usrPrmSesEJB.getUsrinfBystfnum(tenantID,stfnum).get("c_nam");
            String splcontrolflag = "N";
            // Members of the "splcontroller" group get flag "Y", which skips every staff filter
            // below.
            Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl("",
								   "splcontroller",
								   new Character('U'));	
            if(v.contains(usr_id)){
                splcontrolflag = "Y";
            }
            // "T" limits rows to the user's own staff number and "M" is the department-manager
            // mode; a null option is treated as "".
            String dptadminfalg = optSesEJB.getOptVal(tenantID,"PURADMINMODE");
            if (dptadminfalg == null) dptadminfalg = "";
        HashMap hmDptcod=new HashMap();
        ArrayList alDptcod=new ArrayList();
        if(dptadminfalg.equals("M")){
            hmDptcod=entUsrSes.getDptmanager(tenantID,stfnam);
            alDptcod=(ArrayList)hmDptcod.get("Record");
        }
        // Reads the Tqtespla module permissions. "T" at index 5 lifts the staff filter, like the
        // controller group does, and "T" at index 2 widens the filter to department staff.
        Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id,"Tqtespla",tenantID);
        String isDsp="";
        String isDspdpt="";
        if (vectorModprm.size()>0) {
            isDsp = vectorModprm.get(5).toString();
			if (isDsp==null) isDsp="";
            isDspdpt = vectorModprm.get(2).toString();
			if (isDspdpt==null) isDspdpt="";
        }
        String strwhere = "";
        // The list starts with '' so it is never empty and each added value only needs a leading
        // comma.
        String stfnumS="''";
        String stfnumST="''";
        // single quotes are doubled so the values stay inside their SQL literals
        String stfnumSql = String.valueOf(stfnum).replace("'", "''");
        // Example: a user outside the controller group in mode "T" gets strwhere " and
        // fh.c_stfnum='S01'" for stfnum S01. Mode "M" with no managed departments and no index-2
        // flag gives the same result. Other "M" cases build an IN list.
        if(!"Y".equals(splcontrolflag) && !isDsp.equals("T")){
            if("T".equals(dptadminfalg) || ("M".equals(dptadminfalg) && (alDptcod.size()==0) && (!isDspdpt.equals("T")))){ 
                 strwhere =" and fh.c_stfnum='"+stfnumSql+"'";
            }else if(("M".equals(dptadminfalg) && alDptcod.size()>0) || ("M".equals(dptadminfalg) && isDspdpt.equals("T"))){
              if(alDptcod!=null && alDptcod.size()>0){
                  for(int i=0;i<alDptcod.size();i++){
					   // Appends whatever getStfnum returns for the department code held in column
					   // 0 of each managed-department row.
					   stfnumS=stfnumS+","+entUsrSes.getStfnum(((ArrayList)alDptcod.get(i)).get(0).toString().trim());
					   // The user's own number is added only when the department flag is not "T"
					   // and a plain substring search of the accumulated text does not already
					   // find it.
					   int nI = stfnumS.indexOf(stfnum);   
                       if(!isDspdpt.equals("T") && nI == -1) {
						  stfnumS=stfnumS+","+"'"+stfnumSql+"'";
					   }  
				   }
			   
              }
				   // With the department flag, the staff of the user's own department are added,
				   // taken from the first element returned by getDptNumAndNamViaStfNum, as long as
				   // that lookup is non-empty.
				   if (isDspdpt.equals("T"))
				   {
					   Vector vectorDptcod=null;
						if(dptadminfalg.equals("M")){
							vectorDptcod=(Vector)entUsrSes.getDptNumAndNamViaStfNum(tenantID,stfnum);
							if(vectorDptcod!=null && vectorDptcod.size()>0){
								dptcod=(String)vectorDptcod.get(0);
							}
							if(dptcod==null)dptcod="";
						}
						if("M".equals(dptadminfalg) && !(dptcod.equals("")) && !(entUsrSes.getStfnum(dptcod).equals(""))){
							stfnumS=stfnumS+","+entUsrSes.getStfnum(dptcod);
                                   }  
				   }																								
                  strwhere =" and fh.c_stfnum in ("+stfnumS+")";
            }
                                     
        }
		// The goods-number filter is added only for a non-empty vgoonum, with quotes doubled like
		// the staff number.
		if (!"".equals(vgoonum))
		   strwhere = strwhere + " and sd.c_goonum = '"+String.valueOf(vgoonum).replace("'", "''")+"' ";
		// Keeps headers with status 2 or 5, or status 1 only for detail seqno 1. The subquery
		// keeps only the highest c_factoryasknum per supplier name, so each supplier shows its
		// latest inquiry. strwhere is applied in both queries so they share the same scope.
		strSql = "select fh.c_factoryasknum,DATEFORMAT(fh.c_askdate,'YYYY-MM-DD'),sd.c_gooname,fh.c_splnam,sd.c_price,fh.c_remark,fh.c_cursys,stf.c_stfnam,DATEFORMAT(fh.c_usefullife,'YYYY-MM-DD'),sd.c_moq,sd.c_largeqprice,sd.c_specialrequ from tbt_factoryaskpriceh as fh,tbt_factoryaskpriced as sd,ta_stfcod as stf where fh.c_factoryasknum = sd.c_factoryasknum and stf.c_stfnum = fh.c_stfnum and (fh.c_status='2' or fh.c_status='5' or (fh.c_status='1' and sd.c_seqno='1')) "+strwhere+"and fh.c_factoryasknum in (select max(fh.c_factoryasknum) from tbt_factoryaskpriceh as fh,tbt_factoryaskpriced as sd,ta_stfcod as stf where fh.c_factoryasknum = sd.c_factoryasknum and stf.c_stfnum = fh.c_stfnum and (fh.c_status='2' or fh.c_status='5' or (fh.c_status='1' and sd.c_seqno='1')) "+strwhere+" group by fh.c_splnam)";
		   String strTmp = "";
         // A scrollable result set is required for rs.last() below.
         Statement st = connUsr.createStatement( ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY );
		   ResultSet rs = st.executeQuery( strSql );
		   while( rs.next() ) {			   
			    ArrayList al_Tmp3 = new ArrayList();
				
			    // Copies all 12 selected columns in order, turning null into "" and trimming each
			    // value.
			    for(int i=0;i<12;i++) {				
	                strTmp = (rs.getString(i + 1)==null)?"":rs.getString(i + 1).trim(); 
		            al_Tmp3.add(strTmp);
	            }
				vct.add( al_Tmp3 );
			   count++;
		   }
		   // The row number of the last row replaces the loop count; with no rows getRow gives 0.
		   rs.last();
		   count = rs.getRow();	
		   rs.close();
	       st.close();
         
        } catch (Exception e) {
            System.out.println("Factoryaskprice-->getOneSqlquoteprice-->error-->strSql:" + strSql);
            e.printStackTrace();
        } finally {
            try {
                // If handing the connection back fails, that failure becomes an EJBException.
                if (connUsr != null)
                mgr.freeConnection("usr" + tenantID, connUsr);
            } catch (Exception ex) {
                throw new EJBException(ex.getMessage());
            }
        }
        hm.put("vct",vct);
        hm.put("allCount",String.valueOf( count ));
        return hm;
    }
    
        /**
         * 根据供应商 获取产品和供应商 产品的价格等信息
         * @param hs
         * @return 
         */
        public StringBuffer getSuppliersForTqtesplaNew(HashMap hs) {
                // hs must contain modNum, tenantID, usr_id and splnum. A missing key throws inside
                // the try and surfaces as an EJBException.
                StringBuffer strXML = new StringBuffer("");
		String sysflag="N";
		String askdate="";	
        String[] coltab_sql = null;
        String[] colnum_sql = null;
        String modNum="";
        String dbURL="";
        String usr_id="";
        String splnum="";
        try {
            modNum=hs.get("modNum").toString();
            dbURL=hs.get("tenantID").toString();
            usr_id=hs.get("usr_id").toString();
            splnum =hs.get("splnum").toString();
			// Both digit options default to "2"; a non-numeric value throws NumberFormatException,
			// which is rethrown as EJBException.
			String precision = optSesEJB.getOptVal(dbURL,"ITEMPRICEDECDIGITS");
			if (precision == null) precision="2";
			int price = Integer.parseInt(precision);
			String qtyision = optSesEJB.getOptVal(dbURL,"ITEMQTYDECDIGITS");
			if (qtyision == null) qtyision="2";
			int qtyVal = Integer.parseInt(qtyision);			
			// Element 0 of each "partRecord" entry becomes an option of the c_cursys column.
			Cursys cursys_hm = new Cursys();
			HashMap hmcursys = new HashMap();
			ArrayList alcursys=null;
			hmcursys=cursys_hm.getCursysList();	
		    if ( hmcursys != null ) {
			  alcursys = (ArrayList)hmcursys.get("partRecord");	
		    }				
			ArrayList suppliersList = null;
			Date date = new Date();
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
			// Today's date, in yyyy-MM-dd form, fills the askdate form item.
			askdate = sdFormat.format(date);
			ArrayList gooal=null;
			String goonam = "";
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"form\" name=\"base-form\">");	
			strXML.append("<item name=\"askdate\">"+askdate+"</item>");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"grid\">");
			// The language defaults to zh-cn; only "en-us" switches the checkbox label and the
			// column names to English.
			String language = optSesEJB.getOptUsrSet(dbURL,usr_id,"LANGUAGEFLG");
			language = Utils.nullToDefault(language,"zh-cn");
		    // Column rows come ordered by c_qryord and limited to open flag Y or 1. Indexes used:
		    // 11 table, 12 column, 1 default name, 2 current name, 21 English name, 3 display, 15
		    // input type, 16 data type, 17 edit flag, 18 width, 22 code list id.
		    ArrayList arraylist = modSes.getColPrpViaModNum(dbURL,modNum,"c_qryord","", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ","");
            String c_tblnum="";		
            String c_colnum="";		
            String c_coldftnam="";		
            String c_colcurnam="";	
            String c_colenam="";	
            String c_dsplbl="";
            String c_inputtyp= "";
            String c_datatyp="";
            String c_editflg="";
            String c_length = "";
            String cdslstid = "";
			// These arrays run parallel to the configuration list; colnum_sql is later passed to
			// getGoocodNew.
			coltab_sql=new String[arraylist.size()];
            colnum_sql=new String[arraylist.size()];
			strXML.append("<rows name=\"grid1\">");		
			strXML.append("<head>");	
			// The grid always starts with a checkbox column "chk" ahead of the configured columns.
			if(language.equals("en-us")){
			strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"35\">chooses</column>");
			}else{
			   strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"35\">选择</column>");
			}
			for(int i=0;i<arraylist.size();i++) {
                 c_tblnum = ((ArrayList)arraylist.get(i)).get(11)==null?"":((ArrayList)arraylist.get(i)).get(11).toString().trim();
                 c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
                 c_coldftnam = ((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
                 c_colcurnam = ((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
                 c_colenam = ((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
                 c_dsplbl = ((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
                 c_inputtyp = ((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
                 c_datatyp = ((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
                 c_editflg = ((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
                 // The width falls back to 120 both when it is null and when it is blank.
                 c_length = ((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
                 cdslstid = ((ArrayList)arraylist.get(i)).get(22)==null?"":((ArrayList)arraylist.get(i)).get(22).toString().trim();
				 if(c_length.equals("")){
					 c_length="120";
				 }
                 coltab_sql[i] = c_tblnum;
                 colnum_sql[i] = c_colnum;
				 // Display flag "Y" means visible, so hideFlag is "false"; any other value hides
				 // the column.
				 if(c_dsplbl.equals("Y")) {
                     c_dsplbl = "false";
                 } else {
                     c_dsplbl = "true";
                 }
                 // For editable columns, input codes map as S→co, T→txt, D→calendar, C→ch, R→ra,
                 // I→img, anything else→ed; read-only columns get "ro". Example: edit flag Y with
                 // input D gives "calendar".
                 if(c_editflg.equals("Y")) {
                     if(c_inputtyp.equals("S")) {
                          c_inputtyp = "co";
                     } else if(c_inputtyp.equals("T")) {
                          c_inputtyp = "txt";
                     } else if(c_inputtyp.equals("D")) {
                          c_inputtyp = "calendar";
                     } else if( c_inputtyp.equals("C")) {
                          c_inputtyp = "ch";    
                     } else if( c_inputtyp.equals("R")) {
                         c_inputtyp = "ra";                   
                     } else if(c_inputtyp.equals("I")) {
                         c_inputtyp = "img";                   
                     } else {
                          c_inputtyp = "ed";
                     }
                 } else {
                     c_inputtyp = "ro";
                 }
				 if(language.equals("en-us") && !c_colenam.equals("")){
				     c_colcurnam = c_colenam;
				 }
                 // Only data type "N" sorts as int; everything else sorts as str.
                 if(c_datatyp.equals("C")) {
                     c_datatyp = "str";
                 } else if(c_datatyp.equals("N")) {
                     c_datatyp = "int";
                 } else {
                     c_datatyp = "str";
                 }
				// The label is the current name, falling back to the default name. With en-us, a
				// non-empty English name replaces the current name first.
				if (c_colnum.equals("c_splnam")){
					strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
				}else if (c_colnum.equals("c_clsnum")){		
					// c_clsnum is forced to read-only whatever its configuration says.
					strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"ro\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
				}else if (c_colnum.equals("c_cursys")){		
					// c_cursys is always a combo with a blank first option followed by one option
					// per currency.
					strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"co\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"");	
					strXML.append("<option></option>");
					 String vCurSys="";
				     if(alcursys!=null && alcursys.size()>0){
						for(int k=0;k<alcursys.size();k++){
								if(((ArrayList)alcursys.get(k)).get(0) == null )
										vCurSys = "";
								else
										vCurSys = ((ArrayList)alcursys.get(k)).get(0).toString().trim();
										strXML.append("<option value=\""+Utils.replaceCharForXml(vCurSys)+"\" >"+Utils.specialCharForXml(vCurSys)+"</option>");	
						}
					  }	
					strXML.append("</column>");	
				}else if(c_inputtyp.equals("co")) {                     
					    strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"");	
					    // Code-list entries come in groups of four, and the element at offset 1 of
					    // each group is both the option value and its text. Example: with 8
					    // elements, k=0 reads index 1 and k=4 reads index 5.
					    Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,cdslstid));
						if (vecterDtl!=null) {	
							for(int k=0;k<vecterDtl.size();k=k+4) {
						        strXML.append("<option value=\""+Utils.replaceCharForXml(vecterDtl.get(k+1).toString().trim())+"\">"+vecterDtl.get(k+1).toString().trim()+"</option>");	
							}
	                    }	 						
					    strXML.append("</column>");    
				}else{                 
					strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
				}		        
			}
			strXML.append("</head>");
			suppliersList = getGoocodNew(dbURL,splnum,colnum_sql);
			if(suppliersList.size() > 0){
			  for (int i=0;i<suppliersList.size();i++) {
			     Date dates = new Date();
			     // The row id is the current millisecond time with the index appended as text.
			     // Example: time 12345 and i=3 give "123453".
			     strXML.append("<row id=\""+dates.getTime()+""+i+"\">");				 
			     // The leading "0" fills the checkbox column. Element 0 of each row is skipped, so
			     // element j lines up with configured column j-1.
			     strXML.append("<cell>0</cell>");
				 ArrayList list=(ArrayList)suppliersList.get(i);
				 for (int j=1;j<list.size();j++){
					   strXML.append("<cell>"+Utils.specialCharForXml(list.get(j)==null?"":list.get(j).toString().trim())+"</cell>");
				 }
			     strXML.append("</row>");
			  }
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
        } catch (Exception ex) {
            System.out.println("Factoryaskprice-->getSuppliersForTqtesplaNew-->error-->strXML:" + strXML);
            log.writeLog("ERROR", "", "", "Factoryaskprice", "getSuppliersForTqtesplaNew",ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
	return strXML;
	}

	/***
	 * 按供应商从 tba_splgoocod 取明细
	 */
	private ArrayList getGoocodNew(String dbURL, String splnum, String[] colnum_sql) {
		// Returns one list per tba_splgoocod row: a running number starting at 1, followed by one
		// value per entry of colnum_sql in that order. Returns null when colnum_sql is null or
		// empty.
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String colnum = "";
		try {
			dbURL = Utils.getTenantID(dbURL);
			// The price scale comes from ITEMPRICEDECDIGITS and defaults to 2; a non-numeric
			// option makes parseInt throw, and the catch turns that into an EJBException.
			String precision = optSesEJB.getOptVal(dbURL, "ITEMPRICEDECDIGITS");
			precision = Utils.nullToDefault(precision, "2");
			int precision1 = Integer.parseInt(precision);

			// The quantity scale uses ITEMQTYDECDIGITS with its own null check, also defaulting to
			// 2.
			String qtyision = optSesEJB.getOptVal(dbURL, "ITEMQTYDECDIGITS");
			if (qtyision == null) {
				qtyision = "2";
			}
			int qtyision1 = Integer.parseInt(qtyision);

			// 构造sql语句
			if (colnum_sql != null && colnum_sql.length > 0) {
				// Each requested name adds exactly one select item, renamed where the grid name
				// differs from the tba_splgoocod column, and unmatched names pass through
				// unchanged. This keeps result column i aligned with colnum_sql[i], which the read
				// loop below relies on.
				for (int i = 0; i < colnum_sql.length; i++) {
					if (colnum_sql[i].equals("c_gooname")) {
						colnum += "c_goonam,";
					} else if (colnum_sql[i].matches("c_splnum")) {
						colnum += "c_splcod,";
					} else if (colnum_sql[i].matches("c_ex31")) {
						colnum += "c_ex1,";
					} else if (colnum_sql[i].matches("c_ex32")) {
						colnum += "c_ex2,";
					} else if (colnum_sql[i].matches("c_ex33")) {
						colnum += "c_ex3,";
					} else if (colnum_sql[i].matches("c_ex34")) {
						colnum += "c_ex4,";
					} else if (colnum_sql[i].matches("c_ex35")) {
						colnum += "c_ex5,";
					} else if (colnum_sql[i].matches("c_ex36")) {
						colnum += "c_ex6,";
					} else if (colnum_sql[i].matches("c_ex37")) {
						colnum += "c_ex7,";
					} else if (colnum_sql[i].matches("c_ex38")) {
						colnum += "c_ex8,";
					} else if (colnum_sql[i].matches("c_ex39")) {
						colnum += "c_ex9,";
					} else if (colnum_sql[i].matches("c_ex40")) {
						colnum += "c_ex10,";
					} else if (colnum_sql[i].matches("c_long")) {
						colnum += "c_length,";
					} else if (colnum_sql[i].matches("c_high")) {
						colnum += "c_height,";
					} else if (colnum_sql[i].matches("c_cubage")) {
						colnum += "c_pervol,";
					} else if (colnum_sql[i].matches("c_perGW")) {
						colnum += "c_netweight,";
					} else if (colnum_sql[i].matches("c_perNW")) {
						colnum += "c_grossweight,";
					}else if (colnum_sql[i].matches("c_usefullife")) {
						// The date is formatted in SQL and aliased back to its grid name, so the
						// cell holds year-month-day text.
						colnum += "DATEFORMAT(c_usefullife,'YYYY-MM-DD') as c_usefullife,";
					} else {
						colnum += colnum_sql[i] + ",";
					}
				}
			}
			if (colnum != "") {
				// Drops the trailing comma left by the loop, so "c_goonam,c_splcod," becomes
				// "c_goonam,c_splcod".
				colnum = colnum.substring(0, colnum.length() - 1);
			} else {
				// Returning here still runs the finally block; dbManipulation is null at that
				// point, and the empty catch there absorbs the resulting exception.
				return null;
			}
			int count = 0;

			// A null supplier becomes "", so the query looks for rows with an empty c_splcod
			// instead of failing.
			splnum = Utils.nullToDefault(splnum, "");

			dbManipulation = new DBManipulation1("usr");
			// 单引号转义，防止拼接进 SQL 的供应商编号破坏语句
			strSql = "select " + colnum + " from tba_splgoocod where c_splcod = '" + splnum.replace("'", "''") + "'";

			// The second argument is the number of columns read per row, and it equals the
			// select-list length because each name adds exactly one item.
			al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length);
			Iterator it = al_Tmp.iterator();
			int num = 1;
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				String strTmp = "";
				
				// Index 0 holds the 1-based row number, so colnum_sql[i] lands at index i+1 of the
				// row list.
				al.add(num);
				for (int i = 0; i < colnum_sql.length; i++) {
					// Null database values become "" before the type-specific handling below.
					strTmp = al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i).toString().trim();
					if (colnum_sql[i].trim().equals("c_price")
							|| colnum_sql[i].trim().equals("c_amt")
							|| colnum_sql[i].trim()
									.equals("c_largeqprice")) {
						// Empty price or amount values, and the extra literal tested here, are
						// treated as 0.00 so the BigDecimal constructor does not fail.
						if (strTmp == null || strTmp.equals("") || strTmp.equals("OE-8")) {
							strTmp = "0.00";
						}
						
						strTmp = Utils.specialChar(strTmp);
						
						BigDecimal bigcost = new BigDecimal(strTmp);
						// Rounds half-down at the price scale: with 2 digits, 1.235 becomes 1.23
						// and 1.236 becomes 1.24.
						bigcost = bigcost.setScale(precision1,
								BigDecimal.ROUND_HALF_DOWN);
						al.add(bigcost);
					} else if (colnum_sql[i].trim().equals("c_packsize")
							|| colnum_sql[i].trim().equals("c_qty")
							|| colnum_sql[i].trim().equals("c_modemqty")
							|| colnum_sql[i].trim().equals("c_packzqty")
							|| colnum_sql[i].trim().equals("c_cisampleprice")) {
						// Quantity-style fields, including c_cisampleprice, use the quantity
						// scale; an empty value first becomes 0.00, so with 3 digits it ends as
						// 0.000.
						if (strTmp == null || strTmp.equals("")) {
							strTmp = "0.00";
						}

						strTmp = Utils.specialChar(strTmp);
						BigDecimal bigqty = new BigDecimal(strTmp);
						bigqty = bigqty.setScale(qtyision1,
								BigDecimal.ROUND_HALF_DOWN);
						al.add(bigqty);
					} else {
						if (colnum_sql[i].trim().equals("c_splnam")) {
							// Every other column, c_splnam included, passes through
							// Utils.specialReal as text.
							al.add(Utils.specialReal(strTmp));
						} else {
							al.add(Utils.specialReal(strTmp));
						}
					}
				}
				// 把集合放到arraylist中
				arraylist.add(al);
				num++;
			}

			return arraylist;

		} catch (Exception ex) {
			System.out.println("Factoryaskprice-->getGoocodNew-->error-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice", "getGoocodNew", ex
					.getMessage());
			// Any failure, including a non-numeric value reaching the BigDecimal constructor, is
			// logged and rethrown as EJBException carrying only the original message.
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				// Closing here releases the connection on every path, including the early return
				// and thrown exceptions.
				dbManipulation.disConnect();
			} catch (Exception E) {
			}
		}
	}
	
	/**
	 * Builds the full grid XML for one goods number and supplier. hs must contain modNum,
	 * tenantID, usr_id, goonum, splnum and splnam; an absent key causes a NullPointerException
	 * that surfaces as EJBException. Header columns are written first, and the names collected in
	 * colnum_sql then select and order the data cells.
	 */
	public StringBuffer getGoocodForTqtesplaNew(HashMap hs) {
		StringBuffer strXML = new StringBuffer("");
		String sysflag = "N";

		String askdate = "";

		String[] coltab_sql = null;
		String[] colnum_sql = null;

		String modNum = "";
		String dbURL = "";
		String usr_id = "";

		String goonum = "";
		String splnum = "";
		String splnam = "";
		try {
			modNum = hs.get("modNum").toString();// 界面编号
			dbURL = hs.get("tenantID").toString();
			usr_id = hs.get("usr_id").toString();
			goonum = hs.get("goonum").toString();// 物料编号
			splnum = hs.get("splnum").toString();// 供应商
			splnam = hs.get("splnam").toString();

			String precision = optSesEJB.getOptVal(dbURL,
					"ITEMPRICEDECDIGITS");
			if (precision == null) {
				precision = "2";
			}
			int precision1 = Integer.parseInt(precision);

			String qtyision = optSesEJB.getOptVal(dbURL,
					"ITEMQTYDECDIGITS");
			if (qtyision == null) {
				qtyision = "2";
			}

			int qtyision1 = Integer.parseInt(qtyision);

			Cursys cursys_hm = new Cursys();
			HashMap hmcursys = new HashMap();
			ArrayList alcursys = null;
			// Each currency record's first field becomes one c_cursys option; if the map is null,
			// alcursys stays null and the drop-down holds only the empty option.
			hmcursys = cursys_hm.getCursysList();
			if (hmcursys != null) {
				alcursys = (ArrayList) hmcursys.get("partRecord");
			}

			ArrayList suppliersList = null;

			Date date = new Date();
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
			// Today's date, in yyyy-MM-dd form, is the askdate item of the form section.
			askdate = sdFormat.format(date);

			ArrayList gooal = null;
			String goonam = "";

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

			strXML.append("<root>");

			// 表单布局
			strXML.append("<metadata category=\"form\" name=\"base-form\">");
			strXML.append("<item name=\"askdate\">" + askdate + "</item>");
			strXML.append("</metadata>");

			// 表格布局
			strXML.append("<metadata category=\"grid\">");

			// 取出语言配置
			String language = optSesEJB.getOptUsrSet(dbURL, usr_id,
					"LANGUAGEFLG");
			// With no LANGUAGEFLG setting the screen uses zh-cn; only en-us switches captions to
			// English.
			language = Utils.nullToDefault(language, "zh-cn");

			// 列属性信息
			ArrayList arraylist = modSes.getColPrpViaModNum(dbURL, modNum,
					"c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");

			String c_tblnum = "";
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_colenam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String cdslstid = "";
			// Both arrays are sized to the column rows, so index i always matches header column
			// i+1, which follows the checkbox column.
			coltab_sql = new String[arraylist.size()];
			colnum_sql = new String[arraylist.size()];

			strXML.append("<rows name=\"grid1\">");

			// 表头
			strXML.append("<head>");
			if (language.equals("en-us")) {
				// The checkbox column chk is not part of colnum_sql; each data row fills it with
				// the fixed cell 0.
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"35\">chooses</column>");
			} else {
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"35\">选择</column>");
			}

			for (int i = 0; i < arraylist.size(); i++) {
				c_tblnum = ((ArrayList) arraylist.get(i)).get(11) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(11).toString()
								.trim();
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString()
								.trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(1).toString()
								.trim(); // 默认名
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(2).toString()
								.trim(); // 简体名
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(21).toString()
								.trim(); // 英文名
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(3).toString()
								.trim();
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(15).toString()
								.trim(); // 输入 S 下拉 T 文本 D 日期
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(16).toString()
								.trim(); // 数据类型 C 字符 N 数字
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(17).toString()
								.trim();
				// A null or empty width falls back to 120.
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
						: ((ArrayList) arraylist.get(i)).get(18).toString()
								.trim();
				cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(22).toString()
								.trim();

				if (c_length.equals("")) {
					c_length = "120";
				}

				coltab_sql[i] = c_tblnum;
				colnum_sql[i] = c_colnum;

				// A display flag of Y writes hideFlag="false"; any other value, including empty,
				// writes "true".
				if (c_dsplbl.equals("Y")) {
					c_dsplbl = "false"; // 隐藏
				} else {
					c_dsplbl = "true"; // 显示
				}

				// 如果设置为可编辑
				if (c_editflg.equals("Y")) {
					if (c_inputtyp.equals("S")) {
						c_inputtyp = "co";
					} else if (c_inputtyp.equals("T")) {
						c_inputtyp = "txt";
					} else if (c_inputtyp.equals("D")) {
						c_inputtyp = "calendar";
					} else if (c_inputtyp.equals("C")) {
						c_inputtyp = "ch";
					} else if (c_inputtyp.equals("R")) {
						c_inputtyp = "ra";
					} else if (c_inputtyp.equals("I")) {
						c_inputtyp = "img";
					} else {
						c_inputtyp = "ed";
					}
				} else { // 设置为不可编辑
					c_inputtyp = "ro";
				}

				// The English name replaces the current caption only in en-us; the header falls
				// back to the default name when the caption is empty.
				if (language.equals("en-us") && c_colenam != "") {
					c_colcurnam = c_colenam;
				}

				// 字段类型 C 为字符，N 为数字，其余默认为字符
				if (c_datatyp.equals("C")) {
					// Any data type other than N sorts as str.
					c_datatyp = "str";
				} else if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}

				// c_splnam is written in the ordinary form; c_clsnum below is forced to ro
				// whatever its edit flag, and c_cursys is always a drop-down.
				if (c_colnum.equals("c_splnam")) {
					strXML
							.append("<column id=\""
									+ c_colnum
									+ "\"  hideFlag=\"" + c_dsplbl + "\" type=\""
									+ c_inputtyp
									+ "\" sort=\""
									+ c_datatyp
									+ "\" width=\"" + c_length + "\">"
									+ Utils
											.specialCharForXml((c_colcurnam
													.equals("") ? c_coldftnam
													: c_colcurnam))
									+ "</column>");
				} else if (c_colnum.equals("c_clsnum")) {
					strXML
							.append("<column id=\""
									+ c_colnum
									+ "\"  hideFlag=\"" + c_dsplbl + "\" type=\""
									+ "ro"
									+ "\" sort=\""
									+ c_datatyp
									+ "\" width=\"" + c_length + "\">"
									+ Utils
											.specialCharForXml((c_colcurnam
													.equals("") ? c_coldftnam
													: c_colcurnam))
									+ "</column>");
				} else if (c_colnum.equals("c_cursys")) {
					strXML
					.append("<column id=\""
							+ c_colnum
							+ "\"  hideFlag=\"" + c_dsplbl + "\" type=\""
							+ "co"
							+ "\" sort=\""
							+ c_datatyp
							+ "\" width=\"" + c_length + "\">"
							+ Utils
									.specialCharForXml((c_colcurnam
											.equals("") ? c_coldftnam
											: c_colcurnam)));
					// 输入下拉列表
					strXML.append("<option></option>");
					// The currency drop-down starts with an empty option; a record whose first
					// field is null also yields an empty option.
					String vCurSys = "";
					if (alcursys != null && alcursys.size() > 0){
						for (int k = 0; k < alcursys.size(); k++){
							if (((ArrayList) alcursys.get(k)).get(0) == null)
								vCurSys = "";
							else
								vCurSys = ((ArrayList) alcursys.get(k)).get(0)
										.toString().trim();
							strXML.append("<option value=\""
									+ Utils
											.replaceCharForXml(vCurSys)
									+ "\" >"
									+ Utils
											.specialCharForXml(vCurSys)

									+ "</option>");
						}
					}
					strXML.append("</column>");
					
				} else if (c_inputtyp.equals("co")) { // 输入下拉列表
					// Other drop-down columns are written unsorted, with sort set to na, and take
					// their options from cdsDtlGetLst.
					strXML
							.append("<column id=\""
									+ c_colnum
									+ "\"  hideFlag=\"" + c_dsplbl + "\" type=\""
									+ c_inputtyp
									+ "\" sort=\""
									+ "na" // 如果是下拉列表则不排序
									+ "\" width=\"" + c_length + "\">"
									+ Utils
											.specialCharForXml((c_colcurnam
													.equals("") ? c_coldftnam
													: c_colcurnam)));

					Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(
							dbURL, cdslstid));

					// 设置下拉列表的选值
					if (vecterDtl != null) {
						// The list is read in groups of four with the option text at offset 1, so
						// eight entries give options from indices 1 and 5.
						for (int k = 0; k < vecterDtl.size(); k = k + 4) {
							strXML.append("<option value=\""
									+ Utils
											.replaceCharForXml(vecterDtl.get(k + 1).toString().trim())
									+ "\">"
									+ vecterDtl.get(k + 1).toString().trim()
									+ "</option>");
						}
					}
					strXML.append("</column>");
				} else {
					strXML
							.append("<column id=\""
									+ c_colnum
									+ "\"  hideFlag=\"" + c_dsplbl + "\" type=\""
									+ c_inputtyp
									+ "\" sort=\""
									+ c_datatyp
									+ "\" width=\"" + c_length + "\">"
									+ Utils
											.specialCharForXml((c_colcurnam
													.equals("") ? c_coldftnam
													: c_colcurnam))
									+ "</column>");
				}
			}
			strXML.append("</head>");

			// The rows' cells follow the order of colnum_sql; a null result ends in EJBException
			// at the size check.
			suppliersList = getFromGoocodNew(dbURL, goonum, colnum_sql,
					splnum, splnam);
			if (suppliersList.size() > 0) {
				for (int i = 0; i < suppliersList.size(); i++) {
					Date dates = new Date();

					// The row id joins the current millisecond time and the loop index as text, so
					// time T and index 3 give T's digits followed by 3.
					strXML.append("<row id=\"" + dates.getTime() + i + "\">");
					strXML.append("<cell>0</cell>");
					ArrayList list = (ArrayList) suppliersList.get(i);
					// Index 0 of each row is skipped, so the cell after the checkbox holds element
					// 1; each value is written as trimmed text.
					for (int j = 1; j < list.size(); j++) {
						strXML.append("<cell>"
								+ list.get(j).toString().trim()
								+ "</cell>");
					}
					strXML.append("</row>");
				}
			}

			strXML.append("</rows>");

			strXML.append("</metadata>");

			strXML.append("</root>");

			return strXML;
		} catch (Exception ex) {
			// On failure the partial XML is printed, the error is logged, and an EJBException is
			// thrown, so the caller receives no document.
			System.out.println("Factoryaskprice-->getGoocodForTqtesplaNew-->error-->strXML:"+strXML);
			log.writeLog("ERROR", "", "", "Factoryaskprice",
					"getGoocodForTqtesplaNew", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}
	
	private ArrayList getFromGoocodNew(String dbURL,String goonum,String[] colnum_sql,String splnum,String splnam){
		DBManipulation1 dbManipulation=null;
		String strSql="";
		
		ArrayList arraylist=new ArrayList();	
		HashMap hm=new HashMap();
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		String colnum="";
		try{
			
			dbURL=Utils.getTenantID(dbURL);
			//单价小数位数
			String precision=this.optSesEJB.getOptVal(dbURL,"ITEMPRICEDECDIGITS");		
			precision = Utils.nullToDefault(precision, "2");	
			int precision1=Integer.parseInt(precision);
			//明细数量小数位数
			String qtyision = this.optSesEJB.getOptVal(dbURL,"ITEMQTYDECDIGITS");
			if(qtyision == null) qtyision = "2";
						
			int qtyision1 = Integer.parseInt(qtyision);
			//按照数据表的字段名取出字段名
			if(colnum_sql!=null && colnum_sql.length>0){
				for(int i=0;i<colnum_sql.length;i++){
					
					if(colnum_sql[i].equals("c_gooname") ){//商品名称
						colnum=colnum+"c_goonam"+",";
						
					}else if(colnum_sql[i].matches("c_unit")){//单位
						colnum=colnum+"c_othunt"+",";
						
					}else if(colnum_sql[i].matches("c_packsize")){//规格
						colnum=colnum+"c_ex5"+",";
						
					}else if(colnum_sql[i].matches("c_remark")){//备注
						colnum=colnum+"c_ex20"+",";
						
					}else if(colnum_sql[i].matches("c_price")){//单价
						colnum=colnum+"c_refpurpri"+",";
						
					}else if(colnum_sql[i].matches("c_packunit")){//包装单位
						colnum=colnum+"c_ex4"+",";
						
					}else if(colnum_sql[i].matches("c_long")){//长
						colnum=colnum+"c_ex7"+",";
						
					}else if(colnum_sql[i].matches("c_cubage")){//体积
						colnum=colnum+"c_pervol"+",";
						
					}else if(colnum_sql[i].matches("c_width")){//宽
						colnum=colnum+"c_ex8"+",";
						
					}else if(colnum_sql[i].matches("c_high")){//高
						colnum=colnum+"c_ex9"+",";
						
					}else if(colnum_sql[i].matches("c_perGW")){//毛重
						colnum=colnum+"c_perwgh"+",";
						
					}else if(colnum_sql[i].matches("c_perNW")){//净重
						colnum=colnum+"c_ex10"+",";
						
					}else if(colnum_sql[i].matches("c_modemqty")){//商品安全库存
						colnum=colnum+"'',";
						
					}else if(colnum_sql[i].matches("c_basunit")){//基本单位
						colnum=colnum+"c_basunt"+",";
						
					}else if(colnum_sql[i].matches("c_weightunit")){//重量单位
						colnum=colnum+"c_ex11"+",";
						
					}else if(colnum_sql[i].matches("c_vatrate")){//税率
						colnum=colnum+"c_ex12"+",";
						
					}else if(colnum_sql[i].matches("c_cursys")){//默认币别
						colnum=colnum+"c_salpri1cursys"+",";
						
					}else if(colnum_sql[i].matches("c_usefullife")){//有效期
						colnum=colnum+"'',";
						
					}else if(colnum_sql[i].matches("c_standard")){//标准
						colnum=colnum+"c_ex3"+",";
						
					}else if(colnum_sql[i].matches("c_splnum")){//供应商编号
						colnum=colnum+"'"+escapeSqlQuote(splnum)+"',";
						
					}else if(colnum_sql[i].matches("c_splnam")){//供应商名称
						colnum=colnum+"'"+escapeSqlQuote(splnam)+"',";
						
					}else{//其它直接取数据表的字段
						colnum=colnum+colnum_sql[i]+",";
					}
				}
			}     
			
			if(colnum!=""){
				colnum=colnum.substring(0, colnum.length()-1);				
				int count=0;	
				goonum = Utils.nullToDefault(goonum, "");
				goonum = escapeSqlQuote(goonum).replaceAll(",","','");
				dbManipulation=new DBManipulation1("usr");		
				strSql="select "+colnum+" from tba_goocod where c_goonum in ( '"+goonum+"')";
				al_Tmp=dbManipulation.execSQL(strSql,colnum_sql.length);
				Iterator it = al_Tmp.iterator();
				int num = 1;//行号
	            while(it.hasNext()){
	            	ArrayList al = new ArrayList();
	            	al_Tmp2 = (ArrayList)it.next();	         	            	               
	                String strTmp="";	                
	                al.add(num);    
	                for(int i=0;i<colnum_sql.length;i++){   	                	
	                    strTmp=al_Tmp2.get(i)==null?"":al_Tmp2.get(i).toString().trim();	                
	                    if(colnum_sql[i].trim().equals("c_price") || colnum_sql[i].trim().equals("c_largeqprice")){//单价
	                    	if( strTmp==null || strTmp.equals("") || strTmp.equals("OE-8")) strTmp="0.00";
	                    	strTmp = Utils.specialChar(strTmp);
	                    	BigDecimal bigcost=new BigDecimal(strTmp);
		    				bigcost=bigcost.setScale(precision1,5);
							al.add(bigcost);
	                    }else if(colnum_sql[i].trim().equals("c_packsize")|| colnum_sql[i].trim().equals("c_qty")
	                    		|| colnum_sql[i].trim().equals("c_modemqty") || colnum_sql[i].trim().equals("c_packzqty")
	                    		|| colnum_sql[i].trim().equals("c_cisampleprice")){
	                    	if(strTmp==null || strTmp.equals("")) strTmp="0.00";
	                    	strTmp = Utils.specialChar(strTmp);
	                    	BigDecimal bigqty = new BigDecimal(strTmp);
	                    	bigqty = bigqty.setScale(qtyision1,5);
	                    	al.add(bigqty);
	                    } else{                		
	                    	al.add(Utils.specialReal(strTmp));//去特殊字符;               		
	                    }
	                } 
	                arraylist.add(al);
	                num ++;
	            }            
	            
				return arraylist;
			}else{
				return null;
			}
		}catch(Exception ex){
			System.out.println("Factoryaskprice-->getFromGoocodNew-->error-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice", "getFromGoocodNew", ex.getMessage());			
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
			}
		}
	}

	/**
	 * 采购询价单历史数据导入
	 */
	public String dataInput(String usr_id,String tenantID, String fileName,String fileName1,
			String stfnam) {
		String returnflag = "false";
		boolean flag = false;
		
		Workbook wb = null;
		
		String strSql="";
		
		DBManipulation1 dbManipulation=null;
		ArrayList al = new ArrayList();
		
		int askdate_num = 999;//询价日期
		int gooname_num = 999;//商品名称条码
		int splnam_num = 999;//供应商编号
		int stfnam_num = 999;//采购员
		int price_num = 999;//单价
		int cursys_num = 999;//币别
		int usefullife_num = 999;//有效日期
		int moq_num = 999;//最小起订量
		int largeqprice_num = 999;//1000量价格
	  	int specialrequ_num = 999;//特殊要求
		int remark_num = 999;//备注
		int goonum_num = 999;//商品编号
		int splgoonum_num = 999;//供应商代码
		int goodes_num = 999;//描述
		int unit_num = 999;//单位
		int estandard_num = 999;//英文基准
		int standard_num = 999;//中文基准
		int gooengname_num = 999;//英文名称外文描述
		int egoodes_num = 999;//英文描述
		try{
			dbManipulation=new DBManipulation1("usr");
			
			//取配置信息
		    ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,"Tqtesplas","c_qryord","", " and isnull(c_dsplbl,'')='Y' ","");
		    for(int i=0;i<arraylist.size();i++)
		    {
		    	String c_colnum = (((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim());
		    	if(c_colnum.equals("c_askdate"))//询价日期
		    	{
		    		askdate_num = i;
		    	}
		    	else if(c_colnum.equals("c_gooname"))//商品名称条码
		    	{
		    		gooname_num = i;
		    	}
		    	else if(c_colnum.equals("c_splnam"))//供应商编号
		    	{
		    		splnam_num = i;
		    	}
		    	else if(c_colnum.equals("c_stfnam"))//采购员
		    	{
		    		stfnam_num = i;
		    	}
		    	else if(c_colnum.equals("c_price"))//单价
		    	{
		    		price_num = i;
		    	}
		    	else if(c_colnum.equals("c_cursys"))//币别
		    	{
		    		cursys_num = i;
		    	}
		    	else if(c_colnum.equals("c_usefullife"))//有效日期
		    	{
		    		usefullife_num = i;
		    	}
		    	else if(c_colnum.equals("c_moq"))//最小起订量
		    	{
		    		moq_num = i;
		    	}
		    	else if(c_colnum.equals("c_largeqprice"))//1000量价格
		    	{
		    		largeqprice_num = i;
		    	}
		    	else if(c_colnum.equals("c_specialrequ"))//特殊要求
		    	{
		    		specialrequ_num = i;
		    	}
		    	else if(c_colnum.equals("c_remark"))//备注
		    	{
		    		remark_num = i;
		    	}
		    	else if(c_colnum.equals("c_goonum"))//商品编号
		    	{
		    		goonum_num = i;
		    	}
		    	else if(c_colnum.equals("c_splgoonum"))//供应商代码
		    	{
		    		splgoonum_num = i;
		    	}
		    	else if(c_colnum.equals("c_goodes"))//描述
		    	{
		    		goodes_num = i;
		    	}
		    	else if(c_colnum.equals("c_unit"))//单位
		    	{
		    		unit_num = i;
		    	}
		    	else if(c_colnum.equals("c_estandard"))//英文基准
		    	{
		    		estandard_num = i;
		    	}
		    	else if(c_colnum.equals("c_standard"))//中文基准
		    	{
		    		standard_num = i;
		    	}
		    	else if(c_colnum.equals("c_gooengname"))//英文名称外文描述
		    	{
		    		gooengname_num = i;
		    	}
		    	else if(c_colnum.equals("c_egoodes"))//英文描述
		    	{
		    		egoodes_num = i;
		    	}
		    }
		    
//		  取企业路径
	  		String  entsoftpath=EntAsp.getEntsoftPath(tenantID);
	  		if (entsoftpath ==null){
	  			entsoftpath = "";
	  		} else{
	  			entsoftpath = entsoftpath.trim();
	  		}
	  		
//		  取文件路径+名称
			wb = WorkbookFactory.create(new File(entsoftpath + "Entsoft/enterdoc.war/" + fileName1));
			Sheet sh = wb.getSheetAt(0);  
			//读取开始行
			String optValue = this.optSesEJB.getOptUsrSet(tenantID,usr_id,"QUOTEXLSIMPORTSTARTROWS");
			optValue = Utils.nullToDefault(optValue, "3");
			if(optValue.equals("")) optValue = "3";
			int index = Integer.parseInt(optValue);
			
			int rowCount = sh.getPhysicalNumberOfRows();
			int k = 0;//k为已导入的行数
			for (int i = index-1; i < rowCount; i++)
			{
//				返回给定行
				Row row = sh.getRow(i);
				if(row != null)
				{
					k = k+1;
					String c_boctyp="Factoryask";
					Vector vc = BillNum.getBillNumSe(c_boctyp);
				    String factoryasknum = (String)vc.get(1);
					String askdate = this.getStringValue(row, askdate_num);//询价日期
					if("".equals(askdate)){
						askdate = "1900-01-01";
					}
					String splnum = this.getStringValue(row, splnam_num);//供应商编号
					String splnam="";
					if(!"".equals(splnum)){
						strSql = "select c_splnam from tba_splcod where c_splnum='"+escapeSqlQuote(splnum)+"'";
						al = dbManipulation.execSQL(strSql,1);
						if(al.size()>0){
							splnam = ((ArrayList)al.get(0)).get(0)==null?"":((ArrayList)al.get(0)).get(0).toString().trim();
						}
					}
					
					String stfnum = this.getStringValue(row, stfnam_num);//采购员
					if("".equals(stfnum)){
						returnflag = "第" + k + "行数据中采购员代码不能为空";
						return returnflag;
					}
					String gooname = this.getStringValue(row, gooname_num);//商品名称条码
					String goonum = this.getStringValue(row, goonum_num);//商品编号
					String splgoonum = this.getStringValue(row, splgoonum_num);//供应商代码
					String goodes = this.getStringValue(row, goodes_num);//描述
					String price = this.getStringValue(row, price_num);//单价
					if ("".equals(price) || "0".equals(price)||"0.0".equals(price)){
						price = "0.00";
					}
					price = toSqlNumber(price);
					String cursys = this.getStringValue(row, cursys_num);//币别
					String unit = this.getStringValue(row, unit_num);//单位
					String usefullife = this.getStringValue(row, usefullife_num);//有效日期
					if(("".equals(usefullife))){
						usefullife = "1900-01-01";
					}
					String moq = this.getStringValue(row, moq_num);//最小起订量
					if ("".equals(moq) || "0.0".equals(moq)||"0.00".equals(moq)){
						moq = "0";
					}
					moq = toSqlNumber(moq);
					String largeqprice = this.getStringValue(row, largeqprice_num);//1000量价格
					if ("".equals(largeqprice) || "0".equals(largeqprice)||"0.0".equals(largeqprice)){
						largeqprice = "0.00";
					}
					largeqprice = toSqlNumber(largeqprice);
					String specialrequ = this.getStringValue(row, specialrequ_num);//特殊要求
					String remark = this.getStringValue(row, remark_num);//备注
					String estandard = this.getStringValue(row, estandard_num);//英文基准
					String standard = this.getStringValue(row, standard_num);//中文基准
					String gooengname = this.getStringValue(row, gooengname_num);//英文名称外文描述
					String egoodes = this.getStringValue(row, egoodes_num);//英文描述
					//单头
					strSql = "insert into tbt_factoryaskpriceh(c_factoryasknum,c_askdate,c_splnum,c_splnam,c_opername,c_stfnum,c_cursys,c_usefullife,c_remark,c_status,c_createdate) "+
						" values('" + factoryasknum + "','" + escapeSqlQuote(askdate) + "','" + escapeSqlQuote(splnum)  +"','" + escapeSqlQuote(splnam) + "','" + escapeSqlQuote(stfnam) +
						"','" + escapeSqlQuote(stfnum) + "','" + escapeSqlQuote(cursys) + "','" + escapeSqlQuote(usefullife) + "','" + escapeSqlQuote(remark) + "','1','" + escapeSqlQuote(askdate) + "')";
					flag = dbManipulation.execUpdate(strSql);
					if (flag){
						returnflag="true";
					}else{
						returnflag="false";
					}

					//单身
					strSql = "select 1 from tba_goocod where c_goonum='"+escapeSqlQuote(goonum)+"'";
					ArrayList arraylists = dbManipulation.execSQL(strSql,1);
					if(arraylists != null && arraylists.size()>0){
						gooname = this.getdefault( "c_goonam", goonum,gooname,gooname_num);
						standard = this.getdefault( "c_ex3", goonum,standard,standard_num);
						unit = this.getdefault( "c_othunt", goonum,unit,unit_num);
						estandard = this.getdefault( "c_estandard", goonum,estandard,estandard_num);
						gooengname = this.getdefault( "c_ex2", goonum,gooengname,gooengname_num);
						goodes = this.getdefault( "c_goodes", goonum,goodes,goodes_num);
						egoodes = this.getdefault( "c_egoodes", goonum,egoodes,egoodes_num);
						
						strSql = "insert into tbt_factoryaskpriced(c_factoryasknum,c_seqno,c_gooname,c_goonum,c_splgoonum,c_goodes,c_price,c_unit,"+
								"c_moq,c_largeqprice,c_specialrequ,c_estandard,c_standard,c_gooengname,c_egoodes) select '"+factoryasknum+"','1',"+
								"if '"+escapeSqlQuote(gooname)+"'='' then c_goonam else '"+escapeSqlQuote(gooname)+"' endif,'"+escapeSqlQuote(goonum)+"',if '"+escapeSqlQuote(splgoonum)+"'='' then c_splgoonum else '"+escapeSqlQuote(splgoonum)+"' endif,"+
								"if '"+escapeSqlQuote(goodes)+"'='' then c_goodes else '"+escapeSqlQuote(goodes)+"' endif,if "+price+"=0.00 then c_refpurpri else "+price+" endif,"+
								"if '"+escapeSqlQuote(unit)+"'='' then c_othunt else '"+escapeSqlQuote(unit)+"' endif,if "+moq+"=0 then c_moq else "+moq+" endif,if "+largeqprice+"=0.00 then c_largeqprice else "+largeqprice+" endif,"+
								"if '"+escapeSqlQuote(specialrequ)+"'='' then c_specialrequ else '"+escapeSqlQuote(specialrequ)+"' endif,if '"+escapeSqlQuote(estandard)+"'='' then c_estandard else '"+escapeSqlQuote(estandard)+"' endif,"+
								"if '"+escapeSqlQuote(standard)+"'='' then c_ex3 else '"+escapeSqlQuote(standard)+"' endif,if '"+escapeSqlQuote(gooengname)+"'='' then c_ex2 else '"+escapeSqlQuote(gooengname)+"' endif,"+
								"if '"+escapeSqlQuote(egoodes)+"'='' then c_egoodes else '"+escapeSqlQuote(egoodes)+"' endif from tba_goocod where c_goonum='"+escapeSqlQuote(goonum)+"'";
						flag = dbManipulation.execUpdate(strSql);
					}else{
						strSql = "insert into tbt_factoryaskpriced(c_factoryasknum,c_seqno,c_gooname,c_goonum,c_splgoonum,c_goodes,c_price,c_unit,"+
						"c_moq,c_largeqprice,c_specialrequ,c_estandard,c_standard,c_gooengname,c_egoodes) "+
						" values('" + factoryasknum + "','1','" + escapeSqlQuote(gooname) + "','" + escapeSqlQuote(goonum) +"','" + escapeSqlQuote(splgoonum) + "','" + escapeSqlQuote(goodes) +
						"'," + price + ",'" + escapeSqlQuote(unit) + "'," + moq + "," + largeqprice + ",'" + escapeSqlQuote(specialrequ) + "','" + escapeSqlQuote(estandard) + 
						"','" + escapeSqlQuote(standard) +	"','" + escapeSqlQuote(gooengname) + "','" + escapeSqlQuote(egoodes) + "')";
						flag = dbManipulation.execUpdate(strSql);
					}
	
					if (flag){
						returnflag="true";
					}else{
						returnflag="false";
					}
					System.out.println("采购询价导入第"+k+"条数据成功");
					//如果有商品编号和供应商编号，同步供应商供应商品信息
					if(!"".equals(goonum)&&!"".equals(splnum)){
						this.updateSuppliersIF(factoryasknum, goonum, splnum);
					}
				}
			}
		}catch(Exception ex){
			returnflag="false";
			System.out.println("Factoryaskprice-->dataInput-->error-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice", "dataInput", ex.getMessage());			
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return returnflag;
	}

	//SQL字符串常量中的单引号转义，null原样返回
	private static String escapeSqlQuote(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	//数值文本转为SQL数值常量，非数值时抛出NumberFormatException
	private static String toSqlNumber(String value)
	{
		return new BigDecimal(value.trim()).toPlainString();
	}

    public static String DATEFORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	private static String getStringValue(Row row, int index)
    {
        DateFormat format = new SimpleDateFormat(DATEFORMAT);
        if(row != null)
        {
            Cell cell = row.getCell(index); 
            if(cell != null)
            {
                switch(cell.getCellType())
                {
                    case Cell.CELL_TYPE_NUMERIC:
                        double numberValue = cell.getNumericCellValue();
                        if(DateUtil.isCellDateFormatted(cell) && DateUtil.isValidExcelDate(numberValue))
                        {
                            return format.format(DateUtil.getJavaDate(numberValue));
                        }
                        if((int)numberValue == numberValue)
                        {
                            return String.valueOf((int)numberValue);
                        }
                        return String.valueOf(numberValue);

                    case Cell.CELL_TYPE_STRING:
                        return cell.getStringCellValue();

                    default:
                        try
                        {
                            return cell.getStringCellValue();
                        }
                        catch(Exception e)
                        {
                            //无法按文本读取时输出单元格类型（公式则附公式），按数值返回
                            String info = "ExcelUtil,getStringValue,cellType:" + cell.getCellType() + ",";
                            if(cell.getCellType() == Cell.CELL_TYPE_FORMULA)
                            {
                                info = info + cell.getCellFormula();
                            }
                            System.err.println(info);
                            return String.valueOf(cell.getNumericCellValue());
                        }
                }
            }
        }
        return "";
    }
  
    public ArrayList dataT0135Input(String usr_id, String tenantID, String fileName, String fileName1, 
                                    String stfnam)
    {
      boolean flag = false;
      Workbook wb = null;
      String strSql = "";
      DBManipulation1 dbManipulation = null;
      String entsoftpath = "";
      ArrayList arraylist = new ArrayList();
      String c_colnum = "";
      String c_datatyp = "";
      ArrayList allList = new ArrayList();
      String colnums = "";
      String datatyps = "";
      try
      {
        dbManipulation = new DBManipulation1("usr");
        arraylist = this.modSes.getColPrpViaModNum(tenantID, "T0135_excel", "c_qryord", "", " and isnull(c_dsplbl,'')='Y' ", 
                                                   "");
        for (int i = 0; i < arraylist.size(); i++)
        {
          c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
          c_datatyp = ((ArrayList)arraylist.get(i)).get(16) == null ? "" : ((ArrayList)arraylist.get(i)).get(16).toString().trim();
          colnums = colnums + "," + c_colnum;
          datatyps = datatyps + "," + c_datatyp;
        }
        colnums = colnums.substring(colnums.indexOf(",") + 1, colnums.length());
        datatyps = datatyps.substring(datatyps.indexOf(",") + 1, datatyps.length());
        String[] colnum = colnums.split(",");
        String[] datatyp = datatyps.split(",");
        entsoftpath = EntAsp.getEntsoftPath(tenantID);
        entsoftpath = entsoftpath == null ? "" : entsoftpath.trim();
        wb = WorkbookFactory.create(new File(entsoftpath + "Entsoft/enterdoc.war/" + fileName1));
        
        Sheet sh = wb.getSheetAt(0);
        

        String optValue = this.optSesEJB.getOptUsrSet(tenantID, usr_id, 
          "EXCELCHUHUOJIHUADANZDY");
        
        optValue = Utils.nullToDefault(optValue, "3");
        if (optValue.equals("")) {
          optValue = "3";
        }
        // first data row (1-based), configurable per user
        int index = Integer.parseInt(optValue);
        
        int rowCount = sh.getPhysicalNumberOfRows();
        
        int k = 0;
        String num = "";
        for (int i = index - 1; i < rowCount; i++)
        {
          Row row = sh.getRow(i);
          if (row != null)
          {
            k++;
         
            Vector vc = BillNum.getBillNumSe("T0135");
            
            String t0135num = (String)vc.get(1);
            
            ArrayList list = new ArrayList();
            for (int j = 0; j < colnum.length; j++) {
              if ("N".equals(datatyp[j]))
              {
                num = getStringValue(row, j);
                if ("".equals(num)) 
                  num = "0";
                list.add(num);
              }
              else
              {
                list.add(getStringValue(row, j));
              }
            }
            allList.add(list);
          
            System.out.println("出货计划单报关明细导入第" + k + "条数据成功");
          }
        }
      }
      catch (Exception ex)
      {
        System.out.println("Factoryaskprice-->dataT0135Input-->error-->strSql:" + strSql);
        this.log.writeLog("ERROR", "", "", "Factoryaskprice", "dataT0135Input", ex.getMessage());
        throw new EJBException(ex.getMessage());
      }
      finally
      {
        try
        {
          dbManipulation.disConnect();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      return allList;
    }
    
    public String getdefault(String gdefault, String c_goonum, String goo, int num)
    {
      String strSql = "";
      DBManipulation1 dptbean = null;
      String goos = "";
      try
      {
        dptbean = new DBManipulation1("usr");
        if (num == 999)
        {
          String column = resolveGoocodColumn(gdefault, dptbean);
          if (column == null) {
            throw new IllegalArgumentException("Unknown column of tba_goocod: " + gdefault);
          }
          strSql = "select " + column + " from tba_goocod where c_goonum='" + (c_goonum == null ? null : c_goonum.replace("'", "''")) + "'";
          ArrayList al = dptbean.execSQL(strSql, 1);
          ArrayList als = (ArrayList)al.get(0);
          goos = als.get(0)==null?"":als.get(0).toString().trim();
        }
        else
        {
          goos = goo;
        }
      }
      catch (Exception ex)
      {
        System.out.println("Factoryaskprice-->getdefault-->error-->strSql:" + strSql);
        this.log.writeLog("ERROR", "", "", "Factoryaskprice", "getdefault", ex.getMessage());
        throw new EJBException(ex.getMessage());
      }
      finally
      {
        try
        {
          dptbean.disConnect();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      return goos;
    }
    
    private String resolveGoocodColumn(String name, DBManipulation1 dbManipulation)
      throws Exception
    {
      if (name == null) {
        return null;
      }
      String wanted = name.trim();
      ArrayList cols = dbManipulation.execSQL(
        "select column_name from information_schema.columns where table_name='tba_goocod'", 1);
      for (int i = 0; i < cols.size(); i++)
      {
        Object col = ((ArrayList)cols.get(i)).get(0);
        if ((col != null) && (col.toString().trim().equalsIgnoreCase(wanted))) {
          return col.toString().trim();
        }
      }
      return null;
    }
    
    // Derives the status of each main line from the statuses of its sub lines.
    private void updateQuotegesaskdGoodStatus(String c_quotgesasknum, DBManipulation1 dbManipulation)
    {
      String strSql = "";
      String updateSql = "";
      ArrayList al_Tmp = new ArrayList();
      ArrayList al_Tmp2 = new ArrayList();
      ArrayList al_Tmp3 = new ArrayList();
      String status = "";
      String seqno = "";
      try
      {
        String safeQuotgesasknum = c_quotgesasknum == null ? null : c_quotgesasknum.replace("'", "''");
        strSql = 
          "select c_seqno from tbt_quotegesaskd where isnull(c_songood,'')<>'Y' and c_quotgesasknum='" + 
          safeQuotgesasknum + "'";
        al_Tmp = dbManipulation.execSQL(strSql, 1);
        Iterator it = al_Tmp.iterator();
        while (it.hasNext())
        {
          String flag0 = "N";
          String flag1 = "N";
          String flag2 = "N";
          al_Tmp2 = (ArrayList)it.next();
          seqno = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
          strSql = 
            "select c_status from tbt_quotegesaskd where isnull(c_songood,'')='Y'  and c_quotgesasknum='" + 
            safeQuotgesasknum + "' and c_mseqno='" + seqno + "' group by c_status";
          al_Tmp = dbManipulation.execSQL(strSql, 1);
          Iterator it2 = al_Tmp.iterator();
          while (it2.hasNext())
          {
            al_Tmp3 = (ArrayList)it2.next();
            status = al_Tmp3.get(0) == null ? "" : al_Tmp3.get(0).toString().trim();
            if ((status == null) || ("".equals(status))) {
              flag0 = "Y";
            }
            if ("1".equals(status)) {
              flag1 = "Y";
            }
            if ("2".equals(status)) {
              flag2 = "Y";
            }
          }
          if ((flag1.equals("N")) && (flag2.equals("N"))) {
            continue;
          }
          if (flag2.equals("Y"))
          {
            updateSql = "update tbt_quotegesaskd set c_status=2 where c_quotgesasknum='" + 
              safeQuotgesasknum + "' and c_seqno='" + seqno + "'";
            dbManipulation.execUpdate(updateSql);
          }
          else if ((flag1.equals("Y")) && (flag0.equals("N")))
          {
            updateSql = "update tbt_quotegesaskd set c_status=1 where c_quotgesasknum='" + 
              safeQuotgesasknum + "' and c_seqno='" + seqno + "'";
            dbManipulation.execUpdate(updateSql);
          }
        }
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }

	/**
	 * 根据查询条件、排序字段及排序方式，得到符合条件的所有记录
	 * @param tenantID String
	 * @param modNum String
	 * @param usr_id String
	 * @param map Map--查询条件
	 * @param colid String--排序字段
	 * @param strorder String--排序方式
	 * @return StringBuffer
	 */
	public StringBuffer getQforecastBomList(String tenantID,String modNum,String usr_id,Map<String, String> map,String colid,String strorder,int pageCount,int pageIndex) {

		StringBuffer strXML = new StringBuffer("");							//定义XML字符串

		String[] coltab_sql = null;		//数据库表名数组
		String[] colnum_sql = null;		//数据库字段名数组
		String strwhere = "";					//取数的where条件
		String ordered = "";	//排序字段
		HashMap hm = null;

		String quotgesasknum = "";
		String stfnumq = "";
		String gesnam = "";
		String gesnum = "";
		String goonam = "";
		String goonum = "";
		String stfnumf = "";
		String status = "";
		try {

			//初始化参数
			tenantID = Utils.getTenantID(tenantID);
			usr_id = Utils.nullToDefault(usr_id,"");
			colid = Utils.nullToDefault(colid,"c_quotgesasknum");	//默认按询价单号排序
			strorder = Utils.nullToDefault(strorder,"desc");	//默认按降序排列
			strorder = strorder.trim();
			if(!"asc".equalsIgnoreCase(strorder) && !"desc".equalsIgnoreCase(strorder)){
				strorder = "desc";
			}
			if(!colid.trim().matches("[A-Za-z0-9_.]+")){
				colid = "c_quotgesasknum";
			}
			modNum = Utils.nullToDefault(modNum,"Qforecast_bom");

			//查询条件
			quotgesasknum = map.get("quotgesasknum");
			stfnumq = map.get("stfnumq");
			gesnam = map.get("gesnam");
			gesnum = map.get("gesnum");
			goonam = map.get("goonam");
			goonum = map.get("goonum");
			stfnumf = map.get("stfnumf");
			status = map.get("status");

			//转义单引号，防止SQL注入
			if(quotgesasknum != null){
				quotgesasknum = quotgesasknum.replace("'", "''");
			}
			if(stfnumq != null){
				stfnumq = stfnumq.replace("'", "''");
			}
			if(gesnam != null){
				gesnam = gesnam.replace("'", "''");
			}
			if(gesnum != null){
				gesnum = gesnum.replace("'", "''");
			}
			if(goonam != null){
				goonam = goonam.replace("'", "''");
			}
			if(goonum != null){
				goonum = goonum.replace("'", "''");
			}
			if(stfnumf != null){
				stfnumf = stfnumf.replace("'", "''");
			}

			//按条件组织SQL查询语句
			if(!"".equals(quotgesasknum)){
				strwhere += " and lower(isnull(tqh.c_quotgesasknum,'')) like lower('%"+quotgesasknum+"%')";
			}

			if(!"".equals(stfnumq)){
				strwhere += " and tqh.c_stfnum='"+stfnumq+"' ";
			}
			if(!"".equals(gesnum)){
				strwhere += " and tqh.c_gesnum='"+gesnum+"' ";
			}else{
				strwhere += " and lower(isnull(tqh.c_gesnam,'')) like lower('%"+gesnam+"%')";
			}
			if(!"".equals(goonum)){
				strwhere += " and tqd.c_goonum='"+goonum+"' ";
			}else{
				strwhere += " and lower(isnull(tqd.c_gooname,'')) like lower('%"+goonam+"%')";
			}
			if(!"".equals(stfnumf)){
				strwhere += " and tqd.c_followman='"+stfnumf+"' ";
			}
			if("2".equals(status)){//已完成
				strwhere += " and tqd.c_status ='4' ";
			}else{
				strwhere += " and tqd.c_status in ('1','3') ";
			}

			//判断是否是分单人角色，是则输出可选的用户列表
			String splcontrolflag = "N";	//是否是分单人
			Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl("","splcontroller", new Character('U'));
			if(v.contains(usr_id)){
				splcontrolflag = "Y";
			}
			//判断是否是系统管理员
			String sysflag = "N";
			Vector vt = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin", new Character('U'));
			if(vt.contains(usr_id)){
				sysflag = "Y";
			}

			//取页面显示条数设置
			String optValue = optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue,"20");
			String optValue2 = optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERPAG");
			optValue2 = Utils.nullToDefault(optValue2,"5;10;20;50;100");
			StringTokenizer stToken2 = new StringTokenizer(optValue2,";");

			//检查参数是否合法
			ArrayList al1 = new ArrayList();
			while(stToken2.hasMoreTokens()){
				al1.add(stToken2.nextToken());
			}
			int Pflag = 0;
			for(int k=0;k<al1.size();k++){
				if(al1.get(k).toString().trim().equals(optValue)){
					Pflag = 1;
					break;
				}
			}
			if(Pflag==0){
				stToken2 = new StringTokenizer(optValue2,";");
				optValue = stToken2.nextToken();
			}
			if(pageCount==0){
				pageCount = Integer.parseInt(optValue);
			}

			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));

			//开始构造XML输出
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");

			/*****以下是输出metadata section*****/
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">报价核算(含配件)</item>");
			strXML.append("</metadata>");

			/*****输出表单部分*****/
			strXML.append("<metadata category=\"form\" name=\"form1\">");
			//获取当前操作员不一样的角色
			strXML.append("<item name=\"stfnumf\" value=\"\" ></item>");
			strXML.append("<item name=\"stfnumq\" value=\"\" ></item>");
			if(usrLst.size()>0){
				for (int i = 0; i < usrLst.size(); i +=4){
					if("Y".equals(splcontrolflag)){	//分单人
						strXML.append("<item name=\"stfnumf\" value=\""+Utils.replaceCharForXml(usrLst.get(i+2)==null?"":usrLst.get(i+2).toString().trim()) + "\" >" + Utils.specialCharForXml(usrLst.get(i+1)==null?"":usrLst.get(i+1).toString().trim()) + "</item>");
						strXML.append("<item name=\"stfnumq\" value=\""+Utils.replaceCharForXml(usrLst.get(i+2)==null?"":usrLst.get(i+2).toString().trim()) + "\" >" + Utils.specialCharForXml(usrLst.get(i+1)==null?"":usrLst.get(i+1).toString().trim()) + "</item>");
					}
				}
			}
			strXML.append("</metadata>");

			/*****以下是输出grid section*****/
			strXML.append("<metadata category=\"grid\">");

			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,modNum,"c_qryord","", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ","");
			String c_tblnum = "";
			String c_colnum = "";
			String c_coldftnam = "";	//默认列名
			String c_colcurnam = "";	//当前语言下的列名
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			int pic_num = 0;
			int goonum_num = 0;
			int filename_num = 0;
			int factoryasknum_num = 0;
			String c_colenam = "";
			/**************************/
			String language = optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
			language = Utils.nullToDefault(language,"zh-cn");
			/**************************/
			coltab_sql = new String[arraylist.size()];
			colnum_sql = new String[arraylist.size()];
			strXML.append("<rows name=\"grid1\">");
			/*****定义grid行的head部分******/
			strXML.append("<head>");
			if(language.equals("en-us")){
				strXML.append("<column id=\"c_seqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">" + "Serial number" + "</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\"  width=\"35\">"+"choose"+"</column>");
			}else{
				strXML.append("<column id=\"c_seqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">" + "序号" + "</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\"  width=\"35\">"+"选择"+"</column>");
			}
			for(int i=0;i<arraylist.size();i++){
				c_tblnum = ((ArrayList)arraylist.get(i)).get(11)==null?"":((ArrayList)arraylist.get(i)).get(11).toString().trim();	//表名
				c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();	//列名
				c_coldftnam = ((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
				c_colenam = ((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = ((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();	//dsplbl-显示标志
				c_inputtyp = ((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();	//inputtyp-输入框类型
				c_datatyp = ((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();	//datatyp-数据类型
				c_editflg = ((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();	//c_editflg-是否可编辑
				c_length = ((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();	//c_length-列宽
				if(c_length.equals("")){
					c_length = "120";	//默认宽度
				}
				if(c_length.equals("0")){
					c_length = "*";	//自适应宽度
				}
				coltab_sql[i] = c_tblnum;
				colnum_sql[i] = c_colnum;
				if(c_dsplbl.equals("Y")){		//设置hidefalg的属性
					c_dsplbl = "false";
				}else{
					c_dsplbl = "true";
				}
				if(c_editflg.equals("Y")){		//是否可编辑
					if(c_inputtyp.equals("S")){
						c_inputtyp = "co";	//下拉框
					}else if(c_inputtyp.equals("T")){
						c_inputtyp = "txt";	//文本框
					}else if(c_inputtyp.equals("D")){
						c_inputtyp = "calendar";	//日历
					}else if(c_inputtyp.equals("C")){
						c_inputtyp = "ch";	//复选框
					}else if(c_inputtyp.equals("R")){
						c_inputtyp = "ra";	//单选框
					}else if(c_inputtyp.equals("I")){
						c_inputtyp = "img";
					}else{
						c_inputtyp = "ed";
					}
				}else{
					c_inputtyp = "ro";
				}
				if(language.equals("en-us") && !c_colenam.equals("")){
					c_colcurnam = c_colenam;
				}
				//输出各个列的类型如：int,str等
				if(c_datatyp.equals("C")){		//数据类型
					c_datatyp = "str";
				}else if(c_datatyp.equals("N")){
					c_datatyp = "int";
				}else{
					c_datatyp = "str";
				}
				if(c_colnum.equals("c_pic")){
					pic_num = i;
					strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\"img\" sort=\"na\"  width=\""+c_length+"\">" + Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam)+ "</column>");
				}else if(c_colnum.equals("c_goonum")){
					goonum_num = i;
					strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\"  width=\""+c_length+"\">" + Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam)+ "</column>");
				}else if(c_colnum.equals("c_clsnam")){
					strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"slink\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">" + Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam)+ "</column>");
				}else if(c_colnum.equals("c_factoryasknum")){
					factoryasknum_num = i;
					strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">" + Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam)+ "</column>");
				}else if(c_colnum.equals("c_filename")){
					filename_num = i;
					strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\"imgbtn\" width=\""+c_length+"\" sort=\"na\">" + Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam)+ "</column>");
				}else if(c_colnum.equals("c_stfnum")){
					if(c_tblnum.equals("tbt_quotegesaskh")){
						strXML.append("<column id=\"stfnum\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">" + Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam)+ "</column>");
					}else{
						strXML.append("<column id=\"stfnumf\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">" + Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam)+ "</column>");
					}
				}else if(c_colnum.equals("c_price")){
					if(c_tblnum.equals("tbt_quoteforecasth")){
						strXML.append("<column id=\"c_priceb\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">" + Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam)+ "</column>");
					}else{
						strXML.append("<column id=\"c_price\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">" + Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam)+ "</column>");
					}
				}else{
					strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">" + Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam)+ "</column>");
				}
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");

			strXML.append("</head>");

			String strImg = "";
			String pic = "";
			String strImg_flag = "";
			String filename = "";

			hm = this.getGoonumsForQforecastBom(tenantID, modNum, coltab_sql, colnum_sql,
					 							strwhere, colid, strorder,pageCount,pageIndex);

			Vector vcd = null;
			if(hm!=null){
				vcd = (Vector)hm.get("vct");
			}
			int cnt = Integer.parseInt((String)hm.get("allCount"));
			//定义grid行的body部分
			if(cnt>0){		//若有记录,则定义body部分
				for(int i=0;i<vcd.size();i++) {
					//填充一行数据
					ArrayList al = (ArrayList)vcd.get(i);
					if (al != null) {
						goonum = al.get(goonum_num+1)==null?"":al.get(goonum_num+1).toString().trim();	//产品编号
						filename = al.get(filename_num+1) == null ? "":al.get(filename_num+1).toString().trim();
						String factoryasknum1 = al.get(factoryasknum_num+1) == null?"" : al.get(factoryasknum_num+1).toString().trim();
						pic = al.get(pic_num+1) == null?"" : al.get(pic_num+1).toString().trim();
						strXML.append("<row id=\"" + i + "\">");
						if(pic.equals("1")){//查看产品主档的图片
							strImg = codSetSesF.getOneGooImg(goonum);
							strImg = strImg == null ? "" : strImg.trim();
							if(!strImg.equals("")){
								strImg_flag = "1";
							}else{
								strImg_flag = "";
							}
							strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(strImg_flag) + "</userdata>");
							strXML.append("<userdata name=\"pic_path\">"+"G" + "</userdata>");
						}else{
							strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(pic) + "</userdata>");
							strXML.append("<userdata name=\"pic_path\">"+"M" + "</userdata>");
						}
						strXML.append("<userdata name=\"filename\">"+Utils.specialCharForXml(filename) + "</userdata>");
						strXML.append("<userdata name=\"c_listno\">"+Utils.specialCharForXml(al.get(al.size() - 1)==null?"":al.get(al.size() - 1).toString().trim()) + "</userdata>");

						strXML.append("<cell>" + Utils.specialCharForXml(al.get(0)==null?"":al.get(0).toString().trim())+ "</cell>");
						strXML.append("<cell>0</cell>");
						for(int j = 1;j<al.size()-1;j++){
							if(colnum_sql[j-1].equals("c_pic")){
								String img = "../images/none_image.gif";
								if(!pic.trim().equals("")){
									String syspath = optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");
									if(pic.equals("1")){
										if(!strImg.equals("")){
											String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
											imgpathsign = imgpathsign == null ? "" : imgpathsign.trim();
											String path = "";	//路径
											String ext = "";//后缀名
											String[] strA = strImg.split(";");
											ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
											ext = ext == null ? "" : ext.trim();
											ext = ext.toLowerCase();
											if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("png")||ext.equalsIgnoreCase("bmp")){
												if(imgpathsign.equals("D")){
													//构造目标文件路径和文件名
													String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_" + ext + ".jpg";
													//构造图像文件所在目录
													path = syspath + "/goocodimg/" + goonum + "/";
													File srcFile = new File(path + strA[0]);
												    if(srcFile.exists()){
												    	//检查目标文件是否已存在
												        File destFile = new File(path + destFilename);
												        if(!destFile.exists()){
												        	//不存在目标文件则生成缩略图
												        	Thumbnail thum = new Thumbnail(path,strA[0]);
												        	destFilename = thum.resizeFix(94, 94);
												        }
												        img = "/enterdoc/goocodimg/" + goonum + "/" + destFilename;
												    }
												}else{
													//构造目标文件文件名
													String destFilename = strImg.substring(0,strImg.lastIndexOf("."))+"_" + ext + ".jpg";
													//构造图像文件所在目录
													path = EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
													File srcFile = new File(path + strImg);
												    if(srcFile.exists()){
												    	//检查目标文件是否已存在
												        File destFile = new File(path + destFilename);
												        if(!destFile.exists()){
												        	//不存在目标文件则生成缩略图
												        	Thumbnail thum = new Thumbnail(path,strImg);
												        	destFilename = thum.resizeFix(94, 94);
												        }
												        img = "../image/goocodimg/" + destFilename;
												    }
												}
											}else{
												img = "../image/other.gif";
											}
										}
									}else{//报价的图片
										//取得文件扩展名
										String ext = pic.substring(pic.lastIndexOf(".")+1,pic.length());
										ext = ext == null ? "" : ext.trim();
										ext = ext.toLowerCase();
										if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("png")||ext.equalsIgnoreCase("bmp")){
											//构造目标文件文件名
											String destFilename = pic.substring(0,pic.lastIndexOf("."))+"_" + ext + ".jpg";
											//构造图像文件所在目录
											String path = syspath + "/Quote/Factoryask/" + factoryasknum1 +"/" + goonum + "/";
											File srcFile = new File(path + pic);
										    if(srcFile.exists()){
										    	//检查目标文件是否已存在
										        File destFile = new File(path + destFilename);
										        if(!destFile.exists()){
										        	//不存在目标文件则生成缩略图
										        	Thumbnail thum = new Thumbnail(path,pic);
										        	destFilename = thum.resizeFix(94, 94);
										        }
										        img = "/enterdoc/Quote/Factoryask/" + factoryasknum1 +"/" + goonum + "/" + destFilename;
										    }
										}else{
											img = "../image/other.gif";
										}
									}
								}
								if(language.equals("en-us")){
									strXML.append("<cell>" + Utils.specialCharForXml(img+"^"+"View/edit pictures"+"^^^imgedit(\""+i+"\")") + "</cell>");
								}else{
									strXML.append("<cell>" + Utils.specialCharForXml(img+"^"+"查看/修改图片"+"^^^imgedit(\""+i+"\")") + "</cell>");
								}
							}else if(colnum_sql[j-1].equals("c_clsnam")){
								strXML.append("<cell>" + Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim()+"^seleCls")+ "</cell>");
							}else if(colnum_sql[j-1].equals("c_filename")){
								if(language.equals("en-us")){
									strXML.append("<cell>" + Utils.specialCharForXml("../image/edit.gif"+"^"+"Related documents"+"^^^openFilenameUpd("+i+")") + "</cell>");
								}else{
									strXML.append("<cell>" + Utils.specialCharForXml("../image/edit.gif"+"^"+"相关文档"+"^^^openFilenameUpd("+i+")") + "</cell>");
								}
							}else{
								strXML.append("<cell>" + Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim()) + "</cell>");
							}
						}
						strXML.append("</row>");
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			/*****以下是输出设置*****/
			strXML.append("<setting>");
			//分页开始
			strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");	//每页行数
			strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>");	//每页设置的行数
			strXML.append("<item name=\"allCount\">" + cnt + "</item>");	//全部行数
			strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");	//系统管理员标志
			strXML.append("</setting>");
			/*****以上是输出设置*****/
			strXML.append("</root>");
			return strXML;//返回结果
		} catch (Exception ex) {
			System.out.println("Factoryaskprice-->getQforecastList-->error-->strXML:"+strXML);
			log.writeLog("ERROR", "", "", "Factoryaskprice", "getQforecastList", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}

    /**
     * Builds and runs the quotation detail query for the selected columns and returns one page of rows
     * under "vct" and the total row count under "allCount".
     */
    private HashMap getGoonumsForQforecastBom(String tenantID, String modNum, String[] coltab_sql, String[] colnum_sql, String strwhere, String colid, String strorder, int pageCount, int pageIndex) {
        HashMap hm = new HashMap();

        DBManipulation1 dbManipulation = null;
        Vector vct = new Vector();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();

        String colnum = "tqd.c_seqno,";
        int count = 0;
        ArrayList al = null;

        String strSql = "";

        try {
            dbManipulation = new DBManipulation1("usr");

            tenantID = Utils.getTenantID(tenantID);
            modNum = Utils.nullToDefault(modNum, "Qforecast_desk");
            strwhere = Utils.nullToDefault(strwhere, "");
            colid = Utils.nullToDefault(colid, "c_quotgesasknum");
            strorder = Utils.nullToDefault(strorder, "desc");

            String qtyDigits = optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
            if (qtyDigits == null) {
                qtyDigits = "2";
            }
            int qtyScale = Integer.parseInt(qtyDigits);

            String productmargin = optSesEJB.getOptVal(tenantID, "PRODUCTMARGIN");
            productmargin = Utils.nullToDefault(productmargin, "");

            if (colnum_sql != null) {
                for (int i = 0; i < colnum_sql.length; i++) {
                    if (coltab_sql[i].equals("tbt_quotegesaskh")) {
                        if (colnum_sql[i].equals("c_stfnum")) {
                            colnum += "(select max(stf.c_stfnam) from ta_stfcod as stf where stf.c_stfnum = tqh.c_stfnum) as stfnum,";
                        } else {
                            colnum += "tqh." + colnum_sql[i] + ",";
                        }

                        if (colid.equals(colnum_sql[i])) {
                            colid = "tqh." + colnum_sql[i];
                        }
                    } 
                    
                    else if (coltab_sql[i].equals("tbt_factoryaskpriced")) {
                        colnum += "tfd." + colnum_sql[i] + ",";
                        if (colid.equals(colnum_sql[i])) {
                            colid = "tfd." + colnum_sql[i];
                        }
                    }
                     else if (coltab_sql[i].equals("tbt_factoryaskpriceh")) {
                        if (colnum_sql[i].equals("c_stfnum")) {
                            colnum += "(select max(stf.c_stfnam) from ta_stfcod as stf,(select tfh.c_stfnum from tbt_factoryaskpriceh as tfh,tbt_factoryaskpriced as tfdd where tfh.c_factoryasknum=tfdd.c_factoryasknum and tqd.c_quotgesasknum=tfdd.c_quotgesasknum and tqd.c_seqno=tfdd.c_gesaskseqno and tfdd.c_status=1) as td where stf.c_stfnum = td.c_stfnum) as stfnumf,";
                        } else {
                            colnum += "(select tfh." + colnum_sql[i] + " from tbt_factoryaskpriceh as tfh,tbt_factoryaskpriced as tfdd where tfh.c_factoryasknum=tfdd.c_factoryasknum and tqd.c_quotgesasknum=tfdd.c_quotgesasknum and tqd.c_seqno=tfdd.c_gesaskseqno and tfdd.c_status=1) as " + colnum_sql[i] + ",";
                        }

                        if (colid.equals(colnum_sql[i])) {
                            colid = colnum_sql[i].equals("c_stfnum") ? "stfnumf" : colnum_sql[i];
                        }
                    }
                    else if (coltab_sql[i].equals("tbt_quotegesaskd")) {
                        
                        if(colnum_sql[i].equals("c_followman")){//跟单人
                            colnum += "(select max(stf.c_stfnam) from ta_stfcod as stf where stf.c_stfnum = tqd.c_followman) as c_followman,";
                        }
                        else
                            colnum += "tqd." + colnum_sql[i] + ",";
                        
                        
                        if (colid.equals(colnum_sql[i])) {
                            colid = "tqd." + colnum_sql[i];
                        }
                    } else if (coltab_sql[i].equals("tbt_quoteforecasth")) {
                        if (colnum_sql[i].equals("c_accountper")) {//核算人
                            colnum += "(select max(stf.c_stfnam) from ta_stfcod as stf,tbt_quoteforecasth as tq where stf.c_stfnum = tq.c_accountper and tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum and tq.c_oriseqno = tqd.c_seqno) as tq_c_accountper,";
                        } else if (colnum_sql[i].equals("c_cursys")) {//币别
                            colnum += "(if isnull((select max(tq.c_cursys) from tbt_quoteforecasth as tq where tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum and tq.c_oriseqno = tqd.c_seqno),'') = '' then tqh.c_cursys else (select max(tq.c_cursys) from tbt_quoteforecasth as tq where tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum and tq.c_oriseqno = tqd.c_seqno)endif) as tq_c_cursys,";
                        } else if (colnum_sql[i].equals("c_exrate")) {//汇率
                            colnum += "(if isnull((select max(tq.c_exrate) from tbt_quoteforecasth as tq where tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum and tq.c_oriseqno = tqd.c_seqno),'') = '' then (select tcs.c_exrate from tba_cursys as tcs where tcs.c_cursys = tqh.c_cursys) else (select max(tq.c_exrate) from tbt_quoteforecasth as tq where tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum and tq.c_oriseqno = tqd.c_seqno)endif) as tq_c_exrate,";
                        } else {
                            colnum += "(select max(tq." + colnum_sql[i] + ") from tbt_quoteforecasth as tq where tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum and tq.c_oriseqno = tqd.c_seqno) as tq_" + colnum_sql[i] + ",";
                        }
                        
                        if (colid.equals(colnum_sql[i])) {
                            colid = "tq_" + colnum_sql[i];
                        }
                    }
                }
            }
            
            if (colnum.lastIndexOf(",") != -1) {
                colnum = colnum.substring(0, colnum.lastIndexOf(","));
            }

            // tbt_factoryaskpriced is joined with the old-style outer join (*=)
            strSql = "select " + colnum + ",(select max(tq.c_listno) from tbt_quoteforecasth as tq where tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum and tq.c_oriseqno = tqd.c_seqno) as tq_c_listno ";
            strSql += "from tbt_quotegesaskh as tqh,tbt_quotegesaskd as tqd,tbt_factoryaskpriced as tfd ";
            strSql += "where tqd.c_quotgesasknum=tqh.c_quotgesasknum ";
            strSql += " and tqd.c_quotgesasknum*=tfd.c_quotgesasknum and tqd.c_seqno*=tfd.c_gesaskseqno and tfd.c_status='1' ";
            strSql += " and isnull(tqd.c_songood,'')<>'Y' " + strwhere + " order by " + colid + " " + strorder;

            al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length + 2);
            Iterator it = al_Tmp.iterator();

            while (it.hasNext()) {
                
                al_Tmp2 = (ArrayList) it.next();
                String strTmp = "";
                // keep only the rows of the requested page
                if (count >= pageCount * (pageIndex - 1) && count < pageCount * pageIndex) {
                    ArrayList al_Tmp3 = new ArrayList();
                    al_Tmp3.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim());
                    for (int i = 1; i < colnum_sql.length + 1; i++) {
                        strTmp = al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i).toString().trim();
                        if(colnum_sql[i-1].trim().equals("c_qty")){
                            if(strTmp == null || strTmp.equals("")){
                                strTmp = "0.00";
                            }
                            strTmp = Utils.specialChar(strTmp);
                            BigDecimal bigqty = new BigDecimal(strTmp);
                            bigqty = bigqty.setScale(qtyScale,BigDecimal.ROUND_HALF_DOWN);
                            al_Tmp3.add(bigqty);
                            
                        }
                        else if(colnum_sql[i-1].trim().equals("c_costprfmarg")){
                            if(strTmp == null || strTmp.equals("")){
                                strTmp = productmargin;
                            }
                            al_Tmp3.add(strTmp);
                        }
                        else
                            al_Tmp3.add(strTmp);
                    }
                    al_Tmp3.add(al_Tmp2.get(al_Tmp2.size() - 1) == null ? "" : al_Tmp2.get(al_Tmp2.size() - 1).toString().trim());
                    vct.add(al_Tmp3);
                }
                count++;
            }
        } catch (Exception ex) {
            System.out.println("Factoryaskprice-->getGoonumsForQforecast-->error-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "Factoryaskprice", "getGoonumsForQforecast", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }

        hm.put("vct", vct);
        hm.put("allCount", String.valueOf(count));

        return hm;
    }
	/**
	 * 取得报价预测BOM表格数据用于编辑
	 * @param tenantID	租户ID
	 * @param modNum	模块编码
	 * @param usr_id	用户ID
	 * @param quotgesasknum	ESQ询价单编号
	 * @param factoryasknum	工厂询价单编号
	 * @param goonum	物料系统内码
	 * @param oriseqno	待报价货期ESQ询价单的序号
	 * @param formID	类别
	 * @param listno	询价单编码
	 * @return
	 */
	public StringBuffer getQforecastBomForEdit(String tenantID,String modNum,String usr_id,
			String quotgesasknum,String factoryasknum,String goonum,
			String oriseqno,String formID,String listno)
	{
		// The XML is accumulated here and returned whole; on failure the partial text is printed
		// from the catch block.
		StringBuffer strXML=new StringBuffer("");
		HashMap hm=null;
		// Filled in column order while the grid header is written, then passed to the row query so
		// each row's cells line up with the header columns.
		String[] coltab_sql=null;//n*1的数组
		String[] colnum_sql=null;
		String strwhere="";
		FactoryaskpricehQf factoryaskpricehqf=new FactoryaskpricehQf();
		// Becomes "Y" only when the audit term lookup returns a non-null vector.
		String examineFlag="N";
		try {
			// Null inputs become defaults so later equals() calls and string building cannot meet
			// null; a missing modNum becomes "Qforecast_edit".
			tenantID = Utils.getTenantID(tenantID);
			factoryasknum=Utils.nullToDefault(factoryasknum,"");
			quotgesasknum=Utils.nullToDefault(quotgesasknum,"");
			goonum=Utils.nullToDefault(goonum,"");
			oriseqno=Utils.nullToDefault(oriseqno,"");
			modNum=Utils.nullToDefault(modNum,"Qforecast_edit");
			formID=Utils.nullToDefault(formID,"");
			listno = Utils.nullToDefault(listno,"");
			// Restricts the grid query to rows whose c_seqno equals the c_oriseqno of the forecast
			// header with this list number; single quotes are doubled before embedding, so a list
			// number O'K is written as O''K. Without a list number (no forecast saved yet) the grid
			// shows the inquiry line being edited.
			if(!listno.equals(""))
			strwhere = new StringBuilder(" and tqd.c_seqno=(select c_oriseqno from tbt_quoteforecasth where c_listno='").append(listno.replace("'", "''")).append("')").toString();
			else
			strwhere = new StringBuilder(" and tqd.c_quotgesasknum='").append(quotgesasknum.replace("'", "''")).append("' and tqd.c_seqno='").append(oriseqno.replace("'", "''")).append("'").toString();
			//判断询价单审核流程（0无，1一个，N多个）
			String flowlenth="";
			// Counts the user's "qforecast" flows: a null or empty list gives "0", exactly one
			// gives "1", two or more give "N", and the result is sent to the page as flowlenth.
			List list_flow=tradeflowregBean.getFlowListbystfnum(usr_id, "qforecast");
			if(list_flow!=null&&list_flow.size()>0)
			{
				if(list_flow.size()==1)
				{
					flowlenth="1";
				}
				else
				{
					flowlenth="N";
				}
			}
			else
			{
				flowlenth="0";
			}
			
			//判断是否之前设置过审核流程节点
			Vector vec_audit=tradeflowregBean.getTradeappterm("qforecast", "0");
			if(vec_audit!=null)
			{
				examineFlag="Y";
			}
			//取出系统参数BILLREWORKSET
			String billreworkset=optSesEJB.getOptVal(tenantID, "BILLREWORKSET");
			billreworkset=Utils.nullToDefault(billreworkset,"");
			// Any value other than "C", including a missing option, is forced to "R", so the page
			// only ever receives one of those two values.
			if(!billreworkset.equals("C"))
			{
				billreworkset="R";
			}
			
			//取系统参数 PRODUCTMARGIN (产品毛利)
			String productmargin=optSesEJB.getOptVal(tenantID, "PRODUCTMARGIN");
			// Used further down as the fallback for ypprofit, costprfmarg and dplprofit when the
			// record has no value of its own.
			productmargin=Utils.nullToDefault(productmargin,"");
			
			
			//获得币种数据
			Cursys cursys_hm = new Cursys();
			HashMap hmcursys = new HashMap();
			ArrayList alcursys = null;
			// Each currency row's column 0 is matched against cursysq and its column 4 is emitted
			// as CurSys_ExRate; alcursys stays null when no map is returned, which skips the
			// currency loop.
			hmcursys = cursys_hm.getCursysList();
			if(hmcursys!=null)
				alcursys = (ArrayList)hmcursys.get("partRecord");
			
			// Without a list number or factory ask number the header is built from the ESQ BOM
			// lines; otherwise the saved record for that list number is loaded as it stands.
			if(listno.equals("") || "".equals(factoryasknum))
			{
				ArrayList<ArrayList<String>> quoteAl=getQuoteGesAskdBom(tenantID,quotgesasknum,oriseqno);
				
				if(quoteAl!=null && quoteAl.size()>0){
				ArrayList list = (ArrayList) quoteAl.get(0);
				}
				// This header is then overwritten in its key fields and summed totals by the loop
				// below; its own currency and rate values survive only when non-null.
				factoryaskpricehqf = getOneFactoryaskpricehQf(tenantID, quotgesasknum, factoryasknum, goonum, oriseqno);
				
				for(int i=0;i<quoteAl.size();i++){
					ArrayList<String> al2=(ArrayList<String>)quoteAl.get(i);
					// Positional arguments from the BOM line: column 0 as the ESQ number, 4 as the
					// factory ask number, 2 as the goods number and 1 as the original sequence
					// number, matching the parameter order used just above.
					FactoryaskpricehQf qf =getOneFactoryaskpricehQf(tenantID, al2.get(0), al2.get(4), al2.get(2), al2.get(1));
					// Only on the first line are the identifying fields set and the six totals
					// reset to "0", so the sums below start from zero and do not include the
					// initially loaded values.
					if(i==0)
					{
						factoryaskpricehqf.setQuotgesasknum(quotgesasknum);
						factoryaskpricehqf.setFactoryasknum(factoryasknum);
						factoryaskpricehqf.setGoonum(goonum);
						factoryaskpricehqf.setOriseqno(oriseqno);
						factoryaskpricehqf.setEx1("0");
						factoryaskpricehqf.setEx3("0");
						factoryaskpricehqf.setPrice("0");
						factoryaskpricehqf.setEx4("0");
						factoryaskpricehqf.setEx7("0");
						factoryaskpricehqf.setEx10("0");
						// The foreign currency always comes from the first line, while cursysq and
						// both exchange rates are taken from it only when the loaded header lacks
						// them.
						factoryaskpricehqf.setCursysf(qf.getCursysf());
						
						if(factoryaskpricehqf.getCursysq()==null)
							factoryaskpricehqf.setCursysq(qf.getCursysq());
						if(factoryaskpricehqf.getExratef()==null)
							factoryaskpricehqf.setExratef(qf.getExratef());
						if(factoryaskpricehqf.getExrateq()==null)
							factoryaskpricehqf.setExrateq(qf.getExrateq());
						
						factoryaskpricehqf.setEx2(qf.getEx2());
						factoryaskpricehqf.setEx6(qf.getEx6());
						factoryaskpricehqf.setEx9(qf.getEx9());
						String usefullife=qf.getUsefullife()==null ? "":qf.getUsefullife().toString().trim();
						// These two literal timestamp forms are cleared to an empty string so the
						// page shows no date for them.
						if(usefullife.equals("1900-01-01 00:00:00.0")||usefullife.equals("1900-01-01")){
							usefullife="";
						}
						factoryaskpricehqf.setUsefullife(usefullife);
						factoryaskpricehqf.setRemark(qf.getRemark());
					}
					// Each total adds the line's value times the multiplier in column 3 of the BOM
					// line, then rounds to 4 decimals (BigDecimal mode 5, half-down); for example,
					// ex1 values 1.5 and 2 with multipliers 2 and 3 give 0 + 3.0000 = 3.0000, then
					// 3.0000 + 6 = 9.0000.
					factoryaskpricehqf.setEx1((new BigDecimal(factoryaskpricehqf.getEx1()).add(new BigDecimal(qf.getEx1()).multiply(new BigDecimal(al2.get(3))))).setScale(4,5).toString());
					factoryaskpricehqf.setEx3((new BigDecimal((factoryaskpricehqf.getEx3())).add(new BigDecimal(qf.getEx3()).multiply(new BigDecimal(al2.get(3))))).setScale(4,5).toString());
					factoryaskpricehqf.setPrice((new BigDecimal(factoryaskpricehqf.getPrice()).add(new BigDecimal(qf.getPrice()).multiply(new BigDecimal(al2.get(3))))).setScale(4,5).toString());
					factoryaskpricehqf.setEx4((new BigDecimal((factoryaskpricehqf.getEx4())).add(new BigDecimal(qf.getEx4()).multiply(new BigDecimal(al2.get(3))))).setScale(4,5).toString());
					factoryaskpricehqf.setEx7((new BigDecimal((factoryaskpricehqf.getEx7())).add(new BigDecimal(qf.getEx7()).multiply(new BigDecimal(al2.get(3))))).setScale(4,5).toString());
					factoryaskpricehqf.setEx10((new BigDecimal((factoryaskpricehqf.getEx10())).add(new BigDecimal(qf.getEx10()).multiply(new BigDecimal(al2.get(3))))).setScale(4,5).toString());
				}
			}
			else
			{
				// In this branch no summing happens; every form value comes from the stored
				// record.
				factoryaskpricehqf = getOneFactoryaskpriceForapprove(tenantID, listno);
			}
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">报价核算编辑</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			// Text values pass through Utils.specialCharForXml before insertion, while several
			// numeric fields further down are appended unescaped.
			strXML.append(new StringBuilder("<item name=\"dispstatus\">").append(factoryaskpricehqf.getDispstatus()==null ? "" : Utils.specialCharForXml(factoryaskpricehqf.getDispstatus().toString())).append("</item>").toString());
			strXML.append(new StringBuilder("<item name=\"examineFlag\">").append(examineFlag).append("</item>").toString());
			strXML.append(new StringBuilder("<item name=\"flowlenth\">").append(Utils.specialCharForXml(flowlenth)).append("</item>").toString());
			strXML.append(new StringBuilder("<item name=\"billreworkset\">").append(billreworkset).append("</item>").toString());
			strXML.append("</setting>");
			
			strXML.append("<metadata category=\"form\" name=\"form1\">");
			strXML.append(new StringBuilder("<item name=\"listno\">").append(factoryaskpricehqf.getListno()==null ? "" : Utils.specialCharForXml(factoryaskpricehqf.getListno().toString())).append("</item>").toString());
			strXML.append(new StringBuilder("<item name=\"cursysf\">").append(factoryaskpricehqf.getCursysf()==null ? "" : Utils.specialCharForXml(factoryaskpricehqf.getCursysf().toString())).append("</item>").toString());
			strXML.append(new StringBuilder("<item name=\"exratef\">").append(factoryaskpricehqf.getExratef()==null ? "" : Utils.specialCharForXml(factoryaskpricehqf.getExratef().toString())).append("</item>").toString());
			
			
			// An empty quote currency makes the page start with a blank selected option ahead of
			// the list of currencies.
			String cursysq=factoryaskpricehqf.getCursysq()==null ? "" : factoryaskpricehqf.getCursysq().toString();

			if(cursysq.equals(""))
			{
				strXML.append("<item name=\"cursysq\" value=\"\" selected=\"selected\"></item>");
				strXML.append("<item name=\"CurSys_ExRate\" value=\"\" selected=\"selected\"></item>");
			}
			// One cursysq option is emitted per currency, with the matching code marked selected,
			// and one CurSys_ExRate entry per currency in the same order, so option k and rate k
			// describe the same currency.
			if(alcursys!=null){
				for(int k=0;k<alcursys.size();k++)
				{
					if(((ArrayList)alcursys.get(k)).get(0).toString().trim().equals(factoryaskpricehqf.getCursysq() ==null ? "" : factoryaskpricehqf.getCursysq().toString())){
						strXML.append(new StringBuilder("<item name=\"cursysq\" value=\"").append(factoryaskpricehqf.getCursysq() ==null ? "" : Utils.replaceCharForXml(factoryaskpricehqf.getCursysq().toString())).append("\" selected=\"selected\">").append(Utils.specialCharForXml(String.valueOf(factoryaskpricehqf.getCursysq()))).append("</item>").toString());
					}
					else
					{
						strXML.append(new StringBuilder("<item name=\"cursysq\" value=\"").append(Utils.replaceCharForXml(((ArrayList)alcursys.get(k)).get(0).toString().trim())).append("\"></item>").toString());
					}
					strXML.append(new StringBuilder("<item name=\"CurSys_ExRate\" force=\"true\" value=\"").append(Utils.replaceCharForXml(((ArrayList)alcursys.get(k)).get(4).toString().trim())).append("\"></item>").toString());
				}
			}
			
			
			strXML.append(new StringBuilder("<item name=\"exrateq\">").append(factoryaskpricehqf.getExrateq()==null ? "" : factoryaskpricehqf.getExrateq().toString()).append("</item>").toString());
			strXML.append(new StringBuilder("<item name=\"ex1\">").append(factoryaskpricehqf.getEx1()==null ? "" : factoryaskpricehqf.getEx1().toString()).append("</item>").toString());
			strXML.append(new StringBuilder("<item name=\"ex3\">").append(factoryaskpricehqf.getEx3()==null ? "" : factoryaskpricehqf.getEx3().toString()).append("</item>").toString());
			strXML.append(new StringBuilder("<item name=\"ex2\">").append(factoryaskpricehqf.getEx2()==null ? "" : factoryaskpricehqf.getEx2().toString()).append("</item>").toString());
			strXML.append(new StringBuilder("<item name=\"ypprice\">").append(factoryaskpricehqf.getYpprice()==null ? "" : factoryaskpricehqf.getYpprice().toString()).append("</item>").toString());
			// Utils.nullToDefault fills the profit field from PRODUCTMARGIN when the record has
			// none; costprfmarg and dplprofit below use the same rule.
			strXML.append(new StringBuilder("<item name=\"ypprofit\">").append(Utils.nullToDefault(factoryaskpricehqf.getYpprofit(),productmargin)).append("</item>").toString());
			strXML.append(new StringBuilder("<item name=\"price\">").append(factoryaskpricehqf.getPrice()==null ? "" : factoryaskpricehqf.getPrice().toString()).append("</item>").toString());
			strXML.append(new StringBuilder("<item name=\"ex4\">").append(factoryaskpricehqf.getEx4()==null ? "" : factoryaskpricehqf.getEx4().toString()).append("</item>").toString());
			
			strXML.append(new StringBuilder("<item name=\"ex6\">").append(factoryaskpricehqf.getEx6()==null ? "" : factoryaskpricehqf.getEx6().toString()).append("</item>").toString());
			strXML.append(new StringBuilder("<item name=\"priceck\">").append(factoryaskpricehqf.getPriceck()==null ? "" : factoryaskpricehqf.getPriceck().toString()).append("</item>").toString());
			
			strXML.append(new StringBuilder("<item name=\"costprfmarg\">").append(Utils.nullToDefault(factoryaskpricehqf.getCostprfmarg(),productmargin)).append("</item>").toString());
			
			strXML.append(new StringBuilder("<item name=\"ex7\">").append(factoryaskpricehqf.getEx7()==null ? "" : factoryaskpricehqf.getEx7().toString()).append("</item>").toString());
			strXML.append(new StringBuilder("<item name=\"ex10\">").append(factoryaskpricehqf.getEx10()==null ? "" : factoryaskpricehqf.getEx10().toString()).append("</item>").toString());
			strXML.append(new StringBuilder("<item name=\"exx9\">").append(factoryaskpricehqf.getEx9()==null ? "" : factoryaskpricehqf.getEx9().toString()).append("</item>").toString());
			
			strXML.append(new StringBuilder("<item name=\"massprice\">").append(factoryaskpricehqf.getMassprice()==null ? "" : factoryaskpricehqf.getMassprice().toString()).append("</item>").toString());
			strXML.append(new StringBuilder("<item name=\"dplprofit\">").append(Utils.nullToDefault(factoryaskpricehqf.getDplprofit(),productmargin)).append("</item>").toString());
			
			strXML.append(new StringBuilder("<item name=\"usefullife\">").append(factoryaskpricehqf.getUsefullife()==null?"":Utils.emptyStrReturn10LengthTimestamp(factoryaskpricehqf.getUsefullife())).append("</item>").toString());
			strXML.append(new StringBuilder("<item name=\"remark\">").append(factoryaskpricehqf.getRemark()==null ? "" : Utils.specialCharForXml(factoryaskpricehqf.getRemark().toString())).append("</item>").toString());
			
			strXML.append(new StringBuilder("<item name=\"listno\">").append(factoryaskpricehqf.getListno()==null ? "" : Utils.specialCharForXml(factoryaskpricehqf.getListno().toString())).append("</item>").toString());
			strXML.append(new StringBuilder("<item name=\"oriseqno\">").append(factoryaskpricehqf.getOriseqno()==null ? "" : Utils.specialCharForXml(factoryaskpricehqf.getOriseqno().toString())).append("</item>").toString());
			strXML.append(new StringBuilder("<item name=\"quotgesasknum\">").append(factoryaskpricehqf.getQuotgesasknum()==null ? "" : Utils.specialCharForXml(factoryaskpricehqf.getQuotgesasknum().toString())).append("</item>").toString());
			strXML.append(new StringBuilder("<item name=\"goonum\">").append(factoryaskpricehqf.getGoonum()==null ? "" : Utils.specialCharForXml(factoryaskpricehqf.getGoonum().toString())).append("</item>").toString());
			// The audit opinion is sent only on the approve form.
			if(formID.equals("approve"))
			{
				strXML.append(new StringBuilder("<item name=\"audmind\">").append(factoryaskpricehqf.getAudmind()==null ? "" : Utils.specialCharForXml(factoryaskpricehqf.getAudmind().toString())).append("</item>").toString());
			}
			
			
			strXML.append("</metadata>");
			
			//网格
			
			strXML.append("<metadata category=\"grid\">");
	
			
			//取得表格的列属性
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,"Qforecast_bom", "c_qryord", ""," and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ","");
			String c_tblnum="",c_colnum="",c_coldftnam="",c_colcurnam="",c_dsplbl="",c_inputtyp="",c_datatyp="",c_editflg="" ,c_length="";
			
			// Each index records where a special column sits in the header; a row cell for header
			// column i is at row position i+1, because row position 0 holds the sequence number.
			int pic_num=0,goonum_num=0,filename_num=0,factoryasknum_num=0;//filename_num 文件附件
			String c_colenam = "";
			// With no LANGUAGEFLG setting the language falls back to "zh-cn"; only "en-us"
			// switches the fixed headers and the column captions to English.
			String language=optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
			language=Utils.nullToDefault(language,"zh-cn");
			coltab_sql=new String[arraylist.size()];
			colnum_sql=new String[arraylist.size()];
			
		    
			//表头
				strXML.append("<rows name=\"grid1\">");
			    strXML.append("<head>");
			    if (language.equals("en-us"))
			    {
			    	// Two fixed columns always come before the configured ones: a hidden sequence
			    	// number and a checkbox, matching the first two cells written for each row.
			    	strXML.append("<column id=\"c_seqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">Serial number</column>");
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\"  width=\"35\">choose</column>");
			    }
			    else
			    {
					strXML.append("<column id=\"c_seqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">序号</column>");
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\"  width=\"35\">选择</column>");
				}	
				for(int i=0;i<arraylist.size();i++)
				{
					
					//获取表名
					c_tblnum=((ArrayList)arraylist.get(i)).get(11)==null?"":((ArrayList)arraylist.get(i)).get(11).toString().trim();
					//获取字段名
					c_colnum=((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
					//获取列名(同一表达式)
					c_coldftnam=((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
					//获取列名(不同表达式)
					c_colcurnam=((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
					//获取英文列名
					c_colenam=((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
					//是否显示
					c_dsplbl=((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
					//录入类型
					c_inputtyp=((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
					//数据类型
					c_datatyp=((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
					//编辑标识
					c_editflg=((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
					//列的宽度
					c_length=((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
					// Width resolution: a null or empty width gives "120" and "0" gives "*"; any
					// other value is passed through unchanged.
					if(c_length.equals("")){
						c_length="120";
					}
					if(c_length.equals("0")){
						c_length="*";
					}
					//将表名和字段名存入数组
					coltab_sql[i]=c_tblnum;
					colnum_sql[i]=c_colnum;
					//处理显示
					if(c_dsplbl.equals("Y"))
					{
						// The flag is inverted because it is written as hideFlag: displayed
						// columns get "false".
						c_dsplbl="false";
					}
					else
					{
						c_dsplbl="true";
					}
					//定义变量录入类型
					if(formID.equals("approve"))
					{
						// On the approve form every column is read-only regardless of its edit
						// flag; otherwise only columns flagged editable get a type from the
						// input-type code, unknown codes give "ed" and non-editable columns give
						// "ro".
						c_inputtyp="ro";
					}
					else
					{
						if(c_editflg.equals("Y"))
						{
							if(c_inputtyp.equals("S"))
							{
								c_inputtyp="co";
							}
							else if(c_inputtyp.equals("T"))
							{
								c_inputtyp="txt";
							}
							else if(c_inputtyp.equals("D"))
							{
								c_inputtyp="calendar";
							}
							else if(c_inputtyp.equals("C"))
							{
								c_inputtyp="ch";
							}
							else if(c_inputtyp.equals("R"))
							{
								c_inputtyp="ra";
							}
							else if(c_inputtyp.equals("I"))
							{
								c_inputtyp="img";
							}
							else
							{
								c_inputtyp="ed";
							}
						}
						else
						{
							c_inputtyp="ro";
						}
					}
					// The English caption replaces the current caption only when one is
					// configured; the caption written is the current name, or the default name
					// when that is empty.
					if(language.equals("en-us") && !c_colenam.equals(""))
					{
						c_colcurnam = c_colenam;
					}
					//定义变量数据类型
					if(c_datatyp.equals("C"))
					{
						
						c_datatyp="str";
					}
					else if(c_datatyp.equals("N"))
					{
						// Type "N" gives "int" sort and every other code gives "str", so unknown
						// codes still sort as text.
						c_datatyp="int";
					}
					else
					{
						c_datatyp="str";
					}
					
					// c_pic, c_clsnam and c_filename get fixed column types; c_pic and c_filename
					// are also unsortable, and the position of c_pic, c_goonum, c_factoryasknum
					// and c_filename is remembered for reading rows.
					if(c_colnum.equals("c_pic"))
					{
						pic_num=i;
						strXML.append(new StringBuilder("<column id=\"").append(c_colnum).append("\" hideFlag=\"").append(c_dsplbl).append("\" type=\"img\" sort=\"na\"  width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)).append("</column>").toString());
					}
					else if(c_colnum.equals("c_goonum"))
					{
						goonum_num=i;
						strXML.append(new StringBuilder("<column id=\"").append(c_colnum).append("\" hideFlag=\"").append(c_dsplbl).append("\" type=\"").append(c_inputtyp).append("\" sort=\"").append(c_datatyp).append("\"  width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)).append("</column>").toString());
					}
					else if(c_colnum.equals("c_clsnam"))
					{
						strXML.append(new StringBuilder("<column id=\"").append(c_colnum).append("\"  hideFlag=\"").append(c_dsplbl).append("\" type=\"slink\" sort=\"").append(c_datatyp).append("\" width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)).append("</column>").toString());
					}
					else if(c_colnum.equals("c_factoryasknum"))
					{
						factoryasknum_num=i;
						strXML.append(new StringBuilder("<column id=\"").append(c_colnum).append("\"  hideFlag=\"").append(c_dsplbl).append("\" type=\"").append(c_inputtyp).append("\" sort=\"").append(c_datatyp).append("\" width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)).append("</column>").toString());	
					}
					else if(c_colnum.equals("c_filename"))
					{
						filename_num=i;
						strXML.append(new StringBuilder("<column id=\"").append(c_colnum).append("\" hideFlag=\"").append(c_dsplbl).append("\" type=\"imgbtn\" width=\"").append(c_length).append("\" sort=\"na\">").append(Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)).append("</column>").toString());
					}
					else if(c_colnum.equals("c_stfnum"))
					{
						// The same column name from the two tables gets different ids, stfnumq for
						// tbt_quotegesaskh and stfnumf otherwise, so both can appear in one grid.
						if(c_tblnum.equals("tbt_quotegesaskh"))
						{
							strXML.append(new StringBuilder("<column id=\"stfnumq\"  hideFlag=\"").append(c_dsplbl).append("\" type=\"").append(c_inputtyp).append("\" sort=\"").append(c_datatyp).append("\" width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)).append("</column>").toString());
						}
						else
						{
							strXML.append(new StringBuilder("<column id=\"stfnumf\"  hideFlag=\"").append(c_dsplbl).append("\" type=\"").append(c_inputtyp).append("\" sort=\"").append(c_datatyp).append("\" width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)).append("</column>").toString());
						}
					}
					else
					{
						strXML.append(new StringBuilder("<column id=\"").append(c_colnum).append("\"  hideFlag=\"").append(c_dsplbl).append("\" type=\"").append(c_inputtyp).append("\" sort=\"").append(c_datatyp).append("\" width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)).append("</column>").toString());
					}
				}
				strXML.append("<settings><colwidth>px</colwidth></settings>");
				strXML.append("</head>");
				String strImg="";
				String pic="";
				String strImg_flag="";
				String filename="";
				// The arrays filled by the header loop go into the row query together with the
				// list-number filter, so the query returns one value per configured column plus a
				// leading sequence number and a trailing list number.
				hm=getGoonumsForQforecastBom(tenantID,"Qforecast_bom", coltab_sql, colnum_sql, strwhere,"c_quotgesasknum","desc",10,1);
				Vector vcd=null;
				if(hm != null){
					vcd=(Vector)hm.get("vct");
				}
				// allCount gives the total number of rows, and the loop walks the returned vector
				// only when it is above zero.
				int cnt=Integer.parseInt((String)hm.get("allCount"));
				if(cnt>0)
				{
					for(int i=0;i<vcd.size();i++)
					{
						
						ArrayList al=(ArrayList)vcd.get(i);
						if(al!=null)
						{
							// Each value is read at its header index plus one, skipping the
							// leading sequence number in the row.
							goonum=al.get(goonum_num+1)==null?"":al.get(goonum_num+1).toString().trim();
							
							filename=al.get(filename_num+1)==null?"":al.get(filename_num+1).toString().trim();
							String factoryasknum1=al.get(factoryasknum_num+1)==null?"":al.get(factoryasknum_num+1).toString().trim();
							pic=al.get(pic_num+1)==null?"":al.get(pic_num+1).toString().trim();
							// The row id is the loop index, and the image and document links in
							// this row pass the same index back to the page.
							strXML.append(new StringBuilder("<row id=\"").append(i).append("\">").toString());
							//图片路径标识
							if(pic.equals("1"))//系统存储的物料图片
							{
								strImg=codSetSesF.getOneGooImg(goonum);
								strImg=strImg==null?"":strImg.trim();
								strImg_flag="";
								if(!strImg.equals(""))
								{
									strImg_flag="1";
								}
								strXML.append(new StringBuilder("<userdata name=\"pic\">").append(Utils.specialCharForXml(strImg_flag)).append("</userdata>").toString());
								strXML.append("<userdata name=\"pic_path\">G</userdata>");
							}
							else	//文件上传的图片
							{
							    strXML.append(new StringBuilder("<userdata name=\"pic\">").append(Utils.specialCharForXml(pic)).append("</userdata>").toString());
								strXML.append("<userdata name=\"pic_path\">M</userdata>");
							}
							strXML.append(new StringBuilder("<userdata name=\"filename\">").append(Utils.specialCharForXml(filename)).append("</userdata>").toString());
							// The last element of the row is the list number, sent as row data
							// rather than as a cell; the loop below therefore stops before it.
							strXML.append(new StringBuilder("<userdata name=\"c_listno\">").append(Utils.specialCharForXml(al.get(al.size()-1)==null ? "" : al.get(al.size()-1).toString().trim())).append("</userdata>").toString());
							strXML.append(new StringBuilder("<cell>").append(Utils.specialCharForXml(al.get(0)==null ? "" : al.get(0).toString().trim())).append("</cell>").toString());
							// The checkbox cell always starts unchecked.
							strXML.append("<cell>0</cell>");
							
							// Row position j maps to column j-1 of the header arrays, so the
							// special columns are found by name in colnum_sql instead of by the
							// saved indexes.
							for(int j=1;j<al.size()-1;j++)
							{
								if(colnum_sql[j-1].equals("c_pic"))
								{
									// This default image remains whenever there is no picture, the
									// source file is missing or an image path cannot be built.
									String img="../images/none_image.gif";
									
									if(!pic.trim().equals(""))
									{
										//取得系统参数，存放文件的默认路径DOCINFFILSYSDFTPTH

										String syspath=optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");
										if(pic.equals("1"))		//系统存储
										{
											if(!strImg.equals(""))//存在图片则显示图片
											{
												String imgpathsign=codSetSesF.getGooimgPathSign(goonum);
												imgpathsign=imgpathsign==null?"":imgpathsign.trim();
												String path="";
												String ext="";//扩展名
												// Only the first semicolon-separated entry of the
												// stored image list is used for the extension and
												// for the "D" path.
												String[] strA=strImg.split(";");
												ext=strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
												ext=ext==null?"":ext.trim();
												ext=ext.toLowerCase();
												if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("png")||ext.equalsIgnoreCase("bmp"))
												{
													if(imgpathsign.equals("D"))//图片上传路径标识
													{
												       // The thumbnail name is the source base name plus an
												       // underscore, the extension and ".jpg", so a.PNG
												       // becomes a_png.jpg; when that file already exists
												       // it is reused, otherwise resizeFix(94,94) creates
												       // it and returns the name used in the link.
												       String  destFilename=strA[0].substring(0, strA[0].lastIndexOf("."))+"_"+ext+".jpg";
												       path=syspath+"/goocodimg/"+goonum+"/";
														File srcFile=new File(path+(strA[0]));
														if(srcFile.exists())
														{
															File destFile = new File(path+destFilename);
															if(!destFile.exists()){
																Thumbnail thum=new Thumbnail(path,strA[0]);//转换图像数据,根据原文件和要存放的位置建立对象
																destFilename=thum.resizeFix(94,94);//生成指定大小的缩略图
															}
															
															img="/enterdoc/goocodimg/"+goonum+"/"+destFilename;
														}
														 
													}
													else
													{
														String  destFilename=strImg.substring(0, strImg.lastIndexOf("."))+"_"+ext+".jpg";
														// Without the "D" sign the image is looked up in the
														// server's image folder under the application deploy
														// path, and the link is relative to the page.
														path=EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
														File srcFile=new File(path+(strImg)); 
														if(srcFile.exists())
														{
															File destFile = new File(path+destFilename);
															if(!destFile.exists()){
																Thumbnail thum=new Thumbnail(path,strImg);//转换图像数据,根据原文件和要存放的位置建立对象
																destFilename=thum.resizeFix(94,94);//生成指定大小的缩略图
															}
															img="../image/goocodimg/"+destFilename;
														}
													}
												}
												else
												{
													// A stored file whose extension is not jpg, gif, png
													// or bmp is shown as a generic icon.
													img="../image/other.gif";
												}
											}
		
										}
										else	//文件上传
										{
											
											String ext=pic.substring(pic.lastIndexOf(".")+1,pic.length());
											ext=ext==null?"":ext.trim();
											
											ext=ext.toLowerCase();
				
											
											if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("png")||ext.equalsIgnoreCase("bmp"))
											{
												String  destFilename=pic.substring(0, pic. lastIndexOf("."))+"_"+ext+".jpg";
												// Uploaded pictures are kept per factory ask number
												// and goods number under the DOCINFFILSYSDFTPTH
												// path, and their public link mirrors that layout
												// below /enterdoc.
												String path=syspath+"/Quote/Factoryask/"+factoryasknum1+"/"+goonum+"/";
												
												File srcFile=new File(path+(pic));
												if(srcFile.exists())
												{
													File destFile = new File(path+destFilename);
													if(!destFile.exists()){
														Thumbnail thum =new Thumbnail(path,pic);
														destFilename=thum.resizeFix(94,94);//生成指定大小的缩略图
													}
													img="/enterdoc/Quote/Factoryask/"+factoryasknum1+"/"+goonum+"/"+destFilename;
												}
											}
											else
											{
												img="../image/other.gif";	//文件类型不是图片，显示other.gif图片
											}
										}
									}
									// The cell holds caret-separated parts: the image source, the
									// caption, two empty parts and an imgedit call with the row
									// index.
									strXML.append(new StringBuilder("<cell>").append(Utils.specialCharForXml(new StringBuilder(String.valueOf(img)).append("^查看/修改图片^^^imgedit(\"").append(i).append("\")").toString())).append("</cell>").toString());
								}
								else if(colnum_sql[j-1].equals("c_clsnam"))
								{
									// The class name cell has "^seleCls" appended only when the
									// value is present; a null value gives an empty cell with no
									// suffix.
									strXML.append(new StringBuilder("<cell>").append(Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim()+"^seleCls")).append("</cell>").toString());
								}
								else if(colnum_sql[j-1].equals("c_filename"))
								{
									
									// The document cell always shows the edit icon with an
									// openFilenameUpd call for the row, whatever the stored file
									// name is.
									strXML.append(new StringBuilder("<cell>").append(Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd("+i+")")).append("</cell>").toString());
								}
								else
								{
									strXML.append(new StringBuilder("<cell>").append(Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())).append("</cell>").toString());
								}
							}
							strXML.append("</row>");
						}
					}
				}
				
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
			// The root is closed only on success; any exception skips this and goes to the catch
			// block.
			return strXML;
		}
		catch(Exception ex)
		{
			System.out.println("Factoryaskprice-->getQforecastBomForEdit-->error-->strXML:"+strXML);
			log.writeLog("ERROR","","","Factoryaskprice","getQforecastBomForEdit",ex.getMessage());
			// Only the exception message is carried into the EJBException, so callers receive
			// neither the partial XML nor the original exception.
			throw new EJBException(ex.getMessage());
		}
	}
    
    /**
     * Returns the child lines of one quote inquiry detail: rows whose c_mseqno equals seqno and
     * that have a factory price inquiry detail with status '1'. Each row holds five values:
     * inquiry number, sequence number, goods number, son quantity and factory inquiry number. A
     * detail line matched by several active factory details comes back once per match.
     */
    public ArrayList<ArrayList<String>> getQuoteGesAskdBom(String tenantID,String quotgesasknum,String seqno){
            
            DBManipulation1 dbManipulation = null;
            ArrayList al_Tmp = new ArrayList();
            ArrayList al_Tmp2 = new ArrayList();
            ArrayList al = new ArrayList();
            String strSql = "";
            
            try{
                // The connection opened here is released in the finally block whether the query
                // succeeds or throws.
                dbManipulation = new DBManipulation1("usr");
                 //根据租户获得对应的租户ID
                 tenantID = Utils.getTenantID(tenantID);
                 // A null argument becomes "", so it only matches rows whose value is empty rather
                 // than dropping the filter.
                 quotgesasknum = Utils.nullToDefault(quotgesasknum, "");
                 seqno = Utils.nullToDefault(seqno, "");
                 
                 // Single quotes in the inputs are doubled so each value stays inside its SQL
                 // string literal, e.g. O'Neil becomes O''Neil.
                 strSql = new StringBuilder("select qd.c_quotgesasknum,qd.c_seqno,qd.c_goonum,qd.c_sonqty,fd.c_factoryasknum ").append(
                 "from tbt_quotegesaskd as qd,tbt_factoryaskpriced as fd where qd.c_quotgesasknum=fd.c_quotgesasknum and qd.c_seqno=fd.c_gesaskseqno ").append(
                 "and fd.c_status='1' and qd.c_quotgesasknum='").append(quotgesasknum.replace("'", "''")).append("' and qd.c_mseqno='").append(seqno.replace("'", "''")).append("'").toString();
                 
                 // The column count passed matches the five columns in the select list.
                 al_Tmp = dbManipulation.execSQL(strSql,5);
                 Iterator it = al_Tmp.iterator();
                // Each result row is copied by reference into the returned list; an empty result
                // gives an empty list, not null.
                while(it.hasNext()){
                    al_Tmp2= (ArrayList)it.next();
                    al.add(al_Tmp2);
                }
                return al;
            }catch(Exception ex){
                System.out.println("Factoryaskprice-->getQuoteGesAskdBom-->error-->strSql:" + strSql);
                log.writeLog("ERROR", "", "", "Factoryaskprice", "getQuoteGesAskdBom", ex.getMessage());
                // Any failure, including in tenant lookup, is logged and rethrown as an
                // EJBException carrying only the original message.
                throw new EJBException(ex.getMessage());
            }finally{
                try{
                    // Errors on disconnect are swallowed so they cannot hide the exception or
                    // result from the try block.
                    dbManipulation.disConnect();
                }catch(Exception err){}
            }
        }
         /** 报价核算（含配件） 构建grid页面
      * @param tenantID
      * @param modNum
      * @param usr_id
      * @param map
      * @param colid
      * @param strorder
      * @param pageCount
      * @param pageIndex
      */
      
      public StringBuffer getQforecastBomInfo(String tenantID, String modNum, String usr_id, Map<String, String> map, String colid, String strorder, int pageCount, int pageIndex) {
        //to be created the customized stringbuffer
        StringBuffer strXML = new StringBuffer("");
        // Filled while the header is built and passed to the helper, so index i names the table
        // and column of the i-th configured grid column.
        String[] coltab_sql = null;
        String[] colnum_sql = null;
        String strwhere = "";
        String ordered = "";
        // Rows are fetched only when the map's "search" entry is "Y"; any other value yields a
        // grid with headers and an allCount of 0.
        String search = "N";
        HashMap hm = null;
        
        String quotgesasknum = "";
        String seqno = "";
        String goonum = "";
        try {
            //根据租户获得对应的运营商租户ID
            tenantID = Utils.getTenantID(tenantID);
            usr_id = Utils.nullToDefault(usr_id, "");
            colid = Utils.nullToDefault(colid, "c_quotgesasknum");
            strorder = Utils.nullToDefault(strorder, "desc");
            modNum = Utils.nullToDefault(modNum, "Qforecast_bomInfo");
            
            // The map must contain quotgesasknum, seqno, goonum and search; a missing key throws
            // NullPointerException here, which surfaces as an EJBException.
            quotgesasknum = map.get("quotgesasknum").toString().trim();
            seqno = map.get("seqno").toString().trim();
            goonum = map.get("goonum").toString().trim();
            search = map.get("search").toString().trim();
            
            // Each non-empty filter adds an AND clause; with all three empty the WHERE fragment
            // stays "" and the helper returns every row of the join.
            if (!"".equals(quotgesasknum)) {
                strwhere = strwhere + " and tqh.c_quotgesasknum ='" + quotgesasknum.replace("'", "''") + "' ";
            }
            if (!"".equals(seqno)) {
                strwhere = strwhere + " and tqd.c_mseqno='" + seqno.replace("'", "''") + "' ";
            }
            if (!"".equals(goonum)) {
                strwhere = strwhere + " and tqd.c_mgoonum='"+ goonum.replace("'", "''") +"' ";
            }
          /*检查是否是最高管理员 开始*/
            String splcontrolflag = "N"; //是否最高管理员标识：Y:是最高管理员，N:不是最高管理员
            Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl("", "splcontroller", new Character('U'));
            if (v.contains(usr_id)) {
                splcontrolflag = "Y";
            }
          /*检查是否是最高管理员 结束*/
          //检查是否是租户管理员
            String sysflag ="N";//是否是运营商最高管理员
            // sysflag is "Y" when the user is listed in the tenant's systemadmin user group, and
            // it is sent to the page in the setting block.
            Vector vt = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", new Character('U'));
            if (vt.contains(usr_id)){
                sysflag ="Y";
            }	  
    
          //获取页面每页显示的默认行数
            String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
            // Default rows per page when the user has no setting.
            optValue = Utils.nullToDefault(optValue, "20");
    
          //获取页面每页显示的行数方式
            String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");
            // Semicolon-separated choices for rows per page, also sent to the page unchanged as
            // pageCountList.
            optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");
    
            StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
            ArrayList al1 = new ArrayList();
            while (stToken2.hasMoreTokens()){
                al1.add(stToken2.nextToken());
            }
    
            int Pflag = 0;
            // List entries are trimmed before comparison but optValue is not.
            for (int k = 0; k < al1.size(); k++){
                if (al1.get(k).toString().trim().equals(optValue)){
                    Pflag = 1;
                    break;
                }
            }
    
            // When the default is not one of the choices, the first choice is used, e.g. default
            // "30" with choices "5;10;20;50;100" gives "5".
            if(Pflag == 0){
                stToken2 = new StringTokenizer(optValue2, ";");
                optValue =stToken2.nextToken();
            }
    
            // A caller-supplied pageCount of 0 means use the resolved default; a non-numeric
            // option value throws NumberFormatException here.
            if (pageCount == 0){
                pageCount = Integer.parseInt(optValue);
            }
            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            strXML.append("<metadata category=\"page\">");
            strXML.append("<item name=\"title\">报价核算(含配件)</item>");
            strXML.append("</metadata>");
            strXML.append("<metadata category=\"form\" name=\"form1\">");
            strXML.append("</metadata>");
      
            strXML.append("<metadata category=\"grid\">");
      //取得grid中的字段属性
      
            ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, "Qforecast_bomInfo", "c_qryord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ", "");
            
            String c_tblnum = "";
            String c_colnum = "";
            String c_coldftnam = "";
            String c_colcurnam = "";
            String c_dsplbl = "";
            String c_inputtyp = "";
            String c_datatyp = "";
            String c_editflg = "";
            String c_length = "";
                        
            int pic_num=0;
            int goonum_num=0;
            int filename_num=0;
            int factoryasknum_num=0;
            String c_colenam = "";
            String language=optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");//从数据库中查出当前语言种类
            language=Utils.nullToDefault(language, "zh-cn");//为空的情况下设成默认值中文
            // Both arrays have one slot per configured column, even for columns from tables the
            // helper does not join.
            coltab_sql = new String[arraylist.size()];//存表名
            colnum_sql = new String[arraylist.size()];//存列名
            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");
        
            // The leading hidden column carries the detail sequence number, matching the first
            // cell of each data row.
            if(language.equals("en-us")){//英文
              strXML.append("<column id=\"c_seqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">Serial number</column>");
            }else{//默认中文
                strXML.append("<column id=\"c_seqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">序号</column>");
            }
            for (int i = 0; i < arraylist.size(); i++){
              //下面获取每列属性
                c_tblnum = ((ArrayList) (arraylist.get(i))).get(11) == null ? "" : ((ArrayList) (arraylist.get(i))).get(11).toString().trim(); // 表名
                c_colnum = ((ArrayList) (arraylist.get(i))).get(12) == null ? "" : ((ArrayList) (arraylist.get(i))).get(12).toString().trim(); // 列名
                c_coldftnam = ((ArrayList) (arraylist.get(i))).get(1) == null ? "" : ((ArrayList) (arraylist.get(i))).get(1).toString().trim(); // 默认列名
                c_colcurnam = ((ArrayList) (arraylist.get(i))).get(2) == null ? "" : ((ArrayList) (arraylist.get(i))).get(2).toString().trim(); // 当前列名
                c_colenam = ((ArrayList) (arraylist.get(i))).get(21) == null ? "" : ((ArrayList) (arraylist.get(i))).get(21).toString().trim(); // 英文
                c_dsplbl = ((ArrayList) (arraylist.get(i))).get(3) == null ? "" : ((ArrayList) (arraylist.get(i))).get(3).toString().trim(); // 是否显示,Y/N
                c_inputtyp = ((ArrayList) (arraylist.get(i))).get(15) == null ? "" : ((ArrayList) (arraylist.get(i))).get(15).toString().trim(); // 输入类别
                c_datatyp = ((ArrayList) (arraylist.get(i))).get(16) == null ? "" : ((ArrayList) (arraylist.get(i))).get(16).toString().trim(); // 类型(C:字符型; N:数值型; )
                c_editflg = ((ArrayList) (arraylist.get(i))).get(17) == null ? "" : ((ArrayList) (arraylist.get(i))).get(17).toString().trim(); // 类型(N:不可编辑，Y:可编辑)
                c_length = ((ArrayList) (arraylist.get(i))).get(18) == null ? "120" : ((ArrayList) (arraylist.get(i))).get(18).toString().trim(); // 长度
                
                // A null or empty width becomes 120, and a width of "0" becomes "*".
                if(c_length.equals("")){
                  c_length="120";
                }
                if(c_length.equals("0")){
                  c_length="*";
                }
                coltab_sql[i] = c_tblnum; //提供语句查询使用
                colnum_sql[i] = c_colnum; //提供语句查询使用
                if(c_dsplbl.equals("Y")){
                  c_dsplbl = "false"; //grid列的显示属性与把c_dsplbl取反
                }else{
                  c_dsplbl = "true"; //grid列的显示属性与把c_dsplbl取反
                }
                // The input type code only matters for editable columns: editable "D" becomes
                // "calendar", but any non-editable column becomes "ro"; unknown codes on editable
                // columns become "ed".
                if(c_editflg.equals("Y")){ //可编辑
                  if(c_inputtyp.equals("S")){
                    c_inputtyp = "co"; //下拉类型
                  }else if(c_inputtyp.equals("T")){
                    c_inputtyp = "txt"; //txt格式
                  }else if(c_inputtyp.equals("D")){
                    c_inputtyp = "calendar"; //日期格式
                  }else if(c_inputtyp.equals("C")){
                    c_inputtyp = "ch"; //选择框格式
                  }else if(c_inputtyp.equals("R")){
                    c_inputtyp = "ra"; //单选框格式
                  }else if(c_inputtyp.equals("I")){
                    c_inputtyp = "img"; //图片格式
                  }else{
                    c_inputtyp = "ed"; //可编辑
                  }
                }else{
                  c_inputtyp = "ro"; //不可编辑
                }
                // In English mode the English label replaces the current label, which is then used
                // in preference to the default label.
                if(language.equals("en-us")&&c_colenam!=""){//英文状态下
                  c_colcurnam=c_colenam;
                }
               
                // The data type only chooses the grid's sort type; "N" sorts numerically and every
                // other code, including empty, sorts as a string.
                if(c_datatyp.equals("C")){
                    c_datatyp="str";
                }else if(c_datatyp.equals("N")){
                    c_datatyp="int";
                }else{
                    c_datatyp="str";
                }
                // The label falls back to the default name when the current name is empty, and it
                // is escaped for XML; ids, widths and types are inserted as read.
                strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
            }
             strXML.append("<settings><colwidth>px</colwidth></settings>");
            strXML.append("</head>");
            
             //取得grid数据值集
            int cnt = 0;
            if (search.equals("Y")){
                // pageCount and pageIndex are forwarded to the helper with the filters and sort
                // request.
                hm = getGoonumsForQforecastBomInfo(tenantID, modNum, coltab_sql, colnum_sql, strwhere, colid, strorder, pageCount, pageIndex);
                Vector vcd = null;
                if (hm != null){
                    vcd = (Vector) hm.get("vct");
                }
                // allCount is the number of rows the helper fetched.
                cnt = Integer.parseInt((String) (hm.get("allCount")));
                if (cnt > 0){
                    for (int i = 0; i < vcd.size(); i++){
                        ArrayList al = (ArrayList) vcd.get(i);
                        if (al != null){
                            // Row ids are the 0-based positions in the returned vector; the first
                            // cell is the sequence number, followed by one cell per configured
                            // column in header order.
                            strXML.append("<row id=\"" + i + "\">");
                            strXML.append("<cell>" + Utils.specialCharForXml(al.get(0) == null ? "" : al.get(0).toString().trim()) + "</cell>");
                            for (int j = 1; j < al.size(); j++){
                                // Null values become empty cells, and every value is trimmed and
                                // escaped for XML.
                                strXML.append("<cell>" + Utils.specialCharForXml(al.get(j) == null ? "" : al.get(j).toString().trim()) + "</cell>");
                            }
                            strXML.append("</row>");
                        }
                    }
                }
            }
            strXML.append("</rows>");
            strXML.append("</metadata>");
    
          //下面输出分页设置中的信息
            strXML.append("<setting>");
            // The effective page size, the choice list, the row count and the admin flag are the
            // settings the page receives.
            strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
            strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>");
            strXML.append("<item name=\"allCount\">" + cnt + "</item>");
            strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
            strXML.append("</setting>");
    
            strXML.append("</root>");
    
            return strXML;
            }catch(Exception ex){
            // On failure the partially built XML is printed before the exception is logged and
            // rethrown.
            System.out.println("Factoryaskprice-->getQforecastBomInfo-->error-->strXML:" + strXML);
            log.writeLog("ERROR", "", "", "Factoryaskprice", "getQforecastBomInfo", ex.getMessage());
            throw new EJBException(ex.getMessage());
            }
        }
          
        /**
         * Builds and runs the grid query, returning a map with "vct", a Vector of row lists, and
         * "allCount", the row count as a String. Every row starts with the detail sequence number,
         * followed by one value per entry in colnum_sql in the same order, so callers can pair
         * cells with header columns by index.
         */
        private HashMap getGoonumsForQforecastBomInfo(String tenantID, String modNum, String[] coltab_sql, String[] colnum_sql, String strwhere, String colid, String strorder, int pageCount, int pageIndex) {
          
            HashMap hm = new HashMap();

            DBManipulation1 dbManipulation = null;
              Vector vct = new Vector();
              ArrayList al_Tmp = new ArrayList();
              ArrayList al_Tmp2 = new ArrayList();
              // The sequence number is always selected first, so results have colnum_sql.length +
              // 1 columns.
              String colnum = "tqd.c_seqno,";
              int count=0;
              ArrayList al = null;
              String strSql = "";
              try{
                dbManipulation = new DBManipulation1("usr");
                //根据租户获得对应的运营商租户ID
                 tenantID =  Utils.getTenantID(tenantID);
                 modNum = Utils.nullToDefault(modNum, "Qforecast_bomInfo");
                 strwhere = Utils.nullToDefault(strwhere, "");
                 colid = Utils.nullToDefault(colid,"c_quotgesasknum");
                 strorder = Utils.nullToDefault(strorder,"desc");
                 // Anything other than asc or desc, ignoring case, becomes desc, so only those two
                 // keywords reach the ORDER BY.
                 if(!"asc".equalsIgnoreCase(strorder.trim()) && !"desc".equalsIgnoreCase(strorder.trim())){
                     strorder = "desc";
                 }else{
                     strorder = strorder.trim();
                 }
                 boolean sortMatched = false;
                 
                // Decimal places used for quantity columns; a missing option means 2, and a
                // non-numeric one throws NumberFormatException, which becomes an EJBException.
                String qtyision=optSesEJB.getOptVal(tenantID,"ITEMQTYDECDIGITS");// 从数据库中查出当前租户设置的数量控制精度
                    if(qtyision==null)
                      qtyision="2";
                    int qtyision1=Integer.parseInt(qtyision);
                 
              /*循环基表,得列名,没有主外键关联考虑*/
                 if(colnum_sql!=null){
                     // Each configured column is prefixed with its table's alias; a column whose
                     // table is not one of the four listed adds nothing to the select list.
                     for(int i=0;i<colnum_sql.length;i++){
                        if(coltab_sql[i].equals("tbt_factoryaskpriceh"))
                         {
                             colnum = colnum + "tfh." + colnum_sql[i] + ",";
                             // When the requested sort column matches a configured column, it is
                             // replaced by its qualified name, e.g. c_goonum in tbt_quotegesaskd
                             // becomes tqd.c_goonum; the first match wins because colid no longer
                             // equals a bare name afterwards.
                             if(colid.equals(colnum_sql[i])){//主表主键
                                 colid = "tfh." + colnum_sql[i];
                                 sortMatched = true;
                             }
                         }
                         else if(coltab_sql[i].equals("tbt_factoryaskpriced"))
                         {
                             colnum = colnum + "tfd." + colnum_sql[i] + ",";
                             if(colid.equals(colnum_sql[i])){//从表从键
                                 colid = "tfd." + colnum_sql[i];
                                 sortMatched = true;
                             }
                         }
                         else if(coltab_sql[i].equals("tbt_quotegesaskd"))
                         {
                             colnum = colnum + "tqd." + colnum_sql[i] + ",";
                             if(colid.equals(colnum_sql[i])){
                                 colid = "tqd." + colnum_sql[i];
                                 sortMatched = true;
                             }
                         }
                         else if(coltab_sql[i].equals("tbt_quotegesaskh"))
                         {
                             colnum = colnum + "tqh." + colnum_sql[i] + ",";
                             if(colid.equals(colnum_sql[i])){
                                 colid = "tqh." + colnum_sql[i];
                                 sortMatched = true;
                             }
                         }
                     
                     }
                 }
                 // A sort column that matched no configured column and is not c_seqno falls back
                 // to c_quotgesasknum, so only known column names reach the ORDER BY.
                 if(!sortMatched && !"c_seqno".equals(colid)){
                     colid = "c_quotgesasknum";
                 }
                 // Removes the trailing comma; with no configured columns the list is just
                 // tqd.c_seqno.
                 if(colnum.lastIndexOf(",")!=-1){
                        colnum=colnum.substring(0,colnum.lastIndexOf(","));
                 }
                 strSql = new StringBuilder("select ").append(colnum).append(
                 " from tbt_quotegesaskh as tqh,tbt_quotegesaskd as tqd,tbt_factoryaskpriceh as tfh,tbt_factoryaskpriced as tfd ").append(
                 " where tfh.c_factoryasknum=tfd.c_factoryasknum and tqh.c_quotgesasknum=tqd.c_quotgesasknum ").append(
                 " and tfd.c_quotgesasknum=tqd.c_quotgesasknum and tfd.c_gesaskseqno=tqd.c_seqno and tfd.c_status='1' ").append(
                 strwhere).append(
                 " order by ").append(colid).append(" ").append(strorder).toString();
                 
                 // colnum_sql is dereferenced here without the null check used above, so a null
                 // array throws at this point.
                 al_Tmp = dbManipulation.execSQL(strSql,colnum_sql.length + 1);
                 
                 Iterator it = al_Tmp.iterator();
                 while(it.hasNext()){
                        al_Tmp2= (ArrayList)it.next();
                        String strTmp = "";
                        ArrayList al_Tmp3 = new ArrayList();
                        // Null values become "" and all values are trimmed.
                        al_Tmp3.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim());
                        for(int i = 1;i < colnum_sql.length + 1;i ++){//把查出来的插入返回变量中
                            strTmp = al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i).toString().trim();
                            // Quantity columns are rounded to the tenant precision with ties
                            // toward zero, e.g. at 2 digits 1.235 becomes 1.23 and 1.236 becomes
                            // 1.24; an empty quantity becomes 0.00.
                            if(colnum_sql[i - 1].trim().equals("c_qty")){//如果是数量列,按租户设置的数量精度显示
                                if(strTmp==null||strTmp.equals("")){
                                    strTmp = "0.00";
                                }
                                strTmp = Utils.specialChar(strTmp);//转字符串中的特殊字符,如:\",'
                                BigDecimal bigqty = new BigDecimal(strTmp);
                                bigqty = bigqty.setScale(qtyision1, BigDecimal.ROUND_HALF_DOWN);//数量控制精度舍入
                                // Quantity cells are stored as BigDecimal while all other cells
                                // are Strings; the XML builder calls toString on both.
                                al_Tmp3.add(bigqty);
                            }else{
                                al_Tmp3.add(strTmp);
                            }
                        }
                        vct.add(al_Tmp3);
                        count++;
                }
            }catch(Exception ex){
                System.out.println("Factoryaskprice-->getGoonumsForQforecast-->error-->strSql:" + strSql);
                      log.writeLog("ERROR", "", "", "Factoryaskprice", "getGoonumsForQforecast", ex.getMessage());
                      throw new EJBException(ex.getMessage());
              }finally{
                  try{
                      // Runs before the map is filled, so the connection is released even when the
                      // query fails.
                      dbManipulation.disConnect();
                  }catch(Exception err){}
              }
              hm.put("vct", vct);
              hm.put("allCount", String.valueOf(count));
              return hm;
          }
          
          /**
       * 根据单号把报价询价明细的状态(3或4)同步到其配件明细
       * @param listno
       * @param dbManipulation
       */
          
          private void updateQuotegesaskdbomStatus(String listno,DBManipulation1 dbManipulation){
                  // Uses the caller's connection and never disconnects it. All exceptions are
                  // printed and swallowed, so a caller cannot tell a failed sync from a successful
                  // one.
                  String strSql = "";
                  ArrayList al_Tmp = new ArrayList();
                  ArrayList al_Tmp2 = new ArrayList();
                  ArrayList al = new ArrayList();
                  String status="";
                  try{
                     // Finds the detail lines that the forecast header rows with this list number
                     // point to through c_oriseqno, together with each line's current status.
                     strSql = new StringBuilder("select tqd.c_quotgesasknum,tqd.c_seqno,tqd.c_status ").append(
                     "from tbt_quoteforecasth as tq,tbt_quotegesaskd as tqd where tq.c_quotgesasknum=tqd.c_quotgesasknum and tq.c_oriseqno=tqd.c_seqno ").append(
                     "and tq.c_listno='").append(listno == null ? "" : listno.replace("'", "''")).append("'").toString();
                     al_Tmp = dbManipulation.execSQL(strSql,3);
                     Iterator it = al_Tmp.iterator();
                                
                    while(it.hasNext()){
                        String flag0 = "N";
                        String flag1 = "N";
                        String flag2 = "N";
                        al_Tmp2 = (ArrayList)it.next();
                        String c_quotgesasknum = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
                        String c_seqno = al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString().trim();
                        String c_status = al_Tmp2.get(2) == null ? "" : al_Tmp2.get(2).toString().trim();
                        if("3".equals(c_status)){
                          strSql = "update tbt_quotegesaskd set c_status='3' where c_quotgesasknum='" + c_quotgesasknum.replace("'", "''") + "' and c_mseqno='" + c_seqno.replace("'", "''") + "' ";
                        }else if("4".equals(c_status)){
                          strSql = "update tbt_quotegesaskd set c_status='4' where c_quotgesasknum='" + c_quotgesasknum.replace("'", "''") + "' and c_mseqno='" + c_seqno.replace("'", "''") + "' ";
                        }
                        // Lines with any other status issue no update, so strSql still holds the
                        // previous statement only when it will not be executed.
                        if("3".equals(c_status) || "4".equals(c_status)){
                          dbManipulation.execUpdate(strSql);
                        }
                    }
                  }catch(Exception ex){
                   ex.printStackTrace();
                  }
          }

    /**
     * Missing map entries become empty strings; nothing is sent unless both EMAILFORSENDFLAG and
     * EMAILFORSEND are non-empty options for the tenant.
     */
    public void sendEmilForDook(HashMap ma) {
        String tenantID = (String) ma.get("tenantID");
        if (tenantID == null)
            tenantID = "";

        String factoryasknum = (String) ma.get("factoryasknum");
        if (factoryasknum == null)
            factoryasknum = "";

        String status = (String) ma.get("status");
        if (status == null)
            status = "";

        DBManipulation1 dbManipulation = null;
        // This read sits outside the try block, so an exception here skips the logging and
        // wrapping below.
        String EMAILFORSENDFLAG = this.optSesEJB.getOptVal(tenantID, "EMAILFORSENDFLAG");
        String msg = "";
        String msg_title = "";

        String sql = "";
        try {

            String stf_eml = "";
            String emls = "";
            String eml = "";

            ArrayList li = null;

            dbManipulation = new DBManipulation1("usr");

            // Returning here still runs the finally block, which closes the connection opened just
            // above.
            if (EMAILFORSENDFLAG == null || EMAILFORSENDFLAG.equals(""))
                return;


            // Each query yields one row with one column, the list(...,';') aggregate of distinct
            // addresses; doubling single quotes keeps the record number a literal. This one
            // matches staff by name against the operator name.
            sql = new StringBuilder().append("select list(distinct c_eml,';') from ta_stfcod where c_stfnam in(select c_opername from tbt_factoryaskpriceh where c_factoryasknum='").append(factoryasknum.replaceAll("'", "''")).append("')").toString();
            li = dbManipulation.execSQL(sql, 1);
            if (li.size() > 0) {
                stf_eml = Utils.nullToSpace((String) ((ArrayList) li.get(0)).get(0));
            }

            // Matches staff by number instead of by name, and appends the result after a
            // separator.
            sql = new StringBuilder().append("select list(distinct c_eml,';') from ta_stfcod where c_stfnum in(select c_stfnum from tbt_factoryaskpriceh where c_factoryasknum='").append(factoryasknum.replaceAll("'", "''")).append("')").toString();
            li = dbManipulation.execSQL(sql, 1);
            if (li.size() > 0) {
                stf_eml = new StringBuilder().append(stf_eml).append(";").append(Utils.nullToSpace((String) ((ArrayList) li.get(0)).get(0))).toString();
            }

            sql = new StringBuilder().append("select list(distinct c_eml,';') from ta_stfcod where c_stfnum in(select c_salesmannum from tbt_factoryaskpriceh where c_factoryasknum='").append(factoryasknum.replaceAll("'", "''")).append("')").toString();
            li = dbManipulation.execSQL(sql, 1);
            if (li.size() > 0) {
                stf_eml = new StringBuilder().append(stf_eml).append(";").append(Utils.nullToSpace((String) ((ArrayList) li.get(0)).get(0))).toString();
            }

            // Example: "a@x;b@y" + ";" + "b@y" gives "a@x;b@y;b@y", which splits into a@x, b@y,
            // b@y; the loop below keeps a@x and b@y in first-seen order.
            stf_eml = stf_eml.replaceAll(";;", ";");
            String[] stf_emls = stf_eml.split(";");
            ArrayList list = new ArrayList();

            for (int i = 0; i < stf_emls.length; i++) {
                if (!list.contains(stf_emls[i])) {
                    list.add(stf_emls[i]);
                }
            }

            for (int i = 0; i < list.size(); i++) {
                emls = new StringBuilder().append(emls).append(list.get(i)).append(";").toString();
            }


            // Drops the separator appended after the last address.
            if (emls.length() > 0) {
                emls = emls.substring(0, emls.length() - 1);
            }


            // Status "5" gives the approval notice and "6" the shipped notice, with the same text
            // as title and body; any other status leaves both empty.
            if (status.equals("5")) {
                msg = new StringBuilder().append("与您相关的采购询价单【").append(factoryasknum).append("】已审核通过，请及时跟进。").toString();
                msg_title = new StringBuilder().append("与您相关的采购询价单【").append(factoryasknum).append("】已审核通过，请及时跟进。").toString();
            } else if (status.equals("6")) {
                msg = new StringBuilder().append("与您相关的采购询价单【").append(factoryasknum).append("】已发货，请及时跟进。").toString();
                msg_title = new StringBuilder().append("与您相关的采购询价单【").append(factoryasknum).append("】已发货，请及时跟进。").toString();
            }

            if (!emls.equals("")) {
                // Sender address, used as the first argument to sendonemail.
                String EMAILFORSEND = this.optSesEJB.getOptVal(tenantID, "EMAILFORSEND");
                if (EMAILFORSEND == null || EMAILFORSEND.equals(""))
                    return;
                MailDao mailDao = new MailDao();
                mailDao.sendonemail(EMAILFORSEND, emls, msg_title, msg);
            }
        } catch (Exception ex) {
            // The same message goes to the console and the log before being turned into the
            // EJBException text.
            System.out.println(new StringBuilder().append("ERROR->Factoryaskprice->sendEmilForDook->").append(ex.getMessage()).toString());
            this.log.writeLog("ERROR", "", "", "Factoryaskprice", "sendEmilForDook()",
                    ex.getMessage());
            String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            // Errors from closing are ignored so they cannot replace the result or the exception
            // already thrown.
            if (dbManipulation != null)
                try {
                    dbManipulation.disConnect();
                } catch (Exception localException1) {
                }
        }
    }

	/**
	 * Returns the whole grid document, or null when list_goo is null or empty. list_goo holds
	 * spreadsheet rows whose positions follow the Tqtespla_xls column order. c_factoryasknum
	 * selects the saved lines, and check "true" skips them. Any failure is logged and rethrown as
	 * EJBException.
	 */
	public StringBuffer getPrtGooGodSelForXMLByGoonums(String tenantID, String splnum,
			ArrayList list_goo, String c_factoryasknum, String usr_id, String check) {

		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		StringBuffer strXML = new StringBuffer("");
		String strSql = "";

		String precision = "";
		String strGoonum = "";
		String A0309_CUST_OPENVALUES = "";
		String A0309_CUST_OPENVALUES_sql = "";
		String goonums = "";
		try {
			Timestamp oprTim = new Timestamp(System.currentTimeMillis());
			// The connection is closed in the finally block on every path, including the early
			// null returns.
			dbManipulation = new DBManipulation1("usr", tenantID);

			// 获取系统设置的排序值
			String strhe = optSesEJB.getOptVal(tenantID, "GOODSCOMPOSITOR");
			// GOODSCOMPOSITOR picks the sort order of the goods query, and ITEMPRICEDECDIGITS
			// picks the scale of the price cells.
			precision = optSesEJB.getOptVal(tenantID, "ITEMPRICEDECDIGITS");
			A0309_CUST_OPENVALUES = optSesEJB.getOptVal(tenantID, "A0309_CUST_OPENVALUES");

			// Without a decimals option, prices are scaled to 2 places. A non-numeric option makes
			// parseInt throw, which ends in the EJBException below.
			if (precision == null) {
				precision = "2";
			}
			int precision1 = Integer.parseInt(precision);

			// The sort code defaults to C (order by goods number). N orders by goods name, and any
			// other value leaves the query unordered.
			if (strhe == null) {
				strhe = "C";
			} else {
				strhe = strhe.trim();
			}
			// Turns the comma list of extra goods columns into qualified names with a trailing
			// comma; for example, c_ex1,c_ex2 becomes gd.c_ex1,gd.c_ex2,.
			if (!A0309_CUST_OPENVALUES.trim().equals("")) {
				A0309_CUST_OPENVALUES_sql = new StringBuilder()
						.append("gd.").append(A0309_CUST_OPENVALUES.replaceAll(",", ",gd.")).toString();
			}
			if (!A0309_CUST_OPENVALUES_sql.equals("")) {
				A0309_CUST_OPENVALUES_sql = new StringBuilder()
						.append(A0309_CUST_OPENVALUES_sql).append(",").toString();
			}

			// These opening tags are closed at the end only on the path that reaches the
			// spreadsheet rows; the other paths return null or throw.
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");

			// The edit module's open columns (c_openflg Y or 1) fix the cell order of every
			// emitted row. The xls module's displayed columns (c_dsplbl Y) fix where each value
			// sits in a spreadsheet row. Both lists are ordered by c_qryord.
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, "Tqtespla_edit", "c_qryord",
					"", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') ");
			ArrayList arraylist2 = modSes.getColPrpViaModNum(tenantID, "Tqtespla_xls", "c_qryord",
					"", " and isnull(c_dsplbl,'')='Y' ", "");
			String c_colnum = "";
			String c_colnum2 = "";
			// The image path sign is always selected first, so result index 0 holds that sign and
			// setup column i sits at result index i + 1.
			String sql_colnum = "gd.c_imgpathsign,";
			String sql = "";
			int pic_num = 0;
			int goo_num = 0;
			int goo_num_xls = 0;
			// Saved lines are emitted only when check is not "true".
			if (!(check.equals("true"))) {
				int goonum_num = 0;
				int filename_num = 0;
				String[] colnum_sql = new String[arraylist.size()];
				// Records where the picture, goods number and file name columns sit in the setup.
				// A column that is absent leaves its index at 0.
				for (int i = 0; i < arraylist.size(); i++) {
					c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString().trim();
					if ("c_pic".equals(c_colnum)) {
						pic_num = i;
					} else if ("c_goonum".equals(c_colnum)) {
						goonum_num = i;
					}else if ("c_filename".equals(c_colnum)) {
						filename_num = i;
					}

					colnum_sql[i] = c_colnum;
				}
				optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
				String syspath = optSesEJB.getOptVal("DBA", "DOCINFFILSYSDFTPTH");
				String strImg = "";
				String strImg_flag = "";
				String pic = "";
				String filename = "";
				// The result is read as a map with a Vector under vct and a count string under
				// allCount. Each line list is read with the row id at 0, another value at 1, then
				// one value per colnum_sql entry, hence the +2 offsets below. Example: c_goonum at
				// setup position 3 is read from index 5.
				HashMap hm = getOneFactoryaskpricedF(tenantID, c_factoryasknum, colnum_sql);
				Vector vcd = null;
				if (hm != null) {
					vcd = (Vector) hm.get("vct");
				}
				int cnt = Integer.parseInt((String) hm.get("allCount"));
				if (cnt > 0) {

					for (int i = 0; i < cnt; i++) {
						ArrayList al = (ArrayList) vcd.get(i);
						if (al != null) {
							String goonum = al.get(goonum_num + 2) == null ? "" : al.get(
									goonum_num + 2).toString().trim();
							pic = al.get(pic_num + 2) == null ? "" : al.get(pic_num + 2).toString()
									.trim();
							filename = al.get(filename_num + 2) == null ? "" : al.get(filename_num + 2).toString()
									.trim();
							
							// The saved line's own id becomes the grid row id.
							strXML
									.append(new StringBuilder().append("<row id=\"").append(
											al.get(0).toString().trim()).append("\">")
											.toString());
							// A pic value of 1 means the image belongs to the goods record, so its
							// image list is fetched and the row is marked G. Any other value is
							// the line's own picture name, and the row is marked M.
							if (pic.equals("1")) {
								strImg = codSetSesF.getOneGooImg(goonum);
								if (strImg == null) {
									strImg = "";
								} else {
									strImg = strImg.trim();
								}
								if (!strImg.equals("")) {
									strImg_flag = "1";
								}
								strXML
										.append(new StringBuilder()
												.append("<userdata name=\"pic\">").append(
														Utils.specialCharForXml(strImg_flag)).append(
														"</userdata>").toString());
								strXML
										.append(new StringBuilder().append("<userdata name=\"pic_path\">")
												.append("G").append("</userdata>").toString());
							} else {
								strXML
										.append(new StringBuilder()
												.append("<userdata name=\"pic\">").append(
														Utils.specialCharForXml(pic)).append(
														"</userdata>").toString());
								strXML.append(new StringBuilder().append(
										"<userdata name=\"pic_path\">")
										.append("M").append("</userdata>").toString());
							}
							strXML
							.append(new StringBuilder()
									.append("<userdata name=\"filename\">").append(
											Utils.specialCharForXml(filename)).append(
											"</userdata>").toString());
							strXML.append(new StringBuilder().append(
									"<userdata name=\"filename_path\">").append(
									"").append("</userdata>").toString());
							// Three fixed leading cells come first: empty, then 0, then the value
							// at index 1. The setup columns follow from index 2.
							strXML.append(new StringBuilder()
									.append("<cell></cell>").toString());
							strXML.append(new StringBuilder().append(
									"<cell>0</cell>").toString());
							strXML.append(new StringBuilder().append("<cell>")
									.append(Utils.specialCharForXml(al.get(1) == null ? "" : al.get(
											1).toString().trim())).append("</cell>").toString());

							// Walks the setup columns in order; colnum_sql[j - 2] names the column
							// of value j.
							for (int j = 2; j < al.size(); j++) {
								if (colnum_sql[j - 2].equals("c_pic")) {
									// Placeholder used when no picture name is present or no
									// source image is found.
									String img = "../images/none_image.gif";
									if (!(pic.trim().equals(""))) {
										syspath = optSesEJB.getOptVal(tenantID,
												"DOCINFFILSYSDFTPTH");
										if (pic.equals("1")) {
											if (!strImg.equals("")) {
												String imgpathsign = codSetSesF
														.getGooimgPathSign(goonum);
												if (imgpathsign == null) {
													imgpathsign = "";
												} else {
													imgpathsign = imgpathsign.trim();
												}
												String path = "";
												String ext = "";
												// Only the first name of a semicolon-separated list
												// is used, and its extension decides whether a
												// thumbnail is made. Example: a.PNG;b.jpg gives ext
												// png and the thumbnail name a_png.jpg.
												String[] strA = strImg.split(";");
												ext = strA[0].substring(
														strA[0].lastIndexOf(".") + 1,
														strA[0].length());
												if (ext == null) {
													ext = "";
												} else {
													ext = ext.trim();
												}
												ext = ext.toLowerCase(); // 转换为小写
												if (ext.equalsIgnoreCase("jpg")
														|| ext.equalsIgnoreCase("gif")
														|| ext.equalsIgnoreCase("png")
														|| ext.equalsIgnoreCase("bmp")) {
													// Path sign D keeps goods images under the document
													// root in goocodimg/<goods number>/. Other signs use
													// the image folder inside the deployed web
													// application.
													if (imgpathsign.equals("D")) {
														String destFilename = strA[0].substring(0,
																strA[0].lastIndexOf("."))
																+ "_"
																+ ext
																+ ".jpg";
														path = new StringBuilder().append(syspath)
																.append("/goocodimg/").append(goonum)
																.append("/").toString();

														File srcFile = new File(new StringBuilder()
																.append(path).append(strA[0])
																.toString());

														// 原图片存在
														if (srcFile.exists()) {
															File destFile = new File(new StringBuilder()
																.append(path).append(destFilename)
																.toString());
															
															// 目标图片不存在
															if (!destFile.exists()) {
																// A 94x94 thumbnail is generated only when the
																// target file is absent; later calls find it and
																// reuse it. The name returned by resizeFix replaces
																// the derived name.
																Thumbnail thum = new Thumbnail(path,
																		strA[0]);
																destFilename = thum.resizeFix(94,
																		94);
															}
															// The cell points at the web path matching the
															// folder where the file was found. If the source
															// image is missing, the placeholder stays.
															img = new StringBuilder()
																	.append(
																			"/enterdoc/goocodimg/")
																	.append(goonum).append("/")
																	.append(destFilename).toString();
														}

													} else {
														// Here the whole image string, not only its first
														// entry, forms both the source file name and the
														// thumbnail name.
														String destFilename = strImg.substring(0,
																strImg.lastIndexOf("."))
																+ "_"
																+ ext
																+ ".jpg";
														path = new StringBuilder().append(
																EntSys.getJbossPath()).append(
																"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/")
																.toString();
														File srcFile = new File(new StringBuilder()
																.append(path).append(strImg)
																.toString());

														// 原图片存在
														if (srcFile.exists()) {
															File destFile = new File(new StringBuilder()
																	.append(path).append(
																			destFilename)
																	.toString());

															// 目标图片不存在
															if (!destFile.exists()) {
																Thumbnail thum = new Thumbnail(path,
																		strImg);
																destFilename = thum.resizeFix(94,
																		94);
															}
															img = new StringBuilder().append("../image/goocodimg/")
																	.append(destFilename).toString();
														}

													}
												} else {
													// Non-image extensions get a generic icon without
													// touching the file system.
													img = "../image/other.gif";
												}

											}
										} else {
											// The line's own picture lives below the document root
											// in Quote/Factoryask/<request number>/<goods
											// number>/. Only the first listed name is kept.
											String[] strA = pic.split(";");
											pic = strA[0];
											String ext = strA[0].substring(strA[0].lastIndexOf(".") + 1,
													strA[0].length());
											if (ext == null) {
												ext = "";
											} else {
												ext = ext.trim();
											}
											ext = ext.toLowerCase(); // 转换为小写
											if (ext.equalsIgnoreCase("jpg")
													|| ext.equalsIgnoreCase("gif")
													|| ext.equalsIgnoreCase("png")
													|| ext.equalsIgnoreCase("bmp")) {

												String destFilename = pic.substring(0,
														pic.lastIndexOf("."))
														+ "_" + ext + ".jpg";
												String path = new StringBuilder().append(syspath)
														.append("/Quote/Factoryask/").append(
																c_factoryasknum)
														.append("/").append(goonum).append("/")
														.toString();
												File srcFile = new File(new StringBuilder().append(
														path).append(pic).toString());
												if (srcFile.exists()) {
													File destFile = new File(new StringBuilder()
															.append(path).append(destFilename)
															.toString());
													if (!destFile.exists()) {
														Thumbnail thum = new Thumbnail(path, pic);
														destFilename = thum.resizeFix(94, 94);
													}
													img = new StringBuilder()
															.append("/enterdoc/Quote/Factoryask/").append(
																	c_factoryasknum)
															.append("/").append(goonum).append("/")
															.append(destFilename).toString();
												}

											} else {
												img = "../image/other.gif";
											}
										}

									}
									// Picture cells join the image URL, a label and an imgedit
									// call carrying the row id, separated by carets. The whole
									// text then passes through Utils.specialCharForXml.
									strXML.append(new StringBuilder().append("<cell>").append(
											Utils.specialCharForXml(img
													+ "^查看/修改图片^^^imgedit(\""
													+ al.get(0).toString().trim() + "\")"))
											.append("</cell>").toString());
								} else if (colnum_sql[j - 2].equals("c_clsnam")) {
									// Class name cells get ^seleCls appended. File name cells
									// ignore the stored value and always show an edit icon with an
									// openFilenameUpd call for the row.
									strXML.append(new StringBuilder().append("<cell>").append(
											Utils.specialCharForXml(al.get(j) == null ? "" : al.get(
													j).toString().trim()
													+ "^seleCls")).append("</cell>").toString());
								} else if (colnum_sql[j - 2].equals("c_filename")) {
									strXML.append(new StringBuilder().append("<cell>").append(
											Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd(\""
																					+ al.get(0).toString().trim() + "\")"))
											.append("</cell>").toString());
								}

								else {
									strXML.append(new StringBuilder().append("<cell>").append(
											Utils.specialCharForXml(al.get(j) == null ? "" : al.get(
													j).toString().trim())).append("</cell>")
											.toString());
								}
							}
							strXML.append("</row>");
						}

					}
				}
			}

			boolean flag = false;

			// Finds where the goods number sits in a spreadsheet row. With no c_goonum column, the
			// first position is used.
			for (int k = 0; k < arraylist2.size(); k++) {
				c_colnum2 = ((ArrayList) arraylist2.get(k)).get(12) == null ? ""
						: ((ArrayList) arraylist2.get(k)).get(12).toString().trim();
				if (c_colnum2.equals("c_goonum")) {
					goo_num_xls = k;
					break;
				}
			}
			// Collects the spreadsheet goods numbers into a quoted, comma-joined list for an IN
			// clause, doubling single quotes. For example, A1 and O'B give 'A1','O''B'.
			if (list_goo != null && list_goo.size() > 0) {

				for (int i = 0; i < list_goo.size(); i++) {

					ArrayList list_tmp = (ArrayList) list_goo.get(i);
					goonums += "'" + list_tmp.get(goo_num_xls).toString().trim().replace("'", "''") + "',";

				}
				if (goonums != "") {
					goonums = goonums.substring(0, goonums.lastIndexOf(","));
				} else {
					return null;
				}

				// Maps each setup column to a select expression on the goods table gd, the class
				// table gs or the gesgoocod table gsd. Setup order is kept, so result index i + 1
				// stays setup column i. Columns with no goods source select an empty literal, and
				// unlisted names fall through to the goods column of the same name.
				for (int i = 0; i < arraylist.size(); i++) {
					c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString().trim();
					if (c_colnum.equals("c_unit")) // 售价复数单位
					{
						sql_colnum = sql_colnum + "gd.c_othunt ,";
					} else if (c_colnum.equals("c_standard")) // 标准
					{
						sql_colnum = sql_colnum + "gd.c_ex3 ,";
					} else if (c_colnum.equals("c_meaunit")) // 售价单位
					{
						sql_colnum = sql_colnum + "gd.c_basunt ,";
					} else if (c_colnum.equals("c_saleprice")) // 销售单价
					{
						// Sale price prefers the gesgoocod row while its c_usefullife (3000-01-01
						// when null) is not before the current time and it has a c_gesnum. An
						// empty or zero gsd price falls back to c_refsalpri; the remark below
						// falls back to c_ex20 the same way.
						sql_colnum = sql_colnum
								+ "if(isnull(gsd.c_usefullife,\'3000-01-01\')>=\'"
								+ oprTim
								+ "\' and isnull(gsd.c_gesnum,'') != '' ) then (if(isnull(gsd.c_price,'')=\'\' or isnull(gsd.c_price,'')=0) then gd.c_refsalpri else gsd.c_price endif)"
								+ " else gd.c_refsalpri endif,";
					} else if (c_colnum.equals("c_cost")) {
						sql_colnum = sql_colnum + "gd.c_costprice ,";
					} else if (c_colnum.equals("c_packunit")) {
						sql_colnum = sql_colnum + "gd.c_ex4 ,";
					} else if (c_colnum.equals("c_remark")) {
						sql_colnum = sql_colnum
								+ "if(isnull(gsd.c_usefullife,\'3000-01-01\')>=\'"
								+ oprTim
								+ "\' and isnull(gsd.c_gesnum,'') != '' ) then (if(isnull(gsd.c_remark,'')!=\'\')then gsd.c_remark else gd.c_ex20 endif) else gd.c_ex20 endif,";
					} else if (c_colnum.equals("c_long")) {
						sql_colnum = sql_colnum + "gd.c_ex7 ,";
					} else if (c_colnum.equals("c_width")) {
						sql_colnum = sql_colnum + "gd.c_ex8 ,";
					} else if (c_colnum.equals("c_high")) {
						sql_colnum = sql_colnum + "gd.c_ex9 ,";
					} else if (c_colnum.equals("c_cubage")) {
						sql_colnum = sql_colnum + "'' ,";
					} else if (c_colnum.equals("c_quotgesasknum")) {
						sql_colnum = sql_colnum + "'' ,";
					} else if (c_colnum.equals("c_ciqgoonum")) {
						sql_colnum = sql_colnum + "gd.c_ex1 ,";
					} else if (c_colnum.equals("c_perGW")) {
						sql_colnum = sql_colnum + "gd.c_ex10 ,";
					} else if (c_colnum.equals("c_perNW")) {
						sql_colnum = sql_colnum + "gd.c_perwgh ,";
					} else if (c_colnum.equals("c_clsnam")) {
						sql_colnum = sql_colnum + "gs.c_clsnam ,";
					} else if (c_colnum.equals("c_perCB")) {
						sql_colnum = sql_colnum + "gd.c_pervol ,";
					} else if (c_colnum.equals("c_vataxrate")) {
						sql_colnum = sql_colnum + "gd.c_ex12 ,";
					} else if (c_colnum.equals("c_untreadtaxrate")) {
						sql_colnum = sql_colnum + "gd.c_ex13 ,";
					} else if (c_colnum.equals("c_weightunit")) {
						sql_colnum = sql_colnum + "gd.c_ex11 ,";
					} else if (c_colnum.equals("c_fobprice") || c_colnum.equals("c_fobamt")
							|| c_colnum.equals("c_cnfprice") || c_colnum.equals("c_cnfamt")
							|| c_colnum.equals("c_cifprice") || c_colnum.equals("c_cifamt")
							|| c_colnum.equals("c_gesgoonum") || c_colnum.equals("c_qty")
							|| c_colnum.equals("c_amt") || c_colnum.equals("c_pcs")
							|| c_colnum.equals("c_cubage") || c_colnum.equals("c_grossweight")
							|| c_colnum.equals("c_netweight")
							||c_colnum.equals("c_untreadtaxamt")
							|| c_colnum.equals("c_meaqty")
							||c_colnum.equals("c_margin")
							||c_colnum.equals("c_filename") 
							|| c_colnum.equals("c_sellprice")
							||c_colnum.equals("c_cursys")
							||c_colnum.equals("c_exrate")) {
						sql_colnum = sql_colnum + "'' ,";
					} else if (c_colnum.equals("c_pic")) {
						sql_colnum = sql_colnum + "gd.c_gooimg ,";
						// Remembers the picture column so the image name can be read from result
						// rows.
						pic_num = i;
					} else if (c_colnum.equals("c_gooname")) {
						sql_colnum = sql_colnum + "gd.c_goonam ,";
					} else if (c_colnum.equals("c_gooengname")) {
						sql_colnum = sql_colnum + "gd.c_ex2 ,";
					} else if (c_colnum.equals("c_cbcursys")) {
						sql_colnum = sql_colnum + "gd.c_salpri1cursys ,";
					} else if (c_colnum.equals("c_originalprice")) {
						sql_colnum = sql_colnum + "'',";
					} else if (c_colnum.equals("c_costeprice")) {
						sql_colnum = sql_colnum + "gd.c_costprice,";
					} else if (c_colnum.equals("c_packsize")) {
						sql_colnum = sql_colnum + "gd.c_ex5,";
					} else if (c_colnum.equals("c_price")) {
						sql_colnum = sql_colnum + "gd.c_refpurpri,";
					} else {
						sql_colnum = sql_colnum + "gd." + c_colnum + ",";
					}
					// Remembers where the goods number sits in the setup, so result index goo_num
					// + 1 holds it.
					if (c_colnum.equals("c_goonum")) {
						goo_num = i;
					}

				}
			}

			// With no goods numbers, no query runs and the method returns null.
			if (!(goonums.equals(""))) {
				strGoonum = " and gd.c_goonum in (" + goonums + ") ";
				if (!(sql_colnum.equals(""))) {
					// Drops the trailing comma of the select list.
					sql_colnum = sql_colnum.substring(0, sql_colnum.lastIndexOf(","));
				}

				// The *= operators are legacy outer joins, so goods lacking a class or gesgoocod
				// row are still returned, with nulls in those columns.
				strSql = new StringBuilder().append("select ").append(sql_colnum).append(
						" from DBA.tba_goocod as gd,DBA.tba_goocls as gs,tba_gesgoocod as gsd")
						.append(" where  gd.c_clsnum*=gs.c_clsnum and gd.c_goonum*=gsd.c_goonum ")
						.append(strGoonum).toString();

				if ("C".equals(strhe)) {
					strSql += " order by gd.c_goonum";
				} else if ("N".equals(strhe)) {
					strSql += " order by gd.c_goonam";
				}
				// The second argument is the number of selected columns: the setup columns plus
				// the path sign.
				al_Tmp = dbManipulation.execSQL(strSql, arraylist.size() + 1);
				int seqno = 0;
				String hasgoonum = "";
				// Rows follow spreadsheet order. Each spreadsheet line emits every result row with
				// the same goods number, so a number repeated in the spreadsheet emits its goods
				// again, and goods with several gesgoocod rows yield several grid rows.
				for (int ii = 0; ii < list_goo.size(); ii++) {

					ArrayList list_tmp = (ArrayList) list_goo.get(ii);
					String goonum_0 = list_tmp.get(goo_num_xls).toString().trim();

					for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
						al_Tmp2 = (ArrayList) it.next();
						// Every result goods number is appended on each pass; the string only
						// serves the not-found check after this loop.
						hasgoonum += al_Tmp2.get(goo_num + 1).toString().trim() + ",";
						String goonum = al_Tmp2.get(goo_num + 1) == null ? "" : al_Tmp2
								.get(goo_num + 1).toString().trim();

						if (goonum_0.equals(goonum)) {
							seqno++;
							Date date = new Date();
							// Row ids are the current time in milliseconds plus a running counter.
							// The counter only grows, so ids stay distinct within one call.
							long timeNow = date.getTime() + seqno;
							strXML.append(new StringBuilder().append("<row id=\"")
									.append(timeNow).append("\">").toString());
							// New rows are always marked as using the goods image (pic 1, path G)
							// and carry no file name.
							strXML.append(new StringBuilder().append(
									"<userdata name=\"pic\">").append("1").append("</userdata>")
									.toString());
							strXML.append(new StringBuilder().append(
									"<userdata name=\"pic_path\">").append("G").append(
									"</userdata>").toString());
							strXML.append(new StringBuilder().append(
									"<userdata name=\"filename\">").append("").append(
									"</userdata>").toString());
							strXML.append(new StringBuilder().append(
									"<userdata name=\"filename_path\">").append("").append(
									"</userdata>").toString());
							strXML.append(new StringBuilder().append("<cell></cell>").toString());
							strXML.append(new StringBuilder().append("<cell>0</cell>").toString());
							strXML.append(new StringBuilder().append("<cell></cell>").toString());
							if (al_Tmp2 != null) {
								for (int k = 1; k < al_Tmp2.size(); k++) {
									String value = al_Tmp2.get(k) == null ? "" : al_Tmp2.get(k)
											.toString().trim();
									c_colnum = ((ArrayList) arraylist.get(k - 1)).get(12) == null ? ""
											: ((ArrayList) arraylist.get(k - 1)).get(12).toString()
													.trim();
									// A column present in both setups takes the spreadsheet value
									// at its xls position instead of the database value.
									for (int m = 0; m < arraylist2.size(); m++) {
										c_colnum2 = ((ArrayList) arraylist2.get(m)).get(12) == null ? ""
												: ((ArrayList) arraylist2.get(m)).get(12).toString()
														.trim();
										if (c_colnum.equals(c_colnum2)) {
											value = list_tmp.get(m).toString().trim();
											break;
										}
									}
									// Cost, amount and sale price cells are parsed as decimals
									// after Utils.specialChar and scaled with ROUND_HALF_DOWN; an
									// empty value or OE-8 becomes 0. Example with 2 places: 12.345
									// gives 12.34 and 12.3451 gives 12.35. A non-numeric value
									// throws and ends the whole call.
									if (c_colnum.equals("c_cost")) {
										String price = Utils.specialChar(value);
										if (price.equals("") || price.equals("OE-8")) {
											price = "0";
										}
										BigDecimal bigsplprice = new BigDecimal(price);
										bigsplprice = bigsplprice.setScale(precision1,
												BigDecimal.ROUND_HALF_DOWN);
										strXML.append(new StringBuilder().append("<cell>").append(
												String.valueOf(bigsplprice)).append("</cell>")
												.toString());
									} else if (c_colnum.equals("c_pic")) {
										// The path sign comes from result index 0 and the image
										// name from the picture column. With no image name, the
										// cell shows the no-image placeholder.
										String imgpathsign = al_Tmp2.get(0) == null ? "" : al_Tmp2
												.get(0).toString().trim();
										String gooimg = al_Tmp2.get(pic_num + 1) == null ? ""
												: al_Tmp2.get(pic_num + 1).toString().trim();
										String img = "../image/noimages-sm.gif";
										if (!(gooimg.equals(""))) {
											if (imgpathsign == null) {
												imgpathsign = "";
											} else {
												imgpathsign = imgpathsign.trim();
											}
											String path = "";
											String ext = "";
											String[] strA = gooimg.split(";");
											ext = strA[0].substring(strA[0].lastIndexOf(".") + 1,
													strA[0].length());
											if (ext == null) {
												ext = "";
											} else {
												ext = ext.trim();
											}
											ext = ext.toLowerCase(); // 转换为小写
											if (ext.equalsIgnoreCase("jpg")
													|| ext.equalsIgnoreCase("gif")
													|| ext.equalsIgnoreCase("png")
													|| ext.equalsIgnoreCase("bmp")) {
												// Sign D reads from goocodimg/<goods number>/ under
												// EntsoftPath; other signs use the web application's
												// image folder.
												if (imgpathsign.equals("D")) {
													String destFilename = strA[0].substring(0,
															strA[0].lastIndexOf("."))
															+ "_"
															+ ext
															+ ".jpg";
													path = new StringBuilder().append(EntsoftPath)
															.append("Entsoft/enterdoc.war/goocodimg/")
															.append(goonum).append("/").toString();
													File srcFile = new File(new StringBuilder()
															.append(path).append(strA[0]).toString());
													if (srcFile.exists()) {
														File destFile = new File(new StringBuilder()
																.append(path).append(
																		destFilename).toString());
														if (!destFile.exists()) {
															Thumbnail thum = new Thumbnail(path,
																	strA[0]);
															destFilename = thum.resizeFix(94, 94);
														}
														img = new StringBuilder().append(
																"/enterdoc/goocodimg/").append(
																goonum).append("/").append(
																destFilename).toString();
													}

												} else {

													String destFilename = gooimg.substring(0,
															gooimg.lastIndexOf("."))
															+ "_"
															+ ext
															+ ".jpg";

													path = new StringBuilder().append(
															EntSys.getJbossPath()).append(
															"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/")
															.toString();
													File srcFile = new File(new StringBuilder()
															.append(path).append(gooimg).toString());
													if (srcFile.exists()) {
														File destFile = new File(new StringBuilder()
																.append(path).append(
																		destFilename).toString());
														if (!destFile.exists()) {
															Thumbnail thum = new Thumbnail(path,
																	gooimg);
															destFilename = thum.resizeFix(94, 94);
														}
													}
													// Unlike the D branch, this URL is set even when the
													// source image is missing, using the derived
													// thumbnail name.
													img = new StringBuilder().append("../image/goocodimg/")
															.append(destFilename).toString();
												}

												strXML
														.append(new StringBuilder()
																.append("<cell>").append(
																		Utils
																				.specialCharForXml(img
																						+ "^查看/修改图片^^^imgedit(\""
																						+ goonum + "\")"))
																.append("</cell>").toString());
											} else {
												img = "../image/other.gif";
												strXML
														.append(new StringBuilder()
																.append("<cell>").append(
																		Utils
																				.specialCharForXml(img
																						+ "^查看/修改图片^^^imgedit(\""
																						+ goonum + "\")"))
																.append("</cell>").toString());
											}
										} else {
											strXML
													.append(new StringBuilder()
															.append("<cell>").append(
																	Utils.specialCharForXml(img
																			+ "^查看/修改图片^^^imgedit(\""
																			+ goonum + "\")"))
															.append("</cell>").toString());
										}
									} else if (c_colnum.equals("c_amt")) {
										String price = Utils.specialChar(value);
										if (price.equals("") || price.equals("OE-8")) {
											price = "0";
										}
										BigDecimal bigsplprice = new BigDecimal(price);
										bigsplprice = bigsplprice.setScale(precision1,
												BigDecimal.ROUND_HALF_DOWN);
										strXML.append(new StringBuilder().append("<cell>").append(
												String.valueOf(bigsplprice)).append("</cell>")
												.toString());
									} else if (c_colnum.equals("c_saleprice")) {
										String price = Utils.specialChar(value);
										if (price.equals("") || price.equals("OE-8")) {
											price = "0";
										}
										BigDecimal bigsplprice = new BigDecimal(price);
										bigsplprice = bigsplprice.setScale(precision1,
												BigDecimal.ROUND_HALF_DOWN);
										strXML.append(new StringBuilder().append("<cell>").append(
												String.valueOf(bigsplprice)).append("</cell>")
												.toString());
									} else {
										strXML.append(new StringBuilder().append("<cell>").append(
												Utils.specialCharForXml(value)).append("</cell>")
												.toString());
									}

								}

							}
							strXML.append("</row>");
						}
					}

				}
				// Spreadsheet goods whose number is absent from the collected result numbers get a
				// row built only from spreadsheet values, in the edit setup's column order.
				for (int i = 0; i < list_goo.size(); i++) {

					ArrayList list_tmp = (ArrayList) list_goo.get(i);
					if (("," + hasgoonum).indexOf("," + list_tmp.get(goo_num_xls).toString().trim() + ",") == -1) {

						seqno++;
						Date date = new Date();
						long timeNow = date.getTime() + seqno;
						strXML
								.append(new StringBuilder().append("<row id=\"").append(timeNow)
										.append("\">").toString());
						strXML.append(new StringBuilder().append("<userdata name=\"pic\">").append(
								"1").append("</userdata>").toString());
						strXML.append(new StringBuilder().append(
								"<userdata name=\"pic_path\">").append("G").append(
								"</userdata>").toString());
						strXML.append(new StringBuilder()
								.append("<userdata name=\"filename\">").append("").append(
										"</userdata>").toString());
						strXML
								.append(new StringBuilder().append(
										"<userdata name=\"filename_path\">").append("").append(
										"</userdata>").toString());
						strXML.append(new StringBuilder().append("<cell></cell>").toString());
						strXML.append(new StringBuilder().append("<cell>0</cell>").toString());
						strXML.append(new StringBuilder().append("<cell></cell>").toString());
						String value = "";
						// flag marks that the column also exists in the xls setup. It is reset
						// after each use, so columns without a spreadsheet value produce an empty
						// cell.
						for (int j = 0; j < arraylist.size(); j++) {
							c_colnum = ((ArrayList) arraylist.get(j)).get(12) == null ? ""
									: ((ArrayList) arraylist.get(j)).get(12).toString().trim();
							for (int k = 0; k < arraylist2.size(); k++) {
								c_colnum2 = ((ArrayList) arraylist2.get(k)).get(12) == null ? ""
										: ((ArrayList) arraylist2.get(k)).get(12).toString().trim();
								if (c_colnum.equals(c_colnum2)) {
									flag = true;
									value = list_tmp.get(k).toString().trim();
									break;
								}
							}
							if (flag) {
								// In these rows only amount and sale price are scaled; cost is
								// copied like any other text.
								if (c_colnum.equals("c_amt")) {
									String price = Utils.specialChar(value);
									if (price.equals("") || price.equals("OE-8")) {
										price = "0";
									}
									BigDecimal bigsplprice = new BigDecimal(price);
									bigsplprice = bigsplprice.setScale(precision1,
											BigDecimal.ROUND_HALF_DOWN);
									strXML.append(new StringBuilder().append("<cell>").append(
											String.valueOf(bigsplprice)).append("</cell>")
											.toString());
								} else if (c_colnum.equals("c_saleprice")) {
									String price = Utils.specialChar(value);
									if (price.equals("") || price.equals("OE-8")) {
										price = "0";
									}
									BigDecimal bigsplprice = new BigDecimal(price);
									bigsplprice = bigsplprice.setScale(precision1,
											BigDecimal.ROUND_HALF_DOWN);
									strXML.append(new StringBuilder().append("<cell>").append(
											String.valueOf(bigsplprice)).append("</cell>")
											.toString());
								} else {
									// Other columns take the spreadsheet text as read.
									strXML.append(new StringBuilder().append("<cell>").append(
											String.valueOf(value)).append("</cell>").toString());
								}
								flag = false;
							} else {
								strXML.append(new StringBuilder().append("<cell>").append("")
										.append("</cell>").toString());
							}

						}
						strXML.append("</row>");
					}
				}
			} else {
				return null;
			}

			// These close the four tags opened at the start.
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");

		} catch (Exception onfex) {
			// On failure, the query text and the XML built so far are printed, the error is
			// logged, and an EJBException carrying the message from ExceptionHandle is thrown.
			System.out
					.println(new StringBuilder().append("Factoryaskprice-->getPrtGooGodSelForXMLByGoonums-->strSql=").append(
							strSql).toString());
			System.out.println(new StringBuilder().append(
					"Factoryaskprice-->getPrtGooGodSelForXMLByGoonums-->strXML=").append(
					strXML).toString());

			String error = salmng.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
			log.writeLog("ERROR", "", "", "Factoryaskprice", "getPrtGooGodSelForXMLByGoonums", onfex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				// Disconnect errors are ignored, including the one raised when the constructor
				// failed and left the connection null.
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return strXML;
	}

	/**
	 * Reads the detail lines of one quotation: c_seqno plus the given columns, ordered by
	 * c_orderid. The returned map holds under vct one list per line (c_seqno, then one value per
	 * column) and under allCount the line count as a string.
	 */
	public HashMap getOneNewQuotationD(String dbURL, String quotnum,
			String[] colnum_sql) {
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		Vector vct = new Vector();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String colnum = "c_seqno,";
		int count = 0;
		String strSql = "";
		try {
			// The connection name is usr followed by dbURL.
			dbManipulation = new DBManipulation1(new StringBuilder().append("usr").append(dbURL)
					.toString());

			if (colnum_sql != null) {
				for (int i = 0; i < colnum_sql.length; i++) {
					colnum = colnum + colnum_sql[i] + ",";
				}
			}
			// Removes the trailing comma. Because c_seqno keeps the list non-empty, an empty
			// column array selects only c_seqno.
			if (colnum.lastIndexOf(",") != -1) {
				colnum = colnum.substring(0, colnum.lastIndexOf(","));
			}
			// The quotation number has single quotes doubled before it is placed in the literal.
			strSql = new StringBuilder().append("select ").append(colnum).append(
					" from DBA.tbt_quotationd  where c_quotnum = '").append(
					String.valueOf(quotnum).replace("'", "''")).append(
					"' order by c_orderid").toString();
			al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length + 1);
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				al_Tmp2 = (ArrayList) it.next();
				String strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				// Null values become empty strings, and every column value after c_seqno also
				// passes through Utils.specialReal.
				al_Tmp3.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim());
				for (int i = 0; i < colnum_sql.length; i++) {
					strTmp = al_Tmp2.get(i + 1) == null ? "" : al_Tmp2.get(i + 1).toString().trim();
					al_Tmp3.add(Utils.specialReal(strTmp)); // 对每个字串转码
				}
				vct.add(al_Tmp3);
				count++;
			}
		} catch (Exception ex) {
			System.out.println(new StringBuilder().append("strSql=").append(strSql).toString());
			// Failures are logged and rethrown as EJBException; the connection is still closed in
			// finally.
			log.writeLog("ERROR", "", "", "Qutation", "getOneNewQuotationD", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		// count always equals the size of vct.
		hm.put("vct", vct);
		hm.put("allCount", String.valueOf(count));

		return hm;
	}
}
