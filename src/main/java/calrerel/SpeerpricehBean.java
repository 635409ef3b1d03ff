/*
 * Holds sixteen String values as one record, each private and null until set, and reached only
 * through its setter and getter pair. The setters store the argument as given and the getters
 * return it unchanged, with no checks or conversions.
 */
package calrerel;

import java.io.Serializable;

/**
 * Every field is a String, so instances can be written with standard Java serialization.
 */
public class SpeerpricehBean implements Serializable{
    
    /**
     * Fields carry a str prefix and setter parameters an inStr prefix, so the setters can assign
     * without this. and no parameter hides a field.
     */
    private String strCscod=null;
    private String strSnamnam=null;
    
    /**
     * Like every field here, this starts as null, so a getter called before its setter returns
     * null rather than empty text.
     */
    private String strMdate=null;
    private String strState=null;
    private String strRemark=null;
    private String strGescod=null;
    private String strTradecountry=null;
    private String strBacktime=null;
    private String strCabstract=null;
    private String strBabstract=null;
    private String strGeslev=null;
    private String strEx1=null;
    private String strEx2=null;
    private String strEx3=null;
    private String strEx4=null;
    private String strEx5=null;
    
    /**
     * Any value is accepted, null and empty text included, and nothing is trimmed or checked.
     */
    public void setCscod(String inStrCscod){
    	strCscod=inStrCscod;
    }
    
    public String getCscod(){
    	return strCscod;
    }
    
    public void setSnamnam(String inStrSnamnam){
    	strSnamnam=inStrSnamnam;
    }
    
    public String getSnamnam(){
    	return strSnamnam;
    }
    
    public void setMdate(String inStrMdate){
    	strMdate=inStrMdate;
    }
    
    public String getMdate(){
    	return strMdate;
    }
    
    public void setState(String inStrState){
    	strState=inStrState;
    }
    
    public String getState(){
    	return strState;
    }
    
    public void setRemark(String inStrRemark){
    	strRemark=inStrRemark;
    }
    
    public String getRemark(){
    	return strRemark;
    }
    
    public void setGescod(String inStrGescod){
    	strGescod=inStrGescod;
    }
    
    public String getGescod(){
    	return strGescod;
    }
    
    public void setTradecountry(String inStrTradecountry){
    	strTradecountry=inStrTradecountry;
    }
    
    public String getTradecountry(){
    	return strTradecountry;
    }
    
    public void setBacktime(String inStrBacktime){
    	strBacktime=inStrBacktime;
    }
    
    public String getBacktime(){
    	return strBacktime;
    }
    
    public void setCabstract(String inStrCabstract){
    	strCabstract=inStrCabstract;
    }
    
    public String getCabstract(){
    	return strCabstract;
    }
    
    public void setBabstract(String inStrBabstract){
    	strBabstract=inStrBabstract;
    }
    
    public String getBabstract(){
    	return strBabstract;
    }
    
    public void setGeslev(String inStrGeslev){
    	strGeslev=inStrGeslev;
    }
    
    public String getGeslev(){
    	return strGeslev;
    }
    
   
    
    /**
     * This class gives the five Ex fields no fixed meaning, and their accessors work like the
     * rest.
     */
    public void setEx1(String inStrEx1){
    	strEx1=inStrEx1;
    }
    
    public String getEx1(){
    	return strEx1;
    }
    
    public void setEx2(String inStrEx2){
    	strEx2=inStrEx2;
    }
    
    public String getEx2(){
    	return strEx2;
    }
    
    public void setEx3(String inStrEx3){
    	strEx3=inStrEx3;
    }
    
    public String getEx3(){
    	return strEx3;
    }
    
    public void setEx4(String inStrEx4){
    	strEx4=inStrEx4;
    }
    
    public String getEx4(){
    	return strEx4;
    }
    
    public void setEx5(String inStrEx5){
    	strEx5=inStrEx5;
    }
    
    /**
     * Returns null when setEx5 has not been called.
     */
    public String getEx5(){
    	return strEx5;
    }
    
}
