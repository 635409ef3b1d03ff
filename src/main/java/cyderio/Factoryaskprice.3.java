package cyderio;

import common.db.DBManipulation1;
import common.log.Logger;

import enterepknl.ModSesBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salecontract.ChangeAmt;
import salecontract.ChangeEAmt;

public class Factoryaskprice {
	Logger log = new Logger();
	ModSesBean modSes = null;
	String EntsoftPath = "";
    
    public void SetStatus(String factoryasknum,String status){
    	DBManipulation1 dbManipulation = null;
		ArrayList al=new ArrayList();
		ArrayList allist = new ArrayList();
		String strSql="" ;
    	try{
    		dbManipulation = new DBManipulation1("usr");
    		if (factoryasknum==null) factoryasknum="";
    		else factoryasknum=factoryasknum.trim();
    		if (status==null) status="";
    		else status=status.trim();
    		strSql = "update tbt_factoryaskpriceh set c_status='"+status+"' where c_factoryasknum='"+factoryasknum+"'";
    		dbManipulation.execUpdate(strSql);
    		this.updateQuoteDStatus("",factoryasknum);
    	}catch(Exception ex){
    		log.writeLog("ERROR","","","Factoryaskprice","SetStatus()",ex.getMessage());
			throw new EJBException(ex.getMessage());
    	}finally{
			try{ dbManipulation.disConnect();}catch(Exception ex1){} 
    	}	
    		
    }

    public String getExistFactoryasknum(String factoryasknum){
    	DBManipulation1 dbManipulation = null;
    	ArrayList al_Tmp = new ArrayList();
    	String strexist = "N";
		String strSql = "";
    	try{
    		dbManipulation = new DBManipulation1("usr");
			if( factoryasknum == null ){factoryasknum ="";}else{factoryasknum =factoryasknum.trim();}
    		strSql = "select 1 from tbt_factoryaskpriceh where c_factoryasknum='"+factoryasknum+"' and c_status!='0'";
			al_Tmp = dbManipulation.execSQL(strSql,1);	
			Iterator i = al_Tmp.iterator();
			if(i.hasNext()){
				strexist = "Y";
			}else{
				strexist = "N";
			}
    	}catch(Exception ex){
    		log.writeLog("ERROR","","","Factoryaskprice","getExistFactoryasknum()", ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error); 
    	}finally{
			try{ dbManipulation.disConnect();}catch(Exception ex1){} 
    	}
			return strexist;
    }

    public HashMap getGdsplHistory(String goonum,String sqlnum,String where){
    	DBManipulation1 dbManipulation = null;
    	ArrayList arraylist = new ArrayList();
    	HashMap hm = new HashMap();
    	ArrayList al_Tmp = new ArrayList();
    	ArrayList al_Tmp2 = new ArrayList();
    	int count=0;
    	String strwhere="";
    	String strSql = "";
    	try{
			dbManipulation = new DBManipulation1("usr");
			if( goonum == null ||"".equals(goonum)||goonum.length()==0){goonum ="";}else{goonum =goonum.trim();}
			if( sqlnum == null ||"".equals(sqlnum)||sqlnum.length()==0){sqlnum = "";}else{sqlnum = sqlnum.trim();}
			if( where == null ||"".equals(where)||where.length()==0){strwhere="";}else{strwhere=" and "+where.trim();}
			strSql = "select fh.c_splokdate,fh.c_factoryasknum,sf.c_stfnum,sf.c_stfnam,fd.c_price,fd.c_qty,fh.c_splnam from tbt_factoryaskpriceh as fh,tbt_factoryaskpriced as fd,ta_stfcod as sf where fh.c_factoryasknum=fd.c_factoryasknum and fh.c_stfnum=sf.c_stfnum and fh.c_status in('2','5') and fd.c_goonum='"+goonum+"'"+strwhere; 
			al_Tmp = dbManipulation.execSQL(strSql,7);	
			Iterator i = al_Tmp.iterator();
			while(i.hasNext()){
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)i.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));//询价单号
				al.add(al_Tmp2.get(2));//员工编号
				al.add(al_Tmp2.get(3));//员工姓名
				al.add(al_Tmp2.get(4));//价格
				al.add(al_Tmp2.get(5));//数量
				al.add(al_Tmp2.get(6));//供应商
				arraylist.add(al);
				count++;
			}
    	}catch(Exception ex){
    		log.writeLog("ERROR","","","Factoryaskprice","getGdsplHistory()", ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error); 
    	}finally{
			try{ dbManipulation.disConnect();}catch(Exception ex1){} 
    	}
   		hm.put("Record",arraylist);
   		hm.put("allCount",String.valueOf(count));
    	return hm;
    }

    public HashMap getGdsplHistoryforcol(String goonum,String sqlnum,String where){
    	DBManipulation1 dbManipulation = null;
    	ArrayList arraylist = new ArrayList();
    	HashMap hm = new HashMap();
    	ArrayList al_Tmp = new ArrayList();
    	ArrayList al_Tmp2 = new ArrayList();
    	int count=0;
    	String strwhere="";
    	String strSql = "";
    	ArrayList collist = new ArrayList();
    	ArrayList colnamList = new ArrayList();
    	try{
    		collist = modSes.getColPrpViaModNum("usr", "inquiry_set", "c_qryord", "total", " and isnull(c_dsplbl,'')='Y' ", "");
    		String tabnam="";
    		String colnum="";
    		ArrayList alist = new ArrayList();
    		int stfnumnum = 0;
    		int gesnumnum = 0; 
    		String strLine="";
    		String tabname="";
    		String c_colenam = "";
    		String colcurnam ="";
    		String colenam="";
    		String querycol = "";
    		String dsplbl = "";
    		Vector clos = new Vector();
    		for(int i=0;i<collist.size();i++){
    			tabnam = ((ArrayList)collist.get(i)).get(11)==null?"":((ArrayList)collist.get(i)).get(11).toString().trim();
    			colnum = ((ArrayList)collist.get(i)).get(12)==null?"":((ArrayList)collist.get(i)).get(12).toString().trim();
    			colcurnam = ((ArrayList)collist.get(i)).get(2)==null?"":((ArrayList)collist.get(i)).get(2).toString().trim();
    			colenam =((ArrayList)collist.get(i)).get(21)==null?"":((ArrayList)collist.get(i)).get(21).toString().trim(); 
    			dsplbl =((ArrayList)collist.get(i)).get(3)==null?"":((ArrayList)collist.get(i)).get(3).toString().trim();
	    		if("Y".equals(dsplbl)){ 		
		    		if("tbt_factoryaskpriceh".equals(tabnam)){
		    			querycol= querycol+"fh."+colnum+",";
		    		}else if("tbt_factoryaskpriced".equals(tabnam)){
		    			querycol= querycol+"fd."+colnum+",";		
		    		}else if("ta_stfcod".equals(tabnam)){
		    			querycol= querycol+"sf."+colnum+",";		
		    		}
		    		colnamList.add(colcurnam);
	    		}
    		}
    		if(querycol.length()>0){
    			querycol= querycol.substring(0,querycol.length()-1);
    		}
    		
			dbManipulation = new DBManipulation1("usr");
			if( goonum == null ||"".equals(goonum)||goonum.length()==0){goonum ="";}else{goonum =goonum.trim();}
			if( sqlnum == null ||"".equals(sqlnum)||sqlnum.length()==0){sqlnum = "";}else{sqlnum = sqlnum.trim();}
			if( where == null ||"".equals(where)||where.length()==0){strwhere="";}else{strwhere=" and "+where.trim();}
			strSql = "select "+querycol+" from tbt_factoryaskpriceh as fh,tbt_factoryaskpriced as fd,ta_stfcod as sf where fh.c_factoryasknum=fd.c_factoryasknum and fh.c_stfnum=sf.c_stfnum and fh.c_status in('2','5') and fd.c_goonum='"+goonum+"'"+strwhere+" order by fh.c_splokdate desc "; 
			al_Tmp = dbManipulation.execSQL(strSql,colnamList.size());	
			Iterator i = al_Tmp.iterator();
			while(i.hasNext()){
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)i.next();
				for(int j=0;j<al_Tmp2.size();j++){
					al.add(al_Tmp2.get(j));
				}
				arraylist.add(al);
				count++;
			}
    	}catch(Exception ex){
    		log.writeLog("ERROR","","","Factoryaskprice","getGdsplHistoryforcol()", ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error); 
    	}finally{
			try{ dbManipulation.disConnect();}catch(Exception ex1){} 
    	}
   		hm.put("Record",arraylist);
   		hm.put("allCount",String.valueOf(count));
   		hm.put("colnamList",colnamList);
    	return hm;
    }

    public void doCloneFactoryaskprice(String oldstrnum,String newstrnum,String stfcod,String stfnam){
    	DBManipulation1 dbManipulation = null;
    	ArrayList al_Tmp = new ArrayList();
    	ArrayList al_Tmp2 = new ArrayList(); 
    	String goonum ="";
    	String pic ="";
		String strSql = "";
		Date date = new Date();
	    SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
	    String cDate = sdFormat.format(date);
    	try{
			dbManipulation = new DBManipulation1("usr");
			if( oldstrnum == null ){oldstrnum ="";}else{oldstrnum =oldstrnum.trim();}
			if( newstrnum == null ){newstrnum = "";}else{newstrnum = newstrnum.trim();}
    		strSql = "insert tbt_factoryaskpriceh (c_factoryasknum,c_askdate,c_splnum,c_splnam,c_splansfornam,c_opername,c_stfnum,c_remindnd,c_remindstate,c_splokdate,c_paymode,c_remark,c_status,c_amt,c_conveyance,c_consadd,c_payterms,c_clsnum,c_createdate,c_cursys)"+
    			"select '"+newstrnum+"',fh.c_askdate,fh.c_splnum,fh.c_splnam,fh.c_splansfornam,"+
    			"'"+stfnam+"','"+stfcod+"',fh.c_remindnd,fh.c_remindstate,fh.c_splokdate,fh.c_paymode,fh.c_remark,"+
    			"'1',fh.c_amt,fh.c_conveyance,fh.c_consadd,fh.c_payterms,fh.c_clsnum,'"+cDate+"',fh.c_cursys"+
    			" from tbt_factoryaskpriceh as fh"+
				" where fh.c_factoryasknum='"+oldstrnum+"'";
    		dbManipulation.execUpdate(strSql);
    		
    		strSql = "insert tbt_factoryaskpriced (c_factoryasknum,c_seqno,c_goonum,c_splgoonum,c_gooname,c_standard,c_unit,c_price,c_packsize,c_packunit,c_pcs,c_qty,c_amt,c_pic," +
    			"c_remark,c_ex1,c_ex2,c_ex3,c_ex4,c_ex5,c_ex6,c_ex7,c_ex8,c_ex9,c_ex10,c_quotgesasknum,c_gesaskseqno," +
    			"c_ex31,c_ex32,c_ex33,c_ex34,c_ex35,c_ex36,c_ex37,c_ex38,c_ex39,c_ex40,c_ex41,c_ex42,c_ex43,c_ex44," +
    			"c_ex45,c_ex46,c_ex47,c_ex48,c_ex49,c_ex50,c_ex51,c_ex52,c_ex53,c_ex54,c_ex55,c_ex56,c_ex57,c_ex58," +
    			"c_ex59,c_ex60,c_long,c_width,c_high,c_cubage,c_perCB,c_grossweight,c_netweight,c_perGW,c_perNW," +
    			"c_packmode,c_epackmode,c_goodes,c_egoodes,c_orderid )" +
    			"select '"+newstrnum+"',-fd.c_seqno,fd.c_goonum,fd.c_splgoonum,fd.c_gooname," +
    			"fd.c_standard,fd.c_unit,fd.c_price,fd.c_packsize,fd.c_packunit," +
    			"fd.c_pcs,fd.c_qty,fd.c_amt,fd.c_pic,fd.c_remark," +
    			"fd.c_ex1,fd.c_ex2,fd.c_ex3,fd.c_ex4,fd.c_ex5,fd.c_ex6,fd.c_ex7,fd.c_ex8,fd.c_ex9,fd.c_ex10," +
    			"fd.c_quotgesasknum,fd.c_gesaskseqno," +
    			"fd.c_ex31,fd.c_ex32,fd.c_ex33,fd.c_ex34,fd.c_ex35,fd.c_ex36,fd.c_ex37,fd.c_ex38,fd.c_ex39,fd.c_ex40," +
    			"fd.c_ex41,fd.c_ex42,fd.c_ex43,fd.c_ex44,fd.c_ex45,fd.c_ex46,fd.c_ex47,fd.c_ex48,fd.c_ex49,fd.c_ex50," +
    			"fd.c_ex51,fd.c_ex52,fd.c_ex53,fd.c_ex54,fd.c_ex55,fd.c_ex56,fd.c_ex57,fd.c_ex58,fd.c_ex59,fd.c_ex60," +
    			"c_long,c_width,c_high,c_cubage,c_perCB,c_grossweight,c_netweight,c_perGW,c_perNW,c_packmode," +
    			"c_epackmode,c_goodes,c_egoodes,fd.c_orderid " +
				" from tbt_factoryaskpriced as fd"+
				" where fd.c_factoryasknum='"+oldstrnum+"'";		
    		dbManipulation.execUpdate(strSql);
    		strSql=" select c_goonum,c_pic from tbt_factoryaskpriced where c_factoryasknum='"+oldstrnum+"'"; 
    		al_Tmp = dbManipulation.execSQL(strSql,2);	
			Iterator i = al_Tmp.iterator();
			// copy each item's picture into the new request's folder
			while(i.hasNext()){
				al_Tmp2 = (ArrayList)i.next();	
				if(al_Tmp2.get(0)==null){
					goonum ="";
				}else{
					goonum =al_Tmp2.get(0).toString().trim();
				}
				if(al_Tmp2.get(1)==null){
					pic ="";
				}else{
					pic =al_Tmp2.get(1).toString().trim();
				}
				File strFile = new File(EntsoftPath+"Entsoft/enterdoc.war"+"/Quote/Factoryask/"+oldstrnum+"/"+goonum+"/"+pic);
				if(strFile.exists()){
					FileInputStream inputtextfile = new FileInputStream(EntsoftPath+"Entsoft/enterdoc.war"+"/Quote/Factoryask/"+oldstrnum+"/"+goonum+"/"+pic);
					int len = inputtextfile.available();
					byte buffer[] = new byte[len];
					inputtextfile.read(buffer);
					File files = new File(EntsoftPath+"Entsoft/enterdoc.war"+"/Quote/Factoryask/"+newstrnum+"/"+goonum);
					if(!files.exists()){
						files.mkdirs();
					}
					File filest = new File(EntsoftPath+"Entsoft/enterdoc.war"+"/Quote/Factoryask/"+newstrnum+"/"+goonum+"/"+pic);
					FileOutputStream fileout = new FileOutputStream(filest);
					fileout.write(buffer);
					inputtextfile.close();
					fileout.close();
				}
			}
			return;

    	}catch(Exception ex){
    		System.out.println("strSql="+strSql);
    		log.writeLog("ERROR","","","Factoryaskprice","doCloneFactoryaskprice()", ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error); 
    	}finally{
			try{ dbManipulation.disConnect();}catch(Exception ex1){} 
    	}
    }

    public HashMap getOneFactoryaskpricehPrint(String where){
    	DBManipulation1 dbManipulation = null;
    	HashMap hm = new HashMap();
    	ArrayList arraylist = new ArrayList();
    	ArrayList al_Tmp = new ArrayList();
    	ArrayList al_Tmp2 = new ArrayList();
    	FactoryaskpricehBean fBean = new FactoryaskpricehBean();
    	int count=0;
    	String strwhere="";
    	String strcolumns = "";
    	String strSql = "" ;
    	try{
    		dbManipulation = new DBManipulation1("usr");
			if( where == null ||"".equals(where)||where.length()==0){strwhere="";}else{strwhere=" and "+where.trim();}
			strSql = "select fh.c_factoryasknum,fh.c_askdate,fh.c_splnum,fh.c_splnam,fh.c_splansfornam,fh.c_opername,fh.c_stfnum,fh.c_filename,fh.c_remindnd,fh.c_remindstate,fh.c_splokdate,fh.c_paymode,fh.c_remark,fh.c_status,fh.c_amt,fh.c_conveyance,fh.c_consadd,sd.c_add,sd.c_pos,sd.c_tratel,sd.c_conman,sd.c_contel,sd.c_conmbl,sd.c_eml,sd.c_worktel,fh.c_payterms,fh.c_salesmannum,fh.c_createdate,fh.c_cursys,DATEFORMAT(fh.c_usefullife,'YYYY-MM-DD') as c_usefullife,fh.c_shipport,(select c_stfnam from ta_stfcod where c_stfnum=fh.c_stfnum),(select c_stfnam from ta_stfcod where c_stfnum=fh.c_salesmannum),(select c_phn from ta_stfcod where c_stfnum=fh.c_stfnum)  from tbt_factoryaskpriceh as fh,tba_splcod as sd where fh.c_splnum*=sd.c_splnum"+strwhere;
			al_Tmp = dbManipulation.execSQL(strSql,34);	
			Iterator i = al_Tmp.iterator();
			if(i.hasNext()){
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)i.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				al.add(al_Tmp2.get(5));
				al.add(al_Tmp2.get(6));
				al.add(al_Tmp2.get(7));
				al.add(al_Tmp2.get(8));
				al.add(al_Tmp2.get(9));
				al.add(al_Tmp2.get(10));
				al.add(al_Tmp2.get(11));
				al.add(al_Tmp2.get(12));
				al.add(al_Tmp2.get(13));
				al.add(al_Tmp2.get(14));
				al.add(al_Tmp2.get(15));
				al.add(al_Tmp2.get(16));
				al.add(al_Tmp2.get(17));
				al.add(al_Tmp2.get(18));
				al.add(al_Tmp2.get(19));
				al.add(al_Tmp2.get(20));
				al.add(al_Tmp2.get(21));
				al.add(al_Tmp2.get(22));
				al.add(al_Tmp2.get(23));
				al.add(al_Tmp2.get(24));
				al.add(al_Tmp2.get(25));
				al.add(al_Tmp2.get(26));
				al.add(al_Tmp2.get(27));
				al.add(new ChangeAmt(Double.valueOf((al_Tmp2.get(14)!=null&&!(al_Tmp2.get(14).toString().trim().equals("")))?(al_Tmp2.get(14).toString().trim()):"0.00").doubleValue()).toBigAmt());//本币总额（大写）
				al.add(new ChangeEAmt(Double.valueOf((al_Tmp2.get(14)!=null&&!(al_Tmp2.get(14).toString().trim().equals("")))?(al_Tmp2.get(14).toString().trim()):"0.00").doubleValue()).toBigAmt2());//外币总额（大写）
				al.add(al_Tmp2.get(28));//cursys
				al.add(al_Tmp2.get(29));//使用有效期
				al.add(al_Tmp2.get(30));//运送港口
				al.add(al_Tmp2.get(31));//员工姓名
				al.add(al_Tmp2.get(32));//客户经理
				al.add(al_Tmp2.get(33));
				arraylist.add(al);
			}
    	}catch(Exception ex){
    		log.writeLog("ERROR","","","Factoryaskprice","getOneFactoryaskpricehPrint()", ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error); 
    	}finally{
			try{ dbManipulation.disConnect();}catch(Exception ex1){} 
    	}
    	strcolumns="factoryasknum,askdate,splnum,splnam,splansfornam,opername,stfnum,filename,remindnd,remindstate,splokdate,paymode,remark,status,amt,conveyance,consadd,add,pos,tratel,conman,contel,conmbl,eml,worktel,payterms,salesmannum,createdate,capamt,ecapamt,cursys,usefullife,shipport,stfnam,salesmannam,stfcpn";
   		hm.put("Record",arraylist);
   		hm.put("columns",strcolumns);
    	return hm;
    }
}
