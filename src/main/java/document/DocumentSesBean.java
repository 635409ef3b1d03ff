/*
 * Lists print templates for one or more data sources and the documents generated for one bill.
 * Both queries run through DBManipulation1.execQuery on the "usr" pool, and the rows are returned
 * under the key "Record". Failures are logged and rethrown as an EJBException.
 */
package document;

import common.db.DBManipulation1;
import common.log.Logger;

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
			// Example: "FACTORYASK','FACTORYASK2" splits into two values. null splits into one
			// empty value, which matches only rows whose data source is "".
			String[] sources = (datasource == null ? "" : datasource).split("','");
			// One placeholder per value, so every source is bound separately. Two sources give "in
			// (?,?)".
			StringBuilder marks = new StringBuilder();
			for (int i = 0; i < sources.length; i++) {
				marks.append(i == 0 ? "?" : ",?");
			}
			// The 8 passed to execQuery must match the eight selected columns.
			hm.put("Record", DBManipulation1.execQuery("usr", "select c_documentnum,c_documentname,c_filename,c_createdate,c_createman,"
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
			// Rows come newest first by creation date. An unknown bill or type gives an empty
			// list.
			hm.put("Record", DBManipulation1.execQuery("usr", "select c_documentnum,c_filename,c_billno,c_createdate,c_createman"
					+ " from DBA.tbt_documents where c_billno = ? and c_doctyp = ? order by c_createdate desc", 5,
					billno, doctyp));
		} catch (Exception ex) {
			throw fail("getDocumentsList()", ex);
		}
		return hm;
	}


	/**
	 * Logs, then returns the exception so callers write "throw fail(...)".
	 */
	private static EJBException fail(String method, Exception ex) {
		log.writeLog("ERROR", "", "", "DocumentSesBean", method, ex.getMessage());
		return new EJBException(doclib.ExceptionHandle.exceptionHandle(3, ex.getMessage()));
	}
}
