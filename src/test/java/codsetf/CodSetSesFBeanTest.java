/*
 * Checks that CodSetSesFBean.updatePrice changes only the named supplier's row for the goods in
 * DBA.tba_splgoocod. It also checks that the goods' own reference purchase price in DBA.tba_goocod
 * follows the price of CSF_P1, the supplier recorded on the goods.
 */
package codsetf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import common.db.DBManipulation1;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class CodSetSesFBeanTest {

	@Test
	void aNewPriceReachesTheGoodsOnlyForItsOwnSupplier() throws Exception {
		DBManipulation1 db = new DBManipulation1("usr");
		try {
			db.execUpdate("insert into DBA.tba_goocod (c_goonum,c_splnum,c_refpurpri) values ('CSF_G1','CSF_P1','1')");
			db.execUpdate("insert into DBA.tba_splgoocod (c_goonum,c_splcod,c_price) values ('CSF_G1','CSF_P1',1)");
			db.execUpdate("insert into DBA.tba_splgoocod (c_goonum,c_splcod,c_price) values ('CSF_G1','CSF_P2',1)");
			CodSetSesFBean codSetSesF = new CodSetSesFBean();
			codSetSesF.updatePrice("", "CSF_G1", "2.5", "CSF_P2");
			codSetSesF.updatePrice("", "CSF_G1", "3", "CSF_P1");

			ArrayList rows = db.execSQL("select c_splcod,c_price,(select c_refpurpri from DBA.tba_goocod where c_goonum='CSF_G1')"
					+ " from DBA.tba_splgoocod where c_goonum='CSF_G1' order by c_splcod", 3);
			// Rows come back ordered by c_splcod, so row 0 is CSF_P1 and row 1 is CSF_P2.
			// compareTo ignores scale, so "3" and "3.00" both pass whatever scale the column
			// keeps.
			assertEquals(0, new BigDecimal("3").compareTo(new BigDecimal((String) ((ArrayList) rows.get(0)).get(1))));
			assertEquals(0, new BigDecimal("2.5").compareTo(new BigDecimal((String) ((ArrayList) rows.get(1)).get(1))));
			// Column 2 is the reference price, compared as exact text: it holds 3 from the CSF_P1
			// update, not the 2.5 given to CSF_P2.
			assertEquals("3", ((ArrayList) rows.get(0)).get(2));
		} finally {
			db.disConnect();
		}
	}
}
