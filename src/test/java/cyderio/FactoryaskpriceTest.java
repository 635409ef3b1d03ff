/*
 * Runs Factoryaskprice's inquiry jobs against the database. It saves, reads and updates headers
 * with lines, pages lists and counts per status, and rolls statuses up to customer inquiries. It
 * also covers existence checks, cloning with picture files and deleting, print data, price
 * history, line searches, supplier contacts, supplier-goods sync and approval mail. sql and rows
 * open one DBManipulation1 per call and always disconnect in finally. baseRows seeds staff, a
 * supplier with two contacts, two goods, customer inquiries FAPT-Q1 and FAPT-Q2, and inquiries
 * FAPT-L1 to L5, which several tests share. Tests that add rows use their own numbers so the
 * shared counts stay fixed.
 */
package cyderio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.db.DBManipulation1;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.ejb.EJBException;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import enterbean.EntAsp;

/** Inquiry jobs of Factoryaskprice through the beans: save/read/update, lists, status, print, history, sync, mail. Keys "FAPT". */
class FactoryaskpriceTest {

	/**
	 * All statements run on one connection in order; a failing one stops the rest but the
	 * connection is still closed.
	 */
	static void sql(String pool, String... sqls) throws Exception {
		DBManipulation1 db = new DBManipulation1(pool);
		try {
			for (String s : sqls) {
				db.execUpdate(s);
			}
		} finally {
			db.disConnect();
		}
	}

	/**
	 * n matches the number of selected columns in every call here; each row comes back as a list
	 * of strings.
	 */
	static List<List<String>> rows(String sql, int n) throws Exception {
		DBManipulation1 db = new DBManipulation1("usr");
		try {
			return db.execSQL(sql, n);
		} finally {
			db.disConnect();
		}
	}

	/** Every String property "" as the web tier posts an empty form field. */
	static <T> T blank(T bean) throws Exception {
		// Every public set method taking one String gets "", so fields the test leaves alone are
		// empty rather than null; the same bean is returned for chaining.
		for (Method m : bean.getClass().getMethods()) {
			if (m.getName().startsWith("set") && m.getParameterCount() == 1 && m.getParameterTypes()[0] == String.class) {
				m.invoke(bean, "");
			}
		}
		return bean;
	}

	static FactoryaskpricehBean head(String num, String askdate) throws Exception {
		FactoryaskpricehBean h = blank(new FactoryaskpricehBean());
		h.setFactoryasknum(num);
		h.setAskdate(askdate);
		h.setSplnum("FAPT_SP1");
		h.setSplnam("FAPT甲厂");
		h.setOpername("张FAPT");
		h.setStfnum("FAPT_S1");
		h.setSalesmannum("FAPT_S2");
		// The total is set to null after blank, so the stored amount comes from the save itself:
		// 10 + 3.25 reads back as 13.2500.
		h.setAmt(null);
		return h;
	}

	static FactoryaskpricedData line(String goonum, String price, String qty, String amt) throws Exception {
		FactoryaskpricedData d = blank(new FactoryaskpricedData());
		d.setGoonum(goonum);
		d.setGooname("名" + goonum);
		d.setPrice(price);
		d.setQty(qty);
		d.setAmt(amt);
		return d;
	}

	/** A header row: number, date, status, operator, detail lines [goonum, price, qty, status, quotgesasknum, seqno]. */
	static void inquiry(String num, String date, String status, String oper, String[]... lines) throws Exception {
		// Values are concatenated into the SQL, so arguments must hold no single quote. c_amt is
		// fixed at 12.5 and c_splokdate equals the ask date.
		sql("usr", "insert into tbt_factoryaskpriceh (c_factoryasknum,c_askdate,c_splnum,c_splnam,c_opername,c_stfnum,c_salesmannum,c_status,c_amt,c_splokdate)"
				+ " values ('" + num + "','" + date + "','FAPT_SP1','FAPT甲厂','" + oper + "','FAPT_S1','FAPT_S2','" + status + "','12.5','" + date + "')");
		for (int i = 0; i < lines.length; i++) {
			String[] l = lines[i];
			// Per line: price l[1], quantity l[2], amount 1, status l[3], customer inquiry l[4]
			// (also in c_ex1) and its line number l[5], written unquoted and so numeric text. The
			// supplier goods number is "SG" plus the goods number.
			sql("usr", "insert into tbt_factoryaskpriced (c_factoryasknum,c_seqno,c_goonum,c_gooname,c_splgoonum,c_standard,c_price,c_qty,c_amt,c_status,c_quotgesasknum,c_gesaskseqno,c_ex1,c_orderid)"
					+ " values ('" + num + "'," + (i + 1) + ",'" + l[0] + "','名" + l[0] + "','SG" + l[0] + "','规格" + l[0] + "','" + l[1] + "','" + l[2]
					+ "',1,'" + l[3] + "','" + l[4] + "'," + l[5] + ",'" + l[4] + "'," + (i + 1) + ")");
		}
	}

	@BeforeAll
	static void baseRows() throws Exception {
		// Both users sit in the enter pool; FAPT_u1 maps to staff FAPT_S1 and FAPT_u2 to FAPT_S2,
		// both in department FAPT_D1.
		sql("enter", "insert into DBA.ts_usr (c_id,c_nam,c_stf_id,c_actflg) values ('FAPT_u1','张FAPT','FAPT_S1','Y')",
				"insert into DBA.ts_usr (c_id,c_nam,c_stf_id,c_actflg) values ('FAPT_u2','李FAPT','FAPT_S2','Y')");
		sql("usr", "insert into ta_stfcod (c_stfnum,c_stfnam,c_eml,c_phn,c_dptcod) values ('FAPT_S1','张FAPT','s1@fapt.test','021-1','FAPT_D1')",
				"insert into ta_stfcod (c_stfnum,c_stfnam,c_eml,c_phn,c_dptcod) values ('FAPT_S2','李FAPT','s2@fapt.test','021-2','FAPT_D1')",
				"insert into tba_splcod (c_splnum,c_splnam,c_add,c_pos,c_contel,c_tratel,c_conman,c_eml) values ('FAPT_SP1','FAPT甲厂','宁波','315000','0574-1','0574-2','王经理','sp1@fapt.test')",
				"insert into tba_splconman (c_splnum,c_connam,c_dep,c_condut,c_offtel,c_conmbl,c_eml,c_ex2) values ('FAPT_SP1','王FAPT','业务','经理','0574-3','139','w@fapt.test','msn-w')",
				"insert into tba_splconman (c_splnum,c_connam,c_dep,c_condut,c_offtel,c_conmbl,c_eml,c_ex2) values ('FAPT_SP1','赵FAPT','跟单','','','','z@fapt.test','')",
				"insert into tba_goocod (c_goonum,c_goonam,c_splnum,c_splnam,c_gooimg,c_imgpathsign,c_othunt,c_refpurpri,c_splmoq,c_costcursys,c_ex3,c_ex12)"
						+ " values ('FAPT_G1','杯FAPT','FAPT_SP1','FAPT甲厂','cup.JPG;b.jpg','D','PCS','8.5','500','USD','规格甲','0.13')",
				"insert into tba_goocod (c_goonum,c_goonam,c_splnum,c_refpurpri,c_splmoq,c_ex3) values ('FAPT_G2','盘FAPT','FAPT_SP2','4','100','规格乙')",
				"insert into tba_splgoocod (c_goonum,c_splcod,c_splnam,c_price,c_moq,c_cursys) values ('FAPT_G1','FAPT_SP1','FAPT甲厂','9','300','RMB')",
				"insert into tbt_quotegesaskh (c_quotgesasknum,c_stfnum,c_status) values ('FAPT-Q1','FAPT_S2','3')",
				"insert into tbt_quotegesaskd (c_quotgesasknum,c_seqno,c_goonum,c_status) values ('FAPT-Q1',1,'FAPT_G1','')",
				"insert into tbt_quotegesaskd (c_quotgesasknum,c_seqno,c_goonum,c_status) values ('FAPT-Q1',2,'FAPT_G2','')",
				"insert into tbt_quotegesaskh (c_quotgesasknum,c_stfnum,c_status) values ('FAPT-Q2','FAPT_S2','3')",
				"insert into tbt_quotegesaskd (c_quotgesasknum,c_seqno,c_goonum,c_status) values ('FAPT-Q2',1,'FAPT_G1','4')");
		// 列表、计数、历史与查询用的询价单
		inquiry("FAPT-L1", "2031-03-01", "1", "张FAPT", new String[] { "FAPT_G1", "7", "10", "", "FAPT-Q2", "1" });
		// The second line of L2 has no customer inquiry and line number 0.
		inquiry("FAPT-L2", "2031-03-05", "2", "李FAPT", new String[] { "FAPT_G1", "6.5", "20", "", "FAPT-Q2", "1" },
				new String[] { "FAPT_G2", "3", "5", "", "", "0" });
		// L3 has a header and no lines.
		inquiry("FAPT-L3", "2031-03-07", "0", "张FAPT");
		inquiry("FAPT-L4", "2031-03-09", "5", "张FAPT", new String[] { "FAPT_G1", "5.5", "30", "", "FAPT-Q2", "1" });
		// L5 carries the 1900-01-01 date, which the date-ranged searches below still match.
		inquiry("FAPT-L5", "1900-01-01", "1", "张FAPT");
	}

	// 1. 通过 Bean 新增、读取、修改询价单

	@Test
	void savesReadsAndUpdatesAnInquiryWithItsLinesAndTotal() throws Exception {
		Factoryaskprice fap = new Factoryaskprice();
		FactoryaskpricedBean lines = new FactoryaskpricedBean();
		// Line amounts are 10 and 3.25, so the saved total is 13.25; the empty price of the second
		// line reads back as "0".
		lines.addRow(line("FAPT_G1", "2.5", "4", "10"));
		lines.addRow(line("FAPT_G2", "", "3", "3.25"));
		FactoryaskpricehBean h = head("FAPT-1", "2031-02-01");
		// The apostrophe comes back HTML-escaped as &#39;.
		h.setRemark("it's");
		fap.SaveOneFactoryaskprice("FAPT_u1", h, lines, "true");

		FactoryaskpricehBean got = (FactoryaskpricehBean) fap.getOneFactoryaskpriceh("fh.c_factoryasknum='FAPT-1'").get("Record");
		assertEquals("13.2500", got.getAmt());
		assertEquals("1", got.getStatus());
		// Saving with "true" reads back as state 1; the later update with "false" reads back as
		// state 0.
		assertEquals("1", got.getState());
		assertEquals("2031-02-01 00:00:00.0", got.getAskdate());
		// An unset supplier confirmation date reads back as "".
		assertEquals("", got.getSplokdate());
		assertEquals("it&#39;s", got.getRemark());
		HashMap hm = fap.getOneFactoryaskpriced("FAPT-1");
		assertEquals("2", hm.get("allCount"));
		List<?> v = ((FactoryaskpricedBean) hm.get("Record")).getVector();
		FactoryaskpricedData d1 = (FactoryaskpricedData) v.get(0), d2 = (FactoryaskpricedData) v.get(1);
		assertEquals(List.of("FAPT_G1", "2.5", "4", "10.0000"), List.of(d1.getGoonum(), d1.getPrice(), d1.getQty(), d1.getAmt()));
		assertEquals("0", d2.getPrice());
		List<List<String>> seq = rows("select c_seqno from tbt_factoryaskpriced where c_factoryasknum='FAPT-1' order by c_seqno", 1);
		// Line numbers of one inquiry are consecutive.
		assertEquals(Integer.parseInt(seq.get(0).get(0)) + 1, Integer.parseInt(seq.get(1).get(0)));

		lines = new FactoryaskpricedBean();
		lines.addRow(line("FAPT_G1", "3", "5", "15"));
		h = head("FAPT-1", "2031-02-02");
		h.setSplokdate("2031-02-05");
		// The update replaces the lines, so one line with amount 15 remains and the total becomes
		// 15.0000.
		fap.UpdOneFactoryaskprice("FAPT_u1", h, lines, "false");
		got = (FactoryaskpricehBean) fap.getOneFactoryaskpricehF("", "fh.c_factoryasknum='FAPT-1'").get("Record");
		assertEquals(List.of("15.0000", "2031-02-02 00:00:00.0", "2031-02-05 00:00:00.0", "0"),
				List.of(got.getAmt(), got.getAskdate(), got.getSplokdate(), got.getState()));
		assertEquals("1", fap.getOneFactoryaskpriced("FAPT-1").get("allCount"));
	}

	@Test
	void anInquiryWithoutNumberIsRefusedBeforeAnythingIsWritten() throws Exception {
		FactoryaskpricedBean lines = new FactoryaskpricedBean();
		lines.addRow(line("FAPT_G9", "1", "1", "1"));
		// An empty number throws EJBException, and the check below confirms no line for FAPT_G9
		// was stored.
		assertThrows(EJBException.class, () -> new Factoryaskprice().SaveOneFactoryaskprice("FAPT_u1", head("", "2031-02-01"), lines, "false"));
		assertEquals(0, rows("select 1 from tbt_factoryaskpriced where c_goonum='FAPT_G9'", 1).size());
	}

	// 2. 列表与计数

	private static List<String> nums(HashMap hm) {
		List<String> out = new ArrayList<>();
		for (Object r : (List<?>) hm.get("partRecord")) {
			out.add((String) ((List<?>) r).get(0));
		}
		return out;
	}

	@Test
	void listsShowOpenInquiriesPageByPageAndCountPerStatus() throws Exception {
		Factoryaskprice fap = new Factoryaskprice();
		// Page size 2, page 1. The status 5 inquiry L4 is left out, so 4 remain, newest date
		// first: L3, L2, then L1 and the 1900-dated L5 on page 2.
		HashMap hm = fap.getFactoryaskpriceList(2, 1, "c_factoryasknum like 'FAPT-L%'");
		assertEquals("4", hm.get("allCount"));
		assertEquals(List.of("FAPT-L3", "FAPT-L2"), nums(hm));
		assertEquals(List.of("FAPT-L1", "FAPT-L5"), nums(fap.getFactoryaskpriceList(2, 2, "c_factoryasknum like 'FAPT-L%'")));
		// 7 参数：快速查找（单号、操作人、金额、供应商），日期段内或未填日期的单据
		hm = fap.getFactoryaskpriceList(10, 1, "c_factoryasknum like 'FAPT-L%'", "李fapt", "2031-03-01", "2031-03-31", " order by c_factoryasknum");
		assertEquals(List.of("FAPT-L2"), nums(hm));
		// The amount 12.5 matches all of them. The start date 03-02 drops L1 but keeps the
		// 1900-dated L5, and this variant keeps status 5 L4.
		hm = fap.getFactoryaskpriceList(10, 1, "c_factoryasknum like 'FAPT-L%'", "12.5", "2031-03-02", "2031-03-31", " order by c_factoryasknum");
		assertEquals(List.of("FAPT-L2", "FAPT-L3", "FAPT-L4", "FAPT-L5"), nums(hm));
		// Column 5 of a row is the operator name.
		assertEquals("李FAPT", ((List<?>) ((List<?>) hm.get("partRecord")).get(0)).get(5));
		// [合计, 状态0..6]；明细查找按商品
		String where = " and fh.c_factoryasknum like 'FAPT-L%'";
		// Index 0 is the total and 1 to 7 count statuses 0 to 6: L3 status 0, L1 and L5 status 1,
		// L2 status 2, L4 status 5, giving 5 in all with L5 counted despite its date.
		assertEquals(List.of("5", "1", "2", "1", "0", "0", "1", "0"), Arrays.asList(fap.getRecordCount("2031-03-01", "2031-03-31", "", "", where)));
		// A goods-name filter keeps only inquiries with a matching line: L1, L2 and L4.
		assertEquals(List.of("3", "0", "1", "1", "0", "0", "1", "0"), Arrays.asList(fap.getRecordCount("2031-03-01", "2031-03-31", "", "名fapt_g1", where)));
		// From 03-02, supplier name part 甲厂 and status not 0 leave L2, L4 and L5.
		assertEquals("3", fap.getRecordCount("2031-03-02", "2031-03-31", "甲厂", "", where + " and fh.c_status<>'0'")[0]);
		// no dates: every date counts
		assertEquals(rows("select count(*) from tbt_factoryaskpriceh fh where 1=1" + where, 1).get(0).get(0), fap.getRecordCount("", "", "", "", where)[0]);
	}

	// 3. 状态、存在、删除、复制

	@Test
	void statusRollsUpToTheCustomerInquiryLines() throws Exception {
		inquiry("FAPT-S1", "2031-04-01", "1", "张FAPT", new String[] { "FAPT_G1", "5", "1", "", "FAPT-Q1", "1" },
				new String[] { "FAPT_G2", "5", "1", "", "FAPT-Q1", "2" });
		Factoryaskprice fap = new Factoryaskprice();
		// Status 2 goes to the header and to each linked customer inquiry line, and the customer
		// inquiry header becomes 6.
		fap.SetStatus("FAPT-S1", "2");
		fap.SetStatus("FAPT-S'1", "2"); // a number that is not there changes nothing
		assertEquals("2", rows("select c_status from tbt_factoryaskpriceh where c_factoryasknum='FAPT-S1'", 1).get(0).get(0));
		assertEquals(List.of(List.of("2"), List.of("2")), rows("select c_status from tbt_quotegesaskd where c_quotgesasknum='FAPT-Q1' order by c_seqno", 1));
		assertEquals("6", rows("select c_status from tbt_quotegesaskh where c_quotgesasknum='FAPT-Q1'", 1).get(0).get(0));
		// 一行已报价：该行为 1，客户询价单仍为 6；全部报价后为 7
		sql("usr", "update tbt_factoryaskpriced set c_status='1' where c_factoryasknum='FAPT-S1' and c_goonum='FAPT_G1'");
		fap.updateQuoteDStatus("", "FAPT-S1");
		assertEquals(List.of(List.of("1"), List.of("2")), rows("select c_status from tbt_quotegesaskd where c_quotgesasknum='FAPT-Q1' order by c_seqno", 1));
		assertEquals("6", rows("select c_status from tbt_quotegesaskh where c_quotgesasknum='FAPT-Q1'", 1).get(0).get(0));
		sql("usr", "update tbt_factoryaskpriced set c_status='1' where c_factoryasknum='FAPT-S1'");
		// Once every line is 1, setting status 6 moves the customer inquiry header to 7.
		fap.SetStatus("FAPT-S1", "6");
		assertEquals("7", rows("select c_status from tbt_quotegesaskh where c_quotgesasknum='FAPT-Q1'", 1).get(0).get(0));
		// 作废的询价单不再算作询价中
		sql("usr", "update tbt_factoryaskpriced set c_status=null where c_factoryasknum='FAPT-S1'");
		// With line statuses null, voiding clears the customer lines to "" and returns the
		// customer header to 3.
		fap.SetStatus("FAPT-S1", "0");
		assertEquals(List.of(List.of(""), List.of("")), rows("select c_status from tbt_quotegesaskd where c_quotgesasknum='FAPT-Q1' order by c_seqno", 1));
		assertEquals("3", rows("select c_status from tbt_quotegesaskh where c_quotgesasknum='FAPT-Q1'", 1).get(0).get(0));
	}

	@Test
	void existsDeletesAndClonesWithTheLinePictures() throws Exception {
		inquiry("FAPT-C1", "2031-05-01", "2", "张FAPT", new String[] { "FAPT_G1", "5", "2", "", "", "0" });
		sql("usr", "update tbt_factoryaskpriced set c_pic='p.jpg' where c_factoryasknum='FAPT-C1'");
		// Line pictures live under Quote/Factoryask/<inquiry>/<goods>/ inside the path EntAsp
		// gives for DBA.
		File pic = new File(EntAsp.getEntsoftPath("DBA") + "Entsoft/enterdoc.war/Quote/Factoryask/FAPT-C1/FAPT_G1/p.jpg");
		pic.getParentFile().mkdirs();
		Files.write(pic.toPath(), new byte[] { 1, 2, 3 });
		Factoryaskprice fap = new Factoryaskprice();
		// Only C1 gives Y: L3 exists as a header without lines and still gives N, as does an
		// unknown number.
		assertEquals("Y", fap.getExistFactoryasknum("FAPT-C1"));
		assertEquals("N", fap.getExistFactoryasknum("FAPT-L3"));
		assertEquals("N", fap.getExistFactoryasknum("FAPT-NONE"));

		// The clone takes the new number, staff and operator, the last with an apostrophe. It
		// resets status to 1 and copies supplier, amount, lines and picture names, and it copies
		// the picture file into the new inquiry's folder.
		fap.doCloneFactoryaskprice("FAPT-C1", "FAPT-C2", "FAPT_S2", "O'FAPT");
		List<String> h = rows("select c_status,c_opername,c_stfnum,c_splnam,c_amt,c_createdate from tbt_factoryaskpriceh where c_factoryasknum='FAPT-C2'", 6).get(0);
		assertEquals(List.of("1", "O'FAPT", "FAPT_S2", "FAPT甲厂", "12.5"), h.subList(0, 5));
		assertEquals(new java.sql.Date(System.currentTimeMillis()).toString(), h.get(5).substring(0, 10));
		assertEquals(List.of(List.of("FAPT_G1", "5", "p.jpg")), rows("select c_goonum,c_price,c_pic from tbt_factoryaskpriced where c_factoryasknum='FAPT-C2'", 3));
		assertTrue(new File(pic.getPath().replace("FAPT-C1", "FAPT-C2")).exists());

		// Deleting removes the clone's header and lines and leaves the source C1 in place.
		fap.delFactoryaskprice("FAPT-C2");
		assertEquals("N", fap.getExistFactoryasknum("FAPT-C2"));
		assertEquals(0, rows("select 1 from tbt_factoryaskpriced where c_factoryasknum='FAPT-C2'", 1).size());
		assertEquals("Y", fap.getExistFactoryasknum("FAPT-C1"));
	}

	// 4. 打印数据

	@Test
	void printDataCarriesSupplierStaffAndTheTotalInWords() throws Exception {
		// The columns string and each Record row have the same length, so values are looked up by
		// column name.
		HashMap hm = new Factoryaskprice().getOneFactoryaskpricehPrint("fh.c_factoryasknum='FAPT-L1'");
		List<String> cols = Arrays.asList(((String) hm.get("columns")).split(","));
		List<?> r = (List<?>) ((List<?>) hm.get("Record")).get(0);
		assertEquals(cols.size(), r.size());
		assertEquals("宁波", r.get(cols.indexOf("add")));
		assertEquals("0574-2", r.get(cols.indexOf("tratel")));
		// The stored 12.5 is rendered as an amount in Chinese capitals and in English words.
		assertEquals("壹拾贰元伍角", r.get(cols.indexOf("capamt")));
		assertEquals("TWELVE AND CENTS FIFTY ONLY", r.get(cols.indexOf("ecapamt")));
		assertEquals(List.of("张FAPT", "李FAPT", "021-1"), List.of(r.get(cols.indexOf("stfnam")), r.get(cols.indexOf("salesmannam")), r.get(cols.indexOf("stfcpn"))));
	}

	@Test
	void printLinesTakeGoodsDataAndPicturePaths() throws Exception {
		// A c_pic of '1' on the G1 line makes the print take the goods master picture; the G2 line
		// has its own list of names.
		sql("usr", "update tbt_factoryaskpriced set c_pic='1' where c_factoryasknum='FAPT-L2' and c_goonum='FAPT_G1'",
				"update tbt_factoryaskpriced set c_pic='x.png;y.png' where c_factoryasknum='FAPT-L2' and c_goonum='FAPT_G2'");
		Factoryaskprice fap = new Factoryaskprice();
		HashMap hm = fap.getOneFactoryaskpricedPrint("FAPT-L2", "");
		List<String> cols = Arrays.asList(((String) hm.get("columns")).split(","));
		assertEquals("2", hm.get("allCount"));
		List<?> r1 = (List<?>) ((List<?>) hm.get("Record")).get(0), r2 = (List<?>) ((List<?>) hm.get("Record")).get(1);
		// Column 15 is the picture path: for G1 the first name of the master's "cup.JPG;b.jpg"
		// under goocodimg, for G2 the first of "x.png;y.png" under the inquiry folder.
		assertEquals("/enterdoc/goocodimg/FAPT_G1/cup.JPG", r1.get(15));
		assertEquals("/enterdoc/Quote/Factoryask/FAPT-L2/FAPT_G2/x.png", r2.get(15));
		// "unit" appears twice in the columns, hence lastIndexOf. The master's c_ex12 of 0.13
		// prints as 13.00.
		assertEquals(List.of("PCS", "8.5", "13.00"), List.of(r1.get(cols.lastIndexOf("unit")), r1.get(cols.indexOf("refpurpri")), r1.get(cols.indexOf("ex12"))));
		assertEquals("名FAPT_G2", r2.get(cols.indexOf("gooname")));
		// 缩略图名
		hm = fap.getOneFactoryaskpricedPrint("FAPT-L2", "S");
		assertEquals("/enterdoc/goocodimg/FAPT_G1/cup_jpg.jpg", ((List<?>) ((List<?>) hm.get("Record")).get(0)).get(15));
	}

	// 10. 价格历史与询价明细查询

	@Test
	void priceHistoryOfAGoodsCoversQuotedAndApprovedInquiries() throws Exception {
		Factoryaskprice fap = new Factoryaskprice();
		// Among the L inquiries, G1's history holds L2 (status 2) and L4 (status 5) but not L1
		// (status 1). Column 3 shows 张FAPT, the name of staff FAPT_S1, for both, although L2's
		// operator is 李FAPT.
		HashMap hm = fap.getGdsplHistory("FAPT_G1", "", "fh.c_factoryasknum like 'FAPT-L%'");
		List<String> got = new ArrayList<>();
		for (Object o : (List<?>) hm.get("Record")) {
			got.add(((List<?>) o).get(1) + ":" + ((List<?>) o).get(3) + ":" + ((List<?>) o).get(4));
		}
		got.sort(null);
		assertEquals(List.of("FAPT-L2:张FAPT:6.5", "FAPT-L4:张FAPT:5.5"), got);
		// A quote in the goods number yields an empty result, not an error.
		assertEquals("0", fap.getGdsplHistory("FAPT_G1'", "", "fh.c_factoryasknum like 'FAPT-L%'").get("allCount"));
		// This variant also returns Chinese column names, and rows come newest first. Currency is
		// null because none was seeded.
		hm = fap.getGdsplHistoryforcol("FAPT_G1", "", "fh.c_factoryasknum like 'FAPT-L%'");
		// 栏位：单号、询价日期、供应商、单价、币别、采购员
		assertEquals(List.of("询价单号", "询价日期", "供应商", "单价", "币别", "采购员"), hm.get("colnamList"));
		assertEquals(List.of(Arrays.asList("FAPT-L4", "2031-03-09 00:00:00.0", "FAPT甲厂", "5.5", null, "张FAPT"),
				Arrays.asList("FAPT-L2", "2031-03-05 00:00:00.0", "FAPT甲厂", "6.5", null, "张FAPT")), hm.get("Record"));
	}

	/**
	 * Pairs each row's inquiry number with one chosen column and sorts the pairs.
	 */
	private static List<String> facask(HashMap hm, int col) {
		List<String> out = new ArrayList<>();
		for (Object o : (List<?>) hm.get("Record")) {
			out.add(((List<?>) o).get(0) + ":" + ((List<?>) o).get(col));
		}
		out.sort(null);
		return out;
	}

	@Test
	void inquiryLinesAreFoundByDateSupplierGoodsStatusAndPerson() throws Exception {
		Factoryaskprice fap = new Factoryaskprice();
		// 8 参数：purflag Y 不限操作人，N 只看本人
		HashMap hm = fap.getFacaskprice("2031-03-01", "2031-03-31", "FAPT_SP1", "FAPT_G%", "", "'1','2','5'", "Y", "");
		assertEquals(List.of("FAPT-L1:7", "FAPT-L2:3", "FAPT-L2:6.5", "FAPT-L4:5.5"), facask(hm, 7));
		assertEquals(List.of("FAPT-L1:FAPT_S2", "FAPT-L2:FAPT_S2", "FAPT-L2:null", "FAPT-L4:FAPT_S2"), facask(hm, 11));
		// With N only inquiries operated by 张FAPT remain: L1 and L4.
		hm = fap.getFacaskprice("2031-03-01", "2031-03-31", "", "FAPT_G1", "", "'1','2','5'", "N", "张FAPT");
		assertEquals(List.of("FAPT-L1:7", "FAPT-L4:5.5"), facask(hm, 7));
		// 11 参数：供应商名称、商品查找、客户询价单跟单员、采购员
		hm = fap.getFacaskprice("2031-03-01", "2031-03-31", "甲厂", "fapt_g1", "", "'1','2','5'", "Y", "", "FAPT-Q", "FAPT_S2", "FAPT_S1");
		assertEquals(List.of("FAPT-L1:FAPT-Q2", "FAPT-L2:FAPT-Q2", "FAPT-L4:FAPT-Q2"), facask(hm, 13));
		// Both customer inquiries belong to FAPT_S2, so asking for customer staff FAPT_S1 finds
		// nothing.
		assertEquals(0, ((List<?>) fap.getFacaskprice("2031-03-01", "2031-03-31", "甲厂", "", "", "'1','2','5'", "Y", "", "", "FAPT_S1", "").get("Record")).size());
		// The supplier goods number SG plus goods number finds L2's G2 line, status 2, operated by
		// 李FAPT.
		assertEquals(List.of("FAPT-L2:FAPT_G2"), facask(fap.getFacaskprice("2031-03-01", "2031-03-31", "", "", "SGFAPT_G2", "'2'", "N", "李FAPT", "", "", "FAPT_u1"), 3));
		// 12 参数：flg Z 按单号与商品取最低价
		hm = fap.getFacaskprice("2031-03-01", "2031-03-31", "甲厂", "FAPT_G1", "", "'1','2'", "Y", "", "", "", "FAPT_S1", "Z");
		assertEquals(List.of("FAPT-L1:7", "FAPT-L2:6.5"), facask(hm, 7));
	}

	@Test
	void departmentManagerSeesTheDepartmentsInquiryLines() throws Throwable {
		// FAPT_u2 gets rights on module Tqtespla, and 李FAPT is made manager of FAPT_D1, the
		// department of both staff.
		sql("enter", "insert into DBA.ts_modprm (c_usrid,c_modnum,c_add,c_upd,c_upddpt,c_dsp,c_dspdpt,c_del,c_deldpt) values ('FAPT_u2','Tqtespla','T','T','T','F','F','F','T')");
		sql("usr", "insert into DBA.ta_dptcod (c_dptcod,c_dptnam,c_dptmgr) values ('FAPT_D1','采购一部','李FAPT')");
		// Under withAdminMode("M") the N search for 李FAPT also returns 张FAPT's inquiries L1 and L4
		// besides L2.
		FactoryaskpriceGridTest.withAdminMode("M", () -> assertEquals(List.of("FAPT-L1:7", "FAPT-L2:6.5", "FAPT-L4:5.5"),
				facask(new Factoryaskprice().getFacaskprice("2031-03-01", "2031-03-31", "", "FAPT_G1", "", "'1','2','5'", "N", "李FAPT", "", "", "FAPT_u2"), 7)));
	}

	@Test
	void lowestPricePerSupplierCountsOnlyConfirmedCustomerLines() throws Exception {
		// A second supplier name comes from renaming P1's header supplier to FAPT乙厂, with a G1
		// price of 4.5.
		inquiry("FAPT-P1", "2031-06-01", "2", "张FAPT", new String[] { "FAPT_G1", "4.5", "1", "", "FAPT-Q2", "1" });
		sql("usr", "update tbt_factoryaskpriceh set c_splnam='FAPT乙厂' where c_factoryasknum='FAPT-P1'");
		HashMap hm = new Factoryaskprice().searchprice("FAPT_G1");
		List<String> got = new ArrayList<>();
		for (Object o : (List<?>) hm.get("Record")) {
			got.add(((List<?>) o).get(0) + ":" + ((List<?>) o).get(2));
		}
		got.sort(null);
		// One row per supplier name with its lowest price: 甲厂 gets 5.5 from L4, below L2's 6.5 and
		// L1's 7.
		assertEquals(List.of("FAPT乙厂:4.5", "FAPT甲厂:5.5"), got);
	}

	// 11. 供应商联系人

	@Test
	void supplierContactsFillTheFormAndTheGrid() throws Exception {
		// The head items come from the supplier master. Each contact becomes a numbered grid row,
		// and the mail cell is written as "address^sendMail('address')".
		String xml = new Factoryaskprice().getLinkMansBySplnum("", null, "FAPT_u1", "FAPT_SP1").toString();
		assertTrue(xml.contains("<item name=\"contel\">0574-1</item><item name=\"tratel\">0574-2</item><item name=\"eml\">sp1@fapt.test</item>"), xml);
		assertTrue(xml.contains("<row id=\"1\"><cell>王FAPT</cell><cell>业务</cell><cell>经理</cell><cell>0574-3</cell><cell>139</cell><cell>w@fapt.test^sendMail('w@fapt.test')</cell><cell>msn-w</cell></row><row id=\"2\"><cell>赵FAPT</cell>"), xml);
		// A blank supplier number gives empty head items and a grid with only its head.
		xml = new Factoryaskprice().getLinkMansBySplnum("", null, "FAPT_u1", " ").toString();
		assertTrue(xml.contains("<item name=\"contel\"></item>") && xml.contains("</head></rows>"), xml);
	}

	// 13. 供应商商品与商品资料同步

	@Test
	void supplierGoodsAndGoodsMasterFollowEachOther() throws Exception {
		Factoryaskprice fap = new Factoryaskprice();
		// True only when the goods master names this supplier as its own.
		assertTrue(fap.ifMainSuppliers("", "FAPT_G1", "FAPT_SP1"));
		assertFalse(fap.ifMainSuppliers("", "FAPT_G1", "FAPT_SP2"));
		// 已有的供应商商品按商品资料更新，没有的新增
		fap.updateSupToPro("", "FAPT_G1", "FAPT_SP1");
		assertEquals(List.of(Arrays.asList("FAPT_SP1", "FAPT甲厂", "8.5", "500", "USD", null, null)),
				rows("select c_splcod,c_splnam,c_price,c_moq,c_cursys,c_standard,c_goonam from tba_splgoocod where c_goonum='FAPT_G1'", 7));
		// No G2/SP2 row exists, so one is inserted with the master's price 4, moq 100 and name.
		fap.updateSupToPro("", "FAPT_G2", "FAPT_SP2");
		assertEquals(List.of(List.of("FAPT_SP2", "4", "100", "盘FAPT")),
				rows("select c_splcod,c_price,c_moq,c_goonam from tba_splgoocod where c_goonum='FAPT_G2'", 4));
		// 商品资料按供应商商品更新
		sql("usr", "update tba_splgoocod set c_price='7.25',c_moq='800',c_cursys='EUR',c_standard='新规格' where c_goonum='FAPT_G2'");
		// Price, moq and currency flow back into the goods master (7.25, 800, EUR), but c_ex3
		// keeps 规格乙 although the standard changed.
		fap.updateProToSup("", "FAPT_G2", "FAPT_SP2", null);
		assertEquals(List.of(List.of("7.25", "800", "EUR", "规格乙")), rows("select c_refpurpri,c_splmoq,c_costcursys,c_ex3 from tba_goocod where c_goonum='FAPT_G2'", 4));
	}

	// 15. 询价单邮件

	@Test
	void mailGoesToOperatorStaffAndSalesmanOnceEach() throws Exception {
		// GreenMail captures SMTP on port 3025. The mail options in ts_opt are read first so the
		// finally block can put them back.
		GreenMail greenMail = new GreenMail(new ServerSetup(3025, "localhost", "smtp"));
		greenMail.start();
		List<List<String>> saved = rows("select c_optnum,c_optval from DBA.ts_opt where c_optnum in ('EMAILFORSENDFLAG','EMAILFORSEND')", 2);
		try {
			// The flag Y turns sending on, and EMAILFORSEND gives the From address.
			sql("enter", "delete from DBA.ts_opt where c_optnum in ('EMAILFORSENDFLAG','EMAILFORSEND')",
					"insert into DBA.ts_opt (c_optnum,c_optval) values ('EMAILFORSENDFLAG','Y')",
					"insert into DBA.ts_opt (c_optnum,c_optval) values ('EMAILFORSEND','erp@fapt.test')");
			HashMap ma = new HashMap();
			ma.put("factoryasknum", "FAPT-L2");
			ma.put("status", "5");
			// GreenMail keeps one copy per recipient, so two copies of a single mail addressed to
			// the salesman and the staff. The operator 张FAPT is staff FAPT_S1 and adds no third
			// address.
			new Factoryaskprice().sendEmilForDook(ma);
			MimeMessage[] got = greenMail.getReceivedMessages();
			assertEquals(2, got.length);
			assertEquals("与您相关的采购询价单【FAPT-L2】已审核通过，请及时跟进。", got[0].getSubject());
			assertEquals("s2@fapt.test, s1@fapt.test", got[0].getHeader("To", ", "));
			assertEquals("erp@fapt.test", got[0].getHeader("From", ", "));
			// no salesman: the others alone; an unknown inquiry: nobody
			sql("usr", "insert into tbt_factoryaskpriceh (c_factoryasknum,c_opername,c_stfnum) values ('FAPT-M1','张FAPT','FAPT_S1')");
			ma.put("factoryasknum", "FAPT-M1");
			new Factoryaskprice().sendEmilForDook(ma);
			ma.put("factoryasknum", "FAPT-NONE");
			new Factoryaskprice().sendEmilForDook(ma);
			got = greenMail.getReceivedMessages();
			assertEquals(3, got.length);
			for (MimeMessage m : got) {
				if (m.getSubject().contains("FAPT-M1")) {
					assertEquals("s1@fapt.test", m.getHeader("To", ", "));
				}
			}
		} finally {
			// Removes the test options and reinserts each saved row, then stops the mail server
			// even if an assertion failed.
			sql("enter", "delete from DBA.ts_opt where c_optnum in ('EMAILFORSENDFLAG','EMAILFORSEND')");
			for (List<String> o : saved) {
				sql("enter", "insert into DBA.ts_opt (c_optnum,c_optval) values ('" + o.get(0) + "','" + o.get(1) + "')");
			}
			greenMail.stop();
		}
	}
}
