-- schema-users
-- Tables of the helper beans enterepknl.UsrPrmSesEJBBean, enterepusr.EntUsrSesBean, gesman.GesManSesBean,
-- postsample.PostSampleSesBean, trade.baseinfo.GoodpopedomBean, foreignbean.Interfaceconfig and
-- document.DocumentSesBean that the first commit's SQL does not name.
-- The beans also use tables of schema.sql: ts_usr (users), ta_stfcod (staff), tba_goocod, tba_splgoocod,
-- tba_cursys, tbt_documents, tbt_exportincinfo. The columns they need beyond those the code's SQL names
-- are added at the end of this file (to be folded into schema.sql).

-- 权限组明细: members of a rights group (splcontroller, systemadmin, watalltrk, productadmin ...);
-- c_subtyp 'U' = c_subid is a user id (ts_usr.c_id), 'G' = c_subid is a sub-group.
CREATE TABLE DBA.ts_prmgrpdtl (
  c_grpid VARCHAR(40) NOT NULL,
  c_subid VARCHAR(40) NOT NULL,
  c_subtyp VARCHAR(1) NOT NULL,
  PRIMARY KEY (c_grpid, c_subid, c_subtyp)
);

-- 模块权限: a user's rights on a module (Quotegask, Tqtespla, Tqtshow, A0309, Stockallot ...), 'T' = granted.
-- UsrPrmSesEJBBean.getModprm returns the flags in this column order (index 0 c_add ... 8 c_amtflg).
CREATE TABLE DBA.ts_modprm (
  c_usrid VARCHAR(40) NOT NULL,
  c_modnum VARCHAR(40) NOT NULL,
  c_add VARCHAR(1),
  c_upddpt VARCHAR(1),
  c_dspdpt VARCHAR(1),
  c_deldpt VARCHAR(1),
  c_upd VARCHAR(1),
  c_dsp VARCHAR(1),
  c_del VARCHAR(1),
  c_prt VARCHAR(1),
  c_amtflg VARCHAR(1),
  PRIMARY KEY (c_usrid, c_modnum)
);

-- 部门: c_dptmgr is the name (ts_usr.c_nam) of the department's manager.
CREATE TABLE DBA.ta_dptcod (
  c_dptcod VARCHAR(20) NOT NULL PRIMARY KEY,
  c_dptnam VARCHAR(60),
  c_dptmgr VARCHAR(40)
);

-- 客户负责用户: which users look after a customer (tba_gescod.c_gesnum).
CREATE TABLE DBA.tba_gesusr (
  c_gesnum VARCHAR(40) NOT NULL,
  c_usrid VARCHAR(40) NOT NULL,
  PRIMARY KEY (c_gesnum, c_usrid)
);

-- 客户联系人
CREATE TABLE DBA.tba_gesconman (
  c_gesnum VARCHAR(40) NOT NULL,
  c_connam VARCHAR(60),
  c_add VARCHAR(255),
  c_offtel VARCHAR(60),
  c_condut VARCHAR(60),
  c_conmbl VARCHAR(60),
  c_tratel VARCHAR(60),
  c_eml VARCHAR(120)
);

-- 客户跟进记录 (GesManSesBean.addOneTrk)
CREATE TABLE DBA.tbt_gestrk (
  c_gesnum VARCHAR(40),
  c_gesnam VARCHAR(255),
  c_gesconman VARCHAR(60),
  c_stfnum VARCHAR(40),
  c_stfnam VARCHAR(60),
  c_trkmot VARCHAR(60),
  c_makdate VARCHAR(30),
  c_subjec VARCHAR(255),
  c_gesbdy VARCHAR(4000),
  c_direct VARCHAR(20),
  c_purpose VARCHAR(255),
  c_gesgoo VARCHAR(255),
  c_trksta VARCHAR(1),
  c_remark VARCHAR(255),
  c_attname VARCHAR(255),
  c_remindnd VARCHAR(30)
);

-- 商品权限: c_purflag '1' = the user may act as purchaser of goods.
CREATE TABLE DBA.tba_goodpopedom (
  c_usrid VARCHAR(40) NOT NULL PRIMARY KEY,
  c_purflag VARCHAR(1)
);

-- 接口设置 (SPLASKPRC, QUOTEEXPOR, Stkakpraff ...)
CREATE TABLE DBA.ta_interfaceconfig (
  c_intcod VARCHAR(40) NOT NULL PRIMARY KEY,
  c_detail VARCHAR(2000)
);

-- 打印模板 (c_datasource: QUITEGASK, FACTORYASK, FACTORYASK2, TQTSHOW ...)
CREATE TABLE DBA.document_templet (
  c_documentnum VARCHAR(20) NOT NULL PRIMARY KEY,
  c_documentname VARCHAR(120),
  c_filename VARCHAR(255),
  c_createdate TIMESTAMP,
  c_createman VARCHAR(40),
  c_datasource VARCHAR(40),
  c_url VARCHAR(255),
  c_documenttype VARCHAR(20)
);

-- Columns of schema.sql tables that the beans above need (no-ops once schema.sql has them):
-- ts_usr: user id is a login name (string); c_nam user's name, c_actflg 'Y' = active, c_gdyflg 'Y' = 代购员.
ALTER TABLE IF EXISTS DBA.ts_usr ALTER COLUMN c_id SET DATA TYPE VARCHAR(40);
ALTER TABLE IF EXISTS DBA.ts_usr ADD COLUMN IF NOT EXISTS c_nam VARCHAR(40);
ALTER TABLE IF EXISTS DBA.ts_usr ADD COLUMN IF NOT EXISTS c_actflg VARCHAR(1) DEFAULT 'Y';
ALTER TABLE IF EXISTS DBA.ts_usr ADD COLUMN IF NOT EXISTS c_gdyflg VARCHAR(1);
-- ta_stfcod: the staff member's department (ta_dptcod.c_dptcod).
ALTER TABLE IF EXISTS DBA.ta_stfcod ADD COLUMN IF NOT EXISTS c_dptcod VARCHAR(20);
-- tba_cursys: currency names (Cursys.getCursysList rows: c_cursys, c_curnam, c_ecurnam, c_sign, c_exrate).
ALTER TABLE IF EXISTS DBA.tba_cursys ADD COLUMN IF NOT EXISTS c_curnam VARCHAR(40);
ALTER TABLE IF EXISTS DBA.tba_cursys ADD COLUMN IF NOT EXISTS c_ecurnam VARCHAR(40);
-- tbt_documents: the bill a document was made for and its kind (DocumentSesBean.getDocumentsList).
ALTER TABLE IF EXISTS DBA.tbt_documents ADD COLUMN IF NOT EXISTS c_billno VARCHAR(40);
ALTER TABLE IF EXISTS DBA.tbt_documents ADD COLUMN IF NOT EXISTS c_doctyp VARCHAR(10);
