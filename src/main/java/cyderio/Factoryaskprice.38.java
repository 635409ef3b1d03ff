/*
 * Builds supplier price-inquiry data for a quotation screen from tenant-scoped database and
 * session-bean lookups. getOneSqlquoteprice joins the ask-price header, detail and staff tables
 * and narrows the rows to what the calling user may see, based on group membership, the
 * PURADMINMODE option and module permission flags. It returns the rows and their count in a map.
 * getSuppliersForTqtesplaNew reads options, the currency list and the module's configured columns
 * to write an XML document with a form date and a grid. The grid's header comes from the column
 * configuration and its rows come from getGoocodNew. The only state the methods share is the
 * session-bean fields they query.
 */
package cyderio;

import common.db.DBConnectionManager;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import foreignbean.Cursys;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;

public class Factoryaskprice {
    
    
    
    Logger log = new Logger();
     /**
      * Session beans queried for options, user permissions, module column setup, department and
      * staff data, and code lists, in that order.
      */
     OptSesEJBBean optSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
     ModSesBean modSes = null;
    EntUsrSesBean entUsrSes = null;
    CdsSesEJBBean cdsSesEJB = null;
    
     /**
      * 根据供应商 获取询价单的信息
      * @param tenantID
      * @param usr_id
      * @param stfnum
      * @param vgoonum
      * @return 
      */
    private Map getOneSqlquoteprice(String tenantID,String usr_id,String stfnum,String vgoonum){
        // The result always has two keys: "vct", a Vector of 12-string rows, and "allCount", the
        // row count as a string.
        HashMap hm=new HashMap();
        Vector vct=new Vector();
        ArrayList listTemp = new ArrayList();
        int count = 0;
        String strSql="";
        tenantID = Utils.getTenantID(tenantID);
        DBConnectionManager mgr = null;
        Connection connUsr = null;
        try {
            mgr = DBConnectionManager.getInstance();
            // The connection comes from the "usr" pool and is handed back in the finally block,
            // whatever the outcome.
            connUsr = mgr.getConnection("usr", tenantID);
            String stfnam="";
            String dptcod="";            
            // The staff name is looked up by staff number so the departments this person manages
            // can be found in "M" mode.
            stfnam=(String)usrPrmSesEJB.getUsrinfBystfnum(tenantID,stfnum).get("c_nam");
            String splcontrolflag = "N";
            // Members of the "splcontroller" group get flag "Y", which skips every staff filter
            // below.
            Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl("",
								   "splcontroller",
								   new Character('U'));	
            if(v.contains(usr_id)){
                splcontrolflag = "Y";
            }
            // "T" limits rows to the user's own staff number and "M" is the department-manager
            // mode; a null option is treated as "".
            String dptadminfalg = optSesEJB.getOptVal(tenantID,"PURADMINMODE");
            if (dptadminfalg == null) dptadminfalg = "";
        HashMap hmDptcod=new HashMap();
        ArrayList alDptcod=new ArrayList();
        if(dptadminfalg.equals("M")){
            hmDptcod=entUsrSes.getDptmanager(tenantID,stfnam);
            alDptcod=(ArrayList)hmDptcod.get("Record");
        }
        // Reads the Tqtespla module permissions. "T" at index 5 lifts the staff filter, like the
        // controller group does, and "T" at index 2 widens the filter to department staff.
        Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id,"Tqtespla",tenantID);
        String isDsp="";
        String isDspdpt="";
        if (vectorModprm.size()>0) {
            isDsp = vectorModprm.get(5).toString();
			if (isDsp==null) isDsp="";
            isDspdpt = vectorModprm.get(2).toString();
			if (isDspdpt==null) isDspdpt="";
        }
        String strwhere = "";
        // The list starts with '' so it is never empty and each added value only needs a leading
        // comma.
        String stfnumS="''";
        String stfnumST="''";
        // single quotes are doubled so the values stay inside their SQL literals
        String stfnumSql = String.valueOf(stfnum).replace("'", "''");
        // Example: a user outside the controller group in mode "T" gets strwhere " and
        // fh.c_stfnum='S01'" for stfnum S01. Mode "M" with no managed departments and no index-2
        // flag gives the same result. Other "M" cases build an IN list.
        if(!"Y".equals(splcontrolflag) && !isDsp.equals("T")){
            if("T".equals(dptadminfalg) || ("M".equals(dptadminfalg) && (alDptcod.size()==0) && (!isDspdpt.equals("T")))){ 
                 strwhere =" and fh.c_stfnum='"+stfnumSql+"'";
            }else if(("M".equals(dptadminfalg) && alDptcod.size()>0) || ("M".equals(dptadminfalg) && isDspdpt.equals("T"))){
              if(alDptcod!=null && alDptcod.size()>0){
                  for(int i=0;i<alDptcod.size();i++){
					   // Appends whatever getStfnum returns for the department code held in column
					   // 0 of each managed-department row.
					   stfnumS=stfnumS+","+entUsrSes.getStfnum(((ArrayList)alDptcod.get(i)).get(0).toString().trim());
					   // The user's own number is added only when the department flag is not "T"
					   // and a plain substring search of the accumulated text does not already
					   // find it.
					   int nI = stfnumS.indexOf(stfnum);   
                       if(!isDspdpt.equals("T") && nI == -1) {
						  stfnumS=stfnumS+","+"'"+stfnumSql+"'";
					   }  
				   }
			   
              }
				   // With the department flag, the staff of the user's own department are added,
				   // taken from the first element returned by getDptNumAndNamViaStfNum, as long as
				   // that lookup is non-empty.
				   if (isDspdpt.equals("T"))
				   {
					   Vector vectorDptcod=null;
						if(dptadminfalg.equals("M")){
							vectorDptcod=(Vector)entUsrSes.getDptNumAndNamViaStfNum(tenantID,stfnum);
							if(vectorDptcod!=null && vectorDptcod.size()>0){
								dptcod=(String)vectorDptcod.get(0);
							}
							if(dptcod==null)dptcod="";
						}
						if("M".equals(dptadminfalg) && !(dptcod.equals("")) && !(entUsrSes.getStfnum(dptcod).equals(""))){
							stfnumS=stfnumS+","+entUsrSes.getStfnum(dptcod);
                                   }  
				   }																								
                  strwhere =" and fh.c_stfnum in ("+stfnumS+")";
            }
                                     
        }
		// The goods-number filter is added only for a non-empty vgoonum, with quotes doubled like
		// the staff number.
		if (!"".equals(vgoonum))
		   strwhere = strwhere + " and sd.c_goonum = '"+String.valueOf(vgoonum).replace("'", "''")+"' ";
		// Keeps headers with status 2 or 5, or status 1 only for detail seqno 1. The subquery
		// keeps only the highest c_factoryasknum per supplier name, so each supplier shows its
		// latest inquiry. strwhere is applied in both queries so they share the same scope.
		strSql = "select fh.c_factoryasknum,DATEFORMAT(fh.c_askdate,'YYYY-MM-DD'),sd.c_gooname,fh.c_splnam,sd.c_price,fh.c_remark,fh.c_cursys,stf.c_stfnam,DATEFORMAT(fh.c_usefullife,'YYYY-MM-DD'),sd.c_moq,sd.c_largeqprice,sd.c_specialrequ from tbt_factoryaskpriceh as fh,tbt_factoryaskpriced as sd,ta_stfcod as stf where fh.c_factoryasknum = sd.c_factoryasknum and stf.c_stfnum = fh.c_stfnum and (fh.c_status='2' or fh.c_status='5' or (fh.c_status='1' and sd.c_seqno='1')) "+strwhere+"and fh.c_factoryasknum in (select max(fh.c_factoryasknum) from tbt_factoryaskpriceh as fh,tbt_factoryaskpriced as sd,ta_stfcod as stf where fh.c_factoryasknum = sd.c_factoryasknum and stf.c_stfnum = fh.c_stfnum and (fh.c_status='2' or fh.c_status='5' or (fh.c_status='1' and sd.c_seqno='1')) "+strwhere+" group by fh.c_splnam)";
		   String strTmp = "";
         // A scrollable result set is required for rs.last() below.
         Statement st = connUsr.createStatement( ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY );
		   ResultSet rs = st.executeQuery( strSql );
		   while( rs.next() ) {			   
			    ArrayList al_Tmp3 = new ArrayList();
				
			    // Copies all 12 selected columns in order, turning null into "" and trimming each
			    // value.
			    for(int i=0;i<12;i++) {				
	                strTmp = (rs.getString(i + 1)==null)?"":rs.getString(i + 1).trim(); 
		            al_Tmp3.add(strTmp);
	            }
				vct.add( al_Tmp3 );
			   count++;
		   }
		   // The row number of the last row replaces the loop count; with no rows getRow gives 0.
		   rs.last();
		   count = rs.getRow();	
		   rs.close();
	       st.close();
         
        } catch (Exception e) {
            System.out.println("Factoryaskprice-->getOneSqlquoteprice-->error-->strSql:" + strSql);
            e.printStackTrace();
        } finally {
            try {
                // If handing the connection back fails, that failure becomes an EJBException.
                if (connUsr != null)
                mgr.freeConnection("usr", connUsr);
            } catch (Exception ex) {
                throw new EJBException(ex.getMessage());
            }
        }
        hm.put("vct",vct);
        hm.put("allCount",String.valueOf( count ));
        return hm;
    }
    
        /**
         * 根据供应商 获取产品和供应商 产品的价格等信息
         * @param hs
         * @return 
         */
        public StringBuffer getSuppliersForTqtesplaNew(HashMap hs) {
                // hs must contain modNum, tenantID, usr_id and splnum. A missing key throws inside
                // the try and surfaces as an EJBException.
                StringBuffer strXML = new StringBuffer("");
		String sysflag="N";
		String askdate="";	
        String[] coltab_sql = null;
        String[] colnum_sql = null;
        String modNum="";
        String dbURL="";
        String usr_id="";
        String splnum="";
        try {
            modNum=hs.get("modNum").toString();
            dbURL=hs.get("tenantID").toString();
            usr_id=hs.get("usr_id").toString();
            splnum =hs.get("splnum").toString();
			// Both digit options default to "2"; a non-numeric value throws NumberFormatException,
			// which is rethrown as EJBException.
			String precision = optSesEJB.getOptVal(dbURL,"ITEMPRICEDECDIGITS");
			if (precision == null) precision="2";
			int price = Integer.parseInt(precision);
			String qtyision = optSesEJB.getOptVal(dbURL,"ITEMQTYDECDIGITS");
			if (qtyision == null) qtyision="2";
			int qtyVal = Integer.parseInt(qtyision);			
			// Element 0 of each "partRecord" entry becomes an option of the c_cursys column.
			Cursys cursys_hm = new Cursys();
			HashMap hmcursys = new HashMap();
			ArrayList alcursys=null;
			hmcursys=cursys_hm.getCursysList();	
		    if ( hmcursys != null ) {
			  alcursys = (ArrayList)hmcursys.get("partRecord");	
		    }				
			ArrayList suppliersList = null;
			Date date = new Date();
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
			// Today's date, in yyyy-MM-dd form, fills the askdate form item.
			askdate = sdFormat.format(date);
			ArrayList gooal=null;
			String goonam = "";
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"form\" name=\"base-form\">");	
			strXML.append("<item name=\"askdate\">"+askdate+"</item>");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"grid\">");
			// The language defaults to zh-cn; only "en-us" switches the checkbox label and the
			// column names to English.
			String language = optSesEJB.getOptUsrSet(dbURL,usr_id,"LANGUAGEFLG");
			language = Utils.nullToDefault(language,"zh-cn");
		    // Column rows come ordered by c_qryord and limited to open flag Y or 1. Indexes used:
		    // 11 table, 12 column, 1 default name, 2 current name, 21 English name, 3 display, 15
		    // input type, 16 data type, 17 edit flag, 18 width, 22 code list id.
		    ArrayList arraylist = modSes.getColPrpViaModNum(dbURL,modNum,"c_qryord","", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ","");
            String c_tblnum="";		
            String c_colnum="";		
            String c_coldftnam="";		
            String c_colcurnam="";	
            String c_colenam="";	
            String c_dsplbl="";
            String c_inputtyp= "";
            String c_datatyp="";
            String c_editflg="";
            String c_length = "";
            String cdslstid = "";
			// These arrays run parallel to the configuration list; colnum_sql is later passed to
			// getGoocodNew.
			coltab_sql=new String[arraylist.size()];
            colnum_sql=new String[arraylist.size()];
			strXML.append("<rows name=\"grid1\">");		
			strXML.append("<head>");	
			// The grid always starts with a checkbox column "chk" ahead of the configured columns.
			if(language.equals("en-us")){
			strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"35\">chooses</column>");
			}else{
			   strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"35\">选择</column>");
			}
			for(int i=0;i<arraylist.size();i++) {
                 c_tblnum = ((ArrayList)arraylist.get(i)).get(11)==null?"":((ArrayList)arraylist.get(i)).get(11).toString().trim();
                 c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
                 c_coldftnam = ((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
                 c_colcurnam = ((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
                 c_colenam = ((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
                 c_dsplbl = ((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
                 c_inputtyp = ((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
                 c_datatyp = ((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
                 c_editflg = ((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
                 // The width falls back to 120 both when it is null and when it is blank.
                 c_length = ((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
                 cdslstid = ((ArrayList)arraylist.get(i)).get(22)==null?"":((ArrayList)arraylist.get(i)).get(22).toString().trim();
				 if(c_length.equals("")){
					 c_length="120";
				 }
                 coltab_sql[i] = c_tblnum;
                 colnum_sql[i] = c_colnum;
				 // Display flag "Y" means visible, so hideFlag is "false"; any other value hides
				 // the column.
				 if(c_dsplbl.equals("Y")) {
                     c_dsplbl = "false";
                 } else {
                     c_dsplbl = "true";
                 }
                 // For editable columns, input codes map as S→co, T→txt, D→calendar, C→ch, R→ra,
                 // I→img, anything else→ed; read-only columns get "ro". Example: edit flag Y with
                 // input D gives "calendar".
                 if(c_editflg.equals("Y")) {
                     if(c_inputtyp.equals("S")) {
                          c_inputtyp = "co";
                     } else if(c_inputtyp.equals("T")) {
                          c_inputtyp = "txt";
                     } else if(c_inputtyp.equals("D")) {
                          c_inputtyp = "calendar";
                     } else if( c_inputtyp.equals("C")) {
                          c_inputtyp = "ch";    
                     } else if( c_inputtyp.equals("R")) {
                         c_inputtyp = "ra";                   
                     } else if(c_inputtyp.equals("I")) {
                         c_inputtyp = "img";                   
                     } else {
                          c_inputtyp = "ed";
                     }
                 } else {
                     c_inputtyp = "ro";
                 }
				 if(language.equals("en-us") && !c_colenam.equals("")){
				     c_colcurnam = c_colenam;
				 }
                 // Only data type "N" sorts as int; everything else sorts as str.
                 if(c_datatyp.equals("C")) {
                     c_datatyp = "str";
                 } else if(c_datatyp.equals("N")) {
                     c_datatyp = "int";
                 } else {
                     c_datatyp = "str";
                 }
				// The label is the current name, falling back to the default name. With en-us, a
				// non-empty English name replaces the current name first.
				if (c_colnum.equals("c_splnam")){
					strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
				}else if (c_colnum.equals("c_clsnum")){		
					// c_clsnum is forced to read-only whatever its configuration says.
					strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"ro\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
				}else if (c_colnum.equals("c_cursys")){		
					// c_cursys is always a combo with a blank first option followed by one option
					// per currency.
					strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"co\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"");	
					strXML.append("<option></option>");
					 String vCurSys="";
				     if(alcursys!=null && alcursys.size()>0){
						for(int k=0;k<alcursys.size();k++){
								if(((ArrayList)alcursys.get(k)).get(0) == null )
										vCurSys = "";
								else
										vCurSys = ((ArrayList)alcursys.get(k)).get(0).toString().trim();
										strXML.append("<option value=\""+Utils.replaceCharForXml(vCurSys)+"\" >"+Utils.specialCharForXml(vCurSys)+"</option>");	
						}
					  }	
					strXML.append("</column>");	
				}else if(c_inputtyp.equals("co")) {                     
					    strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"");	
					    // Code-list entries come in groups of four, and the element at offset 1 of
					    // each group is both the option value and its text. Example: with 8
					    // elements, k=0 reads index 1 and k=4 reads index 5.
					    Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,cdslstid));
						if (vecterDtl!=null) {	
							for(int k=0;k<vecterDtl.size();k=k+4) {
						        strXML.append("<option value=\""+Utils.replaceCharForXml(vecterDtl.get(k+1).toString().trim())+"\">"+vecterDtl.get(k+1).toString().trim()+"</option>");	
							}
	                    }	 						
					    strXML.append("</column>");    
				}else{                 
					strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
				}		        
			}
			strXML.append("</head>");
			suppliersList = getGoocodNew(dbURL,splnum,colnum_sql);
			if(suppliersList.size() > 0){
			  for (int i=0;i<suppliersList.size();i++) {
			     Date dates = new Date();
			     // The row id is the current millisecond time with the index appended as text.
			     // Example: time 12345 and i=3 give "123453".
			     strXML.append("<row id=\""+dates.getTime()+""+i+"\">");				 
			     // The leading "0" fills the checkbox column. Element 0 of each row is skipped, so
			     // element j lines up with configured column j-1.
			     strXML.append("<cell>0</cell>");
				 ArrayList list=(ArrayList)suppliersList.get(i);
				 for (int j=1;j<list.size();j++){
					   strXML.append("<cell>"+Utils.specialCharForXml(list.get(j)==null?"":list.get(j).toString().trim())+"</cell>");
				 }
			     strXML.append("</row>");
			  }
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
        } catch (Exception ex) {
            System.out.println("Factoryaskprice-->getSuppliersForTqtesplaNew-->error-->strXML:" + strXML);
            log.writeLog("ERROR", "", "", "Factoryaskprice", "getSuppliersForTqtesplaNew",ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
	return strXML;
	} 
}
