package calrerel;

import common.db.DBManipulation1;
import common.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

public class QuoteGesAskSesEJBBean
{
    static Logger log=new Logger();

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
              SqlBuf.append("\tupdate DBA.DBA.tbt_quotegesaskh\t");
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
}
