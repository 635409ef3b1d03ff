package cyderio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

public class Factoryaskprice {

    Logger log = new Logger();

    OptSesEJBBean optSesEJB=null;

    UsrPrmSesEJBBean usrPrmSesEJB=null;

    EntUsrSesBean entUsrSes=null;

    private String tenantID="";

    public HashMap getFacaskprice(String bdate,String edate,String splnum,String goonum,String gesgoonum,String searange
            ,String purflag,String stfnam
            ,String quotgesasknum,String qstfnum,String cstfnum,String flg) {
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation=null;
        ArrayList arraylist = new ArrayList();


        ArrayList al_Tmp=new ArrayList();
        ArrayList al_Tmp2=new ArrayList();
        int count=0;
        String strSql = "";
        try{
           dbManipulation=new DBManipulation1("usr");


           if (bdate==null){
                bdate ="";
            }
            else{
                bdate =bdate.trim();
                
            }
            if(bdate.equals(""))
            {
                bdate = "1000-01-01";
            }

           Timestamp date_bdate=Timestamp.valueOf(bdate+" 00:00:00.000");
            
            if (edate==null){
                edate ="";
            }
            else{
                edate =edate.trim();
            }
            if(edate.equals("")){
                edate = "3000-01-01";
            }
            Timestamp date_edate=Timestamp.valueOf(edate+" 00:00:00.000");

            if (splnum==null){
                splnum ="";
            }
            else{
                splnum =splnum.trim();
            }
            if(splnum.equals("")){
                splnum = "";
            }
            splnum = Utils.specialReal(splnum);
            splnum = Utils.pasteStr(splnum);
            if (goonum==null){
                goonum ="";
            }
            else{
                goonum =goonum.trim();
            }
            if (gesgoonum==null){
                gesgoonum ="";
            }
            else{
                gesgoonum =gesgoonum.trim();
            }
            if(gesgoonum.equals("")){
                gesgoonum = "%";
            }
            if (searange==null){
                searange ="";
            }
            else{
                searange =searange.trim();
            }
            if (purflag==null){
                purflag ="";
            }
            else{
                purflag =purflag.trim();
            }
            if(stfnam==null){
                stfnam ="";
            }else{
                stfnam =stfnam.trim();
            }

            if (quotgesasknum==null){
                quotgesasknum ="";
            }
            else{
                quotgesasknum =quotgesasknum.trim();
            }

            if (qstfnum==null){
                qstfnum ="";
            }
            else{
                qstfnum =qstfnum.trim();
            }
            if(qstfnum.equals("")){
                qstfnum = "%";
            }

            if(cstfnum == null){
                cstfnum = "";
            }else{
                cstfnum = cstfnum.trim();
            }
            if(cstfnum.equals("")){
                cstfnum = "%";
            }
            if (flg==null){
                flg ="";
            }
            else{
                flg =flg.trim();
            }
            goonum = sqlStr(goonum);
            gesgoonum = sqlStr(gesgoonum);
            quotgesasknum = sqlStr(quotgesasknum);
            qstfnum = sqlStr(qstfnum);
            searange = sqlInList(searange);

            String strHelpMark = " and ( fd.c_goonum like lower('%"+goonum+"%')" +
                                 " or fd.c_gooname like lower('%"+goonum+"%') or fd.c_standard like lower('%"+goonum+"%') ) and fd.c_quotgesasknum like '%"+quotgesasknum+"%'";

            
            if("Z".equals(flg)){
                if(purflag != null && purflag.equals("Y")){
                    strSql = "select fh.c_factoryasknum,fh.c_askdate,fh.c_splnam,fd.c_goonum,fd.c_splgoonum," +
                            "fd.c_gooname,fh.c_paymode,min(fd.c_price),fd.c_qty,fd.c_amt,fd.c_ex1," +
                            "(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_ex1,'')) as qst," +
                            "(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_quotgesasknum,'')) as qst1," +
                            "fd.c_quotgesasknum,fh.c_stfnum,fd.c_standard,fh.c_remark   from tbt_factoryaskpriceh fh,tbt_factoryaskpriced fd " +
                            "where fh.c_factoryasknum=fd.c_factoryasknum and fh.c_askdate between '"+date_bdate+"' and '"+date_edate+"' " +
                            "and "+
                            "  lower(isnull(fh.c_splnam,'')) like lower('%"+splnum+"%') and fd.c_splgoonum like '"+gesgoonum+"' " +
                            " and fh.c_status in ("+searange+") ";
                     /* 指定了操作人编号时只查该人员的单据 */
                    if (!cstfnum.equals("%")){
                        strSql = strSql + " " +
                            " and  fh.c_stfnum like '"+sqlStr(cstfnum)+"'";
                    }
                    
                }else if(purflag.equals("") || purflag.equals("N")){
                    strSql = "select  fh.c_factoryasknum,fh.c_askdate,fh.c_splnam,fd.c_goonum,fd.c_splgoonum," +
                            "fd.c_gooname,fh.c_paymode,min(fd.c_price),fd.c_qty,fd.c_amt,fd.c_ex1," +
                            "(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_ex1,'')) as qst," +
                            "(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_quotgesasknum,'')) as qst1," +
                            "fd.c_quotgesasknum,fh.c_stfnum,fd.c_standard ,fh.c_remark " +
                            " from tbt_factoryaskpriceh fh,tbt_factoryaskpriced fd " +
                            "where fh.c_factoryasknum=fd.c_factoryasknum and fh.c_askdate between '"+date_bdate+"' and '"+date_edate+"' " +
                            "and "+
                            " lower(isnull(fh.c_splnam,'')) like lower('%"+splnum+"%') and fd.c_splgoonum like '"+gesgoonum+"' " +
                            "and fh.c_status in ("+searange+") ";
                }

            }else{
                if(purflag != null && purflag.equals("Y")){
                    strSql = "select fh.c_factoryasknum,fh.c_askdate,fh.c_splnam,fd.c_goonum,fd.c_splgoonum," +
                            "fd.c_gooname,fh.c_paymode,fd.c_price,fd.c_qty,fd.c_amt,fd.c_ex1," +
                            "(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_ex1,'')) as qst," +
                            "(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_quotgesasknum,'')) as qst1," +
                            "fd.c_quotgesasknum,fh.c_stfnum,fd.c_standard,fh.c_remark   from tbt_factoryaskpriceh fh,tbt_factoryaskpriced fd " +
                            "where fh.c_factoryasknum=fd.c_factoryasknum and fh.c_askdate between '"+date_bdate+"' and '"+date_edate+"' " +
                            "and "+
                            "  lower(isnull(fh.c_splnam,'')) like lower('%"+splnum+"%') and fd.c_splgoonum like '"+gesgoonum+"' " +
                            " and fh.c_status in ("+searange+") ";
                     /* 指定了操作人编号时只查该人员的单据 */
                    if (!cstfnum.equals("%")){
                        strSql = strSql + " " +
                            " and  fh.c_stfnum like '"+sqlStr(cstfnum)+"'";
                    }

                }else if(purflag.equals("") || purflag.equals("N")){
                    strSql = "select  fh.c_factoryasknum,fh.c_askdate,fh.c_splnam,fd.c_goonum,fd.c_splgoonum," +
                            "fd.c_gooname,fh.c_paymode,fd.c_price,fd.c_qty,fd.c_amt,fd.c_ex1," +
                            "(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_ex1,'')) as qst," +
                            "(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_quotgesasknum,'')) as qst1," +
                            "fd.c_quotgesasknum,fh.c_stfnum,fd.c_standard ,fh.c_remark " +
                            " from tbt_factoryaskpriceh fh,tbt_factoryaskpriced fd " +
                            "where fh.c_factoryasknum=fd.c_factoryasknum and fh.c_askdate between '"+date_bdate+"' and '"+date_edate+"' " +
                            "and "+
                            " lower(isnull(fh.c_splnam,'')) like lower('%"+splnum+"%') and fd.c_splgoonum like '"+gesgoonum+"' " +
                            "and fh.c_status in ("+searange+") ";
                }

            }
            
                
            if(purflag.equals("") || purflag.equals("N")){
                //通过配置项来取得管理员的管理方式
                String dptadminfalg="";
                dptadminfalg = optSesEJB.getOptVal("","PURADMINMODE");
                if(dptadminfalg==null) dptadminfalg="";

                HashMap hmDptcod = new HashMap();
                ArrayList alDptcod = new ArrayList();
                String dptcod = "";
                
                if(dptadminfalg.equals("M")){
                    hmDptcod = entUsrSes.getDptmanager("", stfnam);
                    alDptcod = (ArrayList) hmDptcod.get("Record");
                }
                
                Vector vectorModprm=usrPrmSesEJB.getModprm(cstfnum,"Tqtespla",tenantID);

                String isDsp="";
                String isDspdpt="";
                String isAdd = "";
                String isDel = "";
                String isDeldpt = "";
                if (vectorModprm.size()>0){
                    isDsp = vectorModprm.get(5).toString();
                    if(isDsp==null) isDsp="";
                    isDspdpt = vectorModprm.get(2).toString();
                    if(isDspdpt==null) isDspdpt="";
                    isAdd = vectorModprm.get(0).toString();
                    if(isAdd==null) isAdd="";
                    isDel = vectorModprm.get(6).toString();//当前用户删除他人单授权
                    if(isDel==null) isDel="";
                    isDeldpt = vectorModprm.get(3).toString();//当前用户所属部门删除他人单授权
                    if(isDeldpt==null) isDeldpt="";
                  }

                if(!cstfnum.equals("%")){

                    if (isDsp.equals("T")){
                        strSql = strSql + " and c_opername='"+sqlStr(stfnam)+"' ";
                    }else{
                        if ("T".equals(dptadminfalg) || ("M".equals(dptadminfalg) && alDptcod.size()==0 && !isDspdpt.equals("T"))){
                        strSql = strSql + " and (c_opername='"+sqlStr(stfnam)+"' or fh.c_stfnum ='"+sqlStr(cstfnum)+"') ";
                        }
                        else if(("M".equals(dptadminfalg) && alDptcod.size()>0)|| ("M".equals(dptadminfalg)&&isDspdpt.equals("T"))){
                            
                            String stfnumS = "''" ;
                            String stfnumST = "''";
                            String opernum = "";

                            if(("M".equals(dptadminfalg)&&isDeldpt.equals("T"))&&(!isDel.equals("T"))){//本部门有删除他人单权限且他人单不可删除
                                List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
                                for (int i = 0; i < usrLst1.size(); i += 4) {
                                    if(((String) usrLst1.get(i)).equals(cstfnum)){
                                        opernum = ((String) usrLst1.get(i+2)).trim();
                                        break;
                                    }
                                }
                                for (int i = 0; i < alDptcod.size(); i++) {
                                    stfnumST += "," + entUsrSes.getStfnum(((ArrayList) alDptcod.get(i)).get(0).toString().trim());
                                    int nI = stfnumST.indexOf(opernum);
                                    if(!isDspdpt.equals("T")){
                                         if(nI == -1){
                                        stfnumST += "," + "'"+opernum+"'";
                                         }
                                    }
                                }
                                Vector vectorDptcod=null;
                                if(dptadminfalg.equals("M")){//取操作人所属部门
                                   vectorDptcod=(Vector) entUsrSes.getDptNumAndNamViaStfNum("", opernum);
                                  if(vectorDptcod!=null && vectorDptcod.size()>0){
                                    dptcod = (String)vectorDptcod.get(0);
                                  }
                                  if(dptcod==null) dptcod="";
                                }
                                if("M".equals(dptadminfalg)){
                                    if(!dptcod.equals("")){
                                     stfnumST += "," + entUsrSes.getStfnum(dptcod);
                                    }
                                }
                            }
                            strSql = strSql + " and (c_opername='"+sqlStr(stfnam)+"' or fh.c_stfnum in ("+stfnumS+"))";
                        }
                    }

                } else{
                    strSql = strSql + " and c_opername='"+sqlStr(stfnam)+"' ";
                }
            }
                
                 if(!qstfnum.equals("%")){
                    strSql = strSql + " " +
                            "and (qst like '"+qstfnum+"' or qst1 like '"+qstfnum+"')";
                 }
                strSql = strSql + strHelpMark;

            if("Z".equals(flg)){
                strSql += " group by fh.c_factoryasknum,fh.c_askdate,fh.c_splnam,fd.c_goonum,fd.c_splgoonum,fd.c_gooname," +
                        "fh.c_paymode,fd.c_qty,fd.c_amt,fd.c_ex1,fd.c_quotgesasknum,fh.c_stfnum,fd.c_standard,fh.c_remark";
            }


            al_Tmp=dbManipulation.execSQL(strSql,17);


            for(Iterator it=al_Tmp.iterator();it.hasNext();){
                ArrayList al = new ArrayList();
                al_Tmp2=(ArrayList)it.next();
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
                al.add(al_Tmp2.get(14));
                al.add(al_Tmp2.get(15));
                al.add(al_Tmp2.get(16));
                arraylist.add(al);
                count++;
            }

        }catch(Exception ex){
            ex.printStackTrace();
            System.out.println("strSql="+strSql);
            log.writeLog("ERROR","","","Factoryaskprice","getFacaskprice()",ex.getMessage());
            String error=salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error);
        }finally{
            try {
                dbManipulation.disConnect();
            }catch(Exception e){}
        }
        hm.put("Record",arraylist);
        hm.put("allCount",String.valueOf(count));
        return hm;
    }
    
   //按物料查询各供应商的最低价
     public HashMap searchprice(String goonum){
        HashMap hm=new HashMap();
        DBManipulation1 dbManipulation=null;
        ArrayList arraylist =new ArrayList();

        ArrayList al_Tmp=new ArrayList();
        ArrayList al_Tmp2=new ArrayList();
        String strSql="";
        try{
           dbManipulation=new DBManipulation1("usr",this.tenantID);
            if (goonum==null){
                goonum="";
            }
            else{
                goonum=goonum.trim();
            }
            strSql="select fh.c_splnam,fd.c_gooname,min(fd.c_price) from tbt_factoryaskpriceh fh,tbt_factoryaskpriced fd" +
                   " ,tbt_quotegesaskd tqd where fh.c_factoryasknum=fd.c_factoryasknum and fd.c_quotgesasknum = tqd.c_quotgesasknum" +
                   " and tqd.c_seqno=fd.c_gesaskseqno and  fd.c_goonum ='"+sqlStr(goonum)+"'"+"and tqd.c_status = '4'";//只统计状态为4的询价明细
           strSql +=" group by fh.c_splnam,fd.c_gooname";
           al_Tmp=dbManipulation.execSQL(strSql,3);
           for(Iterator it=al_Tmp.iterator();it.hasNext();){
                ArrayList al = new ArrayList();
                al_Tmp2=(ArrayList)it.next();
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));
                al.add(al_Tmp2.get(2));
                arraylist.add(al);
           }
         }catch(Exception ex){
            ex.printStackTrace();
            System.out.println("strSql="+strSql);
            log.writeLog("ERROR","","","Factoryaskprice","getFacaskprice()",ex.getMessage());
            String error=salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error);
         }finally{
                try{
                    dbManipulation.disConnect();
                 }catch(Exception e){}
            }
         hm.put("Record",arraylist);
         return hm;
     }

    private static String sqlStr(String s) {
        return s == null ? "" : s.replace("'", "''");
    }

    private static String sqlInList(String list) {
        if (list == null || list.trim().equals("")) {
            return list == null ? "" : list;
        }
        StringBuffer sb = new StringBuffer();
        String[] items = list.split(",");
        for (int i = 0; i < items.length; i++) {
            String item = items[i].trim();
            if (sb.length() > 0) {
                sb.append(",");
            }
            if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
                item = item.substring(1, item.length() - 1);
            } else if (item.matches("-?\\d+(\\.\\d+)?")) {
                sb.append(item);
                continue;
            }
            sb.append("'").append(sqlStr(item)).append("'");
        }
        return sb.toString();
    }
 
}
