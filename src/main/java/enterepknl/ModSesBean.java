/*
 * Serves module column settings, per-user column visibility and the product category list. Each of
 * these runs on one pooled JDBC connection, which a finally block hands back. The three
 * column-setting overloads all lead into the six-argument version. That version first decides
 * whether a product category has its own rows, then reads every matching row as a 23-value list.
 * excQryEx wraps that call to return displayed columns only. Query errors are logged and rethrown
 * as EJBException with the handled message.
 */
package enterepknl;

import common.db.DBConnectionManager;
import common.log.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * 小模块：模块栏位设置（DBA.ts_moddspqry）、栏位可见设置（DBA.ts_colvisibility）、产品分类。
 */
public class ModSesBean {

	static Logger log = new Logger();

	/**
	 * 栏位行的取值顺序：行内下标即 schema-system.sql 中 ts_moddspqry 注释所列的下标；
	 * 8、9、10、13、19 没有调用方读取，为 null。
	 */
	private static final String COLPRP_SELECT = "select c_modnum,c_coldftnam,c_colcurnam,c_dsplbl,c_ord,"
			+ "c_qryord,c_openflg,c_clsnum,null,null,null,c_tblnum,c_colnum,null,c_sysmustselflg,"
			+ "c_inputtyp,c_datatyp,c_editflg,c_length,null,c_mainflg,c_colenam,c_cdslstid"
			+ " from DBA.ts_moddspqry";

	/**
	 * Must equal the number of expressions in COLPRP_SELECT, because the read loop fetches columns
	 * 1 up to this value. Adding a selected column without raising this drops the new value, and
	 * raising this alone makes getString fail.
	 */
	private static final int COLPRP_WIDTH = 23;

	/**
	 * 取模块的栏位设置，不分产品分类。
	 */
	public ArrayList getColPrpViaModNum(String tenantID, String modNum, String order) {
		// Empty showAllFlag, strWhere and clsnum mean no extra condition, and they select the
		// generic settings whose c_clsnum is blank.
		return getColPrpViaModNum(tenantID, modNum, order, "", "", "");
	}

	/**
	 * 取模块的栏位设置，不分产品分类。
	 */
	public ArrayList getColPrpViaModNum(String tenantID, String modNum, String order, String showAllFlag,
			String strWhere) {
		return getColPrpViaModNum(tenantID, modNum, order, showAllFlag, strWhere, "");
	}

	/**
	 * 取模块的栏位设置。
	 * @param tenantID 租户
	 * @param modNum 模块编号
	 * @param order 排序栏位（如 c_qryord、c_ord），原样接在 order by 后
	 * @param showAllFlag 调用方传 "" 或 "total"（全部显示）；两者都返回 strWhere 所容许的全部栏位
	 * @param strWhere 调用方给出的条件（以 and 开头的 SQL），原样接在条件后
	 * @param clsnum 产品分类：该分类有自己的栏位设置时取分类的设置，否则取模块的通用设置（c_clsnum 为空）
	 * @return 每栏一行（ArrayList），各下标见 schema-system.sql
	 */
	public ArrayList getColPrpViaModNum(String tenantID, String modNum, String order, String showAllFlag,
			String strWhere, String clsnum) {
		ArrayList arraylist = new ArrayList();
		// The pool name is enter plus the trimmed tenant, so tenant " 01 " uses pool enter01, and
		// a null or empty tenant uses enter.
		String pool = "enter" + (tenantID == null ? "" : tenantID.trim());
		DBConnectionManager manager = DBConnectionManager.getInstance();
		Connection conn = null;
		try {
			conn = manager.getConnection(pool);
			String cls = "";
			// The category is used only when at least one row exists for this module and category.
			// For example, clsnum "A01" with no such rows leaves cls empty, so the main query
			// falls back to rows with a blank c_clsnum.
			if (clsnum != null && !clsnum.trim().equals("")) {
				PreparedStatement ps = conn.prepareStatement(
						"select count(*) from DBA.ts_moddspqry where c_modnum = ? and c_clsnum = ?");
				ps.setString(1, modNum);
				ps.setString(2, clsnum.trim());
				ResultSet rs = ps.executeQuery();
				if (rs.next() && rs.getInt(1) > 0) {
					cls = clsnum.trim();
				}
				rs.close();
				ps.close();
			}
			StringBuilder strSql = new StringBuilder(COLPRP_SELECT);
			// isnull turns a null c_clsnum into an empty string, so binding cls = "" also matches
			// generic rows stored as null.
			strSql.append(" where c_modnum = ? and isnull(c_clsnum,'') = ?");
			if (strWhere != null) {
				// strWhere is appended verbatim after the bound conditions, so it has to begin
				// with and. order is appended after it, which keeps the order by clause last.
				strSql.append(" ").append(strWhere);
			}
			if (order != null && !order.trim().equals("")) {
				strSql.append(" order by ").append(order);
			}
			PreparedStatement ps = conn.prepareStatement(strSql.toString());
			ps.setString(1, modNum);
			ps.setString(2, cls);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				ArrayList row = new ArrayList();
				for (int i = 1; i <= COLPRP_WIDTH; i++) {
					row.add(rs.getString(i));
				}
				arraylist.add(row);
			}
			rs.close();
			ps.close();
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "ModSesBean", "getColPrpViaModNum()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			// Runs on both success and failure, so the connection goes back to the tenant pool
			// even when a query throws.
			manager.freeConnection(pool, conn);
		}
		return arraylist;
	}

	/**
	 * 取模块中显示的栏位（c_dsplbl = 'Y'，按 c_qryord 排序）。
	 * @param modNum 模块编号
	 * @return "result": 栏位行（与 getColPrpViaModNum 同样的下标）
	 */
	public HashMap excQryEx(String modNum) {
		HashMap hm = new HashMap();
		// An empty tenant selects the plain enter pool.
		hm.put("result", getColPrpViaModNum("", modNum, "c_qryord", "", " and isnull(c_dsplbl,'')='Y' ", ""));
		return hm;
	}

	/**
	 * 取用户对栏位的可见设置。
	 * @param tenantID 租户
	 * @param modNum 模块编号（"ALL" 为所有模块）
	 * @param usr_id 用户ID
	 * @param colnum 栏位（如 splnam、gesnam）
	 * @return 可见标志；没有设置时为 "Y"（可见）
	 */
	public String getVisibilityInfoByCol(String tenantID, String modNum, String usr_id, String colnum) {
		String visflg = "Y";
		String pool = "enter" + (tenantID == null ? "" : tenantID.trim());
		DBConnectionManager manager = DBConnectionManager.getInstance();
		Connection conn = null;
		try {
			conn = manager.getConnection(pool);
			PreparedStatement ps = conn.prepareStatement("select c_visflg from DBA.ts_colvisibility"
					+ " where c_modnum = ? and c_usr_id = ? and c_colnum = ?");
			ps.setString(1, modNum);
			ps.setString(2, usr_id);
			ps.setString(3, colnum);
			ResultSet rs = ps.executeQuery();
			// Only the first matching row counts, and a stored null keeps the default Y, just as a
			// missing row does.
			if (rs.next() && rs.getString(1) != null) {
				visflg = rs.getString(1).trim();
			}
			rs.close();
			ps.close();
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "ModSesBean", "getVisibilityInfoByCol()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			manager.freeConnection(pool, conn);
		}
		return visflg;
	}

	/**
	 * 取产品分类列表（DBA.tba_goocls，按分类编号排序）。
	 * @param dbURL 租户
	 * @return 每个分类三项：分类编号、分类名称、上级分类编号（null 为 ""）
	 */
	public List getclsList(String dbURL) {
		ArrayList list = new ArrayList();
		// Categories come from the usr database rather than enter, so this pool is usr plus the
		// trimmed tenant.
		String pool = "usr" + (dbURL == null ? "" : dbURL.trim());
		DBConnectionManager manager = DBConnectionManager.getInstance();
		Connection conn = null;
		try {
			conn = manager.getConnection(pool);
			PreparedStatement ps = conn.prepareStatement(
					"select c_clsnum,c_clsnam,c_upclsnum from DBA.tba_goocls order by c_clsnum");
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				for (int i = 1; i <= 3; i++) {
					// Flattened to three values per category, so category k starts at index 3*k.
					list.add(rs.getString(i) == null ? "" : rs.getString(i));
				}
			}
			rs.close();
			ps.close();
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "ModSesBean", "getclsList()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			manager.freeConnection(pool, conn);
		}
		return list;
	}
}
