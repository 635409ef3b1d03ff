package quoteprice;
import common.db.DBManipulation1;
import common.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

public class Quoteshow {
    Logger log = new Logger();

    public HashMap getOneQuotationdPrint(String quotnum, String flag)
    {
        HashMap hm = new HashMap();
        ArrayList arraylist = new ArrayList();
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList al_Tmp3 = new ArrayList();
        ArrayList al = null;
        int count = 0;
        String strcolumns = "";
        String strSql = "";
        String goonum = "";
        try
        {
			dbManipulation = new DBManipulation1("usr");
			if ( (quotnum == null) || ("".equals(quotnum)) || (quotnum.length() == 0) )
			{
				quotnum = "";
			}
			else
			{
				quotnum = quotnum.trim();
			}	
			strSql = "select qd.c_quotnum,qd.c_seqno,qd.c_goonum,qd.c_gesgoonum,qd.c_ciqgoonum,"
					+"qd.c_gooname,qd.c_gooengname,qd.c_standard,"
					+"qd.c_unit,qd.c_cost,qd.c_saleprice,"
					+"qd.c_packsize,qd.c_packunit,qd.c_pcs,"
					+"qd.c_qty,qd.c_amt,qd.c_pic,qd.c_remark,"
					+"(if(qd.c_pic='1')then (if(isnull(gd.c_imgpathsign,'')='D') then '/enterdoc/goocodimg/'+qd.c_goonum+'/'+gd.c_gooimg else '/image/goocodimg/'+gd.c_gooimg endif) else '/enterdoc/Quote/Quotation/'+qd.c_quotnum+'/'+qd.c_goonum+'/'+qd.c_pic endif),"
					+"qd.c_long,"
					+"qd.c_width,"
					+"qd.c_high,"
					+"qd.c_cubage,qd.c_grossweight,"
					+"qd.c_netweight,qd.c_moq,"
					+"qd.c_weightunit,"
					+"qd.c_ex1,qd.c_ex2,qd.c_ex3,qd.c_ex4,qd.c_ex5,qd.c_ex6,"
					+"qd.c_ex7,qd.c_ex8,qd.c_ex9,qd.c_ex10,"
					+" qd.c_20qty,qd.c_40qty,qd.c_40hqty," +
					"qd.c_packmode  ," +
					"qd.c_goonum+'/'+qd.c_gesgoonum,"+
					"convert(varchar,c_long)+'*'+convert(varchar,c_width)+'*'+convert(varchar,c_high)" +
					" +'\n'+'='+ convert(varchar,convert(numeric(12,4),c_long*c_width*c_high/1000000))+' CBM'" +
					",(select  c_sign  from tba_cursys as cur where cur.c_cursys = qh.c_cursys )+convert(varchar,convert(numeric(12,2),qd.c_saleprice))+'/'+qd.c_unit+'\n'+qh.c_priceterms+' '+qh.c_priceterms2,"+
					"gd.c_estandard,gd.c_clsnum,gd.c_epackmode,gd.c_othunt,gd.c_sampleprice,gd.c_moqprice,"+
					"gd.c_refsalpri,gd.c_ex6,gd.c_refsalpri3,gd.c_salpri1cursys,"+
					"gd.c_salpri2cursys,gd.c_salpri3cursys,gd.c_splnum,gd.c_splnam,"+
					"gd.c_splquotedate,gd.c_periods,gd.c_refpurpri,gd.c_largeqprice,"+
					"gd.c_cisampleprice,gd.c_splgoonum,gd.c_splgoonam,gd.c_splmoq,"+
					"substring(isnull(gd.c_ex12,0)*100,1,charindex('.',isnull(gd.c_ex12,0)*100)+2),"+
					"substring(isnull(gd.c_ex13,0)*100,1,charindex('.',isnull(gd.c_ex13,0)*100)+2),"+
					"qd.c_ex31,qd.c_ex32,qd.c_ex33,qd.c_ex34,qd.c_ex35,qd.c_ex36,qd.c_ex37,qd.c_ex38,qd.c_ex39,qd.c_ex40,"+
					"qd.c_estandard,qd.c_epackmode,qd.c_meaqty,qd.c_meaunit,c_perGW,c_perNW,"+
					"qd.c_goodes,qd.c_egoodes,qd.c_packqty,"+
					"qd.c_ex41,qd.c_ex42,qd.c_ex43,qd.c_ex44,qd.c_ex45,qd.c_ex46,qd.c_ex47,qd.c_ex48,qd.c_ex49,qd.c_ex50,"+
					"qd.c_ex51,qd.c_ex52,qd.c_ex53,qd.c_ex54,qd.c_ex55,qd.c_ex56,qd.c_ex57,qd.c_ex58,qd.c_ex59,qd.c_ex60"+
					",qd.c_splnum,qd.c_splnam "+
					" from DBA.tbt_quotationd as qd,DBA.tba_goocod as gd,DBA.tbt_quotationh as qh where qd.c_goonum*=gd.c_goonum "
					+" and qd.c_quotnum = qh.c_quotnum "
					+" and qd.c_quotnum='"+quotnum.replaceAll("'","''")+"'";
					
			al_Tmp = dbManipulation.execSQL(strSql,109);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext())
			{
				al = new ArrayList();
				al_Tmp2 =(ArrayList)it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));           
				al.add(al_Tmp2.get(5));
				al.add(al_Tmp2.get(6));
				al.add(al_Tmp2.get(7));
				al.add(al_Tmp2.get(8));
				al.add(al_Tmp2.get(9));
				al.add(al_Tmp2.get(10));
				al.add(al_Tmp2.get(11));
				al.add(al_Tmp2.get(12));
				al.add(al_Tmp2.get(13));
				al.add(al_Tmp2.get(14));
				al.add(al_Tmp2.get(15));
				al.add(al_Tmp2.get(16));               
				al.add(al_Tmp2.get(17));  
				
				String CH = ";";
				String img = (String)al_Tmp2.get(18);
				if(img.indexOf(CH) != -1)
				{
					img = img.substring(0,img.indexOf(CH));
				}
				if( flag.equals("S"))//转图片格式
				{
					if( ( (String)al_Tmp2.get(16)).equals("1")  )
					{
						if(img == null || img.equals("NULL") ||img.equals("")) 
						{ img="";}
						if(img.lastIndexOf(".")!=-1)
						{
							img = img.substring(0,img.lastIndexOf(".")) 
								+ "_" 
								+ img.substring(img.lastIndexOf(".")+1)
										.toLowerCase()
								+ ".jpg";
						}
					}
					else{
							if(img == null || img.equals("NULL")) 
							{ img="";}
							if(img.lastIndexOf(".")!=-1)
							{
								img = img.substring(0,img.lastIndexOf(".")) 
									+ "_" 
									+ img.substring(img.lastIndexOf(".")+1)
											.toLowerCase()
									+ ".jpg";
							}
					}
				}
				
				al.add(img);                  
				al.add(al_Tmp2.get(19));				
				al.add(al_Tmp2.get(20));
				al.add(al_Tmp2.get(21));      
				al.add(al_Tmp2.get(22));
				al.add(al_Tmp2.get(23));              
				al.add(al_Tmp2.get(24));         
				al.add(al_Tmp2.get(25)); 
				al.add(al_Tmp2.get(26));
				al.add(al_Tmp2.get(27));              
				al.add(al_Tmp2.get(28));  
				al.add(al_Tmp2.get(29));  
				al.add(al_Tmp2.get(30));  
				al.add(al_Tmp2.get(31)); 
				al.add(al_Tmp2.get(32));  
				al.add(al_Tmp2.get(33));           
				al.add(al_Tmp2.get(34));              
				al.add(al_Tmp2.get(35)); 
				al.add(al_Tmp2.get(36));
				al.add(al_Tmp2.get(37));
				al.add(al_Tmp2.get(38));
				al.add(al_Tmp2.get(39));               
				al.add(al_Tmp2.get(40));               
				al.add(al_Tmp2.get(41));  
				al.add(al_Tmp2.get(42));
				
				al.add(al_Tmp2.get(43));// sign_saleprice

				   if(al_Tmp2.get(2)==null){goonum="";}
				   else{goonum=al_Tmp2.get(2).toString().trim();}

				////////////////上次报价显示如下：///////////////////
				strSql =" select top 1 qh.c_quotdate,qh.c_quotnum, qd.c_saleprice,qd.c_qty,qh.c_cursys,qh.c_exrate "
				+" from DBA.tbt_quotationh as qh,DBA.tbt_quotationd as qd,DBA.ta_stfcod as sf "
				+" where qh.c_quotnum=qd.c_quotnum "
				+" and qh.c_stfnum=sf.c_stfnum "
				+" and qh.c_status in('2','4','5','7','8','9') "
				+" and qh.c_gesnum=( "
				+" select c_gesnum from tbt_quotationh where c_quotnum = '"+quotnum.replaceAll("'","''")+"') "
				+" and qd.c_goonum='"+goonum.replaceAll("'","''")+"' "
				+" and qh.c_quotnum not in('"+quotnum.replaceAll("'","''")+"') order by qh.c_quotdate desc";
				al_Tmp3 =(ArrayList)dbManipulation.execSQL(strSql,6);
				if(al_Tmp3 == null || al_Tmp3.size()==0)
				{
					al.add("");//0	
					al.add("");//1	
					al.add("");//2	
					al.add("");//3	
					al.add("");//4							
					al.add("");//5	
				}else{
					al.add(((ArrayList)al_Tmp3.get(0)).get(0));//0	
					al.add(((ArrayList)al_Tmp3.get(0)).get(1));//1	
					al.add(((ArrayList)al_Tmp3.get(0)).get(2));//2	
					al.add(((ArrayList)al_Tmp3.get(0)).get(3));//3	
					al.add(((ArrayList)al_Tmp3.get(0)).get(4));//4							
					al.add(((ArrayList)al_Tmp3.get(0)).get(5));//5	
				}

					al.add((al_Tmp2.get(44)==null)?"":al_Tmp2.get(44).toString().trim());//estandard
					al.add((al_Tmp2.get(45)==null)?"":al_Tmp2.get(45).toString().trim());//clsnum
					al.add((al_Tmp2.get(46)==null)?"":al_Tmp2.get(46).toString().trim());//epackmode
					al.add((al_Tmp2.get(47)==null)?"":al_Tmp2.get(47).toString().trim());//othunt
					al.add((al_Tmp2.get(48)==null)?"":al_Tmp2.get(48).toString().trim());//sampleprice
					al.add((al_Tmp2.get(49)==null)?"":al_Tmp2.get(49).toString().trim());//moqprice
					al.add((al_Tmp2.get(50)==null)?"":al_Tmp2.get(50).toString().trim());//refsalpri
					al.add((al_Tmp2.get(51)==null)?"":al_Tmp2.get(51).toString().trim());//refsalpri2
					al.add((al_Tmp2.get(52)==null)?"":al_Tmp2.get(52).toString().trim());//refsalpri3
					al.add((al_Tmp2.get(53)==null)?"":al_Tmp2.get(53).toString().trim());//salpri1cursys
					al.add((al_Tmp2.get(54)==null)?"":al_Tmp2.get(54).toString().trim());//salpri2cursys
					al.add((al_Tmp2.get(55)==null)?"":al_Tmp2.get(55).toString().trim());//salpri3cursys
					al.add((al_Tmp2.get(56)==null)?"":al_Tmp2.get(56).toString().trim());//splnum
					al.add((al_Tmp2.get(57)==null)?"":al_Tmp2.get(57).toString().trim());//splnam
					al.add((al_Tmp2.get(58)==null)?"":al_Tmp2.get(58).toString().trim());//splquotedate
					al.add((al_Tmp2.get(59)==null)?"":al_Tmp2.get(59).toString().trim());//periods
					al.add((al_Tmp2.get(60)==null)?"":al_Tmp2.get(60).toString().trim());//refpurpri
					al.add((al_Tmp2.get(61)==null)?"":al_Tmp2.get(61).toString().trim());//largeqprice
					al.add((al_Tmp2.get(62)==null)?"":al_Tmp2.get(62).toString().trim());//cisampleprice
					al.add((al_Tmp2.get(63)==null)?"":al_Tmp2.get(63).toString().trim());//splgoonum
					al.add((al_Tmp2.get(64)==null)?"":al_Tmp2.get(64).toString().trim());//splgoonam
					al.add((al_Tmp2.get(65)==null)?"":al_Tmp2.get(65).toString().trim());//splmoq
					al.add((al_Tmp2.get(66)==null)?"":al_Tmp2.get(66).toString().trim());//ex12
					al.add((al_Tmp2.get(67)==null)?"":al_Tmp2.get(67).toString().trim());//ex13
					al.add((al_Tmp2.get(68)==null)?"":al_Tmp2.get(68).toString().trim());//ex31
					al.add((al_Tmp2.get(69)==null)?"":al_Tmp2.get(69).toString().trim());//ex32
					al.add((al_Tmp2.get(70)==null)?"":al_Tmp2.get(70).toString().trim());//ex33
					al.add((al_Tmp2.get(71)==null)?"":al_Tmp2.get(71).toString().trim());//ex34
					al.add((al_Tmp2.get(72)==null)?"":al_Tmp2.get(72).toString().trim());//ex35
					al.add((al_Tmp2.get(73)==null)?"":al_Tmp2.get(73).toString().trim());//ex36
					al.add((al_Tmp2.get(74)==null)?"":al_Tmp2.get(74).toString().trim());//ex37
					al.add((al_Tmp2.get(75)==null)?"":al_Tmp2.get(75).toString().trim());//ex38
					al.add((al_Tmp2.get(76)==null)?"":al_Tmp2.get(76).toString().trim());//ex39
					al.add((al_Tmp2.get(77)==null)?"":al_Tmp2.get(77).toString().trim());//ex40
					
					al.add((al_Tmp2.get(78)==null)?"":al_Tmp2.get(78).toString().trim());//estandard
					al.add((al_Tmp2.get(79)==null)?"":al_Tmp2.get(79).toString().trim());//epackmode
					al.add((al_Tmp2.get(80)==null)?"":al_Tmp2.get(80).toString().trim());//meaqty
					al.add((al_Tmp2.get(81)==null)?"":al_Tmp2.get(81).toString().trim());//meaunit
					al.add((al_Tmp2.get(82)==null)?"":al_Tmp2.get(82).toString().trim());//perGW
					al.add((al_Tmp2.get(83)==null)?"":al_Tmp2.get(83).toString().trim());//perNW
					al.add((al_Tmp2.get(84)==null)?"":al_Tmp2.get(84).toString().trim());//goodes
					al.add((al_Tmp2.get(85)==null)?"":al_Tmp2.get(85).toString().trim());//egoodes
					al.add((al_Tmp2.get(86)==null)?"":al_Tmp2.get(86).toString().trim());//packqty
					al.add((al_Tmp2.get(87)==null)?"":al_Tmp2.get(87).toString().trim());//ex41
					al.add((al_Tmp2.get(88)==null)?"":al_Tmp2.get(88).toString().trim());//ex42
					al.add((al_Tmp2.get(89)==null)?"":al_Tmp2.get(89).toString().trim());//ex43
					al.add((al_Tmp2.get(90)==null)?"":al_Tmp2.get(90).toString().trim());//ex44
					al.add((al_Tmp2.get(91)==null)?"":al_Tmp2.get(91).toString().trim());//ex45
					al.add((al_Tmp2.get(92)==null)?"":al_Tmp2.get(92).toString().trim());//ex46
					al.add((al_Tmp2.get(93)==null)?"":al_Tmp2.get(93).toString().trim());//ex47
					al.add((al_Tmp2.get(94)==null)?"":al_Tmp2.get(94).toString().trim());//ex48
					al.add((al_Tmp2.get(95)==null)?"":al_Tmp2.get(95).toString().trim());//ex49
					al.add((al_Tmp2.get(96)==null)?"":al_Tmp2.get(96).toString().trim());//ex50
					al.add((al_Tmp2.get(97)==null)?"":al_Tmp2.get(97).toString().trim());//ex51
					al.add((al_Tmp2.get(98)==null)?"":al_Tmp2.get(98).toString().trim());//ex52
					al.add((al_Tmp2.get(99)==null)?"":al_Tmp2.get(99).toString().trim());//ex53
					al.add((al_Tmp2.get(100)==null)?"":al_Tmp2.get(100).toString().trim());//ex54
					al.add((al_Tmp2.get(101)==null)?"":al_Tmp2.get(101).toString().trim());//ex55
					al.add((al_Tmp2.get(102)==null)?"":al_Tmp2.get(102).toString().trim());//ex56
					al.add((al_Tmp2.get(103)==null)?"":al_Tmp2.get(103).toString().trim());//ex57
					al.add((al_Tmp2.get(104)==null)?"":al_Tmp2.get(104).toString().trim());//ex58
					al.add((al_Tmp2.get(105)==null)?"":al_Tmp2.get(105).toString().trim());//ex59
					al.add((al_Tmp2.get(106)==null)?"":al_Tmp2.get(106).toString().trim());//ex60
					al.add((al_Tmp2.get(107)==null)?"":al_Tmp2.get(107).toString().trim());//c_splnum
					al.add((al_Tmp2.get(108)==null)?"":al_Tmp2.get(108).toString().trim());//c_splnam

				arraylist.add(al);
				count++;
			}
			
		}
		catch (Exception ex)
		{
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR","","","Quotation","getOneQuotationdPrint()",ex.getMessage());
			String err_code = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(err_code);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			} catch (Exception ex)
			{
			}
		}

		try
		{
			strcolumns="quotnum,seqno,goonum,gesgoonum,ciqgoonum,gooname,gooengname,standard,"
					+"unit,cost,saleprice,"
					+"packsize,packunit,pcs,"
					+"qty,amt,pic,remark,urlpic,"
					+"long,width,high,cubage,grossweight,"
					+"netweight,moq,weightunit,"
					+"ex1,ex2,ex3,ex4,ex5,ex6,ex7,ex8,ex9,ex10,qty20,qty40,qty40h,packmode,"
					+"goonum_ges,l_w_h,sign_saleprice,old_quotdate,old_quotnum,old_saleprice,old_qty,old_cursys,old_exrate,"
					+"estandard,clsnum,epackmode,othunt,sampleprice,moqprice,refsalpri,refsalpri2,refsalpri3,salpri1cursys,salpri2cursys,salpri3cursys,"
					+"splnum,splnam,splquotedate,periods,refpurpri,largeqprice,cisampleprice,splgoonum,splgoonam,splmoq,ex12,ex13,"
					+"ex31,ex32,ex33,ex34,ex35,ex36,ex37,ex38,ex39,ex40,estandard,epackmode,meaqty,meaunit,perGW,perNW,goodes,egoodes,packqty,"
					+"ex41,ex42,ex43,ex44,ex45,ex46,ex47,ex48,ex49,ex50,ex51,ex52,ex53,ex54,ex55,ex56,ex57,ex58,ex59,ex60,c_splnum,c_splnam ";
		} catch (Exception e2)
		{
		}
		hm.put("Record", arraylist);
		hm.put("columns", strcolumns);
		hm.put("allCount", String.valueOf(count));

		return hm;
	}

    public void setApproveIdea(String quotenum, String idea)
    {
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        try
        {
			dbManipulation = new DBManipulation1("usr");
			if(quotenum == null)
				quotenum = "";
			else
				quotenum = quotenum.trim();
			if(idea == null)
				idea = "";
			else
				idea = idea.trim();

			strSql = "update tbt_quotationh set c_approvedes = '"+idea.replaceAll("'","''")+"'"
			+" where c_quotnum = '"+quotenum.replaceAll("'","''")+"'";
			dbManipulation.execUpdate(strSql);
			
		}
		catch (Exception ex)
		{
			log.writeLog("ERROR","","","Quotation","setApproveIdea()",ex.getMessage());
			String err_code = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(err_code);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			} catch (Exception ex)
			{
			}
		}
    }
}
