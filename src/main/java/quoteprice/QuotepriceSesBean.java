/*
 * Reads and maintains quote-price records stored as a header row in DBA.tbt_quotepriceh with
 * detail rows in DBA.tbt_quotepriced, and also looks up suppliers. Saving goes through
 * updQuoteprice, which rewrites the header and then deletes and reinserts the detail rows between
 * one begin and commit. updQuotepriceok instead edits only remarks and prices in place, matching
 * detail rows by c_seqno. Detail rows travel as column Vectors inside FactoryquotepricedBean, and
 * getOneQuotepriced fills them in the same column order that both detail writers read back.
 * Methods that run SQL through DBManipulation1 open their own instance on "usr", log and rewrap
 * failures, and disconnect in finally.
 */
package quoteprice;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import cyderio.FactoryquotepricedBean;
import cyderio.FactoryquotepricehBean;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import salmng.ExceptionHandle;

public class QuotepriceSesBean
{
  /**
   * One logger shared by every instance. Each catch block writes an ERROR entry, tagged with the
   * package name and a method label, before it rethrows.
   */
  static Logger log = new Logger();
  /**
   * Pool handle obtained once per instance. Only getQuoteprice draws a raw JDBC Connection from
   * it; every other method works through its own DBManipulation1.
   */
  DBConnectionManager manager = DBConnectionManager.getInstance();

  /**
   * Lifecycle hooks named after the session-bean callbacks, all with empty bodies. No connection
   * is held between calls, because each method opens and closes its own, so there is nothing to
   * release or restore here.
   */
  public void ejbRemove() throws Exception, RemoteException
  {
  }

  public void ejbActivate() throws Exception, RemoteException
  {
  }

  public void ejbPassivate() throws Exception, RemoteException
  {
  }

  public void replaceWithRealBusinessMethod() throws Exception
  {
  }

  /**
   * Doubles every single quote so the value can sit inside a '...' SQL literal; for example it's
   * becomes it''s. A null stays null, and string concatenation then writes it as the text null.
   */
  private static String quoteText(String value)
  {
    return value == null ? null : value.replaceAll("'", "''");
  }

  /**取Quotepriceh 主表資料*/
  public HashMap getQquotepriceh(String c_status, int pageCount,
                                 int pageIndex, String where) throws Exception
  {
     // Returns one page of header rows together with the total count. The whole result is fetched
     // and walked, and only rows whose zero-based position lies in [pageCount*(pageIndex-1),
     // pageCount*pageIndex) are copied, so pageIndex is one-based. Example: with pageCount 10 and
     // pageIndex 3, positions 20 to 29 are kept; with 45 rows, partRecord holds 10 lists and
     // allCount is "45". A pageIndex of 0 or a pageCount of 0 gives an empty page but still the
     // full count.
     DBManipulation1 dbManipulation = null;
     HashMap hm = new HashMap();
     ArrayList arraylist = new ArrayList();
     ArrayList al_Tmp = new ArrayList();
     ArrayList al_Tmp2 = new ArrayList();
     int count = 0;
     String strwhere = "";
     String strSql = "";
     try
          {
            dbManipulation = new DBManipulation1("usr");

            // A null or empty where adds nothing. Otherwise the trimmed text is appended verbatim
            // after " and ", so it must be a complete SQL condition written against the aliases
            // qh, sd and sh.
            if(where == null || "".equals(where) || where.length() == 0)
              strwhere = "";
            else
              strwhere = " and " + where.trim();

            // The *= operator is the Transact-SQL left outer join. A header with no matching
            // supplier in tba_splcod, or no row in tbt_speerpriceh for its c_cscod, still appears,
            // with nulls in the sd and sh columns. The descending c_quotecod order is also the
            // order in which paging counts positions.
            strSql = "select qh.c_quotecod,qh.c_cscod,qh.c_snamcod,qh.c_splnum,qh.c_ccod" +
                     ",qh.c_squotedate,qh.c_auditingcod,qh.c_state,qh.c_remark,qh.c_quotedate" +
                     ",sd.c_splnam,sh.c_gescod,sh.c_tradecountry,sh.c_backtime,sh.c_cabstract" +
                     ",sh.c_babstract,sh.c_geslev from " +
                     "DBA.tbt_quotepriceh as qh,DBA.tba_splcod as sd,DBA.tbt_speerpriceh as sh " +
                     "where qh.c_splnum*=sd.c_splnum and qh.c_cscod*=sh.c_cscod" +
                     strwhere + " order by qh.c_quotecod desc";

            // The 17 matches the columns in the select list, which the copy loop reads back as
            // indices 0 to 16.
            al_Tmp = dbManipulation.execSQL(strSql, 17) ;
            Iterator it = al_Tmp.iterator() ;
            while(it.hasNext())
            {
              ArrayList al = new ArrayList();
              al_Tmp2 = (ArrayList)(it.next()) ;
              if(count >= pageCount * (pageIndex - 1) && count < pageCount * pageIndex)
              {
                al.add(al_Tmp2.get(0));//c_quotecod
                al.add(al_Tmp2.get(1));//c_cscod
                al.add(al_Tmp2.get(2));//c_snamcod
                al.add(al_Tmp2.get(3));//c_splnum
                al.add(al_Tmp2.get(4));//c_ccod
                al.add(al_Tmp2.get(5));//c_squotedate
                al.add(al_Tmp2.get(6));//c_auditingcod
                al.add(al_Tmp2.get(7));//c_state
                al.add(al_Tmp2.get(8));//c_remark
                al.add(al_Tmp2.get(9));//c_quotedate
                al.add(al_Tmp2.get(10));//c_splnam
                al.add(al_Tmp2.get(11));//c_gescod
                al.add(al_Tmp2.get(12));//c_tradecountry
                al.add(al_Tmp2.get(13));//c_backtime
                al.add(al_Tmp2.get(14));//c_cabstract
                al.add(al_Tmp2.get(15));//c_babstract
                al.add(al_Tmp2.get(16));//c_geslev
                arraylist.add(al);
              }
              // count advances for every fetched row, whether kept or skipped. After the loop it
              // therefore holds the total number of matching rows, which is reported as allCount.
              count = count + 1;
            }
          } catch (Exception ex)
          {
            log.writeLog("ERROR", "", "", "quoteprice", "getQquotepriceh()",
                          ex.getMessage());
            // The raw message is logged, then ExceptionHandle turns it into the text of a new
            // Exception. The original exception is not attached as the cause, so its stack trace
            // is not carried to the caller.
            String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new Exception(error);
          }finally
          {
             // disConnect runs whether or not the query failed. The empty catch also absorbs the
             // NullPointerException that occurs when the DBManipulation1 constructor failed and
             // dbManipulation is still null.
             try { dbManipulation.disConnect();
                 } catch (Exception e){}
          }
          // The map is filled only on success, since the catch block rethrows. partRecord holds
          // the page's row lists, and allCount holds the total as a String.
          hm.put("partRecord", arraylist);
          hm.put("allCount", String.valueOf(count));
          return hm;

  }

  public void updQuoteprice(FactoryquotepricehBean factoryquotepricehBean,
                              FactoryquotepricedBean factoryquotepricedBean) throws Exception
  {
    // Saves an edited quote. The header goes first through updQuotepriceh, and then, when a detail
    // bean is given, updQuotepriced replaces the detail rows. The header update is issued before,
    // and separately from, the begin transaction that updQuotepriced sends on its own
    // DBManipulation1. A null header bean makes the whole call do nothing, even when detail rows
    // are supplied.
    String quotecod = "";
    try
    {
      if(factoryquotepricehBean != null)
      {
        // The header bean's trimmed code is what keys the detail rewrite, so the detail rows are
        // filed under the same quote code that updQuotepriceh matches.
        quotecod = factoryquotepricehBean.getQuotecod();
        if(quotecod == null)
          quotecod = "";
        else
          quotecod = quotecod.trim();
       //修改quotepriceh表
        updQuotepriceh(factoryquotepricehBean);
       //修改quotepriced表
        if(factoryquotepricedBean != null)
          updQuotepriced(quotecod, factoryquotepricedBean);
      }
    }catch(Exception ex)
    {
       log.writeLog("ERROR", "", "", "quoteprice", "addQuoteprice()",
                          ex.getMessage());
       // Exceptions coming from the two helpers already carry ExceptionHandle text, so this catch
       // runs that conversion a second time before rethrowing.
       String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
       throw new Exception(error);
    }finally
    {

    }

  }

 /**
  * 修改Quoteprice表單（quotepriceh）
  */
  public void updQuotepriceh(FactoryquotepricehBean factoryquotepricehBean) throws Exception
  {
      // Overwrites every editable header column of the row whose c_quotecod equals the bean's
      // trimmed code. In this class c_state is set only by setQuotepriceState, never here. Null
      // fields become empty strings, and ex1 to ex5 are stored as trimmed text. When no row has
      // the code, the update matches zero rows and nothing changes.
      DBManipulation1 dbManipulation = null;
      String quotecod = null;
      String cscod = null;
      String snamcod = null;
      String splnum = null;
      String ccod = null;
      String squotedate = null;
      String auditingcod = null;
      String state = null;
      String remark = null;
      String quotedate = null;
      String ex1 = null;
      String ex2 = null;
      String ex3 = null;
      String ex4 = null;
      String ex5 = null;
      String strSql = "";
      try
      {
        dbManipulation = new DBManipulation1("usr");
        // A null bean skips the update entirely, but the connection is still opened and then
        // closed in finally.
        if(factoryquotepricehBean != null)
        {

          quotecod = factoryquotepricehBean.getQuotecod();
          if(quotecod == null)
            quotecod = "";
          else
            quotecod = quotecod.toString().trim();

          cscod = factoryquotepricehBean.getCscod();
          if(cscod == null)
            cscod = "";
          else
            cscod = cscod.toString().trim();

          snamcod = factoryquotepricehBean.getSnamcod();
          if(snamcod == null)
            snamcod = "";
          else
            snamcod = snamcod.toString().trim();
          // snamcod, ccod, auditingcod and remark are passed through Utils.specialReal and
          // Utils.pasteStr rather than quoteText, and are concatenated into the statement exactly
          // as those calls return them. The remaining text columns go through quoteText.
          snamcod = Utils.specialReal(snamcod);
          snamcod = Utils.pasteStr(snamcod);

          splnum = factoryquotepricehBean.getSplnum();
          if(splnum == null)
            splnum = "";
          else
            splnum = splnum.toString().trim();

          ccod = factoryquotepricehBean.getCcod();
          if(ccod == null)
            ccod = "";
          else
            ccod = ccod.toString().trim();
          ccod = Utils.specialReal(ccod);
          ccod = Utils.pasteStr(ccod);

          squotedate = factoryquotepricehBean.getSquotedate();
          if(squotedate == null)
            squotedate = "";
          else
            squotedate = squotedate.toString().trim();
          // A blank date falls back to a fixed placeholder day. Timestamp.valueOf then needs the
          // yyyy-mm-dd form; any other text throws IllegalArgumentException, which the catch below
          // logs and rethrows before any UPDATE is sent.
          if("".equals(squotedate))
            squotedate = "1900-01-01";
          // Appending midnight stores c_squotedate at 00:00. That is what lets the inclusive
          // BETWEEN filter in getFactorQuoteprice, whose bounds are also midnight, match quotes
          // dated on its end day.
          Timestamp date_squotedate = Timestamp.valueOf(squotedate + " 00:00:00.000");

          auditingcod = factoryquotepricehBean.getAuditingcod();
          if(auditingcod == null)
            auditingcod = "";
          else
            auditingcod = auditingcod.trim();
          auditingcod = Utils.specialReal(auditingcod);
          auditingcod = Utils.pasteStr(auditingcod);

          state = factoryquotepricehBean.getState();
          if(state == null)
            state = "";
          else
            state = state.toString().trim();

          remark = factoryquotepricehBean.getRemark();
          if(remark == null)
            remark = "";
          else
            remark = remark.toString().trim();
          remark = Utils.specialReal(remark);
          remark = Utils.pasteStr(remark);


          quotedate = factoryquotepricehBean.getQuotedate();
          if(quotedate == null)
            quotedate = "";
          else
            quotedate = quotedate.toString().trim();
          if("".equals(quotedate))
            quotedate = "1900-01-01";
          Timestamp date_quotedate = Timestamp.valueOf(quotedate + " 00:00:00.000");

          ex1 = factoryquotepricehBean.getEx1();
          if(ex1 == null)
            ex1 = "";
          else
            ex1 = ex1.toString().trim();

          ex2 = factoryquotepricehBean.getEx2();
          if(ex2 == null)
            ex2 = "";
          else
            ex2 = ex2.toString().trim();

          ex3 = factoryquotepricehBean.getEx3();
          if(ex3 == null)
            ex3 = "";
          else
            ex3 = ex3.toString().trim();

          ex4 = factoryquotepricehBean.getEx4();
          if(ex4 == null)
            ex4 = "";
          else
            ex4 = ex4.toString().trim();

          ex5 = factoryquotepricehBean.getEx5();
          if(ex5 == null)
            ex5 = "";
          else
            ex5 = ex5.toString().trim();
           System.out.println("ex5="+ex5);
          // Both Timestamps are concatenated through Timestamp.toString, which produces literals
          // of the form yyyy-mm-dd 00:00:00.0 inside the quotes.
          strSql = "update DBA.tbt_quotepriceh set c_cscod='" + quoteText(cscod) + "',c_snamcod='"
               + snamcod + "',c_splnum='"
               + quoteText(splnum) + "',c_ccod='"
               + ccod + "',c_squotedate='"
               + date_squotedate
               + "',c_auditingcod='"+auditingcod+"',c_remark='"+remark
               + "',c_quotedate='"+date_quotedate+"',c_ex1='"
               + quoteText(ex1) + "',c_ex2='"
               + quoteText(ex2) + "',c_ex3='"
               + quoteText(ex3) + "',c_ex4='"
               + quoteText(ex4) + "',c_ex5='"
               + quoteText(ex5) + "'" 
               + " where c_quotecod='" + quoteText(quotecod) + "'";

          dbManipulation.execUpdate(strSql);
        }
       } catch(Exception ex)
       {
         log.writeLog("ERROR", "", "", "quoteprice", "updQuotepriceh()",ex.getMessage());
         String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
         throw new Exception(error);
       }finally
        {

          try { dbManipulation.disConnect();
               } catch (Exception e){}
        }
    }

  /**
   *修改Quoteprice表單（quotepriced表）
   */
   public void updQuotepriced(String quotecod,
    FactoryquotepricedBean factoryquotepricedBean) throws Exception
      {
        // Replaces all detail rows of one quote. Between one begin and one commit, it deletes
        // every tbt_quotepriced row carrying the code, then inserts one row per entry of the
        // bean's column Vectors. A null detail bean still runs the delete and commits, leaving the
        // quote with no details. The incoming seqno column is not read; each inserted row gets a
        // freshly computed c_seqno instead.
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmpm = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        Vector vector = null;
        String seqno = "";
        String orseqno = "";
        String sgoonum = "";
        String sgooname = "";
        String sgooengname = "";
        String standard = "";
        String goograde = "";
        String unit = "";
        String pcsperbox = "";
        String boxperchest = "";
        String chestpert = "";
        String tperark = "";
        String pricetype = "";
        String tax = "";
        String consignment = "";
        String remark = "";
        String ex1 = "";
        String ex2 = "";
        String ex3 = "";
        String ex4 = "";
        String ex5 = "";
        String sprice = "";
        String price = "";
        String qty = "";
        String strSql = "";
        try
        {
          dbManipulation = new DBManipulation1("usr");

           if(quotecod == null)
             quotecod = "";
           else
             quotecod = quotecod.trim();
           // The delete and all inserts sit between this begin and the commit below, and the catch
           // issues rollback transaction. A failed insert therefore undoes the delete as well.
           dbManipulation.execUpdate("begin transaction");
           strSql = "delete DBA.tbt_quotepriced where c_quotecod='"
                    + quoteText(quotecod) + "'";
           dbManipulation.execUpdate(strSql);

          if(factoryquotepricedBean !=null)
          {
            // getVector() holds one Vector per column. The size of column 0 sets the row count,
            // and each of columns 2 to 24 must hold at least that many entries; otherwise get(i)
            // throws and the whole rewrite rolls back. The column indices follow the setVector
            // argument order used in getOneQuotepriced.
            vector = factoryquotepricedBean.getVector();
            for(int i=0;i<((Vector)vector.get(0)).size();i++)
            {
            //c_orseqno
            if(((Vector)vector.get(2)).get(i) == null)
              orseqno = "";
            else
              orseqno = ((Vector)vector.get(2)).get(i).toString().trim();
            // A blank original sequence number becomes 0. Any text that is not an integer makes
            // Integer.valueOf throw NumberFormatException, which aborts the transaction.
            if("".equals(orseqno))
              orseqno = "0";
            Integer iorseqno = Integer.valueOf(orseqno);

            //c_sgoonum
            if(((Vector)vector.get(3)).get(i) == null)
              sgoonum = "";
            else
              sgoonum = ((Vector)vector.get(3)).get(i).toString().trim();
            //c_sgooname
            if(((Vector)vector.get(4)).get(i) == null)
              sgooname = "";
            else
              sgooname = ((Vector)vector.get(4)).get(i).toString().trim();

            //c_sgooengname
            if(((Vector)vector.get(5)).get(i) == null)
              sgooengname = "";
            else
              sgooengname = ((Vector)vector.get(5)).get(i).toString().trim();
            //c_standard
            if(((Vector)vector.get(6)).get(i) == null)
              standard = "";
            else
              standard = ((Vector)vector.get(6)).get(i).toString().trim();
            //c_goograde
            if(((Vector)vector.get(7)).get(i) == null)
              goograde = "";
            else
              goograde = ((Vector)vector.get(7)).get(i).toString().trim();
            //c_unit
            if(((Vector)vector.get(8)).get(i) == null)
              unit = "";
            else
              unit = ((Vector)vector.get(8)).get(i).toString().trim();

            //c_pcsperbox
            if(((Vector)vector.get(9)).get(i) == null)
              pcsperbox = "";
            else
              pcsperbox = ((Vector)vector.get(9)).get(i).toString().trim();
            // Blank numeric cells default to 0 and are parsed as BigDecimal, so a value such as
            // 12.50 keeps its two decimal places. Text that BigDecimal cannot parse throws
            // NumberFormatException and rolls the whole rewrite back.
            BigDecimal bdpcsperbox = new BigDecimal(pcsperbox.equals("")?"0":pcsperbox);


            //c_boxperchest
            if(((Vector)vector.get(10)).get(i) == null)
              boxperchest = "";
            else
              boxperchest = ((Vector)vector.get(10)).get(i).toString().trim();
            BigDecimal bdboxperchest = new BigDecimal(boxperchest.equals("")?"0":boxperchest);


            //c_chestpert
            if(((Vector)vector.get(11)).get(i) == null)
              chestpert = "";
            else
              chestpert = ((Vector)vector.get(11)).get(i).toString().trim();
            BigDecimal bdchestpert = new BigDecimal(chestpert.equals("")?"0":chestpert);


            //c_tperark
            if(((Vector)vector.get(12)).get(i) == null)
              tperark = "";
            else
              tperark = ((Vector)vector.get(12)).get(i).toString().trim();
            BigDecimal bdtperark = new BigDecimal(tperark.equals("")?"0":tperark);


            //c_pricetype
            if(((Vector)vector.get(13)).get(i) == null)
              pricetype = "";
            else
              pricetype = ((Vector)vector.get(13)).get(i).toString().trim();

            //c_tax
            if(((Vector)vector.get(14)).get(i) == null)
              tax = "";
            else
              tax = ((Vector)vector.get(14)).get(i).toString().trim();

            //c_consignment
            if(((Vector)vector.get(15)).get(i) == null)
              consignment = "";
            else
              consignment = ((Vector)vector.get(15)).get(i).toString().trim();

            //c_remark
            if(((Vector)vector.get(16)).get(i) == null)
              remark = "";
            else
              remark = ((Vector)vector.get(16)).get(i).toString().trim();

            //c_ex1
            if(((Vector)vector.get(17)).get(i) == null)
              ex1 = "";
            else
              ex1 = ((Vector)vector.get(17)).get(i).toString().trim();

            //c_ex2
            if(((Vector)vector.get(18)).get(i) == null)
              ex2 = "";
            else
              ex2 = ((Vector)vector.get(18)).get(i).toString().trim();

            //c_ex3
            if(((Vector)vector.get(19)).get(i) == null)
              ex3 = "";
            else
              ex3 = ((Vector)vector.get(19)).get(i).toString().trim();

            //c_ex4
            if(((Vector)vector.get(20)).get(i) == null)
              ex4 = "";
            else
              ex4 = ((Vector)vector.get(20)).get(i).toString().trim();

            //c_ex5
            if(((Vector)vector.get(21)).get(i) == null)
              ex5 = "";
            else
              ex5 = ((Vector)vector.get(21)).get(i).toString().trim();

            //c_sprice
            if(((Vector)vector.get(22)).get(i) == null)
              sprice = "";
            else
              sprice = ((Vector)vector.get(22)).get(i).toString().trim();
            BigDecimal bdsprice = new BigDecimal(sprice.equals("")?"0":sprice);

            //c_price
            if(((Vector)vector.get(23)).get(i) == null)
              price = "";
            else
              price = ((Vector)vector.get(23)).get(i).toString().trim();
            BigDecimal bdprice = new BigDecimal(price.equals("")?"0":price);

           //c_qty
            if(((Vector)vector.get(24)).get(i) == null)
              qty = "";
            else
              qty = ((Vector)vector.get(24)).get(i).toString().trim();
            BigDecimal bdqty = new BigDecimal(qty.equals("")?"0":qty);

            String c_seqno = "";

            // The next c_seqno is the maximum over the whole table plus one, not a count per
            // quote. It is queried again for every row, so each insert sees the one before it on
            // the same DBManipulation1. Example: if the highest c_seqno is 41 after the delete,
            // three rows get 42, 43 and 44. Because the delete runs first, numbers freed by this
            // quote's old rows can be handed out again when they were the highest.
            strSql = "select max(c_seqno)+1 from DBA.tbt_quotepriced";
            al_Tmpm = dbManipulation.execSQL(strSql, 1) ;
            Iterator itm = al_Tmpm.iterator();
            Integer inseqno;
             if(itm.hasNext())
              {
                al_Tmp2 = (ArrayList)itm.next();
                // max over an empty table returns null, which maps to 1, so the first detail row
                // stored gets c_seqno 1. The else branch gives 1 in the same way when the result
                // list itself is empty.
                if(al_Tmp2.get(0) == null)
                  c_seqno = "1";
                else
                  c_seqno = al_Tmp2.get(0).toString().trim();
                 if("".equals(c_seqno))
                   c_seqno = "1";
                 inseqno = Integer.valueOf(c_seqno);
              }else
                {
                 inseqno = Integer.valueOf("1");
                }

            // The Integer and BigDecimal values are written inside quotes like the text values, so
            // the database converts them to the column types on insert. The string ends with a
            // semicolon inside the statement text.
            strSql = "insert DBA.tbt_quotepriced (c_quotecod,c_seqno,c_orseqno,c_sgoonum" +
                     ",c_sgooname,c_sgooengname,c_standard,c_goograde,c_unit" +
                     ",c_pcsperbox,c_boxperchest,c_chestpert,c_tperark" +
                     ",c_pricetype,c_tax,c_consignment,c_remark" +
                     ",c_ex1,c_ex2,c_ex3,c_ex4,c_ex5" +
                     ",c_sprice,c_price,c_qty) values('"
                     + quoteText(quotecod) + "','" + inseqno + "','" + iorseqno + "','" + quoteText(sgoonum) + "','"
                     + quoteText(sgooname) + "','" + quoteText(sgooengname) + "','" + quoteText(standard) + "','" + quoteText(goograde) + "','"
                     + quoteText(unit) + "','" + bdpcsperbox + "','" + bdboxperchest + "','" + bdchestpert + "','"
                     + bdtperark + "','" + quoteText(pricetype) + "','" + quoteText(tax) + "','" + quoteText(consignment) + "','"
                     + quoteText(remark) + "','" + quoteText(ex1) + "','" + quoteText(ex2) + "','" + quoteText(ex3) + "','"
                     + quoteText(ex4) + "','" + quoteText(ex5) + "','" + bdsprice + "','" + bdprice + "','"
                     + bdqty + "');";

            dbManipulation.execUpdate(strSql);

          }
         }
          // Reached only after every row has been inserted, so the delete and all the inserts are
          // committed together.
          dbManipulation.execUpdate("commit transaction");
        } catch(Exception ex)
          {
            // The rollback is attempted before logging. Its own failure is swallowed, so the
            // exception that gets rethrown is always built from the original error.
            try { dbManipulation.execUpdate("rollback transaction");
                 } catch (Exception e){}
            log.writeLog("ERROR", "", "", "quoteprice", "updQuotepriced()",ex.getMessage());
            String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new Exception(error);
          }finally
           {

            try { dbManipulation.disConnect();
                 } catch (Exception e){}
           }
        }

  /**修改Quoteprice表單（系统會員審核填寫時修改）*/
  public void updQuotepriceok(FactoryquotepricehBean factoryquotepricehBean,
                              FactoryquotepricedBean factoryquotepricedBean) throws Exception
  {
    // Save used at review time. Unlike updQuoteprice, it changes only the header remark and, for
    // each detail row, sprice, price and remark. Other columns, and the set of detail rows, stay
    // as they are. Without a header bean, neither table is touched.
    String quotecod = "";
    try
    {
      if(factoryquotepricehBean != null)
      {
        quotecod = factoryquotepricehBean.getQuotecod();
        if(quotecod == null)
          quotecod = "";
        else
          quotecod = quotecod.trim();

       //修改quotepriceh表
        updQuotepricehok(factoryquotepricehBean);
       //修改quotepriced表
        if(factoryquotepricedBean != null)
          updQuotepricedok(quotecod, factoryquotepricedBean);
      }
    }catch(Exception ex)
    {
       log.writeLog("ERROR", "", "", "quoteprice", "updQuotepriceok()",
                          ex.getMessage());
       String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
       throw new Exception(error);
    }finally
    {

    }

  }



 /**
  * 修改Quoteprice表單（quotepriceh）
  */
  public void updQuotepricehok(FactoryquotepricehBean factoryquotepricehBean) throws Exception
  {
      // The bean is dereferenced before the try block. A null bean therefore throws
      // NullPointerException straight to the caller, without a log entry or ExceptionHandle
      // wrapping. The remark is written untrimmed, and a null remark stays null through quoteText,
      // so it is concatenated as the text null.
      String remark = factoryquotepricehBean.getRemark();
      DBManipulation1 dbManipulation = null;
      String strSql = "";
      String quotecod = factoryquotepricehBean.getQuotecod();
      // quotecod is checked for null but not trimmed here, so the WHERE clause compares the code
      // exactly as the bean holds it.
      if(quotecod == null)
        quotecod = "";

      try
      {
        dbManipulation = new DBManipulation1("usr");
        strSql = "update DBA.tbt_quotepriceh set c_remark='" + quoteText(remark) + "'" +
                 " where c_quotecod='" + quoteText(quotecod) + "'";

        dbManipulation.execUpdate(strSql);
       } catch(Exception ex)
       {
         log.writeLog("ERROR", "", "", "quoteprice", "updQuotepricedok()",ex.getMessage());
         String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
         throw new Exception(error);
       }finally
        {

          try { dbManipulation.disConnect();
               } catch (Exception e){}
        }
    }

  /**
   *修改Quoteprice表單（quotepriced表）
   */
   public void updQuotepricedok(String quotecod,
    FactoryquotepricedBean factoryquotepricedBean) throws Exception
      {
        // Updates existing detail rows in place, one UPDATE per vector entry, each matched on the
        // quote code plus the c_seqno taken from column 1. No rows are inserted or deleted. This
        // method sends no begin, commit or rollback, so each UPDATE is issued on its own. An entry
        // whose seqno matches no row changes nothing.
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmpm = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        Vector vector = null;
        String seqno = "";
        String sprice = "";
        String price = "";

        String remark = "";
        String strSql = "";
        try
        {
          dbManipulation = new DBManipulation1("usr");
          if(quotecod == null)
             quotecod = "";
           else
             quotecod = quotecod.trim();
                       System.out.println("quotecod="+quotecod);
          if(factoryquotepricedBean !=null)
          {
            vector = factoryquotepricedBean.getVector();
            for(int i=0;i<((Vector)vector.get(0)).size();i++)
            {
            //c_seqno
                if(((Vector)vector.get(1)).get(i) == null)
                  seqno = "";
                else
                  seqno = ((Vector)vector.get(1)).get(i).toString().trim();
                if("".equals(seqno))
                  seqno = "0";
                // An empty seqno becomes 0. Non-integer text throws NumberFormatException, which
                // ends the loop with the later entries not applied.
                Integer iseqno = Integer.valueOf(seqno);
            System.out.println("seqno="+seqno);
            //c_sprice
            if(((Vector)vector.get(22)).get(i) == null)
              sprice = "";
            else
              sprice = ((Vector)vector.get(22)).get(i).toString().trim();
            BigDecimal bdsprice = new BigDecimal(sprice.equals("")?"0":sprice);
            //c_price
            if(((Vector)vector.get(23)).get(i) == null)
              price = "";
            else
              price = ((Vector)vector.get(23)).get(i).toString().trim();
            BigDecimal bdprice = new BigDecimal(price.equals("")?"0":price);

             //c_remark
            if(((Vector)vector.get(16)).get(i) == null)
              remark = "";
            else
              remark = ((Vector)vector.get(16)).get(i).toString().trim();


            // Only columns 22, 23 and 16 of each entry are written; the other columns in the bean
            // are ignored on this path.
            strSql = "update DBA.tbt_quotepriced set c_sprice='"+bdsprice+"',c_price='"+bdprice
                      + "',c_remark='"+quoteText(remark)+"'"+ " where c_quotecod='"
                      + quoteText(quotecod) + "'" + " and c_seqno='"+iseqno+"'";
            System.out.println("strSql="+strSql);
            dbManipulation.execUpdate(strSql);
          }
         }
        } catch(Exception ex)
          {
            log.writeLog("ERROR", "", "", "quoteprice", "updQuotepricedok()",ex.getMessage());
            String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new Exception(error);
          }finally
           {

            try { dbManipulation.disConnect();
                 } catch (Exception e){}
           }
        }


  /**取一条Quotepriceh 主表资料*/
  public HashMap getOneQquotepriceh(String quotecod) throws Exception
  {
     // Fetches a single header by exact code, outer-joined to tba_splcod to get c_splnam. Compared
     // with getQquotepriceh, it adds c_ex1 and leaves out the tbt_speerpriceh columns. Record is a
     // list holding one row list when the code is found and an empty list otherwise. Only the
     // first result row is read.
     DBManipulation1 dbManipulation = null;
     HashMap hm = new HashMap();
     ArrayList arraylist = new ArrayList();
     ArrayList al_Tmp = new ArrayList();
     ArrayList al_Tmp2 = new ArrayList();

     String strwhere = "";
     String strSql = "";
     try
          {
             dbManipulation = new DBManipulation1("usr");

             if(quotecod == null)
              quotecod = "";
             else
              quotecod = quotecod.trim();

            strSql = "select qh.c_quotecod,qh.c_cscod,qh.c_snamcod,qh.c_splnum,qh.c_ccod" +
                     ",qh.c_squotedate,qh.c_auditingcod,qh.c_state,qh.c_remark,qh.c_quotedate" +
                     ",sd.c_splnam,qh.c_ex1 from " +
                     "DBA.tbt_quotepriceh as qh,DBA.tba_splcod as sd " +
                     "where qh.c_splnum*=sd.c_splnum and qh.c_quotecod='"+quoteText(quotecod)+"'";

            // The 12 matches the select list, which is read back as indices 0 to 11.
            al_Tmp = dbManipulation.execSQL(strSql, 12) ;
            Iterator it = al_Tmp.iterator() ;
            if(it.hasNext())
            {
              ArrayList al = new ArrayList();
              al_Tmp2 = (ArrayList)(it.next()) ;

                al.add(al_Tmp2.get(0));//c_quotecod
                al.add(al_Tmp2.get(1));//c_cscod
                al.add(al_Tmp2.get(2));//c_snamcod
                al.add(al_Tmp2.get(3));//c_splnum
                al.add(al_Tmp2.get(4));//c_ccod
                al.add(al_Tmp2.get(5));//c_squotedate
                al.add(al_Tmp2.get(6));//c_auditingcod
                al.add(al_Tmp2.get(7));//c_state
                al.add(al_Tmp2.get(8));//c_remark
                al.add(al_Tmp2.get(9));//c_quotedate
                al.add(al_Tmp2.get(10));//c_splnam
                al.add(al_Tmp2.get(11));//c_ex1

                arraylist.add(al);
            }
          } catch (Exception ex)
          {
            log.writeLog("ERROR", "", "", "quoteprice", "getOneQquotepriceh()",
                          ex.getMessage());
            String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new Exception(error);
          }finally
          {
             try { dbManipulation.disConnect();
                 } catch (Exception e){}
          }
          hm.put("Record", arraylist);
          return hm;

  }



    /**查某一询价的Quotepriced 详细资料*/
  public HashMap getOneQuotepriced(String quotecod) throws Exception
  {
     // Loads every detail row of a quote into a new FactoryquotepricedBean, with one setVector
     // call per row; null columns become empty strings and all values are passed as trimmed text.
     // The bean is created before the query, so a quote with no rows yields an empty bean and
     // allCount "0" rather than a missing entry. The select has no ORDER BY, so rows arrive in
     // whatever order the database returns them.
     DBManipulation1 dbManipulation = null;
     HashMap hm = new HashMap();
     ArrayList arraylist = new ArrayList();
     ArrayList al_Tmp = new ArrayList();
     ArrayList al_Tmp2 = new ArrayList();
     FactoryquotepricedBean factoryquotepricedBean = null;
     int count = 0;
     String strwhere = "";
     String seqno = "";
     String orseqno = "";
     String sgoonum = "";
     String sgooname = "";
     String sgooengname = "";
     String standard = "";
     String goograde = "";
     String unit = "";
     String pcsperbox = "";
     String boxperchest = "";
     String chestpert = "";
     String tperark = "";
     String pricetype = "";
     String tax = "";
     String consignment = "";
     String remark = "";
     String ex1 = "";
     String ex2 = "";
     String ex3 = "";
     String ex4 = "";
     String ex5 = "";
     String sprice = "";
     String price = "";
     String qty = "";
     String strSql = "";
     try
          {
             dbManipulation = new DBManipulation1("usr");
             factoryquotepricedBean = new FactoryquotepricedBean();
             if(quotecod == null)
              quotecod = "";
             else
              quotecod = quotecod.trim();

             strSql = "select c_quotecod,c_seqno,c_orseqno,c_sgoonum,c_sgooname" +
                      ",c_sgooengname,c_standard,c_goograde,c_unit,c_pcsperbox" +
                      ",c_boxperchest,c_chestpert,c_tperark,c_pricetype,c_tax" +
                      ",c_consignment,c_remark,c_ex1,c_ex2,c_ex3" +
                      ",c_ex4,c_ex5,c_sprice,c_price,c_qty from DBA.tbt_quotepriced " +
                      "where c_quotecod='"+quoteText(quotecod)+"'";
           // The 25 matches the select list, which is read back as indices 0 to 24.
           al_Tmp = dbManipulation.execSQL(strSql, 25) ;
            Iterator it = al_Tmp.iterator() ;
            while(it.hasNext())
            {
              ArrayList al = new ArrayList();
              al_Tmp2 = (ArrayList)(it.next()) ;

              //c_seqno
              if(al_Tmp2.get(1) == null)
                seqno = "";
              else
                seqno = al_Tmp2.get(1).toString().trim();
              //c_orseqno
              if(al_Tmp2.get(2) == null)
                orseqno = "";
              else
                orseqno = al_Tmp2.get(2).toString().trim();
              //c_sgoonum
              if(al_Tmp2.get(3) == null)
                sgoonum = "";
              else
                sgoonum = al_Tmp2.get(3).toString().trim();
              //c_sgooname
              if(al_Tmp2.get(4) == null)
                sgooname = "";
              else
                sgooname = al_Tmp2.get(4).toString().trim();
              //c_sgooengname
              if(al_Tmp2.get(5) == null)
                sgooengname = "";
              else
                sgooengname = al_Tmp2.get(5).toString().trim();
              //c_standard
              if(al_Tmp2.get(6) == null)
                standard = "";
              else
                standard = al_Tmp2.get(6).toString().trim();
              //c_goograde
              if(al_Tmp2.get(7) == null)
                goograde = "";
              else
                goograde = al_Tmp2.get(7).toString().trim();
              //c_unit
              if(al_Tmp2.get(8) == null)
                unit = "";
              else
                unit = al_Tmp2.get(8).toString().trim();
              //c_pcsperbox
              if(al_Tmp2.get(9) == null)
                pcsperbox = "";
              else
                pcsperbox = al_Tmp2.get(9).toString().trim();
              //c_boxperchest
              if(al_Tmp2.get(10) == null)
                boxperchest = "";
              else
                boxperchest = al_Tmp2.get(10).toString().trim();
              //c_chestpert
              if(al_Tmp2.get(11) == null)
                chestpert = "";
              else
                chestpert = al_Tmp2.get(11).toString().trim();
              //c_tperark
              if(al_Tmp2.get(12) == null)
                tperark = "";
              else
                tperark = al_Tmp2.get(12).toString().trim();
              //c_pricetype
              if(al_Tmp2.get(13) == null)
                pricetype = "";
              else
                pricetype = al_Tmp2.get(13).toString().trim();
              //c_tax
              if(al_Tmp2.get(14) == null)
                tax = "";
              else
                tax = al_Tmp2.get(14).toString().trim();
              //c_consignment
              if(al_Tmp2.get(15) == null)
                consignment = "";
              else
                consignment = al_Tmp2.get(15).toString().trim();
              //c_remark
              if(al_Tmp2.get(16) == null)
                remark = "";
              else
                remark = al_Tmp2.get(16).toString().trim();
              //c_ex1
              if(al_Tmp2.get(17) == null)
                ex1 = "";
              else
                ex1 = al_Tmp2.get(17).toString().trim();
              //c_ex2
              if(al_Tmp2.get(18) == null)
                ex2 = "";
              else
                ex2 = al_Tmp2.get(18).toString().trim();
              //c_ex3
              if(al_Tmp2.get(19) == null)
                ex3 = "";
              else
                ex3 = al_Tmp2.get(19).toString().trim();
              //c_ex4
              if(al_Tmp2.get(20) == null)
                ex4 = "";
              else
                ex4 = al_Tmp2.get(20).toString().trim();
              //c_ex5
              if(al_Tmp2.get(21) == null)
                ex5 = "";
              else
                ex5 = al_Tmp2.get(21).toString().trim();

              //c_sprice
              if(al_Tmp2.get(22) == null)
                sprice = "";
              else
                sprice = al_Tmp2.get(22).toString().trim();
               //c_price
              if(al_Tmp2.get(23) == null)
                price = "";
              else
                price = al_Tmp2.get(23).toString().trim();
              //c_qty
              if(al_Tmp2.get(24) == null)
                qty = "";
              else
                qty = al_Tmp2.get(24).toString().trim();



              // Column 0 of the row is not read; the trimmed argument is passed instead, and the
              // WHERE clause makes it equal for every row. The argument order matches the indices
              // that updQuotepriced and updQuotepricedok read back from getVector(): seqno at 1,
              // remark at 16, and sprice, price and qty at 22 to 24.
              factoryquotepricedBean.setVector(quotecod,seqno,orseqno,sgoonum,sgooname,
                                               sgooengname,standard,goograde,unit,pcsperbox,
                                               boxperchest,chestpert,tperark,pricetype,tax,
                                               consignment,remark,ex1,ex2,ex3,
                                               ex4,ex5,sprice,price,qty);
              count = count + 1;
            }
          } catch (Exception ex)
          {
            log.writeLog("ERROR", "", "", "quoteprice", "getOneQuotepriced()",
                          ex.getMessage());
            String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new Exception(error);
          }finally
          {
             try { dbManipulation.disConnect();
                 } catch (Exception e){}
          }

          hm.put("factoryquotepriced", factoryquotepricedBean);
          hm.put("allCount", String.valueOf(count));
          return hm;
  }

  /**修改quotepriceh表 state(状态) 移送审核是 state=2*/
  public void setQuotepriceState(String quotecod,String state) throws Exception
   {
    // Writes c_state for one quote code as trimmed text, with a null state stored as an empty
    // string. getFactorQuoteprice lists only quotes whose c_state is '2', '3' or '5', so the value
    // set here decides whether a quote appears in that search.
    DBManipulation1 dbManipulation = null;
    String strSql = "";
   try
    { dbManipulation = new DBManipulation1("usr");
      if(quotecod == null)
        quotecod = "";
      else
        quotecod = quotecod.trim();

      if(state == null)
       state = "";
      else
       state = state.trim();

       strSql = "update DBA.tbt_quotepriceh set c_state='"+quoteText(state)+"'"
                 +" where c_quotecod='"+quoteText(quotecod)+"'";
      dbManipulation.execUpdate(strSql);
        if("2".equals(state))
        {
        }
      } catch(Exception ex)
          {
            log.writeLog("ERROR", "", "", "quoteprice", "setQuotepriceState()",
                          ex.getMessage());
            String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new Exception(error);
           }finally
             {
               try { dbManipulation.disConnect();
                   } catch (Exception e){}
             }

   }

  public void setSpriceState() {
  }

  /**查某一供应商代码的询价详细资料*/
   public HashMap getQuoteprice(String strgescod,String strgeslev,String strcscod,String strgooname,
                                         String strgooengname)
  {
     // Runs the stored procedure tbt_getQuoteprice with five filter strings and returns its rows
     // under part. Each row is a list of 16 strings, with nulls turned into empty strings. Unlike
     // the other methods, it uses a pooled JDBC connection and catches only SQLException. On that
     // error it prints the message and returns a map without a part key, so callers must handle
     // the key being absent. Other runtime exceptions propagate.
     HashMap hm = new HashMap();
     Connection conn = null;
     CallableStatement csTrkAwoke = null;
     ResultSet rsTrk = null;
     ArrayList arrTrk = new ArrayList();
     String gesnam="";
     String geslev="";
     String sgoonum="";
     String sgooname="";
	 String sgooengname="";
     String standard="";
     String unit="";
     String sprice="";
     String price="";
     String remark="";
     String fseqno="";
     String strSql = "";
     try
          {
           if(strgescod == null)
             strgescod = "";
           else
             strgescod = strgescod.trim();
           // Blank code, level and cscod filters become %, and non-blank names are wrapped as
           // %text% (for example bolt becomes %bolt%). This is the same wildcard convention that
           // getFactorQuoteprice applies with LIKE, and the procedure receives the values as
           // built.
           if("".equals(strgescod))
            strgescod = "%";

           if(strgeslev == null)
             strgeslev = "";
           else
             strgeslev = strgeslev.trim();
           if("".equals(strgeslev))
            strgeslev = "%";

           if(strcscod == null)
             strcscod = "";
           else
             strcscod = strcscod.trim();
           if("".equals(strcscod))
            strcscod = "%";

		 if(strgooname == null)
		 	 strgooname = "";
		 else
		     strgooname = strgooname.trim();
		 if("".equals(strgooname))
		 	 strgooname = "%";
  	     else
  	     	 strgooname = "%" + strgooname + "%" ;

	 	 if(strgooengname == null)
		 	 strgooengname = "";
		 else
		 	 strgooengname = strgooengname.trim();
		 if("".equals(strgooengname))
		 	 strgooengname = "%";
  	     else
  	     	 strgooengname = "%" + strgooengname + "%";


             conn = manager.getConnection("usr");
             csTrkAwoke = conn.prepareCall( "{call tbt_getQuoteprice(?,?,?,?,?) }" );
             // Parameters are bound by position, in the same order as the method's own parameters.
             csTrkAwoke.setString(1,strgescod);
             csTrkAwoke.setString(2,strgeslev);
             csTrkAwoke.setString(3,strcscod);
	         csTrkAwoke.setString(4,strgooname);
	         csTrkAwoke.setString(5,strgooengname);
             rsTrk = csTrkAwoke.executeQuery();
             String tmpStr = null;
             while( rsTrk.next() )
             {
                 ArrayList rowStr = new ArrayList();
                 // The result is read by position as exactly 16 columns. If the procedure returns
                 // fewer, getString throws SQLException, and the catch below prints it and returns
                 // the map without part.
                 for ( int i = 0; i < 16; i++ )
                 {
                     tmpStr = rsTrk.getString( i + 1 );
                     if(tmpStr == null )
                         tmpStr = "";
                     rowStr.add( tmpStr );
                 }
                 arrTrk.add(rowStr);
             }
             hm.put("part", arrTrk);
         }catch( java.sql.SQLException se )
             {
              System.out.println("tbt_getQuoteprice occur errors:" + se.getMessage());
             }finally
             {
                 // Resources are closed in reverse order of opening, each only if it was created,
                 // so a failure while connecting or preparing still releases whatever exists.
                 try
                  {
                     if( rsTrk != null ) rsTrk.close();
                     if( csTrkAwoke != null ) csTrkAwoke.close();
                     if( conn != null ) conn.close();
                  }catch( java.sql.SQLException se )
                  {System.out.println(se.getMessage());}
              }
          return hm;
  }

  /**查詢符合條件的訪價單*/
  public HashMap getFactorQuoteprice(String splcod, String bdate, String edate, String quotecod, String sgoonum
                                    ,String standard, String gooname, String gooengname) throws Exception
  {
     // Searches detail lines across all quotes whose header c_state is '2', '3' or '5'. The joins
     // to the header and to tba_splcod use plain equality, so lines whose supplier has no
     // tba_splcod row are left out. Every filter is optional: an all-blank call returns every line
     // in those states. Results are not paged, and allCount equals the number of row lists in
     // part.
     DBManipulation1 dbManipulation = null;
     HashMap hm = new HashMap();
     ArrayList arraylist = new ArrayList();
     ArrayList al_Tmp = new ArrayList();
     ArrayList al_Tmp2 = new ArrayList();
     int count = 0;
     String strwhere = "";
     String strsplcod = "";
     String strsplnam = "";
     String strsgoonum = "";
     String strgooname = "";
     String strgooengname = "";
     String strstandard = "";
     String strqty = "";
     String strunit = "";
     String strgoograde = "";
     String strsprice = "";
     String strremark = "";
     String strSql = "";
     try
          {
            dbManipulation = new DBManipulation1("usr");

            if(splcod == null)
             splcod = "";
            else
             splcod = splcod.trim();
            if("".equals(splcod))
             splcod = "%";

            if(bdate == null)
             bdate = "";
            else
             bdate = bdate.trim();
            // A missing start or end date defaults to a far-past or far-future day; a given bound
            // must be yyyy-mm-dd for Timestamp.valueOf. BETWEEN is inclusive and both bounds are
            // midnight, which still covers the end day because updQuotepriceh stores c_squotedate
            // at midnight.
            if("".equals(bdate))
             bdate = "1000-01-01";
            Timestamp date_bdate = Timestamp.valueOf(bdate + " 00:00:00.000");

            if(edate == null)
             edate = "";
            else
             edate = edate.trim();
            if("".equals(edate))
             edate = "3000-01-01";
            Timestamp date_edate = Timestamp.valueOf(edate + " 00:00:00.000");

            if(quotecod == null)
             quotecod = "";
            else
             quotecod = quotecod.trim();
            if("".equals(quotecod))
             quotecod = "%";

            if(sgoonum == null)
             sgoonum = "";
            else
             sgoonum = sgoonum.trim();
            if("".equals(sgoonum))
             sgoonum = "%";

            if(standard == null)
             standard = "";
            else
             standard = standard.trim();
            if("".equals(standard))
             standard = "%";

            if(gooname == null)
             gooname = "";
            else
             gooname = gooname.trim();
            // Names match as substrings. Supplier, quote code, goods number and standard match the
            // whole value, unless the caller includes % or _ themselves, which LIKE treats as
            // wildcards; quoteText doubles quotes but leaves those characters unchanged.
            if("".equals(gooname))
             gooname = "%";
            else
             gooname = "%" + gooname + "%";

            if(gooengname == null)
             gooengname = "";
            else
             gooengname = gooengname.trim();
            if("".equals(gooengname))
             gooengname = "%";
            else
             gooengname = "%" + gooengname + "%";


            strSql = "select tqh.c_splnum,asd.c_splnam,tqd.c_sgoonum,tqd.c_sgooname" +
                     ",tqd.c_sgooengname,tqd.c_standard,tqd.c_qty,tqd.c_unit,tqd.c_goograde" +
                     ",tqd.c_sprice,tqd.c_remark" +
                     " from DBA.tbt_quotepriceh as tqh,DBA.tbt_quotepriced as tqd,DBA.tba_splcod as asd" +
                     " where tqh.c_quotecod=tqd.c_quotecod and tqh.c_splnum=asd.c_splnum" +
                     " and tqh.c_state in ('2','3','5')" +
                     " and tqh.c_splnum like '"+quoteText(splcod)+"'"+
                     " and tqh.c_squotedate between '"+date_bdate+"' and '"+date_edate+"'"+
                     " and tqh.c_quotecod like '"+quoteText(quotecod)+"'"+
                     " and tqd.c_sgoonum like '"+quoteText(sgoonum)+"'"+
                     " and tqd.c_standard like '"+quoteText(standard)+"'"+
                     " and tqd.c_sgooname like '"+quoteText(gooname)+"'"+
                     " and tqd.c_sgooengname like '"+quoteText(gooengname)+"'";

            // The 11 matches the select list. Each row is rebuilt as 11 trimmed strings, in select
            // order, with nulls turned into empty strings.
            al_Tmp = dbManipulation.execSQL(strSql, 11) ;
            Iterator it = al_Tmp.iterator() ;
            while(it.hasNext())
            {
              ArrayList al = new ArrayList();
              al_Tmp2 = (ArrayList)(it.next()) ;

              //tqh.c_splnum供应商代码
              if(al_Tmp2.get(0) == null)
                strsplcod = "";
              else
                strsplcod = al_Tmp2.get(0).toString().trim();
              al.add(strsplcod);
              //asd.c_splnam供应商名称
              if(al_Tmp2.get(1) == null)
                strsplnam = "";
              else
                strsplnam = al_Tmp2.get(1).toString().trim();
              al.add(strsplnam);
              //tqd.c_sgoonum 物料编号
              if(al_Tmp2.get(2) == null)
                strsgoonum = "";
              else
                strsgoonum = al_Tmp2.get(2).toString().trim();
              al.add(strsgoonum);
              //tqd.c_sgooname 物料名称
              if(al_Tmp2.get(3) == null)
                strgooname = "";
              else
                strgooname = al_Tmp2.get(3).toString().trim();
              al.add(strgooname);
              //tqd.c_sgooengname 物料英文名
              if(al_Tmp2.get(4) == null)
                strgooengname = "";
              else
                strgooengname = al_Tmp2.get(4).toString().trim();
              al.add(strgooengname);
              //tqd.c_standard 技术要求
              if(al_Tmp2.get(5) == null)
                strstandard = "";
              else
                strstandard = al_Tmp2.get(5).toString().trim();
              al.add(strstandard);
              //tqd.c_qty 数量
              if(al_Tmp2.get(6) == null)
                strqty = "";
              else
                strqty = al_Tmp2.get(6).toString().trim();
              al.add(strqty);
              //tqd.c_unit 单位
              if(al_Tmp2.get(7) == null)
                strunit = "";
              else
                strunit = al_Tmp2.get(7).toString().trim();
              al.add(strunit);
              //tqd.c_goograde 品级
              if(al_Tmp2.get(8) == null)
                strgoograde = "";
              else
                strgoograde = al_Tmp2.get(8).toString().trim();
              al.add(strgoograde);
              //tqd.c_sprice 开标价格
              if(al_Tmp2.get(9) == null)
                strsprice = "";
              else
                strsprice = al_Tmp2.get(9).toString().trim();
              al.add(strsprice);
              //tqd.c_remark 总情备注
              if(al_Tmp2.get(10) == null)
                strremark = "";
              else
                strremark = al_Tmp2.get(10).toString().trim();
              al.add(strremark);


              arraylist.add(al);
              count = count + 1;
            }
          } catch (Exception ex)
          {
            log.writeLog("ERROR", "", "", "quoteprice", "getFactorQuoteprice()",
                          ex.getMessage());
            String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new Exception(error);
          }finally
          {
             try { dbManipulation.disConnect();
                 } catch (Exception e){}
          }
          hm.put("part", arraylist);
          hm.put("allCount", String.valueOf(count));
          return hm;
  }

  /**根据供应商代码查询供应商信息*/
  public Vector getGesInfbynum(String gesnum) throws Exception
  {
     // Looks up one supplier by exact c_gesnum in tba_gescod and returns its 12 fields as trimmed
     // strings in select order, with nulls as empty strings. Only the first result row is used.
     // When no row matches, the Vector is empty rather than null, so callers should check its size
     // before indexing.
     DBManipulation1 dbManipulation = null;
     HashMap hm = new HashMap();
     ArrayList arraylist = new ArrayList();
     ArrayList al_Tmp = new ArrayList();
     ArrayList al_Tmp2 = new ArrayList();
     Vector vt = null;
     String gesnam = "";
     String reg = "";
     String ecopro = "";
     String bnkacc = "";
     String opnbnk = "";
     String taxnum = "";
     String hlpmrk = "";
     String oth = "";
     String gestyp = "";
     String geslev = "";
     String gessrc = "";
     String gesind = "";
     String strSql = "";
     try
     {
       dbManipulation =new DBManipulation1("usr");
       vt = new Vector();
       if(gesnum == null)
        gesnum = "";
       else
        gesnum = gesnum.trim();
       strSql = "select c_gesnam,c_reg,c_ecopro,c_bnkacc,c_opnbnk" +
                ",c_taxnum,c_hlpmrk,c_oth,c_gestyp,c_geslev" +
                ",c_gessrc,c_gesind from DBA.tba_gescod where c_gesnum='"+quoteText(gesnum)+"'";

       // The 12 matches the select list, which is read back as indices 0 to 11 and appended to vt
       // in that order.
       al_Tmp = dbManipulation.execSQL(strSql,12);
       Iterator it = al_Tmp.iterator();
       if(it.hasNext())
       {
            ArrayList al = new ArrayList();
            al_Tmp2 = (ArrayList)(it.next());

            //c_gesnam公司名称
            if(al_Tmp2.get(0) == null)
              gesnam = "";
            else
              gesnam = al_Tmp2.get(0).toString().trim();
            vt.add(gesnam);
            //c_reg注册地
            if(al_Tmp2.get(1) == null)
              reg = "";
            else
              reg = al_Tmp2.get(1).toString().trim();
            vt.add(reg);
            //c_ecopro經濟類型
            if(al_Tmp2.get(2) == null)
              ecopro = "";
            else
              ecopro = al_Tmp2.get(2).toString().trim();
            vt.add(ecopro);
            //c_bnkacc銀行賬號
            if(al_Tmp2.get(3) == null)
              bnkacc = "";
            else
              bnkacc = al_Tmp2.get(3).toString().trim();
            vt.add(bnkacc);
            //c_opnbnk開戶銀行
            if(al_Tmp2.get(4) == null)
              opnbnk = "";
            else
              opnbnk = al_Tmp2.get(4).toString().trim();
            vt.add(opnbnk);
            //c_taxnum稅號
            if(al_Tmp2.get(5) == null)
              taxnum = "";
            else
              taxnum = al_Tmp2.get(5).toString().trim();
            vt.add(taxnum);

            //c_hlpmrk幫助助記符
            if(al_Tmp2.get(6) == null)
              hlpmrk = "";
            else
              hlpmrk = al_Tmp2.get(6).toString().trim();
            vt.add(hlpmrk);
            //c_oth其他供應商標記
            if(al_Tmp2.get(7) == null)
              oth = "";
            else
              oth = al_Tmp2.get(7).toString().trim();
            vt.add(oth);
            //c_gestyp供應商類別
            if(al_Tmp2.get(8) == null)
              gestyp = "";
            else
              gestyp = al_Tmp2.get(8).toString().trim();
            vt.add(gestyp);
            //c_geslev供應商等級
            if(al_Tmp2.get(9) == null)
              geslev = "";
            else
              geslev = al_Tmp2.get(9).toString().trim();
            vt.add(geslev);
            //c_gessrc
            if(al_Tmp2.get(10) == null)
              gessrc = "";
            else
              gessrc = al_Tmp2.get(10).toString().trim();
             vt.add(gessrc);
            //c_gesind
            if(al_Tmp2.get(11) == null)
              gesind = "";
            else
              gesind = al_Tmp2.get(11).toString().trim();
              vt.add(gesind);

       }
     }catch(Exception ex)
      {
            log.writeLog("ERROR", "", "", "quoteprice", "getGesInfbynum()",
                          ex.getMessage());
            String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new Exception(error);
      }finally
        {
           try {
               dbManipulation.disConnect();
               } catch (Exception e){}
        }
        return vt;
  }

}
