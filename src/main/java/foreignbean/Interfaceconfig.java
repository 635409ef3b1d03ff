/*
 * Fetches one interface's configuration text from the tenant's usr database, logging any failure
 * and rethrowing it as an EJBException.
 */
package foreignbean;

import common.db.DBManipulation1;
import common.log.Logger;

import java.util.ArrayList;

import javax.ejb.EJBException;

/**
 * 接口设置：ta_interfaceconfig。
 */
public class Interfaceconfig {

	static Logger log = new Logger();

	/**
	 * 接口 intcod 的设置内容；无设置时为 null。
	 */
	public String GetInterfaceconfig(String tenantID, String intcod) {
		try {
			ArrayList al_Tmp = DBManipulation1.execQuery("usr" + (tenantID == null ? "" : tenantID),
					"select c_detail from DBA.ta_interfaceconfig where c_intcod = ?", 1, intcod);
			// Only the first row's c_detail is returned. null means either no row or a stored
			// null, and callers cannot tell the two apart.
			return al_Tmp.size() > 0 ? (String) ((ArrayList) al_Tmp.get(0)).get(0) : null;
		} catch (Exception ex) {
			throw fail("GetInterfaceconfig()", ex);
		}
	}


	private static EJBException fail(String method, Exception ex) {
		log.writeLog("ERROR", "", "", "Interfaceconfig", method, ex.getMessage());
		return new EJBException(salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage()));
	}
}
