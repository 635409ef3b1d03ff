/*
 * Lists a customer's contacts from the tenant's usr database as seven-value rows sorted by contact
 * name. Errors are logged and rethrown as an EJBException.
 */
package postsample;

import common.db.DBManipulation1;
import common.log.Logger;

import java.util.ArrayList;

import javax.ejb.EJBException;

/**
 * 客户联系人：tba_gesconman。
 */
public class PostSampleSesBean {

	static Logger log = new Logger();

	/**
	 * 客户 gesnum 的联系人，每行 [姓名, 地址, 电话, 职务, 手机, 传真, 邮箱]。
	 */
	public ArrayList getConnamArr(String dbURL, String gesnum) {
		try {
			// The row list from execQuery is returned directly, not flattened as some other beans
			// do.
			return DBManipulation1.execQuery("usr" + (dbURL == null ? "" : dbURL), "select c_connam,c_add,c_offtel,c_condut,c_conmbl,"
					+ "c_tratel,c_eml from DBA.tba_gesconman where c_gesnum = ? order by c_connam", 7, gesnum);
		} catch (Exception ex) {
			throw fail("getConnamArr()", ex);
		}
	}


	private static EJBException fail(String method, Exception ex) {
		log.writeLog("ERROR", "", "", "PostSampleSesBean", method, ex.getMessage());
		return new EJBException(salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage()));
	}
}
