package quoteprice;

import codset.CodSetSesBean;

import codsetf.CodSetSesFBean;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;

import enterbean.EntSys;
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

/**
 * Builds grid XML for goods found by barcode and checks whether a barcode exists. The optSesEJB,
 * modSes, codSetSes and codSetSesF fields start as null and must be assigned before any public
 * method is called; otherwise the calls fail inside the try blocks and surface as EJBException.
 */
public class Quoteshow {

    Logger log = new Logger();
    OptSesEJBBean optSesEJB = null;
    ModSesBean modSes = null;
    CodSetSesBean codSetSes = null;
    CodSetSesFBean codSetSesF = null;

    /**
     * @FUNCTION: getGoodsByBarcodForXML
     * @PARAMETER:dbURL：数据库，modNum：模块编码，barcod：条形码
     * @RETURN:查询出的按照设定显示格式，显示的数据，以xml的格式组装的结果StringBuffer字符串
     * @REMARK:本函数传输数据：按照条形码查询商品并组装表格数据
     */
    public StringBuffer getGoodsByBarcodForXML(String dbURL, String modNum, String barcod) {

        StringBuffer strXML = new StringBuffer("");
        Vector vc = null;
        HashMap hm = null;
        String[] colnum_sql = null;
        HashMap hmList = null;
        try {

            // A null module code falls back to the default module.
            if (modNum == null) {
                modNum = "Tqtext";//模块编码
            }
            modNum = modNum.trim();

            if (dbURL == null) {
                dbURL = "";
            }
            dbURL = dbURL.trim();

            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            strXML.append("<metadata category=\"grid\">");
            ArrayList arraylist = modSes.getColPrpViaModNum(dbURL, modNum, "c_qryord");
            //初始化
            String c_colnum = "";//栏目编码
            String c_coldftnam = "";//栏目默认名称
            String c_colcurnam = "";//当前用户实用语言中的栏目名称
            String c_dsplbl = "";//标题位置
            String c_inputtyp = "";//输入方式
            String c_datatyp = "";//数据类型
            String c_editflg = "";//编辑标志
            colnum_sql = new String[arraylist.size()];
            int pic_flag = 0;
            int goonum_flag = 0;
            // Records the positions of c_pic and c_goonum in the column list. If a code is absent
            // its index stays 0, so column 0's value is read as the picture or goods number. If a
            // code repeats, the last position wins.
            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = (((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim());//栏目编码
                c_coldftnam = (((ArrayList) arraylist.get(i)).get(1) == null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim());//栏目默认名称
                c_colcurnam = (((ArrayList) arraylist.get(i)).get(2) == null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim());//当前用户实用语言中的栏目名称
                c_dsplbl = (((ArrayList) arraylist.get(i)).get(3) == null ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim());//标题位置
                c_inputtyp = (((ArrayList) arraylist.get(i)).get(15) == null ? "" : ((ArrayList) arraylist.get(i)).get(15).toString().trim());//输入方式
                c_datatyp = (((ArrayList) arraylist.get(i)).get(16) == null ? "" : ((ArrayList) arraylist.get(i)).get(16).toString().trim());//数据类型
                c_editflg = (((ArrayList) arraylist.get(i)).get(17) == null ? "" : ((ArrayList) arraylist.get(i)).get(17).toString().trim());//编辑标志

                // The order of colnum_sql fixes both the SELECT column order and the cell order,
                // so row value j always belongs to colnum_sql[j].
                colnum_sql[i] = c_colnum;
                if (c_colnum.equals("c_pic")) {
                    pic_flag = i;
                } else if (c_colnum.equals("c_goonum")) {
                    goonum_flag = i;
                }
            }

            //数据
            String strImg = "";
            strXML.append("<rows name=\"grid1\">");
            if (colnum_sql != null) {
                //传送的数据
                String info = "";
                // An empty tenant ID makes the lookup connect as plain "usr".
                hm = getGoodsByBarcod("", colnum_sql, barcod);
                Vector vcd = null;
                if (hm != null) {
                    vcd = (Vector) hm.get("vct");
                }
                // getGoodsByBarcod either throws or returns a map whose "allCount" is a decimal
                // string equal to the size of "vct".
                int cnt = Integer.parseInt((String) hm.get("allCount"));
                if (cnt > 0) {
                    for (int i = 0; i < cnt; i++) {
                        ArrayList al = (ArrayList) vcd.get(i);
                        strImg = "";
                        if (al != null) {
                            Date date = new Date();
                            String pic = (al.get(pic_flag) == null ? "" : al.get(pic_flag).toString().trim());
                            String goonum = (al.get(goonum_flag) == null ? "" : al.get(goonum_flag).toString().trim());
                            strImg = codSetSes.getOneGooImg(goonum);
                            if (strImg == null) {
                                strImg = "";
                            }
                            // Adding the row index keeps row ids distinct when several rows are
                            // built within the same millisecond, e.g. 1000, 1001, 1002. The same
                            // id is passed to imgedit, so the picture link points back to its own
                            // row.
                            long timeNow = date.getTime() + i;
                            strXML.append("<row id=\"" + String.valueOf(timeNow) + "\">");

                            strXML.append("<userdata name=\"pic\">1</userdata>");

                            strXML.append("<userdata name=\"pic_path\">G</userdata>");

                            // Two fixed cells (checkbox and icon) come before the data cells, so
                            // each row has colnum_sql.length + 2 cells.
                            strXML.append("<cell></cell>"); //复选框列

                            strXML.append("<cell>0</cell>");//图标列

                            for (int j = 0; j < colnum_sql.length; j++) {
                                if (colnum_sql[j].equals("c_pic")) {
                                    String img = "../images/none_image.gif";
                                    if (!pic.trim().equals("")) {
                                        String syspath = optSesEJB.getOptVal(dbURL, "DOCINFFILSYSDFTPTH");
                                        if (!strImg.equals("")) {
                                            //获取当前商品图片保存路径标志
                                            String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
                                            if (imgpathsign == null) {
                                                imgpathsign = "";
                                            } else {
                                                imgpathsign = imgpathsign.trim();
                                            }
                                            String path = "";
                                            String ext = "";
                                            // Several image names may be stored separated by ';'.
                                            // The "D" branch uses only the first of them.
                                            String[] strA = strImg.split(";");
                                            // Takes the text after the last '.'. With no '.', the
                                            // whole name is taken. For example, "a.JPG" gives
                                            // "jpg" after lowercasing.
                                            ext = strA[0].substring((strA[0].lastIndexOf(".") + 1), strA[0].length());
                                            if (ext == null) {
                                                ext = "";
                                            } else {
                                                ext = ext.trim();
                                            }
                                            ext = ext.toLowerCase();
                                            if (ext != null && (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif"))) {
                                                if (imgpathsign.equals("D")) {
                                                    // Derived thumbnail name: "photo.gif" becomes
                                                    // "photo_gif.jpg", so a jpg and a gif with the same
                                                    // base name do not collide.
                                                    String destFilename = strA[0].substring(0, strA[0].lastIndexOf("."))
                                                            + "_" + ext + ".jpg";//文件名+后缀
                                                    path = syspath + "/goocodimg/" + goonum + "/";
                                                    File srcFile = new File(path + strA[0]);
                                                    // If the source file is missing, the cell keeps the
                                                    // none_image placeholder.
                                                    if (srcFile.exists()) {
                                                        File destFile = new File(path + destFilename);
                                                        // A thumbnail is generated only once. Later calls
                                                        // reuse the file already on disk.
                                                        if (!destFile.exists()) {
                                                            Thumbnail thum = new Thumbnail(path, strA[0]);//生成缩略图
                                                            destFilename = thum.resizeFix(94, 94);
                                                        }
                                                        img = "/enterdoc/goocodimg/" + goonum + "/" + destFilename;
                                                    }
                                                } else {
                                                    String destFilename = strImg.substring(0, strImg.lastIndexOf("."))
                                                            + "_" + ext + ".jpg";//文件名+后缀
                                                    path = EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
                                                    File srcFile = new File(path + strImg);
                                                    if (srcFile.exists()) {
                                                        File destFile = new File(path + destFilename);
                                                        if (!destFile.exists()) {
                                                            Thumbnail thum = new Thumbnail(path, strImg);//生成缩略图
                                                            destFilename = thum.resizeFix(94, 94);
                                                        }
                                                        img = "../image/goocodimg/" + destFilename;
                                                    }
                                                }
                                            } else {
                                                // Files that are not jpg or gif get a generic icon
                                                // instead of a thumbnail.
                                                img = "../image/other.gif";
                                            }
                                        }
                                    }
                                    // Cell text is a '^'-separated list: image path, label, two
                                    // empty fields, then the click handler.
                                    info = img + "^查看/修改图片^^^imgedit(\"" + String.valueOf(timeNow) + "\")";

                                    strXML.append("<cell>" + Utils.specialCharForXml(info) + "</cell>"); //商品图片
                                } else if (colnum_sql[j].equals("c_splnam")) {
                                    // The supplier marker is appended only when the value is
                                    // non-null. A null supplier gives an empty cell.
                                    strXML.append("<cell>" + Utils.specialCharForXml(al.get(j) == null ? "" : al.get(j).toString().trim() + "^seleSpl") + "</cell>"); //供应商列
                                } else {
                                    strXML.append("<cell>" + Utils.specialCharForXml(al.get(j) == null ? "" : al.get(j).toString().trim()) + "</cell>"); //普通的可编辑列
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
            System.out.println("Quoteshow-->getGoodsByBarcodForXML-->error-->strXML:" + strXML);
            log.writeLog("ERROR", "", "", "Quoteshow", "getGoodsByBarcodForXML", ex.getMessage());
            throw new EJBException(ex.getMessage());
        }

    }

    /***
     * @函数功能:按照条形码搜索商品之列表
     * @参数意义:tenantID  ：租户ID ,colnum_sql:栏目编码,String barcod:条形码
     * @返回值:HashMap(Vector vct, String allCount)
     */
    private HashMap getGoodsByBarcod(String tenantID, String[] colnum_sql, String barcod) {
        // Returns a map with "vct" (one ArrayList per row, in colnum_sql order) and "allCount"
        // (the row count as a string). Any failure is thrown as an EJBException instead of
        // returning an empty map.
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        ArrayList al_Tmp = null;
        ArrayList al_Tmp2 = null;
        ArrayList al_Tmp3 = new ArrayList();
        String colnum = "";
        Vector vct = new Vector();
        int count = 0;
        Timestamp oprTim = new Timestamp(System.currentTimeMillis());
        String cursys = "币种";
        try {
            //采购表中企业默认单价精度
            String precision = optSesEJB.getOptVal("", "ITEMPRICEDECDIGITS");
            if (precision == null) {
                precision = "2";
            }
            int precision1 = Integer.parseInt(precision);

            //采购表中企业默认数量精度
            String qtyision = optSesEJB.getOptVal("", "ITEMQTYDECDIGITS");
            if (qtyision == null) {
                qtyision = "2";
            }
            int qtyision1 = Integer.parseInt(qtyision);

            if (colnum_sql != null) {
                for (int i = 0; i < colnum_sql.length; i++) {
                    if (colnum_sql[i].equals("c_gooengname")) {
                        colnum += "gd.c_ex2,";
                    } else if (colnum_sql[i].equals("c_gooname")) {
                        colnum += "gd.c_goonam,";
                    } else if (colnum_sql[i].equals("c_standard")) {
                        colnum += "gd.c_ex3,";
                    } else if (colnum_sql[i].equals("c_otherunit")) {
                        colnum += "gd.c_basunt,";
                    } else if (colnum_sql[i].equals("c_unit")) {
                        colnum += "gd.c_basunt,";
                    } else if (colnum_sql[i].equals("c_saleprice")) {//销售单价(报价)
                        colnum += "gd.c_refsalpri,";
                    } else if (colnum_sql[i].equals("c_packsize")) {
                        colnum += "gd.c_ex5,";
                    } else if (colnum_sql[i].equals("c_packunit")) {//包装单位
                        colnum += "gd.c_ex4,";
                    } else if (colnum_sql[i].equals("c_long")) {//长
                        colnum += "gd.c_ex7,";
                    } else if (colnum_sql[i].equals("c_width")) {//宽
                        colnum += "gd.c_ex8,";
                    } else if (colnum_sql[i].equals("c_high")) {//高
                        colnum += "gd.c_ex9,";
                    } else if (colnum_sql[i].equals("c_cost")) {
                        colnum += "gd.c_costprice,";
                    } else if (colnum_sql[i].equals("c_ciqgoonum")) {
                        colnum += "gd.c_ex1,";
                    } else if (colnum_sql[i].equals("c_pic")) {
                        colnum += "gd.c_gooimg,";
                    } else if (colnum_sql[i].equals("c_perGW")) {//每箱毛重
                        colnum += "gd.c_ex10,";
                    } else if (colnum_sql[i].equals("c_perNW")) {//每箱净重
                        colnum += "gd.c_perwgh,";
                    } else if (colnum_sql[i].equals("c_perCB")) {//每箱体积
                        colnum += "gd.c_pervol";
                        colnum += ",";
                    } else if (colnum_sql[i].equals("c_vataxrate")) {//增值税率
                        colnum += "gd.c_ex12,";
                    } else if (colnum_sql[i].equals("c_untreadtaxrate")) {//退税率
                        colnum += "gd.c_ex13,";
                    } else if (colnum_sql[i].equals("c_weightunit")) {//每箱重量单位
                        colnum += "gd.c_ex11,";
                    } else if (colnum_sql[i].equals("c_meaunit")) {//体积单位
                        colnum += "gd.c_basunt,";
                    } else if (colnum_sql[i].equals("c_remark")) {//备注
                        colnum += "gd.c_ex20,";
                    } else if (colnum_sql[i].equals("c_clsnam")) {//商品类别
                        colnum += "(select gs.c_clsnam from tba_goocls as gs where gs.c_clsnum=gd.c_clsnum),";
                    } else if (colnum_sql[i].equals("c_pcs") || colnum_sql[i].equals("c_amt")
                            || colnum_sql[i].equals("c_gesgoonum") || colnum_sql[i].equals("c_meaqty")
                            || colnum_sql[i].equals("c_untreadtaxamt") || colnum_sql[i].equals("c_cubage")
                            || colnum_sql[i].equals("c_grossweight") || colnum_sql[i].equals("c_netweight")
                            || colnum_sql[i].equals("c_qty") || colnum_sql[i].equals("c_fobprice")
                            || colnum_sql[i].equals("c_fobamt") || colnum_sql[i].equals("c_cnfamt")
                            || colnum_sql[i].equals("c_cnfprice")
                            || colnum_sql[i].equals("c_cifprice") || colnum_sql[i].equals("c_cifamt")) {
                        // Columns with no stored source are selected as empty strings so that
                        // every later column keeps its position in step with colnum_sql.
                        colnum += "'',";
                    } else if (colnum_sql[i].equals("c_margin")) {
                        colnum += "'',";
                    } else if (colnum_sql[i].equals("c_originalprice")) {//原币报价
                        // Picks the price whose currency column matches cursys, trying slots 1, 2
                        // and 3 in that order. If none matches, it defaults to c_refsalpri.
                        colnum += "if(gd.c_salpri1cursys='" + cursys + "') then gd.c_refsalpri else (if (gd.c_salpri2cursys='" + cursys + "') then gd.c_ex6 else  (if (gd.c_salpri3cursys='" + cursys + "') then gd.c_refsalpri3 else gd.c_refsalpri endif) endif) endif,";
                    } else if (colnum_sql[i].equals("c_filename")) {
                        colnum += "'',";
                    } else if (colnum_sql[i].equals("c_cbcursys")) {
                        colnum += "'',";
                    } else if (colnum_sql[i].equals("c_costeprice")) {
                        // Uses the supplier price only while the supplier row is still valid (a
                        // null c_usefullife counts as valid), has a non-empty supplier code, and
                        // has a non-empty, non-zero price. Otherwise it falls back to the
                        // reference purchase price.
                        colnum += "if(isnull(sd.c_usefullife,'3000-01-01')>='" + oprTim + "' and isnull(sd.c_splcod,'')!='') then (if (isnull(sd.c_price,'')='' or isnull(sd.c_price,'')=0) then gd.c_refpurpri else sd.c_price endif) else gd.c_refpurpri endif,";
                    } else {
                        colnum += "gd.";
                        colnum += colnum_sql[i];
                        colnum += ",";
                    }
                }
            }
            // Drops the trailing comma left by the loop, e.g. "gd.c_goonam,gd.c_ex2," becomes
            // "gd.c_goonam,gd.c_ex2".
            if (colnum.lastIndexOf(",") != -1) {
                colnum = colnum.substring(0, colnum.lastIndexOf(","));
            }
            dbManipulation = new DBManipulation1("usr" + tenantID);
            // Single quotes in the barcode are doubled to keep it inside the string literal. A
            // null barcode throws here and becomes an EJBException.
            strSql = "select " + colnum + " from tba_goocod as gd,tba_splgoocod as sd where gd.c_goonum*=sd.c_goonum and sd.c_splcod=gd.c_splnum and gd.c_barcod ='" + barcod.replaceAll("'", "''") + "'";

            // Each row is read by position, so the number of columns passed here must equal the
            // number of SELECT expressions.
            al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length);

            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                String strTmp = "";
                al_Tmp3 = new ArrayList();
                for (int i = 0; i < colnum_sql.length; i++) {
                    strTmp = al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i).toString().trim();
                    // Only sale price and cost become BigDecimal values; every other column stays
                    // text. Empty prices become zero. With precision 2 and HALF_DOWN, 1.005 gives
                    // 1.00 and 1.0051 gives 1.01. Non-numeric text throws, and the whole call
                    // fails.
                    if (colnum_sql[i].trim().equals("c_saleprice")
                            || colnum_sql[i].trim().equals("c_cost")) {
                        if (strTmp == null || strTmp.equals("")) {
                            strTmp = "0.00";
                        }
                        strTmp = Utils.specialChar(strTmp);
                        BigDecimal bigcost = new BigDecimal(strTmp);
                        bigcost = bigcost.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
                        al_Tmp3.add(bigcost);
                    } else {
                        al_Tmp3.add(Utils.specialReal(strTmp));
                    }
                }
                vct.add(al_Tmp3);
                count++;
            }
        } catch (Exception onfex) {
            System.out.println("Quoteshow-->getGoodsByBarcod-->strSql=" + strSql);
            String error = salmng.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
            log.writeLog("ERROR", "", "", "Quoteshow", "getGoodsByBarcod", onfex.getMessage());
            throw new EJBException(error);
        } finally {
            // Disconnects on every path. If the connection was never created, the resulting
            // exception is swallowed so that it does not hide the original error.
            try {
                dbManipulation.disConnect();
            } catch (Exception e1) {
            }
        }
        hm.put("vct", vct);
        hm.put("allCount", String.valueOf(count));
        return hm;
    }

    /**
     * Method getExistGood:判断当前条码客户商品档案中是否存在
     * @param :String barcod:条形码
     * @return : String
     */
    public String getExistGood(String barcod) {
        // Returns "Y" if at least one goods record has this barcode and "N" otherwise. A null
        // barcode is searched as an empty string, and database errors are thrown as EJBException.
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        String strexist = "N";
        String strSql = "";

        try {
            dbManipulation = new DBManipulation1("usr");
            if (barcod == null) {
                barcod = "";
            } else {
                barcod = barcod.trim();
            }
            strSql = "select 1 from DBA.tba_goocod where c_barcod='" + barcod.replaceAll("'", "''") + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 1);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                //存在
                strexist = "Y";
            } else {
                //不存在
                strexist = "N";
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "Quotation", "getExistGood()", ex.getMessage());
            String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
        return strexist;
    }
}
