/*
 * Drives TradeflowregBean against the database. Helper inserts set up flow steps, inquiries, staff
 * and departments. Then doAddtradeflowmove records a bill's move, and inbox reads back which bill
 * and step wait for an approver. Other tests check getTradeappterm, getTradeflowsetting and
 * getFlowListbystfnum. Rows are keyed with a TFR prefix, and nothing here deletes them, so later
 * runs meet earlier rows.
 */
package trade.baseinfo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;

/**
 * Approval flow: settings in tbt_tradeflownum / tbt_tradeflowsetting, moves in tbt_tradeflowmove,
 * read back through the approver's inbox query of Factoryaskprice.getFactoryaskApprove (copied).
 * Rows are keyed "TFR...".
 */
class TradeflowregBeanTest {

	/**
	 * Binds values in order as parameters 1, 2 and so on. The connection returns to the "usr" pool
	 * in finally even when the insert fails.
	 */
	private static void insert(String sql, Object... values) throws Exception {
		DBConnectionManager manager = DBConnectionManager.getInstance();
		Connection conn = manager.getConnection("usr");
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
		} finally {
			manager.freeConnection("usr", conn);
		}
	}

	/**
	 * appman is a comma-separated list of approvers, kept exactly as given, spaces included, as in
	 * "TFRb, TFRc".
	 */
	private static void step(String flowcode, String flownum, int seqno, String appman, String appterm) throws Exception {
		insert("insert into DBA.tbt_tradeflowsetting (c_flowcode,c_flownum,c_tacheseqno,c_tachename,c_appman,c_appterm)"
				+ " values (?,?,?,?,?,?)", flowcode, flownum, seqno, "环节" + seqno, appman, appterm);
	}

	/**
	 * The inbox query joins the move to both of these rows, so without them no bill can appear
	 * there.
	 */
	private static void factoryInquiry(String flowcode, String factoryasknum, String stfnum) throws Exception {
		insert("insert into DBA.tbt_tradeflowreg (c_flowcode,c_appurl) values (?,?)", flowcode, "/approve.jsp");
		insert("insert into DBA.tbt_factoryaskpriceh (c_factoryasknum,c_stfnum,c_status) values (?,?,?)",
				factoryasknum, stfnum, "1");
	}

	/** The query of Factoryaskprice.getFactoryaskApprove, as written there. Rows: [bill no, step]. */
	private static List inbox(String strappman, String flowcode) throws Exception {
		String safeFlowcode = String.valueOf(flowcode).replaceAll("\'", "\'\'");
		String safeAppman = String.valueOf(strappman).replaceAll("\'", "\'\'");
		// An approver matches when c_pendingappman is his id alone, or his id stands first, in the
		// middle or last in a comma list. Moves with flow flag 2 or a set c_appstatus are left
		// out. The step column is the seqno, followed by "*" and the department code when the move
		// has one.
		String strSql = "select fh.c_factoryasknum," +
				"fh.c_splnam,fh.c_stfnum,fh.c_amt," +
				"fh.c_remark,if(isnull(tm.c_dptcod,'')<>'') then String(tm.c_tacheseqno)+'*'+tm.c_dptcod else " +
				"String(tm.c_tacheseqno) endif," +
				"tw.c_appurl, tm.c_flownum,tm.c_flowflag " +
				"from tbt_factoryaskpriceh as fh," +
				"tbt_tradeflowmove as tm,tbt_tradeflowreg as tw where tm.c_flowcode=tw.c_flowcode " +
				"and fh.c_factoryasknum=tm.c_billno and tm.c_flowcode='" + safeFlowcode + "' and isnull(tm.c_flowflag,'')<>2 " +
				" and (tm.c_pendingappman like '" + safeAppman + "' or tm.c_pendingappman like '" + safeAppman +
				",%' or tm.c_pendingappman like '%," + safeAppman + ",%' or tm.c_pendingappman like '%," + safeAppman + "')" +
				" and c_appstatus is null";
		DBManipulation1 dbManipulation = new DBManipulation1("usr");
		try {
			// The 9 asks for all nine selected columns. Only column 0, the bill number, and column
			// 5, the step text, are kept.
			ArrayList rows = dbManipulation.execSQL(strSql, 9);
			List result = new ArrayList();
			for (int i = 0; i < rows.size(); i++) {
				ArrayList row = (ArrayList) rows.get(i);
				result.add(Arrays.asList(row.get(0), row.get(5)));
			}
			return result;
		} finally {
			dbManipulation.disConnect();
		}
	}

	@Test
	void aRecordedStepWaitsInItsApproversInboxUntilTheBillMovesOn() throws Exception {
		factoryInquiry("TFRflow1", "TFR-F1", "TFRs1");
		step("TFRflow1", "1", 1, "TFRa", "");
		step("TFRflow1", "1", 2, "TFRb, TFRc", "");
		TradeflowregBean bean = new TradeflowregBean();

		assertEquals("Y", bean.doAddtradeflowmove("TFRflow1", "TFR-F1", "1", "TFRs1", ""));
		assertEquals(List.of(List.of("TFR-F1", "1")), inbox("TFRa", "TFRflow1"));
		assertEquals(List.of(), inbox("TFRc", "TFRflow1"));

		// The fifth argument "1" is the step being left. Afterwards step 1's approver loses the
		// bill, and both of step 2's approvers find it, even TFRc, which the setting lists after a
		// comma and a space.
		assertEquals("Y", bean.doAddtradeflowmove("TFRflow1", "TFR-F1", "2", "TFRs1", "1"));
		assertEquals(List.of(), inbox("TFRa", "TFRflow1"));
		assertEquals(List.of(List.of("TFR-F1", "2")), inbox("TFRb", "TFRflow1"));
		assertEquals(List.of(List.of("TFR-F1", "2")), inbox("TFRc", "TFRflow1"));
	}

	@Test
	void aStepWithoutApproverAnswersNAndTheBillLeavesTheInbox() throws Exception {
		factoryInquiry("TFRflow3", "TFR-F3", "TFRs1");
		step("TFRflow3", "1", 1, "TFRa", "");
		step("TFRflow3", "1", 2, " ", "");
		TradeflowregBean bean = new TradeflowregBean();

		assertEquals("Y", bean.doAddtradeflowmove("TFRflow3", "TFR-F3", "1", "TFRs1"));
		// Step 2's approver is a single blank, so the move answers "N" and step 1's approver no
		// longer sees the bill.
		assertEquals("N", bean.doAddtradeflowmove("TFRflow3", "TFR-F3", "2", "TFRs1"));
		assertEquals(List.of(), inbox("TFRa", "TFRflow3"));
	}

	@Test
	void theTermOfAStepSaysWhetherAnotherStepFollows() throws Exception {
		String term = "select 1 from DBA.tbt_factoryaskpriceh where c_factoryasknum='v_factoryasknum'";
		step("TFRflow2", "1", 1, "TFRa", term);
		step("TFRflow2", "1", 2, "TFRb", null);
		step("TFRflow2", "2", 1, "TFRc", "");
		TradeflowregBean bean = new TradeflowregBean();

		// no flow number: the lowest one of the flow code
		assertEquals(new Vector(List.of("", "1")), bean.getTradeappterm("TFRflow2", "0"));
		assertEquals(new Vector(List.of(term, "2")), bean.getTradeappterm("TFRflow2", "1"));
		// With a flow number given, only the term comes back. Flow 2's one step has an empty term,
		// step 3 of flow 1 gives null, and step 2's null term reads as empty.
		assertEquals(new Vector(List.of("")), bean.getTradeappterm("TFRflow2", "2", ""));
		assertNull(bean.getTradeappterm("TFRflow2", "3", "1"));
		assertEquals(new Vector(List.of("")), bean.getTradeappterm("TFRflow2", "1", "2"));
		assertNull(bean.getTradeappterm("TFRnoflow", "0"));

		// An empty flow number gives the two steps of flow 1, in sequence order.
		Vector steps = bean.getTradeflowsetting("TFRflow2", "").getVector();
		assertEquals(2, steps.size());
		assertEquals("2", ((TradeflowsettingData) steps.get(1)).getTacheseqno());
		assertEquals("TFRb", ((TradeflowsettingData) steps.get(1)).getAppman());
	}

	@Test
	void aDepartmentStepGoesToTheSubmittersDepartmentManagerFirst() throws Exception {
		factoryInquiry("TFRflow4", "TFR-F4", "TFRs4");
		step("TFRflow4", "1", 1, "TFRd,*", "");
		insert("insert into DBA.ta_stfcod (c_stfnum,c_stfnam,c_dptcod) values (?,?,?)", "TFRs4", "TFR Clerk", "TFRD1");
		insert("insert into DBA.ta_dptcod (c_dptcod,c_dptnam,c_dptmgr) values (?,?,?)", "TFRD1", "TFR Sales", "TFR Boss");
		insert("insert into DBA.ts_usr (c_id,c_nam,c_stf_id,c_actflg) values (?,?,?,?)", "TFRm", "TFR Boss", "TFRsm", "Y");
		TradeflowregBean bean = new TradeflowregBean();

		assertEquals("Y", bean.doAddtradeflowmove("TFRflow4", "TFR-F4", "1", "TFRs4"));
		// The department row names "TFR Boss" as manager, which is user TFRm's name, so the bill
		// first waits for TFRm under step "1*TFRD1". The step's own approver TFRd does not see it
		// yet.
		assertEquals(List.of(List.of("TFR-F4", "1*TFRD1")), inbox("TFRm", "TFRflow4"));
		assertEquals(List.of(), inbox("TFRd", "TFRflow4"));

		// the manager passes "1*TFRD1": the step's own approvers follow
		assertEquals("Y", bean.doAddtradeflowmove("TFRflow4", "TFR-F4", "1*TFRD1", "TFRs4"));
		assertEquals(List.of(), inbox("TFRm", "TFRflow4"));
		assertEquals(List.of(List.of("TFR-F4", "1")), inbox("TFRd", "TFRflow4"));
	}

	@Test
	void theFlowsOfferedToAUserAreThoseOpenToEveryoneAndThoseNamingHim() throws Exception {
		insert("insert into DBA.tbt_tradeflownum (c_flowcode,c_flownum,c_flowname,c_applyman) values (?,?,?,?)",
				"TFRflow5", "1", "普通", null);
		insert("insert into DBA.tbt_tradeflownum (c_flowcode,c_flownum,c_flowname,c_applyman) values (?,?,?,?)",
				"TFRflow5", "2", "大额", "TFRx,TFRy");
		TradeflowregBean bean = new TradeflowregBean();

		// Flow 1 has no applicant list, so any user gets it. Flow 2 goes only to users named in
		// its comma list.
		assertEquals(List.of("1", "2"), bean.getFlowListbystfnum("TFRy", "TFRflow5"));
		assertEquals(List.of("1"), bean.getFlowListbystfnum("TFRz", "TFRflow5"));
		assertEquals(List.of(), bean.getFlowListbystfnum("TFRy", "TFRnoflow"));
	}
}
