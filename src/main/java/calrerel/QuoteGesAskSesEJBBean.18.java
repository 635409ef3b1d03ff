package calrerel;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * 描述:客户询价信息类
 */
public class QuoteGesAskSesEJBBean {
	
	//Initialize field
	EntUsrSesBean entUsrSes = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;
	
	/**
	 * 用途:定义查询方法
	 */
	 //得到客户询价单
	  public StringBuffer getQuotegaskDesk(String tenantID, String modNum,String bdate,String edate,
	  String helpmark, String helpmarkd,String usr_id,String usrnam, 
	  String stat,int pageCount,int pageIndex, String colid, String strorder) throws EJBException {
		StringBuffer strXML = new StringBuffer("");
		StringBuffer strXMLTMP = new StringBuffer("");
		HashMap hm=null;
		String[] colnum_sql=null;
		
        HashMap perMission = new HashMap();
        int quotgesasknum_index = 0;
		try {
			if(bdate!= null && !bdate.equals("")){
				bdate = bdate.trim();
			} else {
				bdate ="1900-01-01";
			}
			if(edate!= null && !edate.equals("")){
				edate = edate.trim();
			} else {
				edate ="3000-01-01";
			}
			helpmark = Utils.nullToDefault(helpmark, "");
			helpmark = Utils.pasteStr(helpmark);
			helpmarkd = Utils.nullToDefault(helpmarkd, "");
			helpmarkd = Utils.pasteStr(helpmarkd);
			colid = Utils.nullToDefault(colid, "");
			strorder = Utils.nullToDefault(strorder, "");
			//取得租户ID
			tenantID = Utils.getTenantID(tenantID);
			String flag = "N";
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"watalltrk", Character.valueOf('U'));
			if(v.contains(usr_id))
			{
				flag = "Y";
			}
			String stfnam = ""; 
			List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID)); 
			if (!"".equals(usr_id))
			{
				for(int i=0;i<usrLst1.size();i=i+4)
				{
					if(((String)usrLst1.get(i+0)).equals(usr_id))
					{
						stfnam = ((String)usrLst1.get(i+1)).trim();
						break;
					}
				}
			}
			//判断部门管理模式
			String dptadminfalg = optSesEJB.getOptVal(tenantID,"PURADMINMODE");
			if (dptadminfalg == null){
				dptadminfalg = "";
			}
			HashMap hmDptcod = new HashMap();
			ArrayList alDptcod = new ArrayList();
			String dptcod = "";
			if(dptadminfalg.equals("M"))
			{
				hmDptcod = entUsrSes.getDptmanager(tenantID,stfnam);
				alDptcod = (ArrayList) hmDptcod.get("Record");
			}
			
			
			//模块权限
			Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id, "Quotegask", tenantID);
			String isDsp ="";
			String isDspdpt ="";
			String isAdd ="";
			
			String isDel ="";
			String isDeldpt ="";
			
			String amtflag ="";
			
			if(vectorModprm.size() > 0 && vectorModprm != null)
			{
				isDsp = vectorModprm.get(5).toString();
				if(isDsp==null){
					isDsp="";
				}
				isDspdpt = vectorModprm.get(2).toString();
				isDspdpt = Utils.nullToDefault(isDspdpt, "");
				isAdd = vectorModprm.get(0).toString();
				isAdd = Utils.nullToDefault(isAdd, "");
				isDel = vectorModprm.get(6).toString();
				isDel = Utils.nullToDefault(isDel, "");
				isDeldpt = vectorModprm.get(3).toString();
				isDeldpt = Utils.nullToDefault(isDeldpt, "");
				amtflag = vectorModprm.get(8).toString();
				amtflag = Utils.nullToDefault(amtflag, "");
			}			
			//每页显示的行数按个人参数设置显示每页默认显示行数
			String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue, "20");
			String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");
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
				optValue = (String) stToken2.nextToken();
			}
			String interClose = optSesEJB.getOptVal(tenantID, "INTERFACECLOSED");
			interClose = Utils.nullToDefault(interClose, "N");
			
			
			//判断是否是系统管理员 
			String sysflag = "N";
			Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin", Character.valueOf('U'));
			if(vt.contains(usr_id)){
				sysflag ="Y";
			}
			// 登录人编号
			String stfnum = "";
			for(int i=0;i<usrLst1.size();i=i+4)
			{
				if(((String)usrLst1.get(i)).equals(usr_id))
				{
					stfnum = ((String)usrLst1.get(i+2)).trim();
					break;
				}
			}
			//登录人是否为所管部门的负责人
			String conDpt = "";
			conDpt = "O";
			if("M".equals(dptadminfalg))
			{
				if(alDptcod.size()>0)
				{
					conDpt = "N";
					for(int i=0;i<alDptcod.size();i++)
					{
						String pdCode = ((ArrayList)alDptcod.get(i)).get(0).toString().trim();
						String strStfnumTemp = entUsrSes.getStfcode(pdCode, usrLst1);
						if(strStfnumTemp!=null&&!strStfnumTemp.equals("")&&usr_id.equals(strStfnumTemp))
						{
							conDpt = "Y";
						}
					}
				}
			}
			
			//拼条件;
			String strwhere = ""; // 根据用户选择的范围拼接sql,
			//日期
			strwhere+= " and (tqh.c_askdate between '" + bdate.replace("'", "''") + "' and '" + edate.replace("'", "''") + "' or tqh.c_askdate = '1900-01-01')";

			//状态
			if (!"".equals(stat)) {
				if("35".equals(stat)){
					strwhere += " and tqh.c_status in ('3','5')";
				}else{
					strwhere += " and tqh.c_status='" + String.valueOf(stat).replace("'", "''") + "'";
				}
			}else{
				strwhere += " and tqh.c_status <>'0'";
			}
			
			String strHelpMark="";
			if (helpmark.equals("")){
				strHelpMark = "";
			}else{
				strHelpMark += (" and (lower(isnull(tqh.c_quotgesasknum,'')) like lower('%" + helpmark +"%')"
						+ " or lower(tqh.c_askdate) like lower('%" + helpmark +"%') "
						+ " or lower(isnull(tqh.c_opername,'')) like lower('%" + helpmark +"%') "
						+ " or lower(isnull(tqh.c_gesnam,'')) like lower('%" + helpmark +"%')) ");
			}
			
			strwhere+= strHelpMark;
			
			String strHelpMarkd="";
			if (helpmarkd.equals("")){
				strHelpMarkd = "";
			}else{
				strHelpMarkd+= " and (isnull(tqh.c_quotgesasknum,'') in (select tqd.c_quotgesasknum from tbt_quotegesaskd as tqd"
					+" where lower(tqd.c_goonum) like lower('%" + helpmarkd +"%') or lower(tqd.c_gooname) like lower('%" + helpmarkd +"%') or lower(tqd.c_gooengname) like lower('%" + helpmarkd +"%') "
					+"or lower(tqd.c_standard) like lower('%" + helpmarkd +"%') or lower(tqd.c_filename) like lower('%" + helpmarkd +"%') "
					+"or lower(tqd.c_ex31) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex32) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex33) like lower('%" + helpmarkd +"%') "
					+"or lower(tqd.c_ex34) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex35) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex36) like lower('%" + helpmarkd +"%') "
					+"or lower(tqd.c_ex37) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex38) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex39) like lower('%" + helpmarkd +"%') "
					+"or lower(tqd.c_ex40) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex41) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex42) like lower('%" + helpmarkd +"%') "
					+"or lower(tqd.c_ex43) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex44) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex45) like lower('%" + helpmarkd +"%') "
					+"or lower(tqd.c_ex46) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex47) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex48) like lower('%" + helpmarkd +"%') "
					+"or lower(tqd.c_ex49) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex50) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex51) like lower('%" + helpmarkd +"%') "
					+"or lower(tqd.c_ex52) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex53) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex54) like lower('%" + helpmarkd +"%') "
					+"or lower(tqd.c_ex55) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex56) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex57) like lower('%" + helpmarkd +"%') "
					+"or lower(tqd.c_ex58) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex59) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex60) like lower('%" + helpmarkd +"%')))";
			}
			
			strwhere+= strHelpMarkd;
			if(strwhere == null || strwhere== ""){
				strwhere = " and 1=1 ";
			}

			//页码;
			if (pageCount == 0) {
				pageCount = Integer.parseInt(optValue);
			}

			// 向前端输出列的行
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,
					"Quotegask_desk", "c_qryord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");
			String c_colnum="";
			String c_coldftnam="";
			String c_colcurnam="";
			String c_colenam="";
			String c_dsplbl="";
			String c_inputtyp="";
			String c_datatyp="";
			String c_editflg="";
			String c_length="";
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
			colnum_sql = new String[arraylist.size()];
			for (int i = 0; i < arraylist.size(); i++)
            {
				c_colnum=((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
				c_coldftnam=((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
				c_colcurnam=((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
				c_colenam=((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
				c_dsplbl=((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
				c_inputtyp=((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
				c_datatyp=((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
				c_editflg=((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
				c_length=((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();

				if(c_length.equals(""))
				{
					c_length="120";
				}
				if("0".equals(c_length))
				{
					c_length="*";
				}
				if(language.equals("en-us") && !c_colenam.equals(""))
				{
					c_colcurnam=c_colenam;
				}
                if("c_quotgesasknum".equals(c_colnum.trim()))
                {
                    quotgesasknum_index = i;
                }
				if (c_colnum.equals("c_askdate")) 
				{
					colnum_sql[i] = "DATEFORMAT(tqh.c_askdate,'YYYY-MM-DD') as askdate";
				} 
				else if(c_colnum.equals("c_usefuldate"))
				{
					colnum_sql[i] = "DATEFORMAT(tqh.c_usefuldate,'YYYY-MM-DD') as c_usefuldate";
				}
				else if(c_colnum.equals("c_consdate"))
				{
					colnum_sql[i] = "DATEFORMAT(tqh.c_consdate,'YYYY-MM-DD') as c_consdate";
				}
				else if(c_colnum.equals("c_stfnam"))
				{
					colnum_sql[i] = "(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=tqh.c_stfnum) as c_stfnam";
				}
				else if(c_colnum.equals("c_compnum"))
				{
					colnum_sql[i] = "isnull((select c_compnam from tbt_exportincinfo where c_compnum=tqh.c_compnum ),'') as c_compnam";
				}
				else
				{
					colnum_sql[i] = "tqh."+c_colnum;
				}
				if(c_dsplbl.equals("Y"))
				{
					c_dsplbl="false";
				}
				else
				{
					c_dsplbl="true";
				}
				if(!amtflag.equals("T"))
				{
					if (c_colnum.equals("c_amt")){
						c_dsplbl="true";
					}
				}
				if (c_editflg.equals("Y")) 
				{
					if (c_inputtyp.equals("S")) {
						c_inputtyp = "co";
					} else if (c_inputtyp.equals("T")) {
						c_inputtyp = "txt";
					} else if (c_inputtyp.equals("D")) {
						c_inputtyp = "calendar";
					} else if (c_inputtyp.equals("C")) {
						c_inputtyp = "ch";
					} else if (c_inputtyp.equals("R")) {
						c_inputtyp = "ra";
					} else if (c_inputtyp.equals("I")) {
						c_inputtyp = "img";
					} else {
						c_inputtyp = "ed";
					}
				} 
				else 
				{
					c_inputtyp = "ro";
				}
				if (c_datatyp.equals("C")) {
					c_datatyp = "str";
				} else if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}
				strXMLTMP.append("<column id=\""+ c_colnum +"\" hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+ c_length +"\">");	
				strXMLTMP.append(Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam));
				strXMLTMP.append("</column>");	
			}
			perMission.put("flag", flag);
			perMission.put("isDsp", isDsp);
			perMission.put("dptadminfalg", dptadminfalg);
			perMission.put("alDptcod", alDptcod);
			perMission.put("isDspdpt", isDspdpt);
			perMission.put("usr_id", usr_id);
			perMission.put("stfnum", stfnum);
			perMission.put("colnum_sql", colnum_sql);
			perMission.put("strwhere", strwhere);
			perMission.put("pageCount", pageCount);
			perMission.put("pageIndex", pageIndex);
			perMission.put("colid", colid);
			perMission.put("strorder", strorder);
            
			hm=(HashMap) getOneListMissCon(tenantID,perMission);
			
			//总记录数
			int cnt = 0;
			cnt = Integer.parseInt((String) hm.get("allCount"));
			
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">客户询价单</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"dptadminfalg\">"+dptadminfalg+"</item>");
			strXML.append("<item name=\"isDsp\">"+isDsp+"</item>");
			strXML.append("<item name=\"isDspdpt\">"+isDspdpt+"</item>");
			strXML.append("<item name=\"isAdd\">"+isAdd+"</item>");
			strXML.append("<item name=\"isDel\">"+isDel+"</item>");
			strXML.append("<item name=\"isDeldpt\">"+isDeldpt+"</item>");
			strXML.append("<item name=\"flag\">"+flag+"</item>");
			strXML.append("<item name=\"alDptcodSIZE\">"+alDptcod.size()+"</item>");
			strXML.append("<item name=\"conDpt\">"+conDpt+"</item>");
			strXML.append("<item name=\"usrnam\">"+usrnam+"</item>");
			strXML.append("<item name=\"pageCount\">"+ pageCount +"</item>");
			strXML.append("<item name=\"pageCountList\">"+optValue2+"</item>");
			strXML.append("<item name=\"interClose\">"+interClose+"</item>");
			strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");
		    strXML.append("<item name=\"allCount\">"+String.valueOf(cnt)+"</item>");	
			strXML.append("</setting>");
			strXML.append("<metadata category=\"form\">");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			/*check框*/
			if (isDel.equals("T") || (dptadminfalg.equals("M")&&isDeldpt.equals("T")) ||flag.equals("Y")|| (dptadminfalg.equals("M")&&alDptcod.size()>0)||isAdd.equals("T")) {
				if(language.equals("en-us"))
				{
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">Choose</column>");
				}else
				{
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">选择</column>");
				}
					
			}
			strXML.append(strXMLTMP);
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			
			if(colnum_sql!=null){
				Vector vcd=null;
				if(hm!=null){
					vcd=(Vector)hm.get("vct");
				}
				if(vcd!=null){
					for(int i=0;i<vcd.size();i++){
						ArrayList al=(ArrayList) vcd.get(i);

		               if(al!=null)
		               {
		            	   strXML.append("<row id=\""+Utils.replaceCharForXml(al.get(0).toString().trim())+"\">");
		            	   
		            	   if (isDel.equals("T") || (dptadminfalg.equals("M")&&isDeldpt.equals("T")) ||flag.equals("Y")|| (dptadminfalg.equals("M")&&alDptcod.size()>0)||isAdd.equals("T")) {
		            		   strXML.append("<cell>0</cell>");
		            	   }
		            	   for(int j=1;j<al.size()-1;j++)
		            	   {
							 String  val= al.get(j)==null?"":al.get(j).toString().trim();
                            if(j == quotgesasknum_index + 1)
                            {
                                   strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"javascript:void(0)\" onClick=\"openUpd('"+al.get(j)+"')\">"+val+"</a>")+"</cell>");
                            }
                            else{
                                  strXML.append("<cell>"+Utils.specialCharForXml(val)+"</cell>");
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
