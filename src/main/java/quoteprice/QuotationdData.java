/*
 * Carries one line of a quotation between layers as a serializable JavaBean. Each value sits in a
 * package-private field, and for most fields a get/set pair reads or replaces it. No
 * serialVersionUID is declared, so Java serialization derives the version from the class
 * structure. Adding or removing a field or method therefore changes that version, and older
 * serialized instances then fail to deserialize.
 */
package quoteprice;

import java.io.Serializable;

/**
 * <p> 报价单明细的一行 </p>
 * Plain holder: every field is a String that starts as null; nothing here parses or checks a value.
 * quotnum and seqno are only set (the header number and line number of the row).
 */
public class QuotationdData implements Serializable{
	/**
	 * Fields have no access modifier, so any class in package quoteprice can read or write them
	 * directly and bypass the accessors.
	 */
	String goonum = null;
	String gesgoonum = null;
	String ciqgoonum = null;
	String gooname = null;
	String gooengname = null;
	String standard = null;
	String unit = null;
	/**
	 * cost, saleprice, qty and amt hold text as given. Callers convert them to numbers themselves
	 * and must cope with null or blank.
	 */
	String cost = null;
	String saleprice = null;
	String packsize = null;
	String packunit = null;
	String pcs = null;
	String qty = null;
	String amt = null;
	String pic = null;
	String remark = null;
	/**
	 * ex1 to ex10 follow the same field-plus-accessor pattern, so adding ex11 means a field, a
	 * getter and a setter named getEx11 and setEx11.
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
	String longth = null;
	String width = null;
	String high = null;
	String cubage = null;
	String grossweight = null;
	String netweight = null;
	String moq = null;
	String weightunit = null;
	/**
	 * Property names follow the JavaBeans rule of capitalizing the first letter after get or set.
	 * So qty_20 is exposed as getQty_20 and setQty_20, and bean tools see a property named qty_20.
	 */
	String qty_20 = null;
	String qty_40 = null;
	String qty_40h = null;
	String packmode = null;
	/**
	 * Written only through setQuotnum and setSeqno. With no getters, reflection-based bean tools
	 * treat these as write-only properties.
	 */
	String quotnum = null;
	String seqno = null;
	/**
	 * Each getter returns the field as last set, or null if it was never set.
	 */
	public String getGoonum() {
		return goonum;
	}
	/**
	 * Setters store the argument unchanged, including null or empty text.
	 */
	public void setGoonum(String goonum) {
		this.goonum = goonum;
	}
	public String getGesgoonum() {
		return gesgoonum;
	}
	public void setGesgoonum(String gesgoonum) {
		this.gesgoonum = gesgoonum;
	}
	public String getCiqgoonum() {
		return ciqgoonum;
	}
	public void setCiqgoonum(String ciqgoonum) {
		this.ciqgoonum = ciqgoonum;
	}
	public String getGooname() {
		return gooname;
	}
	public void setGooname(String gooname) {
		this.gooname = gooname;
	}
	public String getGooengname() {
		return gooengname;
	}
	public void setGooengname(String gooengname) {
		this.gooengname = gooengname;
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
	public String getCost() {
		return cost;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	public String getSaleprice() {
		return saleprice;
	}
	public void setSaleprice(String saleprice) {
		this.saleprice = saleprice;
	}
	public String getPacksize() {
		return packsize;
	}
	public void setPacksize(String packsize) {
		this.packsize = packsize;
	}
	public String getPackunit() {
		return packunit;
	}
	public void setPackunit(String packunit) {
		this.packunit = packunit;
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
	 * getLongth and getHigh keep the field names as written; renaming them would rename the bean
	 * properties that reflection-based callers see.
	 */
	public String getLongth() {
		return longth;
	}
	public void setLongth(String longth) {
		this.longth = longth;
	}
	public String getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public String getHigh() {
		return high;
	}
	public void setHigh(String high) {
		this.high = high;
	}
	public String getCubage() {
		return cubage;
	}
	public void setCubage(String cubage) {
		this.cubage = cubage;
	}
	public String getGrossweight() {
		return grossweight;
	}
	public void setGrossweight(String grossweight) {
		this.grossweight = grossweight;
	}
	public String getNetweight() {
		return netweight;
	}
	public void setNetweight(String netweight) {
		this.netweight = netweight;
	}
	public String getMoq() {
		return moq;
	}
	public void setMoq(String moq) {
		this.moq = moq;
	}
	public String getWeightunit() {
		return weightunit;
	}
	public void setWeightunit(String weightunit) {
		this.weightunit = weightunit;
	}
	public String getQty_20() {
		return qty_20;
	}
	public void setQty_20(String qty_20) {
		this.qty_20 = qty_20;
	}
	public String getQty_40() {
		return qty_40;
	}
	public void setQty_40(String qty_40) {
		this.qty_40 = qty_40;
	}
	public String getQty_40h() {
		return qty_40h;
	}
	public void setQty_40h(String qty_40h) {
		this.qty_40h = qty_40h;
	}
	public String getPackmode() {
		return packmode;
	}
	public void setPackmode(String packmode) {
		this.packmode = packmode;
	}
	/**
	 * The only way to set quotnum from outside the package; nothing in the class reads it back.
	 */
	public void setQuotnum(String quotnum) {
		this.quotnum = quotnum;
	}
	public void setSeqno(String seqno) {
		this.seqno = seqno;
	}
}
