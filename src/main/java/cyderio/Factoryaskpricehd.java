/*
 * Holds inquiry values such as number, date, supplier, staff and currency alongside item, class,
 * price and quantity values, all as String. Every field starts null and passes through plain
 * accessors unchanged. The class is not Serializable.
 */
package cyderio;

/** 
* <p> 供應商報價單主表信息       </p> 
*/ 

public class Factoryaskpricehd{

	private   String   factoryasknum   =   null;
	private   String   askdate   =   null; 
	private   String   splnum   =   null;
	/**
	 * Name and code pairs here (supplier, staff and class) are stored separately, so setting a
	 * code does not look up or change the matching name.
	 */
	private   String   splnam   =   null;         //供應商名稱       
	private   String   stfnam   =   null;
	private   String   stfnum   =   null;        //工厂跟单代码            
	/**
	 * Price and largeqprice carry no currency of their own, so they are meant to be read together
	 * with this code.
	 */
	private   String   cursys   =   null;        //工厂币别代码      
	private   String   remark   =   null;
	private   String   goonum   =   null;
	private   String   goonam   =   null;
	private   String   price   =   null;
	private   String   clsnum   =   null;
	private   String   clsnam   =   null;
	private   String   usefullife   =   null;
	/**
	 * Quantity held as text; compare it as a number only after parsing it.
	 */
	private   String   moq   =   null;
	/**
	 * Kept apart from price; neither value is worked out from the other in this class.
	 */
	private   String   largeqprice   =   null;
	/**
	 * Free text, stored as given with no length check in this class.
	 */
	private   String   specialrequ   =   null;
	
	public String getLargeqprice() {
		return largeqprice;
	}

	public void setLargeqprice(String largeqprice) {
		this.largeqprice = largeqprice;
	}

	public String getMoq() {
		return moq;
	}

	public void setMoq(String moq) {
		this.moq = moq;
	}

	public String getSpecialrequ() {
		return specialrequ;
	}

	public void setSpecialrequ(String specialrequ) {
		this.specialrequ = specialrequ;
	}

	public String getUsefullife() {
		return usefullife;
	}

	public void setUsefullife(String usefullife) {
		this.usefullife = usefullife;
	}

	public String getAskdate() {
		return askdate;
	}

	public void setAskdate(String askdate) {
		this.askdate = askdate;
	}

	public String getClsnam() {
		return clsnam;
	}

	public void setClsnam(String clsnam) {
		this.clsnam = clsnam;
	}

	public String getClsnum() {
		return clsnum;
	}

	public void setClsnum(String clsnum) {
		this.clsnum = clsnum;
	}

	public String getCursys() {
		return cursys;
	}

	public void setCursys(String cursys) {
		this.cursys = cursys;
	}

	public String getFactoryasknum() {
		return factoryasknum;
	}

	public void setFactoryasknum(String factoryasknum) {
		this.factoryasknum = factoryasknum;
	}

	public String getGoonam() {
		return goonam;
	}

	public void setGoonam(String goonam) {
		this.goonam = goonam;
	}

	public String getGoonum() {
		return goonum;
	}

	public void setGoonum(String goonum) {
		this.goonum = goonum;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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

	public String getStfnam() {
		return stfnam;
	}

	public void setStfnam(String stfnam) {
		this.stfnam = stfnam;
	}

	public String getStfnum() {
		return stfnum;
	}

	/**
	 * Changing the code leaves stfnam as it was.
	 */
	public void setStfnum(String stfnum) {
		this.stfnum = stfnum;
	}
	
}
