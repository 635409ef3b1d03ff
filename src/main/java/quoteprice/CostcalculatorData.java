/*
 * Carries one set of cost and selling figures as forty-two String properties with plain getters
 * and setters. Most figures come as rate and amount pairs. In declaration order, the tax pairs,
 * fee1 to fee4, otherfeeF, allfeeF and remarkF come before allcostamt. The ship, bank, insure,
 * commision and agio pairs, otherfeeS, allfeeS and remarkS come before allsellamt. No method
 * computes, rounds or checks anything, so keeping an amount consistent with its rate, or a total
 * with its parts, is entirely the caller's job. Every field starts as null.
 */
package quoteprice;

/**
 * This class does not implement Serializable, so Java serialization of any object graph that
 * contains an instance fails with NotSerializableException.
 */
public class CostcalculatorData {
    private String billno;
    private String type;
    /**
     * A rate and its amount are separate strings. Setting vataxrate does not update vataxamt, so
     * after a rate change the caller must also set the matching amount or the pair will disagree.
     */
    private String vataxrate;
    private String vataxamt;
    private String untreadtaxrate;
    private String untreadtaxamt;
    private String fee1rate;
    private String fee1amt;
    private String fee2rate;
    private String fee2amt;
    private String fee3rate;
    private String fee3amt;
    private String fee4rate;
    private String fee4amt;
    private String otherfeeFrate;
    private String otherfeeFamt;
    /**
     * allfeeFrate and allfeeFamt are not derived from the fee fields above them. A later change to
     * fee1amt through fee4amt or otherfeeFamt leaves them stale until they are set again.
     */
    private String allfeeFrate;
    private String allfeeFamt;
    private String remarkF;
    /**
     * allcostamt is stored, not summed, so it reflects only the last value passed to
     * setAllcostamt.
     */
    private String allcostamt;
    private String shipfeerate;
    private String shipfeeamt;
    private String bankfeerate;
    private String bankfeeamt;
    private String insurefeerate;
    private String insurefeeamt;
    private String commisionrate;
    private String commisionamt;
    private String agiorate;
    private String agioamt;
    private String otherfeeSrate;
    private String otherfeeSamt;
    private String allfeeSrate;
    private String allfeeSamt;
    private String remarkS;
    /**
     * allsellamt is also stored rather than computed from the selling-side fields declared above
     * it.
     */
    private String allsellamt;
    /**
     * exchangerate, gainrate, gainUSDamt and gainRMBamt are independent strings, and none is
     * computed from another here.
     */
    private String exchangerate;
    private String gainrate;
    private String gainUSDamt;
    private String gainRMBamt;
    private String managefeeamt;//管理费
    private String sinosurefeeamt;//中信保费
    /** Creates a new instance of CostCalculatorData */
    public CostcalculatorData() {
    }

    /**
     * Getters return null for any field never set. Callers that format or parse these values must
     * check for null first, because new BigDecimal((String) null) throws NullPointerException.
     */
    public String getAgioamt() {
        return agioamt;
    }

    /**
     * Setters store the value as given, with no trimming, null check or number validation. A value
     * such as "abc" is kept and fails only when some caller tries to parse it.
     */
    public void setAgioamt(String agioamt) {
        this.agioamt = agioamt;
    }

    public String getAgiorate() {
        return agiorate;
    }

    public void setAgiorate(String agiorate) {
        this.agiorate = agiorate;
    }

    public String getAllcostamt() {
        return allcostamt;
    }

    public void setAllcostamt(String allcostamt) {
        this.allcostamt = allcostamt;
    }

    public String getAllfeeFamt() {
        return allfeeFamt;
    }

    public void setAllfeeFamt(String allfeeFamt) {
        this.allfeeFamt = allfeeFamt;
    }

    public String getAllfeeFrate() {
        return allfeeFrate;
    }

    public void setAllfeeFrate(String allfeeFrate) {
        this.allfeeFrate = allfeeFrate;
    }

    public String getAllfeeSamt() {
        return allfeeSamt;
    }

    public void setAllfeeSamt(String allfeeSamt) {
        this.allfeeSamt = allfeeSamt;
    }

    public String getAllfeeSrate() {
        return allfeeSrate;
    }

    public void setAllfeeSrate(String allfeeSrate) {
        this.allfeeSrate = allfeeSrate;
    }

    public String getAllsellamt() {
        return allsellamt;
    }

    public void setAllsellamt(String allsellamt) {
        this.allsellamt = allsellamt;
    }

    public String getBankfeeamt() {
        return bankfeeamt;
    }

    public void setBankfeeamt(String bankfeeamt) {
        this.bankfeeamt = bankfeeamt;
    }

    public String getBankfeerate() {
        return bankfeerate;
    }

    public void setBankfeerate(String bankfeerate) {
        this.bankfeerate = bankfeerate;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getCommisionamt() {
        return commisionamt;
    }

    public void setCommisionamt(String commisionamt) {
        this.commisionamt = commisionamt;
    }

    public String getCommisionrate() {
        return commisionrate;
    }

    public void setCommisionrate(String commisionrate) {
        this.commisionrate = commisionrate;
    }

    public String getExchangerate() {
        return exchangerate;
    }

    /**
     * The string is not parsed here, so its decimal format is kept exactly as supplied and must
     * suit whatever code later converts it.
     */
    public void setExchangerate(String exchangerate) {
        this.exchangerate = exchangerate;
    }

    public String getFee1amt() {
        return fee1amt;
    }

    public void setFee1amt(String fee1amt) {
        this.fee1amt = fee1amt;
    }

    public String getFee1rate() {
        return fee1rate;
    }

    public void setFee1rate(String fee1rate) {
        this.fee1rate = fee1rate;
    }

    public String getFee2amt() {
        return fee2amt;
    }

    public void setFee2amt(String fee2amt) {
        this.fee2amt = fee2amt;
    }

    public String getFee2rate() {
        return fee2rate;
    }

    public void setFee2rate(String fee2rate) {
        this.fee2rate = fee2rate;
    }

    public String getFee3amt() {
        return fee3amt;
    }

    public void setFee3amt(String fee3amt) {
        this.fee3amt = fee3amt;
    }

    public String getFee3rate() {
        return fee3rate;
    }

    public void setFee3rate(String fee3rate) {
        this.fee3rate = fee3rate;
    }

    public String getFee4amt() {
        return fee4amt;
    }

    public void setFee4amt(String fee4amt) {
        this.fee4amt = fee4amt;
    }

    public String getFee4rate() {
        return fee4rate;
    }

    public void setFee4rate(String fee4rate) {
        this.fee4rate = fee4rate;
    }

    public String getGainrate() {
        return gainrate;
    }

    public void setGainrate(String gainrate) {
        this.gainrate = gainrate;
    }

    public String getGainRMBamt() {
        return gainRMBamt;
    }

    public void setGainRMBamt(String gainRMBamt) {
        this.gainRMBamt = gainRMBamt;
    }

    public String getGainUSDamt() {
        return gainUSDamt;
    }

    public void setGainUSDamt(String gainUSDamt) {
        this.gainUSDamt = gainUSDamt;
    }

    public String getInsurefeeamt() {
        return insurefeeamt;
    }

    public void setInsurefeeamt(String insurefeeamt) {
        this.insurefeeamt = insurefeeamt;
    }

    public String getInsurefeerate() {
        return insurefeerate;
    }

    public void setInsurefeerate(String insurefeerate) {
        this.insurefeerate = insurefeerate;
    }

    public String getOtherfeeFamt() {
        return otherfeeFamt;
    }

    public void setOtherfeeFamt(String otherfeeFamt) {
        this.otherfeeFamt = otherfeeFamt;
    }

    public String getOtherfeeFrate() {
        return otherfeeFrate;
    }

    public void setOtherfeeFrate(String otherfeeFrate) {
        this.otherfeeFrate = otherfeeFrate;
    }

    public String getOtherfeeSamt() {
        return otherfeeSamt;
    }

    public void setOtherfeeSamt(String otherfeeSamt) {
        this.otherfeeSamt = otherfeeSamt;
    }

    public String getOtherfeeSrate() {
        return otherfeeSrate;
    }

    public void setOtherfeeSrate(String otherfeeSrate) {
        this.otherfeeSrate = otherfeeSrate;
    }

    public String getRemarkF() {
        return remarkF;
    }

    public void setRemarkF(String remarkF) {
        this.remarkF = remarkF;
    }

    public String getRemarkS() {
        return remarkS;
    }

    public void setRemarkS(String remarkS) {
        this.remarkS = remarkS;
    }

    public String getShipfeeamt() {
        return shipfeeamt;
    }

    public void setShipfeeamt(String shipfeeamt) {
        this.shipfeeamt = shipfeeamt;
    }

    public String getShipfeerate() {
        return shipfeerate;
    }

    public void setShipfeerate(String shipfeerate) {
        this.shipfeerate = shipfeerate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUntreadtaxamt() {
        return untreadtaxamt;
    }

    public void setUntreadtaxamt(String untreadtaxamt) {
        this.untreadtaxamt = untreadtaxamt;
    }

    public String getUntreadtaxrate() {
        return untreadtaxrate;
    }

    public void setUntreadtaxrate(String untreadtaxrate) {
        this.untreadtaxrate = untreadtaxrate;
    }

    public String getVataxamt() {
        return vataxamt;
    }

    public void setVataxamt(String vataxamt) {
        this.vataxamt = vataxamt;
    }

    public String getVataxrate() {
        return vataxrate;
    }

    public void setVataxrate(String vataxrate) {
        this.vataxrate = vataxrate;
    }

	/**
	 * @return Returns the managefeeamt.
	 */
	public String getManagefeeamt() {
		return managefeeamt;
	}

	/**
	 * @param managefeeamt The managefeeamt to set.
	 */
	public void setManagefeeamt(String managefeeamt) {
		this.managefeeamt = managefeeamt;
	}

	/**
	 * @return Returns the sinosurefeeamt.
	 */
	public String getSinosurefeeamt() {
		return sinosurefeeamt;
	}

	/**
	 * @param sinosurefeeamt The sinosurefeeamt to set.
	 */
	public void setSinosurefeeamt(String sinosurefeeamt) {
		// This amount and managefeeamt have no rate field paired with them, so nothing in the
		// class ties them to a percentage.
		this.sinosurefeeamt = sinosurefeeamt;
	}
    
    
}
