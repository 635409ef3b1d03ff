-- Tqtext: Quoteshow.excQryEx (through DBA.entsp_tsmoddspqry_selByModnumAndDsplbl) / getGoodsByBarcodForXML (default module)
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('Tqtext',1,1,'tbt_quotationd','c_goonum','商品编号','','Item No.','Y','Y','Y','','T','C','','',''),
('Tqtext',2,2,'tbt_quotationd','c_gooname','品名','','Description','Y','Y','Y','','T','C','','',''),
('Tqtext',3,3,'tbt_quotationd','c_qty','数量','','Quantity','Y','Y','Y','','T','N','','',''),
('Tqtext',4,4,'tbt_quotationd','c_saleprice','单价','','Unit Price','Y','Y','Y','','T','N','','',''),
('Tqtext',5,5,'tbt_quotationd','c_amt','金额','','Amount','Y','Y','N','','T','N','','',''),
('Tqtext',6,6,'tbt_quotationd','c_pic','图片','','Picture','Y','Y','Y','','I','C','','','');

-- Tqtext_edit: Quoteshow.getOneQuoteAddForXML / getOneQuoteUpdForXML (default module) / addNewQuotationNew / doUpdByQuotationNew
INSERT INTO DBA.ts_moddspqry (c_modnum,c_ord,c_qryord,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_colenam,c_dsplbl,c_openflg,c_editflg,c_sysmustselflg,c_inputtyp,c_datatyp,c_mainflg,c_cdslstid,c_clsnum) VALUES
('Tqtext_edit',1,1,'tbt_quotationd','c_goonum','商品编号','','Item No.','Y','Y','Y','','T','C','','',''),
('Tqtext_edit',2,2,'tbt_quotationd','c_gooname','品名','','Description','Y','Y','Y','','T','C','','',''),
('Tqtext_edit',3,3,'tbt_quotationd','c_qty','数量','','Quantity','Y','Y','Y','','T','N','','',''),
('Tqtext_edit',4,4,'tbt_quotationd','c_saleprice','单价','','Unit Price','Y','Y','Y','','T','N','','',''),
('Tqtext_edit',5,5,'tbt_quotationd','c_amt','金额','','Amount','Y','Y','N','','T','N','','',''),
('Tqtext_edit',6,6,'tbt_quotationd','c_pic','图片','','Picture','Y','Y','Y','','I','C','','','');
