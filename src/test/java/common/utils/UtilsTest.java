/*
 * Checks the escaping helpers in Utils for SQL literals, LIKE patterns, HTML text and XML text,
 * plus decimal scaling and blank defaults.
 */
package common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class UtilsTest {

	@Test
	void sqlLiteralAndLikePattern() {
		// pasteStr：单引号双写；specCharInSQL 接在 pasteStr 之后，只把 like 通配符变成字面
		assertEquals("O''Neil", Utils.pasteStr("O'Neil"));
		assertEquals("5[%] O''Neil[_]1", Utils.specCharInSQL(Utils.pasteStr("5% O'Neil_1")));
	}

	@Test
	void specialCharIsUndoneBySpecialReal() {
		String raw = "A&B \"x\" 'y' <z>";
		String encoded = Utils.specialChar(raw);
		// The ampersand must be encoded first, and specialReal must decode it last, or the round
		// trip below would double-encode or wrongly decode.
		assertEquals("A&amp;B &quot;x&quot; &#39;y&#39; &lt;z&gt;", encoded);
		assertEquals(raw, Utils.specialReal(encoded));
		// Text with nothing to escape passes through unchanged.
		assertEquals("12.50", Utils.specialChar("12.50"));
	}

	@Test
	void xmlEscaping() {
		assertEquals("a&amp;b&lt;c&gt;&quot;d&quot;&#39;", Utils.specialCharForXml("a&b<c>\"d\"'"));
		assertEquals("", Utils.replaceCharForXml(null));
	}

	@Test
	void setScaleRoundsHalfUpWithR() {
		assertEquals("12.35", Utils.setScale("12.345", 2, "R"));
		// Empty input counts as zero, so it scales to "0.00" instead of failing.
		assertEquals("0.00", Utils.setScale("", 2, "R"));
	}

	@Test
	void blankTakesTheDefault() {
		// A blank string counts as missing, while a non-blank value comes back trimmed.
		assertEquals("20", Utils.nullToDefault("  ", "20"));
		assertEquals("10", Utils.nullToDefault(" 10 ", "20"));
	}
}
