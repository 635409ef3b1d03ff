/*
 * Inserts four column definitions of module ModSesT_grid: three with no class and one for class
 * ModSesT_C1. It then reads them through the getColPrpViaModNum overloads. Each result row is an
 * ArrayList read by fixed index: 12 column number, 1 default name, 2 current name, 3 shown flag,
 * 21 English name.
 */
package enterepknl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import common.db.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ModSesBeanTest {

	/**
	 * Open flag 'Y' or '1' passes: c_qty and c_goonum qualify, c_price ('N') does not.
	 */
	private static final String OPEN = " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') ";

	@BeforeAll
	static void insertColumns() throws Exception {
		DBConnectionManager manager = DBConnectionManager.getInstance();
		Connection conn = manager.getConnection("enter");
		try {
			PreparedStatement ps = conn.prepareStatement("insert into DBA.ts_moddspqry (c_modnum,c_clsnum,"
					+ "c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_ord,c_qryord,c_tblnum,"
					+ "c_sysmustselflg,c_inputtyp,c_datatyp,c_editflg,c_length,c_mainflg,c_cdslstid)"
					+ " values (?,?,?,?,?,?,?,?,?,?,'tbt_quotegesaskd','Y','S','N','Y',80,'M','0066')");
			Object[][] rows = {
					// module, class, column, default name, current name, English, shown, open, ord, qryord
					{ "ModSesT_grid", null, "c_qty", "数量", "询价数量", "Qty", "Y", "Y", 1, 3 },
					{ "ModSesT_grid", null, "c_goonum", "产品编号", "", "Item No", "N", "1", 2, 1 },
					{ "ModSesT_grid", null, "c_price", "单价", null, "Price", "Y", "N", 3, 2 },
					{ "ModSesT_grid", "ModSesT_C1", "c_ex1", "尺码", null, "Size", "Y", "Y", 1, 1 } };
			for (Object[] r : rows) {
				// The first eight values are bound as strings, nulls included; order and query
				// order follow as ints.
				for (int i = 0; i < 8; i++) {
					ps.setString(i + 1, (String) r[i]);
				}
				ps.setInt(9, (Integer) r[8]);
				ps.setInt(10, (Integer) r[9]);
				ps.executeUpdate();
			}
			ps.close();
		} finally {
			manager.freeConnection("enter", conn);
		}
	}

	@Test
	void columnsOfTheModuleComeFilteredByTheFragmentInTheGivenOrder() {
		ModSesBean modSes = new ModSesBean();

		// By c_qryord, c_goonum (1) comes before c_qty (3), and closed c_price is gone.
		ArrayList byQryord = modSes.getColPrpViaModNum("", "ModSesT_grid", "c_qryord", "", OPEN);
		assertEquals(2, byQryord.size());
		ArrayList first = (ArrayList) byQryord.get(0);
		assertEquals("c_goonum", first.get(12));
		assertEquals("产品编号", first.get(1));
		// An empty current name comes back as "", not as the default name.
		assertEquals("", first.get(2));
		assertEquals("N", first.get(3));
		assertEquals("tbt_quotegesaskd", first.get(11));
		assertEquals("Y", first.get(14));
		assertEquals("S", first.get(15));
		assertEquals("N", first.get(16));
		assertEquals("Y", first.get(17));
		assertEquals("80", first.get(18));
		assertEquals("M", first.get(20));
		assertEquals("Item No", first.get(21));
		assertEquals("0066", first.get(22));
		assertNull(first.get(13));
		assertEquals("c_qty", ((ArrayList) byQryord.get(1)).get(12));

		// Adding the shown-flag condition leaves only c_qty; index 2 holds its current name.
		ArrayList byOrd = modSes.getColPrpViaModNum("", "ModSesT_grid", "c_ord", "total",
				OPEN + " and isnull(c_dsplbl,'')='Y' ", "");
		assertEquals(1, byOrd.size());
		assertEquals("询价数量", ((ArrayList) byOrd.get(0)).get(2));

		// With no order extras or fragment, position 2 by c_ord is c_price, which the open filter
		// removed earlier.
		ArrayList all = modSes.getColPrpViaModNum("", "ModSesT_grid", "c_ord");
		assertEquals("c_price", ((ArrayList) all.get(2)).get(12));
	}

	@Test
	void aClassWithItsOwnColumnsGetsThemAndAnyOtherClassTheGeneralOnes() {
		ModSesBean modSes = new ModSesBean();

		// A class with its own rows gets only those, not the general ones.
		ArrayList own = modSes.getColPrpViaModNum("", "ModSesT_grid", "c_qryord", "", OPEN, "ModSesT_C1");
		assertEquals(1, own.size());
		assertEquals("c_ex1", ((ArrayList) own.get(0)).get(12));

		// ModSesT_C2 has no rows of its own, so the two open general columns are returned.
		ArrayList general = modSes.getColPrpViaModNum("", "ModSesT_grid", "c_qryord", "", OPEN, "ModSesT_C2");
		assertEquals(2, general.size());
		assertEquals("c_goonum", ((ArrayList) general.get(0)).get(12));
	}
}
