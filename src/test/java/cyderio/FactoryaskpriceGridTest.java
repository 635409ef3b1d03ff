/*
 * Integration tests that seed rows keyed "FAPG" once, then call Factoryaskprice's grid-based
 * inquiry methods and check the XML strings they return or the rows they leave behind. baseRows
 * builds the shared fixture: users and rights, code lists, a nine-column custom grid module
 * (written by module), goods, supplier prices, a customer inquiry with a picture file, and four
 * dated inquiries that the desk and register tests filter on. The grid and excel helpers build the
 * two kinds of input the save and import methods read: a Vector of mutable string lists, and
 * spreadsheet files on disk. Rows are never removed between tests, so each test writes under its
 * own inquiry numbers, suppliers or remarks.
 */
package cyderio;

import static cyderio.FactoryaskpriceTest.blank;
import static cyderio.FactoryaskpriceTest.rows;
import static cyderio.FactoryaskpriceTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import enterbean.EntAsp;

/**
 * Inquiry jobs of Factoryaskprice on the configurable grids: new/edit/save, lines from customer inquiries,
 * the desk list, the register, the per-goods supplier comparison and the Excel imports. Keys "FAPG".
 */
class FactoryaskpriceGridTest {

	/** Module column rows in order: per column "colnum:inputtyp:datatyp:editflg:cdslstid". */
	static void module(String mod, String tbl, String... cols) throws Exception {
		// Each spec becomes one module row, and i + 1 fills both c_ord and c_qryord, so the grid
		// shows the columns in argument order.
		for (int i = 0; i < cols.length; i++) {
			// Appending "::::" and splitting with limit -1 always yields at least five fields, so
			// a four-part spec such as "c_goonum:T:C:Y" gets c[4] = "" instead of an index error.
			String[] c = (cols[i] + "::::").split(":", -1);
			// The default label is "默" plus the column name; the new-form test expects exactly
			// that text, for example 默c_unit, as the grid header.
			sql("enter", "insert into DBA.ts_moddspqry (c_modnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_ord,c_qryord,c_openflg,c_tblnum,c_colnum,c_inputtyp,c_datatyp,c_editflg,c_cdslstid)"
					+ " values ('" + mod + "','默" + c[0] + "','','En" + c[0] + "','Y'," + (i + 1) + "," + (i + 1) + ",'Y','" + tbl + "','" + c[0] + "','" + c[1] + "','"
					+ c[2] + "','" + c[3] + "','" + c[4] + "')");
		}
	}

	/**
	 * Runs once for the whole class and inserts without cleanup, so later tests can see changes
	 * made by earlier ones.
	 */
	@BeforeAll
	static void baseRows() throws Exception {
		// FAPG_ctl belongs to splcontroller and systemadmin, FAPG_u1 has add and update rights on
		// Tqtespla, and FAPG_u2 is set to English with a two-row default page and page choices
		// 2;4. Code lists 0070 and 0084 feed the conveyance and payment-mode items, and FAPGU
		// feeds the unit dropdown.
		sql("enter", "insert into DBA.ts_usr (c_id,c_nam,c_stf_id,c_actflg) values ('FAPG_u1','张FAPG','FAPG_S1','Y')",
				"insert into DBA.ts_usr (c_id,c_nam,c_stf_id,c_actflg) values ('FAPG_u2','李FAPG','FAPG_S2','Y')",
				"insert into DBA.ts_usr (c_id,c_nam,c_stf_id,c_actflg) values ('FAPG_ctl','管FAPG','FAPG_S9','Y')",
				"insert into DBA.ts_prmgrpdtl (c_grpid,c_subid,c_subtyp) values ('splcontroller','FAPG_ctl','U')",
				"insert into DBA.ts_prmgrpdtl (c_grpid,c_subid,c_subtyp) values ('systemadmin','FAPG_ctl','U')",
				"insert into DBA.ts_modprm (c_usrid,c_modnum,c_add,c_upd,c_upddpt,c_dsp,c_dspdpt,c_del,c_deldpt) values ('FAPG_u1','Tqtespla','T','T','','','','','')",
				"insert into DBA.ts_optusrset (c_usr_id,c_optnum,c_optval) values ('FAPG_u2','LANGUAGEFLG','en-us')",
				"insert into DBA.ts_optusrset (c_usr_id,c_optnum,c_optval) values ('FAPG_u2','ROWPERDEFAULTPAG','2')",
				"insert into DBA.ts_optusrset (c_usr_id,c_optnum,c_optval) values ('FAPG_u2','ROWPERPAG','2;4')",
				"insert into DBA.ts_cdsdtl (c_cdslstid,c_cdsnum,c_cdsnam,c_ord) values ('0070','FAPG1','FAPG海运',901)",
				"insert into DBA.ts_cdsdtl (c_cdslstid,c_cdsnum,c_cdsnam,c_ord) values ('0084','FAPG1','FAPG月结',901)",
				"insert into DBA.ts_cdsdtl (c_cdslstid,c_cdsnum,c_cdsnam,c_ord) values ('FAPGU','1','箱',1)",
				"insert into DBA.ts_cdsdtl (c_cdslstid,c_cdsnum,c_cdsnam,c_ord) values ('FAPGU','2','个',2)");
		// 询价单表格
		module("FAPG_edit", "tbt_factoryaskpriced", "c_goonum:T:C:Y", "c_gooname:T:C:Y", "c_unit:S:C:Y:FAPGU", "c_price:T:N:Y", "c_qty:T:N:Y",
				"c_amt:T:N:N", "c_quotgesasknum:T:C:N", "c_pic:I:C:Y", "c_filename:T:C:Y");
		// 客户询价单明细的图片
		File pic = new File(new enterepknl.OptSesEJBBean().getOptVal("", "DOCINFFILSYSDFTPTH") + "/Quotgesask/FAPG-Q1/FAPG_G2/p.png");
		// The folders Quotgesask/FAPG-Q1/FAPG_G2 must exist before the image can be written there;
		// the save test expects this file to be copied into the inquiry's own folder.
		pic.getParentFile().mkdirs();
		// A new TYPE_INT_RGB image is all black; the tests only check where the file lives and
		// where it gets copied.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(200, 100, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", pic);
		sql("usr", "insert into ta_stfcod (c_stfnum,c_stfnam,c_eml) values ('FAPG_S1','张FAPG','s1@fapg.test')",
				"insert into ta_stfcod (c_stfnum,c_stfnam) values ('FAPG_S2','李FAPG')",
				"insert into tba_cursys (c_cursys,c_curnam,c_exrate) values ('FAPGC','FAPG币','6.5')",
				"insert into tba_splcod (c_splnum,c_splnam) values ('FAPG_SP1','FAPG甲厂')",
				"insert into tba_goocod (c_goonum,c_goonam,c_splnum,c_gooimg,c_imgpathsign,c_refpurpri,c_moq,c_othunt,c_salpri1cursys,c_ex3,c_goodes)"
						+ " values ('FAPG_G1','杯FAPG','FAPG_SP1','cup.jpg','D','8','50','PCS','USD','规格甲','杯子描述')",
				"insert into tba_goocod (c_goonum,c_goonam,c_refpurpri,c_moq) values ('FAPG_G2','盘FAPG','3','10')",
				"insert into tba_goocod (c_goonum,c_goonam,c_refpurpri,c_moq,c_othunt,c_ex3,c_goodes,c_splgoonum,c_estandard,c_ex2,c_egoodes)"
						+ " values ('FAPG_G3','碗FAPG','6','20','只','规格丙','碗描述','SG3','','','')",
				"insert into tba_splgoocod (c_goonum,c_splcod,c_splnam,c_goonam,c_price,c_moq,c_cursys) values ('FAPG_G1','FAPG_SP1','FAPG甲厂','杯FAPG','9','100','USD')",
				"insert into tba_splgoocod (c_goonum,c_splcod,c_splnam,c_goonam,c_price,c_moq,c_cursys) values ('FAPG_G1','FAPG_SP2','FAPG乙厂','杯FAPG','9.456','200','FAPGC')",
				"insert into tbt_quotegesaskh (c_quotgesasknum,c_stfnum,c_shipport,c_remark,c_status) values ('FAPG-Q1','FAPG_S1','上海','急','3')",
				"insert into tbt_quotegesaskd (c_quotgesasknum,c_seqno,c_goonum,c_gooname,c_qty,c_pic,c_status,c_ex1) values ('FAPG-Q1',1,'FAPG_G1','杯FAPG','120','1','','x1')",
				"insert into tbt_quotegesaskd (c_quotgesasknum,c_seqno,c_goonum,c_gooname,c_qty,c_pic,c_status) values ('FAPG-Q1',2,'FAPG_G2','盘FAPG','','p.png','')");
		// Four inquiries on consecutive days with statuses 1, 2, 5 and 0; only D2 belongs to
		// FAPG_S2.
		for (String[] h : new String[][] { { "FAPG-D1", "2031-07-01", "1", "FAPG_S1", "张FAPG" }, { "FAPG-D2", "2031-07-02", "2", "FAPG_S2", "李FAPG" },
				{ "FAPG-D3", "2031-07-03", "5", "FAPG_S1", "张FAPG" }, { "FAPG-D4", "2031-07-04", "0", "FAPG_S1", "张FAPG" } }) {
			// substring(8) takes the day digits, so each line price is the day plus ".5". For
			// example, day "04" gives "04.5", which the register shows as 4.50.
			sql("usr", "insert into tbt_factoryaskpriceh (c_factoryasknum,c_askdate,c_splnum,c_splnam,c_stfnum,c_opername,c_status) values ('"
					+ h[0] + "','" + h[1] + "','FAPG_SP1','FAPG甲厂','" + h[3] + "','" + h[4] + "','" + h[2] + "')",
					"insert into tbt_factoryaskpriced (c_factoryasknum,c_seqno,c_goonum,c_gooname,c_price) values ('" + h[0] + "',1,'FAPG_G1','杯FAPG','" + h[1].substring(8) + ".5')");
		}
	}
	/**
	 * Splitting with limit -1 keeps trailing empty pieces, so the count is the number of pieces
	 * minus one. For example, "a<row b<row " splits into 3 pieces, giving 2. Pattern.quote keeps
	 * "<" and quotes literal.
	 */
	private static int count(String xml, String part) {
		return xml.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	// 5. 新增、编辑、保存（自定义表格）

	@Test
	void newInquiryFormOffersTheNextNumberCodeListsAndTheConfiguredGrid() throws Exception {
		// No inquiry number is passed, so this builds a blank form for user FAPG_u1 on grid module
		// FAPG_edit.
		String xml = new Factoryaskprice().getOneFactoryaskpriceForTqtespla("", "FAPG_edit", "FAPG_u1", "张FAPG").toString();
		// A new form gets a six-digit number that cannot be edited.
		assertTrue(xml.matches(".*<item name=\"factoryasknum\" required = \"true\" editable=\"false\">\\d{6}</item>.*"), xml);
		// Both the buyer and the sales item default to the user's own staff code FAPG_S1.
		assertTrue(xml.contains("<item name=\"stfnum\" value=\"FAPG_S1\" selected=\"selected\">张FAPG</item><item name=\"sales\" selected=\"selected\" value=\"FAPG_S1\">张FAPG</item>"), xml);
		assertTrue(xml.contains("<item name=\"conveyance\" value=\"FAPG海运\">FAPG海运</item>") && xml.contains("<item name=\"paymode\" value=\"FAPG月结\">FAPG月结</item>"), xml);
		// The currency from tba_cursys comes with its rate 6.5, marked force.
		assertTrue(xml.contains("<item name=\"cursys\" value=\"FAPGC\"></item><item name=\"CurSys_ExRate\" force=\"true\" value=\"6.5\"></item>"), xml);
		// Input type S with code list FAPGU becomes a combo column "co" whose options follow
		// c_ord: 箱 (1), then 个 (2).
		assertTrue(xml.contains("<column id=\"c_unit\"  hideFlag=\"false\" type=\"co\" sort=\"na\" width=\"120\">默c_unit<option value=\"箱\">箱</option><option value=\"个\">个</option></column>"), xml);
		// Edit flag N makes the column read-only "ro", and data type N makes it sort as int.
		assertTrue(xml.contains("<column id=\"c_amt\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">"), xml);
		// Twelve footer cells: three leading cells plus the nine configured columns. The two
		// #stat_total cells sit at the c_qty and c_amt positions.
		assertTrue(xml.contains("<param>合计,&amp;nbsp;,&amp;nbsp;,&amp;nbsp;,&amp;nbsp;,&amp;nbsp;,&amp;nbsp;,#stat_total,#stat_total,&amp;nbsp;,&amp;nbsp;,&amp;nbsp;</param>"), xml);
		// 采购管理者可以选任何在用人员为经办人
		xml = new Factoryaskprice().getOneFactoryaskpriceForTqtespla(null, null, "FAPG_ctl", "管FAPG").toString();
		assertTrue(xml.contains("<item name=\"sysflag\">Y</item><item name=\"splcontrolflag\">Y</item>"), xml);
		// The controller's own staff is preselected, but other active users such as FAPG_S2 are
		// also offered.
		assertTrue(xml.contains("<item name=\"stfnum\" value=\"FAPG_S9\" selected=\"selected\">管FAPG</item>") && xml.contains("<item name=\"stfnum\" value=\"FAPG_S2\" >李FAPG</item>"), xml);
	}

	/**
	 * Each String[] is wrapped in its own ArrayList inside a raw Vector, which is the line shape
	 * the save and update methods take. Null entries stay null.
	 */
	private static Vector grid(String[]... lines) {
		Vector v = new Vector();
		for (String[] l : lines) {
			v.add(new ArrayList(Arrays.asList(l)));
		}
		return v;
	}

	@Test
	void gridSaveWritesLinesCopiesPicturesUpdatesCustomerLinesAndEditReadsThemBack() throws Exception {
		// The document root option gives the folder that picture copies are checked under.
		String syspath = new enterepknl.OptSesEJBBean().getOptVal("", "DOCINFFILSYSDFTPTH");
		FactoryaskpricehBean h = blank(new FactoryaskpricehBean());
		h.setFactoryasknum("FAPG-1");
		h.setAskdate("2031-08-01");
		h.setSplnum("FAPG_SP1");
		h.setStfnum("FAPG_S1");
		h.setOpername("张FAPG");
		// The header amount is left null; the saved header later shows 300.0000, the sum of the
		// line amounts 300 + 0.
		h.setAmt(null);
		Factoryaskprice fap = new Factoryaskprice();
		// [序号, 选择, 原始序号, 各栏..., 文档来源, 图片, 图片来源, 文档, 排序]；空单元格（null）照样占位
		fap.doSaveByCustom("", "FAPG_edit", "FAPG_u1", h, grid(
				new String[] { "1", "0", "2", "FAPG_G2", "盘FAPG", "箱", "2.5", "120", "300", "FAPG-Q1", "p.png", "", "", "p.png", "S", "", "1" },
				new String[] { "2", "0", "0", "FAPG_G9", "手工", null, "1", null, "0", "", "", "", "", "", "", "", "2" }), "false");
		// Null cells are stored as "", the manual line's amount is stored as 0.0000, and the third
		// grid cell becomes c_gesaskseqno (2 and 0).
		assertEquals(List.of(Arrays.asList("FAPG_G2", "箱", "2.5", "120", "300.0000", "FAPG-Q1", "2", "p.png"), Arrays.asList("FAPG_G9", "", "1", "0", "0.0000", "", "0", "")),
				rows("select c_goonum,c_unit,c_price,c_qty,c_amt,c_quotgesasknum,c_gesaskseqno,c_pic from tbt_factoryaskpriced where c_factoryasknum='FAPG-1' order by c_orderid", 8));
		// The last argument "false" leaves c_state at 0; the update test passes "true" and gets 1.
		assertEquals(List.of("300.0000", "1", "0"), rows("select c_amt,c_status,c_state from tbt_factoryaskpriceh where c_factoryasknum='FAPG-1'", 3).get(0));
		// The picture is copied from the customer inquiry folder into
		// Quote/Factoryask/<number>/<goods>.
		assertTrue(new File(syspath + "/Quote/Factoryask/FAPG-1/FAPG_G2/p.png").exists());
		assertEquals(Arrays.asList("", "2"), List.of(rows("select c_status from tbt_quotegesaskd where c_quotgesasknum='FAPG-Q1' order by c_seqno", 1).get(0).get(0),
				rows("select c_status from tbt_quotegesaskd where c_quotgesasknum='FAPG-Q1' order by c_seqno", 1).get(1).get(0)));
		// The customer inquiry header moves from status 3 to 6 once one of its lines is taken.
		assertEquals("6", rows("select c_status from tbt_quotegesaskh where c_quotgesasknum='FAPG-Q1'", 1).get(0).get(0));
		h.setFactoryasknum("FAPG-1B");
		h.setAskdate("2031-02-30");
		// An impossible day of month makes the save fail with an EJBException. The new number
		// keeps the attempt from clashing with FAPG-1.
		assertThrows(javax.ejb.EJBException.class, () -> fap.doSaveByCustom("", "FAPG_edit", "FAPG_u1", h, grid(), "false")); // a date that doesn't exist

		String xml = fap.getOneFactoryaskprice("", "FAPG_edit", "FAPG-1", "FAPG_u1", "张FAPG").toString();
		// An existing number is shown without editable="false", unlike on a new form.
		assertTrue(xml.contains("<item name=\"factoryasknum\" required = \"true\" >FAPG-1</item><item name=\"opername\">张FAPG</item><item name=\"askdate\">2031-08-01</item>"), xml);
		// The T rights come from FAPG_u1's ts_modprm row for Tqtespla.
		assertTrue(xml.contains("<item name=\"addflag\">T</item><item name=\"updflag\">T</item>"), xml);
		// Price and qty come back with two decimals (2.5 becomes 2.50, 120 becomes 120.00), while
		// the amount keeps the four decimals stored in the database.
		assertTrue(xml.contains("<cell></cell><cell>0</cell><cell>2</cell><cell>FAPG_G2</cell><cell>盘FAPG</cell><cell>箱</cell><cell>2.50</cell><cell>120.00</cell><cell>300.0000</cell><cell>FAPG-Q1</cell>"), xml);
		// The picture link replaces the dot in the file name and adds .jpg, so p.png becomes
		// p_png.jpg under /enterdoc.
		assertTrue(xml.contains("<cell>FAPG-Q1</cell><cell>/enterdoc/Quote/Factoryask/FAPG-1/FAPG_G2/p_png.jpg^查看/修改图片^^^imgedit("), xml);
		// The null unit shows as an empty cell, and the manual line's price and qty show as 1.00
		// and 0.00.
		assertTrue(xml.contains("<cell>FAPG_G9</cell><cell>手工</cell><cell></cell><cell>1.00</cell><cell>0.00</cell>"), xml);
		// Only the requested columns are returned, together with the line count in allCount.
		HashMap hm = fap.getOneFactoryaskpricedF("", "FAPG-1", new String[] { "c_goonum", "c_price" });
		assertEquals("2", hm.get("allCount"));
		assertEquals("[2, FAPG_G2, 2.50]", ((List<?>) ((Vector) hm.get("vct")).get(0)).subList(1, 4).toString());
	}

	@Test
	void gridUpdateReplacesTheLinesAndWhenFinalSetsTheSupplierPrices() throws Exception {
		// FAPG-2 starts with two lines, FAPG_G1 and FAPG_G2, so the test can check that the update
		// replaces them rather than adding to them.
		sql("usr", "insert into tbt_factoryaskpriceh (c_factoryasknum,c_askdate,c_splnum,c_stfnum,c_status) values ('FAPG-2','2031-08-03','FAPG_SP1','FAPG_S1','1')",
				"insert into tbt_factoryaskpriced (c_factoryasknum,c_seqno,c_goonum,c_price,c_amt) values ('FAPG-2',1,'FAPG_G1','9',9)",
				"insert into tbt_factoryaskpriced (c_factoryasknum,c_seqno,c_goonum,c_price,c_amt) values ('FAPG-2',2,'FAPG_G2','3',3)");
		FactoryaskpricehBean h = blank(new FactoryaskpricehBean());
		h.setFactoryasknum("FAPG-2");
		h.setAskdate("2031-08-04");
		h.setSplnum("FAPG_SP1");
		h.setStfnum("FAPG_S1");
		Factoryaskprice fap = new Factoryaskprice();
		// The grid's amount cell 330 matches 2.75 × 120. The final "true" marks the inquiry as
		// final.
		fap.doUpdByCustom("", "FAPG_edit", "FAPG_u1", h, grid(new String[] { "1", "0", "0", "FAPG_G1", "杯FAPG", "个", "2.75", "120", "330", "", "", "", "", "", "", "", "1" }), "true");
		// Only the new line remains; the FAPG_G2 line is gone.
		assertEquals(List.of(List.of("FAPG_G1", "2.75", "330.0000")), rows("select c_goonum,c_price,c_amt from tbt_factoryaskpriced where c_factoryasknum='FAPG-2'", 3));
		// The header amount, date and c_state (1 from "true") all follow the update.
		assertEquals(List.of("330.0000", "2031-08-04 00:00:00.0", "1"), rows("select c_amt,c_askdate,c_state from tbt_factoryaskpriceh where c_factoryasknum='FAPG-2'", 3).get(0));
		// A final inquiry pushes its line price into the supplier-goods row for this supplier and
		// goods…
		assertEquals("2.75", rows("select c_price from tba_splgoocod where c_goonum='FAPG_G1' and c_splcod='FAPG_SP1'", 1).get(0).get(0));
		// …and into the goods master's reference purchase price.
		assertEquals("2.75", rows("select c_refpurpri from tba_goocod where c_goonum='FAPG_G1'", 1).get(0).get(0));
	}

	// 6. 由客户询价单带出明细

	@Test
	void linesComeFromTheChosenCustomerInquiryLines() throws Exception {
		Factoryaskprice fap = new Factoryaskprice();
		String xml = fap.getQuotesForTqtespla("", "FAPG_edit", "FAPG_u1", "", "FAPG-Q1,FAPG-Q1", "", "1,2").toString();
		// Header items come from the customer inquiry: its staff becomes sales, its ship port
		// fills ex8, and its remark is carried over.
		assertTrue(xml.contains("<item name=\"sales\" value=\"FAPG_S1\" selected=\"selected\">张FAPG</item><item name=\"ex8\" value=\"上海\" selected=\"selected\">上海</item><item name=\"remark\" value=\"急\" >急</item>"), xml);
		// The picture source differs by line: G for the line whose c_pic is '1', and S for the
		// line that names a file.
		assertTrue(xml.contains("<userdata name=\"pic\">1</userdata><userdata name=\"pic_path\">G</userdata>"), xml);
		// The customer qty 120 becomes 120.00; unit and price stay empty for the buyer to fill in.
		assertTrue(xml.contains("<cell></cell><cell>0</cell><cell>1</cell><cell>FAPG_G1</cell><cell>杯FAPG</cell><cell></cell><cell></cell><cell>120.00</cell><cell></cell><cell>FAPG-Q1</cell>"), xml);
		assertTrue(xml.contains("<userdata name=\"pic\">p.png</userdata><userdata name=\"pic_path\">S</userdata>"), xml);
		// The empty customer qty shows as 0.00, and the picture link points into the Quotgesask
		// folder.
		assertTrue(xml.contains("<cell>2</cell><cell>FAPG_G2</cell><cell>盘FAPG</cell><cell></cell><cell></cell><cell>0.00</cell><cell></cell><cell>FAPG-Q1</cell>"
				+ "<cell>/enterdoc/Quotgesask/FAPG-Q1/FAPG_G2/p_png.jpg^查看/修改图片^^^"), xml);
		// 按 单号:商品 或整张单取；询价价格等栏不带出
		xml = fap.getOneQuotationByGesask("", "FAPG_edit", "FAPG_u1", "FAPG-Q1:FAPG_G2").toString();
		// The "number:goods" key picks just the FAPG_G2 line of FAPG-Q1.
		assertEquals(1, count(xml, "<row "));
		assertTrue(xml.contains("<cell>0</cell><cell>FAPG_G2</cell><cell>盘FAPG</cell><cell></cell><cell></cell><cell>0.00</cell><cell></cell><cell>FAPG-Q1</cell>"), xml);
		// FAPG-Q9 has no rows, so only the FAPG_G1 line comes back. Each row starts with the
		// inquiry number and line number, then the requested columns, with the qty formatted to
		// two decimals.
		HashMap hm = fap.getOneGesaskd("", new String[] { "c_goonum", "c_qty", "c_ex1" }, "FAPG-Q1:FAPG_G1,FAPG-Q9");
		assertEquals("[[FAPG-Q1, 1, FAPG_G1, 120.00, x1]]", hm.get("vct").toString());
	}

	/** Runs with the option PURADMINMODE (采购管理方式) set to mode, or unset for null; the option is restored afterwards. */
	static void withAdminMode(String mode, org.junit.jupiter.api.function.Executable body) throws Throwable {
		// Current values are read before deleting, so the finally block can put them back.
		List<List<String>> saved = rows("select c_optval from DBA.ts_opt where c_optnum='PURADMINMODE'", 1);
		sql("enter", "delete from DBA.ts_opt where c_optnum='PURADMINMODE'");
		try {
			// A null mode leaves the option absent while the body runs.
			if (mode != null) {
				sql("enter", "insert into DBA.ts_opt (c_optnum,c_optval) values ('PURADMINMODE','" + mode + "')");
			}
			body.execute();
		} finally {
			sql("enter", "delete from DBA.ts_opt where c_optnum='PURADMINMODE'");
			// Every saved value is reinserted, so several rows survive just as well as one or
			// none.
			for (List<String> o : saved) {
				sql("enter", "insert into DBA.ts_opt (c_optnum,c_optval) values ('PURADMINMODE','" + o.get(0) + "')");
			}
		}
	}

	// 8. 询价单工作台

	@Test
	void deskListsTheUsersOwnInquiriesWithStatusNamesAndAllToTheController() throws Exception {
		Factoryaskprice fap = new Factoryaskprice();
		// FAPG_u1 sees only FAPG_S1 inquiries in range with the FAPG-D prefix. D2 belongs to
		// another staff member and D4 has status 0, so allCount is 2.
		String xml = fap.getListFactoryaskpriceForXML("", "FAPG_u1", "张FAPG", "FAPG_S1", null, "2031-07-01", "2031-07-31", "FAPG-D", "", 0, 1, "", "").toString();
		assertTrue(xml.contains("<item name=\"allCount\">2</item>"), xml);
		// Status 5 is shown as 审批通过. The number is an HTML link escaped into the cell text, and
		// the row id starts with the number and then the supplier, separated by semicolons.
		assertTrue(xml.contains("<row id=\"FAPG-D3;FAPG_SP1;;N;;\"><cell>0</cell><cell>&lt;a href=&quot;javascript:void(0)&quot; onClick=&#39;opendetail(&quot;FAPG-D3&quot;)&#39;&gt;FAPG-D3&lt;/a&gt;</cell><cell>2031-07-03</cell><cell>FAPG甲厂</cell><cell></cell><cell>审批通过</cell><cell>张FAPG</cell>"), xml);
		// With no sort column given, newer inquiries come first, so D3 is listed before D1.
		assertTrue(xml.indexOf("FAPG-D3;") < xml.indexOf("FAPG-D1;") && !xml.contains("FAPG-D2;") && !xml.contains("FAPG-D4"), xml);
		// 明细查找、排序；英文用户、状态、每页行数
		xml = fap.getListFactoryaskpriceForXML("", "FAPG_ctl", "管FAPG", "FAPG_S9", null, "2031-07-01", "2031-07-31", "FAPG-D", "杯", "", 0, 1, "c_factoryasknum", "asc").toString();
		assertTrue(xml.contains("<item name=\"splcontrolflag\">Y</item>") && xml.indexOf("FAPG-D1;") < xml.indexOf("FAPG-D3;"), xml);
		// FAPG_u2's options give the page size 2 and the page choices 2;4. Only D2 is that user's,
		// so allCount is 1.
		xml = fap.getListFactoryaskpriceForXML("", "FAPG_u2", "李FAPG", "FAPG_S2", null, "2031-07-01", "2031-07-31", "FAPG-D", "2", 0, 1, "", "").toString();
		assertTrue(xml.contains("<item name=\"pageCount\">2</item><item name=\"strdetail\"></item><item name=\"pageCountList\">2;4</item><item name=\"allCount\">1</item>"), xml);
		// For the English user, headers and status names are English; status 2 reads Inquiry.
		assertTrue(xml.contains("<column id=\"c_status\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">Status</column>") && xml.contains("<cell>Inquiry</cell>"), xml);
	}

	// 9. 询价登记表

	@Test
	void registerListsInquiryLinesPageByPage() throws Exception {
		Factoryaskprice fap = new Factoryaskprice();
		// With no user options, the page size is 20 from the list 5;10;20;50;100. Goods FAPG_G1
		// matches D1, D3 and D4, including the status-0 inquiry that the desk hides.
		String xml = fap.getRegform("", "FAPG_u1", "张FAPG", "FAPG_S1", "2031-07-01", "2031-07-31", "", "", "", "FAPG_G1", 0, 1, "", "").toString();
		assertTrue(xml.contains("<item name=\"pageCount\">20</item> <item name=\"pageCountList\">5;10;20;50;100</item> <item name=\"allCount\">3</item>"), xml);
		// The newest row comes first, and D4's price shows as 4.50 from its day-based fixture
		// value.
		assertTrue(xml.contains("<row id=\"FAPG-D4\"><cell>2031-07-04</cell><cell>FAPG甲厂</cell><cell>张FAPG</cell><cell>FAPG_G1</cell><cell>杯FAPG</cell><cell>4.50</cell><cell></cell></row><row id=\"FAPG-D3\">"), xml);
		// Supplier name part 甲厂 and goods name part 杯 filter FAPG_u2's lines down to D2, with
		// English headers and the page size 2.
		xml = fap.getRegform("", "FAPG_u2", "李FAPG", "FAPG_S2", "2031-07-01", "2031-07-31", "甲厂", "", "杯", "", 0, 1, "c_factoryasknum", "asc").toString();
		assertTrue(xml.contains("<item name=\"pageCount\">2</item>") && xml.contains(">Supplier</column>"), xml);
		assertEquals(1, count(xml, "<row "));
		assertTrue(xml.contains("<row id=\"FAPG-D2\">"), xml);
	}

	// 12. 按商品比较供应商

	@Test
	void suppliersOfAGoodsAndGoodsOfASupplierFillTheComparisonGrid() throws Exception {
		Factoryaskprice fap = new Factoryaskprice();
		// A null module is accepted. Goods FAPG_G1 lists one row for each supplier-goods price.
		String xml = fap.getSuppliersForTqtesplaNew("", null, "FAPG_u1", "FAPG_G1").toString();
		assertTrue(xml.contains("<item name=\"goonum\">FAPG_G1</item><item name=\"goonam\">杯FAPG</item>"), xml);
		// The currency combo starts with an empty option, followed by one option per currency.
		assertTrue(xml.contains("<column id=\"c_cursys\"  hideFlag=\"false\" type=\"co\" sort=\"str\" width=\"120\">币别<option></option>")
				&& xml.contains("<option value=\"FAPGC\" >FAPGC</option>"), xml);
		// The price 9.456 is rounded to 9.46 and the MOQ 200 is shown without decimals; the row id
		// counts suppliers from 1.
		assertTrue(xml.contains("<row id=\"2\"><cell>0</cell><cell>FAPG_G1</cell><cell>杯FAPG</cell><cell>9.46</cell><cell>200</cell><cell>FAPGC</cell><cell>FAPG乙厂</cell><cell>FAPG_SP2</cell><cell></cell></row>"), xml);
		// The map overload reads modNum, tenantID, usr_id and splnum; filtering by FAPG_SP2 leaves
		// one row.
		HashMap hs = new HashMap();
		hs.put("modNum", "Tqtesplas_edit");
		hs.put("tenantID", "");
		hs.put("usr_id", "FAPG_u1");
		hs.put("splnum", "FAPG_SP2");
		xml = fap.getSuppliersForTqtesplaNew(hs).toString();
		assertEquals(1, count(xml, "<row "));
		assertTrue(xml.contains("<cell>9.46</cell><cell>200</cell><cell>FAPGC</cell><cell>FAPG乙厂</cell>"), xml);
		// 新供应商：商品资料带出参考采购价等
		hs.put("splnum", "FAPG_SP3");
		hs.put("splnam", "FAPG丙厂");
		hs.put("goonum", "FAPG_G2,FAPG_G3");
		xml = fap.getGoocodForTqtesplaNew(hs).toString();
		assertTrue(xml.contains("<cell>0</cell><cell>FAPG_G2</cell><cell>盘FAPG</cell><cell>3.00</cell><cell>10</cell><cell></cell><cell>FAPG丙厂</cell><cell>FAPG_SP3</cell><cell></cell></row>"), xml);
		// Two comma-separated goods numbers give two rows.
		assertEquals(2, count(xml, "<row "));
	}

	@Test
	void comparisonSavesPricedLinesAsApprovedInquiriesAndUpdatesThem() throws Exception {
		Factoryaskprice fap = new Factoryaskprice();
		// 各栏 + [询价日期, 采购员, 操作人]；单价为 0 的行不保存
		fap.doSaveForEnqNew("", "Tqtesplas_edit", "FAPG_u1", grid(new String[] { "FAPG_G2", "盘FAPG", "2.2", "150", "USD", "FAPG乙厂", "FAPG_SP4", "", "2031-08-05", "FAPG_S1", "张FAPG" },
				new String[] { "FAPG_G2", "盘FAPG", "0", "150", "USD", "FAPG甲厂", "FAPG_SP1", "", "2031-08-05", "FAPG_S1", "张FAPG" }));
		// Added after the save; the update below is checked against this row, whose price 1 should
		// become 6.8.
		sql("usr", "insert into tba_splgoocod (c_goonum,c_splcod,c_price) values ('FAPG_G2','FAPG_SP4','1')");
		// Both suppliers are searched on the same day, so a single result proves that the
		// zero-priced line was skipped.
		List<List<String>> got = rows("select h.c_factoryasknum,h.c_splnam,h.c_cursys,h.c_usefullife,h.c_createdate,h.c_opername,h.c_status,d.c_seqno,d.c_price,d.c_moq"
				+ " from tbt_factoryaskpriceh h,tbt_factoryaskpriced d where h.c_factoryasknum=d.c_factoryasknum and h.c_splnum in ('FAPG_SP4','FAPG_SP1') and h.c_askdate='2031-08-05'", 10);
		assertEquals(1, got.size());
		String num = got.get(0).get(0);
		assertEquals(List.of("FAPG乙厂", "USD", "1900-01-01 00:00:00.0", "2031-08-05 00:00:00.0", "张FAPG", "5", "1", "2.2", "150"), got.get(0).subList(1, 10));
		String xml = fap.getOneAskpriceForTqtesplaNew("", null, "FAPG_u1", "张FAPG", num).toString();
		assertTrue(xml.contains("<item name=\"goonum\">FAPG_G2</item><item name=\"goonam\">盘FAPG</item><item name=\"askdate\">2031-08-05</item>"), xml);
		assertTrue(xml.contains("<row id=\"1\"><cell>0</cell><cell>FAPG_G2</cell><cell>盘FAPG</cell><cell>2.20</cell><cell>150</cell><cell>USD</cell><cell>FAPG乙厂</cell><cell>FAPG_SP4</cell><cell></cell></row>"), xml);
		// 修改：按行序号更新，并同步供应商商品
		fap.doUpdForEnqNew("", "Tqtesplas_edit", "FAPG_u1", grid(new String[] { "FAPG_G2", "盘FAPG", "6.8", "160", "FAPGC", "FAPG乙厂", "FAPG_SP4", "2031-12-31", "1" }), num);
		assertEquals(List.of("FAPGC", "2031-12-31 00:00:00.0", "6.8", "160"), rows("select h.c_cursys,h.c_usefullife,d.c_price,d.c_moq from tbt_factoryaskpriceh h,tbt_factoryaskpriced d"
				+ " where h.c_factoryasknum=d.c_factoryasknum and h.c_factoryasknum='" + num + "'", 4).get(0));
		// The supplier quote date is the inquiry's original ask date, not the day of the update.
		assertEquals(List.of("6.8", "160", "FAPGC", "2031-08-05 00:00:00.0"), rows("select c_price,c_moq,c_cursys,c_splquotedate from tba_splgoocod where c_goonum='FAPG_G2' and c_splcod='FAPG_SP4'", 4).get(0));
	}

	@Test
	void spreadsheetGoodsAreListedAfterTheSavedLinesTakingGoodsDataWhereKnown() throws Exception {
		// Each spreadsheet entry is a goods number and a quantity.
		ArrayList goo = new ArrayList();
		goo.add(new ArrayList(Arrays.asList("FAPG_G2", "5")));
		goo.add(new ArrayList(Arrays.asList("FAPG_X9", "7")));
		goo.add(new ArrayList(Arrays.asList("FAPG_G", "4"))); // unknown, though the start of FAPG_G2
		Factoryaskprice fap = new Factoryaskprice();
		// With "false", the saved lines of FAPG-D1 come first: row 1 is FAPG_G1 with its price
		// 1.50.
		String xml = fap.getPrtGooGodSelForXMLByGoonums("", "FAPG_SP1", goo, "FAPG-D1", "FAPG_u1", "false").toString();
		assertTrue(xml.contains("<row id=\"1\"><userdata name=\"pic\"></userdata><userdata name=\"pic_path\">M</userdata><userdata name=\"filename\"></userdata>"
				+ "<userdata name=\"filename_path\"></userdata><cell></cell><cell>0</cell><cell></cell><cell>FAPG_G1</cell><cell>杯FAPG</cell><cell></cell><cell>1.50</cell><cell>0.00</cell>"), xml);
		// Known goods get their master name and reference price 3, the sheet quantity 5, and a
		// no-image placeholder.
		assertTrue(xml.contains("<cell>FAPG_G2</cell><cell>盘FAPG</cell><cell></cell><cell>3</cell><cell>5</cell><cell>0.00</cell><cell></cell><cell>../image/noimages-sm.gif^查看/修改图片^^^imgedit(&quot;FAPG_G2&quot;)</cell>"), xml);
		// Unknown goods get only their number and quantity; all other cells are empty.
		assertTrue(xml.contains("<cell>FAPG_X9</cell><cell></cell><cell></cell><cell></cell><cell>7</cell><cell></cell><cell></cell><cell></cell><cell></cell></row>"), xml);
		// Matching is by the whole number, so FAPG_G is not taken for FAPG_G2.
		assertTrue(xml.contains("<cell>FAPG_G</cell><cell></cell><cell></cell><cell></cell><cell>4</cell>"), xml);
		// With "true", only the three spreadsheet goods are listed, without the saved lines.
		xml = fap.getPrtGooGodSelForXMLByGoonums("", "FAPG_SP1", goo, "FAPG-D1", "FAPG_u1", "true").toString();
		assertEquals(3, count(xml, "<row "));
	}

	// 14. Excel 导入

	private static String excel(Workbook wb, String name, Object[]... data) throws Exception {
		Sheet sh = wb.createSheet();
		for (int i = 0; i < data.length; i++) {
			// Data rows start at index 2, leaving rows 0 and 1 for the title and the column header
			// written below.
			Row r = sh.createRow(i + 2);
			for (int j = 0; j < data[i].length; j++) {
				// Doubles become numeric cells and nulls create no cell at all; anything else must
				// be a String, or the cast fails.
				if (data[i][j] instanceof Double) {
					r.createCell(j).setCellValue((Double) data[i][j]);
				} else if (data[i][j] != null) {
					r.createCell(j).setCellValue((String) data[i][j]);
				}
			}
		}
		sh.createRow(0).createCell(0).setCellValue("标题");
		sh.createRow(1).createCell(0).setCellValue("栏名");
		// The file is written under Entsoft/enterdoc.war, but only the bare name is returned, and
		// that name is what the import methods take.
		File f = new File(EntAsp.getEntsoftPath("") + "Entsoft/enterdoc.war/" + name);
		f.getParentFile().mkdirs();
		// try-with-resources closes the stream even if write fails.
		try (FileOutputStream out = new FileOutputStream(f)) {
			wb.write(out);
		}
		return name;
	}

	@Test
	void importWritesOneInquiryPerRowFillingGapsFromTheGoodsMaster() throws Exception {
		// This supplier-goods row starts at price 1; after the import it should hold the goods
		// master price 6.
		sql("usr", "insert into tba_splgoocod (c_goonum,c_splcod,c_price) values ('FAPG_G3','FAPG_SP1','1')");
		// 客户询价登记的商品只有其表格的栏位，英文名称、英文规格与描述为 NULL
		sql("usr", "insert into tba_goocod (c_goonum,c_goonam) values ('FAPG_G4','壶FAPG')");
		// 询价日期, 供应商, 采购员, 商品编号, 名称, 单价, 币别, 起订量, 备注
		String file = excel(new HSSFWorkbook(), "FAPG_in.xls", new Object[] { "2031-09-01", "FAPG_SP1", "FAPG_S1", "FAPG_G3", "", 0.0, "USD", "", "FAPG备注1" },
				new Object[] { "2031-09-02", "FAPG_SPX", "FAPG_S2", "FAPG_NEW", "新品", 12.5, "EUR", 30.0, "FAPG备注2" },
				new Object[] { "2031-09-04", "FAPG_SPX", "FAPG_S1", "FAPG_G4", "", 2.0, "USD", "", "FAPG备注4" });
		// A successful import returns the string "true".
		assertEquals("true", new Factoryaskprice().dataInput("FAPG_u1", "", "in.xls", file, "张FAPG"));
		String sel = "select h.c_askdate,h.c_splnam,h.c_stfnum,h.c_opername,h.c_cursys,h.c_status,d.c_gooname,d.c_price,d.c_unit,d.c_moq,d.c_standard,d.c_goodes,d.c_splgoonum"
				+ " from tbt_factoryaskpriceh h,tbt_factoryaskpriced d where h.c_factoryasknum=d.c_factoryasknum and h.c_remark=";
		assertEquals(List.of("2031-09-01 00:00:00.0", "FAPG甲厂", "FAPG_S1", "张FAPG", "USD", "1", "碗FAPG", "6", "只", "20", "规格丙", "碗描述", "SG3"), rows(sel + "'FAPG备注1'", 13).get(0));
		// An unknown supplier leaves the supplier name empty, and unknown goods leave the
		// master-filled columns empty, while the sheet's price 12.5 and MOQ 30 are kept.
		assertEquals(Arrays.asList("2031-09-02 00:00:00.0", "", "FAPG_S2", "张FAPG", "EUR", "1", "新品", "12.5", "", "30", "", "", ""), rows(sel + "'FAPG备注2'", 13).get(0));
		// Goods whose English columns are NULL still import, and the name comes from the master.
		assertEquals("壶FAPG", rows(sel + "'FAPG备注4'", 13).get(0).get(6));
		// The imported price, MOQ and currency update the supplier-goods row, and the quote date
		// becomes the row's inquiry date.
		assertEquals(List.of("6", "20", "USD", "2031-09-01 00:00:00.0"), rows("select c_price,c_moq,c_cursys,c_splquotedate from tba_splgoocod where c_goonum='FAPG_G3' and c_splcod='FAPG_SP1'", 4).get(0));
		// 缺采购员的行停止导入
		file = excel(new HSSFWorkbook(), "FAPG_bad.xls", new Object[] { "2031-09-03", "FAPG_SP1", "", "FAPG_G3", "", 1.0, "USD", "", "FAPG备注3" });
		// The message names the spreadsheet row (row 1), and no inquiry with that remark is
		// written.
		assertEquals("第1行数据中采购员代码不能为空", new Factoryaskprice().dataInput("FAPG_u1", "", "bad.xls", file, "张FAPG"));
		assertEquals(0, rows("select 1 from tbt_factoryaskpriceh where c_remark='FAPG备注3'", 1).size());
	}

	@Test
	void shipmentPlanImportReadsTheConfiguredColumnsOfAnXlsx() throws Exception {
		// The third column is not among those read, and the second row's empty quantity cell has
		// no cell object at all.
		String file = excel(new XSSFWorkbook(), "FAPG_t.xlsx", new Object[] { "FAPG_G1", 3.0, "甲" }, new Object[] { "FAPG_G2", null, null });
		// Numeric 3.0 comes back as 3 and the missing cell as 0.
		assertEquals("[[FAPG_G1, 3], [FAPG_G2, 0]]", new Factoryaskprice().dataT0135Input("FAPG_u1", "", "t.xlsx", file, "张FAPG").toString());
	}

	@Test
	void goodsDefaultsAreReadByColumnNameWhenTheSheetHasNoSuchColumn() throws Exception {
		Factoryaskprice fap = new Factoryaskprice();
		// The column name is matched regardless of case, and index 999 takes the value from the
		// goods master.
		assertEquals("碗描述", fap.getdefault("C_GOODES", "FAPG_G3", "x", 999));
		// Index 4 returns the given default "x" instead.
		assertEquals("x", fap.getdefault("c_goodes", "FAPG_G3", "x", 4));
		// An unknown column name makes the lookup throw an EJBException.
		assertThrows(javax.ejb.EJBException.class, () -> fap.getdefault("c_nosuch", "FAPG_G3", "x", 999));
	}
}
