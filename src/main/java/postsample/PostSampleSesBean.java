package postsample;

import common.db.DBConnectionManager;
import common.log.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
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
			return query("usr" + (dbURL == null ? "" : dbURL), "select c_connam,c_add,c_offtel,c_condut,c_conmbl,"
					+ "c_tratel,c_eml from DBA.tba_gesconman where c_gesnum = ? order by c_connam", 7, gesnum);
		} catch (Exception ex) {
			throw fail("getConnamArr()", ex);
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
		log.writeLog("ERROR", "", "", "PostSampleSesBean", method, ex.getMessage());
		return new EJBException(salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage()));
	}
}
