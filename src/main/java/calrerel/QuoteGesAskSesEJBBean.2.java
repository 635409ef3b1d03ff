package calrerel;
import common.db.DBManipulation1;
import common.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

public class QuoteGesAskSesEJBBean {
  static Logger log = new Logger();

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
	
	

}
