package calrerel;

import common.db.DBManipulation1;
import common.log.Logger;

import enterepknl.MsgSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;
import trade.baseinfo.TradeflowregBean;

public class QuoteGesAskSesEJBBean
{
	static Logger log = new Logger();
    MsgSesEJBBean msgSesEJB=null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;

    public void QuoteGesAskDook(String quotgesasknum,
    		                    String strwhere,
                                String btacheseqno,
                                QuoteGesAskdBean quoteDBean
                                ) throws EJBException
	{
		DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();

        Vector vector = null;
        TradeflowregBean tradeflowregBean = new TradeflowregBean();

        String stfnum = "";
        String appterm = "";
        String strSql = "";
        String strreturn = "";


		try
		{
			//Connect to DB.
			dbManipulation = new DBManipulation1("usr");

            if(quotgesasknum == null)
            {
            	quotgesasknum = "";
            }
            else
            {
            	quotgesasknum = quotgesasknum.trim();
            }

            if(btacheseqno == null)
            {
            	btacheseqno = "";
            }
            else
            {
            	btacheseqno = btacheseqno.trim();
            }
            if(("").equals(btacheseqno))
            {
            	btacheseqno = "1";
            }
            strSql = "select c_stfnum from DBA.tbt_quotegesaskh where c_quotgesasknum='"+quotgesasknum.replaceAll("'","''")+"'";
            al_Tmp = dbManipulation.execSQL(strSql,1);
            Iterator it = al_Tmp.iterator();
            if(it.hasNext())
            {
            	al_Tmp2 = (ArrayList)it.next();
            	if(al_Tmp2.get(0) == null)
            	{
            		stfnum = "";
            	}
            	else
            	{
            		stfnum = al_Tmp2.get(0).toString().trim();
            	}
            }

            for(int i=Integer.valueOf(btacheseqno); i>=0; i++)
			{
            	vector = (Vector)tradeflowregBean.getTradeappterm("quotegesask",String.valueOf(i));
            	if(vector == null)
            	{
            		strSql = "update DBA.tbt_quotegesaskh set c_status='3' where c_quotgesasknum='"+ quotgesasknum.replaceAll("'","''")+"'";
                    dbManipulation.execUpdate(strSql);
                    this.Toconfirm(quoteDBean);
                    return;
            	}
            	else
            	{
            		if(vector.size() == 1)
                	{
                		appterm = vector.get(0).toString().trim();
                		appterm = appterm.replaceAll("v_quotgesasknum",quotgesasknum);
                		if(("").equals(appterm))
                		{
                			strreturn = tradeflowregBean.doAddtradeflowmove("quotegesask",quotgesasknum,String.valueOf(i),stfnum);
                			if("Y".equals(strreturn))
                			{
                				strSql = "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"+quotgesasknum.replaceAll("'","''")+"'";
            				    dbManipulation.execUpdate(strSql);
                				return;
                			}
                			else if("N".equals(strreturn))
                			{
                				strSql = "update DBA.tbt_quotegesaskh set c_status='3' where c_quotgesasknum='"+quotgesasknum.replaceAll("'","''")+"'";
                				dbManipulation.execUpdate(strSql);
                				this.Toconfirm(quoteDBean);
                				return;
                			}
                			else
                			{
                				System.out.println("客户询价单审批操作出现异常现象！");
                				return;
                			}
                		}
                		else
                		{
	                		al_Tmp = dbManipulation.execSQL(appterm,1);
	                        it = al_Tmp.iterator();
	                        if(it.hasNext())
	                        {
	                        	strreturn = tradeflowregBean.doAddtradeflowmove("quotegesask",quotgesasknum,String.valueOf(i),stfnum);
                    			if("Y".equals(strreturn))
                    			{
                    				strSql = "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"+ quotgesasknum.replaceAll("'","''")+"'";
                				    dbManipulation.execUpdate(strSql);
                    				return;
                    			}
                    			else if("N".equals(strreturn))
                    			{
                    				strSql = "update DBA.tbt_quotegesaskh set c_status='3' where c_quotgesasknum='"+quotgesasknum.replaceAll("'","''")+"'";
                    				dbManipulation.execUpdate(strSql);
                    				this.Toconfirm(quoteDBean);
                    				return;
                    			}
                    			else
                    			{
                    				System.out.println("客户询价单审批操作出现异常现象2！");
                    				return;
                    			}
	                        }
	                        else
	                        {
	                        	strSql = "update DBA.tbt_quotegesaskh set c_status='3' where c_quotgesasknum='"+quotgesasknum.replaceAll("'","''")+"'";
	                			dbManipulation.execUpdate(strSql);
	                			this.Toconfirm(quoteDBean);
                				return;
	                        }
                        }
                    }
                	else if(vector.size()==2)
                	{
                		appterm = vector.get(0).toString().trim().trim();
                		appterm = appterm.replaceAll("v_quotgesasknum",quotgesasknum);
                		if(("").equals(appterm))
                		{
                			strreturn = tradeflowregBean.doAddtradeflowmove("quotegesask",quotgesasknum,String.valueOf(i),stfnum);
                			if("Y".equals(strreturn))
                			{
                				strSql = "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"+quotgesasknum.replaceAll("'","''")+"'";
            				    dbManipulation.execUpdate(strSql);
                				return;
                			}
                			else if("N".equals(strreturn))
                			{
                				continue;
                			}
                			else
                			{
                				System.out.println("客户询价单审批操作出现异常现象3！");
                				return;
                			}
                		}
                		else if(("null").equals(appterm))
                		{
                			continue;
                		}
                		else
                		{
	                		al_Tmp = dbManipulation.execSQL(appterm,1);
	                        it = al_Tmp.iterator();
	                        if(it.hasNext())
	                        {
	                        	strreturn = tradeflowregBean.doAddtradeflowmove("quotegesask",quotgesasknum,String.valueOf(i),stfnum);
                    			if("Y".equals(strreturn))
                    			{
                    				strSql = "update DBA.tbt_quotegesaskh set c_status='2' where c_quotgesasknum='"+quotgesasknum.replaceAll("'","''")+"'";
                				    dbManipulation.execUpdate(strSql);
                    				return;
                    			}
                    			else if("N".equals(strreturn))
                    			{
                    				continue;
                    			}
                    			else
                    			{
                    				System.out.println("客户询价单审批操作出现异常现象4！");
                    				return;
                    			}
	                        }
                		
	                        else
	                        {
	                        	continue;
	                        }
                        }
                    }
                	else
                	{
                		System.out.println("客户询价单审批操作出现异常现象5！");
                		return;
                	}
            	}
			}
            return;
		}
		catch(Exception ex)
		{
			  log.writeLog("ERROR","","","QuoteGesAskSesEJBBean","QuoteGesAskDook()",ex.getMessage());

              throw new EJBException(ex.getMessage());
		}
		finally
		{
			 try
			 {
				 dbManipulation.disConnect();
			 }
			 catch(Exception e)
			 {}
		}
	}

    public HashMap getQuoteApprove1(String strappman, String strwhere,int pageCount,int pageIndex) throws EJBException
    {
    	HashMap hm = new HashMap();
    	DBManipulation1 dbManipulation = null;
    	ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        int count=0;
        try
        {
        	//Connect to DB.
            dbManipulation = new DBManipulation1("usr");

            strSql = "select qh.c_quotgesasknum,qh.c_askdate,qh.c_gesnam,sc.c_stfnam,qh.c_cursys,qh.c_geslev,tm.c_flowcode,if(isnull(tm.c_dptcod,'')<>'') then String(tm.c_tacheseqno)+'*'+tm.c_dptcod else String(tm.c_tacheseqno) endif,tm.c_tachename,tm.c_pendingappman,tm.c_movemsg,tm.c_appstatus,tw.c_appurl,tm.c_referdate,tm.c_flownum,tm.c_flowflag from DBA.tbt_quotegesaskh qh,DBA.ta_stfcod sc,DBA.tbt_tradeflowmove as tm,DBA.tbt_tradeflowreg as tw where tm.c_flowcode=tw.c_flowcode and qh.c_stfnum = sc.c_stfnum and qh.c_quotgesasknum=tm.c_billno and tm.c_flowcode='quotegesask' and isnull(tm.c_flowflag,'')<>2 and (tm.c_pendingappman like '" + strappman.replaceAll("'","''") +"' or tm.c_pendingappman like '"+ strappman.replaceAll("'","''") +",%'"+ " or tm.c_pendingappman like '%," + strappman.replaceAll("'","''") +",%' or tm.c_pendingappman like '%," + strappman.replaceAll("'","''") + "') " + strwhere + " order by qh.c_quotgesasknum ";
            al_Tmp = dbManipulation.execSQL(strSql,16);
            Iterator it  = al_Tmp.iterator();
            while(it.hasNext())
            {
            	ArrayList al = new ArrayList();
            	al_Tmp2 = (ArrayList) it.next();
            	if(count>= pageCount * (pageIndex-1) && count<pageCount * pageIndex)
            	{
                    al.add(al_Tmp2.get(0));//c_quotgesasknum
                    al.add(al_Tmp2.get(1));//c_askdate
                    al.add(al_Tmp2.get(2));//c_gesnam
                    al.add(al_Tmp2.get(3));//c_stfnam
                    al.add(al_Tmp2.get(4));//c_cursys
                    al.add(al_Tmp2.get(5));//c_geslev
                    al.add(al_Tmp2.get(6));//c_flowcode
                    al.add(al_Tmp2.get(7));//c_tacheseqno
                    al.add(al_Tmp2.get(8));//c_tachename
                    al.add(al_Tmp2.get(9));//c_pendingappman
                    al.add(al_Tmp2.get(10));//c_movemsg
                    al.add(al_Tmp2.get(11));//c_appstatus
                    al.add(al_Tmp2.get(12));//c_appurl
                    al.add(al_Tmp2.get(13));//c_referdate
                    al.add(al_Tmp2.get(14));//c_flownum
                    al.add(al_Tmp2.get(15));//c_flowflag
                    arraylist.add(al);
            	}
            	count++;
            }
        }
        catch(Exception ex)
		{
			  log.writeLog("ERROR","","","QuoteGesAskSesEJBBean","getQuoteApprove()",ex.getMessage());
              String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
              throw new EJBException(error);
		}
        finally
		{
			 try
			 {
				 dbManipulation.disConnect();
			 }
			 catch(Exception e)
			 {}
		}
		hm.put("Record",arraylist);
		hm.put("allCount",String.valueOf(count));
        return hm;
    }

    
    //客户询价单转销售询价单
    public void Toconfirm(QuoteGesAskdBean quoteDBean)
	{
		ArrayList quotedBeanList = quoteDBean.getVector();
		Iterator it = quotedBeanList.iterator();

		DBManipulation1 dbManipulation = null;

		String Sqlstr = null;
		StringBuffer SqlBuf = new StringBuffer("");

		String asktype = "";
		String quotgesasknum = "";
		String seqno = "";

	    boolean updatebln = true;
	    boolean transbln = true;
	    
		try
		{
			while(it.hasNext())
			{
				QuoteGesAskdData quotedBean = (QuoteGesAskdData)it.next();
					
				//*************transfer产品数据从客户询价转换为销售询价****************//
					try {
						quotgesasknum=quotedBean.getQuotgesasknum();
						seqno=quotedBean.getSeqno();
						transbln &= this.updateTbt_stockallot(quotgesasknum,seqno);
					} catch (Exception e) {
						e.printStackTrace();
					}
				
				if(transbln==true)
				{
					//Connect to DB.
					dbManipulation = new DBManipulation1("usr");
					
					SqlBuf.append("\tupdate DBA.tbt_quotegesaskd   ");
					SqlBuf.append("  set tbt_quotegesaskd.c_asktype='S' ");
					SqlBuf.append("  where tbt_quotegesaskd.c_quotgesasknum = '" + String.valueOf(quotedBean.getQuotgesasknum()).replaceAll("'","''") + "'  ");
					SqlBuf.append("  and tbt_quotegesaskd.c_seqno =" + quotedBean.getSeqno() );
				
					Sqlstr = SqlBuf.toString();
						
					try {
						updatebln = dbManipulation.execUpdate(Sqlstr);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				SqlBuf = new StringBuffer("");			
			}
			
			/********************搜索有'Stockallot'权限的人员并向其发送信息************/
	    	Vector vectorRight = null;
	    	vectorRight = new Vector(usrPrmSesEJB.getUsridMod("", "Stockallot")); 

    		String strUsrid = "";
    		if(vectorRight != null)
	    	{
	    		for(int i=0; i<vectorRight.size(); i++)
		    	{
		    		strUsrid = ((String)vectorRight.get(i)).trim();
		    		if(quotedBeanList != null && quotedBeanList.size()>0)
		    		{
		    			msgSesEJB.msgSnd("","L","S","System",strUsrid,"客户询价单"+quotgesasknum+" 中包含一些产品需要您进行分配询价!","","","","业务消息");
		    		}
		    	}
	    	}
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			log.writeLog("ERROR","","","QuoteGesAskSesEJBBean","saveDetail()",ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			 try
			 {
				 dbManipulation.disConnect();
			 }
			 catch(Exception e)
			 {}
		}
	}   
}
