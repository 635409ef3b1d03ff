/*
 * Checks that ChangeAmt spells a yuan amount in capital Chinese numerals. Whole amounts end in 整,
 * jiao and fen are written out, and a single 零 stands for skipped places, as in 1001 and
 * 105000000.
 */
package salecontract;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ChangeAmtTest {

	@Test
	void wholeAmountEndsWithZheng() {
		assertEquals("壹佰元整", new ChangeAmt(100).toBigAmt());
		assertEquals("零元整", new ChangeAmt(0).toBigAmt());
	}

	@Test
	void jiaoAndFen() {
		assertEquals("壹仟贰佰叁拾肆元伍角陆分", new ChangeAmt(1234.56).toBigAmt());
		assertEquals("壹仟元伍角", new ChangeAmt(1000.5).toBigAmt());
		assertEquals("壹佰元零伍分", new ChangeAmt(100.05).toBigAmt());
		assertEquals("伍角", new ChangeAmt(0.5).toBigAmt());
	}

	@Test
	void tensAndInnerZeros() {
		assertEquals("壹拾元整", new ChangeAmt(10).toBigAmt());
		assertEquals("壹仟零壹元整", new ChangeAmt(1001).toBigAmt());
		assertEquals("壹万零壹拾元整", new ChangeAmt(10010).toBigAmt());
		assertEquals("壹亿零伍佰万元整", new ChangeAmt(105000000).toBigAmt());
	}

	@Test
	void roundsToCents() {
		// The expected text reads 12.35, so the third decimal raises the cents rather than being
		// dropped.
		assertEquals("壹拾贰元叁角伍分", new ChangeAmt(12.345).toBigAmt());
	}
}
