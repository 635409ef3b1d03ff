/*
 * Turns a double amount into uppercase English money words. toBigAmt2 rounds to whole cents and
 * writes the whole part through words, which cuts it into three-digit groups with scale names. The
 * cents are written through below1000, and the text ends with ONLY.
 */
package salecontract;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额转英文大写，用于打印单据的“外币总额（大写）”。
 * 写法：整数部分的英文 + （有分时）" AND CENTS " + 分的英文 + " ONLY"，全大写，十位与个位间用空格，
 * 百位后不加 AND。金额先四舍五入到分。
 * 例：1234.56 → ONE THOUSAND TWO HUNDRED THIRTY FOUR AND CENTS FIFTY SIX ONLY；
 * 100 → ONE HUNDRED ONLY；0.5 → ZERO AND CENTS FIFTY ONLY；负数前加 MINUS。
 */
public class ChangeEAmt {

	/**
	 * Covers 0..19, so the teens come from a single lookup.
	 */
	private static final String[] ONES = {"ZERO", "ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT", "NINE",
			"TEN", "ELEVEN", "TWELVE", "THIRTEEN", "FOURTEEN", "FIFTEEN", "SIXTEEN", "SEVENTEEN", "EIGHTEEN", "NINETEEN"};
	/**
	 * Entries 0 and 1 stay empty because below1000 uses this table only for 20..99.
	 */
	private static final String[] TENS = {"", "", "TWENTY", "THIRTY", "FORTY", "FIFTY", "SIXTY", "SEVENTY", "EIGHTY", "NINETY"};
	/**
	 * Indexed by how many three-digit groups have been shifted off. A long has at most seven
	 * groups, so index 6 is the highest ever reached.
	 */
	private static final String[] SCALES = {"", "THOUSAND", "MILLION", "BILLION", "TRILLION", "QUADRILLION", "QUINTILLION"};

	private final double amount;

	public ChangeEAmt(double amount) {
		this.amount = amount;
	}

	/** 英文大写金额 */
	public String toBigAmt2() {
		// Uses the same rounding as ChangeAmt. Example: 0.5 gives 50 cents, so dollars is 0 and
		// rest is 50.
		long cents = BigDecimal.valueOf(amount).abs().setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValueExact();
		long dollars = cents / 100;
		int rest = (int) (cents % 100);

		StringBuilder sb = new StringBuilder();
		if (amount < 0 && cents > 0) {
			sb.append("MINUS ");
		}
		// words returns an empty string for 0, so zero dollars is written here as ZERO.
		sb.append(dollars == 0 ? ONES[0] : words(dollars));
		if (rest > 0) {
			// rest is between 1 and 99 here, which is within the range below1000 handles.
			sb.append(" AND CENTS ").append(below1000(rest));
		}
		sb.append(" ONLY");
		return sb.toString();
	}

	/** 正整数：每三位一组，组后接 THOUSAND / MILLION / ...，为零的组不写 */
	private static String words(long n) {
		StringBuilder sb = new StringBuilder();
		int scale = 0;
		while (n > 0) {
			// Groups come out lowest first. Example: 1002003 gives THREE, then TWO THOUSAND, then
			// ONE MILLION, joined as ONE MILLION TWO THOUSAND THREE. A zero group is skipped, so
			// 1000000 is just ONE MILLION.
			int group = (int) (n % 1000);
			if (group > 0) {
				String part = below1000(group) + (SCALES[scale].isEmpty() ? "" : " " + SCALES[scale]);
				// Prepends each group and adds a space only when text already follows it.
				sb.insert(0, sb.length() > 0 ? part + " " : part);
			}
			n /= 1000;
			scale++;
		}
		return sb.toString();
	}

	/** 1..999 */
	private static String below1000(int n) {
		StringBuilder sb = new StringBuilder();
		// Example: 115 gives ONE HUNDRED, then the remaining 15 is looked up as FIFTEEN. 42 gives
		// FORTY TWO.
		if (n >= 100) {
			sb.append(ONES[n / 100]).append(" HUNDRED");
			n %= 100;
		}
		if (n > 0) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			if (n < 20) {
				sb.append(ONES[n]);
			} else {
				sb.append(TENS[n / 10]);
				if (n % 10 > 0) {
					sb.append(' ').append(ONES[n % 10]);
				}
			}
		}
		return sb.toString();
	}
}
