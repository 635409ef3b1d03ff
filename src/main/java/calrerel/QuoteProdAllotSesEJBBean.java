/*
 * Moves packaging-material quote lines through their approval states in the database, building
 * every statement as concatenated SQL text. getList pages the tbt_prodallot lines joined to their
 * request lines for one status. toCheck sets a line to '3' and copies it into tbt_quoteforecasth.
 * createMata copies a line into tbt_matanalyseh under a stock list number, expands its components
 * into tbt_matanalysed, sets the line to '4' and marks the forecast rows 'P'; getMataQuotgesasknum
 * reports whether that number already exists. Each method opens its own DBManipulation1("usr")
 * connection and closes it in finally, and every failure is logged and rethrown as an
 * EJBException.
 */
package calrerel;

import common.db.DBManipulation1;
import common.log.Logger;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * 包材库审核列表
 * 
 */
public class QuoteProdAllotSesEJBBean {

	/**
	 * Shared by all instances and used by every error path to record the method that failed.
	 */
	static Logger log = new Logger();

	/**
	 * Empty EJB lifecycle callbacks: the bean holds no per-instance state to release or restore.
	 */
	public void ejbRemove() throws EJBException, RemoteException {

	}

	public void ejbActivate() throws EJBException, RemoteException {

	}

	public void ejbPassivate() throws EJBException, RemoteException {

	}

	public void replaceWithRealBusinessMethod() throws EJBException {

	}

	// 转义单引号，防止SQL注入
	private static String escapeSql(Object value) {
		// Doubling each single quote keeps a value inside its quoted SQL literal, so O'Neil
		// becomes O''Neil. String.valueOf turns a null argument into the text null, so null inputs
		// reach the SQL as that word.
		return String.valueOf(value).replace("'", "''");
	}

	/*
	 * 包材库报价阶段审核清单列表
	 */
	public HashMap getList(String dispstatus, int pageCount, int pageIndex)
			throws EJBException {
		// Returns a map with "Record", the rows of the requested page, and "allCount", the total
		// number of matching rows as a String. The whole result set is read and the page is cut in
		// memory.
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		String strSql = "";
		StringBuffer strbufSql = new StringBuffer("");
		try {
			dbManipulation = new DBManipulation1("usr");

			// Selects 26 columns in a fixed order: 0 request number, 1 ask date, 2 staff, 3 goods,
			// 4 name, 5 English name, 6 standard, 7–8 pack unit and size, 9 unit, 10 pcs, 11 qty,
			// 12 pic, 13 remark, 14 price, 15 staff, 16 request seqno, 17 status, 18 staff, then
			// 19–25 dimensions and weights. Callers read rows by these positions.
			strbufSql.append(
					"select \tpt.c_quotgesasknum,\tpt.c_askdate,\t"
					+ " pt.c_stfnum, qd.c_goonum,\tqd.c_gooname ,\tqd.c_gooengname,"
					+ " qd.c_standard,\tqd.c_packunit,\t\tqd.c_packsize,\t"
					+ " qd.c_unit,\tqd.c_pcs\t, qd.c_qty ,\tqd.c_pic  ,\t"
					+ "qd.c_remark ,\t\tpt.c_stockprice,"
					+ " pt.c_stfnum \t,\tqd.c_seqno,"
					+ "pt.c_dispstatus , pt.c_stfnum,\tqd.c_long,\tqd.c_width,"
					+ "     qd.c_high    , qd.c_cubage,\tqd.c_grossweight,\t"
					+ "qd.c_netweight,     qd.c_weightunit\t"
					+ "\tfrom DBA.tbt_prodallot as pt,"
					+ "DBA.tbt_quotegesaskd as qd "
					+ "\twhere pt.c_quotgesasknum=qd.c_quotgesasknum"
					+ "\t and pt.c_oriseqno = qd.c_seqno\t");
			// Only request lines whose asktype is P or A are listed.
			strbufSql.append("\tand pt.c_dispstatus='" + escapeSql(dispstatus)
					+ "'   and  (qd.c_asktype='P' or qd.c_asktype='A' )");
			// Newest ask date first, and within a date the higher request number first, so page
			// boundaries follow this order.
			strbufSql
					.append(" order by  pt.c_askdate desc ,  pt.c_quotgesasknum  desc");
			strSql = strbufSql.toString();
			try {
				// 26 matches the number of selected columns, and each row comes back as an
				// ArrayList indexed in select order.
				al_Tmp = dbManipulation.execSQL(strSql, 26);
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				// Keeps row positions from pageCount*(pageIndex-1) up to but not including
				// pageCount*pageIndex. With pageCount 10 and pageIndex 2 that is rows 10–19. A
				// pageIndex of 0 or less yields an empty page, while allCount is still the full
				// total.
				if (count >= (pageCount * (pageIndex - 1))
						&& count < (pageCount * pageIndex)) {
					// Copies indices 0–25 one by one. Adding or removing a select column needs a
					// matching change here and in the 26 passed to execSQL.
					al.add(al_Tmp2.get(0));
					al.add(al_Tmp2.get(1));
					al.add(al_Tmp2.get(2));
					al.add(al_Tmp2.get(3));
					al.add(al_Tmp2.get(4));
					al.add(al_Tmp2.get(5));
					al.add(al_Tmp2.get(6));
					al.add(al_Tmp2.get(7));
					al.add(al_Tmp2.get(8));
					al.add(al_Tmp2.get(9));
					al.add(al_Tmp2.get(10));
					al.add(al_Tmp2.get(11));
					al.add(al_Tmp2.get(12));
					al.add(al_Tmp2.get(13));
					al.add(al_Tmp2.get(14));
					al.add(al_Tmp2.get(15));
					al.add(al_Tmp2.get(16));
					al.add(al_Tmp2.get(17));
					al.add(al_Tmp2.get(18));
					al.add(al_Tmp2.get(19));
					al.add(al_Tmp2.get(20));
					al.add(al_Tmp2.get(21));
					al.add(al_Tmp2.get(22));
					al.add(al_Tmp2.get(23));
					al.add(al_Tmp2.get(24));
					al.add(al_Tmp2.get(25));
					arraylist.add(al);
				}
				count++;
			}
			hm.put("Record", arraylist);
			// count has been incremented for every row, inside or outside the page, so it is the
			// full match count.
			hm.put("allCount", String.valueOf(count));
			return hm;

		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "QuoteProdAllotSesEJBBean",
					"getList()", ex.getMessage());
			// The raw message goes through ExceptionHandle before it is wrapped, so callers see
			// the handled text, not the original exception.
			String error = ExceptionHandle.exceptionHandle(3,
					ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				// If the DBManipulation1 constructor threw, dbManipulation is still null. The
				// resulting exception is swallowed here, so the original EJBException is what
				// propagates.
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}

	/*
	 * 包材库报价阶段审核
	 */
	public boolean toCheck(String quotgesasknum, String oriseqno,
			String stockprice) throws EJBException {
		// Approves one line. It sets the tbt_prodallot status to '3' with the given price, then
		// copies the request line into tbt_quoteforecasth. The & does not short-circuit, so the
		// second step runs even if the first returned false. Exceptions are printed and rethrown.
		boolean resultbln = false;

		// The prodallot update runs before the forecast insert. Each helper uses its own
		// connection, and a helper exception stops the sequence.
		try {
			resultbln = upt_tbt_prodallot(quotgesasknum, oriseqno, stockprice);
			resultbln = resultbln
					& upd_tbt_quoteforecasth(quotgesasknum, oriseqno,
							stockprice);
		} catch (Exception e) {
			e.printStackTrace();
			// Helper failures are already EJBExceptions, so they arrive here wrapped a second
			// time.
			throw new EJBException(e);
		}
		return resultbln;
	}

	/**
	 * Inserts one history row per tbt_quotegesaskd line matching the request and sequence number.
	 * Ask date and staff come from the tbt_quotegesaskh header, plus the approved price and
	 * asktype 'P'. c_listno is the table maximum plus one; on an empty table it starts at 1.
	 */
	private boolean upd_tbt_quoteforecasth(String quotgesasknum,
			String oriseqno, String stockprice) {
		String spSqlStr = "";
		boolean uptbln = false;
		DBManipulation1 dbManipulation = null;

		// The selected expressions must stay in the same order as the sixteen listed target
		// columns. Status is fixed at '1', and c_listno comes from the MAX+1 subquery.
		spSqlStr = "insert into DBA.tbt_quoteforecasth ("
				+ "\ttbt_quoteforecasth.c_quotgesasknum,  "
				+ "tbt_quoteforecasth.c_askdate,"
				+ "\ttbt_quoteforecasth.c_stfnum,  "
				+ "tbt_quoteforecasth.c_goonum,  "
				+ "tbt_quoteforecasth.c_stockprice,"
				+ "\ttbt_quoteforecasth.c_oriseqno,  "
				+ "tbt_quoteforecasth.c_asktype,  "
				+ "tbt_quoteforecasth.c_dispstatus,  "

				+ "\ttbt_quoteforecasth.c_listno,"
				+ "\ttbt_quoteforecasth.c_standard,  "
				+ "tbt_quoteforecasth.c_packunit,"
				+ "tbt_quoteforecasth.c_packsize,"
				+ "\ttbt_quoteforecasth.c_unit,  "
				+ "tbt_quoteforecasth.c_pcs,  "
				+ "tbt_quoteforecasth.c_qty,  "
				+ "tbt_quoteforecasth.c_gooname)"

				+ "\tselect qd.c_quotgesasknum,  " + "qh.c_askdate,  "
				+ "qh.c_stfnum,  " + "qd.c_goonum," + "'" + escapeSql(stockprice) + "',"

				+ "\tqd.c_seqno,  " + "'P'," + "'1'," + "  "

				+ "\t( SELECT COALESCE( MAX( c_listno ), 0 )+1 FROM DBA.tbt_quoteforecasth ),"

				+ "\tqd.c_standard,  " + "qd.c_packunit,  "
				+ "qd.c_packsize,  " + "qd.c_unit,  " + "qd.c_pcs,  "
				+ "qd.c_qty,  " + "qd.c_gooname"
				+ "\tfrom  DBA.tbt_quotegesaskd as qd,DBA.tbt_quotegesaskh as qh"
				+ "\twhere  qd.c_quotgesasknum='" + escapeSql(quotgesasknum)
				+ "'"
				+ "\tand  qd.c_quotgesasknum=qh.c_quotgesasknum"
				+ "\tand  qd.c_seqno='" + escapeSql(oriseqno) + "'";
		try {
			dbManipulation = new DBManipulation1("usr");

			// Returns execUpdate's boolean, which toCheck combines with the prodallot result.
			uptbln = dbManipulation.execUpdate(spSqlStr);
		} catch (Exception e) {
			e.printStackTrace();
			log.writeLog("ERROR", "", "", "QuoteProdAllotSesEJBBean",
					"upd_tbt_quoteforecasth()", e.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,
					e.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return uptbln;

	}

	/**
	 * Sets status '3' and the approved price on the tbt_prodallot line. A failing execUpdate is
	 * printed and rethrown as an EJBException.
	 */
	private boolean upt_tbt_prodallot(String quotgesasknum, String oriseqno,
			String stockprice) {
		boolean uptbln = false;
		DBManipulation1 dbManipulation = null;

		String Sqlstr = null;
		StringBuffer SqlstrBuf = new StringBuffer("");

		try {
			dbManipulation = new DBManipulation1("usr");

			// No status condition is applied, so a matching line is set to '3' whatever its
			// current status.
			SqlstrBuf.append(" update DBA.tbt_prodallot  ");
			SqlstrBuf.append("  set c_dispstatus='3' ,");
			SqlstrBuf
					.append("      c_stockprice='" + escapeSql(stockprice) + "' ");
			SqlstrBuf
					.append("  where  c_quotgesasknum='" + escapeSql(quotgesasknum) + "'");
			SqlstrBuf.append("  and    c_oriseqno='" + escapeSql(oriseqno) + "'");

			Sqlstr = SqlstrBuf.toString();
			// Writes the full statement to standard output for tracing. The label names
			// toCheckBill, not this method.
			System.out
					.println(" the query statement in function toCheckBill() is ->"
							+ Sqlstr);
			try {
				uptbln = dbManipulation.execUpdate(Sqlstr);
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			log.writeLog("ERROR", "", "", "QuoteProdAllotSesEJBBean",
					"upt_tbt_prodallot()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,
					ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return uptbln;
	}

	/*
	 * 查询物料清单是否有
	 */
	public boolean getMataQuotgesasknum(String mataQuotgesasknum)
			throws EJBException {
		// True when at least one tbt_matanalyseh row already has this stock list number. A failed
		// query is printed and rethrown as an EJBException.
		boolean resultbln = false;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		String strSql = "";
		StringBuffer strbufSql = new StringBuffer("");
		try {
			dbManipulation = new DBManipulation1("usr");
			strbufSql.append(" SELECT * FROM DBA.tbt_matanalyseh ");
			strbufSql.append(" where c_stocklistno ='" + escapeSql(mataQuotgesasknum)
					+ "'");
			strSql = strbufSql.toString();
			try {
				// Requests a single column, because only the row count matters.
				al_Tmp = dbManipulation.execSQL(strSql, 1);
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
			if (al_Tmp.size() > 0) {
				resultbln = true;
			}
		} catch (Exception ex) {
			// Log entries from this method carry the class name QuoteForecastSesEJBBean, so search
			// the log under that name.
			log.writeLog("ERROR", "", "", "QuoteForecastSesEJBBean",
					"getMataQuotgesasknum()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,
					ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return resultbln;
	}

	/**
	 * Copies one tbt_prodallot line into tbt_matanalyseh under mataQuotgesasknum with billtype
	 * 'Q'. It then writes component rows, sets the line to '4' and sets asktype 'P' on the
	 * forecast rows with the same request and goods. The & does not short-circuit, so later steps
	 * run even after a false result.
	 */
	public boolean createMata(String mataQuotgesasknum, String quotgesasknum,
			String oriseqno, String stfcod, String goonum) throws EJBException {
		boolean resultbln = false;
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String strSql1 = "";
		String strSql2 = "";
		Timestamp timenow = new java.sql.Timestamp(System.currentTimeMillis());
		timenow.toString().substring(0, 10);
		try {
			dbManipulation = new DBManipulation1("usr");
			strSql = " insert into DBA.tbt_matanalyseh( "
					+ "tbt_matanalyseh.c_stocklistno,"
					+ "tbt_matanalyseh.c_quotgesasknum,"
					+ "tbt_matanalyseh.c_askdate,"
					+ "tbt_matanalyseh.c_stfnum,"
					+ "  tbt_matanalyseh.c_goonum,"
					+ "tbt_matanalyseh.c_oriseqno,"
					+ "tbt_matanalyseh.c_dispstatus,"
					+ "tbt_matanalyseh.c_stockprice,"
					+ "tbt_matanalyseh.c_standard,"
					+ "tbt_matanalyseh.c_packunit,"
					+ "tbt_matanalyseh.c_packsize,"
					+ "tbt_matanalyseh.c_unit,  "
					+ "tbt_matanalyseh.c_pcs,"
					+ "tbt_matanalyseh.c_qty,"
					+ "tbt_matanalyseh.c_gooname,"
					+ "tbt_matanalyseh.c_billtype) "

					+ "select '"
					+ escapeSql(mataQuotgesasknum)
					+ "',"
					+ "pt.c_quotgesasknum,"
					+ "pt.c_askdate,"
					+ "pt.c_stfnum,"
					+ "pt.c_goonum,"
					+ " pt.c_oriseqno,"
					+ "pt.c_dispstatus,"
					+ "pt.c_stockprice,"
					+ "pt.c_standard,"
					+ "pt.c_packunit,"
					+ "pt.c_packsize,"
					+ "pt.c_unit,"
					+ "\tpt.c_pcs,"
					+ "pt.c_qty,"
					+ "pt.c_gooname,'Q' "
					+ " from  DBA.tbt_prodallot as pt "
					+ " where pt.c_quotgesasknum='"
					+ escapeSql(quotgesasknum)
					+ "' and  pt.c_oriseqno='" + escapeSql(oriseqno) + "'";
			// The header insert must come first, because createRec reads components through
			// getGooList, which joins tbt_matanalyseh on request number, original seqno and goods
			// number.
			resultbln = dbManipulation.execUpdate(strSql);
			System.out.println("已经更新到主表");
			resultbln = resultbln
					& createRec(mataQuotgesasknum, quotgesasknum, oriseqno,
							goonum);
			// Status '4' follows the '3' that toCheck sets.
			strSql1 = " update   DBA.tbt_prodallot   set c_dispstatus='4' where c_quotgesasknum='"
					+ escapeSql(quotgesasknum) + "' and  c_oriseqno='" + escapeSql(oriseqno) + "'";
			resultbln = resultbln & dbManipulation.execUpdate(strSql1);

			// Matches forecast rows by request number and goods number, not by seqno, so every
			// forecast row for that goods under the request is updated.
			strSql2 = " update   DBA.tbt_quoteforecasth    set c_asktype='P' "
					+ "\twhere c_quotgesasknum='"
					+ escapeSql(quotgesasknum)
					+ "' and  c_goonum='" + escapeSql(goonum) + "'";
			resultbln = resultbln & dbManipulation.execUpdate(strSql2);

		} catch (Exception ex) {
			// Logged under QuoteForecastSesEJBBean, like getMataQuotgesasknum.
			log.writeLog("ERROR", "", "", "QuoteForecastSesEJBBean",
					"createMata()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,
					ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return resultbln;
	}

	private boolean createRec(String mataQuotgesasknum, String quotgesasknum,
			String oriseqno, String goonum) {
		// Writes one tbt_matanalysed row per component from getGooList, all under the same stock
		// list number. The result is true only if every insert returns true, so with no
		// components it returns true.
		boolean createbln = true;
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String strSql1 = "";
		String strSql2 = "";
		ArrayList list = new ArrayList();

		System.out.println("已经进入了createRec");

		try {
			dbManipulation = new DBManipulation1("usr");
			list = getGooList(goonum, quotgesasknum, oriseqno);
			Iterator it = list.iterator();
			int i = 1;
			while (it.hasNext()) {
				ArrayList listTemp = (ArrayList) it.next();
				// Used when the detail table is empty, so the first row gets seqno 1. Values 0–5
				// of the component row are goods, qty, price, name, standard and unit; indices 6–9
				// are not written.
				strSql1 = "insert into DBA.tbt_matanalysed( "
						+ "c_stocklistno,"
						+ "c_seqno,"
						+ "c_goonum,"
						+ "c_qty,  "
						+ "c_stockprice,"
						+ "c_gooname,"
						+ "c_standard,"
						+ "c_unit)"
						+ "\tvalues( '"
						+ escapeSql(mataQuotgesasknum)
						+ "',"
						+ "1,"
						+ "'"
						+ escapeSql(listTemp.get(0))
						+ "','"
						+ escapeSql(listTemp.get(1))
						+ "','"
						+ escapeSql(listTemp.get(2))
						+ "','"
						+ escapeSql(listTemp.get(3))
						+ "','"
						+ escapeSql(listTemp.get(4))
						+ "','"
						+ escapeSql(listTemp.get(5)) + "')";

				// Takes the maximum seqno over the whole table, not per stock list. If any stock
				// list's highest seqno is 7, this row gets 8.
				strSql2 = "insert into DBA.tbt_matanalysed( " + "c_stocklistno,"
						+ "c_seqno," + "c_goonum," + "c_qty,  "
						+ "c_stockprice," + "c_gooname," + "c_standard,"
						+ "c_unit)" + "\tvalues( '" + escapeSql(mataQuotgesasknum) + "',"
						+ "(SELECT MAX( c_seqno )+1 FROM DBA.tbt_matanalysed),"
						+ "'" + escapeSql(listTemp.get(0)) + "','" + escapeSql(listTemp.get(1)) + "','"
						+ escapeSql(listTemp.get(2)) + "','" + escapeSql(listTemp.get(3)) + "','"
						+ escapeSql(listTemp.get(4)) + "','" + escapeSql(listTemp.get(5)) + "')";

				// 明细表为空时序号从1开始，否则取最大序号加1
				strSql = "if(SELECT MAX( c_seqno )+1 FROM DBA.tbt_matanalysed) is null\n"
						+ "begin\n"
						+ strSql1
						+ "\n"
						+ "end"
						+ "\n"
						+ "else"
						+ "\n"
						+ "begin"
						+ "\n"
						+ strSql2
						+ "\n"
						+ "end";
				// A false from any single insert makes the whole result false, though the
				// remaining components are still written.
				createbln = createbln & dbManipulation.execUpdate(strSql);
				System.out.println("已成功写入物料清单明细表！");
				i++;
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "QuoteForecastSesEJBBean",
					"createRec()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,
					ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return createbln;
	}

	private ArrayList getGooList(String goonum, String quotgesasknum,
			String oriseqno) {
		// Expands the header goods into components: tbs_matmarset maps c_fagoonum to each
		// c_songoonum, and tba_goocod adds class and supplier. Qty, price, name, standard and unit
		// come from the header row, not the component. A failed query is rethrown as an EJBException.
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		try {

			dbManipulation = new DBManipulation1("usr");
			// Returns ten columns: 0 component goods, 1 qty, 2 price, 3 name, 4 standard, 5 unit,
			// 6 class number, 7 qty again, 8 supplier number, 9 supplier name. A header goods with
			// no tbs_matmarset entry, or a component missing from tba_goocod, yields no row.
			strSql = " select mt.c_songoonum,"
					+ "mh.c_qty,  "
					+ "mh.c_stockprice,"
					+ "mh.c_gooname,"
					+ "mh.c_standard,  "
					+ "mh.c_unit,"
					+ "gd.c_clsnum,"
					+ "mh.c_qty,"
					+ "gd.c_splnum,"
					+ "gd.c_splnam " // 供应商编号和供应商名称
					+ " from  DBA.tbs_matmarset as mt ,tba_goocod as gd "
					+ "\t,tbt_matanalyseh as mh  "
					+ "\twhere mh.c_quotgesasknum= '" + escapeSql(quotgesasknum)
					+ "'" + "and  mh.c_oriseqno='" + escapeSql(oriseqno) + "' "
					+ "  and mh.c_goonum = mt.c_fagoonum "
					+ "and mt.c_songoonum = gd.c_goonum " + "and mh.c_goonum='"
					+ escapeSql(goonum) + "'";

			try {

				// 10 matches the number of selected columns.
				al_Tmp = dbManipulation.execSQL(strSql, 10);
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				// Copies all ten positions unchanged. createRec relies on positions 0–5 keeping
				// this order.
				al.add(al_Tmp2.get(0)); // 0_套件
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3)); // goonam
				al.add(al_Tmp2.get(4)); // standard
				al.add(al_Tmp2.get(5)); // 单位
				al.add(al_Tmp2.get(6)); // 物品编号对应的分类
				al.add(al_Tmp2.get(7));
				al.add(al_Tmp2.get(8)); // 对应的供应商
				al.add(al_Tmp2.get(9));
				arraylist.add(al);
			}

		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "QuoteProdAllotSesEJBBean",
					"getGooList()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,
					ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return arraylist;
	}
}
