package quoteprice;
import common.db.DBManipulation1;
import common.log.Logger;

import doclib.ExceptionHandle;
import java.util.ArrayList;
import java.util.Iterator;

import javax.ejb.EJBException;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class Quoteshow {
    Logger log = new Logger() ;
    
 
    //得到报价单的XML
    public Document getContract(String c_status,String strwhere)
    {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        Document doc ;

        String quotnum = "";
        String gesnum = "";
        String gesnam = "";
        String gesrestoredate = "";
        String status = "";
        String shipport = "";
        String destport = "";
        String paymode = "";
        String payterms = "";
        String priceterms = "";
        String priceterms2 = "";
        String cursys = "";
        String compnum = "";
        
        try
        { 
        	
            dbManipulation = new DBManipulation1("usr");
            strSql = "select c_quotnum,c_quotdate,c_opername,c_stfnum,c_gesnam,c_gesnum,c_geslev,"
            	           +
			               "c_askdate,c_usefuldate,c_shipport,c_destport,"+ 
			               "c_paymode,c_payterms,c_conveyance,c_priceterms,c_priceterms2,"+
			               "c_cursys,c_commisionrate,c_discrate,c_amt,c_filename,"+
			               "c_remark,c_approvedate,c_approvename,c_approvedes,"+
			               "c_gesrestoredate,c_gesrestoredes,c_status,c_remindnd,c_compnum "+
                           "from tbt_quotationh " +
                           "where c_status in ('"+c_status+"')"+strwhere+"";

            al_Tmp = dbManipulation.execSQL(strSql, 30);
            Iterator it = al_Tmp.iterator();

            doc = DocumentHelper.createDocument();
            Element ent = doc.addElement("ent");         

            while (it.hasNext())
            {
                al_Tmp2 = (ArrayList) it.next();

                Element row = ent.addElement("row"); 
                
                if (al_Tmp2.get(0) == null)
                    quotnum = "";
                else
                	quotnum = (al_Tmp2.get(0)).toString().trim();                  
                row.addElement("quotnum").addText(quotnum) ;//报价单号  
                
                if (al_Tmp2.get(5) == null)
                	gesnum = "";
                else
                	gesnum = (al_Tmp2.get(5)).toString().trim();                  
                row.addElement("gesnum").addText(gesnum) ;//单位编码
                
                if (al_Tmp2.get(4) == null)
                	gesnam = "";
                else
                	gesnam = (al_Tmp2.get(4)).toString().trim();                   
                row.addElement("gesnam").addText(gesnam) ;  //单位名称   
                
                if (al_Tmp2.get(25) == null)
                	gesrestoredate = "";
                else
                	gesrestoredate = (al_Tmp2.get(25)).toString().trim();
                if (gesrestoredate.indexOf(".")>0)
                	gesrestoredate = gesrestoredate.substring(0,gesrestoredate.indexOf("."));
                row.addElement("gesrestoredate").addText(gesrestoredate);
                
                if (al_Tmp2.get(27) == null)
                	status = "";
                else
                	status = (al_Tmp2.get(27)).toString().trim(); 
                
                if (al_Tmp2.get(9) == null)
                	shipport = "";
                else
                	shipport = (al_Tmp2.get(9)).toString().trim();                  
                row.addElement("shipport").addText(shipport) ;//起运港   
                
                if (al_Tmp2.get(10) == null)
                	destport = "";
                else
                	destport = (al_Tmp2.get(10)).toString().trim();                  
                row.addElement("destport").addText(destport) ; //目的港  
                
                if (al_Tmp2.get(11) == null)
                	paymode = "";
                else
                	paymode = (al_Tmp2.get(11)).toString().trim();                  
                row.addElement("paymode").addText(paymode) ;//付款方式  
                
                if (al_Tmp2.get(12) == null)
                	payterms = "";
                else
                	payterms = (al_Tmp2.get(12)).toString().trim();                  
                row.addElement("payterms").addText(payterms) ; //付款条款 
                
                if (al_Tmp2.get(14) == null)
                	priceterms = "";
                else
                	priceterms = (al_Tmp2.get(14)).toString().trim();                  
                row.addElement("priceterms").addText(priceterms) ;//价格条款  
                
                if (al_Tmp2.get(15) == null)
                	priceterms2 = "";
                else
                	priceterms2 = (al_Tmp2.get(15)).toString().trim();                  
                row.addElement("priceterms2").addText(priceterms2) ;  //价格条款2  
                
                if (al_Tmp2.get(16) == null)
                	cursys = "";
                else
                	cursys = (al_Tmp2.get(16)).toString().trim();                  
                row.addElement("cursys").addText(cursys) ;//币种   
                
                if (al_Tmp2.get(29) == null)
                	compnum = "";
                else
                	compnum = (al_Tmp2.get(29)).toString().trim();                  
                row.addElement("compnum").addText(compnum) ;
                
                if("0".equals(status)){
                	status = "作废";
                }else if("1".equals(status)){
                	status = "录入";
                }else if("2".equals(status)){
                	status = "确认";
                }else if("3".equals(status)){
                	status = "审批返回";
                }else if("4".equals(status)){
                	status = "不需要审批";
                }else if("5".equals(status)){
                	status = "审批通过";
                }else if("7".equals(status)){
                	status = "已接受";
                }else if("8".equals(status)){
                	status = "已拒绝";
                }else if("9".equals(status)){
                	status = "已下单";
                }
                row.addElement("status").addText(status) ;//状态
               
            }

            return doc;
            
        } catch (Exception ex)
        { 
            String error = salmng.ExceptionHandle.exceptionHandle(3,
                 ex.getMessage());
            log.writeLog("ERROR", "", "", "Quotation", "getContract()", ex.getMessage());
            throw new EJBException(error);
        } finally
        {
            try
            {
                if (dbManipulation != null)
                {
                    dbManipulation.disConnect();
                    dbManipulation = null;
                }
            } catch (Exception e)
            {
            }
        }
    }
    
    //获取商品的签名图片路径
    public String getImgpathsign(String goonum){
    	DBManipulation1 dbManipulation = null;
    	ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "", imgsign="";
        
        try{
        	dbManipulation = new DBManipulation1("usr");
        	strSql = "select c_imgpathsign from tba_goocod where "
        			+"c_goonum='"+goonum.replaceAll("'", "''")+"'";
        	
        	al_Tmp = dbManipulation.execSQL(strSql,1);
        	Iterator it = al_Tmp.iterator();
        	while(it.hasNext()){
        		al_Tmp2 = (ArrayList)it.next();
        		imgsign = (al_Tmp2.get(0)).toString().trim();
        	}
        	
        }catch(Exception ex){
        	String error = salmng.ExceptionHandle.exceptionHandle(3,
                    ex.getMessage());
            log.writeLog("ERROR", "", "", "Quotation", "getImgpathsign", ex.getMessage());
            throw new EJBException(error);
        }finally{
        	try{
        		if(dbManipulation != null){
        			dbManipulation.disConnect();
        			dbManipulation = null;
        		}
        	}catch(Exception ex){	
        	}
        }
    	return imgsign;
    }
    
    
  //工厂报价单主表
    public Document getFactoryasks(String c_status)
    {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        Document doc ;

        String factoryasknum = "";
        String askdate = "";
        String splokdate = "";
        String splnam = "";
        String splnum = "";
        String status = "";
        String opername = "";
        
        try
        {
            dbManipulation = new DBManipulation1("usr");
            strSql = "select c_factoryasknum,c_askdate,c_splnum,c_splnam,"+
            		"c_opername,c_stfnum,c_splokdate,c_remark,c_status "+
            		"from tbt_factoryaskpriceh where c_status in ('" + c_status;

            al_Tmp = dbManipulation.execSQL(strSql, 9);
            Iterator it = al_Tmp.iterator();

            doc = DocumentHelper.createDocument();
            Element ent = doc.addElement("ent");         

            while (it.hasNext())
            {
                al_Tmp2 = (ArrayList) it.next();

                Element row = ent.addElement("row"); 
                
                if (al_Tmp2.get(0) == null)
                	factoryasknum = "";
                else
                	factoryasknum = (al_Tmp2.get(0)).toString().trim();                  
                row.addElement("factoryasknum").addText(factoryasknum) ;

                if (al_Tmp2.get(1) == null)
              	  askdate = "";
                else
              	  askdate = (al_Tmp2.get(1)).toString().trim();
                if (askdate.indexOf(".")>0)
              	  askdate = askdate.substring(0,askdate.indexOf("."));
                  row.addElement("askdate").addText(askdate);
                 
                if (al_Tmp2.get(2) == null)
                	splnum = "";
                else
                	splnum = (al_Tmp2.get(2)).toString().trim();                  
                row.addElement("splnum").addText(splnum) ;
                
                if (al_Tmp2.get(3) == null)
                	splnam = "";
                else
                	splnam = (al_Tmp2.get(3)).toString().trim();                  
                row.addElement("splnam").addText(splnam) ;
                
                if (al_Tmp2.get(4) == null)
                	opername = "";
                else
                	opername = (al_Tmp2.get(4)).toString().trim();                  
                row.addElement("opername").addText(opername) ;
                
                if (al_Tmp2.get(6) == null)
                	splokdate = "";
                else
                	splokdate = (al_Tmp2.get(6)).toString().trim();                  
                if(splokdate.indexOf(".")>0){
                	splokdate = splokdate.substring(0,10);
                }
                row.addElement("splokdate").addText(splokdate) ;
                
                if (al_Tmp2.get(8) == null)
                	status = "";
                else
                	status = (al_Tmp2.get(8)).toString().trim();                  
                row.addElement("status").addText(status) ; //状态
            }

            return doc;
        } catch (Exception ex)
        { 
            String error = salmng.ExceptionHandle.exceptionHandle(3,
                    ex.getMessage());
            log.writeLog("ERROR", "", "", "Quotation", "getFactoryasks()", ex.getMessage());
            throw new EJBException(error);
        } finally
        {
            try
            {
                if (dbManipulation != null)
                {
                    dbManipulation.disConnect();
                    dbManipulation = null;
                }
            } catch (Exception e)
            {
            }
        }
    }
    
    //工厂报价单子表
    public QuotationdBean getFactoryds(String factoryasknum,String gesnum) {
    	DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList al_Tmp3 = new ArrayList();
        ArrayList al_Tmp4 = new ArrayList();
        QuotationdBean quotationdBean = new QuotationdBean();        
        QuotationdData quotationdData = null;
        String strSql = "";
        
        String goonum = "";
        String gesgoonum = "";
        String gooname = "";
        String standard = "";
        String unit = "";
        String packsize = "";
        String packunit = "";
        String pcs = "";
        String qty = "";
        String pic = "";
        String remark = "";
        String price = "";
        String perwgh = "";
        String ex10 = "";
        String moq = "";
        String ex11 = "";
        String ex7 = "";
        String ex8 = "";
        String ex9 = "";
        String pervol = "";
        String ex1 = "";
        String ex2 = "";
        String qty_20 = "";
        String qty_40 = "";
        String qty_40h = "";
        String packmode = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            
            if(factoryasknum == null){
                factoryasknum = "";
            }else{
                factoryasknum = factoryasknum.trim();
            }
            String[] factoryasknums = {};
            factoryasknums = factoryasknum.split(",");

            strSql ="select fd.c_goonum,fd.c_splgoonum,fd.c_gooname,fd.c_standard," +
            		"fd.c_unit,fd.c_packsize,fd.c_packunit," +
            		"fd.c_pcs,fd.c_qty,fd.c_pic," +
            		"fd.c_remark,fd.c_price " +
            		"from DBA.tbt_factoryaskpriced as fd  where  fd.c_factoryasknum in ('";
		    for(int i=0;i<factoryasknums.length;i++){
		       if(i==0){
		    	   strSql = strSql + factoryasknums[i].replaceAll("'", "''")+"'";
		       }else{
		    	   strSql = strSql + ",'"+factoryasknums[i].replaceAll("'", "''")+"'";
		       }
		     }
		    strSql = strSql + ");";
			al_Tmp = dbManipulation.execSQL(strSql, 12);
            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
            	quotationdData = new QuotationdData();
                al_Tmp2 = (ArrayList) it.next();
                if (al_Tmp2.get(0) == null) {
                	goonum = "";
                } else {
                	goonum = (al_Tmp2.get(0)).toString().trim();
                }
                if("null".equals(goonum)){
                	goonum = "";
                }
                if (al_Tmp2.get(2) == null) {
                    gooname = "";
                } else {
                    gooname = (al_Tmp2.get(2)).toString().trim();
                }
                if("null".equals(gooname)){
                	gooname = "";
                }
    			if (al_Tmp2.get(3) == null) {
    				standard = "";
    			} else {
    				standard = (al_Tmp2.get(3)).toString().trim();
    			}
    			if("null".equals(standard)){
    				standard = "";
    			}
    			if (al_Tmp2.get(4) == null) {
    				unit = "";
    			} else {
    				unit = (al_Tmp2.get(4)).toString().trim();
    			}
    			if("null".equals(unit)){
    				unit = "";
    			}
				if (al_Tmp2.get(5) == null) {
					packsize = "";
				} else {
					packsize = (al_Tmp2.get(5)).toString().trim();
				}
				if("null".equals(packsize)){
					packsize = "";
				}
				if("".equals(packsize)){
					packsize = "0";
				}
				if (al_Tmp2.get(6) == null) {
					packunit = "";
				} else {
					packunit = (al_Tmp2.get(6)).toString().trim();
				}
				if("null".equals(packunit)){
					packunit = "";
				}
				if (al_Tmp2.get(7) == null) {
					pcs = "";
				} else {
					pcs = (al_Tmp2.get(7)).toString().trim();
				}
				if("null".equals(pcs)){
					pcs = "";
				}
				if("".equals(pcs)){
					pcs = "0";
				}
				if (al_Tmp2.get(8) == null) {
					qty = "";
				} else {
					qty = (al_Tmp2.get(8)).toString().trim();
				}
				if("null".equals(qty)){
					qty = "";
				}
				if("".equals(qty)){
					qty = "0";
				}
				if (al_Tmp2.get(9) == null) {
					pic = "";
				} else {
					pic = (al_Tmp2.get(9)).toString().trim();
				}
				if("null".equals(pic)){
					pic = "";
				}
				if (al_Tmp2.get(10) == null) {
					remark = "";
				} else {
					remark = (al_Tmp2.get(10)).toString().trim();
				}
				if("null".equals(remark)){
					remark = "";
				}
				if (al_Tmp2.get(11) == null) {
					price = "";
				} else {
					price = (al_Tmp2.get(11)).toString().trim();
				}
				if("null".equals(price)){
					price = "";
				}
				strSql = "select gd.c_perwgh,gd.c_ex10,gd.c_moq,gd.c_ex11,"+
				"gd.c_ex7,gd.c_ex8,gd.c_ex9,gd.c_pervol,"+
				"gd.c_ex1,gd.c_ex2,gd.c_20qty,gd.c_40qty,gd.c_40hqty,gd.c_packmode  "+
				"from tba_goocod as gd where c_goonum = '" + goonum.replaceAll("'", "''") + "' ";
				al_Tmp3 = dbManipulation.execSQL(strSql, 14);
				Iterator its = al_Tmp3.iterator();
				while (its.hasNext()) {
					
					al_Tmp4 = (ArrayList) its.next();
	                if (al_Tmp4.get(0) == null) {
	                	perwgh = "";
	                } else {
	                	perwgh = (al_Tmp4.get(0)).toString().trim();
	                }
	                if("null".equals(perwgh)){
	                	perwgh = "";
	                }
	                if (al_Tmp4.get(1) == null) {
	                	ex10 = "";
	                } else {
	                	ex10 = (al_Tmp4.get(1)).toString().trim();
	                }
	                if("null".equals(ex10)){
	                	ex10 = "";
	                }
	                if (al_Tmp4.get(2) == null) {
	                	moq = "";
	                } else {
	                	moq = (al_Tmp4.get(2)).toString().trim();
	                }
	                if("null".equals(moq)){
	                	moq = "";
	                }
	                if (al_Tmp4.get(3) == null) {
	                	ex11 = "";
	                } else {
	                	ex11 = (al_Tmp4.get(3)).toString().trim();
	                }
	                if("null".equals(ex11)){
	                	ex11 = "";
	                }
	                if (al_Tmp4.get(4) == null) {
	                	ex7 = "";
	                } else {
	                	ex7 = (al_Tmp4.get(4)).toString().trim();
	                }
	                if("null".equals(ex7)){
	                	ex7 = "";
	                }
	                if (al_Tmp4.get(5) == null) {
	                	ex8 = "";
	                } else {
	                	ex8 = (al_Tmp4.get(5)).toString().trim();
	                }
	                if("null".equals(ex8)){
	                	ex8 = "";
	                }
	                if (al_Tmp4.get(6) == null) {
	                	ex9 = "";
	                } else {
	                	ex9 = (al_Tmp4.get(6)).toString().trim();
	                }
	                if("null".equals(ex9)){
	                	ex9 = "";
	                }
	                if (al_Tmp4.get(7) == null) {
	                	pervol = "";
	                } else {
	                	pervol = (al_Tmp4.get(7)).toString().trim();
	                }
	                if("null".equals(pervol)){
	                	pervol = "";
	                }
	                if (al_Tmp4.get(8) == null) {
	                	ex1 = "";
	                } else {
	                	ex1 = (al_Tmp4.get(8)).toString().trim();
	                }
	                if("null".equals(ex1)){
	                	ex1 = "";
	                }
	                if (al_Tmp4.get(9) == null) {
	                	ex2 = "";
	                } else {
	                	ex2 = (al_Tmp4.get(9)).toString().trim();
	                }
	                if("null".equals(ex2)){
	                	ex2 = "";
	                }
	                if (al_Tmp4.get(10) == null) {
	                	qty_20 = "";
	                } else {
	                	qty_20 = (al_Tmp4.get(10)).toString().trim();
	                }
	                if("null".equals(qty_20)){
	                	qty_20 = "";
	                }
	                if (al_Tmp4.get(11) == null) {
	                	qty_40 = "";
	                } else {
	                	qty_40 = (al_Tmp4.get(11)).toString().trim();
	                }
	                if("null".equals(qty_40)){
	                	qty_40 = "";
	                }
	                if (al_Tmp4.get(12) == null) {
	                	qty_40h = "";
	                } else {
	                	qty_40h = (al_Tmp4.get(12)).toString().trim();
	                }
	                if("null".equals(qty_40h)){
	                	qty_40h = "";
	                }
	                if (al_Tmp4.get(13) == null) {
	                	packmode = "";
	                } else {
	                	packmode = (al_Tmp4.get(13)).toString().trim();
	                }
	                if("null".equals(packmode)){
	                	packmode = "";
	                }
	                
	                quotationdData.setMoq(moq);
					quotationdData.setWeightunit(ex11);
					quotationdData.setNetweight(perwgh);
					quotationdData.setGrossweight(ex10);
					quotationdData.setLongth(ex7);
					quotationdData.setWidth(ex8);
					quotationdData.setHigh(ex9);
					quotationdData.setCubage(pervol);
					quotationdData.setCiqgoonum(ex1);
					quotationdData.setGooengname(ex2);
					quotationdData.setQty_20(qty_20);
					quotationdData.setQty_40(qty_40);
					quotationdData.setQty_40h(qty_40h);
					quotationdData.setPackmode(packmode);
				}
			   strSql = "select c_gesgoonum from tba_gesgoocod where c_goonum = '" + goonum.replaceAll("'", "''") + "' and c_gesnum = '" + (gesnum == null ? null : gesnum.replaceAll("'", "''")) + "' ";
		       al_Tmp3 = dbManipulation.execSQL(strSql, 1);
		       its = al_Tmp3.iterator();
		       while(its.hasNext()){
		    	   ArrayList aList = (ArrayList)its.next();
		    	   if (aList.get(0) == null) {
		    		   gesgoonum = "";
		    	   } else {
		    		   gesgoonum = (aList.get(0)).toString().trim();
		    	   }
		    	  
		    	   if("null".equals(gesgoonum)){
		    		   gesgoonum = "";
		    	   }
		       }
		       quotationdData.setGoonum(goonum);
		       quotationdData.setGesgoonum(gesgoonum);
		       gesgoonum = "";
               quotationdData.setGooname(gooname);
               quotationdData.setStandard(standard);
               quotationdData.setUnit(unit);
               quotationdData.setPacksize(packsize);
               quotationdData.setPackunit(packunit);
               quotationdData.setPcs(pcs);
               quotationdData.setQty(qty);
               quotationdData.setPic(pic);
               quotationdData.setRemark(remark);
               quotationdData.setCost(price);
               
               quotationdBean.addRow(quotationdData);
            }
        } catch (Exception ex) {
        	System.out.println("strSql="+strSql);
            String error = salmng.ExceptionHandle.exceptionHandle(3,
                    ex.getMessage());
            log.writeLog("ERROR", "", "", "SaleConSesBean", "getFactoryds()", ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (dbManipulation != null) {
                    dbManipulation.disConnect();
                    dbManipulation = null;
                }
            } catch (Exception e) {
            }
        }
        return quotationdBean;
    }
    
}
