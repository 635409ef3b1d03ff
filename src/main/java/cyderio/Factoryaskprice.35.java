package cyderio;

import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import enterepusr.EntUsrSesBean;
import foreignbean.Interfaceconfig;
import gesman.GesManSesBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.ejb.EJBException;

public class Factoryaskprice {
	OptSesEJBBean optSesEJB = null;
	GesManSesBean gesManSes = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	ModSesBean modSes = null;
	EntUsrSesBean entUsrSes = null;

	public StringBuffer doSearch(String tenantID, String modNum,
			String opernum, String quotgesasknum, String askdatestart,
			String askdateend, String stfnum2, String splnum, String splnam,
			String usr_id, String usrnam, String followman, int pageCount,
			int pageIndex, String colid, String strorder, String goocod,
			String goonam, HashMap<String, String> selMap) throws EJBException {

		final StringBuffer strXML = new StringBuffer("");
		final StringBuffer strXMLTMP = new StringBuffer("");
		HashMap hm = null;
		String[] colnum_sql = null;

		tenantID = Utils.getTenantID(tenantID);
		usr_id = Utils.nullToSpace(usr_id);
		modNum = Utils.nullToDefault(modNum, "facquest");
		colid = Utils.nullToSpace(colid);
		strorder = Utils.nullToSpace(strorder);
		usrnam = Utils.nullToSpace(usrnam);
		opernum = Utils.nullToSpace(opernum);
		askdatestart = Utils.nullToSpace(askdatestart);

		splnum = Utils.nullToSpace(splnum);
		splnam = Utils.nullToSpace(splnam);

		goocod = Utils.nullToSpace(goocod);
		goonam = Utils.nullToSpace(goonam);
		String strwhere = "";

		if (askdatestart.equals("")) {

			final Date date = new Date();
			final long end = date.getTime();
			final Date dateEnd = new Date(end + 7776000000L);
			final SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
			askdateend = ffEnd.format(dateEnd);

			final Date dates = new Date(end - 31536000000L);
			final SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
			askdatestart = ffs.format(dates);

		}

		try {
			final List usrLst = new ArrayList(
					usrPrmSesEJB.getUsrLstActive(tenantID));

			String splcontrolflag = "N";
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
					"splcontroller", new Character('U'));
			if (v.contains(usr_id)) {
				splcontrolflag = "Y";
			}

			String dptadminfalg = "";
			dptadminfalg = optSesEJB.getOptVal(tenantID, "PURADMINMODE");
			dptadminfalg = Utils.nullToSpace(dptadminfalg);

			HashMap hmDptcod = new HashMap();
			ArrayList alDptcod = new ArrayList();
			String dptcod = "";

			if (dptadminfalg.equals("M")) {
				hmDptcod = entUsrSes.getDptmanager(tenantID, usrnam);
				alDptcod = (ArrayList) hmDptcod.get("Record");
			}

			String stfnumS = "''";
			String stfnamS = "''";
			String stfnumST = "''";

			Vector vectorModprm = null;

			vectorModprm = usrPrmSesEJB.getModprm(usr_id, "Tqtespla", tenantID);

			String isDsp = "";
			String isDspdpt = "";
			String isAdd = "";
			String isDeldpt = "";
			String isDel = "";
			if (vectorModprm.size() > 0 && vectorModprm != null) {
				isDsp = vectorModprm.get(5).toString();
				isDsp = Utils.nullToSpace(isDsp);

				isDspdpt = vectorModprm.get(2).toString();
				isDspdpt = Utils.nullToSpace(isDspdpt);
			}

			Interfaceconfig interfaceconfig = new Interfaceconfig();
			String strdetail = interfaceconfig.GetInterfaceconfig("",
					"SPLASKPRC");
			strdetail = Utils.nullToSpace(strdetail);

			if ("M".equals(dptadminfalg)) {
				if (isDeldpt.equals("T") && !isDel.equals("T")) {
					for (int i = 0; i < alDptcod.size(); i++) {
						stfnumST = stfnumST
								+ ","
								+ entUsrSes.getStfnum(((ArrayList) alDptcod
										.get(i)).get(0).toString().trim());
						int nI = stfnumST.indexOf(opernum);
						if (isDspdpt.equals("T")) {
							continue;
						} else {
							if (nI == -1) {
								stfnumST = stfnumST + "," + "'"
										+ opernum.replace("'", "''") + "'";
							}
						}
					}

					Vector vectorDptcod = null;
					if (dptadminfalg.equals("M")) {
						vectorDptcod = (Vector) entUsrSes
								.getDptNumAndNamViaStfNum("", opernum);
						if (vectorDptcod != null && vectorDptcod.size() > 0) {
							dptcod = (String) vectorDptcod.get(0);
						}

						if (dptcod == null)
							dptcod = "";
					}
					if ("M".equals(dptadminfalg) && !dptcod.equals("")) {
						stfnumST = stfnumST + ","
								+ entUsrSes.getStfnum(dptcod);
					}

				}
			}

			String flag = "N";
			Vector vv = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
					"watalltrk", new Character('U'));
			if (vv.contains(usr_id)) {
				flag = "Y";
			}

			if ("Y".equals(splcontrolflag) || isDsp.equals("T")) {
				strwhere = " and fh.c_status in ('5') ";
			} else {

				if ("T".equals(dptadminfalg)
						|| ("M".equals(dptadminfalg) && alDptcod.size() == 0 && (!isDspdpt
								.equals("T")))) {
					strwhere = " and fh.c_stfnum='" + opernum.replace("'", "''")
							+ "' and fh.c_salesmannum='" + opernum.replace("'", "''")
							+ "' and fh.c_status in ('5') ";
				} else if (("M".equals(dptadminfalg) && alDptcod.size() > 0)
						|| ("M".equals(dptadminfalg) && (isDspdpt.equals("T")))) {

					for (int i = 0; i < alDptcod.size(); i++) {

						stfnumS = stfnumS
								+ ","
								+ entUsrSes.getStfnum(((ArrayList) alDptcod
										.get(i)).get(0).toString().trim());
						int nI = stfnumS.indexOf(opernum);
						if (isDspdpt.equals("T")) {
							continue;
						} else {
							if (nI == -1) {
								stfnumS = stfnumS + "," + "'"
										+ opernum.replace("'", "''") + "'";
							}
						}
					}

					if (isDspdpt.equals("T")) {
						Vector vectorDptcod = null;
						if (dptadminfalg.equals("M")) {
							vectorDptcod = (Vector) entUsrSes
									.getDptNumAndNamViaStfNum("", opernum);
							if (vectorDptcod != null && vectorDptcod.size() > 0) {
								dptcod = (String) vectorDptcod.get(0);
							}

							if (dptcod == null)
								dptcod = "";
						}

						if ("M".equals(dptadminfalg) && !dptcod.equals("")) {
							stfnumS = stfnumS + ","
									+ entUsrSes.getStfnum(dptcod);
						}

					}
					strwhere = " and fh.c_stfnum in (" + stfnumS
							+ ") and fh.c_salesmannum in (" + stfnumS
							+ ") and fh.c_status in ('5') ";
				}

			}

			String optValue = "";
			optValue = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue, "20");

			String optValue2 = "";
			optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"ROWPERPAG");
			optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");
			StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
			ArrayList al1 = new ArrayList();

			while (stToken2.hasMoreTokens()) {
				al1.add(stToken2.nextToken());
			}
			int Pflag = 0;
			for (int k = 0; k < al1.size(); k++) {

				if (al1.get(k).toString().trim().equals(optValue)) {
					Pflag = 1;
					break;
				}
			}
			if (Pflag == 0) {
				stToken2 = new StringTokenizer(optValue2, ";");
				optValue = stToken2.nextToken();
			}

			String interClose = "";
			interClose = optSesEJB.getOptVal(tenantID, "INTERFACECLOSED");
			interClose = Utils.nullToDefault(interClose, "N");

			String sysflag = "N";
			Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
					"systemadmin", new Character('U'));
			if (vt.contains(usr_id)) {
				sysflag = "Y";
			}

			// search values are quoted for SQL by doubling single quotes
			if (!"".equals(goocod)) {
				strwhere = strwhere + " and fd.c_goonum='"
						+ goocod.replace("'", "''") + "' ";
			} else if (!"".equals(goonam)) {
				strwhere = strwhere + " and fd.c_gooname like lower('%"
						+ goonam.replace("'", "''") + "%')";
			}

			strwhere = strwhere + " and fh.c_status <>'0'";

			if (!"".equals(splnum)) {
				strwhere = strwhere + " and fh.c_splnum='"
						+ splnum.replace("'", "''") + "' ";
			} else if (!"".equals(splnam)) {
				strwhere = strwhere
						+ " and lower(isnull(fh.c_splnam,'')) like lower('%"
						+ splnam.replace("'", "''") + "%') ";
			}

			if (!"".equals(quotgesasknum)) {
				strwhere = strwhere
						+ " and lower(isnull(fh.c_factoryasknum,'')) like lower('%"
						+ String.valueOf(quotgesasknum).replace("'", "''")
						+ "%') ";
			}

			if (!"".equals(stfnum2)) {
				strwhere = strwhere + " and fh.c_salesmannum='"
						+ String.valueOf(stfnum2).replace("'", "''") + "' ";
			}

			if (!"".equals(followman)) {
				strwhere = strwhere + " and fh.c_stfnum='"
						+ String.valueOf(followman).replace("'", "''") + "' ";
			}

			strwhere = strwhere + this.getSelForString(selMap);
			if (strwhere == null || strwhere == "")
				strwhere = " and 1=1 ";
			if (pageCount == 0) {
				pageCount = Integer.parseInt(optValue);
			}

			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum,
					"c_qryord", "", " and (isnull(c_openflg,'') = 'Y'"
							+ " or isnull(c_openflg,'') = '1')"
							+ " and isnull(c_dsplbl,'')='Y' ");

			String c_tblnum = "";
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_colenam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"LANGUAGEFLG");

			colnum_sql = new String[arraylist.size()];

			for (int i = 0; i < arraylist.size(); i++) {
				c_tblnum = ((ArrayList) arraylist.get(i)).get(11) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(11).toString()
								.trim();
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString()
								.trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(1).toString()
								.trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(2).toString()
								.trim();
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(21).toString()
								.trim();
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(3).toString()
								.trim();
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(15).toString()
								.trim();
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(16).toString()
								.trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(17).toString()
								.trim();
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
						: ((ArrayList) arraylist.get(i)).get(18).toString()
								.trim();

				if (c_length.equals("")) {
					c_length = "120";
				}
				if ("0".equals(c_length)) {
					c_length = "*";
				}

				if ("tbt_factoryaskpriceh".equals(c_tblnum)) {
					c_tblnum = "fh";
				} else if ("tbt_factoryaskpriced".equals(c_tblnum)) {
					c_tblnum = "fd";
				}

				if (language.equals("en-us") && !c_colenam.equals("")) {
					c_colcurnam = c_colenam;
				}
				// the attachment column is shown as an image button
				if ("c_filename".equals(c_colnum)) {
					c_inputtyp = "imgbtn";
				} else {
					c_inputtyp = "ro";
				}
				if (c_datatyp.equals("C")) {
					c_datatyp = "str";
				} else if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}
				if ("c_filename".equals(c_colnum)) {
					c_datatyp = "na";
				}

				// date and looked-up columns get their own SQL expression; the grid below matches these strings
				if (c_colnum.equals("c_askdate")) {
					colnum_sql[i] = "DATEFORMAT(fh.c_askdate,'YYYY-MM-DD') as askdate";
				} else if (c_colnum.equals("c_splokdate")) {
					colnum_sql[i] = "DATEFORMAT(fh.c_splokdate,'YYYY-MM-DD') as c_splokdate";
				}else if (c_colnum.equals("c_usefullife")) {
					colnum_sql[i] = "DATEFORMAT(fh.c_usefullife,'YYYY-MM-DD') as c_usefullife";
				}else if (c_colnum.equals("c_quotgesaskdate")) {
					colnum_sql[i] = "(select DATEFORMAT(qh.c_usefuldate,'YYYY-MM-DD') from tbt_quotegesaskh as qh,tbt_quotegesaskd as qd"
							+ "  where qh.c_quotgesasknum=qd.c_quotgesasknum and qd.c_seqno=fd.c_gesaskseqno and qd.c_quotgesasknum=fd.c_quotgesasknum )"
							+ " as c_quotgesaskdate";
				}else if (c_colnum.equals("c_stfnam")) {
					colnum_sql[i] = "(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=fh.c_stfnum)"
							+ " as c_stfnam";
				} else if (c_colnum.equals("c_salesman")) {
					colnum_sql[i] = "(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=fh.c_salesmannum)"
							+ " as c_salesman";
				} else if (c_colnum.equals("c_productremark")) {
					colnum_sql[i] = "fd.c_remark as c_productremark";
				}
				else {
					colnum_sql[i] = c_tblnum + "." + c_colnum;
					if (c_colnum.equals(colid)) {
						colid = colnum_sql[i];
					}

				}
				if (c_dsplbl.equals("Y")) {
					c_dsplbl = "false";
				} else {
					c_dsplbl = "true";
				}
				if ("c_filename".equals(c_colnum)) {
					c_inputtyp = "imgbtn";
				} else {
					c_inputtyp = "ro";
				}
				if (c_datatyp.equals("C")) {
					c_datatyp = "str";
				} else if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}
				if ("c_filename".equals(c_colnum)) {
					c_datatyp = "na";
				}
				strXMLTMP
						.append("<column "
								+ "id=\""
								+ c_colnum
								+ "\" "
								+ "hideFlag="
								+ "\""
								+ c_dsplbl
								+ "\" "
								+ "type=\""
								+ c_inputtyp
								+ "\" "
								+ "sort=\""
								+ c_datatyp
								+ "\" "
								+ "width=\""
								+ c_length
								+ "\""
								+ ">"
								+ Utils
										.specialCharForXml(c_colcurnam
												.equals("") ? c_coldftnam
												: c_colcurnam) + "</column>");
			}

			hm = (HashMap) getListFactoryaskprice(tenantID, modNum, colnum_sql, askdatestart, askdateend,
					strwhere, pageCount, pageIndex, colid, strorder);

			int cnt = 0;
			cnt = Integer.parseInt((String) hm.get("allCount"));

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">采购询价查询</item>");
			strXML.append("</metadata>");

			strXML.append("<setting>");
			strXML
					.append("<item name=\"dptadminfalg\">" + dptadminfalg + "</item>");
			strXML.append("<item name=\"isDsp\">" + isDsp + "</item>");
			strXML.append("<item name=\"isDspdpt\">" + isDspdpt + "</item>");
			strXML.append("<item name=\"isAdd\">" + isAdd + "</item>");
			strXML.append("<item name=\"isDel\">" + isDel + "</item>");
			strXML.append("<item name=\"isDeldpt\">" + isDeldpt + "</item>");
			strXML.append("<item name=\"flag\">" + flag + "</item>");
			strXML.append("<item name=\"alDptcodSIZE\">" + alDptcod.size()
					+ "</item>");
			strXML.append("<item name=\"splcontrolflag\">" + splcontrolflag
					+ "</item>");
			strXML.append("<item name=\"usrnam\">" + usrnam + "</item>");
			strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
			strXML.append("<item name=\"pageCountList\">" + optValue2
					+ "</item>");
			strXML.append("<item name=\"interClose\">" + interClose
					+ "</item>");
			strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
			strXML
					.append("<item name=\"allCount\">" + String.valueOf(cnt)
							+ "</item>");
			strXML.append("</setting>");

			strXML.append("<metadata category=\"form\" name=\"base-form\">");

			String opernam = usrPrmSesEJB.justifyStfCode(tenantID, opernum)
					.toString().trim();// 当前用户对应的姓名
			ArrayList altmp = null;
			ArrayList usrList = new ArrayList();
			ArrayList ausr1 = (ArrayList) usrPrmSesEJB.getUsrNamStf(tenantID,
					usr_id);
			String stfnam = ((String) ausr1.get(0)).trim();
			String stfnum = ((String) ausr1.get(1)).trim();
			final List ausr = new ArrayList(usrPrmSesEJB
					.getUsrLstActive(tenantID));

			if ("Y".equals(flag) || isDsp.equals("T")) {
				hmDptcod = entUsrSes.getDptmanager(tenantID, "");
				alDptcod = (ArrayList) hmDptcod.get("Record");
				ArrayList usrLst1 = new ArrayList(gesManSes
						.getAllStfcod(tenantID));
				for (int i = 0; i < usrLst1.size(); i += 2) {
					altmp = new ArrayList();
					altmp.add(((String) usrLst1.get(i)).trim());
					altmp.add(((String) usrLst1.get(i + 1)).trim());
					usrList.add(altmp);
				}
			} else if (("M".equals(dptadminfalg) && alDptcod.size() > 0)
					|| ("M".equals(dptadminfalg) && isDspdpt.equals("T"))) {
				hmDptcod = entUsrSes.getDptmanager(tenantID, stfnam);
				alDptcod = (ArrayList) hmDptcod.get("Record");
				stfnumS = "''";

				for (int i = 0; i < alDptcod.size(); i++) {
					String strStfnumTemp = entUsrSes
							.getStfcode(((ArrayList) alDptcod.get(i)).get(0)
									.toString().trim(), ausr);

					if (strStfnumTemp != null && !strStfnumTemp.equals("")) {
						stfnumS += "," + strStfnumTemp;
					}

					int nI = stfnumS.indexOf(usr_id);
					if (isDspdpt.equals("T")) {
						continue;
					} else {
						if (nI == -1) {
							stfnumS = stfnumS + "," + "'" + usr_id + "'";
						}
					}
				}

				if (isDspdpt.equals("T")) {
					dptcod = "";
					Vector vectorDptcod = null;
					if (dptadminfalg.equals("M")) {
						vectorDptcod = (Vector) entUsrSes
								.getDptNumAndNamViaStfNum(tenantID, stfnum);
						if (vectorDptcod != null && vectorDptcod.size() > 0) {
							dptcod = (String) vectorDptcod.get(0);
						}
						dptcod = Utils.nullToDefault(dptcod, "");
					}

					if ("M".equals(dptadminfalg) && !dptcod.equals("")) {
						if (!entUsrSes.getStfcode(dptcod, ausr).trim()
								.equals("")) {
							stfnumS = stfnumS
									+ ","
									+ entUsrSes.getStfcode(dptcod, ausr);
						}
					}

				}

				stfnumS = stfnumS.replaceAll("'", "");
				stfnumS = stfnumS.substring(1);
				String[] strtmp = stfnumS.split(",");

				for (int k = 0; k < strtmp.length; k++) {
					altmp = new ArrayList();
					ArrayList al = (ArrayList) usrPrmSesEJB.getUsrNamStf(
							tenantID, strtmp[k]);
					altmp.add(((String) al.get(1)).trim());
					altmp.add(((String) al.get(0)).trim());
					usrList.add(altmp);
				}

			} else {
				altmp = new ArrayList();
				altmp.add(stfnum);
				altmp.add(stfnam);
				usrList.add(altmp);
			}

			if (usrList.size() > 0) {
				if (usrList.size() != 1) {
					strXML.append("<item name=\"stfnum\" value=\"\"></item>");
				}
				for (int i = 0; i < usrList.size(); i++) {
					String strTemp = ((ArrayList) usrList.get(i)).get(1)
							.toString().trim();
					String strTemp1 = ((ArrayList) usrList.get(i)).get(0)
							.toString().trim();
					if (stfnum2.equals(strTemp1)) {
						strXML
								.append("<item name=\"stfnum\" selected=\"selected\" value=\""
										+ Utils.replaceCharForXml(strTemp1)
										+ "\">"
										+ Utils.specialCharForXml(strTemp)
										+ "</item>");
					} else {
						if (usrList.size() == 1) {
							strXML
									.append("<item name=\"stfnum\" selected=\"selected\" value=\""
											+ Utils.replaceCharForXml(strTemp1)
											+ "\">"
											+ Utils.specialCharForXml(strTemp)
											+ "</item>");
						} else {
							strXML
									.append("<item name=\"stfnum\" value=\""
											+ Utils.replaceCharForXml(strTemp1)
											+ "\">"
											+ Utils.specialCharForXml(strTemp)
											+ "</item>");
						}
					}
				}
			} else {
				strXML
						.append("<item name=\"stfnum\" selected=\"selected\" value=\"\"></item>");
			}

			if ("Y".equals(splcontrolflag)) {
				if (usrLst.size() > 0) {
					strXML
							.append("<item name=\"followman\" value=\"\"></item>");
					for (int i = 0; i < usrLst.size(); i += 4) {
						String strTemp = String.valueOf(usrLst.get(i + 1))
								.trim();
						String strTemp1 = String.valueOf(usrLst.get(i + 2))
								.trim();
						if (followman.equals(strTemp1)) {
							strXML
									.append("<item name=\"followman\" selected=\"selected\" value=\""
											+ Utils.replaceCharForXml(strTemp1)
											+ "\">"
											+ Utils.specialCharForXml(strTemp)
											+ "</item>");
						} else {
							strXML
									.append("<item name=\"followman\" value=\""
											+ Utils.replaceCharForXml(strTemp1)
											+ "\">"
											+ Utils.specialCharForXml(strTemp)
											+ "</item>");
						}
					}
				} else {
					strXML
							.append("<item name=\"followman\" selected=\"selected\" value=\"\"></item>");
				}
			} else {
				strXML.append("<item name=\"followman\" value=\""
						+ Utils.replaceCharForXml(opernum) + "\">"
						+ Utils.specialCharForXml(opernam) + "</item>");
			}

			strXML.append("</metadata>");

			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");

			strXML.append(strXMLTMP);
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");

			if (colnum_sql != null) {
				Vector vcd = null;
				if (hm != null)
					vcd = (Vector) hm.get("Record");

				if (vcd != null) {
					for (int i = 0; i < vcd.size(); i++) {
						ArrayList al = (ArrayList) vcd.get(i);
						if (al != null) {
							strXML
									.append("<row id=\""
											+ Utils.replaceCharForXml(al.get(0)
													.toString().trim()) + "\">");
							String date = "";
							for (int j = 1; j < al.size() - 1; j++) {
								// attachment column: file name as userdata, edit icon as cell
								if (colnum_sql[j - 1].equals("fd.c_filename")) {

									strXML
											.append("<userdata name=\"filename\">"
													+ Utils
															.specialCharForXml(al
																	.get(j) == null ? ""
																	: al.get(j)
																			.toString()
																			.trim())
													+ "</userdata>");
									if (language.equals("en-us")) {
										strXML
												.append("<cell>"
														+ Utils
																.specialCharForXml("../image/edit.gif^related documents^^^openFilenameUpd(\""
																		+ al
																				.get(
																						0)
																				.toString()
																				.trim()
																		+ "\")")
														+ "</cell>");
									} else {
										strXML
												.append("<cell>"
														+ Utils
																.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd(\""
																		+ al
																				.get(
																						0)
																				.toString()
																				.trim()
																		+ "\")")
														+ "</cell>");
									}
								} else if (colnum_sql[j - 1]
										.equals("DATEFORMAT(fh.c_askdate,'YYYY-MM-DD') as askdate")
										|| colnum_sql[j - 1]
												.equals("DATEFORMAT(fh.c_splokdate,'YYYY-MM-DD') as c_splokdate")
										|| colnum_sql[j - 1]
										.equals("DATEFORMAT(fh.c_usefullife,'YYYY-MM-DD') as c_usefullife")
										|| colnum_sql[j - 1]
												.equals("(select DATEFORMAT(qh.c_usefuldate,'YYYY-MM-DD') from tbt_quotegesaskh as qh,tbt_quotegesaskd as qd"
														+ "  where qh.c_quotgesasknum=qd.c_quotgesasknum and qd.c_seqno=fd.c_gesaskseqno and qd.c_quotgesasknum=fd.c_quotgesasknum )"
														+ " as c_quotgesaskdate")) {
									// date columns: 1900-01-01 is shown as empty
									date = al.get(j) == null ? "" : al.get(j)
											.toString().trim();
									if (date.equals("1900-01-01")) {
										date = "";
									}
									strXML.append("<cell>"
											+ Utils.specialCharForXml(date)
											+ "</cell>");
								} else {
									strXML
											.append("<cell>"
													+ Utils
															.specialCharForXml(al
																	.get(j) == null ? ""
																	: al.get(j)
																			.toString()
																			.trim())
													+ "</cell>");
								}

							}
							strXML.append("</row>");
						}
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
			return strXML;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return strXML;
	}

}
