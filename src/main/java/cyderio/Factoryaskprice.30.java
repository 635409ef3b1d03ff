package cyderio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class Factoryaskprice {

    Logger log = new Logger();
    OptSesEJBBean optSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;

    
    private FactoryaskpricehQf getOneFactoryaskpricehQf(String tenantID, String quotgesasknum, String factoryasknum,
            String goonum, String oriseqno) {
        FactoryaskpricehQf factoryaskpricehqf = new FactoryaskpricehQf();
        DBManipulation1 dbManipulation = null;
        Vector vet_tmp = new Vector();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr");

            tenantID = Utils.getTenantID(tenantID);
            factoryasknum = Utils.nullToDefault(factoryasknum, "");
            quotgesasknum = Utils.nullToDefault(quotgesasknum, "");
            goonum = Utils.nullToDefault(goonum, "");
            oriseqno = Utils.nullToDefault(oriseqno, "");


            strSql = "select tfh.c_cursys,(select tcs.c_exrate from tba_cursys as tcs where tcs.c_cursys=tfh.c_cursys),tqh.c_cursys,(select tcs.c_exrate from tba_cursys as tcs where tcs.c_cursys=tqh.c_cursys),tfd.c_ex1,tfd.c_ex3,tfd.c_ex2,'','',tfd.c_price,tfd.c_ex4,tfd.c_ex6,'','',tfd.c_ex7,tfd.c_ex10,tfd.c_ex9,'','',tfh.c_usefullife,tfd.c_remark,tqd.c_seqno " +
                    " from tbt_quotegesaskh as tqh,tbt_quotegesaskd as tqd,tbt_factoryaskpriceh as tfh,tbt_factoryaskpriced as tfd where tqd.c_quotgesasknum=tqh.c_quotgesasknum and tfh.c_factoryasknum=tfd.c_factoryasknum and tqd.c_quotgesasknum=tfd.c_quotgesasknum and tqd.c_seqno=tfd.c_gesaskseqno " +
                    " and tfd.c_status='1' and tqh.c_quotgesasknum='" + quotgesasknum.replace("'", "''") + "' " +
                    "and tfh.c_factoryasknum='" + factoryasknum.replace("'", "''") + "' and tfd.c_goonum='" + goonum.replace("'", "''") + "' and tqd.c_seqno='" + oriseqno.replace("'", "''") + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 22);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();

                factoryaskpricehqf.setQuotgesasknum(quotgesasknum);
                factoryaskpricehqf.setFactoryasknum(factoryasknum);
                factoryaskpricehqf.setGoonum(goonum);
                factoryaskpricehqf.setCursysf(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim());
                factoryaskpricehqf.setExratef(al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString().trim());
                factoryaskpricehqf.setCursysq(al_Tmp2.get(2) == null ? "" : al_Tmp2.get(2).toString().trim());
                factoryaskpricehqf.setExrateq(al_Tmp2.get(3) == null ? "" : al_Tmp2.get(3).toString().trim());
                factoryaskpricehqf.setEx1(al_Tmp2.get(4) == null ? "" : al_Tmp2.get(4).toString().trim());
                factoryaskpricehqf.setEx3(al_Tmp2.get(5) == null ? "" : al_Tmp2.get(5).toString().trim());
                factoryaskpricehqf.setEx2(al_Tmp2.get(6) == null ? "" : al_Tmp2.get(6).toString().trim());
                factoryaskpricehqf.setYpprice(al_Tmp2.get(7) == null ? "" : al_Tmp2.get(7).toString().trim());
                factoryaskpricehqf.setYpprofit(al_Tmp2.get(8) == null ? "" : al_Tmp2.get(8).toString().trim());
                factoryaskpricehqf.setPrice(al_Tmp2.get(9) == null ? "" : al_Tmp2.get(9).toString().trim());
                factoryaskpricehqf.setEx4(al_Tmp2.get(10) == null ? "" : al_Tmp2.get(10).toString().trim());
                factoryaskpricehqf.setEx6(al_Tmp2.get(11) == null ? "" : al_Tmp2.get(11).toString().trim());
                factoryaskpricehqf.setPriceck(al_Tmp2.get(12) == null ? "" : al_Tmp2.get(12).toString().trim());
                factoryaskpricehqf.setCostprfmarg(al_Tmp2.get(13) == null ? "" : al_Tmp2.get(13).toString().trim());
                factoryaskpricehqf.setEx7(al_Tmp2.get(14) == null ? "" : al_Tmp2.get(14).toString().trim());
                factoryaskpricehqf.setEx10(al_Tmp2.get(15) == null ? "" : al_Tmp2.get(15).toString().trim());
                factoryaskpricehqf.setEx9(al_Tmp2.get(16) == null ? "" : al_Tmp2.get(16).toString().trim());
                factoryaskpricehqf.setMassprice(al_Tmp2.get(17) == null ? "" : al_Tmp2.get(17).toString().trim());
                factoryaskpricehqf.setDplprofit(al_Tmp2.get(18) == null ? "" : al_Tmp2.get(18).toString().trim());

                // 1900-01-01 marks an empty date
                String usefullife = al_Tmp2.get(19) == null ? "" : al_Tmp2.get(19).toString().trim();
                if (usefullife.equals("1900-01-01 00:00:00.0") || usefullife.equals("1900-01-01")) {
                    usefullife = "";
                }
                factoryaskpricehqf.setUsefullife(usefullife);

                factoryaskpricehqf.setRemark(al_Tmp2.get(20) == null ? "" : al_Tmp2.get(20).toString().trim());
                factoryaskpricehqf.setOriseqno(al_Tmp2.get(21) == null ? "" : al_Tmp2.get(21).toString().trim());
            }

            strSql = "select c_exrateges,c_cursys,c_exrate,c_ypprice,c_ypprofit,c_price,c_costprfmarg,c_massprice,c_dplprofit,c_listno," +
                    "c_dispstatus,c_audmind,c_oriseqno from tbt_quoteforecasth where " +
                    "c_quotgesasknum='" + quotgesasknum.replace("'", "''") + "' and c_goonum='" + goonum.replace("'", "''") + "' and c_oriseqno='" + oriseqno.replace("'", "''") + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 13);
            String productmargin = optSesEJB.getOptVal(tenantID, "PRODUCTMARGIN");
            productmargin = Utils.nullToDefault(productmargin, "");
            Iterator it1 = al_Tmp.iterator();
            if (it1.hasNext()) {
                al_Tmp2 = (ArrayList) it1.next();

                factoryaskpricehqf.setExratef(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim());
                factoryaskpricehqf.setCursysq(al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString().trim());
                factoryaskpricehqf.setExrateq(al_Tmp2.get(2) == null ? "" : al_Tmp2.get(2).toString().trim());
                factoryaskpricehqf.setYpprice(al_Tmp2.get(3) == null ? "" : al_Tmp2.get(3).toString().trim());
                factoryaskpricehqf.setYpprofit(al_Tmp2.get(4) == null ? productmargin : al_Tmp2.get(4).toString().trim());
                factoryaskpricehqf.setPriceck(al_Tmp2.get(5) == null ? "" : al_Tmp2.get(5).toString().trim());
                factoryaskpricehqf.setCostprfmarg(al_Tmp2.get(6) == null ? productmargin : al_Tmp2.get(6).toString().trim());
                factoryaskpricehqf.setMassprice(al_Tmp2.get(7) == null ? "" : al_Tmp2.get(7).toString().trim());
                factoryaskpricehqf.setDplprofit(al_Tmp2.get(8) == null ? productmargin : al_Tmp2.get(8).toString().trim());
                factoryaskpricehqf.setListno(al_Tmp2.get(9) == null ? "" : al_Tmp2.get(9).toString().trim());
                factoryaskpricehqf.setDispstatus(al_Tmp2.get(10) == null ? "" : al_Tmp2.get(10).toString().trim());
                factoryaskpricehqf.setAudmind(al_Tmp2.get(11) == null ? "" : al_Tmp2.get(11).toString().trim());
                factoryaskpricehqf.setOriseqno(al_Tmp2.get(12) == null ? "" : al_Tmp2.get(12).toString().trim());


            }
        } catch (Exception ex) {
            System.out.println("Factoryaskprice-->getOneFactoryaskpricehQf-->error-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "Factoryaskprice", "getOneFactoryaskpricehQf", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }
        return factoryaskpricehqf;
    }

    /**
     * 保存-预测-价格调整
     * @param tenantID  组织机构
     * @param usr_id   用户名
     * @param factoryaskpricehqf
     * c_exrateges,exratef
     * c_cursys,cursysq
     * c_exrate,exrateq
     * c_price,priceck
     * ------以下属性系统自动计算得出======
     * c_stfnum,tbt_quotegesaskh--->c_stfnum
     * c_asktype,value='S'
     * c_accountper,value=c_stf_id
     *
     * @param formID 保存区分--approve--->同时保存c_audmind
     */
    public void saveOneFactoryaskpricehqf(String tenantID, String usr_id, FactoryaskpricehQf factoryaskpricehqf, String actionID, String formID) {

        DBManipulation1 dbManipulation = null;
        Vector vet_tmp = new Vector();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        String sett = "";
        String values = "";
        try {
            dbManipulation = new DBManipulation1("usr");

            tenantID = Utils.getTenantID(tenantID);
            formID = Utils.nullToDefault(formID, "");
            if (factoryaskpricehqf != null) {

                HashMap usinf = usrPrmSesEJB.getUsrinfByusrid(tenantID, usr_id);
                String stfnum = (String) usinf.get("c_stf_id");

                sett = " c_quotgesasknum='" + (factoryaskpricehqf.getQuotgesasknum() == null ? "" : factoryaskpricehqf.getQuotgesasknum().toString().replace("'", "''")) + "'," +
                        "c_goonum='" + (factoryaskpricehqf.getGoonum() == null ? "" : factoryaskpricehqf.getGoonum().toString().replace("'", "''")) + "'," +
                        "c_oriseqno='" + (factoryaskpricehqf.getOriseqno() == null ? "" : factoryaskpricehqf.getOriseqno().toString().replace("'", "''")) + "'," +
                        "c_exrateges='" + (factoryaskpricehqf.getExratef() == null ? "" : factoryaskpricehqf.getExratef().toString().replace("'", "''")) + "'," +
                        "c_cursys='" + (factoryaskpricehqf.getCursysq() == null ? "" : factoryaskpricehqf.getCursysq().toString().replace("'", "''")) + "'," +
                        "c_exrate='" + (factoryaskpricehqf.getExrateq() == null ? "" : factoryaskpricehqf.getExrateq().toString().replace("'", "''")) + "'," +
                        "c_ypprice='" + (factoryaskpricehqf.getYpprice() == null ? "" : factoryaskpricehqf.getYpprice().toString().replace("'", "''")) + "'," +
                        "c_ypprofit='" + (factoryaskpricehqf.getYpprofit() == null ? "" : factoryaskpricehqf.getYpprofit().toString().replace("'", "''")) + "'," +
                        "c_price='" + (factoryaskpricehqf.getPriceck() == null ? "" : factoryaskpricehqf.getPriceck().toString().replace("'", "''")) + "'," +
                        "c_costprfmarg='" + (factoryaskpricehqf.getCostprfmarg() == null ? "" : factoryaskpricehqf.getCostprfmarg().toString().replace("'", "''")) + "'," +
                        "c_massprice='" + (factoryaskpricehqf.getMassprice() == null ? "" : factoryaskpricehqf.getMassprice().toString().replace("'", "''")) + "'," +
                        "c_dplprofit='" + (factoryaskpricehqf.getDplprofit() == null ? "" : factoryaskpricehqf.getDplprofit().toString().replace("'", "''")) + "'," +
                        "c_stfnum=(select tqh.c_stfnum from tbt_quotegesaskh as tqh where tqh.c_quotgesasknum=tq.c_quotgesasknum)," +
                        "c_accountper = '" + String.valueOf(stfnum).replace("'", "''") + "' ";

                if (formID.equals("approve")) {
                    sett = sett + ",c_audmind='" + (factoryaskpricehqf.getAudmind() == null ? "" : factoryaskpricehqf.getAudmind().toString().replace("'", "''")) + "' ";
                }

                values = "'" + (factoryaskpricehqf.getQuotgesasknum() == null ? "" : factoryaskpricehqf.getQuotgesasknum().toString().replace("'", "''")) + "'," +
                        "'" + (factoryaskpricehqf.getGoonum() == null ? "" : factoryaskpricehqf.getGoonum().toString().replace("'", "''")) + "'," +
                        "'" + (factoryaskpricehqf.getOriseqno() == null ? "" : factoryaskpricehqf.getOriseqno().toString().replace("'", "''")) + "'," +
                        "'" + (factoryaskpricehqf.getExratef() == null ? "" : factoryaskpricehqf.getExratef().toString().replace("'", "''")) + "'," +
                        "'" + (factoryaskpricehqf.getCursysq() == null ? "" : factoryaskpricehqf.getCursysq().toString().replace("'", "''")) + "'," +
                        "'" + (factoryaskpricehqf.getExrateq() == null ? "" : factoryaskpricehqf.getExrateq().toString().replace("'", "''")) + "'," +
                        "'" + (factoryaskpricehqf.getYpprice() == null ? "" : factoryaskpricehqf.getYpprice().toString().replace("'", "''")) + "'," +
                        "'" + (factoryaskpricehqf.getYpprofit() == null ? "" : factoryaskpricehqf.getYpprofit().toString().replace("'", "''")) + "'," +
                        "'" + (factoryaskpricehqf.getPriceck() == null ? "" : factoryaskpricehqf.getPriceck().toString().replace("'", "''")) + "'," +
                        "'" + (factoryaskpricehqf.getCostprfmarg() == null ? "" : factoryaskpricehqf.getCostprfmarg().toString().replace("'", "''")) + "'," +
                        "'" + (factoryaskpricehqf.getMassprice() == null ? "" : factoryaskpricehqf.getMassprice().toString().replace("'", "''")) + "'," +
                        "'" + (factoryaskpricehqf.getDplprofit() == null ? "" : factoryaskpricehqf.getDplprofit().toString().replace("'", "''")) + "'";

                // an existing list number means update, otherwise insert a new forecast row
                String listno = factoryaskpricehqf.getListno() == null ? "" : factoryaskpricehqf.getListno().toString();
                if (!listno.equals("")) {
                    strSql = "update tbt_quoteforecasth as tq set " + sett + " where c_listno='" + listno.replace("'", "''") + "'";
                }

                else {
                    strSql = "insert into tbt_quoteforecasth(c_dispstatus,c_quotgesasknum,c_goonum,c_oriseqno,c_exrateges,c_cursys,c_exrate,c_ypprice,c_ypprofit," +
                            "c_price,c_costprfmarg,c_massprice,c_dplprofit,c_stfnum,c_asktype,c_accountper) " +
                            "values('1'," + values + ",(select tqh.c_stfnum from tbt_quotegesaskh as tqh where tqh.c_quotgesasknum='" + (factoryaskpricehqf.getQuotgesasknum() == null ? "" : factoryaskpricehqf.getQuotgesasknum().toString().replace("'", "''")) + "'),'S','" + String.valueOf(stfnum).replace("'", "''") + "')";
                }


            }
            dbManipulation.execUpdate(strSql);

            strSql = "select max(c_listno) from tbt_quoteforecasth";
            al_Tmp = dbManipulation.execSQL(strSql, 1);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                String listno = al_Tmp2.get(0).toString().trim();
                updateQuotegesaskStatus(tenantID, listno);
            }




        } catch (Exception ex) {
            System.out.println("Factoryaskprice-->saveOneFactoryaskpricehqf-->error-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "Factoryaskprice", "saveOneFactoryaskpricehqf", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }

    }

    
}
