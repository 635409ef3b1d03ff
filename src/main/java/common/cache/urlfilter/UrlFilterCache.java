package common.cache.urlfilter;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * 地址过滤设置的缓存：每个过滤名对应一个参数值，取自设置项 urlfilter.<名称>（如 urlfilter.entersoft-sid）。
 * 单租户设置：getInstance、getUrlFilter 的租户参数不影响结果，全局一个实例。
 */
public class UrlFilterCache {

	private static final UrlFilterCache INSTANCE = new UrlFilterCache();

	private final Map<String, UrlFilter> filters = new HashMap<String, UrlFilter>();

	private UrlFilterCache() {
	}

	/**
	 * @param tenantID 租户号（单租户设置下不影响结果）
	 */
	public static UrlFilterCache getInstance(String tenantID) {
		return INSTANCE;
	}

	/**
	 * 取名为 name 的过滤设置；第一次取时从设置文件读入并缓存。
	 * @param tenantID 租户号（单租户设置下不影响结果）
	 * @param name     过滤名，如 entersoft-sid
	 * @throws java.util.MissingResourceException 设置文件里没有 urlfilter.<name>
	 */
	public synchronized UrlFilter getUrlFilter(String tenantID, String name) {
		UrlFilter filter = filters.get(name);
		if (filter == null) {
			filter = new UrlFilter(ResourceBundle.getBundle("erp").getString("urlfilter." + name));
			filters.put(name, filter);
		}
		return filter;
	}
}
