package quoteprice;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import doclib.ExceptionHandle;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class Quoteshow {

  Logger log = new Logger();

  //业务委托类对象
  OptSesEJBBean optSesEJB = null;
  ModSesBean modSes = null;

  private static String sqlLiteral(Object value) {
    return String.valueOf(value).replaceAll("'", "''");
  }

  /**
   * 修改一条新报价的的明细，根据客户的自带属性
   * @param dbURL String
   * @param modNum String
   * @param quotnum String
   * @param vector Vector
   * @throws EJBException
   */
  public void uptQuotationDNew(String dbURL, String modNum, String quotnum, Vector vector) throws EJBException {
    DBManipulation1 dbMag = null;
    String goonum = "";
    String ysqty = "";

    String strSql = "";
    String c_colnum = "";
    String cloTxt = "";
    String strCol = "";
    String inorseqno = "";
    String updSql = "";
    ArrayList al_T = new ArrayList();
    ArrayList al_Tmp = new ArrayList(); //定义临时的动态数组

    try {
      if (dbURL == null)
        dbURL = "";
      dbMag = new DBManipulation1("usr" + dbURL);
      ArrayList arr = modSes.getColPrpViaModNum(dbURL, modNum, "c_qryord");
      for (int i = 0; i < arr.size(); i++) {
        String pp = ( (ArrayList) arr.get(i)).get(12) == null ? "" :
            ( (ArrayList) arr.get(i)).get(12).toString().trim();
        if (!pp.equals("c_quotnum"))
          c_colnum += ( (ArrayList) arr.get(i)).get(12) == null ? "" :
              ( (ArrayList) arr.get(i)).get(12).toString().trim() + ",";
      }
      c_colnum += "c_seqno";
      if (quotnum == null)
        quotnum = "";
      quotnum = quotnum.trim();
      String sss = "";
      if (vector != null) {
        //先删除掉不在所传入向量中的数据
        for (int i = 0; i < vector.size(); i++) {
          al_T = (ArrayList) vector.get(i);
          inorseqno = (String) al_T.get(0);
          sss = sss + sqlLiteral(inorseqno) + "','";
        }
        sss = sss.substring(0, sss.lastIndexOf(",") - 1);
        strSql = "delete DBA.tbt_quotationd where c_quotnum='" + quotnum.replaceAll("'", "''") +
            "' and c_seqno not in ('" + sss + "')";
        dbMag.execUpdate(strSql);
        for (int i = 0; i < vector.size(); i++) {
          String c_seqno = "";
          String inseqno = "";
          updSql = "";
          cloTxt = "";
          al_Tmp = (ArrayList) vector.get(i);
          String pic = "";
          String pic_path = "";
          String quotgesasknum = "";
          inorseqno = (String) al_Tmp.get(0);
          for (int j = 0; j < arr.size(); j++) {
            strCol = ( (ArrayList) arr.get(j)).get(12) == null ? "" : ( (
                ArrayList) arr.get(j)).get(12).toString().trim();
            if (strCol.equals("c_packsize") || strCol.equals("c_pcs") ||
                strCol.equals("c_qty") || strCol.equals("c_cost") ||
                strCol.equals("c_amt") || strCol.equals("c_moq") ||
                strCol.equals("c_saleprice") || strCol.equals("c_long") ||
                strCol.equals("c_width") || strCol.equals("c_high") ||
                strCol.equals("c_cubage") || strCol.equals("c_grossweight") ||
                strCol.equals("c_netweight") || strCol.equals("c_20qty") ||
                strCol.equals("c_40qty") || strCol.equals("c_40hqty")) {
              cloTxt += al_Tmp.get(j + 2) == null ? "0" :
                  (sqlLiteral(al_Tmp.get(j + 2).toString().trim()) + "','");

              updSql += strCol + "='" +
                  (al_Tmp.get(j + 2) == null ? "0" :
                   sqlLiteral(al_Tmp.get(j + 2).toString().trim())) +
                  "',";
            } else if (strCol.equals("c_goonum")) {
              goonum = al_Tmp.get(j + 2) == null ? "" :
                  Utils.specialChar(al_Tmp.get(j + 2).toString().trim());
              cloTxt += al_Tmp.get(j + 2) == null ? "" :
                  (Utils.specialChar(al_Tmp.get(j + 2).toString().trim()) +
                   "','");
              updSql += strCol + "='" + goonum + "',";
            } else if (strCol.equals("c_pic")) {
              pic =
                  al_Tmp.get(al_Tmp.size() - 2) == null ? "" :
                  al_Tmp.get(al_Tmp.size() - 2).toString().trim();
              pic_path =
                  al_Tmp.get(al_Tmp.size() - 1) == null ? "" :
                  Utils.specialChar(al_Tmp.get(al_Tmp.size() - 1).toString().
                                    trim());
              cloTxt += Utils.specialChar(pic) + "','";
              updSql += strCol + "='" + Utils.specialChar(pic) + "',";
            }
            else {
              cloTxt +=
                  al_Tmp.get(j + 2) == null ? "" :
                  (Utils.specialChar(al_Tmp.get(j + 2).toString().trim()) + "','");
              updSql += strCol + "='" +
                  (al_Tmp.get(j + 2) == null ? "" :
                   Utils.specialChar(al_Tmp.get(j + 2).toString().trim())) +
                  "',";
            }
          }
          cloTxt += sqlLiteral(inorseqno);
          updSql = updSql.substring(0, updSql.lastIndexOf(","));
          strSql = "select 1 from DBA.tbt_quotationd where c_quotnum = '" +
              quotnum.replaceAll("'", "''") + "' and c_seqno = '" + sqlLiteral(inorseqno) + "'";
          ArrayList al_TmpSel = new ArrayList();
          al_TmpSel = dbMag.execSQL(strSql, 1);
          if (al_TmpSel.size() > 0) {
            //修改
            strSql = "update DBA.tbt_quotationd set " + updSql +
                " where c_quotnum = '" + quotnum.replaceAll("'", "''") + "' and c_seqno = '" +
                sqlLiteral(inorseqno) + "'";
            dbMag.execUpdate(strSql);
          } else {
            //添加
            strSql = "insert into DBA.tbt_quotationd (c_quotnum," + c_colnum +
                ") values('" + quotnum.replaceAll("'", "''") + "','" + cloTxt + "')";
            dbMag.execUpdate(strSql);
          }
        }
        //---用明细累计设置头档
        strSql =
            "update DBA.tbt_quotationh set c_amt=(select sum(isnull(c_amt,0)) from DBA.tbt_quotationd where c_quotnum='" +
            quotnum.replaceAll("'", "''") + "')" + " where c_quotnum='" +
            quotnum.replaceAll("'", "''") + "'";
        dbMag.execUpdate(strSql);
      } else {
        strSql = "delete DBA.tbt_quotationd where c_quotnum='" + quotnum.replaceAll("'", "''") + "'";
        dbMag.execUpdate(strSql);
      }

    } catch (Exception e) {
      System.out.println("strSql=" + strSql);
      String ex = salmng.ExceptionHandle.exceptionHandle(3, e.getMessage());
      log.writeLog("ERROR", "", "", "Quotation", "uptQuotationDNew",
                   e.getMessage());
      throw new EJBException(ex);
    } finally {
      try {
        if (dbMag != null)
          dbMag.disConnect();
      } catch (Exception d) {}
    }
  }

  /**
   * 这个方法是用来保存或修改报价时使用的
   * @param dbURL String
   * @param modNum String
   * @param loginId String
   * @param qtnh QuotationhBean
   * @param vector Vector
   * @throws EJBException
   */
  public void doUpdByQuotationNew(String dbURL, String modNum,
                                  String loginId, QuotationhBean qtnh,
                                  Vector vector) throws EJBException {
    String quotnum = qtnh.getQuotnum();
    //修改一条销售报价主控信息
    updOneQuotationh(loginId, quotnum, qtnh);
    //修改一条销售报价明细信息
    uptQuotationDNew(dbURL, modNum, quotnum, vector);

  }
  /**
   * 保存一条报价信息根据客户自带的对应关系来插入明细资料
   * @param dbURL String
   * @param modNum String
   * @param quotnum String
   * @param vector Vector
   * @throws EJBException
   */
  public void addQuotationDNew(String dbURL, String modNum, String quotnum,
                               Vector vector) throws EJBException {

    System.out.println("addQuotationDNew");
    DBManipulation1 dbMag = null;
    String goonum = "";
    String ysqty = "";

    String strSql = "";
    String c_colnum = ""; //取得订单明细中的栏位信息，根据客户自带的对应关系
    String cloTxt = ""; //用来存放column的信息
    String strCol = ""; //用来取得自带各栏位的信息
    ArrayList al_Tmp = new ArrayList(); //定义临时的动态数组
    try {
      if (vector != null) {
        dbMag = new DBManipulation1("usr" + dbURL);
        if (dbURL == null)
          dbURL = "";
        ArrayList arr = modSes.getColPrpViaModNum(dbURL, modNum, "c_qryord");
        for (int i = 0; i < arr.size(); i++) {
          String pp = ( (ArrayList) arr.get(i)).get(12) == null ? "" :
              ( (ArrayList) arr.get(i)).get(12).toString().trim();
          if (!pp.equals("c_quotnum"))
            c_colnum += ( (ArrayList) arr.get(i)).get(12) == null ? "" :
                ( (ArrayList) arr.get(i)).get(12).toString().trim() + ",";
        }
        c_colnum += "c_seqno";
        if (quotnum == null)
          quotnum = "";
        quotnum = quotnum.trim();
        for (int i = 0; i < vector.size(); i++) {
          String c_seqno = "";
          cloTxt = "";
          String pic = "";
          String pic_path = "";
          String quotgesasknum = "";
          al_Tmp = (ArrayList) vector.get(i);
          String inseqno = (String) al_Tmp.get(0); //用来存放no的信息
          for (int j = 0; j < arr.size(); j++) {
            strCol = ( (ArrayList) arr.get(j)).get(12) == null ? "" : ( (
                ArrayList) arr.get(j)).get(12).toString().trim();
            if (strCol.equals("c_packsize") || strCol.equals("c_pcs") ||
                strCol.equals("c_qty") || strCol.equals("c_cost") ||
                strCol.equals("c_amt") || strCol.equals("c_moq") ||
                strCol.equals("c_saleprice") || strCol.equals("c_long") ||
                strCol.equals("c_width") || strCol.equals("c_high") ||
                strCol.equals("c_cubage") || strCol.equals("c_grossweight") ||
                strCol.equals("c_netweight") || strCol.equals("c_20qty") ||
                strCol.equals("c_40qty") || strCol.equals("c_40hqty")) {
              System.out.println("beginfirst");
              cloTxt += al_Tmp.get(j + 2) == null ? "0" :
                  (sqlLiteral(al_Tmp.get(j + 2).toString().trim()) + "','");
              System.out.println("begin");
            } else if (strCol.equals("c_goonum")) {
              System.out.println("c_goonum");
              goonum = al_Tmp.get(j + 2) == null ? "" :
                  Utils.specialChar(al_Tmp.get(j + 2).toString().trim());
              System.out.println("goonum=" + goonum);
              cloTxt += al_Tmp.get(j + 2) == null ? "" :
                  (Utils.specialChar(al_Tmp.get(j + 2).toString().trim()) +
                   "','");
              System.out.println("c_goonum--end");
            } else if (strCol.equals("c_pic")) {
              System.out.println("c_pic");
              pic =
                  al_Tmp.get(al_Tmp.size() - 2) == null ? "" :
                  Utils.specialChar(al_Tmp.get(al_Tmp.size() - 2).toString().
                                    trim());
              System.out.println("pic=" + pic);
              pic_path =
                  al_Tmp.get(al_Tmp.size() - 1) == null ? "" :
                  Utils.specialChar(al_Tmp.get(al_Tmp.size() - 1).toString().
                                    trim());
              cloTxt += pic + "','";
              System.out.println("pic--end");
            }
            else {
              System.out.println("--end");
              cloTxt +=
                  al_Tmp.get(j + 2) == null ? "" :
                  (Utils.specialChar(al_Tmp.get(j + 2).toString().trim()) + "','");
              System.out.println("--endend");
            }
          }

          cloTxt += sqlLiteral(inseqno.toString());
          //插入报价明细表中
          strSql = "insert into tbt_quotationd (c_quotnum," + c_colnum +
              ") values('" + quotnum.replaceAll("'", "''") + "','" + cloTxt + "')";
          System.out.println("********************************" + strSql);
          dbMag.execUpdate(strSql);
        }
        strSql =
            "update DBA.tbt_quotationh set c_amt=(select sum(isnull(c_amt,0)) from DBA.tbt_quotationd where c_quotnum='" +
            quotnum.replaceAll("'", "''") + "')" + " where c_quotnum='" +
            quotnum.replaceAll("'", "''") + "'";
        System.out.println("********" + strSql);
        dbMag.execUpdate(strSql);

      }
    } catch (Exception e) {
      System.out.println("strSql=" + strSql);
      String ex = salmng.ExceptionHandle.exceptionHandle(3, e.getMessage());
      log.writeLog("ERROR", "", "", "Quotation", "addQuotationDNew",
                   e.getMessage());
      throw new EJBException(ex);
    } finally {
      try {
        if (dbMag != null)
          dbMag.disConnect();
      } catch (Exception d) {}
    }
  }

  /**
   * 保存新销售报价根据客户自带的对应关系的方法
   *
   * @param dbURL String
   * @param modNum String
   * @param loginId String
   * @param qtnh QuotationhBean
   * @param vector Vector
   */
  public void addNewQuotationNew(String dbURL, String modNum, String loginId,
                                 QuotationhBean qtnh, Vector vector) {
    String quotnum = qtnh.getQuotnum();
    //保存一条销售报价主控信息
    SaveOneQuotationh(loginId, quotnum, qtnh);
    System.out.println("执行完成");
    //保存一条销售报价明细信息
    addQuotationDNew(dbURL, modNum, quotnum, vector);
  }

  public HashMap getOneNewQuotationD(String dbURL,
                                     String quotnum,
                                     String[] colnum_sql) {

    HashMap hs = new HashMap();

    DBManipulation1 dbMag = null;
    Vector vct = new Vector();
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    String colnum = "c_seqno,";
    int count = 0;

    String strSql = "";
    try {
      dbMag = new DBManipulation1("usr" + dbURL);
      //价位小数
      String precision = optSesEJB.getOptVal(dbURL, "ITEMPRICEDECDIGITS");
      if (precision == null) {
        precision = "2";
      }
      int precision1 = Integer.parseInt(precision);
      //数量小数
      String qtyision = optSesEJB.getOptVal(dbURL, "ITEMQTYDECDIGITS");
      if (qtyision == null) {
        qtyision = "2";
      }
      int qtyision1 = Integer.parseInt(qtyision);
      if (colnum_sql != null) {
        for (int i = 0; i < colnum_sql.length; i++) {
          colnum += colnum_sql[i] + ",";
        }
      }
      if (colnum.lastIndexOf(",") != -1) {
        colnum = colnum.substring(0, colnum.lastIndexOf(","));
      }
      strSql = "select " + colnum +
          " from DBA.tbt_quotationd  where c_quotnum = '" +
          String.valueOf(quotnum).replaceAll("'", "''") + "'";
      al_Tmp = dbMag.execSQL(strSql, colnum_sql.length + 1);
      Iterator it = al_Tmp.iterator();
      while (it.hasNext()) {
        al_Tmp2 = (ArrayList) it.next();
        String strTmp = "";
        ArrayList al_Tmp3 = new ArrayList();
        //取得报价明细no
        al_Tmp3.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim());
        for (int i = 0; i < colnum_sql.length; i++) {
          strTmp = al_Tmp2.get(i + 1) == null ? "" :
              (al_Tmp2.get(i + 1).toString().trim()); //依次取得报价明细各栏位的信息
          if (colnum_sql[i].trim().equals("c_saleprice") ||
              colnum_sql[i].trim().equals("c_cost")) {
            //单价或成本字段
            if (strTmp == null || strTmp.equals(""))
              strTmp = "0.00";
            strTmp = Utils.specialChar(strTmp);
            BigDecimal bigcost = new BigDecimal(strTmp);
            //增加设置小数设置
            bigcost = bigcost.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
            al_Tmp3.add(bigcost);
          } else if (colnum_sql[i].trim().equals("c_qty") ||
                     colnum_sql[i].trim().equals("c_packsize")) {
            //对数量如果栏位为空时设为“0.00”
            if (strTmp == null || strTmp.equals(""))
              strTmp = "0.00";
            strTmp = Utils.specialChar(strTmp);
            BigDecimal bigqty = new BigDecimal(strTmp);
            bigqty = bigqty.setScale(qtyision1, BigDecimal.ROUND_HALF_DOWN);
            al_Tmp3.add(bigqty);
          } else {
            al_Tmp3.add(Utils.specialReal(strTmp));
          }
        }
        vct.add(al_Tmp3);
        count++;
      }

    } catch (Exception e) {
      System.out.println("strSql=" + strSql);
      log.writeLog("ERROR", "", "", "Qutation", "getOneNewQuotationD",
                   e.getMessage());

      throw new EJBException(e.getMessage());
    } finally {
      try {
        dbMag.disConnect();
      } catch (Exception d) {}
    }
    hs.put("vct", vct);
    hs.put("allCount", String.valueOf(count));
    return hs;
  }
}
