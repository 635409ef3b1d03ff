package salmng;

/**
 * 异常处理：把捕获到的异常信息转成服务抛出（EJBException）时带的错误信息。
 * 服务类在 catch 里调用 exceptionHandle(3, ex.getMessage())，再 throw new EJBException(结果)。
 */
public class ExceptionHandle {

	/** 错误类别 3：数据处理（数据库读写）出错 */
	private static final int DATA_ERROR = 3;

	/**
	 * 生成错误信息：类别说明，后跟原始信息（原始信息为空时只有类别说明）。
	 * 例：exceptionHandle(3, "Table not found") 得 "数据处理出错：Table not found"。
	 * @param type    错误类别
	 * @param message 异常的原始信息，可为 null
	 * @return 抛给调用方的错误信息
	 */
	public static String exceptionHandle(int type, String message) {
		String kind = (type == DATA_ERROR) ? "数据处理出错" : "系统出错";
		if (message == null || message.trim().equals("")) {
			return kind;
		}
		return kind + "：" + message;
	}
}
