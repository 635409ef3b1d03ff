/*
 * Tests TransportaskSesBean, the freight-inquiry service, against rows seeded once per class.
 * baseRows first adds a purchasing-controller membership and three options for TAS_ctl and TAS_u2
 * through the "enter" connection. It then adds six January-2031 inquiries through "usr". Counting,
 * listing, grid-XML, history, view and search tests only read those six rows. The add and modify
 * tests create their own February rows (TAS-B01, TAS-B02), so the January counts stay fixed.
 */
package cyderio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.db.DBManipulation1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TransportaskSesBeanTest {

	@BeforeAll
	static void baseRows() throws Exception {
		DBManipulation1 enter = new DBManipulation1("enter");
		try {
			// Makes TAS_ctl a user member ('U') of group splcontroller; the tests expect that user
			// to count and list every staff member's inquiries.
			enter.execUpdate("insert into DBA.ts_prmgrpdtl (c_grpid,c_subid,c_subtyp) values ('splcontroller','TAS_ctl','U')");
			// TAS_u2 gets English, one row per default page and the page-size list "1;5";
			// gridXmlUsesTheUsersLanguageAndPageSize expects exactly these in the XML.
			enter.execUpdate("insert into DBA.ts_optusrset (c_usr_id,c_optnum,c_optval) values ('TAS_u2','LANGUAGEFLG','en')");
			enter.execUpdate("insert into DBA.ts_optusrset (c_usr_id,c_optnum,c_optval) values ('TAS_u2','ROWPERDEFAULTPAG','1')");
			enter.execUpdate("insert into DBA.ts_optusrset (c_usr_id,c_optnum,c_optval) values ('TAS_u2','ROWPERPAG','1;5')");
		} finally {
			enter.disConnect();
		}
		DBManipulation1 db = new DBManipulation1("usr");
		try {
			// 2031-01：计数、列表；A03/A05 已确认（历史、查找）
			row(db, "TAS-A01", "2031-01-05", "TAS_u1", "1", "TASC_X9", "TAS船运", "TAS港", "上海");
			// Its contract TASCYX9 differs from A01's TASC_X9 only where A01 has '_', so a search
			// term can show whether '_' acts as a wildcard.
			row(db, "TAS-A02", "2031-01-06", "TAS_u1", "2", "TASCYX9", "TAS船运", "TAS港", "上海");
			row(db, "TAS-A03", "2031-01-07", "TAS_u2", "3", "TASC3", "TAS船运", "TAS港", "宁波");
			// Status 0 is voided: it counts as voided, and the non-voided total leaves it out.
			row(db, "TAS-A04", "2031-01-08", "TAS_u1", "0", "TASC4", "TAS船运", "TAS港", "上海");
			row(db, "TAS-A05", "2031-01-09", "TAS_u2", "3", "TASC5", "TAS船运", "TAS港", "上海");
			// The '&' in this port name must come out as &amp; in the grid XML.
			row(db, "TAS-A06", "2031-01-10", "TAS_u2", "3", "TASC6", "TAS船运", "TAS别&港", "上海");
		} finally {
			db.disConnect();
		}
	}

	/**
	 * Builds the insert by plain concatenation, so no argument may contain a single quote.
	 * c_20gpfee is "1" plus the number from index 5, e.g. TAS-A03 → "03" → "103". c_stfnam is "名"
	 * plus the staff code. The fixed splokdate 1900-01-01 reads back as "".
	 */
	private static void row(DBManipulation1 db, String num, String date, String stf, String status, String contract,
			String comp, String aimport, String shipport) throws Exception {
		db.execUpdate("insert into DBA.tbt_transportaskprice (c_transportasknum,c_askdate,c_stfcod,c_stfnam,c_contractnum,"
				+ "c_compnum,c_compname,c_aimport,c_shipport,c_20gpfee,c_splokdate,c_status) values ('" + num + "','" + date
				+ "','" + stf + "','名" + stf + "','" + contract + "','TASK1','" + comp + "','" + aimport + "','" + shipport
				+ "','1" + num.substring(5) + "','1900-01-01','" + status + "')");
	}

	/**
	 * Keeps the list's order, so assertions on its result also check sort order.
	 */
	private static List<String> nums(List<?> beans) {
		List<String> out = new ArrayList<>();
		for (Object o : beans) {
			out.add(((TransportaskBean) o).getTransportasknum());
		}
		return out;
	}

	/**
	 * Used where the service's order is not part of what the test asserts.
	 */
	private static List<String> sortedNums(List<?> beans) {
		List<String> out = nums(beans);
		java.util.Collections.sort(out);
		return out;
	}

	/**
	 * Remark "it's" holds a single quote, which must survive the service's insert and read back
	 * unchanged.
	 */
	private static TransportaskBean bean(String date, String stf, String contract) {
		TransportaskBean tb = new TransportaskBean();
		tb.setAskdate(date);
		tb.setStfcod(stf);
		tb.setStfnam("名" + stf);
		tb.setContractnum(contract);
		tb.setCompname("TAS空运");
		tb.setAimport("TAS新港");
		tb.setAsktime("25天");
		tb.setRemark("it's");
		tb.setGpfee20("800");
		return tb;
	}

	/**
	 * Asserts that the number maps to exactly one record before returning it.
	 */
	private static TransportaskBean one(String num) throws Exception {
		ArrayList al = (ArrayList) new TransportaskSesBean().getOneTransportask(num).get("Record");
		assertEquals(1, al.size());
		return (TransportaskBean) al.get(0);
	}

	// 1. 各状态件数：[非作废合计, 作废, 录入, 询价, 确认]

	@Test
	void countsPerStatusOfAUserCoverOnlyTheInquiriesHeMade() throws Exception {
		// TAS_u1 owns A01 (1), A02 (2) and A04 (0): two non-voided, one voided, one input, one
		// inquiry, no confirmed.
		String[] c = new TransportaskSesBean().getTransportCount("2031-01-01", "2031-01-31", "", "TAS_u1");
		assertArrayEquals(new String[] { "2", "1", "1", "1", "0" }, c);
	}

	@Test
	void purchasingControllersCountAndListEveryonesInquiries() throws Exception {
		TransportaskSesBean ses = new TransportaskSesBean();
		// For the controller all six rows count: five non-voided, one voided, three confirmed
		// (A03, A05, A06). A null help mark behaves like "".
		assertArrayEquals(new String[] { "5", "1", "1", "1", "3" },
				ses.getTransportCount("2031-01-01", "2031-01-31", null, "TAS_ctl"));
		// Voided A04 is absent from the default list, which runs from A06 down to A01.
		HashMap hm = ses.getAllTransportask("2031-01-01", "2031-01-31", 20, 1, "", "", "TAS_ctl", "", "", "zh-cn");
		assertEquals(List.of("TAS-A06", "TAS-A05", "TAS-A03", "TAS-A02", "TAS-A01"), nums((List) hm.get("Record")));
		// TAS_u2 is not a controller, so only the three inquiries it made are listed.
		hm = ses.getAllTransportask("2031-01-01", "2031-01-31", 20, 1, "", "", "TAS_u2", "", "", "zh-cn");
		assertEquals(List.of("TAS-A06", "TAS-A05", "TAS-A03"), nums((List) hm.get("Record")));
	}

	@Test
	void helpMarkMatchesAnyListedFieldCaseBlindAndTakesWildcardsLiterally() throws Exception {
		TransportaskSesBean ses = new TransportaskSesBean();
		// 合同号 TASC_X9 与 TASCYX9：'_' 按字面比较，只命中前者
		assertEquals("1", ses.getTransportCount("2031-01-01", "2031-01-31", " tasc_x ", "TAS_ctl")[0]);
		HashMap hm = ses.getAllTransportask("2031-01-01", "2031-01-31", 20, 1, "", "C_X", "TAS_ctl", "", "", "zh-cn");
		assertEquals(List.of("TAS-A01"), nums((List) hm.get("Record")));
		// '%' is literal too, and no field contains "TASC%9".
		assertEquals("0", ses.getTransportCount("2031-01-01", "2031-01-31", "TASC%9", "TAS_ctl")[0]);
		// 目的口岸、制单人
		assertEquals("1", ses.getTransportCount("2031-01-01", "2031-01-31", "TAS别", "TAS_ctl")[0]);
		// Matches the staff name "名TAS_u2" of A03, A05 and A06, ignoring case.
		assertEquals("3", ses.getTransportCount("2031-01-01", "2031-01-31", "名tas_u2", "TAS_ctl")[0]);
	}

	// 2. 列表：分页、排序、状态名

	@Test
	void listPagesInTheChosenOrderAndNamesTheStatus() throws Exception {
		// Two rows a page, page 2, by ask date ascending. The non-voided order A01, A02, A03, A05,
		// A06 puts A03 and A05 on page 2. allCount still reports all five.
		HashMap hm = new TransportaskSesBean().getAllTransportask("2031-01-01", "2031-01-31", 2, 2, "", "", "TAS_ctl",
				"c_askdate", "asc", "zh-cn");
		assertEquals("5", hm.get("allCount"));
		List rec = (List) hm.get("Record");
		assertEquals(List.of("TAS-A03", "TAS-A05"), nums(rec));
		TransportaskBean tb = (TransportaskBean) rec.get(0);
		assertEquals("2031-01-07", tb.getAskdate());
		assertEquals("确认", tb.getStatus());
		assertEquals("名TAS_u2", tb.getStfnam());
		assertEquals("TAS港", tb.getAimport());
	}

	@Test
	void statusFilterReachesVoidedInquiriesAndNamesThemInEnglish() throws Exception {
		// Status filter "0" is the only way to reach voided A04; with "en" its status reads
		// "Invalid".
		HashMap hm = new TransportaskSesBean().getAllTransportask("2031-01-01", "2031-01-31", 20, 1, "0", null, "TAS_u1",
				"", "dsc", "en");
		List rec = (List) hm.get("Record");
		assertEquals(List.of("TAS-A04"), nums(rec));
		assertEquals("Invalid", ((TransportaskBean) rec.get(0)).getStatus());
	}

	@Test
	void gridXmlUsesTheUsersLanguageAndPageSize() throws Exception {
		// TAS_u2's three inquiries are all status 3, hence allCount 3. Its one-row default page
		// leaves exactly one <row> in the XML.
		String xml = new TransportaskSesBean().getAllTransportaskXML("", "2031-01-01", "2031-01-31", 0, 1, "3", "",
				"TAS_u2", "", "").toString();
		assertTrue(xml.contains("<item name=\"allCount\">3</item>"), xml);
		assertTrue(xml.contains("<item name=\"pageCount\">1</item><item name=\"pageCountList\">1;5</item>"), xml);
		assertTrue(xml.contains(">Inquiry sheet No.</column>"), xml);
		// Cell text is XML-escaped, so the link's quotes, apostrophes and angle brackets appear as
		// entities.
		assertTrue(xml.contains("<row id=\"TAS-A06\"><cell>&lt;a href=&quot;#&quot; onClick=&#39;openUpd(&quot;TAS-A06&quot;)&#39;&gt;TAS-A06&lt;/a&gt;</cell>"
				+ "<cell>TASC6</cell><cell>TAS船运</cell><cell>TAS别&amp;港</cell><cell>名TAS_u2</cell><cell>2031-01-10</cell><cell>Confirm</cell></row>"), xml);
		// Splitting on "<row " gives one piece more than the number of rows.
		assertEquals(1, xml.split("<row ").length - 1);
	}

	@Test
	void gridXmlFallsBackToChineseAndTwentyRowsAPage() throws Exception {
		// TAS_u1 has no option rows, so headers are Chinese, pageCount is 20, and allCount is its
		// two non-voided inquiries.
		String xml = new TransportaskSesBean().getAllTransportaskXML("", "2031-01-01", "2031-01-31", 0, 1, "", "",
				"TAS_u1", "", "").toString();
		assertTrue(xml.contains("<item name=\"allCount\">2</item><item name=\"pageCount\">20</item>"), xml);
		assertTrue(xml.contains(">询价单号</column>") && xml.contains("<cell>询价</cell>"), xml);
	}

	// 3. 登记与重复检查

	@Test
	void recordingAnInquiryMakesItExistAsInput() throws Exception {
		TransportaskSesBean ses = new TransportaskSesBean();
		// The number is trimmed, so " TAS-B01 " and "TAS-B01" name the same inquiry.
		assertFalse(ses.chkTransportaskOrNot(" TAS-B01 "));
		assertTrue(ses.addOneTransportask(" TAS-B01 ", bean("2031-02-10", "TAS_u3", "TASB1")));
		assertTrue(ses.chkTransportaskOrNot("TAS-B01"));
		TransportaskBean tb = one("TAS-B01");
		assertEquals("1", tb.getStatus());
		assertEquals("2031-02-10", tb.getAskdate());
		assertEquals("25天", tb.getAsktime());
		assertEquals("it's", tb.getRemark());
		// Dates left unset in the bean read back as "".
		assertEquals("", tb.getSplokdate());
		assertEquals("", tb.getUsefuldate());
	}

	@Test
	void recordingWithAnUnreadableDateFails() {
		// "2031-02-30x" cannot be parsed as a date, so adding fails with an exception, as does
		// counting from the date "x".
		TransportaskBean tb = bean("2031-02-30x", "TAS_u3", "TASB9");
		assertThrows(Exception.class, () -> new TransportaskSesBean().addOneTransportask("TAS-B09", tb));
		assertThrows(Exception.class, () -> new TransportaskSesBean().getTransportCount("x", "", "", "TAS_u3"));
	}

	// 4. 修改与状态

	@Test
	void modifyingRewritesTheInquiryAndSetsTheStatusGiven() throws Exception {
		TransportaskSesBean ses = new TransportaskSesBean();
		ses.addOneTransportask("TAS-B02", bean("2031-02-11", "TAS_u3", "TASB2"));
		TransportaskBean tb = bean("2031-02-12", "TAS_u3", "TASB2-1");
		tb.setUsefuldate("2031-03-01");
		// The status argument overrides the stored one, here "2".
		assertTrue(ses.updOneTransportask("TAS-B02", tb, "2"));
		tb = one("TAS-B02");
		assertEquals("2", tb.getStatus());
		assertEquals("TASB2-1", tb.getContractnum());
		assertEquals("2031-02-12", tb.getAskdate());
		assertEquals("2031-03-01", tb.getUsefuldate());
		assertTrue(ses.setTransportaskStatus(" TAS-B02 ", "3"));
		assertEquals("3", one("TAS-B02").getStatus());
		// 修改后回到录入（状态 1 或空时不另设）
		assertTrue(ses.updOneTransportask("TAS-B02", tb, ""));
		assertEquals("1", one("TAS-B02").getStatus());
		// A blank number changes nothing and returns false.
		assertFalse(ses.setTransportaskStatus("  ", "3"));
	}

	// 5. 同公司同口岸的历史询价

	@Test
	void historyHoldsTheOtherConfirmedInquiriesOfTheCompanyAndPort() throws Exception {
		// A06 has another port and A01/A02 are unconfirmed, so only A05 qualifies; A03 itself is
		// left out. Fee 105 is "1" plus "05".
		List rec = (List) new TransportaskSesBean().getTransportaskhis("TAS-A03", "TAS港", "TAS船运").get("Record");
		assertEquals(List.of("TAS-A05"), nums(rec));
		TransportaskBean tb = (TransportaskBean) rec.get(0);
		assertEquals("TASC5", tb.getContractnum());
		assertEquals("2031-01-09", tb.getAskdate());
		assertEquals("105", tb.getGpfee20());
	}

	// 6. 查看与打印

	@Test
	void viewAndPrintShowOneInquiry() throws Exception {
		TransportaskBean tb = one("TAS-A03");
		assertEquals("2031-01-07", tb.getAskdate());
		assertEquals("TASC3", tb.getContractnum());
		assertEquals("宁波", tb.getShipport());
		assertEquals("103", tb.getGpfee20());
		assertEquals("", tb.getSplokdate());
		assertEquals("3", tb.getStatus());
		HashMap hm = new TransportaskSesBean().getOneTransportaskprint("TAS-A03");
		List row = (List) ((List) hm.get("Record")).get(0);
		String[] cols = ((String) hm.get("columns")).split(",");
		assertEquals(cols.length, row.size());
		assertEquals("TAS-A03", row.get(0));
		// The print row gives the ask date as a raw timestamp string, unlike the bean's
		// "2031-01-07".
		assertEquals("2031-01-07 00:00:00.0", row.get(1));
		// Row cells line up with the comma-separated column names, so a column is found by its
		// name's position.
		assertEquals("宁波", row.get(List.of(cols).indexOf("shipport")));
		assertEquals("3", row.get(cols.length - 1));
		// An unknown number yields an empty Record list, not an exception.
		assertTrue(((List) new TransportaskSesBean().getOneTransportask("TAS-none").get("Record")).isEmpty());
	}

	// 7. 查找（只找已确认的）

	@Test
	void searchFindsConfirmedInquiriesByTheGivenParts() throws Exception {
		TransportaskSesBean ses = new TransportaskSesBean();
		// Only confirmed rows are searched. With number part "TAS-A", company part "TAS船" and ship
		// port 上海, A03 drops out (宁波).
		List rec = (List) ses.findTransportask("TAS-A", "", "TAS船", "", "上海", "", "2031-01-01", "2031-01-31", "").get("Record");
		assertEquals(List.of("TAS-A05", "TAS-A06"), sortedNums(rec));
		// Null dates drop the date range. Contract "TASC", staff TAS_u2 and port "TAS港" exclude
		// A06, whose port differs.
		rec = (List) ses.findTransportask("", "TASC", "", "TAS_u2", "", "TAS港", null, null, "").get("Record");
		assertEquals(List.of("TAS-A03", "TAS-A05"), sortedNums(rec));
	}
}
