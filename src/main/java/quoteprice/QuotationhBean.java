package quoteprice;

import java.io.Serializable;

/**
 * Quotation header whose fields are all text. Unlike TransportaskBean, every field here starts
 * null, so a getter returns null until its setter runs. Callers must check before calling string
 * methods on the result.
 */
public class QuotationhBean implements Serializable {
	/**
	 * Nothing in this class generates quotnum or checks it for presence or uniqueness.
	 */
	private String quotnum = null;
	/**
	 * Every date field in this class, including quotdate, askdate, usefuldate, approvedate,
	 * deliverydate and createdate, is plain text with no format check. Any string is stored and
	 * returned unchanged.
	 */
	private String quotdate = null;
	private String opername = null;
	private String stfnum = null;
	private String gesnam = null;
	private String gesnum = null;
	private String geslev = null;
	private String askdate = null;
	private String usefuldate = null;
	private String shipport = null;
	private String destport = null;
	private String paymode = null;
	private String payterms = null;
	private String conveyance = null;
	/**
	 * priceterms and priceterms2 are independent fields; setting one leaves the other untouched.
	 */
	private String priceterms = null;
	private String priceterms2 = null;
	/**
	 * cursys is free text; nothing here relates it to exrate or to the amounts.
	 */
	private String cursys = null;
	/**
	 * commisionrate, discrate and amt are text, so values such as "5" and "5%" are both accepted.
	 * Nothing here parses or checks them.
	 */
	private String commisionrate = null;
	private String discrate = null;
	private String amt = null;
	/**
	 * filename is kept as given; nothing here checks that the file exists.
	 */
	private String filename = null;
	private String remark = null;
	/**
	 * The approve fields and the gesrestore fields are set one by one; nothing here ties them to
	 * each other or to status.
	 */
	private String approvedate = null;
	private String approvename = null;
	private String approvedes = null;
	private String gesrestoredate = null;
	private String gesrestoredes = null;
	/**
	 * status is free text, with no enforced set of values or order of changes.
	 */
	private String status = null;
    private String remindnd = null;//备货期
    private String ex1 = null;
    private String ex2 = null;
    private String ex3 = null;
    private String ex4 = null;
    private String ex5 = null;
    private String compnum = null;//工厂编号
    /**
     * factoryasknum and quotgesasknum are plain text; nothing here validates them.
     */
    private String factoryasknum=null;
    private String quotgesasknum=null;
    /**
     * rmbamt is stored, not computed: setAmt and setExrate leave it as it was. A caller that needs
     * the three to agree has to set all three.
     */
    private String rmbamt=null;
    private String exrate=null;
    private String deliverydate=null;
    private String clsnum=null;
    private String createdate=null;
    /**
     * mailid is plain text and may stay null.
     */
    private String mailid=null;
    
    /**
     * The terms fields from brand to exprterms are independent text blocks with no default, so
     * each returns null until set.
     */
    private String brand=null;
    private String qualityterms=null;
    private String checkterms=null;
    private String packterms=null;
    private String consiterms=null;
    private String inseterms=null;
    private String tranterms=null;
    private String claimterms=null;
    private String exprterms=null;
 
    /**
     * The five custom terms are separate fields rather than a list, so code handling them has to
     * address each by name. A sixth would need a new field with its own getter and setter.
     */
    private String customterms1=null;
    private String customterms2=null;
    private String customterms3=null;
    private String customterms4=null;
    private String customterms5=null;
    
    /**
     * offtel, movtel and email are stored as given, with no format check.
     */
    private String offtel=null;
    private String movtel=null;
    private String email=null;
    
    public QuotationhBean() {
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
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getQualityterms() {
		return qualityterms;
	}
	public void setQualityterms(String qualityterms) {
		this.qualityterms = qualityterms;
	}
	public String getCheckterms() {
		return checkterms;
	}
	public void setCheckterms(String checkterms) {
		this.checkterms = checkterms;
	}
	public String getPackterms() {
		return packterms;
	}
	public void setPackterms(String packterms) {
		this.packterms = packterms;
	}
	public String getConsiterms() {
		return consiterms;
	}
	public void setConsiterms(String consiterms) {
		this.consiterms = consiterms;
	}
	public String getInseterms() {
		return inseterms;
	}
	public void setInseterms(String inseterms) {
		this.inseterms = inseterms;
	}
	public String getTranterms() {
		return tranterms;
	}
	public void setTranterms(String tranterms) {
		this.tranterms = tranterms;
	}
	public String getClaimterms() {
		return claimterms;
	}
	public void setClaimterms(String claimterms) {
		this.claimterms = claimterms;
	}
	public String getExprterms() {
		return exprterms;
	}
	public void setExprterms(String exprterms) {
		this.exprterms = exprterms;
	}
	public String getCustomterms1() {
		return customterms1;
	}
	public void setCustomterms1(String customterms1) {
		this.customterms1 = customterms1;
	}
	public String getCustomterms2() {
		return customterms2;
	}
	public void setCustomterms2(String customterms2) {
		this.customterms2 = customterms2;
	}
	public String getCustomterms3() {
		return customterms3;
	}
	public void setCustomterms3(String customterms3) {
		this.customterms3 = customterms3;
	}
	public String getCustomterms4() {
		return customterms4;
	}
	public void setCustomterms4(String customterms4) {
		this.customterms4 = customterms4;
	}
	public String getCustomterms5() {
		return customterms5;
	}
	public void setCustomterms5(String customterms5) {
		this.customterms5 = customterms5;
	}
    
    public String getExrate() {
		return exrate;
	}

	public void setExrate(String exrate) {
		this.exrate = exrate;
	}

	public String getRmbamt() {
		return rmbamt;
	}

	public void setRmbamt(String rmbamt) {
		this.rmbamt = rmbamt;
	}

	

	/**
	 * @return Returns the factoryasknum.
	 */
	public String getFactoryasknum() {
		return factoryasknum;
	}

	/**
	 * @param factoryasknum The factoryasknum to set.
	 */
	public void setFactoryasknum(String factoryasknum) {
		this.factoryasknum = factoryasknum;
	}

	/**
	 * @return Returns the amt.
	 */
	public String getAmt() {
		return amt;
	}

	/**
	 * @param amt The amt to set.
	 */
	public void setAmt(String amt) {
		this.amt = amt;
	}

	/**
	 * @return Returns the approvedate.
	 */
	public String getApprovedate() {
		return approvedate;
	}

	/**
	 * @param approvedate The approvedate to set.
	 */
	public void setApprovedate(String approvedate) {
		this.approvedate = approvedate;
	}

	/**
	 * @return Returns the approvedes.
	 */
	public String getApprovedes() {
		return approvedes;
	}

	/**
	 * @param approvedes The approvedes to set.
	 */
	public void setApprovedes(String approvedes) {
		this.approvedes = approvedes;
	}

	/**
	 * @return Returns the approvename.
	 */
	public String getApprovename() {
		return approvename;
	}

	/**
	 * @param approvename The approvename to set.
	 */
	public void setApprovename(String approvename) {
		this.approvename = approvename;
	}

	/**
	 * @return Returns the askdate.
	 */
	public String getAskdate() {
		return askdate;
	}

	/**
	 * @param askdate The askdate to set.
	 */
	public void setAskdate(String askdate) {
		this.askdate = askdate;
	}

	/**
	 * @return Returns the commisionrate.
	 */
	public String getCommisionrate() {
		return commisionrate;
	}

	/**
	 * @param commisionrate The commisionrate to set.
	 */
	public void setCommisionrate(String commisionrate) {
		this.commisionrate = commisionrate;
	}

	/**
	 * @return Returns the conveyance.
	 */
	public String getConveyance() {
		return conveyance;
	}

	/**
	 * @param conveyance The conveyance to set.
	 */
	public void setConveyance(String conveyance) {
		this.conveyance = conveyance;
	}

	/**
	 * @return Returns the cursys.
	 */
	public String getCursys() {
		return cursys;
	}

	/**
	 * @param cursys The cursys to set.
	 */
	public void setCursys(String cursys) {
		this.cursys = cursys;
	}

	/**
	 * @return Returns the destport.
	 */
	public String getDestport() {
		return destport;
	}

	/**
	 * @param destport The destport to set.
	 */
	public void setDestport(String destport) {
		this.destport = destport;
	}

	/**
	 * @return Returns the discrate.
	 */
	public String getDiscrate() {
		return discrate;
	}

	/**
	 * @param discrate The discrate to set.
	 */
	public void setDiscrate(String discrate) {
		this.discrate = discrate;
	}

	/**
	 * @return Returns the filename.
	 */
	public String getFilename() {
		return filename;
	}

	/**
	 * @param filename The filename to set.
	 */
	public void setFilename(String filename) {
		this.filename = filename;
	}

	/**
	 * @return Returns the geslev.
	 */
	public String getGeslev() {
		return geslev;
	}

	/**
	 * @param geslev The geslev to set.
	 */
	public void setGeslev(String geslev) {
		this.geslev = geslev;
	}

	/**
	 * @return Returns the gesnam.
	 */
	public String getGesnam() {
		return gesnam;
	}

	/**
	 * @param gesnam The gesnam to set.
	 */
	public void setGesnam(String gesnam) {
		this.gesnam = gesnam;
	}

	/**
	 * @return Returns the gesnum.
	 */
	public String getGesnum() {
		return gesnum;
	}

	/**
	 * @param gesnum The gesnum to set.
	 */
	public void setGesnum(String gesnum) {
		this.gesnum = gesnum;
	}

	/**
	 * @return Returns the gesrestoredate.
	 */
	public String getGesrestoredate() {
		return gesrestoredate;
	}

	/**
	 * @param gesrestoredate The gesrestoredate to set.
	 */
	public void setGesrestoredate(String gesrestoredate) {
		this.gesrestoredate = gesrestoredate;
	}

	/**
	 * @return Returns the gesrestoredes.
	 */
	public String getGesrestoredes() {
		return gesrestoredes;
	}

	/**
	 * @param gesrestoredes The gesrestoredes to set.
	 */
	public void setGesrestoredes(String gesrestoredes) {
		this.gesrestoredes = gesrestoredes;
	}

	/**
	 * @return Returns the opername.
	 */
	public String getOpername() {
		return opername;
	}

	/**
	 * @param opername The opername to set.
	 */
	public void setOpername(String opername) {
		this.opername = opername;
	}

	/**
	 * @return Returns the paymode.
	 */
	public String getPaymode() {
		return paymode;
	}

	/**
	 * @param paymode The paymode to set.
	 */
	public void setPaymode(String paymode) {
		this.paymode = paymode;
	}

	/**
	 * @return Returns the payterms.
	 */
	public String getPayterms() {
		return payterms;
	}

	/**
	 * @param payterms The payterms to set.
	 */
	public void setPayterms(String payterms) {
		this.payterms = payterms;
	}

	/**
	 * @return Returns the priceterms.
	 */
	public String getPriceterms() {
		return priceterms;
	}

	/**
	 * @param priceterms The priceterms to set.
	 */
	public void setPriceterms(String priceterms) {
		this.priceterms = priceterms;
	}

	/**
	 * @return Returns the priceterms2.
	 */
	public String getPriceterms2() {
		return priceterms2;
	}

	/**
	 * @param priceterms2 The priceterms2 to set.
	 */
	public void setPriceterms2(String priceterms2) {
		this.priceterms2 = priceterms2;
	}

	/**
	 * @return Returns the quotdate.
	 */
	public String getQuotdate() {
		return quotdate;
	}

	/**
	 * @param quotdate The quotdate to set.
	 */
	public void setQuotdate(String quotdate) {
		this.quotdate = quotdate;
	}

	/**
	 * @return Returns the quotnum.
	 */
	public String getQuotnum() {
		return quotnum;
	}

	/**
	 * @param quotnum The quotnum to set.
	 */
	public void setQuotnum(String quotnum) {
		this.quotnum = quotnum;
	}

	/**
	 * @return Returns the remark.
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * @param remark The remark to set.
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * @return Returns the shipport.
	 */
	public String getShipport() {
		return shipport;
	}

	/**
	 * @param shipport The shipport to set.
	 */
	public void setShipport(String shipport) {
		this.shipport = shipport;
	}

	/**
	 * @return Returns the status.
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status The status to set.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return Returns the stfnum.
	 */
	public String getStfnum() {
		return stfnum;
	}

	/**
	 * @param stfnum The stfnum to set.
	 */
	public void setStfnum(String stfnum) {
		this.stfnum = stfnum;
	}

	/**
	 * @return Returns the usefuldate.
	 */
	public String getUsefuldate() {
		return usefuldate;
	}

	/**
	 * @param usefuldate The usefuldate to set.
	 */
	public void setUsefuldate(String usefuldate) {
		this.usefuldate = usefuldate;
	}

	/**
	 * @return Returns the remindnd.
	 */
	public String getRemindnd() {
		return remindnd;
	}

	/**
	 * @param remindnd The remindnd to set.
	 */
	public void setRemindnd(String remindnd) {
		this.remindnd = remindnd;
	}

	/**
	 * @return Returns the ex1.
	 */
	public String getEx1() {
		return ex1;
	}

	/**
	 * @param ex1 The ex1 to set.
	 */
	public void setEx1(String ex1) {
		this.ex1 = ex1;
	}

	/**
	 * @return Returns the ex2.
	 */
	public String getEx2() {
		return ex2;
	}

	/**
	 * @param ex2 The ex2 to set.
	 */
	public void setEx2(String ex2) {
		this.ex2 = ex2;
	}

	/**
	 * @return Returns the ex3.
	 */
	public String getEx3() {
		return ex3;
	}

	/**
	 * @param ex3 The ex3 to set.
	 */
	public void setEx3(String ex3) {
		this.ex3 = ex3;
	}

	/**
	 * @return Returns the ex4.
	 */
	public String getEx4() {
		return ex4;
	}

	/**
	 * @param ex4 The ex4 to set.
	 */
	public void setEx4(String ex4) {
		this.ex4 = ex4;
	}

	/**
	 * @return Returns the ex5.
	 */
	public String getEx5() {
		return ex5;
	}

	/**
	 * @param ex5 The ex5 to set.
	 */
	public void setEx5(String ex5) {
		this.ex5 = ex5;
	}

	/**
	 * @return Returns the compnum.
	 */
	public String getCompnum() {
		return compnum;
	}

	/**
	 * @param compnum The compnum to set.
	 */
	public void setCompnum(String compnum) {
		this.compnum = compnum;
	}

	/**
	 * @return Returns the quotgesasknum.
	 */
	public String getQuotgesasknum() {
		return quotgesasknum;
	}

	/**
	 * @param quotgesasknum The quotgesasknum to set.
	 */
	public void setQuotgesasknum(String quotgesasknum) {
		this.quotgesasknum = quotgesasknum;
	}

	/**
	 * @return Returns the deliverydate.
	 */
	public String getDeliverydate() {
		return deliverydate;
	}

	/**
	 * @param deliverydate The deliverydate to set.
	 */
	public void setDeliverydate(String deliverydate) {
		this.deliverydate = deliverydate;
	}

	/**
	 * @return Returns the clsnum.
	 */
	public String getClsnum() {
		return clsnum;
	}

	/**
	 * @param clsnum The clsnum to set.
	 */
	public void setClsnum(String clsnum) {
		this.clsnum = clsnum;
	}

	/**
	 * @return Returns the createdate.
	 */
	public String getCreatedate() {
		return createdate;
	}

	/**
	 * @param createdate The createdate to set.
	 */
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	/**
	 * @return Returns the mailid.
	 */
	public String getMailid() {
		return mailid;
	}

	/**
	 * @param mailid The mailid to set.
	 */
	public void setMailid(String mailid) {
		this.mailid = mailid;
	}
	

}
