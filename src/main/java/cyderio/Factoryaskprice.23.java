/*
 * Builds the XML document for a factory purchase-inquiry entry page from one or more existing
 * inquiry numbers. The form header is filled from the first inquiry in the comma-separated list.
 * Grid columns come from the module's column configuration via modSes, and row data from
 * getGoonumsForTqtespla, which receives the configured column numbers so each data row lines up
 * with the header. While writing columns, the code records where the picture, goods-number,
 * inquiry-number and file-name columns sit, then uses those positions to pick values out of each
 * row and to build thumbnail and link cells.
 */
package cyderio;

import codsetf.CodSetSesFBean;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterbean.EntSys;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

import org.apache.commons.lang.StringUtils;

public class Factoryaskprice {
	
	
	//日志对象
    Logger log = new Logger();
    
    //业务对象
    OptSesEJBBean optSesEJB = null; 
    /**
     * Service objects used by getQuotesForTqtespla. They start as null and nothing shown assigns
     * them, so each must hold an instance before that method runs; otherwise the resulting
     * NullPointerException is caught and rethrown as an EJBException.
     */
    ModSesBean modSes = null;
    CdsSesEJBBean cdsSesEJB = null;
    CodSetSesFBean codSetSesF = null;
	
    /**
     * 工厂_新增采购询价单
     */
    public StringBuffer getQuotesForTqtespla(String tenantID,String modNum,String usr_id,String factoryasknum,
    		 								 String quotgesasknums, String goonums, String seqnos)
    {
        // Returned only after the closing root tag is written. On any exception the partly built
        // XML is printed and an error is thrown instead, so callers never receive a truncated
        // document.
        StringBuffer strXML = new StringBuffer("");
        
        // Holds the column number of each configured grid column in header order. Row values are
        // matched to it by position, so its order must match the columns passed to
        // getGoonumsForTqtespla.
        String[] colnum_sql = null;
        
        HashMap hm = null;
        try
        {
            tenantID = Utils.getTenantID(tenantID);
            // Null inputs become empty strings so the indexOf and substring calls below do not
            // throw on them.
            factoryasknum = Utils.nullToDefault(factoryasknum, "");
            quotgesasknums = Utils.nullToDefault(quotgesasknums, "");
            goonums = Utils.nullToDefault(goonums, "");
            seqnos = Utils.nullToDefault(seqnos, "");
            
            modNum = Utils.nullToDefault(modNum, "Tqtespla_edit");

            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");

            // meta data
            strXML.append("<metadata category=\"page\">");
            //标题
            strXML.append("<item name=\"title\">新增采购询价单</item>");
            strXML.append("</metadata>");

            // setting data
            strXML.append("<setting>");

            strXML.append("</setting>");
            
            strXML.append("<metadata category=\"form\" name=\"form1\">");
            // 取第一个询价单号
            String quotgesasknum0 = "";
            // Only the first inquiry supplies the header fields: with "Q1,Q2" it reads Q1, and
            // with no comma the whole string is used.
            if(quotgesasknums.indexOf(",") != -1) {
            	quotgesasknum0 = quotgesasknums.substring(0, quotgesasknums.indexOf(","));
            }else {
            	quotgesasknum0 = quotgesasknums;
            }
            // The returned list is read by position: 0 contact number, 1 contact name, 2 shipping
            // port, 3 remark. It must have at least four entries.
            ArrayList alist = getQuotgesask(tenantID, quotgesasknum0);
            //联系人编号
            String stfnum = alist.get(0).toString();
            //联系人
            String stfnam = alist.get(1).toString();
            //装运口岸
            String shipport = alist.get(2).toString();
            //备注
            String remark = alist.get(3).toString();
            
            //员工信息
            if(StringUtils.isNotBlank(stfnam)) {
            	// The salesperson item is written only when a contact name exists. Shipping port
            	// and remark are always written, even when empty.
            	strXML.append("<item name=\"sales\" value=\""+Utils.specialCharForXml(stfnum)+"\" selected=\"selected\">"+Utils.specialCharForXml(stfnam)+"</item>");
            }
            //装运口岸
			strXML.append("<item name=\"ex8\" value=\""+Utils.specialCharForXml(shipport)+"\" selected=\"selected\">"+Utils.specialCharForXml(shipport)+"</item>");
            //备注
            strXML.append("<item name=\"remark\" value=\""+Utils.specialCharForXml(remark)+"\" >"+Utils.specialCharForXml(remark)+"</item>");
            strXML.append("</metadata>");

            // grid data
            strXML.append("<metadata category=\"grid\">");
            //列属性
            ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum, "c_qryord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') ", "");
            
            String c_colnum = "";
            String c_coldftnam = "";
            String c_colcurnam = "";
            String c_dsplbl = "";
            String c_inputtyp = "";
            String c_datatyp = "";
            String c_editflg = "";
            String c_length = "";
            String cdslstid = "";
            // Positions of special columns within the configured list, set in the loop below. They
            // stay 0 when the column is not configured.
            int pic_num = 0;
            int goonum_num = 0;
            int quotgesasknum_num = 0;
            int filename_num = 0;
            
            //外语客户则取英文名称
            String c_colenam = "";
            // A user setting of en-us switches headers to English names where one is given, and
            // the footer label to total. Any other value, including a missing setting, keeps the
            // Chinese labels.
            String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
            language = Utils.nullToDefault(language, "zh-cn");
            
            colnum_sql = new String[arraylist.size()];
            
            //列信息
            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");
            // Three fixed columns precede the configured ones: a row counter, a checkbox and the
            // hidden original sequence number. The footer and each row add three matching entries
            // first.
            strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
            strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\"  width=\"35\">选择</column>");
            strXML.append("<column id=\"c_gesaskseqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">原始序号</column>");
            
            for(int i=0;i< arraylist.size();i++){
                c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
            	c_coldftnam = ((ArrayList)arraylist.get(i)).get(1) == null ? "" : ((ArrayList)arraylist.get(i)).get(1).toString().trim();
            	c_colcurnam = ((ArrayList)arraylist.get(i)).get(2) == null ? "" : ((ArrayList)arraylist.get(i)).get(2).toString().trim();
            	c_colenam = ((ArrayList)arraylist.get(i)).get(21) == null ? "" : ((ArrayList)arraylist.get(i)).get(21).toString().trim();
            	c_dsplbl = ((ArrayList)arraylist.get(i)).get(3) == null ? "" : ((ArrayList)arraylist.get(i)).get(3).toString().trim();
            	c_inputtyp = ((ArrayList)arraylist.get(i)).get(15) == null ? "" : ((ArrayList)arraylist.get(i)).get(15).toString().trim();
            	c_datatyp = ((ArrayList)arraylist.get(i)).get(16) == null ? "" : ((ArrayList)arraylist.get(i)).get(16).toString().trim();
            	c_editflg = ((ArrayList)arraylist.get(i)).get(17) == null ? "" : ((ArrayList)arraylist.get(i)).get(17).toString().trim();
            	// Width defaults to 120 both when the value is null and when it is blank.
            	c_length = ((ArrayList)arraylist.get(i)).get(18) == null ? "120" : ((ArrayList)arraylist.get(i)).get(18).toString().trim();
            	cdslstid = ((ArrayList)arraylist.get(i)).get(22) == null ? "" : ((ArrayList)arraylist.get(i)).get(22).toString().trim();
            	
            	if(c_length.equals(""))
            		c_length = "120";
            	
            	colnum_sql[i] = c_colnum;
            	// The flag is inverted for hideFlag: Y yields hideFlag false, and any other value
            	// hides the column.
            	if(c_dsplbl.equals("Y"))
            	{				
            		c_dsplbl = "false";
            	}
            	else
            	{
            		c_dsplbl = "true";
            	}
            	
            	if(c_editflg.equals("Y")){
            		if(c_inputtyp.equals("S")){
            			c_inputtyp = "co";
	            	}else if(c_inputtyp.equals("T")){
	            		c_inputtyp = "txt";
	            	}else if (c_inputtyp.equals("D")){
	            		c_inputtyp = "calendar";
	            	}else if (c_inputtyp.equals("C")){
	            		c_inputtyp = "ch";
	            	}else if (c_inputtyp.equals("R")){
	            		c_inputtyp = "ra";
	            	}else if (c_inputtyp.equals("I")){
	            		c_inputtyp = "img";
	            	}else{
	            		c_inputtyp = "ed";
	            	}
            	}else{
            		c_inputtyp = "ro";
            	}
            	
            	if(language.equals("en-us") && !c_colenam.equals(""))
            		c_colcurnam=c_colenam;
            	
            	
    			// N columns sort numerically; C and any other code sort as strings.
    			if(c_datatyp.equals("C"))
            	{				
    				c_datatyp = "str";
            	}
            	else if(c_datatyp.equals("N"))
            	{
            		c_datatyp = "int";
            	}            	
            	else
            	{
            		c_datatyp = "str";
            	}
    			
    			// Picture, goods-number, inquiry-number and file-name columns record their
    			// position i for the row loop. Picture and file-name columns are unsortable, the
    			// class-name column is rendered as an slink, and the file-name column as an image
    			// button.
    			if(c_colnum.equals("c_pic")) {
    				pic_num = i;
    				   strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\"  width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)+"</column>");
    			}else if(c_colnum.equals("c_goonum")) {
    				goonum_num = i;
    				strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\"  width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
    			}else if(c_colnum.equals("c_clsnam")) {
                	strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"slink\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)+"</column>");
                }else if(c_colnum.equals("c_quotgesasknum")){
                	quotgesasknum_num = i;
                	strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
                }else if(c_colnum.equals("c_filename")) {
        			filename_num = i;
        			strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\"imgbtn\" width=\""+c_length+"\" sort=\"na\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
        		}else if(c_inputtyp.equals("co")){
            		// Combo columns cannot sort and carry their options inline, so the closing
            		// column tag is written only after the options.
            		strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam));
        			//cds_lst_id
            		Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, cdslstid));
            		if(vecterDtl != null){
            			// The code list comes back flat with four entries per option. The second
            			// entry of each group is used as both option value and label, e.g. entries
            			// 1, 5 and 9 for three options.
            			for(int k=0; k<vecterDtl.size();k+=4){
                			 strXML.append("<option value=\""+Utils.replaceCharForXml(vecterDtl.get(k+1).toString().trim())+ "\">" +Utils.specialCharForXml(vecterDtl.get(k+1).toString().trim())  + "</option>");
                		}		
            		}
            		strXML.append("</column>");
            	}else{
            		strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
            	}
            	
            }
            
            String total_column = "";
            if(language.equals("en-us"))
    			total_column = "total,&nbsp;,&nbsp;,";
    		else
    			total_column = "合计,&nbsp;,&nbsp;,";
            
            for(int i=0;i< arraylist.size();i++){
            	c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
            	
            	// Quantity and amount columns get a #stat_total footer cell, all others a blank.
            	// With configured columns c_qty and c_remark, the footer becomes
            	// 合计,&nbsp;,&nbsp;,#stat_total,&nbsp; once the trailing comma is dropped.
            	if(c_colnum.equals("c_pcs") || c_colnum.equals("c_qty") || c_colnum.equals("c_otherqty") || c_colnum.equals("c_amt")){
            		total_column += "#stat_total" + ",";	
            	}else{
            		total_column += "&nbsp;" + ",";
            	}
            }
            total_column = total_column.substring(0, total_column.length()-1);
            
            strXML.append("<beforeInit>");
            strXML.append("<call command=\"attachFooter\">");
            strXML.append("<param>"+Utils.specialCharForXml(total_column)+"</param>");
            strXML.append("</call>");
            strXML.append("</beforeInit>");
            //设置列宽为px
            strXML.append("<settings><colwidth>px</colwidth></settings>");
            
            strXML.append("</head>");
            
            String strImg = "";
			String strImg_flag = "";
			String pic = "";
			String filename = "";
			String ext = "";
            
            if(colnum_sql != null) {
            	// Passes the column numbers so the rows come back in the same column order. The
            	// map carries the rows under vct and their count, as a string, under allCount.
            	hm = getGoonumsForTqtespla(tenantID,modNum, quotgesasknums, goonums, seqnos, colnum_sql);
            	Vector vcd = null;
            	if(hm != null) {
            		vcd = (Vector)hm.get("vct");
            	}
            	// 查询总数，并显示该条数
				int cnt = Integer.parseInt((String) hm.get("allCount"));
				
				if (cnt > 0) {
					for(int i=0;i<cnt;i++) {
						// Each row list holds the original sequence number at 0 and the value of
						// configured column k at k+1, hence the +1 offsets. With c_goonum as the
						// third configured column (goonum_num 2), the goods number is al.get(3).
						ArrayList al = (ArrayList) vcd.get(i);
						
						if(al != null) {
							String goonum = al.get(goonum_num + 1) == null ? ""
									: al.get(goonum_num + 1).toString().trim();
							String quotgesasknum = al.get(quotgesasknum_num + 1) == null ? ""
									: al.get(quotgesasknum_num + 1).toString().trim();
							pic = al.get(pic_num + 1) == null ? "" : al
									.get(pic_num + 1).toString().trim();
							filename = al.get(filename_num + 1) == null ? "" : al
									.get(filename_num + 1).toString().trim();
							Date date = new Date();
							// Adding the loop index keeps ids of rows built in the same
							// millisecond apart. The id is reused by the image and document link
							// cells of this row.
							String id = String.valueOf(date.getTime() + i);
							strXML.append("<row id=\"" + String.valueOf(id) + "\">");
				            // 软件图片
							if (pic.equals("1")) {
								strImg_flag = "";
								strImg = codSetSesF.getOneGooImg(goonum);
								if (strImg == null) {
									strImg = "";
								} else {
									strImg = strImg.trim();
								}
								if (!strImg.equals("")) {
									strImg_flag = "1";
								}
								strXML.append("<userdata name=\"pic\">"
										+ Utils.specialCharForXml(strImg_flag) + "</userdata>");
								strXML.append("<userdata name=\"pic_path\">G</userdata>");
							} else {
								strXML.append("<userdata name=\"pic\">"
										+ Utils.specialCharForXml(pic) + "</userdata>");
								strXML.append("<userdata name=\"pic_path\">S</userdata>");
							}
							strXML.append("<userdata name=\"filename\">"
									+ Utils.specialCharForXml(filename) + "</userdata>");
							strXML.append("<userdata name=\"filename_path\">G</userdata>");
							
							strXML.append("<cell></cell>");
				            // Filler for the counter column and an unchecked checkbox, matching
				            // the first two header columns.
				            strXML.append("<cell>0</cell>");
							//第一个cell为原始序号
							strXML.append("<cell>" + Utils.specialCharForXml(al.get(0) == null ? "" : al.get(0).toString().trim()) + "</cell>");
							for(int j=1;j<al.size();j++) {
		                    	// Picks the cell content by the column name at the same configured
		                    	// position j-1.
		                    	if (colnum_sql[j - 1].equals("c_pic")) {
									// Stays the default when no picture is set, when no product
									// image is found, or when the source file is missing.
									String img = "../images/none_image.gif";
									// 图片使用缩略图，源图片与缩略图存放目录相同,如果没有图片采用默认图片../images/none_image.gif
									if (!pic.trim().equals("")) {
										String syspath = optSesEJB.getOptVal(tenantID,"DOCINFFILSYSDFTPTH");
										
										if (pic.equals("1")) { //1表示取产品图片
											if (!strImg.equals("")) {
												// 图片名称 如果是独立存放上产品关联图片表判断，如果是直接存放，图片名称=pic
												String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
												if (imgpathsign == null) {
													imgpathsign = "";
												} else {
													imgpathsign = imgpathsign.trim();
												}
												String path = "";
												ext = "";
												//打开图片文件夹路径
												String[] strA = strImg.split(";");
												// Only the first name of a semicolon-separated list
												// is used. The extension is the text after its last
												// dot, lowercased, so Photo.JPG;b.png gives jpg.
												ext = strA[0].substring(strA[0].lastIndexOf(".") + 1,
												strA[0].length());
												if (ext == null) {
													ext = "";
												} else {
													ext = ext.trim();
												}
												ext = ext.toLowerCase();
												// Anything other than jpg, gif, png or bmp shows the
												// generic other.gif instead of a thumbnail.
												if (!ext.equalsIgnoreCase("jpg")
												&& !ext.equalsIgnoreCase("gif")
												&& !ext.equalsIgnoreCase("png")
												&& !ext.equalsIgnoreCase("bmp")) {
													img = "../image/other.gif";
												} else {
													// Path sign D means images sit in a per-goods folder
													// under the system document path. Any other sign
													// uses one shared folder under the application
													// server's deploy directory.
													if (imgpathsign.equals("D")) { // 独立存放目录
														// Thumbnail name is the base name plus underscore,
														// extension and .jpg, so a.png maps to a_png.jpg. If
														// that file already exists it is reused; otherwise
														// resizeFix(94, 94) creates one and its returned
														// name is used.
														String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))
																+ "_" + ext + ".jpg";
														path = syspath + "/goocodimg/" + goonum + "/";
														File srcFile = new File(path + strA[0]);
														// 文件存在才返回
														if (srcFile.exists()) {
															File destFile = new File(path + destFilename);
															// 缩略图不存在则生成
															if (!destFile.exists()) {
																Thumbnail thum = new Thumbnail(path, strA[0]);
																destFilename = thum.resizeFix(94, 94);
															}
															img = "/enterdoc/goocodimg/" + goonum + "/"
																	+ destFilename;
														}
													} else { // 直接存放目录
														// In this branch the whole strImg, not its first
														// entry, forms both the source and the thumbnail
														// file names.
														String destFilename = strImg.substring(0,strImg.lastIndexOf("."))
																+ "_" + ext + ".jpg";
														path = EntSys.getJbossPath()+ "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
														File srcFile = new File(path + strImg);
														// 文件存在才返回
														if (srcFile.exists()) {
															File destFile = new File(path + destFilename);
															// 缩略图不存在则生成
															if (!destFile.exists()) {
																Thumbnail thum = new Thumbnail(path, strImg);
																destFilename = thum.resizeFix(94, 94);
															}
															img = "../image/goocodimg/" + destFilename;
														}
													}
												}
												
											}
										} else { // 询价单附件文件夹里的图片
											//该附件上传的图片
											
											String[] strA = pic.split(";");
											// Only the first attached file name is kept; it also
											// becomes the base for the thumbnail name below.
											pic = strA[0];
											//获取该文件的扩展名
											ext = strA[0].substring(strA[0].lastIndexOf(".") + 1,
											strA[0].length());
											if (ext == null) {
												ext = "";
											} else {
												ext = ext.trim();
											}
											ext = ext.toLowerCase();
											
											if (ext.equalsIgnoreCase("jpg")
										    || ext.equalsIgnoreCase("gif")
										    || ext.equalsIgnoreCase("png")
										    || ext.equalsIgnoreCase("bmp")){
												
												String destFilename = pic.substring(0,
												pic.lastIndexOf(".")) + "_" + ext + ".jpg";
												// Attachment pictures live under both the inquiry
												// number and the goods number taken from this row,
												// and are served from the matching
												// /enterdoc/Quotgesask path.
												String path = syspath+"/Quotgesask/"+quotgesasknum+"/" + goonum + "/";
												
												File srcFile = new File(path + pic);
												// 文件存在才返回
												if (srcFile.exists()) {
													File destFile = new File(path + destFilename);
													
													// 缩略图不存在则生成
													if (!destFile.exists()) {
														Thumbnail thum = new Thumbnail(path, pic);
														destFilename = thum.resizeFix(94, 94);
													}
													img = "/enterdoc/Quotgesask/"+quotgesasknum+"/" + goonum + "/"+ destFilename;
												}
											} else {
												img = "../image/other.gif";
											}
										}
									}
						                // The cell uses a caret-separated link value: image path,
						                // caption, then an imgedit call carrying this row's id.
						                strXML.append("<cell>"
						                        + Utils.specialCharForXml(img
						                                + "^查看/修改图片^^^imgedit(\""
						                                + String.valueOf(id) + "\")")
						                        + "</cell>");
						        }else if (colnum_sql[j - 1].equals("c_clsnam")){//特殊处理分类名称列数据
						            	// A null class name yields an empty cell. Otherwise
						            	// ^seleCls is appended as the link target for the slink
						            	// column.
						            	strXML.append("<cell>"+Utils.specialCharForXml(al.get(j) == null?"":al.get(j).toString().trim()+"^seleCls")+"</cell>");
						            	
						            }else if (colnum_sql[j - 1].equals("c_filename")){//特殊处理相关文档列数据
			                    		// The file-name cell ignores the row value and always
			                    		// shows an edit link that calls openFilenameUpd with the
			                    		// row id.
			                    		strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd("+String.valueOf(id)+")")+"</cell>");
					            }else{
					            	strXML.append("<cell>"+Utils.specialCharForXml(al.get(j) == null?"":al.get(j).toString().trim())+"</cell>");
					            }
						       
						    }
							strXML.append("</row>");
						}
					}
				}
            }
            
            // Reached even when the count is zero, giving a grid with its header and footer but no
            // rows.
            strXML.append("</rows>");
            strXML.append("</metadata>");
            strXML.append("</root>");
        } catch (Exception ex) {
        	// The partial XML goes to standard output and the message to the log. Only the message
        	// text is carried into the EJBException, not the original exception.
        	System.out.println("Factoryaskprice-->getQuotesForTqtespla-->error-->strXML:"+strXML);
            log.writeLog("ERROR","","","Factoryaskprice","getQuotesForTqtespla",ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
        return strXML;
    }
}
