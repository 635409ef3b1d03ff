/*
 * Reads single goods columns by goods number and writes purchase and selling prices. Reads go
 * through goocol and DBManipulation1.execQuery. Writes go through update, which runs every
 * statement of one call on one connection inside one transaction. Price strings pass through
 * amount first. Any failure is logged and rethrown as an EJBException by fail.
 */
package codsetf;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.ejb.EJBException;

/**
 * 商品资料（供其他模块调用）：商品 tba_goocod，供应商商品 tba_splgoocod。
 */
public class CodSetSesFBean {

	static Logger log = new Logger();

	/**
	 * 商品图片文件名（多个以 ; 分隔）；无图片或无此商品时为空串。
	 */
	public String getOneGooImg(String goonum) {
		return goocol("c_gooimg", goonum, "getOneGooImg()");
	}

	/**
	 * 商品图片存放方式标志（"D" 为按商品单独存放的目录）；无此商品时为空串。
	 */
	public String getGooimgPathSign(String goonum) {
		return goocol("c_imgpathsign", goonum, "getGooimgPathSign()");
	}

	/**
	 * 更新供应商 splnum 的商品采购价：供应商商品的单价，及以该供应商为供应商的商品参考采购价。
	 */
	public void updatePrice(String tenantID, String goonum, String price, String splnum) {
		// The tenant suffix only changes the pool name, and DBConnectionManager maps any name
		// starting with "usr" to the same usr settings. Both statements get the same triple
		// (price, goonum, splnum) and commit or roll back together.
		update("usr" + (tenantID == null ? "" : tenantID), "updatePrice()", new String[] {
				"update DBA.tba_splgoocod set c_price = ? where c_goonum = ? and c_splcod = ?",
				"update DBA.tba_goocod set c_refpurpri = ? where c_goonum = ? and c_splnum = ?" },
				new String[][] { { amount(price), goonum, splnum }, { amount(price), goonum, splnum } });
	}

	/**
	 * 更新商品的参考销售价及其币别。
	 */
	public void updateSellpriceAndCursys(String goonum, String sellprice, String cursys) {
		update("usr", "updateSellpriceAndCursys()",
				new String[] { "update DBA.tba_goocod set c_refsalpri = ?, c_salpri1cursys = ? where c_goonum = ?" },
				new String[][] { { amount(sellprice), cursys, goonum } });
	}

	private String goocol(String colnum, String goonum, String method) {
		try {
			// The column name is spliced into the SQL text, so only the fixed names passed by the
			// two callers above reach it. goonum is bound as a parameter.
			ArrayList al_Tmp = DBManipulation1.execQuery("usr", "select " + colnum + " from DBA.tba_goocod where c_goonum = ?", 1, goonum);
			return al_Tmp.size() > 0 ? (String) ((ArrayList) al_Tmp.get(0)).get(0) : "";
		} catch (Exception ex) {
			throw fail(method, ex);
		}
	}

	/** 金额：空串作为 NULL。 */
	private static String amount(String value) {
		// Example: " 12.50 " gives "12.50", and "" or "   " gives null, which setString sends as
		// SQL NULL.
		return (value == null || value.trim().equals("")) ? null : value.trim();
	}

	/** 在一个事务中执行带参数的更新语句。 */
	private static void update(String pool, String method, String[] sqls, String[][] params) {
		// params[i] must list the values for sqls[i] in placeholder order. Each value is bound
		// with setString, so the database converts text to the column type.
		DBConnectionManager manager = DBConnectionManager.getInstance();
		Connection conn = null;
		try {
			conn = manager.getConnection(pool);
			conn.setAutoCommit(false);
			try {
				for (int i = 0; i < sqls.length; i++) {
					PreparedStatement ps = conn.prepareStatement(sqls[i]);
					try {
						for (int j = 0; j < params[i].length; j++) {
							ps.setString(j + 1, params[i][j]);
						}
						ps.executeUpdate();
					} finally {
						ps.close();
					}
				}
				conn.commit();
			} catch (SQLException ex) {
				// Rolling back undoes the statements already run in this call, so a failed second
				// update does not leave the first one applied.
				conn.rollback();
				throw ex;
			} finally {
				// Auto-commit is turned back on whether the batch succeeds or fails, before the
				// connection is released.
				conn.setAutoCommit(true);
			}
		} catch (Exception ex) {
			throw fail(method, ex);
		} finally {
			// freeConnection returns at once on null, so a failed getConnection still reaches here
			// safely.
			manager.freeConnection(pool, conn);
		}
	}


	private static EJBException fail(String method, Exception ex) {
		log.writeLog("ERROR", "", "", "CodSetSesFBean", method, ex.getMessage());
		return new EJBException(codset.ExceptionHandle.exceptionHandle(3, ex.getMessage()));
	}
}
