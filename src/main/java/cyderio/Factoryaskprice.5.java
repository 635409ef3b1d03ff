package cyderio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

public class Factoryaskprice {

	Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	EntUsrSesBean entUsrSes = null;
	private String tenantID = "";

	//获取加工报价单数量
	public String[] getRecordCount(String bcheckdate, String echeckdate, String
			helpmark, String helpmarkd, String strwhere)
	throws
	EJBException {

		DBManipulation1 dbManipulation = null;

		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		String[] status = {"0", "0", "0", "0", "0", "0", "0", "0"};
		String strSql = "";
		int count = 0;

		String tbcheckdate = "";
		String techeckdate = "";

		int byear = 0;
		int eyear = 0;
		try {
			dbManipulation = new DBManipulation1("usr");

			//将日期为 2010-02-29的日期换成2010-02-28数据查询时不报错
			if (bcheckdate != null && !bcheckdate.equals("")) {
				byear = Integer.parseInt(bcheckdate.trim().substring(0, 4));
				if ( (byear % 4 != 0 || byear % 100 == 0) && byear % 400 != 0 &&
						(bcheckdate.trim().substring(5, 7).trim().equals("02") &&
								bcheckdate.trim().substring(8, 10).trim().equals("29"))) {
					bcheckdate = bcheckdate.trim().substring(0, 8).trim() + "28";
				}
				tbcheckdate = bcheckdate.trim();
			} else {
				tbcheckdate = "1900-01-01";
			}

			if (echeckdate != null && !echeckdate.equals("")) {
				eyear = Integer.parseInt(echeckdate.trim().substring(0, 4));
				if ( (eyear % 4 != 0 || eyear % 100 == 0) && eyear % 400 != 0 &&
						(echeckdate.trim().substring(5, 7).trim().equals("02") &&
								echeckdate.trim().substring(8, 10).trim().equals("29"))) {
					echeckdate = echeckdate.trim().substring(0, 8).trim() + "28";
				}
				techeckdate = echeckdate.trim();
			} else {
				techeckdate = "3000-01-01";
			}

			if (helpmark == null) {
				helpmark = "";
			} else {
				helpmark = helpmark.trim();
			}

			helpmark = Utils.specialReal(helpmark);
			helpmark = Utils.pasteStr(helpmark);

			//查找询价单编号、操作人、金额、供应商名称
			String strHelpMark = "";
			if (helpmark.equals("")) {
				strHelpMark = "";
			} else {
				strHelpMark =
						" and (lower(isnull(fh.c_factoryasknum,'')) like lower('%" +
						helpmark + "%')" +
						" or lower(isnull(fh.c_opername,'')) like lower('%" +
						helpmark + "%') " +
						" or lower(isnull(fh.c_amt,'')) like lower('%" +
						helpmark + "%') " +
						" or lower(isnull(fh.c_splnam,'')) like lower('%" +
						helpmark + "%')) ";

			}
			//除了上面的几个条件外，按照明细中的物料编号、名称、规格等字段查询
						if (helpmarkd == null) {
							helpmarkd = "";
						} else {
							helpmarkd = helpmarkd.trim();
						}

						helpmarkd = Utils.specialReal(helpmarkd);
						helpmarkd = Utils.pasteStr(helpmarkd);

						//查找明细中的货物编号、名称等
						String strHelpMarkd = "";
						if (helpmarkd.equals("")) {
							strHelpMarkd = "";
						} else {
							strHelpMarkd =
									" and (isnull(fh.c_factoryasknum,'') in (select fd.c_factoryasknum from tbt_factoryaskpriced as fd where "
									+"lower(fd.c_goonum) like lower('%" +
									helpmarkd + "%') or lower(fd.c_gooname) like lower('%" +
									helpmarkd + "%') or lower(fd.c_gooengname) like lower('%" +
									helpmarkd + "%') "+
									"or lower(fd.c_standard) like lower('%" +
									helpmarkd + "%') or lower(fd.c_estandard) like lower('%" +
									helpmarkd + "%') or lower(fd.c_filename) like lower('%" +
									helpmarkd + "%') "+
									"or lower(fd.c_ex31) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex32) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex33) like lower('%" +
									helpmarkd + "%') "+
									"or lower(fd.c_ex34) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex35) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex36) like lower('%" +
									helpmarkd + "%') "+
									"or lower(fd.c_ex37) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex38) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex39) like lower('%" +
									helpmarkd + "%') "+
									"or lower(fd.c_ex40) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex41) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex42) like lower('%" +
									helpmarkd + "%') "+
									"or lower(fd.c_ex43) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex44) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex45) like lower('%" +
									helpmarkd + "%') "+
									"or lower(fd.c_ex46) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex47) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex48) like lower('%" +
									helpmarkd + "%') "+
									"or lower(fd.c_ex49) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex50) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex51) like lower('%" +
									helpmarkd + "%') "+
									"or lower(fd.c_ex52) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex53) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex54) like lower('%" +
									helpmarkd + "%') "+
									"or lower(fd.c_ex55) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex56) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex57) like lower('%" +
									helpmarkd + "%') "+
									"or lower(fd.c_ex58) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex59) like lower('%" +
									helpmarkd + "%') or lower(fd.c_ex60) like lower('%" +
									helpmarkd + "%')))";
						}
					String strdate="";
								strdate = " and (fh.c_askdate between '" + quoteLiteral(bcheckdate) + "' and '" + quoteLiteral(echeckdate) +"' or fh.c_askdate = '1900-01-01' )";

			strSql = "SELECT count(*) FROM tbt_factoryaskpriceh as fh where 1=1 " +
					strdate + strHelpMark + strHelpMarkd + strwhere;

			al_Tmp = dbManipulation.execSQL(strSql, 1);

			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();

				if (al_Tmp2.get(0) == null || al_Tmp2.get(0).toString().trim().equals("")) {
					status[count] = "0";
				} else {
					status[count] = al_Tmp2.get(0).toString().trim();
				}
				count++;
			}

			for (int i = 0; i < 7; i++) { //各状态的报价单数量
				strSql = "SELECT count(*) FROM tbt_factoryaskpriceh as fh where c_status='" +
						i + "'" + strdate + strHelpMark + strHelpMarkd + strwhere;

				al_Tmp = dbManipulation.execSQL(strSql, 1);

				it = al_Tmp.iterator();
				if (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();

					if (al_Tmp2.get(0) == null || al_Tmp2.get(0).toString().trim().equals("")) {
						status[count] = "0";
					} else {
						status[count] = al_Tmp2.get(0).toString().trim();
					}
					count++;
				}
			}

		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "PaymentBean", "getRecordCount()", ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
				System.out.println("PaymentBean-->getRecordCount():关闭数据库失败");
			}
		}
		return status;
	}

	//获取加工报价单信息

		public HashMap getFacaskprice(String bdate,String edate,String splnum,String goonum, String gesgoonum,String searange,String purflag,String stfnam,String quotgesasknum,String qstfnum, String cstfnum) {
			HashMap hm = new HashMap();

			DBManipulation1 dbManipulation = null;

			ArrayList arraylist = new ArrayList();
			ArrayList al_Tmp = new ArrayList();
			ArrayList al_Tmp2 = new ArrayList();
			int count = 0;
			String strSql = "";
			try {
				dbManipulation = new DBManipulation1("usr");

				if (bdate == null) {
					bdate = "";
				} else {
					bdate = bdate.trim();
				}

				if (bdate.equals("")) {
					bdate = "1000-01-01";
				}
				Timestamp date_bdate = Timestamp.valueOf(bdate + " 00:00:00.000");

				if (edate == null) {
					edate = "";
				} else {
					edate = edate.trim();
				}

				if (edate.equals("")) {
					edate = "3000-01-01";
				}
				Timestamp date_edate = Timestamp.valueOf(edate + " 00:00:00.000");

				if (splnum == null) {
					splnum = "";
				} else {
					splnum = splnum.trim();
				}

				if (splnum.equals("")) {
					splnum = "";
				}

				splnum = Utils.specialReal(splnum);
				splnum = Utils.pasteStr(splnum);

				if (goonum == null) {
					goonum = "";
				} else {
					goonum = goonum.trim();
				}

				if (gesgoonum == null) {
					gesgoonum = "";
				} else {
					gesgoonum = gesgoonum.trim();
				}

				if (gesgoonum.equals("")) {
					gesgoonum = "%";
				}

				if (searange == null) {
					searange = "";
				} else {
					searange = searange.trim();
				}


				if (purflag == null) {
					purflag = "";
				} else {
					purflag = purflag.trim();
				}

				if (stfnam == null) {
					stfnam = "";
				} else {
					stfnam = stfnam.trim();
				}


				if (quotgesasknum == null) {
					quotgesasknum = "";
				} else {
					quotgesasknum = quotgesasknum.trim();
				}

				if (qstfnum == null) {
					qstfnum = "";
				} else {
					qstfnum = qstfnum.trim();
				}
				if (qstfnum.equals("")) {
					qstfnum = "%";
				}

				if (cstfnum == null) {
					cstfnum = "";
				} else {
					cstfnum = cstfnum.trim();
				}
				if (cstfnum.equals("")) {
					cstfnum = "%";
				}

				String strHelpMark = " and ( fd.c_goonum like lower('%" + quoteLiteral(goonum) + "%')" +
						" or fd.c_gooname like lower('%" + quoteLiteral(goonum) + "%')" +
						" or fd.c_standard like lower('%" + quoteLiteral(goonum) + "%')" +
						" ) and fd.c_quotgesasknum like '%"+quoteLiteral(quotgesasknum)+"%'";

						if (purflag != null && purflag.equals("Y")) {
							strSql = "select fh.c_factoryasknum,fh.c_askdate,fh.c_splnam,fd.c_goonum,fd.c_splgoonum,fd.c_gooname,fh.c_paymode,fd.c_price,fd.c_qty,fd.c_amt,fd.c_ex1,(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_ex1,'')) as qst,(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_quotgesasknum,'')) as qst1,fd.c_quotgesasknum,fh.c_stfnum,fd.c_standard,fh.c_remark   from tbt_factoryaskpriceh fh,tbt_factoryaskpriced fd where fh.c_factoryasknum=fd.c_factoryasknum and fh.c_askdate between '"+date_bdate+"' and '"+date_edate+"' and "+
									"  lower(isnull(fh.c_splnam,'')) like lower('%"+splnum+"%') and fd.c_splgoonum like '"+quoteLiteral(gesgoonum)+"' "+
									" and fh.c_status in ("+searange+") ";
								if (!cstfnum.equals("%")) {
									strSql = strSql + "  and  fh.c_stfnum like '" + quoteLiteral(cstfnum) + "'";
								}
						} else if (purflag.equals("") || purflag.equals("N")) {
							strSql = "select  fh.c_factoryasknum,fh.c_askdate,fh.c_splnam,fd.c_goonum,fd.c_splgoonum,fd.c_gooname,fh.c_paymode,fd.c_price,fd.c_qty,fd.c_amt,fd.c_ex1,(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_ex1,'')) as qst,(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_quotgesasknum,'')) as qst1,fd.c_quotgesasknum,fh.c_stfnum,fd.c_standard ,fh.c_remark  from tbt_factoryaskpriceh fh,tbt_factoryaskpriced fd where fh.c_factoryasknum=fd.c_factoryasknum and fh.c_askdate between '"+date_bdate+"' and '"+date_edate+"' and "+
									" lower(isnull(fh.c_splnam,'')) like lower('%"+splnum+"%') and fd.c_splgoonum like '"+quoteLiteral(gesgoonum)+"' "+
									"and fh.c_status in ("+searange+") ";
						}


						if(purflag.equals("") || purflag.equals("N")) {

							String dptadminfalg = this.optSesEJB.getOptVal("", "PURADMINMODE");
							if (dptadminfalg == null) {
								dptadminfalg = "";
							}

							//部长权限设置
							HashMap hmDptcod = new HashMap();
							ArrayList alDptcod = new ArrayList();
							String dptcod = "";
							if(dptadminfalg.equals("M"))
							{
								hmDptcod = this.entUsrSes.getDptmanager("", stfnam);
								alDptcod = (ArrayList) hmDptcod.get("Record");

							}

							//获取登陆人在本模块的权限
							Vector vectorModprm = this.usrPrmSesEJB.getModprm(cstfnum,"Tqtespla",tenantID);
							String isDsp="";
							String isDspdpt = "";
							String isAdd = "";
							String isDel = "";
							String isDeldpt = "";
							if(vectorModprm.size()>0){
								isDsp = vectorModprm.get(5).toString();
								if(isDsp==null){
									isDsp="";
								}
								isDspdpt = vectorModprm.get(2).toString();
								if(isDspdpt==null){
									isDspdpt="";
								}
								isAdd = vectorModprm.get(0).toString();
								if(isAdd==null){
									isAdd="";
								}
								isDel = vectorModprm.get(6).toString();
								if(isDel==null){
									isDel="";
								}
								isDeldpt = vectorModprm.get(3).toString();
								if(isDeldpt==null){
									isDeldpt="";
								}
							}

							if (!cstfnum.equals("%")) {
								if(isDsp.equals("T"))
								{
									strSql = strSql + " and c_opername='" + quoteLiteral(stfnam) + "' ";
								}
								else if (!"T".equals(dptadminfalg) && (!"M".equals(dptadminfalg)
										|| alDptcod.size() != 0 || isDspdpt.equals("T")))
								{
									//采购部门管理者只能查询自己以及本部门的询价
									if ("M".equals(dptadminfalg)
											&& alDptcod.size() > 0 || ("M".equals(dptadminfalg) && isDspdpt.equals("T")))
									{
										String stfnumS = "''";
										String stfnumST = "''";
										if ("M".equals(dptadminfalg) && isDeldpt.equals("T") && !isDel.equals("T"))
										{
											List usrLst1 = new ArrayList(this.usrPrmSesEJB.getUsrLstActive(""));
											String opernum = "";
											for (int i = 0; i < usrLst1.size(); i += 4)
											{
												if (((String) usrLst1.get(i)).equals(cstfnum))
												{
													opernum = ((String) usrLst1.get(i + 2)).trim();
													break;
												}
											}
											for (int i = 0; i < alDptcod.size(); i++)
											{
												stfnumST = stfnumST + "," +this.entUsrSes.getStfnum(((ArrayList) alDptcod.get(i)).get(0).toString().trim());
												int nI = stfnumST.indexOf(opernum);
												if (!isDspdpt.equals("T") && nI == -1) //预留可审核部门设置
												{
													stfnumST = stfnumST + "," + "'" + opernum + "'";
												}
											}
											//--部长权限获取所辖部门下属的userid

											Vector vectorDptcod = null;
											if (dptadminfalg.equals("M"))
											{ //部长
												vectorDptcod = (Vector) this.entUsrSes.getDptNumAndNamViaStfNum("",opernum);
												if (vectorDptcod != null && vectorDptcod.size() > 0)
												{
													dptcod = (String) vectorDptcod.get(0);
												}
												if (dptcod == null)
												{
													dptcod = "";
												}
											}

											if ("M".equals(dptadminfalg) && !dptcod.equals("")) //部长 部门
											{
												stfnumST = stfnumST + ","+ this.entUsrSes.getStfnum(dptcod);
											}
										}

										strSql = strSql + " and (c_opername='" + quoteLiteral(stfnam) + "' or fh.c_stfnum in (" + stfnumS + "))";
									}
								}
								else
								{
									strSql = strSql + " and (c_opername='" + quoteLiteral(stfnam) + "' or fh.c_stfnum ='" + quoteLiteral(cstfnum) + "') ";
								}
							} else {
								strSql = strSql + " and c_opername='" + quoteLiteral(stfnam) + "' ";
							}
						}
						if (!qstfnum.equals("%")) {
							 strSql = strSql + " and (qst like '"+quoteLiteral(qstfnum)+"' or qst1 like '"+quoteLiteral(qstfnum)+"')";
						}

						strSql = strSql + strHelpMark;

						al_Tmp = dbManipulation.execSQL(strSql, 17);

						Iterator it = al_Tmp.iterator();
						while (it.hasNext()) {
							ArrayList al = new ArrayList();
							al_Tmp2 = (ArrayList) it.next();

							al.add(al_Tmp2.get(0)); // [0]询价单编号
							al.add(al_Tmp2.get(1)); // [1]询价日期
							al.add(al_Tmp2.get(2)); // [2]供应商
							al.add(al_Tmp2.get(3)); // [3]货物编号
							al.add(al_Tmp2.get(4)); // [4]供应商货物编号
							al.add(al_Tmp2.get(5)); // [5]货物名称
							al.add(al_Tmp2.get(6)); // [6]付款方式
							al.add(al_Tmp2.get(7)); // [7]单价
							al.add(al_Tmp2.get(8)); // [8]数量
							al.add(al_Tmp2.get(9)); // [9]金额
							al.add(al_Tmp2.get(10)); // [10]c_ex1
							al.add(al_Tmp2.get(11)); // [11]c_ex1对应询价单的员工编号
							al.add(al_Tmp2.get(12)); // [12]报价询价单的员工编号
							al.add(al_Tmp2.get(13)); // [13]报价询价单编号
							al.add(al_Tmp2.get(14)); // [14]员工编号
							al.add(al_Tmp2.get(15)); // [15]规格
							al.add(al_Tmp2.get(16)); // [16]备注

							arraylist.add(al);
							count++;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						System.out.println("strSql=" + strSql);
						log.writeLog("ERROR", "", "", "Factoryaskprice", "getFacaskprice()", ex.getMessage());
						String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
						throw new EJBException(error);
					} finally {
						try {
							dbManipulation.disConnect();
						} catch (Exception ex) {
						}
					}

					hm.put("Record", arraylist);
					hm.put("allCount", String.valueOf(count));
					return hm;
				}

	//删除加工报价单信息
	public void delFactoryaskprice(String factoryasknum) {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");

			strSql = "delete tbt_factoryaskpriceh where c_factoryasknum='";
			strSql += quoteLiteral(factoryasknum) + "'";
			dbManipulation.execUpdate(strSql);

			strSql = "delete tbt_factoryaskpriced where c_factoryasknum='";
			strSql += quoteLiteral(factoryasknum) + "'";
			dbManipulation.execUpdate(strSql);
		} catch (Exception ex) {
			System.out.println("strSql=" + strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice", "delFactoryaskpriceh()", ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
		return;
	}

	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
