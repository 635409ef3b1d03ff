package common.log;

import java.util.logging.Level;

/**
 * 日志记录：服务类各持一个实例，出错时写一行日志。
 * 行的格式：[usr] [host] Class.method: message（usr、host 为空时不写）。
 * 写到 java.util.logging 的 "erp" 记录器（默认输出到 System.err）。
 */
public class Logger {

	private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("erp");

	public Logger() {
	}

	/**
	 * 写一行日志。
	 * @param level     级别：ERROR 记为 SEVERE，其余记为 INFO
	 * @param usr       操作用户（可为空串）
	 * @param host      来源地址（可为空串）
	 * @param className 出错的类
	 * @param method    出错的方法
	 * @param message   内容
	 */
	public void writeLog(String level, String usr, String host, String className, String method, String message) {
		StringBuilder line = new StringBuilder();
		if (usr != null && !usr.equals("")) {
			line.append('[').append(usr).append("] ");
		}
		if (host != null && !host.equals("")) {
			line.append('[').append(host).append("] ");
		}
		line.append(className).append('.').append(method).append(": ").append(message);
		LOG.log(toLevel(level), line.toString());
	}

	private static Level toLevel(String level) {
		if ("ERROR".equalsIgnoreCase(level)) {
			return Level.SEVERE;
		}
		return Level.INFO;
	}
}
