package quoteprice;
import common.db.DBManipulation1;
import common.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import trade.baseinfo.CompInfoBean;

/** 
* @description ： 报价单功能类
*/

public class Quoteshow {
	/** 日志对象 */
	Logger log = new Logger();
	/** 企业信息 */
	CompInfoBean company = new CompInfoBean();
	
	/** 
	* @description ： 获取报价单信息(单据打印)
	*/
	public HashMap getOneQuotationhPrint(String strTiaoJian) throws Throwable {

		int iTotalRecord = 0;
		DBManipulation1 dbManip = null;
		HashMap QuotationhHash = new HashMap();

		ArrayList QuotationhArray = new ArrayList();
		ArrayList array = new ArrayList();
		ArrayList dbRecord = new ArrayList();
		ArrayList list = null;
		new QuotationhBean();
		String strtjq = "";
		String strFieldNames = "";
		String strSql = "";
		try {
			try {
				dbManip = new DBManipulation1("usr");

				if (strTiaoJian == null || "".equals(strTiaoJian)
						|| strTiaoJian.length() == 0) {
					strtjq = "";
				} else {
					strtjq = " and " + strTiaoJian.trim();
				}

				list = this.company.getAllCompNum(); // 所有企业编号
				System.out.println("all=" + list.size());
				if (list.size() < 2 && list.size() != 0 && list != null) {// 判断用户缺省企业
					strSql = "select qh.c_quotnum,qh.c_quotdate,qh.c_opername,qh.c_stfnum,qh.c_gesnam,qh.c_gesnum,qh.c_geslev,qh.c_askdate,qh.c_usefuldate,qh.c_shipport,qh.c_destport,qh.c_paymode,qh.c_payterms,qh.c_conveyance,qh.c_priceterms,qh.c_priceterms2,qh.c_cursys,qh.c_commisionrate,qh.c_discrate,qh.c_amt,qh.c_filename,qh.c_remark,qh.c_approvedate,qh.c_approvename,qh.c_approvedes,qh.c_gesrestoredate,qh.c_gesrestoredes,qh.c_status,qh.c_remindnd,gd.c_add,gd.c_pos,gd.c_conmbl,gd.c_tratel,gd.c_eml,gd.c_conman,gd.c_gestel,gd.c_condut,gd.c_contel,gd.c_setmrk,qh.c_ex2,exp.c_compnam,exp.c_compengnam,exp.c_compadd,exp.c_compengadd,exp.c_banknum, exp.c_banknam,exp.c_telephone,exp.c_fax,exp.c_postalcode,exp.c_ciqcode,exp.c_bankename,exp.c_swiftno,exp.c_taxnum,exp.c_email,'/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_logo,(if(qh.c_status='4' or qh.c_status='5' or qh.c_status='7' or qh.c_status='8' or qh.c_status='9') then '/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_signature else '' endif) ,c_rmbamt,c_exrate,c_deliverydate from DBA.tbt_quotationh as qh,DBA.tba_gescod as gd,DBA.tbt_exportincinfo as exp where qh.c_gesnum*=gd.c_gesnum  and qh.c_status in ('0','1','2','3','4','5','7','8','9')"
							+ strtjq;
				} else {
					strSql = "select qh.c_quotnum,qh.c_quotdate,qh.c_opername,qh.c_stfnum,qh.c_gesnam,qh.c_gesnum,qh.c_geslev,qh.c_askdate,qh.c_usefuldate,qh.c_shipport,qh.c_destport,qh.c_paymode,qh.c_payterms,qh.c_conveyance,qh.c_priceterms,qh.c_priceterms2,qh.c_cursys,qh.c_commisionrate,qh.c_discrate,qh.c_amt,qh.c_filename,qh.c_remark,qh.c_approvedate,qh.c_approvename,qh.c_approvedes,qh.c_gesrestoredate,qh.c_gesrestoredes,qh.c_status,qh.c_remindnd,gd.c_add,gd.c_pos,gd.c_conmbl,gd.c_tratel,gd.c_eml,gd.c_conman,gd.c_gestel,gd.c_condut,gd.c_contel,gd.c_setmrk,qh.c_ex2,exp.c_compnam,exp.c_compengnam,exp.c_compadd,exp.c_compengadd,exp.c_banknum, exp.c_banknam,exp.c_telephone,exp.c_fax,exp.c_postalcode,exp.c_ciqcode,exp.c_bankename,exp.c_swiftno,exp.c_taxnum,exp.c_email,'/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_logo,(if(qh.c_status='4' or qh.c_status='5' or qh.c_status='7' or qh.c_status='8' or qh.c_status='9') then '/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_signature else '' endif) ,c_rmbamt,c_exrate,c_deliverydate from DBA.tbt_quotationh as qh,DBA.tba_gescod as gd,DBA.tbt_exportincinfo as exp where qh.c_gesnum*=gd.c_gesnum and qh.c_compnum*=exp.c_compnum and qh.c_status in ('0','1','2','3','4','5','7','8','9')"
							+ strtjq;
				}

				// 取记录
				QuotationhArray = dbManip.execSQL(strSql, 59);
				Iterator it = QuotationhArray.iterator();

				if (it.hasNext()) {
					ArrayList dbRecord2 = new ArrayList();
					dbRecord = (ArrayList) it.next();// 取第一行的值
					dbRecord2.add(dbRecord.get(0));
					dbRecord2.add(dbRecord.get(1));
					dbRecord2.add(dbRecord.get(2));
					dbRecord2.add(dbRecord.get(3));

					dbRecord2.add(dbRecord.get(4));
					dbRecord2.add(dbRecord.get(5));
					dbRecord2.add(dbRecord.get(6));
					dbRecord2.add(dbRecord.get(7));

					dbRecord2.add(dbRecord.get(8));
					dbRecord2.add(dbRecord.get(9));
					dbRecord2.add(dbRecord.get(10));
					dbRecord2.add(dbRecord.get(11));

					dbRecord2.add(dbRecord.get(12));
					dbRecord2.add(dbRecord.get(13));
					dbRecord2.add(dbRecord.get(14));
					dbRecord2.add(dbRecord.get(15));

					dbRecord2.add(dbRecord.get(16));
					dbRecord2.add(dbRecord.get(17));
					dbRecord2.add(dbRecord.get(18));
					dbRecord2.add(dbRecord.get(19));

					dbRecord2.add(dbRecord.get(20));
					dbRecord2.add(dbRecord.get(21));
					dbRecord2.add(dbRecord.get(22));
					dbRecord2.add(dbRecord.get(23));

					dbRecord2.add(dbRecord.get(24));
					dbRecord2.add(dbRecord.get(25));
					dbRecord2.add(dbRecord.get(26));
					dbRecord2.add(dbRecord.get(27));

					dbRecord2.add(dbRecord.get(28));
					dbRecord2.add(dbRecord.get(29));
					dbRecord2.add(dbRecord.get(30));
					dbRecord2.add(dbRecord.get(31));

					dbRecord2.add(dbRecord.get(32));
					dbRecord2.add(dbRecord.get(33));
					dbRecord2.add(dbRecord.get(34));
					dbRecord2.add(dbRecord.get(35));

					dbRecord2.add(dbRecord.get(36));
					dbRecord2.add(dbRecord.get(37));
					dbRecord2.add(dbRecord.get(38));
					dbRecord2.add(dbRecord.get(39));

					dbRecord2.add(dbRecord.get(40));
					dbRecord2.add(dbRecord.get(41));
					dbRecord2.add(dbRecord.get(42));
					dbRecord2.add(dbRecord.get(43));

					dbRecord2.add(dbRecord.get(44));
					dbRecord2.add(dbRecord.get(45));
					dbRecord2.add(dbRecord.get(46));
					dbRecord2.add(dbRecord.get(47));

					dbRecord2.add(dbRecord.get(48));
					dbRecord2.add(dbRecord.get(49));
					dbRecord2.add(dbRecord.get(50));
					dbRecord2.add(dbRecord.get(51));

					dbRecord2.add(dbRecord.get(52));
					dbRecord2.add(dbRecord.get(53));
					dbRecord2.add(dbRecord.get(54));
					dbRecord2.add(dbRecord.get(55));

					dbRecord2.add(dbRecord.get(56));
					dbRecord2.add(dbRecord.get(57)); // 汇率
					dbRecord2.add(dbRecord.get(58)); // 交货时间
					array.add(dbRecord2);
				}

			} catch (Exception exc1) {
				System.out.println("strSql=" + strSql);
				log.writeLog("ERROR", "", "", "Quotation", "getOneQuotationhPrint()", exc1
						.getMessage());
				throw new EJBException(salmng.ExceptionHandle.exceptionHandle(3, exc1
						.getMessage()));
			}
		} catch (Throwable exc0) {
			// 出错时关闭连接后再抛出
			try {
				if (dbManip != null) {
					dbManip.disConnect();
				}
			} catch (Exception exc99) {
			}
			throw exc0;
		}
		try {
			strFieldNames = "quotnum,quotdate,opername,stfnum,gesnam,"
					+ "gesnum,geslev,askdate,usefuldate,"
					+ "shipport,destport,paymode,payterms,"
					+ "conveyance,priceterms,priceterms2,"
					+ "cursys,commisionrate,discrate,"
					+ "amt,filename,remark,approvedate,"
					+ "approvename,approvedes,gesrestoredate,"
					+ "gesrestoredes,status,remindnd,gdadd,"
					+ "gdpos,gdconmbl,gdtratel,gdeml,gdconman,"
					+ "gdgestel,gdcondut,gdcontel,gdsetmrk,ex2,"
					+ "compnam,compengnam,compadd,compengadd,banknum,"
					+ "banknam,telephone,fax,postalcode,ciqcode,"
					+ "bankename,swiftno,taxnum,email,logo,signature,rmbamt,exrate,deliverydate";
			dbManip.disConnect();
		} catch (Exception exc1) {
		}

		QuotationhHash.put("Record", array);
		QuotationhHash.put("columns", strFieldNames);
		return QuotationhHash;
	}

}
