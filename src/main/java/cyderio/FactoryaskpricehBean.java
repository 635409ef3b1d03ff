/*
 * Holds the header record of a factory price inquiry as String properties, each null until its
 * setter is called. Setters store the value exactly as given and getters return it unchanged, with
 * no parsing, trimming or checks. Dates, amounts, currency and status codes therefore stay in
 * whatever text form the caller supplied. Being Serializable, the whole record, with all its
 * fields, can be written out and read back as one object.
 */
package cyderio;

import java.io.Serializable;

/** 
* <p> 工厂报价单主表信息         </p> 
*/ 

public class FactoryaskpricehBean implements Serializable{

	/**
	 * Nothing in this class keeps this key non-null or unique; it can be set to any string,
	 * including null.
	 */
	private   String   factoryasknum   =   null;  //工厂询价编号： #PK
	private   String   askdate   =   null;        //询价日期        
	private   String   billdate   =   null;       //预入日        
	private   String   splnum   =   null;         //供应商编号       
	private   String   splnam   =   null;         //供应商名稱       
	private   String   splansfornam   =   null;   //供应商联系人名称  
	private   String   opername   =   null;       //跟单员名称    
	private   String   stfnum   =   null;         //跟单员编号       
	private   String   filename   =   null;       //上传文件名称           
	private   String   remindnd   =   null;       //快到期提醒输入框   
	private   String   remindstate   =   null;    //提醒状态         
	private   String   splokdate   =   null;      //供应商交期确认  
	private   String   paymode   =   null;        //付款方式         
	private   String   remark   =   null;         //备注            
	/**
	 * Kept as text, so codes must be compared as strings (for example with equals) rather than as
	 * numbers; null means it was never set.
	 */
	private   String   status   =   null;         //报价单状态(0:取消)         
	/**
	 * Amount held as text; any sum or comparison needs the caller to parse it first and to deal
	 * with null or non-numeric values.
	 */
	private   String   amt   =   null;
	private   String   conveyance   =   null;
	private   String   consadd   =   null;
	private   String   payterms   =   null;
	private   String   clsnum   =   null;
	private   String   salesmannum   =   null;
	private   String   cursys   =   null;
	private   String   usefullife   =   null;
	private   String   shipport   =   null;
	/**
	 * Separate from status above: each has its own accessor pair, and setting one leaves the other
	 * as it was.
	 */
	private   String   state   =   null;
	
	
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getSalesmannum() {
		return salesmannum;
	}

	public void setSalesmannum(String salesmannum) {
		this.salesmannum = salesmannum;
	}

	public String getClsnum() {
		return clsnum;
	}

	public void setClsnum(String clsnum) {
		this.clsnum = clsnum;
	}

	public String getPayterms() {
		return payterms;
	}

	public void setPayterms(String payterms) {
		this.payterms = payterms;
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	/**
	 * The public no-argument constructor lets the bean be created empty and then filled only
	 * through its setters.
	 */
	public   FactoryaskpricehBean()  
	{ 
	
	} 

	public   String   getAskdate() 
	{ 
		
		return   askdate; 
	} 
	
	public   void   setAskdate(String   askdateP) 
	{ 
		
		// No date format is checked, so later readers get back exactly the text the caller stored.
		askdate   =   askdateP; 
		
	} 
	
	public   String   getBilldate() 
	{ 
		
		return   billdate; 
	} 
	
	public   void   setBilldate(String   billdateP) 
	{ 
		
		billdate   =   billdateP; 
		
	} 
	
	
	
	public   String   getConsadd() 
	{ 
		
		return   consadd; 
	} 
	
	public   void   setConsadd(String   consaddP) 
	{ 
		consadd   =   consaddP; 
		
	} 
	

	public   String   getConveyance() 
	{ 
		
		return   conveyance; 
	} 
	
	public   void   setConveyance(String   conveyanceP) 
	{ 
		conveyance   =   conveyanceP; 
	} 

	public   String   getFactoryasknum() 
	{ 
		
		return   factoryasknum; 
	} 
	
	public   void   setFactoryasknum(String   factoryasknumP) 
	{ 
		factoryasknum   =   factoryasknumP; 
	} 
	

	public   String   getFilename() 
	{ 
		
		return   filename; 
	} 
	
	public   void   setFilename(String   filenameP) 
	{ 
		filename   =   filenameP; 
		
	} 
	
	public   String   getOpername() 
	{ 
		
		return   opername; 
	} 
	
	public   void   setOpername(String   opernameP) 
	{ 
		opername   =   opernameP; 
		
	} 
	
	
	public   String   getPaymode() 
	{ 
		
		return   paymode; 
	} 
	
	public   void   setPaymode(String   paymodeP) 
	{ 
		paymode   =   paymodeP; 
		
	} 
	

	
	public   String   getRemark() 
	{ 
		
		return   remark; 
	} 
	
	public   void   setRemark(String   remarkP) 
	{ 
		remark   =   remarkP; 
		
	} 
	
	public   String   getRemindnd() 
	{ 
		
		return   remindnd; 
		
	} 
	
	public   void   setRemindnd(String   remindndP) 
	{ 
		remindnd   =   remindndP; 
		
	} 

	public   String   getRemindstate() 
	{ 
		
		return   remindstate; 
		
	} 
	
	public   void   setRemindstate(String   remindstateP) 
	{ 
		// Independent of remindnd; setting the reminder input does not change this state, or the
		// other way round.
		remindstate   =   remindstateP; 
	}
	

	public   String   getSplansfornam() 
	{ 
		
		return   splansfornam; 
		
	} 
	
	public   void   setSplansfornam(String   splansfornamP) 
	{ 
		splansfornam   =   splansfornamP; 
		
	} 
	

	public   String   getSplnam() 
	{ 
		
		return   splnam; 
	} 
	
	public   void   setSplnam(String   splnamP) 
	{ 
		splnam   =   splnamP; 
		
	} 
	
	public   String   getSplnum() 
	{ 
		
		return   splnum; 
	} 
	
	public   void   setSplnum(String   splnumP) 
	{ 
		splnum   =   splnumP; 
		
	} 
	

	public   String   getSplokdate() 
	{ 
		
		return   splokdate; 
	} 
	
	public   void   setSplokdate(String   splokdateP) 
	{ 
		splokdate   =   splokdateP; 
		
	} 
	
	public   String   getStatus() 
	{ 
		
		return   status; 
	} 
	
	public   void   setStatus(String   statusP) 
	{ 
		status   =   statusP; 
		
	} 
	
	public   String   getStfnum() 
	{ 
		
		return   stfnum; 
	} 
	
	public   void   setStfnum(String   stfnumP) 
	{ 
		stfnum   =   stfnumP; 
		
	} 
	
	public   String   getCursys() 
	{ 
		
		return   cursys; 
	} 
	
	public   void   setCursys(String   cursysP) 
	{ 
		// The currency code is held only here; amt is kept beside it as separate text and carries
		// no currency of its own.
		cursys   =   cursysP; 
		
	} 


	public String getShipport() {
		return shipport;
	}

	public void setShipport(String shipport) {
		this.shipport = shipport;
	}

	/**
	 * Plain assignment like every other setter in this class; passing null clears the value.
	 */
	public void setUsefullife(String usefullife) {
		this.usefullife = usefullife;
	}

	public String getUsefullife() {
		return usefullife;
	}

}
