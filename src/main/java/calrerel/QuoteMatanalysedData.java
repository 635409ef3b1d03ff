/*
 * Serializable holder for one detail row: eleven String fields, all null until set. getMataBean
 * fills it from a query row, and QuoteMatanalyseBean splits it into, and rebuilds it from, its
 * parallel lists. Getters and setters pass the reference straight through, so quantity, price and
 * amount stay text exactly as read.
 */
package calrerel;

import java.io.Serializable;

public class QuoteMatanalysedData implements Serializable{

	//物品详细清单号码
	String stocklistno = null;
	//物品序列号
	String seqno = null;
	//物品编号
	String goonum = null;
	//数量
	String qty = null;
	//物品单价
	String stockprice = null;
	//物品金额
	String amt = null;
	//备注
	String remark = null;
	//状况
	String dispstatus = null;
	//物品中文名
	String gooname = null;
	//规格
	String standard = null;
	//单位
	String unit = null;

	
	/**
	 * The amount is carried as text, and upd_tbt_quoteforecastd writes it unchanged into c_amt of
	 * tbt_quoteforecastd.
	 */
	public String getAmt() {
		return amt;
	}
	public void setAmt(String amt) {
		this.amt = amt;
	}
	public String getDispstatus() {
		return dispstatus;
	}
	/**
	 * Holds the c_dispstatus text read from tbt_matanalysed, the column that quotePriceCheck sets
	 * to '2' and savePrice sets to '1'.
	 */
	public void setDispstatus(String dispstatus) {
		this.dispstatus = dispstatus;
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
	public String getQty() {
		return qty;
	}
	public void setQty(String qty) {
		this.qty = qty;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getSeqno() {
		return seqno;
	}
	public void setSeqno(String seqno) {
		this.seqno = seqno;
	}
	public String getStandard() {
		return standard;
	}
	public void setStandard(String standard) {
		this.standard = standard;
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
