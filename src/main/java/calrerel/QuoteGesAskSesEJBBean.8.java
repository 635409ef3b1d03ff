package calrerel;
import common.log.Logger;
import common.utils.Utils;

import document.DocumentSesBean;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import foreignbean.Cursys;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import org.apache.commons.lang.StringUtils;

import salecontract.SaleConSesBean;

import trade.baseinfo.CompInfoBean;
import trade.baseinfo.GoodpopedomBean;
import trade.baseinfo.TradeflowregBean;

/**
 * Builds the XML page description for a new customer inquiry. The session and bean fields start as
 * null, and each one is dereferenced in getOneQuoteForQuotegask, so all of them must be assigned
 * before it is called.
 */
public class QuoteGesAskSesEJBBean {
    static Logger log = new Logger();
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    OptSesEJBBean optSesEJB = null;
    DocumentSesBean documentSes = null;
    CdsSesEJBBean cdsSesEJB = null;
    ModSesBean modSes = null;
    TradeflowregBean tradeflowregBean = null;
    GoodpopedomBean goodpopedomBean = null;

    /**
     * 获取新增客户询价单模板信息
     */
    public StringBuffer getOneQuoteForQuotegask(String dbURL, String modNum, String usr_id, String quotgesasknum, String usrName, String content) {
        // Returns one root holding page metadata, a settings block of flags, the form items and
        // two grids. Each call builds its own buffer.
        StringBuffer strXML = new StringBuffer("");
        String examineFlag = "N";// 是否设置了审核流程
        String sysflag = "N";// 系统管理权限
        String purflag = "N";// 采购权限
        String askdate = "";// 询价日期
        String consdate = "";// 截止日期
        String usefuldate = "";// 有效期
        String showclsnum = "N";// 是否显示用品分类号OPTION字段：CATEGORYGROUPFLAG

        String creatdate = "";// 建立日期
        String[] colnum_sql = null;
        SaleConSesBean saleConSes = null;
        String A0309_CUST_OPENVALUES = "";
        String addbillNumtype = "";
        // A failed construction is only printed here. The first use of saleConSes below then fails
        // inside the main try and ends in its EJBException.
        try {
            saleConSes = new SaleConSesBean();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // Nulls are replaced with defaults before trimming, so every later trim and equals
            // call has a value. A null modNum falls back to Quotegask_edit, which only affects
            // grid1.
            if (modNum == null) {
                modNum = "Quotegask_edit";
            }

            modNum = modNum.trim();

            if (dbURL == null) {
                dbURL = "";
            }

            dbURL = dbURL.trim();

            if (usr_id == null) {
                usr_id = "";
            }

            usr_id = usr_id.trim();

            if (usrName == null) {
                usrName = "";
            }

            usrName = usrName.trim();

            if (quotgesasknum == null) {
                quotgesasknum = "";
            }

            quotgesasknum = quotgesasknum.trim();
            // getBillNumSe returns the range flag at index 0 and the generated number at index 1.
            // The number written to the form is always the generated one, whatever was passed in.
            Vector vc = saleConSes.getBillNumSe("Quotegask");
            quotgesasknum = (String) vc.get(1);
            String readflag = (String) vc.get(0);// 生成的单范围
            // H makes the number editable on the form (readflag Y). Every other flag locks it, and
            // Z also sets addbillNumtype so the number field gets a list tip.
            if (readflag.equals("H")) {
                readflag = "Y";
            } else {
                if (readflag.equals("Z")) {
                    addbillNumtype = "Z";
                }
                readflag = "N";
            }
            String a0309isAdd = Utils.nullToSpace(usrPrmSesEJB.getOneModprm(usr_id, "A0309", "c_add"));// 新增权限
            String productadmin = "N";// 产品更改的营业管理人员
            // The returned user list is checked for the trimmed usr_id; members of productadmin
            // get productadmin Y.
            Vector vp = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "productadmin", new Character('U'));

            if (vp.contains(usr_id)) {
                productadmin = "Y";

            }
            // A value of 1 here is one of the grants that turn the c_goonum grid column into a
            // link.
            String a0309purflag = goodpopedomBean.getgoodpop(usr_id);
            a0309purflag = Utils.nullToSpace(a0309purflag);
            // CATEGORYGROUPFLAG defaults to N when unset, and any value other than Y later hides
            // the class field.
            showclsnum = optSesEJB.getOptVal(dbURL, "CATEGORYGROUPFLAG");
            showclsnum = Utils.nullToDefault(showclsnum, "N");
            A0309_CUST_OPENVALUES = optSesEJB.getOptVal(dbURL, "A0309_CUST_OPENVALUES");
            // Any non-null result, including an empty vector, turns the audit flag on.
            Vector vec_audit = tradeflowregBean.getTradeappterm("quotegesask", "0");
            if (vec_audit != null) {
                examineFlag = "Y";
            }

            String increasedproduct = optSesEJB.getOptVal(dbURL, "INCREASEDPRODUCT");
            increasedproduct = Utils.nullToDefault(increasedproduct, "N");

            // Members of watalltrk get purflag Y.
            Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "watalltrk", new Character('U'));
            if (v.contains(usr_id)) {
                purflag = "Y";
            }

            String flowlenth = "";// 流程长度
            // flowlenth encodes how many flows this user has: 0 for none or a null list, 1 for
            // exactly one, N for more than one.
            List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id, "quotegesask");
            if (list_flow != null && list_flow.size() > 0) {
                if (list_flow.size() == 1) {
                    flowlenth = "1";
                } else {
                    flowlenth = "N";
                }
            } else {
                flowlenth = "0";
            }

            // Members of systemadmin get sysflag Y.
            Vector vl = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "systemadmin", new Character('U'));
            if (vl.contains(usr_id)) {
                sysflag = "Y";
            }

            // Unlike printflag, this value is only defaulted when null and is otherwise passed on
            // as stored.
            String pricemodifyflag = optSesEJB.getOptVal(dbURL, "QUOTEPRICEMODIFY");
            if (pricemodifyflag == null) {
                pricemodifyflag = "N";
            }

            String modboarddataft = optSesEJB.getOptVal(dbURL, "MODBOARDDATAFT");
            if (modboarddataft == null) {
                modboarddataft = "";
            } else {
                modboarddataft = modboarddataft.trim();
            }

            // printflag is normalised to exactly Y or N. Anything other than Y, including null,
            // becomes N.
            String printflag = optSesEJB.getOptVal(dbURL, "NOAUDITPASSMANUFACTURERESTRICTPR");// 默认为N
            if (printflag == null)
                printflag = "N";
            if (!printflag.equals("Y"))
                printflag = "N";

            HashMap UpdMap = null;
            ArrayList aUpdlist = null;
            UpdMap = modSes.excQryEx("quotgesaskH");
            if (UpdMap != null) {
                aUpdlist = (ArrayList) UpdMap.get("result");
            }
            /**
             * PRINT(打印选项)
             */
            HashMap hmPrint = null;
            ArrayList alPrint = null;
            String datasource = "QUOTATION";
            int incount = 0;
            String documentnum = "";
            String documentname = "";

            hmPrint = documentSes.getDocumentTempletList(datasource);// 根据数据源获取打印模板

            if (hmPrint != null) {
                alPrint = (ArrayList) hmPrint.get("Record");
            }
            if (alPrint != null) {
                incount = alPrint.size();
            }
            // Template fields are taken only when exactly one print template exists. With none or
            // several, datasource stays QUOTATION, number and name stay empty, and incount is
            // written out alongside them.
            if (incount == 1) {
                // Template row layout used here: column 5 is the data source, 0 the number, 1 the
                // name.
                datasource = ((ArrayList) alPrint.get(0)).get(5).toString().trim();
                documentnum = ((ArrayList) alPrint.get(0)).get(0).toString().trim();
                documentname = ((ArrayList) alPrint.get(0)).get(1).toString().trim();
            }

            // One Date instance feeds every stamp, so the day fields and the creation timestamp
            // always come from the same instant.
            Date date = new Date();
            SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
            consdate = sdFormat.format(date);
            usefuldate = sdFormat.format(date);
            askdate = sdFormat.format(date);
            sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            creatdate = sdFormat.format(date);
            HashMap hms = null; // result
            ArrayList ckgs = null;

            CompInfoBean company = new CompInfoBean();
            hms = company.getAllCompCod(10000, 1);
            if (hms != null) {
                ckgs = (ArrayList) hms.get("partRecord");
            }
            Cursys cursysC = new Cursys();
            HashMap hmC = new HashMap();
            ArrayList alcursys = null;
            hmC = cursysC.getCursysList();
            if (hmC != null) {
                alcursys = (ArrayList) hmC.get("partRecord");
            }

            // Option lists use the form label{value:'code'}| and each starts with an empty choice.
            // For example, two companies A/01 and B/02 give {value:''}|A{value:'01'}|B{value:'02'}
            // after the last bar is removed.
            String cursysstr = "{value:''}|";
            String ExRatestr = "{value:'1'}|";
            String ckgsstr = "{value:''}|";
            if (ckgs.size() > 0) {
                for (int j = 0; j < ckgs.size(); j++) {
                    // Company rows hold the number in column 0 and the name in column 1. Both pass
                    // through specialChar, then replaceCharForXml when appended.
                    String compnum = ((ArrayList) ckgs.get(j)).get(0).toString().trim();
                    if (compnum == null) {
                        compnum = "";
                    } else {
                        compnum = compnum.trim();
                    }
                    compnum = Utils.specialChar(compnum); // 特殊符号处理
                    String compnam = ((ArrayList) ckgs.get(j)).get(1).toString().trim();
                    if (compnam == null) {
                        compnam = "";
                    } else {
                        compnam = compnam.trim();
                    }
                    compnam = Utils.specialChar(compnam);// 特殊符号处理

                    ckgsstr = ckgsstr + Utils.replaceCharForXml(compnam) + "{value:'" + Utils.replaceCharForXml(compnum) + "'}|";
                }
            }

            if (alcursys != null) {
                for (int k = 0; k < alcursys.size(); k++) {
                    // USD is preselected when the currency list contains it. The code in column 0
                    // is compared without regard to case.
                    if (((ArrayList) alcursys.get(k)).get(0).toString().trim().equalsIgnoreCase("USD")) {
                        cursysstr += ((ArrayList) alcursys.get(k)).get(0).toString().trim() + "{value:'" + ((ArrayList) alcursys.get(k)).get(0).toString().trim() + "',selected:'selected'}|";
                    } else {
                        cursysstr += ((ArrayList) alcursys.get(k)).get(0).toString().trim() + "{value:'" + ((ArrayList) alcursys.get(k)).get(0).toString().trim() + "'}|";
                    }
                    // The rate list pairs each currency code with column 4 of its row, behind a
                    // default entry whose value is 1.
                    ExRatestr += ((ArrayList) alcursys.get(k)).get(0).toString().trim() + "{value:'" + ((ArrayList) alcursys.get(k)).get(4).toString().trim() + "'}|";
                }
            }

            // The seeds are never empty, so cutting the last character always removes a trailing
            // bar, even when no rows were added.
            ckgsstr = ckgsstr.substring(0, ckgsstr.length() - 1);
            cursysstr = cursysstr.substring(0, cursysstr.length() - 1);
            ExRatestr = ExRatestr.substring(0, ExRatestr.length() - 1);

            String totalrower = optSesEJB.getOptVal(dbURL, "Quotegask_Set_ROW");

            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            strXML.append("<metadata category=\"page\">");
            strXML.append("<item name=\"title\">新增客户询价单</item>");
            strXML.append("</metadata>");

            strXML.append("<setting>");
            strXML.append("<item name=\"examineFlag\">" + examineFlag + "</item>");
            strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
            strXML.append("<item name=\"purflag\">" + purflag + "</item>");
            strXML.append("<item name=\"readflag\">" + readflag + "</item>");
            // status 1, addflag T and updflag T are fixed values for a new bill.
            strXML.append("<item name=\"status\">" + String.valueOf(1) + "</item>");
            strXML.append("<item name=\"mid\"></item>");
            strXML.append("<item name=\"pricemodifyflag\">" + pricemodifyflag + "</item>");
            strXML.append("<item name=\"modboarddataft\">" + modboarddataft + "</item>");
            strXML.append("<item name=\"printflag\">" + printflag + "</item>");
            strXML.append("<item name=\"addflag\">T</item>");
            strXML.append("<item name=\"updflag\">T</item>");
            strXML.append("<item name=\"dptadminfalg\"></item>");
            strXML.append("<item name=\"isUpdptNum\">Y</item>");
            strXML.append("<item name=\"dptFlag\"></item>");
            strXML.append("<item name=\"datasource\">" + datasource + "</item>");
            strXML.append("<item name=\"documentnum\">" + String.valueOf(documentnum) + "</item>");
            strXML.append("<item name=\"incount\">" + String.valueOf(incount) + "</item>");
            strXML.append("<item name=\"documentname\">" + Utils.specialCharForXml(documentname) + "</item>");
            strXML.append("<item name=\"operator\">" + Utils.specialCharForXml(usrName) + "</item>");
            strXML.append("<item name=\"followman\"></item>");
            strXML.append("<item name=\"showclsnum\">" + Utils.specialCharForXml(showclsnum) + "</item>");
            strXML.append("<item name=\"flowlenth\">" + Utils.specialCharForXml(flowlenth) + "</item>");
            strXML.append("<item name=\"A0309_CUST_OPENVALUES\">" + A0309_CUST_OPENVALUES + "</item>");
            strXML.append("<item name=\"increasedproduct\">" + increasedproduct + "</item>");
            strXML.append("<item name=\"a0309isAdd\">" + a0309isAdd + "</item>");
            strXML.append("<item name=\"productadmin\">" + productadmin + "</item>");
            strXML.append("<item name=\"a0309purflag\">" + a0309purflag + "</item>");
            strXML.append("<item name=\"totalrower\">" + totalrower + "</item>");
            strXML.append("<item name=\"addbillNumtype\">" + addbillNumtype + "</item>");
            strXML.append("</setting>");

            strXML.append("<metadata category=\"form\">");
            ArrayList arraylist = null;
            String coldftnam = "";
            String colcurnam = "";
            String c_colenam = "";/* 列英文名 */
            String dsplbl = "";
            String editflg = "";
            String colnum = "";
            String length = "";
            String inputtyp = "";
            String datatyp = "";
            String mainflg = "";
            String tag = "";
            String vType = "";
            String sysmustselflg = "";
            String required = "";
            String areasid = "";
            String editable = "";
            String cdslstid = "";
            String language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
            language = Utils.nullToDefault(language, "zh-cn");

            // Form fields come from template Quotegask_Set in c_ord order, limited to rows whose
            // open flag is Y or 1. Row layout: 1 default name, 2 current name, 3 display flag, 12
            // column number, 14 required flag, 15 input type, 16 data type, 17 edit flag, 18
            // length, 20 main flag, 21 English name, 22 code list id.
            arraylist = modSes.getColPrpViaModNum(dbURL, "Quotegask_Set", "c_ord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1')", "");

            for (int i = 0; i < arraylist.size(); i++) {
                coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim();
                colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim();
                c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "" : ((ArrayList) arraylist.get(i)).get(21).toString().trim();
                dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim();
                colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
                sysmustselflg = ((ArrayList) arraylist.get(i)).get(14) == null ? "" : ((ArrayList) arraylist.get(i)).get(14).toString().trim();
                inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "" : ((ArrayList) arraylist.get(i)).get(15).toString().trim();
                datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "" : ((ArrayList) arraylist.get(i)).get(16).toString().trim();
                editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "" : ((ArrayList) arraylist.get(i)).get(17).toString().trim();
                // A null length becomes 0 here, while the grid uses 120. In the form, length 1
                // only selects the wider style below.
                length = ((ArrayList) arraylist.get(i)).get(18) == null ? "0" : ((ArrayList) arraylist.get(i)).get(18).toString().trim();
                // A null main flag defaults to A, so only an explicitly blank value yields area 0
                // below.
                mainflg = ((ArrayList) arraylist.get(i)).get(20) == null ? "A" : ((ArrayList) arraylist.get(i)).get(20).toString().trim();
                cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null ? "" : ((ArrayList) arraylist.get(i)).get(22).toString().trim();

                // C--复选框 S--选择 T--文本 H--批量录入
                if (inputtyp.equals("S")) {
                    tag = " tag=\"select\" classname=\"select\"";
                } else if (inputtyp.equals("T")) {
                    tag = " tag=\"textarea\" classname=\"editable area\"";
                } else if (inputtyp.equals("C")) {
                    tag = " tag=\"input\" type=\"checkbox\"";
                } else if (inputtyp.equals("H")) {
                    // Length 1 picks the area style; any other value picks the plain text style.
                    if (length.equals("1")) {
                        tag = " tag=\"muttextarea\" classname=\"editable area\"";
                    } else {
                        tag = " tag=\"muttextarea\" classname=\"editable text\"";
                    }
                } else {
                    if (length.equals("1")) {
                        tag = " tag=\"input\" type=\"text\" classname=\"editable text-long\"";
                    } else {
                        tag = " tag=\"input\" type=\"text\" classname=\"editable text\"";
                    }
                }

                // Only data type N gets a validator, and c_periods is the one numeric column given
                // integerz. Other types get none.
                if (datatyp.equals("N")) {
                    if (colnum.equals("c_periods")) { // 周期为整数
                        vType = " vType=\"integerz\"";
                    } else {
                        vType = " vType=\"numberz\"";
                    }

                } else {
                    vType = "";
                }

                if (sysmustselflg.equals("Y")) {
                    required = " required=\"true\"";
                } else {
                    required = " required=\"false\"";
                }

                // Area 0 for a blank main flag, 3 for any other value. The display check below
                // then overrides both with H.
                if (mainflg.equals("")) {
                    areasid = " areasid=\"0\"";
                } else {
                    areasid = " areasid=\"3\"";
                }
                // 显示
                if (!dsplbl.equals("Y")) {
                    areasid = " areasid=\"H\"";
                }

                // 只读
                if (!editflg.equals("Y")) {
                    editable = " editable=\"false\"";
                } else {
                    editable = "";
                }
                // The English name replaces the current name only for en-us users and only when it
                // is set. The label falls back to the default name when the current name is empty.
                if (language.equals("en-us")) {
                    if (!c_colenam.equals("")) {
                        colcurnam = c_colenam;
                    }
                }
                // The quote number is always required. Its editability follows readflag from the
                // bill number settings, not the template's edit flag.
                if (colnum.equals("c_quotgesasknum")) // 客户询价单号
                {
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\"" + " required=\"true\"" + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(areasid));
                    if (!"Y".equals(readflag)) {
                        strXML.append(" editable=\"false\"");
                    }
                    // 如果生成的单子类型为导入 需要进行操作处理
                    if ("Z".equals(addbillNumtype)) {
                        strXML.append(" tip=\"list\"");
                    }
                    strXML.append(">");
                    strXML.append(Utils.specialCharForXml(quotgesasknum));
                } else if (colnum.equals("c_consdate") || colnum.equals("c_usefuldate") || colnum.equals("c_askdate")) {
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(required) + String.valueOf(areasid) + String.valueOf(editable) + " tip=\"date\">");
                    // All three date columns start with today's date. askdate is used for each
                    // because consdate and usefuldate hold the same value.
                    strXML.append(Utils.specialCharForXml(askdate));
                } else if (colnum.equals("c_createdate")) // 客户询价创建日期
                {
                    // The created date is emitted twice: a visible read-only c_createdates with
                    // the short form, then the real c_createdate, hidden, with the full timestamp.
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf("c_createdates") + "\"" + " editable=\"false\"" + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(areasid) + ">");
                    // creatdate is 23 characters in the yyyy-MM-dd HH:mm:ss.SSS form. Indexes 2 to
                    // 18 keep 17 characters, from the two-digit year through the seconds, dropping
                    // the century and the milliseconds.
                    strXML.append(Utils.specialCharForXml(creatdate.substring(2, 19)));
                    strXML.append("</item>");
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\"" + " editable=\"false\"" + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(" areasid=\"H\"") + ">");
                    strXML.append(Utils.specialCharForXml(creatdate));
                } else if (colnum.equals("c_opername")) // 客户询价操作人员姓名
                {
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\"" + " editable=\"false\"" + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(areasid) + ">");
                    strXML.append(Utils.specialCharForXml(usrName));
                } else if (colnum.equals("c_conman")) // 联系人
                {
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(required) + String.valueOf(areasid) + String.valueOf(editable) + " value=\"" + Utils.replaceCharForXml("{value:''}") + "\" tip=\"option\">");
                } else if (colnum.equals("c_shipport") || colnum.equals("c_destport")) {
                    Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, cdslstid));// 获取出运码头或目的地
                    String tmpdetail = "{value:''}|";
                    if (vecterDtl.size() > 0) {
                        // cdsDtlGetLst yields a flat list with four entries per code, and only the
                        // second (j+1) is used, as both label and value. The size must be a
                        // multiple of four, otherwise get(j+1) can run past the end.
                        for (int j = 0; j < vecterDtl.size(); j += 4) {
                            tmpdetail = tmpdetail + Utils.specialChar(((String) vecterDtl.get(j + 1)).trim()) + "{value:'" + Utils.specialChar(((String) vecterDtl.get(j + 1)).trim()) + "'";
                            tmpdetail = tmpdetail + "}|";
                        }
                    }
                    tmpdetail = tmpdetail.substring(0, tmpdetail.length() - 1);
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(areasid) + String.valueOf(required) + String.valueOf(editable) + " value=\"" + Utils.replaceCharForXml(tmpdetail) + "\" tip=\"option\">");
                } else if (colnum.equals("c_stfnum")) // 采购员
                {
                    String tmpdetail = "{value:''}|";
                    List usr = new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
                    if (usr.size() > 0) {
                        // getUsrLstActive is flat with four entries per user. Entry j is the user
                        // id, matched against usr_id to preselect; j+1 is the shown name and j+2
                        // the stored value.
                        for (int j = 0; j < usr.size(); j += 4) {
                            tmpdetail = tmpdetail + Utils.specialChar(((String) usr.get(j + 1)).trim()) + "{value:'" + Utils.specialChar(((String) usr.get(j + 2)).trim()) + "'";
                            if (usr_id.equals(usr.get(j).toString().trim())) {
                                tmpdetail = tmpdetail + ",selected:'selected'";
                            }
                            tmpdetail = tmpdetail + "}|";
                        }
                    }
                    tmpdetail = tmpdetail.substring(0, tmpdetail.length() - 1);
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(areasid) + String.valueOf(required) + String.valueOf(editable) + " value=\"" + Utils.replaceCharForXml(tmpdetail) + "\">");
                } else if (colnum.equals("c_clsnum")) // 用品分类
                {
                    // The class column is hidden unless CATEGORYGROUPFLAG is Y, whatever the
                    // template's display flag says.
                    if (!"Y".equals(showclsnum)) {
                        areasid = " areasid=\"H\"";
                    }
                    String tmpdetail = "{value:''}|";
                    List clsnum_list = modSes.getclsList(dbURL);
                    if (clsnum_list.size() > 0) {
                        // getclsList is flat with three entries per class: j is the stored value
                        // and j+1 the label.
                        for (int j = 0; j < clsnum_list.size(); j += 3) {
                            tmpdetail = tmpdetail + Utils.specialChar(((String) clsnum_list.get(j + 1)).trim()) + "{value:'" + Utils.specialChar(((String) clsnum_list.get(j)).trim()) + "'";
                            tmpdetail = tmpdetail + "}|";
                        }
                    }
                    tmpdetail = tmpdetail.substring(0, tmpdetail.length() - 1);

                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(areasid) + String.valueOf(required) + String.valueOf(editable) + " value=\"" + Utils.replaceCharForXml(tmpdetail) + "\">");
                } else if (colnum.equals("c_cursys")) // 币种
                {
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(areasid) + String.valueOf(required) + String.valueOf(editable) + " value=\"" + Utils.replaceCharForXml(cursysstr) + "\">");
                } else if (colnum.equals("c_compnum")) {
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(areasid) + String.valueOf(required) + String.valueOf(editable) + " value=\"" + Utils.replaceCharForXml(ckgsstr) + "\">");
                } else if (colnum.equals("c_gesnam"))// 客户名称
                {
                    // Customer name and follower name are always read-only and carry a list tip.
                    // Their code columns c_gesnum and c_followman are always hidden.
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(required) + String.valueOf(areasid) + String.valueOf(" editable=\"false\"") + " tip=\"list\">");
                } else if (colnum.equals("c_followmannam"))// 跟单员名称
                {
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(areasid) + String.valueOf(required) + String.valueOf(" editable=\"false\"") + " tip=\"list\">");
                } else if (colnum.equals("c_gesnum")) {
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(" areasid=\"H\"") + String.valueOf(required) + String.valueOf(" editable=\"false\"") + ">");
                } else if (colnum.equals("c_followman")) {
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(" areasid=\"H\"") + String.valueOf(required) + String.valueOf(" editable=\"false\"") + ">");
                } else if (colnum.equals("c_offtel") || colnum.equals("c_movtel") || colnum.equals("c_tratel") || colnum.equals("c_email") || colnum.equals("c_address")) {
                    // Each contact field is emitted twice: first a hidden read-only select named
                    // with a 1 suffix and an empty option, then the field itself with the
                    // template's settings.
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum + "1") + "\"" + " editable=\"false\"" + String.valueOf(" tag=\"select\" classname=\"select\"") + String.valueOf(" areasid=\"H\"") + " value=\"" + Utils.replaceCharForXml("{value:''}") + "\">");
                    strXML.append("</item>");
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(required) + String.valueOf(editable) + String.valueOf(areasid) + ">");
                } else if (inputtyp.equals("S")) // 选择框,从普通代码档中根据CODCLS取值
                {
                    // Generic select fields are reached only when no named branch above matched,
                    // so a named column with input type S never loads a code list.
                    Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, cdslstid));

                    String tmpdetail = "{value:''}|";
                    if (vecterDtl.size() > 0) {
                        for (int j = 0; j < vecterDtl.size(); j += 4) {
                            tmpdetail = tmpdetail + Utils.specialChar(((String) vecterDtl.get(j + 1)).trim()) + "{value:'" + Utils.specialChar(((String) vecterDtl.get(j + 1)).trim()) + "'";
                            tmpdetail = tmpdetail + "}|";
                        }
                    }
                    tmpdetail = tmpdetail.substring(0, tmpdetail.length() - 1);
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(areasid) + String.valueOf(required) + String.valueOf(editable) + " value=\"" + Utils.replaceCharForXml(tmpdetail) + "\">");
                } else if (inputtyp.equals("D")) { // 日期控件
                    // Date inputs are forced read-only and get a date tip whatever the edit flag
                    // says.
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(required) + String.valueOf(" editable=\"false\"") + String.valueOf(areasid) + " tip=\"date\">");
                } else {
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(required) + String.valueOf(editable) + String.valueOf(areasid) + ">");
                }
                strXML.append("</item>");
            }
            // These hidden items are appended after the template fields on every call, independent
            // of the template.
            if (language.equals("en-us")) {
                strXML.append("<item laname=\"Related documents\" name=\"c_filename\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\"></item>");
            } else {
                strXML.append("<item laname=\"相关文档\" name=\"c_filename\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\"></item>");
            }

            strXML.append("<item laname=\"modremark\" name=\"modremark\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\"></item>");
            strXML.append("<item laname=\"ismsg\" name=\"ismsg\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\"></item>");

            strXML.append("</metadata>");

            ////////////////////////////////// grid

            strXML.append("<metadata category=\"grid\">");

            // 查询的是模板表的查询顺序
            arraylist = modSes.getColPrpViaModNum(dbURL, modNum, "c_qryord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') ");

            // Grid1 columns come from the template named by modNum, in c_qryord order, with the
            // same open-flag filter and row indexes as the form template.
            String c_colnum = "";
            String c_coldftnam = "";
            String c_colcurnam = "";
            String c_dsplbl = "";
            String c_inputtyp = "";
            String c_datatyp = "";
            String c_editflg = "";
            String c_length = "";
            c_colenam = "";
            cdslstid = "";

            language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
            language = Utils.nullToDefault(language, "zh-cn");

            colnum_sql = new String[arraylist.size()];
            strXML.append("<rows name=\"grid1\">");

            strXML.append("<head>");

            if (language.equals("en-us")) {

                strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
                strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"35\">#master_checkbox</column>");

            } else {

                strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
                strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"35\">#master_checkbox</column>");

            }

            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
                c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim();
                c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim();
                c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "" : ((ArrayList) arraylist.get(i)).get(21).toString().trim();
                c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim();
                c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "" : ((ArrayList) arraylist.get(i)).get(15).toString().trim();
                c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "" : ((ArrayList) arraylist.get(i)).get(16).toString().trim();
                c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "" : ((ArrayList) arraylist.get(i)).get(17).toString().trim();
                // Width defaults to 120 when null or blank.
                c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120" : ((ArrayList) arraylist.get(i)).get(18).toString().trim();
                cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null ? "" : ((ArrayList) arraylist.get(i)).get(22).toString().trim();
                if (c_length.equals("")) {
                    c_length = "120";
                }

                colnum_sql[i] = c_colnum;
                // c_inputtyp 对应 xml的 type c_datatype对应 xml的sort
                if (c_dsplbl.equals("Y")) {// c_dsplbl 对应 xml的 hideFlag
                    // Display flag Y shows the column, so hideFlag is its inverse; any other value
                    // hides it.
                    c_dsplbl = "false";
                } else {
                    c_dsplbl = "true";
                }
                // A non-editable column is ro whatever its input type, so the co branch below is
                // reached only for editable S columns.
                if (c_editflg.equals("Y")) {
                    if (c_inputtyp.equals("S")) {
                        c_inputtyp = "co";
                    } else if (c_inputtyp.equals("T")) {
                        c_inputtyp = "txt";
                    } else if (c_inputtyp.equals("D")) {
                        c_inputtyp = "calendar";
                    } else if (c_inputtyp.equals("C")) { // CHECKBOX
                        c_inputtyp = "ch";
                    } else if (c_inputtyp.equals("R")) { // RADIOBOX
                        c_inputtyp = "ra";
                    } else if (c_inputtyp.equals("I")) {
                        c_inputtyp = "img";
                    } else {
                        c_inputtyp = "txt";
                    }
                } else {
                    c_inputtyp = "ro";
                }

                if (language.equals("en-us")) {
                    if (!c_colenam.equals("")) {
                        c_colcurnam = c_colenam;
                    }
                }
                // Only C and N are mapped by name; every other type sorts as a string.
                if (c_datatyp.equals("C")) // 字符
                {
                    c_datatyp = "str";
                } else if (c_datatyp.equals("N")) // 数字
                {
                    c_datatyp = "int";
                } else {
                    c_datatyp = "str"; // 布尔和日期类型 处理成字符串
                }
                if (c_colnum.equals("c_pic"))// 物料主图
                {
                    // Picture and attachment columns have fixed types and no sort, ignoring the
                    // template's input and data types.
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" width=\"" + c_length + "\" type=\"" + "img" + "\" sort=\"" + "na" + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_goonum"))// 物料编号
                {
                    // c_goonum becomes a tlink column only when INCREASEDPRODUCT is Y and the user
                    // holds any one of these: A0309 add right T, productadmin membership, or
                    // purchase flag 1. Grid2 repeats the same rule.
                    if (increasedproduct.equals("Y") && (a0309isAdd.equals("T") || productadmin.equals("Y") || a0309purflag.equals("1"))) {
                        c_inputtyp = "tlink";
                    }
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_filename"))// 文件附件
                {
                    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"imgbtn\" width=\"" + c_length + "\" sort=\"" + "na" + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_followmannam"))// 跟单员
                {
                    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"slink\" width=\"" + c_length + "\" sort=\"" + "na" + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_clsnam"))// 用品类别
                {
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"slink\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_asktype"))// 询价类型
                {
                    // c_asktype is always hidden and carries a single preselected option S.
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"true\" type=\"" + c_inputtyp + "\" sort=\"" + "na" + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam));
                    strXML.append("<option selected=\"selected\" value=\"S\">采购询价 </option>");
                    strXML.append("</column>");
                } else if (c_colnum.equals("c_songooflg"))
                {
                    // c_songooflg is always a checkbox column. Grid2 has no such branch, so there
                    // it takes the generic mapping.
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"ch\" sort=\"" + "na" + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_inputtyp.equals("co")) // 选择框,从普通代码档中根据CODCLS取值
                {
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam));
                    Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, cdslstid));

                    if (vecterDtl != null) {
                        // Grid options use the same four-per-code layout, with entry k+1 as both
                        // value and text.
                        for (int k = 0; k < vecterDtl.size(); k += 4) {
                            strXML.append("<option value=\"" + Utils.replaceCharForXml(vecterDtl.get(k + 1).toString().trim()) + "\">" + Utils.specialCharForXml(vecterDtl.get(k + 1).toString().trim())
                                    + "</option>");
                        }
                    }
                    strXML.append("</column>");
                } else {
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                }
            }

            String total_column = "";
            if (language.equals("en-us")) {
                total_column = "total,&nbsp;,";
            } else {
                total_column = "合计,&nbsp;,";
            }
            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();

                // Only c_pcs, c_qty, c_otherqty and c_amt get a running total; every other column
                // gets a blank cell.
                if (c_colnum.equals("c_pcs") || c_colnum.equals("c_qty") || c_colnum.equals("c_otherqty") || c_colnum.equals("c_amt")) {
                    total_column = total_column + "#stat_total" + ",";
                } else {
                    total_column = total_column + "&nbsp;" + ",";
                }
            }
            // Footer entries must line up one-to-one with the grid's columns. The seed covers the
            // counter and checkbox columns, then each template column adds one entry. With
            // template columns c_goonum and c_qty the footer becomes 合计,&nbsp;,&nbsp;,#stat_total
            // once the trailing comma is cut here.
            total_column = total_column.substring(0, total_column.length() - 1);
            strXML.append("<beforeInit>");
            strXML.append("<call command=\"attachFooter\">");
            strXML.append("<param>" + Utils.specialCharForXml(total_column) + "</param>");
            strXML.append("</call>");
            strXML.append("</beforeInit>");

            strXML.append("<settings><colwidth>px</colwidth></settings>");
            strXML.append("</head>");

            // Data rows are added only when content is non-blank, and they must sit between
            // </head> and </rows>.
            if (StringUtils.isNotBlank(content)) {// content不为空--->查询物料
                strXML.append(getGrid1ForXML(dbURL, usr_id, content));
            }

            strXML.append("</rows>");

            ////////////////////////////// grid2

            arraylist = modSes.getColPrpViaModNum(dbURL, "Quotegask_edit_songo", "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");

            // Grid2 always uses template Quotegask_edit_songo, never modNum. The shared variables
            // are reset before reuse.
            c_colnum = "";
            c_coldftnam = "";
            c_colcurnam = "";
            c_dsplbl = "";
            c_inputtyp = "";
            c_datatyp = "";
            c_editflg = "";
            c_length = "";
            c_colenam = "";
            cdslstid = "";

            language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
            language = Utils.nullToDefault(language, "zh-cn");
            int pic_num = 0;
            int goonum_num = 0;
            int filename_num = 0;

            colnum_sql = new String[arraylist.size()];
            strXML.append("<rows name=\"grid2\">");

            strXML.append("<head>");

            strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
            strXML.append("<column type=\"ch\" id=\"chk\" width=\"35\" align=\"center\" sort=\"na\">选择</column>");
            // This third fixed column, c_mseqno, is always hidden, and the footer seed below
            // counts it.
            strXML.append("<column type=\"ro\" width=\"25\" sort=\"na\" align=\"center\" id=\"c_mseqno\" hideFlag=\"true\">成品序号</column>");
            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
                c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim();
                c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim();
                c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "" : ((ArrayList) arraylist.get(i)).get(21).toString().trim();
                c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim();
                c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "" : ((ArrayList) arraylist.get(i)).get(15).toString().trim();
                c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "" : ((ArrayList) arraylist.get(i)).get(16).toString().trim();
                c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "" : ((ArrayList) arraylist.get(i)).get(17).toString().trim();
                c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120" : ((ArrayList) arraylist.get(i)).get(18).toString().trim();
                cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null ? "" : ((ArrayList) arraylist.get(i)).get(22).toString().trim();
                if (c_length.equals("")) {
                    c_length = "120";
                }

                colnum_sql[i] = c_colnum;
                // c_inputtyp 对应 xml的 type c_datatype对应 xml的sort
                if (c_dsplbl.equals("Y")) {// c_dsplbl 对应 xml的 hideFlag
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
                    } else if (c_inputtyp.equals("C")) { // CHECKBOX
                        c_inputtyp = "ch";
                    } else if (c_inputtyp.equals("R")) { // RADIOBOX
                        c_inputtyp = "ra";
                    } else if (c_inputtyp.equals("I")) {
                        c_inputtyp = "img";
                    } else {
                        c_inputtyp = "txt";
                    }
                } else {
                    c_inputtyp = "ro";
                }

                if (language.equals("en-us")) {
                    if (!c_colenam.equals("")) {
                        c_colcurnam = c_colenam;
                    }
                }
                if (c_datatyp.equals("C")) // 字符
                {
                    c_datatyp = "str";
                } else if (c_datatyp.equals("N")) // 数字
                {
                    c_datatyp = "int";
                } else {
                    c_datatyp = "str"; // 布尔和日期类型 处理成字符串
                }

                if (c_colnum.equals("c_pic"))// 物料主图
                {
                    pic_num = i;
                    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"" + "img" + "\" width=\"" + c_length + "\" sort=\"" + "na" + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_filename"))// 文件附件
                {
                    filename_num = i;
                    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"imgbtn\" width=\"" + c_length + "\" sort=\"" + "na" + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_followmannam"))// 跟单员
                {
                    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"slink\" width=\"" + c_length + "\" sort=\"" + "na" + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_goonum"))// 物料编号
                {
                    goonum_num = i;
                    if (increasedproduct.equals("Y") && (a0309isAdd.equals("T") || productadmin.equals("Y") || a0309purflag.equals("1"))) {
                        c_inputtyp = "tlink";
                    }
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_clsnam"))// 用品类别
                {
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"slink\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_asktype"))// 询价类型
                {
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"true\" type=\"" + c_inputtyp + "\" sort=\"" + "na" + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam));
                    strXML.append("<option selected=\"selected\"  value=\"S\">采购询价 </option>");
                    strXML.append("</column>");
                } else if (c_inputtyp.equals("co")) // 选择框,从普通代码档中根据CODCLS取值
                {
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam));

                    Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, cdslstid));

                    if (vecterDtl != null) {
                        for (int k = 0; k < vecterDtl.size(); k += 4) {
                            strXML.append("<option value=\"" + Utils.replaceCharForXml(vecterDtl.get(k + 1).toString().trim()) + "\">" + Utils.specialCharForXml(vecterDtl.get(k + 1).toString().trim())
                                    + "</option>");
                        }
                    }
                    strXML.append("</column>");
                } else {
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                }
            }

            total_column = "";
            // Grid2 has three fixed leading columns (counter, checkbox and the hidden c_mseqno),
            // so its seed holds three entries instead of two to keep the footer aligned.
            if (language.equals("en-us")) {
                total_column = "total,&nbsp;,&nbsp;,";
            } else {
                total_column = "合计,&nbsp;,&nbsp;,";
            }
            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();

                if (c_colnum.equals("c_pcs") || c_colnum.equals("c_qty") || c_colnum.equals("c_otherqty") || c_colnum.equals("c_amt")) {
                    total_column = total_column + "#stat_total" + ",";
                } else {
                    total_column = total_column + "&nbsp;" + ",";
                }
            }
            total_column = total_column.substring(0, total_column.length() - 1);
            strXML.append("<beforeInit>");
            strXML.append("<call command=\"attachFooter\">");
            strXML.append("<param>" + Utils.specialCharForXml(total_column) + "</param>");
            strXML.append("</call>");
            strXML.append("</beforeInit>");

            strXML.append("<settings><colwidth>px</colwidth></settings>");
            strXML.append("</head>");

            strXML.append("</rows>");

            // Both grids sit inside one grid metadata block, after the form block closed earlier.
            strXML.append("</metadata>");

            strXML.append("</root>");

            return strXML;
        } catch (Exception ex) {
            // On any failure the partial XML is printed and the message logged. The caller
            // receives an EJBException carrying the message instead of a partial result.
            System.out.println("QuoteGesAskSesEJBBean-->getOneQuoteForQuotegask-->error-->strXML:" + strXML);
            log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "getOneQuoteForQuotegask", ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
    }

}
