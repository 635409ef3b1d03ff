/*
 * Issues the next number for a bill type from its counter row. nextNum increments the counter
 * first; if no row exists, a row starting at 1 is inserted. The settings and the current number
 * are then read in the same transaction and committed. The number is zero-padded and prefixed
 * before it is returned.
 */
package enterbean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.ejb.EJBException;

import common.db.DBConnectionManager;
import common.log.Logger;
import salmng.ExceptionHandle;

/**
 * 单据编号：每种单据（Factoryask、Quotegask、Quotation、Tqtespla、T0135 …）一个流水号，
 * 设置与当前号在 tbt_billnumset，首次取号时按默认值（编号方式 A，无前缀，6 位）添加。
 */
public class BillNum {

	static Logger log = new Logger();

	private static final String POOL = "usr";

	public BillNum() {
	}

	/**
	 * 取单据的下一个编号。
	 * @param billtype 单据类型
	 * @return [编号方式, 单据号]；编号方式 H 表示单据号可以修改
	 */
	public static Vector getBillNumSe(String billtype) throws EJBException {
		Vector vector = new Vector();
		Connection conn = null;
		try {
			conn = DBConnectionManager.getInstance().getConnection(POOL);
			conn.setAutoCommit(false);
			try {
				PreparedStatement ps = null;
				// Incrementing before reading, inside one transaction, means the number read is
				// the one this call just reserved.
				if (nextNum(conn, billtype) == 0) {
					// 首次取号：添加该单据类型；别的取号同时已添加时，改为在其上加一
					try {
						ps = conn.prepareStatement("insert into DBA.tbt_billnumset (c_billtype,c_curnum) values (?,?)");
						ps.setString(1, billtype);
						ps.setInt(2, 1);
						ps.executeUpdate();
						ps.close();
					} catch (SQLException ex) {
						if (ps != null) {
							ps.close();
						}
						// A failed insert, such as a duplicate from a concurrent caller, is rolled
						// back and the increment is retried. The exception is rethrown only if the
						// row is still missing.
						conn.rollback();
						if (nextNum(conn, billtype) == 0) {
							throw ex;
						}
					}
				}
				ps = conn.prepareStatement(
						"select c_numflag,c_prefix,c_numlen,c_curnum from DBA.tbt_billnumset where c_billtype = ?");
				ps.setString(1, billtype);
				ResultSet rs = ps.executeQuery();
				rs.next();
				String numflag = rs.getString(1).trim();
				String prefix = rs.getString(2).trim();
				int numlen = rs.getInt(3);
				// Example: numlen 6, curnum 42 and prefix "FA" give "FA000042". The prefix does
				// not count toward numlen.
				String curnum = String.valueOf(rs.getInt(4));
				rs.close();
				ps.close();
				conn.commit();
				// A number already longer than numlen is kept whole, not cut.
				while (curnum.length() < numlen) {
					curnum = "0" + curnum;
				}
				vector.add(numflag);
				vector.add(prefix + curnum);
			} catch (SQLException ex) {
				conn.rollback();
				throw ex;
			} finally {
				conn.setAutoCommit(true);
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "BillNum", "getBillNumSe()", ex.getMessage());
			throw new EJBException(ExceptionHandle.exceptionHandle(3, ex.getMessage()));
		} finally {
			// freeConnection ignores null, so it is safe when getConnection failed.
			DBConnectionManager.getInstance().freeConnection(POOL, conn);
		}
		return vector;
	}

	/** 当前号加一，返回改动的行数（单据类型未设置时为 0）。 */
	private static int nextNum(Connection conn, String billtype) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(
				"update DBA.tbt_billnumset set c_curnum = c_curnum + 1 where c_billtype = ?");
		ps.setString(1, billtype);
		int count = ps.executeUpdate();
		ps.close();
		return count;
	}
}
