/*
 * Drives bill approval through configured flows. getSteps reads a flow's steps, resolving an empty
 * flow number to the smallest through getFlownum. getTradeflowsetting and getTradeappterm expose
 * those steps to callers. doAddtradeflowmove closes a bill's open move rows and inserts its next
 * pending row in one transaction. Each public method takes its own pooled connection and frees it
 * in finally; errors are logged and rethrown as EJBException. Approvers are comma-separated user
 * ids, and a step marked with "*" first goes to the submitter's department managers.
 */
package trade.baseinfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import common.db.DBConnectionManager;
import common.log.Logger;
import enterepknl.UsrPrmSesEJBBean;
import enterepusr.EntUsrSesBean;
import salmng.ExceptionHandle;

/**
 * 单据审批流程。
 * 流程设置：tbt_tradeflownum（一个流程代码下的各流程）、tbt_tradeflowsetting（各流程的环节，环节号 1、2、3…）。
 * 流转记录：tbt_tradeflowmove，每张单据在流程中的当前一步为一行（c_flowflag '1'），
 * 待审批人 c_pendingappman 为以逗号分隔的用户ID，审批人的待审批列表按它查询；
 * 单据进入下一步时，上一步的行置 c_flowflag '2'。
 * 环节的审批人 c_appman 以 ",*" 结尾时，该环节先由提交人所在部门的主管审批（记录带部门编号 c_dptcod），
 * 通过后（环节号以 "环节号*部门编号" 传入）再由环节指定的审批人审批。
 */
public class TradeflowregBean {

	Logger log = new Logger();

	/**
	 * The same pool name must be used for both getConnection and freeConnection.
	 */
	private static final String POOL = "usr";

	public TradeflowregBean() {
	}

	/**
	 * 取流程的全部环节。
	 * @param flowcode 流程代码
	 * @param flownum  流程编号，空时取该流程代码编号最小的流程
	 * @return 各环节（TradeflowsettingData），无设置时 getVector() 为空
	 */
	public TradeflowsettingBean getTradeflowsetting(String flowcode, String flownum) throws EJBException {
		TradeflowsettingBean bean = new TradeflowsettingBean();
		Connection conn = null;
		try {
			conn = DBConnectionManager.getInstance().getConnection(POOL);
			// Only the step number and the approver string are copied; the step name and condition
			// are left out.
			ArrayList steps = getSteps(conn, flowcode, flownum);
			for (int i = 0; i < steps.size(); i++) {
				String[] step = (String[]) steps.get(i);
				TradeflowsettingData data = new TradeflowsettingData();
				data.setTacheseqno(step[0]);
				data.setAppman(step[2]);
				bean.addRow(data);
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "TradeflowregBean", "getTradeflowsetting()", ex.getMessage());
			throw new EJBException(ExceptionHandle.exceptionHandle(3, ex.getMessage()));
		} finally {
			DBConnectionManager.getInstance().freeConnection(POOL, conn);
		}
		return bean;
	}

	/**
	 * 环节的审批条件（流程代码下编号最小的流程）。
	 */
	public Vector getTradeappterm(String flowcode, String tacheseqno) throws EJBException {
		return getTradeappterm(flowcode, tacheseqno, "");
	}

	/**
	 * 环节的审批条件。
	 * @param tacheseqno 环节号；"0" 为流程的开始（提交），其下一环节为第一个环节
	 * @return null：流程无设置或无此环节；
	 *         [条件]：此环节为最后一个环节；
	 *         [条件, 下一环节号]：此环节之后还有环节。
	 *         条件为空串时此环节总是适用，否则为一条查询，查出行时适用。
	 */
	public Vector getTradeappterm(String flowcode, String tacheseqno, String flownum) throws EJBException {
		Vector vector = null;
		Connection conn = null;
		try {
			// nvl turns null into "", which parseInt rejects, so a missing or non-numeric step
			// becomes an EJBException.
			int seqno = Integer.parseInt(nvl(tacheseqno));
			conn = DBConnectionManager.getInstance().getConnection(POOL);
			ArrayList steps = getSteps(conn, flowcode, flownum);
			if (steps.size() == 0) {
				return null;
			}
			// Example: with steps 1, 2 and 3, step 0 returns ["", "1"].
			if (seqno == 0) {
				vector = new Vector();
				vector.add("");
				vector.add(((String[]) steps.get(0))[0]);
				return vector;
			}
			for (int i = 0; i < steps.size(); i++) {
				String[] step = (String[]) steps.get(i);
				// Compares as numbers, so "02" matches step 2. Example: step 2 of 1, 2, 3 returns
				// [condition 2, "3"], and step 3 returns [condition 3]. A step that matches
				// nothing leaves vector null.
				if (Integer.parseInt(step[0]) == seqno) {
					vector = new Vector();
					vector.add(step[3]);
					if (i + 1 < steps.size()) {
						vector.add(((String[]) steps.get(i + 1))[0]);
					}
					break;
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "TradeflowregBean", "getTradeappterm()", ex.getMessage());
			throw new EJBException(ExceptionHandle.exceptionHandle(3, ex.getMessage()));
		} finally {
			DBConnectionManager.getInstance().freeConnection(POOL, conn);
		}
		return vector;
	}

	/**
	 * 记录单据进入环节（流程代码下编号最小的流程）。
	 */
	public String doAddtradeflowmove(String flowcode, String billno, String tacheseqno, String stfnum)
			throws EJBException {
		return doAddtradeflowmove(flowcode, billno, tacheseqno, stfnum, "");
	}

	/**
	 * 记录单据进入环节：单据在此流程中未结束的流转记录结束（c_flowflag '2'），
	 * 有审批人时新增一条待审批记录。
	 * @param billno     单据号
	 * @param tacheseqno 环节号；"环节号*部门编号" 表示该环节的部门主管已审批，转给环节指定的审批人
	 * @param stfnum     单据提交人的员工编号（部门主管审批时据此取部门）
	 * @param flownum    流程编号，空时取编号最小的流程
	 * @return "Y" 已记录待审批；"N" 此环节无审批人（调用方转下一环节或结束审批）
	 */
	public String doAddtradeflowmove(String flowcode, String billno, String tacheseqno, String stfnum,
			String flownum) throws EJBException {
		String strreturn = "N";
		Connection conn = null;
		try {
			tacheseqno = nvl(tacheseqno);
			String dptcod = "";
			// Example: "2*D01" gives department "D01" and step "2".
			if (tacheseqno.indexOf("*") >= 0) {
				dptcod = tacheseqno.substring(tacheseqno.indexOf("*") + 1).trim();
				tacheseqno = tacheseqno.substring(0, tacheseqno.indexOf("*")).trim();
			}
			int seqno = Integer.parseInt(tacheseqno);

			conn = DBConnectionManager.getInstance().getConnection(POOL);
			// The flow number is resolved here because it is also stored in the inserted row's
			// c_flownum.
			flownum = getFlownum(conn, flowcode, flownum);
			String[] step = null;
			ArrayList steps = getSteps(conn, flowcode, flownum);
			for (int i = 0; i < steps.size(); i++) {
				// There is no break, so if step numbers repeat, the last match wins.
				if (Integer.parseInt(((String[]) steps.get(i))[0]) == seqno) {
					step = (String[]) steps.get(i);
				}
			}

			// 待审批人
			String pendingappman = "";
			String movedptcod = "";
			// With no matching step, pendingappman stays "", so only the closing update runs and
			// "N" is returned.
			if (step != null) {
				String appman = step[2];
				// The manager detour applies only when no department came in with the step number,
				// that is, the first time this step is reached.
				if (appman.indexOf("*") >= 0 && "".equals(dptcod)) {
					// 先由提交人所在部门的主管审批
					Vector vectorDptcod = new EntUsrSesBean().getDptNumAndNamViaStfNum("", nvl(stfnum));
					if (vectorDptcod != null && vectorDptcod.size() > 0) {
						// Only element 0 of the returned vector is used, as the department number.
						movedptcod = nvl((String) vectorDptcod.get(0));
						pendingappman = getDptmanagers(movedptcod);
					}
					// If the department has no manager, this falls back to the step's listed
					// approvers and stores no department.
					if ("".equals(pendingappman)) {
						movedptcod = "";
					}
				}
				if ("".equals(pendingappman)) {
					// The "*" part is dropped here, so "u1,u2,*" gives "u1,u2". If this is also
					// empty, no pending row is written.
					pendingappman = getAppmanList(appman);
				}
			}

			// Closing and inserting happen in one transaction, so a failed insert also undoes the
			// close and the bill keeps its open row.
			conn.setAutoCommit(false);
			try {
				PreparedStatement ps = conn.prepareStatement("update DBA.tbt_tradeflowmove set c_flowflag = ?"
						+ " where c_flowcode = ? and c_billno = ? and isnull(c_flowflag,'') <> ?");
				ps.setString(1, "2");
				ps.setString(2, flowcode);
				ps.setString(3, billno);
				ps.setString(4, "2");
				ps.executeUpdate();
				ps.close();
				if (!"".equals(pendingappman)) {
					ps = conn.prepareStatement("insert into DBA.tbt_tradeflowmove (c_flowcode,c_billno,c_tacheseqno,"
							+ "c_dptcod,c_tachename,c_pendingappman,c_referdate,c_flownum,c_flowflag)"
							+ " values (?,?,?,?,?,?,?,?,?)");
					ps.setString(1, flowcode);
					ps.setString(2, billno);
					ps.setInt(3, seqno);
					// An empty department is stored as NULL, not as an empty string.
					ps.setString(4, "".equals(movedptcod) ? null : movedptcod);
					ps.setString(5, step[1]);
					ps.setString(6, pendingappman);
					ps.setTimestamp(7, new Timestamp(System.currentTimeMillis()));
					ps.setString(8, flownum);
					ps.setString(9, "1");
					ps.executeUpdate();
					ps.close();
					strreturn = "Y";
				}
				conn.commit();
			} catch (SQLException ex) {
				// Rolls back and then rethrows, so the outer catch still logs the error. The
				// finally below restores autocommit before the connection goes back to the pool.
				conn.rollback();
				throw ex;
			} finally {
				conn.setAutoCommit(true);
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "TradeflowregBean", "doAddtradeflowmove()", ex.getMessage());
			throw new EJBException(ExceptionHandle.exceptionHandle(3, ex.getMessage()));
		} finally {
			DBConnectionManager.getInstance().freeConnection(POOL, conn);
		}
		return strreturn;
	}

	/**
	 * 用户可以提交的流程（流程编号）。流程未限定提交人时每个用户都可以使用。
	 */
	public List getFlowListbystfnum(String usr_id, String flowcode) throws EJBException {
		List list = new ArrayList();
		Connection conn = null;
		try {
			usr_id = nvl(usr_id);
			conn = DBConnectionManager.getInstance().getConnection(POOL);
			PreparedStatement ps = conn.prepareStatement(
					"select c_flownum,c_applyman from DBA.tbt_tradeflownum where c_flowcode = ? order by c_flownum");
			ps.setString(1, flowcode);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				String applyman = nvl(rs.getString(2));
				// Wrapping both sides in commas matches whole ids only: user "u1" matches
				// ",u1,u12," but "u1" alone never matches "u12". An empty applyman opens the flow
				// to every user.
				if ("".equals(applyman) || ("," + getAppmanList(applyman) + ",").indexOf("," + usr_id + ",") >= 0) {
					list.add(nvl(rs.getString(1)));
				}
			}
			rs.close();
			ps.close();
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "TradeflowregBean", "getFlowListbystfnum()", ex.getMessage());
			throw new EJBException(ExceptionHandle.exceptionHandle(3, ex.getMessage()));
		} finally {
			DBConnectionManager.getInstance().freeConnection(POOL, conn);
		}
		return list;
	}

	/**
	 * 流程编号：给定时原样，空时取流程代码下编号最小的流程（无设置时为空串）。
	 */
	private String getFlownum(Connection conn, String flowcode, String flownum) throws SQLException {
		flownum = nvl(flownum);
		if (!"".equals(flownum)) {
			return flownum;
		}
		// Takes the minimum from tbt_tradeflowsetting. The aggregate always returns one row, and
		// when there are no rows its null becomes "" through nvl.
		PreparedStatement ps = conn.prepareStatement(
				"select min(c_flownum) from DBA.tbt_tradeflowsetting where c_flowcode = ?");
		ps.setString(1, flowcode);
		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			flownum = nvl(rs.getString(1));
		}
		rs.close();
		ps.close();
		return flownum;
	}

	/**
	 * 流程的环节，按环节号排列：各为 [环节号, 环节名称, 审批人, 条件]，空值为空串。
	 */
	private ArrayList getSteps(Connection conn, String flowcode, String flownum) throws SQLException {
		ArrayList steps = new ArrayList();
		flownum = getFlownum(conn, flowcode, flownum);
		PreparedStatement ps = conn.prepareStatement("select c_tacheseqno,c_tachename,c_appman,c_appterm"
				+ " from DBA.tbt_tradeflowsetting where c_flowcode = ? and c_flownum = ? order by c_tacheseqno");
		ps.setString(1, flowcode);
		ps.setString(2, flownum);
		ResultSet rs = ps.executeQuery();
		while (rs.next()) {
			// The step number is read with getInt and turned back into text, so it is always in
			// plain form such as "1". Null columns become "".
			steps.add(new String[] { String.valueOf(rs.getInt(1)), nvl(rs.getString(2)), nvl(rs.getString(3)),
					nvl(rs.getString(4)) });
		}
		rs.close();
		ps.close();
		return steps;
	}

	/**
	 * 部门主管的用户ID，以逗号分隔；部门无主管时为空串。
	 */
	private String getDptmanagers(String dptcod) {
		StringBuilder managers = new StringBuilder();
		EntUsrSesBean entUsrSes = new EntUsrSesBean();
		// 在用用户列表每用户四项：用户ID、姓名、员工编号、部门编号
		List usrLst = new ArrayList(new UsrPrmSesEJBBean().getUsrLstActive(""));
		// The user list is flat, four entries per user, so i steps by 4. The guard makes sure
		// entry i+1 exists before it is read.
		for (int i = 0; i + 1 < usrLst.size(); i += 4) {
			String usrid = nvl((String) usrLst.get(i));
			HashMap hmDptcod = entUsrSes.getDptmanager("", nvl((String) usrLst.get(i + 1)));
			ArrayList alDptcod = (ArrayList) hmDptcod.get("Record");
			for (int j = 0; alDptcod != null && j < alDptcod.size(); j++) {
				// The first column of each Record row is compared with the department. break adds
				// a user only once, even if several rows match.
				if (dptcod.equals(nvl((String) ((ArrayList) alDptcod.get(j)).get(0)))) {
					if (managers.length() > 0) {
						managers.append(",");
					}
					managers.append(usrid);
					break;
				}
			}
		}
		return managers.toString();
	}

	/**
	 * 审批人设置中指定的用户ID（"*" 及其后的部分除外），去掉空格和空项，以逗号分隔。
	 */
	private static String getAppmanList(String appman) {
		// Example: " u1, ,u2 ,*" is cut at "*", then trimmed, with blank items dropped, giving
		// "u1,u2".
		if (appman.indexOf("*") >= 0) {
			appman = appman.substring(0, appman.indexOf("*"));
		}
		StringBuilder list = new StringBuilder();
		String[] appmans = appman.split(",");
		for (int i = 0; i < appmans.length; i++) {
			if (!"".equals(appmans[i].trim())) {
				if (list.length() > 0) {
					list.append(",");
				}
				list.append(appmans[i].trim());
			}
		}
		return list.toString();
	}

	/**
	 * Also trims, so " 2 " becomes "2".
	 */
	private static String nvl(String value) {
		return value == null ? "" : value.trim();
	}
}
