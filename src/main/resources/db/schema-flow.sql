-- schema-flow
-- Tables of the helper beans trade.baseinfo.TradeflowregBean (approval flow settings) and
-- enterbean.BillNum (bill numbers). None of them is named by the first commit's SQL.
-- The flow's moves (tbt_tradeflowmove) and registry (tbt_tradeflowreg, c_flowcode + c_appurl, which
-- the approvers' inbox queries join) are in schema.sql.

-- 审批流程: one row per flow of a flow code (quotegesask, splaskpriceflow, qforecast,
-- quoteexportflow). A flow code may have several flows; the submitter picks one by c_flownum.
--   c_applyman  用户ID, comma separated, who may submit on this flow; empty = every user
--               (TradeflowregBean.getFlowListbystfnum)
CREATE TABLE DBA.tbt_tradeflownum (
  c_flowcode VARCHAR(50) NOT NULL,
  c_flownum VARCHAR(20) NOT NULL,
  c_flowname VARCHAR(255),
  c_applyman VARCHAR(4000),
  PRIMARY KEY (c_flowcode, c_flownum)
);

-- 审批环节: the steps of a flow, numbered 1, 2, 3 ... without gaps (the services step through
-- them one by one). When a service passes no flow number, the flow with the lowest c_flownum of
-- the flow code is taken.
--   c_appman   审批人: user IDs, comma separated (e.g. "u1,u2"). A step that first asks the
--              manager(s) of the submitter's department ends in ",*" (e.g. "u1,u2,*" or "*").
--   c_appterm  环节条件: empty = the step always applies; otherwise a SELECT that returns a row when
--              the step applies; the services put the bill number in place of v_quotgesasknum,
--              v_quotnum, v_factoryasknum or v_listno before running it. The text "null" makes
--              the services skip the step.
CREATE TABLE DBA.tbt_tradeflowsetting (
  c_flowcode VARCHAR(50) NOT NULL,
  c_flownum VARCHAR(20) NOT NULL,
  c_tacheseqno INTEGER NOT NULL,
  c_tachename VARCHAR(255),
  c_appman VARCHAR(4000),
  c_appterm VARCHAR(4000),
  PRIMARY KEY (c_flowcode, c_flownum, c_tacheseqno)
);

-- 单据编号: one row per bill type (Factoryask, Quotegask, Quotation, Tqtespla, T0135 ...), added
-- with the defaults below the first time a number of that type is asked for.
--   c_numflag  编号方式, handed to the forms: H = the number may be edited; A, Z = not editable
--   c_prefix   前缀;  c_numlen  流水号位数;  c_curnum  the last number given
CREATE TABLE DBA.tbt_billnumset (
  c_billtype VARCHAR(50) NOT NULL,
  c_numflag VARCHAR(10) DEFAULT 'A' NOT NULL,
  c_prefix VARCHAR(50) DEFAULT '' NOT NULL,
  c_numlen INTEGER DEFAULT 6 NOT NULL,
  c_curnum INTEGER DEFAULT 0 NOT NULL,
  PRIMARY KEY (c_billtype)
);
