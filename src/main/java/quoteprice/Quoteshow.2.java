package quoteprice;
import common.db.DBManipulation1;
import common.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

public class Quoteshow
{
	//Logger for error records.
    Logger log = new Logger();
    
    //==================================================================================
    // Methods definition for Quotationd.
    //==================================================================================
	/**
	 * Get one Quotation details information. 
	 * @param   quotnum             Quotation number.
	 * @exception EJBException 
	 * @return  <b>HashMap</b> 
	 */
	public HashMap getOneQuotationd(String quotnum)
	{
		DBManipulation1 dbManipulation = null;
		HashMap hm = new HashMap();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		QuotationdBean quotationdBean = new QuotationdBean();
		int count = 0;
		String strSql = "";
		
		try
		{
			dbManipulation = new DBManipulation1("usr");
					
			if(quotnum == null || "".equals(quotnum) || quotnum.length() == 0)
				quotnum = "";
			else
				quotnum = quotnum.trim();
			
			strSql=new StringBuilder().append("select c_quotnum,c_seqno,c_goonum,c_gesgoonum,c_ciqgoonum,c_gooname,c_gooengname,c_standard,c_unit,c_cost,c_saleprice,c_packsize,c_packunit,c_pcs,c_qty,c_amt,c_pic,c_remark,c_ex1,c_ex2,c_ex3,c_ex4,c_ex5,c_ex6,c_ex7,c_ex8,c_ex9,c_ex10,c_long,c_width,c_high,c_cubage,c_grossweight,c_netweight,c_moq,c_weightunit,c_20qty,c_40qty,c_40hqty,c_packmode from DBA.tbt_quotationd where c_quotnum='")
										.append(quotnum.replaceAll("'","''"))								
										.append("'")
										.toString();
			al_Tmp = dbManipulation.execSQL(strSql,40);
		    
			Iterator it = al_Tmp.iterator();
			
			while(it.hasNext())
			{
				al_Tmp2 = (ArrayList)it.next();
				QuotationdData quotationdData = new QuotationdData();
				
				if(al_Tmp2.get(0) == null)
					quotationdData.setQuotnum("");
				else 
					quotationdData.setQuotnum(al_Tmp2.get(0).toString());
				
				if(al_Tmp2.get(1) == null)
					quotationdData.setSeqno("");
				else 
					quotationdData.setSeqno(al_Tmp2.get(1).toString());
				
				if(al_Tmp2.get(2) == null)
					quotationdData.setGoonum("");
				else 
					quotationdData.setGoonum(al_Tmp2.get(2).toString());
				
				if(al_Tmp2.get(3) == null)
					quotationdData.setGesgoonum("");
				else 
					quotationdData.setGesgoonum(al_Tmp2.get(3).toString());
				
				if(al_Tmp2.get(4) == null)
					quotationdData.setCiqgoonum("");
				else 
					quotationdData.setCiqgoonum(al_Tmp2.get(4).toString());
				
				if(al_Tmp2.get(5) == null)
					quotationdData.setGooname("");
				else 
					quotationdData.setGooname(al_Tmp2.get(5).toString());
				
				if(al_Tmp2.get(6) == null)
					quotationdData.setGooengname("");
				else 
					quotationdData.setGooengname(al_Tmp2.get(6).toString());
				
				if(al_Tmp2.get(7) == null)
					quotationdData.setStandard("");
				else 
					quotationdData.setStandard(al_Tmp2.get(7).toString());
				
				if(al_Tmp2.get(8) == null)
					quotationdData.setUnit("");
				else 
					quotationdData.setUnit(al_Tmp2.get(8).toString());
				
				if(al_Tmp2.get(9) == null)
					quotationdData.setCost("");
				else 
					quotationdData.setCost(al_Tmp2.get(9).toString());
				
				if(al_Tmp2.get(10) == null)
					quotationdData.setSaleprice("");
				else 
					quotationdData.setSaleprice(al_Tmp2.get(10).toString());
				
				if(al_Tmp2.get(11) == null)
					quotationdData.setPacksize("");
				else 
					quotationdData.setPacksize(al_Tmp2.get(11).toString());
				
				if(al_Tmp2.get(12) == null)
					quotationdData.setPackunit("");
				else 
					quotationdData.setPackunit(al_Tmp2.get(12).toString());
				
				if(al_Tmp2.get(13) == null)
					quotationdData.setPcs("");
				else 
					quotationdData.setPcs(al_Tmp2.get(13).toString());
				
				if(al_Tmp2.get(14) == null)
					quotationdData.setQty("");
				else 
					quotationdData.setQty(al_Tmp2.get(14).toString());
				
				if(al_Tmp2.get(15) == null)
					quotationdData.setAmt("");
				else 
					quotationdData.setAmt(al_Tmp2.get(15).toString());
				
				if(al_Tmp2.get(16) == null)
					quotationdData.setPic("");
				else 
					quotationdData.setPic(al_Tmp2.get(16).toString());
				
				if(al_Tmp2.get(17) == null)
					quotationdData.setRemark("");
				else 
					quotationdData.setRemark(al_Tmp2.get(17).toString());
				
				if(al_Tmp2.get(18) == null)
					quotationdData.setEx1("");
				else 
					quotationdData.setEx1(al_Tmp2.get(18).toString());
				
				if(al_Tmp2.get(19) == null)
					quotationdData.setEx2("");
				else 
					quotationdData.setEx2(al_Tmp2.get(19).toString());
				
				if(al_Tmp2.get(20) == null)
					quotationdData.setEx3("");
				else 
					quotationdData.setEx3(al_Tmp2.get(20).toString());
				
				if(al_Tmp2.get(21) == null)
					quotationdData.setEx4("");
				else 
					quotationdData.setEx4(al_Tmp2.get(21).toString());
				
				if(al_Tmp2.get(22) == null)
					quotationdData.setEx5("");
				else 
					quotationdData.setEx5(al_Tmp2.get(22).toString());
				
				if(al_Tmp2.get(23) == null)
					quotationdData.setEx6("");
				else 
					quotationdData.setEx6(al_Tmp2.get(23).toString());
				
				if(al_Tmp2.get(24) == null)
					quotationdData.setEx7("");
				else 
					quotationdData.setEx7(al_Tmp2.get(24).toString());
				
				if(al_Tmp2.get(25) == null)
					quotationdData.setEx8("");
				else 
					quotationdData.setEx8(al_Tmp2.get(25).toString());
				
				if(al_Tmp2.get(26) == null)
					quotationdData.setEx9("");
				else 
					quotationdData.setEx9(al_Tmp2.get(26).toString());
				
				if(al_Tmp2.get(27) == null)
					quotationdData.setEx10("");
				else 
					quotationdData.setEx10(al_Tmp2.get(27).toString());
				
				if(al_Tmp2.get(28) == null)
					quotationdData.setLongth("");
				else 
					quotationdData.setLongth(al_Tmp2.get(28).toString());
				
				if(al_Tmp2.get(29) == null)
					quotationdData.setWidth("");
				else 
					quotationdData.setWidth(al_Tmp2.get(29).toString());
				
				if(al_Tmp2.get(30) == null)
					quotationdData.setHigh("");
				else 
					quotationdData.setHigh(al_Tmp2.get(30).toString());
				
				if(al_Tmp2.get(31) == null)
					quotationdData.setCubage("");
				else 
					quotationdData.setCubage(al_Tmp2.get(31).toString());
				
				if(al_Tmp2.get(32) == null)
					quotationdData.setGrossweight("");
				else 
					quotationdData.setGrossweight(al_Tmp2.get(32).toString());
				
				if(al_Tmp2.get(33) == null)
					quotationdData.setNetweight("");
				else 
					quotationdData.setNetweight(al_Tmp2.get(33).toString());
				
				if(al_Tmp2.get(34) == null)
					quotationdData.setMoq("");
				else 
					quotationdData.setMoq(al_Tmp2.get(34).toString());
				
				if(al_Tmp2.get(35) == null)
					quotationdData.setWeightunit("");
				else 
					quotationdData.setWeightunit(al_Tmp2.get(35).toString());
				
				if(al_Tmp2.get(36) == null)
					quotationdData.setQty_20("");
				else 
					quotationdData.setQty_20(al_Tmp2.get(36).toString());
				
				if(al_Tmp2.get(37) == null)
					quotationdData.setQty_40("");
				else 
					quotationdData.setQty_40(al_Tmp2.get(37).toString());
				
				if(al_Tmp2.get(38) == null)
					quotationdData.setQty_40h("");
				else 
					quotationdData.setQty_40h(al_Tmp2.get(38).toString());
				
				if(al_Tmp2.get(39) == null)
					quotationdData.setPackmode("");
				else 
					quotationdData.setPackmode(al_Tmp2.get(39).toString());
				
				quotationdBean.addRow(quotationdData);
				count++;
			}
		}
		catch (Exception ex)
		{
			log.writeLog("ERROR", "" , "" , "Quotation" , "getOneQuotationd()" , ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try{dbManipulation.disConnect();}
			catch (Exception e){}
		}
		hm.put("Record" , quotationdBean);
		hm.put("allCount" , String.valueOf(count));
		return hm;
	}
	// End getOneQuotationd().

	/**
	 * Save one Quotation information. 
	 * @param   usr_id      System loginner.
	 * @param   quotationhBean  QuotationhBean.
	 * @param   quotationdBean	QuotationdBean.
	 * @exception EJBException 
	 * @return  <b>void</b> 
	 */
	public void SaveOneQuotation(String usr_id,QuotationhBean quotationhBean,QuotationdBean quotationdBean,CostcalculatorData costcalculatorData)
	{		
		String quotnum = "";		
		try
		{
			String billflag = "Y";
			
			quotnum = quotationhBean.getQuotnum();
			
			billflag = quotnum.substring(0,1);
			if ("H".equals(billflag))
				billflag = "N";
			else
				billflag = "Y";
			
			//共同参数处理
			if ("N".equals(billflag))//单号以H开头
			{
				quotnum = quotationhBean.getQuotnum();
				if (quotnum == null)
					quotnum = "";
				else
					quotnum = quotnum.trim();
			}
			
			SaveOneQuotationh(usr_id,quotnum,quotationhBean);			
			SaveOneQuotationd(usr_id,quotnum,quotationdBean);
		}
		catch (Exception ex)
		{
			log.writeLog("ERROR", "" , "" , "Quotation" , "SaveOneQuotation()" , ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}		
	}
	/**
	 * Save One Quotationh .
	 * @param   usr_id      System loginner.
	 * @param   quotationhBean	QuotationhBean.
	 * @exception EJBException 
	 * @return  <b>void</b> 
	 */
	private void SaveOneQuotationh(String usr_id,String quotnum,QuotationhBean quotationhBean)
	{
		DBManipulation1 dbManipulation = null;
    	String quotdate="";	//询价日期
    	String opername="";	//业务员
    	String stfnum="";	//业务员码
    	String gesnam="";	//客商名
    	String gesnum="";	//客商码
    	String geslev="";	//客商等级
    	String askdate="";	//询单截止日期
    	String usefuldate="";	//报价有效日期
    	String shipport="";	//装货港
    	String destport="";	//目的港
    	String paymode="";	//付款方式
    	String payterms="";	//付款条件
    	String conveyance=""; //运费
    	String priceterms="";	//贸易条件
    	String priceterms2="";	
    	String cursys="";	//币制
    	String commisionrate="";	//佣金比例
    	String discrate="";	//折扣比例
    	String amt="";			//金额
    	String filename="";	//附件
    	String remark="";		//备注
    	String approvedate="";	//审核日期
    	String approvename="";	//审核人名
    	String approvedes="";	//审核人想法
    	String gesrestoredate="";	//客商处理日期
    	String gesrestoredes="";	//客商回复
    	String remindnd="";		//提醒几个工作日	
    	String ex1=null;
		String ex2=null;
		String ex3=null;
		String ex4=null;
		String ex5=null;	   	
		String compnum="";	
		String factoryasknum="";  //移库询价单号	
		String quotgesasknum="";  //直接快捷报价	
		String rmbamt="";  //人民币金额
		String exrate=""; //汇率
		String deliverydate="";    //交期
		
		String strSql = "";
		
		try
		{
			dbManipulation = new DBManipulation1("usr");
			
			if(usr_id == null)
				usr_id = "";
			else
				usr_id = usr_id.trim();
			
			if(quotnum == null)
				quotnum = "";
			else
				quotnum = quotnum.trim();
			
			quotdate = quotationhBean.getQuotdate();
			if (quotdate == null)
				quotdate = "";
			else
				quotdate = quotdate.trim();
			if ("".equals(quotdate))
				quotdate = "1900-01-01";
							
			opername=quotationhBean.getOpername();	//业务员
			if (opername == null)
				opername = "";					
			stfnum=quotationhBean.getStfnum();	//业务员码
			if (stfnum == null)
				stfnum = "";					
			gesnam=quotationhBean.getGesnam();	//客商名
			if (gesnam == null)
				gesnam = "";					
			gesnum=quotationhBean.getGesnum();	//客商码
			if (gesnum == null)
				gesnum = "";		
			geslev=quotationhBean.getGeslev();	//客商等级
			if (geslev == null)
				geslev = "";					
			askdate=quotationhBean.getAskdate();	//询单截止日期
			if (askdate == null)
				askdate = "";
			else
				askdate = askdate.trim();
			if ("".equals(askdate))
				askdate = "1900-01-01";
					
			usefuldate=quotationhBean.getUsefuldate();	//报价有效日期
			if (usefuldate == null)
				usefuldate = "";
			else
				usefuldate = usefuldate.trim();
			if ("".equals(usefuldate))
				usefuldate = "1900-01-01";
					
			shipport=quotationhBean.getShipport();	//装货港
			if (shipport == null)
				shipport = "";					
			destport=quotationhBean.getDestport();	//目的港
			if (destport == null)
				destport = "";				
			paymode=quotationhBean.getPaymode();	//付款方式
			if (paymode == null)
				paymode = "";					
			payterms=quotationhBean.getPayterms();	//付款条件
			if (payterms == null)
				payterms = "";
			
			conveyance=quotationhBean.getConveyance();	//运费
			if (conveyance == null)
				conveyance = "";
			
			priceterms=quotationhBean.getPriceterms();	//贸易条件
			if (priceterms == null)
				priceterms = "";
			
			priceterms2=quotationhBean.getPriceterms2();	//贸易条件
			if (priceterms2 == null)
				priceterms2 = "";
			
			cursys=quotationhBean.getCursys();	//币制
			if (cursys == null)
				cursys = "";					
			commisionrate=quotationhBean.getCommisionrate();	//佣金比例
			if (commisionrate == null)
				commisionrate = "0";				
			discrate=quotationhBean.getDiscrate();	//折扣比例
			if (discrate == null)
				discrate = "0";					
			amt=quotationhBean.getAmt();	//金额
			if (amt == null)
				amt = "0";		
			filename=quotationhBean.getFilename();	//附件
			if (filename == null)
				filename = "";	
			remark=quotationhBean.getRemark();	//备注
			if (remark == null)
				remark = "";					
			approvedate=quotationhBean.getApprovedate();	//审核日期
			if (approvedate == null)
				approvedate = "";
			else
				approvedate = approvedate.trim();
			if ("".equals(approvedate))
				approvedate = "1900-01-01";
					
			approvename=quotationhBean.getApprovename();	//审核人名
			if (approvename == null)
				approvename = "";				
			approvedes=quotationhBean.getApprovedes();	//审核人想法
			if (approvedes == null)
				approvedes = "";				
			gesrestoredate=quotationhBean.getGesrestoredate();	//客商处理日期
			if (gesrestoredate == null)
				gesrestoredate = "";
			else
				gesrestoredate = gesrestoredate.trim();
					
			if ("".equals(gesrestoredate))
				gesrestoredate = "1900-01-01";
					
			gesrestoredes=quotationhBean.getGesrestoredes();	//客商回复
			if (gesrestoredes == null)
				gesrestoredes = "";					
			remindnd=quotationhBean.getRemindnd();	//提醒几个工作日
			if (remindnd == null)
				remindnd = "0";
			
			ex1=quotationhBean.getEx1();
			if (ex1 == null)
				ex1="";
			
			ex2=quotationhBean.getEx2();
			if (ex2 == null)
				ex2="";
			
			ex3=quotationhBean.getEx3();
			if (ex3 == null)
				ex3="";			
			
			ex4=quotationhBean.getEx4();
			if (ex4 == null)
				ex4="";			
			
			ex5=quotationhBean.getEx5();
			if (ex5 == null)
				ex5="";			
			
			compnum=quotationhBean.getCompnum();
			if (compnum == null)
				compnum="";
			
			factoryasknum = quotationhBean.getFactoryasknum();
			if (factoryasknum == null)
				factoryasknum = "";
			
			quotgesasknum = quotationhBean.getQuotgesasknum();
			if (quotgesasknum == null)
				quotgesasknum = "";
			
			rmbamt = quotationhBean.getRmbamt();
			if (rmbamt == null)
				rmbamt = "0";
			
			exrate = quotationhBean.getExrate();
			if (exrate == null)
				exrate = "0";
			
			deliverydate = quotationhBean.getDeliverydate();
			if(deliverydate == null)
			{
				deliverydate = "";
			}
			
			if(deliverydate.equals(""))
			{
				deliverydate = "1900-01-01";
			}
			
			strSql=new StringBuilder().append("insert DBA.tbt_quotationh(")
								.append("c_quotnum,")
								.append("c_quotdate,")
								.append("c_opername,")
								.append("c_stfnum,")
								.append("c_gesnam,")
								.append("c_gesnum,")
								.append("c_geslev,")
								.append("c_askdate,")
								.append("c_usefuldate,")
								.append("c_shipport,")
								.append("c_destport,")
								.append("c_paymode,")
								.append("c_payterms,")
								.append("c_conveyance,")
								.append("c_priceterms,")
								.append("c_priceterms2,")
								.append("c_cursys,")
								.append("c_commisionrate,")
								.append("c_discrate,")
								.append("c_amt,")
								.append("c_filename,")
								.append("c_remark,")
								.append("c_approvedate,")
								.append("c_approvename,")
								.append("c_approvedes,")
								.append("c_gesrestoredate,")
								.append("c_gesrestoredes,")
								.append("c_status,")
								.append("c_remindnd,")
								.append("c_ex2,")
								.append("c_compnum,")
								.append("c_factoryasknum,")
								.append("c_quotgesasknum ,")
								.append("c_rmbamt,")
								.append("c_exrate,")
								.append("c_deliverydate,")
								.append("c_type")
								.append(")values('")
								.append(quotnum.replaceAll("'","''"))
					            .append("','")
								.append(quotdate.replaceAll("'","''"))
								.append("','")
								.append(opername.replaceAll("'","''"))
								.append("','")
								.append(stfnum.replaceAll("'","''"))
								.append("','")
								.append(gesnam.replaceAll("'","''"))
								.append("','")
								.append(gesnum.replaceAll("'","''"))
								.append("','")
					            .append(geslev.replaceAll("'","''"))
					            .append("','")
								.append(askdate.replaceAll("'","''"))
								.append("','")
								.append(usefuldate.replaceAll("'","''"))
								.append("','")
								.append(shipport.replaceAll("'","''"))
								.append("','")
								.append(destport.replaceAll("'","''"))
								.append("','")
					            .append(paymode.replaceAll("'","''"))
					            .append("','")
								.append(payterms.replaceAll("'","''"))
								.append("','")
								.append(conveyance.replaceAll("'","''"))
								.append("','")
								.append(priceterms.replaceAll("'","''"))
								.append("','")
								.append(priceterms2.replaceAll("'","''"))
								.append("','")
					            .append(cursys.replaceAll("'","''"))
					            .append("','")
								.append(commisionrate.replaceAll("'","''"))
								.append("','")
								.append(discrate.replaceAll("'","''"))
								.append("','")
								.append("0")
								.append("','")
								.append(filename.replaceAll("'","''"))
								.append("','")
								.append(remark.replaceAll("'","''"))
								.append("',")
					            .append((Object)null)
					            .append(",'")
								.append(approvename.replaceAll("'","''"))
								.append("','")
								.append(approvedes.replaceAll("'","''"))
								.append("',")
								.append((Object)null)
								.append(",'")
								.append(gesrestoredes.replaceAll("'","''"))
								.append("','")
					            .append("1")
					            .append("','")
								.append(remindnd.replaceAll("'","''"))
								.append("','")
								.append(ex2.replaceAll("'","''"))
								.append("','")
								.append(compnum.replaceAll("'","''"))
								.append("','")
								.append(factoryasknum.replaceAll("'","''"))
								.append("','")
								.append(quotgesasknum.replaceAll("'","''"))
								.append("','")
								.append(rmbamt.replaceAll("'","''"))
								.append("','")
								.append(exrate.replaceAll("'","''"))
								.append("','")
								.append(deliverydate.replaceAll("'","''"))
								.append("','")
								.append("S")//类型外销
								.append("')")
								.toString();
				System.out.println("save strSql="+strSql);
				boolean result = dbManipulation.execUpdate(strSql);
				System.out.println("是否成功="+result);
		}
		catch (Exception ex)
		{
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR", "" , "" , "Quotation" , "SaveOneQuotationh()" , ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally{try{dbManipulation.disConnect();}catch (Exception e){}}
	}
	// End SaveOneQuotationh().

}
