/*
 * Holds one line of a quote forecast's material list as ten String fields, filled and read only
 * through the plain accessors below or directly by code in the same package.
 */
package calrerel;

import java.io.Serializable;

/**
 * <p> 报价预测明细（物料清单）的一行 </p>
 * Plain holder: every field is a String that starts as null; nothing here parses or checks a value.
 */
public class QuoteForecastdData implements Serializable{
	/**
	 * The fields are package-private, so same-package code can read or assign them without the
	 * accessors.
	 */
	String seqno = null;
	String listno = null;
	String goonum = null;
	String gooname = null;
	String standard = null;
	String unit = null;
	/**
	 * qty, stockprice and amt are independent: setting qty or stockprice leaves amt unchanged, and
	 * nothing here computes amt from the other two.
	 */
	String qty = null;
	String stockprice = null;
	String amt = null;
	String remark = null;
	/**
	 * Each getter returns the stored reference as is, and each setter stores what it is given,
	 * null included.
	 */
	public String getSeqno() {
		return seqno;
	}
	public void setSeqno(String seqno) {
		this.seqno = seqno;
	}
	public String getListno() {
		return listno;
	}
	public void setListno(String listno) {
		this.listno = listno;
	}
	public String getGoonum() {
		return goonum;
	}
	public void setGoonum(String goonum) {
		this.goonum = goonum;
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
	public String getQty() {
		return qty;
	}
	public void setQty(String qty) {
		this.qty = qty;
	}
	public String getStockprice() {
		return stockprice;
	}
	public void setStockprice(String stockprice) {
		this.stockprice = stockprice;
	}
	public String getAmt() {
		return amt;
	}
	public void setAmt(String amt) {
		this.amt = amt;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
