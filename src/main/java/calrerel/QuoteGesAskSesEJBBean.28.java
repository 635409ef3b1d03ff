package calrerel;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import foreignbean.Cursys;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.ejb.EJBException;

public class QuoteGesAskSesEJBBean{
	static Logger log = new Logger();
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;

	private static String sqlStr(Object o){
		return String.valueOf(o).replace("'", "''");
	}

	public void addGoocodByQuotegask(HashMap map){
		Vector v=(Vector)map.get("v");
    	String usrnam=(String)map.get("usrnam");
    	String quotgesasknum=(String)map.get("quotgesasknum");
    	String tenantID=(String)map.get("tenantID");
    	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Date date=new java.util.Date(System.currentTimeMillis());
		String now=sdf.format(date);
		StringBuffer c_colnum=new StringBuffer("");
		String[] c_colnumArr=null;
		ArrayList arraylist=modSes.getColPrpViaModNum("", "Quotegask_edit", "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");
		int j=0,goocodNum=0;
		StringBuffer goonum=new StringBuffer("");
		
		for (int i = 0; i < arraylist.size(); i++) {
			String colnum=((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
			if("c_goonum".equals(colnum))
				goocodNum=i;
			c_colnum.append(colnum);
			c_colnum.append(",");
		}
		HashSet<String> subsistentgoocodNum=new HashSet<String>();
		StringBuffer colnum=null;
		StringBuffer value=null;
		if(c_colnum.length()>0){
			c_colnum.deleteCharAt(c_colnum.length()-1);
			  c_colnumArr=c_colnum.toString().split(",");
		}
		for(int i=0;i<v.size();i++){
			goonum.append("lower('"+sqlStr(((ArrayList)v.get(i)).get(goocodNum+2))+"')");
			goonum.append(",");
		}
		if(goonum.length()>0){
			goonum.deleteCharAt(goonum.length()-1);
		}
		ArrayList<String> insertsql=new ArrayList<String>();
		DBManipulation1 dbmp=null;
		try{
			dbmp=new DBManipulation1("usr", "DBA");
			String sql="select c_goonum from tba_goocod where lower(c_goonum) in ("+goonum+")";
			ArrayList alist=dbmp.execSQL(sql,1);
			for(Iterator it=alist.iterator();it.hasNext();){
				subsistentgoocodNum.add(((ArrayList)it.next()).get(0).toString().toLowerCase());
			}
			Set set=new HashSet();
			for (int i = 0; i < v.size(); i++) {
				String goonum1=((ArrayList)v.get(i)).get(goocodNum+2).toString();
				if(subsistentgoocodNum.contains(goonum1.toLowerCase()))
					continue;
				
				
				if(set.contains(goonum1.toLowerCase()))
					continue;
				
				colnum=new StringBuffer();
				value=new StringBuffer();
				for (j = 0; j < c_colnumArr.length; j++) {
					if("c_pervol".equals(c_colnumArr[j])||"c_grossweight".equals(c_colnumArr[j])||"c_netweight".equals(c_colnumArr[j])||"c_gesgoonum".equals(c_colnumArr[j])||"c_qty".equals(c_colnumArr[j])||"c_personpic2".equals(c_colnumArr[j])||"c_personpic1".equals(c_colnumArr[j])||"c_leavedate".equals(c_colnumArr[j])||"c_pcs".equals(c_colnumArr[j])||"c_shipdate".equals(c_colnumArr[j])
					  ||"c_clsnam".equals(c_colnumArr[j])||"c_songooflg".equals(c_colnumArr[j])||"c_gooengname".equals(c_colnumArr[j])||"c_asktype".equals(c_colnumArr[j])||"c_followmannam".equals(c_colnumArr[j])
					||"c_asktype".equals(c_colnumArr[j])||"c_followman".equals(c_colnumArr[j])||"c_vataxrate".equals(c_colnumArr[j])
					||"c_untreadtaxrate".equals(c_colnumArr[j])||"c_ciqgoonum".equals(c_colnumArr[j])||"c_clsnam".equals(c_colnumArr[j])||"c_qty".equals(c_colnumArr[j])
					||"c_cubage".equals(c_colnumArr[j])){
						continue;
					}
					if("c_pic".equals(c_colnumArr[j])){
						ArrayList<String> currentArr=(ArrayList)v.get(i);
						String pic=currentArr.get(currentArr.size()-4)==null?"":Utils.pasteStr(currentArr.get(currentArr.size()-4).toString().trim());
						if(!"".equals(pic)){
							try{
								String[] onePic=pic.split(";");
								optSesEJB=new OptSesEJBBean();
								String syspath=optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");
								for(int m=0;m<onePic.length;m++){
									colnum.append("c_imgpathsign,");
									value.append("'D',");
									colnum.append("c_gooimg,");
									value.append("'"+sqlStr(pic)+"',");
							
									FileInputStream inputtextfile = new FileInputStream(syspath+"/Quotgesask/"+quotgesasknum+"/"+goonum1+"/"+onePic[m]);
									int len = inputtextfile.available();
									byte[] imageBytes = new byte[len];
									inputtextfile.read(imageBytes);
									inputtextfile.close();
									File files = new File(syspath+"/goocodimg/"+goonum1);
									if (!files.exists()) {
										files.mkdirs();
									}
									File files1 = new File(syspath+"/goocodimg/"+goonum1+"/"+onePic[m]);
									FileOutputStream fileout = new FileOutputStream(files1);
									fileout.write(imageBytes);
									fileout.close();
								}
							}catch(Exception ex){
								String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
								System.out.println("QuoteGesAskSesEJBBean-->addGoocodByQuotegask-->转移图片error="+error);
							}
						}
					}else{
						if("c_filename".equals(c_colnumArr[j])){
						}else{
							if("c_otherprice".equals(c_colnumArr[j])){
								colnum.append("c_refpurpri,");
							}else{
								if("c_ex14".equals(c_colnumArr[j])){
									colnum.append("c_ex12,");
								}else if("c_gooname".equals(c_colnumArr[j])){
									colnum.append("c_goonam,");
								}else if("c_remark".equals(c_colnumArr[j])){
									colnum.append("c_ex20,");
								}else if("c_standard".equals(c_colnumArr[j])){
									colnum.append("c_ex3,");
								}else if("c_packunit".equals(c_colnumArr[j])){
									colnum.append("c_ex4,");
								}else if("c_long".equals(c_colnumArr[j])){
									colnum.append("c_ex7,");
								}else if("c_width".equals(c_colnumArr[j])){
									colnum.append("c_ex8,");
								}else if("c_high".equals(c_colnumArr[j])){
									colnum.append("c_ex9,");
								}else if("c_perNW".equals(c_colnumArr[j])){
									colnum.append("c_perwgh,");
								}else if("c_perGW".equals(c_colnumArr[j])){
									colnum.append("c_ex10,");
								}else if("c_otherunit".equals(c_colnumArr[j])){
									colnum.append("c_othunt,");
								}else if("c_packsize".equals(c_colnumArr[j])){
									colnum.append("c_ex5,");
								}else if("c_weightunit".equals(c_colnumArr[j])){
									colnum.append("c_ex11,");
								}else if("c_unit".equals(c_colnumArr[j])){
									colnum.append("c_basunt,");
								}else{
									colnum.append(c_colnumArr[j]+",");
								}
								value.append("'"+sqlStr((String)((ArrayList)v.get(i)).get(j+2))+"',");
							}
						}
					}
				}
				colnum.append("c_mrk,c_credat,c_creman");
				value.append("'Y','"+now+"','"+sqlStr(usrnam)+"'");
				String sql1="insert into tba_goocod ("+colnum.toString()+") "+"values ( "+value.toString()+" )";
				
				insertsql.add(sql1);
				set.add(goonum1.toLowerCase());
			}
			if(insertsql.size()>0)
				dbmp.execUpdate(insertsql);
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			try{
				dbmp.disConnect();
			}catch(Exception ex){
			}
		}
	}

	
	//初始化客户询价信息统计xml
	public StringBuffer initCustomerInquiryStatistic(String tenantID,String usrid){
		  StringBuffer strXML = new StringBuffer("");
	      try{
	    	    new Cursys();
				String language=optSesEJB.getOptUsrSet(tenantID,usrid,"LANGUAGEFLG");
			    language=Utils.nullToDefault(language, "zh-cn");
			    
				Vector vusr_GDY = usrPrmSesEJB.getUsrLstByWhere(tenantID, "  and c_gdyflg = 'Y' ");
				
				
				strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				strXML.append("<root>");
				strXML.append("<metadata category=\"form\" name=\"form1\">");
				strXML.append("<item name=\"stfnum\" value=\"\" />");
				if (vusr_GDY != null) {
					for (int i = 0; i < vusr_GDY.size(); i++) {
						strXML.append("<item name=\"stfnum\" value=\""+Utils.replaceCharForXml(((ArrayList)vusr_GDY.get(i)).get(0).toString().trim())+"\">"+Utils.specialCharForXml(((ArrayList)vusr_GDY.get(i)).get(1).toString().trim())+"</item>");
					}
				}
				strXML.append("</metadata>");
				strXML.append("<metadata category=\"grid\">");
				strXML.append("<rows name=\"grid1\">");
				if(language.equals("en-us")){
					strXML.append("<head>");
					strXML.append("<column id=\"duration\" type=\"ro\" sort=\"na\" align=\"center\" width=\"15\">" + "duration"+ "</column>");
					strXML.append("<column id=\"number\" type=\"ro\" sort=\"na\" align=\"center\" width=\"10\">" + "number"+ "</column>");
					strXML.append("<column id=\"PurchaseNo\" type=\"ro\" sort=\"na\" align=\"center\" width=\"15\">" + "PurchaseNo"+ "</column>");
					strXML.append("<column id=\"pronotquoted\" type=\"ro\" sort=\"na\" align=\"center\" width=\"15\">" + "pronotquoted"+ "</column>");
					strXML.append("<column id=\"inquiryDate\" type=\"ro\" sort=\"na\" align=\"center\" width=\"10\">" + "inquiryDate"+ "</column>");
					strXML.append("<column id=\"validityinquiry\" type=\"ro\" sort=\"na\" align=\"center\" width=\"15\">" + "validityinquiry"+ "</column>");
					strXML.append("<column id=\"rfq\" type=\"ro\" sort=\"na\" align=\"center\" width=\"10\">" + "rfq"+ "</column>");
					strXML.append("<column id=\"pinquirydate\" type=\"ro\" sort=\"na\" align=\"center\" width=\"15\">" + "pinquirydate"+ "</column>");
					strXML.append("<settings><colwidth>%</colwidth></settings>");
					strXML.append("<beforeInit><call command=\"attachFooter\"><param>"+Utils.specialCharForXml("Count,&nbsp;,&nbsp;,#stat_total,&nbsp;,#stat_total,#stat_total")+"</param></call></beforeInit>");
					strXML.append("</head>");
				}else{
					strXML.append("<head>");
					strXML.append("<column id=\"duration\" type=\"ro\" sort=\"na\" align=\"center\" width=\"15\">" + "时长(H)"+ "</column>");
					strXML.append("<column id=\"number\" type=\"ro\" sort=\"na\" align=\"center\" width=\"10\">" + "个数"+ "</column>");
					strXML.append("<column id=\"PurchaseNo\" type=\"ro\" sort=\"na\" align=\"center\" width=\"15\">" + "采购询价单号"+ "</column>");
					strXML.append("<column id=\"pronotquoted\" type=\"ro\" sort=\"na\" align=\"center\" width=\"15\">" + "未报价产品"+ "</column>");
					strXML.append("<column id=\"inquiryDate\" type=\"ro\" sort=\"na\" align=\"center\" width=\"10\">" + "客户询价日期"+ "</column>");
					strXML.append("<column id=\"validityinquiry\" type=\"ro\" sort=\"na\" align=\"center\" width=\"15\">" + "超过询价有效期限的产品"+ "</column>");
					strXML.append("<column id=\"rfq\" type=\"ro\" sort=\"na\" align=\"center\" width=\"10\">" + "客户询价单有效日期"+ "</column>");
					strXML.append("<column id=\"pinquirydate\" type=\"ro\" sort=\"na\" align=\"center\" width=\"15\">" + "采购询价日期"+ "</column>");
					strXML.append("<settings><colwidth>%</colwidth></settings>");
					strXML.append("</head>");
				}
				strXML.append("</rows>");
				strXML.append("</metadata>");
				strXML.append("</root>");
			} catch (Exception ex) {
				log.writeLog("ERROR", "", "", "Quotation","initsupperStockCollectStatForXML", ex.getMessage());
				throw new EJBException(ex.getMessage());
			}
			return strXML;
    
	}

}
