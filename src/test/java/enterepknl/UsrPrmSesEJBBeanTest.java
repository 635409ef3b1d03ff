/*
 * Seeds two users (one active), one staff record, a rights group with a user member and a
 * subgroup, and one row of module rights. All go through the "enter" connection. The tests check
 * the flat active-user list, the group's user members and the module-rights lookups of
 * UsrPrmSesEJBBean.
 */
package enterepknl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.db.DBManipulation1;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class UsrPrmSesEJBBeanTest {

	@BeforeAll
	static void baseRows() throws Exception {
		DBManipulation1 db = new DBManipulation1("enter");
		try {
			db.execUpdate("insert into DBA.ts_usr (c_id,c_nam,c_stf_id,c_actflg) values ('UPT_u1','UPT甲','UPT_S1','Y')");
			// Flag 'N' makes UPT_u2 inactive, so the active list must omit it.
			db.execUpdate("insert into DBA.ts_usr (c_id,c_nam,c_stf_id,c_actflg) values ('UPT_u2','UPT乙','UPT_S2','N')");
			// Supplies the department UPT_D1 that appears as UPT_u1's fourth entry.
			db.execUpdate("insert into DBA.ta_stfcod (c_stfnum,c_stfnam,c_dptcod) values ('UPT_S1','UPT甲','UPT_D1')");
			db.execUpdate("insert into DBA.ts_prmgrpdtl (c_grpid,c_subid,c_subtyp) values ('UPT_grp','UPT_u1','U')");
			// A subgroup member ('G'), which the 'U' query must not return.
			db.execUpdate("insert into DBA.ts_prmgrpdtl (c_grpid,c_subid,c_subtyp) values ('UPT_grp','UPT_sub','G')");
			db.execUpdate("insert into DBA.ts_modprm (c_usrid,c_modnum,c_add,c_upddpt,c_dspdpt,c_deldpt,c_upd,c_dsp,c_del,c_prt,c_amtflg)"
					+ " values ('UPT_u1','UPT_mod','A','B','C','D','E','F','G','H','I')");
		} finally {
			db.disConnect();
		}
	}

	@Test
	void activeUsersComeFourEntriesEachAndInactiveOnesAreLeftOut() {
		List usrLst = new UsrPrmSesEJBBean().getUsrLstActive("");
		// The list holds four entries per user, so a user's id must sit at an index divisible by
		// four.
		int i = usrLst.indexOf("UPT_u1");
		assertEquals(Arrays.asList("UPT_u1", "UPT甲", "UPT_S1", "UPT_D1"), usrLst.subList(i, i + 4));
		assertEquals(0, i % 4);
		assertFalse(usrLst.contains("UPT_u2"));
	}

	@Test
	void onlyUsersOfTheRightsGroupAreItsUserMembers() {
		Vector v = new UsrPrmSesEJBBean().getSubPrmGrpOrUsrDtl("", "UPT_grp", Character.valueOf('U'));
		assertEquals(Arrays.asList("UPT_u1"), v);
		assertTrue(new UsrPrmSesEJBBean().getSubPrmGrpOrUsrDtl("", "UPT_none", Character.valueOf('U')).isEmpty());
	}

	@Test
	void moduleRightsKeepTheIndexesTheServicesRead() {
		UsrPrmSesEJBBean usrPrmSesEJB = new UsrPrmSesEJBBean();
		// 0 新增, 2 浏览本部门, 3 删除本部门, 5 浏览全部, 6 删除全部, 8 金额
		assertEquals(Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I"), usrPrmSesEJB.getModprm("UPT_u1", "UPT_mod", ""));
		// A single right is read by its column name; c_upddpt holds "B".
		assertEquals("B", usrPrmSesEJB.getOneModprm("UPT_u1", "UPT_mod", "c_upddpt"));
		assertEquals("E", ((HashMap) usrPrmSesEJB.getAllModprm("UPT_u1").get("UPT_mod")).get("c_upd"));
		// A user without a rights row gets an empty list and "" for a single right.
		assertTrue(usrPrmSesEJB.getModprm("UPT_u2", "UPT_mod", "").isEmpty());
		assertEquals("", usrPrmSesEJB.getOneModprm("UPT_u2", "UPT_mod", "c_add"));
	}
}
