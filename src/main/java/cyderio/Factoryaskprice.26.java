/*
 * Builds the paged XML grid that lists factory ask-price detail lines for confirmation.
 * ShowCheckPage reads the column setup for module "Stkakpraff_qr", turns each configured column
 * into a qualified select column and a grid header, then calls getShowCheckPage for one page of
 * rows plus the total row count. It renders each row as XML cells, with special handling for
 * staff, date, file and quantity columns. getListStockaskprcaffirm uses the same paging and
 * row-key scheme against the quote ask tables, filtered by an ask-date range.
 */
package cyderio;

import common.db.DBConnectionManager;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import foreignbean.Interfaceconfig;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * Holds the session beans that ShowCheckPage calls. optSesEJB, usrPrmSesEJB and modSes start as
 * null and are never assigned here, so the caller must set all three before calling ShowCheckPage.
 */
public class Factoryaskprice {
    Logger log = new Logger();
    OptSesEJBBean optSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    ModSesBean modSes = null;

    /**
     * Runs one paged query over quote ask detail and header rows and returns a map with "vct", a
     * Vector of row lists, and "allCount", the total row count as a String. Each row list holds a
     * key followed by one value per colnum_sql element. The key is read from positions
     * colnum_sql.length and colnum_sql.length+1, so the last element of colnum_sql must expand to
     * at least two columns.
     */
    private Map getListStockaskprcaffirm(String TenantID,String mod_id,
    		String [] colnum_sql ,String bdate,String edate,String strwhere, 
    		int pageCount,int pageIndex,String colid,String strorder,String selectStatus)
	{
		Map hm = new HashMap();
		TenantID = Utils.getTenantID(TenantID);
		/**
		 * 数据库连接
		 */
		DBConnectionManager manager1 = DBConnectionManager.getInstance();
		strwhere = Utils.nullToDefault(strwhere,"");
		int count=0;
		Connection connUsr = null;
		Vector vct = new Vector();
		ArrayList al_Tmp2 = new ArrayList();
		String colnum = "";
		colid = Utils.nullToSpace(colid);
		strorder = Utils.nullToSpace(strorder);
		String strdate = "";
		String strSql = "";
		try{
			connUsr = manager1.getConnection("usr", TenantID);
			
			// Sorting is added only when a column id is given. The values "des" and "dsc" select
			// descending order, and anything else, including an empty value, selects ascending.
			if (colid != null && !"".equals(colid))
			{
				colid = " order by "+colid;
				if (strorder != null && !"".equals(strorder) )
				{
					if (!strorder.equals("des") && !strorder.equals("dsc"))
						strorder = " asc";
					else
						strorder = " desc";
				}
				else
					strorder = " asc";
			}
			
			if (colnum_sql != null)
			{
				for (int i = 0; i < colnum_sql.length; i++)
				{
					colnum = colnum + colnum_sql[i] + ",";
				}
			}
			// The elements are joined with commas and the trailing comma is cut off. A null or
			// empty colnum_sql leaves colnum empty.
			if (colnum.lastIndexOf(",") != -1)
				colnum =  colnum.substring(0,colnum.lastIndexOf(","));
			// Rows whose ask date is the fixed '1900-01-01' value are always included, whatever
			// bdate and edate are.
			strdate = " and (qh.c_askdate between '"+bdate+"' and '"+edate+"' or qh.c_askdate = '1900-01-01' )";
			// The derived table ta keeps a detail line in two cases: it has c_songood 'Y' and its
			// c_mseqno points to a line flagged c_songooflg 'Y', or it carries neither flag.
			// selectStatus is appended inside that subquery, so it must start with " and" or be
			// empty.
			strSql = "select "+ colnum + " from tbt_quotegesaskd as qd,tbt_quotegesaskh as qh," +
					"(select c_quotgesasknum,c_seqno from tbt_quotegesaskd where ((isnull(c_songood,'')='Y' and c_mseqno in" +
					"(select c_seqno from tbt_quotegesaskd where isnull(c_songooflg,'')='Y')) or (isnull(c_songooflg,'')<>'Y' and isnull(c_songood,'')<>'Y'))" +
					selectStatus+") as ta " +
					" where qd.c_quotgesasknum=qh.c_quotgesasknum and qd.c_asktype='S' and qh.c_status not in ('0','1','2','4') " +
					" and qd.c_quotgesasknum=ta.c_quotgesasknum and qd.c_seqno=ta.c_seqno "+
					strwhere+ strdate +  colid + strorder;

			Statement st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = st.executeQuery(strSql);
			// absolute(pageCount*(pageIndex-1)) puts the cursor on the last row of the previous
			// page, so the next call to next() returns the first row of the wanted page. For
			// example, pageCount 20 and pageIndex 3 gives absolute(40), and the loop starts at row
			// 41.
			if (pageIndex >1)
			{
				if (pageCount >0)
				{
					rs.absolute(pageCount * (pageIndex -1));
				}
			}
			while (rs.next())
	        {
				String strTmp = "";
				
				// At most pageCount rows are read. If pageCount is 0 or less, the loop breaks at
				// once and the page is empty, but the total is still counted.
				if (count >= pageCount)
					break;
				
				ArrayList al_Tmp3 = new ArrayList();
				// row key built from the trailing key columns
				strTmp = rs.getString(colnum_sql.length);
				strTmp = strTmp + ";" + rs.getString(colnum_sql.length + 1);
				al_Tmp3.add(strTmp);
				// The selected values follow the key in select order, at list positions 1 to
				// colnum_sql.length.
				for (int i = 0; i < colnum_sql.length; i++)
				{
					strTmp = rs.getString(i+1);
					al_Tmp3.add(strTmp);
				}
				vct.add(al_Tmp3);
				count++;
			}
			// Jumping to the last row turns count into the total number of matching rows rather
			// than the page size. For an empty result, getRow reports 0.
			rs.last();
			count = rs.getRow();
			rs.close();
			st.close();
		}catch(Exception e){
			System.out.println("ERROR-->Factoryaskprice-->getListStockaskprcaffirm::strSql="+strSql);
			log.writeLog("ERROR","","","Factoryaskprice","getListStockaskprcaffirm",e.getMessage());
			throw new EJBException(e.getMessage());
		}finally{
			try{
				if (connUsr != null)
			    	manager1.freeConnection("usr", connUsr);
			}catch(Exception e){
				throw new EJBException(e.getMessage());
			}
		}
		hm.put("vct",vct);
		hm.put("allCount",String.valueOf(count));
		return hm;
	}

    /**
     * Returns the grid XML: a page title, a header with a leading checkbox column followed by the
     * configured columns, one row per detail line, and a settings block with paging and flag
     * values. Rows come only when quotgesasknum or gesaskseqno is non-empty, because
     * getShowCheckPage skips the query for an empty filter. On any exception the method logs the
     * error and returns whatever XML it has built so far, which may be partial.
     */
    public StringBuffer ShowCheckPage(String TenantID,String usr_id,
    		String quotgesasknum,String gesaskseqno,String opernum,String mod_id,
      		int pageCount,int pageIndex,String colid,String strorder)
      {
		StringBuffer strXML = new StringBuffer("");
		
		StringBuffer strXMLTMP = new StringBuffer("");
		
		TenantID = Utils.getTenantID(TenantID);
		usr_id = Utils.nullToSpace(usr_id);
        mod_id = Utils.nullToDefault(mod_id,"Stkakpraff");
        colid = Utils.nullToSpace(colid);
        strorder = Utils.nullToSpace(strorder);
        opernum = Utils.nullToSpace(opernum);

        quotgesasknum = Utils.nullToSpace(quotgesasknum);
		gesaskseqno = Utils.nullToSpace(gesaskseqno);

        String strdetail="";
		String colnum_sql [] = null;
		String language="";
		Map hm = new HashMap();
		String strwhere = "";
		String strwhereCount = "";
        try {
	        Interfaceconfig interfaceconfig = new Interfaceconfig();
	        
			strdetail = interfaceconfig.GetInterfaceconfig("", "Stkakpraff");
			strdetail = Utils.nullToSpace(strdetail);
			
			// quotes are doubled so the values stay SQL literals
			if (!"".equals(quotgesasknum))
				strwhere = " and fd.c_quotgesasknum='"+quotgesasknum.replace("'", "''")+"' ";
			// Both filters combine with AND when both are given.
			if (!"".equals(gesaskseqno))
				strwhere += " and fd.c_gesaskseqno='"+gesaskseqno.replace("'", "''")+"'";
			        	
		    // The active-user list is flat, with four entries per user. The staff-number lookup
		    // below reads offset k+2 as the number and k+1 as the name.
		    List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(TenantID));

		    /**
			 * 接口启用鉴别标志
			 */
		    String interClose=optSesEJB.getOptVal(TenantID,"INTERFACECLOSED");
	 		interClose= Utils.nullToDefault(interClose,"N");
						
			//操作员系统管理flag
			String sysflag="N";
			// sysflag becomes "Y" only when usr_id appears in the 'U' list of the "systemadmin"
			// group.
			Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(TenantID,"systemadmin",new Character('U'));			
			if (vt.contains(usr_id))
			{		
				sysflag = "Y";
			}
			
		    ArrayList arraylist = new ArrayList();
			// Each entry in the returned list is itself a list of column properties, read by fixed
			// index below: 12 is the column name, 1 the default label, 2 the current label, 3 the
			// display flag, 15 the input type, 16 the data type, 17 the edit flag, 18 the width
			// and 21 the English label.
			arraylist = modSes.getColPrpViaModNum(TenantID, "Stkakpraff_qr", "c_qryord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");//用于获取列表数据库字段
		    
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam = "";
			
			int filename_num = 0;
			boolean colidMatched = false;
			
			language = optSesEJB.getOptUsrSet(TenantID,usr_id,"LANGUAGEFLG");
			language=Utils.nullToDefault(language,"zh-cn");
			
	    	// The array has one slot per configured column plus one extra last slot. That last
	    	// slot holds three key columns in a single string, so the select returns size+2
	    	// columns.
	    	colnum_sql = new String [arraylist.size() + 1];
	         for (int i = 0;i < arraylist.size(); i++)
	     	{

	        	 c_colnum = (((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim());	        	 
	        	 c_coldftnam = (((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim());
	        	 c_colcurnam = (((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim());
	        	 c_colenam = (((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim());
	        	 c_dsplbl = (((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim());	        	 
	        	 c_inputtyp = (((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim());	        	 
	        	 c_datatyp = (((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim());	        	 
	        	 c_editflg = (((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim());
	        	 // A missing or empty width becomes 120. A width of "0" becomes "*".
	        	 c_length = (((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim());
	        	 if (c_length.equals(""))
	        		 c_length = "120";
	        	 
	        	 if (c_length.equals("0"))
	        		 c_length = "*";
	 	       
		        // These six columns are read from the header table alias fh, and every other
		        // column from the detail alias fd.
		        if (!("c_stfnum".equals(c_colnum) || "c_splnum".equals(c_colnum) || "c_splnam".equals(c_colnum) || "c_cursys".equals(c_colnum) || "c_askdate".equals(c_colnum) || "c_splokdate".equals(c_colnum)))
		        {
		        	colnum_sql[i] = "fd."+c_colnum;
		        }
		        else
		        {
		        	colnum_sql[i] = "fh."+c_colnum;
		        }
		        
		        // The requested sort column must match a configured column, either bare or already
		        // prefixed. It is then replaced by the prefixed form, and a request that never
		        // matches is cleared at the end of the loop. For example, "c_qty" becomes
		        // "fd.c_qty".
		        if (!colidMatched && (colid.equals(c_colnum) || colid.equals(colnum_sql[i])))
		        {
		        	colid = colnum_sql[i];
		        	colidMatched = true;
		        }
		        
	        	// The grid attribute is hideFlag, so a display flag of "Y" is written as hideFlag
	        	// "false".
	        	if (c_dsplbl.equals("Y"))
	        		c_dsplbl="false";
	        	else
	        		c_dsplbl="true";	        
	        	
	        	if (language.equals("en-us") && !"".equals(c_colenam) )
	        	{
	        		c_colcurnam = c_colenam;
	        	}	        		        	
	        	
	        	// Only editable columns get an input type from the code letter, with "ed" for any
	        	// other letter. Non-editable columns are always "ro".
	        	if (c_editflg.equals("Y"))
	        	{
	        		if (c_inputtyp.equals("S"))
	        			c_inputtyp = "co";
	        		else if (c_inputtyp.equals("T"))
	        			c_inputtyp = "txt";
	        		else if (c_inputtyp.equals("D"))
	        			c_inputtyp = "calendar";
	        		else if (c_inputtyp.equals("C"))
	        			c_inputtyp = "ch";
	        		else if (c_inputtyp.equals("R"))
	        			c_inputtyp = "ra";
	        		else if (c_inputtyp.equals("I"))
	        			c_inputtyp = "img";
	        		else
	        			c_inputtyp = "ed";
	        	}
	        	else
	        	{
	        		c_inputtyp = "ro";
	        	}
	        	
	        	if (c_datatyp.equals("C"))
	        		c_datatyp = "str";
	        	else if (c_datatyp.equals("N"))
	        		c_datatyp = "int";
	        	else
	        		c_datatyp = "str";
	        	
	        	// The position of the file column is kept so that each row can emit its file name
	        	// as userdata. If no such column is configured, filename_num stays 0.
	        	if (c_colnum.equals("c_filename"))
	        	{
	        		filename_num = i;
            		strXMLTMP.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" " +
		        			"type=\"imgbtn\" width=\""+c_length+"\" sort=\"na\">"+Utils.specialCharForXml((c_colcurnam.equals("")?c_coldftnam:c_colcurnam))+"</column>");        		        		
	        	}
	        	else
	        	{	        		
	        		strXMLTMP.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" " +
		        			"type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("")?c_coldftnam:c_colcurnam))+"</column>");
	        	}
	         }       
	         if (!colidMatched)
	         {
	        	 colid = "";
	         }
	         // This last element has a trailing space, which lets getShowCheckPage write "from"
	         // directly after the column list. Its three columns become the row key and the
	         // status.
	         colnum_sql[colnum_sql.length-1]= " fd.c_factoryasknum,fd.c_seqno,fd.c_status ";
	         // When the sort column was cleared, strorder is passed through as given.
	         hm = getShowCheckPage(TenantID,mod_id,colnum_sql,strwhere,pageCount,pageIndex,colid,strorder);
	        
        	int cnt=0 ; 
			cnt=Integer.parseInt((String)hm.get("allCount"));
        	strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        	strXML.append("<root>");
    		strXML.append("<metadata category=\"page\">");
			if (language.equals("en-us"))
			{		      
				strXML.append("<item name=\"title\">purchasing inquiry sheet</item>");
			}
			else
			{
				strXML.append("<item name=\"title\">待确认产品</item>");
			}
    		    		
	        strXML.append("</metadata>");
	        
        	strXML.append("<metadata category=\"grid\">");
    		strXML.append("<rows name=\"grid1\">");
	        strXML.append("<head>");
	        
		
	        if (language.equals("en-us"))
	        {
	        	 strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">choose</column>");
	        }
	        else
	        {
	        	strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">选择</column>");
	        }
	       	
	        strXML.append(strXMLTMP);
	        
	        //===设置列宽为px===	   
	        strXML.append("<settings><colwidth>px</colwidth></settings>");
	        strXML.append("</head>");   

	        String oldstatus="";

			  /**
			    * 数量小数位
			    */
			   String qtyision = optSesEJB.getOptVal(TenantID,"ITEMQTYDECDIGITS");
			   qtyision= Utils.nullToDefault(qtyision,"2");
			   // The quantity scale defaults to 2 decimal places.
			   int qtyision1 = Integer.parseInt(qtyision);
			   String qty="";
			   BigDecimal bigqty =null;
			   
	        if (colnum_sql != null)
	        {
		        Vector vcd =null ;
		
				if (hm!=null)
				{
					vcd = (Vector)hm.get("vct");
				}
				
	        	if (vcd != null)
	        	{
		
			        for (int i = 0; i < vcd.size(); i++)
			        {
				        	ArrayList al = (ArrayList)vcd.get(i);
				        	String stfnam = "";
				        	int num = al.size();
				        	
				        	if (al!=null)
							{
								// The row id is the "c_factoryasknum;c_seqno" key at list position
								// 0.
								strXML.append("<row id=\""+Utils.specialCharForXml((al.get(0)==null?"":al.get(0).toString().trim()))+"\">");
								
			        			// Position 0 of the row list is the key, so the value of
			        			// configured column i sits at position i+1.
			        			String filename = al.get(filename_num+1) == null?"":al.get(filename_num+1).toString().trim();		        			
			        			strXML.append("<userdata name=\"filename\">"+Utils.specialCharForXml(filename)+"</userdata>");
								
								
				        	//默认为选择
				        	if ("1".equals(al.get(num-1)))
				        	{
					        	// The last list entry is c_status. A value of "1" pre-checks the
					        	// row, and oldstatus keeps the key of the last such row on the
					        	// page.
					        	strXML.append("<cell>1</cell>");
					        	oldstatus = Utils.specialCharForXml((al.get(0)==null?"":al.get(0).toString().trim()));
				        	}
				        	else
				        	{	
					        	strXML.append("<cell>0</cell>");
				        	}
			
									               	
					        	// With n elements in colnum_sql, a row list has n+2 entries, so j
					        	// runs from 1 to n. Entry j is paired with colnum_sql[j-1]. On the
					        	// final pass, j equals n and pairs with the three-column key
					        	// element, which matches no branch, so the repeated
					        	// c_factoryasknum value is emitted as an ordinary cell.
					        	for(int j=1;j<(num-1);j++)
					        	{
					        		if (colnum_sql[j-1].equals("fh.c_stfnum"))
									{
										String stfnum2 = al.get(j)==null?"":al.get(j).toString().trim();
										// The stored staff number is replaced by the staff name.
										// If several users match, the last match wins, and if none
										// match, the cell is empty.
										for (int k = 0 ; k < usrLst.size(); k+=4)
										      {
										      	if (((String)usrLst.get(k+2)).trim().equals(stfnum2))
										      	{										      		
										      		stfnam = (String)usrLst.get(k+1);	
										      	}
										      }
										      strXML.append("<cell>" + stfnam + "</cell>");
									}
									else if (colnum_sql[j-1].equals("fh.c_askdate") || colnum_sql[j-1].equals("fh.c_splokdate"))										
										strXML.append("<cell>" + Utils.emptyStrReturn10LengthTimestamp(al.get(j)==null?"":al.get(j).toString().trim()) + "</cell>");
									else if (colnum_sql[j-1].equals("fd.c_filename") )
									{									
										// The file cell holds a "^"-separated image-button value
										// whose click action calls openFilenameUpd with the row
										// key.
										strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd(\""+Utils.specialCharForXml((al.get(0)==null?"":al.get(0).toString().trim()))+"\")")+"</cell>");									
									}		
							              else if (colnum_sql[j-1].equals("fd.c_qty"))
								    {
				            	     	        qty = (al.get(j)==null?"":al.get(j).toString().trim());
									        // An empty or non-numeric quantity makes the
									        // BigDecimal constructor throw, which ends the method
									        // through the catch block with partial XML.
									        bigqty = new BigDecimal(qty);
									        // Rounding mode 5 is BigDecimal.ROUND_HALF_DOWN, so
									        // with a scale of 2, "2.345" becomes "2.34" and
									        // "3.14159" becomes "3.14".
									        bigqty = bigqty.setScale(qtyision1,5);
								        
									        qty = bigqty.toString();
				                      		strXML.append("<cell>" + qty + "</cell>");
								    }		
									else
									{												
										strXML.append("<cell>"+Utils.specialCharForXml((al.get(j)==null?"":al.get(j).toString().trim()))+"</cell>");
									}				              
					        	}//inner for end
				        	
					        strXML.append("</row>");
				        	}
			        }//out for
		        	}
	        }	        
	        strXML.append("</rows>");
	        strXML.append("<setting>");
	        strXML.append("<item name=\"strdetail\">"+strdetail+"</item>");
	        strXML.append("<item name=\"interClose\">"+interClose+"</item>");
	        strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");
	        strXML.append("<item name=\"allCount\">"+cnt+"</item>");
	        strXML.append("<item name=\"pageCountList\">5;20;30</item>");		
	        strXML.append("<item name=\"interClose\">"+interClose+"</item>");
	        strXML.append("<item name=\"pageCount\">"+String.valueOf(pageCount)+"</item>");
			strXML.append("<item name=\"pageIndex\">"+String.valueOf(pageIndex)+"</item>");
			strXML.append("<item name=\"oldstatus\">"+String.valueOf(oldstatus)+"</item>");
			strXML.append("</setting>");
	        strXML.append("</metadata>");
	        strXML.append("</root>");	        

            return strXML;
	      }
		 catch (Exception e)
	      {
	    	  System.out.println("ERROR-->Factoryaskprice-->getListStockaskprcaffirmForXML:" + strXML);
	    	  log.writeLog("ERROR","","","Factoryaskprice","getListStockaskprcaffirmForXML",e.getMessage());	    	  
	      }
	      return strXML;
      }

    /**
     * Fetches one page of factory ask-price detail lines joined to their headers, returning the
     * same "vct" and "allCount" map as the quote query. Each row list is the key, then the
     * colnum_sql.length selected values, then c_status as the last entry. The last colnum_sql
     * element must supply c_factoryasknum, c_seqno and c_status in that order.
     */
    private Map getShowCheckPage(String TenantID,String mod_id,
    		String [] colnum_sql ,String strwhere, 
    		int pageCount,int pageIndex,String colid,String strorder)
	{
		Map hm = new HashMap();
		TenantID = Utils.getTenantID(TenantID);
		/**
		 * 数据库连接
		 */
		DBConnectionManager manager1 = DBConnectionManager.getInstance();
		strwhere = Utils.nullToDefault(strwhere,"");
		int count=0;
		Connection connUsr = null;
		Vector vct = new Vector();
		ArrayList al_Tmp2 = new ArrayList();
		String colnum = "";
		colid = Utils.nullToSpace(colid);
		strorder = Utils.nullToSpace(strorder);
		String strSql = "";
		try{
			connUsr = manager1.getConnection("usr", TenantID);
			
			if (colid != null && !"".equals(colid))
			{
				colid = " order by "+colid;
				if (strorder != null && !"".equals(strorder) )
				{
					if (!strorder.equals("des") && !strorder.equals("dsc"))
						strorder = " asc";
					else
						strorder = " desc";
				}
				else
					strorder = " asc";
			}
			
			if (colnum_sql != null)
			{
				for (int i = 0; i < colnum_sql.length; i++)
				{
					colnum = colnum + colnum_sql[i] + ",";
				}
			}
			if (colnum.lastIndexOf(",") != -1)
				colnum =  colnum.substring(0,colnum.lastIndexOf(","));
			// With an empty filter, no query runs, so the result is an empty Vector and an
			// allCount of "0".
			if (!"".equals(strwhere))
			{
				// strwhere must start with " and" because it is appended directly after the status
				// condition.
				strSql = "select "+colnum+"from tbt_factoryaskpriceh as fh,tbt_factoryaskpriced as fd where fd.c_factoryasknum=fh.c_factoryasknum and fh.c_status not in ('0','1','3','4') "+strwhere+colid+strorder;

				Statement st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
				ResultSet rs = st.executeQuery(strSql);
				if (pageIndex >1)
				{
					if (pageCount >0)
					{
						// The cursor jump and the pageCount limit work as in the quote query. Rows
						// past the end simply give an empty page.
						rs.absolute(pageCount * (pageIndex -1));
					}
				}
				while (rs.next())
		        {
					String strTmp = "";
					
					if (count >= pageCount)
						break;
					
					ArrayList al_Tmp3 = new ArrayList();
					// row key: c_factoryasknum;c_seqno
					strTmp = rs.getString(colnum_sql.length);
					// For example, colnum_sql of ["fd.c_qty", "fh.c_stfnum", "
					// fd.c_factoryasknum,fd.c_seqno,fd.c_status "] selects five columns. The key
					// is then column 3 ";" column 4, and the status is column 5.
					strTmp = strTmp + ";" + rs.getString(colnum_sql.length + 1);
					al_Tmp3.add(strTmp);
					for (int i = 0; i < colnum_sql.length; i++)
					{
						strTmp = rs.getString(i+1);
						al_Tmp3.add(strTmp);
					}
					
					// c_status, kept last
					strTmp = rs.getString(colnum_sql.length+2);
					// c_status is appended after the values so that ShowCheckPage can read it as
					// the last list entry.
					al_Tmp3.add(strTmp);

					vct.add(al_Tmp3);
					count++;
				}
				// The total count comes from the last row's position, which is independent of the
				// page size.
				rs.last();
				count = rs.getRow();
				rs.close();
				st.close();
			}
		}catch(Exception e){
			System.out.println("ERROR-->Factoryaskprice-->getShowCheckPage::strSql="+strSql);
			log.writeLog("ERROR","","","Factoryaskprice","getShowCheckPage",e.getMessage());
			throw new EJBException(e.getMessage());
		}finally{
			try{
				if (connUsr != null)
			    	manager1.freeConnection("usr", connUsr);
			}catch(Exception e){
				throw new EJBException(e.getMessage());
			}
		}
		hm.put("vct",vct);
		hm.put("allCount",String.valueOf(count));
		return hm;	
	}
	
}
