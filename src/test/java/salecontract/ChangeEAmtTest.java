/*
 * Checks that ChangeEAmt.toBigAmt2 spells an amount in upper-case English words, with cents after
 * AND CENTS and a closing ONLY. Zero cents leave out the AND CENTS part, and a zero whole part
 * reads ZERO.
 */
package salecontract;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ChangeEAmtTest {

	@Test
	void dollarsAndCents() {
		assertEquals("ONE THOUSAND TWO HUNDRED THIRTY FOUR AND CENTS FIFTY SIX ONLY", new ChangeEAmt(1234.56).toBigAmt2());
		assertEquals("ZERO AND CENTS FIFTY ONLY", new ChangeEAmt(0.5).toBigAmt2());
	}

	@Test
	void zeroCentsAreLeftOut() {
		assertEquals("ONE HUNDRED ONLY", new ChangeEAmt(100).toBigAmt2());
		assertEquals("ZERO ONLY", new ChangeEAmt(0).toBigAmt2());
	}

	@Test
	void teensTensAndScales() {
		assertEquals("FIFTEEN ONLY", new ChangeEAmt(15).toBigAmt2());
		assertEquals("TWENTY ONLY", new ChangeEAmt(20).toBigAmt2());
		assertEquals("ONE HUNDRED MILLION ONE ONLY", new ChangeEAmt(100000001).toBigAmt2());
	}
}
