/*
 * Forwards message formatting to salmng.ExceptionHandle, so codset callers share one
 * implementation.
 */
package codset;

/**
 * 异常处理（codset 包下的同名类）：与 salmng.ExceptionHandle 是同一件事，转交给它。
 */
public class ExceptionHandle {

	public static String exceptionHandle(int type, String message) {
		return salmng.ExceptionHandle.exceptionHandle(type, message);
	}
}
