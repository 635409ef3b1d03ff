package cyderio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterbean.EntSys;
import enterepknl.OptSesEJBBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.ejb.EJBException;

public class Factoryaskprice {
    Logger log = new Logger();
    OptSesEJBBean optSesEJB = null;

    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    // SaveOneFactoryaskpriceh
    private void SaveOneFactoryaskpriceh(String usr_id,
    		                       		 String factoryasknum,
    		                       		 FactoryaskpricehBean factoryaskpricehBean, 
    		                       		 String state){
    	DBManipulation1 dbManipulation = null;
    	String askdate 	 = "";
    	String billdate  = "";
    	String splnum 	 = "";
    	String splnam    = "";
    	String splansfornam  = "";
    	String opername  = "";
    	String stfnum    = ""; 
    	String filename  = "";
    	String remindnd  = "";
    	String remindstate  = "";
    	
    	String splokdate = "";
    	String paymode   = "";
    	String remark    = "";
    	String status    = "";
    	String amt       = "";
    	String conveyance= "";
    	String consadd   = "";
    	String payterms  = "";
    	String strSql    = "";
    	String clsnum    = "";
    	String salesmannum    = "";
    	String cursys          = "";
    	String usefullife = "";
    	String shipport    ="";
    	String c_state 	  = "0";
    	
    	
    	try {
    	    dbManipulation = new DBManipulation1("usr");

    	    if(factoryasknum == null) 	factoryasknum = ""; 
    	    else factoryasknum = factoryasknum.trim();

    	    if(usr_id == null) 		usr_id = ""; 
    	    else usr_id = usr_id.trim();
    	    

    	    askdate  = (factoryaskpricehBean).getAskdate();
    	    if(askdate == null) 	askdate = ""; 
    	    else askdate = askdate.trim();
    	    
    	    if("".equals(askdate)) askdate = "1900-01-01";
    	    
    	    billdate  = (factoryaskpricehBean).getBilldate();
    	    if(billdate == null) 	billdate = ""; 
    	    else billdate = billdate.trim();
    	    
    	    if("".equals(billdate)) billdate = "1900-01-01";
    	    
    	   
    	    splnum   = (factoryaskpricehBean).getSplnum();
    	    splnam   = (factoryaskpricehBean).getSplnam();
    	    splansfornam = (factoryaskpricehBean).getSplansfornam();
    	    
    	    opername = (factoryaskpricehBean).getOpername();
    	    stfnum   = (factoryaskpricehBean).getStfnum();
    	    
    	    filename = (factoryaskpricehBean).getFilename();
    	    remindnd = (factoryaskpricehBean).getRemindnd();
    	    remindstate = (factoryaskpricehBean).getRemindstate() == null ? "" : (factoryaskpricehBean).getRemindstate();
    	    splokdate= (factoryaskpricehBean).getSplokdate();
    	    paymode = (factoryaskpricehBean).getPaymode();
    	    remark   = (factoryaskpricehBean).getRemark();
    	    remark = Utils.specialChar(remark);
    	    
    	    status   = (factoryaskpricehBean).getStatus();
    	    amt      = (factoryaskpricehBean).getAmt() == null ? "0" : (factoryaskpricehBean).getAmt();
    	    
    	    conveyance    = (factoryaskpricehBean).getConveyance();
    	    consadd  = (factoryaskpricehBean).getConsadd();
    	    clsnum   = (factoryaskpricehBean).getClsnum();
    	    if(clsnum == null) clsnum = "";
    	    consadd  = Utils.specialChar(consadd);
    	    
    	    payterms = (factoryaskpricehBean).getPayterms();
    	    payterms = Utils.specialChar(payterms);
    	  
    	   // salesmannum
    	    salesmannum = (factoryaskpricehBean).getSalesmannum();
    	  //  cursys
    	    cursys = (factoryaskpricehBean).getCursys();
    	  //  usefullife
    	   usefullife = (factoryaskpricehBean).getUsefullife();
    	    if (usefullife == null) { usefullife = ""; }
    		else { usefullife = usefullife.trim(); }
    	
    		if (usefullife.equals("")) { usefullife = "1900-01-01"; }
    		
    		shipport = (factoryaskpricehBean).getShipport();
    		if("true".equals(state)){
    			c_state= "1";
    		}
    		
    	    // c_splokdate is always stored as null on insert
    	    strSql = "insert tbt_factoryaskpriceh(c_factoryasknum,c_askdate,c_splnum,c_splnam,c_splansfornam,c_opername,c_stfnum,c_filename,c_remindnd,c_remindstate,c_splokdate,c_paymode,c_remark,c_status,c_amt,c_conveyance,c_consadd,c_payterms,c_clsnum,c_salesmannum,c_createdate,c_cursys,c_usefullife,c_shipport,c_state)values('" 
    	   	       + sqlText(factoryasknum) + "','" + sqlText(askdate) + "','" + sqlText(splnum) + "','" + sqlText(splnam) + "','" + sqlText(splansfornam) + "','" + sqlText(opername) + "','" + sqlText(stfnum) + "','" + sqlText(filename) + "','" + sqlText(remindnd) + "','" + sqlText(remindstate) + "',"
    	   	       + null +",'" + sqlText(paymode) + "','" + remark + "','1','" + sqlText(amt) + "','" + sqlText(conveyance) + "','" + consadd + "','" + payterms + "','" + sqlText(clsnum) + "','" + sqlText(salesmannum)
    	   	       + "','" + sqlText(billdate) + "','" + sqlText(cursys) + "','" + sqlText(usefullife) + "','" + sqlText(shipport) + "','"+ c_state +"')";

    	    dbManipulation.execUpdate(strSql);
    	    
    	  
    	    if(! "".equals(filename)){
    	    	String str_source = optSesEJB.getOptVal("","DOCINFFILSYSDFTPTH");

				String tmpstraffix_source = "";
				String tmpstraffix_deal = "";
				String   filenames[] = filename.split(";");

    				for (int i=0;i<filenames.length;i++){
    					tmpstraffix_source = EntSys.getJbossPath()
    							+ "EnterCRM/server/default/deploy/entsoft.war/entTmp/"
    							+ usr_id
    							+ "/"
    							+ filenames[i];
    					tmpstraffix_deal = str_source + "/Quote/Factoryask";
    					File src = new File(tmpstraffix_source);
    					File dest = new File(tmpstraffix_deal);
    					if (!dest.exists()) dest.mkdirs();
    					tmpstraffix_deal = tmpstraffix_deal + "/" + factoryasknum;
    					dest = new File(tmpstraffix_deal);
    					if (!dest.exists()) dest.mkdirs();
    					tmpstraffix_deal = tmpstraffix_deal +"/"+ filenames[i];
    					
    					dest = new File(tmpstraffix_deal);
    					if (dest.exists()) dest.delete();
    					src.renameTo(dest);
    				}
    	    }

    	}
    	catch(Exception ex) {
    		System.out.println("strSql=" + strSql);
    		log.writeLog("ERROR", "", "", "Factoryaskprice", "SaveOneFactoryaskpriceh()", ex.getMessage());

    		String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error); 
    	}
    	
    	finally {
    		try {dbManipulation.disConnect();} catch(Exception e) {}
    	}
    }
        
    // saves the detail rows and recomputes the header amount
    private void SaveOneFactoryaskpriced(String usr_id,
    		                       		 String factoryasknum, 
    		                       		 FactoryaskpricedBean factoryaskpricedBean){
    	DBManipulation1 dbManipulation = null;
    	FactoryaskpricedData factoryaskpricedData;
    	ArrayList al_Tmp2 = new ArrayList();
    	ArrayList al_Tmpm = new ArrayList();
    
    	String seqno      = "";
    	String goonum     = "";
    	String splgoonum  = "";
    	String gooname    = "";
    	String standard   = "";
    	String unit       = "";
    	String price      = "";
    	String packsize   = "";
    	String packunit   = "";
    	String pcs        = "";
    	String qty        = "";
    	String amt        = "";
    	String pic        = "";
    	String remark     = "";
    	String ex1        = "";
    	String ex2        = "";
    	String ex3     = "";
    	String ex4   = "";
    	String ex5     = "";
    	String ex6    = "";
    	String ex7       = "";
    	String ex8   = "";
    	String ex9     = "";
    	String ex10    = "";
    	String strSql = "";
    	
    	try {
    	    dbManipulation = new DBManipulation1("usr");

    	    if(factoryasknum == null) factoryasknum = ""; 
    	    else factoryasknum = factoryasknum.trim();
    	    
    	    
    	    for(int i = 0; i < factoryaskpricedBean.getVector().size(); i++) {
        		factoryaskpricedData = new FactoryaskpricedData(); 
        		factoryaskpricedData = (FactoryaskpricedData)(factoryaskpricedBean.getVector().get(i));
        		
        		goonum   = factoryaskpricedData.getGoonum();
        		splgoonum  = factoryaskpricedData.getSplgoonum();
        		gooname = factoryaskpricedData.getGooname();
        		standard   = factoryaskpricedData.getStandard();
        		unit = factoryaskpricedData.getUnit();
        		
        		price      = factoryaskpricedData.getPrice();
        		if(price == null) 	price = ""; 
        	    else price = price.trim();
        		if("".equals(price)) price = "0";
        		
        		packsize = factoryaskpricedData.getPacksize();
        		if(packsize == null) 	packsize = ""; 
        	    else packsize = packsize.trim();
        		if("".equals(packsize)) packsize = "0";
        		
        		packunit      = factoryaskpricedData.getPackunit();
        		pcs      = factoryaskpricedData.getPcs();
        		if(pcs == null) 	pcs = ""; 
        	    else pcs = pcs.trim();
        		if("".equals(pcs)) pcs = "0";
        		
        		qty        = factoryaskpricedData.getQty();
        		if(qty == null) 	qty = ""; 
        	    else qty = qty.trim();
        		if("".equals(qty)) qty = "0";
        		
        		amt  = factoryaskpricedData.getAmt();
        		if(amt == null) 	amt = ""; 
        	   	else amt = amt.trim();
        		if("".equals(amt)) amt = "0";
        		
        		pic = factoryaskpricedData.getPic();
        		remark = factoryaskpricedData.getRemark();
        		
        		
        		ex1 = factoryaskpricedData.getEx1();
        		ex2 = factoryaskpricedData.getEx2();
        		ex3 = factoryaskpricedData.getEx3();
        		ex4 = factoryaskpricedData.getEx4();
        		if(ex4 == null) 	ex4 = ""; 
             	else ex4 = ex4.trim();
             		if("".equals(ex4)) ex4 = "0";
             		
        		ex5  = factoryaskpricedData.getEx5();
        		if(ex5 == null) 	ex5 = ""; 
             	else ex5 = ex5.trim();
             		if("".equals(ex5)) ex5 = "0";
        		
        		ex6    = factoryaskpricedData.getEx6();
        		if(ex6 == null) 	ex6 = ""; 
             	else ex6 = ex6.trim();
             		if("".equals(ex6)) ex6 = "0";
        		
        		ex7 = factoryaskpricedData.getEx7();
        		if(ex7 == null) 	ex7 = ""; 
             	else ex7 = ex7.trim();
             		if("".equals(ex7)) ex7 = "0";
        		
        		ex8 = factoryaskpricedData.getEx8();
        		ex9 = factoryaskpricedData.getEx9();
        		ex10 = factoryaskpricedData.getEx10();
        		if("".equals(qty)) qty = "0";
        		String c_seqno = "";
        	    strSql = "select max(c_seqno)+1 from tbt_factoryaskpriced";
        	    al_Tmpm = dbManipulation.execSQL(strSql, 1);
        	    
        		Iterator itm = al_Tmpm.iterator();
        		Integer inseqno;
        	    if (itm.hasNext()) {
        	    	al_Tmp2 = (ArrayList) itm.next(); // ArrayList 的元素是各个字段 
        	    	if (al_Tmp2.get(0) == null) c_seqno = "1";
        	    	else c_seqno = al_Tmp2.get(0).toString().trim();
            	    if("".equals(c_seqno)) c_seqno = "1";    
            	    inseqno = Integer.valueOf(c_seqno); 
        	    }     		    
        	    else
            		inseqno = Integer.valueOf("1");
        	    strSql = "insert tbt_factoryaskpriced(c_factoryasknum,c_seqno,c_goonum,c_splgoonum,c_gooname,c_standard,c_unit,c_price,c_packsize,c_packunit,c_pcs,c_qty,c_amt,c_pic,c_remark,c_ex1,c_ex2,c_ex3,c_ex4,c_ex5,c_ex6,c_ex7,c_ex8,c_ex9,c_ex10)values('" 
        		       + sqlText(factoryasknum) + "'," + inseqno + ",'" + sqlText(goonum) + "','" + sqlText(splgoonum) + "','" + sqlText(gooname) + "','" + sqlText(standard) + "','" + sqlText(unit) + "','" + sqlText(price) + "','" + sqlText(packsize) + "','" + sqlText(packunit) + "','" + sqlText(pcs) + "','" + sqlText(qty) + "','" + sqlText(amt) + "','" + sqlText(pic) + "','" + sqlText(remark) + "','" + sqlText(ex1) + "','" + sqlText(ex2) + "','" + sqlText(ex3) + "','" + sqlText(ex4) + "','" + sqlText(ex5) + "','" + sqlText(ex6) + "','" + sqlText(ex7) + "','" + sqlText(ex8) + "','" + sqlText(ex9) + "','" + sqlText(ex10) + "')";

        	    dbManipulation.execUpdate(strSql);
        	}

    	    strSql = "update tbt_factoryaskpriceh set c_amt=(select sum(isnull(c_amt,0)) from tbt_factoryaskpriced where c_factoryasknum='" + sqlText(factoryasknum) + "')" 
     		   	   + " where c_factoryasknum='" + sqlText(factoryasknum) + "'";		  

    	    dbManipulation.execUpdate(strSql);
    	}
    	catch(Exception ex) {
    		log.writeLog("ERROR", "", "", "Factoryaskprice", "SaveOneFactoryaskpriced()", ex.getMessage());
    		throw new EJBException(ex.getMessage());
    	}
    	
    	finally {
    		try {dbManipulation.disConnect();} catch(Exception e) {}
    	}
    }
    
    public void UpdOneFactoryaskprice(String usr_id,
            						  FactoryaskpricehBean factoryaskpricehBean, 
            						  FactoryaskpricedBean factoryaskpricedBean,
            						  String state){
		String factoryasknum = "";
		try {
			factoryasknum = factoryaskpricehBean.getFactoryasknum();
			if(factoryasknum == null) factoryasknum = ""; else factoryasknum = factoryasknum.trim();
			
			//更新表头
			UpdOneFactoryaskpriceh(usr_id, factoryasknum, factoryaskpricehBean,state);
			
			//Save详细记录
			UpdOneFactoryaskpriced(usr_id, factoryasknum, factoryaskpricedBean);
		} 
		catch(Exception ex) {
			log.writeLog("ERROR", "", "", "Factoryaskprice", "UpdOneFactoryaskprice()", ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error); 
        }
    }
    
    private void UpdOneFactoryaskpriceh(String usr_id,
    								    String factoryasknum, 
    								    FactoryaskpricehBean factoryaskpricehBean, String state){
    	DBManipulation1 dbManipulation = null;
    	String askdate 	 = "";
    	String billdate  = "";
    	String splnum 	 = "";
    	String splnam    = "";
    	String splansfornam  = "";
    	String opername  = "";
    	String stfnum    = ""; 
    	String filename  = "";
    	String remindnd  = "";
    	String remindstate  = "";
    	String splokdate = "";
    	String paymode   = "";
    	String remark    = "";
    	String status    = "";
    	String amt       = "";
    	String conveyance= "";
    	String consadd   = "";
    	String payterms  = "";
    	String clsnum    = "";
    	String salesmannum    = "";
    	String cursys          = "";
    	String usefullife = "";
    	String shipport    ="";
    	String strSql    = "";
    	String c_state 	  = "0";
    	
    	try {
    	    dbManipulation = new DBManipulation1("usr");

    	    if(factoryasknum == null) 	factoryasknum = ""; 
    	    else factoryasknum = factoryasknum.trim();

    	    if(usr_id == null) 		usr_id = ""; 
    	    else usr_id = usr_id.trim();
    	    
    	    askdate  = factoryaskpricehBean.getAskdate();
    	    if(askdate == null) 	askdate = ""; 
    	    else askdate = askdate.trim();
    	    if("".equals(askdate)) askdate = "1900-01-01";
    	    
    	    billdate  = factoryaskpricehBean.getBilldate();
    	    if(billdate == null) 	billdate = ""; 
    	    else billdate = billdate.trim();
    	    if("".equals(billdate)) billdate = "1900-01-01";
    	    
    	    splnum   = factoryaskpricehBean.getSplnum();
    	    splnam   = factoryaskpricehBean.getSplnam();
    	    splansfornam = factoryaskpricehBean.getSplansfornam();
    	    
    	    opername = factoryaskpricehBean.getOpername();
    	    stfnum   = factoryaskpricehBean.getStfnum();
    	    filename = factoryaskpricehBean.getFilename();
    	    remindnd = factoryaskpricehBean.getRemindnd();
    	    remindstate = factoryaskpricehBean.getRemindstate();
    	    
    	    splokdate= factoryaskpricehBean.getSplokdate();
        	if(splokdate == null) 	splokdate = ""; 
    	    else splokdate = splokdate.trim();
    	    
    	    paymode  = factoryaskpricehBean.getPaymode();
    	    payterms = factoryaskpricehBean.getPayterms();
    	    remark   = factoryaskpricehBean.getRemark();
    	    status   = factoryaskpricehBean.getStatus();
    	    amt      = factoryaskpricehBean.getAmt();
    	    conveyance    = factoryaskpricehBean.getConveyance();
    	    consadd  = factoryaskpricehBean.getConsadd();
    	    clsnum   = factoryaskpricehBean.getClsnum();
    	    if(clsnum == null) clsnum = "";
    	    remark   = Utils.specialChar(remark);
    	    payterms = Utils.specialChar(payterms);
    	    consadd  = Utils.specialChar(consadd);
    	    splansfornam  = Utils.specialChar(splansfornam);
    	    salesmannum = factoryaskpricehBean.getSalesmannum();
    	    cursys =  factoryaskpricehBean.getCursys();
    	    usefullife = factoryaskpricehBean.getUsefullife();
    	    if (usefullife == null) { usefullife = ""; }
    		else { usefullife = usefullife.trim(); }
    	
    		if (usefullife.equals("")) { usefullife = "1900-01-01"; }
    		shipport = factoryaskpricehBean.getShipport();
    		if("true".equals(state)){
    			c_state= "1";
    		}
    		if("".equals(splokdate)){
    			strSql = "update tbt_factoryaskpriceh set c_askdate='" + sqlText(askdate) + "',c_createdate='" + sqlText(billdate) + "',c_splnum='" + sqlText(splnum) + "',c_splnam='" + sqlText(splnam) + "',c_splansfornam='" + splansfornam + "',c_opername='" + sqlText(opername) + "',c_stfnum='" + sqlText(stfnum) + "'," 
       				   + "c_filename='" + sqlText(filename) + "',c_remindnd='" + sqlText(remindnd) + "',c_splokdate=" + null + ",c_paymode='" + sqlText(paymode) + "',c_remark='" + remark + "',c_conveyance='" + sqlText(conveyance) + "',c_consadd='" + consadd + "'," 
       				   + "c_payterms='" + payterms + "',c_clsnum='" + sqlText(clsnum) + "',c_salesmannum='" + sqlText(salesmannum) + "',c_cursys='" + sqlText(cursys) + "',c_usefullife='" + sqlText(usefullife) + "',c_shipport='" + sqlText(shipport) + "',c_state ='" + c_state +"' where c_factoryasknum='" + sqlText(factoryasknum) + "'";	
    		}
    		else{
    			strSql = "update tbt_factoryaskpriceh set c_askdate='" + sqlText(askdate) + "',c_createdate='" + sqlText(billdate) + "',c_splnum='" + sqlText(splnum) + "',c_splnam='" + sqlText(splnam) + "',c_splansfornam='" + splansfornam + "',c_opername='" + sqlText(opername) + "',c_stfnum='" + sqlText(stfnum) + "',"
       				   + "c_filename='" + sqlText(filename) + "',c_remindnd='" + sqlText(remindnd) + "',c_splokdate='" + sqlText(splokdate) + "',c_paymode='" + sqlText(paymode) + "',c_remark='" + remark + "',c_conveyance='" + sqlText(conveyance) + "',c_consadd='" + consadd + "'," 
       				   + "c_payterms='" + payterms + "',c_clsnum='" + sqlText(clsnum) + "',c_salesmannum='" + sqlText(salesmannum) + "',c_cursys='" + sqlText(cursys) + "',c_usefullife='" + sqlText(usefullife) + "',c_shipport='" + sqlText(shipport) + "',c_state ='" + c_state +"' where c_factoryasknum='" + sqlText(factoryasknum) + "'";
    		}
    	    dbManipulation.execUpdate(strSql);  	 
    	    
    	    if(! "".equals(filename)){
    	    	String str_source = optSesEJB.getOptVal("","DOCINFFILSYSDFTPTH");
    			
				String tmpstraffix_source = "";
				String tmpstraffix_deal = "";
				String   filenames[] = filename.split(";");

				for (int i=0;i<filenames.length;i++){
					tmpstraffix_source = EntSys.getJbossPath()
							+ "EnterCRM/server/default/deploy/entsoft.war/entTmp/"
							+ usr_id
							+ "/"
							+ filenames[i];
					
					tmpstraffix_deal = str_source + "/Quote/Factoryask";
					 
					File src = new File(tmpstraffix_source);
					if(src.exists()){
						File dest = new File(tmpstraffix_deal);
						if (!dest.exists()) dest.mkdirs();
						tmpstraffix_deal = tmpstraffix_deal + "/" + factoryasknum;
						dest = new File(tmpstraffix_deal);
						if (!dest.exists()) dest.mkdirs();
					
						tmpstraffix_deal = tmpstraffix_deal +"/"+ filenames[i];
						dest = new File(tmpstraffix_deal);
						src.renameTo(dest);
					}
				}
    	    }
    	}
    	catch(Exception ex) {
    		System.out.println("strSql=" + strSql);
    		log.writeLog("ERROR", "", "", "Factoryaskprice", "UpdOneFactoryaskpriceh()", ex.getMessage());
    		String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error); 
        }
    	
    	finally {
    		try {dbManipulation.disConnect();} catch(Exception e) {}
        }
    }
    
    private void UpdOneFactoryaskpriced(String usr_id,
            							String factoryasknum, 
            							FactoryaskpricedBean factoryaskpricedBean){
    	DBManipulation1 dbManipulation = null;
 	
    	String strSql = "";
    	
    	try {
    		dbManipulation = new DBManipulation1("usr");
    	    if(factoryasknum == null) factoryasknum = ""; 
    	   	else factoryasknum = factoryasknum.trim();

    	    //先删除该单据的详细部分
    	    strSql = "delete tbt_factoryaskpriced where c_factoryasknum='" + sqlText(factoryasknum) + "'";
    	    dbManipulation.execUpdate(strSql);
    	    
    	    SaveOneFactoryaskpriced(usr_id, factoryasknum, factoryaskpricedBean);
    	 
    	}
    	catch(Exception ex) {
    		log.writeLog("ERROR", "", "", "Factoryaskprice", "UpdOneFactoryaskpriced()", ex.getMessage());
    		String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
             throw new EJBException(error); 
            }
    	
    	finally {
    		try {dbManipulation.disConnect();} catch(Exception e) {}
    	}
    }
    
    
}
