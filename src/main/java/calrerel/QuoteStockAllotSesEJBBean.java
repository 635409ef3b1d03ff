/*
 * Lists stock-allotment rows, assigns inquiry lines to sourcing staff, and records the prices they
 * quote. Every method builds SQL text by concatenation and runs it through a DBManipulation1
 * connection that it opens itself and closes in a finally block. getList and ShowCheckPage run a
 * UNION query and then page the result in memory, returning the page under "Record" and the total
 * row count under "allCount". toCheck calls resloveByStf once per staff number; resloveByStf uses
 * the two helper beans to find the user and send the notice. Quoted SQL values are passed through
 * sqlStr, which doubles single quotes.
 */
package calrerel;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.MsgSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class QuoteStockAllotSesEJBBean
{
	/**
	 * Shared by all instances; the error paths of getList, ShowCheckPage, toCheckQuoteRec and
	 * findQuoteStockallot write to it.
	 */
	static Logger log = new Logger();
    /**
     * Created in the constructor and used only by resloveByStf to send the assignment notice. If
     * its constructor throws, the stack trace is printed and the field stays null.
     */
    MsgSesEJBBean msgSesEJB=null;
    /**
     * Supplies the active user list that resloveByStf scans to turn a staff number into a user id.
     */
    UsrPrmSesEJBBean usrPrmSesEJB=null;
    public QuoteStockAllotSesEJBBean()
    {
        try{
			msgSesEJB=new MsgSesEJBBean();
			usrPrmSesEJB = new UsrPrmSesEJBBean();
        }catch(Exception e)
        {
            e.printStackTrace();
        }                
    }

    /**
     * The bean holds no connection between calls, since each method opens and closes its own, so
     * the lifecycle callbacks have nothing to do.
     */
    public void ejbRemove()throws EJBException, RemoteException {}

    public void ejbActivate()throws EJBException, RemoteException {}

    public void ejbPassivate()throws EJBException, RemoteException {}

    public void replaceWithRealBusinessMethod() throws EJBException {}
	/**
	 * Returns one page of allotment rows with 27 columns each. The first UNION branch joins
	 * allotment rows to inquiry detail lines whose ask type is S or A. The second joins them to
	 * material-analysis lines in status '2' through their analysis header. pageIndex counts from
	 * 1.
	 */
	public HashMap getList(String dispstatus,int pageCount ,int pageIndex)throws EJBException {
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count=0;
		String strSql = "";
		StringBuffer strbufSql = new StringBuffer("");
		try{
			dbManipulation = new DBManipulation1("usr");
			//增加显示出现包装尺寸和包装尺寸包装单位
			strbufSql.append("select * from ");
			strbufSql.append(" (select \ttt.c_quotgesasknum,\ttt.c_askdate,\t tt.c_stfnum,qd.c_goonum,\tqd.c_gooname ,qd.c_gooengname, qd.c_standard,\tqd.c_packunit,\t\tqd.c_packsize,\t qd.c_unit,\tqd.c_pcs\t, qd.c_qty ,\tqd.c_pic  ,\tqd.c_remark ,\t\ttt.c_stockprice, tt.c_stocksftnums \t,\ttt.c_oriseqno,tt.c_dispstatus , tt.c_stocksftnum, tt.c_asktype,\tqd.c_long,\t\t\tqd.c_width,     qd.c_high    , qd.c_cubage,\tqd.c_grossweight,\tqd.c_netweight,     qd.c_weightunit\t\tfrom DBA.tbt_stockallot as tt,DBA.tbt_quotegesaskd as qd \twhere tt.c_quotgesasknum=qd.c_quotgesasknum\tand (tt.c_oriseqno=qd.c_seqno)   and (qd.c_asktype='S' or qd.c_asktype='A' )");
			
			// A dispstatus that is null, empty or the literal text "null" selects rows whose
			// status is NULL, and any other value is matched exactly. The same test is repeated
			// further down because each UNION branch needs its own filter.
			if(dispstatus!=null&&!"".equals(dispstatus)&&!"null".equals(dispstatus)){
				System.out.println(dispstatus);
			    strbufSql.append("\tand tt.c_dispstatus='"+sqlStr(dispstatus)+"'");
			}else{
			    strbufSql.append("\tand tt.c_dispstatus  is null ");
			}

			// This branch has no English name or picture column, so it puts the literal strings
			// 'gooengnam' and 'pic' in those positions. This keeps its 27 columns aligned with the
			// first branch.
			strbufSql.append("   UNION all select tt.c_quotgesasknum,\t");
			strbufSql.append("tt.c_askdate,\t tt.c_stfnum,ma.c_goonum, ");
			strbufSql.append("ma.c_gooname ,'gooengnam', tt.c_standard,");
			strbufSql.append("\ttt.c_packunit,\t tt.c_packsize,\t tt.c_unit,");
			strbufSql.append("\ttt.c_pcs\t, tt.c_qty , 'pic' ,\tma.c_remark ,\t");
			strbufSql.append("\ttt.c_stockprice, tt.c_stocksftnums \t, ");
			strbufSql.append("tt.c_oriseqno,tt.c_dispstatus , tt.c_stocksftnum, tt.c_asktype, ");
			strbufSql.append("tt.c_long,\t\t\ttt.c_width,     tt.c_high    , tt.c_cubage, ");
			strbufSql.append("tt.c_grossweight,\ttt.c_netweight,     tt.c_weightunit ");
			strbufSql.append("from DBA.tbt_stockallot as tt,");
			strbufSql.append("DBA.tbt_matanalysed as ma ,DBA.tbt_matanalyseh as mh ");
			strbufSql.append("where mh.c_stocklistno= ma.c_stocklistno ");
			strbufSql.append("and tt.c_oriseqno=ma.c_seqno ");
			strbufSql.append("and ma.c_dispstatus='2'  ");

			 strbufSql.append("and tt.c_quotgesasknum = mh.c_quotgesasknum ");
			
			if(dispstatus!=null&&!"".equals(dispstatus)&&!"null".equals(dispstatus)){
				System.out.println(dispstatus);
				  // The closing parenthesis ends the derived table opened by "(select" above. This
				  // lets the outer select sort the combined rows.
				  strbufSql.append("\tand tt.c_dispstatus='"+sqlStr(dispstatus)+"')");
			}else{
				  strbufSql.append("\tand tt.c_dispstatus  is null )");
			}
			  	    
			// The sort applies to both branches together: newest ask date first, then the highest
			// inquiry number.
			strbufSql.append(" as tt order by  tt.c_askdate desc , ");
			strbufSql.append(" tt.c_quotgesasknum  desc");
			strSql=strbufSql.toString();
			try{
				// If the query throws, the exception is only printed and al_Tmp stays empty, so
				// the caller gets no records and an allCount of "0" instead of an error.
				al_Tmp=dbManipulation.execSQL(strSql,27);
				
			}catch(Exception ex){ex.printStackTrace();}
			    Iterator it = al_Tmp.iterator();
			    while(it.hasNext())
				{
					 ArrayList al = new ArrayList();
					al_Tmp2 =(ArrayList)it.next();	
				
					// Keeps rows whose zero-based position is in [pageCount*(pageIndex-1),
					// pageCount*pageIndex). With pageCount 20 and pageIndex 3 that is positions 40
					// to 59. count grows for every row, so allCount is the full total, not the
					// page size.
					if (count>=pageCount*(pageIndex-1)&&count<pageCount*pageIndex){		 
						 // Columns are copied in select-list order from 0 to 26, so callers
						 // address a field by that position.
						 al.add( al_Tmp2.get(0));
						 al.add( al_Tmp2.get(1));//c_askdate
						 al.add( al_Tmp2.get(2) );//c_stfnum
						 al.add( al_Tmp2.get(3));//c_goonum
						 al.add( al_Tmp2.get(4));//c_gooname
						 al.add( al_Tmp2.get(5) );//c_gooengname
						 al.add( al_Tmp2.get(6) );//c_standard
						 al.add( al_Tmp2.get(7) );   
						 al.add( al_Tmp2.get(8)) ;
						 al.add( al_Tmp2.get(9)) ;
						 al.add( al_Tmp2.get(10));//c_pcs
						 al.add( al_Tmp2.get(11));//c_qty
						 al.add( al_Tmp2.get(12));//c_pic
						 al.add( al_Tmp2.get(13));//c_remark
						   al.add( al_Tmp2.get(14));
						   al.add( al_Tmp2.get(15));   
						   al.add( al_Tmp2.get(16));  
					   al.add( al_Tmp2.get(17) );   
					   al.add( al_Tmp2.get(18));
					   al.add( al_Tmp2.get(19));   
					   al.add( al_Tmp2.get(20));
					   al.add( al_Tmp2.get(21)  );
					   al.add( al_Tmp2.get(22) );   
					   al.add( al_Tmp2.get(23));
					   al.add( al_Tmp2.get(24) );
					   al.add( al_Tmp2.get(25) );
					   al.add( al_Tmp2.get(26) );
					  
					   arraylist.add(al);
					             
					}
				count++;
				}
				hm.put("Record",arraylist);
				hm.put("allCount",String.valueOf(count));
				return hm;
			}
			catch (Exception ex)
			{
					// The message is logged and then turned into an EJBException whose text comes
					// from ExceptionHandle.exceptionHandle with code 3.
					log.writeLog("ERROR", "", "", "QuoteStockAllotSesEJBBean", "getList()", ex.getMessage());
					String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
					throw new EJBException(error);
			}
		 finally
			{
				//关闭数据库
				try{
					// If the constructor above threw, dbManipulation is null, and the exception
					// raised here is swallowed.
					dbManipulation.disConnect();
				}
				catch (Exception e)
				{}
			}
		}	 

	/**
	 * 未填报价而指定了货源员时，把询价分配给各货源员；
	 * 填了报价而未指定货源员时，登记报价并更改询价分配状态
	 */
	public boolean toCheck(QuoteStockAllotData quoteDData, String asktype)throws EJBException
	{
		// Every step below is combined with a non-short-circuit &, so each statement and each
		// per-staff insert still runs after an earlier one returned false, and the result is false
		// if any returned false. A step that throws is printed and makes the result false.
		boolean checkresult=true;
		DBManipulation1 dbManipulation = null;
		String Sqlstr2 = null;
		StringBuffer sqlstrBuf = new StringBuffer("");
		// Null fields become empty and the rest are trimmed. The trimmed values only decide the
		// branch; the SQL below reads the getters again untrimmed.
		String quotgesasknum = quoteDData.getQuotgesasknum()==null?"":quoteDData.getQuotgesasknum().trim();
		String stockprice = quoteDData.getStockprice()==null?"":quoteDData.getStockprice().trim();
		String spSqlStr="";
		String stocksftnum = quoteDData.getStocksftnum()==null?"":quoteDData.getStocksftnum().trim();
		StringTokenizer stfToken;
		String stftemp = "";
		try
		{
			// With no price, a staff list and an inquiry number other than "null", the line is
			// assigned to staff. With no staff list and a price other than "null", a manual quote
			// is recorded. If both are present or both are empty, no statement runs and true is
			// returned.
			dbManipulation = new DBManipulation1("usr");
			//分配给货源员
			if(("" .equals(stockprice)) && !("" .equals(stocksftnum)) && (!"" .equals(quotgesasknum)) && (quotgesasknum != null) && !"null".equalsIgnoreCase(quotgesasknum) ) 
			{
				// The staff list is comma-separated: "A01,A02" gives two tbt_stockallotusr rows
				// and two messages. Empty pieces such as in "A01,,A02" are skipped by
				// StringTokenizer, while a repeated number yields a repeated row. Taking the
				// assignment back (staff "null") assigns nobody.
				stfToken = new StringTokenizer("null".equals(quoteDData.getStocksftnum())?"":stocksftnum,",");
				while (stfToken.hasMoreTokens())  {
				  stftemp = stfToken.nextToken();
				  checkresult = checkresult & resloveByStf(quoteDData, stftemp);
				}

				sqlstrBuf.append("  update DBA.tbt_stockallot\t");

				// A real staff list sets status '1' and stores the raw comma-separated list in
				// c_stocksftnums.
				if(!"" .equals(quoteDData.getStocksftnum())&& !"null".equals(quoteDData.getStocksftnum()) && quoteDData.getStocksftnum() != null){
						sqlstrBuf.append("  set tbt_stockallot.c_dispstatus='1'  , tbt_stockallot.c_stocksftnums='"+sqlStr(quoteDData.getStocksftnum())+"'");
					}else{
						sqlstrBuf.append("  set tbt_stockallot.c_dispstatus=null ");//状态恢复为初始状态
					}
				sqlstrBuf.append("  where  tbt_stockallot.c_quotgesasknum='"+sqlStr(quoteDData.getQuotgesasknum())+"'");
				// The allotment row is identified by inquiry number plus original sequence number.
				sqlstrBuf.append(" and  tbt_stockallot.c_oriseqno='"+sqlStr(String.valueOf(quoteDData.getOriseqno()))+"'");
				Sqlstr2 = sqlstrBuf.toString();
				try
				{
					checkresult = checkresult & dbManipulation.execUpdate(Sqlstr2);
				}catch (Exception e)
				{
					e.printStackTrace();
					checkresult = false;
				}




		}//手工报价	
	else if(("" .equals(stocksftnum))&&(!"" .equals(stockprice))&&(stockprice != null)&&!"null".equalsIgnoreCase(stockprice)){


			// For ask type S or A, in either case, the price is copied into a new forecast row
			// built from the inquiry detail line and its header. Its ask type and status are
			// always written as 'S' and '1'.
			if ("S" .equalsIgnoreCase(asktype) || "A".equalsIgnoreCase(asktype))
			{
				//在预测询价中新增记录
				spSqlStr = "insert into DBA.tbt_quoteforecasth (";
				spSqlStr = spSqlStr+"tbt_quoteforecasth.c_quotgesasknum, ";
				spSqlStr = spSqlStr+" tbt_quoteforecasth.c_askdate,";
				spSqlStr = spSqlStr+"tbt_quoteforecasth.c_stfnum, ";
				spSqlStr = spSqlStr+" tbt_quoteforecasth.c_goonum, ";
				spSqlStr = spSqlStr+" tbt_quoteforecasth.c_stockprice,";
				spSqlStr = spSqlStr+"tbt_quoteforecasth.c_oriseqno, ";
				spSqlStr = spSqlStr+" tbt_quoteforecasth.c_asktype, ";
				spSqlStr = spSqlStr+" tbt_quoteforecasth.c_dispstatus,";
				spSqlStr = spSqlStr+"tbt_quoteforecasth.c_listno,";
				spSqlStr = spSqlStr+"tbt_quoteforecasth.c_standard, ";
				spSqlStr = spSqlStr+" tbt_quoteforecasth.c_packunit,";
				spSqlStr = spSqlStr+"tbt_quoteforecasth.c_packsize,";
				spSqlStr = spSqlStr+"tbt_quoteforecasth.c_unit, ";
				spSqlStr = spSqlStr+" tbt_quoteforecasth.c_pcs, ";
				spSqlStr = spSqlStr+" tbt_quoteforecasth.c_qty, ";
				spSqlStr = spSqlStr+" tbt_quoteforecasth.c_gooname)";

				spSqlStr = spSqlStr+"\tselect qd.c_quotgesasknum, ";
				spSqlStr = spSqlStr+" qh.c_askdate, ";
				spSqlStr = spSqlStr+" qh.c_stfnum, ";
				spSqlStr = spSqlStr+" qd.c_goonum,";
				spSqlStr = spSqlStr+"'"+sqlStr(stockprice)+"',";
				spSqlStr = spSqlStr+"\tqd.c_seqno, ";
			  spSqlStr = spSqlStr+" 'S', '1', ";
			  // The next list number is the current maximum plus one, taken inside the same
			  // insert, e.g. 41 becomes 42. On an empty table it is 1.
			  spSqlStr = spSqlStr+"\t( SELECT COALESCE( MAX( c_listno ), 0 )+1 FROM DBA.tbt_quoteforecasth ),";

				spSqlStr = spSqlStr+"\tqd.c_standard, ";
				spSqlStr = spSqlStr+" qd.c_packunit, ";
				spSqlStr = spSqlStr+" qd.c_packsize, ";
				spSqlStr = spSqlStr+" qd.c_unit, ";
				spSqlStr = spSqlStr+" qd.c_pcs, ";
				spSqlStr = spSqlStr+" qd.c_qty, ";

				spSqlStr = spSqlStr+" qd.c_gooname";

				spSqlStr = spSqlStr+"\tfrom  DBA.tbt_quotegesaskd as qd,DBA.tbt_quotegesaskh as qh";
				// The SELECT joins the detail line to its header on the inquiry number and keeps
				// only the line with the given sequence number.
				spSqlStr = spSqlStr+"\twhere  qd.c_quotgesasknum='"+sqlStr(quoteDData.getQuotgesasknum())+"'";
				spSqlStr = spSqlStr+"\tand  qd.c_quotgesasknum=qh.c_quotgesasknum";
				spSqlStr = spSqlStr+"\tand  qd.c_seqno='"+sqlStr(String.valueOf(quoteDData.getOriseqno()))+"'";
				try
				{
					checkresult =checkresult &dbManipulation.execUpdate(spSqlStr);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					checkresult = false;
				}
			}
			// "P" is compared case-sensitively and "A" ignoring case. Ask type A therefore runs
			// both the forecast insert and this material-analysis update.
			if( "P".equals(asktype) || "A".equalsIgnoreCase(asktype) )
			{
				//修改matanalysed报价
				spSqlStr = "update tbt_matanalysed  set ";
				spSqlStr += "tbt_matanalysed.c_dispstatus='3',";
				spSqlStr += "tbt_matanalysed.c_stockprice='"+sqlStr(stockprice)+"'";
				// The material-analysis line is chosen by sequence number alone.
				spSqlStr += " where tbt_matanalysed.c_seqno='" + sqlStr(String.valueOf(quoteDData.getOriseqno()))+"'";

				try
				{
					checkresult =checkresult & dbManipulation.execUpdate(spSqlStr);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					checkresult = false;
				}
			}


		// In the manual-quote branch the allotment row is set to status '3' whatever the ask type,
		// including when no ask-type block above ran.
		StringBuffer updateStrBuf = new StringBuffer("");
		updateStrBuf.append("  update DBA.tbt_stockallot\t");
			updateStrBuf.append("  set tbt_stockallot.c_dispstatus='3'  ");
			updateStrBuf.append("  where  tbt_stockallot.c_quotgesasknum='"+sqlStr(quoteDData.getQuotgesasknum())+"'");
			updateStrBuf.append("  and  tbt_stockallot.c_oriseqno='"+sqlStr(String.valueOf(quoteDData.getOriseqno()))+"'");
			String updateStr = updateStrBuf.toString();
			try
			{
				checkresult = checkresult & dbManipulation.execUpdate(updateStr);
			}catch (Exception e)
			{
				e.printStackTrace();
				checkresult = false;
			}
	
	
	}



	}
	catch(Exception e)
		{
			// Failures outside the per-statement catches, such as failing to open the connection,
			// also give false instead of an exception.
			e.printStackTrace();
			checkresult = false;
		}
	finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception e)
			{}
		}
	return checkresult;
	}

	/**
	 * 根据用户Stfcnum和预算Quotgesasknum和Seqno,把询价记录插入到tbt_stockallotusr表中
	 */
	private boolean resloveByStf(QuoteStockAllotData quoteDData,String stocksftnum ){
			// Inserts one allocation row for one staff number and notifies that staff member's
			// user. It returns the insert's result. A failure loading the user list returns false
			// before anything is inserted. If the insert itself throws, the exception is printed
			// and the result stays true.
			DBManipulation1 dbManipulation = null;

			boolean resultbln = true;
			StringBuffer SqlstrBuf1 = new StringBuffer("");
			String Sqlstr1 =null;
			ArrayList usrLst=null;

		try
			{
				// getUsrLstActive("") returns a flat list, which is copied here before it is
				// scanned.
				usrLst = new ArrayList( usrPrmSesEJB.getUsrLstActive( "") );
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return false;
			}
			String userid="";
			//用户列表每4项为一个用户，第0项为用户ID，第2项为职员编号
			for(int i=0;i<usrLst.size();i=i+4)
			{
				// If several users carry the same staff number, the last one wins. If none does,
				// userid stays "" and the message goes out with an empty recipient.
				if (((String)usrLst.get(i+2)).equals(stocksftnum))
				{
					userid=((String)usrLst.get(i)).trim();

				}

			}
			// The row links the inquiry number, the original sequence number, the staff number and
			// the goods number.
			SqlstrBuf1.append("insert into DBA.tbt_stockallotusr (");
			SqlstrBuf1.append("tbt_stockallotusr.c_quotgesasknum");
			SqlstrBuf1.append(",tbt_stockallotusr.c_oriseqno");
			SqlstrBuf1.append(",tbt_stockallotusr.c_stocksftnum");
			SqlstrBuf1.append(",tbt_stockallotusr.c_goonum");
			SqlstrBuf1.append(") values (");
			SqlstrBuf1.append("'"+sqlStr(quoteDData.getQuotgesasknum())+"'");
			SqlstrBuf1.append(",'"+sqlStr(String.valueOf(quoteDData.getOriseqno()))+"'");

			SqlstrBuf1.append(",'"+sqlStr(stocksftnum)+"'");

			SqlstrBuf1.append(",'"+sqlStr(String.valueOf(quoteDData.getGoonum()))+"'");
			SqlstrBuf1.append(")");
			Sqlstr1 = SqlstrBuf1.toString();
			try
			{
				// Each staff number gets its own connection, which is opened here and closed in
				// the finally below.
				dbManipulation = new DBManipulation1("usr");
				resultbln = dbManipulation.execUpdate(Sqlstr1);
				// The notice is sent after the insert whether execUpdate returned true or false.
				// Its text names the inquiry number and the goods number.
				msgSesEJB.msgSnd("","L", "S", "System", userid, "客户询价单号为"+quoteDData.getQuotgesasknum()+"中的"+quoteDData.getGoonum()+"产品需要您进行询价!", "", "", "", "业务消息");
			}catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					dbManipulation.disConnect();
				}
				catch(Exception e)
				{}
			}
			return resultbln;
		}

	/**
	 * Returns one page of 10-column quote rows for one inquiry number and goods number, taken from
	 * four sources. Two are factory ask-price lines with header status '6', linked either directly
	 * to the inquiry or through material analysis. The other two are staff allocation rows in
	 * status '3', linked the same two ways. UNION removes duplicate rows. Paging and allCount work
	 * as in getList.
	 */
	public HashMap ShowCheckPage(QuoteStockAllotData quoteDData,int pageCount ,int pageIndex)
	{
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count=0;
		String strSql = "";
		StringBuffer strbufSql = new StringBuffer("");
		try
		{
			dbManipulation = new DBManipulation1("usr");

			/**
			* 从供应链询价中找到所有对应本单本单号的采购询价记录
			*/
			strbufSql.append("  (select fd.c_goonum, fh.c_stfnum,  fd.c_factoryasknum,   fh.c_splnum,fh.c_splnam,fd.c_price,fh.c_askdate,fh.c_splokdate,fd.c_remark ,qd.c_seqno\t");
			strbufSql.append("from DBA.tbt_factoryaskpriceh as fh,tbt_factoryaskpriced as fd,");
			strbufSql.append("tbt_quotegesaskd as qd ");
			strbufSql.append("  where fh.c_factoryasknum=fd.c_factoryasknum  and fh.c_status='6' and ");
			// A factory line counts as belonging to the inquiry when either c_ex1 or
			// c_quotgesasknum holds the inquiry number.
			strbufSql.append("(fd.c_ex1=qd.c_quotgesasknum or fd.c_quotgesasknum=qd.c_quotgesasknum) ");

			strbufSql.append("\tand fd.c_goonum='"+sqlStr(String.valueOf(quoteDData.getGoonum()))+"' and fd.c_goonum = qd.c_goonum and qd.c_quotgesasknum='"+sqlStr(quoteDData.getQuotgesasknum())+"')");


			strbufSql.append("\tUNION ");
			strbufSql.append("\t(select sr.c_goonum,sr.c_stocksftnum,st.c_quotgesasknum,st.c_splnum,st.c_splnam, ");
			// Allocation rows have no ask date, so c_splokdate fills both the ask-date and the
			// confirmation-date positions, and the remark is an empty string.
			strbufSql.append("\tsr.c_stockprice,st.c_splokdate,st.c_splokdate,'' as remark ,fd.c_seqno\t");
			strbufSql.append("   from DBA.tbt_stockallot as st  ,tbt_stockallotusr as sr  ");
			strbufSql.append(",DBA.tbt_quotegesaskd  as fd ");
			strbufSql.append("   where sr.c_quotgesasknum=st.c_quotgesasknum and st.c_quotgesasknum=fd.c_quotgesasknum ");
			strbufSql.append("\tand sr.c_dispstatus='3'");
			
			strbufSql.append("\tand fd.c_goonum= sr.c_goonum ");

			strbufSql.append("\tand sr.c_goonum='"+sqlStr(String.valueOf(quoteDData.getGoonum()))+"'");
			strbufSql.append("   and sr.c_quotgesasknum='"+sqlStr(quoteDData.getQuotgesasknum())+"')");
			
			strbufSql.append(" UNION ");
			strbufSql.append(" select fd.c_goonum, fh.c_stfnum,  fd.c_factoryasknum, fh.c_splnum,fh.c_splnam,fd.c_price,fh.c_askdate,fh.c_splokdate,fd.c_remark ,md.c_seqno from DBA.tbt_factoryaskpriceh as fh,tbt_factoryaskpriced as fd,tbt_matanalyseh as mh,tbt_matanalysed as md where fh.c_factoryasknum=fd.c_factoryasknum  and fh.c_status='6' and fd.c_ex1=mh.c_quotgesasknum and fd.c_goonum=md.c_goonum and md.c_dispstatus=2  and md.c_stocklistno=mh.c_stocklistno and fd.c_goonum='"+sqlStr(String.valueOf(quoteDData.getGoonum()))+"' and mh.c_quotgesasknum='"+sqlStr(quoteDData.getQuotgesasknum())+"'");

			strbufSql.append(" UNION ");
			// Staff quotes on material-analysis lines have no supplier or dates, so those
			// positions are empty strings or NULL.
			strbufSql.append(" select md.c_goonum, sr.c_stocksftnum,'','','',sr.c_stockprice,null,null,md.c_remark ,md.c_seqno from tbt_stockallotusr as sr,tbt_matanalysed as md,tbt_matanalyseh as mh where sr.c_dispstatus='3' and sr.c_quotgesasknum='"+sqlStr(quoteDData.getQuotgesasknum())+"'");
			strbufSql.append(" and sr.c_quotgesasknum=mh.c_quotgesasknum and");
			strbufSql.append(" mh.c_stocklistno=md.c_stocklistno and");
			strbufSql.append(" md.c_dispstatus='2' and ");
			strbufSql.append(" md.c_goonum='"+sqlStr(String.valueOf(quoteDData.getGoonum()))+"'");


			strSql=strbufSql.toString();
			try
			{
				// A query failure is only printed and leaves al_Tmp empty, so the page is empty
				// and allCount is "0".
				al_Tmp=dbManipulation.execSQL(strSql,10);
			}catch(Exception e){e.printStackTrace();}
			Iterator it = al_Tmp.iterator();
			// An error while paging is printed, and the map still returns the rows and the count
			// gathered up to that point.
			try
			{
			while(it.hasNext())
			{

			     ArrayList al = new ArrayList();
			     al_Tmp2 =(ArrayList)it.next();
			     if (count>=pageCount*(pageIndex-1)&&count<pageCount*pageIndex){
					//c_goonum
			    	 al.add( al_Tmp2.get(0) );
					//c_stfnum
					al.add( al_Tmp2.get(1) );
					//c_factoryasknum
					al.add( al_Tmp2.get(2) );
					//c_splnum
					al.add( al_Tmp2.get(3) );
					//c_splnam
					al.add( al_Tmp2.get(4) );
					//c_price
					al.add( al_Tmp2.get(5) );
					//c_askdate
					al.add( al_Tmp2.get(6) );
					//c_splokdate
					al.add( al_Tmp2.get(7) );
					//c_remark
					al.add( al_Tmp2.get(8) );
					//c_seqno
					al.add( al_Tmp2.get(9) );


				arraylist.add( al );

				  }
			  count++;
			  }
			  }catch(Exception e){e.printStackTrace();System.out.println(e.getMessage());}
			hm.put("Record",arraylist);
			hm.put("allCount",String.valueOf(count));
			return hm;
		}
		catch (Exception ex)
		{
			// Prints the SQL so that the failing statement can be seen.
			System.out.println(strSql);
			log.writeLog("ERROR", "", "", "QuoteStockAllotSesEJBBean", "ShowCheckPage()", ex.getMessage());
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			//关闭数据库
			try{
				dbManipulation.disConnect();
			}
			catch (Exception e)
			{}
		}
	}
	/**
	 * Records a staff price in three statements. First it sets the price and status '2' on the
	 * allotment rows. Then it checks for such a row with ask type 'p'. If none is found it inserts
	 * a forecast row; otherwise it updates the material-analysis line. The return value is the
	 * last statement's result, and statement exceptions are only printed.
	 */
	public boolean toCheckQuoteRec(String quotgesasknum ,String goonum,String price,String oriseqno)throws EJBException
	{
		DBManipulation1 dbManipulation = null;
		String upSqlstrST = null;
		String upSqlstrQH = null;
		String strSql=null;
		ArrayList isP=null;
		boolean resultbln = false;
		System.out.println("进入"+quotgesasknum);
		System.out.println("goonum是"+goonum);

		try
		{
			dbManipulation = new DBManipulation1("usr");
			
			//更新询价表
			if(quotgesasknum != null && !"" .equalsIgnoreCase(quotgesasknum))
			{
				// The update covers every allotment row with this inquiry number and goods number,
				// whatever its sequence number.
				upSqlstrST = " update DBA.tbt_stockallot  set tbt_stockallot.c_stockprice = '"+sqlStr(price)+"' , tbt_stockallot.c_dispstatus = '2'";
				upSqlstrST += "  where   tbt_stockallot.c_quotgesasknum='"+sqlStr(quotgesasknum)+"'";
				upSqlstrST += "  and tbt_stockallot.c_goonum='"+sqlStr(goonum)+"'";
				
			}
			try
			{
				
				resultbln = dbManipulation.execUpdate(upSqlstrST);
				System.out.println("执行成功"+resultbln);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// The connection is closed and a fresh one is opened before the lookup. The finally
			// block closes this second connection.
			dbManipulation.disConnect();
			dbManipulation = new DBManipulation1("usr");
			// Matches only rows already set to status '2' by the update above, with ask type 'p'
			// and the given sequence number and goods number.
			strSql=" select c_stfnum from tbt_stockallot where c_quotgesasknum='"+sqlStr(quotgesasknum)+"'"+" and c_asktype='p' and c_oriseqno='"+sqlStr(oriseqno)+"' and c_dispstatus='2'"+" and c_goonum='"+sqlStr(goonum)+"'";
			System.out.println("strSql="+strSql);
			try
			{
				isP=dbManipulation.execSQL(strSql,1) ;
				System.out.println("isP="+isP);
			}catch(Exception e){e.printStackTrace();}
			
			// When no row matches, the price goes into a new forecast row, built as in toCheck
			// with list number MAX+1, for example 41 becomes 42.
			if(isP.isEmpty()){
				upSqlstrQH = "insert into DBA.tbt_quoteforecasth (";
				upSqlstrQH = upSqlstrQH+"tbt_quoteforecasth.c_quotgesasknum, ";
				upSqlstrQH = upSqlstrQH+" tbt_quoteforecasth.c_askdate,";
				upSqlstrQH = upSqlstrQH+"tbt_quoteforecasth.c_stfnum, ";
				upSqlstrQH = upSqlstrQH+" tbt_quoteforecasth.c_goonum, ";
				upSqlstrQH = upSqlstrQH+" tbt_quoteforecasth.c_stockprice,";
				upSqlstrQH = upSqlstrQH+"tbt_quoteforecasth.c_oriseqno, ";
				upSqlstrQH = upSqlstrQH+" tbt_quoteforecasth.c_asktype,";
				upSqlstrQH = upSqlstrQH+"tbt_quoteforecasth.c_dispstatus,";
				upSqlstrQH = upSqlstrQH+"tbt_quoteforecasth.c_listno,";
				upSqlstrQH = upSqlstrQH+"tbt_quoteforecasth.c_standard, ";
				upSqlstrQH = upSqlstrQH+" tbt_quoteforecasth.c_packunit,";
				upSqlstrQH = upSqlstrQH+"tbt_quoteforecasth.c_packsize,";
				upSqlstrQH = upSqlstrQH+"tbt_quoteforecasth.c_unit, ";
				upSqlstrQH = upSqlstrQH+" tbt_quoteforecasth.c_pcs, ";
				upSqlstrQH = upSqlstrQH+" tbt_quoteforecasth.c_qty, ";
				upSqlstrQH = upSqlstrQH+" tbt_quoteforecasth.c_gooname)";

				upSqlstrQH = upSqlstrQH+"\tselect qd.c_quotgesasknum, ";
				upSqlstrQH = upSqlstrQH+" qh.c_askdate, ";
				upSqlstrQH = upSqlstrQH+" qh.c_stfnum, ";
				upSqlstrQH = upSqlstrQH+" qd.c_goonum,";
				upSqlstrQH = upSqlstrQH+"'"+sqlStr(price)+"',";
				upSqlstrQH = upSqlstrQH+"\tqd.c_seqno, ";
			  upSqlstrQH = upSqlstrQH+" 'S', '1', ";
			  upSqlstrQH = upSqlstrQH+"\t( SELECT COALESCE( MAX( c_listno ), 0 )+1 FROM DBA.tbt_quoteforecasth ),";
				upSqlstrQH = upSqlstrQH+"\tqd.c_standard, ";
				upSqlstrQH = upSqlstrQH+" qd.c_packunit, ";
				upSqlstrQH = upSqlstrQH+" qd.c_packsize, ";
				upSqlstrQH = upSqlstrQH+" qd.c_unit, ";
				upSqlstrQH = upSqlstrQH+" qd.c_pcs, ";
				upSqlstrQH = upSqlstrQH+" qd.c_qty, ";
				upSqlstrQH = upSqlstrQH+" qd.c_gooname";

				upSqlstrQH = upSqlstrQH+"\tfrom  DBA.tbt_quotegesaskd as qd,DBA.tbt_quotegesaskh as qh";
				upSqlstrQH = upSqlstrQH+"\twhere  qd.c_quotgesasknum='"+sqlStr(quotgesasknum)+"'";
				upSqlstrQH = upSqlstrQH+"\tand  qd.c_quotgesasknum=qh.c_quotgesasknum";
				upSqlstrQH = upSqlstrQH+"\tand  qd.c_seqno='"+sqlStr(oriseqno)+"'";
			
			}else{
				upSqlstrQH = "update tbt_matanalysed  set tbt_matanalysed.c_dispstatus='3',tbt_matanalysed.c_stockprice='"+sqlStr(price)+"'";
				upSqlstrQH += " where tbt_matanalysed.c_seqno='" + sqlStr(oriseqno)+"' and";
				// The subquery limits the update to the stock list whose header belongs to this
				// inquiry number.
				upSqlstrQH += "\tc_stocklistno = (select c_stocklistno from tbt_matanalyseh where c_quotgesasknum='"+sqlStr(quotgesasknum)+"')";
			}
		
			try
			{
				System.out.println("upSqlstrQH="+upSqlstrQH);
				// This result replaces the one from the first update, so it alone decides the
				// return value.
				resultbln = dbManipulation.execUpdate(upSqlstrQH);
			}catch (Exception e)
			{
				e.printStackTrace();
			}


	
		}
		catch(Exception ex)
	{
			ex.printStackTrace();
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "toCheckQuoteRec()", ex.getMessage());
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
	}
	finally
	{
		//关闭数据库
		try{
			dbManipulation.disConnect();
		}
		catch (Exception e)
		{}
	}
	return resultbln ;
	}

	
	/**
	 * 按询价单号、货源员、日期和关键字查询询价分配记录
	 * @return
	 * @throws EJBException
	 */
	public HashMap findQuoteStockallot(String tenantID, String quotgesasknum, String stocksftnum, String bdate, String edate, String strwhere)throws EJBException
	{
		// Searches allotment rows joined to their staff assignments, with each filter added only
		// when it is given. It opens the data source "usr" plus tenantID. The map holds only
		// "Record", all matches without paging.
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;

		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		int count=0;
		String strSql = "";
		String sqlQuotgesasknum = "";//报价单
		String sqlStfcod = "";//货源员
		String sqlDate = "";//日期
		String sqlStrwhere = "";
		try
		{
			dbManipulation = new DBManipulation1("usr" + tenantID);

			//剪切报价单
			if (quotgesasknum == null)
			{
				quotgesasknum = "";
			}
			else
			{
				quotgesasknum = quotgesasknum.trim();
			}
			// The trimmed inquiry number goes through Utils.pasteStr, and the equality filter is
			// added only if the result is non-empty.
			quotgesasknum = Utils.pasteStr(quotgesasknum);
			if (quotgesasknum != null && !quotgesasknum.equals(""))
			{
				sqlQuotgesasknum = " and st.c_quotgesasknum = '" + sqlStr(quotgesasknum) + "'";
			}
			
			if (stocksftnum != null && !stocksftnum.equals(""))
			{
				sqlStfcod = " and sr.c_stocksftnum = '" + sqlStr(stocksftnum) + "'";
			}
			
			//整个字符串的处理
			if (strwhere == null)
			{
				strwhere = "";
			}
			else
			{
				strwhere = strwhere.trim();
			}

			// The keyword goes through Utils.specialReal and Utils.pasteStr before the empty
			// check.
			strwhere = Utils.specialReal(strwhere);
			strwhere = Utils.pasteStr(strwhere);

			if (strwhere.equals(""))
			{
				strwhere = "";
			}
			else //当strwhere不为空的时候
			{
				String likeText = sqlStr(strwhere);
				sqlStrwhere = " and (";
				// The keyword is matched as a case-insensitive substring of the goods number,
				// name, standard or English name. For example "bolt" matches "Hex BOLT M8". isnull
				// turns NULL columns into '' before the comparison. Only quotes are escaped, so %
				// and _ in the keyword act as LIKE wildcards.
				sqlStrwhere += "lower(isnull(st.c_goonum,'')) like lower('%" + likeText + "%')";
				sqlStrwhere += " or lower(isnull(st.c_gooname,'')) like lower('%" + likeText + "%') ";
				sqlStrwhere += " or lower(isnull(st.c_standard,'')) like lower('%" + likeText + "%') ";
				sqlStrwhere += " or lower(isnull(gooengname,'')) like lower('%" + likeText + "%')";
				sqlStrwhere += ")";
			}
			// Missing dates default to 1900-01-01 and 3000-01-01, so the date condition is always
			// added. BETWEEN includes both ends.
			if(bdate == null || bdate.equals(""))
			{
				bdate = "1900-01-01";
			}
			
			if(edate == null || edate.equals(""))
			{
				edate = "3000-01-01";
			}
			sqlDate = " and st.c_askdate between" + " '" + sqlStr(bdate) + "' and '"+ sqlStr(edate) +"' ";
			
			//询价单号,询价日期,货号,国内品名,国外品名,型号规格,询价数量,货源员,已采购次数
			strSql = "select st.c_quotgesasknum,st.c_askdate,st.c_goonum,st.c_gooname,";
			// Three correlated subqueries add the English name from the inquiry detail, the staff
			// name, and the count of that staff member's factory ask lines in status 1, 2 or 6.
			// With no such lines the grouped count returns no row, so the column is NULL and is
			// shown as "".
			strSql += "(select qd.c_gooengname from tbt_quotegesaskd as qd where qd.c_quotgesasknum = st.c_quotgesasknum and qd.c_goonum = st.c_goonum) as gooengname,";
			strSql += "st.c_standard,st.c_qty,(select sd.c_stfnam from ta_stfcod as sd where sd.c_stfnum = sr.c_stocksftnum),";
			strSql += "(select count(*) from tbt_factoryaskpriced as td,tbt_factoryaskpriceh as th where td.c_factoryasknum=th.c_factoryasknum and  td.c_quotgesasknum = st.c_quotgesasknum and td.c_goonum = st.c_goonum and th.c_stfnum=sr.c_stocksftnum and  th.c_status in('1','2','6') group by td.c_quotgesasknum)";
			// The join on inquiry number and goods number gives one result row per staff member
			// assigned to the line.
			strSql += " from tbt_stockallot as st,tbt_stockallotusr as sr where st.c_quotgesasknum = sr.c_quotgesasknum and st.c_goonum = sr.c_goonum ";

			//拼装where子句
			strSql += sqlQuotgesasknum;//询价单号
			strSql += sqlStfcod;		//货源员	
			strSql += sqlStrwhere;//关键字
			strSql += sqlDate;//时间
			
			// Unlike getList, a query failure here is not caught locally. It reaches the outer
			// catch, which logs the SQL and throws an EJBException.
			al_Tmp = dbManipulation.execSQL(strSql,9);

			Iterator it = al_Tmp.iterator();
			while (it.hasNext())
			{
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				
				//询价单号
				al.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim());
				//询价日期
				al.add(al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString().trim());
				//货号
				al.add(al_Tmp2.get(2) == null ? "" : al_Tmp2.get(2).toString().trim());
				//国内品名
				al.add(al_Tmp2.get(3) == null ? "" : al_Tmp2.get(3).toString().trim());
				//国外品名
				al.add(al_Tmp2.get(4) == null ? "" : al_Tmp2.get(4).toString().trim());
				//规格
				al.add(al_Tmp2.get(5) == null ? "" : al_Tmp2.get(5).toString().trim());
				//询价数量
				al.add(al_Tmp2.get(6) == null ? "" : al_Tmp2.get(6).toString().trim());
				//货源员
				al.add(al_Tmp2.get(7) == null ? "" : al_Tmp2.get(7).toString().trim());
				//已采购次数
				al.add(al_Tmp2.get(8) == null ? "" : al_Tmp2.get(8).toString().trim());
				// Each of the 9 cells is NULL-mapped to "" or converted with toString and trimmed.
				arraylist.add(al);
				count++;
			}

			hm.put("Record",arraylist);

			return hm;

		}
		catch (Exception ex)
		{
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean","findQuoteStockallot", "QuoteGesAskSesEJBBean--->findQuoteStockallot():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch (Exception e)
			{
				System.out.println("QuoteGesAskSesEJBBean-->findQuoteStockallot():关闭数据库失败" + e.getMessage());
			}
		}
	}

	/**
	 * 将值转为SQL字符串常量内容（单引号加倍）
	 */
	private static String sqlStr(String value)
	{
		// Null becomes the text null. Placed between the quotes the callers add, it yields the
		// string 'null', not SQL NULL.
		if (value == null)
		{
			return "null";
		}
		// Doubling quotes keeps the value inside its literal, for example O'Neil becomes O''Neil.
		// A single quote has no special meaning in the regular expression.
		return value.replaceAll("'", "''");
	}

}
