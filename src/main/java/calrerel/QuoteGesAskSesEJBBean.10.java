package calrerel;

import codsetf.CodSetSesFBean;

import common.cache.urlfilter.UrlFilterCache;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;

import document.DocumentSesBean;
import enterbean.EntSys;
import enterbean.MD5;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import foreignbean.Cursys;

import gesman.GesManSesBean;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import postsample.PostSampleSesBean;

import trade.baseinfo.CompInfoBean;
import trade.baseinfo.GoodpopedomBean;
import trade.baseinfo.TradeflowregBean;

/**
 * Builds the page XML for editing one customer inquiry. The collaborator fields below start null
 * and are dereferenced without checks, so each one must be assigned before getOneQuoteGesAsk runs.
 */
public class QuoteGesAskSesEJBBean {
    static Logger log = new Logger();

	UsrPrmSesEJBBean usrPrmSesEJB = null;
	OptSesEJBBean optSesEJB = null;
	DocumentSesBean documentSes = null;
	CdsSesEJBBean cdsSesEJB = null;
	ModSesBean modSes = null;
	EntUsrSesBean entUsrSes = null;
	CodSetSesFBean codSetSesF = null;
	GesManSesBean gesManSes = null;
	TradeflowregBean tradeflowregBean = null;
	GoodpopedomBean goodpopedomBean = null;
	
	
	//生成编辑客户询价单页面的XML（设置、表单结构和两张明细表）
	public StringBuffer getOneQuoteGesAsk(String dbURL,String modNum,String quotgesasknum,String usr_id,String usrName)
	{
		// The output order is fixed: setting items, form metadata, then grid1 (detail lines) and
		// grid2 (finished-product lines). Any failure is logged and rethrown as an EJBException
		// that carries only the message. The connection is closed in finally either way.
		StringBuffer strXML = new StringBuffer("");
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String examineFlag = "N";
		String sysflag = "N";//系统管理员权限
		String purflag = "N";//采购员权限
		String creatdate="";
		HashMap hm = null;
		String[] colnum_sql = null;
		String readflag="N";
		String showclsnum = "N";
		
		String A0309_CUST_OPENVALUES = "";
		
		String root = "";
		String strSql = "";
		String value = "";
		String status = "";
		String c_filename = "";
		try 
		{
			//如果当前MODNUM为空则使用默认的编辑模板
			if(modNum == null || modNum.equals(""))
				modNum = "Quotegask_edit";
			modNum = modNum.trim();
			if(dbURL == null)
				dbURL ="";
			dbURL = dbURL.trim();
			if(quotgesasknum == null)
				quotgesasknum ="";
			quotgesasknum = quotgesasknum.trim();
			if(usr_id == null)
				usr_id ="";
			usr_id = usr_id.trim();
			
		
			// The connection is opened with the trimmed dbURL exactly as passed in. Only after the
			// header query is dbURL replaced by the tenant ID, so every option and permission
			// lookup from that point on receives the tenant ID instead.
			dbManipulation = new DBManipulation1("usr",dbURL);
			//判断是否需要审核
			Vector vec_audit = tradeflowregBean.getTradeappterm("quotegesask", "0");
			// Any non-null result turns auditing on, even an empty Vector.
			if (vec_audit != null) examineFlag = "Y" ;
			
			//权限判断
			String a0309isAdd = Utils.nullToSpace(usrPrmSesEJB.getOneModprm(usr_id, "A0309", "c_add"));
			String productadmin = "N";
			Vector vp  =  (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"productadmin", new Character('U'));
			// vp must not be null, because contains is called on it directly.
			if(vp.contains(usr_id))
				productadmin = "Y";
			// In the product-link test, only the value "1" counts for this flag.
			String a0309purflag = goodpopedomBean.getgoodpop(usr_id);
			a0309purflag = Utils.nullToSpace(a0309purflag);
			
			//采购员权限
			Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "watalltrk", new Character('U'));
			if(v.contains(usr_id))
				purflag = "Y";
			
			
			//获取配置中递增成品是否起用
	    	String increasedproduct = optSesEJB.getOptVal(dbURL, "INCREASEDPRODUCT");
	    	increasedproduct = Utils.nullToDefault(increasedproduct, "N");
			
	    	A0309_CUST_OPENVALUES = optSesEJB.getOptVal(dbURL, "A0309_CUST_OPENVALUES");
			
			//系统管理员权限
			Vector vl = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "systemadmin", new Character('U'));
			if(vl.contains(usr_id))
				sysflag = "Y";
			
	    	//价格是否可修改
	    	String pricemodifyflag = optSesEJB.getOptVal(dbURL, "QUOTEPRICEMODIFY");
	    	if (pricemodifyflag == null)pricemodifyflag = "N";
	    	
			String modboarddataft = optSesEJB.getOptVal(dbURL,"MODBOARDDATAFT");
			if(modboarddataft == null)
				modboarddataft = "";
			else
				modboarddataft=modboarddataft.trim();
			/** 根据配置取默认打印模版 --start */
			HashMap hmPrint = null;
			ArrayList alPrint = null;
			int incount = 0;
			String datasource="";
			String documentnum="";
			String documentname="";
			String documentype="";
			String documenturl="";
		
			hmPrint =  documentSes.getDocumentTempletList("QUITEGASK");
			if(hmPrint!=null)
			{
				alPrint =(ArrayList)hmPrint.get("Record");
			}
			if(alPrint!=null)
			{
				incount =alPrint.size();
			}
			
			// The default print template is filled in only when exactly one exists. Its row holds
			// 0 the number, 1 the name, 5 the data source, 6 the url and 7 the type. With none or
			// several, these fields stay empty.
			if(incount==1)
			{
				datasource=((ArrayList)alPrint.get(0)).get(5).toString().trim();
				documentnum=((ArrayList)alPrint.get(0)).get(0).toString().trim();
				documentname=((ArrayList)alPrint.get(0)).get(1).toString().trim();
				documentype=((ArrayList)alPrint.get(0)).get(7).toString().trim();
				documenturl=((ArrayList)alPrint.get(0)).get(6).toString().trim();
			}
    		/** 根据配置取默认打印模版 --end */
    		
    		//是否允许未审核打印
    		String printflag = optSesEJB.getOptVal(dbURL, "NOAUDITPASSMANUFACTURERESTRICTPR");
	    	// Any value other than Y is reported as N.
	    	if(printflag==null)
	    		printflag = "N";
	    	if(!printflag.equals("Y"))
	    		printflag = "N";
	    	
	    	// This option is read with an empty dbURL rather than the caller's.
	    	String isupdateapprove = optSesEJB.getOptVal("", "ISUPDATEAPPROVE");
	    	isupdateapprove = Utils.nullToDefault(isupdateapprove, "N");

	    	String billreworkset = optSesEJB.getOptVal(dbURL, "BILLREWORKSET");
			billreworkset = Utils.nullToDefault(billreworkset, "");	    
	    	//当前用户的流程阶数：0 无流程，1 只有一阶，N 多阶
			String flowlenth = "";
			List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id,"quotegesask");
			// No flow gives "0", one stage gives "1", and more than one stage gives "N".
			if (list_flow != null && list_flow.size() > 0)
			{
				if(list_flow.size() == 1)
				{
					flowlenth = "1";
				}
				else
				{
					flowlenth = "N";
				}
			}
			else
			{
				flowlenth = "0";
			}
	    	
			//获得用户登录的客户id
			String sid = UrlFilterCache.getInstance("").getUrlFilter("", "entersoft-sid").getParameter();
			
			// 获取模板结构
			arraylist = modSes.getColPrpViaModNum(dbURL, "Quotegask_Set","c_ord","", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1')","");
			
			
			//获取要查询的字段名称
			String tabnam = "";
			String colnum = "";
			ArrayList listValue = new ArrayList();
			
			// These positions stay 0 when the template lacks the column. Reads through them,
			// including operator and followman below, then get the first column's value.
			int opernamenum = 0;		//经办人在数组的位置
			int stfnumnum = 0;		//跟单人在数组的位置
			int clsnumnum = 0;		//类别在数组的位置
			int gesnumnum = 0;		//客户编号在数组的位置
			String strLine = "";//字段名的集合
			String tabname = "";//表名字的集合
			String c_colenam = "";//英文栏位
			Vector vt = new Vector();
			for (int i = 0;i<arraylist.size();i++) {
				tabnam= ((ArrayList)arraylist.get(i)).get(11) == null ? "" : ((ArrayList)arraylist.get(i)).get(11).toString().trim();
				colnum= ((ArrayList)arraylist.get(i)).get(12) == null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
				strLine += tabnam +"."+colnum +",";
				if(!vt.contains(tabnam))
					vt.add(tabnam);				
				if("c_opername".equals(colnum)){
					opernamenum = i;
				}else if("c_stfnum".equals(colnum)){
					stfnumnum = i;
				}else if("c_clsnum". equals(colnum)){
					clsnumnum = i;
				}else if("c_gesnum".equals(colnum)){
					gesnumnum = i;
				}				
			}
			
			// Drops the trailing comma. The template must yield at least one column: with none,
			// strLine is empty and substring(0, -1) throws.
			strLine = strLine.substring(0,strLine.length() -1);
			
			
			// Vector.toString gives "[a, b]", and stripping the brackets leaves "a, b", which
			// becomes the FROM list. For example, columns from tbt_quotegesaskh and one other
			// table give "tbt_quotegesaskh, other". Each table appears once because vt skips
			// duplicates.
			tabname = vt.toString();
			tabname = tabname.substring(1,tabname.length() -1);
			
			//根据条件查询数据
			strSql = "select "+ strLine + ",tbt_quotegesaskh.c_status,tbt_quotegesaskh.c_filename from "+ tabname+" where tbt_quotegesaskh.c_quotgesasknum = '"+Utils.pasteStr(quotgesasknum)+"'";
			al_Tmp = dbManipulation.execSQL(strSql,arraylist.size() + 2);
			
			// Flattens every result row into listValue, with nulls turned into "". The indexes
			// read below assume the first row: template column i is at i, status at
			// arraylist.size() and the header file name at size + 1. When no header row matches,
			// listValue is empty and the next get throws, which ends in an EJBException.
			Iterator it = al_Tmp.iterator();
			while(it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				for (int i = 0;i<al_Tmp2.size();i++) {
					listValue.add(al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i).toString().trim());
				}
			}
			status = listValue.get(arraylist.size()).toString();
			c_filename = listValue.get(arraylist.size() + 1).toString();
			
			//获取联系人集合
			PostSampleSesBean postSample = new PostSampleSesBean();
			// From here on, dbURL holds the tenant ID, and all later calls receive it.
			dbURL = Utils.getTenantID(dbURL);
			ArrayList alCon = postSample.getConnamArr(dbURL,listValue.get(gesnumnum).toString());
			
			String addflag = usrPrmSesEJB.getOneModprm(usr_id, "Quotegask", "c_add");			
			String updflag = usrPrmSesEJB.getOneModprm(usr_id, "Quotegask", "c_upd");
			String isUpddpt = usrPrmSesEJB.getOneModprm(usr_id, "Quotegask", "c_upddpt");
			String dptadminfalg = "";
			String dptFlag = "";
			String isUpdptNum = "N";
			showclsnum = optSesEJB.getOptVal(dbURL, "CATEGORYGROUPFLAG");
			showclsnum = Utils.nullToDefault(showclsnum, "N");
			
			//获取大类
			if(showclsnum.trim().equals("Y"))
				root = listValue.get(clsnumnum).toString();
			
			HashMap UpdMap = null;
			ArrayList aUpdlist = null;
			UpdMap = modSes.excQryEx("quotgesaskH");
			if (UpdMap != null)
				aUpdlist = (ArrayList)UpdMap.get("result");
			
			//根据部门判断修改权限
			Vector vectorDptcod = null;
			HashMap hmDptcod = null;
			ArrayList alDptcod = null;
			// Department-based edit rights are worked out only when the user's c_upddpt permission
			// is T and PURADMINMODE is M. Otherwise isUpdptNum stays N and dptFlag stays empty.
			if(isUpddpt.equals("T"))
			{			
				String stfnumS = "''";
				dptadminfalg = optSesEJB.getOptVal(dbURL, "PURADMINMODE");
				if(dptadminfalg==null)
					dptadminfalg = "";
				
				String dptcod= "";
				vectorDptcod = null;
				List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
				String opernum = "";//获取经办人编号
				String stfnam = "";
				// The active user list is flat, four entries per user: i is the user id, i+1 the
				// display name and i+2 the staff number. If the id appears more than once, the
				// last match wins.
				for(int i = 0;i<usrLst.size();i+=4)
				{					
					if(((String)usrLst.get(i)).equals(usr_id))
						opernum = ((String) usrLst.get(i + 2)).trim();					
				}
				if(dptadminfalg.equals("M"))
				{					
					//获取当前用户所管辖的部门编号,是一个列表
					hmDptcod = entUsrSes.getDptmanager(dbURL,usrName);
					// getDptmanager must return a map, because its result is used without a null
					// check.
					alDptcod = (ArrayList)hmDptcod.get("Record");
					
					//获取当前员工所属的部门编号
					vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum(dbURL, opernum);
					if(vectorDptcod != null && vectorDptcod.size() > 0)
						dptcod = (String)vectorDptcod.get(0);
					
					if(dptcod == null)				
						dptcod = "";
					
					if(alDptcod != null && alDptcod.size() > 0)	
						dptFlag = "Y";
					
					if(!dptcod.equals(""))
						stfnumS+=","+entUsrSes.getStfnum(dptcod);
					//stfnumS包含管辖员工号
					stfnumS.indexOf(stfnam);
					// This is a plain substring test on the joined staff numbers. An operator
					// value that occurs anywhere inside that text counts as being in the
					// department.
					int nT = stfnumS.indexOf(listValue.get(opernamenum).toString());
					if(nT == -1)
						isUpdptNum = "N";
					else
						isUpdptNum = "Y";
				}								
			}		
			new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
			
			//获取公司列表
			HashMap hms = null;
			ArrayList ckgs = null;
			CompInfoBean company = new CompInfoBean();
			hms= company.getAllCompCod(10000, 1);
			if(hms!=null)
				ckgs = (ArrayList)hms.get("partRecord");
			
			
			String operator = listValue.get(opernamenum).toString();
			String followman = listValue.get(stfnumnum).toString();
			
			Cursys cursysC = new Cursys();
			HashMap hmC=new HashMap();
			ArrayList alcursys=null;
			hmC=cursysC.getCursysList();
			if(hmC!=null)
				alcursys=(ArrayList) hmC.get("partRecord");
			
			String totalrower = optSesEJB.getOptVal(dbURL, "Quotegask_Set_ROW");
			
			//生成XML
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">编辑客户询价单</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"examineFlag\">"+examineFlag +"</item>");
			strXML.append("<item name=\"sysflag\">"+sysflag +"</item>");
			strXML.append("<item name=\"purflag\">"+purflag +"</item>");
			strXML.append("<item name=\"status\">"+status +"</item>");
			strXML.append("<item name=\"pricemodifyflag\">"+pricemodifyflag +"</item>");
			strXML.append("<item name=\"modboarddataft\">"+modboarddataft +"</item>");
			strXML.append("<item name=\"datasource\">"+datasource +"</item>");
			strXML.append("<item name=\"documentnum\">"+documentnum +"</item>");
			strXML.append("<item name=\"documentname\">"+documentname +"</item>");
			strXML.append("<item name=\"documentype\">"+documentype +"</item>");
			strXML.append("<item name=\"documenturl\">"+documenturl +"</item>");
			strXML.append("<item name=\"incount\">"+incount +"</item>");	
			//mid = md5(sid + 客户编号)，仅在有权限时输出
			if(listValue.get(gesnumnum).toString() == null){
				strXML.append("<item name=\"mid\"></item>");	
				
			}else{
				// With the watalltrk permission, mid is always the MD5 of sid followed by the
				// customer number. For example, sid "S" and customer "C01" hash the text "SC01".
				if ("Y".equals(purflag)) {
				
					String mid = MD5.MD5StrEncodeToStr(sid + listValue.get(gesnumnum).toString());		
					strXML.append("<item name=\"mid\">"+ Utils.specialCharForXml(mid) +"</item>");	
				}else if ("N".equals(purflag)){
					// Without that permission, mid is filled only for customers this user is
					// responsible for. A customer the user does not handle gets an empty mid item,
					// and a user with no customers at all gets no mid item.
					String strJosn = "[{\"usrid\":\""+ usr_id + "\"}]";
					HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);	//获取当前用户负责的客户编号
					boolean gesadmin = false;			
					//判断当前客户是否属于当前用户
					if(!gesmanName.isEmpty()){
						
						// Reuses the iterator variable from the header loop, which is finished by
						// now.
						it = gesmanName.iterator();
						while(it.hasNext()){
							String gesnum = it.next().toString().trim();
							if(listValue.get(gesnumnum).toString().equals(gesnum)){
								gesadmin = true;
								break;
							}
						}
						if(gesadmin){
							String mid = MD5.MD5StrEncodeToStr(sid + listValue.get(gesnumnum).toString());		
							strXML.append("<item name=\"mid\">"+ Utils.specialCharForXml(mid) +"</item>");	
						}else{
							strXML.append("<item name=\"mid\"></item>");
						}
					}					
				}else{
					strXML.append("<item name=\"mid\"></item>");
				}
			}
			strXML.append("<item name=\"printflag\">"+ printflag +"</item>");	
		 	strXML.append("<item name=\"addflag\">"+ addflag +"</item>");	
			strXML.append("<item name=\"updflag\">"+ updflag +"</item>");
			strXML.append("<item name=\"isUpdptNum\">"+ isUpdptNum +"</item>");//是否能够操作此部门的数据
			strXML.append("<item name=\"dptFlag\">" + dptFlag + "</item>");
			strXML.append("<item name=\"operator\">"+ Utils.specialCharForXml(operator) +"</item>");
			strXML.append("<item name=\"followman\">"+ Utils.specialCharForXml(followman) +"</item>");
			strXML.append("<item name=\"showclsnum\">"+ Utils.specialCharForXml(showclsnum) +"</item>");	
			strXML.append("<item name=\"flowlenth\">"+ Utils.specialCharForXml(flowlenth) +"</item>");
			strXML.append("<item name=\"isupdateapprove\">"+ Utils.specialCharForXml(isupdateapprove) +"</item>");
			strXML.append("<item name=\"billreworkset\">"+ billreworkset+"</item>");
			strXML.append("<item name=\"A0309_CUST_OPENVALUES\">" + A0309_CUST_OPENVALUES + "</item>");
			strXML.append("<item name=\"increasedproduct\">" + increasedproduct + "</item>");
			strXML.append("<item name=\"a0309isAdd\">" + a0309isAdd + "</item>");	
			strXML.append("<item name=\"productadmin\">" + productadmin + "</item>");
			strXML.append("<item name=\"a0309purflag\">" + a0309purflag + "</item>");
			strXML.append("<item name=\"totalrower\">" + totalrower + "</item>");
			
			strXML.append("</setting>");
			if (listValue !=null) {
	    		/**===========================初始化form结构=======================*/
				strXML.append("<metadata category=\"form\">");
				String coldftnam = "";
				String colcurnam = "";
				String dsplbl = "";
				String editflg = "";
				String length = "";
				String inputtyp = "";
				String datatyp = "";
				String mainflg = "";
				String tag = "";
				String vType = "";
				String sysmustselflg = "";
				String required = "";
				String areasid = "";
				String editable = "";
				String cdslstid = "";
				String language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
		     	language = Utils.nullToDefault(language, "zh-cn");
				// Form items follow the same template order as listValue, so listValue.get(i)
				// lines up with column i.
				for (int i = 0; i < arraylist.size(); i++){
					coldftnam = ((ArrayList)arraylist.get(i)).get(1) == null ? "" : ((ArrayList)arraylist.get(i)).get(1).toString().trim();
					colcurnam = ((ArrayList)arraylist.get(i)).get(2) == null ? "" : ((ArrayList)arraylist.get(i)).get(2).toString().trim();
					c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "": ((ArrayList) arraylist.get(i)).get(21).toString().trim();
					dsplbl = ((ArrayList)arraylist.get(i)).get(3) == null ? "" : ((ArrayList)arraylist.get(i)).get(3).toString().trim();
					colnum= ((ArrayList)arraylist.get(i)).get(12)== null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
					sysmustselflg= ((ArrayList)arraylist.get(i)).get(14)== null ? "" : ((ArrayList)arraylist.get(i)).get(14).toString().trim();
					inputtyp= ((ArrayList)arraylist.get(i)).get(15)== null ? "" : ((ArrayList)arraylist.get(i)).get(15).toString().trim();
					datatyp= ((ArrayList)arraylist.get(i)).get(16)== null ? "" : ((ArrayList)arraylist.get(i)).get(16).toString().trim();
					editflg= ((ArrayList)arraylist.get(i)).get(17)== null ? "" : ((ArrayList)arraylist.get(i)).get(17).toString().trim();
					// A null length becomes "0", and only "1" selects the long text or area
					// styles.
					length= ((ArrayList)arraylist.get(i)).get(18)== null ? "0" : ((ArrayList)arraylist.get(i)).get(18).toString().trim();
					// A null main-text flag defaults to "A", so only an explicit empty value gives
					// areasid 0. The display check that follows overrides either choice with H.
					mainflg = ((ArrayList)arraylist.get(i)).get(20)== null ? "A" : ((ArrayList)arraylist.get(i)).get(20).toString().trim();
					cdslstid = ((ArrayList)arraylist.get(i)).get(22)== null ? "" : ((ArrayList)arraylist.get(i)).get(22).toString().trim();
					
					
					//获取tag
					if(inputtyp.equals("S"))
						tag =" tag=\"select\" classname=\"select\"";
					else if(inputtyp.equals("T"))
						tag =" tag=\"textarea\" classname=\"editable area\"";
					else if(inputtyp.equals("C"))
						tag= " tag=\"input\" type=\"checkbox\"";
					else if(inputtyp.equals("H")){
						if(length.equals("1"))
							tag=" tag=\"muttextarea\" classname=\"editable area\"";
						else
							tag=" tag=\"muttextarea\" classname=\"editable text\"";
					}else{
						if(length.equals("1"))
							tag= " tag=\"input\" type=\"text\" classname=\"editable text-long\"";					
						else
							tag= " tag=\"input\" type=\"text\" classname=\"editable text\"";
					}
					//判断是否数字
					if(datatyp.equals("N")){
						// c_periods is the only numeric column validated as an integer.
						if(colnum.equals("c_periods"))
							vType= " vType=\"integerz\"";
						else
						vType =" vType=\"numberz\"";						
					}else{
						vType = "";
					}				
					//判断是否必填项目
					if(sysmustselflg.equals("Y"))
						required = " required=\"true\"";
					else
						required = " required=\"false\"";
					
					//判断是否存在于主文本
					if(mainflg.equals(""))
						areasid = " areasid=\"0\"";
					else
						areasid = " areasid=\"3\"";
					//判断是否显示
					if(!dsplbl.equals("Y"))
						areasid = " areasid=\"H\"";
					//判断是否可修改
					if(!editflg.equals("Y"))
						editable = " editable=\"false\"";
					else
						editable = "";
					     		
					// The English label replaces the current label only when it is set. Otherwise
					// the label falls back to the current name, then the default name.
					if (language.equals("en-us"))
						if (!c_colenam.equals(""))
							colcurnam = c_colenam;	       			
	       			value = listValue.get(i).toString();
	       			
					// The inquiry number is always read-only and required. It shows the method's
					// argument rather than the stored value.
					if(colnum.equals("c_quotgesasknum")){
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+vType+areasid+" editable=\"false\" required=\"true\">");	
						strXML.append(Utils.specialCharForXml(quotgesasknum));	
					}else if(colnum.equals("c_consdate") || colnum.equals("c_usefuldate") || colnum.equals("c_askdate")){
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+vType+required+areasid+editable+" tip=\"date\">");
						//1900-01-01视为空日期，其余只保留日期部分
						if(value.startsWith("1900-01-01"))
							value = "";
						else if(value.length() > 10)
							value = value.substring(0,10);
						strXML.append(Utils.specialCharForXml(value));
					}else if(colnum.equals("c_createdate")){
						// c_createdate produces two items: a visible c_createdates shortened for
						// display, and a hidden c_createdate holding the full stored value. The
						// display copy keeps characters 2 to 18, and only when the value is longer
						// than 19 characters. For example, "yyyy-MM-dd HH:mm:ss.S" (21 characters)
						// shows as "yy-MM-dd HH:mm:ss", while a value of 19 or fewer characters
						// shows empty.
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + "c_createdates" + "\""+" editable=\"false\""+tag+ vType+areasid+">");		        			
						String value_date = "";
						if(value != null && !value.startsWith("1900")){
							if(value.length() > 19){    					
								value_date = value.substring(2,19);
					        }
						}else{
							value_date = "";
						}
						strXML.append(Utils.specialCharForXml(value_date));
						strXML.append("</item>");
						
						
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\""+" editable=\"false\""+tag+ vType+" areasid=\"H\""+">");		        			
						strXML.append(Utils.specialCharForXml(value));
					}else if(colnum.equals("c_shipport") || colnum.equals("c_destport") ){
						boolean booln = true;//当前值不在列表中时为true
						Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,cdslstid));
						// Option lists are built as label{value:'v'} entries joined by "|",
						// starting with a blank option; the current value adds
						// ,selected:'selected'. For example, value "A" with entries A and B gives
						// "{value:''}|A{value:'A',selected:'selected'}|B{value:'B'}". The leading
						// blank option keeps the string non-empty, so cutting the final "|" always
						// works.
						String tmpdetail = "{value:''}|";
						if(vecterDtl.size() > 0)
						{
							// The code list is flat, four entries per item, and entry j+1 serves
							// as both label and value.
							for(int j = 0;j < vecterDtl.size(); j+=4)
							{
								tmpdetail += Utils.specialChar(((String)vecterDtl.get(j + 1)).trim()) + "{value:'" + Utils.specialChar(((String)vecterDtl.get(j + 1)).trim()) + "'";
								if(value.equals(((String)vecterDtl.get(j + 1)).trim()))
								{
									booln = false;
									tmpdetail+= ",selected:'selected'";
								}	
								tmpdetail += "}|";
							}	
						}
						//不在列表中的值也显示并选中
						if(booln && (!"".equals(value)))
							tmpdetail+= Utils.specialChar(value) + "{value:'" + Utils.specialChar(value) + "',selected:'selected'}|";
						
						tmpdetail = tmpdetail.substring(0,tmpdetail.length() - 1);
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+vType+areasid+required+editable+" value=\""+Utils.replaceCharForXml(tmpdetail)+"\" tip=\"option\">");	
					}else if (colnum.equals("c_stfnum")) {
						//获取用户信息
						String tmpdetail = "{value:''}|";
						List usr =  new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
						if (usr.size() > 0) {
							for (int j = 0; j < usr.size(); j+=4) {
								// The label is the user's name (j+1) and the value is the staff
								// number (j+2). Selection compares the stored value with the staff
								// number.
								tmpdetail += Utils.specialChar(((String)usr.get(j + 1)).trim())+ "{value:'" + Utils.specialChar(((String)usr.get(j + 2)).trim()) + "'";
								if(value.equals(usr.get(j + 2).toString().trim()))
									tmpdetail+= ",selected:'selected'";
								tmpdetail += "}|";
							}
						}
						tmpdetail = tmpdetail.substring(0,tmpdetail.length() - 1);
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+vType+areasid+required+editable+" value=\""+Utils.replaceCharForXml(tmpdetail)+"\">");
					}else if (colnum.equals("c_cursys")) {
						String tmpdetail = "{value:''}|";
						if (alcursys != null)
						{
							for (int j = 0; j < alcursys.size(); j++) {
								// Each currency row's first element serves as both label and
								// value.
								tmpdetail+=Utils.specialChar(((ArrayList)alcursys.get(j)).get(0).toString().trim())+ "{value:'" + Utils.specialChar(((ArrayList) alcursys.get(j)).get(0).toString().trim()) + "'";
							
								if(value.equals(((ArrayList) alcursys.get(j)).get(0).toString().trim()))
									tmpdetail+= ",selected:'selected'";
								
								tmpdetail+="}|";
							}
						}		
						tmpdetail = tmpdetail.substring(0,tmpdetail.length() - 1);
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+vType+areasid+required+editable+" value=\""+Utils.replaceCharForXml(tmpdetail)+"\">");	
					} else if (colnum.equals("c_compnum")) {
						// 获取公司信息
						String tmpdetail = "{value:''}|";
						// ckgs must be non-null whenever the template includes c_compnum.
						if (ckgs.size() > 0) {
							for (int j = 0; j < ckgs.size(); j++) {
								// The value is the company number (index 0) and the label is the
								// name (index 1).
								String compnum = ((ArrayList) ckgs.get(j)).get(0).toString().trim();
								if (compnum == null)
									compnum = "";
								else {
									compnum = compnum.trim();
								}
								compnum = Utils.specialChar(compnum);
								
								String compnam = ((ArrayList) ckgs.get(j)).get(1).toString().trim();
								if (compnam == null)
									compnam = "";
								else {
									compnam = compnam.trim();
								}
								compnam = Utils.specialChar(compnam);

								tmpdetail += Utils.specialChar(compnam) + "{value:'" 
										+ Utils.specialChar(compnum) + "'";
								if (value.equals(compnum))
									tmpdetail += ",selected:'selected'";

								tmpdetail += "}|";
							}
						}
						tmpdetail = tmpdetail.substring(0, tmpdetail.length() - 1);
						strXML.append("<item laname=\""
								+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam
										: colcurnam))
								+ "\" name=\""+ colnum + "\" " + tag + vType
								+ areasid + required + editable + " value=\""
								+ Utils.replaceCharForXml(tmpdetail)
								+ "\">");
					}else if(colnum.equals("c_conman") ){
						boolean booln = true;//当前值不在列表中时为true
						String tmpdetail = "{value:''}|";
						if(alCon.size() > 0){
							for(int j = 0; j < alCon.size(); j++){
								// The contact name is at index 0 of each contact row.
								tmpdetail+= Utils.specialChar(((ArrayList)alCon.get(j)).get(0) == null ? ""  : ((ArrayList)alCon.get(j)).get(0).toString().trim()) + "{value:'" + Utils.specialChar(((ArrayList)alCon.get(j)).get(0) == null ? ""  : ((ArrayList)alCon.get(j)).get(0).toString().trim()) + "'";
								if(value.equals(((ArrayList)alCon.get(j)).get(0) == null ? ""  : ((ArrayList)alCon.get(j)).get(0).toString().trim()))
								{
									booln =false;
									tmpdetail+= ",selected:'selected'";
								}	
								tmpdetail += "}|";
							}
						}
						//不在列表中的值也显示并选中
						if(booln && (!"".equals(value)))
							tmpdetail+= Utils.specialChar(value) + "{value:'" + Utils.specialChar(value) + "',selected:'selected'}|";
						tmpdetail = tmpdetail.substring(0,tmpdetail.length() - 1);
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+ vType+required+areasid+editable+" value=\""+Utils.replaceCharForXml(tmpdetail)+"\" tip=\"option\">");	
					}else if (colnum.equals("c_gesnam")) {
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+vType+required+areasid+" editable=\"false\""+" tip=\"list\">");	
						strXML.append(Utils.specialCharForXml(value));
					}else if (colnum.equals("c_followmannam")) {
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+vType+areasid+required+" editable=\"false\""+" tip=\"list\">");	
						strXML.append(Utils.specialCharForXml(value));
					}else if (colnum.equals("c_gesnum")) {
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+vType+" areasid=\"H\""+required+" editable=\"false\">");	
						strXML.append(Utils.specialCharForXml(value));
					}else if (colnum.equals("c_followman")) {
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+vType+" areasid=\"H\""+required+" editable=\"false\">");	
						strXML.append(Utils.specialCharForXml(value));					
					}else if (colnum.equals("c_clsnum")){
						//未启用大类配置时隐藏该栏位
						if(!"Y".equals(showclsnum))
							areasid = " areasid=\"H\"";
						
						String tmpdetail = "{value:''}|";
						List clsnum_list = modSes.getclsList(dbURL);
						if (clsnum_list.size() > 0) {
							// The category list is flat, three entries per category: j is the code
							// (the value) and j+1 the name (the label).
							for (int j = 0; j < clsnum_list.size(); j+=3) {
								tmpdetail += Utils.specialChar(((String)clsnum_list.get(j + 1)).trim())+ "{value:'" + Utils.specialChar(((String)clsnum_list.get(j)).trim()) + "'";
								if(value.equals(clsnum_list.get(j).toString().trim()))
									tmpdetail+= ",selected:'selected'";
								tmpdetail += "}|";
							}
						}
						tmpdetail = tmpdetail.substring(0,tmpdetail.length() - 1);
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+vType+areasid+required+editable+" value=\""+Utils.replaceCharForXml(tmpdetail)+"\">");	
					}else if(colnum.equals("c_offtel") || colnum.equals("c_movtel")
					|| colnum.equals("c_tratel") ||colnum.equals("c_email") ||colnum.equals("c_address")){
				
						// Each contact column produces two items. The first is a hidden select
						// with a "1" suffix, for example c_offtel1, listing that field for every
						// contact of the customer. The second is the field itself holding the
						// stored value.
						int x = 0;
						if(colnum.equals("c_offtel")){
							//联系电话在联系人数组中的位置
							x = 2;
						}else if(colnum.equals("c_movtel")){
							//移动电话在联系人数组中的位置
							x = 4;
						}else if(colnum.equals("c_tratel")){
							//传真在联系人数组中的位置
							x = 5;
						}else if(colnum.equals("c_email")){
							//邮箱在联系人数组中的位置
							x = 6;
						}else if(colnum.equals("c_address")){
							//地址在联系人数组中的位置
							x = 1;
						}
						String tmpdetail = "{value:''}|";
						if(alCon.size() > 0){
							for(int j = 0; j < alCon.size(); j++){
								tmpdetail+= Utils.specialChar(((ArrayList)alCon.get(j)).get(x) == null ? ""  : ((ArrayList)alCon.get(j)).get(x).toString().trim()) + "{value:'" + Utils.specialChar(((ArrayList)alCon.get(j)).get(x) == null ? ""  : ((ArrayList)alCon.get(j)).get(x).toString().trim()) + "'";
								if(value.equals(((ArrayList)alCon.get(j)).get(x) == null ? ""  : ((ArrayList)alCon.get(j)).get(x).toString().trim()))
									tmpdetail+= ",selected:'selected'";
								tmpdetail += "}|";
							}
						}
						tmpdetail = tmpdetail.substring(0,tmpdetail.length() - 1);
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "1" + "\""+" editable=\"false\""+" tag=\"select\" classname=\"select\""+ " areasid=\"H\"" + " value=\""+Utils.replaceCharForXml(tmpdetail)+"\">");
						strXML.append("</item>");
	
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+ vType+required+editable+areasid+">");	
						strXML.append(Utils.specialCharForXml(value));	
					}else if(inputtyp.equals("S")){
						//选择框
						Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,cdslstid));
						String tmpdetail = "{value:''}|";
						if(vecterDtl.size() > 0)
						{
							for(int j = 0;j < vecterDtl.size(); j+=4)
							{
								tmpdetail += Utils.specialChar(((String)vecterDtl.get(j + 1)).trim()) + "{value:'" + Utils.specialChar(((String)vecterDtl.get(j + 1)).trim()) + "'";
								if(value.equals(((String)vecterDtl.get(j + 1)).trim()))
									tmpdetail+= ",selected:'selected'";	
								tmpdetail += "}|";
							}	
						}
						tmpdetail = tmpdetail.substring(0,tmpdetail.length() - 1);
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+vType+areasid+required+editable+" value=\""+Utils.replaceCharForXml(tmpdetail)+"\">");
	
					}else if(inputtyp.equals("D")){
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+vType+required+" editable=\"false\""+areasid+" tip=\"date\">");	
						strXML.append(Utils.specialCharForXml(value));
					}else{
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+vType+required+editable+areasid+">");	
						strXML.append(Utils.specialCharForXml(value));
					}
					strXML.append("</item>");
				}
				// Extra hidden form items follow the template columns: the header's related
				// documents, plus empty modremark and ismsg holders.
				if (language.equals("en-us")) {
					strXML.append("<item laname=\"" + "Related documents"+ "\" name=\"" + "c_filename" + "\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\">");
				} else {
					strXML.append("<item laname=\"" + "相关文档" + "\" name=\"" + "c_filename" + "\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\">");
				}
				strXML.append(Utils.specialCharForXml(c_filename));
				strXML.append("</item>");
				strXML.append("<item laname=\"" + "modremark"+ "\" name=\"" + "modremark" + "\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\">");
				strXML.append("</item>");
				strXML.append("<item laname=\"" + "ismsg"+ "\" name=\"" + "ismsg" + "\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\">");
				strXML.append("</item>");
	    		/**=========================初始化grid结构=================================*/
				strXML.append("</metadata>");
				strXML.append("<metadata category=\"grid\">");
				//根据modnum获取结构
				
				arraylist = modSes.getColPrpViaModNum(dbURL, modNum,"c_qryord","", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",root);

				//声明内部变量
				String c_colnum = "";//字段名称
    			String c_coldftnam = "";	//字段的默认名称
    			String c_colcurnam = "";	//字段的当前名称
    			String c_dsplbl ="";
    			String c_inputtyp = "";
    			String c_datatyp = "";
    			String c_editflg = "";
    			String c_length = "";   	
    			c_colenam = "";
    			cdslstid = "";
				language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
		     	language = Utils.nullToDefault(language, "zh-cn");
				int pic_num = 0;
				int goonum_num = 0;
				int filename_num = 0;
				colnum_sql = new String[arraylist.size()];
				strXML.append("<rows name=\"grid1\">");
				strXML.append("<head>");
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" width=\"35\" align=\"center\" sort=\"na\">#master_checkbox</column>");
				
	    		for (int i = 0; i < arraylist.size(); i++){
					c_colnum = ((ArrayList)arraylist.get(i)).get(12)== null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();//字段名称
	    			c_coldftnam = ((ArrayList)arraylist.get(i)).get(1) == null ? "" : ((ArrayList)arraylist.get(i)).get(1).toString().trim();	//字段的默认名称
	    			c_colcurnam = ((ArrayList)arraylist.get(i)).get(2) == null ? "" : ((ArrayList)arraylist.get(i)).get(2).toString().trim();	//字段的当前名称
	    			c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "": ((ArrayList) arraylist.get(i)).get(21).toString().trim(); 	//用来多语言_en
	    			c_dsplbl = ((ArrayList)arraylist.get(i)).get(3) == null ? "" : ((ArrayList)arraylist.get(i)).get(3).toString().trim();
	    			c_inputtyp = ((ArrayList)arraylist.get(i)).get(15) == null ? "" : ((ArrayList)arraylist.get(i)).get(15).toString().trim();
	    			c_datatyp = ((ArrayList)arraylist.get(i)).get(16) == null ? "" : ((ArrayList)arraylist.get(i)).get(16).toString().trim();
	    			c_editflg = ((ArrayList)arraylist.get(i)).get(17) == null ? "" : ((ArrayList)arraylist.get(i)).get(17).toString().trim();
	    			c_length = ((ArrayList)arraylist.get(i)).get(18) == null ? "120" : ((ArrayList)arraylist.get(i)).get(18).toString().trim();
	    			cdslstid = ((ArrayList)arraylist.get(i)).get(22) == null ? "" : ((ArrayList)arraylist.get(i)).get(22).toString().trim();
	    			
	    			//当字段长度为空时默认为120px
	    			if(c_length.equals(""))
	    				c_length = "120";
	    			// colnum_sql keeps the grid's column order. In each detail row the row id is
	    			// at index 0 and column i is at index i + 1.
	    			colnum_sql[i] = c_colnum;
	    			//判断是否显示
	    			if(c_dsplbl.equals("Y"))
	    	    		c_dsplbl = "false";
	    	    	else
	    	    		c_dsplbl = "true";    		
	    			
	    			//判断是否可编辑
	    			if(c_editflg.equals("Y")){
	    	    		if(c_inputtyp.equals("S"))
	    	    			c_inputtyp = "co";
	    	    		else if(c_inputtyp.equals("T"))
	    	    			c_inputtyp = "txt";
	    	    		else if(c_inputtyp.equals("D"))
	    	    			c_inputtyp = "calendar";
	    	    		else if(c_inputtyp.equals("C")) //复选框
	    	    			c_inputtyp = "ch";
	    	    		else if(c_inputtyp.equals("R")) //单选钮
	    	    			c_inputtyp = "ra";
	    	    		else if(c_inputtyp.equals("I")) //图片
	    	    			c_inputtyp = "img";
	    	    		else
	    	    			c_inputtyp = "txt";
	    	    	}else
	    	    		c_inputtyp = "ro";
	    			
	    			//多语言的切换 英文版
	    			if (language.equals("en-us"))
						if (!c_colenam.equals(""))
							c_colcurnam = c_colenam;  
				       
	    			//判断数据类型
	    			if(c_datatyp.equals("C"))
	    	    		c_datatyp = "str";
	    	    	else if(c_datatyp.equals("N"))
	    	    		c_datatyp = "int";
	    	    	else
	    	    		c_datatyp = "str";
	    	
					if (c_colnum.equals("c_pic")) {
						pic_num = i;
						strXML.append("<column id=\"" + c_colnum
								+ "\" hideFlag=\"" + c_dsplbl + "\" type=\""
								+ "img" + "\" width=\"" + c_length
								+ "\" sort=\"na\">"
								+ Utils
										.specialCharForXml((c_colcurnam
												.equals("") ? c_coldftnam
												: c_colcurnam)) + "</column>");
	    			}else if(c_colnum.equals("c_filename")){
	    				filename_num = i;
	    				strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+"imgbtn"+"\" width=\""+c_length+"\" sort=\"na\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam))+"</column>");
	    			}else if(c_colnum.equals("c_followmannam")){
	    				strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+"slink"+"\" width=\""+c_length+"\" sort=\"na\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam))+"</column>");
	    			}else if(c_colnum.equals("c_goonum")){
						goonum_num = i;
	    				//启用递增成品且有添加权限时，成品编号显示为超链
	    				if(increasedproduct.equals("Y") && (a0309isAdd.equals("T") || productadmin.equals("Y") || a0309purflag.equals("1"))){
	    					c_inputtyp = "tlink";
	    				}
						strXML.append("<column id=\"" + c_colnum
								+ "\"  hideFlag=\"" + c_dsplbl + "\" type=\""
								+ c_inputtyp + "\" sort=\"" + c_datatyp
								+ "\" width=\"" + c_length + "\">"
								+ Utils
										.specialCharForXml((c_colcurnam
												.equals("") ? c_coldftnam
												: c_colcurnam)) + "</column>");
					}else if(c_colnum.equals("c_clsnam")) {
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+"slink"+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam))+"</column>");
					}else if(c_colnum.equals("c_asktype")){
						// c_asktype is always hidden and offers the single option S, whatever its
						// display flag says.
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+"true"+"\" type=\""+c_inputtyp+"\" sort=\""+"na"+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam)));
						strXML.append("<option selected=\"selected\"  value=\"S\">采购询价 "+"</option>");
						strXML.append("</column>");
					}else if(c_colnum.equals("c_songooflg")){
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+"ch"+"\" sort=\""+"na"+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam))+"</column>");
					}else if(c_inputtyp.equals("co")){
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+"na"+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam)));
						//获取下拉选项
			    		Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,cdslstid));
						
						if(vecterDtl != null){
							for(int k = 0; k < vecterDtl.size(); k+=4){
								strXML.append("<option value=\"" + Utils.replaceCharForXml(vecterDtl.get(k + 1).toString().trim()) + "\">"+Utils.specialCharForXml(vecterDtl.get(k + 1).toString().trim())+"</option>");
							}
						}
						strXML.append("</column>");
					}else{
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam))+"</column>");
					}
				}
	    		//数量、金额相关字段显示合计
				String total_column = "";	
				// The footer needs one entry per head column: the label over the counter, a blank
				// for the checkbox column, then one entry per template column. Quantity and amount
				// columns get #stat_total. For example, template columns c_goonum and c_qty give
				// "合计,&nbsp;,&nbsp;,#stat_total".
				if (language.equals("en-us"))
					total_column = "total"+ ","+"&nbsp;"+",";
				else 
					total_column = "合计" + ","+"&nbsp;"+",";
				for (int i = 0; i < arraylist.size(); i++) {
					c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "": ((ArrayList) arraylist.get(i)).get(12).toString().trim();
					if (c_colnum.equals("c_pcs") || c_colnum.equals("c_qty")|| c_colnum.equals("c_otherqty")|| c_colnum.equals("c_amt")) {
						total_column += "#stat_total" + ",";
					} else {
						total_column += "&nbsp;" + ",";
					}
				}
				total_column = total_column.substring(0, total_column.length() - 1);
				strXML.append("<beforeInit>");
				strXML.append("<call command=\"attachFooter\">");
				strXML.append("<param>" + Utils.specialCharForXml(total_column)+ "</param>");
				strXML.append("</call>");
				strXML.append("</beforeInit>");
				
				strXML.append("<settings><colwidth>px</colwidth></settings>");
				strXML.append("</head>");
				//初始化图片信息
				String strImg = "";
				String pic = "";
				String goonum = "";
				String filename="";
				if(colnum_sql != null){
					//查询明细数据
					hm = getOneQuoteGesAskdQ(dbURL,quotgesasknum,colnum_sql);
					Vector vcd  = null;
					if(hm != null) vcd = (Vector)hm.get("vct");
					
					//取得数据记录
					int cnt = Integer.parseInt((String)hm.get("allCount"));
					if (cnt >0) {
						for (int i = 0; i < cnt; i++) {
							ArrayList al = (ArrayList)vcd.get(i);
							if (al != null) {
								pic = al.get(pic_num+1) == null ? "" : al.get(pic_num+1).toString().trim();
								filename = al.get(filename_num+1) == null ? "" : al.get(filename_num+1).toString().trim();
								goonum = al.get(goonum_num+1) == null ? "" : al.get(goonum_num+1).toString().trim();
								strImg = codSetSesF.getOneGooImg(goonum);//获取商品图片路径
								if( strImg == null)
									strImg = "";
								else
									strImg = strImg.trim();
								// 新增record
								strXML.append("<row id=\"" + al.get(0).toString().trim() + "\">");
								strXML.append("<userdata name=\"pic\">"+ Utils.specialCharForXml(pic) +"</userdata>");// 用于加載圖片時判斷是否有圖片
								//判断是商品默认图片还是本地上传的图片
								if(pic.equals("1"))
									strXML.append("<userdata name=\"pic_path\">G</userdata>");
								else strXML.append("<userdata name=\"pic_path\">A</userdata>");
								strXML.append("<userdata name=\"filename\">"+ Utils.specialCharForXml(filename) +"</userdata>");
								// The first two cells fill the counter and checkbox columns, and
								// the checkbox cell starts at 0.
								strXML.append("<cell></cell>");
								strXML.append("<cell>0</cell>");
								//拼接gridrow,循环遍历list
								for (int j = 1; j < al.size(); j++) {
									if(colnum_sql[j-1].equals("c_pic")){
										String img = "../images/none_image.gif";
										if(!pic.trim().equals("")){
											//文档默认路径
											String syspath = optSesEJB.getOptVal(dbURL, "DOCINFFILSYSDFTPTH");
											if(pic.equals("1") ){ //商品默认图片，生成缩略图
												if(!strImg.equals("")){
													String imgpathsign = codSetSesF.getGooimgPathSign(goonum);// 图片路径标识
													if(imgpathsign == null)
														imgpathsign = "";
													else
														imgpathsign = imgpathsign.trim();
													String path = "";
													String ext = "";
													String[] strA = strImg.split(";");//因为图片路径后面会有;所以需要截取；
													ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());//得到拓展名
													if(ext == null)
														ext = "";
													else
														ext = ext.trim();
													ext = ext.toLowerCase();//转化为小写
													if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp")){
														// With sign D the image is under the document path's
														// goocodimg/<product> folder; with any other sign it
														// is under the deployed web image folder.
														if(imgpathsign.equals("D")){ //外部默认路径
														
															// The thumbnail name is the base name + "_" +
															// extension + ".jpg", so "a.png" becomes
															// "a_png.jpg". It is generated only when that file
															// is missing, and the name returned by resizeFix is
															// the one used in the link.
															String destFilename = strA[0].substring(0,strA[0].lastIndexOf(".")) +"_" + ext + ".jpg";//目标文档名称
															path = syspath + "/goocodimg/" + goonum +"/";
															//如果原图片不存在就不需要生成缩略图
															File srcFile = new File(path + strA[0]);
															if(srcFile.exists()){
																File destFile = new File(path + destFilename);
																if(!destFile.exists()){//生成缩略图片
																	Thumbnail thum = new Thumbnail(path,strA[0]);
																	destFilename = thum.resizeFix(94,94);
																}
																img = "/enterdoc/goocodimg/"+goonum +"/"+destFilename;
															}else{
																img = "../images/none_image.gif";//不显示图片
															}
														}else{ //系统默认路径
															String destFilename = strImg.substring(0,strImg.lastIndexOf(".")) +"_" + ext + ".jpg";//目标文档名称
															path = EntSys.getJbossPath() +"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
															
															//如果原图片不存在就不需要生成缩略图
															File srcFile = new File(path + strImg);
															if(srcFile.exists()){
																File destFile = new File(path + destFilename);
																if(!destFile.exists()){//生成缩略图片
																	Thumbnail thum = new Thumbnail(path,strImg);
																	destFilename = thum.resizeFix(94,94);
																}
																img = "../image/goocodimg/" +destFilename;
															}else{
																img = "../images/none_image.gif";//不显示图片
															}
														}
														
													}else
														img = "../image/other.gif";
												}												
											}else{ //如果不是就是本地上传的图片
												// Grid1 uploaded pictures keep only the text before
												// the first ";".
												String[] strA = pic.split(";");//因为图片路径后面会有;所以需要截取；
												pic = strA[0];
												String ext = "";
												ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());//得到拓展名
												if(ext == null)
													ext = "";
												else
													ext = ext.trim();
												ext = ext.toLowerCase();//转化为小写
												if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp")){
												
													String destFilename = pic.substring(0,pic.lastIndexOf(".")) +"_" + ext + ".jpg";//目标文档名称
													String path = syspath + "/Quotgesask/"+quotgesasknum+"/"+goonum+"/";
													
													//如果原图片不存在就不需要生成缩略图
													File srcFile = new File(path + pic);
													// The uploaded file is read or thumbnailed only when
													// its canonical path lies inside the inquiry picture
													// folder. Both quotgesasknum and pic feed into the
													// path.
													if(isInsideFolder(syspath + "/Quotgesask/", path + pic) && srcFile.exists()){
														File destFile = new File(path + destFilename);
														if(!destFile.exists()){//生成缩略图片
															Thumbnail thum = new Thumbnail(path,pic);
															destFilename = thum.resizeFix(94,94);
														}
														img = "/enterdoc/Quotgesask/"+quotgesasknum +"/"+ goonum +"/"+destFilename;
													}else{
														img = "../images/none_image.gif";//不显示图片
													}
												}else
													img = "../image/other.gif";
											}
										}
										if (language.equals("en-us")) {
											// Image cells take the form url^label^^^handler, where
											// the handler opens the picture editor for this row
											// id.
											strXML.append("<cell>"+Utils.specialCharForXml(img + "^view/Modify pictures^^^imgedit(\"" + al.get(0).toString().trim() + "\")")+"</cell>");
										} else {
											strXML.append("<cell>"+Utils.specialCharForXml(img + "^查看/修改图片^^^imgedit(\"" + al.get(0).toString().trim() + "\")")+"</cell>");
										}
									}
									//类别名称，用于选择类别
									else if(colnum_sql[j-1].equals("c_clsnam")){
										// slink cells carry value^handler. A null value leaves the
										// cell empty and without a handler.
										strXML.append("<cell>"+ Utils.specialCharForXml((al.get(j) == null ? "" : (al.get(j).toString().trim()+"^seleCls"))) +"</cell>");
									}
									//上传相关文档
									else if(colnum_sql[j-1].equals("c_filename")){
										strXML.append("<cell>"+ Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd("+al.get(0).toString().trim()+")")+"</cell>");
									}
									//选择跟单人
									else if(colnum_sql[j-1].equals("c_followmannam")){
										strXML.append("<cell>"+ Utils.specialCharForXml((al.get(j) == null ? "" : (al.get(j).toString().trim()+"^seleFollownam"))) +"</cell>");
									}else{
										strXML.append("<cell>"+ Utils.specialCharForXml((al.get(j) == null ? "" : al.get(j).toString().trim())) +"</cell>");
									}
								}
								strXML.append("</row>");
							}
						}
					}
				}	
				strXML.append("</rows>");
	    		
	    		/***************************************************************/	
	    		//初始化第二张grid表
				arraylist = modSes.getColPrpViaModNum(dbURL,"Quotegask_edit_songo","c_qryord","", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",root);
	    		//声明内部变量
				c_colnum = "";//字段名称
    			c_coldftnam = "";	//字段的默认名称
    			c_colcurnam = "";	//字段的当前名称
    			c_dsplbl ="";
    			c_inputtyp = "";
    			c_datatyp = "";
    			c_editflg = "";
    			c_length = "";
    			c_colenam = "";//用来多语言_en
    			cdslstid = "";
				language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
		     	language = Utils.nullToDefault(language, "zh-cn");
				pic_num = 0;
				goonum_num = 0;
				filename_num = 0;
				colnum_sql = new String[arraylist.size()];
				strXML.append("<rows name=\"grid2\">");
				strXML.append("<head>");
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" width=\"35\" align=\"center\" sort=\"na\">选择</column>");
				// An extra hidden column holds the finished-product number, which rows fill from
				// index 0.
				strXML.append("<column type=\"ro\" width=\"25\" sort=\"na\" align=\"center\" id=\"c_mseqno\" hideFlag=\"true\">成品序号</column>");
	    		for (int i = 0; i < arraylist.size(); i++){
					c_colnum = ((ArrayList)arraylist.get(i)).get(12)== null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();//字段名称
	    			c_coldftnam = ((ArrayList)arraylist.get(i)).get(1) == null ? "" : ((ArrayList)arraylist.get(i)).get(1).toString().trim();	//字段的默认名称
	    			c_colcurnam = ((ArrayList)arraylist.get(i)).get(2) == null ? "" : ((ArrayList)arraylist.get(i)).get(2).toString().trim();	//字段的当前名称
	    			c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "": ((ArrayList) arraylist.get(i)).get(21).toString().trim();
	    			c_dsplbl = ((ArrayList)arraylist.get(i)).get(3) == null ? "" : ((ArrayList)arraylist.get(i)).get(3).toString().trim();
	    			c_inputtyp = ((ArrayList)arraylist.get(i)).get(15) == null ? "" : ((ArrayList)arraylist.get(i)).get(15).toString().trim();
	    			c_datatyp = ((ArrayList)arraylist.get(i)).get(16) == null ? "" : ((ArrayList)arraylist.get(i)).get(16).toString().trim();
	    			c_editflg = ((ArrayList)arraylist.get(i)).get(17) == null ? "" : ((ArrayList)arraylist.get(i)).get(17).toString().trim();
	    			c_length = ((ArrayList)arraylist.get(i)).get(18) == null ? "120" : ((ArrayList)arraylist.get(i)).get(18).toString().trim();
	    			cdslstid = ((ArrayList)arraylist.get(i)).get(22) == null ? "" : ((ArrayList)arraylist.get(i)).get(22).toString().trim();
   			
	    			//当字段长度为空时默认为120px
	    			if(c_length.equals(""))
	    				c_length = "120";
	    			colnum_sql[i] = c_colnum;
	    			//判断是否显示
	    			if(c_dsplbl.equals("Y"))
	    	    		c_dsplbl = "false";
	    	    	else
	    	    		c_dsplbl = "true";
	    			
	    			//判断是否可编辑
	    			if(c_editflg.equals("Y")){
	    	    		if(c_inputtyp.equals("S"))
	    	    			c_inputtyp = "co";
	    	    		else if(c_inputtyp.equals("T"))
	    	    			c_inputtyp = "txt";
	    	    		else if(c_inputtyp.equals("D"))
	    	    			c_inputtyp = "calendar";
	    	    		else if(c_inputtyp.equals("C")) //复选框
	    	    			c_inputtyp = "ch";
	    	    		else if(c_inputtyp.equals("R")) //单选钮
	    	    			c_inputtyp = "ra";	    								
	    	    		else if(c_inputtyp.equals("I")) //图片
	    	    			c_inputtyp = "img";
	    	    		else
	    	    			c_inputtyp = "txt";
	    	    	}else
	    	    		c_inputtyp = "ro";
	    			
	    			//多语言的切换 英文版
	    			if (language.equals("en-us"))
						if (!c_colenam.equals(""))
							c_colcurnam = c_colenam;       
	    			
	    			//判断数据类型
	    			if(c_datatyp.equals("C"))
	    	    		c_datatyp = "str";
	    	    	else if(c_datatyp.equals("N"))
	    	    		c_datatyp = "int";
	    	    	else
	    	    		c_datatyp = "str";
	    			if(c_colnum.equals("c_pic")){
						pic_num = i;
	    				strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+"img"+"\" width=\""+c_length+"\" sort=\"na\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam))+"</column>");
	    			}else if(c_colnum.equals("c_filename")){
	    				filename_num = i;
	    				strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+"imgbtn"+"\" width=\""+c_length+"\" sort=\"na\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam))+"</column>");
	    			}else if(c_colnum.equals("c_followmannam")){
						strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+"slink"+"\" width=\""+c_length+"\" sort=\"na\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam))+"</column>");
	    			}else if(c_colnum.equals("c_goonum")){
	    				goonum_num = i;
	    				//启用递增成品且有添加权限时，成品编号显示为超链
						if (increasedproduct.equals("Y")&& (a0309isAdd.equals("T") || productadmin.equals("Y") || a0309purflag.equals("1"))) {
	    					c_inputtyp = "tlink";
	    				}
	    				strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam))+"</column>");
	    			}else if(c_colnum.equals("c_clsnam")) {			    	
	    				strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+"slink"+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam))+"</column>");
					}else if(c_colnum.equals("c_asktype")){
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+"true"+"\" type=\""+c_inputtyp+"\" sort=\""+"na"+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam)));
						strXML.append("<option selected=\"selected\"  value=\"S\">采购询价 "+"</option>");
						strXML.append("</column>");
					}else if(c_inputtyp.equals("co")){
	    				strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+"na"+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam)));
						//获取下拉选项
			    		Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,cdslstid));
						
						if(vecterDtl != null){
							for(int k = 0; k < vecterDtl.size(); k+=4){
								strXML.append("<option value=\"" + Utils.replaceCharForXml(vecterDtl.get(k + 1).toString().trim()) + "\">"+Utils.specialCharForXml(vecterDtl.get(k + 1).toString().trim())+"</option>");
							}
						}
						strXML.append("</column>");
	    			}else{
	    				strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam))+"</column>");
	    			}
				}
	    		
				total_column = "";
				// Grid2 has one more leading column (c_mseqno), so its footer starts with one
				// extra blank.
				if (language.equals("en-us"))
					total_column = "total"+ ","+"&nbsp;"+","+"&nbsp;"+",";
				else
					total_column = "合计" + ","+"&nbsp;"+","+"&nbsp;"+",";
				for (int i = 0; i < arraylist.size(); i++) {			  
					c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
					if(c_colnum.equals("c_pcs") || c_colnum.equals("c_qty") || c_colnum.equals("c_otherqty") || c_colnum.equals("c_amt"))
						total_column+= "#stat_total" + ",";
					else
						total_column+= "&nbsp;" + ",";
				}
				total_column = total_column.substring(0, total_column.length() - 1);
				strXML.append("<beforeInit>");
				strXML.append("<call command=\"attachFooter\">");
				strXML.append("<param>" + Utils.specialCharForXml(total_column) + "</param>");
				strXML.append("</call>");
				strXML.append("</beforeInit>");
				
				strXML.append("<settings><colwidth>px</colwidth></settings>");
				strXML.append("</head>");
				//初始化图片信息
				strImg = "";
				pic = "";
				goonum = "";
				filename = "";
				if(colnum_sql != null){
					//查询明细数据
					hm = getOneQuoteGesAskdQ(dbURL,quotgesasknum,colnum_sql,"Y");
					Vector vcd  = null;
					if(hm != null) vcd = (Vector)hm.get("vct");
					
					// As with grid1, the map must not be null here.
					int cnt = Integer.parseInt((String)hm.get("allCount"));
					if (cnt >0) {
						for (int i = 0; i < cnt; i++) {
							ArrayList al = (ArrayList)vcd.get(i);
							if (al != null) {
								// Grid2 rows hold the finished-product number at 0 and the row id
								// at 1, so column i sits at i + 2.
								pic = (al.get(pic_num+ 2) == null ? "" : al.get(pic_num+ 2).toString().trim());
								filename = (al.get(filename_num+ 2) == null ? "" : al.get(filename_num+ 2).toString().trim());
								//成品序号
								String oriseqno = (al.get(0) == null ? "" :al.get(0).toString().trim());
								goonum = al.get(goonum_num+ 2) == null ? "" : al.get(goonum_num+ 2).toString().trim();
								//获取商品图片路径
								strImg = codSetSesF.getOneGooImg(goonum);
								if( strImg == null)
									strImg = "";
								else
									strImg = strImg.trim();
								// 新增record
								strXML.append("<row id=\"" + al.get(1).toString().trim() + "\">");
								strXML.append("<userdata name=\"pic\">"+ Utils.specialCharForXml(pic) +"</userdata>");// 用于加載圖片時判斷是否有圖片
								//判断是商品默认图片还是本地上传的图片
								if(pic.equals("1"))
									strXML.append("<userdata name=\"pic_path\">G</userdata>");
								else strXML.append("<userdata name=\"pic_path\">A</userdata>");
								strXML.append("<userdata name=\"filename\">"+ Utils.specialCharForXml(filename) +"</userdata>");
								strXML.append("<cell></cell>");
								strXML.append("<cell>0</cell>");
								strXML.append("<cell>"+oriseqno+"</cell>");
								//拼接gridrow,循环遍历list
								for (int j = 2; j < al.size(); j++) {
									if(colnum_sql[j-2].equals("c_pic")){
										String img = "../images/none_image.gif";
										if(!pic.trim().equals("")){
											//文档默认路径
											String syspath = optSesEJB.getOptVal(dbURL, "DOCINFFILSYSDFTPTH");
											if(pic.equals("1") ){ //商品默认图片，生成缩略图
												if(!strImg.equals("")){
													String imgpathsign = codSetSesF.getGooimgPathSign(goonum);// 图片路径标识
													if(imgpathsign == null)
														imgpathsign = "";
													else
														imgpathsign = imgpathsign.trim();
													String path = "";
													String ext = "";
													String[] strA = strImg.split(";");//因为图片路径后面会有;所以需要截取；
													ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());//得到拓展名
													if(ext == null)
														ext = "";
													else
														ext = ext.trim();
													ext = ext.toLowerCase();//转化为小写
													if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp")){
														if(imgpathsign.equals("D")){ //外部默认路径
															String destFilename = strA[0].substring(0,strA[0].lastIndexOf(".")) +"_" + ext + ".jpg";//目标文档名称
															path = syspath + "/goocodimg/" + goonum +"/";
															
															//如果原图片不存在就不需要生成缩略图
															File srcFile = new File(path + strA[0]);
															if(srcFile.exists()){
																File destFile = new File(path + destFilename);
																if(!destFile.exists()){//生成缩略图片
																	Thumbnail thum = new Thumbnail(path,strA[0]);
																	destFilename = thum.resizeFix(94,94);
																}
																img = "/enterdoc/goocodimg/"+goonum +"/"+destFilename;
															}else{
																img = "../images/none_image.gif";//不显示图片
															}
														}else{ //系统默认路径
															String destFilename = strImg.substring(0,strImg.lastIndexOf(".")) +"_" + ext + ".jpg";//目标文档名称
															path = EntSys.getJbossPath() +"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
															//如果原图片不存在就不需要生成缩略图
															File srcFile = new File(path + strImg);
															if(srcFile.exists()){
																File destFile = new File(path + destFilename);
																if(!destFile.exists()){//生成缩略图片
																	Thumbnail thum = new Thumbnail(path,strImg);
																	destFilename = thum.resizeFix(94,94);
																}
																img = "../image/goocodimg/" +destFilename;
															}else{
																img = "../images/none_image.gif";//不显示图片
															}
														}
													}else{
														img = "../image/other.gif";
													}
												}												
											}else{ //如果不是就是本地上传的图片
												String ext = "";
												// Grid2 uploaded pictures are used as stored,
												// without cutting at ";". They are looked up under
												// Quote/Quotegesask rather than Quotgesask.
												ext = pic.substring(pic.lastIndexOf(".") + 1, pic.length());//得到拓展名
												if(ext == null)
													ext = "";
												else
													ext = ext.trim();
												ext = ext.toLowerCase();//转化为小写
												if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp")){
													String destFilename = pic.substring(0,pic.lastIndexOf(".")) +"_" + ext + ".jpg";//目标文档名称
													String path = syspath + "/Quote/Quotegesask/"+quotgesasknum+"/"+goonum+"/";
													//如果原图片不存在就不需要生成缩略图
													File srcFile = new File(path + pic);
													if(isInsideFolder(syspath + "/Quote/Quotegesask/", path + pic) && srcFile.exists()){
														File destFile = new File(path + destFilename);
														if(!destFile.exists()){//生成缩略图片
															Thumbnail thum = new Thumbnail(path,pic);
															destFilename = thum.resizeFix(94,94);
														}
														img = "/enterdoc/Quote/Quotegesask/"+quotgesasknum +"/"+ goonum +"/"+destFilename;
													}else{
														img = "../images/none_image.gif";//不显示图片
													}
												}else
													img = "../image/other.gif";
											}
										}
										if (language.equals("en-us")) {
											strXML.append("<cell>"+Utils.specialCharForXml(img + "^view/Modify pictures^^^imgedit(\"" + al.get(1).toString().trim() + "\")")+"</cell>");
										} else {
											strXML.append("<cell>"+Utils.specialCharForXml(img + "^查看/修改图片^^^imgedit(\"" + al.get(1).toString().trim() + "\")")+"</cell>");
										}
									}
									//类别名称，用于选择类别
									else if(colnum_sql[j-2].equals("c_clsnam")){
										strXML.append("<cell>"+ Utils.specialCharForXml((al.get(j) == null ? "" : (al.get(j).toString().trim()+"^seleCls"))) +"</cell>");
									}
									//上传相关文档
									else if(colnum_sql[j-2].equals("c_filename")){
										strXML.append("<cell>"+ Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd("+al.get(0).toString().trim()+")")+"</cell>");
									}
									//选择跟单人
									else if(colnum_sql[j-2].equals("c_followmannam")){
										strXML.append("<cell>"+ Utils.specialCharForXml((al.get(j) == null ? "" : (al.get(j).toString().trim()+"^seleFollownam"))) +"</cell>");
									}else{
										strXML.append("<cell>"+ Utils.specialCharForXml((al.get(j) == null ? "" : al.get(j).toString().trim())) +"</cell>");
									}
								}
								strXML.append("</row>");
							}
						}
					}
				}	
				strXML.append("</rows>");
				/***************************************************************/	
				strXML.append("</metadata>");
	    	}
			
			strXML.append("</root>");
		}catch (Exception ex) {
			// Prints the partial XML built so far before rethrowing.
			System.out.println("QuoteGesAskSesEJBBean-->getOneQuoteGesAsk-->error-->strXML:"+strXML);
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "getOneQuoteGesAsk", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally {
			// Errors on close are ignored so they cannot replace the method's own result or
			// exception.
			try {
				if (dbManipulation != null)
					dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return strXML;
	}

	/**
	 * True only when target, after getCanonicalPath resolves ".." and links, lies strictly below
	 * base. Appending the separator rejects siblings that share a prefix: base "/d/Quotgesask"
	 * does not contain "/d/Quotgesask2/x.jpg". Likewise "/d/Quotgesask/Q1/../../x.jpg" resolves to
	 * "/d/x.jpg" and is rejected. The base folder itself also gives false, and so does any
	 * IOException.
	 */
	private static boolean isInsideFolder(String base, String target) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String targetPath = new File(target).getCanonicalPath();
			return targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
