package calrerel;

import common.db.DBManipulation1;
import common.log.Logger;

import enterepknl.MsgSesEJBBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

public class QuoteGesAskSesEJBBean {

	/** 日志 */
	static Logger log = new Logger();
	MsgSesEJBBean msgSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	OptSesEJBBean  optSesEJB = null;
	/**
	 * 删除
	 */
	public void deleteFileByName(String quotgesasknum,String resultfilename) throws EJBException{
		DBManipulation1 dbManipulation = null;
		//执行语句
		String Sqlstr = null;
		//执行语句
		StringBuffer SqlBuf = new StringBuffer("");
		
		// A null name is stored as an empty string, which clears the column rather than writing
		// "null".
		resultfilename = resultfilename == null ? "" : resultfilename.trim();
		
		try {
			dbManipulation = new DBManipulation1("usr");			
						
			SqlBuf.append("\tupdate DBA.DBA.tbt_quotegesaskh\t");
			// Single quotes are doubled so the value stays inside the SQL literal.
			SqlBuf.append("\tset tbt_quotegesaskh.c_filename=\t" +"'"+ resultfilename.replace("'", "''") +"' ");
			// String.valueOf turns a null quote number into the text "null", which is then matched
			// literally.
			SqlBuf.append("\twhere tbt_quotegesaskh.c_quotgesasknum = " + "'" + String.valueOf(quotgesasknum).replace("'", "''") + "'");
			Sqlstr = SqlBuf.toString();
			// A failed update is only printed; the file deletion below still runs.
			try{
				dbManipulation.execUpdate(Sqlstr);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			/*删除服务器上文件目录里面的文件*/ 
			try{
				// Any exception from the file removal, including the EJBException it raises, is
				// swallowed here.
				deleteFileOnserver(quotgesasknum,resultfilename);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			
	
		}catch(Exception ex){
			ex.printStackTrace();
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "deleteFileByName()",ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}finally{
			try{
				// The empty catch also absorbs the case where the connection was never created.
				dbManipulation.disConnect();
			}catch(Exception e){}
		}
		
		return;
	}
	/**
	 * 删除服务器上询价单目录中的文件
	 */
	private void deleteFileOnserver(String quotgesasknum,String filename){
		try{
			OptSesEJBBean optSesEJB = new OptSesEJBBean();
			//文件档案的存储路径
			String str_source = optSesEJB.getOptVal("","DOCINFFILSYSDFTPTH");		
			
			String tmpdirectory = str_source + "/Quote/"+"Quotegesask";
			
			File dest = new File(tmpdirectory);
			try{
				if(dest.exists()){
					File baseDir = dest;
					tmpdirectory = tmpdirectory + "/" + quotgesasknum;
					dest = new File(tmpdirectory);
					// The quote number is part of the path, so the resolved folder must stay under
					// the Quotegesask directory before descending.
					if(dest.exists() && isInsideDir(baseDir, dest)){
						File quoteDir = dest;
						tmpdirectory = tmpdirectory + "/" + filename;
						dest = new File(tmpdirectory);
						// The same containment check applies to the file name; only the file is
						// removed, never the folders above it.
						if(dest.exists() && isInsideDir(quoteDir, dest)){
							dest.delete();
						}
					}
				}
			}catch(Exception ex){
				ex.printStackTrace(); 
			}
		}catch(Exception ex){
			ex.printStackTrace();
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "deleteFileOnserver()",ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}		
	}
	
	/**
	 * 判断目标文件是否位于指定目录之下
	 */
	private static boolean isInsideDir(File dir, File target) throws IOException {
		// Canonical paths resolve ".." and symbolic links before comparing, so a name like "../x"
		// under "/d/Quote/Quotegesask" becomes "/d/Quote/x" and is rejected.
		String dirPath = dir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// The trailing separator keeps sibling names from matching: base "/d/Quote/Quotegesask"
		// must not accept "/d/Quote/Quotegesask2/a", so the prefix compared is
		// "/d/Quote/Quotegesask/".
		String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
		return targetPath.startsWith(prefix);
	}
	
	
	/**
	 * 根据客户询价单的items编码获取产品的图片路径
	 * @param goonum
	 * @return
	 */
	public String getOneGooImg(String goonum) throws EJBException{
		DBManipulation1 DBManipulation1 = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String picname = "";
		try{
			DBManipulation1 = new DBManipulation1("usr");
			
			String StrSql = "select c_pic from tbt_quotegesaskd where c_goonum = '" + String.valueOf(goonum).replace("'", "''") + "'" ;
			try{
				al_Tmp = DBManipulation1.execSQL(StrSql, 1);
			}catch(Exception e){
				e.printStackTrace();
			}
			// Only the first column of the first row is returned; no rows or a failed query gives
			// an empty string.
			if (al_Tmp.size() > 0) {
				al_Tmp2 = (ArrayList) al_Tmp.get(0);
			}

			if(al_Tmp2.size() > 0){
				picname = al_Tmp2.get(0).toString();
			}

		}catch(Exception onfex){
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "getOneGooImg", onfex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,onfex.getMessage());
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "getOneGooImg",onfex.getMessage());
			throw new EJBException(error);
		}finally{
			try{
				DBManipulation1.disConnect();
			}catch(Exception e){}		
		}
		
		return picname;
	}
	/**
	 * 保存字段表及子表,

	 */
	public boolean saveRecord(QuoteGesAskhData quoteGesh,QuoteGesAskdBean quoteDBean,String usr_id) throws EJBException{
		DBManipulation1 DBManipulation1 = null;
		String gySqlstr = null;
		String xxSqlstr = null;
		StringBuffer xxSqlstrbuf = new StringBuffer("");
		boolean gybln = true, xxbln = true;
		try {
			DBManipulation1 = new DBManipulation1("usr");
			gySqlstr = "insert into DBA.tbt_quotegesaskh (c_quotgesasknum,c_askdate,c_opername,c_stfnum,c_gesnam,c_gesnum,c_conman,c_geslev,c_priceterms,c_priceterms2,c_paymode," +
					"c_payterms,c_cursys,c_status,c_filename,c_remark,c_consdate,c_usefuldate) "
				+ " values ('"+ String.valueOf(quoteGesh.getQuotgesasknum()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getAskdate()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getOpername()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getStfnum()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getGesnam()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getGesnum()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getConman()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getGeslev()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getPriceterms()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getPriceterms2()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getPaymode()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getPayterms()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getCursys()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getStatus()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getFilename()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getRemark()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getConsdate()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getUsefuldate()).replace("'", "''") +"' )" ;
			try{
				gybln = DBManipulation1.execUpdate(gySqlstr);
				// The upload runs only if the header insert did not throw.
				uploadfile(quoteGesh.getQuotgesasknum(),quoteGesh.getFilename(),usr_id);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			//保存子表
			if (quoteDBean != null) {
				// Every detail list is read at the indexes of lseqno, so each must hold at least
				// as many entries.
				for (int i = 0; i < quoteDBean.lseqno.size(); i++) {
					boolean blntemp = false;
					
					xxSqlstrbuf
					.append("insert into DBA.tbt_quotegesaskd( c_quotgesasknum,c_seqno,c_goonum,c_gesgoonum," +
							"c_gooname,c_gooengname,c_standard,c_packunit,c_packsize,c_unit,c_pcs,c_qty,c_pic," +
							"c_remark,c_asktype ,c_long,c_width,c_high,c_cubage,c_grossweight,c_netweight," +
							"c_weightunit,c_moq )values( ");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lquotgesasknum.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lseqno.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lgoonum.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lgesgoonum.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lgooname.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lgooengname.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lstandard.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lpackunit.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lpacksize.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lunit.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lpcs.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lqty.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lpic.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lremark.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lasktype.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.llong1.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lwidth.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lhigh.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lcubage.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lgrossweight.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lnetweight.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lweightunit.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lmoq.get(i)).replace("'", "''") + "')");
					xxSqlstr = xxSqlstrbuf.toString();
					
					try{
						blntemp = DBManipulation1.execUpdate(xxSqlstr);
					}catch(Exception e){
						e.printStackTrace();
					}
					// A failed or throwing row makes the overall result false, but the remaining
					// rows are still inserted.
					xxbln = xxbln & blntemp;
					// The buffer is rebuilt for each row so statements do not accumulate.
					xxSqlstrbuf = new StringBuffer("");
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "saveRecord()",ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				DBManipulation1.disConnect();
			} catch (Exception e) {
			}
		}
		return gybln & xxbln;
	}
	
	/**
	 * 询价单的审核
	 */
	public void Qdopass(String stfnum, String quotgesasknum, String askdate, String flag)
	throws EJBException {
		String userid = "";
		String strSql = "";
		ArrayList al_Tmp = null;
		DBManipulation1 DBManipulation = null;
		try {
			DBManipulation = new DBManipulation1("usr");

			msgSesEJB = new MsgSesEJBBean();
			usrPrmSesEJB = new UsrPrmSesEJBBean();

			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));// 所有用户

			if (!"".equals(stfnum)) {

				// The user list is read as flat records of four fields: field 0 is the user id and
				// field 2 is compared with the staff number.
				for (int i = 0; i < usrLst.size(); i += 4) {

					// If no record matches, userid stays empty and the message is still sent with
					// that recipient.
					if (((String) usrLst.get(i + 2)).equals(stfnum)) {

						userid = ((String) usrLst.get(i)).trim();// 得到用户名
					}
				}
			}

			if (flag.equals("pass")) {
				msgSesEJB.msgSnd("", "L", "S", "System", userid, "您在" + askdate +"提交的" + quotgesasknum + " 号询价单已审批通过!", "", "", "",
				"业务消息");

				strSql = " select c_quotgesasknum from tbt_quotegesaskd where c_quotgesasknum = '" + String.valueOf(quotgesasknum).replace("'", "''") + "' and (c_asktype = 'A' or c_asktype = 'S') ";
				// This query runs once; its result decides whether any Stockallot user is
				// notified.
				al_Tmp = DBManipulation.execSQL(strSql, 1);

				Vector vectorRight = null;

				vectorRight = new Vector(usrPrmSesEJB.getUsridMod("", "Stockallot"));
				String strUsrid = "";

				if (vectorRight != null) {
					for (int i = 0; i < vectorRight.size(); i++) {
						strUsrid = ((String) vectorRight.get(i)).trim();
						// Each Stockallot user gets one message, and only when the quote has
						// detail rows of type A or S.
						if(al_Tmp != null){
							if(al_Tmp.size() > 0){
								msgSesEJB.msgSnd("", "L", "S", "System", strUsrid, "客户询价单"+ quotgesasknum +" 中包含一些产品需要您进行分配询价!", "", "", "",
								"业务消息");
							}
						}
						
					}
				}
			} else if (flag.equals("cancel")) {
				msgSesEJB.msgSnd("", "L", "S", "System", userid, "您在" + askdate +"提交的" + quotgesasknum + " 号询价单已审批退回!", "", "", "",
				"业务消息");
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				DBManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return;
	}
	

	
}
