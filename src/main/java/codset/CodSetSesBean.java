/*
 * Looks up the image column of one goods row by goods number through DBManipulation1.execQuery on
 * the "usr" pool, and turns any failure into a logged EJBException.
 */
package codset;

import common.db.DBManipulation1;
import common.log.Logger;

import java.util.ArrayList;

import javax.ejb.EJBException;

/**
 * 商品资料：tba_goocod。
 */
public class CodSetSesBean {

	static Logger log = new Logger();

	/**
	 * 商品图片文件名（多个以 ; 分隔）；无图片或无此商品时为空串。
	 */
	public String getOneGooImg(String goonum) {
		try {
			ArrayList al_Tmp = DBManipulation1.execQuery("usr", "select c_gooimg from DBA.tba_goocod where c_goonum = ?", 1, goonum);
			// execQuery already trims values and maps NULL to "", so a NULL image column and a
			// missing row both yield "".
			return al_Tmp.size() > 0 ? (String) ((ArrayList) al_Tmp.get(0)).get(0) : "";
		} catch (Exception ex) {
			throw fail("getOneGooImg()", ex);
		}
	}


	/**
	 * Logs, then returns the exception instead of throwing it, so callers write "throw fail(...)".
	 */
	private static EJBException fail(String method, Exception ex) {
		log.writeLog("ERROR", "", "", "CodSetSesBean", method, ex.getMessage());
		return new EJBException(ExceptionHandle.exceptionHandle(3, ex.getMessage()));
	}
}
