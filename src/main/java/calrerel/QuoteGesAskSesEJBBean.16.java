package calrerel;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

public class QuoteGesAskSesEJBBean
{

	static Logger log = new Logger();

	UsrPrmSesEJBBean usrPrmSesEJB = null;

	OptSesEJBBean optSesEJB = null;

	ModSesBean modSes = null;

	EntUsrSesBean entUsrSes = null;

	/**
	 * Reads the detail rows of one inquiry number. Each row holds c_seqno at 0, c_asktype at 1,
	 * then the requested columns in colnum_sql order. Returns "vct" with those rows and "allCount"
	 * as a decimal string.
	 */
	private HashMap getapproveD(String dbURL, String quotgesasknum, String[] colnum_sql)
	{
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		Vector vct = new Vector();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String colnum = "c_seqno,c_asktype,";
		int count = 0;
		String strSql = "";
		try
		{
			dbManipulation = new DBManipulation1("usr" + dbURL);
			String precision = optSesEJB.getOptVal(dbURL, "ITEMPRICEDECDIGITS");
			if (precision == null)
			{
				// Price scale defaults to two digits when the ITEMPRICEDECDIGITS option is not
				// set.
				precision = "2";
			}
			int precision1 = Integer.parseInt(precision);
			if (colnum_sql != null)
				for (int i = 0; i < colnum_sql.length; i++)
				{
					colnum = colnum + colnum_sql[i] + ",";
				}
			// Drops the trailing comma left by the column loop.
			if (colnum.lastIndexOf(",") != -1)
				colnum = colnum.substring(0, colnum.lastIndexOf(","));
			strSql = "select " + colnum + " from tbt_quotegesaskd  where c_quotgesasknum='"
					+ (quotgesasknum == null ? null : quotgesasknum.replace("'", "''")) + "'";

			// The column count passed must match the select list: the two fixed columns plus one
			// per requested column.
			al_Tmp = (ArrayList) dbManipulation.execSQL(strSql, colnum_sql.length + 2);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext())
			{
				al_Tmp2 = (ArrayList) it.next();
				String strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				al_Tmp3.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim());
				al_Tmp3.add(al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString().trim());
				for (int i = 0; i < colnum_sql.length; i++)
				{
					strTmp = al_Tmp2.get(i + 2) == null ? "" : al_Tmp2.get(i + 2).toString().trim();
					if (colnum_sql[i].trim().equals("c_price"))
					{ // 价格,按ITEMPRICEDECDIGITS保留小数位
						// An empty price is treated as zero so the BigDecimal constructor does not
						// throw.
						if (strTmp == null || strTmp.equals(""))
							strTmp = "0.00";
						strTmp = Utils.specialChar(strTmp);
						BigDecimal bigcost = new BigDecimal(strTmp);
						// Rounding mode 5 is ROUND_HALF_DOWN. With 2 digits, 1.005 becomes 1.00
						// and 1.006 becomes 1.01.
						bigcost = bigcost.setScale(precision1, 5);
						al_Tmp3.add(bigcost);
					}
					else
						al_Tmp3.add(Utils.specialReal(strTmp));
				}
				vct.add(al_Tmp3);
				count++;
			}
		}
		catch (Exception ex)
		{
			System.out.println("strSql=" + strSql);
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "getapproveD", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			// A failure while disconnecting is ignored so it does not replace the exception
			// already being thrown. This includes the case where the connection was never opened.
			try
			{
				dbManipulation.disConnect();
			}
			catch (Exception er)
			{
			}
		}
		hm.put("vct", vct);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}

	/**
	 * 删除询价信息
	 * 
	 * @param quotgesasknum
	 */
	public void dodeletegesask(String tenantID, String quotgesasknum)
	{
		String StrSql = "";
		DBManipulation1 dbManipulation = null;
		try
		{

			dbManipulation = new DBManipulation1("usr");

			// The header row is deleted before the detail rows. If the second delete throws, the
			// header is already gone.
			StrSql = " delete from tbt_quotegesaskh where c_quotgesasknum = '"
					+ (quotgesasknum == null ? null : quotgesasknum.replace("'", "''")) + "'";
			dbManipulation.execUpdate(StrSql);

			StrSql = " delete from tbt_quotegesaskd where c_quotgesasknum = '"
					+ (quotgesasknum == null ? null : quotgesasknum.replace("'", "''")) + "'";
			dbManipulation.execUpdate(StrSql);

		}
		catch (Exception ex)
		{
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "dodeletegesask", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch (Exception er)
			{
			}
		}
	}

	/**
	 * 构造待采购询价的产品列表的XML
	 * 
	 * @param modNum
	 * @param usr_id
	 * @param colid
	 * @param sort
	 * @param vcolnum
	 * @param vhelpmark
	 * @return
	 */
	public StringBuffer getQuotesForTqtespla(String tenantID, String modNum, String usr_id, String colid, String sort, String vcolnum,
					String vhelpmark)
	{

		StringBuffer strXML = new StringBuffer("");

		String[] colnum_sql = null;
		HashMap hm = null;
		
		new UsrPrmSesEJBBean();
		try
		{
			// tenant id
			tenantID = Utils.getTenantID(tenantID);
			// modNum
			modNum = Utils.nullToDefault(modNum, "Tqtespla_daiask");
			// usr_id
			usr_id = Utils.nullToDefault(usr_id, "");
			// 查询权限
			String purflag = "N";
			Vector v;

			v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", new Character('U'));
			if (v.contains(usr_id))
			{
				purflag = "Y";
			}

			// 部门权限设置
			Vector vectorModprm = new Vector();// modnum，修改，删除，审批 modprm
			vectorModprm = (Vector) usrPrmSesEJB.getModprm(usr_id, "T0105", tenantID);
			String isDsp = "";
			String isDspdpt = "";
			// In the T0105 permission vector, index 5 is isDsp and index 2 is isDspdpt.
			if (vectorModprm.size() > 0 && vectorModprm != null)
			{
				isDsp = vectorModprm.get(5).toString();// isDsp
				isDsp = Utils.nullToSpace(isDsp);
				isDspdpt = vectorModprm.get(2).toString();// isDspdpt,只能看自己部门的
				if (isDspdpt == null)
				{
					isDspdpt = "";
				}
			}
			modSes.getVisibilityInfoByCol(tenantID, "ALL", usr_id, "splnam");
			modSes.getVisibilityInfoByCol(tenantID, "ALL", usr_id, "gesnam");
			Vector vectorModprmAdd = new Vector();
			vectorModprmAdd = (Vector) usrPrmSesEJB.getModprm(usr_id, "T0115", tenantID);
			String isAdd = "";
			if (vectorModprmAdd.size() > 0 && vectorModprmAdd != null)
			{
				isAdd = vectorModprmAdd.get(0).toString();// isAdd
				isAdd = Utils.nullToSpace(isAdd);
			}
			String stfnam = "";
			String stfnum = "";
			List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
			if (!"".equals(usr_id))
			{
				// The active user list is flat, four entries per user: id at i, name at i+1 and
				// staff number at i+2. For example, the second user's id is at index 4.
				for (int i = 0; i < usrLst1.size(); i = i + 4)
				{
					if (((String) usrLst1.get(i + 0)).equals(usr_id))
					{
						stfnam = ((String) usrLst1.get(i + 1)).trim();
						stfnum = ((String) usrLst1.get(i + 2)).trim();
						break;
					}
				}
			}
			// 采购总管 权限配置
			String splcontrolflag = "N";
			Vector v1 = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "splcontroller", new Character('U'));
			if (v1.contains(usr_id))
			{
				splcontrolflag = "Y";
			}
			// 部门管理者
			String dptadminfalg = optSesEJB.getOptVal(tenantID, "PURADMINMODE");
			dptadminfalg = Utils.nullToSpace(dptadminfalg);
			HashMap hmDptcod = new HashMap();

			ArrayList alDptcod = new ArrayList();
			// Only in department manager mode "M" are the manager's departments looked up, by
			// staff name. Otherwise alDptcodSIZE is 0.
			if (dptadminfalg.equals("M"))
			{
				hmDptcod = entUsrSes.getDptmanager(tenantID, stfnam);
				alDptcod = (ArrayList) hmDptcod.get("Record");
			}

			String salesfollowbillfalg = optSesEJB.getOptVal(tenantID, "SALESFOLLOWBILL");
			if (salesfollowbillfalg == null)
			{
				salesfollowbillfalg = "N";
			}

			String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue, "20");
			String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");
			optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");

			StringTokenizer st = new StringTokenizer(optValue2, ";");

			String interClose = optSesEJB.getOptVal(tenantID, "INTERFACECLOSED");
			interClose = Utils.nullToDefault(interClose, "N");

			// 总管控制权限
			Vector vt = new Vector();
			String sysflag = "N";
			vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", new Character('U'));
			if (vt.contains(usr_id))
			{
				sysflag = "Y";
			}

			// The staff id is passed on to filter the rows shown for this user.
			String usr_num = usrPrmSesEJB.getUsrinfByusrid(tenantID, usr_id).get("c_stf_id").toString();

			// 构造返回结果
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");

			// metadata
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">" + "待采购询价的产品" + "</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"dptadminfalg\">" + dptadminfalg + "</item>");
			strXML.append("<item name=\"isDsp\">" + isDsp + "</item>");
			strXML.append("<item name=\"isDspdpt\">" + isDspdpt + "</item>");
			strXML.append("<item name=\"isAdd\">" + isAdd + "</item>");
			strXML.append("<item name=\"alDptcodSIZE\">" + alDptcod.size() + "</item>");
			strXML.append("<item name=\"salesfollowbillfalg\">" + salesfollowbillfalg + "</item>");
			strXML.append("<item name=\"pageCount\">" + optValue + "</item>");
			strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>");
			strXML.append("<item name=\"interClose\">" + interClose + "</item>");
			strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
			strXML.append("</setting>");

			// form部分(无)
			strXML.append("<metadata category=\"form\">");
			strXML.append("</metadata>");

			strXML.append("<metadata category=\"grid\">");
			// Only columns that are open ('Y' or '1') and marked for display are listed. They are
			// listed in c_qryord order, and this order fixes the order of cells in every row.
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum, "c_qryord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");
			String c_tblnum = "";
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam = "";
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");

			String[] tblnum = new String[arraylist.size()];
			colnum_sql = new String[arraylist.size()];
			// 大列表
			strXML.append("<rows name=\"grid1\">");
			// 大列表的head
			strXML.append("<head>");

			if (language.equals("en-us"))
			{
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"35\">choose</column>");
			}
			else
			{
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"35\">选择</column>");
			}
			for (int i = 0; i < arraylist.size(); i++)
			{

				c_tblnum = ((ArrayList) arraylist.get(i)).get(11) == null ? "" : ((ArrayList) arraylist.get(i)).get(11).toString().trim();
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim();
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "" : ((ArrayList) arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim();
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "" : ((ArrayList) arraylist.get(i)).get(15).toString().trim();
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "" : ((ArrayList) arraylist.get(i)).get(16).toString().trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "" : ((ArrayList) arraylist.get(i)).get(17).toString().trim();
				// A missing or empty width becomes 120. A width of 0 becomes "*", which lets the
				// grid give that column the remaining width.
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120" : ((ArrayList) arraylist.get(i)).get(18).toString().trim();
				if (c_length.equals(""))
				{
					c_length = "120";
				}
				if (c_length.equals("0"))
				{
					c_length = "*";
				}
				tblnum[i] = c_tblnum;
				colnum_sql[i] = c_colnum;

				// A display flag of Y means shown, so hideFlag is its inverse.
				if (c_dsplbl.equals("Y"))
				{
					c_dsplbl = "false";
				}
				else
				{
					c_dsplbl = "true";
				}
				// The English column name is used only when one is set. Otherwise the current or
				// default name is shown.
				if (language.equals("en-us") && !c_colenam.equals(""))
				{
					c_colcurnam = c_colenam;
				}
				// Editable columns map input-type codes to the grid's editor types, and unknown
				// codes become "ed". Columns that are not editable are always read-only ("ro").
				if (c_editflg.equals("Y"))
				{// 是否可以编辑，如果为yes则看c_inputtyp
					if (c_inputtyp.equals("S"))
					{// 下拉框。
						c_inputtyp = "co";
					}
					else if (c_inputtyp.equals("T"))
					{// 文本框。
						c_inputtyp = "txt";
					}
					else if (c_inputtyp.equals("D"))
					{// 日历框。
						c_inputtyp = "calendar";
					}
					else if (c_inputtyp.equals("C"))
					{// 复选框。
						c_inputtyp = "ch";
					}
					else if (c_inputtyp.equals("R"))
					{// 单选框。
						c_inputtyp = "ra";
					}
					else if (c_inputtyp.equals("I"))
					{// 图片框。
						c_inputtyp = "img";
					}
					else
					{// 可编辑框。
						c_inputtyp = "ed";
					}

				}
				else
				{ // 不显示输入框

					c_inputtyp = "ro";
				}

				// Only data type N sorts numerically. Every other code sorts as text.
				if (c_datatyp.equals("C"))
				{// 字符
					c_datatyp = "str";
				}
				else
				{ // 数字
					if (c_datatyp.equals("N"))
					{
						c_datatyp = "int";
					}
					else
					{
						c_datatyp = "str";
					}
				}

				strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">"
								+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
			}

			// The hidden c_seqno column is always last. It matches the final cell of each row,
			// which is taken from index 0 of the data row.
			strXML.append("<column id=\"c_seqno\"  hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"80\">" + "原始序号" + "</column>");

			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			if (colnum_sql != null)
			{
				// The data rows must hold c_seqno at index 0, followed by the values in colnum_sql
				// order. Cell j is labelled by colnum_sql[j-1].
				hm = getQuotegaskForDaiAsk(tenantID, tblnum, colnum_sql, usr_num, colid, sort, vcolnum, vhelpmark);

				Vector vcd = null;
				if (hm != null)
					vcd = (Vector) hm.get("vct");
				if (vcd != null)
				{
					for (int i = 0; i < vcd.size(); i++)
					{
						ArrayList al = (ArrayList) vcd.get(i);
						if (al != null)
						{
							// Row ids start at 1. The first cell is 0, which leaves the checkbox
							// column unchecked.
							strXML.append("<row id=\"" + (i + 1) + "\">");
							strXML.append("<cell>0</cell>");
							for (int j = 1; j < al.size(); j++)
							{
								if (colnum_sql[j-1].equals("c_askdate"))
								{
									String temp = al.get(j) == null ? "" : al.get(j).toString().trim();
									// A date starting 1900-01-01 is shown as blank. Other dates
									// are cut to their first 10 characters.
									if (temp.startsWith("1900-01-01")) temp = "";
									strXML.append("<cell>"+ Utils.emptyStrReturn10LengthTimestamp(temp) +"</cell>");
								}else{
									strXML.append("<cell>"
												+ Utils.specialCharForXml(al.get(j) == null ? "" : al.get(j).toString().trim())
												+ "</cell>");
								}
							}
							strXML.append("<cell>"
											+ Utils.specialCharForXml(al.get(0) == null ? "" : al.get(0).toString().trim())
											+ "</cell>");
							strXML.append("</row>");
						}
					}
				}
			}
			strXML.append("</rows>");

			// metadata class = grid end
			strXML.append("</metadata>");

			strXML.append("</root>");
		}
		catch (Exception ex)
		{

			// Prints the XML built so far to show how far the output got before the failure.
			System.out.println("QuoteGesAskSesEJBBean-->getQuotesForTqtespla-->error-->strXML:" + strXML);
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "getQuotesForTqtespla", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		return strXML;
	}
}
