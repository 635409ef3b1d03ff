package enterbean;

import java.util.ResourceBundle;

/**
 * 文档路径：上传文档、Excel 导入文件的根目录（设置项 entsoft.path）。
 * 调用处直接在后面接 "Entsoft/enterdoc.war/..."，故返回值以 "/" 结尾。
 * 单租户设置：各租户共用这一个目录。
 */
public class EntAsp {

	/**
	 * @param tenantID 租户号（单租户设置下不影响结果）
	 */
	public static String getEntsoftPath(String tenantID) {
		return EntSys.folder(ResourceBundle.getBundle("erp").getString("entsoft.path"));
	}
}
