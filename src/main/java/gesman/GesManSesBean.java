/*
 * Records customer follow-ups and answers which customers belong to given users, all against the
 * usr database. The two customer lookups share usrids, which pulls user IDs out of a JSON array.
 * They also share marks, which builds a matching run of placeholders, so the IN lists are bound
 * parameters whatever their length. Failures are logged and rethrown through fail.
 */
package gesman;

import com.alibaba.fastjson.JSONArray;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashSet;

import javax.ejb.EJBException;

/**
 * 客户：客户与负责用户 tba_gesusr，客户跟进记录 tbt_gestrk；员工 ta_stfcod。
 */
public class GesManSesBean {

	static Logger log = new Logger();

	/**
	 * 新增一条客户跟进记录。
	 */
	public void addOneTrk(String gesnum, String gesnam, String gesconman, String stfnum, String stfnam,
			String trkmot, String makdate, String subjec, String gesbdy, String direct, String purpose,
			String gesgoo, String trksta, String remark, String AttName, String remindnd) {
		DBConnectionManager manager = DBConnectionManager.getInstance();
		Connection conn = null;
		try {
			// Always the plain usr pool with no tenant, for both getConnection and freeConnection.
			conn = manager.getConnection("usr");
			PreparedStatement ps = conn.prepareStatement("insert into DBA.tbt_gestrk (c_gesnum,c_gesnam,c_gesconman,"
					+ "c_stfnum,c_stfnam,c_trkmot,c_makdate,c_subjec,c_gesbdy,c_direct,c_purpose,c_gesgoo,c_trksta,"
					+ "c_remark,c_attname,c_remindnd) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			try {
				// The order must match the column list of the insert: sixteen columns, sixteen
				// placeholders and sixteen values.
				String[] values = { gesnum, gesnam, gesconman, stfnum, stfnam, trkmot, makdate, subjec, gesbdy, direct,
						purpose, gesgoo, trksta, remark, AttName, remindnd };
				for (int i = 0; i < values.length; i++) {
					ps.setString(i + 1, values[i]);
				}
				ps.executeUpdate();
			} finally {
				// The inner finally closes the statement even when executeUpdate throws; the outer
				// finally then returns the connection.
				ps.close();
			}
		} catch (Exception ex) {
			throw fail("addOneTrk()", ex);
		} finally {
			manager.freeConnection("usr", conn);
		}
	}

	/**
	 * 全部员工，每人两项：员工编号、员工姓名。
	 */
	public ArrayList getAllStfcod(String tenantID) {
		ArrayList al = new ArrayList();
		try {
			ArrayList al_Tmp = DBManipulation1.execQuery("usr" + (tenantID == null ? "" : tenantID),
					"select c_stfnum,c_stfnam from DBA.ta_stfcod order by c_stfnum", 2);
			for (int i = 0; i < al_Tmp.size(); i++) {
				al.addAll((ArrayList) al_Tmp.get(i));
			}
		} catch (Exception ex) {
			throw fail("getAllStfcod()", ex);
		}
		return al;
	}

	/**
	 * 由用户负责的客户编号。strJson 形如 [{"usrid":"u01"}]。
	 */
	public HashSet getGesnumByUsrid(String tenantID, String strJson) {
		HashSet hs = new HashSet();
		try {
			String[] usrids = usrids(strJson);
			// With no IDs no query runs, which also avoids an empty in () list, and the result is
			// an empty set.
			if (usrids.length > 0) {
				ArrayList al_Tmp = DBManipulation1.execQuery("usr" + (tenantID == null ? "" : tenantID),
						"select distinct c_gesnum from DBA.tba_gesusr where c_usrid in (" + marks(usrids.length) + ")",
						1, usrids);
				for (int i = 0; i < al_Tmp.size(); i++) {
					hs.add(((ArrayList) al_Tmp.get(i)).get(0));
				}
			}
		} catch (Exception ex) {
			throw fail("getGesnumByUsrid()", ex);
		}
		return hs;
	}

	/**
	 * 只由这些用户负责（没有其他负责用户）的客户编号。strJson 形如 [{"usrid":"u01"}]。
	 */
	public HashSet getUsrAloneGesById(String tenantID, String strJson) {
		HashSet hs = new HashSet();
		try {
			String[] usrids = usrids(strJson);
			if (usrids.length > 0) {
				String[] params = new String[usrids.length * 2];
				System.arraycopy(usrids, 0, params, 0, usrids.length);
				// IDs are bound twice, once for the outer in list and once for the not in list.
				// For example, IDs [u01, u02] give params [u01, u02, u01, u02].
				System.arraycopy(usrids, 0, params, usrids.length, usrids.length);
				// A customer served by u01 and u03 is left out because u03 is outside the list,
				// while one served only by u02 is kept.
				ArrayList al_Tmp = DBManipulation1.execQuery("usr" + (tenantID == null ? "" : tenantID),
						"select distinct gu.c_gesnum from DBA.tba_gesusr as gu where gu.c_usrid in ("
								+ marks(usrids.length) + ") and not exists (select 1 from DBA.tba_gesusr as ga"
								+ " where ga.c_gesnum = gu.c_gesnum and ga.c_usrid not in (" + marks(usrids.length) + "))",
						1, params);
				for (int i = 0; i < al_Tmp.size(); i++) {
					hs.add(((ArrayList) al_Tmp.get(i)).get(0));
				}
			}
		} catch (Exception ex) {
			throw fail("getUsrAloneGesById()", ex);
		}
		return hs;
	}

	/** JSON 数组中各对象的 usrid。 */
	private static String[] usrids(String strJson) {
		ArrayList al = new ArrayList();
		JSONArray array = JSONArray.parseArray(strJson);
		// The loop also guards a null array. Entries without a usrid, or with a blank one, are
		// skipped, and the rest are trimmed.
		for (int i = 0; array != null && i < array.size(); i++) {
			String usrid = array.getJSONObject(i).getString("usrid");
			if (usrid != null && !usrid.trim().equals("")) {
				al.add(usrid.trim());
			}
		}
		return (String[]) al.toArray(new String[0]);
	}

	private static String marks(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			// For n = 3 this yields ?,?,?, and n = 0 gives an empty string.
			sb.append(i == 0 ? "?" : ",?");
		}
		return sb.toString();
	}


	private static EJBException fail(String method, Exception ex) {
		log.writeLog("ERROR", "", "", "GesManSesBean", method, ex.getMessage());
		return new EJBException(salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage()));
	}
}
