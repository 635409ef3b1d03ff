/*
 * Answers user, permission-group and module-permission questions by running parameterized queries
 * through DBManipulation1. User and permission data come from the enter pool and staff data from
 * the usr pool, with pool names built by pool. Most methods return flattened Vectors or small maps
 * built from the row lists. Every failure goes through fail, which logs the method name and
 * returns the EJBException that each caller throws. getUsrLstActive is the one method that joins
 * data from both databases, matching users to staff departments in memory.
 */
package enterepknl;

import common.db.DBManipulation1;
import common.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * 用户与权限：用户表 ts_usr，权限组成员 ts_prmgrpdtl，模块权限 ts_modprm（系统库 enter）；
 * 员工姓名与部门取自 ta_stfcod（业务库 usr）。
 */
public class UsrPrmSesEJBBean {

	static Logger log = new Logger();

	/** 模块权限栏位，getModprm 按此顺序返回（0 新增，2 浏览本部门，3 删除本部门，5 浏览全部，6 删除全部，8 金额可见） */
	private static final String[] MODPRM_COLS = { "c_add", "c_upddpt", "c_dspdpt", "c_deldpt",
			"c_upd", "c_dsp", "c_del", "c_prt", "c_amtflg" };

	/**
	 * 在用用户列表，每个用户四项：用户ID、姓名、员工编号、员工所属部门编号。
	 */
	public Vector getUsrLstActive(String tenantID) {
		Vector vector = new Vector();
		try {
			// Users come from enter and departments from usr; both lists are loaded whole and
			// joined here rather than in SQL.
			ArrayList al_Usr = DBManipulation1.execQuery(pool("enter", tenantID),
					"select c_id,c_nam,c_stf_id from DBA.ts_usr where c_actflg = ? order by c_id", 3, "Y");
			ArrayList al_Stf = DBManipulation1.execQuery(pool("usr", tenantID), "select c_stfnum,c_dptcod from DBA.ta_stfcod", 2);
			HashMap hmDpt = new HashMap();
			for (int i = 0; i < al_Stf.size(); i++) {
				ArrayList row = (ArrayList) al_Stf.get(i);
				// Keyed by staff number; if a staff number appears twice, the later row's
				// department wins.
				hmDpt.put(row.get(0), row.get(1));
			}
			for (int i = 0; i < al_Usr.size(); i++) {
				ArrayList row = (ArrayList) al_Usr.get(i);
				vector.add(row.get(0));
				vector.add(row.get(1));
				vector.add(row.get(2));
				String dptcod = (String) hmDpt.get(row.get(2));
				// A user whose staff number has no staff row, or is null, gets an empty
				// department, so each user adds exactly four entries.
				vector.add(dptcod == null ? "" : dptcod);
			}
		} catch (Exception ex) {
			throw fail("getUsrLstActive()", ex);
		}
		return vector;
	}

	/**
	 * 权限组 grpid 的下级明细：type 为 'U' 时是组内用户的ID，为 'G' 时是下级权限组。
	 */
	public Vector getSubPrmGrpOrUsrDtl(String tenantID, String grpid, Character type) {
		Vector vector = new Vector();
		try {
			ArrayList al_Tmp = DBManipulation1.execQuery(pool("enter", tenantID),
					"select c_subid from DBA.ts_prmgrpdtl where c_grpid = ? and c_subtyp = ? order by c_subid", 1,
					grpid, String.valueOf(type));
			for (int i = 0; i < al_Tmp.size(); i++) {
				vector.add(((ArrayList) al_Tmp.get(i)).get(0));
			}
		} catch (Exception ex) {
			throw fail("getSubPrmGrpOrUsrDtl()", ex);
		}
		return vector;
	}

	/**
	 * 用户对模块的权限，顺序同 MODPRM_COLS；无权限记录时为空。
	 */
	public Vector getModprm(String usr_id, String modnum, String tenantID) {
		Vector vector = new Vector();
		try {
			// Both the column list and the expected column count come from MODPRM_COLS, so
			// reordering that array reorders the returned Vector for every caller.
			ArrayList al_Tmp = DBManipulation1.execQuery(pool("enter", tenantID), "select " + String.join(",", MODPRM_COLS)
					+ " from DBA.ts_modprm where c_usrid = ? and c_modnum = ?", MODPRM_COLS.length, usr_id, modnum);
			// Only the first row is used; with no row the Vector stays empty rather than holding
			// nine blanks.
			if (al_Tmp.size() > 0) {
				vector.addAll((ArrayList) al_Tmp.get(0));
			}
		} catch (Exception ex) {
			throw fail("getModprm()", ex);
		}
		return vector;
	}

	/**
	 * 用户对模块的一项权限（如 c_add、c_upd、c_upddpt）；无记录时为空串。
	 */
	public String getOneModprm(String usr_id, String modnum, String colnum) {
		String value = "";
		try {
			// colnum is matched case-insensitively against MODPRM_COLS, and the canonical array
			// entry, not the caller's text, goes into the SQL. A name outside the list runs no
			// query and returns an empty string.
			for (int i = 0; i < MODPRM_COLS.length; i++) {
				if (MODPRM_COLS[i].equalsIgnoreCase(colnum)) {
					// Uses the enter pool with no tenant suffix.
					ArrayList al_Tmp = DBManipulation1.execQuery(pool("enter", ""), "select " + MODPRM_COLS[i]
							+ " from DBA.ts_modprm where c_usrid = ? and c_modnum = ?", 1, usr_id, modnum);
					if (al_Tmp.size() > 0) {
						value = (String) ((ArrayList) al_Tmp.get(0)).get(0);
					}
				}
			}
		} catch (Exception ex) {
			throw fail("getOneModprm()", ex);
		}
		return value;
	}

	/**
	 * 用户所有模块的权限：模块编号 -> (权限栏位 -> 值)。
	 */
	public HashMap getAllModprm(String usr_id) {
		HashMap hm = new HashMap();
		try {
			ArrayList al_Tmp = DBManipulation1.execQuery(pool("enter", ""), "select c_modnum," + String.join(",", MODPRM_COLS)
					+ " from DBA.ts_modprm where c_usrid = ?", MODPRM_COLS.length + 1, usr_id);
			for (int i = 0; i < al_Tmp.size(); i++) {
				ArrayList row = (ArrayList) al_Tmp.get(i);
				HashMap hmModprm = new HashMap();
				for (int j = 0; j < MODPRM_COLS.length; j++) {
					// Value j of the permission row sits at index j+1 because column 0 is
					// c_modnum. For example, row [M01, Y, N, ...] maps M01 to {c_add=Y,
					// c_upddpt=N, ...}.
					hmModprm.put(MODPRM_COLS[j], row.get(j + 1));
				}
				hm.put(row.get(0), hmModprm);
			}
		} catch (Exception ex) {
			throw fail("getAllModprm()", ex);
		}
		return hm;
	}

	/**
	 * 按条件取用户：每行 [员工编号, 姓名]。strWhere 为调用方给出的条件（以 and 开头）。
	 */
	public Vector getUsrLstByWhere(String tenantID, String strWhere) {
		Vector vector = new Vector();
		try {
			// Each element is a whole two-value row list, not flattened as in getUsrLstActive.
			// strWhere follows where 1=1 verbatim, so it must start with and.
			vector.addAll(DBManipulation1.execQuery(pool("enter", tenantID), "select c_stf_id,c_nam from DBA.ts_usr where 1=1 "
					+ (strWhere == null ? "" : strWhere) + " order by c_id", 2));
		} catch (Exception ex) {
			throw fail("getUsrLstByWhere()", ex);
		}
		return vector;
	}

	/**
	 * 用户的 [姓名, 员工编号]；用户不存在时为两个空串。
	 */
	public ArrayList getUsrNamStf(String tenantID, String usr_id) {
		ArrayList al = new ArrayList();
		try {
			ArrayList al_Tmp = DBManipulation1.execQuery(pool("enter", tenantID), "select c_nam,c_stf_id from DBA.ts_usr where c_id = ?",
					2, usr_id);
			if (al_Tmp.size() > 0) {
				al.addAll((ArrayList) al_Tmp.get(0));
			} else {
				// Two blanks keep the result at two entries, so callers can read index 0 and 1
				// without a size check.
				al.add("");
				al.add("");
			}
		} catch (Exception ex) {
			throw fail("getUsrNamStf()", ex);
		}
		return al;
	}

	/**
	 * 对模块 modnum 有权限记录的用户ID。
	 */
	public Vector getUsridMod(String tenantID, String modnum) {
		Vector vector = new Vector();
		try {
			ArrayList al_Tmp = DBManipulation1.execQuery(pool("enter", tenantID),
					"select distinct c_usrid from DBA.ts_modprm where c_modnum = ? order by c_usrid", 1, modnum);
			for (int i = 0; i < al_Tmp.size(); i++) {
				vector.add(((ArrayList) al_Tmp.get(i)).get(0));
			}
		} catch (Exception ex) {
			throw fail("getUsridMod()", ex);
		}
		return vector;
	}

	/**
	 * 员工编号对应的用户资料（c_id、c_nam、c_stf_id）；无此用户时为空。
	 */
	public HashMap getUsrinfBystfnum(String tenantID, String stfnum) {
		return usrinf(tenantID, "c_stf_id", stfnum, "getUsrinfBystfnum()");
	}

	/**
	 * 用户ID对应的用户资料（c_id、c_nam、c_stf_id）；无此用户时为空。
	 */
	public HashMap getUsrinfByusrid(String tenantID, String usr_id) {
		return usrinf(tenantID, "c_id", usr_id, "getUsrinfByusrid()");
	}

	/**
	 * 员工编号对应的员工姓名；无此员工时为空串。
	 */
	public String justifyStfCode(String tenantID, String stfnum) {
		String stfnam = "";
		try {
			ArrayList al_Tmp = DBManipulation1.execQuery(pool("usr", tenantID), "select c_stfnam from DBA.ta_stfcod where c_stfnum = ?", 1,
					stfnum);
			if (al_Tmp.size() > 0) {
				stfnam = (String) ((ArrayList) al_Tmp.get(0)).get(0);
			}
		} catch (Exception ex) {
			throw fail("justifyStfCode()", ex);
		}
		return stfnam;
	}

	/**
	 * keycol is concatenated into the SQL, and the only callers pass c_id or c_stf_id. With
	 * several matches, the lowest c_id is taken because of the order by.
	 */
	private HashMap usrinf(String tenantID, String keycol, String key, String method) {
		HashMap hm = new HashMap();
		try {
			ArrayList al_Tmp = DBManipulation1.execQuery(pool("enter", tenantID),
					"select c_id,c_nam,c_stf_id from DBA.ts_usr where " + keycol + " = ? order by c_id", 3, key);
			if (al_Tmp.size() > 0) {
				ArrayList row = (ArrayList) al_Tmp.get(0);
				hm.put("c_id", row.get(0));
				hm.put("c_nam", row.get(1));
				hm.put("c_stf_id", row.get(2));
			}
		} catch (Exception ex) {
			throw fail(method, ex);
		}
		return hm;
	}

	/**
	 * The tenant is appended as given, without trimming; null adds nothing, so pool("enter", null)
	 * is enter.
	 */
	private static String pool(String name, String tenantID) {
		return name + (tenantID == null ? "" : tenantID);
	}


	/**
	 * Returns rather than throws, so callers write throw fail(...) and the compiler sees every
	 * catch path end.
	 */
	private static EJBException fail(String method, Exception ex) {
		log.writeLog("ERROR", "", "", "UsrPrmSesEJBBean", method, ex.getMessage());
		return new EJBException(salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage()));
	}
}
