package quoteprice;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

public class Quoteshow {
	Logger log = new Logger();
	/** 可选EJB */
	OptSesEJBBean optSesEJB = null;
	/** 用户参数EJB */
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	
	/**
	 * 根据条件查询报价记录总数
	 */	
	public String getQuoteshowCount(String tenantID, String stfcod, String usr_id,
			String bdate, String edate, String gesnum, String quotnum) {
		
		DBManipulation1 dbManipulation = null;//数据库联接类
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String tbdate = "" ; //起始日期
		String tedate = "" ; //截止日期
		int byear = 0;//开始日期的年份
		int eyear = 0;//结束日期的年份
		String strSql = "";
		String strStatus = ""; //状态
		String count = "0";//计数
		String strGesnum = "";
		String strQuotnum = "";
		String instr = "";
		try{
			//通过数据库联接类打开数据库
			dbManipulation = new DBManipulation1("usr");
			//判断租户号有效性
			if(tenantID == null){
				tenantID = "";
			}
			tenantID = tenantID.trim();						
			//判断开始时间有效性，没有则取默认值
			if((bdate == null)||(bdate.equals(""))){
	   			tbdate="1900-01-01";
			}
			else{
				byear = Integer.parseInt(bdate.trim().substring(0,4));
				//非闰年的2月29日改为2月28日
				if (byear%4!=0 || byear%100==0 && byear%400!=0)	{
					if (bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29")){
						bdate=bdate.trim().substring(0,8).trim()+"28";
					}
				}		
				tbdate = bdate.trim();
			}
			//判断结束时间有效性
			if((edate == null)||(edate.equals(""))){
				tedate = "3000-01-01";
			}
			else{
				eyear = Integer.parseInt(edate.trim().substring(0,4));
				if (eyear%4!=0 || eyear%100==0 && eyear%400!=0){
					if (edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29")){
						edate=edate.trim().substring(0,8).trim()+"28";
					}
				}
				tedate = edate.trim();
			}
			//判断客户号		
			if(gesnum == null){
				gesnum = "";
			}
			else{
				gesnum = gesnum.trim();
			}
			gesnum = Utils.pasteStr(gesnum);
			if(gesnum.equals("")){
				strGesnum = "";
			}
			else{
				strGesnum = " and qh.c_gesnum='"+ gesnum +"' ";
			}
			//判断报价单号
			if(quotnum == null){
				quotnum = "";
			}
			else{
				quotnum = quotnum.trim();
			}
			quotnum = Utils.pasteStr(quotnum);
			if(quotnum.equals("")){
				strQuotnum = "";
			}
			else{
				strQuotnum = " and isnull(qh.c_quotnum,'')='"+ quotnum +"' ";
			}
			strSql = "select count(*) from DBA.tbt_quotationh as qh "
				+" where qh.c_quotdate between '"+Utils.pasteStr(tbdate)+ "' and '"+ Utils.pasteStr(tedate) +"' "
				+" and isnull(qh.c_status,'')!='0' "
				+" and isnull(qh.c_type,'') = 'S' "
				+strGesnum
				+strQuotnum
				+instr;
			al_Tmp = dbManipulation.execSQL(strSql, 1);			
			Iterator it = al_Tmp.iterator();				
			if (it.hasNext()){				
				al_Tmp2 = (ArrayList) it.next();
				if(al_Tmp2.get(0)!=null && !al_Tmp2.get(0).toString().trim().equals("")){
					count = al_Tmp2.get(0).toString().trim();
				}
				else{
					count = "0";
				}
			}
		}
		catch(Exception ex){
			log.writeLog("ERROR", "", "", "Quoteshow", "getQuoteshowCount", "Quoteshow--->getQuoteshowCount():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}
		finally {
			try{
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("Quoteshow-->getQuoteshowCount():关闭数据库失败"
						+e.getMessage());
			}
		}
		return count;
	}
	
	/**
	 * 根据条件获取查询结果的xml结构字符串
	 */
	public StringBuffer getAllQuotshowForXML(String tenantID, String stfcod,
			String usr_id, String bdate, String edate, int pageCount,
			int pageIndex, String gesnum, String quotnum, String strwhere) {
		StringBuffer strXML = new StringBuffer("");// XML 字符串
		HashMap hm = null;
		int num = 0;
		ArrayList arrayList = new ArrayList();
		ArrayList al = new ArrayList();

		try {
			hm = getAllQuoteshow(tenantID, stfcod, usr_id, bdate, edate,
					pageCount, pageIndex, gesnum, quotnum, strwhere);
			arrayList = (ArrayList) hm.get("Record");
			num = Integer.parseInt((String) hm.get("Count"));
			
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");

			strXML.append("<head>");
			
			if (language.equals("en-us")) {
				strXML
						.append("<column id=\"c_quotnum\" type=\"ro\" sort=\"str\" align=\"center\" width=\"15\">Quotation No.</column>");
				strXML
						.append("<column id=\"c_quotdate\" type=\"ro\" sort=\"str\" align=\"center\" width=\"15\">Price Date</column>");
				strXML
						.append("<column id=\"c_gesnam\" type=\"ro\" sort=\"na\" align=\"center\" width=\"50\">Customer</column>");
				strXML
						.append("<column id=\"c_stfnum\" type=\"ro\" sort=\"na\" align=\"center\" width=\"10\">Sales</column>");
				strXML
						.append("<column id=\"c_status\" type=\"ro\" sort=\"na\" align=\"center\" width=\"5\">Status</column>");
				strXML
						.append("<column id=\"edt\" type=\"img\" sort=\"na\" width=\"5\">Edit</column>");
			} else {
				strXML
						.append("<column id=\"c_quotnum\" type=\"ro\" sort=\"str\" align=\"center\" width=\"15\">报价单号</column>");
				strXML
						.append("<column id=\"c_quotdate\" type=\"ro\" sort=\"str\" align=\"center\" width=\"15\">报价日期</column>");
				strXML
						.append("<column id=\"c_gesnam\" type=\"ro\" sort=\"na\" align=\"center\" width=\"50\">客户名称</column>");
				strXML
						.append("<column id=\"c_stfnum\" type=\"ro\" sort=\"na\" align=\"center\" width=\"10\">业务员</column>");
				strXML
						.append("<column id=\"c_status\" type=\"ro\" sort=\"na\" align=\"center\" width=\"5\">状态</column>");
				strXML
						.append("<column id=\"edt\" type=\"img\" sort=\"na\" width=\"5\">编辑</column>");
			}

			strXML.append("<settings><colwidth>%</colwidth></settings>");
			strXML.append("</head>");

			if (num > 0) {
				for (int i = 0; i < num; i++) {
					// 从结果集中取一条记录
					al = (ArrayList) arrayList.get(i);

					if (al != null) {

						strXML.append("<row id=\"" + al.get(0).toString().trim() + "\">");
						for (int j = 0; j < al.size(); j++) {
							// 每记录行中写 cell 数据
							strXML.append("<cell>"
									+ Utils.specialCharForXml((al.get(j) == null ? "" : al
											.get(j).toString().trim())) + "</cell>");
						}
						strXML.append("<cell>/entsoft/image/edit.gif^查看/修改^^^openedit(\"" + al.get(0).toString().trim() + "\")</cell>");
						strXML.append("</row>");
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
		}
		catch (Exception ex) {
			log.writeLog("ERROR", "", "", "Quoteshow", "getAllQuotshowForXML",
					"Quoteshow--->getAllQuotshowForXML():异常");
			throw new EJBException(ex.getMessage());
		}
		// 返回XML文件
		return strXML;
	}
	
	/**
	 * 根据条件查询报价信息记录集
	 */
	public HashMap getAllQuoteshow(String tenantID,String stfcod,String usr_id,String bdate,String edate,int pageCount,int pageIndex, String gesnum,String quotnum, String strwhere){
		DBManipulation1 dbManipulation = null;	   //数据库联接类
		ArrayList al_Tmp  = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		HashMap hm = new HashMap();
		String tbdate = "" ; //起始日期
		String tedate = "" ; //截止日期
		int byear = 0;
		int eyear = 0;
		int count = 0;
		int num = 0;		
		String strGesnum = "";
		String strQuotnum = "";
		String strinsnum = "";
		String strgesnam = "";
		String strstfnam = "";
		String strquotdate = "";
		String strstatus = "";

		String strSql = "";
		String instr = "";
		
		try{
			dbManipulation = new DBManipulation1("usr");
			//判断租户信息有效性
			if(tenantID == null){
				tenantID = "";
			}
			tenantID = tenantID.trim();
			//判断开始日期有效性，没有则取默认值
			if((bdate == null) || (bdate.equals(""))){
	   			tbdate="1900-01-01";
			}
			else{
				byear = Integer.parseInt(bdate.trim().substring(0,4));
				if (byear%4!=0 || byear%100==0 && byear%400!=0)	{
					if (bdate.trim().substring(5,7).trim().equals("02") && bdate.trim().substring(8,10).trim().equals("29")){
						bdate=bdate.trim().substring(0,8).trim()+"28";
					}
				}		
				tbdate = bdate.trim();
			}
			//判断结束日期有效性，没有则取默认值
			if((edate == null) || (edate.equals(""))){
				tedate = "3000-01-01";
			}
			else{
				eyear = Integer.parseInt(edate.trim().substring(0,4));
				if (eyear%4!=0 || eyear%100==0 && eyear%400!=0){
					if (edate.trim().substring(5,7).trim().equals("02") && edate.trim().substring(8,10).trim().equals("29")){
						edate=edate.trim().substring(0,8).trim()+"28";
					}
				}
				tedate = edate.trim();
			}
			String dptadminfalg="";
            String dptFlag="";
            String stfnumST="''";
            //查询可选中是否有管理权限
            dptadminfalg=optSesEJB.getOptVal(tenantID, "PURADMINMODE");
            if (dptadminfalg==null){
            	dptadminfalg="";
            }
            //获取用户
            ArrayList upUSR=new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
            //判断客户号
			if(gesnum == null){
				gesnum = "";
			}
			else{
				gesnum = gesnum.trim();
			}
			gesnum = Utils.pasteStr(gesnum);
			if(gesnum.equals("")){
				strGesnum = "";
			}
			else{
				strGesnum = " and qh.c_gesnum='"+ gesnum +"' ";
			}
			//判断报价单号
			if(quotnum == null){
				quotnum = "";
			}
			else{
				quotnum = quotnum.trim();
			}
			quotnum = Utils.pasteStr(quotnum);
			if(quotnum.equals("")){
				strQuotnum = "";
			}
			else{
				strQuotnum = " and isnull(qh.c_quotnum,'')='"+ quotnum +"' ";
			}			
			//排序条件，没有则取默认排序
			if((strwhere == null)||(strwhere.equals(""))){
				strwhere = " order by qh.c_quotdate desc,qh.c_quotnum desc ";
			}
			else{
				strwhere = strwhere.trim();
			}
			//查询sql
			strSql = "select qh.c_quotnum,substring(qh.c_quotdate,0,10),qh.c_gesnam,(select c_stfnam from ta_stfcod where c_stfnum=qh.c_stfnum) as stfnam,qh.c_status from DBA.tbt_quotationh as qh "
				+" where qh.c_type='S' "
				+" and qh.c_status!='0' "
				+" and qh.c_quotdate  between '"+Utils.pasteStr(tbdate)+ "' and '"+ Utils.pasteStr(tedate) +"' "
				+strGesnum
				+strQuotnum
				+instr
				+strwhere;
			al_Tmp = dbManipulation.execSQL(strSql, 5);									
			Iterator it = al_Tmp.iterator();				
			while (it.hasNext()){		
				ArrayList al = new ArrayList();				
				al_Tmp2 = (ArrayList) it.next();
				//只取当前页的记录
				if((count >= pageCount * (pageIndex - 1)) && (count < pageCount * pageIndex)){
					if(al_Tmp2.get(0)==null){
						strinsnum = "";
					}
					else{
					   strinsnum = al_Tmp2.get(0).toString().trim();
					}
					if(al_Tmp2.get(1)==null){
						strquotdate = "";
					}
				    else{
				      strquotdate = al_Tmp2.get(1).toString().trim();
				    }
				    if(al_Tmp2.get(2)==null){
				    	strgesnam = "";
				    }
				    else{
				      strgesnam = al_Tmp2.get(2).toString().trim();
				    }
				    if(al_Tmp2.get(3)==null){
				    	strstfnam = "";
				    }
				    else{
				      strstfnam = al_Tmp2.get(3).toString().trim();
				    }
					if(al_Tmp2.get(4)==null){
						strstatus = "";
					}
					else{
						strstatus = al_Tmp2.get(4).toString().trim();
					}
					if (strstatus.equals("1")){
						strstatus = "录入";
					}
					else if (strstatus.equals("2")){
						strstatus = "确认";
					}
					else if (strstatus.equals("0")){
						strstatus = "作废";
					}
				    al.add(strinsnum);
				    al.add(strquotdate);
				    al.add(strgesnam);
				    al.add(strstfnam);
				    al.add(strstatus);
				    arraylist.add(al);
				    num = num + 1;
				 }	
				 count = count + 1;	
			}						
			hm.put("Record",arraylist);		
			hm.put("Count",String.valueOf(num));
			return hm;
		}
		catch (Exception ex) {
			log.writeLog("ERROR", "", "", "Quoteshow", "getAllQuoteshow()", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}						
   }
}
