package cyderio;

import java.io.Serializable;

/** 
* <p> title:工厂报价信息 </p> 
* <p> 
* Description: 工厂报价信息，提供添加、修改、删除、查询功能
* </p> 
*/ 

public class FactoryquotepricehBean implements Serializable{

	/**
	 * All seventeen fields are Strings that start as null, so default Java serialization covers
	 * the whole bean. Setters store the argument as given, with no trimming, format check or null
	 * check.
	 */
	private   String   strQuotecod   =   null;  //报价单号： #PK
	private   String   strCscod   =   null; 
	private   String   strSnamcod   =   null; //客户名称简码        
	private   String   strSplnum   =   null;   //委托单编号工厂询价编号      
	private   String   strConman   =   null;       //联系人         
	private   String   strCcod   =   null;         //公司币别       
	private   String   strMdate   =   null;        //跟单日期    
	private   String   strState   =   null;            //经营方式            
	private   String   strRemark   =   null;            //备注
	private   String   strEx1   =   null;        //厂商简码      
	private   String   strEx2   =   null;        //厂商名称          
	/**
	 * The codes 1 and 2 are only described here; setEx3 does not restrict the value to them.
	 */
	private   String   strEx3   =   null;        //商品in/out = 1 为内销商品，指以国内客户需求为主；外销为2 。
	private   String   strEx4   =   null;            //商品状态    
	private   String   strEx5   =   null;            
	/**
	 * strSquotedate and strQuotedate are two separate fields with their own setters; setting one
	 * never fills the other.
	 */
	private   String   strSquotedate   =   null;  //同马来询价日期，单头默认年月日，明细一行一行的资料自动加上时间。年月日   
	private   String   strAuditingcod   =   null; 
	private   String   strQuotedate = null;

	/**
	 * Leaves every field null, so each getter returns null until its matching setter runs.
	 */
	public   FactoryquotepricehBean()  
	{ 
	
	} //end: FactoryquotepricehBean()

	//--------------------------------------------------------- field1
	/**
	 * <p>供应商报价信息</p>
	 * @param inStrQuotecod - 供应商报价编号
	 */
	public void setQuotecod( String inStrQuotecod )
	{
		this.strQuotecod   =   inStrQuotecod; 
	} //end: setQuotecod()

	public   String   getQuotecod() 
	{ 
		return   this.strQuotecod; 
	} //end: getQuotecod()
	
	//--------------------------------------------------------- field2
	/**
	 * <p>供应商公司</p>
	 * @param inStrCscod - 供应商公司
	 */
	public void setCscod( String inStrCscod )
	{
		this.strCscod   =   inStrCscod; 
	} //end: setCscod()

	public   String   getCscod() 
	{ 
		return   this.strCscod; 
	} //end: getCscod()
	
	//--------------------------------------------------------- field3
	/**
	 * <p>供应商简码</p>
	 * @param inStrSnamcod - 供应商简码
	 */
	public void setSnamcod( String inStrSnamcod )
	{
		this.strSnamcod   =   inStrSnamcod; 
	} //end: setSnamcod()
	
	public   String   getSnamcod() 
	{ 
		return   this.strSnamcod; 
	} //end: getSnamcod()
	
	//--------------------------------------------------------- field4
	/**
	 * <p>供应商编号</p>
	 * @param inStrSplnum - 供应商编号
	 */
	public void setSplnum( String inStrSplnum )
	{
		this.strSplnum   =   inStrSplnum; 
	} //end: setSplnum()
	
	public   String   getSplnum()
	{ 
		return   this.strSplnum;
	}  //end: getSplnum()
	
	//--------------------------------------------------------- field5
	/**
	 * <p>供应商联系人</p>
	 * @param inStrConman - 供应商联系人
	 */
	public void setConman( String inStrConman )
	{
		this.strConman   =   inStrConman; 
	} //end: setConman()
	
	public   String   getConman()
	{ 
		return   this.strConman;
	} //end: getConman()
	
	//--------------------------------------------------------- field6
	/**
	 * <p>供应商币别</p>
	 * @param inStrCcod - 商品询价的货币
	 */
	public void setCcod( String inStrCcod )
	{
		this.strCcod   =   inStrCcod; 
	} //end: setCcod()
	
	public   String   getCcod()
	{ 
		return   this.strCcod;
	} //end: getCcod()
	
	//--------------------------------------------------------- field7
	/**
	 * <p>报价出货日期</p>
	 * @param inStrMdate - 报价出货日期
	 */
	public void setMdate( String inStrMdate )
	{
		this.strMdate   =   inStrMdate; 
	} //end: setMdate()
	
	public   String   getMdate()
	{ 
		return   this.strMdate;
	} //end: getMdate()
	
	//--------------------------------------------------------- field8
	/**
	 * <p>状态</p>
	 * @param inStrState - 状态
	 */
	public void setState( String inStrState )
	{
		this.strState   =   inStrState; 
	} //end: setState()
	
	public   String   getState()
	{ 
		return   this.strState;
	} //end: getState()
	
	//--------------------------------------------------------- field9
	/**
	 * <p>备注说明</p>
	 * @param inStrRemark - 备注说明
	 */
	public void setRemark( String inStrRemark )
	{
		this.strRemark   =   inStrRemark; 
	} //end: setRemark()
	
	public   String   getRemark()
	{ 
		return   this.strRemark;
	} //end: getRemark()
	
	//--------------------------------------------------------- field10
	/**
	 * <p>客户名称</p>
	 * @param inStrEx1 - 客户名称
	 */
	public void setEx1( String inStrEx1 )
	{
		this.strEx1   =   inStrEx1; 
	} //end: setEx1()
	
	public   String   getEx1()
	{ 
		return   this.strEx1;
	} //end: getEx1()
	
	//--------------------------------------------------------- field11
	/**
	 * <p>原材料费</p>
	 * @param inStrEx2 - 
	 */
	public void setEx2( String inStrEx2 )
	{
		this.strEx2   =   inStrEx2; 
	} //end: setEx2()
	
	public   String   getEx2()
	{ 
		return   this.strEx2;
	} //end: getEx2()
	
	//--------------------------------------------------------- field12
	/**
	 * <p>制单日期</p>
	 * @param inStrEx3 - 制单日期
	 */
	public void setEx3( String inStrEx3 )
	{
		this.strEx3   =   inStrEx3; 
	} //end: setEx3()
	
	public   String   getEx3()
	{ 
		return   this.strEx3;
	} //end: getEx3()
	
	//--------------------------------------------------------- field13
	/**
	 * <p>业务员帐户</p>
	 * @param inStrEx4 - 业务员帐户
	 */
	public void setEx4( String inStrEx4 )
	{
		this.strEx4   =   inStrEx4; 
	} //end: setEx4()
	
	public   String   getEx4()
	{ 
		return   this.strEx4;
	} //end: getEx4()
	
	//--------------------------------------------------------- field14
	/**
	 * <p>交货日期</p>
	 * @param inStrEx5 - 交货日期
	 */
	public void setEx5( String inStrEx5 )
	{
		this.strEx5   =   inStrEx5; 
	} //end: setEx5()
	
	public   String   getEx5()
	{ 
		return   this.strEx5;
	} //end: getEx5()
	
	//--------------------------------------------------------- field15
	/**
	 * <p>报价日期</p>
	 * @param inStrSquotedate - 报价日期
	 */
	public void setSquotedate( String inStrSquotedate )
	{
		this.strSquotedate   =   inStrSquotedate; 
	} //end: setSquotedate()
	
	public   String   getSquotedate()
	{ 
		return   this.strSquotedate;
	} //end: getSquotedate()
	
	//--------------------------------------------------------- field16
	/**
	 * <p>审核编号</p>
	 * @param inStrAuditingcod - 审核编号
	 */
	public void setAuditingcod( String inStrAuditingcod )
	{
		this.strAuditingcod   =   inStrAuditingcod; 
	} //end: setAuditingcod()
	
	public   String   getAuditingcod()
	{ 
		return   this.strAuditingcod;
	} //end: getAuditingcod()
	
	//--------------------------------------------------------- field17
	/**
	 * <p>询价日期</p>
	 * @param inStrQuotedate - 询价日期
	 */
	public void setQuotedate( String inStrQuotedate )
	{
		this.strQuotedate   = inStrQuotedate; 
	} //end: setQuotedate()

	public String  getQuotedate()
	{
		return strQuotedate;
	} //end: getQuotedate()
	
} //end: FactoryquotepricehBean
