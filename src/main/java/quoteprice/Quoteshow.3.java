package quoteprice;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterbean.EntSys;
import enterepknl.OptSesEJBBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.ejb.EJBException;

public class Quoteshow {
	
	Logger log=new Logger();

	OptSesEJBBean optSesEJB =null;



	//-----------------若新增新报价单时保存报价单明细------------------------------------
	private void SaveOneQuotationd(String usr_id,String quotnum,QuotationdBean quotationdBean)
	{
		DBManipulation1 dbManipulation=null;	
		
		ArrayList al_Tmp2=new ArrayList();
		ArrayList al_Tmpm=new ArrayList();
		Integer inseqno;
		String seqno="";
		String goonum="";
		String gesgoonum="";//报关货号
	    String ciqgoonum="";
		String gooname="";
		String gooengname="";
		String standard="";
		String unit="";
		String cost="";
		String saleprice="";
		String packsize="";
		String packunit="";
		String pcs="";
		String qty="";
		String amt="";
		String pic="";
		String remark="";//备注
	    String ex1="";
		String ex2="";
		String ex3="";
		String ex4="";
		String ex5="";
		String ex6="";
		String ex7="";
		String ex8="";
		String ex9="";
		String ex10="";
		String longth="";
		String width="";
		String high="";
		String cubage="";
		String grossweight="";
		String netweight="";
		String moq="";
		String weightunit="" ;
		String strSql = "";
		
		try
		{			
			dbManipulation=new DBManipulation1("usr");	

            if (quotnum==null)
            {
                quotnum="";
            }
            else
            {
                quotnum=quotnum.trim();
            }
            for(int i=0;i<quotationdBean.getVector().size();i++){
            	QuotationdData quotationdData=new QuotationdData();
            	quotationdData=(QuotationdData)quotationdBean.getVector().get(i);
            	goonum=quotationdData.getGoonum();
                gesgoonum=quotationdData.getGesgoonum();
            	ciqgoonum =quotationdData.getCiqgoonum();
                gooname=quotationdData.getGooname();
                gooengname=quotationdData.getGooengname();
                standard=quotationdData.getStandard();
                unit=quotationdData.getUnit();
                
                cost=quotationdData.getCost();
                if (cost==null||cost.equals(""))
                   {
                    	cost="0.00";
                   }
                
                saleprice=quotationdData.getSaleprice();
                if (saleprice==null||saleprice.equals("")){saleprice="0.00";}
               
 
                packsize=quotationdData.getPacksize();
                if (packsize==null||packsize.equals("")){packsize="0";}
              
                packunit=quotationdData.getPackunit();
                
                pcs=quotationdData.getPcs();
                if (pcs==null||pcs.equals("")){pcs="0";}
               
                
                qty=quotationdData.getQty();
                if (qty==null||qty.equals("")){qty="0";}
               
                
                amt=quotationdData.getAmt();
                if (amt==null||amt.equals("")){amt="0.00";}
               
                pic=quotationdData.getPic();
                remark=quotationdData.getRemark();
                ex1=quotationdData.getEx1();
                ex2=quotationdData.getEx2();
                ex3=quotationdData.getEx3();
                ex4=quotationdData.getEx4();
                if(ex4 == null||"".equals(ex4=ex4.trim())){ex4="0.00";}
              	ex5=quotationdData.getEx5();
                if(ex5 == null||"".equals(ex5=ex5.trim())){ex5="0.00";}
                ex6=quotationdData.getEx6();
                if(ex6 == null||"".equals(ex6=ex6.trim())){ex6="0.00";}
                ex7=quotationdData.getEx7();
                if(ex7 == null||"".equals(ex7=ex7.trim())){ex7="0.00";}
                ex8=quotationdData.getEx8();
                ex9=quotationdData.getEx9();
                ex10=quotationdData.getEx10();
                
                longth=quotationdData.getLongth();
                if (longth==null||longth.equals(""))
                {
                	longth="0.00";
                } else longth=longth.trim();
                
                width=quotationdData.getWidth();
                if (width==null||width.equals(""))
                {
                	width="0.00";
                } else width=width.trim();
                
                high=quotationdData.getHigh();
                if (high==null||high.equals("")){high="0.00";}
                else high=high.trim();
                
                cubage=quotationdData.getCubage();
                if (cubage==null||cubage.equals("")){cubage="0.00";}
                else cubage=cubage.trim();
                
                grossweight=quotationdData.getGrossweight();
               if (grossweight==null||grossweight.equals(""))
                {
                	grossweight="0.00";
                }  else grossweight=grossweight.trim();
                
                netweight=quotationdData.getNetweight();
                if (netweight==null||netweight.equals("")){netweight="0.00";}
                else netweight=netweight.trim();
                
                moq=quotationdData.getMoq();
                if (moq==null||moq.equals("")){moq="0.00";}
                else moq=moq.trim();
                
                weightunit=quotationdData.getWeightunit();
                if (weightunit==null){weightunit="";}
                else{weightunit=weightunit.trim();}
                
                String qty_20=quotationdData.getQty_20();
                if (qty_20==null||qty_20.equals("")){qty_20="0.0";}
                else{qty_20=qty_20.trim();}
                String qty_40=quotationdData.getQty_40();
                if (qty_40==null||qty_40.equals("")){qty_40="0.0";}
                else{qty_40=qty_40.trim();}
                String qty_40h=quotationdData.getQty_40h();
                if (qty_40h==null||qty_40h.equals("")){qty_40h="0.0";}
                else{qty_40h=qty_40h.trim();}
                
                String packmode=quotationdData.getPackmode();
                if (packmode==null){packmode="";}
                else{packmode=packmode.trim();}				

                String c_seqno = "";
                strSql="select max(c_seqno)+1 from tbt_quotationd";
                al_Tmpm = dbManipulation.execSQL(strSql,1) ;
                Iterator itm = al_Tmpm.iterator();   
				
				  if (itm.hasNext()){
				    al_Tmp2 = (ArrayList)itm.next();
				    
				    if (al_Tmp2.get(0) == null) {
				      c_seqno = "1" ;
				    } else {
				      c_seqno=al_Tmp2.get(0).toString().trim();
				    }
				    
				    if("".equals(c_seqno)){
				      c_seqno = "1" ;
				    }
				    
				    inseqno = Integer.valueOf(c_seqno);
				  } else {
				    inseqno = Integer.valueOf("1");
				  }                

                strSql="insert DBA.tbt_quotationd"
					+"(c_quotnum,c_seqno,c_goonum,c_gesgoonum,c_ciqgoonum,c_gooname,c_gooengname,c_standard,c_unit,c_cost,c_saleprice,c_packsize,c_packunit,c_pcs,c_qty,c_amt,c_pic,c_remark"
					+",c_ex1,c_ex2,c_ex3,c_ex4,c_ex5,c_ex6,c_ex7,c_ex8,c_ex9,c_ex10"
					+",c_long,c_width,c_high,c_cubage,c_grossweight,c_netweight,c_moq,c_weightunit,c_20qty,c_40qty,c_40hqty,c_packmode)values('"
					+ Utils.reSingleCom(quotnum)+"',"
					+inseqno+",'"
					+Utils.reSingleCom(goonum)+"','"
					+Utils.reSingleCom(gesgoonum)+"','"
					+Utils.reSingleCom(ciqgoonum)+"','"
					+Utils.reSingleCom(gooname)+"','"
					+Utils.reSingleCom(gooengname)+"','"
					+Utils.reSingleCom(standard)+"','"
					+Utils.reSingleCom(unit)+"',"
					+Utils.reSingleCom(cost)+","
					+Utils.reSingleCom(saleprice)+","
					+Utils.reSingleCom(packsize)+",'"
					+Utils.reSingleCom(packunit)+"',"
					+Utils.reSingleCom(pcs)+","
					+Utils.reSingleCom(qty)+","
					+Utils.reSingleCom(amt)+",'"
					+Utils.reSingleCom(pic)+"','"
					+Utils.reSingleCom(remark)+"','"
					+Utils.reSingleCom(ex1)+"','"
					+Utils.reSingleCom(ex2)+"','"
					+Utils.reSingleCom(ex3)+"',"
					+Utils.reSingleCom(ex4)+","
			        +Utils.reSingleCom(ex5)+","
			        +Utils.reSingleCom(ex6)+","
			        +Utils.reSingleCom(ex7)+",'"
                    +Utils.reSingleCom(ex8)+"','"
                    +Utils.reSingleCom(ex9)+"','"
					+Utils.reSingleCom(ex10)+"',"
					+Utils.reSingleCom(longth)+","
					+Utils.reSingleCom(width)+","
					+Utils.reSingleCom(high)+","
					+Utils.reSingleCom(cubage)+","
					+Utils.reSingleCom(grossweight)+","
					+Utils.reSingleCom(netweight)+","
					+Utils.reSingleCom(moq)+",'"
					+Utils.reSingleCom(weightunit)+"','"
					+qty_20.replaceAll("'","''")+"','"
					+qty_40.replaceAll("'","''")+"','"
					+qty_40h.replaceAll("'","''")+"',"
					+"'"+Utils.reSingleCom(packmode)+"')";
				dbManipulation.execUpdate(strSql);

            }
            strSql="update DBA.tbt_quotationh set c_amt=(select sum(isnull(c_amt,0)) from DBA.tbt_quotationd where c_quotnum='"
            		              +quotnum.replaceAll("'","''")+"')"
            		              +" where c_quotnum='"+quotnum.replaceAll("'","''")+"'";
            dbManipulation.execUpdate(strSql);
            
		}catch(Exception x)
		{	
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR","","","Quotation","SaveOneQuotationd()",x.getMessage());
		    String ErrorMessage=salmng.ExceptionHandle.exceptionHandle(3,x.getMessage());
			throw new EJBException(ErrorMessage);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}catch(Exception clo){}
		}
	}
	
	//-----------------更新报价单主档------------------------------------
	private void updOneQuotationh(String usr_id,String quotnum,QuotationhBean quotationhBean)
	{
		DBManipulation1 dbManipulation=null;		
		String quotdate="";//报价日期
		String opername="";//业务员1
		String stfnum="";//业务员
		String gesnam="";//客户名称
		String gesnum="";//客户编号
		String geslev="";
        String askdate="";
        String usefuldate="";
        String shipport="";
        String destport="";
        String paymode="";
        String payterms="";
        String conveyance="";
        String priceterms="";
        String priceterms2="";
        String cursys="";
        String commisionrate="";
        String discrate="";
        String amt="";
        String filename="";
        String remark="";
        String approvedate="";
        String approvename="";
        String approvedes="";
        String gesrestoredate="";
        String gesrestoredes="";
        String remindnd="";
        String ex1=null;
		String ex2=null;
		String ex3=null;
		String ex4=null;
		String ex5=null;
		String compnum="";
		String factoryasknum="";
		String quotgesasknum="";
		String rmbamt="";
		String exrate="";
		String deliverydate="";
		String strSql = "";
		
		try
		{			
	        dbManipulation=new DBManipulation1("usr");

	        if (quotnum==null)
	        {
	            quotnum="";
	        }
	        else
	        {
	            quotnum=quotnum.trim();
	        }
	        if (usr_id==null)
            {
                usr_id="";
            }
            else
            {
                usr_id=usr_id.trim();
            }
	        
            quotdate=quotationhBean.getQuotdate();
            if (quotdate==null)
            {
                quotdate="";
            }
            else
            {
                quotdate=quotdate.trim();
            }
            if("".equals(quotdate)){quotdate = "1900-01-01";}
            
            opername=quotationhBean.getOpername();
            if (opername==null){opername="";}
            stfnum=quotationhBean.getStfnum();
            if (stfnum==null){stfnum="";}
            gesnam=quotationhBean.getGesnam();
            if (gesnam==null){gesnam="";}
            gesnum=quotationhBean.getGesnum();
            if (gesnum==null){gesnum="";}
            geslev=quotationhBean.getGeslev();
            if (geslev==null){geslev="";}
            if (geslev==null){geslev="";}
            askdate=quotationhBean.getAskdate();
            if (askdate==null)
            {
            	askdate="";
            }
            else
            {
            	askdate=askdate.trim();
            }
            if("".equals(askdate)){askdate = "1900-01-01";}
            usefuldate=quotationhBean.getUsefuldate();
            if (usefuldate==null)
            {
            	usefuldate="";
            }
            else
            {
            	usefuldate=usefuldate.trim();
            }
            if("".equals(usefuldate)){usefuldate = "1900-01-01";}
            
            shipport=quotationhBean.getShipport();
            if (shipport==null){shipport="";}
            destport=quotationhBean.getDestport();
            if (destport==null){destport="";}
            paymode=quotationhBean.getPaymode();
            if (paymode==null){paymode="";}
            payterms=quotationhBean.getPayterms();
            if (payterms==null){payterms="";}
            conveyance=quotationhBean.getConveyance();
            if (conveyance==null){conveyance="";}
            priceterms=quotationhBean.getPriceterms();
            if (priceterms==null){priceterms="";}
            priceterms2=quotationhBean.getPriceterms2();
            if (priceterms2==null){priceterms2="";}
            cursys=quotationhBean.getCursys();
            if (cursys==null){cursys="";}
            commisionrate=quotationhBean.getCommisionrate();
            if (commisionrate==null){commisionrate="0";}
            discrate=quotationhBean.getDiscrate();
            if (discrate==null){discrate="0";}
            amt=quotationhBean.getAmt();
            if (amt==null){amt="0";}
            filename=quotationhBean.getFilename();
            if (filename==null){filename="";}
            remark=quotationhBean.getRemark();
            if (remark==null){remark="";}
            approvedate=quotationhBean.getApprovedate();
            if (approvedate==null)
            {
            	approvedate="";
            }
            else
            {
            	approvedate=approvedate.trim();
            }
            if("".equals(approvedate)){approvedate = "1900-01-01";}
            approvename=quotationhBean.getApprovename();
            if (approvename==null){approvename="";}
            approvedes=quotationhBean.getApprovedes();
            if (approvedes==null){approvedes="";}
            gesrestoredate=quotationhBean.getGesrestoredate();
            if (gesrestoredate==null)
            {
            	gesrestoredate="";
            }
            else
            {
            	gesrestoredate=gesrestoredate.trim();
            }
            if("".equals(gesrestoredate)){gesrestoredate = "1900-01-01";}
			gesrestoredes=quotationhBean.getGesrestoredes();
            if (gesrestoredes==null){gesrestoredes="";}            
            remindnd=quotationhBean.getRemindnd();
            if (remindnd==null){remindnd="0";}
            ex1=quotationhBean.getEx1();
            if(ex1==null){ex1="";}
            ex2=quotationhBean.getEx2();
            if(ex2==null){ex2="";}
            ex3=quotationhBean.getEx3();
            if(ex3==null){ex3="";}
            ex4=quotationhBean.getEx4();
            if(ex4==null){ex4="";}
            ex5=quotationhBean.getEx5();
            if(ex5==null){ex5="";}
            compnum=quotationhBean.getCompnum();
            if(compnum==null){compnum="";}
            factoryasknum=quotationhBean.getFactoryasknum();
            if(factoryasknum==null){factoryasknum="";}
            quotgesasknum=quotationhBean.getQuotgesasknum();
            if(quotgesasknum==null){quotgesasknum="";}
            rmbamt=quotationhBean.getRmbamt();
            if(rmbamt==null){rmbamt="0";}
            exrate=quotationhBean.getExrate();
            if(exrate==null){exrate="0";}
            deliverydate=quotationhBean.getDeliverydate();
            if(deliverydate==null){deliverydate="";}
            if(deliverydate.equals("")){deliverydate = "1900-01-01";}
//UPDATE			
			strSql="update DBA.tbt_quotationh set c_quotdate='"+quotdate.replaceAll("'","''")
			        +"',c_opername='"+opername.replaceAll("'","''")
			        +"',c_stfnum='"+stfnum.replaceAll("'","''")
			        +"',c_gesnam='"+gesnam.replaceAll("'","''")
			        +"',c_gesnum='"+gesnum.replaceAll("'","''")
			        +"',c_geslev='"+geslev.replaceAll("'","''")
			        +"',c_askdate='"+askdate.replaceAll("'","''")
					+"',c_usefuldate='"+usefuldate.replaceAll("'","''")
					+"',c_shipport='"+shipport.replaceAll("'","''")
					+"',c_destport='"+destport.replaceAll("'","''")
					+"',c_paymode='"+paymode.replaceAll("'","''")
					+"',c_payterms='"+payterms.replaceAll("'","''")
					+"',c_conveyance='"+conveyance.replaceAll("'","''")
					+"',c_priceterms='"+priceterms.replaceAll("'","''")
					+"',c_priceterms2='"+priceterms2.replaceAll("'","''")
					+"',c_cursys='"+cursys.replaceAll("'","''")
					+"',c_commisionrate='"+commisionrate.replaceAll("'","''")
					+"',c_discrate='"+discrate.replaceAll("'","''")
					+"',c_filename='"+filename.replaceAll("'","''")
					+"',c_remark='"+remark.replaceAll("'","''")
					+"',c_approvename='"+approvename.replaceAll("'","''")
					+"',c_approvedes='"+approvedes.replaceAll("'","''")
					+"',c_gesrestoredes='"+gesrestoredes.replaceAll("'","''")
					+"',c_remindnd='"+remindnd.replaceAll("'","''")
					+"',c_ex2='"+ex2.replaceAll("'","''")
					+"',c_compnum='"+compnum.replaceAll("'","''")
					+"',c_factoryasknum='"+factoryasknum.replaceAll("'","''")
					+"',c_quotgesasknum='"+quotgesasknum.replaceAll("'","''")
					+"',c_rmbamt = '"+rmbamt.replaceAll("'","''")
					+"',c_exrate = '"+exrate.replaceAll("'","''")
					+"',c_deliverydate = '"+deliverydate.replaceAll("'","''")
					+"' where c_quotnum='"+quotnum.replaceAll("'","''")+"'";
			dbManipulation.execUpdate(strSql);
			
			// Move uploaded attachments from the user's temp folder into the quotation's document folder
			if(!"".equals(filename)){
				String	str_source=optSesEJB.getOptVal("","DOCINFFILSYSDFTPTH");	

				String[] filenames=filename.split(";");
				String tmpstraffix_source;
				String tmpstraffix_deal;
				File src;
				File dest;
				String tmpBasePath=EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/entTmp";
				File tmpBase=new File(tmpBasePath);
				File usrBase=new File(tmpBasePath+"/"+usr_id);
				for(int i=0;i<filenames.length;i++){
					tmpstraffix_source=EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/entTmp/"+usr_id+"/"+filenames[i];
					
					tmpstraffix_deal=str_source+"/Quote/Quotation";
					
					src=new File(tmpstraffix_source);
					File quotBase=new File(tmpstraffix_deal);
					File quotDir=new File(tmpstraffix_deal+"/"+quotnum);
					File target=new File(tmpstraffix_deal+"/"+quotnum+"/"+filenames[i]);
					if(!isWithin(tmpBase,src)||!isWithin(usrBase,src)
							||!isWithin(quotBase,target)||!isWithin(quotDir,target)){
						continue;
					}
					if(src.exists()){ 
						dest=new File(tmpstraffix_deal);
				    	if (!dest.exists()){
				    		dest.mkdirs();
				    	}
					
						tmpstraffix_deal=tmpstraffix_deal+"/"+quotnum;
						dest=new File(tmpstraffix_deal);
				    	if (!dest.exists()){
				    		dest.mkdirs();
				    	}
				    	
						tmpstraffix_deal=tmpstraffix_deal+"/"+filenames[i];
						dest=new File(tmpstraffix_deal);
						src.renameTo(dest);
					}
				}
			}		
		
		}catch(Exception x){
			
			log.writeLog("ERROR","","","Quotation","UpdOneQuotationh()",x.getMessage());
		    String ErrorMessage=salmng.ExceptionHandle.exceptionHandle(3,x.getMessage());
			throw new EJBException(ErrorMessage);
		}
		finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception clo){}
		}
	}

	private static boolean isWithin(File base, File target) throws IOException
	{
		String basePath=base.getCanonicalPath();
		String targetPath=target.getCanonicalPath();
		String prefix=basePath.endsWith(File.separator)?basePath:basePath+File.separator;
		return targetPath.startsWith(prefix);
	}

}
