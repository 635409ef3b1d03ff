/*
 * Turns a double amount into the Chinese uppercase money wording. toBigAmt rounds to whole cents,
 * splits them into yuan, jiao and fen, and writes the yuan through integerPart. integerPart splits
 * at 亿 and 万 and passes each group of up to four digits to section. Sign and rounding are handled
 * only in toBigAmt, so the two helpers only ever see positive whole numbers.
 */
package salecontract;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额转中文大写（财务写法），用于打印单据的“总额（大写）”。
 * 例：1234.56 → 壹仟贰佰叁拾肆元伍角陆分；100 → 壹佰元整；100.05 → 壹佰元零伍分；
 * 0.5 → 伍角；0 → 零元整；负数前加“负”。金额先四舍五入到分。
 * 角、分都为零时在“元”后写“整”；有角无分时“角”后不写“整”；有分无角时“元”后写“零”。
 */
public class ChangeAmt {

	/**
	 * Indexed by the digit value 0..9.
	 */
	private static final String[] DIGIT = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
	/**
	 * Indexed by the digit's position inside a four-digit group, so 0 means ones and 3 means
	 * thousands.
	 */
	private static final String[] UNIT = {"", "拾", "佰", "仟"};

	private final double amount;

	public ChangeAmt(double amount) {
		this.amount = amount;
	}

	/** 中文大写金额 */
	public String toBigAmt() {
		// BigDecimal.valueOf goes through the double's shortest decimal text, so 0.285 rounds
		// HALF_UP to 0.29. longValueExact throws ArithmeticException for amounts beyond the long
		// range.
		long cents = BigDecimal.valueOf(amount).abs().setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValueExact();
		// Example: 1234.56 gives cents 123456, yuan 1234, jiao 5 and fen 6.
		long yuan = cents / 100;
		int jiao = (int) (cents / 10 % 10);
		int fen = (int) (cents % 10);

		StringBuilder sb = new StringBuilder();
		// Checks the rounded value, so -0.001 becomes 零元整 without the 负 prefix.
		if (amount < 0 && cents > 0) {
			sb.append("负");
		}
		if (yuan > 0) {
			sb.append(integerPart(yuan)).append("元");
		}
		if (jiao == 0 && fen == 0) {
			if (yuan == 0) {
				sb.append("零元");
			}
			sb.append("整");
			return sb.toString();
		}
		if (jiao > 0) {
			sb.append(DIGIT[jiao]).append("角");
		} else if (yuan > 0) {
			sb.append("零");
		}
		if (fen > 0) {
			sb.append(DIGIT[fen]).append("分");
		}
		return sb.toString();
	}

	/** 正整数的大写：以“亿”“万”分节，节间缺位补一个“零” */
	private static String integerPart(long n) {
		// Example: 100000001 gives high 1, written 壹亿, and low 1, which is below 10000000 so the
		// empty ten-million place becomes 零, giving 壹亿零壹. When high is 10000 or more, the
		// recursion splits it again.
		if (n >= 100000000L) {
			long high = n / 100000000L;
			long low = n % 100000000L;
			StringBuilder sb = new StringBuilder(integerPart(high)).append("亿");
			if (low > 0) {
				if (low < 10000000L) {
					sb.append("零");
				}
				sb.append(integerPart(low));
			}
			return sb.toString();
		}
		if (n >= 10000L) {
			// Here n is below 100000000, so high is at most 9999 and fits section. Example: 10005
			// gives 壹万零伍, and 120000 gives 壹拾贰万 with nothing after it.
			int high = (int) (n / 10000L);
			int low = (int) (n % 10000L);
			StringBuilder sb = new StringBuilder(section(high)).append("万");
			if (low > 0) {
				if (low < 1000) {
					sb.append("零");
				}
				sb.append(section(low));
			}
			return sb.toString();
		}
		return section((int) n);
	}

	/** 1..9999 的大写：中间的零（连续的也只）写一个“零”，末尾的零不写 */
	private static String section(int n) {
		StringBuilder sb = new StringBuilder();
		boolean zero = false;
		// Reads digits from thousands down to ones. Leading zeros are dropped because the buffer
		// is still empty. Middle zeros only raise the flag, so a run of them becomes one 零 before
		// the next nonzero digit: 1005 gives 壹仟零伍. Trailing zeros never write anything: 1200 gives
		// 壹仟贰佰.
		for (int pos = 3; pos >= 0; pos--) {
			int d = (int) (n / Math.pow(10, pos)) % 10;
			if (d == 0) {
				if (sb.length() > 0) {
					zero = true;
				}
			} else {
				if (zero) {
					sb.append("零");
					zero = false;
				}
				sb.append(DIGIT[d]).append(UNIT[pos]);
			}
		}
		return sb.toString();
	}
}
