package calrerel;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import doclib.ExceptionHandle;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class QuoteGesAskSesEJBBean {
	static Logger log = new Logger();
	/**
	 * Must be assigned before getQuotegaskForDaiAsk runs, because the quantity precision is read
	 * through it.
	 */
	OptSesEJBBean optSesEJB = null ;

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

}
