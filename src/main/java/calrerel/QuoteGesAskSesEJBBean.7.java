package calrerel;
import common.db.DBManipulation1;
import common.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import javax.ejb.EJBException;

public class QuoteGesAskSesEJBBean
{
  static Logger log = new Logger();
  
  /**
   * 得到所有记录数
   * @param strwhere--请求询单数条件
   */
  public String [] getRecordCount(String bcheckdate,String echeckdate,String helpmark,
                                  String helpmarkd,String strwhere)  throws EJBException
  {
    DBManipulation1 dbmanipulation=null;//数据库操作
    String strSql="";                //合成条件
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    //index 0: total count, index 1..10: count for c_status 0..9
    String [] status={"0","0","0","0","0","0","0","0","0","0","0"};
    int count=0;
    String tbcheckdate="";
    String techeckdate="";
    try {
      dbmanipulation=new DBManipulation1("usr");
      int byear=0;
      int eyear=0;
      //合成日期条件
      if(bcheckdate!=null && !bcheckdate.equals("")) {
        byear=Integer.parseInt(bcheckdate.trim().substring(0,4));
        if(((byear%4==0)&&(byear%100!=0))||(byear%400==0)) {
          System.out.println("QuoteGesAskSesEJBBean:getRecordCount()-->提示:你输入的开始日期是闰年,2月份是29天!");
        }else {
          //non-leap year: February 29 becomes February 28
          if((bcheckdate.trim().substring(5,7).trim().equals("02"))
              &&(bcheckdate.trim().substring(8,10).trim().equals("29"))) {
            bcheckdate=bcheckdate.trim().substring(0,8).trim()+"28";
          }
        }
        tbcheckdate=bcheckdate.trim();
      }else tbcheckdate="1900-01-01";
      if(echeckdate!=null && !echeckdate.equals("")) {
        eyear=Integer.parseInt(echeckdate.trim().substring(0,4));
        if(!(((eyear%4==0)&&(eyear%100!=0))||(eyear%400==0))) {
          if((echeckdate.trim().substring(5,7).trim().equals("02"))
              &&(echeckdate.trim().substring(8,10).trim().equals("29"))) {
            echeckdate=echeckdate.trim().substring(0,8).trim()+"28";
          }
        }
        techeckdate=echeckdate.trim();
      }else techeckdate="3000-01-01";
      
      String strHelpMark="";
      if(helpmark.equals("")) {
        strHelpMark="";
      }else {
        //escape quotes so the search text stays inside the SQL literal
        helpmark=helpmark.replace("'","''");
        strHelpMark=" and (lower(isnull(tqh.c_quotgesasknum,'')) like lower('%"+helpmark+"%')" +
            " or lower(tqh.c_askdate) like lower('%"+helpmark+"%') "+
            " or lower(isnull(tqh.c_opername,'')) like lower('%"+helpmark+"%') "+
            " or lower(isnull(tqh.c_gesnam,'')) like lower('%"+helpmark+"%')) ";
      }
      
      String strHelpMarkd="";
      if(helpmarkd.equals("")) {
        strHelpMarkd="";
      }else {
        helpmarkd=helpmarkd.replace("'","''");
        strHelpMarkd=" and (isnull(tqh.c_quotgesasknum,'') in (" +
        "select tqd.c_quotgesasknum from tbt_quotegesaskd as tqd" +
            " where lower(tqd.c_goonum) like lower('%"+helpmarkd+"%')" +
            " or lower(tqd.c_gooname) like lower('%"+helpmarkd+"%')" +
            " or lower(tqd.c_gooengname) like lower('%"+helpmarkd+"%') " +
            "or lower(tqd.c_standard) like lower('%"+helpmarkd+"%')" +
            " or lower(tqd.c_filename) like lower('%"+helpmarkd+"%') " +
            "or lower(tqd.c_ex31) like lower('%"+helpmarkd+"%')" +
            " or lower(tqd.c_ex32) like lower('%"+helpmarkd+"%')" +
            " or lower(tqd.c_ex33) like lower('%"+helpmarkd+"%') " +
            "or lower(tqd.c_ex34) like lower('%"+helpmarkd+"%')" +
            " or lower(tqd.c_ex35) like lower('%"+helpmarkd+"%')" +
            " or lower(tqd.c_ex36) like lower('%"+helpmarkd+"%') " +
            "or lower(tqd.c_ex37) like lower('%"+helpmarkd+"%')" +
            " or lower(tqd.c_ex38) like lower('%"+helpmarkd+"%')" +
            " or lower(tqd.c_ex39) like lower('%"+helpmarkd+"%') " +
            "or lower(tqd.c_ex40) like lower('%"+helpmarkd+"%')" +
            " or lower(tqd.c_ex41) like lower('%"+helpmarkd+"%')" +
            " or lower(tqd.c_ex42) like lower('%"+helpmarkd+"%') " +
            "or lower(tqd.c_ex43) like lower('%"+helpmarkd+"%')" +
            " or lower(tqd.c_ex44) like lower('%"+helpmarkd+"%')" +
            " or lower(tqd.c_ex45) like lower('%"+helpmarkd+"%') " +
            "or lower(tqd.c_ex46) like lower('%"+helpmarkd+"%')" +
            " or lower(tqd.c_ex47) like lower('%"+helpmarkd+"%')" +
            " or lower(tqd.c_ex48) like lower('%"+helpmarkd+"%') " +
            "or lower(tqd.c_ex49) like lower('%"+helpmarkd+"%')" +
            " or lower(tqd.c_ex50) like lower('%"+helpmarkd+"%')" +
            " or lower(tqd.c_ex51) like lower('%"+helpmarkd+"%') " +
            "or lower(tqd.c_ex52) like lower('%"+helpmarkd+"%')" +
            " or lower(tqd.c_ex53) like lower('%"+helpmarkd+"%')" +
            " or lower(tqd.c_ex54) like lower('%"+helpmarkd+"%') " +
            "or lower(tqd.c_ex55) like lower('%"+helpmarkd+"%')" +
            " or lower(tqd.c_ex56) like lower('%"+helpmarkd+"%')" +
            " or lower(tqd.c_ex57) like lower('%"+helpmarkd+"%') " +
            "or lower(tqd.c_ex58) like lower('%"+helpmarkd+"%')" +
            " or lower(tqd.c_ex59) like lower('%"+helpmarkd+"%')" +
            " or lower(tqd.c_ex60) like lower('%"+helpmarkd+"%')))";
      }
      
      String strdate="";
      strdate=" and ( tqh.c_askdate between '"+tbcheckdate.replace("'","''")+"' and '"
                  +techeckdate.replace("'","''")+"' " +
                  "or tqh.c_askdate = '1900-01-01' ) ";
      strSql="SELECT count(*) FROM DBA.tbt_quotegesaskh as tqh where 1=1 "+strdate+strHelpMark+strHelpMarkd+strwhere;
      al_Tmp=dbmanipulation.execSQL(strSql,1);
      Iterator it=al_Tmp.iterator();
      if(it.hasNext()){
        al_Tmp2=(ArrayList)it.next();
        if(al_Tmp2.get(0)==null||al_Tmp2.get(0).toString().trim().equals(""))
          status[count]="0";
        else
          status[count]=al_Tmp2.get(0).toString().trim();
        count++;
      }
      
      for(int i=0;i<10;i++){
        strSql="SELECT count(*) FROM DBA.tbt_quotegesaskh as tqh where c_status='"+i+"'"+strdate+strHelpMark+
            strHelpMarkd+strwhere;
        al_Tmp=dbmanipulation.execSQL(strSql,1);
        it=al_Tmp.iterator();
        if(it.hasNext()){
          al_Tmp2=(ArrayList)it.next();
          if(al_Tmp2.get(0)==null||al_Tmp2.get(0).toString().trim().equals(""))
            status[count]="0";
          else
            status[count]=al_Tmp2.get(0).toString().trim();
          count++;
        }
      }
    }catch(Exception ex)
    {
      System.out.println("strSql="+strSql);
      log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "getRecordCount()",
                   ex.getMessage());
      String error=salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
      throw new EJBException(error);
    }finally
    {
      try {
        dbmanipulation.disConnect();
      }catch(Exception ex)
      {
        System.out.println("QuoteGesAskSesEJBBean-->getRecordCount():关闭数据库失败");
      }
    }
    return status;
  }
}
