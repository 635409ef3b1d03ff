/*
 * Moves or copies attachment files between directories by name. moveDoc builds the upload temp
 * path under the server directory and the document path from the system option plus MODULE_FOLDER.
 * moveAllDocs takes both paths from its caller. Both hand the work to transfer. Any failure is
 * logged and rethrown as an EJBException with the data-error message.
 */
package trade.baseinfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;

import javax.ejb.EJBException;

import common.log.Logger;
import enterbean.EntSys;
import enterepknl.OptSesEJBBean;
import salmng.ExceptionHandle;

/**
 * 单据附件文件：上传的临时文件转入单据的文档目录，单据间复制附件。
 * 文档目录的根为系统选项 DOCINFFILSYSDFTPTH（与调用方查看、读取附件时所用的相同）。
 */
public class EnterFileControl {

	Logger log = new Logger();

	/** 模块 -> 单据文档目录（文档根目录下） */
	private static final HashMap MODULE_FOLDER = new HashMap();
	static {
		// This is the only module mapped. Any other modNum makes moveDoc fail with
		// IllegalArgumentException, which the caller sees as an EJBException. The folder starts
		// and ends with "/" so the path pieces join directly.
		MODULE_FOLDER.put("Quotegask_edit", "/Quote/Quotegesask/");
	}

	public EnterFileControl() {
	}

	/**
	 * 明细附件转入单据：上传的临时文件
	 * 应用服务器目录/EnterCRM/server/default/deploy/entsoft.war/entTmp/模块/单据号/产品编号/文件名
	 * 移到 文档根目录/模块的单据目录/单据号/产品编号/doc/文件名。
	 * @param billnum  单据号
	 * @param goonum   产品编号
	 * @param modNum   模块编号（Quotegask_edit：客户询价单）
	 * @param filename 文件名，多个以 ";" 分隔；临时目录中没有的文件不动
	 */
	public void moveDoc(String billnum, String goonum, String modNum, String filename) throws EJBException {
		try {
			String folder = (String) MODULE_FOLDER.get(modNum);
			if (folder == null) {
				throw new IllegalArgumentException("no document folder for module " + modNum);
			}
			String tmpPath = EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/entTmp/" + modNum
					+ "/" + billnum + "/" + goonum + "/";
			// Reads the document root under owner "DBA".
			String syspath = new OptSesEJBBean().getOptVal("DBA", "DOCINFFILSYSDFTPTH");
			String docPath = syspath + folder + billnum + "/" + goonum + "/doc/";
			// Uses move, so the uploaded files leave the temp directory.
			transfer(tmpPath, docPath, filename, true);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "EnterFileControl", "moveDoc()", ex.getMessage());
			throw new EJBException(ExceptionHandle.exceptionHandle(3, ex.getMessage()));
		}
	}

	/**
	 * 附件由一张单据的目录复制到另一张单据的目录（原单据保留其附件）。
	 * @param srcPath  原目录
	 * @param destPath 目标目录，不存在时建立
	 * @param filename 文件名，多个以 ";" 分隔；原目录中没有的文件略过
	 * @param flag     调用方传空串
	 */
	public void moveAllDocs(String srcPath, String destPath, String filename, String flag) throws EJBException {
		try {
			// flag is not read.
			transfer(srcPath, destPath, filename, false);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "EnterFileControl", "moveAllDocs()", ex.getMessage());
			throw new EJBException(ExceptionHandle.exceptionHandle(3, ex.getMessage()));
		}
	}

	/** 逐个文件移动（move 为 true）或复制到目标目录，目标中同名文件被替换。 */
	private void transfer(String srcPath, String destPath, String filename, boolean move) throws Exception {
		// A null list becomes one empty name that is skipped. Example: "a.pdf; b.doc;" yields
		// "a.pdf" and "b.doc", because split drops the trailing empty piece and each entry is
		// trimmed.
		String[] filenames = (filename == null ? "" : filename).split(";");
		for (int i = 0; i < filenames.length; i++) {
			// 只取文件名部分，文件不会出原目录、目标目录
			String name = new File(filenames[i].trim()).getName();
			if (name.equals("")) {
				continue;
			}
			File src = new File(srcPath, name);
			// A name that is missing, or that is a directory, is passed over silently instead of
			// raising an error.
			if (!src.isFile()) {
				continue;
			}
			File dest = new File(destPath, name);
			// The parent is destPath, and mkdirs builds any missing levels of it.
			dest.getParentFile().mkdirs();
			if (move) {
				// Without REPLACE_EXISTING, both move and copy would throw when a file of the same
				// name already exists.
				Files.move(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} else {
				Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
