package common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Base64;

/**
 * 公用字符串处理。
 * 各方法的用处（按调用处）：
 *   pasteStr / reSingleCom    值放进 SQL 的单引号字串里：单引号双写；
 *   specCharInSQL             已 pasteStr 的值再放进 like '%...%'：通配符 % _ [ 按 SQL Anywhere 写法转成字面；
 *   specialChar               特殊符号转成实体（&amp; &#39; &quot; &lt; &gt;），值里不再有引号，
 *                             可直接放进 SQL 单引号字串或 {value:'...'} 选项串，数字不受影响；
 *   specialReal               specialChar 的反向：实体还原成真实字符（入库前、取出显示前用）；
 *   specialCharForXml /
 *   replaceCharForXml         值放进 XML 文本或属性：&amp; &lt; &gt; &quot; &#39;。
 * 所有方法 null 当空串处理。
 */
public class Utils {

	/** 值放进 SQL 单引号字串：单引号双写（it's → it''s），null 得空串 */
	public static String pasteStr(String str) {
		if (str == null) {
			return "";
		}
		return str.replace("'", "''");
	}

	/** 同 pasteStr：单引号双写 */
	public static String reSingleCom(String str) {
		return pasteStr(str);
	}

	/**
	 * like 条件里的值：SQL Anywhere 的 like 以 [ ] 写字面字符，故 [ → [[]、% → [%]、_ → [_]。
	 * 调用处先 pasteStr 再调本方法，这里不再处理单引号。
	 */
	public static String specCharInSQL(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(str.length() + 8);
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '[' || c == '%' || c == '_') {
				sb.append('[').append(c).append(']');
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** 特殊符号处理：&amp; &#39; &quot; &lt; &gt; */
	public static String specialChar(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(str.length() + 16);
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** 特殊符号还原：specialChar 写成的实体还原为真实字符（&amp; 最后还原） */
	public static String specialReal(String str) {
		if (str == null) {
			return "";
		}
		if (str.indexOf('&') < 0) {
			return str;
		}
		return str.replace("&#39;", "'").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&amp;", "&");
	}

	/** 值放进 XML 文本：&amp; &lt; &gt; &quot; &#39;（调用处也放进属性值，故引号一并转） */
	public static String specialCharForXml(String str) {
		return specialChar(str);
	}

	/** 值放进 XML 属性值：&amp; &lt; &gt; &quot; &#39; */
	public static String replaceCharForXml(String str) {
		return specialChar(str);
	}

	/** null 或空白时取默认值，否则去掉首尾空白 */
	public static String nullToDefault(String str, String defaultValue) {
		if (str == null || str.trim().equals("")) {
			return defaultValue;
		}
		return str.trim();
	}

	/** null 得空串，否则去掉首尾空白 */
	public static String nullToSpace(String str) {
		if (str == null) {
			return "";
		}
		return str.trim();
	}

	/**
	 * 数字字串取 scale 位小数：mode 为 "R" 四舍五入，其余直接舍去。空值当 0。
	 * 例：setScale("12.345", 2, "R") 得 "12.35"。
	 */
	public static String setScale(String value, int scale, String mode) {
		String num = (value == null || value.trim().equals("")) ? "0" : value.trim();
		RoundingMode rounding = "R".equals(mode) ? RoundingMode.HALF_UP : RoundingMode.DOWN;
		return new BigDecimal(num).setScale(scale, rounding).toPlainString();
	}

	/** 时间戳字串取前 10 位（yyyy-MM-dd），空值得空串 */
	public static String emptyStrReturn10LengthTimestamp(String str) {
		if (str == null || str.trim().equals("")) {
			return "";
		}
		str = str.trim();
		return str.length() > 10 ? str.substring(0, 10) : str;
	}

	/**
	 * 租户号：即表的所有者（调用方以 租户号+".表名" 拼 SQL），连接池名为 "usr"+租户号。
	 * 单租户设置下 null 或空得 "DBA"，其余去掉首尾空白原样返回。
	 */
	public static String getTenantID(String tenantID) {
		if (tenantID == null || tenantID.trim().equals("")) {
			return "DBA";
		}
		return tenantID.trim();
	}

	/**
	 * 把 base64 的图片（可带 "data:image/...;base64," 前缀）写成文件 dirPath/fileName，目录不存在时建立。
	 * @return 写成返回 true；值为空、不是 base64 或写文件失败返回 false
	 */
	public static boolean GenerateImage(String imgStr, String dirPath, String fileName) {
		if (imgStr == null || imgStr.trim().equals("")) {
			return false;
		}
		String data = imgStr.trim();
		int comma = data.indexOf(',');
		if (data.startsWith("data:") && comma > 0) {
			data = data.substring(comma + 1);
		}
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(data);
		} catch (IllegalArgumentException e) {
			return false;
		}
		File dir = new File(dirPath);
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
			out.write(bytes);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
