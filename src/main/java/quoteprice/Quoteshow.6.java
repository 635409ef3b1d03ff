package quoteprice;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import doclib.ExceptionHandle;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

public class Quoteshow {
    Logger log = new Logger();
   
    public HashMap getQuotationAppSet(String where){
        DBManipulation1 dbManipulation = null;
        ArrayList arraylist = new ArrayList();
        HashMap hm = new HashMap();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        int count = 0;
        String strwhere = "";
        String strSql = "";
        //begin try to connection database
        try{
            dbManipulation = new DBManipulation1("usr");
            if(where!=null && !"".equals(where) && where.length()!=0)
                strwhere = " and "+where.trim();
            else
                strwhere = "";
            // SQL语句
            strSql = "select c_apptype,c_pricedql,c_priceuql,c_amtl,c_othercon from DBA.tbt_quotationappset";
            //执行sql
            al_Tmp = dbManipulation.execSQL(strSql,5); //不分页,all show
            //loop the al_Tmp
            Iterator it = al_Tmp.iterator();
            while(it.hasNext()){
                ArrayList al=new ArrayList();
                al_Tmp2 = (ArrayList)it.next();
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));
                al.add(al_Tmp2.get(2));
                al.add(al_Tmp2.get(3));
                al.add(al_Tmp2.get(4));
                arraylist.add(al);
                count++;
            }
        }catch(Exception ex) {
            log.writeLog("ERROR", "", "", "Quotation", "getQuotationAppSet()", ex.getMessage());
            String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        }finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) { }
        }
        hm.put("Record",arraylist);
        hm.put("allCount", String.valueOf(count));
        return hm;
    }

    public void setQuotationAppSet(String apptype,String pricedql,String priceuql,String amtl,String othercon,String stfnum) 
    {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        String strSql = "";
        //begin try to connection database
        try {
            dbManipulation = new DBManipulation1("usr");
            if(apptype==null)
                apptype = "";
            else
                apptype = apptype.trim();
                
            if(pricedql==null)
                pricedql = "";
            else
                pricedql = pricedql.trim();
                
            if("".equals(pricedql))
                 pricedql = "0";

            if(priceuql==null)
                priceuql = "";
            else
                priceuql = priceuql.trim();
            
            if("".equals(priceuql))
                 priceuql = "0";
            
            if(amtl==null)
                amtl = "";
            else
                amtl = amtl.trim();
                
            if("".equals(amtl))
                 amtl = "0";
                 
            if(othercon==null)
                othercon = "";
            else
                othercon = othercon.trim();
            
            othercon = Utils.specialReal(othercon);
            othercon = Utils.pasteStr(othercon);

            strSql = "select 1 from DBA.tbt_quotationappset";
            
            al_Tmp = dbManipulation.execSQL(strSql, 1);
            Iterator it = al_Tmp.iterator();
            if(it.hasNext()) {
                strSql = "update DBA.tbt_quotationappset set c_apptype='"+apptype.replaceAll("'","''")+"',c_pricedql='"+pricedql.replaceAll("'","''")+"',c_priceuql='"+priceuql.replaceAll("'","''")+"',c_amtl='"+amtl.replaceAll("'","''")+"',c_othercon='"+othercon.replaceAll("'","''")+"'";
            } else {
                strSql = "insert DBA.tbt_quotationappset(c_apptype,c_pricedql,c_priceuql,c_amtl,c_othercon)values('"+apptype.replaceAll("'","''")+"','"+pricedql.replaceAll("'","''")+"','"+priceuql.replaceAll("'","''")+"','"+amtl.replaceAll("'","''")+"','"+othercon.replaceAll("'","''")+"')";
            }
            dbManipulation.execUpdate(strSql);
        
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "Quotation", "setQuotationAppSet()", ex.getMessage());
            String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);            
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) { }
        }
    }
    
    public HashMap getBargainHistory(String gesnum,String bdate,String edate,String contranum,int pageCount, int pageIndex)
    {
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        String strSql = "";
        int count=0;
	//begin try to connection database
        try {
            //参数验证
            if(gesnum==null)
                gesnum = "";
            else
                gesnum = gesnum.trim();
                
            if(bdate==null)
                bdate = "";
            else
                bdate = bdate.trim();
            if(bdate.equals(""))
                bdate = "1900-01-01";
            
            java.sql.Timestamp date_bdate = java.sql.Timestamp.valueOf(bdate + " 00:00:00.000");
            
            if(edate==null)
                edate = "";
            else
                edate = edate.trim();
            if(edate.equals(""))
                edate = "3000-01-01";
            
            java.sql.Timestamp date_edate = java.sql.Timestamp.valueOf(edate + " 00:00:00.000");   
            
            if(contranum==null)
                contranum = "";
            else
                contranum = contranum.trim();
            dbManipulation = new DBManipulation1("usr");
            //SQL语句
            strSql = "select sh.c_contractnum,sh.c_subdate,sh.c_subnam,sd.c_otherprice,sd.c_otherqty,sd.c_goonum,sd.c_gooengname from tbt_salecontracth sh,tbt_salecontractd sd where sh.c_contractnum=sd.c_contractnum and sh.c_gesnum='"+ gesnum.replaceAll("'","''")+"' and sh.c_subdate>='"+date_bdate+"' "+"and sh.c_subdate<='"+date_edate+"' and sh.c_contractnum like '%"+contranum.replaceAll("'","''")+"%' and sh.c_status in (2,5)";
        
            //执行SQL
            al_Tmp = dbManipulation.execSQL(strSql,7);//不分页,all show
            
            //loop tje al_Tmp           
            Iterator it = al_Tmp.iterator();
            while(it.hasNext()){
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList)it.next();
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));
                al.add(al_Tmp2.get(2));
                al.add(al_Tmp2.get(3));
                al.add(al_Tmp2.get(4));
                al.add(al_Tmp2.get(5));
                al.add(al_Tmp2.get(6));
                arraylist.add(al);
                count++;
            }
        }catch(Exception ex) {
            log.writeLog("ERROR", "", "", "Quotation", "getBargainHistory()", ex.getMessage());
            String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        }finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) { }
        }     
        hm.put("partRecord",arraylist);
        hm.put("allCount", String.valueOf(count));
        return hm;
    }
    
    public HashMap getoneCostcalculator(String quotnum) 
    {
        DBManipulation1 dbManipulation = null;
        HashMap hm = new HashMap();
        ArrayList al = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        CostcalculatorData costcalculatorData = new CostcalculatorData();
        String strSql = "";

        try
        {
            dbManipulation = new DBManipulation1("usr");
            
            // SQL语句
            strSql = "select c_vataxrate,c_vataxamt,c_untreadtaxrate,c_untreadtaxamt,c_fee1rate,c_fee1amt,c_fee2rate,c_fee2amt,c_fee3rate,c_fee3amt,c_fee4rate,c_fee4amt,c_otherfeeFrate,c_otherfeeFamt,c_allfeeFrate,c_allfeeFamt,c_remarkF,c_allcostamt,c_shipfeerate,c_shipfeeamt,c_bankfeerate,c_bankfeeamt,c_insurefeerate,c_insurefeeamt,c_commisionrate,c_commisionamt,c_agiorate,c_agioamt,c_otherfeeSrate,c_otherfeeSamt,c_allfeeSrate,c_allfeeSamt,c_remarkS,c_allsellamt,c_exchangerate,c_gainrate,c_gainUSDamt,c_gainRMBamt from tbt_costcalculator where c_billno='"+ quotnum.replaceAll("'","''")+"' and c_type='Q'";
        
            //执行SQL，明细
            al_Tmp = dbManipulation.execSQL(strSql,38);
 
             //loop al_Tmp
            Iterator it = al_Tmp.iterator();
            while(it.hasNext()){
                al_Tmp2 = (ArrayList)it.next();

                if(al_Tmp2.get(0)==null)
                    costcalculatorData.setVataxrate("");
                else
                    costcalculatorData.setVataxrate(al_Tmp2.get(0).toString());
                
                if(al_Tmp2.get(1)==null)
                    costcalculatorData.setVataxamt("");
                else
                    costcalculatorData.setVataxamt(al_Tmp2.get(1).toString());
                
                if(al_Tmp2.get(2)==null)
                    costcalculatorData.setUntreadtaxrate("");
                else
                    costcalculatorData.setUntreadtaxrate(al_Tmp2.get(2).toString());
                
                if(al_Tmp2.get(3)==null)
                    costcalculatorData.setUntreadtaxamt("");
                else
                    costcalculatorData.setUntreadtaxamt(al_Tmp2.get(3).toString());
                    
                if(al_Tmp2.get(4)==null)
                    costcalculatorData.setFee1rate("");
                else
                    costcalculatorData.setFee1rate(al_Tmp2.get(4).toString());
                
                if(al_Tmp2.get(5)==null)
                    costcalculatorData.setFee1amt("");
                else
                    costcalculatorData.setFee1amt(al_Tmp2.get(5).toString());
                    
                if(al_Tmp2.get(6)==null)
                    costcalculatorData.setFee2rate("");
                else
                    costcalculatorData.setFee2rate(al_Tmp2.get(6).toString());
                
                if(al_Tmp2.get(7)==null)
                    costcalculatorData.setFee2amt("");
                else
                    costcalculatorData.setFee2amt(al_Tmp2.get(7).toString());
                    
                if(al_Tmp2.get(8)==null)
                    costcalculatorData.setFee3rate("");
                else
                    costcalculatorData.setFee3rate(al_Tmp2.get(8).toString());
                
                if(al_Tmp2.get(9)==null)
                    costcalculatorData.setFee3amt("");
                else
                    costcalculatorData.setFee3amt(al_Tmp2.get(9).toString());
                    
                if(al_Tmp2.get(10)==null)
                    costcalculatorData.setFee4rate("");
                else
                    costcalculatorData.setFee4rate(al_Tmp2.get(10).toString());
                
                if(al_Tmp2.get(11)==null)
                    costcalculatorData.setFee4amt("");
                else
                    costcalculatorData.setFee4amt(al_Tmp2.get(11).toString());
                    
                if(al_Tmp2.get(12)==null)
                    costcalculatorData.setOtherfeeFrate("");
                else
                    costcalculatorData.setOtherfeeFrate(al_Tmp2.get(12).toString());
                
                if(al_Tmp2.get(13)==null)
                    costcalculatorData.setOtherfeeFamt("");
                else
                    costcalculatorData.setOtherfeeFamt(al_Tmp2.get(13).toString());
                
                if(al_Tmp2.get(14)==null)
                    costcalculatorData.setAllfeeFrate("");
                else
                    costcalculatorData.setAllfeeFrate(al_Tmp2.get(14).toString());
                
                if(al_Tmp2.get(15)==null)
                    costcalculatorData.setAllfeeFamt("");
                else
                    costcalculatorData.setAllfeeFamt(al_Tmp2.get(15).toString());
                
                if(al_Tmp2.get(16)==null)
                    costcalculatorData.setRemarkF("");
                else
                    costcalculatorData.setRemarkF(al_Tmp2.get(16).toString());
                
                if(al_Tmp2.get(17)==null)    
                    costcalculatorData.setAllcostamt("");
                else
                    costcalculatorData.setAllcostamt(al_Tmp2.get(17).toString());
                    
                if(al_Tmp2.get(18)==null)
                    costcalculatorData.setShipfeerate("");
                else
                    costcalculatorData.setShipfeerate(al_Tmp2.get(18).toString());
                    
                if(al_Tmp2.get(19)==null)
                    costcalculatorData.setShipfeeamt("");
                else
                    costcalculatorData.setShipfeeamt(al_Tmp2.get(19).toString());  
                    
                if(al_Tmp2.get(20)==null)
                    costcalculatorData.setBankfeerate("");
                else
                    costcalculatorData.setBankfeerate(al_Tmp2.get(20).toString());
                    
                if(al_Tmp2.get(21)==null)
                    costcalculatorData.setBankfeeamt("");
                else
                    costcalculatorData.setBankfeeamt(al_Tmp2.get(21).toString());
                
                if(al_Tmp2.get(22)==null)
                    costcalculatorData.setInsurefeerate("");
                else
                    costcalculatorData.setInsurefeerate(al_Tmp2.get(22).toString());
                    
                if(al_Tmp2.get(23)==null)
                    costcalculatorData.setInsurefeeamt("");
                else
                    costcalculatorData.setInsurefeeamt(al_Tmp2.get(23).toString());
                
                if(al_Tmp2.get(24)==null)
                    costcalculatorData.setCommisionrate("");
                else
                    costcalculatorData.setCommisionrate(al_Tmp2.get(24).toString());
                    
                if(al_Tmp2.get(25)==null)
                    costcalculatorData.setCommisionamt("");
                else
                    costcalculatorData.setCommisionamt(al_Tmp2.get(25).toString());
                
                if(al_Tmp2.get(26)==null)
                    costcalculatorData.setAgiorate("");
                else
                    costcalculatorData.setAgiorate(al_Tmp2.get(26).toString());
                    
                if(al_Tmp2.get(27)==null)
                    costcalculatorData.setAgioamt("");
                else
                    costcalculatorData.setAgioamt(al_Tmp2.get(27).toString());
                
                if(al_Tmp2.get(28)==null)
                    costcalculatorData.setOtherfeeSrate("");
                else
                    costcalculatorData.setOtherfeeSrate(al_Tmp2.get(28).toString());
                    
                if(al_Tmp2.get(29)==null)
                    costcalculatorData.setOtherfeeSamt("");
                else
                    costcalculatorData.setOtherfeeSamt(al_Tmp2.get(29).toString());
                
                if(al_Tmp2.get(30)==null)
                    costcalculatorData.setAllfeeSrate("");
                else
                    costcalculatorData.setAllfeeSrate(al_Tmp2.get(30).toString());
                    
                if(al_Tmp2.get(31)==null)
                    costcalculatorData.setAllfeeSamt("");
                else
                    costcalculatorData.setAllfeeSamt(al_Tmp2.get(31).toString());  

                if(al_Tmp2.get(32)==null)
                    costcalculatorData.setRemarkS("");
                else
                    costcalculatorData.setRemarkS(al_Tmp2.get(32).toString());
                
                if(al_Tmp2.get(33)==null)    
                    costcalculatorData.setAllsellamt("");
                else
                    costcalculatorData.setAllsellamt(al_Tmp2.get(33).toString());
                
                if(al_Tmp2.get(34)==null)    
                    costcalculatorData.setExchangerate("");
                else
                    costcalculatorData.setExchangerate(al_Tmp2.get(34).toString());
                
                if(al_Tmp2.get(35)==null)    
                    costcalculatorData.setGainrate("");
                else
                    costcalculatorData.setGainrate(al_Tmp2.get(35).toString());
                
                if(al_Tmp2.get(36)==null)    
                     costcalculatorData.setGainUSDamt("");
                else
                     costcalculatorData.setGainUSDamt(al_Tmp2.get(36).toString());
                
                if(al_Tmp2.get(37)==null)    
                     costcalculatorData.setGainRMBamt("");
                else
                     costcalculatorData.setGainRMBamt(al_Tmp2.get(37).toString());
            }   
        }
        catch(Exception ex) {
            log.writeLog("ERROR", "", "", "Quotation", "getoneCostcalculator()", ex.getMessage());
            String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        }
        finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) { }
        }     
        hm.put("costRecord",costcalculatorData);
        return hm;
    }
}
