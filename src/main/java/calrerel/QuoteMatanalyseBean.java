/*
 * Stores detail rows column by column in eleven parallel lists, so index i of every list together
 * forms one row. addRow splits a QuoteMatanalysedData into the lists, and getRow joins them back
 * into new data objects. Both depend on the lists always having the same length.
 */
package calrerel;

import java.io.Serializable;
import java.util.ArrayList;

public class QuoteMatanalyseBean implements Serializable{

	//物品详细清单号码
	ArrayList lstocklistno = new ArrayList();	
	//物品序列号
	ArrayList lseqno = new ArrayList();
	//物品编号
	ArrayList lgoonum = new ArrayList();
	//数量
	ArrayList lqty = new ArrayList();
	//物品单价
	ArrayList lstockprice = new ArrayList();
	//物品金额
	ArrayList lamt = new ArrayList();
	//备注
	ArrayList lremark = new ArrayList();
	//状况
	ArrayList ldispstatus = new ArrayList();
	//物品中文名
	ArrayList lgooname = new ArrayList();
	//规格
	ArrayList lstandard = new ArrayList();
	//单位
	ArrayList lunit = new ArrayList();
	
	/**
	 * A null argument adds nothing, so every list grows by exactly one or not at all and the
	 * indexes stay aligned.
	 */
	public void addRow(QuoteMatanalysedData mataData){
		if( mataData != null){
			lstocklistno.add(mataData.getStocklistno());
			lseqno.add(mataData.getSeqno());
			lgoonum.add(mataData.getGoonum());
			lqty.add(mataData.getQty());
			lstockprice.add(mataData.getStockprice());
			lamt.add(mataData.getAmt());
			lremark.add(mataData.getRemark());
			ldispstatus.add(mataData.getDispstatus());
			lgooname.add(mataData.getGooname());
			lstandard.add(mataData.getStandard());
			lunit.add(mataData.getUnit());		
		
		}
	}
		
	/**
	 * Builds a fresh list of fresh data objects on each call, so two calls return different
	 * objects for the same rows.
	 */
	public ArrayList getRow(){
		
		ArrayList list = new ArrayList();
		
		// The row count is taken from lstocklistno alone, which relies on addRow having appended
		// to all eleven lists together.
		for(int i = 0; i < lstocklistno.size(); i++){
			QuoteMatanalysedData mataData = new QuoteMatanalysedData();
			mataData.setStocklistno((String) lstocklistno.get(i));
			mataData.setSeqno((String) lseqno.get(i));
			mataData.setGoonum((String) lgoonum.get(i));
			mataData.setQty((String) lqty.get(i));
			mataData.setStockprice((String) lstockprice.get(i));
			mataData.setAmt((String) lamt.get(i));
			mataData.setRemark((String) lremark.get(i));
			mataData.setDispstatus((String) ldispstatus.get(i));
			mataData.setGooname((String) lgooname.get(i));
			mataData.setStandard((String) lstandard.get(i));
			mataData.setUnit((String) lunit.get(i));
			list.add(mataData);
			
			
		}

		
		return list;
		
	}
	
}
