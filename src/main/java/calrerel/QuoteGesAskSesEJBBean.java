package calrerel;

import codsetf.CodSetSesFBean;
import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;

import doclib.ExceptionHandle;

import document.DocumentSesBean;
import enterbean.EntSys;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.MsgSesEJBBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import gesman.GesManSesBean;
import java.io.File;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;
import javax.naming.InitialContext;
import trade.baseinfo.GoodpopedomBean;
import trade.baseinfo.TradeflowregBean;

public class QuoteGesAskSesEJBBean {
  static Logger log = new Logger();
  DBConnectionManager manager = DBConnectionManager.getInstance();
  MsgSesEJBBean msgSesEJB     = null;
  UsrPrmSesEJBBean usrPrmSesEJB = null; //用户权限组件
  OptSesEJBBean optSesEJB     = null;
  DocumentSesBean documentSes = null; //文档知识库公共操作
  CdsSesEJBBean cdsSesEJB     = null; //流程公共操作
  ModSesBean modSes           = null;	//小模块操作
  EntUsrSesBean entUsrSes     = null;	//用户信息操作
  CodSetSesFBean codSetSesF   = null;//外部调用
  GesManSesBean gesManSes     = null; //产品基础信息操作

  /**商品进出口经营权*/
  TradeflowregBean tradeflowregBean=null;
  /**商品准入*/
  GoodpopedomBean  goodpopedomBean=null;

	public QuoteGesAskSesEJBBean() {
    try {
      new InitialContext();
      goodpopedomBean = new GoodpopedomBean();
      msgSesEJB = new MsgSesEJBBean();
      usrPrmSesEJB = new UsrPrmSesEJBBean(); //系统权限操作
      cdsSesEJB = new CdsSesEJBBean(); //工作流操作
      modSes = new ModSesBean(); //小模块
      documentSes = new DocumentSesBean(); //分析知识库公共操作
      entUsrSes = new EntUsrSesBean();	//用户信息操作
      optSesEJB = new OptSesEJBBean();
      codSetSesF = new CodSetSesFBean();
      gesManSes = new GesManSesBean();	//商品基础信息操作
      tradeflowregBean= new TradeflowregBean();
    }catch ( Exception ex ) {
      log.writeLog("ERROR","","","Quotation","Quotation()",ex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3,ex.getMessage()) ;
      throw new EJBException(error);
    }
	}
	public void ejbRemove()         throws EJBException, RemoteException {}
	public void ejbActivate()       throws EJBException, RemoteException {}
	public void ejbPassivate()      throws EJBException, RemoteException {}
	public void replaceWithRealBusinessMethod() throws EJBException{}

    public HashMap getList(boolean isadmin, String usr_id,String stat,int pageCount, int pageIndex, String strwhere,String helpmark,String strorder)
	throws EJBException {
    HashMap hm               = new HashMap();
    DBManipulation1 dbManipulation = null;
    ArrayList arraylist      = new ArrayList();
    ArrayList al_Tmp         = new ArrayList();
    ArrayList al_Tmp2        = new ArrayList();

    int count                = 0;
    String strSql            = "";
    StringBuffer strbufSql   = new StringBuffer("");
    String    strHelpMark         = "";
    if(helpmark.equals(""))
    	strHelpMark="";
    else
    	strHelpMark  = " and (lower(isnull(tbt_quotegesaskh.c_quotgesasknum,'')) like lower('%"+ helpmark.replace("'", "''") +"%')" + " or lower(tbt_quotegesaskh.c_askdate) like lower('%"+ helpmark.replace("'", "''") +"%') " +" or lower(isnull(tbt_quotegesaskh.c_opername,'')) like lower('%"+ helpmark.replace("'", "''") +"%') " + " or lower(isnull(tbt_quotegesaskh.c_gesnam,'')) like lower('%"+ helpmark.replace("'", "''") +"%')) ";
    try
    {
      dbManipulation = new DBManipulation1("usr");
      strbufSql.append("select c_quotgesasknum,c_askdate,c_gesnam,ta_stfcod.c_stfnam,c_cursys ,c_status,c_gesnum   from DBA.tbt_quotegesaskh,DBA.ta_stfcod  where 1=1 ");
	  if(isadmin){
		  strbufSql.append(" and tbt_quotegesaskh.c_stfnum*=ta_stfcod.c_stfnum") ;
	  }else{
		  strbufSql.append(" and tbt_quotegesaskh.c_stfnum*=ta_stfcod.c_stfnum and tbt_quotegesaskh.c_stfnum='" + String.valueOf(usr_id).replace("'", "''")  + "'");
	  }
	  if(stat!=null){
		  if("".equals(stat.trim())||"null".equals(stat.trim())){
			  strbufSql.append("\tand\ttbt_quotegesaskh.c_status != "+"'0' ");
		  }else{
			  if(stat.equals("35")){
				  strbufSql.append("\tand\ttbt_quotegesaskh.c_status\tin ("+"'3','5')");
			  }else{
				  strbufSql.append("\tand\ttbt_quotegesaskh.c_status\t="+"'"+stat.replace("'", "''")+"'") ;
			  }
		  }
	  }

      if ( strwhere != null ) {
        strbufSql.append(strwhere) ;
      }
       strbufSql.append(strHelpMark);
       strbufSql.append(strorder);
      strSql = strbufSql.toString();
      try{
      al_Tmp = dbManipulation.execSQL(strSql,7);
      }catch(Exception e){
      	System.out.println("strbufSql="+strbufSql);
      	e.printStackTrace();
      }

      Iterator it = al_Tmp.iterator();
      while ( it.hasNext() ) {
        ArrayList al = new ArrayList();
        al_Tmp2 = (ArrayList ) it.next();
        if ( count >= pageCount * (pageIndex - 1) && count < pageCount * pageIndex) {
          al.add(al_Tmp2.get(0));
          al.add(al_Tmp2.get(1));

          al.add(al_Tmp2.get(2));
          al.add(al_Tmp2.get(3));
          al.add(al_Tmp2.get(4));
          al.add(al_Tmp2.get(5));
          al.add(al_Tmp2.get(6));
          arraylist.add(al);
        };
        count++;
      }
      hm.put("Record",arraylist);
      hm.put("allCount",String.valueOf(count));

      return hm;
    }catch ( Exception ex ) {
              System.out.println ("strbufSql="+strbufSql);
      log.writeLog("ERROR","","","QuoteGesAskSesEJBBean","getProportionConstrue()",ex.getMessage());
      String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage()) ;
      throw new EJBException(error);
    }
    finally{
      try {
        dbManipulation.disConnect();
      } catch ( Exception e ) {}
    }
  }

  public String toAdd(QuoteGesAskhData quoteGesh, QuoteGesAskdBean quoteDBean, String usr_id)
	throws EJBException {
    DBManipulation1 dbManipulation = null;
    String gySqlstr          = null;
    String quotgesasknum     = quoteGesh.getQuotgesasknum();
    boolean result           = false;
    String xxSqlstr          = null;
    boolean gybln            = false;
    boolean xxbln            = false;
    boolean savebln          = false;
    try
    {
      //删除原有明细
      dbManipulation = new DBManipulation1("usr");
      gySqlstr = " delete from DBA.tbt_quotegesaskd where tbt_quotegesaskd.c_quotgesasknum='" + String.valueOf(quotgesasknum).replace("'", "''") + "'";
      try{
        xxbln = dbManipulation.execUpdate(gySqlstr);
      }catch(Exception e){
        e.printStackTrace();
      }finally{
        try {
          dbManipulation.disConnect();
        } catch ( Exception e ) {}
      }

      //删除原有主表记录
      dbManipulation = new DBManipulation1("usr");
      xxSqlstr = " delete from DBA.tbt_quotegesaskh where tbt_quotegesaskh.c_quotgesasknum='" + String.valueOf(quotgesasknum).replace("'", "''") + "'";
      try{
        gybln = dbManipulation.execUpdate(xxSqlstr);
      }catch(Exception e){
        e.printStackTrace();
      }finally{
        try {
          dbManipulation.disConnect();
        } catch ( Exception e ) {}
      }

      //重新保存
      try{
        savebln = saveRecord(quoteGesh, quoteDBean, usr_id);
      }catch(Exception e){
        e.printStackTrace();
        System.out.println(e.getMessage());
      }finally{
        try {
          dbManipulation.disConnect();
        } catch ( Exception e ) {}
      }

      result = gybln & xxbln & savebln;
      return new Boolean(result).toString();
    }catch ( Exception ex ) {
      ex.printStackTrace();
      log.writeLog("ERROR","","","QuoteGesAskSesEJBBean","getProportionConstrue()",ex.getMessage());
      String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage()) ;
      throw new EJBException(error);
    }
    finally{
      try {
        dbManipulation.disConnect();
      } catch ( Exception e ) {}
    }
  }
  
  private void uploadfile(String quotgesasknum, String filename,String usr_id) {
		try {
	        if(!"".equals(filename)){
	    		//拷贝附件
	    		optSesEJB = new OptSesEJBBean();
	    		String str_source = "";
	    		str_source = optSesEJB.getOptVal("","DOCINFFILSYSDFTPTH");

	    		String[] filenames = filename.split(";");

	    		for(int i=0;i<filenames.length;i++){
	    			String tmpstraffix_source = EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/entTmp/"+usr_id+"/"+filenames[i];
	    			String tmpstraffix_deal = str_source+"/Quote/Quotegesask";

	    			File src = new File(tmpstraffix_source);
	    			File dest = new File(tmpstraffix_deal);
	    			if(!dest.exists()){
	    				dest.mkdirs();
	    			}

	    			tmpstraffix_deal = tmpstraffix_deal + "/"+quotgesasknum;
	    			dest = new File(tmpstraffix_deal);
	    			if(!dest.exists()){
	    				dest.mkdirs();
	    			}

	    			tmpstraffix_deal = tmpstraffix_deal + "/"+filenames[i];
	    			dest = new File(tmpstraffix_deal);
	    			if(dest.exists()){
	    				dest.delete();
	    			}

	    			src.renameTo(dest);
	    		}
	        }
		}catch(Exception e){
			e.printStackTrace();
		}

  }
  
  public String getNum()
		  throws EJBException{
	    DBManipulation1  dbManipulation	          =null;
	    ArrayList al_Tmp                        =null;
	    ArrayList al_Tmp2					          =null;
	    int maxNum                              =0;
	    String quotgesasknum							=	"";
	    try	{
	      dbManipulation 	 = new DBManipulation1 ("usr");
	      String sqlStr  	 = "";
	      sqlStr = "select  tbt_quotegesaskh.c_quotgesasknum from DBA.tbt_quotegesaskh";
	      al_Tmp = dbManipulation.execSQL (sqlStr,1) ;
        Iterator it = al_Tmp.iterator();
        while (it.hasNext()){//取最大编号
          al_Tmp2 = (ArrayList)it.next();
          String strGoonum = (String)al_Tmp2.get(0);
          int intGoonum = Integer.valueOf(strGoonum).intValue();
          if(intGoonum>maxNum)
        	  maxNum = intGoonum;
        }
        Timestamp timenow = new Timestamp(System.currentTimeMillis());
        String strNow = (String) timenow.toString().subSequence(0,4)+(String) timenow.toString().subSequence(5,7)+(String) timenow.toString().subSequence(8,10)+"00";
        int intNow = Integer.valueOf(strNow).intValue();
        if(intNow>maxNum){ //与当前时间比较
        	maxNum= intNow + 1;
        }else{
        	maxNum = maxNum + 1;
        }
        quotgesasknum = new Integer(maxNum).toString();

      return quotgesasknum;
    }catch	(Exception ex) 	{
    	ex.printStackTrace();
    	log.writeLog("ERROR","","","QuoteGesAskSesEJBBean","getNum()",ex.getMessage());
      	String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage()) ;
      	throw new EJBException(error);
    }
    finally{
      try {
       	dbManipulation.disConnect();
      } catch ( Exception e ) {}
    }
  }

}
