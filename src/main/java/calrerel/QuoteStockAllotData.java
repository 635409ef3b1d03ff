/*
 * Holds the fifteen String values of one quote row, each null until its setter is called, with a
 * getter and a setter per field that store and return the value unchanged. QuoteStockAllotBean
 * reads these getters to split a row into its column lists and calls the setters to rebuild rows.
 * A field added here therefore needs a matching list and copy lines there.
 */
package calrerel;

public class QuoteStockAllotData {

	/**
	 * The fields have package access, so classes in calrerel can read or write them without the
	 * getters.
	 */
	String quotgesasknum = null; //國外詢價單號

	String askdate = null; //詢價日期

	String stfnum = null; //業務員

	String goonum = null; //國外詢價料號

	String stockprice = null; //庫存售價

	/**
	 * This field is separate from stocksftnum below. The two names differ by one letter, and
	 * QuoteStockAllotBean copies them to separate lists.
	 */
	String stocksftnums = null; //庫存數量

	String oriseqno = null; //原圖號

	String dispstatus = null; //審核狀態

	String asktype = null; //報價類型

	String factoryasknum = null; //國外詢價子單號

	String splnum = null; //廠商編號

	String splnam = null; //廠商名稱

	/**
	 * This is not the same field as stocksftnums above. Mixing up their accessors would swap the
	 * two quantities without raising any error.
	 */
	String stocksftnum = null; //實際報價數量

	String splokdate = null; //可交貨時間

	String splaskdate = null; //廠商詢價日期

	public String getAskdate()

	{ 
		return askdate;
	}

	/**
	 * The setters do no checking, so null or any text is stored as given.
	 */
	public void setAskdate(String askdate)

	{ 
		this.askdate = askdate;
	}

	public String getAsktype()

	{ 
		return asktype;
	}

	public void setAsktype(String asktype)

	{ 
		this.asktype = asktype;
	}

	public String getDispstatus()

	{ 
		return dispstatus;
	}

	public void setDispstatus(String dispstatus)

	{ 
		this.dispstatus = dispstatus;
	}

	public String getFactoryasknum()

	{ 
		return factoryasknum;
	}

	public void setFactoryasknum(String factoryasknum)

	{ 
		this.factoryasknum = factoryasknum;
	}

	public String getGoonum()

	{ 
		return goonum;
	}

	public void setGoonum(String goonum)

	{ 
		this.goonum = goonum;
	}

	public String getOriseqno()

	{ 
		return oriseqno;
	}

	public void setOriseqno(String oriseqno)

	{ 
		this.oriseqno = oriseqno;
	}

	public String getQuotgesasknum()

	{ 
		return quotgesasknum;
	}

	public void setQuotgesasknum(String quotgesasknum)

	{ 
		this.quotgesasknum = quotgesasknum;
	}

	public String getSplaskdate()

	{ 
		return splaskdate;
	}

	public void setSplaskdate(String splaskdate)

	{ 
		this.splaskdate = splaskdate;
	}

	public String getSplnam()

	{ 
		return splnam;
	}

	public void setSplnam(String splnam)

	{ 
		this.splnam = splnam;
	}

	public String getSplnum()

	{ 
		return splnum;
	}

	public void setSplnum(String splnum)

	{ 
		this.splnum = splnum;
	}

	public String getSplokdate()

	{ 
		return splokdate;
	}

	public void setSplokdate(String splokdate)

	{ 
		this.splokdate = splokdate;
	}

	public String getStfnum()

	{ 
		return stfnum;
	}

	public void setStfnum(String stfnum)

	{ 
		this.stfnum = stfnum;
	}

	public String getStockprice()

	{ 
		return stockprice;
	}

	public void setStockprice(String stockprice)

	{ 
		this.stockprice = stockprice;
	}

	public String getStocksftnum()

	{ 
		return stocksftnum;
	}

	public void setStocksftnum(String stocksftnum)

	{ 
		this.stocksftnum = stocksftnum;
	}

	/**
	 * Returns stocksftnums, not stocksftnum; getStocksftnum above returns the other value.
	 */
	public String getStocksftnums()

	{ 
		return stocksftnums;
	}

	public void setStocksftnums(String stocksftnums)

	{ 
		this.stocksftnums = stocksftnums;
	}


}
