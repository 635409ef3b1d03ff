package calrerel;
import common.db.DBManipulation1;
import common.log.Logger;

import salmng.ExceptionHandle;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.ejb.EJBException;

public class QuoteGesAskSesEJBBean {
	static Logger log = new Logger();
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	OptSesEJBBean optSesEJB = null;

	/*
	 * Copies a quote header and its item rows, plus attached files,
	 * from one quote number to a new one.
	 */
	public void doCloneInquiry(String tenantID, String oldBillNum,
			String billNum, String usr_id, String stfnam) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp1 = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String goonum = "";
		String pic = "";
		String doc = "";
		String docment = "";
		String strSql = "";

		try {
			dbManipulation = new DBManipulation1("usr");
			if (oldBillNum == null)
				oldBillNum = "";
			else
				oldBillNum = oldBillNum.trim();
			if (billNum == null)
				billNum = "";
			else
				billNum = billNum.trim();
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String billdate = sdf.format(date);
			SimpleDateFormat sdFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.SSS");
			String creatdate = sdFormat.format(date);
			String usr_num = usrPrmSesEJB.getUsrinfByusrid(tenantID, usr_id)
					.get("c_stf_id").toString();
			String oldBillNumSql = sqlText(oldBillNum);
			String billNumSql = sqlText(billNum);
			String stfnamSql = sqlText(stfnam);
			String usrNumSql = sqlText(usr_num);
			String sql_name = ",c_createdate,c_ex1,c_ex2,c_ex3,c_ex4,c_ex5,c_ex6,c_ex7,c_ex8,c_ex9,c_ex10,c_ex11,c_ex12,c_ex13,c_ex14,c_ex15,c_ex16,c_ex17,c_ex18,c_ex19,c_ex20";
			String sql_value = ",'"
					+ creatdate
					+ "',tqh.c_ex1,tqh.c_ex2,tqh.c_ex3,tqh.c_ex4,tqh.c_ex5,tqh.c_ex6,tqh.c_ex7,tqh.c_ex8,tqh.c_ex9,tqh.c_ex10,"
					+ "tqh.c_ex11,tqh.c_ex12,tqh.c_ex13,tqh.c_ex14,tqh.c_ex15,tqh.c_ex16,tqh.c_ex17,tqh.c_ex18,tqh.c_ex19,tqh.c_ex20";
			
			strSql = "insert DBA.tbt_quotegesaskh (c_quotgesasknum,c_askdate,c_opername,c_stfnum,c_gesnam,c_gesnum,c_conman,"
					+ "c_geslev,c_priceterms,c_priceterms2,c_paymode,\tc_payterms,c_cursys,c_status,c_filename,c_remark,"
					+ "c_consdate,c_usefuldate,c_clsnum,c_followman,c_followmannam,c_shipport,c_destport"
					+ sql_name + ")"+
			"select '"+billNumSql+"','"+billdate+"','"+stfnamSql+"','"+usrNumSql+"',tqh.c_gesnam,"+
			"tqh.c_gesnum,tqh.c_conman,tqh.c_geslev,tqh.c_priceterms,tqh.c_priceterms2,"+
			"tqh.c_paymode,tqh.c_payterms,tqh.c_cursys,'1',tqh.c_filename,"+
			"tqh.c_remark,tqh.c_consdate,tqh.c_usefuldate,tqh.c_clsnum,tqh.c_followman,"+
			"tqh.c_followmannam,tqh.c_shipport,tqh.c_destport"+sql_value+
			" from DBA.tbt_quotegesaskh as tqh"+
            " where tqh.c_quotgesasknum='"+oldBillNumSql+"'";
			
			dbManipulation.execUpdate(strSql);

			strSql = "insert DBA.tbt_quotegesaskd (c_quotgesasknum,c_seqno,c_goonum,c_gesgoonum,c_gooname,"+
			             "c_gooengname,c_standard,c_packunit,c_packsize,c_unit,"+
			"c_pcs,c_qty,c_pic,c_remark,c_asktype,c_long,c_width,c_high,c_cubage,c_grossweight,"+
			"c_netweight,c_weightunit"+
			",c_ex31,c_ex32,c_ex33,"+
            "c_ex34,c_ex35,c_ex36,c_ex37,c_ex38,"+
            "c_ex39,c_ex40,c_moq,c_ex41,c_ex42,"+
            "c_ex43,c_ex44,c_ex45,c_ex46,c_ex47,"+
            "c_ex48,c_ex49,c_ex50,c_ex51,c_ex52,"+
            "c_ex53,c_ex54,c_ex55,c_ex56,c_ex57,"+
            "c_ex58,c_ex59,c_ex60,c_ex61,c_ex62,"+
            "c_ex63,c_ex64,c_ex65,c_ex66,c_ex67,c_ex68,"+
            "c_ex69,c_ex70,c_ex71,c_ex72,c_ex73,c_ex74,"+
            "c_ex75,c_ex76,c_ex77,c_ex78,c_ex79,c_ex80,"+
            "c_ex81,c_ex82,c_ex83,c_ex84,c_ex85,c_ex86,"+
            "c_ex87,c_ex88,c_ex89,c_ex90,c_perNW,c_perGW,"+
            "c_pervol,c_vataxrate,c_untreadtaxrate,"+
            "c_ciqgoonum,c_clsnum,c_clsnam,"+
            "c_followman,c_followmannam,c_filename,"+
            "c_songooflg,c_songood,c_mgoonum,c_mseqno,c_sonqty)"+
			"select '"+billNumSql+"',tqd.c_seqno,tqd.c_goonum,tqd.c_gesgoonum,tqd.c_gooname,"+
			"tqd.c_gooengname,tqd.c_standard,tqd.c_packunit,tqd.c_packsize,tqd.c_unit,"+
			"tqd.c_pcs,tqd.c_qty,tqd.c_pic,tqd.c_remark,tqd.c_asktype,"+
			"tqd.c_long,tqd.c_width,tqd.c_high,tqd.c_cubage,tqd.c_grossweight,"+
			"tqd.c_netweight,tqd.c_weightunit"+
			",tqd.c_ex31,tqd.c_ex32,tqd.c_ex33,"+
			"tqd.c_ex34,tqd.c_ex35,tqd.c_ex36,tqd.c_ex37,tqd.c_ex38,"+
			"tqd.c_ex39,tqd.c_ex40,tqd.c_moq,tqd.c_ex41,tqd.c_ex42,"+
			"tqd.c_ex43,tqd.c_ex44,tqd.c_ex45,tqd.c_ex46,tqd.c_ex47,"+
			"tqd.c_ex48,tqd.c_ex49,tqd.c_ex50,tqd.c_ex51,tqd.c_ex52,"+
			"tqd.c_ex53,tqd.c_ex54,tqd.c_ex55,tqd.c_ex56,tqd.c_ex57,"+
			"tqd.c_ex58,tqd.c_ex59,tqd.c_ex60,tqd.c_ex61,tqd.c_ex62,"+
			"tqd.c_ex63,tqd.c_ex64,tqd.c_ex65,tqd.c_ex66,tqd.c_ex67,tqd.c_ex68,"+
			"tqd.c_ex69,tqd.c_ex70,tqd.c_ex71,tqd.c_ex72,tqd.c_ex73,tqd.c_ex74,"+
			"tqd.c_ex75,tqd.c_ex76,tqd.c_ex77,tqd.c_ex78,tqd.c_ex79,tqd.c_ex80,"+
			"tqd.c_ex81,tqd.c_ex82,tqd.c_ex83,tqd.c_ex84,tqd.c_ex85,tqd.c_ex86,"+
			"tqd.c_ex87,tqd.c_ex88,tqd.c_ex89,tqd.c_ex90,tqd.c_perNW,tqd.c_perGW,"+
			"tqd.c_pervol,tqd.c_vataxrate,tqd.c_untreadtaxrate,"+
			"tqd.c_ciqgoonum,tqd.c_clsnum,tqd.c_clsnam,"+
			"tqd.c_followman,tqd.c_followmannam,tqd.c_filename,"+
			"tqd.c_songooflg,tqd.c_songood,tqd.c_mgoonum,tqd.c_mseqno,tqd.c_sonqty"+
			" from DBA.tbt_quotegesaskd as tqd"+
      " where tqd.c_quotgesasknum='"+oldBillNumSql+"' and isnull(tqd.c_songood,'')<>'Y'";
			dbManipulation.execUpdate(strSql);
			
			strSql = "insert DBA.tbt_quotegesaskd (c_quotgesasknum,c_seqno,c_goonum,c_gesgoonum,c_gooname,"+
          "c_gooengname,c_standard,c_packunit,c_packsize,c_unit,"+
"c_pcs,c_qty,c_pic,c_remark,c_asktype,c_long,c_width,c_high,c_cubage,c_grossweight,"+
"c_netweight,c_weightunit"+
",c_ex31,c_ex32,c_ex33,"+
"c_ex34,c_ex35,c_ex36,c_ex37,c_ex38,"+
"c_ex39,c_ex40,c_moq,c_ex41,c_ex42,"+
"c_ex43,c_ex44,c_ex45,c_ex46,c_ex47,"+
"c_ex48,c_ex49,c_ex50,c_ex51,c_ex52,"+
"c_ex53,c_ex54,c_ex55,c_ex56,c_ex57,"+
"c_ex58,c_ex59,c_ex60,c_ex61,c_ex62,"+
"c_ex63,c_ex64,c_ex65,c_ex66,c_ex67,c_ex68,"+
"c_ex69,c_ex70,c_ex71,c_ex72,c_ex73,c_ex74,"+
"c_ex75,c_ex76,c_ex77,c_ex78,c_ex79,c_ex80,"+
"c_ex81,c_ex82,c_ex83,c_ex84,c_ex85,c_ex86,"+
"c_ex87,c_ex88,c_ex89,c_ex90,c_perNW,c_perGW,"+
"c_pervol,c_vataxrate,c_untreadtaxrate,"+
"c_ciqgoonum,c_clsnum,c_clsnam,"+
"c_followman,c_followmannam,c_filename,"+
"c_songooflg,c_songood,c_mgoonum,c_mseqno,c_sonqty)"+
"select '"+billNumSql+"',tqd.c_seqno,tqd.c_goonum,tqd.c_gesgoonum,tqd.c_gooname,"+
"tqd.c_gooengname,tqd.c_standard,tqd.c_packunit,tqd.c_packsize,tqd.c_unit,"+
"tqd.c_pcs,tqd.c_qty,tqd.c_pic,tqd.c_remark,tqd.c_asktype,"+
"tqd.c_long,tqd.c_width,tqd.c_high,tqd.c_cubage,tqd.c_grossweight,"+
"tqd.c_netweight,tqd.c_weightunit"+
",tqd.c_ex31,tqd.c_ex32,tqd.c_ex33,"+
"tqd.c_ex34,tqd.c_ex35,tqd.c_ex36,tqd.c_ex37,tqd.c_ex38,"+
"tqd.c_ex39,tqd.c_ex40,tqd.c_moq,tqd.c_ex41,tqd.c_ex42,"+
"tqd.c_ex43,tqd.c_ex44,tqd.c_ex45,tqd.c_ex46,tqd.c_ex47,"+
"tqd.c_ex48,tqd.c_ex49,tqd.c_ex50,tqd.c_ex51,tqd.c_ex52,"+
"tqd.c_ex53,tqd.c_ex54,tqd.c_ex55,tqd.c_ex56,tqd.c_ex57,"+
"tqd.c_ex58,tqd.c_ex59,tqd.c_ex60,tqd.c_ex61,tqd.c_ex62,"+
"tqd.c_ex63,tqd.c_ex64,tqd.c_ex65,tqd.c_ex66,tqd.c_ex67,tqd.c_ex68,"+
"tqd.c_ex69,tqd.c_ex70,tqd.c_ex71,tqd.c_ex72,tqd.c_ex73,tqd.c_ex74,"+
"tqd.c_ex75,tqd.c_ex76,tqd.c_ex77,tqd.c_ex78,tqd.c_ex79,tqd.c_ex80,"+
"tqd.c_ex81,tqd.c_ex82,tqd.c_ex83,tqd.c_ex84,tqd.c_ex85,tqd.c_ex86,"+
"tqd.c_ex87,tqd.c_ex88,tqd.c_ex89,tqd.c_ex90,tqd.c_perNW,tqd.c_perGW,"+
"tqd.c_pervol,tqd.c_vataxrate,tqd.c_untreadtaxrate,"+
"tqd.c_ciqgoonum,tqd.c_clsnum,tqd.c_clsnam,"+
"tqd.c_followman,tqd.c_followmannam,tqd.c_filename,"+
"tqd.c_songooflg,tqd.c_songood,tqd.c_mgoonum,tqd.c_mseqno,tqd.c_sonqty"+
" from DBA.tbt_quotegesaskd as tqd"+
" where tqd.c_quotgesasknum='"+oldBillNumSql+"' and isnull(tqd.c_songood,'')='Y'";
			dbManipulation.execUpdate(strSql);
			
			String syspath = optSesEJB.getOptVal("DBA", "DOCINFFILSYSDFTPTH");
			//文档
            strSql = " select c_filename  from DBA.tbt_quotegesaskh where c_quotgesasknum='"
                + oldBillNumSql + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 1);

            Iterator it0 = al_Tmp.iterator();
            while (it0.hasNext()) {
                al_Tmp1 = (ArrayList) it0.next();

                if (al_Tmp1.get(0) == null) {
                    doc = "";
                } else {
                    doc = al_Tmp1.get(0).toString().trim();
                }
                if (!doc.equals("")) {
                    String[] oneDoc = doc.split(";");
                    File strFile;
                    for (int d = 0; d < oneDoc.length; d++) {
                        strFile = new File(syspath + "/Quote/Quotegesask/"
                                + oldBillNum + "/" + oneDoc[d]);
                        if (strFile.exists()) {
                            FileInputStream inputtextfile = new FileInputStream(
                                    syspath + "/Quote/Quotegesask/" + oldBillNum
                                            + "/" + oneDoc[d]);
                            int len = inputtextfile.available();
                            byte[] buffer = new byte[(int) len];
                            inputtextfile.read(buffer);
                            File files = new File(syspath + "/Quote/Quotegesask/"
                                    + billNum + "/");
                            if (!files.exists()) {
                                files.mkdirs();
                            }
                            File filest = new File(syspath + "/Quote/Quotegesask/"
                                    + billNum + "/" + oneDoc[d]);
                            FileOutputStream fileout = new FileOutputStream(
                                    filest);
                            fileout.write(buffer);
                            inputtextfile.close();
                            fileout.close();
                        }
                    }
                }
            }
            //文档==end
			
			strSql = " select c_goonum,c_pic,c_filename  from DBA.tbt_quotegesaskd where c_quotgesasknum='" + oldBillNumSql + "'";
			al_Tmp = dbManipulation.execSQL(strSql,3);

			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();

				if (al_Tmp2.get(0) == null) {
					goonum = "";
				} else {
					goonum = al_Tmp2.get(0).toString().trim();
				}
				if (al_Tmp2.get(1) == null) {
					pic = "";
				} else {
					pic = al_Tmp2.get(1).toString().trim();
				}
                if (al_Tmp2.get(2) == null) {
                    docment = "";
                } else {
                    docment = al_Tmp2.get(2).toString().trim();
                }

				if (!"1".equals(pic)) {
					String[] onePic = pic.split(";");
					File strFile;
					for (int pi = 0; pi < onePic.length; pi++) {
						strFile = new File(syspath + "/Quotgesask/"
								+ oldBillNum + "/" + goonum + "/" + onePic[pi]);
						if (strFile.exists()) {
							FileInputStream inputtextfile = new FileInputStream(
									syspath + "/Quotgesask/" + oldBillNum + "/"
											+ goonum + "/" + onePic[pi]);
							int len = inputtextfile.available();
							byte[] buffer = new byte[(int) len];
							inputtextfile.read(buffer);
							File files = new File(syspath + "/Quotgesask/"
									+ billNum + "/" + goonum);
							if (!files.exists()) {
								files.mkdirs();
							}
							File filest = new File(syspath + "/Quotgesask/"
									+ billNum + "/" + goonum + "/" + onePic[pi]);
							FileOutputStream fileout = new FileOutputStream(
									filest);
							fileout.write(buffer);
							inputtextfile.close();
							fileout.close();
						}
					}

				}
				// 货物的文档
				String[] oneDocment = docment.split(";");
              for (int d = 0; d < oneDocment.length; d++) {
                  File strFile = new File(syspath + "/Quote/Quotegesask/"
                          + oldBillNum + "/" + goonum  + "/doc/" + oneDocment[d]);
                  if (strFile.exists()) {
					FileInputStream inputtextfile = new FileInputStream(
							syspath + "/Quote/Quotegesask/" + oldBillNum + "/"
									+ goonum + "/doc/" + oneDocment[d]);
									int len = inputtextfile.available();
									byte[] buffer = new byte[(int) len];
									inputtextfile.read(buffer);
									File files = new File(syspath + "/Quote/Quotegesask/"
											+ billNum + "/" + goonum + "/doc/");
									if (!files.exists()) {
										files.mkdirs();
									}
									File filest = new File(syspath + "/Quote/Quotegesask/"
											+ billNum + "/" + goonum + "/doc/" + oneDocment[d]);
									FileOutputStream fileout = new FileOutputStream(
											filest);
									fileout.write(buffer);
									inputtextfile.close();
									fileout.close();
				   }
               }
			}

		} catch (Exception ex) {
			System.out.println("strSql=" + strSql);
			log.writeLog("ERROR", "", "", "QuoteGesAskSesEJBBean",
					"doCloneInquiry()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,
					ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {

			}
		}
	}

	private static String sqlText(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}

}
