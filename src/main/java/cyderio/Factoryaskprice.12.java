package cyderio;

import codsetf.CodSetSesFBean;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterbean.EntSys;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;
import calrerel.QuoteGesAskhData;

public class Factoryaskprice {
	
	
	
	Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;
	CdsSesEJBBean cdsSesEJB = null;
	CodSetSesFBean codSetSesF = null;
	
	// 报价工厂询价信息明细查询
	public StringBuffer getOneQuotationByGesask(String dbURL, String modNum, String usr_id,String  goonumsv) {
		StringBuffer strXML = new StringBuffer("");
		Vector vc = null;
		HashMap hm = null;
		
		String[] colnum_sql = null;
		String[] colnum_sqlbom = null;
		ArrayList arraylist = null;
		
		HashMap hmList = null;

		
		QuoteGesAskhData quoteGeshData = null;
	
		try {
			if (modNum == null)
				modNum = "Tqtespla_edit";

			modNum = modNum.trim();
			if (dbURL == null)
				dbURL = "";
			dbURL = dbURL.trim();
			if (usr_id == null)
				usr_id = "";
			usr_id = usr_id.trim();
			
			new Vector(this.cdsSesEJB.cdsDtlGetLst(dbURL, "0022") );
			new Vector(this.cdsSesEJB.cdsDtlGetLst(dbURL, "0074") );
			new Vector(this.cdsSesEJB.cdsDtlGetLst(dbURL, "0075") );
			
			
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");
			arraylist = modSes.getColPrpViaModNum(dbURL, modNum, "c_qryord");
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			int pic_num=0;
			int goonum_num=0;
			String c_colenam = "";
			int filename_num=0;
			String language = this.optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			colnum_sql = new String[arraylist.size()];
			colnum_sqlbom = new String[arraylist.size()];
			strXML.append("<rows name=\"grid1\">");
			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "": ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "": ((ArrayList) arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "": ((ArrayList) arraylist.get(i)).get(2).toString().trim();
				c_colenam   = ((ArrayList) arraylist.get(i)).get(21) == null ? "": ((ArrayList) arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "": ((ArrayList) arraylist.get(i)).get(3).toString().trim();
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "": ((ArrayList) arraylist.get(i)).get(15).toString().trim();
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""	: ((ArrayList) arraylist.get(i)).get(16).toString().trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""	: ((ArrayList) arraylist.get(i)).get(17).toString().trim();				
				colnum_sqlbom[i]=c_colnum;
				if (c_dsplbl.equals("Y"))
					c_dsplbl = "false";
				else { 
					c_dsplbl = "true";

					
				}
				if(language.equals("en-us")) {
					if(c_colenam!="") {
						c_colcurnam = c_colenam;
					}
				}
				
				if ( !(c_colnum.equals("c_ex1")||c_colnum.equals("c_ex2")||c_colnum.equals("c_ex3")||c_colnum.equals("c_ex4")||c_colnum.equals("c_ex5")||
					   c_colnum.equals("c_ex6")||c_colnum.equals("c_ex7")||c_colnum.equals("c_ex8")||c_colnum.equals("c_ex9")||c_colnum.equals("c_ex10")||
					   c_colnum.equals("c_splgoonum")||c_colnum.equals("c_price")||c_colnum.equals("c_amt")||c_colnum.equals("c_estandard")||c_colnum.equals("c_perCB")||
					   c_colnum.equals("c_perGW")  ||c_colnum.equals("c_perNW")||c_colnum.equals("c_packmode")||  c_colnum.equals("c_epackmode") ||
					   c_colnum.equals("c_goodes")  ||c_colnum.equals("c_egoodes")||c_colnum.equals("c_cisampleprice") ) ) {
					
					colnum_sql[i]=c_colnum;	
				}else {
					colnum_sql[i]="''";	
				}
			
				
				
				if (c_editflg.equals("Y")) {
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
					}else {
						c_inputtyp = "ed";
					}
				} else {
					c_inputtyp = "ro";
				}
				if (c_datatyp.equals("C")) {
					c_datatyp = "str";
				} else if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}
				if (c_colnum.equals("c_pic")) {
					pic_num=i;
				}else if (  c_colnum.equals("c_goonum") ) {
					goonum_num=i;
				}else if (  c_colnum.equals("c_filename")) {
					filename_num=i;
				}
				
				
			}
			if(colnum_sql!=null) {
				hm = getOneGesaskd(dbURL, colnum_sql,goonumsv);
				Vector vcd=null;
				if (hm != null)
					vcd = (Vector) hm.get("vct");
				int cnt = Integer.parseInt((String)hm.get("allCount"));
				if(cnt>0) {
					
					for (int i=0; i<cnt ; i++) { 
					
						ArrayList al = (ArrayList)vcd.get(i);
						if (al != null) {
							Date date_quejgesh = new Date(); 
							String pic = al.get(pic_num+2) == null ? "" : al.get(pic_num+2).toString().trim();
							String goonum = al.get(goonum_num+2) == null ? "" : al.get(goonum_num+2).toString().trim();
							String strImg = this.codSetSesF.getOneGooImg(goonum);
							if (strImg == null) {
								strImg ="";
							}

							String filename = al.get(filename_num+2) == null ? "" : al.get(filename_num+2).toString().trim();
							long timeNow = date_quejgesh.getTime()+i;
							strXML.append("<row id=\"" + String.valueOf(timeNow) + "\">");
							strXML.append("<userdata name=\"pic\">" + Utils.specialCharForXml(pic) + "</userdata>");
							//根据图片路径标识区别图片还是文档
							if (pic.equals("1") ) {
								strXML.append("<userdata name=\"pic_path\">G</userdata>");
							}else {
								strXML.append("<userdata name=\"pic_path\">S</userdata>");
							}
							strXML.append("<userdata name=\"filename\">" + Utils.specialCharForXml(filename) + "</userdata>");
							strXML.append("<userdata name=\"filename_path\">G</userdata>");
							strXML.append("<cell>0</cell>");
							String quotgesasknum= al.get(0) == null ? "" : al.get(0).toString().trim();
							for (int j = 2; j < al.size(); j++) {
								if(colnum_sql[j-2].equals("c_pic") ) {									
									String img = "../images/none_image.gif";
									if (!pic.trim().equals("")) {
										String syspath = this.optSesEJB.getOptVal(dbURL, "DOCINFFILSYSDFTPTH");
										if (pic.equals("1")) {
											if (!strImg.equals("") ) {
												//获取图片保存路径(S-业务库中,D-网盘目录中)
												String imgpathsign =this.codSetSesF.getGooimgPathSign(goonum); 
												if (imgpathsign == null) {
													imgpathsign = "";
												}else {
													imgpathsign = imgpathsign.trim();
												}
												String path ="";	
												String ext ="";
												String [] strA = strImg.split(";");
												ext =strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
												if (ext == null) {
													ext = "";
												}else {
													ext = ext.trim();
												}	
												ext = ext.toLowerCase();
												if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif")|| ext.equalsIgnoreCase("png")|| ext.equalsIgnoreCase("bmp")) {
													if (imgpathsign.equals("D")) {
														//生成缩略图
														String destFilename =strA[0].substring(0, strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
														path = syspath + "/goocodimg/"+goonum+"/";
														File srcFile = new File(path+strA[0]);
														if (srcFile.exists()) {
															File destFile = new File(path+destFilename);
															if (!destFile.exists()) {
																Thumbnail thum = new Thumbnail(path, strA[0]);
																destFilename = thum.resizeFix(94, 94);
															}
															img = "/enterdoc/goocodimg/"+goonum+"/"+destFilename;
														}											
													}else {
														String destFilename =strImg.substring(0, strImg.lastIndexOf(".")) + "_" + ext + ".jpg";
														path = EntSys.getJbossPath() +"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
														File srcFile = new File(path+strImg);
														if (srcFile.exists()) {
															File destFile = new File(path+destFilename);
															if (!destFile.exists()) {
																Thumbnail thum = new Thumbnail(path, strImg);
																destFilename = thum.resizeFix(94, 94);
															}
															img = "../image/goocodimg/"+destFilename;
														}	
													}
												}else {
													img = "../image/other.gif";
												}	
									 							
											}
										}else {
											String ext =pic.substring(pic.lastIndexOf(".")+1,pic.length());
											if (ext == null) {
												ext = "";
											}else {
												ext = ext.trim();
											}	
											ext = ext.toLowerCase();
											if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif")|| ext.equalsIgnoreCase("png")|| ext.equalsIgnoreCase("bmp")) {
												String destFilename =pic.substring(0, pic.lastIndexOf(".")) + "_" + ext + ".jpg";
												String path = syspath + "/Quote/Quotegesask/"+quotgesasknum+"/"+goonum+"/";
												File srcFile = new File(path+pic);
												if (srcFile.exists()) {
													File destFile = new File(path+destFilename);
													if (!destFile.exists()) {
														Thumbnail thum = new Thumbnail(path, pic);
														destFilename = thum.resizeFix(94, 94);
													}
													img = "/enterdoc/Quote/Quotegesask/"+quotgesasknum+"/"+goonum+"/"+destFilename;
												}	
											}else {
												img = "../image/other.gif";
											}
										}					
									}
									strXML.append("<cell>"+ Utils.specialCharForXml(img  +"^查看/修改图片^^^imgedit(\""+String.valueOf(timeNow)+"\")" ) + "</cell>");

								}else if(colnum_sql[j-2].equals("c_clsnam") ) {
									
									strXML.append("<cell>"+ Utils.specialCharForXml(al.get(j) == null ? "":al.get(j).toString().trim() + "^seleCls" ) + "</cell>");

								}else if(colnum_sql[j-2].equals("c_filename") ) {
									strXML.append("<cell>"+ Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd("+String.valueOf(timeNow)+")" ) + "</cell>");
								}else {
									strXML.append("<cell>"+ Utils.specialCharForXml(al.get(j) == null ? "": al.get(j).toString().trim()) + "</cell>");
								}	
							}
						}
						strXML.append("</row>");
					}
				}
			}
	
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
			return strXML;
		} catch (Exception ex) {
			System.out.println("Quotation-->getOneManufactureBySale-->error-->strXML:" + strXML);
			log.writeLog("ERROR", "", "", "Quotation",
					"getOneManufactureBySale", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}
		
	
	// 查找产品询价信息明细对象
	public HashMap getOneGesaskd(String dbURL,String[] colnum_sql,String goonums) {

		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		Vector vct = new Vector();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String colnum ="c_quotgesasknum,c_seqno,";
		String[] goonum = goonums.split(",");
		String strSqlw="";
		for ( int i = 0; i<goonum.length ; i++ ) {
			
			String[] goonumv = goonum[i].split(":");
			// 单引号转义,防止SQL注入
			if(goonumv.length == 2 ) {
				strSqlw = strSqlw+" (c_quotgesasknum = '"+goonumv[0].replace("'", "''")+"' and c_goonum = '"+goonumv[1].replace("'", "''")+"' ) or";
			}else if(goonumv.length == 1 ) {
				strSqlw = strSqlw+" (c_quotgesasknum = '"+goonumv[0].replace("'", "''")+"' ) or";
			}
			
		}
		if(strSqlw.length()>0) {
			strSqlw = strSqlw.substring(0, strSqlw.length()-2);
		}
		
	
		int count = 0;
		String strSql = "";
		
		try {
			dbManipulation = new DBManipulation1("usr", dbURL);
			String precision = this.optSesEJB.getOptVal(dbURL, "ITEMPRICEDECDIGITS");
			if (precision == null)
				precision = "2";
			Integer.parseInt(precision);
			String qtyision = this.optSesEJB.getOptVal(dbURL, "ITEMQTYDECDIGITS");
			if (qtyision == null)
				qtyision = "2";
			int qtyision1 = Integer.parseInt(qtyision);
			
			
			if(colnum_sql!=null) {
				for(int i=0; i<colnum_sql.length; i++) {
					colnum = colnum+colnum_sql[i]+",";
				}
			}
			if(colnum.lastIndexOf(",")!=-1) {
				colnum= colnum.substring(0,colnum.lastIndexOf(","));
			}
			
			strSql = "select " + colnum + " "
					+ " from tbt_quotegesaskd  where  "
					 +strSqlw	;
			
			al_Tmp = dbManipulation.execSQL(strSql, (colnum_sql.length+2) );
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				String strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				al_Tmp3.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim());//工厂询价单号
				al_Tmp3.add(al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString().trim());//序号
				for(int i=0; i<colnum_sql.length; i++) {
					strTmp = al_Tmp2.get(i+2) == null ? "" : al_Tmp2.get(i+2).toString().trim();
					if (colnum_sql[i].trim().equals("c_packsize") || colnum_sql[i].trim().equals("c_qty")){	//特殊处理	
						if(strTmp == null || strTmp.equals("")){
							strTmp = "0.00";
						}	
						strTmp = Utils.specialChar(strTmp);
						BigDecimal bigqty = new BigDecimal(strTmp);
						bigqty = bigqty.setScale(qtyision1, BigDecimal.ROUND_HALF_DOWN);  
						al_Tmp3.add(bigqty);
					}else{
						if (strTmp.equals("null")) {
							al_Tmp3.add("");
						}else {
							al_Tmp3.add(Utils.specialReal(strTmp));
						}
					}
				}
				vct.add(al_Tmp3);
				count++;
			}
			
		} catch (Exception ex) {
			System.out.println("Factoryaskprice-->getOneGesaskd-->strSql="
					+ strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice",
					"getOneGesaskd", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
		hm.put("vct", vct);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}
	
	
}
