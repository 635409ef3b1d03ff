package cyderio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class Factoryaskprice {

    Logger log = new Logger();
    
    OptSesEJBBean optSesEJB = null;

    /**
     * Builds and runs the quotation detail query for the selected columns and returns one page of rows
     * under "vct" and the total row count under "allCount".
     */
    private HashMap getGoonumsForQforecastBom(String tenantID, String modNum, String[] coltab_sql, String[] colnum_sql, String strwhere, String colid, String strorder, int pageCount, int pageIndex) {
        HashMap hm = new HashMap();

        DBManipulation1 dbManipulation = null;
        Vector vct = new Vector();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();

        String colnum = "tqd.c_seqno,";
        int count = 0;
        ArrayList al = null;

        String strSql = "";

        try {
            dbManipulation = new DBManipulation1("usr");

            tenantID = Utils.getTenantID(tenantID);
            modNum = Utils.nullToDefault(modNum, "Qforecast_desk");
            strwhere = Utils.nullToDefault(strwhere, "");
            colid = Utils.nullToDefault(colid, "c_quotgesasknum");
            strorder = Utils.nullToDefault(strorder, "desc");

            String qtyDigits = optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
            if (qtyDigits == null) {
                qtyDigits = "2";
            }
            int qtyScale = Integer.parseInt(qtyDigits);

            String productmargin = optSesEJB.getOptVal(tenantID, "PRODUCTMARGIN");
            productmargin = Utils.nullToDefault(productmargin, "");

            if (colnum_sql != null) {
                for (int i = 0; i < colnum_sql.length; i++) {
                    if (coltab_sql[i].equals("tbt_quotegesaskh")) {
                        if (colnum_sql[i].equals("c_stfnum")) {
                            colnum += "(select max(stf.c_stfnam) from ta_stfcod as stf where stf.c_stfnum = tqh.c_stfnum) as stfnum,";
                        } else {
                            colnum += "tqh." + colnum_sql[i] + ",";
                        }

                        if (colid.equals(colnum_sql[i])) {
                            colid = "tqh." + colnum_sql[i];
                        }
                    } 
                    
                    else if (coltab_sql[i].equals("tbt_factoryaskpriced")) {
                        colnum += "tfd." + colnum_sql[i] + ",";
                        if (colid.equals(colnum_sql[i])) {
                            colid = "tfd." + colnum_sql[i];
                        }
                    }
                     else if (coltab_sql[i].equals("tbt_factoryaskpriceh")) {
                        if (colnum_sql[i].equals("c_stfnum")) {
                            colnum += "(select max(stf.c_stfnam) from ta_stfcod as stf,(select tfh.c_stfnum from tbt_factoryaskpriceh as tfh,tbt_factoryaskpriced as tfdd where tfh.c_factoryasknum=tfdd.c_factoryasknum and tqd.c_quotgesasknum=tfdd.c_quotgesasknum and tqd.c_seqno=tfdd.c_gesaskseqno and tfdd.c_status=1) as td where stf.c_stfnum = td.c_stfnum) as stfnumf,";
                        } else {
                            colnum += "(select tfh." + colnum_sql[i] + " from tbt_factoryaskpriceh as tfh,tbt_factoryaskpriced as tfdd where tfh.c_factoryasknum=tfdd.c_factoryasknum and tqd.c_quotgesasknum=tfdd.c_quotgesasknum and tqd.c_seqno=tfdd.c_gesaskseqno and tfdd.c_status=1) as " + colnum_sql[i] + ",";
                        }

                        if (colid.equals(colnum_sql[i])) {
                            colid = "tfh." + colnum_sql[i];
                        }
                    }
                    else if (coltab_sql[i].equals("tbt_quotegesaskd")) {
                        
                        if(colnum_sql[i].equals("c_followman")){//跟单人
                            colnum += "(select max(stf.c_stfnam) from ta_stfcod as stf where stf.c_stfnum = tqd.c_followman) as c_followman,";
                        }
                        else
                            colnum += "tqd." + colnum_sql[i] + ",";
                        
                        
                        if (colid.equals(colnum_sql[i])) {
                            colid = "tqd." + colnum_sql[i];
                        }
                    } else if (coltab_sql[i].equals("tbt_quoteforecasth")) {
                        if (colnum_sql[i].equals("c_accountper")) {//核算人
                            colnum += "(select max(stf.c_stfnam) from ta_stfcod as stf,tbt_quoteforecasth as tq where stf.c_stfnum = tq.c_accountper and tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum and tq.c_oriseqno = tqd.c_seqno) as tq_c_accountper,";
                        } else if (colnum_sql[i].equals("c_cursys")) {//币别
                            colnum += "(if isnull((select max(tq.c_cursys) from tbt_quoteforecasth as tq where tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum and tq.c_oriseqno = tqd.c_seqno),'') = '' then tqh.c_cursys else (select max(tq.c_cursys) from tbt_quoteforecasth as tq where tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum and tq.c_oriseqno = tqd.c_seqno)endif) as tq_c_cursys,";
                        } else if (colnum_sql[i].equals("c_exrate")) {//汇率
                            colnum += "(if isnull((select max(tq.c_exrate) from tbt_quoteforecasth as tq where tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum and tq.c_oriseqno = tqd.c_seqno),'') = '' then (select tcs.c_exrate from tba_cursys as tcs where tcs.c_cursys = tqh.c_cursys) else (select max(tq.c_exrate) from tbt_quoteforecasth as tq where tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum and tq.c_oriseqno = tqd.c_seqno)endif) as tq_c_exrate,";
                        } else {
                            colnum += "(select max(tq." + colnum_sql[i] + ") from tbt_quoteforecasth as tq where tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum and tq.c_oriseqno = tqd.c_seqno) as tq_" + colnum_sql[i] + ",";
                        }
                        
                        if (colid.equals(colnum_sql[i])) {
                            colid = "tq_" + colnum_sql[i];
                        }
                    }
                }
            }
            
            if (colnum.lastIndexOf(",") != -1) {
                colnum = colnum.substring(0, colnum.lastIndexOf(","));
            }

            // tbt_factoryaskpriced is joined with the old-style outer join (*=)
            strSql = "select " + colnum + ",(select max(tq.c_listno) from tbt_quoteforecasth as tq where tq.c_quotgesasknum = tqd.c_quotgesasknum and tq.c_goonum = tqd.c_goonum and tq.c_oriseqno = tqd.c_seqno) as tq_c_listno ";
            strSql += "from tbt_quotegesaskh as tqh,tbt_quotegesaskd as tqd,tbt_factoryaskpriced as tfd ";
            strSql += "where tqd.c_quotgesasknum=tqh.c_quotgesasknum ";
            strSql += " and tqd.c_quotgesasknum*=tfd.c_quotgesasknum and tqd.c_seqno*=tfd.c_gesaskseqno and tfd.c_status='1' ";
            strSql += " and isnull(tqd.c_songood,'')<>'Y' " + strwhere + " order by " + colid + " " + strorder;

            al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length + 2);
            Iterator it = al_Tmp.iterator();

            while (it.hasNext()) {
                
                al_Tmp2 = (ArrayList) it.next();
                String strTmp = "";
                // keep only the rows of the requested page
                if (count >= pageCount * (pageIndex - 1) && count < pageCount * pageIndex) {
                    ArrayList al_Tmp3 = new ArrayList();
                    al_Tmp3.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim());
                    for (int i = 1; i < colnum_sql.length + 1; i++) {
                        strTmp = al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i).toString().trim();
                        if(colnum_sql[i-1].trim().equals("c_qty")){
                            if(strTmp == null || strTmp.equals("")){
                                strTmp = "0.00";
                            }
                            strTmp = Utils.specialChar(strTmp);
                            BigDecimal bigqty = new BigDecimal(strTmp);
                            bigqty = bigqty.setScale(qtyScale,BigDecimal.ROUND_HALF_DOWN);
                            al_Tmp3.add(bigqty);
                            
                        }
                        else if(colnum_sql[i-1].trim().equals("c_costprfmarg")){
                            if(strTmp == null || strTmp.equals("")){
                                strTmp = productmargin;
                            }
                            al_Tmp3.add(strTmp);
                        }
                        else
                            al_Tmp3.add(strTmp);
                    }
                    al_Tmp3.add(al_Tmp2.get(al_Tmp2.size() - 1) == null ? "" : al_Tmp2.get(al_Tmp2.size() - 1).toString().trim());
                    vct.add(al_Tmp3);
                }
                count++;
            }
        } catch (Exception ex) {
            System.out.println("Factoryaskprice-->getGoonumsForQforecast-->error-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "Factoryaskprice", "getGoonumsForQforecast", ex.getMessage());
            throw new EJBException(ex.getMessage());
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

   
}
