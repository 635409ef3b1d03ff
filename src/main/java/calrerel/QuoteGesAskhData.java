/*
 * Holds fifty-one String values, each null until set and reached through its own getter and setter
 * with no checks, copying or conversion. Dates, terms, contact details, ports and the numbered
 * slots ex1 to ex20 are all plain text. Nothing checks a format or derives one field from another.
 */
package calrerel;

import java.io.Serializable;

public class QuoteGesAskhData implements Serializable{
	/**
	 * Fields are package-private, so code in calrerel can bypass the setters. quotgesasknum is
	 * also a field of QuoteGesAskdData, but this class holds no list of detail rows.
	 */
	String quotgesasknum = null;
	/**
	 * Date-named fields such as askdate, consdate, usefuldate and createdate are Strings, so no
	 * format is enforced and any ordering or range checks are left to the caller.
	 */
	String askdate = null;
	String opername = null;
	String stfnum = null;
	String gesnam = null;
	/**
	 * gesnam and gesnum are stored apart, and nothing looks one up from the other or checks that
	 * they match.
	 */
	String gesnum = null;
	String conman = null;
	String geslev = null;
	/**
	 * priceterms and priceterms2 are two independent fields, and setting one leaves the other
	 * untouched.
	 */
	String priceterms = null;
	String priceterms2 = null;
	String paymode = null;
	String payterms = null;
	String cursys = null;
	/**
	 * status is free text, and no set of allowed values or order of changes is enforced here.
	 */
	String status = null;
	/**
	 * filename is only a String, and nothing here opens, checks or creates a file by that name.
	 */
	String filename = null;
	String remark = null;
	String consdate = null;
	String usefuldate = null;
	String clsnum = null;
	/**
	 * followman and followmnum are set separately, so they can disagree, and nothing here keeps
	 * them in step.
	 */
	String followman = null;
	String followmnum = null;
	String shipport = null;
	String destport = null;
	String createdate = null;
	/**
	 * The telephone, email and address fields accept any text, including empty or null, without
	 * format checks.
	 */
	String offtel = null;
	String movtel = null;
	String tratel = null;
	String email = null;
	String address = null;
	/**
	 * compnum and gessrc are plain Strings, and no allowed values are checked here.
	 */
	String compnum = null;
	String gessrc = null;
	/**
	 * ex1 to ex20 are twenty numbered slots with identical plain accessors, and the class gives
	 * them no meaning or order of use.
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
	String ex11 = null;
	String ex12 = null;
	String ex13 = null;
	String ex14 = null;
	String ex15 = null;
	String ex16 = null;
	String ex17 = null;
	String ex18 = null;
	String ex19 = null;
	String ex20 = null;


	/**
	 * Each getter returns the field's last set value, or null if it was never set, and each setter
	 * accepts null.
	 */
	public String getClsnum() {
		return clsnum;
	}
	public void setClsnum(String clsnum) {
		this.clsnum = clsnum;
	}
	public String getConsdate() {
		return consdate;
	}
	public void setConsdate(String consdate) {
		this.consdate = consdate;
	}
	public String getUsefuldate() {
		return usefuldate;
	}
	public void setUsefuldate(String usefuldate) {
		this.usefuldate = usefuldate;
	}
	public String getAskdate() {
		return askdate;
	}
	public void setAskdate(String askdate) {
		this.askdate = askdate;
	}
	public String getConman() {
		return conman;
	}
	public void setConman(String conman) {
		this.conman = conman;
	}
	public String getCursys() {
		return cursys;
	}
	public void setCursys(String cursys) {
		this.cursys = cursys;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getGeslev() {
		return geslev;
	}
	public void setGeslev(String geslev) {
		this.geslev = geslev;
	}
	public String getGesnam() {
		return gesnam;
	}
	public void setGesnam(String gesnam) {
		this.gesnam = gesnam;
	}
	public String getGesnum() {
		return gesnum;
	}
	public void setGesnum(String gesnum) {
		this.gesnum = gesnum;
	}
	public String getOpername() {
		return opername;
	}
	public void setOpername(String opername) {
		this.opername = opername;
	}
	public String getPaymode() {
		return paymode;
	}
	public void setPaymode(String paymode) {
		this.paymode = paymode;
	}
	public String getPayterms() {
		return payterms;
	}
	public void setPayterms(String payterms) {
		this.payterms = payterms;
	}
	public String getPriceterms() {
		return priceterms;
	}
	public void setPriceterms(String priceterms) {
		this.priceterms = priceterms;
	}
	public String getPriceterms2() {
		return priceterms2;
	}
	public void setPriceterms2(String priceterms2) {
		this.priceterms2 = priceterms2;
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
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStfnum() {
		return stfnum;
	}
	public void setStfnum(String stfnum) {
		this.stfnum = stfnum;
	}
	public String getDestport() {
		return destport;
	}
	public void setDestport(String destport) {
		this.destport = destport;
	}
	public String getFollowman() {
		return followman;
	}
	public void setFollowman(String followman) {
		this.followman = followman;
	}
	public String getFollowmnum() {
		return followmnum;
	}
	public void setFollowmnum(String followmnum) {
		this.followmnum = followmnum;
	}
	public String getShipport() {
		return shipport;
	}
	public void setShipport(String shipport) {
		this.shipport = shipport;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public String getOfftel() {
		return offtel;
	}
	public void setOfftel(String offtel) {
		this.offtel = offtel;
	}
	public String getMovtel() {
		return movtel;
	}
	public void setMovtel(String movtel) {
		this.movtel = movtel;
	}
	public String getTratel() {
		return tratel;
	}
	public void setTratel(String tratel) {
		this.tratel = tratel;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCompnum() {
		return compnum;
	}
	public void setCompnum(String compnum) {
		this.compnum = compnum;
	}
	public String getGessrc() {
		return gessrc;
	}
	public void setGessrc(String gessrc) {
		this.gessrc = gessrc;
	}
	/**
	 * The ex accessors follow the same pattern as the named ones, so ex1 and ex20 behave alike
	 * apart from which field they touch.
	 */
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
	public String getEx11() {
		return ex11;
	}
	public void setEx11(String ex11) {
		this.ex11 = ex11;
	}
	public String getEx12() {
		return ex12;
	}
	public void setEx12(String ex12) {
		this.ex12 = ex12;
	}
	public String getEx13() {
		return ex13;
	}
	public void setEx13(String ex13) {
		this.ex13 = ex13;
	}
	public String getEx14() {
		return ex14;
	}
	public void setEx14(String ex14) {
		this.ex14 = ex14;
	}
	public String getEx15() {
		return ex15;
	}
	public void setEx15(String ex15) {
		this.ex15 = ex15;
	}
	public String getEx16() {
		return ex16;
	}
	public void setEx16(String ex16) {
		this.ex16 = ex16;
	}
	public String getEx17() {
		return ex17;
	}
	public void setEx17(String ex17) {
		this.ex17 = ex17;
	}
	public String getEx18() {
		return ex18;
	}
	public void setEx18(String ex18) {
		this.ex18 = ex18;
	}
	public String getEx19() {
		return ex19;
	}
	public void setEx19(String ex19) {
		this.ex19 = ex19;
	}
	/**
	 * No generic get or set by name exists, so each field added needs its own getter and setter
	 * pair.
	 */
	public String getEx20() {
		return ex20;
	}
	public void setEx20(String ex20) {
		this.ex20 = ex20;
	}
	
	
}
