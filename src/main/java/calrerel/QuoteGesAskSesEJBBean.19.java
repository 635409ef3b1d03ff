package calrerel;
import common.db.DBConnectionManager;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import gesman.GesManSesBean;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class QuoteGesAskSesEJBBean {
    DBConnectionManager manager = DBConnectionManager.getInstance();
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    OptSesEJBBean optSesEJB = null;
    EntUsrSesBean entUsrSes = null;
    GesManSesBean gesManSes = null;

	// Builds one page of quote ask records visible to the user described by perMission;
	// returns the rows under "vct" and the total row count under "allCount".
	private Map getOneListMissCon(String tenantID,HashMap perMission){
		HashSet gesmanName = new HashSet(); 
		Connection connUsr = null;
		ArrayList al_Tmp3 = new ArrayList();
		String dptcod="";
		String stfnumS = "''";
		List usrLst1=null;
		String strTmp="";
		String strSql="";
		String colid="";
		String colidOrder = "";
		String strWhere="";
		String language = "zh-cn";
		int count = 0;
		int pageCount=0;
		int pageIndex=0;
		Vector vct=new Vector();		
		HashMap hm=new HashMap();
		String strQueryflag = "N";//子表查询标志，默认N
		String isolate = "N";//A 根据业代参加销售的记录设定权限的参数
		try{
			String flag=(perMission.get("flag")==null)||("".equals(perMission.get("flag").toString().trim()))?"N":perMission.get("flag").toString().trim();//flag是否用于总经理权限
			String isDsp=(perMission.get("isDsp")==null)?"":perMission.get("isDsp").toString().trim();//是否用于总经理同事可见权限
			String dptadminfalg=(perMission.get("dptadminfalg")==null)||("".equals(perMission.get("dptadminfalg").toString().trim()))?"T":perMission.get("dptadminfalg").toString().trim();//Dptadminfalg 是否用于部门经理权限 M 表示部门经理 
			ArrayList alDptcod=(ArrayList)perMission.get("alDptcod");//下属经理
			String isDspdpt =(perMission.get("isDspdpt")==null)?"":perMission.get("isDspdpt").toString().trim();//是否用于部门经理同事可见权限
			String usr_id = (perMission.get("usr_id")==null)?"":perMission.get("usr_id").toString().trim();//用户id
			String stfnum = (perMission.get("stfnum")==null)?"":perMission.get("stfnum").toString().trim();//业代编号
			String[] colnum_sql =(perMission.get("colnum_sql")==null)?null:(String[])perMission.get("colnum_sql");//前台输入的sql字段
			String strWhereW =(perMission.get("strwhere")==null)?"":perMission.get("strwhere").toString().trim();
			pageCount =(perMission.get("pageCount")==null)?1:Integer.parseInt(perMission.get("pageCount").toString());//页长度
			pageIndex =(perMission.get("pageIndex")==null)?1:Integer.parseInt(perMission.get("pageIndex").toString());//第几页
			colid =(perMission.get("colid")==null)?"":perMission.get("colid").toString().trim();//前台列名（排序用）
			String strorder =(perMission.get("strorder")==null)?"":perMission.get("strorder").toString().trim();//asc或desc
			strQueryflag = (perMission.get("queryflag")==null)||("".equals(perMission.get("queryflag").toString().trim()))?"N":perMission.get("queryflag").toString().trim();//sql语句要查到第几层子表
			isolate = optSesEJB.getOptVal(tenantID,"GESTRKORDBYSALEFLG");
			usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));//用户权限List

			Vector vectorDptcod = null;
			vectorDptcod =(Vector)entUsrSes.getDptNumAndNamViaStfNum("", stfnum);
			if (vectorDptcod !=null && vectorDptcod.size()>0) {
				dptcod = (String)vectorDptcod.get(0);
			}
			dptcod = Utils.nullToDefault(dptcod, "");
			String colnum="";
			if (colnum_sql!=null ||colnum_sql.length>0){
				if (colnum_sql == null) {
				}else{
					for (int i=0;i<colnum_sql.length;i++) {
						colnum=colnum+colnum_sql[i]+",";
					}
				}
			}
    		if("Y".equals(strQueryflag)){
        		strSql="select distinct "+colnum+"tqh.c_askdate,tqh.c_quotgesasknum  from "
            		 +tenantID
            		 +".tbt_quotegesaskh as tqh,tbt_quotegesaskd as tqd where tqh.c_quotgesasknum=tqd.c_quotgesasknum ";
        		if("".equals(colid)){
        			colid=" tqh.c_askdate desc,tqh.c_quotgesasknum ";
        		}
    		}else{
    			strSql="select distinct "+colnum+"tqh.c_askdate,tqh.c_quotgesasknum  from "
					+tenantID+".tbt_quotegesaskh as tqh where 1=1 ";
				if("".equals(colid)){
					colid=" tqh.c_askdate desc,tqh.c_quotgesasknum ";
				}else if(colid.equals("c_stfnam")){
					colid= " c_stfnam ";//销售人员按用户名排序
				}else if(colid.equals("c_askdate")){
					colid= " askdate ";//询价日期
				}else if(colid.equals("c_compnum")){//销售一级
					colid= " c_compnam ";
				}else{
					colid= " tqh."+colid;
				}
    		}
			
			if("".equals(strorder)||strorder==null){
				strorder="desc";
			}else if(strorder.equals("des")||strorder.equals("dsc")){
				strorder="desc";
			}else{
				strorder="asc";
			}
			colidOrder=" order by "+colid+ " "+strorder;

			if (("Y".equals(flag)) || ("T".equals(isDsp))) {//当管理员权限查询的时候，不需要分老板和经理，以及业代。
				strWhere = "";
			} else {
				if ("T".equals(dptadminfalg)) { //老板权限
					if ("".equals(isDspdpt)) {//老板看自己和直属下级部门经理
						if("Y".equals(isolate)){//本业代及其上级
							String strJosn1 = "[{\"usrid\":\"" + usr_id + "\"}]";
		    	    		HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
		    	    		String aloneGes = "";
		    	    		if(!gesmanNameA.isEmpty()){
		    	    			Iterator itA = gesmanNameA.iterator();
		    	    			while(itA.hasNext()){
		    	    				String gesnumA = itA.next().toString().trim();
		    	    				aloneGes = aloneGes+"'"+gesnumA+"',";
								}
								if(aloneGes.length()>0){
		    	    				aloneGes = aloneGes.substring(0,aloneGes.length()-1);
		    	    			}
		    	    		}
		    	    		if(!"".equals(aloneGes.trim())){
		    	    			aloneGes = " or tqh.c_gesnum in ("+aloneGes+")";
		    	    		}
    	    				strWhere = " and (tqh.c_stfnum='"+ stfnum
										+"' or tqh.c_followman='"+ stfnum
										+"' or tqh.c_followman like '%;"+ stfnum 
										+"' or tqh.c_followman like '"+ stfnum 
										+";%' or tqh.c_followman like '%;"+ stfnum +";%' "+aloneGes+")";
						}else if("N".equals(isolate)){
		    	    		String strJosn = "[{\"usrid\":\"" + usr_id + "\"}]";
		    	    		gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
		    	    		String strIn = "";
		    	    		if(!gesmanName.isEmpty()){
		    	    			Iterator it = gesmanName.iterator();
		    	    			while(it.hasNext()){
		    	    				String gesnum = it.next().toString().trim();
		    	    				strIn = strIn+"'"+gesnum+"',";
								}
								if(strIn.length()>0){
		    	    				strIn = strIn.substring(0,strIn.length()-1);
		    	    			}
		    	    		}
		    	    		if(!"".equals(strIn.trim())){
		    	    			strIn = " or tqh.c_gesnum in ("+strIn+")";
		    	    		}
		    	    		strWhere = " and (tqh.c_stfnum='"+ stfnum
									+"' or tqh.c_followman='"+ stfnum
									+"' or tqh.c_followman like '%;"+ stfnum
									+"' or tqh.c_followman like '"+ stfnum
									+";%' or tqh.c_followman like '%;"+ stfnum 
									+";%' "+strIn+")";
						}
		    		} else if ("T".equals(isDspdpt)) {//老板看自己和部门经理同事
						if("Y".equals(isolate)){//本业代及其上级
							String strJosn1 = "[{\"usrid\":\"" + usr_id + "\"}]";
		    	    		HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
		    	    		String aloneGes = "";
		    	    		if(!gesmanNameA.isEmpty()){
		    	    			Iterator itA = gesmanNameA.iterator();
		    	    			while(itA.hasNext()){
		    	    				String gesnumA = itA.next().toString().trim();
		    	    				aloneGes = aloneGes+"'"+gesnumA+"',";
								}
								if(aloneGes.length()>0){
		    	    				aloneGes = aloneGes.substring(0,aloneGes.length()-1);
		    	    			}
		    	    		}
		    	    		if(!"".equals(aloneGes.trim())){
		    	    			aloneGes = " or tqh.c_gesnum in ("+aloneGes+")";
		    	    		}
		    			if (!dptcod.equals("")&&!entUsrSes.getStfcode(dptcod,
		    					usrLst1).trim().equals("")) {
		    				stfnumS = stfnumS
		    						+ ","
		    						+ entUsrSes.getStfcode(dptcod,
		    								usrLst1,"c_stfnum");
		    			}
    	    				strWhere = " and (tqh.c_stfnum in ("
										+ stfnumS + ") or tqh.c_followman='"
										+ stfnum + "' or tqh.c_followman like '%;"
										+ stfnum + "' or tqh.c_followman like '"
										+ stfnum + ";%' or tqh.c_followman like '%;"
										+ stfnum + ";%' "+aloneGes+")";
						}else if("N".equals(isolate)){
		    	    		String strJosn = "[{\"usrid\":\"" + usr_id + "\"}]";
		    	    		gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
		    	    		String strIn = "";
		    	    		if(!gesmanName.isEmpty()){
		    	    			Iterator it = gesmanName.iterator();
		    	    			while(it.hasNext()){
		    	    				String gesnum = it.next().toString().trim();
		    	    				strIn = strIn+"'"+gesnum+"',";
								}
								if(strIn.length()>0){
		    	    				strIn = strIn.substring(0,strIn.length()-1);
		    	    			}
		    	    		}
		    	    		if(!"".equals(strIn.trim())){
		    	    			strIn = " or tqh.c_gesnum in ("+strIn+")";
		    	    		}
	    	    			dptcod =Utils.nullToDefault(dptcod, "");
			    			if (!dptcod.equals("")&& !entUsrSes.getStfcode(dptcod, usrLst1).trim().equals("")) {
			    				stfnumS = stfnumS+ "," 
			    						+ entUsrSes.getStfcode(dptcod, usrLst1,"c_stfnum");
			    			}
			    			strWhere = strWhere
									+ " and (tqh.c_stfnum in ("
									+ stfnumS + ") or tqh.c_followman='" 
									+ stfnum + "' or tqh.c_followman like '%;" 
									+ stfnum + "' or tqh.c_followman like '" 
									+ stfnum + ";%' or tqh.c_followman like '%;" 
									+ stfnum + ";%' "+strIn+")";
		    	    	}
		    		}

		    	} else if ("M".equals(dptadminfalg)) {
		    		//1、部门经理首先是业代，也有自己的下级
		    		//2、部门经理有自己的（本业代及其上级经理）
		    		//3、部门经理有底部业代或者经理的权限
		    		if("Y".equals(isolate)){//本业代及其上级
		    			
		    			if(alDptcod.size()==0 && !"T".equals(isDspdpt)){//下属对象是业代的，不看同事权限的才显示只查自己的
		    				String strJosn1 = "[{\"usrid\":\"" + usr_id + "\"}]";
		    	    		HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
		    	    		String aloneGes = "";
		    	    		if(!gesmanNameA.isEmpty()){
		    	    			Iterator itA = gesmanNameA.iterator();
		    	    			while(itA.hasNext()){
		    	    				String gesnumA = itA.next().toString().trim();
		    	    				aloneGes = aloneGes+"'"+gesnumA+"',";
								}
								if(aloneGes.length()>0){
		    	    				aloneGes = aloneGes.substring(0,aloneGes.length()-1);
		    	    			}
		    	    		}
		    	    		if(!"".equals(aloneGes.trim())){
		    	    			aloneGes = " or tqh.c_gesnum in ("+aloneGes+")";
		    	    		}
		    				strWhere = strWhere+ " and (tqh.c_stfnum='"+ stfnum+"' or tqh.c_followman='"
										+ stfnum+"' or tqh.c_followman like '%;"
										+ stfnum+"' or tqh.c_followman like '"
										+ stfnum+";%' or tqh.c_followman like '%;"
										+ stfnum+";%' "+aloneGes+")";
		    			}else if(alDptcod.size()>0){
		    				String strJosn1 = "[{\"usrid\":\"" + usr_id + "\"}]";
		    	    		HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
		    	    		String aloneGes = "";
		    	    		if(!gesmanNameA.isEmpty()){
		    	    			Iterator itA = gesmanNameA.iterator();
		    	    			while(itA.hasNext()){
		    	    				String gesnumA = itA.next().toString().trim();
		    	    				aloneGes = aloneGes+"'"+gesnumA+"',";
								}
								if(aloneGes.length()>0){
		    	    				aloneGes = aloneGes.substring(0,aloneGes.length()-1);
		    	    			}
		    	    		}
		    	    		if(!"".equals(aloneGes.trim())){
		    	    			aloneGes = " or tqh.c_gesnum in ("+aloneGes+")";
		    	    		}
		    				boolean conDpt =false;
		    				for(int i=0;i<alDptcod.size();i++){
								String pdCode = "";
								String strStfnumTemp = "";
								pdCode = ((ArrayList)alDptcod.get(i)).get(0).toString().trim();
								strStfnumTemp = entUsrSes.getStfcode(pdCode,usrLst1,"c_stfnum");
								if(strStfnumTemp!=null && !strStfnumTemp.equals("") ){
									stfnumS=stfnumS+","+strStfnumTemp;
								}
								int nI = stfnumS.indexOf(usr_id);
								if(nI == -1){
		    	    				stfnumS = stfnumS+","+"'"+usr_id+"'";
		    	    				conDpt = true;
		    	    			}
		    				}
							if("T".equals(isDspdpt)){//由于业代也有自己的下级，如果同事可见权限
								if(conDpt){//开启了同事可见权限并且没在下属明细中找到有本业代数据的，表示没有下级业代的
									dptcod =Utils.nullToDefault(dptcod, "");
				    				if (!dptcod.equals("")
				    						&& !entUsrSes.getStfcode(dptcod,
				    								usrLst1).trim().equals("")) {
				    					stfnumS = stfnumS
				    							+ ","
				    							+ entUsrSes.getStfcode(dptcod,
				    									usrLst1,"c_stfnum");
				    				}
			    				}
							}
		    				strWhere = " and (tqh.c_stfnum in ("+stfnumS+") or tqh.c_followman='"
										+ stfnum+"' or tqh.c_followman like '%;"
										+ stfnum+"' or tqh.c_followman like '"
										+ stfnum+";%' or tqh.c_followman like '%;"
										+ stfnum+";%'  "+aloneGes+")";
		    			}else if("T".equals(isDspdpt)){
		    				String strJosn1 = "[{\"usrid\":\"" + usr_id + "\"}]";
		    	    		HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
		    	    		String aloneGes = "";
		    	    		if(!gesmanNameA.isEmpty()){
		    	    			Iterator itA = gesmanNameA.iterator();
		    	    			while(itA.hasNext()){
		    	    				String gesnumA = itA.next().toString().trim();
		    	    				aloneGes = aloneGes+"'"+gesnumA+"',";
								}
								if(aloneGes.length()>0){
		    	    				aloneGes = aloneGes.substring(0,aloneGes.length()-1);
		    	    			}
		    	    		}
		    	    		if(!"".equals(aloneGes.trim())){
		    	    			aloneGes = " or tqh.c_gesnum in ("+aloneGes+")";
		    	    		}
			    			if (!dptcod.equals("")&&!entUsrSes.getStfcode(dptcod, usrLst1).trim().equals("")) {
			    				stfnumS = stfnumS+ "," 
			    						+ entUsrSes.getStfcode(dptcod, usrLst1,"c_stfnum");
			    			}
		    	    		strWhere = strWhere+ " and (tqh.c_stfnum in ("+stfnumS+") or tqh.c_followman='" 
			    						+ stfnum+"' or tqh.c_followman like '%;" 
			    						+ stfnum+"' or tqh.c_followman like '"
			    						+ stfnum+";%' or tqh.c_followman like '%;"
			    						+ stfnum+";%' "+aloneGes+")";
		    			}
		    			
		    		}else if ("N".equals(isolate)) {
			    		if(alDptcod.size()==0 && !"T".equals(isDspdpt)){
				    		String strJosn = "[{\"usrid\":\"" + usr_id + "\"}]";
		    	    		gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
				    		String strIn = "";
				    		if(!gesmanName.isEmpty()){
				    			Iterator it = gesmanName.iterator();
				    			while(it.hasNext()){
									String gesnum = it.next().toString().trim();
									strIn = strIn+"'"+gesnum+"',";
				    			}
		    	    			if(strIn.length()>0){
				    				strIn = strIn.substring(0,strIn.length()-1);
			    	    		}
				    		}
				    		if(!"".equals(strIn.trim())){
				    			strIn = " or tqh.c_gesnum in ("+strIn+")";
				    		}
			    			strWhere = " and (tqh.c_stfnum='"+ stfnum+"' or tqh.c_followman='"
									+ stfnum+"' or tqh.c_followman like '%;"
									+ stfnum+"' or tqh.c_followman like '"
									+ stfnum+";%' or tqh.c_followman like '%;"
									+ stfnum+";%' "+strIn+")";
			    		}else if(alDptcod.size()>0){
			    			boolean conDpt = true;
			    			for(int i=0;i<alDptcod.size();i++){
								String pdCode = "";
								String strStfnumTemp = "";
								pdCode = ((ArrayList)alDptcod.get(i)).get(0).toString().trim();
								strStfnumTemp = entUsrSes.getStfcode(pdCode,usrLst1);
								if(strStfnumTemp!=null && !strStfnumTemp.equals("") ){
									if(usr_id.equals(strStfnumTemp)){
										conDpt = false;
				    	    		}
								}
			    			}
							String strIn;
				    		String strJosn = "[{\"usrid\":\"" + usr_id + "\"}]";
		    	    		gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
				    		strIn = "";
				    		if(!gesmanName.isEmpty()){
				    			Iterator it = gesmanName.iterator();
				    			while(it.hasNext()){
									String gesnum = it.next().toString().trim();
									strIn = strIn+"'"+gesnum+"',";
				    			}
		    	    			if(strIn.length()>0){
				    				strIn = strIn.substring(0,strIn.length()-1);
			    	    		}
				    		}
				    		if(!"".equals(strIn.trim())){
				    			strIn = " or tqh.c_gesnum in ("+strIn+")";
				    		}
			    			if("T".equals(isDspdpt) && conDpt){
				    			dptcod =Utils.nullToDefault(dptcod, "");
				    			if (!dptcod.equals("") && !entUsrSes.getStfcode(dptcod, usrLst1).trim().equals("")) {
				    				stfnumS = stfnumS+ "," 
				    						+ entUsrSes.getStfcode(dptcod, usrLst1,"c_stfnum");
				    			}
					    		strWhere = " and (tqh.c_stfnum in ("+stfnumS+") or tqh.c_followman='" 
			    						+ stfnum+"' or tqh.c_followman like '%;" 
			    						+ stfnum+"' or tqh.c_followman like '"
			    						+ stfnum+";%' or tqh.c_followman like '%;"
			    						+ stfnum+";%' "+strIn+")";
			    			}else{
				    			strWhere = " and (tqh.c_stfnum='"+ stfnum+"' or tqh.c_followman='"
			    						+ stfnum+"' or tqh.c_followman like '%;"
					    				+ stfnum+"' or tqh.c_followman like '"
					    				+ stfnum+";%' or tqh.c_followman like '%;"
					    				+ stfnum+";%' "+strIn+")";
			    			}
			    		}else if("T".equals(isDspdpt)){//由于业代也有自己的下级，如果同事可见权限
				    		String strJosn = "[{\"usrid\":\"" + usr_id + "\"}]";
		    	    		gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
				    		String strIn = "";
				    		if(!gesmanName.isEmpty()){
				    			Iterator it = gesmanName.iterator();
				    			while(it.hasNext()){
									String gesnum = it.next().toString().trim();
									strIn = strIn+"'"+gesnum+"',";
				    			}
		    	    			if(strIn.length()>0){
				    				strIn = strIn.substring(0,strIn.length()-1);
			    	    		}
				    		}
				    		if(!"".equals(strIn.trim())){
				    			strIn = " or tqh.c_gesnum in ("+strIn+")";
				    		}
			    			if (!dptcod.equals("")&&!entUsrSes.getStfcode(dptcod, usrLst1).trim().equals("")) {
			    				stfnumS = stfnumS+ "," 
			    						+ entUsrSes.getStfcode(dptcod, usrLst1,"c_stfnum");
			    			}
		    	    		strWhere = strWhere+ " and (tqh.c_stfnum in ("+stfnumS+") or tqh.c_followman='" 
			    						+ stfnum+"' or tqh.c_followman like '%;" 
			    						+ stfnum+"' or tqh.c_followman like '"
			    						+ stfnum+";%' or tqh.c_followman like '%;"
			    						+ stfnum+";%' "+strIn+")";
			    		}
		    		}
		    	}
			}
			
			strSql=strSql+strWhere+" "+strWhereW+colidOrder;
			connUsr = manager.getConnection("usr", tenantID);
			Statement st = connUsr.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = st.executeQuery(strSql);
			if(pageIndex>1){
				if(pageCount>0){
					rs.absolute(pageCount*(pageIndex-1));
				}	
			}
			while (rs.next()) {
				strTmp="";
				if (count < pageCount) {
					al_Tmp3 = new ArrayList();
    				strTmp = rs.getString(colnum_sql.length+2);
					al_Tmp3.add(strTmp);
					for (int i=0;i<colnum_sql.length;i++) {
						strTmp = rs.getString(i+1);
						if (colnum_sql[i].trim().equals("tqh.c_status")) {
							language=optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
							language = Utils.nullToDefault(language, "zh-cn");
							if(language.equals("zh-cn")){
								switch(Integer.parseInt(strTmp)) {
								case 0: strTmp="作废";break;
								case 1: strTmp="录入";break;
								case 2: strTmp="申请";break;
								case 3: strTmp="确认或无需审批";break;
								case 4: strTmp="审批退回";break;
								case 5: strTmp="已审批";break;
								case 6: strTmp="工厂询价中";break;
								case 7: strTmp="工厂已指定";break;
								case 8: strTmp="报价核算中";break;
								case 9: strTmp="价格已确定";break;
								default: strTmp="录入";break;
								}
							}else{
								switch(Integer.parseInt(strTmp)) {
								case 0: strTmp="Abolish";break;
								case 1: strTmp="Entering";break;
								case 2: strTmp="Apply";break;
								case 3: strTmp="Approved or no need to approve";break;
								case 4: strTmp="Reject";break;
								case 5: strTmp="Approved";break;
								case 6: strTmp="Factory inquiry";break;
								case 7: strTmp="Factory has been designated";break;
								case 8: strTmp="Quote accounting";break;
								case 9: strTmp="Price has been determined";break;
								default: strTmp="Entering";break;
								}
							}
						}else if(colnum_sql[i].trim().equals("DATEFORMAT(tqh.c_askdate,'YYYY-MM-DD') as c_askdate")
								||colnum_sql[i].trim().equals("DATEFORMAT(tqh.c_usefuldate,'YYYY-MM-DD') as c_usefuldate")){
							if(strTmp.equals("1900-01-01")){
								strTmp="";
							}
						}
						al_Tmp3.add(strTmp);
					}
					al_Tmp3.add(rs.getString(colnum_sql.length+1));
					vct.add(al_Tmp3);
					count = count + 1;
				}else{
					break;
				}
			}
			// total number of rows of the query
			rs.last();
			count = rs.getRow();
			rs.close();
			st.close();
		}catch(Exception e) {
			System.out.println("QuoteGesAskSesEJBBean-->getOneListMissCon-->error-->strSql:"+strSql);
			e.printStackTrace();
		}
		finally{
			try {
				if (connUsr != null) {
					manager.freeConnection("usr"+ tenantID, connUsr);
				}
			}catch (Exception e3) {
			}
		}
		hm.put("vct",vct);
		hm.put("allCount", Integer.toString(count));
		return hm;
	}
}
