package foreignbean;

import common.db.DBConnectionManager;
import common.log.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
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
			hm.put("partRecord", query("usr", "select c_cursys,c_curnam,c_ecurnam,c_sign,c_exrate"
					+ " from DBA.tba_cursys order by c_cursys", 5));
		} catch (Exception ex) {
			throw fail("getCursysList()", ex);
		}
		return hm;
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
		log.writeLog("ERROR", "", "", "Cursys", method, ex.getMessage());
		return new EJBException(salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage()));
	}
}
