/*
 * Keeps a table of item rows as thirteen parallel Vectors, one per column, where index i in each
 * Vector is row i. setVector appends a row, resetVector overwrites row id in place, removeVector
 * deletes row id, and getVector hands back all the columns at once. Each method touches every
 * column, so the Vectors keep the same length.
 */
package calrerel;

import java.io.Serializable;
import java.util.Vector;

public class SpeerpricedBean implements Serializable{
	Vector vcscod=new Vector();
	Vector vseqno=new Vector();
	Vector vgooname=new Vector();
	Vector vgooengname=new Vector();
	Vector vstandard=new Vector();
	Vector vunit=new Vector();
	Vector vex1=new Vector();
	Vector vex2=new Vector();
	Vector vex3=new Vector();
	Vector vex4=new Vector();
	Vector vex5=new Vector();
	Vector vremark=new Vector();
	Vector vqty=new Vector();
    
   
    
    public void setVector(String cscod,String seqno,String gooname,String gooengname,String standard,String unit,String ex1,String ex2,
    	String ex3,String ex4,String ex5,String remark,String qty){
    	vcscod.add(cscod);
    	vseqno.add(seqno);
    	vgooname.add(gooname);
    	vgooengname.add(gooengname);
    	vstandard.add(standard);
    	vunit.add(unit);
    	vex1.add(ex1);
    	vex2.add(ex2);
    	vex3.add(ex3);
    	vex4.add(ex4);
    	vex5.add(ex5);
    	vremark.add(remark);
    	vqty.add(qty);
    }
    
    /**
     * Later rows shift down: with rows 0, 1 and 2, removeVector(1) turns the former row 2 into row
     * 1. If all columns are equal in length, an out-of-range id throws at vcscod before anything
     * is removed.
     */
    public void removeVector(int id){
    	vcscod.removeElementAt(id);
    	vseqno.removeElementAt(id);
    	vgooname.removeElementAt(id);
    	vgooengname.removeElementAt(id);
    	vstandard.removeElementAt(id);
    	vunit.removeElementAt(id);
    	vex1.removeElementAt(id);
    	vex2.removeElementAt(id);
    	vex3.removeElementAt(id);
    	vex4.removeElementAt(id);
    	vex5.removeElementAt(id);
    	vremark.removeElementAt(id);
    	vqty.removeElementAt(id);
    }
    
    /**
     * The row count does not change. An id at or beyond the row count throws.
     */
    public void resetVector(int id,String cscod,String seqno,String gooname,String gooengname,String standard,String unit,String ex1,String ex2,
    	String ex3,String ex4,String ex5,String remark,String qty){
    	vcscod.set(id,cscod);
    	vseqno.set(id,seqno);
    	vgooname.set(id,gooname);
    	vgooengname.set(id,gooengname);
    	vstandard.set(id,standard);
    	vunit.set(id,unit);
    	vex1.set(id,ex1);
    	vex2.set(id,ex2);
    	vex3.set(id,ex3);
    	vex4.set(id,ex4);
    	vex5.set(id,ex5);
    	vremark.set(id,remark);
    	vqty.set(id,qty);
    }
    
    /**
     * The outer Vector holds the live column Vectors, not copies, so changes made through it alter
     * this bean. Callers pick columns by position, from cscod at 0 through qty at 12.
     */
    public Vector getVector(){
    	Vector vBefore = new Vector();
    	vBefore.add(vcscod);
    	vBefore.add(vseqno);
    	vBefore.add(vgooname);
    	vBefore.add(vgooengname);
    	vBefore.add(vstandard);
    	vBefore.add(vunit);
    	vBefore.add(vex1);
    	vBefore.add(vex2);
    	vBefore.add(vex3);
    	vBefore.add(vex4);
    	vBefore.add(vex5);
    	vBefore.add(vremark);
    	vBefore.add(vqty);
    	return vBefore;
    }
    
}
