package cyderio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;

import foreignbean.Cursys;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class Factoryaskprice {
	
	/**
	 * 该变量用于实例化日志记录类
	 */
	Logger log = new Logger();
	
	/**
	 * 该变量用于实例化参数会话Bean
	 */
	OptSesEJBBean optSesEJB = null;
	
	/**
	 * 该变量用于实例化模块会话Bean
	 */
	ModSesBean modSes =null;
	
	/**
	 * 该变量用于实例化编码系统会话Bean
	 */
	CdsSesEJBBean cdsSesEJB =null;

	/**@label 查询物料供应商列表--Label_Query*/
	public StringBuffer getSuppliersForTqtesplaNew(String dbURL, String modNum,String usr_id,String goonum) {
		StringBuffer strXML = new StringBuffer("");
		String sysflag="N";
		String askdate = "";
		String[] coltab_sql = null;
		String[] colnum_sql = null;
		try {
			modNum = Utils.nullToDefault(modNum, "Tqtesplas_edit");
			dbURL = Utils.nullToDefault(dbURL, "");
			usr_id = Utils.nullToDefault(usr_id, "");	

			goonum = Utils.nullToDefault(goonum, "");	
			
			//查询价格,数量小数位数
			String precision = optSesEJB.getOptVal(dbURL,"ITEMPRICEDECDIGITS");
			if(precision==null){
				precision="2";
			}
			Integer.parseInt(precision);
			String qtyision = optSesEJB.getOptVal(dbURL,"ITEMQTYDECDIGITS");
			if(qtyision==null){
				qtyision="2";
			}
			Integer.parseInt(qtyision);
			//获取编码系统信息
			Cursys cursys_hm = new Cursys();
			HashMap hmcursys = new HashMap();
			ArrayList alcursys = null;
			hmcursys = cursys_hm.getCursysList();
			if(hmcursys != null){
				alcursys =(ArrayList) hmcursys.get("partRecord");
			}
			
			//定义变量，存放供应商信息
			ArrayList suppliersList = null;
			Date date = new Date();
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");  
			askdate = sdFormat.format(date); 
			

			ArrayList gooal=null;
			String goonam="";
			if(!goonum.equals("")){
				gooal=this.getGoonam(goonum);
			}
			if(gooal!=null && gooal.size()>0){
				goonam=gooal.get(1).toString().trim();
			}
			
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"form\" name=\"base-form\">");
			strXML.append("<item name=\"goonum\">"+Utils.specialCharForXml(goonum)+"</item>");
			strXML.append("<item name=\"goonam\">"+Utils.specialCharForXml(goonam)+"</item>");
			strXML.append("<item name=\"askdate\">"+askdate+"</item>");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"grid\">");
			//用户语言选项
			String language = optSesEJB.getOptUsrSet(dbURL,usr_id,"LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			ArrayList arraylist = modSes.getColPrpViaModNum(dbURL, modNum, "c_qryord" , "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");					
			//新ArrayList中保存的信息
			String c_tblnum = "";
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_colenam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length ="";
			String cdslstid="";
			coltab_sql = new String[arraylist.size()];	
			colnum_sql= new String[arraylist.size()];	
			strXML.append("<rows name=\"grid1\">");  
			strXML.append("<head>");
			if(language.equals("en-us"))
			{
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"35\">chooses</column>"); 
			}else
			{
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"35\">选择</column>"); 
			}
			for(int i = 0;i < arraylist.size();i++)
			{
				c_tblnum = ((ArrayList) arraylist.get(i)).get(11) == null ? "" : ((ArrayList) arraylist.get(i)).get(11).toString().trim();
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2)  == null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim();
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "" : ((ArrayList) arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim();
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "" : ((ArrayList) arraylist.get(i)).get(15).toString().trim();
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "" : ((ArrayList) arraylist.get(i)).get(16).toString().trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "" : ((ArrayList) arraylist.get(i)).get(17).toString().trim();	
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120" : ((ArrayList) arraylist.get(i)).get(18).toString().trim();
				cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null ? "" : ((ArrayList) arraylist.get(i)).get(22).toString().trim();
				if(c_length.equals("")){
					c_length="120";
				}

				coltab_sql[i]=c_tblnum;
				colnum_sql[i]=c_colnum;
				if(c_dsplbl.equals("Y")){
					c_dsplbl="false";
				}else{
					c_dsplbl="true";
				}
				
				if(c_editflg.equals("Y"))
				{
					if(c_inputtyp.equals("S"))
					{
						c_inputtyp = "co";
					}else if(c_inputtyp.equals("T"))
					{
						c_inputtyp = "txt";
					}else if(c_inputtyp.equals("D"))
					{
						c_inputtyp = "calendar";
					}else if(c_inputtyp.equals("C"))
					{
						c_inputtyp = "ch";
					}else if(c_inputtyp.equals("R")){
						c_inputtyp = "ra";
					}else if(c_inputtyp.equals("I")){
						c_inputtyp = "img";
					}else{
						c_inputtyp="ed";
					}
				}else{
					c_inputtyp="ro";
				}
				//格式化列头的显示
				if(language.equals("en-us") && !c_colenam.equals("")){
			        c_colcurnam=c_colenam;
			    }
				if(c_datatyp.equals("C"))
				{
					c_datatyp = "str";
				}else if(c_datatyp.equals("N"))
				{
					c_datatyp = "int";
				}else{
					c_datatyp = "str";
				}
				if(c_colnum.equals("c_splnam"))
				{
					strXML.append("<column id=\"")
				     .append(c_colnum)
				     .append("\"  hideFlag=\"")
				     .append(c_dsplbl)
				     .append("\" type=\"")
				     .append(c_inputtyp)
				     .append("\" sort=\"")
				     .append(c_datatyp)
				     .append("\" width=\"")
				     .append(c_length)
				     .append("\">")
				     .append(Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam))
				     .append("</column>");
				}else if(c_colnum.equals("c_clsnum")){//默认为只读
					strXML.append("<column id=\"")
				     .append(c_colnum)
				     .append("\"  hideFlag=\"")
				     .append(c_dsplbl)
				     .append("\" type=\"ro")
				     .append("\" sort=\"")
				     .append(c_datatyp)
				     .append("\" width=\"")
				     .append(c_length)
				     .append("\">")
				     .append(Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam))
				     .append("</column>");
				}else if(c_colnum.equals("c_cursys")){
					 strXML.append("<column id=\"")
				     .append(c_colnum)
				     .append("\"  hideFlag=\"")
				     .append(c_dsplbl)
				     .append("\" type=\"")
				     .append("co")
				     .append("\" sort=\"")
				     .append(c_datatyp)
				     .append("\" width=\"")
				     .append(c_length)
				     .append("\">")
				     .append(Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam));
					 strXML.append("<option></option>");
					String vCurSys="";		
					if(alcursys!=null && alcursys.size()>0)
					{
						for(int k=0;k<alcursys.size();k++)
						{
							if(((ArrayList)alcursys.get(k)).get(0)==null)
								vCurSys="";
							else
								vCurSys=((ArrayList)alcursys.get(k)).get(0).toString().trim();	
							strXML.append("<option value=\"")
							.append(Utils.replaceCharForXml(vCurSys))
							.append("\" >")
							.append(Utils.specialCharForXml(vCurSys))
							.append("</option>");
						}
					}	
					strXML.append("</column>");
				}else if(c_inputtyp.equals("co")){
				     strXML.append("<column id=\"")
				     .append(c_colnum)
				     .append("\"  hideFlag=\"")
				     .append(c_dsplbl)
				     .append("\" type=\"")
				     .append(c_inputtyp)
				     .append("\" sort=\"na\" width=\"")
				     .append(c_length)
				     .append("\">")
				     .append(Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam));
				     
				    Vector vecterDtl=new Vector(cdsSesEJB.cdsDtlGetLst(dbURL ,cdslstid ));
				    if(vecterDtl!=null)
				    {        
				       for(int k=0;k<vecterDtl.size();k=k+4)
				       {  strXML.append("<option value=\"")
					   		 .append(Utils.replaceCharForXml(vecterDtl.get(k+1).toString().trim()))
					   		 .append("\">")
				     		 .append(Utils.specialCharForXml(vecterDtl.get(k+1).toString().trim()))
				     		 .append("</option>");
				       }        
				       
				    }
				   
				    
				     strXML.append("</column>");
				}else{
				     strXML.append("<column id=\"")
				     .append(c_colnum)
				     .append("\"  hideFlag=\"")
				     .append(c_dsplbl)
				     .append("\" type=\"")
				     .append(c_inputtyp)
				     .append("\" sort=\"")
				     .append(c_datatyp)
				     .append("\" width=\"")
				     .append(c_length)
				     .append("\">") 
				     .append(Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam))
				     .append("</column>");
				}
			}	  
			strXML.append("</head>");  
			suppliersList = getSuppliersNew(dbURL ,goonum,colnum_sql);
			if(suppliersList.size() > 0)
			{
				for(int i = 0;i < suppliersList.size();i++)
				{
					strXML.append("<row id=\"").append(Utils.replaceCharForXml(((ArrayList)suppliersList.get(i)).get(0).toString().trim())).append("\">");
					strXML.append("<cell>0</cell>");
					ArrayList list = (ArrayList)suppliersList.get(i);
					for(int j = 1;j < list.size();j++ )
					{
						strXML.append("<cell>").append(list.get(j).toString().trim()).append("</cell>");
					}
					strXML.append("</row>");
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
			return strXML;
		} catch (Exception ex) {
			System.out.println("Factoryaskprice-->getSuppliersForTqtesplaNew-->error-->strXML:"+strXML);
			log.writeLog("ERROR", "", "", "Factoryaskprice","getSuppliersForTqtesplaNew", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}
	
	/**@label 获取供应商信息列表--Label_General*/
	private ArrayList getSuppliersNew(String dbURL , String goonum,String[] colnum_sql) 
	{
		DBManipulation1 dbManipulation=null;		
		String strSql="";
		
		ArrayList arraylist = new ArrayList();
		HashMap maphashmap = new HashMap();
		ArrayList al_Tmp = new ArrayList();	
		ArrayList al_Tmp2 = new ArrayList();
		
		String colnum="";
		try 
		{
			dbURL = Utils.getTenantID(dbURL);
			// 单价，数量取数据库数据小数位数
			String precision = optSesEJB.getOptVal(dbURL,"ITEMPRICEDECDIGITS");//单价
			precision =Utils.nullToDefault(precision, "2");
			int precision1 = Integer.parseInt(precision);
			String qtyision  = optSesEJB.getOptVal(dbURL,"ITEMQTYDECDIGITS");//数量
			if(qtyision==null){
				qtyision= "2";
			}
			int qtyision1 = Integer.parseInt(qtyision);
			if(colnum_sql!=null && colnum_sql.length>0)
			{
				for(int i=0;i<colnum_sql.length;i++)
				{
					if(colnum_sql[i].equals("c_gooname"))
					{
						colnum=colnum+"c_goonam,";
					}else if(colnum_sql[i].matches("c_splnum")){
						colnum=colnum+"c_splcod,";
					}else if(colnum_sql[i].matches("c_ex31")){
						colnum=colnum+"c_ex1,";
					}else if(colnum_sql[i].matches("c_ex32")){
						colnum=colnum+"c_ex2,";
					}else if(colnum_sql[i].matches("c_ex33")){
						colnum=colnum+"c_ex3,";
					}else if(colnum_sql[i].matches("c_ex34")){
						colnum=colnum+"c_ex4,";
					}else if(colnum_sql[i].matches("c_ex35")){
						colnum=colnum+"c_ex5,";
					}else if(colnum_sql[i].matches("c_ex36")){
						colnum=colnum+"c_ex6,";
					}else if(colnum_sql[i].matches("c_ex37")){
						colnum=colnum+"c_ex7,";
					}else if(colnum_sql[i].matches("c_ex38")){
						colnum=colnum+"c_ex8,";
					}else if(colnum_sql[i].matches("c_ex39")){
						colnum=colnum+"c_ex9,";
					}else if(colnum_sql[i].matches("c_ex40")){
						colnum=colnum+"c_ex10,";
					}else if(colnum_sql[i].matches("c_long")){
						colnum=colnum+"c_length,";
					}else if(colnum_sql[i].matches("c_high")){
						colnum=colnum+"c_height,";
					}else if(colnum_sql[i].matches("c_cubage")){
						colnum=colnum+"c_pervol,";
					}else if(colnum_sql[i].matches("c_perGW")){
						colnum=colnum+"c_netweight,";
					}else if(colnum_sql[i].matches("c_perNW")){
						colnum=colnum+"c_grossweight,";
					}else if(colnum_sql[i].matches("c_usefullife")){
						colnum=colnum+"DATEFORMAT(c_usefullife,'YYYY-MM-DD') as c_usefullife,";
					}
					else{
						colnum=colnum+colnum_sql[i]+",";
					}
				}
			}
			if(colnum != "")
			{
				colnum = colnum.substring(0,colnum.length()-1);
				
				int count = 0;
				
				goonum = Utils.nullToDefault(goonum,"");
								
				dbManipulation =new DBManipulation1("usr");

				strSql="select "+colnum+" from tba_splgoocod where c_goonum = '"+goonum.replace("'", "''")+"'";
	
				al_Tmp=dbManipulation.execSQL(strSql,colnum_sql.length);	
				
				Iterator it=al_Tmp.iterator();
				
				int num = 1;
				while(it.hasNext())
				{
					ArrayList al = new ArrayList();
					al_Tmp2=(ArrayList)it.next();
					String strTmp="";
					al.add(num);
					for(int i=0;i<colnum_sql.length;i++)
					{		
						strTmp=al_Tmp2.get(i)==null? "":al_Tmp2.get(i).toString().trim();
						if(colnum_sql[i].trim().equals("c_price") || colnum_sql[i].trim().equals("c_amt") || colnum_sql[i].trim().equals("c_largeqprice") )
						{
							if(strTmp==null || strTmp.equals("") || strTmp.equals("OE-8") )
							{
								strTmp="0.00";
							}	
							strTmp = Utils.specialChar(strTmp);
  							BigDecimal bigcost = new BigDecimal(strTmp);
  							bigcost = bigcost.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
							al.add(bigcost);
						}else if(colnum_sql[i].trim().equals("c_packsize") || colnum_sql[i].trim().equals("c_qty") || colnum_sql[i].trim().equals("c_modemqty")|| colnum_sql[i].trim().equals("c_packzqty") || colnum_sql[i].trim().equals("c_cisampleprice"))
						{
					
							if(strTmp==null || strTmp.equals(""))
							{
								strTmp="0.00";
							}	
							strTmp= Utils.specialChar(strTmp);
  							BigDecimal bigqty= new BigDecimal(strTmp);
  							bigqty= bigqty.setScale(qtyision1,BigDecimal.ROUND_HALF_DOWN);
							al.add(bigqty);
						}else if((colnum_sql[i].trim().equals("c_splnam")))
						{
							al.add(Utils.specialReal(strTmp));
						}else{
							al.add(Utils.specialReal(strTmp));
						}
					}
					arraylist.add(al);
					num++;					
				}	
								
				return arraylist;
			}else
			{
				return null;
			}
		}catch(Exception e) 
		{
			System.out.println("Factoryaskprice-->getSuppliersNew-->error-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice", "getSuppliersNew", e.getMessage());
			throw new EJBException(e.getMessage());
		}
		finally
		{
			try 
			{
				dbManipulation.disConnect();
			} catch (Exception e) 
			{
			}			
		}
	}	 
}
