/*
 * Runs the SQL behind quote forecasts: paged lists of forecast headers, the detail view for one
 * forecast, updates to rates, prices and status, a flexible search whose select list the caller
 * supplies, and an in-system message to a staff member. Each query or update method opens its own
 * DBManipulation1 on "usr", builds the SQL by string concatenation, runs it, and closes the
 * connection in a finally block, so no connection lives between calls. Rows come back as lists and
 * are copied into an ArrayList stored under "Record" in a HashMap, usually with the total row
 * count under "allCount". Paging happens in Java: every matching row is fetched and counted, but
 * only rows inside the requested page window are copied. Most failures are logged, passed through
 * ExceptionHandle, and rethrown as EJBException.
 */
package calrerel;

import com.gexin.rp.sdk.base.uitls.StringUtils;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.MsgSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * No state is shared between the query methods; each one works only with its own local connection
 * and buffers.
 */
public class QuoteForecastSesEJBBean {
    /**
     * A single static logger is shared by every instance; the catch blocks write their error
     * messages to it.
     */
    static Logger log = new Logger();
    /**
     * Stays null until Qdopass assigns it, together with usrPrmSesEJB; no other method reads
     * either field.
     */
    MsgSesEJBBean msgSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
/**
 * The lifecycle callbacks are empty because the bean holds no connection or other resource between
 * calls.
 */
public void ejbRemove() throws EJBException,RemoteException {}
public void ejbActivate() throws EJBException,RemoteException {}
public void ejbPassivate() throws EJBException,RemoteException{}
public void replaceWithRealBusinessMethod() throws EJBException{}

/**
 * Returns true only if colid is one or more word characters (letters, digits, underscore) and the
 * trimmed strorder is "asc" or "desc" in any case. For example, ("c_askdate", " DESC ") passes,
 * while ("c_askdate desc", "asc") fails on the space. Both sort methods call this before appending
 * to ORDER BY, and both check isNotBlank first, because a null strorder would throw here.
 */
private static boolean isSortOk(String colid,String strorder){
	return colid.matches("\\w+") && ("asc".equalsIgnoreCase(strorder.trim()) || "desc".equalsIgnoreCase(strorder.trim()));
}

/**
 * Lists forecast headers joined to staff names and ask details, newest ask date first. The list
 * can be filtered by ask type and display status. "Record" holds only the rows of the requested
 * page, while "allCount" counts every matching row.
 */
public HashMap getList(int pageCount,int pageIndex,String stat,String asktype) throws EJBException
{
HashMap hm = new HashMap();
DBManipulation1 dbManipulation = null;
ArrayList arraylist = new ArrayList();
ArrayList al_Tmp = new ArrayList();
ArrayList al_Tmp2=new ArrayList();
int count=0;
String strSql = "";
StringBuffer strbufSql = new StringBuffer("");
        
try{
    // If this constructor throws, dbManipulation stays null and the finally block's disConnect
    // raises a NullPointerException that is swallowed, so the caller sees only the EJBException.
    dbManipulation = new DBManipulation1("usr");
    
    strbufSql.append("  select qh.c_asktype,qh.c_quotgesasknum,stf.c_stfnam,qh.c_goonum ," );
	strbufSql.append("	qh.c_gooname ,qh.c_standard,qh.c_unit,qh.c_qty,  qd.c_pic,  qh.c_stockprice, " );
	strbufSql.append("	qd.c_remark,qh.c_dispstatus  ,qh.c_listno,"); 
    strbufSql.append("	qh.c_exrate,qh.c_drawbackrate,qh.c_costprfmarg,qh.c_fobprice ,");
	strbufSql.append("	qd.c_long,			qd.c_width,     qd.c_high    , qd.c_cubage,");
	strbufSql.append("	qd.c_grossweight,	qd.c_netweight,     qd.c_weightunit	");
	strbufSql.append(" "  );
	strbufSql.append(" from DBA.tbt_quoteforecasth as qh ,DBA.ta_stfcod  as stf ,tbt_quotegesaskd as qd " );
	strbufSql.append("     where  qh.c_quotgesasknum=qd.c_quotgesasknum and qh.c_goonum=qd.c_goonum "  );
	strbufSql.append("	and stf.c_stfnum=qh.c_stfnum  ");
      
        // A filter is left out when its value is null, empty, or the literal text "null", so every
        // header row matches on that field.
        if(asktype!=null&&!"".equals(asktype)&&!"null".equals(asktype)){
              strbufSql.append("  and  qh.c_asktype='"+Utils.pasteStr(asktype)+"'  ");       
        }
        if(stat!=null&&!"".equals(stat)&&!"null".equals(stat)){
            strbufSql.append("	and		qh.c_dispstatus	='"+Utils.pasteStr(stat)+"'");
        }
	// Because paging is done by position, this ordering decides which rows fall on each page.
	strbufSql.append("  order by qh.c_askdate desc ,qh.c_quotgesasknum desc"	);
	strSql = strbufSql.toString();
	try
	   { 
		// The 24 passed here equals the number of columns in the select list. Each returned row is
		// read by index in that same select order.
		al_Tmp = dbManipulation.execSQL(strSql,24);   
	   }
		catch(Exception e)
	   {
		e.printStackTrace();   
		throw e;
       }	
	Iterator it = al_Tmp.iterator();
	try
	{
        while( it.hasNext() )
        {
        ArrayList al = new ArrayList();
        al_Tmp2 = (ArrayList)it.next();
        // The page window is the zero-based row positions from pageCount*(pageIndex-1) up to, but
        // not including, pageCount*pageIndex. With pageCount 10 and pageIndex 3, rows 20 to 29 are
        // kept. With pageIndex 0 the window is -10 to 0, so no row is kept. count grows for every
        // row, so it ends as the full total.
        if(count>=pageCount*(pageIndex-1)&&count<pageCount*pageIndex)
        {
        // Output positions match the select list one-to-one. Index 8 is the detail picture and
        // index 10 the detail remark, both taken from tbt_quotegesaskd.
        al.add(al_Tmp2.get(0));//询价类型
        al.add(al_Tmp2.get(1));//满足竞标书编号
	al.add(al_Tmp2.get(2));//业务员 
        al.add(al_Tmp2.get(3));//商品编码
        al.add(al_Tmp2.get(4));//商品名称
        al.add(al_Tmp2.get(5));//型号规格
        al.add(al_Tmp2.get(6));//单位
    	al.add(al_Tmp2.get(7));//数量
	al.add(al_Tmp2.get(8));//图片
	al.add(al_Tmp2.get(9));//价格
	al.	add(al_Tmp2.get(10));//备注
	al.	add(al_Tmp2.get(11));//确认状态
	al.     add(al_Tmp2.get(12));//流水单号
        al.     add(al_Tmp2.get(13));//出口退税率
        al.     add(al_Tmp2.get(14));//退税率
        al.     add(al_Tmp2.get(15));//计划利润率
        al.     add(al_Tmp2.get(16));//FOB价
        al.     add(al_Tmp2.get(17));//长
        al.     add(al_Tmp2.get(18));//宽
        al.     add(al_Tmp2.get(19));//高
        al.     add(al_Tmp2.get(20));//体积
        al.     add(al_Tmp2.get(21));//毛重
        al.     add(al_Tmp2.get(22));//净重
        al.     add(al_Tmp2.get(23));//重量单位
	arraylist.add(al);
	}
        count++;
	}
 	}
	catch(Exception e)
	{
		// A failure while copying rows is only printed. The method still returns the rows copied
		// so far, with allCount at the number of rows visited before the failure.
		e.printStackTrace();
	}
		
        hm.put("Record",arraylist);
        // The total is stored as a String, not an Integer, so readers of "allCount" must parse it.
        hm.put("allCount",String.valueOf(count));
    	return hm;
}
catch(Exception ex)
{
// The raw message is logged, then ExceptionHandle with code 3 turns it into the text carried by
// the EJBException.
log.writeLog("ERROR", "", "", "SaleConSesBean", "getProportionConstrue()", ex.getMessage());
String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
throw new EJBException(error);
}
finally
{
// Errors from closing the connection are ignored, so they never replace the result or the
// exception already being thrown.
try{dbManipulation.disConnect();}catch(Exception e){ }
}
} 
	 
	 
/**
 * Returns every header-detail-staff row with the given c_listno, 18 columns each, with no paging
 * and no "allCount" entry.
 */
public HashMap ShowCheckPageByS(String listno) throws EJBException
{
HashMap hm = new HashMap();
DBManipulation1 dbManipulation = null;
ArrayList arraylist = new ArrayList();
ArrayList al_Tmp = new ArrayList();
ArrayList al_Tmp2=new ArrayList();
String strSql = "";
StringBuffer strbufSql = new StringBuffer("");
        
try
{
		dbManipulation = new DBManipulation1("usr");
	
	strbufSql.append("  select qh.c_quotgesasknum,stf.c_stfnam,qh.c_goonum ," );
	strbufSql.append("	qh.c_gooname ,qh.c_standard,qh.c_unit,qh.c_qty,  qh.c_stockprice, " );
	strbufSql.append("	qd.c_remark,qh.c_exrate,qh.c_drawbackrate,qh.c_costprfmarg,qh.c_fobprice,");
	strbufSql.append("	qh.c_listno,qh.c_stfnum,qh.c_proliferate,qh.c_fobaudprice,qh.c_audmind ");
	strbufSql.append(" "  );
	strbufSql.append(" from DBA.tbt_quoteforecasth as qh ,DBA.ta_stfcod  as stf ,tbt_quotegesaskd as qd " );
	strbufSql.append("     where  qh.c_quotgesasknum=qd.c_quotgesasknum and qh.c_goonum=qd.c_goonum "  );
	strbufSql.append("	and stf.c_stfnum=qh.c_stfnum  ");
	// The list number is the only filter. A list number with no rows gives an empty "Record" list,
	// not an error.
	strbufSql.append(" and qh.c_listno='" +Utils.pasteStr(listno)+"'"	);
	strSql = strbufSql.toString();
	try
	   { 
		// 18 matches the columns selected above, ending with c_proliferate, c_fobaudprice and
		// c_audmind.
		al_Tmp = dbManipulation.execSQL(strSql,18);   
	   }
		catch(Exception e)
	   {
		e.printStackTrace();   
		throw e;
       }	
	Iterator it = al_Tmp.iterator();
	try{
       while( it.hasNext() )
       {
       ArrayList al = new ArrayList();
       al_Tmp2 = (ArrayList)it.next();
       	al.add(al_Tmp2.get(0));//报价流水单号
	al.add(al_Tmp2.get(1));//业务员 
        al.add(al_Tmp2.get(2));//商品编码
        al.add(al_Tmp2.get(3));//商品名称
        al.add(al_Tmp2.get(4));//型号规格
        al.add(al_Tmp2.get(5));//单位
    	al.add(al_Tmp2.get(6));//数量
	al.add(al_Tmp2.get(7));//价格
	al.	add(al_Tmp2.get(8));//备注
        al.     add(al_Tmp2.get(9));//出口退税率
        al.     add(al_Tmp2.get(10));//退税率
        al.     add(al_Tmp2.get(11));//计划利润率
        al.     add(al_Tmp2.get(12));//FOB价
	al.     add(al_Tmp2.get(13));//流水号
 	al.     add(al_Tmp2.get(14));//业务员编号
        al.     add(al_Tmp2.get(15));//供应商涨幅
        al.     add(al_Tmp2.get(16));//FOB最终价
        al.     add(al_Tmp2.get(17));//审核意见
	arraylist.add(al);
	}
	}
	catch(Exception e)
	{
		// As in getList, a copy failure is printed and the partial list is still returned.
		e.printStackTrace();
	}
		
    hm.put("Record",arraylist);
    return hm;
}
catch(Exception ex)
{
log.writeLog("ERROR", "", "", "SaleConSesBean", "getProportionConstrue()", ex.getMessage());
String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
throw new EJBException(error);
}
finally
{
try{dbManipulation.disConnect();}catch(Exception e){ }
}
} 



/**
 * Builds the check page for one list number by calling getDetialBean and then ShowCheckPageByS.
 * These open and close two separate connections one after the other. The detail bean goes under
 * "quoteForecastBean" and the header rows under "Record". Any exception, including an EJBException
 * from either call, is rewrapped with only its message.
 */
public HashMap ShowCheckPageByP(String listno) throws EJBException
{
	HashMap hm = new HashMap();
	HashMap hm2=new HashMap();
	ArrayList resultlist=new ArrayList();
        QuoteForecastBean quoteFB = new QuoteForecastBean();
	try
	{
		quoteFB=getDetialBean(listno);
		hm.put("quoteForecastBean", quoteFB);
		hm2 = ShowCheckPageByS(listno);
		resultlist=(ArrayList)hm2.get("Record");
		hm.put("Record", resultlist);
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
		throw new EJBException(ex.getMessage());
	}
		
	return hm;
}


/**
 * Loads every tbt_quoteforecastd line for the list number into one QuoteForecastBean, adding one
 * QuoteForecastdData per row in result order. If no line matches, the bean is returned with no
 * rows added.
 */
private QuoteForecastBean getDetialBean(String listno)
{
DBManipulation1 dbManipulation = null;
ArrayList al_Tmp = new ArrayList();
ArrayList al_Tmp2 = new ArrayList();
String strSql = "";
QuoteForecastBean quoteFB = new QuoteForecastBean();
StringBuffer strbufSql = new StringBuffer("");
        
try
{
		dbManipulation = new DBManipulation1("usr");
		strbufSql.append("  select c_goonum,c_gooname,c_standard,c_qty,c_stockprice,c_amt,c_remark ");
		strbufSql.append("	 from tbt_quoteforecastd "    );
		strbufSql.append("	where   c_listno='"+Utils.pasteStr(listno)+"'");
		strSql = strbufSql.toString();
		try
	       	{ 
			// 7 matches the seven columns selected, from c_goonum to c_remark.
			al_Tmp = dbManipulation.execSQL(strSql,7);   
	        }
		catch(Exception e)
	       	{
			e.printStackTrace();   
			throw e;
                }	

		Iterator it = al_Tmp.iterator();	
		
		try
		{
        		while( it.hasNext() )
       	 		{
				al_Tmp2 = (ArrayList)it.next();
				QuoteForecastdData quoteFD = new QuoteForecastdData();
				// Each column is cast to String. A non-String value throws ClassCastException,
				// which the inner catch prints, so the bean keeps only the rows added before it.
				quoteFD.setGoonum(((String)al_Tmp2.get(0)));
				quoteFD.setGooname(((String)al_Tmp2.get(1)));
				quoteFD.setStandard(((String)al_Tmp2.get(2)));
				quoteFD.setQty(((String)al_Tmp2.get(3)));
				quoteFD.setStockprice(((String)al_Tmp2.get(4)));
				quoteFD.setAmt(((String)al_Tmp2.get(5)));
				quoteFD.setRemark(((String)al_Tmp2.get(6)));
				quoteFB.addRow(quoteFD);
			}
		}
	 	catch(Exception e)
		{
			e.printStackTrace();
		}

		return quoteFB;
}
catch(Exception ex)
{
log.writeLog("ERROR", "", "", "QuoteForecastSesEJBBean", "getDetialBean()", ex.getMessage());
String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
throw new EJBException(error);
}
finally
{
try{dbManipulation.disConnect();}catch(Exception e){ }
}

}

/**
 * Writes one forecast's rates, prices, review opinion and today's date onto every
 * tbt_quoteforecasth row with the given list number. The percentage inputs are turned into
 * fractions before they are stored. A list number that matches no row updates nothing and raises
 * no error.
 */
public void toSave(QuoteForecasthData quoteFHdata ) throws EJBException {
 DBManipulation1 dbManipulation = null;
        String Sqlstr = null;
        StringBuffer SqlstrBuf = new StringBuffer("");
	// A null quoteFHdata throws NullPointerException here, before the try block, so that exception
	// reaches the caller unwrapped and is not logged.
	String listno=Utils.pasteStr(quoteFHdata.getListno());//流水号
	String exrate=Utils.pasteStr(quoteFHdata.getExrate());//出口退税率
	String drawbackrate=quoteFHdata.getDrawbackrate();//退税率
	// Null or empty becomes "0.0"; otherwise the value is divided by 100, so "13" is stored as
	// "0.13" and "12.5" as "0.125". Non-numeric text throws NumberFormatException here, also
	// outside the try block.
	drawbackrate=(drawbackrate!=null&&!"".equals(drawbackrate))?Double.toString(Double.valueOf(drawbackrate).doubleValue()/100):"0.0";
	String costprfmarg=quoteFHdata.getCostprfmarg();//预计利润率
	costprfmarg=(costprfmarg!=null&&!"".equals(costprfmarg))?Double.toString(Double.valueOf(costprfmarg).doubleValue()/100):"0.0";
	String fobprice=Utils.pasteStr(quoteFHdata.getFobprice());//FOB价
	// Only the exact text "Infinity", which is what Double.toString gives for a positive infinite
	// value, is replaced with "0.0". Other values such as "NaN" or "-Infinity" are stored as they
	// are.
	if(fobprice.equals("Infinity")){
	  fobprice="0.0";
	}
	String proliferate=quoteFHdata.getProliferate();//供应商涨幅
	proliferate=(proliferate!=null&&!"".equals(proliferate))?Double.toString(Double.valueOf(proliferate).doubleValue()/100):"0.0";
	// A null final FOB price is stored as "0.0" and a null review opinion as an empty string, so
	// the update never writes the word null.
	String fobaudprice=quoteFHdata.getFobaudprice()==null?"0.0":Utils.pasteStr(quoteFHdata.getFobaudprice());//FOB最终价
	String audmind=quoteFHdata.getAudmind()==null?"":Utils.pasteStr(quoteFHdata.getAudmind());//审核意见（初审）
	// The forecast date is the server's current date in yyyy-MM-dd form, taken when the method is
	// called.
	SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd");
	String time = ff.format(new Date());
        
        try
        {
            dbManipulation = new DBManipulation1("usr");
        
            SqlstrBuf.append(" update DBA.tbt_quoteforecasth  " );
	    SqlstrBuf.append("  set c_exrate='"+exrate+"', " );//出口退税率
	    SqlstrBuf.append("  c_drawbackrate='"+drawbackrate+"', ");//退税率
	    SqlstrBuf.append("  c_costprfmarg='"+costprfmarg+"', " );//预计利润率
	    SqlstrBuf.append("  c_fobprice='"+fobprice+"',");//FOB价
	    SqlstrBuf.append("  c_forecastdate='"+time+"',");//利润预测时间
	    SqlstrBuf.append("  c_proliferate='"+proliferate+"',");//供应商涨幅
	    SqlstrBuf.append("  c_fobaudprice='"+fobaudprice+"',");//FOB最终价
	    SqlstrBuf.append("  c_audmind='"+audmind+"'" );//审核意见（初审）
	    
	        SqlstrBuf.append( "  where  c_listno='"+listno+"'");
	        
	        
		Sqlstr = SqlstrBuf.toString();
		try
		{
		     dbManipulation.execUpdate(Sqlstr);
	        }
	        catch(Exception e)
		{
		     e.printStackTrace();   
		     throw e;
                }
			    
        }
	catch(Exception ex) {
	    // Sqlstr is still null here if the failure came before the SQL was built, for example when
	    // the connection could not be opened.
	    System.out.println(" strSql="+Sqlstr);
	    ex.printStackTrace();
            log.writeLog("ERROR", "", "", "QuoteForecastSesEJBBean", "toSave()", ex.getMessage());
	    String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error);
	    
	}
	finally
	{
		try{dbManipulation.disConnect();}catch(Exception e){}
	}
}

 /**
  * Sets c_dispstatus to '2' on every header row with the given list number. No other column
  * changes, and a list number with no rows is not an error.
  */
 public void toCheck(String listno) throws EJBException{
                DBManipulation1 dbManipulation = null;
                String Sqlstr = null;
                StringBuffer SqlstrBuf = new StringBuffer("");
                try{
        	dbManipulation = new DBManipulation1("usr");
                SqlstrBuf.append(" update DBA.tbt_quoteforecasth  " );
	        SqlstrBuf.append("  set c_dispstatus='2' ");//确认状态（待初审）
	        SqlstrBuf.append( "  where  c_listno='"+Utils.pasteStr(listno)+"'");
	        Sqlstr = SqlstrBuf.toString();
		try
		{
			  dbManipulation.execUpdate(Sqlstr);
	    	}
	        catch(Exception e)
		{
			   e.printStackTrace();   
			   throw e;
                }
	    		 
	     }
	    catch(Exception ex){
                 ex.printStackTrace();
                log.writeLog("ERROR", "", "", "QuoteForecastSesEJBBean", "toCheck()", ex.getMessage());
    	        String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
                 throw new EJBException(error);
	   } 
	  finally{
	        try{dbManipulation.disConnect();}catch(Exception e){}
            } 
	}

/**
 * Sets c_dispstatus to '4'. The six-argument getQuoteForecastQry returns only rows in status '4',
 * so this call is what makes a forecast show up there.
 */
public void toCheckBill(String listno) throws EJBException {
  DBManipulation1 dbManipulation = null;
  String Sqlstr = null;
  StringBuffer SqlstrBuf = new StringBuffer("");
  try{
  dbManipulation = new DBManipulation1("usr");
  SqlstrBuf.append(" update DBA.tbt_quoteforecasth  " );
  SqlstrBuf.append("  set c_dispstatus='4' ");//确认状态（待建单）
  SqlstrBuf.append( "  where  c_listno='"+Utils.pasteStr(listno)+"'");
  Sqlstr = SqlstrBuf.toString();
  // The generated SQL is printed on every call, not only when it fails.
  System.out.println(" the query statement in function toCheckBill() is ->"+Sqlstr);
  try{
     dbManipulation.execUpdate(Sqlstr);
  }catch( Exception e ){
     e.printStackTrace();   
     throw e;
  }
  }catch( Exception ex ){
   ex.printStackTrace();
   log.writeLog( "ERROR", "", "", "QuoteForecastSesEJBBean", "toCheckBill()", ex.getMessage() );
   String error = ExceptionHandle.exceptionHandle( 3, ex.getMessage());
   throw new EJBException(error);
  }finally{
   // Unlike the other methods, a failure while closing the connection is printed here rather than
   // silently dropped.
   try{ dbManipulation.disConnect();}catch(Exception ex){ ex.printStackTrace();}
  }
}
 
		   
/**
 * Searches forecasts in status '4' by ask-date range, staff number, ask number and a product
 * keyword, plus a raw extra condition. It joins ask headers, ask details, factory price details
 * and forecast headers, and returns 17 fixed columns with no paging. "allCount" equals the number
 * of rows in "Record", and "columns" is always an empty string.
 */
public HashMap getQuoteForecastQry(String bdate, String edate,String quotgesasknum,String stfnum,String productkeyword,String strwhere){
HashMap hm= new HashMap();
DBManipulation1 dbManipulation = null;
ArrayList arraylist = new ArrayList();
ArrayList al_Tmp = new ArrayList();
ArrayList al_Tmp2=new ArrayList();
String   strbdate="", stredate="" ,strstfnum="",strquotgesasknum="",strproductkeyword="";
String strSql = "";
int count=0;
String strcolumns="";	
try
{
		dbManipulation = new DBManipulation1("usr");
		// A missing start or end date becomes 1900-01-01 or 3000-01-01, so leaving either out
		// opens that side of the BETWEEN range.
		if (bdate != null && !bdate.equals("") ) 
			 strbdate = bdate.trim();
		else strbdate="1900-01-01";
		if (edate != null && !edate.equals("") ) 
			 stredate = edate.trim();
		else stredate="3000-01-01";
		if (quotgesasknum == null ) 
			 strquotgesasknum="";	
		else strquotgesasknum = quotgesasknum.trim();	
		if (stfnum == null) strstfnum="";
		else strstfnum=stfnum.trim();
		// strwhere is added to the SQL after trimming, with nothing else done to it. It must
		// therefore be a complete condition fragment that starts with "and", or an empty string.
		if (strwhere == null ) strwhere="";
		else strwhere = strwhere.trim();
		
		if (productkeyword == null ) productkeyword="";
		else {
		   	productkeyword = productkeyword.trim();
		}
		// The keyword is matched as a substring of the goods code, the name or the English name.
		// An empty keyword becomes '%%', which matches any non-null value.
		strproductkeyword=" and (qgd.c_goonum like '%"+Utils.pasteStr(productkeyword)+"%' "+
				   "or qgd.c_gooname like '%"+Utils.pasteStr(productkeyword) +"%' "+
				   "or qgd.c_gooengname like '%"+Utils.pasteStr(productkeyword)+"%')";
		strSql="select qgd.c_pic,qgh.c_quotgesasknum,qgh.c_gesnam,qgh.c_askdate,qgh.c_usefuldate,"+
		       "qgd.c_goonum,qgd.c_gooname,qgd.c_gooengname,qgd.c_standard,qgh.c_cursys,"+
		       "qfh.c_ypprice,qfh.c_price,qfh.c_massprice,fad.c_moq,qgh.c_stfnum,qgd.c_remark,"+
		       "fad.c_filename "+
		       "from tbt_quotegesaskh qgh,tbt_quotegesaskd qgd,tbt_factoryaskpriced fad,"+
		       "tbt_quoteforecasth qfh "+
		       "where qgd.c_quotgesasknum=qgh.c_quotgesasknum "+
		       "and fad.c_quotgesasknum=qgh.c_quotgesasknum "+
		       "and fad.c_gesaskseqno=qgd.c_seqno "+
		       "and qfh.c_quotgesasknum=qgd.c_quotgesasknum "+
		       "and qfh.c_oriseqno=qgd.c_seqno "+
		       "and qfh.c_dispstatus='4' "+
		       "and qgh.c_askdate between '"+Utils.pasteStr(strbdate)+"' and '"+Utils.pasteStr(stredate)+"'"+
		       " and qgh.c_stfnum like'%"+Utils.pasteStr(strstfnum)+"%' "+
		       " and qgh.c_quotgesasknum like'%"+Utils.pasteStr(strquotgesasknum)+"%'"+
		        strproductkeyword+strwhere;
         
	// 17 equals the number of columns selected above.
	al_Tmp = dbManipulation.execSQL(strSql,17);
			  
	Iterator it = al_Tmp.iterator();
	while( it.hasNext() )
	{
	ArrayList al = new ArrayList();
	al_Tmp2 = (ArrayList)it.next();
	al.add(al_Tmp2.get(0));
	al.add(al_Tmp2.get(1));//询盘单
	al.add(al_Tmp2.get(2));//客户名称
	al.add(al_Tmp2.get(3));//询盘日期
	al.add(al_Tmp2.get(4));//有效日期
	al.add(al_Tmp2.get(5));//商品编号
	al.add(al_Tmp2.get(6));//商品名称
	al.add(al_Tmp2.get(7));//英文名称
	al.add(al_Tmp2.get(8));//型号
	al.add(al_Tmp2.get(9));//币种
	al.add(al_Tmp2.get(10));//韩元报价
	al.add(al_Tmp2.get(11));//美元报价
	al.add(al_Tmp2.get(12));//港币报价
	al.add(al_Tmp2.get(13));//MOQ
	al.add(al_Tmp2.get(14));//持单人
	al.add(al_Tmp2.get(15));//备注
	al.add(al_Tmp2.get(16));//file Name
	arraylist.add(al);
	count++;	
	}
			
	strcolumns="";
	hm.put("Record",arraylist);
	hm.put("allCount",String.valueOf(count));	
	hm.put("columns", strcolumns);
	
	return hm;
}
catch(Exception ex)
{
log.writeLog("ERROR", "", "", "QuoteForecastSesEJBBean", "getQuoteForecastQry()", ex.getMessage());
String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
throw new EJBException(error);
}
finally
{
try{dbManipulation.disConnect();}catch(Exception e){ }
}
} 

/**
 * The shorter overloads only fill in defaults and forward the call: empty status, empty customer
 * number and name, then a page size of Integer.MAX_VALUE with page 1. That last pair makes the
 * window run from 0 to Integer.MAX_VALUE, so every row is returned.
 */
public HashMap getQuoteForecastQry(String bdate, String edate,String quotgesasknum,String stfnum,String productkeyword,String strwhere,
String headCols)
 throws EJBException
{
return getQuoteForecastQry(bdate,edate,quotgesasknum,stfnum,productkeyword,strwhere,headCols,"");
}
public HashMap getQuoteForecastQry(String bdate, String edate,String quotgesasknum,String stfnum,String productkeyword,String strwhere,
String headCols,String status)
 throws EJBException
{
return getQuoteForecastQry(bdate,edate,quotgesasknum,stfnum,productkeyword,strwhere,headCols,status,"","");
}
public HashMap getQuoteForecastQry(String bdate, String edate,String quotgesasknum,String stfnum,String productkeyword,String strwhere,
String headCols,String status,String gesnum,String gesnam)//竞标书查询
 throws EJBException
{
return getQuoteForecastQry(bdate,edate,quotgesasknum,stfnum,productkeyword,strwhere,headCols,status,gesnum,gesnam,Integer.MAX_VALUE,1);
}
/**
 * Searches ask details that have an active factory price (status '1') and whose detail status is
 * '1' or '4'. The caller supplies the select list in headCols, and the column count is worked out
 * from it. The forecast header is joined with the legacy outer-join operator =*, so details
 * without a forecast are still returned. Each value is returned as a trimmed string and paged by
 * position.
 */
public HashMap getQuoteForecastQry(String bdate, String edate,String quotgesasknum,String stfnum,String productkeyword,String strwhere,
String headCols,String status,String gesnum,String gesnam,int pageCount,int pageIndex)//竞标书查询
 throws EJBException
{
HashMap hm= new HashMap();
DBManipulation1 dbManipulation = null;
ArrayList arraylist = new ArrayList();
ArrayList al_Tmp = new ArrayList();
ArrayList al_Tmp2=new ArrayList();
String   strbdate="", stredate="" ,strstfnum="",strquotgesasknum="",strproductkeyword="";
String strSql = "";
int count=0;
String strcolumns="";	
int num=0;
try
{
dbManipulation = new DBManipulation1("usr");
if (bdate != null && !bdate.equals("") ) 
    strbdate = bdate.trim();
else strbdate="1900-01-01";
if (edate != null && !edate.equals("") ) 
    stredate = edate.trim();
else stredate="3000-01-01";
if (quotgesasknum == null ) 
    strquotgesasknum="";	
else strquotgesasknum = quotgesasknum.trim();	
if (stfnum == null) strstfnum="";
else strstfnum=stfnum.trim();
if (strwhere == null ) strwhere="";
else strwhere = strwhere.trim();

if (productkeyword == null ) productkeyword="";
else {
    productkeyword = productkeyword.trim();
   }
if (status == null ) status="";
	else {
	status = status.trim();		
	}
	String goonum="",gooname="";
	// productkeyword is read as "code,name". For "A100,Lamp" or "A100", goods code A100 must match
	// exactly. For ",Lamp", the code is empty, so the name or English name must contain Lamp. An
	// empty keyword yields [""], which becomes a name match of '%%'. Parts after the second are
	// ignored.
	String[] product=productkeyword.split(",");
	for(int i=0;i<product.length;i++){
	if(i==0){
		 goonum=product[0];
	}else if(i==1){
		 gooname=product[1];
	}
	}
	if("".equals(goonum.trim())){
		strproductkeyword=" and (tbt_quotegesaskd.c_gooname like '%"+Utils.pasteStr(gooname)+"%'"+
						  " or tbt_quotegesaskd.c_gooengname like '%"+Utils.pasteStr(gooname)+"%') ";
	} else {
		strproductkeyword=" and tbt_quotegesaskd.c_goonum='"+Utils.pasteStr(goonum)+"' ";
	}
	
	// gesnum must not be null, because trim() is called on it; the forwarding overloads pass "". A
	// non-blank customer number is matched exactly, and gesnam is then ignored.
	if("".equals(gesnum.trim())){
		strproductkeyword+=" and tbt_quotegesaskh.c_gesnam like '%"+Utils.pasteStr(gesnam)+"%' ";
	} else {
		strproductkeyword+=" and tbt_quotegesaskh.c_gesnum='"+Utils.pasteStr(gesnum)+"' ";
	}
String statu="";
// Status "1" keeps only details for which a quotation with the same goods code names this ask
// number, either exactly or as an item in a comma-separated c_quotgesasknum list. Status "2" keeps
// only details with no such quotation. Any other value applies no quotation filter.
if(status.equals("1")){
    statu=" and isnull((select top 1 tbtqh.c_quotnum as quotnum from tbt_quotationh as tbtqh "+
	  ",tbt_quotationd as tbtqd where tbtqh.c_quotnum=tbtqd.c_quotnum and (tbtqh.c_quotgesasknum=tbt_quotegesaskh.c_quotgesasknum "+
	  "or tbtqh.c_quotgesasknum like tbt_quotegesaskh.c_quotgesasknum+',%' "+
	  "or tbtqh.c_quotgesasknum like '%,'+tbt_quotegesaskh.c_quotgesasknum+',%' "+
	  "or tbtqh.c_quotgesasknum like '%,'+tbt_quotegesaskh.c_quotgesasknum) and tbtqd.c_goonum=tbt_quotegesaskd.c_goonum),'')<>'' ";
}else if(status.equals("2")){
    statu=" and isnull((select top 1 tbtqh.c_quotnum as quotnum from tbt_quotationh as tbtqh "+
	  ",tbt_quotationd as tbtqd where tbtqh.c_quotnum=tbtqd.c_quotnum and (tbtqh.c_quotgesasknum=tbt_quotegesaskh.c_quotgesasknum "+
	  "or tbtqh.c_quotgesasknum like tbt_quotegesaskh.c_quotgesasknum+',%' "+
	  "or tbtqh.c_quotgesasknum like '%,'+tbt_quotegesaskh.c_quotgesasknum+',%' "+
	  "or tbtqh.c_quotgesasknum like '%,'+tbt_quotegesaskh.c_quotgesasknum) and tbtqd.c_goonum=tbt_quotegesaskd.c_goonum),'')='' ";
}
	//报价单号子查询列自身含有3个逗号，不计入列数
	if(headCols.contains("(select if((select count(distinct tbtqh.c_quotnum)"+
						   " from tbt_quotationh as tbtqh,tbt_quotationd as tbtqd"+
						   " where tbtqh.c_quotnum=tbtqd.c_quotnum "+
						   "and (tbtqh.c_quotgesasknum=tbt_quotegesaskh.c_quotgesasknum "+
						   "or tbtqh.c_quotgesasknum like tbt_quotegesaskh.c_quotgesasknum+';%' "+
						   "or tbtqh.c_quotgesasknum like '%;'+tbt_quotegesaskh.c_quotgesasknum+';%' "+
						   "or tbtqh.c_quotgesasknum like '%;'+tbt_quotegesaskh.c_quotgesasknum)"+
						   " and tbtqd.c_goonum=tbt_quotegesaskd.c_goonum)>3) then "+
						   "list(col.quotnum)+',...' else list(col.quotnum) endif from (select distinct top 3 tbtqh.c_quotnum "+
						   "as quotnum from tbt_quotationh as tbtqh "+
						   ",tbt_quotationd as tbtqd where tbtqh.c_quotnum=tbtqd.c_quotnum "+
						   "and (tbtqh.c_quotgesasknum=tbt_quotegesaskh.c_quotgesasknum "+
						   "or tbtqh.c_quotgesasknum like tbt_quotegesaskh.c_quotgesasknum+';%' "+
						   "or tbtqh.c_quotgesasknum like '%;'+tbt_quotegesaskh.c_quotgesasknum+';%' "+
						   "or tbtqh.c_quotgesasknum like '%;'+tbt_quotegesaskh.c_quotgesasknum) "+
						   "and tbtqd.c_goonum=tbt_quotegesaskd.c_goonum) as col) as c_quotnum,")){
		num=headCols.split(",").length-3;
	}else {
		num=headCols.split(",").length;
	}

// Details whose c_songood is 'Y' are always left out; a null c_songood counts as not 'Y'.
strwhere=strwhere+" and isnull(tbt_quotegesaskd.c_songood,'')<>'Y'";
// This replacement runs only after num is set. After it, the subquery's ';' LIKE patterns become
// ',' patterns, matching the same comma-separated ask-number lists that the status filter checks.
headCols=headCols.replace(";", ",");
strSql="select distinct "+headCols+
" from tbt_quotegesaskh,tbt_quotegesaskd,tbt_factoryaskpriceh,tbt_factoryaskpriced,tbt_quoteforecasth "+
"where tbt_quotegesaskd.c_quotgesasknum=tbt_quotegesaskh.c_quotgesasknum "+
"and tbt_factoryaskpriced.c_quotgesasknum=tbt_quotegesaskh.c_quotgesasknum "+
"and tbt_factoryaskpriced.c_gesaskseqno=tbt_quotegesaskd.c_seqno "+
"and tbt_factoryaskpriceh.c_factoryasknum=tbt_factoryaskpriced.c_factoryasknum "+
"and tbt_quoteforecasth.c_quotgesasknum=*tbt_quotegesaskd.c_quotgesasknum and tbt_quoteforecasth.c_oriseqno=*tbt_quotegesaskd.c_seqno  "+
"and tbt_factoryaskpriced.c_status='1' and tbt_quotegesaskd.c_status in ('1','4') "+
"and tbt_quotegesaskh.c_askdate between '"+Utils.pasteStr(strbdate)+"' and '"+Utils.pasteStr(stredate)+"' and tbt_quotegesaskh.c_stfnum like'%"+Utils.pasteStr(strstfnum)+"%' "+
"and tbt_quotegesaskh.c_quotgesasknum like '%"+Utils.pasteStr(strquotgesasknum)+"%'"+
strproductkeyword+statu+strwhere;
			
// num must equal the number of columns in headCols, because each row is read by index from 0 to
// num-1.
al_Tmp = dbManipulation.execSQL(strSql,num);
			   
Iterator it = al_Tmp.iterator();

while( it.hasNext() )
{
ArrayList al = new ArrayList();
al_Tmp2 = (ArrayList)it.next();
// This is the same page window as in getList. For example, pageCount 20 with pageIndex 2 keeps row
// positions 20 to 39, while count still ends at the full total.
if(count>=pageCount*(pageIndex-1)&&count<pageCount*pageIndex){
for(int i=0;i<num;i++){
// A null value becomes an empty string. A value shaped like yyyy-MM-dd 00:00:00.0, meaning a date
// at midnight, is cut to its first ten characters. Any other time of day is kept whole.
String s=(al_Tmp2.get(i)==null?"":al_Tmp2.get(i).toString()).trim();
if(s.matches("\\d{4}-\\d{2}-\\d{2} 00:00:00.0")){
s=s.substring(0,10);
}
al.add(s);
}
arraylist.add(al);
}
count++;
}

strcolumns="";
hm.put("Record",arraylist);
hm.put("allCount",String.valueOf(count));	
hm.put("columns", strcolumns);
			
return hm;
}
catch(Exception ex)
{
System.out.println("QuoteForecastSesEJBBean-->getQuoteForecastQry-->strSql-->"+strSql);
log.writeLog("ERROR", "", "", "QuoteForecastSesEJBBean", "getQuoteForecastQry()", ex.getMessage());
String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
throw new EJBException(error);
}
finally
	{
try{dbManipulation.disConnect();}catch(Exception e){ }
	}
}

//分页条件：bdate 开始日期;edate结束日期;quotgesasknum询价单号;stfnum采购员编号;productkeyword商品编号,商品名称;strwhere细分条件;
//headCols表头字段;status:报价状态（其他:全部；1:已报价；2:未报价）;gesnum:客户编号;gesnam客户名称;
//pageCount:每页条数;pageIndex:当前页数;colid:排序字段;strorder:正序反序;
public HashMap getQuoteForecastQry2(HashMap hashMap) 
 throws EJBException
{
// Same search as the twelve-argument overload, but the parameters are read from a map and an
// optional sort is added. pageCount and pageIndex must be present as Integers; a missing entry
// throws NullPointerException on unboxing before the try block.
String bdate = (String)hashMap.get("bdate"),edate = (String)hashMap.get("edate"),
     quotgesasknum = (String)hashMap.get("quotgesasknum"),stfnum = (String)hashMap.get("stfnum"),
     productkeyword = (String)hashMap.get("productkeyword"),strwhere = (String)hashMap.get("strwhere"),
     headCols = (String)hashMap.get("headCols"),status = (String)hashMap.get("status"),gesnum = (String)hashMap.get("gesnum"),
     gesnam = (String)hashMap.get("gesnam");
int pageCount = (Integer)hashMap.get("pageCount"),pageIndex = (Integer)hashMap.get("pageIndex");
String  colid = (String)hashMap.get("colid");
String  strorder = (String)hashMap.get("strorder");	
HashMap hm= new HashMap();
DBManipulation1 dbManipulation = null;
ArrayList arraylist = new ArrayList();
ArrayList al_Tmp = new ArrayList();
ArrayList al_Tmp2=new ArrayList();
String   strbdate="", stredate="" ,strstfnum="",strquotgesasknum="",strproductkeyword="";
String strSql = "";
int count=0;
String strcolumns="";	
int num=0;
String strOrder = "";
// ORDER BY is added only when both values are non-blank and pass isSortOk, and the column is
// always taken from tbt_quotegesaskh. For example, colid "c_askdate" with "desc" gives " order by
// tbt_quotegesaskh.c_askdate desc". Since paging is by position, the sort changes which rows each
// page holds.
if(StringUtils.isNotBlank(colid) && StringUtils.isNotBlank(strorder) && isSortOk(colid,strorder)){
	strOrder = " order by tbt_quotegesaskh."+colid+" "+strorder;
}
try{
    dbManipulation = new DBManipulation1("usr");
    if (bdate != null && !bdate.equals("") ) 
        strbdate = bdate.trim();
    else strbdate="1900-01-01";
    if (edate != null && !edate.equals("") ) 
        stredate = edate.trim();
    else stredate="3000-01-01";
    if (quotgesasknum == null ) 
        strquotgesasknum="";	
    else strquotgesasknum = quotgesasknum.trim();	
    if (stfnum == null) strstfnum="";
    else strstfnum=stfnum.trim();
    if (strwhere == null ) strwhere="";
    else strwhere = strwhere.trim();


    if (productkeyword == null ) productkeyword="";
    else {
	    productkeyword = productkeyword.trim();
	   }
    if (status == null ) status="";
    else {
	status = status.trim();		
	}
	String goonum="",gooname="";
	String[] product=productkeyword.split(",");
	for(int i=0;i<product.length;i++){
		if(i==0){
			 goonum=product[0];
		}else if(i==1){
			 gooname=product[1];
		}
	}
	if("".equals(goonum.trim())){
	    strproductkeyword=" and (tbt_quotegesaskd.c_gooname like '%"+Utils.pasteStr(gooname)+"%'"+
			      " or tbt_quotegesaskd.c_gooengname like '%"+Utils.pasteStr(gooname)+"%') ";
	} else {
	    strproductkeyword=" and tbt_quotegesaskd.c_goonum='"+Utils.pasteStr(goonum)+"' ";
	}

	if("".equals(gesnum.trim())){
		strproductkeyword+=" and tbt_quotegesaskh.c_gesnam like '%"+Utils.pasteStr(gesnam)+"%' ";
	} else {
		strproductkeyword+=" and tbt_quotegesaskh.c_gesnum='"+Utils.pasteStr(gesnum)+"' ";
	}
	String statu="";
	if(status.equals("1")){
	    statu=" and isnull((select top 1 tbtqh.c_quotnum as quotnum from tbt_quotationh as tbtqh "+
		  ",tbt_quotationd as tbtqd where tbtqh.c_quotnum=tbtqd.c_quotnum and (tbtqh.c_quotgesasknum=tbt_quotegesaskh.c_quotgesasknum "+
		  "or tbtqh.c_quotgesasknum like tbt_quotegesaskh.c_quotgesasknum+',%' "+
		  "or tbtqh.c_quotgesasknum like '%,'+tbt_quotegesaskh.c_quotgesasknum+',%' "+
		  "or tbtqh.c_quotgesasknum like '%,'+tbt_quotegesaskh.c_quotgesasknum) and tbtqd.c_goonum=tbt_quotegesaskd.c_goonum),'')<>'' ";
	}else if(status.equals("2")){
	    statu=" and isnull((select top 1 tbtqh.c_quotnum as quotnum from tbt_quotationh as tbtqh "+
		  ",tbt_quotationd as tbtqd where tbtqh.c_quotnum=tbtqd.c_quotnum and (tbtqh.c_quotgesasknum=tbt_quotegesaskh.c_quotgesasknum "+
		  "or tbtqh.c_quotgesasknum like tbt_quotegesaskh.c_quotgesasknum+',%' "+
		  "or tbtqh.c_quotgesasknum like '%,'+tbt_quotegesaskh.c_quotgesasknum+',%' "+
		  "or tbtqh.c_quotgesasknum like '%,'+tbt_quotegesaskh.c_quotgesasknum) and tbtqd.c_goonum=tbt_quotegesaskd.c_goonum),'')='' ";
	}
	//报价单号子查询列自身含有3个逗号，不计入列数
	if(headCols.contains("(select if((select count(distinct tbtqh.c_quotnum)"+
						   " from tbt_quotationh as tbtqh,tbt_quotationd as tbtqd"+
						   " where tbtqh.c_quotnum=tbtqd.c_quotnum "+
						   "and (tbtqh.c_quotgesasknum=tbt_quotegesaskh.c_quotgesasknum "+
						   "or tbtqh.c_quotgesasknum like tbt_quotegesaskh.c_quotgesasknum+';%' "+
						   "or tbtqh.c_quotgesasknum like '%;'+tbt_quotegesaskh.c_quotgesasknum+';%' "+
						   "or tbtqh.c_quotgesasknum like '%;'+tbt_quotegesaskh.c_quotgesasknum)"+
						   " and tbtqd.c_goonum=tbt_quotegesaskd.c_goonum)>3) then "+
						   "list(col.quotnum)+',...' else list(col.quotnum) endif from (select distinct top 3 tbtqh.c_quotnum "+
						   "as quotnum from tbt_quotationh as tbtqh "+
						   ",tbt_quotationd as tbtqd where tbtqh.c_quotnum=tbtqd.c_quotnum "+
						   "and (tbtqh.c_quotgesasknum=tbt_quotegesaskh.c_quotgesasknum "+
						   "or tbtqh.c_quotgesasknum like tbt_quotegesaskh.c_quotgesasknum+';%' "+
						   "or tbtqh.c_quotgesasknum like '%;'+tbt_quotegesaskh.c_quotgesasknum+';%' "+
						   "or tbtqh.c_quotgesasknum like '%;'+tbt_quotegesaskh.c_quotgesasknum) "+
						   "and tbtqd.c_goonum=tbt_quotegesaskd.c_goonum) as col) as c_quotnum,")){
		num=headCols.split(",").length-3;
	}else {
		num=headCols.split(",").length;
	}

strwhere=strwhere+" and isnull(tbt_quotegesaskd.c_songood,'')<>'Y'";
headCols=headCols.replace(";", ",");
strSql="select distinct "+headCols+
" from tbt_quotegesaskh,tbt_quotegesaskd,tbt_factoryaskpriceh,tbt_factoryaskpriced,tbt_quoteforecasth "+
"where tbt_quotegesaskd.c_quotgesasknum=tbt_quotegesaskh.c_quotgesasknum "+
"and tbt_factoryaskpriced.c_quotgesasknum=tbt_quotegesaskh.c_quotgesasknum "+
"and tbt_factoryaskpriced.c_gesaskseqno=tbt_quotegesaskd.c_seqno "+
"and tbt_factoryaskpriceh.c_factoryasknum=tbt_factoryaskpriced.c_factoryasknum "+
"and tbt_quoteforecasth.c_quotgesasknum=*tbt_quotegesaskd.c_quotgesasknum and tbt_quoteforecasth.c_oriseqno=*tbt_quotegesaskd.c_seqno  "+
"and tbt_factoryaskpriced.c_status='1' and tbt_quotegesaskd.c_status in ('1','4') "+
"and tbt_quotegesaskh.c_askdate between '"+Utils.pasteStr(strbdate)+"' and '"+Utils.pasteStr(stredate)+"' and tbt_quotegesaskh.c_stfnum like'%"+Utils.pasteStr(strstfnum)+"%' "+
"and tbt_quotegesaskh.c_quotgesasknum like '%"+Utils.pasteStr(strquotgesasknum)+"%'"+
strproductkeyword+statu+strwhere+strOrder;

			
al_Tmp = dbManipulation.execSQL(strSql,num);
			   
Iterator it = al_Tmp.iterator();

while( it.hasNext() )
{
ArrayList al = new ArrayList();
al_Tmp2 = (ArrayList)it.next();
if(count>=pageCount*(pageIndex-1)&&count<pageCount*pageIndex){
for(int i=0;i<num;i++){
String s=(al_Tmp2.get(i)==null?"":al_Tmp2.get(i).toString()).trim();
if(s.matches("\\d{4}-\\d{2}-\\d{2} 00:00:00.0")){
s=s.substring(0,10);
}
al.add(s);
}
arraylist.add(al);
}
count++;
}

strcolumns="";
hm.put("Record",arraylist);
hm.put("allCount",String.valueOf(count));	
hm.put("columns", strcolumns);
			
return hm;
}catch(Exception ex){
	System.out.println("QuoteForecastSesEJBBean-->getQuoteForecastQry-->strSql-->"+strSql);
	log.writeLog("ERROR", "", "", "QuoteForecastSesEJBBean", "getQuoteForecastQry()", ex.getMessage());
	String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
	throw new EJBException(error);
}finally{
	try{dbManipulation.disConnect();}catch(Exception e){ }
}
}



/**
 * Finds the active user whose staff number equals stfnum and sends that user an in-system message
 * that the forecast for this ask number and goods code is finished. If stfnum is empty or no user
 * matches, the message is still sent, with an empty recipient id. Every exception is printed and
 * swallowed, so the caller never sees a failure.
 */
public void Qdopass( String stfnum,String quotgesasknum ,String goonum ) 
throws EJBException {
    	String userid="";
	try { 
		msgSesEJB = new MsgSesEJBBean();
        	usrPrmSesEJB = new UsrPrmSesEJBBean();
        	List usrLst= new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
		if (!"".equals(stfnum)){
			// getUsrLstActive returns a flat list read in steps of four: index i is the user id
			// and i+2 the staff number. When several entries match, the last one wins. A list
			// whose size is not a multiple of four throws IndexOutOfBoundsException, which is
			// caught below, and no message is sent.
			for(int i=0;i<usrLst.size();i+=4){
                		    if(((String)usrLst.get(i+2)).equals(stfnum)){
					userid=((String)usrLst.get(i)).trim();
                    			}
                		}
               		 }
			msgSesEJB.msgSnd("", "L", "S",  "System" ,userid, "您的"+quotgesasknum+"号客户询价单中" +goonum+"产品，已测算完成" , "", "", "", "业务消息");
	}
        catch (Exception e) {
			e.printStackTrace();
	}
}

/**
 * Same search as the twelve-argument overload, except that the caller passes the column count num
 * directly instead of having it derived from headCols. The ask detail is joined to the forecast
 * header and to the factory price detail with the outer-join operators *= and =*. Results are
 * paged, trimmed and shortened exactly as in the other search methods.
 */
public HashMap getQuoteForecastQry(String bdate, String edate,String quotgesasknum,String stfnum,String productkeyword,String strwhere,
String headCols,String status,String gesnum,String gesnam,int pageCount,int pageIndex,String QUOTEBOM,int num)//竞标书查询
 throws EJBException
{
HashMap hm= new HashMap();
DBManipulation1 dbManipulation = null;
ArrayList arraylist = new ArrayList();
ArrayList al_Tmp = new ArrayList();
ArrayList al_Tmp2=new ArrayList();
String   strbdate="", stredate="" ,strstfnum="",strquotgesasknum="",strproductkeyword="";
String strSql = "";
int count=0;
String strcolumns="";	
try
{
	dbManipulation = new DBManipulation1("usr");
	if (bdate != null && !bdate.equals("") ) 
	    strbdate = bdate.trim();
	else strbdate="1900-01-01";
	if (edate != null && !edate.equals("") ) 
	    stredate = edate.trim();
	else stredate="3000-01-01";
	if (quotgesasknum == null ) 
	    strquotgesasknum="";	
	else strquotgesasknum = quotgesasknum.trim();	
	if (stfnum == null) strstfnum="";
	else strstfnum=stfnum.trim();
	if (strwhere == null ) strwhere="";
	else strwhere = strwhere.trim();

	if (productkeyword == null ) productkeyword="";
	else {
	    productkeyword = productkeyword.trim();
	   }
	if (status == null ) status="";
	else {
	status = status.trim();		
	}
	String goonum="",gooname="";
	String[] product=productkeyword.split(",");
	for(int i=0;i<product.length;i++){
	    if(i==0){
		     goonum=product[0];
	    }else if(i==1){
		     gooname=product[1];
	    }
	}
	if("".equals(goonum.trim())){
	    strproductkeyword=" and (tbt_quotegesaskd.c_gooname like '%"+Utils.pasteStr(gooname)+"%'"+
			      " or tbt_quotegesaskd.c_gooengname like '%"+Utils.pasteStr(gooname)+"%') ";
	} else {
	    strproductkeyword=" and tbt_quotegesaskd.c_goonum='"+Utils.pasteStr(goonum)+"' ";
	}

	if("".equals(gesnum.trim())){
	    strproductkeyword+=" and tbt_quotegesaskh.c_gesnam like '%"+Utils.pasteStr(gesnam)+"%' ";
	} else {
	    strproductkeyword+=" and tbt_quotegesaskh.c_gesnum='"+Utils.pasteStr(gesnum)+"' ";
	}
	String statu="";
	if(status.equals("1")){
	    statu=" and isnull((select top 1 tbtqh.c_quotnum as quotnum from tbt_quotationh as tbtqh "+
		  ",tbt_quotationd as tbtqd where tbtqh.c_quotnum=tbtqd.c_quotnum and (tbtqh.c_quotgesasknum=tbt_quotegesaskh.c_quotgesasknum "+
		  "or tbtqh.c_quotgesasknum like tbt_quotegesaskh.c_quotgesasknum+',%' "+
		  "or tbtqh.c_quotgesasknum like '%,'+tbt_quotegesaskh.c_quotgesasknum+',%' "+
		  "or tbtqh.c_quotgesasknum like '%,'+tbt_quotegesaskh.c_quotgesasknum) and tbtqd.c_goonum=tbt_quotegesaskd.c_goonum),'')<>'' ";
	}else if(status.equals("2")){
	    statu=" and isnull((select top 1 tbtqh.c_quotnum as quotnum from tbt_quotationh as tbtqh "+
		  ",tbt_quotationd as tbtqd where tbtqh.c_quotnum=tbtqd.c_quotnum and (tbtqh.c_quotgesasknum=tbt_quotegesaskh.c_quotgesasknum "+
		  "or tbtqh.c_quotgesasknum like tbt_quotegesaskh.c_quotgesasknum+',%' "+
		  "or tbtqh.c_quotgesasknum like '%,'+tbt_quotegesaskh.c_quotgesasknum+',%' "+
		  "or tbtqh.c_quotgesasknum like '%,'+tbt_quotegesaskh.c_quotgesasknum) and tbtqd.c_goonum=tbt_quotegesaskd.c_goonum),'')='' ";
	}

	strwhere=strwhere+" and isnull(tbt_quotegesaskd.c_songood,'')<>'Y'";
	// No column counting happens in this overload, so num must already match the number of columns
	// after semicolons become commas.
	headCols=headCols.replace(";", ",");
	strSql="select distinct "+headCols+
	" from tbt_quotegesaskh,tbt_quotegesaskd,tbt_quoteforecasth,tbt_factoryaskpriced "+
	"where tbt_quotegesaskh.c_quotgesasknum=tbt_quotegesaskd.c_quotgesasknum "+
	"and tbt_quotegesaskd.c_quotgesasknum*=tbt_quoteforecasth.c_quotgesasknum "+
	"and tbt_quotegesaskd.c_goonum*=tbt_quoteforecasth.c_goonum "+
	"and tbt_quoteforecasth.c_oriseqno=*tbt_quotegesaskd.c_seqno "+
	"and tbt_quotegesaskd.c_quotgesasknum*=tbt_factoryaskpriced.c_quotgesasknum "+
	"and tbt_quotegesaskd.c_seqno*=tbt_factoryaskpriced.c_gesaskseqno "+
	"and tbt_quotegesaskd.c_goonum*=tbt_factoryaskpriced.c_goonum "+
	"and isnull(tbt_quotegesaskd.c_songood,'')<>'Y'"+
	"and tbt_factoryaskpriced.c_status='1' and tbt_quotegesaskd.c_status in ('1','4') "+
	"and tbt_quotegesaskh.c_askdate between '"+Utils.pasteStr(strbdate)+"' and '"+Utils.pasteStr(stredate)+"' and tbt_quotegesaskh.c_stfnum like'%"+Utils.pasteStr(strstfnum)+"%' "+
	"and tbt_quotegesaskh.c_quotgesasknum like '%"+Utils.pasteStr(strquotgesasknum)+"%'"+
	strproductkeyword+statu+strwhere;
				
	// Rows are read from index 0 to num-1, so num must match the select list exactly.
	al_Tmp = dbManipulation.execSQL(strSql,num);
				   
	Iterator it = al_Tmp.iterator();

	while( it.hasNext() )
	{
	ArrayList al = new ArrayList();
	al_Tmp2 = (ArrayList)it.next();
	if(count>=pageCount*(pageIndex-1)&&count<pageCount*pageIndex){
	for(int i=0;i<num;i++){
	String s=(al_Tmp2.get(i)==null?"":al_Tmp2.get(i).toString()).trim();
	if(s.matches("\\d{4}-\\d{2}-\\d{2} 00:00:00.0")){
	s=s.substring(0,10);
	}
	al.add(s);
	}
	arraylist.add(al);
	}
	count++;
	}

	strcolumns="";
	hm.put("Record",arraylist);
	hm.put("allCount",String.valueOf(count));	
	hm.put("columns", strcolumns);

	return hm;
}
catch(Exception ex)
{
	System.out.println("QuoteForecastSesEJBBean-->getQuoteForecastQry-->strSql-->"+strSql);
	log.writeLog("ERROR", "", "", "QuoteForecastSesEJBBean", "getQuoteForecastQry()", ex.getMessage());
	String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
	throw new EJBException(error);
}
finally
	{
try{dbManipulation.disConnect();}catch(Exception e){ }
	}
}


//分页条件：bdate 开始日期;edate结束日期;quotgesasknum询价单号;stfnum采购员编号;productkeyword商品编号,商品名称;strwhere细分条件;
//headCols表头字段;status:报价状态（其他:全部；1:已报价；2:未报价）;gesnum:客户编号;gesnam客户名称;
//pageCount:每页条数;pageIndex:当前页数;num:列数;colid:排序字段;strorder:正序反序;
public HashMap getQuoteForecastQry(HashMap hashMap) 
 throws EJBException
{
// Map-based form of the fourteen-argument search with an optional sort. num, pageCount and
// pageIndex must all be present as Integers, or unboxing throws before the try block.
String bdate = (String)hashMap.get("bdate"),edate = (String)hashMap.get("edate"),
     quotgesasknum = (String)hashMap.get("quotgesasknum"),stfnum = (String)hashMap.get("stfnum"),
     productkeyword = (String)hashMap.get("productkeyword"),strwhere = (String)hashMap.get("strwhere"),
     headCols = (String)hashMap.get("headCols"),status = (String)hashMap.get("status"),gesnum = (String)hashMap.get("gesnum"),
     gesnam = (String)hashMap.get("gesnam");
int pageCount = (Integer)hashMap.get("pageCount"),pageIndex = (Integer)hashMap.get("pageIndex");
int num = (Integer)hashMap.get("num");
String  colid = (String)hashMap.get("colid");
String  strorder = (String)hashMap.get("strorder");
String QUOTEBOM=(String)hashMap.get("QUOTEBOM");
HashMap hm= new HashMap();
DBManipulation1 dbManipulation = null;
ArrayList arraylist = new ArrayList();
ArrayList al_Tmp = new ArrayList();
ArrayList al_Tmp2=new ArrayList();
String   strbdate="", stredate="" ,strstfnum="",strquotgesasknum="",strproductkeyword="";
String strSql = "";
String strOrder = "";
int count=0;
String strcolumns="";
//------------*测试tbt_factoryaskpriced是否有被排序表段*----------
Vector v1 = new Vector(),v2 = new Vector(),v3 = new Vector(),v4 = new Vector();
v1.add("c_ex4");v1.add("c_factoryasknum");v1.add("c_filename");v1.add("c_moq");v1.add("c_qty");
v2.add("c_massprice");v2.add("c_price");v2.add("c_ypprice");
v3.add("c_gooengname");v3.add("c_gooname");v3.add("c_goonum");v3.add("c_pic");
v3.add("c_remark");v3.add("c_seqno");v3.add("c_standard");
v4.add("c_askdate");v4.add("c_cursys");v4.add("c_gesnam");v4.add("c_quotgesasknum");v4.add("c_stfnum");v4.add("c_usefuldate");
if(StringUtils.isNotBlank(colid) && StringUtils.isNotBlank(strorder)){
	String tt = "";
	if(v1.contains(colid)){
		tt = "tbt_factoryaskpriced.";
	}else if(v2.contains(colid)){
		tt = "tbt_quoteforecasth.";
	}else if(v3.contains(colid)){
		tt = "tbt_quotegesaskd.";
	}else if(v4.contains(colid)){
		tt = "tbt_quotegesaskh.";
	}
	// A colid that is in none of the vectors but still passes isSortOk is used with no table
	// prefix, for example " order by c_other asc".
	if(isSortOk(colid,strorder)) strOrder = " order by "+tt+colid+" "+strorder;
}
try{
	dbManipulation = new DBManipulation1("usr");	
	
	if (bdate != null && !bdate.equals("") ) 
	    strbdate = bdate.trim();
	else strbdate="1900-01-01";
	if (edate != null && !edate.equals("") ) 
	    stredate = edate.trim();
	else stredate="3000-01-01";
	if (quotgesasknum == null ) 
	    strquotgesasknum="";	
	else strquotgesasknum = quotgesasknum.trim();	
	if (stfnum == null) strstfnum="";
	else strstfnum=stfnum.trim();
	if (strwhere == null ) strwhere="";
	else strwhere = strwhere.trim();

	if (productkeyword == null ) productkeyword="";
	else {
	    productkeyword = productkeyword.trim();
	   }
	if (status == null ) status="";
	else {
	status = status.trim();		
	}
	String goonum="",gooname="";
	String[] product=productkeyword.split(",");
	for(int i=0;i<product.length;i++){
	    if(i==0){
		     goonum=product[0];
	    }else if(i==1){
		     gooname=product[1];
	    }
	}
	if("".equals(goonum.trim())){
	    strproductkeyword=" and (tbt_quotegesaskd.c_gooname like '%"+Utils.pasteStr(gooname)+"%'"+
			      " or tbt_quotegesaskd.c_gooengname like '%"+Utils.pasteStr(gooname)+"%') ";
	} else {
	    strproductkeyword=" and tbt_quotegesaskd.c_goonum='"+Utils.pasteStr(goonum)+"' ";
	}

	if("".equals(gesnum.trim())){
	    strproductkeyword+=" and tbt_quotegesaskh.c_gesnam like '%"+Utils.pasteStr(gesnam)+"%' ";
	} else {
	    strproductkeyword+=" and tbt_quotegesaskh.c_gesnum='"+Utils.pasteStr(gesnum)+"' ";
	}
	String statu="";
	if(status.equals("1")){
	    statu=" and isnull((select top 1 tbtqh.c_quotnum as quotnum from tbt_quotationh as tbtqh "+
		  ",tbt_quotationd as tbtqd where tbtqh.c_quotnum=tbtqd.c_quotnum and (tbtqh.c_quotgesasknum=tbt_quotegesaskh.c_quotgesasknum "+
		  "or tbtqh.c_quotgesasknum like tbt_quotegesaskh.c_quotgesasknum+',%' "+
		  "or tbtqh.c_quotgesasknum like '%,'+tbt_quotegesaskh.c_quotgesasknum+',%' "+
		  "or tbtqh.c_quotgesasknum like '%,'+tbt_quotegesaskh.c_quotgesasknum) and tbtqd.c_goonum=tbt_quotegesaskd.c_goonum),'')<>'' ";
	}else if(status.equals("2")){
	    statu=" and isnull((select top 1 tbtqh.c_quotnum as quotnum from tbt_quotationh as tbtqh "+
		  ",tbt_quotationd as tbtqd where tbtqh.c_quotnum=tbtqd.c_quotnum and (tbtqh.c_quotgesasknum=tbt_quotegesaskh.c_quotgesasknum "+
		  "or tbtqh.c_quotgesasknum like tbt_quotegesaskh.c_quotgesasknum+',%' "+
		  "or tbtqh.c_quotgesasknum like '%,'+tbt_quotegesaskh.c_quotgesasknum+',%' "+
		  "or tbtqh.c_quotgesasknum like '%,'+tbt_quotegesaskh.c_quotgesasknum) and tbtqd.c_goonum=tbt_quotegesaskd.c_goonum),'')='' ";
	}

	strwhere=strwhere+" and isnull(tbt_quotegesaskd.c_songood,'')<>'Y'";
	headCols=headCols.replace(";", ",");
	strSql="select distinct "+headCols+
	" from tbt_quotegesaskh,tbt_quotegesaskd,tbt_quoteforecasth,tbt_factoryaskpriced "+
	"where tbt_quotegesaskh.c_quotgesasknum=tbt_quotegesaskd.c_quotgesasknum "+
	"and tbt_quotegesaskd.c_quotgesasknum*=tbt_quoteforecasth.c_quotgesasknum "+
	"and tbt_quotegesaskd.c_goonum*=tbt_quoteforecasth.c_goonum "+
	"and tbt_quoteforecasth.c_oriseqno=*tbt_quotegesaskd.c_seqno "+
	"and tbt_quotegesaskd.c_quotgesasknum*=tbt_factoryaskpriced.c_quotgesasknum "+
	"and tbt_quotegesaskd.c_seqno*=tbt_factoryaskpriced.c_gesaskseqno "+
	"and tbt_quotegesaskd.c_goonum*=tbt_factoryaskpriced.c_goonum "+
	"and isnull(tbt_quotegesaskd.c_songood,'')<>'Y'"+
	"and tbt_factoryaskpriced.c_status='1' and tbt_quotegesaskd.c_status in ('1','4') "+
	"and tbt_quotegesaskh.c_askdate between '"+Utils.pasteStr(strbdate)+"' and '"+Utils.pasteStr(stredate)+"' and tbt_quotegesaskh.c_stfnum like'%"+Utils.pasteStr(strstfnum)+"%' "+
	"and tbt_quotegesaskh.c_quotgesasknum like '%"+Utils.pasteStr(strquotgesasknum)+"%'"+
	strproductkeyword+statu+strwhere+strOrder;
			
	al_Tmp = dbManipulation.execSQL(strSql,num);
				   
	Iterator it = al_Tmp.iterator();

	while( it.hasNext() )
	{
	ArrayList al = new ArrayList();
	al_Tmp2 = (ArrayList)it.next();
	// Uses the same position-based window as the other searches; rows outside it are counted but
	// not copied.
	if(count>=pageCount*(pageIndex-1)&&count<pageCount*pageIndex){
	for(int i=0;i<num;i++){
	String s=(al_Tmp2.get(i)==null?"":al_Tmp2.get(i).toString()).trim();
	if(s.matches("\\d{4}-\\d{2}-\\d{2} 00:00:00.0")){
	s=s.substring(0,10);
	}
	al.add(s);
	}
	arraylist.add(al);
	}
	count++;
	}

	strcolumns="";
	hm.put("Record",arraylist);
	hm.put("allCount",String.valueOf(count));	
	hm.put("columns", strcolumns);
			
	return hm;
}catch(Exception ex){
	System.out.println("QuoteForecastSesEJBBean-->getQuoteForecastQry-->strSql-->"+strSql);
	log.writeLog("ERROR", "", "", "QuoteForecastSesEJBBean", "getQuoteForecastQry()", ex.getMessage());
	String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
	throw new EJBException(error);
}finally{
	try{dbManipulation.disConnect();}catch(Exception e){ }
}
}
}
