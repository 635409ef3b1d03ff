/*
 * Holds one line of a factory inquiry as 25 String fields. Most fields have a getter and setter
 * pair; the inquiry number and line number have only setters.
 */
package cyderio;

import java.io.Serializable;

/**
 * <p> 工厂询价单明细的一行 </p>
 * Plain holder: every field is a String that starts as null; nothing here parses or checks a value.
 * factoryasknum and seqno are only set (the header number and line number of the row).
 */
public class FactoryaskpricedData implements Serializable{
	/**
	 * The fields are package-private, so same-package code can read or assign them directly.
	 */
	String goonum = null;
	String splgoonum = null;
	String gooname = null;
	String standard = null;
	String unit = null;
	String packunit = null;
	String packsize = null;
	String pcs = null;
	String qty = null;
	/**
	 * price and amt are independent: setting qty or price leaves amt unchanged.
	 */
	String price = null;
	String amt = null;
	String pic = null;
	String remark = null;
	/**
	 * ex1 to ex10 are free-form text slots with no rules attached to them here.
	 */
	String ex1 = null;
	String ex2 = null;
	String ex3 = null;
	String ex4 = null;
	String ex5 = null;
	String ex6 = null;
	String ex7 = null;
	String ex8 = null;
	String ex9 = null;
	String ex10 = null;
	/**
	 * Without getters, these two values are readable only by same-package code, or by
	 * serialization through Serializable.
	 */
	String factoryasknum = null;
	String seqno = null;
	/**
	 * Each getter returns the stored reference as is, and each setter stores what it is given,
	 * null included, with no trimming.
	 */
	public String getGoonum() {
		return goonum;
	}
	public void setGoonum(String goonum) {
		this.goonum = goonum;
	}
	public String getSplgoonum() {
		return splgoonum;
	}
	public void setSplgoonum(String splgoonum) {
		this.splgoonum = splgoonum;
	}
	public String getGooname() {
		return gooname;
	}
	public void setGooname(String gooname) {
		this.gooname = gooname;
	}
	public String getStandard() {
		return standard;
	}
	public void setStandard(String standard) {
		this.standard = standard;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getPackunit() {
		return packunit;
	}
	public void setPackunit(String packunit) {
		this.packunit = packunit;
	}
	public String getPacksize() {
		return packsize;
	}
	public void setPacksize(String packsize) {
		this.packsize = packsize;
	}
	public String getPcs() {
		return pcs;
	}
	public void setPcs(String pcs) {
		this.pcs = pcs;
	}
	public String getQty() {
		return qty;
	}
	public void setQty(String qty) {
		this.qty = qty;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getAmt() {
		return amt;
	}
	public void setAmt(String amt) {
		this.amt = amt;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getEx1() {
		return ex1;
	}
	public void setEx1(String ex1) {
		this.ex1 = ex1;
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
	public String getEx5() {
		return ex5;
	}
	public void setEx5(String ex5) {
		this.ex5 = ex5;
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
	public String getEx8() {
		return ex8;
	}
	public void setEx8(String ex8) {
		this.ex8 = ex8;
	}
	public String getEx9() {
		return ex9;
	}
	public void setEx9(String ex9) {
		this.ex9 = ex9;
	}
	public String getEx10() {
		return ex10;
	}
	public void setEx10(String ex10) {
		this.ex10 = ex10;
	}
	/**
	 * Sets the inquiry number that this line belongs to.
	 */
	public void setFactoryasknum(String factoryasknum) {
		this.factoryasknum = factoryasknum;
	}
	public void setSeqno(String seqno) {
		this.seqno = seqno;
	}
}
