/*
 * Moves a quote forecast record (table tbt_quoteforecasth) through the configured "qforecast"
 * approval flow. doPassForQforecast reads the record owner's staff number and resolves user ids
 * and names from the active-user list. It then asks tradeflowregBean for the rule of the current
 * node and of later nodes, and advances the flow with doAddtradeflowmove. Each outcome sets
 * c_dispstatus to '2' when a step is passed or '4' when approval is complete. It also sends
 * notices through msgSesEJB to the owner and to the node's other approvers. One database
 * connection is opened per call and closed in the finally block.
 */
package cyderio;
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

public class Factoryaskprice {

    Logger log = new Logger(); 
    /**
     * Collaborators used by doPassForQforecast. All three start null and are dereferenced without
     * a check, so they must be assigned before the method is called.
     */
    MsgSesEJBBean msgSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    TradeflowregBean tradeflowregBean=null;

	/**
	 * Approval pass for a quote forecast: moves the record through the approval steps,
	 * updates its display status and sends notices to the users involved.
	 */
	public void doPassForQforecast(String tenantID, String quotgesasknum, String btacheseqno,String actuserid,String strwhere,String flownum,String listno)throws EJBException{
		DBManipulation1 dbManipulation=null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Vector vector=null;
		String stfnum="";
		String stfnam="";
		String userid= "";
		String appterm = "";
		String actusername="";
		String dptcod="";
		String strSql="";
		String strreturn="";
		//单引号转义后用于拼接SQL
		String sqlListno = listno == null ? null : listno.replace("'", "''");
		try{
			dbManipulation= new DBManipulation1("usr");
			//1.准备业务数据
			if(quotgesasknum==null){
				quotgesasknum="";
			}else{
				quotgesasknum=quotgesasknum.trim();
			}
			//单引号转义后用于替换审核条件中的占位符
			String sqlQuotgesasknum = quotgesasknum.replace("'", "''");
			if(btacheseqno==null){
				btacheseqno="";
			}else{
				btacheseqno=btacheseqno.trim();
			}
			// btacheseqno may carry a department code after '*'. For example, "3*D01" gives
			// btacheseqno "3" and dptcod "D01". An empty sequence defaults to node "1".
			if(btacheseqno.indexOf("*")>=0){
				dptcod=btacheseqno.substring(btacheseqno.indexOf("*")+1);
				btacheseqno=btacheseqno.substring(0,btacheseqno.indexOf("*"));
			}
			if("".equals(btacheseqno)){
				btacheseqno="1";
			}
			if(dptcod==null){
				dptcod="";
			}else{
				dptcod=dptcod.trim();
			}
			if(actuserid==null){
				actuserid="";
			}else{
				actuserid=actuserid.trim();
			}
			flownum=Utils.nullToSpace(flownum);
			// Only the first row's c_stfnum is used. With no row or a null column, stfnum stays
			// empty, the owner id and name lookups below are skipped, and owner notices go to an
			// empty recipient.
			strSql="select c_stfnum from tbt_quoteforecasth where c_listno='"+sqlListno + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null) {
					stfnum="";
				}else {
					stfnum = al_Tmp2.get(0).toString().trim();
				}
			}	
			// The user list is flat, with four entries per user: position i is the user id, i+1
			// the name and i+2 the staff number. The loops step by 4 and have no break, so the
			// last match wins.
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));//获取所有用户
			if(!"".equals(stfnum)){
				for(int i=0;i<usrLst.size();i=i+4){
					if(((String)usrLst.get(i+2)).equals(stfnum)){
						userid=((String)usrLst.get(i)).trim();
						
					}
				}
			}
			if(!"".equals(stfnum)){
				for(int i=0;i<usrLst.size();i=i+4){
					if(((String)usrLst.get(i+2)).equals(stfnum)){
						stfnam=((String)usrLst.get(i+1)).trim();
					}
				}
			}
			// The acting user's name is found by id and appears in the notice texts.
			if(!"".equals(actuserid)){
				for(int i=0;i<usrLst.size();i=i+4){
					if(((String)usrLst.get(i)).equals(actuserid)){
						actusername=((String)usrLst.get(i+1)).trim();
						
					}
				}
			}
			//获取当前节点审核规则
			int i=Integer.valueOf(btacheseqno);
			// As the branches read it, element 0 of the rule is the condition SQL and element 1 is
			// the next node's sequence number. A one-element rule has no successor.
			vector=tradeflowregBean.getTradeappterm("qforecast", String.valueOf(i),flownum);
			if(vector==null){
				System.out.println("异常现象：无审核设置！");
			}else if(vector.size()==1){
				// With no department code, the last node finishes the approval at once. The status
				// becomes '4', the owner is notified, and then the node's other approvers are
				// notified.
				if("".equals(dptcod)){
					strSql="update tbt_quoteforecasth set c_dispstatus='4' where c_listno='"+sqlListno + "'";
					dbManipulation.execUpdate(strSql);
					msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的“" + quotgesasknum + "”号报价核算单已审批完成!", "", "", "", "业务消息");
					TradeflowsettingBean tb=tradeflowregBean.getTradeflowsetting("qforecast", flownum);
					Vector v=tb.getVector();
					if(v!=null){
						for (int j = 0; j < v.size(); j++) {
							TradeflowsettingData scdData=(TradeflowsettingData)v.get(j);
							String appman=scdData.getAppman();
							String tacheseqnoTem=scdData.getTacheseqno();
							if(tacheseqnoTem.equals(String.valueOf(i))){
								// appman lists approver ids separated by commas, optionally
								// followed by '*' and more text. For example, "u1,u2,*D01" is cut
								// to "u1,u2," and then to "u1,u2". Notices are sent only while a
								// comma remains after the first character, and the acting user is
								// skipped.
								if(appman.indexOf("*")>=0){
									appman=appman.substring(0,appman.indexOf("*"));
									if(appman.indexOf(",")>0){
										appman=appman.substring(0,appman.lastIndexOf(","));
									}
								}
								if(!appman.equals("")&&appman.indexOf(",")>0){
									String[] appmans=appman.split(",");
									for (int k = 0; k < appmans.length; k++) {
										appman=appmans[k];
										if(!appman.equals(actuserid)){
											msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam + "的“"+ quotgesasknum+ "”号报价核算单已由 "+actusername+" 审批!", "", "", "", "业务消息");
										}
									}
								}
							}
						}
					}
				}else{
					// With a department code, the move is recorded against "seq*dptcod". "Y" keeps
					// the record at status '2'. "N" is treated as the end of approval and sets
					// status '4'.
					strreturn=tradeflowregBean.doAddtradeflowmove("qforecast", quotgesasknum, btacheseqno+"*"+dptcod, stfnum,flownum);
					if ("Y".equals(strreturn)) {//审核成功
						strSql="update tbt_quoteforecasth set c_dispstatus='2' where c_listno='"+sqlListno + "'";
						dbManipulation.execUpdate(strSql);
						msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername + " 已通过您的“"+ quotgesasknum+ "”号报价核算单!", "", "", "", "业务消息");
					} else if ("N".equals(strreturn)) {
						strSql="update tbt_quoteforecasth set c_dispstatus='4' where c_listno='"+sqlListno + "'";
						dbManipulation.execUpdate(strSql);
						msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的“" + quotgesasknum + "”号报价核算单已审批完成!", "", "", "", "业务消息");
					}else{
						System.out.println("异常现象！");
					}
				}
			}else if(vector.size()==2){
				// The department step is tried first. On "Y" the method returns at once, so the
				// status refresh at the end is skipped. On "N" it falls through to walk the later
				// nodes.
				if(!"".equals(dptcod)){
					strreturn=tradeflowregBean.doAddtradeflowmove("qforecast", quotgesasknum, btacheseqno+"*"+dptcod, stfnum,flownum);
					if("Y".equals(strreturn)){//审核成功
						strSql="update tbt_quoteforecasth set c_dispstatus='2' where c_listno='"+sqlListno + "'";
						dbManipulation.execUpdate(strSql);
						msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername + " 已通过您的“"+ quotgesasknum+ "”号报价核算单!", "", "", "", "业务消息");
						return;
					}else if(!"N".equals(strreturn)){
						System.out.println("异常现象！");
					}
				}
				//获取余下节点审核设置
				appterm=vector.get(0).toString().trim().trim();
				appterm=appterm.replace("v_quotgesasknum", sqlQuotgesasknum);
				// The walk over later nodes starts at the sequence number given by element 1.
				String stacheseqno=vector.get(1).toString().trim().trim();
				int t=Integer.valueOf(stacheseqno);
				// Each pass loads node t's rule, and t only increases. The loop ends by break once
				// a move returns "Y" or an unexpected value, when a rule is missing or has the
				// wrong size, or when the last node's condition fails.
				while(t>=0){
					vector=tradeflowregBean.getTradeappterm("qforecast", String.valueOf(t), flownum);
					if(vector==null){
						System.out.println("报价核算审批通过异常现象：无审核设置！");
						break;
					}
					// A one-element rule marks the last node. An empty condition advances without
					// a check. Otherwise the condition query decides between advancing and
					// finishing the approval.
					if(vector.size()==1){
						appterm=vector.get(0).toString().trim();
						appterm=appterm.replace("v_quotgesasknum", sqlQuotgesasknum);
						if("".equals(appterm)){
							//满足条件---继续
							strreturn=tradeflowregBean.doAddtradeflowmove("qforecast", quotgesasknum, String.valueOf(t), stfnum,flownum);
							if("Y".equals(strreturn)){//审核成功
								strSql="update tbt_quoteforecasth set c_dispstatus='2' where c_listno='"+sqlListno + "'";
								dbManipulation.execUpdate(strSql);
								msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername + " 已通过您的“"+ quotgesasknum+ "”号报价核算单!", "", "", "", "业务消息");
								TradeflowsettingBean tb=tradeflowregBean.getTradeflowsetting("qforecast", flownum);
								Vector v=tb.getVector();
								if(v!=null){
									for (int j = 0; j < v.size(); j++) {
										TradeflowsettingData scdData=(TradeflowsettingData)v.get(j);
										String appman=scdData.getAppman();
										String tacheseqnoTem=scdData.getTacheseqno();
										if(tacheseqnoTem.equals(String.valueOf(i))){
											if(appman.indexOf("*")>=0){
												appman=appman.substring(0,appman.indexOf("*"));
												if(appman.indexOf(",")>0){
													appman=appman.substring(0,appman.lastIndexOf(","));
												}
											}
											if(!appman.equals("")&&appman.indexOf(",")>0){
												String[] appmans=appman.split(",");
												for (int k = 0; k < appmans.length; k++) {
													appman=appmans[k];
													if(!appman.equals(actuserid)){
														msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam + "的“"+ quotgesasknum+ "”号采购询价单已由 "+actusername+" 审批!", "", "", "", "业务消息");
													}
												}
											}
										}
									}
								}
								break;
							}else if("N".equals(strreturn)){
								// "N" from the move means this node did not take the record, so
								// the walk tries node t+1.
								t++;
								continue;
							}else{
								System.out.println("报价核算单审批通过异常现象！");
								break;
							}
						}
						//执行sql语句判断满足---继续 否则审批完成
						al_Tmp = dbManipulation.execSQL(appterm, 1);
						it = al_Tmp.iterator();
						if (it.hasNext()) {
							strreturn=tradeflowregBean.doAddtradeflowmove("qforecast", quotgesasknum, String.valueOf(t), stfnum,flownum);
							if("Y".equals(strreturn)){//审核成功
								strSql="update tbt_quoteforecasth set c_dispstatus='2' where c_listno='"+sqlListno + "'";
								dbManipulation.execUpdate(strSql);
								msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername + " 已通过您的“"+ quotgesasknum+ "”号报价核算单!", "", "", "", "业务消息");
								TradeflowsettingBean tb=tradeflowregBean.getTradeflowsetting("qforecast", flownum);
								Vector v=tb.getVector();
								if(v!=null){
									for (int j = 0; j < v.size(); j++) {
										TradeflowsettingData scdData=(TradeflowsettingData)v.get(j);
										String appman=scdData.getAppman();
										String tacheseqnoTem=scdData.getTacheseqno();
										if(tacheseqnoTem.equals(String.valueOf(i))){
											if(appman.indexOf("*")>=0){
												appman=appman.substring(0,appman.indexOf("*"));
												if(appman.indexOf(",")>0){
													appman=appman.substring(0,appman.lastIndexOf(","));
												}
											}
											if(!appman.equals("")&&appman.indexOf(",")>0){
												String[] appmans=appman.split(",");
												for (int k = 0; k < appmans.length; k++) {
													appman=appmans[k];
													if(!appman.equals(actuserid)){
														msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam + "的“"+ quotgesasknum+ "”号报价核算单已由 "+actusername+" 审批!", "", "", "", "业务消息");
													}
												}
											}
										}
									}
								}
								break;
							}else if("N".equals(strreturn)){
								t++;
								continue;
							}else{
								System.out.println("报价核算单审批通过异常现象！");
								break;
							}
						}
						//条件不满足，审批完成
						strSql="update tbt_quoteforecasth set c_dispstatus='4' where c_listno='"+sqlListno + "'";
						dbManipulation.execUpdate(strSql);
						msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的“" + quotgesasknum + "”号报价核算单已审批完成!", "", "", "", "业务消息");
						TradeflowsettingBean tb=tradeflowregBean.getTradeflowsetting("qforecast", flownum);
						Vector v=tb.getVector();
						if(v!=null){
							for (int j = 0; j < v.size(); j++) {
								TradeflowsettingData scdData=(TradeflowsettingData)v.get(j);
								String appman=scdData.getAppman();
								String tacheseqnoTem=scdData.getTacheseqno();
								if(tacheseqnoTem.equals(String.valueOf(i))){
									if(appman.indexOf("*")>=0){
										appman=appman.substring(0,appman.indexOf("*"));
										if(appman.indexOf(",")>0){
											appman=appman.substring(0,appman.lastIndexOf(","));
										}
									}
									if(!appman.equals("")&&appman.indexOf(",")>0){
										String[] appmans=appman.split(",");
										for (int k = 0; k < appmans.length; k++) {
											appman=appmans[k];
											if(!appman.equals(actuserid)){
												msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam + "的“"+ quotgesasknum+ "”号报价核算单已由 "+actusername+" 审批!", "", "", "", "业务消息");
											}
										}
									}
								}
							}
						}
						break;
					}
					// A rule with any size other than one or two elements stops the walk.
					if(vector.size()!=2){
						System.out.println("报价核算单审批通过异常现象！");
						break;
					}
					appterm=vector.get(0).toString().trim().trim();
					appterm=appterm.replace("v_quotgesasknum", sqlQuotgesasknum);
					// For an intermediate node, an empty condition advances the flow into node t
					// without running any query.
					if("".equals(appterm)){
						//满足条件---继续
						strreturn=tradeflowregBean.doAddtradeflowmove("qforecast", quotgesasknum, String.valueOf(t), stfnum,flownum);
						if("Y".equals(strreturn)){//审核成功
							strSql="update tbt_quoteforecasth set c_dispstatus='2' where c_listno='"+sqlListno + "'";
							dbManipulation.execUpdate(strSql);
							msgSesEJB.msgSnd("", "L", "S", "System",userid, actusername + " 已通过您的“"+ quotgesasknum+ "”号报价核算单!", "", "", "", "业务消息");
							TradeflowsettingBean tb=tradeflowregBean.getTradeflowsetting("qforecast", flownum);
							Vector v=tb.getVector();
							if(v!=null){
								for (int j = 0; j < v.size(); j++) {
									TradeflowsettingData scdData=(TradeflowsettingData)v.get(j);
									String appman=scdData.getAppman();
									String tacheseqnoTem=scdData.getTacheseqno();
									if(tacheseqnoTem.equals(String.valueOf(i))){
										if(appman.indexOf("*")>=0){
											appman=appman.substring(0,appman.indexOf("*"));
											if(appman.indexOf(",")>0){
												appman=appman.substring(0,appman.lastIndexOf(","));
											}
										}
										if(!appman.equals("")&&appman.indexOf(",")>0){
											String[] appmans=appman.split(",");
											for (int k = 0; k < appmans.length; k++) {
												appman=appmans[k];
												if(!appman.equals(actuserid)){
													msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam + "的“"+ quotgesasknum+ "”号报价核算单已由 "+actusername+" 审批!", "", "", "", "业务消息");
												}
											}
										}
									}
								}
							}
							break;
						}else if("N".equals(strreturn)){
							t++;
							continue;
						}else{
							System.out.println("报价核算单审批通过异常现象！");
							break;
						}
					}
					// The literal text "null" marks a node with no condition. Such a node is
					// skipped rather than advanced into, unlike the empty condition above.
					if("null".equals(appterm)){//无条件设置，检查下一节点
						t++;
						continue;
					}
					//执行sql语句判断满足---继续 否则检查下一节点
					al_Tmp = dbManipulation.execSQL(appterm, 1);
					it = al_Tmp.iterator();
					if (it.hasNext()) {
						strreturn=tradeflowregBean.doAddtradeflowmove("qforecast", quotgesasknum, String.valueOf(t), stfnum,flownum);
						if("Y".equals(strreturn)){//审核成功
							strSql="update tbt_quoteforecasth set c_dispstatus='2' where c_listno='"+sqlListno + "'";
							dbManipulation.execUpdate(strSql);
							msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername + " 已通过您的“"+ quotgesasknum+ "”号报价核算单!", "", "", "", "业务消息");
							TradeflowsettingBean tb=tradeflowregBean.getTradeflowsetting("qforecast", flownum);
							Vector v=tb.getVector();
							if(v!=null){
								for (int j = 0; j < v.size(); j++) {
									TradeflowsettingData scdData=(TradeflowsettingData)v.get(j);
									String appman=scdData.getAppman();
									String tacheseqnoTem=scdData.getTacheseqno();
									if(tacheseqnoTem.equals(String.valueOf(i))){
										if(appman.indexOf("*")>=0){
											appman=appman.substring(0,appman.indexOf("*"));
											if(appman.indexOf(",")>0){
												appman=appman.substring(0,appman.lastIndexOf(","));
											}
										}
										if(!appman.equals("")&&appman.indexOf(",")>0){
											String[] appmans=appman.split(",");
											for (int k = 0; k < appmans.length; k++) {
												appman=appmans[k];
												if(!appman.equals(actuserid)){
													msgSesEJB.msgSnd("", "L", "S", "System", appman, stfnam + "的“"+ quotgesasknum+ "”号报价核算单已由 "+actusername+" 审批!", "", "", "", "业务消息");
												}
											}
										}
									}
								}
							}
							break;
						}else if("N".equals(strreturn)){
							t++;
							continue;
						}else{
							System.out.println("报价核算单审批通过异常现象！");
							break;
						}
					}
					// The condition returned no rows, so this node is skipped.
					t++;
				}
			}else{
				System.out.println("异常现象！");
			}
			// Every path that reaches here calls this, including the "no rule" and error-print
			// branches. Only the early return in the department-step branch and thrown exceptions
			// bypass it.
			updateQuotegesaskStatus(tenantID,listno);
		}catch(Exception e){
			// Any failure is logged, printed, and rethrown as an EJBException that carries only
			// the original message.
			log.writeLog("ERROR","","","Factoryaskprice","doPassForQforecast()",e.getMessage());
			System.out.println("出现异常：Factoryaskprice doPassForQforecast():"+e.getMessage());
			throw new EJBException(e.getMessage());
		}finally{
			// The connection is closed on every path, including the early return. Errors while
			// closing are ignored, which also covers a null dbManipulation when its constructor
			// threw.
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
			}
		}
	}
}
