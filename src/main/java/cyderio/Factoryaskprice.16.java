/*
 * Copies goods attributes from the goods table tba_goocod into the supplier-goods table
 * tba_splgoocod for one goods number. updateSupToPro reads two column-property lists through the
 * modSes session bean. It pairs each supplier-goods column with its goods-table source by a fixed
 * name mapping, and from those pairs builds three comma lists: an UPDATE SET clause, an INSERT
 * column list and a matching SELECT list. The isflag check then chooses between updating the
 * existing supplier rows and inserting new ones, and one statement runs on a per-tenant connection
 * that is closed in finally.
 */
package cyderio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import java.util.ArrayList;

import javax.ejb.EJBException;

public class Factoryaskprice {

	/**
	 * Used only in the catch block, to record the failure message before it is rethrown.
	 */
	Logger log = new Logger();

	/**
	 * Starts null and is never assigned in this class, so code in the same package must set it
	 * before updateSupToPro runs; otherwise the first getColPrpViaModNum call throws a
	 * NullPointerException, which the catch turns into an EJBException.
	 */
	ModSesBean modSes = null;
	
	
	/**
	 * @Metho:将市场价同步到供应商对应商品表
	 */
	public void updateSupToPro(String tenantID, String goonum, String splnum) {
		// Stays null if anything before the constructor call throws; the finally block then fails
		// on it inside its own try, and that failure is ignored.
		DBManipulation1 dbManipulation = null;
		String modNum1 = "A0309_Set";
		String modNum2 = "splgooinfo";
		// sqlSet collects "ts.target=tg.source," pairs for the UPDATE. strSql is declared outside
		// the try so the catch can print the statement that failed, or an empty string when the
		// failure came before the statement was built.
		String sqlSet = "";
		String strSql = "";
	
		try {
			// Null goonum and splnum become empty strings, so the later replace and equals calls
			// cannot throw on null.
			tenantID = Utils.getTenantID(tenantID);
			goonum = Utils.nullToDefault(goonum, "");
			splnum = Utils.nullToDefault(splnum, "");
			// goonum with single quotes doubled, for use inside SQL string literals
			String sqlGoonum = goonum.replace("'", "''");
			
			// The connection opened here is released only in the finally block, on both the
			// success and the failure paths.
			dbManipulation = new DBManipulation1("usr", tenantID);

			//获取批发价字段，用于关联与供应商对应商品表字段
			//sj:市场价  tba_goocod
			ArrayList list1 = modSes.getColPrpViaModNum(tenantID,modNum1,"c_qryord","", " and c_mainflg='M' ","");
			//gys:供应商对应商品表 tba_splgoocod
			ArrayList list2 = modSes.getColPrpViaModNum(tenantID,modNum2,"c_qryord","","","");

			// Each holds the trimmed entry at index 12 of the current row, read as a column name;
			// a null entry becomes "" and matches no branch.
			String c_colnum1 = "", c_colnum2 = "";
			// colnums and values grow in parallel, so the nth name in colnums is filled by the nth
			// expression in values. The goods number and goods name are seeded here, the name by a
			// subquery on tba_goocod, which is why the c_goonam branch below adds only to sqlSet.
			String colnums = "c_goonum,c_goonam,";
			// Example: goonum A'B becomes A''B, giving "'A''B',(select tgd.c_goonam from
			// tba_goocod as tgd where tgd.c_goonum = 'A''B'),".
			String values = "'" + sqlGoonum + "',(select tgd.c_goonam from tba_goocod as tgd where tgd.c_goonum = '" + sqlGoonum + "'),";
			/**
			 * 显示字段匹配
			 * 1.c_splcod = c_splnum
			 * 2.c_splnam = c_splnam
			 * 3.c_splgoonum = c_splgoonum
			 * 4.c_moq = c_splmoq
			 * 5.c_periods = c_periods
			 * 6.c_price = c_refpurpri
			 * 7.c_largeqprice = c_largeqprice
			 * 8.c_goonam = c_goonam
			 * 9.c_splgoonam = c_splgoonam
			 * 10.c_unit = c_basunt
			 */
			for(int i = 0; i < list2.size(); i++) {  
				// The outer loop walks the supplier-goods columns, so the order of the generated
				// assignments and columns follows the order of list2.
				c_colnum2 = ((ArrayList)list2.get(i)).get(12) == null ? "" : ((ArrayList)list2.get(i)).get(12).toString().trim();
				// The inner loop searches the goods-table columns for the source paired with
				// c_colnum2. Every matching branch ends in a break, either its own or the shared
				// one after the chain, so at most one pair is added per target column. A list1 row
				// with no pair reaches the continue.
				for(int j = 0; j < list1.size(); j++){
					c_colnum1 = ((ArrayList)list1.get(j)).get(12) == null ? "" : ((ArrayList)list1.get(j)).get(12).toString().trim();
					// Example: a list2 row named c_moq and a list1 row named c_splmoq hit the
					// c_moq branch. It appends "ts.c_moq=tg.c_splmoq," to sqlSet, "c_moq," to
					// colnums and "c_splmoq," to values. A pair is added only when both names
					// occur in their lists, so a target whose source is absent from list1 is left
					// out of both statements.
					if(c_colnum2.equals("c_splcod") && c_colnum1.equals("c_splnum")) {
						sqlSet += "ts.c_splcod=tg.c_splnum,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
						break;
					} else if(c_colnum2.equals("c_splnam") && c_colnum1.equals("c_splnam")) {
						sqlSet += "ts.c_splnam=tg.c_splnam,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
						break;
					} else if(c_colnum2.equals("c_splgoonum") && c_colnum1.equals("c_splgoonum")) {
						sqlSet += "ts.c_splgoonum=tg.c_splgoonum,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
						break;
					} else if(c_colnum2.equals("c_moq") && c_colnum1.equals("c_splmoq")) {
						sqlSet += "ts.c_moq=tg.c_splmoq,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
						break;
					} else if(c_colnum2.equals("c_periods") && c_colnum1.equals("c_periods")) {
						sqlSet += "ts.c_periods=tg.c_periods,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
						break;
						
					} else if(c_colnum2.equals("c_remark") && c_colnum1.equals("c_ex20")) {
						sqlSet += "ts.c_remark=tg.c_ex20,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
						break;
					} else if(c_colnum2.equals("c_price") && c_colnum1.equals("c_refpurpri")) {
						sqlSet += "ts.c_price=tg.c_refpurpri,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";

					} else if(c_colnum2.equals("c_largeqprice") && c_colnum1.equals("c_largeqprice")) {
						sqlSet += "ts.c_largeqprice=tg.c_largeqprice,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
						
					} else if(c_colnum2.equals("c_goonam") && c_colnum1.equals("c_goonam")) {
						// Only the SET clause gets this pair, because the INSERT already takes the
						// name from the seeded subquery, and adding c_goonam to colnums would name
						// the column twice.
						sqlSet += "ts.c_goonam=tg.c_goonam,";

					} else if(c_colnum2.equals("c_splgoonam") && c_colnum1.equals("c_splgoonam")) {
						sqlSet += "ts.c_splgoonam=tg.c_splgoonam,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
						
					} else if(c_colnum2.equals("c_unit")  && c_colnum1.equals("c_basunt") ) {
						// c_basunt feeds both c_unit here and c_basunit further down, so both
						// target columns receive the same value.
						sqlSet += "ts.c_unit=tg.c_basunt,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
					
					} else if(c_colnum2.equals("c_standard") && c_colnum1.equals("c_ex3")) {
						sqlSet += "ts.c_standard=tg.c_ex3,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
					} else if(c_colnum2.equals("c_splquotedate")  && c_colnum1.equals("c_splquotedate")) {
						sqlSet += "ts.c_splquotedate=tg.c_splquotedate,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
					} else if(c_colnum2.equals("c_packmode") && c_colnum1.equals("c_packmode")) {
						sqlSet += "ts.c_packmode=tg.c_packmode,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
				    } else if(c_colnum2.equals("c_epackmode")  && c_colnum1.equals("c_epackmode")) {
						sqlSet += "ts.c_epackmode=tg.c_epackmode,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";

					} else if(c_colnum2.equals("c_length") && c_colnum1.equals("c_ex7")) {
						sqlSet += "ts.c_length=tg.c_ex7,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
					} else if(c_colnum2.equals("c_width") && c_colnum1.equals("c_ex8")) {
						sqlSet += "ts.c_width=tg.c_ex8,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
					} else if(c_colnum2.equals("c_height") && c_colnum1.equals("c_ex9")) {
						sqlSet += "ts.c_height=tg.c_ex9,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
					} else if(c_colnum2.equals("c_netweight") && c_colnum1.equals("c_perwgh")) {
						sqlSet += "ts.c_netweight=tg.c_perwgh,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
					} else if(c_colnum2.equals("c_grossweight") && c_colnum1.equals("c_ex10")) {
						sqlSet += "ts.c_grossweight=tg.c_ex10,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";

					} else if(c_colnum2.equals("c_pervol") && c_colnum1.equals("c_pervol")) {
						sqlSet += "ts.c_pervol=tg.c_pervol,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
					} else if(c_colnum2.equals("c_packqty")  && c_colnum1.equals("c_packqty")) {
						sqlSet += "ts.c_packqty=tg.c_packqty,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
					} else if(c_colnum2.equals("c_goodes") && c_colnum1.equals("c_goodes")) {
						sqlSet += "ts.c_goodes=tg.c_goodes,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
					} else if(c_colnum2.equals("c_egoodes") && c_colnum1.equals("c_egoodes")) {
						sqlSet += "ts.c_egoodes=tg.c_egoodes,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";
						
					} else if(c_colnum2.equals("c_20qty") && c_colnum1.equals("c_20qty")) {
						sqlSet += "ts.c_20qty=tg.c_20qty,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_40qty") && c_colnum1.equals("c_40qty")) {
						sqlSet += "ts.c_40qty=tg.c_40qty,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_40hqty") && c_colnum1.equals("c_40hqty")) {
						sqlSet += "ts.c_40hqty=tg.c_40hqty,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
						
					} else if(c_colnum2.equals("c_packunit") && c_colnum1.equals("c_ex4")) {
						sqlSet += "ts.c_packunit=tg.c_ex4,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_basunit") && c_colnum1.equals("c_basunt")) {
						sqlSet += "ts.c_basunit=tg.c_basunt,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
						
					} else if(c_colnum2.equals("c_weightunit") && c_colnum1.equals("c_ex11")) {
						sqlSet += "ts.c_weightunit=tg.c_ex11,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_proofingdays") && c_colnum1.equals("c_proofingdays")) {                     //打样周期
						sqlSet += "ts.c_proofingdays=tg.c_proofingdays,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_fobport") && c_colnum1.equals("c_fobport")) {                          //FOB港口
						sqlSet += "ts.c_fobport=tg.c_fobport,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_specialrequ") && c_colnum1.equals("c_specialrequ")) {                //特殊要求
						sqlSet += "ts.c_specialrequ=tg.c_specialrequ,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_packzsize") && c_colnum1.equals("c_packzsize")) {                   //中包装尺寸
						sqlSet += "ts.c_packzsize=tg.c_packzsize,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_packzqty") && c_colnum1.equals("c_packzqty")) {                     //(中)包装数量
						sqlSet += "ts.c_packzqty=tg.c_packzqty,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_zunits") && c_colnum1.equals("c_zunits")) {                          //中箱单位
						sqlSet += "ts.c_zunits=tg.c_zunits,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_packnsize") && c_colnum1.equals("c_packnsize")) {                   //大包装尺寸
						sqlSet += "ts.c_packnsize=tg.c_packnsize,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_nunits") && c_colnum1.equals("c_nunits")) {                         //大箱单位
						sqlSet += "ts.c_nunits=tg.c_nunits,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_goosize") && c_colnum1.equals("c_goosize")) {                       //商品尺寸
						sqlSet += "ts.c_goosize=tg.c_goosize,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_gooweight") && c_colnum1.equals("c_gooweight")) {                   //商品重量
						sqlSet += "ts.c_gooweight=tg.c_gooweight,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_vatrate") && c_colnum1.equals("c_ex12")) {                          //退税率
						sqlSet += "ts.c_vatrate=tg.c_ex12,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_45hqty") && c_colnum1.equals("c_45hqty")) {                        //45'HQ
						sqlSet += "ts.c_45hqty=tg.c_45hqty,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_cisampleprice") && c_colnum1.equals("c_cisampleprice")) {            //CI样品价格
						sqlSet += "ts.c_cisampleprice=tg.c_cisampleprice,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_ex30") && c_colnum1.equals("c_ex30")) {
						// In this range the metadata names c_ex30 to c_ex40 are written to the
						// table columns c_ex0 to c_ex10. colnums therefore gets a fixed literal
						// instead of c_colnum2, while the tg side keeps the source name.
						sqlSet += "ts.c_ex0=tg.c_ex30,";
						colnums += "c_ex0,";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_ex31") && c_colnum1.equals("c_ex31")) {
						sqlSet += "ts.c_ex1=tg.c_ex31,";
						colnums += "c_ex1,";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_ex32") && c_colnum1.equals("c_ex32")) {
						sqlSet += "ts.c_ex2=tg.c_ex32,";
						colnums += "c_ex2,";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_ex33") && c_colnum1.equals("c_ex33")) {
						sqlSet += "ts.c_ex3=tg.c_ex33,";
						colnums += "c_ex3,";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_ex34") && c_colnum1.equals("c_ex34")) {
						sqlSet += "ts.c_ex4=tg.c_ex34,";
						colnums += "c_ex4,";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_ex35") && c_colnum1.equals("c_ex35")) {
						sqlSet += "ts.c_ex5=tg.c_ex35,";
						colnums += "c_ex5,";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_ex36") && c_colnum1.equals("c_ex36")) {
						sqlSet += "ts.c_ex6=tg.c_ex36,";
						colnums += "c_ex6,";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_ex37") && c_colnum1.equals("c_ex37")) {
						sqlSet += "ts.c_ex7=tg.c_ex37,";
						colnums += "c_ex7,";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_ex38") && c_colnum1.equals("c_ex38")) {
						sqlSet += "ts.c_ex8=tg.c_ex38,";
						colnums += "c_ex8,";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_ex39") && c_colnum1.equals("c_ex39")) {
						sqlSet += "ts.c_ex9=tg.c_ex39,";
						colnums += "c_ex9,";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_ex40") && c_colnum1.equals("c_ex40")) {
						sqlSet += "ts.c_ex10=tg.c_ex40,";
						colnums += "c_ex10,";
						values += c_colnum1 + ",";	
					} else if((c_colnum2.equals("c_ex41") && c_colnum1.equals("c_ex41")) || 
							  (c_colnum2.equals("c_ex42") && c_colnum1.equals("c_ex42")) || 
							  (c_colnum2.equals("c_ex43") && c_colnum1.equals("c_ex43")) ||
							  (c_colnum2.equals("c_ex44") && c_colnum1.equals("c_ex44")) ||
							  (c_colnum2.equals("c_ex45") && c_colnum1.equals("c_ex45")) ||
							  (c_colnum2.equals("c_ex46") && c_colnum1.equals("c_ex46")) ||
							  (c_colnum2.equals("c_ex47") && c_colnum1.equals("c_ex47")) || 
							  (c_colnum2.equals("c_ex48") && c_colnum1.equals("c_ex48")) || 
							  (c_colnum2.equals("c_ex49") && c_colnum1.equals("c_ex49")) ||
							  (c_colnum2.equals("c_ex50") && c_colnum1.equals("c_ex50")) ||
							  (c_colnum2.equals("c_ex51") && c_colnum1.equals("c_ex51")) ||
							  (c_colnum2.equals("c_ex52") && c_colnum1.equals("c_ex52")) || 
							  (c_colnum2.equals("c_ex53") && c_colnum1.equals("c_ex53")) || 
							  (c_colnum2.equals("c_ex54") && c_colnum1.equals("c_ex54")) ||
							  (c_colnum2.equals("c_ex55") && c_colnum1.equals("c_ex55")) ||
							  (c_colnum2.equals("c_ex56") && c_colnum1.equals("c_ex56")) ||
							  (c_colnum2.equals("c_ex57") && c_colnum1.equals("c_ex57")) || 
							  (c_colnum2.equals("c_ex58") && c_colnum1.equals("c_ex58")) || 
							  (c_colnum2.equals("c_ex59") && c_colnum1.equals("c_ex59")) ||
							  (c_colnum2.equals("c_ex60") && c_colnum1.equals("c_ex60"))) {
						// For c_ex41 to c_ex60 the source and target names are equal, so the one
						// name is copied into both sides.
						sqlSet += "ts." + c_colnum2 + "=tg." + c_colnum1 + ",";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					} else if(c_colnum2.equals("c_cursys") && c_colnum1.equals("c_costcursys")) {
						sqlSet += "ts.c_cursys=tg.c_costcursys,";
						colnums += c_colnum2 + ",";
						values += c_colnum1 + ",";	
					}   else {
						// Skips the shared break, so the search moves on to the next list1 row.
						continue;
					}
					// Reached after any matched branch, and ends the search for this target
					// column.
					break;
				}
			}
			
			// Removes the trailing comma left by the last append. The guard matters for sqlSet,
			// which stays empty when no pair matched, while colnums and values always hold the
			// seeded entries.
			if(sqlSet.lastIndexOf(",") != -1) {
				sqlSet = sqlSet.substring(0,sqlSet.lastIndexOf(","));
			}
			if(colnums.lastIndexOf(",") != -1) {
				colnums = colnums.substring(0,colnums.lastIndexOf(","));
			}
			if(values.lastIndexOf(",") != -1) {
				values = values.substring(0,values.lastIndexOf(","));
			}
			// With an empty supplier number nothing is written, although the metadata was still
			// read and the connection opened.
			if(!"".equals(splnum)) {
			  // isflag receives the raw goonum rather than sqlGoonum; true selects the UPDATE and
			  // false the INSERT.
			  boolean flag = isflag(tenantID, goonum, splnum);
			  if(flag) {
			  	// Joins each supplier row to its goods row by supplier number and goods number,
			  	// and touches only rows for this goods number. The splnum argument itself does not
			  	// appear in the statement.
			  	strSql = "update tba_splgoocod as ts set " + sqlSet + " from tba_goocod as tg where ts.c_splcod = tg.c_splnum and ts.c_goonum = tg.c_goonum and tg.c_goonum = '" + sqlGoonum + "'";
			  } else {
			    // Example with only the c_moq pair: insert into
			    // tba_splgoocod(c_goonum,c_goonam,c_moq) select 'G1',(select ...),c_splmoq from
			    // tba_goocod as tg where tg.c_goonum = 'G1'. Bare names in values resolve against
			    // tg, and one row is inserted for each matching goods row.
			    strSql = "insert into tba_splgoocod(" + colnums + ") select " + values + " from tba_goocod as tg where tg.c_goonum = '" + sqlGoonum + "'";
			  }
			  // Exactly one statement runs per call; nothing is executed when splnum is empty.
			  dbManipulation.execUpdate(strSql);
			}
		} catch (Exception e) {
			// Printed to standard output together with the statement text, which is still empty if
			// the failure came before the SQL was built.
			System.out.println("Factoryaskprice-->updateSupToPro-->error-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice", "updateSupToPro", e.getMessage());
			// Only the message is carried into the EJBException, so the original exception's type
			// and stack trace are not passed on.
			throw new EJBException(e.getMessage());
		} finally {
			// Runs on every path. Any exception from disConnect is swallowed, including a
			// NullPointerException when the constructor never ran, so it cannot replace the
			// exception from the try block.
			try{
				dbManipulation.disConnect();
			} catch(Exception e) {
				
			}
		}
	}
}
