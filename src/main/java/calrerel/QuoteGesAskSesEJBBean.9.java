package calrerel;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;
import trade.baseinfo.EnterFileControl;

public class QuoteGesAskSesEJBBean
{
  static Logger log = new Logger();

  OptSesEJBBean optSesEJB = null;
  ModSesBean modSes = null;

  private static String columnName(Object col)
  {
    String name = col == null ? "" : col.toString().trim();
    if (!name.matches("[A-Za-z_][A-Za-z0-9_]*"))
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
                cloTxt += al_Tmp.get(j+2)==null?"0":(Utils.pasteStr(al_Tmp.get(j+2).toString().trim())+"','");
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
                  cloTxt += al_Tmp.get(j+2)==null?"":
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
                cloTxt += al_Tmp.get(j+3)==null?"0":(Utils.pasteStr(al_Tmp.get(j+3).toString().trim())+"','");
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
                  cloTxt += al_Tmp.get(j+3)==null?"":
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


}
