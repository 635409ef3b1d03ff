/*
 * Collects rows of QuoteForecastdData by spreading each row's ten values across ten parallel
 * lists, then rebuilds them as new QuoteForecastdData objects on request. addRow appends to all
 * ten lists at once, so index i in each list belongs to the same row, and getRow walks llistno's
 * size reading index i from every list.
 */
package calrerel;

import java.io.Serializable;
import java.util.ArrayList;

public class QuoteForecastBean implements Serializable{
	ArrayList llistno = new ArrayList();
	ArrayList lseqno = new ArrayList();
	ArrayList lgoonum = new ArrayList();
	ArrayList lqty = new ArrayList();
	ArrayList lstockprice = new ArrayList();
	ArrayList lamt = new ArrayList();
	ArrayList lremark = new ArrayList();
	ArrayList lgooname = new ArrayList();
	ArrayList lstandard = new ArrayList();
	ArrayList lunit = new ArrayList();
	/**
	 * The constructor is package-private, so only code in calrerel can create this bean.
	 */
	QuoteForecastBean(){
	}

	public void addRow(QuoteForecastdData quoteFD){
		llistno.add(quoteFD.getListno());
		lseqno.add(quoteFD.getSeqno());
		lgoonum.add(quoteFD.getGoonum());
		lqty.add(quoteFD.getQty());
		lstockprice.add(quoteFD.getStockprice());
		lamt.add(quoteFD.getAmt());
		lremark.add(quoteFD.getRemark());
		lgooname.add(quoteFD.getGooname());
		lstandard.add(quoteFD.getStandard());
		lunit.add(quoteFD.getUnit());
	}

	/**
	 * Returns a new list on each call, so editing the returned objects leaves the stored columns
	 * unchanged. Each value is cast to String, so addRow must only have stored Strings or nulls.
	 */
	public ArrayList getRow(){
		ArrayList list = new ArrayList();
		for(int i=0;i<llistno.size();i++){
			QuoteForecastdData quoteFD = new QuoteForecastdData();
			quoteFD.setListno((String)llistno.get(i));
			quoteFD.setSeqno((String)lseqno.get(i));
			quoteFD.setGoonum((String)lgoonum.get(i));
			quoteFD.setQty((String)lqty.get(i));
			quoteFD.setStockprice((String)lstockprice.get(i));
			quoteFD.setAmt((String)lamt.get(i));
			quoteFD.setRemark((String)lremark.get(i));
			quoteFD.setGooname((String)lgooname.get(i));
			quoteFD.setStandard((String)lstandard.get(i));
			quoteFD.setUnit((String)lunit.get(i));
			list.add(quoteFD);
		}
		return list;
	}
}
