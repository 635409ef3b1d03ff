/*
 * Serves export quotations stored as a header row in DBA.tbt_quotationh with detail lines in
 * DBA.tbt_quotationd, along with their cost calculation, approval settings, attachments and line
 * pictures. Most methods open their own DBManipulation1 connection on the "usr" pool, build SQL
 * text by concatenation with single quotes doubled, and read result rows by position. They
 * disconnect in a finally block and log any failure before rethrowing it as an EJBException.
 * Saving writes the header before the lines, and the line writers normally finish by setting the
 * header's c_amt to the sum of the line amounts. SetStatus moves a quotation through its status
 * codes using the approval setting row, then writes tracking records and messages based on the
 * status it reads back. The XML builders lay out grid columns from module configuration fetched
 * through modSes, and the same ordered column list then drives the SELECT and the cell order, so
 * the three must stay aligned.
 */
package quoteprice;
import common.utils.Utils;
import enterbean.EntSys;
import java.io.File;
import java.io.IOException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.util.List;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import common.db.DBConnectionManager;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.math.BigDecimal;
import java.util.Vector;
import common.utils.Thumbnail;
import java.text.SimpleDateFormat;
import java.util.Date;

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

/**
 * Holds no state of its own beyond the bean references set in the constructor. No method reassigns
 * a field, so calls can come in any order, and each database method opens and closes its own
 * connection.
 */
public class Quoteshow {
	/**
	 * Every catch block in this class writes an ERROR entry through this logger, naming a class
	 * label and the method, before rethrowing as EJBException.
	 */
	Logger log = new Logger();
	/**
	 * These service beans are created once in the constructor and shared by all methods. optSesEJB
	 * supplies option values and user settings, usrPrmSesEJB supplies user lists and permission
	 * groups, and msgSesEJB and gesManSes receive the messages and tracking records written by
	 * SetStatus.
	 */
	OptSesEJBBean optSesEJB = null;
	GesManSesBean gesManSes = null;
	/**
	 * saleConSes supplies new quotation numbers to getOneQuoteAddForXML through getBillNumSe.
	 */
	SaleConSesBean saleConSes = null;
	MsgSesEJBBean msgSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	/**
	 * cdsSesEJB returns the code lists used for the unit and packing-unit drop-downs, and modSes
	 * returns the positional column configuration that every XML grid builder reads.
	 */
	CdsSesEJBBean cdsSesEJB = null;
	ModSesBean modSes = null;
	TradeflowregBean tradeflowregBean = null;
	/**
	 * Unlike the other beans, this one is created when the field is initialised.
	 * getOneQuotationhPrint asks it for all company numbers to decide how the exporter table is
	 * joined.
	 */
	CompInfoBean company = new CompInfoBean();
	/**
	 * documentSes lists print templates, and codSetSes and codSetSesF return goods picture names
	 * and picture path signs for thumbnails. entUsrSes supplies the department data used for edit
	 * rights in getOneQuoteUpdForXML.
	 */
	DocumentSesBean documentSes = null;
	CodSetSesBean codSetSes = null;
	QuoteGesAskSesEJBBean quoteGes = null;
	EntUsrSesBean entUsrSes = null;
	CodSetSesFBean codSetSesF = null;
	Factoryaskprice factoryaskprice = null;
	/**
	 * Directory prefix set by the constructor. doCloneQuotation appends
	 * Entsoft/enterdoc.war/Quote/Quotation/ to it when copying line pictures from one quotation
	 * folder to another.
	 */
	String EntsoftPath = "";
	/** 构造方法 */
	public Quoteshow() {
		// A failure while creating any bean or reading the path is logged and rethrown as
		// EJBException, so the caller never receives a partly built instance.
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
			// Read last, after every bean exists. The "DBA" argument is passed to EntAsp as is.
			EntsoftPath = EntAsp.getEntsoftPath("DBA");
		} catch (Exception e) {
			log.writeLog("ERROR", "", "", "Quotation", "Quotation()", e
					.getMessage());
			// The constructor maps the error text through doclib.ExceptionHandle with code 3,
			// whereas most methods below use salmng.ExceptionHandle with the same code.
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
		// Reads every matching header, then keeps only the requested page in memory, so allCount
		// is the full number of matches, not the page size. Example: pageCount 10 and pageIndex 2
		// keep rows 10 to 19, counting from zero. A pageIndex of 0 or less keeps nothing, because
		// the upper bound is then zero or negative.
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
			// The optional condition is trimmed and prefixed with " and ", then appended to the
			// SQL text as given. It must therefore be a complete condition written against the
			// alias qh.
			if (where == null || "".equals(where) || where.length() == 0) {
				strwhere = "";
			} else {
				strwhere = " and " + where.trim();
			}
			// Status 6 is not in the list, so headers in that status never appear here. Rows come
			// newest date first, and rows with the same date are ordered by number descending.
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
			// The second argument tells execSQL how many columns to read from each row. It equals
			// the 28 expressions selected above.
			al_Tmp = dbManipulation.execSQL(strSql, 28);
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				if (count >= pageCount * (pageIndex - 1)
						&& count < pageCount * pageIndex) {

					// The 28 values are copied raw in select order, so position n of each page row
					// holds column n of the query, and SQL NULL stays null.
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
				// count advances for every row read, whether inside the page or not, which makes
				// allCount the total number of matches.
				count++;
			}
		} catch (Exception e) {
			log.writeLog("ERROR", "", "", "Quotation", "getQuotationList()", e
					.getMessage());
			String errma = salmng.ExceptionHandle.exceptionHandle(3, e.getMessage());
			throw new EJBException(errma);
		} finally {
			try {
				// Disconnect errors are swallowed. This includes the case where the
				// DBManipulation1 constructor failed and the variable is still null.
				dbManipulation.disConnect();
			} catch (Exception e2) {
			}
		}
		// partRecord holds lists of raw column objects, not strings. allCount is stored as a
		// decimal string.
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
		// Returns a map with one entry, "Record", holding a QuotationhBean. When no header
		// matches, the bean is returned as constructed, with none of its setters called.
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
			// Selects 36 columns, the first 28 as in getQuotationList. The later ones, c_remindnd
			// through c_deliverydate, are read only by this single-record method.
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
			// The column count passed to execSQL must equal the 36 expressions, because the
			// setters below read the row by index.
			al_Tmp = dbManipulation.execSQL(strSql, 36);
			Iterator it = al_Tmp.iterator();
			// 只取第一条记录
			if (it.hasNext()) {
				// With several matches, only the first row returned is used. The query has no
				// ORDER BY, so the database decides which row comes first.
				al_Tmp2 = (ArrayList) it.next();
				// Text columns follow one rule throughout: SQL NULL becomes an empty string, and
				// anything else is stored as its toString text without trimming.
				if (al_Tmp2.get(0) == null) {
					quotationhBean.setQuotnum("");
				} else {
					quotationhBean.setQuotnum(al_Tmp2.get(0).toString());
				}
				// Date columns are cut to their first ten characters, the yyyy-MM-dd part. The
				// stored default 1900-01-01 00:00:00.0 comes back as an empty string, which
				// reverses what the save methods write for an empty date. A value of ten
				// characters or fewer leaves the setter uncalled.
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
				// From here on, date columns such as c_approvedate and c_gesrestoredate are copied
				// through toString unchanged, so a timestamp keeps its time part, unlike quotdate,
				// askdate and usefuldate above.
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
				// c_remindnd and the columns after it exist only in this method's query, which is
				// why getQuotationList rows stop at the status.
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
					// c_deliverydate is copied whole as well. A date saved empty comes back as the
					// full default timestamp text, not as an empty string.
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
		// Only "Record" is put in the map. Unlike the list methods, no count is returned.
		hm.put("Record", quotationhBean);
		return hm;
	}

    
    //==================================================================================
    // Methods definition for Quotationd.
    //==================================================================================
	/**
	 * Get one Quotation details information. 
	 * @param   quotnum             Quotation number.
	 * @exception EJBException 
	 * @return  <b>HashMap</b> 
	 */
	public HashMap getOneQuotationd(String quotnum)
	{
		// Loads every detail line of one quotation into a QuotationdBean, adding one
		// QuotationdData per row in the order the database returns them. The query has no ORDER
		// BY, so that order is not fixed by sequence number.
		DBManipulation1 dbManipulation = null;
		HashMap hm = new HashMap();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		QuotationdBean quotationdBean = new QuotationdBean();
		int count = 0;
		String strSql = "";
		
		try
		{
			dbManipulation = new DBManipulation1("usr");
					
			// A null or empty number becomes an empty string, which matches only lines whose
			// c_quotnum is empty text.
			if(quotnum == null || "".equals(quotnum) || quotnum.length() == 0)
				quotnum = "";
			else
				quotnum = quotnum.trim();
			
			// Forty columns are read by position below, so the select list and the index of each
			// getter call must stay in step.
			strSql=new StringBuilder().append("select c_quotnum,c_seqno,c_goonum,c_gesgoonum,c_ciqgoonum,c_gooname,c_gooengname,c_standard,c_unit,c_cost,c_saleprice,c_packsize,c_packunit,c_pcs,c_qty,c_amt,c_pic,c_remark,c_ex1,c_ex2,c_ex3,c_ex4,c_ex5,c_ex6,c_ex7,c_ex8,c_ex9,c_ex10,c_long,c_width,c_high,c_cubage,c_grossweight,c_netweight,c_moq,c_weightunit,c_20qty,c_40qty,c_40hqty,c_packmode from DBA.tbt_quotationd where c_quotnum='")
										.append(quotnum.replaceAll("'","''"))								
										.append("'")
										.toString();
			al_Tmp = dbManipulation.execSQL(strSql,40);
		    
			Iterator it = al_Tmp.iterator();
			
			while(it.hasNext())
			{
				al_Tmp2 = (ArrayList)it.next();
				QuotationdData quotationdData = new QuotationdData();
				
				// Every column uses the same mapping: SQL NULL becomes an empty string, and any
				// other value becomes its untrimmed toString text.
				if(al_Tmp2.get(0) == null)
					quotationdData.setQuotnum("");
				else 
					quotationdData.setQuotnum(al_Tmp2.get(0).toString());
				
				if(al_Tmp2.get(1) == null)
					quotationdData.setSeqno("");
				else 
					quotationdData.setSeqno(al_Tmp2.get(1).toString());
				
				if(al_Tmp2.get(2) == null)
					quotationdData.setGoonum("");
				else 
					quotationdData.setGoonum(al_Tmp2.get(2).toString());
				
				if(al_Tmp2.get(3) == null)
					quotationdData.setGesgoonum("");
				else 
					quotationdData.setGesgoonum(al_Tmp2.get(3).toString());
				
				if(al_Tmp2.get(4) == null)
					quotationdData.setCiqgoonum("");
				else 
					quotationdData.setCiqgoonum(al_Tmp2.get(4).toString());
				
				if(al_Tmp2.get(5) == null)
					quotationdData.setGooname("");
				else 
					quotationdData.setGooname(al_Tmp2.get(5).toString());
				
				if(al_Tmp2.get(6) == null)
					quotationdData.setGooengname("");
				else 
					quotationdData.setGooengname(al_Tmp2.get(6).toString());
				
				if(al_Tmp2.get(7) == null)
					quotationdData.setStandard("");
				else 
					quotationdData.setStandard(al_Tmp2.get(7).toString());
				
				if(al_Tmp2.get(8) == null)
					quotationdData.setUnit("");
				else 
					quotationdData.setUnit(al_Tmp2.get(8).toString());
				
				if(al_Tmp2.get(9) == null)
					quotationdData.setCost("");
				else 
					quotationdData.setCost(al_Tmp2.get(9).toString());
				
				if(al_Tmp2.get(10) == null)
					quotationdData.setSaleprice("");
				else 
					quotationdData.setSaleprice(al_Tmp2.get(10).toString());
				
				if(al_Tmp2.get(11) == null)
					quotationdData.setPacksize("");
				else 
					quotationdData.setPacksize(al_Tmp2.get(11).toString());
				
				if(al_Tmp2.get(12) == null)
					quotationdData.setPackunit("");
				else 
					quotationdData.setPackunit(al_Tmp2.get(12).toString());
				
				if(al_Tmp2.get(13) == null)
					quotationdData.setPcs("");
				else 
					quotationdData.setPcs(al_Tmp2.get(13).toString());
				
				if(al_Tmp2.get(14) == null)
					quotationdData.setQty("");
				else 
					quotationdData.setQty(al_Tmp2.get(14).toString());
				
				if(al_Tmp2.get(15) == null)
					quotationdData.setAmt("");
				else 
					quotationdData.setAmt(al_Tmp2.get(15).toString());
				
				if(al_Tmp2.get(16) == null)
					quotationdData.setPic("");
				else 
					quotationdData.setPic(al_Tmp2.get(16).toString());
				
				if(al_Tmp2.get(17) == null)
					quotationdData.setRemark("");
				else 
					quotationdData.setRemark(al_Tmp2.get(17).toString());
				
				if(al_Tmp2.get(18) == null)
					quotationdData.setEx1("");
				else 
					quotationdData.setEx1(al_Tmp2.get(18).toString());
				
				if(al_Tmp2.get(19) == null)
					quotationdData.setEx2("");
				else 
					quotationdData.setEx2(al_Tmp2.get(19).toString());
				
				if(al_Tmp2.get(20) == null)
					quotationdData.setEx3("");
				else 
					quotationdData.setEx3(al_Tmp2.get(20).toString());
				
				if(al_Tmp2.get(21) == null)
					quotationdData.setEx4("");
				else 
					quotationdData.setEx4(al_Tmp2.get(21).toString());
				
				if(al_Tmp2.get(22) == null)
					quotationdData.setEx5("");
				else 
					quotationdData.setEx5(al_Tmp2.get(22).toString());
				
				if(al_Tmp2.get(23) == null)
					quotationdData.setEx6("");
				else 
					quotationdData.setEx6(al_Tmp2.get(23).toString());
				
				if(al_Tmp2.get(24) == null)
					quotationdData.setEx7("");
				else 
					quotationdData.setEx7(al_Tmp2.get(24).toString());
				
				if(al_Tmp2.get(25) == null)
					quotationdData.setEx8("");
				else 
					quotationdData.setEx8(al_Tmp2.get(25).toString());
				
				if(al_Tmp2.get(26) == null)
					quotationdData.setEx9("");
				else 
					quotationdData.setEx9(al_Tmp2.get(26).toString());
				
				if(al_Tmp2.get(27) == null)
					quotationdData.setEx10("");
				else 
					quotationdData.setEx10(al_Tmp2.get(27).toString());
				
				// c_long is passed through setLongth, the name the data class uses for the length
				// field.
				if(al_Tmp2.get(28) == null)
					quotationdData.setLongth("");
				else 
					quotationdData.setLongth(al_Tmp2.get(28).toString());
				
				if(al_Tmp2.get(29) == null)
					quotationdData.setWidth("");
				else 
					quotationdData.setWidth(al_Tmp2.get(29).toString());
				
				if(al_Tmp2.get(30) == null)
					quotationdData.setHigh("");
				else 
					quotationdData.setHigh(al_Tmp2.get(30).toString());
				
				if(al_Tmp2.get(31) == null)
					quotationdData.setCubage("");
				else 
					quotationdData.setCubage(al_Tmp2.get(31).toString());
				
				if(al_Tmp2.get(32) == null)
					quotationdData.setGrossweight("");
				else 
					quotationdData.setGrossweight(al_Tmp2.get(32).toString());
				
				if(al_Tmp2.get(33) == null)
					quotationdData.setNetweight("");
				else 
					quotationdData.setNetweight(al_Tmp2.get(33).toString());
				
				if(al_Tmp2.get(34) == null)
					quotationdData.setMoq("");
				else 
					quotationdData.setMoq(al_Tmp2.get(34).toString());
				
				if(al_Tmp2.get(35) == null)
					quotationdData.setWeightunit("");
				else 
					quotationdData.setWeightunit(al_Tmp2.get(35).toString());
				
				// The three container quantities c_20qty, c_40qty and c_40hqty go to setQty_20,
				// setQty_40 and setQty_40h.
				if(al_Tmp2.get(36) == null)
					quotationdData.setQty_20("");
				else 
					quotationdData.setQty_20(al_Tmp2.get(36).toString());
				
				if(al_Tmp2.get(37) == null)
					quotationdData.setQty_40("");
				else 
					quotationdData.setQty_40(al_Tmp2.get(37).toString());
				
				if(al_Tmp2.get(38) == null)
					quotationdData.setQty_40h("");
				else 
					quotationdData.setQty_40h(al_Tmp2.get(38).toString());
				
				if(al_Tmp2.get(39) == null)
					quotationdData.setPackmode("");
				else 
					quotationdData.setPackmode(al_Tmp2.get(39).toString());
				
				// count always equals the number of rows added to the bean and is returned as
				// allCount.
				quotationdBean.addRow(quotationdData);
				count++;
			}
		}
		catch (Exception ex)
		{
			log.writeLog("ERROR", "" , "" , "Quotation" , "getOneQuotationd()" , ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try{dbManipulation.disConnect();}
			catch (Exception e){}
		}
		// Both the bean and the count are returned. An unknown number gives an empty bean and an
		// allCount of "0".
		hm.put("Record" , quotationdBean);
		hm.put("allCount" , String.valueOf(count));
		return hm;
	}
	// End getOneQuotationd().

	/**
	 * Save one Quotation information. 
	 * @param   usr_id      System loginner.
	 * @param   quotationhBean  QuotationhBean.
	 * @param   quotationdBean	QuotationdBean.
	 * @exception EJBException 
	 * @return  <b>void</b> 
	 */
	public void SaveOneQuotation(String usr_id,QuotationhBean quotationhBean,QuotationdBean quotationdBean,CostcalculatorData costcalculatorData)
	{		
		// Writes a new quotation in three steps: the header insert, the line inserts with the
		// header amount recalculated, and one cost calculation row. Each step opens its own
		// connection, and a failure in a later step does not undo the earlier ones.
		String quotnum = "";		
		try
		{
			String billflag = "Y";
			
			quotnum = quotationhBean.getQuotnum();
			
			// A null number fails here with a NullPointerException and an empty one with a
			// StringIndexOutOfBoundsException. Both are logged and rethrown as EJBException before
			// anything is written.
			billflag = quotnum.substring(0,1);
			// Only numbers that begin with "H" take the trimming branch below. Any other number is
			// passed on exactly as received.
			if ("H".equals(billflag))
				billflag = "N";
			else
				billflag = "Y";
			
			//共同参数处理
			if ("N".equals(billflag))//单号以H开头
			{
				// The number is read again and trimmed. SaveOneQuotationh and SaveOneQuotationd
				// trim it a second time on their own.
				quotnum = quotationhBean.getQuotnum();
				if (quotnum == null)
					quotnum = "";
				else
					quotnum = quotnum.trim();
			}
			
			// Order matters here. SaveOneQuotationd updates the header's c_amt from the lines, so
			// the header row has to exist first.
			SaveOneQuotationh(usr_id,quotnum,quotationhBean);			
			SaveOneQuotationd(usr_id,quotnum,quotationdBean);
			// The cost row is keyed by the number as received, which is untrimmed unless it starts
			// with "H", whereas the header and the lines always store the trimmed number.
			SaveOneCostcalculator(quotnum,costcalculatorData);
		}
		catch (Exception ex)
		{
			log.writeLog("ERROR", "" , "" , "Quotation" , "SaveOneQuotation()" , ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}		
	}
	/**
	 * Save the cost calculation of one quotation (read back by getoneCostcalculator).
	 * @param   quotnum      Quotation number.
	 * @param   c	CostcalculatorData.
	 */
	private void SaveOneCostcalculator(String quotnum,CostcalculatorData c) throws Exception
	{
		// The 38 calculator values are listed in column order, followed by the quotation number
		// for c_billno. Array position i is bound to parameter i+1, so this array, the column list
		// and the question marks must stay aligned.
		String[] values = {c.getVataxrate(),c.getVataxamt(),c.getUntreadtaxrate(),c.getUntreadtaxamt(),c.getFee1rate(),c.getFee1amt(),c.getFee2rate(),c.getFee2amt(),c.getFee3rate(),c.getFee3amt(),c.getFee4rate(),c.getFee4amt(),c.getOtherfeeFrate(),c.getOtherfeeFamt(),c.getAllfeeFrate(),c.getAllfeeFamt(),c.getRemarkF(),c.getAllcostamt(),c.getShipfeerate(),c.getShipfeeamt(),c.getBankfeerate(),c.getBankfeeamt(),c.getInsurefeerate(),c.getInsurefeeamt(),c.getCommisionrate(),c.getCommisionamt(),c.getAgiorate(),c.getAgioamt(),c.getOtherfeeSrate(),c.getOtherfeeSamt(),c.getAllfeeSrate(),c.getAllfeeSamt(),c.getRemarkS(),c.getAllsellamt(),c.getExchangerate(),c.getGainrate(),c.getGainUSDamt(),c.getGainRMBamt(),quotnum};
		// This method takes a raw pooled connection instead of DBManipulation1, and the outer
		// finally always returns the connection to the "usr" pool, even when prepareStatement
		// throws.
		Connection conn = DBConnectionManager.getInstance().getConnection("usr");
		try
		{
			// c_type is fixed to 'Q' in the SQL text, and getoneCostcalculator reads back by
			// c_billno and c_type 'Q'. Rows are only ever inserted, so saving the same number
			// twice leaves two rows.
			PreparedStatement ps = conn.prepareStatement("insert into DBA.tbt_costcalculator(c_vataxrate,c_vataxamt,c_untreadtaxrate,c_untreadtaxamt,c_fee1rate,c_fee1amt,c_fee2rate,c_fee2amt,c_fee3rate,c_fee3amt,c_fee4rate,c_fee4amt,c_otherfeeFrate,c_otherfeeFamt,c_allfeeFrate,c_allfeeFamt,c_remarkF,c_allcostamt,c_shipfeerate,c_shipfeeamt,c_bankfeerate,c_bankfeeamt,c_insurefeerate,c_insurefeeamt,c_commisionrate,c_commisionamt,c_agiorate,c_agioamt,c_otherfeeSrate,c_otherfeeSamt,c_allfeeSrate,c_allfeeSamt,c_remarkS,c_allsellamt,c_exchangerate,c_gainrate,c_gainUSDamt,c_gainRMBamt,c_billno,c_type)"
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,'Q')");
			try
			{
				// Every value is bound as a string, including the rates and amounts, so any
				// conversion to numbers happens in the database.
				for (int i = 0; i < values.length; i++)
					ps.setString(i + 1, values[i]);
				ps.executeUpdate();
			}
			finally
			{
				// The inner finally closes the statement before the outer one returns the
				// connection.
				ps.close();
			}
		}
		finally
		{
			DBConnectionManager.getInstance().freeConnection("usr", conn);
		}
	}
	/**
	 * Save One Quotationh .
	 * @param   usr_id      System loginner.
	 * @param   quotationhBean	QuotationhBean.
	 * @exception EJBException 
	 * @return  <b>void</b> 
	 */
	private void SaveOneQuotationh(String usr_id,String quotnum,QuotationhBean quotationhBean)
	{
		// Normalises every header field and inserts a new row. The insert fixes several columns
		// whatever the bean holds: c_amt is '0' until SaveOneQuotationd sums the lines,
		// c_approvedate and c_gesrestoredate are NULL, c_status is '1' and c_type is 'S'.
		DBManipulation1 dbManipulation = null;
    	String quotdate="";	//询价日期
    	String opername="";	//业务员
    	String stfnum="";	//业务员码
    	String gesnam="";	//客商名
    	String gesnum="";	//客商码
    	String geslev="";	//客商等级
    	String askdate="";	//询单截止日期
    	String usefuldate="";	//报价有效日期
    	String shipport="";	//装货港
    	String destport="";	//目的港
    	String paymode="";	//付款方式
    	String payterms="";	//付款条件
    	String conveyance=""; //运费
    	String priceterms="";	//贸易条件
    	String priceterms2="";	
    	String cursys="";	//币制
    	String commisionrate="";	//佣金比例
    	String discrate="";	//折扣比例
    	String amt="";			//金额
    	String filename="";	//附件
    	String remark="";		//备注
    	String approvedate="";	//审核日期
    	String approvename="";	//审核人名
    	String approvedes="";	//审核人想法
    	String gesrestoredate="";	//客商处理日期
    	String gesrestoredes="";	//客商回复
    	String remindnd="";		//提醒几个工作日	
    	String ex1=null;
		String ex2=null;
		String ex3=null;
		String ex4=null;
		String ex5=null;	   	
		String compnum="";	
		String factoryasknum="";  //移库询价单号	
		String quotgesasknum="";  //直接快捷报价	
		String rmbamt="";  //人民币金额
		String exrate=""; //汇率
		String deliverydate="";    //交期
		
		String strSql = "";
		
		try
		{
			// One connection serves the single insert and is closed in the finally at the end of
			// the method.
			dbManipulation = new DBManipulation1("usr");
			
			if(usr_id == null)
				usr_id = "";
			else
				usr_id = usr_id.trim();
			
			if(quotnum == null)
				quotnum = "";
			else
				quotnum = quotnum.trim();
			
			// An empty or null date is replaced by 1900-01-01, the value getOneQuotationh turns
			// back into an empty string when it reads the row.
			quotdate = quotationhBean.getQuotdate();
			if (quotdate == null)
				quotdate = "";
			else
				quotdate = quotdate.trim();
			if ("".equals(quotdate))
				quotdate = "1900-01-01";
							
			// Text fields only have null replaced by an empty string. They are not trimmed, so
			// surrounding spaces are stored.
			opername=quotationhBean.getOpername();	//业务员
			if (opername == null)
				opername = "";					
			stfnum=quotationhBean.getStfnum();	//业务员码
			if (stfnum == null)
				stfnum = "";					
			gesnam=quotationhBean.getGesnam();	//客商名
			if (gesnam == null)
				gesnam = "";					
			gesnum=quotationhBean.getGesnum();	//客商码
			if (gesnum == null)
				gesnum = "";		
			geslev=quotationhBean.getGeslev();	//客商等级
			if (geslev == null)
				geslev = "";					
			askdate=quotationhBean.getAskdate();	//询单截止日期
			if (askdate == null)
				askdate = "";
			else
				askdate = askdate.trim();
			if ("".equals(askdate))
				askdate = "1900-01-01";
					
			usefuldate=quotationhBean.getUsefuldate();	//报价有效日期
			if (usefuldate == null)
				usefuldate = "";
			else
				usefuldate = usefuldate.trim();
			if ("".equals(usefuldate))
				usefuldate = "1900-01-01";
					
			shipport=quotationhBean.getShipport();	//装货港
			if (shipport == null)
				shipport = "";					
			destport=quotationhBean.getDestport();	//目的港
			if (destport == null)
				destport = "";				
			paymode=quotationhBean.getPaymode();	//付款方式
			if (paymode == null)
				paymode = "";					
			payterms=quotationhBean.getPayterms();	//付款条件
			if (payterms == null)
				payterms = "";
			
			conveyance=quotationhBean.getConveyance();	//运费
			if (conveyance == null)
				conveyance = "";
			
			priceterms=quotationhBean.getPriceterms();	//贸易条件
			if (priceterms == null)
				priceterms = "";
			
			priceterms2=quotationhBean.getPriceterms2();	//贸易条件
			if (priceterms2 == null)
				priceterms2 = "";
			
			cursys=quotationhBean.getCursys();	//币制
			if (cursys == null)
				cursys = "";					
			// Numeric fields default to "0" only when null. An empty string is kept and inserted
			// as ''.
			commisionrate=quotationhBean.getCommisionrate();	//佣金比例
			if (commisionrate == null)
				commisionrate = "0";				
			discrate=quotationhBean.getDiscrate();	//折扣比例
			if (discrate == null)
				discrate = "0";					
			amt=quotationhBean.getAmt();	//金额
			if (amt == null)
				amt = "0";		
			filename=quotationhBean.getFilename();	//附件
			if (filename == null)
				filename = "";	
			remark=quotationhBean.getRemark();	//备注
			if (remark == null)
				remark = "";					
			approvedate=quotationhBean.getApprovedate();	//审核日期
			if (approvedate == null)
				approvedate = "";
			else
				approvedate = approvedate.trim();
			if ("".equals(approvedate))
				approvedate = "1900-01-01";
					
			approvename=quotationhBean.getApprovename();	//审核人名
			if (approvename == null)
				approvename = "";				
			approvedes=quotationhBean.getApprovedes();	//审核人想法
			if (approvedes == null)
				approvedes = "";				
			gesrestoredate=quotationhBean.getGesrestoredate();	//客商处理日期
			if (gesrestoredate == null)
				gesrestoredate = "";
			else
				gesrestoredate = gesrestoredate.trim();
					
			if ("".equals(gesrestoredate))
				gesrestoredate = "1900-01-01";
					
			gesrestoredes=quotationhBean.getGesrestoredes();	//客商回复
			if (gesrestoredes == null)
				gesrestoredes = "";					
			// remindnd defaults to "0" when null, the same as the numeric fields above.
			remindnd=quotationhBean.getRemindnd();	//提醒几个工作日
			if (remindnd == null)
				remindnd = "0";
			
			ex1=quotationhBean.getEx1();
			if (ex1 == null)
				ex1="";
			
			ex2=quotationhBean.getEx2();
			if (ex2 == null)
				ex2="";
			
			ex3=quotationhBean.getEx3();
			if (ex3 == null)
				ex3="";			
			
			ex4=quotationhBean.getEx4();
			if (ex4 == null)
				ex4="";			
			
			ex5=quotationhBean.getEx5();
			if (ex5 == null)
				ex5="";			
			
			// compnum, factoryasknum and quotgesasknum are stored as given, with null becoming an
			// empty string.
			compnum=quotationhBean.getCompnum();
			if (compnum == null)
				compnum="";
			
			factoryasknum = quotationhBean.getFactoryasknum();
			if (factoryasknum == null)
				factoryasknum = "";
			
			quotgesasknum = quotationhBean.getQuotgesasknum();
			if (quotgesasknum == null)
				quotgesasknum = "";
			
			rmbamt = quotationhBean.getRmbamt();
			if (rmbamt == null)
				rmbamt = "0";
			
			exrate = quotationhBean.getExrate();
			if (exrate == null)
				exrate = "0";
			
			// deliverydate is not trimmed, so a value made only of spaces is stored as is instead
			// of being replaced by the default date.
			deliverydate = quotationhBean.getDeliverydate();
			if(deliverydate == null)
			{
				deliverydate = "";
			}
			
			if(deliverydate.equals(""))
			{
				deliverydate = "1900-01-01";
			}
			
			// Values are appended in the same order as the column list. Each is quoted with its
			// single quotes doubled, except the two dates written through (Object)null, which
			// StringBuilder renders as the bare word null, giving SQL NULL.
			strSql=new StringBuilder().append("insert DBA.tbt_quotationh(")
								.append("c_quotnum,")
								.append("c_quotdate,")
								.append("c_opername,")
								.append("c_stfnum,")
								.append("c_gesnam,")
								.append("c_gesnum,")
								.append("c_geslev,")
								.append("c_askdate,")
								.append("c_usefuldate,")
								.append("c_shipport,")
								.append("c_destport,")
								.append("c_paymode,")
								.append("c_payterms,")
								.append("c_conveyance,")
								.append("c_priceterms,")
								.append("c_priceterms2,")
								.append("c_cursys,")
								.append("c_commisionrate,")
								.append("c_discrate,")
								.append("c_amt,")
								.append("c_filename,")
								.append("c_remark,")
								.append("c_approvedate,")
								.append("c_approvename,")
								.append("c_approvedes,")
								.append("c_gesrestoredate,")
								.append("c_gesrestoredes,")
								.append("c_status,")
								.append("c_remindnd,")
								.append("c_ex2,")
								.append("c_compnum,")
								.append("c_factoryasknum,")
								.append("c_quotgesasknum ,")
								.append("c_rmbamt,")
								.append("c_exrate,")
								.append("c_deliverydate,")
								.append("c_type")
								.append(")values('")
								.append(quotnum.replaceAll("'","''"))
					            .append("','")
								.append(quotdate.replaceAll("'","''"))
								.append("','")
								.append(opername.replaceAll("'","''"))
								.append("','")
								.append(stfnum.replaceAll("'","''"))
								.append("','")
								.append(gesnam.replaceAll("'","''"))
								.append("','")
								.append(gesnum.replaceAll("'","''"))
								.append("','")
					            .append(geslev.replaceAll("'","''"))
					            .append("','")
								.append(askdate.replaceAll("'","''"))
								.append("','")
								.append(usefuldate.replaceAll("'","''"))
								.append("','")
								.append(shipport.replaceAll("'","''"))
								.append("','")
								.append(destport.replaceAll("'","''"))
								.append("','")
					            .append(paymode.replaceAll("'","''"))
					            .append("','")
								.append(payterms.replaceAll("'","''"))
								.append("','")
								.append(conveyance.replaceAll("'","''"))
								.append("','")
								.append(priceterms.replaceAll("'","''"))
								.append("','")
								.append(priceterms2.replaceAll("'","''"))
								.append("','")
					            .append(cursys.replaceAll("'","''"))
					            .append("','")
								.append(commisionrate.replaceAll("'","''"))
								.append("','")
								.append(discrate.replaceAll("'","''"))
								.append("','")
								.append("0")
								.append("','")
								.append(filename.replaceAll("'","''"))
								.append("','")
								.append(remark.replaceAll("'","''"))
								.append("',")
					            .append((Object)null)
					            .append(",'")
								.append(approvename.replaceAll("'","''"))
								.append("','")
								.append(approvedes.replaceAll("'","''"))
								.append("',")
								.append((Object)null)
								.append(",'")
								.append(gesrestoredes.replaceAll("'","''"))
								.append("','")
					            .append("1")
					            .append("','")
								.append(remindnd.replaceAll("'","''"))
								.append("','")
								.append(ex2.replaceAll("'","''"))
								.append("','")
								.append(compnum.replaceAll("'","''"))
								.append("','")
								.append(factoryasknum.replaceAll("'","''"))
								.append("','")
								.append(quotgesasknum.replaceAll("'","''"))
								.append("','")
								.append(rmbamt.replaceAll("'","''"))
								.append("','")
								.append(exrate.replaceAll("'","''"))
								.append("','")
								.append(deliverydate.replaceAll("'","''"))
								.append("','")
								.append("S")//类型外销
								.append("')")
								.toString();
				// The SQL text and the execUpdate result are printed to standard output. The
				// boolean result is not used to decide anything afterwards.
				System.out.println("save strSql="+strSql);
				boolean result = dbManipulation.execUpdate(strSql);
				System.out.println("是否成功="+result);
		}
		catch (Exception ex)
		{
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR", "" , "" , "Quotation" , "SaveOneQuotationh()" , ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally{try{dbManipulation.disConnect();}catch (Exception e){}}
	}



	//-----------------若新增新报价单时保存报价单明细------------------------------------
	private void SaveOneQuotationd(String usr_id,String quotnum,QuotationdBean quotationdBean)
	{
		// Inserts every line held in the bean under quotnum, then sets the header's c_amt to the
		// sum of the stored line amounts. Lines already stored for the number are kept, which is
		// why UpdOneQuotationd deletes them before calling this method.
		DBManipulation1 dbManipulation=null;	
		
		ArrayList al_Tmp2=new ArrayList();
		ArrayList al_Tmpm=new ArrayList();
		Integer inseqno;
		String seqno="";
		String goonum="";
		String gesgoonum="";//报关货号
	    String ciqgoonum="";
		String gooname="";
		String gooengname="";
		String standard="";
		String unit="";
		String cost="";
		String saleprice="";
		String packsize="";
		String packunit="";
		String pcs="";
		String qty="";
		String amt="";
		String pic="";
		String remark="";//备注
	    String ex1="";
		String ex2="";
		String ex3="";
		String ex4="";
		String ex5="";
		String ex6="";
		String ex7="";
		String ex8="";
		String ex9="";
		String ex10="";
		String longth="";
		String width="";
		String high="";
		String cubage="";
		String grossweight="";
		String netweight="";
		String moq="";
		String weightunit="" ;
		String strSql = "";
		
		try
		{			
			dbManipulation=new DBManipulation1("usr");	

            // The number is trimmed once and then used for every inserted line and for the final
            // amount update.
            if (quotnum==null)
            {
                quotnum="";
            }
            else
            {
                quotnum=quotnum.trim();
            }
            // Lines are inserted in vector order, one statement per line, so the sequence numbers
            // they receive increase in that order.
            for(int i=0;i<quotationdBean.getVector().size();i++){
            	QuotationdData quotationdData=new QuotationdData();
            	quotationdData=(QuotationdData)quotationdBean.getVector().get(i);
            	// Text fields are passed on exactly as the data object holds them. Only the
            	// numeric fields below get defaults when null or empty.
            	goonum=quotationdData.getGoonum();
                gesgoonum=quotationdData.getGesgoonum();
            	ciqgoonum =quotationdData.getCiqgoonum();
                gooname=quotationdData.getGooname();
                gooengname=quotationdData.getGooengname();
                standard=quotationdData.getStandard();
                unit=quotationdData.getUnit();
                
                // Null or empty money values become "0.00" and counts become "0", so the numeric
                // columns never receive an empty string.
                cost=quotationdData.getCost();
                if (cost==null||cost.equals(""))
                   {
                    	cost="0.00";
                   }
                
                saleprice=quotationdData.getSaleprice();
                if (saleprice==null||saleprice.equals("")){saleprice="0.00";}
               
 
                packsize=quotationdData.getPacksize();
                if (packsize==null||packsize.equals("")){packsize="0";}
              
                packunit=quotationdData.getPackunit();
                
                pcs=quotationdData.getPcs();
                if (pcs==null||pcs.equals("")){pcs="0";}
               
                
                qty=quotationdData.getQty();
                if (qty==null||qty.equals("")){qty="0";}
               
                
                amt=quotationdData.getAmt();
                if (amt==null||amt.equals("")){amt="0.00";}
               
                pic=quotationdData.getPic();
                remark=quotationdData.getRemark();
                ex1=quotationdData.getEx1();
                ex2=quotationdData.getEx2();
                ex3=quotationdData.getEx3();
                ex4=quotationdData.getEx4();
                // For ex4 to ex7 the assignment inside equals trims the value first, so a value
                // made only of spaces also becomes "0.00".
                if(ex4 == null||"".equals(ex4=ex4.trim())){ex4="0.00";}
              	ex5=quotationdData.getEx5();
                if(ex5 == null||"".equals(ex5=ex5.trim())){ex5="0.00";}
                ex6=quotationdData.getEx6();
                if(ex6 == null||"".equals(ex6=ex6.trim())){ex6="0.00";}
                ex7=quotationdData.getEx7();
                if(ex7 == null||"".equals(ex7=ex7.trim())){ex7="0.00";}
                ex8=quotationdData.getEx8();
                ex9=quotationdData.getEx9();
                ex10=quotationdData.getEx10();
                
                // Dimensions, weights and moq are trimmed when present and default to "0.00". The
                // container quantities further down default to "0.0".
                longth=quotationdData.getLongth();
                if (longth==null||longth.equals(""))
                {
                	longth="0.00";
                } else longth=longth.trim();
                
                width=quotationdData.getWidth();
                if (width==null||width.equals(""))
                {
                	width="0.00";
                } else width=width.trim();
                
                high=quotationdData.getHigh();
                if (high==null||high.equals("")){high="0.00";}
                else high=high.trim();
                
                cubage=quotationdData.getCubage();
                if (cubage==null||cubage.equals("")){cubage="0.00";}
                else cubage=cubage.trim();
                
                grossweight=quotationdData.getGrossweight();
               if (grossweight==null||grossweight.equals(""))
                {
                	grossweight="0.00";
                }  else grossweight=grossweight.trim();
                
                netweight=quotationdData.getNetweight();
                if (netweight==null||netweight.equals("")){netweight="0.00";}
                else netweight=netweight.trim();
                
                moq=quotationdData.getMoq();
                if (moq==null||moq.equals("")){moq="0.00";}
                else moq=moq.trim();
                
                // weightunit and packmode are trimmed, but only null is replaced, so they may be
                // stored as empty strings.
                weightunit=quotationdData.getWeightunit();
                if (weightunit==null){weightunit="";}
                else{weightunit=weightunit.trim();}
                
                String qty_20=quotationdData.getQty_20();
                if (qty_20==null||qty_20.equals("")){qty_20="0.0";}
                else{qty_20=qty_20.trim();}
                String qty_40=quotationdData.getQty_40();
                if (qty_40==null||qty_40.equals("")){qty_40="0.0";}
                else{qty_40=qty_40.trim();}
                String qty_40h=quotationdData.getQty_40h();
                if (qty_40h==null||qty_40h.equals("")){qty_40h="0.0";}
                else{qty_40h=qty_40h.trim();}
                
                String packmode=quotationdData.getPackmode();
                if (packmode==null){packmode="";}
                else{packmode=packmode.trim();}				

                // The next sequence number is computed over the whole table, not per quotation, so
                // numbers keep rising across quotations. Example: if the largest stored c_seqno is
                // 41, the first line gets 42, and once it is inserted the query returns 43 for the
                // next line.
                String c_seqno = "";
                strSql="select max(c_seqno)+1 from tbt_quotationd";
                al_Tmpm = dbManipulation.execSQL(strSql,1) ;
                Iterator itm = al_Tmpm.iterator();   
				
				  if (itm.hasNext()){
				    al_Tmp2 = (ArrayList)itm.next();
				    
				    // An empty table makes max return NULL, and numbering starts at 1. A blank
				    // result is treated the same way.
				    if (al_Tmp2.get(0) == null) {
				      c_seqno = "1" ;
				    } else {
				      c_seqno=al_Tmp2.get(0).toString().trim();
				    }
				    
				    if("".equals(c_seqno)){
				      c_seqno = "1" ;
				    }
				    
				    inseqno = Integer.valueOf(c_seqno);
				  } else {
				    inseqno = Integer.valueOf("1");
				  }                

                // inseqno is written without quotes, as a number, while every other value is
                // quoted. Text fields pass through Utils.reSingleCom, and the container quantities
                // have their single quotes doubled with replaceAll.
                strSql="insert DBA.tbt_quotationd"
					+"(c_quotnum,c_seqno,c_goonum,c_gesgoonum,c_ciqgoonum,c_gooname,c_gooengname,c_standard,c_unit,c_cost,c_saleprice,c_packsize,c_packunit,c_pcs,c_qty,c_amt,c_pic,c_remark"
					+",c_ex1,c_ex2,c_ex3,c_ex4,c_ex5,c_ex6,c_ex7,c_ex8,c_ex9,c_ex10"
					+",c_long,c_width,c_high,c_cubage,c_grossweight,c_netweight,c_moq,c_weightunit,c_20qty,c_40qty,c_40hqty,c_packmode)values('"
					+ Utils.reSingleCom(quotnum)+"',"
					+inseqno+",'"
					+Utils.reSingleCom(goonum)+"','"
					+Utils.reSingleCom(gesgoonum)+"','"
					+Utils.reSingleCom(ciqgoonum)+"','"
					+Utils.reSingleCom(gooname)+"','"
					+Utils.reSingleCom(gooengname)+"','"
					+Utils.reSingleCom(standard)+"','"
					+Utils.reSingleCom(unit)+"','"
					+Utils.reSingleCom(cost)+"','"
					+Utils.reSingleCom(saleprice)+"','"
					+Utils.reSingleCom(packsize)+"','"
					+Utils.reSingleCom(packunit)+"','"
					+Utils.reSingleCom(pcs)+"','"
					+Utils.reSingleCom(qty)+"','"
					+Utils.reSingleCom(amt)+"','"
					+Utils.reSingleCom(pic)+"','"
					+Utils.reSingleCom(remark)+"','"
					+Utils.reSingleCom(ex1)+"','"
					+Utils.reSingleCom(ex2)+"','"
					+Utils.reSingleCom(ex3)+"','"
					+Utils.reSingleCom(ex4)+"','"
			        +Utils.reSingleCom(ex5)+"','"
			        +Utils.reSingleCom(ex6)+"','"
			        +Utils.reSingleCom(ex7)+"','"
                    +Utils.reSingleCom(ex8)+"','"
                    +Utils.reSingleCom(ex9)+"','"
					+Utils.reSingleCom(ex10)+"','"
					+Utils.reSingleCom(longth)+"','"
					+Utils.reSingleCom(width)+"','"
					+Utils.reSingleCom(high)+"','"
					+Utils.reSingleCom(cubage)+"','"
					+Utils.reSingleCom(grossweight)+"','"
					+Utils.reSingleCom(netweight)+"','"
					+Utils.reSingleCom(moq)+"','"
					+Utils.reSingleCom(weightunit)+"','"
					+qty_20.replaceAll("'","''")+"','"
					+qty_40.replaceAll("'","''")+"','"
					+qty_40h.replaceAll("'","''")+"',"
					+"'"+Utils.reSingleCom(packmode)+"')";
				// Each line is written as soon as it is built. If a later line fails, the earlier
				// lines stay stored and the amount update below is not reached.
				dbManipulation.execUpdate(strSql);

            }
            // Runs once, after all inserts. isnull counts NULL line amounts as zero, so lines of
            // 12.50, NULL and 7.50 give a header c_amt of 20.00. With no lines at all, the SQL sum
            // is NULL.
            strSql="update DBA.tbt_quotationh set c_amt=(select sum(isnull(c_amt,0)) from DBA.tbt_quotationd where c_quotnum='"
            		              +quotnum.replaceAll("'","''")+"')"
            		              +" where c_quotnum='"+quotnum.replaceAll("'","''")+"'";
            dbManipulation.execUpdate(strSql);
            
		}catch(Exception x)
		{	
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR","","","Quotation","SaveOneQuotationd()",x.getMessage());
		    String ErrorMessage=salmng.ExceptionHandle.exceptionHandle(3,x.getMessage());
			throw new EJBException(ErrorMessage);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}catch(Exception clo){}
		}
	}
	
	//-----------------更新报价单主档------------------------------------
	private void updOneQuotationh(String usr_id,String quotnum,QuotationhBean quotationhBean)
	{
		// Overwrites the editable header columns of an existing quotation, then moves any newly
		// uploaded attachments into the quotation's folder. c_status, c_amt, c_approvedate,
		// c_gesrestoredate and c_type are not part of the update. doUpdByQuotationNew calls this
		// before the lines are rewritten.
		DBManipulation1 dbManipulation=null;		
		String quotdate="";//报价日期
		String opername="";//业务员1
		String stfnum="";//业务员
		String gesnam="";//客户名称
		String gesnum="";//客户编号
		String geslev="";
        String askdate="";
        String usefuldate="";
        String shipport="";
        String destport="";
        String paymode="";
        String payterms="";
        String conveyance="";
        String priceterms="";
        String priceterms2="";
        String cursys="";
        String commisionrate="";
        String discrate="";
        String amt="";
        String filename="";
        String remark="";
        String approvedate="";
        String approvename="";
        String approvedes="";
        String gesrestoredate="";
        String gesrestoredes="";
        String remindnd="";
        String ex1=null;
		String ex2=null;
		String ex3=null;
		String ex4=null;
		String ex5=null;
		String compnum="";
		String factoryasknum="";
		String quotgesasknum="";
		String rmbamt="";
		String exrate="";
		String deliverydate="";
		String strSql = "";
		
		try
		{			
	        dbManipulation=new DBManipulation1("usr");

	        // The number is trimmed before it is used both in the WHERE clause and as the
	        // attachment folder name.
	        if (quotnum==null)
	        {
	            quotnum="";
	        }
	        else
	        {
	            quotnum=quotnum.trim();
	        }
	        // usr_id is trimmed because it names the temp folder that the attachments are moved
	        // from.
	        if (usr_id==null)
            {
                usr_id="";
            }
            else
            {
                usr_id=usr_id.trim();
            }
	        
            // Dates follow the same rule as in SaveOneQuotationh: trimmed, and an empty value
            // becomes 1900-01-01.
            quotdate=quotationhBean.getQuotdate();
            if (quotdate==null)
            {
                quotdate="";
            }
            else
            {
                quotdate=quotdate.trim();
            }
            if("".equals(quotdate)){quotdate = "1900-01-01";}
            
            // Text fields only have null replaced by an empty string and are stored untrimmed.
            opername=quotationhBean.getOpername();
            if (opername==null){opername="";}
            stfnum=quotationhBean.getStfnum();
            if (stfnum==null){stfnum="";}
            gesnam=quotationhBean.getGesnam();
            if (gesnam==null){gesnam="";}
            gesnum=quotationhBean.getGesnum();
            if (gesnum==null){gesnum="";}
            geslev=quotationhBean.getGeslev();
            if (geslev==null){geslev="";}
            if (geslev==null){geslev="";}
            askdate=quotationhBean.getAskdate();
            if (askdate==null)
            {
            	askdate="";
            }
            else
            {
            	askdate=askdate.trim();
            }
            if("".equals(askdate)){askdate = "1900-01-01";}
            usefuldate=quotationhBean.getUsefuldate();
            if (usefuldate==null)
            {
            	usefuldate="";
            }
            else
            {
            	usefuldate=usefuldate.trim();
            }
            if("".equals(usefuldate)){usefuldate = "1900-01-01";}
            
            shipport=quotationhBean.getShipport();
            if (shipport==null){shipport="";}
            destport=quotationhBean.getDestport();
            if (destport==null){destport="";}
            paymode=quotationhBean.getPaymode();
            if (paymode==null){paymode="";}
            payterms=quotationhBean.getPayterms();
            if (payterms==null){payterms="";}
            conveyance=quotationhBean.getConveyance();
            if (conveyance==null){conveyance="";}
            priceterms=quotationhBean.getPriceterms();
            if (priceterms==null){priceterms="";}
            priceterms2=quotationhBean.getPriceterms2();
            if (priceterms2==null){priceterms2="";}
            cursys=quotationhBean.getCursys();
            if (cursys==null){cursys="";}
            // Numeric fields default to "0" only when null, as in SaveOneQuotationh.
            commisionrate=quotationhBean.getCommisionrate();
            if (commisionrate==null){commisionrate="0";}
            discrate=quotationhBean.getDiscrate();
            if (discrate==null){discrate="0";}
            amt=quotationhBean.getAmt();
            if (amt==null){amt="0";}
            filename=quotationhBean.getFilename();
            if (filename==null){filename="";}
            remark=quotationhBean.getRemark();
            if (remark==null){remark="";}
            approvedate=quotationhBean.getApprovedate();
            if (approvedate==null)
            {
            	approvedate="";
            }
            else
            {
            	approvedate=approvedate.trim();
            }
            if("".equals(approvedate)){approvedate = "1900-01-01";}
            approvename=quotationhBean.getApprovename();
            if (approvename==null){approvename="";}
            approvedes=quotationhBean.getApprovedes();
            if (approvedes==null){approvedes="";}
            gesrestoredate=quotationhBean.getGesrestoredate();
            if (gesrestoredate==null)
            {
            	gesrestoredate="";
            }
            else
            {
            	gesrestoredate=gesrestoredate.trim();
            }
            if("".equals(gesrestoredate)){gesrestoredate = "1900-01-01";}
			gesrestoredes=quotationhBean.getGesrestoredes();
            if (gesrestoredes==null){gesrestoredes="";}            
            remindnd=quotationhBean.getRemindnd();
            if (remindnd==null){remindnd="0";}
            ex1=quotationhBean.getEx1();
            if(ex1==null){ex1="";}
            ex2=quotationhBean.getEx2();
            if(ex2==null){ex2="";}
            ex3=quotationhBean.getEx3();
            if(ex3==null){ex3="";}
            ex4=quotationhBean.getEx4();
            if(ex4==null){ex4="";}
            ex5=quotationhBean.getEx5();
            if(ex5==null){ex5="";}
            compnum=quotationhBean.getCompnum();
            if(compnum==null){compnum="";}
            factoryasknum=quotationhBean.getFactoryasknum();
            if(factoryasknum==null){factoryasknum="";}
            quotgesasknum=quotationhBean.getQuotgesasknum();
            if(quotgesasknum==null){quotgesasknum="";}
            rmbamt=quotationhBean.getRmbamt();
            if(rmbamt==null){rmbamt="0";}
            exrate=quotationhBean.getExrate();
            if(exrate==null){exrate="0";}
            // deliverydate is replaced only when null or exactly empty. It is not trimmed.
            deliverydate=quotationhBean.getDeliverydate();
            if(deliverydate==null){deliverydate="";}
            if(deliverydate.equals("")){deliverydate = "1900-01-01";}
//UPDATE			
			strSql="update DBA.tbt_quotationh set c_quotdate='"+quotdate.replaceAll("'","''")
			        +"',c_opername='"+opername.replaceAll("'","''")
			        +"',c_stfnum='"+stfnum.replaceAll("'","''")
			        +"',c_gesnam='"+gesnam.replaceAll("'","''")
			        +"',c_gesnum='"+gesnum.replaceAll("'","''")
			        +"',c_geslev='"+geslev.replaceAll("'","''")
			        +"',c_askdate='"+askdate.replaceAll("'","''")
					+"',c_usefuldate='"+usefuldate.replaceAll("'","''")
					+"',c_shipport='"+shipport.replaceAll("'","''")
					+"',c_destport='"+destport.replaceAll("'","''")
					+"',c_paymode='"+paymode.replaceAll("'","''")
					+"',c_payterms='"+payterms.replaceAll("'","''")
					+"',c_conveyance='"+conveyance.replaceAll("'","''")
					+"',c_priceterms='"+priceterms.replaceAll("'","''")
					+"',c_priceterms2='"+priceterms2.replaceAll("'","''")
					+"',c_cursys='"+cursys.replaceAll("'","''")
					+"',c_commisionrate='"+commisionrate.replaceAll("'","''")
					+"',c_discrate='"+discrate.replaceAll("'","''")
					+"',c_filename='"+filename.replaceAll("'","''")
					+"',c_remark='"+remark.replaceAll("'","''")
					+"',c_approvename='"+approvename.replaceAll("'","''")
					+"',c_approvedes='"+approvedes.replaceAll("'","''")
					+"',c_gesrestoredes='"+gesrestoredes.replaceAll("'","''")
					+"',c_remindnd='"+remindnd.replaceAll("'","''")
					+"',c_ex2='"+ex2.replaceAll("'","''")
					+"',c_compnum='"+compnum.replaceAll("'","''")
					+"',c_factoryasknum='"+factoryasknum.replaceAll("'","''")
					+"',c_quotgesasknum='"+quotgesasknum.replaceAll("'","''")
					+"',c_rmbamt = '"+rmbamt.replaceAll("'","''")
					+"',c_exrate = '"+exrate.replaceAll("'","''")
					+"',c_deliverydate = '"+deliverydate.replaceAll("'","''")
					+"' where c_quotnum='"+quotnum.replaceAll("'","''")+"'";
			// A number that matches no header updates nothing and raises no error. The attachment
			// move below still runs.
			dbManipulation.execUpdate(strSql);
			
			// Move uploaded attachments from the user's temp folder into the quotation's document folder
			if(!"".equals(filename)){
				// The document root comes from the option DOCINFFILSYSDFTPTH with an empty
				// database name. Each file goes to <root>/Quote/Quotation/<quotnum>/<name>.
				String	str_source=optSesEJB.getOptVal("","DOCINFFILSYSDFTPTH");	

				// c_filename holds names separated by ';'. Each name is expected in this user's
				// temp folder, and names not found there are skipped without error.
				String[] filenames=filename.split(";");
				String tmpstraffix_source;
				String tmpstraffix_deal;
				File src;
				File dest;
				// The temp root sits at a fixed place under EntSys.getJbossPath(), with one
				// subfolder per usr_id.
				String tmpBasePath=EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/entTmp";
				File tmpBase=new File(tmpBasePath);
				File usrBase=new File(tmpBasePath+"/"+usr_id);
				for(int i=0;i<filenames.length;i++){
					tmpstraffix_source=EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/entTmp/"+usr_id+"/"+filenames[i];
					
					tmpstraffix_deal=str_source+"/Quote/Quotation";
					
					src=new File(tmpstraffix_source);
					File quotBase=new File(tmpstraffix_deal);
					File quotDir=new File(tmpstraffix_deal+"/"+quotnum);
					File target=new File(tmpstraffix_deal+"/"+quotnum+"/"+filenames[i]);
					// A name is processed only if its source resolves inside both the temp root
					// and this user's folder, and its target inside both the quotation base and
					// this quotation's folder. A name that climbs out with ".." fails these checks
					// and is skipped.
					if(!isWithin(tmpBase,src)||!isWithin(usrBase,src)
							||!isWithin(quotBase,target)||!isWithin(quotDir,target)){
						continue;
					}
					// An attachment that is already gone from the temp folder, for example one
					// moved by an earlier save, is simply skipped.
					if(src.exists()){ 
						dest=new File(tmpstraffix_deal);
				    	// Both folder levels are created on demand before the move.
				    	if (!dest.exists()){
				    		dest.mkdirs();
				    	}
					
						tmpstraffix_deal=tmpstraffix_deal+"/"+quotnum;
						dest=new File(tmpstraffix_deal);
				    	if (!dest.exists()){
				    		dest.mkdirs();
				    	}
				    	
						// tmpstraffix_deal grows from the base folder to the quotation folder to
						// the file inside this pass of the loop, and is set back to the base at
						// the top of the next pass.
						tmpstraffix_deal=tmpstraffix_deal+"/"+filenames[i];
						dest=new File(tmpstraffix_deal);
						// The file is moved rather than copied, so it leaves the temp folder when
						// renameTo succeeds. The boolean that renameTo returns is not examined.
						src.renameTo(dest);
					}
				}
			}		
		
		}catch(Exception x){
			
			log.writeLog("ERROR","","","Quotation","UpdOneQuotationh()",x.getMessage());
		    String ErrorMessage=salmng.ExceptionHandle.exceptionHandle(3,x.getMessage());
			throw new EJBException(ErrorMessage);
		}
		finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception clo){}
		}
	}

	/**
	 * Returns true when the target's canonical path lies strictly below base. Canonical paths
	 * resolve "." and ".." before the comparison. The separator is appended so that a sibling with
	 * a longer name does not match: base /a/b accepts /a/b/c but rejects /a/bc. The base itself is
	 * not counted as within.
	 */
	private static boolean isWithin(File base, File target) throws IOException
	{
		String basePath=base.getCanonicalPath();
		String targetPath=target.getCanonicalPath();
		String prefix=basePath.endsWith(File.separator)?basePath:basePath+File.separator;
		return targetPath.startsWith(prefix);
	}
    
    
    /**
     * 更新分报价单
     */
    private void UpdOneQuotationd(String usr_id, String quotnum, QuotationdBean quotationdBean) {	    			
        // Replaces all lines. It deletes every stored line of the quotation, then calls
        // SaveOneQuotationd, which inserts the bean's lines with fresh table-wide sequence numbers
        // and recomputes c_amt. The delete and the inserts run on different connections.
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        
        try {
            dbManipulation = new DBManipulation1("usr");
            if (quotnum == null) quotnum = ""; else quotnum = quotnum.trim();
            
            // Because every line is deleted first, the bean must hold the complete set of lines,
            // not just the changed ones.
            strSql="delete DBA.tbt_quotationd where c_quotnum='"+quotnum.replaceAll("\'","\'\'")+"'";
            dbManipulation.execUpdate(strSql);
                
            SaveOneQuotationd(usr_id,quotnum,quotationdBean);
        }catch(Exception ex){
            log.writeLog("ERROR","","","Quotation","UpdOneQuotationd()",ex.getMessage());
        	String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error);
        }finally{
            try{
                dbManipulation.disConnect();
            }catch(Exception ex){}
        }
    }
    
    /**
     * 判断报价单号在报价单中是否存在
     */
    public String getExistQuotnum(String quotnum)  {	    			
        // Returns "Y" when a header with this trimmed number exists in any status other than '0',
        // and "N" otherwise. A header in status '0' therefore counts as absent, so its number
        // reads as unused.
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        String strexist = "N";
        String strSql = "";
        
        try {
            dbManipulation = new DBManipulation1("usr");
            
            if (quotnum == null) quotnum = ""; else quotnum = quotnum.trim();
                
            strSql="select 1 from DBA.tbt_quotationh"+
            		" where c_quotnum='"+quotnum.replaceAll("\'","\'\'")+"'"+
            		" and c_status!='0'";
            
            al_Tmp = dbManipulation.execSQL(strSql,1);	    
            
            Iterator it = al_Tmp.iterator();
                
            if(it.hasNext()){
                strexist="Y";
            } else {
                strexist="N";
            }
        } catch(Exception ex) {
            log.writeLog("ERROR","","","Quotation","getExistQuotnum()",ex.getMessage());
        	String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch(Exception ex){}
        }
        
        return strexist;
    }

    public HashMap getGdgesHistory(String goonum, String gesnum, String where) {	    			
        // Lists earlier quoted prices of one goods number for one customer, newest first, from
        // quotations in statuses 2, 4, 5, 7, 8 and 9. Each row carries the date, number, staff
        // code and name, sale price, quantity, status, currency and exchange rate.
        DBManipulation1 dbManipulation = null;
        ArrayList arraylist = new ArrayList();
        HashMap hm = new HashMap();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        int count=0;
        String strwhere = "";
        String strSql = "";
        
        try {
            dbManipulation = new DBManipulation1("usr");
            // Null or empty numbers become empty strings, which match only empty stored values,
            // because both are compared with '=' rather than LIKE.
            if(goonum==null||"".equals(goonum)||goonum.length()==0)  goonum="";  else {
                goonum=goonum.trim();
            }
            if(gesnum==null||"".equals(gesnum)||gesnum.length()==0)  gesnum="";  else {
                gesnum=gesnum.trim();
            }
            // The optional condition is appended after " and " as given, so it can refer to the
            // aliases qh, qd and sf.
            if(where==null||"".equals(where)||where.length()==0){
                strwhere = "";
            } else {
                strwhere = " and "+where.trim();
            }
                
            // The join to ta_stfcod is an inner join, so quotations whose staff number has no
            // staff row are left out.
            strSql="select qh.c_quotdate,qh.c_quotnum,qh.c_stfnum,sf.c_stfnam,qd.c_saleprice,qd.c_qty,qh.c_status,qh.c_cursys,qh.c_exrate"+
                    " from DBA.tbt_quotationh as qh,DBA.tbt_quotationd as qd,DBA.ta_stfcod as sf"+
                    " where qh.c_quotnum=qd.c_quotnum and qh.c_stfnum=sf.c_stfnum"+
                    " and qh.c_status in('2','4','5','7','8','9')"+
                    " and qh.c_gesnum='"+gesnum.replaceAll("\'","\'\'")+"'"+
                    " and qd.c_goonum='"+goonum.replaceAll("\'","\'\'")+"'"+
                    strwhere+
                    " order by qh.c_quotdate desc";
                    
            al_Tmp = dbManipulation.execSQL(strSql,9);	    
            
            Iterator it = al_Tmp.iterator();
                
            while(it.hasNext()){
                ArrayList al = new ArrayList();
                        
                al_Tmp2 = (ArrayList)it.next();
                    
                // All nine columns are copied raw, and every matching row is returned. allCount
                // always equals the list size.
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
                
                count++;
            }
        } catch(Exception ex) {
            log.writeLog("ERROR","","","Quotation","getGdgesHistory()",ex.getMessage());
        	String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch(Exception ex){}
        }
        
        hm.put("Record",arraylist);
        hm.put("allCount",String.valueOf(count));
        
        return hm;
    }

    public void doCloneQuotation(String oldstrnum,String newstrnum, String stfcod, String stfnam) {
        // Copies a quotation under a new number: the header with the given staff name and code and
        // status '1', every line, and each line's picture file. When no source header or lines
        // match, the inserts add nothing and no picture is copied.
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String goonum = "";
        String pic = "";
        String strSql = "";
        
        try {
            dbManipulation = new DBManipulation1("usr");
            
            // Both numbers are trimmed before use. The picture paths below use the trimmed values
            // as folder names.
            if (oldstrnum == null) oldstrnum = ""; else oldstrnum = oldstrnum.trim();
            if (newstrnum == null) newstrnum = ""; else newstrnum = newstrnum.trim();	        
            
            // The header is copied with INSERT ... SELECT. Header columns missing from this list,
            // such as c_rmbamt, c_exrate, c_factoryasknum and c_type, are not carried over.
            // String.valueOf turns a null staff name or code into the text null.
            strSql="insert DBA.tbt_quotationh (c_quotnum,c_quotdate,c_opername,c_stfnum,c_gesnam,c_gesnum,c_geslev,c_askdate,c_usefuldate,c_shipport,c_destport,c_paymode,c_payterms,c_conveyance,c_priceterms,c_priceterms2,c_cursys,c_commisionrate,c_discrate,c_amt,c_filename,c_remark,c_approvedate,c_approvename,c_approvedes,c_gesrestoredate,c_gesrestoredes,c_status,c_remindnd,c_ex1,c_ex2,c_ex3,c_ex4,c_ex5,c_compnum,c_deliverydate)"+
                    "select '"+newstrnum.replaceAll("\'","\'\'")+"',qh.c_quotdate,'"+String.valueOf(stfnam).replaceAll("\'","\'\'")+"','"+String.valueOf(stfcod).replaceAll("\'","\'\'")+"',qh.c_gesnam,"+
                    "qh.c_gesnum,qh.c_geslev,qh.c_askdate,qh.c_usefuldate,qh.c_shipport,"+
                    "qh.c_destport,qh.c_paymode,qh.c_payterms,qh.c_conveyance,qh.c_priceterms,"+
                    "qh.c_priceterms2,qh.c_cursys,qh.c_commisionrate,qh.c_discrate,qh.c_amt,"+
                    "qh.c_filename,qh.c_remark,qh.c_approvedate,qh.c_approvename,qh.c_approvedes,"+
                    "qh.c_gesrestoredate,qh.c_gesrestoredes,'1',qh.c_remindnd,qh.c_ex1,"+
                    "qh.c_ex2,qh.c_ex3,qh.c_ex4,qh.c_ex5,qh.c_compnum,c_deliverydate"+
                    " from DBA.tbt_quotationh as qh"+
                    " where qh.c_quotnum='"+oldstrnum.replaceAll("\'","\'\'")+"'";
            
            dbManipulation.execUpdate(strSql);
            
            // Sequence numbers are negated, so a line with c_seqno 42 becomes -42 in the copy.
            // Positive numbers from max(c_seqno)+1 are therefore never repeated. c_ex1 to c_ex10
            // are not copied, while c_ex31 to c_ex40 are.
            strSql="insert DBA.tbt_quotationd (c_quotnum,c_seqno,c_goonum,c_gesgoonum,c_ciqgoonum,c_gooname,c_gooengname,c_standard,c_unit,c_cost,c_saleprice,c_packsize,c_packunit,c_pcs,c_qty,c_amt,c_pic,c_remark,c_long,c_width,c_high,c_cubage,c_grossweight,c_netweight,c_moq,c_weightunit,c_20qty,c_40qty,c_40hqty,c_packmode,c_ex31,c_ex32,c_ex33,c_ex34,c_ex35,c_ex36,c_ex37,c_ex38,c_ex39,c_ex40)"+
                    "select '"+newstrnum.replaceAll("\'","\'\'")+"',-qd.c_seqno,qd.c_goonum,qd.c_gesgoonum,qd.c_ciqgoonum,"+
                    "qd.c_gooname,qd.c_gooengname,qd.c_standard,qd.c_unit,qd.c_cost,"+
                    "qd.c_saleprice,qd.c_packsize,qd.c_packunit,qd.c_pcs,qd.c_qty,"+
                    "qd.c_amt,qd.c_pic,qd.c_remark,qd.c_long,qd.c_width,qd.c_high,qd.c_cubage,qd.c_grossweight,qd.c_netweight,qd.c_moq,qd.c_weightunit"+
                    ",qd.c_20qty,qd.c_40qty,qd.c_40hqty,qd.c_packmode,qd.c_ex31,qd.c_ex32,qd.c_ex33,qd.c_ex34,qd.c_ex35,qd.c_ex36,qd.c_ex37,qd.c_ex38,qd.c_ex39,qd.c_ex40"+
                    " from DBA.tbt_quotationd as qd"+
                    " where qd.c_quotnum='"+oldstrnum.replaceAll("\'","\'\'")+"'";
            
            dbManipulation.execUpdate(strSql);
            
            //将每个产品的图片从原报价单目录复制到新报价单目录
                
            //查询每个分报价单的产品编码和图片地址
            
            strSql=" select c_goonum,c_pic from DBA.tbt_quotationd"+
                    " where c_quotnum='"+oldstrnum.replaceAll("\'","\'\'")+"'";
                    
            // The goods number and picture name of every line of the old quotation decide which
            // picture files are copied.
            al_Tmp = dbManipulation.execSQL(strSql,2);	    
            
            Iterator it = al_Tmp.iterator();
                
            while(it.hasNext()){
                al_Tmp2 = (ArrayList)it.next();
                
                if(al_Tmp2.get(0)==null) goonum=""; else goonum=al_Tmp2.get(0).toString().trim();
                if(al_Tmp2.get(1)==null) pic=""; else pic=al_Tmp2.get(1).toString().trim();
                    
                // The source path is
                // <EntsoftPath>Entsoft/enterdoc.war/Quote/Quotation/<old>/<goonum>/<pic>. A line
                // whose file does not exist is skipped.
                File strFile = new File(EntsoftPath+"Entsoft/enterdoc.war"+"/Quote/Quotation/"+oldstrnum+"/"+goonum+"/"+pic);
                
                if(strFile.exists()){
                    FileInputStream inputtextfile = null;
                    FileOutputStream fileout = null;
                    try {
                    inputtextfile = new FileInputStream(EntsoftPath+"Entsoft/enterdoc.war"+"/Quote/Quotation/"+oldstrnum+"/"+goonum+"/"+pic);
                    int len=inputtextfile.available();
                    byte buffer[]=new byte[len];
                    inputtextfile.read(buffer);
                    
                    File files = new File(EntsoftPath+"Entsoft/enterdoc.war"+"/Quote/Quotation/"+newstrnum+"/"+goonum);
                    // The target folder <new>/<goonum> is created when needed, and a file of the
                    // same name already there is overwritten.
                    if(!files.exists()){
                        files.mkdirs();
                    }
                    
                    File filest = new File(EntsoftPath+"Entsoft/enterdoc.war"+"/Quote/Quotation/"+newstrnum+"/"+goonum+"/"+pic);
                    
                    fileout=new FileOutputStream(filest);
                    fileout.write(buffer);
                    
                    // The streams are closed here and again in finally. The second close does no
                    // harm, and its IOException is ignored.
                    inputtextfile.close();                
                    fileout.close();
                    } finally {
                        try { if (inputtextfile != null) inputtextfile.close(); } catch (IOException e) {}
                        try { if (fileout != null) fileout.close(); } catch (IOException e) {}
                    }
                }
            }
        } catch(Exception ex) {
            log.writeLog("ERROR","","","Quotation","doCloneQuotation()",ex.getMessage());
        	String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch(Exception ex){}
        }
            
        
    }

    //报价单的审核
    public HashMap getQuoteApprove(int pageCount,int pageIndex) {
        
        // Pages through all headers in status '2', joined to their staff names, newest first. It
        // uses the same paging rule as getQuotationList, and allCount is the full number of
        // matches.
        HashMap hm = new HashMap();
        
        DBManipulation1 dbManipulation = null;
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        int count=0;
        try{
            dbManipulation = new DBManipulation1("usr");
            
            //以下为查询出所有的满足条件的结果集      
            String strSql = "select qh.c_quotnum,qh.c_gesnam,qh.c_geslev,sc.c_stfnam,qh.c_cursys,qh.c_amt"+
				" from tbt_quotationh qh,ta_stfcod sc"+
		    	" where qh.c_status='2'"+
                " and qh.c_stfnum = sc.c_stfnum"+
    	    	" order by qh.c_quotdate desc,qh.c_quotnum desc";	    
            // Six columns are read: number, customer name, customer level, staff name, currency
            // and amount.
            al_Tmp = dbManipulation.execSQL(strSql,6);
    	    
            Iterator it = al_Tmp.iterator();
                
            while(it.hasNext()){
                ArrayList al = new ArrayList();
                
                al_Tmp2 = (ArrayList)it.next();
                //将所有结果集取出pageSize的size；
                if (count>=pageCount*(pageIndex-1) && count <pageCount*pageIndex) {
                        
                    al.add(al_Tmp2.get(0));
                    al.add(al_Tmp2.get(1));
                    al.add(al_Tmp2.get(2));
                    al.add(al_Tmp2.get(3));
                    al.add(al_Tmp2.get(4));
                    al.add(al_Tmp2.get(5));
                        
                    arraylist.add(al);
                }
                // count covers every row read, not just the rows on the page.
                count++;
            }
        } catch(Exception ex) {
            log.writeLog("ERROR","","","Quotation","getQuoteApprove",ex.getMessage());
            String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch(Exception ex){}
        }
        
        hm.put("partRecord",arraylist);
        hm.put("allCount",String.valueOf(count));
            
        return hm;
    }

    /**
     * Lists quotations waiting in the quoteexportflow approval flow for which strappman is one of
     * the pending approvers, with flow step, step name, message, approval status, approval URL and
     * referral date.
     */
    public HashMap getQuoteApprove1(String strappman,String strwhere) {
        
        HashMap hm = new HashMap();
        
        DBManipulation1 dbManipulation = null;
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        int count=0;
        
        try {
            dbManipulation = new DBManipulation1("usr");
            
            //以下为查询出所有的满足条件的结果集      
            strSql = "select qh.c_quotnum,qh.c_gesnam,qh.c_geslev,sc.c_stfnam,qh.c_cursys,qh.c_amt,tm.c_flowcode,if(isnull(tm.c_dptcod,'')<>'') then String(tm.c_tacheseqno)+'*'+tm.c_dptcod else String(tm.c_tacheseqno) endif,tm.c_tachename,tm.c_pendingappman,tm.c_movemsg,tm.c_appstatus,tw.c_appurl,tm.c_referdate"+
                    " from DBA.tbt_quotationh qh,DBA.ta_stfcod sc,DBA.tbt_tradeflowmove as tm,DBA.tbt_tradeflowreg as tw"+
                    " where tm.c_flowcode=tw.c_flowcode and qh.c_stfnum = sc.c_stfnum and qh.c_quotnum=tm.c_billno and tm.c_flowcode='quoteexportflow'"+
                    " and (tm.c_pendingappman like '"+strappman.replaceAll("\'","\'\'")+"'"+
                    " or tm.c_pendingappman like '"+strappman.replaceAll("\'","\'\'")+",%'"+
                    " or tm.c_pendingappman like '%,"+strappman.replaceAll("\'","\'\'")+",%'"+
                    " or tm.c_pendingappman like '%,"+strappman.replaceAll("\'","\'\'")+"') "+
                    strwhere;
                    
            // c_pendingappman is a comma-separated list, and the four LIKE patterns accept
            // strappman as the whole value, the first entry, a middle entry or the last entry. For
            // "a,bc,d", "bc" matches and "b" does not. The eighth column is the step number
            // followed by '*' and the department code when a department is set, otherwise the bare
            // step number. strwhere is appended as given.
            al_Tmp = dbManipulation.execSQL(strSql,14);
    	    
            Iterator it = al_Tmp.iterator();
                
            while(it.hasNext()){
                ArrayList al = new ArrayList();
                        
                al_Tmp2 = (ArrayList)it.next();
                // All 14 columns are copied in select order. Nothing is paged, so allCount equals
                // the list size.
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
                arraylist.add(al);
                count++;
            }
        } catch(Exception ex) {
            log.writeLog("ERROR","","","Quotation","getQuoteApprove()",ex.getMessage());
            String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch(Exception ex){}
        }
        hm.put("partRecord",arraylist);
        hm.put("allCount",String.valueOf(count));
            
        return hm;
    }

    public void setQuoteStatus(String quotenum,String status) {
        // Delegates unchanged, so both names behave identically.
        SetStatus(quotenum,status);
    }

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
            // Reads the settings saved by setQuotationAppSet. c_pricedql and c_priceuql feed the
            // margin test, c_amtl the amount test and c_othercon the custom condition.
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
                    // apptype "1" always stores '4' on submit, while "2" stores '2', the same
                    // result as an empty setting.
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
                             " and (isnull(gd.c_refsalpri,0)-isnull(qd.c_saleprice,0))*100/(if(isnull(gd.c_refsalpri,0)=0) then 1 else gd.c_refsalpri endif)>" + pricedql.replaceAll("'", "''") + ")>0" +
                             " or " +
                             "(select count(1)" +
                             " from DBA.tbt_quotationd as qd,DBA.tba_goocod as gd" +
                             " where qd.c_goonum=gd.c_goonum" +
                             " and qd.c_quotnum='" + quotnum.replaceAll("'", "''") + "'" +
                             " and (isnull(qd.c_saleprice,0)-isnull(gd.c_refsalpri,0))*100/(if(isnull(gd.c_refsalpri,0)=0) then 1 else gd.c_refsalpri endif)>" +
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
                // Status "Y" is never stored as Y. It is written as '4', so the tracking step
                // below then runs for it.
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
            // The tracking subject is a fixed prefix plus the number. remark repeats the number,
            // trksta is always "Y", and gesconman, gesbdy, purpose, gesgoo and AttName are passed
            // as empty strings.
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
                    // Both messages go from "System" to the user found above, and their text names
                    // the staff member and the quotation number. Only the wording differs between
                    // '3' and '5'.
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
        // Records the customer's answer. Status, reply date and reply text are written in a single
        // statement, so all three change together. A null reply text is stored as an empty string.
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
        // Returns quotation lines joined to their headers for a date range, customer, goods
        // number, customer goods number and status list. The status list passes through toInList
        // before being placed in the IN clause.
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
                // purflag "Y" lists lines of every operator. An empty or "N" purflag limits them
                // to headers whose c_opername equals stfnam exactly.
                strSql = "select qh.c_quotnum,qh.c_quotdate,qh.c_gesnam,qd.c_goonum,qd.c_gesgoonum,qd.c_gooengname,qh.c_priceterms,qd.c_saleprice,qd.c_qty,qd.c_amt " +
                         "from tbt_quotationh qh,tbt_quotationd qd " +
                         "where qh.c_quotnum=qd.c_quotnum and qh.c_quotdate between '" + date_bdate + "' " +
                         "and '" + date_edate + "' and " +
             "qh.c_gesnum like '" + gesnum.replaceAll("'", "''") + "' and qd.c_goonum like '"+goonum.replaceAll("'","''")+"' and qd.c_gesgoonum like '"+gesgoonum.replaceAll("'","''")+"' " +
                         "and qh.c_status in (" + toInList(searange) + ")";
            } else if (purflag.equals("") || purflag.equals("N")) {
                                // This branch is the same query as above plus the operator filter,
                                // so both return the same ten columns in the same order.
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
        // Returns every matching line, not a page, and allCount is the number of rows returned.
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
   
    public HashMap getQuotationAppSet(String where){
        // Returns every row of tbt_quotationappset as five raw values: apptype, the two margin
        // limits, the amount limit and the stored condition. SetStatus uses only the first row.
        DBManipulation1 dbManipulation = null;
        ArrayList arraylist = new ArrayList();
        HashMap hm = new HashMap();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        int count = 0;
        String strwhere = "";
        String strSql = "";
        //begin try to connection database
        try{
            dbManipulation = new DBManipulation1("usr");
            if(where!=null && !"".equals(where) && where.length()!=0)
                strwhere = " and "+where.trim();
            else
                strwhere = "";
            // SQL语句
            strSql = "select c_apptype,c_pricedql,c_priceuql,c_amtl,c_othercon from DBA.tbt_quotationappset";
            //执行sql
            al_Tmp = dbManipulation.execSQL(strSql,5); //不分页,all show
            //loop the al_Tmp
            Iterator it = al_Tmp.iterator();
            // Values are copied without any null handling, so a NULL setting arrives as null in
            // the list.
            while(it.hasNext()){
                ArrayList al=new ArrayList();
                al_Tmp2 = (ArrayList)it.next();
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));
                al.add(al_Tmp2.get(2));
                al.add(al_Tmp2.get(3));
                al.add(al_Tmp2.get(4));
                arraylist.add(al);
                count++;
            }
        }catch(Exception ex) {
            log.writeLog("ERROR", "", "", "Quotation", "getQuotationAppSet()", ex.getMessage());
            String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        }finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) { }
        }
        hm.put("Record",arraylist);
        hm.put("allCount", String.valueOf(count));
        return hm;
    }

    public void setQuotationAppSet(String apptype,String pricedql,String priceuql,String amtl,String othercon,String stfnum) 
    {
        // Stores the approval settings as one row. If any row exists, every row is updated,
        // because the update has no WHERE; otherwise a single row is inserted.
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        String strSql = "";
        //begin try to connection database
        try {
            dbManipulation = new DBManipulation1("usr");
            if(apptype==null)
                apptype = "";
            else
                apptype = apptype.trim();
                
            if(pricedql==null)
                pricedql = "";
            else
                pricedql = pricedql.trim();
                
            // Empty or null limits are stored as "0" instead of an empty string. SetStatus places
            // these limits unquoted in its SQL.
            if("".equals(pricedql))
                 pricedql = "0";

            if(priceuql==null)
                priceuql = "";
            else
                priceuql = priceuql.trim();
            
            if("".equals(priceuql))
                 priceuql = "0";
            
            if(amtl==null)
                amtl = "";
            else
                amtl = amtl.trim();
                
            if("".equals(amtl))
                 amtl = "0";
                 
            if(othercon==null)
                othercon = "";
            else
                othercon = othercon.trim();
            
            // othercon passes through Utils.specialReal before its quotes are doubled. SetStatus
            // later runs the stored text as an SQL condition after substituting v_quotnum.
            othercon = Utils.specialReal(othercon);

            strSql = "select 1 from DBA.tbt_quotationappset";
            
            al_Tmp = dbManipulation.execSQL(strSql, 1);
            Iterator it = al_Tmp.iterator();
            // The existence check decides between updating in place and inserting, so repeated
            // saves keep a single settings row when the table starts empty.
            if(it.hasNext()) {
                strSql = "update DBA.tbt_quotationappset set c_apptype='"+apptype.replaceAll("'","''")+"',c_pricedql='"+pricedql.replaceAll("'","''")+"',c_priceuql='"+priceuql.replaceAll("'","''")+"',c_amtl='"+amtl.replaceAll("'","''")+"',c_othercon='"+othercon.replaceAll("'","''")+"'";
            } else {
                strSql = "insert DBA.tbt_quotationappset(c_apptype,c_pricedql,c_priceuql,c_amtl,c_othercon)values('"+apptype.replaceAll("'","''")+"','"+pricedql.replaceAll("'","''")+"','"+priceuql.replaceAll("'","''")+"','"+amtl.replaceAll("'","''")+"','"+othercon.replaceAll("'","''")+"')";
            }
            dbManipulation.execUpdate(strSql);
        
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "Quotation", "setQuotationAppSet()", ex.getMessage());
            String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);            
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) { }
        }
    }
    
    public HashMap getBargainHistory(String gesnum,String bdate,String edate,String contranum,int pageCount, int pageIndex)
    {
        // Returns sale contract lines for one customer in a date range whose contract number
        // contains contranum, from contracts in status 2 or 5. pageCount and pageIndex do not
        // limit the result, so every matching row comes back.
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        String strSql = "";
        int count=0;
	//begin try to connection database
        try {
            //参数验证
            if(gesnum==null)
                gesnum = "";
            else
                gesnum = gesnum.trim();
                
            if(bdate==null)
                bdate = "";
            else
                bdate = bdate.trim();
            if(bdate.equals(""))
                bdate = "1900-01-01";
            
            // Missing dates become the early and late bounds and are turned into Timestamps at
            // midnight. A malformed date throws and ends in EJBException.
            java.sql.Timestamp date_bdate = java.sql.Timestamp.valueOf(bdate + " 00:00:00.000");
            
            if(edate==null)
                edate = "";
            else
                edate = edate.trim();
            if(edate.equals(""))
                edate = "3000-01-01";
            
            java.sql.Timestamp date_edate = java.sql.Timestamp.valueOf(edate + " 00:00:00.000");   
            
            if(contranum==null)
                contranum = "";
            else
                contranum = contranum.trim();
            // The customer must match exactly and the contract number as a substring. The date
            // bounds are inclusive at both ends.
            dbManipulation = new DBManipulation1("usr");
            //SQL语句
            strSql = "select sh.c_contractnum,sh.c_subdate,sh.c_subnam,sd.c_otherprice,sd.c_otherqty,sd.c_goonum,sd.c_gooengname from tbt_salecontracth sh,tbt_salecontractd sd where sh.c_contractnum=sd.c_contractnum and sh.c_gesnum='"+ gesnum.replaceAll("'","''")+"' and sh.c_subdate>='"+date_bdate+"' "+"and sh.c_subdate<='"+date_edate+"' and sh.c_contractnum like '%"+contranum.replaceAll("'","''")+"%' and sh.c_status in (2,5)";
        
            //执行SQL
            al_Tmp = dbManipulation.execSQL(strSql,7);//不分页,all show
            
            //loop tje al_Tmp           
            Iterator it = al_Tmp.iterator();
            while(it.hasNext()){
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList)it.next();
                // The seven columns are number, submit date, submitter name, price, quantity,
                // goods number and English goods name, all copied raw.
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));
                al.add(al_Tmp2.get(2));
                al.add(al_Tmp2.get(3));
                al.add(al_Tmp2.get(4));
                al.add(al_Tmp2.get(5));
                al.add(al_Tmp2.get(6));
                arraylist.add(al);
                count++;
            }
        }catch(Exception ex) {
            log.writeLog("ERROR", "", "", "Quotation", "getBargainHistory()", ex.getMessage());
            String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        }finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) { }
        }     
        hm.put("partRecord",arraylist);
        hm.put("allCount", String.valueOf(count));
        return hm;
    }
    
    public HashMap getoneCostcalculator(String quotnum) 
    {
        // Reads the cost calculation saved by SaveOneCostcalculator, the row with c_type 'Q' and
        // c_billno equal to quotnum. A null quotnum throws at replaceAll and becomes EJBException.
        DBManipulation1 dbManipulation = null;
        HashMap hm = new HashMap();
        ArrayList al = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        CostcalculatorData costcalculatorData = new CostcalculatorData();
        String strSql = "";

        try
        {
            dbManipulation = new DBManipulation1("usr");
            
            // SQL语句
            strSql = "select c_vataxrate,c_vataxamt,c_untreadtaxrate,c_untreadtaxamt,c_fee1rate,c_fee1amt,c_fee2rate,c_fee2amt,c_fee3rate,c_fee3amt,c_fee4rate,c_fee4amt,c_otherfeeFrate,c_otherfeeFamt,c_allfeeFrate,c_allfeeFamt,c_remarkF,c_allcostamt,c_shipfeerate,c_shipfeeamt,c_bankfeerate,c_bankfeeamt,c_insurefeerate,c_insurefeeamt,c_commisionrate,c_commisionamt,c_agiorate,c_agioamt,c_otherfeeSrate,c_otherfeeSamt,c_allfeeSrate,c_allfeeSamt,c_remarkS,c_allsellamt,c_exchangerate,c_gainrate,c_gainUSDamt,c_gainRMBamt from tbt_costcalculator where c_billno='"+ quotnum.replaceAll("'","''")+"' and c_type='Q'";
        
            //执行SQL，明细
            al_Tmp = dbManipulation.execSQL(strSql,38);
 
             //loop al_Tmp
            Iterator it = al_Tmp.iterator();
            // Each row overwrites the values of the previous one, so with several rows the last
            // one returned wins. With no row, the object is returned as constructed.
            while(it.hasNext()){
                al_Tmp2 = (ArrayList)it.next();

                // Every column uses the same mapping: NULL becomes an empty string, and any other
                // value becomes its untrimmed toString text.
                if(al_Tmp2.get(0)==null)
                    costcalculatorData.setVataxrate("");
                else
                    costcalculatorData.setVataxrate(al_Tmp2.get(0).toString());
                
                if(al_Tmp2.get(1)==null)
                    costcalculatorData.setVataxamt("");
                else
                    costcalculatorData.setVataxamt(al_Tmp2.get(1).toString());
                
                if(al_Tmp2.get(2)==null)
                    costcalculatorData.setUntreadtaxrate("");
                else
                    costcalculatorData.setUntreadtaxrate(al_Tmp2.get(2).toString());
                
                if(al_Tmp2.get(3)==null)
                    costcalculatorData.setUntreadtaxamt("");
                else
                    costcalculatorData.setUntreadtaxamt(al_Tmp2.get(3).toString());
                    
                if(al_Tmp2.get(4)==null)
                    costcalculatorData.setFee1rate("");
                else
                    costcalculatorData.setFee1rate(al_Tmp2.get(4).toString());
                
                if(al_Tmp2.get(5)==null)
                    costcalculatorData.setFee1amt("");
                else
                    costcalculatorData.setFee1amt(al_Tmp2.get(5).toString());
                    
                if(al_Tmp2.get(6)==null)
                    costcalculatorData.setFee2rate("");
                else
                    costcalculatorData.setFee2rate(al_Tmp2.get(6).toString());
                
                if(al_Tmp2.get(7)==null)
                    costcalculatorData.setFee2amt("");
                else
                    costcalculatorData.setFee2amt(al_Tmp2.get(7).toString());
                    
                if(al_Tmp2.get(8)==null)
                    costcalculatorData.setFee3rate("");
                else
                    costcalculatorData.setFee3rate(al_Tmp2.get(8).toString());
                
                if(al_Tmp2.get(9)==null)
                    costcalculatorData.setFee3amt("");
                else
                    costcalculatorData.setFee3amt(al_Tmp2.get(9).toString());
                    
                if(al_Tmp2.get(10)==null)
                    costcalculatorData.setFee4rate("");
                else
                    costcalculatorData.setFee4rate(al_Tmp2.get(10).toString());
                
                if(al_Tmp2.get(11)==null)
                    costcalculatorData.setFee4amt("");
                else
                    costcalculatorData.setFee4amt(al_Tmp2.get(11).toString());
                    
                if(al_Tmp2.get(12)==null)
                    costcalculatorData.setOtherfeeFrate("");
                else
                    costcalculatorData.setOtherfeeFrate(al_Tmp2.get(12).toString());
                
                if(al_Tmp2.get(13)==null)
                    costcalculatorData.setOtherfeeFamt("");
                else
                    costcalculatorData.setOtherfeeFamt(al_Tmp2.get(13).toString());
                
                if(al_Tmp2.get(14)==null)
                    costcalculatorData.setAllfeeFrate("");
                else
                    costcalculatorData.setAllfeeFrate(al_Tmp2.get(14).toString());
                
                if(al_Tmp2.get(15)==null)
                    costcalculatorData.setAllfeeFamt("");
                else
                    costcalculatorData.setAllfeeFamt(al_Tmp2.get(15).toString());
                
                if(al_Tmp2.get(16)==null)
                    costcalculatorData.setRemarkF("");
                else
                    costcalculatorData.setRemarkF(al_Tmp2.get(16).toString());
                
                if(al_Tmp2.get(17)==null)    
                    costcalculatorData.setAllcostamt("");
                else
                    costcalculatorData.setAllcostamt(al_Tmp2.get(17).toString());
                    
                if(al_Tmp2.get(18)==null)
                    costcalculatorData.setShipfeerate("");
                else
                    costcalculatorData.setShipfeerate(al_Tmp2.get(18).toString());
                    
                if(al_Tmp2.get(19)==null)
                    costcalculatorData.setShipfeeamt("");
                else
                    costcalculatorData.setShipfeeamt(al_Tmp2.get(19).toString());  
                    
                if(al_Tmp2.get(20)==null)
                    costcalculatorData.setBankfeerate("");
                else
                    costcalculatorData.setBankfeerate(al_Tmp2.get(20).toString());
                    
                if(al_Tmp2.get(21)==null)
                    costcalculatorData.setBankfeeamt("");
                else
                    costcalculatorData.setBankfeeamt(al_Tmp2.get(21).toString());
                
                if(al_Tmp2.get(22)==null)
                    costcalculatorData.setInsurefeerate("");
                else
                    costcalculatorData.setInsurefeerate(al_Tmp2.get(22).toString());
                    
                if(al_Tmp2.get(23)==null)
                    costcalculatorData.setInsurefeeamt("");
                else
                    costcalculatorData.setInsurefeeamt(al_Tmp2.get(23).toString());
                
                if(al_Tmp2.get(24)==null)
                    costcalculatorData.setCommisionrate("");
                else
                    costcalculatorData.setCommisionrate(al_Tmp2.get(24).toString());
                    
                if(al_Tmp2.get(25)==null)
                    costcalculatorData.setCommisionamt("");
                else
                    costcalculatorData.setCommisionamt(al_Tmp2.get(25).toString());
                
                if(al_Tmp2.get(26)==null)
                    costcalculatorData.setAgiorate("");
                else
                    costcalculatorData.setAgiorate(al_Tmp2.get(26).toString());
                    
                if(al_Tmp2.get(27)==null)
                    costcalculatorData.setAgioamt("");
                else
                    costcalculatorData.setAgioamt(al_Tmp2.get(27).toString());
                
                if(al_Tmp2.get(28)==null)
                    costcalculatorData.setOtherfeeSrate("");
                else
                    costcalculatorData.setOtherfeeSrate(al_Tmp2.get(28).toString());
                    
                if(al_Tmp2.get(29)==null)
                    costcalculatorData.setOtherfeeSamt("");
                else
                    costcalculatorData.setOtherfeeSamt(al_Tmp2.get(29).toString());
                
                if(al_Tmp2.get(30)==null)
                    costcalculatorData.setAllfeeSrate("");
                else
                    costcalculatorData.setAllfeeSrate(al_Tmp2.get(30).toString());
                    
                if(al_Tmp2.get(31)==null)
                    costcalculatorData.setAllfeeSamt("");
                else
                    costcalculatorData.setAllfeeSamt(al_Tmp2.get(31).toString());  

                if(al_Tmp2.get(32)==null)
                    costcalculatorData.setRemarkS("");
                else
                    costcalculatorData.setRemarkS(al_Tmp2.get(32).toString());
                
                if(al_Tmp2.get(33)==null)    
                    costcalculatorData.setAllsellamt("");
                else
                    costcalculatorData.setAllsellamt(al_Tmp2.get(33).toString());
                
                if(al_Tmp2.get(34)==null)    
                    costcalculatorData.setExchangerate("");
                else
                    costcalculatorData.setExchangerate(al_Tmp2.get(34).toString());
                
                if(al_Tmp2.get(35)==null)    
                    costcalculatorData.setGainrate("");
                else
                    costcalculatorData.setGainrate(al_Tmp2.get(35).toString());
                
                if(al_Tmp2.get(36)==null)    
                     costcalculatorData.setGainUSDamt("");
                else
                     costcalculatorData.setGainUSDamt(al_Tmp2.get(36).toString());
                
                if(al_Tmp2.get(37)==null)    
                     costcalculatorData.setGainRMBamt("");
                else
                     costcalculatorData.setGainRMBamt(al_Tmp2.get(37).toString());
            }   
        }
        catch(Exception ex) {
            log.writeLog("ERROR", "", "", "Quotation", "getoneCostcalculator()", ex.getMessage());
            String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        }
        finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) { }
        }     
        hm.put("costRecord",costcalculatorData);
        return hm;
    }
	
	/** 
	* @description ： 获取报价单信息(单据打印)
	*/
	public HashMap getOneQuotationhPrint(String strTiaoJian) throws Throwable {

		// Builds header data for printing one quotation: the header columns, the customer's
		// contact columns from tba_gescod and the exporter's columns from tbt_exportincinfo. It
		// also returns a comma-separated list of field names that matches the value order. Only
		// the first matching row is used.
		int iTotalRecord = 0;
		DBManipulation1 dbManip = null;
		HashMap QuotationhHash = new HashMap();

		ArrayList QuotationhArray = new ArrayList();
		ArrayList array = new ArrayList();
		ArrayList dbRecord = new ArrayList();
		ArrayList list = null;
		new QuotationhBean();
		String strtjq = "";
		String strFieldNames = "";
		String strSql = "";
		try {
			try {
				dbManip = new DBManipulation1("usr");

				// The caller's condition is appended after " and " and must pick the quotation,
				// normally by qh.c_quotnum.
				if (strTiaoJian == null || "".equals(strTiaoJian)
						|| strTiaoJian.length() == 0) {
					strtjq = "";
				} else {
					strtjq = " and " + strTiaoJian.trim();
				}

				// The company list decides the join. With exactly one company, tbt_exportincinfo
				// is joined with no condition, so each exporter row is paired with the quotation
				// and only the first result row is kept. Otherwise, the quotation's c_compnum
				// selects the exporter through an outer join.
				list = this.company.getAllCompNum(); // 所有企业编号
				System.out.println("all=" + list.size());
				if (list.size() < 2 && list.size() != 0 && list != null) {// 判断用户缺省企业
					// The customer join is an outer join, so a quotation without a customer record
					// still returns, with NULL contact fields. The signature path is filled only
					// for statuses 4, 5, 7, 8 and 9, and other statuses get an empty string. The
					// logo and signature become web paths under
					// /enterdoc/Exportincinfo/<company>/.
					strSql = "select qh.c_quotnum,qh.c_quotdate,qh.c_opername,qh.c_stfnum,qh.c_gesnam,qh.c_gesnum,qh.c_geslev,qh.c_askdate,qh.c_usefuldate,qh.c_shipport,qh.c_destport,qh.c_paymode,qh.c_payterms,qh.c_conveyance,qh.c_priceterms,qh.c_priceterms2,qh.c_cursys,qh.c_commisionrate,qh.c_discrate,qh.c_amt,qh.c_filename,qh.c_remark,qh.c_approvedate,qh.c_approvename,qh.c_approvedes,qh.c_gesrestoredate,qh.c_gesrestoredes,qh.c_status,qh.c_remindnd,gd.c_add,gd.c_pos,gd.c_conmbl,gd.c_tratel,gd.c_eml,gd.c_conman,gd.c_gestel,gd.c_condut,gd.c_contel,gd.c_setmrk,qh.c_ex2,exp.c_compnam,exp.c_compengnam,exp.c_compadd,exp.c_compengadd,exp.c_banknum, exp.c_banknam,exp.c_telephone,exp.c_fax,exp.c_postalcode,exp.c_ciqcode,exp.c_bankename,exp.c_swiftno,exp.c_taxnum,exp.c_email,'/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_logo,(if(qh.c_status='4' or qh.c_status='5' or qh.c_status='7' or qh.c_status='8' or qh.c_status='9') then '/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_signature else '' endif) ,c_rmbamt,c_exrate,c_deliverydate from DBA.tbt_quotationh as qh,DBA.tba_gescod as gd,DBA.tbt_exportincinfo as exp where qh.c_gesnum*=gd.c_gesnum  and qh.c_status in ('0','1','2','3','4','5','7','8','9')"
							+ strtjq;
				} else {
					strSql = "select qh.c_quotnum,qh.c_quotdate,qh.c_opername,qh.c_stfnum,qh.c_gesnam,qh.c_gesnum,qh.c_geslev,qh.c_askdate,qh.c_usefuldate,qh.c_shipport,qh.c_destport,qh.c_paymode,qh.c_payterms,qh.c_conveyance,qh.c_priceterms,qh.c_priceterms2,qh.c_cursys,qh.c_commisionrate,qh.c_discrate,qh.c_amt,qh.c_filename,qh.c_remark,qh.c_approvedate,qh.c_approvename,qh.c_approvedes,qh.c_gesrestoredate,qh.c_gesrestoredes,qh.c_status,qh.c_remindnd,gd.c_add,gd.c_pos,gd.c_conmbl,gd.c_tratel,gd.c_eml,gd.c_conman,gd.c_gestel,gd.c_condut,gd.c_contel,gd.c_setmrk,qh.c_ex2,exp.c_compnam,exp.c_compengnam,exp.c_compadd,exp.c_compengadd,exp.c_banknum, exp.c_banknam,exp.c_telephone,exp.c_fax,exp.c_postalcode,exp.c_ciqcode,exp.c_bankename,exp.c_swiftno,exp.c_taxnum,exp.c_email,'/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_logo,(if(qh.c_status='4' or qh.c_status='5' or qh.c_status='7' or qh.c_status='8' or qh.c_status='9') then '/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_signature else '' endif) ,c_rmbamt,c_exrate,c_deliverydate from DBA.tbt_quotationh as qh,DBA.tba_gescod as gd,DBA.tbt_exportincinfo as exp where qh.c_gesnum*=gd.c_gesnum and qh.c_compnum*=exp.c_compnum and qh.c_status in ('0','1','2','3','4','5','7','8','9')"
							+ strtjq;
				}

				// 取记录
				QuotationhArray = dbManip.execSQL(strSql, 59);
				// 59 columns are read by position, and the names string below lists them in the
				// same order.
				Iterator it = QuotationhArray.iterator();

				// At most one record is returned, inside an outer list, so "Record" holds either
				// nothing or a single 59-value row.
				if (it.hasNext()) {
					ArrayList dbRecord2 = new ArrayList();
					dbRecord = (ArrayList) it.next();// 取第一行的值
					dbRecord2.add(dbRecord.get(0));
					dbRecord2.add(dbRecord.get(1));
					dbRecord2.add(dbRecord.get(2));
					dbRecord2.add(dbRecord.get(3));

					dbRecord2.add(dbRecord.get(4));
					dbRecord2.add(dbRecord.get(5));
					dbRecord2.add(dbRecord.get(6));
					dbRecord2.add(dbRecord.get(7));

					dbRecord2.add(dbRecord.get(8));
					dbRecord2.add(dbRecord.get(9));
					dbRecord2.add(dbRecord.get(10));
					dbRecord2.add(dbRecord.get(11));

					dbRecord2.add(dbRecord.get(12));
					dbRecord2.add(dbRecord.get(13));
					dbRecord2.add(dbRecord.get(14));
					dbRecord2.add(dbRecord.get(15));

					dbRecord2.add(dbRecord.get(16));
					dbRecord2.add(dbRecord.get(17));
					dbRecord2.add(dbRecord.get(18));
					dbRecord2.add(dbRecord.get(19));

					dbRecord2.add(dbRecord.get(20));
					dbRecord2.add(dbRecord.get(21));
					dbRecord2.add(dbRecord.get(22));
					dbRecord2.add(dbRecord.get(23));

					dbRecord2.add(dbRecord.get(24));
					dbRecord2.add(dbRecord.get(25));
					dbRecord2.add(dbRecord.get(26));
					dbRecord2.add(dbRecord.get(27));

					dbRecord2.add(dbRecord.get(28));
					dbRecord2.add(dbRecord.get(29));
					dbRecord2.add(dbRecord.get(30));
					dbRecord2.add(dbRecord.get(31));

					dbRecord2.add(dbRecord.get(32));
					dbRecord2.add(dbRecord.get(33));
					dbRecord2.add(dbRecord.get(34));
					dbRecord2.add(dbRecord.get(35));

					dbRecord2.add(dbRecord.get(36));
					dbRecord2.add(dbRecord.get(37));
					dbRecord2.add(dbRecord.get(38));
					dbRecord2.add(dbRecord.get(39));

					dbRecord2.add(dbRecord.get(40));
					dbRecord2.add(dbRecord.get(41));
					dbRecord2.add(dbRecord.get(42));
					dbRecord2.add(dbRecord.get(43));

					dbRecord2.add(dbRecord.get(44));
					dbRecord2.add(dbRecord.get(45));
					dbRecord2.add(dbRecord.get(46));
					dbRecord2.add(dbRecord.get(47));

					dbRecord2.add(dbRecord.get(48));
					dbRecord2.add(dbRecord.get(49));
					dbRecord2.add(dbRecord.get(50));
					dbRecord2.add(dbRecord.get(51));

					dbRecord2.add(dbRecord.get(52));
					dbRecord2.add(dbRecord.get(53));
					dbRecord2.add(dbRecord.get(54));
					dbRecord2.add(dbRecord.get(55));

					dbRecord2.add(dbRecord.get(56));
					dbRecord2.add(dbRecord.get(57)); // 汇率
					dbRecord2.add(dbRecord.get(58)); // 交货时间
					array.add(dbRecord2);
				}

			} catch (Exception exc1) {
				// The inner catch prints the SQL, logs, and converts the failure to EJBException.
				System.out.println("strSql=" + strSql);
				log.writeLog("ERROR", "", "", "Quotation", "getOneQuotationhPrint()", exc1
						.getMessage());
				throw new EJBException(salmng.ExceptionHandle.exceptionHandle(3, exc1
						.getMessage()));
			}
		} catch (Throwable exc0) {
			// 出错时关闭连接后再抛出
			try {
				// The outer catch closes the connection before rethrowing, because the normal
				// close further down is skipped on this path.
				if (dbManip != null) {
					dbManip.disConnect();
				}
			} catch (Exception exc99) {
			}
			throw exc0;
		}
		try {
			// The names are fixed text in value order. The gd-prefixed names are the customer
			// contact columns, and rmbamt, exrate and deliverydate come last, as in the query.
			strFieldNames = "quotnum,quotdate,opername,stfnum,gesnam,"
					+ "gesnum,geslev,askdate,usefuldate,"
					+ "shipport,destport,paymode,payterms,"
					+ "conveyance,priceterms,priceterms2,"
					+ "cursys,commisionrate,discrate,"
					+ "amt,filename,remark,approvedate,"
					+ "approvename,approvedes,gesrestoredate,"
					+ "gesrestoredes,status,remindnd,gdadd,"
					+ "gdpos,gdconmbl,gdtratel,gdeml,gdconman,"
					+ "gdgestel,gdcondut,gdcontel,gdsetmrk,ex2,"
					+ "compnam,compengnam,compadd,compengadd,banknum,"
					+ "banknam,telephone,fax,postalcode,ciqcode,"
					+ "bankename,swiftno,taxnum,email,logo,signature,rmbamt,exrate,deliverydate";
			// On success the connection is closed here. Any error from the close is swallowed.
			dbManip.disConnect();
		} catch (Exception exc1) {
		}

		QuotationhHash.put("Record", array);
		QuotationhHash.put("columns", strFieldNames);
		return QuotationhHash;
	}

    public HashMap getOneQuotationdPrint(String quotnum, String flag)
    {
        // Builds print data for all lines of one quotation: line columns, a computed image URL,
        // formatted size and price texts, goods master columns, and the most recent earlier quote
        // of the same goods to the same customer. Each row is a list whose order matches the
        // columns string returned with it.
        HashMap hm = new HashMap();
        ArrayList arraylist = new ArrayList();
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList al_Tmp3 = new ArrayList();
        ArrayList al = null;
        int count = 0;
        String strcolumns = "";
        String strSql = "";
        String goonum = "";
        try
        {
			dbManipulation = new DBManipulation1("usr");
			if ( (quotnum == null) || ("".equals(quotnum)) || (quotnum.length() == 0) )
			{
				quotnum = "";
			}
			else
			{
				quotnum = quotnum.trim();
			}	
			// The image URL depends on c_pic. '1' means the goods master picture, under
			// /enterdoc/goocodimg/<goonum>/ when c_imgpathsign is 'D' and under /image/goocodimg/
			// otherwise. Any other value is a file under
			// /enterdoc/Quote/Quotation/<quotnum>/<goonum>/. l_w_h for 50, 40 and 30 is 50*40*30,
			// a newline, then =0.0600 CBM.
			strSql = "select qd.c_quotnum,qd.c_seqno,qd.c_goonum,qd.c_gesgoonum,qd.c_ciqgoonum,"
					+"qd.c_gooname,qd.c_gooengname,qd.c_standard,"
					+"qd.c_unit,qd.c_cost,qd.c_saleprice,"
					+"qd.c_packsize,qd.c_packunit,qd.c_pcs,"
					+"qd.c_qty,qd.c_amt,qd.c_pic,qd.c_remark,"
					+"(if(qd.c_pic='1')then (if(isnull(gd.c_imgpathsign,'')='D') then '/enterdoc/goocodimg/'+qd.c_goonum+'/'+gd.c_gooimg else '/image/goocodimg/'+gd.c_gooimg endif) else '/enterdoc/Quote/Quotation/'+qd.c_quotnum+'/'+qd.c_goonum+'/'+qd.c_pic endif),"
					+"qd.c_long,"
					+"qd.c_width,"
					+"qd.c_high,"
					+"qd.c_cubage,qd.c_grossweight,"
					+"qd.c_netweight,qd.c_moq,"
					+"qd.c_weightunit,"
					+"qd.c_ex1,qd.c_ex2,qd.c_ex3,qd.c_ex4,qd.c_ex5,qd.c_ex6,"
					+"qd.c_ex7,qd.c_ex8,qd.c_ex9,qd.c_ex10,"
					+" qd.c_20qty,qd.c_40qty,qd.c_40hqty," +
					"qd.c_packmode  ," +
					"qd.c_goonum+'/'+qd.c_gesgoonum,"+
					"convert(varchar,c_long)+'*'+convert(varchar,c_width)+'*'+convert(varchar,c_high)" +
					" +'\n'+'='+ convert(varchar,convert(numeric(12,4),c_long*c_width*c_high/1000000))+' CBM'" +
					",(select  c_sign  from tba_cursys as cur where cur.c_cursys = qh.c_cursys )+convert(varchar,convert(numeric(12,2),qd.c_saleprice))+'/'+qd.c_unit+'\n'+qh.c_priceterms+' '+qh.c_priceterms2,"+
					"gd.c_estandard,gd.c_clsnum,gd.c_epackmode,gd.c_othunt,gd.c_sampleprice,gd.c_moqprice,"+
					"gd.c_refsalpri,gd.c_ex6,gd.c_refsalpri3,gd.c_salpri1cursys,"+
					"gd.c_salpri2cursys,gd.c_salpri3cursys,gd.c_splnum,gd.c_splnam,"+
					"gd.c_splquotedate,gd.c_periods,gd.c_refpurpri,gd.c_largeqprice,"+
					"gd.c_cisampleprice,gd.c_splgoonum,gd.c_splgoonam,gd.c_splmoq,"+
					"substring(isnull(gd.c_ex12,0)*100,1,charindex('.',isnull(gd.c_ex12,0)*100)+2),"+
					"substring(isnull(gd.c_ex13,0)*100,1,charindex('.',isnull(gd.c_ex13,0)*100)+2),"+
					"qd.c_ex31,qd.c_ex32,qd.c_ex33,qd.c_ex34,qd.c_ex35,qd.c_ex36,qd.c_ex37,qd.c_ex38,qd.c_ex39,qd.c_ex40,"+
					"qd.c_estandard,qd.c_epackmode,qd.c_meaqty,qd.c_meaunit,c_perGW,c_perNW,"+
					"qd.c_goodes,qd.c_egoodes,qd.c_packqty,"+
					"qd.c_ex41,qd.c_ex42,qd.c_ex43,qd.c_ex44,qd.c_ex45,qd.c_ex46,qd.c_ex47,qd.c_ex48,qd.c_ex49,qd.c_ex50,"+
					"qd.c_ex51,qd.c_ex52,qd.c_ex53,qd.c_ex54,qd.c_ex55,qd.c_ex56,qd.c_ex57,qd.c_ex58,qd.c_ex59,qd.c_ex60"+
					",qd.c_splnum,qd.c_splnam "+
					" from DBA.tbt_quotationd as qd,DBA.tba_goocod as gd,DBA.tbt_quotationh as qh where qd.c_goonum*=gd.c_goonum "
					+" and qd.c_quotnum = qh.c_quotnum "
					+" and qd.c_quotnum='"+quotnum.replaceAll("'","''")+"'";
					
			// 109 columns are read by position. The two goods rates are multiplied by 100 and cut
			// two characters after the decimal point, so a stored 0.1700 prints as 17.00. The
			// goods table is outer-joined, so a line without a goods record still appears, with
			// empty master values.
			al_Tmp = dbManipulation.execSQL(strSql,109);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext())
			{
				al = new ArrayList();
				al_Tmp2 =(ArrayList)it.next();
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
				
				// Several image names may be stored separated by ';', and only the first is kept.
				String CH = ";";
				String img = (String)al_Tmp2.get(18);
				if(img != null && img.indexOf(CH) != -1)
				{
					img = img.substring(0,img.indexOf(CH));
				}
				// With flag "S" the image name becomes its thumbnail name: the extension is
				// lowercased and joined to the name with '_', and .jpg is added, so a.PNG becomes
				// a_png.jpg. A name without a dot is left as is. A null flag throws and ends in
				// EJBException.
				if( flag.equals("S"))//转图片格式
				{
					if( "1".equals(al_Tmp2.get(16)) )
					{
						if(img == null || img.equals("NULL") ||img.equals("")) 
						{ img="";}
						if(img.lastIndexOf(".")!=-1)
						{
							img = img.substring(0,img.lastIndexOf(".")) 
								+ "_" 
								+ img.substring(img.lastIndexOf(".")+1)
										.toLowerCase()
								+ ".jpg";
						}
					}
					else{
							if(img == null || img.equals("NULL")) 
							{ img="";}
							if(img.lastIndexOf(".")!=-1)
							{
								img = img.substring(0,img.lastIndexOf(".")) 
									+ "_" 
									+ img.substring(img.lastIndexOf(".")+1)
											.toLowerCase()
									+ ".jpg";
							}
					}
				}
				
				al.add(img);                  
				// The image text sits at position 18, in place of the URL column, and positions 19
				// onward follow the query order up to the sign_saleprice text at 43.
				al.add(al_Tmp2.get(19));				
				al.add(al_Tmp2.get(20));
				al.add(al_Tmp2.get(21));      
				al.add(al_Tmp2.get(22));
				al.add(al_Tmp2.get(23));              
				al.add(al_Tmp2.get(24));         
				al.add(al_Tmp2.get(25)); 
				al.add(al_Tmp2.get(26));
				al.add(al_Tmp2.get(27));              
				al.add(al_Tmp2.get(28));  
				al.add(al_Tmp2.get(29));  
				al.add(al_Tmp2.get(30));  
				al.add(al_Tmp2.get(31)); 
				al.add(al_Tmp2.get(32));  
				al.add(al_Tmp2.get(33));           
				al.add(al_Tmp2.get(34));              
				al.add(al_Tmp2.get(35)); 
				al.add(al_Tmp2.get(36));
				al.add(al_Tmp2.get(37));
				al.add(al_Tmp2.get(38));
				al.add(al_Tmp2.get(39));               
				al.add(al_Tmp2.get(40));               
				al.add(al_Tmp2.get(41));  
				al.add(al_Tmp2.get(42));
				
				al.add(al_Tmp2.get(43));// sign_saleprice

				   // goonum feeds the earlier-quote lookup below, which runs once per line on the
				   // same connection.
				   if(al_Tmp2.get(2)==null){goonum="";}
				   else{goonum=al_Tmp2.get(2).toString().trim();}

				////////////////上次报价显示如下：///////////////////
				strSql =" select top 1 qh.c_quotdate,qh.c_quotnum, qd.c_saleprice,qd.c_qty,qh.c_cursys,qh.c_exrate "
				+" from DBA.tbt_quotationh as qh,DBA.tbt_quotationd as qd,DBA.ta_stfcod as sf "
				+" where qh.c_quotnum=qd.c_quotnum "
				+" and qh.c_stfnum=sf.c_stfnum "
				+" and qh.c_status in('2','4','5','7','8','9') "
				+" and qh.c_gesnum=( "
				+" select c_gesnum from tbt_quotationh where c_quotnum = '"+quotnum.replaceAll("'","''")+"') "
				+" and qd.c_goonum='"+goonum.replaceAll("'","''")+"' "
				+" and qh.c_quotnum not in('"+quotnum.replaceAll("'","''")+"') order by qh.c_quotdate desc";
				// The lookup takes the newest other quotation for the same customer and goods in
				// statuses 2, 4, 5, 7, 8 or 9 whose staff number exists in ta_stfcod. It appends
				// date, number, price, quantity, currency and exchange rate, or six empty strings
				// when there is none.
				al_Tmp3 =(ArrayList)dbManipulation.execSQL(strSql,6);
				if(al_Tmp3 == null || al_Tmp3.size()==0)
				{
					al.add("");//0	
					al.add("");//1	
					al.add("");//2	
					al.add("");//3	
					al.add("");//4							
					al.add("");//5	
				}else{
					al.add(((ArrayList)al_Tmp3.get(0)).get(0));//0	
					al.add(((ArrayList)al_Tmp3.get(0)).get(1));//1	
					al.add(((ArrayList)al_Tmp3.get(0)).get(2));//2	
					al.add(((ArrayList)al_Tmp3.get(0)).get(3));//3	
					al.add(((ArrayList)al_Tmp3.get(0)).get(4));//4							
					al.add(((ArrayList)al_Tmp3.get(0)).get(5));//5	
				}

					// The remaining goods and line columns are trimmed, with NULL becoming an
					// empty string, whereas the first 44 values were copied raw.
					al.add((al_Tmp2.get(44)==null)?"":al_Tmp2.get(44).toString().trim());//estandard
					al.add((al_Tmp2.get(45)==null)?"":al_Tmp2.get(45).toString().trim());//clsnum
					al.add((al_Tmp2.get(46)==null)?"":al_Tmp2.get(46).toString().trim());//epackmode
					al.add((al_Tmp2.get(47)==null)?"":al_Tmp2.get(47).toString().trim());//othunt
					al.add((al_Tmp2.get(48)==null)?"":al_Tmp2.get(48).toString().trim());//sampleprice
					al.add((al_Tmp2.get(49)==null)?"":al_Tmp2.get(49).toString().trim());//moqprice
					al.add((al_Tmp2.get(50)==null)?"":al_Tmp2.get(50).toString().trim());//refsalpri
					al.add((al_Tmp2.get(51)==null)?"":al_Tmp2.get(51).toString().trim());//refsalpri2
					al.add((al_Tmp2.get(52)==null)?"":al_Tmp2.get(52).toString().trim());//refsalpri3
					al.add((al_Tmp2.get(53)==null)?"":al_Tmp2.get(53).toString().trim());//salpri1cursys
					al.add((al_Tmp2.get(54)==null)?"":al_Tmp2.get(54).toString().trim());//salpri2cursys
					al.add((al_Tmp2.get(55)==null)?"":al_Tmp2.get(55).toString().trim());//salpri3cursys
					al.add((al_Tmp2.get(56)==null)?"":al_Tmp2.get(56).toString().trim());//splnum
					al.add((al_Tmp2.get(57)==null)?"":al_Tmp2.get(57).toString().trim());//splnam
					al.add((al_Tmp2.get(58)==null)?"":al_Tmp2.get(58).toString().trim());//splquotedate
					al.add((al_Tmp2.get(59)==null)?"":al_Tmp2.get(59).toString().trim());//periods
					al.add((al_Tmp2.get(60)==null)?"":al_Tmp2.get(60).toString().trim());//refpurpri
					al.add((al_Tmp2.get(61)==null)?"":al_Tmp2.get(61).toString().trim());//largeqprice
					al.add((al_Tmp2.get(62)==null)?"":al_Tmp2.get(62).toString().trim());//cisampleprice
					al.add((al_Tmp2.get(63)==null)?"":al_Tmp2.get(63).toString().trim());//splgoonum
					al.add((al_Tmp2.get(64)==null)?"":al_Tmp2.get(64).toString().trim());//splgoonam
					al.add((al_Tmp2.get(65)==null)?"":al_Tmp2.get(65).toString().trim());//splmoq
					al.add((al_Tmp2.get(66)==null)?"":al_Tmp2.get(66).toString().trim());//ex12
					al.add((al_Tmp2.get(67)==null)?"":al_Tmp2.get(67).toString().trim());//ex13
					al.add((al_Tmp2.get(68)==null)?"":al_Tmp2.get(68).toString().trim());//ex31
					al.add((al_Tmp2.get(69)==null)?"":al_Tmp2.get(69).toString().trim());//ex32
					al.add((al_Tmp2.get(70)==null)?"":al_Tmp2.get(70).toString().trim());//ex33
					al.add((al_Tmp2.get(71)==null)?"":al_Tmp2.get(71).toString().trim());//ex34
					al.add((al_Tmp2.get(72)==null)?"":al_Tmp2.get(72).toString().trim());//ex35
					al.add((al_Tmp2.get(73)==null)?"":al_Tmp2.get(73).toString().trim());//ex36
					al.add((al_Tmp2.get(74)==null)?"":al_Tmp2.get(74).toString().trim());//ex37
					al.add((al_Tmp2.get(75)==null)?"":al_Tmp2.get(75).toString().trim());//ex38
					al.add((al_Tmp2.get(76)==null)?"":al_Tmp2.get(76).toString().trim());//ex39
					al.add((al_Tmp2.get(77)==null)?"":al_Tmp2.get(77).toString().trim());//ex40
					
					al.add((al_Tmp2.get(78)==null)?"":al_Tmp2.get(78).toString().trim());//estandard
					al.add((al_Tmp2.get(79)==null)?"":al_Tmp2.get(79).toString().trim());//epackmode
					al.add((al_Tmp2.get(80)==null)?"":al_Tmp2.get(80).toString().trim());//meaqty
					al.add((al_Tmp2.get(81)==null)?"":al_Tmp2.get(81).toString().trim());//meaunit
					al.add((al_Tmp2.get(82)==null)?"":al_Tmp2.get(82).toString().trim());//perGW
					al.add((al_Tmp2.get(83)==null)?"":al_Tmp2.get(83).toString().trim());//perNW
					al.add((al_Tmp2.get(84)==null)?"":al_Tmp2.get(84).toString().trim());//goodes
					al.add((al_Tmp2.get(85)==null)?"":al_Tmp2.get(85).toString().trim());//egoodes
					al.add((al_Tmp2.get(86)==null)?"":al_Tmp2.get(86).toString().trim());//packqty
					al.add((al_Tmp2.get(87)==null)?"":al_Tmp2.get(87).toString().trim());//ex41
					al.add((al_Tmp2.get(88)==null)?"":al_Tmp2.get(88).toString().trim());//ex42
					al.add((al_Tmp2.get(89)==null)?"":al_Tmp2.get(89).toString().trim());//ex43
					al.add((al_Tmp2.get(90)==null)?"":al_Tmp2.get(90).toString().trim());//ex44
					al.add((al_Tmp2.get(91)==null)?"":al_Tmp2.get(91).toString().trim());//ex45
					al.add((al_Tmp2.get(92)==null)?"":al_Tmp2.get(92).toString().trim());//ex46
					al.add((al_Tmp2.get(93)==null)?"":al_Tmp2.get(93).toString().trim());//ex47
					al.add((al_Tmp2.get(94)==null)?"":al_Tmp2.get(94).toString().trim());//ex48
					al.add((al_Tmp2.get(95)==null)?"":al_Tmp2.get(95).toString().trim());//ex49
					al.add((al_Tmp2.get(96)==null)?"":al_Tmp2.get(96).toString().trim());//ex50
					al.add((al_Tmp2.get(97)==null)?"":al_Tmp2.get(97).toString().trim());//ex51
					al.add((al_Tmp2.get(98)==null)?"":al_Tmp2.get(98).toString().trim());//ex52
					al.add((al_Tmp2.get(99)==null)?"":al_Tmp2.get(99).toString().trim());//ex53
					al.add((al_Tmp2.get(100)==null)?"":al_Tmp2.get(100).toString().trim());//ex54
					al.add((al_Tmp2.get(101)==null)?"":al_Tmp2.get(101).toString().trim());//ex55
					al.add((al_Tmp2.get(102)==null)?"":al_Tmp2.get(102).toString().trim());//ex56
					al.add((al_Tmp2.get(103)==null)?"":al_Tmp2.get(103).toString().trim());//ex57
					al.add((al_Tmp2.get(104)==null)?"":al_Tmp2.get(104).toString().trim());//ex58
					al.add((al_Tmp2.get(105)==null)?"":al_Tmp2.get(105).toString().trim());//ex59
					al.add((al_Tmp2.get(106)==null)?"":al_Tmp2.get(106).toString().trim());//ex60
					al.add((al_Tmp2.get(107)==null)?"":al_Tmp2.get(107).toString().trim());//c_splnum
					al.add((al_Tmp2.get(108)==null)?"":al_Tmp2.get(108).toString().trim());//c_splnam

				// count equals the number of lines returned and is reported as allCount.
				arraylist.add(al);
				count++;
			}
			
		}
		catch (Exception ex)
		{
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR","","","Quotation","getOneQuotationdPrint()",ex.getMessage());
			String err_code = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(err_code);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			} catch (Exception ex)
			{
			}
		}

		try
		{
			// The names follow the order in which values were added to each row: the line columns,
			// urlpic, the size and price texts, the six old_ values from the earlier quote, then
			// the goods master and extra columns.
			strcolumns="quotnum,seqno,goonum,gesgoonum,ciqgoonum,gooname,gooengname,standard,"
					+"unit,cost,saleprice,"
					+"packsize,packunit,pcs,"
					+"qty,amt,pic,remark,urlpic,"
					+"long,width,high,cubage,grossweight,"
					+"netweight,moq,weightunit,"
					+"ex1,ex2,ex3,ex4,ex5,ex6,ex7,ex8,ex9,ex10,qty20,qty40,qty40h,packmode,"
					+"goonum_ges,l_w_h,sign_saleprice,old_quotdate,old_quotnum,old_saleprice,old_qty,old_cursys,old_exrate,"
					+"estandard,clsnum,epackmode,othunt,sampleprice,moqprice,refsalpri,refsalpri2,refsalpri3,salpri1cursys,salpri2cursys,salpri3cursys,"
					+"splnum,splnam,splquotedate,periods,refpurpri,largeqprice,cisampleprice,splgoonum,splgoonam,splmoq,ex12,ex13,"
					+"ex31,ex32,ex33,ex34,ex35,ex36,ex37,ex38,ex39,ex40,estandard,epackmode,meaqty,meaunit,perGW,perNW,goodes,egoodes,packqty,"
					+"ex41,ex42,ex43,ex44,ex45,ex46,ex47,ex48,ex49,ex50,ex51,ex52,ex53,ex54,ex55,ex56,ex57,ex58,ex59,ex60,c_splnum,c_splnam ";
		} catch (Exception e2)
		{
		}
		hm.put("Record", arraylist);
		hm.put("columns", strcolumns);
		hm.put("allCount", String.valueOf(count));

		return hm;
	}

    public void setApproveIdea(String quotenum, String idea)
    {
        // Overwrites only c_approvedes. Status and approval date are left as they are.
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        try
        {
			dbManipulation = new DBManipulation1("usr");
			if(quotenum == null)
				quotenum = "";
			else
				quotenum = quotenum.trim();
			if(idea == null)
				idea = "";
			else
				idea = idea.trim();

			strSql = "update tbt_quotationh set c_approvedes = '"+idea.replaceAll("'","''")+"'"
			+" where c_quotnum = '"+quotenum.replaceAll("'","''")+"'";
			dbManipulation.execUpdate(strSql);
			
		}
		catch (Exception ex)
		{
			log.writeLog("ERROR","","","Quotation","setApproveIdea()",ex.getMessage());
			String err_code = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(err_code);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			} catch (Exception ex)
			{
			}
		}
    }
    
 
    //得到报价单的XML
    public Document getContract(String c_status,String strwhere)
    {
        // Builds a dom4j document with root ent and one row element for each header whose c_status
        // matches. Each row carries the number, customer, reply date, ports, payment and price
        // terms, currency, company and a status label.
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        Document doc ;

        String quotnum = "";
        String gesnum = "";
        String gesnam = "";
        String gesrestoredate = "";
        String status = "";
        String shipport = "";
        String destport = "";
        String paymode = "";
        String payterms = "";
        String priceterms = "";
        String priceterms2 = "";
        String cursys = "";
        String compnum = "";
        
        try
        { 
        	
            dbManipulation = new DBManipulation1("usr");
            // c_status is placed between one pair of quotes inside IN, and strwhere follows right
            // after the closing parenthesis. Both are inserted as given.
            strSql = "select c_quotnum,c_quotdate,c_opername,c_stfnum,c_gesnam,c_gesnum,c_geslev,"
            	           +
			               "c_askdate,c_usefuldate,c_shipport,c_destport,"+ 
			               "c_paymode,c_payterms,c_conveyance,c_priceterms,c_priceterms2,"+
			               "c_cursys,c_commisionrate,c_discrate,c_amt,c_filename,"+
			               "c_remark,c_approvedate,c_approvename,c_approvedes,"+
			               "c_gesrestoredate,c_gesrestoredes,c_status,c_remindnd,c_compnum "+
                           "from tbt_quotationh " +
                           "where c_status in ('"+c_status+"')"+strwhere+"";

            al_Tmp = dbManipulation.execSQL(strSql, 30);
            Iterator it = al_Tmp.iterator();

            // The document is built even when no header matches, and then holds only an empty ent
            // element.
            doc = DocumentHelper.createDocument();
            Element ent = doc.addElement("ent");         

            while (it.hasNext())
            {
                al_Tmp2 = (ArrayList) it.next();

                Element row = ent.addElement("row"); 
                
                if (al_Tmp2.get(0) == null)
                    quotnum = "";
                else
                	quotnum = (al_Tmp2.get(0)).toString().trim();                  
                row.addElement("quotnum").addText(quotnum) ;//报价单号  
                
                if (al_Tmp2.get(5) == null)
                	gesnum = "";
                else
                	gesnum = (al_Tmp2.get(5)).toString().trim();                  
                row.addElement("gesnum").addText(gesnum) ;//单位编码
                
                if (al_Tmp2.get(4) == null)
                	gesnam = "";
                else
                	gesnam = (al_Tmp2.get(4)).toString().trim();                   
                row.addElement("gesnam").addText(gesnam) ;  //单位名称   
                
                if (al_Tmp2.get(25) == null)
                	gesrestoredate = "";
                else
                	gesrestoredate = (al_Tmp2.get(25)).toString().trim();
                // The reply date is cut at its first '.', which drops the fractional seconds from
                // timestamp text ending in .0.
                if (gesrestoredate.indexOf(".")>0)
                	gesrestoredate = gesrestoredate.substring(0,gesrestoredate.indexOf("."));
                row.addElement("gesrestoredate").addText(gesrestoredate);
                
                if (al_Tmp2.get(27) == null)
                	status = "";
                else
                	status = (al_Tmp2.get(27)).toString().trim(); 
                
                if (al_Tmp2.get(9) == null)
                	shipport = "";
                else
                	shipport = (al_Tmp2.get(9)).toString().trim();                  
                row.addElement("shipport").addText(shipport) ;//起运港   
                
                if (al_Tmp2.get(10) == null)
                	destport = "";
                else
                	destport = (al_Tmp2.get(10)).toString().trim();                  
                row.addElement("destport").addText(destport) ; //目的港  
                
                if (al_Tmp2.get(11) == null)
                	paymode = "";
                else
                	paymode = (al_Tmp2.get(11)).toString().trim();                  
                row.addElement("paymode").addText(paymode) ;//付款方式  
                
                if (al_Tmp2.get(12) == null)
                	payterms = "";
                else
                	payterms = (al_Tmp2.get(12)).toString().trim();                  
                row.addElement("payterms").addText(payterms) ; //付款条款 
                
                if (al_Tmp2.get(14) == null)
                	priceterms = "";
                else
                	priceterms = (al_Tmp2.get(14)).toString().trim();                  
                row.addElement("priceterms").addText(priceterms) ;//价格条款  
                
                if (al_Tmp2.get(15) == null)
                	priceterms2 = "";
                else
                	priceterms2 = (al_Tmp2.get(15)).toString().trim();                  
                row.addElement("priceterms2").addText(priceterms2) ;  //价格条款2  
                
                if (al_Tmp2.get(16) == null)
                	cursys = "";
                else
                	cursys = (al_Tmp2.get(16)).toString().trim();                  
                row.addElement("cursys").addText(cursys) ;//币种   
                
                if (al_Tmp2.get(29) == null)
                	compnum = "";
                else
                	compnum = (al_Tmp2.get(29)).toString().trim();                  
                row.addElement("compnum").addText(compnum) ;
                
                // Codes 0 to 5 and 7 to 9 are replaced by Chinese display labels. Any other code,
                // including an empty one, is written unchanged.
                if("0".equals(status)){
                	status = "作废";
                }else if("1".equals(status)){
                	status = "录入";
                }else if("2".equals(status)){
                	status = "确认";
                }else if("3".equals(status)){
                	status = "审批返回";
                }else if("4".equals(status)){
                	status = "不需要审批";
                }else if("5".equals(status)){
                	status = "审批通过";
                }else if("7".equals(status)){
                	status = "已接受";
                }else if("8".equals(status)){
                	status = "已拒绝";
                }else if("9".equals(status)){
                	status = "已下单";
                }
                row.addElement("status").addText(status) ;//状态
               
            }

            return doc;
            
        } catch (Exception ex)
        { 
            String error = salmng.ExceptionHandle.exceptionHandle(3,
                 ex.getMessage());
            log.writeLog("ERROR", "", "", "Quotation", "getContract()", ex.getMessage());
            throw new EJBException(error);
        } finally
        {
            try
            {
                if (dbManipulation != null)
                {
                    dbManipulation.disConnect();
                    dbManipulation = null;
                }
            } catch (Exception e)
            {
            }
        }
    }
    
    //获取商品的签名图片路径
    public String getImgpathsign(String goonum){
    	// Returns the trimmed c_imgpathsign of one goods number, or an empty string when no row
    	// matches or the value is NULL. With several rows, the last one read wins. A null goonum
    	// throws and becomes EJBException.
    	DBManipulation1 dbManipulation = null;
    	ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "", imgsign="";
        
        try{
        	dbManipulation = new DBManipulation1("usr");
        	strSql = "select c_imgpathsign from tba_goocod where "
        			+"c_goonum='"+goonum.replaceAll("'", "''")+"'";
        	
        	al_Tmp = dbManipulation.execSQL(strSql,1);
        	Iterator it = al_Tmp.iterator();
        	while(it.hasNext()){
        		al_Tmp2 = (ArrayList)it.next();
        		imgsign = (al_Tmp2.get(0) == null) ? "" : (al_Tmp2.get(0)).toString().trim();
        	}
        	
        }catch(Exception ex){
        	String error = salmng.ExceptionHandle.exceptionHandle(3,
                    ex.getMessage());
            log.writeLog("ERROR", "", "", "Quotation", "getImgpathsign", ex.getMessage());
            throw new EJBException(error);
        }finally{
        	try{
        		if(dbManipulation != null){
        			dbManipulation.disConnect();
        			dbManipulation = null;
        		}
        	}catch(Exception ex){	
        	}
        }
    	return imgsign;
    }
    
    
  //工厂报价单主表
    public Document getFactoryasks(String c_status)
    {
        // Builds a dom4j document listing factory price inquiry headers from tbt_factoryaskpriceh
        // whose c_status matches the argument. Each row holds the inquiry number, dates, supplier,
        // operator and the raw status.
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        Document doc ;

        String factoryasknum = "";
        String askdate = "";
        String splokdate = "";
        String splnam = "";
        String splnum = "";
        String status = "";
        String opername = "";
        
        try
        {
            dbManipulation = new DBManipulation1("usr");
            // The status argument is placed inside one pair of quotes as given.
            strSql = "select c_factoryasknum,c_askdate,c_splnum,c_splnam,"+
            		"c_opername,c_stfnum,c_splokdate,c_remark,c_status "+
            		"from tbt_factoryaskpriceh where c_status in ('" + c_status + "')";

            al_Tmp = dbManipulation.execSQL(strSql, 9);
            Iterator it = al_Tmp.iterator();

            doc = DocumentHelper.createDocument();
            Element ent = doc.addElement("ent");         

            while (it.hasNext())
            {
                al_Tmp2 = (ArrayList) it.next();

                Element row = ent.addElement("row"); 
                
                if (al_Tmp2.get(0) == null)
                	factoryasknum = "";
                else
                	factoryasknum = (al_Tmp2.get(0)).toString().trim();                  
                row.addElement("factoryasknum").addText(factoryasknum) ;

                if (al_Tmp2.get(1) == null)
              	  askdate = "";
                else
              	  askdate = (al_Tmp2.get(1)).toString().trim();
                // askdate is cut at its first '.', while splokdate below is cut to its first ten
                // characters when it contains a '.'.
                if (askdate.indexOf(".")>0)
              	  askdate = askdate.substring(0,askdate.indexOf("."));
                  row.addElement("askdate").addText(askdate);
                 
                if (al_Tmp2.get(2) == null)
                	splnum = "";
                else
                	splnum = (al_Tmp2.get(2)).toString().trim();                  
                row.addElement("splnum").addText(splnum) ;
                
                if (al_Tmp2.get(3) == null)
                	splnam = "";
                else
                	splnam = (al_Tmp2.get(3)).toString().trim();                  
                row.addElement("splnam").addText(splnam) ;
                
                if (al_Tmp2.get(4) == null)
                	opername = "";
                else
                	opername = (al_Tmp2.get(4)).toString().trim();                  
                row.addElement("opername").addText(opername) ;
                
                if (al_Tmp2.get(6) == null)
                	splokdate = "";
                else
                	splokdate = (al_Tmp2.get(6)).toString().trim();                  
                // A splokdate without a '.' is written whole.
                if(splokdate.indexOf(".")>0){
                	splokdate = splokdate.substring(0,10);
                }
                row.addElement("splokdate").addText(splokdate) ;
                
                if (al_Tmp2.get(8) == null)
                	status = "";
                else
                	status = (al_Tmp2.get(8)).toString().trim();                  
                row.addElement("status").addText(status) ; //状态
            }

            return doc;
        } catch (Exception ex)
        { 
            String error = salmng.ExceptionHandle.exceptionHandle(3,
                    ex.getMessage());
            log.writeLog("ERROR", "", "", "Quotation", "getFactoryasks()", ex.getMessage());
            throw new EJBException(error);
        } finally
        {
            try
            {
                if (dbManipulation != null)
                {
                    dbManipulation.disConnect();
                    dbManipulation = null;
                }
            } catch (Exception e)
            {
            }
        }
    }
    
    //工厂报价单子表
    public QuotationdBean getFactoryds(String factoryasknum,String gesnum) {
    	// Turns the lines of one or more factory inquiries into quotation lines for customer
    	// gesnum. For each inquiry line it copies the basic columns, fills packing, size and
    	// weight fields from the goods master, and looks up the customer's own goods number.
    	DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList al_Tmp3 = new ArrayList();
        ArrayList al_Tmp4 = new ArrayList();
        QuotationdBean quotationdBean = new QuotationdBean();        
        QuotationdData quotationdData = null;
        String strSql = "";
        
        String goonum = "";
        String gesgoonum = "";
        String gooname = "";
        String standard = "";
        String unit = "";
        String packsize = "";
        String packunit = "";
        String pcs = "";
        String qty = "";
        String pic = "";
        String remark = "";
        String price = "";
        String perwgh = "";
        String ex10 = "";
        String moq = "";
        String ex11 = "";
        String ex7 = "";
        String ex8 = "";
        String ex9 = "";
        String pervol = "";
        String ex1 = "";
        String ex2 = "";
        String qty_20 = "";
        String qty_40 = "";
        String qty_40h = "";
        String packmode = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            
            if(factoryasknum == null){
                factoryasknum = "";
            }else{
                factoryasknum = factoryasknum.trim();
            }
            // factoryasknum is split on commas into the IN list. Each part is quoted with its
            // single quotes doubled but not trimmed, so "A1, A2" looks for " A2" with a leading
            // space. An empty input gives one empty item.
            String[] factoryasknums = {};
            factoryasknums = factoryasknum.split(",");

            strSql ="select fd.c_goonum,fd.c_splgoonum,fd.c_gooname,fd.c_standard," +
            		"fd.c_unit,fd.c_packsize,fd.c_packunit," +
            		"fd.c_pcs,fd.c_qty,fd.c_pic," +
            		"fd.c_remark,fd.c_price " +
            		"from DBA.tbt_factoryaskpriced as fd  where  fd.c_factoryasknum in ('";
		    // The first item supplies the closing quote of the opening "('", and each later item
		    // adds its own ",'" and closing quote.
		    for(int i=0;i<factoryasknums.length;i++){
		       if(i==0){
		    	   strSql = strSql + factoryasknums[i].replaceAll("'", "''")+"'";
		       }else{
		    	   strSql = strSql + ",'"+factoryasknums[i].replaceAll("'", "''")+"'";
		       }
		     }
		    strSql = strSql + ");";
			al_Tmp = dbManipulation.execSQL(strSql, 12);
            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
            	quotationdData = new QuotationdData();
                al_Tmp2 = (ArrayList) it.next();
                if (al_Tmp2.get(0) == null) {
                	goonum = "";
                } else {
                	goonum = (al_Tmp2.get(0)).toString().trim();
                }
                // In every column of this method, the text "null" is treated the same as SQL NULL.
                if("null".equals(goonum)){
                	goonum = "";
                }
                if (al_Tmp2.get(2) == null) {
                    gooname = "";
                } else {
                    gooname = (al_Tmp2.get(2)).toString().trim();
                }
                if("null".equals(gooname)){
                	gooname = "";
                }
    			if (al_Tmp2.get(3) == null) {
    				standard = "";
    			} else {
    				standard = (al_Tmp2.get(3)).toString().trim();
    			}
    			if("null".equals(standard)){
    				standard = "";
    			}
    			if (al_Tmp2.get(4) == null) {
    				unit = "";
    			} else {
    				unit = (al_Tmp2.get(4)).toString().trim();
    			}
    			if("null".equals(unit)){
    				unit = "";
    			}
				if (al_Tmp2.get(5) == null) {
					packsize = "";
				} else {
					packsize = (al_Tmp2.get(5)).toString().trim();
				}
				if("null".equals(packsize)){
					packsize = "";
				}
				// An empty pack size, piece count or quantity becomes "0". The other columns may
				// stay empty.
				if("".equals(packsize)){
					packsize = "0";
				}
				if (al_Tmp2.get(6) == null) {
					packunit = "";
				} else {
					packunit = (al_Tmp2.get(6)).toString().trim();
				}
				if("null".equals(packunit)){
					packunit = "";
				}
				if (al_Tmp2.get(7) == null) {
					pcs = "";
				} else {
					pcs = (al_Tmp2.get(7)).toString().trim();
				}
				if("null".equals(pcs)){
					pcs = "";
				}
				if("".equals(pcs)){
					pcs = "0";
				}
				if (al_Tmp2.get(8) == null) {
					qty = "";
				} else {
					qty = (al_Tmp2.get(8)).toString().trim();
				}
				if("null".equals(qty)){
					qty = "";
				}
				if("".equals(qty)){
					qty = "0";
				}
				if (al_Tmp2.get(9) == null) {
					pic = "";
				} else {
					pic = (al_Tmp2.get(9)).toString().trim();
				}
				if("null".equals(pic)){
					pic = "";
				}
				if (al_Tmp2.get(10) == null) {
					remark = "";
				} else {
					remark = (al_Tmp2.get(10)).toString().trim();
				}
				if("null".equals(remark)){
					remark = "";
				}
				if (al_Tmp2.get(11) == null) {
					price = "";
				} else {
					price = (al_Tmp2.get(11)).toString().trim();
				}
				if("null".equals(price)){
					price = "";
				}
				// One goods master query runs per line. The setters run inside the loop, so a
				// goods number with no master row leaves these fields unset on the new
				// QuotationdData, and with several rows the last one wins.
				strSql = "select gd.c_perwgh,gd.c_ex10,gd.c_moq,gd.c_ex11,"+
				"gd.c_ex7,gd.c_ex8,gd.c_ex9,gd.c_pervol,"+
				"gd.c_ex1,gd.c_ex2,gd.c_20qty,gd.c_40qty,gd.c_40hqty,gd.c_packmode  "+
				"from tba_goocod as gd where c_goonum = '" + goonum.replaceAll("'", "''") + "' ";
				al_Tmp3 = dbManipulation.execSQL(strSql, 14);
				Iterator its = al_Tmp3.iterator();
				while (its.hasNext()) {
					
					al_Tmp4 = (ArrayList) its.next();
	                if (al_Tmp4.get(0) == null) {
	                	perwgh = "";
	                } else {
	                	perwgh = (al_Tmp4.get(0)).toString().trim();
	                }
	                if("null".equals(perwgh)){
	                	perwgh = "";
	                }
	                if (al_Tmp4.get(1) == null) {
	                	ex10 = "";
	                } else {
	                	ex10 = (al_Tmp4.get(1)).toString().trim();
	                }
	                if("null".equals(ex10)){
	                	ex10 = "";
	                }
	                if (al_Tmp4.get(2) == null) {
	                	moq = "";
	                } else {
	                	moq = (al_Tmp4.get(2)).toString().trim();
	                }
	                if("null".equals(moq)){
	                	moq = "";
	                }
	                if (al_Tmp4.get(3) == null) {
	                	ex11 = "";
	                } else {
	                	ex11 = (al_Tmp4.get(3)).toString().trim();
	                }
	                if("null".equals(ex11)){
	                	ex11 = "";
	                }
	                if (al_Tmp4.get(4) == null) {
	                	ex7 = "";
	                } else {
	                	ex7 = (al_Tmp4.get(4)).toString().trim();
	                }
	                if("null".equals(ex7)){
	                	ex7 = "";
	                }
	                if (al_Tmp4.get(5) == null) {
	                	ex8 = "";
	                } else {
	                	ex8 = (al_Tmp4.get(5)).toString().trim();
	                }
	                if("null".equals(ex8)){
	                	ex8 = "";
	                }
	                if (al_Tmp4.get(6) == null) {
	                	ex9 = "";
	                } else {
	                	ex9 = (al_Tmp4.get(6)).toString().trim();
	                }
	                if("null".equals(ex9)){
	                	ex9 = "";
	                }
	                if (al_Tmp4.get(7) == null) {
	                	pervol = "";
	                } else {
	                	pervol = (al_Tmp4.get(7)).toString().trim();
	                }
	                if("null".equals(pervol)){
	                	pervol = "";
	                }
	                if (al_Tmp4.get(8) == null) {
	                	ex1 = "";
	                } else {
	                	ex1 = (al_Tmp4.get(8)).toString().trim();
	                }
	                if("null".equals(ex1)){
	                	ex1 = "";
	                }
	                if (al_Tmp4.get(9) == null) {
	                	ex2 = "";
	                } else {
	                	ex2 = (al_Tmp4.get(9)).toString().trim();
	                }
	                if("null".equals(ex2)){
	                	ex2 = "";
	                }
	                if (al_Tmp4.get(10) == null) {
	                	qty_20 = "";
	                } else {
	                	qty_20 = (al_Tmp4.get(10)).toString().trim();
	                }
	                if("null".equals(qty_20)){
	                	qty_20 = "";
	                }
	                if (al_Tmp4.get(11) == null) {
	                	qty_40 = "";
	                } else {
	                	qty_40 = (al_Tmp4.get(11)).toString().trim();
	                }
	                if("null".equals(qty_40)){
	                	qty_40 = "";
	                }
	                if (al_Tmp4.get(12) == null) {
	                	qty_40h = "";
	                } else {
	                	qty_40h = (al_Tmp4.get(12)).toString().trim();
	                }
	                if("null".equals(qty_40h)){
	                	qty_40h = "";
	                }
	                if (al_Tmp4.get(13) == null) {
	                	packmode = "";
	                } else {
	                	packmode = (al_Tmp4.get(13)).toString().trim();
	                }
	                if("null".equals(packmode)){
	                	packmode = "";
	                }
	                
	                // Master columns are mapped onto quotation fields: c_perwgh to netweight,
	                // c_ex10 to grossweight, c_ex7, c_ex8 and c_ex9 to length, width and height,
	                // c_pervol to cubage, c_ex1 to ciqgoonum, c_ex2 to gooengname and c_ex11 to
	                // weightunit.
	                quotationdData.setMoq(moq);
					quotationdData.setWeightunit(ex11);
					quotationdData.setNetweight(perwgh);
					quotationdData.setGrossweight(ex10);
					quotationdData.setLongth(ex7);
					quotationdData.setWidth(ex8);
					quotationdData.setHigh(ex9);
					quotationdData.setCubage(pervol);
					quotationdData.setCiqgoonum(ex1);
					quotationdData.setGooengname(ex2);
					quotationdData.setQty_20(qty_20);
					quotationdData.setQty_40(qty_40);
					quotationdData.setQty_40h(qty_40h);
					quotationdData.setPackmode(packmode);
				}
			   // A null gesnum is written as the word null inside quotes, so it matches only a
			   // stored c_gesnum whose text is null.
			   strSql = "select c_gesgoonum from tba_gesgoocod where c_goonum = '" + goonum.replaceAll("'", "''") + "' and c_gesnum = '" + (gesnum == null ? null : gesnum.replaceAll("'", "''")) + "' ";
		       al_Tmp3 = dbManipulation.execSQL(strSql, 1);
		       its = al_Tmp3.iterator();
		       while(its.hasNext()){
		    	   ArrayList aList = (ArrayList)its.next();
		    	   if (aList.get(0) == null) {
		    		   gesgoonum = "";
		    	   } else {
		    		   gesgoonum = (aList.get(0)).toString().trim();
		    	   }
		    	  
		    	   if("null".equals(gesgoonum)){
		    		   gesgoonum = "";
		    	   }
		       }
		       quotationdData.setGoonum(goonum);
		       quotationdData.setGesgoonum(gesgoonum);
		       // Reset after use, so a following line with no customer mapping does not inherit
		       // this value.
		       gesgoonum = "";
               quotationdData.setGooname(gooname);
               quotationdData.setStandard(standard);
               quotationdData.setUnit(unit);
               quotationdData.setPacksize(packsize);
               quotationdData.setPackunit(packunit);
               quotationdData.setPcs(pcs);
               quotationdData.setQty(qty);
               quotationdData.setPic(pic);
               quotationdData.setRemark(remark);
               // The factory price becomes the line's cost. The sale price is not set here.
               quotationdData.setCost(price);
               
               quotationdBean.addRow(quotationdData);
            }
        } catch (Exception ex) {
        	System.out.println("strSql="+strSql);
            String error = salmng.ExceptionHandle.exceptionHandle(3,
                    ex.getMessage());
            log.writeLog("ERROR", "", "", "SaleConSesBean", "getFactoryds()", ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (dbManipulation != null) {
                    dbManipulation.disConnect();
                    dbManipulation = null;
                }
            } catch (Exception e) {
            }
        }
        return quotationdBean;
    }
    
    /**
     * 获取报价主表记录
     * @param partRecord Page Record Count
     * @param pageNo Index
     * @param where the condition 
     * @param helpmark the You want find data
     * @param bcheckdate 报价的开始时间
     * @param echeckdate 报价的结束时间
     * @param strOrder order clause appended to the query
     * @return HashMap 字段
     */
    public HashMap getQuotationList(int partRecord, int pageNo, String where, String helpmark, String bcheckdate, String echeckdate, String strOrder) {
        // Paged header list with free-text search and a date range. It uses the same paging rule
        // as the three-argument overload, and allCount is the total number of matches. Unlike that
        // overload, no status filter is applied. Rows carry 30 values, the last being the staff
        // name found by subquery.
        DBManipulation1 db = null;
        ArrayList arraylist  = new ArrayList();
        HashMap  hm = new HashMap();
        ArrayList  list  = new ArrayList();
        ArrayList al_1 = new ArrayList();
        int count = 0;
        String tmpWhere = "";
        String strSql ="";
        String strHelpMark = "";
        String strdate = "";

        try {
            db = new DBManipulation1("usr");
            if(helpmark==null){
                helpmark="";
            }
            // helpmark passes through Utils.specialReal and Utils.pasteStr before it is placed
            // inside the LIKE patterns.
            helpmark = Utils.specialReal(helpmark);
            helpmark = Utils.pasteStr(helpmark);
            // The search is a case-insensitive substring match against the number, ask date,
            // operator, payment terms, amount or customer name. A single match in any of them
            // selects the header.
            if(helpmark==null||helpmark.equals("")){
                strHelpMark="";
            }else{
                
                strHelpMark=" and (lower(isnull(qh.c_quotnum,'')) like lower('%"+helpmark+"%')"
                +" or lower(qh.c_askdate) like lower('%"+helpmark+"%') "
                +" or lower(isnull(qh.c_opername,'')) like lower('%"+helpmark+"%') "
                +" or lower(isnull(qh.c_payterms,'')) like lower('%"+helpmark+"%') "
                +" or lower(isnull(qh.c_amt,'')) like lower('%"+helpmark+"%') "
                +" or lower(isnull(qh.c_gesnam,'')) like lower('%"+helpmark+"%')) ";
            }
            // The range is inclusive at both ends. Headers dated exactly 1900-01-01, the value
            // saved for an empty date, are always included. A null bound is written as the text
            // null through String.valueOf.
            strdate=" and (qh.c_quotdate between '"+ String.valueOf(bcheckdate).replace("'", "''") +"' and '"+ String.valueOf(echeckdate).replace("'", "''") +"' or qh.c_quotdate = '1900-01-01')";
            if(where != null && !"".equals(where) && where.length() != 0){
                tmpWhere = " and " + where.trim();
            } else {
                tmpWhere = "";
            }
            // strOrder is appended last, so it must be empty or a complete ORDER BY clause.
            strSql ="select qh.c_quotnum,qh.c_quotdate,qh.c_opername,qh.c_stfnum,"+
            "qh.c_gesnam,qh.c_gesnum,qh.c_geslev,"+
            "qh.c_askdate,qh.c_usefuldate,qh.c_shipport,qh.c_destport,qh.c_paymode,qh.c_payterms,"+
            "qh.c_conveyance,qh.c_priceterms,qh.c_priceterms2,qh.c_cursys,qh.c_commisionrate,"+
            "qh.c_discrate,"+
            "qh.c_amt,qh.c_filename,qh.c_remark,qh.c_approvedate,"+
            "qh.c_approvename,qh.c_approvedes,qh.c_gesrestoredate,qh.c_gesrestoredes,"+
            "qh.c_status,qh.c_compnum,"+
            "(select sd.c_stfnam from ta_stfcod as sd where sd.c_stfnum=qh.c_stfnum) "+
            "as stfnam "+
            " from DBA.tbt_quotationh as qh where 1=1 " + tmpWhere + strHelpMark + strdate + strOrder;
            al_1 = db.execSQL(strSql , 30);
            Iterator it=al_1.iterator();
            while(it.hasNext()) {
                ArrayList alHead = new ArrayList();
                list = (ArrayList) it.next();
                // For example, partRecord 20 and pageNo 3 keep rows 40 to 59, counting from zero.
                if (count >= partRecord * (pageNo-1) && count < partRecord * pageNo) {
                    alHead.add(list.get(0));
                    alHead.add(list.get(1));
                    alHead.add(list.get(2));//opername
                    alHead.add(list.get(3));//c_stfnum
                    alHead.add(list.get(4));//c_gesnam
                    alHead.add(list.get(5));//c_gesnum
                    alHead.add(list.get(6));//c_geslev
                    alHead.add(list.get(7));//askdate
                    alHead.add(list.get(8));//起效日期
                    alHead.add(list.get(9));//shipport
                    alHead.add(list.get(10));//destport
                    alHead.add(list.get(11));//paymode
                    alHead.add(list.get(12));//payterms
                    alHead.add(list.get(13));//conveyance
                    alHead.add(list.get(14));//c_priceterms
                    alHead.add(list.get(15));//c_priceterms2
                    alHead.add(list.get(16));//cursys
                    alHead.add(list.get(17));//佣金率
                    alHead.add(list.get(18));//折扣率
                    alHead.add(list.get(19));//amt
                    alHead.add(list.get(20));//c_filename
                    alHead.add(list.get(21));//c_remak
                    alHead.add(list.get(22));//审核日期
                    alHead.add(list.get(23));//审核人
                    alHead.add(list.get(24));//审核描述
                    alHead.add(list.get(25));//复核日期
                    alHead.add(list.get(26));//复核描述
                    alHead.add(list.get(27));//c_status
                    alHead.add(list.get(28));//c_compnum
                    alHead.add(list.get(29));//c_stfnam
                    arraylist.add(alHead);
                }
                count ++;
            }
        } catch (Exception e) {
            System.out.println("strSql="+strSql);
            log.writeLog("ERROR","","","Quotation","getQuotationList()",e.getMessage());
            String exceptionstring = salmng.ExceptionHandle.exceptionHandle(3,e.getMessage());
            throw new EJBException(exceptionstring);
        } finally {
            try{
                db.disConnect();
            } catch(Exception e){}
        }
        
        hm.put("partRecord",arraylist);
        hm.put("allCount", String.valueOf(count));
        return hm;
    }
    /**
     * Counts the quotations in the date range: first the total, then one count per status.
     *@param:start date and end date
     */
    public String[] getRecordCount(String strBcheckdate,String strEcheckdate,String helpmark,String strwhere) throws EJBException{
        // Returns ten counts as strings. Index 0 is the count of all matching headers, and indexes
        // 1 to 9 count statuses 0, 1, 2, 3, 4, 5, 7, 8 and 9 in that order.
        DBManipulation1 db = null;
        ArrayList  al_1 = new ArrayList();
        ArrayList  al_2 = new ArrayList();
        String[]   status = {"0","0","0","0","0","0","0","0","0","0"};
        String     strSql = "";
        int i = 0;  //i for execSQL sequence
        String bcheckdate = "";
        String echeckdate = "";
        int byear =0;
        int eyear =0;
        try{
            db = new DBManipulation1("usr");
            if(strBcheckdate != null && !strBcheckdate.equals("")) {
                // The year comes from the first four characters, and non-digits throw
                // NumberFormatException, which ends in EJBException. A year divisible by 4 but not
                // by 100, or divisible by 400, is a leap year and only triggers a printed notice.
                // In any other year a date on 29 February becomes 28 February.
                byear = Integer.parseInt(strBcheckdate.trim().substring(0,4));  //得到年份
                if(byear%4==0&&byear%100!=0||byear%400==0) {
                    System.out.println("paymentBean:getRecordCount()-->提示:你输入的开始日期是润年,2月份是29天!");
                } else {
                    //当输入日期包括2月29号时将29号改为28号
                    if(strBcheckdate.trim().substring(5,7).trim().equals("02")&&strBcheckdate.trim().substring(8,10).trim().equals("29")) {
                        strBcheckdate=strBcheckdate.trim().substring(0,8).trim() + "28";
                    }
                }
                bcheckdate = strBcheckdate.trim();
            } else {
                //1900-01-01
                bcheckdate = "1900-01-01";
            }
            if(strEcheckdate != null && !strEcheckdate.equals("")) {
                eyear = Integer.parseInt(strEcheckdate.trim().substring(0,4));
                if(eyear%4==0&&eyear%100!=0||eyear%400==0){
                    System.out.println("paymentBean:getRecordCount()-->提示:你输入的结束日期是润年,2月份是29天!");
                } else {
                    if(strEcheckdate.trim().substring(5,7).trim().equals("02")&&strEcheckdate.trim().substring(8,10).trim().equals("29")) {
                        strEcheckdate=strEcheckdate.trim().substring(0,8).trim() + "28";
                    }
                }
                echeckdate = strEcheckdate.trim();
            } else {
                //3000-01-01
                echeckdate = "3000-01-01";
            }
            if(helpmark==null){
                helpmark="";
            }else {
                helpmark=helpmark.trim();
            }
            // The search text is prepared the same way as in getQuotationList, so both methods
            // count and list the same headers.
            helpmark = Utils.specialReal(helpmark);
            helpmark = Utils.pasteStr(helpmark);
            String strHelpMark = "";
            if(helpmark.equals("")) {
                strHelpMark = "";
            } else {
                strHelpMark =" and (lower(isnull(qh.c_quotnum,'')) like lower('%"+helpmark+"%')"
                +" or lower(qh.c_askdate) like lower('%"+helpmark+"%') "
                +" or lower(isnull(qh.c_opername,'')) like lower('%"+helpmark+"%') "
                +" or lower(isnull(qh.c_payterms,'')) like lower('%"+helpmark+"%') "
                +" or lower(isnull(qh.c_amt,'')) like lower('%"+helpmark+"%') "
                +" or lower(isnull(qh.c_gesnam,'')) like lower('%"+helpmark+"%')) ";
            }
            String strdate = "";
            
            // Same inclusive range and default-date rule as getQuotationList. strwhere is appended
            // to every query as given.
            strdate = " and ( qh.c_quotdate between '"+bcheckdate.replace("'", "''")+"' and '"+echeckdate.replace("'", "''")+"' or qh.c_quotdate = '1900-01-01' ) ";
            
            // The total is counted first and stored at index 0, before any status count.
            strSql = "SELECT count(*) FROM DBA.tbt_quotationh as qh where 1=1 "+strdate+strHelpMark+strwhere;
            al_1= db.execSQL(strSql,1);
            Iterator it = al_1.iterator();
            if(it.hasNext())
            {
                al_2 = (ArrayList)it.next();
                if(al_2.get(0) != null && !al_2.get(0).toString().trim().equals("")){
                    status[i] =al_2.get(0).toString().trim();
                } else {
                    status[i] = "0";
                }
                i++;
            }
            // The loop variable jumps from 6 to 7 inside the body, so nine status queries run: 0
            // to 5, then 7, 8 and 9. Together with the total, they fill all ten slots through i.
            for(int state = 0;state < 10; state++){
                if (state == 6) state =7 ;
                strSql = "SELECT count(*) FROM DBA.tbt_quotationh as qh"
                +" where c_status='"+state+"'"+strdate+strHelpMark + strwhere;
                
                al_1= db.execSQL(strSql,1);
                it = al_1.iterator();
                
                if(it.hasNext())
                {
                    al_2 = (ArrayList)it.next();
                    if(al_2.get(0) != null &&  !al_2.get(0).toString().trim().equals("")){
                        status[i] =al_2.get(0).toString().trim();
                    } else {
                        status[i] = "0";
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            log.writeLog("ERROR","","","PaymentBean","getRecordCount()",e.getMessage());
            String exceptionstring = salmng.ExceptionHandle.exceptionHandle(3,e.getMessage());
            throw new EJBException(exceptionstring);
        } finally {
            try{
                db.disConnect();
            } catch(Exception e) { System.out.println("PaymentBean-->getRecordCount():关闭数据库失败");	}
        }
        return  status;
    }
    /**
     *查询报价的外部报价信息，将从报价表体中取数
     * 直接按照报价编号进行查询
     */
    public HashMap excQryEx(String dbURL, String quotnum) {
        // Returns the display columns configured for module Tqtext and the values of those columns
        // for every line of one quotation. Column names come from a stored procedure on the
        // "enter"+dbURL pool, and the data comes from the "usr" pool.
        String strSql = "";
        DBManipulation1 db = null;
        ArrayList list=new ArrayList();
        ArrayList al_1 = new ArrayList();
        ArrayList columnList = new ArrayList();
        ArrayList qualList = new ArrayList();
        String strColnum="";
        String modnum="Tqtext";
        
        int count =0;
        HashMap hm=new HashMap();
        
        //取列名
        Connection con = null;
        CallableStatement cs = null;
        ResultSet rs = null;
        DBConnectionManager connMgr = DBConnectionManager.getInstance();
        try{
            // The procedure connection is taken from the pool by name and handed back to that pool
            // in finally.
            con = connMgr.getConnection("enter" + dbURL);
            cs = con.prepareCall("{call DBA.entsp_tsmoddspqry_selByModnumAndDsplbl(?)}");
            cs.setString(1, modnum);
            rs = cs.executeQuery();
            
            String strRs = "";
            while(rs.next()){
                ArrayList list2 = new ArrayList();
                // Result column 2 is the column name, trimmed, and result column 4 is kept next to
                // it in colnumList.
                strRs=rs.getString(2).trim();
                strColnum = strColnum + strRs + ",";
                list2.add(strRs);
                list2.add(rs.getString(4));
                columnList.add(list2);
                count ++;
            }
            db = new DBManipulation1("usr");
            // With no configured columns the query selects c_goonum, but count stays 0, so each
            // row is copied as an empty list.
            if(strColnum.equals("")){
                strColnum = "c_goonum,";
            }
            // Drops the trailing comma, so "c_goonum,c_qty," becomes "c_goonum,c_qty".
            int number = strColnum.lastIndexOf(",");
            strColnum = strColnum.substring(0,number);
            strSql = "SELECT "+strColnum +" FROM tbt_quotationd where c_quotnum = '"+String.valueOf(quotnum).replace("'", "''")+"'";
            // count is both the number of columns read and the number copied into each row.
            al_1 = db.execSQL(strSql,count);
            
            Iterator it = al_1.iterator();
            while(it.hasNext()){
                ArrayList alAff = new ArrayList();
                list = (ArrayList) it.next();
                for(int i=0;i<count;i++){
                    alAff.add(list.get(i));
                }
                qualList.add(alAff);
            }
        } catch (Exception e) {
            log.writeLog("ERROR","","","quotation","excQryEx()",e.getMessage());
            String exceptionstring = salmng.ExceptionHandle.exceptionHandle(3,e.getMessage());
            throw new EJBException(exceptionstring);
        } finally {
            try { if( rs != null ) rs.close(); } catch(Exception e) {}
            try { if( cs != null ) cs.close(); } catch(Exception e) {}
            try {
                if( db != null ) db.disConnect();
                if( con != null ) connMgr.freeConnection("enter" + dbURL, con);
            } catch(Exception e) {	System.out.println("quote-->getRecordCount():关闭数据库失败"); }
        }
        hm.put("colnumList",columnList);
        hm.put("quotatList",qualList);
        hm.put("allCount",String.valueOf(count));
        return hm;
    }

    /**
     * Updates the affix column of the c_filename in the tbt_quotationh.
     * @param  String quotnum according to quotnum update the table
     * @param String changeValue the update value
     */
    public void updGooAffix(String quotnum, String changeValue) {
        // Overwrites c_filename with changeValue as given, and String.valueOf stores a null value
        // as the text null. The error is rethrown with its raw message, without ExceptionHandle.
        DBManipulation1 DBManipulation1 = null;
        try {
            DBManipulation1 = new DBManipulation1("usr");
            String strSql = "update tbt_quotationh set c_filename = '"+ String.valueOf(changeValue).replace("'", "''") +"' where c_quotnum = '"+ String.valueOf(quotnum).replace("'", "''") +"'";
            DBManipulation1.execUpdate(strSql);
        } catch (Exception e) {
            log.writeLog("ERROR","","","quation","updGooAffix",e.getMessage());
            throw new EJBException(e.getMessage());
        } finally {
            try{
                DBManipulation1.disConnect();
            }catch(Exception e){}
        }
    }
    
    /**
     * @work:Get Affix
     * @return:the c_filename value of the quotation
     */
    public String getGooAffix(String quotnum) {
        // Returns the trimmed c_filename of the first matching header, or an empty string when no
        // header matches.
        DBManipulation1 DBManipulation1 = null;
        ArrayList al_1 = new ArrayList();
        String result = "";
        try {
            DBManipulation1 = new DBManipulation1("usr");
            String strSql = "select c_filename from tbt_quotationh where c_quotnum = '"+ String.valueOf(quotnum).replace("'", "''") +"'";
            al_1 = DBManipulation1.execSQL(strSql,1);
            // Only the first row is read. Quotation numbers are expected to be unique.
            if(al_1.size() > 0){
                result = ((ArrayList)al_1.get(0)).get(0).toString().trim(); //We select the one row,so get it.
            }
        } catch (Exception e) {
            log.writeLog("ERROR","","","quotation","getGooAffix",e.getMessage());
            throw new EJBException(e.getMessage());
        } finally {
            try {
                DBManipulation1.disConnect();
            } catch(Exception e) {}
        }
        return result;
    }
    
    /**
     * delete报价表头和表体
     * @param:String
     */
    
    public void delFactoryaskprice(String quotnum){
        // Deletes a quotation, the header first and then all its lines, in two statements on one
        // connection. Despite its name, this method touches only tbt_quotationh and
        // tbt_quotationd.
        DBManipulation1 db = null;
        String strSql = "";
        try {
            db = new DBManipulation1("usr");
            strSql = "delete DBA.tbt_quotationh where c_quotnum='"+String.valueOf(quotnum).replace("'", "''")+"'";
            db.execUpdate(strSql);
            strSql = "delete DBA.tbt_quotationd where c_quotnum='"+String.valueOf(quotnum).replace("'", "''")+"'";
            db.execUpdate(strSql);
            
        } catch (Exception e) {
            System.out.println("strSql="+strSql);
            log.writeLog("ERROR","","","qutation","delFactoryaskprice()",e.getMessage());
            String exceptionstring = salmng.ExceptionHandle.exceptionHandle(3,e.getMessage());
            throw new EJBException(exceptionstring);
        } finally {
            try{
                db.disConnect();
            } catch(Exception e){}
        }
    }

  /**
   * Turns any value into text with its single quotes doubled, for use inside a quoted SQL literal.
   * "a'b" becomes "a''b", and null becomes the text null.
   */
  private static String sqlLiteral(Object value) {
    return String.valueOf(value).replaceAll("'", "''");
  }

  /**
   * 修改一条新报价的的明细，根据客户的自带属性
   * @param dbURL String
   * @param modNum String
   * @param quotnum String
   * @param vector Vector
   * @throws EJBException
   */
  public void uptQuotationDNew(String dbURL, String modNum, String quotnum, Vector vector) throws EJBException {
    // Brings the stored lines of a quotation in line with the rows of vector, using the module's
    // configured detail columns. Lines whose sequence number is not in vector are deleted, the
    // rest are updated or inserted, and c_amt is recomputed. An empty or null vector deletes every
    // line.
    DBManipulation1 dbMag = null;
    String goonum = "";
    String ysqty = "";

    String strSql = "";
    String c_colnum = "";
    String cloTxt = "";
    String strCol = "";
    String inorseqno = "";
    String updSql = "";
    ArrayList al_T = new ArrayList();
    ArrayList al_Tmp = new ArrayList(); //定义临时的动态数组

    try {
      if (dbURL == null)
        dbURL = "";
      dbMag = new DBManipulation1("usr" + dbURL);
      // The configuration rows are positional, and index 12 holds the column name. The insert
      // column list is every configured name except c_quotnum, followed by c_seqno.
      ArrayList arr = modSes.getColPrpViaModNum(dbURL, modNum, "c_qryord");
      for (int i = 0; i < arr.size(); i++) {
        String pp = ( (ArrayList) arr.get(i)).get(12) == null ? "" :
            ( (ArrayList) arr.get(i)).get(12).toString().trim();
        if (!pp.equals("c_quotnum"))
          c_colnum += ( (ArrayList) arr.get(i)).get(12) == null ? "" :
              ( (ArrayList) arr.get(i)).get(12).toString().trim() + ",";
      }
      c_colnum += "c_seqno";
      if (quotnum == null)
        quotnum = "";
      quotnum = quotnum.trim();
      String sss = "";
      if (vector != null && vector.size() > 0) {
        //先删除掉不在所传入向量中的数据
        for (int i = 0; i < vector.size(); i++) {
          // Each vector row is a list. Index 0 is the sequence number, the value for configured
          // column j sits at index j+2, and the picture name and picture path are the last two
          // entries.
          al_T = (ArrayList) vector.get(i);
          inorseqno = (String) al_T.get(0);
          sss = sss + sqlLiteral(inorseqno) + "','";
        }
        // Builds the NOT IN list. Each number is followed by "','" and the last three characters
        // are then cut off, so for numbers 3 and 7 the text "3','7','" becomes "3','7", and the
        // surrounding quotes make ('3','7').
        sss = sss.substring(0, sss.lastIndexOf(",") - 1);
        strSql = "delete DBA.tbt_quotationd where c_quotnum='" + quotnum.replaceAll("'", "''") +
            "' and c_seqno not in ('" + sss + "')";
        dbMag.execUpdate(strSql);
        // Rows are handled in vector order, and each one is written as soon as its SQL is built.
        for (int i = 0; i < vector.size(); i++) {
          String c_seqno = "";
          String inseqno = "";
          updSql = "";
          cloTxt = "";
          al_Tmp = (ArrayList) vector.get(i);
          String pic = "";
          String pic_path = "";
          String quotgesasknum = "";
          inorseqno = (String) al_Tmp.get(0);
          for (int j = 0; j < arr.size(); j++) {
            strCol = ( (ArrayList) arr.get(j)).get(12) == null ? "" : ( (
                ArrayList) arr.get(j)).get(12).toString().trim();
            // Numeric columns get "0" when null and have their quotes doubled by sqlLiteral.
            // c_goonum and the plain text columns go through Utils.specialChar instead, with null
            // becoming empty text.
            if (strCol.equals("c_packsize") || strCol.equals("c_pcs") ||
                strCol.equals("c_qty") || strCol.equals("c_cost") ||
                strCol.equals("c_amt") || strCol.equals("c_moq") ||
                strCol.equals("c_saleprice") || strCol.equals("c_long") ||
                strCol.equals("c_width") || strCol.equals("c_high") ||
                strCol.equals("c_cubage") || strCol.equals("c_grossweight") ||
                strCol.equals("c_netweight") || strCol.equals("c_20qty") ||
                strCol.equals("c_40qty") || strCol.equals("c_40hqty")) {
              cloTxt += al_Tmp.get(j + 2) == null ? "0','" :
                  (sqlLiteral(al_Tmp.get(j + 2).toString().trim()) + "','");

              updSql += strCol + "='" +
                  (al_Tmp.get(j + 2) == null ? "0" :
                   sqlLiteral(al_Tmp.get(j + 2).toString().trim())) +
                  "',";
            } else if (strCol.equals("c_goonum")) {
              // goonum is prepared here in the same way as the value it is stored with.
              goonum = al_Tmp.get(j + 2) == null ? "" :
                  Utils.specialChar(al_Tmp.get(j + 2).toString().trim());
              cloTxt += al_Tmp.get(j + 2) == null ? "','" :
                  (Utils.specialChar(al_Tmp.get(j + 2).toString().trim()) +
                   "','");
              updSql += strCol + "='" + goonum + "',";
            } else if (strCol.equals("c_pic")) {
              pic =
                  al_Tmp.get(al_Tmp.size() - 2) == null ? "" :
                  al_Tmp.get(al_Tmp.size() - 2).toString().trim();
              pic_path =
                  al_Tmp.get(al_Tmp.size() - 1) == null ? "" :
                  Utils.specialChar(al_Tmp.get(al_Tmp.size() - 1).toString().
                                    trim());
              cloTxt += Utils.specialChar(pic) + "','";
              updSql += strCol + "='" + Utils.specialChar(pic) + "',";
            }
            else {
              cloTxt +=
                  al_Tmp.get(j + 2) == null ? "','" :
                  (Utils.specialChar(al_Tmp.get(j + 2).toString().trim()) + "','");
              updSql += strCol + "='" +
                  (al_Tmp.get(j + 2) == null ? "" :
                   Utils.specialChar(al_Tmp.get(j + 2).toString().trim())) +
                  "',";
            }
          }
          // The sequence number is appended last, matching c_seqno at the end of the insert column
          // list.
          cloTxt += sqlLiteral(inorseqno);
          updSql = updSql.substring(0, updSql.lastIndexOf(","));
          // An update or an insert is chosen per row, depending on whether the quotation already
          // has a line with this sequence number.
          strSql = "select 1 from DBA.tbt_quotationd where c_quotnum = '" +
              quotnum.replaceAll("'", "''") + "' and c_seqno = '" + sqlLiteral(inorseqno) + "'";
          ArrayList al_TmpSel = new ArrayList();
          al_TmpSel = dbMag.execSQL(strSql, 1);
          if (al_TmpSel.size() > 0) {
            //修改
            strSql = "update DBA.tbt_quotationd set " + updSql +
                " where c_quotnum = '" + quotnum.replaceAll("'", "''") + "' and c_seqno = '" +
                sqlLiteral(inorseqno) + "'";
            dbMag.execUpdate(strSql);
          } else {
            //添加
            strSql = "insert into DBA.tbt_quotationd (c_quotnum," + c_colnum +
                ") values('" + quotnum.replaceAll("'", "''") + "','" + cloTxt + "')";
            dbMag.execUpdate(strSql);
          }
        }
        //---用明细累计设置头档
        strSql =
            "update DBA.tbt_quotationh set c_amt=(select sum(isnull(c_amt,0)) from DBA.tbt_quotationd where c_quotnum='" +
            quotnum.replaceAll("'", "''") + "')" + " where c_quotnum='" +
            quotnum.replaceAll("'", "''") + "'";
        // Sums the line amounts into the header, with NULL counted as zero, after all rows are
        // written.
        dbMag.execUpdate(strSql);
      } else {
        // With no rows, every line of the quotation is removed and c_amt is left as it was.
        strSql = "delete DBA.tbt_quotationd where c_quotnum='" + quotnum.replaceAll("'", "''") + "'";
        dbMag.execUpdate(strSql);
      }

    } catch (Exception e) {
      System.out.println("strSql=" + strSql);
      String ex = salmng.ExceptionHandle.exceptionHandle(3, e.getMessage());
      log.writeLog("ERROR", "", "", "Quotation", "uptQuotationDNew",
                   e.getMessage());
      throw new EJBException(ex);
    } finally {
      try {
        if (dbMag != null)
          dbMag.disConnect();
      } catch (Exception d) {}
    }
  }

  /**
   * 这个方法是用来保存或修改报价时使用的
   * @param dbURL String
   * @param modNum String
   * @param loginId String
   * @param qtnh QuotationhBean
   * @param vector Vector
   * @throws EJBException
   */
  public void doUpdByQuotationNew(String dbURL, String modNum,
                                  String loginId, QuotationhBean qtnh,
                                  Vector vector) throws EJBException {
    // Writes the header first through updOneQuotationh, then the lines through uptQuotationDNew,
    // which also recomputes c_amt from the new lines. A null qtnh throws before anything is
    // written.
    String quotnum = qtnh.getQuotnum();
    //修改一条销售报价主控信息
    updOneQuotationh(loginId, quotnum, qtnh);
    //修改一条销售报价明细信息
    uptQuotationDNew(dbURL, modNum, quotnum, vector);

  }
  /**
   * 保存一条报价信息根据客户自带的对应关系来插入明细资料
   * @param dbURL String
   * @param modNum String
   * @param quotnum String
   * @param vector Vector
   * @throws EJBException
   */
  public void addQuotationDNew(String dbURL, String modNum, String quotnum,
                               Vector vector) throws EJBException {

    // Insert-only counterpart of uptQuotationDNew. Each vector row becomes a new line with the
    // sequence number from its index 0, and c_amt is recomputed afterwards. Existing lines are
    // left alone, and a null vector does nothing.
    System.out.println("addQuotationDNew");
    DBManipulation1 dbMag = null;
    String goonum = "";
    String ysqty = "";

    String strSql = "";
    String c_colnum = ""; //取得订单明细中的栏位信息，根据客户自带的对应关系
    String cloTxt = ""; //用来存放column的信息
    String strCol = ""; //用来取得自带各栏位的信息
    ArrayList al_Tmp = new ArrayList(); //定义临时的动态数组
    try {
      if (vector != null) {
        dbMag = new DBManipulation1("usr" + dbURL);
        if (dbURL == null)
          dbURL = "";
        // Uses the same column list rule as uptQuotationDNew: every configured name except
        // c_quotnum, then c_seqno.
        ArrayList arr = modSes.getColPrpViaModNum(dbURL, modNum, "c_qryord");
        for (int i = 0; i < arr.size(); i++) {
          String pp = ( (ArrayList) arr.get(i)).get(12) == null ? "" :
              ( (ArrayList) arr.get(i)).get(12).toString().trim();
          if (!pp.equals("c_quotnum"))
            c_colnum += ( (ArrayList) arr.get(i)).get(12) == null ? "" :
                ( (ArrayList) arr.get(i)).get(12).toString().trim() + ",";
        }
        c_colnum += "c_seqno";
        if (quotnum == null)
          quotnum = "";
        quotnum = quotnum.trim();
        for (int i = 0; i < vector.size(); i++) {
          String c_seqno = "";
          cloTxt = "";
          String pic = "";
          String pic_path = "";
          String quotgesasknum = "";
          al_Tmp = (ArrayList) vector.get(i);
          // The sequence number comes from the caller rather than from max(c_seqno)+1, so the
          // caller decides uniqueness within the quotation.
          String inseqno = (String) al_Tmp.get(0); //用来存放no的信息
          for (int j = 0; j < arr.size(); j++) {
            strCol = ( (ArrayList) arr.get(j)).get(12) == null ? "" : ( (
                ArrayList) arr.get(j)).get(12).toString().trim();
            if (strCol.equals("c_packsize") || strCol.equals("c_pcs") ||
                strCol.equals("c_qty") || strCol.equals("c_cost") ||
                strCol.equals("c_amt") || strCol.equals("c_moq") ||
                strCol.equals("c_saleprice") || strCol.equals("c_long") ||
                strCol.equals("c_width") || strCol.equals("c_high") ||
                strCol.equals("c_cubage") || strCol.equals("c_grossweight") ||
                strCol.equals("c_netweight") || strCol.equals("c_20qty") ||
                strCol.equals("c_40qty") || strCol.equals("c_40hqty")) {
              System.out.println("beginfirst");
              cloTxt += al_Tmp.get(j + 2) == null ? "0','" :
                  (sqlLiteral(al_Tmp.get(j + 2).toString().trim()) + "','");
              System.out.println("begin");
            } else if (strCol.equals("c_goonum")) {
              System.out.println("c_goonum");
              goonum = al_Tmp.get(j + 2) == null ? "" :
                  Utils.specialChar(al_Tmp.get(j + 2).toString().trim());
              System.out.println("goonum=" + goonum);
              cloTxt += al_Tmp.get(j + 2) == null ? "','" :
                  (Utils.specialChar(al_Tmp.get(j + 2).toString().trim()) +
                   "','");
              System.out.println("c_goonum--end");
            } else if (strCol.equals("c_pic")) {
              System.out.println("c_pic");
              // Here the picture name passes through Utils.specialChar when it is read, whereas
              // uptQuotationDNew applies it when the value is added to the SQL.
              pic =
                  al_Tmp.get(al_Tmp.size() - 2) == null ? "" :
                  Utils.specialChar(al_Tmp.get(al_Tmp.size() - 2).toString().
                                    trim());
              System.out.println("pic=" + pic);
              pic_path =
                  al_Tmp.get(al_Tmp.size() - 1) == null ? "" :
                  Utils.specialChar(al_Tmp.get(al_Tmp.size() - 1).toString().
                                    trim());
              cloTxt += pic + "','";
              System.out.println("pic--end");
            }
            else {
              System.out.println("--end");
              cloTxt +=
                  al_Tmp.get(j + 2) == null ? "','" :
                  (Utils.specialChar(al_Tmp.get(j + 2).toString().trim()) + "','");
              System.out.println("--endend");
            }
          }

          // The sequence number is appended last, matching c_seqno at the end of the column list.
          cloTxt += sqlLiteral(inseqno.toString());
          //插入报价明细表中
          strSql = "insert into tbt_quotationd (c_quotnum," + c_colnum +
              ") values('" + quotnum.replaceAll("'", "''") + "','" + cloTxt + "')";
          System.out.println("********************************" + strSql);
          dbMag.execUpdate(strSql);
        }
        // Sets the header amount from every stored line of the quotation, including lines saved
        // before this call.
        strSql =
            "update DBA.tbt_quotationh set c_amt=(select sum(isnull(c_amt,0)) from DBA.tbt_quotationd where c_quotnum='" +
            quotnum.replaceAll("'", "''") + "')" + " where c_quotnum='" +
            quotnum.replaceAll("'", "''") + "'";
        System.out.println("********" + strSql);
        dbMag.execUpdate(strSql);

      }
    } catch (Exception e) {
      System.out.println("strSql=" + strSql);
      String ex = salmng.ExceptionHandle.exceptionHandle(3, e.getMessage());
      log.writeLog("ERROR", "", "", "Quotation", "addQuotationDNew",
                   e.getMessage());
      throw new EJBException(ex);
    } finally {
      try {
        if (dbMag != null)
          dbMag.disConnect();
      } catch (Exception d) {}
    }
  }

  /**
   * 保存新销售报价根据客户自带的对应关系的方法
   *
   * @param dbURL String
   * @param modNum String
   * @param loginId String
   * @param qtnh QuotationhBean
   * @param vector Vector
   */
  public void addNewQuotationNew(String dbURL, String modNum, String loginId,
                                 QuotationhBean qtnh, Vector vector) {
    // Inserts the header through SaveOneQuotationh, with status '1', type 'S' and c_amt '0', then
    // the lines through addQuotationDNew, whose final update sets c_amt from the lines.
    String quotnum = qtnh.getQuotnum();
    //保存一条销售报价主控信息
    SaveOneQuotationh(loginId, quotnum, qtnh);
    System.out.println("执行完成");
    //保存一条销售报价明细信息
    addQuotationDNew(dbURL, modNum, quotnum, vector);
  }

  public HashMap getOneNewQuotationD(String dbURL,
                                     String quotnum,
                                     String[] colnum_sql) {

    // Reads the lines of a quotation for the configured columns colnum_sql. In each entry of vct,
    // index 0 is the trimmed sequence number and index i+1 is the value of colnum_sql[i]. Prices
    // and quantities come back as BigDecimal, and other columns as text.
    HashMap hs = new HashMap();

    DBManipulation1 dbMag = null;
    Vector vct = new Vector();
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    // c_seqno always comes first, which is why the row values are offset by one from colnum_sql.
    String colnum = "c_seqno,";
    int count = 0;

    String strSql = "";
    try {
      dbMag = new DBManipulation1("usr" + dbURL);
      //价位小数
      String precision = optSesEJB.getOptVal(dbURL, "ITEMPRICEDECDIGITS");
      if (precision == null) {
        precision = "2";
      }
      int precision1 = Integer.parseInt(precision);
      //数量小数
      String qtyision = optSesEJB.getOptVal(dbURL, "ITEMQTYDECDIGITS");
      if (qtyision == null) {
        qtyision = "2";
      }
      int qtyision1 = Integer.parseInt(qtyision);
      if (colnum_sql != null) {
        for (int i = 0; i < colnum_sql.length; i++) {
          colnum += colnum_sql[i] + ",";
        }
      }
      if (colnum.lastIndexOf(",") != -1) {
        colnum = colnum.substring(0, colnum.lastIndexOf(","));
      }
      strSql = "select " + colnum +
          " from DBA.tbt_quotationd  where c_quotnum = '" +
          String.valueOf(quotnum).replaceAll("'", "''") + "'";
      // The column count is one more than colnum_sql because of the leading c_seqno.
      al_Tmp = dbMag.execSQL(strSql, colnum_sql.length + 1);
      Iterator it = al_Tmp.iterator();
      while (it.hasNext()) {
        al_Tmp2 = (ArrayList) it.next();
        String strTmp = "";
        ArrayList al_Tmp3 = new ArrayList();
        //取得报价明细no
        al_Tmp3.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim());
        for (int i = 0; i < colnum_sql.length; i++) {
          strTmp = al_Tmp2.get(i + 1) == null ? "" :
              (al_Tmp2.get(i + 1).toString().trim()); //依次取得报价明细各栏位的信息
          if (colnum_sql[i].trim().equals("c_saleprice") ||
              colnum_sql[i].trim().equals("c_cost")) {
            //单价或成本字段
            if (strTmp == null || strTmp.equals(""))
              strTmp = "0.00";
            strTmp = Utils.specialChar(strTmp);
            BigDecimal bigcost = new BigDecimal(strTmp);
            //增加设置小数设置
            bigcost = bigcost.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
            al_Tmp3.add(bigcost);
          } else if (colnum_sql[i].trim().equals("c_qty") ||
                     colnum_sql[i].trim().equals("c_packsize")) {
            //对数量如果栏位为空时设为“0.00”
            if (strTmp == null || strTmp.equals(""))
              strTmp = "0.00";
            strTmp = Utils.specialChar(strTmp);
            BigDecimal bigqty = new BigDecimal(strTmp);
            bigqty = bigqty.setScale(qtyision1, BigDecimal.ROUND_HALF_DOWN);
            al_Tmp3.add(bigqty);
          } else {
            al_Tmp3.add(Utils.specialReal(strTmp));
          }
        }
        vct.add(al_Tmp3);
        count++;
      }

    } catch (Exception e) {
      System.out.println("strSql=" + strSql);
      log.writeLog("ERROR", "", "", "Qutation", "getOneNewQuotationD",
                   e.getMessage());

      throw new EJBException(e.getMessage());
    } finally {
      try {
        dbMag.disConnect();
      } catch (Exception d) {}
    }
    hs.put("vct", vct);
    hs.put("allCount", String.valueOf(count));
    return hs;
  }
	/**       
	 * @Description: 编辑展会报价单页面数据，以XML返回（含明细动态列表）
	 * @param dbURL: db数据库URL
	 * @param modNum: 模块代码
	 * @param quotnum: 报价单号
	 * @param usr_id: 操作人ID
	 * @param usrName: 操作人姓名
	 * @return: 提供XML
	 * @throws: EJBException
	 **/
	public StringBuffer getOneQuoteUpdForXML(String dbURL,String modNum,String quotnum,String usr_id,String usrName)throws EJBException
	{
		// Builds the edit page XML for an existing quotation: a setting block of flags, the header
		// form, and a grid whose columns come from the module configuration and whose rows are the
		// stored lines. Line values come from getOneNewQuotationD with the same column list, so
		// cell order follows the configuration.
		StringBuffer strXML = new StringBuffer("");
		String purflag="N";
		String quotdate="";
		String askdate="";
		String[] colnum_sql=null;
        String readflag="N";
        String stcod="";
		try
		{
			// A null module code falls back to Tqtext_edit before trimming.
			if(modNum==null){ modNum="Tqtext_edit";}modNum=modNum.trim();
			if(dbURL==null){dbURL="";}dbURL=dbURL.trim();
			if(usr_id==null){usr_id="";}usr_id=usr_id.trim();
			if(usrName==null){usrName="";}usrName=usrName.trim();

			HashMap hm=null;QuotationhBean quotationhBean=null;
			// getOneQuotationh either throws or returns a map holding a bean, so quotationhBean is
			// not null below even when no header matches.
			hm=getOneQuotationh(" qh.c_quotnum='"+(quotnum==null?null:quotnum.replace("'","''"))+"'");
			if(hm!=null){ quotationhBean=(QuotationhBean)hm.get("Record");}

            //采购标志
            Vector v=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"watalltrk",new Character('U'));
  			for(int h=0;h<v.size();h++)
		    {
				if(v.get(h).toString().trim().equals(usr_id))
			    {purflag="Y";}
			}

            //系统管理员标识
 			String sysflag="N";
			v=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl("","systemadmin",new Character('U'));
  			for(int h=0;h<v.size();h++)
		    {
				if(v.get(h).toString().trim().equals(usr_id))
			    {sysflag="Y";}
			}

			// quotdate and askdate get today's date in yyyy-MM-dd form, but the XML below shows
			// the stored quotation date instead.
			Date date = new Date();
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
			quotdate=sdFormat.format(date);
			askdate=sdFormat.format(date);

			// usrLst is flat, with four entries per user. The employee number at i+2 of the row
			// whose user id matches becomes stcod, and the last match wins.
			ArrayList usrLst=new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
            for(int i=0;i<usrLst.size();i=i+4)
            {
                if(((String)usrLst.get(i)).equals(usr_id))
                {
                    stcod=(String)usrLst.get(i+2);stcod=stcod.trim();
                }

            }

            //计量单位
            Vector jbdw =new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,"0022" ));
            //包装单位
            Vector bzdw =new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,"0074" ));
            Vector fptyp =new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,"0075" ));

			HashMap hmPrint=null;ArrayList alPrint=null;
			int incount=0;String datasource="";String documentnum="";String documentname="";
			// The print template fields are filled only when exactly one TQTSHOW template exists.
			// incount tells the client how many there are.
			hmPrint=documentSes.getDocumentTempletList("TQTSHOW");
			if(hmPrint!=null){alPrint=(ArrayList)hmPrint.get("Record");}
			if(alPrint!=null){incount=alPrint.size();}

			if(incount==1)
			{
				datasource=((ArrayList)alPrint.get(0)).get(5).toString().trim();
				documentnum=((ArrayList)alPrint.get(0)).get(0).toString().trim();
				documentname=((ArrayList)alPrint.get(0)).get(1).toString().trim();
			}


			String dptadminfalg="";String isUpd="";String isUpddpt="";String isAdd="";String isSAdd="";
			HashMap hmAllmodprm=null;
			// Permissions come from the Tqtshow entry of the user's module rights, and missing
			// flags become empty strings.
			hmAllmodprm=usrPrmSesEJB.getAllModprm(usr_id);
			HashMap hmModprm=null;
			if(hmAllmodprm!=null){hmModprm=(HashMap)hmAllmodprm.get("Tqtshow");}

	 		//修改权限
			if(hmModprm!=null)
		 	{
				isUpd=(String)hmModprm.get("c_upd");
				if(isUpd==null){isUpd="";}
				isUpddpt=(String)hmModprm.get("c_upddpt");
				if(isUpddpt==null){isUpddpt="";}
				isAdd=(String)hmModprm.get("c_add");
				if(isAdd==null){isAdd="";}
		 	}


			String dptFlag="";String isUpdptNum="N";
			Vector vectorDptcod=new Vector();
			HashMap hmDptcod=new HashMap();
			ArrayList alDptcod=new ArrayList();

			// Department staff codes are gathered only when c_upddpt is "T" and PURADMINMODE is
			// "M". isUpdptNum is "Y" when usr_id occurs as a substring of the resulting list text.
			if(isUpddpt.equals("T"))
			{

		 		String stfnumS="''";
				dptadminfalg=optSesEJB.getOptVal(dbURL,"PURADMINMODE");
				if(dptadminfalg==null){dptadminfalg="";}
				String dptcod="";vectorDptcod=null;
				if(dptadminfalg.equals("M"))
				{
					hmDptcod=entUsrSes.getDptmanager("",usrName);//部门主任
					alDptcod=(ArrayList)hmDptcod.get("Record");
					vectorDptcod=(Vector)entUsrSes.getDptNumAndNamViaStfNum("",stcod);
					if(vectorDptcod!=null&&vectorDptcod.size()>0){ dptcod=(String)vectorDptcod.get(0); }
					if(dptcod==null){ dptcod=""; }
				}
				if("M".equals(dptadminfalg)&&!dptcod.equals(""))
				{
			  		stfnumS=stfnumS+","+entUsrSes.getStfcode(dptcod,usrLst);
				}
				int nI=stfnumS.indexOf(usr_id);
    			if(nI==-1)
    			{
    			isUpdptNum="N";
				}else
				{
				isUpdptNum="Y";
				}
		   }




			// The setting block is closed before the grid is built, which is why the isuntred flag
			// further down is inserted into it rather than appended.
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
            strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">"+"编辑展会报价单"+"</item>");
            strXML.append("</metadata>");

            //全局变量
			strXML.append("<setting>");
            strXML.append("<item name=\"purflag\">"+purflag+"</item>");
			strXML.append("<item name=\"readflag\">"+readflag+"</item>");
			strXML.append("<item name=\"status\">"+quotationhBean.getStatus()+"</item>");
			strXML.append("<item name=\"datasource\">"+datasource+"</item>");
			strXML.append("<item name=\"documentnum\">"+documentnum+"</item>");
			strXML.append("<item name=\"documentname\">"+documentname+"</item>");
			strXML.append("<item name=\"addflag\">"+isAdd+"</item>");
			strXML.append("<item name=\"updflag\">"+isUpd+"</item>");
			strXML.append("<item name=\"dptadminfalg\">"+dptadminfalg+"</item>");
			strXML.append("<item name=\"isUpdptNum\">"+isUpdptNum+"</item>");
			strXML.append("<item name=\"dptFlag\">"+dptFlag+"</item>");
			strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");

            strXML.append("<item name=\"incount\">"+incount+"</item>");
			// The staff number is escaped for XML, as are all header values shown in the form.
			strXML.append("<item name=\"stfnum\">"+Utils.specialCharForXml(quotationhBean.getStfnum())+"</item>");

			strXML.append("</setting>");

 		    //主档数据
			strXML.append("<metadata category=\"form\" name=\"base-form\" >");
		    strXML.append("<item required = \"true\" name=\"quotnum\">"+Utils.specialCharForXml(quotnum==null?"":quotnum)+"</item>");//报价单号
			strXML.append("<item name=\"quotdate\">"+Utils.specialCharForXml(quotationhBean.getQuotdate()==null?"":quotationhBean.getQuotdate())+"</item>");//报价日期
            // Purchasing users get every active user as a stfnam option, with the quotation's
            // staff number marked selected. If no user matches, one extra selected option is added
            // from the header's staff number and operator name. Other users see only the header's
            // staff member.
            if(purflag.equals("Y"))
{
if(usrLst.size()>0)
{
boolean isCon=false;

	for(int i=0;i<usrLst.size();i=i+4)
	{
	String strTemp=String.valueOf(usrLst.get(i+2)).trim();

	if((quotationhBean.getStfnum()==null?"":quotationhBean.getStfnum().trim()).equals(strTemp))
	{
	strXML.append("<item name=\"stfnam\" selected=\"selected\" value=\""+Utils.replaceCharForXml(usrLst.get(i+2).toString())+"\">"+Utils.specialCharForXml(usrLst.get(i+1).toString())+"</item>");
	isCon=true;
	}else
	{
	strXML.append("<item name=\"stfnam\" value=\""+Utils.replaceCharForXml(usrLst.get(i+2).toString().trim())+"\">"+Utils.specialCharForXml(usrLst.get(i+1).toString().trim())+"</item>");
	}
	}
	if(isCon==false)
{
strXML.append("<item name=\"stfnam\" selected=\"selected\" value=\""+(quotationhBean.getStfnum()==null?"":quotationhBean.getStfnum().trim())+"\">"+Utils.specialCharForXml(quotationhBean.getOpername()==null?"":quotationhBean.getOpername().trim())+"</item>");
}
}
else
{
strXML.append("<item name=\"stfnam\" selected=\"selected\" value=\""+Utils.replaceCharForXml(quotationhBean.getStfnum()==null?"":quotationhBean.getStfnum().trim())+"\">"+Utils.specialCharForXml(quotationhBean.getOpername()==null?"":quotationhBean.getOpername().trim())+"</item>");
}

}else
{
strXML.append("<item name=\"stfnam\" selected=\"selected\" value=\""+Utils.replaceCharForXml(quotationhBean.getStfnum()==null?"":quotationhBean.getStfnum().trim())+"\">"+Utils.specialCharForXml(quotationhBean.getOpername()==null?"":quotationhBean.getOpername().trim())+"</item>");
}


			strXML.append("<item name=\"gesnum\">"+Utils.specialCharForXml(quotationhBean.getGesnum()==null?"":quotationhBean.getGesnum().trim())+"</item>");
			strXML.append("<item required = \"true\" name=\"gesnam\">"+Utils.specialCharForXml(quotationhBean.getGesnam()==null?"":quotationhBean.getGesnam().trim())+"</item>");//客户名称
            strXML.append("</metadata>");

			//表格
			strXML.append("<metadata category=\"grid\">");
			// The configuration rows are positional: 12 is the column id, 1 the default name, 2
			// the current name, 21 the English name, 3 the display flag, 15 the input type, 16 the
			// data type, 17 the edit flag and 18 the width.
			ArrayList arraylist=modSes.getColPrpViaModNum(dbURL,modNum,"c_qryord");String c_colnum="";String c_coldftnam="";String c_colcurnam="";
			String c_dsplbl="";String c_inputtyp="";String c_datatyp="";String c_editflg="";String c_length="";
            String c_colenam="";
			String language=optSesEJB.getOptUsrSet(dbURL,usr_id,"LANGUAGEFLG");
			language=Utils.nullToDefault(language,"zh-cn");
            int pic_num=0;int goonum_num=0;
			// colnum_sql records the column names in configuration order. It later drives both the
			// SELECT in getOneNewQuotationD and the mapping of row values to cells.
			colnum_sql=new String[arraylist.size()];
	 		strXML.append("<rows name=\"grid1\">");
	 		strXML.append("<head>");
			if(language.equals("en-us"))
			{
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
			}else
			{
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
			}

			strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			for(int i=0;i<arraylist.size();i++) {
				c_colnum=((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
				c_coldftnam=((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
				c_colcurnam=((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
                c_colenam=((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
				c_dsplbl=((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
				c_inputtyp=((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
				c_datatyp=((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
				c_editflg=((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
				c_length=((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
				if(c_length.equals("")){c_length="120";}

				colnum_sql[i]=c_colnum;



				//隐藏
				if(c_dsplbl.equals("Y"))
				{
					c_dsplbl="false";
				}else
				{
					c_dsplbl="true";
				}


				//可编辑
				if(c_editflg.equals("Y"))
				{
					if(c_inputtyp.equals("S"))
					{
						c_inputtyp="co";
					}else if(c_inputtyp.equals("T"))
					{
						c_inputtyp="txt";
					}else if(c_inputtyp.equals("D"))
					{
						c_inputtyp="calendar";
					}else if(c_inputtyp.equals("C"))
					{
					c_inputtyp="ch";
					}else if(c_inputtyp.equals("R"))
					{
					c_inputtyp="ra";
					}else if(c_inputtyp.equals("I"))
					{
                    c_inputtyp="img";
					}else
					{
						c_inputtyp="ed";
					}
				}else
				{
					c_inputtyp="ro";
				}

                // With en-us, a non-empty English name replaces the current name, and an empty
                // current name falls back to the default name.
                if(language.equals("en-us")&&!c_colenam.equals(""))
                {
                    c_colcurnam=c_colenam;
                }
                //数据类型
				if(c_datatyp.equals("C"))
				{
					c_datatyp="str";
				}else if(c_datatyp.equals("N"))
				{
					c_datatyp="int";
				}else
				{
					c_datatyp="str";
				}

				// The unit columns get drop-down options from the jbdw code list and c_packunit
				// from bzdw. Only the entry at j+1 of each group of four is used, as both value
				// and label.
				if(c_colnum.equals("c_otherunit"))
				{
					strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam));

					if(jbdw.size()>0)
					{
						for(int j=0;j<jbdw.size();j=j+4)
						{
							strXML.append("<option value=\""+Utils.replaceCharForXml(((String)jbdw.get(j+1)).trim())+"\">"+Utils.specialCharForXml(((String)jbdw.get(j+1)).trim())+"</option>");
						}
					}

					strXML.append("</column>");
				}else if(c_colnum.equals("c_unit")||c_colnum.equals("c_meaunit"))
				{
					strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam));

					if(jbdw.size()>0)
					{
						for(int k=0;k<jbdw.size();k=k+4)
						{
							strXML.append("<option value=\""+Utils.replaceCharForXml(((String)jbdw.get(k+1)).trim())+"\">"+Utils.specialCharForXml(((String)jbdw.get(k+1)).trim())+"</option>");
						}
					}
					strXML.append("</column>");
				}else if(c_colnum.equals("c_packunit"))
				{
					strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam));

					if(bzdw.size()>0)
					{
						for(int k=0;k<bzdw.size();k=k+4)
						{
							strXML.append("<option value=\""+Utils.replaceCharForXml(((String)bzdw.get(k+1)).trim())+"\">"+Utils.specialCharForXml(((String)bzdw.get(k+1)).trim())+"</option>");
						}
					}
					strXML.append("</column>");
				}else if(c_colnum.equals("c_pic"))
                {
                // pic_num and goonum_num remember configuration positions. Row values sit one
                // place later, because index 0 of each row is the sequence number.
                pic_num=i;
                strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
                }else if(c_colnum.equals("c_goonum"))
                {
                // If c_goonum or c_pic is not configured, its position stays 0, and the first
                // configured column is read in its place.
                goonum_num=i;
                strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
                }else if(c_colnum.equals("c_untreadtaxamt"))
                {
                	// The isuntred flag is added to the setting block only when this column is
                	// visible.
                	if(c_dsplbl.equals("false"))
                	{
                		int ni=strXML.indexOf("</setting>");
                		if(ni!=-1)
                		{
                			strXML.insert(ni, "<item name=\"isuntred\">Y</item> ");
                		}
                	}
                strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
                }else if(c_colnum.equals("c_pcs"))
                {
                strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+"uint"+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
                }else if(c_colnum.equals("c_vataxrate")||c_colnum.equals("c_untreadtaxrate"))
                {
                strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+"dec"+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
                }else if(c_colnum.equals("c_splnam"))
				{
                     strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+"slink"+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
                }else
                {
				strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
				}
			}
            // The hidden c_quotgesasknum column comes last, and every row closes with a cell 0 for
            // it.
            strXML.append("<column id=\"c_quotgesasknum\" hideFlag=\"true\" type=\"ro\" sort=\"str\">c_quotnum</column>");
			String total_column="";
			if(language.equals("en-us"))
            {
            total_column="total,&nbsp;,";
            }else
            {
            total_column="合计,&nbsp;,";
            }
			for(int i=0;i<arraylist.size();i++)
			{
			c_colnum=((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();

			if(c_colnum.equals("c_pcs")||c_colnum.equals("c_qty")||c_colnum.equals("c_amt")||c_colnum.equals("c_cubage")||c_colnum.equals("c_netweight")||c_colnum.equals("c_grossweight")||c_colnum.equals("c_untreadtaxamt"))
			{
			total_column=total_column+"#stat_total"+",";
			}else
			{
			total_column=total_column+"&nbsp;"+",";
			}
			}
			// The footer holds two leading cells and one cell per configured column, with totals
			// for pieces, quantity, amount, cubage, weights and the tax amount. The trailing comma
			// is removed.
			total_column=total_column.substring(0,total_column.length()-1);
			strXML.append("<beforeInit><call command=\"attachFooter\"><param>"+Utils.specialCharForXml(total_column)+"</param></call></beforeInit>");
			strXML.append("<settings><colwidth>px</colwidth></settings>");

			strXML.append("</head>");

			if(colnum_sql!=null)
			{
			// Line values are read with the same colnum_sql, so value j in a row belongs to
			// colnum_sql[j-1].
			hm=getOneNewQuotationD(dbURL,quotnum,colnum_sql);
			Vector vcd=null;
			if(hm!=null){vcd=(Vector)hm.get("vct");}

			// allCount from getOneNewQuotationD equals the size of vct.
			int cnt=Integer.parseInt((String)hm.get("allCount"));

			if(cnt>0)
			{
			for(int i=0;i<cnt;i++)
				{
					ArrayList al=(ArrayList)vcd.get(i);
					if(al!=null)
       				{
                    // A pic of "1" marks the goods master picture and sets pic_path userdata to G.
                    // Any other value is a file stored with the quotation and sets Q.
                    String pic=al.get(pic_num+1)==null?"":al.get(pic_num+1).toString().trim();
                    String goonum=al.get(goonum_num+1)==null?"":al.get(goonum_num+1).toString().trim();
                    String strImg=codSetSes.getOneGooImg(goonum);if(strImg==null){strImg="";}
					strXML.append("<row id=\""+al.get(0).toString().trim()+"\">");

                    strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(pic)+"</userdata>");
                    if(pic.equals("1"))
                    {
                    strXML.append("<userdata name=\"pic_path\">G</userdata>");
                    }else
                    {
                    strXML.append("<userdata name=\"pic_path\">Q</userdata>");
                    }

					strXML.append("<cell></cell>");//序号
					strXML.append("<cell>0</cell>");//复选框

					for(int j=1;j<al.size();j++)
                    {
                        if(colnum_sql[j-1].equals("c_pic"))
                        {
                        // The cell keeps none_image.gif unless a thumbnail is found or made below.
                        String img="../images/none_image.gif";

							if(!pic.trim().equals(""))
							{
                            String syspath=optSesEJB.getOptVal(dbURL,"DOCINFFILSYSDFTPTH");
								// For goods pictures, only jpg and gif files get a 94 by 94
								// thumbnail, named like photo_gif.jpg and stored next to the
								// source, and it is made only once. With path sign "D" the source
								// lies under the document root's goocodimg/<goonum>/, otherwise in
								// the server's image/goocodimg folder. Other extensions show
								// other.gif.
								if(pic.equals("1"))
								{
                                if(!strImg.equals(""))
                                {


    							String imgpathsign=codSetSesF.getGooimgPathSign(goonum);
								if(imgpathsign==null){imgpathsign="";}else{imgpathsign=imgpathsign.trim();}
                            	String path="";
                            	String ext="";
                            	String[] strA=strImg.split(";"); 
                            	// Only the first ';'-separated image name is used for the "D"
                            	// path. The text after its last '.' is the extension.
                            	ext=strA[0].substring(strA[0].lastIndexOf(".")+1, strA[0].length());
                            	
                            	if(ext==null){ext="";}else{ext=ext.trim();}
                            	ext=ext.toLowerCase();
    							if(ext !=null && (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif")))
								{
    								if(imgpathsign.equals("D"))
    								{
    								// A source outside the expected folder, or a missing one,
    								// leaves the cell with none_image.gif.
    								String destFilename =strA[0].substring(0,strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
	    		                    path=syspath+"/goocodimg/"+goonum+"/";
	    					    	File srcFile=new File(path+strA[0]);
	    							if(isWithin(syspath+"/goocodimg/",srcFile)&&srcFile.exists())
									{
	    								File destFile=new File(path+destFilename);
	    								if(!destFile.exists())
	    								{
	    									Thumbnail thum=new Thumbnail(path,strA[0]);
	    	    	                        destFilename=thum.resizeFix(94,94);
	    								}
	    								img="/enterdoc/goocodimg/"+goonum+"/"+destFilename;
									}
    								}else
    								{
        	        		    	String destFilename =strImg.substring(0,strImg.lastIndexOf(".")) + "_" + ext + ".jpg";
        	        		    	// Outside the "D" case, the whole stored image text is used as
        	        		    	// the file name.
        	        		    	path= EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/" ;
        					    	File srcFile=new File(path+strImg);
        							if(isWithin(path,srcFile)&&srcFile.exists())
	    							{
        								File destFile=new File(path+destFilename);
        								if(!destFile.exists())
        								{
        									Thumbnail thum=new Thumbnail(path,strImg);
	        		                        destFilename=thum.resizeFix(94,94);
        								}
        								img="../image/goocodimg/"+destFilename;
	    							}
									
									
    								}
								}else
								{
								img="../image/other.gif";
								}



								}
								}else
								{
    							// Quotation pictures are looked up under
    							// <root>/Quote/Quoteshow/<quotnum>/<goonum>/ and get the same
    							// thumbnail handling and extension rule.
    							String ext=pic.substring(pic.lastIndexOf(".") + 1, pic.length());
    							if(ext==null){ext="";}else{ext=ext.trim();}
    							ext=ext.toLowerCase();
    							if(ext !=null && (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif")))
								{
		        		    	String destFilename =pic.substring(0,pic.lastIndexOf(".")) + "_" + ext + ".jpg";
		        		    	String basePath=syspath+"/Quote/Quoteshow/";
		        		    	String path=basePath+quotnum+"/"+goonum+"/";
			    				File srcFile=new File(path+pic);
								if(isWithin(basePath,srcFile)&&srcFile.exists())
		    					{
									File destFile=new File(path+destFilename);
									if(!destFile.exists())
									{
										Thumbnail thum=new Thumbnail(path,pic);
		        		                destFilename=thum.resizeFix(94,94);
									}
								img="/enterdoc/Quote/Quoteshow/"+quotnum+"/"+goonum+"/"+destFilename;
		    					}
								}else
								{
								img="../image/other.gif";
								}

								}
							}

						// The picture cell is '^'-separated: image URL, a label in the user's
						// language, two empty fields, and an imgedit call with the row's sequence
						// number.
						if(language.equals("en-us"))
						{
       		 				strXML.append("<cell>"+Utils.specialCharForXml(img+"^view/Modify pictures^^^imgedit(\""+al.get(0).toString().trim()+"\")")+"</cell>");
						}else
						{
       		 				strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片^^^imgedit(\""+al.get(0).toString().trim()+"\")")+"</cell>");
						}
						}else if(colnum_sql[j-1].equals("c_splnam"))
						{
						// "^seleSpl" is added only to a non-null supplier value, and a null
						// supplier gives an empty cell.
						strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim()+"^seleSpl")+"</cell>");
						}else
						{
						strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())+"</cell>");
                        }
       		 		}
				}
        			// Closes every row with the cell for the hidden key column.
        			strXML.append("<cell>0</cell>");
			        strXML.append("</row>");
			}
			}
			}

			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
		}catch(Exception ex){
			System.out.println("Quotation-->getOneQuoteUpdForXML-->error-->strXML:"+strXML);
			log.writeLog("ERROR","","","Quotation","getOneQuoteUpdForXML",ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		return strXML;
	}

	/**
	 * Same test as the File overload, except that base is a path string and base itself also
	 * counts as within.
	 */
	private static boolean isWithin(String base, File f) throws IOException
	{
		String b=new File(base).getCanonicalPath();
		String p=f.getCanonicalPath();
		String prefix=b.endsWith(File.separator)?b:b+File.separator;
		return p.equals(b)||p.startsWith(prefix);
	}
	
	/**
     * 功能：获取新增一笔询问单
     * @param dbURL     分库库名
     * @param modNum	模块编号
     * @param usr_id    用户ID
     * @param usrName   用户名称
     * @return 			StringBuffer
     */
    public StringBuffer getOneQuoteAddForXML(String dbURL,String modNum ,String usr_id,String usrName)
       throws EJBException
    {
        StringBuffer strXML = new StringBuffer("");       
        String purflag ="N";
        String quotdate="";//询价日期
        String askdate="";//交货日期
        String colnum_sql[] =null;//订单栏位
        String quotnum="";//订单号
        String readflag="N";
        String stcod="";    //员工工号
        try{
        	// A null module number defaults before trimming, so the column config is read from
        	// this module.
        	if(modNum==null){
        		modNum="Tqtext_edit";
        	}
	       	//处理空值
	       	modNum=modNum.trim();
	       	if(dbURL==null) {dbURL="";}dbURL=dbURL.trim();
	        if(usr_id==null) {usr_id="";} usr_id=usr_id.trim();
	        if(usrName==null) {usrName="";} usrName=usrName.trim();
	        // getBillNumSe("Quotation") supplies the number shown on the form. Nothing is written
	        // to the quotation tables here.
	        Vector vc= saleConSes.getBillNumSe("Quotation");
	        // Element 1 is the new quotation number and element 0 the editability flag.
	        quotnum= (String)vc.get(1); //询价单号
		    readflag= (String)vc.get(0);// is can modify Y modify,N not modify
	        // Only "H" from the bill number service makes the number editable ("Y"). Every other
	        // value gives "N".
	        if(readflag.equals("H")){readflag="Y";}else{readflag="N";}
	        //通过permGrpID判断该员工是不是采购人员      	    
	        Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"watalltrk",new Character('U'));
	        // Membership in watalltrk sets purflag, which decides whether the staff drop-down
	        // lists every active user.
	        for (int h = 0; h < v.size(); h++) {
	            if (v.get(h).toString().trim().equals(usr_id)) {
	                purflag = "Y";
	            }
	        }	     
	        //判断是否sysflag
	        String sysflag="N";
            // This admin lookup passes an empty database name instead of dbURL.
            v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl("","systemadmin",new Character('U'));
            for(int h=0;h<v.size();h++){	
               if(v.get(h).toString().trim().equals(usr_id)){
                sysflag="Y";
               }
            }   
	       // 获得当前时间
	        Date date = new Date();  
	        SimpleDateFormat sdFormat  = new SimpleDateFormat("yyyy-MM-dd");  
	        quotdate = sdFormat.format(date);
	        askdate = sdFormat.format(date);
	        // 获取采购员工各种工号
	        ArrayList usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
            // usrLst is flat with four entries per user: the user id at i, the name at i+1 and the
            // employee number at i+2. If several rows match, the last one wins. With no match,
            // stcod stays empty.
            for (int i = 0; i < usrLst.size(); i += 4) {
                if (((String) usrLst.get(i)).equals(usr_id)) {                                        
                    stcod=((String)usrLst.get(i+2)).trim();
                }               
            }
            // jbdw is read from code list 0022 and bzdw from 0074, and both are read in groups of
            // four entries.
            Vector jbdw = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0022"));
            Vector bzdw = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0074"));
            new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0075"));
            
		    HashMap hmPrint = null;
			ArrayList alPrint = null;
			String datasource = "";
			String documentnum = "";
			String documentname = "";
			int incount = 0;
			// The template lookup uses the same TQTSHOW key as the edit page, so both pages offer
			// the same print setup.
			hmPrint = documentSes.getDocumentTempletList("TQTSHOW");
			
			if(hmPrint != null)
			    alPrint = (ArrayList) hmPrint.get("Record");
		    
		    if(alPrint != null)
			    incount = alPrint.size();
		    
		    // Print template details are filled in only when exactly one template exists. With
		    // none or several they stay empty, and incount tells the client which case applies.
		    if(incount == 1){
			    datasource = ((ArrayList) alPrint.get(0)).get(5).toString().trim();
			    documentnum = ((ArrayList) alPrint.get(0)).get(0).toString().trim();
			    documentname = ((ArrayList) alPrint.get(0)).get(1).toString().trim();
		    }
	        HashMap hmAllmodprm = null;
	        String isSAdd = "";
	        HashMap hmModprm = null;
	        hmAllmodprm = usrPrmSesEJB.getAllModprm(usr_id);// 获取用户所有模块的权限  
	        // 构造xml表头
	        strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	        strXML.append("<root><metadata category=\"page\"><item name=\"title\">新增展会报价单</item></metadata>");
	        strXML.append("<setting>");
	        strXML.append("<item name=\"purflag\">"+purflag+"</item>");
	        strXML.append("<item name=\"readflag\">"+readflag+"</item>");
	        // A new quotation always starts in status 1, the same status SaveOneQuotationh writes.
	        strXML.append("<item name=\"status\">"+String.valueOf(1)+"</item>");
	        strXML.append("<item name=\"datasource\">"+datasource+"</item>");
	        strXML.append("<item name=\"documentnum\">"+documentnum+"</item>");
	        strXML.append("<item name=\"documentname\">"+documentname+"</item>");
	        strXML.append("<item name=\"addflag\">T</item>");
	        strXML.append("<item name=\"updflag\">T</item>");
	        strXML.append("<item name=\"dptadminfalg\"></item>");  // 判断是否是部门管理员(Y/N)
	        strXML.append("<item name=\"isUpdptNum\">Y</item>");  //Y 表示更新同部门询问单
	        strXML.append("<item name=\"dptFlag\"></item>");
	        strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");
	        strXML.append("<item name=\"incount\">"+incount+"</item>");
	        strXML.append("</setting>");
	        strXML.append("<metadata category=\"form\" name=\"base-form\" >");
	        // The number is written without XML escaping, unlike the edit page.
	        strXML.append("<item required = \"true\" name=\"quotnum\">"+quotnum+"</item>");
	        strXML.append("<item name=\"quotdate\">"+quotdate+"</item>");//展会报价日期
	        strXML.append("<item name=\"stfnam\"");
			// Both branches emit the current user as the selected option. Only purchasing staff
			// also get every active user appended as further stfnam items.
			if (purflag.equals("Y")) {
				strXML.append(" selected=\"selected\" value=\""+Utils.replaceCharForXml(stcod)+"\">"+Utils.specialCharForXml(usrName)+"</item>");
				// 判断tmp是否为空或者记录数是否小于1
				if (usrLst != null || usrLst.size() > 0) {
					for (int i = 0; i < usrLst.size(); i += 4) {
						strXML.append("<item name=\"stfnam\" value=\""+Utils.replaceCharForXml(((String) usrLst.get(i+2)).trim())+"\">"
								+Utils.specialCharForXml(usrLst.get(i+1).toString().trim())+"</item>");
					}
				}
			} else {
				strXML.append(" selected=\"selected\" value=\""+Utils.replaceCharForXml(stcod)+"\">"+Utils.specialCharForXml(usrName)+"</item>");				
			}
			
			// The customer fields start empty, and gesnam is marked required for the client form.
			strXML.append("<item name=\"gesnum\"></item>");//供应商工号
	        strXML.append("<item required = \"true\"  name=\"gesnam\"></item>");//供应商
	        strXML.append("</metadata>");
	        //构建表体
	        strXML.append("<metadata category=\"grid\">");
	        // The configuration is read with the same module code and ordering as the edit page,
	        // so both pages show the same grid layout.
	        ArrayList arraylist=modSes.getColPrpViaModNum(dbURL,modNum,"c_qryord");
            String c_colnum="";
			String c_coldftnam="";
			String c_colcurnam="";
			String c_dsplbl="";
			String c_inputtyp="";
			String c_datatyp="";
			String c_editflg="";
			String c_length="";
			String c_colenam="";
			//获取语言设置
			String language=optSesEJB.getOptUsrSet(dbURL,usr_id,"LANGUAGEFLG");
			language = Utils.nullToDefault(language,"zh-cn");
            
            // Holds column ids in the same order as the config rows.
            colnum_sql=new String[arraylist.size()]; 
                    
	        strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			// Unlike the edit page, the counter header is not translated and keeps a width of 35.
			strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"35\">序号</column>");
			strXML.append("<column type=\"ch\" id=\"chk\" width=\"35\" align=\"center\" sort=\"na\">#master_checkbox</column>");
	    	for (int i = 0; i < arraylist.size(); i++) {	   		
	    		// Column config rows are positional. 12 is the column id, 1 the default name, 2
	    		// the current name, 21 the English name, 3 the display flag, 15 the input type, 16
	    		// the data type, 17 the edit flag and 18 the width.
	    		c_colnum=((ArrayList) arraylist.get(i)).get(12)==null?"":((ArrayList) arraylist.get(i)).get(12).toString().trim();
				c_coldftnam=((ArrayList) arraylist.get(i)).get(1)==null?"":((ArrayList) arraylist.get(i)).get(1).toString().trim();
				c_colcurnam=((ArrayList) arraylist.get(i)).get(2)==null?"":((ArrayList) arraylist.get(i)).get(2).toString().trim();
				// 获取英文字段名称
				c_colenam = ((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();			
				c_dsplbl=((ArrayList) arraylist.get(i)).get(3)==null?"":((ArrayList) arraylist.get(i)).get(3).toString().trim();
				c_inputtyp=((ArrayList) arraylist.get(i)).get(15)==null?"":((ArrayList) arraylist.get(i)).get(15).toString().trim();
				c_datatyp=((ArrayList) arraylist.get(i)).get(16)==null?"":((ArrayList) arraylist.get(i)).get(16).toString().trim();
				c_editflg=((ArrayList) arraylist.get(i)).get(17)==null?"":((ArrayList) arraylist.get(i)).get(17).toString().trim();
				// A width that is null or blank falls back to 120.
				c_length=((ArrayList) arraylist.get(i)).get(18)==null?"120":((ArrayList) arraylist.get(i)).get(18).toString().trim();
				if(c_length.equals("")){c_length="120";}
				colnum_sql[i]=c_colnum;

 				// The configured display flag is inverted into hideFlag. "Y" means shown (hideFlag
 				// false), and any other value, including empty, hides the column.
 				if(c_dsplbl.equals("Y")){c_dsplbl="false";}else{c_dsplbl="true";}
				//转换语言
				if(language.equals("en-us") && c_colenam != ""){
					c_colcurnam = c_colenam;
				}				
				// Only editable columns keep their input type, and unknown codes become "ed".
				// Non-editable columns are always "ro".
				if(c_editflg.equals("Y")){		
					if(c_inputtyp.equals("S")){c_inputtyp="co";}
					else if(c_inputtyp.equals("T")){c_inputtyp="txt";}
					else if(c_inputtyp.equals("D")){c_inputtyp="calendar";}
					else if(c_inputtyp.equals("C")){c_inputtyp="ch";}
					else if(c_inputtyp.equals("R")){c_inputtyp="ra";}
					else if(c_inputtyp.equals("I")){c_inputtyp="img";}
					else{c_inputtyp="ed";}
				   }else{c_inputtyp="ro";}
					// Only "N" sorts as int. Every other code, including empty, sorts as str.
					if (c_datatyp.equals("C")) {
						c_datatyp = "str";
					} else if (c_datatyp.equals("N")) {
						c_datatyp = "int";
					} else {
						c_datatyp = "str";
					}
					//	设置单位的下拉框
					if (c_colnum.equals("c_otherunit")){
						strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"
										+Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam));
						if(jbdw.size() > 0){
							// jbdw is also read in strides of four. Only the entry at j+1 is used,
							// serving as both the option value and its label. An empty list gives
							// a column with no options.
							for(int j = 0;j < jbdw.size(); j += 4) {
								strXML.append("<option value=\""+Utils.replaceCharForXml(((String)jbdw.get(j+1)).trim())+"\">"
									+Utils.specialCharForXml(((String)jbdw.get(j+1)).trim())+"</option>");
							}
		        		}										
						strXML.append("</column>");
					}//产品单位
					else if(c_colnum.equals("c_unit") || c_colnum.equals("c_meaunit")){
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"
												+Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam));
						if(jbdw.size() > 0){
							for(int k = 0; k < jbdw.size(); k += 4) {
								strXML.append("<option value=\""+Utils.replaceCharForXml(((String)jbdw.get(k+1)).trim())+"\">"
									+Utils.specialCharForXml(((String)jbdw.get(k+1)).trim())+"</option>");
							}
		        		}											
						strXML.append("</column>");
					}//包装单位
					else if(c_colnum.equals("c_packunit")){
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"
								+Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam));
		        		if(bzdw.size() > 0){
							for(int k = 0; k < bzdw.size(); k += 4) {
								strXML.append("<option value=\""+Utils.replaceCharForXml(((String)bzdw.get(k+1)).trim())+"\">"
									+Utils.specialCharForXml(((String)bzdw.get(k+1)).trim())+"</option>");
							}
		        		}								
						strXML.append("</column>");
					}
					else if(c_colnum.equals("c_pic")){
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"
								+Utils.specialCharForXml(c_colcurnam.equals("") ?c_coldftnam : c_colcurnam)+"</column>");
					}
					//税金总额
					else if(c_colnum.equals("c_untreadtaxamt")){
						if(c_dsplbl.equals("false")){
							// Splices a flag into the setting block, which was closed before the
							// grid started, so it has to be inserted rather than appended. It is
							// added only when this column is visible (hideFlag "false"), and if
							// the tag were ever missing it would be silently skipped.
							int ni = strXML.indexOf("</setting>");
							if(ni != -1){
								strXML.insert(ni,"<item name=\"isuntred\">Y</item> ");	
							}												
						}
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"
								+Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)+"</column>");
					}
					else if(c_colnum.equals("c_pcs")){
						// c_pcs is forced to type uint whatever its configured input type, but its
						// sort type still follows the data type.
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"uint\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"
								+Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)+"</column>");
					}//设置小数点的格式"(c_vataxrate,c_untreadtaxrate)"
					else if(c_colnum.equals("c_vataxrate") || c_colnum.equals("c_untreadtaxrate")){							
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"dec\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"
								+Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)+"</column>");
					}
					else if(c_colnum.equals("c_splnam")){
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"slink\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"
								+Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)+"</column>");
					}
					else{
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"
								+Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)+"</column>");
					}
			}
	    	//添加一个询问单主键
		    strXML.append("<column id=\"c_quotgesasknum\" hideFlag=\"true\" type=\"ro\" sort=\"str\">c_quotnum</column>");	    	        
	        //合计部分
			String total_column = "";
			if(language.equals("en-us")){
				total_column = "total,&nbsp;,";
			} else {
				total_column = "合计,&nbsp;,";
			}
			// Footer cells must line up with the grid columns. The first two cover the counter and
			// checkbox columns, then one cell follows per configured column in the same order. For
			// three columns with c_qty second this gives "合计,&nbsp;,&nbsp;,#stat_total,&nbsp;".
			// The hidden key column appended last gets no footer cell.
			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList) arraylist.get(i)).get(12)==null?"":((ArrayList) arraylist.get(i)).get(12).toString().trim();
				if(c_colnum.equals("c_pcs") || c_colnum.equals("c_qty")|| 
								c_colnum.equals("c_amt")|| c_colnum.equals("c_cubage")||
								c_colnum.equals("c_netweight")|| c_colnum.equals("c_grossweight") ||c_colnum.equals("c_untreadtaxamt")){
					total_column += "#stat_total,";
				} else {
					total_column += "&nbsp;,";
				}
			}
			// Drops the trailing comma. The string always holds at least the two leading cells, so
			// this never cuts into empty text.
			total_column = total_column.substring(0,total_column.length()-1);
			strXML.append("<beforeInit>");
			strXML.append("<call command=\"attachFooter\">");
			strXML.append("<param>"+Utils.specialCharForXml(total_column)+"</param>");
			strXML.append("</call>");
			strXML.append("</beforeInit>");																																				
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			      
	        strXML.append("</head>");
	        strXML.append("</rows>");
	        strXML.append("</metadata>");//表体
	        strXML.append("</root>");
	       
	    }catch(Exception ex){	        
	        System.out.println("Quoteshow-->getOneQuoteAddForXML-->error-->strXML:"+strXML);
	        log.writeLog("ERROR","","","Quoteshow","getOneQuoteAddForXML",ex.getMessage());
	        throw new javax.ejb.EJBException(ex.getMessage());
	    }
	    return strXML;
    }
	
	/**
	 * 根据条件查询报价记录总数
	 */	
	public String getQuoteshowCount(String tenantID, String stfcod, String usr_id,
			String bdate, String edate, String gesnum, String quotnum) {
		
		// Counts sale-type ('S') headers in the date range whose status is not '0', where a NULL
		// status is counted too, optionally for one customer and one exact number. The count is
		// returned as a string, and "0" when it is empty.
		DBManipulation1 dbManipulation = null;//数据库联接类
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String tbdate = "" ; //起始日期
		String tedate = "" ; //截止日期
		int byear = 0;//开始日期的年份
		int eyear = 0;//结束日期的年份
		String strSql = "";
		String strStatus = ""; //状态
		String count = "0";//计数
		String strGesnum = "";
		String strQuotnum = "";
		String instr = "";
		try{
			//通过数据库联接类打开数据库
			dbManipulation = new DBManipulation1("usr");
			//判断租户号有效性
			if(tenantID == null){
				tenantID = "";
			}
			tenantID = tenantID.trim();						
			//判断开始时间有效性，没有则取默认值
			if((bdate == null)||(bdate.equals(""))){
	   			tbdate="1900-01-01";
			}
			else{
				// Same 29 February adjustment as getRecordCount, written here with the inverted
				// leap-year test.
				byear = Integer.parseInt(bdate.trim().substring(0,4));
				//非闰年的2月29日改为2月28日
				if (byear%4!=0 || byear%100==0 && byear%400!=0)	{
					if (bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29")){
						bdate=bdate.trim().substring(0,8).trim()+"28";
					}
				}		
				tbdate = bdate.trim();
			}
			//判断结束时间有效性
			if((edate == null)||(edate.equals(""))){
				tedate = "3000-01-01";
			}
			else{
				eyear = Integer.parseInt(edate.trim().substring(0,4));
				if (eyear%4!=0 || eyear%100==0 && eyear%400!=0){
					if (edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29")){
						edate=edate.trim().substring(0,8).trim()+"28";
					}
				}
				tedate = edate.trim();
			}
			//判断客户号		
			if(gesnum == null){
				gesnum = "";
			}
			else{
				gesnum = gesnum.trim();
			}
			// gesnum and quotnum pass through Utils.pasteStr before being placed between quotes,
			// and an empty value drops that filter.
			gesnum = Utils.pasteStr(gesnum);
			if(gesnum.equals("")){
				strGesnum = "";
			}
			else{
				strGesnum = " and qh.c_gesnum='"+ gesnum +"' ";
			}
			//判断报价单号
			if(quotnum == null){
				quotnum = "";
			}
			else{
				quotnum = quotnum.trim();
			}
			quotnum = Utils.pasteStr(quotnum);
			if(quotnum.equals("")){
				strQuotnum = "";
			}
			else{
				strQuotnum = " and isnull(qh.c_quotnum,'')='"+ quotnum +"' ";
			}
			// The date range is inclusive. Unlike the list methods, headers dated 1900-01-01 are
			// not added unless they fall inside it.
			strSql = "select count(*) from DBA.tbt_quotationh as qh "
				+" where qh.c_quotdate between '"+Utils.pasteStr(tbdate)+ "' and '"+ Utils.pasteStr(tedate) +"' "
				+" and isnull(qh.c_status,'')!='0' "
				+" and isnull(qh.c_type,'') = 'S' "
				+strGesnum
				+strQuotnum
				+instr;
			al_Tmp = dbManipulation.execSQL(strSql, 1);			
			Iterator it = al_Tmp.iterator();				
			if (it.hasNext()){				
				al_Tmp2 = (ArrayList) it.next();
				if(al_Tmp2.get(0)!=null && !al_Tmp2.get(0).toString().trim().equals("")){
					count = al_Tmp2.get(0).toString().trim();
				}
				else{
					count = "0";
				}
			}
		}
		catch(Exception ex){
			// Only the SQL text is logged here, and the exception message is rethrown raw.
			log.writeLog("ERROR", "", "", "Quoteshow", "getQuoteshowCount", "Quoteshow--->getQuoteshowCount():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally {
			try{
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("Quoteshow-->getQuoteshowCount():关闭数据库失败"
						+e.getMessage());
			}
		}
		return count;
	}
	
	/**
	 * 根据条件获取查询结果的xml结构字符串
	 */
	public StringBuffer getAllQuotshowForXML(String tenantID, String stfcod,
			String usr_id, String bdate, String edate, int pageCount,
			int pageIndex, String gesnum, String quotnum, String strwhere) {
		// Renders one page from getAllQuoteshow as grid XML. Each row has five data cells (number,
		// date, customer, staff, status) plus an edit icon cell that calls openedit with the
		// quotation number.
		StringBuffer strXML = new StringBuffer("");// XML 字符串
		HashMap hm = null;
		int num = 0;
		ArrayList arrayList = new ArrayList();
		ArrayList al = new ArrayList();

		try {
			hm = getAllQuoteshow(tenantID, stfcod, usr_id, bdate, edate,
					pageCount, pageIndex, gesnum, quotnum, strwhere);
			arrayList = (ArrayList) hm.get("Record");
			// Count from getAllQuoteshow is the number of rows on this page, so the loop covers
			// exactly the returned list.
			num = Integer.parseInt((String) hm.get("Count"));
			
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");

			strXML.append("<head>");
			
			// Column titles follow the user's LANGUAGEFLG, which defaults to zh-cn, and only en-us
			// selects English titles.
			if (language.equals("en-us")) {
				strXML
						.append("<column id=\"c_quotnum\" type=\"ro\" sort=\"str\" align=\"center\" width=\"15\">Quotation No.</column>");
				strXML
						.append("<column id=\"c_quotdate\" type=\"ro\" sort=\"str\" align=\"center\" width=\"15\">Price Date</column>");
				strXML
						.append("<column id=\"c_gesnam\" type=\"ro\" sort=\"na\" align=\"center\" width=\"50\">Customer</column>");
				strXML
						.append("<column id=\"c_stfnum\" type=\"ro\" sort=\"na\" align=\"center\" width=\"10\">Sales</column>");
				strXML
						.append("<column id=\"c_status\" type=\"ro\" sort=\"na\" align=\"center\" width=\"5\">Status</column>");
				strXML
						.append("<column id=\"edt\" type=\"img\" sort=\"na\" width=\"5\">Edit</column>");
			} else {
				strXML
						.append("<column id=\"c_quotnum\" type=\"ro\" sort=\"str\" align=\"center\" width=\"15\">报价单号</column>");
				strXML
						.append("<column id=\"c_quotdate\" type=\"ro\" sort=\"str\" align=\"center\" width=\"15\">报价日期</column>");
				strXML
						.append("<column id=\"c_gesnam\" type=\"ro\" sort=\"na\" align=\"center\" width=\"50\">客户名称</column>");
				strXML
						.append("<column id=\"c_stfnum\" type=\"ro\" sort=\"na\" align=\"center\" width=\"10\">业务员</column>");
				strXML
						.append("<column id=\"c_status\" type=\"ro\" sort=\"na\" align=\"center\" width=\"5\">状态</column>");
				strXML
						.append("<column id=\"edt\" type=\"img\" sort=\"na\" width=\"5\">编辑</column>");
			}

			strXML.append("<settings><colwidth>%</colwidth></settings>");
			strXML.append("</head>");

			if (num > 0) {
				for (int i = 0; i < num; i++) {
					// 从结果集中取一条记录
					al = (ArrayList) arrayList.get(i);

					if (al != null) {

						// The row id is the quotation number, the same value openedit receives.
						strXML.append("<row id=\"" + al.get(0).toString().trim() + "\">");
						for (int j = 0; j < al.size(); j++) {
							// 每记录行中写 cell 数据
							strXML.append("<cell>"
									+ Utils.specialCharForXml((al.get(j) == null ? "" : al
											.get(j).toString().trim())) + "</cell>");
						}
						// The edit cell label is always Chinese, even for en-us users.
						strXML.append("<cell>/entsoft/image/edit.gif^查看/修改^^^openedit(\"" + al.get(0).toString().trim() + "\")</cell>");
						strXML.append("</row>");
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
		}
		catch (Exception ex) {
			log.writeLog("ERROR", "", "", "Quoteshow", "getAllQuotshowForXML",
					"Quoteshow--->getAllQuotshowForXML():异常");
			throw new EJBException(ex.getMessage());
		}
		// 返回XML文件
		return strXML;
	}
	
	/**
	 * 根据条件查询报价信息记录集
	 */
	public HashMap getAllQuoteshow(String tenantID,String stfcod,String usr_id,String bdate,String edate,int pageCount,int pageIndex, String gesnum,String quotnum, String strwhere){
		// Pages through sale-type headers (c_type 'S') in the date range, excluding status '0'.
		// Unlike the other list methods, Count is the number of rows in the returned page, not the
		// total.
		DBManipulation1 dbManipulation = null;	   //数据库联接类
		ArrayList al_Tmp  = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		HashMap hm = new HashMap();
		String tbdate = "" ; //起始日期
		String tedate = "" ; //截止日期
		int byear = 0;
		int eyear = 0;
		int count = 0;
		int num = 0;		
		String strGesnum = "";
		String strQuotnum = "";
		String strinsnum = "";
		String strgesnam = "";
		String strstfnam = "";
		String strquotdate = "";
		String strstatus = "";

		String strSql = "";
		String instr = "";
		
		try{
			dbManipulation = new DBManipulation1("usr");
			//判断租户信息有效性
			if(tenantID == null){
				tenantID = "";
			}
			tenantID = tenantID.trim();
			//判断开始日期有效性，没有则取默认值
			if((bdate == null) || (bdate.equals(""))){
	   			tbdate="1900-01-01";
			}
			else{
				// Same year parsing and 29 February adjustment as getQuoteshowCount, so the count
				// and the list use identical bounds.
				byear = Integer.parseInt(bdate.trim().substring(0,4));
				if (byear%4!=0 || byear%100==0 && byear%400!=0)	{
					if (bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29")){
						bdate=bdate.trim().substring(0,8).trim()+"28";
					}
				}		
				tbdate = bdate.trim();
			}
			//判断结束日期有效性，没有则取默认值
			if((edate == null) || (edate.equals(""))){
				tedate = "3000-01-01";
			}
			else{
				eyear = Integer.parseInt(edate.trim().substring(0,4));
				if (eyear%4!=0 || eyear%100==0 && eyear%400!=0){
					if (edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29")){
						edate=edate.trim().substring(0,8).trim()+"28";
					}
				}
				tedate = edate.trim();
			}
			String dptadminfalg="";
            String dptFlag="";
            String stfnumST="''";
            //查询可选中是否有管理权限
            dptadminfalg=optSesEJB.getOptVal(tenantID, "PURADMINMODE");
            if (dptadminfalg==null){
            	dptadminfalg="";
            }
            //获取用户
            ArrayList upUSR=new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
            //判断客户号
			if(gesnum == null){
				gesnum = "";
			}
			else{
				gesnum = gesnum.trim();
			}
			// Customer and number filters are built exactly as in getQuoteshowCount.
			gesnum = Utils.pasteStr(gesnum);
			if(gesnum.equals("")){
				strGesnum = "";
			}
			else{
				strGesnum = " and qh.c_gesnum='"+ gesnum +"' ";
			}
			//判断报价单号
			if(quotnum == null){
				quotnum = "";
			}
			else{
				quotnum = quotnum.trim();
			}
			quotnum = Utils.pasteStr(quotnum);
			if(quotnum.equals("")){
				strQuotnum = "";
			}
			else{
				strQuotnum = " and isnull(qh.c_quotnum,'')='"+ quotnum +"' ";
			}			
			//排序条件，没有则取默认排序
			if((strwhere == null)||(strwhere.equals(""))){
				strwhere = " order by qh.c_quotdate desc,qh.c_quotnum desc ";
			}
			else{
				strwhere = strwhere.trim();
			}
			//查询sql
			strSql = "select qh.c_quotnum,substring(qh.c_quotdate,0,10),qh.c_gesnam,(select c_stfnam from ta_stfcod where c_stfnum=qh.c_stfnum) as stfnam,qh.c_status from DBA.tbt_quotationh as qh "
				+" where qh.c_type='S' "
				+" and qh.c_status!='0' "
				+" and qh.c_quotdate  between '"+Utils.pasteStr(tbdate)+ "' and '"+ Utils.pasteStr(tedate) +"' "
				+strGesnum
				+strQuotnum
				+instr
				+strwhere;
			// The staff name comes from a subquery, so a staff number with no staff row gives
			// NULL, which is shown as empty.
			al_Tmp = dbManipulation.execSQL(strSql, 5);									
			Iterator it = al_Tmp.iterator();				
			while (it.hasNext()){		
				ArrayList al = new ArrayList();				
				al_Tmp2 = (ArrayList) it.next();
				//只取当前页的记录
				if((count >= pageCount * (pageIndex - 1)) && (count < pageCount * pageIndex)){
					if(al_Tmp2.get(0)==null){
						strinsnum = "";
					}
					else{
					   strinsnum = al_Tmp2.get(0).toString().trim();
					}
					if(al_Tmp2.get(1)==null){
						strquotdate = "";
					}
				    else{
				      strquotdate = al_Tmp2.get(1).toString().trim();
				    }
				    if(al_Tmp2.get(2)==null){
				    	strgesnam = "";
				    }
				    else{
				      strgesnam = al_Tmp2.get(2).toString().trim();
				    }
				    if(al_Tmp2.get(3)==null){
				    	strstfnam = "";
				    }
				    else{
				      strstfnam = al_Tmp2.get(3).toString().trim();
				    }
					if(al_Tmp2.get(4)==null){
						strstatus = "";
					}
					else{
						strstatus = al_Tmp2.get(4).toString().trim();
					}
					// Status codes 1, 2 and 0 become Chinese labels, and other codes are shown as
					// stored.
					if (strstatus.equals("1")){
						strstatus = "录入";
					}
					else if (strstatus.equals("2")){
						strstatus = "确认";
					}
					else if (strstatus.equals("0")){
						strstatus = "作废";
					}
				    al.add(strinsnum);
				    al.add(strquotdate);
				    al.add(strgesnam);
				    al.add(strstfnam);
				    al.add(strstatus);
				    arraylist.add(al);
				    num = num + 1;
				 }	
				 count = count + 1;	
			}						
			// The map is built and returned inside try, and the finally still disconnects
			// afterwards.
			hm.put("Record",arraylist);		
			hm.put("Count",String.valueOf(num));
			return hm;
		}
		catch (Exception ex) {
			log.writeLog("ERROR", "", "", "Quoteshow", "getAllQuoteshow()", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}						
   }

    /**
     * @FUNCTION: getGoodsByBarcodForXML
     * @PARAMETER:dbURL：数据库，modNum：模块编码，barcod：条形码
     * @RETURN:查询出的按照设定显示格式，显示的数据，以xml的格式组装的结果StringBuffer字符串
     * @REMARK:本函数传输数据：按照条形码查询商品并组装表格数据
     */
    public StringBuffer getGoodsByBarcodForXML(String dbURL, String modNum, String barcod) {

        // Builds grid XML rows for goods found by barcode, in the column layout of the module's
        // configuration, for adding to a quotation. Each row gets a time-based id and is marked as
        // using the goods master picture.
        StringBuffer strXML = new StringBuffer("");
        Vector vc = null;
        HashMap hm = null;
        String[] colnum_sql = null;
        HashMap hmList = null;
        try {

            // A null module code falls back to the default module.
            if (modNum == null) {
                modNum = "Tqtext";//模块编码
            }
            modNum = modNum.trim();

            if (dbURL == null) {
                dbURL = "";
            }
            dbURL = dbURL.trim();

            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            strXML.append("<metadata category=\"grid\">");
            // Configuration index 12 is the column name, and the other indexes are read in the
            // same positions as on the edit page.
            ArrayList arraylist = modSes.getColPrpViaModNum(dbURL, modNum, "c_qryord");
            //初始化
            String c_colnum = "";//栏目编码
            String c_coldftnam = "";//栏目默认名称
            String c_colcurnam = "";//当前用户实用语言中的栏目名称
            String c_dsplbl = "";//标题位置
            String c_inputtyp = "";//输入方式
            String c_datatyp = "";//数据类型
            String c_editflg = "";//编辑标志
            colnum_sql = new String[arraylist.size()];
            int pic_flag = 0;
            int goonum_flag = 0;
            // Records the positions of c_pic and c_goonum in the column list. If a code is absent
            // its index stays 0, so column 0's value is read as the picture or goods number. If a
            // code repeats, the last position wins.
            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = (((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim());//栏目编码
                c_coldftnam = (((ArrayList) arraylist.get(i)).get(1) == null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim());//栏目默认名称
                c_colcurnam = (((ArrayList) arraylist.get(i)).get(2) == null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim());//当前用户实用语言中的栏目名称
                c_dsplbl = (((ArrayList) arraylist.get(i)).get(3) == null ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim());//标题位置
                c_inputtyp = (((ArrayList) arraylist.get(i)).get(15) == null ? "" : ((ArrayList) arraylist.get(i)).get(15).toString().trim());//输入方式
                c_datatyp = (((ArrayList) arraylist.get(i)).get(16) == null ? "" : ((ArrayList) arraylist.get(i)).get(16).toString().trim());//数据类型
                c_editflg = (((ArrayList) arraylist.get(i)).get(17) == null ? "" : ((ArrayList) arraylist.get(i)).get(17).toString().trim());//编辑标志

                // The order of colnum_sql fixes both the SELECT column order and the cell order,
                // so row value j always belongs to colnum_sql[j].
                colnum_sql[i] = c_colnum;
                if (c_colnum.equals("c_pic")) {
                    pic_flag = i;
                } else if (c_colnum.equals("c_goonum")) {
                    goonum_flag = i;
                }
            }

            //数据
            String strImg = "";
            strXML.append("<rows name=\"grid1\">");
            // colnum_sql is always set above, so the rows section is always attempted.
            if (colnum_sql != null) {
                //传送的数据
                String info = "";
                // An empty tenant ID makes the lookup connect as plain "usr".
                hm = getGoodsByBarcod("", colnum_sql, barcod);
                Vector vcd = null;
                if (hm != null) {
                    vcd = (Vector) hm.get("vct");
                }
                // getGoodsByBarcod either throws or returns a map whose "allCount" is a decimal
                // string equal to the size of "vct".
                int cnt = Integer.parseInt((String) hm.get("allCount"));
                if (cnt > 0) {
                    for (int i = 0; i < cnt; i++) {
                        ArrayList al = (ArrayList) vcd.get(i);
                        strImg = "";
                        if (al != null) {
                            Date date = new Date();
                            // Row values here start at index 0 with no sequence number, so
                            // pic_flag and goonum_flag index them directly, unlike the +1 offset
                            // on the edit page.
                            String pic = (al.get(pic_flag) == null ? "" : al.get(pic_flag).toString().trim());
                            String goonum = (al.get(goonum_flag) == null ? "" : al.get(goonum_flag).toString().trim());
                            strImg = codSetSes.getOneGooImg(goonum);
                            if (strImg == null) {
                                strImg = "";
                            }
                            // Adding the row index keeps row ids distinct when several rows are
                            // built within the same millisecond, e.g. 1000, 1001, 1002. The same
                            // id is passed to imgedit, so the picture link points back to its own
                            // row.
                            long timeNow = date.getTime() + i;
                            strXML.append("<row id=\"" + String.valueOf(timeNow) + "\">");

                            // The pic userdata is always 1 and pic_path always G, whatever the
                            // goods record holds.
                            strXML.append("<userdata name=\"pic\">1</userdata>");

                            strXML.append("<userdata name=\"pic_path\">G</userdata>");

                            // Two fixed cells (checkbox and icon) come before the data cells, so
                            // each row has colnum_sql.length + 2 cells.
                            strXML.append("<cell></cell>"); //复选框列

                            strXML.append("<cell>0</cell>");//图标列

                            for (int j = 0; j < colnum_sql.length; j++) {
                                if (colnum_sql[j].equals("c_pic")) {
                                    String img = "../images/none_image.gif";
                                    if (!pic.trim().equals("")) {
                                        // A thumbnail is looked for only when the row's picture
                                        // value is non-empty and codSetSes returns a non-empty
                                        // image list for the goods number.
                                        String syspath = optSesEJB.getOptVal(dbURL, "DOCINFFILSYSDFTPTH");
                                        if (!strImg.equals("")) {
                                            //获取当前商品图片保存路径标志
                                            String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
                                            if (imgpathsign == null) {
                                                imgpathsign = "";
                                            } else {
                                                imgpathsign = imgpathsign.trim();
                                            }
                                            String path = "";
                                            String ext = "";
                                            // Several image names may be stored separated by ';'.
                                            // The "D" branch uses only the first of them.
                                            String[] strA = strImg.split(";");
                                            // Takes the text after the last '.'. With no '.', the
                                            // whole name is taken. For example, "a.JPG" gives
                                            // "jpg" after lowercasing.
                                            ext = strA[0].substring((strA[0].lastIndexOf(".") + 1), strA[0].length());
                                            if (ext == null) {
                                                ext = "";
                                            } else {
                                                ext = ext.trim();
                                            }
                                            ext = ext.toLowerCase();
                                            if (ext != null && (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif"))) {
                                                if (imgpathsign.equals("D")) {
                                                    // Derived thumbnail name: "photo.gif" becomes
                                                    // "photo_gif.jpg", so a jpg and a gif with the same
                                                    // base name do not collide.
                                                    String destFilename = strA[0].substring(0, strA[0].lastIndexOf("."))
                                                            + "_" + ext + ".jpg";//文件名+后缀
                                                    path = syspath + "/goocodimg/" + goonum + "/";
                                                    File srcFile = new File(path + strA[0]);
                                                    // If the source file is missing, the cell keeps the
                                                    // none_image placeholder.
                                                    if (srcFile.exists()) {
                                                        File destFile = new File(path + destFilename);
                                                        // A thumbnail is generated only once. Later calls
                                                        // reuse the file already on disk.
                                                        if (!destFile.exists()) {
                                                            Thumbnail thum = new Thumbnail(path, strA[0]);//生成缩略图
                                                            destFilename = thum.resizeFix(94, 94);
                                                        }
                                                        img = "/enterdoc/goocodimg/" + goonum + "/" + destFilename;
                                                    }
                                                } else {
                                                    String destFilename = strImg.substring(0, strImg.lastIndexOf("."))
                                                            + "_" + ext + ".jpg";//文件名+后缀
                                                    path = EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
                                                    File srcFile = new File(path + strImg);
                                                    if (srcFile.exists()) {
                                                        File destFile = new File(path + destFilename);
                                                        if (!destFile.exists()) {
                                                            Thumbnail thum = new Thumbnail(path, strImg);//生成缩略图
                                                            destFilename = thum.resizeFix(94, 94);
                                                        }
                                                        img = "../image/goocodimg/" + destFilename;
                                                    }
                                                }
                                            } else {
                                                // Files that are not jpg or gif get a generic icon
                                                // instead of a thumbnail.
                                                img = "../image/other.gif";
                                            }
                                        }
                                    }
                                    // Cell text is a '^'-separated list: image path, label, two
                                    // empty fields, then the click handler.
                                    info = img + "^查看/修改图片^^^imgedit(\"" + String.valueOf(timeNow) + "\")";

                                    strXML.append("<cell>" + Utils.specialCharForXml(info) + "</cell>"); //商品图片
                                } else if (colnum_sql[j].equals("c_splnam")) {
                                    // The supplier marker is appended only when the value is
                                    // non-null. A null supplier gives an empty cell.
                                    strXML.append("<cell>" + Utils.specialCharForXml(al.get(j) == null ? "" : al.get(j).toString().trim() + "^seleSpl") + "</cell>"); //供应商列
                                } else {
                                    strXML.append("<cell>" + Utils.specialCharForXml(al.get(j) == null ? "" : al.get(j).toString().trim()) + "</cell>"); //普通的可编辑列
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
            System.out.println("Quoteshow-->getGoodsByBarcodForXML-->error-->strXML:" + strXML);
            log.writeLog("ERROR", "", "", "Quoteshow", "getGoodsByBarcodForXML", ex.getMessage());
            throw new EJBException(ex.getMessage());
        }

    }

    /***
     * @函数功能:按照条形码搜索商品之列表
     * @参数意义:tenantID  ：租户ID ,colnum_sql:栏目编码,String barcod:条形码
     * @返回值:HashMap(Vector vct, String allCount)
     */
    private HashMap getGoodsByBarcod(String tenantID, String[] colnum_sql, String barcod) {
        // Returns a map with "vct" (one ArrayList per row, in colnum_sql order) and "allCount"
        // (the row count as a string). Any failure is thrown as an EJBException instead of
        // returning an empty map.
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        ArrayList al_Tmp = null;
        ArrayList al_Tmp2 = null;
        ArrayList al_Tmp3 = new ArrayList();
        String colnum = "";
        Vector vct = new Vector();
        int count = 0;
        // oprTim is the current time, and c_costeprice compares it with the supplier row's
        // c_usefullife.
        Timestamp oprTim = new Timestamp(System.currentTimeMillis());
        // cursys is a fixed text that c_originalprice compares with the three currency columns of
        // the goods record.
        String cursys = "币种";
        try {
            //采购表中企业默认单价精度
            String precision = optSesEJB.getOptVal("", "ITEMPRICEDECDIGITS");
            if (precision == null) {
                precision = "2";
            }
            int precision1 = Integer.parseInt(precision);

            //采购表中企业默认数量精度
            String qtyision = optSesEJB.getOptVal("", "ITEMQTYDECDIGITS");
            if (qtyision == null) {
                qtyision = "2";
            }
            int qtyision1 = Integer.parseInt(qtyision);

            if (colnum_sql != null) {
                for (int i = 0; i < colnum_sql.length; i++) {
                    // Each configured column maps to one goods master expression, so the SELECT
                    // list has exactly one entry per colnum_sql element. For example, c_gooname
                    // reads gd.c_goonam, c_standard reads gd.c_ex3, and the unit columns read
                    // gd.c_basunt. A name with no mapping is read from gd under its own name.
                    if (colnum_sql[i].equals("c_gooengname")) {
                        colnum += "gd.c_ex2,";
                    } else if (colnum_sql[i].equals("c_gooname")) {
                        colnum += "gd.c_goonam,";
                    } else if (colnum_sql[i].equals("c_standard")) {
                        colnum += "gd.c_ex3,";
                    } else if (colnum_sql[i].equals("c_otherunit")) {
                        colnum += "gd.c_basunt,";
                    } else if (colnum_sql[i].equals("c_unit")) {
                        colnum += "gd.c_basunt,";
                    } else if (colnum_sql[i].equals("c_saleprice")) {//销售单价(报价)
                        colnum += "gd.c_refsalpri,";
                    } else if (colnum_sql[i].equals("c_packsize")) {
                        colnum += "gd.c_ex5,";
                    } else if (colnum_sql[i].equals("c_packunit")) {//包装单位
                        colnum += "gd.c_ex4,";
                    } else if (colnum_sql[i].equals("c_long")) {//长
                        colnum += "gd.c_ex7,";
                    } else if (colnum_sql[i].equals("c_width")) {//宽
                        colnum += "gd.c_ex8,";
                    } else if (colnum_sql[i].equals("c_high")) {//高
                        colnum += "gd.c_ex9,";
                    } else if (colnum_sql[i].equals("c_cost")) {
                        colnum += "gd.c_costprice,";
                    } else if (colnum_sql[i].equals("c_ciqgoonum")) {
                        colnum += "gd.c_ex1,";
                    } else if (colnum_sql[i].equals("c_pic")) {
                        colnum += "gd.c_gooimg,";
                    } else if (colnum_sql[i].equals("c_perGW")) {//每箱毛重
                        colnum += "gd.c_ex10,";
                    } else if (colnum_sql[i].equals("c_perNW")) {//每箱净重
                        colnum += "gd.c_perwgh,";
                    } else if (colnum_sql[i].equals("c_perCB")) {//每箱体积
                        // c_perCB reads gd.c_pervol, with the comma appended in a separate step.
                        colnum += "gd.c_pervol";
                        colnum += ",";
                    } else if (colnum_sql[i].equals("c_vataxrate")) {//增值税率
                        colnum += "gd.c_ex12,";
                    } else if (colnum_sql[i].equals("c_untreadtaxrate")) {//退税率
                        colnum += "gd.c_ex13,";
                    } else if (colnum_sql[i].equals("c_weightunit")) {//每箱重量单位
                        colnum += "gd.c_ex11,";
                    } else if (colnum_sql[i].equals("c_meaunit")) {//体积单位
                        colnum += "gd.c_basunt,";
                    } else if (colnum_sql[i].equals("c_remark")) {//备注
                        colnum += "gd.c_ex20,";
                    } else if (colnum_sql[i].equals("c_clsnam")) {//商品类别
                        colnum += "(select gs.c_clsnam from tba_goocls as gs where gs.c_clsnum=gd.c_clsnum),";
                    } else if (colnum_sql[i].equals("c_pcs") || colnum_sql[i].equals("c_amt")
                            || colnum_sql[i].equals("c_gesgoonum") || colnum_sql[i].equals("c_meaqty")
                            || colnum_sql[i].equals("c_untreadtaxamt") || colnum_sql[i].equals("c_cubage")
                            || colnum_sql[i].equals("c_grossweight") || colnum_sql[i].equals("c_netweight")
                            || colnum_sql[i].equals("c_qty") || colnum_sql[i].equals("c_fobprice")
                            || colnum_sql[i].equals("c_fobamt") || colnum_sql[i].equals("c_cnfamt")
                            || colnum_sql[i].equals("c_cnfprice")
                            || colnum_sql[i].equals("c_cifprice") || colnum_sql[i].equals("c_cifamt")) {
                        // Columns with no stored source are selected as empty strings so that
                        // every later column keeps its position in step with colnum_sql.
                        colnum += "'',";
                    } else if (colnum_sql[i].equals("c_margin")) {
                        colnum += "'',";
                    } else if (colnum_sql[i].equals("c_originalprice")) {//原币报价
                        // Picks the price whose currency column matches cursys, trying slots 1, 2
                        // and 3 in that order. If none matches, it defaults to c_refsalpri.
                        colnum += "if(gd.c_salpri1cursys='" + cursys + "') then gd.c_refsalpri else (if (gd.c_salpri2cursys='" + cursys + "') then gd.c_ex6 else  (if (gd.c_salpri3cursys='" + cursys + "') then gd.c_refsalpri3 else gd.c_refsalpri endif) endif) endif,";
                    } else if (colnum_sql[i].equals("c_filename")) {
                        colnum += "'',";
                    } else if (colnum_sql[i].equals("c_cbcursys")) {
                        colnum += "'',";
                    } else if (colnum_sql[i].equals("c_costeprice")) {
                        // Uses the supplier price only while the supplier row is still valid (a
                        // null c_usefullife counts as valid), has a non-empty supplier code, and
                        // has a non-empty, non-zero price. Otherwise it falls back to the
                        // reference purchase price.
                        colnum += "if(isnull(sd.c_usefullife,'3000-01-01')>='" + oprTim + "' and isnull(sd.c_splcod,'')!='') then (if (isnull(sd.c_price,'')='' or isnull(sd.c_price,'')=0) then gd.c_refpurpri else sd.c_price endif) else gd.c_refpurpri endif,";
                    } else {
                        colnum += "gd.";
                        colnum += colnum_sql[i];
                        colnum += ",";
                    }
                }
            }
            // Drops the trailing comma left by the loop, e.g. "gd.c_goonam,gd.c_ex2," becomes
            // "gd.c_goonam,gd.c_ex2".
            if (colnum.lastIndexOf(",") != -1) {
                colnum = colnum.substring(0, colnum.lastIndexOf(","));
            }
            dbManipulation = new DBManipulation1("usr" + tenantID);
            // Single quotes in the barcode are doubled to keep it inside the string literal. A
            // null barcode throws here and becomes an EJBException.
            strSql = "select " + colnum + " from tba_goocod as gd,tba_splgoocod as sd where gd.c_goonum*=sd.c_goonum and sd.c_splcod=gd.c_splnum and gd.c_barcod ='" + barcod.replaceAll("'", "''") + "'";

            // Each row is read by position, so the number of columns passed here must equal the
            // number of SELECT expressions.
            al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length);

            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                String strTmp = "";
                al_Tmp3 = new ArrayList();
                for (int i = 0; i < colnum_sql.length; i++) {
                    strTmp = al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i).toString().trim();
                    // Only sale price and cost become BigDecimal values; every other column stays
                    // text. Empty prices become zero. With precision 2 and HALF_DOWN, 1.005 gives
                    // 1.00 and 1.0051 gives 1.01. Non-numeric text throws, and the whole call
                    // fails.
                    if (colnum_sql[i].trim().equals("c_saleprice")
                            || colnum_sql[i].trim().equals("c_cost")) {
                        if (strTmp == null || strTmp.equals("")) {
                            strTmp = "0.00";
                        }
                        strTmp = Utils.specialChar(strTmp);
                        BigDecimal bigcost = new BigDecimal(strTmp);
                        bigcost = bigcost.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
                        al_Tmp3.add(bigcost);
                    } else {
                        al_Tmp3.add(Utils.specialReal(strTmp));
                    }
                }
                vct.add(al_Tmp3);
                count++;
            }
        } catch (Exception onfex) {
            System.out.println("Quoteshow-->getGoodsByBarcod-->strSql=" + strSql);
            String error = salmng.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
            log.writeLog("ERROR", "", "", "Quoteshow", "getGoodsByBarcod", onfex.getMessage());
            throw new EJBException(error);
        } finally {
            // Disconnects on every path. If the connection was never created, the resulting
            // exception is swallowed so that it does not hide the original error.
            try {
                dbManipulation.disConnect();
            } catch (Exception e1) {
            }
        }
        hm.put("vct", vct);
        hm.put("allCount", String.valueOf(count));
        return hm;
    }

    /**
     * Method getExistGood:判断当前条码客户商品档案中是否存在
     * @param :String barcod:条形码
     * @return : String
     */
    public String getExistGood(String barcod) {
        // Returns "Y" if at least one goods record has this barcode and "N" otherwise. A null
        // barcode is searched as an empty string, and database errors are thrown as EJBException.
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        String strexist = "N";
        String strSql = "";

        try {
            dbManipulation = new DBManipulation1("usr");
            if (barcod == null) {
                barcod = "";
            } else {
                barcod = barcod.trim();
            }
            strSql = "select 1 from DBA.tba_goocod where c_barcod='" + barcod.replaceAll("'", "''") + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 1);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                //存在
                strexist = "Y";
            } else {
                //不存在
                strexist = "N";
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "Quotation", "getExistGood()", ex.getMessage());
            String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
        return strexist;
    }
}
