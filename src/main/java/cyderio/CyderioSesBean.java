/*
 * Reads and writes factory quotes, each kept as one header row in DBA.tbt_factoryquotepriceh plus
 * detail rows in DBA.tbt_factoryquotepriced, and lists DBA.tbt_speerpriceh rows as paged XML.
 * addCyderio and updCyderio write the header first and then the details, passing the header's
 * trimmed quote code down as the detail key. Updates replace the detail rows wholesale by deleting
 * and reinserting them. setCyderioState changes a header's state; for state "2" it copies the
 * quote into DBA.tbt_quotepriceh and DBA.tbt_quotepriced through addQuoteprice. Every public
 * method opens its own DBManipulation1 on "usr", builds SQL by concatenation, disconnects in
 * finally, and rethrows failures as a logged Exception whose text comes from ExceptionHandle.
 */
package cyderio;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import salmng.ExceptionHandle;

/**
 * Has no instance fields, so one instance can serve any caller. Methods that call one another,
 * such as addCyderio or setCyderioState, get a separate connection for each call they make.
 */
public class CyderioSesBean {
	/**
	 * Shared by all instances. Every catch block writes an ERROR entry tagged with module
	 * "cyderio" and the method name before rethrowing.
	 */
	static Logger log = new Logger();
	   
	/**
	 * The container lifecycle callbacks have nothing to release, because no connection or other
	 * resource outlives a single method call.
	 */
	public void ejbRemove() throws Exception, RemoteException{
	}

	public void ejbActivate() throws Exception, RemoteException{
	}

	public void ejbPassivate() throws Exception, RemoteException{
	}

	public void replaceWithRealBusinessMethod() throws Exception{
		
	}
	
	/**
	 * Returns one page of quote headers, newest first, under "partRecord", and the total number of
	 * matching rows as a string under "allCount". The whole result is fetched and walked. Only
	 * rows whose zero-based position lies in [pageCount*(pageIndex-1), pageCount*pageIndex) are
	 * copied, so pageIndex is 1-based: with pageCount 20 and pageIndex 3, rows 40 to 59 are kept.
	 * A pageIndex of 0 or below, or a pageCount of 0, yields an empty page, while allCount still
	 * counts every row.
	 */
	public HashMap getFactoryquotepriceh(String c_status,int pageCount,int pageIndex,String where) throws Exception{
		DBManipulation1 dbManipulation=null;
		HashMap hm=new HashMap();
		ArrayList arraylist=new ArrayList();
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		Iterator it=null;
		ArrayList al=null;
		int count=0;
		
		String strwhere="";
		
		String strSql="";
		try{
			dbManipulation = new DBManipulation1("usr");
			// A non-empty where is trimmed and appended as a raw condition after " and ", so it
			// must refer to the fh and sd aliases of the query below. Null or empty input adds no
			// filter.
			if(where==null||"".equals(where)||where.length()==0){
				strwhere = "";
			}else{
				strwhere = " and "+where.trim(); 
			}

			// The *= operator is the legacy outer-join form, so a header whose c_splnum has no row
			// in tba_splcod still appears, with a null supplier name at index 14. Ordering by
			// quote code after the date breaks ties between quotes of the same date, which keeps
			// page boundaries repeatable.
			strSql = "select fh.c_quotecod,fh.c_cscod,fh.c_snamcod,fh.c_splnum,fh.c_conman,fh.c_ccod,fh.c_mdate,fh.c_state,fh.c_remark,fh.c_ex1,fh.c_ex2,fh.c_ex3,fh.c_ex4,fh.c_ex5,sd.c_splnam " +
					 "from DBA.tbt_factoryquotepriceh as fh,DBA.tba_splcod as sd where fh.c_splnum*=sd.c_splnum" 
					+strwhere+" order by fh.c_mdate desc,fh.c_quotecod desc";
			// The 15 passed here equals the number of selected columns, and the loop reads each
			// returned row as an ArrayList by indices 0 to 14 in select order.
			al_Tmp=dbManipulation.execSQL(strSql,15);
			it=al_Tmp.iterator();
			while(it.hasNext()){
				al=new ArrayList();
				al_Tmp2 = (ArrayList)it.next();
				if(count >= pageCount*(pageIndex-1)&&count<pageCount*(pageIndex)){
					al.add(al_Tmp2.get(0));//报价单号
					al.add(al_Tmp2.get(1));//客户代码
					al.add(al_Tmp2.get(2));//客户简称
					al.add(al_Tmp2.get(3));//供应商代码
					al.add(al_Tmp2.get(4));//联系人
					al.add(al_Tmp2.get(5));//币种代码
					al.add(al_Tmp2.get(6));//日期
					al.add(al_Tmp2.get(7));//状态
					al.add(al_Tmp2.get(8));//备注
					al.add(al_Tmp2.get(9));//扩展一
					al.add(al_Tmp2.get(10));//扩展二
					al.add(al_Tmp2.get(11));//扩展三
					al.add(al_Tmp2.get(12));//扩展四
					al.add(al_Tmp2.get(13));//扩展五
					al.add(al_Tmp2.get(14));//供应商名称
					
					arraylist.add(al);
				}
				// count grows for every row, inside or outside the page, so after the loop it
				// holds the total row count reported as allCount.
				count++;
			}
		}catch(Exception ex){
			// Only the exception's message reaches the log and ExceptionHandle. Every method in
			// this class passes code 3.
			log.writeLog("ERROR", "", "", "cyderio", "getFactoryquotepriceh()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new Exception(error);
		}finally{
			try{
				// If the DBManipulation1 constructor threw, dbManipulation is still null here. The
				// empty catch absorbs the resulting NullPointerException, so the original error is
				// the one that propagates.
				dbManipulation.disConnect();
			} catch(Exception e) {}
		}
		// Reached only on success, because the catch block always rethrows.
		hm.put("partRecord",arraylist);
		hm.put("allCount",String.valueOf(count));
		return hm;
	}
	
	/**
	 * Adds a new quote: the header insert runs first, then the detail rows keyed by the header's
	 * quote code. Nothing is written when the header bean is null, even if detail rows are
	 * supplied. The details are skipped when their bean is null. The two calls each open their own
	 * connection, and this method does nothing to undo the header insert if the detail insert
	 * fails.
	 */
	public  void addCyderio(FactoryquotepricehBean factoryquotepricehBean,FactoryquotepricedBean factoryquotepricedBean) throws Exception {
		String quotecod="";
		try{
			if (factoryquotepricehBean!=null){
				// The code is trimmed with the same rule addFactoryquotepriceh applies, so header
				// and detail rows carry identical keys. A null code becomes an empty string.
				quotecod=factoryquotepricehBean.getQuotecod(); 
				if(quotecod==null){
					quotecod="";
				}else{
					quotecod=quotecod.trim();
				}

				addFactoryquotepriceh(factoryquotepricehBean);
				if (factoryquotepricedBean!=null){
					addFactoryquotepriced(quotecod,factoryquotepricedBean);
				}
			}			
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "cyderio", "addCyderio()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new Exception(error);
		}finally{
		}
	}
	
	/**
	 * Inserts one header row built from the bean's fields. Each field is read, turned from null
	 * into "" and trimmed before use. A null bean makes the method open and close a connection
	 * without writing anything.
	 */
	public  void addFactoryquotepriceh(FactoryquotepricehBean factoryquotepricehBean) throws Exception {
		DBManipulation1 dbManipulation=null;
		
		String quotecod=null;
		String cscod=null;
		String snamcod=null;
		String splnum=null;
		String conman=null;
		String ccod=null;
		String mdate=null;
		String state=null;
		String remark=null;
		String ex1=null;
		String ex2=null;
		String ex3=null;
		String ex4=null;
		String ex5=null;
		
		String strSql="";
		
		try{
			dbManipulation = new DBManipulation1("usr");
			
			
			if (factoryquotepricehBean!=null){
				quotecod=factoryquotepricehBean.getQuotecod(); 
				if(quotecod==null){
					quotecod="";
				}else{
					quotecod=quotecod.toString().trim();
				}

				cscod=factoryquotepricehBean.getCscod(); 
				if(cscod==null){
					cscod="";
				}else{
					cscod=cscod.toString().trim();
				}

				snamcod=factoryquotepricehBean.getSnamcod(); 
				if(snamcod==null){
					snamcod="";
				}else{
					snamcod=snamcod.toString().trim();
				}
				// snamcod, conman, ccod and remark pass through specialReal and pasteStr here and
				// are then concatenated as they are. quotecod, cscod, splnum and ex1 to ex5 get
				// pasteStr at the point of concatenation instead, so each text value goes through
				// pasteStr exactly once.
				snamcod = Utils.specialReal(snamcod);
				snamcod = Utils.pasteStr(snamcod);

				 splnum=factoryquotepricehBean.getSplnum(); 
				if(splnum==null){
					 splnum="";
				}else{
					 splnum=splnum.toString().trim();
				}

				conman=factoryquotepricehBean.getConman(); 
				if(conman==null){
					conman="";
				}else{
					conman=conman.toString().trim();
				}
				conman = Utils.specialReal(conman);
				conman = Utils.pasteStr(conman);

				ccod=factoryquotepricehBean.getCcod(); 
				if(ccod==null){
					ccod="";
				}else{
					ccod=ccod.toString().trim();
				}
				ccod = Utils.specialReal(ccod);
				ccod = Utils.pasteStr(ccod);

				mdate=factoryquotepricehBean.getMdate(); 
				if(mdate==null){
					mdate="";
				}else{
					mdate=mdate.toString().trim();
				}
				
				// An empty date defaults to 1900-01-01. Timestamp.valueOf needs yyyy-[m]m-[d]d
				// followed by the appended time, so a date in any other shape, or one that already
				// carries a time part, throws IllegalArgumentException and the insert never runs.
				if("".equals(mdate)) mdate = "1900-01-01";
				// The Timestamp is later concatenated through its toString, which renders the
				// value as the date followed by 00:00:00.0.
				Timestamp date_mdate = Timestamp.valueOf(mdate + " 00:00:00.000");
				state=factoryquotepricehBean.getState(); 
				if(state==null){
					state="";
				}else{
					state=state.toString().trim();
				}

				remark=factoryquotepricehBean.getRemark(); 
				if(remark==null){
					remark="";
				}else{
					remark=remark.toString().trim();
				}
				remark = Utils.specialReal(remark);
				remark = Utils.pasteStr(remark);

				ex1=factoryquotepricehBean.getEx1(); 
				if(ex1==null){
					ex1="";
				}else{
					ex1=ex1.toString().trim();
				}

				ex2=factoryquotepricehBean.getEx2(); 
				if(ex2==null){
					ex2="";
				}else{
					ex2=ex2.toString().trim();
				}

				ex3=factoryquotepricehBean.getEx3(); 
				if(ex3==null){
					ex3="";
				}else{
					ex3=ex3.toString().trim();
				}

				ex4=factoryquotepricehBean.getEx4(); 
				if(ex4==null){
					ex4="";
				}else{
					ex4=ex4.toString().trim();
				}

				ex5=factoryquotepricehBean.getEx5(); 
				if(ex5==null){
					ex5="";
				}else{
					ex5=ex5.toString().trim();
				}
				
				// new quotes always start in state '1'
				strSql="insert DBA.tbt_factoryquotepriceh " +
						"(c_quotecod,c_cscod,c_snamcod,c_splnum,c_conman,c_ccod,c_mdate,c_state,c_remark,c_ex1,c_ex2,c_ex3,c_ex4,c_ex5) values(" +
						"'"+Utils.pasteStr(quotecod)+"','"+Utils.pasteStr(cscod)+"','"+snamcod+"','"+Utils.pasteStr(splnum)+"','"+conman+"','"+ccod+"','"+date_mdate+"','1','"+remark+"','"+Utils.pasteStr(ex1)+"','"+Utils.pasteStr(ex2)+"','"+Utils.pasteStr(ex3)+"','"+Utils.pasteStr(ex4)+"','"+Utils.pasteStr(ex5)+"'"+
						");";
				// The insert names all 14 columns, and the values list must keep the same order,
				// so adding a column means editing both lists together.
				dbManipulation.execUpdate(strSql);
			}			
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "cyderio", "addFactoryquotepriceh()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new Exception(error);
		}finally{
			try{
				dbManipulation.disConnect();
			} catch(Exception e) {}
		}
	}
	
	/**
	 * Inserts one detail row for each entry of the bean's column vectors, all under the given
	 * quote code. getVector returns a Vector of column Vectors. The size of column 0 sets the row
	 * count, and columns 2 to 21 and 24 are read at the same row index, so each of those columns
	 * must be at least as long as column 0. Column 1 is not read, because each row receives a
	 * fresh c_seqno. A null bean writes nothing.
	 */
	public  void addFactoryquotepriced(String quotecod,FactoryquotepricedBean factoryquotepricedBean) throws Exception {
		DBManipulation1                 dbManipulation=null;
		ArrayList                       al_Tmpm     =new ArrayList();
		ArrayList                       al_Tmp2      =new ArrayList();
		Vector                        vector    =null;
		String                        seqno ="";
		String                        orseqno ="";
		String                     	  sgoonum="";
		String                        sgooname="";
		String                     	  sgooengname="";
		String                        standard="";
		String                        goograde="";
		String                        unit="";
		String                        pcsperbox="";
		String                        boxperchest="";
		String                        chestpert="";
		String                        tperark="";
		String                        pricetype="";
		String                        tax="";
		String                        consignment="";
		String                        remark="";
		String                        ex1="";
		String                        ex2="";
		String                        ex3="";
		String                        ex4="";
		String                        ex5="";
		String                        qty="";
		
		String strSql="";
		
		try{
			 dbManipulation = new DBManipulation1("usr");
			
			
			
			// A null code becomes "", and the rows are then stored under an empty key.
			if(quotecod==null){
				quotecod="";
			}else{
				quotecod=quotecod.trim();
			}

			if (factoryquotepricedBean!=null){
				vector=factoryquotepricedBean.getVector();
		// The bean's vector must hold at least 25 column Vectors, because index 24 is read for
		// every row.
		for (int i=0;i<((Vector)vector.get(0)).size();i++) {

				    
				    orseqno=((Vector)vector.get(2)).get(i)==null?"":((Vector)vector.get(2)).get(i).toString().trim();
					// An empty original sequence number is stored as 0. Any non-numeric text makes
					// Integer.valueOf throw NumberFormatException, which ends the loop; rows
					// inserted in earlier iterations are not undone here.
					if("".equals(orseqno))orseqno="0";
					Integer iorseqno =Integer.valueOf(orseqno);
					
					sgoonum=((Vector)vector.get(3)).get(i)==null?"":((Vector)vector.get(3)).get(i).toString().trim();
					sgoonum = Utils.specialReal(sgoonum);
					sgoonum = Utils.pasteStr(sgoonum);
					
					sgooname=((Vector)vector.get(4)).get(i)==null?"":((Vector)vector.get(4)).get(i).toString().trim();
					sgooname = Utils.specialReal(sgooname);
					sgooname = Utils.pasteStr(sgooname);
					
					sgooengname=((Vector)vector.get(5)).get(i)==null?"":((Vector)vector.get(5)).get(i).toString().trim();
					sgooengname = Utils.specialReal(sgooengname);
					sgooengname = Utils.pasteStr(sgooengname);
					
					standard=((Vector)vector.get(6)).get(i)==null?"":((Vector)vector.get(6)).get(i).toString().trim();
					standard = Utils.specialReal(standard);
					standard = Utils.pasteStr(standard);
					
					goograde=((Vector)vector.get(7)).get(i)==null?"":((Vector)vector.get(7)).get(i).toString().trim();
					unit=((Vector)vector.get(8)).get(i)==null?"":((Vector)vector.get(8)).get(i).toString().trim();
					
					pcsperbox=((Vector)vector.get(9)).get(i)==null?"":((Vector)vector.get(9)).get(i).toString().trim();
					// Empty numeric cells become 0 before parsing. BigDecimal accepts forms such
					// as 12.5 or 1E3 and throws NumberFormatException on other text. The value is
					// written back through toString, so an input of 1E3 reaches the SQL as 1E+3.
					BigDecimal bdpcsperbox = new BigDecimal(pcsperbox.equals("")?"0":pcsperbox);
					
					boxperchest=((Vector)vector.get(10)).get(i)==null?"":((Vector)vector.get(10)).get(i).toString().trim();
					BigDecimal bdboxperchest = new BigDecimal(boxperchest.equals("")?"0":boxperchest);
					
					chestpert=((Vector)vector.get(11)).get(i)==null?"":((Vector)vector.get(11)).get(i).toString().trim();
					BigDecimal bdchestpert = new BigDecimal(chestpert.equals("")?"0":chestpert);
					
					tperark=((Vector)vector.get(12)).get(i)==null?"":((Vector)vector.get(12)).get(i).toString().trim();
					BigDecimal bdtperark = new BigDecimal(tperark.equals("")?"0":tperark);
					
					pricetype=((Vector)vector.get(13)).get(i)==null?"":((Vector)vector.get(13)).get(i).toString().trim();
					pricetype = Utils.specialReal(pricetype);
					pricetype = Utils.pasteStr(pricetype);
					
					tax=((Vector)vector.get(14)).get(i)==null?"":((Vector)vector.get(14)).get(i).toString().trim();
					consignment=((Vector)vector.get(15)).get(i)==null?"":((Vector)vector.get(15)).get(i).toString().trim();
					remark=((Vector)vector.get(16)).get(i)==null?"":((Vector)vector.get(16)).get(i).toString().trim();
					remark = Utils.specialReal(remark);
					remark = Utils.pasteStr(remark);
					
					ex1=((Vector)vector.get(17)).get(i)==null?"":((Vector)vector.get(17)).get(i).toString().trim();
					ex2=((Vector)vector.get(18)).get(i)==null?"":((Vector)vector.get(18)).get(i).toString().trim();
					ex3=((Vector)vector.get(19)).get(i)==null?"":((Vector)vector.get(19)).get(i).toString().trim();
					ex4=((Vector)vector.get(20)).get(i)==null?"":((Vector)vector.get(20)).get(i).toString().trim();
					ex5=((Vector)vector.get(21)).get(i)==null?"":((Vector)vector.get(21)).get(i).toString().trim();
					// Quantity comes from column 24, skipping 22 and 23; getOneFactoryquotepriced
					// passes empty strings in those positions when it fills the same layout.
					qty=((Vector)vector.get(24)).get(i)==null?"":((Vector)vector.get(24)).get(i).toString().trim();
					BigDecimal bdqty = new BigDecimal(qty.equals("")?"0":qty);

					String c_seqno="";
					Integer inseqno;
					// max(c_seqno)+1 runs over the whole detail table, not just this quote, so
					// numbers continue from the largest in the table. The query runs again for
					// every row, after the previous insert, so the rows from one call get
					// consecutive numbers: if the table's maximum was 41, they get 42, 43, 44.
					strSql="select max(c_seqno)+1 from DBA.tbt_factoryquotepriced";//判断主键
					al_Tmpm=dbManipulation.execSQL(strSql,1);
					Iterator itm=al_Tmpm.iterator();
					if(itm.hasNext()){
						al_Tmp2 = (ArrayList)itm.next();
						// On an empty table max returns NULL, and NULL+1 is NULL, so a null or
						// empty result falls back to 1. The else branch covers a result with no
						// rows at all.
						c_seqno  = (al_Tmp2.get(0)==null?"1":al_Tmp2.get(0).toString().trim());
						if("".equals(c_seqno)){
							c_seqno = "1";
						}
						inseqno = Integer.valueOf(c_seqno);
					}else{
						inseqno = Integer.valueOf("1");
					}
					
		    	    // All values, numbers included, are written as quoted literals. The 23 values
		    	    // must line up with the 23 columns named before them.
		    	    strSql = "insert DBA.tbt_factoryquotepriced (c_quotecod,c_seqno,c_orseqno," +
		    			"c_sgoonum,c_sgooname,c_sgooengname,c_standard,c_goograde,c_unit," +
		    			"c_pcsperbox,c_boxperchest,c_chestpert,c_tperark,c_pricetype,c_tax," +
		    			"c_consignment,c_remark,c_ex1,c_ex2,c_ex3,c_ex4,c_ex5,c_qty)" + 
		    			 " values('"+Utils.pasteStr(quotecod)+"','"+inseqno+"','"+iorseqno
		    			 +"','"+sgoonum+"','"+sgooname+"','"+sgooengname+"','"+standard+"','"+goograde+"','"+unit
		    			 +"','"+bdpcsperbox+"','"+bdboxperchest+"','"+bdchestpert+"','"+bdtperark+"','"+pricetype+"','"+tax
		    			 +"','"+consignment+"','"+remark+"','"+Utils.pasteStr(ex1)+"','"+Utils.pasteStr(ex2)+"','"+Utils.pasteStr(ex3)+"','"+Utils.pasteStr(ex4)+"','"+Utils.pasteStr(ex5)+"','"+bdqty+"'"+
		    			");";
					dbManipulation.execUpdate(strSql);						
					
				}
			}
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "cyderio", "addFactoryquotepriced()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new Exception(error);
		}finally{
			try{
				dbManipulation.disConnect();
			} catch(Exception e) {}
		}
	}

	/**
	 * Mirrors addCyderio for an existing quote: the header fields are overwritten first, then the
	 * detail rows are replaced. With a null header bean nothing happens. With a null detail bean
	 * the existing details stay as they are, because updFactoryquotepriced, which would delete
	 * them, is not called.
	 */
	public  void updCyderio(FactoryquotepricehBean factoryquotepricehBean,FactoryquotepricedBean factoryquotepricedBean) throws Exception {
		String quotecod="";
		try{
			if (factoryquotepricehBean!=null){
				quotecod=factoryquotepricehBean.getQuotecod(); 
				if(quotecod==null){
					quotecod="";
				}else{
					quotecod=quotecod.trim();
				}

				updFactoryquotepriceh(factoryquotepricehBean);
				if (factoryquotepricedBean!=null){
					updFactoryquotepriced(quotecod,factoryquotepricedBean);
				}
			}			
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "cyderio", "updCyderio()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new Exception(error);
		}finally{
		}
	}	
	
	/**
	 * Overwrites every header column except c_quotecod and c_state for the row matching the bean's
	 * trimmed quote code. It uses the same null-to-empty, trim, escaping and date rules as
	 * addFactoryquotepriceh, and state changes go through setCyderioState instead. The affected
	 * row count is not checked, so an unknown code changes nothing and raises no error here.
	 */
	public  void updFactoryquotepriceh(FactoryquotepricehBean factoryquotepricehBean) throws Exception {
		DBManipulation1 dbManipulation=null;
		
		String quotecod=null;
		String cscod=null;
		String snamcod=null;
		String splnum=null;
		String conman=null;
		String ccod=null;
		String mdate=null;
		String state=null;
		String remark=null;
		String ex1=null;
		String ex2=null;
		String ex3=null;
		String ex4=null;
		String ex5=null;
		
		String strSql="";
		
		try{
			dbManipulation = new DBManipulation1("usr");
			
			
			if (factoryquotepricehBean!=null){
				quotecod=factoryquotepricehBean.getQuotecod(); 
				if(quotecod==null){
					quotecod="";
				}else{
					quotecod=quotecod.toString().trim();
				}

				cscod=factoryquotepricehBean.getCscod(); 
				if(cscod==null){
					cscod="";
				}else{
					cscod=cscod.toString().trim();
				}

				snamcod=factoryquotepricehBean.getSnamcod(); 
				if(snamcod==null){
					snamcod="";
				}else{
					snamcod=snamcod.toString().trim();
				}
				snamcod = Utils.specialReal(snamcod);
				snamcod = Utils.pasteStr(snamcod);

				 splnum=factoryquotepricehBean.getSplnum(); 
				if(splnum==null){
					 splnum="";
				}else{
					 splnum=splnum.toString().trim();
				}

				conman=factoryquotepricehBean.getConman(); 
				if(conman==null){
					conman="";
				}else{
					conman=conman.toString().trim();
				}
				conman = Utils.specialReal(conman);
				conman = Utils.pasteStr(conman);

				ccod=factoryquotepricehBean.getCcod(); 
				if(ccod==null){
					ccod="";
				}else{
					ccod=ccod.toString().trim();
				}
				ccod = Utils.specialReal(ccod);
				ccod = Utils.pasteStr(ccod);

				mdate=factoryquotepricehBean.getMdate(); 
				if(mdate==null){
					mdate="";
				}else{
					mdate=mdate.toString().trim();
				}
				
				// As on insert, an empty date is stored as 1900-01-01, so clearing the date in the
				// bean overwrites any earlier date with that value.
				if("".equals(mdate)) mdate = "1900-01-01";
				Timestamp date_mdate = Timestamp.valueOf(mdate + " 00:00:00.000");
				state=factoryquotepricehBean.getState(); 
				if(state==null){
					state="";
				}else{
					state=state.toString().trim();
				}

				remark=factoryquotepricehBean.getRemark(); 
				if(remark==null){
					remark="";
				}else{
					remark=remark.toString().trim();
				}
				remark = Utils.specialReal(remark);
				remark = Utils.pasteStr(remark);

				ex1=factoryquotepricehBean.getEx1(); 
				if(ex1==null){
					ex1="";
				}else{
					ex1=ex1.toString().trim();
				}

				ex2=factoryquotepricehBean.getEx2(); 
				if(ex2==null){
					ex2="";
				}else{
					ex2=ex2.toString().trim();
				}

				ex3=factoryquotepricehBean.getEx3(); 
				if(ex3==null){
					ex3="";
				}else{
					ex3=ex3.toString().trim();
				}

				ex4=factoryquotepricehBean.getEx4(); 
				if(ex4==null){
					ex4="";
				}else{
					ex4=ex4.toString().trim();
				}

				ex5=factoryquotepricehBean.getEx5(); 
				if(ex5==null){
					ex5="";
				}else{
					ex5=ex5.toString().trim();
				}
				
				strSql="update DBA.tbt_factoryquotepriceh set "+
					   "c_cscod='"+Utils.pasteStr(cscod)+"',c_snamcod='"+snamcod+"',c_splnum='"+Utils.pasteStr(splnum)+"',c_conman='"+conman+"'," +
					   "c_ccod='"+ccod+"',c_mdate='"+date_mdate+"',c_remark='"+remark+"',c_ex1='"+Utils.pasteStr(ex1)+"',c_ex2='"+Utils.pasteStr(ex2)+"'," +
					   "c_ex3='"+Utils.pasteStr(ex3)+"',c_ex4='"+Utils.pasteStr(ex4)+"',c_ex5='"+Utils.pasteStr(ex5)+"'" +
					   " where c_quotecod='"+Utils.pasteStr(quotecod)+"';";
				dbManipulation.execUpdate(strSql);
			}			
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "cyderio", "updFactoryquotepriceh()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new Exception(error);
		}finally{
			try{
				dbManipulation.disConnect();
			} catch(Exception e) {}
		}
	}	
	
	/**
	 * Replaces a quote's details: every existing row for the code is deleted, then the bean's rows
	 * are inserted exactly as addFactoryquotepriced inserts them. Each row receives a new c_seqno,
	 * so sequence numbers change on every update. A null bean leaves the quote with no detail
	 * rows, because the delete runs before the bean is checked.
	 */
	public  void updFactoryquotepriced(String quotecod,FactoryquotepricedBean factoryquotepricedBean) throws Exception {
		DBManipulation1                 dbManipulation=null;
		ArrayList                       al_Tmpm     =new ArrayList();
		ArrayList                       al_Tmp2      =new ArrayList();
		Vector                        vector    =null;
		String seqno="";
		String orseqno="";
		String sgoonum="";
		String sgooname="";
		String sgooengname="";
		String standard="";
		String goograde="";
		String unit="";
		String pcsperbox="";
		String boxperchest="";
		String chestpert="";
		String tperark="";
		String pricetype="";
		String tax="";
		String consignment="";
		String remark="";
		String ex1="";
		String ex2="";
		String ex3="";
		String ex4="";
		String ex5="";
		String qty="";
		
		String strSql="";
		
		try{
			dbManipulation = new DBManipulation1("usr");
			
			
			
			if(quotecod==null){
				quotecod="";
			}else{
				quotecod=quotecod.trim();
			}

			// The delete comes before any insert, so rows from the earlier version never mix with
			// the new ones.
			strSql="delete DBA.tbt_factoryquotepriced where c_quotecod='"+Utils.pasteStr(quotecod)+"'";
			dbManipulation.execUpdate(strSql);
			
			if (factoryquotepricedBean!=null){
				vector=factoryquotepricedBean.getVector();
		// The row layout and per-row parsing match addFactoryquotepriced, so any change to the
		// column indices must be made in both loops.
		for (int i=0;i<((Vector)vector.get(0)).size();i++) {

				    
				    orseqno=((Vector)vector.get(2)).get(i)==null?"":((Vector)vector.get(2)).get(i).toString().trim();
					if("".equals(orseqno))orseqno="0";
					Integer iorseqno =Integer.valueOf(orseqno);
					
					sgoonum=((Vector)vector.get(3)).get(i)==null?"":((Vector)vector.get(3)).get(i).toString().trim();
					sgoonum = Utils.specialReal(sgoonum);
					sgoonum = Utils.pasteStr(sgoonum);
					
					sgooname=((Vector)vector.get(4)).get(i)==null?"":((Vector)vector.get(4)).get(i).toString().trim();
					sgooname = Utils.specialReal(sgooname);
					sgooname = Utils.pasteStr(sgooname);
					
					sgooengname=((Vector)vector.get(5)).get(i)==null?"":((Vector)vector.get(5)).get(i).toString().trim();
					sgooengname = Utils.specialReal(sgooengname);
					sgooengname = Utils.pasteStr(sgooengname);
					
					standard=((Vector)vector.get(6)).get(i)==null?"":((Vector)vector.get(6)).get(i).toString().trim();
					standard = Utils.specialReal(standard);
					standard = Utils.pasteStr(standard);
					
					goograde=((Vector)vector.get(7)).get(i)==null?"":((Vector)vector.get(7)).get(i).toString().trim();
					unit=((Vector)vector.get(8)).get(i)==null?"":((Vector)vector.get(8)).get(i).toString().trim();
					
					pcsperbox=((Vector)vector.get(9)).get(i)==null?"":((Vector)vector.get(9)).get(i).toString().trim();
					BigDecimal bdpcsperbox = new BigDecimal(pcsperbox.equals("")?"0":pcsperbox);
					
					boxperchest=((Vector)vector.get(10)).get(i)==null?"":((Vector)vector.get(10)).get(i).toString().trim();
					BigDecimal bdboxperchest = new BigDecimal(boxperchest.equals("")?"0":boxperchest);
					
					chestpert=((Vector)vector.get(11)).get(i)==null?"":((Vector)vector.get(11)).get(i).toString().trim();
					BigDecimal bdchestpert = new BigDecimal(chestpert.equals("")?"0":chestpert);
					
					tperark=((Vector)vector.get(12)).get(i)==null?"":((Vector)vector.get(12)).get(i).toString().trim();
					BigDecimal bdtperark = new BigDecimal(tperark.equals("")?"0":tperark);
					
					pricetype=((Vector)vector.get(13)).get(i)==null?"":((Vector)vector.get(13)).get(i).toString().trim();
					pricetype = Utils.specialReal(pricetype);
					pricetype = Utils.pasteStr(pricetype);
					
					tax=((Vector)vector.get(14)).get(i)==null?"":((Vector)vector.get(14)).get(i).toString().trim();
					consignment=((Vector)vector.get(15)).get(i)==null?"":((Vector)vector.get(15)).get(i).toString().trim();
					remark=((Vector)vector.get(16)).get(i)==null?"":((Vector)vector.get(16)).get(i).toString().trim();
					remark = Utils.specialReal(remark);
					remark = Utils.pasteStr(remark);
					
					ex1=((Vector)vector.get(17)).get(i)==null?"":((Vector)vector.get(17)).get(i).toString().trim();
					ex2=((Vector)vector.get(18)).get(i)==null?"":((Vector)vector.get(18)).get(i).toString().trim();
					ex3=((Vector)vector.get(19)).get(i)==null?"":((Vector)vector.get(19)).get(i).toString().trim();
					ex4=((Vector)vector.get(20)).get(i)==null?"":((Vector)vector.get(20)).get(i).toString().trim();
					ex5=((Vector)vector.get(21)).get(i)==null?"":((Vector)vector.get(21)).get(i).toString().trim();
					qty=((Vector)vector.get(24)).get(i)==null?"":((Vector)vector.get(24)).get(i).toString().trim();
					BigDecimal bdqty = new BigDecimal(qty.equals("")?"0":qty);

					String c_seqno="";
					Integer inseqno;
					// The next number is taken from the whole table after this quote's rows were
					// deleted. Numbers freed by the delete are therefore reused only when they
					// were the highest: if this quote held 41 and 42 as the table's top numbers,
					// its new rows get 41 and 42 again.
					strSql="select max(c_seqno)+1 from DBA.tbt_factoryquotepriced";//判断主键
					al_Tmpm=dbManipulation.execSQL(strSql,1);
					Iterator itm=al_Tmpm.iterator();
					if(itm.hasNext()){
						al_Tmp2 = (ArrayList)itm.next();
						c_seqno  = (al_Tmp2.get(0)==null?"1":al_Tmp2.get(0).toString().trim());
						if("".equals(c_seqno)){
							c_seqno = "1";
						}
						inseqno = Integer.valueOf(c_seqno);
					}else{
						inseqno = Integer.valueOf("1");
					}
					
		    	    strSql = "insert DBA.tbt_factoryquotepriced (c_quotecod,c_seqno,c_orseqno," +
		    		 "c_sgoonum,c_sgooname,c_sgooengname,c_standard,c_goograde,c_unit," +
		    		 "c_pcsperbox,c_boxperchest,c_chestpert,c_tperark,c_pricetype,c_tax," +
		    		 "c_consignment,c_remark,c_ex1,c_ex2,c_ex3,c_ex4,c_ex5,c_qty)" + 
		    		 " values('"+Utils.pasteStr(quotecod)+"','"+inseqno+"','"+iorseqno
		    		 +"','"+sgoonum+"','"+sgooname+"','"+sgooengname+"','"+standard+"','"+goograde+"','"+unit
		    		 +"','"+bdpcsperbox+"','"+bdboxperchest+"','"+bdchestpert+"','"+bdtperark+"','"+pricetype+"','"+tax
		    		 +"','"+consignment+"','"+remark+"','"+Utils.pasteStr(ex1)+"','"+Utils.pasteStr(ex2)+"','"+Utils.pasteStr(ex3)+"','"+Utils.pasteStr(ex4)+"','"+Utils.pasteStr(ex5)+"','"+bdqty+"'"+
		    		 ");";
					dbManipulation.execUpdate(strSql);						
					
				}
			}
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "cyderio", "addFactoryquotepriced()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new Exception(error);
		}finally{
			try{
				dbManipulation.disConnect();
			} catch(Exception e) {}
		}
	}
	
	/**
	 * Returns "Y" when a header row with the trimmed code exists in c_quotecod and "N" otherwise.
	 * A null code is looked up as an empty string.
	 */
	public  String getFactoryquotepricebycscod(String quotecod) throws Exception {
		DBManipulation1 dbManipulation=null;
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		String str="";
		
		String strSql="";
		
		try{
			dbManipulation = new DBManipulation1("usr");
			
			
			//判断主键是否重复
			if(quotecod==null){
				quotecod="";
			}else{
				quotecod=quotecod.trim();
			}
			
			strSql="select 1 from DBA.tbt_factoryquotepriceh"
				 +" where c_quotecod='"+Utils.pasteStr(quotecod)+"'";
			// Only whether the query returns any row matters; the selected constant is never read.
			al_Tmp=dbManipulation.execSQL(strSql,1);
			Iterator it=al_Tmp.iterator();
			if (it.hasNext()){
				str="Y";
			}else{
				str="N";
			}
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "cyderio", "getFactoryquotepricebycscod()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new Exception(error);
		}finally{
			try{
				dbManipulation.disConnect();
			} catch(Exception e) {}
		}
		return str;
	}
	
	/**
	 * Returns one quote's header under "Record", as a list holding at most one 15-element row in
	 * the same column order as getFactoryquotepriceh. An unknown code gives an empty list, not
	 * null, and only the first returned row is read.
	 */
	public HashMap getOneFactoryquotepriceh(String quotecod) throws Exception {
		DBManipulation1        dbManipulation=null;
		HashMap hm=new HashMap();
		ArrayList arraylist=new ArrayList();
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		Iterator it =null;
		ArrayList al=null;
		String strwhere="";
		
		String strSql="";
		
		try{
			dbManipulation = new DBManipulation1("usr");
			
			
			if(quotecod==null){
				quotecod="";
			}else{
				quotecod=quotecod.trim();
			}
			
			strSql="select fh.c_quotecod,fh.c_cscod,fh.c_snamcod,fh.c_splnum,fh.c_conman,fh.c_ccod,fh.c_mdate,fh.c_state,fh.c_remark,fh.c_ex1,fh.c_ex2,fh.c_ex3,fh.c_ex4,fh.c_ex5,sd.c_splnam " +
					"from DBA.tbt_factoryquotepriceh as fh,DBA.tba_splcod as sd where fh.c_splnum*=sd.c_splnum" +
					" and c_quotecod='"+Utils.pasteStr(quotecod)+"'";
			// 15 matches the selected column count; the supplier name from the outer join lands at
			// index 14.
			al_Tmp=dbManipulation.execSQL(strSql,15);
			it=al_Tmp.iterator();
			if(it.hasNext()){
				al=new ArrayList();
				al_Tmp2=(ArrayList)it.next();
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
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "cyderio", "getOneFactoryquotepriceh()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new Exception(error);
		}finally{
			try{
				dbManipulation.disConnect();
			} catch(Exception e) {}
		}
		
		hm.put("Record",arraylist);		
		return hm;
	}
	
	/**
	 * Loads every detail row of one quote into a new FactoryquotepricedBean, returned under
	 * "factoryquotepriced", with the row count as a string under "allCount". Null columns become
	 * empty strings and all values are trimmed, so numbers arrive in their text form. No ORDER BY
	 * is given, so row order is whatever the database returns.
	 */
	public HashMap getOneFactoryquotepriced(String quotecod ) throws Exception {
		DBManipulation1                 dbManipulation=null;
		HashMap                         hm          =new HashMap();
		ArrayList                       al          =new ArrayList();
		ArrayList                       al_Tmp      =new ArrayList();
		ArrayList                       al_Tmp2      =new ArrayList();
		Iterator                        it          =null;
		FactoryquotepricedBean factoryquotepricedBean=null;
		int                             count       =0;
		String                        seqno="";
		String                        orseqno="";
		String                        sgoonum="";
		String                        sgooname="";
		String                        sgooengname="";
		String                        standard="";
		String                        goograde="";
		String                        unit="";
		String                        pcsperbox="";
		String                        boxperchest="";
		String                        chestpert="";
		String                        tperark="";
		String                        pricetype="";
		String                        tax="";
		String                        consignment="";
		String                        remark="";
		String                        ex1="";
		String                        ex2="";
		String                        ex3="";
		String                        ex4=""; 
		String                        ex5=""; 
		String                        qty=""; 
		
		String strwhere="";
		
		String strSql="";
		
		try{
			              
			dbManipulation = new DBManipulation1("usr");
			// The bean is created before the query, so a quote without details still yields a bean
			// rather than null.
			factoryquotepricedBean  = new FactoryquotepricedBean();

			if(quotecod==null){
				quotecod="";
			}else{
				quotecod=quotecod.trim();
			}
			
			
			strSql="select c_quotecod,c_seqno,c_orseqno,c_sgoonum,c_sgooname,c_sgooengname,c_standard," +
					"c_goograde,c_unit,c_pcsperbox,c_boxperchest,c_chestpert,c_tperark," +
					"c_pricetype,c_tax,c_consignment,c_remark," +
					"c_ex1,c_ex2,c_ex3,c_ex4,c_ex5,c_qty" +
					" from DBA.tbt_factoryquotepriced where c_quotecod='"+Utils.pasteStr(quotecod)+"'";
			al_Tmp=dbManipulation.execSQL(strSql,23);
			it=al_Tmp.iterator();
			while(it.hasNext()){
				al=new ArrayList();
				al_Tmp2=(ArrayList)it.next();
				// Column 0 is not read; the trimmed quotecod parameter, which the query filters
				// on, stands in for it.
				seqno  = (al_Tmp2.get(1)==null?"":al_Tmp2.get(1).toString().trim());
				orseqno = (al_Tmp2.get(2)==null?"":al_Tmp2.get(2).toString().trim());
				sgoonum = (al_Tmp2.get(3)==null?"":al_Tmp2.get(3).toString().trim());
				sgooname = (al_Tmp2.get(4)==null?"":al_Tmp2.get(4).toString().trim());
				sgooengname = (al_Tmp2.get(5)==null?"":al_Tmp2.get(5).toString().trim());
				standard = (al_Tmp2.get(6)==null?"":al_Tmp2.get(6).toString().trim());
				goograde = (al_Tmp2.get(7)==null?"":al_Tmp2.get(7).toString().trim());
				unit = (al_Tmp2.get(8)==null?"":al_Tmp2.get(8).toString().trim());
				pcsperbox = (al_Tmp2.get(9)==null?"":al_Tmp2.get(9).toString().trim());
				boxperchest = (al_Tmp2.get(10)==null?"":al_Tmp2.get(10).toString().trim());
				chestpert = (al_Tmp2.get(11)==null?"":al_Tmp2.get(11).toString().trim());
				tperark = (al_Tmp2.get(12)==null?"":al_Tmp2.get(12).toString().trim());
				pricetype = (al_Tmp2.get(13)==null?"":al_Tmp2.get(13).toString().trim());
				tax = (al_Tmp2.get(14)==null?"":al_Tmp2.get(14).toString().trim());
				consignment = (al_Tmp2.get(15)==null?"":al_Tmp2.get(15).toString().trim());
				remark = (al_Tmp2.get(16)==null?"":al_Tmp2.get(16).toString().trim());
				ex1 = (al_Tmp2.get(17)==null?"":al_Tmp2.get(17).toString().trim());
				ex2 = (al_Tmp2.get(18)==null?"":al_Tmp2.get(18).toString().trim());
				ex3 = (al_Tmp2.get(19)==null?"":al_Tmp2.get(19).toString().trim());
				ex4 = (al_Tmp2.get(20)==null?"":al_Tmp2.get(20).toString().trim());
				ex5 = (al_Tmp2.get(21)==null?"":al_Tmp2.get(21).toString().trim());
				qty = (al_Tmp2.get(22)==null?"":al_Tmp2.get(22).toString().trim());
				
		    // Argument positions 0 to 24 correspond to the column indices that
		    // addFactoryquotepriced and updFactoryquotepriced read: seqno at 1, orseqno at 2, ex5
		    // at 21, empty strings at 22 and 23, and qty last at 24.
		    factoryquotepricedBean.setVector(quotecod,seqno,orseqno,sgoonum,sgooname,sgooengname,
					 standard,goograde,unit,pcsperbox,boxperchest,
					 chestpert,tperark,pricetype,tax,consignment,
					 remark,ex1,ex2,ex3,ex4,ex5,"","",qty); 

		    count++;
			}
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "cyderio", "getOneFactoryquotepriced()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new Exception(error);
		}finally{
			try{
				dbManipulation.disConnect();
			} catch(Exception e) {}
		}
		
		hm.put("factoryquotepriced",factoryquotepricedBean);
		hm.put("allCount",String.valueOf(count));
		return hm;
	}
	
	/**
	 * Sets c_state on the header with the trimmed code. Only for state "2" does it then copy the
	 * quote into the tbt_quotepriceh and tbt_quotepriced tables through addQuoteprice, which opens
	 * its own connection. A failure in that copy is logged twice, once by each method, before it
	 * reaches the caller.
	 */
	public  void setCyderioState(String quotecod,String state) throws Exception {
		DBManipulation1 dbManipulation=null;
		String strSql="";
		try{
			dbManipulation = new DBManipulation1("usr");
			if(quotecod==null){
				quotecod="";
			}else{
				quotecod=quotecod.trim();
			}
			if(state==null){
				state="";
			}else{
				state=state.trim();
			}
			strSql="update DBA.tbt_factoryquotepriceh set c_state='"+Utils.pasteStr(state)+"'"+
			" where c_quotecod='"+Utils.pasteStr(quotecod)+"'";
			  
		    dbManipulation.execUpdate(strSql);
		    
		    // The update result is not checked, so for state "2" the copy runs even when no header
		    // matched the code.
		    if("2".equals(state))
		    	addQuoteprice(quotecod);//在确认后生成报价单
		    
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "cyderio", "setCyderioState()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new Exception(error);
		}finally{
			try{
				dbManipulation.disConnect();
			} catch(Exception e) {}
		}
	}
	/**
	 * Convenience overload: a page size of 100000 on page 1 returns up to that many rows, while
	 * allCout still counts every matching row.
	 */
	public org.dom4j.Document getSpeerpriceforselect( String status ) throws Exception {
		String defaultPageCount = "100000";
		int pageCount = Integer.parseInt(defaultPageCount);
		int pageIndex = 1;
		return getSpeerpriceforselect(status, pageCount, pageIndex);
	}
	
		/**
		 * Builds a dom4j document listing tbt_speerpriceh headers whose c_state equals status,
		 * newest first. The root <ent> holds one <row> per row on the requested page, using the
		 * same 1-based paging rule as getFactoryquotepriceh, followed by one <allCout> element
		 * with the total match count; callers must read that exact element name. With no matches
		 * the root holds only allCout, with text 0.
		 */
		public org.dom4j.Document getSpeerpriceforselect( String status ,int pageCount,int pageIndex) throws Exception {
			DBManipulation1        			dbManipulation= null ;
			ArrayList                   	al_Tmp 		= new ArrayList();
			ArrayList                   	al_Tmp2 	= new ArrayList();
			String							cscod		= "";
			String							snamnam		= "";
			String							mdate		= "";
			String							state		= "";
			String							remark		= "";
			String							gescod      = "";
			String							gesnam      = "";
			String                          tradecountry = "";
			String                          geslev      =""; 
			
			String                    		strSql 		= "";
			int                 	count		= 0;
			
			try {
				dbManipulation = new DBManipulation1("usr");
				if (status != null) status = status.trim();

							// The *= outer join keeps rows whose c_gescod has no tba_gescod entry;
							// their gesnam comes out empty. Status is a single quoted value inside
							// in(...), so one call selects one state.
							strSql = "select sh.c_cscod,sh.c_snamnam,sh.c_mdate,sh.c_state,sh.c_remark,sh.c_gescod," +
									 "sh.c_tradecountry,gd.c_gesnam,sh.c_geslev  from DBA.tbt_speerpriceh as sh," +
										"DBA.tba_gescod gd " +
										"where sh.c_gescod*=gd.c_gesnum and sh.c_state in('"+Utils.pasteStr(status)+"') "+
										"order by sh.c_mdate desc";
							// 9 matches the selected column count. In the select list tradecountry
							// sits at index 6 and gesnam at index 7, which is why the reads below
							// take 7 for gesnam and 6 for tradecountry.
							al_Tmp = dbManipulation.execSQL(strSql, 9); //取出字符串
							Iterator it = al_Tmp.iterator();

							Document doc = DocumentHelper.createDocument();
							Element ent = doc.addElement("ent"); //生成XML
							while (it.hasNext()) {
								al_Tmp2 = (ArrayList) it.next();
								if (count >= pageCount*(pageIndex-1)
										&& count < pageCount*(pageIndex)) {
									Element row = ent.addElement("row");
									cscod = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
									row.addElement("cscod").addText(cscod);
									
									snamnam = al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString().trim();
									row.addElement("snamnam").addText(snamnam);
									
									mdate = al_Tmp2.get(2) == null ? "" : al_Tmp2.get(2).toString().trim();
									// Only the first 10 characters are kept, which for a
									// yyyy-mm-dd hh:mm:ss value is the date part.
									if ( mdate.length() > 10 ) mdate = mdate.substring(0, 10); 
									row.addElement("mdate").addText(mdate);
									
									state = al_Tmp2.get(3) == null ? "" : al_Tmp2.get(3).toString().trim();
									// State codes 0 to 5 are shown as Chinese labels. Any other
									// value, including an empty one, is written out unchanged.
									if ("0".equals(state)){
										state="作废";
									}else if("1".equals(state)){
										state="录入";
									}else if ("2".equals(state)){
										state="确认";
									}else if ("3".equals(state)){
										state="部门申请";
									}else if ("4".equals(state)){
										state="部门确认";
									}else if ("5".equals(state)
											){
									    state="报价完成";
									}
									row.addElement("state").addText(state);
									
									remark = al_Tmp2.get(4) == null ? "" : al_Tmp2.get(4).toString().trim();
									row.addElement("remark").addText(remark);
									gescod=al_Tmp2.get(5)==null?"":al_Tmp2.get(5).toString().trim();
									row.addElement("gescod").addText(gescod);
									gesnam=al_Tmp2.get(7)==null?"":al_Tmp2.get(7).toString().trim();
									row.addElement("gesnam").addText(gesnam);
									tradecountry=al_Tmp2.get(6)==null?"":al_Tmp2.get(6).toString().trim();
									row.addElement("tradecountry").addText(tradecountry);
									geslev=al_Tmp2.get(8)==null?"":al_Tmp2.get(8).toString().trim();
									row.addElement("geslev").addText(geslev);
									
									
								}
								count++;
							}
							// The total is written after the loop, because count reaches it only
							// once every row has been walked.
							ent.addElement("allCout").addText(count + ""); //取得行数
							return doc;
						} catch (Exception ex) {
							// This method converts errors with codset's ExceptionHandle, not the
							// salmng one imported for the rest of the class, and guards disConnect
							// with a null check.
							String error = codset.ExceptionHandle.exceptionHandle(3, ex.getMessage());
							log.writeLog("ERROR", "", "", "cyderio", "getSpeerpriceforselect()", ex.getMessage());
							throw new Exception(error);
						} finally {
							try{
								if (dbManipulation != null) dbManipulation.disConnect();
							} catch (Exception ex) {}
						}			
		
	}

	
	/**
	 * Copies one factory quote into DBA.tbt_quotepriceh and DBA.tbt_quotepriced. The header is
	 * created by a key-only insert and then filled by an UPDATE ... FROM joined on the code, which
	 * sets c_state to '1'; c_conman and c_mdate are not in the copied list. Each detail row is
	 * created the same two-step way: insert the key and a new sequence number, then update that
	 * row from the factory detail row with the matching c_seqno. A null or empty code does
	 * nothing.
	 */
	public  void addQuoteprice(String quotecod) throws Exception {
		DBManipulation1 dbManipulation=null;
		HashMap hm=new HashMap();
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		String fc_seqno="";
		
		String strSql="";
		
		try{
			
			dbManipulation = new DBManipulation1("usr");
			FactoryquotepricedBean factoryquotepricedBean = new FactoryquotepricedBean();
			Vector vcontractdetail = new Vector();
			if (quotecod==null){
				quotecod="";
			}else{
				quotecod=quotecod.trim();
			}
			if (!"".equals(quotecod)){
				strSql = "insert DBA.tbt_quotepriceh (c_quotecod)" +
						 "values('"+Utils.pasteStr(quotecod)+"')";
				dbManipulation.execUpdate(strSql);
		
				// The join on c_quotecod plus the code filter limits the copy to the header just
				// inserted. If no factory header exists, the new row keeps only what the key-only
				// insert gave it.
				strSql ="update DBA.tbt_quotepriceh as qh set qh.c_cscod=fh.c_cscod," +
						"qh.c_snamcod=fh.c_snamcod," +
						"qh.c_splnum=fh.c_splnum,qh.c_ccod=fh.c_ccod," +
						"qh.c_state='1',qh.c_remark=fh.c_remark," +
						"qh.c_ex1=fh.c_ex1,qh.c_ex2=fh.c_ex2," +
						"qh.c_ex3=fh.c_ex3,qh.c_ex4=fh.c_ex4," +
						"qh.c_ex5=fh.c_ex5" +
						" from DBA.tbt_factoryquotepriceh" +
										" as fh where qh.c_quotecod=fh.c_quotecod" +
										" and fh.c_quotecod='"+Utils.pasteStr(quotecod)+"'";
				dbManipulation.execUpdate(strSql);
			
	
				// Details are read back through getOneFactoryquotepriced, which opens its own
				// connection. Its map is never null, because that method either returns one or
				// throws.
				hm = getOneFactoryquotepriced(quotecod);
				if (hm != null) {
					factoryquotepricedBean = (FactoryquotepricedBean) hm.get("factoryquotepriced");
				}
				if (factoryquotepricedBean != null){
					vcontractdetail = factoryquotepricedBean.getVector();
					for (int i = 0; i < ((Vector) vcontractdetail.get(0)).size(); i++){
						// Column 1 holds the factory row's sequence number, already trimmed by
						// getOneFactoryquotepriced. It selects the source row in the update below
						// and is stored as the new row's c_orseqno.
						fc_seqno=((Vector)vcontractdetail.get(1)).get(i)==null?"":((Vector)vcontractdetail.get(1)).get(i).toString();
						if("".equals(fc_seqno)) fc_seqno="0";
						Integer infc_seqno =Integer.valueOf(fc_seqno);
						
						String c_seqno="";
						Integer inseqno;
						// The next number is taken over the whole tbt_quotepriced table, with the
						// same null-to-1 fallback as the factory detail inserts: a maximum of 9
						// gives 10.
						strSql="select max(c_seqno)+1 from DBA.tbt_quotepriced";//判断主键
						al_Tmp=dbManipulation.execSQL(strSql,1);
						Iterator itm=al_Tmp.iterator();
						if(itm.hasNext()){
							al_Tmp2 = (ArrayList)itm.next();
							c_seqno  = (al_Tmp2.get(0)==null?"1":al_Tmp2.get(0).toString().trim());
							if("".equals(c_seqno)){
								c_seqno = "1";
							}
							inseqno = Integer.valueOf(c_seqno);
						}else{
							inseqno = Integer.valueOf("1");
						}
						
						// The key-only insert comes first so the following UPDATE ... FROM has a
						// row to fill. It must use the same inseqno that the update filters on.
						strSql = "insert DBA.tbt_quotepriced (c_quotecod,c_seqno)"+
								"values('"+Utils.pasteStr(quotecod)+"','"+inseqno+"')";
						dbManipulation.execUpdate(strSql);						
						
						// Matching on both quote code and fd.c_seqno copies the chosen factory row
						// into the new row. c_orseqno receives the factory c_seqno, which links
						// the copy back to its source.
						strSql="update DBA.tbt_quotepriced as qd " +
								"set qd.c_orseqno=fd.c_seqno," +
								"qd.c_sgoonum=fd.c_sgoonum," +
								"qd.c_sgooname=fd.c_sgooname," +
								"qd.c_sgooengname=fd.c_sgooengname," +
								"qd.c_standard=fd.c_standard," +
								"qd.c_goograde=fd.c_goograde," +
								"qd.c_unit=fd.c_unit," +
								"qd.c_pcsperbox=fd.c_pcsperbox," +
								"qd.c_boxperchest=fd.c_boxperchest," +
								"qd.c_chestpert=fd.c_chestpert," +
								"qd.c_tperark=fd.c_tperark," +
								"qd.c_pricetype=fd.c_pricetype," +
								"qd.c_tax=fd.c_tax," +
								"qd.c_consignment=fd.c_consignment," +
								"qd.c_remark=fd.c_remark," +
								"qd.c_ex1=fd.c_ex1," +
								"qd.c_ex2=fd.c_ex2," +
								"qd.c_ex3=fd.c_ex3," +
								"qd.c_ex4=fd.c_ex4," +
								"qd.c_ex5=fd.c_ex5," +
								"qd.c_qty=fd.c_qty" +
								" from DBA.tbt_factoryquotepriced" +
								" as fd where qd.c_quotecod=fd.c_quotecod " +
								"and fd.c_quotecod='"+Utils.pasteStr(quotecod)+"'" +
								" and qd.c_seqno='"+inseqno+"'" +
								" and fd.c_seqno='"+infc_seqno+"'";
						dbManipulation.execUpdate(strSql);
					}
				}	
			}
		}catch(Exception ex){
			log.writeLog("ERROR", "", "", "cyderio", "addQuoteprice()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new Exception(error);
		}finally{
			try{
				dbManipulation.disConnect();
			} catch(Exception e) {}
			
		}
	}
	
	/**
	 * Returns one quote's header for printing. "Record" holds at most one 10-element row,
	 * "allCount" is "0" or "1", and "columns" names the fields in the same order as the row's
	 * elements, so a consumer pairs names with values by position. Unlike the listing query, ex1
	 * to ex5 are not included.
	 */
	public HashMap getPrintDatath(String quotecod) throws Exception {
		HashMap                         hm          =new HashMap();
		DBManipulation1                 dbManipulation=null;
		ArrayList                       arraylist   =new ArrayList();
		ArrayList                       al_Tmp      =new ArrayList();
		ArrayList                       al_Tmp2      =new ArrayList();
		ArrayList                   	al_Tmp3 	= new ArrayList();
		ArrayList                   	al_Tmp4 	= new ArrayList();
		Iterator                        it          =null;
		String 							strSql 		= "";
		int 							count 		= 0;
		String strcolumns = "";		
		String stramt = "";
		double damt = 0.00;
		String capamt = "";//大写金额
		String ecapamt = "";//英文大写金额
		
		try{
			 
			dbManipulation = new DBManipulation1("usr");

			if(quotecod==null){
				quotecod="";
			}else{
				quotecod=quotecod.trim();
			}
			strSql="select fh.c_quotecod,fh.c_cscod,fh.c_snamcod,fh.c_splnum,fh.c_conman,fh.c_ccod,fh.c_mdate,fh.c_state,fh.c_remark,sd.c_splnam " +
			  "from DBA.tbt_factoryquotepriceh as fh,DBA.tba_splcod as sd where fh.c_splnum*=sd.c_splnum" +
			  " and fh.c_quotecod='"+Utils.pasteStr(quotecod)+"'";
			al_Tmp=dbManipulation.execSQL(strSql,10);
			it=al_Tmp.iterator();
			if(it.hasNext()){
				ArrayList al=new ArrayList();
				al_Tmp2=(ArrayList)it.next();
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
				arraylist.add(al);
				count++;
				
			}
			strcolumns = "quotecod,cscod,snamcod,splnum,conman,ccod,mdate,state,remark,splnam";
			
			hm.put("Record",arraylist);
			hm.put("allCount",String.valueOf(count));
			hm.put("columns",strcolumns);
			// Returning from inside try still runs the finally block, so the connection is closed
			// on this path too.
			return hm;
			}catch (Exception ex) {
				log.writeLog("ERROR", "", "", "cyderio", "getPrintDatath()", ex.getMessage());
				String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
				throw new Exception(error);
			} finally {
				try {
					dbManipulation.disConnect();
				} catch (Exception e) {
				}
			}
	}

	/**
	 * Returns every detail row of one quote ordered by c_seqno, each as a 23-element list,
	 * together with the count and a matching comma-separated "columns" string. Here qty is
	 * selected at index 17, before ex1 to ex5, whereas getOneFactoryquotepriced reads it last. The
	 * columns string follows this method's order, so consumers should index by it. The code goes
	 * to pasteStr without being trimmed or null-checked.
	 */
	public HashMap getPrintDatatd(String quotecod) throws Exception {
		HashMap                         hm          =new HashMap();
		DBManipulation1                 dbManipulation=null;
		ArrayList                       arraylist   =new ArrayList();
		ArrayList                       al_Tmp      =new ArrayList();
		ArrayList                       al_Tmp2      =new ArrayList();
		Iterator                        it          =null;
		String 							strSql 		= "";
		int 							count 		= 0;
		String strcolumns = "";		
		String stramt = "";

		
		try{
			 
			dbManipulation = new DBManipulation1("usr");

			strSql="select c_quotecod,c_seqno,c_orseqno,c_sgoonum,c_sgooname,c_sgooengname,c_standard," +
			"c_goograde,c_unit,c_pcsperbox,c_boxperchest,c_chestpert,c_tperark," +
			"c_pricetype,c_tax,c_consignment,c_remark," +
			"c_qty,c_ex1,c_ex2,c_ex3,c_ex4,c_ex5" +
			 " from DBA.tbt_factoryquotepriced where c_quotecod='"+Utils.pasteStr(quotecod)+"'"+
			 " order by c_seqno";
			// 23 matches the selected column count, and the loop copies indices 0 to 22 unchanged,
			// nulls included.
			al_Tmp=dbManipulation.execSQL(strSql,23);
			it=al_Tmp.iterator();
			while(it.hasNext()){
				ArrayList al=new ArrayList();
				al_Tmp2=(ArrayList)it.next();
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
				al.add(al_Tmp2.get(15));
				al.add(al_Tmp2.get(16));
				al.add(al_Tmp2.get(17));
				al.add(al_Tmp2.get(18));
				al.add(al_Tmp2.get(19));
				al.add(al_Tmp2.get(20));
				al.add(al_Tmp2.get(21));
				al.add(al_Tmp2.get(22));
				
				arraylist.add(al);
				count++;
				
			}
			strcolumns = "quotecod,seqno,orseqno,sgoonum,sgooname,sgooengname,standard,goograde,unit,pcsperbox,boxperchest,chestpert," +
				 "tperark,pricetype,tax,consignment,remark,qty,ex1,ex2,ex3,ex4,ex5";
			
			hm.put("Record",arraylist);
			hm.put("allCount",String.valueOf(count));
			hm.put("columns",strcolumns);
			return hm;
			}catch (Exception ex) {
				log.writeLog("ERROR", "", "", "cyderio", "getPrintDatatd()", ex.getMessage());
				String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
				throw new Exception(error);
			} finally {
				try {
					dbManipulation.disConnect();
				} catch (Exception e) {
				}
			}
	}
}
