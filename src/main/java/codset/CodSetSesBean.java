package codset;

import common.db.DBConnectionManager;
import common.log.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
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
			ArrayList al_Tmp = query("usr", "select c_gooimg from DBA.tba_goocod where c_goonum = ?", 1, goonum);
			return al_Tmp.size() > 0 ? (String) ((ArrayList) al_Tmp.get(0)).get(0) : "";
		} catch (Exception ex) {
			throw fail("getOneGooImg()", ex);
		}
	}

	/** 执行带参数的查询，各行取前 n 列（去空格的字符串，NULL 为空串）。 */
	private static ArrayList query(String pool, String sql, int n, String... params) throws SQLException {
		DBConnectionManager manager = DBConnectionManager.getInstance();
		Connection conn = null;
		ArrayList rows = new ArrayList();
		try {
			conn = manager.getConnection(pool);
			PreparedStatement ps = conn.prepareStatement(sql);
			try {
				for (int i = 0; i < params.length; i++) {
					ps.setString(i + 1, params[i]);
				}
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					ArrayList row = new ArrayList();
					for (int i = 1; i <= n; i++) {
						String value = rs.getString(i);
						row.add(value == null ? "" : value.trim());
					}
					rows.add(row);
				}
				rs.close();
			} finally {
				ps.close();
			}
		} finally {
			manager.freeConnection(pool, conn);
		}
		return rows;
	}

	private static EJBException fail(String method, Exception ex) {
		log.writeLog("ERROR", "", "", "CodSetSesBean", method, ex.getMessage());
		return new EJBException(ExceptionHandle.exceptionHandle(3, ex.getMessage()));
	}
}
