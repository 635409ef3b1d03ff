package cyderio;

import codsetf.CodSetSesFBean;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import java.util.ArrayList;
import java.util.Vector;

import javax.ejb.EJBException;

import org.apache.commons.lang.StringUtils;

import trade.baseinfo.EnterFileControl;

public class Factoryaskprice {
    Logger log = new Logger(); // 日志记录器
    OptSesEJBBean optSesEJB = null;
  
    ModSesBean modSes = null;
    CodSetSesFBean codSetSesF=null;
	

    public void doSaveByCustom(String tenantID, String modNum,String usr_id, FactoryaskpricehBean factoryaskpriceh,
					  Vector v, String state) throws EJBException {
        String strfactoryasknum = "";
        try {
            strfactoryasknum = factoryaskpriceh.getFactoryasknum();
            SaveOneFactoryaskpriceh(usr_id, strfactoryasknum, factoryaskpriceh,
                               state);
            String clsnum = factoryaskpriceh.getClsnum();

            clsnum = Utils.nullToSpace(clsnum);
            String showclsnum = "";
            String splnum=factoryaskpriceh.getSplnum();
            try {
                showclsnum = optSesEJB.getOptVal(tenantID,
                        "CATEGORYGROUPFLAG");
            } catch (Exception e) {
                e.printStackTrace();
            }
            showclsnum = Utils.nullToDefault(showclsnum, "N");
            if (!showclsnum.equals("Y")) {
                clsnum = "";
            }
            if (v != null) {
                SaveOneFactoryaskpricedByCustom(tenantID,modNum,usr_id, strfactoryasknum, v, clsnum, state,splnum);
            }
            updateQuoteDStatus(tenantID, strfactoryasknum);
        } catch (Exception e) {
        }
    }

    

    // 保存自定义明细
    private void SaveOneFactoryaskpricedByCustom(String tenantID, String modNum,
            String usr_id, String factoryasknum, Vector v,String clsnum,String state,String splnum) throws EJBException {
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        String c_colnum="";
        String cloTxt=""; //字段值
        String strCol=""; //列字段名
        int orderid=0;
        ArrayList al_Tmp = new ArrayList();
        try {
            if (v != null) {
                dbManipulation = new DBManipulation1("usr",tenantID);
                if(tenantID==null)
                	tenantID="";
                ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,modNum,
					"c_qryord","" ," and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') ",clsnum);

                for(int i=0; i<arraylist.size(); i++){
                	c_colnum+=(((ArrayList)arraylist.get(i)).get(12)==null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim()+",");
                }
                c_colnum+="c_seqno";
                
                if (factoryasknum == null) {
                	factoryasknum = "";
                }
                factoryasknum = factoryasknum.trim();
                String sqlFactoryasknum = Utils.specialChar(factoryasknum);
                String syspath=optSesEJB.getOptVal(tenantID,"DOCINFFILSYSDFTPTH");
                EnterFileControl fileControl=new EnterFileControl();
                for (int i = 0; i < v.size(); i++) {
                	String inseqno="";
                	String gesaskseqno="";
                	cloTxt="";
                	String pic="";
                	String pic_path="";
                	String quotgesasknum="";
                	String goonum="";
                	String filename="";
                	String filename_path="";
                	String sellprice="";
                	String cursys ="";
                	String price ="";
                    al_Tmp = (ArrayList) v.get(i);
                    
                    for(int j=0; j<arraylist.size(); j++){
                    	strCol = (((ArrayList)arraylist.get(j)).get(12)==null ? "" : ((ArrayList)arraylist.get(j)).get(12).toString().trim());
                    	if(strCol.equals("c_packsize") || strCol.equals("c_qty") || strCol.equals("c_amt") || strCol.equals("c_gesaskseqno")){
                    		cloTxt+=(al_Tmp.get(j+3)==null ? "0" : Utils.specialChar(al_Tmp.get(j+3).toString().trim())+"','");
                    	} else if(strCol.equals("c_pic")){
                    		pic=al_Tmp.get(al_Tmp.size()-4)==null ? "" : Utils.specialChar(al_Tmp.get(al_Tmp.size()-4).toString().trim());
                    		pic_path=al_Tmp.get(al_Tmp.size()-3)==null ? "" : Utils.specialChar(al_Tmp.get(al_Tmp.size()-3).toString().trim());
                    		cloTxt+=pic+"','";
                    	} else if(strCol.equals("c_quotgesasknum")){
                    		quotgesasknum=al_Tmp.get(j+3)==null ? "" : al_Tmp.get(j+3).toString().trim();
                    		cloTxt+=Utils.specialChar(quotgesasknum)+"','";
                    	} else if(strCol.equals("c_goonum")){
                    		goonum=al_Tmp.get(j+3)==null ? "" : Utils.specialChar(al_Tmp.get(j+3).toString().trim());
                    		cloTxt+=goonum+"','";
                    	} else if(strCol.equals("c_filename")){
                    		filename=al_Tmp.get(al_Tmp.size()-2)==null ? "" : Utils.specialChar(al_Tmp.get(al_Tmp.size()-2).toString().trim());
                    		filename_path=al_Tmp.get(al_Tmp.size()-5)==null ? "" : Utils.specialChar(al_Tmp.get(al_Tmp.size()-5).toString().trim());
                    		cloTxt+=filename+"','";
                    	} else if(strCol.equals("c_sellprice")){                		
                    		cloTxt+=(al_Tmp.get(j+3)==null ? "" : Utils.pasteStr(Utils.specialReal(al_Tmp.get(j+3).toString().trim()))+"','");
                    		sellprice=al_Tmp.get(j+3)==null ? "" : Utils.pasteStr(Utils.specialReal(al_Tmp.get(j+3).toString().trim()));
                    	}else if(strCol.equals("c_cursys")){
                    		 cloTxt+=(al_Tmp.get(j+3)==null ? "" : Utils.pasteStr(Utils.specialReal(al_Tmp.get(j+3).toString().trim()))+"','");
                    		 cursys =al_Tmp.get(j+3)==null ? "" : Utils.pasteStr(Utils.specialReal(al_Tmp.get(j+3).toString().trim()));
                        } else if(strCol.equals("c_price")){
                            cloTxt+=(al_Tmp.get(j+3)==null ? "" : Utils.pasteStr(Utils.specialReal(al_Tmp.get(j+3).toString().trim()))+"','");
                            price =al_Tmp.get(j+3)==null ? "" : Utils.pasteStr(Utils.specialReal(al_Tmp.get(j+3).toString().trim()));
                        }else{
                    		cloTxt+=(al_Tmp.get(j+3)==null ? "" : Utils.pasteStr(Utils.specialReal(al_Tmp.get(j+3).toString().trim()))+"','");
                    	}
                    }
                    String c_state="0";
                    if("true".equals(state)) {
                        if(StringUtils.isNotBlank(cursys)){
                            codSetSesF.updateSellpriceAndCursys(goonum,sellprice,cursys);
                        }
                        codSetSesF.updatePrice(tenantID,goonum,price,splnum);
                        c_state="1";
                    }
                    inseqno=al_Tmp.get(0)==null ? "" : al_Tmp.get(0).toString().trim();
                    cloTxt+=Utils.specialChar(inseqno);
                    gesaskseqno=al_Tmp.get(2)==null ? "" : al_Tmp.get(2).toString().trim();
                    
                    orderid = Integer.parseInt(al_Tmp.get(al_Tmp.size()-1).toString().trim());
                    strSql = "insert into tbt_factoryaskpriced (c_factoryasknum,"+c_colnum+",c_gesaskseqno,c_orderid) "+ "values('"+sqlFactoryasknum+"','"+cloTxt
                             +"','"+Utils.specialChar(gesaskseqno)+"','"+orderid+"')";
                    dbManipulation.execUpdate(strSql);
                    
                    //文件处理
                    try{
                        if(!pic.equals("") && pic_path.equals("S") && !pic.equals("1")){
                            fileControl.moveAllDocs(syspath+"/Quotgesask/"+quotgesasknum+"/"+goonum+"/", syspath+"/Quote/Factoryask/"+factoryasknum+"/"+goonum+"/", pic, "");
                        }
                    }catch(Exception ex){
                        salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
                        log.writeLog("ERROR","", "", "Factoryaskprice", "SaveOneFactoryaskpricedByCustom",ex.getMessage());
                    }
                    try{
                        if(!filename.equals("") && filename_path.equals("G")){
                            fileControl.moveAllDocs(syspath+"/Quote/Quotegesask/"+quotgesasknum+"/"+goonum+"/"+"doc"+"/", syspath+"/Quote/Factoryask/"+factoryasknum+"/"+goonum+"/"+"doc"+"/", filename, "");
                        }
                    }catch(Exception ex){
                        salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
                        log.writeLog("ERROR","", "", "Factoryaskprice", "SaveOneFactoryaskpricedByCustom",ex.getMessage());
                    }
                }

                strSql="update tbt_factoryaskpriceh set c_amt=(select sum(isnull(c_amt,0)) from tbt_factoryaskpriced where c_factoryasknum='"+sqlFactoryasknum+"')"+
                " where c_factoryasknum='"+sqlFactoryasknum+"'";
                dbManipulation.execUpdate(strSql);
            }
        } catch (Exception ex) {
            System.out
                    .println("SaveOneFactoryaskpricedByCustom strSql=" + strSql);
            String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            log.writeLog("ERROR", "", "", "Factoryaskprice", "SaveOneFactoryaskpricedByCustom",ex.getMessage());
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

    

}
