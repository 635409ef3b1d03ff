package enterepknl;

import common.db.DBConnectionManager;
import common.log.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * 短消息（DBA.ts_msg）。
 */
public class MsgSesEJBBean {

	static Logger log = new Logger();

	/**
	 * 发送一条站内消息：存入 DBA.ts_msg，收信人据此读取。
	 * 调用方的写法：msgSnd("", "L", "S", "System", userid, 内容, "", "", "", "业务消息")。
	 * @param tenantID 租户
	 * @param msgtyp 消息类型（L）
	 * @param sndtyp 发送方式（S）
	 * @param sndusr 发信人（System）
	 * @param rcvusr 收信人用户ID
	 * @param msgtxt 内容
	 * @param ex1 备用
	 * @param ex2 备用
	 * @param ex3 备用
	 * @param msgcls 消息类别（业务消息）
	 */
	public void msgSnd(String tenantID, String msgtyp, String sndtyp, String sndusr, String rcvusr,
			String msgtxt, String ex1, String ex2, String ex3, String msgcls) {
		String pool = "enter" + (tenantID == null ? "" : tenantID.trim());
		DBConnectionManager manager = DBConnectionManager.getInstance();
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = manager.getConnection(pool);
			ps = conn.prepareStatement("insert into DBA.ts_msg (c_msgtyp,c_sndtyp,c_sndusr,"
					+ "c_rcvusr,c_msgtxt,c_ex1,c_ex2,c_ex3,c_msgcls,c_snddate) values (?,?,?,?,?,?,?,?,?,?)");
			ps.setString(1, msgtyp);
			ps.setString(2, sndtyp);
			ps.setString(3, sndusr);
			ps.setString(4, rcvusr);
			ps.setString(5, msgtxt);
			ps.setString(6, ex1);
			ps.setString(7, ex2);
			ps.setString(8, ex3);
			ps.setString(9, msgcls);
			ps.setTimestamp(10, new Timestamp(System.currentTimeMillis()));
			ps.executeUpdate();
			ps.close();
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "MsgSesEJBBean", "msgSnd()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
				}
			}
			manager.freeConnection(pool, conn);
		}
	}
}
