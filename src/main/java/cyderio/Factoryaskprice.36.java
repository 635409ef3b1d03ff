package cyderio;

import common.db.DBConnectionManager;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import foreignbean.Interfaceconfig;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class Factoryaskprice {

Logger log = new Logger();
OptSesEJBBean optSesEJB = null;
UsrPrmSesEJBBean usrPrmSesEJB = null;
ModSesBean modSes = null;
EntUsrSesBean entUsrSes = null;

public HashMap doSearchPrint(String tenantID	//租户编号
						     ,String modNum		//业务名称
						     ,String opernum	//用户编号
						     ,String quotgesasknum//询价单号
						     ,String askdatestart	//开始日期
						     ,String askdateend	//结束日期
						     ,String stfnum		//业务员
						     ,String gescod		//供货商编号
						     ,String gesnam		//供货商名称
						     ,String usr_id		//当前用户编号
						     ,String usrnam		//当前用户名称
						     ,String followman	//跟单人
						     ,int pageCount		//每页显示记录数
						     ,int pageIndex		//显示记录页数
						     ,String colid		//排序的列编号
						     ,String order		//排序方式（升序、降序）
						     ,String goocod	 	//产品编号
						     ,String goonam	 	//产品名称
						     ,HashMap selMap	//查询条件
						    )throws EJBException{	
	StringBuffer sbdm = new StringBuffer("");
	StringBuffer sbdmd = new StringBuffer("");
	HashMap hm = null;		
	HashMap hm2 = new HashMap();	
	String colnum_sql[] = null;							//返回列编号
			
	tenantID = Utils.getTenantID(tenantID);		//判断租户编号是否为空		    			
	usr_id = Utils.nullToSpace(usr_id);			//当前用户编号
	modNum = Utils.nullToDefault(modNum,"facquest");  //业务名称
	colid = Utils.nullToSpace(colid);
	order = Utils.nullToSpace(order);
	usrnam = Utils.nullToSpace(usrnam);
	opernum = Utils.nullToSpace(opernum);				//当前用户编号

 	askdatestart = Utils.nullToSpace(askdatestart);//开始日期
 	gescod = Utils.nullToSpace(gescod);			//供货商编号
    gesnam = Utils.nullToSpace(gesnam);			//供货商名称
	gesnam = Utils.nullToSpace(gesnam);			//供货商名称
	gescod = Utils.nullToSpace(gescod); 		//供货商编号
	String whereStr="";							//where语句
	String columns = "";						//视图显示columns
	if (askdatestart.equals("")){  
		java.util.Date date=new java.util.Date();
		long end = date.getTime();
		Date dateEnd = new Date(end + 86400000L * 90);     //结束日期后推天数
		SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
		askdateend = ffEnd .format(dateEnd);    
		
		Date dates = new Date(end - 86400000L*365);
		SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
		askdatestart = ffs .format(dates); 
	}

	try{
		ArrayList alUsrGd=new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
		
		String splcontrolflag ="N";//业务人员	
		Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"splcontroller",new Character('U'));
		if(v.contains(usr_id)){//采购管理员
			splcontrolflag = "Y"; 
		}	

   		usrPrmSesEJB.getUsrLstByWhere(tenantID, "  and c_gdyflg = 'Y' ");//有权限管理的人
		String dptadminfalg =  optSesEJB.getOptVal(tenantID,"PURADMINMODE"); //得到系统选项
		dptadminfalg = Utils.nullToSpace(dptadminfalg);		//管理模式
		HashMap hmDptcod = new HashMap();		//经理取所属员工
	    ArrayList alDptcod = new ArrayList();		//经理取所属员工
	    String dptcod = "";
	    
		if (dptadminfalg.equals("M")){ //经理管理模式
			hmDptcod = entUsrSes.getDptmanager(tenantID,usrnam); 
			alDptcod = (ArrayList)hmDptcod.get("Record"); 
		}
		String stfnumS = "''";			//所有人员
		String stfnamS = "''";
		String stfnumST = "''";	//货代部门所有人员

		Vector vectorModprm =  null;				
		vectorModprm = usrPrmSesEJB.getModprm(usr_id,"Tqtespla",tenantID); 
		String isDsp= "";
		String isDspdpt= "";
		String isAdd= "";
		String isDeldpt="";
		String isDel="";
		if(vectorModprm.size() > 0 && vectorModprm !=null){
			isDsp =vectorModprm.get(5).toString();//浏览所有的
			isDsp= Utils.nullToSpace(isDsp);			
			isDspdpt =vectorModprm.get(2).toString();//浏览部门所有的
			isDspdpt= Utils.nullToSpace(isDspdpt);
		}

		Interfaceconfig interfaceconfig=new Interfaceconfig();
		String strdetail = interfaceconfig.GetInterfaceconfig("","SPLASKPRC");
		strdetail = Utils.nullToSpace(strdetail);

	if(("M").equals(dptadminfalg)){	//经理模式//浏览部门所有的
		if (isDeldpt.equals("T")){		//有部门权限
			if( !isDel.equals("T") ){ //有删除权限的还是查看全部	
				for (int i=0;i<alDptcod.size();i++){ //得到相同部门员工权限
					stfnumST += ","+entUsrSes.getStfnum(((ArrayList)alDptcod.get(i)).get(0).toString().trim());
					int nI = stfnumST.indexOf(opernum);	//判断当前用户是否存在
					if ( !(isDspdpt).equals("T")){	//判断部门只有组能看组的权限(T表示所有人能看到)
						if (nI==-1){
					  		stfnumST += ","+"'"+opernum+"'";
					  	}
					}								
				}
				//得到经理所属部门员工的权限stfnum
				Vector vectorDptcod =  null;
				if(dptadminfalg.equals("M")){
					vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum("",opernum);	//根据员工取经理和管理的部门	
					if(vectorDptcod !=null && vectorDptcod.size()>0){
						dptcod =(String)vectorDptcod.get(0);
					}
					if(dptcod ==null) dptcod = "";
				}

				if(("M").equals(dptadminfalg)){			
					if (!dptcod.equals("")){
					 	stfnumST += ","+entUsrSes.getStfnum(dptcod);
					}
				}					
			 }//end 删除部门
		}
	}
			
	   //浏览所有的
	   String flag = "N";//经理的标志
	   Vector vv=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"watalltrk",new Character('U'));
	   if(vv.contains(usr_id)){
		flag = "Y"; //不区分是否经理
	   }
		if ("Y".equals(splcontrolflag) || isDsp.equals("T")){ //是采购经理
			 whereStr = " and fh.c_status in ('5') ";
		}else{
		 	if (("T").equals(dptadminfalg) || (("M").equals(dptadminfalg) && alDptcod.size()==0&&!isDspdpt.equals("T"))){ //部门经理或组长的权限	
				whereStr = " and fh.c_stfnum='"+opernum.replace("'","''")+"' and fh.c_status in ('5') ";		
			}
			else if ((("M").equals(dptadminfalg) && alDptcod.size()>0)||(("M").equals(dptadminfalg))&&isDspdpt.equals("T")) { //经理管理模式加业务员
				for (int i=0;i<alDptcod.size();i++){ //得到相同部门员工权限
					stfnumS += ","+entUsrSes.getStfnum(((ArrayList)alDptcod.get(i)).get(0).toString().trim());
					int nI = stfnumS.indexOf(opernum);	//判断当前用户是否存在
					if ( !(isDspdpt).equals("T")){	//判断部门只有组能看组的权限(T表示所有人能看到)
						if (nI==-1){
					  		stfnumS += ","+"'"+opernum.replace("'","''")+"'";
					  	}
					}								
				}
					if(isDspdpt.equals("T")){
					//得到经理所属部门员工的权限stfnum
					Vector vectorDptcod =  null;
					if(dptadminfalg.equals("M")){
						vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum("",opernum);	//根据员工取经理和管理的部门	
						if(vectorDptcod !=null && vectorDptcod.size()>0){
							dptcod =(String)vectorDptcod.get(0);
						}
						if(dptcod ==null) dptcod = "";
					}
	
					if(("M").equals(dptadminfalg)){			
						if (!dptcod.equals("")){
						 	stfnumS += ","+entUsrSes.getStfnum(dptcod);
						}
					}					
					}

				whereStr = " and fh.c_stfnum in ("+stfnumS+") and fh.c_status in ('5') ";	
			}
		}

  		String optValue = optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERDEFAULTPAG"); //用户默认行数
  		optValue = Utils.nullToDefault(optValue,"20");

  		String optValue2 = optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERPAG"); //可选择行数
  		optValue2 = Utils.nullToDefault(optValue2,"5;10;20;50;100");
		StringTokenizer stToken2 = new StringTokenizer(optValue2,";");

		ArrayList al1 = new ArrayList();
		while (stToken2.hasMoreTokens()){
			al1.add(stToken2.nextToken());
		}
		int Pflag = 0;
		for (int k=0;k<al1.size();k++){
			if (al1.get(k).toString().trim().equals(optValue)) { 
			  	Pflag = 1;
			  	break; 
		  	} 
		}
		if ( Pflag == 0 ){					
			StringTokenizer stToken3 = new StringTokenizer(optValue2,";");
			optValue = stToken3.nextToken();				
		}

  String interClose = optSesEJB.getOptVal(tenantID,"INTERFACECLOSED");			//接口启用标志

  interClose = Utils.nullToDefault(interClose,"N");

  String sysflag ="N";//有系统超级用户权限

  Vector vt=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin",new Character('U'));
  if(vt.contains(usr_id)){
	sysflag = "Y";
  }

  if (!"".equals(goocod)){
	whereStr += " and fd.c_goonum='"+String.valueOf(goocod).replace("'","''")+"' ";
  }else if(!"".equals(gesnam)){
	whereStr += " and fd.c_gooname like lower('%"+gesnam.replace("'","''")+"%')";
  } 
	
    whereStr+=" and fh.c_status <>'0'";

  if (!"".equals(gescod)){
	whereStr += " and c_gesnum='"+gescod.replace("'","''")+"' ";
  }else if(!"".equals(gesnam)){
	whereStr += " and lower(isnull(fh.c_gesnam,'')) like lower('%"+gesnam.replace("'","''")+"%') ";
  }

  if(!"".equals(quotgesasknum))
  {
	 whereStr += " and lower(isnull(fh.c_factoryasknum,''))"+" like lower('%"+String.valueOf(quotgesasknum).replace("'","''")+"%') "; 
  }

  if (!"".equals(stfnum)){
	whereStr += " and fh.c_salesmannum='"+String.valueOf(stfnum).replace("'","''")+"' "; //业务员
  }
  if (!"".equals(followman)){
	whereStr += " and fh.c_stfnum='"+String.valueOf(followman).replace("'","''")+"' ";//跟单人	  
  }

	 whereStr += getSelForString(selMap);

	if (whereStr == null || whereStr == ""){
			whereStr = " and 1=1 ";
	}
	
	if(pageCount==0)  pageCount = Integer.parseInt(optValue);
	ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,modNum,"c_qryord","", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");	
	String c_tblnum  = "";
	String c_colnum  = "";
	String languageflg = optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
	colnum_sql = new String[arraylist.size()];
	boolean colidKnown = "".equals(colid);
    for(int i=0;i<arraylist.size();i++)
	{
	
              c_tblnum = ((ArrayList)arraylist.get(i)).get(11)==null?"":((ArrayList)arraylist.get(i)).get(11).toString().trim();
			  c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
              if("tbt_factoryaskpriceh".equals(c_tblnum)){
                  c_tblnum="fh";
              } else if("tbt_factoryaskpriced".equals(c_tblnum)){
                  c_tblnum="fd";
              }
			    //增加显示询价时间的格式处理
			  if(c_colnum.equals("c_askdate"))
			    {
					colnum_sql[i] = "DATEFORMAT(fh.c_askdate,'YYYY-MM-DD') as askdate";
				}else if(c_colnum.equals("c_splokdate")){
					colnum_sql[i] = "DATEFORMAT(fh.c_splokdate,'YYYY-MM-DD') as c_splokdate";
				}
				else if(c_colnum.equals("c_usefullife"))
			    {
					colnum_sql[i] = "DATEFORMAT(fh.c_usefullife,'YYYY-MM-DD') as c_usefullife";
				}else if(c_colnum.equals("c_quotgesaskdate")){
				    colnum_sql[i] = "DATEFORMAT(fh.c_askdate,'YYYY-MM-DD') as c_quotgesaskdate";	
				}else if(c_colnum.equals("c_stfnam")){
					colnum_sql[i] = "(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=fh.c_stfnum) as c_stfnam";										 
				}else if(c_colnum.equals("c_salesman")){
				    colnum_sql[i] = "(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=fh.c_salesmannum) as c_salesman";
				}else if(c_colnum.equals("c_productremark")){
					colnum_sql[i] = "fd.c_remark as c_productremark";		
				}else{
					colnum_sql[i] = c_tblnum+"."+c_colnum;
					if(c_colnum.equals(colid)) colid = colnum_sql[i];
				}
			  if (c_colnum.equals(colid) || colnum_sql[i].equals(colid) || c_colnum.replace("c_","").equals(colid)){
				  colidKnown = true;
			  }
			
			 
			 if (c_colnum.contains("c_")){
			  	if("".equals(columns)){
			   		columns = columns+c_colnum.replace("c_","");
			  	}else{
			   		columns = columns+c_colnum.replace("c_",",");
			  	}
			 }else{
			  	if("".equals(columns)){
			   		columns = c_colnum;
			  	}else{
			   		columns = columns + "," + c_colnum;
			  	}
			 }
	}
	
	if (!colidKnown){
		colid = "";
	}
	hm = (HashMap)getListFactoryaskprice(tenantID,modNum,colnum_sql,askdatestart,askdateend,whereStr,pageCount,pageIndex,colid,order);
	ArrayList col_td = new ArrayList();
	ArrayList col_td2 = null;
	int cnt = 0;
	cnt = Integer.parseInt((String)hm.get("allCount"));	
	//对列赋值
	if ( colnum_sql != null ) {
	Vector vcd = null;
	if ( hm != null ){ 
	vcd = (Vector)hm.get("Record"); 
	}
		if ( vcd != null ){
			for ( int i=0; i<vcd.size(); i++ ){
				ArrayList al = (ArrayList)vcd.get(i);
				col_td2 = new ArrayList();
				if ( al != null ) {
				  for ( int j=1; j<al.size(); j++ ){
				    col_td2.add( Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim()) );
				  }
				  col_td.add(col_td2);
				}
			}
		}
	}
	hm2.put("Record",col_td);
	hm2.put("allCount",cnt);
	hm2.put("columns",columns);
	
	
}catch(Exception e)
{
	e.printStackTrace();
}
		
return hm2;
	}
	
	/**
	 * 根据条件查询工厂询价单主从表数据。
	 * @param tenantID String - 租户编号
	 * @param tblNum String - 业务名称
	 * @param colnum_sql String[] - 字段名列表
	 * @param bdate String - 开始日期
	 * @param edate String - 结束日期
	 * @param strwhere String - 查询条件语句
	 * @param pageCount int  - pageCount 每页显示记录数
	 * @param pageIndex int  - pageIndex 显示记录页数
	 * @param colid String  - colid 排序的列编号
	 * @param strorder String  - strorder 排序方式（升序、降序）
	 * @return Map - 查询出来的数据 
	 */
	 private Map getListFactoryaskprice(String tenantID
								 ,String tblNum
								 ,String colnum_sql[]
								 ,String bdate	//开始日期
								 ,String edate  //结束日期
							     ,String strwhere
								 ,int pageCount
								 ,int pageIndex,
								  String colid
								 ,String strorder  
			                     ){
								 
			Map hm = new HashMap();
			tenantID = Utils.getTenantID(tenantID);	//判断租户编号是否为空
			DBConnectionManager manager1 = DBConnectionManager.getInstance();
			strwhere = Utils.nullToDefault(strwhere," "); //判断查询条件是否为空
			String precision = optSesEJB.getOptVal(tenantID,"ITEMPRICEDECDIGITS");//单价的小数位
			if(precision ==null){
				precision = "2";
			}			
			int precision1 = Integer.parseInt(precision);//单价的小数位
			
			String qtyision = optSesEJB.getOptVal(tenantID,"ITEMQTYDECDIGITS");//数量的小数位
			if(qtyision ==null){
				qtyision = "2";
			}			
			int qtyision1 = Integer.parseInt(qtyision);//数量的小数位	

			int count=0;
			Connection connUsr = null;	//连接
			Vector vct=new Vector();
			ArrayList al_Tmp2 = new ArrayList();
			String strSql = "";
			String colnum = "";
			colid = Utils.nullToSpace(colid);					//排序列
			strorder =Utils.nullToSpace(strorder);   						//排序
			String strdate = "";
			try{
			  connUsr = manager1.getConnection("usr",tenantID);	//取得数据库连接

			  //拼装各字段名 
				if(colnum_sql!=null){
					for(int i=0;i<colnum_sql.length;i++){
				   		colnum = colnum+colnum_sql[i]+",";
					}
				}	
					if(colnum.lastIndexOf(",")!=-1){
						colnum = colnum.substring(0,colnum.lastIndexOf(","));		
					}

					if(colid!=null && !"".equals(colid)){
						colid=" order by "+colid;
					}else{
						colid=" order by fh.c_factoryasknum ";
					}
					
					if(strorder!=null && !"".equals(strorder)){
						if(strorder.equals("des") || strorder.equals("dsc")) strorder=" desc";
						else strorder=" asc";
					}else{
						strorder=" desc";
					}
					//拼装SQL语句
					strdate = " and (fh.c_askdate between '" +String.valueOf(bdate).replace("'","''")+"' and '"+String.valueOf(edate).replace("'","''")+"')";
					strSql = "select distinct " + colnum + ",fd.c_seqno from tbt_factoryaskpriceh fh,tbt_factoryaskpriced fd where "+
							 "fh.c_factoryasknum=fd.c_factoryasknum and fh.c_factoryasknum=fd.c_factoryasknum "+strwhere+strdate+colid+strorder;

					Statement st  = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
                                        ResultSet.CONCUR_READ_ONLY);
					ResultSet rs = st.executeQuery(strSql);		//执行SQL语句
					//移动记录指针
					if (pageIndex > 1 && pageCount > 0){
						rs.absolute(pageCount * (pageIndex - 1));
					}

					while(rs.next()){					//开始游标
					String strTmp = "";
				  	if(count>=pageCount){ 					//如果大于每页显示记录数中止
						 break;
					}
					
					ArrayList al_Tmp3 = new ArrayList();	//返回值
					strTmp = rs.getString(colnum_sql.length+1);		//询价单明细序号
					al_Tmp3.add(strTmp);					//返回的列值
					
					for(int i=0;i<colnum_sql.length;i++){	//返回的列个数
						strTmp = rs.getString(i+1);
						if(colnum_sql[i].trim().equals("fd.c_price")){ //处理保留小数位//单价
							if(strTmp == null || strTmp.equals("")) strTmp ="0.00";
							strTmp = Utils.specialChar(strTmp); 
							BigDecimal bigcost = new BigDecimal(strTmp);
							bigcost = bigcost.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);								
							al_Tmp3.add(bigcost);
						}else if(colnum_sql[i].equals("fd.c_qty")||colnum_sql[i].equals("fd.c_packsize")){//数量
							if(strTmp == null || strTmp.equals("")) strTmp ="0.00";
							strTmp = Utils.specialChar(strTmp); 
							BigDecimal bigqty = new BigDecimal(strTmp);
							bigqty = bigqty.setScale(qtyision1,BigDecimal.ROUND_HALF_DOWN);								
							al_Tmp3.add(bigqty);
						}
						else{
								al_Tmp3.add(strTmp);				//返回的列值
						}
						
			    	}
				 	vct.add(al_Tmp3);							//向量
				 	count++;
				}
				rs.last();
					count =  rs.getRow();    
				rs.close();
				st.close();
			}catch(Exception e){
				System.out.println("ERROR-->Factoryaskprice-->getListFactoryaskprice::strSql="+strSql);
				log.writeLog("ERROR","","","Factoryaskprice","getListFactoryaskprice",e.getMessage());		//日志报错
				throw new EJBException(e.getMessage());
			}finally{
			 	try{
			 		if(connUsr!=null) manager1.freeConnection("usr",connUsr);	//返回数据库连接
			 	}catch(Exception e){
					throw new EJBException(e.getMessage());
			 	}
			}
			hm.put("Record",vct);
			hm.put("allCount",String.valueOf(count));
			return hm;
	}
	public String getSelForString(HashMap<String, String> selMap) throws DocumentException
	{        
		String XMLStr = Utils.nullToSpace(selMap.get("XMLStr"));
		StringBuffer sb = new StringBuffer();
		
		if(!"".equals(XMLStr) && XMLStr.length() > 0) {            
			//禁止DOCTYPE，防止外部实体注入
			SAXReader reader = new SAXReader();
			try{
				reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			}catch(SAXException e){
				throw new DocumentException(e.getMessage(), e);
			}
			Document oDoc= reader.read(new StringReader(XMLStr));
			String xpathD = "";
			Element Egrade = null; 					
			Element rowElem = null;				
			Element oRoot = oDoc.getRootElement();						
			//得到MetaData 列的详细值 属性和数据						
			if (oDoc!=null && oRoot.elements("metadata").size() > 0){	
				if ("/root/metadata[@category=\"grid\"]/rows"!=null){//得到行元素								
					xpathD = "/root/metadata[@category=\"grid\"]/rows";					
					Egrade = (Element)oDoc.selectSingleNode(xpathD);	
					if (Egrade!=null){							
						for (int i=0;i<Egrade.elements("row").size();i++){ //每一行
							rowElem = (Element)Egrade.elements("row").get(i);									
							if ((((Element)rowElem.elements("cell").get(3)).getText())
								  !=null && !(((Element)rowElem.elements("cell").get(3)).getText())
								  .equals("")){
								sb.append(" "+Utils.pasteStr(((Element)rowElem.elements("cell").get(0)).getText())+" ");//获得操作符
								sb.append(Utils.pasteStr(((Element)rowElem.elements("cell").get(1)).getText()));
								if	(Utils.pasteStr(((Element)rowElem.elements("cell").get(2)).getText()).equals("like"))//获得条件
								{
									sb.append(" like "+"'%"+
									Utils.pasteStr(((Element)rowElem.elements("cell").get(3)).getText())+"%'"+" ");
								}
								else
								{
									sb.append(Utils.pasteStr(((Element)rowElem.elements("cell").get(2)).getText()));
									sb.append("'"+
									Utils.pasteStr(((Element)rowElem.elements("cell").get(3)).getText())+"'");
	
								}
							}			
						}
					}
				}						
			}
			return " and (1=1"+sb.toString()+") ";
		}
		else
		{
			return "";
		}

    }
}
