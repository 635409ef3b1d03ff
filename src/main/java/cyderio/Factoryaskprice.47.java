/*
 * Builds grid XML for a factory price-request screen and reads quotation detail lines. Unless
 * check is "true", the main method first emits rows for lines already saved under the request. It
 * then runs one goods query for the goods numbers in uploaded spreadsheet rows and emits a row for
 * each match, with spreadsheet values laid over matching columns. Last, it emits rows for
 * spreadsheet goods the query did not return. The screen's column setups fix the cell order of
 * every row, and the option, module and goods-code services supply settings and image data.
 */
package cyderio;

import codsetf.CodSetSesFBean;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;

import enterbean.EntSys;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * Each call opens and closes its own DBManipulation1, so the only state kept between calls is the
 * service references and EntsoftPath.
 */
public class Factoryaskprice {
	Logger log = new Logger();

	/**
	 * Source of option values (sort order, price decimals, document root); it is dereferenced
	 * directly, so it must be assigned before either method runs.
	 */
	OptSesEJBBean optSesEJB = null;

	/**
	 * Supplies the column setups of the Tqtespla_edit and Tqtespla_xls modules. Element 12 of each
	 * setup row is the column number matched all through the main method.
	 */
	ModSesBean modSes = null;

	/**
	 * Looks up a goods item's image names and the path sign that decides which folder holds those
	 * images.
	 */
	CodSetSesFBean codSetSesF = null;
	/**
	 * Prefix for the goods-image folder used for spreadsheet rows. With the empty default, that
	 * folder path is resolved relative to the working directory.
	 */
	String EntsoftPath = "";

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
					if (hasgoonum.indexOf(list_tmp.get(goo_num_xls).toString().trim()) == -1) {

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
