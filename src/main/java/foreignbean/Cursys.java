/*
 * Returns every currency row from the usr database under the partRecord key. Any query failure
 * becomes a logged EJBException via fail.
 */
package foreignbean;

import common.db.DBManipulation1;
import common.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

/**
 * 币别：tba_cursys。
 */
public class Cursys {

	static Logger log = new Logger();

	/**
	 * 全部币别："partRecord" -> 各行 [币别, 名称, 英文名称, 符号, 汇率]。
	 */
	public HashMap getCursysList() {
		HashMap hm = new HashMap();
		try {
			// Uses the usr pool with no tenant suffix; each row is a five-value list in the select
			// order.
			hm.put("partRecord", DBManipulation1.execQuery("usr", "select c_cursys,c_curnam,c_ecurnam,c_sign,c_exrate"
					+ " from DBA.tba_cursys order by c_cursys", 5));
		} catch (Exception ex) {
			throw fail("getCursysList()", ex);
		}
		return hm;
	}


	private static EJBException fail(String method, Exception ex) {
		log.writeLog("ERROR", "", "", "Cursys", method, ex.getMessage());
		return new EJBException(salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage()));
	}
}
