/*
 * Reads one code table's detail rows from the tenant's enter database and returns them as a single
 * flat Vector with four values per code. A failed query is logged and rethrown as an EJBException.
 */
package enterepknl;

import common.db.DBManipulation1;
import common.log.Logger;

import java.util.ArrayList;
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
	 * @return 按 c_ord、代码排序，每个代码四项：代码、名称、英文名称、顺序（去空格，null 为 ""）
	 */
	public Vector cdsDtlGetLst(String tenantID, String cdslstid) {
		Vector vector = new Vector();
		try {
			ArrayList rows = DBManipulation1.execQuery("enter" + (tenantID == null ? "" : tenantID.trim()),
					"select c_cdsnum,c_cdsnam,c_cdsenam,c_ord from DBA.ts_cdsdtl where c_cdslstid = ? order by c_ord,c_cdsnum",
					4, cdslstid);
			for (int i = 0; i < rows.size(); i++) {
				// Rows are flattened, so entry k*4 is the code of the k-th row; two codes give a
				// Vector of eight items.
				vector.addAll((ArrayList) rows.get(i));
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "CdsSesEJBBean", "cdsDtlGetLst()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return vector;
	}
}
