package calrerel;

import codsetf.CodSetSesFBean;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterbean.EntAsp;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

/************************************************************************
 * session  bean  processing interface
 *     functional description：
 *           VIEW层相关操作的session 处理类
 ************************************************************************* */
public class QuoteGesAskSesEJBBean {

    static Logger log = new Logger();

    OptSesEJBBean optSesEJB = null;
    ModSesBean modSes = null;
    CodSetSesFBean codSetSesF = null;

	/*
	 *获得商品供应商列表的 xml
	 *
	 * @param tenantID  租户ID
	 * @param splnum 客户编号
	 * @param goonum 商品编号
	 * @param list_goo 用户选择商品列表
	 * @param quotgesasknum 询价单号
	 * @param usr_id 用户ID
	 * @param check 为 "true" 时不加载询价单中已有的商品
	 * @return strXML
	 */
    public StringBuffer getPrtGooGodSelForXMLByGoonums(String tenantID, String splnum, String goonum,
                                                       ArrayList list_goo, String quotgesasknum,
                                                       String usr_id, String check) {

        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        StringBuffer strXML = new StringBuffer("");
        String strSql = "";
        String precision = "";

        String strGoonum = "";
        String A0309_CUST_OPENVALUES = "";
        String A0309_CUST_OPENVALUES_sql = "";

        String goonums = "";
        try {

            new Timestamp(System.currentTimeMillis());
            dbManipulation = new DBManipulation1("usr", tenantID);

            String strhe = optSesEJB.getOptVal(tenantID,"GOODSCOMPOSITOR");
            //得到价格小数位数
            precision = optSesEJB.getOptVal(tenantID,"ITEMPRICEDECDIGITS");
            A0309_CUST_OPENVALUES = optSesEJB.getOptVal(tenantID,"A0309_CUST_OPENVALUES");

            if (precision == null) {
                precision = "2";
            }
            int precision1 = Integer.parseInt(precision);
            if (strhe == null) {
                strhe = "C";
            } else {
                strhe = strhe.trim();
            }

            if (!A0309_CUST_OPENVALUES.trim().equals("")) {
                A0309_CUST_OPENVALUES_sql = "gd." +
                        A0309_CUST_OPENVALUES.replaceAll(",", ",gd.");
            }
            if (!A0309_CUST_OPENVALUES_sql.equals("")) {
                A0309_CUST_OPENVALUES_sql = A0309_CUST_OPENVALUES_sql + ",";
            }

            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            strXML.append("<metadata category=\"grid\">");
            strXML.append("<rows name=\"grid1\">");
            //查出可编辑的列
            ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, "Quotegask_edit",
                    "c_qryord", "",
                    " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') ");
            //XLS中显示的列
            ArrayList arraylist2 = modSes.getColPrpViaModNum(tenantID, "Quotegask_xls",
                    "c_qryord", "",
                    " and isnull(c_dsplbl,'')='Y' ", "");
            String c_colnum = "";
            String c_colnum2 = "";
            String sql_colnum = "gd.c_imgpathsign,";
            String sql = "";
            int pic_num = 0;
            int goo_num = 0;
            int goo_num_xls = 0;
            if(!check.equals("true")){
	            int goonum_num = 0;
	            int filename_num = 0;
            	//点击询价单
		         String[] colnum_sql = new String[arraylist.size()];
		         for(int i=0;i<arraylist.size();i++) {
		             c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" :
		             ((ArrayList) arraylist.get(i)).get(12).toString().trim();
		             if("c_pic".equals(c_colnum)){
		            	 pic_num = i;
		             }else if("c_goonum".equals(c_colnum)){
		            	 goonum_num = i;
		             }else if("c_filename".equals(c_colnum)){
		            	 filename_num = i;
		             }
		             colnum_sql[i] = c_colnum;
	            }

		       String language = optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");

		       String syspath = optSesEJB.getOptVal("DBA", "DOCINFFILSYSDFTPTH");

		       String strImg="";
		       String strImg_flag="";
		       String pic = "";
		       String filename = "";
	           HashMap hm = getOneQuoteGesAskdQ(tenantID,quotgesasknum,colnum_sql);
	           Vector vcd = null;
	           if (hm!=null)  vcd =(Vector)hm.get("vct");
	           int cnt = Integer.parseInt((String)(hm.get("allCount")));
	          if(cnt>0){
	        	  for (int i = 0; i < cnt; i++) {
	                  ArrayList al = (ArrayList)vcd.get(i);
	                  if (al!=null) {
	                  pic = al.get(pic_num+1)==null?"":al.get(pic_num+1).toString().trim();
	                  filename = al.get(filename_num+1)==null?"":al.get(filename_num+1).toString().trim();
	                  goonum = al.get(goonum_num+1)==null?"":al.get(goonum_num+1).toString().trim();
	                  strImg = codSetSesF.getOneGooImg(goonum);
	                  if (strImg==null) strImg ="";
	                  else strImg =strImg.trim();
	                  strXML.append("<row id=\"" + al.get(0).toString().trim() + "\">");
	                  strXML.append("<userdata name=\"pic\">"+ Utils.specialCharForXml(pic) +"</userdata>");
	                  if (pic.equals("1")) {
	                  	strXML.append("<userdata name=\"pic_path\">G</userdata>");
	                  }else{
	                  	strXML.append("<userdata name=\"pic_path\">A</userdata>");
	                  }
	                   strXML.append("<userdata name=\"filename\">"+ Utils.specialCharForXml(filename) +"</userdata>");
	                  strXML.append("<cell></cell>");
	                  strXML.append("<cell>0</cell>");
	                  for(int j=1;j<(al.size());j++) {
	                      if(colnum_sql[(j-1)].equals("c_pic")){
	                      	   String img = "../images/none_image.gif";
	                		   if(!pic.trim().equals("")){
	                		   if (pic.equals("1")){
	                      	 	   if(!strImg.equals("")){
	                      	 		String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
	                      	 		if(imgpathsign==null) imgpathsign="";
	                         	  	else imgpathsign=imgpathsign.trim();
	                         	   String path = "";
	                                String ext = "";
	                                String[] strA = strImg.split(";");
	                                ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());
	                                if (ext== null) ext="";
	                                else ext=ext.trim();
	                                ext = ext.toLowerCase();
	                                if (!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif")
	                                      || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp"))) {
	                                   //对于不支持缩放的文件类型
	                                  img = "../image/other.gif";
	                                }else{
		                                	if(imgpathsign.equals("D")){
			                                	 //返回目标文件名
			                                   String destFilename = strA[0].substring(0, strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
			                                   //原文件路径
			                                   path = syspath + "/goocodimg/"+goonum+"/";
			                                   File srcFile = new File(path + strA[0]);
			                                   if (srcFile.exists()) {
			                                       //目标文件
			                                       File destFile = new File(path + destFilename);
			                                       if (!destFile.exists()) {
			                                       	common.utils.Thumbnail thum = new common.utils.Thumbnail(path, strA[0]);
			                                      	   destFilename = thum.resizeFix(94, 94);
			                                       }
			                                       img = "/enterdoc/goocodimg/"+goonum+"/" + destFilename;
			                                   }

		                                	}else{
			                                   //返回目标文件名
			                                   String destFilename = strImg.substring(0, strImg.lastIndexOf(".")) + "_" + ext + ".jpg";
			                                   //原文件路径
			                                   path =enterbean.EntSys.getJbossPath() +"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
			                                   File srcFile = new File(path + strImg);
			                                   if (srcFile.exists()) {
			                                       //目标文件
			                                       File destFile = new File(path + destFilename);
			                                       if (!destFile.exists()) {
			                                       	common.utils.Thumbnail thum = new common.utils.Thumbnail(path, strImg);
			                                      	   destFilename = thum.resizeFix(94, 94);
			                                       }
			                                       img = "../image/goocodimg/" + destFilename;
			                                   }
		                                	}
	                                }
	                         	  	}

	                           }else{

	                        	   String[] strA = pic.split(";");
		                                pic=strA[0];
		                                String ext = "";
		                                ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());
		                                if (ext== null) ext="";
		                                else ext=ext.trim();
		                                ext = ext.toLowerCase();
		                                if (!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif")
		                                      || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp"))) {
		                                   //对于不支持缩放的文件类型
		                                  img = "../image/other.gif";
		                                }else{
		                                   //返回目标文件名
		                                   String destFilename = pic.substring(0, pic.lastIndexOf(".")) + "_" + ext + ".jpg";
		                                   //原文件路径
		                                   String path = syspath +"/Quotgesask/"+quotgesasknum+"/"+goonum+"/";
		                                   File srcFile = new File(path + pic);
		                                   if (srcFile.exists()) {
		                                       //目标文件
		                                       File destFile = new File(path + destFilename);
		                                       if (!destFile.exists()) {
		                                       	common.utils.Thumbnail thum = new common.utils.Thumbnail(path, pic);
		                                      	   destFilename = thum.resizeFix(94, 94);
		                                       }
		                                       img = "/enterdoc/Quotgesask/"+quotgesasknum+"/"+goonum+"/" + destFilename;
		                                   }
		                                }
	                           }

	                		   }
	                            //商品图片
	                            if (language.equals("en-us")) { //英文版
	                           	 strXML.append("<cell>"+  Utils.specialCharForXml(img+"^view/Modify pictures^^^imgedit(\""+al.get(0).toString().trim() +"\")") +"</cell>");
	                            }else{
	                           	 strXML.append("<cell>"+  Utils.specialCharForXml(img+"^查看/修改图片^^^imgedit(\""+al.get(0).toString().trim() +"\")") +"</cell>");
	                            }
	                      }else if(colnum_sql[(j-1)].equals("c_clsnam")){
	                          strXML.append("<cell>"+ Utils.specialCharForXml(
	                              al.get(j)==null?"":al.get(j).toString().trim()+"^seleCls") +"</cell>");
	                      }else if(colnum_sql[(j-1)].equals("c_filename")){
	                      	    strXML.append("<cell>"+Utils.specialCharForXml(    		//上传文件
	                        			  "../image/edit.gif^相关文档^^^openFilenameUpd("+al.get(0).toString().trim()+")") +"</cell>");
	                      }else if(colnum_sql[(j-1)].equals("c_followmannam")){
	                   	   strXML.append("<cell>"+ Utils.specialCharForXml(
	                   		al.get(j)==null?"":al.get(j).toString().trim()+"^seleFollownam") +"</cell>");
	                     }else{
	                          strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim()) +"</cell>");
	                      }
	                  }

	                  strXML.append("</row>");

	                  }
	              }
	          }
            }//判断是从 询价单 还是 从新添加的商品。
            boolean flag = false;
            for (int k =0; k < arraylist2.size(); k++) {
          	  c_colnum2 = ((ArrayList) arraylist2.get(k)).get(12)== null?  "" :
          	  ((ArrayList) arraylist2.get(k)).get(12).toString().trim();
          	 if (c_colnum2.equals("c_goonum")){
	          		 goo_num_xls = k;
	          		 break;
          	 }
            }
            if(list_goo!=null && list_goo.size()>0){
	        	for(int i=0;i<list_goo.size();i++){
	        		ArrayList list_tmp = (ArrayList)list_goo.get(i);
	        		// 单引号转义，防止SQL注入
	        		goonums = goonums+"'"+list_tmp.get(goo_num_xls).toString().trim().replace("'", "''")+"'"+",";
	    			}
		        if(goonums !=""){
		        	   goonums = goonums.substring(0,goonums.lastIndexOf(","));
		        	   for(int i=0;i<arraylist.size();i++) {
	    	                String colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" :
	    	                ((ArrayList) arraylist.get(i)).get(12).toString().trim();
		        		    if(colnum.equals("c_gooengname")){
		        		    	colnum = "gd.c_ex2";
		        		    }else if(colnum.equals("c_gooname")){
		        		    	colnum = "gd.c_goonam";
		        		    }else if(colnum.equals("c_standard")){
		        		    	colnum = "gd.c_ex3";
		        		    }else if(colnum.equals("c_unit")){
		        		    	colnum = "gd.c_basunt";
		        		    }else if(colnum.equals("c_packsize")){
		        		    	colnum = "gd.c_ex5";
		        		    }else if(colnum.equals("c_packunit")){
		        		    	colnum = "gd.c_ex4";
		        		    }else if(colnum.equals("c_long")){
		        		    	colnum = "gd.c_ex7";
		        		    }else if(colnum.equals("c_width")){
		        		    	colnum = "gd.c_ex8";
		        		    }else if(colnum.equals("c_high")){
		        		    	colnum = "gd.c_ex9";
		        		    }else if(colnum.equals("c_pic")){
		        		    	colnum = "gd.c_gooimg";
		        		    	pic_num = i;
		        		    }else if(colnum.equals("c_perGW")){
		        		    	colnum = "gd.c_ex10";
		        		    }else if(colnum.equals("c_perNW")){
		        		    	colnum = "gd.c_perwgh";
		        		    }else if(colnum.equals("c_weightunit")){
		        		    	colnum = "gd.c_ex11";
		        		    }else if(colnum.equals("c_remark")){
		        		    	colnum = "gd.c_ex20";
		        		    }else if(colnum.equals("c_vataxrate")){
		        		    	colnum = "gd.c_ex12";
		        		    }else if(colnum.equals("c_untreadtaxrate")){
		        		    	colnum = "gd.c_ex13";
		        		    }else if(colnum.equals("c_ciqgoonum")){
		        		    	colnum = "gd.c_ex1";
	        			    }else if(colnum.equals("c_cubage")){
	        			    	colnum = "'0.00'";
	        			    }else if(colnum.equals("c_grossweight")){
	        			    	colnum = "'0.00'";
	        			    }else if(colnum.equals("c_netweight")){
	        			    	colnum = "'0.00'";
	        			    }else if(colnum.equals("c_filename")){
	        			    	colnum = "''";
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
	        			    }else if(colnum.equals("c_asktype")){
	        			    	colnum = "''";
	        			    }else if(colnum.equals("c_followmannam")){
	        			    	colnum = "''";
	        			    }else if(colnum.equals("c_goonum")){
	        			    	colnum = "gd.c_goonum";
	        			    }else if(colnum.equals("c_followman")){
	        			    	colnum = "''";
	        			    }else{
	        			    	colnum = "gd."+colnum;
		        		    }
		        		    sql_colnum = sql_colnum + colnum +",";
	    	            }
	        	    if(!goonums.equals("")) strGoonum = " and gd.c_goonum in ("+goonums+") ";
	        	    if(!sql_colnum.equals("")) sql_colnum = sql_colnum.substring(0,sql_colnum.lastIndexOf(","));
	        	    strSql = "select " + sql_colnum +
	        	    " from DBA.tba_goocod as gd,DBA.tba_goocls as gs,tba_gesgoocod as gsd" +
	     		    " where  gd.c_clsnum*=gs.c_clsnum and gd.c_goonum*=gsd.c_goonum " +
	     		    strGoonum;

	     		  if("C".equals(strhe)){
	     		      strSql += " order by gd.c_goonum";
	     		  }else if("N".equals(strhe)){
	     		      strSql += " order by gd.c_goonam";
	     		  }
	     		  al_Tmp = dbManipulation.execSQL(strSql,arraylist.size()+1);
	     		  //生成XML
	     		  int seqno = 0;
	     		  String hasgoonum = "";
	     		  for ( int ii=0; ii<list_goo.size(); ii++) {
			    	        ArrayList list_tmp = (ArrayList) list_goo.get(ii);
			    	        String goonum_0 =list_tmp.get(goo_num_xls).toString().trim();
			    	        Iterator it=al_Tmp.iterator();
			    	        String EntsoftPath = EntAsp.getEntsoftPath(tenantID);
			    	        while (it.hasNext()) {
					            al_Tmp2 = (ArrayList) it.next();
					            hasgoonum = hasgoonum+al_Tmp2.get(goo_num+1).toString().trim()+",";
					            goonum = al_Tmp2.get(goo_num+1)==null?"":al_Tmp2.get(goo_num+1).toString().trim();
								if(goonum_0.equals(goonum)){

									 seqno++;
					          	     Date date = new Date();
									 long timeNow = date.getTime() + seqno;
									 strXML.append("<row id=\"" + timeNow + "\">");
									 strXML.append("<userdata name=\"pic\">1</userdata>");
									 strXML.append("<userdata name=\"pic_path\">G</userdata>");
									 strXML.append("<userdata name=\"filename\"></userdata>");
									 strXML.append("<userdata name=\"filename_path\"></userdata>");
									 strXML.append("<cell></cell>");
									 strXML.append("<cell>0</cell>");
									 if (al_Tmp2 != null) {
									     for (int k = 1; k < al_Tmp2.size(); k++) {
									         String value = al_Tmp2.get(k) == null ? "" : al_Tmp2.get(k).toString().trim();
									         //可编辑列的字段名称
										     c_colnum = ((ArrayList) arraylist.get(k-1)).get(12) == null ? "" :
										     ((ArrayList) arraylist.get(k-1)).get(12).toString().trim();
									         //XLS中有同名列时，取用户所选商品的值
										     for (int m=0; m<arraylist2.size(); m++) {
										         c_colnum2 = ((ArrayList) arraylist2.get(m)).get(12) == null ? "" :
										         ((ArrayList) arraylist2.get(m)).get(12).toString().trim();
										         if(c_colnum.equals(c_colnum2)){
										             value = (list_tmp.get(m).toString().trim());
										             break;
										         }
										    }
									        if (c_colnum.equals("c_cost")) {//成本价
					                                    String price = Utils.specialChar(value);
					                                    if (price.equals("")||price.equals("OE-8")) price = "0";
					                                    BigDecimal bigsplprice = new BigDecimal(price);
					                                    bigsplprice = bigsplprice.setScale(precision1,5);
					                                    strXML.append("<cell>"+String.valueOf(bigsplprice)+"</cell>");
					                                  }else if(c_colnum.equals("c_pic")){
					                                	  String imgpathsign =al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim();
					                                	  String gooimg = al_Tmp2.get(pic_num+1)==null?"":al_Tmp2.get(pic_num+1).toString().trim();
					                                	   String img = "../image/noimages-sm.gif";
					                                	   if(!gooimg.equals("")){
					                                		if(imgpathsign==null) imgpathsign="";
					                              		  	else imgpathsign=imgpathsign.trim();
					                              		  	
					                              		  String path = "";
					                                        String ext = "";
					                                        String[] strA = gooimg.split(";");
					                                        ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());
					                                        if (ext== null) ext="";
					                                        else ext=ext.trim();
					                                        ext = ext.toLowerCase();
					                                        if (!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif")
					                                              || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp"))) {
					                                           //对于不支持缩放的文件类型
					                                          img = "../image/other.gif";
					                                        }else{
						                                		if(imgpathsign.equals("D")){
						                                			 //返回目标文件名
							                                         String destFilename = strA[0].substring(0, strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
							                                         //原文件路径
							                                         path = EntsoftPath + "Entsoft/enterdoc.war/goocodimg/"+goonum+"/";
							                                         File srcFile = new File(path + strA[0]);
							                                         if (srcFile.exists()) {
							                                             //目标文件
							                                             File destFile = new File(path + destFilename);
							                                             if (!destFile.exists()) {
							                                             	common.utils.Thumbnail thum = new common.utils.Thumbnail(path, strA[0]);
							                                            	   destFilename = thum.resizeFix(94, 94);
							                                             }

							                                             img = "/enterdoc/goocodimg/"+goonum+"/" + destFilename;
							                                         }

						                                		}else{
						                                			//返回目标文件名
						                                         String destFilename = gooimg.substring(0, gooimg.lastIndexOf(".")) + "_" + ext + ".jpg";
						                                         //原文件路径
						                                         path = enterbean.EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
							                                         File srcFile = new File(path + gooimg);
							                                         if (srcFile.exists()) {
							                                             //目标文件
							                                             File destFile = new File(path + destFilename);
							                                             if (!destFile.exists()) {
							                                             	common.utils.Thumbnail thum = new common.utils.Thumbnail(path, gooimg);
							                                            	   destFilename = thum.resizeFix(94, 94);
							                                             }

							                                         }
							                                         img = "../image/goocodimg/" + destFilename;
						                                		}
					                                        }
					                                		strXML.append("<cell>"+  Utils.specialCharForXml(img+"^查看/修改图片^^^imgedit(\""+goonum +"\")") +"</cell>");
					                                	   }else{
					                                		   strXML.append("<cell>"+  Utils.specialCharForXml(img+"^查看/修改图片^^^imgedit(\""+goonum +"\")") +"</cell>");
					                                	   }
					                                  }else if (c_colnum.equals("c_amt")) {//成本金额
					                                    String price = Utils.specialChar(value);
					                                    if (price.equals("")||price.equals("OE-8")) price = "0";
					                                    BigDecimal bigsplprice = new BigDecimal(price);
					                                    bigsplprice = bigsplprice.setScale(precision1,5);
					                                    strXML.append("<cell>"+String.valueOf(bigsplprice)+"</cell>");
					                                  }else if (c_colnum.equals("c_saleprice")) {//零售价
					                                    String price = Utils.specialChar(value);
					                                    if (price.equals("")||price.equals("OE-8")) price = "0";
					                                    BigDecimal bigsplprice = new BigDecimal(price);
					                                    bigsplprice = bigsplprice.setScale(precision1,5);
					                                    strXML.append("<cell>"+String.valueOf(bigsplprice)+"</cell>");
					                                  }
										            else{
										               strXML.append("<cell>"+
										               Utils.specialCharForXml(value) +"</cell>");
										            }
									            }
									        }
									    strXML.append("</row>");
								}
		    			    }
		    				 }
	    				 //生成在商品资料中查不到的商品
	    				 for(int i=0;i<list_goo.size();i++){
		    	        		ArrayList list_tmp = (ArrayList)list_goo.get(i);
		    	        		if(hasgoonum.indexOf(list_tmp.get(goo_num_xls).toString().trim()) == -1){//找不到，就生成

		    	        		    seqno++;
		    	          	        Date date = new Date();
		    						    long timeNow = date.getTime() + seqno;
		    							strXML.append("<row id=\"" + timeNow + "\">");
		    							strXML.append("<userdata name=\"pic\">1</userdata>");
		    							strXML.append("<userdata name=\"pic_path\">G</userdata>");
		    							strXML.append("<userdata name=\"filename\"></userdata>");
		    							strXML.append("<cell></cell>");
		    							strXML.append("<cell>0</cell>");
		    							String value = "";
		    							 for(int j=0;j<arraylist.size();j++){
		    								 c_colnum = ((ArrayList) arraylist.get(j)).get(12) == null ? "" :
											     ((ArrayList) arraylist.get(j)).get(12).toString().trim();
										     //XLS中有同名列时，取用户所选商品的值
										     for (int k=0; k<arraylist2.size(); k++) {
										         c_colnum2 = ((ArrayList) arraylist2.get(k)).get(12) == null ? "" :
										         ((ArrayList) arraylist2.get(k)).get(12).toString().trim();
										         if(c_colnum.equals(c_colnum2)){
										        	 flag = true;
										             value = (list_tmp.get(k).toString().trim());
										             break;
										         }
										    }
										    if(flag){
										    	if (c_colnum.equals("c_amt")) {//成本金额
						                                    String price = Utils.specialChar(value);
						                                    if (price.equals("")||price.equals("OE-8")) price = "0";
						                                    BigDecimal bigsplprice = new BigDecimal(price);
						                                    bigsplprice = bigsplprice.setScale(precision1,5);
						                                    strXML.append("<cell>"+String.valueOf(bigsplprice)+"</cell>");
						                                 }else if (c_colnum.equals("c_saleprice")) {//零售价
						                                    String price = Utils.specialChar(value);
						                                    if (price.equals("")||price.equals("OE-8")) price = "0";
						                                    BigDecimal bigsplprice = new BigDecimal(price);
						                                    bigsplprice = bigsplprice.setScale(precision1,5);
						                                    strXML.append("<cell>"+String.valueOf(bigsplprice)+"</cell>");
						                                 }else{
						                                	 strXML.append("<cell>"+Utils.specialCharForXml(value)+"</cell>");
						                                 }
										    			flag = false;
										    		}else{
										    			 strXML.append("<cell></cell>");
										    		}
		    								 }
		    						    strXML.append("</row>");

		    			            }
	    				 }
			    	  	strXML.append("</rows>");
			    		strXML.append("</metadata>");
			    		strXML.append("</root>");
			    		return strXML;
		        	  }
		        return null;
            }else{
            	return null;
            }
        } catch (Exception onfex) {
            System.out.println("Factoryaskprice-->getPrtGooGodSelForXMLByGoonums-->strSql=" + strSql);
            System.out.println("Factoryaskprice-->getPrtGooGodSelForXMLByGoonums-->strXML=" + strXML);
            String error = salmng.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
            log.writeLog("ERROR", "", "", "Factoryaskprice", "getPrtGooGodSelForXMLByGoonums", onfex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {}
        }
    }
}
