package document;

import common.db.DBConnectionManager;
import common.log.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

/**
 * 文档：打印模板 document_templet，单据生成的文档 tbt_documents。
 */
public class DocumentSesBean {

	static Logger log = new Logger();

	/**
	 * 数据源的打印模板："Record" -> 各行 [模板编号, 模板名称, 模板文件, 建立日期, 建立人, 数据源, 地址, 类型]。
	 * datasource 可为以 ',' 分隔的多个数据源（如 "FACTORYASK','FACTORYASK2"）。
	 */
	public HashMap getDocumentTempletList(String datasource) {
		HashMap hm = new HashMap();
		try {
			String[] sources = (datasource == null ? "" : datasource).split("','");
			StringBuilder marks = new StringBuilder();
			for (int i = 0; i < sources.length; i++) {
				marks.append(i == 0 ? "?" : ",?");
			}
			hm.put("Record", query("usr", "select c_documentnum,c_documentname,c_filename,c_createdate,c_createman,"
					+ "c_datasource,c_url,c_documenttype from DBA.document_templet where c_datasource in (" + marks
					+ ") order by c_documentnum", 8, sources));
		} catch (Exception ex) {
			throw fail("getDocumentTempletList()", ex);
		}
		return hm;
	}

	/**
	 * 单据 billno 生成的 doctyp 类文档，新的在前："Record" -> 各行 [模板编号, 文件名, 单据号, 建立日期, 建立人]。
	 */
	public HashMap getDocumentsList(String billno, String doctyp) {
		HashMap hm = new HashMap();
		try {
			hm.put("Record", query("usr", "select c_documentnum,c_filename,c_billno,c_createdate,c_createman"
					+ " from DBA.tbt_documents where c_billno = ? and c_doctyp = ? order by c_createdate desc", 5,
					billno, doctyp));
		} catch (Exception ex) {
			throw fail("getDocumentsList()", ex);
		}
		return hm;
	}

	/** 执行带参数的查询，各行取前 n 列（去空格的字符串，NULL 为空串）。 */
	private static ArrayList query(String pool, String sql, int n, String... params) throws SQLException {
		DBConnectionManager manager = DBConnectionManager.getInstance();
		Connection conn = null;
		ArrayList rows = new ArrayList();
		try {
			conn = manager.getConnection(pool);
			PreparedStatement ps = conn.prepareStatement(sql);
			try {
				for (int i = 0; i < params.length; i++) {
					ps.setString(i + 1, params[i]);
				}
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					ArrayList row = new ArrayList();
					for (int i = 1; i <= n; i++) {
						String value = rs.getString(i);
						row.add(value == null ? "" : value.trim());
					}
					rows.add(row);
				}
				rs.close();
			} finally {
				ps.close();
			}
		} finally {
			manager.freeConnection(pool, conn);
		}
		return rows;
	}

	private static EJBException fail(String method, Exception ex) {
		log.writeLog("ERROR", "", "", "DocumentSesBean", method, ex.getMessage());
		return new EJBException(doclib.ExceptionHandle.exceptionHandle(3, ex.getMessage()));
	}
}
