package cyderio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterbean.BillNum;
import enterbean.EntAsp;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class Factoryaskprice
{
  Logger log = new Logger();
  OptSesEJBBean optSesEJB = null;
  ModSesBean modSes = null;
  
    public ArrayList dataT0135Input(String usr_id, String tenantID, String fileName, String fileName1, 
                                    String stfnam)
    {
      boolean flag = false;
      Workbook wb = null;
      String strSql = "";
      DBManipulation1 dbManipulation = null;
      String entsoftpath = "";
      ArrayList arraylist = new ArrayList();
      String c_colnum = "";
      String c_datatyp = "";
      ArrayList allList = new ArrayList();
      String colnums = "";
      String datatyps = "";
      try
      {
        dbManipulation = new DBManipulation1("usr");
        arraylist = this.modSes.getColPrpViaModNum(tenantID, "T0135_excel", "c_qryord", "", " and isnull(c_dsplbl,'')='Y' ", 
                                                   "");
        for (int i = 0; i < arraylist.size(); i++)
        {
          c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
          c_datatyp = ((ArrayList)arraylist.get(i)).get(16) == null ? "" : ((ArrayList)arraylist.get(i)).get(16).toString().trim();
          colnums = colnums + "," + c_colnum;
          datatyps = datatyps + "," + c_datatyp;
        }
        colnums = colnums.substring(colnums.indexOf(",") + 1, colnums.length());
        datatyps = datatyps.substring(datatyps.indexOf(",") + 1, datatyps.length());
        String[] colnum = colnums.split(",");
        String[] datatyp = datatyps.split(",");
        entsoftpath = EntAsp.getEntsoftPath(tenantID);
        entsoftpath = entsoftpath == null ? "" : entsoftpath.trim();
        wb = WorkbookFactory.create(new File(entsoftpath + "Entsoft/enterdoc.war/" + fileName1));
        
        Sheet sh = wb.getSheetAt(0);
        

        String optValue = this.optSesEJB.getOptUsrSet(tenantID, usr_id, 
          "EXCELCHUHUOJIHUADANZDY");
        
        optValue = Utils.nullToDefault(optValue, "3");
        if (optValue.equals("")) {
          optValue = "3";
        }
        // first data row (1-based), configurable per user
        int index = Integer.parseInt(optValue);
        
        int rowCount = sh.getPhysicalNumberOfRows();
        
        int k = 0;
        String num = "";
        for (int i = index - 1; i < rowCount; i++)
        {
          Row row = sh.getRow(i);
          if (row != null)
          {
            k++;
         
            Vector vc = BillNum.getBillNumSe("T0135");
            
            String t0135num = (String)vc.get(1);
            
            ArrayList list = new ArrayList();
            for (int j = 0; j < colnum.length; j++) {
              if ("N".equals(datatyp[j]))
              {
                num = getStringValue(row, j);
                if ("".equals(num)) 
                  num = "0";
                list.add(num);
              }
              else
              {
                list.add(getStringValue(row, j));
              }
            }
            allList.add(list);
          
            System.out.println("出货计划单报关明细导入第" + k + "条数据成功");
          }
        }
      }
      catch (Exception ex)
      {
        System.out.println("Factoryaskprice-->dataT0135Input-->error-->strSql:" + strSql);
        this.log.writeLog("ERROR", "", "", "Factoryaskprice", "dataT0135Input", ex.getMessage());
        throw new EJBException(ex.getMessage());
      }
      finally
      {
        try
        {
          dbManipulation.disConnect();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      return allList;
    }
    
    public String getdefault(String gdefault, String c_goonum, String goo, int num)
    {
      String strSql = "";
      DBManipulation1 dptbean = null;
      String goos = "";
      try
      {
        dptbean = new DBManipulation1("usr");
        if (num == 999)
        {
          String column = resolveGoocodColumn(gdefault, dptbean);
          if (column == null) {
            throw new IllegalArgumentException("Unknown column of tba_goocod: " + gdefault);
          }
          strSql = "select " + column + " from tba_goocod where c_goonum='" + (c_goonum == null ? null : c_goonum.replace("'", "''")) + "'";
          ArrayList al = dptbean.execSQL(strSql, 1);
          ArrayList als = (ArrayList)al.get(0);
          goos = als.get(0).toString().trim();
        }
        else
        {
          goos = goo;
        }
      }
      catch (Exception ex)
      {
        System.out.println("Factoryaskprice-->getdefault-->error-->strSql:" + strSql);
        this.log.writeLog("ERROR", "", "", "Factoryaskprice", "getdefault", ex.getMessage());
        throw new EJBException(ex.getMessage());
      }
      finally
      {
        try
        {
          dptbean.disConnect();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      return goos;
    }
    
    private String resolveGoocodColumn(String name, DBManipulation1 dbManipulation)
      throws Exception
    {
      if (name == null) {
        return null;
      }
      String wanted = name.trim();
      ArrayList cols = dbManipulation.execSQL(
        "select column_name from information_schema.columns where table_name='tba_goocod'", 1);
      for (int i = 0; i < cols.size(); i++)
      {
        Object col = ((ArrayList)cols.get(i)).get(0);
        if ((col != null) && (col.toString().trim().equalsIgnoreCase(wanted))) {
          return col.toString().trim();
        }
      }
      return null;
    }
    
    // Derives the status of each main line from the statuses of its sub lines.
    private void updateQuotegesaskdGoodStatus(String c_quotgesasknum, DBManipulation1 dbManipulation)
    {
      String strSql = "";
      String updateSql = "";
      ArrayList al_Tmp = new ArrayList();
      ArrayList al_Tmp2 = new ArrayList();
      ArrayList al_Tmp3 = new ArrayList();
      String status = "";
      String seqno = "";
      try
      {
        String safeQuotgesasknum = c_quotgesasknum == null ? null : c_quotgesasknum.replace("'", "''");
        strSql = 
          "select c_seqno from tbt_quotegesaskd where isnull(c_songood,'')<>'Y' and c_quotgesasknum='" + 
          safeQuotgesasknum + "'";
        al_Tmp = dbManipulation.execSQL(strSql, 1);
        Iterator it = al_Tmp.iterator();
        while (it.hasNext())
        {
          String flag0 = "N";
          String flag1 = "N";
          String flag2 = "N";
          al_Tmp2 = (ArrayList)it.next();
          seqno = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
          strSql = 
            "select c_status from tbt_quotegesaskd where isnull(c_songood,'')='Y'  and c_quotgesasknum='" + 
            safeQuotgesasknum + "' and c_mseqno='" + seqno + "' group by c_status";
          al_Tmp = dbManipulation.execSQL(strSql, 1);
          Iterator it2 = al_Tmp.iterator();
          while (it2.hasNext())
          {
            al_Tmp3 = (ArrayList)it2.next();
            status = al_Tmp3.get(0) == null ? "" : al_Tmp3.get(0).toString().trim();
            if ((status == null) || ("".equals(status))) {
              flag0 = "Y";
            }
            if ("1".equals(status)) {
              flag1 = "Y";
            }
            if ("2".equals(status)) {
              flag2 = "Y";
            }
          }
          if ((flag1.equals("N")) && (flag2.equals("N"))) {
            continue;
          }
          if (flag2.equals("Y"))
          {
            updateSql = "update tbt_quotegesaskd set c_status=2 where c_quotgesasknum='" + 
              safeQuotgesasknum + "' and c_seqno='" + seqno + "'";
            dbManipulation.execUpdate(updateSql);
          }
          else if ((flag1.equals("Y")) && (flag0.equals("N")))
          {
            updateSql = "update tbt_quotegesaskd set c_status=1 where c_quotgesasknum='" + 
              safeQuotgesasknum + "' and c_seqno='" + seqno + "'";
            dbManipulation.execUpdate(updateSql);
          }
        }
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
}
