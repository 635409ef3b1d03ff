package calrerel;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.MsgSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;
import trade.baseinfo.TradeflowregBean;
import trade.baseinfo.TradeflowsettingBean;
import trade.baseinfo.TradeflowsettingData;

public class QuoteGesAskSesEJBBean {

	static Logger log = new Logger();

	MsgSesEJBBean msgSesEJB = null;
	
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	
	TradeflowregBean tradeflowregBean = null;

	/**
	 * 客户询价售价退回
	 * @param quotgesasknum
	 * @param strwhere
	 * @param actuserid
	 */
	public void Qdoback(String tenantID,String quotgesasknum, String strwhere, String actuserid, String flownum) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Vector vector = null;
		
		String stfnum = "";         //保存提交员工号 c_stfnum
		String stfnam = "";         //保存提交员工姓名 c_stfnam
		String appterm = "";
		String actusername = "";    //保存退回人姓名
		String strSql = "";         //SQL语句

		try {
			dbManipulation = new DBManipulation1("usr");

			if (quotgesasknum == null)
				quotgesasknum = "";
			else
				quotgesasknum = quotgesasknum.trim();

			if (actuserid == null)
				actuserid = "";
			else
				actuserid = actuserid.trim();
			
			flownum=Utils.nullToSpace(flownum);

			/**
			 * T_QUOTGESASKH中保存了提交人的c_stfnum
			 */
			strSql = "select c_stfnum"
					+ " from DBA.tbt_quotegesaskh where c_quotgesasknum = '"
					+ quotgesasknum.replaceAll("'", "''") + "'";
			// Only the first row is read.
			al_Tmp = dbManipulation.execSQL(strSql, 1); // 查询提交员工号
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null)
					stfnum = "";
				else
					stfnum = al_Tmp2.get(0).toString().trim();
			}

			String userid = "";

			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
			
			//取出提交员工的用户号
			if (!"".equals(stfnum)) {
				// usrLst is flat, four entries per user: user id at i, name at i+1, staff number
				// at i+2. With no break, the last matching user wins.
				for (int i = 0; i < usrLst.size(); i += 4) {
					if (((String) usrLst.get(i + 2)).equals(stfnum)) {
						userid = ((String) usrLst.get(i)).trim();
					}
				}
			}

			//取出提交员工姓名
			if (!"".equals(stfnum)) {
				for (int i = 0; i < usrLst.size(); i += 4) {
					if (((String) usrLst.get(i + 2)).equals(stfnum)) {
						stfnam = ((String) usrLst.get(i + 1)).trim();
					}
				}
			}
			
			//取出退回员工姓名
			if (!"".equals(actuserid)) {
				for (int i = 0; i < usrLst.size(); i += 4) {
					if (((String) usrLst.get(i)).equals(actuserid)) {
						actusername = ((String) usrLst.get(i + 1)).trim();
					}
				}
			}

			/**
			 * T_QUOTGESASKH中c_status置为'4'
			 */
			strSql = "update DBA.tbt_quotegesaskh set c_status = '4'"
					+ " where c_quotgesasknum = '"
					+ quotgesasknum.replaceAll("'", "''") + "'";
			dbManipulation.execUpdate(strSql);

			// userid stays "" when no active user has the submitter's staff number.
			msgSesEJB.msgSnd("", "L", "S", 
					"System", 
					userid, 
					"您的“" + quotgesasknum + "”号客户询价单已被 " + actusername + " 退回!",
					"", "", "", "业务消息");
			
			TradeflowsettingBean tb  = tradeflowregBean.getTradeflowsetting("quotegesask", flownum);//客户询价单审核管理
			Vector v = tb.getVector();
			if(v != null){
				//通知流程中除退回人以外的审批人
				for(int j = 0; j < v.size(); j++){
					TradeflowsettingData scdData = (TradeflowsettingData) v.get(j);
					String appman = scdData.getAppman();
					// Only approval steps whose approver string contains the returning user are
					// notified.
					if(appman.indexOf(actuserid) >= 0){
						// Example: "a,b,c*x" is cut to "a,b,c", then loses its last entry and
						// becomes "a,b".
						if(appman.indexOf("*") >= 0){
							appman = appman.substring(0, appman.indexOf("*"));
							if (appman.indexOf(",") > 0)appman=appman.substring(0,appman.lastIndexOf(","));
						}
						// A list left with a single entry (no comma) sends no message at all.
						if(!appman.equals("") && appman.indexOf(",") > 0){
							String[] appmans = appman.split(",");
							for(int k = 0; k < appmans.length; k++){
								appman = appmans[k];
								// The user who did the return is not notified again.
								if (!appman.equals(actuserid)) {
									msgSesEJB.msgSnd("", "L", "S", 
											"System",appman,stfnam+"的“" + quotgesasknum + "”号客户询价单已由 " + actusername + " 审批退回!", 
											"", "", "", "业务消息");
								}
							}
						}
					}
				}
			}				
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "Qdoback()", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				// dbManipulation is still null if the connection could not be created; the empty
				// catch absorbs that too.
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
}
