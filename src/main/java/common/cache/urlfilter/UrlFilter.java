/*
 * Immutable holder for one URL-filter setting value, created only inside its package.
 */
package common.cache.urlfilter;

/**
 * 一项地址过滤设置的参数值。
 */
public class UrlFilter {

	private final String parameter;

	UrlFilter(String parameter) {
		this.parameter = parameter;
	}

	public String getParameter() {
		return parameter;
	}
}
