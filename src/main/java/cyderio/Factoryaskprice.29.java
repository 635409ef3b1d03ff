/*
 * Builds the XML document that drives the quote-costing edit page. It loads one costing header
 * from a list number, or else from the inquiry, factory-ask, goods and origin keys. It writes that
 * header's fields, the approval-flow settings and the currency choices into form metadata. It then
 * builds a grid whose columns come from the column configuration of the Qforecast_desk module.
 * Each row carries image thumbnails, document links and hidden user data. The grid's column order
 * is recorded in parallel arrays, and row cells are matched back to columns by position.
 */
package cyderio;

import codsetf.CodSetSesFBean;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterbean.EntSys;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;

import foreignbean.Cursys;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;
import trade.baseinfo.TradeflowregBean;

/**
 * Each instance holds its own session-bean references, which getQforecastForEdit calls directly.
 */
public class Factoryaskprice {

	/**
	 * Only the catch block of getQforecastForEdit writes to this logger, and only on failure.
	 */
	Logger log = new Logger();

	/**
	 * These four collaborators start as null and are dereferenced without checks, so each must be
	 * assigned before getQforecastForEdit runs. Otherwise the resulting NullPointerException
	 * surfaces as an EJBException.
	 */
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;
	CodSetSesFBean codSetSesF = null;
	TradeflowregBean tradeflowregBean = null;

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
			// O'1 becomes 'O''1' in the SQL text.
			strwhere = strwhere
					+ " and tqd.c_seqno=(select c_oriseqno from tbt_quoteforecasth where c_listno='"
					+ listno.replace("'", "''") + "')";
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

}
