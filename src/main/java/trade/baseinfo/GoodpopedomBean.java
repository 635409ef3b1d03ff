package trade.baseinfo;

import common.db.DBConnectionManager;
import common.log.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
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
			ArrayList al_Tmp = query("usr", "select c_purflag from DBA.tba_goodpopedom where c_usrid = ?", 1, usr_id);
			return al_Tmp.size() > 0 ? (String) ((ArrayList) al_Tmp.get(0)).get(0) : "";
		} catch (Exception ex) {
			throw fail("getgoodpop()", ex);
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
		log.writeLog("ERROR", "", "", "GoodpopedomBean", method, ex.getMessage());
		return new EJBException(salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage()));
	}
}
