/*
 * Builds the XML document behind the quote-costing edit page: a page settings block, a form block
 * of costing header values and a grid of BOM rows. getQforecastBomForEdit first normalises its
 * inputs and reads the audit-flow state and tenant options through tradeflowregBean and optSesEJB.
 * It then either sums per-line costs from the ESQ BOM into one header object or loads a saved
 * header by list number. Grid columns come from modSes column properties, and the same ordered
 * table and column arrays drive the row query, so header columns and row cells share one index
 * order. Row images may be thumbnailed on disk as a side effect.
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;
import trade.baseinfo.TradeflowregBean;

public class Factoryaskprice
{
	/**
	 * Receives the error entry written in the catch block before the failure is rethrown.
	 */
	Logger log=new Logger();
	/**
	 * Supplies tenant options (BILLREWORKSET, PRODUCTMARGIN, DOCINFFILSYSDFTPTH) and the per-user
	 * LANGUAGEFLG setting.
	 */
	OptSesEJBBean optSesEJB=null;
	/**
	 * Supplies the column property rows for the Qforecast_bom grid definition.
	 */
	ModSesBean modSes = null;
	/**
	 * Supplies the stored goods image list and its path sign, used when a row's picture flag is
	 * "1".
	 */
	CodSetSesFBean codSetSesF = null;
	/**
	 * Supplies the audit flow list for the user and the audit term lookup for "qforecast".
	 */
	TradeflowregBean tradeflowregBean=null;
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
			// number O'K is written as O''K.
			strwhere = new StringBuilder(" and tqd.c_seqno=(select c_oriseqno from tbt_quoteforecasth where c_listno='").append(listno.replace("'", "''")).append("')").toString();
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

}
