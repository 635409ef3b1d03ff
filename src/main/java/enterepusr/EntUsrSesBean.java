/*
 * Resolves staff-to-department and department-to-staff relations from the usr database. It also
 * builds comma-separated, single-quoted code lists for use in SQL in clauses. getStfcode works
 * purely in memory on the flat four-per-user list that UsrPrmSesEJBBean.getUsrLstActive returns,
 * while the other methods query through DBManipulation1. quote does the escaping, and fail logs
 * and wraps errors.
 */
package enterepusr;

import common.db.DBManipulation1;
import common.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * 员工与部门：员工 ta_stfcod（c_dptcod 为所属部门），部门 ta_dptcod（c_dptmgr 为部门主管姓名）。
 */
public class EntUsrSesBean {

	static Logger log = new Logger();

	/**
	 * 员工所属部门：[部门编号, 部门名称]；员工无部门时为空。
	 */
	public Vector getDptNumAndNamViaStfNum(String tenantID, String stfnum) {
		Vector vector = new Vector();
		try {
			// The subquery yields an empty name when the department code has no ta_dptcod row. A
			// staff member with a blank department returns no row at all.
			ArrayList al_Tmp = DBManipulation1.execQuery("usr" + nvl(tenantID),
					"select s.c_dptcod,isnull((select d.c_dptnam from DBA.ta_dptcod as d where d.c_dptcod = s.c_dptcod),'')"
							+ " from DBA.ta_stfcod as s where s.c_stfnum = ? and isnull(s.c_dptcod,'') <> ''",
					2, stfnum);
			if (al_Tmp.size() > 0) {
				vector.addAll((ArrayList) al_Tmp.get(0));
			}
		} catch (Exception ex) {
			throw fail("getDptNumAndNamViaStfNum()", ex);
		}
		return vector;
	}

	/**
	 * 主管姓名为 stfnam 的部门："Record" -> 各行 [部门编号, 部门名称]。
	 */
	public HashMap getDptmanager(String tenantID, String stfnam) {
		HashMap hm = new HashMap();
		ArrayList al = new ArrayList();
		try {
			// A blank name runs no query, yet Record is still put, holding an empty list.
			if (stfnam != null && !stfnam.trim().equals("")) {
				al = DBManipulation1.execQuery("usr" + nvl(tenantID),
						"select c_dptcod,c_dptnam from DBA.ta_dptcod where c_dptmgr = ? order by c_dptcod", 2,
						stfnam.trim());
			}
		} catch (Exception ex) {
			throw fail("getDptmanager()", ex);
		}
		hm.put("Record", al);
		return hm;
	}

	/**
	 * 部门 dptcod 的用户ID，取自在用用户列表 usrLst（每用户四项：用户ID、姓名、员工编号、部门编号），
	 * 拼成 'id1','id2'；无人时为空串。
	 */
	public String getStfcode(String dptcod, List usrLst) {
		return getStfcode(dptcod, usrLst, "c_id");
	}

	/**
	 * 同上；colnum 为 "c_stfnum" 时取员工编号，否则取用户ID。部门编号为空时为空串。
	 */
	public String getStfcode(String dptcod, List usrLst, String colnum) {
		// Index within each four-value user group: 2 is the staff number and 0 is the user ID.
		int offset = "c_stfnum".equalsIgnoreCase(colnum) ? 2 : 0;
		StringBuilder codes = new StringBuilder();
		if (dptcod == null || dptcod.trim().equals("")) {
			return "";
		}
		// Steps four entries at a time, and i+3 < size skips an incomplete trailing group. For
		// [u01, Li, S01, D1, u02, Wang, S02, D2] and dptcod D1, the result is 'u01', or 'S01' with
		// c_stfnum.
		for (int i = 0; i + 3 < usrLst.size(); i += 4) {
			if (String.valueOf(usrLst.get(i + 3)).trim().equals(dptcod.trim())) {
				if (codes.length() > 0) {
					codes.append(",");
				}
				codes.append(quote(String.valueOf(usrLst.get(i + offset)).trim()));
			}
		}
		return codes.toString();
	}

	/**
	 * 部门 dptcod 所有员工的编号，拼成 'S01','S02'；无人时为空串。
	 */
	public String getStfnum(String dptcod) {
		StringBuilder codes = new StringBuilder();
		try {
			// Queries the usr pool without a tenant suffix.
			ArrayList al_Tmp = DBManipulation1.execQuery("usr", "select c_stfnum from DBA.ta_stfcod where c_dptcod = ? order by c_stfnum",
					1, dptcod);
			for (int i = 0; i < al_Tmp.size(); i++) {
				if (codes.length() > 0) {
					codes.append(",");
				}
				codes.append(quote((String) ((ArrayList) al_Tmp.get(i)).get(0)));
			}
		} catch (Exception ex) {
			throw fail("getStfnum()", ex);
		}
		return codes.toString();
	}

	/** 作为 SQL 字符串常量：加单引号，值中的单引号双写。 */
	private static String quote(String value) {
		// For example, O'Neil becomes 'O''Neil'.
		return "'" + value.replace("'", "''") + "'";
	}

	private static String nvl(String tenantID) {
		return tenantID == null ? "" : tenantID;
	}


	private static EJBException fail(String method, Exception ex) {
		log.writeLog("ERROR", "", "", "EntUsrSesBean", method, ex.getMessage());
		return new EJBException(salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage()));
	}
}
