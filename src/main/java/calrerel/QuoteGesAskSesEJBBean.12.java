package calrerel;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import doclib.ExceptionHandle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;
import trade.baseinfo.TradeflowregBean;

public class QuoteGesAskSesEJBBean {

	/**
	 * 获取Logger实例
	 */
	static Logger log = new Logger();

	/**
	 * 修改一张客户询价单头数据
	 */
	private HashMap updOneQuoteGesAskh(String tenantID, String usr_id,
			HashMap hm) {
		DBManipulation1 dbManipulation = null;
		//明细字段
		ArrayList al_Tmp1 = null;
		//字段名列表
		ArrayList allLines = new ArrayList();
		//字段值列表
		ArrayList allValues = new ArrayList();

		StringBuffer strBufTmp = new StringBuffer("");
		StringBuffer stbvalues = new StringBuffer("");

		String strTmp = "";
		String clsnum = "";
		HashMap hmp = new HashMap();
		String strSql = "";
		String quotgesasknum = "";
		String filename = "";
		/**
		 * 取租户ID
		 */
		if (tenantID != null && !tenantID.trim().equals("")) {
			tenantID = tenantID.trim();
		} else {
			tenantID = "DBA";
		}
		try {
			if (hm != null) {
				quotgesasknum = (String) hm.get("billNo");
				allLines = (ArrayList) hm.get("allLines");
				allValues = (ArrayList) hm.get("allValues");
				filename = (String) hm.get("filename");
			}

			if (allLines.size() > 0) {
				dbManipulation = new DBManipulation1("usr", tenantID);
				// 获取更新SQL
				for (int i = 0; i < allLines.size(); i++) {
					strTmp = "";
					stbvalues.append(columnName(allLines.get(i)) + "=");
					if (allLines.get(i).toString()
							.equals("c_quotgesasknum")) {
						if ("".equals(quotgesasknum)) {
							quotgesasknum = allValues.get(i).toString();
						}
						stbvalues.append("'"
								+ Utils.pasteStr(allValues.get(i).toString())
								+ "',");
					} else if (allLines.get(i).toString()
							.equals("c_clsnum")) {
						clsnum = (String) allValues.get(i).toString();
						stbvalues.append("'"
								+ Utils.pasteStr(clsnum )
								+ "',");
					} else {
						stbvalues.append("'"
								+ Utils.pasteStr(allValues.get(i).toString())
								+ "',");
					}
				}
				stbvalues.append(" c_filename='"+Utils.pasteStr(filename)+"',");
				// 删除多余的逗号
				stbvalues = stbvalues.delete(stbvalues.length() - 1, stbvalues
						.length());
				// 更新母数据表
				strSql = "update " + tenantID
						+ ".tbt_quotegesaskh set "
						+ stbvalues.toString() + " where c_quotgesasknum = '"
						+ Utils.pasteStr(quotgesasknum ) + "'";
				dbManipulation.execUpdate(strSql);
			}
			this.uploadfile(quotgesasknum,filename,usr_id);

		} catch (Exception ex) {
			System.out.println("strSql=" + strSql);
			log.writeLog("ERROR", "", "",
					"QuoteGesAskSesEJBBean", "updOneQuoteGesAskh()", ex
							.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex1) {
			}
		}
		hmp.put("quotgesasknum", quotgesasknum);
		hmp.put("clsnum", clsnum);
		return hmp;
	}

	/**
	 * 校验字段名
	 */
	private static String columnName(Object name) {
		String s = String.valueOf(name);
		if (!s.matches("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)*")) {
			throw new IllegalArgumentException("invalid column name: " + s);
		}
		return s;
	}

	/**
	 * 判断询价单是否存在
	 */
	public String isExistQuotnum(String quotgesasknum) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		String strSql = "";
		// "Y"代表存在
		try {
			dbManipulation = new DBManipulation1("usr");
			if(quotgesasknum!=null){
				quotgesasknum=quotgesasknum.trim();
			}
			strSql = "select 1 from DBA.tbt_quotegesaskh where c_quotgesasknum='"
					+ (quotgesasknum == null ? null : quotgesasknum.replaceAll("'", "''")) + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);

			Iterator it = al_Tmp.iterator();

			if (it.hasNext()) {
				return "Y";
			}
		} catch (Exception ex) {
			System.out.println("strSql=" + strSql);
			log.writeLog("ERROR", "", "",
					"QuoteGesAskSesEJBBean", "isExistQuotnum", ex
							.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex1) {
			}
		}
		return "N";
	}

	/**
	 * 客户询价单审批操作 c_status='2':已审批通过 c_status='3':未批准
	 */
	public void quoteGesAskDookByCustom(String tenantID, String modNum,
			String quotgesasknum, String strwhere, String btacheseqno,
			Vector v,String flownum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Vector vector = null;
		TradeflowregBean tradeflowregBean = new TradeflowregBean();
		String stfnum = "";
		String appterm = "";
		String strSql = "";
		String strreturn = "";
		int i = 0;
		try {
			dbManipulation = new DBManipulation1("usr");

			if (quotgesasknum == null) {
				quotgesasknum = "";
			} else {
				quotgesasknum = quotgesasknum.trim();
			}
			if (btacheseqno == null) {
				btacheseqno = "";
			} else {
				btacheseqno = btacheseqno.trim();
			}
			if ("".equals(btacheseqno)) {
				btacheseqno = "1";
			}
			flownum = Utils.nullToSpace(flownum);
			// 找到录入人
			strSql = "select c_stfnum from DBA.tbt_quotegesaskh where c_quotgesasknum='"
					+ quotgesasknum.replaceAll("'", "''") + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);

			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				// 录入人
				if (al_Tmp2.get(0) == null) {
					stfnum = "";
				} else {
					stfnum = al_Tmp2.get(0).toString().trim();
				}
			}

			i = Integer.valueOf(btacheseqno);

			while (i >= 0) {
				vector = tradeflowregBean.getTradeappterm("quotegesask",
						String.valueOf(i), flownum);
				if (vector == null) {
					System.out.println("vector==null");

					strSql = "update DBA.tbt_quotegesaskh set c_status='3' where c_quotgesasknum='"
							+ quotgesasknum.replaceAll("'", "''") + "'";
					dbManipulation.execUpdate(strSql);
					HashMap ma = new HashMap();
					ma.put("quotgesasknum", quotgesasknum);
					ma.put("status", "3");
					ma.put("tenantID", tenantID);
					sendEmilForDook(ma);
					this.ToconfirmByCustom(tenantID,modNum, quotgesasknum, v);
					return;
				} else if (vector.size() == 1) {
					appterm = vector.get(0).toString().trim();
				appterm = appterm.replace("v_quotnum", quotgesasknum.replaceAll("'", "''"));
					if ("".equals(appterm)) {
						strreturn = tradeflowregBean.doAddtradeflowmove(
								"quotegesask", quotgesasknum, String
										.valueOf(i), stfnum,flownum);
						System.out.println("strreturn=" + strreturn);
						if ("Y".equals(strreturn)) {
							// 更新单据状态为已经批准
							strSql = "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"
									+ quotgesasknum.replaceAll("'", "''") + "'";

							dbManipulation.execUpdate(strSql);
							return;
						} else if ("N".equals(strreturn)) {
							// 更新单据状态为未被审批
							strSql = "update DBA.tbt_quotegesaskh set c_status='3' where c_quotgesasknum='"
									+ quotgesasknum.replaceAll("'", "''") + "'";

							dbManipulation.execUpdate(strSql);


							this.ToconfirmByCustom(tenantID,modNum, quotgesasknum, v);

							HashMap ma = new HashMap();
							ma.put("quotgesasknum", quotgesasknum);
							ma.put("status", "3");
							ma.put("tenantID", tenantID);
							sendEmilForDook(ma);
							return;
						} else {
							System.out.println("客户询价单审批操作出现异常现象！");
							return;
						}
					} else {

					al_Tmp = dbManipulation.execSQL(appterm, 1);
					it = al_Tmp.iterator();
					if (it.hasNext()) {
						strreturn = tradeflowregBean.doAddtradeflowmove(
								"quotegesask", quotgesasknum, String
										.valueOf(i), stfnum,flownum);
						if ("Y".equals(strreturn)) {
							// 更新单据状态为已经批准
							strSql = "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"
									+ quotgesasknum.replaceAll("'", "''") + "'";
							dbManipulation.execUpdate(strSql);
							return;
						} else if ("N".equals(strreturn)) {
							// 更新单据状态为未被审批
							strSql = "update DBA.tbt_quotegesaskh set c_status='3' where c_quotgesasknum='"
									+ quotgesasknum.replaceAll("'", "''") + "'";
							dbManipulation.execUpdate(strSql);

							// 执行确认不批准的业务操作

							this.ToconfirmByCustom(tenantID,modNum, quotgesasknum, v);

							HashMap ma = new HashMap();
							ma.put("quotgesasknum", quotgesasknum);
							ma.put("status", "3");
							ma.put("tenantID", tenantID);
							sendEmilForDook(ma);
							return;
						} else {
							System.out.println("客户询价单审批操作出现异常现象2！");
							return;
						}
					} else {
						strSql = "update DBA.tbt_quotegesaskh set c_status='3' where c_quotgesasknum='"
								+ quotgesasknum.replaceAll("'", "''") + "'";
						dbManipulation.execUpdate(strSql);

						// 执行确认不批准的业务操作

						this.ToconfirmByCustom(tenantID,modNum, quotgesasknum, v);
						HashMap ma = new HashMap();
						ma.put("quotgesasknum", quotgesasknum);
						ma.put("status", "3");
						ma.put("tenantID", tenantID);
						sendEmilForDook(ma);
						return;
					}
				}
				} else if (vector.size() == 2) {
					appterm = vector.get(0).toString().trim()
							.trim();
				appterm = appterm.replace("v_quotnum", quotgesasknum.replaceAll("'", "''"));
					if ("".equals(appterm)) {
						strreturn = tradeflowregBean.doAddtradeflowmove(
								"quotegesask", quotgesasknum, String
										.valueOf(i), stfnum,flownum);
						if ("Y".equals(strreturn)) {
							// 更新单据状态为已经批准
							strSql = "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"
									+ quotgesasknum.replaceAll("'", "''") + "'";
							dbManipulation.execUpdate(strSql);
							return;
						} else if ("N".equals(strreturn)) {
							i++;
							continue;
						} else {
							System.out.println("客户询价单审批操作出现异常现象3！");
							return;
						}
					} else if ("null".equals(appterm)) {
						i++;
						continue;
					} else {
						al_Tmp = dbManipulation.execSQL(appterm, 1);

						it = al_Tmp.iterator();
						if (it.hasNext()) {
							strreturn = tradeflowregBean.doAddtradeflowmove(
									"quotegesask", quotgesasknum, String
											.valueOf(i), stfnum,flownum);
							if ("Y".equals(strreturn)) {
								// 更新单据状态为已经批准
								strSql = "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"
										+ quotgesasknum.replaceAll("'",
												"''")
										+ "'";
								dbManipulation.execUpdate(strSql);
								return;
							} else if ("N".equals(strreturn)) {
								i++;
								continue;
							} else {
								System.out
										.println("客户询价单审批操作出现异常现象4！");
								return;
							}
						} else {
							i++;
							continue;
						}
					}
				} else {
					System.out.println("客户询价单审批操作出现异常现象5！");
					return;
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "",
					"QuoteGesAskSesEJBBean", "QuoteGesAskDookByCustom()", ex
							.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex1) {
			}
		}
	}

	/**
	 * 执行客户询价单不批准时的业务操作
	 */
	public void ToconfirmByCustom(String tenantID,String modNum, String quotgesasknum, Vector v) {
		DBManipulation1 dbManipulation = null;
		String updSql = "";

		ArrayList al_Tmp = new ArrayList();
		String seqno = "";
		boolean updatebln = true;
		boolean transbln = true;
		try {
			if (tenantID == null) {
				tenantID = "";
			}
			dbManipulation = new DBManipulation1("usr" + tenantID);


			if (quotgesasknum == null) {
				quotgesasknum = "";
			}
			quotgesasknum = quotgesasknum.trim();
			if (v != null) {
				for (int i = 0; i < v.size(); i++) {
					updSql = "";
					al_Tmp = (ArrayList) v.get(i);
					seqno = al_Tmp.get(0).toString();
					//更新实存申请表
					try{
						transbln &= updateTbt_stockallot(quotgesasknum,seqno);
					}catch(Exception ex){
						ex.printStackTrace();
					}
					if(transbln){
						// 更新明细的询价类型
						updSql = "update DBA.tbt_quotegesaskd  set tbt_quotegesaskd.c_asktype='S' where tbt_quotegesaskd.c_quotgesasknum ='";
						updSql = updSql+quotgesasknum.replaceAll("'", "''")+"'";
						updSql = updSql+" and tbt_quotegesaskd.c_seqno ='"+seqno.replaceAll("'", "''")+"'";
						updatebln = dbManipulation.execUpdate(updSql);

					}
				}
			}
		} catch (Exception ex) {
			System.out.println("updSql=" + updSql);

			String error = salmng.ExceptionHandle.exceptionHandle(
					3, ex.getMessage());

			log.writeLog("ERROR", "", "",
					"QuoteGesAskSesEJBBean", "updOneQuoteGesAskdByCustom", ex
							.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception ex1) {
			}
		}

	}



}
