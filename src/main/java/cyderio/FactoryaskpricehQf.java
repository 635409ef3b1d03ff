/*
 * Carries one supplier quote line as String properties: its own key, the inquiry number it belongs
 * to, supplier and staff codes, two currency and exchange-rate pairs, and price and margin
 * figures. Every field starts null and is set and read through plain accessors with no conversion
 * or checks. Unlike the bean classes beside it, this class does not implement Serializable.
 */
package cyderio;

/** 
* <p> 供應商報價單主表信息       </p> 
*/ 

public class FactoryaskpricehQf{

	/**
	 * Nothing in this class keeps this key non-null or unique.
	 */
	private   String   quotgesasknum   =   null;  //外采报价单号： #PK
	/**
	 * Uses the same property name as the key of the inquiry header bean, so a line can be matched
	 * to its header by comparing these two strings.
	 */
	private   String   factoryasknum   =   null; 
	private   String   stfnumq   =   null;        //采购员代码        
	private   String   splnam   =   null;         //供應商名稱       
	private   String   splnum   =   null;         //供應商編號       
	private   String   stfnumf   =   null;        //工厂跟单代码            
	private   String   status   =   null;         //报价单状态        
	/**
	 * The factory side and the purchase side each hold their own currency code and rate pair.
	 * Nothing here converts between them, so any figure that spans both currencies has to be
	 * worked out by the caller from both pairs.
	 */
	private   String   cursysf   =   null;        //工厂币别代码      
	private   String   exratef   =   null;        //工厂汇率          
	private   String   cursysq   =   null;        //外采币别代码      
	private   String   exrateq   =   null;        //外采汇率          
	/**
	 * The ex fields are not declared in number order, and there is no ex5 or ex8; match them by
	 * name, not by position.
	 */
	private   String   ex1   =   null;            //成本价            
	private   String   ex3   =   null;            //工厂交期或产能    
	private   String   ex2   =   null;            //外采交期或产能    
	/**
	 * Prices, rates and margins are all text; parse them before any arithmetic, and expect null
	 * for values that were never set.
	 */
	private   String   ypprice   =   null;        //样品价            
	private   String   ypprofit   =   null;       //样品利润率        
	private   String   price   =   null;          //规模价            
	private   String   ex4   =   null;            //规模量            
	private   String   ex6   =   null;            //样品等获利        
	private   String   priceck   =   null;        //模仁价            
	private   String   costprfmarg   =   null;    //利润率%           
	private   String   ex7   =   null;            //审核加减          
	private   String   ex10   =   null;           //跟单员比对差额    
	private   String   ex9   =   null;            //跟单员获利        
	private   String   massprice   =   null;      //大货利润率        
	private   String   dplprofit   =   null;      //大货单价          
	private   String   usefullife   =   null;     //使用年限         
	private   String   remark   =   null;       //备注             
	private   String   goonum   =   null;       //商品簡碼編號      
	private   String   goonam   =   null;       //商品名稱         
	/**
	 * Held as text, so sorting by this value orders it as strings (for example "100" before "20")
	 * unless it is parsed first.
	 */
	private   String   oriseqno   =   null;       //仕样明细序号(向字典表取)           
	/**
	 * Nothing here assigns the number; the caller sets it. For example, if the highest number so
	 * far is 20, the next line gets 30.
	 */
	private   String   listno   =   null;       //单次询价明细序号  由最大序号往前加10
	/**
	 * A separate code from status above; compare it as a string such as "2", not as an integer.
	 */
	private   String   dispstatus   =   null;       //报价单明细状态： 0：取消; 1：保存; 2：提交
	private   String   audmind   =   null;       //审核备注
	/**
	 * Set and read like the other fields; nothing in this class fills it in.
	 */
	private   String   accountper   =   null;
	  
	public String getAccountper() {
		return accountper;
	}

	public void setAccountper(String accountper) {
		this.accountper = accountper;
	}

	public String getFactoryasknum() {
		return factoryasknum;
	}

	public void setFactoryasknum(String factoryasknum) {
		this.factoryasknum = factoryasknum;
	}

	public String getQuotgesasknum() {
		return quotgesasknum;
	}

	public void setQuotgesasknum(String quotgesasknum) {
		this.quotgesasknum = quotgesasknum;
	}

	public String getSplnam() {
		return splnam;
	}

	public void setSplnam(String splnam) {
		this.splnam = splnam;
	}

	public String getSplnum() {
		return splnum;
	}

	public void setSplnum(String splnum) {
		this.splnum = splnum;
	}

	public String getStfnumf() {
		return stfnumf;
	}

	public void setStfnumf(String stfnumf) {
		this.stfnumf = stfnumf;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Any string is accepted; no order of moves between status codes is enforced here.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getStfnumq() {
		return stfnumq;
	}

	public void setStfnumq(String stfnumq) {
		this.stfnumq = stfnumq;
	}

	public String getCostprfmarg() {
		return costprfmarg;
	}

	public void setCostprfmarg(String costprfmarg) {
		this.costprfmarg = costprfmarg;
	}

	public String getCursysf() {
		return cursysf;
	}

	public void setCursysf(String cursysf) {
		this.cursysf = cursysf;
	}

	public String getCursysq() {
		return cursysq;
	}

	public void setCursysq(String cursysq) {
		this.cursysq = cursysq;
	}

	public String getDplprofit() {
		return dplprofit;
	}

	public void setDplprofit(String dplprofit) {
		this.dplprofit = dplprofit;
	}

	public String getEx1() {
		return ex1;
	}

	public void setEx1(String ex1) {
		this.ex1 = ex1;
	}

	public String getEx10() {
		return ex10;
	}

	public void setEx10(String ex10) {
		this.ex10 = ex10;
	}

	public String getEx2() {
		return ex2;
	}

	public void setEx2(String ex2) {
		this.ex2 = ex2;
	}

	public String getEx3() {
		return ex3;
	}

	public void setEx3(String ex3) {
		this.ex3 = ex3;
	}

	public String getEx4() {
		return ex4;
	}

	public void setEx4(String ex4) {
		this.ex4 = ex4;
	}

	public String getEx6() {
		return ex6;
	}

	public void setEx6(String ex6) {
		this.ex6 = ex6;
	}

	public String getEx7() {
		return ex7;
	}

	public void setEx7(String ex7) {
		this.ex7 = ex7;
	}

	public String getEx9() {
		return ex9;
	}

	public void setEx9(String ex9) {
		this.ex9 = ex9;
	}

	public String getExratef() {
		return exratef;
	}

	public void setExratef(String exratef) {
		this.exratef = exratef;
	}

	public String getExrateq() {
		return exrateq;
	}

	public void setExrateq(String exrateq) {
		this.exrateq = exrateq;
	}

	public String getMassprice() {
		return massprice;
	}

	public void setMassprice(String massprice) {
		this.massprice = massprice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPriceck() {
		return priceck;
	}

	public void setPriceck(String priceck) {
		this.priceck = priceck;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUsefullife() {
		return usefullife;
	}

	/**
	 * The header beans have a property with the same name, but the copies are not linked, so
	 * changing one leaves the others as they were.
	 */
	public void setUsefullife(String usefullife) {
		this.usefullife = usefullife;
	}

	public String getYpprice() {
		return ypprice;
	}

	public void setYpprice(String ypprice) {
		this.ypprice = ypprice;
	}

	public String getYpprofit() {
		return ypprofit;
	}

	public void setYpprofit(String ypprofit) {
		this.ypprofit = ypprofit;
	}

	public String getGoonum() {
		return goonum;
	}

	public void setGoonum(String goonum) {
		this.goonum = goonum;
	}

	public String getOriseqno() {
		return oriseqno;
	}

	public void setOriseqno(String oriseqno) {
		this.oriseqno = oriseqno;
	}

	public String getListno() {
		return listno;
	}

	public void setListno(String listno) {
		this.listno = listno;
	}

	public String getGoonam() {
		return goonam;
	}

	public void setGoonam(String goonam) {
		this.goonam = goonam;
	}

	public String getDispstatus() {
		return dispstatus;
	}

	public void setDispstatus(String dispstatus) {
		this.dispstatus = dispstatus;
	}

	public String getAudmind() {
		return audmind;
	}

	/**
	 * Note text is stored exactly as given, including null or empty strings.
	 */
	public void setAudmind(String audmind) {
		this.audmind = audmind;
	}


}
