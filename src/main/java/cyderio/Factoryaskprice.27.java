package cyderio;

import codsetf.CodSetSesFBean;
import common.db.DBManipulation1;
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
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

public class Factoryaskprice {
    Logger log = new Logger();

    OptSesEJBBean optSesEJB = null;

    UsrPrmSesEJBBean usrPrmSesEJB = null;

    ModSesBean modSes = null;
 
    CodSetSesFBean codSetSesF =null;
    
    /**
     * 更新 报价核算 状态
     *
     * @param tenantID
     * @param factoryasknum
     * @param seqno
     * @param oldfactoryasknum
     * @param oldseqno
     */
    public void doCheck(String tenantID, String factoryasknum,
    		String seqno,String oldfactoryasknum,String oldseqno) throws Exception {
    	DBManipulation1 dbManipulation = null;
        tenantID = Utils.getTenantID(tenantID);
        factoryasknum = Utils.nullToSpace(factoryasknum);
        seqno = Utils.nullToSpace(seqno);
        oldfactoryasknum = Utils.nullToSpace(oldfactoryasknum);
        oldseqno =Utils.nullToSpace( oldseqno);
         
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			// single quotes are doubled so the values stay inside the SQL literals
			if (!"".equals(oldfactoryasknum)&&!"".equals(oldseqno)) {// 首先将之前的选中的状态去掉
				strSql = "update tbt_factoryaskpriced set c_status='0' where c_factoryasknum='"
						+ oldfactoryasknum.replace("'", "''") + "' and c_seqno='" + oldseqno.replace("'", "''") + "'";
				dbManipulation.execUpdate(strSql);
			}

			strSql = "update tbt_factoryaskpriced set c_status='1' where c_factoryasknum='"
					+ factoryasknum.replace("'", "''") + "' and c_seqno='" + seqno.replace("'", "''") + "'";
			dbManipulation.execUpdate(strSql);
			updateQuoteDStatus(tenantID, factoryasknum);
		} catch (Exception e) {

			System.out.println("ERROR-->Factoryaskprice-->doCheck"
					+ "::strSql=" + strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice", "doCheck", e
					.getMessage());
			
		} finally {
			dbManipulation.disConnect();
		}
    }

    
    /**
     * 生成 报价核算 列表XML
     *
     * @param tenantID
     * @param modNum
     * @param usr_id
     * @param factoryaskpricehqf
     * @param colid
     * @param strorder
     * @param pageCount
     * @param pageIndex
     * @return
     */
    public StringBuffer getQforecastList(String tenantID, String modNum, String usr_id,
    		FactoryaskpricehQf factoryaskpricehqf,String colid,String strorder,int pageCount,int pageIndex) {
        StringBuffer strXML = new StringBuffer("");
        String[] coltab_sql = null;
        String[] colnum_sql = null;
        String strwhere = "";
        String ordered = "";
        HashMap hm = null;
        String quotgesasknum="";// 一单流水号
        String factoryasknum="";//询价单号   
        String stfnumq ="";//报价员
        String splnam ="";//供应商名称
    	String splnum="";//供应商编号
    	String goonam="";//商品名称
    	String goonum="";//商品编号
    	String stfnumf ="";//核算人
    	String status ="";//查看类型

        try {
            tenantID = Utils.getTenantID(tenantID);
            usr_id = Utils.nullToDefault(usr_id, "");
            colid = common.utils.Utils.nullToDefault(colid, "c_factoryasknum");
            strorder = Utils.nullToDefault(strorder, "desc");
            modNum = Utils.nullToDefault(modNum, "Qforecast_desk");
            quotgesasknum =factoryaskpricehqf.getQuotgesasknum();
            factoryasknum = factoryaskpricehqf.getFactoryasknum();
            stfnumq =factoryaskpricehqf.getStfnumq();
            splnam =factoryaskpricehqf.getSplnam();
            splnum =	factoryaskpricehqf.getSplnum();
            goonam=	factoryaskpricehqf.getGoonam();
            goonum=	factoryaskpricehqf.getGoonum();
            stfnumf = factoryaskpricehqf.getStfnumf();
            status = factoryaskpricehqf.getStatus();  
            
            // single quotes are doubled so the filter values stay inside the SQL literals
            if (!quotgesasknum.equals("")) {
            	  strwhere += " and tqh.c_quotgesasknum like '%" + quotgesasknum.replace("'", "''")
                  + "%' ";    
            }            
            if (!factoryasknum.equals("")) {
                strwhere += " and tfh.c_factoryasknum like '%" + factoryasknum.replace("'", "''")
                        + "%' ";
            }
            if (!stfnumq.equals("")) {
                strwhere += " and tqh.c_stfnum='" + stfnumq.replace("'", "''")
                        + "' ";
            }
            if (!splnum.equals("")) {
                strwhere += " and tfh.c_splnum='" + splnum.replace("'", "''")
                        + "' ";
            } else {
            	
            	strwhere+=" and tfh.c_splnam like '%"+splnam.replace("'", "''")+"%' ";
            }
            if (!goonum.equals("")) {
                strwhere += " and tfd.c_goonum='" + goonum.replace("'", "''")
                        + "' ";
            } else {
            	
            	strwhere+=" and tfd.c_gooname like '%"+goonam.replace("'", "''")+"%' ";
            }
            if (!stfnumf.equals("")) {
                strwhere += " and tfh.c_stfnum='" + stfnumf.replace("'", "''")
                        + "' ";
            }
           
            if (status.equals("2")) {// 查看已核算
            	strwhere +=" and tqd.c_status ='4' ";
            } else {
            	strwhere +=" and tqd.c_status in ('1','3') ";
            }

            String splcontrolflag = "N";
            Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl("", "splcontroller", new Character(
                    'U'));

            if (v.contains(usr_id)) {
                splcontrolflag = "Y";
            }

            String sysflag = "N";
            Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin",
                    new Character('U'));

            if (vt.contains(usr_id)) {
                sysflag = "Y";
            }

            String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id,
                    "ROWPERDEFAULTPAG");
            optValue = Utils.nullToDefault(optValue, "20");

            String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id,
                    "ROWPERPAG");
            optValue2 = Utils.nullToDefault(optValue2,
                    "5;10;20;50;100");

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

            if (pageCount == 0) {
                pageCount = Integer.parseInt(optValue);
            }

            List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));

            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            strXML.append("<metadata category=\"page\">");
            strXML.append("<item name=\"title\">\u62a5\u4ef7\u6838\u7b97</item>");
            strXML.append("</metadata>");
            strXML.append("<metadata category=\"form\" name=\"form1\">");
            strXML.append("<item name=\"stfnumf\" value=\"\" ></item>");//核算员下拉框
            strXML.append("<item name=\"stfnumq\" value=\"\" ></item>");//报价员下拉框
            if (usrLst.size() > 0) {
                for (int i = 0; i < usrLst.size(); i = i + 4) {
                    if ("Y".equals(splcontrolflag)) {
                        strXML
                                .append("<item name=\"stfnumf\" value=\""
                                        + Utils.replaceCharForXml(usrLst.get(
                                                i + 2) == null ? "" : usrLst.get(
                                                i + 2).toString().trim())
                                        + "\" >"
                                        + Utils.specialCharForXml(usrLst.get(
                                                i + 1) == null ? "" : usrLst.get(
                                                i + 1).toString().trim())
                                        + "</item>");
                        
                        strXML
                        .append("<item name=\"stfnumq\" value=\""
                                + Utils.replaceCharForXml(usrLst.get(
                                        i + 2) == null ? "" : usrLst.get(
                                        i + 2).toString().trim())
                                + "\" >"
                                + Utils.specialCharForXml(usrLst.get(
                                        i + 1) == null ? "" : usrLst.get(
                                        i + 1).toString().trim())
                                + "</item>");
                    }
                }
            }

            strXML.append("</metadata>");

            strXML.append("<metadata category=\"grid\">");

            ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum, "c_qryord", "",
                    " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ", "");

            String c_tblnum = "";
            String c_colnum = "";
            String c_coldftnam = "";
            String c_colcurnam = "";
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
            String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");

            language = Utils.nullToDefault(language, "zh-cn");

            coltab_sql = new String[arraylist.size()];
            colnum_sql = new String[arraylist.size()];

            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");

            if (language.equals("en-us")) {
                strXML.append(
                        "<column id=\"c_seqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">Serial number</column>");
                strXML.append(
                        "<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\"  width=\"35\">choose</column>");
            } else {
                strXML.append(
                        "<column id=\"c_seqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">\u5e8f\u53f7</column>");
                strXML.append(
                        "<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\"  width=\"35\">\u9009\u62e9</column>");
            }
            
            for (int i = 0; i < arraylist.size(); i++) {
                c_tblnum = ((ArrayList) arraylist.get(i)).get(11) == null ? ""
                        : ((ArrayList) arraylist.get(i)).get(11).toString().trim();
                c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
                        : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
                c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
                        : ((ArrayList) arraylist.get(i)).get(1).toString().trim();
                c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
                        : ((ArrayList) arraylist.get(i)).get(2).toString().trim();
                c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
                        : ((ArrayList) arraylist.get(i)).get(21).toString().trim();
                c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
                        : ((ArrayList) arraylist.get(i)).get(3).toString().trim();
                c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
                        : ((ArrayList) arraylist.get(i)).get(15).toString().trim();
                c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
                        : ((ArrayList) arraylist.get(i)).get(16).toString().trim();
                c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
                        : ((ArrayList) arraylist.get(i)).get(17).toString().trim();
                c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
                        : ((ArrayList) arraylist.get(i)).get(18).toString().trim();

                if (c_length.equals("")) {
                    c_length = "120";
                }

                if (c_length.equals("0")) {
                    c_length = "*";
                }

                coltab_sql[i] = c_tblnum;
                colnum_sql[i] = c_colnum;

                if (c_dsplbl.equals("Y")) {
                    c_dsplbl = "false";
                } else {
                    c_dsplbl = "true";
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

                if (language.equals("en-us") && !c_colenam.equals("")) {
                    c_colcurnam = c_colenam;
                }

                if (c_datatyp.equals("C")) {
                    c_datatyp = "str";
                } else if (c_datatyp.equals("N")) {
                    c_datatyp = "int";
                } else {
                    c_datatyp = "str";
                }

                if (c_colnum.equals("c_pic")) {
                    pic_num = i;
                    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\""
                            + c_dsplbl + "\" type=\"img\" sort=\"na\"  width=\""
                            + c_length + "\">" + Utils.specialCharForXml((c_colcurnam.equals(
                                    "") ? c_coldftnam : c_colcurnam)) +
                            "</column>");
                } else if (c_colnum.equals("c_goonum")) {
                    goonum_num = i;
                    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\""
                            + c_dsplbl + "\" type=\"" + c_inputtyp +
                            "\" sort=\"" + c_datatyp + "\"  width=\""
                            + c_length + "\">" +Utils.specialCharForXml((c_colcurnam.equals(
                                    "") ? c_coldftnam : c_colcurnam)) +
                            "</column>");
                }else if (c_colnum.equals("c_clsnam")) {
                	strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\""
                            + c_dsplbl + "\" type=\"slink\" sort=\"" + c_datatyp + "\" width=\""
                            + c_length + "\">" + Utils.specialCharForXml((c_colcurnam.equals(""
                                    ) ? c_coldftnam : c_colcurnam)) +
                            "</column>");
                }
                else if (c_colnum.equals("c_factoryasknum")) {
                	factoryasknum_num = i;
                    strXML.append(
                            "<column id=\"" + c_colnum + "\"  hideFlag=\""
                            + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" +
                            c_datatyp + "\" width=\"" + c_length + "\">" +Utils.specialCharForXml((c_colcurnam
                                    .equals("") ? c_coldftnam : c_colcurnam)) +
                            "</column>");
                }else if (c_colnum.equals("c_filename")) {
                    filename_num = i;
                    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\""
                            + c_dsplbl + "\" type=\"imgbtn\" width=\"" + c_length +
                            "\" sort=\"na\">" +Utils.specialCharForXml((c_colcurnam.equals(
                                    "") ? c_coldftnam : c_colcurnam)) +
                            "</column>");
                } else if (c_colnum.equals("c_stfnum")) {
                    if (c_tblnum.equals("tbt_quotegesaskh")) {
                        strXML.append(
                                "<column id=\"stfnum\"  hideFlag=\"" + c_dsplbl +
                                "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp +
                                "\" width=\"" + c_length + "\">" + Utils.specialCharForXml((c_colcurnam
                                        .equals("") ? c_coldftnam : c_colcurnam)) +
                                "</column>");
                    } else {
                        strXML.append(
                                "<column id=\"stfnumf\"  hideFlag=\"" + c_dsplbl +
                                "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp +
                                "\" width=\"" + c_length + "\">" + Utils.specialCharForXml((c_colcurnam
                                        .equals("") ? c_coldftnam : c_colcurnam)) +
                                "</column>");
                    }
                } else if (c_colnum.equals("c_price")) {
                    if (c_tblnum.equals("tbt_quoteforecasth")) {
                        strXML.append("<column id=\"c_priceb\"  hideFlag=\"" +
                                c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" +
                                c_datatyp + "\" width=\"" + c_length + "\">" +Utils.specialCharForXml((c_colcurnam
                                        .equals("") ? c_coldftnam : c_colcurnam)) +
                                "</column>");
                    } else {
                        strXML.append("<column id=\"c_price\"  hideFlag=\"" +
                                c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" +
                                c_datatyp + "\" width=\"" + c_length + "\">" +Utils.specialCharForXml((c_colcurnam
                                        .equals("") ? c_coldftnam : c_colcurnam)) +
                                "</column>");
                    }
                }

                else {
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" +
                            c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" +
                            c_datatyp + "\" width=\"" + c_length + "\">" +Utils.specialCharForXml((c_colcurnam
                                    .equals("") ? c_coldftnam : c_colcurnam)) +
                            "</column>");
                }
            }
            strXML.append("<settings><colwidth>px</colwidth></settings>");
            strXML.append("</head>");


            String strImg = "";
            String pic = "";
            String strImg_flag = "";
            String filename = "";

            hm = getGoonumsForQforecast(tenantID, modNum, coltab_sql, colnum_sql,
                    strwhere, colid, strorder, pageCount, pageIndex);
            Vector vcd = null;

            if (hm != null) {
                vcd = (Vector) hm.get("vct");
            }

          

            int cnt = Integer.parseInt((String) hm.get("allCount"));

            if (cnt > 0) {
                for (int i = 0; i < vcd.size(); i++) {
                    ArrayList al = (ArrayList) vcd.get(i);

                    if (al != null) {
                        goonum =(al.get(goonum_num + 1) == null ? "" : al.get(goonum_num + 1).toString().trim());
                        filename = (al.get(filename_num + 1) == null ? ""
                                                                     : al.get(filename_num + 1).toString().trim());
                        String factoryasknum1	= (al.get(factoryasknum_num + 1) == null ? ""
                                                                     : al.get(factoryasknum_num + 1).toString().trim());
                          
                        pic = (al.get(pic_num + 1) == null ? "" : al.get(pic_num + 1).toString().trim());
                  

                        strXML.append("<row id=\"" + i + "\">");

                        if (pic.equals("1")) {
                            strImg = codSetSesF.getOneGooImg(goonum);
                            strImg = (strImg == null) ? "" : strImg.trim();
                            
                            if (!strImg.equals("")){
                            	strImg_flag = "1";
                            }
                            
                            strXML.append("<userdata name=\"pic\">" + Utils.specialCharForXml(strImg_flag) +
                                "</userdata>");
                            strXML.append("<userdata name=\"pic_path\">G</userdata>");
                        } else {
                            strXML.append("<userdata name=\"pic\">" + Utils.specialCharForXml(pic) +
                                "</userdata>");
                            strXML.append("<userdata name=\"pic_path\">M</userdata>");
                        }

                        strXML.append("<userdata name=\"filename\">" + Utils.specialCharForXml(filename) +
                            "</userdata>");
                       
                        strXML.append("<userdata name=\"c_listno\">" +
                            Utils.specialCharForXml((al.get(al.size() - 1) == null)
                                ? "" : al.get(al.size() - 1).toString().trim()) + "</userdata>");

                        strXML.append("<cell>" +
                            Utils.specialCharForXml((al.get(0) == null) ? ""
                                                                             : al.get(0).toString().trim()) +
                            "</cell>");

                        strXML.append("<cell>0</cell>");

                        for (int j = 1; j < (al.size() - 1); j++) {
                            if (colnum_sql[j - 1].equals("c_pic")) {
                                String img = "../images/none_image.gif";

                                if (!pic.trim().equals("")) {
                                    String syspath =optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");

                                    if (pic.equals("1")) {
                                        if (!strImg.equals("")) {
                                        	 String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
                                                 
                                             imgpathsign = (imgpathsign == null) ? "" : imgpathsign.trim();
                                        	
                                            String path = "";
                                            String ext = "";
                                            String[] strA = strImg.split(";");
                                            ext =strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
                                            ext = (ext==null)?"":ext.trim();
                                            ext = ext.toLowerCase();
                                            if (ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("png")||ext.equalsIgnoreCase("bmp")){
                                            	 if (imgpathsign.equals("D")) {
                                            		 String destFilename =
                                                         strA[0].substring(0, strA[0].lastIndexOf("."))+"_"+ext+".jpg";
                                            		
                                                     path = syspath+"/goocodimg/"+goonum+"/";
                                                      
                                                     File srcFile = new File(path + strA[0]);

                                                     if (srcFile.exists()) {                                                
                                                         File destFile = new File(path + destFilename);

                                                         if (!destFile.exists()) {

                                                             Thumbnail thum = new Thumbnail(path,strA[0]);
                                                             destFilename = thum.resizeFix(94,94);
                                                         }

                                                         img ="/enterdoc/goocodimg/"+goonum+"/"+ destFilename;
                                                     }
                                                 } else {
                                                     String destFilename =
                                                    	 strImg.substring(0, strImg.lastIndexOf(".")) +"_"+ext+".jpg";
                                                     path = EntSys.getJbossPath() +"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
                                                     File srcFile = new File(path + strImg);
                                                      
                                                               
                                                     if (srcFile.exists()) {                                                
                                                         File destFile = new File(path + destFilename);

                                                         if (!destFile.exists()) {

                                                             Thumbnail thum = new Thumbnail(path,strImg);
                                                             destFilename = thum.resizeFix(94,94);
                                                         }

                                                         img ="../image/goocodimg/"+ destFilename;
                                                     }
                                                 }
                                           
                                           
                                                  
                                             
                                            }else{
                                            	
                                            	img = "../image/other.gif";
                                            }
                                           
                                        }
                                    } else {
                                    	
                                    	String ext="";
                                    	ext =pic.substring(pic.lastIndexOf(".")+1,pic.length());
                               		    ext = (ext==null)?"":ext.trim();
                               		    ext = ext.toLowerCase();
                                   	    if (ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("png")||ext.equalsIgnoreCase("bmp")){
                              
                                    		//假设 origFilename=test.gif,destFilename=test_gif.jpg                                                                                                                                                          
                                    		 String destFilename =
                                                 pic.substring(0, pic.lastIndexOf(".")) +"_"+ext+".jpg";                                                                                                                                                                                                                                
                                             String path = syspath+"/Quote/Factoryask/"+factoryasknum1+"/"+goonum+"/";
                                             
                                             File srcFile = new File(path + pic);

                                             if (srcFile.exists()) {                                               
                                                 File destFile = new File(path + destFilename);

                                                 if (!destFile.exists()) {

                                                     Thumbnail thum = new Thumbnail(path,pic);
                                                     destFilename = thum.resizeFix(94,94);
                                                 }

                                                img = "/enterdoc/Quote/Factoryask/"+factoryasknum1+"/"+goonum+"/"+destFilename;
                                             }
                                       
                                    	}else{
                                    		
                                    		img = "../image/other.gif";
                                    	}
                                       
                                       
                              
                                    }
                                }

                                if (language.equals("en-us")) {
                                    strXML.append("<cell>" +
                                        Utils.specialCharForXml((img+"^View/edit pictures^^^imgedit(\"" + i + "\")")) +
                                        "</cell>");
                                } else {
                                    strXML.append("<cell>" +
                                            Utils.specialCharForXml((img+"^\u67e5\u770b/\u4fee\u6539\u56fe\u7247^^^imgedit(\"" + i + "\")")) +
                                        "</cell>");
                                }
                            }else if (colnum_sql[j - 1].equals("c_clsnam")) {
                                strXML.append("<cell>" + Utils.specialCharForXml((al.get(j) == null)
                                        ? "" : al.get(j).toString().trim()+"^seleCls") +"</cell>");                              
                            }else if (colnum_sql[j - 1].equals("c_filename")) {
                                if (language.equals("en-us")) {
                                    strXML.append("<cell>" +
                                        Utils.specialCharForXml(("../image/edit.gif^Related documents^^^openFilenameUpd(" +i + ")"))
                                        + "</cell>");
                                } else {
                                    strXML.append("<cell>" +
                                    		Utils.specialCharForXml(("../image/edit.gif^\u76f8\u5173\u6587\u6863^^^openFilenameUpd(" +i +")"))+
                                        "</cell>");
                                }
                            } else {
                                strXML.append("<cell>" + Utils.specialCharForXml((al.get(j) == null)
                                        ? "" : al.get(j).toString().trim()) + "</cell>");
                            }
                        }
                        strXML.append("</row>");
                    }
                }
            }

            strXML.append("</rows>");
            strXML.append("</metadata>");
            strXML.append("<setting>");
            strXML.append("<item name=\"pageCount\">" + pageCount +
                "</item>");
            strXML.append("<item name=\"pageCountList\">" + optValue2 +
                "</item>");
            strXML.append("<item name=\"allCount\">" + cnt + "</item>");
            strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
            strXML.append("</setting>");
            strXML.append("</root>");

            return strXML;
        } catch (Exception ex) {
            System.out.println("Factoryaskprice-->getQforecastList-->error-->strXML:" +
            		 strXML);
            log.writeLog("ERROR", "", "", "Factoryaskprice", "getQforecastList",
                ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
    }
}
