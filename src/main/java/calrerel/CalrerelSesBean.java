/*
 * Stores and reads specification-sharing records: header rows in DBA.tbt_speerpriceh and their
 * detail rows in DBA.tbt_speerpriced, plus read-only lookups for printing and for uploaded
 * documents in DBA.tbt_documents. addCalrerel and updCalrerel trim the header code, save the
 * header first and then pass that same code to the detail method, so detail rows carry their
 * header's code. Each method that touches the database opens its own DBManipulation1 on "usr" and
 * disconnects it in a finally block, so no connection is shared between calls. Header saves also
 * move the uploaded files named in ex1 from a per-user temporary folder into a Quote folder under
 * a configured root, with one subfolder per code. Failures inside the data methods are logged and
 * rethrown as an EJBException whose message comes from ExceptionHandle.
 */
package calrerel;

import common.db.DBDataSources;
import common.db.DBManipulation1;
import common.utils.Utils;

import enterbean.EntSys;

import enterepknl.OptSesEJBBean;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * This is the bean class for the CalrerelSesBean enterprise bean.
 */
public class CalrerelSesBean {
	/**
	 * Shared by every catch block below; each entry records the class name and the method label as
	 * plain strings.
	 */
	static common.log.Logger log = new common.log.Logger();
	static DBDataSources dBDataSources = null;
	/**
	 * Used only by the two header-save methods to read the attachment root option. It stays null
	 * if construction failed, and the first attachment move then fails inside the try block and
	 * surfaces as an EJBException.
	 */
	OptSesEJBBean optSesEJB = null;

	/**
	 * Any exception from creating OptSesEJBBean is swallowed, so construction itself never fails.
	 */
	public CalrerelSesBean() {
		try {
			optSesEJB = new OptSesEJBBean();
		} catch (Exception e) {
		}
	}

	/**
	 * The lifecycle callbacks do no work; the bean keeps nothing between calls except optSesEJB.
	 */
	public void ejbRemove() throws javax.ejb.EJBException, java.rmi.RemoteException {
	}

	public void ejbActivate() throws javax.ejb.EJBException, java.rmi.RemoteException {
	}

	public void ejbPassivate() throws javax.ejb.EJBException, java.rmi.RemoteException {
	}

	public void replaceWithRealBusinessMethod() throws javax.ejb.EJBException {
	}
	/*
	 * 分页查询规格书共享主档
	 * */
	public java.util.HashMap getSpeerpriceh(String c_status,int pageCount,int pageIndex,String where) throws javax.ejb.EJBException {
		// Stays null if the DBManipulation1 constructor throws; disConnect in the finally block
		// then throws on null, and the empty catch there absorbs it, so the original error still
		// reaches the caller.
		DBManipulation1 dbManipulation = null;
		HashMap hm=new HashMap();
		ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        // Counts every row the query returns, not only the rows of the requested page, so allCount
        // is the total number of matches the caller can use to work out the page count.
        int count = 0;

		String strwhere = "";
		String strSql = "";
	    
		try {
			dbManipulation = new DBManipulation1("usr");

			// A null or empty filter adds nothing; anything else is trimmed and appended after "
			// and " exactly as given, so the caller must pass a complete SQL condition written
			// against the aliases sh and gd.
			if( (where==null) || ("".equals(where)) || (where.length()==0) ) {
		    	strwhere = "";
		    }
		    else {
		    	strwhere = (new StringBuilder(" and ")).append(where.trim()).toString();
		    }
			// The *= operator is the legacy outer-join form: header rows whose gescod has no match
			// in tba_gescod are still returned, with gesnam null. Rows come newest c_mdate first,
			// then by c_cscod descending within a date.
			strSql = (new StringBuilder("select sh.c_cscod,sh.c_snamnam,sh.c_mdate,sh.c_state,sh.c_remark,sh.c_gescod,sh.c_tradecountry,sh.c_backtime,sh.c_cabstract,sh.c_babstract,sh.c_geslev,sh.c_ex1,sh.c_ex2,sh.c_ex3,sh.c_ex4,sh.c_ex5,gd.c_gesnam from DBA.tbt_speerpriceh as sh,DBA.tba_gescod as gd where sh.c_gescod*=gd.c_gesnum")).append(strwhere).append(" order by c_mdate desc,c_cscod desc").toString();
			// The second argument equals the 17 columns selected; each result row is read as an
			// ArrayList indexed 0 to 16 in select order.
			al_Tmp = dbManipulation.execSQL(strSql, 17);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al=new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				
				// Keeps the rows whose zero-based position lies in [pageCount*(pageIndex-1),
				// pageCount*pageIndex). Example: pageCount 10 and pageIndex 3 keep positions 20 to
				// 29. pageIndex 0 or pageCount 0 gives an empty range, so no rows are kept, but
				// allCount is still the full total.
				if (count >= pageCount*(pageIndex - 1) && count < pageCount*pageIndex) {					
					// All 17 columns are copied in select order, so index 16 of each page row is
					// gesnam from the joined table.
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
					
					arraylist.add(al);
				}
				count++;
			}
        }
        catch (Exception ex) {
        	log.writeLog("ERROR", "", "", "CalrerelSesBean", "getSpeerpriceh()", ex.getMessage());
        	String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
        }
        finally {
        	// Runs on success and on failure; any error from disconnecting is dropped so that it
        	// cannot replace the result or the original exception.
        	try {
        		dbManipulation.disConnect();
        	}
        	catch (Exception ex) {
        	}
        }

        // allCount is stored as a String, not an Integer, so readers must parse it.
        hm.put("partRecord",arraylist);
        hm.put("allCount",String.valueOf(count));
		return hm;
	}


	
	/*
	 * 添加规格书共享
	 * */
	public void addCalrerel(String usr_id,SpeerpricehBean speerpricehBean
							, SpeerpricedBean speerpricedBean) throws javax.ejb.EJBException {
		
		String cscod = "";
		
		try {
			// With a null header bean nothing is saved, even when a detail bean is given, and no
			// exception is raised.
			if(speerpricehBean != null){
				
				// Trimmed here because addSpeerpriceh trims its own copy before inserting; passing
				// the same trimmed value keeps the detail rows' c_cscod equal to the header's.
				cscod = speerpricehBean.getCscod();
				if(cscod == null){
					cscod = "";
				}
				else{
					cscod = cscod.trim();
				}
				
//				保存规格书共享主档
				addSpeerpriceh(usr_id,speerpricehBean);
				
//				保存规格书共享明细档
				if(speerpricedBean != null){
					// Runs only after addSpeerpriceh has returned normally. The two steps use
					// separate DBManipulation1 instances, so they do not run on one connection.
					addSpeerpriced(cscod,speerpricedBean);
				}
			}	
        }
        catch (Exception ex) {
        	// The exception caught here is usually an EJBException already built by the inner
        	// method, so its message passes through ExceptionHandle a second time.
        	log.writeLog("ERROR", "", "", "CalrerelSesBean", "addCalrerel()", ex.getMessage());
        	String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
        }
	}
	/*
	 * 添加规格书共享（单号、日期）
	 * */
	public void addSpeerpriceh(String usr_id,SpeerpricehBean speerpricehBean) throws javax.ejb.EJBException {
		/**DBManipulation*/
		DBManipulation1 dbManipulation = null;
		/**字段集*/
		String cscod = "",snamnam = "",mdate = "",state = "",remark = "",gescod = ""
				,tradecountry = "",backtime = "",cabstract = "",babstract = "",geslev = ""
				,ex1 = "",ex2 = "",ex3 = "",ex4 = "",ex5 = "";
		/**SQL语句*/
		String strSql = "";
	    
		try {
			// The connection is opened before any field is read, so the finally block has
			// something to disconnect even when a later parse fails.
			dbManipulation = new DBManipulation1("usr");

			//获取类中数据   
			cscod = speerpricehBean.getCscod();
			if(cscod==null){
				cscod = "";
			}else{
				cscod = cscod.toString().trim();
			}

			//获取类中数据   
			snamnam = speerpricehBean.getSnamnam();
			if(snamnam==null){
				snamnam = "";
			}else{
				snamnam = snamnam.toString().trim();
			}
			// Free-text fields go through specialReal and then pasteStr here and are appended to
			// the insert unchanged; code fields such as gescod and ex1 to ex5 are wrapped in
			// pasteStr only when the statement is built. Either way each value passes through
			// pasteStr once.
			snamnam = Utils.specialReal(snamnam);
			snamnam = Utils.pasteStr(snamnam);

			//获取类中数据   
			mdate = speerpricehBean.getMdate();
			if(mdate==null){
				mdate = "";
			}else{
				mdate = mdate.toString().trim();
			}
			// A missing date defaults to a fixed early date. Timestamp.valueOf accepts only the
			// yyyy-[m]m-[d]d form followed by the time appended here, so any other date text
			// throws IllegalArgumentException, which ends up as an EJBException and stops the
			// insert.
			if("".equals(mdate)){
				mdate = "1900-01-01";
			}
			//将char转成Date
			Timestamp date_mdate = Timestamp.valueOf(mdate+" 00:00:00.000");

			//获取类中数据   
			state = speerpricehBean.getState();
			// The insert writes the literal state '1' for every new header, so the value read here
			// does not reach the table; setCalrerelState changes the state later.
			if(state==null){
				state = "";
			}else{
				state = state.toString().trim();
			}

			//获取类中数据   
			remark = speerpricehBean.getRemark();
			if(remark==null){
				remark = "";
			}else{
				remark = remark.toString().trim();
			}
			remark = Utils.specialReal(remark);
			remark = Utils.pasteStr(remark);

			//获取类中数据   
			gescod = speerpricehBean.getGescod();
			if(gescod==null){
				gescod = "";
			}else{
				gescod = gescod.toString().trim();
			}

			//获取类中数据   
			tradecountry = speerpricehBean.getTradecountry();
			if(tradecountry==null){
				tradecountry = "";
			}else{
				tradecountry = tradecountry.toString().trim();
			}

			//获取类中数据   
			backtime = speerpricehBean.getBacktime();
			if(backtime==null){
				backtime = "";
			}else{
				backtime = backtime.toString().trim();
			}
			// An empty backtime becomes 0. Integer.valueOf rejects text such as "1.5" or "3 days"
			// with NumberFormatException, which aborts the save before any SQL runs.
			if("".equals(backtime)){
				backtime = "0";
			}
			//将char转成int
			Integer ibacktime = Integer.valueOf(backtime);

			//获取类中数据   
			cabstract = speerpricehBean.getCabstract();
			if(cabstract==null){
				cabstract = "";
			}else{
				cabstract = cabstract.toString().trim();
			}
			cabstract = Utils.specialReal(cabstract);
			cabstract = Utils.pasteStr(cabstract);

			//获取类中数据   
			babstract = speerpricehBean.getBabstract();
			if(babstract==null){
				babstract = "";
			}else{
				babstract = babstract.toString().trim();
			}
			babstract = Utils.specialReal(babstract);
			babstract = Utils.pasteStr(babstract);

			//获取类中数据   
			geslev = speerpricehBean.getGeslev();
			if(geslev==null){
				geslev = "";
			}else{
				geslev = geslev.toString().trim();
			}
			geslev = Utils.specialReal(geslev);
			geslev = Utils.pasteStr(geslev);

			//获取类中数据   
			ex1 = speerpricehBean.getEx1();
			if(ex1==null){
				ex1 = "";
			}else{
				ex1 = ex1.toString().trim();
			}

			//获取类中数据   
			ex2 = speerpricehBean.getEx2();
			if(ex2==null){
				ex2 = "";
			}else{
				ex2 = ex2.toString().trim();
			}

			//获取类中数据   
			ex3 = speerpricehBean.getEx3();
			if(ex3==null){
				ex3 = "";
			}else{
				ex3 = ex3.toString().trim();
			}

			//获取类中数据   
			ex4 = speerpricehBean.getEx4();
			if(ex4==null){
				ex4 = "";
			}else{
				ex4 = ex4.toString().trim();
			}

			//获取类中数据   
			ex5 = speerpricehBean.getEx5();
			if(ex5==null){
				ex5 = "";
			}else{
				ex5 = ex5.toString().trim();
			}

			//插入SQL语句
			strSql = (new StringBuilder("insert DBA.tbt_speerpriceh (c_cscod,c_snamnam,c_mdate,c_state,c_remark,c_gescod,c_tradecountry,c_backtime,c_cabstract,c_babstract,c_geslev,c_ex1,c_ex2,c_ex3,c_ex4,c_ex5) values ('")).append(Utils.pasteStr(cscod)).append("','").append(snamnam).append("','").append(date_mdate).append("','1','").append(remark).append("','").append(Utils.pasteStr(gescod)).append("','").append(Utils.pasteStr(tradecountry)).append("','").append(ibacktime).append("','").append(cabstract).append("','").append(babstract).append("','").append(geslev).append("','").append(Utils.pasteStr(ex1)).append("','").append(Utils.pasteStr(ex2)).append("','").append(Utils.pasteStr(ex3)).append("','").append(Utils.pasteStr(ex4)).append("','").append(Utils.pasteStr(ex5)).append("');").toString();
			//执行更新
			dbManipulation.execUpdate(strSql);
			//将上传的附件移动到指定目录 
			if(!"".equals(ex1)){
				// Read only when there are attachments; this value is the root folder that
				// receives them.
				String str_source = optSesEJB.getOptVal("", "DOCINFFILSYSDFTPTH");
				// The code and the user id both become path segments, so each is checked before
				// use. A rejected name throws IllegalArgumentException, which becomes an
				// EJBException, but the insert statement has already been sent by then.
				checkName(cscod);
				checkName(usr_id);

				// String.split drops trailing empty strings, so "a.pdf;b.doc;" yields two names,
				// the same as "a.pdf;b.doc".
				String[] ex1s = ex1.split(";");
				for(int i=0;i<ex1s.length;i++){
					checkName(ex1s[i]);
					// Source is the server path, a fixed temporary folder, the user id and then
					// the file name; the file must be there when this runs.
					String tmpstraffix_source = new StringBuilder(String.valueOf(EntSys.getJbossPath())).append("EnterCRM/server/default/deploy/entsoft.war/entTmp/").append(usr_id).append("/").append(ex1s[i]).toString();
					// The target is built in three levels (root/Quote, then root/Quote/<code>,
					// then the file name), and mkdirs creates each missing folder level before the
					// next one is added.
					String tmpstraffix_deal = new StringBuilder(String.valueOf(str_source)).append("/Quote").toString();
					
					File src = new File(tmpstraffix_source);
					File dest = new File(tmpstraffix_deal);

					if(! dest.exists()){
						dest.mkdirs();
					}
					tmpstraffix_deal = new StringBuilder(tmpstraffix_deal).append("/").append(cscod).toString();
					dest = new File(tmpstraffix_deal);

					if(! dest.exists()){
						dest.mkdirs();
					}
					tmpstraffix_deal = new StringBuilder(tmpstraffix_deal).append("/").append(ex1s[i]).toString();
					dest = new File(tmpstraffix_deal);

					// Any earlier file with the same name is deleted first so that the rename can
					// take its place; uploading a name again replaces the stored file.
					if(dest.exists()){
						dest.delete();
					}

					src.renameTo(dest);
				}
			}
        }
        catch (Exception ex) {
        	// Covers parse errors, SQL errors and rejected names alike; callers see only the
        	// EJBException message.
        	log.writeLog("ERROR", "", "", "CalrerelSesBean", "addSpeerpriceh()", ex.getMessage());
        	String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
        }
        finally {
        	try {
        		dbManipulation.disConnect();
        	}
        	catch (Exception ex) {
        	}
        }
	}
	
	/*
	 * 添加规格书共享（明细）
	 * */
	public void addSpeerpriced(String strcscod,SpeerpricedBean speerpricedBean) throws javax.ejb.EJBException {
		/**DBManipulation*/
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmpm = new ArrayList();
	    ArrayList al_Tmp2 = new ArrayList();
	    Vector vector =null;
	    /**字段集*/
	    String cscod = "",seqno = "",gooname = "",gooengname = "",standard = "",unit = ""
	    		,ex1 = "",ex2 = "",ex3 = "",ex4 = "",ex5 = "",remark = "",qty = "";
	    /**SQL语句*/
		String strSql = "";
	    
		try {
			dbManipulation = new DBManipulation1("usr");

			//得到保存在vector中数据
			vector = (Vector)speerpricedBean.getVector();

			if(strcscod==null){
				cscod = "";
			}else{
				cscod = strcscod.trim();
			}

			// Every column read must have at least as many entries as column 0; a shorter one
			// throws an index exception partway through, after the rows before it have already
			// been inserted.
			for(int i=0;i<((Vector)vector.get(0)).size();i++){

				//获取类中数据
				if( ((Vector)vector.get(2)).get(i) == null){
					gooname = "";
				}else{
					gooname = ((Vector)vector.get(2)).get(i).toString().trim();
				}
				// As in the header save, free-text detail fields are escaped here and appended
				// raw, while ex1 to ex5 are wrapped in pasteStr when the insert is built.
				gooname = Utils.specialReal(gooname);
				gooname = Utils.pasteStr(gooname);

				//获取类中数据
				if( ((Vector)vector.get(3)).get(i) == null){
					gooengname = "";
				}else{
					gooengname = ((Vector)vector.get(3)).get(i).toString().trim();
				}
				gooengname = Utils.specialReal(gooengname);
				gooengname = Utils.pasteStr(gooengname);

				//获取类中数据
				if( ((Vector)vector.get(4)).get(i) == null){
					standard = "";
				}else{
					standard = ((Vector)vector.get(4)).get(i).toString().trim();
				}
				standard = Utils.specialReal(standard);
				standard = Utils.pasteStr(standard);

				//获取类中数据
				if( ((Vector)vector.get(5)).get(i) == null){
					unit = "";
				}else{
					unit = ((Vector)vector.get(5)).get(i).toString().trim();
				}
				unit = Utils.specialReal(unit);
				unit = Utils.pasteStr(unit);

				//获取类中数据
				if( ((Vector)vector.get(6)).get(i) == null){
					// ex1 to ex5 are only trimmed; they get pasteStr at statement-build time.
					ex1 = "";
				}else{
					ex1 = ((Vector)vector.get(6)).get(i).toString().trim();
				}

				//获取类中数据
				if( ((Vector)vector.get(7)).get(i) == null){
					ex2 = "";
				}else{
					ex2 = ((Vector)vector.get(7)).get(i).toString().trim();
				}

				//获取类中数据
				if( ((Vector)vector.get(8)).get(i) == null){
					ex3 = "";
				}else{
					ex3 = ((Vector)vector.get(8)).get(i).toString().trim();
				}

				//获取类中数据
				if( ((Vector)vector.get(9)).get(i) == null){
					ex4 = "";
				}else{
					ex4 = ((Vector)vector.get(9)).get(i).toString().trim();
				}

				//获取类中数据
				if( ((Vector)vector.get(10)).get(i) == null){
					ex5 = "";
				}else{
					ex5 = ((Vector)vector.get(10)).get(i).toString().trim();
				}

				//获取类中数据
				if( ((Vector)vector.get(11)).get(i) == null){
					remark = "";
				}else{
					remark = ((Vector)vector.get(11)).get(i).toString().trim();
				}
				remark = Utils.specialReal(remark);
				remark = Utils.pasteStr(remark);

				//获取类中数据
				if( ((Vector)vector.get(12)).get(i) == null){
					qty = "";
				}else{
					qty = ((Vector)vector.get(12)).get(i).toString().trim();
				}
				// An empty quantity becomes 0. BigDecimal rejects text such as "12,5" or "abc"
				// with NumberFormatException, which stops the loop at that row.
				if(qty.equals("")){
					qty = "0";
				}
				//将char转成BigDecimal
				BigDecimal bdqty = new BigDecimal(qty);

				String c_seqno = "";
				// The next sequence number is the maximum over the whole detail table plus one,
				// not per code, and it is queried again for every row. Example: with a table
				// maximum of 41, the first row gets 42 and the second query then sees 42 and gives
				// 43.
				strSql = "select max(c_seqno)+1 from DBA.tbt_speerpriced";
			    al_Tmpm = dbManipulation.execSQL(strSql, 1);
			    Iterator itm = al_Tmpm.iterator();
			    Integer inseqno;
			    if(itm.hasNext()){
			    	al_Tmp2 = (ArrayList) itm.next();

			    	// On an empty table max() is null, so numbering starts at 1.
			    	if(al_Tmp2.get(0)==null){
			    		c_seqno = "1";
			    	}else{
			    		c_seqno = al_Tmp2.get(0).toString().trim();
			    	}

			    	if("".equals(c_seqno)){
			    		c_seqno = "1";
			    	}
			    	//将char转成int
					inseqno = Integer.valueOf(c_seqno);
			    }
			    else{
			    	// A query that returns no row also starts numbering at 1.
			    	inseqno = Integer.valueOf("1");
			    }

			    //插入SQL语句
				strSql = (new StringBuilder("insert DBA.tbt_speerpriced (c_cscod,c_seqno,c_gooname,c_gooengname,c_standard,c_unit,c_ex1,c_ex2,c_ex3,c_ex4,c_ex5,c_remark,c_qty) values('")).append(Utils.pasteStr(cscod)).append("','").append(inseqno).append("','").append(gooname).append("','").append(gooengname).append("','").append(standard).append("','").append(unit).append("','").append(Utils.pasteStr(ex1)).append("','").append(Utils.pasteStr(ex2)).append("','").append(Utils.pasteStr(ex3)).append("','").append(Utils.pasteStr(ex4)).append("','").append(Utils.pasteStr(ex5)).append("','").append(remark).append("','").append(bdqty).append("');").toString();
				//执行更新
		        dbManipulation.execUpdate(strSql);
			}
        }
        catch (Exception ex) {
        	log.writeLog("ERROR", "", "", "CalrerelSesBean", "addSpeerpriced()", ex.getMessage());
        	String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
        }
        finally {
        	try {
        		dbManipulation.disConnect();
        	}
        	catch (Exception ex) {
        	}
        }
	}
	/*
	 * 修改规格书共享
	 * */
	public void updCalrerel(String usr_id,SpeerpricehBean speerpricehBean
							, SpeerpricedBean speerpricedBean) throws javax.ejb.EJBException {
		
		String cscod = "";
		
		try {
			if(speerpricehBean != null){
				
				cscod = speerpricehBean.getCscod();
				if(cscod == null){
					cscod = "";
				}
				else{
					cscod = cscod.trim();
				}
				
//				保存规格书共享主档
				updSpeerpriceh(usr_id,speerpricehBean);
				
//				保存规格书共享明细档
				if(speerpricedBean != null){
					updSpeerpriced(cscod,speerpricedBean);
				}
			}	
        }
        catch (Exception ex) {
        	log.writeLog("ERROR", "", "", "CalrerelSesBean", "addCalrerel()", ex.getMessage());
        	String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
        }
	}
	
	/*
	 * 修改规格书共享（单号、日期）
	 * */
	public void updSpeerpriceh(String usr_id,SpeerpricehBean speerpricehBean) throws javax.ejb.EJBException {
		/**DBManipulation*/
		DBManipulation1 dbManipulation = null;
		/**字段集*/
		String cscod = "",snamnam = "",mdate = "",state = "",remark = "",gescod = ""
				,tradecountry = "",backtime = "",cabstract = "",babstract = "",geslev = ""
				,ex1 = "",ex2 = "",ex3 = "",ex4 = "",ex5 = "";
		/**SQL语句*/
		String strSql = "";
	    
		try {
			// Same field handling as addSpeerpriceh, but the row is updated by c_cscod instead of
			// inserted.
			dbManipulation = new DBManipulation1("usr");

			//获取类中数据   
			cscod = speerpricehBean.getCscod();
			if(cscod==null){
				cscod = "";
			}else{
				cscod = cscod.toString().trim();
			}

			//获取类中数据   
			snamnam = speerpricehBean.getSnamnam();
			if(snamnam==null){
				snamnam = "";
			}else{
				snamnam = snamnam.toString().trim();
			}
			snamnam = Utils.specialReal(snamnam);
			snamnam = Utils.pasteStr(snamnam);

			//获取类中数据   
			mdate = speerpricehBean.getMdate();
			if(mdate==null){
				mdate = "";
			}else{
				mdate = mdate.toString().trim();
			}
			if("".equals(mdate)){
				mdate = "1900-01-01";
			}
			//将char转成Date
			Timestamp date_mdate = Timestamp.valueOf(mdate+" 00:00:00.000");

			//获取类中数据   
			state = speerpricehBean.getState();
			// The update statement does not set c_state, so the stored state is kept; only
			// setCalrerelState changes it.
			if(state==null){
				state = "";
			}else{
				state = state.toString().trim();
			}

			//获取类中数据   
			remark = speerpricehBean.getRemark();
			if(remark==null){
				remark = "";
			}else{
				remark = remark.toString().trim();
			}
			remark = Utils.specialReal(remark);
			remark = Utils.pasteStr(remark);

			//获取类中数据   
			gescod = speerpricehBean.getGescod();
			if(gescod==null){
				gescod = "";
			}else{
				gescod = gescod.toString().trim();
			}

			//获取类中数据   
			tradecountry = speerpricehBean.getTradecountry();
			if(tradecountry==null){
				tradecountry = "";
			}else{
				tradecountry = tradecountry.toString().trim();
			}

			//获取类中数据   
			backtime = speerpricehBean.getBacktime();
			if(backtime==null){
				backtime = "";
			}else{
				backtime = backtime.toString().trim();
			}
			if("".equals(backtime)){
				backtime = "0";
			}
			//将char转成int
			Integer ibacktime = Integer.valueOf(backtime);

			//获取类中数据   
			cabstract = speerpricehBean.getCabstract();
			if(cabstract==null){
				cabstract = "";
			}else{
				cabstract = cabstract.toString().trim();
			}
			cabstract = Utils.specialReal(cabstract);
			cabstract = Utils.pasteStr(cabstract);

			//获取类中数据   
			babstract = speerpricehBean.getBabstract();
			if(babstract==null){
				babstract = "";
			}else{
				babstract = babstract.toString().trim();
			}
			babstract = Utils.specialReal(babstract);
			babstract = Utils.pasteStr(babstract);

			//获取类中数据   
			geslev = speerpricehBean.getGeslev();
			// Unlike the insert path, geslev is only trimmed here; pasteStr is applied to it when
			// the update statement is built.
			if(geslev==null){
				geslev = "";
			}else{
				geslev = geslev.toString().trim();
			}

			//获取类中数据   
			ex1 = speerpricehBean.getEx1();
			if(ex1==null){
				ex1 = "";
			}else{
				ex1 = ex1.toString().trim();
			}

			//获取类中数据   
			ex2 = speerpricehBean.getEx2();
			if(ex2==null){
				ex2 = "";
			}else{
				ex2 = ex2.toString().trim();
			}

			//获取类中数据   
			ex3 = speerpricehBean.getEx3();
			if(ex3==null){
				ex3 = "";
			}else{
				ex3 = ex3.toString().trim();
			}

			//获取类中数据   
			ex4 = speerpricehBean.getEx4();
			if(ex4==null){
				ex4 = "";
			}else{
				ex4 = ex4.toString().trim();
			}

			//获取类中数据   
			ex5 = speerpricehBean.getEx5();
			if(ex5==null){
				ex5 = "";
			}else{
				ex5 = ex5.toString().trim();
			}

			//更新SQL语句
			strSql = (new StringBuilder("update DBA.tbt_speerpriceh set c_snamnam='")).append(snamnam).append("',c_mdate='").append(date_mdate).append("',c_remark='").append(remark).append("',c_gescod='").append(Utils.pasteStr(gescod)).append("',c_tradecountry='").append(Utils.pasteStr(tradecountry)).append("',c_backtime='").append(ibacktime).append("',c_cabstract='").append(cabstract).append("',c_babstract='").append(babstract).append("',c_geslev='").append(Utils.pasteStr(geslev)).append("',c_ex1='").append(Utils.pasteStr(ex1)).append("',c_ex2='").append(Utils.pasteStr(ex2)).append("',c_ex3='").append(Utils.pasteStr(ex3)).append("',c_ex4='").append(Utils.pasteStr(ex4)).append("',c_ex5='").append(Utils.pasteStr(ex5)).append("' where c_cscod='").append(Utils.pasteStr(cscod)).append("';").toString();
			//执行更新
			dbManipulation.execUpdate(strSql);
			//将上传的附件移动到指定目录 
			if(!"".equals(ex1)){
				// The move logic matches addSpeerpriceh, with the differences noted below.
				String str_source = optSesEJB.getOptVal("", "DOCINFFILSYSDFTPTH");
				checkName(cscod);
				checkName(usr_id);

				String[] ex1s = ex1.split(";");
				for(int i=0;i<ex1s.length;i++){
					checkName(ex1s[i]);
					String tmpstraffix_source = new StringBuilder(String.valueOf(EntSys.getJbossPath())).append("EnterCRM/server/default/deploy/entsoft.war/entTmp/").append(usr_id).append("/").append(ex1s[i]).toString();
					String tmpstraffix_deal = new StringBuilder(String.valueOf(str_source)).append("/Quote").toString();
					
					File src = new File(tmpstraffix_source);
					
					// Names whose temporary file is missing are skipped, so names already moved by
					// an earlier save can stay listed in ex1 without causing an error.
					if(src.exists()){
						File dest = new File(tmpstraffix_deal);
						
						if(! dest.exists()){
							dest.mkdirs();
						}
						tmpstraffix_deal = new StringBuilder(tmpstraffix_deal).append("/").append(cscod).toString();
						dest = new File(tmpstraffix_deal);
						
						if(! dest.exists()){
							dest.mkdirs();
						}
						tmpstraffix_deal = new StringBuilder(tmpstraffix_deal).append("/").append(ex1s[i]).toString();
						dest = new File(tmpstraffix_deal);
						
						// No existing target is deleted before this rename, unlike the add path.
						src.renameTo(dest);
					}
				}
			}
        }
        catch (Exception ex) {
        	log.writeLog("ERROR", "", "", "CalrerelSesBean", "updSpeerpriceh()", ex.getMessage());
        	String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
        }
        finally {
        	try {
        		dbManipulation.disConnect();
        	}
        	catch (Exception ex) {
        	}
        }
	}
	
	/*
	 * 修改规格书共享（明细）
	 * */
	public void updSpeerpriced(String strcscod,SpeerpricedBean speerpricedBean) throws javax.ejb.EJBException {
		/**DBManipulation*/
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmpm = new ArrayList();
	    ArrayList al_Tmp2 = new ArrayList();
	    Vector vector =null;
	    /**字段集*/
	    String cscod = "",seqno = "",gooname = "",gooengname = "",standard = "",unit = ""
	    		,ex1 = "",ex2 = "",ex3 = "",ex4 = "",ex5 = "",remark = "",qty = "";
	    /**SQL语句*/
		String strSql = "";
	    
		try {
			dbManipulation = new DBManipulation1("usr");

			//得到保存在vector中数据
			vector = (Vector)speerpricedBean.getVector();

			if(strcscod==null){
				cscod = "";
			}else{
				cscod = strcscod.trim();
			}

//			删除明细档中对应明细数据
			strSql = (new StringBuilder("delete DBA.tbt_speerpriced where c_cscod='")).append(Utils.pasteStr(cscod)).append("'").toString();
            // Every detail row of the code is deleted and the rows in the bean are inserted again,
            // so an update replaces the whole detail set. The re-inserted rows get new sequence
            // numbers from the table-wide maximum, not their old ones.
            dbManipulation.execUpdate(strSql);
            
			for(int i=0;i<((Vector)vector.get(0)).size();i++){

				//获取类中数据
				if( ((Vector)vector.get(2)).get(i) == null){
					gooname = "";
				}else{
					gooname = ((Vector)vector.get(2)).get(i).toString().trim();
				}
				gooname = Utils.specialReal(gooname);
				gooname = Utils.pasteStr(gooname);

				//获取类中数据
				if( ((Vector)vector.get(3)).get(i) == null){
					gooengname = "";
				}else{
					gooengname = ((Vector)vector.get(3)).get(i).toString().trim();
				}
				gooengname = Utils.specialReal(gooengname);
				gooengname = Utils.pasteStr(gooengname);

				//获取类中数据
				if( ((Vector)vector.get(4)).get(i) == null){
					standard = "";
				}else{
					standard = ((Vector)vector.get(4)).get(i).toString().trim();
				}
				standard = Utils.specialReal(standard);
				standard = Utils.pasteStr(standard);

				//获取类中数据
				if( ((Vector)vector.get(5)).get(i) == null){
					unit = "";
				}else{
					unit = ((Vector)vector.get(5)).get(i).toString().trim();
				}

				//获取类中数据
				if( ((Vector)vector.get(6)).get(i) == null){
					ex1 = "";
				}else{
					ex1 = ((Vector)vector.get(6)).get(i).toString().trim();
				}

				//获取类中数据
				if( ((Vector)vector.get(7)).get(i) == null){
					ex2 = "";
				}else{
					ex2 = ((Vector)vector.get(7)).get(i).toString().trim();
				}

				//获取类中数据
				if( ((Vector)vector.get(8)).get(i) == null){
					ex3 = "";
				}else{
					ex3 = ((Vector)vector.get(8)).get(i).toString().trim();
				}

				//获取类中数据
				if( ((Vector)vector.get(9)).get(i) == null){
					ex4 = "";
				}else{
					ex4 = ((Vector)vector.get(9)).get(i).toString().trim();
				}

				//获取类中数据
				if( ((Vector)vector.get(10)).get(i) == null){
					ex5 = "";
				}else{
					ex5 = ((Vector)vector.get(10)).get(i).toString().trim();
				}

				//获取类中数据
				if( ((Vector)vector.get(11)).get(i) == null){
					remark = "";
				}else{
					remark = ((Vector)vector.get(11)).get(i).toString().trim();
				}
				remark = Utils.specialReal(remark);
				remark = Utils.pasteStr(remark);

				//获取类中数据
				if( ((Vector)vector.get(12)).get(i) == null){
					qty = "";
				}else{
					qty = ((Vector)vector.get(12)).get(i).toString().trim();
				}
				if(qty.equals("")){
					qty = "0";
				}
				//将char转成BigDecimal
				BigDecimal bdqty = new BigDecimal(qty);

				String c_seqno = "";
				// Same table-wide max+1 numbering as in addSpeerpriced; it runs after the delete,
				// so numbers freed by the delete can be reused only if they were the highest in
				// the table.
				strSql = "select max(c_seqno)+1 from DBA.tbt_speerpriced";
			    al_Tmpm = dbManipulation.execSQL(strSql, 1);
			    Iterator itm = al_Tmpm.iterator();
			    Integer inseqno;
			    if(itm.hasNext()){
			    	al_Tmp2 = (ArrayList) itm.next();

			    	if(al_Tmp2.get(0)==null){
			    		c_seqno = "1";
			    	}else{
			    		c_seqno = al_Tmp2.get(0).toString().trim();
			    	}

			    	if("".equals(c_seqno)){
			    		c_seqno = "1";
			    	}
			    	//将char转成int
					inseqno = Integer.valueOf(c_seqno);
			    }
			    else{
			    	inseqno = Integer.valueOf("1");
			    }

			    //插入SQL语句
				strSql = (new StringBuilder("insert DBA.tbt_speerpriced (c_cscod,c_seqno,c_gooname,c_gooengname,c_standard,c_unit,c_ex1,c_ex2,c_ex3,c_ex4,c_ex5,c_remark,c_qty) values('")).append(Utils.pasteStr(cscod)).append("','").append(inseqno).append("','").append(gooname).append("','").append(gooengname).append("','").append(standard).append("','").append(unit).append("','").append(Utils.pasteStr(ex1)).append("','").append(Utils.pasteStr(ex2)).append("','").append(Utils.pasteStr(ex3)).append("','").append(Utils.pasteStr(ex4)).append("','").append(Utils.pasteStr(ex5)).append("','").append(remark).append("','").append(bdqty).append("');").toString();
				//执行更新
		        dbManipulation.execUpdate(strSql);
			}
        }
        catch (Exception ex) {
        	log.writeLog("ERROR", "", "", "CalrerelSesBean", "updSpeerpriced()", ex.getMessage());
        	String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
        }
        finally {
        	try {
        		dbManipulation.disConnect();
        	}
        	catch (Exception ex) {
        	}
        }
	}

	/**
	 * Returns "Y" when a header row with the trimmed code exists and "N" otherwise; a null code is
	 * looked up as the empty string.
	 */
	public String getjudgebycscod(java.lang.String cscod) throws javax.ejb.EJBException {

		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		String str = "";
		String strSql = "";
		
		try {
			dbManipulation = new DBManipulation1("usr");

			if(cscod == null){
				cscod = "";
			}
			else{
				cscod = cscod.trim();
			}

			// Selecting the constant 1 is enough, because only the presence of a row is tested.
			strSql = (new StringBuilder("select 1 from DBA.tbt_speerpriceh where c_cscod='")).append(Utils.pasteStr(cscod)).append("'").toString();
			al_Tmp = dbManipulation.execSQL(strSql, 1);
            Iterator it = al_Tmp.iterator();
            if(it.hasNext()){
            	str = "Y";
            }
            else{
            	str = "N";
            }
        }
        catch (Exception ex) {
        	log.writeLog("ERROR", "", "", "CalrerelSesBean", "getjudgebycscod()", ex.getMessage());
        	String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
        }
        finally {
        	try {
        		dbManipulation.disConnect();
        	}
        	catch (Exception ex) {
        	}
        }
   
        return str;
	}
	
	
	/**
	 * 取得单个规格书共享主档
	 */
	public java.util.HashMap getOneSpeerpriceh(java.lang.String cscod) throws javax.ejb.EJBException {
		// Same null-connection handling in the finally block as in getSpeerpriceh.
		DBManipulation1 dbManipulation = null;
		HashMap hm=new HashMap();
		ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
		String strwhere = "";
		String strSql = "";

		try {
			dbManipulation = new DBManipulation1("usr");
			if(cscod == null){
				cscod = "";
			}
			else{
				cscod = cscod.trim();
			}
			
			// Same 17 columns and outer join as the paged list, narrowed to one code, so the row
			// layout matches partRecord rows.
			strSql = (new StringBuilder("select sh.c_cscod,sh.c_snamnam,sh.c_mdate,sh.c_state,sh.c_remark,sh.c_gescod,sh.c_tradecountry,sh.c_backtime,sh.c_cabstract,sh.c_babstract,sh.c_geslev,sh.c_ex1,sh.c_ex2,sh.c_ex3,sh.c_ex4,sh.c_ex5,gd.c_gesnam from DBA.tbt_speerpriceh as sh,DBA.tba_gescod as gd where sh.c_gescod*=gd.c_gesnum and sh.c_cscod='")).append(Utils.pasteStr(cscod)).append("'").toString();
			al_Tmp = dbManipulation.execSQL(strSql, 17);
			Iterator it = al_Tmp.iterator();
			// Only the first row is used, so Record holds zero or one row; an empty list means the
			// code was not found.
			if (it.hasNext()) {
				ArrayList al=new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
					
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
					
					arraylist.add(al);
			}
        }
        catch (Exception ex) {
        	log.writeLog("ERROR", "", "", "CalrerelSesBean", "getOneSpeerpriceh()", ex.getMessage());
        	String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
        }
        finally {
        	try {
        		dbManipulation.disConnect();
        	}
        	catch (Exception ex) {
        	}
        }

        // The key here is "Record", not "partRecord" as in the paged list.
        hm.put("Record",arraylist);
		return hm;
	}
	/**
	 * 取得规格书共享明细
	 */
	public java.util.HashMap getOneSpeerpriced(java.lang.String cscod) throws javax.ejb.EJBException {
		DBManipulation1 dbManipulation = null;
		HashMap hm=new HashMap();
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        SpeerpricedBean speerpricedBean = null;
        int count = 0;
        
		String strwhere = "";
		String seqno = "",gooname = "",gooengname = "",standard = "",unit = ""
				,ex1 = "",ex2 = "",ex3 = "",ex4 = "",ex5 = "",remark = "",qty = "";
		String strSql = "";

		try {
			dbManipulation = new DBManipulation1("usr");
			
			// The bean is created before the query, so a code with no details returns an empty
			// bean rather than null.
			speerpricedBean = new SpeerpricedBean();
			if(cscod == null){
				cscod = "";
			}
			else{
				cscod = cscod.trim();
			}
			
			// No order by is given, so rows come in whatever order the database returns them, not
			// necessarily by c_seqno.
			strSql = (new StringBuilder("select c_cscod,c_seqno,c_gooname,c_gooengname,c_standard,c_unit,c_ex1,c_ex2,c_ex3,c_ex4,c_ex5,c_remark,c_qty from DBA.tbt_speerpriced where c_cscod='")).append(Utils.pasteStr(cscod)).append("'").toString();
			al_Tmp = dbManipulation.execSQL(strSql, 13);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al=new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				// Column 0 (c_cscod) is not read; the trimmed argument is stored as each row's
				// code instead.
				if(al_Tmp2.get(1)==null){
		    		seqno = "";
				}
				else{
					seqno = al_Tmp2.get(1).toString().trim();		
				}
				if(al_Tmp2.get(2)==null){
					gooname = "";
				}
				else{
					gooname = al_Tmp2.get(2).toString().trim();		
				}
				if(al_Tmp2.get(3)==null){
					gooengname = "";
				}
				else{
					gooengname = al_Tmp2.get(3).toString().trim();		
				}
				if(al_Tmp2.get(4)==null){
					standard = "";
				}
				else{
					standard = al_Tmp2.get(4).toString().trim();		
				}
				if(al_Tmp2.get(5)==null){
					unit = "";
				}
				else{
					unit = al_Tmp2.get(5).toString().trim();		
				}
				if(al_Tmp2.get(6)==null){
					ex1 = "";
				}
				else{
					ex1 = al_Tmp2.get(6).toString().trim();		
				}
				if(al_Tmp2.get(7)==null){
					ex2 = "";
				}
				else{
					ex2 = al_Tmp2.get(7).toString().trim();		
				}
				if(al_Tmp2.get(8)==null){
					ex3 = "";
				}
				else{
					ex3 = al_Tmp2.get(8).toString().trim();		
				}
				if(al_Tmp2.get(9)==null){
					ex4 = "";
				}
				else{
					ex4 = al_Tmp2.get(9).toString().trim();		
				}
				if(al_Tmp2.get(10)==null){
					ex5 = "";
				}
				else{
					ex5 = al_Tmp2.get(10).toString().trim();		
				}
				if(al_Tmp2.get(11)==null){
					remark = "";
				}
				else{
					remark = al_Tmp2.get(11).toString().trim();		
				}
				if(al_Tmp2.get(12)==null){
					qty = "";
				}
				else{
					qty = al_Tmp2.get(12).toString().trim();		
				}
				// The arguments are passed in positions 0 to 12, and positions 2 to 12 match the
				// column indexes that addSpeerpriced and updSpeerpriced read, so a bean from here
				// can be passed back to updSpeerpriced.
				speerpricedBean.setVector(cscod, seqno, gooname, gooengname, standard, unit, ex1
						, ex2, ex3, ex4, ex5, remark, qty);
				 count++;
			}
        }
        catch (Exception ex) {
        	log.writeLog("ERROR", "", "", "CalrerelSesBean", "getOneSpeerpriced()", ex.getMessage());
        	String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
        }
        finally {
        	try {
        		dbManipulation.disConnect();
        	}
        	catch (Exception ex) {
        	}
        }

        hm.put("speerpriced",speerpricedBean);
        // allCount is the number of detail rows found, as a String.
        hm.put("allCount",String.valueOf(count));
		return hm;
	}
	
	/*
	 * 设置规格书共享状态
	 * */
	public void setCalrerelState(java.lang.String cscod,java.lang.String state) {
		
		// EJBException is unchecked, so this method can throw it without a throws clause.
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		
		try {
			dbManipulation = new DBManipulation1("usr");
		    
		    if(cscod == null){
		    	cscod = "";
			}
		    else{
		    	cscod = cscod.trim();
		    }
		    
		    if(state == null){
		    	state = "";
			}
		    else{
		    	state = state.trim();
		    }
		    
		    // Writes the state as given for every row with that code; an empty state is allowed
		    // and stored as ''.
		    strSql = (new StringBuilder("update DBA.tbt_speerpriceh set c_state='")).append(Utils.pasteStr(state)).append("'").append(" where c_cscod='").append(Utils.pasteStr(cscod)).append("'").toString();
		    dbManipulation.execUpdate(strSql);

        }
        catch (Exception ex) {
        	log.writeLog("ERROR", "", "", "CalrerelSesBean", "setCalrerelState()", ex.getMessage());
        	String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
        }
        finally {
        	try {
        		dbManipulation.disConnect();
        	}
        	catch (Exception ex) {
        	}
        }
    }
	
	/**
	 * 取得打印信息主档
	 */
	public java.util.HashMap getPrintDatah(java.lang.String snamnam,java.lang.String bdate) throws javax.ejb.EJBException {
		
		// A connection is opened and closed, but the result is built from the two arguments alone.
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();
		ArrayList al_Tmp4 = new ArrayList();
		ArrayList al_Tmp5 = new ArrayList();
		
		String strSql = "";
		int count = 0;
		
		String strcolumns = "";
		String stramt = "";
		double damt = 0D;
		String capamt = "";
		String ecapamt = "";
		
		try {
	        dbManipulation = new DBManipulation1("usr");

			if(snamnam == null){
				snamnam = "";
			}
		    else{
		    	snamnam = snamnam.trim();
		    }
			
			if(bdate == null){
				bdate = "";
			}
			else{
		    	 bdate = bdate.trim();
			}
			
	        //根据整理出的数据写入arraylist中
	        if(! "".equals(snamnam)){
				ArrayList al=new ArrayList();
				
				al.add(snamnam);
				al.add(bdate);
		    	
		    	arraylist.add(al);
		    	count++;
			}
	        
	        // The columns entry lists in order what each Record row holds.
	        strcolumns = "snamnam,bdate";
	        hm.put("Record",arraylist);
	        hm.put("allCount",String.valueOf(count));
	        hm.put("columns",strcolumns);
			
	        // Returning inside the try block still runs the finally block, so the connection is
	        // closed before the map reaches the caller.
	        return hm;
        }
        catch (Exception e) {
        	log.writeLog("ERROR", "", "", "CalrerelSesBean", "getPrintDatah()", e.getMessage());
        	String error = ExceptionHandle.exceptionHandle(3, e.getMessage());
			throw new EJBException(error);
        }
        finally {
        	try {
        		dbManipulation.disConnect();
        	}
        	catch (Exception ex) {
        	}
        }
	}
	
	/**
	 * 取得打印信息从档
	 */
	public java.util.HashMap getPrintDatad(java.lang.String snamnam,java.lang.String bdate) throws javax.ejb.EJBException {
		
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		
		String strSql = "";
		int count = 0;
		
		String strcolumns = "";
		String stramt = "";

		Timestamp date_bdate = null;
		
		try {
	        dbManipulation = new DBManipulation1("usr");

			if(snamnam == null){
				snamnam = "";
			}
		    else{
		    	snamnam = snamnam.trim();
		    }
			
			if(bdate == null){
				bdate = "";
			}
			else{
		    	 bdate = bdate.trim();
			}
			
			// An empty date becomes the same fixed early date that the header saves use as their
			// default.
			if ((bdate == null) || ("".equals(bdate))) {
		 		bdate = "1900-01-01";
		    }

		    // 将String转成date
			if (bdate.length() > 10) {
				bdate = bdate.substring(0, 10);
			}
			date_bdate = Timestamp.valueOf(bdate + " 00:00:00.000");

			// Header saves store c_mdate at midnight, so an exact match against this midnight
			// timestamp finds the headers saved for that day and name.
			strSql = (new StringBuilder("select c_cscod,c_gescod,c_tradecountry,c_backtime,c_cabstract,c_babstract,c_geslev from DBA.tbt_speerpriceh where c_snamnam='")).append(Utils.pasteStr(snamnam)).append("'").append(" and c_mdate='").append(date_bdate).append("'").toString();
	        al_Tmp = dbManipulation.execSQL(strSql,7);
	        Iterator it = al_Tmp.iterator();
	        while(it.hasNext()){
	        	ArrayList al=new ArrayList();
	        	al_Tmp2 = (ArrayList)it.next();
	        	al.add(al_Tmp2.get(0));
		    	al.add(al_Tmp2.get(1));
		    	al.add(al_Tmp2.get(2));
		    	al.add(al_Tmp2.get(3));
		    	al.add(al_Tmp2.get(4));
		    	al.add(al_Tmp2.get(5));
		    	al.add(al_Tmp2.get(6));
		    	
		    	arraylist.add(al);
		    	count++;
	        }
	        strcolumns = "cscod,gescod,tradecountry,backtime,cabstract,babstract,geslev";
	        hm.put("Record",arraylist);
	        hm.put("allCount",String.valueOf(count));
	        hm.put("columns",strcolumns);
			
	        return hm;
        }
        catch (Exception e) {
        	log.writeLog("ERROR", "", "", "CalrerelSesBean", "getPrintDatad()", e.getMessage());
        	String error = ExceptionHandle.exceptionHandle(3, e.getMessage());
			throw new EJBException(error);
        }
        finally {
        	try {
        		dbManipulation.disConnect();
        	}
        	catch (Exception ex) {
        	}
        }
	}
		
	/**
	 * 取得询报价已上传列表
	 */
	public java.util.HashMap getQuotedList(java.lang.String snamnam,java.lang.String bdate,java.lang.String edate) throws javax.ejb.EJBException {
		
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		
		String strSql = "";
		int count = 0;
		
		String strcolumns = "";
		String stramt = "";

		Timestamp date_bdate = null;
		Timestamp date_edate = null;
		
		try {
	        dbManipulation = new DBManipulation1("usr");

			if(snamnam == null){
				snamnam = "";
			}
		    else{
		    	snamnam = snamnam.trim();
		    }
			
			if(bdate == null){
				bdate = "";
			}
			else{
		    	 bdate = bdate.trim();
			}
			
			// An empty begin date becomes an early default, so it places no lower limit in
			// practice.
			if ("".equals(bdate)) {
		 		bdate = "1900-01-01";
		    }

		    // 将String转成date
			if (bdate.length() > 10) {
				bdate = bdate.substring(0, 10);
			}
			date_bdate = Timestamp.valueOf(bdate + " 00:00:00.000");

			if(edate == null){
				edate = "";
			}
			else{
		    	 edate = edate.trim();
			}
			
			// An empty end date becomes a far-future default. Both bounds are midnight, so a given
			// end day includes only documents created exactly at its midnight: with edate set to
			// day D, a document created on D at 10:00 is outside the range.
			if ("".equals(edate)) {
		 		edate = "3000-01-01";
		    }

		    // 将String转成date
			if (edate.length() > 10) {
				edate = edate.substring(0, 10);
			}
			date_edate = Timestamp.valueOf(edate + " 00:00:00.000");

			// An empty name lists documents from every creator; otherwise only documents whose
			// c_createman equals the name are listed.
			if("".equals(snamnam)){
				// The subquery adds the creator's name from ta_stfcod, so each row holds the
				// filename, creation time, creator name and creator number, and only rows with
				// c_documentnum '00' are included.
				strSql = (new StringBuilder("select c_filename,c_createdate,(select c_stfnam from DBA.ta_stfcod where c_stfnum=c_createman),c_createman from DBA.tbt_documents where c_createdate between '")).append(date_bdate).append("' and '").append(date_edate).append("'").append(" and c_documentnum ='00'").toString();
			}
			else{
				strSql = (new StringBuilder("select c_filename,c_createdate,(select c_stfnam from DBA.ta_stfcod where c_stfnum=c_createman),c_createman from DBA.tbt_documents where c_createman='")).append(Utils.pasteStr(snamnam)).append("'").append(" and c_createdate between '").append(date_bdate).append("' and '").append(date_edate).append("'").append(" and c_documentnum ='00'").toString();
			}

	        al_Tmp = dbManipulation.execSQL(strSql,4);
	        Iterator it = al_Tmp.iterator();
	        while(it.hasNext()){
	        	ArrayList al=new ArrayList();
	        	al_Tmp2 = (ArrayList)it.next();
	        	
	        	al.add(al_Tmp2.get(0));
		    	al.add(al_Tmp2.get(1));
		    	al.add(al_Tmp2.get(2));
		    	al.add(al_Tmp2.get(3));

		    	arraylist.add(al);
		    	count++;
	        }
	        
	        hm.put("Record",arraylist);
	        hm.put("allCount",String.valueOf(count));
	        // The columns entry is an empty string here.
	        hm.put("columns",strcolumns);
			
	        return hm;
        }
        catch (Exception e) {
        	log.writeLog("ERROR", "", "", "CalrerelSesBean", "getQuotedList()", e.getMessage());
        	String error = ExceptionHandle.exceptionHandle(3, e.getMessage());
			throw new EJBException(error);
        }
        finally {
        	try {
        		dbManipulation.disConnect();
        	}
        	catch (Exception ex) {
        	}
        }
	}
	
	/**
	 * 取得询报价是否已上传
	 */
	public java.lang.String getQuoteExist(java.lang.String snamnam,java.lang.String strdate) throws javax.ejb.EJBException {
		
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		
		String strReturn = "";
		String strSql = "";
		int count = 0;
		
		String strcolumns = "";
		String stramt = "";

		// The current time is taken before the query, and the one-day test below measures from
		// this moment.
		Timestamp oprTim=new Timestamp(System.currentTimeMillis());
		Timestamp date_date = null;
		
		try {
	        dbManipulation = new DBManipulation1("usr");

			if(snamnam == null){
				snamnam = "";
			}
		    else{
		    	snamnam = snamnam.trim();
		    }
			
			if(strdate == null){
				strdate = "";
			}
			else{
		    	 strdate = strdate.trim();
			}
			
			if ("".equals(strdate)) {
		 		strdate = "1900-01-01";
		    }

		    // 将String转成date
			if (strdate.length() > 10) {
				strdate = strdate.substring(0, 10);
			}
			// The date text, cut to ten characters, is compared with c_filename, not with a date
			// column, so the stored filename must be exactly that text.
			strSql = (new StringBuilder("select c_createdate from DBA.tbt_documents where c_createman='")).append(Utils.pasteStr(snamnam)).append("' and c_filename='").append(Utils.pasteStr(strdate)).append("' and c_documentnum ='00'").toString();
	        al_Tmp = dbManipulation.execSQL(strSql,1);
	        Iterator it = al_Tmp.iterator();
	        
	        if(it.hasNext()){
	        	al_Tmp2 = (ArrayList)it.next();
	        	// Only the first matching row is read. Timestamp.valueOf needs the yyyy-mm-dd
	        	// hh:mm:ss form; a null c_createdate or another format throws here and becomes an
	        	// EJBException.
	        	String strCreatedate=al_Tmp2.get(0).toString().trim();
	        	date_date = Timestamp.valueOf(strCreatedate);
	        	
	        	// 上传已超过一天返回"2"，否则返回"1"
	        	if(oprTim.getTime()-date_date.getTime()>86400*1000){
		    		strReturn = "2";
		    	}else{
		    		strReturn = "1";
		    	}
	        	
	        }
	        else{
	        	// The result is "0" for no upload, "1" for an upload within the last day and "2"
	        	// for an older one.
	        	strReturn = "0";
	        }
        }
        catch (Exception e) {
        	log.writeLog("ERROR", "", "", "CalrerelSesBean", "getQuoteExist()", e.getMessage());
        	String error = ExceptionHandle.exceptionHandle(3, e.getMessage());
			throw new EJBException(error);
        }
        finally {
        	try {
        		dbManipulation.disConnect();
        	}
        	catch (Exception ex) {
        	}
        }
        return strReturn;
	}

	/** A name joined into an attachment path may hold no parent-directory segment. */
	private static void checkName(String name) {
		// Backslashes are turned into slashes and the name is wrapped in slashes, so ".." anywhere
		// as a whole segment is caught: "a/../b", "..\x" and ".." are all rejected, while "a..b"
		// passes. A null name throws NullPointerException here, which the callers' catch blocks
		// turn into an EJBException.
		if (("/" + name.replace('\\', '/') + "/").contains("/../")) {
			throw new IllegalArgumentException("invalid file name: " + name);
		}
	}
}
