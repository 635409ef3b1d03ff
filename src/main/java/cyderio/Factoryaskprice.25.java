package cyderio;

import codsetf.CodSetSesFBean;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterbean.EntSys;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import foreignbean.Interfaceconfig;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *工厂询价 工厂确认询价
 */
public class Factoryaskprice {

    //----定义log---------
    Logger log = new Logger();

    //----创建EJB---------
    OptSesEJBBean optSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    ModSesBean modSes = null;
    CodSetSesFBean codSetSesF = null;

    /**
     * 获取所有的采购询价确认信息
     *
     * @param tenantID
     * @param usr_id
     * @param stfnum
     * @param goonum
     * @param mod_id
     * @param bdate
     * @param edate
     * @param strquotgesasknum
     * @param stat
     */
    public StringBuffer getListStockaskprcaffirmForXML(String tenantID, String usr_id, String stfnum, String goonum, String goonam, String opernum,
                                                       String mod_id, String bdate, String edate, String strquotgesasknum, String stat,
                                                       int pageCount, int pageIndex, String colid, String strorder) {
        StringBuffer strXML = new StringBuffer("");
        StringBuffer strXMLTMP = new StringBuffer("");
        //------声明变量并处理-----
        tenantID = Utils.getTenantID(tenantID);
        usr_id = Utils.nullToSpace(usr_id);
        mod_id = Utils.nullToDefault(mod_id, "Stkakpraff");
        goonum = Utils.nullToSpace(goonum);
        goonam = Utils.nullToSpace(goonam);
        stat = Utils.nullToSpace(stat);
        colid = Utils.nullToSpace(colid);
        strorder = Utils.nullToSpace(strorder);
        strquotgesasknum = Utils.nullToSpace(strquotgesasknum);
        opernum = Utils.nullToSpace(opernum);
        String[] colnum_sql = null;
        Map hm = new HashMap();
        bdate = Utils.nullToSpace(bdate);
        String strwhere = "";
        String strwhereCount = "";
        String selectStatus = "2";
        int pic_num = 0;
        int goonum_num = 0;
        if (bdate.equals("")) {
            Date date = new Date();
            long end = date.getTime();
            Date dateend = new Date(end + 7776000000l);//90天
            SimpleDateFormat ffend = new SimpleDateFormat("yyyy-MM-dd");
            edate = ffend.format(dateend);
            Date datestart = new Date(end - 31536000000l);
            SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
            bdate = ffs.format(datestart);
        }
        //------查询展示列--------------------------------------------------------------------
        try {
            Interfaceconfig interfaceconfig = new Interfaceconfig();
            String strdetail = interfaceconfig.GetInterfaceconfig("", "QUOTEEXPOR");
            strdetail = Utils.nullToSpace(strdetail);
            if ("1".equals(stat)) {
                selectStatus = " and c_status='1' ";
            } else if ("".equals(stat) || stat == null || "0".equals(stat)) {
                selectStatus = " and (c_status='0' or isnull(c_status,'')='') ";
            } else if ("2".equals(stat)) {
                selectStatus = " and c_status='2' ";
            } else {
                selectStatus = "";
            }
            // 单引号转义，防止SQL注入
            if (!"".equals(strquotgesasknum)) {
                strwhere += " and lower(qd.c_quotgesasknum) like lower('%" + strquotgesasknum.replace("'", "''") + "%') ";
            }
            if (!"".equals(goonum)) {
                strwhere += " and qd.c_goonum='" + goonum.replace("'", "''") + "' ";
            } else if (!"".equals(goonam)) {
                strwhere += " and lower(qd.c_gooname) like lower('%" + goonam.replace("'", "''") + "%') ";
            }
            if (!"".equals(stfnum)) {
                strwhere += " and qh.c_stfnum='" + String.valueOf(stfnum).replace("'", "''") + "' ";
            }
            //------获取用户设置的分页条数
            String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
            optValue = Utils.nullToDefault(optValue, "20");//默认值
            String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");//分页设置
            optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");
            StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
            ArrayList al1 = new ArrayList();
            while (stToken2.hasMoreTokens()) {
                al1.add(stToken2.nextToken());
            }
            int Pflag = 0;
            for (int k = 0; k < al1.size(); k++) {
                if (al1.get(k).toString().trim().equals(optValue)) {
                    Pflag = 1;
                    break;
                }
            }
            if (Pflag == 0) {
                stToken2 = new StringTokenizer(optValue2, ";");
                optValue = stToken2.nextToken();
            }
            //用户设定的分页条数-----//
            List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
            String interClose = optSesEJB.getOptVal(tenantID, "INTERFACECLOSED");
            interClose = Utils.nullToDefault(interClose, "N");
            String sysflag = "N";
            Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", new Character('U'));
            if (vt.contains(usr_id)) {
                sysflag = "Y";
            }
            //获取展示列
            ArrayList arraylist = new ArrayList();
            arraylist = modSes.getColPrpViaModNum(tenantID, "Stkakpraff_desk", "c_qryord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");
            String c_colnum = "";
            String c_coldftnam = "";
            String c_colcurnam = "";
            String c_dsplbl = "";
            String c_inputtyp = "";
            String c_datatyp = "";
            String c_editflg = "";
            String c_length = "";
            String c_colenam = "";
            String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");//编码语言
            language = Utils.nullToDefault(language, "zh-cn");

            colnum_sql = new String[arraylist.size() + 1];
            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
                c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim();//c_coldftnam
                c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim();//c_colcurnam
                c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "" : ((ArrayList) arraylist.get(i)).get(21).toString().trim();
                c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim();//c_dsplbl
                c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "" : ((ArrayList) arraylist.get(i)).get(15).toString().trim();//c_inputtyp
                c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "" : ((ArrayList) arraylist.get(i)).get(16).toString().trim();//c_datatyp
                c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "" : ((ArrayList) arraylist.get(i)).get(17).toString().trim();//c_editflg
                c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120" : ((ArrayList) arraylist.get(i)).get(18).toString().trim();//c_length
                if (c_length.equals("")) {
                    c_length = "120";
                }
                if (c_length.equals("0")) {
                    c_length = "*";
                }
                if ("c_askdate".equals(c_colnum) || "c_stfnum".equals(c_colnum)) {
                    colnum_sql[i] = "qh." + c_colnum;
                } else {
                    if ("c_pic".equals(c_colnum)) {
                        pic_num = i;
                    }
                    if ("c_goonum".equals(c_colnum)) {
                        goonum_num = i;
                    }
                    colnum_sql[i] = "qd." + c_colnum;
                }
                if (colid.equals(c_colnum)) {
                    colid = colnum_sql[i];
                }
                if (c_dsplbl.equals("Y")) {
                    c_dsplbl = "false";
                } else {
                    c_dsplbl = "true";
                }
                if (language.equals("en-us")) {
                    if (c_colenam != "") {
                        c_colcurnam = c_colenam;
                    }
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
                    } else {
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

                if (!"c_filename".equals(c_colnum)) {
                    strXMLTMP.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) + "</column>");
                } else {
                    if (language.equals("en-us")) {
                        strXMLTMP.append("<column id=\"c_filename\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"50\">Product Related Documents</column>");
                    } else {
                        strXMLTMP.append("<column id=\"c_filename\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"50\">产品相关文档</column>");
                    }
                }
            }
            colnum_sql[colnum_sql.length - 1] = " qd.c_quotgesasknum,qd.c_seqno ";
            //------查询采购询价确认信息-------
            if (pageCount == 0) {
                pageCount = Integer.parseInt(optValue);
            }
            hm = getListStockaskprcaffirm(tenantID, mod_id, colnum_sql, bdate, edate, strwhere, pageCount, pageIndex, colid, strorder, selectStatus);
            int cnt = 0;
            cnt = Integer.parseInt((String) hm.get("allCount"));
            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            strXML.append("<metadata category=\"page\">");
            if (language.equals("en-us")) {
                strXML.append("<item name=\"title\">purchasing inquiry sheet</item>");
            } else {
                strXML.append("<item name=\"title\">采购询价确认</item>");
            }
            strXML.append("</metadata>");
            strXML.append("<setting>");
            strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
            strXML.append("<item name=\"strdetail\">" + strdetail + "</item>");
            strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>");
            strXML.append("<item name=\"allCount\">" + cnt + "</item>");
            strXML.append("<item name=\"interClose\">" + interClose + "</item>");
            strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
            strXML.append("<item name=\"pageCount\">" + String.valueOf(pageCount) + "</item>");
            strXML.append("<item name=\"pageIndex\">" + String.valueOf(pageIndex) + "</item>");
            strXML.append("</setting>");
            strXML.append("<metadata category=\"form\" name=\"base-form\">");
            for (int i = 0; i < usrLst.size(); i += 4) {
                strXML.append("<item name=\"stfnam\" force=\"true\" value=\"" + Utils.replaceCharForXml((String) usrLst.get(i + 2)) + "\">" + Utils.replaceCharForXml((String) usrLst.get(i + 1)) + "</item>");

            }
            strXML.append("<item name=\"bdate\">" + Utils.specialCharForXml(bdate) + "</item>");
            strXML.append("<item name=\"edate\">" + Utils.specialCharForXml(edate) + "</item>");
            strXML.append("<item name=\"strorder\">" + Utils.specialCharForXml(strorder) + "</item>");
            strXML.append("<item name=\"colid\">" + Utils.specialCharForXml(colid) + "</item>");
            strXML.append("</metadata>");
            strXML.append("<metadata category=\"grid\">");
            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");
            strXML.append(strXMLTMP);
            strXML.append("<settings><colwidth>px</colwidth></settings>");
            strXML.append("</head>");
            String qtyision = optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
            qtyision = Utils.nullToDefault(qtyision, "2");
            int qtyision1 = Integer.parseInt(qtyision);
            if (colnum_sql != null) {
                Vector vcd = null;
                if (hm != null) {
                    vcd = (Vector) hm.get("vct");
                }
                if (vcd != null) {
                    for (int i = 0; i < vcd.size(); i++) {
                        ArrayList al = (ArrayList) vcd.get(i);
                        String stfnam = "";
                        int num = al.size() - 1;
                        if (al != null) {
                            strXML.append("<row id=\"" + Utils.replaceCharForXml(al.get(0).toString().trim()) + "\">");
                            String pic = al.get(pic_num + 1) == null ? "" : al.get(pic_num + 1).toString().trim();//图片标识
                            String goonum2 = al.get(goonum_num + 1) == null ? "" : al.get(goonum_num + 1).toString().trim();//货品编码
                            String quotgesasknum = al.get(num) == null ? "" : al.get(num).toString().trim();//询价单号
                            String strImg = codSetSesF.getOneGooImg(goonum2);
                            strImg = Utils.nullToSpace(strImg);
                            strXML.append("<userdata name=\"pic\">" + Utils.specialCharForXml(pic) + "</userdata>");
                            if (pic.equals("1")) {
                                strXML.append("<userdata name=\"pic_path\">G</userdata>");
                            } else {
                                strXML.append("<userdata name=\"pic_path\">A</userdata>");
                            }
                            for (int j = 1; j < num; j++) {
                                if (colnum_sql[j - 1].equals("qd.c_status")) {
                                    String status = al.get(j) == null ? "" : al.get(j).toString().trim();
                                    if (language.equals("en-us")) {
                                        if ("1".equals(status)) {
                                            status = "The factory has designated";
                                        } else if ("".equals(status) || status == null || "null".equals(status)) {
                                            status = "An inquiry";
                                        } else if ("2".equals(status)) {
                                            status = "Factory inquiry";
                                        }
                                    } else {
                                        if ("1".equals(status)) {
                                            status = "工厂已指定";
                                        } else if ("".equals(status) || status == null || "null".equals(status)) {
                                            status = "未询价";
                                        } else if ("2".equals(status)) {
                                            status = "工厂询价中";
                                        }
                                    }
                                    strXML.append("<cell>" + Utils.specialCharForXml(status) + "</cell>");
                                } else if (colnum_sql[j - 1].equals("qh.c_stfnum")) {//获取员工名称
                                    String stfnum2 = al.get(j) == null ? "" : al.get(j).toString().trim();
                                    for (int k = 0; k < usrLst.size(); k += 4) {
                                        if (((String) usrLst.get(k + 2)).trim().equals(stfnum2)) {
                                            stfnam = (String) usrLst.get(k + 1);
                                            break;
                                        }
                                    }
                                    strXML.append("<cell>" + Utils.replaceCharForXml(stfnam) + "</cell>");
                                } else if (colnum_sql[j - 1].equals("qh.c_askdate")) {//日期
                                    strXML.append("<cell>" + Utils.emptyStrReturn10LengthTimestamp(al.get(j) == null ? "" : al.get(j).toString().trim()) + "</cell>");
                                } else if (colnum_sql[j - 1].equals("qd.c_pic")) {
                                    String img = "../images/none_image.gif";//默认图片
                                    if (!pic.trim().equals("")) {
                                        String syspath = optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");
                                        if (pic.equals("1")) {
                                            if (!strImg.equals("")) {
                                                String imgpathsign = codSetSesF.getGooimgPathSign(goonum2);
                                                if (imgpathsign == null) {
                                                    imgpathsign = "";
                                                } else {
                                                    imgpathsign = imgpathsign.trim();
                                                }
                                                String path = "";
                                                String ext = "";
                                                String[] strA = strImg.split(";");
                                                ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());
                                                if (ext == null) {
                                                    ext = "";
                                                } else {
                                                    ext = ext.trim();
                                                }
                                                ext = ext.toLowerCase();
                                                if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp")) {
                                                    if (imgpathsign.equals("D")) {
                                                        String destFilename = strA[0].substring(0, strA[0].lastIndexOf(".")) + "_" + ext + ".jpg"; //命名规则：原来的名字＋下划线＋原来的扩展名
                                                        path = syspath + "/goocodimg/" + goonum2 + "/";
                                                        File srcFile = new File(path + strA[0]);
                                                        if (srcFile.exists()) {
                                                            File destFile = new File(path + destFilename);
                                                            if (!destFile.exists()) {
                                                                Thumbnail thum = new Thumbnail(path, strA[0]);
                                                                destFilename = thum.resizeFix(94, 94);
                                                            }
                                                            img = "/enterdoc/goocodimg/" + goonum2 + "/" + destFilename;
                                                        }
                                                    } else {
                                                        String destFilename = strImg.substring(0, strImg.lastIndexOf(".")) + "_" + ext + ".jpg"; //命名规则：原来的名字＋下划线＋原来的扩展名
                                                        path = EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
                                                        File srcFile = new File(path + strImg);
                                                        if (srcFile.exists()) {
                                                            File destFile = new File(path + destFilename);
                                                            if (!destFile.exists()) {
                                                                Thumbnail thum = new Thumbnail(path, strImg);
                                                                destFilename = thum.resizeFix(94, 94);
                                                            }
                                                            img = "../image/goocodimg/" + destFilename;
                                                        }
                                                    }
                                                } else {
                                                    String destFilename = "other.gif";
                                                    img = "../image/" + destFilename;
                                                }
                                            }
                                        } else {
                                            String ext = pic.substring(pic.lastIndexOf(".") + 1, pic.length());
                                            if (ext == null) {
                                                ext = "";
                                            } else {
                                                ext = ext.trim();
                                            }
                                            ext = ext.toLowerCase();
                                            if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp")) {
                                                String destFilename = pic.substring(0, pic.lastIndexOf(".")) + "_" + ext + ".jpg"; //命名规则：原来的名字＋下划线＋原来的扩展名
                                                String path = syspath + "/Quote/Quotegesask/" + quotgesasknum + "/" + goonum2 + "/";
                                                File srcFile = new File(path + pic);
                                                if (srcFile.exists()) {
                                                    File destFile = new File(path + destFilename);
                                                    if (!destFile.exists()) {
                                                        Thumbnail thum = new Thumbnail(path, pic);
                                                        destFilename = thum.resizeFix(94, 94);
                                                    }
                                                    img = "/enterdoc/Quote/Quotegesask/" + quotgesasknum + "/" + goonum2 + "/" + destFilename;
                                                }
                                            } else {
                                                String destFilename = "other.gif";
                                                img = "../image/" + destFilename;
                                            }
                                        }
                                    }
                                    strXML.append("<cell>" + Utils.specialCharForXml(img) + "</cell>");
                                } else if (colnum_sql[j - 1].equals("qd.c_filename")) {
                                    String filename = al.get(j) == null ? "" : al.get(j).toString().trim();
                                    if (language.equals("en-us")) {
                                        strXML.append("<cell>" + Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd(\"" + quotgesasknum + ";" + filename + ";" + goonum2 + "\")") + "</cell>");
                                    } else {
                                        strXML.append("<cell>" + Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd(\"" + quotgesasknum + ";" + filename + ";" + goonum2 + "\")") + "</cell>");
                                    }
                                } else if (colnum_sql[j - 1].equals("qd.c_qty")) {
                                    String qty = al.get(j) == null ? "" : al.get(j).toString().trim();
                                    BigDecimal bigqty = new BigDecimal(qty);
                                    bigqty = bigqty.setScale(qtyision1, BigDecimal.ROUND_HALF_DOWN);
                                    qty = bigqty.toString();
                                    strXML.append("<cell>" + qty + "</cell>");
                                } else {
                                    strXML.append("<cell>" + Utils.specialCharForXml(al.get(j) == null ? "" : al.get(j).toString().trim()) + "</cell>");
                                }
                            }
                            strXML.append("</row>");
                        }
                    }
                }
            }
            strXML.append("</rows>");
            strXML.append("</metadata>");
            strXML.append("</root>");
        } catch (Exception e) {
            System.out.println("ERROR-->Factoryaskprice-->getListStockaskprcaffirmForXML:" + strXML);
            log.writeLog("ERROR", "", "", "Factoryaskprice", "getListStockaskprcaffirmForXML", e.getMessage());
        }
        return strXML;
    }
}
