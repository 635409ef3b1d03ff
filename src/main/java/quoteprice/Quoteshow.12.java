package quoteprice;

import codset.CodSetSesBean;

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

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

public class Quoteshow {

	Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	CdsSesEJBBean cdsSesEJB = null;
    ModSesBean modSes=null;
    DocumentSesBean documentSes=null;
    CodSetSesBean codSetSes=null;
    EntUsrSesBean entUsrSes=null;
    CodSetSesFBean codSetSesF=null;
	/**       
	 * @Description: 编辑展会报价单页面数据，以XML返回（含明细动态列表）
	 * @param dbURL: db数据库URL
	 * @param modNum: 模块代码
	 * @param quotnum: 报价单号
	 * @param usr_id: 操作人ID
	 * @param usrName: 操作人姓名
	 * @return: 提供XML
	 * @throws: EJBException
	 **/
	public StringBuffer getOneQuoteUpdForXML(String dbURL,String modNum,String quotnum,String usr_id,String usrName)throws EJBException
	{
		StringBuffer strXML = new StringBuffer("");
		String purflag="N";
		String quotdate="";
		String askdate="";
		String[] colnum_sql=null;
        String readflag="N";
        String stcod="";
		try
		{
			if(modNum==null){ modNum="Tqtext_edit";}modNum=modNum.trim();
			if(dbURL==null){dbURL="";}dbURL=dbURL.trim();
			if(usr_id==null){usr_id="";}usr_id=usr_id.trim();
			if(usrName==null){usrName="";}usrName=usrName.trim();

			HashMap hm=null;QuotationhBean quotationhBean=null;
			hm=getOneQuotationh(" qh.c_quotnum='"+(quotnum==null?null:quotnum.replace("'","''"))+"'");
			if(hm!=null){ quotationhBean=(QuotationhBean)hm.get("Record");}

            //采购标志
            Vector v=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"watalltrk",new Character('U'));
  			for(int h=0;h<v.size();h++)
		    {
				if(v.get(h).toString().trim().equals(usr_id))
			    {purflag="Y";}
			}

            //系统管理员标识
 			String sysflag="N";
			v=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl("","systemadmin",new Character('U'));
  			for(int h=0;h<v.size();h++)
		    {
				if(v.get(h).toString().trim().equals(usr_id))
			    {sysflag="Y";}
			}

			Date date = new Date();
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
			quotdate=sdFormat.format(date);
			askdate=sdFormat.format(date);

			ArrayList usrLst=new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
            for(int i=0;i<usrLst.size();i=i+4)
            {
                if(((String)usrLst.get(i)).equals(usr_id))
                {
                    stcod=(String)usrLst.get(i+2);stcod=stcod.trim();
                }

            }

            //计量单位
            Vector jbdw =new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,"0022" ));
            //包装单位
            Vector bzdw =new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,"0074" ));
            Vector fptyp =new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,"0075" ));

			HashMap hmPrint=null;ArrayList alPrint=null;
			int incount=0;String datasource="";String documentnum="";String documentname="";
			hmPrint=documentSes.getDocumentTempletList("TQTSHOW");
			if(hmPrint!=null){alPrint=(ArrayList)hmPrint.get("Record");}
			if(alPrint!=null){incount=alPrint.size();}

			if(incount==1)
			{
				datasource=((ArrayList)alPrint.get(0)).get(5).toString().trim();
				documentnum=((ArrayList)alPrint.get(0)).get(0).toString().trim();
				documentname=((ArrayList)alPrint.get(0)).get(1).toString().trim();
			}


			String dptadminfalg="";String isUpd="";String isUpddpt="";String isAdd="";String isSAdd="";
			HashMap hmAllmodprm=null;
			hmAllmodprm=usrPrmSesEJB.getAllModprm(usr_id);
			HashMap hmModprm=null;
			if(hmAllmodprm!=null){hmModprm=(HashMap)hmAllmodprm.get("Tqtshow");}

	 		//修改权限
			if(hmModprm!=null)
		 	{
				isUpd=(String)hmModprm.get("c_upd");
				if(isUpd==null){isUpd="";}
				isUpddpt=(String)hmModprm.get("c_upddpt");
				if(isUpddpt==null){isUpddpt="";}
				isAdd=(String)hmModprm.get("c_add");
				if(isAdd==null){isAdd="";}
		 	}


			String dptFlag="";String isUpdptNum="N";
			Vector vectorDptcod=new Vector();
			HashMap hmDptcod=new HashMap();
			ArrayList alDptcod=new ArrayList();

			if(isUpddpt.equals("T"))
			{

		 		String stfnumS="''";
				dptadminfalg=optSesEJB.getOptVal(dbURL,"PURADMINMODE");
				if(dptadminfalg==null){dptadminfalg="";}
				String dptcod="";vectorDptcod=null;
				if(dptadminfalg.equals("M"))
				{
					hmDptcod=entUsrSes.getDptmanager("",usrName);//部门主任
					alDptcod=(ArrayList)hmDptcod.get("Record");
					vectorDptcod=(Vector)entUsrSes.getDptNumAndNamViaStfNum("",usr_id);
					if(vectorDptcod!=null&&vectorDptcod.size()>0){ dptcod=(String)vectorDptcod.get(0); }
					if(dptcod==null){ dptcod=""; }
				}
				if("M".equals(dptadminfalg)&&!dptcod.equals(""))
				{
			  		stfnumS=stfnumS+","+entUsrSes.getStfcode(dptcod,usrLst);
				}
				int nI=stfnumS.indexOf(usr_id);
    			if(nI==-1)
    			{
    			isUpdptNum="N";
				}else
				{
				isUpdptNum="Y";
				}
		   }




			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
            strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">"+"编辑展会报价单"+"</item>");
            strXML.append("</metadata>");

            //全局变量
			strXML.append("<setting>");
            strXML.append("<item name=\"purflag\">"+purflag+"</item>");
			strXML.append("<item name=\"readflag\">"+readflag+"</item>");
			strXML.append("<item name=\"status\">"+quotationhBean.getStatus()+"</item>");
			strXML.append("<item name=\"datasource\">"+datasource+"</item>");
			strXML.append("<item name=\"documentnum\">"+documentnum+"</item>");
			strXML.append("<item name=\"documentname\">"+documentname+"</item>");
			strXML.append("<item name=\"addflag\">"+isAdd+"</item>");
			strXML.append("<item name=\"updflag\">"+isUpd+"</item>");
			strXML.append("<item name=\"dptadminfalg\">"+dptadminfalg+"</item>");
			strXML.append("<item name=\"isUpdptNum\">"+isUpddpt+"</item>");
			strXML.append("<item name=\"dptFlag\">"+dptFlag+"</item>");
			strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");

            strXML.append("<item name=\"incount\">"+incount+"</item>");
			strXML.append("<item name=\"stfnum\">"+Utils.specialCharForXml(quotationhBean.getStfnum())+"</item>");

			strXML.append("</setting>");

 		    //主档数据
			strXML.append("<metadata category=\"form\" name=\"base-form\" >");
		    strXML.append("<item required = \"true\" name=\"quotnum\">"+quotnum+"</item>");//报价单号
			strXML.append("<item name=\"quotdate\">"+Utils.specialCharForXml(quotationhBean.getQuotdate()==null?"":quotationhBean.getQuotdate())+"</item>");//报价日期
            if(purflag.equals("Y"))
{
if(usrLst.size()>0)
{
boolean isCon=false;

	for(int i=0;i<usrLst.size();i=i+4)
	{
	String strTemp=String.valueOf(usrLst.get(i+2)).trim();

	if((quotationhBean.getStfnum()==null?"":quotationhBean.getStfnum().trim()).equals(strTemp))
	{
	strXML.append("<item name=\"stfnam\" selected=\"selected\" value=\""+Utils.replaceCharForXml(usrLst.get(i+2).toString())+"\">"+Utils.specialCharForXml(usrLst.get(i+1).toString())+"</item>");
	isCon=true;
	}else
	{
	strXML.append("<item name=\"stfnam\" value=\""+Utils.replaceCharForXml(usrLst.get(i+2).toString().trim())+"\">"+Utils.specialCharForXml(usrLst.get(i+1).toString().trim())+"</item>");
	}
	}
	if(isCon==false)
{
strXML.append("<item name=\"stfnam\" selected=\"selected\" value=\""+(quotationhBean.getStfnum()==null?"":quotationhBean.getStfnum().trim())+"\">"+Utils.specialCharForXml(quotationhBean.getOpername()==null?"":quotationhBean.getOpername().trim())+"</item>");
}
}
else
{
strXML.append("<item name=\"stfnam\" selected=\"selected\" value=\""+Utils.replaceCharForXml(quotationhBean.getStfnum()==null?"":quotationhBean.getStfnum().trim())+"\">"+Utils.specialCharForXml(quotationhBean.getOpername()==null?"":quotationhBean.getOpername().trim())+"</item>");
}

}else
{
strXML.append("<item name=\"stfnam\" selected=\"selected\" value=\""+Utils.replaceCharForXml(quotationhBean.getStfnum()==null?"":quotationhBean.getStfnum().trim())+"\">"+Utils.specialCharForXml(quotationhBean.getOpername()==null?"":quotationhBean.getOpername().trim())+"</item>");
}


			strXML.append("<item name=\"gesnum\">"+Utils.specialCharForXml(quotationhBean.getGesnum()==null?"":quotationhBean.getGesnum().trim())+"</item>");
			strXML.append("<item required = \"true\" name=\"gesnam\">"+Utils.specialCharForXml(quotationhBean.getGesnam()==null?"":quotationhBean.getGesnam().trim())+"</item>");//客户名称
            strXML.append("</metadata>");

			//表格
			strXML.append("<metadata category=\"grid\">");
			ArrayList arraylist=modSes.getColPrpViaModNum(dbURL,modNum,"c_qryord");String c_colnum="";String c_coldftnam="";String c_colcurnam="";
			String c_dsplbl="";String c_inputtyp="";String c_datatyp="";String c_editflg="";String c_length="";
            String c_colenam="";
			String language=optSesEJB.getOptUsrSet(dbURL,usr_id,"LANGUAGEFLG");
			language=Utils.nullToDefault(language,"zh-cn");
            int pic_num=0;int goonum_num=0;
			colnum_sql=new String[arraylist.size()];
	 		strXML.append("<rows name=\"grid1\">");
	 		strXML.append("<head>");
			if(language.equals("en-us"))
			{
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
			}else
			{
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
			}

			strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			for(int i=0;i<arraylist.size();i++) {
				c_colnum=((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
				c_coldftnam=((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
				c_colcurnam=((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
                c_colenam=((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
				c_dsplbl=((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
				c_inputtyp=((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
				c_datatyp=((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
				c_editflg=((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
				c_length=((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
				if(c_length.equals("")){c_length="120";}

				colnum_sql[i]=c_colnum;



				//隐藏
				if(c_dsplbl.equals("Y"))
				{
					c_dsplbl="false";
				}else
				{
					c_dsplbl="true";
				}


				//可编辑
				if(c_editflg.equals("Y"))
				{
					if(c_inputtyp.equals("S"))
					{
						c_inputtyp="co";
					}else if(c_inputtyp.equals("T"))
					{
						c_inputtyp="txt";
					}else if(c_inputtyp.equals("D"))
					{
						c_inputtyp="calendar";
					}else if(c_inputtyp.equals("C"))
					{
					c_inputtyp="ch";
					}else if(c_inputtyp.equals("R"))
					{
					c_inputtyp="ra";
					}else if(c_inputtyp.equals("I"))
					{
                    c_inputtyp="img";
					}else
					{
						c_inputtyp="ed";
					}
				}else
				{
					c_inputtyp="ro";
				}

                if(language.equals("en-us")&&!c_colenam.equals(""))
                {
                    c_colcurnam=c_colenam;
                }
                //数据类型
				if(c_datatyp.equals("C"))
				{
					c_datatyp="str";
				}else if(c_datatyp.equals("N"))
				{
					c_datatyp="int";
				}else
				{
					c_datatyp="str";
				}

				if(c_colnum.equals("c_otherunit"))
				{
					strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam));

					if(jbdw.size()>0)
					{
						for(int j=0;j<jbdw.size();j=j+4)
						{
							strXML.append("<option value=\""+Utils.replaceCharForXml(((String)jbdw.get(j+1)).trim())+"\">"+Utils.specialCharForXml(((String)jbdw.get(j+1)).trim())+"</option>");
						}
					}

					strXML.append("</column>");
				}else if(c_colnum.equals("c_unit")||c_colnum.equals("c_meaunit"))
				{
					strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam));

					if(jbdw.size()>0)
					{
						for(int k=0;k<jbdw.size();k=k+4)
						{
							strXML.append("<option value=\""+Utils.replaceCharForXml(((String)jbdw.get(k+1)).trim())+"\">"+Utils.specialCharForXml(((String)jbdw.get(k+1)).trim())+"</option>");
						}
					}
					strXML.append("</column>");
				}else if(c_colnum.equals("c_packunit"))
				{
					strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam));

					if(bzdw.size()>0)
					{
						for(int k=0;k<bzdw.size();k=k+4)
						{
							strXML.append("<option value=\""+Utils.replaceCharForXml(((String)bzdw.get(k+1)).trim())+"\">"+Utils.specialCharForXml(((String)bzdw.get(k+1)).trim())+"</option>");
						}
					}
					strXML.append("</column>");
				}else if(c_colnum.equals("c_pic"))
                {
                pic_num=i;
                strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
                }else if(c_colnum.equals("c_goonum"))
                {
                goonum_num=i;
                strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
                }else if(c_colnum.equals("c_untreadtaxamt"))
                {
                	if(c_dsplbl.equals("false"))
                	{
                		int ni=strXML.indexOf("</setting>");
                		if(ni!=-1)
                		{
                			strXML.insert(ni, "<item name=\"isuntred\">Y</item> ");
                		}
                	}
                strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
                }else if(c_colnum.equals("c_pcs"))
                {
                strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+"uint"+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
                }else if(c_colnum.equals("c_vataxrate")||c_colnum.equals("c_untreadtaxrate"))
                {
                strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+"dec"+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
                }else if(c_colnum.equals("c_splnam"))
				{
                     strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+"slink"+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
                }else
                {
				strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
				}
			}
            strXML.append("<column id=\"c_quotgesasknum\" hideFlag=\"true\" type=\"ro\" sort=\"str\">c_quotnum</column>");
			String total_column="";
			if(language.equals("en-us"))
            {
            total_column="total,&nbsp;,";
            }else
            {
            total_column="合计,&nbsp;,";
            }
			for(int i=0;i<arraylist.size();i++)
			{
			c_colnum=((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();

			if(c_colnum.equals("c_pcs")||c_colnum.equals("c_qty")||c_colnum.equals("c_amt")||c_colnum.equals("c_cubage")||c_colnum.equals("c_netweight")||c_colnum.equals("c_grossweight")||c_colnum.equals("c_untreadtaxamt"))
			{
			total_column=total_column+"#stat_total"+",";
			}else
			{
			total_column=total_column+"&nbsp;"+",";
			}
			}
			total_column=total_column.substring(0,total_column.length()-1);
			strXML.append("<beforeInit><call command=\"attachFooter\"><param>"+Utils.specialCharForXml(total_column)+"</param></call></beforeInit>");
			strXML.append("<settings><colwidth>px</colwidth></settings>");

			strXML.append("</head>");

			if(colnum_sql!=null)
			{
			hm=getOneNewQuotationD(dbURL,quotnum,colnum_sql);
			Vector vcd=null;
			if(hm!=null){vcd=(Vector)hm.get("vct");}

			int cnt=Integer.parseInt((String)hm.get("allCount"));

			if(cnt>0)
			{
			for(int i=0;i<cnt;i++)
				{
					ArrayList al=(ArrayList)vcd.get(i);
					if(al!=null)
       				{
                    String pic=al.get(pic_num+1)==null?"":al.get(pic_num+1).toString().trim();
                    String goonum=al.get(goonum_num+1)==null?"":al.get(goonum_num+1).toString().trim();
                    String strImg=codSetSes.getOneGooImg(goonum);if(strImg==null){strImg="";}
					strXML.append("<row id=\""+al.get(0).toString().trim()+"\">");

                    strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(pic)+"</userdata>");
                    if(pic.equals("1"))
                    {
                    strXML.append("<userdata name=\"pic_path\">G</userdata>");
                    }else
                    {
                    strXML.append("<userdata name=\"pic_path\">Q</userdata>");
                    }

					strXML.append("<cell></cell>");//序号
					strXML.append("<cell>0</cell>");//复选框

					for(int j=1;j<al.size();j++)
                    {
                        if(colnum_sql[j-1].equals("c_pic"))
                        {
                        String img="../images/none_image.gif";

							if(!pic.trim().equals(""))
							{
                            String syspath=optSesEJB.getOptVal(dbURL,"DOCINFFILSYSDFTPTH");
								if(pic.equals("1"))
								{
                                if(!strImg.equals(""))
                                {


    							String imgpathsign=codSetSesF.getGooimgPathSign(goonum);
								if(imgpathsign==null){imgpathsign="";}else{imgpathsign=imgpathsign.trim();}
                            	String path="";
                            	String ext="";
                            	String[] strA=strImg.split(";"); 
                            	ext=strA[0].substring(strA[0].lastIndexOf(".")+1, strA[0].length());
                            	
                            	if(ext==null){ext="";}else{ext=ext.trim();}
                            	ext=ext.toLowerCase();
    							if(ext !=null && (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif")))
								{
    								if(imgpathsign.equals("D"))
    								{
    								String destFilename =strA[0].substring(0,strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
	    		                    path=syspath+"/goocodimg/"+goonum+"/";
	    					    	File srcFile=new File(path+strA[0]);
	    							if(isWithin(syspath+"/goocodimg/",srcFile)&&srcFile.exists())
									{
	    								File destFile=new File(path+destFilename);
	    								if(!destFile.exists())
	    								{
	    									Thumbnail thum=new Thumbnail(path,strA[0]);
	    	    	                        destFilename=thum.resizeFix(94,94);
	    								}
	    								img="/enterdoc/goocodimg/"+goonum+"/"+destFilename;
									}
    								}else
    								{
        	        		    	String destFilename =strImg.substring(0,strImg.lastIndexOf(".")) + "_" + ext + ".jpg";
        	        		    	path= EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/" ;
        					    	File srcFile=new File(path+strImg);
        							if(isWithin(path,srcFile)&&srcFile.exists())
	    							{
        								File destFile=new File(path+destFilename);
        								if(!destFile.exists())
        								{
        									Thumbnail thum=new Thumbnail(path,strImg);
	        		                        destFilename=thum.resizeFix(94,94);
        								}
        								img="../image/goocodimg/"+destFilename;
	    							}
									
									
    								}
								}else
								{
								img="../image/other.gif";
								}



								}
								}else
								{
    							String ext=pic.substring(pic.lastIndexOf(".") + 1, pic.length());
    							if(ext==null){ext="";}else{ext=ext.trim();}
    							ext=ext.toLowerCase();
    							if(ext !=null && (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif")))
								{
		        		    	String destFilename =pic.substring(0,pic.lastIndexOf(".")) + "_" + ext + ".jpg";
		        		    	String basePath=syspath+"/Quote/Quoteshow/";
		        		    	String path=basePath+quotnum+"/"+goonum+"/";
			    				File srcFile=new File(path+pic);
								if(isWithin(basePath,srcFile)&&srcFile.exists())
		    					{
									File destFile=new File(path+destFilename);
									if(!destFile.exists())
									{
										Thumbnail thum=new Thumbnail(path,pic);
		        		                destFilename=thum.resizeFix(94,94);
									}
								img="/enterdoc/Quote/Quoteshow/"+quotnum+"/"+goonum+"/"+destFilename;
		    					}
								}else
								{
								img="../image/other.gif";
								}

								}
							}

						if(language.equals("en-us"))
						{
       		 				strXML.append("<cell>"+Utils.specialCharForXml(img+"^view/Modify pictures^^^imgedit(\""+al.get(0).toString().trim()+"\")")+"</cell>");
						}else
						{
       		 				strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片^^^imgedit(\""+al.get(0).toString().trim()+"\")")+"</cell>");
						}
						}else if(colnum_sql[j-1].equals("c_splnam"))
						{
						strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim()+"^seleSpl")+"</cell>");
						}else
						{
						strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())+"</cell>");
                        }
       		 		}
				}
        			strXML.append("<cell>0</cell>");
			        strXML.append("</row>");
			}
			}
			}

			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
		}catch(Exception ex){
			System.out.println("Quotation-->getOneQuoteUpdForXML-->error-->strXML:"+strXML);
			log.writeLog("ERROR","","","Quotation","getOneQuoteUpdForXML",ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		return strXML;
	}

	private static boolean isWithin(String base, File f) throws IOException
	{
		String b=new File(base).getCanonicalPath();
		String p=f.getCanonicalPath();
		String prefix=b.endsWith(File.separator)?b:b+File.separator;
		return p.equals(b)||p.startsWith(prefix);
	}
}
