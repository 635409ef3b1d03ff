/*
 * Checks how Factoryaskprice searches and prints factory inquiry lines, lists its query columns
 * and builds the supplier quote register, using rows seeded once before all tests. Seeding goes
 * through FactoryaskpriceForecastTest.sql. XML results are parsed by
 * FactoryaskpriceForecastTest.xml and flattened by its rows helper into comma-separated rows
 * joined by semicolons, which sorted reorders so assertions don't depend on row order. The four
 * seeded inquiries differ in status, supplier and date. Search and print results are expected to
 * hold only the status 5 inquiries FASF0 and FASF1, while the quote register also takes the status
 * 2 inquiry FASF2.
 */
package cyderio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Factoryaskprice: searching and printing factory inquiries (module facquest), the query columns and
 * the supplier quote register. Rows are keyed "FAS..."; inquiries are dated 2031.
 */
class FactoryaskpriceSearchTest {

    /** A factory inquiry: number, status, supplier, date; lines [goonum, price]. */
    static void inquiry(String num, String status, String splnum, String splnam, String date, String[]... lines) throws Exception {
        // Staff and salesman are fixed to FASS1 and currency to USD, and c_usefullife gets a fixed
        // 1900-01-01 timestamp; the date string gets a midnight time so Timestamp.valueOf can
        // parse it.
        FactoryaskpriceForecastTest.sql("usr", "insert into tbt_factoryaskpriceh (c_factoryasknum,c_askdate,c_status,c_splnum,c_splnam,c_stfnum,c_salesmannum,c_cursys,c_usefullife)"
                + " values (?,?,?,?,?,'FASS1','FASS1','USD',?)", num, Timestamp.valueOf(date + " 00:00:00"), status, splnum, splnam, Timestamp.valueOf("1900-01-01 00:00:00"));
        // Line numbers start at 1. Each goods name is "N" plus the goods number, so FASG1 reads
        // back as NFASG1. The fixed moq 100 and c_largeqprice 9.5 are where the 100.00 and 9.50 in
        // the quote register come from.
        for (int i = 0; i < lines.length; i++) {
            FactoryaskpriceForecastTest.sql("usr", "insert into tbt_factoryaskpriced (c_factoryasknum,c_seqno,c_goonum,c_gooname,c_price,c_moq,c_largeqprice) values (?,?,?,?,?,'100','9.5')",
                    num, i + 1, lines[i][0], "N" + lines[i][0], lines[i][1]);
        }
    }

    /**
     * Plain string sort, so rows of FASF0 come before those of FASF1 and lines of one inquiry
     * follow goods-number order.
     */
    static String sorted(Document d) {
        String[] rows = FactoryaskpriceForecastTest.rows(d).split(";");
        Arrays.sort(rows);
        return String.join(";", rows);
    }

    /**
     * Only the user and the form conditions vary; the number prefix is FASF, the dates span 2031
     * and the order is by inquiry number ascending.
     */
    static StringBuffer search(String usr, HashMap<String, String> sel) {
        return new Factoryaskprice().doSearch("", "facquest", "FASS1", "FASF", "2031-01-01", "2031-12-31", "", "", "", usr, "FAS Chen", "", 0, 1,
                "c_factoryasknum", "asc", "", "", sel);
    }

    /** The condition rows of the search form: operator, column, comparison, value. */
    static HashMap<String, String> conditions(String[]... rows) {
        // Each condition becomes one grid row of four cells in the order operator, column,
        // comparison, value; the values are appended without XML escaping.
        StringBuilder b = new StringBuilder("<root><metadata category=\"grid\"><rows>");
        for (String[] r : rows) {
            b.append("<row><cell>").append(r[0]).append("</cell><cell>").append(r[1]).append("</cell><cell>").append(r[2])
                    .append("</cell><cell>").append(r[3]).append("</cell></row>");
        }
        HashMap<String, String> sel = new HashMap<>();
        // getSelForString reads the grid from the XMLStr key.
        sel.put("XMLStr", b.append("</rows></metadata></root>").toString());
        return sel;
    }

    @BeforeAll
    static void baseRows() throws Exception {
        FactoryaskpriceForecastTest.sql("enter", "insert into DBA.ts_usr (c_id,c_nam,c_stf_id,c_actflg) values ('fas_u1','FAS Chen','FASS1','Y'),('fas_u2','FAS Boss','FASS2','Y')");
        FactoryaskpriceForecastTest.sql("enter", "insert into DBA.ts_prmgrpdtl (c_grpid,c_subid,c_subtyp) values ('splcontroller','fas_u2','U')");
        FactoryaskpriceForecastTest.sql("usr", "insert into ta_stfcod (c_stfnum,c_stfnam) values ('FASS1','FAS Chen'),('FASS2','FAS Boss')");
        inquiry("FASF0", "5", "FASP1", "FAS Ningbo", "2031-04-01", new String[] {"FASG1", "11"});
        inquiry("FASF1", "5", "FASP1", "FAS Ningbo", "2031-05-01", new String[] {"FASG1", "10.5"}, new String[] {"FASG2", "3"});
        inquiry("FASF2", "2", "FASP2", "FAS Xiamen", "2031-05-02", new String[] {"FASG1", "9.8"});
        inquiry("FASF3", "0", "FASP1", "FAS Ningbo", "2031-05-03", new String[] {"FASG1", "8"}); // a draft
    }

    @Test
    void searchShowsEveryColumnOfTheSentInquiryLines() throws Exception {
        // No quantity is seeded, so it prints as 0.00, and prices get two decimals (10.5 becomes
        // 10.50). FASF2 (status 2) and the draft FASF3 are absent.
        assertEquals("FASF0,2031-04-01,FAS Ningbo,FASG1,NFASG1,0.00,11.00,USD;FASF1,2031-05-01,FAS Ningbo,FASG1,NFASG1,0.00,10.50,USD;"
                + "FASF1,2031-05-01,FAS Ningbo,FASG2,NFASG2,0.00,3.00,USD", sorted(FactoryaskpriceForecastTest.xml(search("fas_u1", new HashMap<>()))));
        // Not sorted: ordering by ask date must put the April inquiry FASF0 first.
        StringBuffer byDate = new Factoryaskprice().doSearch("", "facquest", "FASS1", "FASF", "2031-01-01", "2031-12-31", "", "", "", "fas_u1", "FAS Chen", "", 0, 1,
                "c_askdate", "asc", "", "", new HashMap<>());
        assertEquals("FASF0,2031-04-01,FAS Ningbo,FASG1,NFASG1,0.00,11.00,USD", FactoryaskpriceForecastTest.rows(FactoryaskpriceForecastTest.xml(byDate)).split(";")[0]);
        // allCount comes back as an Integer here, not a String, so it equals the int 3.
        assertEquals(3, new Factoryaskprice().doSearchPrint("", "facquest", "FASS1", "FASF", "2031-01-01", "2031-12-31", "", "", "", "fas_u1", "FAS Chen", "",
                0, 1, "c_askdate", "desc", "", "", new HashMap()).get("allCount"));
    }

    @Test
    void theBuyerInChargeSeesOnlySentInquiriesAndTheFormConditionsNarrowTheSearch() throws Exception {
        // fas_u2 belongs to the splcontroller group and gets the same three lines as fas_u1.
        assertEquals("FASF0,2031-04-01,FAS Ningbo,FASG1,NFASG1,0.00,11.00,USD;FASF1,2031-05-01,FAS Ningbo,FASG1,NFASG1,0.00,10.50,USD;"
                + "FASF1,2031-05-01,FAS Ningbo,FASG2,NFASG2,0.00,3.00,USD",
                sorted(FactoryaskpriceForecastTest.xml(search("fas_u2", new HashMap<>()))));
        // The empty-valued "or" row is dropped, as the next test shows, so only the goods
        // condition applies; the lower-case "fasg2" still matches FASG2.
        HashMap<String, String> sel = conditions(new String[] {"and", "fd.c_goonum", "like", "fasg2"}, new String[] {"or", "fh.c_splnum", "=", ""});
        assertEquals("FASF1,2031-05-01,FAS Ningbo,FASG2,NFASG2,0.00,3.00,USD", sorted(FactoryaskpriceForecastTest.xml(search("fas_u1", sel))));
        assertEquals("FASF0,2031-04-01,FAS Ningbo,FASG1,NFASG1,0.00,11.00,USD;FASF1,2031-05-01,FAS Ningbo,FASG1,NFASG1,0.00,10.50,USD",
                sorted(FactoryaskpriceForecastTest.xml(search("fas_u1", conditions(new String[] {"and", "fh.c_splnum", "=", "FASP1"}, new String[] {"and", "fd.c_goonum", "like", "fasg1"})))));
    }

    @Test
    void formConditionsBecomeSqlAndAnXmlWithADoctypeIsRefused() throws Exception {
        Factoryaskprice f = new Factoryaskprice();
        // Rows are chained inside " and (1=1 ... ) ": a like test wraps the value in % and doubles
        // the single quote (a'b becomes '%a''b%'), = gives col='value', and the third row, whose
        // value is empty, leaves nothing.
        assertEquals(" and (1=1 and fd.c_goonum like '%a''b%'  or fh.c_splnum='P1') ",
                f.getSelForString(conditions(new String[] {"and", "fd.c_goonum", "like", "a'b"}, new String[] {"or", "fh.c_splnum", "=", "P1"},
                        new String[] {"and", "fh.c_status", "=", ""})));
        // Without an XMLStr entry no clause is added.
        assertEquals("", f.getSelForString(new HashMap<>()));
        HashMap<String, String> evil = new HashMap<>();
        // A DOCTYPE declaration makes the parse fail with DocumentException, so the entity is
        // never expanded into a clause.
        evil.put("XMLStr", "<!DOCTYPE root [<!ENTITY x SYSTEM \"file:///etc/passwd\">]><root>&x;</root>");
        assertThrows(DocumentException.class, () -> f.getSelForString(evil));
    }

    @Test
    void printGivesTheRowsAndTheColumnNames() throws Exception {
        // The number filter FASF1 narrows the print to that inquiry's two lines.
        HashMap hm = new Factoryaskprice().doSearchPrint("", "facquest", "FASS1", "FASF1", "2031-01-01", "2031-12-31", "", "", "", "fas_u1", "FAS Chen", "",
                0, 1, "c_goonum", "asc", "", "", new HashMap());
        assertEquals("factoryasknum,askdate,splnam,goonum,gooname,qty,price,cursys", hm.get("columns"));
        assertEquals(2, hm.get("allCount"));
        // Record is a list of rows, each a list in the same order as the columns string.
        assertEquals("[[FASF1, 2031-05-01, FAS Ningbo, FASG1, NFASG1, 0.00, 10.50, USD], [FASF1, 2031-05-01, FAS Ningbo, FASG2, NFASG2, 0.00, 3.00, USD]]", hm.get("Record").toString());
    }

    @Test
    void theQueryColumnsCarryTheirTableAliasAndType() throws Exception {
        // Each column item carries its table alias and a type letter: C, D or N.
        Document d = FactoryaskpriceForecastTest.xml(new Factoryaskprice().getColForListQuery("", "fas_u1", "facquest", "c_qryord", "", ""));
        ArrayList<String> items = new ArrayList<>();
        for (Object n : d.selectNodes("//item[@name='column']")) {
            items.add(((org.dom4j.Element) n).attributeValue("value") + " " + ((org.dom4j.Element) n).attributeValue("type"));
        }
        // Only c_askdate comes without an alias.
        assertEquals("[fh.c_factoryasknum C, c_askdate D, fh.c_splnam C, fd.c_goonum C, fd.c_gooname C, fd.c_qty N, fd.c_price N, fh.c_cursys C]", items.toString());
        // A module with no configured columns gives an empty buffer.
        assertEquals("", new Factoryaskprice().getColForListQuery("", "fas_u1", "FASnone", "c_qryord", "", "").toString());
    }

    @Test
    void theQuoteRegisterShowsTheLatestInquiryOfEachSupplier() throws Exception {
        // One row per supplier for goods FASG1. For FASP1 it is FASF1 of May 1, not the older
        // FASF0 nor the later draft FASF3. For FASP2 it is FASF2 although its status is 2.
        Document d = FactoryaskpriceForecastTest.xml(new Factoryaskprice().getSplQuotepriceInfo("", "fas_u1", "FAS Chen", "FASS1", "FASG1"));
        assertEquals("2", FactoryaskpriceForecastTest.item(d, "allCount"));
        assertEquals("2031-05-01,NFASG1,FAS Ningbo,FAS Chen,10.50,USD,,100.00,9.50,,;2031-05-02,NFASG1,FAS Xiamen,FAS Chen,9.80,USD,,100.00,9.50,,", sorted(d));
    }

    @Test
    void printFiltersOnSupplierNumberSupplierNameAndGoodsName() throws Exception {
        // Supplier number FASP1 and the lower-case name "ningbo" both keep all three lines; the
        // goods name NFASG2 keeps only the second line of FASF1.
        assertEquals(3, print("FASP1", "", "").get("allCount"));
        assertEquals(3, print("", "ningbo", "").get("allCount"));
        assertEquals(1, print("", "", "NFASG2").get("allCount"));
    }

    /**
     * The supplier number, supplier name and goods name go in the 8th, 9th and 18th argument
     * positions; everything else matches search.
     */
    static HashMap print(String splnum, String splnam, String goonam) {
        return new Factoryaskprice().doSearchPrint("", "facquest", "FASS1", "FASF", "2031-01-01", "2031-12-31", "", splnum, splnam, "fas_u1", "FAS Chen", "",
                0, 1, "c_goonum", "asc", "", goonam, new HashMap());
    }
}
