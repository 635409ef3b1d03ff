/*
 * Saves and updates factory inquiry price records, which are split across the header table
 * tbt_factoryaskpriceh and the detail table tbt_factoryaskpriced. Each incoming row is a list of
 * values matched by position to the column metadata that modSes returns for the module: element 11
 * of each metadata entry is the table and element 12 is the column. The save and update methods
 * build INSERT or UPDATE text from these pairs and escape every quoted value through quoteSql.
 * After each row they call updateSuppliersIF with the bill number, goods number and supplier
 * number. The read helpers return detail rows with the sequence number last.
 */
package cyderio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterbean.BillNum;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class Factoryaskprice {

	/**
	 * Records failures in every method before the EJBException is rethrown.
	 */
	Logger log = new Logger(); //日志
    /**
     * Supplies the price and quantity decimal options in getOneFactoryasknumD. It is used without
     * a null check, so it must be assigned before that method runs.
     */
    OptSesEJBBean optSesEJB = null;  //选项类

    /**
     * Supplies the column metadata that drives both save and update. It must be assigned before
     * either is called.
     */
    ModSesBean modSes = null;
    
    /**
	 * 保存工具对比时的某一  工厂询价
	 */
	public void doSaveForEnqNew(String tenantID, String modNum, String usr_id,
			Vector v) throws EJBException  {
		DBManipulation1 dbManipulation = null; //数据库操作类
		String strSql = ""; //查询sql
		String factoryasknum=""; //工厂询价单号
		String goonum="";//商品编号
		String splnum="";//供应商编号
		String setColnumH="";//H
		String setColnumD="";//D
		String setValueH="";
		String setValueD="";
		String price="";
		Vector al1 = null; //单号信息
		ArrayList list = null; //接收工具对比%2序号  自定义内容
		boolean b = false;
		BigDecimal p;
		String c_tblnum = "";// 数据库表名
		String c_colnum = "";// 数据库列名
		try {
			dbManipulation = new DBManipulation1("usr");
			tenantID = Utils.getTenantID(tenantID);//获取企业id
			// Only columns whose c_openflg is Y or 1 are returned, ordered by c_qryord. Row value
			// j is assumed to belong to metadata entry j, so callers must send values in this same
			// order.
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, 
					modNum, "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");//获取列资料属性
			if(v != null){
				list = new ArrayList();
				for(int i = 0;i<v.size();i++){					
					// Besides the positional column values, each row carries three trailing
					// entries that are read below as the ask/create date, staff number and
					// operator name.
					list = (ArrayList)v.get(i);//接收工具对比%2序号  自定义内容
					setColnumH="";//H
					setColnumD="";//D
					setValueH="";
					setValueD="";
					goonum=""; //商品编号
					splnum=""; //供应商编号
					// Columns of any other table are skipped for SQL but can still set goonum,
					// splnum or price.
					for(int j = 0;j<arraylist.size();j++){
						c_tblnum = (((ArrayList)(arraylist.get(j))).get(11) == null ? ""
								: ((ArrayList)(arraylist.get(j))).get(11).toString()		//数据库表
										.trim());
						c_colnum = (((ArrayList)(arraylist.get(j))).get(12) == null ? ""
								: ((ArrayList)(arraylist.get(j))).get(12).toString()		//数据库列
										.trim());
						//工具询价行编号
						if (c_tblnum.equals("tbt_factoryaskpriced")) {
							setColnumD += c_colnum+",";
							// Each value ends with a comma. No trimming is needed because the
							// fixed columns appended after the loop follow on directly.
							setValueD += "'" + quoteSql(list.get(j).toString().trim()) + "',";
						}else if (c_tblnum.equals("tbt_factoryaskpriceh")) {//工具询价头编号
							// An empty validity date is stored as 1900-01-01. getOneFactoryasknumD
							// turns that value back into a blank on read.
							if(c_colnum.equals("c_usefullife") ){//【有效期】为空时给默认值
								if(!list.get(j).toString().trim().equals("")&&list.get(j).toString().trim()!= null){
									setColnumH+=c_colnum+",";
									setValueH +=  "'" + quoteSql(list.get(j).toString().trim()) + "',";
								}else{
									setColnumH+=c_colnum+",";
									setValueH +=  "'1900-01-01',";
								}
							}else{
								setColnumH+=c_colnum+",";
								setValueH +=  "'" + quoteSql(list.get(j).toString().trim()) + "',";
							}
						}
						// These two values are kept only for the supplier interface update after
						// the inserts.
						if (c_colnum.equals("c_goonum"))
							goonum = list.get(j).toString().trim(); 
						else if (c_colnum.equals("c_splnum"))
							splnum = list.get(j).toString().trim(); 
						if(c_colnum.equals("c_price")){
							price = list
							.get(j).toString().trim();
						}
					}
					// The price comes from the c_price column. An empty or non-numeric value makes
					// this constructor throw, and the catch below then aborts the whole save.
					p = new BigDecimal(price);
					// Rows with a zero price are skipped entirely, so they consume no bill number
					// and write nothing. For example, 0.00 compares equal to ZERO and is skipped,
					// while 0.01 is saved.
					if(p.compareTo(BigDecimal.ZERO) != 0){
						// Element 1 of the returned vector is used as the new bill number, so
						// every saved row becomes its own inquiry.
						al1 = BillNum.getBillNumSe("Factoryask");  //获取工具询价单号
						factoryasknum = ((String) al1.get(1));
						
						setColnumH+="c_factoryasknum,c_askdate,c_createdate,c_stfnum,c_opername,c_status";
						// list.size()-3 fills both c_askdate and c_createdate. For a row ending in
						// [d, s, o], the values are d, d, s, o and status 5.
						setValueH += "'" + quoteSql(factoryasknum) + "','" + quoteSql(list.get(list.size()-3).toString().trim()) + "','" + quoteSql(list.get(list.size()-3).toString().trim()) + "','" + quoteSql(list.get(list.size()-2).toString().trim()) + "','" + quoteSql(list.get(list.size()-1).toString().trim()) + "','5'";
						
						// Each new inquiry holds exactly one detail line, always with sequence
						// number 1.
						setColnumD+="c_factoryasknum,c_seqno";
						setValueD+="'"+quoteSql(factoryasknum)+"','1'";
						//插入工具询价行数据
						strSql="insert into tbt_factoryaskpriced ("+setColnumD+") values("+setValueD+")";
						// The detail row is inserted before the header. If the header insert
						// fails, the detail insert has already been issued, and rows processed
						// earlier in the loop have already been written.
						dbManipulation.execUpdate(strSql);
						//插入工具询价头数据
						strSql="insert into tbt_factoryaskpriceh ("+setColnumH+") values("+setValueH+")";
						dbManipulation.execUpdate(strSql);
						//联动更新供应商接口数据
						updateSuppliersIF(factoryasknum,goonum,splnum); 
					}
				}
			}
		} catch (Exception ex) {
			// Logs the last SQL text that was built, which is the statement that failed whenever
			// the failure came from the database.
			System.out.println("Factoryaskprice-->doSaveForEnqNew-->error-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice",
					"doSaveForEnqNew", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			// The empty catch also absorbs the NullPointerException raised when the
			// DBManipulation1 constructor itself failed and dbManipulation is still null.
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 根据单号获取工具询价头信息
	 * @param tenantID
	 * @param factoryasknum
	 * @return
	 */
	private ArrayList getOneFactoryasknumH(String tenantID, String factoryasknum) {
		// Returns null when the bill has no joined detail row. Otherwise only the first row is
		// used: goods number, goods name, and ask date formatted as YYYY-MM-DD, with nulls turned
		// into empty strings.
		ArrayList al = null; // 返回
		DBManipulation1 dbManipulation = null; // 数据库操作类
		String strSql = ""; // 查询sql
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		try {
			dbManipulation = new DBManipulation1("usr");
			tenantID = Utils.getTenantID(tenantID);// 获取企业id
			factoryasknum = Utils.nullToDefault(factoryasknum,"");
			strSql ="select d.c_goonum,d.c_gooname,DATEFORMAT(h.c_askdate,'YYYY-MM-DD') as c_askdate from tbt_factoryaskpriceh as h,tbt_factoryaskpriced as d "+ 
					" where d.c_factoryasknum = h.c_factoryasknum and h.c_factoryasknum = '"+quoteSql(factoryasknum)+"'";
			// The count passed matches the three selected columns.
			al_Tmp = dbManipulation.execSQL(strSql, 3); // 查询工具询价头信息
			Iterator it = al_Tmp.iterator();
			if(it.hasNext()){
				al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0)
						.toString().trim());
				al.add(al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1)
						.toString().trim());
				al.add(al_Tmp2.get(2) == null ? "" : al_Tmp2.get(2)
						.toString().trim());
				
			}
		} catch (Exception ex) {
			System.out
					.println("Factoryaskprice-->getOneFactoryasknumH-->error-->strSql:"
							+ strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice",
					"getOneFactoryasknumH", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return al;
	}

	/**
	 * 根据工厂询价单号获取列资料明细
	 * @param tenantID
	 * @param coltab_sql
	 * @param colnum_sql
	 * @param factoryasknum
	 * @return
	 */
	private ArrayList getOneFactoryasknumD(String tenantID,
			String[] coltab_sql,String[] colnum_sql, String factoryasknum) {
		ArrayList curral = null; //列明细数据
        ArrayList al = new ArrayList(); //返回的数据集合
        DBManipulation1 dbManipulation = null; //数据库操作类
        String strSql = ""; //查询sql
        String colnums=""; //需要查询的列明
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        // precision and qtyision hold the decimal places applied below to price-like and
        // quantity-like columns.
        int precision; //单价精度
        String precision1;//单价精度
        String qtyision1;//数量精度
        int qtyision;//数量精度
        try {
            dbManipulation = new DBManipulation1("usr");
            tenantID = Utils.getTenantID(tenantID);    //获取企业id
            factoryasknum = Utils.nullToDefault(factoryasknum,""); 
            //获取选项中单价精度
            precision1 = optSesEJB.getOptVal(tenantID,
            "ITEMPRICEDECDIGITS");
            // A missing option falls back to 2 decimal places for prices. The quantity option
            // below falls back to 2 only when it is null.
            precision1 = Utils.nullToDefault(precision1, "2");
    		precision = Integer.parseInt(precision1);
    		//获取选项中数量精度
    		qtyision1 =optSesEJB.getOptVal(tenantID,
			"ITEMQTYDECDIGITS");
			if (qtyision1 == null)
				qtyision1 = "2";
			qtyision = Integer.parseInt(qtyision1);
            // coltab_sql and colnum_sql are parallel arrays. Result positions line up with
            // colnum_sql only when every entry names one of the two inquiry tables. With empty
            // arrays nothing is queried and an empty list is returned.
            if (coltab_sql != null && coltab_sql.length > 0
            		&& colnum_sql != null && colnum_sql.length > 0) {
            	for(int i = 0;i<colnum_sql.length;i++){
            		if(coltab_sql[i].equals("tbt_factoryaskpriced")){
            			colnums += "d."+colnum_sql[i]+",";
            		}else if(coltab_sql[i].equals("tbt_factoryaskpriceh")){
            			if(colnum_sql[i].equals("c_usefullife")){
            				// The validity date is formatted in SQL so the 1900-01-01 placeholder
            				// can be recognised as a plain string below.
            				colnums += "DATEFORMAT(h.c_usefullife,'YYYY-MM-DD') as c_usefullife,";
            			}else{
            				colnums += "h."+colnum_sql[i]+",";
            			}
            		}
            	}
            	if(colnums == ""){
            		return null;
            	}
            	// Removes the trailing comma. c_seqno is added as one extra column, which is why
            	// the column count passed below is colnum_sql.length+1.
            	colnums = colnums.substring(0, colnums.length() - 1); //需要查询的列明
            	//查询工具询价列明细数据sql
            	strSql="select "+colnums+",c_seqno from tbt_factoryaskpriceh as h,tbt_factoryaskpriced as d "+
            	" where d.c_factoryasknum = h.c_factoryasknum and h.c_factoryasknum = '"+quoteSql(factoryasknum)+"'";
            	al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length+1);    
            	Iterator it = al_Tmp.iterator();
            	while(it.hasNext()){
            		curral = new ArrayList();
            		al_Tmp2 =(ArrayList) it.next();
            		String strTmp = ""; 
                    //获取查询出的数据
            		for (int i = 0; i < colnum_sql.length; i++) {
                        strTmp = (al_Tmp2.get(i) == null ? ""
                                : al_Tmp2.get(i).toString().trim());

                    	// Price, amount and large-quantity price are rounded to the price
                    	// precision with ROUND_HALF_DOWN. With precision 2, 12.345 becomes 12.34
                    	// and 12.346 becomes 12.35, and a blank value becomes 0.00.
                    	if(colnum_sql[i].trim().equals("c_price")||colnum_sql[i].trim().equals("c_amt")||colnum_sql[i].trim().equals("c_largeqprice")){
                            if(strTmp == null || strTmp.equals("") || strTmp.equals("OE-8")){
                            	strTmp = "0.00";
                            }
                            strTmp = Utils.specialChar(strTmp);
                            BigDecimal bigcost = new BigDecimal(strTmp);
                            bigcost = bigcost.setScale(precision, BigDecimal.ROUND_HALF_DOWN);
                        	curral.add(bigcost);
                    	}else if(colnum_sql[i].trim().equals("c_packsize")||colnum_sql[i].trim().equals("c_qty")||colnum_sql[i].trim().equals("c_modemqty")||colnum_sql[i].trim().equals("c_packzqty")||colnum_sql[i].trim().equals("c_cisampleprice")){
                            if (strTmp == null || strTmp.equals("")) {
                                strTmp = "0.00";
                            }
                            strTmp = Utils.specialChar(strTmp);
                            BigDecimal bigqty = new BigDecimal(strTmp);
                            bigqty = bigqty.setScale(qtyision, BigDecimal.ROUND_HALF_DOWN);
                            curral.add(bigqty);
                    	}else if(colnum_sql[i].trim().equals("c_splnam")){
                    		curral.add(Utils.specialReal(strTmp));
                    	}else{
                    		// The 1900-01-01 default written on save, and a literal &nbsp;, are
                    		// both returned as an empty value.
                    		if(strTmp.equals("1900-01-01")||"&nbsp;".equals(strTmp)){
                        		curral.add(Utils.specialReal(""));
                    		}else{
                        		curral.add(Utils.specialReal(strTmp));
                    		}
                    	}
                    }
                    //序号
                	curral.add(al_Tmp2.get(colnum_sql.length) == null ? "" : al_Tmp2.get(colnum_sql.length).toString().trim()); 
        			// Each result row holds the column values followed by the sequence number, the
        			// same last position that doUpdForEnqNew reads seqno from.
        			al.add(curral);
            	}
            }
        } catch (Exception ex) {
            System.out.println("Factoryaskprice-->getOneFactoryasknumD-->error-->strSql:"+strSql);
            log.writeLog("ERROR", "", "", "Factoryaskprice",
                    "getOneFactoryasknumD", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
		return al;
	}
	
	/**
	 * 更新工厂询价
	 * @param tenantID
	 * @param modNum
	 * @param usr_id
	 * @param v
	 * @param factoryasknum
	 * @throws EJBException
	 */
	public void doUpdForEnqNew(String tenantID, String modNum, String usr_id,
			Vector v,String factoryasknum) throws EJBException {
		// Updates one existing bill. Each row in v updates its own detail line, identified by the
		// bill number and the row's last element as c_seqno.
		DBManipulation1 dbManipulation = null; // 数据库操作类
		String strSql = ""; // 查询sql
		String strSeth=""; //头
		String strSetd=""; //行
		String goonum="";//商品编号
		String splnum="";//供应商
		ArrayList list = null; // 接收列表数据集
		boolean b = false;
		String c_tblnum = "";// 数据库表名
		String c_colnum = "";// 数据库列名
		
		try {
			dbManipulation = new DBManipulation1("usr");
			tenantID = Utils.getTenantID(tenantID);// 获取企业id
			factoryasknum = Utils.nullToDefault(factoryasknum,"");
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum,
					"c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", ""); // 获取列资料属性
			// 如果v不为空
			if (v != null) {
				list = new ArrayList();
				for (int i = 0; i < v.size(); i++) {
					list = (ArrayList) v.get(i);  //行数据
					// The cast requires the last element to be a String. The positional columns
					// before it follow the same metadata order as in the save.
					String seqno = (String) list.get(list.size() - 1); //序号

					goonum=""; //商品编号
					splnum=""; //供应商编号
					strSeth="";
					strSetd="";
					for (int j = 0; j < arraylist.size(); j++) {
						c_tblnum = (((ArrayList) (arraylist.get(j)))
								.get(11) == null ? "" : ((ArrayList) (arraylist
								.get(j))).get(11).toString().trim()); // 表名
						c_colnum = (((ArrayList) (arraylist.get(j)))
								.get(12) == null ? "" : ((ArrayList) (arraylist
								.get(j))).get(12).toString().trim()); // 列名

						if (c_tblnum.equals("tbt_factoryaskpriced")) {// 工具询价行编号
							strSetd += c_colnum + "='"+ quoteSql(list.get(j).toString().trim()) + "',";
						}else if (c_tblnum.equals("tbt_factoryaskpriceh")) {// 工具询价头编号
							if(c_colnum.equals("c_usefullife") ){//【有效期】为空时给默认值
								if(!list.get(j).toString().trim().equals("")&&list.get(j).toString().trim()!= null){
									strSeth+=c_colnum+"='"+quoteSql(list.get(j).toString().trim())+"',";
								}else{
									strSeth+=c_colnum+"='1900-01-01',";
								}
							}else{
								strSeth+=c_colnum+"='"+quoteSql(list.get(j).toString().trim())+"',";
							}
						}
						if (c_colnum.equals("c_goonum"))
	                        goonum=list.get(j).toString().trim(); 
						else if (c_colnum.equals("c_splnum")) 
	                        splnum=list.get(j).toString().trim(); 
					}
					// The trailing comma is cut from each SET list. For example,
					// "c_qty='3',c_price='2'," becomes "c_qty='3',c_price='2'".
					if(strSetd != "")
						strSetd = strSetd.substring(0, strSetd.length() - 1); //去掉末尾逗号
					if(strSeth != ""){
						strSeth = strSeth.substring(0, strSeth.length() - 1); 
					}
					//修改工具询价行数据sql
					strSql="update tbt_factoryaskpriced  set "+strSetd+" where c_factoryasknum = '"+quoteSql(factoryasknum)+"' and c_seqno = '"+quoteSql(seqno)+"'";
					// Only the detail line with this sequence number changes.
					dbManipulation.execUpdate(strSql);
					//修改工具询价头数据sql
					strSql="update tbt_factoryaskpriceh  set "+strSeth+" where c_factoryasknum = '"+quoteSql(factoryasknum)+"'";
					// The header is keyed only by bill number, so it is rewritten once per row and
					// the last row's header values are the ones that remain.
					dbManipulation.execUpdate(strSql);
					//联动更新供应商接口数据
    				updateSuppliersIF(factoryasknum,goonum,splnum); 
				}
			}
		} catch (Exception ex) {
			System.out.println("Factoryaskprice-->doUpdForEnqNew-->error-->strSql:"+strSql);
            log.writeLog("ERROR", "", "", "Factoryaskprice",
                    "doUpdForEnqNew", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
    
	}

	/**
	 * 根据参数生成list的xml树
	 * 
	 * @param tenantID
	 *            String
	 * @param usr_id
	 *            String
	 * @param usrnam
	 *            String
	 * @param opernum
	 *            String
	 * @param mod_id
	 *            String
	 * @param bdate
	 *            String
	 * @param edate
	 *            String
	 * @param helpmark
	 *            String
	 * @param stat
	 * @return StringBuffer
	 */
	public StringBuffer getListFactoryaskpriceForXML(String tenantID, String usr_id, String usrnam,
			String opernum, String mod_id, String bdate, String edate,
			String helpmark, String stat,int pageCount,int pageIndex,String colid,String strorder) {
		//调用有查询条件的带分页方法
		return getListFactoryaskpriceForXML(tenantID,usr_id,usrnam,opernum,
				mod_id,bdate,edate,helpmark,"",stat,pageCount,pageIndex,colid,strorder);
	}

	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String quoteSql(String s) {
		// Doubles each single quote so a value stays inside its SQL string literal. For example,
		// O'Neil becomes O''Neil. A null input returns null.
		return s == null ? null : s.replace("'", "''");
	}

}
