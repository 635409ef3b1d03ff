/*
 * Checks two lookups of EntUsrSesBean: picking a department's members out of a flat user list, and
 * finding the departments a manager name heads after department rows are inserted.
 */
package enterepusr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import common.db.DBManipulation1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class EntUsrSesBeanTest {

	@Test
	void departmentMembersAreTakenFromTheUserListAsIdsOrStaffNumbers() {
		// Read as four entries per user (id, name, staff number, department), so EUT_u1 and EUT_u3
		// are the EUT_D1 members; the third argument "c_stfnum" returns staff numbers instead of
		// ids.
		List usrLst = Arrays.asList("EUT_u1", "甲", "EUT_S1", "EUT_D1", "EUT_u2", "乙", "EUT_S2", "EUT_D2",
				"EUT_u3", "丙", "EUT_S3", "EUT_D1");
		EntUsrSesBean entUsrSes = new EntUsrSesBean();
		assertEquals("'EUT_u1','EUT_u3'", entUsrSes.getStfcode("EUT_D1", usrLst));
		assertEquals("'EUT_S1','EUT_S3'", entUsrSes.getStfcode("EUT_D1", usrLst, "c_stfnum"));
		assertEquals("", entUsrSes.getStfcode("", usrLst));
	}

	@Test
	void aManagerGetsTheDepartmentsHeManagesAndNoNameGetsNone() throws Exception {
		DBManipulation1 db = new DBManipulation1("usr");
		try {
			db.execUpdate("insert into DBA.ta_dptcod (c_dptcod,c_dptnam,c_dptmgr) values ('EUT_D1','一部','EUT经理')");
			db.execUpdate("insert into DBA.ta_dptcod (c_dptcod,c_dptnam,c_dptmgr) values ('EUT_D2','二部','')");
		} finally {
			db.disConnect();
		}
		EntUsrSesBean entUsrSes = new EntUsrSesBean();
		assertEquals(Arrays.asList(Arrays.asList("EUT_D1", "一部")), entUsrSes.getDptmanager("", "EUT经理").get("Record"));
		// EUT_D2 has an empty manager, yet an empty name still matches no department.
		assertEquals(new ArrayList(), entUsrSes.getDptmanager("", "").get("Record"));
	}
}
