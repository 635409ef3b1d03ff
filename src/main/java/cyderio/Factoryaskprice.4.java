package cyderio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Factoryaskprice {
	Logger log = new Logger();

	// Get one factory ask-price document for printing
	public HashMap getOneFactoryaskpricedPrint(String factoryasknum, String flag) 
	{
		DBManipulation1 dbManipulation = null;
		HashMap hm = new HashMap();
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;

		String strcolumns = "";
		String strSql = "";
		String strImg = "";

		try 
		{
			dbManipulation = new DBManipulation1("usr");

			if(factoryasknum == null || "".equals(factoryasknum) || factoryasknum.length() == 0) factoryasknum = "";
			else factoryasknum = factoryasknum.trim().replace("'", "''");

			strSql = "select fd.c_factoryasknum,fd.c_seqno,fd.c_goonum,fd.c_splgoonum,fd.c_gooname,fd.c_standard,"
					+"fd.c_unit,fd.c_price,fd.c_packsize,fd.c_packunit,fd.c_pcs,fd.c_qty,fd.c_amt,fd.c_pic,"
					+"fd.c_remark,"
					+"(if(fd.c_pic='1')then "
					+"(if(isnull(gd.c_imgpathsign,'')='D') then '/enterdoc/goocodimg/'+fd.c_goonum+'/'+gd.c_gooimg "
					+"else '/image/goocodimg/'+gd.c_gooimg endif) "
					+"else '/enterdoc/Quote/Factoryask/'+fd.c_factoryasknum+'/'+fd.c_goonum+'/'+fd.c_pic endif),"
					+"gd.c_ex1,gd.c_ex2,fd.c_clsnum,fd.c_goodes,"
					+"fd.c_estandard,fd.c_packmode,fd.c_epackmode,gd.c_basunt,gd.c_othunt,gd.c_20qty,gd.c_40qty,"
					+"gd.c_40hqty,gd.c_sampleprice,gd.c_moq,gd.c_moqprice,gd.c_refsalpri,gd.c_ex6,gd.c_refsalpri3,"
					+"gd.c_salpri1cursys,gd.c_salpri2cursys,gd.c_salpri3cursys,fd.c_long,fd.c_width,"
					+"fd.c_high,fd.c_perGW,gd.c_ex11,gd.c_splnum,gd.c_splnam,gd.c_splquotedate,"
					+"gd.c_periods,gd.c_refpurpri,gd.c_largeqprice,gd.c_cisampleprice,gd.c_splgoonam,gd.c_splmoq,"
					+"substring(isnull(gd.c_ex12,0)*100,1,charindex('.',isnull(gd.c_ex12,0)*100)+2),"
					+"substring(isnull(gd.c_ex13,0)*100,1,charindex('.',isnull(gd.c_ex13,0)*100)+2),"
					+"fd.c_ex31,fd.c_ex32,fd.c_ex33,fd.c_ex34,fd.c_ex35,fd.c_ex36,fd.c_ex37,fd.c_ex38,fd.c_ex39,"
					+"fd.c_ex40,fd.c_ex41,fd.c_ex42,fd.c_ex43,fd.c_ex44,fd.c_ex45,fd.c_ex46,fd.c_ex47,fd.c_ex48,"
					+"fd.c_ex49,fd.c_ex50,fd.c_ex51,fd.c_ex52,fd.c_ex53,fd.c_ex54,fd.c_ex55,fd.c_ex56,fd.c_ex57,"
					+"fd.c_ex58,fd.c_ex59,fd.c_ex60,fd.c_gooengname,fd.c_cubage,fd.c_perCB,fd.c_grossweight,fd.c_netweight,"
					+"fd.c_perNW,fd.c_egoodes "
					+",fd.c_ex1,fd.c_ex2,fd.c_ex3,fd.c_ex4,fd.c_ex5,fd.c_ex6,fd.c_ex7,fd.c_ex8,fd.c_ex9,"
					+"fd.c_ex10,fd.c_specialrequ,fd.c_filename "
					+" from tbt_factoryaskpriced as fd,tba_goocod as gd where fd.c_goonum*=gd.c_goonum"
					+" and fd.c_factoryasknum='"+factoryasknum+"' order by fd.c_orderid";

			al_Tmp = dbManipulation.execSQL(strSql, 102);
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();

				al.add(al_Tmp2.get(0)); //0
				al.add(al_Tmp2.get(1)); //1
				al.add(al_Tmp2.get(2)); //2
				al.add(al_Tmp2.get(3)); //3
				al.add(al_Tmp2.get(4)); //4
				al.add(al_Tmp2.get(5)); //5
				al.add(al_Tmp2.get(6)); //6
				al.add(al_Tmp2.get(7)); //7
				al.add(al_Tmp2.get(8)); //8
				al.add(al_Tmp2.get(9)); //9
				al.add(al_Tmp2.get(10)); //10
				al.add(al_Tmp2.get(11)); //11
				al.add(al_Tmp2.get(12)); //12
				al.add(al_Tmp2.get(13)); //13
				al.add(al_Tmp2.get(14)); //14

				String strCh = ";";
				strImg = (String)al_Tmp2.get(15);
				if(strImg.indexOf(strCh)!=-1)
				{
					strImg = strImg.substring(0,strImg.indexOf(strCh));
				}

				if(flag.equals("S"))
				{
					if(((String)al_Tmp2.get(13)).equals("1"))
					{
						if(strImg == null || strImg.equals("NULL")) strImg = "";
						if(strImg.lastIndexOf(".") != -1) strImg = strImg.substring(0,strImg.lastIndexOf("."))+"_"+strImg.substring(strImg.lastIndexOf(".") + 1).toLowerCase()+".jpg";
					}
					else
					{
						if(strImg == null || strImg.equals("NULL")) strImg = "";
						if(strImg.lastIndexOf(".") != -1) strImg = strImg.substring(0,strImg.lastIndexOf("."))+"_"+strImg.substring(strImg.lastIndexOf(".") + 1).toLowerCase()+".jpg";
					}
				}

				al.add(strImg); //15
				al.add(al_Tmp2.get(16)); //16
				al.add(al_Tmp2.get(17)); //17
				al.add(al_Tmp2.get(18)); //18
				al.add(al_Tmp2.get(19)); //19
				al.add(al_Tmp2.get(20)); //20
				al.add(al_Tmp2.get(21)); //21
				al.add(al_Tmp2.get(22)); //22
				al.add(al_Tmp2.get(23)); //23
				al.add(al_Tmp2.get(24)); //24
				al.add(al_Tmp2.get(25)); //25
				al.add(al_Tmp2.get(26)); //26
				al.add(al_Tmp2.get(27)); //27
				al.add(al_Tmp2.get(28)); //28
				al.add(al_Tmp2.get(29)); //29
				al.add(al_Tmp2.get(30)); //30
				al.add(al_Tmp2.get(31)); //31
				al.add(al_Tmp2.get(32)); //32
				al.add(al_Tmp2.get(33)); //33
				al.add(al_Tmp2.get(34)); //34
				al.add(al_Tmp2.get(35)); //35
				al.add(al_Tmp2.get(36)); //36
				al.add(al_Tmp2.get(37)); //37
				al.add(al_Tmp2.get(38)); //38
				al.add(al_Tmp2.get(39)); //39
				al.add(al_Tmp2.get(40)); //40
				al.add(al_Tmp2.get(41)); //41
				al.add(al_Tmp2.get(42)); //42
				al.add(al_Tmp2.get(43)); //43
				al.add(al_Tmp2.get(44)); //44
				al.add(al_Tmp2.get(45)); //45
				al.add(al_Tmp2.get(46)); //46
				al.add(al_Tmp2.get(47)); //47
				al.add(al_Tmp2.get(48)); //48
				al.add(al_Tmp2.get(49)); //49
				al.add(al_Tmp2.get(50)); //50
				al.add(al_Tmp2.get(51)); //51
				al.add(al_Tmp2.get(52)); //52
				al.add(al_Tmp2.get(53)); //53
				al.add(al_Tmp2.get(54)); //54
				al.add(al_Tmp2.get(55)); //55
				al.add(al_Tmp2.get(56)); //56
				al.add(al_Tmp2.get(57)); //57
				al.add(al_Tmp2.get(58)); //58
				al.add(al_Tmp2.get(59)); //59
				al.add(al_Tmp2.get(60)); //60
				al.add(al_Tmp2.get(61)); //61
				al.add(al_Tmp2.get(62)); //62
				al.add(al_Tmp2.get(63)); //63
				al.add(al_Tmp2.get(64)); //64
				al.add(al_Tmp2.get(65)); //65

				al.add(al_Tmp2.get(66)); //66
				al.add(al_Tmp2.get(67)); //67
				al.add(al_Tmp2.get(68)); //68
				al.add(al_Tmp2.get(69)); //69
				al.add(al_Tmp2.get(70)); //70
				al.add(al_Tmp2.get(71)); //71
				al.add(al_Tmp2.get(72)); //72
				al.add(al_Tmp2.get(73)); //73
				al.add(al_Tmp2.get(74)); //74
				al.add(al_Tmp2.get(75)); //75
				al.add(al_Tmp2.get(76)); //76
				al.add(al_Tmp2.get(77)); //77
				al.add(al_Tmp2.get(78)); //78
				al.add(al_Tmp2.get(79)); //79
				al.add(al_Tmp2.get(80)); //80
				al.add(al_Tmp2.get(81)); //81
				al.add(al_Tmp2.get(82)); //82
				al.add(al_Tmp2.get(83)); //83
				al.add(al_Tmp2.get(84)); //84
				al.add(al_Tmp2.get(85)); //85
				al.add(al_Tmp2.get(86)); //86
				al.add(al_Tmp2.get(87)); //87
				al.add(al_Tmp2.get(88)); //88
				al.add(al_Tmp2.get(89)); //89
				al.add(al_Tmp2.get(90)); //90
				al.add(al_Tmp2.get(91)); //91
				al.add(al_Tmp2.get(92)); //92
				al.add(al_Tmp2.get(93)); //93
				al.add(al_Tmp2.get(94)); //94
				al.add(al_Tmp2.get(95)); //95
				al.add(al_Tmp2.get(96)); //96
				al.add(al_Tmp2.get(97)); //97
				al.add(al_Tmp2.get(98)); //98
				al.add(al_Tmp2.get(99)); //99
				al.add(al_Tmp2.get(100)); //100
				al.add(al_Tmp2.get(101)); //101

				arraylist.add(al);
				count = count + 1;
			}
		} catch (Exception ex) {
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR", "", "", "Factoryaskprice", "getOneFactoryaskpricedPrint()", ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new javax.ejb.EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex2) 
			{
			}
		}
		try 
		{
			strcolumns = "factoryasknum,seqno,goonum,splgoonum,gooname,standard,unit,price,packsize,packunit,"
					+"pcs,qty,amt,pic,remark,urlpic,"
					+"ex1,ex2,clsnum,goodes,estandard,packmode,epackmode,basunt,unit,qty20,qty40,"
					+"qty40h,sampleprice,moq,moqprice,refsalpri,refsalpri2,refsalpri3,salpri1cursys,"
					+"salpri2cursys,salpri3cursys,long,width,high,perGW,ex11,splnum,splnam,splquotedate,periods,"
					+"refpurpri,largeqprice,cisampleprice,splgoonam,splmoq,ex12,ex13,"
					+"ex31,ex32,ex33,ex34,ex35,ex36,ex37,ex38,ex39,"
					+"ex40,ex41,ex42,ex43,ex44,ex45,ex46,ex47,ex48,"
					+"ex49,ex50,ex51,ex52,ex53,ex54,ex55,ex56,ex57,"
					+"ex58,ex59,ex60,gooengname,cubage,perCB,grossweight,netweight,perNW,"
					+"egoodes,fex1,fex2,fex3,fex4,fex5,fex6,fex7,fex8,fex9,fex10,specialrequ,filename";
		} catch (Exception ex) {
		}
		hm.put("Record", arraylist);
		hm.put("columns", strcolumns);
		hm.put("allCount", String.valueOf(count));

		return hm;
	}


	// Query factory ask-price detail lines by date, supplier and goods
	public HashMap getFacaskprice(String bdate,String edate,String splnum,String goonum,String gesgoonum,String searange,String purflag,String stfnam){

		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		String strSql = "";

		try
		{
			dbManipulation = new DBManipulation1("usr");
			if (bdate == null) bdate = "";
			else bdate = bdate.trim();
			if (bdate.equals("")) bdate = "1000-01-01";
			Timestamp date_bdate = Timestamp.valueOf(bdate+" 00:00:00.000");

			if (edate == null) edate = "";
			else edate = edate.trim();
			if (edate.equals("")) edate = "3000-01-01";
			Timestamp date_edate = Timestamp.valueOf(edate+" 00:00:00.000");

			if (splnum == null) splnum = "";
			else splnum = splnum.trim().replace("'", "''");
			if (splnum.equals("")) splnum = "%";

			if (goonum == null) goonum = "";
			else goonum = goonum.trim().replace("'", "''");
			if (goonum.equals("")) goonum = "%";

			if (gesgoonum == null) gesgoonum = "";
			else gesgoonum = gesgoonum.trim().replace("'", "''");
			if (gesgoonum.equals("")) gesgoonum = "%";

			if (searange == null) searange = "";
			else searange = searange.trim();

			if (purflag == null) purflag = "";
			else purflag = purflag.trim();

			if (stfnam == null) stfnam = "";
			else stfnam = stfnam.trim().replace("'", "''");

			if (purflag != null && purflag.equals("Y")) {
				strSql = "select fh.c_factoryasknum,fh.c_askdate,fh.c_splnam,fd.c_goonum,"
						+"fd.c_splgoonum,fd.c_gooname,fh.c_paymode,fd.c_price,fd.c_qty,"
						+"fd.c_amt,fd.c_ex1," 
						+"(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_ex1,'')) "
						+"from tbt_factoryaskpriceh fh,tbt_factoryaskpriced fd "
						+"where fh.c_factoryasknum=fd.c_factoryasknum and "
				        +"fh.c_askdate between '"+date_bdate+"' and '"+date_edate+"' and "
				        +"fh.c_splnum like '"+splnum+"' and "
				        +"fd.c_goonum like '"+goonum+"' and "
				        +"fd.c_splgoonum like '"+gesgoonum+"' "
				        +"and fh.c_status in ("+searange+") ";
			} else if (purflag.equals("") || purflag.equals("N")) {
				strSql = "select fh.c_factoryasknum,fh.c_askdate,fh.c_splnam,fd.c_goonum,"
						+"fd.c_splgoonum,fd.c_gooname,fh.c_paymode,fd.c_price,fd.c_qty,"
						+"fd.c_amt,fd.c_ex1," 
						+"(select qh.c_stfnum from  tbt_quotegesaskh as qh where  qh.c_quotgesasknum = isnull(fd.c_ex1,'')) "
						+"from tbt_factoryaskpriceh fh,tbt_factoryaskpriced fd "
						+"where fh.c_factoryasknum=fd.c_factoryasknum and "
				        +"fh.c_askdate between '"+date_bdate+"' and '"+date_edate+"' and "
				        +"fh.c_splnum like '"+splnum+"' and "
				        +"fd.c_goonum like '"+goonum+"' and "
				        +"fd.c_splgoonum like '"+gesgoonum+"' "
				        +"and fh.c_status in ("+searange+") "
				        +"and c_opername='"+stfnam+"' ";				
			}
			al_Tmp=dbManipulation.execSQL(strSql,12);
			for(Iterator it=al_Tmp.iterator();it.hasNext();){
				ArrayList al=new ArrayList();
				al_Tmp2=(ArrayList)it.next();

				al.add(al_Tmp2.get(0)); //0
				al.add(al_Tmp2.get(1)); //1
				al.add(al_Tmp2.get(2)); //2
				al.add(al_Tmp2.get(3)); //3
				al.add(al_Tmp2.get(4)); //4
				al.add(al_Tmp2.get(5)); //5
				al.add(al_Tmp2.get(6)); //6
				al.add(al_Tmp2.get(7)); //7
				al.add(al_Tmp2.get(8)); //8
				al.add(al_Tmp2.get(9)); //9
				al.add(al_Tmp2.get(10)); //10
				al.add(al_Tmp2.get(11)); //11

				arraylist.add(al);		
				count = count +1;
			}

		}catch(Exception ex){
			log.writeLog("ERROR","","","Factoryaskprice","getFacaskprice()",ex.getMessage());
			String error=salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new javax.ejb.EJBException(error);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch(Exception ex2){}
		}
		hm.put("Record",arraylist);
		hm.put("allCount",String.valueOf(count));

		return hm;
	}	
	
	// Query factory ask-price header list with paging
	public HashMap getFactoryaskpriceList(int pageCount, int pageIndex,String where, String helpmark,String bcheckdate,String echeckdate,String strorder) {
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		HashMap hm = new HashMap();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		String strwhere = "";
		String strSql = "";
		String strHelpMark = "";
		String strdate = "";

		try {
			dbManipulation = new DBManipulation1("usr");
			if (helpmark == null) helpmark = "";
			helpmark = Utils.specialReal(helpmark);
			helpmark = Utils.pasteStr(helpmark);
			if (helpmark != null && !helpmark.equals("")) {
				strHelpMark = " and (lower(isnull(fh.c_factoryasknum,'')) like lower('%"+helpmark+"%')"
				+" or lower(isnull(fh.c_opername,'')) like lower('%"+helpmark+"%') "
				+" or lower(isnull(fh.c_amt,'')) like lower('%"+helpmark+"%') "
				+" or lower(isnull(fh.c_splnam,'')) like lower('%"+helpmark+"%')) ";
			} else {
				strHelpMark = "";
			}
			// Records with the placeholder date 1900-01-01 are always listed
			strdate = " and (fh.c_askdate between '"+String.valueOf(bcheckdate).replace("'", "''")+"' and '"+String.valueOf(echeckdate).replace("'", "''")+"' or fh.c_askdate = '1900-01-01' )";
			
			if(where == null||"".equals(where)||where.length()==0) { where = "";
			} else strwhere = " and " + where.trim();

			strSql = "select c_factoryasknum,c_askdate,c_splnum,c_splnam,c_splansfornam,c_opername,c_stfnum,"
			+"c_filename,c_remindnd,c_remindstate,c_splokdate,c_paymode,c_remark,c_status,c_amt,c_conveyance,"
			+"c_consadd,c_payterms from tbt_factoryaskpriceh as fh where 1=1 "
        	+ strwhere + strHelpMark + strdate  + strorder;

			al_Tmp = dbManipulation.execSQL(strSql, 18);
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();

				if (count >= pageCount * (pageIndex - 1) && count < pageCount * pageIndex) {
				al.add(al_Tmp2.get(0)); //0
				al.add(al_Tmp2.get(1)); //1
				al.add(al_Tmp2.get(2)); //2
				al.add(al_Tmp2.get(3)); //3
				al.add(al_Tmp2.get(4)); //4
				al.add(al_Tmp2.get(5)); //5
				al.add(al_Tmp2.get(6)); //6
				al.add(al_Tmp2.get(7)); //7
				al.add(al_Tmp2.get(8)); //8
				al.add(al_Tmp2.get(9)); //9
				al.add(al_Tmp2.get(10)); //10
				al.add(al_Tmp2.get(11)); //11
				al.add(al_Tmp2.get(12)); //12
				al.add(al_Tmp2.get(13)); //13
				al.add(al_Tmp2.get(14)); //14
				al.add(al_Tmp2.get(15)); //15
				al.add(al_Tmp2.get(16)); //16
				al.add(al_Tmp2.get(17)); //17

				arraylist.add(al);
				}
				count = count + 1;
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "Factoryaskprice", "getFactoryaskpriceList()", ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new javax.ejb.EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex2) {
			}

		}
		hm.put("partRecord", arraylist);
		hm.put("allCount", String.valueOf(count));

		return hm;
	}

}
