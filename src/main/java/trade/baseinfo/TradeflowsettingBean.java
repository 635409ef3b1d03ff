/*
 * Keeps a flow's steps in insertion order. getVector returns the field itself, so changes made by
 * callers show up in the bean.
 */
package trade.baseinfo;

import java.io.Serializable;
import java.util.Vector;

/**
 * 一个审批流程的全部环节，按环节号排列（TradeflowsettingData）。
 */
public class TradeflowsettingBean implements Serializable {
	Vector vector = new Vector();

	public TradeflowsettingBean() {
	}

	public void addRow(TradeflowsettingData data) {
		vector.add(data);
	}

	public Vector getVector() {
		return vector;
	}
}
