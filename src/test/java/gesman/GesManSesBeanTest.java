/*
 * Inserts customer-to-user links in which GMT_G2 is shared by two users. It then checks that
 * getGesnumByUsrid returns every customer of GMT_u1, while getUsrAloneGesById keeps only the
 * customers no other user holds.
 */
package gesman;

import static org.junit.jupiter.api.Assertions.assertEquals;

import common.db.DBManipulation1;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

class GesManSesBeanTest {

	@Test
	void aCustomerSharedWithAnotherUserIsTheUsersButNotHisAlone() throws Exception {
		DBManipulation1 db = new DBManipulation1("usr");
		try {
			db.execUpdate("insert into DBA.tba_gesusr (c_gesnum,c_usrid) values ('GMT_G1','GMT_u1')");
			db.execUpdate("insert into DBA.tba_gesusr (c_gesnum,c_usrid) values ('GMT_G2','GMT_u1')");
			db.execUpdate("insert into DBA.tba_gesusr (c_gesnum,c_usrid) values ('GMT_G2','GMT_u2')");
		} finally {
			db.disConnect();
		}
		GesManSesBean gesManSes = new GesManSesBean();
		// The users come in as a JSON array of objects keyed "usrid".
		String strJosn = "[{\"usrid\":\"GMT_u1\"}]";
		assertEquals(new HashSet(Arrays.asList("GMT_G1", "GMT_G2")), gesManSes.getGesnumByUsrid("", strJosn));
		assertEquals(new HashSet(Arrays.asList("GMT_G1")), gesManSes.getUsrAloneGesById("", strJosn));
	}
}
