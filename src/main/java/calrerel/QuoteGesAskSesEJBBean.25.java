package calrerel;

import codsetf.CodSetSesFBean;
import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import entCrm.MailDao;
import enterepknl.OptSesEJBBean;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

/**
 * Backs the customer inquiry sheet: notification mail plus header and detail rows for the print
 * template, each row a list of strings in the order given by the matching "columns" string.
 */
public class QuoteGesAskSesEJBBean {
	static Logger log = new Logger();
	DBConnectionManager manager = DBConnectionManager.getInstance();
	/**
	 * Both stay null here and must be assigned before use: sendEmilForDook needs optSesEJB,
	 * getOneQuotateGesAskdPrint needs codSetSesF.
	 */
	OptSesEJBBean optSesEJB = null;
	CodSetSesFBean codSetSesF = null;
	/*************************************************************************
	 * 发邮件.
	 *************************************************************************/
	public void sendEmilForDook(HashMap obj){
		String tenantID = (String)obj.get("tenantID");  //租号
		// Null map entries become "" so the equals and replaceAll calls below cannot throw on
		// them.
		tenantID = tenantID == null ? "" : tenantID;
		String quotgesasknum = (String)obj.get("quotgesasknum");  //询价单号
		quotgesasknum = quotgesasknum == null ? "" : quotgesasknum;
		String status = (String)obj.get("status");  //状态
		status = status == null ? "" : status;
		DBManipulation1 dbman = null;
		String EMAILFORSENDFLAG = optSesEJB.getOptVal(tenantID,"EMAILFORSENDFLAG");  //是否启用
		String msg = "";  //内容
		String msg_title = "";  //标题
		String sql = "";
		try{
			String stf_eml = "";  //客户跟进人邮箱
			String emls = "";  //发送邮箱清单
			String eml = "";  //工厂跟进人邮箱
			ArrayList rows = null;
			dbman = new DBManipulation1("usr");
			// Mail runs only when the tenant option EMAILFORSENDFLAG holds any non-empty value;
			// otherwise nothing is queried.
			if (EMAILFORSENDFLAG != null && !EMAILFORSENDFLAG.equals("")) {
				//客户跟进人邮箱
				sql = "select list(distinct c_eml,';') from ta_stfcod where c_stfnum in(select c_stfnum from tbt_quotegesaskh where c_quotgesasknum='"+quotgesasknum.replaceAll("'", "''")+"')";
				rows = dbman.execSQL(sql, 1);
				if (rows.size() > 0) {
					stf_eml = (String)((ArrayList)rows.get(0)).get(0);
				}
				// Status 3 mails customer and factory follow-up staff, status 7 only the customer
				// follow-up staff; any other status leaves emls empty, so no mail is sent.
				if (status.equals("3")) {  //客户询价单审核通过
					//工厂跟进人的邮箱
					sql = "select list(distinct c_followman,';') from tbt_quotegesaskd where c_quotgesasknum='"+quotgesasknum.replaceAll("'", "''")+"'";
					rows = dbman.execSQL(sql, 1);
					String stfnum = "";
					if (rows.size() > 0) {
						stfnum = (String)((ArrayList)rows.get(0)).get(0);
					}
					// Turns the ';' list into a quoted IN list, e.g. "A01;B02" becomes
					// in('A01','B02'). Quotes are doubled first so the quotes inserted for the
					// separators are not doubled too.
					stfnum = stfnum.replaceAll("'", "''").replaceAll(";", "','");
					sql = "select list(distinct c_eml,';') from ta_stfcod where c_stfnum in('"+stfnum+"')";
					rows = dbman.execSQL(sql, 1);
					if (rows.size() > 0) {
						eml = eml + (String)((ArrayList)rows.get(0)).get(0);
					}
					if (stf_eml != null && !stf_eml.equals("")) {
						// Recipient lists are joined with ';', the same separator the list()
						// queries produce.
						emls = stf_eml +";"+ eml;
					}else if(eml != null && !eml.equals("")){
						emls = eml;
					}
					msg_title = "客户询价单【"+quotgesasknum+"】已审核通过，请及时跟进。";
					msg = "客户询价单【"+quotgesasknum+"】已审核通过，请及时跟进。";
				}else if(status.equals("7")){  //工厂已指定
					emls = stf_eml;
					msg_title = "客户询价单【"+quotgesasknum+"】工厂已指定，请及时跟进。";
					msg = "客户询价单【"+quotgesasknum+"】工厂已指定，请及时跟进。";
				}
				// Sending also needs the sender address from the tenant option EMAILFORSEND;
				// without it the step ends silently.
				if (emls != null && !emls.equals("")) {
					String EMAILFORSEND = optSesEJB.getOptVal(tenantID,"EMAILFORSEND");  //发送邮箱
					if (EMAILFORSEND != null && !EMAILFORSEND.equals("")) {
						MailDao mailDao = new MailDao();
						mailDao.sendonemail(EMAILFORSEND, emls, msg_title, msg);					
					}
				}
			}
		}catch(Exception ex){
			System.out.println("ERROR->QuoteGesAskSesEJBBean->sendEmilForDook->"+ex.getMessage());
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "sendEmilForDook()", ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,
					ex.getMessage());
			// Any failure is logged, then rethrown as EJBException; the finally block still
			// disconnects.
			throw new EJBException(error);
		}finally {
			if (dbman != null) {
				try{
					dbman.disConnect();
				}catch(Exception e){
				}
			}
		}
	}
	/**************************************************************************
	 * 客户询价单打印模板，抬头部分数据数据.
	 **************************************************************************/
	public HashMap getOneQuotateGesAskhPrint(String quotgesasknum) {
		Connection connUsr = null;
		DBManipulation1 dbManipulation1 = null;
		HashMap result = new HashMap();
		ArrayList arraylist = new ArrayList();
		// Names map row positions for the print template; the last name, stfcod, pairs with the
		// user id appended after the selected columns.
		String strcolumn = "quotgesasknum,askdate,opername,stfnum,gesnam,gesnum,conman,geslev,"
				+ "priceterms,priceterms2,paymode,payterms,cursys,status,filename,"
				+ "remark,consdate,usefuldate,clsnum,followman,followmannam,"
				+ "shipport,destport,createdate,offtel,movtel,tratel,email,"
				+ "address,compnum,gessrc,ex1h,ex2h,ex3h,ex4h,ex5h,ex6h,ex7h,ex8h,ex9h,ex10h,ex11h,ex12h,"
				+ "ex13h,ex14h,ex15hex16h,ex17h,ex18h,ex19h,ex20h,stfcod";
		String sql = "SELECT gh.c_quotgesasknum, gh.c_askdate, gh.c_opername, gh.c_stfnum, gh.c_gesnam, "
				+ "gh.c_gesnum, gh.c_conman, gh.c_geslev, gh.c_priceterms, gh.c_priceterms2, "
				+ "gh.c_paymode, gh.c_payterms, gh.c_cursys, gh.c_status, gh.c_filename, gh.c_remark, "
				+ "gh.c_consdate, gh.c_usefuldate, gh.c_clsnum, gh.c_followman, gh.c_followmannam, "
				+ "gh.c_shipport, gh.c_destport, gh.c_createdate, gh.c_offtel, gh.c_movtel, gh.c_tratel, "
				+ "gh.c_email, gh.c_address, gh.c_compnum, gh.c_gessrc, gh.c_ex1, gh.c_ex2, gh.c_ex3, gh.c_ex4,"
				+ " gh.c_ex5, gh.c_ex6, gh.c_ex7, gh.c_ex8, gh.c_ex9, gh.c_ex10, gh.c_ex11, gh.c_ex12, gh.c_ex13,"
				+ " gh.c_ex14, gh.c_ex15, gh.c_ex16, gh.c_ex17, gh.c_ex19, gh.c_ex20 "
				+ "FROM tbt_quotegesaskh gh WHERE c_quotgesasknum = '"+String.valueOf(quotgesasknum).replaceAll("'", "''")+"'";
		try {
			connUsr = manager.getConnection("usr");
			Statement stmt = connUsr.createStatement(
					java.sql.ResultSet.TYPE_SCROLL_SENSITIVE,
					java.sql.ResultSet.CONCUR_READ_ONLY);
			ResultSet resultSet = stmt.executeQuery(sql);
			while (resultSet.next()) {
				ArrayList row = new ArrayList();
				// Null columns become "" so every row has the same length and no nulls.
				for (int i = 0; i < resultSet.getMetaData().getColumnCount(); i++) {
					row.add((resultSet.getString(i + 1) == null) ? "" : resultSet.getString(i + 1));
				}
				dbManipulation1 = new DBManipulation1("enter");
				// Looks up the login user id for the sheet's staff number in the "enter" database;
				// only the first match is used, and "" is appended when none exists.
				String strSql = "select c_id from ts_usr where c_stf_id='"+resultSet.getString("c_stfnum").toString().trim().replaceAll("'", "''")+"'";
				ArrayList ids = dbManipulation1.execSQL(strSql, 1);
				if (ids != null && ids.size() > 0) {
					row.add(((ArrayList)ids.get(0)).get(0).toString().trim());
				}else{
					row.add("");  //用户id
				}
				arraylist.add(row);
			}
			stmt.close();
			resultSet.close();
		} catch (Exception e) {
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "getOneQuotateGesAskhPrint()",
					e.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,
					e.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (connUsr != null)
					manager.freeConnection("usr", connUsr);
				dbManipulation1.disConnect();
			} catch (Exception ee) {
			}
		}
		result.put("Record", arraylist);
		result.put("columns", strcolumn);
		return result;
	}

	/**************************************************************************
	 * 客户询价单打印模板，明细部分数据.
	 **************************************************************************/
	public HashMap getOneQuotateGesAskdPrint(String quotgesasknum) {
		Connection connUsr = null;
		HashMap result = new HashMap();
		ArrayList arraylist = new ArrayList();
		int count = 0;
		String strcolumn = "seqno,goonum,gesgoonum,gooname,gooengname,standard,"
				+ "packunit,packsize,unit,pcs,qty,pic,remark_d,asktype,"
				+ "long,width,high,cubage,grossweight,netweight,weightunit,moq,ex31d,ex32d,"
				+ "ex33d,ex34d,ex35d,ex36d,ex37d,ex38d,ex39d,ex40d,"
				+ "ex41d,ex42d,ex43d,ex44d,ex45d,ex46d,ex47d,ex48d,ex49d,ex50d,"
				+ "ex51d,ex52d,ex53d,ex54d,ex55d,ex56d,ex57d,ex58d,ex59d,"
				+ "ex60d,clsnum_d,clsnam_d,followmannam_d,filename_d,status_d,orderid,"
				+ "ex61d,ex62d,ex63d,ex64d,ex65d,ex66d,ex67d,ex68d,ex69d,ex70d,"
				+ "ex71d,ex72d,ex73d,ex74d,ex75d,ex76d,ex77d,ex78d,ex79d,ex80d,"
				+ "ex81d,ex82d,ex83d,ex84d,ex85d,ex86d,ex87d,ex88d,ex89d,ex90d,"
				+ "perGW,perNW,pervol,vataxrate,untreadtaxrate,ciqgoonum,mseqno,sonqty";
		String sql = "select c_seqno, c_goonum, c_gesgoonum, c_gooname, "
				+ "c_gooengname, c_standard, c_packunit, c_packsize, c_unit, "
				+ "c_pcs, c_qty, c_pic, c_remark, c_asktype, c_long, c_width, c_high, "
				+ "c_cubage, c_grossweight, c_netweight, c_weightunit, c_moq, "
				+ "c_ex31, c_ex32, c_ex33, c_ex34, c_ex35, c_ex36, c_ex37, c_ex38, "
				+ "c_ex39, c_ex40, c_ex41, c_ex42, c_ex43, c_ex44, c_ex45, c_ex46, c_ex47, "
				+ "c_ex48, c_ex49, c_ex50, c_ex51, c_ex52, c_ex53, c_ex54, c_ex55, "
				+ "c_ex56, c_ex57, c_ex58, c_ex59, c_ex60, c_clsnum, c_clsnam, c_followmannam, "
				+ "c_filename, c_status, c_orderid, "
				+ "c_ex61, c_ex62, c_ex63, c_ex64, c_ex65, c_ex66, c_ex67, c_ex68, "
				+ "c_ex69, c_ex70, c_ex71, c_ex72, c_ex73, c_ex74, c_ex75, c_ex76, c_ex77, "
				+ "c_ex78, c_ex79, c_ex80, c_ex81, c_ex82, c_ex83, c_ex84, c_ex85, c_ex86, "
				+ "c_ex87, c_ex88, c_ex89, c_ex90, c_perGW, c_perNW, c_pervol, "
				+ "c_vataxrate, c_untreadtaxrate, c_ciqgoonum, c_mseqno, c_sonqty "
				+ "from tbt_quotegesaskd "
				+ "where c_quotgesasknum = '"+String.valueOf(quotgesasknum).replaceAll("'", "''")+"' "
				+ "and isnull(c_songood,'')<>'Y'";
		try {
			connUsr = manager.getConnection("usr");
			Statement stmt = connUsr.createStatement(
					java.sql.ResultSet.TYPE_SCROLL_SENSITIVE,
					java.sql.ResultSet.CONCUR_READ_ONLY);
			ResultSet resultSet = stmt.executeQuery(sql);
			String goonum = "";
			String pic = "";
			while (resultSet.next()) {
				ArrayList row = new ArrayList();
				goonum = (resultSet.getString("c_goonum") == null) ? "" : resultSet.getString("c_goonum").toString().trim();
				pic = (resultSet.getString("c_pic") == null) ? "" : resultSet.getString("c_pic").toString().trim();
				for (int i = 0; i < resultSet.getMetaData().getColumnCount(); i++) {
					// The c_pic column is replaced by an image path. Value "1" takes the first
					// file from the goods-code images; any other value is this sheet's own file
					// list. Example: pic "a.jpg;b.jpg", sheet Q1, goods G1 gives
					// "/enterdoc/Quotgesask/Q1/G1/a.jpg". A value starting with ';' (index 0) is
					// not cut.
					if (resultSet.getMetaData().getColumnName(i + 1).equals("c_pic")){
						if (!pic.equals("")){
							if (pic.equals("1")){
								String pic_v = codSetSesF.getOneGooImg(goonum);
								if (pic_v == null) {
									pic_v = "";
								}else{
									pic_v = pic_v.trim();
								}
								if (pic_v.indexOf(";")>0) {
									pic_v = pic_v.substring(0,pic_v.indexOf(";"));
								}
								pic = "/enterdoc/goocodimg/"+goonum+"/"+pic_v;
							}else{
								if (pic.indexOf(";")>0) {
									pic = pic.substring(0,pic.indexOf(";"));
								}
								pic = "/enterdoc/Quotgesask/"+quotgesasknum+"/"+goonum+"/"+pic;
							}
							row.add(pic);
						}else{
							row.add("");  //无图片时保留列位置
						}
					}else{
						String value = (resultSet.getString(i + 1) == null) ? "" : resultSet.getString(i + 1);
						// All columns other than c_pic pass through Utils.specialReal before being
						// returned.
						value = Utils.specialReal(value);
						row.add(value);
					}
				}
				arraylist.add(row);
			}
			stmt.close();
			resultSet.close();
		} catch (Exception e) {
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "getOneQuotateGesAskdPrint()",
					e.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,
					e.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (connUsr != null)
					manager.freeConnection("usr", connUsr);
			} catch (Exception ee) {
			}
		}
		result.put("Record", arraylist);
		result.put("columns", strcolumn);
		result.put("allCount", String.valueOf(count));
		return result;
	}
}
