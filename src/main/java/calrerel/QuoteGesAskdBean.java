/*
 * Keeps an editable table of QuoteGesAskdData rows as twenty-three parallel lists, one per field
 * of that class. addRow appends a row, resetRow overwrites the row at an index, delRow removes it,
 * and getVector rebuilds every row as a fresh QuoteGesAskdData. All four methods touch every list,
 * which keeps the lists the same length so that index i names one row across all of them.
 */
package calrerel;

import java.io.Serializable;
import java.util.ArrayList;

public class QuoteGesAskdBean implements Serializable{
	/**
	 * getVector counts rows by this list's size, so every other list must hold at least as many
	 * entries.
	 */
	ArrayList lquotgesasknum = new ArrayList();
	ArrayList lseqno = new ArrayList();
	ArrayList lgoonum = new ArrayList();
	ArrayList lgesgoonum = new ArrayList();
	ArrayList lgooname = new ArrayList();
	ArrayList lgooengname = new ArrayList();
	ArrayList lstandard = new ArrayList();
	ArrayList lpackunit = new ArrayList();
	ArrayList lpacksize = new ArrayList();
	ArrayList lunit = new ArrayList();
	ArrayList lpcs = new ArrayList();
	ArrayList lqty = new ArrayList();
	ArrayList lpic = new ArrayList();
	ArrayList lremark = new ArrayList();
	ArrayList lasktype = new ArrayList();
	ArrayList llong1 = new ArrayList();
	ArrayList lwidth = new ArrayList();
	ArrayList lhigh = new ArrayList();
	ArrayList lcubage = new ArrayList();
	ArrayList lgrossweight = new ArrayList();
	ArrayList lnetweight = new ArrayList();
	ArrayList lweightunit = new ArrayList();
	ArrayList lmoq = new ArrayList();
	/**
	 * A new bean starts with no rows, and getVector then returns an empty list.
	 */
	public QuoteGesAskdBean(){
	}

	/**
	 * Each getter runs before its add, so a null scdData throws on the first line before any list
	 * changes.
	 */
	public void addRow(QuoteGesAskdData scdData){
		lseqno.add(scdData.getSeqno());
		lgoonum.add(scdData.getGoonum());
		lgesgoonum.add(scdData.getGesgoonum());
		lgooname.add(scdData.getGooname());
		lgooengname.add(scdData.getGooengnam());
		lstandard.add(scdData.getStandard());
		lpackunit.add(scdData.getPackunit());
		lpacksize.add(scdData.getPacksize());
		lunit.add(scdData.getUnit());
		lpcs.add(scdData.getPcs());
		lqty.add(scdData.getQty());
		lasktype.add(scdData.getAsktype());
		lremark.add(scdData.getRemark());
		lpic.add(scdData.getPic());
		lquotgesasknum.add(scdData.getQuotgesasknum());
		llong1.add(scdData.getLong1());
		lwidth.add(scdData.getWidth());
		lhigh.add(scdData.getHigh());
		lcubage.add(scdData.getCubage());
		lgrossweight.add(scdData.getGrossweight());
		lnetweight.add(scdData.getNetweight());
		lweightunit.add(scdData.getWeightunit());
		lmoq.add(scdData.getMoq());
	}
	
	/**
	 * id is an int, so ArrayList.remove(int) drops the element at that index rather than searching
	 * for a value. Later rows shift down by one: with rows 0, 1 and 2, delRow(1) leaves the old
	 * row 2 at index 1, so any saved indices must be refreshed. An id outside 0 to size-1 throws
	 * on lseqno before any list is touched.
	 */
	public void delRow(int id){
		lseqno.remove(id);
		lgoonum.remove(id);
		lgesgoonum.remove(id);
		lgooname.remove(id);
		lgooengname.remove(id);
		lstandard.remove(id);
		lpackunit.remove(id);
		lpacksize.remove(id);
		lunit.remove(id);
		lpcs.remove(id);
		lqty.remove(id);
		lasktype.remove(id);
		lremark.remove(id);
		lpic.remove(id);
		lquotgesasknum.remove(id);
		llong1.remove(id);
		lwidth.remove(id);
		lhigh.remove(id);
		lcubage.remove(id);
		lgrossweight.remove(id);
		lnetweight.remove(id);
		lweightunit.remove(id);
		lmoq.remove(id);
	}
	
	/**
	 * Replaces the values at id in place, without changing the row count or the order of other
	 * rows. An out-of-range id throws on the first set, leaving all lists as they were.
	 */
	public void resetRow(int id,QuoteGesAskdData scdData){
		lseqno.set(id, scdData.getSeqno());
		lgoonum.set(id, scdData.getGoonum());
		lgesgoonum.set(id, scdData.getGesgoonum());
		lgooname.set(id, scdData.getGooname());
		lgooengname.set(id, scdData.getGooengnam());
		lstandard.set(id, scdData.getStandard());
		lpackunit.set(id, scdData.getPackunit());
		lpacksize.set(id, scdData.getPacksize());
		lunit.set(id, scdData.getUnit());
		lpcs.set(id, scdData.getPcs());
		lqty.set(id, scdData.getQty());
		lasktype.set(id, scdData.getAsktype());
		lremark.set(id, scdData.getRemark());
		lpic.set(id, scdData.getPic());
		lquotgesasknum.set(id, scdData.getQuotgesasknum());
		llong1.set(id, scdData.getLong1());
		lwidth.set(id, scdData.getWidth());
		lhigh.set(id, scdData.getHigh());
		lcubage.set(id, scdData.getCubage());
		lgrossweight.set(id, scdData.getGrossweight());
		lnetweight.set(id, scdData.getNetweight());
		lweightunit.set(id, scdData.getWeightunit());
		lmoq.set(id, scdData.getMoq());
	}
	
	/**
	 * Builds new objects on each call, so edits to them reach the bean only through resetRow. An
	 * empty bean yields an empty list.
	 */
	public ArrayList getVector(){
		ArrayList list = new ArrayList();
		for(int i=0;i<lquotgesasknum.size();i++){
			QuoteGesAskdData quoteGesData = new QuoteGesAskdData();
			quoteGesData.setSeqno((String)lseqno.get(i));
			quoteGesData.setGoonum((String)lgoonum.get(i));
			quoteGesData.setGesgoonum((String)lgesgoonum.get(i));
			quoteGesData.setGooname((String)lgooname.get(i));
			quoteGesData.setGooengnam((String)lgooengname.get(i));
			quoteGesData.setPackunit((String)lpackunit.get(i));
			quoteGesData.setStandard((String)lstandard.get(i));
			quoteGesData.setPacksize((String)lpacksize.get(i));
			quoteGesData.setUnit((String)lunit.get(i));
			quoteGesData.setPcs((String)lpcs.get(i));
			quoteGesData.setQty((String)lqty.get(i));
			quoteGesData.setAsktype((String)lasktype.get(i));
			quoteGesData.setRemark((String)lremark.get(i));
			quoteGesData.setPic((String)lpic.get(i));
			quoteGesData.setQuotgesasknum((String)lquotgesasknum.get(i));
			quoteGesData.setLong1((String)llong1.get(i));
			quoteGesData.setWidth((String)lwidth.get(i));
			quoteGesData.setHigh((String)lhigh.get(i));
			quoteGesData.setCubage((String)lcubage.get(i));
			quoteGesData.setGrossweight((String)lgrossweight.get(i));
			quoteGesData.setNetweight((String)lnetweight.get(i));
			quoteGesData.setWeightunit((String)lweightunit.get(i));
			quoteGesData.setMoq((String)lmoq.get(i));
			list.add(quoteGesData);
		}
		return list;
	}
}
