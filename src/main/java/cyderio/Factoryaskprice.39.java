/*
 * Builds supplier-goods grid data for a factory price-inquiry screen. getGoocodForTqtesplaNew
 * reads the screen's column settings through modSes and writes an XML document with a form section
 * holding today's date and a grid header. It collects the grid's column names in colnum_sql, so
 * the rows from getFromGoocodNew produce cells in header order. getGoocodNew reads tba_splgoocod
 * rows for one supplier, translates grid column names into table columns, and rounds price and
 * quantity fields to the tenant's configured decimal places. The three session-bean fields start
 * null and must be assigned before either method runs.
 */
package cyderio;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;

import foreignbean.Cursys;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class Factoryaskprice {

	Logger log = new Logger();
	/**
	 * Reads tenant options such as decimal digits and the user's LANGUAGEFLG setting; both methods
	 * call it with no null check.
	 */
	OptSesEJBBean optSesEJB = null;
	/**
	 * Supplies the column property rows for a screen number; only getGoocodForTqtesplaNew uses it.
	 */
	ModSesBean modSes = null;
	/**
	 * Supplies drop-down value lists, by list id, for editable columns of type co.
	 */
	CdsSesEJBBean cdsSesEJB = null;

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

}
