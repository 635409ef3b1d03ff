/*
 * Carries one flow step's number and approver string from TradeflowregBean to its callers. Both
 * fields stay null until they are set.
 */
package trade.baseinfo;

import java.io.Serializable;

/**
 * 审批流程的一个环节（tbt_tradeflowsetting 的一行）。
 */
public class TradeflowsettingData implements Serializable {
	String tacheseqno = null; // 环节号，如 "1"
	/**
	 * The ",*" ending tells doAddtradeflowmove to route the step through department managers
	 * first.
	 */
	String appman = null;     // 审批人：用户ID以逗号分隔，要先经部门主管审批的环节以 ",*" 结尾

	public TradeflowsettingData() {
	}

	public String getTacheseqno() {
		return tacheseqno;
	}

	public void setTacheseqno(String tacheseqno) {
		this.tacheseqno = tacheseqno;
	}

	public String getAppman() {
		return appman;
	}

	public void setAppman(String appman) {
		this.appman = appman;
	}
}
