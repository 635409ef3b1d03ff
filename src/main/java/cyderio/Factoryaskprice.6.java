/*
 * Builds the XML page description for a new supplier price-inquiry form and returns it to the
 * caller. It first reads permission flags, option values, a bill-number mode, code lists,
 * currencies, print templates and grid column definitions through the session-bean fields. It then
 * writes one XML document with three parts: a `setting` block of flags, a `form1` block of field
 * values and option lists, and a `grid1` head with columns and a totals footer. Every lookup goes
 * through the bean fields, so those must be assigned before the method is called.
 */
package cyderio;
import common.log.Logger;
import common.utils.Utils;

import document.DocumentSesBean;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import foreignbean.Cursys;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;
import salecontract.SaleConSesBean;
import trade.baseinfo.TradeflowregBean;

/**
 * Each bean field starts as null and is never assigned here, so any unset bean makes the method
 * fail with an exception that it rethrows as `EJBException`.
 */
public class Factoryaskprice {
	/**
	 * Used only in the catch block, to record the failure message.
	 */
	Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	SaleConSesBean saleConSes = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	DocumentSesBean documentSes = null;
	ModSesBean modSes = null;
	CdsSesEJBBean cdsSesEJB = null;
	TradeflowregBean tradeflowregBean = null;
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
}
