/*
 * Reads quote-request detail lines into row lists and keeps quote-request line and header statuses
 * in step with the factory price asks that point at them. getGoonumsForTqtespla builds one select
 * on tbt_quotegesaskd from a list of requested column names and returns the rows with quantities
 * rounded. updateQuoteDStatus walks the detail lines of one factory ask, sets each linked quote
 * line's status from every factory-ask row for it, then sets that quote header's status from its
 * lines. Each method opens its own "usr" connection, always closes it in finally, and rethrows any
 * failure as an EJBException.
 */
package cyderio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import calrerel.QuoteGesAskSesEJBBean;

public class Factoryaskprice {
	Logger log=new Logger();
	/**
	 * Read by getGoonumsForTqtespla for the tenant's ITEMQTYDECDIGITS option, which sets the
	 * quantity scale.
	 */
	OptSesEJBBean optSesEJB = null;
	/**
	 * quotgesasknums and seqnos are parallel comma lists paired by position, so seqnos needs at
	 * least as many entries. The result map holds "vct", a Vector of row lists, and "allCount",
	 * the row count as a string.
	 */
	private HashMap getGoonumsForTqtespla(String tenantID,String modNum,String quotgesasknums,String goonums,String seqnos,String[] colnum_sql){
		HashMap hm=new HashMap();
		DBManipulation1 dbManipulation=null;
		Vector vct=new Vector();
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		String colnum="c_seqno,";
		int count=0;
		ArrayList al=null;
		String strSql="";
		// The clause starts false, so rows come back only for the or-ed pairs appended below.
		String whereSql=" 1=2 ";
		try {
			dbManipulation=new DBManipulation1("usr");
			tenantID=Utils.getTenantID(tenantID);
			quotgesasknums=Utils.nullToDefault(quotgesasknums, "");
			goonums=Utils.nullToDefault(goonums, "");
			seqnos=Utils.nullToDefault(seqnos, "");
			modNum=Utils.nullToDefault(modNum, "Tqtespla_edit");
			String qtyision = optSesEJB.getOptVal(tenantID,"ITEMQTYDECDIGITS");
			if(qtyision==null){
				// With no option set, quantities keep two decimals.
				qtyision = "2";
			}
			int qtyision1 = Integer.parseInt(qtyision);
			// An empty list splits into one empty string, which adds one clause matching number ''
			// and seqno ''.
			String[] quotgesasknumss=quotgesasknums.split(",");
			String[] seqnoss=seqnos.split(",");
			
			if(quotgesasknumss.length>0){
				for (int i = 0; i < quotgesasknumss.length; i++) {
					whereSql +=" or (c_quotgesasknum='"+quotgesasknumss[i].replace("'", "''")+"' and c_seqno='"+seqnoss[i].replace("'", "''")+"') ";
				}
			}
			
			// Each requested name adds exactly one select item after c_seqno: a real column, a
			// renamed or computed one, or an empty literal. This keeps result column i+1 lined up
			// with colnum_sql[i].
			if(colnum_sql!=null){
				for (int i = 0; i < colnum_sql.length; i++) {
					if(colnum_sql[i].equals("c_gooengname")||colnum_sql[i].equals("c_goonum")||colnum_sql[i].equals("c_gooname")||colnum_sql[i].equals("c_standard")||colnum_sql[i].equals("c_packsize")||colnum_sql[i].equals("c_packunit")||colnum_sql[i].equals("c_pcs")||colnum_sql[i].equals("c_qty")||colnum_sql[i].equals("c_unit")||colnum_sql[i].equals("c_remark")||colnum_sql[i].equals("c_quotgesasknum")||colnum_sql[i].equals("c_grossweight")||colnum_sql[i].equals("c_netweight")||colnum_sql[i].equals("c_width")||colnum_sql[i].equals("c_long")||colnum_sql[i].equals("c_high")||colnum_sql[i].equals("c_cubage")||colnum_sql[i].equals("c_pic")||colnum_sql[i].equals("c_filename")||colnum_sql[i].equals("c_perGW")||colnum_sql[i].equals("c_perNW")||colnum_sql[i].equals("c_vataxrate")||colnum_sql[i].equals("c_untreadtaxrate")||colnum_sql[i].equals("c_ciqgoonum")||colnum_sql[i].equals("c_clsnum")||colnum_sql[i].equals("c_clsnam")){
						colnum+=colnum_sql[i]+",";
					}else if(colnum_sql[i].equals("c_gesaskseqno")){
						colnum+="c_seqno,";
					}else if(colnum_sql[i].equals("c_perCB")){
						colnum+="c_pervol,";
					}else if((colnum_sql[i].startsWith("c_ex")&&colnum_sql[i].length()==6)&&!colnum_sql[i].equals("c_ex10")){
						colnum+=colnum_sql[i]+",";
					}else if(colnum_sql[i].equals("c_splgoonum")){
						colnum+="c_gesgoonum,";
					}else if(colnum_sql[i].equals("c_sellprice")){
						colnum+="'' as sellprice,";
					}else if(colnum_sql[i].equals("c_cursys")){
						colnum+="(select top 1 c_cursys from tbt_quotegesaskh where c_quotgesasknum=td.c_quotgesasknum) as cursys,";
					}else if(colnum_sql[i].equals("c_exrate")){
						colnum+="(select  top 1 c_exrate from tba_cursys where c_cursys = cursys) as exrate,";
					}else{
						colnum+="'',";
					}
				}
			}
			
			// Drops the trailing comma left by the last appended item.
			if(colnum.lastIndexOf(",")!=-1){
				colnum=colnum.substring(0, colnum.lastIndexOf(","));
			}
			strSql="select "+colnum+" from tbt_quotegesaskd td where "+whereSql;
			// The width is one more than the requested names because c_seqno always comes first.
			al_Tmp=dbManipulation.execSQL(strSql, colnum_sql.length+1);
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				al_Tmp2 = (ArrayList) it.next();
				String strTmp ="";
				ArrayList al_Tmp3 = new ArrayList();
				// The first element of each output row is always the trimmed c_seqno.
				al_Tmp3.add((al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim()));
				for (int i = 0; i < colnum_sql.length; i++) {
					strTmp = al_Tmp2.get(i+1)==null?"":al_Tmp2.get(i+1).toString().trim();
					if(colnum_sql[i].trim().equals("c_qty")){
						if(strTmp==null||strTmp.equals("")){
							// An empty quantity becomes zero so the BigDecimal parse cannot fail
							// on it.
							strTmp="0.00";
						}
						strTmp=Utils.specialChar(strTmp);
						BigDecimal bigqty=new BigDecimal(strTmp);
						// Rounding mode 5 is BigDecimal.ROUND_HALF_DOWN, so with a scale of 2,
						// 3.145 becomes 3.14 and 3.146 becomes 3.15.
						bigqty=bigqty.setScale(qtyision1, 5);
						al_Tmp3.add(bigqty);
					}else{
						al_Tmp3.add(strTmp);
					}
				}
				vct.add(al_Tmp3);
				count++;
			}
			
		}catch (Exception ex) {
			System.out.println("Factoryaskprice-->getGoonumsForTqtespla-->error-->strSql:" + strSql);
			log.writeLog("ERROR", "", "",
					"Factoryaskprice", "getGoonumsForTqtespla", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		hm.put("vct", vct);
		hm.put("allCount", String.valueOf(count));
		return hm;	
	}
	
	//更改报价单明细状态
	public void updateQuoteDStatus(String tenantID,String factoryasknum){
		String strSql="";
		DBManipulation1 dbManipulation=null;
		QuoteGesAskSesEJBBean quoteGes=null;
		quoteGes=new QuoteGesAskSesEJBBean();
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		ArrayList al_Tmp3=new ArrayList();
		ArrayList al_Tmp4=new ArrayList();
		
		try {
			dbManipulation=new DBManipulation1("usr");
			tenantID=Utils.getTenantID(tenantID);
			factoryasknum=Utils.nullToDefault(factoryasknum, "");
			String quotgesasknum="",gesaskseqno="",statu="",status="",status3_0="",status3_1="",status3_2="",status4_0="",status4_1="",status4_2="";
			// Lists every quote line that this factory ask prices, one row per factory-ask detail
			// line.
			strSql="select c_quotgesasknum,c_gesaskseqno from tbt_factoryaskpriced where c_factoryasknum='"+factoryasknum.replace("'", "''")+"'";
			al_Tmp=dbManipulation.execSQL(strSql, 2);
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				// The status flags are cleared for each quote line so results from the previous
				// line never carry over.
				status3_0="";
				status3_1="";
				status3_2="";
				status4_0="";
				status4_1="";
				status4_2="";
				al_Tmp2 = (ArrayList) it.next();
				quotgesasknum=al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim();
				gesaskseqno=al_Tmp2.get(1)==null?"":al_Tmp2.get(1).toString().trim();
				String quotgesasknumSql=quotgesasknum.replace("'", "''");
				String gesaskseqnoSql=gesaskseqno.replace("'", "''");
				// Fetches the detail status and its header status for every factory-ask line that
				// prices this same quote line, across all factory asks.
				strSql="select tfd.c_status,(select tfh.c_status from tbt_factoryaskpriceh as tfh where tfh.c_factoryasknum=tfd.c_factoryasknum)  from tbt_factoryaskpriced as tfd  where c_quotgesasknum='"+quotgesasknumSql+"' and c_gesaskseqno='"+gesaskseqnoSql+"'";
				al_Tmp=dbManipulation.execSQL(strSql, 2);
				for (Iterator it3 = al_Tmp.iterator(); it3.hasNext();) {
					// Marks that at least one row exists. With no rows, the quote line and header
					// are left untouched.
					status3_2="1";
					al_Tmp3=(ArrayList) it3.next();
					status=al_Tmp3.get(0)==null?"":al_Tmp3.get(0).toString().trim();
					statu=al_Tmp3.get(1)==null?"":al_Tmp3.get(1).toString().trim();
					// One detail row with status 1 and a header status other than 0 settles the
					// line at 1, so the scan stops. Otherwise an empty detail status under such a
					// header leads to 2.
					if(status.equals("1")&&!statu.equals("0")){
						status3_0="1";
						break;
					}else if(status.equals("")&&!statu.equals("0")){
						status3_1="2";
					}
				}
				if(!status3_2.equals("")){
					if(status3_0.equals("1")){
						 // Lines already at status 3 or 4 are not moved back to 1.
						 strSql="update tbt_quotegesaskd set c_status='1' where c_status not in('3','4') and c_quotgesasknum='"+quotgesasknumSql+"' and c_seqno='"+gesaskseqnoSql+"'";
					}else if(!status3_0.equals("1")&&status3_1.equals("2")){
						 strSql="update tbt_quotegesaskd set c_status='2' where c_quotgesasknum='"+quotgesasknumSql+"' and c_seqno='"+gesaskseqnoSql+"'";
					}else{
						 strSql="update tbt_quotegesaskd set c_status='' where c_quotgesasknum='"+quotgesasknumSql+"' and c_seqno='"+gesaskseqnoSql+"'";
					}
					dbManipulation.execUpdate(strSql);


                    updateQuotegesaskdGoodStatus(quotgesasknum,dbManipulation);


					// The header status is taken from all lines of the quote request except those
					// flagged c_songood='Y'.
					strSql="select c_status from tbt_quotegesaskd where isnull(c_songood,'')<>'Y' and c_quotgesasknum='"+quotgesasknumSql+"'";//更新报价单
					al_Tmp=dbManipulation.execSQL(strSql, 1);
					for (Iterator it4 = al_Tmp.iterator(); it4.hasNext();) {
						al_Tmp4=(ArrayList) it4.next();
						status=al_Tmp4.get(0)==null?"":al_Tmp4.get(0).toString().trim();
						if(status.equals("")){
							status4_0="0";
						}else if(status.equals("2")){
							status4_2="2";
						}else if(status.equals("1")){
							status4_1="1";
						}
					}
					// The header is set to 7 only when every counted line is 1. For example,
					// statuses 1,1 give 7, statuses 1 and empty give 6, and all empty gives 3.
					if(status4_0.equals("")&&status4_2.equals("")&&status4_1.equals("1")){//全部报价
						strSql="update tbt_quotegesaskh set c_status='7' where c_quotgesasknum='"+quotgesasknumSql+"'";
						HashMap ma=new HashMap();
						ma.put("quotgesasknum", quotgesasknum);
						ma.put("status", "7");
						ma.put("tenantID",tenantID );
						// The notification is sent before the header update below runs.
						quoteGes.sendEmilForDook(ma);//推送通知
					}else{
						if(status4_2.equals("2")||(status4_0.equals("0")&&status4_1.equals("1"))){
							 strSql="update tbt_quotegesaskh set c_status='6' where c_quotgesasknum='"+quotgesasknumSql+"'";
						}else{
							 // This branch also covers a request with no counted lines or only
							 // other statuses, and it notifies with status 3.
							 strSql="update tbt_quotegesaskh set c_status='3' where c_quotgesasknum='"+quotgesasknumSql+"'";
							HashMap ma=new HashMap();
							ma.put("quotgesasknum", quotgesasknum);
							ma.put("status", "3");
							ma.put("tenantID",tenantID );
							quoteGes.sendEmilForDook(ma);//推送通知
						}
					}
					dbManipulation.execUpdate(strSql);
				}
			}
		}catch (Exception ex) {
			System.out.println("Factoryaskprice-->updateQuoteDStatus-->error-->strSql:" + strSql);
			log.writeLog("ERROR", "", "",
					"Factoryaskprice", "updateQuoteDStatus", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}

}
