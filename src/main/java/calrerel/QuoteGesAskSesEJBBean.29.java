package calrerel;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.ejb.EJBException;

import org.apache.commons.lang.StringUtils;

public class QuoteGesAskSesEJBBean {
	static Logger log = new Logger();

	/**
	 * 客户询价统计XML
	 */
	public StringBuffer getCustomerInquiryStatisticForXML(String tenantID ,String bdate,String edate,String stfnum,String usrid,String stfcod) {
		HashMap hm = new HashMap();
		ArrayList arraylist = new ArrayList();
		StringBuffer strXML = new StringBuffer("");
		try {
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			hm = getsupperStockCollectStat(tenantID ,bdate, edate, stfnum,usrid,stfcod); //取询价统计数据
			int count = 0;
			if(hm!=null){
				arraylist=(ArrayList)hm.get("Record"); //取客户询价数据
				// allCount is set to the size of Record by getsupperStockCollectStat, so it bounds
				// the loop.
				count = Integer.parseInt((String)hm.get("allCount")); //取条数，用于循环
			}
			List<ArrayList> wbj = new ArrayList<ArrayList>();//待处理数据实体
			List<ArrayList> cqcp = new ArrayList<ArrayList>();//超期数据实体
			int matchedCount=0;
			double sum=0.0;
			if(arraylist!=null){
				for(int i=0;i<count;i++) {
					ArrayList al=(ArrayList)arraylist.get(i);
					// A blank factory inquiry number marks a line not yet sent to a factory. Its
					// entry holds goods name, inquiry date and the blank number. All other lines
					// add to the interval average instead.
					if(StringUtils.isBlank((String)al.get(5))){
						ArrayList al1 = new ArrayList();
						al1.add(al.get(4));
						al1.add(al.get(1));
						al1.add(al.get(5));
						wbj.add(al1);
					}
					else{
						sum+=al.get(7)==null?0:Double.parseDouble(al.get(7).toString().trim());
						matchedCount++;
					}
					if(StringUtils.isNotBlank((String)al.get(2))){
						String time = (String)al.get(2);
						Date currentTime = new Date(); 
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
						String dateString = formatter.format(currentTime);
						Calendar c1 = java.util.Calendar.getInstance();
						Calendar c2 = java.util.Calendar.getInstance();
						 //将字符串转换为java.util.Date类型
						c1.setTime(formatter.parse(time));
						c2.setTime(formatter.parse(dateString));
						int result = c2.compareTo(c1);
						// A record counts as overdue from its useful-until date on, that day
						// included. Both dates are parsed with yyyy-MM-dd, so the time of day is
						// ignored.
						if(result>=0){
							// The overdue entry holds goods name, inquiry date, factory inquiry
							// date and factory inquiry number, in that order. The cell code reads
							// these indexes.
							ArrayList al2 = new ArrayList();
							al2.add(al.get(4));
							al2.add(al.get(1));
							al2.add(al.get(6));
							al2.add(al.get(5));
							cqcp.add(al2);
						}
					}
				}
				// The pending and overdue lists are paired by index, not by record, and the grid
				// gets as many rows as the longer list. One record can appear in both lists. When
				// both lists are empty no row is written, so the average and the count are not
				// shown.
				int row = wbj.size()-cqcp.size();
				if(row>0||row==0){
					for(int i=0;i<wbj.size();i++){
						if(i==0){
							// substring(24) keeps the last 12 hex digits of a random UUID as the
							// row id. Only this first row carries the two rowspan cells for the
							// average and the count.
							strXML.append("<row id=\"" + UUID.randomUUID().toString().substring(24)  + "\">");
							if(matchedCount==0){
								strXML.append("<cell rowspan=\"" + wbj.size() + "\"></cell> ");
								strXML.append("<cell rowspan=\"" + wbj.size() + "\"></cell> ");
							}else{
								// This is the average interval in hours over the records that have
								// a factory inquiry, rounded half up to two places. For example,
								// hours 3, 4 and 4 give 11 / 3 = 3.666…, shown as 3.67.
								BigDecimal b   =   new   BigDecimal(sum/matchedCount); 

								strXML.append("<cell rowspan=\"" + wbj.size() + "\">" + b.setScale(2,   BigDecimal.ROUND_HALF_UP).doubleValue() + "</cell> ");
								strXML.append("<cell rowspan=\"" + wbj.size() + "\">" + matchedCount + "</cell> ");
							}
							strXML.append("<cell>" +Utils.specialCharForXml(wbj.get(i).get(2)==""?"":wbj.get(i).get(2).toString()) +  "</cell>");
							strXML.append("<cell>" + Utils.specialCharForXml(wbj.get(i).get(0)==""?"":wbj.get(i).get(0).toString())  + "</cell>");
							strXML.append("<cell>" + Utils.specialCharForXml(wbj.get(i).get(1)==""?"":wbj.get(i).get(1).toString()) +  "</cell>");
							if(cqcp.size()>i){
								strXML.append("<cell>" + Utils.specialCharForXml(cqcp.get(i).get(0)==""?"":cqcp.get(i).get(0).toString())  + "</cell>");
								strXML.append("<cell>" + Utils.specialCharForXml(cqcp.get(i).get(1)==""?"":cqcp.get(i).get(1).toString()) + "</cell>");
								strXML.append("<cell>" + Utils.specialCharForXml(cqcp.get(i).get(2)==""?"":cqcp.get(i).get(2).toString())  + "</cell>");
							}else{
								strXML.append("<cell></cell>");
								strXML.append("<cell></cell>");
								strXML.append("<cell></cell>");
							}
							strXML.append("</row>");
						}else{
							// Later rows still write two empty cells in the spanned columns.
							strXML.append("<row id=\"" + UUID.randomUUID().toString().substring(24)  + "\">");
							strXML.append("<cell></cell>");
							strXML.append("<cell></cell>");
							strXML.append("<cell>" +Utils.specialCharForXml(wbj.get(i).get(2)==""?"":wbj.get(i).get(2).toString()) +  "</cell>");
							strXML.append("<cell>" + Utils.specialCharForXml(wbj.get(i).get(0)==""?"":wbj.get(i).get(0).toString())  + "</cell>");
							strXML.append("<cell>" + Utils.specialCharForXml(wbj.get(i).get(1)==""?"":wbj.get(i).get(1).toString()) +  "</cell>");
							if(cqcp.size()>i){
								strXML.append("<cell>" + Utils.specialCharForXml(cqcp.get(i).get(0)==""?"":cqcp.get(i).get(0).toString())  + "</cell>");
								strXML.append("<cell>" + Utils.specialCharForXml(cqcp.get(i).get(1)==""?"":cqcp.get(i).get(1).toString()) + "</cell>");
								strXML.append("<cell>" + Utils.specialCharForXml(cqcp.get(i).get(2)==""?"":cqcp.get(i).get(2).toString())  + "</cell>");
							}else{
								strXML.append("<cell></cell>");
								strXML.append("<cell></cell>");
								strXML.append("<cell></cell>");
							}
							strXML.append("</row>");
						}
					}
				}else if(row<0){
					for(int i=0;i<cqcp.size();i++){
						if(i==0){
							strXML.append("<row id=\"" + UUID.randomUUID().toString().substring(24)  + "\">");
							if(matchedCount==0){
								strXML.append("<cell rowspan=\"" + cqcp.size() + "\"></cell> ");
								strXML.append("<cell rowspan=\"" + cqcp.size() + "\"></cell> ");
							}else{
								BigDecimal b   =   new   BigDecimal(sum/matchedCount);								
								strXML.append("<cell rowspan=\"" + cqcp.size() + "\">" + b.setScale(2,   BigDecimal.ROUND_HALF_UP).doubleValue() + "</cell> ");
								strXML.append("<cell rowspan=\"" + cqcp.size() + "\">" + matchedCount + "</cell> ");
							}
							// In this branch the third column shows the overdue entry's factory
							// inquiry number. The other branch shows the pending entry's blank
							// number there.
							strXML.append("<cell>" +Utils.specialCharForXml(cqcp.get(i).get(3)==""?"":cqcp.get(i).get(3).toString()) +  "</cell>");
							if(wbj.size()>i){
								strXML.append("<cell>" + Utils.specialCharForXml(wbj.get(i).get(0)==""?"":wbj.get(i).get(0).toString())   + "</cell>");
								strXML.append("<cell>" + Utils.specialCharForXml(wbj.get(i).get(1)==""?"":wbj.get(i).get(1).toString())   + "</cell>");
							}else{
								strXML.append("<cell></cell>");
								strXML.append("<cell></cell>");
							}
							strXML.append("<cell>" + Utils.specialCharForXml(cqcp.get(i).get(0)==""?"":cqcp.get(i).get(0).toString())  + "</cell>");
							strXML.append("<cell>" + Utils.specialCharForXml(cqcp.get(i).get(1)==""?"":cqcp.get(i).get(1).toString())  + "</cell>");
							strXML.append("<cell>" + Utils.specialCharForXml(cqcp.get(i).get(2)==""?"":cqcp.get(i).get(2).toString())  + "</cell>");
							strXML.append("</row>");
						}else{
							strXML.append("<row id=\"" + UUID.randomUUID().toString().substring(24)  + "\">");
							strXML.append("<cell></cell>");
							strXML.append("<cell></cell>");
							strXML.append("<cell>" +Utils.specialCharForXml(cqcp.get(i).get(3)==""?"":cqcp.get(i).get(3).toString()) +  "</cell>");
							if(wbj.size()>i){
								strXML.append("<cell>" + Utils.specialCharForXml(wbj.get(i).get(0)==""?"":wbj.get(i).get(0).toString())   + "</cell>");
								strXML.append("<cell>" + Utils.specialCharForXml(wbj.get(i).get(1)==""?"":wbj.get(i).get(1).toString())   + "</cell>");
							}else{
								strXML.append("<cell></cell>");
								strXML.append("<cell></cell>");
							}
							strXML.append("<cell>" + Utils.specialCharForXml(cqcp.get(i).get(0)==""?"":cqcp.get(i).get(0).toString())   + "</cell>");
							strXML.append("<cell>" + Utils.specialCharForXml(cqcp.get(i).get(1)==""?"":cqcp.get(i).get(1).toString())   + "</cell>");
							strXML.append("<cell>" + Utils.specialCharForXml(cqcp.get(i).get(2)==""?"":cqcp.get(i).get(2).toString())   +"</cell>");
							strXML.append("</row>");
						}
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
			return strXML;
		} catch(Exception ex) {
			log.writeLog("ERROR", "", "", "ManuSesBean", "getsupperStockCollectStatForXML", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}  
	/**
	 * 查询客户询价统计数据
	 */
	public HashMap getsupperStockCollectStat(String tenantID ,String bdate,String edate,String stfnum,String usrid,String stfcod) {
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		int count = 0;
		String strcolumns = "";
		String strbdate = "";
		String stredate = "";
		String strstfnam = "";
		String strWhere = "";
		String strinstf = "";
		String purflag = "";
		if(stfnum==null) stfnum="";
		else{
			stfnum = stfnum.trim();
		}
		// Single quotes are doubled so the value stays inside the SQL string literal.
		if(!stfnum.equals("")) strWhere+=" and c_stfnum='"+ stfnum.replace("'", "''")  + "' ";					
		try {
			dbManipulation = new DBManipulation1("usr");
			if(bdate==null) bdate = "";
			strbdate = bdate.trim();
			if(edate==null) edate = "";
			stredate = edate.trim();
			// A blank bound becomes a far-off date, leaving the range open on that side. Dates are
			// compared as yyyy-mm-dd text (convert style 120) with between, so both ends are
			// inclusive and caller dates must use the same form.
			if(strbdate.equals("")) strbdate = "1900-01-01";
			if(stredate.equals("")) stredate = "3000-01-01";
			// The left joins keep quote lines that have no factory inquiry; their factory number,
			// date and hour columns come back null. The rows leave out lines marked c_songood 'Y',
			// blank quote numbers and statuses other than 2, 5 and 6.
			String sql =("select distinct th.c_quotgesasknum,convert(varchar(10),th.c_askdate,120),convert(varchar(10),th.c_usefuldate,120)," +
					"td.c_goonum,td.c_gooname,cg.c_factoryasknum,convert(varchar(10),cg.c_askdate,120),"+
					" if cg.c_askdate is null then null else  datediff(hh,th.c_askdate,cg.c_askdate) endif "+
					"from tbt_quotegesaskh  th "+
					"left join tbt_quotegesaskd  td on th.c_quotgesasknum=td.c_quotgesasknum "+
					"left join ("+
					" select fd.c_factoryasknum,fh.c_askdate,fd.c_goonum,fd.c_quotgesasknum from tbt_factoryaskpriced  fd "+ 
					"left join tbt_factoryaskpriceh fh on  fh.c_factoryasknum=fd.c_factoryasknum )"+
					" as cg on td.c_goonum= cg.c_goonum and cg.c_quotgesasknum =th.c_quotgesasknum "+
					" where isnull(td.c_songood,'')<>'Y' and th.c_quotgesasknum <>''  and  th.c_status in ('2','5','6') and convert(varchar(10),th.c_askdate,120)  between '" + strbdate.replace("'", "''") +"' and '" + stredate.replace("'", "''")+ "' "+
					strWhere+" order by th.c_quotgesasknum");
			al_Tmp = dbManipulation.execSQL(sql, 8);					
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)it.next();
				// Nulls become "" and values are trimmed, so callers test for blanks rather than
				// null.
				al.add((al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim())); //询价单号
				al.add((al_Tmp2.get(1)==null?"":al_Tmp2.get(1).toString().trim())); //询价日期
				al.add((al_Tmp2.get(2)==null?"":al_Tmp2.get(2).toString().trim())); //有效截至日期
				al.add((al_Tmp2.get(3)==null?"":al_Tmp2.get(3).toString().trim())); //商品编号
				al.add((al_Tmp2.get(4)==null?"":al_Tmp2.get(4).toString().trim())); //商品名称
				al.add((al_Tmp2.get(5)==null?"":al_Tmp2.get(5).toString().trim())); //厂家询价单号
				al.add((al_Tmp2.get(6)==null?"":al_Tmp2.get(6).toString().trim())); //厂家询价日期
				al.add((al_Tmp2.get(7)==null?"":al_Tmp2.get(7).toString().trim())); //询价间隔小时数
				arraylist.add(al);
				count++;
			}
			hm.put("Record",arraylist);
			hm.put("allCount", String.valueOf(count));
			return hm;
		} catch(Exception ex) {
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR", "", "", "Quotation", "getBStat", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			// If the connection was never created, the exception raised here is also swallowed.
			try {
				dbManipulation.disConnect();
			} catch(Exception e) { }
		}
	}	
}
