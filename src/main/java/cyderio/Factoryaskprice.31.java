/*
 * Builds the XML for a paged approval grid of quote-forecast records waiting on the current user
 * in the "qforecast" trade flow. getQfcastappList reads user options and permission groups, turns
 * the module's configured column layout into grid header columns, and records each column's table
 * and name in two parallel arrays. It passes those arrays to getGoonumsForQfcastapp, which builds
 * and runs the SQL, keeps only the requested page and counts every matching row. Each returned row
 * holds eleven fixed workflow fields first, then the configured columns in layout order. Both the
 * header loop and the row loop rely on that offset of eleven.
 */
package cyderio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * Keeps no per-call state beyond the logger and the three session-bean references, which both
 * methods share.
 */
public class Factoryaskprice{

    Logger log = new Logger();

    /**
     * Session beans for user options, permission lookups and module column layouts. They are
     * dereferenced without null checks, so they must be set before getQfcastappList runs; the
     * helper also reads optSesEJB.
     */
    OptSesEJBBean       optSesEJB       = null;
    UsrPrmSesEJBBean    usrPrmSesEJB    = null;
    ModSesBean          modSes          = null;
    /**
     * Returns the whole grid as one XML string with page, form, grid and setting sections. Any
     * failure is logged and rethrown as an EJBException that carries only the message text.
     */
    public StringBuffer getQfcastappList(
            String tenantID,
            String modNum,//表单编号
            String usr_id,//操作人
            String colid,//当前排序字段
            String strorder,//当前排序类型
            int pageCount,//每页条数
            int pageIndex//第几页
    ){
        StringBuffer strXML      = new StringBuffer("");
        String    coltab_sql[] = null;
        String    colnum_sql[] = null;
        String    strwhere     = "";
        String    ordered      = "";
        HashMap hm    = null;
        try
        {
            tenantID = Utils.getTenantID(tenantID);
            usr_id = Utils.nullToDefault(usr_id,"");
            // Blank arguments fall back to sorting by c_quotgesasknum descending on the
            // Qfcastapp_desk module.
            colid    = Utils.nullToDefault(colid,"c_quotgesasknum");
            strorder = Utils.nullToDefault(strorder,"desc");
            modNum   = Utils.nullToDefault(modNum,"Qfcastapp_desk");

            String splcontrolflag = "N";//是否是控货人
            // Controller membership is looked up with an empty tenant, unlike the admin lookup
            // below, and the resulting flag is not written to the output.
            Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl("","splcontroller",new Character('U'));
            if(v.contains(usr_id)){
                splcontrolflag = "Y";
            }

            // Only this flag reaches the XML, in the setting section.
            String sysflag = "N";//是否是系统管理员
            Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin",new Character('U'));
            if(vt.contains(usr_id)){
                sysflag = "Y";
            }
            //////////得到用户默认分页的大小//////
            String RowPerPag =   optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERDEFAULTPAG");
            RowPerPag = Utils.nullToDefault(RowPerPag,"20");

            //////////得到翻页下拉项//////////////////
            String RowPerPagList =  optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERPAG");
            // The dropdown list is semicolon-separated, and the user's default page size should be
            // one of its entries; entries are trimmed before they are compared.
            RowPerPagList = Utils.nullToDefault(RowPerPagList,"5;10;20;50;100");
            StringTokenizer stToken2 = new StringTokenizer(RowPerPagList,";");
            ArrayList al1 = new ArrayList();
            while ( stToken2.hasMoreTokens() ) {
                al1.add(stToken2.nextToken());
            }
            //取得当前用户默认分页条数在页面的下拉中是否存在
            int Pflag = 0 ;
            for (int k = 0; k < al1.size(); k++){
                if (al1.get(k).toString().trim().equals(RowPerPag)){
                    Pflag = 1;
                    break;
                }
            }
            // When the default size is not offered, the first list entry replaces it. For example,
            // a default of "30" with the list "5;10;20" gives "5".
            if (Pflag==0){
                stToken2 = new StringTokenizer(RowPerPagList,";");
                RowPerPag = stToken2.nextToken();
            }
            // A caller passing zero gets the resolved default size; any other value is used as
            // given.
            if(pageCount==0){
                pageCount = Integer.parseInt(RowPerPag);
            }
            ArrayList userrole = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            strXML.append("<metadata category=\"page\">");
            strXML.append("<item name=\"title\">报价核算审批</item>");
            strXML.append("</metadata>");
            strXML.append("<metadata category=\"form\" name=\"form1\">");
            strXML.append("</metadata>");
            strXML.append("<metadata category=\"grid\">");
            // Each layout entry is itself a list of column properties, read by fixed position
            // below: table, column, labels, display flag, input and data types, edit flag, width
            // and English label.
            ArrayList    arraylist = modSes.getColPrpViaModNum(tenantID,modNum, "c_qryord", "","","");
            //当前菜单表单显示的所有列
            String c_tblnum       = "";
            String c_colnum       = "";
            String c_coldftnam    = "";
            String c_colcurnam    = "";
            String c_dsplbl       = "";
            String c_inputtyp     = "";
            String c_datatyp      = "";
            String c_editflg      = "";
            String c_length       = "";
            int quotgesasknum_num = 0;

            String c_colenam = "";
            String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
            language = Utils.nullToDefault(language, "zh-cn");
            // Parallel arrays in which entry i names the table and the column of layout column i.
            // The helper uses them to build its select list.
            coltab_sql    = new String[arraylist.size()];
            colnum_sql    = new String[arraylist.size()];
            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");

            // The leading hidden column receives the record's list number, fixed field 0, in each
            // row.
            if (language.equals("en-us")) {
                strXML.append("<column id=\"c_seqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">Serial number</column>");
            } else {
                strXML.append("<column id=\"c_seqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">序号</column>");
            }

            for (int i = 0; i < arraylist.size(); i++) {
                c_tblnum    = ((ArrayList) arraylist.get(i)).get(11) == null   ? "" : ((ArrayList) arraylist.get(i)).get(11).toString().trim();//表编号
                c_colnum    = ((ArrayList) arraylist.get(i)).get(12) == null   ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();//列名
                c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null   ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim();//默认列标签
                c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null   ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim();//当前列标签
                c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "" : ((ArrayList) arraylist.get(i)).get(21).toString().trim();
                c_dsplbl    = ((ArrayList) arraylist.get(i)).get(3) == null   ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim();//是否显示（'Y'代表显示）
                c_inputtyp  = ((ArrayList) arraylist.get(i)).get(15) == null  ? "" : ((ArrayList) arraylist.get(i)).get(15).toString().trim(); //输入类型
                c_datatyp  = ((ArrayList) arraylist.get(i)).get(16) == null  ? "" : ((ArrayList) arraylist.get(i)).get(16).toString().trim(); //数据类型
                c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "" : ((ArrayList) arraylist.get(i)).get(17).toString().trim();
                // The width defaults to 120 when it is null or blank, and a stored 0 becomes "*".
                c_length  = ((ArrayList) arraylist.get(i)).get(18) == null ? "120" : ((ArrayList) arraylist.get(i)).get(18).toString().trim();
                if(c_length.equals(""))
                    c_length="120";
                if(c_length.equals("0"))
                    c_length = "*";
                coltab_sql[i] = c_tblnum;
                colnum_sql[i] = c_colnum;
                //显示标志处理
                if(c_dsplbl.equals("Y")){
                    // The layout stores "Y" for a shown column, but the grid attribute asks
                    // whether to hide it, so "Y" becomes "false" and anything else becomes "true".
                    c_dsplbl = "false";
                }else{
                    c_dsplbl = "true";
                }
                // Editable columns get a grid cell type from their input-type code, and unknown
                // codes fall back to "ed". Every non-editable column becomes read-only "ro"
                // whatever its input type.
                if(c_editflg.equals("Y")){
                    if(c_inputtyp.equals("S")){
                        c_inputtyp = "co";
                    }else if(c_inputtyp.equals("T")){
                        c_inputtyp = "txt";
                    }else if(c_inputtyp.equals("D")){
                        c_inputtyp = "calendar";
                    }else if(c_inputtyp.equals("C")){
                        c_inputtyp = "ch";
                    }else if(c_inputtyp.equals("R")){
                        c_inputtyp = "ra";
                    }else if(c_inputtyp.equals("I")){
                        c_inputtyp = "img";
                    }else{
                        c_inputtyp = "ed";
                    }
                }else{
                    c_inputtyp = "ro";
                }
                //列名处理
                if (language.equals("en-us") && !c_colenam.equals("")) {
                    // English users see the English label only when one is stored. Otherwise the
                    // current label is used, then the default label if the current one is empty.
                    c_colcurnam = c_colenam;
                }
                // Only numeric columns sort as integers; every other data type sorts as a string.
                if(c_datatyp.equals("C")){
                    c_datatyp = "str";
                }else if(c_datatyp.equals("N")){
                    c_datatyp = "int";
                }else{
                    c_datatyp = "str";
                }
                // Remembers which layout position holds c_quotgesasknum so the approval button can
                // pass its value. This stays 0 if that column is absent.
                if(c_colnum.equals("c_quotgesasknum"))
                    quotgesasknum_num =i;
                strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp+"\" sort=\"" +c_datatyp +"\" width=\""+c_length+"\">" + Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) + "</column>");
            }
            // The trailing image-button column holds the per-row approval action rather than a
            // data field.
            if (language.equals("en-us")) {
               strXML.append("<column id=\"c_colnum\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"50\">Approval</column>");
            } else {
               strXML.append("<column id=\"c_colnum\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"50\">审批</column>");
            }
            strXML.append("<settings><colwidth>px</colwidth></settings>");
            // The data rows follow the header. strwhere is still empty when it is passed to the
            // helper, so only the query's built-in filters apply.
            strXML.append("</head>");
            /////////////////////调用函数取得列表数据////////////////////////////
            hm = this.getGoonumsForQfcastapp(tenantID, modNum, coltab_sql, colnum_sql, strwhere, colid, strorder, pageCount, pageIndex,usr_id);
            Vector vcd = null;
            if (hm != null){
                vcd= (Vector)hm.get("vct");
            }
            // allCount is the number of matching rows across all pages, while vct holds only the
            // current page, so cnt can exceed vcd.size().
            int cnt = Integer.parseInt((String)hm.get("allCount"));
            if (cnt>0){
                for (int i=0;i<vcd.size(); i++){
                    ArrayList  al = (ArrayList)vcd.get(i);
                    if ( al!=null ) {
                        strXML.append("<row id=\""+ i+ "\">");
                        // Configured columns start at index 11 of each row, after the eleven fixed
                        // fields, so layout position p is read at p+11.
                        String quotgesasknum = al.get(quotgesasknum_num+11) == null ? "":al.get(quotgesasknum_num+11).toString().trim();
                        strXML.append("<cell>" + Utils.specialCharForXml((al.get(0) == null ? "" : al.get(0).toString().trim())) + "</cell>");
                        // Fields 1 to 10 are skipped here; they feed only the approval button
                        // below.
                        for(int j = 11; j < al.size(); j++){
                            strXML.append("<cell>" + Utils.specialCharForXml((al.get(j) == null ? "" : al.get(j).toString().trim())) + "</cell>");
                        }
                        // The button cell joins an image path, a label and an openUpd call with
                        // carets. openUpd receives the list number, step label, flow number, flow
                        // flag, quote request number, row index and detail sequence number, which
                        // are fields 0, 1, 8 and 9, the remembered column, i and field 10.
                        strXML.append("<cell>" + Utils.specialCharForXml( "../image/edit.gif^审批^^^openUpd(\"" + al.get(0).toString().trim() + "\",\""+al.get(1).toString().trim()+"\",\"" + al.get(8).toString().trim() +"\",\"" + al.get(9).toString().trim() +"\",\"" + quotgesasknum+"\",\""+i+"\",\""+al.get(10).toString().trim()+"\")") + "</cell>");
                        strXML.append("</row>");
                    }
                }
            }
            strXML.append("</rows>");
            strXML.append("</metadata>");
            strXML.append("<setting>");
            strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
            strXML.append("<item name=\"pageCountList\">" + RowPerPagList + "</item>");
            strXML.append("<item name=\"allCount\">" + cnt + "</item>");
            strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
            strXML.append("</setting>");
            strXML.append("</root>");
        }
        catch(Exception ex)
        {
            // The partly built XML is printed, which shows how far building got before the
            // failure.
            System.out.println("Factoryaskprice-->getQfcastappList-->error-->strXML:" + strXML);
            //将异常对象通过log write出去
            log.writeLog("ERROR","", "", "Factoryaskprice", "getQfcastappList",ex.getMessage());
            //将异常对象通过remote interface传到上层
            throw new EJBException(ex.getMessage());
        }
        return strXML;
    }

    //private method
    private HashMap getGoonumsForQfcastapp(String tenantID,String modNum,String[] coltab_sql,String[] colnum_sql, String strwhere,String colid,String strorder,int pageCount,int pageIndex,String usr_id){

       // Runs the pending-approval query. It returns a map whose "vct" entry is a Vector of row
       // lists for the requested page and whose "allCount" entry is the total match count as a
       // string.
       HashMap hm = new HashMap();
       DBManipulation1 dbManipulation = null;
       Vector vct = new Vector();
       ArrayList al_Tmp  = new ArrayList();
       ArrayList al_Tmp2 = new ArrayList();
       // Eleven fixed select fields, indices 0 to 10: list number, step label, step name, pending
       // approvers, move message, approval status, approval URL, refer date, flow number, flow
       // flag and detail sequence number. The step label is the sequence number, with "*" and the
       // department code appended when a code exists; for example, 3 and "D01" give "3*D01".
       String colnum = "tq.c_listno,if(isnull(tm.c_dptcod,'')<>'') then String(tm.c_tacheseqno)+'*'+tm.c_dptcod else String(tm.c_tacheseqno) endif,tm.c_tachename,tm.c_pendingappman,tm.c_movemsg,tm.c_appstatus,tw.c_appurl,tm.c_referdate,tm.c_flownum,tm.c_flowflag,tqd.c_seqno, ";
       int count = 0;
       ArrayList  al = null;
       String strSql = "";
       try
       {
           dbManipulation = new DBManipulation1("usr");
           tenantID = Utils.getTenantID(tenantID);
           modNum = Utils.nullToDefault(modNum,"Qfcastapp_desk");

           strwhere = Utils.nullToDefault(strwhere,"");
           colid = Utils.nullToDefault(colid,"c_quotgesasknum");//当前排序字段
           strorder = Utils.nullToDefault(strorder,"desc");//当前排序类型
           //排序字段和排序类型直接拼入SQL，只接受合法的值
           if (!colid.matches("[A-Za-z0-9_.]+"))
               colid = "c_quotgesasknum";
           // The sort column and direction are spliced into ORDER BY as text. A column with
           // characters other than letters, digits, underscores or dots falls back to the default,
           // as does any direction other than asc or desc. The user id goes inside quoted LIKE
           // literals, so each single quote is doubled; for example, a'b becomes a''b.
           if (!strorder.equalsIgnoreCase("asc") && !strorder.equalsIgnoreCase("desc"))
               strorder = "desc";
           //用户编号作为SQL字符串常量使用，转义单引号
           String usrIdSql = usr_id == null ? null : usr_id.replace("'", "''");

           ///////////////////得到数量的保留小数位数///////////////////////////
           String qtyision = optSesEJB.getOptVal(tenantID,"ITEMQTYDECDIGITS");
           if (qtyision==null)  qtyision="2";
           int dec = Integer.parseInt(qtyision);

           // Only columns of tbt_quoteforecasth (alias tq) or tbt_factoryaskpriced (alias tfd) are
           // added to the select list. A sort column that matches one of them is qualified with
           // the same alias.
           if(colnum_sql!=null){
                for(int i=0;i<colnum_sql.length;i++){
                    if(coltab_sql[i].equals("tbt_quoteforecasth")){
                        colnum += new StringBuilder("tq.").append(colnum_sql[i]).append(",").toString();
                        if(colid.equals(colnum_sql[i]))
                            colid = new StringBuilder("tq.").append(colnum_sql[i]).toString();
                    }else if(coltab_sql[i].equals("tbt_factoryaskpriced")){
                        colnum += new StringBuilder("tfd.").append(colnum_sql[i]).append(",").toString();
                        if(colid.equals(colnum_sql[i]))
                            colid = new StringBuilder("tfd.").append(colnum_sql[i]).toString();
                    }
                }
            }
            // The fixed list already ends in ", ", so cutting at the last comma removes the
            // trailing separator whether or not any column was added.
            if (colnum.lastIndexOf(",")!=-1)
                colnum = colnum.substring(0, colnum.lastIndexOf(","));
            //取得待审批列表的数据
            strSql = new StringBuilder("select ").append(colnum).append(" ").append(
                    "from tbt_quoteforecasth as tq,tbt_factoryaskpriced as tfd,tbt_quotegesaskd as tqd,tbt_tradeflowmove as tm,tbt_tradeflowreg as tw ").append(
                    "where tqd.c_quotgesasknum*=tfd.c_quotgesasknum and tq.c_quotgesasknum=tqd.c_quotgesasknum ").append(
                    " and tqd.c_seqno*=tfd.c_gesaskseqno and tq.c_oriseqno=tqd.c_seqno and tq.c_dispstatus='2' ").append(
                    " and tfd.c_status='1' and tm.c_flowcode=tw.c_flowcode and tq.c_listno=tm.c_billno").append(
                    " and tm.c_flowcode='qforecast' and isnull(tm.c_flowflag,'')<>2").append(
                    " and (tm.c_pendingappman like '").append(usrIdSql).append("' or ").append(
                    "tm.c_pendingappman like '").append(usrIdSql).append(",%'").append(
                    " or tm.c_pendingappman like '%,").append(usrIdSql).append(",%' ").append(
                    "or tm.c_pendingappman like '%,").append(usrIdSql).append("') ").append(
                    "and tm.c_appstatus is null").append(strwhere).append(" ").append(
                    "order by ").append(colid).append(" ").append(strorder).toString();

            // The *= conditions are the outer-join form that keeps tqd rows lacking a tfd match.
            // The query also requires display status '2', detail status '1', flow 'qforecast', a
            // flow flag other than 2 and no approval status yet. The four LIKE patterns find the
            // user in the comma-separated approver list as the sole, first, middle or last entry;
            // for example, b matches a,b,c through '%,b,%' but does not match ab,c. Each result
            // row is read with colnum_sql.length+11 columns.
            al_Tmp = dbManipulation.execSQL(strSql,colnum_sql.length+11);
            Iterator it = al_Tmp.iterator();
            while( it.hasNext() ){
                al_Tmp2 = (ArrayList)it.next();
                String strTmp = "";
                // pageIndex is 1-based: with pageCount 20 and pageIndex 2, only rows 20 to 39 of
                // the zero-based count are copied. Every row still increments count, so count ends
                // as the total.
                if(count>= pageCount*(pageIndex-1) && count<pageCount*pageIndex){

                  ArrayList al_Tmp3 = new ArrayList();

                  al_Tmp3.add( al_Tmp2.get(0)==null  ? "" :  al_Tmp2.get(0).toString().trim());
                  al_Tmp3.add( al_Tmp2.get(1)==null  ? "" :  al_Tmp2.get(1).toString().trim());
                  al_Tmp3.add( al_Tmp2.get(2)==null  ? "" :  al_Tmp2.get(2).toString().trim());
                  al_Tmp3.add( al_Tmp2.get(3)==null  ? "" :  al_Tmp2.get(3).toString().trim());
                  al_Tmp3.add( al_Tmp2.get(4)==null  ? "" :  al_Tmp2.get(4).toString().trim());
                  al_Tmp3.add( al_Tmp2.get(5)==null  ? "" :  al_Tmp2.get(5).toString().trim());
                  al_Tmp3.add( al_Tmp2.get(6)==null  ? "" :  al_Tmp2.get(6).toString().trim());
                  al_Tmp3.add( al_Tmp2.get(7)==null  ? "" :  al_Tmp2.get(7).toString().trim());
                  al_Tmp3.add( al_Tmp2.get(8)==null  ? "" :  al_Tmp2.get(8).toString().trim());
                  al_Tmp3.add( al_Tmp2.get(9)==null  ? "" :  al_Tmp2.get(9).toString().trim());
                  al_Tmp3.add( al_Tmp2.get(10)==null  ? "" : al_Tmp2.get(10).toString().trim());


                  // The configured columns follow the eleven fixed fields and are copied in order.
                  // Nulls become empty strings and values are trimmed, which keeps the positions
                  // the caller reads at p+11.
                  for (int i=11; i< colnum_sql.length+11; i++){
                         strTmp = al_Tmp2.get(i)==null ? "" : al_Tmp2.get(i).toString().trim();
                         al_Tmp3.add(strTmp);
                  }
                  vct.add(al_Tmp3);
                }
                count++;
            }
        }catch(Exception ex)
        {
            System.out.println("Factoryaskprice-->getGoonumsForQfcastapp-->error-->strSql:" + strSql);
            //将异常对象通过log write出去
            log.writeLog("ERROR", "", "", "Factoryaskprice", "getGoonumsForQfcastapp", ex.getMessage());
            //将异常对象通过remote interface传到上层
            throw new EJBException(ex.getMessage());
        }
        finally
        {
            // Errors while disconnecting are swallowed, including the case where the connection
            // was never created, so the exception thrown from the catch block is the one that
            // propagates.
            try{dbManipulation.disConnect();} catch (Exception x){}
        }
        // vct carries only the current page, while allCount carries the full total, which the
        // caller parses back to an int.
        hm.put("vct",vct);
        hm.put("allCount",String.valueOf(count));
        return hm;
    }

}
