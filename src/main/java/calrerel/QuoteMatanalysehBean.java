/*
 * Holds one material-analysis record as nineteen String properties, each with a plain getter and
 * setter and no other logic. Most names match the tbt_matanalyseh columns that createMata fills;
 * stockamt, feeamt and remark are the extras.
 */
package calrerel;

import java.io.Serializable;

/**
 * Implementing Serializable allows Java serialization of instances, which works because every
 * field is a String.
 */
public class QuoteMatanalysehBean implements Serializable {
	/**
	 * Fields have package access, so code in calrerel can read and write them without the
	 * accessors. All start as null, so a getter returns null until its setter has run.
	 */
	String quotgesasknum = null;
	String askdate = null;
	String stfnum = null;
	String goonum = null;
	String oriseqno = null;
	String dispstatus = null;
	/**
	 * Amounts, prices and quantities are kept as text. Nothing here parses or checks them, so
	 * callers must convert and validate them before doing arithmetic.
	 */
	String stockamt = null;
	String feeamt = null;
	String stockprice = null;
	String standard = null;
	String packunit = null;
	String packsize = null;
	String unit = null;
	String pcs = null;
	String qty = null;
	String stocklistno = null;
	String gooname = null;
	String billtype = null;
	String remark = null;

	/**
	 * Accessors follow the JavaBean get/set naming pattern, so reflection-based tools can resolve
	 * property names such as remark or stockprice.
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * Setters store the argument as given, including null or an empty string, without trimming.
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAskdate() {
		return askdate;
	}

	public void setAskdate(String askdate) {
		this.askdate = askdate;
	}

	public String getBilltype() {
		return billtype;
	}

	public void setBilltype(String billtype) {
		this.billtype = billtype;
	}

	public String getDispstatus() {
		return dispstatus;
	}

	public void setDispstatus(String dispstatus) {
		this.dispstatus = dispstatus;
	}

	public String getFeeamt() {
		return feeamt;
	}

	public void setFeeamt(String feeamt) {
		this.feeamt = feeamt;
	}

	public String getGooname() {
		return gooname;
	}

	public void setGooname(String gooname) {
		this.gooname = gooname;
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

	public String getQuotgesasknum() {
		return quotgesasknum;
	}

	public void setQuotgesasknum(String quotgesasknum) {
		this.quotgesasknum = quotgesasknum;
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public String getStfnum() {
		return stfnum;
	}

	public void setStfnum(String stfnum) {
		this.stfnum = stfnum;
	}

	public String getStockamt() {
		return stockamt;
	}

	public void setStockamt(String stockamt) {
		this.stockamt = stockamt;
	}

	public String getStocklistno() {
		return stocklistno;
	}

	public void setStocklistno(String stocklistno) {
		this.stocklistno = stocklistno;
	}

	public String getStockprice() {
		return stockprice;
	}

	public void setStockprice(String stockprice) {
		this.stockprice = stockprice;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
