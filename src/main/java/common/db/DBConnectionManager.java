/*
 * Lazily created singleton that reads the erp bundle and loads the JDBC driver once, then opens a
 * new DriverManager connection on each request. A pool name is reduced to its base, "usr" or
 * "enter", to pick the url, user and password keys, so any suffix after the base does not change
 * the target database.
 */
package common.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ResourceBundle;

/**
 * 数据库连接管理（单例）。
 * 连接池名为 "usr"（业务数据）或 "enter"（系统数据），后面可带租户ID或dbURL（"usr"+tenantID）。
 * 每个池的 URL、用户、密码取自 erp.properties（usr.url / usr.user / usr.password 等）。
 * 连接为自动提交；用完由 freeConnection 归还（关闭）。
 */
public class DBConnectionManager {

	private static DBConnectionManager instance = null;

	private final ResourceBundle settings;

	private DBConnectionManager() {
		settings = ResourceBundle.getBundle("erp");
		try {
			// The class named by jdbc.driver must be on the classpath. If it is not, the first
			// getInstance call fails with an IllegalStateException.
			Class.forName(settings.getString("jdbc.driver"));
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("JDBC driver not found: " + e.getMessage(), e);
		}
	}

	/**
	 * synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized DBConnectionManager getInstance() {
		if (instance == null) {
			instance = new DBConnectionManager();
		}
		return instance;
	}

	/** 取得连接池 name 的连接（name 可带租户ID后缀）。 */
	public Connection getConnection(String name) throws SQLException {
		String pool = basePool(name);
		Connection conn = DriverManager.getConnection(settings.getString(pool + ".url"),
				settings.getString(pool + ".user"), settings.getString(pool + ".password"));
		// Set explicitly so every caller starts in auto-commit. Callers that need a transaction
		// switch it off and restore it themselves.
		conn.setAutoCommit(true);
		return conn;
	}

	/** 取得连接池 name+tenantID 的连接。 */
	public Connection getConnection(String name, String tenantID) throws SQLException {
		// A null tenantID adds nothing, so ("usr", null) opens the plain usr connection.
		return getConnection(name + (tenantID == null ? "" : tenantID));
	}

	/** 归还连接。 */
	public void freeConnection(String name, Connection conn) {
		if (conn == null) {
			return;
		}
		try {
			conn.close();
		} catch (SQLException e) {
		}
	}

	/** 池名 "usr..." / "enter..." 取基本名。 */
	private static String basePool(String name) throws SQLException {
		// Example: "usr" plus tenant "T1" gives "usrT1", which resolves to "usr". null or "abc"
		// throws an SQLException.
		if (name != null) {
			if (name.startsWith("usr")) {
				return "usr";
			}
			if (name.startsWith("enter")) {
				return "enter";
			}
		}
		throw new SQLException("Unknown connection pool: " + name);
	}
}
