/*
 * Saves quote-forecast rows (tbt_quoteforecasth) built from factory ask-price lines, sends them
 * back with messages, and rolls their state up into the quote request detail (tbt_quotegesaskd)
 * and header (tbt_quotegesaskh). doSaveQforecastByBatch inserts one forecast per item, reads back
 * the newest c_listno and calls updateQuotegesaskStatus. That method maps the forecast's
 * c_dispstatus onto the detail rows and then calls updateQuotegesaskhStatus, which derives the
 * header status from all detail rows. doBackForQforecast sets c_dispstatus to '3' and messages the
 * creator and earlier approvers. Each method opens its own DBManipulation1 connection and closes
 * it in finally; the three bean fields start as null and must be assigned before the public
 * methods run.
 */
package cyderio;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.MsgSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;
import trade.baseinfo.TradeflowregBean;
import trade.baseinfo.TradeflowsettingBean;
import trade.baseinfo.TradeflowsettingData;

public class Factoryaskprice {
	/**
	 * Shared by every catch block to record the failing method and message before the EJBException
	 * is thrown.
	 */
	Logger log = new Logger();
	
	/**
	 * Sends the system messages in doBackForQforecast; calls on it assume it has been assigned.
	 */
	MsgSesEJBBean msgSesEJB = null;
	
	/**
	 * Supplies the active user list and per-user info; doSaveQforecastByBatch reads c_stf_id from
	 * it.
	 */
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	
	/**
	 * Gives the approval flow settings whose appman lists choose who is notified on return.
	 */
	TradeflowregBean tradeflowregBean = null;
	
	// 退回报价核算单,并发送消息通知创建人员及流程中的其他审批人员
	public void doBackForQforecast(String tenantID, String quotgesasknum,
								   String actuserid,String strwhere, String flownum, String listno) throws EJBException {
		DBManipulation1 dbManipulation = null;
		
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		
		Vector vector = null;
		
		String stfnum = "";  //报价核算单的创建人员stf_id
		String stfnam = ""; //报价核算单的创建人员stf_nam
		String userid = ""; //报价核算单的创建人员usr_id
		String appterm = "";
		
		String actusername = ""; //当前操作用户的名字
	
		String strSql = "";
		
		try {
			dbManipulation = new DBManipulation1("usr");
			// Null ids become empty strings so the later equals and indexOf calls never see null.
			if (quotgesasknum == null)
				quotgesasknum = "";
			else
				quotgesasknum = quotgesasknum.trim();
			if (actuserid == null)
				actuserid = "";
			else
				actuserid = actuserid.trim();
			
			flownum = Utils.nullToSpace(flownum);
			// 查询报价核算单的创建人员,用于发送退回通知
			strSql = "select c_stfnum from tbt_quoteforecasth where c_listno='"+sqlLiteral(listno)+"'";
			// Rows come back as an ArrayList of ArrayLists, one per row, here with a single
			// column.
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();				
			// Only the first row counts; with no row stfnum stays empty, both creator lookups are
			// skipped and the first message goes to an empty userid.
			if (it.hasNext()) {
				// 该ArrayList只有一个值-->报价核算单的创建人员stf_id
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null)
					stfnum = "";
				else
					stfnum = al_Tmp2.get(0).toString().trim();					
			}				
			// 用户列表每4项为一组: usr_id, 名字, stf_id, ...
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
			// 根据stfnum查询到报价核算单的创建人员usr_id
			if(!"".equals(stfnum)) {									
				// The list is flat with a stride of 4, so i is usr_id and i+2 is stf_id; the last
				// match wins. Example: [u1,nameA,S01,x,u2,nameB,S02,y] with stfnum S02 matches at
				// i=4 and gives userid u2.
				for(int i = 0; i < usrLst.size(); i = i+4) {
					if(((String)usrLst.get(i+2)).equals(stfnum)) {
						userid = ((String)usrLst.get(i)).trim();
					}
				}
			}			
			// 根据stfnum查询到报价核算单的创建人员stf_nam			
			if(!"".equals(stfnum)) {									
				for(int i = 0; i < usrLst.size(); i = i+4) {
					if(((String)usrLst.get(i+2)).equals(stfnum)) {
						stfnam = ((String)usrLst.get(i+1)).trim();
					}
				}
			}			
			// 根据actuserid查询到操作用户的名字			
			if(!"".equals(actuserid)) {									
				for(int i = 0; i < usrLst.size(); i = i+4) {
					// Here the match is on the usr_id slot itself, giving the operator's display
					// name from i+1.
					if(((String)usrLst.get(i)).equals(actuserid)) {
						actusername = ((String)usrLst.get(i+1)).trim();
					}
				}
			}	
		
			// 更新报价核算单状态
			strSql = "update tbt_quoteforecasth set c_dispstatus='3' where c_listno='"+sqlLiteral(listno)+"'";
			// The status is set before any message is sent, so a failure in msgSnd still reaches
			// the catch block after the update has run.
			dbManipulation.execUpdate(strSql);
			// 发送短消息
			msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的“" + quotgesasknum
								+ "”号报价核算单已被 "+actusername+" 退回!", "", "","", "业务消息");

			// 通知审批流程中当前用户之前的其他审批人员
			TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("qforecast", flownum);
			Vector v = tb.getVector();		
			if (v != null) {													
				for (int i = 0; i < v.size(); i++) {
					TradeflowsettingData scdData = (TradeflowsettingData) v.get(i);
					String appman = scdData.getAppman();				
					// A substring test: the step is chosen whenever actuserid appears anywhere in
					// the appman text.
					if (appman.indexOf(actuserid) >= 0) {                    
						// Keeps only the approvers before the '*' and drops the last of them.
						// Example: "u1,u2,u3*u4" becomes "u1,u2,u3" and then "u1,u2".
						if (appman.indexOf("*") >= 0) {                       
							appman = appman.substring(0, appman.indexOf("*"));
							if (appman.indexOf(",") > 0) {
								appman = appman.substring(0, appman.lastIndexOf(","));
							}
						}
						// Needs a comma after the first character, so an appman holding one user
						// sends nothing.
						if (!appman.equals("") && appman.indexOf(",") > 0) { 
							String[] appmans = appman.split(",");							
							for (int j = 0; j < appmans.length; j++) {
								appman = appmans[j];
								// The operator who sent the sheet back is not notified about their
								// own action.
								if (!appman.equals(actuserid)) {
									msgSesEJB.msgSnd("", "L", "S", "System",
											appman, stfnam + "的" + "“"
													+ quotgesasknum
													+ "”号报价核算单已由 "+actusername+" 审批退回!", "", "",
											"", "业务消息");
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			System.out.println("出现异常：Factoryaskprice doBackForQforecast():"
								+ ex.getMessage());
			log.writeLog("ERROR", "", "", "Factoryaskprice",
						 "doBackForQforecast()", ex.getMessage());
			// Only the message text is kept; the original exception type and stack are not passed
			// on.
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				// A disconnect error is swallowed so it cannot hide the exception thrown from the
				// try block.
				dbManipulation.disConnect();
			} catch (Exception e1) {
			}
		}
	}	
	

	/**
	 * 根据报价核算单的显示状态更新tbt_quotegesaskd的明细状态,
	 * 再更新明细bom状态和tbt_quotegesaskh主单状态
	 * @param tenantID
	 * @param listno
	 */
	private void updateQuotegesaskStatus(String tenantID,String listno){
		String strSql="";
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		
		try {
			// The tenant id is resolved before the connection opens so the connection is scoped to
			// it.
			tenantID = Utils.getTenantID(tenantID);
			
			dbManipulation = new DBManipulation1("usr",tenantID);
			listno=Utils.nullToDefault(listno, "");
			String quotgesasknum="";
			String dispstatus="";
			
			strSql = "select c_quotgesasknum,c_dispstatus from tbt_quoteforecasth where c_listno='" + sqlLiteral(listno) + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 2);
			Iterator it = al_Tmp.iterator();				
			// With no forecast row for listno nothing is updated and neither roll-up runs.
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				quotgesasknum=al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
				dispstatus=al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString().trim();
				
				// Display states 1, 2 and 3 put the linked detail row into status 3; states 4 and
				// 5 put it into status 4.
				if(dispstatus.equals("1")||dispstatus.equals("2")||dispstatus.equals("3")){
					// The join picks the one detail row whose c_seqno equals the forecast's
					// c_oriseqno within the same quote number.
					strSql="update tbt_quotegesaskd as tqd set c_status='3' from tbt_quoteforecasth as tq "+
						   "where tq.c_quotgesasknum=tqd.c_quotgesasknum and tq.c_oriseqno=tqd.c_seqno "+
						   "and tq.c_listno='"+sqlLiteral(listno)+"'";
				}else if(dispstatus.equals("4")||dispstatus.equals("5")){
					strSql="update tbt_quotegesaskd as tqd set c_status='4' from tbt_quoteforecasth as tq "+
					"where tq.c_quotgesasknum=tqd.c_quotgesasknum and tq.c_oriseqno=tqd.c_seqno "+
					"and tq.c_listno='"+sqlLiteral(listno)+"'";	
				}
				dbManipulation.execUpdate(strSql);
				// The bom update reuses this open connection; the header roll-up runs last and
				// opens its own connection, so it reads the detail status just written.
				updateQuotegesaskdbomStatus(listno, dbManipulation);
				updateQuotegesaskhStatus(tenantID, quotgesasknum);
			}
		} catch (Exception ex) {
			System.out.println("Factoryaskprice-->updateQuotegesaskStatus-->error-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice",
						 "updateQuotegesaskStatus", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e1) {
			}
		}
	}
	
	/**
	 * 根据明细的状态自动更新主单的状态
	 * -->直接更新tbt_quotegesaskh状态
	 * @param tenantID
	 * @param quotgesasknum
	 */
	private void updateQuotegesaskhStatus(String tenantID,String quotgesasknum){
		String strSql="";
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		
		try {
			tenantID = Utils.getTenantID(tenantID);
			
			dbManipulation = new DBManipulation1("usr",tenantID);
			// The value is escaped once here, so the two update statements below concatenate it
			// without calling sqlLiteral again.
			quotgesasknum=sqlLiteral(Utils.nullToDefault(quotgesasknum, ""));
			
			String status="";
			String status_3="";
			String status_4="";
			// 遍历非分批供货的明细状态:有状态为空或1、2、3的明细时主单更新为8,否则有状态为4的明细时主单更新为9
			strSql="select c_status from tbt_quotegesaskd where isnull(c_songood,'')<>'Y' "+ 
						"and c_quotgesasknum='"+quotgesasknum+"'";	
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();				
			// Any row that is empty, "null", 1, 2 or 3 sets the 8 flag; a row with 4 sets the 9
			// flag; other values set neither.
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				status=al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
				if(status!=null
						&&!status.equals("3")
						&&!status.equals("2")
						&&!status.equals("1")
						&&!status.equals("")
						&&!status.equals("null")){
					if(status.equals("4")){
						status_4="9";
					}
				}else{
					status_3="8";
				}
			}
			// 8 takes precedence. Example: details {4,2} give 8, {4,4} give 9, {5} or no rows
			// leave the header unchanged.
			if(status_3.equals("8")){
				strSql="update tbt_quotegesaskh set c_status='8' where c_quotgesasknum='"+quotgesasknum+"'";
				dbManipulation.execUpdate(strSql);
			}else{
				if(status_4.equals("9")){
					strSql = "update tbt_quotegesaskh set c_status='9' where c_quotgesasknum='"+quotgesasknum+"'";
					dbManipulation.execUpdate(strSql);														
				}
			}
		} catch (Exception ex) {
			System.out.println("Factoryaskprice-->updateQuotegesaskhStatus-->error-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice",
						 "updateQuotegesaskhStatus", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e1) {
			}
		}
	}

	/**
	 * 批量保存进销存论证单的信息。
	 * 
	 * @param tenantID
	 * @param usr_id
	 * @param v
	 * @return
	 * @throws EJBException
	 */
	public boolean doSaveQforecastByBatch(String tenantID, String usr_id,
			Vector v)  {
		boolean b = false;
		String strSql = "";
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		try {
			tenantID = Utils.getTenantID(tenantID);
			
			dbManipulation = new DBManipulation1("usr",tenantID);
			String listno = "";

			HashMap usinf = usrPrmSesEJB.getUsrinfByusrid(tenantID,usr_id);//得到操作用户信息
			
			// The operator's stf_id is written to c_accountper, while c_stfnum is copied from the
			// quote header.
			String stfnum = (String) usinf.get("c_stf_id");//stf_id
			
			String oriseqno=null;
			String goonum=null;
			String factoryasknum=null;
			String quotgesasknum=null;
			String exrateq=null;
			String costprfmarg=null;
			String priceck=null;
			
			// Every element of v must be a FactoryaskpricehQf, or the cast throws and the whole
			// batch is reported as failed.
			for (int i = 0; i < v.size(); i++) {
				FactoryaskpricehQf factoryaskpricehqf = (FactoryaskpricehQf) v.get(i);
				
				oriseqno = factoryaskpricehqf.getOriseqno();
				goonum = factoryaskpricehqf.getGoonum();
				factoryasknum=factoryaskpricehqf.getFactoryasknum();
				quotgesasknum=factoryaskpricehqf.getQuotgesasknum();
				
				exrateq=factoryaskpricehqf.getExrateq();
				costprfmarg=factoryaskpricehqf.getCostprfmarg();
				priceck=factoryaskpricehqf.getPriceck();
				listno = "";
				
				//把业务数据保存进进销存论证单之中
				strSql = "insert into tbt_quoteforecasth(c_dispstatus," +//状态，保存为5
	             						"c_quotgesasknum," +
	             						"c_goonum," +
	             						"c_oriseqno," +
	             						"c_exrateges," +
	             						"c_cursys," +//当前系统币
	             						"c_exrate," +//		汇率（采购）
	             						"c_ypprice," +//预估进价
	             						"c_ypprofit," +//预估利润
	             						"c_price," +//		加权单价
	             						"c_costprfmarg," +
	             						"c_massprice," +//      分批供货单价
	             						"c_dplprofit," + //分批供货利润
	             						"c_stfnum," +
	             						"c_asktype," + 
	             						"c_accountper" +
	             					   ") "+    	
	                    "select '5', " +
	                    "'"+sqlLiteral(quotgesasknum)+"',"+
	                    "'"+sqlLiteral(goonum)+"'," +
	                    "'"+sqlLiteral(oriseqno)+"', " +
	                    "(select tcs.c_exrate from tba_cursys as tcs where tcs.c_cursys=tfh.c_cursys)," +
	                    "tqh.c_cursys," +
	                    "'"+sqlLiteral(exrateq)+"'," +
	                    "'0',"+
	                    "'0'," +
	                    "'"+sqlLiteral(priceck)+"',"+
	                    "'"+sqlLiteral(costprfmarg)+"',"+
	                    "'0', "+
	                    "'0', " +
	                    "tqh.c_stfnum,"+
	                    "'S',"+
	                    "'"+sqlLiteral(stfnum)+"' "+
	                    " from tbt_quotegesaskh as tqh,tbt_quotegesaskd as tqd,tbt_factoryaskpriceh as tfh,tbt_factoryaskpriced as tfd "+
	             " where tqd.c_quotgesasknum=tqh.c_quotgesasknum and tfh.c_factoryasknum=tfd.c_factoryasknum "+
	             " and tqd.c_quotgesasknum=tfd.c_quotgesasknum and tqd.c_seqno=tfd.c_gesaskseqno "+
	             " and tqh.c_quotgesasknum='"+sqlLiteral(quotgesasknum)+"' and tfh.c_factoryasknum='"+sqlLiteral(factoryasknum)+"' "+
	             " and tfd.c_goonum='"+sqlLiteral(goonum)+"' and tqd.c_seqno='"+sqlLiteral(oriseqno)+"'";
			
				
				dbManipulation.execUpdate(strSql);
				// Relies on the row just inserted having the largest c_listno in the table.
				strSql = "select max(c_listno) from tbt_quoteforecasth";
				al_Tmp = dbManipulation.execSQL(strSql, 1);
				Iterator it = al_Tmp.iterator();				
				if (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					// A null max (empty table) makes toString throw, which ends the batch through
					// the catch block.
					listno = al_Tmp2.get(0).toString().trim();

					// With c_dispstatus '5' the linked detail row becomes status 4, and the header
					// may then become 9.
					updateQuotegesaskStatus(tenantID, listno);//按新插入的进销存论证单更新状态
				}
				

			}

			// Failures always throw, so the method only ever returns true.
			b = true;
		} catch (Exception ex) {
			System.out
					.println("Factoryaskprice-->doSaveQforecastByBatch-->strSql:"
							+ strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice",
					"doSaveQforecastByBatch", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e1) {
				
			}
		}
		return b;
	}

	/**
	 * 将值转为SQL字符串字面量内容(单引号加倍)
	 */
	private static String sqlLiteral(String value) {
		// Doubles each single quote so the value stays inside its quoted literal, e.g. a'b becomes
		// a''b; null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	

}
