/*
 * Looks up system-wide option values and per-user setting values from the tenant's enter database.
 * Both public methods trim the option code and pass a query with its bind values to getValue.
 * getValue runs it on a pooled connection and returns the first row's value trimmed, or null when
 * nothing matches.
 */
package enterepknl;

import common.db.DBConnectionManager;
import common.log.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * 系统选项与用户设置（表 DBA.ts_opt / DBA.ts_optusrset）。
 */
public class OptSesEJBBean {

	static Logger log = new Logger();

	/**
	 * 取系统选项值（如 ITEMPRICEDECDIGITS、PURADMINMODE、DOCINFFILSYSDFTPTH）。
	 * @param tenantID 租户
	 * @param optnum 选项代码
	 * @return 选项值（去掉首尾空格）；没有设置时返回 null，调用方取各自的默认值
	 */
	public String getOptVal(String tenantID, String optnum) {
		return getValue(tenantID, "select c_optval from DBA.ts_opt where c_optnum = ?",
				new String[] { trimKey(optnum) }, "getOptVal()");
	}

	/**
	 * 取用户设置值（如 LANGUAGEFLG、ROWPERDEFAULTPAG、ROWPERPAG）。
	 * @param tenantID 租户
	 * @param usr_id 用户ID
	 * @param optnum 设置代码
	 * @return 设置值（去掉首尾空格）；没有设置时返回 null
	 */
	public String getOptUsrSet(String tenantID, String usr_id, String optnum) {
		return getValue(tenantID, "select c_optval from DBA.ts_optusrset where c_usr_id = ? and c_optnum = ?",
				new String[] { usr_id, trimKey(optnum) }, "getOptUsrSet()");
	}

	// SQL Anywhere 比较字符串时不计尾部空格（调用方有 "SPLASKPRICEREMINDDAYS " 这样的代码）
	private static String trimKey(String key) {
		return key == null ? null : key.trim();
	}

	/**
	 * Binds params in array order to the placeholders, so the array must match the count and order
	 * of the ? marks in strSql. method only labels the error log entry.
	 */
	private String getValue(String tenantID, String strSql, String[] params, String method) {
		String pool = "enter" + (tenantID == null ? "" : tenantID.trim());
		DBConnectionManager manager = DBConnectionManager.getInstance();
		Connection conn = null;
		String value = null;
		try {
			conn = manager.getConnection(pool);
			PreparedStatement ps = conn.prepareStatement(strSql);
			for (int i = 0; i < params.length; i++) {
				ps.setString(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			// Only the first row is read; a null column value stays null so that callers apply
			// their own default.
			if (rs.next()) {
				value = rs.getString(1);
				if (value != null) {
					value = value.trim();
				}
			}
			rs.close();
			ps.close();
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "OptSesEJBBean", method, ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			manager.freeConnection(pool, conn);
		}
		return value;
	}
}
