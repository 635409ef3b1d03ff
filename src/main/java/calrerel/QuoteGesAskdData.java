/*
 * Holds one row of twenty-three String values, each null until set and read or written through a
 * plain getter and setter with no checks or conversion. QuoteGesAskdBean copies these values into
 * its parallel lists in addRow and resetRow, and builds new instances from them in getVector. A
 * field added here must therefore be handled in all four bean methods to survive a round trip.
 */
package calrerel;

import java.io.Serializable;

public class QuoteGesAskdData implements Serializable{
	String quotgesasknum = null;
	String seqno = null;
	String goonum = null;
	String gesgoonum = null;
	String gooname = null;
	String gooengnam = null;
	String standard = null;
	String packunit = null;
	String packsize = null;
	String unit = null;
	String pcs = null;
	/**
	 * qty and pcs are kept apart, and changing one never updates the other.
	 */
	String qty = null;
	String pic = null;
	String remark = null;
	String asktype = null;
	/**
	 * long1, width, high and cubage are stored independently, and nothing here computes cubage
	 * from the three dimensions or checks that they agree.
	 */
	String long1 = null;
	String width = null;
	String high = null;
	String cubage = null;
	/**
	 * Weights are text, with their unit held separately in weightunit, and no conversion is done.
	 */
	String grossweight = null;
	String netweight = null;
	String weightunit = null;
	String moq = null;
	/**
	 * Like every accessor here, a getter returns whatever was last set, including null.
	 */
	public String getMoq() {
		return moq;
	}
	public void setMoq(String moq) {
		this.moq = moq;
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
	public String getHigh() {
		return high;
	}
	public void setHigh(String high) {
		this.high = high;
	}
	public String getLong1() {
		return long1;
	}
	public void setLong1(String long1) {
		this.long1 = long1;
	}
	public String getNetweight() {
		return netweight;
	}
	public void setNetweight(String netweight) {
		this.netweight = netweight;
	}
	public String getWeightunit() {
		return weightunit;
	}
	public void setWeightunit(String weightunit) {
		this.weightunit = weightunit;
	}
	public String getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public String getAsktype() {
		return asktype;
	}
	public void setAsktype(String asktype) {
		this.asktype = asktype;
	}
	public String getGesgoonum() {
		return gesgoonum;
	}
	public void setGesgoonum(String gesgoonum) {
		this.gesgoonum = gesgoonum;
	}
	/**
	 * The field and its accessors are spelled gooengnam, while QuoteGesAskdBean stores the value
	 * in its list lgooengname.
	 */
	public String getGooengnam() {
		return gooengnam;
	}
	public void setGooengnam(String gooengnam) {
		this.gooengnam = gooengnam;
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
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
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
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
}
