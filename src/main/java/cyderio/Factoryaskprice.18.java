/*
 * Builds the XML that drives the purchase inquiry edit screen: a page title, permission and status
 * settings, a header form, and a grid whose columns come from a screen template. The grid also
 * holds detail rows when an existing inquiry number is given. An empty inquiry number means a new
 * inquiry: the title is "new", the header is blank with today's date, and no rows are added. The
 * template column list is read once. It both writes the grid head and, through the parallel table
 * and column arrays, chooses what the detail query returns, so cells line up with head columns.
 * Any failure is logged and rethrown as an EJBException.
 */
package cyderio;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import foreignbean.Cursys;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

public class Factoryaskprice {
	/**
	 * Only used in the catch block, to record the failure before it is rethrown.
	 */
	Logger log = new Logger();

	/**
	 * The builder calls the four bean fields directly with no null check, so each must hold a
	 * working bean before getOneAskpriceForTqtesplaNew runs; a failing call ends in the catch
	 * block.
	 */
	OptSesEJBBean optSesEJB = null; //登录设置EJB
	UsrPrmSesEJBBean usrPrmSesEJB = null; //用户权限EJB
	ModSesBean modSes = null; // 模板EJB
	CdsSesEJBBean cdsSesEJB = null;

	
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
}
