package calrerel;

import codsetf.CodSetSesFBean;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterbean.EntSys;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import foreignbean.Cursys;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;
import trade.baseinfo.GoodpopedomBean;
import trade.baseinfo.TradeflowregBean;

public class QuoteGesAskSesEJBBean
{
	static Logger log = new Logger();
	UsrPrmSesEJBBean usrPrmSesEJB=null;
	OptSesEJBBean optSesEJB = null;
	CdsSesEJBBean cdsSesEJB = null;
	ModSesBean modSes = null;
	CodSetSesFBean codSetSesF = null;
	TradeflowregBean tradeflowregBean = null;
	GoodpopedomBean goodpopedomBean =null;
	
	public StringBuffer getApproveEdit(String dbURL, String modNum,
			String quotgesasknum, String usr_id,String usrName)
			throws EJBException
	{

		StringBuffer strXML = new StringBuffer("");
		String examineFlag = "N";
		String sysflag = "N";
		String purflag = "N";
		HashMap hm=null;
		String[] colnum_sql = null;
		String readflag = "N";
		String A0309_CUST_OPENVALUES = "";
		try
		{
			modNum = ((modNum == null) || (modNum.equals("")) ? "Quotegask_edit"
					: modNum);
			modNum = modNum.trim();
			dbURL = (dbURL == null) ? "" : dbURL;
			dbURL = dbURL.trim();
			quotgesasknum = (quotgesasknum == null) ? "" : quotgesasknum;
			quotgesasknum = quotgesasknum.trim();
			usr_id = (usr_id == null) ? "" : usr_id;
			usr_id = usr_id.trim();
			
			//开放客户选项
			A0309_CUST_OPENVALUES = this.optSesEJB.getOptVal(dbURL, "A0309_CUST_OPENVALUES");
			
			//判断用户对 A0309 菜单 是否拥有(添加)权限
			String a0309isAdd = Utils.nullToSpace(this.usrPrmSesEJB.getOneModprm(usr_id, "A0309", "c_add"));
			
			//判断当前用户是否属于 productadmin 组
			String productadmin = "N";
			Vector vp = (Vector)this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "productadmin", new Character('U'));
			if (vp.contains(usr_id)) {
				 productadmin = "Y";
			}
			//获取对应的物料采购权限 
			String a0309purflag = this.goodpopedomBean.getgoodpop(usr_id);
			a0309purflag = Utils.nullToSpace(a0309purflag);
			
			Vector vec_audit = tradeflowregBean.getTradeappterm("quotegesask",
					"0");
			if (vec_audit != null)
			{
				examineFlag = "Y";
			}
			Vector v = (Vector) this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,
					"watalltrk", new Character('U'));
			if (v.contains(usr_id)){
				purflag = "Y";
			}
			Vector vl = (Vector) this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,
					"systemadmin", new Character('U'));
			if (vl.contains(usr_id)){
				sysflag = "Y";
			}
			String pricemodifyflag = optSesEJB.getOptVal(dbURL,
					"QUOTEPRICEMODIFY");
			if (pricemodifyflag == null)
			{
				pricemodifyflag = "N";
			}
			String modboarddataft = optSesEJB.getOptVal(dbURL,
					"MODBOARDDATAFT");
			if (modboarddataft == null)
			{
				modboarddataft = "";
			} else
			{
				modboarddataft = modboarddataft.trim();
			}

			String printflag = optSesEJB.getOptVal(dbURL,
					"NOAUDITPASSMANUFACTURERESTRICTPR");
			if (printflag == null)
			{
				printflag = "N";
			}
			if (!printflag.equals("Y"))
			{
				printflag = "N";
			}
			// 客户询价单明细是否允许新增货品
			String increasedproduct = optSesEJB.getOptVal(dbURL,
					"INCREASEDPRODUCT");
			increasedproduct = Utils.nullToDefault(increasedproduct, "N");

			QuoteGesAskhData quoteGesh = new QuoteGesAskhData();
			hm = this.getOneQuoteGesAskhQ(dbURL, quotgesasknum);
			if (hm != null)
			{
				quoteGesh = (QuoteGesAskhData) hm.get("Record");
			}
			// 添加权限和修改权限
			String addflag = this.usrPrmSesEJB.getOneModprm(
					usr_id, "Quotegask", "c_add");
			String updflag = this.usrPrmSesEJB.getOneModprm(
					usr_id, "Quotegask", "c_upd");
			
			String dptFlag = "";
			String isUpdptNum = "N";
			
			Vector dengji = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0048"));
			Vector fkfs = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0063"));
			Vector jgtk = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0064"));// 价格条款
			Vector jbdw = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0022"));// 基本单位
			Vector bzdw = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0074"));// 包装单位
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
			
			String operator = quoteGesh.getOpername() == null ? "" : quoteGesh.getOpername().trim();
			String followman = quoteGesh.getStfnum() == null ? "" : quoteGesh.getStfnum().trim();
			
			// 取结算币别
			Cursys cursysC =new Cursys();
			HashMap hmC =new HashMap();
			ArrayList alcursys=null;
			hmC = cursysC.getCursysList();
			if(hmC!=null){
				alcursys = (ArrayList) hmC.get("partRecord");
			}
			
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">审批客户询价单</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"examineFlag\">" + examineFlag
					+ "</item>");
			strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
			strXML.append("<item name=\"purflag\">" + purflag + "</item>");
			strXML.append("<item name=\"status\">" + quoteGesh.getStatus()
					+ "</item>");
			strXML.append("<item name=\"pricemodifyflag\">" + pricemodifyflag
					+ "</item>");
			strXML.append("<item name=\"modboarddataft\">" + modboarddataft
					+ "</item>");
			strXML.append("<item name=\"printflag\">" + printflag + "</item>");
			strXML.append("<item name=\"addflag\">" + addflag + "</item>");
			strXML.append("<item name=\"updflag\">" + updflag + "</item>");
			strXML.append("<item name=\"isUpdptNum\">" + isUpdptNum + "</item>");
			strXML.append("<item name=\"dptFlag\">" + dptFlag +"</item>");
			strXML.append("<item name=\"operator\">" + Utils.specialCharForXml(operator) + "</item>");
			strXML.append("<item name=\"followman\">" + Utils.specialCharForXml(followman) + "</item>");
			strXML.append("<item name=\"A0309_CUST_OPENVALUES\">" + A0309_CUST_OPENVALUES + "</item>");
			strXML.append("<item name=\"increasedproduct\">" + increasedproduct + "</item>");
			strXML.append("<item name=\"a0309isAdd\">" +a0309isAdd + "</item>");
			strXML.append("<item name=\"productadmin\">" +productadmin + "</item>");
			strXML.append("<item name=\"a0309purflag\">" +a0309purflag + "</item>");
			strXML.append("</setting>");

			if (quoteGesh != null)
			{
				String askdate = quoteGesh.getAskdate();
				if (!askdate.equals(""))
				{
					askdate = askdate.substring(0, 10);
				}
				String usefuldate = quoteGesh.getUsefuldate();
				if (!usefuldate.equals(""))
				{
					usefuldate = usefuldate.substring(0, 10);
				}
				String consdate = quoteGesh.getConsdate();
				if (!consdate.equals(""))
				{
					consdate = consdate.substring(0, 10);
				}
				strXML.append("<metadata category=\"form\">");
				strXML.append("<item name=\"quotgesasknum\">" + quotgesasknum
						+ "</item>");
				strXML.append("<item name=\"opername\">" + Utils.specialCharForXml(quoteGesh.getOpername())
						+ "</item>");
				strXML.append("<item name=\"askdate\">" + askdate + "</item>");
				strXML.append("<item name=\"usefuldate\">" + usefuldate
						+ "</item>");
				strXML.append("<item name=\"consdate\">" + consdate + "</item>");
				// 跟 进 人
				if (usrLst.size() > 0)
				{
					boolean isCon = false;
					for (int i = 0; i < usrLst.size(); i += 4)
					{
						String strTemp = String.valueOf(usrLst.get(i + 1)).trim();
						String strTemp1 = String.valueOf(usrLst.get(i + 2)).trim();

						if (quoteGesh.getStfnum().equals(strTemp1))
						{
							strXML.append("<item name=\"stfnum\" selected=\"selected\" value=\""
											+ Utils.replaceCharForXml(strTemp1) + "\">" + Utils.specialCharForXml(strTemp) + "</item>");
							isCon = true;
						}else if ("Y".equals(purflag)){
							strXML.append("<item name=\"stfnum\" value=\""
									+ Utils.replaceCharForXml(strTemp1) + "\">" + Utils.specialCharForXml(strTemp) + "</item>");
						}
					}
					if (!isCon)
					{
						strXML.append("<item name=\"stfnum\" selected=\"selected\" value=\""
								+ Utils.replaceCharForXml(quoteGesh.getStfnum()) + "\">" + Utils.specialCharForXml(quoteGesh.getStfnum()) + "</item>");
					}
				} else
				{
					strXML.append("<item name=\"stfnum\" selected=\"selected\" value=\""
							+ Utils.replaceCharForXml(quoteGesh.getStfnum()) + "\">" + Utils.specialCharForXml(quoteGesh.getStfnum()) + "</item>");
				}
				// 客 户 等 级
				if (dengji != null && dengji.size() > 0)
				{
					boolean isCon = false;
					for (int i = 0; i < dengji.size(); i += 4)
					{
						String strTemp = dengji.get(i + 1).toString().trim();
						if (strTemp.equals(quoteGesh.getGeslev()))
						{
							strXML.append("<item name=\"geslev\" value=\""
											+ Utils.replaceCharForXml(strTemp)
											+ "\" selected=\"selected\">"
											+ Utils.specialCharForXml(strTemp) + "</item>");
							isCon = true;
						} else
						{
							strXML.append("<item name=\"geslev\" value=\""
									+ Utils.replaceCharForXml(strTemp) + "\" >"
									+ Utils.specialCharForXml(strTemp) + "</item>");
						}
					}
					if (!isCon)
					{
						strXML.append("<item name=\"geslev\" selected=\"selected\" value=\""
								+ Utils.replaceCharForXml(quoteGesh.getGeslev()) + "\">" + Utils.specialCharForXml(quoteGesh.getGeslev()) + " </item>");
					}
				} else
				{
					strXML.append("<item name=\"geslev\" selected=\"selected\" value=\""
							+ Utils.replaceCharForXml(quoteGesh.getGeslev()) + "\">" + Utils.specialCharForXml(quoteGesh.getGeslev()) + " </item>");
				}
				// 付款方式
				if (fkfs != null && fkfs.size() > 0)
				{
					boolean isCon = false;
					for (int i = 0; i < fkfs.size(); i += 4)
					{
						String strTemp = fkfs.get(i + 1).toString().trim();
						if (quoteGesh.getPaymode().equals(strTemp))
						{
							strXML.append("<item name=\"paymode\" selected=\"selected\" value=\""
											+ Utils.replaceCharForXml(strTemp) + "\">" + Utils.specialCharForXml(strTemp) + "</item>");
							isCon = true;
						} else
						{
							strXML.append("<item name=\"paymode\" value=\""
											+ Utils.replaceCharForXml(strTemp) + "\">" + Utils.specialCharForXml(strTemp) + "</item>");
						}
					}
					if (!isCon)
					{
						strXML.append("<item name=\"paymode\" selected=\"selected\" value=\""
								+ Utils.replaceCharForXml(quoteGesh.getPaymode()) + "\">" + Utils.specialCharForXml(quoteGesh.getPaymode()) + "</item>");
					}
				} else
				{
					strXML.append("<item name=\"paymode\" selected=\"selected\" value=\""
							+ Utils.replaceCharForXml(quoteGesh.getPaymode()) + "\">" + Utils.specialCharForXml(quoteGesh.getPaymode()) + "</item>");
				}
				// 价格条款
				if (jgtk != null && jgtk.size() > 0)
				{
					boolean isCon = false;
					for (int i = 0; i < jgtk.size(); i += 4)
					{
						String strTemp = jgtk.get(i + 1).toString().trim();
						if (quoteGesh.getPriceterms().equals(strTemp))
						{
							strXML.append("<item name=\"priceterms\" selected=\"selected\" value=\""
											+ Utils.replaceCharForXml(strTemp)
											+ "\">"
											+ Utils.specialCharForXml(strTemp)
											+ "</item>");
							isCon = true;
						} else
						{
							strXML.append("<item name=\"priceterms\" value=\""
											+ Utils.replaceCharForXml(strTemp)
											+ "\">"
											+ Utils.specialCharForXml(strTemp)
											+ "</item>");
						}
					}
					if (!isCon)
					{
						strXML.append("<item name=\"priceterms\" selected=\"selected\" value=\""
								+ Utils.replaceCharForXml(quoteGesh.getPriceterms()) + "\">" + Utils.specialCharForXml(quoteGesh.getPriceterms()) + "</item>");
					}
				} else
				{
					strXML.append("<item name=\"priceterms\" selected=\"selected\" value=\""
							+ Utils.replaceCharForXml(quoteGesh.getPriceterms()) + "\">" + Utils.specialCharForXml(quoteGesh.getPriceterms()) + "</item>");
				}
				//结算币别
				String vCurSys = "";
				if(alcursys !=null && alcursys.size()>0){
					strXML.append("<item name=\"cursys\" value=\"\"></item>");
					boolean isCon = false;
					for (int i = 0;i<alcursys.size();i+=4){
						if(((ArrayList)alcursys.get(i)).get(0) == null){
							vCurSys = "";
						}else {
							vCurSys = ((ArrayList)alcursys.get(i)).get(0).toString().trim();
						}
						if(quoteGesh.getCursys().equals(vCurSys)){
							strXML.append("<item name=\"cursys\" selected=\"selected\" value=\""
									+ Utils.replaceCharForXml(vCurSys)
									+ "\">"
									+ Utils.specialCharForXml(vCurSys)
									+ "</item>");
							 isCon = true;
						}else {
							strXML.append("<item name=\"cursys\" value=\""
									+ Utils.replaceCharForXml(vCurSys)
									+ "\">"
									+ Utils.specialCharForXml(vCurSys)
									+ "</item>");
						}
					}
					if(!isCon){
						strXML.append("<item name=\"cursys\" selected=\"selected\" value=\""
								+ Utils.replaceCharForXml(quoteGesh.getCursys()) + "\">" + Utils.specialCharForXml(quoteGesh.getCursys()) + "</item>");
					}
				}else {
					strXML.append("<item name=\"cursys\" selected=\"selected\" value=\""
							+ Utils.replaceCharForXml(quoteGesh.getCursys()) + "\">" + Utils.specialCharForXml(quoteGesh.getCursys()) + "</item>");
				}
				// 报价其他条款
				strXML.append("<item name=\"priceterms2\">"
						+ Utils.specialCharForXml(quoteGesh.getPriceterms2()) + "</item>");
				// 付款条件
				strXML.append("<item name=\"payterms\">"
						+ Utils.specialCharForXml(quoteGesh.getPayterms())
						+ "</item>");
				// 联络人
				strXML.append("<item name=\"conman\">"
						+ Utils.specialCharForXml(quoteGesh.getConman())
						+ "</item>");
				// 相关单位
				strXML.append("<item name=\"gesnam\">"
						+ Utils.specialCharForXml(quoteGesh.getGesnam())
						+ "</item>");
				// 询价说明
				strXML.append("<item name=\"remark\">"
						+ Utils.specialCharForXml(quoteGesh.getRemark())
						+ "</item>");
				// 文件名
				strXML.append("<item name=\"fileName\">"
						+ Utils.specialCharForXml(quoteGesh.getFilename())
						+ "</item>");
				strXML.append("</metadata>");
				strXML.append("<metadata category=\"grid\">");
				ArrayList arraylist = modSes.getColPrpViaModNum(
						dbURL, modNum, "c_qryord");
				String c_colnum = "";
				String c_coldftnam = "";
				String c_colcurnam = "";
				String c_dsplbl = "";
				String c_inputtyp = "";
				String c_datatyp = "";
				String c_editflg = "";
				String c_length = "";
				String c_colenam = "";

				String language = optSesEJB.getOptUsrSet(dbURL, usr_id,
						"LANGUAGEFLG");
				language = Utils.nullToDefault(language, "zh-cn");
				int pic_num = 0;
				int goonum_num = 0;

				colnum_sql = new String[arraylist.size()];
				strXML.append("<rows name=\"grid1\">");
				strXML.append("<head>");
				
				if (language.equals("en-us")) {
					strXML.append("<column type=\"co\" id=\"chk\" width=\"120\" align=\"center\" sort=\"na\">Inquiry Type");
					strXML.append("<option value=\"S\">purchasing</option>");
					strXML.append("<option value=\"P\">production</option>");
					strXML.append("<option value=\"A\">all</option>");
					strXML.append("<option value=\"N\">No inquiry</option>");
				} else {
					strXML.append("<column type=\"co\" id=\"chk\" width=\"120\" align=\"center\" sort=\"na\">询价类型");
					strXML.append("<option value=\"S\">采购</option>");
					strXML.append("<option value=\"P\">生产</option>");
					strXML.append("<option value=\"A\">所有</option>");
					strXML.append("<option value=\"N\">不询价</option>");
				}
				strXML.append("</column>");
					
				for (int i = 0; i < arraylist.size(); i++)
				{
					c_colnum = (((ArrayList) arraylist.get(i)).get(12) == null) ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString()
									.trim();
					c_coldftnam = (((ArrayList) arraylist.get(i)).get(1) == null) ? ""
							: ((ArrayList) arraylist.get(i)).get(1).toString()
									.trim();
					c_colcurnam = (((ArrayList) arraylist.get(i)).get(2) == null) ? ""
							: ((ArrayList) arraylist.get(i)).get(2).toString()
									.trim();
					c_colenam = (((ArrayList) arraylist.get(i)).get(21) == null) ? ""
							: ((ArrayList) arraylist.get(i)).get(21).toString()
									.trim();
					c_dsplbl = (((ArrayList) arraylist.get(i)).get(3) == null) ? ""
							: ((ArrayList) arraylist.get(i)).get(3).toString()
									.trim();
					c_inputtyp = (((ArrayList) arraylist.get(i)).get(15) == null) ? ""
							: ((ArrayList) arraylist.get(i)).get(15).toString()
									.trim();
					c_datatyp = (((ArrayList) arraylist.get(i)).get(16) == null) ? ""
							: ((ArrayList) arraylist.get(i)).get(16).toString()
									.trim();
					c_editflg = (((ArrayList) arraylist.get(i)).get(17) == null) ? ""
							: ((ArrayList) arraylist.get(i)).get(17).toString()
									.trim();
					c_length = (((ArrayList) arraylist.get(i)).get(18) == null) ? "120"
							: ((ArrayList) arraylist.get(i)).get(18).toString()
									.trim();
					c_length = c_length.equals("") ? "120" : c_length;
					colnum_sql[i] = c_colnum;
					// 显示栏位
					if (c_dsplbl.equals("Y"))
					{
						c_dsplbl = "false";
					} else
					{
						c_dsplbl = "true";
					}
					if (c_editflg.equals("Y"))
					{
						if (c_inputtyp.equals("S"))
						{
							c_inputtyp = "co";
						} else if (c_inputtyp.equals("T"))
						{
							c_inputtyp = "txt";
						} else if (c_inputtyp.equals("D"))
						{
							c_inputtyp = "calendar";
						} else if (c_inputtyp.equals("C"))
						{
							c_inputtyp = "ch";
						} else if (c_inputtyp.equals("R"))
						{
							c_inputtyp = "ra";
						} else if (c_inputtyp.equals("I"))
						{
							c_inputtyp = "img";
						} else
						{
							c_inputtyp = "txt";
						}
					} else
					{
						c_inputtyp = "ro";
					}
					c_inputtyp = "ro"; //设置成只读
					if (c_datatyp.equals("C"))
					{
						c_datatyp = "str";
					} else if (c_datatyp.equals("N"))
					{
						c_datatyp = "int";
					} else
					{
						c_datatyp = "str";
					}
					if (language.equals("en-us") && !"".equals(c_colenam))
					{
						c_colcurnam = c_colenam;
					}
					
					if (c_colnum.equals("c_unit") ) { 
						strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\""+ c_dsplbl + "\" type=\"co\" width=\""+c_length+"\" sort=\"na\">"
								+ Utils.specialCharForXml("".equals(c_colcurnam)?c_coldftnam:c_colcurnam));
						if(jbdw.size() > 0 ) { 
							for(int j =0;j< jbdw.size();j+=4) {
								strXML.append("<option value=\""
										+ Utils.replaceCharForXml(((String) jbdw.get(j + 1)).trim()) + "\">" 
										+ Utils.specialCharForXml(((String) jbdw.get(j + 1)).trim())
									    + "</option>");
							}	
					    }
						strXML.append("</column>");
					}else if(c_colnum.equals("c_packunit")) {
						strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\""+ c_dsplbl + "\" type=\""+c_inputtyp+"\" width=\""+c_length+"\" sort=\"na\">"
								+ Utils.specialCharForXml("".equals(c_colcurnam)?c_coldftnam:c_colcurnam));
						if(bzdw.size() > 0  ) {
							for(int k =0;k< bzdw.size();k+=4) {
								strXML.append("<option value=\""
										+ Utils.replaceCharForXml(((String)bzdw.get(k + 1)).trim()) + "\">"
										+ Utils.specialCharForXml(((String) bzdw.get(k + 1)).trim())
									    + "</option>");
							}	
					    }
						strXML.append("</column>");
					}else if(c_colnum.equals("c_pic") ) {
						pic_num = i;
					    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\""+ c_dsplbl + "\" type=\"img\" width=\""+c_length+"\" sort=\"na\">"
					    		+ Utils.specialCharForXml("".equals(c_colcurnam)? c_coldftnam:c_colcurnam) + "</column>");
					}
					else if (c_colnum.equals("c_goonum")) {
						goonum_num = i;
						if (increasedproduct.equals("Y") && (a0309isAdd.equals("T") || productadmin.equals("Y") || a0309purflag.equals("1"))) {
							c_inputtyp = "tlink";
						}
						strXML.append("<column id=\"" + c_colnum +"\"  hideFlag=\""+ c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\""+c_length+"\">"
								+ Utils.specialCharForXml("".equals(c_colcurnam)? c_coldftnam:c_colcurnam)
								+ "</column>");
					}
					else if(c_colnum.equals("c_asktype")) {
						strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"true\" type=\""+ c_inputtyp + "\" sort=\"na\" width=\""+c_length+"\">"
								+ Utils.specialCharForXml("".equals(c_colcurnam)?c_coldftnam:c_colcurnam));
							strXML.append("<option selected=\"selected\"  value=\"S\">采购询价 </option>");
						strXML.append("</column>");
					}		
					else
					{					
						strXML.append("<column id=\"" + c_colnum
								+ "\" hideFlag=\""+ c_dsplbl + "\" width=\""+c_length+"\" type=\"" + c_inputtyp
								+ "\" sort=\"" + c_datatyp + "\">"
								+ Utils.specialCharForXml(("".equals(c_colcurnam) ? c_coldftnam
										: c_colcurnam)) + "</column>");
					}

				}

				strXML.append("<settings><colwidth>px</colwidth></settings>");
				strXML.append("</head>");
				strXML.append("<foot>");
				if (language.equals("en-us")) {
					strXML.append("<column>total</column>");
				} else {
					strXML.append("<column>合计</column>");
				}
				for (int i = 0; i < arraylist.size(); i++) {
					c_colnum = (((ArrayList) arraylist.get(i)).get(12) == null) ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString()
									.trim();
					if (c_colnum.equals("c_pcs") || c_colnum.equals("c_qty")
							|| c_colnum.equals("c_otherqty")
							|| c_colnum.equals("c_amt")) {
						strXML.append("<column>=sum</column>");
					} else {
						strXML.append("<column></column>");
					}
				}
				strXML.append("</foot>");
				
				String strImg = "";
				String pic = "";
				String goonum = "";
				if (colnum_sql != null) {
					hm = getapproveD(dbURL,  quotgesasknum, colnum_sql);
					Vector vcd = null;
					if (hm != null) {
						vcd = (Vector) hm.get("vct");
					}
					int cnt = Integer.parseInt((String) hm
							.get("allCount"));
					if (cnt > 0) {
						for (int i = 0; i < cnt; i++) {
							ArrayList al = (ArrayList) vcd.get(i);
							if (al != null) {
								pic = (al.get(pic_num + 2) == null ? "" : al
										.get(pic_num + 2).toString().trim());
								goonum = (al.get(goonum_num + 2) == null ? ""
										: al.get(goonum_num + 2).toString()
												.trim());
								strImg = codSetSesF.getOneGooImg(goonum);
								strImg = strImg == null ? "" : strImg.trim();

								strXML.append("<row id=\""
										+ al.get(0).toString().trim() + "\">");
								strXML
										.append("<userdata name=\"pic\">"
												+ Utils
														.specialCharForXml(pic)
												+ "</userdata>");
								if (pic.equals("1")) {
									strXML
											.append("<userdata name=\"pic_path\">"
													+ "G"
													+ "</userdata>");

								} else {
									strXML
											.append("<userdata name=\"pic_path\">"
													+ "A"
													+ "</userdata>");
								}
								strXML.append("<cell>"
										+ Utils.specialCharForXml("".equals(al
												.get(1).toString().trim()) ? "S" : al
												.get(1).toString().trim())
										+ "</cell>");
								for (int j = 1; j < al.size() - 1; j++) {
									if (colnum_sql[j - 1].equals("c_pic")) {
										String img = "../images/none_image.gif";
										if (!pic.trim().equals("")) {
											String syspath = optSesEJB
													.getOptVal(dbURL,
															"DOCINFFILSYSDFTPTH");
											if (pic.equals("1")) {
												if (!strImg.equals("")) {
													String imgpathsign = codSetSesF
															.getGooimgPathSign(goonum);
													imgpathsign = imgpathsign == null ? ""
															: imgpathsign
																	.trim();
													String path = "";
													String ext = "";
													String[] strA = strImg
															.split(";");
													ext = strA[0].substring(
															strA[0]
																	.lastIndexOf(".") + 1,
															strA[0].length());
													ext = ext == null ? ""
															: ext.trim();
													ext = ext.toLowerCase();
													if (ext
															.equalsIgnoreCase("jpg")
															|| ext
																	.equalsIgnoreCase("gif")
															|| ext
																	.equalsIgnoreCase("png")
															|| ext
																	.equalsIgnoreCase("bmp")) {
														if (imgpathsign
																.equals("D")) {
															String destFilename = strA[0]
																	.substring(
																			0,
																			strA[0]
																					.lastIndexOf("."))
																	+ "_"
																	+ ext
																	+ ".jpg";
															path = syspath
																	+ "/goocodimg/"
																	+ goonum
																	+ "/";
															File srcFile = new File(
																	path
																			+ strA[0]);
															if (srcFile
																	.exists()
																	&& isWithin(new File(syspath + "/goocodimg/"), srcFile)) {
																File destFile = new File(
																		path
																				+ destFilename);
																if (!destFile.exists()) {
																	Thumbnail thum = new Thumbnail(
																			path,
																			strA[0]);
																	destFilename = thum
																			.resizeFix(
																					94,
																					94);
																}
																img = "/enterdoc/goocodimg/"
																		+ goonum
																		+ "/"
																		+ destFilename;
															}
														} else {
															String destFilename = strImg
																	.substring(
																			0,
																			strImg
																					.lastIndexOf("."))
																	+ "_"
																	+ ext
																	+ ".jpg";
															path = EntSys
																	.getJbossPath()
																	+ "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
															File srcFile = new File(
																	path
																			+ strImg);
															if (srcFile
																	.exists()
																	&& isWithin(new File(path), srcFile)) {
																File destFile = new File(
																		path
																				+ destFilename);
																if (!destFile.exists()) {
																	Thumbnail thum = new Thumbnail(
																			path,
																			strImg);
																	destFilename = thum
																			.resizeFix(
																					94,
																					94);
																}
																img = "../image/goocodimg/"
																		+ destFilename;
															}
														}
													} else {
														img = "../image/other.gif";
													}
												}
											} else {
												String ext = pic
														.substring(
																pic
																		.lastIndexOf(".") + 1,
																pic.length());
												ext = ext == null ? "" : ext
														.trim();
												ext = ext.toLowerCase();
												if (ext.equalsIgnoreCase("jpg")
														|| ext
																.equalsIgnoreCase("gif")
														|| ext
																.equalsIgnoreCase("png")
														|| ext
																.equalsIgnoreCase("bmp")) {
													String destFilename = pic
															.substring(
																	0,
																	pic
																			.lastIndexOf("."))
															+ "_"
															+ ext
															+ ".jpg";
													String path = syspath
															+ "/Quote/Quotegesask/"
															+ quotgesasknum
															+ "/" + goonum
															+ "/";
													File srcFile = new File(
															path + pic);
													if (srcFile.exists()
															&& isWithin(new File(syspath + "/Quote/Quotegesask/"), srcFile)) {
														File destFile = new File(
																path
																		+ destFilename);
														if (!destFile.exists()) {
															Thumbnail thum = new Thumbnail(
																	path, pic);
															destFilename = thum
																	.resizeFix(
																			94,
																			94);
														}
														img = "/enterdoc/Quote/Quotegesask/"
																+ quotgesasknum
																+ "/"
																+ goonum
																+ "/"
																+ destFilename;
													}
												} else {
													img = "../image/other.gif";
												}
											}
										}
										if (language.equals("en-us")) {
											strXML
													.append("<cell>"
															+ Utils
																	.specialCharForXml(img
																			+ "^view/Modify pictures^^^imgedit(\""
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
																	.specialCharForXml(img
																			+ "^查看/修改图片^^^imgedit(\""
																			+ al
																					.get(
																							0)
																					.toString()
																					.trim()
																			+ "\")")
															+ "</cell>");
										}
									}
									else {
										strXML
												.append("<cell>"
														+ Utils
																.specialCharForXml((al
																		.get(j + 1) == null ? "" : al
																		.get(j + 1).toString()
																		.trim()))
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
			}
			strXML.append("</root>");
		} catch (Exception ex)
		{
			System.out.println("QuoteGesAskSesEJBBean-->getApproveEdit-->error-->strXML:"
							+ strXML);
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "getApproveEdit",
					ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		return strXML;
	}

	private static boolean isWithin(File base, File file) throws IOException
	{
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		return filePath.equals(basePath)
				|| filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}


}
