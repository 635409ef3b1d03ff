package cyderio;

import codsetf.CodSetSesFBean;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterbean.EntSys;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

public class Factoryaskprice {
	Logger log = new Logger();

	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	ModSesBean modSes = null;		//模块权限
	CodSetSesFBean codSetSesF = null;

	/**
	 * 根据查询条件、排序字段及排序方式，得到符合条件的所有记录
	 * @param tenantID String
	 * @param modNum String
	 * @param usr_id String
	 * @param map Map--查询条件
	 * @param colid String--排序字段
	 * @param strorder String--排序方式
	 * @return StringBuffer
	 */
	public StringBuffer getQforecastBomList(String tenantID,String modNum,String usr_id,Map<String, String> map,String colid,String strorder,int pageCount,int pageIndex) {

		StringBuffer strXML = new StringBuffer("");							//定义XML字符串

		String[] coltab_sql = null;		//数据库表名数组
		String[] colnum_sql = null;		//数据库字段名数组
		String strwhere = "";					//取数的where条件
		String ordered = "";	//排序字段
		HashMap hm = null;

		String quotgesasknum = "";
		String stfnumq = "";
		String gesnam = "";
		String gesnum = "";
		String goonam = "";
		String goonum = "";
		String stfnumf = "";
		String status = "";
		try {

			//初始化参数
			tenantID = Utils.getTenantID(tenantID);
			usr_id = Utils.nullToDefault(usr_id,"");
			colid = Utils.nullToDefault(colid,"c_quotgesasknum");	//默认按询价单号排序
			strorder = Utils.nullToDefault(strorder,"desc");	//默认按降序排列
			strorder = strorder.trim();
			if(!"asc".equalsIgnoreCase(strorder) && !"desc".equalsIgnoreCase(strorder)){
				strorder = "desc";
			}
			if(!colid.trim().matches("[A-Za-z0-9_.]+")){
				colid = "c_quotgesasknum";
			}
			modNum = Utils.nullToDefault(modNum,"Qforecast_bom");

			//查询条件
			quotgesasknum = map.get("quotgesasknum");
			stfnumq = map.get("stfnumq");
			gesnam = map.get("gesnam");
			gesnum = map.get("gesnum");
			goonam = map.get("goonam");
			goonum = map.get("goonum");
			stfnumf = map.get("stfnumf");
			status = map.get("status");

			//转义单引号，防止SQL注入
			if(quotgesasknum != null){
				quotgesasknum = quotgesasknum.replace("'", "''");
			}
			if(stfnumq != null){
				stfnumq = stfnumq.replace("'", "''");
			}
			if(gesnam != null){
				gesnam = gesnam.replace("'", "''");
			}
			if(gesnum != null){
				gesnum = gesnum.replace("'", "''");
			}
			if(goonam != null){
				goonam = goonam.replace("'", "''");
			}
			if(goonum != null){
				goonum = goonum.replace("'", "''");
			}
			if(stfnumf != null){
				stfnumf = stfnumf.replace("'", "''");
			}

			//按条件组织SQL查询语句
			if(!"".equals(quotgesasknum)){
				strwhere += " and lower(isnull(tqh.c_quotgesasknum,'')) like lower('%"+quotgesasknum+"%')";
			}

			if(!"".equals(stfnumq)){
				strwhere += " and tqh.c_stfnum='"+stfnumq+"' ";
			}
			if(!"".equals(gesnum)){
				strwhere += " and tqh.c_gesnum='"+gesnum+"' ";
			}else{
				strwhere += " and lower(isnull(tqh.c_gesnam,'')) like lower('%"+gesnam+"%')";
			}
			if(!"".equals(goonum)){
				strwhere += " and tqd.c_goonum='"+goonum+"' ";
			}else{
				strwhere += " and lower(isnull(tqd.c_gooname,'')) like lower('%"+goonam+"%')";
			}
			if(!"".equals(stfnumf)){
				strwhere += " and tqd.c_followman='"+stfnumf+"' ";
			}
			if("2".equals(status)){//已完成
				strwhere += " and tqd.c_status ='4' ";
			}else{
				strwhere += " and tqd.c_status in ('1','3') ";
			}

			//判断是否是分单人角色，是则输出可选的用户列表
			String splcontrolflag = "N";	//是否是分单人
			Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl("","splcontroller", new Character('U'));
			if(v.contains(usr_id)){
				splcontrolflag = "Y";
			}
			//判断是否是系统管理员
			String sysflag = "N";
			Vector vt = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin", new Character('U'));
			if(vt.contains(usr_id)){
				sysflag = "Y";
			}

			//取页面显示条数设置
			String optValue = optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue,"20");
			String optValue2 = optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERPAG");
			optValue2 = Utils.nullToDefault(optValue2,"5;10;20;50;100");
			StringTokenizer stToken2 = new StringTokenizer(optValue2,";");

			//检查参数是否合法
			ArrayList al1 = new ArrayList();
			while(stToken2.hasMoreTokens()){
				al1.add(stToken2.nextToken());
			}
			int Pflag = 0;
			for(int k=0;k<al1.size();k++){
				if(al1.get(k).toString().trim().equals(optValue)){
					Pflag = 1;
					break;
				}
			}
			if(Pflag==0){
				stToken2 = new StringTokenizer(optValue2,";");
				optValue = stToken2.nextToken();
			}
			if(pageCount==0){
				pageCount = Integer.parseInt(optValue);
			}

			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));

			//开始构造XML输出
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");

			/*****以下是输出metadata section*****/
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">报价核算(含配件)</item>");
			strXML.append("</metadata>");

			/*****输出表单部分*****/
			strXML.append("<metadata category=\"form\" name=\"form1\">");
			//获取当前操作员不一样的角色
			strXML.append("<item name=\"stfnumf\" value=\"\" ></item>");
			strXML.append("<item name=\"stfnumq\" value=\"\" ></item>");
			if(usrLst.size()>0){
				for (int i = 0; i < usrLst.size(); i +=4){
					if("Y".equals(splcontrolflag)){	//分单人
						strXML.append("<item name=\"stfnumf\" value=\""+Utils.replaceCharForXml(usrLst.get(i+2)==null?"":usrLst.get(i+2).toString().trim()) + "\" >" + Utils.specialCharForXml(usrLst.get(i+1)==null?"":usrLst.get(i+1).toString().trim()) + "</item>");
						strXML.append("<item name=\"stfnumq\" value=\""+Utils.replaceCharForXml(usrLst.get(i+2)==null?"":usrLst.get(i+2).toString().trim()) + "\" >" + Utils.specialCharForXml(usrLst.get(i+1)==null?"":usrLst.get(i+1).toString().trim()) + "</item>");
					}
				}
			}
			strXML.append("</metadata>");

			/*****以下是输出grid section*****/
			strXML.append("<metadata category=\"grid\">");

			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,modNum,"c_qryord","", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ","");
			String c_tblnum = "";
			String c_colnum = "";
			String c_coldftnam = "";	//默认列名
			String c_colcurnam = "";	//当前语言下的列名
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			int pic_num = 0;
			int goonum_num = 0;
			int filename_num = 0;
			int factoryasknum_num = 0;
			String c_colenam = "";
			/**************************/
			String language = optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
			language = Utils.nullToDefault(language,"zh-cn");
			/**************************/
			coltab_sql = new String[arraylist.size()];
			colnum_sql = new String[arraylist.size()];
			strXML.append("<rows name=\"grid1\">");
			/*****定义grid行的head部分******/
			strXML.append("<head>");
			if(language.equals("en-us")){
				strXML.append("<column id=\"c_seqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">" + "Serial number" + "</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\"  width=\"35\">"+"choose"+"</column>");
			}else{
				strXML.append("<column id=\"c_seqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">" + "序号" + "</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\"  width=\"35\">"+"选择"+"</column>");
			}
			for(int i=0;i<arraylist.size();i++){
				c_tblnum = ((ArrayList)arraylist.get(i)).get(11)==null?"":((ArrayList)arraylist.get(i)).get(11).toString().trim();	//表名
				c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();	//列名
				c_coldftnam = ((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
				c_colenam = ((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = ((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();	//dsplbl-显示标志
				c_inputtyp = ((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();	//inputtyp-输入框类型
				c_datatyp = ((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();	//datatyp-数据类型
				c_editflg = ((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();	//c_editflg-是否可编辑
				c_length = ((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();	//c_length-列宽
				if(c_length.equals("")){
					c_length = "120";	//默认宽度
				}
				if(c_length.equals("0")){
					c_length = "*";	//自适应宽度
				}
				coltab_sql[i] = c_tblnum;
				colnum_sql[i] = c_colnum;
				if(c_dsplbl.equals("Y")){		//设置hidefalg的属性
					c_dsplbl = "false";
				}else{
					c_dsplbl = "true";
				}
				if(c_editflg.equals("Y")){		//是否可编辑
					if(c_inputtyp.equals("S")){
						c_inputtyp = "co";	//下拉框
					}else if(c_inputtyp.equals("T")){
						c_inputtyp = "txt";	//文本框
					}else if(c_inputtyp.equals("D")){
						c_inputtyp = "calendar";	//日历
					}else if(c_inputtyp.equals("C")){
						c_inputtyp = "ch";	//复选框
					}else if(c_inputtyp.equals("R")){
						c_inputtyp = "ra";	//单选框
					}else if(c_inputtyp.equals("I")){
						c_inputtyp = "img";
					}else{
						c_inputtyp = "ed";
					}
				}else{
					c_inputtyp = "ro";
				}
				if(language.equals("en-us") && !c_colenam.equals("")){
					c_colcurnam = c_colenam;
				}
				//输出各个列的类型如：int,str等
				if(c_datatyp.equals("C")){		//数据类型
					c_datatyp = "str";
				}else if(c_datatyp.equals("N")){
					c_datatyp = "int";
				}else{
					c_datatyp = "str";
				}
				if(c_colnum.equals("c_pic")){
					pic_num = i;
					strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\"img\" sort=\"na\"  width=\""+c_length+"\">" + Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam)+ "</column>");
				}else if(c_colnum.equals("c_goonum")){
					goonum_num = i;
					strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\"  width=\""+c_length+"\">" + Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam)+ "</column>");
				}else if(c_colnum.equals("c_clsnam")){
					strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"slink\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">" + Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam)+ "</column>");
				}else if(c_colnum.equals("c_factoryasknum")){
					factoryasknum_num = i;
					strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">" + Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam)+ "</column>");
				}else if(c_colnum.equals("c_filename")){
					filename_num = i;
					strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\"imgbtn\" width=\""+c_length+"\" sort=\"na\">" + Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam)+ "</column>");
				}else if(c_colnum.equals("c_stfnum")){
					if(c_tblnum.equals("tbt_quotegesaskh")){
						strXML.append("<column id=\"stfnum\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">" + Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam)+ "</column>");
					}else{
						strXML.append("<column id=\"stfnumf\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">" + Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam)+ "</column>");
					}
				}else if(c_colnum.equals("c_price")){
					if(c_tblnum.equals("tbt_quoteforecasth")){
						strXML.append("<column id=\"c_priceb\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">" + Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam)+ "</column>");
					}else{
						strXML.append("<column id=\"c_price\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">" + Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam)+ "</column>");
					}
				}else{
					strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">" + Utils.specialCharForXml(c_colcurnam.equals("")? c_coldftnam:c_colcurnam)+ "</column>");
				}
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");

			strXML.append("</head>");

			String strImg = "";
			String pic = "";
			String strImg_flag = "";
			String filename = "";

			hm = this.getGoonumsForQforecastBom(tenantID, modNum, coltab_sql, colnum_sql,
					 							strwhere, colid, strorder,pageCount,pageIndex);

			Vector vcd = null;
			if(hm!=null){
				vcd = (Vector)hm.get("vct");
			}
			int cnt = Integer.parseInt((String)hm.get("allCount"));
			//定义grid行的body部分
			if(cnt>0){		//若有记录,则定义body部分
				for(int i=0;i<vcd.size();i++) {
					//填充一行数据
					ArrayList al = (ArrayList)vcd.get(i);
					if (al != null) {
						goonum = al.get(goonum_num+1)==null?"":al.get(goonum_num+1).toString().trim();	//产品编号
						filename = al.get(filename_num+1) == null ? "":al.get(filename_num+1).toString().trim();
						String factoryasknum1 = al.get(factoryasknum_num+1) == null?"" : al.get(factoryasknum_num+1).toString().trim();
						pic = al.get(pic_num+1) == null?"" : al.get(pic_num+1).toString().trim();
						strXML.append("<row id=\"" + i + "\">");
						if(pic.equals("1")){//查看产品主档的图片
							strImg = codSetSesF.getOneGooImg(goonum);
							strImg = strImg == null ? "" : strImg.trim();
							if(!strImg.equals("")){
								strImg_flag = "1";
							}else{
								strImg_flag = "";
							}
							strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(strImg_flag) + "</userdata>");
							strXML.append("<userdata name=\"pic_path\">"+"G" + "</userdata>");
						}else{
							strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(pic) + "</userdata>");
							strXML.append("<userdata name=\"pic_path\">"+"M" + "</userdata>");
						}
						strXML.append("<userdata name=\"filename\">"+Utils.specialCharForXml(filename) + "</userdata>");
						strXML.append("<userdata name=\"c_listno\">"+Utils.specialCharForXml(al.get(al.size() - 1)==null?"":al.get(al.size() - 1).toString().trim()) + "</userdata>");

						strXML.append("<cell>" + Utils.specialCharForXml(al.get(0)==null?"":al.get(0).toString().trim())+ "</cell>");
						strXML.append("<cell>0</cell>");
						for(int j = 1;j<al.size()-1;j++){
							if(colnum_sql[j-1].equals("c_pic")){
								String img = "../images/none_image.gif";
								if(!pic.trim().equals("")){
									String syspath = optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");
									if(pic.equals("1")){
										if(!strImg.equals("")){
											String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
											imgpathsign = imgpathsign == null ? "" : imgpathsign.trim();
											String path = "";	//路径
											String ext = "";//后缀名
											String[] strA = strImg.split(";");
											ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
											ext = ext == null ? "" : ext.trim();
											ext = ext.toLowerCase();
											if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("png")||ext.equalsIgnoreCase("bmp")){
												if(imgpathsign.equals("D")){
													//构造目标文件路径和文件名
													String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_" + ext + ".jpg";
													//构造图像文件所在目录
													path = syspath + "/goocodimg/" + goonum + "/";
													File srcFile = new File(path + strA[0]);
												    if(srcFile.exists()){
												    	//检查目标文件是否已存在
												        File destFile = new File(path + destFilename);
												        if(!destFile.exists()){
												        	//不存在目标文件则生成缩略图
												        	Thumbnail thum = new Thumbnail(path,strA[0]);
												        	destFilename = thum.resizeFix(94, 94);
												        }
												        img = "/enterdoc/goocodimg/" + goonum + "/" + destFilename;
												    }
												}else{
													//构造目标文件文件名
													String destFilename = strImg.substring(0,strImg.lastIndexOf("."))+"_" + ext + ".jpg";
													//构造图像文件所在目录
													path = EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
													File srcFile = new File(path + strImg);
												    if(srcFile.exists()){
												    	//检查目标文件是否已存在
												        File destFile = new File(path + destFilename);
												        if(!destFile.exists()){
												        	//不存在目标文件则生成缩略图
												        	Thumbnail thum = new Thumbnail(path,strImg);
												        	destFilename = thum.resizeFix(94, 94);
												        }
												        img = "../image/goocodimg/" + destFilename;
												    }
												}
											}else{
												img = "../image/other.gif";
											}
										}
									}else{//报价的图片
										//取得文件扩展名
										String ext = pic.substring(pic.lastIndexOf(".")+1,pic.length());
										ext = ext == null ? "" : ext.trim();
										ext = ext.toLowerCase();
										if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("png")||ext.equalsIgnoreCase("bmp")){
											//构造目标文件文件名
											String destFilename = pic.substring(0,pic.lastIndexOf("."))+"_" + ext + ".jpg";
											//构造图像文件所在目录
											String path = syspath + "/Quote/Factoryask/" + factoryasknum1 +"/" + goonum + "/";
											File srcFile = new File(path + pic);
										    if(srcFile.exists()){
										    	//检查目标文件是否已存在
										        File destFile = new File(path + destFilename);
										        if(!destFile.exists()){
										        	//不存在目标文件则生成缩略图
										        	Thumbnail thum = new Thumbnail(path,pic);
										        	destFilename = thum.resizeFix(94, 94);
										        }
										        img = "/enterdoc/Quote/Factoryask/" + factoryasknum1 +"/" + goonum + "/" + destFilename;
										    }
										}else{
											img = "../image/other.gif";
										}
									}
								}
								if(language.equals("en-us")){
									strXML.append("<cell>" + Utils.specialCharForXml(img+"^"+"View/edit pictures"+"^^^imgedit(\""+i+"\")") + "</cell>");
								}else{
									strXML.append("<cell>" + Utils.specialCharForXml(img+"^"+"查看/修改图片"+"^^^imgedit(\""+i+"\")") + "</cell>");
								}
							}else if(colnum_sql[j-1].equals("c_clsnam")){
								strXML.append("<cell>" + Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim()+"^seleCls")+ "</cell>");
							}else if(colnum_sql[j-1].equals("c_filename")){
								if(language.equals("en-us")){
									strXML.append("<cell>" + Utils.specialCharForXml("../image/edit.gif"+"^"+"Related documents"+"^^^openFilenameUpd("+i+")") + "</cell>");
								}else{
									strXML.append("<cell>" + Utils.specialCharForXml("../image/edit.gif"+"^"+"相关文档"+"^^^openFilenameUpd("+i+")") + "</cell>");
								}
							}else{
								strXML.append("<cell>" + Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim()) + "</cell>");
							}
						}
						strXML.append("</row>");
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			/*****以下是输出设置*****/
			strXML.append("<setting>");
			//分页开始
			strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");	//每页行数
			strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>");	//每页设置的行数
			strXML.append("<item name=\"allCount\">" + cnt + "</item>");	//全部行数
			strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");	//系统管理员标志
			strXML.append("</setting>");
			/*****以上是输出设置*****/
			strXML.append("</root>");
			return strXML;//返回结果
		} catch (Exception ex) {
			System.out.println("Factoryaskprice-->getQforecastList-->error-->strXML:"+strXML);
			log.writeLog("ERROR", "", "", "Factoryaskprice", "getQforecastList", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}

}
