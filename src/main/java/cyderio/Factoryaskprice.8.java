package cyderio;

import codsetf.CodSetSesFBean;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;

import document.DocumentSesBean;
import enterbean.EntSys;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import foreignbean.Cursys;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;
import salecontract.SaleConSesBean;
import trade.baseinfo.TradeflowregBean;

public class Factoryaskprice
{
	Logger log = new Logger();
	OptSesEJBBean optSesEJB=null;
	SaleConSesBean saleConSes=null;
	UsrPrmSesEJBBean usrPrmSesEJB=null;
	DocumentSesBean documentSes=null;
	ModSesBean  modSes=null;
 	EntUsrSesBean entUsrSes=null;
	CdsSesEJBBean cdsSesEJB=null;
	CodSetSesFBean codSetSesF=null;
	TradeflowregBean tradeflowregBean = null;
	
	public StringBuffer getOneFactoryaskprice(String tenantID,String modNum,String factoryasknum,String usr_id,String usrName)
	{
		StringBuffer strXML = new StringBuffer("");
		String sysflag = "N";
		HashMap hm=null;
		String [] colnum_sql =null;
		String readflag="N";
		String showclsnum="N";
		String root="";
		String increasedproduct = "N";
		try{
			if(modNum==null){
				modNum="Tqtespla_edit";
			}
			modNum=modNum.trim();			
			if(tenantID==null){
				tenantID="";
			}
			tenantID=tenantID.trim();
			if(factoryasknum==null){
				factoryasknum="";
			}
			factoryasknum=factoryasknum.trim();			
			if(usr_id==null){
				usr_id="";
			}
			usr_id =usr_id.trim();
			
			String flowlenth = "";
			List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id,"splaskpriceflow");
			if(list_flow !=null && list_flow.size() > 0){
				if(list_flow.size() == 1){
					flowlenth = "1";
				}else{
					flowlenth = "N";
				}
			}else{
				flowlenth = "0";
			}			
				
			String factoryasknum_max="";
			/**************************
			 * 获取编号设置标志
			 */
			Vector vcSe = saleConSes.getBillNumSe("Tqtespla");
			factoryasknum_max = (String) vcSe.get(1);
			readflag = (String) vcSe.get(0);
			if(readflag.equals("H")){
				readflag="Y";
			}else{
				readflag="N";
			}
			/****************
			 * 获取所有人员的信息
			 */
			
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
			
			/** 0022:业务类型　　　0074:成交方式　　０７０：运输方式　　０８４：付款要求　　００６６：指运口岸 */
			new Vector(cdsSesEJB.cdsDtlGetLst(tenantID,"0022"));
			
			new Vector(cdsSesEJB.cdsDtlGetLst(tenantID,"0074"));
			
			Vector ysfs = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID,"0070"));
			
			Vector fkfs = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID,"0084"));
			
			Vector zyka= new Vector(cdsSesEJB.cdsDtlGetLst(tenantID,"0066"));
			
			
			/** 币制*/
			Cursys cursys_hm = new Cursys();
			HashMap  hmcursys = new HashMap();
			ArrayList alcursys=null;
			hmcursys = cursys_hm.getCursysList();
			if(hmcursys!=null)
				alcursys = (ArrayList)hmcursys.get("partRecord");
	
			/**
			 *  获取模板
			 */
			HashMap hmPrint = null;
			ArrayList alPrint = null;
			
			String datasource = "";//打印数据来源【 Gridmaninfo主信息  、Gridmandetail 子信息】
			int incount = 0;
			String documentnum = "";//模板编号
			String documentname = "";//模板名称
			String documentype = "";//模板类型      ：	Excel模板    or    Word类型模板
			String documenturl = "";//模板路径
			
			hmPrint = documentSes.getDocumentTempletList("FACTORYASK','FACTORYASK2");
			if(hmPrint!=null) alPrint = (ArrayList)hmPrint.get("Record"); //document_Templet表
			if(alPrint!=null ) incount=alPrint.size();
			if(incount==1){
				datasource = ((ArrayList)alPrint.get(0)).get(5).toString().trim();
				documentnum = ((ArrayList)alPrint.get(0)).get(0).toString().trim();
				documentname = ((ArrayList)alPrint.get(0)).get(1).toString().trim();
				documentype = ((ArrayList)alPrint.get(0)).get(7).toString().trim();
				documenturl = ((ArrayList)alPrint.get(0)).get(6).toString().trim();
			}
			
			/**************** 
			 * 
			 * 查找主信息
			 */
			FactoryaskpricehBean factoryaskpricehBean = new FactoryaskpricehBean();
			 
			String strWhere = "";


			// 单引号转义，防止拼入SQL的单据号改变查询条件
			strWhere = " fh.c_factoryasknum='" + factoryasknum.replace("'", "''") + "'";
			hm = this.getOneFactoryaskpricehF(tenantID,strWhere);
			if(hm!=null)
			{
				factoryaskpricehBean = (FactoryaskpricehBean)hm.get("Record");
			}
			String addflag = usrPrmSesEJB.getOneModprm(usr_id,"Tqtespla","c_add");
			/*************** 
			 * 
			 * 
			 * 修改 c_upd
			 */
			String updflag = usrPrmSesEJB.getOneModprm(usr_id,"Tqtespla","c_upd");
			String isUpddpt=usrPrmSesEJB.getOneModprm(usr_id, "Tqtespla", "c_upddpt");//部门修改
			
			/**
			 * 扩展产品分类
			 */
			showclsnum=optSesEJB.getOptVal(tenantID, "CATEGORYGROUPFLAG");
			showclsnum = Utils.nullToDefault(showclsnum, "N");
			if(showclsnum.equals("Y")){
				root=factoryaskpricehBean.getClsnum();//获取id
			}
			/**
			 * 扩展产品分类 下拉框信息
			 */
			List clsnum_list = modSes.getclsList(tenantID);
			
			/**
			 *  将当前人的职位部门代码放入administrator
			 */
			String dptadminfalg = "";//报价审核方式--参数页：部门经理or销售经理(参数设置技术选项)
			String dptFlag = "";    //部门经理 or 销售经理
			String isUpdptNum = "N";
			Vector vectorDptcod  = new Vector();
			HashMap hmDptcod = new HashMap();
			ArrayList alDptcod = new ArrayList();

			/**
			 *   获取操作人 接单人 单据状态
			 用作于 单据状态的判断
			 */
			String examineFlag = "";
			String operator = factoryaskpricehBean.getOpername() == null ? "" : factoryaskpricehBean.getOpername().trim();
			String followman = factoryaskpricehBean.getStfnum() == null ? "" : factoryaskpricehBean.getStfnum().trim();
			String state = factoryaskpricehBean.getState() == null ? "0" : factoryaskpricehBean.getState().trim();
			
			/**
			 * 如果登陆的这个人有跟单职员代码，把他放到这个stfnumS数组里。
			 */
			if(isUpddpt.equals("T"))//部门修改
			{
				String stfnumS="''";
				dptadminfalg = optSesEJB.getOptVal(tenantID, "PURADMINMODE");
				if(dptadminfalg==null){
					dptadminfalg="";
				}
				String dptcod =""; 
				vectorDptcod  = null; 
				String opernum="";				//操作人员
				String stfnum = factoryaskpricehBean.getStfnum();//跟单员工
				for(int i=0;i<usrLst.size();i=i+4){
					
						if(((String)usrLst.get(i)).equals(usr_id))
						{
							opernum=((String)usrLst.get(i+2)).trim();
						}
				}
				if(dptadminfalg.equals("M"))  //部门经理
				{
					hmDptcod = entUsrSes.getDptmanager(tenantID, usrName);
					alDptcod = (ArrayList)hmDptcod.get("Record");
					vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum("", opernum);
					if(vectorDptcod!=null && vectorDptcod.size()>0){
						dptcod=(String)vectorDptcod.get(0);
					}
					if(dptcod==null){
						dptcod="";
					}
					if(alDptcod!=null && alDptcod.size()>0){
						dptFlag = "Y";
					}
					if(!dptcod.equals("")){
						stfnumS=stfnumS+","+entUsrSes.getStfnum(dptcod);
					}
					int nI = stfnumS.indexOf(stfnum);
					if(nI == -1){
						isUpdptNum = "N";
					}else{
						isUpdptNum = "Y"; 
					}
				  }										
		}
		    Vector vec_audit = tradeflowregBean.getTradeappterm("splaskpriceflow", "0");
			if(vec_audit!=null){
				examineFlag = "Y";
			}
			
			increasedproduct = optSesEJB.getOptVal(tenantID, "INCREASEDPRODUCT");
			increasedproduct = Utils.nullToDefault(increasedproduct,"N");
			/**
			 * 获取是否供应链管理者
			 */
			String splcontrolflag = "N";//对供应链管理者
			Vector splcontrollers = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"splcontroller",new Character('U'));
			if (splcontrollers.contains(usr_id)) {
				splcontrolflag = "Y";
			}
			
			Vector systemadmins = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin",new Character('U'));
			if (systemadmins.contains(usr_id)) {
				sysflag = "Y";
			}
			
			/**供应链价格编辑权限*/
			String splgooeditflag = optSesEJB.getOptVal(tenantID, "QUOTESPLASKPRCG");
			
			if(splgooeditflag!=null && !splgooeditflag.equals("NULL")){
				splgooeditflag = splgooeditflag.trim();
			}else{
				splgooeditflag ="";
			}
			if(splgooeditflag.equals("")){
				splgooeditflag = "A";
			}
			String billreworkset=optSesEJB.getOptVal(tenantID,"BILLREWORKSET");
			billreworkset = Utils.nullToDefault(billreworkset,"");
			if(!billreworkset.equals("C")){
				billreworkset="R";
			}							
			
			
			/******************
			 * 
			 * 开始返回select下拉框数据集合 以及文本框 表头
			 */
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">编辑采购询价单</item>");
			strXML.append("</metadata>");
			
			strXML.append("<setting>");
			strXML.append("<item name=\"examineFlag\">" +examineFlag+ "</item>");
			strXML.append("<item name=\"sysflag\">" +sysflag+ "</item>");
			strXML.append("<item name=\"readflag\">" +readflag+ "</item>");
			strXML.append("<item name=\"splcontrolflag\">" +splcontrolflag+ "</item>");
			strXML.append("<item name=\"status\">"+factoryaskpricehBean.getStatus()+"</item>");			
			strXML.append("<item name=\"splgooeditflag\">" +splgooeditflag+ "</item>");
			strXML.append("<item name=\"addflag\">" +addflag+ "</item>");
			strXML.append("<item name=\"updflag\">" +updflag+ "</item>");
			strXML.append("<item name=\"dptadminfalg\">" +dptadminfalg+ "</item>");
			strXML.append("<item name=\"isUpdptNum\">" +isUpdptNum+ "</item>");
			strXML.append("<item name=\"dptFlag\">" +dptFlag+ "</item>");
			strXML.append("<item name=\"datasource\">" +datasource+ "</item>");
			strXML.append("<item name=\"documentnum\">" +String.valueOf(documentnum)+ "</item>");
			strXML.append("<item name=\"incount\">" +String.valueOf(incount)+ "</item>");
			strXML.append("<item name=\"documentype\">" +String.valueOf(documentype)+ "</item>");
			strXML.append("<item name=\"documenturl\">" +String.valueOf(documenturl)+ "</item>");
			strXML.append("<item name=\"documentname\">" +Utils.specialCharForXml(documentname)+ "</item>");
			strXML.append("<item name=\"operator\">" +Utils.specialCharForXml(operator)+ "</item>");
			strXML.append("<item name=\"followman\">" +Utils.specialCharForXml(followman)+ "</item>");
			strXML.append("<item name=\"state\">" +Utils.specialCharForXml(state)+ "</item>");
			strXML.append("<item name=\"showclsnum\">" +Utils.specialCharForXml(showclsnum)+ "</item>");
			strXML.append("<item name=\"flowlenth\">" +Utils.specialCharForXml(flowlenth)+ "</item>");
			strXML.append("<item name=\"billreworkset\">" +billreworkset+ "</item>");
			strXML.append("<item name=\"increasedproduct\">"+increasedproduct+"</item>");
			strXML.append("</setting>");
			

			
			
			/**
			 * 主信息数据信息
			 */
			String askdate =factoryaskpricehBean.getAskdate();//原始询价日期
			if(!askdate.equals("")) askdate=askdate.substring(0,10);
			String splokdate = factoryaskpricehBean.getSplokdate(); //供应链最后报价时间
			if(splokdate==null) splokdate="";
			if(!splokdate.equals(""))splokdate=splokdate.substring(0,10);
			
			
			if(factoryaskpricehBean!=null)
			{
				strXML.append("<metadata category=\"form\" name=\"form1\">");
				strXML.append("<item name=\"factoryasknum\" required = \"true\" >" + factoryasknum + "</item>");
				strXML.append("<item name=\"opername\">" +Utils.specialCharForXml(factoryaskpricehBean.getOpername())+ "</item>");
				strXML.append("<item name=\"askdate\">" + factoryaskpricehBean.getAskdate().substring(0, 10) + "</item>");
				if(!"".equals(factoryaskpricehBean.getBilldate())){
					strXML.append("<item name=\"billdate\">"+	factoryaskpricehBean.getBilldate().substring(0, 10)+ "</item>");//单据日期
				}else if(!"".equals(factoryaskpricehBean.getAskdate())){
					strXML.append("<item name=\"billdate\">"+	factoryaskpricehBean.getAskdate().substring(0, 10)+ "</item>");//单据日期	
				}else{
					strXML.append("<item name=\"billdate\">1900-01-01</item>");	
				}
				
				strXML.append("<item name=\"splnum\" >"+factoryaskpricehBean.getSplnum()+"</item>");
				strXML.append("<item name=\"splnam\" required = \"true\">"+ Utils.specialCharForXml(factoryaskpricehBean.getSplnam())+ "</item>");
				
				boolean isCon = false;
				if(usrLst.size()>0){//业务员
					for(int i=0;i<usrLst.size();i=i+4){
					   String strTemp=String.valueOf(usrLst.get(i+1)).trim();
					   String strTemp1=String.valueOf(usrLst.get(i+2)).trim();
					   if(factoryaskpricehBean.getStfnum().equals(strTemp1)){
						 isCon = true;
						 strXML.append("<item name=\"stfnum\" selected=\"selected\" value=\""+ Utils.replaceCharForXml(strTemp1) +"\">"+  Utils.specialCharForXml(strTemp) +"</item>");
					  }else{
						 if("Y".equals(splcontrolflag))
						 strXML.append("<item name=\"stfnum\" value=\""+ Utils.replaceCharForXml(strTemp1) +"\">"+  Utils.specialCharForXml(strTemp) +"</item>");
					   }
				    }
					if(!isCon){
						strXML.append("<item name=\"stfnum\" selected=\"selected\" value=\""+ Utils.replaceCharForXml(factoryaskpricehBean.getStfnum())+"\">"+Utils.specialCharForXml(factoryaskpricehBean.getStfnum())+"</item>");
					}
				}else{
					strXML.append("<item name=\"stfnum\" selected=\"selected\" value=\""+ Utils.replaceCharForXml(factoryaskpricehBean.getStfnum())+"\">"+Utils.specialCharForXml(factoryaskpricehBean.getStfnum())+"</item>");
				}
				if(sysflag.equals("Y")){ //系统管理者
					if(usrLst.size()>0){
						isCon = false;
						for(int i=0;i<usrLst.size();i=i+4){
							String strTemp=String.valueOf(usrLst.get(i+2)).trim();
					    	if(factoryaskpricehBean.getSalesmannum().equals(strTemp)){
					    		isCon = true;
					    		strXML.append("<item name=\"sales\" selected=\"selected\" value=\""+ Utils.replaceCharForXml(usrLst.get(i+2).toString()) +"\">"+ Utils.specialCharForXml(usrLst.get(i+1).toString())+"</item>"); 
					    	}else{
								strXML.append("<item name=\"sales\" value=\""+ Utils.replaceCharForXml(usrLst.get(i+2).toString().trim()) +"\">"+  Utils.specialCharForXml(usrLst.get(i+1).toString().trim())  +"</item>");
					    	} 
					    }
					}
					if(!isCon){	  
						strXML.append("<item name=\"sales\" selected=\"selected\" value=\""+  Utils.replaceCharForXml(factoryaskpricehBean.getSalesmannum())+"\">"+ Utils.specialCharForXml(factoryaskpricehBean.getSalesmannum())+"</item>");
					}
				}else{
					strXML.append("<item name=\"sales\" selected=\"selected\" value=\""+ Utils.replaceCharForXml(factoryaskpricehBean.getSalesmannum()) +"\">"+ Utils.specialCharForXml(factoryaskpricehBean.getSalesmannum()) +"</item>"); 
					
				}
				strXML.append("<item name=\"splansfornam\">" +Utils.specialCharForXml(factoryaskpricehBean.getSplansfornam())+ "</item>");
				strXML.append("<item name=\"remindnd\">"+ factoryaskpricehBean.getRemindnd()+"</item>");
				strXML.append("<item name=\"consadd\">" +Utils.specialCharForXml(factoryaskpricehBean.getConsadd())+ "</item>");
				strXML.append("<item name=\"splokdate\">" +splokdate+ "</item>");
				strXML.append("<item name=\"remark\">"+Utils.specialCharForXml(factoryaskpricehBean.getRemark())+"</item>");
				strXML.append("<item name=\"fileName\">" +Utils.specialCharForXml(factoryaskpricehBean.getFilename())+ "</item>");
				strXML.append("<item name=\"payterms\">"+Utils.specialCharForXml(factoryaskpricehBean.getPayterms())+"</item>");
				
				/**
				 * 扩展产品分类
				 */
				if(clsnum_list!=null && clsnum_list.size()>0)
				{
					for(int i=0;i<clsnum_list.size();i=i+3)
					{
						if(clsnum_list.get(i).toString().trim().equals(factoryaskpricehBean.getClsnum()))
						{
							strXML.append("<item name=\"clsnum\" selected=\"selected\" value=\""+Utils.replaceCharForXml(clsnum_list.get(i).toString().trim())+"\" >"+Utils.specialCharForXml(clsnum_list.get(i+1).toString().trim())+" </item>");
						}
						else
						{
							strXML.append("<item name=\"clsnum\"  value=\""+Utils.replaceCharForXml(clsnum_list.get(i).toString().trim())+"\" >"+Utils.specialCharForXml(clsnum_list.get(i+1).toString().trim())+" </item>");
							
						}
					}
				}
				
				/**
				 * 运输方式
				 */
				if(ysfs!=null && ysfs.size()>0)
				{
					isCon = false;
					for(int i=0;i<ysfs.size();i=i+4)
					{
						String strTemp=ysfs.get(i+1).toString().trim();
						if(strTemp.equals(factoryaskpricehBean.getConveyance()))
						{
							isCon = true;
							strXML.append("<item name=\"conveyance\" value=\""+Utils.replaceCharForXml(ysfs.get(i+1).toString().trim())+"\" selected=\"selected\">"+Utils.specialCharForXml(ysfs.get(i+1).toString().trim())+"</item>");
						}
						else
						{
							strXML.append("<item name=\"conveyance\" value=\""+Utils.replaceCharForXml(ysfs.get(i+1).toString().trim())+"\" >"+Utils.specialCharForXml(ysfs.get(i+1).toString().trim())+"</item>");
							
						}
					}
					if(!isCon){
						strXML.append("<item name=\"conveyance\" selected=\"selected\" value=\""+Utils.replaceCharForXml(factoryaskpricehBean.getConveyance())+"\">"+Utils.specialCharForXml(factoryaskpricehBean.getConveyance())+" </item>");
					
					}
				}
				else
				{
					strXML.append("<item name=\"conveyance\" selected=\"selected\" value=\""+Utils.replaceCharForXml(factoryaskpricehBean.getConveyance())+"\">"+Utils.specialCharForXml(factoryaskpricehBean.getConveyance())+" </item>");
				
				}
				
				/**
				 * 付款方式
				 */
				if(fkfs!=null && fkfs.size()>0)
				{
					isCon = false;
					for(int i=0;i<fkfs.size();i=i+4)
					{
						String strTemp=fkfs.get(i+1).toString().trim();
						if(strTemp.equals(factoryaskpricehBean.getPaymode()))
						{
							isCon = true;
							strXML.append("<item name=\"paymode\" value=\""+Utils.replaceCharForXml(fkfs.get(i+1).toString().trim())+"\" selected=\"selected\">"+Utils.specialCharForXml(fkfs.get(i+1).toString().trim())+"</item>");

						}
						else
						{
							strXML.append("<item name=\"paymode\" value=\""+Utils.replaceCharForXml(fkfs.get(i+1).toString().trim())+"\" >"+Utils.specialCharForXml(fkfs.get(i+1).toString().trim())+"</item>");

						}
					}
					if(!isCon){
						strXML.append("<item name=\"paymode\" selected=\"selected\" value=\""+Utils.replaceCharForXml(factoryaskpricehBean.getPaymode())+"\">"+Utils.specialCharForXml(factoryaskpricehBean.getPaymode())+" </item>");
					
					}
				}
				else
				{
					strXML.append("<item name=\"paymode\" selected=\"selected\" value=\""+Utils.replaceCharForXml(factoryaskpricehBean.getPaymode())+"\">"+Utils.specialCharForXml(factoryaskpricehBean.getPaymode())+" </item>");
					
				}
				String usefullife = factoryaskpricehBean.getUsefullife();
				if(usefullife.equals("1900-01-01") || usefullife.equals("1900-01-01 00:00:00.0")){
					usefullife= "";
				}
				strXML.append("<item name=\"usefullife\">"+usefullife+"</item>");//有效期
				
				/**
				 * 指运口岸
				 */
				if(zyka!=null && zyka.size()>0)
				{
					isCon = false;
					for(int i=0;i<zyka.size();i=i+4)
					{
						String strTemp=zyka.get(i+1).toString().trim();
						if(strTemp.equals((factoryaskpricehBean.getShipport()==null ? "" : factoryaskpricehBean.getShipport().toString().trim())))
						{
							isCon = true;
							strXML.append("<item name=\"ex8\"  selected=\"selected\" value=\""+Utils.replaceCharForXml(zyka.get(i+1).toString().trim())+"\" >"+Utils.specialCharForXml(zyka.get(i+1).toString().trim())+" </item>");
							
						}
						else
						{
							strXML.append("<item name=\"ex8\" value=\""+Utils.replaceCharForXml(zyka.get(i+1).toString().trim())+"\" >"+Utils.specialCharForXml(zyka.get(i+1).toString().trim())+" </item>");
							
						}
					}
					if(!isCon){
						strXML.append("<item name=\"ex8\" selected=\"selected\" value=\""+Utils.replaceCharForXml((factoryaskpricehBean.getShipport()==null ? "" : factoryaskpricehBean.getShipport().toString().trim()))+"\" >"+Utils.specialCharForXml((factoryaskpricehBean.getShipport()==null ? "" : factoryaskpricehBean.getShipport().toString().trim()))+" </item>");
						
					}
				}
				else
				{
					strXML.append("<item name=\"ex8\" selected=\"selected\" value=\""+Utils.replaceCharForXml((factoryaskpricehBean.getShipport()==null ? "" : factoryaskpricehBean.getShipport().toString().trim()))+"\" >"+Utils.specialCharForXml((factoryaskpricehBean.getShipport()==null ? "" : factoryaskpricehBean.getShipport().toString().trim()))+" </item>");
					
				}
				
				/**
				 * 币制下拉列表
				 */
				if(alcursys != null)
				{
					for(int k=0;k<alcursys.size();k++)
					{
						if(((ArrayList)alcursys.get(k)).get(0).toString().trim().equals(factoryaskpricehBean.getCursys()))
						{
							strXML.append("<item name=\"cursys\" value=\""+String.valueOf(factoryaskpricehBean.getCursys())+"\" selected=\"selected\">"+String.valueOf(factoryaskpricehBean.getCursys())+"</item>");
							
						}
						else
						{
							strXML.append("<item name=\"cursys\" value=\""+Utils.replaceCharForXml(((ArrayList)alcursys.get(k)).get(0).toString().trim())+"\"></item>");
								
						}
						strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\""+Utils.replaceCharForXml(((ArrayList)alcursys.get(k)).get(4).toString().trim())+"\"></item>");
					}
				}
				else
				{
					strXML.append("<item name=\"cursys\" value=\""+String.valueOf(factoryaskpricehBean.getCursys())+"\" selected=\"selected\">"+String.valueOf(factoryaskpricehBean.getCursys())+"</item>");
					
				}
				
				strXML.append("</metadata>");
				int i = 0 ;
		
				/**
				 * 
				 * 
				 * 表体(grid)
				 */
				//表头
				strXML.append("<metadata category=\"grid\">");
				ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,modNum,"c_qryord",""," and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') ",root);
				String c_colnum = "";
				String c_coldftnam = "";
				String c_colcurnam = "";
				String c_dsplbl = "";
				String c_inputtyp = "";
				String c_datatyp = "";
				String c_editflg = "";
				String c_length = "";
				String cdslstid = "";
				int pic_num=0;
				int goonum_num=0;
				int filename_num=0;
				String c_colenam = "";
				
				/**
				 * 获取当前用户所使用的语言，未设置时默认中文
				 */
				String language=optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
				language=Utils.nullToDefault(language, "zh-cn");
				
				colnum_sql = new String[arraylist.size()];
				
				
				strXML.append("<rows name=\"grid1\">");
				
				strXML.append("<head>");
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");// 序号
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\"  width=\"35\">#master_checkbox</column>");
				strXML.append("<column id=\"c_gesaskseqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">原始序号</column>");//原始序号

				for(i = 0 ; i < arraylist.size() ; i ++)
				{
					
					c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null ? ""
							   :((ArrayList)arraylist.get(i)).get(12).toString().trim();   /* 列编号 */
					c_coldftnam = ((ArrayList)arraylist.get(i)).get(1)==null ? ""
					          	: ((ArrayList)arraylist.get(i)).get(1).toString().trim(); //默认列名称
					c_colcurnam = ((ArrayList)arraylist.get(i)).get(2)==null ? ""
							    : ((ArrayList)arraylist.get(i)).get(2).toString().trim(); //当前列名称
					c_colenam = ((ArrayList)arraylist.get(i)).get(21)==null ? ""
					 		    : ((ArrayList)arraylist.get(i)).get(21).toString().trim(); //英文列名称(用户自定义)
					c_dsplbl = ((ArrayList)arraylist.get(i)).get(3)==null ? ""
							 :((ArrayList)arraylist.get(i)).get(3).toString().trim();
					c_inputtyp = ((ArrayList)arraylist.get(i)).get(15)==null ? ""
							   : ((ArrayList)arraylist.get(i)).get(15).toString().trim();
					c_datatyp = ((ArrayList)arraylist.get(i)).get(16)==null ? ""
							  : ((ArrayList)arraylist.get(i)).get(16).toString().trim();
					c_editflg = ((ArrayList)arraylist.get(i)).get(17)==null ? ""
							  : ((ArrayList)arraylist.get(i)).get(17).toString().trim();
					c_length = ((ArrayList)arraylist.get(i)).get(18)==null ? "120"
							  :((ArrayList)arraylist.get(i)).get(18).toString().trim();
					cdslstid = ((ArrayList)arraylist.get(i)).get(22)==null ? ""
							  :((ArrayList)arraylist.get(i)).get(22).toString().trim();
					//长度为空时默认120
					if(c_length.equals("")) c_length="120";
					
					colnum_sql[i] = c_colnum;
					
					if(c_dsplbl.equals("Y"))
					{
						c_dsplbl = "false";
					}
					else
					{
						c_dsplbl = "true";
					}
					
					if(c_editflg.equals("Y")){
						if(c_inputtyp.equals("S"))
						{
							c_inputtyp = "co";
						}
						else if(c_inputtyp.equals("T"))
						{
							c_inputtyp = "txt";
						}
						else if(c_inputtyp.equals("D"))
						{
							c_inputtyp = "calendar";
						}
						else if(c_inputtyp.equals("C"))
						{
							c_inputtyp = "ch";
						}
						else if(c_inputtyp.equals("R"))
						{
							c_inputtyp = "ra";
						}
						else if(c_inputtyp.equals("I"))
						{
							c_inputtyp = "img";
						}
						else
						{
							c_inputtyp = "ed";
						}
					}else{
						 c_inputtyp = "ro";
					}
					
					
					//根据配置获取对应语言的列名
					if(language.equals("en-us") && c_colenam != ""){
						c_colcurnam =c_colenam;
					}
					
					
					if(c_datatyp.equals("C"))
					{
						c_datatyp = "str";
					}
					else if(c_datatyp.equals("N"))
					{
						c_datatyp = "int";
					}
					else{
						c_datatyp = "str";
					}
					if(c_colnum.equals("c_pic")){
						pic_num=i;  
						strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\"  width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");	
					}else if(c_colnum.equals("c_goonum")){
						goonum_num=i;  
						strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\"  width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");	
					}
					else if(c_colnum.equals("c_clsnam"))
					{
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"slink\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}
					else if(c_colnum.equals("c_filename"))
					{
						filename_num=i;
						strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\"imgbtn\" width=\""+c_length+"\" sort=\"na\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}
					else if(c_inputtyp.equals("co"))
					{  
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam));
						Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, cdslstid));   
						if (vecterDtl != null){
								for (int k=0; k<vecterDtl.size(); k=k+4) {
									strXML.append("<option value=\""+Utils.replaceCharForXml(vecterDtl.get(k+1).toString().trim())+"\">"+vecterDtl.get(k+1).toString().trim()+"</option>");
								}
					    }
						strXML.append("</column>");
					}
					else
					{
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}
				}
				
				/***
				 * total,&nbsp;,&nbsp;,
				 */
				String total_column = "";
				if(language.equals("en-us"))
				{
					total_column = "total,&nbsp;,&nbsp;,";
				}else{
					total_column = "合计,&nbsp;,&nbsp;,";
				}
				for(i = 0 ; i < arraylist.size() ; i ++)
				{
				  c_colnum= ((ArrayList)arraylist.get(i)).get(12)==null ? ""
						    :((ArrayList)arraylist.get(i)).get(12).toString().trim(); 
				  if(c_colnum.equals("c_pcs") || c_colnum.equals("c_qty") || c_colnum.equals("c_otherqty") || c_colnum.equals("c_amt"))
				  {
					  total_column += "#stat_total"+",";
				  }
				  else
				  {
					  total_column += "&nbsp;"+",";
				  }
				}
			    total_column = total_column.substring(0, total_column.length()-1);
				
				strXML.append("<beforeInit>");
				strXML.append("<call command=\"attachFooter\">");
				strXML.append("<param>"+Utils.specialCharForXml(total_column)+"</param>");
				strXML.append("</call>");
				strXML.append("</beforeInit>");

				strXML.append("<settings><colwidth>px</colwidth></settings>");
				
				
				strXML.append("</head>");
				
				String strImg = "";
				String strImg_flag = "";
				String pic = "";
				String filename = "";

				if(colnum_sql!=null){
					/**
					 * 注意：  c_pic 返回处理  变成返回图片地址
					 */
					hm = this.getOneFactoryaskpricedF(tenantID,factoryasknum,colnum_sql);

					Vector vcd = null;
					
					if(hm!=null)
					{
						vcd = (Vector)hm.get("vct");
					}
					ArrayList al = null;
					int k=0;
					String img="";
					String ext="";
					String syspath="";
					String path="";
					String[] strA = null;
					File srcFile = null;
					File destFile = null;
					Thumbnail thum = null;
					int newWidth=94;				
					int newHeight=94;				
					String destFilename = "";
					
					int cnt = Integer.parseInt((String)hm.get("allCount"));
					if(cnt > 0){
						
						for(i = 0 ; i < cnt ; i ++)
						{ 
							al = (ArrayList)vcd.get(i);
							if(al!=null)
							{
								String goonum=al.get(goonum_num+2)==null ? ""
										:al.get(goonum_num+2).toString().trim();//商品编号
								pic=al.get(pic_num+2)==null ? ""
										   :al.get(pic_num+2).toString().trim();//图片
								filename=al.get(filename_num+2)==null ? ""
									:al.get(filename_num+2).toString().trim();
								strXML.append("<row id=\""+al.get(0).toString().trim()+"\">");
								if(pic.equals("1")){
									strImg=codSetSesF.getOneGooImg(goonum);
									if(strImg==null){
										strImg="";
									}else{
										strImg=strImg.trim();
									}
									if(!strImg.equals(""))
									{
										strImg_flag="1";
									}
									strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(strImg_flag)+"</userdata>");
									strXML.append("<userdata name=\"pic_path\">G</userdata>");
								}else{
									strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(pic)+"</userdata>");
									strXML.append("<userdata name=\"pic_path\">M</userdata>");
								}
								strXML.append("<userdata name=\"filename\">"+Utils.specialCharForXml(filename)+"</userdata>");
								strXML.append("<userdata name=\"filename_path\"></userdata>");
								strXML.append("<cell></cell>");

								strXML.append("<cell>0</cell>");//询价单没有【审核】设置
								
								strXML.append("<cell>"+Utils.specialCharForXml(al.get(1)==null?"":al.get(1).toString().trim())+"</cell>");  //原始 序号
								
								for(k=2;k<al.size();k++)
								{
									//c_pic返回值处理
									if(colnum_sql[k-2].equals("c_pic"))
									{
										img= "../images/none_image.gif";
										if(!pic.trim().equals("")){
											syspath=optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");//dpdocinf  系统读取文件默认路径(DOCINFFILSYSDFTPTH)
											if(pic.equals("1")){
												if(!strImg.equals("")){//内部图片
													   
													String imgpathsign=codSetSesF.getGooimgPathSign(goonum);
													if(imgpathsign==null){
														imgpathsign="";
													}else{
														imgpathsign=imgpathsign.trim();
													}
													path = "";
													ext = "";
													strA = strImg.split(";");
														

													ext = strA[0].substring(strA[0].lastIndexOf(".")+1 ,strA[0].length());
														
													if(ext == null){
														ext = "";
													}else{
														ext = ext.trim(); 
													}
													ext = ext.toLowerCase();
													
													if(!ext.equalsIgnoreCase("jpg") && !ext.equalsIgnoreCase("gif") && !ext.equalsIgnoreCase("png") && !ext.equalsIgnoreCase("bmp") ){
														//非图片类型文件
														img= "../image/other.gif";
													}else{
														if(imgpathsign.equals("D")){
															destFilename = strA[0].substring(0, strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
															path = syspath+"/goocodimg/"+goonum+"/";
															srcFile = new File(path + strA[0]);
															destFile = new File(path + destFilename);
															if(isWithin(syspath+"/goocodimg/", srcFile) && isWithin(syspath+"/goocodimg/", destFile) && srcFile.exists()) {
																if(!destFile.exists()){
																	thum = new Thumbnail(path, strA[0]);
																	destFilename = thum.resizeFix( newWidth, newHeight);
																}
																img="/enterdoc/goocodimg/"+goonum+"/"+destFilename;
															}  
														}else{
															destFilename = strImg.substring(0, strImg.lastIndexOf(".")) + "_" + ext + ".jpg";
															path= EntSys.getJbossPath() +"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";//获得服务器 图片 存放路径
																	 
																srcFile = new File(path + strImg);
														 		
														 	if(srcFile.exists()) {
															     destFile = new File(path + destFilename);
																 if(!destFile.exists()){
												// 				 	 图片所需要的 真实存放地址 - 图片名称 - 宽  -  高
																	 thum = new Thumbnail(path, strImg);
																	 destFilename = thum.resizeFix( newWidth, newHeight);
																 }
																	 img= "../image/goocodimg/"+destFilename;//图片名称
															}
														}
													}  
												}
											}else{
												strA = pic.split(";");
												pic = strA[0];
												ext = strA[0].substring(strA[0].lastIndexOf(".")+1 ,strA[0].length());
												
												if(ext == null){
													ext = "";
												}else{
													ext = ext.trim(); 
												}
												ext = ext.toLowerCase();
												
												if(!ext.equalsIgnoreCase("jpg") && !ext.equalsIgnoreCase("gif") && !ext.equalsIgnoreCase("png") && !ext.equalsIgnoreCase("bmp") ){
													//非图片类型文件
													img= "../image/other.gif";
												}else{
													destFilename = pic.substring(0, pic.lastIndexOf(".")) + "_" + ext + ".jpg";
													path = syspath+"/Quote/Factoryask/"+factoryasknum+"/"+goonum+"/";
														
													srcFile = new File(path + pic);
													
													destFile = new File(path + destFilename);
													if(isWithin(syspath+"/Quote/Factoryask/", srcFile) && isWithin(syspath+"/Quote/Factoryask/", destFile) && srcFile.exists()) {
														if(!destFile.exists()){
															thum = new Thumbnail(path, pic);
															destFilename = thum.resizeFix( newWidth, newHeight);
														}
															img="/enterdoc/Quote/Factoryask/"+factoryasknum+"/"+goonum+"/"+destFilename;
													}  
												}
											}
										}
										
										strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片"+"^^^"+
												"imgedit(\"" +al.get(0).toString().trim()+ "\")")+"</cell>");
																	
									}else if(colnum_sql[k-2].equals("c_clsnam"))//  产品分类
									{
										strXML.append("<cell>"+Utils.specialCharForXml(al.get(k)==null?"":
											al.get(k).toString().trim()+"^seleCls")+"</cell>");
									}else if(colnum_sql[k-2].equals("c_filename")){
										strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif"+"^相关文档"+"^^^"+
												"openFilenameUpd(\"" +al.get(0).toString().trim()+ "\")")+"</cell>");
									}
										
									else
										strXML.append("<cell>"+Utils.specialCharForXml(al.get(k)==null?"":al.get(k).toString().trim())+"</cell>");
								}
								strXML.append("</row>");
								}
						}
					}
				}
				
				strXML.append("</rows>");
				strXML.append("</metadata>");
			}
			strXML.append("</root>");

		}
		catch(Exception ex)
		{	
			System.out.println("Factoryaskprice-->getOneFactoryaskprice-->error-->strXML:"+strXML);
			log.writeLog("ERROR", "", "", "Factoryaskprice", "getOneFactoryaskprice", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		return strXML;
	}
	
	private static boolean isWithin(String base, File file) throws IOException
	{
		String basePath = new File(base).getCanonicalPath();
		String filePath = file.getCanonicalPath();
		return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
	}
	
}
