/*
 * Reads quote inquiry detail lines and their active factory price inquiry details, and renders a
 * quote-costing grid that includes accessory lines as an XML document for a page.
 * getQforecastBomInfo turns request filters into a WHERE fragment and reads user options for page
 * size and language. It lays out the grid header from the module's column configuration and, only
 * when a search is requested, asks getGoonumsForQforecastBomInfo for the rows. That helper builds
 * its SELECT list from the same table and column arrays that drove the header, so each row's cells
 * line up with the header columns. Each database method opens and closes its own "usr" connection,
 * except the status sync, which runs on a connection the caller passes in.
 */
package cyderio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

public class Factoryaskprice {

    /**
     * Shared by every method for error logging; each catch block writes here and also prints the
     * failing SQL or partial XML to standard output.
     */
    Logger log = new Logger();
    /**
     * getQforecastBomInfo and its helper dereference this and the two fields below without a null
     * check, so they have to hold instances before those methods are called.
     */
    OptSesEJBBean optSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    ModSesBean modSes = null;
    
    /**
     * Returns the child lines of one quote inquiry detail: rows whose c_mseqno equals seqno and
     * that have a factory price inquiry detail with status '1'. Each row holds five values:
     * inquiry number, sequence number, goods number, son quantity and factory inquiry number. A
     * detail line matched by several active factory details comes back once per match.
     */
    public ArrayList<ArrayList<String>> getQuoteGesAskdBom(String tenantID,String quotgesasknum,String seqno){
            
            DBManipulation1 dbManipulation = null;
            ArrayList al_Tmp = new ArrayList();
            ArrayList al_Tmp2 = new ArrayList();
            ArrayList al = new ArrayList();
            String strSql = "";
            
            try{
                // The connection opened here is released in the finally block whether the query
                // succeeds or throws.
                dbManipulation = new DBManipulation1("usr");
                 //根据租户获得对应的租户ID
                 tenantID = Utils.getTenantID(tenantID);
                 // A null argument becomes "", so it only matches rows whose value is empty rather
                 // than dropping the filter.
                 quotgesasknum = Utils.nullToDefault(quotgesasknum, "");
                 seqno = Utils.nullToDefault(seqno, "");
                 
                 // Single quotes in the inputs are doubled so each value stays inside its SQL
                 // string literal, e.g. O'Neil becomes O''Neil.
                 strSql = new StringBuilder("select qd.c_quotgesasknum,qd.c_seqno,qd.c_goonum,qd.c_sonqty,fd.c_factoryasknum ").append(
                 "from tbt_quotegesaskd as qd,tbt_factoryaskpriced as fd where qd.c_quotgesasknum=fd.c_quotgesasknum and qd.c_seqno=fd.c_gesaskseqno ").append(
                 "and fd.c_status='1' and qd.c_quotgesasknum='").append(quotgesasknum.replace("'", "''")).append("' and qd.c_mseqno='").append(seqno.replace("'", "''")).append("'").toString();
                 
                 // The column count passed matches the five columns in the select list.
                 al_Tmp = dbManipulation.execSQL(strSql,5);
                 Iterator it = al_Tmp.iterator();
                // Each result row is copied by reference into the returned list; an empty result
                // gives an empty list, not null.
                while(it.hasNext()){
                    al_Tmp2= (ArrayList)it.next();
                    al.add(al_Tmp2);
                }
                return al;
            }catch(Exception ex){
                System.out.println("Factoryaskprice-->getQuoteGesAskdBom-->error-->strSql:" + strSql);
                log.writeLog("ERROR", "", "", "Factoryaskprice", "getQuoteGesAskdBom", ex.getMessage());
                // Any failure, including in tenant lookup, is logged and rethrown as an
                // EJBException carrying only the original message.
                throw new EJBException(ex.getMessage());
            }finally{
                try{
                    // Errors on disconnect are swallowed so they cannot hide the exception or
                    // result from the try block.
                    dbManipulation.disConnect();
                }catch(Exception err){}
            }
        }
         /** 报价核算（含配件） 构建grid页面
      * @param tenantID
      * @param modNum
      * @param usr_id
      * @param map
      * @param colid
      * @param strorder
      * @param pageCount
      * @param pageIndex
      */
      
      public StringBuffer getQforecastBomInfo(String tenantID, String modNum, String usr_id, Map<String, String> map, String colid, String strorder, int pageCount, int pageIndex) {
        //to be created the customized stringbuffer
        StringBuffer strXML = new StringBuffer("");
        // Filled while the header is built and passed to the helper, so index i names the table
        // and column of the i-th configured grid column.
        String[] coltab_sql = null;
        String[] colnum_sql = null;
        String strwhere = "";
        String ordered = "";
        // Rows are fetched only when the map's "search" entry is "Y"; any other value yields a
        // grid with headers and an allCount of 0.
        String search = "N";
        HashMap hm = null;
        
        String quotgesasknum = "";
        String seqno = "";
        String goonum = "";
        try {
            //根据租户获得对应的运营商租户ID
            tenantID = Utils.getTenantID(tenantID);
            usr_id = Utils.nullToDefault(usr_id, "");
            colid = Utils.nullToDefault(colid, "c_quotgesasknum");
            strorder = Utils.nullToDefault(strorder, "desc");
            modNum = Utils.nullToDefault(modNum, "Qforecast_bomInfo");
            
            // The map must contain quotgesasknum, seqno, goonum and search; a missing key throws
            // NullPointerException here, which surfaces as an EJBException.
            quotgesasknum = map.get("quotgesasknum").toString().trim();
            seqno = map.get("seqno").toString().trim();
            goonum = map.get("goonum").toString().trim();
            search = map.get("search").toString().trim();
            
            // Each non-empty filter adds an AND clause; with all three empty the WHERE fragment
            // stays "" and the helper returns every row of the join.
            if (!"".equals(quotgesasknum)) {
                strwhere = strwhere + " and tqh.c_quotgesasknum ='" + quotgesasknum.replace("'", "''") + "' ";
            }
            if (!"".equals(seqno)) {
                strwhere = strwhere + " and tqd.c_mseqno='" + seqno.replace("'", "''") + "' ";
            }
            if (!"".equals(goonum)) {
                strwhere = strwhere + " and tqd.c_mgoonum='"+ goonum.replace("'", "''") +"' ";
            }
          /*检查是否是最高管理员 开始*/
            String splcontrolflag = "N"; //是否最高管理员标识：Y:是最高管理员，N:不是最高管理员
            Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl("", "splcontroller", new Character('U'));
            if (v.contains(usr_id)) {
                splcontrolflag = "Y";
            }
          /*检查是否是最高管理员 结束*/
          //检查是否是租户管理员
            String sysflag ="N";//是否是运营商最高管理员
            // sysflag is "Y" when the user is listed in the tenant's systemadmin user group, and
            // it is sent to the page in the setting block.
            Vector vt = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", new Character('U'));
            if (vt.contains(usr_id)){
                sysflag ="Y";
            }	  
    
          //获取页面每页显示的默认行数
            String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
            // Default rows per page when the user has no setting.
            optValue = Utils.nullToDefault(optValue, "20");
    
          //获取页面每页显示的行数方式
            String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");
            // Semicolon-separated choices for rows per page, also sent to the page unchanged as
            // pageCountList.
            optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");
    
            StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
            ArrayList al1 = new ArrayList();
            while (stToken2.hasMoreTokens()){
                al1.add(stToken2.nextToken());
            }
    
            int Pflag = 0;
            // List entries are trimmed before comparison but optValue is not.
            for (int k = 0; k < al1.size(); k++){
                if (al1.get(k).toString().trim().equals(optValue)){
                    Pflag = 1;
                    break;
                }
            }
    
            // When the default is not one of the choices, the first choice is used, e.g. default
            // "30" with choices "5;10;20;50;100" gives "5".
            if(Pflag == 0){
                stToken2 = new StringTokenizer(optValue2, ";");
                optValue =stToken2.nextToken();
            }
    
            // A caller-supplied pageCount of 0 means use the resolved default; a non-numeric
            // option value throws NumberFormatException here.
            if (pageCount == 0){
                pageCount = Integer.parseInt(optValue);
            }
            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            strXML.append("<metadata category=\"page\">");
            strXML.append("<item name=\"title\">报价核算(含配件)</item>");
            strXML.append("</metadata>");
            strXML.append("<metadata category=\"form\" name=\"form1\">");
            strXML.append("</metadata>");
      
            strXML.append("<metadata category=\"grid\">");
      //取得grid中的字段属性
      
            ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, "Qforecast_bomInfo", "c_qryord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ", "");
            
            String c_tblnum = "";
            String c_colnum = "";
            String c_coldftnam = "";
            String c_colcurnam = "";
            String c_dsplbl = "";
            String c_inputtyp = "";
            String c_datatyp = "";
            String c_editflg = "";
            String c_length = "";
                        
            int pic_num=0;
            int goonum_num=0;
            int filename_num=0;
            int factoryasknum_num=0;
            String c_colenam = "";
            String language=optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");//从数据库中查出当前语言种类
            language=Utils.nullToDefault(language, "zh-cn");//为空的情况下设成默认值中文
            // Both arrays have one slot per configured column, even for columns from tables the
            // helper does not join.
            coltab_sql = new String[arraylist.size()];//存表名
            colnum_sql = new String[arraylist.size()];//存列名
            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");
        
            // The leading hidden column carries the detail sequence number, matching the first
            // cell of each data row.
            if(language.equals("en-us")){//英文
              strXML.append("<column id=\"c_seqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">Serial number</column>");
            }else{//默认中文
                strXML.append("<column id=\"c_seqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">序号</column>");
            }
            for (int i = 0; i < arraylist.size(); i++){
              //下面获取每列属性
                c_tblnum = ((ArrayList) (arraylist.get(i))).get(11) == null ? "" : ((ArrayList) (arraylist.get(i))).get(11).toString().trim(); // 表名
                c_colnum = ((ArrayList) (arraylist.get(i))).get(12) == null ? "" : ((ArrayList) (arraylist.get(i))).get(12).toString().trim(); // 列名
                c_coldftnam = ((ArrayList) (arraylist.get(i))).get(1) == null ? "" : ((ArrayList) (arraylist.get(i))).get(1).toString().trim(); // 默认列名
                c_colcurnam = ((ArrayList) (arraylist.get(i))).get(2) == null ? "" : ((ArrayList) (arraylist.get(i))).get(2).toString().trim(); // 当前列名
                c_colenam = ((ArrayList) (arraylist.get(i))).get(21) == null ? "" : ((ArrayList) (arraylist.get(i))).get(21).toString().trim(); // 英文
                c_dsplbl = ((ArrayList) (arraylist.get(i))).get(3) == null ? "" : ((ArrayList) (arraylist.get(i))).get(3).toString().trim(); // 是否显示,Y/N
                c_inputtyp = ((ArrayList) (arraylist.get(i))).get(15) == null ? "" : ((ArrayList) (arraylist.get(i))).get(15).toString().trim(); // 输入类别
                c_datatyp = ((ArrayList) (arraylist.get(i))).get(16) == null ? "" : ((ArrayList) (arraylist.get(i))).get(16).toString().trim(); // 类型(C:字符型; N:数值型; )
                c_editflg = ((ArrayList) (arraylist.get(i))).get(17) == null ? "" : ((ArrayList) (arraylist.get(i))).get(17).toString().trim(); // 类型(N:不可编辑，Y:可编辑)
                c_length = ((ArrayList) (arraylist.get(i))).get(18) == null ? "120" : ((ArrayList) (arraylist.get(i))).get(18).toString().trim(); // 长度
                
                // A null or empty width becomes 120, and a width of "0" becomes "*".
                if(c_length.equals("")){
                  c_length="120";
                }
                if(c_length.equals("0")){
                  c_length="*";
                }
                coltab_sql[i] = c_tblnum; //提供语句查询使用
                colnum_sql[i] = c_colnum; //提供语句查询使用
                if(c_dsplbl.equals("Y")){
                  c_dsplbl = "false"; //grid列的显示属性与把c_dsplbl取反
                }else{
                  c_dsplbl = "true"; //grid列的显示属性与把c_dsplbl取反
                }
                // The input type code only matters for editable columns: editable "D" becomes
                // "calendar", but any non-editable column becomes "ro"; unknown codes on editable
                // columns become "ed".
                if(c_editflg.equals("Y")){ //可编辑
                  if(c_inputtyp.equals("S")){
                    c_inputtyp = "co"; //下拉类型
                  }else if(c_inputtyp.equals("T")){
                    c_inputtyp = "txt"; //txt格式
                  }else if(c_inputtyp.equals("D")){
                    c_inputtyp = "calendar"; //日期格式
                  }else if(c_inputtyp.equals("C")){
                    c_inputtyp = "ch"; //选择框格式
                  }else if(c_inputtyp.equals("R")){
                    c_inputtyp = "ra"; //单选框格式
                  }else if(c_inputtyp.equals("I")){
                    c_inputtyp = "img"; //图片格式
                  }else{
                    c_inputtyp = "ed"; //可编辑
                  }
                }else{
                  c_inputtyp = "ro"; //不可编辑
                }
                // In English mode the English label replaces the current label, which is then used
                // in preference to the default label.
                if(language.equals("en-us")&&c_colenam!=""){//英文状态下
                  c_colcurnam=c_colenam;
                }
               
                // The data type only chooses the grid's sort type; "N" sorts numerically and every
                // other code, including empty, sorts as a string.
                if(c_datatyp.equals("C")){
                    c_datatyp="str";
                }else if(c_datatyp.equals("N")){
                    c_datatyp="int";
                }else{
                    c_datatyp="str";
                }
                // The label falls back to the default name when the current name is empty, and it
                // is escaped for XML; ids, widths and types are inserted as read.
                strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
            }
             strXML.append("<settings><colwidth>px</colwidth></settings>");
            strXML.append("</head>");
            
             //取得grid数据值集
            int cnt = 0;
            if (search.equals("Y")){
                // pageCount and pageIndex are forwarded to the helper with the filters and sort
                // request.
                hm = getGoonumsForQforecastBomInfo(tenantID, modNum, coltab_sql, colnum_sql, strwhere, colid, strorder, pageCount, pageIndex);
                Vector vcd = null;
                if (hm != null){
                    vcd = (Vector) hm.get("vct");
                }
                // allCount is the number of rows the helper fetched.
                cnt = Integer.parseInt((String) (hm.get("allCount")));
                if (cnt > 0){
                    for (int i = 0; i < vcd.size(); i++){
                        ArrayList al = (ArrayList) vcd.get(i);
                        if (al != null){
                            // Row ids are the 0-based positions in the returned vector; the first
                            // cell is the sequence number, followed by one cell per configured
                            // column in header order.
                            strXML.append("<row id=\"" + i + "\">");
                            strXML.append("<cell>" + Utils.specialCharForXml(al.get(0) == null ? "" : al.get(0).toString().trim()) + "</cell>");
                            for (int j = 1; j < al.size(); j++){
                                // Null values become empty cells, and every value is trimmed and
                                // escaped for XML.
                                strXML.append("<cell>" + Utils.specialCharForXml(al.get(j) == null ? "" : al.get(j).toString().trim()) + "</cell>");
                            }
                            strXML.append("</row>");
                        }
                    }
                }
            }
            strXML.append("</rows>");
            strXML.append("</metadata>");
    
          //下面输出分页设置中的信息
            strXML.append("<setting>");
            // The effective page size, the choice list, the row count and the admin flag are the
            // settings the page receives.
            strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
            strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>");
            strXML.append("<item name=\"allCount\">" + cnt + "</item>");
            strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
            strXML.append("</setting>");
    
            strXML.append("</root>");
    
            return strXML;
            }catch(Exception ex){
            // On failure the partially built XML is printed before the exception is logged and
            // rethrown.
            System.out.println("Factoryaskprice-->getQforecastBomInfo-->error-->strXML:" + strXML);
            log.writeLog("ERROR", "", "", "Factoryaskprice", "getQforecastBomInfo", ex.getMessage());
            throw new EJBException(ex.getMessage());
            }
        }
          
        /**
         * Builds and runs the grid query, returning a map with "vct", a Vector of row lists, and
         * "allCount", the row count as a String. Every row starts with the detail sequence number,
         * followed by one value per entry in colnum_sql in the same order, so callers can pair
         * cells with header columns by index.
         */
        private HashMap getGoonumsForQforecastBomInfo(String tenantID, String modNum, String[] coltab_sql, String[] colnum_sql, String strwhere, String colid, String strorder, int pageCount, int pageIndex) {
          
            HashMap hm = new HashMap();

            DBManipulation1 dbManipulation = null;
              Vector vct = new Vector();
              ArrayList al_Tmp = new ArrayList();
              ArrayList al_Tmp2 = new ArrayList();
              // The sequence number is always selected first, so results have colnum_sql.length +
              // 1 columns.
              String colnum = "tqd.c_seqno,";
              int count=0;
              ArrayList al = null;
              String strSql = "";
              try{
                dbManipulation = new DBManipulation1("usr");
                //根据租户获得对应的运营商租户ID
                 tenantID =  Utils.getTenantID(tenantID);
                 modNum = Utils.nullToDefault(modNum, "Qforecast_bomInfo");
                 strwhere = Utils.nullToDefault(strwhere, "");
                 colid = Utils.nullToDefault(colid,"c_quotgesasknum");
                 strorder = Utils.nullToDefault(strorder,"desc");
                 // Anything other than asc or desc, ignoring case, becomes desc, so only those two
                 // keywords reach the ORDER BY.
                 if(!"asc".equalsIgnoreCase(strorder.trim()) && !"desc".equalsIgnoreCase(strorder.trim())){
                     strorder = "desc";
                 }else{
                     strorder = strorder.trim();
                 }
                 boolean sortMatched = false;
                 
                // Decimal places used for quantity columns; a missing option means 2, and a
                // non-numeric one throws NumberFormatException, which becomes an EJBException.
                String qtyision=optSesEJB.getOptVal(tenantID,"ITEMQTYDECDIGITS");// 从数据库中查出当前租户设置的数量控制精度
                    if(qtyision==null)
                      qtyision="2";
                    int qtyision1=Integer.parseInt(qtyision);
                 
              /*循环基表,得列名,没有主外键关联考虑*/
                 if(colnum_sql!=null){
                     // Each configured column is prefixed with its table's alias; a column whose
                     // table is not one of the four listed adds nothing to the select list.
                     for(int i=0;i<colnum_sql.length;i++){
                        if(coltab_sql[i].equals("tbt_factoryaskpriceh"))
                         {
                             colnum = colnum + "tfh." + colnum_sql[i] + ",";
                             // When the requested sort column matches a configured column, it is
                             // replaced by its qualified name, e.g. c_goonum in tbt_quotegesaskd
                             // becomes tqd.c_goonum; the first match wins because colid no longer
                             // equals a bare name afterwards.
                             if(colid.equals(colnum_sql[i])){//主表主键
                                 colid = "tfh." + colnum_sql[i];
                                 sortMatched = true;
                             }
                         }
                         else if(coltab_sql[i].equals("tbt_factoryaskpriced"))
                         {
                             colnum = colnum + "tfd." + colnum_sql[i] + ",";
                             if(colid.equals(colnum_sql[i])){//从表从键
                                 colid = "tfd." + colnum_sql[i];
                                 sortMatched = true;
                             }
                         }
                         else if(coltab_sql[i].equals("tbt_quotegesaskd"))
                         {
                             colnum = colnum + "tqd." + colnum_sql[i] + ",";
                             if(colid.equals(colnum_sql[i])){
                                 colid = "tqd." + colnum_sql[i];
                                 sortMatched = true;
                             }
                         }
                         else if(coltab_sql[i].equals("tbt_quotegesaskh"))
                         {
                             colnum = colnum + "tqh." + colnum_sql[i] + ",";
                             if(colid.equals(colnum_sql[i])){
                                 colid = "tqh." + colnum_sql[i];
                                 sortMatched = true;
                             }
                         }
                     
                     }
                 }
                 // A sort column that matched no configured column and is not c_seqno falls back
                 // to c_quotgesasknum, so only known column names reach the ORDER BY.
                 if(!sortMatched && !"c_seqno".equals(colid)){
                     colid = "c_quotgesasknum";
                 }
                 // Removes the trailing comma; with no configured columns the list is just
                 // tqd.c_seqno.
                 if(colnum.lastIndexOf(",")!=-1){
                        colnum=colnum.substring(0,colnum.lastIndexOf(","));
                 }
                 strSql = new StringBuilder("select ").append(colnum).append(
                 " from tbt_quotegesaskd as tqh,tbt_quotegesaskd as tqd,tbt_factoryaskpriceh as tfh,tbt_factoryaskpriced as tfd ").append(
                 " where tfh.c_factoryasknum=tfd.c_factoryasknum and tqh.c_quotgesasknum=tqd.c_quotgesasknum ").append(
                 " and tfd.c_quotgesasknum=tqd.c_quotgesasknum and tfd.c_gesaskseqno=tqd.c_seqno and tqh.c_seqno=tqd.c_seqno and tfd.c_status='1' ").append(
                 strwhere).append(
                 " order by ").append(colid).append(" ").append(strorder).toString();
                 
                 // colnum_sql is dereferenced here without the null check used above, so a null
                 // array throws at this point.
                 al_Tmp = dbManipulation.execSQL(strSql,colnum_sql.length + 1);
                 
                 Iterator it = al_Tmp.iterator();
                 while(it.hasNext()){
                        al_Tmp2= (ArrayList)it.next();
                        String strTmp = "";
                        ArrayList al_Tmp3 = new ArrayList();
                        // Null values become "" and all values are trimmed.
                        al_Tmp3.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim());
                        for(int i = 1;i < colnum_sql.length + 1;i ++){//把查出来的插入返回变量中
                            strTmp = al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i).toString().trim();
                            // Quantity columns are rounded to the tenant precision with ties
                            // toward zero, e.g. at 2 digits 1.235 becomes 1.23 and 1.236 becomes
                            // 1.24; an empty quantity becomes 0.00.
                            if(colnum_sql[i - 1].trim().equals("c_qty")){//如果是数量列,按租户设置的数量精度显示
                                if(strTmp==null||strTmp.equals("")){
                                    strTmp = "0.00";
                                }
                                strTmp = Utils.specialChar(strTmp);//转字符串中的特殊字符,如:\",'
                                BigDecimal bigqty = new BigDecimal(strTmp);
                                bigqty = bigqty.setScale(qtyision1, BigDecimal.ROUND_HALF_DOWN);//数量控制精度舍入
                                // Quantity cells are stored as BigDecimal while all other cells
                                // are Strings; the XML builder calls toString on both.
                                al_Tmp3.add(bigqty);
                            }else{
                                al_Tmp3.add(strTmp);
                            }
                        }
                        vct.add(al_Tmp3);
                        count++;
                }
            }catch(Exception ex){
                System.out.println("Factoryaskprice-->getGoonumsForQforecast-->error-->strSql:" + strSql);
                      log.writeLog("ERROR", "", "", "Factoryaskprice", "getGoonumsForQforecast", ex.getMessage());
                      throw new EJBException(ex.getMessage());
              }finally{
                  try{
                      // Runs before the map is filled, so the connection is released even when the
                      // query fails.
                      dbManipulation.disConnect();
                  }catch(Exception err){}
              }
              hm.put("vct", vct);
              hm.put("allCount", String.valueOf(count));
              return hm;
          }
          
          /**
       * 根据单号把报价询价明细的状态(3或4)同步到其配件明细
       * @param listno
       * @param dbManipulation
       */
          
          private void updateQuotegesaskdbomStatus(String listno,DBManipulation1 dbManipulation){
                  // Uses the caller's connection and never disconnects it. All exceptions are
                  // printed and swallowed, so a caller cannot tell a failed sync from a successful
                  // one.
                  String strSql = "";
                  ArrayList al_Tmp = new ArrayList();
                  ArrayList al_Tmp2 = new ArrayList();
                  ArrayList al = new ArrayList();
                  String status="";
                  try{
                     // Finds the detail lines that the forecast header rows with this list number
                     // point to through c_oriseqno, together with each line's current status.
                     strSql = new StringBuilder("select tqd.c_quotgesasknum,tqd.c_seqno,tqd.c_status ").append(
                     "from tbt_quoteforecasth as tq,tbt_quotegesaskd as tqd where tq.c_quotgesasknum=tqd.c_quotgesasknum and tq.c_oriseqno=tqd.c_seqno ").append(
                     "and tq.c_listno='").append(listno == null ? "" : listno.replace("'", "''")).append("'").toString();
                     al_Tmp = dbManipulation.execSQL(strSql,3);
                     Iterator it = al_Tmp.iterator();
                                
                    while(it.hasNext()){
                        String flag0 = "N";
                        String flag1 = "N";
                        String flag2 = "N";
                        al_Tmp2 = (ArrayList)it.next();
                        String c_quotgesasknum = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
                        String c_seqno = al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString().trim();
                        String c_status = al_Tmp2.get(2) == null ? "" : al_Tmp2.get(2).toString().trim();
                        if("3".equals(c_status)){
                          strSql = "update tbt_quotegesaskd set c_status='3' where c_quotgesasknum='" + c_quotgesasknum.replace("'", "''") + "' and c_mseqno='" + c_seqno.replace("'", "''") + "' ";
                        }else if("4".equals(c_status)){
                          strSql = "update tbt_quotegesaskd set c_status='4' where c_quotgesasknum='" + c_quotgesasknum.replace("'", "''") + "' and c_mseqno='" + c_seqno.replace("'", "''") + "' ";
                        }
                        // Lines with any other status issue no update, so strSql still holds the
                        // previous statement only when it will not be executed.
                        if("3".equals(c_status) || "4".equals(c_status)){
                          dbManipulation.execUpdate(strSql);
                        }
                    }
                  }catch(Exception ex){
                   ex.printStackTrace();
                  }
          }
          

}
