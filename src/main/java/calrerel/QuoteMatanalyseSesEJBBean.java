/*
 * Reads and updates rows of tbt_matanalyseh, tbt_matanalysed and the quote tables through SQL
 * built as strings; each method opens its own DBManipulation1 connection on "usr" and closes it in
 * a finally block. getList pages header rows joined to quote-request details, and showEditPage
 * pairs one header bean from getMataHbean with the detail rows from getMataBean. quotePriceCheck
 * copies one detail row into tbt_stockallot and marks it, and savePrice writes prices to the
 * header. priceCheck runs three steps in a fixed order: insert a forecast header, insert its
 * details under the newest list number, then update the header status. Public methods log failures
 * and rethrow them as EJBException.
 */
package calrerel;

import common.db.DBManipulation1;
import common.log.Logger;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * 物品料金比较
 */


public class QuoteMatanalyseSesEJBBean  {
	
	/**
	 * Shared by every instance; each failure path writes one ERROR entry through it before
	 * rethrowing.
	 */
	static Logger log = new Logger();
    
    
    /**
     * Empty because no connection or other resource is held between calls; each business method
     * opens and closes its own.
     */
    public void ejbRemove() throws EJBException, RemoteException {
        
    }
    
    public void ejbActivate() throws EJBException, RemoteException {
    }
    
    public void ejbPassivate() throws EJBException, RemoteException {
    }
        
    public void replaceWithRealBusinessMethod() 
        throws EJBException {
            
    }
    
    //SQL字符串中的单引号转义
    private static String escapeSql(String value) {
        // Doubling each single quote keeps a value inside its SQL string literal, so ab'c becomes
        // ab''c. A null passes through unchanged, and the surrounding string concatenation then
        // writes the text null between the quotes.
        return value == null ? null : value.replace("'", "''");
    }
    
    
    /**
     * 物品料金比较一览取得(分页).
     * @param dispstatus - 物品状态区分
     * @param pageCount - 每页记录数
     * @param pageIndex - 当前页面
     * @return HashMap - a list of objects
     */
    public HashMap getList(String dispstatus , int pageCount, int pageIndex)throws EJBException {
        
        // Returns two entries. Record holds the requested page as lists of the 15 selected
        // columns. allCount holds the total number of matching rows as a String, so a caller can
        // work out the page count from this one query.
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
     
        int count = 0;
        String strSql = "";
        StringBuffer strbufSql = new StringBuffer("");
        
        try {
        	
            dbManipulation = new DBManipulation1("usr");
            
            // Joins header and request detail on both request number and item code, and keeps only
            // bill type Q with the given status. The order, newest ask date first and then request
            // number descending, fixes which rows fall on each page.
            strbufSql.append("select " +
            		"	mh.c_quotgesasknum," +
            		"	mh.c_askdate," +
            		"mh.c_stfnum, "+
            		"mh.c_goonum," +
            		"	mh.c_gooname ," +
            		"	qd.c_gooengname, " +
            		"mh.c_standard," +
            		"	mh.c_packunit," +
            		"	mh.c_packsize," +
            		"	 mh.c_unit," +
            		"	mh.c_pcs," +
            		"	mh.c_qty ," +
            		"	qd.c_pic  ," +
            		"	qd.c_remark, " +
            		"mh.c_stocklistno" +
            		"	from DBA.tbt_matanalyseh as mh,DBA.tbt_quotegesaskd as qd " +
            		"	where mh.c_quotgesasknum=qd.c_quotgesasknum" +
            		"	and mh.c_goonum=qd.c_goonum    and  mh.c_dispstatus='"+ escapeSql(dispstatus) +"' and  mh.c_billtype='Q' ");
            
            
            strbufSql.append(" order by  mh.c_askdate desc , mh.c_quotgesasknum  desc");
            
          
            strSql = strbufSql.toString();
            try{
                // The 15 matches the number of selected columns; each returned row is cast to an
                // ArrayList and read by position in select order.
                al_Tmp = dbManipulation.execSQL(strSql, 15);
            }catch(Exception e){
                // Printed and rethrown so the outer catch still logs the failure and converts it
                // to an EJBException.
                e.printStackTrace();
                throw e;
            }
            
         
            Iterator it = al_Tmp.iterator();
            while(it.hasNext()){
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList)it.next();
                // Every row is fetched and counted, but only rows at positions from
                // pageCount*(pageIndex-1) up to but excluding pageCount*pageIndex are copied. With
                // pageCount 10 and pageIndex 2, that is positions 10 to 19. pageIndex is 1-based:
                // pageIndex 0 or pageCount 0 gives an empty page, while allCount still reports the
                // full total.
                if(count >= pageCount * (pageIndex - 1)   && count < pageCount * pageIndex){
                    // Copies the 15 columns in select order into a new list; index 14 is
                    // c_stocklistno, the key that showEditPage and the update methods take.
                    al.add(al_Tmp2.get(0));
                    al.add(al_Tmp2.get(1));
                    al.add(al_Tmp2.get(2));
                    al.add(al_Tmp2.get(3));
                    al.add(al_Tmp2.get(4));
                    
                    al.add(al_Tmp2.get(5));
                   
                    al.add(al_Tmp2.get(6));
                    al.add(al_Tmp2.get(7));
                    al.add(al_Tmp2.get(8));
                    al.add(al_Tmp2.get(9));
                    al.add(al_Tmp2.get(10));
                    
                    al.add(al_Tmp2.get(11));
                    al.add(al_Tmp2.get(12));
                    al.add(al_Tmp2.get(13));
                    al.add(al_Tmp2.get(14));
                    arraylist.add(al);
                }
                // count advances for every row, not only for the copied ones, so after the loop it
                // equals the total number of matches.
                count++;
            }
            
           
            
            hm.put("Record",arraylist);
            hm.put("allCount",String.valueOf(count));
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "QuoteMatanalyseSesEJBBean", "getList()", ex.getMessage());
            String error =  ExceptionHandle.exceptionHandle(3, ex.getMessage());
             
             // Any failure, including the query error rethrown above, ends here. It is logged,
             // passed through ExceptionHandle.exceptionHandle with code 3, and the resulting text
             // is thrown as an EJBException.
             throw new EJBException(error);
        } finally {
            try{
                // Errors while disconnecting are swallowed. This includes the NullPointerException
                // raised when the DBManipulation1 constructor itself failed and dbManipulation is
                // still null, so the caller sees the original error.
                dbManipulation.disConnect();
            }catch(Exception e){}
        }
        return hm;
    }
    
    
    /**
     * 物品金额编辑用.
     * @param stocklistno - 物品详细清单号码
     * @return HashMap - a list of objects
     */
    public HashMap showEditPage(String stocklistno)throws EJBException {
        
        HashMap hm = new HashMap();
               
        QuoteMatanalysehBean mataHbean = new QuoteMatanalysehBean();
        QuoteMatanalyseBean mataBean = new QuoteMatanalyseBean();
        
        try {
        	
        	// The header is read before the details, each over its own connection. If either
        	// throws, its EJBException is caught below, logged again and wrapped in a new
        	// EJBException.
        	mataHbean = getMataHbean(stocklistno);
        	
        	mataBean = getMataBean(stocklistno);
        	
            // The header bean and the bean holding all detail rows are returned together under
            // these two keys.
            hm.put("mataHbean",mataHbean);
            hm.put("mataBean",mataBean);
            
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "QuoteMatanalyseSesEJBBean", "getList()", ex.getMessage());
            String error =  ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } 
        return hm;
    }
    
    
    /**
     * 物品详细清单
     */
    private QuoteMatanalyseBean getMataBean(String stocklistno){
    	  
        // Loads every tbt_matanalysed row for the list number into one QuoteMatanalyseBean. There
        // is no order by, so rows keep the order the database returns; no matching rows gives an
        // empty bean.
        DBManipulation1 dbManipulation = null;
        
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
     
        String strSql = "";
        StringBuffer strbufSql = new StringBuffer("");
        QuoteMatanalyseBean mataBean = new QuoteMatanalyseBean();
        
        try {
        	
            dbManipulation = new DBManipulation1("usr");
            strbufSql.append("select " +
            		"	c_stocklistno," +
            		"c_seqno,"+
            		"c_goonum,"+
            		"c_qty,"+
            		"c_stockprice, " +
            		"c_amt," +
            		"c_remark," +
            		"c_dispstatus," +
            		"c_gooname," +
            		"c_standard," +
            		"c_unit" +
            		"	from DBA.tbt_matanalysed  " +
            		"where  c_stocklistno='"+ escapeSql(stocklistno) +"'");
            strSql = strbufSql.toString();
            try{
                // 11 matches the eleven selected columns, which are read below by positions 0 to
                // 10.
                al_Tmp = dbManipulation.execSQL(strSql, 11);
            }catch(Exception e){
                e.printStackTrace();
                throw e;
            }
            Iterator it = al_Tmp.iterator();
            while(it.hasNext()){
                al_Tmp2 = (ArrayList)it.next();
                QuoteMatanalysedData mataDdata = new QuoteMatanalysedData();
                
                //物品详细清单号码                 
                mataDdata.setStocklistno((String)al_Tmp2.get(0));
                //物品序列号                
                mataDdata.setSeqno((String)al_Tmp2.get(1));
                //物品编号                
                mataDdata.setGoonum((String)al_Tmp2.get(2));
                //数量
                mataDdata.setQty((String)al_Tmp2.get(3));
		//物品单价
		mataDdata.setStockprice((String)al_Tmp2.get(4));
		//物品金额
		mataDdata.setAmt((String)al_Tmp2.get(5));
		//备注
		mataDdata.setRemark((String)al_Tmp2.get(6));
		//状态
		mataDdata.setDispstatus((String)al_Tmp2.get(7));
		//物品名
		mataDdata.setGooname((String)al_Tmp2.get(8));
		//规格
		mataDdata.setStandard((String)al_Tmp2.get(9));
		//单位
		mataDdata.setUnit((String)al_Tmp2.get(10));
                
		// addRow appends to all the parallel lists at once, which keeps each row aligned across
		// them.
		mataBean.addRow(mataDdata);    
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "QuoteMatanalyseSesEJBBean", "getMataBean()", ex.getMessage());
             String error =  ExceptionHandle.exceptionHandle(3, ex.getMessage());
             // EJBException is unchecked, which is why this private method needs no throws clause;
             // showEditPage and upd_tbt_quoteforecastd receive it unchanged.
             throw new EJBException(error);
        } finally {
            try{
                dbManipulation.disConnect();
            }catch(Exception e){}
        }
        return mataBean;
    }
    
    /**
     * 物品名信息编辑.
     * @return QuoteMatanalysehBean - 物品清单信息
     */
    private QuoteMatanalysehBean getMataHbean(String stocklistno){
        
            
        // Fills one header bean from the joined header and request row for the list number. The 19
        // columns are the 15 used by getList followed by stock price, stock amount, fee and status
        // at positions 15 to 18.
        DBManipulation1 dbManipulation = null;
        
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
     
        String strSql = "";
        StringBuffer strbufSql = new StringBuffer("");
        QuoteMatanalysehBean mataBean = new QuoteMatanalysehBean();
        
        try {
        	
            dbManipulation = new DBManipulation1("usr");
            
            strbufSql.append("select " +
            		"	mh.c_quotgesasknum," +
            		"	mh.c_askdate," +
            		"mh.c_stfnum, "+
            		"mh.c_goonum," +
            		"	mh.c_gooname ," +
            		"	qd.c_gooengname, " +
            		"mh.c_standard," +
            		"	mh.c_packunit," +
            		"	mh.c_packsize," +
            		"	 mh.c_unit," +
            		"	mh.c_pcs," +
            		"	mh.c_qty ," +
            		"	qd.c_pic  ," +
            		"	qd.c_remark, " +
            		"mh.c_stocklistno," +
            		"mh.c_stockprice," +
            		"mh.c_stockamt," +
            		"mh.c_feeamt," +
            		"mh.c_dispstatus" +
            		"	from DBA.tbt_matanalyseh as mh,DBA.tbt_quotegesaskd as qd " +
            		"	where mh.c_quotgesasknum=qd.c_quotgesasknum" +
            		"	and mh.c_goonum=qd.c_goonum    and  mh.c_stocklistno='"+ escapeSql(stocklistno) +"'");
            
          
            strSql = strbufSql.toString();
            try{
                al_Tmp = dbManipulation.execSQL(strSql, 19);
            }catch(Exception e){
                e.printStackTrace();
                throw e;
            }
            
         
            Iterator it = al_Tmp.iterator();
            while(it.hasNext()){
              
                // Each row overwrites the same bean, so if the join matches several request rows,
                // the last one returned wins. With no match, the bean is returned as freshly
                // constructed.
                al_Tmp2 = (ArrayList)it.next();
                //物品清单号码
                mataBean.setStocklistno((String)al_Tmp2.get(14));
                //询问单号码
                mataBean.setQuotgesasknum((String)al_Tmp2.get(0));
                //员工号
                mataBean.setStfnum((String)al_Tmp2.get(2));
                //物品编号
                mataBean.setGoonum((String)al_Tmp2.get(3));
                //物品名
                mataBean.setGooname((String)al_Tmp2.get(4));
                //规格
                mataBean.setStandard((String)al_Tmp2.get(6));
                //单位
                mataBean.setUnit((String)al_Tmp2.get(9));
                //数量
                mataBean.setQty((String)al_Tmp2.get(11));
                //物品单价
                mataBean.setStockprice((String)al_Tmp2.get(15));
                //备注
                mataBean.setRemark((String)al_Tmp2.get(13));
                //物品金额
                mataBean.setStockamt((String)al_Tmp2.get(16));
                //手续费
                mataBean.setFeeamt((String)al_Tmp2.get(17));
                //状况
                mataBean.setDispstatus((String)al_Tmp2.get(18));
                                
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "QuoteMatanalyseSesEJBBean", "getMataHbean()", ex.getMessage());
             String error =  ExceptionHandle.exceptionHandle(3, ex.getMessage());
             throw new EJBException(error);
        } finally {
            try{
                dbManipulation.disConnect();
            }catch(Exception e){}
        }
        return mataBean;
    }
    
    /**
     * 错误物品复价处理
     */
    public boolean quotePriceCheck(String stocklistno , String seqno)throws EJBException {
        
        // Copies the detail row identified by list number and sequence number, together with its
        // header's request number, date and staff number, into tbt_stockallot with ask type 'P'.
        // The detail's c_seqno lands in c_oriseqno by position. Then that detail row's status is
        // set to '2', and the result is true only if both execUpdate calls return true.
        boolean quoteCheckBln = false;
    	
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        String strSql2 = "";
        
        try {
        	
            dbManipulation = new DBManipulation1("usr");
            //物品资料信息备份表
            strSql = "insert into DBA.tbt_stockallot  (" +
            		"c_quotgesasknum," +
            		"c_askdate, " +
            		"	c_stfnum," +
            		"c_goonum," +
            		"tbt_stockallot.c_oriseqno," +
            		"c_asktype," +
            		"	c_gooname," +
            		"c_qty," +
            		"c_unit," +
            		"c_standard) " +
            		"select " +
            		"	mh.c_quotgesasknum," +
            		"mh.c_askdate," +
            		"mh.c_stfnum,  			" +
            		"md.c_goonum,"+
            		"md.c_seqno,"+
            		"'P', 			" +
            		"md.c_gooname," +
            		"md.c_qty," +
            		"md.c_unit," +
            		"md.c_standard " +
            		"	from DBA.tbt_matanalyseh as mh,DBA.tbt_matanalysed as md " +
            		"	where	mh.c_stocklistno= md.c_stocklistno  and md.c_seqno='"+ escapeSql(seqno) +"' " +
            		"			and md.c_stocklistno='"+ escapeSql(stocklistno) +"'";
            
            

			try{
                // A failed insert is only printed: quoteCheckBln stays false, the status update
                // below still runs, and the method returns false instead of throwing.
                quoteCheckBln = dbManipulation.execUpdate(strSql);
            }catch(Exception e){
                e.printStackTrace();
            }
            
            //物品信息追加用表
            strSql2 = "update  DBA.tbt_matanalysed  " +
            		"set c_dispstatus ='2'  " +
            		"  where  c_seqno='"+ escapeSql(seqno) +"' " +
            		"	       and c_stocklistno='"+ escapeSql(stocklistno) +"'";
            
			try{
                // &= keeps a false left by the insert. Unlike the insert, a failure here is
                // rethrown and ends as an EJBException.
                quoteCheckBln &= dbManipulation.execUpdate(strSql2);
            }catch(Exception e){
                e.printStackTrace();
                throw e;
            }
           
          
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "QuoteMatanalyseSesEJBBean", "getMataHbean()", ex.getMessage());
             String error =  ExceptionHandle.exceptionHandle(3, ex.getMessage());
             throw new EJBException(error);
        } finally {
            try{
                dbManipulation.disConnect();
            }catch(Exception e){}
        }
        return quoteCheckBln;
    	
    }
    	
    /**
     * 数据保存时处理
     */
    public boolean savePrice(String stocklistno , String seqno , QuoteMatanalysehBean mataHBean)throws EJBException {
        
        // Writes stock price, stock amount and fee from mataHBean to the header for the list
        // number, then sets every detail row of that list to status '1'.
        boolean savePriceResult = false;
    	
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        String strSql2 = "";
        String stockprice = "";
        String stockamt = "";
        String feeamt = "";
        
        try {
        	
            dbManipulation = new DBManipulation1("usr");
            
            // Null or blank values become "0.0" and other values are trimmed, so " 12.5 " is
            // stored as 12.5 and "" as 0.0. Values are written as quoted text without any numeric
            // check.
            stockprice = (mataHBean.getStockprice() != null && !"".equals(mataHBean.getStockprice().trim()))?mataHBean.getStockprice().trim():"0.0";
            stockamt = (mataHBean.getStockamt() != null && !"".equals(mataHBean.getStockamt().trim()))?mataHBean.getStockamt().trim():"0.0";
            feeamt = (mataHBean.getFeeamt() != null && !"".equals(mataHBean.getFeeamt().trim()))?mataHBean.getFeeamt().trim():"0.0";
            //物品资料信息备份表
            strSql = "update  DBA.tbt_matanalyseh  " +
            		"set c_stockprice ='" + escapeSql(stockprice)+"' ," +
            				"								" +
            				"								c_stockamt	= '"+ escapeSql(stockamt) +"'," +
            				"								" +
            				"								c_feeamt	= '"+ escapeSql(feeamt) +"'  where   c_stocklistno='"+ escapeSql(stocklistno) +"'";
             
            try{
            	// A failed header update is rethrown and ends as an EJBException, so the status
            	// update never runs.
            	savePriceResult = dbManipulation.execUpdate(strSql);
            }catch(Exception e){
                e.printStackTrace();
                throw e;
            }
            
            //物品信息追加用表
            strSql2 = "update  DBA.tbt_matanalysed  set c_dispstatus ='1' " +
            		"  where   c_stocklistno='"+ escapeSql(stocklistno) +"'";
            
			try{
                // A failure here is only printed, and savePriceResult then keeps the header
                // update's result.
                savePriceResult &= dbManipulation.execUpdate(strSql2);
            }catch(Exception e){
                e.printStackTrace();
            }
            
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "QuoteMatanalyseSesEJBBean", "getMataHbean()", ex.getMessage());
            String error =  ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try{
                dbManipulation.disConnect();
            }catch(Exception e){}
        }
        return savePriceResult;
    }
    
    /**
     * 复价处理
     */
    public boolean priceCheck(String stocklistno , String seqno , QuoteMatanalysehBean mataHBean)throws EJBException {
    	
		// The order matters. The header insert creates the new c_listno, the detail insert finds
		// that number through MAX(c_listno), and only then is the analysis header marked status
		// '2'. &= always evaluates its right side, so a false result does not skip later steps. A
		// thrown exception does stop them and is rethrown as an EJBException. Each step uses its
		// own connection.
		boolean priceCheckbln = false;
        
        try
        {
			/*更新表*/
		    //tbt_quoteforecasth
		    priceCheckbln = upd_tbt_quoteforecasth(stocklistno ,mataHBean );
		    //tbt_quoteforecastd
		    
		    priceCheckbln &= upd_tbt_quoteforecastd(stocklistno );
		    
		    priceCheckbln &= updateDispstatus(stocklistno , mataHBean );
				
			
		} catch (Exception e) {
			e.printStackTrace();
			log.writeLog("ERROR", "", "", "QuoteMatanalyseSesEJBBean", "priceCheck()", e.getMessage());
            String error =  ExceptionHandle.exceptionHandle(3, e.getMessage());
            
            throw new EJBException(error);
		}
        
        return priceCheckbln;
    }
    
    private boolean updateDispstatus(String stocklistno , QuoteMatanalysehBean mataHBean )throws Exception{
    	// Unlike savePrice, stock price and fee are written exactly as given, with no trimming or
    	// 0.0 default, and stock amount is not touched.
    	boolean updateDispstatusBln = false;
    	
        DBManipulation1 dbManipulation = null;
        String strSql = "";
    	dbManipulation = new DBManipulation1("usr");
        //物品资料信息备份表
    	
        strSql = "update  DBA.tbt_matanalyseh  " +
        		"set c_dispstatus ='2' ," +
        		"c_stockprice='"+escapeSql(mataHBean.getStockprice())+"' " +
        				"  ,c_feeamt='"+escapeSql(mataHBean.getFeeamt())+"'" +
        		"  where   c_stocklistno='"+ escapeSql(stocklistno) +"'";
        
        try{
        updateDispstatusBln = dbManipulation.execUpdate(strSql);
        }finally{
            // disConnect runs even when execUpdate throws; the exception itself propagates to
            // priceCheck.
            dbManipulation.disConnect();
        }
    	return updateDispstatusBln;
    }
	/**
	 * 物品详细清单更新处理
	 */
	private boolean upd_tbt_quoteforecastd(String stocklistno )throws Exception {
		
        String spSqlStr = "";
    	// Starts true so that a list with no detail rows counts as success; each insert can only
    	// turn it false.
    	boolean uptbln = true;
    	DBManipulation1 dbManipulation = null;
    	QuoteMatanalyseBean mataBean = new QuoteMatanalyseBean();
    	
    	//获取物品详细信息
    	mataBean = getMataBean(stocklistno);
    	
    	// getMataBean has already opened and closed its own connection; this second connection is
    	// used for all the inserts.
    	dbManipulation = new DBManipulation1("usr");
    	
    	try{
    	// getRow rebuilds the whole row list on every call, here once for the bound check and once
    	// more for each element.
    	for(int k = 0 ;k < mataBean.getRow().size() ; k++){
    		QuoteMatanalysedData mataDdata = (QuoteMatanalysedData) mataBean.getRow().get(k);
    		
    		// Each detail row is attached to the highest c_listno in tbt_quoteforecasth, which is
    		// the header inserted just before by upd_tbt_quoteforecasth. If the maximum was 41
    		// before, that header gets 42 and every detail row here also gets 42.
    		spSqlStr = "insert into DBA.tbt_quoteforecastd (" +
    		"	c_listno," +
    		"c_seqno," +
    		"c_goonum," +
    		"c_qty," +
    		"c_stockprice," +
    		"c_amt," +
    		"c_remark," +
    		"c_gooname," +
    		"c_standard," +
    		"c_unit)" +
    		"	values(" +
    		"	( SELECT MAX( c_listno ) FROM DBA.tbt_quoteforecasth ),	" +
    		"'"+escapeSql(mataDdata.getSeqno())+"'," +
    		"   '"+escapeSql(mataDdata.getGoonum())+"', " +
    		"   '"+escapeSql(mataDdata.getQty())+"', " +
    		"	'"+escapeSql(mataDdata.getStockprice())+"'," +
    		"   '"+escapeSql(mataDdata.getAmt())+"'," +
    		"   '"+escapeSql(mataDdata.getRemark())+"', " +
    		"	'"+escapeSql(mataDdata.getGooname())+"'," +
    		"   '"+escapeSql(mataDdata.getStandard())+"'," +
    		"	'"+escapeSql(mataDdata.getUnit())+"'" +
    		")";
    	
		// One insert runs per detail row on the same connection; a throw stops the loop, and later
		// rows are not inserted.
		uptbln &= dbManipulation.execUpdate(spSqlStr);
    	}
    	}finally{
    		dbManipulation.disConnect();
    	}
		
		
    	return uptbln;
    }

	/**
     * 复价结果报价表更新
     */
	private boolean upd_tbt_quoteforecasth(String stocklistno , QuoteMatanalysehBean mataHBean)throws Exception {
        
		String spSqlStr = "";
    	boolean uptbln = false;
    	DBManipulation1 dbManipulation = null;
    	// Inserts one forecast header for each tbt_matanalyseh row with this list number, with the
    	// price from mataHBean, ask type 'P' and status '1'. Its c_listno is one past the current
    	// maximum: COALESCE makes an empty table start at 1, and a maximum of 41 gives 42.
    	spSqlStr = "insert into DBA.tbt_quoteforecasth (" +
    	"	c_quotgesasknum,  " +
    	"c_askdate," +
    	"c_stfnum,  " +
    	"c_goonum,  " +
    	"c_stockprice," +
    	"	c_oriseqno,  " +
    	"c_asktype," +
    	"c_dispstatus,  " +
    	"c_listno," +
    	"c_standard,  " +
    	"c_packunit," +
    	"c_packsize," +
    	"	c_unit,  " +
    	"c_pcs,  " +
    	"c_qty,  " +
    	"c_gooname)" +
    	"	select mh.c_quotgesasknum,  " +
    	"mh.c_askdate,  " +
    	"mh.c_stfnum,  " +
    	"mh.c_goonum,'"+escapeSql(mataHBean.getStockprice())+"'," +
    	"	mh.c_oriseqno,  " +
    	"'P', " +
    	"'1' ," +
    	"	( SELECT COALESCE( MAX( c_listno ), 0 )+1 FROM DBA.tbt_quoteforecasth )," +
    	"	mh.c_standard,  " +
    	"mh.c_packunit,  " +
    	"mh.c_packsize,  " +
    	"mh.c_unit,  " +
    	"mh.c_pcs,  " +
    	"mh.c_qty,  " +
    	"mh.c_gooname" +
    	"	from  DBA.tbt_matanalyseh as mh" +
    	"	where  mh.c_stocklistno='"+escapeSql(stocklistno)+"'";
        
    	dbManipulation = new DBManipulation1("usr");
		try{
		// The connection is opened only after the statement is built, and it is closed in finally
		// even when the insert throws.
		uptbln = dbManipulation.execUpdate(spSqlStr);
		}finally{
			dbManipulation.disConnect();
		}
		
    	return uptbln;
    }
    
    
}
