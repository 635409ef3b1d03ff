/*
 * Reads jboss.path from the erp bundle and returns it trimmed, ending in one "/".
 */
package enterbean;

import java.util.ResourceBundle;

/**
 * 系统路径：应用服务器的根目录（设置项 jboss.path）。
 * 调用处直接在后面接 "EnterCRM/server/default/deploy/entsoft.war/..."，故返回值以 "/" 结尾。
 */
public class EntSys {

	public static String getJbossPath() {
		return folder(ResourceBundle.getBundle("erp").getString("jboss.path"));
	}

	/**
	 * Example: " /opt/jb " gives "/opt/jb/", and "/opt/jb/" is unchanged. EntAsp also uses this.
	 */
	static String folder(String path) {
		path = path.trim();
		return path.endsWith("/") ? path : path + "/";
	}
}
