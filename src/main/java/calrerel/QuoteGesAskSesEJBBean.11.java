package calrerel;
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

public class QuoteGesAskSesEJBBean {

    static Logger log = new Logger();

    OptSesEJBBean optSesEJB = null;

    public HashMap getOneQuoteGesAskhQ(String dbURL, String quotgesasknum) {
   		DBManipulation1 dbManipulation = null;
        HashMap hm = new HashMap();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        QuoteGesAskhData quoteGesh = new QuoteGesAskhData();
        String strSql="";
        try {
   			dbManipulation = new DBManipulation1("usr" + dbURL);
            strSql = "select c_quotgesasknum,c_askdate,c_opername,c_stfnum,c_gesnam,"
                    + "c_gesnum,c_conman,c_geslev,c_priceterms,c_priceterms2,c_paymode,"
                    + "c_payterms,c_cursys,c_status,c_filename,c_remark,c_consdate,"
                    + "c_usefuldate,c_clsnum,c_followman,c_followmannam,"
                    + "c_shipport,c_destport,c_createdate, c_offtel,c_movtel,c_tratel,"
                    + "c_email,c_address,c_compnum,c_gessrc,"
                    + "c_ex1,c_ex2,c_ex3,c_ex4,c_ex5,c_ex6,c_ex7,c_ex8,c_ex9,c_ex10,"
                    + "c_ex11,c_ex12,c_ex13,c_ex14,c_ex15,c_ex16,c_ex17,c_ex18,c_ex19,c_ex20 "
                    + " from DBA.tbt_quotegesaskh as qh where c_quotgesasknum='"
                    + quotgesasknum + "'";
   			al_Tmp = dbManipulation.execSQL(strSql,51);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                if (al_Tmp2.get(0) == null) {
                    quoteGesh.setQuotgesasknum("");
                } else {
                    quoteGesh.setQuotgesasknum(al_Tmp2.get(0).toString());
                }
                if (al_Tmp2.get(1) == null) {
                    quoteGesh.setAskdate("");
                } else {
                    quoteGesh.setAskdate(al_Tmp2.get(1).toString());
                }
                if (al_Tmp2.get(2) == null) {
                    quoteGesh.setOpername("");
                } else {
                    quoteGesh.setOpername(al_Tmp2.get(2).toString());
                }
                if (al_Tmp2.get(3) == null) {
                    quoteGesh.setStfnum("");
                } else {
                    quoteGesh.setStfnum(al_Tmp2.get(3).toString());
                }
                if (al_Tmp2.get(4) == null) {
                    quoteGesh.setGesnam("");
                } else {
                    quoteGesh.setGesnam(al_Tmp2.get(4).toString());
                }
                if (al_Tmp2.get(5) == null) {
                    quoteGesh.setGesnum("");
                } else {
                    quoteGesh.setGesnum(al_Tmp2.get(5).toString());
                }
                if (al_Tmp2.get(6) == null) {
                    quoteGesh.setConman("");
                } else {
                    quoteGesh.setConman(al_Tmp2.get(6).toString());
                }
                if (al_Tmp2.get(7) == null) {
                    quoteGesh.setGeslev("");
                } else {
                    quoteGesh.setGeslev(al_Tmp2.get(7).toString());
                }
                if (al_Tmp2.get(8) == null) {
                    quoteGesh.setPriceterms("");
                } else {
                    quoteGesh.setPriceterms(al_Tmp2.get(8).toString());
                }
                if (al_Tmp2.get(9) == null) {
                    quoteGesh.setPriceterms2("");
                } else {
                    quoteGesh.setPriceterms2(al_Tmp2.get(9).toString());
                }
                if (al_Tmp2.get(10) == null) {
                    quoteGesh.setPaymode("");
                } else {
                    quoteGesh.setPaymode(al_Tmp2.get(10).toString());
                }
                if (al_Tmp2.get(11) == null) {
                    quoteGesh.setPayterms("");
                } else {
                    quoteGesh.setPayterms(al_Tmp2.get(11).toString());
                }
                if (al_Tmp2.get(12) == null) {
                    quoteGesh.setCursys("");
                } else {
                    quoteGesh.setCursys(al_Tmp2.get(12).toString());
                }
                if (al_Tmp2.get(13) == null) {
                    quoteGesh.setStatus("");
                } else {
                    quoteGesh.setStatus(al_Tmp2.get(13).toString());
                }
                if (al_Tmp2.get(14) == null) {
                    quoteGesh.setFilename("");
                } else {
                    quoteGesh.setFilename(al_Tmp2.get(14).toString());
                }
                if (al_Tmp2.get(15) == null) {
                    quoteGesh.setRemark("");
                } else {
                    quoteGesh.setRemark(al_Tmp2.get(15).toString());
                }
                if (al_Tmp2.get(16) == null) {
                    quoteGesh.setConsdate("");
                } else {
                    quoteGesh.setConsdate(al_Tmp2.get(16).toString());
                }
                if (al_Tmp2.get(17) == null) {
                    quoteGesh.setUsefuldate("");
                } else {
                    quoteGesh.setUsefuldate(al_Tmp2.get(17).toString());
                }
                if (al_Tmp2.get(18) == null) {
                    quoteGesh.setClsnum("");
                } else {
                    quoteGesh.setClsnum(al_Tmp2.get(18).toString());
                }
                if (al_Tmp2.get(19) == null) {
                    quoteGesh.setFollowmnum("");
                } else {
                    quoteGesh.setFollowmnum(al_Tmp2.get(19).toString());
                }
                if (al_Tmp2.get(20) == null) {
                    quoteGesh.setFollowman("");
                } else {
                    quoteGesh.setFollowman(al_Tmp2.get(20).toString());
                }
                if (al_Tmp2.get(21) == null) {
                    quoteGesh.setShipport("");
                } else {
                    quoteGesh.setShipport(al_Tmp2.get(21).toString());
                }
                if (al_Tmp2.get(22) == null) {
                    quoteGesh.setDestport("");
                } else {
                    quoteGesh.setDestport(al_Tmp2.get(22).toString());
                }
                if (al_Tmp2.get(23) == null) {
                    quoteGesh.setCreatedate("");
                } else {
                    quoteGesh.setCreatedate(al_Tmp2.get(23).toString());
                }
                if (al_Tmp2.get(24) == null) {
                    quoteGesh.setOfftel("");
                } else {
                    quoteGesh.setOfftel(al_Tmp2.get(24).toString());
                }
                if (al_Tmp2.get(25) == null) {
                    quoteGesh.setMovtel("");
                } else {
                    quoteGesh.setMovtel(al_Tmp2.get(25).toString());
                }
                if (al_Tmp2.get(26) == null) {
                    quoteGesh.setTratel("");
                } else {
                    quoteGesh.setTratel(al_Tmp2.get(26).toString());
                }
                if (al_Tmp2.get(27) == null) {
                    quoteGesh.setEmail("");
                } else {
                    quoteGesh.setEmail(al_Tmp2.get(27).toString());
                }
                if (al_Tmp2.get(28) == null) {
                    quoteGesh.setAddress("");
                } else {
                    quoteGesh.setAddress(al_Tmp2.get(28).toString());
                }
                if (al_Tmp2.get(29) == null) {
                    quoteGesh.setCompnum("");
                } else {
                    quoteGesh.setCompnum(al_Tmp2.get(29).toString());
                }
                if (al_Tmp2.get(30) == null) {
                    quoteGesh.setGessrc("");
                } else {
                    quoteGesh.setGessrc(al_Tmp2.get(30).toString());
                }
                if (al_Tmp2.get(31) == null) {
                    quoteGesh.setEx1("");
                } else {
                    quoteGesh.setEx1(al_Tmp2.get(31).toString());
                }
                if (al_Tmp2.get(32) == null) {
                    quoteGesh.setEx2("");
                } else {
                    quoteGesh.setEx2(al_Tmp2.get(32).toString());
                }
                if (al_Tmp2.get(33) == null) {
                    quoteGesh.setEx3("");
                } else {
                    quoteGesh.setEx3(al_Tmp2.get(33).toString());
                }
                if (al_Tmp2.get(34) == null) {
                    quoteGesh.setEx4("");
                } else {
                    quoteGesh.setEx4(al_Tmp2.get(34).toString());
                }
                if (al_Tmp2.get(35) == null) {
                    quoteGesh.setEx5("");
                } else {
                    quoteGesh.setEx5(al_Tmp2.get(35).toString());
                }
                if (al_Tmp2.get(36) == null) {
                    quoteGesh.setEx6("");
                } else {
                    quoteGesh.setEx6(al_Tmp2.get(36).toString());
                }
                if (al_Tmp2.get(37) == null) {
                    quoteGesh.setEx7("");
                } else {
                    quoteGesh.setEx7(al_Tmp2.get(37).toString());
                }
                if (al_Tmp2.get(38) == null) {
                    quoteGesh.setEx8("");
                } else {
                    quoteGesh.setEx8(al_Tmp2.get(38).toString());
                }
                if (al_Tmp2.get(39) == null) {
                    quoteGesh.setEx9("");
                } else {
                    quoteGesh.setEx9(al_Tmp2.get(39).toString());
                }
                if (al_Tmp2.get(40) == null) {
                    quoteGesh.setEx10("");
                } else {
                    quoteGesh.setEx10(al_Tmp2.get(40).toString());
                }
                if (al_Tmp2.get(41) == null) {
                    quoteGesh.setEx11("");
                } else {
                    quoteGesh.setEx11(al_Tmp2.get(41).toString());
                }
                if (al_Tmp2.get(42) == null) {
                    quoteGesh.setEx12("");
                } else {
                    quoteGesh.setEx12(al_Tmp2.get(42).toString());
                }
                if (al_Tmp2.get(43) == null) {
                    quoteGesh.setEx13("");
                } else {
                    quoteGesh.setEx13(al_Tmp2.get(43).toString());
                }
                if (al_Tmp2.get(44) == null) {
                    quoteGesh.setEx14("");
                } else {
                    quoteGesh.setEx14(al_Tmp2.get(44).toString());
                }
                if (al_Tmp2.get(45) == null) {
                    quoteGesh.setEx15("");
                } else {
                    quoteGesh.setEx15(al_Tmp2.get(45).toString());
                }
                if (al_Tmp2.get(46) == null) {
                    quoteGesh.setEx16("");
                } else {
                    quoteGesh.setEx16(al_Tmp2.get(46).toString());
                }
                if (al_Tmp2.get(47) == null) {
                    quoteGesh.setEx17("");
                } else {
                    quoteGesh.setEx17(al_Tmp2.get(47).toString());
                }
                if (al_Tmp2.get(48) == null) {
                    quoteGesh.setEx18("");
                } else {
                    quoteGesh.setEx18(al_Tmp2.get(48).toString());
                }
                if (al_Tmp2.get(49) == null) {
                    quoteGesh.setEx19("");
                } else {
                    quoteGesh.setEx19(al_Tmp2.get(49).toString());
                }
                if (al_Tmp2.get(50) == null) {
                    quoteGesh.setEx20("");
                } else {
                    quoteGesh.setEx20(al_Tmp2.get(50).toString());
                }
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean",
                    "getOneQuoteGesAskhQ()", ex.getMessage());
            String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
   	         	dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
        hm.put("Record", quoteGesh);
        return hm;
    }

    /**
     * 查询---询价单明细
     */
    public HashMap getOneQuoteGesAskdQ(String dbURL, String quotgesasknum, String[] colnum_sql) {
        return getOneQuoteGesAskdQ(dbURL, quotgesasknum, colnum_sql, "");
    }
    
    /**
     * 查询---询价单明细
     * soonflag Y,查出急件
     */
    public HashMap getOneQuoteGesAskdQ(String dbURL, String quotgesasknum, String[] colnum_sql, String soonflag) {
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        Vector vct = new Vector();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String colnum = "c_seqno,";
        int count = 0;
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr" + dbURL);
            String precision = optSesEJB.getOptVal(dbURL, "ITEMPRICEDECDIGITS");
            if (precision == null) {
                precision = "2";
            }
            int precision1 = Integer.parseInt(precision);
            String qtyision = optSesEJB.getOptVal(dbURL, "ITEMQTYDECDIGITS");
            if (qtyision == null) {
                qtyision = "2";
            }
            int qtyision1 = Integer.parseInt(qtyision);
            if (colnum_sql != null) {
                for (int i = 0; i < colnum_sql.length; i++) {
                    colnum = colnum + colnum_sql[i] + ",";
                }
            }
            if ((colnum.lastIndexOf(",") != -1)) {
                colnum = colnum.substring(0, colnum.lastIndexOf(","));
            }
            
            String strWhere="";
            int cnum=1;
            if(soonflag.equals("Y")) {
                colnum = "c_mseqno,"+ colnum;
                strWhere = "and isnull(c_songood,'')='Y'";
                cnum++;
            } else {
                strWhere = "and isnull(c_songood,'')<>'Y'";
            }
            strSql = "select " + colnum 
                                + " from tbt_quotegesaskd  where c_quotgesasknum='" + quotgesasknum + "' "
                                	+ strWhere 
                                	+ " order by c_orderid";
            al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length+cnum);
            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                String strTmp = "";
                ArrayList al_Tmp3 = new ArrayList();
                al_Tmp3.add((al_Tmp2.get(0) == null ? "" : (al_Tmp2.get(0).toString()).trim()));
                if(soonflag.equals("Y")) {
                    al_Tmp3.add((al_Tmp2.get(1) == null ? "" : (al_Tmp2.get(1).toString()).trim()));
                }
                for (int i = 0; i < colnum_sql.length; i++) {
                    strTmp = (al_Tmp2.get(i+cnum)) == null ? "" : al_Tmp2.get(i+cnum).toString().trim();
                    if (colnum_sql[i].trim().equals("c_price")) {
                        if (strTmp == null || strTmp.equals("")) {
                            strTmp = "0.00";
                        }
                        strTmp = Utils.specialChar(strTmp);
                        BigDecimal bigcost = new BigDecimal(strTmp);
                        bigcost = bigcost.setScale(precision1, 5);
                        al_Tmp3.add(bigcost);
                    } else if (colnum_sql[i].trim().equals("c_qty")) {
                        if (strTmp == null || strTmp.equals("")) {
                            strTmp = "0.00";
                        }
                        strTmp = Utils.specialChar(strTmp);
                        BigDecimal bigqty = new BigDecimal(strTmp);
                        bigqty = bigqty.setScale(qtyision1, 5);
                        al_Tmp3.add(bigqty);
                    } else {
                        al_Tmp3.add(Utils.specialReal(strTmp));
                    }
                }
                vct.add(al_Tmp3);
                count++;
            }
        } catch (Exception ex) {
        	System.out.println("strSql="+strSql);
            log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean",
                    "getOneQuoteGesAskhQ", ex.getMessage());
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

    /**
     * 修改询价单头和询价单明细
     */
    public void doUpdByCustom(String tenantID, String modNum, String usr_id, HashMap hm, Vector v, Vector pv) throws EJBException {
        DBManipulation1 dbManipulation = null;
        String quotgesasknum = "";
        String strSql="";
        try {
            if (tenantID == null) {
                tenantID = "";
            }
            dbManipulation = new DBManipulation1("usr" + tenantID);
            HashMap hmp = updOneQuoteGesAskh(tenantID, usr_id, hm);
            //delete原来的tbt_quotegesaskd
            quotgesasknum = (String) hmp.get("quotgesasknum");
            strSql = "delete tbt_quotegesaskd where c_quotgesasknum='" + quotgesasknum + "'";
            dbManipulation.execUpdate(strSql);
            
            String clsnum = (String) hmp.get("clsnum");
            clsnum = Utils.nullToSpace(clsnum);
            
            String showclsnum = "";
            try
            {
                showclsnum = optSesEJB.getOptVal(tenantID,"CATEGORYGROUPFLAG");
            } catch(Exception e) {
                e.printStackTrace();
            }
            showclsnum = Utils.nullToDefault(showclsnum,"N"); //Y 启用分类， N 不启用分类， 默认不启用
            if(!showclsnum.equals("Y")) {
                clsnum="";
            }
            
            //保存询价单明细表
            addOneQuoteGesAskdByCustom(tenantID, modNum, quotgesasknum, v, clsnum);
            addOneQuoteGesAskdByCustomP(tenantID, modNum, quotgesasknum, pv, clsnum);
        } catch (Exception ex) {
        	System.out.println("strSql="+strSql);
            String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "doUpdByCustom", ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (dbManipulation != null) {
                    dbManipulation.disConnect();
                }
            } catch (Exception e) {
            }
        }
    }

}
