-- Quotegask_Set: QuoteGesAskSesEJBBean.getOneQuoteForQuotegask / getOneQuoteGesAsk (header form) and getJsonTotal (header columns saved by doSaveByCustom / doUpdByCustom)
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('Quotegask_Set',1,1,'tbt_quotegesaskh','c_quotgesasknum','询价单号','','Inquiry No.','Y','Y','Y','Y','T','C','M','',''),
('Quotegask_Set',2,2,'tbt_quotegesaskh','c_askdate','询价日期','','Inquiry date','Y','Y','Y','','D','C','M','',''),
('Quotegask_Set',3,3,'tbt_quotegesaskh','c_gesnam','客户','','Customer','Y','Y','Y','Y','T','C','M','',''),
('Quotegask_Set',4,4,'tbt_quotegesaskh','c_gesnum','客户编号','','Customer No.','Y','Y','N','','T','C','M','',''),
('Quotegask_Set',5,5,'tbt_quotegesaskh','c_stfnum','业务员','','Salesman','Y','Y','Y','','S','C','M','',''),
('Quotegask_Set',6,6,'tbt_quotegesaskh','c_opername','经办人','','Operator','Y','Y','N','','T','C','M','',''),
('Quotegask_Set',7,7,'tbt_quotegesaskh','c_remark','备注','','Remark','Y','Y','Y','','T','C','M','','');

-- Quotegask_edit: QuoteGesAskSesEJBBean inquiry lines grid (getOneQuoteForQuotegask / getOneQuoteGesAsk / getApproveEdit, doSaveByCustom / doUpdByCustom, getContractForXMLByGoonums, getPrtGooGodSelForXMLByGoonums, addGoocodByQuotegask)
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('Quotegask_edit',1,1,'tbt_quotegesaskd','c_pic','图片','','Picture','Y','Y','Y','','I','C','','',''),
('Quotegask_edit',2,2,'tbt_quotegesaskd','c_goonum','产品编号','','Goods No.','Y','Y','Y','','T','C','','',''),
('Quotegask_edit',3,3,'tbt_quotegesaskd','c_gooname','品名','','Description','Y','Y','Y','','T','C','','',''),
('Quotegask_edit',4,4,'tbt_quotegesaskd','c_standard','规格','','Specification','Y','Y','Y','','T','C','','',''),
('Quotegask_edit',5,5,'tbt_quotegesaskd','c_unit','单位','','Unit','Y','Y','Y','','T','C','','',''),
('Quotegask_edit',6,6,'tbt_quotegesaskd','c_qty','数量','','Quantity','Y','Y','Y','','T','N','','',''),
('Quotegask_edit',7,7,'tbt_quotegesaskd','c_filename','附件','','Attachment','Y','Y','Y','','T','C','','','');

-- Quotegask_edit_songo: QuoteGesAskSesEJBBean parts grid (grid2 of getOneQuoteForQuotegask / getOneQuoteGesAsk / getContractForXMLByGoonums, part lines of doSaveByCustom / doUpdByCustom)
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('Quotegask_edit_songo',1,1,'tbt_quotegesaskd','c_goonum','配件编号','','Part No.','Y','Y','Y','','T','C','','',''),
('Quotegask_edit_songo',2,2,'tbt_quotegesaskd','c_gooname','配件品名','','Part description','Y','Y','Y','','T','C','','',''),
('Quotegask_edit_songo',3,3,'tbt_quotegesaskd','c_standard','规格','','Specification','Y','Y','Y','','T','C','','',''),
('Quotegask_edit_songo',4,4,'tbt_quotegesaskd','c_sonqty','配比','','Ratio','Y','Y','Y','','T','N','','','');

-- Quotegask_xls: QuoteGesAskSesEJBBean.getPrtGooGodSelForXMLByGoonums (columns of the picked or imported goods rows)
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('Quotegask_xls',1,1,'tbt_quotegesaskd','c_goonum','产品编号','','Goods No.','Y','Y','Y','','T','C','','',''),
('Quotegask_xls',2,2,'tbt_quotegesaskd','c_qty','数量','','Quantity','Y','Y','Y','','T','N','','','');

-- Quotegask_desk: QuoteGesAskSesEJBBean.getQuotegaskDesk (inquiry list)
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('Quotegask_desk',1,1,'tbt_quotegesaskh','c_quotgesasknum','询价单号','','Inquiry No.','Y','Y','N','','T','C','','',''),
('Quotegask_desk',2,2,'tbt_quotegesaskh','c_askdate','询价日期','','Inquiry date','Y','Y','N','','D','C','','',''),
('Quotegask_desk',3,3,'tbt_quotegesaskh','c_gesnam','客户','','Customer','Y','Y','N','','T','C','','',''),
('Quotegask_desk',4,4,'ta_stfcod','c_stfnam','业务员','','Salesman','Y','Y','N','','T','C','','',''),
('Quotegask_desk',5,5,'tbt_quotegesaskh','c_status','状态','','Status','Y','Y','N','','T','C','','','');

-- gesask_query: QuoteGesAskSesEJBBean.searchQuotegask / searchQuotegaskPrint (inquiry search over header and lines), Factoryaskprice.getColForListQuery
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('gesask_query',1,1,'tbt_quotegesaskh','c_quotgesasknum','询价单号','','Inquiry No.','Y','Y','N','','T','C','','',''),
('gesask_query',2,2,'tbt_quotegesaskh','c_askdate','询价日期','','Inquiry date','Y','Y','N','','D','C','','',''),
('gesask_query',3,3,'tbt_quotegesaskh','c_gesnam','客户','','Customer','Y','Y','N','','T','C','','',''),
('gesask_query',4,4,'tbt_quotegesaskd','c_goonum','产品编号','','Goods No.','Y','Y','N','','T','C','','',''),
('gesask_query',5,5,'tbt_quotegesaskd','c_gooname','品名','','Description','Y','Y','N','','T','C','','',''),
('gesask_query',6,6,'tbt_quotegesaskd','c_qty','数量','','Quantity','Y','Y','N','','T','N','','','');

-- Tqtespla_daiask: QuoteGesAskSesEJBBean.getQuotesForTqtespla (inquiry lines waiting for a factory inquiry, c_askcount is computed, its table left empty as the code requires)
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('Tqtespla_daiask',1,1,'tbt_quotegesaskh','c_quotgesasknum','询价单号','','Inquiry No.','Y','Y','N','','T','C','','',''),
('Tqtespla_daiask',2,2,'tbt_quotegesaskh','c_askdate','询价日期','','Inquiry date','Y','Y','N','','D','C','','',''),
('Tqtespla_daiask',3,3,'tbt_quotegesaskh','c_stfnum','业务员','','Salesman','Y','Y','N','','T','C','','',''),
('Tqtespla_daiask',4,4,'tbt_quotegesaskd','c_goonum','产品编号','','Goods No.','Y','Y','N','','T','C','','',''),
('Tqtespla_daiask',5,5,'tbt_quotegesaskd','c_gooname','品名','','Description','Y','Y','N','','T','C','','',''),
('Tqtespla_daiask',6,6,'tbt_quotegesaskd','c_qty','数量','','Quantity','Y','Y','N','','T','N','','',''),
('Tqtespla_daiask',7,7,'','c_askcount','询价次数','','Inquiry count','Y','Y','N','','T','N','','','');

-- Tqtespla_edit: Factoryaskprice.getOneFactoryaskpriceForTqtespla / doSaveByCustom / doUpdByCustom / getOneFactoryaskprice / getQuotesForTqtespla / getOneQuotationByGesask / getPrtGooGodSelForXMLByGoonums (inquiry line grid)
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('Tqtespla_edit',1,1,'tbt_factoryaskpriced','c_goonum','商品编号','','Goods No.','Y','Y','Y','Y','T','C','','',''),
('Tqtespla_edit',2,2,'tbt_factoryaskpriced','c_gooname','商品名称','','Goods Name','Y','Y','Y','','T','C','','',''),
('Tqtespla_edit',3,3,'tbt_factoryaskpriced','c_unit','单位','','Unit','Y','Y','Y','','T','C','','',''),
('Tqtespla_edit',4,4,'tbt_factoryaskpriced','c_price','单价','','Unit Price','Y','Y','Y','','T','N','','',''),
('Tqtespla_edit',5,5,'tbt_factoryaskpriced','c_qty','数量','','Quantity','Y','Y','Y','','T','N','','',''),
('Tqtespla_edit',6,6,'tbt_factoryaskpriced','c_amt','金额','','Amount','Y','Y','N','','T','N','','',''),
('Tqtespla_edit',7,7,'tbt_factoryaskpriced','c_quotgesasknum','客户询价单号','','Customer Inquiry No.','Y','Y','N','','T','C','','',''),
('Tqtespla_edit',8,8,'tbt_factoryaskpriced','c_pic','图片','','Picture','Y','Y','Y','','I','C','','',''),
('Tqtespla_edit',9,9,'tbt_factoryaskpriced','c_filename','相关文档','','Documents','Y','Y','Y','','T','C','','','');

-- Tqtespla_xls: Factoryaskprice.getPrtGooGodSelForXMLByGoonums (columns of the goods spreadsheet, in sheet order)
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('Tqtespla_xls',1,1,'tbt_factoryaskpriced','c_goonum','商品编号','','Goods No.','Y','Y','Y','Y','T','C','','',''),
('Tqtespla_xls',2,2,'tbt_factoryaskpriced','c_qty','数量','','Quantity','Y','Y','Y','','T','N','','','');

-- Tqtespla_desk: Factoryaskprice.getListFactoryaskpriceForXML (inquiry desk list; columns of tbt_factoryaskpriceh)
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('Tqtespla_desk',1,1,'tbt_factoryaskpriceh','c_factoryasknum','询价单号','','Inquiry No.','Y','Y','N','','T','C','','',''),
('Tqtespla_desk',2,2,'tbt_factoryaskpriceh','c_askdate','询价日期','','Inquiry Date','Y','Y','N','','D','C','','',''),
('Tqtespla_desk',3,3,'tbt_factoryaskpriceh','c_splnam','供应商','','Supplier','Y','Y','N','','T','C','','',''),
('Tqtespla_desk',4,4,'tbt_factoryaskpriceh','c_amt','金额','','Amount','Y','Y','N','','T','N','','',''),
('Tqtespla_desk',5,5,'tbt_factoryaskpriceh','c_status','状态','','Status','Y','Y','N','','T','C','','',''),
('Tqtespla_desk',6,6,'tbt_factoryaskpriceh','c_opername','操作人','','Operator','Y','Y','N','','T','C','','','');

-- Tqtecols: Factoryaskprice.getRegform (inquiry register, one row per inquiry line)
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('Tqtecols',1,1,'tbt_factoryaskpriceh','c_askdate','询价日期','','Inquiry Date','Y','Y','N','','D','C','','',''),
('Tqtecols',2,2,'tbt_factoryaskpriceh','c_splnam','供应商','','Supplier','Y','Y','N','','T','C','','',''),
('Tqtecols',3,3,'ta_stfcod','c_stfnam','采购员','','Buyer','Y','Y','N','','T','C','','',''),
('Tqtecols',4,4,'tbt_factoryaskpriced','c_goonum','商品编号','','Goods No.','Y','Y','N','','T','C','','',''),
('Tqtecols',5,5,'tbt_factoryaskpriced','c_gooname','商品名称','','Goods Name','Y','Y','N','','T','C','','',''),
('Tqtecols',6,6,'tbt_factoryaskpriced','c_price','单价','','Unit Price','Y','Y','N','','T','N','','',''),
('Tqtecols',7,7,'tbt_factoryaskpriceh','c_cursys','币别','','Currency','Y','Y','N','','T','C','','','');

-- inquiry_set: Factoryaskprice.getGdsplHistoryforcol (price history of a goods; the code aliases by table: fh, fd, sf;
-- its headers are the current names)
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('inquiry_set',1,1,'tbt_factoryaskpriceh','c_factoryasknum','询价单号','询价单号','Inquiry No.','Y','Y','N','','T','C','','',''),
('inquiry_set',2,2,'tbt_factoryaskpriceh','c_askdate','询价日期','询价日期','Inquiry Date','Y','Y','N','','D','C','','',''),
('inquiry_set',3,3,'tbt_factoryaskpriceh','c_splnam','供应商','供应商','Supplier','Y','Y','N','','T','C','','',''),
('inquiry_set',4,4,'tbt_factoryaskpriced','c_price','单价','单价','Unit Price','Y','Y','N','','T','N','','',''),
('inquiry_set',5,5,'tbt_factoryaskpriceh','c_cursys','币别','币别','Currency','Y','Y','N','','T','C','','',''),
('inquiry_set',6,6,'ta_stfcod','c_stfnam','采购员','采购员','Buyer','Y','Y','N','','T','C','','','');

-- Tqtesplas_edit: Factoryaskprice.getSuppliersForTqtesplaNew (both) / getGoocodForTqtesplaNew / getOneAskpriceForTqtesplaNew / doSaveForEnqNew / doUpdForEnqNew (supplier comparison per goods)
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('Tqtesplas_edit',1,1,'tbt_factoryaskpriced','c_goonum','商品编号','','Goods No.','Y','Y','N','Y','T','C','','',''),
('Tqtesplas_edit',2,2,'tbt_factoryaskpriced','c_gooname','商品名称','','Goods Name','Y','Y','N','','T','C','','',''),
('Tqtesplas_edit',3,3,'tbt_factoryaskpriced','c_price','单价','','Unit Price','Y','Y','Y','Y','T','N','','',''),
('Tqtesplas_edit',4,4,'tbt_factoryaskpriced','c_moq','起订量','','MOQ','Y','Y','Y','','T','N','','',''),
('Tqtesplas_edit',5,5,'tbt_factoryaskpriceh','c_cursys','币别','','Currency','Y','Y','Y','','S','C','','',''),
('Tqtesplas_edit',6,6,'tbt_factoryaskpriceh','c_splnam','供应商','','Supplier','Y','Y','N','','T','C','','',''),
('Tqtesplas_edit',7,7,'tbt_factoryaskpriceh','c_splnum','供应商编号','','Supplier No.','Y','Y','N','Y','T','C','','',''),
('Tqtesplas_edit',8,8,'tbt_factoryaskpriceh','c_usefullife','有效期','','Valid Until','Y','Y','Y','','D','C','','','');

-- A0309_Set: Factoryaskprice.updateSupToPro / updateProToSup (goods master columns; the main ones, c_mainflg M, are synced with supplier goods)
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('A0309_Set',1,1,'tba_goocod','c_goonum','商品编号','','Goods No.','Y','Y','Y','Y','T','C','M','',''),
('A0309_Set',2,2,'tba_goocod','c_goonam','商品名称','','Goods Name','Y','Y','Y','Y','T','C','M','',''),
('A0309_Set',3,3,'tba_goocod','c_splnum','供应商编号','','Supplier No.','Y','Y','Y','','T','C','M','',''),
('A0309_Set',4,4,'tba_goocod','c_splnam','供应商名称','','Supplier','Y','Y','Y','','T','C','M','',''),
('A0309_Set',5,5,'tba_goocod','c_refpurpri','参考采购价','','Purchase Price','Y','Y','Y','','T','N','M','',''),
('A0309_Set',6,6,'tba_goocod','c_splmoq','起订量','','MOQ','Y','Y','Y','','T','N','M','',''),
('A0309_Set',7,7,'tba_goocod','c_costcursys','采购币别','','Purchase Currency','Y','Y','Y','','T','C','M','','');

-- splgooinfo: Factoryaskprice.updateSupToPro / updateProToSup (supplier goods columns paired with A0309_Set)
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('splgooinfo',1,1,'tba_splgoocod','c_goonum','商品编号','','Goods No.','Y','Y','N','Y','T','C','','',''),
('splgooinfo',2,2,'tba_splgoocod','c_splcod','供应商编号','','Supplier No.','Y','Y','Y','Y','T','C','','',''),
('splgooinfo',3,3,'tba_splgoocod','c_splnam','供应商名称','','Supplier','Y','Y','Y','','T','C','','',''),
('splgooinfo',4,4,'tba_splgoocod','c_price','单价','','Unit Price','Y','Y','Y','','T','N','','',''),
('splgooinfo',5,5,'tba_splgoocod','c_moq','起订量','','MOQ','Y','Y','Y','','T','N','','',''),
('splgooinfo',6,6,'tba_splgoocod','c_cursys','币别','','Currency','Y','Y','Y','','T','C','','','');

-- Tqtesplas: Factoryaskprice.dataInput (columns of the inquiry import spreadsheet, in sheet order; c_splnam and c_stfnam carry the supplier and buyer numbers)
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('Tqtesplas',1,1,'tbt_factoryaskpriceh','c_askdate','询价日期','','Inquiry Date','Y','Y','Y','','D','C','','',''),
('Tqtesplas',2,2,'tbt_factoryaskpriceh','c_splnam','供应商编号','','Supplier No.','Y','Y','Y','','T','C','','',''),
('Tqtesplas',3,3,'ta_stfcod','c_stfnam','采购员代码','','Buyer No.','Y','Y','Y','Y','T','C','','',''),
('Tqtesplas',4,4,'tbt_factoryaskpriced','c_goonum','商品编号','','Goods No.','Y','Y','Y','','T','C','','',''),
('Tqtesplas',5,5,'tbt_factoryaskpriced','c_gooname','商品名称','','Goods Name','Y','Y','Y','','T','C','','',''),
('Tqtesplas',6,6,'tbt_factoryaskpriced','c_price','单价','','Unit Price','Y','Y','Y','','T','N','','',''),
('Tqtesplas',7,7,'tbt_factoryaskpriceh','c_cursys','币别','','Currency','Y','Y','Y','','T','C','','',''),
('Tqtesplas',8,8,'tbt_factoryaskpriced','c_moq','起订量','','MOQ','Y','Y','Y','','T','N','','',''),
('Tqtesplas',9,9,'tbt_factoryaskpriceh','c_remark','备注','','Remark','Y','Y','Y','','T','C','','','');

-- T0135_excel: Factoryaskprice.dataT0135Input (columns of the shipment plan customs-detail spreadsheet, in sheet order; no shipment plan table in the schema, so c_tblnum is empty)
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('T0135_excel',1,1,'','c_goonum','商品编号','','Goods No.','Y','Y','Y','Y','T','C','','',''),
('T0135_excel',2,2,'','c_qty','数量','','Quantity','Y','Y','Y','','T','N','','','');

-- Tqtext: Quoteshow.excQryEx (through DBA.entsp_tsmoddspqry_selByModnumAndDsplbl) / getGoodsByBarcodForXML (default module)
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('Tqtext',1,1,'tbt_quotationd','c_goonum','商品编号','','Item No.','Y','Y','Y','','T','C','','',''),
('Tqtext',2,2,'tbt_quotationd','c_gooname','品名','','Description','Y','Y','Y','','T','C','','',''),
('Tqtext',3,3,'tbt_quotationd','c_unit','单位','','Unit','Y','Y','Y','','S','C','','',''),
('Tqtext',4,4,'tbt_quotationd','c_qty','数量','','Quantity','Y','Y','Y','','T','N','','',''),
('Tqtext',5,5,'tbt_quotationd','c_saleprice','单价','','Unit Price','Y','Y','Y','','T','N','','',''),
('Tqtext',6,6,'tbt_quotationd','c_amt','金额','','Amount','Y','Y','N','','T','N','','',''),
('Tqtext',7,7,'tbt_quotationd','c_pic','图片','','Picture','Y','Y','Y','','I','C','','','');

-- Tqtext_edit: Quoteshow.getOneQuoteAddForXML / getOneQuoteUpdForXML (default module) / addNewQuotationNew / doUpdByQuotationNew
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('Tqtext_edit',1,1,'tbt_quotationd','c_goonum','商品编号','','Item No.','Y','Y','Y','','T','C','','',''),
('Tqtext_edit',2,2,'tbt_quotationd','c_gooname','品名','','Description','Y','Y','Y','','T','C','','',''),
('Tqtext_edit',3,3,'tbt_quotationd','c_unit','单位','','Unit','Y','Y','Y','','S','C','','',''),
('Tqtext_edit',4,4,'tbt_quotationd','c_qty','数量','','Quantity','Y','Y','Y','','T','N','','',''),
('Tqtext_edit',5,5,'tbt_quotationd','c_saleprice','单价','','Unit Price','Y','Y','Y','','T','N','','',''),
('Tqtext_edit',6,6,'tbt_quotationd','c_amt','金额','','Amount','Y','Y','N','','T','N','','',''),
('Tqtext_edit',7,7,'tbt_quotationd','c_pic','图片','','Picture','Y','Y','Y','','I','C','','','');

-- Stkakpraff_desk: Factoryaskprice.getListStockaskprcaffirmForXML (inquiry lines whose factory is to be confirmed)
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('Stkakpraff_desk',1,1,'tbt_quotegesaskd','c_quotgesasknum','询价单号','','Inquiry No.','Y','Y','N','','T','C','','',''),
('Stkakpraff_desk',2,2,'tbt_quotegesaskh','c_askdate','询价日期','','Inquiry Date','Y','Y','N','','D','C','','',''),
('Stkakpraff_desk',3,3,'tbt_quotegesaskh','c_stfnum','业务员','','Salesman','Y','Y','N','','T','C','','',''),
('Stkakpraff_desk',4,4,'tbt_quotegesaskd','c_goonum','产品编号','','Item No.','Y','Y','N','','T','C','','',''),
('Stkakpraff_desk',5,5,'tbt_quotegesaskd','c_gooname','产品名称','','Item Name','Y','Y','N','','T','C','','',''),
('Stkakpraff_desk',6,6,'tbt_quotegesaskd','c_pic','图片','','Picture','Y','Y','Y','','I','C','','',''),
('Stkakpraff_desk',7,7,'tbt_quotegesaskd','c_qty','数量','','Quantity','Y','Y','N','','T','N','','',''),
('Stkakpraff_desk',8,8,'tbt_quotegesaskd','c_status','状态','','Status','Y','Y','N','','T','C','','','');

-- Stkakpraff_qr: Factoryaskprice.ShowCheckPage (the factory quotes of one inquiry line, to choose one)
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('Stkakpraff_qr',1,1,'tbt_factoryaskpriceh','c_splnam','工厂名称','','Factory','Y','Y','N','','T','C','','',''),
('Stkakpraff_qr',2,2,'tbt_factoryaskpriced','c_goonum','产品编号','','Item No.','Y','Y','N','','T','C','','',''),
('Stkakpraff_qr',3,3,'tbt_factoryaskpriced','c_gooname','产品名称','','Item Name','Y','Y','N','','T','C','','',''),
('Stkakpraff_qr',4,4,'tbt_factoryaskpriced','c_price','单价','','Price','Y','Y','N','','T','N','','',''),
('Stkakpraff_qr',5,5,'tbt_factoryaskpriceh','c_cursys','币别','','Currency','Y','Y','N','','T','C','','',''),
('Stkakpraff_qr',6,6,'tbt_factoryaskpriceh','c_askdate','询价日期','','Inquiry Date','Y','Y','N','','D','C','','',''),
('Stkakpraff_qr',7,7,'tbt_factoryaskpriced','c_filename','相关文档','','Documents','Y','Y','N','','T','C','','','');

-- Qforecast_desk: Factoryaskprice.getQforecastList, and the grid of getQforecastForEdit
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('Qforecast_desk',1,1,'tbt_quotegesaskh','c_quotgesasknum','询价单号','','Inquiry No.','Y','Y','N','','T','C','','',''),
('Qforecast_desk',2,2,'tbt_factoryaskpriceh','c_factoryasknum','工厂询价单号','','Factory Inquiry No.','Y','Y','N','','T','C','','',''),
('Qforecast_desk',3,3,'tbt_factoryaskpriceh','c_splnam','工厂名称','','Factory','Y','Y','N','','T','C','','',''),
('Qforecast_desk',4,4,'tbt_quotegesaskd','c_goonum','产品编号','','Item No.','Y','Y','N','','T','C','','',''),
('Qforecast_desk',5,5,'tbt_quotegesaskd','c_gooname','产品名称','','Item Name','Y','Y','N','','T','C','','',''),
('Qforecast_desk',6,6,'tbt_factoryaskpriced','c_pic','图片','','Picture','Y','Y','N','','I','C','','',''),
('Qforecast_desk',7,7,'tbt_quotegesaskd','c_qty','数量','','Quantity','Y','Y','N','','T','N','','',''),
('Qforecast_desk',8,8,'tbt_factoryaskpriced','c_price','工厂报价','','Factory Price','Y','Y','N','','T','N','','',''),
('Qforecast_desk',9,9,'tbt_quoteforecasth','c_price','核算报价','','Forecast Price','Y','Y','N','','T','N','','',''),
('Qforecast_desk',10,10,'tbt_factoryaskpriced','c_filename','相关文档','','Documents','Y','Y','N','','T','C','','','');

-- Qforecast_bom: Factoryaskprice.getQforecastBomList and the grid of getQforecastBomForEdit (assemblies with parts)
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('Qforecast_bom',1,1,'tbt_quotegesaskh','c_quotgesasknum','询价单号','','Inquiry No.','Y','Y','N','','T','C','','',''),
('Qforecast_bom',2,2,'tbt_quotegesaskh','c_gesnam','客户名称','','Customer','Y','Y','N','','T','C','','',''),
('Qforecast_bom',3,3,'tbt_factoryaskpriceh','c_factoryasknum','工厂询价单号','','Factory Inquiry No.','Y','Y','N','','T','C','','',''),
('Qforecast_bom',4,4,'tbt_quotegesaskd','c_goonum','产品编号','','Item No.','Y','Y','N','','T','C','','',''),
('Qforecast_bom',5,5,'tbt_quotegesaskd','c_gooname','产品名称','','Item Name','Y','Y','N','','T','C','','',''),
('Qforecast_bom',6,6,'tbt_factoryaskpriced','c_pic','图片','','Picture','Y','Y','N','','I','C','','',''),
('Qforecast_bom',7,7,'tbt_quotegesaskd','c_qty','数量','','Quantity','Y','Y','N','','T','N','','',''),
('Qforecast_bom',8,8,'tbt_factoryaskpriced','c_price','工厂报价','','Factory Price','Y','Y','N','','T','N','','',''),
('Qforecast_bom',9,9,'tbt_quoteforecasth','c_price','核算报价','','Forecast Price','Y','Y','N','','T','N','','',''),
('Qforecast_bom',10,10,'tbt_factoryaskpriced','c_filename','相关文档','','Documents','Y','Y','N','','T','C','','','');

-- Qforecast_bomInfo: Factoryaskprice.getQforecastBomInfo (the parts of one assembly with their factory quotes)
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('Qforecast_bomInfo',1,1,'tbt_quotegesaskd','c_quotgesasknum','询价单号','','Inquiry No.','Y','Y','N','','T','C','','',''),
('Qforecast_bomInfo',2,2,'tbt_quotegesaskd','c_goonum','配件编号','','Part No.','Y','Y','N','','T','C','','',''),
('Qforecast_bomInfo',3,3,'tbt_quotegesaskd','c_gooname','配件名称','','Part Name','Y','Y','N','','T','C','','',''),
('Qforecast_bomInfo',4,4,'tbt_quotegesaskd','c_sonqty','单套数量','','Qty per Set','Y','Y','N','','T','N','','',''),
('Qforecast_bomInfo',5,5,'tbt_factoryaskpriceh','c_splnam','工厂名称','','Factory','Y','Y','N','','T','C','','',''),
('Qforecast_bomInfo',6,6,'tbt_factoryaskpriced','c_price','工厂报价','','Factory Price','Y','Y','N','','T','N','','','');

-- Qfcastapp_desk: Factoryaskprice.getQfcastappList (forecasts waiting for the user's approval)
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('Qfcastapp_desk',1,1,'tbt_quoteforecasth','c_quotgesasknum','询价单号','','Inquiry No.','Y','Y','N','','T','C','','',''),
('Qfcastapp_desk',2,2,'tbt_quoteforecasth','c_goonum','产品编号','','Item No.','Y','Y','N','','T','C','','',''),
('Qfcastapp_desk',3,3,'tbt_factoryaskpriced','c_gooname','产品名称','','Item Name','Y','Y','N','','T','C','','',''),
('Qfcastapp_desk',4,4,'tbt_quoteforecasth','c_cursys','币别','','Currency','Y','Y','N','','T','C','','',''),
('Qfcastapp_desk',5,5,'tbt_quoteforecasth','c_price','核算报价','','Forecast Price','Y','Y','N','','T','N','','','');

-- facquest: Factoryaskprice.doSearch, doSearchPrint and getColForListQuery (factory inquiry search, print and query columns)
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('facquest',1,1,'tbt_factoryaskpriceh','c_factoryasknum','询价单号','','Inquiry No.','Y','Y','N','','T','C','','',''),
('facquest',2,2,'tbt_factoryaskpriceh','c_askdate','询价日期','','Inquiry Date','Y','Y','N','','D','C','','',''),
('facquest',3,3,'tbt_factoryaskpriceh','c_splnam','工厂名称','','Factory','Y','Y','N','','T','C','','',''),
('facquest',4,4,'tbt_factoryaskpriced','c_goonum','产品编号','','Item No.','Y','Y','N','','T','C','','',''),
('facquest',5,5,'tbt_factoryaskpriced','c_gooname','产品名称','','Item Name','Y','Y','N','','T','C','','',''),
('facquest',6,6,'tbt_factoryaskpriced','c_qty','数量','','Quantity','Y','Y','N','','T','N','','',''),
('facquest',7,7,'tbt_factoryaskpriced','c_price','单价','','Price','Y','Y','N','','T','N','','',''),
('facquest',8,8,'tbt_factoryaskpriceh','c_cursys','币别','','Currency','Y','Y','N','','T','C','','','');

-- 系统选项 that the jobs read with no default of their own
-- DOCINFFILSYSDFTPTH: the document folder (attachments, pictures, documents of bills)
-- A0309_CUST_OPENVALUES: the goods columns opened besides the standard ones (none)
-- GESTRKORDBYSALEFLG: inquiries kept to their salesman; N, the default the code names
-- PURADMINMODE: T, each user sees his own bills (M: department managers see their department's)
INSERT INTO DBA.ts_opt (c_optnum,c_optval) VALUES
('DOCINFFILSYSDFTPTH','target/erpfiles/docs'),
('A0309_CUST_OPENVALUES',''),
('GESTRKORDBYSALEFLG','N'),
('PURADMINMODE','T');
