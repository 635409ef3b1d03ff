/*
 * Reads and writes transport inquiry price sheets in the DBA.tbt_transportaskprice table. It
 * counts sheets per status, lists one page of sheets as grid XML, checks whether a sheet exists,
 * inserts and updates a sheet, changes a sheet's status, fetches confirmed history, loads one
 * sheet for the screen or for printing, and searches confirmed sheets. Each public method opens
 * its own DBManipulation1 on "usr", builds SQL text by concatenation, runs it, and disconnects in
 * its finally block, so no connection outlives a call. getAllTransportaskXML gets its rows from
 * getAllTransportask, and updOneTransportask calls setTransportaskStatus after its own update. The
 * only state shared between calls is the static logger.
 */
package cyderio;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.CreateException;

public class TransportaskSesBean {

	/**
	 * Shared by every method in the class; each failing database call writes an ERROR entry
	 * through it, naming the class and method and including the SQL text built so far.
	 */
	static Logger log = new Logger();
	/**
	 * The lifecycle callbacks below and the placeholder business method all have empty bodies, so
	 * creating, activating, passivating or removing an instance does no work and holds nothing;
	 * every database connection is opened and closed inside a single business call.
	 */
	public void ejbRemove() throws Exception, RemoteException {
	}

	public void ejbActivate() throws Exception, RemoteException {
	}

	public void ejbPassivate() throws Exception, RemoteException {
	}

	public void ejbCreate() throws CreateException {
	}

	public void replaceWithRealBusinessMethod() throws java.lang.Exception {
	}

	
	/**
	 * 取得各状态的总数
	 * return String[]
	 */
	public String[] getTransportCount(String bdate, String edate,String helpmark,String usr_id) throws Exception{
		// Builds a five-slot result. Slot 0 counts every row in the date range whose status is not
		// '0', including rows with null or empty status, because isnull maps those to ''. Slots 1
		// to 4 count rows with status '0', '1', '2' and '3'. Example: statuses 1,1,2,3,0 give
		// {"4","1","2","1","1"}. A row with empty status is counted in slot 0 but in none of slots
		// 1 to 4.
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Iterator it;
		String strAuthority = "";
		String strSql = "";
		String strHelpMark = "";
		// Starts at 1 because slot 0 is filled by the total query before the loop, and the loop
		// writes slots 1 through 4 in order.
		int count = 1;
		
		// Each slot is preset to "0", and each query step below writes "0" again when it gets no
		// row or a blank cell, so on success no slot is ever null.
		String status[] = {"0","0","0","0","0"} ;
		try {
			//取得用户权限Bean
			UsrPrmSesEJBBean usrPrmSesEJB = new UsrPrmSesEJBBean();		

			// Opened before any other work so that the finally block always has a connection to
			// close once this step has succeeded.
			dbManipulation = new DBManipulation1("usr");
			
			// A missing start date becomes 1900-01-01 and a missing end date becomes 3000-01-01,
			// so the BETWEEN condition does not narrow the rows when the caller leaves either date
			// empty.
			if(bdate==null||bdate.equals("")){
				bdate = "1900-01-01";
			}else{
				bdate = bdate.trim();
			}
			bdate = Utils.pasteStr(bdate);
			if(edate==null||edate.equals("")){
				edate = "3000-01-01";
			}else{
				edate = edate.trim();
			}
			edate = Utils.pasteStr(edate);
			
			String splcontrolflag = "N";
			//判断用户是否为特殊用户
			Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl("","splcontroller",new Character('U'));
			for(int h = 0 ;h<v.size();h++){
                if(v.get(h).toString().trim().equals(usr_id)){
                	splcontrolflag = "Y";
                }
            }
			// Special users see every sheet. Every other user only sees rows whose c_stfcod equals
			// their own id, and the same clause is appended to all five count queries.
			if(splcontrolflag.equals("Y")){//若是特殊用户此处不添加用户数据权限
				strAuthority = "";
			}else{
				strAuthority = " and c_stfcod = '"+Utils.pasteStr(usr_id)+"'";
			}
			// A null keyword becomes empty and a given keyword is trimmed, then passed through
			// Utils.pasteStr and Utils.specCharInSQL in that order before it is placed inside the
			// LIKE patterns.
			if(helpmark==null){
				helpmark = "";
			}else{
				helpmark = helpmark.trim();
			}
			helpmark = Utils.pasteStr(helpmark);
			helpmark = Utils.specCharInSQL(helpmark);
			if(helpmark.equals("")){
				strHelpMark = "";
			}else{
				// The keyword is matched as a case-insensitive substring against five columns:
				// number, contract, company, destination port and staff name. The OR chain is
				// wrapped in parentheses so that it stays a single AND term. Null columns are
				// turned into '' by isnull and therefore never match a non-empty keyword.
				strHelpMark = " and (lower(isnull(te.c_transportasknum,'')) like lower('%"+helpmark+"%')"+
		        " or lower(isnull(te.c_contractnum,'')) like lower('%"+helpmark+"%') "+
		        " or lower(isnull(te.c_compname,'')) like lower('%"+helpmark+"%') "+
		        " or lower(isnull(te.c_aimport,'')) like lower('%"+helpmark+"%') "+
		        " or lower(isnull(te.c_stfnam,'')) like lower('%"+helpmark+"%')) ";
			}
			// Unlike the per-status queries in the loop, this total places the authority and
			// keyword clauses before the status test and excludes only status '0'.
			strSql = "SELECT count(*) FROM DBA.tbt_transportaskprice as te "+
					"where te.c_askdate between '"+bdate+"' and '"+edate+"' "+strAuthority+strHelpMark+"and isnull(te.c_status,'')!='0' ";
			// The second argument is 1, which matches the single count(*) column selected.
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			it = al_Tmp.iterator();
			// If there is no result row, or the cell is null or blank, the slot gets "0";
			// otherwise the trimmed count text is stored as it is.
			if(it.hasNext()){
				al_Tmp2 = (ArrayList) it.next();
				if(al_Tmp2.get(0)==null || al_Tmp2.get(0).toString().trim().equals("")){
					status[0] = "0";
				}else{
					status[0] = al_Tmp2.get(0).toString().trim();	
				}
			}
			else{
				status[0] = "0";
			}
			// i runs from 0 to 3 and is written into the SQL as the status literal, so slot count
			// = i + 1 holds the number of rows whose status is exactly i.
			for(int i=0;i<4;i++){
				strSql = "SELECT count(*) FROM DBA.tbt_transportaskprice as te "+
						 "where te.c_askdate between '"+bdate+"' and '"+edate+"' " +
						 "and isnull(te.c_status,'')='"+i+"' "+strAuthority+strHelpMark;
				al_Tmp = dbManipulation.execSQL(strSql, 1);
				it = al_Tmp.iterator();
				if(it.hasNext()){
					al_Tmp2 = (ArrayList) it.next();
					if(al_Tmp2.get(0)==null || al_Tmp2.get(0).toString().trim().equals("")){
						status[count] = "0";
					}else{
						status[count] = al_Tmp2.get(0).toString().trim();	
					}
				}
				else{
					status[count] = "0";
				}
				count++;
			}
		} catch (Exception ex) {
			System.out.println("strSql=" + strSql);
			log.writeLog("ERROR","","","TransportaskSesBean","getTransportCount","TransportaskSesBean--->getTransportCount():异常--->strSql="+strSql);
			throw new Exception(ex.getMessage());
		}finally{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("TransportaskSesBean-->getTransportCount():关闭数据库失败" + e.getMessage());
			}
		}
		return status;
	}

	/**
	 * Produces the whole grid document: a page title, a setting block with the total count, the
	 * page size and the page-size choices, an empty form block, and a grid with a header and one
	 * row per sheet on the requested page. It never throws. Any exception is logged and whatever
	 * has been appended so far is returned, which can be an unfinished document.
	 */
	public StringBuffer getAllTransportaskXML(String tenantID,String bdate,String edate,int pageCount,int pageIndex,String status,String helpmark,String usr_id,String colid,String strorder)
	 {
		StringBuffer strXML = new StringBuffer();
		StringBuffer strXMLTMP = new StringBuffer();

		HashMap hm = null;

		
		try {
			//取得optSes对象 取得用户设定信息 
			OptSesEJBBean optSesEJB = new OptSesEJBBean();
			//取得语言 
			String language = optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
			// A null language setting falls back to "zh-cn"; any other value selects the English
			// column headers below and the English status labels in getAllTransportask.
			language = Utils.nullToDefault(language,"zh-cn");
			

			// These six comma lists are parallel, and index i in each one describes the same
			// column. All six hold seven entries, in the same order as the seven cells appended
			// per row further down, so adding a column means extending all six lists and the row
			// builder together.
			String strId = "c_transportasknum,c_contractnum,c_compname,c_aimport,c_stfnam,c_askdate,c_status";
			String strName = null;
			if(language.equals("zh-cn")){
				strName = "询价单号,合同号,货运公司,目的口岸,制单人,询价日期,状态";
			}else{
				strName = "Inquiry sheet No.,Contract No.,Shipping companies,Port of destination,People who making,Inquiry date,Status";
			}
			String strWith = "160,160,200,200,200,160,100";
			String strHF = "false,false,false,false,false,false,false";
			String strType = "ro,ro,ro,ro,ro,ro,ro";
			String strSort = "str,str,str,str,str,str,str";

			//分解对应数据
			String[] ids   = strId.split(",");
			String[] withs = strWith.split(",");
			String[] names = strName.split(",");
			String[] HFs   = strHF.split(",");
			String[] types = strType.split(",");
			String[] sorts = strSort.split(",");

			//可移动列头XML
			for(int i=0;i<names.length;i++){
				// Each header column is emitted with id, hideFlag, type, sort and width attributes
				// and the display name as its text, in the order given by the lists above.
				strXMLTMP.append("<column id=\"").append(ids[i]).append("\"  hideFlag=\"").append(HFs[i]).append("\" ").
				append("type=\"").append(types[i]).append("\" sort=\"").append(sorts[i]).append("\" ").
				append("width=\"").append(withs[i]).append("\">").
				append(names[i]).append("</column>");
			}

			//取得系统缺省表示件数
			String optValue = optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERDEFAULTPAG");
			// The default page size falls back to "20" and the choice list to "5;10;20;50;100"
			// when the user has no setting.
			optValue = Utils.nullToDefault(optValue,"20");

			//取得系统一页显示件数
			String optValue2 = optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERPAG");
			optValue2 = Utils.nullToDefault(optValue2,"5;10;20;50;100");
			
			StringTokenizer stToken2= new StringTokenizer(optValue2,";");
			ArrayList al1 = new ArrayList();
			while(stToken2.hasMoreTokens()){
				al1.add(stToken2.nextToken());
			}

			//缺省值是否在设定值中
			int Pflag = 0;
			// Checks whether the default page size is one of the semicolon-separated choices,
			// comparing each trimmed choice with the default as text.
			for(int k=0;k<al1.size();k++){
				if(al1.get(k).toString().trim().equals(optValue)){
					Pflag = 1;
					break;
				}
			}
			
			// When the default is not among the choices, the first choice replaces it. Example:
			// default "25" with choices "5;10;20;50;100" leaves Pflag at 0, so optValue becomes
			// "5".
			if(Pflag==0){
				stToken2= new StringTokenizer(optValue2,";");
				optValue = stToken2.nextToken();
			}

			//每页件数为0时取缺省件数
			if(pageCount == 0) pageCount = Integer.parseInt(optValue);

			// A caller-supplied page size other than 0 is kept for fetching rows. Only 0 is
			// replaced by the parsed default, and a non-numeric default makes Integer.parseInt
			// throw into the catch below.
			if (pageCount == 0) {
				pageCount = Integer.parseInt(optValue);
			}
			//取得询价单列表
			hm = this.getAllTransportask(bdate,edate,pageCount,pageIndex,status,helpmark,usr_id,colid,strorder,language);
			//得到所有符合要求的记录数
			int cnt = 0;
			// allCount is the number of matching rows on all pages, stored as text by
			// getAllTransportask; it is parsed here and written back into the setting block.
			cnt = Integer.parseInt((String) hm.get("allCount"));

			//文件头
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");

			//设置grid标题//////////////////////////////////////////////////////
			strXML.append("<metadata category=\"page\">");
			// The grid title is fixed Chinese text whatever language was chosen above.
			strXML.append("<item name=\"title\">运输询价单</item>");
			strXML.append("</metadata>");
			//设置隐藏值////////////////////////////////////////////////////////
			strXML.append("<setting>");
			// allCount reports every matching row, not just those on this page. The pageCount item
			// written next always carries optValue, even when the caller asked for a different
			// page size.
			strXML.append("<item name=\"allCount\">").append(String.valueOf(cnt)).append("</item>");//列表所有件数
			//一页显示个数
			strXML.append("<item name=\"pageCount\">").append(optValue).append("</item>");
			//一页显示选择个数
			strXML.append("<item name=\"pageCountList\">").append(optValue2).append("</item>");
			strXML.append("</setting>");
			//设置表单数据
			strXML.append("<metadata category=\"form\">");
			strXML.append("</metadata>");

			//设置表格数据/////////////////////////////////////////////////////
			strXML.append("<metadata category=\"grid\">");
			//设置表格名称
			strXML.append("<rows name=\"grid1\">");
			//header
			strXML.append("<head>");
			// Inserts the header columns built in the first loop so that they sit before the data
			// rows inside the same rows element.
			strXML.append(strXMLTMP);
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");

			//无数据判断//////////////////////////////////////////////////////
			ArrayList al = null;
			// Only the current page's beans are in "Record", so this loop writes at most pageCount
			// rows.
			if(hm!=null){
				al = (ArrayList) hm.get("Record");
			}
			if (al != null && al.size() > 0) {
				TransportaskBean tb = null;
				for (int i = 0; i < al.size(); i++) {
					tb = (TransportaskBean) al.get(i);

					// The row id is the raw inquiry number. The first cell wraps that number in an
					// anchor whose onClick calls openUpd with it, and the whole anchor text goes
					// through Utils.specialCharForXml like the other text cells.
					strXML.append("<row id=\""+tb.getTransportasknum()+"\">");
					strXML.append("<cell>").append(Utils.specialCharForXml("<a href=\"#\" onClick='openUpd(\""+tb.getTransportasknum()+"\")'>"+tb.getTransportasknum()+"</a>")).append("</cell>");//询价单号
					strXML.append("<cell>").append(Utils.specialCharForXml(tb.getContractnum())).append("</cell>");//合同号
					strXML.append("<cell>").append(Utils.specialCharForXml(tb.getCompname())).append("</cell>");//货运公司
					strXML.append("<cell>").append(Utils.specialCharForXml(tb.getAimport())).append("</cell>");//目的口岸
					strXML.append("<cell>").append(Utils.specialCharForXml(tb.getStfnam())).append("</cell>");//制单人
					// The date and status cells are appended without Utils.specialCharForXml; they
					// hold the cut date and one of the fixed status labels chosen in
					// getAllTransportask.
					strXML.append("<cell>").append(tb.getAskdate()).append("</cell>");//询价日期
					strXML.append("<cell>").append(tb.getStatus()).append("</cell>");//状态
					strXML.append("</row>");
				}
			}//表格数据循环end//////////////////////////////////////////////////////
			strXML.append("</rows>");
			strXML.append("</metadata>");
			//文件尾
			strXML.append("</root>");
		} catch (Exception e) {
			// Prints the partial document and logs the message; because the method returns
			// normally, callers cannot tell a failed build from a complete one except by
			// inspecting the XML.
			System.out.println("TransportaskSesBean.java-->getAllTransportaskXML-->strXML:" + strXML);
			log.writeLog("ERROR","","","TransportaskSesBean.java","getAllTransportaskXML",e.getMessage());
		}
		return strXML;
	}

	
	/**
	 * Returns a map with "Record", a list of TransportaskBean for one page, and "allCount", the
	 * total number of matching rows as text. Paging is done in Java: every matching row is read,
	 * and only rows whose zero-based position lies in [pageCount*(pageIndex-1),
	 * pageCount*pageIndex) are turned into beans. Example: pageCount 20 and pageIndex 3 keep
	 * positions 40 to 59.
	 */
	public HashMap getAllTransportask(String bdate, String edate, int pageCount,int pageIndex,String status,String helpmark,String usr_id,String colid, String strorder,String language) throws Exception
	{
		String strSql = "";
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		String strAuthority = "";
		String strHelpMark = "";
		String strStatus = "";
		int count = 0;

		TransportaskBean tb = null;
		HashMap hm = null;
		// A null sort column becomes empty so that it takes the default sort below.
		colid = colid == null ? "":colid.trim();
		try {
			//取得用户权限Bean
			UsrPrmSesEJBBean usrPrmSesEJB = new UsrPrmSesEJBBean();			
			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr");
			
			// The dates are defaulted but not trimmed here; they pass through Utils.pasteStr only
			// when the SQL is built.
			if(bdate==null||bdate.equals("")){
				bdate = "1900-01-01";
			}
			if(edate==null||edate.equals("")){
				edate = "3000-01-01";
			}
			if(status==null){
				status = "";
			}else{
				status = status.trim();
			}
			status = Utils.pasteStr(status);
			// An empty status lists every sheet except status '0'. A given status is matched
			// exactly after isnull, so passing "0" lists only those rows.
			if(!status.equals("")){
				strStatus = " and isnull(te.c_status,'')='"+status+"' ";
			}else{
				strStatus = " and isnull(te.c_status,'')!='0'";
			}
			
			// Special-user detection and the authority and keyword clauses are built the same way
			// as in getTransportCount, so counts and listings filter rows alike.
			String splcontrolflag = "N";
			//判断用户是否为特殊用户
			Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl("","splcontroller",new Character('U'));
			for(int h = 0 ;h<v.size();h++){
                if(v.get(h).toString().trim().equals(usr_id)){
                	splcontrolflag = "Y";
                }
            }
			if(splcontrolflag.equals("Y")){//若是特殊用户此处不添加用户数据权限
				strAuthority = "";
			}else{
				strAuthority = " and c_stfcod = '"+Utils.pasteStr(usr_id)+"'";
			}
			if(helpmark==null){
				helpmark = "";
			}else{
				helpmark = helpmark.trim();
			}
			helpmark = Utils.pasteStr(helpmark);
			helpmark = Utils.specCharInSQL(helpmark);
			if(helpmark.equals("")){
				strHelpMark = "";
			}else{
				strHelpMark = " and (lower(isnull(te.c_transportasknum,'')) like lower('%"+helpmark+"%')"+
		        " or lower(isnull(te.c_contractnum,'')) like lower('%"+helpmark+"%') "+
		        " or lower(isnull(te.c_compname,'')) like lower('%"+helpmark+"%') "+
		        " or lower(isnull(te.c_aimport,'')) like lower('%"+helpmark+"%') "+
		        " or lower(isnull(te.c_stfnam,'')) like lower('%"+helpmark+"%')) ";
			}			
						
			//排序
			if("".equals(colid) || !colid.matches("\\w+")){
				// The sort column is accepted only if it is one or more word characters, and it is
				// then prefixed with te.; anything else falls back to the inquiry number. Example:
				// "c_askdate" becomes " te.c_askdate", while "c_askdate desc" contains a space and
				// falls back.
				colid = "te.c_transportasknum";
			}else{
				colid = " te."+colid;
			}
			// Empty, "des" and "dsc" give descending order; every other value gives ascending.
			if("".equals(strorder)){
				strorder = " desc";
			}else{
				if(strorder.equals("des")||strorder.equals("dsc")){
					strorder = " desc";
				}else{
					strorder = " asc";
				}
			}
			// Selects nine columns. Positions 0 to 8 are read by index below, so the column order
			// here must not change without updating those reads; position 5, c_compnum, is
			// selected but not copied into the bean.
			strSql = "select c_transportasknum,c_askdate,c_stfcod,"+
					 "c_stfnam,c_contractnum,c_compnum,c_compname," +
					 "c_aimport,c_status "+
					 " from DBA.tbt_transportaskprice "+
					 " as te where te.c_askdate between '"+Utils.pasteStr(bdate)+"' " +
					 "and '"+Utils.pasteStr(edate)+"' "+strStatus+strAuthority+strHelpMark+" order by "+colid+strorder;			
			// The second argument is 9, matching the number of selected columns.
			al_Tmp = dbManipulation.execSQL(strSql, 9);
			Iterator it = al_Tmp.iterator();
			// count rises for every row, inside the page or not, so after the loop it equals the
			// total number of matching rows that is reported as allCount.
			while (it.hasNext()){
				tb = new TransportaskBean();
				al_Tmp2 = (ArrayList) it.next();
				// A row is copied only when count is inside the current page window; rows before
				// and after the window are still read and counted.
				if (count >= (pageCount * (pageIndex - 1)) && count < (pageCount * (pageIndex))){
					if(al_Tmp2.get(0)==null){
						tb.setTransportasknum("");
					}else{
						tb.setTransportasknum(al_Tmp2.get(0).toString().trim());
					}
					if(al_Tmp2.get(1)==null){
						tb.setAskdate("");
					}else{
						// Keeps the first ten characters of the date text, the yyyy-MM-dd part of
						// a yyyy-MM-dd HH:mm:ss value.
						tb.setAskdate(al_Tmp2.get(1).toString().trim().substring(0,10));
					}
					if(al_Tmp2.get(2)==null){
						tb.setStfcod("");
					}else{
						tb.setStfcod(al_Tmp2.get(2).toString().trim());
					}
					if(al_Tmp2.get(3)==null){
						tb.setStfnam("");
					}else{
						tb.setStfnam(al_Tmp2.get(3).toString().trim());
					}
					if(al_Tmp2.get(4)==null){
						tb.setContractnum("");
					}else{
						tb.setContractnum(al_Tmp2.get(4).toString().trim());
					}
					
					if(al_Tmp2.get(6)==null){
						tb.setCompname("");
					}else{
						tb.setCompname(al_Tmp2.get(6).toString().trim());
					}
					if(al_Tmp2.get(7)==null){
						tb.setAimport("");
					}else{
						tb.setAimport(al_Tmp2.get(7).toString().trim());
					}
					// Turns the status code into a label. Null or blank shows as Input, codes 0 to
					// 3 map to their labels, and any other integer also shows as Input; a
					// non-numeric code makes Integer.parseInt throw into the catch.
					if(al_Tmp2.get(8) == null || al_Tmp2.get(8).toString().trim().equals("")){
						if(language.equals("zh-cn")){
							tb.setStatus("录入");
						}else{
							tb.setStatus("Input");
						}
					}else{
						if(language.equals("zh-cn")){
							switch(Integer.parseInt(al_Tmp2.get(8).toString().trim())){
								case 0:tb.setStatus("作废");break;
								case 1:tb.setStatus("录入");break;
								case 2:tb.setStatus("询价");break;
								case 3:tb.setStatus("确认");break;
								default:tb.setStatus("录入");break;
							}
						}else{
							switch(Integer.parseInt(al_Tmp2.get(8).toString().trim())){
								case 0:tb.setStatus("Invalid");break;
								case 1:tb.setStatus("Input");break;
								case 2:tb.setStatus("Inquiry");break;
								case 3:tb.setStatus("Confirm");break;
								default:tb.setStatus("Input");break;
							}
						}
					}
					arraylist.add(tb);
				}
				count++;	
			}
			// Both keys are always present on success; "Record" may be an empty list when the page
			// lies beyond the last row.
			hm.put("Record", arraylist);
			hm.put("allCount",String.valueOf(count));
			return hm;

		} catch (Exception ex) {
			System.out.println("strSql=" + strSql);
			log.writeLog("ERROR","","","TransportaskSesBean","getAllTransportask","TransportaskSesBean--->getAllTransportask():异常--->strSql="+strSql);
			// Rethrows with only the message after logging; the finally block still closes the
			// connection.
			throw new Exception(ex.getMessage());
		}finally{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("TransportaskSesBean-->getAllTransportask():关闭数据库失败" + e.getMessage());
			}
		}
	}

	/**
	 * 该询价单号是否已存在
	 * return boolean
	 */
	public boolean chkTransportaskOrNot(String transportasknum) throws Exception{
		// Returns true when at least one row's number, with null treated as '', equals the trimmed
		// argument. A null argument is handled as empty, so it tests for rows with a null or empty
		// number.
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		Iterator it;
		boolean existflag = false;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");

			if(transportasknum==null){
				transportasknum = "";
			}else{
				transportasknum = transportasknum.trim();
			}
			transportasknum=Utils.pasteStr(transportasknum);

			//询价单号
			strSql = "select 1 from DBA.tbt_transportaskprice "+
			" where isnull(c_transportasknum,'')='"+transportasknum+"' ";
			System.out.println("strSql=" + strSql);
			// Only the presence of a row matters. The second argument 1 matches the single literal
			// column selected, and no cell values are read.
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			it = al_Tmp.iterator();
			if(it.hasNext()){
				existflag = true;
			}

		} catch (Exception ex) {
			System.out.println("strSql=" + strSql);
			log.writeLog("ERROR","","","TransportaskSesBean","chkTransportaskOrNot","TransportaskSesBean--->chkTransportaskOrNot():异常--->strSql="+strSql);
			throw new Exception(ex.getMessage());
		} finally{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("TransportaskSesBean-->chkTransportaskOrNot():关闭数据库失败" + e.getMessage());
			}
		}
		return existflag;
	}

	/**
	 * 新增一个运输询价单
	 * return boolean
	 */
	public boolean addOneTransportask(String transportasknum,TransportaskBean trsbean) throws Exception{
		// Inserts one sheet built from the bean, with status fixed to '1', and returns the result
		// of execUpdate. With a null bean every field stays an empty string, including the dates.
		// A null number is concatenated as the text null between the quotes.
		boolean isS = false;
		DBManipulation1 dbManipulation = null;
		
		String strSql = "";
		String askdate  	= "";
		String stfcod     	= "";
		String stfnam       = "";
		String contractnum     = "";
		String compnum       = "";
		String compname     = "";
		String complinkman       = "";
		String comptel     = "";
		String compemail       = "";
		String splokdate       = "";
		String shipschedule       = "";
		String maxweight     = "";
		String usefuldate       = "";
		String protype       = "";
		String asktime     = "";
		String remark       = "";
		String message     = "";
		String filename       = "";
		String aimport       = "";
		String shipport     = "";
		String expcounty       = "";
		String gpfee20       = "";
		String gpfee40     = "";
		String hqfee40       = "";
		String fr20       = "";
		String fr40     = "";
		String floattranfee       = "";
		String roship       = "";
		String sggpfee     = "";
		String portfee       = "";
		
		
		// Used only as the fallback ask date; its toString text has the form yyyy-mm-dd
		// hh:mm:ss.fffffffff.
		Timestamp oprTim = new Timestamp(System.currentTimeMillis());

		try {
			dbManipulation = new DBManipulation1("usr");

			//赋值/////////////////////////////////////////////////////////////
			if(transportasknum!=null && !transportasknum.equals("")){
				transportasknum	=transportasknum.trim()	;
			}
			if(trsbean!=null){
				//制单日期
				askdate     = trsbean.getAskdate();
				// An empty ask date takes the current time instead of a sentinel, so every
				// inserted sheet has a real ask date.
				if(askdate==null || askdate.equals("")){
					askdate = oprTim.toString();
				}
				//制单人CODE
				stfcod = trsbean.getStfcod();
				if(stfcod==null){
					stfcod = "";
				}else{
					stfcod = stfcod.trim();
				}
				//制单人
				stfnam = trsbean.getStfnam();
				if(stfnam==null){
					stfnam = "";
				}else{
					stfnam = stfnam.trim();
				}
				//合同号
				contractnum = trsbean.getContractnum();
				if(contractnum==null){
					contractnum = "";
				}else{
					contractnum = contractnum.trim();
				}
				//货运公司code
				compnum     = trsbean.getCompnum();
				if(compnum==null){
					compnum = "";
				}else{
					compnum = compnum.trim();
				}
				//货运公司
			   	compname     = trsbean.getCompname();
			   	if(compname==null){
					compname = "";
				}else{
					compname = compname.trim();
				}
				//联系人
				complinkman       = trsbean.getComplinkman();
				if(complinkman==null){
					complinkman = "";
				}else{
					complinkman = complinkman.trim();
				}
				//电话
				comptel       = trsbean.getComptel();
				if(comptel==null){
					comptel = "";
				}else{
					comptel = comptel.trim();
				}
				//电子邮箱
				compemail    = trsbean.getCompemail();
				if(compemail==null){
					compemail = "";
				}else{
					compemail = compemail.trim();
				}
				//特殊行业靠档日期
				splokdate      = trsbean.getSplokdate();
				// An empty special-industry date is stored as the sentinel 1900-01-01.
				// getOneTransportask and findTransportask turn a stored value equal to "1900-01-01
				// 00:00:00.0" back into an empty field.
				if(splokdate==null || splokdate.equals("")){
					splokdate = "1900-01-01";
				}else{
					splokdate = splokdate.trim();
				}
				//船公司船期
				shipschedule       = trsbean.getShipschedule();
				if(shipschedule==null){
					shipschedule = "";
				}else{
					shipschedule = shipschedule.trim();
				}
				//最大超重吨
				maxweight = trsbean.getMaxweight();
				if(maxweight==null){
					maxweight = "";
				}else{
					maxweight = maxweight.trim();
				}
				//有效日期
				usefuldate      = trsbean.getUsefuldate();
				// The valid-until date uses the same 1900-01-01 sentinel and is mapped back to
				// empty the same way when read.
				if(usefuldate==null  || usefuldate.equals("")){
					usefuldate = "1900-01-01";
				}else{
					usefuldate = usefuldate.trim();
				}
				//货物品种
				protype     = trsbean.getProtype();
				if(protype==null){
					protype = "";
				}else{
					protype = protype.trim();
				}
				//行船时间
				asktime     = trsbean.getAsktime();
				if(asktime==null){
					asktime = "";
				}else{
					asktime = asktime.trim();
				}
				//备注
				remark       = trsbean.getRemark();
				if(remark==null){
					remark = "";
				}else{
					remark = remark.trim();
				}
				//邮件信息
				message       	  = trsbean.getMessage();
				if(message==null){
					message = "";
				}else{
					message = message.trim();
				}
				//邮件对应文件名
				filename       = trsbean.getFilename();
				if(filename==null){
					filename = "";
				}else{
					filename = filename.trim();
				}
				//目的口岸
				aimport = trsbean.getAimport();
				if(aimport==null){
					aimport = "";
				}else{
					aimport = aimport.trim();
				}
				//装货港
				shipport     = trsbean.getShipport();
				if(shipport==null){
					shipport = "";
				}else{
					shipport = shipport.trim();
				}
				//国内货物产地
				expcounty       = trsbean.getExpcounty();
				if(expcounty==null){
					expcounty = "";
				}else{
					expcounty = expcounty.trim();
				}
				//20GP的突发燃油费
				gpfee20     = trsbean.getGpfee20();
				if(gpfee20==null){
					gpfee20 = "";
				}else{
					gpfee20 = gpfee20.trim();
				}
				//40GP的突发燃油费
				gpfee40       = trsbean.getGpfee40();
				if(gpfee40==null){
					gpfee40 = "";
				}else{
					gpfee40 = gpfee40.trim();
				}
				//40HQ的突发燃油费
				hqfee40       = trsbean.getHqfee40();
				if(hqfee40==null){
					hqfee40 = "";
				}else{
					hqfee40 = hqfee40.trim();
				}
				//20FR的突发燃油费
				fr20     = trsbean.getFr20();
				if(fr20==null){
					fr20 = "";
				}else{
					fr20 = fr20.trim();
				}
				//40FR的突发燃油费
				fr40      = trsbean.getFr40();
				if(fr40==null){
					fr40 = "";
				}else{
					fr40 = fr40.trim();
				}
				//陆上运输费用
				floattranfee      = trsbean.getFloattranfee();
				if(floattranfee==null){
					floattranfee = "";
				}else{
					floattranfee = floattranfee.trim();
				}
				//滚装船费用
				roship       = trsbean.getRoship();
				if(roship==null){
					roship = "";
				}else{
					roship = roship.trim();
				}
				//双柜GP费用
				sggpfee     = trsbean.getSggpfee();
				if(sggpfee==null){
					sggpfee = "";
				}else{
					sggpfee = sggpfee.trim();
				}
				//口岸费用
				portfee      = trsbean.getPortfee();
				if(portfee==null){
					portfee = "";
				}else{
					portfee = portfee.trim();
				}
			}
			// The column list and the value list must stay in the same order: 31 values from the
			// bean and a trailing literal '1' for c_status. Every value goes through
			// Utils.pasteStr before it is quoted.
			strSql = "insert into DBA.tbt_transportaskprice (c_transportasknum,c_askdate,c_stfcod,c_stfnam,c_contractnum,c_compnum,c_compname,c_complinkman,c_comptel,c_compemail,c_splokdate,c_shipschedule,c_maxweight,c_usefuldate,c_protype,c_asktime,c_remark,c_message,c_filename,c_aimport,c_shipport,c_expcounty,c_20gpfee,c_40gpfee,c_40hqfee,c_20fr,c_40fr,c_floattranfee,c_roship,c_sggpfee,c_portfee,c_status) values ('"+(transportasknum==null ? null : Utils.pasteStr(transportasknum))+
			"','"+Utils.pasteStr(askdate)+"','"+Utils.pasteStr(stfcod)+"','"+Utils.pasteStr(stfnam)+"','"+Utils.pasteStr(contractnum)+
			"','"+Utils.pasteStr(compnum)+"'"+",'"+Utils.pasteStr(compname)+"','"+Utils.pasteStr(complinkman)+"','"+Utils.pasteStr(comptel)+
			"','"+Utils.pasteStr(compemail)+"','"+Utils.pasteStr(splokdate)+"','"+Utils.pasteStr(shipschedule)+"'"+",'"+Utils.pasteStr(maxweight)+
			"','"+Utils.pasteStr(usefuldate)+"','"+Utils.pasteStr(protype)+"','"+Utils.pasteStr(asktime)+"','"+Utils.pasteStr(remark)+
			"','"+Utils.pasteStr(message)+"','"+Utils.pasteStr(filename)+"'"+",'"+Utils.pasteStr(aimport)+"','"+Utils.pasteStr(shipport)+
			"','"+Utils.pasteStr(expcounty)+"','"+Utils.pasteStr(gpfee20)+"','"+Utils.pasteStr(gpfee40)+"','"+Utils.pasteStr(hqfee40)+
			"','"+Utils.pasteStr(fr20)+"'"+",'"+Utils.pasteStr(fr40)+"','"+Utils.pasteStr(floattranfee)+"','"+Utils.pasteStr(roship)+
			"','"+Utils.pasteStr(sggpfee)+"','"+Utils.pasteStr(portfee)+"','1')";
			System.out.println("strSql=" + strSql);
			// The boolean from execUpdate is returned to the caller unchanged.
			isS = dbManipulation.execUpdate(strSql);
			
		} catch (Exception ex) {
			System.out.println("strSql=" + strSql);
			log.writeLog("ERROR","","","TransportaskSesBean","addOneTransportask","TransportaskSesBean--->addOneTransportask():异常--->strSql="+strSql);
			throw new Exception(ex.getMessage());
		} finally{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("TransportaskSesBean-->addOneTransportask():关闭数据库失败" + e.getMessage());
			}
		}
		return isS;
	}

	/**
	 * 修改一个运输询价单
	 * return boolean
	 */
	public boolean updOneTransportask(String transportasknum,TransportaskBean trsbean,String status) throws Exception{
		// Normalizes the bean exactly like addOneTransportask, then rewrites every column of the
		// row with the given number and resets its status to '1'. If the status argument is
		// neither "1" nor empty, setTransportaskStatus is then called on its own connection, and
		// its result replaces this method's result. Example: status "3" updates the row to '1' and
		// then sets it to '3'; the returned flag reflects only the second update.
		boolean isS = false;
		DBManipulation1 dbManipulation = null;
		
		String strSql = "";
		String askdate  	= "";
		String stfcod     	= "";
		String stfnam       = "";
		String contractnum     = "";
		String compnum       = "";
		String compname     = "";
		String complinkman       = "";
		String comptel     = "";
		String compemail       = "";
		String splokdate       = "";
		String shipschedule       = "";
		String maxweight     = "";
		String usefuldate       = "";
		String protype       = "";
		String asktime     = "";
		String remark       = "";
		String message     = "";
		String filename       = "";
		String aimport       = "";
		String shipport     = "";
		String expcounty       = "";
		String gpfee20       = "";
		String gpfee40     = "";
		String hqfee40       = "";
		String fr20       = "";
		String fr40     = "";
		String floattranfee       = "";
		String roship       = "";
		String sggpfee     = "";
		String portfee       = "";

		Timestamp oprTim = new Timestamp(System.currentTimeMillis());

		try {
			dbManipulation = new DBManipulation1("usr");

			//赋值/////////////////////////////////////////////////////////////
			if(transportasknum!=null && !transportasknum.equals("")){
				transportasknum	=transportasknum.trim()	;
			}
			if(trsbean!=null){
				//制单日期
				askdate     = trsbean.getAskdate();
				if(askdate==null || askdate.equals("")){
					askdate = oprTim.toString();
				}
				//制单人CODE
				stfcod = trsbean.getStfcod();
				if(stfcod==null){
					stfcod = "";
				}else{
					stfcod = stfcod.trim();
				}
				//制单人
				stfnam = trsbean.getStfnam();
				if(stfnam==null){
					stfnam = "";
				}else{
					stfnam = stfnam.trim();
				}
				//合同号
				contractnum = trsbean.getContractnum();
				if(contractnum==null){
					contractnum = "";
				}else{
					contractnum = contractnum.trim();
				}
				//货运公司code
				compnum     = trsbean.getCompnum();
				if(compnum==null){
					compnum = "";
				}else{
					compnum = compnum.trim();
				}
				//货运公司
			   	compname     = trsbean.getCompname();
			   	if(compname==null){
					compname = "";
				}else{
					compname = compname.trim();
				}
				//联系人
				complinkman       = trsbean.getComplinkman();
				if(complinkman==null){
					complinkman = "";
				}else{
					complinkman = complinkman.trim();
				}
				//电话
				comptel       = trsbean.getComptel();
				if(comptel==null){
					comptel = "";
				}else{
					comptel = comptel.trim();
				}
				//电子邮箱
				compemail    = trsbean.getCompemail();
				if(compemail==null){
					compemail = "";
				}else{
					compemail = compemail.trim();
				}
				//特殊行业靠档日期
				splokdate      = trsbean.getSplokdate();
				if(splokdate==null || splokdate.equals("")){
					splokdate = "1900-01-01";
				}else{
					splokdate = splokdate.trim();
				}
				//船公司船期
				shipschedule       = trsbean.getShipschedule();
				if(shipschedule==null){
					shipschedule = "";
				}else{
					shipschedule = shipschedule.trim();
				}
				//最大超重吨
				maxweight = trsbean.getMaxweight();
				if(maxweight==null){
					maxweight = "";
				}else{
					maxweight = maxweight.trim();
				}
				//有效日期
				usefuldate      = trsbean.getUsefuldate();
				if(usefuldate==null  || usefuldate.equals("")){
					usefuldate = "1900-01-01";
				}else{
					usefuldate = usefuldate.trim();
				}
				//货物品种
				protype     = trsbean.getProtype();
				if(protype==null){
					protype = "";
				}else{
					protype = protype.trim();
				}
				//行船时间
				asktime     = trsbean.getAsktime();
				if(asktime==null){
					asktime = "";
				}else{
					asktime = asktime.trim();
				}
				//备注
				remark       = trsbean.getRemark();
				if(remark==null){
					remark = "";
				}else{
					remark = remark.trim();
				}
				//邮件信息
				message       	  = trsbean.getMessage();
				if(message==null){
					message = "";
				}else{
					message = message.trim();
				}
				//邮件对应文件名
				filename       = trsbean.getFilename();
				if(filename==null){
					filename = "";
				}else{
					filename = filename.trim();
				}
				//目的口岸
				aimport = trsbean.getAimport();
				if(aimport==null){
					aimport = "";
				}else{
					aimport = aimport.trim();
				}
				//装货港
				shipport     = trsbean.getShipport();
				if(shipport==null){
					shipport = "";
				}else{
					shipport = shipport.trim();
				}
				//国内货物产地
				expcounty       = trsbean.getExpcounty();
				if(expcounty==null){
					expcounty = "";
				}else{
					expcounty = expcounty.trim();
				}
				//20GP的突发燃油费
				gpfee20     = trsbean.getGpfee20();
				if(gpfee20==null){
					gpfee20 = "";
				}else{
					gpfee20 = gpfee20.trim();
				}
				//40GP的突发燃油费
				gpfee40       = trsbean.getGpfee40();
				if(gpfee40==null){
					gpfee40 = "";
				}else{
					gpfee40 = gpfee40.trim();
				}
				//40HQ的突发燃油费
				hqfee40       = trsbean.getHqfee40();
				if(hqfee40==null){
					hqfee40 = "";
				}else{
					hqfee40 = hqfee40.trim();
				}
				//20FR的突发燃油费
				fr20     = trsbean.getFr20();
				if(fr20==null){
					fr20 = "";
				}else{
					fr20 = fr20.trim();
				}
				//40FR的突发燃油费
				fr40      = trsbean.getFr40();
				if(fr40==null){
					fr40 = "";
				}else{
					fr40 = fr40.trim();
				}
				//陆上运输费用
				floattranfee      = trsbean.getFloattranfee();
				if(floattranfee==null){
					floattranfee = "";
				}else{
					floattranfee = floattranfee.trim();
				}
				//滚装船费用
				roship       = trsbean.getRoship();
				if(roship==null){
					roship = "";
				}else{
					roship = roship.trim();
				}
				//双柜GP费用
				sggpfee     = trsbean.getSggpfee();
				if(sggpfee==null){
					sggpfee = "";
				}else{
					sggpfee = sggpfee.trim();
				}
				//口岸费用
				portfee      = trsbean.getPortfee();
				if(portfee==null){
					portfee = "";
				}else{
					portfee = portfee.trim();
				}
			}
			// Every column is overwritten, so a field left empty in the bean clears the stored
			// value, and empty dates are stored as the 1900-01-01 sentinel. With a null bean all
			// columns are blanked.
			strSql = "update DBA.tbt_transportaskprice set c_askdate = '"+Utils.pasteStr(askdate)+"',"+
						"c_stfcod = '"+Utils.pasteStr(stfcod)+"',"+
						"c_stfnam = '"+Utils.pasteStr(stfnam)+"',"+
						"c_contractnum = '"+Utils.pasteStr(contractnum)+"',"+
						"c_compnum = '"+Utils.pasteStr(compnum)+"',"+
						"c_compname = '"+Utils.pasteStr(compname)+"',"+
						"c_complinkman = '"+Utils.pasteStr(complinkman)+"',"+
						"c_comptel = '"+Utils.pasteStr(comptel)+"',"+
						"c_compemail = '"+Utils.pasteStr(compemail)+"',"+
						"c_splokdate = '"+Utils.pasteStr(splokdate)+"',"+
						"c_shipschedule = '"+Utils.pasteStr(shipschedule)+"',"+
						"c_maxweight = '"+Utils.pasteStr(maxweight)+"',"+
						"c_usefuldate = '"+Utils.pasteStr(usefuldate)+"',"+
						"c_protype = '"+Utils.pasteStr(protype)+"',"+
						"c_asktime = '"+Utils.pasteStr(asktime)+"',"+
						"c_remark = '"+Utils.pasteStr(remark)+"',"+
						"c_message = '"+Utils.pasteStr(message)+"',"+
						"c_filename = '"+Utils.pasteStr(filename)+"',"+
						"c_aimport = '"+Utils.pasteStr(aimport)+"',"+
						"c_shipport = '"+Utils.pasteStr(shipport)+"',"+
						"c_expcounty = '"+Utils.pasteStr(expcounty)+"',"+
						"c_20gpfee = '"+Utils.pasteStr(gpfee20)+"',"+
						"c_40gpfee = '"+Utils.pasteStr(gpfee40)+"',"+
						"c_40hqfee = '"+Utils.pasteStr(hqfee40)+"',"+
						"c_20fr = '"+Utils.pasteStr(fr20)+"',"+
						"c_40fr = '"+Utils.pasteStr(fr40)+"',"+
						"c_floattranfee = '"+Utils.pasteStr(floattranfee)+"',"+
						"c_roship = '"+Utils.pasteStr(roship)+"',"+
						"c_sggpfee = '"+Utils.pasteStr(sggpfee)+"',"+
						"c_portfee = '"+Utils.pasteStr(portfee)+"',"+
						"c_status = '1' where c_transportasknum = '"+(transportasknum==null ? null : Utils.pasteStr(transportasknum))+"'";
			isS = dbManipulation.execUpdate(strSql);
			// Must run after the main update because that update always writes status '1'; running
			// it first would have its status overwritten.
			if(!(status.equals("1")||status.equals(""))){
				isS = this.setTransportaskStatus(transportasknum, status);
			}
		} catch (Exception ex) {
			System.out.println("strSql=" + strSql);
			log.writeLog("ERROR","","","TransportaskSesBean","updOneTransportask","TransportaskSesBean--->updOneTransportask():异常--->strSql="+strSql);
			throw new Exception(ex.getMessage());
		} finally{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("TransportaskSesBean-->updOneTransportask():关闭数据库失败" + e.getMessage());
			}
		}
		return isS;
	}

	/**
	 * 设置询价单状态
	 * return boolean
	 */
	public boolean setTransportaskStatus(String transportasknum,String status) throws Exception{
		// Sets c_status of the row with the given number. A null or blank number skips the update
		// and returns false. A null status is written as empty, and any other status is trimmed
		// and written as given.
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		boolean updflg = false;
		try {
			dbManipulation = new DBManipulation1("usr");
			if(transportasknum==null){
				transportasknum = "";
			}else{
				transportasknum = transportasknum.trim();
			}
			transportasknum = Utils.pasteStr(transportasknum);
			// Guarding on the already pasted, trimmed number means a blank number never produces
			// an update that matches rows whose number is null or empty.
			if(!transportasknum.equals("")){
				if(status==null){
					status = "";
				}else{
					status = status.trim();
				}
			
				strSql = "update DBA.tbt_transportaskprice "+
						 "set c_status='"+Utils.pasteStr(status)+"'"+
						 " where isnull(c_transportasknum,'')='"+transportasknum+"'";
						
				// Returns the execUpdate result. This method opens its own connection, so when
				// updOneTransportask calls it, two connections are open at the same time.
				updflg = dbManipulation.execUpdate(strSql);
			}
		} catch (Exception ex) {
			log.writeLog("ERROR","","","TransportaskSesBean","setTransportaskStatus","TransportaskSesBean--->setTransportaskStatus():异常--->strSql="+strSql);
			throw new Exception(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("TransportaskSesBean-->setTransportaskStatus():关闭数据库失败" + e.getMessage());
			}
		}			
		return updflg;
	}

	
	/**
	 * 取得历史的运输询价单
	 * @param transportasknum 排除的询价单号
	 * @param aimport 目的口岸
	 * @param compname 货运公司
	 * @return 以"Record"保存询价单列表的HashMap
	 * @throws Exception
	 */	
	public HashMap getTransportaskhis(String transportasknum,String aimport,String compname) throws Exception{
		// Returns, under "Record", the confirmed sheets (status '3') whose company name and
		// destination port exactly equal the arguments, leaving out the sheet with the given
		// number. Only the number, contract, ask date and the nine fee fields are filled in each
		// bean. An empty port argument returns no rows, because a row cannot both equal '' and
		// pass the non-empty port test.
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		int count = 0;
		TransportaskBean tb = null;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if(transportasknum==null){
				transportasknum = "";
			}else{
				transportasknum = transportasknum.trim();
			}
			transportasknum = Utils.pasteStr(transportasknum);
			if(aimport==null){
				aimport = "";
			}else{
				aimport = aimport.trim();
			}
			aimport = Utils.pasteStr(aimport);
			//货运公司
		   	if(compname==null){
				compname = "";
			}else{
				compname = compname.trim();
			}
			compname = Utils.pasteStr(compname);
		
			//询价单号
			strSql = "select c_transportasknum,c_contractnum,c_askdate,c_20gpfee,c_40gpfee,c_40hqfee,"+
			"c_20fr,c_40fr,c_floattranfee,c_roship,c_sggpfee,c_portfee from DBA.tbt_transportaskprice "+
			"where isnull(c_transportasknum,'')!='"+transportasknum+"' and c_compname = '"+compname+"' and c_aimport = '"+aimport+"' "+
			"and isnull(c_aimport,'') != '' and c_status = '3'";
			// The second argument is 12, matching the twelve selected columns read by position 0
			// to 11 below.
			al_Tmp = dbManipulation.execSQL(strSql, 12);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext()){
				tb = new TransportaskBean();
				al_Tmp2 = (ArrayList) it.next();

				if(al_Tmp2.get(0)==null){
					tb.setTransportasknum("");
				}else{
					tb.setTransportasknum(al_Tmp2.get(0).toString().trim());
				}
				if(al_Tmp2.get(1)==null){
					tb.setContractnum("");
				}else{
					tb.setContractnum(al_Tmp2.get(1).toString().trim());
				}
				if(al_Tmp2.get(2)==null){
					tb.setAskdate("");
				}else{
					// Keeps only the yyyy-MM-dd part of the ask date; unlike getOneTransportask,
					// no sentinel date is mapped to empty here.
					tb.setAskdate(al_Tmp2.get(2).toString().trim().substring(0,10));
				}
				if(al_Tmp2.get(3)==null){
					tb.setGpfee20("");
				}else{
					tb.setGpfee20(al_Tmp2.get(3).toString().trim());
				}
				if(al_Tmp2.get(4)==null){
					tb.setGpfee40("");
				}else{
					tb.setGpfee40(al_Tmp2.get(4).toString().trim());
				}
				if(al_Tmp2.get(5)==null){
					tb.setHqfee40("");
				}else{
					tb.setHqfee40(al_Tmp2.get(5).toString().trim());
				}
				if(al_Tmp2.get(6)==null){
					tb.setFr20("");
				}else{
					tb.setFr20(al_Tmp2.get(6).toString().trim());
				}
				if(al_Tmp2.get(7)==null){
					tb.setFr40("");
				}else{
					tb.setFr40(al_Tmp2.get(7).toString().trim());
				}
				if(al_Tmp2.get(8)==null){
					tb.setFloattranfee("");
				}else{
					tb.setFloattranfee(al_Tmp2.get(8).toString().trim());
				}
				if(al_Tmp2.get(9)==null){
					tb.setRoship("");
				}else{
					tb.setRoship(al_Tmp2.get(9).toString().trim());
				}
				if(al_Tmp2.get(10)==null){
					tb.setSggpfee("");
				}else{
					tb.setSggpfee(al_Tmp2.get(10).toString().trim());
				}
				if(al_Tmp2.get(11)==null){
					tb.setPortfee("");
				}else{
					tb.setPortfee(al_Tmp2.get(11).toString().trim());
				}
				arraylist.add(tb);
				count++;
			}
			hm.put("Record", arraylist);
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR","","","TransportaskSesBean","getTransportaskhis","TransportaskSesBean--->getTransportaskhis():异常--->strSql="+strSql);
			throw new Exception(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("TransportaskSesBean-->getTransportaskhis():关闭数据库失败" + e.getMessage());
			}
		}

	}


	/**
	 * 取得一个运输询价单(画面使用)
	 * return HashMap
	 */
	public HashMap getOneTransportask(String transportasknum) throws Exception{
		// Loads the sheet with the given number into a TransportaskBean for the edit screen and
		// returns it in a list under "Record". If several rows share the number, each becomes its
		// own bean; if none match, the list is empty. Status is returned as the raw code, not as a
		// label.
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		int count = 0;
		TransportaskBean tb = null;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if(transportasknum==null){
				transportasknum = "";
			}else{
				transportasknum = transportasknum.trim();
			}
			transportasknum = Utils.pasteStr(transportasknum);

			//询价单号
			strSql = "select c_transportasknum,c_askdate, c_stfcod  , c_stfnam,"+
        			 "c_contractnum ,c_compnum ,c_compname,c_complinkman,"+
        			 "c_comptel,c_compemail,c_splokdate,c_shipschedule,"+
        			 "c_maxweight,c_usefuldate,c_protype,c_asktime,"+
        			 "c_remark,c_message,c_filename,c_aimport,"+
        			 "c_shipport,c_expcounty,c_20gpfee,c_40gpfee,"+
        			 "c_40hqfee,c_20fr,c_40fr,c_floattranfee,"+
        			 "c_roship,c_sggpfee,c_portfee,c_status "+
        			 "from DBA.tbt_transportaskprice "+
        			 "where isnull(c_transportasknum,'')='"+transportasknum+
        			 "'";
			// The second argument is 32, matching the selected columns; positions 0 to 31 are read
			// below in the same order as the select list.
			al_Tmp = dbManipulation.execSQL(strSql, 32);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext()){
				tb = new TransportaskBean();
				al_Tmp2 = (ArrayList) it.next();

				if(al_Tmp2.get(0)==null){
					tb.setTransportasknum("");
				}else{
					tb.setTransportasknum(al_Tmp2.get(0).toString().trim());
				}
				// The ask date, special-industry date and valid-until date at positions 1, 10 and
				// 13 become empty when the cell equals the text "1900-01-01 00:00:00.0", the
				// stored form of the sentinel written on insert and update; other dates keep their
				// first ten characters.
				if(al_Tmp2.get(1)==null || al_Tmp2.get(1).equals("1900-01-01 00:00:00.0")){
					tb.setAskdate("");
				}else{
					tb.setAskdate(al_Tmp2.get(1).toString().trim().substring(0,10));
				}
				if(al_Tmp2.get(2)==null){
					tb.setStfcod("");
				}else{
					tb.setStfcod(al_Tmp2.get(2).toString().trim());
				}
				if(al_Tmp2.get(3)==null){
					tb.setStfnam("");
				}else{
					tb.setStfnam(al_Tmp2.get(3).toString().trim());
				}
				if(al_Tmp2.get(4)==null){
					tb.setContractnum("");
				}else{
					tb.setContractnum(al_Tmp2.get(4).toString().trim());
				}
				if(al_Tmp2.get(5)==null){
					tb.setCompnum("");
				}else{
					tb.setCompnum(al_Tmp2.get(5).toString().trim());
				}
				if(al_Tmp2.get(6)==null){
					tb.setCompname("");
				}else{
					tb.setCompname(al_Tmp2.get(6).toString().trim());
				}
				if(al_Tmp2.get(7)==null){
					tb.setComplinkman("");
				}else{
					tb.setComplinkman(al_Tmp2.get(7).toString().trim());
				}
				if(al_Tmp2.get(8)==null){
					tb.setComptel("");
				}else{
					tb.setComptel(al_Tmp2.get(8).toString().trim());
				}
				if(al_Tmp2.get(9)==null){
					tb.setCompemail("");
				}else{
					tb.setCompemail(al_Tmp2.get(9).toString().trim());
				}
				if(al_Tmp2.get(10)==null || al_Tmp2.get(10).equals("1900-01-01 00:00:00.0")){
					tb.setSplokdate("");
				}else{
					tb.setSplokdate(al_Tmp2.get(10).toString().trim().substring(0,10));
				}
				if(al_Tmp2.get(11)==null){
					tb.setShipschedule("");
				}else{
					tb.setShipschedule(al_Tmp2.get(11).toString().trim());
				}
				if(al_Tmp2.get(12)==null){
					tb.setMaxweight("");
				}else{
					tb.setMaxweight(al_Tmp2.get(12).toString().trim());
				}
				if(al_Tmp2.get(13)==null || al_Tmp2.get(13).equals("1900-01-01 00:00:00.0")){
					tb.setUsefuldate("");
				}else{
					tb.setUsefuldate(al_Tmp2.get(13).toString().trim().substring(0,10));
				}
				if(al_Tmp2.get(14)==null){
					tb.setProtype("");
				}else{
					tb.setProtype(al_Tmp2.get(14).toString().trim());
				}
				if(al_Tmp2.get(15)==null){
					tb.setAsktime("");
				}else{
					tb.setAsktime(al_Tmp2.get(15).toString().trim());
				}
				if(al_Tmp2.get(16)==null){
					tb.setRemark("");
				}else{
					tb.setRemark(al_Tmp2.get(16).toString().trim());
				}
				if(al_Tmp2.get(17)==null){
					tb.setMessage("");
				}else{
					tb.setMessage(al_Tmp2.get(17).toString().trim());
				}
				if(al_Tmp2.get(18)==null){
					tb.setFilename("");
				}else{
					tb.setFilename(al_Tmp2.get(18).toString().trim());
				}
				if(al_Tmp2.get(19)==null){
					tb.setAimport("");
				}else{
					tb.setAimport(al_Tmp2.get(19).toString().trim());
				}
				if(al_Tmp2.get(20)==null){
					tb.setShipport("");
				}else{
					tb.setShipport(al_Tmp2.get(20).toString().trim());
				}
				if(al_Tmp2.get(21)==null){
					tb.setExpcounty("");
				}else{
					tb.setExpcounty(al_Tmp2.get(21).toString().trim());
				}
				if(al_Tmp2.get(22)==null){
					tb.setGpfee20("");
				}else{
					tb.setGpfee20(al_Tmp2.get(22).toString().trim());
				}
				if(al_Tmp2.get(23)==null){
					tb.setGpfee40("");
				}else{
					tb.setGpfee40(al_Tmp2.get(23).toString().trim());
				}
				if(al_Tmp2.get(24)==null){
					tb.setHqfee40("");
				}else{
					tb.setHqfee40(al_Tmp2.get(24).toString().trim());
				}
				if(al_Tmp2.get(25)==null){
					tb.setFr20("");
				}else{
					tb.setFr20(al_Tmp2.get(25).toString().trim());
				}
				if(al_Tmp2.get(26)==null){
					tb.setFr40("");
				}else{
					tb.setFr40(al_Tmp2.get(26).toString().trim());
				}
				if(al_Tmp2.get(27)==null){
					tb.setFloattranfee("");
				}else{
					tb.setFloattranfee(al_Tmp2.get(27).toString().trim());
				}
				if(al_Tmp2.get(28)==null){
					tb.setRoship("");
				}else{
					tb.setRoship(al_Tmp2.get(28).toString().trim());
				}
				if(al_Tmp2.get(29)==null){
					tb.setSggpfee("");
				}else{
					tb.setSggpfee(al_Tmp2.get(29).toString().trim());
				}
				if(al_Tmp2.get(30)==null){
					tb.setPortfee("");
				}else{
					tb.setPortfee(al_Tmp2.get(30).toString().trim());
				}
				if(al_Tmp2.get(31)==null){
					tb.setStatus("");
				}else{
					tb.setStatus(al_Tmp2.get(31).toString().trim());
				}
				arraylist.add(tb);
				count++;
			}
		} catch (Exception ex) {
			log.writeLog("ERROR","","","TransportaskSesBean","getOneTransportask","TransportaskSesBean--->getOneTransportask():异常--->strSql="+strSql);
			throw new Exception(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("TransportaskSesBean-->getOneTransportask():关闭数据库失败" + e.getMessage());
			}
		}
		// The map is filled after the finally block, so this line is reached only when no
		// exception was thrown.
		hm.put("Record", arraylist);
		return hm;

	}

	
	/**
	 * 取得一个运输询价单(打印使用，打印模板数据组合)
	 * return HashMap
	 */
	public HashMap getOneTransportaskprint(String transportasknum) throws Exception{
		// Runs the same 32-column query as getOneTransportask but returns each row as a plain list
		// of trimmed strings, in select order, for a print template. Dates are kept whole, with no
		// cutting and no sentinel mapping. The "columns" entry names each position so that the
		// template can bind values by name.
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		int count = 0;
		String strSql = "";
		String columns = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if(transportasknum==null){
				transportasknum = "";
			}else{
				transportasknum = transportasknum.trim();
			}
			transportasknum = Utils.pasteStr(transportasknum);

			//询价单号
			strSql = "select c_transportasknum,c_askdate, c_stfcod  , c_stfnam,"+
        			 "c_contractnum ,c_compnum ,c_compname,c_complinkman,"+
        			 "c_comptel,c_compemail,c_splokdate,c_shipschedule,"+
        			 "c_maxweight,c_usefuldate,c_protype,c_asktime,"+
        			 "c_remark,c_message,c_filename,c_aimport,"+
        			 "c_shipport,c_expcounty,c_20gpfee,c_40gpfee,"+
        			 "c_40hqfee,c_20fr,c_40fr,c_floattranfee,"+
        			 "c_roship,c_sggpfee,c_portfee,c_status "+
        			 "from DBA.tbt_transportaskprice "+
        			 "where isnull(c_transportasknum,'')='"+transportasknum+
        			 "'";
			al_Tmp = dbManipulation.execSQL(strSql, 32);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext()){
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();

				// Each of the 32 cells is appended in order, null as empty, so position i of every
				// row list lines up with the i-th name in the columns string built after the loop.
				if(al_Tmp2.get(0)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(0).toString().trim());
				}
				if(al_Tmp2.get(1)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(1).toString().trim());
				}
				if(al_Tmp2.get(2)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(2).toString().trim());
				}
				if(al_Tmp2.get(3)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(3).toString().trim());
				}
				if(al_Tmp2.get(4)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(4).toString().trim());
				}
				if(al_Tmp2.get(5)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(5).toString().trim());
				}
				if(al_Tmp2.get(6)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(6).toString().trim());
				}
				if(al_Tmp2.get(7)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(7).toString().trim());
				}
				if(al_Tmp2.get(8)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(8).toString().trim());
				}
				if(al_Tmp2.get(9)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(9).toString().trim());
				}
				if(al_Tmp2.get(10)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(10).toString().trim());
				}
				if(al_Tmp2.get(11)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(11).toString().trim());
				}
				if(al_Tmp2.get(12)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(12).toString().trim());
				}
				if(al_Tmp2.get(13)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(13).toString().trim());
				}
				if(al_Tmp2.get(14)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(14).toString().trim());
				}
				if(al_Tmp2.get(15)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(15).toString().trim());
				}
				if(al_Tmp2.get(16)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(16).toString().trim());
				}
				if(al_Tmp2.get(17)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(17).toString().trim());
				}
				if(al_Tmp2.get(18)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(18).toString().trim());
				}
				if(al_Tmp2.get(19)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(19).toString().trim());
				}
				if(al_Tmp2.get(20)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(20).toString().trim());
				}
				if(al_Tmp2.get(21)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(21).toString().trim());
				}
				if(al_Tmp2.get(22)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(22).toString().trim());
				}
				if(al_Tmp2.get(23)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(23).toString().trim());
				}
				if(al_Tmp2.get(24)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(24).toString().trim());
				}
				if(al_Tmp2.get(25)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(25).toString().trim());
				}
				if(al_Tmp2.get(26)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(26).toString().trim());
				}
				if(al_Tmp2.get(27)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(27).toString().trim());
				}
				if(al_Tmp2.get(28)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(28).toString().trim());
				}
				if(al_Tmp2.get(29)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(29).toString().trim());
				}
				if(al_Tmp2.get(30)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(30).toString().trim());
				}
				if(al_Tmp2.get(31)==null){
					al.add("");
				}else{
					al.add(al_Tmp2.get(31).toString().trim());
				}
				arraylist.add(al);
				count++;
			}
		} catch (Exception ex) {
			// The log entry uses the same method name as getOneTransportask, so failures from the
			// print query appear under that name.
			log.writeLog("ERROR","","","TransportaskSesBean","getOneTransportask","TransportaskSesBean--->getOneTransportask():异常--->strSql="+strSql);
			throw new Exception(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("TransportaskSesBean-->getOneTransportask():关闭数据库失败" + e.getMessage());
			}
		}
		// The names must keep the same order and count as the select list, because the template
		// pairs them with row values by position; 32 names for 32 cells.
		columns = "transportasknum,askdate, stfcod,stfnam,contractnum,compnum ,compname,complinkman,comptel,compemail,splokdate,shipschedule,maxweight,usefuldate,protype,asktime,remark,message,filename,aimport,shipport,expcounty,gpfee20,gpfee40,hqfee40,fr20,fr40,floattranfee,roship,sggpfee,portfee,status";
		hm.put("Record", arraylist);
		hm.put("columns", columns);
		return hm;

	}
	/**
	 * 查找运输询价单
	 * return HashMap
	 */
	public HashMap findTransportask(String transportasknum,String contractnum,String compname,String stfcod,String shipport,String aimport,String bdate,String edate,String strwhere) throws Exception{
		// Searches confirmed sheets (status '3'). Each non-empty filter adds a LIKE '%value%'
		// substring condition, and the ask-date range is always applied, with the open defaults
		// when a date is empty. Example: compname "abc" alone adds c_compname like '%abc%' and
		// leaves the other filters out. Results are mapped into beans as in getOneTransportask and
		// returned under "Record".
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		int count = 0;
		String strSql = "";
		
		String sqlTransportasknum = "";
		String sqlContractnum = "";
		String sqlCompname = "";
		String sqlStfcod = "";
		String sqlShipport = "";
		String sqlAimport = "";
		String sqlDate = "";
		
		try {
			dbManipulation = new DBManipulation1("usr");
			if(transportasknum==null){
				transportasknum = "";
			}else{
				transportasknum = transportasknum.trim();
			}
			transportasknum = Utils.pasteStr(transportasknum);
			// Only the number is trimmed and then passed through Utils.pasteStr before its empty
			// check; the other filters are checked untrimmed, so a value made only of spaces still
			// adds a condition.
			if(transportasknum!=null && !transportasknum.equals("")){
				sqlTransportasknum = " and c_transportasknum like '%"+transportasknum+"%'";
			}
			if(contractnum!=null && !contractnum.equals("")){
				sqlContractnum = " and c_contractnum like '%"+Utils.pasteStr(contractnum)+"%'";
			}
			if(compname!=null && !compname.equals("")){
				sqlCompname = " and c_compname like '%"+Utils.pasteStr(compname)+"%'";
			}
			if(stfcod!=null && !stfcod.equals("")){
				sqlStfcod = " and c_stfcod like '%"+Utils.pasteStr(stfcod)+"%'";
			}
			if(shipport!=null && !shipport.equals("")){
				sqlShipport = " and c_shipport like '%"+Utils.pasteStr(shipport)+"%'";
			}
			if(aimport!=null && !aimport.equals("")){
				sqlAimport = " and c_aimport like '%"+Utils.pasteStr(aimport)+"%'";
			}			
			if(bdate==null||bdate.equals("")){
				bdate = "1900-01-01";
			}
			if(edate==null||edate.equals("")){
				edate = "3000-01-01";
			}			
			// Built in every case, so a search with no filters returns all confirmed sheets in the
			// default range 1900-01-01 to 3000-01-01.
			sqlDate = " and c_askdate between '"+Utils.pasteStr(bdate)+"' and '"+Utils.pasteStr(edate)+"' ";

			//询价单号
			strSql = "select c_transportasknum,c_askdate, c_stfcod  , c_stfnam,"+
        			 "c_contractnum ,c_compnum ,c_compname,c_complinkman,"+
        			 "c_comptel,c_compemail,c_splokdate,c_shipschedule,"+
        			 "c_maxweight,c_usefuldate,c_protype,c_asktime,"+
        			 "c_remark,c_message,c_filename,c_aimport,"+
        			 "c_shipport,c_expcounty,c_20gpfee,c_40gpfee,"+
        			 "c_40hqfee,c_20fr,c_40fr,c_floattranfee,"+
        			 "c_roship,c_sggpfee,c_portfee,c_status "+
        			 "from DBA.tbt_transportaskprice "+
        			 "where c_status = '3' "+
					sqlTransportasknum+sqlContractnum+sqlCompname+sqlStfcod+sqlShipport+sqlAimport+sqlDate;
			// The second argument is 32, matching the 32 selected columns read by position below.
			al_Tmp = dbManipulation.execSQL(strSql, 32);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext()){
				TransportaskBean tb = new TransportaskBean();
				al_Tmp2 = (ArrayList) it.next();

				if(al_Tmp2.get(0)==null){
					tb.setTransportasknum("");
				}else{
					tb.setTransportasknum(al_Tmp2.get(0).toString().trim());
				}
				// Dates equal to the stored sentinel text become empty and others keep their first
				// ten characters, the same rule used for positions 10 and 13.
				if(al_Tmp2.get(1)==null || al_Tmp2.get(1).equals("1900-01-01 00:00:00.0")){
					tb.setAskdate("");
				}else{
					tb.setAskdate(al_Tmp2.get(1).toString().trim().substring(0,10));
				}
				if(al_Tmp2.get(2)==null){
					tb.setStfcod("");
				}else{
					tb.setStfcod(al_Tmp2.get(2).toString().trim());
				}
				if(al_Tmp2.get(3)==null){
					tb.setStfnam("");
				}else{
					tb.setStfnam(al_Tmp2.get(3).toString().trim());
				}
				if(al_Tmp2.get(4)==null){
					tb.setContractnum("");
				}else{
					tb.setContractnum(al_Tmp2.get(4).toString().trim());
				}
				if(al_Tmp2.get(5)==null){
					tb.setCompnum("");
				}else{
					tb.setCompnum(al_Tmp2.get(5).toString().trim());
				}
				if(al_Tmp2.get(6)==null){
					tb.setCompname("");
				}else{
					tb.setCompname(al_Tmp2.get(6).toString().trim());
				}
				if(al_Tmp2.get(7)==null){
					tb.setComplinkman("");
				}else{
					tb.setComplinkman(al_Tmp2.get(7).toString().trim());
				}
				if(al_Tmp2.get(8)==null){
					tb.setComptel("");
				}else{
					tb.setComptel(al_Tmp2.get(8).toString().trim());
				}
				if(al_Tmp2.get(9)==null){
					tb.setCompemail("");
				}else{
					tb.setCompemail(al_Tmp2.get(9).toString().trim());
				}
				if(al_Tmp2.get(10)==null || al_Tmp2.get(10).equals("1900-01-01 00:00:00.0")){
					tb.setSplokdate("");
				}else{
					tb.setSplokdate(al_Tmp2.get(10).toString().trim().substring(0,10));
				}
				if(al_Tmp2.get(11)==null){
					tb.setShipschedule("");
				}else{
					tb.setShipschedule(al_Tmp2.get(11).toString().trim());
				}
				if(al_Tmp2.get(12)==null){
					tb.setMaxweight("");
				}else{
					tb.setMaxweight(al_Tmp2.get(12).toString().trim());
				}
				if(al_Tmp2.get(13)==null || al_Tmp2.get(13).equals("1900-01-01 00:00:00.0")){
					tb.setUsefuldate("");
				}else{
					tb.setUsefuldate(al_Tmp2.get(13).toString().trim().substring(0,10));
				}
				if(al_Tmp2.get(14)==null){
					tb.setProtype("");
				}else{
					tb.setProtype(al_Tmp2.get(14).toString().trim());
				}
				if(al_Tmp2.get(15)==null){
					tb.setAsktime("");
				}else{
					tb.setAsktime(al_Tmp2.get(15).toString().trim());
				}
				if(al_Tmp2.get(16)==null){
					tb.setRemark("");
				}else{
					tb.setRemark(al_Tmp2.get(16).toString().trim());
				}
				if(al_Tmp2.get(17)==null){
					tb.setMessage("");
				}else{
					tb.setMessage(al_Tmp2.get(17).toString().trim());
				}
				if(al_Tmp2.get(18)==null){
					tb.setFilename("");
				}else{
					tb.setFilename(al_Tmp2.get(18).toString().trim());
				}
				if(al_Tmp2.get(19)==null){
					tb.setAimport("");
				}else{
					tb.setAimport(al_Tmp2.get(19).toString().trim());
				}
				if(al_Tmp2.get(20)==null){
					tb.setShipport("");
				}else{
					tb.setShipport(al_Tmp2.get(20).toString().trim());
				}
				if(al_Tmp2.get(21)==null){
					tb.setExpcounty("");
				}else{
					tb.setExpcounty(al_Tmp2.get(21).toString().trim());
				}
				if(al_Tmp2.get(22)==null){
					tb.setGpfee20("");
				}else{
					tb.setGpfee20(al_Tmp2.get(22).toString().trim());
				}
				if(al_Tmp2.get(23)==null){
					tb.setGpfee40("");
				}else{
					tb.setGpfee40(al_Tmp2.get(23).toString().trim());
				}
				if(al_Tmp2.get(24)==null){
					tb.setHqfee40("");
				}else{
					tb.setHqfee40(al_Tmp2.get(24).toString().trim());
				}
				if(al_Tmp2.get(25)==null){
					tb.setFr20("");
				}else{
					tb.setFr20(al_Tmp2.get(25).toString().trim());
				}
				if(al_Tmp2.get(26)==null){
					tb.setFr40("");
				}else{
					tb.setFr40(al_Tmp2.get(26).toString().trim());
				}
				if(al_Tmp2.get(27)==null){
					tb.setFloattranfee("");
				}else{
					tb.setFloattranfee(al_Tmp2.get(27).toString().trim());
				}
				if(al_Tmp2.get(28)==null){
					tb.setRoship("");
				}else{
					tb.setRoship(al_Tmp2.get(28).toString().trim());
				}
				if(al_Tmp2.get(29)==null){
					tb.setSggpfee("");
				}else{
					tb.setSggpfee(al_Tmp2.get(29).toString().trim());
				}
				if(al_Tmp2.get(30)==null){
					tb.setPortfee("");
				}else{
					tb.setPortfee(al_Tmp2.get(30).toString().trim());
				}
				if(al_Tmp2.get(31)==null){
					tb.setStatus("");
				}else{
					tb.setStatus(al_Tmp2.get(31).toString().trim());
				}
				arraylist.add(tb);
				count++;
			}
			// Set only on success; on failure the exception is rethrown after logging and the
			// connection is still closed in finally.
			hm.put("Record", arraylist);
		} catch (Exception ex) {
			log.writeLog("ERROR","","","TransportaskSesBean","findTransportask","TransportaskSesBean--->findTransportask():异常--->strSql="+strSql);
			throw new Exception(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("TransportaskSesBean-->findTransportask():关闭数据库失败" + e.getMessage());
			}
		}
		return hm;
}
}
