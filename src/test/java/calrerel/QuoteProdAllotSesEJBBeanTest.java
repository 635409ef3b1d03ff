/*
 * Tests QuoteProdAllotSesEJBBean on rows that baseRows builds once: three inquiries of ask type P,
 * each with a production allotment at status 1, plus two component links for goods QPTA2 and goods
 * codes for those components. The listing test reads QPTQ1, toCheck approves QPTQ3 and createMata
 * builds the material list of QPTQ2, so each test changes a different inquiry. Rows are written
 * and read through the insert and query helpers of QuoteForecastSesEJBBeanTest, and the session
 * count shows whether connections are returned.
 */
package calrerel;

import static calrerel.QuoteForecastSesEJBBeanTest.insert;
import static calrerel.QuoteForecastSesEJBBeanTest.query;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Production allotment jobs on the stand-in database: list, approve a line with its price and build
 * the material list of a line. Rows are keyed "QPT...".
 */
class QuoteProdAllotSesEJBBeanTest {

    /**
     * Taken before and after a bean call; equal counts mean the call gave back every connection it
     * took.
     */
    private static final String SESSIONS = "select count(*) from information_schema.sessions";

    /** An inquiry line of ask type P and its production allotment in status 1. */
    private static void allotment(String ask, String askdate, String goonum) throws Exception {
        // The same timestamp goes into the inquiry head and the allotment, and the list row shows
        // it as the ask date.
        Timestamp at = Timestamp.valueOf(askdate + " 00:00:00");
        insert("insert into tbt_quotegesaskh (c_quotgesasknum,c_askdate,c_stfnum) values (?,?,'QPTS1')", ask, at);
        // Besides the goods fields, the inquiry line carries length, width, height, cubage, gross
        // and net weight and weight unit, which getList returns after the staff columns.
        insert("insert into tbt_quotegesaskd (c_quotgesasknum,c_seqno,c_goonum,c_gooname,c_gooengname,c_standard,c_packunit,c_packsize,c_unit,c_pcs,c_qty,c_pic,c_remark,"
                + "c_asktype,c_long,c_width,c_high,c_cubage,c_grossweight,c_netweight,c_weightunit) values (?,1,?,'包装盒','Box','30cm','箱','60*40*40','个','12','240','x.jpg','kraft','P',60,40,40,'0.096','9','8','kg')",
                ask, goonum);
        insert("insert into tbt_prodallot (c_quotgesasknum,c_oriseqno,c_askdate,c_stfnum,c_goonum,c_gooname,c_standard,c_packunit,c_packsize,c_unit,c_pcs,c_qty,c_dispstatus)"
                + " values (?,1,?,'QPTS1',?,'包装盒','30cm','箱','60*40*40','个','12','240','1')", ask, at, goonum);
    }

    @BeforeAll
    static void baseRows() throws Exception {
        // The three inquiries get distinct ask dates and distinct goods numbers.
        allotment("QPTQ1", "2096-01-02", "QPTA1");
        allotment("QPTQ2", "2096-01-01", "QPTA2");
        allotment("QPTQ3", "2096-01-03", "QPTA3");
        // QPTA2 is made of components QPTP1 and QPTP2, and createMata turns these two links into
        // two material lines.
        insert("insert into tbs_matmarset (c_fagoonum, c_songoonum) values ('QPTA2', 'QPTP1')");
        insert("insert into tbs_matmarset (c_fagoonum, c_songoonum) values ('QPTA2', 'QPTP2')");
        // Goods codes of the components with class and supplier.
        insert("insert into tba_goocod (c_goonum, c_clsnum, c_splnum, c_splnam) values ('QPTP1', 'C1', 'QPTV1', 'Paper mill')");
        insert("insert into tba_goocod (c_goonum, c_clsnum, c_splnum, c_splnam) values ('QPTP2', 'C2', 'QPTV2', 'Glue works')");
    }

    @Test
    void listAllotmentsOfAStatus() {
        HashMap hm = new QuoteProdAllotSesEJBBean().getList("1", 100, 1);
        ArrayList r = null;
        for (Object o : (ArrayList) hm.get("Record")) {
            // Index 0 holds the inquiry key.
            if ("QPTQ1".equals(((ArrayList) o).get(0))) {
                r = (ArrayList) o;
            }
        }
        assertEquals("[QPTQ1, 2096-01-02 00:00:00.0, QPTS1, QPTA1, 包装盒, Box, 30cm, 箱, 60*40*40, 个, 12, 240, x.jpg, kraft]", r.subList(0, 14).toString());
        // After the remark come a null column, the staff, two 1 values, the staff again, the
        // dimensions printed with four decimals, then cubage, gross weight, net weight and weight
        // unit.
        assertEquals("[null, QPTS1, 1, 1, QPTS1, 60.0000, 40.0000, 40.0000, 0.096, 9, 8, kg]", r.subList(14, 26).toString());
        // one row a page, the count over all
        hm = new QuoteProdAllotSesEJBBean().getList("1", 1, 2);
        assertEquals(1, ((ArrayList) hm.get("Record")).size());
        assertTrue(Integer.parseInt((String) hm.get("allCount")) >= 2);
    }

    @Test
    void approvingALineSetsItsPriceAndAddsAForecast() throws Exception {
        // With the forecast table empty, toCheck must still give the new forecast a list number,
        // which assertNotNull checks below.
        insert("delete from tbt_quoteforecasth"); // the first forecast of a new database
        Object before = ((ArrayList) query(SESSIONS, 1).get(0)).get(0);
        // toCheck takes the inquiry key, the line's original sequence number and the price.
        assertTrue(new QuoteProdAllotSesEJBBean().toCheck("QPTQ3", "1", "8.8"));
        assertEquals(before, ((ArrayList) query(SESSIONS, 1).get(0)).get(0)); // every connection went back
        // Approval moves the allotment to status 3 and stores the price.
        assertEquals("[[3, 8.8]]", query("select c_dispstatus,c_stockprice from tbt_prodallot where c_quotgesasknum='QPTQ3'", 2).toString());
        ArrayList f = (ArrayList) query("select c_listno,c_askdate,c_stfnum,c_goonum,c_stockprice,c_oriseqno,c_asktype,c_packunit,c_unit,c_qty,c_gooname,c_dispstatus from tbt_quoteforecasth where c_quotgesasknum='QPTQ3'", 12).get(0);
        assertNotNull(f.get(0));
        // The forecast copies ask date, staff, goods, unit, quantity and name, takes the approved
        // price and original sequence 1, and gets ask type P and status 1.
        assertEquals("[2096-01-03 00:00:00.0, QPTS1, QPTA3, 8.8, 1, P, 箱, 个, 240, 包装盒, 1]", f.subList(1, 12).toString());
    }

    @Test
    void theMaterialListOfALineIsBuiltFromItsComponents() throws Exception {
        QuoteProdAllotSesEJBBean bean = new QuoteProdAllotSesEJBBean();
        // A forecast head of ask type S for QPTQ2 exists beforehand, so the test can see
        // createMata change it to P.
        insert("insert into tbt_quoteforecasth (c_listno, c_quotgesasknum, c_goonum, c_asktype) values (950001, 'QPTQ2', 'QPTA2', 'S')");
        // Returns false while no material head with list number QPTM2 exists, and true once
        // createMata has written it.
        assertFalse(bean.getMataQuotgesasknum("QPTM2"));
        // Arguments are the new list number, the inquiry key, the original sequence, the staff and
        // the finished goods number.
        assertTrue(bean.createMata("QPTM2", "QPTQ2", "1", "QPTS1", "QPTA2"));
        assertTrue(bean.getMataQuotgesasknum("QPTM2"));
        assertEquals("[[QPTQ2, QPTA2, 1, 1, Q, 个, 240]]",
                query("select c_quotgesasknum,c_goonum,c_oriseqno,c_dispstatus,c_billtype,c_unit,c_qty from tbt_matanalyseh where c_stocklistno='QPTM2'", 7).toString());
        // Lines are ordered by goods number because createMata generates their sequence numbers.
        ArrayList lines = query("select c_seqno,c_goonum,c_qty,c_gooname,c_standard,c_unit from tbt_matanalysed where c_stocklistno='QPTM2' order by c_goonum", 6);
        // Each component line takes quantity 240, name, standard and unit from the finished
        // product line and only its goods number from the component link.
        assertEquals("[QPTP1, 240, 包装盒, 30cm, 个]", ((ArrayList) lines.get(0)).subList(1, 6).toString());
        assertEquals("QPTP2", ((ArrayList) lines.get(1)).get(1));
        // The two component lines receive different sequence numbers.
        assertTrue(!((ArrayList) lines.get(0)).get(0).equals(((ArrayList) lines.get(1)).get(0)));
        // Building the material list moves the allotment to status 4.
        assertEquals("[[4]]", query("select c_dispstatus from tbt_prodallot where c_quotgesasknum='QPTQ2'", 1).toString());
        assertEquals("[[P]]", query("select c_asktype from tbt_quoteforecasth where c_quotgesasknum='QPTQ2'", 1).toString());
    }
}
