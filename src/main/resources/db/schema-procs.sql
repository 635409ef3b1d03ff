-- schema-procs
-- The two stored procedures that the code calls, as H2 functions returning a result set
-- (inline Java, compiled by H2 on first use; the stand-in passes {call ...} on unchanged).

-- tbt_getQuoteprice(gescod, geslev, cscod, name, engname): the quoted prices of the special price
-- lists (tbt_speerpriceh) of a customer. Each argument is a LIKE pattern ('%' = any), as
-- quoteprice.QuotepriceSesBean.getQuoteprice passes them. 16 columns:
--   1 c_cscod  2 c_gescod  3 c_gesnam  4 c_geslev  5 c_quotecod  6 c_splnum  7 c_seqno
--   8 c_sgoonum  9 c_sgooname  10 c_sgooengname  11 c_standard  12 c_unit  13 c_sprice
--   14 c_price  15 c_remark  16 c_orseqno (line of the factory quotation it came from)
CREATE ALIAS DBA.tbt_getQuoteprice AS $$
java.sql.ResultSet getQuoteprice(java.sql.Connection conn, String gescod, String geslev, String cscod,
        String name, String engname) throws java.sql.SQLException {
    java.sql.PreparedStatement ps = conn.prepareStatement(
        "select sh.c_cscod, sh.c_gescod, gd.c_gesnam, sh.c_geslev, qh.c_quotecod, qh.c_splnum, qd.c_seqno,"
        + " qd.c_sgoonum, qd.c_sgooname, qd.c_sgooengname, qd.c_standard, qd.c_unit, qd.c_sprice,"
        + " qd.c_price, qd.c_remark, qd.c_orseqno"
        + " from DBA.tbt_speerpriceh as sh"
        + " join DBA.tbt_quotepriceh as qh on qh.c_cscod = sh.c_cscod"
        + " join DBA.tbt_quotepriced as qd on qd.c_quotecod = qh.c_quotecod"
        + " left join DBA.tba_gescod as gd on gd.c_gesnum = sh.c_gescod"
        + " where isnull(sh.c_gescod, '') like ? and isnull(sh.c_geslev, '') like ? and sh.c_cscod like ?"
        + " and isnull(qd.c_sgooname, '') like ? and isnull(qd.c_sgooengname, '') like ?"
        + " order by qh.c_quotecod, qd.c_seqno");
    ps.setString(1, gescod == null ? "%" : gescod);
    ps.setString(2, geslev == null ? "%" : geslev);
    ps.setString(3, cscod == null ? "%" : cscod);
    ps.setString(4, name == null ? "%" : name);
    ps.setString(5, engname == null ? "%" : engname);
    return ps.executeQuery();
}
$$;

-- DBA.entsp_tsmoddspqry_selByModnumAndDsplbl(modnum): the shown columns (c_dsplbl 'Y') of a module
-- in ts_moddspqry, in form order. Columns: 1 c_modnum  2 c_colnum  3 c_tblnum  4 the label (the
-- current name, or the default name when that is empty), as quoteprice.Quoteshow.excQryEx reads them.
CREATE ALIAS DBA.entsp_tsmoddspqry_selByModnumAndDsplbl AS $$
java.sql.ResultSet selByModnumAndDsplbl(java.sql.Connection conn, String modnum) throws java.sql.SQLException {
    java.sql.PreparedStatement ps = conn.prepareStatement(
        "select c_modnum, c_colnum, c_tblnum,"
        + " case when isnull(c_colcurnam, '') = '' then c_coldftnam else c_colcurnam end as c_colnam"
        + " from DBA.ts_moddspqry where c_modnum = ? and c_dsplbl = 'Y' order by c_ord");
    ps.setString(1, modnum);
    return ps.executeQuery();
}
$$;
