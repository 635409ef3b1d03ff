/*
 * Reads the company table tbt_exportincinfo through the "usr" pool. One method returns a page of
 * number and name pairs, the other lists all numbers. Each turns any failure into a logged
 * EJBException through fail.
 */
package trade.baseinfo;

import common.db.DBManipulation1;
import common.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

/**
 * 本公司（出口企业）资料：tbt_exportincinfo。
 */
public class CompInfoBean {

	static Logger log = new Logger();

	/**
	 * 企业列表的第 pageIndex 页（每页 pageSize 家）："partRecord" -> 各行 [企业编号, 企业名称]。
	 */
	public HashMap getAllCompCod(int pageSize, int pageIndex) {
		HashMap hm = new HashMap();
		try {
			// Reads the whole table and pages it in memory.
			ArrayList al_Tmp = DBManipulation1.execQuery("usr", "select c_compnum,c_compnam from DBA.tbt_exportincinfo order by c_compnum", 2);
			// Example: pageSize 10 and pageIndex 3 give rows 20 up to min(size, 30). A pageIndex
			// of 0 or less starts at row 0. A page past the end has from >= to and comes back
			// empty.
			int from = Math.max(0, (pageIndex - 1) * pageSize);
			int to = Math.min(al_Tmp.size(), from + pageSize);
			// subList is only a view, so it is copied into a new list.
			hm.put("partRecord", from < to ? new ArrayList(al_Tmp.subList(from, to)) : new ArrayList());
		} catch (Exception ex) {
			throw fail("getAllCompCod()", ex);
		}
		return hm;
	}

	/**
	 * 所有企业编号。
	 */
	public ArrayList getAllCompNum() {
		ArrayList al = new ArrayList();
		try {
			ArrayList al_Tmp = DBManipulation1.execQuery("usr", "select c_compnum from DBA.tbt_exportincinfo order by c_compnum", 1);
			for (int i = 0; i < al_Tmp.size(); i++) {
				// Each row is a list, and only its first column is kept.
				al.add(((ArrayList) al_Tmp.get(i)).get(0));
			}
		} catch (Exception ex) {
			throw fail("getAllCompNum()", ex);
		}
		return al;
	}


	/**
	 * Returns the exception instead of throwing it, so callers can write throw fail(...). Type 3
	 * gives the message the 数据处理出错 prefix.
	 */
	private static EJBException fail(String method, Exception ex) {
		log.writeLog("ERROR", "", "", "CompInfoBean", method, ex.getMessage());
		return new EJBException(salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage()));
	}
}
