package calrerel;

import com.alibaba.fastjson.JSONArray;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;

import enterbean.EntAsp;
import enterbean.EntSys;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import org.apache.commons.lang.StringUtils;

public class QuoteGesAskSesEJBBean  {
	
	static Logger log = new Logger(); // 日志操作类
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;
	
	/**
	 * 
	 * @param dbURL  库别
	 * @param quotnum 要查询的询价单号
	 * @param colnum_sql 要查询的字段
	 * @return
	 */
	public HashMap getOneNewQuotationD(String dbURL, String quotnum, String[] colnum_sql) {
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;// 对数据库操作的封装类
		Vector vct = new Vector();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		// 默认查询全部字段
		String colnum = "c_seqno,";
		int count = 0;
		String strSql = "";
		try {
			// 连接数据库
			dbManipulation = new DBManipulation1("usr"+dbURL);
			if (colnum_sql != null) {
				for (int i = 0; i < colnum_sql.length; i++) {
					colnum = colnum + colnum_sql[i]+",";
				}
			}
			if (colnum.lastIndexOf(",") != -1) {
				colnum = colnum.substring(0, colnum.lastIndexOf(","));
			}
			strSql = "select " + colnum + " from DBA.tbt_quotationd "
					+ " where c_quotnum = '" + String.valueOf(quotnum).replace("'", "''") + "' "
					+" order by c_orderid";
			// 执行SQL，返回数据集
			al_Tmp = dbManipulation.execSQL(strSql,colnum_sql.length+1);
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				al_Tmp2 = (ArrayList) it.next();
				String strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				al_Tmp3.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0)
						.toString().trim());
				for (int i = 0; i < colnum_sql.length; i++) {
					strTmp = al_Tmp2.get(i + 1) == null ? "" : al_Tmp2.get(
							i + 1).toString().trim();
					al_Tmp3.add(Utils.specialReal(strTmp));
				}
				vct.add(al_Tmp3);
				count = count + 1;
			}

		} catch (Exception ex) {
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR", "", "", "Qutation","getOneNewQuotationD",ex.getMessage());
			throw new javax.ejb.EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		hm.put("vct", vct);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}
	/**
	 * 获取询价单详情的商品列表的信息
	 * @param dbURL {String} 	//库别
	 * @param usr_id {String} 	//用户编号
	 * @param content {String} 	//JSON数组，每项依次为商品编号、数量、品名
	 * */
	private StringBuffer getGrid1ForXML(String dbURL,String usr_id,String content){
		StringBuffer strXML = new StringBuffer();
		DBManipulation1 dbManipulation = null;// 对数据库操作的封装类
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql ="";
		String precision = "";
		String strGoonum = "";
		String goonums = "";
		ArrayList arraylist = modSes.getColPrpViaModNum(dbURL,"Quotegask_edit","c_qryord","" ," and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') ");
		String c_colnum = "";
		String sql_colnum = "gd.c_imgpathsign,";
		String sql = "";
		int pic_num = 0;
		int goo_num = 0;
		int goo_num_xls  = 0;
		try{
			
			precision = optSesEJB.getOptVal(dbURL,"ITEMPRICEDECDIGITS");
			if(precision == null){
				precision = "2";
			}
			int precision1 = Integer.parseInt(precision);
		
		List<ArrayList> list_goo =  JSONArray.parseArray(content, ArrayList.class);
		dbManipulation = new DBManipulation1("usr",dbURL);
		boolean flag = false; //获取值的判断
		
		if(list_goo != null && list_goo.size()>0){
			for(int i = 0;i<list_goo.size();i++){
				ArrayList list_tmp = list_goo.get(i);
				goonums = goonums +"'"+list_tmp.get(goo_num_xls).toString().trim().replace("'", "''")+"',";
				
			}
			if(goonums != ""){
			goonums = goonums.substring(0,goonums.lastIndexOf(","));
			for (int i=0;i<arraylist.size();i++){
				String colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
			
				if(colnum.equals("c_gooengname")){//外文品名
					colnum = "gd.c_ex2";
				}else if(colnum.equals("c_gooname")){//品名
					colnum = "gd.c_goonam";
				}else if(colnum.equals("c_standard")){//规格型号
					colnum = "gd.c_ex3";
				}else if(colnum.equals("c_unit")){//单位
					colnum = "gd.c_basunt";
				}else if(colnum.equals("c_packsize")){//包装比
					colnum = "gd.c_ex5";
				}else if(colnum.equals("c_packunit")){//包装单位
					colnum = "gd.c_ex4";
				}else if(colnum.equals("c_long")){//长
					colnum = "gd.c_ex7";
				}else if(colnum.equals("c_width")){//宽
					colnum = "gd.c_ex8";
				}else if(colnum.equals("c_high")){//高
					colnum = "gd.c_ex9";
				}else if(colnum.equals("c_pic")){ // 商品规格图片地址
					colnum = "gd.c_gooimg";
					pic_num = i;
				}else if(colnum.equals("c_perGW")){ // 装箱毛重
					colnum = "gd.c_ex10";
				}else if(colnum.equals("c_perNW")){// 装箱净重
					colnum = "gd.c_perwgh";
				}else if(colnum.equals("c_weightunit")){//重量单位
					colnum = "gd.c_ex11";
				}else if(colnum.equals("c_remark")){// 备注
					colnum = "gd.c_ex20";
				}else if(colnum.equals("c_vataxrate")){// 增值税率
					colnum = "gd.c_ex12";
				}else if(colnum.equals("c_untreadtaxrate")){// 退税率
					colnum = "gd.c_ex13";
				}else if(colnum.equals("c_ciqgoonum")){// 报关信息：海关备案号
					colnum = "gd.c_ex1";
				}else if(colnum.equals("c_cubage")){// 体积
					colnum = "'0.00'";
				}else if(colnum.equals("c_grossweight")){// 总毛重
					colnum = "'0.00'";
				}else if(colnum.equals("c_netweight")){// 总净重
					colnum = "'0.00'";
				}else if(colnum.equals("c_filename")){// 商品附件
					colnum = "''";
				}else if(colnum.equals("c_songooflg")){// 有无作为赠品
					colnum = "'N'";
				}else if(colnum.equals("c_pcs")){// 托盘数量
					colnum = "0.00";
				}else if(colnum.equals("c_gesgoonum")){//客户货号
					colnum = "''";
				}else if(colnum.equals("c_qty")){// 数量
					colnum = "''";
				}else if(colnum.equals("c_clsnam")){//分类名称
					colnum = "gs.c_clsnam";
				}else if(colnum.equals("c_asktype")){
					colnum = "''";
				}else if(colnum.equals("c_followmannam")){
					colnum = "''";
				}else if (colnum.equals("c_goonum")) { // 商品编号
					colnum = "gd.c_goonum";
				}else if (colnum.equals("c_followman")) {
					colnum = "''";
				}else {
					colnum = "gd." + colnum;
				}
				sql_colnum = sql_colnum+colnum+",";
			}
			if(!goonums.equals("")){
				strGoonum=" and gd.c_goonum in ("+goonums+") ";
			}
			if(!sql_colnum.equals("")){
				sql_colnum = sql_colnum.substring(0,sql_colnum.lastIndexOf(","));
			}
			strSql = "select " + sql_colnum + " from DBA.tba_goocod as gd,DBA.tba_goocls as gs,"
					+"tba_gesgoocod as gsd"
					+ " where  gd.c_clsnum*=gs.c_clsnum and gd.c_goonum*=gsd.c_goonum "
					+ strGoonum;

			al_Tmp = dbManipulation.execSQL(strSql,arraylist.size()+1);
			int seqno = 0;
			String hasgoonum = "";
			for(int ii = 0;ii<list_goo.size(); ii++){
				ArrayList list_tmp = list_goo.get(ii);
				String goonum_0 = list_tmp.get(goo_num_xls).toString().trim();
				Iterator it = al_Tmp.iterator();
				String EntsoftPath = EntAsp.getEntsoftPath(dbURL);
				while (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					hasgoonum = hasgoonum+al_Tmp2.get(goo_num+1).toString().trim()+",";
					String goonum = al_Tmp2.get(goo_num+1) == null ? "" : al_Tmp2.get(goo_num+1).toString().trim();
					if(goonum_0.equals(goonum)){
					
					seqno = seqno + 1;
					Date date = new Date();
					long timeNow = date.getTime();
					timeNow = timeNow+seqno;
					strXML.append("<row id=\"").append(timeNow);
					strXML.append("\">");
					strXML.append("<userdata name=\"pic\">1</userdata>");
					strXML.append("<userdata name=\"pic_path\">G</userdata>");
					strXML.append("<userdata name=\"filename\"></userdata>");
					strXML.append("<userdata name=\"filename_path\"></userdata>");
					strXML.append("<cell></cell>");
					strXML.append("<cell>0</cell>");
					if (al_Tmp2 != null) {
						for (int k = 1; k < al_Tmp2.size() ; k++) {
							String value =  al_Tmp2.get(k) == null ? ""
									: al_Tmp2.get(k).toString().trim();
							//取当前列的字段名
							c_colnum = ((ArrayList) arraylist.get(k-1)).get(12) == null ? "" : ((ArrayList) arraylist.get(k-1)).get(12).toString().trim();
							
							if(c_colnum.equals("c_qty")){//商品数量
								value =  list_tmp.get(1).toString().trim();
							}
						
							if(c_colnum.equals("c_goonum")){//商品编号
								flag = true;
								value =  list_tmp.get(0).toString().trim();

							}
							
							//价格处理
							if(c_colnum.equals("c_cost")){ //成本
								String price = Utils.specialChar(value);
								if(price.equals("") || price.equals("OE-8")){
									price = "0";
								}
								BigDecimal bigsplprice = new BigDecimal(price);
								bigsplprice=bigsplprice.setScale(precision1, 5);
								strXML.append("<cell>").append(String.valueOf(bigsplprice)).append("</cell>");
							}else if(c_colnum.equals("c_pic")){ // 图片
								String imgpathsign =  al_Tmp2.get(0) == null ? ""
										: al_Tmp2.get(0).toString().trim();
								String gooimg = al_Tmp2.get(pic_num+1) == null ? ""
										: al_Tmp2.get(pic_num+1).toString().trim();
														
								String img = "../image/noimages-sm.gif";
								if (!gooimg.equals("")) {// 首先判断图片是否有值，一个临时变量，然后去判断图片是否存在，如果存在，则img赋值，如果不存在，则img仍为默认值
									if(imgpathsign ==null){
										imgpathsign = "";
									}else{
										imgpathsign =imgpathsign.trim();
									}
									String path = "";
									String ext = "";
									String[] strA = gooimg.split(";");
									ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());
									if (ext == null) {
										ext = "";
									} else {
										ext = ext.trim();
									}
									ext = ext.toLowerCase();									
									if (ext.equalsIgnoreCase("jpg")
											|| ext.equalsIgnoreCase("gif")
											|| ext.equalsIgnoreCase("png")
											|| ext.equalsIgnoreCase("bmp")) {// 判断后缀名是否是图片类型
										if (imgpathsign.equals("D")) {// 图片存放在Entsoft文档目录下

											String destFilename = strA[0].substring(
													0, strA[0].lastIndexOf("."))
													+ "_" + ext + ".jpg";// 缩略图名称
											path = EntsoftPath+"Entsoft/enterdoc.war/goocodimg/"+goonum+"/";
											
											File srcFile = new File(path + strA[0]);
											if (srcFile.exists()) {// 判断文件是否存在
												File destFile = new File(path
														+ destFilename);
												if (!destFile.exists()) {// 判断缩略图是否存在
													Thumbnail thum = new Thumbnail(path,
															strA[0]);
													destFilename = thum.resizeFix(94, 94);// 生成缩略图
												}
												img = "/enterdoc/goocodimg/"+goonum+"/" + destFilename;// 生成缩略图后，把路径赋予img，
											}

										} else {// 图片存放在JBOSS部署目录下
											String destFilename = gooimg.substring(0,
													gooimg.lastIndexOf("."))
													+ "_" + ext + ".jpg";
											//获取JBOSS路径
											path = EntSys.getJbossPath()+ "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
											File srcFile = new File(path + gooimg);
											if (srcFile.exists()) {// 判断文件是否存在
												File destFile = new File(path
														+ destFilename);
												if (!destFile.exists()) {// 判断缩略图是否存在
													Thumbnail thum = new Thumbnail(path,
															gooimg);
													destFilename = thum.resizeFix(94, 94);// 生成缩略图

												}
											}
											img = "../image/goocodimg/" + destFilename;// 把缩略图路径赋予img

										}
									} else {
										img = "../image/other.gif";// 图片后缀不是图片类型，赋值默认图片
									}
									strXML.append("<cell>").append(
											Utils.specialCharForXml(img + "^查看/修改图片^^^imgedit(\""
													+ goonum + "\")")).append("</cell>");
								} else {// 图片不存在，赋值默认图片
									strXML.append("<cell>").append(
											Utils.specialCharForXml(img + "^查看/修改图片^^^imgedit(\""
													+ goonum + "\")")).append("</cell>");
								}
							}else if(c_colnum.equals("c_amt")){ // 金额
								String price = Utils.specialChar(value);
								if(price.equals("") || price.equals("OE-8")){
									price = "0";
								}
								BigDecimal bigsplprice = new BigDecimal(price);
								bigsplprice=bigsplprice.setScale(precision1, 5);
								strXML.append("<cell>").append(String.valueOf(bigsplprice)).append("</cell>");
							}else if(c_colnum.equals("c_saleprice")){ // 售价
								String price = Utils.specialChar(value);
								if(price.equals("") || price.equals("OE-8")){
									price = "0";
								}
								BigDecimal bigsplprice = new BigDecimal(price);
								bigsplprice=bigsplprice.setScale(precision1, 5);
								strXML.append("<cell>").append(String.valueOf(bigsplprice)).append("</cell>");
							}else{
								//转义特殊字符
								strXML.append("<cell>").append(
										Utils.specialCharForXml(value))
										.append("</cell>");
							}
							
						}
					}
					strXML.append("</row>");
					}
					}
			}
			// 查询结果中没有的商品，按传入的内容生成行
			for(int i = 0;i<list_goo.size();i++){
				ArrayList list_tmp = list_goo.get(i);
				if(hasgoonum.indexOf(list_tmp.get(goo_num_xls).toString().trim())==-1){
					seqno = seqno + 1;
					Date date = new Date();
					long timeNow = date.getTime();
					timeNow = timeNow+seqno;
					strXML.append("<row id=\"").append(timeNow);
					strXML.append("\">");
					strXML.append("<userdata name=\"pic\">1</userdata>");
					strXML.append("<userdata name=\"pic_path\">G</userdata>");
					strXML.append("<userdata name=\"filename\"></userdata>");
					strXML.append("<cell></cell>");
					strXML.append("<cell>0</cell>");
					String value = "";
					for(int k= 0;k<arraylist.size();k++){
						c_colnum = ((ArrayList) arraylist.get(k)).get(12) == null ? "" : ((ArrayList) arraylist.get(k)).get(12).toString().trim();
						if(c_colnum.equals("c_qty")){//商品数量
							flag = true;
							value = list_tmp.get(1).toString().trim();
						}
						if(c_colnum.equals("c_gooname")){ // 品名
							if(StringUtils.isNotBlank(list_tmp.get(2).toString().trim())){
								flag = true;
								value = list_tmp.get(2).toString().trim();
							}
						}
						if(c_colnum.equals("c_goonum")){//商品编号
							flag = true;
							value = list_tmp.get(0).toString().trim();
						}
						if(flag){
							if(c_colnum.equals("c_amt")){ // 金额
								String price = Utils.specialChar(value);
								if(price.equals("") || price.equals("OE-8")){
									price = "0";
								}
								BigDecimal bigsplprice = new BigDecimal(price);
								bigsplprice=bigsplprice.setScale(precision1, 5);
								strXML.append("<cell>").append(String.valueOf(bigsplprice)).append("</cell>");
							}else if(c_colnum.equals("c_saleprice")){ // 售价
								String price = Utils.specialChar(value);
								if(price.equals("") || price.equals("OE-8")){
									price = "0";
								}
								BigDecimal bigsplprice = new BigDecimal(price);
								bigsplprice=bigsplprice.setScale(precision1, 5);
								strXML.append("<cell>").append(String.valueOf(bigsplprice)).append("</cell>");
							}else{
								strXML.append("<cell>").append(String.valueOf(value)).append("</cell>");
							}
							
							flag = false;
						}else{
							strXML.append("<cell>").append("").append("</cell>");
						}
						
					}
					strXML.append("</row>");
				}
			}
			}else{
				return null;
			}
		}else{
			return null;
			}
		}catch(Exception e){
			log.writeLog("ERROR","","","QuoteGesAskSesEJBBean","getGrid1ForXML",e.getMessage());
			throw new javax.ejb.EJBException(e.getMessage());
		}finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return strXML;
	}

}
