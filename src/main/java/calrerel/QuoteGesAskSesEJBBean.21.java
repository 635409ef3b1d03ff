package calrerel;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

public class QuoteGesAskSesEJBBean {

	UsrPrmSesEJBBean usrPrmSesEJB = null;
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;
	EntUsrSesBean entUsrSes = null;
	/**
	 * searchQuotegask: 查询方法
	 * 
	 * @throws EJBException
	 * @return StringBuffer
	 */
	public StringBuffer searchQuotegask(String tenantID,String modNum, String quotgesasknum, String askdatestart,
			String askdateend, String consdatestart, String consdateend, String stfnum2,
			String gescod, String gesnam, String usr_id,String usrnam,String followman,String status,int pageCount, int pageIndex,
			String colid, String strorder, HashMap<String, String> selMap) throws EJBException {

		StringBuffer strXML = new StringBuffer("");
		StringBuffer strXMLTMP = new StringBuffer("");
		HashMap hm = null;
		String[] colnum_sql=null;
		HashMap perMission = new HashMap();
		try {
			askdatestart = Utils.nullToSpace(askdatestart);
			askdateend = Utils.nullToSpace(askdateend);
			consdatestart = Utils.nullToSpace(consdatestart);
			consdateend = Utils.nullToSpace(consdateend);
			if (askdatestart.equals("")) {
				Date date = new Date();
				long end = date.getTime();
				Date dateEnd = new Date(end + 3600 * 1000L * 24 * 90);
				SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
				askdateend = ffEnd.format(dateEnd); // 当前日期加90天
				Date dates = new Date(end - 3600 * 1000L * 24 * 365);
				SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
				askdatestart = ffs.format(dates); // 当前日期减365天
			}
			if (consdatestart.equals("")) {
				Date date2 = new Date();
				long end2 = date2.getTime();
				Date dateEnd2 = new Date(end2 + 3600 * 1000L * 24 * 90);
				SimpleDateFormat ffEnd2 = new SimpleDateFormat("yyyy-MM-dd");
				consdateend = ffEnd2.format(dateEnd2); // 当前日期加90天
				Date dates2 = new Date(end2 - 3600 * 1000L * 24 * 365);
				SimpleDateFormat ffs2 = new SimpleDateFormat("yyyy-MM-dd");
				consdatestart = ffs2.format(dates2); // 当前日期减365天
				
			}
			
			
			colid = Utils.nullToDefault(colid, "");

			strorder = Utils.nullToDefault(strorder, "");

			tenantID = Utils.getTenantID(tenantID);

			
			modNum = Utils.nullToDefault(modNum, "gesask_query");

			String flag="N";
			//询报价管理看所有询报价
			Vector v = new Vector();
			v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
					"watalltrk", new Character('U'));
			if (v.contains(usr_id)) {
				flag = "Y";
			}
			//当前用户登录名
			 String stfnam="";
			 String usrcod="";
			 List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
			 if(!"".equals(usr_id)){
				 for (int i = 0; i < usrLst1.size(); i+=4) {
	                    if (((String) usrLst1.get(i+0)).equals(usr_id)) {
                        stfnam=((String) usrLst1.get(i + 1)).trim();
                        usrcod=((String) usrLst1.get(i + 2)).trim();
	                        break;
	                    }
	                }
			 }
			
		   //代购员
	       Vector vusr_GDY=usrPrmSesEJB.getUsrLstByWhere(tenantID, "  and c_gdyflg = 'Y' ");
	       
	       String dptadminfalg=optSesEJB.getOptVal(tenantID, "PURADMINMODE");
	       if(dptadminfalg==null){
	    	   dptadminfalg="";
	       }
	       // 查看部门管理员所有者部门的下的所有询报价单信息)
	       HashMap hmDptcod = new HashMap();
	       ArrayList alDptcod=new ArrayList();
	       String dptcod="";
	       if(dptadminfalg.equals("M")){
	    	    hmDptcod = entUsrSes.getDptmanager(tenantID, stfnam);
				alDptcod = (ArrayList) hmDptcod.get("Record");
	       }
			
			//自分查询
			Vector vectorModprm =  new Vector();
			vectorModprm = usrPrmSesEJB.getModprm(usr_id, "Quotegask", tenantID);
			String isDsp = "";
			String isDspdpt="";
			String isAdd = "";
			String isDel = "";
			String isDeldpt = "";
			String amtflag = "";
			
			if (vectorModprm.size() > 0&& vectorModprm != null ) {
				isDsp = vectorModprm.get(5).toString();
				if(isDsp==null){
					isDsp="";
				}
				isDspdpt = vectorModprm.get(2).toString();
				isDspdpt=Utils.nullToDefault(isDspdpt,"");
				
				isAdd = vectorModprm.get(0).toString();
				isAdd=Utils.nullToDefault(isAdd,"");
				
				isDel = vectorModprm.get(6).toString();
				isDel=Utils.nullToDefault(isDel,"");
				
				isDeldpt = vectorModprm.get(3).toString();
				isDeldpt=Utils.nullToDefault(isDeldpt,"");
				
				amtflag = vectorModprm.get(8).toString();
				amtflag=Utils.nullToDefault(amtflag,"");
			}
			// 每页显示行数
			String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue, "20");
			String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id,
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
			 //系统管理员界面上传相关文档控制，接口关闭
			String interClose = optSesEJB.getOptVal(tenantID, "INTERFACECLOSED");
			interClose=Utils.nullToDefault(interClose, "N");
			
			String sysflag="N";
			v = new Vector();
			v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
					"systemadmin", new Character('U'));
			if (v.contains(usr_id)) {
				sysflag = "Y";
			}
			
			String stfnum="";
			for (int i = 0; i < usrLst1.size(); i+=4) {
                if (((String) usrLst1.get(i)).equals(usr_id)) {
                stfnum=((String) usrLst1.get(i + 2)).trim();
                    break;
                }
            }
			 List usrLst2 = new ArrayList();
			 boolean bool=true;//true:部门人员中没有登录人
			 String conDpt="O";//是否为部门负责人 Y是负责人 N不是负责人
			if(("Y".equals(flag) ||("Y".equals(isDsp)))){ //系统查看
				 usrLst2 = usrLst1;
			}else if("M".equals(dptadminfalg) && alDptcod.size()>0 ){
				//用户管理;部门管理员设置  不是查看全部;查所属部门人员权限
				 conDpt="N";
		           for(int c=0;c<alDptcod.size();c++){
		               	String pdCode =((ArrayList) (alDptcod.get(c))).get(0).toString().trim();
		               	
		               	
		               	String strStfnumTemp=entUsrSes.getStfcode(pdCode,usrLst1);
		               	if(strStfnumTemp!=null && !strStfnumTemp.equals("")){
                   		if(strStfnumTemp.indexOf(",")==-1){
                   			if(("'" + usr_id + "'").equals(strStfnumTemp)){
			               		bool=false;
			               		conDpt="Y";
			               	}
		                  for(int d=0;d<usrLst1.size();d+=4){
		                 	 if(("'" + usrLst1.get(d) + "'").equals(strStfnumTemp)){
		                 		 usrLst2.add(usrLst1.get(d));
		                 		 usrLst2.add(usrLst1.get(d+1));
		                 		 usrLst2.add(usrLst1.get(d+2));
		                 		 usrLst2.add(usrLst1.get(d+3));
		                 	 }
		                  }
		               }else{
		            	 String[] strStfnumTempds = strStfnumTemp.split(",");
		            	 	for(int k=0;k<strStfnumTempds.length;k++){
		            	 		if(("'" + usr_id + "'").equals(strStfnumTempds[k])){
			                   		bool=false;
			                  }
			                for(int e=0;e<usrLst1.size();e+=4){
			                	if(("'" + usrLst1.get(e) + "'").equals(strStfnumTempds[k])){
			                		usrLst2.add(usrLst1.get(e));
			                		usrLst2.add(usrLst1.get(e+1));
			                		usrLst2.add(usrLst1.get(e+2));
			                		usrLst2.add(usrLst1.get(e+3));
			                 	 }
			                  }
		            	 	}
		               }
		               	}
				
		           }
				if(bool){//没有登录人编码的询报价
					usrLst2.add(usr_id);
	                usrLst2.add(usrnam);
	                usrLst2.add(usrcod);
	                usrLst2.add("");
				}
			}
			
			// 单引号转义，防止SQL注入
			String strwhere = "";
				strwhere = strwhere + " and (tqh.c_askdate between '"
					+ askdatestart.replace("'", "''") + "' and '" + askdateend.replace("'", "''") + "'"+" or tqh.c_askdate = '1900-01-01')";
				strwhere = strwhere + " and (tqh.c_consdate between '"
						+ consdatestart.replace("'", "''") + "' and '" + consdateend.replace("'", "''") + "'"+" or tqh.c_consdate = '1900-01-01')";
				strwhere = strwhere + " and tqh.c_status <>'0'";
			if (!"".equals(gescod)) {
				strwhere = strwhere + " and tqh.c_gesnum='" + String.valueOf(gescod).replace("'", "''") + "' ";
			} else {
				if (!"".equals(gesnam)) {
					strwhere = strwhere
							+ " and lower(isnull(tqh.c_gesnam,'')) like lower('%" + String.valueOf(gesnam).replace("'", "''") + "%') ";
				}
			}
			if (!"".equals(quotgesasknum)) {
				strwhere = strwhere
						+ " and lower(isnull(tqh.c_quotgesasknum,'')) like lower('%" + String.valueOf(quotgesasknum).replace("'", "''") + "%') ";
			}
			
			if (!"".equals(stfnum2)) {
				strwhere = strwhere + " and tqh.c_stfnum='" + String.valueOf(stfnum2).replace("'", "''") + "' ";
			} 
			if (!"".equals(followman)) {
				strwhere = strwhere + " and tqd.c_followman='" + String.valueOf(followman).replace("'", "''") + "' ";
			} 
			
			if (!"".equals(status)) {
				strwhere = strwhere + " and tqh.c_status='" + String.valueOf(status).replace("'", "''") + "' ";
			} 
			
			strwhere=strwhere+getSelForString(selMap);
			if (strwhere == null || strwhere == "") {
				strwhere = " and 1=1 ";
			}

			if (pageCount == 0)
				pageCount = Integer.parseInt(optValue);
			
		
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum, "c_qryord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");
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
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");

			colnum_sql = new String[arraylist.size()];
			for (int i = 0; i < arraylist.size(); i++) {
				c_tblnum = ((ArrayList) arraylist.get(i)).get(11) == null ? "": ((ArrayList) arraylist.get(i)).get(11).toString().trim();
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "": ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "": ((ArrayList) arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "": ((ArrayList) arraylist.get(i)).get(2).toString().trim();
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "": ((ArrayList) arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "": ((ArrayList) arraylist.get(i)).get(3).toString().trim();
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "": ((ArrayList) arraylist.get(i)).get(15).toString().trim();
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "": ((ArrayList) arraylist.get(i)).get(16).toString().trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "": ((ArrayList) arraylist.get(i)).get(17).toString().trim();
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120": ((ArrayList) arraylist.get(i)).get(18).toString().trim();
				
				if(c_length.equals("")){c_length = "120";} //当长度为‘’时，默认为120
				if("0".equals(c_length)){c_length = "*";} //当长度为0时，设置为自适应*
				if ("tbt_quotegesaskh".equals(c_tblnum)) {
					c_tblnum = "tqh";
				} else if ("tbt_quotegesaskd".equals(c_tblnum)) {
					c_tblnum = "tqd";
				}

				if (language.equals("en-us") && c_colenam != "") {
					c_colcurnam = c_colenam;
				}
				if (c_colnum.equals("c_askdate")) {
					colnum_sql[i] = "DATEFORMAT(tqh.c_askdate,'YYYY-MM-DD') as askdate";
				}else if(c_colnum.equals("c_usefuldate")){
					colnum_sql[i] = "DATEFORMAT(tqh.c_usefuldate,'YYYY-MM-DD') as c_usefuldate";
				} else if (c_colnum.equals("c_consdate")) {
					colnum_sql[i] = "DATEFORMAT(tqh.c_consdate,'YYYY-MM-DD') as c_consdate";
				}else if (c_colnum.equals("c_stfnam")) {
					colnum_sql[i] = "(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=tqh.c_stfnum) as c_stfnam";
				}else{
					colnum_sql[i] = c_tblnum + "." + c_colnum;
					if(c_colnum.equals(colid)){
		                 //当查询排序列id与form列相同时，用别名排序
	                	colid=colnum_sql[i];
	                }
				}
				if (c_dsplbl.equals("Y")) {
					c_dsplbl = "false"; // 显示
				} else {
					c_dsplbl = "true"; // 隐藏
				}
				if(!amtflag.equals("T")){
					if(c_colnum.equals("c_amt")){
						c_dsplbl = "true";
					}
				}
				if("c_filename".equals(c_colnum)){
					c_inputtyp="imgbtn";
				}else{
					c_inputtyp = "ro";// 文本
				}
				
				if (c_datatyp.equals("C")) {
					c_datatyp = "str";
				} else if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				}else {
					c_datatyp = "str";// 字符，左对齐;数字，右对齐
				}
				//如果是相关文档filename，则c_datatyp为NA
				if("c_filename".equals(c_colnum)){
					c_datatyp = "na";
				}
				strXMLTMP
						.append("<column id=\"" + c_colnum + "\" hideFlag=\""
								+ c_dsplbl + "\" type=\"" + c_inputtyp
								+ "\" sort=\"" + c_datatyp + "\" width=\""
								+ c_length
								+ "\">"
								+ Utils.specialCharForXml(c_colcurnam
										.equals("") ? c_coldftnam : c_colcurnam)
								+ "</column>");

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
			perMission.put("queryflag", "Y");
			hm = (HashMap) getOneListMissCon(tenantID,perMission);
			int cnt = 0;
			cnt = Integer.parseInt((String) hm.get("allCount"));
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			//询报价查询
			strXML.append("<item name=\"title\">客户询价查询</item>");

			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"dptadminfalg\">" + dptadminfalg+ "</item>");
			strXML.append("<item name=\"isDsp\">" + isDsp+ "</item>");
			strXML.append("<item name=\"isDspdpt\">"+ isDspdpt +"</item>");
			strXML.append("<item name=\"isAdd\">"+ isAdd +"</item>");
			strXML.append("<item name=\"isDel\">"+ isDel +"</item>");
			strXML.append("<item name=\"isDeldpt\">"+ isDeldpt +"</item>");
			strXML.append("<item name=\"flag\">"+ flag +"</item>");
			strXML.append("<item name=\"alDptcodSIZE\">"+alDptcod.size()+"</item>");
			strXML.append("<item name=\"conDpt\">"+conDpt+"</item>");
			strXML.append("<item name=\"usrnam\">"+usrnam+"</item>");
		
			strXML.append("<item name=\"pageCount\">" + pageCount+ "</item>");
			strXML.append("<item name=\"pageCountList\">" + optValue2+ "</item>");
			strXML.append("<item name=\"interClose\">" + interClose+ "</item>");
			strXML.append("<item name=\"sysflag\">" + sysflag+ "</item>");
			strXML.append("<item name=\"allCount\">" + String.valueOf(cnt)+ "</item>");
			

			strXML.append("</setting>");

			strXML.append("<metadata category=\"form\" name=\"base-form\">");

			String[] statusNam = new String[10];

			//状态
			if (language.equals("en-us")) {
				statusNam = new String[] { "Abolish ", "Entering ", "Application ", "Confirm", "Reject ","Approval", "Factory inquiry", "Plant has been designated","quote accounting ", "Price has been determined" };
			} else {
				statusNam = new String[] { "作废 ", "录入 ", "申请 ","确认或无需审批", "审批退回 ", "已审批", "工厂询价中", "工厂已指定","报价核算中 ", "价格已确定" };
			}
			
			if ("".equals(status)) {
				strXML.append("<item name=\"status\" selected=\"selected\" value=\"\"></item>");
			}else{
				strXML.append("<item name=\"status\" value=\"\"></item>");
			}

			for (int i = 1; i < 10; i++) {
				
				if (status.equals(i + "")) {
					strXML.append("<item name=\"status\" selected=\"selected\" value=\"" + i + "\">"
									+ statusNam[i] + "</item>");
				} else {
					strXML.append("<item name=\"status\" value=\"" + i + "\">"
							+ statusNam[i] + "</item>");
				}
			}

			//当前ID
			String strTemp = new Vector(usrPrmSesEJB.getUsrNamStf(tenantID,
					usr_id)).get(0).toString().trim();
			String strTemp1 = new Vector(usrPrmSesEJB.getUsrNamStf(tenantID,
					usr_id)).get(1).toString().trim();
			
			if(usrLst2.size()>0){
				strXML.append("<item name=\"stfnum\" value=\"\"></item>");
				for (int i = 0; i < usrLst2.size(); i+=4) {
	                strTemp = String.valueOf(usrLst2.get(i+1)).trim();
	                strTemp1 = String.valueOf(usrLst2.get(i+2)).trim();
	                if (stfnum2.equals(strTemp1)) {
	                	strXML.append("<item name=\"stfnum\" selected=\"selected\" value=\""+ Utils.replaceCharForXml(strTemp1)+"\">"+Utils.specialCharForXml(strTemp)+"</item>");
	                } else {
	                	strXML.append("<item name=\"stfnum\" value=\""+ Utils.replaceCharForXml(strTemp1)+"\">"+Utils.specialCharForXml(strTemp)+"</item>");
	                }
	            }
			}else{
				strXML.append("<item name=\"stfnum\" selected=\"selected\" value=\""+ usrcod+"\">"+usrnam+"</item>");
			}
			

			//代购员
			if(vusr_GDY.size()>0){
				strXML.append("<item name=\"followman\" value=\"\"></item>");
				boolean isCon=false;
		 		for(int i = 0; i < vusr_GDY.size(); i++){
		 			 strTemp = ((ArrayList) vusr_GDY.get(i)).get(0) == null?"":((ArrayList) vusr_GDY.get(i)).get(0).toString().trim();
		 		     strTemp1 = ((ArrayList) vusr_GDY.get(i)).get(1) == null?"":((ArrayList) vusr_GDY.get(i)).get(1).toString().trim();
		 		    
		 		    if (followman.equals(strTemp)) {
		 		    	strXML.append("<item name=\"followman\" selected=\"selected\" value=\""+ Utils.replaceCharForXml(strTemp)+"\">"+Utils.specialCharForXml(strTemp1)+"</item>");
	                	isCon=true;
	                } else {
	                	strXML.append("<item name=\"followman\" value=\""+Utils.replaceCharForXml(strTemp)+"\">"+Utils.specialCharForXml(strTemp1)+"</item>");
	                }
		 		}	
		 		if(!isCon){ //当查询条件不存在时,默认选中空项
		 			 strXML.append("<item name=\"followman\" selected=\"selected\" value=\"\"></item>");
		 		}
			}else{
			    strXML.append("<item name=\"followman\" selected=\"selected\" value=\"\"></item>");
            } 
	 		
	 
			strXML.append("</metadata>");
			// ////// 表体的标题和类型/////////values//////////////////////////
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			strXML.append(strXMLTMP);
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			if (colnum_sql != null) {
				Vector vcd = null;
				if (hm != null) {
					vcd = (Vector) hm.get("vct");
				}
				if (vcd != null) {
					for (int i = 0; i < vcd.size(); i++) {

						ArrayList al = (ArrayList) vcd.get(i);
						if (al != null) {
							strXML.append("<row id=\"" + String.valueOf(i) + "\">");
							for (int j = 1; j < al.size()-1; j++) {
								if(colnum_sql[j-1].equals("tqd.c_filename")){ //判断列头是否为附件;则导出的表格不一样
									strXML.append("<userdata name=\"filename\">"
											+ Utils.specialCharForXml(al.get(j) == null ? "": al.get(j).toString().trim())
									    	+ "</userdata>");
									if(language.equals("en-us")){
										strXML.append("<cell>" 
												+ Utils.specialCharForXml("../image/edit.gif^related documents^^^openFilenameUpd(\""+String.valueOf(i)+ "\")") 
												+ "</cell>");
									}else{
										strXML.append("<cell>" 
												+ Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd(\""+String.valueOf(i)+ "\")") 
												+ "</cell>");
									}
				
								}else{
									strXML.append("<cell>"
											+ Utils.specialCharForXml(al.get(j) == null ? "": al.get(j).toString().trim())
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

		}

		catch (Exception e) {
			e.printStackTrace();
		}
		return strXML;
	}
}
