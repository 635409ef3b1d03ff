/*
 * Drives approval of factory inquiries in tbt_factoryaskpriceh on flow splaskpriceflow through
 * Factoryaskprice. doAudit submits, doPass approves one step, doBack returns the inquiry, and
 * getFactoryaskApprove lists what a user must approve. The asserted statuses are "3" while
 * awaiting approval, "5" once approved and "4" when returned. Users, staff, a department and the
 * flow steps are inserted once, and the flow registration only when it is absent. Each test then
 * uses its own inquiry.
 */
package cyderio;

import static cyderio.FactoryaskpriceTest.rows;
import static cyderio.FactoryaskpriceTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Approval of factory inquiries on flow splaskpriceflow: submit, pass, return, the approver's inbox. Keys "FAPA". */
class FactoryaskpriceApprovalTest {

	@BeforeAll
	static void baseRows() throws Exception {
		// ts_usr rows live in the "enter" pool. c_stf_id links each user to a ta_stfcod staff row
		// in the "usr" pool.
		sql("enter", "insert into DBA.ts_usr (c_id,c_nam,c_stf_id,c_actflg) values ('FAPA_u1','张FAPA','FAPA_S1','Y')",
				"insert into DBA.ts_usr (c_id,c_nam,c_stf_id,c_actflg) values ('FAPA_m1','甲FAPA','FAPA_M1','Y')",
				"insert into DBA.ts_usr (c_id,c_nam,c_stf_id,c_actflg) values ('FAPA_m2','乙FAPA','FAPA_M2','Y')",
				"insert into DBA.ts_usr (c_id,c_nam,c_stf_id,c_actflg) values ('FAPA_m3','丙FAPA','FAPA_M3','Y')");
		// The department manager is given by staff name, and that name belongs to FAPA_m3; this is
		// how the "*" step below reaches m3.
		sql("usr", "insert into ta_stfcod (c_stfnum,c_stfnam,c_dptcod) values ('FAPA_S1','张FAPA','FAPA_D1')",
				"insert into ta_stfcod (c_stfnum,c_stfnam,c_dptcod) values ('FAPA_M3','丙FAPA','FAPA_D1')",
				"insert into DBA.ta_dptcod (c_dptcod,c_dptnam,c_dptmgr) values ('FAPA_D1','采购FAPA','丙FAPA')",
				// 流程 FAPA1：1 两人会签；2 备注为 big 时由 m3 审批。流程 FAPA2：1 先由部门主管、再由 m1 审批
				"insert into DBA.tbt_tradeflowsetting (c_flowcode,c_flownum,c_tacheseqno,c_tachename,c_appman,c_appterm) values"
						+ " ('splaskpriceflow','FAPA1',1,'采购经理','FAPA_m1,FAPA_m2',''),"
						+ " ('splaskpriceflow','FAPA1',2,'总经理','FAPA_m3','select 1 from tbt_factoryaskpriceh where c_factoryasknum=''v_factoryasknum'' and c_remark=''big'''),"
						+ " ('splaskpriceflow','FAPA2',1,'部门','FAPA_m1,*','')");
		// The registration holds the approval URL that inbox rows show at index 6.
		if (rows("select 1 from tbt_tradeflowreg where c_flowcode='splaskpriceflow'", 1).isEmpty()) {
			sql("usr", "insert into tbt_tradeflowreg (c_flowcode,c_appurl) values ('splaskpriceflow','/Tqtespla/approve')");
		}
		for (String[] h : new String[][] { { "FAPA-1", "" }, { "FAPA-2", "big" }, { "FAPA-3", "" }, { "FAPA-4", "" } }) {
			// Every inquiry starts at status 1 with FAPA_S1 as its maker. Only FAPA-2 has the
			// remark "big" that the conditional step's query looks for.
			sql("usr", "insert into tbt_factoryaskpriceh (c_factoryasknum,c_splnam,c_stfnum,c_amt,c_remark,c_status) values ('"
					+ h[0] + "','FAPA厂','FAPA_S1','88','" + h[1] + "','1')");
		}
	}

	private static String status(String num) throws Exception {
		return rows("select c_status from tbt_factoryaskpriceh where c_factoryasknum='" + num + "'", 1).get(0).get(0);
	}

	private static List<String> inbox(String usr, String num) {
		List<String> out = new ArrayList<>();
		// Inbox row columns used here: 0 is the inquiry number, 5 the step, 6 the URL and 7 the
		// flow number.
		for (Object o : (List<?>) new Factoryaskprice().getFactoryaskApprove("", usr, "splaskpriceflow").get("Record")) {
			List<?> r = (List<?>) o;
			if (num.equals(r.get(0))) {
				out.add(r.get(0) + ":" + r.get(5) + ":" + r.get(6) + ":" + r.get(7));
			}
		}
		return out;
	}

	private static List<List<String>> msgs(String num) throws Exception {
		// Ordering by c_msgid lists messages in the order they were sent.
		return rows("select c_rcvusr,c_msgtxt from DBA.ts_msg where c_msgtxt like '%" + num + "%' order by c_msgid", 2);
	}

	// 7. 审批：提交、逐级通过、条件环节、退回、待审批

	@Test
	void submittedInquiryWaitsForTheFirstStepAndPassingEndsWhenNoLaterStepApplies() throws Exception {
		Factoryaskprice fap = new Factoryaskprice();
		fap.doAudit("", "FAPA-1", "", "", "FAPA1");
		assertEquals("3", status("FAPA-1"));
		// Either co-signer of step 1 sees the inquiry; the conditional step 2 does not yet show it
		// to m3.
		assertEquals(List.of("FAPA-1:1:/Tqtespla/approve:FAPA1"), inbox("FAPA_m2", "FAPA-1"));
		assertEquals(List.of(), inbox("FAPA_m3", "FAPA-1"));
		// One pass by m1 closes step 1 even though two approvers are listed. Step 2's query finds
		// no "big" remark, so the inquiry ends approved. The maker is told it is done, and the
		// other co-signer is told who approved.
		fap.doPass("", "FAPA-1", "1", "FAPA_m1", "", "FAPA1");
		assertEquals("5", status("FAPA-1"));
		assertEquals(List.of(List.of("FAPA_u1", "您的“FAPA-1”号采购询价单已审批完成!"), List.of("FAPA_m2", "张FAPA的“FAPA-1”号采购询价单已由 甲FAPA 审批!")), msgs("FAPA-1"));
	}

	@Test
	void aConditionalStepTakesTheInquiryOnlyWhenItsQueryFindsIt() throws Exception {
		Factoryaskprice fap = new Factoryaskprice();
		// A null third argument is handled like the "" used elsewhere.
		fap.doAudit("", "FAPA-2", null, "", "FAPA1");
		fap.doPass("", "FAPA-2", "1", "FAPA_m2", "", "FAPA1");
		assertEquals("3", status("FAPA-2"));
		// The remark is "big", so step 2's query matches and the inquiry moves on to m3, while the
		// maker is told step 1 passed.
		assertEquals(List.of("FAPA-2:2:/Tqtespla/approve:FAPA1"), inbox("FAPA_m3", "FAPA-2"));
		assertEquals(List.of("FAPA_u1", "乙FAPA 已通过您的“FAPA-2”号采购询价单!"), msgs("FAPA-2").get(0));
		fap.doPass("", "FAPA-2", "2", "FAPA_m3", "", "FAPA1");
		assertEquals("5", status("FAPA-2"));
		// 退回：状态 4，通知制单人及同环节的其他审批人
		fap.doBack("", "FAPA-2", "FAPA_m1", "", "FAPA1");
		assertEquals("4", status("FAPA-2"));
		List<List<String>> m = msgs("FAPA-2");
		assertEquals(List.of(List.of("FAPA_u1", "您的“FAPA-2”号采购询价单已被 甲FAPA 退回!"), List.of("FAPA_m2", "张FAPA的“FAPA-2”号采购询价单已由 甲FAPA 审批退回!")),
				m.subList(m.size() - 2, m.size()));
	}

	@Test
	void aDepartmentStepGoesFirstToTheSubmittersManager() throws Exception {
		Factoryaskprice fap = new Factoryaskprice();
		fap.doAudit("", "FAPA-3", "", "", "FAPA2");
		// "*" in a step's approvers means the submitter's department manager. That entry is listed
		// as "1*" plus the department code, and it is handled before the plain step 1.
		assertEquals(List.of("FAPA-3:1*FAPA_D1:/Tqtespla/approve:FAPA2"), inbox("FAPA_m3", "FAPA-3"));
		fap.doPass("", "FAPA-3", "1*FAPA_D1", "FAPA_m3", "", "FAPA2");
		assertEquals("3", status("FAPA-3"));
		assertEquals(List.of(), inbox("FAPA_m3", "FAPA-3"));
		// Once the manager passes, the same step reopens for FAPA_m1 as plain "1".
		assertEquals(List.of("FAPA-3:1:/Tqtespla/approve:FAPA2"), inbox("FAPA_m1", "FAPA-3"));
		fap.doPass("", "FAPA-3", "1", "FAPA_m1", "", "FAPA2");
		assertEquals("5", status("FAPA-3"));
	}

	@Test
	void anInquiryOnAFlowWithoutStepsIsApprovedAtOnce() throws Exception {
		// FAPA9 has no steps, so submitting approves the inquiry at once.
		new Factoryaskprice().doAudit("", "FAPA-4", "", "", "FAPA9");
		assertEquals("5", status("FAPA-4"));
	}
}
