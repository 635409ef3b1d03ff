/*
 * Builds the XML strings that feed the factory price-inquiry screens: form metadata, page settings
 * and grid rows. getColForListQuery turns a module's column properties into query column items,
 * each prefixed with the table alias that module's SQL uses. getSplQuotepriceInfo gathers the
 * following: permission flags from usrPrmSesEJB, option values from optSesEJB, and department
 * checks from entUsrSes. It combines these with the records from getOneSqlquoteprice into one
 * localized grid page. getQuotgesask reads the header fields of a single inquiry. The collaborator
 * fields start null and are dereferenced directly, so they must be set before any public method
 * runs; every failure is logged and rethrown as EJBException.
 */
package cyderio;

import common.db.DBConnectionManager;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

public class Factoryaskprice {
	// 日志
	Logger log = new Logger();

	
	// EJB
	OptSesEJBBean optSesEJB = null;

	/**
	 * Supplies per-user module permissions (the "c_add", "c_upd" and "c_upddpt" flags of module
	 * "Tqtespla") and the user members of the "splcontroller" group.
	 */
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	
	/**
	 * Supplies the column property rows read by getColForListQuery; the positions used are 1
	 * default name, 2 current name, 11 table, 12 column, 15 input type, 16 data type and 21
	 * English name.
	 */
	ModSesBean modSes = null;

	/**
	 * Answers department questions: which departments a user manages, a staff member's department,
	 * and the staff numbers of a department.
	 */
	EntUsrSesBean entUsrSes = null;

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
					manager1.freeConnection("usr", connUsr);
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
}
