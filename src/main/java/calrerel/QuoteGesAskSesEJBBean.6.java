package calrerel;

import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import gesman.GesManSesBean;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * Builds the visibility filter for quote records. The filter depends on the user's permission
 * groups, module permissions, the department admin mode and the gesnum links held in the ges
 * manager service.
 */
public class QuoteGesAskSesEJBBean {
    static Logger log = new Logger();
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    OptSesEJBBean optSesEJB = null;
    EntUsrSesBean entUsrSes = null;
    GesManSesBean gesManSes = null;

    
    
    /**
     * Builds the extra SQL condition that limits the quote records to those the user may see,
     * based on the user's permissions, department and linked records.
     */
    public String getRecordCountWhere(String tenantID,String usr_id) throws EJBException{
        // Returns either an empty string, which adds no limit, or a fragment that starts with "
        // and ". The caller appends it to an existing WHERE clause, and its query must alias the
        // quote table as tqh.
        HashSet listSupplementForDetele = new HashSet();
        Connection connUsr = null;
        ArrayList mRsOPTs = new ArrayList();
        ArrayList mRsDPTs = new ArrayList();
        String strSql = "";
        String dptcod = "";
        // Starts as an empty literal so every "in (...)" built from it stays valid SQL. For
        // example, with no department members found it gives "in ('')", and with two it gives "in
        // ('','S01','S02')".
        String stfnumS="''";
        List usrLst = null;
         String lQuerywhere = "";
         List usrLst1 = null;
        String strWhere = "";
        try{
              int count=0;
              Vector k=new Vector();
              HashMap hm=new HashMap();       
              String flag="N";
              String isDsp = "";
              String isDspdpt = "";              
              // Members of the "watalltrk" group see every record (flag "Y"), which leads to the
              // early return below.
              Vector v=(Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", new Character('U'));
              if(v.contains(usr_id)){
                  flag="Y";
              }
              String stfnam = "";
              // The active user list is flat, with four entries per user: id at +0, name at +1 and
              // staff number at +2. Two users therefore take eight elements, and the loops step by
              // 4.
              usrLst1 = new ArrayList(this.usrPrmSesEJB.getUsrLstActive(tenantID));
              // An empty usr_id skips the name lookup, so stfnam stays "" for the department
              // manager query.
              if(!"".equals(usr_id)){
                    for(int i=0 ; i<usrLst1.size() ; i+=4){                           
                           if(((String)usrLst1.get(i+0)).equals(usr_id)){                               
                               stfnam = ((String)usrLst1.get(i+1)).trim();
                               break;
                           }
                    }
                  }
              // The admin mode decides the branch below. "T" uses the module's department scope,
              // and "M" uses the departments the user manages. Null is treated as "", and any
              // other value leaves strWhere empty.
              String dptadminfalg = this.optSesEJB.getOptVal(tenantID, "PURADMINMODE");
              if(dptadminfalg==null)dptadminfalg="";  
              HashMap hmDptcod = new HashMap();
              ArrayList alDptcod = new ArrayList();                                         
              // Managed departments are loaded only in mode "M", and only that branch reads
              // alDptcod.
              if(dptadminfalg.equals("M")){
                  hmDptcod= this.entUsrSes.getDptmanager(tenantID, stfnam); 
                  alDptcod = (ArrayList)hmDptcod.get("Record");                
              }	  
                                                  
                           //模块权限包括的设置信息                   
                         Vector vectorModprm=this.usrPrmSesEJB.getModprm(usr_id,"Quotegask",tenantID);                                     
                         // Position 5 of the module permission holds the owner property and
                         // position 2 the department scope. Both are compared with "T" below. If
                         // there is no module permission, both stay "".
                         if(vectorModprm!=null&&vectorModprm.size()>0){
                              //获取负责人权限数据
                              isDsp=vectorModprm.get(5).toString();//获取性质
                              if(isDsp==null) isDsp="";                      
                              //获取部门权限数据
                              isDspdpt=vectorModprm.get(2).toString();//获取属于哪个部门的流程                            
                              isDspdpt = Utils.nullToDefault(isDspdpt, "");                              
                        }//end if 
                          String sysflag="N";
                         Vector vt=(Vector) this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin",new Character('U'));
                         if(vt.contains(usr_id)){
                             sysflag="Y";
                         }
                  //查询用户员工编号、部门
                String stfnum="";
                // Same four-entry stride as above, this time reading the staff number at +2.
                for(int i=0 ; i<usrLst1.size() ; i+=4){                           
                       if(((String)usrLst1.get(i)).equals(usr_id)){                               
                           stfnum = ((String)usrLst1.get(i+2)).trim();
                           break;
                       }
                    }

       // "Y" limits the extra gesnum list to the user's own separate ges entries, and "N" uses all
       // gesnums linked to the user. Null or any other value matches neither branch, so strWhere
       // stays empty in that mode.
       String isolate = optSesEJB.getOptVal(tenantID, "GESTRKORDBYSALEFLG");       
              
        usrLst = new ArrayList(this.usrPrmSesEJB.getUsrLstActive(tenantID));
      Vector vectorDptcod=null;
                // This lookup must get the raw staff number, so it runs before the escaping below.
                // The first element is the department code; when nothing is found, dptcod stays
                // "".
                vectorDptcod = (Vector)this.entUsrSes.getDptNumAndNamViaStfNum("", stfnum); 
                if(vectorDptcod!=null&&vectorDptcod.size()>0){
                   dptcod = (String)vectorDptcod.get(0);
                }

                  
                  
                dptcod = Utils.nullToDefault(dptcod, "");
                // Quotes are doubled only now, because from here on stfnum is used only inside SQL
                // literals.
                stfnum = escapeSqlLiteral(stfnum);
                // Unrestricted users get an empty fragment and return before any ges or department
                // lookups.
                if("Y".equals(flag)||"T".equals(isDsp)){
                         strWhere = "";
                         return strWhere;
                }
                  else{
                         //判断登录人权限是不是负责人属性   
                              if("T".equals(dptadminfalg)){
                                // Without a department scope, the user sees records they own or
                                // follow, plus linked gesnums.
                                if("".equals(isDspdpt)){
                                     //属于负责人的流程添加条件

                                        if("Y".equals(isolate)){
                                            // The service takes a JSON array with one object, e.g.
                                            // [{"usrid":"u01"}].
                                            String strJosn1 = "["+"{\"usrid\":\""+usr_id+"\"}]";
                                            HashSet  gesmanNameA = gesManSes.getUsrAloneGesById("",strJosn1);
                                            String aloneGes = "";
                                            if(!gesmanNameA.isEmpty()){
                                              Iterator itA = gesmanNameA.iterator();                                                  
                                                  while (itA.hasNext()) {                                                     
                                                    final String gesnumA = itA.next().toString().trim();
                                                    aloneGes = aloneGes+"'"+escapeSqlLiteral(gesnumA)+"'"+",";
                                                  }//end while
                                                    // Each gesnum is added with a trailing comma, and
                                                    // the last one is cut off here. For example,
                                                    // 'G1','G2', becomes 'G1','G2'.
                                                    if(aloneGes.length()>0){
                                                        aloneGes = aloneGes.substring(0, aloneGes.length()-1);
                                                    }
                                             }//end if    
                                            if(!("".equals(aloneGes.trim()))){
                                               // The clause is added only when at least one gesnum
                                               // exists, since "in ()" is not valid SQL.
                                               aloneGes=" or tqh.c_gesnum in ("+aloneGes+")";
                                           }//end if
                                            // c_followman holds staff numbers separated by
                                            // semicolons. The four tests match it as the whole
                                            // value, the last item, the first item and a middle
                                            // item. For example, "A01;S01;B02" matches '%;S01;%'.
                                            strWhere = " and (tqh.c_stfnum='"+stfnum+"' or tqh.c_followman='"+stfnum+"' or tqh.c_followman like '%;"+stfnum+"' " +
                                                              "or tqh.c_followman like '"+stfnum+";%' or tqh.c_followman like '%;"+stfnum+";%' "+aloneGes+")";
                                        }else if("N".equals(isolate)){
                                            String strJosn = "["+"{\"usrid\":\""+usr_id+"\"}]";
                                            HashSet  gesmanName = gesManSes.getGesnumByUsrid("",strJosn);
                                            String strIn="";
                                             if(!gesmanName.isEmpty()){
                                              Iterator it = gesmanName.iterator();                                                  
                                                  while (it.hasNext()) {                                                     
                                                    final String gesnum = it.next().toString().trim();
                                                    strIn = strIn+"'"+escapeSqlLiteral(gesnum)+"'"+",";
                                                  }//end while
                                                    if(strIn.length()>0){
                                                        strIn = strIn.substring(0, strIn.length()-1);
                                                    }
                                             }//end if
                                                                                         
                                        if(!("".equals(strIn.trim()))){
                                            strIn=" or tqh.c_gesnum in ("+strIn+")";
                                         }//end if
                                        strWhere = " and (tqh.c_stfnum='"+stfnum+"' or tqh.c_followman='"+stfnum+"' or tqh.c_followman like '%;"+stfnum+"' " +
                                                              "or tqh.c_followman like '"+stfnum+";%' or tqh.c_followman like '%;"+stfnum+";%' "+strIn+")";      
                                        }  

                                }else if("T".equals(isDspdpt)){
                                     //属于负责人的流程添加条件
                                    if("Y".equals(isolate)){
                                              String strJosn1 = "["+"{\"usrid\":\""+usr_id+"\"}]";
                                            HashSet  gesmanNameA = gesManSes.getUsrAloneGesById("",strJosn1);
                                            String aloneGes = "";
                                            if(!gesmanNameA.isEmpty()){
                                              Iterator itA = gesmanNameA.iterator();                                                  
                                                  while (itA.hasNext()) {                                                     
                                                    final String gesnumA = itA.next().toString().trim();
                                                    aloneGes = aloneGes+"'"+escapeSqlLiteral(gesnumA)+"'"+",";
                                                  }//end while
                                                    if(aloneGes.length()>0){
                                                        aloneGes = aloneGes.substring(0, aloneGes.length()-1);
                                                    }
                                             }//end if  
                                          if(!("".equals(aloneGes.trim()))){
                                            aloneGes=" or tqh.c_gesnum in ("+aloneGes+")";
                                           }//end if
                                          // With department scope, every staff number of the
                                          // user's own department joins the c_stfnum list. Without
                                          // a department, only the user's followed records and
                                          // gesnums remain, because the list holds just ''.
                                          if(!dptcod.equals("") ){
                                              //获取部门所有成员负责人注册号，
                                             if(!this.entUsrSes.getStfcode(dptcod,usrLst).trim().equals("")){
                                                 // The two-argument call only decides whether there
                                                 // are members; the appended text comes from the call
                                                 // with "c_stfnum".
                                                 stfnumS=stfnumS+","+this.entUsrSes.getStfcode(dptcod,usrLst,"c_stfnum");
                                             }//end if                                         
                                          }//end if
                                        strWhere = " and (tqh.c_stfnum in ("+stfnumS+") or tqh.c_followman='"+stfnum+"' or tqh.c_followman like '%;"+stfnum+"' " +
                                                              "or tqh.c_followman like '"+stfnum+";%' or tqh.c_followman like '%;"+stfnum+";%' "+aloneGes+")";
                                    } else  if("N".equals(isolate)){
                                            String strJosn = "["+"{\"usrid\":\""+usr_id+"\"}]";
                                            HashSet  gesmanName = gesManSes.getGesnumByUsrid("",strJosn);
                                            String strIn="";
                                             if(!gesmanName.isEmpty()){
                                              Iterator it = gesmanName.iterator();                                                  
                                                  while (it.hasNext()) {                                                     
                                                    final String gesnum = it.next().toString().trim();
                                                    strIn = strIn+"'"+escapeSqlLiteral(gesnum)+"'"+",";
                                                  }//end while
                                                    if(strIn.length()>0){
                                                        strIn = strIn.substring(0, strIn.length()-1);
                                                    }
                                             }//end if                                         
                                        if(!("".equals(strIn.trim()))){
                                            strIn=" or tqh.c_gesnum in ("+strIn+")";
                                        }
                                          dptcod = Utils.nullToDefault(dptcod, "");
                                       if(!dptcod.equals("") ){
                                           if(!this.entUsrSes.getStfcode(dptcod,usrLst).trim().equals("")){
                                                 stfnumS=stfnumS+","+this.entUsrSes.getStfcode(dptcod,usrLst,"c_stfnum");
                                           }
                                        }   
                                        // strWhere is still empty here, so appending gives the
                                        // same result as assigning.
                                        strWhere = strWhere+" and (tqh.c_stfnum in ("+stfnumS+") or tqh.c_followman='"+stfnum+"' or tqh.c_followman like '%;"+stfnum+"' " +
                                                          "or tqh.c_followman like '"+stfnum+";%' or tqh.c_followman like '%;"+stfnum+";%' "+strIn+")";  
                                    }                                  
                                     
                                }//end else if
                              }else if("M".equals(dptadminfalg)){                                   
                                // A user who manages no department and has no department scope
                                // sees only their own, followed and linked records.
                                if(alDptcod.size()==0&&!"T".equals(isDspdpt)){//不具有权限的查询自己负责的流程
                                    if("Y".equals(isolate)){
                                            String strJosn1 = "["+"{\"usrid\":\""+usr_id+"\"}]";
                                            HashSet  gesmanNameA = gesManSes.getUsrAloneGesById("",strJosn1);
                                            String aloneGes = "";
                                            if(!gesmanNameA.isEmpty()){
                                              Iterator itA = gesmanNameA.iterator();                                                  
                                                  while (itA.hasNext()) {                                                     
                                                    final String gesnumA = itA.next().toString().trim();
                                                    aloneGes = aloneGes+"'"+escapeSqlLiteral(gesnumA)+"'"+",";
                                                  }//end while
                                                    if(aloneGes.length()>0){
                                                        aloneGes = aloneGes.substring(0, aloneGes.length()-1);
                                                    }
                                             }//end if  
                                          if(!("".equals(aloneGes.trim()))){
                                            aloneGes=" or tqh.c_gesnum in ("+aloneGes+")";
                                           }//end if
                                         strWhere = strWhere+" and (tqh.c_stfnum='"+stfnum+"' or tqh.c_followman='"+stfnum+"' or tqh.c_followman like '%;"+stfnum+"' " +
                                                        "or tqh.c_followman like '"+stfnum+";%' or tqh.c_followman like '%;"+stfnum+";%' "+aloneGes+")";

                                      }else if("N".equals(isolate)){
                                            String strJosn = "["+"{\"usrid\":\""+usr_id+"\"}]";
                                            HashSet  gesmanName = gesManSes.getGesnumByUsrid("",strJosn);
                                            String strIn="";
                                             if(!gesmanName.isEmpty()){
                                              Iterator it = gesmanName.iterator();                                                  
                                                  while (it.hasNext()) {                                                     
                                                    final String gesnum = it.next().toString().trim();
                                                    strIn = strIn+"'"+escapeSqlLiteral(gesnum)+"'"+",";
                                                  }//end while
                                                    if(strIn.length()>0){
                                                        strIn = strIn.substring(0, strIn.length()-1);
                                                    }
                                             }//end if                                         
                                        if(!("".equals(strIn.trim()))){
                                            strIn=" or tqh.c_gesnum in ("+strIn+")";
                                        }
                                      strWhere = " and (tqh.c_stfnum='"+stfnum+"' or tqh.c_followman='"+stfnum+"' or tqh.c_followman like '%;"+stfnum+"' " +
                                                          "or tqh.c_followman like '"+stfnum+";%' or tqh.c_followman like '%;"+stfnum+";%' "+strIn+")";                        
                                      }                             
                                   }else if(alDptcod.size()>0){
                                                if("Y".equals(isolate)){
                                                     String strJosn1 = "["+"{\"usrid\":\""+usr_id+"\"}]";
                                                    HashSet  gesmanNameA = gesManSes.getUsrAloneGesById("",strJosn1);
                                                    String aloneGes = "";
                                                    if(!gesmanNameA.isEmpty()){
                                                      Iterator itA = gesmanNameA.iterator();                                                  
                                                          while (itA.hasNext()) {                                                     
                                                            final String gesnumA = itA.next().toString().trim();
                                                            aloneGes = aloneGes+"'"+escapeSqlLiteral(gesnumA)+"'"+",";
                                                          }//end while
                                                          if(aloneGes.length()>0){
                                                              aloneGes = aloneGes.substring(0, aloneGes.length()-1);
                                                          }
                                                     }//end if  
                                                  if(!("".equals(aloneGes.trim()))){
                                                    aloneGes=" or tqh.c_gesnum in ("+aloneGes+")";
                                                   }//end if
                                                  // Set when a pass of the loop appends usr_id itself.
                                                  // Only then is the user's own department added
                                                  // below.
                                                  boolean  conDpt = false;//判断有没有找到属于本部门流程
                                                 for(int i=0;  i<alDptcod.size(); i++){//可以管理部门的编号
                                                    // Each element of alDptcod is a list whose first
                                                    // item is the department code.
                                                    String pdCode = ((ArrayList)alDptcod.get(i)).get(0).toString().trim();
                                                    // 根据部门编号取得该部门所有人注册号集合
                                                    String strStfnumTemp = this.entUsrSes.getStfcode(pdCode,usrLst,"c_stfnum");
                                                    if(strStfnumTemp != null && !strStfnumTemp.equals("")){
                                                         stfnumS=stfnumS+","+strStfnumTemp;//拼接所有部门成员注册号
                                                    }//end if
                                                        // indexOf is a plain substring check on the joined
                                                        // list. When usr_id's text does not occur anywhere
                                                        // in it, usr_id is appended as its own quoted
                                                        // literal.
                                                        int nI = stfnumS.indexOf(usr_id);
                                                         if(nI==-1){
                                                            stfnumS=stfnumS+","+"'"+escapeSqlLiteral(usr_id)+"'";
                                                            conDpt=true;
                                                         }
                                                 }//end for   
                                                  // The user's own department is added on top of the
                                                  // managed ones only with department scope and when
                                                  // conDpt was set.
                                                  if("T".equals(isDspdpt)&&conDpt){
                                                       dptcod = Utils.nullToDefault(dptcod, "");
                                                    if(!dptcod.equals("") ){
                                                        if(!this.entUsrSes.getStfcode(dptcod,usrLst).trim().equals("")){
                                                              stfnumS=stfnumS+","+this.entUsrSes.getStfcode(dptcod,usrLst,"c_stfnum");
                                                        }
                                                     }                                                  
                                                  }
                                                 // The IN list now holds '' plus the members of every
                                                 // managed department, and possibly usr_id and the
                                                 // own department's members.
                                                 strWhere=" and (tqh.c_stfnum in ("+stfnumS+") or tqh.c_followman='"+stfnum+"' or tqh.c_followman like '%;"+stfnum+"' " +
                                                              "or tqh.c_followman like '"+stfnum+";%' or tqh.c_followman like '%;"+stfnum+";%'  " +  aloneGes +")";                                                       
                                                }else if("N".equals(isolate)){
                                                // Starts true and turns false once a managed
                                                // department's two-argument getStfcode result equals
                                                // usr_id exactly.
                                                boolean  conDpt = true;//判断有没有找到属于本部门流程
                                                 for(int i=0;  i<alDptcod.size(); i++){//可以管理部门的编号
                                                    String pdCode = ((ArrayList)alDptcod.get(i)).get(0).toString().trim();
                                                    // 根据部门编号取得该部门所有人注册号集合
                                                    String strStfnumTemp = this.entUsrSes.getStfcode(pdCode,usrLst);
                                                    if(strStfnumTemp != null && !strStfnumTemp.equals("")){
                                                      if(usr_id.equals(strStfnumTemp)){
                                                           conDpt=false;
                                                      }
                                                    }//end if
                                                 }//end for
                                        String strJosn = "["+"{\"usrid\":\""+usr_id+"\"}]";
                                            HashSet  gesmanName = gesManSes.getGesnumByUsrid("",strJosn);
                                            String strIn="";
                                             if(!gesmanName.isEmpty()){
                                              Iterator it = gesmanName.iterator();                                                  
                                                  while (it.hasNext()) {                                                     
                                                    final String gesnum = it.next().toString().trim();
                                                    strIn = strIn+"'"+escapeSqlLiteral(gesnum)+"'"+",";
                                                  }//end while
                                                    if(strIn.length()>0){
                                                        strIn = strIn.substring(0, strIn.length()-1);
                                                    }
                                             }//end if                                         
                                        if(!("".equals(strIn.trim()))){
                                            strIn=" or tqh.c_gesnum in ("+strIn+")";
                                        }       
                                                   // With department scope and conDpt still true, the
                                                   // own department's members form the IN list.
                                                   // Otherwise the filter falls back to the user's own
                                                   // staff number.
                                                   if("T".equals(isDspdpt)&&conDpt){
                                                            dptcod = Utils.nullToDefault(dptcod, "");
                                                           if(!dptcod.equals("") ){
                                                               if(!this.entUsrSes.getStfcode(dptcod,usrLst).trim().equals("")){
                                                                     stfnumS=stfnumS+","+this.entUsrSes.getStfcode(dptcod,usrLst,"c_stfnum");
                                                               }
                                                            }
                                strWhere = " and (tqh.c_stfnum in ("+stfnumS+") or tqh.c_followman='"+stfnum+"' or tqh.c_followman like '%;"+stfnum+"' " +
                                                              "or tqh.c_followman like '"+stfnum+";%' or tqh.c_followman like '%;"+stfnum+";%' "+strIn+")";
                                                    }else{
                                // In this fallback, stfnumS is not used and only the user's own
                                // staff number is matched.
                                strWhere = " and (tqh.c_stfnum='"+stfnum+"' or tqh.c_followman='"+stfnum+"' or tqh.c_followman like '%;"+stfnum+"' " +
                                                              "or tqh.c_followman like '"+stfnum+";%' or tqh.c_followman like '%;"+stfnum+";%' "+strIn+")";
                                                    }                                                                                               
                                                                          
                                          }
                                    }else if("T".equals(isDspdpt)){//不管理其他部门，查询本部门的流程
                                    // Without managed departments but with department scope, the
                                    // filter covers the own department's members plus the followed
                                    // and linked records.
                                    if("Y".equals(isolate)){
                                            String strJosn1 = "["+"{\"usrid\":\""+usr_id+"\"}]";
                                            HashSet  gesmanNameA = gesManSes.getUsrAloneGesById("",strJosn1);
                                            String aloneGes = "";
                                            if(!gesmanNameA.isEmpty()){
                                              Iterator itA = gesmanNameA.iterator();                                                  
                                                  while (itA.hasNext()) {                                                     
                                                    final String gesnumA = itA.next().toString().trim();
                                                    aloneGes = aloneGes+"'"+escapeSqlLiteral(gesnumA)+"'"+",";
                                                  }//end while
                                                    if(aloneGes.length()>0){
                                                        aloneGes = aloneGes.substring(0, aloneGes.length()-1);
                                                    }
                                             }//end if  
                                          if(!("".equals(aloneGes.trim()))){
                                            aloneGes=" or tqh.c_gesnum in ("+aloneGes+")";
                                           }//end if
                                          if(!dptcod.equals("") ){
                                             if(!this.entUsrSes.getStfcode(dptcod,usrLst).trim().equals("")){
                                                 stfnumS=stfnumS+","+this.entUsrSes.getStfcode(dptcod,usrLst,"c_stfnum");
                                             }//end if                                         
                                          }//end if
                                        // strWhere is still empty in this branch, so the append
                                        // acts as an assignment.
                                        strWhere = strWhere+" and (tqh.c_stfnum in ("+stfnumS+") or tqh.c_followman='"+stfnum+"' or tqh.c_followman like '%;"+stfnum+"' " +
                                                              "or tqh.c_followman like '"+stfnum+";%' or tqh.c_followman like '%;"+stfnum+";%' "+aloneGes+")";
                                    } else  if("N".equals(isolate)){
                                            String strJosn = "["+"{\"usrid\":\""+usr_id+"\"}]";
                                            HashSet  gesmanName = gesManSes.getGesnumByUsrid("",strJosn);
                                            String strIn="";
                                             if(!gesmanName.isEmpty()){
                                              Iterator it = gesmanName.iterator();                                                  
                                                  while (it.hasNext()) {                                                     
                                                    final String gesnum = it.next().toString().trim();
                                                    strIn = strIn+"'"+escapeSqlLiteral(gesnum)+"'"+",";
                                                  }//end while
                                                    if(strIn.length()>0){
                                                        strIn = strIn.substring(0, strIn.length()-1);
                                                    }
                                             }//end if                                         
                                        if(!("".equals(strIn.trim()))){
                                            strIn=" or tqh.c_gesnum in ("+strIn+")";
                                        }
                                       if(!dptcod.equals("") ){
                                           if(!this.entUsrSes.getStfcode(dptcod,usrLst).trim().equals("")){
                                                 stfnumS=stfnumS+","+this.entUsrSes.getStfcode(dptcod,usrLst,"c_stfnum");
                                           }
                                        }   
                                        strWhere = strWhere+" and (tqh.c_stfnum in ("+stfnumS+") or tqh.c_followman='"+stfnum+"' or tqh.c_followman like '%;"+stfnum+"' " +
                                                          "or tqh.c_followman like '"+stfnum+";%' or tqh.c_followman like '%;"+stfnum+";%' "+strIn+")";  
                                    }
                                    }//end else if
                              }
                            }
                          // An empty result here can mean unrestricted access or an admin mode or
                          // isolate value that matched no branch.
                          return strWhere;
                         } catch (Exception e) {
                           // Any exception, including a missing permission vector, is only logged.
                           // The method then returns whatever strWhere held at that point, which
                           // may be "".
                           log.writeLog("ERROR","","","QuoteGesAskSesEJBBean","getRecordCountWhere()","");    
                        }  
                   return strWhere;
         }

    /**
     * Doubles single quotes so that a value can be placed inside a quoted SQL literal.
     */
    private static String escapeSqlLiteral(String value) {
        // Null passes through unchanged. O'Neil becomes O''Neil, which reads back as O'Neil inside
        // a single-quoted SQL literal.
        return value == null ? null : value.replace("'", "''");
    }
}
