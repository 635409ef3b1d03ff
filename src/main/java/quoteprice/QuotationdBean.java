/*
 * Keeps an ordered list of QuotationdData rows in a Vector. Rows are addressed by position, and
 * getVector hands out the live list itself.
 */
package quoteprice;

import java.io.Serializable;
import java.util.Vector;

public class QuotationdBean implements Serializable{
    Vector vctSCDData = new Vector();

    public void addRow(QuotationdData scdData){
        vctSCDData.add(scdData);
    }
    public void delRow(int id){
        vctSCDData.remove(id);
    }
    public void updRow(int id,QuotationdData scdData){
        vctSCDData.set(id, scdData);
    }
    public Vector getVector(){
        return vctSCDData;
    }
}
