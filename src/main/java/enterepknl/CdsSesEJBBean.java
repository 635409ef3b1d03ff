package enterepknl;

import common.db.DBConnectionManager;
import common.log.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * 控制代码：代码表明细（DBA.ts_cdsdtl）。
 */
public class CdsSesEJBBean {

	static Logger log = new Logger();

	/**
	 * 取代码表的明细（如 0022 业务类型、0074 成交方式、0066 指运口岸）。
	 * @param tenantID 租户
	 * @param cdslstid 代码表编号
	 * @return 按 c_ord、代码排序，每个代码四项：代码、名称、英文名称、顺序（null 为 ""）
	 */
	public Vector cdsDtlGetLst(String tenantID, String cdslstid) {
		Vector vector = new Vector();
		String pool = "enter" + (tenantID == null ? "" : tenantID.trim());
		DBConnectionManager manager = DBConnectionManager.getInstance();
		Connection conn = null;
		try {
			conn = manager.getConnection(pool);
			PreparedStatement ps = conn.prepareStatement("select c_cdsnum,c_cdsnam,c_cdsenam,c_ord"
					+ " from DBA.ts_cdsdtl where c_cdslstid = ? order by c_ord,c_cdsnum");
			ps.setString(1, cdslstid);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				for (int i = 1; i <= 4; i++) {
					vector.add(rs.getString(i) == null ? "" : rs.getString(i));
				}
			}
			rs.close();
			ps.close();
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "CdsSesEJBBean", "cdsDtlGetLst()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			manager.freeConnection(pool, conn);
		}
		return vector;
	}
}
