/*
 * Checks that BillNum.getBillNumSe and SaleConSesBean.getBillNumSe draw from the same counter per
 * bill type. Each returns a Vector of flag and next number. A type with no settings row yields
 * flag "A" and a six-digit number counting from 000001. Each test uses its own bill type, so
 * counters do not interact.
 */
package enterbean;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

import common.db.DBConnectionManager;
import salecontract.SaleConSesBean;

/**
 * Bill numbers (tbt_billnumset). Bill types are keyed "BNT...".
 */
class BillNumTest {

	@Test
	void bothCallersDrawFromOneNumberingAndNeverRepeat() {
		SaleConSesBean saleConSes = new SaleConSesBean();

		// Alternating the two callers must still give 1, 2, 3 in sequence.
		Vector first = BillNum.getBillNumSe("BNTshared");
		Vector second = saleConSes.getBillNumSe("BNTshared");
		Vector third = BillNum.getBillNumSe("BNTshared");

		assertEquals(List.of("A", "000001"), first);
		assertEquals(List.of("A", "000002"), second);
		assertEquals(List.of("A", "000003"), third);
	}

	@Test
	void aConfiguredBillTypeGivesItsFlagAndPrefix() throws Exception {
		DBConnectionManager manager = DBConnectionManager.getInstance();
		Connection conn = manager.getConnection("usr");
		// Settings: flag H, prefix FA, four digits, current number 41. The next number is 42,
		// padded to "0042" after the prefix.
		try (PreparedStatement ps = conn.prepareStatement("insert into DBA.tbt_billnumset"
				+ " (c_billtype,c_numflag,c_prefix,c_numlen,c_curnum) values (?,?,?,?,?)")) {
			ps.setString(1, "BNTconf");
			ps.setString(2, "H");
			ps.setString(3, "FA");
			ps.setInt(4, 4);
			ps.setInt(5, 41);
			ps.executeUpdate();
		} finally {
			// The connection goes back to the pool even if the insert fails.
			manager.freeConnection("usr", conn);
		}

		assertEquals(List.of("H", "FA0042"), new SaleConSesBean().getBillNumSe("BNTconf"));
	}

	@Test
	void concurrentCallsForANewBillTypeGetDistinctNumbers() throws Exception {
		// Forty calls on eight threads for a type with no settings row; all must differ.
		ExecutorService pool = Executors.newFixedThreadPool(8);
		List<Future<String>> futures = new ArrayList<>();
		for (int i = 0; i < 40; i++) {
			futures.add(pool.submit(() -> (String) BillNum.getBillNumSe("BNTrace").get(1)));
		}
		List<String> numbers = new ArrayList<>();
		for (Future<String> future : futures) {
			numbers.add(future.get());
		}
		pool.shutdown();

		assertEquals(40, new HashSet<>(numbers).size());
		// All numbers are zero-padded to one length, so the string maximum is the numeric one.
		// 000040 with 40 distinct values means 1 to 40 with no gaps.
		assertEquals("000040", Collections.max(numbers));
	}
}
