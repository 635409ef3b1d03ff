/*
 * Offers two ways to use the database. An instance opens one connection in its constructor, which
 * execSQL and execUpdate then share until disConnect releases it; after that the field is null and
 * further instance calls fail. The static execQuery opens its own connection, binds its
 * parameters, and releases the connection before returning. Results are an ArrayList of row
 * ArrayLists.
 */
package common.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

/**
 * 数据库操作：在连接池 pool（可带租户ID）的一个连接上执行 SQL。
 * 用完调用 disConnect() 归还连接。
 */
public class DBManipulation1 {

	private final String poolName;
	private Connection conn;

	public DBManipulation1(String pool) throws SQLException {
		this.poolName = pool;
		this.conn = DBConnectionManager.getInstance().getConnection(pool);
	}

	public DBManipulation1(String pool, String tenantID) throws SQLException {
		this(pool + (tenantID == null ? "" : tenantID));
	}

	/**
	 * 执行查询，返回各行的前 n 列（String；NULL 为 null，时间戳为 Timestamp.toString()）。
	 */
	public ArrayList execSQL(String sql, int n) throws SQLException {
		ArrayList rows = new ArrayList();
		Statement st = conn.createStatement();
		try {
			ResultSet rs = st.executeQuery(sql);
			ResultSetMetaData md = rs.getMetaData();
			// n is capped at the real column count. Example: n = 5 on a 3-column result gives 3
			// values per row, and n ≤ 0 gives empty rows.
			int cols = Math.min(n, md.getColumnCount());
			while (rs.next()) {
				ArrayList row = new ArrayList();
				for (int i = 1; i <= cols; i++) {
					int type = md.getColumnType(i);
					// Timestamps go through Timestamp.toString, which gives the "yyyy-mm-dd
					// hh:mm:ss.f" form with fractional seconds, not the driver's own string form.
					if (type == Types.TIMESTAMP || type == Types.TIMESTAMP_WITH_TIMEZONE) {
						Timestamp ts = rs.getTimestamp(i);
						row.add(ts == null ? null : ts.toString());
					} else {
						row.add(rs.getString(i));
					}
				}
				rows.add(row);
			}
			rs.close();
		} finally {
			st.close();
		}
		return rows;
	}

	/** 在连接池 pool 上执行带参数的查询，各行取前 n 列（去空格的字符串，NULL 为空串）。 */
	public static ArrayList execQuery(String pool, String sql, int n, String... params) throws SQLException {
		DBConnectionManager manager = DBConnectionManager.getInstance();
		Connection conn = manager.getConnection(pool);
		ArrayList rows = new ArrayList();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			try {
				for (int i = 0; i < params.length; i++) {
					ps.setString(i + 1, params[i]);
				}
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					ArrayList row = new ArrayList();
					// Unlike execSQL, n is not capped. n must not exceed the number of selected
					// columns, or getString throws an SQLException.
					for (int i = 1; i <= n; i++) {
						String value = rs.getString(i);
						// NULL and blank values both become "", so callers cannot tell them apart.
						row.add(value == null ? "" : value.trim());
					}
					rows.add(row);
				}
				rs.close();
			} finally {
				ps.close();
			}
		} finally {
			// The connection is released even when preparing or running the query throws.
			manager.freeConnection(pool, conn);
		}
		return rows;
	}

	/** 执行更新语句，成功返回 true。 */
	public boolean execUpdate(String sql) throws SQLException {
		Statement st = conn.createStatement();
		try {
			st.executeUpdate(sql);
		} finally {
			st.close();
		}
		// Always returns true. Failures arrive only as SQLException.
		return true;
	}

	/** 在一个事务中执行全部更新语句，成功返回 true；有一条失败则全部回滚。 */
	public boolean execUpdate(ArrayList<String> sqls) throws SQLException {
		// The previous auto-commit mode is saved and restored in finally, so the shared connection
		// leaves this call in the mode it entered with.
		boolean autoCommit = conn.getAutoCommit();
		conn.setAutoCommit(false);
		Statement st = conn.createStatement();
		try {
			for (String sql : sqls) {
				st.executeUpdate(sql);
			}
			conn.commit();
		} catch (SQLException e) {
			// Rolling back undoes the statements already run, then the original exception is
			// rethrown.
			conn.rollback();
			throw e;
		} finally {
			st.close();
			conn.setAutoCommit(autoCommit);
		}
		return true;
	}

	/** 执行更新语句，失败时抛出异常。 */
	public void execUpdateEx(String sql) throws SQLException {
		// Same as execUpdate(String) except that the result is discarded.
		execUpdate(sql);
	}

	/** 归还连接。 */
	public void disConnect() {
		if (conn != null) {
			DBConnectionManager.getInstance().freeConnection(poolName, conn);
			// Clearing the field makes a second disConnect a no-op.
			conn = null;
		}
	}
}
