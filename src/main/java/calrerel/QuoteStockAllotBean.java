/*
 * Collects quote rows column by column and turns them back into row objects. addRow splits one
 * QuoteStockAllotData into fifteen parallel ArrayLists and appends one value to each, so index i
 * in every list belongs to the i-th row added. getRow walks those indexes and builds a new
 * QuoteStockAllotData for each one, returning them in the order the rows were added.
 */
package calrerel;

import java.util.ArrayList;

public class QuoteStockAllotBean {

	/**
	 * Every list below must hold the same number of entries. getRow takes its index range from
	 * this list and reads all the other lists at that index.
	 */
	ArrayList quotgesasknum = new ArrayList(); //國外詢價單號

	ArrayList askdate = new ArrayList(); //詢價日期

	ArrayList stfnum = new ArrayList(); //業務員

	ArrayList goonum = new ArrayList(); //國外詢價料號

	ArrayList stockprice = new ArrayList(); //庫存售價

	ArrayList stocksftnums = new ArrayList(); //庫存數量

	ArrayList oriseqno = new ArrayList(); //原圖號

	ArrayList dispstatus = new ArrayList(); //審核狀態

	ArrayList asktype = new ArrayList(); //報價類型

	ArrayList factoryasknum = new ArrayList(); //國外詢價子單號

	ArrayList splnum = new ArrayList(); //廠商編號

	ArrayList splnam = new ArrayList(); //廠商名稱

	ArrayList stocksftnum = new ArrayList(); //實際報價數量

	ArrayList splokdate = new ArrayList(); //可交貨時間

	ArrayList splaskdate = new ArrayList(); //廠商詢價日期


	/**
	 * Values are stored exactly as the getters return them, nulls included, so an unset field
	 * comes back as null from getRow.
	 */
	public void addRow(QuoteStockAllotData quoteData) {

		quotgesasknum.add(quoteData.getQuotgesasknum());
		askdate.add(quoteData.getAskdate());
		stfnum.add(quoteData.getStfnum());
		goonum.add(quoteData.getGoonum());
		stockprice.add(quoteData.getStockprice());
		stocksftnums.add(quoteData.getStocksftnums());

		oriseqno.add(quoteData.getOriseqno());

		dispstatus.add(quoteData.getDispstatus());
		asktype.add(quoteData.getAsktype());
		factoryasknum.add(quoteData.getFactoryasknum());
		splnum.add(quoteData.getSplnum());
		splnam.add(quoteData.getSplnam());
		stocksftnum.add(quoteData.getStocksftnum());
		splokdate.add(quoteData.getSplokdate());
		splaskdate.add(quoteData.getSplaskdate());
	}

	public ArrayList getRow() {


		ArrayList data = new ArrayList();

		// With no rows the loop does not run and an empty list is returned. After two addRow
		// calls, two objects come back, and the first carries index 0.
		for(int i = 0; i < quotgesasknum.size(); i++) {

			QuoteStockAllotData quoteData = new QuoteStockAllotData();

			// The casts hold because addRow stores only the String results of the data getters.
			quoteData.setQuotgesasknum((String)quotgesasknum.get(i));
			quoteData.setAskdate((String)askdate.get(i));
			quoteData.setStfnum((String)stfnum.get(i));
			quoteData.setGoonum((String)goonum.get(i));
			quoteData.setStockprice((String)stockprice.get(i));
			quoteData.setStocksftnums((String)stocksftnums.get(i));
			quoteData.setOriseqno((String)oriseqno.get(i));
			quoteData.setDispstatus((String)dispstatus.get(i));
			quoteData.setAsktype((String)asktype.get(i));
			quoteData.setFactoryasknum((String)factoryasknum.get(i));
			quoteData.setSplnum((String)splnum.get(i));
			quoteData.setSplnam((String)splnam.get(i));
			quoteData.setStocksftnum((String)stocksftnum.get(i));
			quoteData.setSplokdate((String)splokdate.get(i));
			quoteData.setSplaskdate((String)splaskdate.get(i));

			data.add(quoteData);
		}

		return data;

	}
}
