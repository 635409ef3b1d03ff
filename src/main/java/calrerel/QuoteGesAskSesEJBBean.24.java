package calrerel;

import codsetf.CodSetSesFBean;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;

import enterbean.EntSys;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;

public class QuoteGesAskSesEJBBean {

	static Logger    log = new Logger();

	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;
	CodSetSesFBean codSetSesF = null;
	//得到报价询价单通过货号
	public StringBuffer getContractForXMLByGoonums(Map<String,Object> ma){

		StringBuffer  	  strXML  = new StringBuffer();

		String tenantID = (String) ma.get("tenantID");
		String usr_id        = (String) ma.get("usr_id");
		String goonums     = (String) ma.get("goonums");
		String goodsnumforson = "";
		String quotgesasknum  = (String) ma.get("quotgesasknum");
		String msqno  = (String) ma.get("msqno");
		if(msqno==null){msqno = "";}
		DBManipulation1 dbManipulation = null;

		Map<String,String> sqnoma = new HashMap();
		try{

			dbManipulation = new DBManipulation1("usr");
			String colnum = "";
			String strsql = "";
			Vector vcd = new Vector();
			strXML.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");

			int    pic_num = -1;
			int    goonum_num = -1;
			int    filename_num = -1;
			String strImg  = "";		
			String 	pic              = "";
			String     goonum = "";
			String     filename = "";
			int j = 0;

			strXML.append("<rows name=\"grid1\">");
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,"Quotegask_edit","c_qryord","","" +
			" and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ","");
			String [] colnum_sql = new String[arraylist.size()];
			for(int i = 0;i<arraylist.size();i++) {
				colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
				colnum_sql[i] = colnum;
				if(colnum.equals("c_gooengname")){  
					colnum = "gd.c_ex2";
				}else if(colnum.equals("c_gooname")){
					colnum = "gd.c_goonam";
				}else if(colnum.equals("c_standard")){
					colnum = "gd.c_ex3";
				}else if(colnum.equals("c_unit")){
					colnum = "gd.c_basunt";
				}else if(colnum.equals("c_packsize")){/*规格*/
					colnum = "gd.c_ex5";
				}else if(colnum.equals("c_packunit")){/*包装单位*/
					colnum = "gd.c_ex4";
				}else if(colnum.equals("c_long")){/*原始长*/
					colnum = "gd.c_ex7";
				}else if(colnum.equals("c_width")){/*宽*/
					colnum = "gd.c_ex8";
				}else if(colnum.equals("c_high")){/*高*/
					colnum = "gd.c_ex9";
				}else if(colnum.equals("c_pic")){/*图片*/
					colnum = "gd.c_gooimg";
					pic_num = i;
				}else if(colnum.equals("c_perGW")){/*每只毛重*/
					colnum = "gd.c_ex10";
				}else if(colnum.equals("c_perNW")){/*每只净重*/
					colnum = "gd.c_perwgh";
				}else if(colnum.equals("c_weightunit")){/*重量单位*/
					colnum = "gd.c_ex11";
				}else if(colnum.equals("c_remark")){/*型号*/
					colnum = "gd.c_ex20";
				}else if(colnum.equals("c_vataxrate")){/*增值税率*/
					colnum = "gd.c_ex12";
				}else if(colnum.equals("c_untreadtaxrate")){/*消费税率*/
					colnum = "gd.c_ex13";
				}else if(colnum.equals("c_ciqgoonum")){/*ciq_goonum*/
					colnum = "gd.c_ex1";
				}else if(colnum.equals("c_cubage")){/*体积*/
					colnum = "'0.00'";
				}else if(colnum.equals("c_grossweight")){/*毛重*/
					colnum = "'0.00'";
				}else if(colnum.equals("c_netweight")){/*净重*/
					colnum = "'0.00'";
				}else if(colnum.equals("c_filename")){
					colnum = "''";
					filename_num = i;
				}else if(colnum.equals("c_songooflg")){
					colnum = "'N'";
				}else if(colnum.equals("c_pcs")){
					colnum = "0.00";
				}else if(colnum.equals("c_gesgoonum")){
					colnum = "''";
				}else if(colnum.equals("c_qty")){
					colnum = "''";
				}else if(colnum.equals("c_clsnam")){
					colnum = "gs.c_clsnam";
				}else if(colnum.equals("c_asktype")){/*报价种类*/
					colnum = "''";
				}else if(colnum.equals("c_followmannam")){
					colnum = "''";
				}
				else if(colnum.equals("c_goonum")){
					colnum = "gd.c_goonum";
					goonum_num = i;
				}
				else if(colnum.equals("c_followman")){
					colnum = "''";
				}
				else{
					colnum = (new StringBuilder("gd.")).append(colnum).toString();
				}
				strsql = (new StringBuilder(String.valueOf(strsql))).append(colnum).append(",").toString();
			}
			if(strsql.length()>1){
				strsql = strsql.substring(0,strsql.length()-1);
			}
			goonums = goonums.replace("'","''");
			goonums = goonums.replace(",","','");
			String strSql = "select "+strsql+" from tba_goocod as gd,tba_goocls as gs  where gd.c_clsnum*=gs.c_clsnum and gd.c_goonum in ('"+goonums+"') ";
			List<String> al_Tmp = dbManipulation.execSQL(strSql,arraylist.size());
			Iterator it = al_Tmp.iterator();
			List<String> al_Tmp2 = new ArrayList();
			int cnt = 0;
			while(it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				String strTmp ="";
				ArrayList al_Tmp3 = new ArrayList();

				for(int i=0;i<arraylist.size();i++){
					strTmp = al_Tmp2.get(i)==null?"":al_Tmp2.get(i).toString().trim();
					al_Tmp3.add(Utils.specialReal(strTmp));
				}

				vcd.add(al_Tmp3);
				cnt ++;
			}
			ArrayList al = new ArrayList();
			String img = "";
			Date date = new Date();
			String msqnos = "";
			if(cnt>0){
				for(int i=0;i<cnt;i++){
					al = (ArrayList)vcd.get(i);
					if(al != null){
						long timeNow = date.getTime()+i;
						if (!msqno.equals("")){
							strXML.append((new StringBuilder("<row id=\"")).append(Utils.specialCharForXml(String.valueOf(msqno))).append("\">").toString());
							msqnos = msqno;
						}else{
							strXML.append((new StringBuilder("<row id=\"")).append(String.valueOf(timeNow)).append("\">").toString());
							msqnos = String.valueOf(timeNow);
						}
						String imgs = "";

						pic         = al.get(pic_num)==null?"":al.get(pic_num).toString().trim();
						filename    = al.get(filename_num)==null?"":al.get(filename_num).toString().trim();
						goonum   = al.get(goonum_num)==null?"":al.get(goonum_num).toString().trim();

						strImg = codSetSesF.getOneGooImg(goonum);
						if(strImg==null){strImg="";}else{strImg = strImg.trim();}

						strXML.append("<cell></cell>");
						strXML.append("<cell>0</cell>");
						for(j=0;j<colnum_sql.length;j++){
							if(colnum_sql[j].equals("c_pic")){

								img = "../images/none_image.gif";
								if (pic.trim().equals("")){			
								}else{
									String syspath = optSesEJB.getOptVal("","DOCINFFILSYSDFTPTH");
									if(!strImg.equals("")){
										String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
										if(imgpathsign==null){imgpathsign="";}else{imgpathsign=imgpathsign.trim();}
										//获取货号表图片路劲标识 D:本地,G :公网
										String path = "";
										String destFilename = "";
										String ext = "";
										String[] strA = strImg.split(";");
										ext = strA[0].substring(strA[0].lastIndexOf(".")+1, strA[0].length());
										if(ext==null){ext ="";}else{ext=ext.trim();}
										ext = ext.toLowerCase();
										if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("png")||ext.equalsIgnoreCase("bmp")){
											if (imgpathsign.equals("D")) {
												destFilename = strA[0].substring(0, strA[0].lastIndexOf("."))+"_"+ext+".jpg";
												path = syspath + "/goocodimg/" + goonum + "/";
												File srcFile = new File(path+strA[0]);
												if(srcFile.exists()) {
													File destFile=new File(path+destFilename);
													if(!destFile.exists()) {
														Thumbnail thum = new Thumbnail(path,strA[0]);
														destFilename = thum.resizeFix(94, 94);
													}
													img ="/enterdoc/goocodimg/" + goonum + "/" + destFilename;
												}
											}else{
												destFilename = strImg.substring(0, strImg.lastIndexOf("."))+"_"+ext+".jpg";
												path = EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
												File srcFile = new File(path+strImg);
												if(srcFile.exists()) {
													File destFile=new File(path+destFilename);
													if(!destFile.exists())
													{
														Thumbnail thum = new Thumbnail(path,strImg);
														destFilename = thum.resizeFix(94, 94);
													}
													img ="../image/goocodimg/" + destFilename;
												}
											}
										}else{
											img = "../image/other.gif";
										}
									}
								}

								strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml((new StringBuilder(String.valueOf(img))).append("^查看/修改图片^^^imgedit(\"").append(String.valueOf(timeNow)).append("\")").toString())).append("</cell>").toString());
								imgs= (al.get(j) == null ? "" : al.get(j).toString().trim());
							}
							else if (colnum_sql[j].equals("c_splnam")){
								strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml((new StringBuilder(String.valueOf(al.get(j) == null ? "" : al.get(j).toString().trim()))).toString())).append("</cell>").toString());
							}
							else if (colnum_sql[j].equals("c_clsnam")){
								strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml(al.get(j) == null ? "" : (new StringBuilder(String.valueOf(al.get(j).toString().trim()))).append("^seleCls").toString())).append("</cell>").toString());
							}
							else if (colnum_sql[j].equals("c_filename")){
								strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml((new StringBuilder("../image/edit.gif^相关文档^^^openFilenameUpd(")).append(al.get(j).toString().trim()).append(")").toString())).append("</cell>").toString());
							}
							else if(colnum_sql[j].equals("c_goonum")){
								strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml((new StringBuilder(String.valueOf(al.get(j) == null ? "" : al.get(j).toString().trim()))).toString())).append("</cell>").toString());
								sqnoma.put(al.get(j) == null ? "" : al.get(j).toString().trim(),msqnos);
								goodsnumforson= (new StringBuilder(String.valueOf(goodsnumforson))).append(al.get(j) == null ? "" : (new StringBuilder(String.valueOf(al.get(j).toString().trim()))).append(",").toString()).toString();
							}
							else if (colnum_sql[j].equals("c_followmannam")){
								strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml(al.get(j) == null ? "" : (new StringBuilder(String.valueOf(al.get(j).toString().trim()))).append("^seleFollownam").toString())).append("</cell>").toString());
							}
							else{
								strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml((new StringBuilder(String.valueOf(al.get(j) == null ? "" : al.get(j).toString().trim()))).toString())).append("</cell>").toString());
							}
						}
						strXML.append("<userdata name=\"pic_path\">G</userdata>");
						strXML.append("<userdata name=\"pic\">1</userdata>");
						strXML.append("<userdata name=\"filename\"></userdata>");
					}

					strXML.append("</row>");
				}
			}

			strXML.append("</rows>");

			/**************************从表的开始**********************/

			pic_num = -1;
			goonum_num = -1;
			filename_num = -1;
			strImg  = "";		
			pic              = "";
			goonum = "";
			filename = "";
			if(goodsnumforson.length()>1){
				goodsnumforson = goodsnumforson.substring(0,goodsnumforson.length()-1);
				strXML.append("<rows name=\"grid2\">");
				ArrayList arraylist1 = modSes.getColPrpViaModNum(tenantID,"Quotegask_edit_songo","c_qryord","","" +
				" and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ","");
				String [] colnum_sql1 = new String[arraylist1.size()];
				strsql = "";
				for(int i = 0;i<arraylist1.size();i++) {
					colnum = ((ArrayList)arraylist1.get(i)).get(12)==null?"":((ArrayList)arraylist1.get(i)).get(12).toString().trim();
					colnum_sql1[i] = colnum;
					if(colnum.equals("c_gooengname")){  
						colnum = "gd.c_ex2";
					}else if(colnum.equals("c_gooname")){
						colnum = "gd.c_goonam";
					}else if(colnum.equals("c_standard")){
						colnum = "gd.c_ex3";
					}else if(colnum.equals("c_unit")){
						colnum = "gd.c_basunt";
					}else if(colnum.equals("c_packsize")){/*规格*/
						colnum = "gd.c_ex5";
					}else if(colnum.equals("c_packunit")){/*包装单位*/
						colnum = "gd.c_ex4";
					}else if(colnum.equals("c_long")){/*原始长*/
						colnum = "gd.c_ex7";
					}else if(colnum.equals("c_width")){/*宽*/
						colnum = "gd.c_ex8";
					}else if(colnum.equals("c_high")){/*高*/
						colnum = "gd.c_ex9";
					}else if(colnum.equals("c_pic")){/*图片*/
						colnum = "gd.c_gooimg";
						pic_num = i;
					}else if(colnum.equals("c_perGW")){/*每只毛重*/
						colnum = "gd.c_ex10";
					}else if(colnum.equals("c_perNW")){/*每只净重*/
						colnum = "gd.c_perwgh";
					}else if(colnum.equals("c_weightunit")){/*重量单位*/
						colnum = "gd.c_ex11";
					}else if(colnum.equals("c_remark")){/*型号*/
						colnum = "gd.c_ex20";
					}else if(colnum.equals("c_vataxrate")){/*增值税率*/
						colnum = "gd.c_ex12";
					}else if(colnum.equals("c_untreadtaxrate")){/*消费税率*/
						colnum = "gd.c_ex13";
					}else if(colnum.equals("c_ciqgoonum")){/*ciq_goonum*/
						colnum = "gd.c_ex1";
					}else if(colnum.equals("c_cubage")){/*体积*/
						colnum = "'0.00'";
					}else if(colnum.equals("c_grossweight")){/*毛重*/
						colnum = "'0.00'";
					}else if(colnum.equals("c_netweight")){/*净重*/
						colnum = "'0.00'";
					}else if(colnum.equals("c_filename")){
						colnum = "''";
						filename_num = i;
					}else if(colnum.equals("c_songooflg")){
						colnum = "'N'";
					}else if(colnum.equals("c_mgoonum")){
						colnum = "mt.c_fagoonum";
					}else if(colnum.equals("c_pcs")){
						colnum = "0.00";
					}else if(colnum.equals("c_qty")){
						colnum = "''";
					}else if(colnum.equals("c_sonqty")){
						colnum = "mt.c_sonqty";
					}else if(colnum.equals("c_gesgoonum")){
						colnum = "''";
					}else if(colnum.equals("c_qty")){
						colnum = "''";
					}else if(colnum.equals("c_clsnam")){
						colnum = "''";
					}else if(colnum.equals("c_asktype")){
						colnum = "''";
					}else if(colnum.equals("c_followmannam")){
						colnum = "''";
					}else if(colnum.equals("c_followman")){
						colnum = "''";
					}
					else if(colnum.equals("c_goonum")){
						colnum = "gd.c_goonum";
						goonum_num = i;
					}
					else{
						colnum = (new StringBuilder("gd.")).append(colnum).toString();
					}
					strsql = (new StringBuilder(String.valueOf(strsql))).append(colnum).append(",").toString();
				}
				cnt = 0;
				strSql = "";
				if(strsql.length()>1){
					strsql = strsql.substring(0,strsql.length()-1);
				}
				goodsnumforson = goodsnumforson.replace("'","''");
				goodsnumforson = goodsnumforson.replace(",","','");
				strSql = "select mt.c_fagoonum,"+strsql+" from tba_goocod as gd,tbs_matmarset as mt where mt.c_songoonum*=gd.c_goonum and mt.c_fagoonum in ('"+goodsnumforson+"') ";
				List<String> al_Tmp1 = dbManipulation.execSQL(strSql,arraylist1.size()+1);
				Iterator it1 = al_Tmp1.iterator();
				List<String> al_Tmp21 = new ArrayList();
				vcd = new Vector();
				while(it1.hasNext()){
					al_Tmp21 = (ArrayList)it1.next();
					String strTmp ="";
					ArrayList al_Tmp3 = new ArrayList();
					Vector vetemp = new Vector();
					Iterator iito = al_Tmp21.iterator();	
					while(iito.hasNext()){
						strTmp = iito.next().toString();
						al_Tmp3.add(Utils.specialReal(strTmp));
					}

					vcd.add(al_Tmp3);
					cnt ++;
				}
				al = new ArrayList();
				img = "";
				Date date1 = new Date();
				if(cnt>0){
					for(int i=0;i<cnt;i++){
						al = (ArrayList)vcd.get(i);
						if(al != null){
							long timeNow = date1.getTime()+i;
							strXML.append((new StringBuilder("<row id=\"")).append(String.valueOf(timeNow)).append("\">").toString());
							String imgs = "";
							img = "";
							pic         = al.get(pic_num+1)==null?"":al.get(pic_num+1).toString().trim();
							filename    = al.get(filename_num+1)==null?"":al.get(filename_num+1).toString().trim();
							goonum   = al.get(goonum_num+1)==null?"":al.get(goonum_num+1).toString().trim();

							strImg = codSetSesF.getOneGooImg(goonum);
							if(strImg==null){strImg="";}else{strImg = strImg.trim();}

							strXML.append("<cell></cell>");
							strXML.append("<cell>0</cell>");
							strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml(String.valueOf(sqnoma.get(al.get(0).toString())))).append("</cell>").toString());
							for(j=0;j<colnum_sql1.length;j++){
								if(colnum_sql1[j].equals("c_pic")){

									img = "../images/none_image.gif";
									if (pic.trim().equals("")){			
									}else{
										String syspath = optSesEJB.getOptVal("","DOCINFFILSYSDFTPTH");
										if(!strImg.equals("")){
											String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
											if(imgpathsign==null){imgpathsign="";}else{imgpathsign=imgpathsign.trim();}
											//获取货号表图片路劲标识 D:本地,G :公网
											String path = "";
											String destFilename = "";
											String ext = "";
											String[] strA = strImg.split(";");
											ext = strA[0].substring(strA[0].lastIndexOf(".")+1, strA[0].length());
											if(ext==null){ext ="";}else{ext=ext.trim();}
											ext = ext.toLowerCase();
											if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("png")||ext.equalsIgnoreCase("bmp")){
												if (imgpathsign.equals("D")) {
													destFilename = strA[0].substring(0, strA[0].lastIndexOf("."))+"_"+ext+".jpg";
													path = syspath + "/goocodimg/" + goonum + "/";
													File srcFile = new File(path+strA[0]);
													if(srcFile.exists()) {
														File destFile=new File(path+destFilename);
														if(!destFile.exists()) {
															Thumbnail thum = new Thumbnail(path,strA[0]);
															destFilename = thum.resizeFix(94, 94);
														}
														img ="/enterdoc/goocodimg/" + goonum + "/" + destFilename;
													}
												}else{
													destFilename = strImg.substring(0, strImg.lastIndexOf("."))+"_"+ext+".jpg";
													path = EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
													File srcFile = new File(path+strImg);
													if(srcFile.exists()) {
														File destFile=new File(path+destFilename);
														if(!destFile.exists())
														{
															Thumbnail thum = new Thumbnail(path,strImg);
															destFilename = thum.resizeFix(94, 94);
														}
														img ="../image/goocodimg/" + destFilename;
													}
												}
											}else{
												img = "../image/other.gif";
											}
										}
									}

									strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml((new StringBuilder(String.valueOf(img))).append("^查看/修改图片^^^imgedit(\"").append(String.valueOf(timeNow)).append("\")").toString())).append("</cell>").toString());
									imgs= (al.get(j+1) == null ? "" : al.get(j+1).toString().trim());
								}
								else if (colnum_sql1[j].equals("c_splnam")){
									strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml((new StringBuilder(String.valueOf(al.get(j+1) == null ? "" : al.get(j+1).toString().trim()))).toString())).append("</cell>").toString());
								}
								else if(colnum_sql1[j].equals("c_clsnam")){
									strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml(al.get(j+1) == null ? "" : (new StringBuilder(String.valueOf(al.get(j+1).toString().trim()))).append("^seleCls").toString())).append("</cell>").toString());
								}
								else if (colnum_sql1[j].equals("c_filename")){
									strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml((new StringBuilder("../image/edit.gif^相关文档^^^openFilenameUpd(")).append(al.get(1).toString().trim()).append(")").toString())).append("</cell>").toString());
									filename = al.get(j+1) == null ? "" : al.get(j+1).toString().trim();
								}
								else if (colnum_sql1[j].equals("c_goonum")){
									strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml((new StringBuilder(String.valueOf(al.get(j+1) == null ? "" : al.get(j+1).toString().trim()))).toString())).append("</cell>").toString());
									sqnoma.put(al.get(j+1) == null ? "" : al.get(j+1).toString().trim(),String.valueOf(timeNow));
									goodsnumforson= (new StringBuilder(String.valueOf(goodsnumforson))).append(al.get(j+1) == null ? "" : (new StringBuilder(String.valueOf(al.get(j+1).toString().trim()))).append(",").toString()).toString();
								}
								else if (colnum_sql1[j].equals("c_followmannam")){
									strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml(al.get(j+1) == null ? "" : (new StringBuilder(String.valueOf(al.get(j+1).toString().trim()))).append("^seleFollownam").toString())).append("</cell>").toString());
								}
								else{
									strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml((new StringBuilder(String.valueOf(al.get(j+1) == null ? "" : al.get(j+1).toString().trim()))).toString())).append("</cell>").toString());
								}
							}
							strXML.append("<userdata name=\"pic_path\">G</userdata>");
							strXML.append("<userdata name=\"pic\">1</userdata>");
							strXML.append("<userdata name=\"filename\"></userdata>");
						}

						strXML.append("</row>");
					}
				}
				strXML.append("</rows>");


			}
			strXML.append("</metadata>");
			strXML.append("</root>");
			return strXML;
		}catch(Exception ex){
			System.out.println((new StringBuilder("ERROR->QuoteGesAskSesEJBBean->getContractForXMLByGoonums->")).append(ex.getMessage()).toString());
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "getContractForXMLByGoonums()", ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		finally{
			if(dbManipulation!=null){
				try{
					dbManipulation.disConnect();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
}
