package calrerel;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.ejb.EJBException;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class QuoteGesAskSesEJBBean {

	UsrPrmSesEJBBean usrPrmSesEJB = null;
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;
	EntUsrSesBean entUsrSes = null;

	private static final Pattern SEL_LOGIC_PATTERN = Pattern.compile("(?i)and|or");
	private static final Pattern SEL_COLUMN_PATTERN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)?");
	private static final Pattern SEL_OPERATOR_PATTERN = Pattern.compile("(?i)=|<>|!=|>=|<=|>|<|like");

	/**
	 * 供打印
	 * @param quotgesasknum	工程咨询单号
	 * @param askdatestart	开始咨询日期
	 * @param askdateend	结束咨询日期
	 * @param consdatestart	开始约定日期
	 * @param consdateend	结束约定日期
	 * @param stfnum2		工程咨询人员
	 * @param usr_id		系统操作人员
	 * @param pageCount		每页条数
	 * @param pageIndex		当前页数
	 * @param colid			指定排序列
	 * @param strorder		排序方式
	 * @param selMap		自定义查询条件
	 */
	public HashMap searchQuotegaskPrint(String tenantID,String modNum, String quotgesasknum,
			String askdatestart,String askdateend, String consdatestart,String consdateend, String stfnum2,
			String gescod,String gesnam,
			String usr_id, String usrnam,String followman,String status,int pageCount,int pageIndex,String colid,String strorder,HashMap<String,String> selMap)
	throws javax.ejb.EJBException {
		StringBuffer sqlwhere = new StringBuffer("");
		StringBuffer sqlcol = new StringBuffer("");
		HashMap hm = null;
		String[] colnum_sql = null;
		String columns = "";
		HashMap perMission = new HashMap();
		HashMap hm2 = new HashMap();
	    try {
			askdatestart = Utils.nullToSpace(askdatestart);
			askdateend = Utils.nullToSpace(askdateend);
			consdatestart = Utils.nullToSpace(consdatestart);
			consdateend = Utils.nullToSpace(consdateend);

			// 若页面上的起始日期为空，则起始日期取一年前，终止日期取3个月后
			if (askdatestart.equals("")) {
				Date date = new Date();
				long end = date.getTime();
				Date dateEnd = new Date(end + 90 * 24 * 60 * 60 * 1000L);
				SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
				askdateend = ffEnd.format(dateEnd);

				Date dates = new Date(end - 365 * 24 * 60 * 60 * 1000L);
				SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
				askdatestart = ffs.format(dates);
			}

			if (consdatestart.equals("")) {
				Date date2 = new Date();
				long end2 = date2.getTime();
				Date dateEnd2 = new Date(end2 + 90 * 24 * 60 * 60 * 1000L);
				SimpleDateFormat ffEnd2 = new SimpleDateFormat("yyyy-MM-dd");
				consdateend = ffEnd2.format(dateEnd2);

				Date dates2 = new Date(end2 - 365 * 24 * 60 * 60 * 1000L);
				SimpleDateFormat ffs2 = new SimpleDateFormat("yyyy-MM-dd");
				consdatestart = ffs2.format(dates2);
			}

			colid = Utils.nullToDefault(colid, "");
			strorder = Utils.nullToDefault(strorder, "");

			tenantID = Utils.getTenantID(tenantID);

			modNum = Utils.nullToDefault(modNum, "gesask_query");

			// 判断用户是否可查看所有跟踪数据
			String flag = "N";
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
					"watalltrk", new Character('U'));
			if (v.contains(usr_id)) {
				flag = "Y";
			}
			// 有效用户列表，取当前用户姓名
			String stfnam = "";
			List usrLst1= new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
			if (!"".equals(usr_id)) {
				for (int i = 0; i < usrLst1.size(); i += 4) {
					if (((String) usrLst1.get(i + 0)).equals(usr_id)) {
						stfnam = ((String) usrLst1.get(i + 1)).trim();
						break;
					}
				}
			}
			usrPrmSesEJB.getUsrLstByWhere(tenantID, "  and c_gdyflg = 'Y' ");
			String dptadminfalg = optSesEJB.getOptVal(tenantID, "PURADMINMODE");
			dptadminfalg=dptadminfalg==null?"":dptadminfalg;
			HashMap hmDptcod= new HashMap();
			ArrayList alDptcod = new ArrayList(); //管理的部门列表
			String dptcod = "";
			if(dptadminfalg.equals("M")){//启用部门管理模式
				hmDptcod= entUsrSes.getDptmanager(tenantID, stfnam);
				alDptcod = (ArrayList)hmDptcod.get("Record");
			}
			Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id,"Quotegask",tenantID);
			String isDsp="";  //是否可以看所有人的数据
			String isDspdpt = ""; //部门管理下看其所有管的部门的数据
			String isAdd="";
			String isDel="";  //是否能删除所有人的数据
			String isDeldpt = "";
			String amtflag ="";
			if((vectorModprm != null && vectorModprm.size()>0)){
				isDsp=vectorModprm.get(5).toString();
				isDsp=isDsp==null?"":isDsp;
				isDspdpt=vectorModprm.get(2).toString();
				isDspdpt=Utils.nullToDefault(isDspdpt, "");

				isAdd=vectorModprm.get(0).toString();
				isAdd=Utils.nullToDefault(isAdd, "");

				isDel=vectorModprm.get(6).toString();
				isDel=Utils.nullToDefault(isDel, "");

				isDeldpt=vectorModprm.get(3).toString();
				isDeldpt=Utils.nullToDefault(isDeldpt, "");
				amtflag=vectorModprm.get(8).toString();
				amtflag = Utils.nullToDefault(amtflag, "");
			}


			// 获取设置--每页默认行数
			String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue, "20");

			// 获取设置--每页行数
			String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");
			optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");

			StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
			ArrayList al1 = new ArrayList();
			while (stToken2.hasMoreTokens()) {
				al1.add(stToken2.nextToken());
			}

			// 设置中的每页默认行数在系统设置每页行数中存在时显示对应的数量-否则默认取第一个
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

			// 获取设置--INTERFACECLOSED
			String interClose = optSesEJB.getOptVal(tenantID, "INTERFACECLOSED");
			interClose = Utils.nullToDefault(interClose, "N");

			// 判断是否是系统管理员
			String sysflag = "N";
			Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", new Character('U'));
			if (vt.contains(usr_id)) {
				sysflag = "Y";
			}

			// 获取当前登录人对应的工程人员代码
			String stfnum = "";
			for (int i = 0; i < usrLst1.size(); i += 4) {
				if (((String) usrLst1.get(i)).equals(usr_id)) {
					stfnum = ((String) usrLst1.get(i + 2)).trim();
					break;
				}
			}

			// 部门管理模式下判断当前用户是否在所管部门中
			String conDpt ="O";
			int i = 0;
			if ("M".equals(dptadminfalg) && alDptcod.size()>0) { // 若是部门管理模式
				conDpt ="N";
				for(i=0;i<alDptcod.size();i++){
					String pdCode = ((ArrayList)alDptcod.get(i)).get(0).toString().trim();
					String strStfnumTemp = entUsrSes.getStfcode(pdCode, usrLst1);
					if(strStfnumTemp!=null && !strStfnumTemp.equals("")){ //若管理的部门的人员中含有当前用户
						if(usr_id.equals(strStfnumTemp)){
							conDpt = "Y";
						}
					}
				}

			}

			// 指定时间范围的咨询单头。将咨询日期小于起始日期与咨询日期大于截至日期的单据排除
			String strwhere = "";
			strwhere += " and (tqh.c_askdate between '" + askdatestart.replace("'", "''")
					+ "' and '" + askdateend.replace("'", "''") + "' or tqh.c_askdate = '1900-01-01')";
			strwhere += " and (tqh.c_consdate between '" + consdatestart.replace("'", "''")
					+ "' and '" + consdateend.replace("'", "''") + "' or tqh.c_consdate = '1900-01-01')";

			// 状态为0的不显示
			strwhere += " and tqh.c_status <>'0'";

			if (!"".equals(gescod)) {
				strwhere += " and tqh.c_gesnum='" + String.valueOf(gescod).replace("'", "''") + "' ";
			} else if (!"".equals(gesnam)) {
				strwhere += " and lower(isnull(tqh.c_gesnam,'')) like lower('%" + String.valueOf(gesnam).replace("'", "''") + "%') ";
			}

			if (!"".equals(quotgesasknum)) {
				strwhere += " and lower(isnull(tqh.c_quotgesasknum,'')) like lower('%"
						+ String.valueOf(quotgesasknum).replace("'", "''") + "%') ";
			}

			if (!"".equals(stfnum2)) {
				strwhere += " and tqh.c_stfnum='" + String.valueOf(stfnum2).replace("'", "''") + "' ";
			}

			if (!"".equals(followman)) {
				strwhere += " and tqh.c_followman='" + String.valueOf(followman).replace("'", "''") + "' ";
			}
			if (!"".equals(status)) {
				strwhere += " and tqh.c_status='" + String.valueOf(status).replace("'", "''") + "' ";
			}

			// 自定义查询
			String strselfsql = getSelForString(selMap);
			strwhere += strselfsql;

			if (strwhere == null || "".equals(strwhere)) {
				strwhere = " and 1=1 ";
			}
			if(pageCount==0){
				pageCount=Integer.parseInt(optValue);
			}

			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,
							modNum, "c_qryord","", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");

			String c_tblnum = "";
			String c_colnum = "";
			colnum_sql = new String[arraylist.size()];
			for (i = 0; i < arraylist.size(); i++) {
				c_tblnum = ((ArrayList) arraylist.get(i)).get(11) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(11).toString().trim();
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				c_tblnum = "tbt_quotegesaskh".equals(c_tblnum) ? "tqh"
						: "tbt_quotegesaskd".equals(c_tblnum) ? "tqd" : c_tblnum;
				// 无金额权限时跳过金额列
				if(!amtflag.equals("T")){
					if(c_colnum.equals("c_amt")){
						continue;
					}
				}
				if (c_colnum.equals("c_askdate")) {
					colnum_sql[i] = "DATEFORMAT(tqh.c_askdate,'YYYY-MM-DD') as askdate";
				} else if (c_colnum.equals("c_usefuldate")) {
					colnum_sql[i] = "DATEFORMAT(tqh.c_usefuldate,'YYYY-MM-DD') as c_usefuldate";
				} else if (c_colnum.equals("c_consdate")) {
					colnum_sql[i] = "DATEFORMAT(tqh.c_consdate,'YYYY-MM-DD') as c_consdate";
				} else if (c_colnum.equals("c_stfnam")) {
					colnum_sql[i] = "(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=tqh.c_stfnum) as c_stfnam";
				} else {
					colnum_sql[i] = c_tblnum + "." + c_colnum;
					if(c_colnum.equals(colid)){
						colid = colnum_sql[i];
					}
				}
				if(c_colnum.contains("c_")){
					if("".equals(columns)){
						columns += c_colnum.replace("c_", "");
					}else{
						columns += c_colnum.replace("c_", ",");
					}
				}else{
					if("".equals(columns)){
						columns += c_colnum;
					}else{
						columns += ","+c_colnum;
					}
				}
			}
			perMission.put("flag",flag);
			perMission.put("isDsp",isDsp);
			perMission.put("dptadminfalg",dptadminfalg);
			perMission.put("alDptcod",alDptcod);
			perMission.put("isDspdpt",isDspdpt);
			perMission.put("usr_id",usr_id);
			perMission.put("stfnum", stfnum);
			perMission.put("colnum_sql", colnum_sql);
			perMission.put("strwhere", strwhere);
			perMission.put("pageCount",pageCount);
			perMission.put("pageIndex",pageIndex);
			perMission.put("colid",colid);
			perMission.put("strorder",strorder);
			perMission.put("queryflag","Y");
			hm = (HashMap) getOneListMissCon(tenantID,perMission);
			ArrayList col_td = new ArrayList();
			ArrayList col_td2 = null;
			int cnt=0;
			cnt=Integer.parseInt((String)hm.get("allCount"));
			if (colnum_sql != null) {
				Vector vcd = null;
				if(hm!=null){
					vcd=(Vector) hm.get("vct");
				}
				if(vcd!=null){
					for (int i1 = 0; i1 < vcd.size(); i1++) {
						ArrayList al = (ArrayList)vcd.get(i1);
						col_td2 = new ArrayList();
						if(al!=null){
							// 去掉每行首尾两列
							for(int j=1;j<al.size()-1;j++){
								col_td2.add(Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim()));
							}
						}
						col_td.add(col_td2);
					}
				}
			}
			hm2.put("Record",col_td);
			hm2.put("allCount",cnt);
			hm2.put("columns", columns);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hm2;
	}

	/**
	 * 解析xml Str 转换为 过滤where  sql条件
	 * @param selMap	含自定义查询 XMLStr 的参数
	 * @return where 条件片段，无条件时为空串
	 * @throws DocumentException
	 */
	private String getSelForString(HashMap<String,String> selMap)
			throws DocumentException {
		String XMLStr = Utils.nullToSpace(selMap.get("XMLStr"));
		StringBuffer sb = new StringBuffer();
		if (!"".equals(XMLStr) && XMLStr.length() > 0) {
			SAXReader reader = new SAXReader();
			try {
				// 禁止 DOCTYPE，防止外部实体注入
				reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (SAXException e) {
				throw new DocumentException(e);
			}
			Document oDoc = reader.read(new StringReader(XMLStr));
			String xpathD = "";
			Element Egrade = null;
			Element rowElem = null;
			Element oRoot = oDoc.getRootElement();
			if (oDoc != null && oRoot.elements("metadata").size() > 0 && "/root/metadata[@category=\"grid\"]/rows" != null) {
				xpathD = "/root/metadata[@category=\"grid\"]/rows";
				Egrade = (Element) oDoc.selectSingleNode(xpathD);
				if (Egrade != null) {
					for (int i = 0; i < Egrade.elements("row").size(); i++) {
						rowElem = (Element) Egrade.elements("row").get(i);
						if (((Element) rowElem.elements("cell").get(3)).getText()!=null && !((Element) rowElem.elements("cell").get(3)).getText().equals("")) {
							String selLogic = checkSelToken(Utils.pasteStr(((Element) rowElem.elements("cell").get(0)).getText()), SEL_LOGIC_PATTERN);
							String selColumn = checkSelToken(Utils.pasteStr(((Element) rowElem.elements("cell").get(1)).getText()), SEL_COLUMN_PATTERN);
							String selOperator = checkSelToken(Utils.pasteStr(((Element) rowElem.elements("cell").get(2)).getText()), SEL_OPERATOR_PATTERN);
							sb.append(" ").append(selLogic).append(" ");
							sb.append(selColumn);
							if(selOperator.equals("like")){
								sb.append(" like '%").append(Utils.pasteStr(((Element) rowElem.elements("cell").get(3)).getText())).append("%' ");
							}else{
								sb.append(selOperator);
								sb.append("'").append(Utils.pasteStr(((Element) rowElem.elements("cell").get(3)).getText())).append("'");
							}
						}
					}
				}

			}
			return " and (1=1" + sb.toString() + ") ";
		} else {
			return "";
		}
	}
	private static String checkSelToken(String token, Pattern pattern) {
		String t = token == null ? "" : token.trim();
		if (!pattern.matcher(t).matches()) {
			throw new IllegalArgumentException("Invalid query condition: " + t);
		}
		return t;
	}
	public HashMap getJsonTotal(String tenantID,String modNum,String cid,JSONObject json){
		return getJsonTotal( tenantID, modNum, cid, json, "");
	}
}
