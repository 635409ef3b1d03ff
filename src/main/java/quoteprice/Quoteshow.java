package quoteprice;

import codset.CodSetSesBean;

import codsetf.CodSetSesFBean;
import common.db.DBManipulation1;
import common.log.Logger;

import doclib.ExceptionHandle;

import document.DocumentSesBean;

import enterbean.EntAsp;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.MsgSesEJBBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import cyderio.Factoryaskprice;

import gesman.GesManSesBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salecontract.SaleConSesBean;

import calrerel.QuoteGesAskSesEJBBean;

import trade.baseinfo.CompInfoBean;
import trade.baseinfo.TradeflowregBean;

public class Quoteshow {
	Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	GesManSesBean gesManSes = null;
	SaleConSesBean saleConSes = null;
	MsgSesEJBBean msgSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	CdsSesEJBBean cdsSesEJB = null;
	ModSesBean modSes = null;
	TradeflowregBean tradeflowregBean = null;
	CompInfoBean company = new CompInfoBean();
	DocumentSesBean documentSes = null;
	CodSetSesBean codSetSes = null;
	QuoteGesAskSesEJBBean quoteGes = null;
	EntUsrSesBean entUsrSes = null;
	CodSetSesFBean codSetSesF = null;
	Factoryaskprice factoryaskprice = null;
	String EntsoftPath = "";
	/** 构造方法 */
	public Quoteshow() {
		try {
			saleConSes = new SaleConSesBean();
			optSesEJB = new OptSesEJBBean();
			gesManSes = new GesManSesBean();
			cdsSesEJB = new CdsSesEJBBean();
			modSes = new ModSesBean();
			msgSesEJB = new MsgSesEJBBean();
			usrPrmSesEJB = new UsrPrmSesEJBBean();
			documentSes = new DocumentSesBean();
			codSetSes = new CodSetSesBean();
			quoteGes = new QuoteGesAskSesEJBBean();
			entUsrSes = new EntUsrSesBean();
			codSetSesF = new CodSetSesFBean();
			tradeflowregBean = new TradeflowregBean();
			factoryaskprice = new Factoryaskprice();
			EntsoftPath = EntAsp.getEntsoftPath("DBA");
		} catch (Exception e) {
			log.writeLog("ERROR", "", "", "Quotation", "Quotation()", e
					.getMessage());
			String errma = ExceptionHandle.exceptionHandle(3, e.getMessage());
			throw new EJBException(errma);
		}
	}

	/**
	 * 分页查询报价单列表
	 *
	 * @return HashMap
	 */
	public HashMap getQuotationList(int pageCount, int pageIndex, String where) {
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		HashMap hm = new HashMap();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		String strwhere = "";
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if (where == null || "".equals(where) || where.length() == 0) {
				strwhere = "";
			} else {
				strwhere = " and " + where.trim();
			}
			strSql = "select qh.c_quotnum,qh.c_quotdate,"
					+ "qh.c_opername,qh.c_stfnum,qh.c_gesnam,"
					+ "qh.c_gesnum,qh.c_geslev,qh.c_askdate,"
					+ "qh.c_usefuldate,qh.c_shipport,qh.c_destport,"
					+ "qh.c_paymode,qh.c_payterms,qh.c_conveyance,"
					+ "qh.c_priceterms,qh.c_priceterms2,qh.c_cursys,"
					+ "qh.c_commisionrate,qh.c_discrate,qh.c_amt,"
					+ "qh.c_filename,qh.c_remark,qh.c_approvedate,"
					+ "qh.c_approvename,qh.c_approvedes,qh.c_gesrestoredate,"
					+ "qh.c_gesrestoredes,qh.c_status "
					+ "from DBA.tbt_quotationh as qh "
					+ "where qh.c_status in ('0','1','2','3','4','5','7','8','9')"
					+ strwhere
					+ " order by qh.c_quotdate desc,qh.c_quotnum desc ";
			al_Tmp = dbManipulation.execSQL(strSql, 28);
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				if (count >= pageCount * (pageIndex - 1)
						&& count < pageCount * pageIndex) {

					al.add(al_Tmp2.get(0));// quotnum
					al.add(al_Tmp2.get(1));// quotdate
					al.add(al_Tmp2.get(2));// opername
					al.add(al_Tmp2.get(3));// stfnum
					al.add(al_Tmp2.get(4));// gesnam
					al.add(al_Tmp2.get(5));// gesnum
					al.add(al_Tmp2.get(6));// geslev
					al.add(al_Tmp2.get(7));// askdate
					al.add(al_Tmp2.get(8));// usefuldate
					al.add(al_Tmp2.get(9));// shipport
					al.add(al_Tmp2.get(10));// destport
					al.add(al_Tmp2.get(11));// paymode
					al.add(al_Tmp2.get(12));// payterms
					al.add(al_Tmp2.get(13));// conveyance
					al.add(al_Tmp2.get(14));// priceterms
					al.add(al_Tmp2.get(15));// priceterms2
					al.add(al_Tmp2.get(16));// cursys
					al.add(al_Tmp2.get(17));// commisionrate
					al.add(al_Tmp2.get(18));// discrate
					al.add(al_Tmp2.get(19));// amt
					al.add(al_Tmp2.get(20));// filename
					al.add(al_Tmp2.get(21));// remark
					al.add(al_Tmp2.get(22));// approvedate
					al.add(al_Tmp2.get(23));// approvename
					al.add(al_Tmp2.get(24));// approvedes
					al.add(al_Tmp2.get(25));// gesrestoredate
					al.add(al_Tmp2.get(26));// gesrestoredes
					al.add(al_Tmp2.get(27));// status
					arraylist.add(al);
				}
				count++;
			}
		} catch (Exception e) {
			log.writeLog("ERROR", "", "", "Quotation", "getQuotationList()", e
					.getMessage());
			String errma = salmng.ExceptionHandle.exceptionHandle(3, e.getMessage());
			throw new EJBException(errma);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e2) {
			}
		}
		hm.put("partRecord", arraylist);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}

	/**
	 * 拾取单个报价单信息
	 *
	 * @return HashMap
	 */
	public HashMap getOneQuotationh(String where) {
		DBManipulation1 dbManipulation = null;
		HashMap hm = new HashMap();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		QuotationhBean quotationhBean = new QuotationhBean();
		int count = 0;
		String strwhere = "";
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if (where == null || "".equals(where) || where.length() == 0) {
				strwhere = "";
			} else {
				strwhere = " and " + where.trim();
			}
			strSql = "select qh.c_quotnum,qh.c_quotdate,"
					+ "qh.c_opername,qh.c_stfnum,qh.c_gesnam,"
					+ "qh.c_gesnum,qh.c_geslev,qh.c_askdate,"
					+ "qh.c_usefuldate,qh.c_shipport,qh.c_destport,"
					+ "qh.c_paymode,qh.c_payterms,qh.c_conveyance,"
					+ "qh.c_priceterms,qh.c_priceterms2,qh.c_cursys,"
					+ "qh.c_commisionrate,qh.c_discrate,qh.c_amt,"
					+ "qh.c_filename,qh.c_remark,qh.c_approvedate,"
					+ "qh.c_approvename,qh.c_approvedes,qh.c_gesrestoredate,"
					+ "qh.c_gesrestoredes,qh.c_status,qh.c_remindnd,"
					+ "qh.c_ex2,qh.c_compnum,qh.c_factoryasknum,qh.c_quotgesasknum" 
					+ " ,qh.c_exrate,qh.c_rmbamt,qh.c_deliverydate " 
					+ " from DBA.tbt_quotationh as qh "
					+ "where qh.c_status in ('0','1','2','3','4','5','7','8','9')"
					+ strwhere;
			al_Tmp = dbManipulation.execSQL(strSql, 36);
			Iterator it = al_Tmp.iterator();
			// 只取第一条记录
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null) {
					quotationhBean.setQuotnum("");
				} else {
					quotationhBean.setQuotnum(al_Tmp2.get(0).toString());
				}
				if (al_Tmp2.get(1) == null) {
					quotationhBean.setQuotdate("");
				} else if (al_Tmp2.get(1).toString().length() > 10) {
					if (al_Tmp2.get(1).toString().equals(
							"1900-01-01 00:00:00.0")) {
						quotationhBean.setQuotdate("");
					} else {
						quotationhBean.setQuotdate(al_Tmp2.get(1)
								.toString().substring(0, 10));
					}
				}
				if (al_Tmp2.get(2) == null) {
					quotationhBean.setOpername("");
				} else {
					quotationhBean.setOpername(al_Tmp2.get(2).toString());
				}
				if (al_Tmp2.get(3) == null) {
					quotationhBean.setStfnum("");
				} else {
					quotationhBean.setStfnum(al_Tmp2.get(3).toString());
				}
				if (al_Tmp2.get(4) == null) {
					quotationhBean.setGesnam("");
				} else {
					quotationhBean.setGesnam(al_Tmp2.get(4).toString());
				}
				if (al_Tmp2.get(5) == null) {
					quotationhBean.setGesnum("");
				} else {
					quotationhBean.setGesnum(al_Tmp2.get(5).toString());
				}
				if (al_Tmp2.get(6) == null) {
					quotationhBean.setGeslev("");
				} else {
					quotationhBean.setGeslev(al_Tmp2.get(6).toString());
				}
				if (al_Tmp2.get(7) == null) {
					quotationhBean.setAskdate("");
				} else if (al_Tmp2.get(7).toString().length() > 10) {
					if (al_Tmp2.get(7).toString().equals(
							"1900-01-01 00:00:00.0")) {
						quotationhBean.setAskdate("");
					} else {
						quotationhBean.setAskdate(al_Tmp2.get(7)
								.toString().substring(0, 10));
					}
				}
				if (al_Tmp2.get(8) == null) {
					quotationhBean.setUsefuldate("");
				} else if (al_Tmp2.get(8).toString().length() > 10) {
					if (al_Tmp2.get(8).toString().equals(
							"1900-01-01 00:00:00.0")) {
						quotationhBean.setUsefuldate("");
					} else {
						quotationhBean.setUsefuldate(al_Tmp2.get(8)
								.toString().substring(0, 10));
					}
				}
				if (al_Tmp2.get(9) == null) {
					quotationhBean.setShipport("");
				} else {
					quotationhBean.setShipport(al_Tmp2.get(9).toString());
				}
				if (al_Tmp2.get(10) == null) {
					quotationhBean.setDestport("");
				} else {
					quotationhBean.setDestport(al_Tmp2.get(10).toString());
				}
				if (al_Tmp2.get(11) == null) {
					quotationhBean.setPaymode("");
				} else {
					quotationhBean.setPaymode(al_Tmp2.get(11).toString());
				}
				if (al_Tmp2.get(12) == null) {
					quotationhBean.setPayterms("");
				} else {
					quotationhBean.setPayterms(al_Tmp2.get(12).toString());
				}
				if (al_Tmp2.get(13) == null) {
					quotationhBean.setConveyance("");
				} else {
					quotationhBean.setConveyance(al_Tmp2.get(13).toString());
				}
				if (al_Tmp2.get(14) == null) {
					quotationhBean.setPriceterms("");
				} else {
					quotationhBean.setPriceterms(al_Tmp2.get(14).toString());
				}
				if (al_Tmp2.get(15) == null) {
					quotationhBean.setPriceterms2("");
				} else {
					quotationhBean.setPriceterms2(al_Tmp2.get(15).toString());
				}
				if (al_Tmp2.get(16) == null) {
					quotationhBean.setCursys("");
				} else {
					quotationhBean.setCursys(al_Tmp2.get(16).toString());
				}
				if (al_Tmp2.get(17) == null) {
					quotationhBean.setCommisionrate("");
				} else {
					quotationhBean.setCommisionrate(al_Tmp2.get(17).toString());
				}
				if (al_Tmp2.get(18) == null) {
					quotationhBean.setDiscrate("");
				} else {
					quotationhBean.setDiscrate(al_Tmp2.get(18).toString());
				}
				if (al_Tmp2.get(19) == null) {
					quotationhBean.setAmt("");
				} else {
					quotationhBean.setAmt(al_Tmp2.get(19).toString());
				}
				if (al_Tmp2.get(20) == null) {
					quotationhBean.setFilename("");
				} else {
					quotationhBean.setFilename(al_Tmp2.get(20).toString());
				}
				if (al_Tmp2.get(21) == null) {
					quotationhBean.setRemark("");
				} else {
					quotationhBean.setRemark(al_Tmp2.get(21).toString());
				}
				if (al_Tmp2.get(22) == null) {
					quotationhBean.setApprovedate("");
				} else {
					quotationhBean.setApprovedate(al_Tmp2.get(22).toString());
				}
				if (al_Tmp2.get(23) == null) {
					quotationhBean.setApprovename("");
				} else {
					quotationhBean.setApprovename(al_Tmp2.get(23).toString());
				}
				if (al_Tmp2.get(24) == null) {
					quotationhBean.setApprovedes("");
				} else {
					quotationhBean.setApprovedes(al_Tmp2.get(24).toString());
				}
				if (al_Tmp2.get(25) == null) {
					quotationhBean.setGesrestoredate("");
				} else {
					quotationhBean.setGesrestoredate(al_Tmp2.get(25).toString());
				}
				if (al_Tmp2.get(26) == null) {
					quotationhBean.setGesrestoredes("");
				} else {
					quotationhBean.setGesrestoredes(al_Tmp2.get(26).toString());
				}
				if (al_Tmp2.get(27) == null) {
					quotationhBean.setStatus("");
				} else {
					quotationhBean.setStatus(al_Tmp2.get(27).toString());
				}
				if (al_Tmp2.get(28) == null) {
					quotationhBean.setRemindnd("");
				} else {
					quotationhBean.setRemindnd(al_Tmp2.get(28).toString());
				}
				if (al_Tmp2.get(29) == null) {
					quotationhBean.setEx2("");
				} else {
					quotationhBean.setEx2(al_Tmp2.get(29).toString());
				}
				if (al_Tmp2.get(30) == null) {
					quotationhBean.setCompnum("");
				} else {
					quotationhBean.setCompnum(al_Tmp2.get(30).toString());
				}
				if (al_Tmp2.get(31) == null) {
					quotationhBean.setFactoryasknum("");
				} else {
					quotationhBean.setFactoryasknum(al_Tmp2.get(31).toString());
				}
				if (al_Tmp2.get(32) == null) {
					quotationhBean.setQuotgesasknum("");
				} else {
					quotationhBean.setQuotgesasknum(al_Tmp2.get(32).toString());
				}
				if (al_Tmp2.get(33) == null) {
					quotationhBean.setExrate("");
				} else {
					quotationhBean.setExrate(al_Tmp2.get(33).toString());
				}
				if (al_Tmp2.get(34) == null) {
					quotationhBean.setRmbamt("");
				} else {
					quotationhBean.setRmbamt(al_Tmp2.get(34).toString());
				}
				if (al_Tmp2.get(35) == null) {
					quotationhBean.setDeliverydate("");
				} else {
					quotationhBean.setDeliverydate(al_Tmp2.get(35).toString());
				}
			}
		} catch (Exception e) {
			log.writeLog("ERROR", "", "", "Quotation", "getOneQuotationh()", e
					.getMessage());
			String errma = salmng.ExceptionHandle.exceptionHandle(3, e.getMessage());
			throw new EJBException(errma);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e2) {
			}
		}
		hm.put("Record", quotationhBean);
		return hm;
	}
}
