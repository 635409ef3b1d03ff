package salecontract;

import java.util.Vector;

import javax.ejb.EJBException;

import enterbean.BillNum;

/**
 * 销售合同会话：表单取新单据号。
 */
public class SaleConSesBean {

	public SaleConSesBean() {
	}

	/**
	 * 取单据的下一个编号（与 enterbean.BillNum 同一流水）。
	 * @return [编号方式, 单据号]；编号方式 H 表示单据号可以修改
	 */
	public Vector getBillNumSe(String billtype) throws EJBException {
		return BillNum.getBillNumSe(billtype);
	}
}
