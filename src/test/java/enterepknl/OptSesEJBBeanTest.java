/*
 * Inserts option OPTSEST_REMINDDAYS with the value "3 " and reads it back through
 * OptSesEJBBean.getOptVal. A trailing blank in the requested code still finds it, and the value
 * comes back without its blank. A code with no row gives null.
 */
package enterepknl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import common.db.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.Test;

class OptSesEJBBeanTest {

	@Test
	void anOptionIsFoundWhateverBlanksFollowItsCodeAndAMissingOneIsNull() throws Exception {
		DBConnectionManager manager = DBConnectionManager.getInstance();
		Connection conn = manager.getConnection("enter");
		try {
			PreparedStatement ps = conn.prepareStatement("insert into DBA.ts_opt (c_optnum,c_optval) values (?,?)");
			ps.setString(1, "OPTSEST_REMINDDAYS");
			ps.setString(2, "3 ");
			ps.executeUpdate();
			ps.close();
		} finally {
			manager.freeConnection("enter", conn);
		}
		OptSesEJBBean optSesEJB = new OptSesEJBBean();

		assertEquals("3", optSesEJB.getOptVal("", "OPTSEST_REMINDDAYS "));
		assertNull(optSesEJB.getOptVal("", "OPTSEST_UNSET"));
	}
}
