/*
 * Holds one record as a plain serializable bean of thirty-two String properties, each read and
 * written through its own getter and setter with no logic between them. Every field starts as the
 * empty string, so a fresh instance returns "" rather than null from any getter until a caller
 * passes null to a setter. Nothing is validated, converted or cross-checked here: dates, fees,
 * weights and codes all travel as text. Any parsing or formatting belongs to the code that fills
 * or reads the bean.
 */
package cyderio;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives one from the
 * class shape. Adding, removing or retyping a field changes it, and instances serialized before
 * the change then fail to deserialize with InvalidClassException.
 */
public class TransportaskBean implements Serializable{
    /**
     * The empty-string default lets callers concatenate or call equals on any getter result
     * without a null check. A new field needs the same initializer or it breaks that pattern.
     */
    private String transportasknum="";
    private String askdate="";
    private String stfcod="";
    private String stfnam="";
    private String contractnum="";
    private String compnum="";
    private String compname="";
    private String complinkman="";
    private String comptel="";
    private String compemail="";
    private String splokdate="";
    private String shipschedule="";
    private String maxweight="";
    private String usefuldate="";
    private String protype="";
    private String asktime="";
    private String remark="";
    private String message="";
    private String filename="";
    private String aimport="";
    private String shipport="";
    private String expcounty="";
    /**
     * The fee fields are text, not numbers. An unset fee is "", which Double.parseDouble or new
     * BigDecimal rejects with NumberFormatException, so any caller that parses these values must
     * handle the empty case first.
     */
    private String gpfee20="";
    private String gpfee40="";
    private String hqfee40="";
    private String fr20="";
    private String fr40="";
    private String floattranfee="";
    private String roship="";
    private String sggpfee="";
    private String portfee="";
    /**
     * Like the rest, status is free text; this class enforces no set of allowed values and no
     * order of changes.
     */
    private String status="";
    /** Creates a new instance of TransportaskBean */
    public TransportaskBean() {
    }

    /**
     * Getters return the stored reference directly; String is immutable, so callers cannot alter
     * the bean through the returned value.
     */
    public String getAimport() {
        return aimport;
    }

    /**
     * Setters assign without trimming or null checks. Passing null replaces the empty-string
     * default, and later getters then return null.
     */
    public void setAimport(String aimport) {
        this.aimport = aimport;
    }

    public String getAskdate() {
        return askdate;
    }

    public void setAskdate(String askdate) {
        this.askdate = askdate;
    }

    public String getAsktime() {
        return asktime;
    }

    public void setAsktime(String asktime) {
        this.asktime = asktime;
    }

    public String getCompemail() {
        return compemail;
    }

    public void setCompemail(String compemail) {
        this.compemail = compemail;
    }

    public String getComplinkman() {
        return complinkman;
    }

    public void setComplinkman(String complinkman) {
        this.complinkman = complinkman;
    }

    public String getCompname() {
        return compname;
    }

    public void setCompname(String compname) {
        this.compname = compname;
    }

    public String getCompnum() {
        return compnum;
    }

    public void setCompnum(String compnum) {
        this.compnum = compnum;
    }

    public String getComptel() {
        return comptel;
    }

    public void setComptel(String comptel) {
        this.comptel = comptel;
    }

    public String getContractnum() {
        return contractnum;
    }

    public void setContractnum(String contractnum) {
        this.contractnum = contractnum;
    }

    public String getExpcounty() {
        return expcounty;
    }

    public void setExpcounty(String expcounty) {
        this.expcounty = expcounty;
    }

    public String getFilename() {
        return filename;
    }

    /**
     * Only the name text is stored; no file is opened, checked or created here.
     */
    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFloattranfee() {
        return floattranfee;
    }

    public void setFloattranfee(String floattranfee) {
        this.floattranfee = floattranfee;
    }

    public String getFr20() {
        return fr20;
    }

    public void setFr20(String fr20) {
        this.fr20 = fr20;
    }

    public String getFr40() {
        return fr40;
    }

    public void setFr40(String fr40) {
        this.fr40 = fr40;
    }

    public String getGpfee20() {
        return gpfee20;
    }

    public void setGpfee20(String gpfee20) {
        this.gpfee20 = gpfee20;
    }

    public String getGpfee40() {
        return gpfee40;
    }

    public void setGpfee40(String gpfee40) {
        this.gpfee40 = gpfee40;
    }

    public String getHqfee40() {
        return hqfee40;
    }

    public void setHqfee40(String hqfee40) {
        this.hqfee40 = hqfee40;
    }

    public String getMaxweight() {
        return maxweight;
    }

    public void setMaxweight(String maxweight) {
        this.maxweight = maxweight;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPortfee() {
        return portfee;
    }

    public void setPortfee(String portfee) {
        this.portfee = portfee;
    }

    public String getProtype() {
        return protype;
    }

    public void setProtype(String protype) {
        this.protype = protype;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRoship() {
        return roship;
    }

    public void setRoship(String roship) {
        this.roship = roship;
    }

    public String getSggpfee() {
        return sggpfee;
    }

    public void setSggpfee(String sggpfee) {
        this.sggpfee = sggpfee;
    }

    public String getShipport() {
        return shipport;
    }

    public void setShipport(String shipport) {
        this.shipport = shipport;
    }

    public String getShipschedule() {
        return shipschedule;
    }

    public void setShipschedule(String shipschedule) {
        this.shipschedule = shipschedule;
    }

    public String getSplokdate() {
        return splokdate;
    }

    public void setSplokdate(String splokdate) {
        this.splokdate = splokdate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStfcod() {
        return stfcod;
    }

    public void setStfcod(String stfcod) {
        this.stfcod = stfcod;
    }

    public String getStfnam() {
        return stfnam;
    }

    public void setStfnam(String stfnam) {
        this.stfnam = stfnam;
    }

    public String getTransportasknum() {
        return transportasknum;
    }

    /**
     * No check for uniqueness or format is made; whatever text is given is kept.
     */
    public void setTransportasknum(String transportasknum) {
        this.transportasknum = transportasknum;
    }

    public String getUsefuldate() {
        return usefuldate;
    }

    /**
     * Stored as text with no date parsing, so any format the caller supplies is kept unchanged.
     */
    public void setUsefuldate(String usefuldate) {
        this.usefuldate = usefuldate;
    }
    
}
