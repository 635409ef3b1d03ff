package quoteprice;
import common.log.Logger;
import common.utils.Utils;

import document.DocumentSesBean;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

import salecontract.SaleConSesBean;

public class Quoteshow{
    Logger log=new Logger();
    OptSesEJBBean optSesEJB = null;
	SaleConSesBean saleConSes = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    CdsSesEJBBean cdsSesEJB = null;
	ModSesBean modSes = null;
	DocumentSesBean	documentSes = null;
	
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
	        Vector vc= saleConSes.getBillNumSe("Quotation");
	        // Element 1 is the new quotation number and element 0 the editability flag.
	        quotnum= (String)vc.get(1); //询价单号
		    readflag= (String)vc.get(0);// is can modify Y modify,N not modify
	        // Only "H" from the bill number service makes the number editable ("Y"). Every other
	        // value gives "N".
	        if(readflag.equals("H")){readflag="Y";}else{readflag="N";}
	        //通过permGrpID判断该员工是不是采购人员      	    
	        Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"watalltrk",new Character('U'));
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
            Vector jbdw = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0022"));
            Vector bzdw = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0074"));
            new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0075"));
            
		    HashMap hmPrint = null;
			ArrayList alPrint = null;
			String datasource = "";
			String documentnum = "";
			String documentname = "";
			int incount = 0;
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
			
			strXML.append("<item name=\"gesnum\"></item>");//供应商工号
	        strXML.append("<item required = \"true\"  name=\"gesnam\"></item>");//供应商
	        strXML.append("</metadata>");
	        //构建表体
	        strXML.append("<metadata category=\"grid\">");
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
}
