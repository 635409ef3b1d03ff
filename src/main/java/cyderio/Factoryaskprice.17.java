package cyderio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import java.util.ArrayList;
import java.util.Iterator;

import javax.ejb.EJBException;

public class Factoryaskprice {

	
	Logger log = new Logger();
	
	
	ModSesBean modSes = null;

		
	/**
	 * 判断供应商商品记录是否存在
	 * @param tenantID
	 * @param goonum
	 * @param splnum
	 * @return
	 */
	private boolean isflag(String tenantID, String goonum, String splnum) {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		ArrayList al_Tmp = new ArrayList();
		try{
			if(tenantID == null){
				tenantID = "";
			}
			dbManipulation = new DBManipulation1("usr", tenantID);
			// 单引号转义，防止SQL注入
			strSql = "select 1 from tba_splgoocod where c_splcod ='"+(splnum == null ? null : splnum.replace("'", "''"))
					+"' and c_goonum = '"+(goonum == null ? null : goonum.replace("'", "''"))+"'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext()){
				return true;
			}
			return false;
		}catch(Exception ex){
			System.out.println("Factoryaskprice-->isflag-->error-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice", "isflag", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch (Exception e) {
			}
		}
	}
	
	
	/**
	 * 获取供应商与商品的关系
	 * @param tenantID
	 * @param goonum
	 * @param splnum
	 * @return
	 */
	public boolean ifMainSuppliers(String tenantID, String goonum, String splnum){
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		ArrayList al_Tmp = new ArrayList();
		try{
			if(tenantID == null){
				tenantID = "";
			}
			dbManipulation = new DBManipulation1("usr", tenantID);
			// 单引号转义，防止SQL注入
			strSql = "select 1 from tba_goocod where c_splnum ='"+(splnum == null ? null : splnum.replace("'", "''"))
					+"' and c_goonum = '"+(goonum == null ? null : goonum.replace("'", "''"))+"'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext()){
				return true;
			}
			return false;
		}catch(Exception ex){
			System.out.println("Factoryaskprice-->ifMainSuppliers-->error-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice", "ifMainSuppliers", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch (Exception e) {
			}
		}
		
	}
	
	
	/**
	 * 用供应商商品信息更新商品资料
	 * @param tenantID
	 * @param goonum
	 * @param splnum
	 * @param modNum
	 */
	public void updateProToSup(String tenantID, String goonum, String splnum, String modNum) {

		DBManipulation1 dbManipulation = null;
		String modNum1 = "A0309_Set";
		String modNum2 = "splgooinfo";
		String sqlSet = "";
		String strSql = "";
		try {
			tenantID = Utils.getTenantID(tenantID);
			goonum = Utils.nullToDefault(goonum, "");
			splnum = Utils.nullToDefault(splnum, "");
			modNum = Utils.nullToDefault(modNum, "");
			
			if(modNum.equals("")){
				modNum2 = "splgooinfo";
			}else{
				modNum2 = modNum;
			}
			
			dbManipulation = new DBManipulation1("usr", tenantID);
			ArrayList arraylist1 = modSes.getColPrpViaModNum(tenantID, modNum1,
					"c_qryord", "", " and c_mainflg='M' ", "");
			ArrayList arraylist2 = modSes.getColPrpViaModNum(tenantID, modNum2,
					"c_qryord", "", "", "");
			String c_colnum1 = "";
			String c_colnum2 = "";
			for (int i = 0; i < arraylist2.size(); i++) {
				c_colnum2 = ((ArrayList) arraylist2.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist2.get(i)).get(12).toString()
								.trim();
				for (int j = 0; j < arraylist1.size(); j++) {
					c_colnum1 = ((ArrayList) arraylist1.get(j)).get(12) == null ? ""
							: ((ArrayList) arraylist1.get(j)).get(12).toString()
									.trim();
					if (c_colnum2.equals("c_splcod")
							&& c_colnum1.equals("c_splnum")) {
						sqlSet = sqlSet + "tg.c_splnum=ts.c_splcod,";
						break;
					}
					if (c_colnum2.equals("c_splnam")
							&& c_colnum1.equals("c_splnam")) {
						sqlSet = sqlSet + "tg.c_splnam=ts.c_splnam,";
						break;
					}
					if (c_colnum2.equals("c_splgoonum")
							&& c_colnum1.equals("c_splgoonum")) {
						sqlSet = sqlSet + "tg.c_splgoonum=ts.c_splgoonum,";
						break;
					}
					if (c_colnum2.equals("c_moq")
							&& c_colnum1.equals("c_splmoq")) {
						sqlSet = sqlSet + "tg.c_splmoq=ts.c_moq,";
						break;
					}
					if (c_colnum2.equals("c_periods")
							&& c_colnum1.equals("c_periods")) {
						sqlSet = sqlSet + "tg.c_periods=ts.c_periods,";
						break;
					}
					if (c_colnum2.equals("c_remark")
							&& c_colnum1.equals("c_ex20")) {
						sqlSet = sqlSet + "tg.c_ex20=ts.c_remark,";
						break;
					}
					if (c_colnum2.equals("c_price")
							&& c_colnum1.equals("c_refpurpri")) {
						sqlSet = sqlSet + "tg.c_refpurpri=ts.c_price,";
						break;
					}
					if (c_colnum2.equals("c_largeqprice")
							&& c_colnum1.equals("c_largeqprice")) {
						sqlSet = sqlSet + "tg.c_largeqprice=ts.c_largeqprice,";
						break;
					}
					if (c_colnum2.equals("c_goonam")
							&& c_colnum1.equals("c_goonam")) {
						sqlSet = sqlSet + "tg.c_goonam=ts.c_goonam,";
						break;
					}
					if (c_colnum2.equals("c_splgoonam")
							&& c_colnum1.equals("c_splgoonam")) {
						sqlSet = sqlSet + "tg.c_splgoonam=ts.c_splgoonam,";
						break;
					}
					if (c_colnum2.equals("c_unit")
							&& c_colnum1.equals("c_basunt")) {
						sqlSet = sqlSet + "tg.c_basunt=ts.c_unit,";
						break;
					}
					if (c_colnum2.equals("c_standard")
							&& c_colnum1.equals("c_ex3")) {
						sqlSet = sqlSet + "tg.c_ex3=ts.c_standard,";
						break;
					}
					if (c_colnum2.equals("c_splquotedate")
							&& c_colnum1.equals("c_splquotedate")) {
						sqlSet = sqlSet + "tg.c_splquotedate=ts.c_splquotedate,";
						break;
					}
					if (c_colnum2.equals("c_packmode")
							&& c_colnum1.equals("c_packmode")) {
						sqlSet = sqlSet + "tg.c_packmode=ts.c_packmode,";
						break;
					}
					if (c_colnum2.equals("c_epackmode")
							&& c_colnum1.equals("c_epackmode")) {
						sqlSet = sqlSet + "tg.c_epackmode=ts.c_epackmode,";
						break;
					}
					if (c_colnum2.equals("c_length")
							&& c_colnum1.equals("c_ex7")) {
						sqlSet = sqlSet + "tg.c_ex7=ts.c_length,";
						break;
					}
					if (c_colnum2.equals("c_width")
							&& c_colnum1.equals("c_ex8")) {
						sqlSet = sqlSet + "tg.c_ex8=ts.c_width,";
						break;
					}
					if (c_colnum2.equals("c_height")
							&& c_colnum1.equals("c_ex9")) {
						sqlSet = sqlSet + "tg.c_ex9=ts.c_height,";
						break;
					}
					if (c_colnum2.equals("c_netweight")
							&& c_colnum1.equals("c_perwgh")) {
						sqlSet = sqlSet + "tg.c_perwgh=ts.c_netweight,";
						break;
					}
					if (c_colnum2.equals("c_grossweight")
							&& c_colnum1.equals("c_ex10")) {
						sqlSet = sqlSet + "tg.c_ex10=ts.c_grossweight,";
						break;
					}
					if (c_colnum2.equals("c_pervol")
							&& c_colnum1.equals("c_pervol")) {
						sqlSet = sqlSet + "tg.c_pervol=ts.c_pervol,";
						break;
					}
					if (c_colnum2.equals("c_packqty")
							&& c_colnum1.equals("c_packqty")) {
						sqlSet = sqlSet + "tg.c_packqty=ts.c_packqty,";
						break;
					}
					if (c_colnum2.equals("c_goodes")
							&& c_colnum1.equals("c_goodes")) {
						sqlSet = sqlSet + "tg.c_goodes=ts.c_goodes,";
						break;
					}
					if (c_colnum2.equals("c_egoodes")
							&& c_colnum1.equals("c_egoodes")) {
						sqlSet = sqlSet + "tg.c_egoodes=ts.c_egoodes,";
						break;
					}
					if (c_colnum2.equals("c_20qty")
							&& c_colnum1.equals("c_20qty")) {
						sqlSet = sqlSet + "tg.c_20qty=ts.c_20qty,";
						break;
					}
					if (c_colnum2.equals("c_40qty")
							&& c_colnum1.equals("c_40qty")) {
						sqlSet = sqlSet + "tg.c_40qty=ts.c_40qty,";
						break;
					}
					if (c_colnum2.equals("c_40hqty")
							&& c_colnum1.equals("c_40hqty")) {
						sqlSet = sqlSet + "tg.c_40hqty=ts.c_40hqty,";
						break;
					}
					if (c_colnum2.equals("c_packunit")
							&& c_colnum1.equals("c_ex4")) {
						sqlSet = sqlSet + "tg.c_ex4=ts.c_packunit,";
						break;
					}
					if (c_colnum2.equals("c_basunit")
							&& c_colnum1.equals("c_basunt")) {
						sqlSet = sqlSet + "tg.c_basunt=ts.c_basunit,";
						break;
					}
					if (c_colnum2.equals("c_weightunit")
							&& c_colnum1.equals("c_ex11")) {
						sqlSet = sqlSet + "tg.c_ex11=ts.c_weightunit,";
						break;
					}
					if (c_colnum2.equals("c_proofingdays")
							&& c_colnum1.equals("c_proofingdays")) {
						sqlSet = sqlSet + "tg.c_proofingdays=ts.c_proofingdays,";
						break;
					}
					if (c_colnum2.equals("c_fobport")
							&& c_colnum1.equals("c_fobport")) {
						sqlSet = sqlSet + "tg.c_fobport=ts.c_fobport,";
						break;
					}
					if (c_colnum2.equals("c_specialrequ")
							&& c_colnum1.equals("c_specialrequ")) {
						sqlSet = sqlSet + "tg.c_specialrequ=ts.c_specialrequ,";
						break;
					}
					if (c_colnum2.equals("c_packzsize")
							&& c_colnum1.equals("c_packzsize")) {
						sqlSet = sqlSet + "tg.c_packzsize=ts.c_packzsize,";
						break;
					}
					if (c_colnum2.equals("c_packzqty")
							&& c_colnum1.equals("c_packzqty")) {
						sqlSet = sqlSet + "tg.c_packzqty=ts.c_packzqty,";
						break;
					}
					if (c_colnum2.equals("c_zunits")
							&& c_colnum1.equals("c_zunits")) {
						sqlSet = sqlSet + "tg.c_zunits=ts.c_zunits,";
						break;
					}
					if (c_colnum2.equals("c_packnsize")
							&& c_colnum1.equals("c_packnsize")) {
						sqlSet = sqlSet + "tg.c_packnsize=ts.c_packnsize,";
						break;
					}
					if (c_colnum2.equals("c_nunits")
							&& c_colnum1.equals("c_nunits")) {
						sqlSet = sqlSet + "tg.c_nunits=ts.c_nunits,";
						break;
					}
					if (c_colnum2.equals("c_goosize")
							&& c_colnum1.equals("c_goosize")) {
						sqlSet = sqlSet + "tg.c_goosize=ts.c_goosize,";
						break;
					}
					if (c_colnum2.equals("c_gooweight")
							&& c_colnum1.equals("c_gooweight")) {
						sqlSet = sqlSet + "tg.c_gooweight=ts.c_gooweight,";
						break;
					}
					if (c_colnum2.equals("c_vatrate")
							&& c_colnum1.equals("c_ex12")) {
						sqlSet = sqlSet + "tg.c_ex12=ts.c_vatrate,";
						break;
					}
					if (c_colnum2.equals("c_45hqty")
							&& c_colnum1.equals("c_45hqty")) {
						sqlSet = sqlSet + "tg.c_45hqty=ts.c_45hqty,";
						break;
					}
					if (c_colnum2.equals("c_cisampleprice")
							&& c_colnum1.equals("c_cisampleprice")) {
						sqlSet = sqlSet + "tg.c_cisampleprice=ts.c_cisampleprice,";
						break;
					}
					
					if (c_colnum2.equals("c_ex30") && c_colnum1.equals("c_ex30")) {
						sqlSet = sqlSet + "tg.c_ex30=ts.c_ex0,";
						break;
					}

					if (c_colnum2.equals("c_ex31") && c_colnum1.equals("c_ex31")) {
						sqlSet = sqlSet + "tg.c_ex31=ts.c_ex1,";
						break;
					}

					if (c_colnum2.equals("c_ex32") && c_colnum1.equals("c_ex32")) {
						sqlSet = sqlSet + "tg.c_ex32=ts.c_ex2,";
						break;
					}

					if (c_colnum2.equals("c_ex33") && c_colnum1.equals("c_ex33")) {
						sqlSet = sqlSet + "tg.c_ex33=ts.c_ex3,";
						break;
					}

					if (c_colnum2.equals("c_ex34") && c_colnum1.equals("c_ex34")) {
						sqlSet = sqlSet + "tg.c_ex34=ts.c_ex4,";
						break;
					}

					if (c_colnum2.equals("c_ex35") && c_colnum1.equals("c_ex35")) {
						sqlSet = sqlSet + "tg.c_ex35=ts.c_ex5,";
						break;
					}

					if (c_colnum2.equals("c_ex36") && c_colnum1.equals("c_ex36")) {
						sqlSet = sqlSet + "tg.c_ex36=ts.c_ex6,";
						break;
					}

					if (c_colnum2.equals("c_ex37") && c_colnum1.equals("c_ex37")) {
						sqlSet = sqlSet + "tg.c_ex37=ts.c_ex7,";
						break;
					}

					if (c_colnum2.equals("c_ex38") && c_colnum1.equals("c_ex38")) {
						sqlSet = sqlSet + "tg.c_ex38=ts.c_ex8,";
						break;
					}

					if (c_colnum2.equals("c_ex39") && c_colnum1.equals("c_ex39")) {
						sqlSet = sqlSet + "tg.c_ex39=ts.c_ex9,";
						break;
					}

					if (c_colnum2.equals("c_ex40") && c_colnum1.equals("c_ex40")) {
						sqlSet = sqlSet + "tg.c_ex40=ts.c_ex10,";
						break;
					}

					if ((c_colnum2.equals("c_ex41") && c_colnum1.equals("c_ex41")) || 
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
						sqlSet = sqlSet + "tg."+c_colnum1+ "="+"ts."+ c_colnum2+ ",";
						break;
					}
					
				}
			}
			
			sqlSet = sqlSet + "tg.c_costcursys=ts.c_cursys,";
			if (sqlSet.lastIndexOf(",") != -1) {
				sqlSet = sqlSet.substring(0, sqlSet.lastIndexOf(","));
			}
			// 单引号转义，防止SQL注入
			strSql = "update tba_goocod as tg set " + sqlSet
					+ " from tba_splgoocod as ts where "
					+ "ts.c_goonum = tg.c_goonum and tg.c_goonum = '" + goonum.replace("'", "''")
					+ "' and ts.c_splcod ='" + splnum.replace("'", "''") + "'";
			dbManipulation.execUpdate(strSql);
		}catch(Exception ex) {
			System.out.println("Factoryaskprice-->updateProToSup-->error-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice", "updateProToSup", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e) {
			}
		}

	}		
	
}
