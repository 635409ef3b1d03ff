/*
 * Holds twenty-three String values, all null until set, each read and written through a plain
 * getter and setter pair with no checks, copying or conversion. Nothing ties the values together:
 * stockprice, fobprice and exrate sit side by side and no price is computed from another.
 * QuoteForecastBean builds its rows from QuoteForecastdData, not from this class.
 */
package calrerel;

import java.io.Serializable;

public class QuoteForecasthData implements Serializable{
	/**
	 * Fields are package-private, so code in calrerel can change them without going through the
	 * setters.
	 */
	String quotgesasknum = null;
	String askdate = null;
	String stfnum = null;
	String goonum = null;
	String stockprice = null;
	String oriseqno = null;
	String asktype = null;
	String dispstatus = null;
	/**
	 * Rates and margins are text, not numbers, so a caller that calculates with them must parse
	 * them itself and cope with null or non-numeric values.
	 */
	String exrate = null;
	String drawbackrate = null;
	String costprfmarg = null;
	String fobprice = null;
	String listno = null;
	String standard = null;
	String packunit = null;
	String packsize = null;
	String unit = null;
	String pcs = null;
	/**
	 * qty and pcs are separate fields, and setting one does not change the other.
	 */
	String qty = null;
	String gooname = null;
	String proliferate = null;
	String fobaudprice = null;
	String audmind = null;
	/**
	 * A getter returns null until its setter is called, and a setter accepts null, which puts the
	 * field back to its starting value.
	 */
	public String getAudmind() {
		return audmind;
	}
	public void setAudmind(String audmind) {
		this.audmind = audmind;
	}
	public String getFobaudprice() {
		return fobaudprice;
	}
	public void setFobaudprice(String fobaudprice) {
		this.fobaudprice = fobaudprice;
	}
	public String getProliferate() {
		return proliferate;
	}
	public void setProliferate(String proliferate) {
		this.proliferate = proliferate;
	}
	public String getAskdate() {
		return askdate;
	}
	public void setAskdate(String askdate) {
		this.askdate = askdate;
	}
	public String getAsktype() {
		return asktype;
	}
	public void setAsktype(String asktype) {
		this.asktype = asktype;
	}
	public String getCostprfmarg() {
		return costprfmarg;
	}
	public void setCostprfmarg(String costprfmarg) {
		this.costprfmarg = costprfmarg;
	}
	public String getDispstatus() {
		return dispstatus;
	}
	public void setDispstatus(String dispstatus) {
		this.dispstatus = dispstatus;
	}
	public String getDrawbackrate() {
		return drawbackrate;
	}
	public void setDrawbackrate(String drawbackrate) {
		this.drawbackrate = drawbackrate;
	}
	public String getExrate() {
		return exrate;
	}
	public void setExrate(String exrate) {
		this.exrate = exrate;
	}
	public String getFobprice() {
		return fobprice;
	}
	public void setFobprice(String fobprice) {
		this.fobprice = fobprice;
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
	public String getListno() {
		return listno;
	}
	public void setListno(String listno) {
		this.listno = listno;
	}
	public String getOriseqno() {
		return oriseqno;
	}
	public void setOriseqno(String oriseqno) {
		this.oriseqno = oriseqno;
	}
	/**
	 * packsize and packunit are stored independently, and nothing here checks that they agree.
	 */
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
	/**
	 * quotgesasknum is also a field of QuoteGesAskhData and QuoteGesAskdData. This class keeps its
	 * own copy, so changing one object does not update the others.
	 */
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
