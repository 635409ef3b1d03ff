package quoteprice;
import common.db.DBManipulation1;
import common.log.Logger;

import doclib.ExceptionHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

public class Quoteshow {
    
    Logger log = new Logger();
    
	String EntsoftPath = "";
    
    
    /**
     * 更新分报价单
     */
    private void UpdOneQuotationd(String usr_id, String quotnum, QuotationdBean quotationdBean) {	    			
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        
        try {
            dbManipulation = new DBManipulation1("usr");
            if (quotnum == null) quotnum = ""; else quotnum = quotnum.trim();
            
            strSql="delete DBA.tbt_quotationd where c_quotnum='"+quotnum.replaceAll("\'","\'\'")+"'";
            dbManipulation.execUpdate(strSql);
                
            SaveOneQuotationd(usr_id,quotnum,quotationdBean);
        }catch(Exception ex){
            log.writeLog("ERROR","","","Quotation","UpdOneQuotationd()",ex.getMessage());
        	String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error);
        }finally{
            try{
                dbManipulation.disConnect();
            }catch(Exception ex){}
        }
    }
    
    /**
     * 判断报价单号在报价单中是否存在
     */
    public String getExistQuotnum(String quotnum)  {	    			
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        String strexist = "N";
        String strSql = "";
        
        try {
            dbManipulation = new DBManipulation1("usr");
            
            if (quotnum == null) quotnum = ""; else quotnum = quotnum.trim();
                
            strSql="select 1 from DBA.tbt_quotationh"+
            		" where c_quotnum='"+quotnum.replaceAll("\'","\'\'")+"'"+
            		" and c_status!='0'";
            
            al_Tmp = dbManipulation.execSQL(strSql,1);	    
            
            Iterator it = al_Tmp.iterator();
                
            if(it.hasNext()){
                strexist="Y";
            } else {
                strexist="N";
            }
        } catch(Exception ex) {
            log.writeLog("ERROR","","","Quotation","getExistQuotnum()",ex.getMessage());
        	String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch(Exception ex){}
        }
        
        return strexist;
    }

    public HashMap getGdgesHistory(String goonum, String gesnum, String where) {	    			
        DBManipulation1 dbManipulation = null;
        ArrayList arraylist = new ArrayList();
        HashMap hm = new HashMap();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        int count=0;
        String strwhere = "";
        String strSql = "";
        
        try {
            dbManipulation = new DBManipulation1("usr");
            if(goonum==null||"".equals(goonum)||goonum.length()==0)  goonum="";  else {
                goonum=goonum.trim();
            }
            if(gesnum==null||"".equals(gesnum)||gesnum.length()==0)  gesnum="";  else {
                gesnum=gesnum.trim();
            }
            if(where==null||"".equals(where)||where.length()==0){
                strwhere = "";
            } else {
                strwhere = " and "+where.trim();
            }
                
            strSql="select qh.c_quotdate,qh.c_quotnum,qh.c_stfnum,sf.c_stfnam,qd.c_saleprice,qd.c_qty,qh.c_status,qh.c_cursys,qh.c_exrate"+
                    " from DBA.tbt_quotationh as qh,DBA.tbt_quotationd as qd,DBA.ta_stfcod as sf"+
                    " where qh.c_quotnum=qd.c_quotnum and qh.c_stfnum=sf.c_stfnum"+
                    " and qh.c_status in('2','4','5','7','8','9')"+
                    " and qh.c_gesnum='"+gesnum.replaceAll("\'","\'\'")+"'"+
                    " and qd.c_goonum='"+goonum.replaceAll("\'","\'\'")+"'"+
                    strwhere+
                    " order by qh.c_quotdate desc";
                    
            al_Tmp = dbManipulation.execSQL(strSql,9);	    
            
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
                al.add(al_Tmp2.get(7));
                al.add(al_Tmp2.get(8));
                
                arraylist.add(al);
                
                count++;
            }
        } catch(Exception ex) {
            log.writeLog("ERROR","","","Quotation","getGdgesHistory()",ex.getMessage());
        	String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch(Exception ex){}
        }
        
        hm.put("Record",arraylist);
        hm.put("allCount",String.valueOf(count));
        
        return hm;
    }

    public void doCloneQuotation(String oldstrnum,String newstrnum, String stfcod, String stfnam) {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String goonum = "";
        String pic = "";
        String strSql = "";
        
        try {
            dbManipulation = new DBManipulation1("usr");
            
            if (oldstrnum == null) oldstrnum = ""; else oldstrnum = oldstrnum.trim();
            if (newstrnum == null) newstrnum = ""; else newstrnum = newstrnum.trim();	        
            
            strSql="insert DBA.tbt_quotationh (c_quotnum,c_quotdate,c_opername,c_stfnum,c_gesnam,c_gesnum,c_geslev,c_askdate,c_usefuldate,c_shipport,c_destport,c_paymode,c_payterms,c_conveyance,c_priceterms,c_priceterms2,c_cursys,c_commisionrate,c_discrate,c_amt,c_filename,c_remark,c_approvedate,c_approvename,c_approvedes,c_gesrestoredate,c_gesrestoredes,c_status,c_remindnd,c_ex1,c_ex2,c_ex3,c_ex4,c_ex5,c_compnum,c_deliverydate)"+
                    "select '"+newstrnum.replaceAll("\'","\'\'")+"',qh.c_quotdate,'"+String.valueOf(stfnam).replaceAll("\'","\'\'")+"','"+String.valueOf(stfcod).replaceAll("\'","\'\'")+"',qh.c_gesnam,"+
                    "qh.c_gesnum,qh.c_geslev,qh.c_askdate,qh.c_usefuldate,qh.c_shipport,"+
                    "qh.c_destport,qh.c_paymode,qh.c_payterms,qh.c_conveyance,qh.c_priceterms,"+
                    "qh.c_priceterms2,qh.c_cursys,qh.c_commisionrate,qh.c_discrate,qh.c_amt,"+
                    "qh.c_filename,qh.c_remark,qh.c_approvedate,qh.c_approvename,qh.c_approvedes,"+
                    "qh.c_gesrestoredate,qh.c_gesrestoredes,'1',qh.c_remindnd,qh.c_ex1,"+
                    "qh.c_ex2,qh.c_ex3,qh.c_ex4,qh.c_ex5,qh.c_compnum,c_deliverydate"+
                    " from DBA.tbt_quotationh as qh"+
                    " where qh.c_quotnum='"+oldstrnum.replaceAll("\'","\'\'")+"'";
            
            dbManipulation.execUpdate(strSql);
            
            strSql="insert DBA.tbt_quotationd (c_quotnum,c_seqno,c_goonum,c_gesgoonum,c_ciqgoonum,c_gooname,c_gooengname,c_standard,c_unit,c_cost,c_saleprice,c_packsize,c_packunit,c_pcs,c_qty,c_amt,c_pic,c_remark,c_long,c_width,c_high,c_cubage,c_grossweight,c_netweight,c_moq,c_weightunit,c_20qty,c_40qty,c_40hqty,c_packmode,c_ex31,c_ex32,c_ex33,c_ex34,c_ex35,c_ex36,c_ex37,c_ex38,c_ex39,c_ex40)"+
                    "select '"+newstrnum.replaceAll("\'","\'\'")+"',-qd.c_seqno,qd.c_goonum,qd.c_gesgoonum,qd.c_ciqgoonum,"+
                    "qd.c_gooname,qd.c_gooengname,qd.c_standard,qd.c_unit,qd.c_cost,"+
                    "qd.c_saleprice,qd.c_packsize,qd.c_packunit,qd.c_pcs,qd.c_qty,"+
                    "qd.c_amt,qd.c_pic,qd.c_remark,qd.c_long,qd.c_width,qd.c_high,qd.c_cubage,qd.c_grossweight,qd.c_netweight,qd.c_moq,qd.c_weightunit"+
                    ",qd.c_20qty,qd.c_40qty,qd.c_40hqty,qd.c_packmode,qd.c_ex31,qd.c_ex32,qd.c_ex33,qd.c_ex34,qd.c_ex35,qd.c_ex36,qd.c_ex37,qd.c_ex38,qd.c_ex39,qd.c_ex40"+
                    " from DBA.tbt_quotationd as qd"+
                    " where qd.c_quotnum='"+oldstrnum.replaceAll("\'","\'\'")+"'";
            
            dbManipulation.execUpdate(strSql);
            
            //将每个产品的图片从原报价单目录复制到新报价单目录
                
            //查询每个分报价单的产品编码和图片地址
            
            strSql=" select c_goonum,c_pic from DBA.tbt_quotationd"+
                    " where c_quotnum='"+oldstrnum.replaceAll("\'","\'\'")+"'";
                    
            al_Tmp = dbManipulation.execSQL(strSql,2);	    
            
            Iterator it = al_Tmp.iterator();
                
            while(it.hasNext()){
                al_Tmp2 = (ArrayList)it.next();
                
                if(al_Tmp2.get(0)==null) goonum=""; else goonum=al_Tmp2.get(0).toString().trim();
                if(al_Tmp2.get(1)==null) pic=""; else pic=al_Tmp2.get(1).toString().trim();
                    
                File strFile = new File(EntsoftPath+"Entsoft/enterdoc.war"+"/Quote/Quotation/"+oldstrnum+"/"+goonum+"/"+pic);
                
                if(strFile.exists()){
                    FileInputStream inputtextfile = new FileInputStream(EntsoftPath+"Entsoft/enterdoc.war"+"/Quote/Quotation/"+oldstrnum+"/"+goonum+"/"+pic);
                    int len=inputtextfile.available();
                    byte buffer[]=new byte[len];
                    inputtextfile.read(buffer);
                    
                    File files = new File(EntsoftPath+"Entsoft/enterdoc.war"+"/Quote/Quotation/"+newstrnum+"/"+goonum);
                    if(!files.exists()){
                        files.mkdirs();
                    }
                    
                    File filest = new File(EntsoftPath+"Entsoft/enterdoc.war"+"/Quote/Quotation/"+newstrnum+"/"+goonum+"/"+pic);
                    
                    FileOutputStream fileout=new FileOutputStream(filest);
                    fileout.write(buffer);
                    
                    inputtextfile.close();                
                    fileout.close();
                }
            }
        } catch(Exception ex) {
            log.writeLog("ERROR","","","Quotation","doCloneQuotation()",ex.getMessage());
        	String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch(Exception ex){}
        }
            
        
    }

    //报价单的审核
    public HashMap getQuoteApprove(int pageCount,int pageIndex) {
        
        HashMap hm = new HashMap();
        
        DBManipulation1 dbManipulation = null;
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        int count=0;
        try{
            dbManipulation = new DBManipulation1("usr");
            
            //以下为查询出所有的满足条件的结果集      
            String strSql = "select qh.c_quotnum,qh.c_gesnam,qh.c_geslev,sc.c_stfnam,qh.c_cursys,qh.c_amt"+
				" from tbt_quotationh qh,ta_stfcod sc"+
		    	" where qh.c_status='2'"+
                " and qh.c_stfnum = sc.c_stfnum"+
    	    	" order by qh.c_quotdate desc,qh.c_quotnum desc";	    
            al_Tmp = dbManipulation.execSQL(strSql,6);
    	    
            Iterator it = al_Tmp.iterator();
                
            while(it.hasNext()){
                ArrayList al = new ArrayList();
                
                al_Tmp2 = (ArrayList)it.next();
                //将所有结果集取出pageSize的size；
                if (count>=pageCount*(pageIndex-1) && count <pageCount*pageIndex) {
                        
                    al.add(al_Tmp2.get(0));
                    al.add(al_Tmp2.get(1));
                    al.add(al_Tmp2.get(2));
                    al.add(al_Tmp2.get(3));
                    al.add(al_Tmp2.get(4));
                    al.add(al_Tmp2.get(5));
                        
                    arraylist.add(al);
                }
                count++;
            }
        } catch(Exception ex) {
            log.writeLog("ERROR","","","Quotation","getQuoteApprove",ex.getMessage());
            String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch(Exception ex){}
        }
        
        hm.put("partRecord",arraylist);
        hm.put("allCount",String.valueOf(count));
            
        return hm;
    }

    public HashMap getQuoteApprove1(String strappman,String strwhere) {
        
        HashMap hm = new HashMap();
        
        DBManipulation1 dbManipulation = null;
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        int count=0;
        
        try {
            dbManipulation = new DBManipulation1("usr");
            
            //以下为查询出所有的满足条件的结果集      
            strSql = "select qh.c_quotnum,qh.c_gesnam,qh.c_geslev,sc.c_stfnam,qh.c_cursys,qh.c_amt,tm.c_flowcode,if(isnull(tm.c_dptcod,'')<>'') then String(tm.c_tacheseqno)+'*'+tm.c_dptcod else String(tm.c_tacheseqno) endif,tm.c_tachename,tm.c_pendingappman,tm.c_movemsg,tm.c_appstatus,tw.c_appurl,tm.c_referdate"+
                    " from DBA.tbt_quotationh qh,DBA.ta_stfcod sc,DBA.tbt_tradeflowmove as tm,DBA.tbt_tradeflowreg as tw"+
                    " where tm.c_flowcode=tw.c_flowcode and qh.c_stfnum = sc.c_stfnum and qh.c_quotnum=tm.c_billno and tm.c_flowcode='quoteexportflow'"+
                    " and (tm.c_pendingappman like '"+strappman.replaceAll("\'","\'\'")+"'"+
                    " or tm.c_pendingappman like '"+strappman.replaceAll("\'","\'\'")+",%'"+
                    " or tm.c_pendingappman like '%,"+strappman.replaceAll("\'","\'\'")+",%'"+
                    " or tm.c_pendingappman like '%,"+strappman.replaceAll("\'","\'\'")+"') "+
                    strwhere;
                    
            al_Tmp = dbManipulation.execSQL(strSql,14);
    	    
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
                al.add(al_Tmp2.get(7));
                al.add(al_Tmp2.get(8));
                al.add(al_Tmp2.get(9));
                al.add(al_Tmp2.get(10));
                al.add(al_Tmp2.get(11));
                al.add(al_Tmp2.get(12));
                al.add(al_Tmp2.get(13));            
                arraylist.add(al);
                count++;
            }
        } catch(Exception ex) {
            log.writeLog("ERROR","","","Quotation","getQuoteApprove()",ex.getMessage());
            String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch(Exception ex){}
        }
        hm.put("partRecord",arraylist);
        hm.put("allCount",String.valueOf(count));
            
        return hm;
    }

    public void setQuoteStatus(String quotenum,String status) {
        SetStatus(quotenum,status);
    }

}
