package quoteprice;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

public class Quoteshow {
    Logger log = new Logger();
    
    /**
     * 获取报价主表记录
     * @param partRecord Page Record Count
     * @param pageNo Index
     * @param where the condition 
     * @param helpmark the You want find data
     * @param bcheckdate 报价的开始时间
     * @param echeckdate 报价的结束时间
     * @param strOrder order clause appended to the query
     * @return HashMap 字段
     */
    public HashMap getQuotationList(int partRecord, int pageNo, String where, String helpmark, String bcheckdate, String echeckdate, String strOrder) {
        DBManipulation1 db = null;
        ArrayList arraylist  = new ArrayList();
        HashMap  hm = new HashMap();
        ArrayList  list  = new ArrayList();
        ArrayList al_1 = new ArrayList();
        int count = 0;
        String tmpWhere = "";
        String strSql ="";
        String strHelpMark = "";
        String strdate = "";

        try {
            db = new DBManipulation1("usr");
            if(helpmark==null){
                helpmark="";
            }
            helpmark = Utils.specialReal(helpmark);
            helpmark = Utils.pasteStr(helpmark);
            if(helpmark==null||helpmark.equals("")){
                strHelpMark="";
            }else{
                
                strHelpMark=" and (lower(isnull(qh.c_quotnum,'')) like lower('%"+helpmark+"%')"
                +" or lower(qh.c_askdate) like lower('%"+helpmark+"%') "
                +" or lower(isnull(qh.c_opername,'')) like lower('%"+helpmark+"%') "
                +" or lower(isnull(qh.c_payterms,'')) like lower('%"+helpmark+"%') "
                +" or lower(isnull(qh.c_amt,'')) like lower('%"+helpmark+"%') "
                +" or lower(isnull(qh.c_gesnam,'')) like lower('%"+helpmark+"%')) ";
            }
            strdate=" and (qh.c_quotdate between '"+ String.valueOf(bcheckdate).replace("'", "''") +"' and '"+ String.valueOf(echeckdate).replace("'", "''") +"' or qh.c_quotdate = '1900-01-01')";
            if(where != null && !"".equals(where) && where.length() != 0){
                tmpWhere = " and " + where.trim();
            } else {
                tmpWhere = "";
            }
            strSql ="select qh.c_quotnum,qh.c_quotdate,qh.c_opername,qh.c_stfnum,"+
            "qh.c_gesnam,qh.c_gesnum,qh.c_geslev,"+
            "qh.c_askdate,qh.c_usefuldate,qh.c_shipport,qh.c_destport,qh.c_paymode,qh.c_payterms,"+
            "qh.c_conveyance,qh.c_priceterms,qh.c_priceterms2,qh.c_cursys,qh.c_commisionrate,"+
            "qh.c_discrate,"+
            "qh.c_amt,qh.c_filename,qh.c_remark,qh.c_approvedate,"+
            "qh.c_approvename,qh.c_approvedes,qh.c_gesrestoredate,qh.c_gesrestoredes,"+
            "qh.c_status,qh.c_compnum,"+
            "(select sd.c_stfnam from ta_stfcod as sd where sd.c_stfnum=qh.c_stfnum) "+
            "as stfnam "+
            " from DBA.tbt_quotationh as qh where 1=1 " + tmpWhere + strHelpMark + strdate + strOrder;
            al_1 = db.execSQL(strSql , 30);
            Iterator it=al_1.iterator();
            while(it.hasNext()) {
                ArrayList alHead = new ArrayList();
                list = (ArrayList) it.next();
                if (count >= partRecord * (pageNo-1) && count < partRecord * pageNo) {
                    alHead.add(list.get(0));
                    alHead.add(list.get(1));
                    alHead.add(list.get(2));//opername
                    alHead.add(list.get(3));//c_stfnum
                    alHead.add(list.get(4));//c_gesnam
                    alHead.add(list.get(5));//c_gesnum
                    alHead.add(list.get(6));//c_geslev
                    alHead.add(list.get(7));//askdate
                    alHead.add(list.get(8));//起效日期
                    alHead.add(list.get(9));//shipport
                    alHead.add(list.get(10));//destport
                    alHead.add(list.get(11));//paymode
                    alHead.add(list.get(12));//payterms
                    alHead.add(list.get(13));//conveyance
                    alHead.add(list.get(14));//c_priceterms
                    alHead.add(list.get(15));//c_priceterms2
                    alHead.add(list.get(16));//cursys
                    alHead.add(list.get(17));//佣金率
                    alHead.add(list.get(18));//折扣率
                    alHead.add(list.get(19));//amt
                    alHead.add(list.get(20));//c_filename
                    alHead.add(list.get(21));//c_remak
                    alHead.add(list.get(22));//审核日期
                    alHead.add(list.get(23));//审核人
                    alHead.add(list.get(24));//审核描述
                    alHead.add(list.get(25));//复核日期
                    alHead.add(list.get(26));//复核描述
                    alHead.add(list.get(27));//c_status
                    alHead.add(list.get(28));//c_compnum
                    alHead.add(list.get(29));//c_stfnam
                    arraylist.add(alHead);
                }
                count ++;
            }
        } catch (Exception e) {
            System.out.println("strSql="+strSql);
            log.writeLog("ERROR","","","Quotation","getQuotationList()",e.getMessage());
            String exceptionstring = salmng.ExceptionHandle.exceptionHandle(3,e.getMessage());
            throw new EJBException(exceptionstring);
        } finally {
            try{
                db.disConnect();
            } catch(Exception e){}
        }
        
        hm.put("partRecord",arraylist);
        hm.put("allCount", String.valueOf(count));
        return hm;
    }
    /**
     * Counts the quotations in the date range: first the total, then one count per status.
     *@param:start date and end date
     */
    public String[] getRecordCount(String strBcheckdate,String strEcheckdate,String helpmark,String strwhere) throws EJBException{
        DBManipulation1 db = null;
        ArrayList  al_1 = new ArrayList();
        ArrayList  al_2 = new ArrayList();
        String[]   status = {"0","0","0","0","0","0","0","0","0","0"};
        String     strSql = "";
        int i = 0;  //i for execSQL sequence
        String bcheckdate = "";
        String echeckdate = "";
        int byear =0;
        int eyear =0;
        try{
            db = new DBManipulation1("usr");
            if(strBcheckdate != null && !strBcheckdate.equals("")) {
                byear = Integer.parseInt(strBcheckdate.trim().substring(0,4));  //得到年份
                if(byear%4==0&&byear%100!=0||byear%400==0) {
                    System.out.println("paymentBean:getRecordCount()-->提示:你输入的开始日期是润年,2月份是29天!");
                } else {
                    //当输入日期包括2月29号时将29号改为28号
                    if(strBcheckdate.trim().substring(5,7).trim().equals("02")&&strBcheckdate.trim().substring(8,10).trim().equals("29")) {
                        strBcheckdate=strBcheckdate.trim().substring(0,8).trim() + "28";
                    }
                }
                bcheckdate = strBcheckdate.trim();
            } else {
                //1900-01-01
                bcheckdate = "1900-01-01";
            }
            if(strEcheckdate != null && !strEcheckdate.equals("")) {
                eyear = Integer.parseInt(strEcheckdate.trim().substring(0,4));
                if(eyear%4==0&&eyear%100!=0||eyear%400==0){
                    System.out.println("paymentBean:getRecordCount()-->提示:你输入的结束日期是润年,2月份是29天!");
                } else {
                    if(strEcheckdate.trim().substring(5,7).trim().equals("02")&&strEcheckdate.trim().substring(8,10).trim().equals("29")) {
                        strEcheckdate=strEcheckdate.trim().substring(0,8).trim() + "28";
                    }
                }
                echeckdate = strEcheckdate.trim();
            } else {
                //3000-01-01
                echeckdate = "3000-01-01";
            }
            if(helpmark==null){
                helpmark="";
            }else {
                helpmark=helpmark.trim();
            }
            helpmark = Utils.specialReal(helpmark);
            helpmark = Utils.pasteStr(helpmark);
            String strHelpMark = "";
            if(helpmark.equals("")) {
                strHelpMark = "";
            } else {
                strHelpMark =" and (lower(isnull(qh.c_quotnum,'')) like lower('%"+helpmark+"%')"
                +" or lower(qh.c_askdate) like lower('%"+helpmark+"%') "
                +" or lower(isnull(qh.c_opername,'')) like lower('%"+helpmark+"%') "
                +" or lower(isnull(qh.c_payterms,'')) like lower('%"+helpmark+"%') "
                +" or lower(isnull(qh.c_amt,'')) like lower('%"+helpmark+"%') "
                +" or lower(isnull(qh.c_gesnam,'')) like lower('%"+helpmark+"%')) ";
            }
            String strdate = "";
            
            strdate = " and ( qh.c_quotdate between '"+bcheckdate.replace("'", "''")+"' and '"+echeckdate.replace("'", "''")+"' or qh.c_quotdate = '1900-01-01' ) ";
            
            strSql = "SELECT count(*) FROM DBA.tbt_quotationh as qh where 1=1 "+strdate+strHelpMark+strwhere;
            al_1= db.execSQL(strSql,1);
            Iterator it = al_1.iterator();
            if(it.hasNext())
            {
                al_2 = (ArrayList)it.next();
                if(al_2.get(0) != null && !al_2.get(0).toString().trim().equals("")){
                    status[i] =al_2.get(0).toString().trim();
                } else {
                    status[i] = "0";
                }
                i++;
            }
            for(int state = 0;state < 10; state++){
                if (state == 6) state =7 ;
                strSql = "SELECT count(*) FROM DBA.tbt_quotationh as qh"
                +" where c_status='"+state+"'"+strdate+strHelpMark + strwhere;
                
                al_1= db.execSQL(strSql,1);
                it = al_1.iterator();
                
                if(it.hasNext())
                {
                    al_2 = (ArrayList)it.next();
                    if(al_2.get(0) != null &&  !al_2.get(0).toString().trim().equals("")){
                        status[i] =al_2.get(0).toString().trim();
                    } else {
                        status[i] = "0";
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            log.writeLog("ERROR","","","PaymentBean","getRecordCount()",e.getMessage());
            String exceptionstring = salmng.ExceptionHandle.exceptionHandle(3,e.getMessage());
            throw new EJBException(exceptionstring);
        } finally {
            try{
                db.disConnect();
            } catch(Exception e) { System.out.println("PaymentBean-->getRecordCount():关闭数据库失败");	}
        }
        return  status;
    }
    /**
     *查询报价的外部报价信息，将从报价表体中取数
     * 直接按照报价编号进行查询
     */
    public HashMap excQryEx(String dbURL, String quotnum) {
        String strSql = "";
        DBManipulation1 db = null;
        ArrayList list=new ArrayList();
        ArrayList al_1 = new ArrayList();
        ArrayList columnList = new ArrayList();
        ArrayList qualList = new ArrayList();
        String strColnum="";
        String modnum="Tqtext";
        
        int count =0;
        HashMap hm=new HashMap();
        
        //取列名
        Connection con = null;
        DBConnectionManager connMgr = DBConnectionManager.getInstance();
        try{
            con = connMgr.getConnection("enter" + dbURL);
            CallableStatement cs = con.prepareCall("{call DBA.entsp_tsmoddspqry_selByModnumAndDsplbl(?)}");
            cs.setString(1, modnum);
            ResultSet rs = cs.executeQuery();
            
            String strRs = "";
            while(rs.next()){
                ArrayList list2 = new ArrayList();
                strRs=rs.getString(2).trim();
                strColnum = strColnum + strRs + ",";
                list2.add(strRs);
                list2.add(rs.getString(4));
                columnList.add(list2);
                count ++;
            }
            db = new DBManipulation1("usr");
            if(strColnum.equals("")){
                strColnum = "c_goonum,";
            }
            int number = strColnum.lastIndexOf(",");
            strColnum = strColnum.substring(0,number);
            strSql = "SELECT "+strColnum +" FROM tbt_quotationd where c_quotnum = '"+String.valueOf(quotnum).replace("'", "''")+"'";
            al_1 = db.execSQL(strSql,count);
            
            Iterator it = al_1.iterator();
            while(it.hasNext()){
                ArrayList alAff = new ArrayList();
                list = (ArrayList) it.next();
                for(int i=0;i<count;i++){
                    alAff.add(list.get(i));
                }
                qualList.add(alAff);
            }
        } catch (Exception e) {
            log.writeLog("ERROR","","","quotation","excQryEx()",e.getMessage());
            String exceptionstring = salmng.ExceptionHandle.exceptionHandle(3,e.getMessage());
            throw new EJBException(exceptionstring);
        } finally {
            try {
                if( db != null ) db.disConnect();
                if( con != null ) connMgr.freeConnection("enter", con);
            } catch(Exception e) {	System.out.println("quote-->getRecordCount():关闭数据库失败"); }
        }
        hm.put("colnumList",columnList);
        hm.put("quotatList",qualList);
        hm.put("allCount",String.valueOf(count));
        return hm;
    }

    /**
     * Updates the affix column of the c_filename in the tbt_quotationh.
     * @param  String quotnum according to quotnum update the table
     * @param String changeValue the update value
     */
    public void updGooAffix(String quotnum, String changeValue) {
        DBManipulation1 DBManipulation1 = null;
        try {
            DBManipulation1 = new DBManipulation1("usr");
            String strSql = "update tbt_quotationh set c_filename = '"+ String.valueOf(changeValue).replace("'", "''") +"' where c_quotnum = '"+ String.valueOf(quotnum).replace("'", "''") +"'";
            DBManipulation1.execUpdate(strSql);
        } catch (Exception e) {
            log.writeLog("ERROR","","","quation","updGooAffix",e.getMessage());
            throw new EJBException(e.getMessage());
        } finally {
            try{
                DBManipulation1.disConnect();
            }catch(Exception e){}
        }
    }
    
    /**
     * @work:Get Affix
     * @return:the c_filename value of the quotation
     */
    public String getGooAffix(String quotnum) {
        DBManipulation1 DBManipulation1 = null;
        ArrayList al_1 = new ArrayList();
        String result = "";
        try {
            DBManipulation1 = new DBManipulation1("usr");
            String strSql = "select c_filename from tbt_quotationh where c_quotnum = '"+ String.valueOf(quotnum).replace("'", "''") +"'";
            al_1 = DBManipulation1.execSQL(strSql,1);
            if(al_1.size() > 0){
                result = ((ArrayList)al_1.get(0)).get(0).toString().trim(); //We select the one row,so get it.
            }
        } catch (Exception e) {
            log.writeLog("ERROR","","","quotation","getGooAffix",e.getMessage());
            throw new EJBException(e.getMessage());
        } finally {
            try {
                DBManipulation1.disConnect();
            } catch(Exception e) {}
        }
        return result;
    }
    
    /**
     * delete报价表头和表体
     * @param:String
     */
    
    public void delFactoryaskprice(String quotnum){
        DBManipulation1 db = null;
        String strSql = "";
        try {
            db = new DBManipulation1("usr");
            strSql = "delete DBA.tbt_quotationh where c_quotnum='"+String.valueOf(quotnum).replace("'", "''")+"'";
            db.execUpdate(strSql);
            strSql = "delete DBA.tbt_quotationd where c_quotnum='"+String.valueOf(quotnum).replace("'", "''")+"'";
            db.execUpdate(strSql);
            
        } catch (Exception e) {
            System.out.println("strSql="+strSql);
            log.writeLog("ERROR","","","qutation","delFactoryaskprice()",e.getMessage());
            String exceptionstring = salmng.ExceptionHandle.exceptionHandle(3,e.getMessage());
            throw new EJBException(exceptionstring);
        } finally {
            try{
                db.disConnect();
            } catch(Exception e){}
        }
    }
    
}
