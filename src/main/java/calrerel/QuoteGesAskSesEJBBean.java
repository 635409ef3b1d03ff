package calrerel;
import java.io.IOException;
import java.util.List;
import java.util.Vector;
import common.utils.Utils;
import java.sql.Connection;
import java.util.HashSet;
import foreignbean.Cursys;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.apache.commons.lang.StringUtils;
import salecontract.SaleConSesBean;
import trade.baseinfo.CompInfoBean;
import trade.baseinfo.EnterFileControl;
import common.cache.urlfilter.UrlFilterCache;
import common.utils.Thumbnail;
import enterbean.MD5;
import postsample.PostSampleSesBean;
import java.math.BigDecimal;
import trade.baseinfo.TradeflowsettingBean;
import trade.baseinfo.TradeflowsettingData;
import java.util.StringTokenizer;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Map;
import salmng.ExceptionHandle;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.regex.Pattern;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONObject;
import org.xml.sax.SAXException;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import entCrm.MailDao;
import enterbean.EntAsp;
import com.alibaba.fastjson.JSONArray;
import java.util.Set;
import java.util.Calendar;
import java.util.UUID;

import codsetf.CodSetSesFBean;
import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;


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

	    			if(!isInsideFolder(EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/entTmp/"+usr_id, tmpstraffix_source)
	    					|| !isInsideFolder(tmpstraffix_deal+"/"+quotgesasknum, tmpstraffix_deal+"/"+quotgesasknum+"/"+filenames[i])){
	    				continue;
	    			}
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


  /**
   * Loads one header and all its detail rows by number. Query errors are only printed, so a
   * missing or failed read still returns a map with both entries.
   */
  public HashMap getQuoteGesBeanByNum(String quotgesasknum) throws EJBException {
    HashMap hm = new HashMap();
    QuoteGesAskdBean quoteGesBean = new QuoteGesAskdBean();
    QuoteGesAskhData quoteGeshData = new QuoteGesAskhData();
     DBManipulation1 dbManipulation = null;
     DBManipulation1 dbManipulation2 = null;
     ArrayList al_Tmp = new ArrayList();
     ArrayList al_Tmp2 = new ArrayList();
     ArrayList al_Tmp_2 = new ArrayList();
     ArrayList al_Tmp2_2 = new ArrayList();
    String strSql = "";
     String strSql2 = "";
    try {

      dbManipulation = new DBManipulation1("usr");
      // Single quotes are doubled to keep the value inside the SQL literal, e.g. O'Neil becomes
      // O''Neil. A null number becomes the text "null" through String.valueOf.
      strSql =
        "select" +
        "\t\tc_quotgesasknum,c_askdate,c_opername,c_stfnum " +
        "\t,c_gesnam,c_gesnum,c_conman,c_geslev,c_priceterms\t\t,c_priceterms2\t,c_paymode,c_payterms,c_cursys,c_status\t,c_filename,c_remark"+
        " ,c_consdate,c_usefuldate " +
        "\t,c_clsnum,c_followman,c_followmannam,c_shipport,c_destport "+
        " ,c_compnum " +
        "\tfrom DBA.tbt_quotegesaskh where tbt_quotegesaskh.c_quotgesasknum = '" +  String.valueOf(quotgesasknum).replace("'", "''") +  "'";
      
      try
	  {
        // 24 is the number of columns in the select list above. If the query throws, al_Tmp stays
        // empty and the header is returned with none of its fields set.
        al_Tmp = dbManipulation.execSQL(strSql,24);
       
	  }
	  catch(Exception e)
	  {
		 e.printStackTrace();
	  }
       Iterator it = al_Tmp.iterator();
       String askdate=null;
       String opername=null;
       String stfnum=null;
       String gesnam=null;
       String gesnum=null;
       String conman=null;
       String geslev=null;
       String priceterms=null;	
       String priceterms2=null;
       String paymode=null;			
       String payterms=null;
       String cursys=null;
       String status=null;
       String filename=null;
       String remark=null;
		 String consdate=null; 
	   String usefuldate=null; 
	   String clsnum=null;
	   String followman=null;
	   String followmannam=null;
	   String shipport=null;		
	   String destport=null;		
		String compnum=null;
		try{	  
       while (it.hasNext()) {
           al_Tmp2 = (ArrayList) it.next();
           if (al_Tmp2 != null && al_Tmp2.size() > 0) {
        	   // Index 0 is c_quotgesasknum and is skipped here; the header keeps the number
        	   // passed in. Indices 1 to 23 follow the select list in order, so adding or moving a
        	   // column shifts every index after it. If several rows match, the last one wins. SQL
        	   // nulls become "".
        	   askdate =  al_Tmp2.get(1)==null ? "" :  al_Tmp2.get(1).toString();
        	   opername =  al_Tmp2.get(2)==null ? "" :  al_Tmp2.get(2).toString();
        	   stfnum =  al_Tmp2.get(3)==null ? "" :  al_Tmp2.get(3).toString();
        	   gesnam =  al_Tmp2.get(4)==null ? "" :  al_Tmp2.get(4).toString();
        	   gesnum =  al_Tmp2.get(5)==null ? "" :  al_Tmp2.get(5).toString();
        	   conman =  al_Tmp2.get(6)==null ? "" :  al_Tmp2.get(6).toString();
        	   geslev =  al_Tmp2.get(7)==null ? "" :  al_Tmp2.get(7).toString();
        	   priceterms =  al_Tmp2.get(8)==null ? "" :  al_Tmp2.get(8).toString();		
        	   priceterms2 =  al_Tmp2.get(9)==null ? "" :  al_Tmp2.get(9).toString();		
        	   paymode =  al_Tmp2.get(10)==null ? "" :  al_Tmp2.get(10).toString();				
        	   payterms =  al_Tmp2.get(11)==null ? "" :  al_Tmp2.get(11).toString();
        	   cursys =  al_Tmp2.get(12)==null ? "" :  al_Tmp2.get(12).toString();
        	   status =  al_Tmp2.get(13)==null ? "" :  al_Tmp2.get(13).toString();
        	   filename =  al_Tmp2.get(14)==null ? "" :  al_Tmp2.get(14).toString();
        	   remark =  al_Tmp2.get(15)==null ? "" :  al_Tmp2.get(15).toString();
				 consdate =  al_Tmp2.get(16)==null ? "" :  al_Tmp2.get(16).toString(); 
			   usefuldate =  al_Tmp2.get(17)==null ? "" :  al_Tmp2.get(17).toString(); 
			   clsnum =  al_Tmp2.get(18)==null ? "" :  al_Tmp2.get(18).toString();
			   followman =  al_Tmp2.get(19)==null ? "" :  al_Tmp2.get(19).toString();
			   followmannam =  al_Tmp2.get(20)==null ? "" :  al_Tmp2.get(20).toString();
			   shipport =  al_Tmp2.get(21)==null ? "" :  al_Tmp2.get(21).toString();		
			   destport =  al_Tmp2.get(22)==null ? "" :  al_Tmp2.get(22).toString();		
			compnum =  al_Tmp2.get(23)==null ? "" :  al_Tmp2.get(23).toString();
		   quoteGeshData.setQuotgesasknum(quotgesasknum);//报询单号码
		   quoteGeshData.setAskdate(askdate);//询价日期
		   quoteGeshData.setOpername(opername);//录入人姓名
		   quoteGeshData.setStfnum(stfnum);//录入人代码
		   quoteGeshData.setGesnam(gesnam);//提供方
		   quoteGeshData.setGesnum(gesnum);//提供方代码
		   quoteGeshData.setConman(conman);//联系人代码
		   quoteGeshData.setGeslev(geslev);//提供方级别
		   quoteGeshData.setPriceterms(priceterms);//价格条款
		   quoteGeshData.setPriceterms2(priceterms2);
		   quoteGeshData.setPaymode(paymode);//付款方式
		   quoteGeshData.setPayterms(payterms);//付款条件
		   quoteGeshData.setCursys(cursys);//币别
		   quoteGeshData.setStatus(status);//状态
		   quoteGeshData.setFilename(filename);//文件名
		   quoteGeshData.setRemark(remark);//备注
		   quoteGeshData.setConsdate(consdate);
		   quoteGeshData.setUsefuldate(usefuldate);
		   quoteGeshData.setClsnum(clsnum);
		   quoteGeshData.setFollowmnum(followman);
		   quoteGeshData.setFollowman(followmannam);
		   quoteGeshData.setShipport(shipport);
		   quoteGeshData.setDestport(destport);
		   quoteGeshData.setCompnum(compnum);
           }
       }
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

      dbManipulation2 = new DBManipulation1("usr");
      strSql2 = "select  * from  DBA.tbt_quotegesaskd  where tbt_quotegesaskd.c_quotgesasknum = '" +  String.valueOf(quotgesasknum).replace("'", "''") +  "'";
      try
	{
        // 23 must match the column count of tbt_quotegesaskd for select *. If the query throws,
        // the bean is returned with no rows.
        al_Tmp_2 = dbManipulation2.execSQL(strSql2,23);
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
       Iterator it2 = al_Tmp_2.iterator();

       String seqno=null;
       String goonum=null;
       String gesgoonum=null;
       String gooname=null;
       String gooengnam=null;
       String standard=null;
       String packunit=null;
       String packsize=null;
       String unit=null;
       String pcs=null;
       String qty=null;
       String pic=null;
       String remark2=null;
       String asktype=null;
       String long1=null;
       String width=null;
       String high=null;
       String cubage=null;
		 String grossweight=null;
		 String netweight=null;
		 String weightunit=null;
		 String moq=null;
	try{
       while (it2.hasNext()) 
	   {
           al_Tmp2_2 = (ArrayList) it2.next();
           if (al_Tmp2_2 != null && al_Tmp2_2.size() > 0)
		   {
           	   // The detail query uses select *, so these indices follow the table's column order,
           	   // not a named list. Index 0 is skipped, and the number comes from the argument
           	   // instead.
           	   seqno =  al_Tmp2_2.get(1)==null ? "" :  al_Tmp2_2.get(1).toString();
           	   goonum =  al_Tmp2_2.get(2)==null ? "" :  al_Tmp2_2.get(2).toString();
           	   gesgoonum =  al_Tmp2_2.get(3)==null ? "" :  al_Tmp2_2.get(3).toString();
           	   gooname =  al_Tmp2_2.get(4)==null ? "" :  al_Tmp2_2.get(4).toString();
           	   gooengnam =  al_Tmp2_2.get(5)==null ? "" :  al_Tmp2_2.get(5).toString();
           	   standard =  al_Tmp2_2.get(6)==null ? "" :  al_Tmp2_2.get(6).toString();
           	   packunit =  al_Tmp2_2.get(7)==null ? "" :  al_Tmp2_2.get(7).toString();
           	   packsize =  al_Tmp2_2.get(8)==null ? "" :  al_Tmp2_2.get(8).toString();
           	   unit =  al_Tmp2_2.get(9)==null ? "" :  al_Tmp2_2.get(9).toString();
       		   pcs =  al_Tmp2_2.get(10)==null ? "" :  al_Tmp2_2.get(10).toString();
       		   qty =  al_Tmp2_2.get(11)==null ? "" :  al_Tmp2_2.get(11).toString();
       		   pic =  al_Tmp2_2.get(12)==null ? "" :  al_Tmp2_2.get(12).toString();
       		   remark2 =  al_Tmp2_2.get(13)==null ? "" :  al_Tmp2_2.get(13).toString();
       		   asktype =  al_Tmp2_2.get(14)==null ? "" :  al_Tmp2_2.get(14).toString();		
       		   long1 =  al_Tmp2_2.get(15)==null ? "" :  al_Tmp2_2.get(15).toString();		
       		   width =  al_Tmp2_2.get(16)==null ? "" :  al_Tmp2_2.get(16).toString();		
       		   high =  al_Tmp2_2.get(17)==null ? "" :  al_Tmp2_2.get(17).toString();
       		   cubage =  al_Tmp2_2.get(18)==null ? "" :  al_Tmp2_2.get(18).toString();
				grossweight =  al_Tmp2_2.get(19)==null ? "" :  al_Tmp2_2.get(19).toString();
				netweight =  al_Tmp2_2.get(20)==null ? "" :  al_Tmp2_2.get(20).toString();
				weightunit =  al_Tmp2_2.get(21)==null ? "" :  al_Tmp2_2.get(21).toString();
				moq =  al_Tmp2_2.get(22)==null ? "" :  al_Tmp2_2.get(22).toString();
	   			   QuoteGesAskdData quoteGesdData = new QuoteGesAskdData();
		   quoteGesdData.setQuotgesasknum(quotgesasknum);//报询单号码
		   quoteGesdData.setSeqno(seqno);//序号
		   quoteGesdData.setGoonum(goonum);//货品代码
		   quoteGesdData.setGesgoonum(gesgoonum);//ges代码
		   quoteGesdData.setGooname(gooname);//货品名称
		   quoteGesdData.setGooengnam(gooengnam);//货品英文名称
		   quoteGesdData.setStandard(standard);//规格
		   quoteGesdData.setPackunit(packunit);//包装
		   quoteGesdData.setPacksize(packsize);//包装尺寸
		   quoteGesdData.setUnit(unit);//单位
		   quoteGesdData.setPcs(pcs);
		   quoteGesdData.setQty(qty);//数量
		   quoteGesdData.setPic(pic);//图片
		   quoteGesdData.setRemark(remark2);//备注
		   quoteGesdData.setAsktype(asktype);
		   quoteGesdData.setLong1(long1);
		   quoteGesdData.setWidth(width);
		   quoteGesdData.setHigh(high);
		   quoteGesdData.setCubage(cubage);
			quoteGesdData.setGrossweight(grossweight);
			quoteGesdData.setNetweight(netweight);
			quoteGesdData.setWeightunit(weightunit);
			quoteGesdData.setMoq(moq);
		   if (quoteGesdData != null) {
               quoteGesBean.addRow(quoteGesdData);
           }
           }
       }
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
       // Callers read the results under these two keys: the header under "quoteGeshData" and the
       // detail rows under "quoteGesBean".
       hm.put("quoteGeshData", quoteGeshData);
       hm.put("quoteGesBean",quoteGesBean);
       return hm;
    }
    catch (Exception ex) {

      log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean",
                   "getQuoteGesBeanByNum()", ex.getMessage());
                   String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
      throw new javax.ejb.EJBException(error);
    }
    finally{
      // Errors from disconnecting are swallowed so they never replace the returned map or the
      // thrown EJBException.
      try{
        
         dbManipulation.disConnect();
         dbManipulation2.disConnect();
       
         
      }catch (Exception ee){}
    }
    
    

  }


  /**
   * Replaces a request by deleting its detail and header rows and saving them again. It returns
   * "true" only if both deletes and the save succeed.
   */
  public String toUpd(QuoteGesAskhData quoteGesh, QuoteGesAskdBean quoteDBean,
                      String usr_id) throws EJBException
  {
    System.out.println("toUpd..................");
    DBManipulation1 dbManipulation = null;
    String gySqlstr = null;
     String quotgesasknum = quoteGesh.getQuotgesasknum();
     boolean result = false;
    String xxSqlstr = null;
     boolean gybln = false;
    boolean xxbln = false;
    boolean savebln = false;
    try {
      dbManipulation = new DBManipulation1("usr");
        
      // Detail rows are deleted first, then the header, and both before saveRecord writes them
      // back. This delete's result goes into gybln even though the name points to the other
      // statement.
      xxSqlstr = " delete from DBA.tbt_quotegesaskd where tbt_quotegesaskd.c_quotgesasknum='" +  String.valueOf(quotgesasknum).replace("'", "''") +  "'";
      try
	  {
          gybln = dbManipulation.execUpdate(xxSqlstr);
       
	  }
	  catch(Exception e)
	  {
		e.printStackTrace();
	  }
     
      dbManipulation.disConnect();
      dbManipulation = new DBManipulation1("usr");
        
      gySqlstr = " delete from DBA.tbt_quotegesaskh where tbt_quotegesaskh.c_quotgesasknum='" +  String.valueOf(quotgesasknum).replace("'", "''") +  "'";
      try
	  {
        xxbln = dbManipulation.execUpdate(gySqlstr);
       
	  }
	  catch(Exception e)
	  {
		e.printStackTrace();
	  }
       // The rewritten header is always saved with status "2", whatever status the caller passed
       // in.
       quoteGesh.setStatus("2");
      try
	  {
          // The two deletes above have already run, so a failed save here leaves no header or
          // detail rows for this number. The result string is then "false".
          savebln = saveRecord(quoteGesh, quoteDBean, usr_id);
       
	  }
	  catch(Exception e)
	  {
		e.printStackTrace();
                System.out.println(e.getMessage());
	  }
      // A non-short-circuit & is used, so all three flags are read. Each step catches its own
      // exception and leaves its flag false, so the later deletes and the save still run after an
      // earlier failure.
      result = gybln & xxbln & savebln;
       return new Boolean(result).toString();
    } catch (Exception ex) {
      ex.printStackTrace();
      log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "toUpd()",
                   ex.getMessage());
                   String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
      throw new javax.ejb.EJBException(error);
    } finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception ee) {}
    }


  }

  /**
   * Sets the header status to '0'. It returns "true" or "false" from execUpdate; a thrown update
   * error is only printed and gives "false".
   */
  public String doCancel(String quotgesasknum) throws EJBException
  {
    DBManipulation1 dbManipulation = null;
    String gySqlstr = null;
     boolean result = false;
    try {
      dbManipulation = new DBManipulation1("usr");
        
      gySqlstr = " update DBA.tbt_quotegesaskh  set tbt_quotegesaskh.c_status = '0' where tbt_quotegesaskh.c_quotgesasknum = '" +  String.valueOf(quotgesasknum).replace("'", "''") +  "'";
      try
	  {
        result = dbManipulation.execUpdate(gySqlstr);
       
	  }
	  catch(Exception e)
	  {
		e.printStackTrace();
	  }

      return new Boolean(result).toString();
    } catch (Exception ex) {
      ex.printStackTrace();
      log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean",
                   "getProportionConstrue()", ex.getMessage());
      String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
      throw new javax.ejb.EJBException(error);
    } finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception ee) {}
    }


  }

  /**
   * Sets the header status to '1'. The update's outcome is not reported, and its errors are only
   * printed.
   */
  public void doRecover(String quotgesasknum) throws EJBException
  {
    DBManipulation1 dbManipulation = null;
    String gySqlstr = null;
    try {
      dbManipulation = new DBManipulation1("usr");
        
      gySqlstr = " update DBA.tbt_quotegesaskh  set tbt_quotegesaskh.c_status = '1' where tbt_quotegesaskh.c_quotgesasknum = '" +  String.valueOf(quotgesasknum).replace("'", "''") +  "'";
      try
	  {
        dbManipulation.execUpdateEx(gySqlstr);
       
	  }
	  catch(Exception e)
	  {
		e.printStackTrace();
	  }

     
    } catch (Exception ex) {
      ex.printStackTrace();
      log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean",
                   "getProportionConstrue()", ex.getMessage());
      String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
      throw new javax.ejb.EJBException(error);
    } finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception ee) {}
    }


  }

    /**
     * Writes each detail row's asktype back by number and seqno. When bln is true, the matching
     * allotment updates run first, and the asktype update is made only while they have all
     * succeeded.
     */
    public boolean saveDetail(QuoteGesAskdBean quoteDBean, boolean bln) throws EJBException
    {
        ArrayList quotedBeanList = quoteDBean.getVector();
            Iterator it = quotedBeanList.iterator();
            DBManipulation1 dbManipulation = null;
            String Sqlstr = null;
            StringBuffer SqlBuf = new StringBuffer("");
            String asktype = "";
            String quotgesasknum = "";
            String seqno = "";
             boolean updatebln = true;
             boolean transbln = true;
            try
    {
                dbManipulation = new DBManipulation1("usr");
                while (it.hasNext())
      {
                    QuoteGesAskdData quotedBean = (QuoteGesAskdData)it.next();
                    try
        {
                        if (bln)
          {
                          asktype = quotedBean.getAsktype();
                          quotgesasknum = quotedBean.getQuotgesasknum();
                          seqno = quotedBean.getSeqno();
                          // An empty asktype, or one equal to "null", triggers no allotment
                          // update. Any other value than A, S or P (case-insensitive) also
                          // triggers none.
                          if (asktype != null && !"".equals(asktype) && !"null".equals(asktype)){
                              // A updates both allotments, S only the stock one and P only the
                              // prod one.
                              if (asktype.equalsIgnoreCase("A")){
                                transbln = transbln & updateTbt_stockallot(quotgesasknum,seqno);
                                transbln = transbln & updateTbt_prodallot(quotgesasknum,seqno);
                              }else if (asktype.equalsIgnoreCase("S")){
                                transbln = transbln & updateTbt_stockallot(quotgesasknum,seqno);
                              }else if (asktype.equalsIgnoreCase("P")){
                                transbln = transbln & updateTbt_prodallot(quotgesasknum,seqno);
                              }
                          }  
                      }
                    }
                    catch(Exception e)
          {
                      e.printStackTrace();
                  }
                    // transbln is never reset between rows, so once an allotment update fails,
                    // every later row skips its asktype update as well. With bln false it stays
                    // true and every row is updated.
                    if(transbln)
          {
                        SqlBuf.append("\tupdate DBA.tbt_quotegesaskd   ");
                        SqlBuf.append(" set tbt_quotegesaskd.c_asktype='" + String.valueOf(quotedBean.getAsktype()).replace("'", "''") + "'  " );
                        SqlBuf.append(" where tbt_quotegesaskd.c_quotgesasknum = '" + String.valueOf(quotedBean.getQuotgesasknum()).replace("'", "''") + "'  ");
                        SqlBuf.append(" and tbt_quotegesaskd.c_seqno = '" + String.valueOf(quotedBean.getSeqno()).replace("'", "''") + "'");
                        Sqlstr = SqlBuf.toString();
                        try
            {
                            updatebln = dbManipulation.execUpdate(Sqlstr);
                        }
                        catch(Exception e)
            {
                            e.printStackTrace();
                        }
                    }

                    // The buffer is reset for each row so statements from earlier rows are not
                    // concatenated.
                    SqlBuf = new StringBuffer("");
                }
            }
            catch (Exception ex)
    {
                ex.printStackTrace();
                log.writeLog("ERROR","","","QuoteGesAskSesEJBBean","saveDetail()",ex.getMessage());
                String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
                throw new javax.ejb.EJBException(error);
            }
            finally
    {
                try{

                    dbManipulation.disConnect();

                }catch (Exception ee){}
            }

            // updatebln holds only the result of the last update that ran, so an earlier row's
            // failed update can be hidden. Callers get true only if that last update and every
            // allotment step succeeded.
            return (transbln & updatebln);
    }

    /**
     * Doubles single quotes so the value can sit inside a '...' SQL literal. A null value stays
     * null, and Java string concatenation then writes it into the SQL as the text null.
     */
    private static String literal(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }


    private boolean updateTbt_stockallot(String quotgesasknum,String seqno)
    {
        DBManipulation1 dbManipulation = null;
        String Sqlstr = null;
        String deleteSql=null;
        boolean resultbln = false;
        boolean deletebln=false;
        try
        {
            //重新更新数据
            dbManipulation = new DBManipulation1("usr");
            // Delete first so that running this again for the same inquiry number replaces the
            // allotment rows instead of adding a second copy of them.
            deleteSql="delete from DBA.tbt_stockallot  "+
                    "where tbt_stockallot.c_quotgesasknum ='"+
                    literal(quotgesasknum)+"'";

           	deletebln = dbManipulation.execUpdate(deleteSql);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                dbManipulation.disConnect();
            }
            catch (Exception e)
            {
            }
        }

        try
        {
            //重新建入数据
            dbManipulation = new DBManipulation1("usr");
             // Copies every detail line of the inquiry. c_seqno goes into c_oriseqno, which
             // getWaitAskPrice joins back to tbt_quotegesaskd.c_seqno, and c_asktype is fixed to
             // 'S'.
             Sqlstr="insert into DBA.tbt_stockallot  "+
                     "(tbt_stockallot.c_quotgesasknum,"+
                     "tbt_stockallot.c_askdate, "+
                      "tbt_stockallot.c_stfnum,"+
                     "tbt_stockallot.c_goonum,"+
                     "tbt_stockallot.c_oriseqno,"+
                     "tbt_stockallot.c_asktype,"+
                     "\tc_gooname,c_qty,c_unit,c_packsize,c_packunit,c_standard"+
                     ",c_long,c_width,c_high,c_cubage,  "+
                     "c_grossweight,c_netweight,c_weightunit,c_pcs "+
                     ") select  tbt_quotegesaskh.c_quotgesasknum,tbt_quotegesaskh.c_askdate,"+
                     "tbt_quotegesaskh.c_stfnum,  "+
                     "tbt_quotegesaskd.c_goonum,tbt_quotegesaskd.c_seqno,'S', "+
                     "tbt_quotegesaskd.c_gooname,tbt_quotegesaskd.c_qty,"+
                     "tbt_quotegesaskd.c_unit,tbt_quotegesaskd.c_packsize, "+
                     "tbt_quotegesaskd.c_packunit,tbt_quotegesaskd.c_standard "+
                     ",tbt_quotegesaskd.c_long,tbt_quotegesaskd.c_width, "+
                     "tbt_quotegesaskd.c_high,tbt_quotegesaskd.c_cubage,"+
                     "tbt_quotegesaskd.c_grossweight,tbt_quotegesaskd.c_netweight,"+
                     " tbt_quotegesaskd.c_weightunit "+
                     ",tbt_quotegesaskd.c_pcs"+
                     "\tfrom tbt_quotegesaskh,tbt_quotegesaskd"+
                     "\twhere tbt_quotegesaskh.c_quotgesasknum=tbt_quotegesaskd.c_quotgesasknum"+
                     "\tand tbt_quotegesaskh.c_quotgesasknum ='"+literal(quotgesasknum)+"' ";

            try
            {
                resultbln = dbManipulation.execUpdate(Sqlstr);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                dbManipulation.disConnect();
            }
            catch (Exception e)
            {
            }
        }
        // True only when both the delete and the insert report success. Each step opens and closes
        // its own connection.
        return resultbln & deletebln;
    }

     private boolean updateTbt_prodallot(String quotgesasknum,String seqno)
    {
        DBManipulation1 dbManipulation = null;
        String Sqlstr = null;
        String deleteSql=null;
        boolean resultbln = false;
        boolean deletebln=false;
        try
        {
            //重新更新数据
            dbManipulation = new DBManipulation1("usr");
            deleteSql="delete from DBA.tbt_prodallot  "+
                    "where tbt_prodallot.c_quotgesasknum ='"+
                    literal(quotgesasknum)+"'";

           	deletebln = dbManipulation.execUpdate(deleteSql);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                dbManipulation.disConnect();
            }
            catch (Exception e)
            {
            }
        }

        try
        {
            //重新建入数据
            dbManipulation = new DBManipulation1("usr");
             // Same delete-then-insert pattern as updateTbt_stockallot, but with no c_asktype or
             // c_pcs column. Every copied line starts with c_dispstatus '1'.
             Sqlstr="insert into DBA.tbt_prodallot  "+
                     "(tbt_prodallot.c_quotgesasknum,"+
                     		"tbt_prodallot.c_askdate,   "+
                      		"tbt_prodallot.c_stfnum,"+
                     "tbt_prodallot.c_goonum,"+
                     "tbt_prodallot.c_oriseqno,"+
                     "\ttbt_prodallot.c_gooname,"+
                     "tbt_prodallot.c_qty,"+
                     "tbt_prodallot.c_unit,"+
                     "tbt_prodallot.c_packsize,"+
                      "\ttbt_prodallot.c_packunit,"+
                      "tbt_prodallot.c_standard "+
                     "\t,tbt_prodallot.c_long,"+
                     "tbt_prodallot.c_width,"+
                     "tbt_prodallot.c_high,"+
                     "tbt_prodallot.c_cubage,"+
                     "\ttbt_prodallot.c_grossweight,"+
                     "tbt_prodallot.c_netweight,"+
                     "tbt_prodallot.c_weightunit ,"+
                     "\ttbt_prodallot.c_dispstatus) select  tbt_quotegesaskh.c_quotgesasknum,"+
                     		    "tbt_quotegesaskh.c_askdate,"+
                     		    "tbt_quotegesaskh.c_stfnum,  "+
                     "tbt_quotegesaskd.c_goonum,"+
                    			"tbt_quotegesaskd.c_seqno, "+
                     			"tbt_quotegesaskd.c_gooname,"+
                     			"tbt_quotegesaskd.c_qty,"+
                     			"tbt_quotegesaskd.c_unit,"+
                     			"tbt_quotegesaskd.c_packsize, "+
                     "tbt_quotegesaskd.c_packunit,"+
                     "tbt_quotegesaskd.c_standard "+
                     ",tbt_quotegesaskd.c_long,"+
                     "tbt_quotegesaskd.c_width, "+
                     "tbt_quotegesaskd.c_high,"+
                     "tbt_quotegesaskd.c_cubage,"+
                     "tbt_quotegesaskd.c_grossweight,"+
                     "tbt_quotegesaskd.c_netweight,"+
                     " tbt_quotegesaskd.c_weightunit "+
                     ",'1' "+
                     "\tfrom tbt_quotegesaskh,tbt_quotegesaskd"+
                     "\twhere tbt_quotegesaskh.c_quotgesasknum=tbt_quotegesaskd.c_quotgesasknum"+
                     "\tand tbt_quotegesaskh.c_quotgesasknum ='"+literal(quotgesasknum)+"'";
            try
            {
                resultbln = dbManipulation.execUpdate(Sqlstr);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                dbManipulation.disConnect();
            }
            catch (Exception e)
            {
            }
        }
        // True only when both the delete and the insert report success.
        return resultbln & deletebln;

    }


    
     //==更新询价单状态
   public boolean updteStatus(String quotgesasknum,String status)throws EJBException
  {
          DBManipulation1 dbManipulation = null;
          String Sqlstr = null;
          StringBuffer SqlBuf = new StringBuffer("");
          boolean updatebln=true;
          try
          {
              dbManipulation = new DBManipulation1("usr");
              // Sets one status value on the inquiry header identified by quotgesasknum. Detail
              // rows are not touched.
              SqlBuf.append("\tupdate DBA.tbt_quotegesaskh\t");
              SqlBuf.append("\tset tbt_quotegesaskh.c_status=\t'" + literal(status)+"' ");
              SqlBuf.append("\twhere tbt_quotegesaskh.c_quotgesasknum = '" + literal(quotgesasknum) + "'\t");
              Sqlstr = SqlBuf.toString();
              try
              {
                 updatebln=dbManipulation.execUpdate(Sqlstr);
             }
              catch (Exception e)
              {
                  e.printStackTrace();
              }
          }
          catch (Exception ex)
          {
              ex.printStackTrace();
              log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "updteStatus()", ex.getMessage());
              // The message is passed through salmng.ExceptionHandle with code 3 before being
              // wrapped in EJBException.
              String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
              throw new EJBException(error);
          }
          finally
          {
              try
              {
                  dbManipulation.disConnect();
              }
              catch (Exception e)
              {
              }
          }

           return updatebln;
    }//end  updteStatus

    public HashMap getWaitAskPrice(String stfcod)throws EJBException
    {
        HashMap hm=new HashMap();
        DBManipulation1 dbManipulation = null;
        ArrayList arraylist=new ArrayList();
        ArrayList al_Tmp=new ArrayList();
        ArrayList al_Tmp2=new ArrayList();

        String strSql="";
        StringBuffer strbufSql=new StringBuffer("");
        try
         {
            dbManipulation = new DBManipulation1("usr");
            strbufSql.append("select * from (");
             // Only allotments whose sr.c_dispstatus is null are listed. reslove and dodel set
             // that column, so a resolved or deleted item no longer shows up here.
             strbufSql.append("select    " +
                    "st.c_quotgesasknum, " +
                    "st.c_askdate, " +
                    "st.c_stfnum, " +
                    "st.c_goonum,   " +
                    "st.c_gooname, "+
                    "tbt_quotegesaskd.c_gooengname,\t"+
                    "st.c_standard,   " +
                    "st.c_packunit," +
                    "st.c_packsize,\t" +
                    "st.c_unit,   " +
                    "tbt_quotegesaskd.c_pcs,"+
                    "st.c_qty," +
                    "tbt_quotegesaskd.c_pic, "+
                    "  " +
                    "tbt_quotegesaskd.c_remark," +
                    "tbt_quotegesaskd.c_seqno," +
                    "ta_stfcod.c_stfnam ,\t"+
                    "st.c_long," +
                    "st.c_width," +
                    "st.c_high," +
                    "st.c_cubage," +
                    "st.c_grossweight," +
                    "st.c_netweight," +
                  	"st.c_weightunit    " +
                    " from \tDBA.tbt_quotegesaskd ,  DBA.tbt_stockallot as st ,\t"+
                    "\t\tDBA.tbt_stockallotusr as sr ,DBA.ta_stfcod\t"+
                    "where \tst.c_quotgesasknum=tbt_quotegesaskd.c_quotgesasknum " +
                    "\t\t\tand  (tbt_quotegesaskd.c_asktype='S' or tbt_quotegesaskd.c_asktype='A')" +
                    "\t\t\tand  st.c_quotgesasknum=sr.c_quotgesasknum\t" +
                    "\t\t\tand\t sr.c_dispstatus is null and  sr.c_stocksftnum='" + literal(stfcod) + "'" +
                    "           and tbt_quotegesaskd.c_seqno = st.c_oriseqno and sr.c_oriseqno=st.c_oriseqno" +
                    "   \t\tand  ta_stfcod.c_stfnum=sr.c_stocksftnum");

             // UNION ALL needs both selects to return the same 23 columns in the same order,
             // because execSQL is asked for 23 columns and the loop below copies positions 0 to 22
             // by index. The second select puts '' at position 10 (c_pcs) and sr.c_stocksftnum at
             // position 15, where the first select has ta_stfcod.c_stfnam.
             strbufSql.append(" UNION ALL");

                // material analysis rows allotted to the same buyer, mapped onto the same 23 columns
                strbufSql.append(" select sr.c_quotgesasknum, mh.c_askdate, mh.c_stfnum, md.c_goonum, md.c_gooname, " +
                                "gd.c_ex2,md.c_standard, gd.c_ex4,gd.c_ex5,md.c_unit, " +
                                "'',md.c_qty,gd.c_gooimg, md.c_remark,md.c_seqno," +
                                "sr.c_stocksftnum, gd.c_ex7,gd.c_ex8,gd.c_ex9,gd.c_pervol,gd.c_ex10,gd.c_perwgh,gd.c_ex11 from tbt_matanalysed as md," +
                                "tbt_matanalyseh as mh ,tbt_stockallotusr as sr,tba_goocod as gd where md.c_stocklistno=mh.c_stocklistno " +
                                "and md.c_dispstatus=2  and sr.c_quotgesasknum=mh.c_quotgesasknum and " +
                                "sr.c_stocksftnum='" + literal(stfcod) + "' and sr.c_oriseqno=md.c_seqno and md.c_goonum=gd.c_goonum"+
                                " and gd.c_goonum=sr.c_goonum and md.c_goonum=sr.c_goonum and sr.c_dispstatus is null)as tt");

            // The union is wrapped as the derived table tt so that this ordering applies to the
            // combined rows of both selects, not just the second.
            strbufSql.append(" order by  tt.c_askdate desc , tt.c_quotgesasknum desc");
            strSql=strbufSql.toString();

            try
           {
               al_Tmp=dbManipulation.execSQL(strSql,23);
           }
           catch(Exception e)
           {
                e.printStackTrace();
           }
           // If execSQL threw, al_Tmp is still the empty list from above, so the map holds an
           // empty "Record" list rather than the call failing.
           Iterator it=al_Tmp.iterator();
           while(it.hasNext())
          {
              ArrayList al=new ArrayList();
               al_Tmp2=(ArrayList)it.next();
                al.add(al_Tmp2.get(0)); //c_quotgesasknum
                al.add(al_Tmp2.get(1)); //c_askdate
                al.add(al_Tmp2.get(2)); //c_stfnum
                al.add(al_Tmp2.get(3)); //c_goonum
                al.add(al_Tmp2.get(4)); //c_gooname
                al.add(al_Tmp2.get(5)); //c_gooengname
                al.add(al_Tmp2.get(6)); //c_standard
                al.add(al_Tmp2.get(7)); //c_packunit
                al.add(al_Tmp2.get(8)); //c_packsize
                al.add(al_Tmp2.get(9)); //c_unit
                al.add(al_Tmp2.get(10)); //c_pcs
                al.add(al_Tmp2.get(11));//c_qty
                al.add(al_Tmp2.get(12));//c_pic
                al.add(al_Tmp2.get(13));//c_remark
                al.add(al_Tmp2.get(14));//c_seqno
                al.add(al_Tmp2.get(15));//c_stfnam
                al.add(al_Tmp2.get(16));//c_long
                al.add(al_Tmp2.get(17));//c_width
                al.add(al_Tmp2.get(18));//c_high
                al.add(al_Tmp2.get(19));//c_cubage
                al.add(al_Tmp2.get(20)); //c_grossweight
                al.add(al_Tmp2.get(21));//c_netweight
                al.add(al_Tmp2.get(22));//c_weightunit
                arraylist.add(al);
           }
           // Callers read the rows under the key "Record". Each row keeps the 23 values in query
           // order.
           hm.put("Record",arraylist);
             return hm;
        }
        catch(Exception ex)
        {
            log.writeLog("ERROR", "", "", "QuoteStockAllotSesEJBBean", "getWaitAskPrice(String)()", ex.getMessage());
            String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        }
        finally
        {
            try
            {
                dbManipulation.disConnect();
            }
            catch (Exception e)
            {
            }
        }
    }

    public boolean isquotgesask(String goonum,String quotgesasknum)
    {
        DBManipulation1 dbManipulation = null;
        String str_rerprice="";
        ArrayList al_Tmp = new ArrayList();
         boolean isAskSpl=false;
         try
         {
            dbManipulation = new DBManipulation1("usr");

               // Matches factory inquiry lines for this item whose header status is '6'. The
               // inquiry number may be stored in either c_ex1 or c_quotgesasknum, so both are
               // checked.
               str_rerprice = 	"select * from tbt_factoryaskpriced,tbt_factoryaskpriceh   " +
                        " where  tbt_factoryaskpriced.c_factoryasknum = tbt_factoryaskpriceh.c_factoryasknum   "+
                        " and c_goonum='" + literal(goonum) + "' and tbt_factoryaskpriceh.c_status='6' " +
                        "  and (tbt_factoryaskpriced.c_ex1='" + literal(quotgesasknum) + "' or tbt_factoryaskpriced.c_quotgesasknum='"+literal(quotgesasknum)+"')";


             try
             {
                 	al_Tmp = dbManipulation.execSQL(str_rerprice, 1);
                  // Only whether any row exists matters here, so a single column is requested.
                  if (al_Tmp.size()>0)
                  {
                        isAskSpl=true;
                  }
                  else
                  {
                      isAskSpl=false;
                  }
             }
             catch (Exception e)
             {
                	// Query errors are printed and the method returns false.
                	e.printStackTrace();
                }
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
         finally
         {
            try
            {
                dbManipulation.disConnect();
            }
            catch (Exception e)
            {
            }
         }
       return isAskSpl;
    }

    public void reslove(String quotgesasknum,String oriseqno,String goonum,String referPrice,String usr_id)throws EJBException
    {
        DBManipulation1 dbManipulation = null;
        String str_rerprice="";
        String strSql="";
        ArrayList al_Tmp = new ArrayList();
        boolean isAskSpl=false;
        try
        {
            dbManipulation = new DBManipulation1("usr");

            // Same lookup as isquotgesask. When it fails, al_Tmp stays empty and the item is
            // treated as having no match.
            str_rerprice = 	"select * from tbt_factoryaskpriced,tbt_factoryaskpriceh   " +
                               " where  tbt_factoryaskpriced.c_factoryasknum = tbt_factoryaskpriceh.c_factoryasknum   "+
                               " and c_goonum='" + literal(goonum) + "' and tbt_factoryaskpriceh.c_status='6' " +
                               "  and (tbt_factoryaskpriced.c_ex1='" + literal(quotgesasknum) + "' or tbt_factoryaskpriced.c_quotgesasknum='"+literal(quotgesasknum)+"')";
            try
            {
                al_Tmp = dbManipulation.execSQL(str_rerprice, 1);
            }
            catch (Exception e)
            {
                 e.printStackTrace();
            }

            if (al_Tmp.size()>0)
            {
                isAskSpl=true;
            }

            //confirm是否审核通过
           if (isAskSpl) {
               // Both updates only touch the row for this inquiry, line, item and the buyer
               // usr_id.
               strSql = " update tbt_stockallotusr  set tbt_stockallotusr.c_dispstatus='1'   " +
                       " where tbt_stockallotusr.c_quotgesasknum='" + literal(quotgesasknum) + "'  and tbt_stockallotusr.c_oriseqno='" + literal(oriseqno) +
                       "'  and tbt_stockallotusr.c_goonum='" + literal(goonum) + "' and tbt_stockallotusr.c_stocksftnum ='" + literal(usr_id) + "' ";

           } else if ((!"".equals(referPrice)) && (!("null".equalsIgnoreCase(referPrice))) && (referPrice != null)) {
               // Marks the row '3' and stores referPrice as the buyer's price.
               strSql = "  update tbt_stockallotusr set tbt_stockallotusr.c_dispstatus='3' ,   " +
                       "tbt_stockallotusr.c_stockprice='" + literal(referPrice) + "'" +
                       "  where tbt_stockallotusr.c_quotgesasknum='" + literal(quotgesasknum) + "'  and tbt_stockallotusr.c_oriseqno='" + literal(oriseqno) + "' " +
                       "   and tbt_stockallotusr.c_goonum='" + literal(goonum) + "' and tbt_stockallotusr.c_stocksftnum ='" + literal(usr_id) + "' ";

           }

           try
           {
              dbManipulation.execUpdate(strSql);
              System.out.println("语句执行完成");
           }
           catch(Exception e)
           {
              System.out.println("strSql="+strSql);
              e.printStackTrace();
           }
     }
	 catch (Exception ex)
	 {
   		log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "reslove()", ex.getMessage());
                String   error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
                throw new EJBException(error);
	 }
	finally
	{
   		try
   		{
       		dbManipulation.disConnect();
   		}
   		catch (Exception e)
   		{
		}
	}
 }

    public void dodel(String quotgesasknum,String oriseqno,String goonum,String referPrice)throws EJBException
    {
        DBManipulation1 dbManipulation = null;
        String strSql="";
        try
	{
         dbManipulation = new DBManipulation1("usr");
        // Unlike reslove, this update has no c_stocksftnum condition. It marks the row for this
        // inquiry, line and item '0' for every buyer it was allotted to.
        strSql="update tbt_stockallotusr set tbt_stockallotusr.c_dispstatus='0'   "+
                "where tbt_stockallotusr.c_quotgesasknum='"+literal(quotgesasknum)+"'  and   "+
               "tbt_stockallotusr.c_oriseqno='"+literal(oriseqno)+"'  and tbt_stockallotusr.c_goonum='"+literal(goonum)+"'";
                       try
                       {
                           // Update errors are printed only. Callers see no exception and no
                           // result.
                           dbManipulation.execUpdate(strSql);
                        }
                        catch (Exception e)
                        {
                        e.printStackTrace();
                      }

                }
	 catch (Exception ex)
	 {
   		log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "dodel()", ex.getMessage());
                String   error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
                throw new EJBException(error);
	 }
	finally
	{
   		try
   		{
       		dbManipulation.disConnect();
   		}
   		catch (Exception e)
   		{
		}
	}
}
	/**
	 * 删除
	 */
	public void deleteFileByName(String quotgesasknum,String resultfilename) throws EJBException{
		DBManipulation1 dbManipulation = null;
		//执行语句
		String Sqlstr = null;
		//执行语句
		StringBuffer SqlBuf = new StringBuffer("");
		
		// A null name is stored as an empty string, which clears the column rather than writing
		// "null".
		resultfilename = resultfilename == null ? "" : resultfilename.trim();
		
		try {
			dbManipulation = new DBManipulation1("usr");			
						
			SqlBuf.append("\tupdate DBA.tbt_quotegesaskh\t");
			// Single quotes are doubled so the value stays inside the SQL literal.
			SqlBuf.append("\tset tbt_quotegesaskh.c_filename=\t" +"'"+ resultfilename.replace("'", "''") +"' ");
			// String.valueOf turns a null quote number into the text "null", which is then matched
			// literally.
			SqlBuf.append("\twhere tbt_quotegesaskh.c_quotgesasknum = " + "'" + String.valueOf(quotgesasknum).replace("'", "''") + "'");
			Sqlstr = SqlBuf.toString();
			// A failed update is only printed; the file deletion below still runs.
			try{
				dbManipulation.execUpdate(Sqlstr);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			/*删除服务器上文件目录里面的文件*/ 
			try{
				// Any exception from the file removal, including the EJBException it raises, is
				// swallowed here.
				deleteFileOnserver(quotgesasknum,resultfilename);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			
	
		}catch(Exception ex){
			ex.printStackTrace();
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "deleteFileByName()",ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}finally{
			try{
				// The empty catch also absorbs the case where the connection was never created.
				dbManipulation.disConnect();
			}catch(Exception e){}
		}
		
		return;
	}
	/**
	 * 删除服务器上询价单目录中的文件
	 */
	private void deleteFileOnserver(String quotgesasknum,String filename){
		try{
			OptSesEJBBean optSesEJB = new OptSesEJBBean();
			//文件档案的存储路径
			String str_source = optSesEJB.getOptVal("","DOCINFFILSYSDFTPTH");		
			
			String tmpdirectory = str_source + "/Quote/"+"Quotegesask";
			
			File dest = new File(tmpdirectory);
			try{
				if(dest.exists()){
					File baseDir = dest;
					tmpdirectory = tmpdirectory + "/" + quotgesasknum;
					dest = new File(tmpdirectory);
					// The quote number is part of the path, so the resolved folder must stay under
					// the Quotegesask directory before descending.
					if(dest.exists() && isInsideDir(baseDir, dest)){
						File quoteDir = dest;
						tmpdirectory = tmpdirectory + "/" + filename;
						dest = new File(tmpdirectory);
						// The same containment check applies to the file name; only the file is
						// removed, never the folders above it.
						if(dest.exists() && isInsideDir(quoteDir, dest)){
							dest.delete();
						}
					}
				}
			}catch(Exception ex){
				ex.printStackTrace(); 
			}
		}catch(Exception ex){
			ex.printStackTrace();
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "deleteFileOnserver()",ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}		
	}
	
	/**
	 * 判断目标文件是否位于指定目录之下
	 */
	private static boolean isInsideDir(File dir, File target) throws IOException {
		// Canonical paths resolve ".." and symbolic links before comparing, so a name like "../x"
		// under "/d/Quote/Quotegesask" becomes "/d/Quote/x" and is rejected.
		String dirPath = dir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// The trailing separator keeps sibling names from matching: base "/d/Quote/Quotegesask"
		// must not accept "/d/Quote/Quotegesask2/a", so the prefix compared is
		// "/d/Quote/Quotegesask/".
		String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
		return targetPath.startsWith(prefix);
	}
	
	
	/**
	 * 根据客户询价单的items编码获取产品的图片路径
	 * @param goonum
	 * @return
	 */
	public String getOneGooImg(String goonum) throws EJBException{
		DBManipulation1 DBManipulation1 = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String picname = "";
		try{
			DBManipulation1 = new DBManipulation1("usr");
			
			String StrSql = "select c_pic from tbt_quotegesaskd where c_goonum = '" + String.valueOf(goonum).replace("'", "''") + "'" ;
			try{
				al_Tmp = DBManipulation1.execSQL(StrSql, 1);
			}catch(Exception e){
				e.printStackTrace();
			}
			// Only the first column of the first row is returned; no rows or a failed query gives
			// an empty string.
			if (al_Tmp.size() > 0) {
				al_Tmp2 = (ArrayList) al_Tmp.get(0);
			}

			if(al_Tmp2.size() > 0){
				picname = al_Tmp2.get(0).toString();
			}

		}catch(Exception onfex){
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "getOneGooImg", onfex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,onfex.getMessage());
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "getOneGooImg",onfex.getMessage());
			throw new EJBException(error);
		}finally{
			try{
				DBManipulation1.disConnect();
			}catch(Exception e){}		
		}
		
		return picname;
	}
	/**
	 * 保存字段表及子表,

	 */
	public boolean saveRecord(QuoteGesAskhData quoteGesh,QuoteGesAskdBean quoteDBean,String usr_id) throws EJBException{
		DBManipulation1 DBManipulation1 = null;
		String gySqlstr = null;
		String xxSqlstr = null;
		StringBuffer xxSqlstrbuf = new StringBuffer("");
		boolean gybln = true, xxbln = true;
		try {
			DBManipulation1 = new DBManipulation1("usr");
			gySqlstr = "insert into DBA.tbt_quotegesaskh (c_quotgesasknum,c_askdate,c_opername,c_stfnum,c_gesnam,c_gesnum,c_conman,c_geslev,c_priceterms,c_priceterms2,c_paymode," +
					"c_payterms,c_cursys,c_status,c_filename,c_remark,c_consdate,c_usefuldate) "
				+ " values ('"+ String.valueOf(quoteGesh.getQuotgesasknum()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getAskdate()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getOpername()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getStfnum()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getGesnam()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getGesnum()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getConman()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getGeslev()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getPriceterms()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getPriceterms2()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getPaymode()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getPayterms()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getCursys()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getStatus()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getFilename()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getRemark()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getConsdate()).replace("'", "''") +"','"
				+ String.valueOf(quoteGesh.getUsefuldate()).replace("'", "''") +"' )" ;
			try{
				gybln = DBManipulation1.execUpdate(gySqlstr);
				// The upload runs only if the header insert did not throw.
				uploadfile(quoteGesh.getQuotgesasknum(),quoteGesh.getFilename(),usr_id);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			//保存子表
			if (quoteDBean != null) {
				// Every detail list is read at the indexes of lseqno, so each must hold at least
				// as many entries.
				for (int i = 0; i < quoteDBean.lseqno.size(); i++) {
					boolean blntemp = false;
					
					xxSqlstrbuf
					.append("insert into DBA.tbt_quotegesaskd( c_quotgesasknum,c_seqno,c_goonum,c_gesgoonum," +
							"c_gooname,c_gooengname,c_standard,c_packunit,c_packsize,c_unit,c_pcs,c_qty,c_pic," +
							"c_remark,c_asktype ,c_long,c_width,c_high,c_cubage,c_grossweight,c_netweight," +
							"c_weightunit,c_moq )values( ");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lquotgesasknum.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lseqno.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lgoonum.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lgesgoonum.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lgooname.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lgooengname.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lstandard.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lpackunit.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lpacksize.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lunit.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lpcs.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lqty.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lpic.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lremark.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lasktype.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.llong1.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lwidth.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lhigh.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lcubage.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lgrossweight.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lnetweight.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lweightunit.get(i)).replace("'", "''") + "',");
					xxSqlstrbuf.append("'" + String.valueOf(quoteDBean.lmoq.get(i)).replace("'", "''") + "')");
					xxSqlstr = xxSqlstrbuf.toString();
					
					try{
						blntemp = DBManipulation1.execUpdate(xxSqlstr);
					}catch(Exception e){
						e.printStackTrace();
					}
					// A failed or throwing row makes the overall result false, but the remaining
					// rows are still inserted.
					xxbln = xxbln & blntemp;
					// The buffer is rebuilt for each row so statements do not accumulate.
					xxSqlstrbuf = new StringBuffer("");
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "saveRecord()",ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				DBManipulation1.disConnect();
			} catch (Exception e) {
			}
		}
		return gybln & xxbln;
	}
	
	/**
	 * 询价单的审核
	 */
	public void Qdopass(String stfnum, String quotgesasknum, String askdate, String flag)
	throws EJBException {
		String userid = "";
		String strSql = "";
		ArrayList al_Tmp = null;
		DBManipulation1 DBManipulation = null;
		try {
			DBManipulation = new DBManipulation1("usr");

			msgSesEJB = new MsgSesEJBBean();
			usrPrmSesEJB = new UsrPrmSesEJBBean();

			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));// 所有用户

			if (!"".equals(stfnum)) {

				// The user list is read as flat records of four fields: field 0 is the user id and
				// field 2 is compared with the staff number.
				for (int i = 0; i < usrLst.size(); i += 4) {

					// If no record matches, userid stays empty and the message is still sent with
					// that recipient.
					if (((String) usrLst.get(i + 2)).equals(stfnum)) {

						userid = ((String) usrLst.get(i)).trim();// 得到用户名
					}
				}
			}

			if (flag.equals("pass")) {
				msgSesEJB.msgSnd("", "L", "S", "System", userid, "您在" + askdate +"提交的" + quotgesasknum + " 号询价单已审批通过!", "", "", "",
				"业务消息");

				strSql = " select c_quotgesasknum from tbt_quotegesaskd where c_quotgesasknum = '" + String.valueOf(quotgesasknum).replace("'", "''") + "' and (c_asktype = 'A' or c_asktype = 'S') ";
				// This query runs once; its result decides whether any Stockallot user is
				// notified.
				al_Tmp = DBManipulation.execSQL(strSql, 1);

				Vector vectorRight = null;

				vectorRight = new Vector(usrPrmSesEJB.getUsridMod("", "Stockallot"));
				String strUsrid = "";

				if (vectorRight != null) {
					for (int i = 0; i < vectorRight.size(); i++) {
						strUsrid = ((String) vectorRight.get(i)).trim();
						// Each Stockallot user gets one message, and only when the quote has
						// detail rows of type A or S.
						if(al_Tmp != null){
							if(al_Tmp.size() > 0){
								msgSesEJB.msgSnd("", "L", "S", "System", strUsrid, "客户询价单"+ quotgesasknum +" 中包含一些产品需要您进行分配询价!", "", "", "",
								"业务消息");
							}
						}
						
					}
				}
			} else if (flag.equals("cancel")) {
				msgSesEJB.msgSnd("", "L", "S", "System", userid, "您在" + askdate +"提交的" + quotgesasknum + " 号询价单已审批退回!", "", "", "",
				"业务消息");
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				DBManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return;
	}

    public void QuoteGesAskDook(String quotgesasknum,
    		                    String strwhere,
                                String btacheseqno,
                                QuoteGesAskdBean quoteDBean
                                ) throws EJBException
	{
		DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();

        Vector vector = null;
        TradeflowregBean tradeflowregBean = new TradeflowregBean();

        String stfnum = "";
        String appterm = "";
        String strSql = "";
        String strreturn = "";


		try
		{
			//Connect to DB.
			dbManipulation = new DBManipulation1("usr");

            if(quotgesasknum == null)
            {
            	quotgesasknum = "";
            }
            else
            {
            	quotgesasknum = quotgesasknum.trim();
            }

            if(btacheseqno == null)
            {
            	btacheseqno = "";
            }
            else
            {
            	btacheseqno = btacheseqno.trim();
            }
            if(("").equals(btacheseqno))
            {
            	btacheseqno = "1";
            }
            strSql = "select c_stfnum from DBA.tbt_quotegesaskh where c_quotgesasknum='"+quotgesasknum.replaceAll("'","''")+"'";
            al_Tmp = dbManipulation.execSQL(strSql,1);
            Iterator it = al_Tmp.iterator();
            if(it.hasNext())
            {
            	al_Tmp2 = (ArrayList)it.next();
            	if(al_Tmp2.get(0) == null)
            	{
            		stfnum = "";
            	}
            	else
            	{
            		stfnum = al_Tmp2.get(0).toString().trim();
            	}
            }

            for(int i=Integer.valueOf(btacheseqno); i>=0; i++)
			{
            	vector = (Vector)tradeflowregBean.getTradeappterm("quotegesask",String.valueOf(i));
            	if(vector == null)
            	{
            		strSql = "update DBA.tbt_quotegesaskh set c_status='3' where c_quotgesasknum='"+ quotgesasknum.replaceAll("'","''")+"'";
                    dbManipulation.execUpdate(strSql);
                    this.Toconfirm(quoteDBean);
                    return;
            	}
            	else
            	{
            		if(vector.size() == 1)
                	{
                		appterm = vector.get(0).toString().trim();
                		appterm = appterm.replaceAll("v_quotgesasknum",quotgesasknum.replaceAll("'","''"));
                		if(("").equals(appterm))
                		{
                			strreturn = tradeflowregBean.doAddtradeflowmove("quotegesask",quotgesasknum,String.valueOf(i),stfnum);
                			if("Y".equals(strreturn))
                			{
                				strSql = "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"+quotgesasknum.replaceAll("'","''")+"'";
            				    dbManipulation.execUpdate(strSql);
                				return;
                			}
                			else if("N".equals(strreturn))
                			{
                				strSql = "update DBA.tbt_quotegesaskh set c_status='3' where c_quotgesasknum='"+quotgesasknum.replaceAll("'","''")+"'";
                				dbManipulation.execUpdate(strSql);
                				this.Toconfirm(quoteDBean);
                				return;
                			}
                			else
                			{
                				System.out.println("客户询价单审批操作出现异常现象！");
                				return;
                			}
                		}
                		else
                		{
	                		al_Tmp = dbManipulation.execSQL(appterm,1);
	                        it = al_Tmp.iterator();
	                        if(it.hasNext())
	                        {
	                        	strreturn = tradeflowregBean.doAddtradeflowmove("quotegesask",quotgesasknum,String.valueOf(i),stfnum);
                    			if("Y".equals(strreturn))
                    			{
                    				strSql = "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"+ quotgesasknum.replaceAll("'","''")+"'";
                				    dbManipulation.execUpdate(strSql);
                    				return;
                    			}
                    			else if("N".equals(strreturn))
                    			{
                    				strSql = "update DBA.tbt_quotegesaskh set c_status='3' where c_quotgesasknum='"+quotgesasknum.replaceAll("'","''")+"'";
                    				dbManipulation.execUpdate(strSql);
                    				this.Toconfirm(quoteDBean);
                    				return;
                    			}
                    			else
                    			{
                    				System.out.println("客户询价单审批操作出现异常现象2！");
                    				return;
                    			}
	                        }
	                        else
	                        {
	                        	strSql = "update DBA.tbt_quotegesaskh set c_status='3' where c_quotgesasknum='"+quotgesasknum.replaceAll("'","''")+"'";
	                			dbManipulation.execUpdate(strSql);
	                			this.Toconfirm(quoteDBean);
                				return;
	                        }
                        }
                    }
                	else if(vector.size()==2)
                	{
                		appterm = vector.get(0).toString().trim().trim();
                		appterm = appterm.replaceAll("v_quotgesasknum",quotgesasknum.replaceAll("'","''"));
                		if(("").equals(appterm))
                		{
                			strreturn = tradeflowregBean.doAddtradeflowmove("quotegesask",quotgesasknum,String.valueOf(i),stfnum);
                			if("Y".equals(strreturn))
                			{
                				strSql = "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"+quotgesasknum.replaceAll("'","''")+"'";
            				    dbManipulation.execUpdate(strSql);
                				return;
                			}
                			else if("N".equals(strreturn))
                			{
                				continue;
                			}
                			else
                			{
                				System.out.println("客户询价单审批操作出现异常现象3！");
                				return;
                			}
                		}
                		else if(("null").equals(appterm))
                		{
                			continue;
                		}
                		else
                		{
	                		al_Tmp = dbManipulation.execSQL(appterm,1);
	                        it = al_Tmp.iterator();
	                        if(it.hasNext())
	                        {
	                        	strreturn = tradeflowregBean.doAddtradeflowmove("quotegesask",quotgesasknum,String.valueOf(i),stfnum);
                    			if("Y".equals(strreturn))
                    			{
                    				strSql = "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"+quotgesasknum.replaceAll("'","''")+"'";
                				    dbManipulation.execUpdate(strSql);
                    				return;
                    			}
                    			else if("N".equals(strreturn))
                    			{
                    				continue;
                    			}
                    			else
                    			{
                    				System.out.println("客户询价单审批操作出现异常现象4！");
                    				return;
                    			}
	                        }
                		
	                        else
	                        {
	                        	continue;
	                        }
                        }
                    }
                	else
                	{
                		System.out.println("客户询价单审批操作出现异常现象5！");
                		return;
                	}
            	}
			}
            return;
		}
		catch(Exception ex)
		{
			  log.writeLog("ERROR","","","QuoteGesAskSesEJBBean","QuoteGesAskDook()",ex.getMessage());

              throw new EJBException(ex.getMessage());
		}
		finally
		{
			 try
			 {
				 dbManipulation.disConnect();
			 }
			 catch(Exception e)
			 {}
		}
	}

    public HashMap getQuoteApprove1(String strappman, String strwhere,int pageCount,int pageIndex) throws EJBException
    {
    	HashMap hm = new HashMap();
    	DBManipulation1 dbManipulation = null;
    	ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        int count=0;
        try
        {
        	//Connect to DB.
            dbManipulation = new DBManipulation1("usr");

            strSql = "select qh.c_quotgesasknum,qh.c_askdate,qh.c_gesnam,sc.c_stfnam,qh.c_cursys,qh.c_geslev,tm.c_flowcode,if(isnull(tm.c_dptcod,'')<>'') then String(tm.c_tacheseqno)+'*'+tm.c_dptcod else String(tm.c_tacheseqno) endif,tm.c_tachename,tm.c_pendingappman,tm.c_movemsg,tm.c_appstatus,tw.c_appurl,tm.c_referdate,tm.c_flownum,tm.c_flowflag from DBA.tbt_quotegesaskh qh,DBA.ta_stfcod sc,DBA.tbt_tradeflowmove as tm,DBA.tbt_tradeflowreg as tw where tm.c_flowcode=tw.c_flowcode and qh.c_stfnum = sc.c_stfnum and qh.c_quotgesasknum=tm.c_billno and tm.c_flowcode='quotegesask' and isnull(tm.c_flowflag,'')<>2 and (tm.c_pendingappman like '" + strappman.replaceAll("'","''") +"' or tm.c_pendingappman like '"+ strappman.replaceAll("'","''") +",%'"+ " or tm.c_pendingappman like '%," + strappman.replaceAll("'","''") +",%' or tm.c_pendingappman like '%," + strappman.replaceAll("'","''") + "') " + strwhere + " order by qh.c_quotgesasknum ";
            al_Tmp = dbManipulation.execSQL(strSql,16);
            Iterator it  = al_Tmp.iterator();
            while(it.hasNext())
            {
            	ArrayList al = new ArrayList();
            	al_Tmp2 = (ArrayList) it.next();
            	if(count>= pageCount * (pageIndex-1) && count<pageCount * pageIndex)
            	{
                    al.add(al_Tmp2.get(0));//c_quotgesasknum
                    al.add(al_Tmp2.get(1));//c_askdate
                    al.add(al_Tmp2.get(2));//c_gesnam
                    al.add(al_Tmp2.get(3));//c_stfnam
                    al.add(al_Tmp2.get(4));//c_cursys
                    al.add(al_Tmp2.get(5));//c_geslev
                    al.add(al_Tmp2.get(6));//c_flowcode
                    al.add(al_Tmp2.get(7));//c_tacheseqno
                    al.add(al_Tmp2.get(8));//c_tachename
                    al.add(al_Tmp2.get(9));//c_pendingappman
                    al.add(al_Tmp2.get(10));//c_movemsg
                    al.add(al_Tmp2.get(11));//c_appstatus
                    al.add(al_Tmp2.get(12));//c_appurl
                    al.add(al_Tmp2.get(13));//c_referdate
                    al.add(al_Tmp2.get(14));//c_flownum
                    al.add(al_Tmp2.get(15));//c_flowflag
                    arraylist.add(al);
            	}
            	count++;
            }
        }
        catch(Exception ex)
		{
			  log.writeLog("ERROR","","","QuoteGesAskSesEJBBean","getQuoteApprove()",ex.getMessage());
              String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
              throw new EJBException(error);
		}
        finally
		{
			 try
			 {
				 dbManipulation.disConnect();
			 }
			 catch(Exception e)
			 {}
		}
		hm.put("Record",arraylist);
		hm.put("allCount",String.valueOf(count));
        return hm;
    }

    
    //客户询价单转销售询价单
    public void Toconfirm(QuoteGesAskdBean quoteDBean)
	{
		ArrayList quotedBeanList = quoteDBean.getVector();
		Iterator it = quotedBeanList.iterator();

		DBManipulation1 dbManipulation = null;

		String Sqlstr = null;
		StringBuffer SqlBuf = new StringBuffer("");

		String asktype = "";
		String quotgesasknum = "";
		String seqno = "";

	    boolean updatebln = true;
	    boolean transbln = true;
	    
		try
		{
			while(it.hasNext())
			{
				QuoteGesAskdData quotedBean = (QuoteGesAskdData)it.next();
					
				//*************transfer产品数据从客户询价转换为销售询价****************//
					try {
						quotgesasknum=quotedBean.getQuotgesasknum();
						seqno=quotedBean.getSeqno();
						transbln &= this.updateTbt_stockallot(quotgesasknum,seqno);
					} catch (Exception e) {
						e.printStackTrace();
					}
				
				if(transbln==true)
				{
					//Connect to DB.
					dbManipulation = new DBManipulation1("usr");
					
					SqlBuf.append("\tupdate DBA.tbt_quotegesaskd   ");
					SqlBuf.append("  set tbt_quotegesaskd.c_asktype='S' ");
					SqlBuf.append("  where tbt_quotegesaskd.c_quotgesasknum = '" + String.valueOf(quotedBean.getQuotgesasknum()).replaceAll("'","''") + "'  ");
					SqlBuf.append("  and tbt_quotegesaskd.c_seqno =" + quotedBean.getSeqno() );
				
					Sqlstr = SqlBuf.toString();
						
					try {
						updatebln = dbManipulation.execUpdate(Sqlstr);
					} catch (Exception e) {
						e.printStackTrace();
					}
					dbManipulation.disConnect();

				}
				SqlBuf = new StringBuffer("");			
			}
			
			/********************搜索有'Stockallot'权限的人员并向其发送信息************/
	    	Vector vectorRight = null;
	    	vectorRight = new Vector(usrPrmSesEJB.getUsridMod("", "Stockallot")); 

    		String strUsrid = "";
    		if(vectorRight != null)
	    	{
	    		for(int i=0; i<vectorRight.size(); i++)
		    	{
		    		strUsrid = ((String)vectorRight.get(i)).trim();
		    		if(quotedBeanList != null && quotedBeanList.size()>0)
		    		{
		    			msgSesEJB.msgSnd("","L","S","System",strUsrid,"客户询价单"+quotgesasknum+" 中包含一些产品需要您进行分配询价!","","","","业务消息");
		    		}
		    	}
	    	}
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			log.writeLog("ERROR","","","QuoteGesAskSesEJBBean","saveDetail()",ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			 try
			 {
				 dbManipulation.disConnect();
			 }
			 catch(Exception e)
			 {}
		}
	}

    
    
    /**
     * Builds the extra SQL condition that limits the quote records to those the user may see,
     * based on the user's permissions, department and linked records.
     */
    public String getRecordCountWhere(String tenantID,String usr_id) throws EJBException{
        // Returns either an empty string, which adds no limit, or a fragment that starts with "
        // and ". The caller appends it to an existing WHERE clause, and its query must alias the
        // quote table as tqh.
        HashSet listSupplementForDetele = new HashSet();
        Connection connUsr = null;
        ArrayList mRsOPTs = new ArrayList();
        ArrayList mRsDPTs = new ArrayList();
        String strSql = "";
        String dptcod = "";
        // Starts as an empty literal so every "in (...)" built from it stays valid SQL. For
        // example, with no department members found it gives "in ('')", and with two it gives "in
        // ('','S01','S02')".
        String stfnumS="''";
        List usrLst = null;
         String lQuerywhere = "";
         List usrLst1 = null;
        String strWhere = "";
        try{
              int count=0;
              Vector k=new Vector();
              HashMap hm=new HashMap();       
              String flag="N";
              String isDsp = "";
              String isDspdpt = "";              
              // Members of the "watalltrk" group see every record (flag "Y"), which leads to the
              // early return below.
              Vector v=(Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", new Character('U'));
              if(v.contains(usr_id)){
                  flag="Y";
              }
              String stfnam = "";
              // The active user list is flat, with four entries per user: id at +0, name at +1 and
              // staff number at +2. Two users therefore take eight elements, and the loops step by
              // 4.
              usrLst1 = new ArrayList(this.usrPrmSesEJB.getUsrLstActive(tenantID));
              // An empty usr_id skips the name lookup, so stfnam stays "" for the department
              // manager query.
              if(!"".equals(usr_id)){
                    for(int i=0 ; i<usrLst1.size() ; i+=4){                           
                           if(((String)usrLst1.get(i+0)).equals(usr_id)){                               
                               stfnam = ((String)usrLst1.get(i+1)).trim();
                               break;
                           }
                    }
                  }
              // The admin mode decides the branch below. "T" uses the module's department scope,
              // and "M" uses the departments the user manages. Null is treated as "", and any
              // other value leaves strWhere empty.
              String dptadminfalg = this.optSesEJB.getOptVal(tenantID, "PURADMINMODE");
              if(dptadminfalg==null)dptadminfalg="";  
              HashMap hmDptcod = new HashMap();
              ArrayList alDptcod = new ArrayList();                                         
              // Managed departments are loaded only in mode "M", and only that branch reads
              // alDptcod.
              if(dptadminfalg.equals("M")){
                  hmDptcod= this.entUsrSes.getDptmanager(tenantID, stfnam); 
                  alDptcod = (ArrayList)hmDptcod.get("Record");                
              }	  
                                                  
                           //模块权限包括的设置信息                   
                         Vector vectorModprm=this.usrPrmSesEJB.getModprm(usr_id,"Quotegask",tenantID);                                     
                         // Position 5 of the module permission holds the owner property and
                         // position 2 the department scope. Both are compared with "T" below. If
                         // there is no module permission, both stay "".
                         if(vectorModprm!=null&&vectorModprm.size()>0){
                              //获取负责人权限数据
                              isDsp=vectorModprm.get(5).toString();//获取性质
                              if(isDsp==null) isDsp="";                      
                              //获取部门权限数据
                              isDspdpt=vectorModprm.get(2).toString();//获取属于哪个部门的流程                            
                              isDspdpt = Utils.nullToDefault(isDspdpt, "");                              
                        }//end if 
                          String sysflag="N";
                         Vector vt=(Vector) this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin",new Character('U'));
                         if(vt.contains(usr_id)){
                             sysflag="Y";
                         }
                  //查询用户员工编号、部门
                String stfnum="";
                // Same four-entry stride as above, this time reading the staff number at +2.
                for(int i=0 ; i<usrLst1.size() ; i+=4){                           
                       if(((String)usrLst1.get(i)).equals(usr_id)){                               
                           stfnum = ((String)usrLst1.get(i+2)).trim();
                           break;
                       }
                    }

       // "Y" limits the extra gesnum list to the user's own separate ges entries, and "N" uses all
       // gesnums linked to the user. Null or any other value matches neither branch, so strWhere
       // stays empty in that mode.
       String isolate = optSesEJB.getOptVal(tenantID, "GESTRKORDBYSALEFLG");       
              
        usrLst = new ArrayList(this.usrPrmSesEJB.getUsrLstActive(tenantID));
      Vector vectorDptcod=null;
                // This lookup must get the raw staff number, so it runs before the escaping below.
                // The first element is the department code; when nothing is found, dptcod stays
                // "".
                vectorDptcod = (Vector)this.entUsrSes.getDptNumAndNamViaStfNum("", stfnum); 
                if(vectorDptcod!=null&&vectorDptcod.size()>0){
                   dptcod = (String)vectorDptcod.get(0);
                }

                  
                  
                dptcod = Utils.nullToDefault(dptcod, "");
                // Quotes are doubled only now, because from here on stfnum is used only inside SQL
                // literals.
                stfnum = escapeSqlLiteral(stfnum);
                // Unrestricted users get an empty fragment and return before any ges or department
                // lookups.
                if("Y".equals(flag)||"T".equals(isDsp)){
                         strWhere = "";
                         return strWhere;
                }
                  else{
                         //判断登录人权限是不是负责人属性   
                              if("T".equals(dptadminfalg)){
                                // Without a department scope, the user sees records they own or
                                // follow, plus linked gesnums.
                                if("".equals(isDspdpt)){
                                     //属于负责人的流程添加条件

                                        if("Y".equals(isolate)){
                                            // The service takes a JSON array with one object, e.g.
                                            // [{"usrid":"u01"}].
                                            String strJosn1 = "["+"{\"usrid\":\""+usr_id+"\"}]";
                                            HashSet  gesmanNameA = gesManSes.getUsrAloneGesById("",strJosn1);
                                            String aloneGes = "";
                                            if(!gesmanNameA.isEmpty()){
                                              Iterator itA = gesmanNameA.iterator();                                                  
                                                  while (itA.hasNext()) {                                                     
                                                    final String gesnumA = itA.next().toString().trim();
                                                    aloneGes = aloneGes+"'"+escapeSqlLiteral(gesnumA)+"'"+",";
                                                  }//end while
                                                    // Each gesnum is added with a trailing comma, and
                                                    // the last one is cut off here. For example,
                                                    // 'G1','G2', becomes 'G1','G2'.
                                                    if(aloneGes.length()>0){
                                                        aloneGes = aloneGes.substring(0, aloneGes.length()-1);
                                                    }
                                             }//end if    
                                            if(!("".equals(aloneGes.trim()))){
                                               // The clause is added only when at least one gesnum
                                               // exists, since "in ()" is not valid SQL.
                                               aloneGes=" or tqh.c_gesnum in ("+aloneGes+")";
                                           }//end if
                                            // c_followman holds staff numbers separated by
                                            // semicolons. The four tests match it as the whole
                                            // value, the last item, the first item and a middle
                                            // item. For example, "A01;S01;B02" matches '%;S01;%'.
                                            strWhere = " and (tqh.c_stfnum='"+stfnum+"' or tqh.c_followman='"+stfnum+"' or tqh.c_followman like '%;"+stfnum+"' " +
                                                              "or tqh.c_followman like '"+stfnum+";%' or tqh.c_followman like '%;"+stfnum+";%' "+aloneGes+")";
                                        }else if("N".equals(isolate)){
                                            String strJosn = "["+"{\"usrid\":\""+usr_id+"\"}]";
                                            HashSet  gesmanName = gesManSes.getGesnumByUsrid("",strJosn);
                                            String strIn="";
                                             if(!gesmanName.isEmpty()){
                                              Iterator it = gesmanName.iterator();                                                  
                                                  while (it.hasNext()) {                                                     
                                                    final String gesnum = it.next().toString().trim();
                                                    strIn = strIn+"'"+escapeSqlLiteral(gesnum)+"'"+",";
                                                  }//end while
                                                    if(strIn.length()>0){
                                                        strIn = strIn.substring(0, strIn.length()-1);
                                                    }
                                             }//end if
                                                                                         
                                        if(!("".equals(strIn.trim()))){
                                            strIn=" or tqh.c_gesnum in ("+strIn+")";
                                         }//end if
                                        strWhere = " and (tqh.c_stfnum='"+stfnum+"' or tqh.c_followman='"+stfnum+"' or tqh.c_followman like '%;"+stfnum+"' " +
                                                              "or tqh.c_followman like '"+stfnum+";%' or tqh.c_followman like '%;"+stfnum+";%' "+strIn+")";      
                                        }  

                                }else if("T".equals(isDspdpt)){
                                     //属于负责人的流程添加条件
                                    if("Y".equals(isolate)){
                                              String strJosn1 = "["+"{\"usrid\":\""+usr_id+"\"}]";
                                            HashSet  gesmanNameA = gesManSes.getUsrAloneGesById("",strJosn1);
                                            String aloneGes = "";
                                            if(!gesmanNameA.isEmpty()){
                                              Iterator itA = gesmanNameA.iterator();                                                  
                                                  while (itA.hasNext()) {                                                     
                                                    final String gesnumA = itA.next().toString().trim();
                                                    aloneGes = aloneGes+"'"+escapeSqlLiteral(gesnumA)+"'"+",";
                                                  }//end while
                                                    if(aloneGes.length()>0){
                                                        aloneGes = aloneGes.substring(0, aloneGes.length()-1);
                                                    }
                                             }//end if  
                                          if(!("".equals(aloneGes.trim()))){
                                            aloneGes=" or tqh.c_gesnum in ("+aloneGes+")";
                                           }//end if
                                          // With department scope, every staff number of the
                                          // user's own department joins the c_stfnum list. Without
                                          // a department, only the user's followed records and
                                          // gesnums remain, because the list holds just ''.
                                          if(!dptcod.equals("") ){
                                              //获取部门所有成员负责人注册号，
                                             if(!this.entUsrSes.getStfcode(dptcod,usrLst).trim().equals("")){
                                                 // The two-argument call only decides whether there
                                                 // are members; the appended text comes from the call
                                                 // with "c_stfnum".
                                                 stfnumS=stfnumS+","+this.entUsrSes.getStfcode(dptcod,usrLst,"c_stfnum");
                                             }//end if                                         
                                          }//end if
                                        strWhere = " and (tqh.c_stfnum in ("+stfnumS+") or tqh.c_followman='"+stfnum+"' or tqh.c_followman like '%;"+stfnum+"' " +
                                                              "or tqh.c_followman like '"+stfnum+";%' or tqh.c_followman like '%;"+stfnum+";%' "+aloneGes+")";
                                    } else  if("N".equals(isolate)){
                                            String strJosn = "["+"{\"usrid\":\""+usr_id+"\"}]";
                                            HashSet  gesmanName = gesManSes.getGesnumByUsrid("",strJosn);
                                            String strIn="";
                                             if(!gesmanName.isEmpty()){
                                              Iterator it = gesmanName.iterator();                                                  
                                                  while (it.hasNext()) {                                                     
                                                    final String gesnum = it.next().toString().trim();
                                                    strIn = strIn+"'"+escapeSqlLiteral(gesnum)+"'"+",";
                                                  }//end while
                                                    if(strIn.length()>0){
                                                        strIn = strIn.substring(0, strIn.length()-1);
                                                    }
                                             }//end if                                         
                                        if(!("".equals(strIn.trim()))){
                                            strIn=" or tqh.c_gesnum in ("+strIn+")";
                                        }
                                          dptcod = Utils.nullToDefault(dptcod, "");
                                       if(!dptcod.equals("") ){
                                           if(!this.entUsrSes.getStfcode(dptcod,usrLst).trim().equals("")){
                                                 stfnumS=stfnumS+","+this.entUsrSes.getStfcode(dptcod,usrLst,"c_stfnum");
                                           }
                                        }   
                                        // strWhere is still empty here, so appending gives the
                                        // same result as assigning.
                                        strWhere = strWhere+" and (tqh.c_stfnum in ("+stfnumS+") or tqh.c_followman='"+stfnum+"' or tqh.c_followman like '%;"+stfnum+"' " +
                                                          "or tqh.c_followman like '"+stfnum+";%' or tqh.c_followman like '%;"+stfnum+";%' "+strIn+")";  
                                    }                                  
                                     
                                }//end else if
                              }else if("M".equals(dptadminfalg)){                                   
                                // A user who manages no department and has no department scope
                                // sees only their own, followed and linked records.
                                if(alDptcod.size()==0&&!"T".equals(isDspdpt)){//不具有权限的查询自己负责的流程
                                    if("Y".equals(isolate)){
                                            String strJosn1 = "["+"{\"usrid\":\""+usr_id+"\"}]";
                                            HashSet  gesmanNameA = gesManSes.getUsrAloneGesById("",strJosn1);
                                            String aloneGes = "";
                                            if(!gesmanNameA.isEmpty()){
                                              Iterator itA = gesmanNameA.iterator();                                                  
                                                  while (itA.hasNext()) {                                                     
                                                    final String gesnumA = itA.next().toString().trim();
                                                    aloneGes = aloneGes+"'"+escapeSqlLiteral(gesnumA)+"'"+",";
                                                  }//end while
                                                    if(aloneGes.length()>0){
                                                        aloneGes = aloneGes.substring(0, aloneGes.length()-1);
                                                    }
                                             }//end if  
                                          if(!("".equals(aloneGes.trim()))){
                                            aloneGes=" or tqh.c_gesnum in ("+aloneGes+")";
                                           }//end if
                                         strWhere = strWhere+" and (tqh.c_stfnum='"+stfnum+"' or tqh.c_followman='"+stfnum+"' or tqh.c_followman like '%;"+stfnum+"' " +
                                                        "or tqh.c_followman like '"+stfnum+";%' or tqh.c_followman like '%;"+stfnum+";%' "+aloneGes+")";

                                      }else if("N".equals(isolate)){
                                            String strJosn = "["+"{\"usrid\":\""+usr_id+"\"}]";
                                            HashSet  gesmanName = gesManSes.getGesnumByUsrid("",strJosn);
                                            String strIn="";
                                             if(!gesmanName.isEmpty()){
                                              Iterator it = gesmanName.iterator();                                                  
                                                  while (it.hasNext()) {                                                     
                                                    final String gesnum = it.next().toString().trim();
                                                    strIn = strIn+"'"+escapeSqlLiteral(gesnum)+"'"+",";
                                                  }//end while
                                                    if(strIn.length()>0){
                                                        strIn = strIn.substring(0, strIn.length()-1);
                                                    }
                                             }//end if                                         
                                        if(!("".equals(strIn.trim()))){
                                            strIn=" or tqh.c_gesnum in ("+strIn+")";
                                        }
                                      strWhere = " and (tqh.c_stfnum='"+stfnum+"' or tqh.c_followman='"+stfnum+"' or tqh.c_followman like '%;"+stfnum+"' " +
                                                          "or tqh.c_followman like '"+stfnum+";%' or tqh.c_followman like '%;"+stfnum+";%' "+strIn+")";                        
                                      }                             
                                   }else if(alDptcod.size()>0){
                                                if("Y".equals(isolate)){
                                                     String strJosn1 = "["+"{\"usrid\":\""+usr_id+"\"}]";
                                                    HashSet  gesmanNameA = gesManSes.getUsrAloneGesById("",strJosn1);
                                                    String aloneGes = "";
                                                    if(!gesmanNameA.isEmpty()){
                                                      Iterator itA = gesmanNameA.iterator();                                                  
                                                          while (itA.hasNext()) {                                                     
                                                            final String gesnumA = itA.next().toString().trim();
                                                            aloneGes = aloneGes+"'"+escapeSqlLiteral(gesnumA)+"'"+",";
                                                          }//end while
                                                          if(aloneGes.length()>0){
                                                              aloneGes = aloneGes.substring(0, aloneGes.length()-1);
                                                          }
                                                     }//end if  
                                                  if(!("".equals(aloneGes.trim()))){
                                                    aloneGes=" or tqh.c_gesnum in ("+aloneGes+")";
                                                   }//end if
                                                  // Set when a pass of the loop appends usr_id itself.
                                                  // Only then is the user's own department added
                                                  // below.
                                                  boolean  conDpt = false;//判断有没有找到属于本部门流程
                                                 for(int i=0;  i<alDptcod.size(); i++){//可以管理部门的编号
                                                    // Each element of alDptcod is a list whose first
                                                    // item is the department code.
                                                    String pdCode = ((ArrayList)alDptcod.get(i)).get(0).toString().trim();
                                                    // 根据部门编号取得该部门所有人注册号集合
                                                    String strStfnumTemp = this.entUsrSes.getStfcode(pdCode,usrLst,"c_stfnum");
                                                    if(strStfnumTemp != null && !strStfnumTemp.equals("")){
                                                         stfnumS=stfnumS+","+strStfnumTemp;//拼接所有部门成员注册号
                                                    }//end if
                                                        // indexOf is a plain substring check on the joined
                                                        // list. When usr_id's text does not occur anywhere
                                                        // in it, usr_id is appended as its own quoted
                                                        // literal.
                                                        int nI = stfnumS.indexOf(usr_id);
                                                         if(nI==-1){
                                                            stfnumS=stfnumS+","+"'"+escapeSqlLiteral(usr_id)+"'";
                                                            conDpt=true;
                                                         }
                                                 }//end for   
                                                  // The user's own department is added on top of the
                                                  // managed ones only with department scope and when
                                                  // conDpt was set.
                                                  if("T".equals(isDspdpt)&&conDpt){
                                                       dptcod = Utils.nullToDefault(dptcod, "");
                                                    if(!dptcod.equals("") ){
                                                        if(!this.entUsrSes.getStfcode(dptcod,usrLst).trim().equals("")){
                                                              stfnumS=stfnumS+","+this.entUsrSes.getStfcode(dptcod,usrLst,"c_stfnum");
                                                        }
                                                     }                                                  
                                                  }
                                                 // The IN list now holds '' plus the members of every
                                                 // managed department, and possibly usr_id and the
                                                 // own department's members.
                                                 strWhere=" and (tqh.c_stfnum in ("+stfnumS+") or tqh.c_followman='"+stfnum+"' or tqh.c_followman like '%;"+stfnum+"' " +
                                                              "or tqh.c_followman like '"+stfnum+";%' or tqh.c_followman like '%;"+stfnum+";%'  " +  aloneGes +")";                                                       
                                                }else if("N".equals(isolate)){
                                                // Starts true and turns false once a managed
                                                // department's two-argument getStfcode result equals
                                                // usr_id exactly.
                                                boolean  conDpt = true;//判断有没有找到属于本部门流程
                                                 for(int i=0;  i<alDptcod.size(); i++){//可以管理部门的编号
                                                    String pdCode = ((ArrayList)alDptcod.get(i)).get(0).toString().trim();
                                                    // 根据部门编号取得该部门所有人注册号集合
                                                    String strStfnumTemp = this.entUsrSes.getStfcode(pdCode,usrLst);
                                                    if(strStfnumTemp != null && !strStfnumTemp.equals("")){
                                                      if(usr_id.equals(strStfnumTemp)){
                                                           conDpt=false;
                                                      }
                                                    }//end if
                                                 }//end for
                                        String strJosn = "["+"{\"usrid\":\""+usr_id+"\"}]";
                                            HashSet  gesmanName = gesManSes.getGesnumByUsrid("",strJosn);
                                            String strIn="";
                                             if(!gesmanName.isEmpty()){
                                              Iterator it = gesmanName.iterator();                                                  
                                                  while (it.hasNext()) {                                                     
                                                    final String gesnum = it.next().toString().trim();
                                                    strIn = strIn+"'"+escapeSqlLiteral(gesnum)+"'"+",";
                                                  }//end while
                                                    if(strIn.length()>0){
                                                        strIn = strIn.substring(0, strIn.length()-1);
                                                    }
                                             }//end if                                         
                                        if(!("".equals(strIn.trim()))){
                                            strIn=" or tqh.c_gesnum in ("+strIn+")";
                                        }       
                                                   // With department scope and conDpt still true, the
                                                   // own department's members form the IN list.
                                                   // Otherwise the filter falls back to the user's own
                                                   // staff number.
                                                   if("T".equals(isDspdpt)&&conDpt){
                                                            dptcod = Utils.nullToDefault(dptcod, "");
                                                           if(!dptcod.equals("") ){
                                                               if(!this.entUsrSes.getStfcode(dptcod,usrLst).trim().equals("")){
                                                                     stfnumS=stfnumS+","+this.entUsrSes.getStfcode(dptcod,usrLst,"c_stfnum");
                                                               }
                                                            }
                                strWhere = " and (tqh.c_stfnum in ("+stfnumS+") or tqh.c_followman='"+stfnum+"' or tqh.c_followman like '%;"+stfnum+"' " +
                                                              "or tqh.c_followman like '"+stfnum+";%' or tqh.c_followman like '%;"+stfnum+";%' "+strIn+")";
                                                    }else{
                                // In this fallback, stfnumS is not used and only the user's own
                                // staff number is matched.
                                strWhere = " and (tqh.c_stfnum='"+stfnum+"' or tqh.c_followman='"+stfnum+"' or tqh.c_followman like '%;"+stfnum+"' " +
                                                              "or tqh.c_followman like '"+stfnum+";%' or tqh.c_followman like '%;"+stfnum+";%' "+strIn+")";
                                                    }                                                                                               
                                                                          
                                          }
                                    }else if("T".equals(isDspdpt)){//不管理其他部门，查询本部门的流程
                                    // Without managed departments but with department scope, the
                                    // filter covers the own department's members plus the followed
                                    // and linked records.
                                    if("Y".equals(isolate)){
                                            String strJosn1 = "["+"{\"usrid\":\""+usr_id+"\"}]";
                                            HashSet  gesmanNameA = gesManSes.getUsrAloneGesById("",strJosn1);
                                            String aloneGes = "";
                                            if(!gesmanNameA.isEmpty()){
                                              Iterator itA = gesmanNameA.iterator();                                                  
                                                  while (itA.hasNext()) {                                                     
                                                    final String gesnumA = itA.next().toString().trim();
                                                    aloneGes = aloneGes+"'"+escapeSqlLiteral(gesnumA)+"'"+",";
                                                  }//end while
                                                    if(aloneGes.length()>0){
                                                        aloneGes = aloneGes.substring(0, aloneGes.length()-1);
                                                    }
                                             }//end if  
                                          if(!("".equals(aloneGes.trim()))){
                                            aloneGes=" or tqh.c_gesnum in ("+aloneGes+")";
                                           }//end if
                                          if(!dptcod.equals("") ){
                                             if(!this.entUsrSes.getStfcode(dptcod,usrLst).trim().equals("")){
                                                 stfnumS=stfnumS+","+this.entUsrSes.getStfcode(dptcod,usrLst,"c_stfnum");
                                             }//end if                                         
                                          }//end if
                                        // strWhere is still empty in this branch, so the append
                                        // acts as an assignment.
                                        strWhere = strWhere+" and (tqh.c_stfnum in ("+stfnumS+") or tqh.c_followman='"+stfnum+"' or tqh.c_followman like '%;"+stfnum+"' " +
                                                              "or tqh.c_followman like '"+stfnum+";%' or tqh.c_followman like '%;"+stfnum+";%' "+aloneGes+")";
                                    } else  if("N".equals(isolate)){
                                            String strJosn = "["+"{\"usrid\":\""+usr_id+"\"}]";
                                            HashSet  gesmanName = gesManSes.getGesnumByUsrid("",strJosn);
                                            String strIn="";
                                             if(!gesmanName.isEmpty()){
                                              Iterator it = gesmanName.iterator();                                                  
                                                  while (it.hasNext()) {                                                     
                                                    final String gesnum = it.next().toString().trim();
                                                    strIn = strIn+"'"+escapeSqlLiteral(gesnum)+"'"+",";
                                                  }//end while
                                                    if(strIn.length()>0){
                                                        strIn = strIn.substring(0, strIn.length()-1);
                                                    }
                                             }//end if                                         
                                        if(!("".equals(strIn.trim()))){
                                            strIn=" or tqh.c_gesnum in ("+strIn+")";
                                        }
                                       if(!dptcod.equals("") ){
                                           if(!this.entUsrSes.getStfcode(dptcod,usrLst).trim().equals("")){
                                                 stfnumS=stfnumS+","+this.entUsrSes.getStfcode(dptcod,usrLst,"c_stfnum");
                                           }
                                        }   
                                        strWhere = strWhere+" and (tqh.c_stfnum in ("+stfnumS+") or tqh.c_followman='"+stfnum+"' or tqh.c_followman like '%;"+stfnum+"' " +
                                                          "or tqh.c_followman like '"+stfnum+";%' or tqh.c_followman like '%;"+stfnum+";%' "+strIn+")";  
                                    }
                                    }//end else if
                              }
                            }
                          // An empty result here can mean unrestricted access or an admin mode or
                          // isolate value that matched no branch.
                          return strWhere;
                         } catch (Exception e) {
                           // Any exception, including a missing permission vector, is logged and
                           // gives a condition that matches no record.
                           log.writeLog("ERROR","","","QuoteGesAskSesEJBBean","getRecordCountWhere()","");    
                           strWhere = " and 1=0";
                        }  
                   return strWhere;
         }

    /**
     * Doubles single quotes so that a value can be placed inside a quoted SQL literal.
     */
    private static String escapeSqlLiteral(String value) {
        // Null passes through unchanged. O'Neil becomes O''Neil, which reads back as O'Neil inside
        // a single-quoted SQL literal.
        return value == null ? null : value.replace("'", "''");
    }
  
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

    /**
     * 获取新增客户询价单模板信息
     */
    public StringBuffer getOneQuoteForQuotegask(String dbURL, String modNum, String usr_id, String quotgesasknum, String usrName, String content) {
        // Returns one root holding page metadata, a settings block of flags, the form items and
        // two grids. Each call builds its own buffer.
        StringBuffer strXML = new StringBuffer("");
        String examineFlag = "N";// 是否设置了审核流程
        String sysflag = "N";// 系统管理权限
        String purflag = "N";// 采购权限
        String askdate = "";// 询价日期
        String consdate = "";// 截止日期
        String usefuldate = "";// 有效期
        String showclsnum = "N";// 是否显示用品分类号OPTION字段：CATEGORYGROUPFLAG

        String creatdate = "";// 建立日期
        String[] colnum_sql = null;
        SaleConSesBean saleConSes = null;
        String A0309_CUST_OPENVALUES = "";
        String addbillNumtype = "";
        // A failed construction is only printed here. The first use of saleConSes below then fails
        // inside the main try and ends in its EJBException.
        try {
            saleConSes = new SaleConSesBean();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // Nulls are replaced with defaults before trimming, so every later trim and equals
            // call has a value. A null modNum falls back to Quotegask_edit, which only affects
            // grid1.
            if (modNum == null) {
                modNum = "Quotegask_edit";
            }

            modNum = modNum.trim();

            if (dbURL == null) {
                dbURL = "";
            }

            dbURL = dbURL.trim();

            if (usr_id == null) {
                usr_id = "";
            }

            usr_id = usr_id.trim();

            if (usrName == null) {
                usrName = "";
            }

            usrName = usrName.trim();

            if (quotgesasknum == null) {
                quotgesasknum = "";
            }

            quotgesasknum = quotgesasknum.trim();
            // getBillNumSe returns the range flag at index 0 and the generated number at index 1.
            // The number written to the form is always the generated one, whatever was passed in.
            Vector vc = saleConSes.getBillNumSe("Quotegask");
            quotgesasknum = (String) vc.get(1);
            String readflag = (String) vc.get(0);// 生成的单范围
            // H makes the number editable on the form (readflag Y). Every other flag locks it, and
            // Z also sets addbillNumtype so the number field gets a list tip.
            if (readflag.equals("H")) {
                readflag = "Y";
            } else {
                if (readflag.equals("Z")) {
                    addbillNumtype = "Z";
                }
                readflag = "N";
            }
            String a0309isAdd = Utils.nullToSpace(usrPrmSesEJB.getOneModprm(usr_id, "A0309", "c_add"));// 新增权限
            String productadmin = "N";// 产品更改的营业管理人员
            // The returned user list is checked for the trimmed usr_id; members of productadmin
            // get productadmin Y.
            Vector vp = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "productadmin", new Character('U'));

            if (vp.contains(usr_id)) {
                productadmin = "Y";

            }
            // A value of 1 here is one of the grants that turn the c_goonum grid column into a
            // link.
            String a0309purflag = goodpopedomBean.getgoodpop(usr_id);
            a0309purflag = Utils.nullToSpace(a0309purflag);
            // CATEGORYGROUPFLAG defaults to N when unset, and any value other than Y later hides
            // the class field.
            showclsnum = optSesEJB.getOptVal(dbURL, "CATEGORYGROUPFLAG");
            showclsnum = Utils.nullToDefault(showclsnum, "N");
            A0309_CUST_OPENVALUES = optSesEJB.getOptVal(dbURL, "A0309_CUST_OPENVALUES");
            // Any non-null result, including an empty vector, turns the audit flag on.
            Vector vec_audit = tradeflowregBean.getTradeappterm("quotegesask", "0");
            if (vec_audit != null) {
                examineFlag = "Y";
            }

            String increasedproduct = optSesEJB.getOptVal(dbURL, "INCREASEDPRODUCT");
            increasedproduct = Utils.nullToDefault(increasedproduct, "N");

            // Members of watalltrk get purflag Y.
            Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "watalltrk", new Character('U'));
            if (v.contains(usr_id)) {
                purflag = "Y";
            }

            String flowlenth = "";// 流程长度
            // flowlenth encodes how many flows this user has: 0 for none or a null list, 1 for
            // exactly one, N for more than one.
            List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id, "quotegesask");
            if (list_flow != null && list_flow.size() > 0) {
                if (list_flow.size() == 1) {
                    flowlenth = "1";
                } else {
                    flowlenth = "N";
                }
            } else {
                flowlenth = "0";
            }

            // Members of systemadmin get sysflag Y.
            Vector vl = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "systemadmin", new Character('U'));
            if (vl.contains(usr_id)) {
                sysflag = "Y";
            }

            // Unlike printflag, this value is only defaulted when null and is otherwise passed on
            // as stored.
            String pricemodifyflag = optSesEJB.getOptVal(dbURL, "QUOTEPRICEMODIFY");
            if (pricemodifyflag == null) {
                pricemodifyflag = "N";
            }

            String modboarddataft = optSesEJB.getOptVal(dbURL, "MODBOARDDATAFT");
            if (modboarddataft == null) {
                modboarddataft = "";
            } else {
                modboarddataft = modboarddataft.trim();
            }

            // printflag is normalised to exactly Y or N. Anything other than Y, including null,
            // becomes N.
            String printflag = optSesEJB.getOptVal(dbURL, "NOAUDITPASSMANUFACTURERESTRICTPR");// 默认为N
            if (printflag == null)
                printflag = "N";
            if (!printflag.equals("Y"))
                printflag = "N";

            HashMap UpdMap = null;
            ArrayList aUpdlist = null;
            UpdMap = modSes.excQryEx("quotgesaskH");
            if (UpdMap != null) {
                aUpdlist = (ArrayList) UpdMap.get("result");
            }
            /**
             * PRINT(打印选项)
             */
            HashMap hmPrint = null;
            ArrayList alPrint = null;
            String datasource = "QUOTATION";
            int incount = 0;
            String documentnum = "";
            String documentname = "";

            hmPrint = documentSes.getDocumentTempletList(datasource);// 根据数据源获取打印模板

            if (hmPrint != null) {
                alPrint = (ArrayList) hmPrint.get("Record");
            }
            if (alPrint != null) {
                incount = alPrint.size();
            }
            // Template fields are taken only when exactly one print template exists. With none or
            // several, datasource stays QUOTATION, number and name stay empty, and incount is
            // written out alongside them.
            if (incount == 1) {
                // Template row layout used here: column 5 is the data source, 0 the number, 1 the
                // name.
                datasource = ((ArrayList) alPrint.get(0)).get(5).toString().trim();
                documentnum = ((ArrayList) alPrint.get(0)).get(0).toString().trim();
                documentname = ((ArrayList) alPrint.get(0)).get(1).toString().trim();
            }

            // One Date instance feeds every stamp, so the day fields and the creation timestamp
            // always come from the same instant.
            Date date = new Date();
            SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
            consdate = sdFormat.format(date);
            usefuldate = sdFormat.format(date);
            askdate = sdFormat.format(date);
            sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            creatdate = sdFormat.format(date);
            HashMap hms = null; // result
            ArrayList ckgs = null;

            CompInfoBean company = new CompInfoBean();
            hms = company.getAllCompCod(10000, 1);
            if (hms != null) {
                ckgs = (ArrayList) hms.get("partRecord");
            }
            Cursys cursysC = new Cursys();
            HashMap hmC = new HashMap();
            ArrayList alcursys = null;
            hmC = cursysC.getCursysList();
            if (hmC != null) {
                alcursys = (ArrayList) hmC.get("partRecord");
            }

            // Option lists use the form label{value:'code'}| and each starts with an empty choice.
            // For example, two companies A/01 and B/02 give {value:''}|A{value:'01'}|B{value:'02'}
            // after the last bar is removed.
            String cursysstr = "{value:''}|";
            String ExRatestr = "{value:'1'}|";
            String ckgsstr = "{value:''}|";
            if (ckgs.size() > 0) {
                for (int j = 0; j < ckgs.size(); j++) {
                    // Company rows hold the number in column 0 and the name in column 1. Both pass
                    // through specialChar, then replaceCharForXml when appended.
                    String compnum = ((ArrayList) ckgs.get(j)).get(0).toString().trim();
                    if (compnum == null) {
                        compnum = "";
                    } else {
                        compnum = compnum.trim();
                    }
                    compnum = Utils.specialChar(compnum); // 特殊符号处理
                    String compnam = ((ArrayList) ckgs.get(j)).get(1).toString().trim();
                    if (compnam == null) {
                        compnam = "";
                    } else {
                        compnam = compnam.trim();
                    }
                    compnam = Utils.specialChar(compnam);// 特殊符号处理

                    ckgsstr = ckgsstr + Utils.replaceCharForXml(compnam) + "{value:'" + Utils.replaceCharForXml(compnum) + "'}|";
                }
            }

            if (alcursys != null) {
                for (int k = 0; k < alcursys.size(); k++) {
                    // USD is preselected when the currency list contains it. The code in column 0
                    // is compared without regard to case.
                    if (((ArrayList) alcursys.get(k)).get(0).toString().trim().equalsIgnoreCase("USD")) {
                        cursysstr += ((ArrayList) alcursys.get(k)).get(0).toString().trim() + "{value:'" + ((ArrayList) alcursys.get(k)).get(0).toString().trim() + "',selected:'selected'}|";
                    } else {
                        cursysstr += ((ArrayList) alcursys.get(k)).get(0).toString().trim() + "{value:'" + ((ArrayList) alcursys.get(k)).get(0).toString().trim() + "'}|";
                    }
                    // The rate list pairs each currency code with column 4 of its row, behind a
                    // default entry whose value is 1.
                    ExRatestr += ((ArrayList) alcursys.get(k)).get(0).toString().trim() + "{value:'" + ((ArrayList) alcursys.get(k)).get(4).toString().trim() + "'}|";
                }
            }

            // The seeds are never empty, so cutting the last character always removes a trailing
            // bar, even when no rows were added.
            ckgsstr = ckgsstr.substring(0, ckgsstr.length() - 1);
            cursysstr = cursysstr.substring(0, cursysstr.length() - 1);
            ExRatestr = ExRatestr.substring(0, ExRatestr.length() - 1);

            String totalrower = optSesEJB.getOptVal(dbURL, "Quotegask_Set_ROW");

            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            strXML.append("<metadata category=\"page\">");
            strXML.append("<item name=\"title\">新增客户询价单</item>");
            strXML.append("</metadata>");

            strXML.append("<setting>");
            strXML.append("<item name=\"examineFlag\">" + examineFlag + "</item>");
            strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
            strXML.append("<item name=\"purflag\">" + purflag + "</item>");
            strXML.append("<item name=\"readflag\">" + readflag + "</item>");
            // status 1, addflag T and updflag T are fixed values for a new bill.
            strXML.append("<item name=\"status\">" + String.valueOf(1) + "</item>");
            strXML.append("<item name=\"mid\"></item>");
            strXML.append("<item name=\"pricemodifyflag\">" + pricemodifyflag + "</item>");
            strXML.append("<item name=\"modboarddataft\">" + modboarddataft + "</item>");
            strXML.append("<item name=\"printflag\">" + printflag + "</item>");
            strXML.append("<item name=\"addflag\">T</item>");
            strXML.append("<item name=\"updflag\">T</item>");
            strXML.append("<item name=\"dptadminfalg\"></item>");
            strXML.append("<item name=\"isUpdptNum\">Y</item>");
            strXML.append("<item name=\"dptFlag\"></item>");
            strXML.append("<item name=\"datasource\">" + datasource + "</item>");
            strXML.append("<item name=\"documentnum\">" + String.valueOf(documentnum) + "</item>");
            strXML.append("<item name=\"incount\">" + String.valueOf(incount) + "</item>");
            strXML.append("<item name=\"documentname\">" + Utils.specialCharForXml(documentname) + "</item>");
            strXML.append("<item name=\"operator\">" + Utils.specialCharForXml(usrName) + "</item>");
            strXML.append("<item name=\"followman\"></item>");
            strXML.append("<item name=\"showclsnum\">" + Utils.specialCharForXml(showclsnum) + "</item>");
            strXML.append("<item name=\"flowlenth\">" + Utils.specialCharForXml(flowlenth) + "</item>");
            strXML.append("<item name=\"A0309_CUST_OPENVALUES\">" + A0309_CUST_OPENVALUES + "</item>");
            strXML.append("<item name=\"increasedproduct\">" + increasedproduct + "</item>");
            strXML.append("<item name=\"a0309isAdd\">" + a0309isAdd + "</item>");
            strXML.append("<item name=\"productadmin\">" + productadmin + "</item>");
            strXML.append("<item name=\"a0309purflag\">" + a0309purflag + "</item>");
            strXML.append("<item name=\"totalrower\">" + totalrower + "</item>");
            strXML.append("<item name=\"addbillNumtype\">" + addbillNumtype + "</item>");
            strXML.append("</setting>");

            strXML.append("<metadata category=\"form\">");
            ArrayList arraylist = null;
            String coldftnam = "";
            String colcurnam = "";
            String c_colenam = "";/* 列英文名 */
            String dsplbl = "";
            String editflg = "";
            String colnum = "";
            String length = "";
            String inputtyp = "";
            String datatyp = "";
            String mainflg = "";
            String tag = "";
            String vType = "";
            String sysmustselflg = "";
            String required = "";
            String areasid = "";
            String editable = "";
            String cdslstid = "";
            String language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
            language = Utils.nullToDefault(language, "zh-cn");

            // Form fields come from template Quotegask_Set in c_ord order, limited to rows whose
            // open flag is Y or 1. Row layout: 1 default name, 2 current name, 3 display flag, 12
            // column number, 14 required flag, 15 input type, 16 data type, 17 edit flag, 18
            // length, 20 main flag, 21 English name, 22 code list id.
            arraylist = modSes.getColPrpViaModNum(dbURL, "Quotegask_Set", "c_ord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1')", "");

            for (int i = 0; i < arraylist.size(); i++) {
                coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim();
                colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim();
                c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "" : ((ArrayList) arraylist.get(i)).get(21).toString().trim();
                dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim();
                colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
                sysmustselflg = ((ArrayList) arraylist.get(i)).get(14) == null ? "" : ((ArrayList) arraylist.get(i)).get(14).toString().trim();
                inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "" : ((ArrayList) arraylist.get(i)).get(15).toString().trim();
                datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "" : ((ArrayList) arraylist.get(i)).get(16).toString().trim();
                editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "" : ((ArrayList) arraylist.get(i)).get(17).toString().trim();
                // A null length becomes 0 here, while the grid uses 120. In the form, length 1
                // only selects the wider style below.
                length = ((ArrayList) arraylist.get(i)).get(18) == null ? "0" : ((ArrayList) arraylist.get(i)).get(18).toString().trim();
                // A null main flag defaults to A, so only an explicitly blank value yields area 0
                // below.
                mainflg = ((ArrayList) arraylist.get(i)).get(20) == null ? "A" : ((ArrayList) arraylist.get(i)).get(20).toString().trim();
                cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null ? "" : ((ArrayList) arraylist.get(i)).get(22).toString().trim();

                // C--复选框 S--选择 T--文本 H--批量录入
                if (inputtyp.equals("S")) {
                    tag = " tag=\"select\" classname=\"select\"";
                } else if (inputtyp.equals("T")) {
                    tag = " tag=\"textarea\" classname=\"editable area\"";
                } else if (inputtyp.equals("C")) {
                    tag = " tag=\"input\" type=\"checkbox\"";
                } else if (inputtyp.equals("H")) {
                    // Length 1 picks the area style; any other value picks the plain text style.
                    if (length.equals("1")) {
                        tag = " tag=\"muttextarea\" classname=\"editable area\"";
                    } else {
                        tag = " tag=\"muttextarea\" classname=\"editable text\"";
                    }
                } else {
                    if (length.equals("1")) {
                        tag = " tag=\"input\" type=\"text\" classname=\"editable text-long\"";
                    } else {
                        tag = " tag=\"input\" type=\"text\" classname=\"editable text\"";
                    }
                }

                // Only data type N gets a validator, and c_periods is the one numeric column given
                // integerz. Other types get none.
                if (datatyp.equals("N")) {
                    if (colnum.equals("c_periods")) { // 周期为整数
                        vType = " vType=\"integerz\"";
                    } else {
                        vType = " vType=\"numberz\"";
                    }

                } else {
                    vType = "";
                }

                if (sysmustselflg.equals("Y")) {
                    required = " required=\"true\"";
                } else {
                    required = " required=\"false\"";
                }

                // Area 0 for a blank main flag, 3 for any other value. The display check below
                // then overrides both with H.
                if (mainflg.equals("")) {
                    areasid = " areasid=\"0\"";
                } else {
                    areasid = " areasid=\"3\"";
                }
                // 显示
                if (!dsplbl.equals("Y")) {
                    areasid = " areasid=\"H\"";
                }

                // 只读
                if (!editflg.equals("Y")) {
                    editable = " editable=\"false\"";
                } else {
                    editable = "";
                }
                // The English name replaces the current name only for en-us users and only when it
                // is set. The label falls back to the default name when the current name is empty.
                if (language.equals("en-us")) {
                    if (!c_colenam.equals("")) {
                        colcurnam = c_colenam;
                    }
                }
                // The quote number is always required. Its editability follows readflag from the
                // bill number settings, not the template's edit flag.
                if (colnum.equals("c_quotgesasknum")) // 客户询价单号
                {
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\"" + " required=\"true\"" + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(areasid));
                    if (!"Y".equals(readflag)) {
                        strXML.append(" editable=\"false\"");
                    }
                    // 如果生成的单子类型为导入 需要进行操作处理
                    if ("Z".equals(addbillNumtype)) {
                        strXML.append(" tip=\"list\"");
                    }
                    strXML.append(">");
                    strXML.append(Utils.specialCharForXml(quotgesasknum));
                } else if (colnum.equals("c_consdate") || colnum.equals("c_usefuldate") || colnum.equals("c_askdate")) {
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(required) + String.valueOf(areasid) + String.valueOf(editable) + " tip=\"date\">");
                    // All three date columns start with today's date. askdate is used for each
                    // because consdate and usefuldate hold the same value.
                    strXML.append(Utils.specialCharForXml(askdate));
                } else if (colnum.equals("c_createdate")) // 客户询价创建日期
                {
                    // The created date is emitted twice: a visible read-only c_createdates with
                    // the short form, then the real c_createdate, hidden, with the full timestamp.
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf("c_createdates") + "\"" + " editable=\"false\"" + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(areasid) + ">");
                    // creatdate is 23 characters in the yyyy-MM-dd HH:mm:ss.SSS form. Indexes 2 to
                    // 18 keep 17 characters, from the two-digit year through the seconds, dropping
                    // the century and the milliseconds.
                    strXML.append(Utils.specialCharForXml(creatdate.substring(2, 19)));
                    strXML.append("</item>");
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\"" + " editable=\"false\"" + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(" areasid=\"H\"") + ">");
                    strXML.append(Utils.specialCharForXml(creatdate));
                } else if (colnum.equals("c_opername")) // 客户询价操作人员姓名
                {
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\"" + " editable=\"false\"" + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(areasid) + ">");
                    strXML.append(Utils.specialCharForXml(usrName));
                } else if (colnum.equals("c_conman")) // 联系人
                {
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(required) + String.valueOf(areasid) + String.valueOf(editable) + " value=\"" + Utils.replaceCharForXml("{value:''}") + "\" tip=\"option\">");
                } else if (colnum.equals("c_shipport") || colnum.equals("c_destport")) {
                    Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, cdslstid));// 获取出运码头或目的地
                    String tmpdetail = "{value:''}|";
                    if (vecterDtl.size() > 0) {
                        // cdsDtlGetLst yields a flat list with four entries per code, and only the
                        // second (j+1) is used, as both label and value. The size must be a
                        // multiple of four, otherwise get(j+1) can run past the end.
                        for (int j = 0; j < vecterDtl.size(); j += 4) {
                            tmpdetail = tmpdetail + Utils.specialChar(((String) vecterDtl.get(j + 1)).trim()) + "{value:'" + Utils.specialChar(((String) vecterDtl.get(j + 1)).trim()) + "'";
                            tmpdetail = tmpdetail + "}|";
                        }
                    }
                    tmpdetail = tmpdetail.substring(0, tmpdetail.length() - 1);
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(areasid) + String.valueOf(required) + String.valueOf(editable) + " value=\"" + Utils.replaceCharForXml(tmpdetail) + "\" tip=\"option\">");
                } else if (colnum.equals("c_stfnum")) // 采购员
                {
                    String tmpdetail = "{value:''}|";
                    List usr = new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
                    if (usr.size() > 0) {
                        // getUsrLstActive is flat with four entries per user. Entry j is the user
                        // id, matched against usr_id to preselect; j+1 is the shown name and j+2
                        // the stored value.
                        for (int j = 0; j < usr.size(); j += 4) {
                            tmpdetail = tmpdetail + Utils.specialChar(((String) usr.get(j + 1)).trim()) + "{value:'" + Utils.specialChar(((String) usr.get(j + 2)).trim()) + "'";
                            if (usr_id.equals(usr.get(j).toString().trim())) {
                                tmpdetail = tmpdetail + ",selected:'selected'";
                            }
                            tmpdetail = tmpdetail + "}|";
                        }
                    }
                    tmpdetail = tmpdetail.substring(0, tmpdetail.length() - 1);
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(areasid) + String.valueOf(required) + String.valueOf(editable) + " value=\"" + Utils.replaceCharForXml(tmpdetail) + "\">");
                } else if (colnum.equals("c_clsnum")) // 用品分类
                {
                    // The class column is hidden unless CATEGORYGROUPFLAG is Y, whatever the
                    // template's display flag says.
                    if (!"Y".equals(showclsnum)) {
                        areasid = " areasid=\"H\"";
                    }
                    String tmpdetail = "{value:''}|";
                    List clsnum_list = modSes.getclsList(dbURL);
                    if (clsnum_list.size() > 0) {
                        // getclsList is flat with three entries per class: j is the stored value
                        // and j+1 the label.
                        for (int j = 0; j < clsnum_list.size(); j += 3) {
                            tmpdetail = tmpdetail + Utils.specialChar(((String) clsnum_list.get(j + 1)).trim()) + "{value:'" + Utils.specialChar(((String) clsnum_list.get(j)).trim()) + "'";
                            tmpdetail = tmpdetail + "}|";
                        }
                    }
                    tmpdetail = tmpdetail.substring(0, tmpdetail.length() - 1);

                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(areasid) + String.valueOf(required) + String.valueOf(editable) + " value=\"" + Utils.replaceCharForXml(tmpdetail) + "\">");
                } else if (colnum.equals("c_cursys")) // 币种
                {
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(areasid) + String.valueOf(required) + String.valueOf(editable) + " value=\"" + Utils.replaceCharForXml(cursysstr) + "\">");
                } else if (colnum.equals("c_compnum")) {
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(areasid) + String.valueOf(required) + String.valueOf(editable) + " value=\"" + Utils.replaceCharForXml(ckgsstr) + "\">");
                } else if (colnum.equals("c_gesnam"))// 客户名称
                {
                    // Customer name and follower name are always read-only and carry a list tip.
                    // Their code columns c_gesnum and c_followman are always hidden.
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(required) + String.valueOf(areasid) + String.valueOf(" editable=\"false\"") + " tip=\"list\">");
                } else if (colnum.equals("c_followmannam"))// 跟单员名称
                {
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(areasid) + String.valueOf(required) + String.valueOf(" editable=\"false\"") + " tip=\"list\">");
                } else if (colnum.equals("c_gesnum")) {
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(" areasid=\"H\"") + String.valueOf(required) + String.valueOf(" editable=\"false\"") + ">");
                } else if (colnum.equals("c_followman")) {
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(" areasid=\"H\"") + String.valueOf(required) + String.valueOf(" editable=\"false\"") + ">");
                } else if (colnum.equals("c_offtel") || colnum.equals("c_movtel") || colnum.equals("c_tratel") || colnum.equals("c_email") || colnum.equals("c_address")) {
                    // Each contact field is emitted twice: first a hidden read-only select named
                    // with a 1 suffix and an empty option, then the field itself with the
                    // template's settings.
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum + "1") + "\"" + " editable=\"false\"" + String.valueOf(" tag=\"select\" classname=\"select\"") + String.valueOf(" areasid=\"H\"") + " value=\"" + Utils.replaceCharForXml("{value:''}") + "\">");
                    strXML.append("</item>");
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(required) + String.valueOf(editable) + String.valueOf(areasid) + ">");
                } else if (inputtyp.equals("S")) // 选择框,从普通代码档中根据CODCLS取值
                {
                    // Generic select fields are reached only when no named branch above matched,
                    // so a named column with input type S never loads a code list.
                    Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, cdslstid));

                    String tmpdetail = "{value:''}|";
                    if (vecterDtl.size() > 0) {
                        for (int j = 0; j < vecterDtl.size(); j += 4) {
                            tmpdetail = tmpdetail + Utils.specialChar(((String) vecterDtl.get(j + 1)).trim()) + "{value:'" + Utils.specialChar(((String) vecterDtl.get(j + 1)).trim()) + "'";
                            tmpdetail = tmpdetail + "}|";
                        }
                    }
                    tmpdetail = tmpdetail.substring(0, tmpdetail.length() - 1);
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(areasid) + String.valueOf(required) + String.valueOf(editable) + " value=\"" + Utils.replaceCharForXml(tmpdetail) + "\">");
                } else if (inputtyp.equals("D")) { // 日期控件
                    // Date inputs are forced read-only and get a date tip whatever the edit flag
                    // says.
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(required) + String.valueOf(" editable=\"false\"") + String.valueOf(areasid) + " tip=\"date\">");
                } else {
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + String.valueOf(colnum) + "\" " + String.valueOf(tag) + String.valueOf(vType) + String.valueOf(required) + String.valueOf(editable) + String.valueOf(areasid) + ">");
                }
                strXML.append("</item>");
            }
            // These hidden items are appended after the template fields on every call, independent
            // of the template.
            if (language.equals("en-us")) {
                strXML.append("<item laname=\"Related documents\" name=\"c_filename\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\"></item>");
            } else {
                strXML.append("<item laname=\"相关文档\" name=\"c_filename\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\"></item>");
            }

            strXML.append("<item laname=\"modremark\" name=\"modremark\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\"></item>");
            strXML.append("<item laname=\"ismsg\" name=\"ismsg\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\"></item>");

            strXML.append("</metadata>");

            ////////////////////////////////// grid

            strXML.append("<metadata category=\"grid\">");

            // 查询的是模板表的查询顺序
            arraylist = modSes.getColPrpViaModNum(dbURL, modNum, "c_qryord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') ");

            // Grid1 columns come from the template named by modNum, in c_qryord order, with the
            // same open-flag filter and row indexes as the form template.
            String c_colnum = "";
            String c_coldftnam = "";
            String c_colcurnam = "";
            String c_dsplbl = "";
            String c_inputtyp = "";
            String c_datatyp = "";
            String c_editflg = "";
            String c_length = "";
            c_colenam = "";
            cdslstid = "";

            language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
            language = Utils.nullToDefault(language, "zh-cn");

            colnum_sql = new String[arraylist.size()];
            strXML.append("<rows name=\"grid1\">");

            strXML.append("<head>");

            if (language.equals("en-us")) {

                strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
                strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"35\">#master_checkbox</column>");

            } else {

                strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
                strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"35\">#master_checkbox</column>");

            }

            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
                c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim();
                c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim();
                c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "" : ((ArrayList) arraylist.get(i)).get(21).toString().trim();
                c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim();
                c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "" : ((ArrayList) arraylist.get(i)).get(15).toString().trim();
                c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "" : ((ArrayList) arraylist.get(i)).get(16).toString().trim();
                c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "" : ((ArrayList) arraylist.get(i)).get(17).toString().trim();
                // Width defaults to 120 when null or blank.
                c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120" : ((ArrayList) arraylist.get(i)).get(18).toString().trim();
                cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null ? "" : ((ArrayList) arraylist.get(i)).get(22).toString().trim();
                if (c_length.equals("")) {
                    c_length = "120";
                }

                colnum_sql[i] = c_colnum;
                // c_inputtyp 对应 xml的 type c_datatype对应 xml的sort
                if (c_dsplbl.equals("Y")) {// c_dsplbl 对应 xml的 hideFlag
                    // Display flag Y shows the column, so hideFlag is its inverse; any other value
                    // hides it.
                    c_dsplbl = "false";
                } else {
                    c_dsplbl = "true";
                }
                // A non-editable column is ro whatever its input type, so the co branch below is
                // reached only for editable S columns.
                if (c_editflg.equals("Y")) {
                    if (c_inputtyp.equals("S")) {
                        c_inputtyp = "co";
                    } else if (c_inputtyp.equals("T")) {
                        c_inputtyp = "txt";
                    } else if (c_inputtyp.equals("D")) {
                        c_inputtyp = "calendar";
                    } else if (c_inputtyp.equals("C")) { // CHECKBOX
                        c_inputtyp = "ch";
                    } else if (c_inputtyp.equals("R")) { // RADIOBOX
                        c_inputtyp = "ra";
                    } else if (c_inputtyp.equals("I")) {
                        c_inputtyp = "img";
                    } else {
                        c_inputtyp = "txt";
                    }
                } else {
                    c_inputtyp = "ro";
                }

                if (language.equals("en-us")) {
                    if (!c_colenam.equals("")) {
                        c_colcurnam = c_colenam;
                    }
                }
                // Only C and N are mapped by name; every other type sorts as a string.
                if (c_datatyp.equals("C")) // 字符
                {
                    c_datatyp = "str";
                } else if (c_datatyp.equals("N")) // 数字
                {
                    c_datatyp = "int";
                } else {
                    c_datatyp = "str"; // 布尔和日期类型 处理成字符串
                }
                if (c_colnum.equals("c_pic"))// 物料主图
                {
                    // Picture and attachment columns have fixed types and no sort, ignoring the
                    // template's input and data types.
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" width=\"" + c_length + "\" type=\"" + "img" + "\" sort=\"" + "na" + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_goonum"))// 物料编号
                {
                    // c_goonum becomes a tlink column only when INCREASEDPRODUCT is Y and the user
                    // holds any one of these: A0309 add right T, productadmin membership, or
                    // purchase flag 1. Grid2 repeats the same rule.
                    if (increasedproduct.equals("Y") && (a0309isAdd.equals("T") || productadmin.equals("Y") || a0309purflag.equals("1"))) {
                        c_inputtyp = "tlink";
                    }
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_filename"))// 文件附件
                {
                    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"imgbtn\" width=\"" + c_length + "\" sort=\"" + "na" + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_followmannam"))// 跟单员
                {
                    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"slink\" width=\"" + c_length + "\" sort=\"" + "na" + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_clsnam"))// 用品类别
                {
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"slink\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_asktype"))// 询价类型
                {
                    // c_asktype is always hidden and carries a single preselected option S.
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"true\" type=\"" + c_inputtyp + "\" sort=\"" + "na" + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam));
                    strXML.append("<option selected=\"selected\" value=\"S\">采购询价 </option>");
                    strXML.append("</column>");
                } else if (c_colnum.equals("c_songooflg"))
                {
                    // c_songooflg is always a checkbox column. Grid2 has no such branch, so there
                    // it takes the generic mapping.
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"ch\" sort=\"" + "na" + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_inputtyp.equals("co")) // 选择框,从普通代码档中根据CODCLS取值
                {
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam));
                    Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, cdslstid));

                    if (vecterDtl != null) {
                        // Grid options use the same four-per-code layout, with entry k+1 as both
                        // value and text.
                        for (int k = 0; k < vecterDtl.size(); k += 4) {
                            strXML.append("<option value=\"" + Utils.replaceCharForXml(vecterDtl.get(k + 1).toString().trim()) + "\">" + Utils.specialCharForXml(vecterDtl.get(k + 1).toString().trim())
                                    + "</option>");
                        }
                    }
                    strXML.append("</column>");
                } else {
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                }
            }

            String total_column = "";
            if (language.equals("en-us")) {
                total_column = "total,&nbsp;,";
            } else {
                total_column = "合计,&nbsp;,";
            }
            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();

                // Only c_pcs, c_qty, c_otherqty and c_amt get a running total; every other column
                // gets a blank cell.
                if (c_colnum.equals("c_pcs") || c_colnum.equals("c_qty") || c_colnum.equals("c_otherqty") || c_colnum.equals("c_amt")) {
                    total_column = total_column + "#stat_total" + ",";
                } else {
                    total_column = total_column + "&nbsp;" + ",";
                }
            }
            // Footer entries must line up one-to-one with the grid's columns. The seed covers the
            // counter and checkbox columns, then each template column adds one entry. With
            // template columns c_goonum and c_qty the footer becomes 合计,&nbsp;,&nbsp;,#stat_total
            // once the trailing comma is cut here.
            total_column = total_column.substring(0, total_column.length() - 1);
            strXML.append("<beforeInit>");
            strXML.append("<call command=\"attachFooter\">");
            strXML.append("<param>" + Utils.specialCharForXml(total_column) + "</param>");
            strXML.append("</call>");
            strXML.append("</beforeInit>");

            strXML.append("<settings><colwidth>px</colwidth></settings>");
            strXML.append("</head>");

            // Data rows are added only when content is non-blank, and they must sit between
            // </head> and </rows>.
            if (StringUtils.isNotBlank(content)) {// content不为空--->查询物料
                strXML.append(getGrid1ForXML(dbURL, usr_id, content));
            }

            strXML.append("</rows>");

            ////////////////////////////// grid2

            arraylist = modSes.getColPrpViaModNum(dbURL, "Quotegask_edit_songo", "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");

            // Grid2 always uses template Quotegask_edit_songo, never modNum. The shared variables
            // are reset before reuse.
            c_colnum = "";
            c_coldftnam = "";
            c_colcurnam = "";
            c_dsplbl = "";
            c_inputtyp = "";
            c_datatyp = "";
            c_editflg = "";
            c_length = "";
            c_colenam = "";
            cdslstid = "";

            language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
            language = Utils.nullToDefault(language, "zh-cn");
            int pic_num = 0;
            int goonum_num = 0;
            int filename_num = 0;

            colnum_sql = new String[arraylist.size()];
            strXML.append("<rows name=\"grid2\">");

            strXML.append("<head>");

            strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
            strXML.append("<column type=\"ch\" id=\"chk\" width=\"35\" align=\"center\" sort=\"na\">选择</column>");
            // This third fixed column, c_mseqno, is always hidden, and the footer seed below
            // counts it.
            strXML.append("<column type=\"ro\" width=\"25\" sort=\"na\" align=\"center\" id=\"c_mseqno\" hideFlag=\"true\">成品序号</column>");
            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
                c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim();
                c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim();
                c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "" : ((ArrayList) arraylist.get(i)).get(21).toString().trim();
                c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim();
                c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "" : ((ArrayList) arraylist.get(i)).get(15).toString().trim();
                c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "" : ((ArrayList) arraylist.get(i)).get(16).toString().trim();
                c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "" : ((ArrayList) arraylist.get(i)).get(17).toString().trim();
                c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120" : ((ArrayList) arraylist.get(i)).get(18).toString().trim();
                cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null ? "" : ((ArrayList) arraylist.get(i)).get(22).toString().trim();
                if (c_length.equals("")) {
                    c_length = "120";
                }

                colnum_sql[i] = c_colnum;
                // c_inputtyp 对应 xml的 type c_datatype对应 xml的sort
                if (c_dsplbl.equals("Y")) {// c_dsplbl 对应 xml的 hideFlag
                    c_dsplbl = "false";
                } else {
                    c_dsplbl = "true";
                }
                if (c_editflg.equals("Y")) {
                    if (c_inputtyp.equals("S")) {
                        c_inputtyp = "co";
                    } else if (c_inputtyp.equals("T")) {
                        c_inputtyp = "txt";
                    } else if (c_inputtyp.equals("D")) {
                        c_inputtyp = "calendar";
                    } else if (c_inputtyp.equals("C")) { // CHECKBOX
                        c_inputtyp = "ch";
                    } else if (c_inputtyp.equals("R")) { // RADIOBOX
                        c_inputtyp = "ra";
                    } else if (c_inputtyp.equals("I")) {
                        c_inputtyp = "img";
                    } else {
                        c_inputtyp = "txt";
                    }
                } else {
                    c_inputtyp = "ro";
                }

                if (language.equals("en-us")) {
                    if (!c_colenam.equals("")) {
                        c_colcurnam = c_colenam;
                    }
                }
                if (c_datatyp.equals("C")) // 字符
                {
                    c_datatyp = "str";
                } else if (c_datatyp.equals("N")) // 数字
                {
                    c_datatyp = "int";
                } else {
                    c_datatyp = "str"; // 布尔和日期类型 处理成字符串
                }

                if (c_colnum.equals("c_pic"))// 物料主图
                {
                    pic_num = i;
                    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"" + "img" + "\" width=\"" + c_length + "\" sort=\"" + "na" + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_filename"))// 文件附件
                {
                    filename_num = i;
                    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"imgbtn\" width=\"" + c_length + "\" sort=\"" + "na" + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_followmannam"))// 跟单员
                {
                    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"slink\" width=\"" + c_length + "\" sort=\"" + "na" + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_goonum"))// 物料编号
                {
                    goonum_num = i;
                    if (increasedproduct.equals("Y") && (a0309isAdd.equals("T") || productadmin.equals("Y") || a0309purflag.equals("1"))) {
                        c_inputtyp = "tlink";
                    }
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_clsnam"))// 用品类别
                {
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"slink\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_asktype"))// 询价类型
                {
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"true\" type=\"" + c_inputtyp + "\" sort=\"" + "na" + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam));
                    strXML.append("<option selected=\"selected\"  value=\"S\">采购询价 </option>");
                    strXML.append("</column>");
                } else if (c_inputtyp.equals("co")) // 选择框,从普通代码档中根据CODCLS取值
                {
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam));

                    Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, cdslstid));

                    if (vecterDtl != null) {
                        for (int k = 0; k < vecterDtl.size(); k += 4) {
                            strXML.append("<option value=\"" + Utils.replaceCharForXml(vecterDtl.get(k + 1).toString().trim()) + "\">" + Utils.specialCharForXml(vecterDtl.get(k + 1).toString().trim())
                                    + "</option>");
                        }
                    }
                    strXML.append("</column>");
                } else {
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                }
            }

            total_column = "";
            // Grid2 has three fixed leading columns (counter, checkbox and the hidden c_mseqno),
            // so its seed holds three entries instead of two to keep the footer aligned.
            if (language.equals("en-us")) {
                total_column = "total,&nbsp;,&nbsp;,";
            } else {
                total_column = "合计,&nbsp;,&nbsp;,";
            }
            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();

                if (c_colnum.equals("c_pcs") || c_colnum.equals("c_qty") || c_colnum.equals("c_otherqty") || c_colnum.equals("c_amt")) {
                    total_column = total_column + "#stat_total" + ",";
                } else {
                    total_column = total_column + "&nbsp;" + ",";
                }
            }
            total_column = total_column.substring(0, total_column.length() - 1);
            strXML.append("<beforeInit>");
            strXML.append("<call command=\"attachFooter\">");
            strXML.append("<param>" + Utils.specialCharForXml(total_column) + "</param>");
            strXML.append("</call>");
            strXML.append("</beforeInit>");

            strXML.append("<settings><colwidth>px</colwidth></settings>");
            strXML.append("</head>");

            strXML.append("</rows>");

            // Both grids sit inside one grid metadata block, after the form block closed earlier.
            strXML.append("</metadata>");

            strXML.append("</root>");

            return strXML;
        } catch (Exception ex) {
            // On any failure the partial XML is printed and the message logged. The caller
            // receives an EJBException carrying the message instead of a partial result.
            System.out.println("QuoteGesAskSesEJBBean-->getOneQuoteForQuotegask-->error-->strXML:" + strXML);
            log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "getOneQuoteForQuotegask", ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
    }

  private static String columnName(Object col)
  {
    String name = col == null ? "" : col.toString().trim();
    if (!name.matches("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)*"))
    {
      throw new IllegalArgumentException("Invalid column name: " + name);
    }
    return name;
  }


  /**
   * 预出报价 新增一笔
   * @param tenantID String
   * @param modNum String
   * @param usr_id String
   * @param hm HashMap
   * @param v Vector
   * @param pv Vector
   * @throws EJBException
   */
  public void doSaveByCustom(String tenantID, String modNum,String usr_id, HashMap hm,
                             Vector v, Vector pv) throws EJBException
  {
    String quotgesasknum = "";
    HashMap hms = null;
    try
    {
      hms = addOneQuoteGesAskh(tenantID, modNum, hm,usr_id);

      //-----获取单据编号-----
      quotgesasknum = (String) hms.get("quotgesasknum");
      String clsnum = (String) hms.get("clsnum");
      clsnum = Utils.nullToSpace(clsnum);
      String showclsnum = "";
      try {
        showclsnum = optSesEJB.getOptVal(tenantID, "CATEGORYGROUPFLAG");
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      showclsnum = Utils.nullToDefault(showclsnum, "N");
      if(!showclsnum.equals("Y"))
        clsnum = "";
      //-----新增明細-----
      addOneQuoteGesAskdByCustom(tenantID, modNum, quotgesasknum, v,clsnum);
      addOneQuoteGesAskdByCustomP(tenantID, modNum, quotgesasknum, pv,clsnum);
    }
    catch (Exception e)
    {
      throw new EJBException(e.getMessage());
    }
  }

  /**
   * 预出报价 新增表头
   * @param tenantID String
   * @param modNum String
   * @param hm HashMap
   * @param usr_id String
   */
  public HashMap addOneQuoteGesAskh(String tenantID, String modNum,HashMap hm,
                                          String usr_id)
  {
    DBManipulation1 dbManipulation = null;
    String strSql = "";
    ArrayList arraylist = null;
    String colnum = "";
    ArrayList allLines = new ArrayList();
    ArrayList allValues = new ArrayList();
    StringBuffer stblines = new StringBuffer("");
    StringBuffer stbvalues = new StringBuffer("");
    String goonum ="";
    String strTmp = "";
    String clsnum = "";
    String quotgesasknum = "";
    String filename = "";
    HashMap hmp = new HashMap();

    if (tenantID == null || tenantID.trim().equals(""))
    {
      tenantID = "DBA";
    }
    else
    {
      tenantID = tenantID.trim();
    }
    try
    {
      if (hm != null)
      {
        quotgesasknum = (String)hm.get("billNo");
        allLines = (ArrayList)hm.get("allLines");
        allValues = (ArrayList)hm.get("allValues");
        filename = (String)hm.get("filename");
      }

      if(allLines.size()>0){
          dbManipulation = new DBManipulation1("usr", tenantID);
          for(int i=0;i<allLines.size();i++) {
                 strTmp = "";
              stblines.append(columnName(allLines.get(i))+",");
              if(allLines.get(i).toString().equals("c_quotgesasknum") == true) {
                  if("".equals(quotgesasknum)){
                      quotgesasknum = allValues.get(i).toString();
                  }
                  stbvalues.append("'" + Utils.pasteStr(allValues.get(i).toString()) + "',");

              }else if(allLines.get(i).toString().equals("c_clsnum") == true) {
                  clsnum = allValues.get(i).toString();
                  stbvalues.append("'" + Utils.pasteStr(allValues.get(i).toString()) + "',");
              }else{

                  stbvalues.append("'" + Utils.pasteStr(allValues.get(i).toString()) + "',");
              }
          }

          stblines.append(" c_filename, ");
          stbvalues.append("'" + Utils.pasteStr(filename) + "',");
          strSql = "insert into " + tenantID + ".tbt_quotegesaskh" +
                            " (" + stblines.toString() + "c_status)" +
                             " values (" + stbvalues.toString() + "'1')";
          dbManipulation.execUpdate(strSql);
          uploadfile(quotgesasknum,filename,usr_id);
      }
    }
    catch (Exception e)
    {
      System.out.println("strSql=" + strSql);
      log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "addOneQuoteGesAskh()", e.getMessage());
      String error = salmng.ExceptionHandle.exceptionHandle(3, e.getMessage());
      throw new javax.ejb.EJBException(error);
    }
    finally
    {
      try
      {
        if (dbManipulation != null)
        {
          dbManipulation.disConnect();
        }
      }
      catch (Exception ex)
      {
      }
    }

     hmp.put("quotgesasknum", quotgesasknum);
     hmp.put("clsnum", clsnum);
    return hmp;
  }

  /**
   * 预出报价 新增明细
   * @param tenantID String
   * @param modNum String
   * @param quotgesasknum String
   * @param vector Vector
   * @param clsnum String
   */
  private void addOneQuoteGesAskdByCustom(String tenantID, String modNum, String quotgesasknum,
	    Vector vector,String clsnum)throws EJBException
  {
    DBManipulation1 dbManipulation = null;
    String strSql = "";
    String c_colnum ="";
    String cloTxt ="";
    String strCol ="";
    int orderid = 0;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al = new ArrayList();
    ArrayList arraylist = new ArrayList();

    try
    {
        if(vector != null)
        {
          dbManipulation = new DBManipulation1("usr" + tenantID);
          EnterFileControl enterfilecontrol = new EnterFileControl();

          String syspath = optSesEJB.getOptVal("DBA", "DOCINFFILSYSDFTPTH");
          if (tenantID == null)
            tenantID = "";
          System.out.println(clsnum);
          //-----获取菜单栏位属性-----
            arraylist = modSes.getColPrpViaModNum(tenantID, modNum,
                                                  "c_qryord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') ",clsnum);
          //-----拼接明细SQL-----
          for(int i=0;i<arraylist.size();i++)
          {
             c_colnum += ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim()+",";
          }
          c_colnum += "c_seqno";
              if(quotgesasknum == null)
          {
            quotgesasknum = "";
          }
          quotgesasknum = quotgesasknum.trim();


          for(int i=0;i<vector.size();i++)
          {
            String inseqno="";
            cloTxt ="";
            String pic ="";
            String goonum = "";
            String asktype = "";
            String filename = "";

            al_Tmp = (ArrayList)vector.get(i);
            String asktypeFlag = "N";
            String asktypeColnum = "";
            for(int j=0;j<arraylist.size();j++)
            {
              strCol = ((ArrayList)arraylist.get(j)).get(12)==null?"":((ArrayList)arraylist.get(j)).get(12).toString().trim();
              if(strCol.equals("c_packsize") ||
                 strCol.equals("c_qty") ||
                 strCol.equals("c_long") ||
                 strCol.equals("c_width") ||
                 strCol.equals("c_high") ||
                 strCol.equals("c_cost") ||
                 strCol.equals("c_cubage") ||
                 strCol.equals("c_grossweight") ||
                 strCol.equals("c_netweight") ||
                 strCol.equals("c_moq"))
              {
                cloTxt += al_Tmp.get(j+2)==null?"0','":(Utils.pasteStr(al_Tmp.get(j+2).toString().trim())+"','");
              }
              else if(strCol.equals("c_pic")){
                pic = al_Tmp.get(al_Tmp.size()-4)==null?"":Utils.specialChar(al_Tmp.get(al_Tmp.size()-4).toString().trim());
                cloTxt += pic + "','";
              }
              else if(strCol.equals("c_goonum")){
                goonum = al_Tmp.get(j+2)==null?"":Utils.specialChar(al_Tmp.get(j+2).toString().trim());
                cloTxt = cloTxt + goonum + "','";
              }
              else if(strCol.equals("c_asktype")){
                asktype = al_Tmp.get(j+2).toString().trim();
                if(!asktype.equals("P")){
                    asktype = "S";
                }
                cloTxt = cloTxt + asktype + "','";
                asktype="";
                asktypeFlag = "Y";
              }
              else if(strCol.equals("c_filename")){
                filename = al_Tmp.get(al_Tmp.size()-2)==null?"":Utils.specialChar(al_Tmp.get(al_Tmp.size()-2).toString().trim());
                cloTxt = cloTxt + filename + "','";
              }
              else
                  cloTxt += al_Tmp.get(j+2)==null?"','":
                  (Utils.pasteStr(Utils.specialReal(al_Tmp.get(j+2).toString().trim()))+"','");

                  // move the attached document into place once the last column is processed
                  if(j==arraylist.size()-1 && !filename.equals("") && filename!=null){
                      String[] filenames = filename.split(";");
                      String url = syspath+"/Quote/Quotegesask/"+quotgesasknum+"/"+goonum+"/doc/"+filenames[0];
                      File file = new File(url);
                      if(!file.exists()){
                          enterfilecontrol.moveDoc(quotgesasknum,goonum,"Quotegask_edit", filename);
                      }

                  }
            }
            // no c_asktype column configured: default it to 'S'
            if("N".equals(asktypeFlag)){
                asktypeColnum = ",c_asktype ";
                asktype = "'S',";

            }
            inseqno = al_Tmp.get(0)==null?"1":al_Tmp.get(0).toString().trim();
            cloTxt = cloTxt + Utils.pasteStr(inseqno.toString());
            //新增明细SQL
            orderid = Integer.parseInt(al_Tmp.get(al_Tmp.size()-1).toString().trim());
            strSql = "insert into tbt_quotegesaskd (c_quotgesasknum," +
                    c_colnum +asktypeColnum+",c_orderid" + ") values('"+Utils.pasteStr(quotgesasknum)+ "','" + cloTxt + "'," + asktype + orderid + ")";
            dbManipulation.execUpdate(strSql);
          }

        }
    }
    catch(Exception ex)
    {
       System.out.println("strSql="+strSql);
      String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
      log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "addOneQuoteGesAskdByCustom", ex.getMessage());
      throw new EJBException(error);
    }
    finally
    {
      try
      {
        if (dbManipulation != null)
        {
          dbManipulation.disConnect();
        }
      }
      catch (Exception ex)
      {}
    }
  }

  /**
   * 预出报价 新增明细 (detail lines saved with c_songood = 'Y')
   * @param tenantID String
   * @param modNum String
   * @param quotgesasknum String
   * @param vector Vector
   * @param clsnum String
   */
  private void addOneQuoteGesAskdByCustomP(String tenantID, String modNum, String quotgesasknum,
	    Vector vector,String clsnum)throws EJBException
  {
    DBManipulation1 dbManipulation = null;
    String strSql = "";
    String c_colnum ="";
    String cloTxt ="";
    String strCol ="";
    int orderid = 0;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al = new ArrayList();
    ArrayList arraylist = new ArrayList();

    try
    {
        if(vector != null)
        {
          dbManipulation = new DBManipulation1("usr" + tenantID);
          EnterFileControl enterfilecontrol = new EnterFileControl();

          String syspath = optSesEJB.getOptVal("DBA", "DOCINFFILSYSDFTPTH");
          if (tenantID == null)
            tenantID = "";
          System.out.println(clsnum);
          //-----获取菜单栏位属性-----
            arraylist = modSes.getColPrpViaModNum(tenantID, "Quotegask_edit_songo",
                                                  "c_qryord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') ",clsnum);
          //-----拼接明细SQL-----
          for(int i=0;i<arraylist.size();i++)
          {
             c_colnum += ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim()+",";
          }
          c_colnum += "c_seqno,c_mseqno";
              if(quotgesasknum == null)
          {
            quotgesasknum = "";
          }
          quotgesasknum = quotgesasknum.trim();


          for(int i=0;i<vector.size();i++)
          {
            String inseqno="";
            String minseqno="";
            cloTxt ="";
            String pic ="";
            String goonum = "";
            String asktype = "";
            String filename = "";

            al_Tmp = (ArrayList)vector.get(i);
            for(int j=0;j<arraylist.size();j++)
            {
              strCol = ((ArrayList)arraylist.get(j)).get(12)==null?"":((ArrayList)arraylist.get(j)).get(12).toString().trim();
              if(strCol.equals("c_packsize") ||
                 strCol.equals("c_qty") ||
                 strCol.equals("c_long") ||
                 strCol.equals("c_width") ||
                 strCol.equals("c_high") ||
                 strCol.equals("c_cost") ||
                 strCol.equals("c_cubage") ||
                 strCol.equals("c_grossweight") ||
                 strCol.equals("c_netweight") ||
                 strCol.equals("c_moq"))
              {
                cloTxt += al_Tmp.get(j+3)==null?"0','":(Utils.pasteStr(al_Tmp.get(j+3).toString().trim())+"','");
              }
              else if(strCol.equals("c_pic")){
                pic = al_Tmp.get(al_Tmp.size()-4)==null?"":Utils.specialChar(al_Tmp.get(al_Tmp.size()-4).toString().trim());
                cloTxt += pic + "','";
              }
              else if(strCol.equals("c_goonum")){
                goonum = al_Tmp.get(j+3)==null?"":Utils.specialChar(al_Tmp.get(j+3).toString().trim());
                cloTxt = cloTxt + goonum + "','";
              }
              else if(strCol.equals("c_asktype")){
                asktype = al_Tmp.get(j+3).toString().trim();
                if(!asktype.equals("P")){
                    asktype = "S";
                }
                cloTxt = cloTxt + asktype + "','";
              }
              else if(strCol.equals("c_filename")){
                filename = al_Tmp.get(al_Tmp.size()-2)==null?"":Utils.specialChar(al_Tmp.get(al_Tmp.size()-2).toString().trim());
                cloTxt = cloTxt + filename + "','";
              }
              else
                  cloTxt += al_Tmp.get(j+3)==null?"','":
                  (Utils.pasteStr(Utils.specialReal(al_Tmp.get(j+3).toString().trim()))+"','");

                  // move the attached document into place once the last column is processed
                  if(j==arraylist.size()-1 && !filename.equals("") && filename!=null){
                      String[] filenames = filename.split(";");
                      String url = syspath+"/Quote/Quotegesask/"+quotgesasknum+"/"+goonum+"/doc/"+filenames[0];
                      File file = new File(url);
                      if(!file.exists()){
                          enterfilecontrol.moveDoc(quotgesasknum,goonum,"Quotegask_edit", filename);
                      }

                  }
            }
            inseqno = al_Tmp.get(0)==null?"1":al_Tmp.get(0).toString().trim();
            minseqno = al_Tmp.get(2)==null?"1":al_Tmp.get(2).toString().trim();
            cloTxt = cloTxt + Utils.pasteStr(inseqno.toString())+"','"+Utils.pasteStr(minseqno.toString());
            //新增明细SQL
            orderid = Integer.parseInt(al_Tmp.get(al_Tmp.size()-1).toString().trim());
            strSql = "insert into tbt_quotegesaskd (c_quotgesasknum," +
                    c_colnum + ",c_orderid,c_songood" + ") values('"+Utils.pasteStr(quotgesasknum)+ "','" + cloTxt + "'," + orderid + ",'Y')";
            dbManipulation.execUpdate(strSql);
          }

        }
    }
    catch(Exception ex)
    {
       System.out.println("strSql="+strSql);
      String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
      log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "addOneQuoteGesAskdByCustomP", ex.getMessage());
      throw new EJBException(error);
    }
    finally
    {
      try
      {
        if (dbManipulation != null)
        {
          dbManipulation.disConnect();
        }
      }
      catch (Exception ex)
      {}
    }
  }
	
	
	//生成编辑客户询价单页面的XML（设置、表单结构和两张明细表）
	public StringBuffer getOneQuoteGesAsk(String dbURL,String modNum,String quotgesasknum,String usr_id,String usrName)
	{
		// The output order is fixed: setting items, form metadata, then grid1 (detail lines) and
		// grid2 (finished-product lines). Any failure is logged and rethrown as an EJBException
		// that carries only the message. The connection is closed in finally either way.
		StringBuffer strXML = new StringBuffer("");
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String examineFlag = "N";
		String sysflag = "N";//系统管理员权限
		String purflag = "N";//采购员权限
		String creatdate="";
		HashMap hm = null;
		String[] colnum_sql = null;
		String readflag="N";
		String showclsnum = "N";
		
		String A0309_CUST_OPENVALUES = "";
		
		String root = "";
		String strSql = "";
		String value = "";
		String status = "";
		String c_filename = "";
		try 
		{
			//如果当前MODNUM为空则使用默认的编辑模板
			if(modNum == null || modNum.equals(""))
				modNum = "Quotegask_edit";
			modNum = modNum.trim();
			if(dbURL == null)
				dbURL ="";
			dbURL = dbURL.trim();
			if(quotgesasknum == null)
				quotgesasknum ="";
			quotgesasknum = quotgesasknum.trim();
			if(usr_id == null)
				usr_id ="";
			usr_id = usr_id.trim();
			
		
			// The connection is opened with the trimmed dbURL exactly as passed in. Only after the
			// header query is dbURL replaced by the tenant ID, so every option and permission
			// lookup from that point on receives the tenant ID instead.
			dbManipulation = new DBManipulation1("usr",dbURL);
			//判断是否需要审核
			Vector vec_audit = tradeflowregBean.getTradeappterm("quotegesask", "0");
			// Any non-null result turns auditing on, even an empty Vector.
			if (vec_audit != null) examineFlag = "Y" ;
			
			//权限判断
			String a0309isAdd = Utils.nullToSpace(usrPrmSesEJB.getOneModprm(usr_id, "A0309", "c_add"));
			String productadmin = "N";
			Vector vp  =  (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"productadmin", new Character('U'));
			// vp must not be null, because contains is called on it directly.
			if(vp.contains(usr_id))
				productadmin = "Y";
			// In the product-link test, only the value "1" counts for this flag.
			String a0309purflag = goodpopedomBean.getgoodpop(usr_id);
			a0309purflag = Utils.nullToSpace(a0309purflag);
			
			//采购员权限
			Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "watalltrk", new Character('U'));
			if(v.contains(usr_id))
				purflag = "Y";
			
			
			//获取配置中递增成品是否起用
	    	String increasedproduct = optSesEJB.getOptVal(dbURL, "INCREASEDPRODUCT");
	    	increasedproduct = Utils.nullToDefault(increasedproduct, "N");
			
	    	A0309_CUST_OPENVALUES = optSesEJB.getOptVal(dbURL, "A0309_CUST_OPENVALUES");
			
			//系统管理员权限
			Vector vl = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "systemadmin", new Character('U'));
			if(vl.contains(usr_id))
				sysflag = "Y";
			
	    	//价格是否可修改
	    	String pricemodifyflag = optSesEJB.getOptVal(dbURL, "QUOTEPRICEMODIFY");
	    	if (pricemodifyflag == null)pricemodifyflag = "N";
	    	
			String modboarddataft = optSesEJB.getOptVal(dbURL,"MODBOARDDATAFT");
			if(modboarddataft == null)
				modboarddataft = "";
			else
				modboarddataft=modboarddataft.trim();
			/** 根据配置取默认打印模版 --start */
			HashMap hmPrint = null;
			ArrayList alPrint = null;
			int incount = 0;
			String datasource="";
			String documentnum="";
			String documentname="";
			String documentype="";
			String documenturl="";
		
			hmPrint =  documentSes.getDocumentTempletList("QUITEGASK");
			if(hmPrint!=null)
			{
				alPrint =(ArrayList)hmPrint.get("Record");
			}
			if(alPrint!=null)
			{
				incount =alPrint.size();
			}
			
			// The default print template is filled in only when exactly one exists. Its row holds
			// 0 the number, 1 the name, 5 the data source, 6 the url and 7 the type. With none or
			// several, these fields stay empty.
			if(incount==1)
			{
				datasource=((ArrayList)alPrint.get(0)).get(5).toString().trim();
				documentnum=((ArrayList)alPrint.get(0)).get(0).toString().trim();
				documentname=((ArrayList)alPrint.get(0)).get(1).toString().trim();
				documentype=((ArrayList)alPrint.get(0)).get(7).toString().trim();
				documenturl=((ArrayList)alPrint.get(0)).get(6).toString().trim();
			}
    		/** 根据配置取默认打印模版 --end */
    		
    		//是否允许未审核打印
    		String printflag = optSesEJB.getOptVal(dbURL, "NOAUDITPASSMANUFACTURERESTRICTPR");
	    	// Any value other than Y is reported as N.
	    	if(printflag==null)
	    		printflag = "N";
	    	if(!printflag.equals("Y"))
	    		printflag = "N";
	    	
	    	// This option is read with an empty dbURL rather than the caller's.
	    	String isupdateapprove = optSesEJB.getOptVal("", "ISUPDATEAPPROVE");
	    	isupdateapprove = Utils.nullToDefault(isupdateapprove, "N");

	    	String billreworkset = optSesEJB.getOptVal(dbURL, "BILLREWORKSET");
			billreworkset = Utils.nullToDefault(billreworkset, "");	    
	    	//当前用户的流程阶数：0 无流程，1 只有一阶，N 多阶
			String flowlenth = "";
			List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id,"quotegesask");
			// No flow gives "0", one stage gives "1", and more than one stage gives "N".
			if (list_flow != null && list_flow.size() > 0)
			{
				if(list_flow.size() == 1)
				{
					flowlenth = "1";
				}
				else
				{
					flowlenth = "N";
				}
			}
			else
			{
				flowlenth = "0";
			}
	    	
			//获得用户登录的客户id
			String sid = UrlFilterCache.getInstance("").getUrlFilter("", "entersoft-sid").getParameter();
			
			// 获取模板结构
			arraylist = modSes.getColPrpViaModNum(dbURL, "Quotegask_Set","c_ord","", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1')","");
			
			
			//获取要查询的字段名称
			String tabnam = "";
			String colnum = "";
			ArrayList listValue = new ArrayList();
			
			// These positions stay 0 when the template lacks the column. Reads through them,
			// including operator and followman below, then get the first column's value.
			int opernamenum = 0;		//经办人在数组的位置
			int stfnumnum = 0;		//跟单人在数组的位置
			int clsnumnum = 0;		//类别在数组的位置
			int gesnumnum = 0;		//客户编号在数组的位置
			String strLine = "";//字段名的集合
			String tabname = "";//表名字的集合
			String c_colenam = "";//英文栏位
			Vector vt = new Vector();
			for (int i = 0;i<arraylist.size();i++) {
				tabnam= ((ArrayList)arraylist.get(i)).get(11) == null ? "" : ((ArrayList)arraylist.get(i)).get(11).toString().trim();
				colnum= ((ArrayList)arraylist.get(i)).get(12) == null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
				strLine += tabnam +"."+colnum +",";
				if(!vt.contains(tabnam))
					vt.add(tabnam);				
				if("c_opername".equals(colnum)){
					opernamenum = i;
				}else if("c_stfnum".equals(colnum)){
					stfnumnum = i;
				}else if("c_clsnum". equals(colnum)){
					clsnumnum = i;
				}else if("c_gesnum".equals(colnum)){
					gesnumnum = i;
				}				
			}
			
			// Drops the trailing comma. The template must yield at least one column: with none,
			// strLine is empty and substring(0, -1) throws.
			strLine = strLine.substring(0,strLine.length() -1);
			
			
			// Vector.toString gives "[a, b]", and stripping the brackets leaves "a, b", which
			// becomes the FROM list. For example, columns from tbt_quotegesaskh and one other
			// table give "tbt_quotegesaskh, other". Each table appears once because vt skips
			// duplicates.
			tabname = vt.toString();
			tabname = tabname.substring(1,tabname.length() -1);
			
			//根据条件查询数据
			strSql = "select "+ strLine + ",tbt_quotegesaskh.c_status,tbt_quotegesaskh.c_filename from "+ tabname+" where tbt_quotegesaskh.c_quotgesasknum = '"+Utils.pasteStr(quotgesasknum)+"'";
			al_Tmp = dbManipulation.execSQL(strSql,arraylist.size() + 2);
			
			// Flattens every result row into listValue, with nulls turned into "". The indexes
			// read below assume the first row: template column i is at i, status at
			// arraylist.size() and the header file name at size + 1. When no header row matches,
			// listValue is empty and the next get throws, which ends in an EJBException.
			Iterator it = al_Tmp.iterator();
			while(it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				for (int i = 0;i<al_Tmp2.size();i++) {
					listValue.add(al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i).toString().trim());
				}
			}
			status = listValue.get(arraylist.size()).toString();
			c_filename = listValue.get(arraylist.size() + 1).toString();
			
			//获取联系人集合
			PostSampleSesBean postSample = new PostSampleSesBean();
			// From here on, dbURL holds the tenant ID, and all later calls receive it.
			dbURL = Utils.getTenantID(dbURL);
			ArrayList alCon = postSample.getConnamArr(dbURL,listValue.get(gesnumnum).toString());
			
			String addflag = usrPrmSesEJB.getOneModprm(usr_id, "Quotegask", "c_add");			
			String updflag = usrPrmSesEJB.getOneModprm(usr_id, "Quotegask", "c_upd");
			String isUpddpt = usrPrmSesEJB.getOneModprm(usr_id, "Quotegask", "c_upddpt");
			String dptadminfalg = "";
			String dptFlag = "";
			String isUpdptNum = "N";
			showclsnum = optSesEJB.getOptVal(dbURL, "CATEGORYGROUPFLAG");
			showclsnum = Utils.nullToDefault(showclsnum, "N");
			
			//获取大类
			if(showclsnum.trim().equals("Y"))
				root = listValue.get(clsnumnum).toString();
			
			HashMap UpdMap = null;
			ArrayList aUpdlist = null;
			UpdMap = modSes.excQryEx("quotgesaskH");
			if (UpdMap != null)
				aUpdlist = (ArrayList)UpdMap.get("result");
			
			//根据部门判断修改权限
			Vector vectorDptcod = null;
			HashMap hmDptcod = null;
			ArrayList alDptcod = null;
			// Department-based edit rights are worked out only when the user's c_upddpt permission
			// is T and PURADMINMODE is M. Otherwise isUpdptNum stays N and dptFlag stays empty.
			if(isUpddpt.equals("T"))
			{			
				String stfnumS = "''";
				dptadminfalg = optSesEJB.getOptVal(dbURL, "PURADMINMODE");
				if(dptadminfalg==null)
					dptadminfalg = "";
				
				String dptcod= "";
				vectorDptcod = null;
				List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
				String opernum = "";//获取经办人编号
				String stfnam = "";
				// The active user list is flat, four entries per user: i is the user id, i+1 the
				// display name and i+2 the staff number. If the id appears more than once, the
				// last match wins.
				for(int i = 0;i<usrLst.size();i+=4)
				{					
					if(((String)usrLst.get(i)).equals(usr_id))
						opernum = ((String) usrLst.get(i + 2)).trim();					
				}
				if(dptadminfalg.equals("M"))
				{					
					//获取当前用户所管辖的部门编号,是一个列表
					hmDptcod = entUsrSes.getDptmanager(dbURL,usrName);
					// getDptmanager must return a map, because its result is used without a null
					// check.
					alDptcod = (ArrayList)hmDptcod.get("Record");
					
					//获取当前员工所属的部门编号
					vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum(dbURL, opernum);
					if(vectorDptcod != null && vectorDptcod.size() > 0)
						dptcod = (String)vectorDptcod.get(0);
					
					if(dptcod == null)				
						dptcod = "";
					
					if(alDptcod != null && alDptcod.size() > 0)	
						dptFlag = "Y";
					
					if(!dptcod.equals(""))
						stfnumS+=","+entUsrSes.getStfnum(dptcod);
					//stfnumS包含管辖员工号
					stfnumS.indexOf(stfnam);
					// This is a plain substring test on the joined staff numbers. An operator
					// value that occurs anywhere inside that text counts as being in the
					// department.
					int nT = stfnumS.indexOf(listValue.get(opernamenum).toString());
					if(nT == -1)
						isUpdptNum = "N";
					else
						isUpdptNum = "Y";
				}								
			}		
			new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
			
			//获取公司列表
			HashMap hms = null;
			ArrayList ckgs = null;
			CompInfoBean company = new CompInfoBean();
			hms= company.getAllCompCod(10000, 1);
			if(hms!=null)
				ckgs = (ArrayList)hms.get("partRecord");
			
			
			String operator = listValue.get(opernamenum).toString();
			String followman = listValue.get(stfnumnum).toString();
			
			Cursys cursysC = new Cursys();
			HashMap hmC=new HashMap();
			ArrayList alcursys=null;
			hmC=cursysC.getCursysList();
			if(hmC!=null)
				alcursys=(ArrayList) hmC.get("partRecord");
			
			String totalrower = optSesEJB.getOptVal(dbURL, "Quotegask_Set_ROW");
			
			//生成XML
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">编辑客户询价单</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"examineFlag\">"+examineFlag +"</item>");
			strXML.append("<item name=\"sysflag\">"+sysflag +"</item>");
			strXML.append("<item name=\"purflag\">"+purflag +"</item>");
			strXML.append("<item name=\"status\">"+status +"</item>");
			strXML.append("<item name=\"pricemodifyflag\">"+pricemodifyflag +"</item>");
			strXML.append("<item name=\"modboarddataft\">"+modboarddataft +"</item>");
			strXML.append("<item name=\"datasource\">"+datasource +"</item>");
			strXML.append("<item name=\"documentnum\">"+documentnum +"</item>");
			strXML.append("<item name=\"documentname\">"+documentname +"</item>");
			strXML.append("<item name=\"documentype\">"+documentype +"</item>");
			strXML.append("<item name=\"documenturl\">"+documenturl +"</item>");
			strXML.append("<item name=\"incount\">"+incount +"</item>");	
			//mid = md5(sid + 客户编号)，仅在有权限时输出
			if(listValue.get(gesnumnum).toString() == null){
				strXML.append("<item name=\"mid\"></item>");	
				
			}else{
				// With the watalltrk permission, mid is always the MD5 of sid followed by the
				// customer number. For example, sid "S" and customer "C01" hash the text "SC01".
				if ("Y".equals(purflag)) {
				
					String mid = MD5.MD5StrEncodeToStr(sid + listValue.get(gesnumnum).toString());		
					strXML.append("<item name=\"mid\">"+ Utils.specialCharForXml(mid) +"</item>");	
				}else if ("N".equals(purflag)){
					// Without that permission, mid is filled only for customers this user is
					// responsible for. A customer the user does not handle gets an empty mid item,
					// and a user with no customers at all gets no mid item.
					String strJosn = "[{\"usrid\":\""+ usr_id + "\"}]";
					HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);	//获取当前用户负责的客户编号
					boolean gesadmin = false;			
					//判断当前客户是否属于当前用户
					if(!gesmanName.isEmpty()){
						
						// Reuses the iterator variable from the header loop, which is finished by
						// now.
						it = gesmanName.iterator();
						while(it.hasNext()){
							String gesnum = it.next().toString().trim();
							if(listValue.get(gesnumnum).toString().equals(gesnum)){
								gesadmin = true;
								break;
							}
						}
						if(gesadmin){
							String mid = MD5.MD5StrEncodeToStr(sid + listValue.get(gesnumnum).toString());		
							strXML.append("<item name=\"mid\">"+ Utils.specialCharForXml(mid) +"</item>");	
						}else{
							strXML.append("<item name=\"mid\"></item>");
						}
					}					
				}else{
					strXML.append("<item name=\"mid\"></item>");
				}
			}
			strXML.append("<item name=\"printflag\">"+ printflag +"</item>");	
		 	strXML.append("<item name=\"addflag\">"+ addflag +"</item>");	
			strXML.append("<item name=\"updflag\">"+ updflag +"</item>");
			strXML.append("<item name=\"isUpdptNum\">"+ isUpdptNum +"</item>");//是否能够操作此部门的数据
			strXML.append("<item name=\"dptFlag\">" + dptFlag + "</item>");
			strXML.append("<item name=\"operator\">"+ Utils.specialCharForXml(operator) +"</item>");
			strXML.append("<item name=\"followman\">"+ Utils.specialCharForXml(followman) +"</item>");
			strXML.append("<item name=\"showclsnum\">"+ Utils.specialCharForXml(showclsnum) +"</item>");	
			strXML.append("<item name=\"flowlenth\">"+ Utils.specialCharForXml(flowlenth) +"</item>");
			strXML.append("<item name=\"isupdateapprove\">"+ Utils.specialCharForXml(isupdateapprove) +"</item>");
			strXML.append("<item name=\"billreworkset\">"+ billreworkset+"</item>");
			strXML.append("<item name=\"A0309_CUST_OPENVALUES\">" + A0309_CUST_OPENVALUES + "</item>");
			strXML.append("<item name=\"increasedproduct\">" + increasedproduct + "</item>");
			strXML.append("<item name=\"a0309isAdd\">" + a0309isAdd + "</item>");	
			strXML.append("<item name=\"productadmin\">" + productadmin + "</item>");
			strXML.append("<item name=\"a0309purflag\">" + a0309purflag + "</item>");
			strXML.append("<item name=\"totalrower\">" + totalrower + "</item>");
			
			strXML.append("</setting>");
			if (listValue !=null) {
	    		/**===========================初始化form结构=======================*/
				strXML.append("<metadata category=\"form\">");
				String coldftnam = "";
				String colcurnam = "";
				String dsplbl = "";
				String editflg = "";
				String length = "";
				String inputtyp = "";
				String datatyp = "";
				String mainflg = "";
				String tag = "";
				String vType = "";
				String sysmustselflg = "";
				String required = "";
				String areasid = "";
				String editable = "";
				String cdslstid = "";
				String language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
		     	language = Utils.nullToDefault(language, "zh-cn");
				// Form items follow the same template order as listValue, so listValue.get(i)
				// lines up with column i.
				for (int i = 0; i < arraylist.size(); i++){
					coldftnam = ((ArrayList)arraylist.get(i)).get(1) == null ? "" : ((ArrayList)arraylist.get(i)).get(1).toString().trim();
					colcurnam = ((ArrayList)arraylist.get(i)).get(2) == null ? "" : ((ArrayList)arraylist.get(i)).get(2).toString().trim();
					c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "": ((ArrayList) arraylist.get(i)).get(21).toString().trim();
					dsplbl = ((ArrayList)arraylist.get(i)).get(3) == null ? "" : ((ArrayList)arraylist.get(i)).get(3).toString().trim();
					colnum= ((ArrayList)arraylist.get(i)).get(12)== null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
					sysmustselflg= ((ArrayList)arraylist.get(i)).get(14)== null ? "" : ((ArrayList)arraylist.get(i)).get(14).toString().trim();
					inputtyp= ((ArrayList)arraylist.get(i)).get(15)== null ? "" : ((ArrayList)arraylist.get(i)).get(15).toString().trim();
					datatyp= ((ArrayList)arraylist.get(i)).get(16)== null ? "" : ((ArrayList)arraylist.get(i)).get(16).toString().trim();
					editflg= ((ArrayList)arraylist.get(i)).get(17)== null ? "" : ((ArrayList)arraylist.get(i)).get(17).toString().trim();
					// A null length becomes "0", and only "1" selects the long text or area
					// styles.
					length= ((ArrayList)arraylist.get(i)).get(18)== null ? "0" : ((ArrayList)arraylist.get(i)).get(18).toString().trim();
					// A null main-text flag defaults to "A", so only an explicit empty value gives
					// areasid 0. The display check that follows overrides either choice with H.
					mainflg = ((ArrayList)arraylist.get(i)).get(20)== null ? "A" : ((ArrayList)arraylist.get(i)).get(20).toString().trim();
					cdslstid = ((ArrayList)arraylist.get(i)).get(22)== null ? "" : ((ArrayList)arraylist.get(i)).get(22).toString().trim();
					
					
					//获取tag
					if(inputtyp.equals("S"))
						tag =" tag=\"select\" classname=\"select\"";
					else if(inputtyp.equals("T"))
						tag =" tag=\"textarea\" classname=\"editable area\"";
					else if(inputtyp.equals("C"))
						tag= " tag=\"input\" type=\"checkbox\"";
					else if(inputtyp.equals("H")){
						if(length.equals("1"))
							tag=" tag=\"muttextarea\" classname=\"editable area\"";
						else
							tag=" tag=\"muttextarea\" classname=\"editable text\"";
					}else{
						if(length.equals("1"))
							tag= " tag=\"input\" type=\"text\" classname=\"editable text-long\"";					
						else
							tag= " tag=\"input\" type=\"text\" classname=\"editable text\"";
					}
					//判断是否数字
					if(datatyp.equals("N")){
						// c_periods is the only numeric column validated as an integer.
						if(colnum.equals("c_periods"))
							vType= " vType=\"integerz\"";
						else
						vType =" vType=\"numberz\"";						
					}else{
						vType = "";
					}				
					//判断是否必填项目
					if(sysmustselflg.equals("Y"))
						required = " required=\"true\"";
					else
						required = " required=\"false\"";
					
					//判断是否存在于主文本
					if(mainflg.equals(""))
						areasid = " areasid=\"0\"";
					else
						areasid = " areasid=\"3\"";
					//判断是否显示
					if(!dsplbl.equals("Y"))
						areasid = " areasid=\"H\"";
					//判断是否可修改
					if(!editflg.equals("Y"))
						editable = " editable=\"false\"";
					else
						editable = "";
					     		
					// The English label replaces the current label only when it is set. Otherwise
					// the label falls back to the current name, then the default name.
					if (language.equals("en-us"))
						if (!c_colenam.equals(""))
							colcurnam = c_colenam;	       			
	       			value = listValue.get(i).toString();
	       			
					// The inquiry number is always read-only and required. It shows the method's
					// argument rather than the stored value.
					if(colnum.equals("c_quotgesasknum")){
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+vType+areasid+" editable=\"false\" required=\"true\">");	
						strXML.append(Utils.specialCharForXml(quotgesasknum));	
					}else if(colnum.equals("c_consdate") || colnum.equals("c_usefuldate") || colnum.equals("c_askdate")){
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+vType+required+areasid+editable+" tip=\"date\">");
						//1900-01-01视为空日期，其余只保留日期部分
						if(value.startsWith("1900-01-01"))
							value = "";
						else if(value.length() > 10)
							value = value.substring(0,10);
						strXML.append(Utils.specialCharForXml(value));
					}else if(colnum.equals("c_createdate")){
						// c_createdate produces two items: a visible c_createdates shortened for
						// display, and a hidden c_createdate holding the full stored value. The
						// display copy keeps characters 2 to 18, and only when the value is longer
						// than 19 characters. For example, "yyyy-MM-dd HH:mm:ss.S" (21 characters)
						// shows as "yy-MM-dd HH:mm:ss", while a value of 19 or fewer characters
						// shows empty.
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + "c_createdates" + "\""+" editable=\"false\""+tag+ vType+areasid+">");		        			
						String value_date = "";
						if(value != null && !value.startsWith("1900")){
							if(value.length() > 19){    					
								value_date = value.substring(2,19);
					        }
						}else{
							value_date = "";
						}
						strXML.append(Utils.specialCharForXml(value_date));
						strXML.append("</item>");
						
						
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\""+" editable=\"false\""+tag+ vType+" areasid=\"H\""+">");		        			
						strXML.append(Utils.specialCharForXml(value));
					}else if(colnum.equals("c_shipport") || colnum.equals("c_destport") ){
						boolean booln = true;//当前值不在列表中时为true
						Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,cdslstid));
						// Option lists are built as label{value:'v'} entries joined by "|",
						// starting with a blank option; the current value adds
						// ,selected:'selected'. For example, value "A" with entries A and B gives
						// "{value:''}|A{value:'A',selected:'selected'}|B{value:'B'}". The leading
						// blank option keeps the string non-empty, so cutting the final "|" always
						// works.
						String tmpdetail = "{value:''}|";
						if(vecterDtl.size() > 0)
						{
							// The code list is flat, four entries per item, and entry j+1 serves
							// as both label and value.
							for(int j = 0;j < vecterDtl.size(); j+=4)
							{
								tmpdetail += Utils.specialChar(((String)vecterDtl.get(j + 1)).trim()) + "{value:'" + Utils.specialChar(((String)vecterDtl.get(j + 1)).trim()) + "'";
								if(value.equals(((String)vecterDtl.get(j + 1)).trim()))
								{
									booln = false;
									tmpdetail+= ",selected:'selected'";
								}	
								tmpdetail += "}|";
							}	
						}
						//不在列表中的值也显示并选中
						if(booln && (!"".equals(value)))
							tmpdetail+= Utils.specialChar(value) + "{value:'" + Utils.specialChar(value) + "',selected:'selected'}|";
						
						tmpdetail = tmpdetail.substring(0,tmpdetail.length() - 1);
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+vType+areasid+required+editable+" value=\""+Utils.replaceCharForXml(tmpdetail)+"\" tip=\"option\">");	
					}else if (colnum.equals("c_stfnum")) {
						//获取用户信息
						String tmpdetail = "{value:''}|";
						List usr =  new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
						if (usr.size() > 0) {
							for (int j = 0; j < usr.size(); j+=4) {
								// The label is the user's name (j+1) and the value is the staff
								// number (j+2). Selection compares the stored value with the staff
								// number.
								tmpdetail += Utils.specialChar(((String)usr.get(j + 1)).trim())+ "{value:'" + Utils.specialChar(((String)usr.get(j + 2)).trim()) + "'";
								if(value.equals(usr.get(j + 2).toString().trim()))
									tmpdetail+= ",selected:'selected'";
								tmpdetail += "}|";
							}
						}
						tmpdetail = tmpdetail.substring(0,tmpdetail.length() - 1);
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+vType+areasid+required+editable+" value=\""+Utils.replaceCharForXml(tmpdetail)+"\">");
					}else if (colnum.equals("c_cursys")) {
						String tmpdetail = "{value:''}|";
						if (alcursys != null)
						{
							for (int j = 0; j < alcursys.size(); j++) {
								// Each currency row's first element serves as both label and
								// value.
								tmpdetail+=Utils.specialChar(((ArrayList)alcursys.get(j)).get(0).toString().trim())+ "{value:'" + Utils.specialChar(((ArrayList) alcursys.get(j)).get(0).toString().trim()) + "'";
							
								if(value.equals(((ArrayList) alcursys.get(j)).get(0).toString().trim()))
									tmpdetail+= ",selected:'selected'";
								
								tmpdetail+="}|";
							}
						}		
						tmpdetail = tmpdetail.substring(0,tmpdetail.length() - 1);
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+vType+areasid+required+editable+" value=\""+Utils.replaceCharForXml(tmpdetail)+"\">");	
					} else if (colnum.equals("c_compnum")) {
						// 获取公司信息
						String tmpdetail = "{value:''}|";
						// ckgs must be non-null whenever the template includes c_compnum.
						if (ckgs.size() > 0) {
							for (int j = 0; j < ckgs.size(); j++) {
								// The value is the company number (index 0) and the label is the
								// name (index 1).
								String compnum = ((ArrayList) ckgs.get(j)).get(0).toString().trim();
								if (compnum == null)
									compnum = "";
								else {
									compnum = compnum.trim();
								}
								compnum = Utils.specialChar(compnum);
								
								String compnam = ((ArrayList) ckgs.get(j)).get(1).toString().trim();
								if (compnam == null)
									compnam = "";
								else {
									compnam = compnam.trim();
								}
								compnam = Utils.specialChar(compnam);

								tmpdetail += Utils.specialChar(compnam) + "{value:'" 
										+ Utils.specialChar(compnum) + "'";
								if (value.equals(compnum))
									tmpdetail += ",selected:'selected'";

								tmpdetail += "}|";
							}
						}
						tmpdetail = tmpdetail.substring(0, tmpdetail.length() - 1);
						strXML.append("<item laname=\""
								+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam
										: colcurnam))
								+ "\" name=\""+ colnum + "\" " + tag + vType
								+ areasid + required + editable + " value=\""
								+ Utils.replaceCharForXml(tmpdetail)
								+ "\">");
					}else if(colnum.equals("c_conman") ){
						boolean booln = true;//当前值不在列表中时为true
						String tmpdetail = "{value:''}|";
						if(alCon.size() > 0){
							for(int j = 0; j < alCon.size(); j++){
								// The contact name is at index 0 of each contact row.
								tmpdetail+= Utils.specialChar(((ArrayList)alCon.get(j)).get(0) == null ? ""  : ((ArrayList)alCon.get(j)).get(0).toString().trim()) + "{value:'" + Utils.specialChar(((ArrayList)alCon.get(j)).get(0) == null ? ""  : ((ArrayList)alCon.get(j)).get(0).toString().trim()) + "'";
								if(value.equals(((ArrayList)alCon.get(j)).get(0) == null ? ""  : ((ArrayList)alCon.get(j)).get(0).toString().trim()))
								{
									booln =false;
									tmpdetail+= ",selected:'selected'";
								}	
								tmpdetail += "}|";
							}
						}
						//不在列表中的值也显示并选中
						if(booln && (!"".equals(value)))
							tmpdetail+= Utils.specialChar(value) + "{value:'" + Utils.specialChar(value) + "',selected:'selected'}|";
						tmpdetail = tmpdetail.substring(0,tmpdetail.length() - 1);
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+ vType+required+areasid+editable+" value=\""+Utils.replaceCharForXml(tmpdetail)+"\" tip=\"option\">");	
					}else if (colnum.equals("c_gesnam")) {
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+vType+required+areasid+" editable=\"false\""+" tip=\"list\">");	
						strXML.append(Utils.specialCharForXml(value));
					}else if (colnum.equals("c_followmannam")) {
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+vType+areasid+required+" editable=\"false\""+" tip=\"list\">");	
						strXML.append(Utils.specialCharForXml(value));
					}else if (colnum.equals("c_gesnum")) {
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+vType+" areasid=\"H\""+required+" editable=\"false\">");	
						strXML.append(Utils.specialCharForXml(value));
					}else if (colnum.equals("c_followman")) {
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+vType+" areasid=\"H\""+required+" editable=\"false\">");	
						strXML.append(Utils.specialCharForXml(value));					
					}else if (colnum.equals("c_clsnum")){
						//未启用大类配置时隐藏该栏位
						if(!"Y".equals(showclsnum))
							areasid = " areasid=\"H\"";
						
						String tmpdetail = "{value:''}|";
						List clsnum_list = modSes.getclsList(dbURL);
						if (clsnum_list.size() > 0) {
							// The category list is flat, three entries per category: j is the code
							// (the value) and j+1 the name (the label).
							for (int j = 0; j < clsnum_list.size(); j+=3) {
								tmpdetail += Utils.specialChar(((String)clsnum_list.get(j + 1)).trim())+ "{value:'" + Utils.specialChar(((String)clsnum_list.get(j)).trim()) + "'";
								if(value.equals(clsnum_list.get(j).toString().trim()))
									tmpdetail+= ",selected:'selected'";
								tmpdetail += "}|";
							}
						}
						tmpdetail = tmpdetail.substring(0,tmpdetail.length() - 1);
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+vType+areasid+required+editable+" value=\""+Utils.replaceCharForXml(tmpdetail)+"\">");	
					}else if(colnum.equals("c_offtel") || colnum.equals("c_movtel")
					|| colnum.equals("c_tratel") ||colnum.equals("c_email") ||colnum.equals("c_address")){
				
						// Each contact column produces two items. The first is a hidden select
						// with a "1" suffix, for example c_offtel1, listing that field for every
						// contact of the customer. The second is the field itself holding the
						// stored value.
						int x = 0;
						if(colnum.equals("c_offtel")){
							//联系电话在联系人数组中的位置
							x = 2;
						}else if(colnum.equals("c_movtel")){
							//移动电话在联系人数组中的位置
							x = 4;
						}else if(colnum.equals("c_tratel")){
							//传真在联系人数组中的位置
							x = 5;
						}else if(colnum.equals("c_email")){
							//邮箱在联系人数组中的位置
							x = 6;
						}else if(colnum.equals("c_address")){
							//地址在联系人数组中的位置
							x = 1;
						}
						String tmpdetail = "{value:''}|";
						if(alCon.size() > 0){
							for(int j = 0; j < alCon.size(); j++){
								tmpdetail+= Utils.specialChar(((ArrayList)alCon.get(j)).get(x) == null ? ""  : ((ArrayList)alCon.get(j)).get(x).toString().trim()) + "{value:'" + Utils.specialChar(((ArrayList)alCon.get(j)).get(x) == null ? ""  : ((ArrayList)alCon.get(j)).get(x).toString().trim()) + "'";
								if(value.equals(((ArrayList)alCon.get(j)).get(x) == null ? ""  : ((ArrayList)alCon.get(j)).get(x).toString().trim()))
									tmpdetail+= ",selected:'selected'";
								tmpdetail += "}|";
							}
						}
						tmpdetail = tmpdetail.substring(0,tmpdetail.length() - 1);
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "1" + "\""+" editable=\"false\""+" tag=\"select\" classname=\"select\""+ " areasid=\"H\"" + " value=\""+Utils.replaceCharForXml(tmpdetail)+"\">");
						strXML.append("</item>");
	
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+ vType+required+editable+areasid+">");	
						strXML.append(Utils.specialCharForXml(value));	
					}else if(inputtyp.equals("S")){
						//选择框
						Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,cdslstid));
						String tmpdetail = "{value:''}|";
						if(vecterDtl.size() > 0)
						{
							for(int j = 0;j < vecterDtl.size(); j+=4)
							{
								tmpdetail += Utils.specialChar(((String)vecterDtl.get(j + 1)).trim()) + "{value:'" + Utils.specialChar(((String)vecterDtl.get(j + 1)).trim()) + "'";
								if(value.equals(((String)vecterDtl.get(j + 1)).trim()))
									tmpdetail+= ",selected:'selected'";	
								tmpdetail += "}|";
							}	
						}
						tmpdetail = tmpdetail.substring(0,tmpdetail.length() - 1);
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+vType+areasid+required+editable+" value=\""+Utils.replaceCharForXml(tmpdetail)+"\">");
	
					}else if(inputtyp.equals("D")){
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+vType+required+" editable=\"false\""+areasid+" tip=\"date\">");	
						strXML.append(Utils.specialCharForXml(value));
					}else{
						strXML.append("<item laname=\""+ Utils.replaceCharForXml((colcurnam.equals("") ? coldftnam :colcurnam) )+"\" name=\"" + colnum + "\" "+tag+vType+required+editable+areasid+">");	
						strXML.append(Utils.specialCharForXml(value));
					}
					strXML.append("</item>");
				}
				// Extra hidden form items follow the template columns: the header's related
				// documents, plus empty modremark and ismsg holders.
				if (language.equals("en-us")) {
					strXML.append("<item laname=\"" + "Related documents"+ "\" name=\"" + "c_filename" + "\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\">");
				} else {
					strXML.append("<item laname=\"" + "相关文档" + "\" name=\"" + "c_filename" + "\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\">");
				}
				strXML.append(Utils.specialCharForXml(c_filename));
				strXML.append("</item>");
				strXML.append("<item laname=\"" + "modremark"+ "\" name=\"" + "modremark" + "\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\">");
				strXML.append("</item>");
				strXML.append("<item laname=\"" + "ismsg"+ "\" name=\"" + "ismsg" + "\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\">");
				strXML.append("</item>");
	    		/**=========================初始化grid结构=================================*/
				strXML.append("</metadata>");
				strXML.append("<metadata category=\"grid\">");
				//根据modnum获取结构
				
				arraylist = modSes.getColPrpViaModNum(dbURL, modNum,"c_qryord","", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",root);

				//声明内部变量
				String c_colnum = "";//字段名称
    			String c_coldftnam = "";	//字段的默认名称
    			String c_colcurnam = "";	//字段的当前名称
    			String c_dsplbl ="";
    			String c_inputtyp = "";
    			String c_datatyp = "";
    			String c_editflg = "";
    			String c_length = "";   	
    			c_colenam = "";
    			cdslstid = "";
				language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
		     	language = Utils.nullToDefault(language, "zh-cn");
				int pic_num = 0;
				int goonum_num = 0;
				int filename_num = 0;
				colnum_sql = new String[arraylist.size()];
				strXML.append("<rows name=\"grid1\">");
				strXML.append("<head>");
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" width=\"35\" align=\"center\" sort=\"na\">#master_checkbox</column>");
				
	    		for (int i = 0; i < arraylist.size(); i++){
					c_colnum = ((ArrayList)arraylist.get(i)).get(12)== null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();//字段名称
	    			c_coldftnam = ((ArrayList)arraylist.get(i)).get(1) == null ? "" : ((ArrayList)arraylist.get(i)).get(1).toString().trim();	//字段的默认名称
	    			c_colcurnam = ((ArrayList)arraylist.get(i)).get(2) == null ? "" : ((ArrayList)arraylist.get(i)).get(2).toString().trim();	//字段的当前名称
	    			c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "": ((ArrayList) arraylist.get(i)).get(21).toString().trim(); 	//用来多语言_en
	    			c_dsplbl = ((ArrayList)arraylist.get(i)).get(3) == null ? "" : ((ArrayList)arraylist.get(i)).get(3).toString().trim();
	    			c_inputtyp = ((ArrayList)arraylist.get(i)).get(15) == null ? "" : ((ArrayList)arraylist.get(i)).get(15).toString().trim();
	    			c_datatyp = ((ArrayList)arraylist.get(i)).get(16) == null ? "" : ((ArrayList)arraylist.get(i)).get(16).toString().trim();
	    			c_editflg = ((ArrayList)arraylist.get(i)).get(17) == null ? "" : ((ArrayList)arraylist.get(i)).get(17).toString().trim();
	    			c_length = ((ArrayList)arraylist.get(i)).get(18) == null ? "120" : ((ArrayList)arraylist.get(i)).get(18).toString().trim();
	    			cdslstid = ((ArrayList)arraylist.get(i)).get(22) == null ? "" : ((ArrayList)arraylist.get(i)).get(22).toString().trim();
	    			
	    			//当字段长度为空时默认为120px
	    			if(c_length.equals(""))
	    				c_length = "120";
	    			// colnum_sql keeps the grid's column order. In each detail row the row id is
	    			// at index 0 and column i is at index i + 1.
	    			colnum_sql[i] = c_colnum;
	    			//判断是否显示
	    			if(c_dsplbl.equals("Y"))
	    	    		c_dsplbl = "false";
	    	    	else
	    	    		c_dsplbl = "true";    		
	    			
	    			//判断是否可编辑
	    			if(c_editflg.equals("Y")){
	    	    		if(c_inputtyp.equals("S"))
	    	    			c_inputtyp = "co";
	    	    		else if(c_inputtyp.equals("T"))
	    	    			c_inputtyp = "txt";
	    	    		else if(c_inputtyp.equals("D"))
	    	    			c_inputtyp = "calendar";
	    	    		else if(c_inputtyp.equals("C")) //复选框
	    	    			c_inputtyp = "ch";
	    	    		else if(c_inputtyp.equals("R")) //单选钮
	    	    			c_inputtyp = "ra";
	    	    		else if(c_inputtyp.equals("I")) //图片
	    	    			c_inputtyp = "img";
	    	    		else
	    	    			c_inputtyp = "txt";
	    	    	}else
	    	    		c_inputtyp = "ro";
	    			
	    			//多语言的切换 英文版
	    			if (language.equals("en-us"))
						if (!c_colenam.equals(""))
							c_colcurnam = c_colenam;  
				       
	    			//判断数据类型
	    			if(c_datatyp.equals("C"))
	    	    		c_datatyp = "str";
	    	    	else if(c_datatyp.equals("N"))
	    	    		c_datatyp = "int";
	    	    	else
	    	    		c_datatyp = "str";
	    	
					if (c_colnum.equals("c_pic")) {
						pic_num = i;
						strXML.append("<column id=\"" + c_colnum
								+ "\" hideFlag=\"" + c_dsplbl + "\" type=\""
								+ "img" + "\" width=\"" + c_length
								+ "\" sort=\"na\">"
								+ Utils
										.specialCharForXml((c_colcurnam
												.equals("") ? c_coldftnam
												: c_colcurnam)) + "</column>");
	    			}else if(c_colnum.equals("c_filename")){
	    				filename_num = i;
	    				strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+"imgbtn"+"\" width=\""+c_length+"\" sort=\"na\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam))+"</column>");
	    			}else if(c_colnum.equals("c_followmannam")){
	    				strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+"slink"+"\" width=\""+c_length+"\" sort=\"na\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam))+"</column>");
	    			}else if(c_colnum.equals("c_goonum")){
						goonum_num = i;
	    				//启用递增成品且有添加权限时，成品编号显示为超链
	    				if(increasedproduct.equals("Y") && (a0309isAdd.equals("T") || productadmin.equals("Y") || a0309purflag.equals("1"))){
	    					c_inputtyp = "tlink";
	    				}
						strXML.append("<column id=\"" + c_colnum
								+ "\"  hideFlag=\"" + c_dsplbl + "\" type=\""
								+ c_inputtyp + "\" sort=\"" + c_datatyp
								+ "\" width=\"" + c_length + "\">"
								+ Utils
										.specialCharForXml((c_colcurnam
												.equals("") ? c_coldftnam
												: c_colcurnam)) + "</column>");
					}else if(c_colnum.equals("c_clsnam")) {
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+"slink"+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam))+"</column>");
					}else if(c_colnum.equals("c_asktype")){
						// c_asktype is always hidden and offers the single option S, whatever its
						// display flag says.
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+"true"+"\" type=\""+c_inputtyp+"\" sort=\""+"na"+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam)));
						strXML.append("<option selected=\"selected\"  value=\"S\">采购询价 "+"</option>");
						strXML.append("</column>");
					}else if(c_colnum.equals("c_songooflg")){
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+"ch"+"\" sort=\""+"na"+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam))+"</column>");
					}else if(c_inputtyp.equals("co")){
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+"na"+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam)));
						//获取下拉选项
			    		Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,cdslstid));
						
						if(vecterDtl != null){
							for(int k = 0; k < vecterDtl.size(); k+=4){
								strXML.append("<option value=\"" + Utils.replaceCharForXml(vecterDtl.get(k + 1).toString().trim()) + "\">"+Utils.specialCharForXml(vecterDtl.get(k + 1).toString().trim())+"</option>");
							}
						}
						strXML.append("</column>");
					}else{
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam))+"</column>");
					}
				}
	    		//数量、金额相关字段显示合计
				String total_column = "";	
				// The footer needs one entry per head column: the label over the counter, a blank
				// for the checkbox column, then one entry per template column. Quantity and amount
				// columns get #stat_total. For example, template columns c_goonum and c_qty give
				// "合计,&nbsp;,&nbsp;,#stat_total".
				if (language.equals("en-us"))
					total_column = "total"+ ","+"&nbsp;"+",";
				else 
					total_column = "合计" + ","+"&nbsp;"+",";
				for (int i = 0; i < arraylist.size(); i++) {
					c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "": ((ArrayList) arraylist.get(i)).get(12).toString().trim();
					if (c_colnum.equals("c_pcs") || c_colnum.equals("c_qty")|| c_colnum.equals("c_otherqty")|| c_colnum.equals("c_amt")) {
						total_column += "#stat_total" + ",";
					} else {
						total_column += "&nbsp;" + ",";
					}
				}
				total_column = total_column.substring(0, total_column.length() - 1);
				strXML.append("<beforeInit>");
				strXML.append("<call command=\"attachFooter\">");
				strXML.append("<param>" + Utils.specialCharForXml(total_column)+ "</param>");
				strXML.append("</call>");
				strXML.append("</beforeInit>");
				
				strXML.append("<settings><colwidth>px</colwidth></settings>");
				strXML.append("</head>");
				//初始化图片信息
				String strImg = "";
				String pic = "";
				String goonum = "";
				String filename="";
				if(colnum_sql != null){
					//查询明细数据
					hm = getOneQuoteGesAskdQ(dbURL,quotgesasknum,colnum_sql);
					Vector vcd  = null;
					if(hm != null) vcd = (Vector)hm.get("vct");
					
					//取得数据记录
					int cnt = Integer.parseInt((String)hm.get("allCount"));
					if (cnt >0) {
						for (int i = 0; i < cnt; i++) {
							ArrayList al = (ArrayList)vcd.get(i);
							if (al != null) {
								pic = al.get(pic_num+1) == null ? "" : al.get(pic_num+1).toString().trim();
								filename = al.get(filename_num+1) == null ? "" : al.get(filename_num+1).toString().trim();
								goonum = al.get(goonum_num+1) == null ? "" : al.get(goonum_num+1).toString().trim();
								strImg = codSetSesF.getOneGooImg(goonum);//获取商品图片路径
								if( strImg == null)
									strImg = "";
								else
									strImg = strImg.trim();
								// 新增record
								strXML.append("<row id=\"" + al.get(0).toString().trim() + "\">");
								strXML.append("<userdata name=\"pic\">"+ Utils.specialCharForXml(pic) +"</userdata>");// 用于加載圖片時判斷是否有圖片
								//判断是商品默认图片还是本地上传的图片
								if(pic.equals("1"))
									strXML.append("<userdata name=\"pic_path\">G</userdata>");
								else strXML.append("<userdata name=\"pic_path\">A</userdata>");
								strXML.append("<userdata name=\"filename\">"+ Utils.specialCharForXml(filename) +"</userdata>");
								// The first two cells fill the counter and checkbox columns, and
								// the checkbox cell starts at 0.
								strXML.append("<cell></cell>");
								strXML.append("<cell>0</cell>");
								//拼接gridrow,循环遍历list
								for (int j = 1; j < al.size(); j++) {
									if(colnum_sql[j-1].equals("c_pic")){
										String img = "../images/none_image.gif";
										if(!pic.trim().equals("")){
											//文档默认路径
											String syspath = optSesEJB.getOptVal(dbURL, "DOCINFFILSYSDFTPTH");
											if(pic.equals("1") ){ //商品默认图片，生成缩略图
												if(!strImg.equals("")){
													String imgpathsign = codSetSesF.getGooimgPathSign(goonum);// 图片路径标识
													if(imgpathsign == null)
														imgpathsign = "";
													else
														imgpathsign = imgpathsign.trim();
													String path = "";
													String ext = "";
													String[] strA = strImg.split(";");//因为图片路径后面会有;所以需要截取；
													ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());//得到拓展名
													if(ext == null)
														ext = "";
													else
														ext = ext.trim();
													ext = ext.toLowerCase();//转化为小写
													if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp")){
														// With sign D the image is under the document path's
														// goocodimg/<product> folder; with any other sign it
														// is under the deployed web image folder.
														if(imgpathsign.equals("D")){ //外部默认路径
														
															// The thumbnail name is the base name + "_" +
															// extension + ".jpg", so "a.png" becomes
															// "a_png.jpg". It is generated only when that file
															// is missing, and the name returned by resizeFix is
															// the one used in the link.
															String destFilename = strA[0].substring(0,strA[0].lastIndexOf(".")) +"_" + ext + ".jpg";//目标文档名称
															path = syspath + "/goocodimg/" + goonum +"/";
															//如果原图片不存在就不需要生成缩略图
															File srcFile = new File(path + strA[0]);
															if(srcFile.exists()){
																File destFile = new File(path + destFilename);
																if(!destFile.exists()){//生成缩略图片
																	Thumbnail thum = new Thumbnail(path,strA[0]);
																	destFilename = thum.resizeFix(94,94);
																}
																img = "/enterdoc/goocodimg/"+goonum +"/"+destFilename;
															}else{
																img = "../images/none_image.gif";//不显示图片
															}
														}else{ //系统默认路径
															String destFilename = strImg.substring(0,strImg.lastIndexOf(".")) +"_" + ext + ".jpg";//目标文档名称
															path = EntSys.getJbossPath() +"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
															
															//如果原图片不存在就不需要生成缩略图
															File srcFile = new File(path + strImg);
															if(srcFile.exists()){
																File destFile = new File(path + destFilename);
																if(!destFile.exists()){//生成缩略图片
																	Thumbnail thum = new Thumbnail(path,strImg);
																	destFilename = thum.resizeFix(94,94);
																}
																img = "../image/goocodimg/" +destFilename;
															}else{
																img = "../images/none_image.gif";//不显示图片
															}
														}
														
													}else
														img = "../image/other.gif";
												}												
											}else{ //如果不是就是本地上传的图片
												// Grid1 uploaded pictures keep only the text before
												// the first ";".
												String[] strA = pic.split(";");//因为图片路径后面会有;所以需要截取；
												pic = strA[0];
												String ext = "";
												ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());//得到拓展名
												if(ext == null)
													ext = "";
												else
													ext = ext.trim();
												ext = ext.toLowerCase();//转化为小写
												if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp")){
												
													String destFilename = pic.substring(0,pic.lastIndexOf(".")) +"_" + ext + ".jpg";//目标文档名称
													String path = syspath + "/Quotgesask/"+quotgesasknum+"/"+goonum+"/";
													
													//如果原图片不存在就不需要生成缩略图
													File srcFile = new File(path + pic);
													// The uploaded file is read or thumbnailed only when
													// its canonical path lies inside the inquiry picture
													// folder. Both quotgesasknum and pic feed into the
													// path.
													if(isInsideFolder(syspath + "/Quotgesask/", path + pic) && srcFile.exists()){
														File destFile = new File(path + destFilename);
														if(!destFile.exists()){//生成缩略图片
															Thumbnail thum = new Thumbnail(path,pic);
															destFilename = thum.resizeFix(94,94);
														}
														img = "/enterdoc/Quotgesask/"+quotgesasknum +"/"+ goonum +"/"+destFilename;
													}else{
														img = "../images/none_image.gif";//不显示图片
													}
												}else
													img = "../image/other.gif";
											}
										}
										if (language.equals("en-us")) {
											// Image cells take the form url^label^^^handler, where
											// the handler opens the picture editor for this row
											// id.
											strXML.append("<cell>"+Utils.specialCharForXml(img + "^view/Modify pictures^^^imgedit(\"" + al.get(0).toString().trim() + "\")")+"</cell>");
										} else {
											strXML.append("<cell>"+Utils.specialCharForXml(img + "^查看/修改图片^^^imgedit(\"" + al.get(0).toString().trim() + "\")")+"</cell>");
										}
									}
									//类别名称，用于选择类别
									else if(colnum_sql[j-1].equals("c_clsnam")){
										// slink cells carry value^handler. A null value leaves the
										// cell empty and without a handler.
										strXML.append("<cell>"+ Utils.specialCharForXml((al.get(j) == null ? "" : (al.get(j).toString().trim()+"^seleCls"))) +"</cell>");
									}
									//上传相关文档
									else if(colnum_sql[j-1].equals("c_filename")){
										strXML.append("<cell>"+ Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd("+al.get(0).toString().trim()+")")+"</cell>");
									}
									//选择跟单人
									else if(colnum_sql[j-1].equals("c_followmannam")){
										strXML.append("<cell>"+ Utils.specialCharForXml((al.get(j) == null ? "" : (al.get(j).toString().trim()+"^seleFollownam"))) +"</cell>");
									}else{
										strXML.append("<cell>"+ Utils.specialCharForXml((al.get(j) == null ? "" : al.get(j).toString().trim())) +"</cell>");
									}
								}
								strXML.append("</row>");
							}
						}
					}
				}	
				strXML.append("</rows>");
	    		
	    		/***************************************************************/	
	    		//初始化第二张grid表
				arraylist = modSes.getColPrpViaModNum(dbURL,"Quotegask_edit_songo","c_qryord","", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",root);
	    		//声明内部变量
				c_colnum = "";//字段名称
    			c_coldftnam = "";	//字段的默认名称
    			c_colcurnam = "";	//字段的当前名称
    			c_dsplbl ="";
    			c_inputtyp = "";
    			c_datatyp = "";
    			c_editflg = "";
    			c_length = "";
    			c_colenam = "";//用来多语言_en
    			cdslstid = "";
				language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
		     	language = Utils.nullToDefault(language, "zh-cn");
				pic_num = 0;
				goonum_num = 0;
				filename_num = 0;
				colnum_sql = new String[arraylist.size()];
				strXML.append("<rows name=\"grid2\">");
				strXML.append("<head>");
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" width=\"35\" align=\"center\" sort=\"na\">选择</column>");
				// An extra hidden column holds the finished-product number, which rows fill from
				// index 0.
				strXML.append("<column type=\"ro\" width=\"25\" sort=\"na\" align=\"center\" id=\"c_mseqno\" hideFlag=\"true\">成品序号</column>");
	    		for (int i = 0; i < arraylist.size(); i++){
					c_colnum = ((ArrayList)arraylist.get(i)).get(12)== null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();//字段名称
	    			c_coldftnam = ((ArrayList)arraylist.get(i)).get(1) == null ? "" : ((ArrayList)arraylist.get(i)).get(1).toString().trim();	//字段的默认名称
	    			c_colcurnam = ((ArrayList)arraylist.get(i)).get(2) == null ? "" : ((ArrayList)arraylist.get(i)).get(2).toString().trim();	//字段的当前名称
	    			c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "": ((ArrayList) arraylist.get(i)).get(21).toString().trim();
	    			c_dsplbl = ((ArrayList)arraylist.get(i)).get(3) == null ? "" : ((ArrayList)arraylist.get(i)).get(3).toString().trim();
	    			c_inputtyp = ((ArrayList)arraylist.get(i)).get(15) == null ? "" : ((ArrayList)arraylist.get(i)).get(15).toString().trim();
	    			c_datatyp = ((ArrayList)arraylist.get(i)).get(16) == null ? "" : ((ArrayList)arraylist.get(i)).get(16).toString().trim();
	    			c_editflg = ((ArrayList)arraylist.get(i)).get(17) == null ? "" : ((ArrayList)arraylist.get(i)).get(17).toString().trim();
	    			c_length = ((ArrayList)arraylist.get(i)).get(18) == null ? "120" : ((ArrayList)arraylist.get(i)).get(18).toString().trim();
	    			cdslstid = ((ArrayList)arraylist.get(i)).get(22) == null ? "" : ((ArrayList)arraylist.get(i)).get(22).toString().trim();
   			
	    			//当字段长度为空时默认为120px
	    			if(c_length.equals(""))
	    				c_length = "120";
	    			colnum_sql[i] = c_colnum;
	    			//判断是否显示
	    			if(c_dsplbl.equals("Y"))
	    	    		c_dsplbl = "false";
	    	    	else
	    	    		c_dsplbl = "true";
	    			
	    			//判断是否可编辑
	    			if(c_editflg.equals("Y")){
	    	    		if(c_inputtyp.equals("S"))
	    	    			c_inputtyp = "co";
	    	    		else if(c_inputtyp.equals("T"))
	    	    			c_inputtyp = "txt";
	    	    		else if(c_inputtyp.equals("D"))
	    	    			c_inputtyp = "calendar";
	    	    		else if(c_inputtyp.equals("C")) //复选框
	    	    			c_inputtyp = "ch";
	    	    		else if(c_inputtyp.equals("R")) //单选钮
	    	    			c_inputtyp = "ra";	    								
	    	    		else if(c_inputtyp.equals("I")) //图片
	    	    			c_inputtyp = "img";
	    	    		else
	    	    			c_inputtyp = "txt";
	    	    	}else
	    	    		c_inputtyp = "ro";
	    			
	    			//多语言的切换 英文版
	    			if (language.equals("en-us"))
						if (!c_colenam.equals(""))
							c_colcurnam = c_colenam;       
	    			
	    			//判断数据类型
	    			if(c_datatyp.equals("C"))
	    	    		c_datatyp = "str";
	    	    	else if(c_datatyp.equals("N"))
	    	    		c_datatyp = "int";
	    	    	else
	    	    		c_datatyp = "str";
	    			if(c_colnum.equals("c_pic")){
						pic_num = i;
	    				strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+"img"+"\" width=\""+c_length+"\" sort=\"na\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam))+"</column>");
	    			}else if(c_colnum.equals("c_filename")){
	    				filename_num = i;
	    				strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+"imgbtn"+"\" width=\""+c_length+"\" sort=\"na\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam))+"</column>");
	    			}else if(c_colnum.equals("c_followmannam")){
						strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+"slink"+"\" width=\""+c_length+"\" sort=\"na\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam))+"</column>");
	    			}else if(c_colnum.equals("c_goonum")){
	    				goonum_num = i;
	    				//启用递增成品且有添加权限时，成品编号显示为超链
						if (increasedproduct.equals("Y")&& (a0309isAdd.equals("T") || productadmin.equals("Y") || a0309purflag.equals("1"))) {
	    					c_inputtyp = "tlink";
	    				}
	    				strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam))+"</column>");
	    			}else if(c_colnum.equals("c_clsnam")) {			    	
	    				strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+"slink"+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam))+"</column>");
					}else if(c_colnum.equals("c_asktype")){
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+"true"+"\" type=\""+c_inputtyp+"\" sort=\""+"na"+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam)));
						strXML.append("<option selected=\"selected\"  value=\"S\">采购询价 "+"</option>");
						strXML.append("</column>");
					}else if(c_inputtyp.equals("co")){
	    				strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+"na"+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam)));
						//获取下拉选项
			    		Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,cdslstid));
						
						if(vecterDtl != null){
							for(int k = 0; k < vecterDtl.size(); k+=4){
								strXML.append("<option value=\"" + Utils.replaceCharForXml(vecterDtl.get(k + 1).toString().trim()) + "\">"+Utils.specialCharForXml(vecterDtl.get(k + 1).toString().trim())+"</option>");
							}
						}
						strXML.append("</column>");
	    			}else{
	    				strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam :c_colcurnam))+"</column>");
	    			}
				}
	    		
				total_column = "";
				// Grid2 has one more leading column (c_mseqno), so its footer starts with one
				// extra blank.
				if (language.equals("en-us"))
					total_column = "total"+ ","+"&nbsp;"+","+"&nbsp;"+",";
				else
					total_column = "合计" + ","+"&nbsp;"+","+"&nbsp;"+",";
				for (int i = 0; i < arraylist.size(); i++) {			  
					c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
					if(c_colnum.equals("c_pcs") || c_colnum.equals("c_qty") || c_colnum.equals("c_otherqty") || c_colnum.equals("c_amt"))
						total_column+= "#stat_total" + ",";
					else
						total_column+= "&nbsp;" + ",";
				}
				total_column = total_column.substring(0, total_column.length() - 1);
				strXML.append("<beforeInit>");
				strXML.append("<call command=\"attachFooter\">");
				strXML.append("<param>" + Utils.specialCharForXml(total_column) + "</param>");
				strXML.append("</call>");
				strXML.append("</beforeInit>");
				
				strXML.append("<settings><colwidth>px</colwidth></settings>");
				strXML.append("</head>");
				//初始化图片信息
				strImg = "";
				pic = "";
				goonum = "";
				filename = "";
				if(colnum_sql != null){
					//查询明细数据
					hm = getOneQuoteGesAskdQ(dbURL,quotgesasknum,colnum_sql,"Y");
					Vector vcd  = null;
					if(hm != null) vcd = (Vector)hm.get("vct");
					
					// As with grid1, the map must not be null here.
					int cnt = Integer.parseInt((String)hm.get("allCount"));
					if (cnt >0) {
						for (int i = 0; i < cnt; i++) {
							ArrayList al = (ArrayList)vcd.get(i);
							if (al != null) {
								// Grid2 rows hold the finished-product number at 0 and the row id
								// at 1, so column i sits at i + 2.
								pic = (al.get(pic_num+ 2) == null ? "" : al.get(pic_num+ 2).toString().trim());
								filename = (al.get(filename_num+ 2) == null ? "" : al.get(filename_num+ 2).toString().trim());
								//成品序号
								String oriseqno = (al.get(0) == null ? "" :al.get(0).toString().trim());
								goonum = al.get(goonum_num+ 2) == null ? "" : al.get(goonum_num+ 2).toString().trim();
								//获取商品图片路径
								strImg = codSetSesF.getOneGooImg(goonum);
								if( strImg == null)
									strImg = "";
								else
									strImg = strImg.trim();
								// 新增record
								strXML.append("<row id=\"" + al.get(1).toString().trim() + "\">");
								strXML.append("<userdata name=\"pic\">"+ Utils.specialCharForXml(pic) +"</userdata>");// 用于加載圖片時判斷是否有圖片
								//判断是商品默认图片还是本地上传的图片
								if(pic.equals("1"))
									strXML.append("<userdata name=\"pic_path\">G</userdata>");
								else strXML.append("<userdata name=\"pic_path\">A</userdata>");
								strXML.append("<userdata name=\"filename\">"+ Utils.specialCharForXml(filename) +"</userdata>");
								strXML.append("<cell></cell>");
								strXML.append("<cell>0</cell>");
								strXML.append("<cell>"+oriseqno+"</cell>");
								//拼接gridrow,循环遍历list
								for (int j = 2; j < al.size(); j++) {
									if(colnum_sql[j-2].equals("c_pic")){
										String img = "../images/none_image.gif";
										if(!pic.trim().equals("")){
											//文档默认路径
											String syspath = optSesEJB.getOptVal(dbURL, "DOCINFFILSYSDFTPTH");
											if(pic.equals("1") ){ //商品默认图片，生成缩略图
												if(!strImg.equals("")){
													String imgpathsign = codSetSesF.getGooimgPathSign(goonum);// 图片路径标识
													if(imgpathsign == null)
														imgpathsign = "";
													else
														imgpathsign = imgpathsign.trim();
													String path = "";
													String ext = "";
													String[] strA = strImg.split(";");//因为图片路径后面会有;所以需要截取；
													ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());//得到拓展名
													if(ext == null)
														ext = "";
													else
														ext = ext.trim();
													ext = ext.toLowerCase();//转化为小写
													if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp")){
														if(imgpathsign.equals("D")){ //外部默认路径
															String destFilename = strA[0].substring(0,strA[0].lastIndexOf(".")) +"_" + ext + ".jpg";//目标文档名称
															path = syspath + "/goocodimg/" + goonum +"/";
															
															//如果原图片不存在就不需要生成缩略图
															File srcFile = new File(path + strA[0]);
															if(srcFile.exists()){
																File destFile = new File(path + destFilename);
																if(!destFile.exists()){//生成缩略图片
																	Thumbnail thum = new Thumbnail(path,strA[0]);
																	destFilename = thum.resizeFix(94,94);
																}
																img = "/enterdoc/goocodimg/"+goonum +"/"+destFilename;
															}else{
																img = "../images/none_image.gif";//不显示图片
															}
														}else{ //系统默认路径
															String destFilename = strImg.substring(0,strImg.lastIndexOf(".")) +"_" + ext + ".jpg";//目标文档名称
															path = EntSys.getJbossPath() +"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
															//如果原图片不存在就不需要生成缩略图
															File srcFile = new File(path + strImg);
															if(srcFile.exists()){
																File destFile = new File(path + destFilename);
																if(!destFile.exists()){//生成缩略图片
																	Thumbnail thum = new Thumbnail(path,strImg);
																	destFilename = thum.resizeFix(94,94);
																}
																img = "../image/goocodimg/" +destFilename;
															}else{
																img = "../images/none_image.gif";//不显示图片
															}
														}
													}else{
														img = "../image/other.gif";
													}
												}												
											}else{ //如果不是就是本地上传的图片
												String ext = "";
												// Grid2 uploaded pictures are used as stored,
												// without cutting at ";". They are looked up under
												// Quote/Quotegesask rather than Quotgesask.
												ext = pic.substring(pic.lastIndexOf(".") + 1, pic.length());//得到拓展名
												if(ext == null)
													ext = "";
												else
													ext = ext.trim();
												ext = ext.toLowerCase();//转化为小写
												if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp")){
													String destFilename = pic.substring(0,pic.lastIndexOf(".")) +"_" + ext + ".jpg";//目标文档名称
													String path = syspath + "/Quote/Quotegesask/"+quotgesasknum+"/"+goonum+"/";
													//如果原图片不存在就不需要生成缩略图
													File srcFile = new File(path + pic);
													if(isInsideFolder(syspath + "/Quote/Quotegesask/", path + pic) && srcFile.exists()){
														File destFile = new File(path + destFilename);
														if(!destFile.exists()){//生成缩略图片
															Thumbnail thum = new Thumbnail(path,pic);
															destFilename = thum.resizeFix(94,94);
														}
														img = "/enterdoc/Quote/Quotegesask/"+quotgesasknum +"/"+ goonum +"/"+destFilename;
													}else{
														img = "../images/none_image.gif";//不显示图片
													}
												}else
													img = "../image/other.gif";
											}
										}
										if (language.equals("en-us")) {
											strXML.append("<cell>"+Utils.specialCharForXml(img + "^view/Modify pictures^^^imgedit(\"" + al.get(1).toString().trim() + "\")")+"</cell>");
										} else {
											strXML.append("<cell>"+Utils.specialCharForXml(img + "^查看/修改图片^^^imgedit(\"" + al.get(1).toString().trim() + "\")")+"</cell>");
										}
									}
									//类别名称，用于选择类别
									else if(colnum_sql[j-2].equals("c_clsnam")){
										strXML.append("<cell>"+ Utils.specialCharForXml((al.get(j) == null ? "" : (al.get(j).toString().trim()+"^seleCls"))) +"</cell>");
									}
									//上传相关文档
									else if(colnum_sql[j-2].equals("c_filename")){
										strXML.append("<cell>"+ Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd("+al.get(1).toString().trim()+")")+"</cell>");
									}
									//选择跟单人
									else if(colnum_sql[j-2].equals("c_followmannam")){
										strXML.append("<cell>"+ Utils.specialCharForXml((al.get(j) == null ? "" : (al.get(j).toString().trim()+"^seleFollownam"))) +"</cell>");
									}else{
										strXML.append("<cell>"+ Utils.specialCharForXml((al.get(j) == null ? "" : al.get(j).toString().trim())) +"</cell>");
									}
								}
								strXML.append("</row>");
							}
						}
					}
				}	
				strXML.append("</rows>");
				/***************************************************************/	
				strXML.append("</metadata>");
	    	}
			
			strXML.append("</root>");
		}catch (Exception ex) {
			// Prints the partial XML built so far before rethrowing.
			System.out.println("QuoteGesAskSesEJBBean-->getOneQuoteGesAsk-->error-->strXML:"+strXML);
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "getOneQuoteGesAsk", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally {
			// Errors on close are ignored so they cannot replace the method's own result or
			// exception.
			try {
				if (dbManipulation != null)
					dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return strXML;
	}

	/**
	 * True only when target, after getCanonicalPath resolves ".." and links, lies strictly below
	 * base. Appending the separator rejects siblings that share a prefix: base "/d/Quotgesask"
	 * does not contain "/d/Quotgesask2/x.jpg". Likewise "/d/Quotgesask/Q1/../../x.jpg" resolves to
	 * "/d/x.jpg" and is rejected. The base folder itself also gives false, and so does any
	 * IOException.
	 */
	private static boolean isInsideFolder(String base, String target) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String targetPath = new File(target).getCanonicalPath();
			return targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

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
                    + Utils.pasteStr(quotgesasknum) + "'";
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
                                + " from tbt_quotegesaskd  where c_quotgesasknum='" + Utils.pasteStr(quotgesasknum) + "' "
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
            strSql = "delete tbt_quotegesaskd where c_quotgesasknum='" + Utils.pasteStr(quotgesasknum) + "'";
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

	/**
	 * 修改一张客户询价单头数据
	 */
	private HashMap updOneQuoteGesAskh(String tenantID, String usr_id,
			HashMap hm) {
		DBManipulation1 dbManipulation = null;
		//明细字段
		ArrayList al_Tmp1 = null;
		//字段名列表
		ArrayList allLines = new ArrayList();
		//字段值列表
		ArrayList allValues = new ArrayList();

		StringBuffer strBufTmp = new StringBuffer("");
		StringBuffer stbvalues = new StringBuffer("");

		String strTmp = "";
		String clsnum = "";
		HashMap hmp = new HashMap();
		String strSql = "";
		String quotgesasknum = "";
		String filename = "";
		/**
		 * 取租户ID
		 */
		if (tenantID != null && !tenantID.trim().equals("")) {
			tenantID = tenantID.trim();
		} else {
			tenantID = "DBA";
		}
		try {
			if (hm != null) {
				quotgesasknum = (String) hm.get("billNo");
				allLines = (ArrayList) hm.get("allLines");
				allValues = (ArrayList) hm.get("allValues");
				filename = (String) hm.get("filename");
			}

			if (allLines.size() > 0) {
				dbManipulation = new DBManipulation1("usr", tenantID);
				// 获取更新SQL
				for (int i = 0; i < allLines.size(); i++) {
					strTmp = "";
					stbvalues.append(columnName(allLines.get(i)) + "=");
					if (allLines.get(i).toString()
							.equals("c_quotgesasknum")) {
						if ("".equals(quotgesasknum)) {
							quotgesasknum = allValues.get(i).toString();
						}
						stbvalues.append("'"
								+ Utils.pasteStr(allValues.get(i).toString())
								+ "',");
					} else if (allLines.get(i).toString()
							.equals("c_clsnum")) {
						clsnum = (String) allValues.get(i).toString();
						stbvalues.append("'"
								+ Utils.pasteStr(clsnum )
								+ "',");
					} else {
						stbvalues.append("'"
								+ Utils.pasteStr(allValues.get(i).toString())
								+ "',");
					}
				}
				stbvalues.append(" c_filename='"+Utils.pasteStr(filename)+"',");
				// 删除多余的逗号
				stbvalues = stbvalues.delete(stbvalues.length() - 1, stbvalues
						.length());
				// 更新母数据表
				strSql = "update " + tenantID
						+ ".tbt_quotegesaskh set "
						+ stbvalues.toString() + " where c_quotgesasknum = '"
						+ Utils.pasteStr(quotgesasknum ) + "'";
				dbManipulation.execUpdate(strSql);
			}
			this.uploadfile(quotgesasknum,filename,usr_id);

		} catch (Exception ex) {
			System.out.println("strSql=" + strSql);
			log.writeLog("ERROR", "", "",
					"QuoteGesAskSesEJBBean", "updOneQuoteGesAskh()", ex
							.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex1) {
			}
		}
		hmp.put("quotgesasknum", quotgesasknum);
		hmp.put("clsnum", clsnum);
		return hmp;
	}

	/**
	 * 判断询价单是否存在
	 */
	public String isExistQuotnum(String quotgesasknum) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		String strSql = "";
		// "Y"代表存在
		try {
			dbManipulation = new DBManipulation1("usr");
			if(quotgesasknum!=null){
				quotgesasknum=quotgesasknum.trim();
			}
			strSql = "select 1 from DBA.tbt_quotegesaskh where c_quotgesasknum='"
					+ (quotgesasknum == null ? null : quotgesasknum.replaceAll("'", "''")) + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);

			Iterator it = al_Tmp.iterator();

			if (it.hasNext()) {
				return "Y";
			}
		} catch (Exception ex) {
			System.out.println("strSql=" + strSql);
			log.writeLog("ERROR", "", "",
					"QuoteGesAskSesEJBBean", "isExistQuotnum", ex
							.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex1) {
			}
		}
		return "N";
	}

	/**
	 * 客户询价单审批操作 c_status='2':已审批通过 c_status='3':未批准
	 */
	public void quoteGesAskDookByCustom(String tenantID, String modNum,
			String quotgesasknum, String strwhere, String btacheseqno,
			Vector v,String flownum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Vector vector = null;
		TradeflowregBean tradeflowregBean = new TradeflowregBean();
		String stfnum = "";
		String appterm = "";
		String strSql = "";
		String strreturn = "";
		int i = 0;
		try {
			dbManipulation = new DBManipulation1("usr");

			if (quotgesasknum == null) {
				quotgesasknum = "";
			} else {
				quotgesasknum = quotgesasknum.trim();
			}
			if (btacheseqno == null) {
				btacheseqno = "";
			} else {
				btacheseqno = btacheseqno.trim();
			}
			if ("".equals(btacheseqno)) {
				btacheseqno = "1";
			}
			flownum = Utils.nullToSpace(flownum);
			// 找到录入人
			strSql = "select c_stfnum from DBA.tbt_quotegesaskh where c_quotgesasknum='"
					+ quotgesasknum.replaceAll("'", "''") + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);

			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				// 录入人
				if (al_Tmp2.get(0) == null) {
					stfnum = "";
				} else {
					stfnum = al_Tmp2.get(0).toString().trim();
				}
			}

			i = Integer.valueOf(btacheseqno);

			while (i >= 0) {
				vector = tradeflowregBean.getTradeappterm("quotegesask",
						String.valueOf(i), flownum);
				if (vector == null) {
					System.out.println("vector==null");

					strSql = "update DBA.tbt_quotegesaskh set c_status='3' where c_quotgesasknum='"
							+ quotgesasknum.replaceAll("'", "''") + "'";
					dbManipulation.execUpdate(strSql);
					HashMap ma = new HashMap();
					ma.put("quotgesasknum", quotgesasknum);
					ma.put("status", "3");
					ma.put("tenantID", tenantID);
					sendEmilForDook(ma);
					this.ToconfirmByCustom(tenantID,modNum, quotgesasknum, v);
					return;
				} else if (vector.size() == 1) {
					appterm = vector.get(0).toString().trim();
				appterm = appterm.replace("v_quotgesasknum", quotgesasknum.replaceAll("'", "''"));
					if ("".equals(appterm)) {
						strreturn = tradeflowregBean.doAddtradeflowmove(
								"quotegesask", quotgesasknum, String
										.valueOf(i), stfnum,flownum);
						System.out.println("strreturn=" + strreturn);
						if ("Y".equals(strreturn)) {
							// 更新单据状态为已经批准
							strSql = "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"
									+ quotgesasknum.replaceAll("'", "''") + "'";

							dbManipulation.execUpdate(strSql);
							return;
						} else if ("N".equals(strreturn)) {
							// 更新单据状态为未被审批
							strSql = "update DBA.tbt_quotegesaskh set c_status='3' where c_quotgesasknum='"
									+ quotgesasknum.replaceAll("'", "''") + "'";

							dbManipulation.execUpdate(strSql);


							this.ToconfirmByCustom(tenantID,modNum, quotgesasknum, v);

							HashMap ma = new HashMap();
							ma.put("quotgesasknum", quotgesasknum);
							ma.put("status", "3");
							ma.put("tenantID", tenantID);
							sendEmilForDook(ma);
							return;
						} else {
							System.out.println("客户询价单审批操作出现异常现象！");
							return;
						}
					} else {

					al_Tmp = dbManipulation.execSQL(appterm, 1);
					it = al_Tmp.iterator();
					if (it.hasNext()) {
						strreturn = tradeflowregBean.doAddtradeflowmove(
								"quotegesask", quotgesasknum, String
										.valueOf(i), stfnum,flownum);
						if ("Y".equals(strreturn)) {
							// 更新单据状态为已经批准
							strSql = "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"
									+ quotgesasknum.replaceAll("'", "''") + "'";
							dbManipulation.execUpdate(strSql);
							return;
						} else if ("N".equals(strreturn)) {
							// 更新单据状态为未被审批
							strSql = "update DBA.tbt_quotegesaskh set c_status='3' where c_quotgesasknum='"
									+ quotgesasknum.replaceAll("'", "''") + "'";
							dbManipulation.execUpdate(strSql);

							// 执行确认不批准的业务操作

							this.ToconfirmByCustom(tenantID,modNum, quotgesasknum, v);

							HashMap ma = new HashMap();
							ma.put("quotgesasknum", quotgesasknum);
							ma.put("status", "3");
							ma.put("tenantID", tenantID);
							sendEmilForDook(ma);
							return;
						} else {
							System.out.println("客户询价单审批操作出现异常现象2！");
							return;
						}
					} else {
						strSql = "update DBA.tbt_quotegesaskh set c_status='3' where c_quotgesasknum='"
								+ quotgesasknum.replaceAll("'", "''") + "'";
						dbManipulation.execUpdate(strSql);

						// 执行确认不批准的业务操作

						this.ToconfirmByCustom(tenantID,modNum, quotgesasknum, v);
						HashMap ma = new HashMap();
						ma.put("quotgesasknum", quotgesasknum);
						ma.put("status", "3");
						ma.put("tenantID", tenantID);
						sendEmilForDook(ma);
						return;
					}
				}
				} else if (vector.size() == 2) {
					appterm = vector.get(0).toString().trim()
							.trim();
				appterm = appterm.replace("v_quotgesasknum", quotgesasknum.replaceAll("'", "''"));
					if ("".equals(appterm)) {
						strreturn = tradeflowregBean.doAddtradeflowmove(
								"quotegesask", quotgesasknum, String
										.valueOf(i), stfnum,flownum);
						if ("Y".equals(strreturn)) {
							// 更新单据状态为已经批准
							strSql = "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"
									+ quotgesasknum.replaceAll("'", "''") + "'";
							dbManipulation.execUpdate(strSql);
							return;
						} else if ("N".equals(strreturn)) {
							i++;
							continue;
						} else {
							System.out.println("客户询价单审批操作出现异常现象3！");
							return;
						}
					} else if ("null".equals(appterm)) {
						i++;
						continue;
					} else {
						al_Tmp = dbManipulation.execSQL(appterm, 1);

						it = al_Tmp.iterator();
						if (it.hasNext()) {
							strreturn = tradeflowregBean.doAddtradeflowmove(
									"quotegesask", quotgesasknum, String
											.valueOf(i), stfnum,flownum);
							if ("Y".equals(strreturn)) {
								// 更新单据状态为已经批准
								strSql = "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"
										+ quotgesasknum.replaceAll("'",
												"''")
										+ "'";
								dbManipulation.execUpdate(strSql);
								return;
							} else if ("N".equals(strreturn)) {
								i++;
								continue;
							} else {
								System.out
										.println("客户询价单审批操作出现异常现象4！");
								return;
							}
						} else {
							i++;
							continue;
						}
					}
				} else {
					System.out.println("客户询价单审批操作出现异常现象5！");
					return;
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "",
					"QuoteGesAskSesEJBBean", "QuoteGesAskDookByCustom()", ex
							.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex1) {
			}
		}
	}

	/**
	 * 执行客户询价单不批准时的业务操作
	 */
	public void ToconfirmByCustom(String tenantID,String modNum, String quotgesasknum, Vector v) {
		DBManipulation1 dbManipulation = null;
		String updSql = "";

		ArrayList al_Tmp = new ArrayList();
		String seqno = "";
		boolean updatebln = true;
		boolean transbln = true;
		try {
			if (tenantID == null) {
				tenantID = "";
			}
			dbManipulation = new DBManipulation1("usr" + tenantID);


			if (quotgesasknum == null) {
				quotgesasknum = "";
			}
			quotgesasknum = quotgesasknum.trim();
			if (v != null) {
				for (int i = 0; i < v.size(); i++) {
					updSql = "";
					al_Tmp = (ArrayList) v.get(i);
					seqno = al_Tmp.get(0).toString();
					//更新实存申请表
					try{
						transbln &= updateTbt_stockallot(quotgesasknum,seqno);
					}catch(Exception ex){
						ex.printStackTrace();
					}
					if(transbln){
						// 更新明细的询价类型
						updSql = "update DBA.tbt_quotegesaskd  set tbt_quotegesaskd.c_asktype='S' where tbt_quotegesaskd.c_quotgesasknum ='";
						updSql = updSql+quotgesasknum.replaceAll("'", "''")+"'";
						updSql = updSql+" and tbt_quotegesaskd.c_seqno ='"+seqno.replaceAll("'", "''")+"'";
						updatebln = dbManipulation.execUpdate(updSql);

					}
				}
			}
		} catch (Exception ex) {
			System.out.println("updSql=" + updSql);

			String error = salmng.ExceptionHandle.exceptionHandle(
					3, ex.getMessage());

			log.writeLog("ERROR", "", "",
					"QuoteGesAskSesEJBBean", "updOneQuoteGesAskdByCustom", ex
							.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception ex1) {
			}
		}

	}

    /**
     * Records one approval of inquiry quotgesasknum at node btacheseqno. The node may carry a
     * department code after "*". Depending on the flow settings the method completes the inquiry
     * (c_status '5'), moves it on to a later node (c_status '2'), or prints a message and returns
     * with nothing changed.
     */
    public void Qdopass(String tenantID, String quotgesasknum,
                        String strwhere, String btacheseqno,
                        String actuserid, QuoteGesAskdBean quoteDBean,String flownum) {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        Vector vector = null;
        String stfnum = "";
        String stfnam = "";
        String appterm = "";
        String actusername = "";
        String dptcod = "";
        String strSql = "";
        String strreturn = "";

        try {
            dbManipulation = new DBManipulation1("usr");
            if (quotgesasknum == null) {
                quotgesasknum = "";
            } else {
                quotgesasknum = quotgesasknum.trim();
            }
            if (btacheseqno == null) {
                btacheseqno = "";
            } else {
                btacheseqno = btacheseqno.trim();
            }
            // The text after the first "*" is the department code, so "2*D01" gives node "2" and
            // dptcod "D01". A non-empty dptcod later sends the move through doAddtradeflowmove
            // with the combined "2*D01" value.
            if (btacheseqno.indexOf("*") >= 0) {
                dptcod = btacheseqno.substring(btacheseqno.indexOf("*") + 1);
                btacheseqno = btacheseqno.substring(0,
                        btacheseqno.indexOf("*"));
            }
            // An empty node defaults to node "1". This includes input such as "*D01".
            if ("".equals(btacheseqno)) {
                btacheseqno = "1";
            }
            if (dptcod == null) {
                dptcod = "";
            } else {
                dptcod = dptcod.trim();
            }
            if (actuserid == null) {
                actuserid = "";
            } else {
                actuserid = actuserid.trim();
            }
            flownum = Utils.nullToSpace(flownum);
            // 编码登帐人
            strSql = "select c_stfnum from DBA.tbt_quotegesaskh " +
                    "where c_quotgesasknum='"+quotgesasknum.replaceAll("'", "''")+"'";
            // Only the first column of the first row is read. With no row or a null value, stfnum
            // stays "" and the submitter lookups below are skipped, so userid and stfnam stay
            // empty.
            al_Tmp = dbManipulation.execSQL(strSql, 1);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                if ((al_Tmp2.get(0) == null)) {
                    stfnum = "";
                } else {
                    stfnum = al_Tmp2.get(0).toString().trim();
                }
            }
            // 编码登帐人
            String userid = "";
            // The active-user list is flat, with four entries per user: id at i, name at i + 1,
            // staff number at i + 2. Its size must be a multiple of four, or get(i + 2) can run
            // past the end. The loops never break, so if a value appears twice the last match
            // wins.
            List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
            if (!("").equals(stfnum)) {
                for (int i = 0; i < usrLst.size(); i = i + 4) {
                    if (((String)usrLst.get(i + 2)).equals(stfnum)) {
                        userid = ((String)usrLst.get(i)).trim();
                    }
                }
            }
            if ((!"".equals(stfnum))) {
                for (int i = 0; i < usrLst.size(); i = i + 4) {
                    if (((String)usrLst.get(i + 2)).equals(stfnum)) {
                        stfnam = ((String)usrLst.get(i + 1)).trim();
                    }
                }
            }
            // 审批人姓名
            if ((!"".equals(actuserid))) {
                // The approver's name is found by user id, not by staff number.
                for (int i = 0; i < usrLst.size(); i = i + 4) {
                    if (((String)usrLst.get(i)).equals(actuserid)) {
                        actusername = ((String)usrLst.get(i + 1)).trim();
                    }

                }
            }
            // A non-numeric node makes Integer.valueOf throw, and that is reported as an
            // EJBException. Parsing also normalises the text, so "01" is looked up as "1".
            int i = Integer.valueOf(btacheseqno);
            vector = tradeflowregBean.getTradeappterm("quotegesask", String.valueOf(i),flownum);
            // Null means this node has no approval setting. Nothing is updated.
            if (vector == null) {
                System.out.println("异常现象：无审核设置！");
                return;
            }
            // A single element means the current node has no successor, and this approval is
            // treated as the final one.
            if ((vector.size() == 1)) {
                //审核结束，修改客户询价单状态
                if ("".equals(dptcod)) {
                    // With no department code the inquiry is completed at once. Single quotes in
                    // the number are doubled so it fits inside the SQL literal: "A'1" is written
                    // as 'A''1'.
                    strSql =
                        "update DBA.tbt_quotegesaskh set c_status='5' where c_quotgesasknum='" +
                        quotgesasknum.replaceAll("'", "''") + "'";
                    dbManipulation.execUpdate(strSql);
                    // 远程调用消息组件发送消息
                    msgSesEJB.msgSnd("", "L", "S", "System", userid,
                                     "您的“" + quotgesasknum +
                                     "”号客户询价单已审批完成!", "", "", "",
                                     "业务消息");
                    //取审核设置中的其他审批人，并告知。
                    TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("quotegesask", flownum);
                    // The other approvers of the same node are told who approved. Only entries
                    // whose tacheseqno text equals String.valueOf(i) match, so a stored "01" does
                    // not match node 1.
                    Vector v = tb.getVector();
                    if (v != null) {
                        for (int j = 0; j < v.size(); j++) {
                            TradeflowsettingData scdData =
                                (TradeflowsettingData)v.get(j);
                            String appman = scdData.getAppman();
                            String tacheseqnoTem =
                                scdData.getTacheseqno();
                            if (tacheseqnoTem.equals(String.valueOf(i)))
                            {
                                // 将审批人给赋值，并集空格和“，”去除
                                if (appman.indexOf("*") >= 0) {
                                    // Text from the first "*" on is dropped, then text from the
                                    // last comma on. "u1,u2,*D01" becomes "u1,u2," and then
                                    // "u1,u2".
                                    appman =
                                            appman.substring(0, appman.indexOf("*"));
                                    if (appman.indexOf(",") > 0) {
                                        appman =
                                                appman.substring(0, appman.lastIndexOf(","));
                                    }
                                }
                                if (!(appman.equals(""))) {
                                    // Messages go out only when a comma remains after position 0,
                                    // so a single id with no comma receives none. The approver who
                                    // acted is always skipped.
                                    if (appman.indexOf(",") > 0) {
                                        String[] appmans =
                                            appman.split(",");
                                        for (int k = 0;
                                             k < appmans.length; k++) {
                                            appman = appmans[k];
                                            if (!(appman.equals(actuserid))) {
                                                msgSesEJB.msgSnd("", "L",
                                                        "S",
                                                        "System",
                                                        appman,
                                                        stfnam +
                                                        "的“" +
                                                        quotgesasknum +
                                                        "”号客户询价单已由 " +
                                                        actusername +
                                                        " 审批!",
                                                        "", "",
                                                        "", "业务消息");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Detail lines of type A or S need allocation. When any exist, every user
                    // holding the Stockallot right is told. The row check does not depend on k; it
                    // only decides whether each user gets the message.
                    strSql =
                            " select c_quotgesasknum " +
                            "from DBA.tbt_quotegesaskd " +
                            "where c_quotgesasknum = '" + quotgesasknum.replaceAll("'", "''") +
                            "' and (c_asktype = 'A' or c_asktype = 'S') ";
                    al_Tmp = dbManipulation.execSQL(strSql, 1);

                    Vector vectorRight = null;
                    vectorRight = new Vector(usrPrmSesEJB.getUsridMod("", "Stockallot"));
                    String strUsrid = "";
                    if (vectorRight != null) {
                        for (int k = 0; k < vectorRight.size(); k++) {
                            strUsrid = ((String)vectorRight.get(k)).trim();
                            if (al_Tmp != null && al_Tmp.size() > 0) {
                                // 远程调用消息组件发送消息
                                msgSesEJB.msgSnd("", "L", "S", "System",
                                                 strUsrid, "客户询价单" +
                                                 quotgesasknum +
                                                 " 中包含一些产品需要您进行分配询价!",
                                                 "", "", "", "业务消息");
                            }
                        }
                    }
                    // This path records no move through doAddtradeflowmove; the status update and
                    // the messages are its whole effect.
                    return;
                } else {
                    // With a department code the move is passed to doAddtradeflowmove. "Y" sets
                    // status '2' because another node follows, "N" completes the inquiry, and any
                    // other result only prints a message.
                    strreturn =
                            tradeflowregBean.doAddtradeflowmove("quotegesask",
                                                                  quotgesasknum,
                                                                  btacheseqno +
                                                                  "*" +
                                                                  dptcod,
                                                                  stfnum,flownum);

                    if ("Y".equals(strreturn)) {
                        //不是最后一个审批节点
                        strSql =
                                "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"
                                + quotgesasknum.replaceAll("'", "''") + "'";
                        dbManipulation.execUpdate(strSql);
                        // 远程调用消息组件发送消息
                        msgSesEJB.msgSnd("", "L", "S", "System", userid,
                                         actusername + " 已通过您的“" +
                                         quotgesasknum + "”号客户询价单!", "",
                                         "", "", "业务消息");

                        return;
                    }
                    // "N" ends the flow. The inquiry is completed and Stockallot users are
                    // notified, as in the branch without a department code.
                    if ("N".equals(strreturn)) {
                        strSql =
                                "update DBA.tbt_quotegesaskh set c_status='5' where c_quotgesasknum='"
                                + quotgesasknum.replaceAll("'", "''") + "'";
                        dbManipulation.execUpdate(strSql);
                        // 远程调用消息组件发送消息
                        msgSesEJB.msgSnd("", "L", "S", "System", userid,
                                         "您的“" + quotgesasknum +
                                         "”号客户询价单已审批完成!", "", "", "",
                                         "业务消息");
                        strSql =
                            " select c_quotgesasknum " +
                            "from DBA.tbt_quotegesaskd " +
                            "where c_quotgesasknum = '" + quotgesasknum.replaceAll("'", "''") +
                            "' and (c_asktype = 'A' or c_asktype = 'S') ";
                        al_Tmp = dbManipulation.execSQL(strSql, 1);
                        Vector vectorRight = null;
                        vectorRight = new Vector(usrPrmSesEJB.getUsridMod("", "Stockallot"));
                        String strUsrid = "";
                        if (vectorRight != null) {
                            for (int k = 0; k < vectorRight.size(); k++) {
                                strUsrid =
                                        ((String)vectorRight.get(k)).trim();
                                if (al_Tmp != null && al_Tmp.size() > 0) {
                                    // 远程调用消息组件发送消息
                                    msgSesEJB.msgSnd("", "L", "S", "System",
                                                     strUsrid,
                                                     "客户询价单" + quotgesasknum +
                                                     " 中包含一些产品需要您进行分配询价!",
                                                     "", "", "", "业务消息");
                                }
                            }
                        }
                        return;
                    } else {
                        System.out.println("异常现象！");
                        return;
                    }
                }
            }
            // Two elements: index 0 is a SQL condition template and index 1 is the number of the
            // next node to examine.
            if ((vector.size() == 2)) {
                // With a department code the move is tried first, and only "Y" returns here. "N"
                // and unexpected results both fall through to the node scan below.
                if (!"".equals(dptcod)) {
                    strreturn =
                            tradeflowregBean.doAddtradeflowmove("quotegesask",
                                                                  quotgesasknum,
                                                                  btacheseqno +
                                                                  "*" +
                                                                  dptcod,
                                                                  stfnum,flownum);
                    if ("Y".equals(strreturn)) {
                        strSql =
                                "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"
                                + quotgesasknum.replaceAll("'", "''") + "'";
                        dbManipulation.execUpdate(strSql);
                        // 远程调用消息组件发送消息
                        msgSesEJB.msgSnd("", "L", "S", "System", userid,
                                         actusername + " 已通过您的“" +
                                         quotgesasknum + "”号客户询价单!", "",
                                         "", "", "业务消息");
                        return;
                    }
                    if (!"N".equals(strreturn)) {
                        System.out.println("异常现象！");
                    }

                }
                appterm = vector.get(0).toString().trim().trim();
                // Quotes in the number are doubled before it replaces v_quotgesasknum, so the
                // template can place it inside a quoted literal.
                appterm = appterm.replace("v_quotgesasknum", quotgesasknum.replace("'", "''"));
                String stacheseqno = vector.get(1).toString().trim().trim();
                // Scans nodes upward from the next node number. Each pass either returns or moves
                // on to t + 1, through continue or by reaching the end of the body.
                for (int t = Integer.valueOf(stacheseqno); t >= 0; t++) {
                    vector = tradeflowregBean.getTradeappterm("quotegesask", String.valueOf(t),flownum);
                    if (vector == null) {
                        System.out.println("客户询价单审批通过异常现象：无审核设置！");
                        return;
                    }
                    // A one-element node has no successor. An empty condition or a condition that
                    // returns rows moves the flow to node t; a condition with no rows completes
                    // the inquiry.
                    if ((vector.size() == 1)) {
                        appterm = vector.get(0).toString().trim();
                        appterm =
                                appterm.replace("v_quotgesasknum", quotgesasknum.replace("'", "''"));
                        // An empty condition means the node always applies, so the flow moves to
                        // node t without running a query.
                        if (("").equals(appterm)) { //直接跳过振作。
                            strreturn =
                                    tradeflowregBean.doAddtradeflowmove("quotegesask",
                                                                          quotgesasknum,
                                                                          String.valueOf(t),
                                                                          stfnum,flownum);
                            if ("Y".equals(strreturn)) {
                                //不是最后一个审批节点
                                strSql =
                                        "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"
                                        + quotgesasknum.replaceAll("'", "''") + "'";
                                dbManipulation.execUpdate(strSql);
                                // 远程调用消息组件发送消息
                                msgSesEJB.msgSnd("", "L", "S", "System", userid,
                                                 actusername + " 已通过您的“" +
                                                 quotgesasknum + "”号客户询价单!",
                                                 "", "", "", "业务消息");
                                //取审核设置中的其他审批人，并告知。
                                TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("quotegesask", flownum);
                                Vector v = tb.getVector();
                                if (v != null) {
                                    for (int j = 0; j < v.size(); j++) {
                                        TradeflowsettingData scdData =
                                            (TradeflowsettingData)v.get(j);
                                        String appman = scdData.getAppman();
                                        String tacheseqnoTem =
                                            scdData.getTacheseqno();
                                        // The approvers notified are those of node i, the node
                                        // just approved, not those of node t.
                                        if (tacheseqnoTem.equals(String.valueOf(i)))
                                        {
                                            // 将审批人给赋值，并集空格和“，”去除
                                            if (appman.indexOf("*") >= 0) {
                                                appman =
                                                        appman.substring(0, appman.indexOf("*"));
                                                if (appman.indexOf(",") > 0) {
                                                    appman =
                                                            appman.substring(0, appman.lastIndexOf(","));
                                                }
                                            }
                                            if (!(appman.equals(""))) {
                                                if (appman.indexOf(",") >
                                                    0) {
                                                    String[] appmans =
                                                        appman.split(",");
                                                    for (int k = 0;
                                                          k <
                                                          appmans.length;
                                                          k++) {
                                                        appman =
                                                                appmans[k];
                                                        if (!(appman.equals(actuserid))) {
                                                            msgSesEJB.msgSnd("",
                                                            "L",
                                                            "S",
                                                            "System",
                                                            appman,
                                                            stfnam + "的“" +
                                                            quotgesasknum +
                                                            "”号客户询价单已由 " +
                                                            actusername +
                                                            " 审批!",
                                                            "",
                                                            "", "",
                                                            "业务消息");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                return;
                            }
                            // "N" from the move skips to node t + 1.
                            if ("N".equals(strreturn)) {
                                continue;
                            } else {
                                System.out.println("客户询价单审批通过异常现象！");
                                return;
                            }
                        }
                        // The substituted condition runs as a query, and any returned row means
                        // node t applies.
                        al_Tmp =
                                dbManipulation.execSQL(appterm, 1);
                        it = al_Tmp.iterator();
                        if (it.hasNext()) {
                            strreturn =
                                    tradeflowregBean.doAddtradeflowmove("quotegesask",
                                                                          quotgesasknum,
                                                                          String.valueOf(t),
                                                                          stfnum,flownum);
                            if ("Y".equals(strreturn)) {
                                //不是最后一个审批节点
                                strSql =
                                        "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"
                                        + quotgesasknum.replaceAll("'", "''") + "'";
                                dbManipulation.execUpdate(strSql);
                                // 远程调用消息组件发送消息
                                msgSesEJB.msgSnd("", "L", "S", "System", userid,
                                                 actusername + " 已通过您的“" +
                                                 quotgesasknum + "”号客户询价单!",
                                                 "", "", "", "业务消息");
                                //取审核设置中的其他审批人，并告知。
                                TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("quotegesask", flownum);
                                Vector v = tb.getVector();
                                if (v != null) {
                                    for (int j = 0; j < v.size(); j++) {
                                        TradeflowsettingData scdData =
                                            (TradeflowsettingData)v.get(j);
                                        String appman = scdData.getAppman();
                                        String tacheseqnoTem =
                                            scdData.getTacheseqno();
                                        if (tacheseqnoTem.equals(String.valueOf(i)))
                                        {
                                            // 将审批人给赋值，并集空格和“，”去除
                                            if (appman.indexOf("*") >= 0) {
                                                appman =
                                                        appman.substring(0, appman.indexOf("*"));
                                                if (appman.indexOf(",") > 0) {
                                                    appman =
                                                            appman.substring(0, appman.lastIndexOf(","));
                                                }
                                            }
                                            if (!(appman.equals(""))) {
                                                if (appman.indexOf(",") >
                                                    0) {
                                                    String[] appmans =
                                                        appman.split(",");
                                                    for (int k = 0;
                                                          k <
                                                          appmans.length;
                                                          k++) {
                                                        appman =
                                                                appmans[k];
                                                        if (!(appman.equals(actuserid))) {
                                                            msgSesEJB.msgSnd("",
                                                            "L",
                                                            "S",
                                                            "System",
                                                            appman,
                                                            stfnam + "的“" +
                                                            quotgesasknum +
                                                            "”号客户询价单已由 " +
                                                            actusername +
                                                            " 审批!",
                                                            "",
                                                            "", "",
                                                            "业务消息");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                return;
                            } else if ("N".equals(strreturn)) {
                                continue;
                            } else {
                                System.out.println("客户询价单审批通过异常现象！");
                                return;
                            }
                        }
                        // Reached when the condition of a one-element node returns no rows: the
                        // inquiry is completed with status '5'. On this path Stockallot users are
                        // not notified.
                        strSql =
                                "update DBA.tbt_quotegesaskh set c_status='5' where c_quotgesasknum='"
                                + quotgesasknum.replaceAll("'", "''") + "'";
                        dbManipulation.execUpdate(strSql);
                        // 远程调用消息组件发送消息
                        msgSesEJB.msgSnd("", "L", "S", "System", userid,
                                         "您的“" + quotgesasknum +
                                         "”号客户询价单已审批完成!", "", "", "",
                                         "业务消息");
                        return;
                    } else {
                        // A two-element node has its own successor, so a condition with no rows
                        // passes on to t + 1 instead of completing the inquiry.
                        if (vector.size() == 2) {

                            appterm = vector.get(0).toString().trim().trim();
                            appterm =
                                    appterm.replace("v_quotgesasknum", quotgesasknum.replace("'", "''"));
                            if (("").equals(appterm)) {
                                strreturn =
                                        tradeflowregBean.doAddtradeflowmove("quotegesask",
                                                                              quotgesasknum,
                                                                              String.valueOf(t),
                                                                              stfnum,flownum);
                                if ("Y".equals(strreturn)) {
                                    //不是最后一个审批节点
                                    strSql =
                                            "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"
                                            +
                                            quotgesasknum.replaceAll("'", "''") +
                                            "'";
                                    dbManipulation.execUpdate(strSql);
                                    // 远程调用消息组件发送消息
                                    msgSesEJB.msgSnd("", "L", "S", "System",
                                                     userid,
                                                     actusername + " 已通过您的“" +
                                                     quotgesasknum +
                                                     "”号客户询价单!", "", "", "",
                                                     "业务消息");
                                    //取审核设置中的其他审批人，并告知。
                                    TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("quotegesask", flownum);
                                    Vector v = tb.getVector();
                                    if (v != null) {
                                        for (int j = 0; j < v.size(); j++) {
                                            TradeflowsettingData scdData =
                                                (TradeflowsettingData)v.get(j);
                                            String appman =
                                                scdData.getAppman();
                                            String tacheseqnoTem =
                                                scdData.getTacheseqno();
                                            if (tacheseqnoTem.equals(String.valueOf(i)))
                                            {
                                                // 将审批人给赋值，并集空格和“，”去除
                                                if (appman.indexOf("*") >=
                                                    0) {
                                                    appman =
                                                            appman.substring(0,
                                                                             appman.indexOf("*"));
                                                    if (appman.indexOf(",") >
                                                        0) {
                                                        appman =
                                                                appman.substring(0,
                                                                                 appman.lastIndexOf(","));
                                                    }
                                                }
                                                if (!(appman.equals(""))) {
                                                    if (appman.indexOf(",") >
                                                        0) {
                                                        String[] appmans =
                                                            appman.split(",");
                                                        for (int k = 0;
                                                              k <
                                                              appmans.length;
                                                              k++) {
                                                            appman =
                                                                    appmans[k];
                                                            if (!(appman.equals(actuserid))) {
                                                                msgSesEJB.msgSnd("",
                                                                "L",
                                                                "S",
                                                                "System",
                                                                appman,
                                                                stfnam +
                                                                "的“" +
                                                                quotgesasknum +
                                                                "”号客户询价单已由 " +
                                                                actusername +
                                                                " 审批!",
                                                                "",
                                                                "",
                                                                "",
                                                                "业务消息");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    return;
                                }
                                if ("N".equals(strreturn)) {

                                    continue;
                                } else {
                                    System.out.println("客户询价单审批通过异常现象！");
                                    return;
                                }
                            }
                            // The literal text "null" as the condition skips the node entirely.
                            if ("null".equals(appterm)) {
                                continue;
                            }
                            // Any returned row means node t applies. With no rows the pass ends
                            // and the scan continues at t + 1.
                            al_Tmp =
                                    dbManipulation.execSQL(appterm, 1);
                            it = al_Tmp.iterator();
                            if (it.hasNext()) {
                                strreturn =
                                        tradeflowregBean.doAddtradeflowmove("quotegesask",
                                                                              quotgesasknum,
                                                                              String.valueOf(t),
                                                                              stfnum,flownum);
                                if ("Y".equals(strreturn)) {
                                    //不是最后一个审批节点
                                    strSql =
                                            "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"
                                            +
                                            quotgesasknum.replaceAll("'", "''") +
                                            "'";
                                    dbManipulation.execUpdate(strSql);
                                    // 远程调用消息组件发送消息
                                    msgSesEJB.msgSnd("", "L", "S", "System",
                                                     userid,
                                                     actusername + " 已通过您的“" +
                                                     quotgesasknum +
                                                     "”号客户询价单!", "", "", "",
                                                     "业务消息");
                                    //取审核设置中的其他审批人，并告知。
                                    TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("quotegesask", flownum);
                                    Vector v = tb.getVector();
                                    if (v != null) {
                                        for (int j = 0; j < v.size(); j++) {
                                            TradeflowsettingData scdData =
                                                (TradeflowsettingData)v.get(j);
                                            String appman =
                                                scdData.getAppman();
                                            String tacheseqnoTem =
                                                scdData.getTacheseqno();
                                            if (tacheseqnoTem.equals(String.valueOf(i)))
                                            {
                                                // 将审批人给赋值，并集空格和“，”去除
                                                if (appman.indexOf("*") >=
                                                    0) {
                                                    appman =
                                                            appman.substring(0,
                                                                             appman.indexOf("*"));
                                                    if (appman.indexOf(",") >
                                                        0) {
                                                        appman =
                                                                appman.substring(0,
                                                                                 appman.lastIndexOf(","));
                                                    }
                                                }
                                                if (!(appman.equals(""))) {
                                                    if (appman.indexOf(",") >
                                                        0) {
                                                        String[] appmans =
                                                            appman.split(",");
                                                        for (int k = 0;
                                                              k <
                                                              appmans.length;
                                                              k++) {
                                                            appman =
                                                                    appmans[k];
                                                            if (!(appman.equals(actuserid))) {
                                                                msgSesEJB.msgSnd("",
                                                                "L",
                                                                "S",
                                                                "System",
                                                                appman,
                                                                stfnam +
                                                                "的“" +
                                                                quotgesasknum +
                                                                "”号客户询价单已由 " +
                                                                actusername +
                                                                " 审批!",
                                                                "",
                                                                "",
                                                                "",
                                                                "业务消息");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    return;
                                } else if ("N".equals(strreturn)) {
                                    continue;
                                } else {
                                    System.out.println("客户询价单审批通过异常现象！");
                                    return;
                                }
                            }
                        } else {
                            // Any other element count stops the scan with nothing changed.
                            System.out.println("客户询价单审批通过异常现象！");
                            return;
                        }
                    }
                }
            } else {
                // Settings with anything other than one or two elements are reported, and nothing
                // is updated.
                System.out.println("异常现象！");
                return;
            }
        } catch (Exception ex) {
            // The error is logged first. Only its message goes into the EJBException, not the
            // original exception.
            log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "Qdopass()",
                         ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                // Runs on every exit, including the early returns. If the DBManipulation1
                // constructor threw, dbManipulation is null here, and that failure is swallowed
                // along with any disconnect error, so it cannot replace the exception already
                // thrown.
                dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
    }

	/**
	 * 客户询价售价退回
	 * @param quotgesasknum
	 * @param strwhere
	 * @param actuserid
	 */
	public void Qdoback(String tenantID,String quotgesasknum, String strwhere, String actuserid, String flownum) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Vector vector = null;
		
		String stfnum = "";         //保存提交员工号 c_stfnum
		String stfnam = "";         //保存提交员工姓名 c_stfnam
		String appterm = "";
		String actusername = "";    //保存退回人姓名
		String strSql = "";         //SQL语句

		try {
			dbManipulation = new DBManipulation1("usr");

			if (quotgesasknum == null)
				quotgesasknum = "";
			else
				quotgesasknum = quotgesasknum.trim();

			if (actuserid == null)
				actuserid = "";
			else
				actuserid = actuserid.trim();
			
			flownum=Utils.nullToSpace(flownum);

			/**
			 * T_QUOTGESASKH中保存了提交人的c_stfnum
			 */
			strSql = "select c_stfnum"
					+ " from DBA.tbt_quotegesaskh where c_quotgesasknum = '"
					+ quotgesasknum.replaceAll("'", "''") + "'";
			// Only the first row is read.
			al_Tmp = dbManipulation.execSQL(strSql, 1); // 查询提交员工号
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null)
					stfnum = "";
				else
					stfnum = al_Tmp2.get(0).toString().trim();
			}

			String userid = "";

			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
			
			//取出提交员工的用户号
			if (!"".equals(stfnum)) {
				// usrLst is flat, four entries per user: user id at i, name at i+1, staff number
				// at i+2. With no break, the last matching user wins.
				for (int i = 0; i < usrLst.size(); i += 4) {
					if (((String) usrLst.get(i + 2)).equals(stfnum)) {
						userid = ((String) usrLst.get(i)).trim();
					}
				}
			}

			//取出提交员工姓名
			if (!"".equals(stfnum)) {
				for (int i = 0; i < usrLst.size(); i += 4) {
					if (((String) usrLst.get(i + 2)).equals(stfnum)) {
						stfnam = ((String) usrLst.get(i + 1)).trim();
					}
				}
			}
			
			//取出退回员工姓名
			if (!"".equals(actuserid)) {
				for (int i = 0; i < usrLst.size(); i += 4) {
					if (((String) usrLst.get(i)).equals(actuserid)) {
						actusername = ((String) usrLst.get(i + 1)).trim();
					}
				}
			}

			/**
			 * T_QUOTGESASKH中c_status置为'4'
			 */
			strSql = "update DBA.tbt_quotegesaskh set c_status = '4'"
					+ " where c_quotgesasknum = '"
					+ quotgesasknum.replaceAll("'", "''") + "'";
			dbManipulation.execUpdate(strSql);

			// userid stays "" when no active user has the submitter's staff number.
			msgSesEJB.msgSnd("", "L", "S", 
					"System", 
					userid, 
					"您的“" + quotgesasknum + "”号客户询价单已被 " + actusername + " 退回!",
					"", "", "", "业务消息");
			
			TradeflowsettingBean tb  = tradeflowregBean.getTradeflowsetting("quotegesask", flownum);//客户询价单审核管理
			Vector v = tb.getVector();
			if(v != null){
				//通知流程中除退回人以外的审批人
				for(int j = 0; j < v.size(); j++){
					TradeflowsettingData scdData = (TradeflowsettingData) v.get(j);
					String appman = scdData.getAppman();
					// Only approval steps whose approver string contains the returning user are
					// notified.
					if(appman.indexOf(actuserid) >= 0){
						// Example: "a,b,c*x" is cut to "a,b,c", then loses its last entry and
						// becomes "a,b".
						if(appman.indexOf("*") >= 0){
							appman = appman.substring(0, appman.indexOf("*"));
							if (appman.indexOf(",") > 0)appman=appman.substring(0,appman.lastIndexOf(","));
						}
						// A list left with a single entry (no comma) sends no message at all.
						if(!appman.equals("") && appman.indexOf(",") > 0){
							String[] appmans = appman.split(",");
							for(int k = 0; k < appmans.length; k++){
								appman = appmans[k];
								// The user who did the return is not notified again.
								if (!appman.equals(actuserid)) {
									msgSesEJB.msgSnd("", "L", "S", 
											"System",appman,stfnam+"的“" + quotgesasknum + "”号客户询价单已由 " + actusername + " 审批退回!", 
											"", "", "", "业务消息");
								}
							}
						}
					}
				}
			}				
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "Qdoback()", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				// dbManipulation is still null if the connection could not be created; the empty
				// catch absorbs that too.
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
	
	public StringBuffer getApproveEdit(String dbURL, String modNum,
			String quotgesasknum, String usr_id,String usrName)
			throws EJBException
	{

		StringBuffer strXML = new StringBuffer("");
		String examineFlag = "N";
		String sysflag = "N";
		String purflag = "N";
		HashMap hm=null;
		String[] colnum_sql = null;
		String readflag = "N";
		String A0309_CUST_OPENVALUES = "";
		try
		{
			modNum = ((modNum == null) || (modNum.equals("")) ? "Quotegask_edit"
					: modNum);
			modNum = modNum.trim();
			dbURL = (dbURL == null) ? "" : dbURL;
			dbURL = dbURL.trim();
			quotgesasknum = (quotgesasknum == null) ? "" : quotgesasknum;
			quotgesasknum = quotgesasknum.trim();
			usr_id = (usr_id == null) ? "" : usr_id;
			usr_id = usr_id.trim();
			
			//开放客户选项
			A0309_CUST_OPENVALUES = this.optSesEJB.getOptVal(dbURL, "A0309_CUST_OPENVALUES");
			
			//判断用户对 A0309 菜单 是否拥有(添加)权限
			String a0309isAdd = Utils.nullToSpace(this.usrPrmSesEJB.getOneModprm(usr_id, "A0309", "c_add"));
			
			//判断当前用户是否属于 productadmin 组
			String productadmin = "N";
			Vector vp = (Vector)this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "productadmin", new Character('U'));
			if (vp.contains(usr_id)) {
				 productadmin = "Y";
			}
			//获取对应的物料采购权限 
			String a0309purflag = this.goodpopedomBean.getgoodpop(usr_id);
			a0309purflag = Utils.nullToSpace(a0309purflag);
			
			Vector vec_audit = tradeflowregBean.getTradeappterm("quotegesask",
					"0");
			if (vec_audit != null)
			{
				examineFlag = "Y";
			}
			Vector v = (Vector) this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,
					"watalltrk", new Character('U'));
			if (v.contains(usr_id)){
				purflag = "Y";
			}
			Vector vl = (Vector) this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,
					"systemadmin", new Character('U'));
			if (vl.contains(usr_id)){
				sysflag = "Y";
			}
			String pricemodifyflag = optSesEJB.getOptVal(dbURL,
					"QUOTEPRICEMODIFY");
			if (pricemodifyflag == null)
			{
				pricemodifyflag = "N";
			}
			String modboarddataft = optSesEJB.getOptVal(dbURL,
					"MODBOARDDATAFT");
			if (modboarddataft == null)
			{
				modboarddataft = "";
			} else
			{
				modboarddataft = modboarddataft.trim();
			}

			String printflag = optSesEJB.getOptVal(dbURL,
					"NOAUDITPASSMANUFACTURERESTRICTPR");
			if (printflag == null)
			{
				printflag = "N";
			}
			if (!printflag.equals("Y"))
			{
				printflag = "N";
			}
			// 客户询价单明细是否允许新增货品
			String increasedproduct = optSesEJB.getOptVal(dbURL,
					"INCREASEDPRODUCT");
			increasedproduct = Utils.nullToDefault(increasedproduct, "N");

			QuoteGesAskhData quoteGesh = new QuoteGesAskhData();
			hm = this.getOneQuoteGesAskhQ(dbURL, quotgesasknum);
			if (hm != null)
			{
				quoteGesh = (QuoteGesAskhData) hm.get("Record");
			}
			// 添加权限和修改权限
			String addflag = this.usrPrmSesEJB.getOneModprm(
					usr_id, "Quotegask", "c_add");
			String updflag = this.usrPrmSesEJB.getOneModprm(
					usr_id, "Quotegask", "c_upd");
			
			String dptFlag = "";
			String isUpdptNum = "N";
			
			Vector dengji = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0048"));
			Vector fkfs = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0063"));
			Vector jgtk = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0064"));// 价格条款
			Vector jbdw = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0022"));// 基本单位
			Vector bzdw = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0074"));// 包装单位
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
			
			String operator = quoteGesh.getOpername() == null ? "" : quoteGesh.getOpername().trim();
			String followman = quoteGesh.getStfnum() == null ? "" : quoteGesh.getStfnum().trim();
			
			// 取结算币别
			Cursys cursysC =new Cursys();
			HashMap hmC =new HashMap();
			ArrayList alcursys=null;
			hmC = cursysC.getCursysList();
			if(hmC!=null){
				alcursys = (ArrayList) hmC.get("partRecord");
			}
			
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">审批客户询价单</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"examineFlag\">" + examineFlag
					+ "</item>");
			strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
			strXML.append("<item name=\"purflag\">" + purflag + "</item>");
			strXML.append("<item name=\"status\">" + quoteGesh.getStatus()
					+ "</item>");
			strXML.append("<item name=\"pricemodifyflag\">" + pricemodifyflag
					+ "</item>");
			strXML.append("<item name=\"modboarddataft\">" + modboarddataft
					+ "</item>");
			strXML.append("<item name=\"printflag\">" + printflag + "</item>");
			strXML.append("<item name=\"addflag\">" + addflag + "</item>");
			strXML.append("<item name=\"updflag\">" + updflag + "</item>");
			strXML.append("<item name=\"isUpdptNum\">" + isUpdptNum + "</item>");
			strXML.append("<item name=\"dptFlag\">" + dptFlag +"</item>");
			strXML.append("<item name=\"operator\">" + Utils.specialCharForXml(operator) + "</item>");
			strXML.append("<item name=\"followman\">" + Utils.specialCharForXml(followman) + "</item>");
			strXML.append("<item name=\"A0309_CUST_OPENVALUES\">" + A0309_CUST_OPENVALUES + "</item>");
			strXML.append("<item name=\"increasedproduct\">" + increasedproduct + "</item>");
			strXML.append("<item name=\"a0309isAdd\">" +a0309isAdd + "</item>");
			strXML.append("<item name=\"productadmin\">" +productadmin + "</item>");
			strXML.append("<item name=\"a0309purflag\">" +a0309purflag + "</item>");
			strXML.append("</setting>");

			if (quoteGesh != null)
			{
				String askdate = quoteGesh.getAskdate();
				if (!askdate.equals(""))
				{
					askdate = askdate.substring(0, 10);
				}
				String usefuldate = quoteGesh.getUsefuldate();
				if (!usefuldate.equals(""))
				{
					usefuldate = usefuldate.substring(0, 10);
				}
				String consdate = quoteGesh.getConsdate();
				if (!consdate.equals(""))
				{
					consdate = consdate.substring(0, 10);
				}
				strXML.append("<metadata category=\"form\">");
				strXML.append("<item name=\"quotgesasknum\">" + quotgesasknum
						+ "</item>");
				strXML.append("<item name=\"opername\">" + Utils.specialCharForXml(quoteGesh.getOpername())
						+ "</item>");
				strXML.append("<item name=\"askdate\">" + askdate + "</item>");
				strXML.append("<item name=\"usefuldate\">" + usefuldate
						+ "</item>");
				strXML.append("<item name=\"consdate\">" + consdate + "</item>");
				// 跟 进 人
				if (usrLst.size() > 0)
				{
					boolean isCon = false;
					for (int i = 0; i < usrLst.size(); i += 4)
					{
						String strTemp = String.valueOf(usrLst.get(i + 1)).trim();
						String strTemp1 = String.valueOf(usrLst.get(i + 2)).trim();

						if (quoteGesh.getStfnum().equals(strTemp1))
						{
							strXML.append("<item name=\"stfnum\" selected=\"selected\" value=\""
											+ Utils.replaceCharForXml(strTemp1) + "\">" + Utils.specialCharForXml(strTemp) + "</item>");
							isCon = true;
						}else if ("Y".equals(purflag)){
							strXML.append("<item name=\"stfnum\" value=\""
									+ Utils.replaceCharForXml(strTemp1) + "\">" + Utils.specialCharForXml(strTemp) + "</item>");
						}
					}
					if (!isCon)
					{
						strXML.append("<item name=\"stfnum\" selected=\"selected\" value=\""
								+ Utils.replaceCharForXml(quoteGesh.getStfnum()) + "\">" + Utils.specialCharForXml(quoteGesh.getStfnum()) + "</item>");
					}
				} else
				{
					strXML.append("<item name=\"stfnum\" selected=\"selected\" value=\""
							+ Utils.replaceCharForXml(quoteGesh.getStfnum()) + "\">" + Utils.specialCharForXml(quoteGesh.getStfnum()) + "</item>");
				}
				// 客 户 等 级
				if (dengji != null && dengji.size() > 0)
				{
					boolean isCon = false;
					for (int i = 0; i < dengji.size(); i += 4)
					{
						String strTemp = dengji.get(i + 1).toString().trim();
						if (strTemp.equals(quoteGesh.getGeslev()))
						{
							strXML.append("<item name=\"geslev\" value=\""
											+ Utils.replaceCharForXml(strTemp)
											+ "\" selected=\"selected\">"
											+ Utils.specialCharForXml(strTemp) + "</item>");
							isCon = true;
						} else
						{
							strXML.append("<item name=\"geslev\" value=\""
									+ Utils.replaceCharForXml(strTemp) + "\" >"
									+ Utils.specialCharForXml(strTemp) + "</item>");
						}
					}
					if (!isCon)
					{
						strXML.append("<item name=\"geslev\" selected=\"selected\" value=\""
								+ Utils.replaceCharForXml(quoteGesh.getGeslev()) + "\">" + Utils.specialCharForXml(quoteGesh.getGeslev()) + " </item>");
					}
				} else
				{
					strXML.append("<item name=\"geslev\" selected=\"selected\" value=\""
							+ Utils.replaceCharForXml(quoteGesh.getGeslev()) + "\">" + Utils.specialCharForXml(quoteGesh.getGeslev()) + " </item>");
				}
				// 付款方式
				if (fkfs != null && fkfs.size() > 0)
				{
					boolean isCon = false;
					for (int i = 0; i < fkfs.size(); i += 4)
					{
						String strTemp = fkfs.get(i + 1).toString().trim();
						if (quoteGesh.getPaymode().equals(strTemp))
						{
							strXML.append("<item name=\"paymode\" selected=\"selected\" value=\""
											+ Utils.replaceCharForXml(strTemp) + "\">" + Utils.specialCharForXml(strTemp) + "</item>");
							isCon = true;
						} else
						{
							strXML.append("<item name=\"paymode\" value=\""
											+ Utils.replaceCharForXml(strTemp) + "\">" + Utils.specialCharForXml(strTemp) + "</item>");
						}
					}
					if (!isCon)
					{
						strXML.append("<item name=\"paymode\" selected=\"selected\" value=\""
								+ Utils.replaceCharForXml(quoteGesh.getPaymode()) + "\">" + Utils.specialCharForXml(quoteGesh.getPaymode()) + "</item>");
					}
				} else
				{
					strXML.append("<item name=\"paymode\" selected=\"selected\" value=\""
							+ Utils.replaceCharForXml(quoteGesh.getPaymode()) + "\">" + Utils.specialCharForXml(quoteGesh.getPaymode()) + "</item>");
				}
				// 价格条款
				if (jgtk != null && jgtk.size() > 0)
				{
					boolean isCon = false;
					for (int i = 0; i < jgtk.size(); i += 4)
					{
						String strTemp = jgtk.get(i + 1).toString().trim();
						if (quoteGesh.getPriceterms().equals(strTemp))
						{
							strXML.append("<item name=\"priceterms\" selected=\"selected\" value=\""
											+ Utils.replaceCharForXml(strTemp)
											+ "\">"
											+ Utils.specialCharForXml(strTemp)
											+ "</item>");
							isCon = true;
						} else
						{
							strXML.append("<item name=\"priceterms\" value=\""
											+ Utils.replaceCharForXml(strTemp)
											+ "\">"
											+ Utils.specialCharForXml(strTemp)
											+ "</item>");
						}
					}
					if (!isCon)
					{
						strXML.append("<item name=\"priceterms\" selected=\"selected\" value=\""
								+ Utils.replaceCharForXml(quoteGesh.getPriceterms()) + "\">" + Utils.specialCharForXml(quoteGesh.getPriceterms()) + "</item>");
					}
				} else
				{
					strXML.append("<item name=\"priceterms\" selected=\"selected\" value=\""
							+ Utils.replaceCharForXml(quoteGesh.getPriceterms()) + "\">" + Utils.specialCharForXml(quoteGesh.getPriceterms()) + "</item>");
				}
				//结算币别
				String vCurSys = "";
				if(alcursys !=null && alcursys.size()>0){
					strXML.append("<item name=\"cursys\" value=\"\"></item>");
					boolean isCon = false;
					for (int i = 0;i<alcursys.size();i++){
						if(((ArrayList)alcursys.get(i)).get(0) == null){
							vCurSys = "";
						}else {
							vCurSys = ((ArrayList)alcursys.get(i)).get(0).toString().trim();
						}
						if(quoteGesh.getCursys().equals(vCurSys)){
							strXML.append("<item name=\"cursys\" selected=\"selected\" value=\""
									+ Utils.replaceCharForXml(vCurSys)
									+ "\">"
									+ Utils.specialCharForXml(vCurSys)
									+ "</item>");
							 isCon = true;
						}else {
							strXML.append("<item name=\"cursys\" value=\""
									+ Utils.replaceCharForXml(vCurSys)
									+ "\">"
									+ Utils.specialCharForXml(vCurSys)
									+ "</item>");
						}
					}
					if(!isCon){
						strXML.append("<item name=\"cursys\" selected=\"selected\" value=\""
								+ Utils.replaceCharForXml(quoteGesh.getCursys()) + "\">" + Utils.specialCharForXml(quoteGesh.getCursys()) + "</item>");
					}
				}else {
					strXML.append("<item name=\"cursys\" selected=\"selected\" value=\""
							+ Utils.replaceCharForXml(quoteGesh.getCursys()) + "\">" + Utils.specialCharForXml(quoteGesh.getCursys()) + "</item>");
				}
				// 报价其他条款
				strXML.append("<item name=\"priceterms2\">"
						+ Utils.specialCharForXml(quoteGesh.getPriceterms2()) + "</item>");
				// 付款条件
				strXML.append("<item name=\"payterms\">"
						+ Utils.specialCharForXml(quoteGesh.getPayterms())
						+ "</item>");
				// 联络人
				strXML.append("<item name=\"conman\">"
						+ Utils.specialCharForXml(quoteGesh.getConman())
						+ "</item>");
				// 相关单位
				strXML.append("<item name=\"gesnam\">"
						+ Utils.specialCharForXml(quoteGesh.getGesnam())
						+ "</item>");
				// 询价说明
				strXML.append("<item name=\"remark\">"
						+ Utils.specialCharForXml(quoteGesh.getRemark())
						+ "</item>");
				// 文件名
				strXML.append("<item name=\"fileName\">"
						+ Utils.specialCharForXml(quoteGesh.getFilename())
						+ "</item>");
				strXML.append("</metadata>");
				strXML.append("<metadata category=\"grid\">");
				ArrayList arraylist = modSes.getColPrpViaModNum(
						dbURL, modNum, "c_qryord");
				String c_colnum = "";
				String c_coldftnam = "";
				String c_colcurnam = "";
				String c_dsplbl = "";
				String c_inputtyp = "";
				String c_datatyp = "";
				String c_editflg = "";
				String c_length = "";
				String c_colenam = "";

				String language = optSesEJB.getOptUsrSet(dbURL, usr_id,
						"LANGUAGEFLG");
				language = Utils.nullToDefault(language, "zh-cn");
				int pic_num = 0;
				int goonum_num = 0;

				colnum_sql = new String[arraylist.size()];
				strXML.append("<rows name=\"grid1\">");
				strXML.append("<head>");
				
				if (language.equals("en-us")) {
					strXML.append("<column type=\"co\" id=\"chk\" width=\"120\" align=\"center\" sort=\"na\">Inquiry Type");
					strXML.append("<option value=\"S\">purchasing</option>");
					strXML.append("<option value=\"P\">production</option>");
					strXML.append("<option value=\"A\">all</option>");
					strXML.append("<option value=\"N\">No inquiry</option>");
				} else {
					strXML.append("<column type=\"co\" id=\"chk\" width=\"120\" align=\"center\" sort=\"na\">询价类型");
					strXML.append("<option value=\"S\">采购</option>");
					strXML.append("<option value=\"P\">生产</option>");
					strXML.append("<option value=\"A\">所有</option>");
					strXML.append("<option value=\"N\">不询价</option>");
				}
				strXML.append("</column>");
					
				for (int i = 0; i < arraylist.size(); i++)
				{
					c_colnum = (((ArrayList) arraylist.get(i)).get(12) == null) ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString()
									.trim();
					c_coldftnam = (((ArrayList) arraylist.get(i)).get(1) == null) ? ""
							: ((ArrayList) arraylist.get(i)).get(1).toString()
									.trim();
					c_colcurnam = (((ArrayList) arraylist.get(i)).get(2) == null) ? ""
							: ((ArrayList) arraylist.get(i)).get(2).toString()
									.trim();
					c_colenam = (((ArrayList) arraylist.get(i)).get(21) == null) ? ""
							: ((ArrayList) arraylist.get(i)).get(21).toString()
									.trim();
					c_dsplbl = (((ArrayList) arraylist.get(i)).get(3) == null) ? ""
							: ((ArrayList) arraylist.get(i)).get(3).toString()
									.trim();
					c_inputtyp = (((ArrayList) arraylist.get(i)).get(15) == null) ? ""
							: ((ArrayList) arraylist.get(i)).get(15).toString()
									.trim();
					c_datatyp = (((ArrayList) arraylist.get(i)).get(16) == null) ? ""
							: ((ArrayList) arraylist.get(i)).get(16).toString()
									.trim();
					c_editflg = (((ArrayList) arraylist.get(i)).get(17) == null) ? ""
							: ((ArrayList) arraylist.get(i)).get(17).toString()
									.trim();
					c_length = (((ArrayList) arraylist.get(i)).get(18) == null) ? "120"
							: ((ArrayList) arraylist.get(i)).get(18).toString()
									.trim();
					c_length = c_length.equals("") ? "120" : c_length;
					colnum_sql[i] = c_colnum;
					// 显示栏位
					if (c_dsplbl.equals("Y"))
					{
						c_dsplbl = "false";
					} else
					{
						c_dsplbl = "true";
					}
					if (c_editflg.equals("Y"))
					{
						if (c_inputtyp.equals("S"))
						{
							c_inputtyp = "co";
						} else if (c_inputtyp.equals("T"))
						{
							c_inputtyp = "txt";
						} else if (c_inputtyp.equals("D"))
						{
							c_inputtyp = "calendar";
						} else if (c_inputtyp.equals("C"))
						{
							c_inputtyp = "ch";
						} else if (c_inputtyp.equals("R"))
						{
							c_inputtyp = "ra";
						} else if (c_inputtyp.equals("I"))
						{
							c_inputtyp = "img";
						} else
						{
							c_inputtyp = "txt";
						}
					} else
					{
						c_inputtyp = "ro";
					}
					c_inputtyp = "ro"; //设置成只读
					if (c_datatyp.equals("C"))
					{
						c_datatyp = "str";
					} else if (c_datatyp.equals("N"))
					{
						c_datatyp = "int";
					} else
					{
						c_datatyp = "str";
					}
					if (language.equals("en-us") && !"".equals(c_colenam))
					{
						c_colcurnam = c_colenam;
					}
					
					if (c_colnum.equals("c_unit") ) { 
						strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\""+ c_dsplbl + "\" type=\"co\" width=\""+c_length+"\" sort=\"na\">"
								+ Utils.specialCharForXml("".equals(c_colcurnam)?c_coldftnam:c_colcurnam));
						if(jbdw.size() > 0 ) { 
							for(int j =0;j< jbdw.size();j+=4) {
								strXML.append("<option value=\""
										+ Utils.replaceCharForXml(((String) jbdw.get(j + 1)).trim()) + "\">" 
										+ Utils.specialCharForXml(((String) jbdw.get(j + 1)).trim())
									    + "</option>");
							}	
					    }
						strXML.append("</column>");
					}else if(c_colnum.equals("c_packunit")) {
						strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\""+ c_dsplbl + "\" type=\""+c_inputtyp+"\" width=\""+c_length+"\" sort=\"na\">"
								+ Utils.specialCharForXml("".equals(c_colcurnam)?c_coldftnam:c_colcurnam));
						if(bzdw.size() > 0  ) {
							for(int k =0;k< bzdw.size();k+=4) {
								strXML.append("<option value=\""
										+ Utils.replaceCharForXml(((String)bzdw.get(k + 1)).trim()) + "\">"
										+ Utils.specialCharForXml(((String) bzdw.get(k + 1)).trim())
									    + "</option>");
							}	
					    }
						strXML.append("</column>");
					}else if(c_colnum.equals("c_pic") ) {
						pic_num = i;
					    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\""+ c_dsplbl + "\" type=\"img\" width=\""+c_length+"\" sort=\"na\">"
					    		+ Utils.specialCharForXml("".equals(c_colcurnam)? c_coldftnam:c_colcurnam) + "</column>");
					}
					else if (c_colnum.equals("c_goonum")) {
						goonum_num = i;
						if (increasedproduct.equals("Y") && (a0309isAdd.equals("T") || productadmin.equals("Y") || a0309purflag.equals("1"))) {
							c_inputtyp = "tlink";
						}
						strXML.append("<column id=\"" + c_colnum +"\"  hideFlag=\""+ c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\""+c_length+"\">"
								+ Utils.specialCharForXml("".equals(c_colcurnam)? c_coldftnam:c_colcurnam)
								+ "</column>");
					}
					else if(c_colnum.equals("c_asktype")) {
						strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"true\" type=\""+ c_inputtyp + "\" sort=\"na\" width=\""+c_length+"\">"
								+ Utils.specialCharForXml("".equals(c_colcurnam)?c_coldftnam:c_colcurnam));
							strXML.append("<option selected=\"selected\"  value=\"S\">采购询价 </option>");
						strXML.append("</column>");
					}		
					else
					{					
						strXML.append("<column id=\"" + c_colnum
								+ "\" hideFlag=\""+ c_dsplbl + "\" width=\""+c_length+"\" type=\"" + c_inputtyp
								+ "\" sort=\"" + c_datatyp + "\">"
								+ Utils.specialCharForXml(("".equals(c_colcurnam) ? c_coldftnam
										: c_colcurnam)) + "</column>");
					}

				}

				strXML.append("<settings><colwidth>px</colwidth></settings>");
				strXML.append("</head>");
				strXML.append("<foot>");
				if (language.equals("en-us")) {
					strXML.append("<column>total</column>");
				} else {
					strXML.append("<column>合计</column>");
				}
				for (int i = 0; i < arraylist.size(); i++) {
					c_colnum = (((ArrayList) arraylist.get(i)).get(12) == null) ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString()
									.trim();
					if (c_colnum.equals("c_pcs") || c_colnum.equals("c_qty")
							|| c_colnum.equals("c_otherqty")
							|| c_colnum.equals("c_amt")) {
						strXML.append("<column>=sum</column>");
					} else {
						strXML.append("<column></column>");
					}
				}
				strXML.append("</foot>");
				
				String strImg = "";
				String pic = "";
				String goonum = "";
				if (colnum_sql != null) {
					hm = getapproveD(dbURL,  quotgesasknum, colnum_sql);
					Vector vcd = null;
					if (hm != null) {
						vcd = (Vector) hm.get("vct");
					}
					int cnt = Integer.parseInt((String) hm
							.get("allCount"));
					if (cnt > 0) {
						for (int i = 0; i < cnt; i++) {
							ArrayList al = (ArrayList) vcd.get(i);
							if (al != null) {
								pic = (al.get(pic_num + 2) == null ? "" : al
										.get(pic_num + 2).toString().trim());
								goonum = (al.get(goonum_num + 2) == null ? ""
										: al.get(goonum_num + 2).toString()
												.trim());
								strImg = codSetSesF.getOneGooImg(goonum);
								strImg = strImg == null ? "" : strImg.trim();

								strXML.append("<row id=\""
										+ al.get(0).toString().trim() + "\">");
								strXML
										.append("<userdata name=\"pic\">"
												+ Utils
														.specialCharForXml(pic)
												+ "</userdata>");
								if (pic.equals("1")) {
									strXML
											.append("<userdata name=\"pic_path\">"
													+ "G"
													+ "</userdata>");

								} else {
									strXML
											.append("<userdata name=\"pic_path\">"
													+ "A"
													+ "</userdata>");
								}
								strXML.append("<cell>"
										+ Utils.specialCharForXml("".equals(al
												.get(1).toString().trim()) ? "S" : al
												.get(1).toString().trim())
										+ "</cell>");
								for (int j = 1; j < al.size() - 1; j++) {
									if (colnum_sql[j - 1].equals("c_pic")) {
										String img = "../images/none_image.gif";
										if (!pic.trim().equals("")) {
											String syspath = optSesEJB
													.getOptVal(dbURL,
															"DOCINFFILSYSDFTPTH");
											if (pic.equals("1")) {
												if (!strImg.equals("")) {
													String imgpathsign = codSetSesF
															.getGooimgPathSign(goonum);
													imgpathsign = imgpathsign == null ? ""
															: imgpathsign
																	.trim();
													String path = "";
													String ext = "";
													String[] strA = strImg
															.split(";");
													ext = strA[0].substring(
															strA[0]
																	.lastIndexOf(".") + 1,
															strA[0].length());
													ext = ext == null ? ""
															: ext.trim();
													ext = ext.toLowerCase();
													if (ext
															.equalsIgnoreCase("jpg")
															|| ext
																	.equalsIgnoreCase("gif")
															|| ext
																	.equalsIgnoreCase("png")
															|| ext
																	.equalsIgnoreCase("bmp")) {
														if (imgpathsign
																.equals("D")) {
															String destFilename = strA[0]
																	.substring(
																			0,
																			strA[0]
																					.lastIndexOf("."))
																	+ "_"
																	+ ext
																	+ ".jpg";
															path = syspath
																	+ "/goocodimg/"
																	+ goonum
																	+ "/";
															File srcFile = new File(
																	path
																			+ strA[0]);
															if (srcFile
																	.exists()
																	&& isWithin(new File(syspath + "/goocodimg/"), srcFile)) {
																File destFile = new File(
																		path
																				+ destFilename);
																if (!destFile.exists()) {
																	Thumbnail thum = new Thumbnail(
																			path,
																			strA[0]);
																	destFilename = thum
																			.resizeFix(
																					94,
																					94);
																}
																img = "/enterdoc/goocodimg/"
																		+ goonum
																		+ "/"
																		+ destFilename;
															}
														} else {
															String destFilename = strImg
																	.substring(
																			0,
																			strImg
																					.lastIndexOf("."))
																	+ "_"
																	+ ext
																	+ ".jpg";
															path = EntSys
																	.getJbossPath()
																	+ "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
															File srcFile = new File(
																	path
																			+ strImg);
															if (srcFile
																	.exists()
																	&& isWithin(new File(path), srcFile)) {
																File destFile = new File(
																		path
																				+ destFilename);
																if (!destFile.exists()) {
																	Thumbnail thum = new Thumbnail(
																			path,
																			strImg);
																	destFilename = thum
																			.resizeFix(
																					94,
																					94);
																}
																img = "../image/goocodimg/"
																		+ destFilename;
															}
														}
													} else {
														img = "../image/other.gif";
													}
												}
											} else {
												String ext = pic
														.substring(
																pic
																		.lastIndexOf(".") + 1,
																pic.length());
												ext = ext == null ? "" : ext
														.trim();
												ext = ext.toLowerCase();
												if (ext.equalsIgnoreCase("jpg")
														|| ext
																.equalsIgnoreCase("gif")
														|| ext
																.equalsIgnoreCase("png")
														|| ext
																.equalsIgnoreCase("bmp")) {
													String destFilename = pic
															.substring(
																	0,
																	pic
																			.lastIndexOf("."))
															+ "_"
															+ ext
															+ ".jpg";
													String path = syspath
															+ "/Quote/Quotegesask/"
															+ quotgesasknum
															+ "/" + goonum
															+ "/";
													File srcFile = new File(
															path + pic);
													if (srcFile.exists()
															&& isWithin(new File(syspath + "/Quote/Quotegesask/"), srcFile)) {
														File destFile = new File(
																path
																		+ destFilename);
														if (!destFile.exists()) {
															Thumbnail thum = new Thumbnail(
																	path, pic);
															destFilename = thum
																	.resizeFix(
																			94,
																			94);
														}
														img = "/enterdoc/Quote/Quotegesask/"
																+ quotgesasknum
																+ "/"
																+ goonum
																+ "/"
																+ destFilename;
													}
												} else {
													img = "../image/other.gif";
												}
											}
										}
										if (language.equals("en-us")) {
											strXML
													.append("<cell>"
															+ Utils
																	.specialCharForXml(img
																			+ "^view/Modify pictures^^^imgedit(\""
																			+ al
																					.get(
																							0)
																					.toString()
																					.trim()
																			+ "\")")
															+ "</cell>");

										} else {
											strXML
													.append("<cell>"
															+ Utils
																	.specialCharForXml(img
																			+ "^查看/修改图片^^^imgedit(\""
																			+ al
																					.get(
																							0)
																					.toString()
																					.trim()
																			+ "\")")
															+ "</cell>");
										}
									}
									else {
										strXML
												.append("<cell>"
														+ Utils
																.specialCharForXml((al
																		.get(j + 1) == null ? "" : al
																		.get(j + 1).toString()
																		.trim()))
														+ "</cell>");
									}
								}
								strXML.append("</row>");
							}
						}
					}
				}

				strXML.append("</rows>");

				strXML.append("</metadata>");
			}
			strXML.append("</root>");
		} catch (Exception ex)
		{
			System.out.println("QuoteGesAskSesEJBBean-->getApproveEdit-->error-->strXML:"
							+ strXML);
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "getApproveEdit",
					ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		return strXML;
	}

	private static boolean isWithin(File base, File file) throws IOException
	{
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		return filePath.equals(basePath)
				|| filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}

	/**
	 * Reads the detail rows of one inquiry number. Each row holds c_seqno at 0, c_asktype at 1,
	 * then the requested columns in colnum_sql order. Returns "vct" with those rows and "allCount"
	 * as a decimal string.
	 */
	private HashMap getapproveD(String dbURL, String quotgesasknum, String[] colnum_sql)
	{
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		Vector vct = new Vector();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String colnum = "c_seqno,c_asktype,";
		int count = 0;
		String strSql = "";
		try
		{
			dbManipulation = new DBManipulation1("usr" + dbURL);
			String precision = optSesEJB.getOptVal(dbURL, "ITEMPRICEDECDIGITS");
			if (precision == null)
			{
				// Price scale defaults to two digits when the ITEMPRICEDECDIGITS option is not
				// set.
				precision = "2";
			}
			int precision1 = Integer.parseInt(precision);
			if (colnum_sql != null)
				for (int i = 0; i < colnum_sql.length; i++)
				{
					colnum = colnum + colnum_sql[i] + ",";
				}
			// Drops the trailing comma left by the column loop.
			if (colnum.lastIndexOf(",") != -1)
				colnum = colnum.substring(0, colnum.lastIndexOf(","));
			strSql = "select " + colnum + " from tbt_quotegesaskd  where c_quotgesasknum='"
					+ (quotgesasknum == null ? null : quotgesasknum.replace("'", "''")) + "'";

			// The column count passed must match the select list: the two fixed columns plus one
			// per requested column.
			al_Tmp = (ArrayList) dbManipulation.execSQL(strSql, colnum_sql.length + 2);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext())
			{
				al_Tmp2 = (ArrayList) it.next();
				String strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				al_Tmp3.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim());
				al_Tmp3.add(al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString().trim());
				for (int i = 0; i < colnum_sql.length; i++)
				{
					strTmp = al_Tmp2.get(i + 2) == null ? "" : al_Tmp2.get(i + 2).toString().trim();
					if (colnum_sql[i].trim().equals("c_price"))
					{ // 价格,按ITEMPRICEDECDIGITS保留小数位
						// An empty price is treated as zero so the BigDecimal constructor does not
						// throw.
						if (strTmp == null || strTmp.equals(""))
							strTmp = "0.00";
						strTmp = Utils.specialChar(strTmp);
						BigDecimal bigcost = new BigDecimal(strTmp);
						// Rounding mode 5 is ROUND_HALF_DOWN. With 2 digits, 1.005 becomes 1.00
						// and 1.006 becomes 1.01.
						bigcost = bigcost.setScale(precision1, 5);
						al_Tmp3.add(bigcost);
					}
					else
						al_Tmp3.add(Utils.specialReal(strTmp));
				}
				vct.add(al_Tmp3);
				count++;
			}
		}
		catch (Exception ex)
		{
			System.out.println("strSql=" + strSql);
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "getapproveD", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			// A failure while disconnecting is ignored so it does not replace the exception
			// already being thrown. This includes the case where the connection was never opened.
			try
			{
				dbManipulation.disConnect();
			}
			catch (Exception er)
			{
			}
		}
		hm.put("vct", vct);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}

	/**
	 * 删除询价信息
	 * 
	 * @param quotgesasknum
	 */
	public void dodeletegesask(String tenantID, String quotgesasknum)
	{
		String StrSql = "";
		DBManipulation1 dbManipulation = null;
		try
		{

			dbManipulation = new DBManipulation1("usr");

			// The header row is deleted before the detail rows. If the second delete throws, the
			// header is already gone.
			StrSql = " delete from tbt_quotegesaskh where c_quotgesasknum = '"
					+ (quotgesasknum == null ? null : quotgesasknum.replace("'", "''")) + "'";
			dbManipulation.execUpdate(StrSql);

			StrSql = " delete from tbt_quotegesaskd where c_quotgesasknum = '"
					+ (quotgesasknum == null ? null : quotgesasknum.replace("'", "''")) + "'";
			dbManipulation.execUpdate(StrSql);

		}
		catch (Exception ex)
		{
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "dodeletegesask", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch (Exception er)
			{
			}
		}
	}

	/**
	 * 构造待采购询价的产品列表的XML
	 * 
	 * @param modNum
	 * @param usr_id
	 * @param colid
	 * @param sort
	 * @param vcolnum
	 * @param vhelpmark
	 * @return
	 */
	public StringBuffer getQuotesForTqtespla(String tenantID, String modNum, String usr_id, String colid, String sort, String vcolnum,
					String vhelpmark)
	{

		StringBuffer strXML = new StringBuffer("");

		String[] colnum_sql = null;
		HashMap hm = null;
		
		new UsrPrmSesEJBBean();
		try
		{
			// tenant id
			tenantID = Utils.getTenantID(tenantID);
			// modNum
			modNum = Utils.nullToDefault(modNum, "Tqtespla_daiask");
			// usr_id
			usr_id = Utils.nullToDefault(usr_id, "");
			// 查询权限
			String purflag = "N";
			Vector v;

			v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", new Character('U'));
			if (v.contains(usr_id))
			{
				purflag = "Y";
			}

			// 部门权限设置
			Vector vectorModprm = new Vector();// modnum，修改，删除，审批 modprm
			vectorModprm = (Vector) usrPrmSesEJB.getModprm(usr_id, "T0105", tenantID);
			String isDsp = "";
			String isDspdpt = "";
			// In the T0105 permission vector, index 5 is isDsp and index 2 is isDspdpt.
			if (vectorModprm.size() > 0 && vectorModprm != null)
			{
				isDsp = vectorModprm.get(5).toString();// isDsp
				isDsp = Utils.nullToSpace(isDsp);
				isDspdpt = vectorModprm.get(2).toString();// isDspdpt,只能看自己部门的
				if (isDspdpt == null)
				{
					isDspdpt = "";
				}
			}
			modSes.getVisibilityInfoByCol(tenantID, "ALL", usr_id, "splnam");
			modSes.getVisibilityInfoByCol(tenantID, "ALL", usr_id, "gesnam");
			Vector vectorModprmAdd = new Vector();
			vectorModprmAdd = (Vector) usrPrmSesEJB.getModprm(usr_id, "T0115", tenantID);
			String isAdd = "";
			if (vectorModprmAdd.size() > 0 && vectorModprmAdd != null)
			{
				isAdd = vectorModprmAdd.get(0).toString();// isAdd
				isAdd = Utils.nullToSpace(isAdd);
			}
			String stfnam = "";
			String stfnum = "";
			List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
			if (!"".equals(usr_id))
			{
				// The active user list is flat, four entries per user: id at i, name at i+1 and
				// staff number at i+2. For example, the second user's id is at index 4.
				for (int i = 0; i < usrLst1.size(); i = i + 4)
				{
					if (((String) usrLst1.get(i + 0)).equals(usr_id))
					{
						stfnam = ((String) usrLst1.get(i + 1)).trim();
						stfnum = ((String) usrLst1.get(i + 2)).trim();
						break;
					}
				}
			}
			// 采购总管 权限配置
			String splcontrolflag = "N";
			Vector v1 = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "splcontroller", new Character('U'));
			if (v1.contains(usr_id))
			{
				splcontrolflag = "Y";
			}
			// 部门管理者
			String dptadminfalg = optSesEJB.getOptVal(tenantID, "PURADMINMODE");
			dptadminfalg = Utils.nullToSpace(dptadminfalg);
			HashMap hmDptcod = new HashMap();

			ArrayList alDptcod = new ArrayList();
			// Only in department manager mode "M" are the manager's departments looked up, by
			// staff name. Otherwise alDptcodSIZE is 0.
			if (dptadminfalg.equals("M"))
			{
				hmDptcod = entUsrSes.getDptmanager(tenantID, stfnam);
				alDptcod = (ArrayList) hmDptcod.get("Record");
			}

			String salesfollowbillfalg = optSesEJB.getOptVal(tenantID, "SALESFOLLOWBILL");
			if (salesfollowbillfalg == null)
			{
				salesfollowbillfalg = "N";
			}

			String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue, "20");
			String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");
			optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");

			StringTokenizer st = new StringTokenizer(optValue2, ";");

			String interClose = optSesEJB.getOptVal(tenantID, "INTERFACECLOSED");
			interClose = Utils.nullToDefault(interClose, "N");

			// 总管控制权限
			Vector vt = new Vector();
			String sysflag = "N";
			vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", new Character('U'));
			if (vt.contains(usr_id))
			{
				sysflag = "Y";
			}

			// The staff id is passed on to filter the rows shown for this user.
			String usr_num = usrPrmSesEJB.getUsrinfByusrid(tenantID, usr_id).get("c_stf_id").toString();

			// 构造返回结果
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");

			// metadata
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">" + "待采购询价的产品" + "</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"dptadminfalg\">" + dptadminfalg + "</item>");
			strXML.append("<item name=\"isDsp\">" + isDsp + "</item>");
			strXML.append("<item name=\"isDspdpt\">" + isDspdpt + "</item>");
			strXML.append("<item name=\"isAdd\">" + isAdd + "</item>");
			strXML.append("<item name=\"alDptcodSIZE\">" + alDptcod.size() + "</item>");
			strXML.append("<item name=\"salesfollowbillfalg\">" + salesfollowbillfalg + "</item>");
			strXML.append("<item name=\"pageCount\">" + optValue + "</item>");
			strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>");
			strXML.append("<item name=\"interClose\">" + interClose + "</item>");
			strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
			strXML.append("</setting>");

			// form部分(无)
			strXML.append("<metadata category=\"form\">");
			strXML.append("</metadata>");

			strXML.append("<metadata category=\"grid\">");
			// Only columns that are open ('Y' or '1') and marked for display are listed. They are
			// listed in c_qryord order, and this order fixes the order of cells in every row.
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum, "c_qryord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");
			String c_tblnum = "";
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam = "";
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");

			String[] tblnum = new String[arraylist.size()];
			colnum_sql = new String[arraylist.size()];
			// 大列表
			strXML.append("<rows name=\"grid1\">");
			// 大列表的head
			strXML.append("<head>");

			if (language.equals("en-us"))
			{
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"35\">choose</column>");
			}
			else
			{
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"35\">选择</column>");
			}
			for (int i = 0; i < arraylist.size(); i++)
			{

				c_tblnum = ((ArrayList) arraylist.get(i)).get(11) == null ? "" : ((ArrayList) arraylist.get(i)).get(11).toString().trim();
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim();
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "" : ((ArrayList) arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim();
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "" : ((ArrayList) arraylist.get(i)).get(15).toString().trim();
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "" : ((ArrayList) arraylist.get(i)).get(16).toString().trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "" : ((ArrayList) arraylist.get(i)).get(17).toString().trim();
				// A missing or empty width becomes 120. A width of 0 becomes "*", which lets the
				// grid give that column the remaining width.
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120" : ((ArrayList) arraylist.get(i)).get(18).toString().trim();
				if (c_length.equals(""))
				{
					c_length = "120";
				}
				if (c_length.equals("0"))
				{
					c_length = "*";
				}
				tblnum[i] = c_tblnum;
				colnum_sql[i] = c_colnum;

				// A display flag of Y means shown, so hideFlag is its inverse.
				if (c_dsplbl.equals("Y"))
				{
					c_dsplbl = "false";
				}
				else
				{
					c_dsplbl = "true";
				}
				// The English column name is used only when one is set. Otherwise the current or
				// default name is shown.
				if (language.equals("en-us") && !c_colenam.equals(""))
				{
					c_colcurnam = c_colenam;
				}
				// Editable columns map input-type codes to the grid's editor types, and unknown
				// codes become "ed". Columns that are not editable are always read-only ("ro").
				if (c_editflg.equals("Y"))
				{// 是否可以编辑，如果为yes则看c_inputtyp
					if (c_inputtyp.equals("S"))
					{// 下拉框。
						c_inputtyp = "co";
					}
					else if (c_inputtyp.equals("T"))
					{// 文本框。
						c_inputtyp = "txt";
					}
					else if (c_inputtyp.equals("D"))
					{// 日历框。
						c_inputtyp = "calendar";
					}
					else if (c_inputtyp.equals("C"))
					{// 复选框。
						c_inputtyp = "ch";
					}
					else if (c_inputtyp.equals("R"))
					{// 单选框。
						c_inputtyp = "ra";
					}
					else if (c_inputtyp.equals("I"))
					{// 图片框。
						c_inputtyp = "img";
					}
					else
					{// 可编辑框。
						c_inputtyp = "ed";
					}

				}
				else
				{ // 不显示输入框

					c_inputtyp = "ro";
				}

				// Only data type N sorts numerically. Every other code sorts as text.
				if (c_datatyp.equals("C"))
				{// 字符
					c_datatyp = "str";
				}
				else
				{ // 数字
					if (c_datatyp.equals("N"))
					{
						c_datatyp = "int";
					}
					else
					{
						c_datatyp = "str";
					}
				}

				strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">"
								+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
			}

			// The hidden c_seqno column is always last. It matches the final cell of each row,
			// which is taken from index 0 of the data row.
			strXML.append("<column id=\"c_seqno\"  hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"80\">" + "原始序号" + "</column>");

			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			if (colnum_sql != null)
			{
				// The data rows must hold c_seqno at index 0, followed by the values in colnum_sql
				// order. Cell j is labelled by colnum_sql[j-1].
				hm = getQuotegaskForDaiAsk(tenantID, tblnum, colnum_sql, usr_num, colid, sort, vcolnum, vhelpmark);

				Vector vcd = null;
				if (hm != null)
					vcd = (Vector) hm.get("vct");
				if (vcd != null)
				{
					for (int i = 0; i < vcd.size(); i++)
					{
						ArrayList al = (ArrayList) vcd.get(i);
						if (al != null)
						{
							// Row ids start at 1. The first cell is 0, which leaves the checkbox
							// column unchecked.
							strXML.append("<row id=\"" + (i + 1) + "\">");
							strXML.append("<cell>0</cell>");
							for (int j = 1; j < al.size(); j++)
							{
								if (colnum_sql[j-1].equals("c_askdate"))
								{
									String temp = al.get(j) == null ? "" : al.get(j).toString().trim();
									// A date starting 1900-01-01 is shown as blank. Other dates
									// are cut to their first 10 characters.
									if (temp.startsWith("1900-01-01")) temp = "";
									strXML.append("<cell>"+ Utils.emptyStrReturn10LengthTimestamp(temp) +"</cell>");
								}else{
									strXML.append("<cell>"
												+ Utils.specialCharForXml(al.get(j) == null ? "" : al.get(j).toString().trim())
												+ "</cell>");
								}
							}
							strXML.append("<cell>"
											+ Utils.specialCharForXml(al.get(0) == null ? "" : al.get(0).toString().trim())
											+ "</cell>");
							strXML.append("</row>");
						}
					}
				}
			}
			strXML.append("</rows>");

			// metadata class = grid end
			strXML.append("</metadata>");

			strXML.append("</root>");
		}
		catch (Exception ex)
		{

			// Prints the XML built so far to show how far the output got before the failure.
			System.out.println("QuoteGesAskSesEJBBean-->getQuotesForTqtespla-->error-->strXML:" + strXML);
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "getQuotesForTqtespla", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		return strXML;
	}

    private HashMap getQuotegaskForDaiAsk(String tenantID,String[] tblnum,String[] colnum_sql,String usr_num,String colid,String sort,String vcolnum,String vhelpmark){
    	HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        Vector vct = new Vector();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList al_Tmp3 = new ArrayList();
        String colnum = "td.c_seqno,";
        int count = 0;
        String strSql = "";
        String orders = "";
        try {
          dbManipulation = new DBManipulation1("usr");
          // 数量栏位精度
        	String qtydecd = optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
  			// A blank option falls back to 2 quantity decimals. A non-numeric option fails
  			// parseInt and ends up as an EJBException.
  			if(qtydecd==null||qtydecd.trim().equals("")){
  				qtydecd = "2";
  			}
  			int qtydecd1 = Integer.parseInt(qtydecd.trim());
          colid = Utils.nullToDefault(colid, "");
          sort = Utils.nullToDefault(sort, "desc");
          // Only "asc", "desc" or an empty direction can reach the SQL. Null defaults to desc, and
          // any other word also becomes desc.
          if (sort.trim().equalsIgnoreCase("asc")) {
              sort = "asc";
          } else if (sort.trim().equals("")) {
              sort = "";
          } else {
              sort = "desc";
          }

          if (colnum_sql != null) {
            for (int i = 0; i < colnum_sql.length; i++) {
                 if(tblnum[i].equals("tbt_quotegesaskh")){
                	 if(colnum_sql[i].equals("c_askdate")){
                         colnum += "DATEFORMAT(th.c_askdate,'YYYY-MM-DD') as c_askdate,";
                         if(colid.equals(colnum_sql[i])) orders = " order by c_askdate " + sort;
                	 }else if(colnum_sql[i].equals("c_stfnum")){
                	     colnum += "(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=th.c_stfnum) as c_stfnum,";
                         if(colid.equals(colnum_sql[i])) orders = " order by c_stfnum " + sort;
                	 }else{
                         colnum += "th." + checkColumn(colnum_sql[i]) + ",";
                         // colid equals colnum_sql[i] here, so it has already passed checkColumn
                         // on the line above.
                         if(colid.equals(colnum_sql[i])) orders = " order by th." + colid + " " + sort;
                	 }
                 }else if(tblnum[i].equals("tbt_quotegesaskd")){
                     colnum += "td." + checkColumn(colnum_sql[i]) + ",";
                     if(colid.equals(colnum_sql[i])) orders = " order by td." + colid + " " + sort;
                 }else{
                	 // 新增栏位询价数量
                	 if ((tblnum[i]== null || "".equals(tblnum[i].trim())) && "c_askcount".equals(colnum_sql[i])){
                		  // Counts distinct factory ask headers tied to this detail line, ignoring
                		  // headers with status '0'.
                		  colnum += "(select count(distinct tfh.c_factoryasknum) from tbt_factoryaskpriced tfd,tbt_factoryaskpriceh tfh"
                				  +" where tfd.c_factoryasknum=tfh.c_factoryasknum and tfd.c_quotgesasknum=td.c_quotgesasknum and tfd.c_gesaskseqno=td.c_seqno and tfh.c_status<>'0') as c_askcount,";
                         if(colid.equals(colnum_sql[i])) orders = " order by c_askcount " + sort ;
                	 }
                 }
            }
          }
          // Drops the trailing comma left by the loop.
          if (colnum.lastIndexOf(",") != -1) colnum = colnum.substring(0, colnum.lastIndexOf(","));
          String strWhere = "";
          // 转义单引号，防止拼接进 SQL 字面量时被注入
          vhelpmark = String.valueOf(vhelpmark).replace("'", "''");
          usr_num = String.valueOf(usr_num).replace("'", "''");
          strWhere =" and td." + checkColumn(vcolnum) + " like '%" + vhelpmark + "%' ";
          // Rows must have a detail status that is blank or '2', and a header status outside the
          // listed values. The user must be allowed by the follow lists, which are
          // semicolon-separated. The detail list decides when it is non-empty, and the header list
          // is used only when the detail list is blank. For example, with usr_num "b", the list
          // "a;b;c" matches '%;b;%'.
          strSql = "select " + colnum
                 + " from tbt_quotegesaskh as th,tbt_quotegesaskd as td,"
                 +"(select c_quotgesasknum,c_seqno from tbt_quotegesaskd where (isnull(c_songood,'')='Y' and c_mseqno in(select c_seqno from tbt_quotegesaskd where isnull(c_songooflg,'')='Y' and (isnull(c_status,'')='' or isnull(c_status,'')='2'))) or (isnull(c_songooflg,'')<>'Y' and isnull(c_songood,'')<>'Y' and (isnull(c_status,'')='' or isnull(c_status,'')='2'))) as ta"
                 + " where (isnull(td.c_status,'')='' or isnull(td.c_status,'')='2') "
                 +" and (( isnull(td.c_followman,'') = '' and  isnull(th.c_followman,'') ='') "
                 +" or ( isnull(td.c_followman,'') like '%;"+usr_num+";%'"
                 +" or  isnull(td.c_followman,'') like '"+usr_num+";%'"
                 +" or  isnull(td.c_followman,'') like '%;"+usr_num+"'"
                 +" or  isnull(td.c_followman,'') = '"+usr_num+"') "
                 +" or (isnull(td.c_followman,'') = '' and ( isnull(th.c_followman,'') like '%;"+usr_num+";%'"
                 +" or isnull(th.c_followman,'') like '"+usr_num+";%'"
                 +" or isnull(th.c_followman,'') like '%;"+usr_num+"'"
                 +" or  isnull(th.c_followman,'') = '"+usr_num+"')))"
                 +" and th.c_quotgesasknum=td.c_quotgesasknum and th.c_status not in ('0','1','2','4','9') "
                 +" and td.c_quotgesasknum=ta.c_quotgesasknum and td.c_seqno=ta.c_seqno "+strWhere+orders;

          // Each row holds c_seqno followed by one value per colnum_sql entry, in the same order.
          al_Tmp = dbManipulation.execSQL(strSql,colnum_sql.length+1);
          Iterator it = al_Tmp.iterator();
          while(it.hasNext()){
        	  al_Tmp2 = (ArrayList)it.next();
              String strTmp = "";
              al_Tmp3 = new ArrayList();
              al_Tmp3.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim());
              for (int i = 0; i < colnum_sql.length; i++) {
            	  strTmp = al_Tmp2.get(i+1) == null ? "" : al_Tmp2.get(i+1).toString().trim();
            	  // 增加判断数量精度
                  if(colnum_sql[i].trim().equals("c_qty")){
                      if(strTmp==null||strTmp.equals("")) strTmp = "0.00";
                      strTmp = Utils.specialChar(strTmp);
                      BigDecimal bigqty = new BigDecimal(strTmp);
                      // HALF_DOWN with 2 digits turns 3.145 into 3.14 and 3.146 into 3.15.
                      bigqty = bigqty.setScale(qtydecd1,BigDecimal.ROUND_HALF_DOWN);
                      al_Tmp3.add(bigqty);
                  } else {
                	  al_Tmp3.add(strTmp);
                  }
              }
              vct.add(al_Tmp3);
              count = count+1;
          }

        } catch (Exception ex) {
        	System.out.println("QuoteGesAskSesEJBBean-->getQuotegaskForDaiAsk-->strSql:"+strSql);
        	salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "getQuotegaskForDaiAsk",ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
          // Close errors are swallowed so they cannot replace the original exception.
          try {
            if (dbManipulation != null) {
              dbManipulation.disConnect();
            }
          } catch (Exception e) {}
        }
        hm.put("vct", vct);
        hm.put("allCount", String.valueOf(count));
        return hm;
     }

    /**
     * Accepts letters, digits and underscores not starting with a digit, and returns the name as
     * given. It throws on null.
     */
    private static String checkColumn(String name) {
        if (name == null || !name.trim().matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new IllegalArgumentException("invalid column name: " + name);
        }
        return name;
    }

    public StringBuffer getQuotegaskDesk(String tenantID,String modNum,String bdate,String edate,String helpmark,String usr_id,String usrnam,String stat,int pageCount,int pageIndex,String colid,String strorder) throws EJBException {
    	// Passes an empty string as the extra argument after helpmark.
    	return this.getQuotegaskDesk(tenantID,modNum,bdate,edate,helpmark,"",usr_id,usrnam,stat,pageCount,  pageIndex,  colid,  strorder );
    }
	
	/**
	 * 用途:定义查询方法
	 */
	 //得到客户询价单
	  public StringBuffer getQuotegaskDesk(String tenantID, String modNum,String bdate,String edate,
	  String helpmark, String helpmarkd,String usr_id,String usrnam, 
	  String stat,int pageCount,int pageIndex, String colid, String strorder) throws EJBException {
		StringBuffer strXML = new StringBuffer("");
		StringBuffer strXMLTMP = new StringBuffer("");
		HashMap hm=null;
		String[] colnum_sql=null;
		
        HashMap perMission = new HashMap();
        int quotgesasknum_index = 0;
		try {
			if(bdate!= null && !bdate.equals("")){
				bdate = bdate.trim();
			} else {
				bdate ="1900-01-01";
			}
			if(edate!= null && !edate.equals("")){
				edate = edate.trim();
			} else {
				edate ="3000-01-01";
			}
			helpmark = Utils.nullToDefault(helpmark, "");
			helpmark = Utils.pasteStr(helpmark);
			helpmarkd = Utils.nullToDefault(helpmarkd, "");
			helpmarkd = Utils.pasteStr(helpmarkd);
			colid = Utils.nullToDefault(colid, "");
			strorder = Utils.nullToDefault(strorder, "");
			//取得租户ID
			tenantID = Utils.getTenantID(tenantID);
			String flag = "N";
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"watalltrk", Character.valueOf('U'));
			if(v.contains(usr_id))
			{
				flag = "Y";
			}
			String stfnam = ""; 
			List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID)); 
			if (!"".equals(usr_id))
			{
				for(int i=0;i<usrLst1.size();i=i+4)
				{
					if(((String)usrLst1.get(i+0)).equals(usr_id))
					{
						stfnam = ((String)usrLst1.get(i+1)).trim();
						break;
					}
				}
			}
			//判断部门管理模式
			String dptadminfalg = optSesEJB.getOptVal(tenantID,"PURADMINMODE");
			if (dptadminfalg == null){
				dptadminfalg = "";
			}
			HashMap hmDptcod = new HashMap();
			ArrayList alDptcod = new ArrayList();
			String dptcod = "";
			if(dptadminfalg.equals("M"))
			{
				hmDptcod = entUsrSes.getDptmanager(tenantID,stfnam);
				alDptcod = (ArrayList) hmDptcod.get("Record");
			}
			
			
			//模块权限
			Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id, "Quotegask", tenantID);
			String isDsp ="";
			String isDspdpt ="";
			String isAdd ="";
			
			String isDel ="";
			String isDeldpt ="";
			
			String amtflag ="";
			
			if(vectorModprm.size() > 0 && vectorModprm != null)
			{
				isDsp = vectorModprm.get(5).toString();
				if(isDsp==null){
					isDsp="";
				}
				isDspdpt = vectorModprm.get(2).toString();
				isDspdpt = Utils.nullToDefault(isDspdpt, "");
				isAdd = vectorModprm.get(0).toString();
				isAdd = Utils.nullToDefault(isAdd, "");
				isDel = vectorModprm.get(6).toString();
				isDel = Utils.nullToDefault(isDel, "");
				isDeldpt = vectorModprm.get(3).toString();
				isDeldpt = Utils.nullToDefault(isDeldpt, "");
				amtflag = vectorModprm.get(8).toString();
				amtflag = Utils.nullToDefault(amtflag, "");
			}			
			//每页显示的行数按个人参数设置显示每页默认显示行数
			String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue, "20");
			String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");
			optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");
			StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
			ArrayList al1 = new ArrayList();
			while (stToken2.hasMoreTokens()) {
				al1.add(stToken2.nextToken());
			}
			int Pflag = 0;
			for (int k = 0; k < al1.size(); k++) {
				if (al1.get(k).toString().trim().equals(optValue)) {
					Pflag = 1;
					break;
				}
			}
			if (Pflag == 0) {
				stToken2 = new StringTokenizer(optValue2, ";");
				optValue = (String) stToken2.nextToken();
			}
			String interClose = optSesEJB.getOptVal(tenantID, "INTERFACECLOSED");
			interClose = Utils.nullToDefault(interClose, "N");
			
			
			//判断是否是系统管理员 
			String sysflag = "N";
			Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin", Character.valueOf('U'));
			if(vt.contains(usr_id)){
				sysflag ="Y";
			}
			// 登录人编号
			String stfnum = "";
			for(int i=0;i<usrLst1.size();i=i+4)
			{
				if(((String)usrLst1.get(i)).equals(usr_id))
				{
					stfnum = ((String)usrLst1.get(i+2)).trim();
					break;
				}
			}
			//登录人是否为所管部门的负责人
			String conDpt = "";
			conDpt = "O";
			if("M".equals(dptadminfalg))
			{
				if(alDptcod.size()>0)
				{
					conDpt = "N";
					for(int i=0;i<alDptcod.size();i++)
					{
						String pdCode = ((ArrayList)alDptcod.get(i)).get(0).toString().trim();
						String strStfnumTemp = entUsrSes.getStfcode(pdCode, usrLst1);
						if(strStfnumTemp!=null&&!strStfnumTemp.equals("")&&usr_id.equals(strStfnumTemp))
						{
							conDpt = "Y";
						}
					}
				}
			}
			
			//拼条件;
			String strwhere = ""; // 根据用户选择的范围拼接sql,
			//日期
			strwhere+= " and (tqh.c_askdate between '" + bdate.replace("'", "''") + "' and '" + edate.replace("'", "''") + "' or tqh.c_askdate = '1900-01-01')";

			//状态
			if (!"".equals(stat)) {
				if("35".equals(stat)){
					strwhere += " and tqh.c_status in ('3','5')";
				}else{
					strwhere += " and tqh.c_status='" + String.valueOf(stat).replace("'", "''") + "'";
				}
			}else{
				strwhere += " and tqh.c_status <>'0'";
			}
			
			String strHelpMark="";
			if (helpmark.equals("")){
				strHelpMark = "";
			}else{
				strHelpMark += (" and (lower(isnull(tqh.c_quotgesasknum,'')) like lower('%" + helpmark +"%')"
						+ " or lower(tqh.c_askdate) like lower('%" + helpmark +"%') "
						+ " or lower(isnull(tqh.c_opername,'')) like lower('%" + helpmark +"%') "
						+ " or lower(isnull(tqh.c_gesnam,'')) like lower('%" + helpmark +"%')) ");
			}
			
			strwhere+= strHelpMark;
			
			String strHelpMarkd="";
			if (helpmarkd.equals("")){
				strHelpMarkd = "";
			}else{
				strHelpMarkd+= " and (isnull(tqh.c_quotgesasknum,'') in (select tqd.c_quotgesasknum from tbt_quotegesaskd as tqd"
					+" where lower(tqd.c_goonum) like lower('%" + helpmarkd +"%') or lower(tqd.c_gooname) like lower('%" + helpmarkd +"%') or lower(tqd.c_gooengname) like lower('%" + helpmarkd +"%') "
					+"or lower(tqd.c_standard) like lower('%" + helpmarkd +"%') or lower(tqd.c_filename) like lower('%" + helpmarkd +"%') "
					+"or lower(tqd.c_ex31) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex32) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex33) like lower('%" + helpmarkd +"%') "
					+"or lower(tqd.c_ex34) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex35) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex36) like lower('%" + helpmarkd +"%') "
					+"or lower(tqd.c_ex37) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex38) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex39) like lower('%" + helpmarkd +"%') "
					+"or lower(tqd.c_ex40) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex41) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex42) like lower('%" + helpmarkd +"%') "
					+"or lower(tqd.c_ex43) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex44) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex45) like lower('%" + helpmarkd +"%') "
					+"or lower(tqd.c_ex46) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex47) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex48) like lower('%" + helpmarkd +"%') "
					+"or lower(tqd.c_ex49) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex50) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex51) like lower('%" + helpmarkd +"%') "
					+"or lower(tqd.c_ex52) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex53) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex54) like lower('%" + helpmarkd +"%') "
					+"or lower(tqd.c_ex55) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex56) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex57) like lower('%" + helpmarkd +"%') "
					+"or lower(tqd.c_ex58) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex59) like lower('%" + helpmarkd +"%') or lower(tqd.c_ex60) like lower('%" + helpmarkd +"%')))";
			}
			
			strwhere+= strHelpMarkd;
			if(strwhere == null || strwhere== ""){
				strwhere = " and 1=1 ";
			}

			//页码;
			if (pageCount == 0) {
				pageCount = Integer.parseInt(optValue);
			}

			// 向前端输出列的行
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,
					"Quotegask_desk", "c_qryord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");
			String c_colnum="";
			String c_coldftnam="";
			String c_colcurnam="";
			String c_colenam="";
			String c_dsplbl="";
			String c_inputtyp="";
			String c_datatyp="";
			String c_editflg="";
			String c_length="";
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			colnum_sql = new String[arraylist.size()];
			for (int i = 0; i < arraylist.size(); i++)
            {
				c_colnum=((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
				c_coldftnam=((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
				c_colcurnam=((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
				c_colenam=((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
				c_dsplbl=((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
				c_inputtyp=((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
				c_datatyp=((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
				c_editflg=((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
				c_length=((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();

				if(c_length.equals(""))
				{
					c_length="120";
				}
				if("0".equals(c_length))
				{
					c_length="*";
				}
				if(language.equals("en-us") && !c_colenam.equals(""))
				{
					c_colcurnam=c_colenam;
				}
                if("c_quotgesasknum".equals(c_colnum.trim()))
                {
                    quotgesasknum_index = i;
                }
				if (c_colnum.equals("c_askdate")) 
				{
					colnum_sql[i] = "DATEFORMAT(tqh.c_askdate,'YYYY-MM-DD') as askdate";
				} 
				else if(c_colnum.equals("c_usefuldate"))
				{
					colnum_sql[i] = "DATEFORMAT(tqh.c_usefuldate,'YYYY-MM-DD') as c_usefuldate";
				}
				else if(c_colnum.equals("c_consdate"))
				{
					colnum_sql[i] = "DATEFORMAT(tqh.c_consdate,'YYYY-MM-DD') as c_consdate";
				}
				else if(c_colnum.equals("c_stfnam"))
				{
					colnum_sql[i] = "(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=tqh.c_stfnum) as c_stfnam";
				}
				else if(c_colnum.equals("c_compnum"))
				{
					colnum_sql[i] = "isnull((select c_compnam from tbt_exportincinfo where c_compnum=tqh.c_compnum ),'') as c_compnam";
				}
				else
				{
					colnum_sql[i] = "tqh."+c_colnum;
				}
				if(c_dsplbl.equals("Y"))
				{
					c_dsplbl="false";
				}
				else
				{
					c_dsplbl="true";
				}
				if(!amtflag.equals("T"))
				{
					if (c_colnum.equals("c_amt")){
						c_dsplbl="true";
					}
				}
				if (c_editflg.equals("Y")) 
				{
					if (c_inputtyp.equals("S")) {
						c_inputtyp = "co";
					} else if (c_inputtyp.equals("T")) {
						c_inputtyp = "txt";
					} else if (c_inputtyp.equals("D")) {
						c_inputtyp = "calendar";
					} else if (c_inputtyp.equals("C")) {
						c_inputtyp = "ch";
					} else if (c_inputtyp.equals("R")) {
						c_inputtyp = "ra";
					} else if (c_inputtyp.equals("I")) {
						c_inputtyp = "img";
					} else {
						c_inputtyp = "ed";
					}
				} 
				else 
				{
					c_inputtyp = "ro";
				}
				if (c_datatyp.equals("C")) {
					c_datatyp = "str";
				} else if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}
				strXMLTMP.append("<column id=\""+ c_colnum +"\" hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+ c_length +"\">");	
				strXMLTMP.append(Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam));
				strXMLTMP.append("</column>");	
			}
			perMission.put("flag", flag);
			perMission.put("isDsp", isDsp);
			perMission.put("dptadminfalg", dptadminfalg);
			perMission.put("alDptcod", alDptcod);
			perMission.put("isDspdpt", isDspdpt);
			perMission.put("usr_id", usr_id);
			perMission.put("stfnum", stfnum);
			perMission.put("colnum_sql", colnum_sql);
			perMission.put("strwhere", strwhere);
			perMission.put("pageCount", pageCount);
			perMission.put("pageIndex", pageIndex);
			perMission.put("colid", colid);
			perMission.put("strorder", strorder);
            
			hm=(HashMap) getOneListMissCon(tenantID,perMission);
			
			//总记录数
			int cnt = 0;
			cnt = Integer.parseInt((String) hm.get("allCount"));
			
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">客户询价单</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"dptadminfalg\">"+dptadminfalg+"</item>");
			strXML.append("<item name=\"isDsp\">"+isDsp+"</item>");
			strXML.append("<item name=\"isDspdpt\">"+isDspdpt+"</item>");
			strXML.append("<item name=\"isAdd\">"+isAdd+"</item>");
			strXML.append("<item name=\"isDel\">"+isDel+"</item>");
			strXML.append("<item name=\"isDeldpt\">"+isDeldpt+"</item>");
			strXML.append("<item name=\"flag\">"+flag+"</item>");
			strXML.append("<item name=\"alDptcodSIZE\">"+alDptcod.size()+"</item>");
			strXML.append("<item name=\"conDpt\">"+conDpt+"</item>");
			strXML.append("<item name=\"usrnam\">"+usrnam+"</item>");
			strXML.append("<item name=\"pageCount\">"+ pageCount +"</item>");
			strXML.append("<item name=\"pageCountList\">"+optValue2+"</item>");
			strXML.append("<item name=\"interClose\">"+interClose+"</item>");
			strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");
		    strXML.append("<item name=\"allCount\">"+String.valueOf(cnt)+"</item>");	
			strXML.append("</setting>");
			strXML.append("<metadata category=\"form\">");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			/*check框*/
			if (isDel.equals("T") || (dptadminfalg.equals("M")&&isDeldpt.equals("T")) ||flag.equals("Y")|| (dptadminfalg.equals("M")&&alDptcod.size()>0)||isAdd.equals("T")) {
				if(language.equals("en-us"))
				{
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">Choose</column>");
				}else
				{
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">选择</column>");
				}
					
			}
			strXML.append(strXMLTMP);
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			
			if(colnum_sql!=null){
				Vector vcd=null;
				if(hm!=null){
					vcd=(Vector)hm.get("vct");
				}
				if(vcd!=null){
					for(int i=0;i<vcd.size();i++){
						ArrayList al=(ArrayList) vcd.get(i);

		               if(al!=null)
		               {
		            	   strXML.append("<row id=\""+Utils.replaceCharForXml(al.get(0).toString().trim())+"\">");
		            	   
		            	   if (isDel.equals("T") || (dptadminfalg.equals("M")&&isDeldpt.equals("T")) ||flag.equals("Y")|| (dptadminfalg.equals("M")&&alDptcod.size()>0)||isAdd.equals("T")) {
		            		   strXML.append("<cell>0</cell>");
		            	   }
		            	   for(int j=1;j<al.size()-1;j++)
		            	   {
							 String  val= al.get(j)==null?"":al.get(j).toString().trim();
                            if(j == quotgesasknum_index + 1)
                            {
                                   strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"javascript:void(0)\" onClick=\"openUpd('"+al.get(j)+"')\">"+val+"</a>")+"</cell>");
                            }
                            else{
                                  strXML.append("<cell>"+Utils.specialCharForXml(val)+"</cell>");
                            }
		            	   }
					  strXML.append("</row>");
		               }	  
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
			return strXML;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strXML;
		}

	// Builds one page of quote ask records visible to the user described by perMission;
	// returns the rows under "vct" and the total row count under "allCount".
	private Map getOneListMissCon(String tenantID,HashMap perMission){
		HashSet gesmanName = new HashSet(); 
		Connection connUsr = null;
		ArrayList al_Tmp3 = new ArrayList();
		String dptcod="";
		String stfnumS = "''";
		List usrLst1=null;
		String strTmp="";
		String strSql="";
		String colid="";
		String colidOrder = "";
		String strWhere="";
		String language = "zh-cn";
		int count = 0;
		int pageCount=0;
		int pageIndex=0;
		Vector vct=new Vector();		
		HashMap hm=new HashMap();
		String strQueryflag = "N";//子表查询标志，默认N
		String isolate = "N";//A 根据业代参加销售的记录设定权限的参数
		try{
			String flag=(perMission.get("flag")==null)||("".equals(perMission.get("flag").toString().trim()))?"N":perMission.get("flag").toString().trim();//flag是否用于总经理权限
			String isDsp=(perMission.get("isDsp")==null)?"":perMission.get("isDsp").toString().trim();//是否用于总经理同事可见权限
			String dptadminfalg=(perMission.get("dptadminfalg")==null)||("".equals(perMission.get("dptadminfalg").toString().trim()))?"T":perMission.get("dptadminfalg").toString().trim();//Dptadminfalg 是否用于部门经理权限 M 表示部门经理 
			ArrayList alDptcod=(ArrayList)perMission.get("alDptcod");//下属经理
			String isDspdpt =(perMission.get("isDspdpt")==null)?"":perMission.get("isDspdpt").toString().trim();//是否用于部门经理同事可见权限
			String usr_id = (perMission.get("usr_id")==null)?"":perMission.get("usr_id").toString().trim();//用户id
			String stfnum = (perMission.get("stfnum")==null)?"":perMission.get("stfnum").toString().trim();//业代编号
			String[] colnum_sql =(perMission.get("colnum_sql")==null)?null:(String[])perMission.get("colnum_sql");//前台输入的sql字段
			String strWhereW =(perMission.get("strwhere")==null)?"":perMission.get("strwhere").toString().trim();
			pageCount =(perMission.get("pageCount")==null)?1:Integer.parseInt(perMission.get("pageCount").toString());//页长度
			pageIndex =(perMission.get("pageIndex")==null)?1:Integer.parseInt(perMission.get("pageIndex").toString());//第几页
			colid =(perMission.get("colid")==null)?"":perMission.get("colid").toString().trim();//前台列名（排序用）
			String strorder =(perMission.get("strorder")==null)?"":perMission.get("strorder").toString().trim();//asc或desc
			strQueryflag = (perMission.get("queryflag")==null)||("".equals(perMission.get("queryflag").toString().trim()))?"N":perMission.get("queryflag").toString().trim();//sql语句要查到第几层子表
			isolate = optSesEJB.getOptVal(tenantID,"GESTRKORDBYSALEFLG");
			usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));//用户权限List

			Vector vectorDptcod = null;
			vectorDptcod =(Vector)entUsrSes.getDptNumAndNamViaStfNum("", stfnum);
			if (vectorDptcod !=null && vectorDptcod.size()>0) {
				dptcod = (String)vectorDptcod.get(0);
			}
			dptcod = Utils.nullToDefault(dptcod, "");
			String colnum="";
			if (colnum_sql!=null ||colnum_sql.length>0){
				if (colnum_sql == null) {
				}else{
					for (int i=0;i<colnum_sql.length;i++) {
						colnum=colnum+colnum_sql[i]+",";
					}
				}
			}
    		if("Y".equals(strQueryflag)){
        		strSql="select distinct "+colnum+"tqh.c_askdate,tqh.c_quotgesasknum  from "
            		 +tenantID
            		 +".tbt_quotegesaskh as tqh,tbt_quotegesaskd as tqd where tqh.c_quotgesasknum=tqd.c_quotgesasknum ";
        		if("".equals(colid)){
        			colid=" tqh.c_askdate desc,tqh.c_quotgesasknum ";
        		}else{
        			colid=columnName(colid);
        		}
    		}else{
    			strSql="select distinct "+colnum+"tqh.c_askdate,tqh.c_quotgesasknum  from "
					+tenantID+".tbt_quotegesaskh as tqh where 1=1 ";
				if("".equals(colid)){
					colid=" tqh.c_askdate desc,tqh.c_quotgesasknum ";
				}else if(colid.equals("c_stfnam")){
					colid= " c_stfnam ";//销售人员按用户名排序
				}else if(colid.equals("c_askdate")){
					colid= " askdate ";//询价日期
				}else if(colid.equals("c_compnum")){//销售一级
					colid= " c_compnam ";
				}else{
					colid= " tqh."+columnName(colid);
				}
    		}
			
			if("".equals(strorder)||strorder==null){
				strorder="desc";
			}else if(strorder.equals("des")||strorder.equals("dsc")){
				strorder="desc";
			}else{
				strorder="asc";
			}
			colidOrder=" order by "+colid+ " "+strorder;

			if (("Y".equals(flag)) || ("T".equals(isDsp))) {//当管理员权限查询的时候，不需要分老板和经理，以及业代。
				strWhere = "";
			} else {
				if ("T".equals(dptadminfalg)) { //老板权限
					if ("".equals(isDspdpt)) {//老板看自己和直属下级部门经理
						if("Y".equals(isolate)){//本业代及其上级
							String strJosn1 = "[{\"usrid\":\"" + usr_id + "\"}]";
		    	    		HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
		    	    		String aloneGes = "";
		    	    		if(!gesmanNameA.isEmpty()){
		    	    			Iterator itA = gesmanNameA.iterator();
		    	    			while(itA.hasNext()){
		    	    				String gesnumA = itA.next().toString().trim();
		    	    				aloneGes = aloneGes+"'"+gesnumA+"',";
								}
								if(aloneGes.length()>0){
		    	    				aloneGes = aloneGes.substring(0,aloneGes.length()-1);
		    	    			}
		    	    		}
		    	    		if(!"".equals(aloneGes.trim())){
		    	    			aloneGes = " or tqh.c_gesnum in ("+aloneGes+")";
		    	    		}
    	    				strWhere = " and (tqh.c_stfnum='"+ stfnum
										+"' or tqh.c_followman='"+ stfnum
										+"' or tqh.c_followman like '%;"+ stfnum 
										+"' or tqh.c_followman like '"+ stfnum 
										+";%' or tqh.c_followman like '%;"+ stfnum +";%' "+aloneGes+")";
						}else if("N".equals(isolate)){
		    	    		String strJosn = "[{\"usrid\":\"" + usr_id + "\"}]";
		    	    		gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
		    	    		String strIn = "";
		    	    		if(!gesmanName.isEmpty()){
		    	    			Iterator it = gesmanName.iterator();
		    	    			while(it.hasNext()){
		    	    				String gesnum = it.next().toString().trim();
		    	    				strIn = strIn+"'"+gesnum+"',";
								}
								if(strIn.length()>0){
		    	    				strIn = strIn.substring(0,strIn.length()-1);
		    	    			}
		    	    		}
		    	    		if(!"".equals(strIn.trim())){
		    	    			strIn = " or tqh.c_gesnum in ("+strIn+")";
		    	    		}
		    	    		strWhere = " and (tqh.c_stfnum='"+ stfnum
									+"' or tqh.c_followman='"+ stfnum
									+"' or tqh.c_followman like '%;"+ stfnum
									+"' or tqh.c_followman like '"+ stfnum
									+";%' or tqh.c_followman like '%;"+ stfnum 
									+";%' "+strIn+")";
						}
		    		} else if ("T".equals(isDspdpt)) {//老板看自己和部门经理同事
						if("Y".equals(isolate)){//本业代及其上级
							String strJosn1 = "[{\"usrid\":\"" + usr_id + "\"}]";
		    	    		HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
		    	    		String aloneGes = "";
		    	    		if(!gesmanNameA.isEmpty()){
		    	    			Iterator itA = gesmanNameA.iterator();
		    	    			while(itA.hasNext()){
		    	    				String gesnumA = itA.next().toString().trim();
		    	    				aloneGes = aloneGes+"'"+gesnumA+"',";
								}
								if(aloneGes.length()>0){
		    	    				aloneGes = aloneGes.substring(0,aloneGes.length()-1);
		    	    			}
		    	    		}
		    	    		if(!"".equals(aloneGes.trim())){
		    	    			aloneGes = " or tqh.c_gesnum in ("+aloneGes+")";
		    	    		}
		    			if (!dptcod.equals("")&&!entUsrSes.getStfcode(dptcod,
		    					usrLst1).trim().equals("")) {
		    				stfnumS = stfnumS
		    						+ ","
		    						+ entUsrSes.getStfcode(dptcod,
		    								usrLst1,"c_stfnum");
		    			}
    	    				strWhere = " and (tqh.c_stfnum in ("
										+ stfnumS + ") or tqh.c_followman='"
										+ stfnum + "' or tqh.c_followman like '%;"
										+ stfnum + "' or tqh.c_followman like '"
										+ stfnum + ";%' or tqh.c_followman like '%;"
										+ stfnum + ";%' "+aloneGes+")";
						}else if("N".equals(isolate)){
		    	    		String strJosn = "[{\"usrid\":\"" + usr_id + "\"}]";
		    	    		gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
		    	    		String strIn = "";
		    	    		if(!gesmanName.isEmpty()){
		    	    			Iterator it = gesmanName.iterator();
		    	    			while(it.hasNext()){
		    	    				String gesnum = it.next().toString().trim();
		    	    				strIn = strIn+"'"+gesnum+"',";
								}
								if(strIn.length()>0){
		    	    				strIn = strIn.substring(0,strIn.length()-1);
		    	    			}
		    	    		}
		    	    		if(!"".equals(strIn.trim())){
		    	    			strIn = " or tqh.c_gesnum in ("+strIn+")";
		    	    		}
	    	    			dptcod =Utils.nullToDefault(dptcod, "");
			    			if (!dptcod.equals("")&& !entUsrSes.getStfcode(dptcod, usrLst1).trim().equals("")) {
			    				stfnumS = stfnumS+ "," 
			    						+ entUsrSes.getStfcode(dptcod, usrLst1,"c_stfnum");
			    			}
			    			strWhere = strWhere
									+ " and (tqh.c_stfnum in ("
									+ stfnumS + ") or tqh.c_followman='" 
									+ stfnum + "' or tqh.c_followman like '%;" 
									+ stfnum + "' or tqh.c_followman like '" 
									+ stfnum + ";%' or tqh.c_followman like '%;" 
									+ stfnum + ";%' "+strIn+")";
		    	    	}
		    		}

		    	} else if ("M".equals(dptadminfalg)) {
		    		//1、部门经理首先是业代，也有自己的下级
		    		//2、部门经理有自己的（本业代及其上级经理）
		    		//3、部门经理有底部业代或者经理的权限
		    		if("Y".equals(isolate)){//本业代及其上级
		    			
		    			if(alDptcod.size()==0 && !"T".equals(isDspdpt)){//下属对象是业代的，不看同事权限的才显示只查自己的
		    				String strJosn1 = "[{\"usrid\":\"" + usr_id + "\"}]";
		    	    		HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
		    	    		String aloneGes = "";
		    	    		if(!gesmanNameA.isEmpty()){
		    	    			Iterator itA = gesmanNameA.iterator();
		    	    			while(itA.hasNext()){
		    	    				String gesnumA = itA.next().toString().trim();
		    	    				aloneGes = aloneGes+"'"+gesnumA+"',";
								}
								if(aloneGes.length()>0){
		    	    				aloneGes = aloneGes.substring(0,aloneGes.length()-1);
		    	    			}
		    	    		}
		    	    		if(!"".equals(aloneGes.trim())){
		    	    			aloneGes = " or tqh.c_gesnum in ("+aloneGes+")";
		    	    		}
		    				strWhere = strWhere+ " and (tqh.c_stfnum='"+ stfnum+"' or tqh.c_followman='"
										+ stfnum+"' or tqh.c_followman like '%;"
										+ stfnum+"' or tqh.c_followman like '"
										+ stfnum+";%' or tqh.c_followman like '%;"
										+ stfnum+";%' "+aloneGes+")";
		    			}else if(alDptcod.size()>0){
		    				String strJosn1 = "[{\"usrid\":\"" + usr_id + "\"}]";
		    	    		HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
		    	    		String aloneGes = "";
		    	    		if(!gesmanNameA.isEmpty()){
		    	    			Iterator itA = gesmanNameA.iterator();
		    	    			while(itA.hasNext()){
		    	    				String gesnumA = itA.next().toString().trim();
		    	    				aloneGes = aloneGes+"'"+gesnumA+"',";
								}
								if(aloneGes.length()>0){
		    	    				aloneGes = aloneGes.substring(0,aloneGes.length()-1);
		    	    			}
		    	    		}
		    	    		if(!"".equals(aloneGes.trim())){
		    	    			aloneGes = " or tqh.c_gesnum in ("+aloneGes+")";
		    	    		}
		    				boolean conDpt =false;
		    				for(int i=0;i<alDptcod.size();i++){
								String pdCode = "";
								String strStfnumTemp = "";
								pdCode = ((ArrayList)alDptcod.get(i)).get(0).toString().trim();
								strStfnumTemp = entUsrSes.getStfcode(pdCode,usrLst1,"c_stfnum");
								if(strStfnumTemp!=null && !strStfnumTemp.equals("") ){
									stfnumS=stfnumS+","+strStfnumTemp;
								}
								int nI = stfnumS.indexOf(usr_id);
								if(nI == -1){
		    	    				stfnumS = stfnumS+","+"'"+usr_id+"'";
		    	    				conDpt = true;
		    	    			}
		    				}
							if("T".equals(isDspdpt)){//由于业代也有自己的下级，如果同事可见权限
								if(conDpt){//开启了同事可见权限并且没在下属明细中找到有本业代数据的，表示没有下级业代的
									dptcod =Utils.nullToDefault(dptcod, "");
				    				if (!dptcod.equals("")
				    						&& !entUsrSes.getStfcode(dptcod,
				    								usrLst1).trim().equals("")) {
				    					stfnumS = stfnumS
				    							+ ","
				    							+ entUsrSes.getStfcode(dptcod,
				    									usrLst1,"c_stfnum");
				    				}
			    				}
							}
		    				strWhere = " and (tqh.c_stfnum in ("+stfnumS+") or tqh.c_followman='"
										+ stfnum+"' or tqh.c_followman like '%;"
										+ stfnum+"' or tqh.c_followman like '"
										+ stfnum+";%' or tqh.c_followman like '%;"
										+ stfnum+";%'  "+aloneGes+")";
		    			}else if("T".equals(isDspdpt)){
		    				String strJosn1 = "[{\"usrid\":\"" + usr_id + "\"}]";
		    	    		HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
		    	    		String aloneGes = "";
		    	    		if(!gesmanNameA.isEmpty()){
		    	    			Iterator itA = gesmanNameA.iterator();
		    	    			while(itA.hasNext()){
		    	    				String gesnumA = itA.next().toString().trim();
		    	    				aloneGes = aloneGes+"'"+gesnumA+"',";
								}
								if(aloneGes.length()>0){
		    	    				aloneGes = aloneGes.substring(0,aloneGes.length()-1);
		    	    			}
		    	    		}
		    	    		if(!"".equals(aloneGes.trim())){
		    	    			aloneGes = " or tqh.c_gesnum in ("+aloneGes+")";
		    	    		}
			    			if (!dptcod.equals("")&&!entUsrSes.getStfcode(dptcod, usrLst1).trim().equals("")) {
			    				stfnumS = stfnumS+ "," 
			    						+ entUsrSes.getStfcode(dptcod, usrLst1,"c_stfnum");
			    			}
		    	    		strWhere = strWhere+ " and (tqh.c_stfnum in ("+stfnumS+") or tqh.c_followman='" 
			    						+ stfnum+"' or tqh.c_followman like '%;" 
			    						+ stfnum+"' or tqh.c_followman like '"
			    						+ stfnum+";%' or tqh.c_followman like '%;"
			    						+ stfnum+";%' "+aloneGes+")";
		    			}
		    			
		    		}else if ("N".equals(isolate)) {
			    		if(alDptcod.size()==0 && !"T".equals(isDspdpt)){
				    		String strJosn = "[{\"usrid\":\"" + usr_id + "\"}]";
		    	    		gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
				    		String strIn = "";
				    		if(!gesmanName.isEmpty()){
				    			Iterator it = gesmanName.iterator();
				    			while(it.hasNext()){
									String gesnum = it.next().toString().trim();
									strIn = strIn+"'"+gesnum+"',";
				    			}
		    	    			if(strIn.length()>0){
				    				strIn = strIn.substring(0,strIn.length()-1);
			    	    		}
				    		}
				    		if(!"".equals(strIn.trim())){
				    			strIn = " or tqh.c_gesnum in ("+strIn+")";
				    		}
			    			strWhere = " and (tqh.c_stfnum='"+ stfnum+"' or tqh.c_followman='"
									+ stfnum+"' or tqh.c_followman like '%;"
									+ stfnum+"' or tqh.c_followman like '"
									+ stfnum+";%' or tqh.c_followman like '%;"
									+ stfnum+";%' "+strIn+")";
			    		}else if(alDptcod.size()>0){
			    			boolean conDpt = true;
			    			for(int i=0;i<alDptcod.size();i++){
								String pdCode = "";
								String strStfnumTemp = "";
								pdCode = ((ArrayList)alDptcod.get(i)).get(0).toString().trim();
								strStfnumTemp = entUsrSes.getStfcode(pdCode,usrLst1);
								if(strStfnumTemp!=null && !strStfnumTemp.equals("") ){
									if(usr_id.equals(strStfnumTemp)){
										conDpt = false;
				    	    		}
								}
			    			}
							String strIn;
				    		String strJosn = "[{\"usrid\":\"" + usr_id + "\"}]";
		    	    		gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
				    		strIn = "";
				    		if(!gesmanName.isEmpty()){
				    			Iterator it = gesmanName.iterator();
				    			while(it.hasNext()){
									String gesnum = it.next().toString().trim();
									strIn = strIn+"'"+gesnum+"',";
				    			}
		    	    			if(strIn.length()>0){
				    				strIn = strIn.substring(0,strIn.length()-1);
			    	    		}
				    		}
				    		if(!"".equals(strIn.trim())){
				    			strIn = " or tqh.c_gesnum in ("+strIn+")";
				    		}
			    			if("T".equals(isDspdpt) && conDpt){
				    			dptcod =Utils.nullToDefault(dptcod, "");
				    			if (!dptcod.equals("") && !entUsrSes.getStfcode(dptcod, usrLst1).trim().equals("")) {
				    				stfnumS = stfnumS+ "," 
				    						+ entUsrSes.getStfcode(dptcod, usrLst1,"c_stfnum");
				    			}
					    		strWhere = " and (tqh.c_stfnum in ("+stfnumS+") or tqh.c_followman='" 
			    						+ stfnum+"' or tqh.c_followman like '%;" 
			    						+ stfnum+"' or tqh.c_followman like '"
			    						+ stfnum+";%' or tqh.c_followman like '%;"
			    						+ stfnum+";%' "+strIn+")";
			    			}else{
				    			strWhere = " and (tqh.c_stfnum='"+ stfnum+"' or tqh.c_followman='"
			    						+ stfnum+"' or tqh.c_followman like '%;"
					    				+ stfnum+"' or tqh.c_followman like '"
					    				+ stfnum+";%' or tqh.c_followman like '%;"
					    				+ stfnum+";%' "+strIn+")";
			    			}
			    		}else if("T".equals(isDspdpt)){//由于业代也有自己的下级，如果同事可见权限
				    		String strJosn = "[{\"usrid\":\"" + usr_id + "\"}]";
		    	    		gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
				    		String strIn = "";
				    		if(!gesmanName.isEmpty()){
				    			Iterator it = gesmanName.iterator();
				    			while(it.hasNext()){
									String gesnum = it.next().toString().trim();
									strIn = strIn+"'"+gesnum+"',";
				    			}
		    	    			if(strIn.length()>0){
				    				strIn = strIn.substring(0,strIn.length()-1);
			    	    		}
				    		}
				    		if(!"".equals(strIn.trim())){
				    			strIn = " or tqh.c_gesnum in ("+strIn+")";
				    		}
			    			if (!dptcod.equals("")&&!entUsrSes.getStfcode(dptcod, usrLst1).trim().equals("")) {
			    				stfnumS = stfnumS+ "," 
			    						+ entUsrSes.getStfcode(dptcod, usrLst1,"c_stfnum");
			    			}
		    	    		strWhere = strWhere+ " and (tqh.c_stfnum in ("+stfnumS+") or tqh.c_followman='" 
			    						+ stfnum+"' or tqh.c_followman like '%;" 
			    						+ stfnum+"' or tqh.c_followman like '"
			    						+ stfnum+";%' or tqh.c_followman like '%;"
			    						+ stfnum+";%' "+strIn+")";
			    		}
		    		}
		    	}
			}
			
			strSql=strSql+strWhere+" "+strWhereW+colidOrder;
			connUsr = manager.getConnection("usr", tenantID);
			Statement st = connUsr.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = st.executeQuery(strSql);
			if(pageIndex>1){
				if(pageCount>0){
					rs.absolute(pageCount*(pageIndex-1));
				}	
			}
			while (rs.next()) {
				strTmp="";
				if (count < pageCount) {
					al_Tmp3 = new ArrayList();
    				strTmp = rs.getString(colnum_sql.length+2);
					al_Tmp3.add(strTmp);
					for (int i=0;i<colnum_sql.length;i++) {
						strTmp = rs.getString(i+1);
						if (colnum_sql[i].trim().equals("tqh.c_status")) {
							language=optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
							language = Utils.nullToDefault(language, "zh-cn");
							if(language.equals("zh-cn")){
								switch(Integer.parseInt(strTmp)) {
								case 0: strTmp="作废";break;
								case 1: strTmp="录入";break;
								case 2: strTmp="申请";break;
								case 3: strTmp="确认或无需审批";break;
								case 4: strTmp="审批退回";break;
								case 5: strTmp="已审批";break;
								case 6: strTmp="工厂询价中";break;
								case 7: strTmp="工厂已指定";break;
								case 8: strTmp="报价核算中";break;
								case 9: strTmp="价格已确定";break;
								default: strTmp="录入";break;
								}
							}else{
								switch(Integer.parseInt(strTmp)) {
								case 0: strTmp="Abolish";break;
								case 1: strTmp="Entering";break;
								case 2: strTmp="Apply";break;
								case 3: strTmp="Approved or no need to approve";break;
								case 4: strTmp="Reject";break;
								case 5: strTmp="Approved";break;
								case 6: strTmp="Factory inquiry";break;
								case 7: strTmp="Factory has been designated";break;
								case 8: strTmp="Quote accounting";break;
								case 9: strTmp="Price has been determined";break;
								default: strTmp="Entering";break;
								}
							}
						}else if(colnum_sql[i].trim().equals("DATEFORMAT(tqh.c_askdate,'YYYY-MM-DD') as c_askdate")
								||colnum_sql[i].trim().equals("DATEFORMAT(tqh.c_usefuldate,'YYYY-MM-DD') as c_usefuldate")){
							if(strTmp.equals("1900-01-01")){
								strTmp="";
							}
						}
						al_Tmp3.add(strTmp);
					}
					al_Tmp3.add(rs.getString(colnum_sql.length+1));
					vct.add(al_Tmp3);
					count = count + 1;
				}else{
					break;
				}
			}
			// total number of rows of the query
			rs.last();
			count = rs.getRow();
			rs.close();
			st.close();
		}catch(Exception e) {
			System.out.println("QuoteGesAskSesEJBBean-->getOneListMissCon-->error-->strSql:"+strSql);
			e.printStackTrace();
		}
		finally{
			try {
				if (connUsr != null) {
					manager.freeConnection("usr"+ tenantID, connUsr);
				}
			}catch (Exception e3) {
			}
		}
		hm.put("vct",vct);
		hm.put("allCount", Integer.toString(count));
		return hm;
	}

	/*
	 * Copies a quote header and its item rows, plus attached files,
	 * from one quote number to a new one.
	 */
	public void doCloneInquiry(String tenantID, String oldBillNum,
			String billNum, String usr_id, String stfnam) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp1 = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String goonum = "";
		String pic = "";
		String doc = "";
		String docment = "";
		String strSql = "";

		try {
			dbManipulation = new DBManipulation1("usr");
			if (oldBillNum == null)
				oldBillNum = "";
			else
				oldBillNum = oldBillNum.trim();
			if (billNum == null)
				billNum = "";
			else
				billNum = billNum.trim();
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String billdate = sdf.format(date);
			SimpleDateFormat sdFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.SSS");
			String creatdate = sdFormat.format(date);
			String usr_num = usrPrmSesEJB.getUsrinfByusrid(tenantID, usr_id)
					.get("c_stf_id").toString();
			String oldBillNumSql = sqlText(oldBillNum);
			String billNumSql = sqlText(billNum);
			String stfnamSql = sqlText(stfnam);
			String usrNumSql = sqlText(usr_num);
			String sql_name = ",c_createdate,c_ex1,c_ex2,c_ex3,c_ex4,c_ex5,c_ex6,c_ex7,c_ex8,c_ex9,c_ex10,c_ex11,c_ex12,c_ex13,c_ex14,c_ex15,c_ex16,c_ex17,c_ex18,c_ex19,c_ex20";
			String sql_value = ",'"
					+ creatdate
					+ "',tqh.c_ex1,tqh.c_ex2,tqh.c_ex3,tqh.c_ex4,tqh.c_ex5,tqh.c_ex6,tqh.c_ex7,tqh.c_ex8,tqh.c_ex9,tqh.c_ex10,"
					+ "tqh.c_ex11,tqh.c_ex12,tqh.c_ex13,tqh.c_ex14,tqh.c_ex15,tqh.c_ex16,tqh.c_ex17,tqh.c_ex18,tqh.c_ex19,tqh.c_ex20";
			
			strSql = "insert DBA.tbt_quotegesaskh (c_quotgesasknum,c_askdate,c_opername,c_stfnum,c_gesnam,c_gesnum,c_conman,"
					+ "c_geslev,c_priceterms,c_priceterms2,c_paymode,\tc_payterms,c_cursys,c_status,c_filename,c_remark,"
					+ "c_consdate,c_usefuldate,c_clsnum,c_followman,c_followmannam,c_shipport,c_destport"
					+ sql_name + ")"+
			"select '"+billNumSql+"','"+billdate+"','"+stfnamSql+"','"+usrNumSql+"',tqh.c_gesnam,"+
			"tqh.c_gesnum,tqh.c_conman,tqh.c_geslev,tqh.c_priceterms,tqh.c_priceterms2,"+
			"tqh.c_paymode,tqh.c_payterms,tqh.c_cursys,'1',tqh.c_filename,"+
			"tqh.c_remark,tqh.c_consdate,tqh.c_usefuldate,tqh.c_clsnum,tqh.c_followman,"+
			"tqh.c_followmannam,tqh.c_shipport,tqh.c_destport"+sql_value+
			" from DBA.tbt_quotegesaskh as tqh"+
            " where tqh.c_quotgesasknum='"+oldBillNumSql+"'";
			
			dbManipulation.execUpdate(strSql);

			strSql = "insert DBA.tbt_quotegesaskd (c_quotgesasknum,c_seqno,c_goonum,c_gesgoonum,c_gooname,"+
			             "c_gooengname,c_standard,c_packunit,c_packsize,c_unit,"+
			"c_pcs,c_qty,c_pic,c_remark,c_asktype,c_long,c_width,c_high,c_cubage,c_grossweight,"+
			"c_netweight,c_weightunit"+
			",c_ex31,c_ex32,c_ex33,"+
            "c_ex34,c_ex35,c_ex36,c_ex37,c_ex38,"+
            "c_ex39,c_ex40,c_moq,c_ex41,c_ex42,"+
            "c_ex43,c_ex44,c_ex45,c_ex46,c_ex47,"+
            "c_ex48,c_ex49,c_ex50,c_ex51,c_ex52,"+
            "c_ex53,c_ex54,c_ex55,c_ex56,c_ex57,"+
            "c_ex58,c_ex59,c_ex60,c_ex61,c_ex62,"+
            "c_ex63,c_ex64,c_ex65,c_ex66,c_ex67,c_ex68,"+
            "c_ex69,c_ex70,c_ex71,c_ex72,c_ex73,c_ex74,"+
            "c_ex75,c_ex76,c_ex77,c_ex78,c_ex79,c_ex80,"+
            "c_ex81,c_ex82,c_ex83,c_ex84,c_ex85,c_ex86,"+
            "c_ex87,c_ex88,c_ex89,c_ex90,c_perNW,c_perGW,"+
            "c_pervol,c_vataxrate,c_untreadtaxrate,"+
            "c_ciqgoonum,c_clsnum,c_clsnam,"+
            "c_followman,c_followmannam,c_filename,"+
            "c_songooflg,c_songood,c_mgoonum,c_mseqno,c_sonqty)"+
			"select '"+billNumSql+"',tqd.c_seqno,tqd.c_goonum,tqd.c_gesgoonum,tqd.c_gooname,"+
			"tqd.c_gooengname,tqd.c_standard,tqd.c_packunit,tqd.c_packsize,tqd.c_unit,"+
			"tqd.c_pcs,tqd.c_qty,tqd.c_pic,tqd.c_remark,tqd.c_asktype,"+
			"tqd.c_long,tqd.c_width,tqd.c_high,tqd.c_cubage,tqd.c_grossweight,"+
			"tqd.c_netweight,tqd.c_weightunit"+
			",tqd.c_ex31,tqd.c_ex32,tqd.c_ex33,"+
			"tqd.c_ex34,tqd.c_ex35,tqd.c_ex36,tqd.c_ex37,tqd.c_ex38,"+
			"tqd.c_ex39,tqd.c_ex40,tqd.c_moq,tqd.c_ex41,tqd.c_ex42,"+
			"tqd.c_ex43,tqd.c_ex44,tqd.c_ex45,tqd.c_ex46,tqd.c_ex47,"+
			"tqd.c_ex48,tqd.c_ex49,tqd.c_ex50,tqd.c_ex51,tqd.c_ex52,"+
			"tqd.c_ex53,tqd.c_ex54,tqd.c_ex55,tqd.c_ex56,tqd.c_ex57,"+
			"tqd.c_ex58,tqd.c_ex59,tqd.c_ex60,tqd.c_ex61,tqd.c_ex62,"+
			"tqd.c_ex63,tqd.c_ex64,tqd.c_ex65,tqd.c_ex66,tqd.c_ex67,tqd.c_ex68,"+
			"tqd.c_ex69,tqd.c_ex70,tqd.c_ex71,tqd.c_ex72,tqd.c_ex73,tqd.c_ex74,"+
			"tqd.c_ex75,tqd.c_ex76,tqd.c_ex77,tqd.c_ex78,tqd.c_ex79,tqd.c_ex80,"+
			"tqd.c_ex81,tqd.c_ex82,tqd.c_ex83,tqd.c_ex84,tqd.c_ex85,tqd.c_ex86,"+
			"tqd.c_ex87,tqd.c_ex88,tqd.c_ex89,tqd.c_ex90,tqd.c_perNW,tqd.c_perGW,"+
			"tqd.c_pervol,tqd.c_vataxrate,tqd.c_untreadtaxrate,"+
			"tqd.c_ciqgoonum,tqd.c_clsnum,tqd.c_clsnam,"+
			"tqd.c_followman,tqd.c_followmannam,tqd.c_filename,"+
			"tqd.c_songooflg,tqd.c_songood,tqd.c_mgoonum,tqd.c_mseqno,tqd.c_sonqty"+
			" from DBA.tbt_quotegesaskd as tqd"+
      " where tqd.c_quotgesasknum='"+oldBillNumSql+"' and isnull(tqd.c_songood,'')<>'Y'";
			dbManipulation.execUpdate(strSql);
			
			strSql = "insert DBA.tbt_quotegesaskd (c_quotgesasknum,c_seqno,c_goonum,c_gesgoonum,c_gooname,"+
          "c_gooengname,c_standard,c_packunit,c_packsize,c_unit,"+
"c_pcs,c_qty,c_pic,c_remark,c_asktype,c_long,c_width,c_high,c_cubage,c_grossweight,"+
"c_netweight,c_weightunit"+
",c_ex31,c_ex32,c_ex33,"+
"c_ex34,c_ex35,c_ex36,c_ex37,c_ex38,"+
"c_ex39,c_ex40,c_moq,c_ex41,c_ex42,"+
"c_ex43,c_ex44,c_ex45,c_ex46,c_ex47,"+
"c_ex48,c_ex49,c_ex50,c_ex51,c_ex52,"+
"c_ex53,c_ex54,c_ex55,c_ex56,c_ex57,"+
"c_ex58,c_ex59,c_ex60,c_ex61,c_ex62,"+
"c_ex63,c_ex64,c_ex65,c_ex66,c_ex67,c_ex68,"+
"c_ex69,c_ex70,c_ex71,c_ex72,c_ex73,c_ex74,"+
"c_ex75,c_ex76,c_ex77,c_ex78,c_ex79,c_ex80,"+
"c_ex81,c_ex82,c_ex83,c_ex84,c_ex85,c_ex86,"+
"c_ex87,c_ex88,c_ex89,c_ex90,c_perNW,c_perGW,"+
"c_pervol,c_vataxrate,c_untreadtaxrate,"+
"c_ciqgoonum,c_clsnum,c_clsnam,"+
"c_followman,c_followmannam,c_filename,"+
"c_songooflg,c_songood,c_mgoonum,c_mseqno,c_sonqty)"+
"select '"+billNumSql+"',tqd.c_seqno,tqd.c_goonum,tqd.c_gesgoonum,tqd.c_gooname,"+
"tqd.c_gooengname,tqd.c_standard,tqd.c_packunit,tqd.c_packsize,tqd.c_unit,"+
"tqd.c_pcs,tqd.c_qty,tqd.c_pic,tqd.c_remark,tqd.c_asktype,"+
"tqd.c_long,tqd.c_width,tqd.c_high,tqd.c_cubage,tqd.c_grossweight,"+
"tqd.c_netweight,tqd.c_weightunit"+
",tqd.c_ex31,tqd.c_ex32,tqd.c_ex33,"+
"tqd.c_ex34,tqd.c_ex35,tqd.c_ex36,tqd.c_ex37,tqd.c_ex38,"+
"tqd.c_ex39,tqd.c_ex40,tqd.c_moq,tqd.c_ex41,tqd.c_ex42,"+
"tqd.c_ex43,tqd.c_ex44,tqd.c_ex45,tqd.c_ex46,tqd.c_ex47,"+
"tqd.c_ex48,tqd.c_ex49,tqd.c_ex50,tqd.c_ex51,tqd.c_ex52,"+
"tqd.c_ex53,tqd.c_ex54,tqd.c_ex55,tqd.c_ex56,tqd.c_ex57,"+
"tqd.c_ex58,tqd.c_ex59,tqd.c_ex60,tqd.c_ex61,tqd.c_ex62,"+
"tqd.c_ex63,tqd.c_ex64,tqd.c_ex65,tqd.c_ex66,tqd.c_ex67,tqd.c_ex68,"+
"tqd.c_ex69,tqd.c_ex70,tqd.c_ex71,tqd.c_ex72,tqd.c_ex73,tqd.c_ex74,"+
"tqd.c_ex75,tqd.c_ex76,tqd.c_ex77,tqd.c_ex78,tqd.c_ex79,tqd.c_ex80,"+
"tqd.c_ex81,tqd.c_ex82,tqd.c_ex83,tqd.c_ex84,tqd.c_ex85,tqd.c_ex86,"+
"tqd.c_ex87,tqd.c_ex88,tqd.c_ex89,tqd.c_ex90,tqd.c_perNW,tqd.c_perGW,"+
"tqd.c_pervol,tqd.c_vataxrate,tqd.c_untreadtaxrate,"+
"tqd.c_ciqgoonum,tqd.c_clsnum,tqd.c_clsnam,"+
"tqd.c_followman,tqd.c_followmannam,tqd.c_filename,"+
"tqd.c_songooflg,tqd.c_songood,tqd.c_mgoonum,tqd.c_mseqno,tqd.c_sonqty"+
" from DBA.tbt_quotegesaskd as tqd"+
" where tqd.c_quotgesasknum='"+oldBillNumSql+"' and isnull(tqd.c_songood,'')='Y'";
			dbManipulation.execUpdate(strSql);
			
			String syspath = optSesEJB.getOptVal("DBA", "DOCINFFILSYSDFTPTH");
			//文档
            strSql = " select c_filename  from DBA.tbt_quotegesaskh where c_quotgesasknum='"
                + oldBillNumSql + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 1);

            Iterator it0 = al_Tmp.iterator();
            while (it0.hasNext()) {
                al_Tmp1 = (ArrayList) it0.next();

                if (al_Tmp1.get(0) == null) {
                    doc = "";
                } else {
                    doc = al_Tmp1.get(0).toString().trim();
                }
                if (!doc.equals("")) {
                    String[] oneDoc = doc.split(";");
                    File strFile;
                    for (int d = 0; d < oneDoc.length; d++) {
                        strFile = new File(syspath + "/Quote/Quotegesask/"
                                + oldBillNum + "/" + oneDoc[d]);
                        if (strFile.exists()) {
                            FileInputStream inputtextfile = new FileInputStream(
                                    syspath + "/Quote/Quotegesask/" + oldBillNum
                                            + "/" + oneDoc[d]);
                            int len = inputtextfile.available();
                            byte[] buffer = new byte[(int) len];
                            inputtextfile.read(buffer);
                            File files = new File(syspath + "/Quote/Quotegesask/"
                                    + billNum + "/");
                            if (!files.exists()) {
                                files.mkdirs();
                            }
                            File filest = new File(syspath + "/Quote/Quotegesask/"
                                    + billNum + "/" + oneDoc[d]);
                            FileOutputStream fileout = new FileOutputStream(
                                    filest);
                            fileout.write(buffer);
                            inputtextfile.close();
                            fileout.close();
                        }
                    }
                }
            }
            //文档==end
			
			strSql = " select c_goonum,c_pic,c_filename  from DBA.tbt_quotegesaskd where c_quotgesasknum='" + oldBillNumSql + "'";
			al_Tmp = dbManipulation.execSQL(strSql,3);

			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();

				if (al_Tmp2.get(0) == null) {
					goonum = "";
				} else {
					goonum = al_Tmp2.get(0).toString().trim();
				}
				if (al_Tmp2.get(1) == null) {
					pic = "";
				} else {
					pic = al_Tmp2.get(1).toString().trim();
				}
                if (al_Tmp2.get(2) == null) {
                    docment = "";
                } else {
                    docment = al_Tmp2.get(2).toString().trim();
                }

				if (!"1".equals(pic)) {
					String[] onePic = pic.split(";");
					File strFile;
					for (int pi = 0; pi < onePic.length; pi++) {
						strFile = new File(syspath + "/Quotgesask/"
								+ oldBillNum + "/" + goonum + "/" + onePic[pi]);
						if (strFile.exists()) {
							FileInputStream inputtextfile = new FileInputStream(
									syspath + "/Quotgesask/" + oldBillNum + "/"
											+ goonum + "/" + onePic[pi]);
							int len = inputtextfile.available();
							byte[] buffer = new byte[(int) len];
							inputtextfile.read(buffer);
							File files = new File(syspath + "/Quotgesask/"
									+ billNum + "/" + goonum);
							if (!files.exists()) {
								files.mkdirs();
							}
							File filest = new File(syspath + "/Quotgesask/"
									+ billNum + "/" + goonum + "/" + onePic[pi]);
							FileOutputStream fileout = new FileOutputStream(
									filest);
							fileout.write(buffer);
							inputtextfile.close();
							fileout.close();
						}
					}

				}
				// 货物的文档
				String[] oneDocment = docment.split(";");
              for (int d = 0; d < oneDocment.length; d++) {
                  File strFile = new File(syspath + "/Quote/Quotegesask/"
                          + oldBillNum + "/" + goonum  + "/doc/" + oneDocment[d]);
                  if (strFile.exists()) {
					FileInputStream inputtextfile = new FileInputStream(
							syspath + "/Quote/Quotegesask/" + oldBillNum + "/"
									+ goonum + "/doc/" + oneDocment[d]);
									int len = inputtextfile.available();
									byte[] buffer = new byte[(int) len];
									inputtextfile.read(buffer);
									File files = new File(syspath + "/Quote/Quotegesask/"
											+ billNum + "/" + goonum + "/doc/");
									if (!files.exists()) {
										files.mkdirs();
									}
									File filest = new File(syspath + "/Quote/Quotegesask/"
											+ billNum + "/" + goonum + "/doc/" + oneDocment[d]);
									FileOutputStream fileout = new FileOutputStream(
											filest);
									fileout.write(buffer);
									inputtextfile.close();
									fileout.close();
				   }
               }
			}

		} catch (Exception ex) {
			System.out.println("strSql=" + strSql);
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean",
					"doCloneInquiry()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,
					ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {

			}
		}
	}

	private static String sqlText(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}
	/**
	 * searchQuotegask: 查询方法
	 * 
	 * @throws EJBException
	 * @return StringBuffer
	 */
	public StringBuffer searchQuotegask(String tenantID,String modNum, String quotgesasknum, String askdatestart,
			String askdateend, String consdatestart, String consdateend, String stfnum2,
			String gescod, String gesnam, String usr_id,String usrnam,String followman,String status,int pageCount, int pageIndex,
			String colid, String strorder, HashMap<String, String> selMap) throws EJBException {

		StringBuffer strXML = new StringBuffer("");
		StringBuffer strXMLTMP = new StringBuffer("");
		HashMap hm = null;
		String[] colnum_sql=null;
		HashMap perMission = new HashMap();
		try {
			askdatestart = Utils.nullToSpace(askdatestart);
			askdateend = Utils.nullToSpace(askdateend);
			consdatestart = Utils.nullToSpace(consdatestart);
			consdateend = Utils.nullToSpace(consdateend);
			if (askdatestart.equals("")) {
				Date date = new Date();
				long end = date.getTime();
				Date dateEnd = new Date(end + 3600 * 1000L * 24 * 90);
				SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
				askdateend = ffEnd.format(dateEnd); // 当前日期加90天
				Date dates = new Date(end - 3600 * 1000L * 24 * 365);
				SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
				askdatestart = ffs.format(dates); // 当前日期减365天
			}
			if (consdatestart.equals("")) {
				Date date2 = new Date();
				long end2 = date2.getTime();
				Date dateEnd2 = new Date(end2 + 3600 * 1000L * 24 * 90);
				SimpleDateFormat ffEnd2 = new SimpleDateFormat("yyyy-MM-dd");
				consdateend = ffEnd2.format(dateEnd2); // 当前日期加90天
				Date dates2 = new Date(end2 - 3600 * 1000L * 24 * 365);
				SimpleDateFormat ffs2 = new SimpleDateFormat("yyyy-MM-dd");
				consdatestart = ffs2.format(dates2); // 当前日期减365天
				
			}
			
			
			colid = Utils.nullToDefault(colid, "");

			strorder = Utils.nullToDefault(strorder, "");

			tenantID = Utils.getTenantID(tenantID);

			
			modNum = Utils.nullToDefault(modNum, "gesask_query");

			String flag="N";
			//询报价管理看所有询报价
			Vector v = new Vector();
			v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
					"watalltrk", new Character('U'));
			if (v.contains(usr_id)) {
				flag = "Y";
			}
			//当前用户登录名
			 String stfnam="";
			 String usrcod="";
			 List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
			 if(!"".equals(usr_id)){
				 for (int i = 0; i < usrLst1.size(); i+=4) {
	                    if (((String) usrLst1.get(i+0)).equals(usr_id)) {
                        stfnam=((String) usrLst1.get(i + 1)).trim();
                        usrcod=((String) usrLst1.get(i + 2)).trim();
	                        break;
	                    }
	                }
			 }
			
		   //代购员
	       Vector vusr_GDY=usrPrmSesEJB.getUsrLstByWhere(tenantID, "  and c_gdyflg = 'Y' ");
	       
	       String dptadminfalg=optSesEJB.getOptVal(tenantID, "PURADMINMODE");
	       if(dptadminfalg==null){
	    	   dptadminfalg="";
	       }
	       // 查看部门管理员所有者部门的下的所有询报价单信息)
	       HashMap hmDptcod = new HashMap();
	       ArrayList alDptcod=new ArrayList();
	       String dptcod="";
	       if(dptadminfalg.equals("M")){
	    	    hmDptcod = entUsrSes.getDptmanager(tenantID, stfnam);
				alDptcod = (ArrayList) hmDptcod.get("Record");
	       }
			
			//自分查询
			Vector vectorModprm =  new Vector();
			vectorModprm = usrPrmSesEJB.getModprm(usr_id, "Quotegask", tenantID);
			String isDsp = "";
			String isDspdpt="";
			String isAdd = "";
			String isDel = "";
			String isDeldpt = "";
			String amtflag = "";
			
			if (vectorModprm.size() > 0&& vectorModprm != null ) {
				isDsp = vectorModprm.get(5).toString();
				if(isDsp==null){
					isDsp="";
				}
				isDspdpt = vectorModprm.get(2).toString();
				isDspdpt=Utils.nullToDefault(isDspdpt,"");
				
				isAdd = vectorModprm.get(0).toString();
				isAdd=Utils.nullToDefault(isAdd,"");
				
				isDel = vectorModprm.get(6).toString();
				isDel=Utils.nullToDefault(isDel,"");
				
				isDeldpt = vectorModprm.get(3).toString();
				isDeldpt=Utils.nullToDefault(isDeldpt,"");
				
				amtflag = vectorModprm.get(8).toString();
				amtflag=Utils.nullToDefault(amtflag,"");
			}
			// 每页显示行数
			String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue, "20");
			String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"ROWPERPAG");
			optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");
			StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
			ArrayList al1 = new ArrayList();
			while (stToken2.hasMoreTokens()) {
				al1.add(stToken2.nextToken());
			}
			int Pflag = 0;
			for (int k = 0; k < al1.size(); k++) {
				if (al1.get(k).toString().trim().equals(optValue)) {
					Pflag = 1;
					break;
				}
			}

			if (Pflag == 0) {
				stToken2 = new StringTokenizer(optValue2, ";");
				optValue = stToken2.nextToken();
			}
			 //系统管理员界面上传相关文档控制，接口关闭
			String interClose = optSesEJB.getOptVal(tenantID, "INTERFACECLOSED");
			interClose=Utils.nullToDefault(interClose, "N");
			
			String sysflag="N";
			v = new Vector();
			v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
					"systemadmin", new Character('U'));
			if (v.contains(usr_id)) {
				sysflag = "Y";
			}
			
			String stfnum="";
			for (int i = 0; i < usrLst1.size(); i+=4) {
                if (((String) usrLst1.get(i)).equals(usr_id)) {
                stfnum=((String) usrLst1.get(i + 2)).trim();
                    break;
                }
            }
			 List usrLst2 = new ArrayList();
			 boolean bool=true;//true:部门人员中没有登录人
			 String conDpt="O";//是否为部门负责人 Y是负责人 N不是负责人
			if(("Y".equals(flag) ||("Y".equals(isDsp)))){ //系统查看
				 usrLst2 = usrLst1;
			}else if("M".equals(dptadminfalg) && alDptcod.size()>0 ){
				//用户管理;部门管理员设置  不是查看全部;查所属部门人员权限
				 conDpt="N";
		           for(int c=0;c<alDptcod.size();c++){
		               	String pdCode =((ArrayList) (alDptcod.get(c))).get(0).toString().trim();
		               	
		               	
		               	String strStfnumTemp=entUsrSes.getStfcode(pdCode,usrLst1);
		               	if(strStfnumTemp!=null && !strStfnumTemp.equals("")){
                   		if(strStfnumTemp.indexOf(",")==-1){
                   			if(("'" + usr_id + "'").equals(strStfnumTemp)){
			               		bool=false;
			               		conDpt="Y";
			               	}
		                  for(int d=0;d<usrLst1.size();d+=4){
		                 	 if(("'" + usrLst1.get(d) + "'").equals(strStfnumTemp)){
		                 		 usrLst2.add(usrLst1.get(d));
		                 		 usrLst2.add(usrLst1.get(d+1));
		                 		 usrLst2.add(usrLst1.get(d+2));
		                 		 usrLst2.add(usrLst1.get(d+3));
		                 	 }
		                  }
		               }else{
		            	 String[] strStfnumTempds = strStfnumTemp.split(",");
		            	 	for(int k=0;k<strStfnumTempds.length;k++){
		            	 		if(("'" + usr_id + "'").equals(strStfnumTempds[k])){
			                   		bool=false;
			                  }
			                for(int e=0;e<usrLst1.size();e+=4){
			                	if(("'" + usrLst1.get(e) + "'").equals(strStfnumTempds[k])){
			                		usrLst2.add(usrLst1.get(e));
			                		usrLst2.add(usrLst1.get(e+1));
			                		usrLst2.add(usrLst1.get(e+2));
			                		usrLst2.add(usrLst1.get(e+3));
			                 	 }
			                  }
		            	 	}
		               }
		               	}
				
		           }
				if(bool){//没有登录人编码的询报价
					usrLst2.add(usr_id);
	                usrLst2.add(usrnam);
	                usrLst2.add(usrcod);
	                usrLst2.add("");
				}
			}
			
			// 单引号转义，防止SQL注入
			String strwhere = "";
				strwhere = strwhere + " and (tqh.c_askdate between '"
					+ askdatestart.replace("'", "''") + "' and '" + askdateend.replace("'", "''") + "'"+" or tqh.c_askdate = '1900-01-01')";
				strwhere = strwhere + " and (tqh.c_consdate between '"
						+ consdatestart.replace("'", "''") + "' and '" + consdateend.replace("'", "''") + "'"+" or tqh.c_consdate = '1900-01-01')";
				strwhere = strwhere + " and tqh.c_status <>'0'";
			if (!"".equals(gescod)) {
				strwhere = strwhere + " and tqh.c_gesnum='" + String.valueOf(gescod).replace("'", "''") + "' ";
			} else {
				if (!"".equals(gesnam)) {
					strwhere = strwhere
							+ " and lower(isnull(tqh.c_gesnam,'')) like lower('%" + String.valueOf(gesnam).replace("'", "''") + "%') ";
				}
			}
			if (!"".equals(quotgesasknum)) {
				strwhere = strwhere
						+ " and lower(isnull(tqh.c_quotgesasknum,'')) like lower('%" + String.valueOf(quotgesasknum).replace("'", "''") + "%') ";
			}
			
			if (!"".equals(stfnum2)) {
				strwhere = strwhere + " and tqh.c_stfnum='" + String.valueOf(stfnum2).replace("'", "''") + "' ";
			} 
			if (!"".equals(followman)) {
				strwhere = strwhere + " and tqd.c_followman='" + String.valueOf(followman).replace("'", "''") + "' ";
			} 
			
			if (!"".equals(status)) {
				strwhere = strwhere + " and tqh.c_status='" + String.valueOf(status).replace("'", "''") + "' ";
			} 
			
			strwhere=strwhere+getSelForString(selMap);
			if (strwhere == null || strwhere == "") {
				strwhere = " and 1=1 ";
			}

			if (pageCount == 0)
				pageCount = Integer.parseInt(optValue);
			
		
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum, "c_qryord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");
			String c_tblnum = "";
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_colenam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");

			colnum_sql = new String[arraylist.size()];
			for (int i = 0; i < arraylist.size(); i++) {
				c_tblnum = ((ArrayList) arraylist.get(i)).get(11) == null ? "": ((ArrayList) arraylist.get(i)).get(11).toString().trim();
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "": ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "": ((ArrayList) arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "": ((ArrayList) arraylist.get(i)).get(2).toString().trim();
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "": ((ArrayList) arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "": ((ArrayList) arraylist.get(i)).get(3).toString().trim();
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "": ((ArrayList) arraylist.get(i)).get(15).toString().trim();
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "": ((ArrayList) arraylist.get(i)).get(16).toString().trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "": ((ArrayList) arraylist.get(i)).get(17).toString().trim();
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120": ((ArrayList) arraylist.get(i)).get(18).toString().trim();
				
				if(c_length.equals("")){c_length = "120";} //当长度为‘’时，默认为120
				if("0".equals(c_length)){c_length = "*";} //当长度为0时，设置为自适应*
				if ("tbt_quotegesaskh".equals(c_tblnum)) {
					c_tblnum = "tqh";
				} else if ("tbt_quotegesaskd".equals(c_tblnum)) {
					c_tblnum = "tqd";
				}

				if (language.equals("en-us") && c_colenam != "") {
					c_colcurnam = c_colenam;
				}
				if (c_colnum.equals("c_askdate")) {
					colnum_sql[i] = "DATEFORMAT(tqh.c_askdate,'YYYY-MM-DD') as askdate";
				}else if(c_colnum.equals("c_usefuldate")){
					colnum_sql[i] = "DATEFORMAT(tqh.c_usefuldate,'YYYY-MM-DD') as c_usefuldate";
				} else if (c_colnum.equals("c_consdate")) {
					colnum_sql[i] = "DATEFORMAT(tqh.c_consdate,'YYYY-MM-DD') as c_consdate";
				}else if (c_colnum.equals("c_stfnam")) {
					colnum_sql[i] = "(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=tqh.c_stfnum) as c_stfnam";
				}else{
					colnum_sql[i] = c_tblnum + "." + c_colnum;
					if(c_colnum.equals(colid)){
		                 //当查询排序列id与form列相同时，用别名排序
	                	colid=colnum_sql[i];
	                }
				}
				if (c_dsplbl.equals("Y")) {
					c_dsplbl = "false"; // 显示
				} else {
					c_dsplbl = "true"; // 隐藏
				}
				if(!amtflag.equals("T")){
					if(c_colnum.equals("c_amt")){
						c_dsplbl = "true";
					}
				}
				if("c_filename".equals(c_colnum)){
					c_inputtyp="imgbtn";
				}else{
					c_inputtyp = "ro";// 文本
				}
				
				if (c_datatyp.equals("C")) {
					c_datatyp = "str";
				} else if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				}else {
					c_datatyp = "str";// 字符，左对齐;数字，右对齐
				}
				//如果是相关文档filename，则c_datatyp为NA
				if("c_filename".equals(c_colnum)){
					c_datatyp = "na";
				}
				strXMLTMP
						.append("<column id=\"" + c_colnum + "\" hideFlag=\""
								+ c_dsplbl + "\" type=\"" + c_inputtyp
								+ "\" sort=\"" + c_datatyp + "\" width=\""
								+ c_length
								+ "\">"
								+ Utils.specialCharForXml(c_colcurnam
										.equals("") ? c_coldftnam : c_colcurnam)
								+ "</column>");

			}

			perMission.put("flag", flag);
			perMission.put("isDsp", isDsp);
			perMission.put("dptadminfalg", dptadminfalg);
			perMission.put("alDptcod", alDptcod);
			perMission.put("isDspdpt", isDspdpt);
			perMission.put("usr_id", usr_id);
			perMission.put("stfnum", stfnum);
			perMission.put("colnum_sql", colnum_sql);
			perMission.put("strwhere", strwhere);
			perMission.put("pageCount", pageCount);
			perMission.put("pageIndex", pageIndex);
			perMission.put("colid", colid);
			perMission.put("strorder", strorder);
			perMission.put("queryflag", "Y");
			hm = (HashMap) getOneListMissCon(tenantID,perMission);
			int cnt = 0;
			cnt = Integer.parseInt((String) hm.get("allCount"));
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			//询报价查询
			strXML.append("<item name=\"title\">客户询价查询</item>");

			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"dptadminfalg\">" + dptadminfalg+ "</item>");
			strXML.append("<item name=\"isDsp\">" + isDsp+ "</item>");
			strXML.append("<item name=\"isDspdpt\">"+ isDspdpt +"</item>");
			strXML.append("<item name=\"isAdd\">"+ isAdd +"</item>");
			strXML.append("<item name=\"isDel\">"+ isDel +"</item>");
			strXML.append("<item name=\"isDeldpt\">"+ isDeldpt +"</item>");
			strXML.append("<item name=\"flag\">"+ flag +"</item>");
			strXML.append("<item name=\"alDptcodSIZE\">"+alDptcod.size()+"</item>");
			strXML.append("<item name=\"conDpt\">"+conDpt+"</item>");
			strXML.append("<item name=\"usrnam\">"+usrnam+"</item>");
		
			strXML.append("<item name=\"pageCount\">" + pageCount+ "</item>");
			strXML.append("<item name=\"pageCountList\">" + optValue2+ "</item>");
			strXML.append("<item name=\"interClose\">" + interClose+ "</item>");
			strXML.append("<item name=\"sysflag\">" + sysflag+ "</item>");
			strXML.append("<item name=\"allCount\">" + String.valueOf(cnt)+ "</item>");
			

			strXML.append("</setting>");

			strXML.append("<metadata category=\"form\" name=\"base-form\">");

			String[] statusNam = new String[10];

			//状态
			if (language.equals("en-us")) {
				statusNam = new String[] { "Abolish ", "Entering ", "Application ", "Confirm", "Reject ","Approval", "Factory inquiry", "Plant has been designated","quote accounting ", "Price has been determined" };
			} else {
				statusNam = new String[] { "作废 ", "录入 ", "申请 ","确认或无需审批", "审批退回 ", "已审批", "工厂询价中", "工厂已指定","报价核算中 ", "价格已确定" };
			}
			
			if ("".equals(status)) {
				strXML.append("<item name=\"status\" selected=\"selected\" value=\"\"></item>");
			}else{
				strXML.append("<item name=\"status\" value=\"\"></item>");
			}

			for (int i = 1; i < 10; i++) {
				
				if (status.equals(i + "")) {
					strXML.append("<item name=\"status\" selected=\"selected\" value=\"" + i + "\">"
									+ statusNam[i] + "</item>");
				} else {
					strXML.append("<item name=\"status\" value=\"" + i + "\">"
							+ statusNam[i] + "</item>");
				}
			}

			//当前ID
			String strTemp = new Vector(usrPrmSesEJB.getUsrNamStf(tenantID,
					usr_id)).get(0).toString().trim();
			String strTemp1 = new Vector(usrPrmSesEJB.getUsrNamStf(tenantID,
					usr_id)).get(1).toString().trim();
			
			if(usrLst2.size()>0){
				strXML.append("<item name=\"stfnum\" value=\"\"></item>");
				for (int i = 0; i < usrLst2.size(); i+=4) {
	                strTemp = String.valueOf(usrLst2.get(i+1)).trim();
	                strTemp1 = String.valueOf(usrLst2.get(i+2)).trim();
	                if (stfnum2.equals(strTemp1)) {
	                	strXML.append("<item name=\"stfnum\" selected=\"selected\" value=\""+ Utils.replaceCharForXml(strTemp1)+"\">"+Utils.specialCharForXml(strTemp)+"</item>");
	                } else {
	                	strXML.append("<item name=\"stfnum\" value=\""+ Utils.replaceCharForXml(strTemp1)+"\">"+Utils.specialCharForXml(strTemp)+"</item>");
	                }
	            }
			}else{
				strXML.append("<item name=\"stfnum\" selected=\"selected\" value=\""+ usrcod+"\">"+usrnam+"</item>");
			}
			

			//代购员
			if(vusr_GDY.size()>0){
				strXML.append("<item name=\"followman\" value=\"\"></item>");
				boolean isCon=false;
		 		for(int i = 0; i < vusr_GDY.size(); i++){
		 			 strTemp = ((ArrayList) vusr_GDY.get(i)).get(0) == null?"":((ArrayList) vusr_GDY.get(i)).get(0).toString().trim();
		 		     strTemp1 = ((ArrayList) vusr_GDY.get(i)).get(1) == null?"":((ArrayList) vusr_GDY.get(i)).get(1).toString().trim();
		 		    
		 		    if (followman.equals(strTemp)) {
		 		    	strXML.append("<item name=\"followman\" selected=\"selected\" value=\""+ Utils.replaceCharForXml(strTemp)+"\">"+Utils.specialCharForXml(strTemp1)+"</item>");
	                	isCon=true;
	                } else {
	                	strXML.append("<item name=\"followman\" value=\""+Utils.replaceCharForXml(strTemp)+"\">"+Utils.specialCharForXml(strTemp1)+"</item>");
	                }
		 		}	
		 		if(!isCon){ //当查询条件不存在时,默认选中空项
		 			 strXML.append("<item name=\"followman\" selected=\"selected\" value=\"\"></item>");
		 		}
			}else{
			    strXML.append("<item name=\"followman\" selected=\"selected\" value=\"\"></item>");
            } 
	 		
	 
			strXML.append("</metadata>");
			// ////// 表体的标题和类型/////////values//////////////////////////
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			strXML.append(strXMLTMP);
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			if (colnum_sql != null) {
				Vector vcd = null;
				if (hm != null) {
					vcd = (Vector) hm.get("vct");
				}
				if (vcd != null) {
					for (int i = 0; i < vcd.size(); i++) {

						ArrayList al = (ArrayList) vcd.get(i);
						if (al != null) {
							strXML.append("<row id=\"" + String.valueOf(i) + "\">");
							for (int j = 1; j < al.size()-1; j++) {
								if(colnum_sql[j-1].equals("tqd.c_filename")){ //判断列头是否为附件;则导出的表格不一样
									strXML.append("<userdata name=\"filename\">"
											+ Utils.specialCharForXml(al.get(j) == null ? "": al.get(j).toString().trim())
									    	+ "</userdata>");
									if(language.equals("en-us")){
										strXML.append("<cell>" 
												+ Utils.specialCharForXml("../image/edit.gif^related documents^^^openFilenameUpd(\""+String.valueOf(i)+ "\")") 
												+ "</cell>");
									}else{
										strXML.append("<cell>" 
												+ Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd(\""+String.valueOf(i)+ "\")") 
												+ "</cell>");
									}
				
								}else{
									strXML.append("<cell>"
											+ Utils.specialCharForXml(al.get(j) == null ? "": al.get(j).toString().trim())
											+ "</cell>");
								}
								
							}
							strXML.append("</row>");

						}
					}
				}

			}

			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");

		}

		catch (Exception e) {
			e.printStackTrace();
		}
		return strXML;
	}

	public static final Pattern SEL_LOGIC_PATTERN = Pattern.compile("(?i)and|or");
	public static final Pattern SEL_COLUMN_PATTERN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)?");
	public static final Pattern SEL_OPERATOR_PATTERN = Pattern.compile("(?i)=|<>|!=|>=|<=|>|<|like");

	/**
	 * 供打印
	 * @param quotgesasknum	工程咨询单号
	 * @param askdatestart	开始咨询日期
	 * @param askdateend	结束咨询日期
	 * @param consdatestart	开始约定日期
	 * @param consdateend	结束约定日期
	 * @param stfnum2		工程咨询人员
	 * @param usr_id		系统操作人员
	 * @param pageCount		每页条数
	 * @param pageIndex		当前页数
	 * @param colid			指定排序列
	 * @param strorder		排序方式
	 * @param selMap		自定义查询条件
	 */
	public HashMap searchQuotegaskPrint(String tenantID,String modNum, String quotgesasknum,
			String askdatestart,String askdateend, String consdatestart,String consdateend, String stfnum2,
			String gescod,String gesnam,
			String usr_id, String usrnam,String followman,String status,int pageCount,int pageIndex,String colid,String strorder,HashMap<String,String> selMap)
	throws javax.ejb.EJBException {
		StringBuffer sqlwhere = new StringBuffer("");
		StringBuffer sqlcol = new StringBuffer("");
		HashMap hm = null;
		String[] colnum_sql = null;
		String columns = "";
		HashMap perMission = new HashMap();
		HashMap hm2 = new HashMap();
	    try {
			askdatestart = Utils.nullToSpace(askdatestart);
			askdateend = Utils.nullToSpace(askdateend);
			consdatestart = Utils.nullToSpace(consdatestart);
			consdateend = Utils.nullToSpace(consdateend);

			// 若页面上的起始日期为空，则起始日期取一年前，终止日期取3个月后
			if (askdatestart.equals("")) {
				Date date = new Date();
				long end = date.getTime();
				Date dateEnd = new Date(end + 90 * 24 * 60 * 60 * 1000L);
				SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
				askdateend = ffEnd.format(dateEnd);

				Date dates = new Date(end - 365 * 24 * 60 * 60 * 1000L);
				SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
				askdatestart = ffs.format(dates);
			}

			if (consdatestart.equals("")) {
				Date date2 = new Date();
				long end2 = date2.getTime();
				Date dateEnd2 = new Date(end2 + 90 * 24 * 60 * 60 * 1000L);
				SimpleDateFormat ffEnd2 = new SimpleDateFormat("yyyy-MM-dd");
				consdateend = ffEnd2.format(dateEnd2);

				Date dates2 = new Date(end2 - 365 * 24 * 60 * 60 * 1000L);
				SimpleDateFormat ffs2 = new SimpleDateFormat("yyyy-MM-dd");
				consdatestart = ffs2.format(dates2);
			}

			colid = Utils.nullToDefault(colid, "");
			strorder = Utils.nullToDefault(strorder, "");

			tenantID = Utils.getTenantID(tenantID);

			modNum = Utils.nullToDefault(modNum, "gesask_query");

			// 判断用户是否可查看所有跟踪数据
			String flag = "N";
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
					"watalltrk", new Character('U'));
			if (v.contains(usr_id)) {
				flag = "Y";
			}
			// 有效用户列表，取当前用户姓名
			String stfnam = "";
			List usrLst1= new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
			if (!"".equals(usr_id)) {
				for (int i = 0; i < usrLst1.size(); i += 4) {
					if (((String) usrLst1.get(i + 0)).equals(usr_id)) {
						stfnam = ((String) usrLst1.get(i + 1)).trim();
						break;
					}
				}
			}
			usrPrmSesEJB.getUsrLstByWhere(tenantID, "  and c_gdyflg = 'Y' ");
			String dptadminfalg = optSesEJB.getOptVal(tenantID, "PURADMINMODE");
			dptadminfalg=dptadminfalg==null?"":dptadminfalg;
			HashMap hmDptcod= new HashMap();
			ArrayList alDptcod = new ArrayList(); //管理的部门列表
			String dptcod = "";
			if(dptadminfalg.equals("M")){//启用部门管理模式
				hmDptcod= entUsrSes.getDptmanager(tenantID, stfnam);
				alDptcod = (ArrayList)hmDptcod.get("Record");
			}
			Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id,"Quotegask",tenantID);
			String isDsp="";  //是否可以看所有人的数据
			String isDspdpt = ""; //部门管理下看其所有管的部门的数据
			String isAdd="";
			String isDel="";  //是否能删除所有人的数据
			String isDeldpt = "";
			String amtflag ="";
			if((vectorModprm != null && vectorModprm.size()>0)){
				isDsp=vectorModprm.get(5).toString();
				isDsp=isDsp==null?"":isDsp;
				isDspdpt=vectorModprm.get(2).toString();
				isDspdpt=Utils.nullToDefault(isDspdpt, "");

				isAdd=vectorModprm.get(0).toString();
				isAdd=Utils.nullToDefault(isAdd, "");

				isDel=vectorModprm.get(6).toString();
				isDel=Utils.nullToDefault(isDel, "");

				isDeldpt=vectorModprm.get(3).toString();
				isDeldpt=Utils.nullToDefault(isDeldpt, "");
				amtflag=vectorModprm.get(8).toString();
				amtflag = Utils.nullToDefault(amtflag, "");
			}


			// 获取设置--每页默认行数
			String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue, "20");

			// 获取设置--每页行数
			String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");
			optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");

			StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
			ArrayList al1 = new ArrayList();
			while (stToken2.hasMoreTokens()) {
				al1.add(stToken2.nextToken());
			}

			// 设置中的每页默认行数在系统设置每页行数中存在时显示对应的数量-否则默认取第一个
			int Pflag = 0;
			for (int k = 0; k < al1.size(); k++) {
				if (al1.get(k).toString().trim().equals(optValue)) {
					Pflag = 1;
					break;
				}
			}
			if (Pflag == 0) {
				stToken2 = new StringTokenizer(optValue2, ";");
				optValue = stToken2.nextToken();
			}

			// 获取设置--INTERFACECLOSED
			String interClose = optSesEJB.getOptVal(tenantID, "INTERFACECLOSED");
			interClose = Utils.nullToDefault(interClose, "N");

			// 判断是否是系统管理员
			String sysflag = "N";
			Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", new Character('U'));
			if (vt.contains(usr_id)) {
				sysflag = "Y";
			}

			// 获取当前登录人对应的工程人员代码
			String stfnum = "";
			for (int i = 0; i < usrLst1.size(); i += 4) {
				if (((String) usrLst1.get(i)).equals(usr_id)) {
					stfnum = ((String) usrLst1.get(i + 2)).trim();
					break;
				}
			}

			// 部门管理模式下判断当前用户是否在所管部门中
			String conDpt ="O";
			int i = 0;
			if ("M".equals(dptadminfalg) && alDptcod.size()>0) { // 若是部门管理模式
				conDpt ="N";
				for(i=0;i<alDptcod.size();i++){
					String pdCode = ((ArrayList)alDptcod.get(i)).get(0).toString().trim();
					String strStfnumTemp = entUsrSes.getStfcode(pdCode, usrLst1);
					if(strStfnumTemp!=null && !strStfnumTemp.equals("")){ //若管理的部门的人员中含有当前用户
						if(usr_id.equals(strStfnumTemp)){
							conDpt = "Y";
						}
					}
				}

			}

			// 指定时间范围的咨询单头。将咨询日期小于起始日期与咨询日期大于截至日期的单据排除
			String strwhere = "";
			strwhere += " and (tqh.c_askdate between '" + askdatestart.replace("'", "''")
					+ "' and '" + askdateend.replace("'", "''") + "' or tqh.c_askdate = '1900-01-01')";
			strwhere += " and (tqh.c_consdate between '" + consdatestart.replace("'", "''")
					+ "' and '" + consdateend.replace("'", "''") + "' or tqh.c_consdate = '1900-01-01')";

			// 状态为0的不显示
			strwhere += " and tqh.c_status <>'0'";

			if (!"".equals(gescod)) {
				strwhere += " and tqh.c_gesnum='" + String.valueOf(gescod).replace("'", "''") + "' ";
			} else if (!"".equals(gesnam)) {
				strwhere += " and lower(isnull(tqh.c_gesnam,'')) like lower('%" + String.valueOf(gesnam).replace("'", "''") + "%') ";
			}

			if (!"".equals(quotgesasknum)) {
				strwhere += " and lower(isnull(tqh.c_quotgesasknum,'')) like lower('%"
						+ String.valueOf(quotgesasknum).replace("'", "''") + "%') ";
			}

			if (!"".equals(stfnum2)) {
				strwhere += " and tqh.c_stfnum='" + String.valueOf(stfnum2).replace("'", "''") + "' ";
			}

			if (!"".equals(followman)) {
				strwhere += " and tqh.c_followman='" + String.valueOf(followman).replace("'", "''") + "' ";
			}
			if (!"".equals(status)) {
				strwhere += " and tqh.c_status='" + String.valueOf(status).replace("'", "''") + "' ";
			}

			// 自定义查询
			String strselfsql = getSelForString(selMap);
			strwhere += strselfsql;

			if (strwhere == null || "".equals(strwhere)) {
				strwhere = " and 1=1 ";
			}
			if(pageCount==0){
				pageCount=Integer.parseInt(optValue);
			}

			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,
							modNum, "c_qryord","", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");

			String c_tblnum = "";
			String c_colnum = "";
			colnum_sql = new String[arraylist.size()];
			for (i = 0; i < arraylist.size(); i++) {
				c_tblnum = ((ArrayList) arraylist.get(i)).get(11) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(11).toString().trim();
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				c_tblnum = "tbt_quotegesaskh".equals(c_tblnum) ? "tqh"
						: "tbt_quotegesaskd".equals(c_tblnum) ? "tqd" : c_tblnum;
				// 无金额权限时跳过金额列
				if(!amtflag.equals("T")){
					if(c_colnum.equals("c_amt")){
						continue;
					}
				}
				if (c_colnum.equals("c_askdate")) {
					colnum_sql[i] = "DATEFORMAT(tqh.c_askdate,'YYYY-MM-DD') as askdate";
				} else if (c_colnum.equals("c_usefuldate")) {
					colnum_sql[i] = "DATEFORMAT(tqh.c_usefuldate,'YYYY-MM-DD') as c_usefuldate";
				} else if (c_colnum.equals("c_consdate")) {
					colnum_sql[i] = "DATEFORMAT(tqh.c_consdate,'YYYY-MM-DD') as c_consdate";
				} else if (c_colnum.equals("c_stfnam")) {
					colnum_sql[i] = "(select td.c_stfnam from ta_stfcod as td where td.c_stfnum=tqh.c_stfnum) as c_stfnam";
				} else {
					colnum_sql[i] = c_tblnum + "." + c_colnum;
					if(c_colnum.equals(colid)){
						colid = colnum_sql[i];
					}
				}
				if(c_colnum.contains("c_")){
					if("".equals(columns)){
						columns += c_colnum.replace("c_", "");
					}else{
						columns += c_colnum.replace("c_", ",");
					}
				}else{
					if("".equals(columns)){
						columns += c_colnum;
					}else{
						columns += ","+c_colnum;
					}
				}
			}
			// 跳过的金额列不进查询
			ArrayList colList = new ArrayList();
			for (i = 0; i < colnum_sql.length; i++) {
				if (colnum_sql[i] != null) {
					colList.add(colnum_sql[i]);
				}
			}
			colnum_sql = (String[]) colList.toArray(new String[0]);
			perMission.put("flag",flag);
			perMission.put("isDsp",isDsp);
			perMission.put("dptadminfalg",dptadminfalg);
			perMission.put("alDptcod",alDptcod);
			perMission.put("isDspdpt",isDspdpt);
			perMission.put("usr_id",usr_id);
			perMission.put("stfnum", stfnum);
			perMission.put("colnum_sql", colnum_sql);
			perMission.put("strwhere", strwhere);
			perMission.put("pageCount",pageCount);
			perMission.put("pageIndex",pageIndex);
			perMission.put("colid",colid);
			perMission.put("strorder",strorder);
			perMission.put("queryflag","Y");
			hm = (HashMap) getOneListMissCon(tenantID,perMission);
			ArrayList col_td = new ArrayList();
			ArrayList col_td2 = null;
			int cnt=0;
			cnt=Integer.parseInt((String)hm.get("allCount"));
			if (colnum_sql != null) {
				Vector vcd = null;
				if(hm!=null){
					vcd=(Vector) hm.get("vct");
				}
				if(vcd!=null){
					for (int i1 = 0; i1 < vcd.size(); i1++) {
						ArrayList al = (ArrayList)vcd.get(i1);
						col_td2 = new ArrayList();
						if(al!=null){
							// 去掉每行首尾两列
							for(int j=1;j<al.size()-1;j++){
								col_td2.add(Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim()));
							}
						}
						col_td.add(col_td2);
					}
				}
			}
			hm2.put("Record",col_td);
			hm2.put("allCount",cnt);
			hm2.put("columns", columns);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hm2;
	}

	/**
	 * 解析xml Str 转换为 过滤where  sql条件
	 * @param selMap	含自定义查询 XMLStr 的参数
	 * @return where 条件片段，无条件时为空串
	 * @throws DocumentException
	 */
	private String getSelForString(HashMap<String,String> selMap)
			throws DocumentException {
		String XMLStr = Utils.nullToSpace(selMap.get("XMLStr"));
		StringBuffer sb = new StringBuffer();
		if (!"".equals(XMLStr) && XMLStr.length() > 0) {
			SAXReader reader = new SAXReader();
			try {
				// 禁止 DOCTYPE，防止外部实体注入
				reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (SAXException e) {
				throw new DocumentException(e);
			}
			Document oDoc = reader.read(new StringReader(XMLStr));
			String xpathD = "";
			Element Egrade = null;
			Element rowElem = null;
			Element oRoot = oDoc.getRootElement();
			if (oDoc != null && oRoot.elements("metadata").size() > 0 && "/root/metadata[@category=\"grid\"]/rows" != null) {
				xpathD = "/root/metadata[@category=\"grid\"]/rows";
				Egrade = (Element) oDoc.selectSingleNode(xpathD);
				if (Egrade != null) {
					for (int i = 0; i < Egrade.elements("row").size(); i++) {
						rowElem = (Element) Egrade.elements("row").get(i);
						if (((Element) rowElem.elements("cell").get(3)).getText()!=null && !((Element) rowElem.elements("cell").get(3)).getText().equals("")) {
							String selLogic = checkSelToken(Utils.pasteStr(((Element) rowElem.elements("cell").get(0)).getText()), SEL_LOGIC_PATTERN);
							String selColumn = checkSelToken(Utils.pasteStr(((Element) rowElem.elements("cell").get(1)).getText()), SEL_COLUMN_PATTERN);
							String selOperator = checkSelToken(Utils.pasteStr(((Element) rowElem.elements("cell").get(2)).getText()), SEL_OPERATOR_PATTERN);
							sb.append(" ").append(selLogic).append(" ");
							sb.append(selColumn);
							if(selOperator.equals("like")){
								sb.append(" like '%").append(Utils.pasteStr(((Element) rowElem.elements("cell").get(3)).getText())).append("%' ");
							}else{
								sb.append(selOperator);
								sb.append("'").append(Utils.pasteStr(((Element) rowElem.elements("cell").get(3)).getText())).append("'");
							}
						}
					}
				}

			}
			return " and (1=1" + sb.toString() + ") ";
		} else {
			return "";
		}
	}
	public static String checkSelToken(String token, Pattern pattern) {
		String t = token == null ? "" : token.trim();
		if (!pattern.matcher(t).matches()) {
			throw new IllegalArgumentException("Invalid query condition: " + t);
		}
		return t;
	}
	public HashMap getJsonTotal(String tenantID,String modNum,String cid,JSONObject json){
		return getJsonTotal( tenantID, modNum, cid, json, "");
	}


	//get JSON 数据
	public HashMap getJsonTotal(String tenantID, String modNum, String billNum,JSONObject jsonarr,String judge){

		String colnum = "";
		String datatyp = "";
		String value = "";

		HashMap hm = new HashMap();

		ArrayList arraylist = new ArrayList();

		ArrayList allLines = new ArrayList();
		ArrayList allValues = new ArrayList();
		String billNo = "";
		 String filename = "";
		 String purfilename = "";
		 int c_quotgesasknumIndex  = -1;
		// 初始化状态条件
		String strWhere = " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') ";
		// modNum picks the header table whose open columns are listed. Any other modNum is
		// filtered only by the open flag.
		if ("Quotegask_Set".equals(modNum))
		{
			strWhere+=" and c_tblnum='tbt_quotegesaskh'";
			
		}
		else if ("Quotation_Set".equals(modNum))
		{
			strWhere+=" and c_tblnum='tbt_quotationh'";
		}
		else if ("T0105_Set".equals(modNum))
		{
			strWhere+=" and c_tblnum='tbt_salecontracth'";
		}
		else if ("T0115_Set".equals(modNum))
		{
			strWhere+=" and c_tblnum='tbt_manufactureh'";
		}else if ("T0135_Set".equals(modNum) || "Booksap_Set".equals(modNum))
		{
			strWhere+=" and c_tblnum='tbt_shipmenth'";
		}

		try
		{
			tenantID = Utils.getTenantID(tenantID);
			
			// With null JSON the map still holds billNo, allLines, allValues and filename, all
			// empty.
			if(jsonarr != null)
			{
				arraylist = modSes.getColPrpViaModNum(tenantID, modNum, "c_ord", "total", strWhere);
				
				for (int i = 0; i < arraylist.size(); i++)
				{
					
					colnum = ((ArrayList) arraylist.get(i)).get(12)==null?"":((ArrayList) arraylist.get(i)).get(12).toString().trim();
					datatyp =((ArrayList) arraylist.get(i)).get(16)==null?"":((ArrayList) arraylist.get(i)).get(16).toString().trim();
					value="";
					allLines.add(colnum);				
					if(("Quotation_Set".equals(modNum)) && ("c_rmbamt".equals(colnum)||"c_exrate".equals(colnum)||"c_amt".equals(colnum))||
					   ("T0105_Set".equals(modNum)) && (colnum.equals("c_exrate")||colnum.equals("c_amt")||colnum.equals("c_rmbamt")||colnum.equals("c_ex10"))||
					   ("T0115_Set".equals(modNum)) && (colnum.equals("c_amt")||colnum.equals("c_exrate")||colnum.equals("c_rmbamt"))||
					   ("T0135_Set".equals(modNum))&&(colnum.equals("c_commision")||colnum.equals("c_applyamt")||colnum.equals("c_rmbamt"))||
					   ("Booksap_Set".equals(modNum))&&(colnum.equals("c_commision")||colnum.equals("c_applyamt")||colnum.equals("c_rmbamt")))
					{
						// Amount fields are read under the "h"-prefixed key, and an empty value
						// becomes "0".
						value = jsonarr.getString("h"+colnum);
						if ("".equals(value)||value== null)
						{
							value = "0";
						}
					}else if (("Quotation_Set".equals(modNum))&&(colnum.equals("c_quotdate")||colnum.equals("c_askdate")||colnum.equals("c_usefuldate"))||
							 ("T0105_Set".equals(modNum))    &&(colnum.equals("c_subdate")||colnum.equals("c_shipdate") )||
							 ("T0115_Set".equals(modNum))    &&(colnum.equals("c_leavedate")||colnum.equals("c_shipdate")||colnum.equals("c_orderdate"))||
							 ("T0135_Set".equals(modNum))    &&(colnum.equals("c_exportdate")||colnum.equals("c_inovicedate")||colnum.equals("c_appcustoms")
							     ||colnum.equals("c_gatheringterm")||colnum.equals("c_shipdate")||colnum.equals("c_bookingdate")||colnum.equals("c_shipmentdate")
								 ||colnum.equals("c_yloosedate")||colnum.equals("c_loosedate")||colnum.equals("c_yreachdate")||colnum.equals("c_endportdate")
								 ||colnum.equals("c_sendbilldate")||colnum.equals("c_endbilldate")) ||
								 ("Booksap_Set".equals(modNum))&&(colnum.equals("c_exportdate")||colnum.equals("c_inovicedate")||colnum.equals("c_appcustoms")
											 ||colnum.equals("c_gatheringterm")||colnum.equals("c_dingcdate")))
					{
						// Date fields use the bare column name as the key, and an empty value
						// becomes "1900-01-01".
						value = jsonarr.getString(colnum);
						if ("".equals(value)||value== null)
						{
							value = "1900-01-01";
						}
					}else if (("T0105_Set".equals(modNum))&&(colnum.equals("c_overrate")||colnum.equals("c_prepayrate")||colnum.equals("c_commisionrate")||colnum.equals("c_discrate"))||
							 (("T0115_Set".equals(modNum))&&(colnum.equals("c_overrate"))||
							  ("T0135_Set".equals(modNum))&&(colnum.equals("c_commisionrate"))||
							  ("Booksap_Set".equals(modNum))&&(colnum.equals("c_commisionrate"))))
					{
						
						value = jsonarr.getString("h"+colnum);
						if (value == null){value = "";}
						
						// Percent rates are stored as fractions, for example "12.5" becomes
						// "0.125". The value goes through a float, so precision is that of a
						// float. An empty value becomes "0.0".
						BigDecimal bigdecimal = new BigDecimal(value.equals("")?"0":value);
						float frate = bigdecimal.floatValue();
						frate=frate/100;
						value = String.valueOf(frate);
					}	else	if (("T0135_Set".equals(modNum) || "Booksap_Set".equals(modNum))&&(colnum.equals("c_exchangerate")))
					{
						// Shipment exchange rate is filled from the hc_exrate key, not from its
						// own column name.
						value = jsonarr.getString("hc_exrate");
						if ("".equals(value)||value== null)
							{
							    value = "0";
							}
					}else	if (("T0135_Set".equals(modNum) || "Booksap_Set".equals(modNum))&&(colnum.equals("c_lcamt")))
					{
						// Letter of credit amount is filled from the hc_amt key.
						value = jsonarr.getString("hc_amt");
						if ("".equals(value)||value== null)
							{
							    value = "0";
							}
					}else if (("T0105_Set".equals(modNum)) && (colnum.substring(0, 4).equals("c_ex")) && colnum.length()>=6
							&& (Integer.parseInt(colnum.substring(4, 6)) >= 31 )) 
					{
						// Sales contract extension columns from c_ex31 upward, for example
						// "c_ex31" gives 31, are read under the "h" key prefix. An empty value
						// stays empty instead of getting a default.
						value = jsonarr.getString("h"+colnum);
						if ("".equals(value)||value== null)
						{
							value = "";
						}
						}else if ("N".equals(datatyp))
					{
						 value = jsonarr.getString(colnum);
						 // 数值字段未传值时赋默认值0
						 if ("".equals(value)||value== null)
						 {
						    value = "0";
						 }
					}else{
						 // Columns with no rule above are passed through as read, with no default.
						 value = jsonarr.getString(colnum);
					 }

					//找出单号是哪一个
					if (colnum.equals(billNum))
					{
						// billNo comes from whichever column matches billNum. It is set during the
						// column loop, before the mark image paths below use it.
						billNo = value;
					}
					// 记录“询盘编号”所在位置
					else if ("c_quotgesasknum".equals(colnum))
					{
						// Record this column's position so its value can be read back from
						// allValues later; the index matches because the loop adds exactly one
						// value per column.
						c_quotgesasknumIndex = i;
					}
									
					// Exactly one value per column keeps allLines and allValues aligned by index;
					// any later additions must add a name and a value in pairs.
					allValues.add(value);

				}

				//取附件
				if ("Quotegask_Set".equals(modNum) 
					|| "Quotation_Set".equals(modNum)
					|| "T0105_Set".equals(modNum) 
					|| "T0115_Set".equals(modNum) 
					|| "T0135_Set".equals(modNum)
					|| "Booksap_Set".equals(modNum) 
					|| "Machord_set".equals(modNum))
				{
					filename = jsonarr.getString("c_filename");
					
				}
				if ("T0105_Set".equals(modNum)  )
				{
					purfilename = jsonarr.getString("c_purfilename");
					
				}
				//制造合同 追加单据日期
				if (("T0115_Set".equals(modNum)))
				{
					// Appended after the column loop so the positions of the queried columns,
					// including c_quotgesasknumIndex, stay unchanged.
					allLines.add("c_billdate");
					allValues.add(jsonarr.getString("c_billdate"));
				}
				
				//销售合同、制造合同、提单 主唛头、侧唛头图片生成
				if ("T0105_Set".equals(modNum) || "T0115_Set".equals(modNum) || "T0135_Set".equals(modNum) || "Booksap_Set".equals(modNum))
				{
					
					String path = "";
					if("T0105_Set".equals(modNum))
					{
						path = "/Salecontract/";
					}
					else if ("T0115_Set".equals(modNum))
					{
						path = "/Manufacture/";
					}		
					else if ("T0135_Set".equals(modNum))
					{
						path = "/Shipmenth/";
					}
					// JSON keys in valist pair by position with the column names in sulist, so
					// both arrays must keep the same order and length.
					String[] valist ={"c_source","c_preview","c_cImksource","c_cImkpreview"};
					String[] sulist = {"c_picturemark","c_picturemarkpath","c_picturesidemark","c_picturesidemarkpath"};
					for(int i = 0;i<valist.length;i++)
					{
						allLines.add(sulist[i]);
						value = jsonarr.getString(valist[i]);
						if("c_preview".equals(valist[i]))
						{
							String picturemarkpath = "";
							// The system file path option is read with an empty tenant, so it is
							// shared across tenants.
							String syspath = optSesEJB.getOptVal("","DOCINFFILSYSDFTPTH");
							boolean b = false;
							if(!"".equals(value))
							{
								if (!"T0115_Set".equals(modNum) && !"T0135_Set".equals(modNum) && !"Booksap_Set".equals(modNum))
								{
									// The mark directory is built from billNo, so it is checked to
									// stay under the module's base path before an image is written
									// there.
									if (isWithin(syspath + path, new File(syspath + path + billNo + "/mark")))
									{
										b = Utils.GenerateImage(value, syspath + path + billNo + "/mark", "mark.jpg"); 
									}
									if(b)
									{
										picturemarkpath = "mark.jpg";
									}
								}
								else
								{
									// The mark image is copied from the contract's mark folder.
									// STOCKDATASOURCE "M" takes it from Manufacture; anything
									// else, or null which defaults to "S", takes it from
									// Salecontract.
									String contractnum = jsonarr.getString("c_contractnum")==null?"":jsonarr.getString("c_contractnum");
									String stockdatasource = "S";
									stockdatasource = optSesEJB.getOptVal(tenantID, "STOCKDATASOURCE");
									stockdatasource = Utils.nullToDefault(stockdatasource, "S");
									String outBase = syspath + "/Salecontract/";
									if("M".equals(stockdatasource))
									{
										outBase = syspath + "/Manufacture/";
									}
									File outMark = new File(outBase + contractnum + "/mark/"+ value);
									if(isWithin(outBase, outMark) && outMark.exists() && !outMark.isDirectory())
									{
										File mark = new File(syspath + path + billNo + "/mark/"+ value);
										// An existing mark file is never overwritten, and the path
										// is set only when the copy succeeds.
										if(isWithin(syspath + path, mark) && !mark.exists())
										{
											b = CopyImage(outMark, mark);
											if(b)
											{
												picturemarkpath = "mark.jpg";
											}
										}
									}
								}
								
							}
							
							if("doAdd".equals(judge))
							{
								allValues.add(picturemarkpath);
							}
							else{
							allValues.add(value);
							}
						}
						else if("c_cImkpreview".equals(valist[i]))
						{
							String picturesidemarkpath = "";
							String syspath = optSesEJB.getOptVal("","DOCINFFILSYSDFTPTH");
							boolean b = false;
							
							if(!"".equals(value))
							{
								if (!"T0115_Set".equals(modNum) && !"T0135_Set".equals(modNum))
								{
									if (isWithin(syspath + path, new File(syspath + path + billNo + "/mark")))
									{
										b = Utils.GenerateImage(value, syspath + path + billNo + "/mark", "mark_C.jpg");
									}
									if(b)
									{
										picturesidemarkpath = "mark_C.jpg";
									}
								}
								else
								{
									String contractnum = jsonarr.getString("c_contractnum")==null?"":jsonarr.getString("c_contractnum");
									String stockdatasource = "S";
									stockdatasource = optSesEJB.getOptVal(tenantID, "STOCKDATASOURCE");
									stockdatasource = Utils.nullToDefault(stockdatasource, "S");
									String outBase = syspath + "/Salecontract/";
									if("M".equals(stockdatasource))
									{
										outBase = syspath + "/Manufacture/";
									}
									File outMark = new File(outBase + contractnum + "/mark/"+ value);
									if(isWithin(outBase, outMark) && outMark.exists() && !outMark.isDirectory())
									{
										File mark = new File(syspath + path + billNo + "/mark/"+ value);
										if(isWithin(syspath + path, mark) && !mark.exists())
										{
											b = CopyImage(outMark, mark);
											if(b)
											{
												picturesidemarkpath = "mark_C.jpg";
											}
										}
									}
								}
							}
							
							
							if("doAdd".equals(judge))
							{
								allValues.add(picturesidemarkpath);
							}
							else{
							allValues.add(value);
							}
						}
						else
						{
							allValues.add(value);
						}
					}
				}
				
			}
			
			
			hm.put("billNo", billNo);

			// allLines
			hm.put("allLines", allLines);

			// allValues
			hm.put("allValues", allValues);
			
			// filename 文件名
			hm.put("filename", filename);
			if ("T0105_Set".equals(modNum))
			{
				hm.put("purfilename", purfilename);
				
			} 
            // The inquiry number is exposed only when an attachment name is present and the
            // c_quotgesasknum column was found.
            if(filename != null && !"".equals(filename) && c_quotgesasknumIndex != -1)
            {
        	   hm.put("c_quotgesasknum", allValues.get(c_quotgesasknumIndex));
            }
			
		}
		catch (Exception ex)
		{
			// 取错误，写日志
			System.out.println("ERROR->QuoteGesAskSesEJBBean->getJsonTotal->"+ex.getMessage());
			log.writeLog("ERROR" , "",  "", "QuoteGesAskSesEJBBean", "getJsonTotal()", ex.getMessage());
			//抛出错误
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			// Any failure is rethrown as EJBException, so callers never receive a partly filled
			// map.
			throw new EJBException(error);
		}

		return hm;

	}
	
	
	// 判断文件是否位于指定目录之下
	private boolean isWithin(String baseDir, File file) {
		try {
			// Canonical paths resolve ".." and symbolic links before comparing. The trailing
			// separator stops "/base2/x" from matching base "/base", and the base directory itself
			// never counts as within. Any IOException counts as outside.
			String base = new File(baseDir).getCanonicalPath();
			String target = file.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	// 图片复制
	public boolean CopyImage(File sourceFile, File newFile){
		boolean rs = true;
		  FileInputStream fi = null;
		  BufferedInputStream in = null;
		  FileOutputStream fo = null;
		  BufferedOutputStream out = null;
		  try {
		   // Missing parent directories of the target are created before writing.
		   if(!newFile.getParentFile().exists()){
		    newFile.getParentFile().mkdirs();
		   }
		   fi = new FileInputStream(sourceFile);
		   in = new BufferedInputStream(fi);
		   fo = new FileOutputStream(newFile);
		   out = new BufferedOutputStream(fo);
		   byte[] buf = new byte[1024 * 4];
		   int len = in.read(buf);
		   while(len != -1){
		    out.write(buf, 0, len);
		    len = in.read(buf);
		   }
		  } catch (IOException e) {
		   // A false result means an IOException occurred while creating or copying the file.
		   rs = false;
		   e.printStackTrace();
		  } finally{
		   try {
		    // 流可能未能打开
		    if (out != null) {
		     out.close();
		    }
		    if (fo != null) {
		     fo.close();
		    }
		    if (in != null) {
		     in.close();
		    }
		    if (fi != null) {
		     fi.close();
		    }
		   } catch (IOException e) {
		    e.printStackTrace();
		   }
		  }
		  return rs;
	}
	//得到报价询价单通过货号
	public StringBuffer getContractForXMLByGoonums(Map<String,Object> ma){

		StringBuffer  	  strXML  = new StringBuffer();

		String tenantID = (String) ma.get("tenantID");
		String usr_id        = (String) ma.get("usr_id");
		String goonums     = (String) ma.get("goonums");
		String goodsnumforson = "";
		String quotgesasknum  = (String) ma.get("quotgesasknum");
		String msqno  = (String) ma.get("msqno");
		if(msqno==null){msqno = "";}
		DBManipulation1 dbManipulation = null;

		Map<String,String> sqnoma = new HashMap();
		try{

			dbManipulation = new DBManipulation1("usr");
			String colnum = "";
			String strsql = "";
			Vector vcd = new Vector();
			strXML.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");

			int    pic_num = -1;
			int    goonum_num = -1;
			int    filename_num = -1;
			String strImg  = "";		
			String 	pic              = "";
			String     goonum = "";
			String     filename = "";
			int j = 0;

			strXML.append("<rows name=\"grid1\">");
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,"Quotegask_edit","c_qryord","","" +
			" and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ","");
			String [] colnum_sql = new String[arraylist.size()];
			for(int i = 0;i<arraylist.size();i++) {
				colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
				colnum_sql[i] = colnum;
				if(colnum.equals("c_gooengname")){  
					colnum = "gd.c_ex2";
				}else if(colnum.equals("c_gooname")){
					colnum = "gd.c_goonam";
				}else if(colnum.equals("c_standard")){
					colnum = "gd.c_ex3";
				}else if(colnum.equals("c_unit")){
					colnum = "gd.c_basunt";
				}else if(colnum.equals("c_packsize")){/*规格*/
					colnum = "gd.c_ex5";
				}else if(colnum.equals("c_packunit")){/*包装单位*/
					colnum = "gd.c_ex4";
				}else if(colnum.equals("c_long")){/*原始长*/
					colnum = "gd.c_ex7";
				}else if(colnum.equals("c_width")){/*宽*/
					colnum = "gd.c_ex8";
				}else if(colnum.equals("c_high")){/*高*/
					colnum = "gd.c_ex9";
				}else if(colnum.equals("c_pic")){/*图片*/
					colnum = "gd.c_gooimg";
					pic_num = i;
				}else if(colnum.equals("c_perGW")){/*每只毛重*/
					colnum = "gd.c_ex10";
				}else if(colnum.equals("c_perNW")){/*每只净重*/
					colnum = "gd.c_perwgh";
				}else if(colnum.equals("c_weightunit")){/*重量单位*/
					colnum = "gd.c_ex11";
				}else if(colnum.equals("c_remark")){/*型号*/
					colnum = "gd.c_ex20";
				}else if(colnum.equals("c_vataxrate")){/*增值税率*/
					colnum = "gd.c_ex12";
				}else if(colnum.equals("c_untreadtaxrate")){/*消费税率*/
					colnum = "gd.c_ex13";
				}else if(colnum.equals("c_ciqgoonum")){/*ciq_goonum*/
					colnum = "gd.c_ex1";
				}else if(colnum.equals("c_cubage")){/*体积*/
					colnum = "'0.00'";
				}else if(colnum.equals("c_grossweight")){/*毛重*/
					colnum = "'0.00'";
				}else if(colnum.equals("c_netweight")){/*净重*/
					colnum = "'0.00'";
				}else if(colnum.equals("c_filename")){
					colnum = "''";
					filename_num = i;
				}else if(colnum.equals("c_songooflg")){
					colnum = "'N'";
				}else if(colnum.equals("c_pcs")){
					colnum = "0.00";
				}else if(colnum.equals("c_gesgoonum")){
					colnum = "''";
				}else if(colnum.equals("c_qty")){
					colnum = "''";
				}else if(colnum.equals("c_clsnam")){
					colnum = "gs.c_clsnam";
				}else if(colnum.equals("c_asktype")){/*报价种类*/
					colnum = "''";
				}else if(colnum.equals("c_followmannam")){
					colnum = "''";
				}
				else if(colnum.equals("c_goonum")){
					colnum = "gd.c_goonum";
					goonum_num = i;
				}
				else if(colnum.equals("c_followman")){
					colnum = "''";
				}
				else{
					colnum = (new StringBuilder("gd.")).append(colnum).toString();
				}
				strsql = (new StringBuilder(String.valueOf(strsql))).append(colnum).append(",").toString();
			}
			if(strsql.length()>1){
				strsql = strsql.substring(0,strsql.length()-1);
			}
			goonums = goonums.replace("'","''");
			goonums = goonums.replace(",","','");
			String strSql = "select "+strsql+" from tba_goocod as gd,tba_goocls as gs  where gd.c_clsnum*=gs.c_clsnum and gd.c_goonum in ('"+goonums+"') ";
			List<String> al_Tmp = dbManipulation.execSQL(strSql,arraylist.size());
			Iterator it = al_Tmp.iterator();
			List<String> al_Tmp2 = new ArrayList();
			int cnt = 0;
			while(it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				String strTmp ="";
				ArrayList al_Tmp3 = new ArrayList();

				for(int i=0;i<arraylist.size();i++){
					strTmp = al_Tmp2.get(i)==null?"":al_Tmp2.get(i).toString().trim();
					al_Tmp3.add(Utils.specialReal(strTmp));
				}

				vcd.add(al_Tmp3);
				cnt ++;
			}
			ArrayList al = new ArrayList();
			String img = "";
			Date date = new Date();
			String msqnos = "";
			if(cnt>0){
				for(int i=0;i<cnt;i++){
					al = (ArrayList)vcd.get(i);
					if(al != null){
						long timeNow = date.getTime()+i;
						if (!msqno.equals("")){
							strXML.append((new StringBuilder("<row id=\"")).append(Utils.specialCharForXml(String.valueOf(msqno))).append("\">").toString());
							msqnos = msqno;
						}else{
							strXML.append((new StringBuilder("<row id=\"")).append(String.valueOf(timeNow)).append("\">").toString());
							msqnos = String.valueOf(timeNow);
						}
						String imgs = "";

						pic         = al.get(pic_num)==null?"":al.get(pic_num).toString().trim();
						filename    = al.get(filename_num)==null?"":al.get(filename_num).toString().trim();
						goonum   = al.get(goonum_num)==null?"":al.get(goonum_num).toString().trim();

						strImg = codSetSesF.getOneGooImg(goonum);
						if(strImg==null){strImg="";}else{strImg = strImg.trim();}

						strXML.append("<cell></cell>");
						strXML.append("<cell>0</cell>");
						for(j=0;j<colnum_sql.length;j++){
							if(colnum_sql[j].equals("c_pic")){

								img = "../images/none_image.gif";
								if (pic.trim().equals("")){			
								}else{
									String syspath = optSesEJB.getOptVal("","DOCINFFILSYSDFTPTH");
									if(!strImg.equals("")){
										String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
										if(imgpathsign==null){imgpathsign="";}else{imgpathsign=imgpathsign.trim();}
										//获取货号表图片路劲标识 D:本地,G :公网
										String path = "";
										String destFilename = "";
										String ext = "";
										String[] strA = strImg.split(";");
										ext = strA[0].substring(strA[0].lastIndexOf(".")+1, strA[0].length());
										if(ext==null){ext ="";}else{ext=ext.trim();}
										ext = ext.toLowerCase();
										if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("png")||ext.equalsIgnoreCase("bmp")){
											if (imgpathsign.equals("D")) {
												destFilename = strA[0].substring(0, strA[0].lastIndexOf("."))+"_"+ext+".jpg";
												path = syspath + "/goocodimg/" + goonum + "/";
												File srcFile = new File(path+strA[0]);
												if(srcFile.exists()) {
													File destFile=new File(path+destFilename);
													if(!destFile.exists()) {
														Thumbnail thum = new Thumbnail(path,strA[0]);
														destFilename = thum.resizeFix(94, 94);
													}
													img ="/enterdoc/goocodimg/" + goonum + "/" + destFilename;
												}
											}else{
												destFilename = strImg.substring(0, strImg.lastIndexOf("."))+"_"+ext+".jpg";
												path = EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
												File srcFile = new File(path+strImg);
												if(srcFile.exists()) {
													File destFile=new File(path+destFilename);
													if(!destFile.exists())
													{
														Thumbnail thum = new Thumbnail(path,strImg);
														destFilename = thum.resizeFix(94, 94);
													}
													img ="../image/goocodimg/" + destFilename;
												}
											}
										}else{
											img = "../image/other.gif";
										}
									}
								}

								strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml((new StringBuilder(String.valueOf(img))).append("^查看/修改图片^^^imgedit(\"").append(String.valueOf(timeNow)).append("\")").toString())).append("</cell>").toString());
								imgs= (al.get(j) == null ? "" : al.get(j).toString().trim());
							}
							else if (colnum_sql[j].equals("c_splnam")){
								strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml((new StringBuilder(String.valueOf(al.get(j) == null ? "" : al.get(j).toString().trim()))).toString())).append("</cell>").toString());
							}
							else if (colnum_sql[j].equals("c_clsnam")){
								strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml(al.get(j) == null ? "" : (new StringBuilder(String.valueOf(al.get(j).toString().trim()))).append("^seleCls").toString())).append("</cell>").toString());
							}
							else if (colnum_sql[j].equals("c_filename")){
								strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml((new StringBuilder("../image/edit.gif^相关文档^^^openFilenameUpd(")).append(al.get(j).toString().trim()).append(")").toString())).append("</cell>").toString());
							}
							else if(colnum_sql[j].equals("c_goonum")){
								strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml((new StringBuilder(String.valueOf(al.get(j) == null ? "" : al.get(j).toString().trim()))).toString())).append("</cell>").toString());
								sqnoma.put(al.get(j) == null ? "" : al.get(j).toString().trim(),msqnos);
								goodsnumforson= (new StringBuilder(String.valueOf(goodsnumforson))).append(al.get(j) == null ? "" : (new StringBuilder(String.valueOf(al.get(j).toString().trim()))).append(",").toString()).toString();
							}
							else if (colnum_sql[j].equals("c_followmannam")){
								strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml(al.get(j) == null ? "" : (new StringBuilder(String.valueOf(al.get(j).toString().trim()))).append("^seleFollownam").toString())).append("</cell>").toString());
							}
							else{
								strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml((new StringBuilder(String.valueOf(al.get(j) == null ? "" : al.get(j).toString().trim()))).toString())).append("</cell>").toString());
							}
						}
						strXML.append("<userdata name=\"pic_path\">G</userdata>");
						strXML.append("<userdata name=\"pic\">1</userdata>");
						strXML.append("<userdata name=\"filename\"></userdata>");
					}

					strXML.append("</row>");
				}
			}

			strXML.append("</rows>");

			/**************************从表的开始**********************/

			pic_num = -1;
			goonum_num = -1;
			filename_num = -1;
			strImg  = "";		
			pic              = "";
			goonum = "";
			filename = "";
			if(goodsnumforson.length()>1){
				goodsnumforson = goodsnumforson.substring(0,goodsnumforson.length()-1);
				strXML.append("<rows name=\"grid2\">");
				ArrayList arraylist1 = modSes.getColPrpViaModNum(tenantID,"Quotegask_edit_songo","c_qryord","","" +
				" and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ","");
				String [] colnum_sql1 = new String[arraylist1.size()];
				strsql = "";
				for(int i = 0;i<arraylist1.size();i++) {
					colnum = ((ArrayList)arraylist1.get(i)).get(12)==null?"":((ArrayList)arraylist1.get(i)).get(12).toString().trim();
					colnum_sql1[i] = colnum;
					if(colnum.equals("c_gooengname")){  
						colnum = "gd.c_ex2";
					}else if(colnum.equals("c_gooname")){
						colnum = "gd.c_goonam";
					}else if(colnum.equals("c_standard")){
						colnum = "gd.c_ex3";
					}else if(colnum.equals("c_unit")){
						colnum = "gd.c_basunt";
					}else if(colnum.equals("c_packsize")){/*规格*/
						colnum = "gd.c_ex5";
					}else if(colnum.equals("c_packunit")){/*包装单位*/
						colnum = "gd.c_ex4";
					}else if(colnum.equals("c_long")){/*原始长*/
						colnum = "gd.c_ex7";
					}else if(colnum.equals("c_width")){/*宽*/
						colnum = "gd.c_ex8";
					}else if(colnum.equals("c_high")){/*高*/
						colnum = "gd.c_ex9";
					}else if(colnum.equals("c_pic")){/*图片*/
						colnum = "gd.c_gooimg";
						pic_num = i;
					}else if(colnum.equals("c_perGW")){/*每只毛重*/
						colnum = "gd.c_ex10";
					}else if(colnum.equals("c_perNW")){/*每只净重*/
						colnum = "gd.c_perwgh";
					}else if(colnum.equals("c_weightunit")){/*重量单位*/
						colnum = "gd.c_ex11";
					}else if(colnum.equals("c_remark")){/*型号*/
						colnum = "gd.c_ex20";
					}else if(colnum.equals("c_vataxrate")){/*增值税率*/
						colnum = "gd.c_ex12";
					}else if(colnum.equals("c_untreadtaxrate")){/*消费税率*/
						colnum = "gd.c_ex13";
					}else if(colnum.equals("c_ciqgoonum")){/*ciq_goonum*/
						colnum = "gd.c_ex1";
					}else if(colnum.equals("c_cubage")){/*体积*/
						colnum = "'0.00'";
					}else if(colnum.equals("c_grossweight")){/*毛重*/
						colnum = "'0.00'";
					}else if(colnum.equals("c_netweight")){/*净重*/
						colnum = "'0.00'";
					}else if(colnum.equals("c_filename")){
						colnum = "''";
						filename_num = i;
					}else if(colnum.equals("c_songooflg")){
						colnum = "'N'";
					}else if(colnum.equals("c_mgoonum")){
						colnum = "mt.c_fagoonum";
					}else if(colnum.equals("c_pcs")){
						colnum = "0.00";
					}else if(colnum.equals("c_qty")){
						colnum = "''";
					}else if(colnum.equals("c_sonqty")){
						colnum = "mt.c_sonqty";
					}else if(colnum.equals("c_gesgoonum")){
						colnum = "''";
					}else if(colnum.equals("c_qty")){
						colnum = "''";
					}else if(colnum.equals("c_clsnam")){
						colnum = "''";
					}else if(colnum.equals("c_asktype")){
						colnum = "''";
					}else if(colnum.equals("c_followmannam")){
						colnum = "''";
					}else if(colnum.equals("c_followman")){
						colnum = "''";
					}
					else if(colnum.equals("c_goonum")){
						colnum = "gd.c_goonum";
						goonum_num = i;
					}
					else{
						colnum = (new StringBuilder("gd.")).append(colnum).toString();
					}
					strsql = (new StringBuilder(String.valueOf(strsql))).append(colnum).append(",").toString();
				}
				cnt = 0;
				strSql = "";
				if(strsql.length()>1){
					strsql = strsql.substring(0,strsql.length()-1);
				}
				goodsnumforson = goodsnumforson.replace("'","''");
				goodsnumforson = goodsnumforson.replace(",","','");
				strSql = "select mt.c_fagoonum,"+strsql+" from tba_goocod as gd,tbs_matmarset as mt where mt.c_songoonum*=gd.c_goonum and mt.c_fagoonum in ('"+goodsnumforson+"') ";
				List<String> al_Tmp1 = dbManipulation.execSQL(strSql,arraylist1.size()+1);
				Iterator it1 = al_Tmp1.iterator();
				List<String> al_Tmp21 = new ArrayList();
				vcd = new Vector();
				while(it1.hasNext()){
					al_Tmp21 = (ArrayList)it1.next();
					String strTmp ="";
					ArrayList al_Tmp3 = new ArrayList();
					Vector vetemp = new Vector();
					Iterator iito = al_Tmp21.iterator();	
					while(iito.hasNext()){
						strTmp = Utils.nullToSpace((String) iito.next());
						al_Tmp3.add(Utils.specialReal(strTmp));
					}

					vcd.add(al_Tmp3);
					cnt ++;
				}
				al = new ArrayList();
				img = "";
				Date date1 = new Date();
				if(cnt>0){
					for(int i=0;i<cnt;i++){
						al = (ArrayList)vcd.get(i);
						if(al != null){
							long timeNow = date1.getTime()+i;
							strXML.append((new StringBuilder("<row id=\"")).append(String.valueOf(timeNow)).append("\">").toString());
							String imgs = "";
							img = "";
							pic         = al.get(pic_num+1)==null?"":al.get(pic_num+1).toString().trim();
							filename    = al.get(filename_num+1)==null?"":al.get(filename_num+1).toString().trim();
							goonum   = al.get(goonum_num+1)==null?"":al.get(goonum_num+1).toString().trim();

							strImg = codSetSesF.getOneGooImg(goonum);
							if(strImg==null){strImg="";}else{strImg = strImg.trim();}

							strXML.append("<cell></cell>");
							strXML.append("<cell>0</cell>");
							strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml(String.valueOf(sqnoma.get(al.get(0).toString())))).append("</cell>").toString());
							for(j=0;j<colnum_sql1.length;j++){
								if(colnum_sql1[j].equals("c_pic")){

									img = "../images/none_image.gif";
									if (pic.trim().equals("")){			
									}else{
										String syspath = optSesEJB.getOptVal("","DOCINFFILSYSDFTPTH");
										if(!strImg.equals("")){
											String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
											if(imgpathsign==null){imgpathsign="";}else{imgpathsign=imgpathsign.trim();}
											//获取货号表图片路劲标识 D:本地,G :公网
											String path = "";
											String destFilename = "";
											String ext = "";
											String[] strA = strImg.split(";");
											ext = strA[0].substring(strA[0].lastIndexOf(".")+1, strA[0].length());
											if(ext==null){ext ="";}else{ext=ext.trim();}
											ext = ext.toLowerCase();
											if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("png")||ext.equalsIgnoreCase("bmp")){
												if (imgpathsign.equals("D")) {
													destFilename = strA[0].substring(0, strA[0].lastIndexOf("."))+"_"+ext+".jpg";
													path = syspath + "/goocodimg/" + goonum + "/";
													File srcFile = new File(path+strA[0]);
													if(srcFile.exists()) {
														File destFile=new File(path+destFilename);
														if(!destFile.exists()) {
															Thumbnail thum = new Thumbnail(path,strA[0]);
															destFilename = thum.resizeFix(94, 94);
														}
														img ="/enterdoc/goocodimg/" + goonum + "/" + destFilename;
													}
												}else{
													destFilename = strImg.substring(0, strImg.lastIndexOf("."))+"_"+ext+".jpg";
													path = EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
													File srcFile = new File(path+strImg);
													if(srcFile.exists()) {
														File destFile=new File(path+destFilename);
														if(!destFile.exists())
														{
															Thumbnail thum = new Thumbnail(path,strImg);
															destFilename = thum.resizeFix(94, 94);
														}
														img ="../image/goocodimg/" + destFilename;
													}
												}
											}else{
												img = "../image/other.gif";
											}
										}
									}

									strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml((new StringBuilder(String.valueOf(img))).append("^查看/修改图片^^^imgedit(\"").append(String.valueOf(timeNow)).append("\")").toString())).append("</cell>").toString());
									imgs= (al.get(j+1) == null ? "" : al.get(j+1).toString().trim());
								}
								else if (colnum_sql1[j].equals("c_splnam")){
									strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml((new StringBuilder(String.valueOf(al.get(j+1) == null ? "" : al.get(j+1).toString().trim()))).toString())).append("</cell>").toString());
								}
								else if(colnum_sql1[j].equals("c_clsnam")){
									strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml(al.get(j+1) == null ? "" : (new StringBuilder(String.valueOf(al.get(j+1).toString().trim()))).append("^seleCls").toString())).append("</cell>").toString());
								}
								else if (colnum_sql1[j].equals("c_filename")){
									strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml((new StringBuilder("../image/edit.gif^相关文档^^^openFilenameUpd(")).append(al.get(1).toString().trim()).append(")").toString())).append("</cell>").toString());
									filename = al.get(j+1) == null ? "" : al.get(j+1).toString().trim();
								}
								else if (colnum_sql1[j].equals("c_goonum")){
									strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml((new StringBuilder(String.valueOf(al.get(j+1) == null ? "" : al.get(j+1).toString().trim()))).toString())).append("</cell>").toString());
									sqnoma.put(al.get(j+1) == null ? "" : al.get(j+1).toString().trim(),String.valueOf(timeNow));
									goodsnumforson= (new StringBuilder(String.valueOf(goodsnumforson))).append(al.get(j+1) == null ? "" : (new StringBuilder(String.valueOf(al.get(j+1).toString().trim()))).append(",").toString()).toString();
								}
								else if (colnum_sql1[j].equals("c_followmannam")){
									strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml(al.get(j+1) == null ? "" : (new StringBuilder(String.valueOf(al.get(j+1).toString().trim()))).append("^seleFollownam").toString())).append("</cell>").toString());
								}
								else{
									strXML.append((new StringBuilder("<cell>")).append(Utils.specialCharForXml((new StringBuilder(String.valueOf(al.get(j+1) == null ? "" : al.get(j+1).toString().trim()))).toString())).append("</cell>").toString());
								}
							}
							strXML.append("<userdata name=\"pic_path\">G</userdata>");
							strXML.append("<userdata name=\"pic\">1</userdata>");
							strXML.append("<userdata name=\"filename\"></userdata>");
						}

						strXML.append("</row>");
					}
				}
				strXML.append("</rows>");


			}
			strXML.append("</metadata>");
			strXML.append("</root>");
			return strXML;
		}catch(Exception ex){
			System.out.println((new StringBuilder("ERROR->QuoteGesAskSesEJBBean->getContractForXMLByGoonums->")).append(ex.getMessage()).toString());
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "getContractForXMLByGoonums()", ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		finally{
			if(dbManipulation!=null){
				try{
					dbManipulation.disConnect();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	/*************************************************************************
	 * 发邮件.
	 *************************************************************************/
	public void sendEmilForDook(HashMap obj){
		String tenantID = (String)obj.get("tenantID");  //租号
		// Null map entries become "" so the equals and replaceAll calls below cannot throw on
		// them.
		tenantID = tenantID == null ? "" : tenantID;
		String quotgesasknum = (String)obj.get("quotgesasknum");  //询价单号
		quotgesasknum = quotgesasknum == null ? "" : quotgesasknum;
		String status = (String)obj.get("status");  //状态
		status = status == null ? "" : status;
		DBManipulation1 dbman = null;
		String EMAILFORSENDFLAG = optSesEJB.getOptVal(tenantID,"EMAILFORSENDFLAG");  //是否启用
		String msg = "";  //内容
		String msg_title = "";  //标题
		String sql = "";
		try{
			String stf_eml = "";  //客户跟进人邮箱
			String emls = "";  //发送邮箱清单
			String eml = "";  //工厂跟进人邮箱
			ArrayList rows = null;
			dbman = new DBManipulation1("usr");
			// Mail runs only when the tenant option EMAILFORSENDFLAG holds any non-empty value;
			// otherwise nothing is queried.
			if (EMAILFORSENDFLAG != null && !EMAILFORSENDFLAG.equals("")) {
				//客户跟进人邮箱
				sql = "select list(distinct c_eml,';') from ta_stfcod where c_stfnum in(select c_stfnum from tbt_quotegesaskh where c_quotgesasknum='"+quotgesasknum.replaceAll("'", "''")+"')";
				rows = dbman.execSQL(sql, 1);
				if (rows.size() > 0) {
					stf_eml = (String)((ArrayList)rows.get(0)).get(0);
				}
				// Status 3 mails customer and factory follow-up staff, status 7 only the customer
				// follow-up staff; any other status leaves emls empty, so no mail is sent.
				if (status.equals("3")) {  //客户询价单审核通过
					//工厂跟进人的邮箱
					sql = "select list(distinct c_followman,';') from tbt_quotegesaskd where c_quotgesasknum='"+quotgesasknum.replaceAll("'", "''")+"'";
					rows = dbman.execSQL(sql, 1);
					String stfnum = "";
					if (rows.size() > 0) {
						stfnum = (String)((ArrayList)rows.get(0)).get(0);
					}
					// Turns the ';' list into a quoted IN list, e.g. "A01;B02" becomes
					// in('A01','B02'). Quotes are doubled first so the quotes inserted for the
					// separators are not doubled too.
					stfnum = Utils.nullToSpace(stfnum).replaceAll("'", "''").replaceAll(";", "','");
					sql = "select list(distinct c_eml,';') from ta_stfcod where c_stfnum in('"+stfnum+"')";
					rows = dbman.execSQL(sql, 1);
					if (rows.size() > 0) {
						eml = eml + Utils.nullToSpace((String)((ArrayList)rows.get(0)).get(0));
					}
					if (stf_eml != null && !stf_eml.equals("")) {
						// Recipient lists are joined with ';', the same separator the list()
						// queries produce.
						emls = stf_eml +";"+ eml;
					}else if(eml != null && !eml.equals("")){
						emls = eml;
					}
					msg_title = "客户询价单【"+quotgesasknum+"】已审核通过，请及时跟进。";
					msg = "客户询价单【"+quotgesasknum+"】已审核通过，请及时跟进。";
				}else if(status.equals("7")){  //工厂已指定
					emls = stf_eml;
					msg_title = "客户询价单【"+quotgesasknum+"】工厂已指定，请及时跟进。";
					msg = "客户询价单【"+quotgesasknum+"】工厂已指定，请及时跟进。";
				}
				// Sending also needs the sender address from the tenant option EMAILFORSEND;
				// without it the step ends silently.
				if (emls != null && !emls.equals("")) {
					String EMAILFORSEND = optSesEJB.getOptVal(tenantID,"EMAILFORSEND");  //发送邮箱
					if (EMAILFORSEND != null && !EMAILFORSEND.equals("")) {
						MailDao mailDao = new MailDao();
						mailDao.sendonemail(EMAILFORSEND, emls, msg_title, msg);					
					}
				}
			}
		}catch(Exception ex){
			System.out.println("ERROR->QuoteGesAskSesEJBBean->sendEmilForDook->"+ex.getMessage());
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "sendEmilForDook()", ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,
					ex.getMessage());
			// Any failure is logged, then rethrown as EJBException; the finally block still
			// disconnects.
			throw new EJBException(error);
		}finally {
			if (dbman != null) {
				try{
					dbman.disConnect();
				}catch(Exception e){
				}
			}
		}
	}
	/**************************************************************************
	 * 客户询价单打印模板，抬头部分数据数据.
	 **************************************************************************/
	public HashMap getOneQuotateGesAskhPrint(String quotgesasknum) {
		Connection connUsr = null;
		DBManipulation1 dbManipulation1 = null;
		HashMap result = new HashMap();
		ArrayList arraylist = new ArrayList();
		// Names map row positions for the print template; the last name, stfcod, pairs with the
		// user id appended after the selected columns.
		String strcolumn = "quotgesasknum,askdate,opername,stfnum,gesnam,gesnum,conman,geslev,"
				+ "priceterms,priceterms2,paymode,payterms,cursys,status,filename,"
				+ "remark,consdate,usefuldate,clsnum,followman,followmannam,"
				+ "shipport,destport,createdate,offtel,movtel,tratel,email,"
				+ "address,compnum,gessrc,ex1h,ex2h,ex3h,ex4h,ex5h,ex6h,ex7h,ex8h,ex9h,ex10h,ex11h,ex12h,"
				+ "ex13h,ex14h,ex15h,ex16h,ex17h,ex18h,ex19h,ex20h,stfcod";
		String sql = "SELECT gh.c_quotgesasknum, gh.c_askdate, gh.c_opername, gh.c_stfnum, gh.c_gesnam, "
				+ "gh.c_gesnum, gh.c_conman, gh.c_geslev, gh.c_priceterms, gh.c_priceterms2, "
				+ "gh.c_paymode, gh.c_payterms, gh.c_cursys, gh.c_status, gh.c_filename, gh.c_remark, "
				+ "gh.c_consdate, gh.c_usefuldate, gh.c_clsnum, gh.c_followman, gh.c_followmannam, "
				+ "gh.c_shipport, gh.c_destport, gh.c_createdate, gh.c_offtel, gh.c_movtel, gh.c_tratel, "
				+ "gh.c_email, gh.c_address, gh.c_compnum, gh.c_gessrc, gh.c_ex1, gh.c_ex2, gh.c_ex3, gh.c_ex4,"
				+ " gh.c_ex5, gh.c_ex6, gh.c_ex7, gh.c_ex8, gh.c_ex9, gh.c_ex10, gh.c_ex11, gh.c_ex12, gh.c_ex13,"
				+ " gh.c_ex14, gh.c_ex15, gh.c_ex16, gh.c_ex17, gh.c_ex18, gh.c_ex19, gh.c_ex20 "
				+ "FROM tbt_quotegesaskh gh WHERE c_quotgesasknum = '"+String.valueOf(quotgesasknum).replaceAll("'", "''")+"'";
		try {
			connUsr = manager.getConnection("usr");
			Statement stmt = connUsr.createStatement(
					java.sql.ResultSet.TYPE_SCROLL_SENSITIVE,
					java.sql.ResultSet.CONCUR_READ_ONLY);
			ResultSet resultSet = stmt.executeQuery(sql);
			while (resultSet.next()) {
				ArrayList row = new ArrayList();
				// Null columns become "" so every row has the same length and no nulls.
				for (int i = 0; i < resultSet.getMetaData().getColumnCount(); i++) {
					row.add((resultSet.getString(i + 1) == null) ? "" : resultSet.getString(i + 1));
				}
				dbManipulation1 = new DBManipulation1("enter");
				// Looks up the login user id for the sheet's staff number in the "enter" database;
				// only the first match is used, and "" is appended when none exists.
				String strSql = "select c_id from ts_usr where c_stf_id='"+resultSet.getString("c_stfnum").toString().trim().replaceAll("'", "''")+"'";
				ArrayList ids = dbManipulation1.execSQL(strSql, 1);
				if (ids != null && ids.size() > 0) {
					row.add(((ArrayList)ids.get(0)).get(0).toString().trim());
				}else{
					row.add("");  //用户id
				}
				arraylist.add(row);
			}
			stmt.close();
			resultSet.close();
		} catch (Exception e) {
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "getOneQuotateGesAskhPrint()",
					e.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,
					e.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (connUsr != null)
					manager.freeConnection("usr", connUsr);
				dbManipulation1.disConnect();
			} catch (Exception ee) {
			}
		}
		result.put("Record", arraylist);
		result.put("columns", strcolumn);
		return result;
	}

	/**************************************************************************
	 * 客户询价单打印模板，明细部分数据.
	 **************************************************************************/
	public HashMap getOneQuotateGesAskdPrint(String quotgesasknum) {
		Connection connUsr = null;
		HashMap result = new HashMap();
		ArrayList arraylist = new ArrayList();
		int count = 0;
		String strcolumn = "seqno,goonum,gesgoonum,gooname,gooengname,standard,"
				+ "packunit,packsize,unit,pcs,qty,pic,remark_d,asktype,"
				+ "long,width,high,cubage,grossweight,netweight,weightunit,moq,ex31d,ex32d,"
				+ "ex33d,ex34d,ex35d,ex36d,ex37d,ex38d,ex39d,ex40d,"
				+ "ex41d,ex42d,ex43d,ex44d,ex45d,ex46d,ex47d,ex48d,ex49d,ex50d,"
				+ "ex51d,ex52d,ex53d,ex54d,ex55d,ex56d,ex57d,ex58d,ex59d,"
				+ "ex60d,clsnum_d,clsnam_d,followmannam_d,filename_d,status_d,orderid,"
				+ "ex61d,ex62d,ex63d,ex64d,ex65d,ex66d,ex67d,ex68d,ex69d,ex70d,"
				+ "ex71d,ex72d,ex73d,ex74d,ex75d,ex76d,ex77d,ex78d,ex79d,ex80d,"
				+ "ex81d,ex82d,ex83d,ex84d,ex85d,ex86d,ex87d,ex88d,ex89d,ex90d,"
				+ "perGW,perNW,pervol,vataxrate,untreadtaxrate,ciqgoonum,mseqno,sonqty";
		String sql = "select c_seqno, c_goonum, c_gesgoonum, c_gooname, "
				+ "c_gooengname, c_standard, c_packunit, c_packsize, c_unit, "
				+ "c_pcs, c_qty, c_pic, c_remark, c_asktype, c_long, c_width, c_high, "
				+ "c_cubage, c_grossweight, c_netweight, c_weightunit, c_moq, "
				+ "c_ex31, c_ex32, c_ex33, c_ex34, c_ex35, c_ex36, c_ex37, c_ex38, "
				+ "c_ex39, c_ex40, c_ex41, c_ex42, c_ex43, c_ex44, c_ex45, c_ex46, c_ex47, "
				+ "c_ex48, c_ex49, c_ex50, c_ex51, c_ex52, c_ex53, c_ex54, c_ex55, "
				+ "c_ex56, c_ex57, c_ex58, c_ex59, c_ex60, c_clsnum, c_clsnam, c_followmannam, "
				+ "c_filename, c_status, c_orderid, "
				+ "c_ex61, c_ex62, c_ex63, c_ex64, c_ex65, c_ex66, c_ex67, c_ex68, "
				+ "c_ex69, c_ex70, c_ex71, c_ex72, c_ex73, c_ex74, c_ex75, c_ex76, c_ex77, "
				+ "c_ex78, c_ex79, c_ex80, c_ex81, c_ex82, c_ex83, c_ex84, c_ex85, c_ex86, "
				+ "c_ex87, c_ex88, c_ex89, c_ex90, c_perGW, c_perNW, c_pervol, "
				+ "c_vataxrate, c_untreadtaxrate, c_ciqgoonum, c_mseqno, c_sonqty "
				+ "from tbt_quotegesaskd "
				+ "where c_quotgesasknum = '"+String.valueOf(quotgesasknum).replaceAll("'", "''")+"' "
				+ "and isnull(c_songood,'')<>'Y'";
		try {
			connUsr = manager.getConnection("usr");
			Statement stmt = connUsr.createStatement(
					java.sql.ResultSet.TYPE_SCROLL_SENSITIVE,
					java.sql.ResultSet.CONCUR_READ_ONLY);
			ResultSet resultSet = stmt.executeQuery(sql);
			String goonum = "";
			String pic = "";
			while (resultSet.next()) {
				ArrayList row = new ArrayList();
				goonum = (resultSet.getString("c_goonum") == null) ? "" : resultSet.getString("c_goonum").toString().trim();
				pic = (resultSet.getString("c_pic") == null) ? "" : resultSet.getString("c_pic").toString().trim();
				for (int i = 0; i < resultSet.getMetaData().getColumnCount(); i++) {
					// The c_pic column is replaced by an image path. Value "1" takes the first
					// file from the goods-code images; any other value is this sheet's own file
					// list. Example: pic "a.jpg;b.jpg", sheet Q1, goods G1 gives
					// "/enterdoc/Quotgesask/Q1/G1/a.jpg". A value starting with ';' (index 0) is
					// not cut.
					if (resultSet.getMetaData().getColumnName(i + 1).equals("c_pic")){
						if (!pic.equals("")){
							if (pic.equals("1")){
								String pic_v = codSetSesF.getOneGooImg(goonum);
								if (pic_v == null) {
									pic_v = "";
								}else{
									pic_v = pic_v.trim();
								}
								if (pic_v.indexOf(";")>0) {
									pic_v = pic_v.substring(0,pic_v.indexOf(";"));
								}
								pic = "/enterdoc/goocodimg/"+goonum+"/"+pic_v;
							}else{
								if (pic.indexOf(";")>0) {
									pic = pic.substring(0,pic.indexOf(";"));
								}
								pic = "/enterdoc/Quotgesask/"+quotgesasknum+"/"+goonum+"/"+pic;
							}
							row.add(pic);
						}else{
							row.add("");  //无图片时保留列位置
						}
					}else{
						String value = (resultSet.getString(i + 1) == null) ? "" : resultSet.getString(i + 1);
						// All columns other than c_pic pass through Utils.specialReal before being
						// returned.
						value = Utils.specialReal(value);
						row.add(value);
					}
				}
				arraylist.add(row);
				count++;
			}
			stmt.close();
			resultSet.close();
		} catch (Exception e) {
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean", "getOneQuotateGesAskdPrint()",
					e.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,
					e.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (connUsr != null)
					manager.freeConnection("usr", connUsr);
			} catch (Exception ee) {
			}
		}
		result.put("Record", arraylist);
		result.put("columns", strcolumn);
		result.put("allCount", String.valueOf(count));
		return result;
	}

	/*
	 *获得商品供应商列表的 xml
	 *
	 * @param tenantID  租户ID
	 * @param splnum 客户编号
	 * @param goonum 商品编号
	 * @param list_goo 用户选择商品列表
	 * @param quotgesasknum 询价单号
	 * @param usr_id 用户ID
	 * @param check 为 "true" 时不加载询价单中已有的商品
	 * @return strXML
	 */
    public StringBuffer getPrtGooGodSelForXMLByGoonums(String tenantID, String splnum, String goonum,
                                                       ArrayList list_goo, String quotgesasknum,
                                                       String usr_id, String check) {

        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        StringBuffer strXML = new StringBuffer("");
        String strSql = "";
        String precision = "";

        String strGoonum = "";
        String A0309_CUST_OPENVALUES = "";
        String A0309_CUST_OPENVALUES_sql = "";

        String goonums = "";
        try {

            new Timestamp(System.currentTimeMillis());
            dbManipulation = new DBManipulation1("usr", tenantID);

            String strhe = optSesEJB.getOptVal(tenantID,"GOODSCOMPOSITOR");
            //得到价格小数位数
            precision = optSesEJB.getOptVal(tenantID,"ITEMPRICEDECDIGITS");
            A0309_CUST_OPENVALUES = optSesEJB.getOptVal(tenantID,"A0309_CUST_OPENVALUES");

            if (precision == null) {
                precision = "2";
            }
            int precision1 = Integer.parseInt(precision);
            if (strhe == null) {
                strhe = "C";
            } else {
                strhe = strhe.trim();
            }

            if (!A0309_CUST_OPENVALUES.trim().equals("")) {
                A0309_CUST_OPENVALUES_sql = "gd." +
                        A0309_CUST_OPENVALUES.replaceAll(",", ",gd.");
            }
            if (!A0309_CUST_OPENVALUES_sql.equals("")) {
                A0309_CUST_OPENVALUES_sql = A0309_CUST_OPENVALUES_sql + ",";
            }

            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            strXML.append("<metadata category=\"grid\">");
            strXML.append("<rows name=\"grid1\">");
            //查出可编辑的列
            ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, "Quotegask_edit",
                    "c_qryord", "",
                    " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') ");
            //XLS中显示的列
            ArrayList arraylist2 = modSes.getColPrpViaModNum(tenantID, "Quotegask_xls",
                    "c_qryord", "",
                    " and isnull(c_dsplbl,'')='Y' ", "");
            String c_colnum = "";
            String c_colnum2 = "";
            String sql_colnum = "gd.c_imgpathsign,";
            String sql = "";
            int pic_num = 0;
            int goo_num = 0;
            int goo_num_xls = 0;
            if(!check.equals("true")){
	            int goonum_num = 0;
	            int filename_num = 0;
            	//点击询价单
		         String[] colnum_sql = new String[arraylist.size()];
		         for(int i=0;i<arraylist.size();i++) {
		             c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" :
		             ((ArrayList) arraylist.get(i)).get(12).toString().trim();
		             if("c_pic".equals(c_colnum)){
		            	 pic_num = i;
		             }else if("c_goonum".equals(c_colnum)){
		            	 goonum_num = i;
		             }else if("c_filename".equals(c_colnum)){
		            	 filename_num = i;
		             }
		             colnum_sql[i] = c_colnum;
	            }

		       String language = optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
		       language = Utils.nullToDefault(language, "zh-cn");

		       String syspath = optSesEJB.getOptVal("DBA", "DOCINFFILSYSDFTPTH");

		       String strImg="";
		       String strImg_flag="";
		       String pic = "";
		       String filename = "";
	           HashMap hm = getOneQuoteGesAskdQ(tenantID,quotgesasknum,colnum_sql);
	           Vector vcd = null;
	           if (hm!=null)  vcd =(Vector)hm.get("vct");
	           int cnt = Integer.parseInt((String)(hm.get("allCount")));
	          if(cnt>0){
	        	  for (int i = 0; i < cnt; i++) {
	                  ArrayList al = (ArrayList)vcd.get(i);
	                  if (al!=null) {
	                  pic = al.get(pic_num+1)==null?"":al.get(pic_num+1).toString().trim();
	                  filename = al.get(filename_num+1)==null?"":al.get(filename_num+1).toString().trim();
	                  goonum = al.get(goonum_num+1)==null?"":al.get(goonum_num+1).toString().trim();
	                  strImg = codSetSesF.getOneGooImg(goonum);
	                  if (strImg==null) strImg ="";
	                  else strImg =strImg.trim();
	                  strXML.append("<row id=\"" + al.get(0).toString().trim() + "\">");
	                  strXML.append("<userdata name=\"pic\">"+ Utils.specialCharForXml(pic) +"</userdata>");
	                  if (pic.equals("1")) {
	                  	strXML.append("<userdata name=\"pic_path\">G</userdata>");
	                  }else{
	                  	strXML.append("<userdata name=\"pic_path\">A</userdata>");
	                  }
	                   strXML.append("<userdata name=\"filename\">"+ Utils.specialCharForXml(filename) +"</userdata>");
	                  strXML.append("<cell></cell>");
	                  strXML.append("<cell>0</cell>");
	                  for(int j=1;j<(al.size());j++) {
	                      if(colnum_sql[(j-1)].equals("c_pic")){
	                      	   String img = "../images/none_image.gif";
	                		   if(!pic.trim().equals("")){
	                		   if (pic.equals("1")){
	                      	 	   if(!strImg.equals("")){
	                      	 		String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
	                      	 		if(imgpathsign==null) imgpathsign="";
	                         	  	else imgpathsign=imgpathsign.trim();
	                         	   String path = "";
	                                String ext = "";
	                                String[] strA = strImg.split(";");
	                                ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());
	                                if (ext== null) ext="";
	                                else ext=ext.trim();
	                                ext = ext.toLowerCase();
	                                if (!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif")
	                                      || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp"))) {
	                                   //对于不支持缩放的文件类型
	                                  img = "../image/other.gif";
	                                }else{
		                                	if(imgpathsign.equals("D")){
			                                	 //返回目标文件名
			                                   String destFilename = strA[0].substring(0, strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
			                                   //原文件路径
			                                   path = syspath + "/goocodimg/"+goonum+"/";
			                                   File srcFile = new File(path + strA[0]);
			                                   if (srcFile.exists()) {
			                                       //目标文件
			                                       File destFile = new File(path + destFilename);
			                                       if (!destFile.exists()) {
			                                       	common.utils.Thumbnail thum = new common.utils.Thumbnail(path, strA[0]);
			                                      	   destFilename = thum.resizeFix(94, 94);
			                                       }
			                                       img = "/enterdoc/goocodimg/"+goonum+"/" + destFilename;
			                                   }

		                                	}else{
			                                   //返回目标文件名
			                                   String destFilename = strImg.substring(0, strImg.lastIndexOf(".")) + "_" + ext + ".jpg";
			                                   //原文件路径
			                                   path =enterbean.EntSys.getJbossPath() +"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
			                                   File srcFile = new File(path + strImg);
			                                   if (srcFile.exists()) {
			                                       //目标文件
			                                       File destFile = new File(path + destFilename);
			                                       if (!destFile.exists()) {
			                                       	common.utils.Thumbnail thum = new common.utils.Thumbnail(path, strImg);
			                                      	   destFilename = thum.resizeFix(94, 94);
			                                       }
			                                       img = "../image/goocodimg/" + destFilename;
			                                   }
		                                	}
	                                }
	                         	  	}

	                           }else{

	                        	   String[] strA = pic.split(";");
		                                pic=strA[0];
		                                String ext = "";
		                                ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());
		                                if (ext== null) ext="";
		                                else ext=ext.trim();
		                                ext = ext.toLowerCase();
		                                if (!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif")
		                                      || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp"))) {
		                                   //对于不支持缩放的文件类型
		                                  img = "../image/other.gif";
		                                }else{
		                                   //返回目标文件名
		                                   String destFilename = pic.substring(0, pic.lastIndexOf(".")) + "_" + ext + ".jpg";
		                                   //原文件路径
		                                   String path = syspath +"/Quotgesask/"+quotgesasknum+"/"+goonum+"/";
		                                   File srcFile = new File(path + pic);
		                                   if (srcFile.exists()) {
		                                       //目标文件
		                                       File destFile = new File(path + destFilename);
		                                       if (!destFile.exists()) {
		                                       	common.utils.Thumbnail thum = new common.utils.Thumbnail(path, pic);
		                                      	   destFilename = thum.resizeFix(94, 94);
		                                       }
		                                       img = "/enterdoc/Quotgesask/"+quotgesasknum+"/"+goonum+"/" + destFilename;
		                                   }
		                                }
	                           }

	                		   }
	                            //商品图片
	                            if (language.equals("en-us")) { //英文版
	                           	 strXML.append("<cell>"+  Utils.specialCharForXml(img+"^view/Modify pictures^^^imgedit(\""+al.get(0).toString().trim() +"\")") +"</cell>");
	                            }else{
	                           	 strXML.append("<cell>"+  Utils.specialCharForXml(img+"^查看/修改图片^^^imgedit(\""+al.get(0).toString().trim() +"\")") +"</cell>");
	                            }
	                      }else if(colnum_sql[(j-1)].equals("c_clsnam")){
	                          strXML.append("<cell>"+ Utils.specialCharForXml(
	                              al.get(j)==null?"":al.get(j).toString().trim()+"^seleCls") +"</cell>");
	                      }else if(colnum_sql[(j-1)].equals("c_filename")){
	                      	    strXML.append("<cell>"+Utils.specialCharForXml(    		//上传文件
	                        			  "../image/edit.gif^相关文档^^^openFilenameUpd("+al.get(0).toString().trim()+")") +"</cell>");
	                      }else if(colnum_sql[(j-1)].equals("c_followmannam")){
	                   	   strXML.append("<cell>"+ Utils.specialCharForXml(
	                   		al.get(j)==null?"":al.get(j).toString().trim()+"^seleFollownam") +"</cell>");
	                     }else{
	                          strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim()) +"</cell>");
	                      }
	                  }

	                  strXML.append("</row>");

	                  }
	              }
	          }
            }//判断是从 询价单 还是 从新添加的商品。
            boolean flag = false;
            for (int k =0; k < arraylist2.size(); k++) {
          	  c_colnum2 = ((ArrayList) arraylist2.get(k)).get(12)== null?  "" :
          	  ((ArrayList) arraylist2.get(k)).get(12).toString().trim();
          	 if (c_colnum2.equals("c_goonum")){
	          		 goo_num_xls = k;
	          		 break;
          	 }
            }
            if(list_goo!=null && list_goo.size()>0){
	        	for(int i=0;i<list_goo.size();i++){
	        		ArrayList list_tmp = (ArrayList)list_goo.get(i);
	        		// 单引号转义，防止SQL注入
	        		goonums = goonums+"'"+list_tmp.get(goo_num_xls).toString().trim().replace("'", "''")+"'"+",";
	    			}
		        if(goonums !=""){
		        	   goonums = goonums.substring(0,goonums.lastIndexOf(","));
		        	   for(int i=0;i<arraylist.size();i++) {
	    	                String colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" :
	    	                ((ArrayList) arraylist.get(i)).get(12).toString().trim();
		        		    if(colnum.equals("c_gooengname")){
		        		    	colnum = "gd.c_ex2";
		        		    }else if(colnum.equals("c_gooname")){
		        		    	colnum = "gd.c_goonam";
		        		    }else if(colnum.equals("c_standard")){
		        		    	colnum = "gd.c_ex3";
		        		    }else if(colnum.equals("c_unit")){
		        		    	colnum = "gd.c_basunt";
		        		    }else if(colnum.equals("c_packsize")){
		        		    	colnum = "gd.c_ex5";
		        		    }else if(colnum.equals("c_packunit")){
		        		    	colnum = "gd.c_ex4";
		        		    }else if(colnum.equals("c_long")){
		        		    	colnum = "gd.c_ex7";
		        		    }else if(colnum.equals("c_width")){
		        		    	colnum = "gd.c_ex8";
		        		    }else if(colnum.equals("c_high")){
		        		    	colnum = "gd.c_ex9";
		        		    }else if(colnum.equals("c_pic")){
		        		    	colnum = "gd.c_gooimg";
		        		    	pic_num = i;
		        		    }else if(colnum.equals("c_perGW")){
		        		    	colnum = "gd.c_ex10";
		        		    }else if(colnum.equals("c_perNW")){
		        		    	colnum = "gd.c_perwgh";
		        		    }else if(colnum.equals("c_weightunit")){
		        		    	colnum = "gd.c_ex11";
		        		    }else if(colnum.equals("c_remark")){
		        		    	colnum = "gd.c_ex20";
		        		    }else if(colnum.equals("c_vataxrate")){
		        		    	colnum = "gd.c_ex12";
		        		    }else if(colnum.equals("c_untreadtaxrate")){
		        		    	colnum = "gd.c_ex13";
		        		    }else if(colnum.equals("c_ciqgoonum")){
		        		    	colnum = "gd.c_ex1";
	        			    }else if(colnum.equals("c_cubage")){
	        			    	colnum = "'0.00'";
	        			    }else if(colnum.equals("c_grossweight")){
	        			    	colnum = "'0.00'";
	        			    }else if(colnum.equals("c_netweight")){
	        			    	colnum = "'0.00'";
	        			    }else if(colnum.equals("c_filename")){
	        			    	colnum = "''";
	        			    }else if(colnum.equals("c_songooflg")){
	        			    	colnum = "'N'";
	        			    }else if(colnum.equals("c_pcs")){
	        			    	colnum = "0.00";
	        			    }else if(colnum.equals("c_gesgoonum")){
	        			    	colnum = "''";
	        			    }else if(colnum.equals("c_qty")){
	        			    	colnum = "''";
	        			    }else if(colnum.equals("c_clsnam")){
	        			    	colnum = "gs.c_clsnam";
	        			    }else if(colnum.equals("c_asktype")){
	        			    	colnum = "''";
	        			    }else if(colnum.equals("c_followmannam")){
	        			    	colnum = "''";
	        			    }else if(colnum.equals("c_goonum")){
	        			    	colnum = "gd.c_goonum";
	        			    	goo_num = i;
	        			    }else if(colnum.equals("c_followman")){
	        			    	colnum = "''";
	        			    }else{
	        			    	colnum = "gd."+colnum;
		        		    }
		        		    sql_colnum = sql_colnum + colnum +",";
	    	            }
	        	    if(!goonums.equals("")) strGoonum = " and gd.c_goonum in ("+goonums+") ";
	        	    if(!sql_colnum.equals("")) sql_colnum = sql_colnum.substring(0,sql_colnum.lastIndexOf(","));
	        	    strSql = "select " + sql_colnum +
	        	    " from DBA.tba_goocod as gd,DBA.tba_goocls as gs,tba_gesgoocod as gsd" +
	     		    " where  gd.c_clsnum*=gs.c_clsnum and gd.c_goonum*=gsd.c_goonum " +
	     		    strGoonum;

	     		  if("C".equals(strhe)){
	     		      strSql += " order by gd.c_goonum";
	     		  }else if("N".equals(strhe)){
	     		      strSql += " order by gd.c_goonam";
	     		  }
	     		  al_Tmp = dbManipulation.execSQL(strSql,arraylist.size()+1);
	     		  //生成XML
	     		  int seqno = 0;
	     		  String hasgoonum = "";
	     		  for ( int ii=0; ii<list_goo.size(); ii++) {
			    	        ArrayList list_tmp = (ArrayList) list_goo.get(ii);
			    	        String goonum_0 =list_tmp.get(goo_num_xls).toString().trim();
			    	        Iterator it=al_Tmp.iterator();
			    	        String EntsoftPath = EntAsp.getEntsoftPath(tenantID);
			    	        while (it.hasNext()) {
					            al_Tmp2 = (ArrayList) it.next();
					            hasgoonum = hasgoonum+al_Tmp2.get(goo_num+1).toString().trim()+",";
					            goonum = al_Tmp2.get(goo_num+1)==null?"":al_Tmp2.get(goo_num+1).toString().trim();
								if(goonum_0.equals(goonum)){

									 seqno++;
					          	     Date date = new Date();
									 long timeNow = date.getTime() + seqno;
									 strXML.append("<row id=\"" + timeNow + "\">");
									 strXML.append("<userdata name=\"pic\">1</userdata>");
									 strXML.append("<userdata name=\"pic_path\">G</userdata>");
									 strXML.append("<userdata name=\"filename\"></userdata>");
									 strXML.append("<userdata name=\"filename_path\"></userdata>");
									 strXML.append("<cell></cell>");
									 strXML.append("<cell>0</cell>");
									 if (al_Tmp2 != null) {
									     for (int k = 1; k < al_Tmp2.size(); k++) {
									         String value = al_Tmp2.get(k) == null ? "" : al_Tmp2.get(k).toString().trim();
									         //可编辑列的字段名称
										     c_colnum = ((ArrayList) arraylist.get(k-1)).get(12) == null ? "" :
										     ((ArrayList) arraylist.get(k-1)).get(12).toString().trim();
									         //XLS中有同名列时，取用户所选商品的值
										     for (int m=0; m<arraylist2.size(); m++) {
										         c_colnum2 = ((ArrayList) arraylist2.get(m)).get(12) == null ? "" :
										         ((ArrayList) arraylist2.get(m)).get(12).toString().trim();
										         if(c_colnum.equals(c_colnum2)){
										             value = (list_tmp.get(m).toString().trim());
										             break;
										         }
										    }
									        if (c_colnum.equals("c_cost")) {//成本价
					                                    String price = Utils.specialChar(value);
					                                    if (price.equals("")||price.equals("OE-8")) price = "0";
					                                    BigDecimal bigsplprice = new BigDecimal(price);
					                                    bigsplprice = bigsplprice.setScale(precision1,5);
					                                    strXML.append("<cell>"+String.valueOf(bigsplprice)+"</cell>");
					                                  }else if(c_colnum.equals("c_pic")){
					                                	  String imgpathsign =al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim();
					                                	  String gooimg = al_Tmp2.get(pic_num+1)==null?"":al_Tmp2.get(pic_num+1).toString().trim();
					                                	   String img = "../image/noimages-sm.gif";
					                                	   if(!gooimg.equals("")){
					                                		if(imgpathsign==null) imgpathsign="";
					                              		  	else imgpathsign=imgpathsign.trim();
					                              		  	
					                              		  String path = "";
					                                        String ext = "";
					                                        String[] strA = gooimg.split(";");
					                                        ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());
					                                        if (ext== null) ext="";
					                                        else ext=ext.trim();
					                                        ext = ext.toLowerCase();
					                                        if (!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif")
					                                              || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp"))) {
					                                           //对于不支持缩放的文件类型
					                                          img = "../image/other.gif";
					                                        }else{
						                                		if(imgpathsign.equals("D")){
						                                			 //返回目标文件名
							                                         String destFilename = strA[0].substring(0, strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
							                                         //原文件路径
							                                         path = EntsoftPath + "Entsoft/enterdoc.war/goocodimg/"+goonum+"/";
							                                         File srcFile = new File(path + strA[0]);
							                                         if (srcFile.exists()) {
							                                             //目标文件
							                                             File destFile = new File(path + destFilename);
							                                             if (!destFile.exists()) {
							                                             	common.utils.Thumbnail thum = new common.utils.Thumbnail(path, strA[0]);
							                                            	   destFilename = thum.resizeFix(94, 94);
							                                             }

							                                             img = "/enterdoc/goocodimg/"+goonum+"/" + destFilename;
							                                         }

						                                		}else{
						                                			//返回目标文件名
						                                         String destFilename = gooimg.substring(0, gooimg.lastIndexOf(".")) + "_" + ext + ".jpg";
						                                         //原文件路径
						                                         path = enterbean.EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
							                                         File srcFile = new File(path + gooimg);
							                                         if (srcFile.exists()) {
							                                             //目标文件
							                                             File destFile = new File(path + destFilename);
							                                             if (!destFile.exists()) {
							                                             	common.utils.Thumbnail thum = new common.utils.Thumbnail(path, gooimg);
							                                            	   destFilename = thum.resizeFix(94, 94);
							                                             }

							                                         }
							                                         img = "../image/goocodimg/" + destFilename;
						                                		}
					                                        }
					                                		strXML.append("<cell>"+  Utils.specialCharForXml(img+"^查看/修改图片^^^imgedit(\""+goonum +"\")") +"</cell>");
					                                	   }else{
					                                		   strXML.append("<cell>"+  Utils.specialCharForXml(img+"^查看/修改图片^^^imgedit(\""+goonum +"\")") +"</cell>");
					                                	   }
					                                  }else if (c_colnum.equals("c_amt")) {//成本金额
					                                    String price = Utils.specialChar(value);
					                                    if (price.equals("")||price.equals("OE-8")) price = "0";
					                                    BigDecimal bigsplprice = new BigDecimal(price);
					                                    bigsplprice = bigsplprice.setScale(precision1,5);
					                                    strXML.append("<cell>"+String.valueOf(bigsplprice)+"</cell>");
					                                  }else if (c_colnum.equals("c_saleprice")) {//零售价
					                                    String price = Utils.specialChar(value);
					                                    if (price.equals("")||price.equals("OE-8")) price = "0";
					                                    BigDecimal bigsplprice = new BigDecimal(price);
					                                    bigsplprice = bigsplprice.setScale(precision1,5);
					                                    strXML.append("<cell>"+String.valueOf(bigsplprice)+"</cell>");
					                                  }
										            else{
										               strXML.append("<cell>"+
										               Utils.specialCharForXml(value) +"</cell>");
										            }
									            }
									        }
									    strXML.append("</row>");
								}
		    			    }
		    				 }
	    				 //生成在商品资料中查不到的商品
	    				 for(int i=0;i<list_goo.size();i++){
		    	        		ArrayList list_tmp = (ArrayList)list_goo.get(i);
		    	        		if(hasgoonum.indexOf(list_tmp.get(goo_num_xls).toString().trim()) == -1){//找不到，就生成

		    	        		    seqno++;
		    	          	        Date date = new Date();
		    						    long timeNow = date.getTime() + seqno;
		    							strXML.append("<row id=\"" + timeNow + "\">");
		    							strXML.append("<userdata name=\"pic\">1</userdata>");
		    							strXML.append("<userdata name=\"pic_path\">G</userdata>");
		    							strXML.append("<userdata name=\"filename\"></userdata>");
		    							strXML.append("<cell></cell>");
		    							strXML.append("<cell>0</cell>");
		    							String value = "";
		    							 for(int j=0;j<arraylist.size();j++){
		    								 c_colnum = ((ArrayList) arraylist.get(j)).get(12) == null ? "" :
											     ((ArrayList) arraylist.get(j)).get(12).toString().trim();
										     //XLS中有同名列时，取用户所选商品的值
										     for (int k=0; k<arraylist2.size(); k++) {
										         c_colnum2 = ((ArrayList) arraylist2.get(k)).get(12) == null ? "" :
										         ((ArrayList) arraylist2.get(k)).get(12).toString().trim();
										         if(c_colnum.equals(c_colnum2)){
										        	 flag = true;
										             value = (list_tmp.get(k).toString().trim());
										             break;
										         }
										    }
										    if(flag){
										    	if (c_colnum.equals("c_amt")) {//成本金额
						                                    String price = Utils.specialChar(value);
						                                    if (price.equals("")||price.equals("OE-8")) price = "0";
						                                    BigDecimal bigsplprice = new BigDecimal(price);
						                                    bigsplprice = bigsplprice.setScale(precision1,5);
						                                    strXML.append("<cell>"+String.valueOf(bigsplprice)+"</cell>");
						                                 }else if (c_colnum.equals("c_saleprice")) {//零售价
						                                    String price = Utils.specialChar(value);
						                                    if (price.equals("")||price.equals("OE-8")) price = "0";
						                                    BigDecimal bigsplprice = new BigDecimal(price);
						                                    bigsplprice = bigsplprice.setScale(precision1,5);
						                                    strXML.append("<cell>"+String.valueOf(bigsplprice)+"</cell>");
						                                 }else{
						                                	 strXML.append("<cell>"+Utils.specialCharForXml(value)+"</cell>");
						                                 }
										    			flag = false;
										    		}else{
										    			 strXML.append("<cell></cell>");
										    		}
		    								 }
		    						    strXML.append("</row>");

		    			            }
	    				 }
			    	  	strXML.append("</rows>");
			    		strXML.append("</metadata>");
			    		strXML.append("</root>");
			    		return strXML;
		        	  }
		        return null;
            }else{
            	return null;
            }
        } catch (Exception onfex) {
            System.out.println("Factoryaskprice-->getPrtGooGodSelForXMLByGoonums-->strSql=" + strSql);
            System.out.println("Factoryaskprice-->getPrtGooGodSelForXMLByGoonums-->strXML=" + strXML);
            String error = salmng.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
            log.writeLog("ERROR", "", "", "Factoryaskprice", "getPrtGooGodSelForXMLByGoonums", onfex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {}
        }
    }
	
	/**
	 * 
	 * @param dbURL  库别
	 * @param quotnum 要查询的询价单号
	 * @param colnum_sql 要查询的字段
	 * @return
	 */
	public HashMap getOneNewQuotationD(String dbURL, String quotnum, String[] colnum_sql) {
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;// 对数据库操作的封装类
		Vector vct = new Vector();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		// 默认查询全部字段
		String colnum = "c_seqno,";
		int count = 0;
		String strSql = "";
		try {
			// 连接数据库
			dbManipulation = new DBManipulation1("usr"+dbURL);
			if (colnum_sql != null) {
				for (int i = 0; i < colnum_sql.length; i++) {
					colnum = colnum + colnum_sql[i]+",";
				}
			}
			if (colnum.lastIndexOf(",") != -1) {
				colnum = colnum.substring(0, colnum.lastIndexOf(","));
			}
			strSql = "select " + colnum + " from DBA.tbt_quotationd "
					+ " where c_quotnum = '" + String.valueOf(quotnum).replace("'", "''") + "' "
					+" order by c_orderid";
			// 执行SQL，返回数据集
			al_Tmp = dbManipulation.execSQL(strSql,colnum_sql.length+1);
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				al_Tmp2 = (ArrayList) it.next();
				String strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				al_Tmp3.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0)
						.toString().trim());
				for (int i = 0; i < colnum_sql.length; i++) {
					strTmp = al_Tmp2.get(i + 1) == null ? "" : al_Tmp2.get(
							i + 1).toString().trim();
					al_Tmp3.add(Utils.specialReal(strTmp));
				}
				vct.add(al_Tmp3);
				count = count + 1;
			}

		} catch (Exception ex) {
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR", "", "", "Qutation","getOneNewQuotationD",ex.getMessage());
			throw new javax.ejb.EJBException(ex.getMessage());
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
	 * 获取询价单详情的商品列表的信息
	 * @param dbURL {String} 	//库别
	 * @param usr_id {String} 	//用户编号
	 * @param content {String} 	//JSON数组，每项依次为商品编号、数量、品名
	 * */
	private StringBuffer getGrid1ForXML(String dbURL,String usr_id,String content){
		StringBuffer strXML = new StringBuffer();
		DBManipulation1 dbManipulation = null;// 对数据库操作的封装类
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql ="";
		String precision = "";
		String strGoonum = "";
		String goonums = "";
		ArrayList arraylist = modSes.getColPrpViaModNum(dbURL,"Quotegask_edit","c_qryord","" ," and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') ");
		String c_colnum = "";
		String sql_colnum = "gd.c_imgpathsign,";
		String sql = "";
		int pic_num = 0;
		int goo_num = 0;
		int goo_num_xls  = 0;
		try{
			
			precision = optSesEJB.getOptVal(dbURL,"ITEMPRICEDECDIGITS");
			if(precision == null){
				precision = "2";
			}
			int precision1 = Integer.parseInt(precision);
		
		List<ArrayList> list_goo =  JSONArray.parseArray(content, ArrayList.class);
		dbManipulation = new DBManipulation1("usr",dbURL);
		boolean flag = false; //获取值的判断
		
		if(list_goo != null && list_goo.size()>0){
			for(int i = 0;i<list_goo.size();i++){
				ArrayList list_tmp = list_goo.get(i);
				goonums = goonums +"'"+list_tmp.get(goo_num_xls).toString().trim().replace("'", "''")+"',";
				
			}
			if(goonums != ""){
			goonums = goonums.substring(0,goonums.lastIndexOf(","));
			for (int i=0;i<arraylist.size();i++){
				String colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
			
				if(colnum.equals("c_gooengname")){//外文品名
					colnum = "gd.c_ex2";
				}else if(colnum.equals("c_gooname")){//品名
					colnum = "gd.c_goonam";
				}else if(colnum.equals("c_standard")){//规格型号
					colnum = "gd.c_ex3";
				}else if(colnum.equals("c_unit")){//单位
					colnum = "gd.c_basunt";
				}else if(colnum.equals("c_packsize")){//包装比
					colnum = "gd.c_ex5";
				}else if(colnum.equals("c_packunit")){//包装单位
					colnum = "gd.c_ex4";
				}else if(colnum.equals("c_long")){//长
					colnum = "gd.c_ex7";
				}else if(colnum.equals("c_width")){//宽
					colnum = "gd.c_ex8";
				}else if(colnum.equals("c_high")){//高
					colnum = "gd.c_ex9";
				}else if(colnum.equals("c_pic")){ // 商品规格图片地址
					colnum = "gd.c_gooimg";
					pic_num = i;
				}else if(colnum.equals("c_perGW")){ // 装箱毛重
					colnum = "gd.c_ex10";
				}else if(colnum.equals("c_perNW")){// 装箱净重
					colnum = "gd.c_perwgh";
				}else if(colnum.equals("c_weightunit")){//重量单位
					colnum = "gd.c_ex11";
				}else if(colnum.equals("c_remark")){// 备注
					colnum = "gd.c_ex20";
				}else if(colnum.equals("c_vataxrate")){// 增值税率
					colnum = "gd.c_ex12";
				}else if(colnum.equals("c_untreadtaxrate")){// 退税率
					colnum = "gd.c_ex13";
				}else if(colnum.equals("c_ciqgoonum")){// 报关信息：海关备案号
					colnum = "gd.c_ex1";
				}else if(colnum.equals("c_cubage")){// 体积
					colnum = "'0.00'";
				}else if(colnum.equals("c_grossweight")){// 总毛重
					colnum = "'0.00'";
				}else if(colnum.equals("c_netweight")){// 总净重
					colnum = "'0.00'";
				}else if(colnum.equals("c_filename")){// 商品附件
					colnum = "''";
				}else if(colnum.equals("c_songooflg")){// 有无作为赠品
					colnum = "'N'";
				}else if(colnum.equals("c_pcs")){// 托盘数量
					colnum = "0.00";
				}else if(colnum.equals("c_gesgoonum")){//客户货号
					colnum = "''";
				}else if(colnum.equals("c_qty")){// 数量
					colnum = "''";
				}else if(colnum.equals("c_clsnam")){//分类名称
					colnum = "gs.c_clsnam";
				}else if(colnum.equals("c_asktype")){
					colnum = "''";
				}else if(colnum.equals("c_followmannam")){
					colnum = "''";
				}else if (colnum.equals("c_goonum")) { // 商品编号
					colnum = "gd.c_goonum";
					goo_num = i;
				}else if (colnum.equals("c_followman")) {
					colnum = "''";
				}else {
					colnum = "gd." + colnum;
				}
				sql_colnum = sql_colnum+colnum+",";
			}
			if(!goonums.equals("")){
				strGoonum=" and gd.c_goonum in ("+goonums+") ";
			}
			if(!sql_colnum.equals("")){
				sql_colnum = sql_colnum.substring(0,sql_colnum.lastIndexOf(","));
			}
			strSql = "select " + sql_colnum + " from DBA.tba_goocod as gd,DBA.tba_goocls as gs,"
					+"tba_gesgoocod as gsd"
					+ " where  gd.c_clsnum*=gs.c_clsnum and gd.c_goonum*=gsd.c_goonum "
					+ strGoonum;

			al_Tmp = dbManipulation.execSQL(strSql,arraylist.size()+1);
			int seqno = 0;
			String hasgoonum = "";
			for(int ii = 0;ii<list_goo.size(); ii++){
				ArrayList list_tmp = list_goo.get(ii);
				String goonum_0 = list_tmp.get(goo_num_xls).toString().trim();
				Iterator it = al_Tmp.iterator();
				String EntsoftPath = EntAsp.getEntsoftPath(dbURL);
				while (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					hasgoonum = hasgoonum+al_Tmp2.get(goo_num+1).toString().trim()+",";
					String goonum = al_Tmp2.get(goo_num+1) == null ? "" : al_Tmp2.get(goo_num+1).toString().trim();
					if(goonum_0.equals(goonum)){
					
					seqno = seqno + 1;
					Date date = new Date();
					long timeNow = date.getTime();
					timeNow = timeNow+seqno;
					strXML.append("<row id=\"").append(timeNow);
					strXML.append("\">");
					strXML.append("<userdata name=\"pic\">1</userdata>");
					strXML.append("<userdata name=\"pic_path\">G</userdata>");
					strXML.append("<userdata name=\"filename\"></userdata>");
					strXML.append("<userdata name=\"filename_path\"></userdata>");
					strXML.append("<cell></cell>");
					strXML.append("<cell>0</cell>");
					if (al_Tmp2 != null) {
						for (int k = 1; k < al_Tmp2.size() ; k++) {
							String value =  al_Tmp2.get(k) == null ? ""
									: al_Tmp2.get(k).toString().trim();
							//取当前列的字段名
							c_colnum = ((ArrayList) arraylist.get(k-1)).get(12) == null ? "" : ((ArrayList) arraylist.get(k-1)).get(12).toString().trim();
							
							if(c_colnum.equals("c_qty")){//商品数量
								value =  list_tmp.get(1).toString().trim();
							}
						
							if(c_colnum.equals("c_goonum")){//商品编号
								flag = true;
								value =  list_tmp.get(0).toString().trim();

							}
							
							//价格处理
							if(c_colnum.equals("c_cost")){ //成本
								String price = Utils.specialChar(value);
								if(price.equals("") || price.equals("OE-8")){
									price = "0";
								}
								BigDecimal bigsplprice = new BigDecimal(price);
								bigsplprice=bigsplprice.setScale(precision1, 5);
								strXML.append("<cell>").append(String.valueOf(bigsplprice)).append("</cell>");
							}else if(c_colnum.equals("c_pic")){ // 图片
								String imgpathsign =  al_Tmp2.get(0) == null ? ""
										: al_Tmp2.get(0).toString().trim();
								String gooimg = al_Tmp2.get(pic_num+1) == null ? ""
										: al_Tmp2.get(pic_num+1).toString().trim();
														
								String img = "../image/noimages-sm.gif";
								if (!gooimg.equals("")) {// 首先判断图片是否有值，一个临时变量，然后去判断图片是否存在，如果存在，则img赋值，如果不存在，则img仍为默认值
									if(imgpathsign ==null){
										imgpathsign = "";
									}else{
										imgpathsign =imgpathsign.trim();
									}
									String path = "";
									String ext = "";
									String[] strA = gooimg.split(";");
									ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());
									if (ext == null) {
										ext = "";
									} else {
										ext = ext.trim();
									}
									ext = ext.toLowerCase();									
									if (ext.equalsIgnoreCase("jpg")
											|| ext.equalsIgnoreCase("gif")
											|| ext.equalsIgnoreCase("png")
											|| ext.equalsIgnoreCase("bmp")) {// 判断后缀名是否是图片类型
										if (imgpathsign.equals("D")) {// 图片存放在Entsoft文档目录下

											String destFilename = strA[0].substring(
													0, strA[0].lastIndexOf("."))
													+ "_" + ext + ".jpg";// 缩略图名称
											path = EntsoftPath+"Entsoft/enterdoc.war/goocodimg/"+goonum+"/";
											
											File srcFile = new File(path + strA[0]);
											if (srcFile.exists()) {// 判断文件是否存在
												File destFile = new File(path
														+ destFilename);
												if (!destFile.exists()) {// 判断缩略图是否存在
													Thumbnail thum = new Thumbnail(path,
															strA[0]);
													destFilename = thum.resizeFix(94, 94);// 生成缩略图
												}
												img = "/enterdoc/goocodimg/"+goonum+"/" + destFilename;// 生成缩略图后，把路径赋予img，
											}

										} else {// 图片存放在JBOSS部署目录下
											String destFilename = gooimg.substring(0,
													gooimg.lastIndexOf("."))
													+ "_" + ext + ".jpg";
											//获取JBOSS路径
											path = EntSys.getJbossPath()+ "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
											File srcFile = new File(path + gooimg);
											if (srcFile.exists()) {// 判断文件是否存在
												File destFile = new File(path
														+ destFilename);
												if (!destFile.exists()) {// 判断缩略图是否存在
													Thumbnail thum = new Thumbnail(path,
															gooimg);
													destFilename = thum.resizeFix(94, 94);// 生成缩略图

												}
											}
											img = "../image/goocodimg/" + destFilename;// 把缩略图路径赋予img

										}
									} else {
										img = "../image/other.gif";// 图片后缀不是图片类型，赋值默认图片
									}
									strXML.append("<cell>").append(
											Utils.specialCharForXml(img + "^查看/修改图片^^^imgedit(\""
													+ goonum + "\")")).append("</cell>");
								} else {// 图片不存在，赋值默认图片
									strXML.append("<cell>").append(
											Utils.specialCharForXml(img + "^查看/修改图片^^^imgedit(\""
													+ goonum + "\")")).append("</cell>");
								}
							}else if(c_colnum.equals("c_amt")){ // 金额
								String price = Utils.specialChar(value);
								if(price.equals("") || price.equals("OE-8")){
									price = "0";
								}
								BigDecimal bigsplprice = new BigDecimal(price);
								bigsplprice=bigsplprice.setScale(precision1, 5);
								strXML.append("<cell>").append(String.valueOf(bigsplprice)).append("</cell>");
							}else if(c_colnum.equals("c_saleprice")){ // 售价
								String price = Utils.specialChar(value);
								if(price.equals("") || price.equals("OE-8")){
									price = "0";
								}
								BigDecimal bigsplprice = new BigDecimal(price);
								bigsplprice=bigsplprice.setScale(precision1, 5);
								strXML.append("<cell>").append(String.valueOf(bigsplprice)).append("</cell>");
							}else{
								//转义特殊字符
								strXML.append("<cell>").append(
										Utils.specialCharForXml(value))
										.append("</cell>");
							}
							
						}
					}
					strXML.append("</row>");
					}
					}
			}
			// 查询结果中没有的商品，按传入的内容生成行
			for(int i = 0;i<list_goo.size();i++){
				ArrayList list_tmp = list_goo.get(i);
				if(hasgoonum.indexOf(list_tmp.get(goo_num_xls).toString().trim())==-1){
					seqno = seqno + 1;
					Date date = new Date();
					long timeNow = date.getTime();
					timeNow = timeNow+seqno;
					strXML.append("<row id=\"").append(timeNow);
					strXML.append("\">");
					strXML.append("<userdata name=\"pic\">1</userdata>");
					strXML.append("<userdata name=\"pic_path\">G</userdata>");
					strXML.append("<userdata name=\"filename\"></userdata>");
					strXML.append("<cell></cell>");
					strXML.append("<cell>0</cell>");
					String value = "";
					for(int k= 0;k<arraylist.size();k++){
						c_colnum = ((ArrayList) arraylist.get(k)).get(12) == null ? "" : ((ArrayList) arraylist.get(k)).get(12).toString().trim();
						if(c_colnum.equals("c_qty")){//商品数量
							flag = true;
							value = list_tmp.get(1).toString().trim();
						}
						if(c_colnum.equals("c_gooname")){ // 品名
							if(StringUtils.isNotBlank(list_tmp.get(2).toString().trim())){
								flag = true;
								value = list_tmp.get(2).toString().trim();
							}
						}
						if(c_colnum.equals("c_goonum")){//商品编号
							flag = true;
							value = list_tmp.get(0).toString().trim();
						}
						if(flag){
							if(c_colnum.equals("c_amt")){ // 金额
								String price = Utils.specialChar(value);
								if(price.equals("") || price.equals("OE-8")){
									price = "0";
								}
								BigDecimal bigsplprice = new BigDecimal(price);
								bigsplprice=bigsplprice.setScale(precision1, 5);
								strXML.append("<cell>").append(String.valueOf(bigsplprice)).append("</cell>");
							}else if(c_colnum.equals("c_saleprice")){ // 售价
								String price = Utils.specialChar(value);
								if(price.equals("") || price.equals("OE-8")){
									price = "0";
								}
								BigDecimal bigsplprice = new BigDecimal(price);
								bigsplprice=bigsplprice.setScale(precision1, 5);
								strXML.append("<cell>").append(String.valueOf(bigsplprice)).append("</cell>");
							}else{
								strXML.append("<cell>").append(String.valueOf(value)).append("</cell>");
							}
							
							flag = false;
						}else{
							strXML.append("<cell>").append("").append("</cell>");
						}
						
					}
					strXML.append("</row>");
				}
			}
			}else{
				return null;
			}
		}else{
			return null;
			}
		}catch(Exception e){
			log.writeLog("ERROR","","","QuoteGesAskSesEJBBean","getGrid1ForXML",e.getMessage());
			throw new javax.ejb.EJBException(e.getMessage());
		}finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return strXML;
	}

	private static String sqlStr(Object o){
		return String.valueOf(o).replace("'", "''");
	}

	public void addGoocodByQuotegask(HashMap map){
		Vector v=(Vector)map.get("v");
    	String usrnam=(String)map.get("usrnam");
    	String quotgesasknum=(String)map.get("quotgesasknum");
    	String tenantID=(String)map.get("tenantID");
    	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Date date=new java.util.Date(System.currentTimeMillis());
		String now=sdf.format(date);
		StringBuffer c_colnum=new StringBuffer("");
		String[] c_colnumArr=null;
		ArrayList arraylist=modSes.getColPrpViaModNum("", "Quotegask_edit", "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");
		int j=0,goocodNum=0;
		StringBuffer goonum=new StringBuffer("");
		
		for (int i = 0; i < arraylist.size(); i++) {
			String colnum=((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
			if("c_goonum".equals(colnum))
				goocodNum=i;
			c_colnum.append(colnum);
			c_colnum.append(",");
		}
		HashSet<String> subsistentgoocodNum=new HashSet<String>();
		StringBuffer colnum=null;
		StringBuffer value=null;
		if(c_colnum.length()>0){
			c_colnum.deleteCharAt(c_colnum.length()-1);
			  c_colnumArr=c_colnum.toString().split(",");
		}
		for(int i=0;i<v.size();i++){
			goonum.append("lower('"+sqlStr(((ArrayList)v.get(i)).get(goocodNum+2))+"')");
			goonum.append(",");
		}
		if(goonum.length()>0){
			goonum.deleteCharAt(goonum.length()-1);
		}
		ArrayList<String> insertsql=new ArrayList<String>();
		DBManipulation1 dbmp=null;
		try{
			dbmp=new DBManipulation1("usr", "DBA");
			String sql="select c_goonum from tba_goocod where lower(c_goonum) in ("+goonum+")";
			ArrayList alist=dbmp.execSQL(sql,1);
			for(Iterator it=alist.iterator();it.hasNext();){
				subsistentgoocodNum.add(((ArrayList)it.next()).get(0).toString().toLowerCase());
			}
			Set set=new HashSet();
			for (int i = 0; i < v.size(); i++) {
				String goonum1=((ArrayList)v.get(i)).get(goocodNum+2).toString();
				if(subsistentgoocodNum.contains(goonum1.toLowerCase()))
					continue;
				
				
				if(set.contains(goonum1.toLowerCase()))
					continue;
				
				colnum=new StringBuffer();
				value=new StringBuffer();
				for (j = 0; j < c_colnumArr.length; j++) {
					if("c_pervol".equals(c_colnumArr[j])||"c_grossweight".equals(c_colnumArr[j])||"c_netweight".equals(c_colnumArr[j])||"c_gesgoonum".equals(c_colnumArr[j])||"c_qty".equals(c_colnumArr[j])||"c_personpic2".equals(c_colnumArr[j])||"c_personpic1".equals(c_colnumArr[j])||"c_leavedate".equals(c_colnumArr[j])||"c_pcs".equals(c_colnumArr[j])||"c_shipdate".equals(c_colnumArr[j])
					  ||"c_clsnam".equals(c_colnumArr[j])||"c_songooflg".equals(c_colnumArr[j])||"c_gooengname".equals(c_colnumArr[j])||"c_asktype".equals(c_colnumArr[j])||"c_followmannam".equals(c_colnumArr[j])
					||"c_asktype".equals(c_colnumArr[j])||"c_followman".equals(c_colnumArr[j])||"c_vataxrate".equals(c_colnumArr[j])
					||"c_untreadtaxrate".equals(c_colnumArr[j])||"c_ciqgoonum".equals(c_colnumArr[j])||"c_clsnam".equals(c_colnumArr[j])||"c_qty".equals(c_colnumArr[j])
					||"c_cubage".equals(c_colnumArr[j])){
						continue;
					}
					if("c_pic".equals(c_colnumArr[j])){
						ArrayList<String> currentArr=(ArrayList)v.get(i);
						String pic=currentArr.get(currentArr.size()-4)==null?"":Utils.pasteStr(currentArr.get(currentArr.size()-4).toString().trim());
						if(!"".equals(pic)){
							try{
								String[] onePic=pic.split(";");
								optSesEJB=new OptSesEJBBean();
								String syspath=optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");
								for(int m=0;m<onePic.length;m++){
									colnum.append("c_imgpathsign,");
									value.append("'D',");
									colnum.append("c_gooimg,");
									value.append("'"+sqlStr(pic)+"',");
							
									FileInputStream inputtextfile = new FileInputStream(syspath+"/Quotgesask/"+quotgesasknum+"/"+goonum1+"/"+onePic[m]);
									int len = inputtextfile.available();
									byte[] imageBytes = new byte[len];
									inputtextfile.read(imageBytes);
									inputtextfile.close();
									File files = new File(syspath+"/goocodimg/"+goonum1);
									if (!files.exists()) {
										files.mkdirs();
									}
									File files1 = new File(syspath+"/goocodimg/"+goonum1+"/"+onePic[m]);
									FileOutputStream fileout = new FileOutputStream(files1);
									fileout.write(imageBytes);
									fileout.close();
								}
							}catch(Exception ex){
								String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
								System.out.println("QuoteGesAskSesEJBBean-->addGoocodByQuotegask-->转移图片error="+error);
							}
						}
					}else{
						if("c_filename".equals(c_colnumArr[j])){
						}else{
							if("c_otherprice".equals(c_colnumArr[j])){
								colnum.append("c_refpurpri,");
							}else{
								if("c_ex14".equals(c_colnumArr[j])){
									colnum.append("c_ex12,");
								}else if("c_gooname".equals(c_colnumArr[j])){
									colnum.append("c_goonam,");
								}else if("c_remark".equals(c_colnumArr[j])){
									colnum.append("c_ex20,");
								}else if("c_standard".equals(c_colnumArr[j])){
									colnum.append("c_ex3,");
								}else if("c_packunit".equals(c_colnumArr[j])){
									colnum.append("c_ex4,");
								}else if("c_long".equals(c_colnumArr[j])){
									colnum.append("c_ex7,");
								}else if("c_width".equals(c_colnumArr[j])){
									colnum.append("c_ex8,");
								}else if("c_high".equals(c_colnumArr[j])){
									colnum.append("c_ex9,");
								}else if("c_perNW".equals(c_colnumArr[j])){
									colnum.append("c_perwgh,");
								}else if("c_perGW".equals(c_colnumArr[j])){
									colnum.append("c_ex10,");
								}else if("c_otherunit".equals(c_colnumArr[j])){
									colnum.append("c_othunt,");
								}else if("c_packsize".equals(c_colnumArr[j])){
									colnum.append("c_ex5,");
								}else if("c_weightunit".equals(c_colnumArr[j])){
									colnum.append("c_ex11,");
								}else if("c_unit".equals(c_colnumArr[j])){
									colnum.append("c_basunt,");
								}else{
									colnum.append(c_colnumArr[j]+",");
								}
								value.append("'"+sqlStr((String)((ArrayList)v.get(i)).get(j+2))+"',");
							}
						}
					}
				}
				colnum.append("c_mrk,c_credat,c_creman");
				value.append("'Y','"+now+"','"+sqlStr(usrnam)+"'");
				String sql1="insert into tba_goocod ("+colnum.toString()+") "+"values ( "+value.toString()+" )";
				
				insertsql.add(sql1);
				set.add(goonum1.toLowerCase());
			}
			if(insertsql.size()>0)
				dbmp.execUpdate(insertsql);
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			try{
				dbmp.disConnect();
			}catch(Exception ex){
			}
		}
	}

	
	//初始化客户询价信息统计xml
	public StringBuffer initCustomerInquiryStatistic(String tenantID,String usrid){
		  StringBuffer strXML = new StringBuffer("");
	      try{
	    	    new Cursys();
				String language=optSesEJB.getOptUsrSet(tenantID,usrid,"LANGUAGEFLG");
			    language=Utils.nullToDefault(language, "zh-cn");
			    
				Vector vusr_GDY = usrPrmSesEJB.getUsrLstByWhere(tenantID, "  and c_gdyflg = 'Y' ");
				
				
				strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				strXML.append("<root>");
				strXML.append("<metadata category=\"form\" name=\"form1\">");
				strXML.append("<item name=\"stfnum\" value=\"\" />");
				if (vusr_GDY != null) {
					for (int i = 0; i < vusr_GDY.size(); i++) {
						strXML.append("<item name=\"stfnum\" value=\""+Utils.replaceCharForXml(((ArrayList)vusr_GDY.get(i)).get(0).toString().trim())+"\">"+Utils.specialCharForXml(((ArrayList)vusr_GDY.get(i)).get(1).toString().trim())+"</item>");
					}
				}
				strXML.append("</metadata>");
				strXML.append("<metadata category=\"grid\">");
				strXML.append("<rows name=\"grid1\">");
				if(language.equals("en-us")){
					strXML.append("<head>");
					strXML.append("<column id=\"duration\" type=\"ro\" sort=\"na\" align=\"center\" width=\"15\">" + "duration"+ "</column>");
					strXML.append("<column id=\"number\" type=\"ro\" sort=\"na\" align=\"center\" width=\"10\">" + "number"+ "</column>");
					strXML.append("<column id=\"PurchaseNo\" type=\"ro\" sort=\"na\" align=\"center\" width=\"15\">" + "PurchaseNo"+ "</column>");
					strXML.append("<column id=\"pronotquoted\" type=\"ro\" sort=\"na\" align=\"center\" width=\"15\">" + "pronotquoted"+ "</column>");
					strXML.append("<column id=\"inquiryDate\" type=\"ro\" sort=\"na\" align=\"center\" width=\"10\">" + "inquiryDate"+ "</column>");
					strXML.append("<column id=\"validityinquiry\" type=\"ro\" sort=\"na\" align=\"center\" width=\"15\">" + "validityinquiry"+ "</column>");
					strXML.append("<column id=\"rfq\" type=\"ro\" sort=\"na\" align=\"center\" width=\"10\">" + "rfq"+ "</column>");
					strXML.append("<column id=\"pinquirydate\" type=\"ro\" sort=\"na\" align=\"center\" width=\"15\">" + "pinquirydate"+ "</column>");
					strXML.append("<settings><colwidth>%</colwidth></settings>");
					strXML.append("<beforeInit><call command=\"attachFooter\"><param>"+Utils.specialCharForXml("Count,&nbsp;,&nbsp;,#stat_total,&nbsp;,#stat_total,#stat_total")+"</param></call></beforeInit>");
					strXML.append("</head>");
				}else{
					strXML.append("<head>");
					strXML.append("<column id=\"duration\" type=\"ro\" sort=\"na\" align=\"center\" width=\"15\">" + "时长(H)"+ "</column>");
					strXML.append("<column id=\"number\" type=\"ro\" sort=\"na\" align=\"center\" width=\"10\">" + "个数"+ "</column>");
					strXML.append("<column id=\"PurchaseNo\" type=\"ro\" sort=\"na\" align=\"center\" width=\"15\">" + "采购询价单号"+ "</column>");
					strXML.append("<column id=\"pronotquoted\" type=\"ro\" sort=\"na\" align=\"center\" width=\"15\">" + "未报价产品"+ "</column>");
					strXML.append("<column id=\"inquiryDate\" type=\"ro\" sort=\"na\" align=\"center\" width=\"10\">" + "客户询价日期"+ "</column>");
					strXML.append("<column id=\"validityinquiry\" type=\"ro\" sort=\"na\" align=\"center\" width=\"15\">" + "超过询价有效期限的产品"+ "</column>");
					strXML.append("<column id=\"rfq\" type=\"ro\" sort=\"na\" align=\"center\" width=\"10\">" + "客户询价单有效日期"+ "</column>");
					strXML.append("<column id=\"pinquirydate\" type=\"ro\" sort=\"na\" align=\"center\" width=\"15\">" + "采购询价日期"+ "</column>");
					strXML.append("<settings><colwidth>%</colwidth></settings>");
					strXML.append("</head>");
				}
				strXML.append("</rows>");
				strXML.append("</metadata>");
				strXML.append("</root>");
			} catch (Exception ex) {
				log.writeLog("ERROR", "", "", "Quotation","initsupperStockCollectStatForXML", ex.getMessage());
				throw new EJBException(ex.getMessage());
			}
			return strXML;
    
	}

	/**
	 * 客户询价统计XML
	 */
	public StringBuffer getCustomerInquiryStatisticForXML(String tenantID ,String bdate,String edate,String stfnum,String usrid,String stfcod) {
		HashMap hm = new HashMap();
		ArrayList arraylist = new ArrayList();
		StringBuffer strXML = new StringBuffer("");
		try {
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			hm = getsupperStockCollectStat(tenantID ,bdate, edate, stfnum,usrid,stfcod); //取询价统计数据
			int count = 0;
			if(hm!=null){
				arraylist=(ArrayList)hm.get("Record"); //取客户询价数据
				// allCount is set to the size of Record by getsupperStockCollectStat, so it bounds
				// the loop.
				count = Integer.parseInt((String)hm.get("allCount")); //取条数，用于循环
			}
			List<ArrayList> wbj = new ArrayList<ArrayList>();//待处理数据实体
			List<ArrayList> cqcp = new ArrayList<ArrayList>();//超期数据实体
			int matchedCount=0;
			double sum=0.0;
			if(arraylist!=null){
				for(int i=0;i<count;i++) {
					ArrayList al=(ArrayList)arraylist.get(i);
					// A blank factory inquiry number marks a line not yet sent to a factory. Its
					// entry holds goods name, inquiry date and the blank number. All other lines
					// add to the interval average instead.
					if(StringUtils.isBlank((String)al.get(5))){
						ArrayList al1 = new ArrayList();
						al1.add(al.get(4));
						al1.add(al.get(1));
						al1.add(al.get(5));
						wbj.add(al1);
					}
					else{
						sum+=al.get(7)==null?0:Double.parseDouble(al.get(7).toString().trim());
						matchedCount++;
					}
					if(StringUtils.isNotBlank((String)al.get(2))){
						String time = (String)al.get(2);
						Date currentTime = new Date(); 
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
						String dateString = formatter.format(currentTime);
						Calendar c1 = java.util.Calendar.getInstance();
						Calendar c2 = java.util.Calendar.getInstance();
						 //将字符串转换为java.util.Date类型
						c1.setTime(formatter.parse(time));
						c2.setTime(formatter.parse(dateString));
						int result = c2.compareTo(c1);
						// A record counts as overdue from its useful-until date on, that day
						// included. Both dates are parsed with yyyy-MM-dd, so the time of day is
						// ignored.
						if(result>=0){
							// The overdue entry holds goods name, inquiry date, factory inquiry
							// date and factory inquiry number, in that order. The cell code reads
							// these indexes.
							ArrayList al2 = new ArrayList();
							al2.add(al.get(4));
							al2.add(al.get(1));
							al2.add(al.get(6));
							al2.add(al.get(5));
							cqcp.add(al2);
						}
					}
				}
				// The pending and overdue lists are paired by index, not by record, and the grid
				// gets as many rows as the longer list. One record can appear in both lists. When
				// both lists are empty no row is written, so the average and the count are not
				// shown.
				int row = wbj.size()-cqcp.size();
				if(row>0||row==0){
					for(int i=0;i<wbj.size();i++){
						if(i==0){
							// substring(24) keeps the last 12 hex digits of a random UUID as the
							// row id. Only this first row carries the two rowspan cells for the
							// average and the count.
							strXML.append("<row id=\"" + UUID.randomUUID().toString().substring(24)  + "\">");
							if(matchedCount==0){
								strXML.append("<cell rowspan=\"" + wbj.size() + "\"></cell> ");
								strXML.append("<cell rowspan=\"" + wbj.size() + "\"></cell> ");
							}else{
								// This is the average interval in hours over the records that have
								// a factory inquiry, rounded half up to two places. For example,
								// hours 3, 4 and 4 give 11 / 3 = 3.666…, shown as 3.67.
								BigDecimal b   =   new   BigDecimal(sum/matchedCount); 

								strXML.append("<cell rowspan=\"" + wbj.size() + "\">" + b.setScale(2,   BigDecimal.ROUND_HALF_UP).doubleValue() + "</cell> ");
								strXML.append("<cell rowspan=\"" + wbj.size() + "\">" + matchedCount + "</cell> ");
							}
							strXML.append("<cell>" +Utils.specialCharForXml(wbj.get(i).get(2)==""?"":wbj.get(i).get(2).toString()) +  "</cell>");
							strXML.append("<cell>" + Utils.specialCharForXml(wbj.get(i).get(0)==""?"":wbj.get(i).get(0).toString())  + "</cell>");
							strXML.append("<cell>" + Utils.specialCharForXml(wbj.get(i).get(1)==""?"":wbj.get(i).get(1).toString()) +  "</cell>");
							if(cqcp.size()>i){
								strXML.append("<cell>" + Utils.specialCharForXml(cqcp.get(i).get(0)==""?"":cqcp.get(i).get(0).toString())  + "</cell>");
								strXML.append("<cell>" + Utils.specialCharForXml(cqcp.get(i).get(1)==""?"":cqcp.get(i).get(1).toString()) + "</cell>");
								strXML.append("<cell>" + Utils.specialCharForXml(cqcp.get(i).get(2)==""?"":cqcp.get(i).get(2).toString())  + "</cell>");
							}else{
								strXML.append("<cell></cell>");
								strXML.append("<cell></cell>");
								strXML.append("<cell></cell>");
							}
							strXML.append("</row>");
						}else{
							// Later rows still write two empty cells in the spanned columns.
							strXML.append("<row id=\"" + UUID.randomUUID().toString().substring(24)  + "\">");
							strXML.append("<cell></cell>");
							strXML.append("<cell></cell>");
							strXML.append("<cell>" +Utils.specialCharForXml(wbj.get(i).get(2)==""?"":wbj.get(i).get(2).toString()) +  "</cell>");
							strXML.append("<cell>" + Utils.specialCharForXml(wbj.get(i).get(0)==""?"":wbj.get(i).get(0).toString())  + "</cell>");
							strXML.append("<cell>" + Utils.specialCharForXml(wbj.get(i).get(1)==""?"":wbj.get(i).get(1).toString()) +  "</cell>");
							if(cqcp.size()>i){
								strXML.append("<cell>" + Utils.specialCharForXml(cqcp.get(i).get(0)==""?"":cqcp.get(i).get(0).toString())  + "</cell>");
								strXML.append("<cell>" + Utils.specialCharForXml(cqcp.get(i).get(1)==""?"":cqcp.get(i).get(1).toString()) + "</cell>");
								strXML.append("<cell>" + Utils.specialCharForXml(cqcp.get(i).get(2)==""?"":cqcp.get(i).get(2).toString())  + "</cell>");
							}else{
								strXML.append("<cell></cell>");
								strXML.append("<cell></cell>");
								strXML.append("<cell></cell>");
							}
							strXML.append("</row>");
						}
					}
				}else if(row<0){
					for(int i=0;i<cqcp.size();i++){
						if(i==0){
							strXML.append("<row id=\"" + UUID.randomUUID().toString().substring(24)  + "\">");
							if(matchedCount==0){
								strXML.append("<cell rowspan=\"" + cqcp.size() + "\"></cell> ");
								strXML.append("<cell rowspan=\"" + cqcp.size() + "\"></cell> ");
							}else{
								BigDecimal b   =   new   BigDecimal(sum/matchedCount);								
								strXML.append("<cell rowspan=\"" + cqcp.size() + "\">" + b.setScale(2,   BigDecimal.ROUND_HALF_UP).doubleValue() + "</cell> ");
								strXML.append("<cell rowspan=\"" + cqcp.size() + "\">" + matchedCount + "</cell> ");
							}
							// In this branch the third column shows the overdue entry's factory
							// inquiry number. The other branch shows the pending entry's blank
							// number there.
							strXML.append("<cell>" +Utils.specialCharForXml(cqcp.get(i).get(3)==""?"":cqcp.get(i).get(3).toString()) +  "</cell>");
							if(wbj.size()>i){
								strXML.append("<cell>" + Utils.specialCharForXml(wbj.get(i).get(0)==""?"":wbj.get(i).get(0).toString())   + "</cell>");
								strXML.append("<cell>" + Utils.specialCharForXml(wbj.get(i).get(1)==""?"":wbj.get(i).get(1).toString())   + "</cell>");
							}else{
								strXML.append("<cell></cell>");
								strXML.append("<cell></cell>");
							}
							strXML.append("<cell>" + Utils.specialCharForXml(cqcp.get(i).get(0)==""?"":cqcp.get(i).get(0).toString())  + "</cell>");
							strXML.append("<cell>" + Utils.specialCharForXml(cqcp.get(i).get(1)==""?"":cqcp.get(i).get(1).toString())  + "</cell>");
							strXML.append("<cell>" + Utils.specialCharForXml(cqcp.get(i).get(2)==""?"":cqcp.get(i).get(2).toString())  + "</cell>");
							strXML.append("</row>");
						}else{
							strXML.append("<row id=\"" + UUID.randomUUID().toString().substring(24)  + "\">");
							strXML.append("<cell></cell>");
							strXML.append("<cell></cell>");
							strXML.append("<cell>" +Utils.specialCharForXml(cqcp.get(i).get(3)==""?"":cqcp.get(i).get(3).toString()) +  "</cell>");
							if(wbj.size()>i){
								strXML.append("<cell>" + Utils.specialCharForXml(wbj.get(i).get(0)==""?"":wbj.get(i).get(0).toString())   + "</cell>");
								strXML.append("<cell>" + Utils.specialCharForXml(wbj.get(i).get(1)==""?"":wbj.get(i).get(1).toString())   + "</cell>");
							}else{
								strXML.append("<cell></cell>");
								strXML.append("<cell></cell>");
							}
							strXML.append("<cell>" + Utils.specialCharForXml(cqcp.get(i).get(0)==""?"":cqcp.get(i).get(0).toString())   + "</cell>");
							strXML.append("<cell>" + Utils.specialCharForXml(cqcp.get(i).get(1)==""?"":cqcp.get(i).get(1).toString())   + "</cell>");
							strXML.append("<cell>" + Utils.specialCharForXml(cqcp.get(i).get(2)==""?"":cqcp.get(i).get(2).toString())   +"</cell>");
							strXML.append("</row>");
						}
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
			return strXML;
		} catch(Exception ex) {
			log.writeLog("ERROR", "", "", "ManuSesBean", "getsupperStockCollectStatForXML", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}  
	/**
	 * 查询客户询价统计数据
	 */
	public HashMap getsupperStockCollectStat(String tenantID ,String bdate,String edate,String stfnum,String usrid,String stfcod) {
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		int count = 0;
		String strcolumns = "";
		String strbdate = "";
		String stredate = "";
		String strstfnam = "";
		String strWhere = "";
		String strinstf = "";
		String purflag = "";
		if(stfnum==null) stfnum="";
		else{
			stfnum = stfnum.trim();
		}
		// Single quotes are doubled so the value stays inside the SQL string literal.
		if(!stfnum.equals("")) strWhere+=" and c_stfnum='"+ stfnum.replace("'", "''")  + "' ";					
		try {
			dbManipulation = new DBManipulation1("usr");
			if(bdate==null) bdate = "";
			strbdate = bdate.trim();
			if(edate==null) edate = "";
			stredate = edate.trim();
			// A blank bound becomes a far-off date, leaving the range open on that side. Dates are
			// compared as yyyy-mm-dd text (convert style 120) with between, so both ends are
			// inclusive and caller dates must use the same form.
			if(strbdate.equals("")) strbdate = "1900-01-01";
			if(stredate.equals("")) stredate = "3000-01-01";
			// The left joins keep quote lines that have no factory inquiry; their factory number,
			// date and hour columns come back null. The rows leave out lines marked c_songood 'Y',
			// blank quote numbers and statuses other than 2, 5 and 6.
			String sql =("select distinct th.c_quotgesasknum,convert(varchar(10),th.c_askdate,120),convert(varchar(10),th.c_usefuldate,120)," +
					"td.c_goonum,td.c_gooname,cg.c_factoryasknum,convert(varchar(10),cg.c_askdate,120),"+
					" if cg.c_askdate is null then null else  datediff(hh,th.c_askdate,cg.c_askdate) endif "+
					"from tbt_quotegesaskh  th "+
					"left join tbt_quotegesaskd  td on th.c_quotgesasknum=td.c_quotgesasknum "+
					"left join ("+
					" select fd.c_factoryasknum,fh.c_askdate,fd.c_goonum,fd.c_quotgesasknum from tbt_factoryaskpriced  fd "+ 
					"left join tbt_factoryaskpriceh fh on  fh.c_factoryasknum=fd.c_factoryasknum )"+
					" as cg on td.c_goonum= cg.c_goonum and cg.c_quotgesasknum =th.c_quotgesasknum "+
					" where isnull(td.c_songood,'')<>'Y' and th.c_quotgesasknum <>''  and  th.c_status in ('2','5','6') and convert(varchar(10),th.c_askdate,120)  between '" + strbdate.replace("'", "''") +"' and '" + stredate.replace("'", "''")+ "' "+
					strWhere+" order by th.c_quotgesasknum");
			al_Tmp = dbManipulation.execSQL(sql, 8);					
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)it.next();
				// Nulls become "" and values are trimmed, so callers test for blanks rather than
				// null.
				al.add((al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim())); //询价单号
				al.add((al_Tmp2.get(1)==null?"":al_Tmp2.get(1).toString().trim())); //询价日期
				al.add((al_Tmp2.get(2)==null?"":al_Tmp2.get(2).toString().trim())); //有效截至日期
				al.add((al_Tmp2.get(3)==null?"":al_Tmp2.get(3).toString().trim())); //商品编号
				al.add((al_Tmp2.get(4)==null?"":al_Tmp2.get(4).toString().trim())); //商品名称
				al.add((al_Tmp2.get(5)==null?"":al_Tmp2.get(5).toString().trim())); //厂家询价单号
				al.add((al_Tmp2.get(6)==null?"":al_Tmp2.get(6).toString().trim())); //厂家询价日期
				al.add((al_Tmp2.get(7)==null?"":al_Tmp2.get(7).toString().trim())); //询价间隔小时数
				arraylist.add(al);
				count++;
			}
			hm.put("Record",arraylist);
			hm.put("allCount", String.valueOf(count));
			return hm;
		} catch(Exception ex) {
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR", "", "", "Quotation", "getBStat", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			// If the connection was never created, the exception raised here is also swallowed.
			try {
				dbManipulation.disConnect();
			} catch(Exception e) { }
		}
	}
}
