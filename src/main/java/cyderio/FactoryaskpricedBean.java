/*
 * Keeps detail rows in one Vector, addressed by position; getVector returns that same Vector, so
 * changes made through it are seen here.
 */
package cyderio;

import java.io.Serializable;
import java.util.Vector;

public class FactoryaskpricedBean implements Serializable{

	Vector   vctSCDData     			      = new Vector(); 
	
	public   FactoryaskpricedBean()  
	{ 
		
	} 
	
	/** 增加一行 */ 
	public   void  addRow(FactoryaskpricedData scdData) 
	{ 
		
		vctSCDData.add(scdData); 
		
	} 
	
	/** 删除一行 */ 
	public   void  delRow(int id) 
	{ 
		// Later rows each move down one place, so indexes held by callers for those rows no longer
		// match.
		vctSCDData.remove(id);
	} 
	
	/** 修改一行 */
	public   void  updRow(int id, FactoryaskpricedData scdData) 
	{ 
		vctSCDData.set(id, scdData); 
				
	} 
	public   Vector getVector(){
		return this.vctSCDData;
	}
}
