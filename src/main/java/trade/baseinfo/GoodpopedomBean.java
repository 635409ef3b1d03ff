/*
 * Looks up one user's purchase flag in tba_goodpopedom with a bound parameter. It returns an empty
 * string when the user has no row and throws a logged EJBException on failure.
 */
package trade.baseinfo;

import common.db.DBManipulation1;
import common.log.Logger;

import java.util.ArrayList;

import javax.ejb.EJBException;

/**
 * 用户的商品权限：tba_goodpopedom。
 */
public class GoodpopedomBean {

	static Logger log = new Logger();

	/**
	 * 用户的商品采购权限标志（"1" 有权限）；无记录时为空串。
	 */
	public String getgoodpop(String usr_id) {
		try {
			ArrayList al_Tmp = DBManipulation1.execQuery("usr", "select c_purflag from DBA.tba_goodpopedom where c_usrid = ?", 1, usr_id);
			// Only the first row's first column is read, even if several rows match.
			return al_Tmp.size() > 0 ? (String) ((ArrayList) al_Tmp.get(0)).get(0) : "";
		} catch (Exception ex) {
			throw fail("getgoodpop()", ex);
		}
	}


	/**
	 * Type 3 makes the thrown message start with the data-error prefix.
	 */
	private static EJBException fail(String method, Exception ex) {
		log.writeLog("ERROR", "", "", "GoodpopedomBean", method, ex.getMessage());
		return new EJBException(salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage()));
	}
}
