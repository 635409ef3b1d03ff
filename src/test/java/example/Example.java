/*
 * Runs one quotation flow end to end against the "usr" database. The number from getNum keys the
 * customer inquiry, and with "FA" or "QT" in front it keys the factory inquiry and the quotation,
 * so the three records can be traced to one another. Each stage reads the previous stage back from
 * the services rather than reusing what it built: the stored inquiry lines feed the factory
 * inquiry, and the stored factory lines feed the quotation. blank fills the form beans with ""
 * before the real values go in.
 */
package example;

import calrerel.*;
import common.db.DBConnectionManager;
import cyderio.*;
import quoteprice.*;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The web tier's part: puts in a few base rows, then records a customer inquiry with two lines,
 * raises a factory inquiry for it and makes a quotation from the factory's prices, printing what
 * each service returns.
 */
public class Example {

    /** Goods: number, name, unit, factory price, quantity asked by the customer. */
    static final String[][] GOODS = {{"EXG1", "Tea cup", "PCS", "2.50", "400"}, {"EXG2", "Saucer", "PCS", "1.20", "400"}};

    /**
     * Borrows a pooled connection and binds the values in order to the 1-based JDBC placeholders.
     * The connection is freed in finally, so a failed insert does not keep it out of the pool.
     */
    static void sql(String sql, Object... values) throws Exception {
        DBConnectionManager manager = DBConnectionManager.getInstance();
        Connection conn = manager.getConnection("usr");
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
        } finally {
            manager.freeConnection("usr", conn);
        }
    }

    /** Sets every String property to "", as the web tier posts empty form fields. */
    static <T> T blank(T bean) throws Exception {
        // getMethods also returns inherited public setters. Only one-argument String setters are
        // called, so numeric and other properties keep their defaults. The call order does not
        // matter because every call gets the same value.
        for (Method m : bean.getClass().getMethods()) {
            if (m.getName().startsWith("set") && m.getParameterCount() == 1 && m.getParameterTypes()[0] == String.class) {
                m.invoke(bean, "");
            }
        }
        return bean;
    }

    public static void main(String[] args) throws Exception {
        // ISO yyyy-MM-dd, used for every date field below.
        String today = LocalDate.now().toString();
        // User EXU1 is tied to staff EXS1; the user id is what toAdd and the two save calls
        // receive.
        sql("insert into ts_usr (c_id,c_nam,c_stf_id,c_actflg) values (?,?,?,'Y')", "EXU1", "Li Lei", "EXS1");
        sql("insert into ta_stfcod (c_stfnum,c_stfnam,c_phn) values (?,?,?)", "EXS1", "Li Lei", "021-5550");
        sql("insert into tba_gescod (c_gesnum,c_gesnam,c_add) values (?,?,?)", "EXC1", "Acme Trading", "Hamburg");
        sql("insert into tba_splcod (c_splnum,c_splnam,c_add) values (?,?,?)", "EXF1", "Ningbo Ceramics", "Ningbo");
        // Maps goods number to factory price; step 2 uses it to price each stored inquiry line.
        HashMap<String, String> factoryPrice = new HashMap<>();
        for (String[] g : GOODS) {
            factoryPrice.put(g[0], g[3]);
            sql("insert into tba_goocod (c_goonum,c_goonam,c_othunt,c_refpurpri,c_splnum) values (?,?,?,?,?)", g[0], g[1], g[2], g[3], "EXF1");
        }

        // 1. the customer's inquiry with two lines
        QuoteGesAskSesEJBBean ask = new QuoteGesAskSesEJBBean();
        String askNum = ask.getNum();
        // Created through blank, so any field not set below is "" rather than null.
        QuoteGesAskhData ah = blank(new QuoteGesAskhData());
        ah.setQuotgesasknum(askNum);
        ah.setAskdate(today);
        ah.setConsdate(today);
        // The inquiry stays valid for 30 days from today.
        ah.setUsefuldate(LocalDate.now().plusDays(30).toString());
        ah.setOpername("Li Lei");
        ah.setStfnum("EXS1");
        ah.setGesnum("EXC1");
        ah.setGesnam("Acme Trading");
        ah.setCursys("USD");
        ah.setStatus("1");
        QuoteGesAskdBean al = new QuoteGesAskdBean();
        for (int i = 0; i < GOODS.length; i++) {
            QuoteGesAskdData d = blank(new QuoteGesAskdData());
            d.setQuotgesasknum(askNum);
            d.setSeqno(String.valueOf(i + 1));
            d.setGoonum(GOODS[i][0]);
            d.setGooname(GOODS[i][1]);
            d.setUnit(GOODS[i][2]);
            d.setQty(GOODS[i][4]);
            d.setLong1("0");
            d.setWidth("0");
            d.setHigh("0");
            al.addRow(d);
        }
        System.out.println("[1] customer inquiry number (getNum): " + askNum);
        System.out.println("[1] saved (toAdd): " + ask.toAdd(ah, al, "EXU1"));
        HashMap back = ask.getQuoteGesBeanByNum(askNum);
        QuoteGesAskhData bh = (QuoteGesAskhData) back.get("quoteGeshData");
        System.out.println("[1] read back: customer " + bh.getGesnam() + ", staff " + bh.getStfnum() + ", asked " + bh.getAskdate());
        // These stored lines, not GOODS, are the source of the factory inquiry in step 2.
        List<?> askLines = ((QuoteGesAskdBean) back.get("quoteGesBean")).getVector();
        for (Object o : askLines) {
            QuoteGesAskdData d = (QuoteGesAskdData) o;
            System.out.println("[1]   line " + d.getSeqno() + ": " + d.getGoonum() + " " + d.getGooname() + " x " + d.getQty() + " " + d.getUnit());
        }

        // 2. a factory inquiry for the inquiry's lines, priced by the factory
        Factoryaskprice fap = new Factoryaskprice();
        String facNum = "FA" + askNum;
        FactoryaskpricehBean fh = blank(new FactoryaskpricehBean());
        fh.setFactoryasknum(facNum);
        fh.setAskdate(today);
        fh.setSplnum("EXF1");
        fh.setSplnam("Ningbo Ceramics");
        fh.setOpername("Li Lei");
        fh.setStfnum("EXS1");
        fh.setSalesmannum("EXS1");
        fh.setRemark("for customer inquiry " + askNum);
        // Overrides the "" that blank put into the total.
        fh.setAmt(null);
        FactoryaskpricedBean fl = new FactoryaskpricedBean();
        for (Object o : askLines) {
            QuoteGesAskdData a = (QuoteGesAskdData) o;
            FactoryaskpricedData d = blank(new FactoryaskpricedData());
            d.setGoonum(a.getGoonum());
            d.setGooname(a.getGooname());
            d.setUnit(a.getUnit());
            d.setQty(a.getQty());
            d.setPrice(factoryPrice.get(a.getGoonum()));
            // The line amount is price times quantity, e.g. 2.50 × 400 = 1000.00 for the cups and
            // 1.20 × 400 = 480.00 for the saucers.
            d.setAmt(new BigDecimal(d.getPrice()).multiply(new BigDecimal(a.getQty())).toPlainString());
            fl.addRow(d);
        }
        fap.SaveOneFactoryaskprice("EXU1", fh, fl, "true");
        // The where fragment is built by concatenation; the matching header comes back under
        // "Record".
        FactoryaskpricehBean fb = (FactoryaskpricehBean) fap.getOneFactoryaskpriceh("fh.c_factoryasknum='" + facNum + "'").get("Record");
        System.out.println("[2] factory inquiry " + fb.getFactoryasknum() + ": supplier " + fb.getSplnam() + ", status " + fb.getStatus() + ", total " + fb.getAmt());
        HashMap print = fap.getOneFactoryaskpricehPrint("fh.c_factoryasknum='" + facNum + "'");
        // The print map gives its column names as one comma-separated string and its rows as
        // lists. indexOf turns a column name into a position in the first row.
        List<String> cols = Arrays.asList(((String) print.get("columns")).split(","));
        List<?> pr = (List<?>) ((List<?>) print.get("Record")).get(0);
        System.out.println("[2] print: supplier at " + pr.get(cols.indexOf("add")) + ", staff " + pr.get(cols.indexOf("stfnam")) + " tel " + pr.get(cols.indexOf("stfcpn")));
        System.out.println("[2] print: total in words " + pr.get(cols.indexOf("capamt")) + " / " + pr.get(cols.indexOf("ecapamt")));

        // 3. a quotation to the customer: the factory's prices plus 20 %
        Quoteshow qs = new Quoteshow();
        String quotNum = "QT" + askNum;
        QuotationhBean qh = new QuotationhBean();
        qh.setQuotnum(quotNum);
        qh.setQuotdate(today);
        qh.setGesnum("EXC1");
        qh.setGesnam("Acme Trading");
        qh.setStfnum("EXS1");
        qh.setCursys("USD");
        qh.setQuotgesasknum(askNum);
        qh.setFactoryasknum(facNum);
        QuotationdBean ql = new QuotationdBean();
        // Reads the factory lines back from the database rather than reusing fl, so the quotation
        // starts from the prices as stored.
        for (Object o : ((FactoryaskpricedBean) fap.getOneFactoryaskpriced(facNum).get("Record")).getVector()) {
            FactoryaskpricedData f = (FactoryaskpricedData) o;
            // The factory price × 1.2, rounded half up to cents: 2.50 gives 3.00 and 1.20 gives
            // 1.44.
            BigDecimal price = new BigDecimal(f.getPrice()).multiply(new BigDecimal("1.2")).setScale(2, RoundingMode.HALF_UP);
            QuotationdData d = new QuotationdData();
            d.setGoonum(f.getGoonum());
            d.setGooname(f.getGooname());
            d.setUnit(f.getUnit());
            // Cost keeps the factory price next to the sale price.
            d.setCost(f.getPrice());
            d.setQty(f.getQty());
            d.setSaleprice(price.toPlainString());
            // With 400 of each, the lines come to 3.00 × 400 = 1200.00 and 1.44 × 400 = 576.00.
            d.setAmt(price.multiply(new BigDecimal(f.getQty())).toPlainString());
            ql.addRow(d);
        }
        // The cost calculator is passed with none of its rates filled in.
        qs.SaveOneQuotation("EXU1", qh, ql, new CostcalculatorData());
        QuotationhBean qb = (QuotationhBean) qs.getOneQuotationh("qh.c_quotnum='" + quotNum + "'").get("Record");
        System.out.println("[3] quotation " + qb.getQuotnum() + " to " + qb.getGesnam() + ": status " + qb.getStatus() + ", total " + qb.getAmt() + " " + qb.getCursys()
                + ", from inquiry " + qb.getQuotgesasknum() + " / factory inquiry " + qb.getFactoryasknum());
        HashMap qd = qs.getOneQuotationd(quotNum);
        for (Object o : ((QuotationdBean) qd.get("Record")).getVector()) {
            QuotationdData d = (QuotationdData) o;
            System.out.println("[3]   " + d.getGoonum() + " " + d.getGooname() + " x " + d.getQty() + " at " + d.getSaleprice() + " (cost " + d.getCost() + ") = " + d.getAmt());
        }
    }
}
